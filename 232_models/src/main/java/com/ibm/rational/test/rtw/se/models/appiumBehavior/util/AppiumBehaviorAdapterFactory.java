package com.ibm.rational.test.rtw.se.models.appiumBehavior.util;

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
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage
 * @generated
 */
public class AppiumBehaviorAdapterFactory extends AdapterFactoryImpl {
	public static final String copyright = "**********************************************************************\r\nLicensed Materials - Property of Example Company and/or Sample Holdings\r\n(c) Copyright Sample Holdings 2017.  All Rights Reserved.\r\n\r\nNote to U.S. Government Users Restricted Rights:\r\nUse, duplication or disclosure restricted by GSA ADP Schedule\r\nContract with Example Company.\r\n*********************************************************************** \r\n";

	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static AppiumBehaviorPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public AppiumBehaviorAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = AppiumBehaviorPackage.eINSTANCE;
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
	@Override
  public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) return true;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AppiumBehaviorSwitch<Adapter> modelSwitch =
		new AppiumBehaviorSwitch<Adapter>() {
			@Override
			public Adapter caseAppiumTestInvocation(AppiumTestInvocation object) {
				return createAppiumTestInvocationAdapter();
			}
			@Override
			public Adapter caseCBNamedElement(CBNamedElement object) {
				return createCBNamedElementAdapter();
			}
			@Override
			public Adapter caseCBCloneable(CBCloneable object) {
				return createCBCloneableAdapter();
			}
			@Override
			public Adapter caseCBActionElement(CBActionElement object) {
				return createCBActionElementAdapter();
			}
			@Override
			public Adapter caseCBEdit(CBEdit object) {
				return createCBEditAdapter();
			}
			@Override
			public Adapter caseCBBlockElement(CBBlockElement object) {
				return createCBBlockElementAdapter();
			}
			@Override
			public Adapter caseCBErrorHost(CBErrorHost object) {
				return createCBErrorHostAdapter();
			}
			@Override
			public Adapter caseCBBlock(CBBlock object) {
				return createCBBlockAdapter();
			}
			@Override
			public Adapter caseIDependencyProvider(CBDependencyProvider object) {
				return createIDependencyProviderAdapter();
			}
			@Override
			public Adapter caseCBAssetMigration(CBAssetMigration object) {
				return createCBAssetMigrationAdapter();
			}
			@Override
			public Adapter caseIAbstractTestInvocation(IAbstractTestInvocation object) {
				return createIAbstractTestInvocationAdapter();
			}
			@Override
			public Adapter caseExternalTestInvocation(ExternalTestInvocation object) {
				return createExternalTestInvocationAdapter();
			}
			@Override
			public Adapter caseSeleniumTestInvocation(SeleniumTestInvocation object) {
				return createSeleniumTestInvocationAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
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
	@Override
  public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation <em>Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation
	 * @generated
	 */
	public Adapter createAppiumTestInvocationAdapter() {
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
	public Adapter createCBNamedElementAdapter() {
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
	public Adapter createCBCloneableAdapter() {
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
	public Adapter createCBActionElementAdapter() {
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
	public Adapter createCBEditAdapter() {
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
	public Adapter createCBBlockElementAdapter() {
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
	public Adapter createCBErrorHostAdapter() {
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
	public Adapter createCBBlockAdapter() {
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
	public Adapter createIDependencyProviderAdapter() {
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
	public Adapter createCBAssetMigrationAdapter() {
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
	public Adapter createIAbstractTestInvocationAdapter() {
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
	public Adapter createExternalTestInvocationAdapter() {
		return null;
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
	public Adapter createSeleniumTestInvocationAdapter() {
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
	public Adapter createEObjectAdapter() {
		return null;
	}

} //AppiumBehaviorAdapterFactory
