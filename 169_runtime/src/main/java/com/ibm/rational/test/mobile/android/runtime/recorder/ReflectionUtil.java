package com.ibm.rational.test.mobile.android.runtime.recorder;

import java.lang.reflect.Constructor;

/**
 * Traces what the recorder finds by reflection when a platform class isn't as it expects.
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	public static void logConstructors(Class<?> cls) {
		for (Constructor<?> constructor : cls.getDeclaredConstructors())
			RecorderUtils.trace(cls.getName() + ": " + constructor); //$NON-NLS-1$
	}
}
