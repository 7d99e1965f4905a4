/*
 * Dispatches an EMF object to a type-specific handler for the classes of DatamodelPackage and
 * returns whatever that handler yields. doSwitch(EObject) takes the object's EClass; if the class
 * belongs to the package, its classifier ID selects a branch, otherwise the first supertype is
 * tried in turn. Each branch calls the handler for the exact type, then the handlers for its
 * supertypes in a fixed order, and stops at the first non-null result, ending with defaultCase.
 * Every handler here returns null, so a subclass overrides only the ones it needs. The package
 * reference is a static field shared by all instances.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleSoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.WsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class DatamodelSwitch {
	/**
	 * Shared by every instance. doSwitch(EClass, EObject) compares a class's container with it by
	 * identity to decide whether the classifier ID can be used directly.
	 */
	protected static DatamodelPackage modelPackage;

	/**
	 * Sets the shared package only on the first construction, while it is still null; later
	 * instances reuse the same reference.
	 */
	public DatamodelSwitch() {
		if (modelPackage == null) {
			modelPackage = DatamodelPackage.eINSTANCE;
		}
	}

	/**
	 * Entry point. A null object throws NullPointerException because eClass() is called on it. The
	 * result is null unless an overridden handler or defaultCase returns a value.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Climbs the class hierarchy until it reaches a class owned by modelPackage. Only the first
	 * supertype is followed at each step, so an ancestor reachable only through a later supertype
	 * is never reached. A class with no supertypes ends in defaultCase.
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(
					(EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * The cast in each branch relies on the ID having come from the object's own class or from an
	 * ancestor in this package. Each branch tries handlers from most to least specific and returns
	 * the first non-null value, so later handlers run only while earlier ones return null.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			TreeElement treeElement = (TreeElement) theEObject;
			Object result = caseTreeElement(treeElement);
			if (result == null)
				result = caseIElementReferencable(treeElement);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			Message message = (Message) theEObject;
			Object result = caseMessage(message);
			if (result == null)
				result = caseSimpleSoapContainer(message);
			if (result == null)
				result = caseISoapContainer(message);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// Example: for a MessageAnswer, suppose a subclass overrides only caseMessage to return a
		// value. caseMessageAnswer gives null, caseMessage gives the value, and caseISoapAnswer,
		// caseSimpleSoapContainer and caseISoapContainer are never called.
		case 2: {
			MessageAnswer messageAnswer = (MessageAnswer) theEObject;
			Object result = caseMessageAnswer(messageAnswer);
			if (result == null)
				result = caseMessage(messageAnswer);
			if (result == null)
				result = caseISoapAnswer(messageAnswer);
			if (result == null)
				result = caseSimpleSoapContainer(messageAnswer);
			if (result == null)
				result = caseISoapContainer(messageAnswer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			XmlElement xmlElement = (XmlElement) theEObject;
			Object result = caseXmlElement(xmlElement);
			if (result == null)
				result = caseTreeElement(xmlElement);
			if (result == null)
				result = caseIElementReferencable(xmlElement);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			Envelope envelope = (Envelope) theEObject;
			Object result = caseEnvelope(envelope);
			if (result == null)
				result = caseXmlElement(envelope);
			if (result == null)
				result = caseTreeElement(envelope);
			if (result == null)
				result = caseIElementReferencable(envelope);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			MessageCall messageCall = (MessageCall) theEObject;
			Object result = caseMessageCall(messageCall);
			if (result == null)
				result = caseMessage(messageCall);
			if (result == null)
				result = caseSimpleSoapContainer(messageCall);
			if (result == null)
				result = caseISoapContainer(messageCall);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			Body body = (Body) theEObject;
			Object result = caseBody(body);
			if (result == null)
				result = caseXmlElement(body);
			if (result == null)
				result = caseTreeElement(body);
			if (result == null)
				result = caseIElementReferencable(body);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// The WsdlLink, RPTWebServiceConfiguration, ISoapContainer, WSDLInformationContainer and
		// WSDLStore branches have no supertype handlers, so a null from their own handler goes
		// straight to defaultCase.
		case 7: {
			WsdlLink wsdlLink = (WsdlLink) theEObject;
			Object result = caseWsdlLink(wsdlLink);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			SimpleWsdlLink simpleWsdlLink = (SimpleWsdlLink) theEObject;
			Object result = caseSimpleWsdlLink(simpleWsdlLink);
			if (result == null)
				result = caseWsdlLink(simpleWsdlLink);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			RPTWebServiceConfiguration rptWebServiceConfiguration = (RPTWebServiceConfiguration) theEObject;
			Object result = caseRPTWebServiceConfiguration(rptWebServiceConfiguration);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			ISoapContainer iSoapContainer = (ISoapContainer) theEObject;
			Object result = caseISoapContainer(iSoapContainer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			ISoapAnswer iSoapAnswer = (ISoapAnswer) theEObject;
			Object result = caseISoapAnswer(iSoapAnswer);
			if (result == null)
				result = caseISoapContainer(iSoapAnswer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			SimpleAnswer simpleAnswer = (SimpleAnswer) theEObject;
			Object result = caseSimpleAnswer(simpleAnswer);
			if (result == null)
				result = caseSimpleSoapContainer(simpleAnswer);
			if (result == null)
				result = caseISoapAnswer(simpleAnswer);
			if (result == null)
				result = caseISoapContainer(simpleAnswer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			SimpleSoapContainer simpleSoapContainer = (SimpleSoapContainer) theEObject;
			Object result = caseSimpleSoapContainer(simpleSoapContainer);
			if (result == null)
				result = caseISoapContainer(simpleSoapContainer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer) theEObject;
			Object result = caseWSDLInformationContainer(wsdlInformationContainer);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 15: {
			WSDLStore wsdlStore = (WSDLStore) theEObject;
			Object result = caseWSDLStore(wsdlStore);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		// IDs outside 0 to 15 skip every typed handler.
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Each case method returns null here, which tells doSwitch to try the next, more general
	 * handler. Override one to return a non-null value and the chain stops there.
	 */
	public Object caseTreeElement(TreeElement object) {
		return null;
	}

	public Object caseMessage(Message object) {
		return null;
	}

	public Object caseMessageAnswer(MessageAnswer object) {
		return null;
	}

	public Object caseXmlElement(XmlElement object) {
		return null;
	}

	public Object caseEnvelope(Envelope object) {
		return null;
	}

	public Object caseMessageCall(MessageCall object) {
		return null;
	}

	public Object caseBody(Body object) {
		return null;
	}

	public Object caseWsdlLink(WsdlLink object) {
		return null;
	}

	public Object caseSimpleWsdlLink(SimpleWsdlLink object) {
		return null;
	}

	public Object caseRPTWebServiceConfiguration(
			RPTWebServiceConfiguration object) {
		return null;
	}

	public Object caseISoapContainer(ISoapContainer object) {
		return null;
	}

	public Object caseISoapAnswer(ISoapAnswer object) {
		return null;
	}

	public Object caseSimpleAnswer(SimpleAnswer object) {
		return null;
	}

	public Object caseSimpleSoapContainer(SimpleSoapContainer object) {
		return null;
	}

	public Object caseWSDLInformationContainer(WSDLInformationContainer object) {
		return null;
	}

	public Object caseWSDLStore(WSDLStore object) {
		return null;
	}

	/**
	 * Reached from the TreeElement, XmlElement, Envelope and Body branches as the last typed
	 * handler before defaultCase.
	 */
	public Object caseIElementReferencable(IElementReferencable object) {
		return null;
	}

	/**
	 * Final fallback for every chain and for classes outside the package that have no supertypes.
	 * Returning null here makes doSwitch return null.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}
}
