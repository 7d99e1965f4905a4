package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.DefaultSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.ElementSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see SerializationPackage
 * @generated
 */
public class SerializationSwitch {
	protected static SerializationPackage modelPackage;

	public SerializationSwitch() {
		if (modelPackage == null) {
			modelPackage = SerializationPackage.eINSTANCE;
		}
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case SerializationPackage.ELEMENT_SERIALIZER: {
				ElementSerializer elementSerializer = (ElementSerializer)theEObject;
				Object result = caseElementSerializer(elementSerializer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case SerializationPackage.DEFAULT_SERIALIZER: {
				DefaultSerializer defaultSerializer = (DefaultSerializer)theEObject;
				Object result = caseDefaultSerializer(defaultSerializer);
				if (result == null) result = caseElementSerializer(defaultSerializer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>ElementSerializer</em>'; null here. @generated */
	public Object caseElementSerializer(ElementSerializer object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>DefaultSerializer</em>'; null here. @generated */
	public Object caseDefaultSerializer(DefaultSerializer object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //SerializationSwitch

