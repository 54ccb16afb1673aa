/*
 * Keeps one implementation per class, keyed by the class's name, in a process-wide map; register
 * replaces any earlier entry, and get returns null when nothing was registered.
 */
package com.zennorio.paas

/** The facade code names the same registry ObjectRegistry. */
internal typealias ObjectRegistry = CGServiceLocator

internal object CGServiceLocator {

    private val registry = HashMap<String, Any>(5)

    fun register(cls: Class<*>, impl: Any) {
        registry[cls.name] = impl
    }

    fun unregister(cls: Class<*>) {
        if (registry.size > 0) {
            if (registry.containsKey(cls.name)) {
                registry.remove(cls.name)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(cls: Class<T>): T? {
        // The cast is unchecked, so the caller receives whatever was stored under that name.
        return if (registry.containsKey(cls.name)) registry[cls.name] as T else null
    }

    fun <T> getService(cls: Class<T>): T? = get(cls)

    inline fun <reified T> get(): T? = get(T::class.java)
}
