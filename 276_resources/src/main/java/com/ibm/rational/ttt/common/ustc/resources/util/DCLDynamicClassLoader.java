package com.ibm.rational.ttt.common.ustc.resources.util;

/**
 * A class loader whose classes' bytes come from its subclass (class files and jars of a Java
 * project of the workspace); its parent loads what they don't hold. Class names are looked up as
 * class file paths: "a.b.C" and "a/b/C.class" both give "a/b/C.class".
 */
public abstract class DCLDynamicClassLoader extends ClassLoader {

	protected DCLDynamicClassLoader() {
		super(DCLDynamicClassLoader.class.getClassLoader());
	}

	/**
	 * The bytes of the class file at this path, or null when this loader doesn't hold it.
	 */
	protected abstract byte[] loadClassBytes(String className);

	protected static String formatClassName(String className) {
		if (className.endsWith(".class")) //$NON-NLS-1$
			return className;
		return className.replace('.', '/') + ".class"; //$NON-NLS-1$
	}

	@Override
	public synchronized Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		return super.loadClass(className, resolve);
	}

	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		byte[] bytes = loadClassBytes(className);
		if (bytes == null)
			throw new ClassNotFoundException(className);
		return defineClass(className, bytes, 0, bytes.length);
	}
}
