package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see WsdlPackage
 * @generated
 */
public class WsdlSwitch {
	protected static WsdlPackage modelPackage;

	public WsdlSwitch() {
		if (modelPackage == null) {
			modelPackage = WsdlPackage.eINSTANCE;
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
			case WsdlPackage.WSDL_INFORMATION_CONTAINER: {
				WsdlInformationContainer wsdlInformationContainer = (WsdlInformationContainer)theEObject;
				Object result = caseWsdlInformationContainer(wsdlInformationContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_OPERATION: {
				WsdlOperation wsdlOperation = (WsdlOperation)theEObject;
				Object result = caseWsdlOperation(wsdlOperation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_DOCUMENTATION: {
				WsdlDocumentation wsdlDocumentation = (WsdlDocumentation)theEObject;
				Object result = caseWsdlDocumentation(wsdlDocumentation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_BINDING: {
				WsdlBinding wsdlBinding = (WsdlBinding)theEObject;
				Object result = caseWsdlBinding(wsdlBinding);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL: {
				Wsdl wsdl = (Wsdl)theEObject;
				Object result = caseWsdl(wsdl);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_OPERATION_INFORMATION: {
				WsdlOperationInformation wsdlOperationInformation = (WsdlOperationInformation)theEObject;
				Object result = caseWsdlOperationInformation(wsdlOperationInformation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_PART: {
				WsdlPart wsdlPart = (WsdlPart)theEObject;
				Object result = caseWsdlPart(wsdlPart);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_SCHEMA: {
				WsdlSchema wsdlSchema = (WsdlSchema)theEObject;
				Object result = caseWsdlSchema(wsdlSchema);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_PORT: {
				WsdlPort wsdlPort = (WsdlPort)theEObject;
				Object result = caseWsdlPort(wsdlPort);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case WsdlPackage.WSDL_PORT_INFORMATION: {
				WsdlPortInformation wsdlPortInformation = (WsdlPortInformation)theEObject;
				Object result = caseWsdlPortInformation(wsdlPortInformation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlInformationContainer</em>'; null here. @generated */
	public Object caseWsdlInformationContainer(WsdlInformationContainer object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlOperation</em>'; null here. @generated */
	public Object caseWsdlOperation(WsdlOperation object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlDocumentation</em>'; null here. @generated */
	public Object caseWsdlDocumentation(WsdlDocumentation object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlBinding</em>'; null here. @generated */
	public Object caseWsdlBinding(WsdlBinding object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>Wsdl</em>'; null here. @generated */
	public Object caseWsdl(Wsdl object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlOperationInformation</em>'; null here. @generated */
	public Object caseWsdlOperationInformation(WsdlOperationInformation object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlPart</em>'; null here. @generated */
	public Object caseWsdlPart(WsdlPart object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlSchema</em>'; null here. @generated */
	public Object caseWsdlSchema(WsdlSchema object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlPort</em>'; null here. @generated */
	public Object caseWsdlPort(WsdlPort object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>WsdlPortInformation</em>'; null here. @generated */
	public Object caseWsdlPortInformation(WsdlPortInformation object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //WsdlSwitch
