/*
 * Tests the shared ThreadPoolManager singleton: tasks run on threads named "pool-…", tasks
 * submitted before start or after shutdown don't run, work already queued still finishes, and a
 * second start keeps the same pool. Each test starts the manager itself, and stop shuts it down
 * after every test.
 */
package unnamed

import java.util.concurrent.*
import kotlin.test.*

class ThreadPoolManagerTest {
    private val manager = ThreadPoolManager.instance

    /** Executes [count] tasks and returns the names of the threads that ran them within [ms]. */
    private fun runTasks(count: Int, ms: Long = 5000): List<String> {
        val names = CopyOnWriteArrayList<String>()
        val done = CountDownLatch(count)
        repeat(count) { manager.execute { names += Thread.currentThread().name; done.countDown() } }
        // The await result is ignored, so a task that never runs shows up as a shorter list rather
        // than an exception.
        done.await(ms, TimeUnit.MILLISECONDS)
        return names
    }

    @AfterTest
    fun stop() = manager.shutdown()

    @Test
    fun runsWorkOnPoolThreads() {
        manager.start()
        assertEquals(3, runTasks(3).count { it.startsWith("pool-") })
    }

    @Test
    fun shutdownFinishesSubmittedWorkAndStartGivesFreshPool() {
        manager.start()
        val release = CountDownLatch(1)
        val finished = CountDownLatch(1)
        manager.execute { release.await(); finished.countDown() }
        manager.shutdown()
        assertTrue(runTasks(1, 200).isEmpty())
        release.countDown()
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        manager.start()
        assertEquals(1, runTasks(1).size)
    }

    @Test
    fun dropsTaskBeforeStartAndKeepsPoolOnSecondStart() {
        assertTrue(runTasks(1, 200).isEmpty())
        manager.start()
        // Dropping the thread number leaves the pool part of the name, e.g. "pool-2-thread-1"
        // becomes "pool-2-thread", so equal prefixes mean the same pool.
        val pool = runTasks(1).single().substringBeforeLast("-")
        manager.start()
        assertEquals(listOf(pool, pool), runTasks(2).map { it.substringBeforeLast("-") })
    }
}
