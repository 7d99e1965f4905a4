/*
 * Stores the description of an application's executable in five attributes. Each attribute has a
 * setter that notifies listeners with its feature ID, and each is reachable through EMF's
 * reflective get, set, unset and is-set calls by that ID; any other ID goes to CBBlockImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An application's executable: whether it is local, the application's name, version and system,
 * and the path of the executable (features 5 to 9).
 */
public class ExecutableDataImpl extends CBBlockImpl implements ExecutableData {

	/**
	 * The defaults decide eIsSet: false, 0 and ANDROID count as unset, while the two strings count
	 * as unset only while they are null.
	 */
	protected static final boolean IS_LOCAL_EDEFAULT = false;
	protected boolean isLocal = IS_LOCAL_EDEFAULT;
	protected static final String APP_NAME_EDEFAULT = null;
	protected String appName = APP_NAME_EDEFAULT;
	protected static final int VERSION_EDEFAULT = 0;
	protected int version = VERSION_EDEFAULT;
	/**
	 * ANDROID is also the value that setApplicationOS stores when it is given null.
	 */
	protected static final ApplicationOS APPLICATION_OS_EDEFAULT = ApplicationOS.ANDROID;
	protected ApplicationOS applicationOS = APPLICATION_OS_EDEFAULT;
	protected static final String EXE_PATH_EDEFAULT = null;
	protected String exePath = EXE_PATH_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.EXECUTABLE_DATA;
	}

	public boolean isIsLocal() {
		return isLocal;
	}

	/**
	 * Every setter here notifies with the old and new values whenever someone is listening, even
	 * when the two are equal.
	 */
	public void setIsLocal(boolean newIsLocal) {
		boolean old = isLocal;
		isLocal = newIsLocal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, old, isLocal));
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String newAppName) {
		String old = appName;
		appName = newAppName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, old, appName));
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int newVersion) {
		int old = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, old, version));
	}

	public ApplicationOS getApplicationOS() {
		return applicationOS;
	}

	public void setApplicationOS(ApplicationOS newApplicationOS) {
		ApplicationOS old = applicationOS;
		// Null maps to ANDROID, so the field is never null. For example, from any other OS,
		// setApplicationOS(null) stores ANDROID, notifies old to ANDROID, and eIsSet(8) becomes
		// false.
		applicationOS = newApplicationOS == null ? APPLICATION_OS_EDEFAULT : newApplicationOS;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, old, applicationOS));
	}

	public String getExePath() {
		return exePath;
	}

	public void setExePath(String newExePath) {
		String old = exePath;
		exePath = newExePath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, old, exePath));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				// The primitives are boxed to Boolean and Integer for the reflective caller.
				return isIsLocal();
			case 6:
				return getAppName();
			case 7:
				return getVersion();
			case 8:
				return getApplicationOS();
			case 9:
				return getExePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// Unboxing means a null value for 5 or 7 throws NullPointerException; a value of
				// the wrong type throws ClassCastException.
				setIsLocal((Boolean) newValue);
				return;
			case 6:
				setAppName((String) newValue);
				return;
			case 7:
				setVersion((Integer) newValue);
				return;
			case 8:
				setApplicationOS((ApplicationOS) newValue);
				return;
			case 9:
				setExePath((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				// Unset writes the defaults through the setters, so listeners are notified as for
				// any other change.
				setIsLocal(IS_LOCAL_EDEFAULT);
				return;
			case 6:
				setAppName(APP_NAME_EDEFAULT);
				return;
			case 7:
				setVersion(VERSION_EDEFAULT);
				return;
			case 8:
				setApplicationOS(APPLICATION_OS_EDEFAULT);
				return;
			case 9:
				setExePath(EXE_PATH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// A value equal to its default reads as unset, so even an explicit setVersion(0)
				// leaves eIsSet(7) false.
				return isLocal != IS_LOCAL_EDEFAULT;
			case 6:
				return appName != null;
			case 7:
				return version != VERSION_EDEFAULT;
			case 8:
				return applicationOS != APPLICATION_OS_EDEFAULT;
			case 9:
				return exePath != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();
		// A proxy takes the branch above and prints only the superclass's form, without these five
		// values.
		return super.toString() + " (isLocal: " + isLocal + ", appName: " + appName + ", version: " + version //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ", applicationOS: " + applicationOS + ", exePath: " + exePath + ')'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
