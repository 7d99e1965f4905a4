package com.ibm.rational.test.lt.core.utils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Sets an environment variable of this process, as System.getenv then reads it, by changing the
 * JVM's copy of the environment (the map behind System.getenv()). A null value removes the variable.
 */
public final class EnvironmentVariableSetter {
	private EnvironmentVariableSetter() {
	}

	@SuppressWarnings("unchecked")
	public static void setEnv(String name, String value) {
		try {
			Map<String, String> env = System.getenv();
			Field f = env.getClass().getDeclaredField("m"); //$NON-NLS-1$
			f.setAccessible(true);
			Map<String, String> m = (Map<String, String>) f.get(env);
			if (value == null)
				m.remove(name);
			else
				m.put(name, value);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new UnsupportedOperationException("The environment of this JVM cannot be changed", e); //$NON-NLS-1$
		}
	}
}
