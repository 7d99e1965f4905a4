/*
 * Decides whether a Java source file holds a JUnit test and, if it does, tags the file's metadata
 * with the JUnit resource type and a dependency on the project's .classpath file. contribute
 * builds a compilation unit from the file and scans its types, stopping at the first one that
 * passes checkClass and then either declares a public static suite() returning a type named Test
 * or, given a resolved non-abstract binding, carries JUnit annotations or implements
 * junit.framework.Test. Any exception raised while checking the file counts as "not a test".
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
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;

public class JUnitJavaContributor extends JavaTestContributor {

	private static final String TEST_CLASS = "junit.framework.Test"; //$NON-NLS-1$
	private static final String ANNOTATION_RUN_WITH = "org.junit.runner.RunWith"; //$NON-NLS-1$
	private static final String ANNOTATION_TEST = "org.junit.Test"; //$NON-NLS-1$
	
	public static final String JUNIT_TEST_TYPE = "com.ibm.rational.test.rtw.se.navigator.junitScripts"; //$NON-NLS-1$

	/**
	 * Returns the unit only when it holds a test, and null for a null file, a name that is not
	 * Java-like, a unit with no test, or any exception thrown while checking.
	 */
	protected ICompilationUnit hasTest(IFile testFile) {
		
		try{
			if(testFile == null || 
					! JavaCore.isJavaLikeFileName(testFile.getName())){
				return null;
			}

			ICompilationUnit icu = JavaCore.createCompilationUnitFrom(testFile);
			return hasTest(icu) ? icu : null;
		} catch (Exception e) {
			// ignore all exception
		} 

		return null;
	}

	protected boolean hasTest(ICompilationUnit compUnit) throws JavaModelException {
		if(compUnit != null){
			IType[] types = compUnit.getAllTypes();
			for (int i = 0; i < types.length; i++) {
				
				if(isTest(types[i]))
				{
					return true;
				}
			}
		}

		return false;
	}

	protected boolean isTest(IType type) throws JavaModelException {
		
		boolean test = false;
		if(checkClass(type))
		{
			if(checkTestSuiteMethod(type))
			{
				test = true;
			}
			else
			{

				// The binding comes from a fresh AST parse with bindings resolved, and it can be
				// null; in that case the type is not treated as a test.
				ITypeBinding binding = getTypeBinding(type);
				if(binding != null && !Modifier.isAbstract(binding.getModifiers()))
				{
					test = doesHaveTestAnnotations(binding);

					if(!test && doesImplementTest(binding))
					{
						test = true;
					}
				}

			}
		}
		
		return test;
	}

	/**
	 * Signature.toString gives the return type in source form and getSimpleName drops the
	 * qualifier, so a declared return type of Test or junit.framework.Test both end up as "Test".
	 */
	protected boolean checkTestSuiteMethod(IType type) throws JavaModelException,
			IllegalArgumentException {
		if(type!=null)
		{
			IMethod method= type.getMethod("suite",new String[0]); //$NON-NLS-1$
			if (method != null && method.exists() 
					&& Flags.isStatic(method.getFlags()) 
					&& Flags.isPublic(method.getFlags())
					&& Signature.getSimpleName(Signature.toString(method.getReturnType()))
					.equals("Test")) //$NON-NLS-1$
				{
					return true;
				}
		}
		return false;
	}

	/**
	 * Walks up the superclass chain and recurses into each interface at every level, so an
	 * inherited interface that extends junit.framework.Test also counts; for example, class A
	 * extends B where B implements Test is found at the second level.
	 */
	protected boolean doesImplementTest(ITypeBinding binding) {
		while(binding != null)
		{
			ITypeBinding[] interfaces = binding.getInterfaces();
			for (int i = 0; i < interfaces.length; i++) {
				if(TEST_CLASS.equals(interfaces[i].getQualifiedName()) 
						|| doesImplementTest(interfaces[i]))
				{
					return true;
				}
			}
			binding = binding.getSuperclass();
		}
		return false;
	}

	protected boolean doesHaveTestAnnotations(ITypeBinding binding) {

		if (binding == null)
			return false;

		/* Browse up all the superclass looking for @RunWith() */
		ITypeBinding superClass = binding;
		while(superClass!=null)
		{
			IAnnotationBinding[] annotations = superClass.getAnnotations();

			if(doesAnnotate(annotations,ANNOTATION_RUN_WITH))
			{
				return true;
			}

			IMethodBinding[] methods = superClass.getDeclaredMethods();

			for (int i = 0; i < methods.length; i++) {
				IMethodBinding curr = methods[i];
				annotations = curr.getAnnotations();
				if(doesAnnotate(annotations,ANNOTATION_TEST))
				{
					return true;
				}
			}
			superClass = superClass.getSuperclass();
		}
		return false;
	}

	/**
	 * Matches by fully qualified name and skips annotations whose type did not resolve.
	 */
	private boolean doesAnnotate(IAnnotationBinding[] annotations,String annotation) {
		for (int i = 0; i < annotations.length; i++) {
			ITypeBinding annotationType  = annotations[i].getAnnotationType();
			if(annotationType != null)
			{
				if(annotationType.getQualifiedName().equals(annotation))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void contribute(IFile file, ITestFileMetadata metadata, Object data) {
		// The data argument is not used; the unit is rebuilt from the file instead.
		ICompilationUnit cu = hasTest(file);
		if(cu != null)
		{
			metadata.setResourceType(JUNIT_TEST_TYPE, cu);
			contributeClasspathDependency(file.getProject(), metadata);
		}		
	}
}
