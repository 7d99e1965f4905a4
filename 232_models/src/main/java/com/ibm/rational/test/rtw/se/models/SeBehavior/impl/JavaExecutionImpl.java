/*
 * Describes how to run Java code in the behavior model. It stores a main class name and a working
 * directory as string attributes, plus references to a JavaVMProperties object and an
 * EnvironmentVariables object that are not held as containment. Each typed setter stores its value
 * and, when listeners are attached, sends a SET notification carrying the old and new values. The
 * reflective eGet, eSet, eUnset and eIsSet methods map feature IDs 5 to 8 onto those accessors and
 * pass any other ID to TestExecutionImpl. Either reference may hold an unresolved proxy: the
 * public getters resolve it on read, while the basicGet methods return the raw field.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaVMProperties;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class JavaExecutionImpl extends TestExecutionImpl implements JavaExecution {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	/**
	 * The default value of the '{@link #getMainClassName() <em>Main Class Name</em>}' attribute.
	 * @see #getMainClassName()
	 */
	protected static final String MAIN_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMainClassName() <em>Main Class Name</em>}' attribute.
	 * @see #getMainClassName()
	 */
	protected String mainClassName = MAIN_CLASS_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getVmArgs() <em>Vm Args</em>}' reference.
	 * @see #getVmArgs()
	 */
	protected JavaVMProperties vmArgs;

	/**
	 * The default value of the '{@link #getWorkingDir() <em>Working Dir</em>}' attribute.
	 * @see #getWorkingDir()
	 */
	protected static final String WORKING_DIR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWorkingDir() <em>Working Dir</em>}' attribute.
	 * @see #getWorkingDir()
	 */
	protected String workingDir = WORKING_DIR_EDEFAULT;

	/**
	 * The cached value of the '{@link #getEnvironmentVars() <em>Environment Vars</em>}' reference.
	 * @see #getEnvironmentVars()
	 */
	protected EnvironmentVariables environmentVars;


	protected JavaExecutionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.JAVA_EXECUTION;
	}

	@Override
	public String getMainClassName() {
		return mainClassName;
	}

	/**
	 * A notification is built only when eNotificationRequired() reports listeners, so with no
	 * adapters a set costs just the assignment. The event is sent even when the new value equals
	 * the old one.
	 */
	@Override
	public void setMainClassName(String newMainClassName) {
		String oldMainClassName = mainClassName;
		mainClassName = newMainClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldMainClassName, mainClassName));
	}

	/**
	 * If the stored reference is a proxy, it is resolved and the field is overwritten with the
	 * result. A RESOLVE notification goes out only when resolution produced a different object, so
	 * a proxy that cannot be resolved is returned unchanged.
	 */
	@Override
	public JavaVMProperties getVmArgs() {
		if (vmArgs != null && vmArgs.eIsProxy()) {
			InternalEObject oldVmArgs = (InternalEObject)vmArgs;
			vmArgs = (JavaVMProperties)eResolveProxy(oldVmArgs);
			if (vmArgs != oldVmArgs) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 6, oldVmArgs, vmArgs));
			}
		}
		return vmArgs;
	}

	/**
	 * Returns the field without resolving it, for callers such as eGet with resolve set to false
	 * that must not trigger a proxy resolution.
	 */
	public JavaVMProperties basicGetVmArgs() {
		return vmArgs;
	}

	@Override
	public void setVmArgs(JavaVMProperties newVmArgs) {
		JavaVMProperties oldVmArgs = vmArgs;
		vmArgs = newVmArgs;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldVmArgs, vmArgs));
	}

	@Override
	public String getWorkingDir() {
		return workingDir;
	}

	@Override
	public void setWorkingDir(String newWorkingDir) {
		String oldWorkingDir = workingDir;
		workingDir = newWorkingDir;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldWorkingDir, workingDir));
	}

	/**
	 * Follows the same resolve-and-cache steps as getVmArgs, reporting feature ID 8 in the RESOLVE
	 * notification.
	 */
	@Override
	public EnvironmentVariables getEnvironmentVars() {
		if (environmentVars != null && environmentVars.eIsProxy()) {
			InternalEObject oldEnvironmentVars = (InternalEObject)environmentVars;
			environmentVars = (EnvironmentVariables)eResolveProxy(oldEnvironmentVars);
			if (environmentVars != oldEnvironmentVars) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldEnvironmentVars, environmentVars));
			}
		}
		return environmentVars;
	}

	public EnvironmentVariables basicGetEnvironmentVars() {
		return environmentVars;
	}

	@Override
	public void setEnvironmentVars(EnvironmentVariables newEnvironmentVars) {
		EnvironmentVariables oldEnvironmentVars = environmentVars;
		environmentVars = newEnvironmentVars;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldEnvironmentVars, environmentVars));
	}

	/**
	 * The resolve flag chooses between the resolving getter and basicGet for the two references.
	 * The string attributes ignore the flag.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getMainClassName();
			case 6:
				if (resolve) return getVmArgs();
				return basicGetVmArgs();
			case 7:
				return getWorkingDir();
			case 8:
				if (resolve) return getEnvironmentVars();
				return basicGetEnvironmentVars();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setMainClassName((String)newValue);
				return;
			case 6:
				setVmArgs((JavaVMProperties)newValue);
				return;
			case 7:
				setWorkingDir((String)newValue);
				return;
			case 8:
				setEnvironmentVars((EnvironmentVariables)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting writes the default through the normal setters, so listeners see an ordinary SET to
	 * null rather than a separate unset event.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setMainClassName(MAIN_CLASS_NAME_EDEFAULT);
				return;
			case 6:
				setVmArgs((JavaVMProperties)null);
				return;
			case 7:
				setWorkingDir(WORKING_DIR_EDEFAULT);
				return;
			case 8:
				setEnvironmentVars((EnvironmentVariables)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * IDs 5 and 7 count as set whenever they differ from their null defaults, so an empty string
	 * counts as set. The references count as set whenever they are non-null, whether or not they
	 * are proxies.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return MAIN_CLASS_NAME_EDEFAULT == null ? mainClassName != null : !MAIN_CLASS_NAME_EDEFAULT.equals(mainClassName);
			case 6:
				return vmArgs != null;
			case 7:
				return WORKING_DIR_EDEFAULT == null ? workingDir != null : !WORKING_DIR_EDEFAULT.equals(workingDir);
			case 8:
				return environmentVars != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Lists only the two string attributes after the superclass text, for example "
	 * (mainClassName: Main, workingDir: null)". References are left out, and a proxy prints only
	 * the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mainClassName: ");
		result.append(mainClassName);
		result.append(", workingDir: ");
		result.append(workingDir);
		result.append(')');
		return result.toString();
	}

} //JavaExecutionImpl
