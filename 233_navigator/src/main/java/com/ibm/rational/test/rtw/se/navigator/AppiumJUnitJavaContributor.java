package com.ibm.rational.test.rtw.se.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.JavaModelException;

public class AppiumJUnitJavaContributor extends JUnitJavaContributor {

	
	/* Instead of this being done by the name, and as such user
	 * prone, we could do something like check the classpath
	 * for appium in the project to be done. */
	public static final String APPIUM_IMPORT_TRACE = "io.appium.java_client";
	public static final String APPIUM_JUNIT_TEST_TYPE = "com.ibm.rational.test.rtw.se.navigator.appiumJUnitScripts"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor#contribute(org.eclipse.core.resources.IFile,
	 * com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata, java.lang.Object) */
	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata,
			Object data) {

		// The data argument is cast without a check, so it must be an ICompilationUnit; a null
		// value fails at getImports with a NullPointerException.
		ICompilationUnit icu = ((ICompilationUnit)data);
		try {
			IImportDeclaration[] imports = icu.getImports();
			for (int i = 0; i < imports.length; i++) {
				// This is a prefix match on the import name, so single-type, wildcard and static
				// imports under the Appium client package all count. The break sets the type once
				// per file.
				if(imports[i].getElementName().startsWith(APPIUM_IMPORT_TRACE)){
					metadata.setResourceType(APPIUM_JUNIT_TEST_TYPE, icu);
					break;
				}
			}
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
	}
}
