/*
 * A process-wide dispatcher that hands Runnables to one lazily built ExecutorHelper with a cached
 * pool. Each command runs on a reused or newly created background thread.
 */
package app.util2;

import java.util.List;

public class TaskDispatcher {

    private static volatile TaskDispatcher instance;
    
    private ExecutorHelper executor;

    private TaskDispatcher() {

    }

    private synchronized ExecutorHelper getExecutor() {
        if (null == executor) {
            executor = new ExecutorHelper(ExecutorHelper.TYPE_CACHED, 1);
        }

        return executor;
    }

    /**
     * Double-checked locking, where the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static TaskDispatcher getInstance() {
        if (null == instance) {
            synchronized (TaskDispatcher.class) {
                if (null == instance) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        getExecutor().execute(command);
    }

    public void executeAll(final List<Runnable> commands) {
        // A null list is ignored.
        if (null == commands) {
            return;
        }

        for (Runnable command : commands) {
            getExecutor().execute(command);
        }
    }
}
