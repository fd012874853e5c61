/*
 * Keeps one process-wide cached thread pool behind a lazily built singleton. start must run before
 * execute hands tasks to the pool, and shutdown discards the pool so that a later start builds a
 * new one.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class ThreadPoolManager private constructor() {
    private var executor: ExecutorService? = null

    fun start() {
        if (executor == null) executor = Executors.newCachedThreadPool()
    }

    /**
     * Tasks are dropped without error when start has not run or after shutdown, and a rejected
     * task only prints its stack trace.
     */
    fun execute(runnable: Runnable?) {
        val current = executor
        try {
            if (current != null && !current.isShutdown) {
                current.execute(runnable)
            }
        } catch (e: RejectedExecutionException) {
            run {
                e.printStackTrace()
            }
        }
    }

    fun shutdown() {
        if (executor != null) {
            if (!executor!!.isShutdown) {
                executor!!.shutdown()
                executor = null
            }
        }
    }

    /**
     * The holder is initialised on first access, so the instance is created lazily.
     */
    private object ThreadPoolManagerHolder {
        val instance = ThreadPoolManager()
    }

    companion object {
        private const val TAG = "ThreadPoolManager"
        val instance: ThreadPoolManager
            get() = ThreadPoolManagerHolder.instance
    }
}
