package com.ibm.rational.test.lt.models.wscore.utils.impl;

import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Raw Content</b></em>': bytes (an attachment's) kept in
 * the model as their Base64 text.
 * <!-- end-user-doc -->
 * @generated
 */
public class RawContentImpl extends EObjectImpl implements RawContent {
	protected static final String CONTENT_EDEFAULT = null;

	protected String content = CONTENT_EDEFAULT;

	protected RawContentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UtilsPackage.Literals.RAW_CONTENT;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String newContent) {
		String oldContent = content;
		content = newContent;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UtilsPackage.RAW_CONTENT__CONTENT, oldContent, content));
	}

	/**
	 * Keeps the bytes as their Base64 text.
	 * @generated NOT
	 */
	public void setStringContent(byte[] stringContent) {
		setContent(Base64Util.getStringContent(stringContent));
	}

	/**
	 * The bytes that the Base64 text holds.
	 * @generated NOT
	 */
	public byte[] getStringContent() {
		return getContent() == null ? new byte[0] : Base64Util.decodeBase64StringContent(getContent());
	}

	/**
	 * A stream of the bytes.
	 * @generated NOT
	 */
	public InputStream getInputStream() {
		return new ByteArrayInputStream(getStringContent());
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UtilsPackage.RAW_CONTENT__CONTENT:
				return getContent();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UtilsPackage.RAW_CONTENT__CONTENT:
				setContent((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UtilsPackage.RAW_CONTENT__CONTENT:
				setContent(CONTENT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UtilsPackage.RAW_CONTENT__CONTENT:
				return CONTENT_EDEFAULT == null ? content != null : !CONTENT_EDEFAULT.equals(content);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (content: ");
		result.append(content);
		result.append(')');
		return result.toString();
	}

} //RawContentImpl
