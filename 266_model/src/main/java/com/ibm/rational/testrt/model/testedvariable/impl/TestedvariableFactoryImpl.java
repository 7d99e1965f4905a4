/*
 * An EMF factory for the testedvariable model: it builds new instances of the model's
 * implementation classes and converts its two enumerated data types to and from strings. init()
 * first asks the global EPackage registry for a factory registered under the model's namespace
 * URI, and falls back to a new instance when none is found or the lookup throws. create,
 * createFromString and convertToString each pick their case from the classifier ID of the EClass
 * or EDataType passed in, so the case numbers have to agree with the IDs the package assigns. The
 * typed create methods share no state: each call builds one new Impl object.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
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
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;
import com.ibm.rational.testrt.model.testedvariable.VarType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class TestedvariableFactoryImpl extends EFactoryImpl implements TestedvariableFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static TestedvariableFactory init() {
		// Both the registry lookup and the cast sit inside the try, so a registered factory of the
		// wrong type ends in the catch below, just as a failed lookup does.
		try {
			TestedvariableFactory theTestedvariableFactory = (TestedvariableFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/testrt/model/testedvariable.ecore"); 
			// A null result means nothing is registered under that URI, so control falls through
			// to building a new factory.
			if (theTestedvariableFactory != null) {
				return theTestedvariableFactory;
			}
		}
		catch (Exception exception) {
			// The exception is logged and swallowed, so init never throws and always returns some
			// factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		// This line is reached in two cases: the lookup returned null, or it threw. In both, the
		// caller gets a new, separate instance rather than the registered one.
		return new TestedvariableFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public TestedvariableFactoryImpl() {
		super();
	}

	/**
	 * EMF's generic creation calls this method, for example when a resource is loaded. The EClass
	 * must belong to this model's package for its ID to mean anything here.
	 */
	@Override
	public EObject create(EClass eClass) {
		// The classifier ID selects the concrete class. For example, an EClass whose ID is 13
		// yields a new TestedRange, and ID 36 yields a TestedVariable. IDs 0 to 2 have no case
		// here, so they throw like any other unknown ID.
		switch (eClass.getClassifierID()) {
			case 3: return createInitExpComplex();
			case 4: return createInitExpNative();
			case 5: return createInitExpSimple();
			case 6: return createInitExp();
			case 7: return createInitExpNoInit();
			case 8: return createInitExpForeach();
			case 9: return createInitExpMultiple();
			case 10: return createInitExpSerie();
			case 11: return createInitExpSync();
			case 12: return createInitExpDico();
			case 13: return createTestedRange();
			case 14: return createEVComparator();
			case 15: return createEVExpNoCheck();
			case 16: return createEVExpChecked();
			case 17: return createEVExpNative();
			case 18: return createEVExpInitExp();
			case 19: return createEVExpMulti();
			case 20: return createEVExpRange();
			case 21: return createEVExpSync();
			case 22: return createEVExpDico();
			case 23: return createInitNull();
			case 24: return createEVExpNull();
			case 25: return createInitExpToField();
			case 26: return createEVExpToField();
			case 27: return createInitExpOneField();
			case 28: return createEvExpOneField();
			case 29: return createInitExpDatapool();
			case 30: return createEVExpDatapool();
			case 31: return createInitExpDatapoolSync();
			case 32: return createEVExpDatapoolRange();
			case 33: return createInitExpConstructor();
			case 34: return createConstructor();
			case 35: return createInitExpNoDump();
			case 36: return createTestedVariable();
			default:
				// Any ID outside 3 to 36 ends here. The message names the class, not the numeric
				// ID, so that name is the detail to check when this fires.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Turns a literal read from serialized data into an enumerator value. Only the two data types
	 * with IDs 37 and 38 are handled.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// ID 37 is routed to VarType parsing and ID 38 to DisplayType parsing; every other data
		// type ID throws.
		switch (eDataType.getClassifierID()) {
			case 37:
				return createVarTypeFromString(eDataType, initialValue);
			case 38:
				return createDisplayTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * This is the inverse of createFromString and uses the same two IDs, so a value written here
	 * can be read back by the matching create method.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 37:
				return convertVarTypeToString(eDataType, instanceValue);
			case 38:
				return convertDisplayTypeToString(eDataType, instanceValue);
			default:
				// This is reached for any data type ID other than 37 or 38, even when
				// instanceValue is null.
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Every call returns a new, unattached object; nothing is cached or pooled, and the same holds
	 * for each typed create method below.
	 */
	public TestedVariable createTestedVariable() {
		TestedVariableImpl testedVariable = new TestedVariableImpl();
		return testedVariable;
	}

	public InitExpComplex createInitExpComplex() {
		InitExpComplexImpl initExpComplex = new InitExpComplexImpl();
		return initExpComplex;
	}

	public InitExpNative createInitExpNative() {
		InitExpNativeImpl initExpNative = new InitExpNativeImpl();
		return initExpNative;
	}

	public InitExp createInitExp() {
		InitExpImpl initExp = new InitExpImpl();
		return initExp;
	}

	public InitExpNoInit createInitExpNoInit() {
		InitExpNoInitImpl initExpNoInit = new InitExpNoInitImpl();
		return initExpNoInit;
	}

	public InitExpForeach createInitExpForeach() {
		InitExpForeachImpl initExpForeach = new InitExpForeachImpl();
		return initExpForeach;
	}

	public InitExpSerie createInitExpSerie() {
		InitExpSerieImpl initExpSerie = new InitExpSerieImpl();
		return initExpSerie;
	}

	public InitExpSync createInitExpSync() {
		InitExpSyncImpl initExpSync = new InitExpSyncImpl();
		return initExpSync;
	}

	public InitExpSimple createInitExpSimple() {
		InitExpSimpleImpl initExpSimple = new InitExpSimpleImpl();
		return initExpSimple;
	}

	public InitExpDico createInitExpDico() {
		InitExpDicoImpl initExpDico = new InitExpDicoImpl();
		return initExpDico;
	}

	public TestedRange createTestedRange() {
		TestedRangeImpl testedRange = new TestedRangeImpl();
		return testedRange;
	}

	public EVComparator createEVComparator() {
		EVComparatorImpl evComparator = new EVComparatorImpl();
		return evComparator;
	}

	public EVExpNoCheck createEVExpNoCheck() {
		EVExpNoCheckImpl evExpNoCheck = new EVExpNoCheckImpl();
		return evExpNoCheck;
	}

	public EVExpChecked createEVExpChecked() {
		EVExpCheckedImpl evExpChecked = new EVExpCheckedImpl();
		return evExpChecked;
	}

	public EVExpNative createEVExpNative() {
		EVExpNativeImpl evExpNative = new EVExpNativeImpl();
		return evExpNative;
	}

	public EVExpInitExp createEVExpInitExp() {
		EVExpInitExpImpl evExpInitExp = new EVExpInitExpImpl();
		return evExpInitExp;
	}

	public EVExpMulti createEVExpMulti() {
		EVExpMultiImpl evExpMulti = new EVExpMultiImpl();
		return evExpMulti;
	}

	public EVExpRange createEVExpRange() {
		EVExpRangeImpl evExpRange = new EVExpRangeImpl();
		return evExpRange;
	}

	public EVExpSync createEVExpSync() {
		EVExpSyncImpl evExpSync = new EVExpSyncImpl();
		return evExpSync;
	}

	public EVExpDico createEVExpDico() {
		EVExpDicoImpl evExpDico = new EVExpDicoImpl();
		return evExpDico;
	}

	public InitNull createInitNull() {
		InitNullImpl initNull = new InitNullImpl();
		return initNull;
	}

	public EVExpNull createEVExpNull() {
		EVExpNullImpl evExpNull = new EVExpNullImpl();
		return evExpNull;
	}

	public InitExpToField createInitExpToField() {
		InitExpToFieldImpl initExpToField = new InitExpToFieldImpl();
		return initExpToField;
	}

	public EVExpToField createEVExpToField() {
		EVExpToFieldImpl evExpToField = new EVExpToFieldImpl();
		return evExpToField;
	}

	public InitExpOneField createInitExpOneField() {
		InitExpOneFieldImpl initExpOneField = new InitExpOneFieldImpl();
		return initExpOneField;
	}

	public EvExpOneField createEvExpOneField() {
		EvExpOneFieldImpl evExpOneField = new EvExpOneFieldImpl();
		return evExpOneField;
	}

	public InitExpDatapool createInitExpDatapool() {
		InitExpDatapoolImpl initExpDatapool = new InitExpDatapoolImpl();
		return initExpDatapool;
	}

	public EVExpDatapool createEVExpDatapool() {
		EVExpDatapoolImpl evExpDatapool = new EVExpDatapoolImpl();
		return evExpDatapool;
	}

	public InitExpDatapoolSync createInitExpDatapoolSync() {
		InitExpDatapoolSyncImpl initExpDatapoolSync = new InitExpDatapoolSyncImpl();
		return initExpDatapoolSync;
	}

	/**
	 * create() reaches this method through ID 9, even though it sits among the datapool methods
	 * here; its place in this listing does not affect dispatch.
	 */
	public InitExpMultiple createInitExpMultiple() {
		InitExpMultipleImpl initExpMultiple = new InitExpMultipleImpl();
		return initExpMultiple;
	}

	public EVExpDatapoolRange createEVExpDatapoolRange() {
		EVExpDatapoolRangeImpl evExpDatapoolRange = new EVExpDatapoolRangeImpl();
		return evExpDatapoolRange;
	}

	public InitExpConstructor createInitExpConstructor() {
		InitExpConstructorImpl initExpConstructor = new InitExpConstructorImpl();
		return initExpConstructor;
	}

	/**
	 * Case 34 in create() calls this method and returns a new model object named Constructor. It
	 * is not a java.lang.reflect constructor.
	 */
	public Constructor createConstructor() {
		ConstructorImpl constructor = new ConstructorImpl();
		return constructor;
	}

	public InitExpNoDump createInitExpNoDump() {
		InitExpNoDumpImpl initExpNoDump = new InitExpNoDumpImpl();
		return initExpNoDump;
	}

	/**
	 * VarType.get looks up the enumerator for the given literal. A literal with no match gives
	 * null, which is turned into an exception naming both the bad value and the data type. A
	 * successful lookup returns the shared enumerator instance itself.
	 */
	public VarType createVarTypeFromString(EDataType eDataType, String initialValue) {
		VarType result = VarType.get(initialValue);
		// A null result is rejected at once, so callers never get a null VarType back from this
		// method.
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertVarTypeToString(EDataType eDataType, Object instanceValue) {
		// A null value maps to a null string, not the text "null". Any other value is written with
		// its own toString, so the written literal is whatever the enumerator prints.
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * This works the same way as createVarTypeFromString, but looks the literal up among the
	 * DisplayType enumerators and throws on no match.
	 */
	public DisplayType createDisplayTypeFromString(EDataType eDataType, String initialValue) {
		DisplayType result = DisplayType.get(initialValue);
		// If this check were removed, an unknown display literal would reach the model as null.
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDisplayTypeToString(EDataType eDataType, Object instanceValue) {
		// A null value gives a null string; otherwise the enumerator's toString is the literal
		// that gets written.
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * The cast assumes this factory has been bound to the testedvariable package. A factory bound
	 * to a different package would make this line throw ClassCastException.
	 */
	public TestedvariablePackage getTestedvariablePackage() {
		return (TestedvariablePackage)getEPackage();
	}

	/**
	 * This static accessor skips the factory instance and returns the package singleton directly.
	 * The instance method above returns the package this factory is actually bound to instead.
	 */
	@Deprecated
	public static TestedvariablePackage getPackage() {
		return TestedvariablePackage.eINSTANCE;
	}

} //TestedvariableFactoryImpl
