package com.ibm.rational.test.lt.codegen.core.storage.eclipse;

import com.ibm.rational.test.lt.codegen.core.CodegenException;

/** A test project whose class path can't be set up for the generated code. */
public class ProjectConfigurationException extends CodegenException {
	private static final long serialVersionUID = 1L;

	public ProjectConfigurationException(String message) {
		super(message);
	}

	public ProjectConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
