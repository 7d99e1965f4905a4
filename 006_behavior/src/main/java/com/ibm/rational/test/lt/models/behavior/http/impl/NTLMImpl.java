package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>NTLM</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getNegotiateDomainName <em>Negotiate Domain Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getNegotiateHostName <em>Negotiate Host Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateDomainName <em>Authenticate Domain Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateHostName <em>Authenticate Host Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateUserName <em>Authenticate User Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticatePassword <em>Authenticate Password</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getCharset <em>Charset</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class NTLMImpl extends ConnectionAuthenticationImpl implements NTLM {
	/**
	 * The default value of the '{@link #getNegotiateDomainName() <em>Negotiate Domain Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNegotiateDomainName()
	 * @generated
	 * @ordered
	 */
  protected static final String NEGOTIATE_DOMAIN_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNegotiateDomainName() <em>Negotiate Domain Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNegotiateDomainName()
	 * @generated
	 * @ordered
	 */
  protected String negotiateDomainName = NEGOTIATE_DOMAIN_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getNegotiateHostName() <em>Negotiate Host Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNegotiateHostName()
	 * @generated
	 * @ordered
	 */
  protected static final String NEGOTIATE_HOST_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getNegotiateHostName() <em>Negotiate Host Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNegotiateHostName()
	 * @generated
	 * @ordered
	 */
  protected String negotiateHostName = NEGOTIATE_HOST_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuthenticateDomainName() <em>Authenticate Domain Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateDomainName()
	 * @generated
	 * @ordered
	 */
  protected static final String AUTHENTICATE_DOMAIN_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuthenticateDomainName() <em>Authenticate Domain Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateDomainName()
	 * @generated
	 * @ordered
	 */
  protected String authenticateDomainName = AUTHENTICATE_DOMAIN_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuthenticateHostName() <em>Authenticate Host Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateHostName()
	 * @generated
	 * @ordered
	 */
  protected static final String AUTHENTICATE_HOST_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuthenticateHostName() <em>Authenticate Host Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateHostName()
	 * @generated
	 * @ordered
	 */
  protected String authenticateHostName = AUTHENTICATE_HOST_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuthenticateUserName() <em>Authenticate User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateUserName()
	 * @generated
	 * @ordered
	 */
  protected static final String AUTHENTICATE_USER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuthenticateUserName() <em>Authenticate User Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticateUserName()
	 * @generated
	 * @ordered
	 */
  protected String authenticateUserName = AUTHENTICATE_USER_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getAuthenticatePassword() <em>Authenticate Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticatePassword()
	 * @generated
	 * @ordered
	 */
  protected static final String AUTHENTICATE_PASSWORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAuthenticatePassword() <em>Authenticate Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAuthenticatePassword()
	 * @generated
	 * @ordered
	 */
  protected String authenticatePassword = AUTHENTICATE_PASSWORD_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
  protected static final String CHARSET_EDEFAULT = "UTF-16LE"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCharset()
	 * @generated
	 * @ordered
	 */
  protected String charset = CHARSET_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  protected NTLMImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getNTLM();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getNegotiateDomainName() {
		return negotiateDomainName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNegotiateDomainName(String newNegotiateDomainName) {
		String oldNegotiateDomainName = negotiateDomainName;
		negotiateDomainName = newNegotiateDomainName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldNegotiateDomainName, negotiateDomainName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getNegotiateHostName() {
		return negotiateHostName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNegotiateHostName(String newNegotiateHostName) {
		String oldNegotiateHostName = negotiateHostName;
		negotiateHostName = newNegotiateHostName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldNegotiateHostName, negotiateHostName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAuthenticateDomainName() {
		return authenticateDomainName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthenticateDomainName(String newAuthenticateDomainName) {
		String oldAuthenticateDomainName = authenticateDomainName;
		authenticateDomainName = newAuthenticateDomainName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldAuthenticateDomainName, authenticateDomainName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAuthenticateHostName() {
		return authenticateHostName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthenticateHostName(String newAuthenticateHostName) {
		String oldAuthenticateHostName = authenticateHostName;
		authenticateHostName = newAuthenticateHostName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAuthenticateHostName, authenticateHostName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAuthenticateUserName() {
		return authenticateUserName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthenticateUserName(String newAuthenticateUserName) {
		String oldAuthenticateUserName = authenticateUserName;
		authenticateUserName = newAuthenticateUserName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldAuthenticateUserName, authenticateUserName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAuthenticatePassword() {
		return authenticatePassword;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAuthenticatePassword(String newAuthenticatePassword) {
		String oldAuthenticatePassword = authenticatePassword;
		authenticatePassword = newAuthenticatePassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldAuthenticatePassword, authenticatePassword));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
  public String getCharset() {
		return charset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
  public String getCharset(String scope) {
		return getCharset();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				case 1:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getSubstituters();
			case 1:
				return getDataSources();
			case 2:
				return getKeys();
			case 3:
				return getNegotiateDomainName();
			case 4:
				return getNegotiateHostName();
			case 5:
				return getAuthenticateDomainName();
			case 6:
				return getAuthenticateHostName();
			case 7:
				return getAuthenticateUserName();
			case 8:
				return getAuthenticatePassword();
			case 9:
				return getCharset();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getSubstituters().clear();
				getSubstituters().addAll((Collection)newValue);
				return;
			case 1:
				getDataSources().clear();
				getDataSources().addAll((Collection)newValue);
				return;
			case 2:
				setKeys((String)newValue);
				return;
			case 3:
				setNegotiateDomainName((String)newValue);
				return;
			case 4:
				setNegotiateHostName((String)newValue);
				return;
			case 5:
				setAuthenticateDomainName((String)newValue);
				return;
			case 6:
				setAuthenticateHostName((String)newValue);
				return;
			case 7:
				setAuthenticateUserName((String)newValue);
				return;
			case 8:
				setAuthenticatePassword((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getSubstituters().clear();
				return;
			case 1:
				getDataSources().clear();
				return;
			case 2:
				setKeys(KEYS_EDEFAULT);
				return;
			case 3:
				setNegotiateDomainName(NEGOTIATE_DOMAIN_NAME_EDEFAULT);
				return;
			case 4:
				setNegotiateHostName(NEGOTIATE_HOST_NAME_EDEFAULT);
				return;
			case 5:
				setAuthenticateDomainName(AUTHENTICATE_DOMAIN_NAME_EDEFAULT);
				return;
			case 6:
				setAuthenticateHostName(AUTHENTICATE_HOST_NAME_EDEFAULT);
				return;
			case 7:
				setAuthenticateUserName(AUTHENTICATE_USER_NAME_EDEFAULT);
				return;
			case 8:
				setAuthenticatePassword(AUTHENTICATE_PASSWORD_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return substituters != null && !substituters.isEmpty();
			case 1:
				return dataSources != null && !dataSources.isEmpty();
			case 2:
				return KEYS_EDEFAULT == null ? keys != null : !KEYS_EDEFAULT.equals(keys);
			case 3:
				return NEGOTIATE_DOMAIN_NAME_EDEFAULT == null ? negotiateDomainName != null : !NEGOTIATE_DOMAIN_NAME_EDEFAULT.equals(negotiateDomainName);
			case 4:
				return NEGOTIATE_HOST_NAME_EDEFAULT == null ? negotiateHostName != null : !NEGOTIATE_HOST_NAME_EDEFAULT.equals(negotiateHostName);
			case 5:
				return AUTHENTICATE_DOMAIN_NAME_EDEFAULT == null ? authenticateDomainName != null : !AUTHENTICATE_DOMAIN_NAME_EDEFAULT.equals(authenticateDomainName);
			case 6:
				return AUTHENTICATE_HOST_NAME_EDEFAULT == null ? authenticateHostName != null : !AUTHENTICATE_HOST_NAME_EDEFAULT.equals(authenticateHostName);
			case 7:
				return AUTHENTICATE_USER_NAME_EDEFAULT == null ? authenticateUserName != null : !AUTHENTICATE_USER_NAME_EDEFAULT.equals(authenticateUserName);
			case 8:
				return AUTHENTICATE_PASSWORD_EDEFAULT == null ? authenticatePassword != null : !AUTHENTICATE_PASSWORD_EDEFAULT.equals(authenticatePassword);
			case 9:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (negotiateDomainName: ");
		result.append(negotiateDomainName);
		result.append(", negotiateHostName: ");
		result.append(negotiateHostName);
		result.append(", authenticateDomainName: ");
		result.append(authenticateDomainName);
		result.append(", authenticateHostName: ");
		result.append(authenticateHostName);
		result.append(", authenticateUserName: ");
		result.append(authenticateUserName);
		result.append(", authenticatePassword: ");
		result.append(authenticatePassword);
		result.append(", charset: ");
		result.append(charset);
		result.append(')');
		return result.toString();
	}

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public String getAttributeValue(String aAttributeName) {

    if (aAttributeName.equals("ntlm_nego_domain")) {
      return getNegotiateDomainName();
    } else if (aAttributeName.equals("ntlm_nego_host")) {
      return getNegotiateHostName();
    } else if (aAttributeName.equals("ntlm_auth_domain")) {
      return getAuthenticateDomainName();
    } else if (aAttributeName.equals("ntlm_auth_host")) {
      return getAuthenticateHostName();
    } else if (aAttributeName.equals("ntlm_uname")) {
      return getAuthenticateUserName();
    } else if (aAttributeName.equals("ntlm_psw")) {
      return getAuthenticatePassword();
    }
    return null;
  }

} //NTLMImpl
