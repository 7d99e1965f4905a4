package com.ibm.rational.test.lt.models.behavior.http.errors.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage
 */
public class ErrorsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
		protected static ErrorsPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public ErrorsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ErrorsPackage.eINSTANCE;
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
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ErrorsSwitch<Adapter> modelSwitch =
		new ErrorsSwitch<Adapter>() {
			@Override
			public Adapter caseHTTPResponseCodeVPErrorType(HTTPResponseCodeVPErrorType object) {
				return createHTTPResponseCodeVPErrorTypeAdapter();
			}

			@Override
			public Adapter caseHTTPErrorType(HTTPErrorType object) {
				return createHTTPErrorTypeAdapter();
			}

			@Override
			public Adapter caseHTTPPageTitleVPErrorType(HTTPPageTitleVPErrorType object) {
				return createHTTPPageTitleVPErrorTypeAdapter();
			}

			@Override
			public Adapter caseHTTPResponseSizeVPErrorType(HTTPResponseSizeVPErrorType object) {
				return createHTTPResponseSizeVPErrorTypeAdapter();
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
			public Adapter caseCBErrorType(CBErrorType object) {
				return createCBErrorTypeAdapter();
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
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType <em>HTTP Response Code VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType
	 * @generated
	 */
	public Adapter createHTTPResponseCodeVPErrorTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType <em>HTTP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType
	 * @generated
	 */
	public Adapter createHTTPErrorTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType <em>HTTP Page Title VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType
	 * @generated
	 */
	public Adapter createHTTPPageTitleVPErrorTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType <em>HTTP Response Size VP Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType
	 * @generated
	 */
	public Adapter createHTTPResponseSizeVPErrorTypeAdapter() {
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
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorType <em>CB Error Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorType
	 * @generated
	 */
	public Adapter createCBErrorTypeAdapter() {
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

} //ErrorsAdapterFactory
