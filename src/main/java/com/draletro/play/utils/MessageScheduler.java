/*
 * Runs repeating tasks on one shared background looper thread. obtainTask registers a task under a
 * fresh id in a concurrent map. schedule stores the task's delay and callback and posts a message
 * whose what is that id; the handler callback looks the id up, reposts it after the delay and runs
 * the task. cancel removes pending messages and the map entry, and once the map is empty the
 * looper is quit, so a later schedule starts a new thread.
 */
package com.draletro.play.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageScheduler {

    private static MessageScheduler instance = new MessageScheduler();
    /**
     * Incremented before each use, so the first task id is 101; the ids double as Message.what
     * values.
     */
    private static int idCounter = 100;

    private Handler handler;

    private Map<Integer, ScheduledTask> tasks = new ConcurrentHashMap<>();

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            int what = msg.what;

            // A missing entry means the task was cancelled after this message was queued, so the
            // message is dropped and not reposted.
            ScheduledTask task = tasks.get(what);

            if (task != null) {

                // The repost runs under the scheduler lock and only while a handler exists, so it
                // cannot interleave with removeMessage clearing the handler.
                synchronized (MessageScheduler.this) {

                    if (handler != null) {

                        handler.sendEmptyMessageDelayed(what, task.delayMillis);
                    }
                }

                task.invokeCallback();
            }

            return true;
        }
    };

    private MessageScheduler() {

    }

    private synchronized ScheduledTask createTask() {

        idCounter++;

        ScheduledTask task = new ScheduledTask(idCounter, instance);

        tasks.put(idCounter, task);

        return task;
    }

    private synchronized void sendMessage(int taskId) {

        if (handler == null) {

            HandlerThread thread = new HandlerThread("SchedulerEX");

            thread.start();

            handler = new Handler(thread.getLooper(), callback);
        }

        // The first run happens at once; delayMillis only spaces the later repeats.
        handler.sendEmptyMessage(taskId);
    }

    public static ScheduledTask obtainTask() {

        return instance.createTask();
    }

    private synchronized void removeMessage(int taskId) {

        if (handler != null) {

            handler.removeMessages(taskId);
        }

        tasks.remove(taskId);

        // When the last task is removed, the thread is shut down; the next sendMessage creates a
        // fresh HandlerThread.
        if (tasks.size() == 0) {

            if (handler != null) {

                handler.getLooper().quit();
                handler = null;
            }
        }
    }

    public static class ScheduledTask {

        private TaskCallback callback;
        private int delayMillis;
        private int taskId;
        private MessageScheduler dispatcher;

        public ScheduledTask(int taskId, MessageScheduler dispatcher) {

            this.taskId = taskId;
            this.dispatcher = dispatcher;
        }

        private void invokeCallback() {

            if (callback != null) {

                callback.run();
            }
        }

        public void schedule(int delayMillis, TaskCallback callback) {

            this.delayMillis = delayMillis;
            this.callback = callback;

            dispatcher.sendMessage(taskId);
        }

        public void cancel() {

            dispatcher.removeMessage(taskId);
        }
    }

    public interface TaskCallback {

        public void run();
    }
}
