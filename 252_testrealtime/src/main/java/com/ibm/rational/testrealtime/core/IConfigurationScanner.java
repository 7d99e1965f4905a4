package com.ibm.rational.testrealtime.core;

import org.eclipse.core.resources.IFile;

/**
 * Reads the compiler flags that a file's build uses; contributed by the C/C++ tooling at the
 * extension point {@link TestRTActions#EXTENSION_POINT}.
 */
public interface IConfigurationScanner {

	String[] getFlags(IFile file) throws Exception;
}
