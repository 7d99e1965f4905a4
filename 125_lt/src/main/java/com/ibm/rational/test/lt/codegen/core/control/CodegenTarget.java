package com.ibm.rational.test.lt.codegen.core.control;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

/** A class of generated code: its package (null for the default one) and name under a source folder. */
public class CodegenTarget {

	private final IContainer sourceFolder;
	private final String packageName;
	private final String simpleClassName;

	public CodegenTarget(IContainer sourceFolder, String packageName, String simpleClassName) {
		this.sourceFolder = sourceFolder;
		this.packageName = packageName;
		this.simpleClassName = simpleClassName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSimpleClassName() {
		return simpleClassName;
	}

	public String getClassName() {
		return packageName == null ? simpleClassName : packageName + '.' + simpleClassName;
	}

	/** The .java file of the class under the source folder. */
	public IFile getFile() {
		return sourceFolder.getFile(new Path(getClassName().replace('.', '/') + ".java")); //$NON-NLS-1$
	}
}
