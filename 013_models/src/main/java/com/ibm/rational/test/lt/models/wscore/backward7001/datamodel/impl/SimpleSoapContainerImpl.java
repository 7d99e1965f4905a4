package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleSoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.WsdlLink;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Simple Soap Container</b></em>' of the 7.0.0.1
 * model: a SOAP message's link to its WSDL port and its attachments.
 */
public class SimpleSoapContainerImpl extends EObjectImpl implements SimpleSoapContainer {

	protected WsdlLink wsdlLink = null;

	protected Attachments attachments = null;

	protected SimpleSoapContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SIMPLE_SOAP_CONTAINER;
	}

	public WsdlLink getWsdlLink() {
		return wsdlLink;
	}

	public NotificationChain basicSetWsdlLink(WsdlLink newWsdlLink, NotificationChain msgs) {
		WsdlLink oldWsdlLink = wsdlLink;
		wsdlLink = newWsdlLink;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK, oldWsdlLink, newWsdlLink);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setWsdlLink(WsdlLink newWsdlLink) {
		if (newWsdlLink != wsdlLink) {
			NotificationChain msgs = null;
			if (wsdlLink != null)
				msgs = ((InternalEObject)wsdlLink).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK, null, msgs);
			if (newWsdlLink != null)
				msgs = ((InternalEObject)newWsdlLink).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK, null, msgs);
			msgs = basicSetWsdlLink(newWsdlLink, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK, newWsdlLink, newWsdlLink));
	}

	public Attachments getAttachments() {
		return attachments;
	}

	public NotificationChain basicSetAttachments(Attachments newAttachments, NotificationChain msgs) {
		Attachments oldAttachments = attachments;
		attachments = newAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS, oldAttachments, newAttachments);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setAttachments(Attachments newAttachments) {
		if (newAttachments != attachments) {
			NotificationChain msgs = null;
			if (attachments != null)
				msgs = ((InternalEObject)attachments).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS, null, msgs);
			if (newAttachments != null)
				msgs = ((InternalEObject)newAttachments).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS, null, msgs);
			msgs = basicSetAttachments(newAttachments, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS, newAttachments, newAttachments));
	}

	/**
	 * @generated NOT
	 */
	public String getSoapAsString(WSDLStore store) {
		return getStrValueForSoap();
	}

	/**
	 * The SOAP text of the message; this model keeps none of its own, its messages being converted
	 * to the current model (BackwardCompatibility7001_AND_701) before they are sent or shown.
	 * @generated NOT
	 */
	protected String getStrValueForSoap() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK:
				return basicSetWsdlLink(null, msgs);
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS:
				return basicSetAttachments(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK:
				return getWsdlLink();
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS:
				return getAttachments();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK:
				setWsdlLink((WsdlLink)newValue);
				return;
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS:
				setAttachments((Attachments)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK:
				setWsdlLink((WsdlLink)null);
				return;
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS:
				setAttachments((Attachments)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__WSDL_LINK:
				return wsdlLink != null;
			case DatamodelPackage.SIMPLE_SOAP_CONTAINER__ATTACHMENTS:
				return attachments != null;
		}
		return super.eIsSet(featureID);
	}

} //SimpleSoapContainerImpl
