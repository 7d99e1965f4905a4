/*
 * A message answer that adds a lazily created containment list of SimpleProperty objects as
 * feature ID 3. It maps that feature onto feature ID 2 of the ISoapAnswer view, so generic EMF
 * access under either numbering reaches the same list. Its SOAP text comes straight from the
 * inherited string value, while the security algorithm and the raw transport string are not
 * supported and throw.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;



public class MessageAnswerImpl extends MessageImpl implements MessageAnswer {
	

	protected EList simpleProperty = null;


	protected MessageAnswerImpl() {
		super();
	}


	
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MESSAGE_ANSWER;
	}


	
	/**
	 * Created on first access with this object as owner and feature ID 3, so added properties
	 * become contained by this answer.
	 */
	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 3);
		}
		return simpleProperty;
	}


	
	/**
	 * Called when a contained property is detached elsewhere; removes it from the list without
	 * sending inverse updates back.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3 :
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}


	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3 : return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	/**
	 * Replaces the whole list: clears it, then adds every element of the given collection.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3 : {
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
			}
		}
		super.eSet(featureID, newValue);
	}


	public void eUnset(int featureID) {
		switch (featureID) {
			case 3 :
				getSimpleProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}


	/**
	 * An empty list counts as unset, the same as a list that was never created.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3 :
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}


	/**
	 * Translates this class's feature 3 to ISoapAnswer's feature 2; any other feature asked about
	 * for that interface yields -1, meaning it has no counterpart there.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == ISoapAnswer.class) {
			switch (derivedFeatureID) {
				case 3 : return 2;
				default : return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}


	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == ISoapAnswer.class) {
			switch (baseFeatureID) {
				case 2 : return 3;
				default : return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}


	/**
	 * Both arguments are ignored; no keystore or WSDL lookup takes place.
	 */
	public String getSoapAsString(KeystoreManager keystoreManager, WSDLStore wsdlstore) {
		return getStrValueForSoap();
	}


	public SecurityAlgorithm getSecurityAlgorithm(WsdlPort op, WSDLStore wsdlstore) {
		throw new UnsupportedOperationException();
	}


	public String getRawStringReceivedFromTransport() {
		throw new UnsupportedOperationException();
	}
}
