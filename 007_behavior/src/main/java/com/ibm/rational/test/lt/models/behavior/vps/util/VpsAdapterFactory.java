package com.ibm.rational.test.lt.models.behavior.vps.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an
 * adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage
 * @generated
 */
public class VpsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static VpsPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public VpsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = VpsPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object. <!--
	 * begin-user-doc --> This implementation returns <code>true</code> if the
	 * object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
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
	protected VpsSwitch modelSwitch = new VpsSwitch() {
		@Override
		public Object caseVPString(VPString object) {
			return createVPStringAdapter();
		}

		@Override
		public Object caseVPContentProxy(VPContentProxy object) {
			return createVPContentProxyAdapter();
		}

		@Override
		public Object caseVPContent(VPContent object) {
			return createVPContentAdapter();
		}

		@Override
		public Object caseVPStringProxy(VPStringProxy object) {
			return createVPStringProxyAdapter();
		}

		@Override
		public Object caseVPContentHost(VPContentHost object) {
			return createVPContentHostAdapter();
		}

		@Override
		public Object caseCBBlock(CBBlock object) {
			return createCBBlockAdapter();
		}

		@Override
		public Object caseLTBlock(LTBlock object) {
			return createLTBlockAdapter();
		}

		@Override
		public Object caseCBAction(CBAction object) {
			return createCBActionAdapter();
		}

		@Override
		public Object caseProxyElement(ProxyElement object) {
			return createProxyElementAdapter();
		}

		@Override
		public Object caseVerificationPoint(VerificationPoint object) {
			return createVerificationPointAdapter();
		}

		@Override
		public Object defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param target
	 *                   the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return (Adapter) modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPString
	 * <em>VP String</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPString
	 * @generated
	 */
	public Adapter createVPStringAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPContent
	 * <em>VP Content</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContent
	 * @generated
	 */
	public Adapter createVPContentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy
	 * <em>VP String Proxy</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful
	 * to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy
	 * @generated
	 */
	public Adapter createVPStringProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost
	 * <em>VP Content Host</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful
	 * to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentHost
	 * @generated
	 */
	public Adapter createVPContentHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy
	 * <em>VP Content Proxy</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful
	 * to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy
	 * @generated
	 */
	public Adapter createVPContentProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.CBBlock
	 * <em>CB Block</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * <em>LT Block</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	public Adapter createLTBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.CBAction
	 * <em>CB Action</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAction
	 * @generated
	 */
	public Adapter createCBActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * <em>Verification Point</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's useful
	 * to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * @generated
	 */
	public Adapter createVerificationPointAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * <em>Proxy Element</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a case
	 * when inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * @generated
	 */
	public Adapter createProxyElementAdapter() {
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

} // VpsAdapterFactory
