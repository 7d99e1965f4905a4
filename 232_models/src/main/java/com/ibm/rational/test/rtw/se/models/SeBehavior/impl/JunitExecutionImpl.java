/*
 * Extends the Java execution description with JUnit details: a list of test method names and a
 * short runner version. The names live in a lazily created list of unique strings under feature ID
 * 9. The version is a primitive short under feature ID 10, and its setter sends a SET notification
 * when listeners are attached. The reflective methods handle these two IDs and pass every other ID
 * to JavaExecutionImpl, so IDs 5 to 8 still work on this class.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

public class JunitExecutionImpl extends JavaExecutionImpl implements JunitExecution {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	/**
	 * The cached value of the '{@link #getTestMethodName() <em>Test Method Name</em>}' attribute list.
	 * @see #getTestMethodName()
	 */
	protected EList testMethodName;

	/**
	 * The default value of the '{@link #getJunitRunnerVersion() <em>Junit Runner Version</em>}' attribute.
	 * @see #getJunitRunnerVersion()
	 */
	protected static final short JUNIT_RUNNER_VERSION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getJunitRunnerVersion() <em>Junit Runner Version</em>}' attribute.
	 * @see #getJunitRunnerVersion()
	 */
	protected short junitRunnerVersion = JUNIT_RUNNER_VERSION_EDEFAULT;

	protected JunitExecutionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.JUNIT_EXECUTION;
	}

	/**
	 * The list is created on the first call and reports feature ID 9. Because it is a unique list
	 * it refuses duplicates, so adding "testA" twice leaves one entry.
	 */
	@Override
	public EList getTestMethodName() {
		if (testMethodName == null) {
			testMethodName = new EDataTypeUniqueEList(String.class, this, 9);
		}
		return testMethodName;
	}

	@Override
	public short getJunitRunnerVersion() {
		return junitRunnerVersion;
	}

	/**
	 * Notifies with the old and new values even when they are equal, and no check limits the value
	 * beyond the range of the short type.
	 */
	@Override
	public void setJunitRunnerVersion(short newJunitRunnerVersion) {
		short oldJunitRunnerVersion = junitRunnerVersion;
		junitRunnerVersion = newJunitRunnerVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldJunitRunnerVersion, junitRunnerVersion));
	}

	/**
	 * The short is boxed into a Short because eGet returns Object, and eSet expects the same boxed
	 * type back.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9:
				return getTestMethodName();
			case 10:
				return new Short(getJunitRunnerVersion());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				getTestMethodName().clear();
				getTestMethodName().addAll((Collection)newValue);
				return;
			case 10:
				// newValue must be a Short: an Integer fails the cast, and null throws
				// NullPointerException on unboxing.
				setJunitRunnerVersion(((Short)newValue).shortValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				getTestMethodName().clear();
				return;
			case 10:
				setJunitRunnerVersion(JUNIT_RUNNER_VERSION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The version counts as set only when it is non-zero, so explicitly setting 0 looks unset. The
	 * name list counts as set only when it holds at least one entry.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9:
				return testMethodName != null && !testMethodName.isEmpty();
			case 10:
				return junitRunnerVersion != JUNIT_RUNNER_VERSION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints the list through its own toString, or "null" if the list was never created. For
	 * example, the text after the JavaExecutionImpl part could read " (testMethodName: [testA,
	 * testB], junitRunnerVersion: 4)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testMethodName: ");
		result.append(testMethodName);
		result.append(", junitRunnerVersion: ");
		result.append(junitRunnerVersion);
		result.append(')');
		return result.toString();
	}

} //JunitExecutionImpl
