/*
 * HandlerThread that prefixes "acg-h-" to its name unless the name is empty or already contains
 * "acg"; for example, "io" becomes "acg-h-io".
 */
package com.alibaba.cloudgame.cgexecutor.tbhandler;

import android.os.HandlerThread;
import android.text.TextUtils;

public class CGHandlerThread extends HandlerThread {
    public CGHandlerThread(String name) {
        super(name);
        if (!TextUtils.isEmpty(name) && name.indexOf("acg") == -1) {
            setName("acg-h-" + getName());
        }
    }

    public CGHandlerThread(String name, int priority) {
        super(name, priority);
        if (!TextUtils.isEmpty(name) && name.indexOf("acg") == -1) {
            setName("acg-h-" + getName());
        }
    }
}
