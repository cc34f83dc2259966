package com.pelmebex.core.config;

import com.pelmebex.core.api.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests on a small pool of worker threads. Requests added before start() wait
 * and are sent when it is called at the end of the app's start.
 */
public class TaskQueue {

    private static final TaskQueue instance = new TaskQueue();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private List<RequestTask> waiting = new ArrayList<RequestTask>();

    public static TaskQueue getInstance() {
        return instance;
    }

    public synchronized void add(RequestTask task) {
        if (waiting != null) {
            waiting.add(task);
        } else {
            executor.execute(task);
        }
    }

    public synchronized void start() {
        if (waiting == null) {
            return;
        }
        for (RequestTask task : waiting) {
            executor.execute(task);
        }
        waiting = null;
    }
}
