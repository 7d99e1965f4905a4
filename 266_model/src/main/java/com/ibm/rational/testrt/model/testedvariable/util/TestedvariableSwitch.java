package com.ibm.rational.testrt.model.testedvariable.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpDico;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExp;
import com.ibm.rational.testrt.model.testedvariable.InitExpComplex;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpDico;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpMultiple;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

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
 * @see com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage
 * @generated
 */
public class TestedvariableSwitch<T> {

	
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static TestedvariablePackage modelPackage;
	
	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestedvariableSwitch() {
		if (modelPackage == null) {
			modelPackage = TestedvariablePackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: {
				InitializeExpression initializeExpression = (InitializeExpression)theEObject;
				T result = caseInitializeExpression(initializeExpression);
				if (result == null) result = caseExpression(initializeExpression);
				if (result == null) result = caseEObjectWithID(initializeExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				Expression expression = (Expression)theEObject;
				T result = caseExpression(expression);
				if (result == null) result = caseEObjectWithID(expression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				ExpectedExpression expectedExpression = (ExpectedExpression)theEObject;
				T result = caseExpectedExpression(expectedExpression);
				if (result == null) result = caseExpression(expectedExpression);
				if (result == null) result = caseEObjectWithID(expectedExpression);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				InitExpComplex initExpComplex = (InitExpComplex)theEObject;
				T result = caseInitExpComplex(initExpComplex);
				if (result == null) result = caseInitializeExpression(initExpComplex);
				if (result == null) result = caseExpression(initExpComplex);
				if (result == null) result = caseEObjectWithID(initExpComplex);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				InitExpNative initExpNative = (InitExpNative)theEObject;
				T result = caseInitExpNative(initExpNative);
				if (result == null) result = caseInitExpSimple(initExpNative);
				if (result == null) result = caseInitializeExpression(initExpNative);
				if (result == null) result = caseExpression(initExpNative);
				if (result == null) result = caseEObjectWithID(initExpNative);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				InitExpSimple initExpSimple = (InitExpSimple)theEObject;
				T result = caseInitExpSimple(initExpSimple);
				if (result == null) result = caseInitializeExpression(initExpSimple);
				if (result == null) result = caseExpression(initExpSimple);
				if (result == null) result = caseEObjectWithID(initExpSimple);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				InitExp initExp = (InitExp)theEObject;
				T result = caseInitExp(initExp);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				InitExpNoInit initExpNoInit = (InitExpNoInit)theEObject;
				T result = caseInitExpNoInit(initExpNoInit);
				if (result == null) result = caseInitExpSimple(initExpNoInit);
				if (result == null) result = caseInitializeExpression(initExpNoInit);
				if (result == null) result = caseExpression(initExpNoInit);
				if (result == null) result = caseEObjectWithID(initExpNoInit);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				InitExpForeach initExpForeach = (InitExpForeach)theEObject;
				T result = caseInitExpForeach(initExpForeach);
				if (result == null) result = caseInitExpMultiple(initExpForeach);
				if (result == null) result = caseInitExpComplex(initExpForeach);
				if (result == null) result = caseInitializeExpression(initExpForeach);
				if (result == null) result = caseExpression(initExpForeach);
				if (result == null) result = caseEObjectWithID(initExpForeach);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				InitExpMultiple initExpMultiple = (InitExpMultiple)theEObject;
				T result = caseInitExpMultiple(initExpMultiple);
				if (result == null) result = caseInitExpComplex(initExpMultiple);
				if (result == null) result = caseInitializeExpression(initExpMultiple);
				if (result == null) result = caseExpression(initExpMultiple);
				if (result == null) result = caseEObjectWithID(initExpMultiple);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				InitExpSerie initExpSerie = (InitExpSerie)theEObject;
				T result = caseInitExpSerie(initExpSerie);
				if (result == null) result = caseInitExpComplex(initExpSerie);
				if (result == null) result = caseInitializeExpression(initExpSerie);
				if (result == null) result = caseExpression(initExpSerie);
				if (result == null) result = caseEObjectWithID(initExpSerie);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				InitExpSync initExpSync = (InitExpSync)theEObject;
				T result = caseInitExpSync(initExpSync);
				if (result == null) result = caseInitExpForeach(initExpSync);
				if (result == null) result = caseInitExpMultiple(initExpSync);
				if (result == null) result = caseInitExpComplex(initExpSync);
				if (result == null) result = caseInitializeExpression(initExpSync);
				if (result == null) result = caseExpression(initExpSync);
				if (result == null) result = caseEObjectWithID(initExpSync);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				InitExpDico initExpDico = (InitExpDico)theEObject;
				T result = caseInitExpDico(initExpDico);
				if (result == null) result = caseInitExpSimple(initExpDico);
				if (result == null) result = caseInitializeExpression(initExpDico);
				if (result == null) result = caseExpression(initExpDico);
				if (result == null) result = caseEObjectWithID(initExpDico);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				TestedRange testedRange = (TestedRange)theEObject;
				T result = caseTestedRange(testedRange);
				if (result == null) result = caseEObjectWithID(testedRange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				EVComparator evComparator = (EVComparator)theEObject;
				T result = caseEVComparator(evComparator);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				EVExpNoCheck evExpNoCheck = (EVExpNoCheck)theEObject;
				T result = caseEVExpNoCheck(evExpNoCheck);
				if (result == null) result = caseExpectedExpression(evExpNoCheck);
				if (result == null) result = caseExpression(evExpNoCheck);
				if (result == null) result = caseEObjectWithID(evExpNoCheck);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				EVExpChecked evExpChecked = (EVExpChecked)theEObject;
				T result = caseEVExpChecked(evExpChecked);
				if (result == null) result = caseExpectedExpression(evExpChecked);
				if (result == null) result = caseExpression(evExpChecked);
				if (result == null) result = caseEObjectWithID(evExpChecked);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				EVExpNative evExpNative = (EVExpNative)theEObject;
				T result = caseEVExpNative(evExpNative);
				if (result == null) result = caseEVExpChecked(evExpNative);
				if (result == null) result = caseExpectedExpression(evExpNative);
				if (result == null) result = caseExpression(evExpNative);
				if (result == null) result = caseEObjectWithID(evExpNative);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				EVExpInitExp evExpInitExp = (EVExpInitExp)theEObject;
				T result = caseEVExpInitExp(evExpInitExp);
				if (result == null) result = caseEVExpChecked(evExpInitExp);
				if (result == null) result = caseExpectedExpression(evExpInitExp);
				if (result == null) result = caseExpression(evExpInitExp);
				if (result == null) result = caseEObjectWithID(evExpInitExp);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				EVExpMulti evExpMulti = (EVExpMulti)theEObject;
				T result = caseEVExpMulti(evExpMulti);
				if (result == null) result = caseEVExpChecked(evExpMulti);
				if (result == null) result = caseExpectedExpression(evExpMulti);
				if (result == null) result = caseExpression(evExpMulti);
				if (result == null) result = caseEObjectWithID(evExpMulti);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				EVExpRange evExpRange = (EVExpRange)theEObject;
				T result = caseEVExpRange(evExpRange);
				if (result == null) result = caseEVExpChecked(evExpRange);
				if (result == null) result = caseExpectedExpression(evExpRange);
				if (result == null) result = caseExpression(evExpRange);
				if (result == null) result = caseEObjectWithID(evExpRange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 21: {
				EVExpSync evExpSync = (EVExpSync)theEObject;
				T result = caseEVExpSync(evExpSync);
				if (result == null) result = caseEVExpMulti(evExpSync);
				if (result == null) result = caseEVExpChecked(evExpSync);
				if (result == null) result = caseExpectedExpression(evExpSync);
				if (result == null) result = caseExpression(evExpSync);
				if (result == null) result = caseEObjectWithID(evExpSync);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 22: {
				EVExpDico evExpDico = (EVExpDico)theEObject;
				T result = caseEVExpDico(evExpDico);
				if (result == null) result = caseEVExpChecked(evExpDico);
				if (result == null) result = caseExpectedExpression(evExpDico);
				if (result == null) result = caseExpression(evExpDico);
				if (result == null) result = caseEObjectWithID(evExpDico);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 23: {
				InitNull initNull = (InitNull)theEObject;
				T result = caseInitNull(initNull);
				if (result == null) result = caseInitExpSimple(initNull);
				if (result == null) result = caseInitializeExpression(initNull);
				if (result == null) result = caseExpression(initNull);
				if (result == null) result = caseEObjectWithID(initNull);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 24: {
				EVExpNull evExpNull = (EVExpNull)theEObject;
				T result = caseEVExpNull(evExpNull);
				if (result == null) result = caseEVExpChecked(evExpNull);
				if (result == null) result = caseExpectedExpression(evExpNull);
				if (result == null) result = caseExpression(evExpNull);
				if (result == null) result = caseEObjectWithID(evExpNull);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 25: {
				InitExpToField initExpToField = (InitExpToField)theEObject;
				T result = caseInitExpToField(initExpToField);
				if (result == null) result = caseInitExpSimple(initExpToField);
				if (result == null) result = caseInitializeExpression(initExpToField);
				if (result == null) result = caseExpression(initExpToField);
				if (result == null) result = caseEObjectWithID(initExpToField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 26: {
				EVExpToField evExpToField = (EVExpToField)theEObject;
				T result = caseEVExpToField(evExpToField);
				if (result == null) result = caseExpectedExpression(evExpToField);
				if (result == null) result = caseExpression(evExpToField);
				if (result == null) result = caseEObjectWithID(evExpToField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 27: {
				InitExpOneField initExpOneField = (InitExpOneField)theEObject;
				T result = caseInitExpOneField(initExpOneField);
				if (result == null) result = caseInitExpToField(initExpOneField);
				if (result == null) result = caseInitExpSimple(initExpOneField);
				if (result == null) result = caseInitializeExpression(initExpOneField);
				if (result == null) result = caseExpression(initExpOneField);
				if (result == null) result = caseEObjectWithID(initExpOneField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 28: {
				EvExpOneField evExpOneField = (EvExpOneField)theEObject;
				T result = caseEvExpOneField(evExpOneField);
				if (result == null) result = caseEVExpToField(evExpOneField);
				if (result == null) result = caseExpectedExpression(evExpOneField);
				if (result == null) result = caseExpression(evExpOneField);
				if (result == null) result = caseEObjectWithID(evExpOneField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 29: {
				InitExpDatapool initExpDatapool = (InitExpDatapool)theEObject;
				T result = caseInitExpDatapool(initExpDatapool);
				if (result == null) result = caseInitExpMultiple(initExpDatapool);
				if (result == null) result = caseInitExpComplex(initExpDatapool);
				if (result == null) result = caseInitializeExpression(initExpDatapool);
				if (result == null) result = caseExpression(initExpDatapool);
				if (result == null) result = caseEObjectWithID(initExpDatapool);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 30: {
				EVExpDatapool evExpDatapool = (EVExpDatapool)theEObject;
				T result = caseEVExpDatapool(evExpDatapool);
				if (result == null) result = caseEVExpChecked(evExpDatapool);
				if (result == null) result = caseExpectedExpression(evExpDatapool);
				if (result == null) result = caseExpression(evExpDatapool);
				if (result == null) result = caseEObjectWithID(evExpDatapool);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 31: {
				InitExpDatapoolSync initExpDatapoolSync = (InitExpDatapoolSync)theEObject;
				T result = caseInitExpDatapoolSync(initExpDatapoolSync);
				if (result == null) result = caseInitExpDatapool(initExpDatapoolSync);
				if (result == null) result = caseInitExpMultiple(initExpDatapoolSync);
				if (result == null) result = caseInitExpComplex(initExpDatapoolSync);
				if (result == null) result = caseInitializeExpression(initExpDatapoolSync);
				if (result == null) result = caseExpression(initExpDatapoolSync);
				if (result == null) result = caseEObjectWithID(initExpDatapoolSync);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 32: {
				EVExpDatapoolRange evExpDatapoolRange = (EVExpDatapoolRange)theEObject;
				T result = caseEVExpDatapoolRange(evExpDatapoolRange);
				if (result == null) result = caseEVExpDatapool(evExpDatapoolRange);
				if (result == null) result = caseEVExpChecked(evExpDatapoolRange);
				if (result == null) result = caseExpectedExpression(evExpDatapoolRange);
				if (result == null) result = caseExpression(evExpDatapoolRange);
				if (result == null) result = caseEObjectWithID(evExpDatapoolRange);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 33: {
				InitExpConstructor initExpConstructor = (InitExpConstructor)theEObject;
				T result = caseInitExpConstructor(initExpConstructor);
				if (result == null) result = caseInitExpSimple(initExpConstructor);
				if (result == null) result = caseInitializeExpression(initExpConstructor);
				if (result == null) result = caseExpression(initExpConstructor);
				if (result == null) result = caseEObjectWithID(initExpConstructor);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 34: {
				Constructor constructor = (Constructor)theEObject;
				T result = caseConstructor(constructor);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 35: {
				InitExpNoDump initExpNoDump = (InitExpNoDump)theEObject;
				T result = caseInitExpNoDump(initExpNoDump);
				if (result == null) result = caseInitExpSimple(initExpNoDump);
				if (result == null) result = caseInitializeExpression(initExpNoDump);
				if (result == null) result = caseExpression(initExpNoDump);
				if (result == null) result = caseEObjectWithID(initExpNoDump);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 36: {
				TestedVariable testedVariable = (TestedVariable)theEObject;
				T result = caseTestedVariable(testedVariable);
				if (result == null) result = caseEObjectWithID(testedVariable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Initialize Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Initialize Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitializeExpression(InitializeExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpression(Expression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expected Expression</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expected Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseExpectedExpression(ExpectedExpression object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Complex</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Complex</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpComplex(InitExpComplex object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Native</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Native</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpNative(InitExpNative object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Simple</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Simple</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpSimple(InitExpSimple object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExp(InitExp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp No Init</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp No Init</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpNoInit(InitExpNoInit object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Foreach</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Foreach</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpForeach(InitExpForeach object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Multiple</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Multiple</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpMultiple(InitExpMultiple object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Serie</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Serie</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpSerie(InitExpSerie object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Sync</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Sync</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpSync(InitExpSync object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Dico</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Dico</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpDico(InitExpDico object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tested Range</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tested Range</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestedRange(TestedRange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Comparator</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Comparator</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVComparator(EVComparator object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp No Check</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp No Check</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpNoCheck(EVExpNoCheck object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Checked</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Checked</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpChecked(EVExpChecked object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Native</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Native</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpNative(EVExpNative object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Init Exp</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Init Exp</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpInitExp(EVExpInitExp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Multi</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Multi</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpMulti(EVExpMulti object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Range</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Range</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpRange(EVExpRange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Sync</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Sync</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpSync(EVExpSync object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Dico</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Dico</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpDico(EVExpDico object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Null</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Null</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitNull(InitNull object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Null</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Null</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpNull(EVExpNull object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp To Field</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp To Field</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpToField(InitExpToField object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp To Field</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp To Field</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpToField(EVExpToField object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp One Field</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp One Field</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpOneField(InitExpOneField object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Ev Exp One Field</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Ev Exp One Field</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEvExpOneField(EvExpOneField object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Datapool</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Datapool</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpDatapool(InitExpDatapool object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Datapool</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Datapool</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpDatapool(EVExpDatapool object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Datapool Sync</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Datapool Sync</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpDatapoolSync(InitExpDatapoolSync object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EV Exp Datapool Range</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EV Exp Datapool Range</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEVExpDatapoolRange(EVExpDatapoolRange object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp Constructor</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp Constructor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpConstructor(InitExpConstructor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constructor</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constructor</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseConstructor(Constructor object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Init Exp No Dump</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Init Exp No Dump</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseInitExpNoDump(InitExpNoDump object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tested Variable</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tested Variable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestedVariable(TestedVariable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //TestedvariableSwitch
