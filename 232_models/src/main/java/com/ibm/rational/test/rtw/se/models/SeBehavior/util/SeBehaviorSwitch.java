package com.ibm.rational.test.rtw.se.models.SeBehavior.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.CBDependencyProvider;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.schedule.ExternalTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class SeBehaviorSwitch {
	public static final String copyright = "***************************************************************\r\n"
			+ "Licensed Materials - Property of IBM\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp. \r\n"
			+ "***************************************************************";

	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static SeBehaviorPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SeBehaviorSwitch() 
	{
		if (modelPackage == null) 
		{
			modelPackage = SeBehaviorPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) 
	{
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) 
	{
		if (theEClass.eContainer() == modelPackage) 
		{
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else 
		{
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return 
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) 
	{
		// classifier IDs of the SeBehavior model classes
		switch (classifierID)
		{
			case 0:
			{
				SeleniumTestInvocation seleniumTestInvocation = (SeleniumTestInvocation)theEObject;
				Object result = caseSeleniumTestInvocation(seleniumTestInvocation);
				if (result == null) result = caseExternalTestInvocation(seleniumTestInvocation);
				if (result == null) result = caseCBBlock(seleniumTestInvocation);
				if (result == null) result = caseIDependencyProvider(seleniumTestInvocation);
				if (result == null) result = caseIAbstractTestInvocation(seleniumTestInvocation);
				if (result == null) result = caseCBBlockElement(seleniumTestInvocation);
				if (result == null) result = caseCBErrorHost(seleniumTestInvocation);
				if (result == null) result = caseCBAssetMigration(seleniumTestInvocation);
				if (result == null) result = caseCBActionElement(seleniumTestInvocation);
				if (result == null) result = caseCBEdit(seleniumTestInvocation);
				if (result == null) result = caseCBNamedElement(seleniumTestInvocation);
				if (result == null) result = caseCBCloneable(seleniumTestInvocation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1:
			{
				Source source = (Source)theEObject;
				Object result = caseSource(source);
				if (result == null) result = caseCBBlock(source);
				if (result == null) result = caseCBBlockElement(source);
				if (result == null) result = caseCBErrorHost(source);
				if (result == null) result = caseCBActionElement(source);
				if (result == null) result = caseCBEdit(source);
				if (result == null) result = caseCBNamedElement(source);
				if (result == null) result = caseCBCloneable(source);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2:
			{
				TestExecution testExecution = (TestExecution)theEObject;
				Object result = caseTestExecution(testExecution);
				if (result == null) result = caseCBBlock(testExecution);
				if (result == null) result = caseCBBlockElement(testExecution);
				if (result == null) result = caseCBErrorHost(testExecution);
				if (result == null) result = caseCBActionElement(testExecution);
				if (result == null) result = caseCBEdit(testExecution);
				if (result == null) result = caseCBNamedElement(testExecution);
				if (result == null) result = caseCBCloneable(testExecution);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3:
			{
				JavaExecution javaExecution = (JavaExecution)theEObject;
				Object result = caseJavaExecution(javaExecution);
				if (result == null) result = caseTestExecution(javaExecution);
				if (result == null) result = caseCBBlock(javaExecution);
				if (result == null) result = caseCBBlockElement(javaExecution);
				if (result == null) result = caseCBErrorHost(javaExecution);
				if (result == null) result = caseCBActionElement(javaExecution);
				if (result == null) result = caseCBEdit(javaExecution);
				if (result == null) result = caseCBNamedElement(javaExecution);
				if (result == null) result = caseCBCloneable(javaExecution);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4:
			{
				JavaVMProperties javaVMProperties = (JavaVMProperties)theEObject;
				Object result = caseJavaVMProperties(javaVMProperties);
				if (result == null) result = caseCBBlock(javaVMProperties);
				if (result == null) result = caseCBBlockElement(javaVMProperties);
				if (result == null) result = caseCBErrorHost(javaVMProperties);
				if (result == null) result = caseCBActionElement(javaVMProperties);
				if (result == null) result = caseCBEdit(javaVMProperties);
				if (result == null) result = caseCBNamedElement(javaVMProperties);
				if (result == null) result = caseCBCloneable(javaVMProperties);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5:
			{
				EnvironmentVariables environmentVariables = (EnvironmentVariables)theEObject;
				Object result = caseEnvironmentVariables(environmentVariables);
				if (result == null) result = caseCBBlock(environmentVariables);
				if (result == null) result = caseCBBlockElement(environmentVariables);
				if (result == null) result = caseCBErrorHost(environmentVariables);
				if (result == null) result = caseCBActionElement(environmentVariables);
				if (result == null) result = caseCBEdit(environmentVariables);
				if (result == null) result = caseCBNamedElement(environmentVariables);
				if (result == null) result = caseCBCloneable(environmentVariables);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6:
			{
				JunitExecution junitExecution = (JunitExecution)theEObject;
				Object result = caseJunitExecution(junitExecution);
				if (result == null) result = caseJavaExecution(junitExecution);
				if (result == null) result = caseTestExecution(junitExecution);
				if (result == null) result = caseCBBlock(junitExecution);
				if (result == null) result = caseCBBlockElement(junitExecution);
				if (result == null) result = caseCBErrorHost(junitExecution);
				if (result == null) result = caseCBActionElement(junitExecution);
				if (result == null) result = caseCBEdit(junitExecution);
				if (result == null) result = caseCBNamedElement(junitExecution);
				if (result == null) result = caseCBCloneable(junitExecution);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7:
			{
				ProjectSource projectSource = (ProjectSource)theEObject;
				Object result = caseProjectSource(projectSource);
				if (result == null) result = caseSource(projectSource);
				if (result == null) result = caseCBBlock(projectSource);
				if (result == null) result = caseCBBlockElement(projectSource);
				if (result == null) result = caseCBErrorHost(projectSource);
				if (result == null) result = caseCBActionElement(projectSource);
				if (result == null) result = caseCBEdit(projectSource);
				if (result == null) result = caseCBNamedElement(projectSource);
				if (result == null) result = caseCBCloneable(projectSource);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8:
			{
				ZipFile zipFile = (ZipFile)theEObject;
				Object result = caseZipFile(zipFile);
				if (result == null) result = caseSource(zipFile);
				if (result == null) result = caseCBBlock(zipFile);
				if (result == null) result = caseCBBlockElement(zipFile);
				if (result == null) result = caseCBErrorHost(zipFile);
				if (result == null) result = caseCBActionElement(zipFile);
				if (result == null) result = caseCBEdit(zipFile);
				if (result == null) result = caseCBNamedElement(zipFile);
				if (result == null) result = caseCBCloneable(zipFile);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9:
			{
				JarFile jarFile = (JarFile)theEObject;
				Object result = caseJarFile(jarFile);
				if (result == null) result = caseSource(jarFile);
				if (result == null) result = caseCBBlock(jarFile);
				if (result == null) result = caseCBBlockElement(jarFile);
				if (result == null) result = caseCBErrorHost(jarFile);
				if (result == null) result = caseCBActionElement(jarFile);
				if (result == null) result = caseCBEdit(jarFile);
				if (result == null) result = caseCBNamedElement(jarFile);
				if (result == null) result = caseCBCloneable(jarFile);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Selenium Test Invocation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Selenium Test Invocation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseSeleniumTestInvocation(SeleniumTestInvocation object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Source</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseSource(Source object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Execution</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Execution</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseTestExecution(TestExecution object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Java Execution</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Java Execution</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseJavaExecution(JavaExecution object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Java VM Properties</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Java VM Properties</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseJavaVMProperties(JavaVMProperties object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Environment Variables</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Environment Variables</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseEnvironmentVariables(EnvironmentVariables object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Junit Execution</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Junit Execution</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseJunitExecution(JunitExecution object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Project Source</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Project Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseProjectSource(ProjectSource object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Zip File</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Zip File</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseZipFile(ZipFile object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Jar File</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Jar File</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseJarFile(JarFile object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBNamedElement(CBNamedElement object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBCloneable(CBCloneable object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBActionElement(CBActionElement object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBEdit(CBEdit object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBBlockElement(CBBlockElement object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBErrorHost(CBErrorHost object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBBlock(CBBlock object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IDependency Provider</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IDependency Provider</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseIDependencyProvider(CBDependencyProvider object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseCBAssetMigration(CBAssetMigration object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IAbstract Test Invocation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IAbstract Test Invocation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseIAbstractTestInvocation(IAbstractTestInvocation object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>External Test Invocation</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>External Test Invocation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object caseExternalTestInvocation(ExternalTestInvocation object) 
	{
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public Object defaultCase(EObject object) 
	{
		return null;
	}

} //SeBehaviorSwitch
