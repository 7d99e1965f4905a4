/*
 * Models an HTTP basic-authentication step as an EMF object. It holds a realm, a user id and a
 * password, plus two owned lists of data sources and substituters. The typed setters fire SET
 * notifications under fixed feature IDs. The reflective eGet, eSet, eUnset and eIsSet methods
 * route those same IDs to the typed accessors, so both paths read and write the same fields. Both
 * lists are created lazily on first access and own their elements, so eInverseRemove detaches
 * children through them. The feature-ID mapping methods tell EMF that IDs 5 and 6 act as feature 0
 * of the data-source-host and substituter-host interfaces.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class BasicAuthenticationImpl extends HTTPBlockImpl implements
		BasicAuthentication {

	// Feature IDs: 5 data sources, 6 substituters, 7 realm, 8 user id, 9 password
	protected EList<DataSource> dataSources;
	protected EList<Substituter> substituters;
	/**
	 * The string defaults are empty rather than null: eIsSet treats a value as unset only while it
	 * equals this default, and eUnset writes the default back.
	 */
	protected static final String REALM_EDEFAULT = ""; //$NON-NLS-1$
	protected String realm = REALM_EDEFAULT;
	protected static final String USER_ID_EDEFAULT = ""; //$NON-NLS-1$
	protected String userId = USER_ID_EDEFAULT;
	protected static final String PASSWORD_EDEFAULT = ""; //$NON-NLS-1$
	protected String password = PASSWORD_EDEFAULT;
/**
 * Allow this to be constructed.
 */
	protected BasicAuthenticationImpl() {
		// A new instance gets its display name at construction, looked up through TestResourceUtil
		// under the given key.
		setName( TestResourceUtil.getString("BasicAuthentication"));
	}
	/**
	 * @see com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl#eStaticClass()
	 */
	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.BASIC_AUTHENTICATION;
	}
	/**
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getSubstituters()
	 */
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			// Built on first call with this object as owner and feature ID 6, so each added
			// Substituter gets this element as its container and list changes are reported under
			// ID 6.
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 6);
		}
		return substituters;
	}
	/**
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getDataSources()
	 */
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			// Lazily built like the substituter list, but registered under feature ID 5 so
			// data-source changes and inverse removals are routed to this list.
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, 5);
		}
		return dataSources;
	}

	/**
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getRealm()
	 */
	public String getRealm() {
		return realm;
	}
/**
 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#setRealm(java.lang.String)
 */
	public void setRealm(String newRealm) {
		String oldRealm = realm;
		realm = newRealm;
		// The old value is captured before assignment so listeners receive both values; the
		// notification object is only built when an adapter is listening. For example, changing
		// the realm from empty to a name sends SET on ID 7 with old value empty and new value that
		// name.
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 7, oldRealm, realm));
	}
/**
 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getUserId()
 */
	public String getUserId() {
		return userId;
	}
/**
 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#setUserId(java.lang.String)
 */
	public void setUserId(String newUserId) {
		String oldUserId = userId;
		userId = newUserId;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 8, oldUserId, userId));
	}
/**
 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getPassword()
 */
	public String getPassword() {
		return password;
	}
/**
 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#setPassword(java.lang.String)
 */
	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 9, oldPassword, password));
	}
	/**
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute#getAttributeValue(java.lang.String)
	 */
	public String getAttributeValue(String attribute) {
		String value = null;
		// The attribute key must be non-null since equals is called on it. Only two keys are
		// recognised, one returning the password and one the user id; the realm is not reachable
		// here and any other key yields null.
		if (attribute.equals("bauth_passwd")){
			value = getPassword();
		}else if (attribute.equals("bauth_user_id")){
			value = getUserId();
		}
		return value;
	}
	/**
	 * This element does not support charset lookup, text modification or the two display
	 * operations; each of these throws UnsupportedOperationException on every call.
	 */
	public String getCharset(String attribute) {
		throw new UnsupportedOperationException();
	}
	public void modifyText(String attr, String text, String newString,
			String oldString, int modOffset) {
		throw new UnsupportedOperationException();		
	}
	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eInverseRemove(org.eclipse.emf.ecore.InternalEObject, int, org.eclipse.emf.common.notify.NotificationChain)
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this when a contained child leaves; IDs 5 and 6 remove it from the matching
		// list via basicRemove, which skips the inverse side, and every other ID goes to the
		// superclass.
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eGet(int, boolean, boolean)
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective read: IDs 5 to 9 map to the typed getters, so reading ID 5 or 6 also creates
		// the list if it did not yet exist.
		switch (featureID) {
			case 5:
				return getDataSources();
			case 6:
				return getSubstituters();
			case 7:
				return getRealm();
			case 8:
				return getUserId();
			case 9:
				return getPassword();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eSet(int, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// A list is replaced by clearing it and then adding every element of the given
				// value, which must be a Collection of the right element type or the cast fails at
				// runtime.
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>)newValue);
				return;
			case 6:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case 7:
				setRealm((String)newValue);
				return;
			case 8:
				setUserId((String)newValue);
				return;
			case 9:
				setPassword((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eUnset(int)
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getDataSources().clear();
				return;
			case 6:
				getSubstituters().clear();
				return;
			case 7:
				// Unset goes through the setter with the empty default, so listeners still receive
				// a SET notification for it.
				setRealm(REALM_EDEFAULT);
				return;
			case 8:
				setUserId(USER_ID_EDEFAULT);
				return;
			case 9:
				setPassword(PASSWORD_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eIsSet(int)
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// A list counts as set only if it exists and holds at least one element, so a
				// lazily created but empty list is reported unset.
				return dataSources != null && !dataSources.isEmpty();
			case 6:
				return substituters != null && !substituters.isEmpty();
			case 7:
				// With a non-null default this reduces to a not-equals test: a null realm counts
				// as set while an empty one does not.
				return REALM_EDEFAULT == null ? realm != null : !REALM_EDEFAULT.equals(realm);
			case 8:
				return USER_ID_EDEFAULT == null ? userId != null : !USER_ID_EDEFAULT.equals(userId);
			case 9:
				return PASSWORD_EDEFAULT == null ? password != null : !PASSWORD_EDEFAULT.equals(password);
		}
		return super.eIsSet(featureID);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eBaseStructuralFeatureID(int, java.lang.Class)
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's feature ID to the ID used by a mixed-in interface: 5 becomes feature 0
		// of DataSourceHost and 6 becomes feature 0 of SubstituterHost. The other three interfaces
		// listed contribute no features, so every ID maps to -1 for them.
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
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 5: return 0;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 6: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}
	/**
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eDerivedStructuralFeatureID(int, java.lang.Class)
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// The reverse of the mapping above: feature 0 of DataSourceHost returns 5, feature 0 of
		// SubstituterHost returns 6, and anything else for these interfaces returns -1.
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
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 5;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 6;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A proxy prints only the inherited text. Otherwise realm, user id and password are
		// appended, e.g. " (realm: r, userId: u, password: p)".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (realm: ");
		result.append(realm);
		result.append(", userId: ");
		result.append(userId);
		result.append(", password: ");
		result.append(password);
		result.append(')');
		return result.toString();
	}
	public void setOptionalPassword(String newPassword) {
		// Delegates to setPassword, so it fires the same SET notification under ID 9.
		setPassword(newPassword);		
	}
	public void processRemoval(LTTest fromTest) {
		// The element is passed to DataUtil.processRemoval twice, first in its data-source-host
		// role and then in its substituter-host role, so both roles are handled when it leaves the
		// test.
		DataUtil.processRemoval(fromTest, (DataSourceHost)this);
		DataUtil.processRemoval(fromTest, (SubstituterHost)this);
	}
	public boolean isErrorGenerator() {
		return true;
	}
	@Override
	public boolean equals(Object otherAuth) {
		// The superclass comparison must pass first; then password, realm and user id are compared
		// with String.equals in that order, and the first difference returns false.
		if (super.equals(otherAuth) == false) {
			return false;
		}			
		if (getPassword().equals(((BasicAuthentication)otherAuth).getPassword()) == false) {
			return false;
		}
		
		if (getRealm().equals(((BasicAuthentication)otherAuth).getRealm()) == false) {
			return false;
		}
		
		if (getUserId().equals(((BasicAuthentication)otherAuth).getUserId()) == false) {			
			return false;
		}
		return true;
	}
	
}
