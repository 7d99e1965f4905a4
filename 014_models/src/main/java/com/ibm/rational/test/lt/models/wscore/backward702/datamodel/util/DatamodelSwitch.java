package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.IXmlContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelPackage
 */
public class DatamodelSwitch {
	/**
	 * The cached model package
	 */
	protected static DatamodelPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 */
	public DatamodelSwitch() {
		// The package is kept in a static field shared by every switch instance. The first
		// constructor call fills it, and later instances reuse that value.
		if (modelPackage == null) {
			modelPackage = DatamodelPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	public Object doSwitch(EObject theEObject) {
		// theEObject must not be null, since its eClass is read before any case runs.
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// Only classes owned by this package have classifier IDs that line up with the cases
		// below. An EClass from another package, such as a subclass declared in a derived model,
		// would otherwise land on an unrelated case and fail its cast.
		if (theEClass.eContainer() == modelPackage) {
			// From here on only the classifier ID selects the case. Two classes with the same ID
			// in this package would be indistinguishable.
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			// Only the first supertype is followed, so for a foreign class with several supertypes
			// the others are never consulted. With no supertype at all the object goes straight to
			// defaultCase.
			EList<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		// Each case number must equal the classifier ID the package gives that class. If the
		// package numbering changes, the casts below throw ClassCastException or dispatch to the
		// wrong case. IDs outside 0 to 22 fall through to defaultCase.
		switch (classifierID) {
			case 0: {
				TreeElement treeElement = (TreeElement)theEObject;
				Object result = caseTreeElement(treeElement);
				// A null from a case method means the object was not handled, so the chain moves
				// on. defaultCase is always the last step, and its result is returned even when it
				// is null.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				WSMessage wsMessage = (WSMessage)theEObject;
				Object result = caseWSMessage(wsMessage);
				// A plain WS Message is tried as an Xml Container before the IXml Container
				// interface. It is never passed to caseIAttachmentContainer, unlike the answer and
				// call subclasses.
				if (result == null) result = caseXmlContainer(wsMessage);
				if (result == null) result = caseIXmlContainer(wsMessage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				WSMessageAnswer wsMessageAnswer = (WSMessageAnswer)theEObject;
				// The order here decides which override wins. caseWSMessage is tried before
				// caseXmlAnswer, so a subclass that handles both only ever returns the WS Message
				// result for an answer. The first non-null result ends the chain, and the later
				// cases are never called.
				Object result = caseWSMessageAnswer(wsMessageAnswer);
				if (result == null) result = caseWSMessage(wsMessageAnswer);
				if (result == null) result = caseXmlAnswer(wsMessageAnswer);
				if (result == null) result = caseXmlContainer(wsMessageAnswer);
				if (result == null) result = caseIXmlAnswer(wsMessageAnswer);
				if (result == null) result = caseIXmlContainer(wsMessageAnswer);
				if (result == null) result = caseIAttachmentContainer(wsMessageAnswer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				XmlElement xmlElement = (XmlElement)theEObject;
				// Xml Element and Text Node Element both fall back to caseTreeElement, so one
				// override there covers every tree node that lacks a more specific handler.
				Object result = caseXmlElement(xmlElement);
				if (result == null) result = caseTreeElement(xmlElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				WSMessageCall wsMessageCall = (WSMessageCall)theEObject;
				// The same rule holds for calls. caseWSMessage runs ahead of caseXmlCall, and
				// caseXmlContainer runs ahead of caseIXmlCall, so moving a line changes which
				// non-null result is returned.
				Object result = caseWSMessageCall(wsMessageCall);
				if (result == null) result = caseWSMessage(wsMessageCall);
				if (result == null) result = caseXmlCall(wsMessageCall);
				if (result == null) result = caseXmlContainer(wsMessageCall);
				if (result == null) result = caseIXmlCall(wsMessageCall);
				if (result == null) result = caseIXmlContainer(wsMessageCall);
				if (result == null) result = caseIAttachmentContainer(wsMessageCall);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				RPTWebServiceConfiguration rptWebServiceConfiguration = (RPTWebServiceConfiguration)theEObject;
				// Configuration, store and WSDL container classes have no supertype cases. Their
				// own case method and defaultCase are the only two steps.
				Object result = caseRPTWebServiceConfiguration(rptWebServiceConfiguration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				ISoapContainer iSoapContainer = (ISoapContainer)theEObject;
				Object result = caseISoapContainer(iSoapContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				WSSimpleAnswer wsSimpleAnswer = (WSSimpleAnswer)theEObject;
				Object result = caseWSSimpleAnswer(wsSimpleAnswer);
				// This chain goes from XmlAnswer to its interfaces and never reaches caseWSMessage
				// or caseXmlContainer, so overrides of those are not consulted for a WS Simple
				// Answer.
				if (result == null) result = caseXmlAnswer(wsSimpleAnswer);
				if (result == null) result = caseIXmlAnswer(wsSimpleAnswer);
				if (result == null) result = caseIXmlContainer(wsSimpleAnswer);
				if (result == null) result = caseIAttachmentContainer(wsSimpleAnswer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer)theEObject;
				Object result = caseWSDLInformationContainer(wsdlInformationContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				WSDLStore wsdlStore = (WSDLStore)theEObject;
				Object result = caseWSDLStore(wsdlStore);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				IXmlContainer iXmlContainer = (IXmlContainer)theEObject;
				Object result = caseIXmlContainer(iXmlContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				IXmlAnswer iXmlAnswer = (IXmlAnswer)theEObject;
				Object result = caseIXmlAnswer(iXmlAnswer);
				if (result == null) result = caseIXmlContainer(iXmlAnswer);
				if (result == null) result = caseIAttachmentContainer(iXmlAnswer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				IXmlCall iXmlCall = (IXmlCall)theEObject;
				Object result = caseIXmlCall(iXmlCall);
				if (result == null) result = caseIXmlContainer(iXmlCall);
				if (result == null) result = caseIAttachmentContainer(iXmlCall);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				XmlCall xmlCall = (XmlCall)theEObject;
				Object result = caseXmlCall(xmlCall);
				// Xml Call and Xml Answer differ only in which IXml interface they try first. Both
				// then end with caseIXmlContainer followed by caseIAttachmentContainer.
				if (result == null) result = caseIXmlCall(xmlCall);
				if (result == null) result = caseIXmlContainer(xmlCall);
				if (result == null) result = caseIAttachmentContainer(xmlCall);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				XmlContainer xmlContainer = (XmlContainer)theEObject;
				Object result = caseXmlContainer(xmlContainer);
				if (result == null) result = caseIXmlContainer(xmlContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				XmlAnswer xmlAnswer = (XmlAnswer)theEObject;
				Object result = caseXmlAnswer(xmlAnswer);
				if (result == null) result = caseIXmlAnswer(xmlAnswer);
				if (result == null) result = caseIXmlContainer(xmlAnswer);
				if (result == null) result = caseIAttachmentContainer(xmlAnswer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				IAttachmentContainer iAttachmentContainer = (IAttachmentContainer)theEObject;
				Object result = caseIAttachmentContainer(iAttachmentContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				TextNodeElement textNodeElement = (TextNodeElement)theEObject;
				Object result = caseTextNodeElement(textNodeElement);
				if (result == null) result = caseTreeElement(textNodeElement);
				// caseIElementReferencable takes a type from another package, yet a Text Node
				// Element still reaches it. It comes after caseTreeElement and before
				// caseIRegularExpression, so a tree element override hides both.
				if (result == null) result = caseIElementReferencable(textNodeElement);
				if (result == null) result = caseIRegularExpression(textNodeElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				IRegularExpression iRegularExpression = (IRegularExpression)theEObject;
				Object result = caseIRegularExpression(iRegularExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				WsdlWebServiceInformation wsdlWebServiceInformation = (WsdlWebServiceInformation)theEObject;
				Object result = caseWsdlWebServiceInformation(wsdlWebServiceInformation);
				// For Wsdl Web Service Information the message kind interface is asked before the
				// SOAP container interface. A non-null result from caseIMessageKindInformation
				// means caseISoapContainer is not called.
				if (result == null) result = caseIMessageKindInformation(wsdlWebServiceInformation);
				if (result == null) result = caseISoapContainer(wsdlWebServiceInformation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				XmlWebServiceInformation xmlWebServiceInformation = (XmlWebServiceInformation)theEObject;
				// Xml Web Service Information is not tried as a SOAP container, so
				// caseISoapContainer never sees it, unlike the WSDL variant above.
				Object result = caseXmlWebServiceInformation(xmlWebServiceInformation);
				if (result == null) result = caseIMessageKindInformation(xmlWebServiceInformation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				IMessageKindInformation iMessageKindInformation = (IMessageKindInformation)theEObject;
				Object result = caseIMessageKindInformation(iMessageKindInformation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				MessageKind messageKind = (MessageKind)theEObject;
				Object result = caseMessageKind(messageKind);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An ID that matches no listed class is not treated as an error; the object simply
			// gets the default result.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tree Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tree Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseTreeElement(TreeElement object) {
		// Returning null lets the chain continue to the next, more general case. Any non-null
		// value, including one from a subclass override, stops it.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WS Message</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WS Message</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSMessage(WSMessage object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WS Message Answer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WS Message Answer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSMessageAnswer(WSMessageAnswer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Xml Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Xml Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseXmlElement(XmlElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WS Message Call</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WS Message Call</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSMessageCall(WSMessageCall object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>RPT Web Service Configuration</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>RPT Web Service Configuration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseRPTWebServiceConfiguration(RPTWebServiceConfiguration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>ISoap Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>ISoap Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseISoapContainer(ISoapContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WS Simple Answer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WS Simple Answer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSSimpleAnswer(WSSimpleAnswer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WSDL Information Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WSDL Information Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSDLInformationContainer(WSDLInformationContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>WSDL Store</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>WSDL Store</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWSDLStore(WSDLStore object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IXml Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IXml Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIXmlContainer(IXmlContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IXml Answer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IXml Answer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIXmlAnswer(IXmlAnswer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IXml Call</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IXml Call</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIXmlCall(IXmlCall object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Xml Call</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Xml Call</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseXmlCall(XmlCall object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Xml Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Xml Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseXmlContainer(XmlContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Xml Answer</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Xml Answer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseXmlAnswer(XmlAnswer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IAttachment Container</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IAttachment Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIAttachmentContainer(IAttachmentContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Text Node Element</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Text Node Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseTextNodeElement(TextNodeElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IRegular Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IRegular Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIRegularExpression(IRegularExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Wsdl Web Service Information</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Wsdl Web Service Information</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseWsdlWebServiceInformation(WsdlWebServiceInformation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Xml Web Service Information</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Xml Web Service Information</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseXmlWebServiceInformation(XmlWebServiceInformation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IMessage Kind Information</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IMessage Kind Information</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIMessageKindInformation(IMessageKindInformation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Message Kind</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Message Kind</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseMessageKind(MessageKind object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IElement Referencable</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IElement Referencable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public Object caseIElementReferencable(IElementReferencable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public Object defaultCase(EObject object) {
		// This is the result of doSwitch whenever no case handled the object. With this body that
		// result is null, so callers must allow for it.
		return null;
	}

} //DatamodelSwitch
