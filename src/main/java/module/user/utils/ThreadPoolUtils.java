/*
 * Holds one process-wide pool of two worker threads, created when the class loads; all callers
 * share it, and extra tasks wait in its queue.
 */
package module.user.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils
{

    private static final ExecutorService executorService;

    private ThreadPoolUtils()
    {
    }

    public static ExecutorService getThreadPool()
    {
        return executorService;
    }

    static 
    {
        executorService = Executors.newFixedThreadPool(2);
    }
}
