package com.ibm.rational.test.lt.trace.model.util;

import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy: calls the <code>caseXXX</code> method of
 * each class of the model, starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the result of the switch.
 * @see com.ibm.rational.test.lt.trace.model.LTTPackage
 * @generated
 */
public class LTTSwitch {

	/**
	 * The cached model package.
	 * @generated
	 */
	protected static LTTPackage modelPackage;

	/**
	 * @generated
	 */
	public LTTSwitch() {
		if ( modelPackage == null ) {
			modelPackage = LTTPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @generated
	 */
	public Object doSwitch( EObject theEObject ) {
		return doSwitch( theEObject.eClass(), theEObject );
	}

	/**
	 * @generated
	 */
	protected Object doSwitch( EClass theEClass, EObject theEObject ) {
		if ( theEClass.eContainer() == modelPackage ) {
			return doSwitch( theEClass.getClassifierID(), theEObject );
		}
		List eSuperTypes = theEClass.getESuperTypes();
		return eSuperTypes.isEmpty() ? defaultCase( theEObject ) : doSwitch( ( EClass ) eSuperTypes.get( 0 ), theEObject );
	}

	/**
	 * @generated
	 */
	protected Object doSwitch( int classifierID, EObject theEObject ) {
		switch ( classifierID ) {
			case LTTPackage.LTT_ANNOTATION_VALUE: {
				LTTAnnotationValue lttAnnotationValue = ( LTTAnnotationValue ) theEObject;
				Object result = caseLTTAnnotationValue( lttAnnotationValue );
				if ( result == null ) result = defaultCase( theEObject );
				return result;
			}
			case LTTPackage.LTT_ANNOTATION_ENTRY: {
				Map.Entry lttAnnotationEntry = ( Map.Entry ) theEObject;
				Object result = caseLTTAnnotationEntry( lttAnnotationEntry );
				if ( result == null ) result = defaultCase( theEObject );
				return result;
			}
			case LTTPackage.LTT_ANNOTATION_CONTAINER: {
				LTTAnnotationContainer lttAnnotationContainer = ( LTTAnnotationContainer ) theEObject;
				Object result = caseLTTAnnotationContainer( lttAnnotationContainer );
				if ( result == null ) result = defaultCase( theEObject );
				return result;
			}
			default: return defaultCase( theEObject );
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LTT Annotation Value</em>'.
	 * @generated
	 */
	public Object caseLTTAnnotationValue( LTTAnnotationValue object ) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LTT Annotation Entry</em>'.
	 * @generated
	 */
	public Object caseLTTAnnotationEntry( Map.Entry object ) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LTT Annotation Container</em>'.
	 * @generated
	 */
	public Object caseLTTAnnotationContainer( LTTAnnotationContainer object ) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>': the last case anyway.
	 * @generated
	 */
	public Object defaultCase( EObject object ) {
		return null;
	}

}
