package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see XsdPackage
 * @generated
 */
public class XsdSwitch {
	protected static XsdPackage modelPackage;

	public XsdSwitch() {
		if (modelPackage == null) {
			modelPackage = XsdPackage.eINSTANCE;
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
			case XsdPackage.XSD_REFERENCE: {
				XSDReference xsdReference = (XSDReference)theEObject;
				Object result = caseXSDReference(xsdReference);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case XsdPackage.XSD_CATALOG: {
				XSDCatalog xsdCatalog = (XSDCatalog)theEObject;
				Object result = caseXSDCatalog(xsdCatalog);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>XSDReference</em>'; null here. @generated */
	public Object caseXSDReference(XSDReference object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>XSDCatalog</em>'; null here. @generated */
	public Object caseXSDCatalog(XSDCatalog object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //XsdSwitch

