/*
 * Answers the executor utilities' thread lookup with a priority number, chosen by matching the
 * thread name against substrings that callers add through addAll.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class CGThreadFaker implements ExecutorUtils.ThreadFaker {
    private final List<String> mBlackList = new ArrayList<>();

    public CGThreadFaker() {
    }

    public void addAll(List<String> list) {
        mBlackList.addAll(list);
    }

    @Override
    public int getFake(String name) {
        int priority = 2;
        // A name gets 2 unless it contains some listed substring, which gives -1. An empty list
        // gives 2 for every name.
        for (String s : mBlackList) {
            if (name.contains(s)) {
                priority = -1;
            }
        }
        if (CGThreadContext.sDebug) {
        }
        return priority;
    }
}
