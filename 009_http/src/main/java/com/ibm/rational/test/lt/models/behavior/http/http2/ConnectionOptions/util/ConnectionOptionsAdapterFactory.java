package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage
 * @generated
 */
public class ConnectionOptionsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static ConnectionOptionsPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public ConnectionOptionsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ConnectionOptionsPackage.eINSTANCE;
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
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected ConnectionOptionsSwitch<Adapter> modelSwitch = new ConnectionOptionsSwitch<Adapter>() {
		@Override
		public Adapter caseHeaderTableSize(HeaderTableSize object) {
			return createHeaderTableSizeAdapter();
		}

		@Override
		public Adapter caseMaxConcurrentStreams(MaxConcurrentStreams object) {
			return createMaxConcurrentStreamsAdapter();
		}

		@Override
		public Adapter caseInitialWindowSize(InitialWindowSize object) {
			return createInitialWindowSizeAdapter();
		}

		@Override
		public Adapter caseMaxFrameSize(MaxFrameSize object) {
			return createMaxFrameSizeAdapter();
		}

		@Override
		public Adapter caseMaxHeaderListSize(MaxHeaderListSize object) {
			return createMaxHeaderListSizeAdapter();
		}

		@Override
		public Adapter caseEnablePush(EnablePush object) {
			return createEnablePushAdapter();
		}

		@Override
		public Adapter caseWindowUpdateSize(WindowUpdateSize object) {
			return createWindowUpdateSizeAdapter();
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
		public Adapter caseCBAction(CBAction object) {
			return createCBActionAdapter();
		}

		@Override
		public Adapter caseIConnectionSetting(IConnectionSetting object) {
			return createIConnectionSettingAdapter();
		}

		@Override
		public Adapter caseIConnectionSettingInt(IConnectionSettingInt object) {
			return createIConnectionSettingIntAdapter();
		}

		@Override
		public Adapter caseIConnectionSettingBoolean(IConnectionSettingBoolean object) {
			return createIConnectionSettingBooleanAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize
	 * <em>Header Table Size</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize
	 * @generated
	 */
	public Adapter createHeaderTableSizeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams
	 * <em>Max Concurrent Streams</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams
	 * @generated
	 */
	public Adapter createMaxConcurrentStreamsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize
	 * <em>Initial Window Size</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize
	 * @generated
	 */
	public Adapter createInitialWindowSizeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize
	 * <em>Max Frame Size</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize
	 * @generated
	 */
	public Adapter createMaxFrameSizeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize
	 * <em>Max Header List Size</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize
	 * @generated
	 */
	public Adapter createMaxHeaderListSizeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush
	 * <em>Enable Push</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush
	 * @generated
	 */
	public Adapter createEnablePushAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize
	 * <em>Window Update Size</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize
	 * @generated
	 */
	public Adapter createWindowUpdateSizeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * <em>CB Named Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * @generated
	 */
	public Adapter createCBNamedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * <em>CB Cloneable</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * @generated
	 */
	public Adapter createCBCloneableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.CBActionElement
	 * <em>CB Action Element</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement
	 * @generated
	 */
	public Adapter createCBActionElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.CBAction
	 * <em>CB Action</em>}'. <!-- begin-user-doc --> This default implementation
	 * returns null so that we can easily ignore cases; it's useful to ignore a
	 * case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAction
	 * @generated
	 */
	public Adapter createCBActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting
	 * <em>IConnection Setting</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting
	 * @generated
	 */
	public Adapter createIConnectionSettingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt
	 * <em>IConnection Setting Int</em>}'. <!-- begin-user-doc --> This default
	 * implementation returns null so that we can easily ignore cases; it's
	 * useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt
	 * @generated
	 */
	public Adapter createIConnectionSettingIntAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean
	 * <em>IConnection Setting Boolean</em>}'. <!-- begin-user-doc --> This
	 * default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases
	 * anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean
	 * @generated
	 */
	public Adapter createIConnectionSettingBooleanAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
