/*
 * A process-wide singleton that wraps a cached thread pool. execute hands each task to an idle
 * pooled thread or starts a new one, with no fixed limit on threads.
 */
package sdk.common.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one background executor.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
