/*
 * Wraps a pair of thread pools. A general ExecutorService, chosen by a type code, runs execute,
 * submit and invoke calls. A ScheduledExecutorService sized by the same count runs delayed and
 * periodic work. Both pools are built in the public constructor, and shutdown and shutdownNow stop
 * them together. The static sleep and runDelayed helpers use neither pool.
 */
package app.util2;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorHelper {
    /**
     * Type codes for the constructor: a fixed-size pool, an unbounded cached pool, or a single
     * worker thread.
     */
    public static final int TYPE_FIXED = 0;
    public static final int TYPE_CACHED = 1;
    public static final int TYPE_SINGLE = 2;

    /**
     * Backs execute, submit, invokeAll, invokeAny and the state queries.
     */
    private ExecutorService executorService;
    /**
     * Backs the schedule methods and is created whatever the type.
     */
    private ScheduledExecutorService scheduledExecutor;

    private ExecutorHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Every exception, InterruptedException included, is swallowed, so the sleep may end early and
     * the thread's interrupt flag stays cleared.
     */
    public static void sleep(final long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
        }
    }

    /**
     * A null runnable is ignored. With inThread false, the caller itself blocks for delayedMs
     * before running the task. With inThread true, a new unpooled thread does both the wait and
     * the run.
     */
    public static void runDelayed(final Runnable runnable, final long delayedMs, boolean inThread) {
        if (null == runnable) {
            return;
        }

        if (inThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sleep(delayedMs);
                    runnable.run();
                }
            }).start();
        } else {
            sleep(delayedMs);
            runnable.run();
        }
    }

    /**
     * Waits on the general pool only. Call shutdown first, or this returns false once the timeout
     * passes.
     */
    public boolean awaitTermination(final long timeout, final TimeUnit unit) throws InterruptedException {
        return executorService.awaitTermination(timeout, unit);
    }

    public void execute(final Runnable runnable) {
        executorService.execute(runnable);
    }

    public void executeAll(final List<Runnable> runnables) {
        for (Runnable runnable : runnables) {
            executorService.execute(runnable);
        }
    }

    public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> callables) throws InterruptedException {
        return executorService.invokeAll(callables);
    }

    /**
     * Tasks still running when the timeout elapses are cancelled, and their futures report
     * cancellation.
     */
    public <T> List<Future<T>> invokeAllWithTimeout(final Collection<? extends Callable<T>> callables, final long timeout, final TimeUnit unit) throws InterruptedException {
        return executorService.invokeAll(callables, timeout, unit);
    }

    public <T> T invokeAny(final Collection<? extends Callable<T>> callables) throws InterruptedException, ExecutionException {
        return executorService.invokeAny(callables);
    }

    /**
     * Returns the result of the first task to finish normally, and throws TimeoutException if none
     * does in time.
     */
    public <T> T invokeAnyWithTimeout(final Collection<? extends Callable<T>> callables, final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executorService.invokeAny(callables, timeout, unit);
    }

    public boolean isShutdown() {
        return executorService.isShutdown();
    }

    public boolean isTerminated() {
        return executorService.isTerminated();
    }

    public ScheduledFuture<?> schedule(final Runnable command, final long delay, final TimeUnit unit) {
        return scheduledExecutor.schedule(command, delay, unit);
    }

    public <V> ScheduledFuture<V> scheduleCallable(final Callable<V> callable, final long delay, final TimeUnit unit) {
        return scheduledExecutor.schedule(callable, delay, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable command, final long initialDelay, final long delay, final TimeUnit unit) {
        return scheduledExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, final long initialDelay, final long period, final TimeUnit unit) {
        return scheduledExecutor.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    /**
     * Stops both pools.
     */
    public void shutdown() {
        executorService.shutdown();
        scheduledExecutor.shutdown();
    }

    /**
     * The scheduled pool's unstarted tasks are dropped, and only the general pool's never-started
     * runnables are returned.
     */
    public List<Runnable> shutdownNow() {
        scheduledExecutor.shutdownNow();
        return executorService.shutdownNow();
    }

    public Future<?> submit(final Runnable runnable) {
        return executorService.submit(runnable);
    }

    public <T> Future<T> submitWithResult(final Runnable runnable, final T result) {
        return executorService.submit(runnable, result);
    }

    public <T> Future<T> submitCallable(final Callable<T> callable) {
        return executorService.submit(callable);
    }

    /**
     * threadPoolSize sizes the scheduled pool, and for TYPE_FIXED the general pool too. For
     * example, (TYPE_CACHED, 1) gives one core scheduled thread plus a cached pool that grows on
     * demand.
     */
    public ExecutorHelper(final int type, final int threadPoolSize) {
        this.scheduledExecutor = Executors.newScheduledThreadPool(threadPoolSize);

        switch (type) {
            case TYPE_FIXED:
                executorService = Executors.newFixedThreadPool(threadPoolSize);
                break;
            case TYPE_CACHED:
                executorService = Executors.newCachedThreadPool();
                break;
            case TYPE_SINGLE:
                executorService = Executors.newSingleThreadExecutor();
                break;
        }
    }
}
