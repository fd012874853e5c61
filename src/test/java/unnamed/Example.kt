package unnamed

/** Runs one task per word on the shared pool, each printing its thread and the word. */
fun main(args: Array<String>) {
    val manager = ThreadPoolManager.instance
    // Tasks executed before start are dropped, so start comes first.
    manager.start()
    for (word in args) {
        manager.execute { println("${Thread.currentThread().name}: $word") }
    }
    manager.shutdown()
}
