package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mime Content</b></em>': the content of an attachment, held in the model (raw content) or in a file of the workspace (resource proxy), and its transfer encoding.
 * <!-- end-user-doc -->
 * @generated
 */
public class MimeContentImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeContent {
	protected static final String ENCODING_TYPE_EDEFAULT = null;

	protected String encodingType = ENCODING_TYPE_EDEFAULT;

	protected RawContent rawContent = null;

	protected ResourceProxy resourceProxy = null;

	public MimeContentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return MimePackage.Literals.MIME_CONTENT;
	}

	public String getEncodingType() {
		return encodingType;
	}

	public void setEncodingType(String newEncodingType) {
		String oldEncodingType = encodingType;
		encodingType = newEncodingType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_CONTENT__ENCODING_TYPE, oldEncodingType, encodingType));
	}

	public RawContent getRawContent() {
		return rawContent;
	}

	public NotificationChain basicSetRawContent(RawContent newRawContent, NotificationChain msgs) {
		RawContent oldRawContent = rawContent;
		rawContent = newRawContent;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MimePackage.MIME_CONTENT__RAW_CONTENT, oldRawContent, newRawContent);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setRawContent(RawContent newRawContent) {
		if (newRawContent != rawContent) {
			NotificationChain msgs = null;
			if (rawContent != null)
				msgs = ((InternalEObject)rawContent).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_CONTENT__RAW_CONTENT, null, msgs);
			if (newRawContent != null)
				msgs = ((InternalEObject)newRawContent).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_CONTENT__RAW_CONTENT, null, msgs);
			msgs = basicSetRawContent(newRawContent, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_CONTENT__RAW_CONTENT, newRawContent, newRawContent));
	}

	public ResourceProxy getResourceProxy() {
		return resourceProxy;
	}

	public NotificationChain basicSetResourceProxy(ResourceProxy newResourceProxy, NotificationChain msgs) {
		ResourceProxy oldResourceProxy = resourceProxy;
		resourceProxy = newResourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, MimePackage.MIME_CONTENT__RESOURCE_PROXY, oldResourceProxy, newResourceProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setResourceProxy(ResourceProxy newResourceProxy) {
		if (newResourceProxy != resourceProxy) {
			NotificationChain msgs = null;
			if (resourceProxy != null)
				msgs = ((InternalEObject)resourceProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_CONTENT__RESOURCE_PROXY, null, msgs);
			if (newResourceProxy != null)
				msgs = ((InternalEObject)newResourceProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - MimePackage.MIME_CONTENT__RESOURCE_PROXY, null, msgs);
			msgs = basicSetResourceProxy(newResourceProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, MimePackage.MIME_CONTENT__RESOURCE_PROXY, newResourceProxy, newResourceProxy));
	}

	/**
	 * The content's bytes: the raw content's, else those of the file that the resource proxy stands for
	 * (null when there is neither, or the file can't be read).
	 * @generated NOT
	 */
	public InputStream getInputStream() {
		return getInputStream(getRawContent(), getResourceProxy());
	}

	/** The raw bytes of an attachment's content when it has them, else its resource's file; null for neither. */
	static InputStream getInputStream(RawContent raw, ResourceProxy proxy) {
		if (raw != null)
			return raw.getInputStream();
		if (proxy == null || ResourceProxyResolverAccess.getResourceResolver() == null)
			return null;
		File file = ResourceProxyResolverAccess.getResourceResolver().getFile(proxy);
		try {
			return file == null ? null : new FileInputStream(file);
		} catch (IOException e) {
			LoggingUtil.INSTANCE.error(MimeContentImpl.class, e);
			return null;
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case MimePackage.MIME_CONTENT__RAW_CONTENT:
				return basicSetRawContent(null, msgs);
			case MimePackage.MIME_CONTENT__RESOURCE_PROXY:
				return basicSetResourceProxy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case MimePackage.MIME_CONTENT__ENCODING_TYPE:
				return getEncodingType();
			case MimePackage.MIME_CONTENT__RAW_CONTENT:
				return getRawContent();
			case MimePackage.MIME_CONTENT__RESOURCE_PROXY:
				return getResourceProxy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case MimePackage.MIME_CONTENT__ENCODING_TYPE:
				setEncodingType((String)newValue);
				return;
			case MimePackage.MIME_CONTENT__RAW_CONTENT:
				setRawContent((RawContent)newValue);
				return;
			case MimePackage.MIME_CONTENT__RESOURCE_PROXY:
				setResourceProxy((ResourceProxy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case MimePackage.MIME_CONTENT__ENCODING_TYPE:
				setEncodingType(ENCODING_TYPE_EDEFAULT);
				return;
			case MimePackage.MIME_CONTENT__RAW_CONTENT:
				setRawContent((RawContent)null);
				return;
			case MimePackage.MIME_CONTENT__RESOURCE_PROXY:
				setResourceProxy((ResourceProxy)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case MimePackage.MIME_CONTENT__ENCODING_TYPE:
				return ENCODING_TYPE_EDEFAULT == null ? encodingType != null : !ENCODING_TYPE_EDEFAULT.equals(encodingType);
			case MimePackage.MIME_CONTENT__RAW_CONTENT:
				return rawContent != null;
			case MimePackage.MIME_CONTENT__RESOURCE_PROXY:
				return resourceProxy != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (encodingType: ");
		result.append(encodingType);
		result.append(')');
		return result.toString();
	}

} //MimeContentImpl

