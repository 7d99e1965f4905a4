package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see JmsPackage
 * @generated
 */
public class JmsSwitch {
	protected static JmsPackage modelPackage;

	public JmsSwitch() {
		if (modelPackage == null) {
			modelPackage = JmsPackage.eINSTANCE;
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
			case JmsPackage.JMS_PROTOCOL_CONFIGURATION: {
				JMSProtocolConfiguration jmsProtocolConfiguration = (JMSProtocolConfiguration)theEObject;
				Object result = caseJMSProtocolConfiguration(jmsProtocolConfiguration);
				if (result == null) result = caseProtocolConfiguration(jmsProtocolConfiguration);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case JmsPackage.JMS_PROTOCOL: {
				JMSProtocol jmsProtocol = (JMSProtocol)theEObject;
				Object result = caseJMSProtocol(jmsProtocol);
				if (result == null) result = caseProtocol(jmsProtocol);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case JmsPackage.JMS_PROTOCOL_ALIAS: {
				JMSProtocolAlias jmsProtocolAlias = (JMSProtocolAlias)theEObject;
				Object result = caseJMSProtocolAlias(jmsProtocolAlias);
				if (result == null) result = caseProtocolConfigurationAlias(jmsProtocolAlias);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>JMSProtocolConfiguration</em>'; null here. @generated */
	public Object caseJMSProtocolConfiguration(JMSProtocolConfiguration object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>ProtocolConfiguration</em>'; null here. @generated */
	public Object caseProtocolConfiguration(ProtocolConfiguration object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>JMSProtocol</em>'; null here. @generated */
	public Object caseJMSProtocol(JMSProtocol object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>Protocol</em>'; null here. @generated */
	public Object caseProtocol(Protocol object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>JMSProtocolAlias</em>'; null here. @generated */
	public Object caseJMSProtocolAlias(JMSProtocolAlias object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>ProtocolConfigurationAlias</em>'; null here. @generated */
	public Object caseProtocolConfigurationAlias(ProtocolConfigurationAlias object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //JmsSwitch

