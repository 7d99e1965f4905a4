/*
 * A class loader that looks up class bytes in loose class files first and then in jars, searching
 * each in the order they were added. The first match wins.
 */
package com.ibm.rational.ttt.common.ustc.resources.util;

import java.util.Vector;

import org.eclipse.core.resources.IFile;

public class DCLJarsAndClasses extends DCLDynamicClassLoader {

	private Vector<DCLJar> jars = new Vector<DCLJar>();
	private Vector<DCLClass> classes = new Vector<DCLClass>();

	public DCLJarsAndClasses(String jarName) {
		addJar(jarName);
	}

	public DCLJarsAndClasses() {
	}

	public void addJar(String jarName) {
		jars.add(new DCLJar(jarName));
	}

	public void addClass(String fullName, IFile classFile) {
		classes.add(new DCLClass(formatClassName(fullName), classFile));
	}

	public void addClasses(Vector<DCLClass> classes) {
		this.classes.addAll(classes);
	}

	public void addJars(Vector<DCLJar> jars) {
		this.jars.addAll(jars);
	}

	@Override
	protected byte[] loadClassBytes(String className) {
		byte[] b;
		// Only addClass passes names through formatClassName. Entries given to addClasses are
		// compared using the names they already carry.
		className = formatClassName(className);

		for (int i = 0; i < classes.size(); i++) {
			if (classes.get(i).getFullClassName().equals(className))
				return classes.get(i).getContent();
		}

		// A jar that returns null for the name is skipped. Null after all jars means the class was
		// not found here.
		for (int i = 0; i < jars.size(); i++) {
			DCLJar jar = jars.get(i);
			b = jar.getResource(className);
			if (b != null)
				return b;
		}

		return null;
	}
}
