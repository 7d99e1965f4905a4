package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage
 * @generated
 */
public class ConnectionOptionsSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static ConnectionOptionsPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	public ConnectionOptionsSwitch() {
		if (modelPackage == null) {
			modelPackage = ConnectionOptionsPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @param ePackage
	 *            the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				HeaderTableSize headerTableSize = (HeaderTableSize) theEObject;
				T result = caseHeaderTableSize(headerTableSize);
				if (result == null)
					result = caseIConnectionSettingInt(headerTableSize);
				if (result == null)
					result = caseIConnectionSetting(headerTableSize);
				if (result == null)
					result = caseCBAction(headerTableSize);
				if (result == null)
					result = caseCBActionElement(headerTableSize);
				if (result == null)
					result = caseCBNamedElement(headerTableSize);
				if (result == null)
					result = caseCBCloneable(headerTableSize);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				MaxConcurrentStreams maxConcurrentStreams = (MaxConcurrentStreams) theEObject;
				T result = caseMaxConcurrentStreams(maxConcurrentStreams);
				if (result == null)
					result = caseIConnectionSettingInt(maxConcurrentStreams);
				if (result == null)
					result = caseIConnectionSetting(maxConcurrentStreams);
				if (result == null)
					result = caseCBAction(maxConcurrentStreams);
				if (result == null)
					result = caseCBActionElement(maxConcurrentStreams);
				if (result == null)
					result = caseCBNamedElement(maxConcurrentStreams);
				if (result == null)
					result = caseCBCloneable(maxConcurrentStreams);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				InitialWindowSize initialWindowSize = (InitialWindowSize) theEObject;
				T result = caseInitialWindowSize(initialWindowSize);
				if (result == null)
					result = caseIConnectionSettingInt(initialWindowSize);
				if (result == null)
					result = caseIConnectionSetting(initialWindowSize);
				if (result == null)
					result = caseCBAction(initialWindowSize);
				if (result == null)
					result = caseCBActionElement(initialWindowSize);
				if (result == null)
					result = caseCBNamedElement(initialWindowSize);
				if (result == null)
					result = caseCBCloneable(initialWindowSize);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				MaxFrameSize maxFrameSize = (MaxFrameSize) theEObject;
				T result = caseMaxFrameSize(maxFrameSize);
				if (result == null)
					result = caseIConnectionSettingInt(maxFrameSize);
				if (result == null)
					result = caseIConnectionSetting(maxFrameSize);
				if (result == null)
					result = caseCBAction(maxFrameSize);
				if (result == null)
					result = caseCBActionElement(maxFrameSize);
				if (result == null)
					result = caseCBNamedElement(maxFrameSize);
				if (result == null)
					result = caseCBCloneable(maxFrameSize);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				MaxHeaderListSize maxHeaderListSize = (MaxHeaderListSize) theEObject;
				T result = caseMaxHeaderListSize(maxHeaderListSize);
				if (result == null)
					result = caseIConnectionSettingInt(maxHeaderListSize);
				if (result == null)
					result = caseIConnectionSetting(maxHeaderListSize);
				if (result == null)
					result = caseCBAction(maxHeaderListSize);
				if (result == null)
					result = caseCBActionElement(maxHeaderListSize);
				if (result == null)
					result = caseCBNamedElement(maxHeaderListSize);
				if (result == null)
					result = caseCBCloneable(maxHeaderListSize);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				EnablePush enablePush = (EnablePush) theEObject;
				T result = caseEnablePush(enablePush);
				if (result == null)
					result = caseIConnectionSettingBoolean(enablePush);
				if (result == null)
					result = caseIConnectionSetting(enablePush);
				if (result == null)
					result = caseCBAction(enablePush);
				if (result == null)
					result = caseCBActionElement(enablePush);
				if (result == null)
					result = caseCBNamedElement(enablePush);
				if (result == null)
					result = caseCBCloneable(enablePush);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				WindowUpdateSize windowUpdateSize = (WindowUpdateSize) theEObject;
				T result = caseWindowUpdateSize(windowUpdateSize);
				if (result == null)
					result = caseIConnectionSettingInt(windowUpdateSize);
				if (result == null)
					result = caseIConnectionSetting(windowUpdateSize);
				if (result == null)
					result = caseCBAction(windowUpdateSize);
				if (result == null)
					result = caseCBActionElement(windowUpdateSize);
				if (result == null)
					result = caseCBNamedElement(windowUpdateSize);
				if (result == null)
					result = caseCBCloneable(windowUpdateSize);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Header Table Size</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Header Table Size</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseHeaderTableSize(HeaderTableSize object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Max Concurrent Streams</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Max Concurrent Streams</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaxConcurrentStreams(MaxConcurrentStreams object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Initial Window Size</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Initial Window Size</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitialWindowSize(InitialWindowSize object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Max Frame Size</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Max Frame Size</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaxFrameSize(MaxFrameSize object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Max Header List Size</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Max Header List Size</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMaxHeaderListSize(MaxHeaderListSize object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Enable Push</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Enable Push</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEnablePush(EnablePush object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>Window Update Size</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Window Update Size</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseWindowUpdateSize(WindowUpdateSize object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>CB Named Element</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBNamedElement(CBNamedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>CB Cloneable</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBCloneable(CBCloneable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>CB Action Element</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBActionElement(CBActionElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>CB Action</em>'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAction(CBAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>IConnection Setting</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>IConnection Setting</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIConnectionSetting(IConnectionSetting object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>IConnection Setting Int</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>IConnection Setting Int</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIConnectionSettingInt(IConnectionSettingInt object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>IConnection Setting Boolean</em>'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>IConnection Setting Boolean</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIConnectionSettingBoolean(IConnectionSettingBoolean object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of
	 * '<em>EObject</em>'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch, but this is
	 * the last case anyway. <!-- end-user-doc -->
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of
	 *         '<em>EObject</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.util.ConnectionOptionsSwitch#doSwitch(org.eclipse.emf.ecore.EObject)
	 *      doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

}
