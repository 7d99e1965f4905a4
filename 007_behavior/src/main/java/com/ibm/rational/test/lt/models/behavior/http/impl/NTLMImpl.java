/*
 * Holds the NTLM settings of a connection authentication: negotiate domain and host names,
 * authenticate domain name, host name, user name and password, and a charset. These sit on top of
 * the substituter and data source lists inherited from ConnectionAuthenticationImpl. Each name and
 * password field has a getter and a setter that fires an EMF SET notification, while charset has
 * only getters here. Reflective access uses feature IDs 0 to 8 as literals, matching the
 * notification IDs that the setters send. getAttributeValue gives lookup by fixed string keys for
 * the six name and password fields.
 */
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
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>NTLM</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getNegotiateDomainName <em>Negotiate Domain Name</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getNegotiateHostName <em>Negotiate Host Name</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateDomainName <em>Authenticate Domain
 * Name</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateHostName <em>Authenticate Host
 * Name</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticateUserName <em>Authenticate User
 * Name</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getAuthenticatePassword <em>Authenticate
 * Password</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.NTLMImpl#getCharset <em>Charset</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class NTLMImpl extends ConnectionAuthenticationImpl implements NTLM {
   /**
    * The default value of the '{@link #getNegotiateDomainName() <em>Negotiate Domain Name</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getNegotiateDomainName()
    */
   protected static final String NEGOTIATE_DOMAIN_NAME_EDEFAULT = null;
   /**
    * Null by default, which eIsSet reads as unset; the same holds for the other five name and
    * password fields.
    */
   protected String negotiateDomainName = NEGOTIATE_DOMAIN_NAME_EDEFAULT;
   /**
    * The default value of the '{@link #getNegotiateHostName() <em>Negotiate Host Name</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getNegotiateHostName()
    */
   protected static final String NEGOTIATE_HOST_NAME_EDEFAULT = null;
   protected String negotiateHostName = NEGOTIATE_HOST_NAME_EDEFAULT;
   /**
    * The default value of the '{@link #getAuthenticateDomainName() <em>Authenticate Domain Name</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getAuthenticateDomainName()
    */
   protected static final String AUTHENTICATE_DOMAIN_NAME_EDEFAULT = null;
   protected String authenticateDomainName = AUTHENTICATE_DOMAIN_NAME_EDEFAULT;

   /**
    * The default value of the '{@link #getAuthenticateHostName() <em>Authenticate Host Name</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getAuthenticateHostName()
    */
   protected static final String AUTHENTICATE_HOST_NAME_EDEFAULT = null;
   protected String authenticateHostName = AUTHENTICATE_HOST_NAME_EDEFAULT;

   /**
    * The default value of the '{@link #getAuthenticateUserName() <em>Authenticate User Name</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getAuthenticateUserName()
    */
   protected static final String AUTHENTICATE_USER_NAME_EDEFAULT = null;
   protected String authenticateUserName = AUTHENTICATE_USER_NAME_EDEFAULT;

   /**
    * The default value of the '{@link #getAuthenticatePassword() <em>Authenticate Password</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getAuthenticatePassword()
    */
   protected static final String AUTHENTICATE_PASSWORD_EDEFAULT = null;
   protected String authenticatePassword = AUTHENTICATE_PASSWORD_EDEFAULT;

   /**
    * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute. <!-- begin-user-doc --> <!--
    * end-user-doc -->
    * @see #getCharset()
    */
   protected static final String CHARSET_EDEFAULT = "UTF-16LE";
   /**
    * The only field here with a non-null default; eIsSet treats charset as set only when it
    * differs from this text.
    */
   protected String charset = CHARSET_EDEFAULT;

   protected NTLMImpl() {
      super();
   }

   protected EClass eStaticClass() {
      return HttpPackage.eINSTANCE.getNTLM();
   }

   public String getNegotiateDomainName() {
      return negotiateDomainName;
   }

   /**
    * The feature ID 2 sent here must equal the eGet case for this field, since listeners use it to
    * tell which attribute changed; 3 to 7 play the same role in the setters below.
    */
   public void setNegotiateDomainName(String newNegotiateDomainName) {
      String oldNegotiateDomainName = negotiateDomainName;
      negotiateDomainName = newNegotiateDomainName;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNegotiateDomainName,
               negotiateDomainName));
   }

   public String getNegotiateHostName() {
      return negotiateHostName;
   }

   public void setNegotiateHostName(String newNegotiateHostName) {
      String oldNegotiateHostName = negotiateHostName;
      negotiateHostName = newNegotiateHostName;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 3, oldNegotiateHostName, negotiateHostName));
   }

   public String getAuthenticateDomainName() {
      return authenticateDomainName;
   }

   public void setAuthenticateDomainName(String newAuthenticateDomainName) {
      String oldAuthenticateDomainName = authenticateDomainName;
      authenticateDomainName = newAuthenticateDomainName;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 4, oldAuthenticateDomainName,
               authenticateDomainName));
   }

   public String getAuthenticateHostName() {
      return authenticateHostName;
   }

   public void setAuthenticateHostName(String newAuthenticateHostName) {
      String oldAuthenticateHostName = authenticateHostName;
      authenticateHostName = newAuthenticateHostName;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 5, oldAuthenticateHostName,
               authenticateHostName));
   }

   public String getAuthenticateUserName() {
      return authenticateUserName;
   }

   public void setAuthenticateUserName(String newAuthenticateUserName) {
      String oldAuthenticateUserName = authenticateUserName;
      authenticateUserName = newAuthenticateUserName;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAuthenticateUserName,
               authenticateUserName));
   }

   public String getAuthenticatePassword() {
      return authenticatePassword;
   }

   public void setAuthenticatePassword(String newAuthenticatePassword) {
      String oldAuthenticatePassword = authenticatePassword;
      authenticatePassword = newAuthenticatePassword;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 7, oldAuthenticatePassword,
               authenticatePassword));
   }

   public String getCharset() {
      return charset;
   }

   /**
    * The argument is ignored; the result is always the current charset, the same as getCharset().
    */
   public String getCharset(String value) {
      return getCharset();
   }

   // feature IDs: 0 substituters, 1 data sources, 2..7 the NTLM names and password, 8 charset
   public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
      // Works as in KerberosImpl: a negative ID detaches the object from its container, and 0 and
      // 1 remove from the inherited lists without an inverse update. The string attributes 2 to 8
      // fall to eDynamicInverseRemove.
      if (featureID >= 0) {
         switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
            case 0:
               return ((InternalEList) getSubstituters()).basicRemove(otherEnd, msgs);
            case 1:
               return ((InternalEList) getDataSources()).basicRemove(otherEnd, msgs);
            default:
               return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
         }
      }
      return eBasicSetContainer(null, featureID, msgs);
   }

   public Object eGet(EStructuralFeature eFeature, boolean resolve) {
      // Each case reads the field through its getter, so the resolve flag plays no part for these
      // list and string features; unlisted IDs go to eDynamicGet.
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case 0:
            return getSubstituters();
         case 1:
            return getDataSources();
         case 2:
            return getNegotiateDomainName();
         case 3:
            return getNegotiateHostName();
         case 4:
            return getAuthenticateDomainName();
         case 5:
            return getAuthenticateHostName();
         case 6:
            return getAuthenticateUserName();
         case 7:
            return getAuthenticatePassword();
         case 8:
            return getCharset();
      }
      return eDynamicGet(eFeature, resolve);
   }

   public void eSet(EStructuralFeature eFeature, Object newValue) {
      // Only IDs 0 to 7 are handled here; any other ID, 8 included, goes to eDynamicSet, since
      // this class has no typed setter for charset.
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case 0:
            getSubstituters().clear();
            getSubstituters().addAll((Collection) newValue);
            return;
         case 1:
            getDataSources().clear();
            getDataSources().addAll((Collection) newValue);
            return;
         // A value that is not a String fails with ClassCastException; null is stored as given and
         // leaves the field unset as far as eIsSet is concerned.
         case 2:
            setNegotiateDomainName((String) newValue);
            return;
         case 3:
            setNegotiateHostName((String) newValue);
            return;
         case 4:
            setAuthenticateDomainName((String) newValue);
            return;
         case 5:
            setAuthenticateHostName((String) newValue);
            return;
         case 6:
            setAuthenticateUserName((String) newValue);
            return;
         case 7:
            setAuthenticatePassword((String) newValue);
            return;
      }
      eDynamicSet(eFeature, newValue);
   }

   public void eUnset(EStructuralFeature eFeature) {
      // Each field is reset by writing its EDEFAULT through its setter, so listeners get a SET
      // notification with the old value; ID 8 falls through to eDynamicUnset like any unlisted ID.
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case 0:
            getSubstituters().clear();
            return;
         case 1:
            getDataSources().clear();
            return;
         case 2:
            setNegotiateDomainName(NEGOTIATE_DOMAIN_NAME_EDEFAULT);
            return;
         case 3:
            setNegotiateHostName(NEGOTIATE_HOST_NAME_EDEFAULT);
            return;
         case 4:
            setAuthenticateDomainName(AUTHENTICATE_DOMAIN_NAME_EDEFAULT);
            return;
         case 5:
            setAuthenticateHostName(AUTHENTICATE_HOST_NAME_EDEFAULT);
            return;
         case 6:
            setAuthenticateUserName(AUTHENTICATE_USER_NAME_EDEFAULT);
            return;
         case 7:
            setAuthenticatePassword(AUTHENTICATE_PASSWORD_EDEFAULT);
            return;
      }
      eDynamicUnset(eFeature);
   }

   public boolean eIsSet(EStructuralFeature eFeature) {
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case 0:
            return substituters != null && !substituters.isEmpty();
         case 1:
            return dataSources != null && !dataSources.isEmpty();
         case 2:
            // With a null default the test reduces to a non-null check on the field; the same
            // shape repeats for IDs 3 to 7.
            return NEGOTIATE_DOMAIN_NAME_EDEFAULT == null
                  ? negotiateDomainName != null
                  : !NEGOTIATE_DOMAIN_NAME_EDEFAULT.equals(negotiateDomainName);
         case 3:
            return NEGOTIATE_HOST_NAME_EDEFAULT == null
                  ? negotiateHostName != null
                  : !NEGOTIATE_HOST_NAME_EDEFAULT.equals(negotiateHostName);
         case 4:
            return AUTHENTICATE_DOMAIN_NAME_EDEFAULT == null
                  ? authenticateDomainName != null
                  : !AUTHENTICATE_DOMAIN_NAME_EDEFAULT.equals(authenticateDomainName);
         case 5:
            return AUTHENTICATE_HOST_NAME_EDEFAULT == null
                  ? authenticateHostName != null
                  : !AUTHENTICATE_HOST_NAME_EDEFAULT.equals(authenticateHostName);
         case 6:
            return AUTHENTICATE_USER_NAME_EDEFAULT == null
                  ? authenticateUserName != null
                  : !AUTHENTICATE_USER_NAME_EDEFAULT.equals(authenticateUserName);
         case 7:
            return AUTHENTICATE_PASSWORD_EDEFAULT == null
                  ? authenticatePassword != null
                  : !AUTHENTICATE_PASSWORD_EDEFAULT.equals(authenticatePassword);
         case 8:
            // Example: a charset of "UTF-16LE" gives false, while "UTF-8" or null gives true,
            // because equals against null is false.
            return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
      }
      return eDynamicIsSet(eFeature);
   }

   public String toString() {
      // A proxy prints without its field values.
      if (eIsProxy()) return super.toString();

      // Appends all seven fields in declaration order; StringBuffer.append prints null fields as
      // "null".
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

   public String getAttributeValue(String name) {
      // Keys are matched exactly and case-sensitively, for example "ntlm_uname" returns
      // getAuthenticateUserName(). Any other name returns null, and charset has no key, so it
      // cannot be read here. A null name throws NullPointerException because equals is called on
      // it.
      if (name.equals("ntlm_nego_domain")) return getNegotiateDomainName();
      else if (name.equals("ntlm_nego_host")) return getNegotiateHostName();
      else if (name.equals("ntlm_auth_domain")) return getAuthenticateDomainName();
      else if (name.equals("ntlm_auth_host")) return getAuthenticateHostName();
      else if (name.equals("ntlm_uname")) return getAuthenticateUserName();
      else if (name.equals("ntlm_psw")) return getAuthenticatePassword();
      else return null;
   }

} // NTLMImpl
