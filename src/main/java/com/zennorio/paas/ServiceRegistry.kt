/*
 * Keeps one process-wide map from a class's name to a single registered instance, so services are
 * looked up by type. Registering a type again replaces the earlier instance, and lookups of
 * unregistered types return null.
 */
package com.zennorio.paas

public object ServiceRegistry {
    internal final val services: HashMap<String, Any>

    fun <T> getInstance(type: Class<T>): T? {
        val className = type.getName()
        return if (services.containsKey(className)) services.get(className) as T else null
    }

    fun register(type: Class<*>, body: Any) {
        val className = type.getName()
        services.put(className, body)
    }

    fun unregister(type: Class<*>) {
        if (services.size > 0 && services.containsKey(type.getName())) {
            services.remove(type.getName())
        }
    }

    init {
        services = HashMap<String, Any>(5)
    }
}
