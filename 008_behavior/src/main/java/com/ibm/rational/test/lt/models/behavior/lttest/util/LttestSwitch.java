package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage
 * @generated
 */
public class LttestSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static LttestPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LttestSwitch() {
		if (modelPackage == null) {
			modelPackage = LttestPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @parameter ePackage the package in question.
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
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				LTTest ltTest = (LTTest)theEObject;
				T result = caseLTTest(ltTest);
				if (result == null) result = caseCBTest(ltTest);
				if (result == null) result = caseLTArmEnabled(ltTest);
				if (result == null) result = caseCBElementHost(ltTest);
				if (result == null) result = caseCBSyncPointHost(ltTest);
				if (result == null) result = caseCBActionElement(ltTest);
				if (result == null) result = caseCBAssetMigration(ltTest);
				if (result == null) result = caseCBErrorHost(ltTest);
				if (result == null) result = caseCBArmEnabled(ltTest);
				if (result == null) result = caseCBNamedElement(ltTest);
				if (result == null) result = caseCBCloneable(ltTest);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				Option option = (Option)theEObject;
				T result = caseOption(option);
				if (result == null) result = caseLTBlock(option);
				if (result == null) result = caseCBBlock(option);
				if (result == null) result = caseCBBlockElement(option);
				if (result == null) result = caseCBErrorHost(option);
				if (result == null) result = caseCBActionElement(option);
				if (result == null) result = caseCBEdit(option);
				if (result == null) result = caseCBNamedElement(option);
				if (result == null) result = caseCBCloneable(option);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				LTProperties ltProperties = (LTProperties)theEObject;
				T result = caseLTProperties(ltProperties);
				if (result == null) result = caseLTBlock(ltProperties);
				if (result == null) result = caseLTArmEnabled(ltProperties);
				if (result == null) result = caseCBBlock(ltProperties);
				if (result == null) result = caseCBArmEnabled(ltProperties);
				if (result == null) result = caseCBBlockElement(ltProperties);
				if (result == null) result = caseCBErrorHost(ltProperties);
				if (result == null) result = caseCBActionElement(ltProperties);
				if (result == null) result = caseCBEdit(ltProperties);
				if (result == null) result = caseCBNamedElement(ltProperties);
				if (result == null) result = caseCBCloneable(ltProperties);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				LTResources ltResources = (LTResources)theEObject;
				T result = caseLTResources(ltResources);
				if (result == null) result = caseLTBlock(ltResources);
				if (result == null) result = caseCBBlock(ltResources);
				if (result == null) result = caseCBBlockElement(ltResources);
				if (result == null) result = caseCBErrorHost(ltResources);
				if (result == null) result = caseCBActionElement(ltResources);
				if (result == null) result = caseCBEdit(ltResources);
				if (result == null) result = caseCBNamedElement(ltResources);
				if (result == null) result = caseCBCloneable(ltResources);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				LTFeature ltFeature = (LTFeature)theEObject;
				T result = caseLTFeature(ltFeature);
				if (result == null) result = caseLTNameValuePair(ltFeature);
				if (result == null) result = caseCBNameValuePair(ltFeature);
				if (result == null) result = caseCBActionElement(ltFeature);
				if (result == null) result = caseCBNamedElement(ltFeature);
				if (result == null) result = caseCBCloneable(ltFeature);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				VerificationPoint verificationPoint = (VerificationPoint)theEObject;
				T result = caseVerificationPoint(verificationPoint);
				if (result == null) result = caseLTBlock(verificationPoint);
				if (result == null) result = caseCBBlock(verificationPoint);
				if (result == null) result = caseCBBlockElement(verificationPoint);
				if (result == null) result = caseCBErrorHost(verificationPoint);
				if (result == null) result = caseCBActionElement(verificationPoint);
				if (result == null) result = caseCBEdit(verificationPoint);
				if (result == null) result = caseCBNamedElement(verificationPoint);
				if (result == null) result = caseCBCloneable(verificationPoint);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				LTAnnotationFile ltAnnotationFile = (LTAnnotationFile)theEObject;
				T result = caseLTAnnotationFile(ltAnnotationFile);
				if (result == null) result = caseLTBlock(ltAnnotationFile);
				if (result == null) result = caseCBBlock(ltAnnotationFile);
				if (result == null) result = caseCBBlockElement(ltAnnotationFile);
				if (result == null) result = caseCBErrorHost(ltAnnotationFile);
				if (result == null) result = caseCBActionElement(ltAnnotationFile);
				if (result == null) result = caseCBEdit(ltAnnotationFile);
				if (result == null) result = caseCBNamedElement(ltAnnotationFile);
				if (result == null) result = caseCBCloneable(ltAnnotationFile);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				AttachedFile attachedFile = (AttachedFile)theEObject;
				T result = caseAttachedFile(attachedFile);
				if (result == null) result = caseLTBlock(attachedFile);
				if (result == null) result = caseCBBlock(attachedFile);
				if (result == null) result = caseCBBlockElement(attachedFile);
				if (result == null) result = caseCBErrorHost(attachedFile);
				if (result == null) result = caseCBActionElement(attachedFile);
				if (result == null) result = caseCBEdit(attachedFile);
				if (result == null) result = caseCBNamedElement(attachedFile);
				if (result == null) result = caseCBCloneable(attachedFile);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				AttachedFileProxy attachedFileProxy = (AttachedFileProxy)theEObject;
				T result = caseAttachedFileProxy(attachedFileProxy);
				if (result == null) result = caseProxyElement(attachedFileProxy);
				if (result == null) result = caseCBAction(attachedFileProxy);
				if (result == null) result = caseCBActionElement(attachedFileProxy);
				if (result == null) result = caseCBNamedElement(attachedFileProxy);
				if (result == null) result = caseCBCloneable(attachedFileProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				Datapool datapool = (Datapool)theEObject;
				T result = caseDatapool(datapool);
				if (result == null) result = caseCbdata_Datapool(datapool);
				if (result == null) result = caseCBBlock(datapool);
				if (result == null) result = caseCBBlockElement(datapool);
				if (result == null) result = caseCBErrorHost(datapool);
				if (result == null) result = caseCBActionElement(datapool);
				if (result == null) result = caseCBEdit(datapool);
				if (result == null) result = caseCBNamedElement(datapool);
				if (result == null) result = caseCBCloneable(datapool);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				LTTransaction ltTransaction = (LTTransaction)theEObject;
				T result = caseLTTransaction(ltTransaction);
				if (result == null) result = caseCBTransaction(ltTransaction);
				if (result == null) result = caseLTArmEnabled(ltTransaction);
				if (result == null) result = caseCBBlock(ltTransaction);
				if (result == null) result = caseCBArmEnabled(ltTransaction);
				if (result == null) result = caseCBElementHost(ltTransaction);
				if (result == null) result = caseSubstituterHost(ltTransaction);
				if (result == null) result = caseCBSyncPointHost(ltTransaction);
				if (result == null) result = caseIExportElement(ltTransaction);
				if (result == null) result = caseCBBlockElement(ltTransaction);
				if (result == null) result = caseCBErrorHost(ltTransaction);
				if (result == null) result = caseDataCorrelation(ltTransaction);
				if (result == null) result = caseCBActionElement(ltTransaction);
				if (result == null) result = caseCBEdit(ltTransaction);
				if (result == null) result = caseCBAttribute(ltTransaction);
				if (result == null) result = caseCBElementModifier(ltTransaction);
				if (result == null) result = caseCBNamedElement(ltTransaction);
				if (result == null) result = caseCBCloneable(ltTransaction);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				LTOptions ltOptions = (LTOptions)theEObject;
				T result = caseLTOptions(ltOptions);
				if (result == null) result = caseOption(ltOptions);
				if (result == null) result = caseLTBlock(ltOptions);
				if (result == null) result = caseCBBlock(ltOptions);
				if (result == null) result = caseCBBlockElement(ltOptions);
				if (result == null) result = caseCBErrorHost(ltOptions);
				if (result == null) result = caseCBActionElement(ltOptions);
				if (result == null) result = caseCBEdit(ltOptions);
				if (result == null) result = caseCBNamedElement(ltOptions);
				if (result == null) result = caseCBCloneable(ltOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				LTLoop ltLoop = (LTLoop)theEObject;
				T result = caseLTLoop(ltLoop);
				if (result == null) result = caseCBLoop(ltLoop);
				if (result == null) result = caseCBBlock(ltLoop);
				if (result == null) result = caseCBElementHost(ltLoop);
				if (result == null) result = caseSubstituterHost(ltLoop);
				if (result == null) result = caseCBSyncPointHost(ltLoop);
				if (result == null) result = caseIExportElement(ltLoop);
				if (result == null) result = caseCBBlockElement(ltLoop);
				if (result == null) result = caseCBErrorHost(ltLoop);
				if (result == null) result = caseDataCorrelation(ltLoop);
				if (result == null) result = caseCBActionElement(ltLoop);
				if (result == null) result = caseCBEdit(ltLoop);
				if (result == null) result = caseCBAttribute(ltLoop);
				if (result == null) result = caseCBElementModifier(ltLoop);
				if (result == null) result = caseCBNamedElement(ltLoop);
				if (result == null) result = caseCBCloneable(ltLoop);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				LTVariable ltVariable = (LTVariable)theEObject;
				T result = caseLTVariable(ltVariable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				LTVariableFieldValue ltVariableFieldValue = (LTVariableFieldValue)theEObject;
				T result = caseLTVariableFieldValue(ltVariableFieldValue);
				if (result == null) result = caseDataSource(ltVariableFieldValue);
				if (result == null) result = caseData_SubstituterHost(ltVariableFieldValue);
				if (result == null) result = caseLTElementModifier(ltVariableFieldValue);
				if (result == null) result = caseLTBlock(ltVariableFieldValue);
				if (result == null) result = caseData_DataCorrelation(ltVariableFieldValue);
				if (result == null) result = caseCBBlock(ltVariableFieldValue);
				if (result == null) result = caseCBBlockElement(ltVariableFieldValue);
				if (result == null) result = caseCBErrorHost(ltVariableFieldValue);
				if (result == null) result = caseCBActionElement(ltVariableFieldValue);
				if (result == null) result = caseCBEdit(ltVariableFieldValue);
				if (result == null) result = caseCBNamedElement(ltVariableFieldValue);
				if (result == null) result = caseCBCloneable(ltVariableFieldValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				LTVar ltVar = (LTVar)theEObject;
				T result = caseLTVar(ltVar);
				if (result == null) result = caseCBVar(ltVar);
				if (result == null) result = caseCBVarCommon(ltVar);
				if (result == null) result = caseCbdata_DataSource(ltVar);
				if (result == null) result = caseCBBlock(ltVar);
				if (result == null) result = caseCBBlockElement(ltVar);
				if (result == null) result = caseCBErrorHost(ltVar);
				if (result == null) result = caseCBActionElement(ltVar);
				if (result == null) result = caseCBEdit(ltVar);
				if (result == null) result = caseCBNamedElement(ltVar);
				if (result == null) result = caseCBCloneable(ltVar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				LTPicture ltPicture = (LTPicture)theEObject;
				T result = caseLTPicture(ltPicture);
				if (result == null) result = caseLTAnnotation(ltPicture);
				if (result == null) result = caseLTBlock(ltPicture);
				if (result == null) result = caseCBAssetMigration(ltPicture);
				if (result == null) result = caseCBBlock(ltPicture);
				if (result == null) result = caseCBBlockElement(ltPicture);
				if (result == null) result = caseCBErrorHost(ltPicture);
				if (result == null) result = caseCBActionElement(ltPicture);
				if (result == null) result = caseCBEdit(ltPicture);
				if (result == null) result = caseCBNamedElement(ltPicture);
				if (result == null) result = caseCBCloneable(ltPicture);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				RuleFileOptions ruleFileOptions = (RuleFileOptions)theEObject;
				T result = caseRuleFileOptions(ruleFileOptions);
				if (result == null) result = caseLTOptions(ruleFileOptions);
				if (result == null) result = caseOption(ruleFileOptions);
				if (result == null) result = caseLTBlock(ruleFileOptions);
				if (result == null) result = caseCBBlock(ruleFileOptions);
				if (result == null) result = caseCBBlockElement(ruleFileOptions);
				if (result == null) result = caseCBErrorHost(ruleFileOptions);
				if (result == null) result = caseCBActionElement(ruleFileOptions);
				if (result == null) result = caseCBEdit(ruleFileOptions);
				if (result == null) result = caseCBNamedElement(ruleFileOptions);
				if (result == null) result = caseCBCloneable(ruleFileOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				TestOptions testOptions = (TestOptions)theEObject;
				T result = caseTestOptions(testOptions);
				if (result == null) result = caseLTOptions(testOptions);
				if (result == null) result = caseOption(testOptions);
				if (result == null) result = caseLTBlock(testOptions);
				if (result == null) result = caseCBBlock(testOptions);
				if (result == null) result = caseCBBlockElement(testOptions);
				if (result == null) result = caseCBErrorHost(testOptions);
				if (result == null) result = caseCBActionElement(testOptions);
				if (result == null) result = caseCBEdit(testOptions);
				if (result == null) result = caseCBNamedElement(testOptions);
				if (result == null) result = caseCBCloneable(testOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				DataTransformOptions dataTransformOptions = (DataTransformOptions)theEObject;
				T result = caseDataTransformOptions(dataTransformOptions);
				if (result == null) result = caseLTOptions(dataTransformOptions);
				if (result == null) result = caseOption(dataTransformOptions);
				if (result == null) result = caseLTBlock(dataTransformOptions);
				if (result == null) result = caseCBBlock(dataTransformOptions);
				if (result == null) result = caseCBBlockElement(dataTransformOptions);
				if (result == null) result = caseCBErrorHost(dataTransformOptions);
				if (result == null) result = caseCBActionElement(dataTransformOptions);
				if (result == null) result = caseCBEdit(dataTransformOptions);
				if (result == null) result = caseCBNamedElement(dataTransformOptions);
				if (result == null) result = caseCBCloneable(dataTransformOptions);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				ProxyElement proxyElement = (ProxyElement)theEObject;
				T result = caseProxyElement(proxyElement);
				if (result == null) result = caseCBAction(proxyElement);
				if (result == null) result = caseCBActionElement(proxyElement);
				if (result == null) result = caseCBNamedElement(proxyElement);
				if (result == null) result = caseCBCloneable(proxyElement);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTTest(LTTest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Transaction</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Transaction</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTTransaction(LTTransaction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Datapool</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Datapool</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDatapool(Datapool object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Proxy Element</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Proxy Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseProxyElement(ProxyElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBNamedElement(CBNamedElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Asset Migration</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Asset Migration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAssetMigration(CBAssetMigration object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBErrorHost(CBErrorHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Verification Point</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Verification Point</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseVerificationPoint(VerificationPoint object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Annotation File</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Annotation File</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTAnnotationFile(LTAnnotationFile object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Option</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Option</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseOption(Option object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Options</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTOptions(LTOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Properties</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Properties</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTProperties(LTProperties object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Loop</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Loop</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTLoop(LTLoop object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Variable</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Variable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTVariable(LTVariable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Variable Field Value</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Variable Field Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTVariableFieldValue(LTVariableFieldValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Var</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Var</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTVar(LTVar object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Picture</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Picture</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTPicture(LTPicture object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rule File Options</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rule File Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRuleFileOptions(RuleFileOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Options</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestOptions(TestOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Transform Options</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Transform Options</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataTransformOptions(DataTransformOptions object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attached File</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attached File</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttachedFile(AttachedFile object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attached File Proxy</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attached File Proxy</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAttachedFileProxy(AttachedFileProxy object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Resources</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Resources</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTResources(LTResources object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Feature</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Feature</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTFeature(LTFeature object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Block</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTBlock(LTBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Name Value Pair</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBNameValuePair(CBNameValuePair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Test</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Test</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBTest(CBTest object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBArmEnabled(CBArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTArmEnabled(LTArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBElementHost(CBElementHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBSyncPointHost(CBSyncPointHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBCloneable(CBCloneable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBActionElement(CBActionElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBEdit(CBEdit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlockElement(CBBlockElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBBlock(CBBlock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAction(CBAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Cbdata Datapool</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Cbdata Datapool</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCbdata_Datapool(com.ibm.rational.test.common.models.behavior.cbdata.Datapool object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBAttribute(CBAttribute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBElementModifier(CBElementModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Transaction</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Transaction</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBTransaction(CBTransaction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Loop</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Loop</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBLoop(CBLoop object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSubstituterHost(SubstituterHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIExportElement(IExportElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTElementModifier(LTElementModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Cbdata Data Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Cbdata Data Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCbdata_DataSource(DataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Var Common</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Var Common</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBVarCommon(CBVarCommon object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Var</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Var</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCBVar(CBVar object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTAnnotation(LTAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Source</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataSource(com.ibm.rational.test.lt.models.behavior.data.DataSource object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseData_DataCorrelation(DataCorrelation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseData_SubstituterHost(com.ibm.rational.test.lt.models.behavior.data.SubstituterHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CBData Data Correlation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CBData Data Correlation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseDataCorrelation(com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Name Value Pair</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseLTNameValuePair(LTNameValuePair object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

}
