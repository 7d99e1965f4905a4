package com.ibm.rational.test.lt.models.behavior.security.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Kerberos</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getUserID <em>User ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getPassword <em>Password</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getRealm <em>Realm</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getAttachedFileProxy <em>Attached File Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getAttachedFile <em>Attached File</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getServerRealm <em>Server Realm</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getKDC <em>KDC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl#getServerKDC <em>Server KDC</em>}</li>
 * </ul>
 *
 * @generated
 */
public class KerberosImpl extends LTBlockImpl implements Kerberos {
	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList<Substituter> substituters;

	/**
	 * The default value of the '{@link #getUserID() <em>User ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserID()
	 * @generated
	 * @ordered
	 */
	protected static final String USER_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUserID() <em>User ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUserID()
	 * @generated
	 * @ordered
	 */
	protected String userID = USER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getPassword() <em>Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPassword()
	 * @generated
	 * @ordered
	 */
	protected static final String PASSWORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPassword() <em>Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPassword()
	 * @generated
	 * @ordered
	 */
	protected String password = PASSWORD_EDEFAULT;

	/**
	 * The default value of the '{@link #getRealm() <em>Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRealm()
	 * @generated
	 * @ordered
	 */
	protected static final String REALM_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRealm() <em>Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRealm()
	 * @generated
	 * @ordered
	 */
	protected String realm = REALM_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAttachedFileProxy() <em>Attached File Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttachedFileProxy()
	 * @generated
	 * @ordered
	 */
	protected AttachedFileProxy attachedFileProxy;

	/**
	 * The cached value of the '{@link #getAttachedFile() <em>Attached File</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAttachedFile()
	 * @generated
	 * @ordered
	 */
	protected AttachedFile attachedFile;

	/**
	 * The default value of the '{@link #getServerRealm() <em>Server Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerRealm()
	 * @generated
	 * @ordered
	 */
	protected static final String SERVER_REALM_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getServerRealm() <em>Server Realm</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerRealm()
	 * @generated
	 * @ordered
	 */
	protected String serverRealm = SERVER_REALM_EDEFAULT;

	/**
	 * The default value of the '{@link #getKDC() <em>KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKDC()
	 * @generated
	 * @ordered
	 */
	protected static final String KDC_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getKDC() <em>KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getKDC()
	 * @generated
	 * @ordered
	 */
	protected String kdc = KDC_EDEFAULT;

	/**
	 * The default value of the '{@link #getServerKDC() <em>Server KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerKDC()
	 * @generated
	 * @ordered
	 */
	protected static final String SERVER_KDC_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getServerKDC() <em>Server KDC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getServerKDC()
	 * @generated
	 * @ordered
	 */
	protected String serverKDC = SERVER_KDC_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected KerberosImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.KERBEROS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, SecurityPackage.KERBEROS__SUBSTITUTERS);
		}
		return substituters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setUserID(String newUserID) {
		String oldUserID = userID;
		userID = newUserID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__USER_ID, oldUserID, userID));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__PASSWORD, oldPassword, password));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getRealm() {
		return realm;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRealm(String newRealm) {
		String oldRealm = realm;
		realm = newRealm;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__REALM, oldRealm, realm));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public AttachedFileProxy getAttachedFileProxy() {
		return attachedFileProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAttachedFileProxy(AttachedFileProxy newAttachedFileProxy, NotificationChain msgs) {
		AttachedFileProxy oldAttachedFileProxy = attachedFileProxy;
		attachedFileProxy = newAttachedFileProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY, oldAttachedFileProxy, newAttachedFileProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttachedFileProxy(AttachedFileProxy newAttachedFileProxy) {
		if (newAttachedFileProxy != attachedFileProxy) {
			NotificationChain msgs = null;
			if (attachedFileProxy != null)
				msgs = ((InternalEObject)attachedFileProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY, null, msgs);
			if (newAttachedFileProxy != null)
				msgs = ((InternalEObject)newAttachedFileProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY, null, msgs);
			msgs = basicSetAttachedFileProxy(newAttachedFileProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY, newAttachedFileProxy, newAttachedFileProxy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public AttachedFile getAttachedFile() {
		if (attachedFile == null && attachedFileProxy != null) {
			String id = attachedFileProxy.getHref();
			LTTest test = (LTTest)BehaviorUtil.getTest(this);
			// the file can only be resolved once this element belongs to a test
			if (test != null) {
				EList<?> attachedFiles = test.getResources().getAttachedFiles();
				for (int i=0; i<attachedFiles.size(); i++) {
					AttachedFile file = (AttachedFile)attachedFiles.get(i);
					if (file.getId().equals(id)) {
						attachedFile = file;
						break;
					}
				}
			}
		}
		return attachedFile;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public AttachedFile basicGetAttachedFile() {
		return attachedFile;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAttachedFile(AttachedFile newAttachedFile) {
		AttachedFile oldAttachedFile = attachedFile;
		attachedFile = newAttachedFile;
		LTTest test = (LTTest)BehaviorUtil.getTest(this);
		if (test != null)
			test.getResources().getAttachedFiles().remove(oldAttachedFile);
		if (attachedFile == null) {
			setAttachedFileProxy(null);
		} else {
			LTTest newTest = (LTTest)BehaviorUtil.getTest(attachedFile);
			if ((newTest != test) && test != null) {
				test.getResources().getAttachedFiles().add(attachedFile);
			}
			if (getAttachedFileProxy() == null) {
				setAttachedFileProxy(LttestFactory.eINSTANCE.createAttachedFileProxy());
			}
			getAttachedFileProxy().setHref(attachedFile.getId());
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getServerRealm() {
		return serverRealm;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerRealm(String newServerRealm) {
		String oldServerRealm = serverRealm;
		serverRealm = newServerRealm;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__SERVER_REALM, oldServerRealm, serverRealm));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getKDC() {
		return kdc;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setKDC(String newKDC) {
		String oldKDC = kdc;
		kdc = newKDC;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__KDC, oldKDC, kdc));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getServerKDC() {
		return serverKDC;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setServerKDC(String newServerKDC) {
		String oldServerKDC = serverKDC;
		serverKDC = newServerKDC;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KERBEROS__SERVER_KDC, oldServerKDC, serverKDC));
	}

	/**
	 * <!-- begin-user-doc -->
	 * Not supported.
	 * @generated
	 */
	public void substitutersToDisplay() {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAttributeValue(String attribute) {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Defines the character set in which the specified attribute is encoded
	 * @param attribute The name of the attribute. For a SubstituterHost, it is one of the names used in method getAttributeValue(String).
	 * @return the character set in which the specified attribute is encoded, or null if the attribute is known not to be textual
	 * @generated
	 */
	public String getCharset(String attribute) {
		// TODO: implement this method
		// Ensure that you remove @generated or mark it @generated NOT
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Modifies the given text.
	 * @param attr The unique name of the item. For elements with two attributes, this will contain both names. Otherwise, it will be empty.
	 * @param text The raw text, of which a substring will be modified
	 * @param oldString The substring that will be modified. 
	 * @param newString The replacement substring
	 * @param modOffset The offset of the substring within the text. Negative value indicates the offset is unknown
	 * @generated
	 */
	@Override
	public void modifyText(String attr, String text, String newString, String oldString,
			int modOffset) {
		super.modifyText(attr, text, newString, oldString, modOffset);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case SecurityPackage.KERBEROS__SUBSTITUTERS:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
			case SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY:
				return basicSetAttachedFileProxy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case SecurityPackage.KERBEROS__SUBSTITUTERS:
				return getSubstituters();
			case SecurityPackage.KERBEROS__USER_ID:
				return getUserID();
			case SecurityPackage.KERBEROS__PASSWORD:
				return getPassword();
			case SecurityPackage.KERBEROS__REALM:
				return getRealm();
			case SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY:
				return getAttachedFileProxy();
			case SecurityPackage.KERBEROS__ATTACHED_FILE:
				if (resolve) return getAttachedFile();
				return basicGetAttachedFile();
			case SecurityPackage.KERBEROS__SERVER_REALM:
				return getServerRealm();
			case SecurityPackage.KERBEROS__KDC:
				return getKDC();
			case SecurityPackage.KERBEROS__SERVER_KDC:
				return getServerKDC();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case SecurityPackage.KERBEROS__SUBSTITUTERS:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case SecurityPackage.KERBEROS__USER_ID:
				setUserID((String)newValue);
				return;
			case SecurityPackage.KERBEROS__PASSWORD:
				setPassword((String)newValue);
				return;
			case SecurityPackage.KERBEROS__REALM:
				setRealm((String)newValue);
				return;
			case SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY:
				setAttachedFileProxy((AttachedFileProxy)newValue);
				return;
			case SecurityPackage.KERBEROS__ATTACHED_FILE:
				setAttachedFile((AttachedFile)newValue);
				return;
			case SecurityPackage.KERBEROS__SERVER_REALM:
				setServerRealm((String)newValue);
				return;
			case SecurityPackage.KERBEROS__KDC:
				setKDC((String)newValue);
				return;
			case SecurityPackage.KERBEROS__SERVER_KDC:
				setServerKDC((String)newValue);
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
			case SecurityPackage.KERBEROS__SUBSTITUTERS:
				getSubstituters().clear();
				return;
			case SecurityPackage.KERBEROS__USER_ID:
				setUserID(USER_ID_EDEFAULT);
				return;
			case SecurityPackage.KERBEROS__PASSWORD:
				setPassword(PASSWORD_EDEFAULT);
				return;
			case SecurityPackage.KERBEROS__REALM:
				setRealm(REALM_EDEFAULT);
				return;
			case SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY:
				setAttachedFileProxy((AttachedFileProxy)null);
				return;
			case SecurityPackage.KERBEROS__ATTACHED_FILE:
				setAttachedFile((AttachedFile)null);
				return;
			case SecurityPackage.KERBEROS__SERVER_REALM:
				setServerRealm(SERVER_REALM_EDEFAULT);
				return;
			case SecurityPackage.KERBEROS__KDC:
				setKDC(KDC_EDEFAULT);
				return;
			case SecurityPackage.KERBEROS__SERVER_KDC:
				setServerKDC(SERVER_KDC_EDEFAULT);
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
			case SecurityPackage.KERBEROS__SUBSTITUTERS:
				return substituters != null && !substituters.isEmpty();
			case SecurityPackage.KERBEROS__USER_ID:
				return USER_ID_EDEFAULT == null ? userID != null : !USER_ID_EDEFAULT.equals(userID);
			case SecurityPackage.KERBEROS__PASSWORD:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
			case SecurityPackage.KERBEROS__REALM:
				return REALM_EDEFAULT == null ? realm != null : !REALM_EDEFAULT.equals(realm);
			case SecurityPackage.KERBEROS__ATTACHED_FILE_PROXY:
				return attachedFileProxy != null;
			case SecurityPackage.KERBEROS__ATTACHED_FILE:
				return attachedFile != null;
			case SecurityPackage.KERBEROS__SERVER_REALM:
				return SERVER_REALM_EDEFAULT == null ? serverRealm != null : !SERVER_REALM_EDEFAULT.equals(serverRealm);
			case SecurityPackage.KERBEROS__KDC:
				return KDC_EDEFAULT == null ? kdc != null : !KDC_EDEFAULT.equals(kdc);
			case SecurityPackage.KERBEROS__SERVER_KDC:
				return SERVER_KDC_EDEFAULT == null ? serverKDC != null : !SERVER_KDC_EDEFAULT.equals(serverKDC);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case SecurityPackage.KERBEROS__SUBSTITUTERS: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return SecurityPackage.KERBEROS__SUBSTITUTERS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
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
		result.append(" (userID: "); //$NON-NLS-1$
		result.append(userID);
		result.append(", password: "); //$NON-NLS-1$
		result.append(password);
		result.append(", realm: "); //$NON-NLS-1$
		result.append(realm);
		result.append(", serverRealm: "); //$NON-NLS-1$
		result.append(serverRealm);
		result.append(", KDC: "); //$NON-NLS-1$
		result.append(kdc);
		result.append(", serverKDC: "); //$NON-NLS-1$
		result.append(serverKDC);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * @return boolean
	 * @generated
	 */
	public boolean isErrorGenerator() {
		return true;
	}

} //KerberosImpl
