/*
 * Declares import hooks: a check before each named file, a per-file result callback, a final
 * status callback, and an identifier.
 */
package com.ibm.rational.test.lt.testeditor.extensions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;

public interface IRptImportHelper {

	public static final String EXT_PT_ID = "importHelpers";//$NON-NLS-1$
	
	public boolean preImportCallback(String fileName);
	
	public void postImportCallback(IFile iFile, boolean success);
	
	public void importComplete(boolean success, IStatus result);

	public String getId();

}
