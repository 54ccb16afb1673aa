/*
 * Holds a process-wide singleton and a fluent Builder that gathers threading settings; calling
 * builder() copies them into static fields of ExecutorConfig, HandlerThreadFactory, ExecutorUtils
 * and this class. Any faker or handler factory left unset is replaced by a default, and the
 * default fakers are seeded from the builder's lists and maps. Those statics keep their initial
 * values until builder() runs, so configuration must be built before other code reads them.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.content.Context;

import com.alibaba.cloudgame.cgexecutor.tbhandler.HandlerThreadFactory;
import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CGThreadContext {

    public static final String TAG = "CGThreadContext:";
    /**
     * Set by builder(); the other classes check it before writing Log.i output.
     */
    public static boolean sDebug = false;
    /**
     * Not touched by builder(): CGThreadKeyCreator reads it to choose a stack-trace key (true) or
     * a thread-factory name key (false).
     */
    public static boolean METHOD_TRACE = true;
    private static final CGThreadContext mInstance = new CGThreadContext();
    /**
     * Overwritten by builder() with the builder's mKeepAlive, which also defaults to 3000.
     */
    public static long KEEP_ALIVE_TIME = 3 * 1000;
    private Builder mBuilder;

    private Context mContext;

    private CGThreadContext() {
    }

    public static CGThreadContext getInstance() {
        return mInstance;
    }

    public Builder getBuilder() {
        // Each call creates a fresh Builder and replaces the stored one, so settings made on an
        // earlier builder are not carried over.
        mBuilder = new Builder();
        return mBuilder;
    }

    public static class Builder {
        private Context mContext;
        private boolean debug = false;
        /**
         * Copied to ExecutorConfig.sFake by builder().
         */
        private int mThreadFake = 1;
        private ExecutorUtils.ThreadFaker mThreadFaker;
        private ExecutorUtils.ThreadKeyCreator mThreadKeyCreator;
        private long mKeepAlive = 3 * 1000;
        /**
         * Only used to seed the default CGThreadFaker; ignored when setThreadFaker supplied one.
         */
        private List<String> mThreadFakerBlackList = new ArrayList<>();
        private Map<String, Long> mKeepAliveTimeWhiteList = new HashMap<>();
        private ExecutorUtils.ThreadKeepAliveTimeFaker mThreadKeepAliveTimeFaker;
        private ExecutorUtils.ThreadCorePoolSizeFaker mThreadCorePoolSizeFaker;
        private Map<String, Integer> mThreadCorePoolSizeWhiteList = new HashMap<>();
        /**
         * Copied to ExecutorConfig.sHandlerThreadFake; CGHandlerThreadFactory shares handler
         * threads only when this is 2.
         */
        private int mHandlerThreadFake = 1;
        private HandlerThreadFactory.HandlerFactory mHandlerFactory;
        private ExecutorUtils.HandlerThreadFaker mHandlerThreadFaker;
        /**
         * Number of shared handler-thread slots, used only when no HandlerFactory is set.
         */
        private int mGlobaHanderThreadCount = 2;
        private List<String> mHandlerThreadFakerWhite = new ArrayList<>();

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setThreadFake(int threadFake) {
            mThreadFake = threadFake;
            return this;
        }

        public Builder setThreadFaker(ExecutorUtils.ThreadFaker fake) {
            mThreadFaker = fake;
            return this;
        }

        public Builder setThreadKeyCreator(ExecutorUtils.ThreadKeyCreator creator) {
            mThreadKeyCreator = creator;
            return this;
        }

        public Builder setKeepAlive(long keepAlive) {
            mKeepAlive = keepAlive;
            return this;
        }

        public Builder addThreadPoolBlack(List<String> threadPoolFakeBlackList) {
            // Appends, so repeated calls accumulate entries.
            mThreadFakerBlackList.addAll(threadPoolFakeBlackList);
            return this;
        }

        public Builder addCGKeepAliveTimeWhites(Map<String, Long> cgKeepAliveTimeWhites) {
            mKeepAliveTimeWhiteList.putAll(cgKeepAliveTimeWhites);
            return this;
        }

        public Builder setThreadKeepAliveTimeFaker(ExecutorUtils.ThreadKeepAliveTimeFaker threadKeepAliveTimeFaker) {
            mThreadKeepAliveTimeFaker = threadKeepAliveTimeFaker;
            return this;
        }

        public Builder setCorePoolSizeFaker(ExecutorUtils.ThreadCorePoolSizeFaker threadCorePoolSizeFaker) {
            mThreadCorePoolSizeFaker = threadCorePoolSizeFaker;
            return this;
        }

        public Builder addCorePoolSizeWhite(Map<String, Integer> corePoolSizeWhites) {
            // Stores the caller's map itself, so a second call replaces the first rather than
            // merging; the default faker copies it during builder().
            mThreadCorePoolSizeWhiteList = corePoolSizeWhites;
            return this;
        }

        public Builder setHandlerThreadFake(int fake) {
            mHandlerThreadFake = fake;
            return this;
        }

        public Builder setHandlerFactory(HandlerThreadFactory.HandlerFactory factory) {
            mHandlerFactory = factory;
            return this;
        }

        public Builder setHandlerThreadFaker(ExecutorUtils.HandlerThreadFaker handlerThreadFaker) {
            mHandlerThreadFaker = handlerThreadFaker;
            return this;
        }

        public Builder setGlobaHanderThreadCount(int count) {
            mGlobaHanderThreadCount = count;
            return this;
        }

        public Builder addHandlerThreadFakerWhite(List<String> whites) {
            // Replaces the list instead of appending; only the last list passed reaches the
            // default CGHandlerThreadFaker.
            mHandlerThreadFakerWhite = whites;
            return this;
        }

        /**
         * Every white or black list only seeds the default faker built here: for example,
         * setThreadFaker(f) together with addThreadPoolBlack(list) leaves the list unused because
         * f is kept as given.
         */
        public CGThreadContext builder() {
            mInstance.mContext = mContext;
            sDebug = debug;
            ExecutorConfig.sFake = mThreadFake;
            ExecutorConfig.sHandlerThreadFake = mHandlerThreadFake;
            if (mHandlerFactory != null) {
                HandlerThreadFactory.factory = mHandlerFactory;
            } else {
                // Without a supplied factory, one is built from mGlobaHanderThreadCount (2 by
                // default).
                HandlerThreadFactory.factory = HandlerThreadFactory.createHandlerFactory(mGlobaHanderThreadCount);
            }
            if (mHandlerThreadFaker == null) {
                CGHandlerThreadFaker fake = new CGHandlerThreadFaker();
                mHandlerThreadFaker = fake;
                fake.addAll(mHandlerThreadFakerWhite);
            }
            if (mThreadKeyCreator == null) {
                mThreadKeyCreator = new CGThreadKeyCreator();
            }
            if (mThreadFaker == null) {
                CGThreadFaker fake = new CGThreadFaker();
                fake.addAll(mThreadFakerBlackList);
                mThreadFaker = fake;
            }
            if (mThreadKeepAliveTimeFaker == null) {
                CGThreadKeepAliveTimeFaker fake = new CGThreadKeepAliveTimeFaker();
                fake.puts(mKeepAliveTimeWhiteList);
                mThreadKeepAliveTimeFaker = fake;
            }
            KEEP_ALIVE_TIME = mKeepAlive;
            if (mThreadCorePoolSizeFaker == null) {
                CGThreadCorePoolSizeFaker fake = new CGThreadCorePoolSizeFaker();
                fake.puts(mThreadCorePoolSizeWhiteList);
                mThreadCorePoolSizeFaker = fake;
            }
            // The ExecutorUtils statics are assigned only after every null faker has been
            // replaced, so none of them is left null.
            ExecutorUtils.creator = mThreadKeyCreator;
            ExecutorUtils.sThreadFaker = mThreadFaker;
            ExecutorUtils.sThreadKeepAliveTimeFaker = mThreadKeepAliveTimeFaker;
            ExecutorUtils.sThreadCorePoolSizeFaker = mThreadCorePoolSizeFaker;
            ExecutorUtils.sHandlerThreadFaker = mHandlerThreadFaker;
            // Returns the shared singleton, so every builder() call reconfigures the same
            // instance.
            return mInstance;
        }
    }
}
