package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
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
 * An implementation of the model object '<em><b>Key Configuration</b></em>': a key store file of the workspace (resource proxy) and its password.
 * <!-- end-user-doc -->
 * @generated
 */
public class KeyConfigurationImpl extends EObjectImpl implements KeyConfiguration {
	protected static final String PASS_WORD_EDEFAULT = null;

	protected String passWord = PASS_WORD_EDEFAULT;

	protected ResourceProxy resourceProxy = null;

	protected KeyConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.KEY_CONFIGURATION;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String newPassWord) {
		String oldPassWord = passWord;
		passWord = newPassWord;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_CONFIGURATION__PASS_WORD, oldPassWord, passWord));
	}

	public ResourceProxy getResourceProxy() {
		return resourceProxy;
	}

	public NotificationChain basicSetResourceProxy(ResourceProxy newResourceProxy, NotificationChain msgs) {
		ResourceProxy oldResourceProxy = resourceProxy;
		resourceProxy = newResourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY, oldResourceProxy, newResourceProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setResourceProxy(ResourceProxy newResourceProxy) {
		if (newResourceProxy != resourceProxy) {
			NotificationChain msgs = null;
			if (resourceProxy != null)
				msgs = ((InternalEObject)resourceProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY, null, msgs);
			if (newResourceProxy != null)
				msgs = ((InternalEObject)newResourceProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY, null, msgs);
			msgs = basicSetResourceProxy(newResourceProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY, newResourceProxy, newResourceProxy));
	}

	/**
	 * The key store's bytes: those of the file that the resource proxy stands for (null when there is
	 * none, or it can't be read).
	 * @generated NOT
	 */
	public InputStream getInputStream() {
		if (getResourceProxy() == null || ResourceProxyResolverAccess.getResourceResolver() == null)
			return null;
		File file = ResourceProxyResolverAccess.getResourceResolver().getFile(getResourceProxy());
		try {
			return file == null ? null : new FileInputStream(file);
		} catch (IOException e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return null;
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY:
				return basicSetResourceProxy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case SecurityPackage.KEY_CONFIGURATION__PASS_WORD:
				return getPassWord();
			case SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY:
				return getResourceProxy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case SecurityPackage.KEY_CONFIGURATION__PASS_WORD:
				setPassWord((String)newValue);
				return;
			case SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY:
				setResourceProxy((ResourceProxy)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEY_CONFIGURATION__PASS_WORD:
				setPassWord(PASS_WORD_EDEFAULT);
				return;
			case SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY:
				setResourceProxy((ResourceProxy)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEY_CONFIGURATION__PASS_WORD:
				return PASS_WORD_EDEFAULT == null ? passWord != null : !PASS_WORD_EDEFAULT.equals(passWord);
			case SecurityPackage.KEY_CONFIGURATION__RESOURCE_PROXY:
				return resourceProxy != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (passWord: ");
		result.append(passWord);
		result.append(')');
		return result.toString();
	}

} //KeyConfigurationImpl

