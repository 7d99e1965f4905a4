package com.ibm.rational.test.lt.models.behavior.common.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletHost;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTValue;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage
 */
public class CommonSwitch<T> extends Switch<T> {
	/**
	 * The cached model package
	 */
	protected static CommonPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 */
	public CommonSwitch() {
		// modelPackage is static and shared by every instance. Each constructor that finds it null
		// stores the same CommonPackage.eINSTANCE, so the field only ever holds that one value.
		// Once any instance exists, isSwitchFor never compares against null.
		if (modelPackage == null) {
			modelPackage = CommonPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package.
	 * @param ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// The test is by identity, so only the very object held in modelPackage counts. For a
		// class of another package the base Switch does not call the ID dispatch below. It walks
		// that class's supertypes instead and ends in defaultCase if none belongs here.
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// The case labels are the classifier IDs of this package's classes, so they must stay in
		// step with the IDs CommonPackage assigns. If an ID moved, the cast under that label would
		// meet an object of another class and could throw ClassCastException instead of reaching
		// any case method.
		switch (classifierID) {
			case 0: {
				Applet applet = (Applet)theEObject;
				T result = caseApplet(applet);
				// Each chain runs from the object's own class up through its supertypes, and the
				// first non-null result ends it. Where a class has two parent lines, the one
				// listed first wins when a subclass overrides both. For example, an Applet that
				// both caseCBBlock and caseCBErrorHost would claim gets the caseCBBlock result.
				if (result == null) result = caseCBBlock(applet);
				if (result == null) result = caseCBBlockElement(applet);
				if (result == null) result = caseCBErrorHost(applet);
				if (result == null) result = caseCBActionElement(applet);
				if (result == null) result = caseCBEdit(applet);
				if (result == null) result = caseCBNamedElement(applet);
				if (result == null) result = caseCBCloneable(applet);
				// defaultCase is always the last step. If doSwitch returns null, then neither the
				// class's own case, nor its supertype cases, nor defaultCase claimed the object.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				AppletInput appletInput = (AppletInput)theEObject;
				T result = caseAppletInput(appletInput);
				// An AppletInput mixes the block line with the substitution line in the order
				// CBBlock, SubstituterHost, CBBlockElement, CBErrorHost, DataCorrelation.
				// caseCBAttribute and caseCBElementModifier come only after caseCBEdit.
				if (result == null) result = caseCBBlock(appletInput);
				if (result == null) result = caseSubstituterHost(appletInput);
				if (result == null) result = caseCBBlockElement(appletInput);
				if (result == null) result = caseCBErrorHost(appletInput);
				if (result == null) result = caseDataCorrelation(appletInput);
				if (result == null) result = caseCBActionElement(appletInput);
				if (result == null) result = caseCBEdit(appletInput);
				if (result == null) result = caseCBAttribute(appletInput);
				if (result == null) result = caseCBElementModifier(appletInput);
				if (result == null) result = caseCBNamedElement(appletInput);
				if (result == null) result = caseCBCloneable(appletInput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				AppletOutput appletOutput = (AppletOutput)theEObject;
				T result = caseAppletOutput(appletOutput);
				if (result == null) result = caseCBBlock(appletOutput);
				if (result == null) result = caseCBBlockElement(appletOutput);
				if (result == null) result = caseCBErrorHost(appletOutput);
				if (result == null) result = caseCBActionElement(appletOutput);
				if (result == null) result = caseCBEdit(appletOutput);
				if (result == null) result = caseCBNamedElement(appletOutput);
				if (result == null) result = caseCBCloneable(appletOutput);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				AppletHost appletHost = (AppletHost)theEObject;
				// An AppletHost is offered only its own case and then defaultCase. Overriding
				// caseCBBlock or any other shared case never reaches it.
				T result = caseAppletHost(appletHost);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				// An LTIf is not routed through caseLTCondition or caseLTContainer. After
				// caseLTBlock it tries caseCBSyncPointHost before caseCBBlock.
				LTIf ltIf = (LTIf)theEObject;
				T result = caseLTIf(ltIf);
				if (result == null) result = caseLTBlock(ltIf);
				if (result == null) result = caseCBSyncPointHost(ltIf);
				if (result == null) result = caseCBBlock(ltIf);
				if (result == null) result = caseCBBlockElement(ltIf);
				if (result == null) result = caseCBErrorHost(ltIf);
				if (result == null) result = caseCBActionElement(ltIf);
				if (result == null) result = caseCBEdit(ltIf);
				if (result == null) result = caseCBNamedElement(ltIf);
				if (result == null) result = caseCBCloneable(ltIf);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				LTBlock ltBlock = (LTBlock)theEObject;
				T result = caseLTBlock(ltBlock);
				if (result == null) result = caseCBBlock(ltBlock);
				if (result == null) result = caseCBBlockElement(ltBlock);
				if (result == null) result = caseCBErrorHost(ltBlock);
				if (result == null) result = caseCBActionElement(ltBlock);
				if (result == null) result = caseCBEdit(ltBlock);
				if (result == null) result = caseCBNamedElement(ltBlock);
				if (result == null) result = caseCBCloneable(ltBlock);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				LTCondition ltCondition = (LTCondition)theEObject;
				T result = caseLTCondition(ltCondition);
				if (result == null) result = caseLTBlock(ltCondition);
				if (result == null) result = caseCBBlock(ltCondition);
				if (result == null) result = caseCBBlockElement(ltCondition);
				if (result == null) result = caseCBErrorHost(ltCondition);
				if (result == null) result = caseCBActionElement(ltCondition);
				if (result == null) result = caseCBEdit(ltCondition);
				if (result == null) result = caseCBNamedElement(ltCondition);
				if (result == null) result = caseCBCloneable(ltCondition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				LTLeftOperand ltLeftOperand = (LTLeftOperand)theEObject;
				T result = caseLTLeftOperand(ltLeftOperand);
				// Left and right operands both fall back to caseLTOperand before caseLTBlock. An
				// override of caseLTOperand therefore covers both sides and plain operands alike.
				if (result == null) result = caseLTOperand(ltLeftOperand);
				if (result == null) result = caseLTBlock(ltLeftOperand);
				if (result == null) result = caseDataSourceConsumer(ltLeftOperand);
				if (result == null) result = caseCBBlock(ltLeftOperand);
				if (result == null) result = caseCBBlockElement(ltLeftOperand);
				if (result == null) result = caseCBErrorHost(ltLeftOperand);
				if (result == null) result = caseCBActionElement(ltLeftOperand);
				if (result == null) result = caseCBEdit(ltLeftOperand);
				if (result == null) result = caseCBNamedElement(ltLeftOperand);
				if (result == null) result = caseCBCloneable(ltLeftOperand);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				LTOperand ltOperand = (LTOperand)theEObject;
				T result = caseLTOperand(ltOperand);
				if (result == null) result = caseLTBlock(ltOperand);
				if (result == null) result = caseDataSourceConsumer(ltOperand);
				if (result == null) result = caseCBBlock(ltOperand);
				if (result == null) result = caseCBBlockElement(ltOperand);
				if (result == null) result = caseCBErrorHost(ltOperand);
				if (result == null) result = caseCBActionElement(ltOperand);
				if (result == null) result = caseCBEdit(ltOperand);
				if (result == null) result = caseCBNamedElement(ltOperand);
				if (result == null) result = caseCBCloneable(ltOperand);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				LTRightOperand ltRightOperand = (LTRightOperand)theEObject;
				T result = caseLTRightOperand(ltRightOperand);
				if (result == null) result = caseLTOperand(ltRightOperand);
				if (result == null) result = caseLTBlock(ltRightOperand);
				if (result == null) result = caseDataSourceConsumer(ltRightOperand);
				if (result == null) result = caseCBBlock(ltRightOperand);
				if (result == null) result = caseCBBlockElement(ltRightOperand);
				if (result == null) result = caseCBErrorHost(ltRightOperand);
				if (result == null) result = caseCBActionElement(ltRightOperand);
				if (result == null) result = caseCBEdit(ltRightOperand);
				if (result == null) result = caseCBNamedElement(ltRightOperand);
				if (result == null) result = caseCBCloneable(ltRightOperand);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				LTFalseContainer ltFalseContainer = (LTFalseContainer)theEObject;
				T result = caseLTFalseContainer(ltFalseContainer);
				// Both containers try caseLTContainer second, so one override of caseLTContainer
				// handles true, false and plain containers unless a more specific case answers
				// first.
				if (result == null) result = caseLTContainer(ltFalseContainer);
				if (result == null) result = caseCBSyncPointHost(ltFalseContainer);
				if (result == null) result = caseLTBlock(ltFalseContainer);
				if (result == null) result = caseCBElementHost(ltFalseContainer);
				if (result == null) result = caseCBBlock(ltFalseContainer);
				if (result == null) result = caseCBBlockElement(ltFalseContainer);
				if (result == null) result = caseCBErrorHost(ltFalseContainer);
				if (result == null) result = caseCBActionElement(ltFalseContainer);
				if (result == null) result = caseCBEdit(ltFalseContainer);
				if (result == null) result = caseCBNamedElement(ltFalseContainer);
				if (result == null) result = caseCBCloneable(ltFalseContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A plain LTContainer is never offered caseCBSyncPointHost. Only the true and false
			// containers are, and both try it right after caseLTContainer.
			case 11: {
				LTContainer ltContainer = (LTContainer)theEObject;
				T result = caseLTContainer(ltContainer);
				if (result == null) result = caseLTBlock(ltContainer);
				if (result == null) result = caseCBElementHost(ltContainer);
				if (result == null) result = caseCBBlock(ltContainer);
				if (result == null) result = caseCBBlockElement(ltContainer);
				if (result == null) result = caseCBErrorHost(ltContainer);
				if (result == null) result = caseCBActionElement(ltContainer);
				if (result == null) result = caseCBEdit(ltContainer);
				if (result == null) result = caseCBNamedElement(ltContainer);
				if (result == null) result = caseCBCloneable(ltContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				LTTrueContainer ltTrueContainer = (LTTrueContainer)theEObject;
				T result = caseLTTrueContainer(ltTrueContainer);
				if (result == null) result = caseLTContainer(ltTrueContainer);
				if (result == null) result = caseCBSyncPointHost(ltTrueContainer);
				if (result == null) result = caseLTBlock(ltTrueContainer);
				if (result == null) result = caseCBElementHost(ltTrueContainer);
				if (result == null) result = caseCBBlock(ltTrueContainer);
				if (result == null) result = caseCBBlockElement(ltTrueContainer);
				if (result == null) result = caseCBErrorHost(ltTrueContainer);
				if (result == null) result = caseCBActionElement(ltTrueContainer);
				if (result == null) result = caseCBEdit(ltTrueContainer);
				if (result == null) result = caseCBNamedElement(ltTrueContainer);
				if (result == null) result = caseCBCloneable(ltTrueContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An LTArmEnabled is offered caseCBArmEnabled after its own case and nothing else
			// before defaultCase.
			case 13: {
				LTArmEnabled ltArmEnabled = (LTArmEnabled)theEObject;
				T result = caseLTArmEnabled(ltArmEnabled);
				if (result == null) result = caseCBArmEnabled(ltArmEnabled);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				LTNameValuePair ltNameValuePair = (LTNameValuePair)theEObject;
				T result = caseLTNameValuePair(ltNameValuePair);
				if (result == null) result = caseCBNameValuePair(ltNameValuePair);
				if (result == null) result = caseCBActionElement(ltNameValuePair);
				if (result == null) result = caseCBNamedElement(ltNameValuePair);
				if (result == null) result = caseCBCloneable(ltNameValuePair);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				LTNameTypeValue ltNameTypeValue = (LTNameTypeValue)theEObject;
				T result = caseLTNameTypeValue(ltNameTypeValue);
				// An LTNameTypeValue is offered caseLTNameValuePair before caseCBNameValuePair, so
				// an override of caseLTNameValuePair also catches it. Neither name/value class
				// reaches caseCBBlock.
				if (result == null) result = caseLTNameValuePair(ltNameTypeValue);
				if (result == null) result = caseCBNameValuePair(ltNameTypeValue);
				if (result == null) result = caseCBActionElement(ltNameTypeValue);
				if (result == null) result = caseCBNamedElement(ltNameTypeValue);
				if (result == null) result = caseCBCloneable(ltNameTypeValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An LTInternational falls back to caseLTElementModifier only. caseCBElementModifier
			// is never asked for it, and neither is any block case.
			case 16: {
				LTInternational ltInternational = (LTInternational)theEObject;
				T result = caseLTInternational(ltInternational);
				if (result == null) result = caseLTElementModifier(ltInternational);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// LTElementModifier and LTDependency have no supertype cases in this switch. Only
			// their own case and defaultCase can claim them.
			case 17: {
				LTElementModifier ltElementModifier = (LTElementModifier)theEObject;
				T result = caseLTElementModifier(ltElementModifier);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				LTDependency ltDependency = (LTDependency)theEObject;
				T result = caseLTDependency(ltDependency);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				LTAnnotation ltAnnotation = (LTAnnotation)theEObject;
				T result = caseLTAnnotation(ltAnnotation);
				// An LTAnnotation tries caseCBAssetMigration after caseLTBlock and before
				// caseCBBlock. It is the only class here that reaches caseCBAssetMigration.
				if (result == null) result = caseLTBlock(ltAnnotation);
				if (result == null) result = caseCBAssetMigration(ltAnnotation);
				if (result == null) result = caseCBBlock(ltAnnotation);
				if (result == null) result = caseCBBlockElement(ltAnnotation);
				if (result == null) result = caseCBErrorHost(ltAnnotation);
				if (result == null) result = caseCBActionElement(ltAnnotation);
				if (result == null) result = caseCBEdit(ltAnnotation);
				if (result == null) result = caseCBNamedElement(ltAnnotation);
				if (result == null) result = caseCBCloneable(ltAnnotation);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				DigitalCertificate digitalCertificate = (DigitalCertificate)theEObject;
				T result = caseDigitalCertificate(digitalCertificate);
				// A DigitalCertificate interleaves the same two lines in the order LTBlock,
				// SubstituterHost, CBBlock, DataCorrelation, CBBlockElement. Here caseCBAttribute
				// and caseCBElementModifier come before caseCBActionElement, unlike for an
				// AppletInput.
				if (result == null) result = caseLTBlock(digitalCertificate);
				if (result == null) result = caseSubstituterHost(digitalCertificate);
				if (result == null) result = caseCBBlock(digitalCertificate);
				if (result == null) result = caseDataCorrelation(digitalCertificate);
				if (result == null) result = caseCBBlockElement(digitalCertificate);
				if (result == null) result = caseCBErrorHost(digitalCertificate);
				if (result == null) result = caseCBAttribute(digitalCertificate);
				if (result == null) result = caseCBElementModifier(digitalCertificate);
				if (result == null) result = caseCBActionElement(digitalCertificate);
				if (result == null) result = caseCBEdit(digitalCertificate);
				if (result == null) result = caseCBNamedElement(digitalCertificate);
				if (result == null) result = caseCBCloneable(digitalCertificate);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An LTComment is never offered caseLTBlock. After caseCBComment it goes to
			// caseCBBlock, and caseIExportElement sits between caseCBBlock and caseCBBlockElement.
			case 21: {
				LTComment ltComment = (LTComment)theEObject;
				T result = caseLTComment(ltComment);
				if (result == null) result = caseCBComment(ltComment);
				if (result == null) result = caseCBBlock(ltComment);
				if (result == null) result = caseIExportElement(ltComment);
				if (result == null) result = caseCBBlockElement(ltComment);
				if (result == null) result = caseCBErrorHost(ltComment);
				if (result == null) result = caseCBActionElement(ltComment);
				if (result == null) result = caseCBEdit(ltComment);
				if (result == null) result = caseCBNamedElement(ltComment);
				if (result == null) result = caseCBCloneable(ltComment);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Like LTComment, Applet and AppletOutput, an LTValue never reaches caseLTBlock. It
			// tries caseCBValue and then caseDataSourceConsumer before the CBBlock line.
			case 22: {
				LTValue ltValue = (LTValue)theEObject;
				T result = caseLTValue(ltValue);
				if (result == null) result = caseCBValue(ltValue);
				if (result == null) result = caseDataSourceConsumer(ltValue);
				if (result == null) result = caseCBBlock(ltValue);
				if (result == null) result = caseCBBlockElement(ltValue);
				if (result == null) result = caseCBErrorHost(ltValue);
				if (result == null) result = caseCBActionElement(ltValue);
				if (result == null) result = caseCBEdit(ltValue);
				if (result == null) result = caseCBNamedElement(ltValue);
				if (result == null) result = caseCBCloneable(ltValue);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An ID with no label here, anything outside 0 to 22, skips every case method and goes
			// straight to defaultCase.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT If</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT If</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTIf(LTIf object) {
		// Null is the signal to keep climbing the chain. An override that returns null as a real
		// answer cannot be told apart from "not handled", and the next supertype case runs.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Condition</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Condition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTCondition(LTCondition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Operand</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Operand</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTOperand(LTOperand object) {
		// This is reached from LTOperand and from both the left and right operands, always before
		// caseLTBlock.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Container</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTContainer(LTContainer object) {
		// This is reached from LTContainer and from the true and false containers.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT True Container</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT True Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTTrueContainer(LTTrueContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT False Container</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT False Container</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTFalseContainer(LTFalseContainer object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Left Operand</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Left Operand</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTLeftOperand(LTLeftOperand object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Right Operand</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Right Operand</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTRightOperand(LTRightOperand object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT International</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT International</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTInternational(LTInternational object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTElementModifier(LTElementModifier object) {
		// This is reached from LTElementModifier and from LTInternational, and from no other
		// class.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applet</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applet</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseApplet(Applet object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applet Input</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applet Input</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseAppletInput(AppletInput object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applet Output</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applet Output</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseAppletOutput(AppletOutput object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Applet Host</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Applet Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseAppletHost(AppletHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTArmEnabled(LTArmEnabled object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Dependency</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Dependency</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTDependency(LTDependency object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Comment</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Comment</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTComment(LTComment object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Value</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTValue(LTValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Named Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBNamedElement(CBNamedElement object) {
		// Besides the block classes, this is reached from LTNameValuePair and LTNameTypeValue. For
		// them it comes after caseCBActionElement.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Cloneable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBCloneable(CBCloneable object) {
		// In every chain that includes it, this is the last case before defaultCase. An override
		// here therefore only sees objects that no more specific case claimed.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Action Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBActionElement(CBActionElement object) {
		// This is reached from every block class and from the two name/value classes.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Edit</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBEdit(CBEdit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBBlockElement(CBBlockElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Error Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBErrorHost(CBErrorHost object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTAnnotation(LTAnnotation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Digital Certificate</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Digital Certificate</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseDigitalCertificate(DigitalCertificate object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBBlock(CBBlock object) {
		// This is reached from every class except AppletHost, LTArmEnabled, the two name/value
		// classes, LTInternational, LTElementModifier and LTDependency.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBAttribute(CBAttribute object) {
		// This is reached only from AppletInput and DigitalCertificate, and always just before
		// caseCBElementModifier.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBElementModifier(CBElementModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Block</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Block</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTBlock(LTBlock object) {
		// This is reached from LTIf, LTBlock, LTCondition, all operands, all containers,
		// LTAnnotation and DigitalCertificate. It is never reached from the applet classes,
		// LTComment or LTValue.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Name Value Pair</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTNameValuePair(LTNameValuePair object) {
		// This is reached from LTNameValuePair and from LTNameTypeValue.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>LT Name Type Value</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>LT Name Type Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseLTNameTypeValue(LTNameTypeValue object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Source Consumer</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Source Consumer</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseDataSourceConsumer(DataSourceConsumer object) {
		// This is reached only from the three operand classes and from LTValue.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Asset Migration</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBAssetMigration(CBAssetMigration object) {
		// This is reached only from LTAnnotation.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>IExport Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseIExportElement(IExportElement object) {
		// This is reached only from LTComment.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Data Correlation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseDataCorrelation(DataCorrelation object) {
		// This is reached only from AppletInput and DigitalCertificate.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Substituter Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseSubstituterHost(SubstituterHost object) {
		// This is reached only from AppletInput and DigitalCertificate. For both it comes before
		// caseDataCorrelation.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Element Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBElementHost(CBElementHost object) {
		// This is reached only from the three container classes.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Arm Enabled</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBArmEnabled(CBArmEnabled object) {
		// This is reached only from LTArmEnabled.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Name Value Pair</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Name Value Pair</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBNameValuePair(CBNameValuePair object) {
		// This is reached only from LTNameValuePair and LTNameTypeValue.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Sync Point Host</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBSyncPointHost(CBSyncPointHost object) {
		// This is reached only from LTIf and the true and false containers.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Comment</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Comment</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBComment(CBComment object) {
		// This is reached only from LTComment.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>CB Value</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>CB Value</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	public T caseCBValue(CBValue object) {
		// This is reached only from LTValue.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public T defaultCase(EObject object) {
		// Every chain ends here, and unknown IDs and classes from unrelated packages come here
		// too. Because this returns null, doSwitch returns null for anything no other case claimed
		// unless this is overridden.
		return null;
	}

} //CommonSwitch
