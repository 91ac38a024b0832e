/*
 * Shared executor for placement fetches and reports. It has 4 core threads and grows to 8 only
 * once its 16-slot queue is full; beyond that, AbortPolicy throws RejectedExecutionException to
 * the caller of execute.
 */
package placement;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(16),
            Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
}
