/*
 * Decides, before a service starts, whether the plugin named in its AGILE_PLUGIN metadata has to
 * be handled first, and at what depth. The public entry points reflectively invoke checkFromTop on
 * the copy of this class loaded by the outermost class loader. checkFromTop resolves the
 * ServiceInfo, requires it to belong to the application's own package and to carry the metadata,
 * then passes the plugin name to checkInner. checkInner either descends into the plugin's own
 * declaration of the same service through checkNextLevelReady, or registers a callback with
 * AgilePluginManager and returns the component name at once. A null result means nothing is
 * pending; readyExec runs from the callback once no deeper level returns a component.
 */
package com.calbetra.agileplugin.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.cgb;
import com.zennorio.paas.d1;
import com.zennorio.paas.e2;
import com.zennorio.paas.k2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ServiceChecker {
	/**
	 * Metadata key whose string value is read as the plugin name a service depends on, at every
	 * nesting level.
	 */
	public static final String META_KEY = "AGILE_PLUGIN";

	/**
	 * Exactly one of the intent and the ServiceInfo is supplied: this overload passes a null
	 * intent, the other a null ServiceInfo.
	 */
	public static ComponentName checkServiceReady(ServiceInfo serviceInfo, ClassLoader classLoader, Runnable readyExec) {
		return checkServiceReady(null, serviceInfo, classLoader, readyExec);
	}

	public static ComponentName checkServiceReady(Intent service, ClassLoader classLoader, Runnable readyExec) {
		return checkServiceReady(service, null, classLoader, readyExec);
	}

	private static ComponentName checkServiceReady(final Intent intent, final ServiceInfo serviceInfo, final ClassLoader classLoader, final Runnable readyExec) {
		ClassLoader topClassLoader = findTopLevelClassLoader(classLoader);
		// The class named ServiceChecker_ is tried first, and this class's own name only when that
		// class is not found.
		Class<?> p = loadClass(topClassLoader, "com.calbetra.agileplugin.utils.ServiceChecker_");
		if (p == null) {
			p = loadClass(topClassLoader, "com.calbetra.agileplugin.utils.ServiceChecker");
		}
		Method method = getMethod(p, "checkFromTop", new Class[] { Intent.class, ServiceInfo.class, Runnable.class });
		// Static call, so the target object is null; any exception during invocation is turned
		// into a null result.
		return (ComponentName)invokeMethod(method, null, new Object[] { intent, serviceInfo, readyExec });
	}

	private static ComponentName checkFromTop(Intent intent, final ServiceInfo serviceInfo, final Runnable readyExec) {
		Application context = AgilePluginManager.j().c();;
		ServiceInfo actualServiceInfo = serviceInfo;
		if (actualServiceInfo == null) {
			// With no ServiceInfo given, the intent is resolved and only the first matching
			// service is used.
			List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				actualServiceInfo = resolveInfos.get(0).serviceInfo;
			}
		}
		if (actualServiceInfo == null) {
			return null;
		}
		// Services declared by another package are skipped by returning null.
		if (!context.getApplicationInfo().packageName.equals(actualServiceInfo.packageName)) {
			return null;
		}
		if (TextUtils.isEmpty(actualServiceInfo.name)) {
			return null;
		}
		if (actualServiceInfo.metaData == null) {
			return null;
		}
		final String serviceName = actualServiceInfo.name;
		String pluginName = actualServiceInfo.metaData.getString(META_KEY);
		if (TextUtils.isEmpty(pluginName)) {
			return null;
		}
		return checkInner(pluginName, serviceName, context.getApplicationInfo().packageName, readyExec);
	}

	private static ComponentName checkInner(String pluginName, final String serviceName, final String packageName, final Runnable readyExec) {
		try {
			if (AgilePluginManager.j().d(pluginName)) {
				return checkNextLevelReady(AgilePluginManager.j().b(pluginName), serviceName, packageName, readyExec);
			} else {
				final String finalPluginName = pluginName;
				k2.a("APlugin", "start install plugin: " + pluginName);
				// Not awaited: the method returns the component name straight away, and readyExec
				// runs later, from onInitSuccess.
				AgilePluginManager.j().a(pluginName, new d1() {
					@Override
					public void onInitFailure(e2 e) {
						k2.b("APlugin", "check plugin install:" + finalPluginName + " for service:" + serviceName + " fail. error：" + e.f());
					}

					@Override
					public void onInitSuccess(e2 e) {
						ComponentName cn = checkNextLevelReady(AgilePluginManager.j().b(finalPluginName), serviceName, packageName, readyExec);
						// null means no deeper plugin is pending, so the service can proceed; a
						// non-null result means a deeper checkInner registered its own callback,
						// which will run readyExec instead.
						if (cn == null) {
							readyExec.run();
						}
					}

					@Override
					public void onInitSuspend(e2 e) {
					}
				}, null);
				return new ComponentName(packageName, serviceName);
			}
		} catch (Exception e) {
			// Any exception while checking is logged and leads to the null return below.
			k2.b("APlugin", "check plugin install fail: " + pluginName, e);
		}
		return null;
	}

	private static ComponentName checkNextLevelReady(final cgb bundleListener, final String serviceName, final String packageName, final Runnable readyExec) {
		// Only an entry with the same class name as the service counts; if none is found, or the
		// match has no plugin metadata, null is returned.
		if (bundleListener.A().services != null) {
			for(ServiceInfo serviceInfo : bundleListener.A().services) {
				if (serviceName.equals(serviceInfo.name)) {
					if (serviceInfo.metaData == null) {
						return null;
					}
					String pluginName = serviceInfo.metaData.getString(META_KEY);
					if (TextUtils.isEmpty(pluginName)) {
						return null;
					}
					// Loaded through the class loader from bundleListener.m(), so the checkInner
					// that runs is that loader's copy of this class, one level deeper.
					final Method method = getMethod(loadClass(bundleListener.m(), "com.calbetra.agileplugin.utils.ServiceChecker"), "checkInner", new Class[] { String.class, String.class, String.class, Runnable.class });
					return (ComponentName)invokeMethod(method, null, new Object[] { pluginName, serviceName, packageName, readyExec });
				}
			}
		}
		return null;
	}

	/**
	 * Follows the mParentClassLoader field recursively and stops when a loader's class has no such
	 * field or the value is not a ClassLoader; e.g. A→B where B lacks the field returns B.
	 */
	public static ClassLoader findTopLevelClassLoader(ClassLoader classLoader) {
		Field field = getField(classLoader.getClass(), "mParentClassLoader");
		if (field != null) {
			try {
				Object obj = field.get(classLoader);
				if (obj instanceof ClassLoader) {
					return findTopLevelClassLoader((ClassLoader)obj);
				}
			} catch (IllegalAccessException e) {
			}
		}
		return classLoader;
	}

	private static Class<?> loadClass(ClassLoader classLoader, String className) {
		try {
			return classLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * getDeclaredMethod finds only methods declared on clazz itself, and null is returned when
	 * none matches.
	 */
	private static Method getMethod(Class<?> clazz, String methodName, Class<?>[] params) {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, params);
			method.setAccessible(true);
		} catch (NoSuchMethodException e) {
		}
		return method;
	}

	private static Object invokeMethod(Method method, Object obj, Object... params) {
		try {
			return method.invoke(obj, params);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Looks only at fields declared on that exact class, so a field inherited from a superclass is
	 * not found.
	 */
	private static Field getField(Class<?> clazz, String fieldName) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
