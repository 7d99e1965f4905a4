package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call
 * {@link #doSwitch(EObject) doSwitch(object)} to invoke the <code>caseXXX</code>
 * method for each class of the model, starting with the actual class of the
 * object and proceeding up the inheritance hierarchy until a non-null result is
 * returned, which is the result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage
 * @generated
 */
public class LttestSwitch {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static LttestPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public LttestSwitch() {
		if (modelPackage == null) {
			modelPackage = LttestPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject)
					: doSwitch((EClass) eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns
	 * a non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code>
	 *         call.
	 * @generated
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case 0: {
			LTTest lTTest = (LTTest) theEObject;
			Object result = caseLTTest(lTTest);
			if (result == null)
				result = caseCBTest(lTTest);
			if (result == null)
				result = caseLTArmEnabled(lTTest);
			if (result == null)
				result = caseCBElementHost(lTTest);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			Datapool datapool = (Datapool) theEObject;
			Object result = caseDatapool(datapool);
			if (result == null)
				result = caseLTBlock(datapool);
			if (result == null)
				result = caseCBBlock(datapool);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 3: {
			LTProperties lTProperties = (LTProperties) theEObject;
			Object result = caseLTProperties(lTProperties);
			if (result == null)
				result = caseLTBlock(lTProperties);
			if (result == null)
				result = caseLTArmEnabled(lTProperties);
			if (result == null)
				result = caseCBBlock(lTProperties);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			LTResources lTResources = (LTResources) theEObject;
			Object result = caseLTResources(lTResources);
			if (result == null)
				result = caseLTBlock(lTResources);
			if (result == null)
				result = caseCBBlock(lTResources);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			LTFeature lTFeature = (LTFeature) theEObject;
			Object result = caseLTFeature(lTFeature);
			if (result == null)
				result = caseLTNameValuePair(lTFeature);
			if (result == null)
				result = caseLTBlock(lTFeature);
			if (result == null)
				result = caseCBBlock(lTFeature);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			LTAnnotationFile lTAnnotationFile = (LTAnnotationFile) theEObject;
			Object result = caseLTAnnotationFile(lTAnnotationFile);
			if (result == null)
				result = caseLTBlock(lTAnnotationFile);
			if (result == null)
				result = caseCBBlock(lTAnnotationFile);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			LTTransaction lTTransaction = (LTTransaction) theEObject;
			Object result = caseLTTransaction(lTTransaction);
			if (result == null)
				result = caseLTBlock(lTTransaction);
			if (result == null)
				result = caseLTArmEnabled(lTTransaction);
			if (result == null)
				result = caseCBElementHost(lTTransaction);
			if (result == null)
				result = caseCBBlock(lTTransaction);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			LTOptions lTOptions = (LTOptions) theEObject;
			Object result = caseLTOptions(lTOptions);
			if (result == null)
				result = caseOption(lTOptions);
			if (result == null)
				result = caseLTBlock(lTOptions);
			if (result == null)
				result = caseCBBlock(lTOptions);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			LTLoop lTLoop = (LTLoop) theEObject;
			Object result = caseLTLoop(lTLoop);
			if (result == null)
				result = caseLTBlock(lTLoop);
			if (result == null)
				result = caseCBElementHost(lTLoop);
			if (result == null)
				result = caseCBBlock(lTLoop);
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
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest
	 * <em>LT Test</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Test</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTTest(LTTest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
	 * <em>LT Transaction</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Transaction</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTTransaction(LTTransaction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.Datapool
	 * <em>Datapool</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Datapool</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseDatapool(Datapool object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * <em>Proxy Element</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Proxy Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseProxyElement(ProxyElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * <em>Verification Point</em>}'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Verification Point</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseVerificationPoint(VerificationPoint object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
	 * <em>LT Annotation File</em>}'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Annotation File</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTAnnotationFile(LTAnnotationFile object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.Option
	 * <em>Option</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>Option</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseOption(Option object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
	 * <em>LT Options</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTOptions(LTOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
	 * <em>LT Properties</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Properties</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTProperties(LTProperties object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
	 * <em>LT Loop</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Loop</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTLoop(LTLoop object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources
	 * <em>LT Resources</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Resources</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTResources(LTResources object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
	 * <em>LT Feature</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Feature</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTFeature(LTFeature object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * <em>LT Block</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTBlock(LTBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.common.models.behavior.CBTest
	 * <em>CB Test</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Test</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBTest(CBTest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * <em>LT Arm Enabled</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTArmEnabled(LTArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.common.models.behavior.CBElementHost
	 * <em>CB Element Host</em>}'. <!-- begin-user-doc --> This implementation
	 * returns null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Element Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBElementHost(CBElementHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}
	 * '. <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.common.models.behavior.CBAction
	 * <em>CB Action</em>}'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch. <!--
	 * end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>CB Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseCBAction(CBAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * {@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
	 * <em>LT Name Value Pair</em>}'. <!-- begin-user-doc --> This
	 * implementation returns null; returning a non-null result will terminate
	 * the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>LT Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object caseLTNameValuePair(LTNameValuePair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>EObject</em>'. <!-- begin-user-doc --> This implementation returns
	 * null; returning a non-null result will terminate the switch, but this is
	 * the last case anyway. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public Object defaultCase(EObject object) {
		return null;
	}

} //LttestSwitch
