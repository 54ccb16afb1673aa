/*
 * Answers the executor utilities' handler-thread lookup with a priority number, chosen by matching
 * the thread name against substrings that callers add through addAll.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class CGHandlerThreadFaker implements ExecutorUtils.HandlerThreadFaker {
    private final List<String> mWhiteList = new ArrayList<>();

    public CGHandlerThreadFaker() {
    }

    public void addAll(List<String> list) {
        mWhiteList.addAll(list);
    }

    @Override
    public int getFake(String name) {
        int priority = -1;
        // Every entry is checked, but any match sets the same 2. An empty list or no match keeps
        // -1. For example, the name "render-io" with the entry "io" gives 2.
        for (String s : mWhiteList) {
            if (name.contains(s)) {
                priority = 2;
            }
        }
        if (CGThreadContext.sDebug) {
        }
        return priority;
    }
}
