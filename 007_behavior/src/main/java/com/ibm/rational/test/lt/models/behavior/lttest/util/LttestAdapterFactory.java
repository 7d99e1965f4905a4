package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage
 * @generated
 */
public class LttestAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static LttestPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public LttestAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = LttestPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected LttestSwitch modelSwitch = new LttestSwitch() {
		public Object caseLTTest(LTTest object) {
			return createLTTestAdapter();
		}

		public Object caseDatapool(Datapool object) {
			return createDatapoolAdapter();
		}

		public Object caseOption(Option object) {
			return createOptionAdapter();
		}

		public Object caseLTProperties(LTProperties object) {
			return createLTPropertiesAdapter();
		}

		public Object caseLTResources(LTResources object) {
			return createLTResourcesAdapter();
		}

		public Object caseLTFeature(LTFeature object) {
			return createLTFeatureAdapter();
		}

		public Object caseProxyElement(ProxyElement object) {
			return createProxyElementAdapter();
		}

		public Object caseVerificationPoint(VerificationPoint object) {
			return createVerificationPointAdapter();
		}

		public Object caseLTAnnotationFile(LTAnnotationFile object) {
			return createLTAnnotationFileAdapter();
		}

		public Object caseLTTransaction(LTTransaction object) {
			return createLTTransactionAdapter();
		}

		public Object caseLTOptions(LTOptions object) {
			return createLTOptionsAdapter();
		}

		public Object caseLTLoop(LTLoop object) {
			return createLTLoopAdapter();
		}

		public Object caseCBTest(CBTest object) {
			return createCBTestAdapter();
		}

		public Object caseLTArmEnabled(LTArmEnabled object) {
			return createLTArmEnabledAdapter();
		}

		public Object caseCBElementHost(CBElementHost object) {
			return createCBElementHostAdapter();
		}

		public Object caseCBBlock(CBBlock object) {
			return createCBBlockAdapter();
		}

		public Object caseLTBlock(LTBlock object) {
			return createLTBlockAdapter();
		}

		public Object caseLTNameValuePair(LTNameValuePair object) {
			return createLTNameValuePairAdapter();
		}

		public Object caseCBAction(CBAction object) {
			return createCBActionAdapter();
		}

		public Object defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
	 * This default implementation delegates to the switch for the type of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return (Adapter) modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest
	 * <em>LT Test</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest
	 * @generated
	 */
	public Adapter createLTTestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
	 * <em>LT Transaction</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
	 * @generated
	 */
	public Adapter createLTTransactionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.Datapool
	 * <em>Datapool</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.Datapool
	 * @generated
	 */
	public Adapter createDatapoolAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * <em>Proxy Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * @generated
	 */
	public Adapter createProxyElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * <em>Verification Point</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * @generated
	 */
	public Adapter createVerificationPointAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
	 * <em>LT Annotation File</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
	 * @generated
	 */
	public Adapter createLTAnnotationFileAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.Option
	 * <em>Option</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.Option
	 * @generated
	 */
	public Adapter createOptionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
	 * <em>LT Options</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
	 * @generated
	 */
	public Adapter createLTOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
	 * <em>LT Properties</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
	 * @generated
	 */
	public Adapter createLTPropertiesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
	 * <em>LT Loop</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
	 * @generated
	 */
	public Adapter createLTLoopAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources
	 * <em>LT Resources</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources
	 * @generated
	 */
	public Adapter createLTResourcesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
	 * <em>LT Feature</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
	 * @generated
	 */
	public Adapter createLTFeatureAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * <em>LT Block</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	public Adapter createLTBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.common.models.behavior.CBTest
	 * <em>CB Test</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBTest
	 * @generated
	 */
	public Adapter createCBTestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * <em>LT Arm Enabled</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * @generated
	 */
	public Adapter createLTArmEnabledAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.common.models.behavior.CBElementHost
	 * <em>CB Element Host</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBElementHost
	 * @generated
	 */
	public Adapter createCBElementHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.common.models.behavior.CBBlock
	 * <em>CB Block</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.common.models.behavior.CBAction
	 * <em>CB Action</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!-- end-user-doc
	 * -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAction
	 * @generated
	 */
	public Adapter createCBActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class
	 * '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
	 * <em>LT Name Value Pair</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
	 * @generated
	 */
	public Adapter createLTNameValuePairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //LttestAdapterFactory
