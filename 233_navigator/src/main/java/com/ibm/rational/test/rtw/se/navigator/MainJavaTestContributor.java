/*
 * Tags a Java source file as a main-program test when any of its types passes checkClass and
 * declares public static void main with a String array parameter. The metadata then gets the main
 * resource type, with no compilation unit attached, plus a dependency on the project's .classpath
 * file. Any exception raised while building or scanning the compilation unit counts as "not a main
 * program".
 */
package com.ibm.rational.test.rtw.se.navigator;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class MainJavaTestContributor extends JavaTestContributor {
	
	/**
	 * Parameter type signature as JDT records it for source: "[" marks an array and "Q" a type
	 * name left unresolved, so it matches a parameter declared as String[].
	 */
	protected static final String MAIN_METHOD_SIGN = "[QString;"; //$NON-NLS-1$
	public static final String MAIN_TEST_TYPE = "com.ibm.rational.test.rtw.se.navigator.mainScripts"; //$NON-NLS-1$
	
	protected boolean isMainProgram(IFile testFile) {
		
		try{
			if(testFile == null || 
					! JavaCore.isJavaLikeFileName(testFile.getName())){
				return false;
			}

			ICompilationUnit icu = JavaCore.createCompilationUnitFrom(testFile);
			return isMainProgram(icu);
		} catch (Exception e) {
			// ignore all exception
		} 

		return false;
	}

	protected boolean isMainProgram(ICompilationUnit compUnit) throws JavaModelException {
		if(compUnit != null){
			IType[] types = compUnit.getAllTypes();
			for (int i = 0; i < types.length; i++) {
				
				if(isMainProgram(types[i]))
				{
					return true;
				}
			}
		}

		return false;
	}

	protected boolean isMainProgram(IType type) throws JavaModelException {
		boolean mainp = false;
		if (type != null && checkClass(type) && checkMainMethod(type)) {
			mainp = true;
		}
		return mainp;
	}

	/**
	 * getMethod only builds a handle, so exists() is what confirms the method is declared; "V" is
	 * the signature for void, so a main returning any other type is rejected.
	 */
	protected boolean checkMainMethod(IType type) 
			throws JavaModelException,IllegalArgumentException {
		if (type == null) {
			return false;
		}
		IMethod method= type.getMethod("main",new String[]{MAIN_METHOD_SIGN}); //$NON-NLS-1$
		if (method != null && method.exists() && 
				Flags.isStatic(method.getFlags()) && 
				Flags.isPublic(method.getFlags()) &&
				"V".equals(method.getReturnType())) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}

	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		if(isMainProgram(file))
		{
			// Unlike the JUnit contributor, no compilation unit is passed along with the resource
			// type.
			metadata.setResourceType(MAIN_TEST_TYPE, null);
			contributeClasspathDependency(file.getProject(), metadata);
		}
	}
}
