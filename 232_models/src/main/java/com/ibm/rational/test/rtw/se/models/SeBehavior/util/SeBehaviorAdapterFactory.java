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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class SeBehaviorAdapterFactory extends AdapterFactoryImpl 
{
	public static final String copyright = "***************************************************************\r\n"
			+ "Licensed Materials - Property of IBM\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright IBM Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp. \r\n"
			+ "***************************************************************";

	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static SeBehaviorPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SeBehaviorAdapterFactory() 
	{
		if (modelPackage == null) 
		{
			modelPackage = SeBehaviorPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) 
	{
		if (object == modelPackage) 
		{
			return true;
		}
		if (object instanceof EObject) 
		{
			if (((EObject)object).eClass().getEPackage() == modelPackage) 
			{
				return true;
			}
		}
		else 
		{
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SeBehaviorSwitch modelSwitch =
		new SeBehaviorSwitch() 
		{
			public Object caseSeleniumTestInvocation(SeleniumTestInvocation object) 
			{
				return createSeleniumTestInvocationAdapter();
			}
			public Object caseSource(Source object) 
			{
				return createSourceAdapter();
			}
			public Object caseTestExecution(TestExecution object) 
			{
				return createTestExecutionAdapter();
			}
			public Object caseJavaExecution(JavaExecution object) 
			{
				return createJavaExecutionAdapter();
			}
			public Object caseJavaVMProperties(JavaVMProperties object) 
			{
				return createJavaVMPropertiesAdapter();
			}
			public Object caseEnvironmentVariables(EnvironmentVariables object) 
			{
				return createEnvironmentVariablesAdapter();
			}
			public Object caseJunitExecution(JunitExecution object) 
			{
				return createJunitExecutionAdapter();
			}
			public Object caseProjectSource(ProjectSource object) 
			{
				return createProjectSourceAdapter();
			}
			public Object caseZipFile(ZipFile object) 
			{
				return createZipFileAdapter();
			}
			public Object caseJarFile(JarFile object) 
			{
				return createJarFileAdapter();
			}
			public Object caseCBNamedElement(CBNamedElement object) 
			{
				return createCBNamedElementAdapter();
			}
			public Object caseCBCloneable(CBCloneable object) 
			{
				return createCBCloneableAdapter();
			}
			public Object caseCBActionElement(CBActionElement object) 
			{
				return createCBActionElementAdapter();
			}
			public Object caseCBEdit(CBEdit object) 
			{
				return createCBEditAdapter();
			}
			public Object caseCBBlockElement(CBBlockElement object) 
			{
				return createCBBlockElementAdapter();
			}
			public Object caseCBErrorHost(CBErrorHost object) 
			{
				return createCBErrorHostAdapter();
			}
			public Object caseCBBlock(CBBlock object) 
			{
				return createCBBlockAdapter();
			}
			public Object caseIDependencyProvider(CBDependencyProvider object) 
			{
				return createIDependencyProviderAdapter();
			}
			public Object caseCBAssetMigration(CBAssetMigration object) 
			{
				return createCBAssetMigrationAdapter();
			}
			public Object caseIAbstractTestInvocation(IAbstractTestInvocation object) 
			{
				return createIAbstractTestInvocationAdapter();
			}
			public Object caseExternalTestInvocation(ExternalTestInvocation object) 
			{
				return createExternalTestInvocationAdapter();
			}
			public Object defaultCase(EObject object) 
			{
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) 
	{
		return (Adapter)modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation <em>Selenium Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation
	 * @generated
	 */
	public Adapter createSeleniumTestInvocationAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.Source <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.Source
	 * @generated
	 */
	public Adapter createSourceAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution <em>Test Execution</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution
	 * @generated
	 */
	public Adapter createTestExecutionAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution <em>Java Execution</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution
	 * @generated
	 */
	public Adapter createJavaExecutionAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties <em>Java VM Properties</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties
	 * @generated
	 */
	public Adapter createJavaVMPropertiesAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables <em>Environment Variables</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables
	 * @generated
	 */
	public Adapter createEnvironmentVariablesAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution <em>Junit Execution</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution
	 * @generated
	 */
	public Adapter createJunitExecutionAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource <em>Project Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource
	 * @generated
	 */
	public Adapter createProjectSourceAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile <em>Zip File</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile
	 * @generated
	 */
	public Adapter createZipFileAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile <em>Jar File</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.SeBehavior.JarFile
	 * @generated
	 */
	public Adapter createJarFileAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * @generated
	 */
	public Adapter createCBNamedElementAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * @generated
	 */
	public Adapter createCBCloneableAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement
	 * @generated
	 */
	public Adapter createCBActionElementAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBEdit
	 * @generated
	 */
	public Adapter createCBEditAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlockElement
	 * @generated
	 */
	public Adapter createCBBlockElementAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorHost
	 * @generated
	 */
	public Adapter createCBErrorHostAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.IDependencyProvider <em>IDependency Provider</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.IDependencyProvider
	 * @generated
	 */
	public Adapter createIDependencyProviderAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAssetMigration <em>CB Asset Migration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAssetMigration
	 * @generated
	 */
	public Adapter createCBAssetMigrationAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation <em>IAbstract Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation
	 * @generated
	 */
	public Adapter createIAbstractTestInvocationAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.schedule.ExternalTestInvocation <em>External Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.schedule.ExternalTestInvocation
	 * @generated
	 */
	public Adapter createExternalTestInvocationAdapter() 
	{
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() 
	{
		return null;
	}

} //SeBehaviorAdapterFactory
