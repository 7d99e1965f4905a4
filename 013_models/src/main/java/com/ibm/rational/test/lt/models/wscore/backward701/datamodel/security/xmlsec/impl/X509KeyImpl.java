/*
 * Holds the 7.0.1 model's reference to a key-store key as three strings: a name, a password and a
 * key-store alias, each null until set. Each setter stores the new value and, only when a listener
 * needs it, sends a SET notification with the feature number (0 name, 1 password, 2 alias) and the
 * old and new values. eGet, eSet, eUnset and eIsSet switch on those same numbers and pass any
 * other number to EObjectImpl, so the numbers in the setters and the switches must stay in step.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>X509 Key</b></em>' of the 7.0.1 model: a key of a
 * key store, by its alias and password.
 */
public class X509KeyImpl extends EObjectImpl implements X509Key {

	/**
	 * All three defaults are null, so a feature that was never set reads as null and eUnset puts
	 * the field back to null.
	 */
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String PASS_WORD_EDEFAULT = null;

	protected String passWord = PASS_WORD_EDEFAULT;

	protected static final String KEY_STORE_ALIAS_NAME_EDEFAULT = null;

	protected String keyStoreAliasName = KEY_STORE_ALIAS_NAME_EDEFAULT;

	protected X509KeyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.X509_KEY;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// The old value is saved before the assignment so the notification can report both values;
		// with no listeners, no notification object is built.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String newPassWord) {
		String oldPassWord = passWord;
		passWord = newPassWord;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPassWord, passWord));
	}

	public String getKeyStoreAliasName() {
		return keyStoreAliasName;
	}

	public void setKeyStoreAliasName(String newKeyStoreAliasName) {
		String oldKeyStoreAliasName = keyStoreAliasName;
		keyStoreAliasName = newKeyStoreAliasName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldKeyStoreAliasName, keyStoreAliasName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getPassWord();
			case 2:
				return getKeyStoreAliasName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// The cast expects a String; a value of any other type throws ClassCastException
				// before the field changes.
				setName((String)newValue);
				return;
			case 1:
				setPassWord((String)newValue);
				return;
			case 2:
				setKeyStoreAliasName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setPassWord(PASS_WORD_EDEFAULT);
				return;
			case 2:
				// Unsetting goes through the setter, so listeners receive a SET back to null
				// rather than an UNSET notification.
				setKeyStoreAliasName(KEY_STORE_ALIAS_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// With a null default the test is just name != null, so an empty string counts as
				// set.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return PASS_WORD_EDEFAULT == null ? passWord != null : !PASS_WORD_EDEFAULT.equals(passWord);
			case 2:
				return KEY_STORE_ALIAS_NAME_EDEFAULT == null ? keyStoreAliasName != null : !KEY_STORE_ALIAS_NAME_EDEFAULT.equals(keyStoreAliasName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// An unresolved proxy shows only the superclass text, without its field values.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", passWord: ");
		result.append(passWord);
		result.append(", keyStoreAliasName: ");
		result.append(keyStoreAliasName);
		result.append(')');
		return result.toString();
	}

} //X509KeyImpl
