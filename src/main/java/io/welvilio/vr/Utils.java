/*
 * Static helpers that turn timestamps, throwables and Bundle contents into log text.
 */
package io.welvilio.vr;

import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class Utils {
	public static String getDate(long timeMillis) {
		Date date = new Date(timeMillis);
		// A new formatter per call, in the default locale and time zone, so no formatter state is
		// shared across threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.getDefault());
		return format.format(date);
	}

	public static String getNowDate() {
		return getDate(System.currentTimeMillis());
	}

	public static String getThrowableMessage(Throwable throwableMessage) {
		return Log.getStackTraceString(throwableMessage);
	}

	/**
	 * Null gives null; a byte array is decoded with the platform default charset.
	 */
	public static String param2Text(Object object) {
		String result = null;
		if (object != null) {
			if (object instanceof String) {
				result = (String) object;
			} else if (object instanceof byte[]) {
				byte[] array = (byte[]) object;
				result = new String(array);
			} else {
				result = object.toString();
			}
		}
		return result;
	}

	public static String toPrintBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (bundle != null) {
			Iterator<String> iter = bundle.keySet().iterator();
			while (iter.hasNext()) {
				// A length above 1 means a pair already follows the opening bracket, so the
				// separator goes only between pairs; output looks like [a=1, b=x], or [NULL] for a
				// null bundle.
				if (sb.length() > 1) {
					sb.append(", ");
				}
				String key = iter.next();
				sb.append(key).append("=").append(param2Text(bundle.get(key)));
			}
		} else {
			sb.append("NULL");
		}
		sb.append("]");
		return sb.toString();

	}
}
