/*
 * Runs the block up to totalTimes, passing the 1-based attempt number. It returns the first
 * success, or else rethrows the last Exception.
 */
package app.model

fun <T> Any.retry(name: String, totalTimes: Int, block: (time: Int) -> T): T {
    var time = 0
    var lastError: Exception = IllegalStateException("can not catch exception in retry ")
    // With totalTimes of 0 or less, the block never runs and the preset IllegalStateException is
    // thrown.
    while (time < totalTimes) {
        time++
        try {
            val result = block(time)
            return result
        } catch (e: Exception) {
            lastError = e
            HotFixLogger.info("TAG", "execute $name error", e)
        }
    }
    throw lastError
}
