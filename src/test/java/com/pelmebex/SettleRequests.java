package com.pelmebex;

import com.pelmebex.core.config.TaskQueue;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's setup, waits until the requests that the last test left in flight have
 * answered. Their answers are then dropped with the old main queue, instead of reaching the
 * next test while Robolectric sets it up (with no application thread yet).
 */
public class SettleRequests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = TaskQueue.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(TaskQueue.getInstance());
            long end = System.currentTimeMillis() + 20000;
            while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
