package com.ibm.rational.test.lt.kernel.impl;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

/**
 * The class file transformer that KJavaAgent registers. It counts the classes that the JVM loads
 * after the agent started, and leaves each one as it is.
 */
public class KClassTransformer implements ClassFileTransformer {
	private static volatile int loaded;

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) {
		loaded++;
		return null;
	}

	public static int getLoadedCount() {
		return loaded;
	}
}
