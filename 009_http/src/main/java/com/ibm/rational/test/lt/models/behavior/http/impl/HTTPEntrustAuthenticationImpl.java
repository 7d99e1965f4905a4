/*
 * Models an Entrust-based HTTP authentication step as an EMF object built on the applet model. It
 * holds the EPF type, user name, password, server, port, path and version, a digital certificate
 * reference that may be a proxy, and a containment list of substituters. Each setter stores the
 * value and sends an EMF SET notification when listeners need one. The server, port, version and
 * certificate setters also copy values into the inherited applet inputs by name through
 * setAppletInfoItem. The reflective eGet, eSet, eUnset and eIsSet methods send feature IDs 8 to 16
 * to these accessors, so reflective edits update the applet inputs in the same way.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.impl.AppletImpl;
import com.ibm.rational.test.lt.models.behavior.http.EpfType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class HTTPEntrustAuthenticationImpl extends AppletImpl implements
		HTTPEntrustAuthentication {

	/**
	 * Created on first use by getSubstituters under feature ID 8, which eBaseStructuralFeatureID
	 * maps to SubstituterHost feature 0.
	 */
	protected EList<Substituter> substituters;
	
	protected static final EpfType EPF_TYPE_EDEFAULT = EpfType.LOCAL_EPF;
	/**
	 * Never null, because setEpfType replaces null with LOCAL_EPF; that is why eIsSet can compare
	 * it to the default by identity.
	 */
	protected EpfType epfType = EPF_TYPE_EDEFAULT;

	protected static final String EPF_USER_NAME_EDEFAULT = null;
	protected String epfUserName = EPF_USER_NAME_EDEFAULT;
	
	protected static final String EPF_PASSWORD_EDEFAULT = null;
	protected String epfPassword = EPF_PASSWORD_EDEFAULT;
	
	protected static final String EPF_SERVER_EDEFAULT = null;
	protected String epfServer = EPF_SERVER_EDEFAULT;

	protected static final int EPF_SERVER_PORT_EDEFAULT = 0;
	protected int epfServerPort = EPF_SERVER_PORT_EDEFAULT;

	protected static final String EPF_PATH_EDEFAULT = null;
	protected String epfPath = EPF_PATH_EDEFAULT;

	protected static final String EPF_VERSION_EDEFAULT = "8.0";
	/**
	 * Because the default is "8.0", eIsSet reports the version as unset whenever it equals "8.0",
	 * even after an explicit call with that value.
	 */
	protected String epfVersion = EPF_VERSION_EDEFAULT;

	/**
	 * May hold an unresolved proxy: getEpfCertificate resolves it on read, while
	 * basicGetEpfCertificate returns it as stored.
	 */
	protected DigitalCertificate epfCertificate;

	protected HTTPEntrustAuthenticationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_ENTRUST_AUTHENTICATION;
	}
	
	/*
	 * The EPF server, port, version and certificate mutators also update the
	 * applet inputs, so that the data stored for the Entrust plugin stays
	 * consistent with the model.
	 */
	
	public EList<Substituter> getSubstituters() {
		// The list is owned by this object under feature 8, so added substituters get this object
		// as their container, and removals that arrive through eInverseRemove reach the same list.
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 8);
		}
		return substituters;
	}

	public EpfType getEpfType() {
		return epfType;
	}

	public void setEpfType(EpfType newEpfType) {
		EpfType oldEpfType = epfType;
		// A null argument resets the type to LOCAL_EPF rather than storing null.
		epfType = newEpfType == null ? EPF_TYPE_EDEFAULT : newEpfType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldEpfType, epfType));
	}

	public String getEpfUserName() {
		return epfUserName;
	}

	public void setEpfUserName(String newEpfUserName) {
		String oldEpfUserName = epfUserName;
		epfUserName = newEpfUserName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldEpfUserName, epfUserName));
	}
	
	public String getEpfPassword() {
		return epfPassword;
	}

	public void setEpfPassword(String newEpfPassword) {
		String oldEpfPassword = epfPassword;
		epfPassword = newEpfPassword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldEpfPassword, epfPassword));
	}
	
	public String getEpfServer() {
		return epfServer;
	}

	public void setEpfServer(String newEpfServer) {
		String oldEpfServer = epfServer;
		// The notification is sent before the applet input is written, so a listener sees the new
		// field value while entrust_server still holds the old one.
		epfServer = newEpfServer;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldEpfServer, epfServer));
		
		// Need to add this to the AppletInput information
		setAppletInfoItem("entrust_server", newEpfServer);
	}

	public int getEpfServerPort() {
		return epfServerPort;
	}

	public void setEpfServerPort(int newEpfServerPort) {
		int oldEpfServerPort = epfServerPort;
		// The port is stored in the applet inputs as decimal text; for example, 443 becomes
		// entrust_port "443", and an unset writes "0".
		epfServerPort = newEpfServerPort;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldEpfServerPort, epfServerPort));
	
		// Need to add this to the AppletInput information
		setAppletInfoItem("entrust_port", String.valueOf(newEpfServerPort));
	}

	public String getEpfPath() {
		return epfPath;
	}

	public void setEpfPath(String newEpfPath) {
		String oldEpfPath = epfPath;
		epfPath = newEpfPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldEpfPath, epfPath));
	}

	public String getEpfVersion() {
		return epfVersion;
	}

	public void setEpfVersion(String newEpfVersion) {
		String oldEpfVersion = epfVersion;
		// The version lands in three places: this field, the entrust_version input, and the
		// inherited version attribute through setVersion.
		epfVersion = newEpfVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 15, oldEpfVersion, epfVersion));
	
		// Need to add this to the AppletInput information
		setAppletInfoItem("entrust_version", newEpfVersion);
		
		
		//Need to set the version attribute of Applet Impl to the version of the Entrust Passport file:
		setVersion(newEpfVersion);
		
	}

	public DigitalCertificate getEpfCertificate() {
		// Resolution runs only for a proxy; if eResolveProxy returns a different object, the field
		// is replaced and a RESOLVE notification for feature 16 is sent, so later reads skip
		// resolution.
		if (epfCertificate != null && epfCertificate.eIsProxy()) {
			InternalEObject oldEpfCertificate = (InternalEObject)epfCertificate;
			epfCertificate = (DigitalCertificate)eResolveProxy(oldEpfCertificate);
			if (epfCertificate != oldEpfCertificate) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 16, oldEpfCertificate, epfCertificate));
			}
		}
		return epfCertificate;
	}

	public DigitalCertificate basicGetEpfCertificate() {
		return epfCertificate;
	}

	public void setEpfCertificate(DigitalCertificate newEpfCertificate) {
		DigitalCertificate oldEpfCertificate = epfCertificate;
		// There are three cases: a non-null certificate writes its file path and passphrase; null
		// after a certificate clears both inputs to ""; null after null leaves the applet inputs
		// untouched.
		epfCertificate = newEpfCertificate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 16, oldEpfCertificate, epfCertificate));

		// Also need to add this to the AppletInput information
		if (newEpfCertificate != null) {
			AttachedFile af = newEpfCertificate.getAttachedFile();
			if (af!= null) {
				setAppletInfoItem("digicert_name", af.getPath());
			} else {
				// A certificate without an attached file still writes an empty digicert_name, so
				// no name from an earlier certificate is left behind.
				setAppletInfoItem("digicert_name","");
			}
			setAppletInfoItem("digicert_passphrase", newEpfCertificate.getPassPhrase());
		} else if (oldEpfCertificate != null) {
			// The certificate was removed, so its name and passphrase inputs are cleared.
			setAppletInfoItem("digicert_name","");
			setAppletInfoItem("digicert_passphrase","");
		}
	}
	
	
	/**
	 * This method and getCharset below throw UnsupportedOperationException on every call.
	 */
	public String getAttributeValue (String attribute) {
		throw new UnsupportedOperationException();
	}
	
	public String getCharset (String attribute) {
		throw new UnsupportedOperationException();
	}
	
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		// Passes the edit unchanged to the applet implementation.
		super.modifyText(attr, text, newString, oldString, modOffset);
	}
	
	/**
	 * Not supported here; every call throws.
	 */
	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 8:
				// Called when a contained substituter is detached from elsewhere; basicRemove
				// takes it out of the list without starting another inverse update.
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 8:
				return getSubstituters();
			case 9:
				return getEpfType();
			case 10:
				return getEpfUserName();
			case 11:
				return getEpfPassword();
			case 12:
				return getEpfServer();
			case 13:
				return getEpfServerPort();
			case 14:
				return getEpfPath();
			case 15:
				return getEpfVersion();
			case 16:
				// With resolve false, the stored reference is returned even if it is still a
				// proxy.
				if (resolve) return getEpfCertificate();
				return basicGetEpfCertificate();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 8:
				// A reflective set replaces the substituters as a whole: it clears them, then adds
				// every element of the given collection.
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case 9:
				setEpfType((EpfType)newValue);
				return;
			case 10:
				setEpfUserName((String)newValue);
				return;
			case 11:
				setEpfPassword((String)newValue);
				return;
			case 12:
				setEpfServer((String)newValue);
				return;
			case 13:
				// The value must be an Integer; it is unboxed before the setter runs.
				setEpfServerPort((Integer)newValue);
				return;
			case 14:
				setEpfPath((String)newValue);
				return;
			case 15:
				setEpfVersion((String)newValue);
				return;
			case 16:
				setEpfCertificate((DigitalCertificate)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 8:
				// Each case resets through the normal setter, so applet inputs are rewritten too:
				// port gives "0", version gives "8.0", server gives a null value.
				getSubstituters().clear();
				return;
			case 9:
				setEpfType(EPF_TYPE_EDEFAULT);
				return;
			case 10:
				setEpfUserName(EPF_USER_NAME_EDEFAULT);
				return;
			case 11:
				setEpfPassword(EPF_PASSWORD_EDEFAULT);
				return;
			case 12:
				setEpfServer(EPF_SERVER_EDEFAULT);
				return;
			case 13:
				setEpfServerPort(EPF_SERVER_PORT_EDEFAULT);
				return;
			case 14:
				setEpfPath(EPF_PATH_EDEFAULT);
				return;
			case 15:
				setEpfVersion(EPF_VERSION_EDEFAULT);
				return;
			case 16:
				// Clears the digicert inputs only if a certificate was present before.
				setEpfCertificate((DigitalCertificate)null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 8:
				// A list that was created but is empty counts as unset, the same as a list never
				// created.
				return substituters != null && !substituters.isEmpty();
			case 9:
				return epfType != EPF_TYPE_EDEFAULT;
			case 10:
				// For the null-default strings (user name, password, server, path), any non-null
				// value counts as set, including an empty string.
				return EPF_USER_NAME_EDEFAULT == null ? epfUserName != null : !EPF_USER_NAME_EDEFAULT.equals(epfUserName);
			case 11:
				return EPF_PASSWORD_EDEFAULT == null ? epfPassword != null : !EPF_PASSWORD_EDEFAULT.equals(epfPassword);
			case 12:
				return EPF_SERVER_EDEFAULT == null ? epfServer != null : !EPF_SERVER_EDEFAULT.equals(epfServer);
			case 13:
				return epfServerPort != EPF_SERVER_PORT_EDEFAULT;
			case 14:
				return EPF_PATH_EDEFAULT == null ? epfPath != null : !EPF_PATH_EDEFAULT.equals(epfPath);
			case 15:
				return EPF_VERSION_EDEFAULT == null ? epfVersion != null : !EPF_VERSION_EDEFAULT.equals(epfVersion);
			case 16:
				return epfCertificate != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates this class's feature IDs to those of the mixed-in interfaces; only substituters
	 * (8) has a counterpart, SubstituterHost feature 0, and the other listed interfaces return -1.
	 */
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
				case 8: return 0;
				default: return -1;
			}
		}
		if (baseClass == LTElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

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
				// This is the inverse of the mapping above: SubstituterHost feature 0 becomes
				// local feature 8.
				case 0: return 8;
				default: return -1;
			}
		}
		if (baseClass == LTElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, because its attribute fields are not loaded.
		if (eIsProxy()) return super.toString();

		// Appends the scalar EPF attributes to the superclass text; the certificate and
		// substituters are left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (epfType: ");
		result.append(epfType);
		result.append(", epfUserName: ");
		result.append(epfUserName);
		result.append(", epfPassword: ");
		result.append(epfPassword);
		result.append(", epfServer: ");
		result.append(epfServer);
		result.append(", epfServerPort: ");
		result.append(epfServerPort);
		result.append(", epfPath: ");
		result.append(epfPath);
		result.append(", epfVersion: ");
		result.append(epfVersion);
		result.append(')');
		return result.toString();
	}
	
	/*
	 * Utility routine.
	 * For a given item name in the AppletInputs, either add a new item with this name to the list
	 * of AppletInputs, or update the existing item if this already exists.
	 */
	private void setAppletInfoItem (String itemName, String itemValue) {
		EList inputValues = getAppletInputs();
		boolean itemFound = false;
		Iterator iter = inputValues.iterator();
		while (iter.hasNext()) {
			AppletInput listItem = (AppletInput)iter.next();
			// Names are matched exactly with String.equals, and the search stops at the first
			// match, so a later entry with the same name keeps its old value.
			if (listItem.getName().equals(itemName)) {
				itemFound = true;
				listItem.setValue(itemValue);
				break;
			}
		}
		if (itemFound == false) {
			// If no entry matches, a new input is made through CommonFactory and added at the end
			// of the list.
			AppletInput newInput = CommonFactory.eINSTANCE.createAppletInput();
			newInput.setName(itemName);
			newInput.setValue(itemValue);
			inputValues.add(newInput);
		} 
	}

}
