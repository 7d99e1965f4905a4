package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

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
	protected static final String NEGOTIATE_DOMAIN_NAME_EDEFAULT = "";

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
	protected static final String NEGOTIATE_HOST_NAME_EDEFAULT = "";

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
	protected static final String AUTHENTICATE_DOMAIN_NAME_EDEFAULT = "";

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
	protected static final String AUTHENTICATE_HOST_NAME_EDEFAULT = "";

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
	protected static final String AUTHENTICATE_USER_NAME_EDEFAULT = "";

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
	protected static final String AUTHENTICATE_PASSWORD_EDEFAULT = "";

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
	protected static final String CHARSET_EDEFAULT = "UTF-16LE";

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
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.NTLM;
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
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldNegotiateDomainName, negotiateDomainName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldNegotiateHostName, negotiateHostName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldAuthenticateDomainName, authenticateDomainName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldAuthenticateHostName, authenticateHostName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldAuthenticateUserName, authenticateUserName));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldAuthenticatePassword, authenticatePassword));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 7:
				return getNegotiateDomainName();
			case 8:
				return getNegotiateHostName();
			case 9:
				return getAuthenticateDomainName();
			case 10:
				return getAuthenticateHostName();
			case 11:
				return getAuthenticateUserName();
			case 12:
				return getAuthenticatePassword();
			case 13:
				return getCharset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 7:
				setNegotiateDomainName((String)newValue);
				return;
			case 8:
				setNegotiateHostName((String)newValue);
				return;
			case 9:
				setAuthenticateDomainName((String)newValue);
				return;
			case 10:
				setAuthenticateHostName((String)newValue);
				return;
			case 11:
				setAuthenticateUserName((String)newValue);
				return;
			case 12:
				setAuthenticatePassword((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 7:
				setNegotiateDomainName(NEGOTIATE_DOMAIN_NAME_EDEFAULT);
				return;
			case 8:
				setNegotiateHostName(NEGOTIATE_HOST_NAME_EDEFAULT);
				return;
			case 9:
				setAuthenticateDomainName(AUTHENTICATE_DOMAIN_NAME_EDEFAULT);
				return;
			case 10:
				setAuthenticateHostName(AUTHENTICATE_HOST_NAME_EDEFAULT);
				return;
			case 11:
				setAuthenticateUserName(AUTHENTICATE_USER_NAME_EDEFAULT);
				return;
			case 12:
				setAuthenticatePassword(AUTHENTICATE_PASSWORD_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 7:
				return NEGOTIATE_DOMAIN_NAME_EDEFAULT == null ? negotiateDomainName != null : !NEGOTIATE_DOMAIN_NAME_EDEFAULT.equals(negotiateDomainName);
			case 8:
				return NEGOTIATE_HOST_NAME_EDEFAULT == null ? negotiateHostName != null : !NEGOTIATE_HOST_NAME_EDEFAULT.equals(negotiateHostName);
			case 9:
				return AUTHENTICATE_DOMAIN_NAME_EDEFAULT == null ? authenticateDomainName != null : !AUTHENTICATE_DOMAIN_NAME_EDEFAULT.equals(authenticateDomainName);
			case 10:
				return AUTHENTICATE_HOST_NAME_EDEFAULT == null ? authenticateHostName != null : !AUTHENTICATE_HOST_NAME_EDEFAULT.equals(authenticateHostName);
			case 11:
				return AUTHENTICATE_USER_NAME_EDEFAULT == null ? authenticateUserName != null : !AUTHENTICATE_USER_NAME_EDEFAULT.equals(authenticateUserName);
			case 12:
				return AUTHENTICATE_PASSWORD_EDEFAULT == null ? authenticatePassword != null : !AUTHENTICATE_PASSWORD_EDEFAULT.equals(authenticatePassword);
			case 13:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCharset(String attribute) {
		return getCharset();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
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
	 * @generated 
	*/
	public String getAttributeValue(String attribute) {
		if(attribute.equals("ntlm_nego_domain")) //$NON-NLS-1$
			return getNegotiateDomainName();
		else if(attribute.equals("ntlm_nego_host")) //$NON-NLS-1$
			return getNegotiateHostName();
		else if(attribute.equals("ntlm_auth_domain")) //$NON-NLS-1$
			return getAuthenticateDomainName();
		else if(attribute.equals("ntlm_auth_host")) //$NON-NLS-1$
			return getAuthenticateHostName();
		else if(attribute.equals("ntlm_uname")) //$NON-NLS-1$
			return getAuthenticateUserName();
		else if(attribute.equals("ntlm_psw")) //$NON-NLS-1$
			return getAuthenticatePassword();
		else
			return null;
	}
	
	@Override
	public boolean isErrorGenerator() {
		return true;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT 
	*/
	public boolean equals(Object otherAuth) {
		if (super.equals(otherAuth) == false) return false;

		if (getAuthenticateDomainName().equals(((NTLM)otherAuth).getAuthenticateDomainName()) == false) return false;		
		if (getAuthenticateHostName().equals(((NTLM)otherAuth).getAuthenticateHostName()) == false) return false;
		if (getAuthenticatePassword().equals(((NTLM)otherAuth).getAuthenticatePassword()) == false) return false;
		if (getAuthenticateUserName().equals(((NTLM)otherAuth).getAuthenticateUserName()) == false) return false;
		if (getNegotiateDomainName().equals(((NTLM)otherAuth).getNegotiateDomainName()) == false) return false;
		if (getNegotiateHostName().equals(((NTLM)otherAuth).getNegotiateHostName()) == false) return false;
	
		return true;
	}
} //NTLMImpl
