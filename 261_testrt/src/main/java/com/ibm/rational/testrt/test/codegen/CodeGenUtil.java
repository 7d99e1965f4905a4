/*
 * Derives generated file names by appending a suffix to a resource's full name, taking the source
 * suffix from the project's QA configuration. Also holds a global flag for initialising char
 * arrays.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

public class CodeGenUtil {
	
	/**
	 * Static, so a setter call changes the value for every later caller in the process; starts as
	 * true.
	 */
	private static boolean _init_char_array_as_string = true;

	public static void setInitCharArrayAsString(boolean val) {
		_init_char_array_as_string = val;
	}

	public static boolean isInitCharArrayAsString() {
		return _init_char_array_as_string;
	}
	
	public static String getGeneratedSourceFileName(IFile resource) throws CoreException {
		return resource.getName() + "." + getFileExt(resource); //$NON-NLS-1$
	}
	
	public static String getGeneratedSourceHeaderFileName(IFile resource) {
		return resource.getName() + "." + getSourceHeaderExt(resource);
	}
	
	public static String getGeneratedTDCName(IFile resource) {
		return resource.getName() + ".tdc";
	}
	
	public static String getGeneratedTSFName(IFile resource) {
		return resource.getName() + ".tsf";
	}
	
	public static String getSourceHeaderExt(IFile resource) {
		return "h";
	}
	
	public static String getFileExt(IFile resource) throws CoreException {
		ICProject prj = TestRTMBuild.getDefault().getCProject(resource.getProject());
		IConfiguration config = TestRTMBuild.getDefault().getConfiguration(prj);
		// Without a build configuration this falls back to c, the same default used when sourceExt
		// is unset.
		if (config == null) {
			return "c";
		}
		QAConfiguration qc = TestRTMBuild.getDefault().getQAConfiguration(config);
		String ext = (String)qc.property("sourceExt");
		return ext != null ? ext : "c";
	}
}
