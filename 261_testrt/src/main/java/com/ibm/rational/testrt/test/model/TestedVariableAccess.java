/*
 * Builds and edits the EMF test-variable model (TestedVariable trees with their initialization and
 * expected-value expressions) for C and C++ variables, function parameters, return values,
 * constructors and types. Entry points resolve a Type from a CDT declaration or a type name, then
 * internal_createTestedVariableForType dispatches on the type's definition nature. It recurses
 * into array elements, struct, class and union fields, and referenced types, and adds every symbol
 * it makes to the SymbolListResource passed down the call chain. The caller's InitializationType
 * decides whether leaves get a default native value, a check against the init expression, or
 * nothing. Small factory helpers wrap TestedvariableFactory.eINSTANCE and fill in default
 * settings. Later helpers fill in missing values, copy and merge init trees, and manage override
 * types.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.datatypes.VisibilityType;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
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
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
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
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.core.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * Holds only static members and keeps no state, so every method works only on the objects passed
 * to it.
 */
public class TestedVariableAccess {

	/**
	 * Define different kind of ev types that can be used when setting automatically the ev of a statement
	 */
	public static final int EV_UNCHECK = 0;
	/**
	 * createEvComparator(int) maps the codes EV_EQUAL to EV_LESSOREQUAL to comparator types 1 to
	 * 6. Every other code, including EV_UNCHECK and the four EV_RANGE codes, falls to its default
	 * of 1, the same value EV_EQUAL gives.
	 */
	public static final int EV_EQUAL = 1;
	public static final int EV_NOTEQUAL = 2;
	public static final int EV_GREATER = 3;
	public static final int EV_GREATEROREQUAL = 4;
	public static final int EV_LESS = 5;
	public static final int EV_LESSOREQUAL = 6;
	public static final int EV_RANGE_II = 7;
	public static final int EV_RANGE_IE = 8;
	public static final int EV_RANGE_EI = 9;
	public static final int EV_RANGE_EE = 10;

	/**
	 * Short form with no init and no expected value requested. Through the overload below, the
	 * result always ends with an InitExpNoInit and an EVExpNoCheck.
	 */
	public static TestedVariable createTestedVariable(IVariableDeclaration var, SymbolListResource res, IProgressMonitor monitor) throws CModelException {
		return createTestedVariable(var, res,false,false,InitializationType.NO_INIT_NO_CHECK, monitor);
	}
	
	
	/**
	 * The Type comes from the declaration's type name, resolved in the project of the
	 * declaration's translation unit. After the type-driven builder runs, this method gives the
	 * variable its own symbol and name, which the builder leaves unset.
	 */
	public static TestedVariable createTestedVariable(IVariableDeclaration var, SymbolListResource res, boolean create_init, boolean create_ev, InitializationType set_default_init, IProgressMonitor monitor) throws CModelException {
		Type type = TypeAccess.createTypeFromTypeName(var.getTypeName(),var.getTranslationUnit().getCProject());
		TestedVariable tv = TestedVariableAccess.createTestedVariableForType(var,type,create_init,create_ev,set_default_init,res,monitor);
		// add a variable symbol to the resource
		Symbol sb = TestAssetAccess.createVariableSymbol(var);
		ModelAccess.addSymbol(res, sb);
		tv.setVariable(sb);
		tv.setName(var.getElementName());
		// When a flag is false, the top-level value is replaced even if the builder set one. For
		// example, an array always gets InitExpToField from the builder, and here it becomes
		// InitExpNoInit. Values on nested fields and elements are not touched.
		if ( !create_init ) tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		if ( !create_ev ) tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	
	/**
	 * Makes a SIMPLE variable that starts as no-init and no-check. The builder calls it with both
	 * arguments null for an unknown type, which gives an unnamed, untyped variable.
	 */
	public static TestedVariable createTestedVariable(String name, String symboltype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.SIMPLE);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		// A null symbol name leaves the type unset instead of creating a symbol.
		tv.setType( (symboltype == null) ? null : TestAssetAccess.duplicateSymbol(symboltype));
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	/**
	 * The given Symbol is stored as it is. Callers in this class have already added it to the
	 * resource.
	 */
	public static TestedVariable createTestedVariable(String name, Symbol stype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.SIMPLE);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	
	/**
	 * Makes a STRUCT variable with no fields. The builder appends the fields and replaces the init
	 * and expected value once fields exist.
	 */
	public static TestedVariable createStructTestedVariable(String name, Symbol stype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.STRUCT);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	
	/**
	 * Makes a UNION variable with no fields. The builder later points its init and expected value
	 * at the first field's id.
	 */
	public static TestedVariable createUnionTestedVariable(String name, Symbol stype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.UNION);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}

	/**
	 * begin and end are stored boxed. extractInit and mergeInitToTestedVariable later read them
	 * back and compare them with equals().
	 */
	public static TestedRange createTestedRange(int begin, int end) {
		TestedRange tr = TestedvariableFactory.eINSTANCE.createTestedRange();
		tr.setBegin(new Integer(begin));
		tr.setEnd(new Integer(end));
		return tr;
	}

	/**
	 * Makes an ARRAY variable. In the builder's ARRAY branch, the array size and the element
	 * variables (arrayOthers or one range) are set right after this call.
	 */
	public static TestedVariable createArrayTestedVariable(String name, Symbol stype, int size) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.ARRAY);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	/**
	 * Makes a POINTER variable with no pointee structure. The builder then sets its array size to
	 * 1.
	 */
	public static TestedVariable createPointerTestedVariable(String name, Symbol stype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.POINTER);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	/**
	 * Makes a REFERENCE variable with no-init and no-check defaults.
	 */
	public static TestedVariable createReferenceTestedVariable(String name, Symbol stype) {
		TestedVariable tv = TestedvariableFactory.eINSTANCE.createTestedVariable();
		tv.setNature(VarType.REFERENCE);
		tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
		tv.setName(name);
		tv.setType(stype);
		tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
		return tv;
	}
	/**
	 * Makes a null initialization that is not negated (isNot is false). The builder and
	 * completeTestedVariable use it as the default for pointers.
	 */
	public static InitNull createInitNull() {
		InitNull init = TestedvariableFactory.eINSTANCE.createInitNull();
		init.setIsNot(new Boolean(false));
		return init;
	}

	/**
	 * Makes the "no initialization" marker used as the fallback init throughout this class.
	 */
	public static InitExpNoInit createInitExpNoInit() {
		InitExpNoInit init = TestedvariableFactory.eINSTANCE.createInitExpNoInit();
		return init;
	}
	
	public static InitExpNoDump createInitExpNoDump() {
		InitExpNoDump init = TestedvariableFactory.eINSTANCE.createInitExpNoDump();
		return init;
	}

	/**
	 * The native text is TypeAccess's default value for the type in the given project.
	 */
	public static InitExpNative createInitExpNativeForType(Type type, ICProject prj) {
		InitExpNative init = TestedvariableFactory.eINSTANCE.createInitExpNative();
		init.setNativeExpression(TypeAccess.getDefaultValueForType(type, prj));
		return init;
	}
	
	public static InitExpNative createInitExpNative(String expr) {
		InitExpNative init = TestedvariableFactory.eINSTANCE.createInitExpNative();
		init.setNativeExpression(expr);
		return init;
	}

	public static InitExpToField createInitExpToField() {
		InitExpToField init = TestedvariableFactory.eINSTANCE.createInitExpToField();
		return init;
	}

	public static InitExpOneField createInitExpOneField(String fieldid) {
		InitExpOneField init = TestedvariableFactory.eINSTANCE.createInitExpOneField();
		init.setFieldID(fieldid);
		return init;
	}
	/**
	 * Makes a serie whose min, max and step are empty native expressions and whose number is -1.
	 */
	public static InitExpSerie createInitExpSerie() {
		InitExpNative valueMin = TestedVariableAccess.createInitExpNative("");
		InitExpNative valueMax = TestedVariableAccess.createInitExpNative("");
		InitExpNative valueStep = TestedVariableAccess.createInitExpNative("");
		int number = -1;
		return createInitExpSerie(valueMin,valueMax,valueStep,number);
	}
	
	/**
	 * Stores the three given native expressions and the boxed number on a new serie without
	 * checking them.
	 */
	public static InitExpSerie createInitExpSerie(InitExpNative valueMin, InitExpNative valueMax ,InitExpNative valueStep, int number) {
		InitExpSerie init = TestedvariableFactory.eINSTANCE.createInitExpSerie();
		init.setMin(valueMin);
		init.setMax(valueMax);
		init.setStep(valueStep);
		init.setNumber(new Integer(number));
		return init;
	}

	/**
	 * Makes one value per index from 0 up to valuesNumber, so zero or a negative count gives an
	 * empty foreach. With a type, nothing is added here: TypeAccess.generateRandomValue gets the
	 * foreach itself, the index and the bounds.
	 */
	public static InitExpForeach createRandomInitExpForeach(Type type, int valuesNumber, String minValue, String maxValue, ICProject prj, IProgressMonitor monitor){
		InitExpForeach init = TestedvariableFactory.eINSTANCE.createInitExpForeach();
		for (int i = 0; i < valuesNumber; i++) {
			if ( type == null ) {
				init.getChildren().add(TestedVariableAccess.createInitExpNative(""));
			} else {
				TypeAccess.generateRandomValue(init, type, i, minValue, maxValue, prj);				
			}
		}
		return init;	
	}
	
	/**
	 * Only swaps the argument order for the overload below.
	 */
	public static InitExpForeach createInitExpForeach(Type type, int valuesNumber, ICProject prj, IProgressMonitor monitor){
		return createInitExpForeach(valuesNumber,type,prj,monitor);
	}
	
	/**
	 * Makes number children. For example, number 3 with a null type gives three empty native
	 * expressions. With a type, each child is an independent default init from
	 * createDefaultInitExpForType.
	 */
	public static InitExpForeach createInitExpForeach(int number, Type type, ICProject prj, IProgressMonitor monitor){
		InitExpForeach init = TestedvariableFactory.eINSTANCE.createInitExpForeach();
		for ( int idx = 0 ; idx < number; idx++) {
			if ( type == null ) {
				init.getChildren().add(TestedVariableAccess.createInitExpNative(""));
			} else {
				init.getChildren().add(TestedVariableAccess.createDefaultInitExpForType(type,prj,monitor));
			}
		}
		return init;	
	}

	/**
	 * Adds exactly one child per child of the synchronized foreach, so both lists have the same
	 * length. Each sync child is cast to InitExpSimple, so a child of another class throws
	 * ClassCastException.
	 */
	public static InitExpSync createInitExpSync(InitExpForeach sync, Type type, ICProject prj, IProgressMonitor monitor){
		InitExpSync init = TestedvariableFactory.eINSTANCE.createInitExpSync();
		init.setSynchroWith(sync);
		// The loop variable is used only to count. Each pass adds one default, or one empty native
		// if the type is null.
		for (Iterator iterator = sync.getChildren().iterator(); iterator.hasNext();) {
			@SuppressWarnings("unused")
			InitExpSimple simple = (InitExpSimple) iterator.next();
			if ( type == null ) {
				init.getChildren().add(TestedVariableAccess.createInitExpNative(""));
			} else {
				init.getChildren().add(TestedVariableAccess.createDefaultInitExpForType(type,prj,monitor));
			}
		}
		return init;	
	}
	
	/**
	 * Random counterpart of createInitExpSync. The counter i goes up once per sync child, so the
	 * value made at position i lines up with the sync foreach's child at the same position.
	 */
	public static InitExpSync createRandomInitExpSync(InitExpForeach sync,Type type, String minValue, String maxValue, ICProject prj, IProgressMonitor monitor){
		InitExpSync init = TestedvariableFactory.eINSTANCE.createInitExpSync();
		init.setSynchroWith(sync);
		int i = 0;
		for ( @SuppressWarnings("unused") Iterator iterator = sync.getChildren().iterator(); iterator.hasNext();) {
			@SuppressWarnings("unused")
			InitExpSimple simple = (InitExpSimple) iterator.next();
			if ( type == null ) {
				init.getChildren().add(TestedVariableAccess.createInitExpNative(""));
			} else {
				TypeAccess.generateRandomValue(init, type, i, minValue, maxValue, prj);
			}
			i = i + 1;
		}
		return init;	
	}
	
	/**
	 * Links to the given datapool init and takes over the column it has at this moment.
	 */
	public static InitializeExpression createInitExpDatapoolSync(InitExpDatapool sync, IProgressMonitor progressMonitor) {
		InitExpDatapoolSync init = TestedvariableFactory.eINSTANCE.createInitExpDatapoolSync();
		init.setSynchroWith(sync);
		init.setColumn(sync.getColumn());
		return init;
	}
	
	/**
	 * No column is selected yet. The datapool expected-value helpers below read the column from
	 * this object.
	 */
	public static InitExpDatapool createInitExpDatapool() {
		InitExpDatapool init = TestedvariableFactory.eINSTANCE.createInitExpDatapool();
		init.setColumn(null);
		return init;
	}

	public static InitExpConstructor createInitExpConstructor() {
		InitExpConstructor init = TestedvariableFactory.eINSTANCE.createInitExpConstructor();
		return init;
	}
	
	/**
	 * Expected-value counterpart of InitExpToField. The builder uses it for arrays, structs and
	 * classes with fields.
	 */
	public static EVExpToField createEvExpToField() {
		EVExpToField ev = TestedvariableFactory.eINSTANCE.createEVExpToField();
		return ev;
	}

	/**
	 * The field id selects which member the expectation applies to. The union branch passes the id
	 * of the first field.
	 */
	public static EvExpOneField createEvExpOneField(String fieldid) {
		EvExpOneField ev = TestedvariableFactory.eINSTANCE.createEvExpOneField();
		ev.setFieldID(fieldid);
		return ev;
	}
	
	 public static EVExpNoCheck createEvExpNoCheck() {
		EVExpNoCheck ev = TestedvariableFactory.eINSTANCE.createEVExpNoCheck();
		return ev;
	}

	/**
	 * Uses the default comparator, type 1.
	 */
	public static EVExpNative createEvExpNative(String expr) {
		EVExpNative ev = TestedvariableFactory.eINSTANCE.createEVExpNative();
		ev.setNativeExpression(expr);
		ev.setComparator(createEvComparator());
		return ev;
	}
	/**
	 * Makes a null check that is not negated, the default expectation for pointers.
	 */
	public static EVExpNull createEvExpNull() {
		EVExpNull ev = TestedvariableFactory.eINSTANCE.createEVExpNull();
		ev.setIsNot(new Boolean(false));
		return ev;
	}
	/**
	 * The comparator comes from an EV_* code. For example, EV_GREATER gives type 3.
	 */
	public static EVExpNative createEvExpNative(String expr , int typeComparator) {
		EVExpNative ev = TestedvariableFactory.eINSTANCE.createEVExpNative();
		ev.setNativeExpression(expr);
		ev.setComparator(createEvComparator(typeComparator));
		return ev;
	}
	
	/**
	 * The builder uses this expectation for SAME_AS_INIT. It has no value of its own, only the
	 * default comparator.
	 */
	public static EVExpInitExp createEvExpInitExp() {
		EVExpInitExp ev = TestedvariableFactory.eINSTANCE.createEVExpInitExp();
		ev.setComparator(createEvComparator());
		return ev;
	}

	/**
	 * Both bounds are empty native expressions and both are inclusive.
	 */
	public static EVExpRange createEvExpRange() {
		EVExpNative emin = TestedVariableAccess.createEvExpNative("");
		EVExpNative emax = TestedVariableAccess.createEvExpNative("");
		return createEvExpRange(emin,true,emax,true);
	}

	/**
	 * Each bound made by createEvExpNative already has its own default comparator. The range gets
	 * a further default comparator of its own.
	 */
	public static EVExpRange createEvExpRange(EVExpNative expmin , boolean incmin, EVExpNative expmax, boolean incmax) {
		EVExpRange ev = TestedvariableFactory.eINSTANCE.createEVExpRange();
		ev.setIncludeMin( new Boolean(incmin));
		ev.setMin(expmin);
		ev.setIncludeMax( new Boolean(incmax));
		ev.setMax(expmax);
		ev.setComparator(createEvComparator());
		return ev;
	}
	
	/**
	 * Returns null unless the variable's init is an InitExpForeach. The element type comes from
	 * the variable's type symbol, not from an override type. For example, a foreach of four values
	 * gives an EVExpMulti with four default expectations.
	 */
	public static EVExpMulti createEvExpMulti(TestedVariable tvar, ICProject prj, IProgressMonitor monitor) {
		if ( tvar == null || tvar.getInitValue() == null || !(tvar.getInitValue() instanceof InitExpForeach) ) {
			// no expected value available
			return null;
		}
		Type type = TypeAccess.getTypeFromSymbol(tvar.getType());
		EVExpMulti ev = TestedvariableFactory.eINSTANCE.createEVExpMulti();
		ev.setComparator(createEvComparator());
		InitExpForeach init = (InitExpForeach) tvar.getInitValue();
		for (@SuppressWarnings("unused") Iterator iterator = init.getChildren().iterator(); iterator.hasNext();) {
			@SuppressWarnings("unused")
			InitExpSimple simple = (InitExpSimple) iterator.next();
			ev.getChildren().add(TestedVariableAccess.createDefaultEVForType(type, prj,monitor));
		}
		return ev;
	}

	/**
	 * Expectations line up one per child of the init foreach. A null type gives empty native
	 * expressions instead of typed defaults.
	 */
	public static EVExpSync createEvExpSync(InitExpForeach init, Type type, ICProject prj, IProgressMonitor monitor) {
		EVExpSync ev = TestedvariableFactory.eINSTANCE.createEVExpSync();
		ev.setComparator(createEvComparator());
		ev.setSyncWith(init);
		for (@SuppressWarnings("unused") Iterator iterator = init.getChildren().iterator(); iterator.hasNext();) {
			@SuppressWarnings("unused")
			InitExpSimple simple = (InitExpSimple) iterator.next();
			if ( type == null ) {
				ev.getChildren().add(TestedVariableAccess.createEvExpNative(""));
			} else {
				ev.getChildren().add(TestedVariableAccess.createDefaultEVForType(type, prj,monitor));
			}
		}
		return ev;
	}
	
	/**
	 * Takes over the datapool init's current column and keeps a link to that init for
	 * synchronization.
	 */
	public static EVExpDatapool createEVExpDatapool(InitExpDatapool init) {
		EVExpDatapool ev = TestedvariableFactory.eINSTANCE.createEVExpDatapool();
		ev.setComparator(createEvComparator());
		ev.setColumn(init.getColumn());
		ev.setSyncWith(init);
		return ev;
	}
	
	/**
	 * Both bounds use the init's single column and are inclusive.
	 */
	public static ExpectedExpression createEVExpDatapoolRange(InitExpDatapool initValue) {
		return createEVExpDatapoolRange(initValue,true,initValue.getColumn(),true,initValue.getColumn());
	}

	/**
	 * The lower bound is stored in column and the upper bound in columnMax, each with its own
	 * include flag.
	 */
	public static EVExpDatapoolRange createEVExpDatapoolRange(InitExpDatapool initValue, boolean incmin, String columnMin,
			boolean incmax, String columnMax) {
		EVExpDatapoolRange ev = TestedvariableFactory.eINSTANCE.createEVExpDatapoolRange();
		ev.setIncludeMin( new Boolean(incmin));
		ev.setColumn(columnMin);
		ev.setIncludeMax( new Boolean(incmax));
		ev.setColumnMax(columnMax);
		ev.setComparator(createEvComparator());
		ev.setSyncWith(initValue);
		return ev;
	}

	/**
	 * Same as the single-argument form, but the comparator comes from an EV_* code instead of the
	 * default.
	 */
	public static EVExpDatapool createEVExpDatapool(InitExpDatapool init, int typeComparator) {
		EVExpDatapool ev = TestedvariableFactory.eINSTANCE.createEVExpDatapool();
		ev.setColumn(init.getColumn());
		ev.setSyncWith(init);
		ev.setComparator(createEvComparator(typeComparator));
		return ev;
	}

	/**
	 * Type 1 is the value createEvComparator(EV_EQUAL) also gives.
	 */
	public static EVComparator createEvComparator() {
		EVComparator comp = TestedvariableFactory.eINSTANCE.createEVComparator();
		comp.setType(new Integer(1));
		return comp;
	}
	/**
	 * Traced examples: EV_LESS gives 5, and EV_RANGE_II matches no case and gives 1.
	 */
	public static EVComparator createEvComparator(int type) {
		EVComparator comp = TestedvariableFactory.eINSTANCE.createEVComparator();
		switch(type) {
			case EV_EQUAL: comp.setType(new Integer(1)); break;
			case EV_NOTEQUAL: comp.setType(new Integer(2)); break;
			case EV_GREATER: comp.setType(new Integer(3)); break;
			case EV_GREATEROREQUAL: comp.setType(new Integer(4)); break;
			case EV_LESS: comp.setType(new Integer(5)); break;
			case EV_LESSOREQUAL: comp.setType(new Integer(6)); break;
			default : comp.setType(new Integer(1)); 
		}
		return comp;
	}

	/**
	 * For each parameter, strips const, resolves the type in the project and skips void. It then
	 * builds a variable with init and expected value on in SAME_AS_INIT mode, names it, and
	 * registers a symbol for its type. The result keeps the parameters' order.
	 */
	public static Collection<TestedVariable> createTestedVariableForFunctionParameters(ASTFunction func, boolean init_as_string, ICProject project, SymbolListResource res, IProgressMonitor monitor) throws CoreException {
		Collection<TestedVariable> tvariables = new ArrayList<TestedVariable>();
		for (ASTParameter param : func.getParameters()) {
			// Every "const" qualifier word is removed before the type is resolved. For example,
			// "const int" becomes "int".
			String pt = param.getType().replaceAll("\\bconst\\b", "").trim();
			// The \b word boundaries keep words such as "constant" whole. "const char * const"
			// becomes " char * " and then "char *" after trim.
			Type type = TypeAccess.createTypeFromTypeName(pt,project);
			// A parameter that resolves to void, as in a (void) prototype, adds no variable.
			if ( TypeAccess.isBaseType(type, TypeAccess.TypeNature.VOID, project) ) {
				// no parameter for void prototype
			} else {
				String name = param.getName();
				Symbol symbol = TypeAccess.createSymbolForType(type);
				// The stripped type is passed as the override, so createTestedVariableForParameter
				// resolves the type by this name instead of the declared text.
				TestedVariable var = TestedVariableAccess.createTestedVariableForParameter(func,param,type,true,true,InitializationType.SAME_AS_INIT, res, monitor);
				var.setName(name);
				ModelAccess.addSymbol(res, symbol);
				// char arrays are initialized as empty strings when requested
				if ( (TypeAccess.getDefinitionType(type.getName(), project) == TypeAccess.TypeNature.ARRAY)
						&& TypeAccess.isBaseType(TypeAccess.getArrayConcreteType(type, project),TypeAccess.TypeNature.CHAR,project)
						&& (init_as_string)) {
					var.setInitValue(TestedVariableAccess.createInitExpNative("\"\""));
					var.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
				}
				tvariables.add(var);
			}
		}
		return tvariables;
	}
	
	/**
	 * Wraps the declaration in an ASTFunction. The constructor gets a function symbol added to
	 * res, and its parameters are built with char arrays initialized as strings.
	 */
	public static Constructor createConstructor(IFunctionDeclaration fd, ICProject project, SymbolListResource res, IProgressMonitor monitor) throws CoreException {
		ASTFunction function = new ASTFunction(fd);
		Constructor c = TestedvariableFactory.eINSTANCE.createConstructor();
		c.setMethod(TestAssetAccess.createFunctionSymbol(fd));
		ModelAccess.addSymbol(res, c.getMethod());
		Collection<TestedVariable> tvars = createTestedVariableForFunctionParameters(function, true, project, res, monitor);
		for(TestedVariable v : tvars) c.getParameters().add(v);
		return c;
	}

	/**
	 * This method is an internal used method, thus a parent type is used to handle the
	 * specific case of a typedef of a pointer ... of an anonymous types.
	 */
	private static InitExpSimple internal_createDefaultInitExpForType(Type type, Type parentType, ICProject project, IProgressMonitor monitor) {
		// unknown type: no initialization
		if ( type == null ) {
			return TestedVariableAccess.createInitExpNoInit();
		}
		// A base type gets a native init from TypeAccess's default value. Other types are sorted
		// by definition nature: null for pointers, to-field for arrays and structs, no init for
		// unions and unknown natures, and a native value for enums.
		if (TypeAccess.isBaseType(type, project)) {
			return TestedVariableAccess.createInitExpNative(TypeAccess.getDefaultValueForType(type, project));
		}
		switch (TypeAccess.getDefinitionType(type.getName(), project)) {
		case POINTER:
			return TestedVariableAccess.createInitNull();
		case ARRAY:
			return TestedVariableAccess.createInitExpToField();
		case TYPEDEF:
			// The typedef is resolved and the call recurses with the typedef itself as parentType.
			// In a chain of typedefs, parentType is always the typedef one level above the type
			// being handled.
			Type typedef = TypeAccess.getRedefineType(type, monitor);
			return internal_createDefaultInitExpForType(typedef, type, project, monitor);
		case STRUCT:
			return TestedVariableAccess.createInitExpToField();
		case UNION:
			return TestedVariableAccess.createInitExpNoInit();
		case ENUM:
			String init_value = "";
			// An anonymous enum has no usable type name, so the first enumerator of the
			// enumeration found through parentType's name is used. An empty enumeration or a
			// CModelException, which is only logged, leaves the value as an empty string.
			if (TypeAccess.isAnonymousEnumeration(type)) {
				// anonymous enum in a typedef: use the parent type to get the
				// element name and not the value
				type = parentType;
				// parentType here is the typedef that reached this enum through the TYPEDEF case.
				// The top-level entry passes null.
				IEnumeration enumeration = ASTUtils.getAnonymousEnumeration(parentType.getName(), project, monitor);
				try {
					ICElement[] children;
					if ((children = enumeration.getChildren()).length != 0) {
						ICElement cel = children[0];
						init_value = cel.getElementName(); // first enumerator name
					}
				} catch (CModelException e) {
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			} else {
				init_value = TypeAccess.getDefaultValueForType(type,
						project);
			}
			return TestedVariableAccess.createInitExpNative(init_value);
		default:
			return TestedVariableAccess.createInitExpNoInit();
		}
	}

	/**
	 * This method must be used to get a default initial value for a given type.
	 */
	public static InitExpSimple createDefaultInitExpForType(Type type, ICProject prj, IProgressMonitor monitor) {
		// Public entry point that starts with no parent type. Only a typedef met during the
		// recursion supplies one.
		return internal_createDefaultInitExpForType(type, null, prj, monitor);
	}

	/**
	 * This method must be used to get a default expected value for a given type.
	 */
	public static ExpectedExpression createDefaultEVForType(Type type, ICProject prj, IProgressMonitor monitor) {
		// Public entry point that starts with no parent type, mirroring
		// createDefaultInitExpForType.
		return internal_createDefaultEVForType(type, null, prj, monitor);
	}

	/**
	 * This method is an internal used method, thus a parent type is used to handle the
	 * specific case of a typedef of a pointer ... of an anonymous types.
	 */
	public static ExpectedExpression internal_createDefaultEVForType(Type type, Type parentType, ICProject project, IProgressMonitor monitor) {
		// unknown type: no check
		if ( type == null ) {
			return TestedVariableAccess.createEvExpNoCheck();
		}
		
		// Mirrors the init version case by case: a native default for base types, null for
		// pointers, to-field for arrays and structs, no check for unions and unknown natures, and
		// the first enumerator name for anonymous enums reached through a typedef.
		if (TypeAccess.isBaseType(type, project)) {
			return TestedVariableAccess.createEvExpNative(TypeAccess.getDefaultValueForType(type, project));
		}
		switch (TypeAccess.getDefinitionType(type.getName(), project)) {
		case POINTER:
			return TestedVariableAccess.createEvExpNull();
		case ARRAY:
			return TestedVariableAccess.createEvExpToField();
		case TYPEDEF:

			// Recurses with the typedef as parentType, so an anonymous enum at the end of the
			// chain can be looked up by the typedef's name.
			Type typedef = TypeAccess.getRedefineType(type, monitor);
			return internal_createDefaultEVForType(typedef, type, project, monitor);
		case STRUCT:
			return TestedVariableAccess.createEvExpToField();
		case UNION:
			return TestedVariableAccess.createEvExpNoCheck();
		case ENUM:
			String ev_value = "";
			if (TypeAccess.isAnonymousEnumeration(type)) {
				// anonymous enum in a typedef: use the parent type to get the
				// element name and not the value
				type = parentType;
				// If the lookup throws a CModelException, the error is only logged and the
				// expectation keeps an empty native expression.
				IEnumeration enumeration = ASTUtils.getAnonymousEnumeration(parentType.getName(), project, monitor);
				try {
					ICElement[] children;
					if ((children = enumeration.getChildren()).length != 0) {
						ICElement cel = children[0];
						ev_value = cel.getElementName();
						// set name is enum element (see method
						// TypeAccess.getDefaultValueForType)
					}
				} catch (CModelException e) {
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			} else {
				ev_value = TypeAccess.getDefaultValueForType(type, project);
			}
			return TestedVariableAccess.createEvExpNative(ev_value);
		default:
			return TestedVariableAccess.createEvExpNoCheck();
		}
	}
	
	/**
	 * The declared parameter text is used unless an override type is given, in which case that
	 * type's name is used. The name is resolved in the function's project, and the parameter's AST
	 * node is passed so an anonymous struct or union parameter can read its fields from it.
	 */
	public static TestedVariable createTestedVariableForParameter(ASTFunction function, ASTParameter param, Type override_type, boolean init, boolean ev, InitializationType init_type, SymbolListResource res, IProgressMonitor monitor) {
		String type = param.getType();
		if ( override_type != null ) type = TypeAccess.getTypeName(override_type);
		return internal_createTestedVariableForType(function.getFunctionDeclaration(),TypeAccess.createTypeFromTypeName(type,function.getFunctionDeclaration().getCProject()),null,param.getNode(),init,ev,init_type, res,monitor);
	}

	/**
	 * The return type is resolved from the function's return type name. The function's specifier
	 * node serves as the AST node for an anonymous composite return type.
	 */
	public static TestedVariable createTestedVariableForReturn(ASTFunction function, boolean init, boolean ev, InitializationType init_type, SymbolListResource res, IProgressMonitor monitor) {
		return internal_createTestedVariableForType(function.getFunctionDeclaration(),TypeAccess.createTypeFromTypeName(function.getReturnType(),function.getFunctionDeclaration().getCProject()),null,function.getSpecifier(),init,ev,init_type, res,monitor);
	}

	/**
	 * After the builder runs, a variable symbol for the declaration is added to res and attached.
	 * The name is left as the builder set it, which is null.
	 */
	public static TestedVariable createTestedVariableForVariable(ASTVariable variable, boolean init, boolean ev, InitializationType init_type, SymbolListResource res, IProgressMonitor monitor) {
		TestedVariable tv = internal_createTestedVariableForType(variable.getVariable(),TypeAccess.createTypeFromTypeName(variable.getTypeName(),variable.getVariable().getCProject()),null,variable.getSpecifier(),init,ev,init_type, res,monitor);
			// add a variable symbol to the resource
		Symbol sb = TestAssetAccess.createVariableSymbol(variable.getVariable());
		ModelAccess.addSymbol(res, sb);
		tv.setVariable(sb);
		return tv;
	}
	
	/**
	 * Creates a tested variable from a given type.
	 * The init and ev parameters can be set to false to avoid the 
	 * creation of init and/or expected values.
	 * @param el parent icelement used (for example, name of parent element for stubs)
	 * @param type type to create the tested variable for
	 * @param init flag used to create the variable initialization value
	 * @param ev flag used to create the variable expected value
	 * @param init_type kind of initialization and expected values to set
	 */
	public static TestedVariable createTestedVariableForType(ICElement el, Type type, boolean init, boolean ev, InitializationType init_type, SymbolListResource res, IProgressMonitor monitor) {
		// Passes no parent type and no AST node. An anonymous struct or union reached directly
		// from here therefore finds no declaration and comes back without fields.
		return internal_createTestedVariableForType(el,type,null,null,init,ev,init_type, res,monitor);
	}
	
	/**
	 * This method is an internal used method, thus a parent type is used to handle the
	 * specific case of a typedef of an anonymous struct types or enumeration.
	 */
	private static TestedVariable internal_createTestedVariableForType(ICElement el, Type type, Type parentType, IASTNode ast_node, boolean init, boolean ev, InitializationType init_type, SymbolListResource res, IProgressMonitor monitor) {
		// A null type gives an unnamed, untyped SIMPLE variable. Otherwise el must be non-null,
		// because every branch below reads el.getCProject().
		if ( type == null ) {
			// unknown type: create an untyped variable
			TestedVariable var = TestedVariableAccess.createTestedVariable((String)null,(String)null);
			return var;
		}
		// The nature is looked up by the type's name in el's project. Each branch below registers
		// at least one symbol in res.
		switch (TypeAccess.getDefinitionType(type.getName(), el.getCProject())) {
		case ERROR:
		case UNKNOWN:
			// java.lang.Error is not an Exception, so handlers that catch only Exception will not
			// stop it.
			throw new Error("unhanded nature: ");
		case POINTER :
		{
			// A pointer does not recurse into the pointed-to type. It stays a leaf of size 1 whose
			// values depend only on the flags and init_type.
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			TestedVariable ptv = TestedVariableAccess.createPointerTestedVariable(null,sts);
				// each pointer is given with size 1 
				// either as array or as a pointer to a struct
			ptv.setArraySize(new Integer(1));
			// Traced cases: init false gives NoInit. Init true with DEF_VALUE or SAME_AS_INIT
			// gives InitNull. Init true with NO_INIT_NO_CHECK keeps the NoInit set by
			// createPointerTestedVariable.
			if ( !init ) {
				ptv.setInitValue(TestedVariableAccess.createInitExpNoInit());
			} else if ( init_type != InitializationType.NO_INIT_NO_CHECK ){
				ptv.setInitValue(TestedVariableAccess.createInitNull());
			}
			// Traced cases: ev false gives NoCheck, DEF_VALUE gives a null check, and SAME_AS_INIT
			// compares against the init. NO_INIT_NO_CHECK keeps the NoCheck set at creation.
			if ( !ev ) {
				ptv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			} else if ( init_type == InitializationType.DEF_VALUE ){
				ptv.setExpectedValue(TestedVariableAccess.createEvExpNull());
			} else if (init_type == InitializationType.SAME_AS_INIT ){
				ptv.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
			}
			return ptv;
		}
		case REFERENCE:
		{
			// The reference type's symbol is registered, but the returned variable describes the
			// referenced type. Its nature is that of the target, and it is rebuilt through the
			// public entry, so parentType and ast_node are not carried over.
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			Type rt = TypeAccess.getPointerOrReferenceType(type);
			TestedVariable ptv = createTestedVariableForType(el,rt,init,ev,init_type, res, monitor);
			return ptv;
		}
		case ARRAY : {
			// Builds one template element variable for the element type. A positive size stores it
			// as arrayOthers. A size of zero or less stores it in a single range from 0 to 0.
			Type type_element = TypeAccess.getArrayType(type, el.getCProject());
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			int typesize = TypeAccess.getArraySize(type);
			TestedVariable tv = TestedVariableAccess.createArrayTestedVariable(null,sts,typesize);
			tv.setArraySize( typesize );
			if ( typesize > 0 ) {
				tv.setArrayOthers(createTestedVariableForType(el,type_element,init,ev,init_type, res, monitor));
			} else {
				TestedRange trg = TestedVariableAccess.createTestedRange(0,0);
				tv.getArrayRanges().add(trg);
				trg.setVariable(createTestedVariableForType(el,type_element,init,ev,init_type, res, monitor));
			}
			// The array's own init and expectation are always to-field, whatever init, ev and
			// init_type say. Those flags only shape the element variable.
			tv.setInitValue(TestedVariableAccess.createInitExpToField());
			tv.setExpectedValue(TestedVariableAccess.createEvExpToField());
			return tv;
		}
		// Built as a struct and then marked CLASS. If no named composite is found, the variable
		// comes back with no fields and keeps its no-init and no-check defaults.
		case CLASS :
		{
			// create the struct tested variable as a struct
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			TestedVariable tv = TestedVariableAccess.createStructTestedVariable(null,sts);
			// then change its nature to a class
			tv.setNature(VarType.CLASS);
			// retrieve the class attributes from the declaration
			IASTCompositeTypeSpecifier s = null;
			s = ASTUtils.getNamedComposite(type.getName(), el.getCProject(), monitor);
			if ( s == null ) {
				return tv;
			}
			ASTStruct st = new ASTStruct(s);
			boolean hasf = false;
			List<ASTField> constructors = new ArrayList<ASTField>();
			// A constructor is collected before the method test, so it is listed even though it is
			// then skipped as a method. Fields whose type name is null are skipped, and every
			// other data field is built recursively with the field's specifier as its AST node.
			for (ASTField field : st.getFields()) {
				if ( field.isConstructor() ) {
					constructors.add(field);
				}
				if ( field.isMethod() ) {
					continue;
				}
				if ( field.getTypeName() == null ) {
					continue;
				}
				Type stype = TypeAccess.createTypeFromTypeName(field.getTypeName(), el.getCProject() );
				TestedVariable ftv = internal_createTestedVariableForType(el,stype,parentType,field.getSpecifier(),init,ev,init_type, res, monitor);
				ftv.setName(field.getName());
				tv.getStructFields().add(ftv);
				hasf = true;
			}
			// The first constructor with no parameters is preferred. If it is missing or not
			// public, the first public constructor wins. If none is public, a non-public
			// parameterless constructor found here stays selected.
			ASTField default_constructor = null;
			for (ASTField field : constructors) {
				if ( field.getParametersCount() == 0 ) {
					default_constructor = field;
					break;
				}
			}
			// either the default constructor is not public or not available
			if (( default_constructor == null ) || (default_constructor.getVisibility() != VisibilityType.PUBLIC ) ) {
				if ( constructors.size() > 0 ) {
					// select first public constructor
					for (ASTField c : constructors) {
						if ( c.isPublic() ) {
							default_constructor = c;
							break;
						}
					}
				}
			}
			
			// The constructor init is set before the declaration lookup. If the lookup returns
			// null or throws a CoreException, which is only logged, the init stays
			// InitExpConstructor with no Constructor attached.
			if ( default_constructor != null ) {
				tv.setInitValue(TestedVariableAccess.createInitExpConstructor());
				// get the function declaration for this type
				try {
					IFunctionDeclaration fd = ASTUtils.getMethodDeclaration((IASTFunctionDeclarator) default_constructor.getDeclarator(), el.getCProject());
					if ( fd != null ) {
						Symbol scons = TestAssetAccess.createFunctionSymbol(fd);
						ModelAccess.addSymbol(res, scons);
						tv.setConstructor(TestedVariableAccess.createConstructor(fd,el.getCProject(),res, monitor));
					}
				} catch (CoreException e) {
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			} else if ( hasf ) {
				tv.setInitValue(TestedVariableAccess.createInitExpToField());
			}
			// The to-field expectation depends only on whether data fields exist, not on the ev
			// flag or init_type.
			if ( hasf ) {
				tv.setExpectedValue(TestedVariableAccess.createEvExpToField());
			}
			return tv;
		}
		case STRUCT: {
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			TestedVariable tv = TestedVariableAccess.createStructTestedVariable(null,sts);
			IASTCompositeTypeSpecifier s = null;
			// For an anonymous struct, the caller's AST node is cast and used when present.
			// Otherwise the composite is looked up by the parent typedef's name. A named struct is
			// looked up by its own name.
			if (TypeAccess.isAnonymousComposite(type, el.getCProject())) {
				if ( ast_node != null ) {
					// anonymous composite: use the given AST node
					s = (IASTCompositeTypeSpecifier) ast_node; 
				} else if ( parentType != null ) {
					s = ASTUtils.getAnonymousComposite(parentType.getName(), el.getCProject(), monitor);
				}
			} else {
				s = ASTUtils.getNamedComposite(type.getName(), el.getCProject(), monitor);
			}
			if ( s == null ) {
				return tv;
			}
			ASTStruct st = new ASTStruct(s);
			boolean hasf = false;
			// Unlike the class branch, every member is built as a field here, with no filtering of
			// methods or null type names.
			for (ASTField field : st.getFields()) {
				Type stype = TypeAccess.createTypeFromTypeName(field.getTypeName(), el.getCProject() );
				TestedVariable ftv = internal_createTestedVariableForType(el,stype,parentType,field.getSpecifier(),init,ev,init_type, res, monitor);
				ftv.setName(field.getName());
				tv.getStructFields().add(ftv);
				hasf = true;
			}
			// A struct with no fields found keeps NoInit and NoCheck. With fields, it is always
			// to-field at this level, whatever the flags.
			if ( hasf ) {
				tv.setInitValue(TestedVariableAccess.createInitExpToField());
				tv.setExpectedValue(TestedVariableAccess.createEvExpToField());
			}
			return tv;
		}
		case UNION: {
			// Unlike the other branches, the symbol is made by duplicating the type's symbol name
			// instead of through createSymbolForType.
			Symbol sts = TestAssetAccess.duplicateSymbol(type.getSymbolName());
			ModelAccess.addSymbol(res, sts);
			TestedVariable tv = TestedVariableAccess.createUnionTestedVariable(null,sts);
			IASTCompositeTypeSpecifier s = null;
			// The composite is found the same way as for a struct: the AST node, then the parent
			// typedef, then the named lookup.
			if (TypeAccess.isAnonymousComposite(type, el.getCProject())) {
				if ( ast_node != null ) {
					s = (IASTCompositeTypeSpecifier) ast_node;
				} else if (parentType != null) {
					s = ASTUtils.getAnonymousComposite(parentType.getName(), el.getCProject(), monitor);
				}
			} else {
				s = ASTUtils.getNamedComposite(type.getName(), el.getCProject(), monitor);
			}
			if ( s == null ) {
				return tv;
			}
			ASTStruct st = new ASTStruct(s);
			String fieldid = null;
			for (ASTField field : st.getFields()) {
				Type stype = TypeAccess.createTypeFromTypeName(field.getTypeName(), el.getCProject() );
				TestedVariable ftv = internal_createTestedVariableForType(el,stype,parentType,field.getSpecifier(),init,ev,init_type, res, monitor);
				ftv.setName(field.getName());
				// Only the first field's id is kept. For fields a and b, init and expectation both
				// target a's id. This depends on the recursive builder giving each new variable an
				// id before it returns.
				if ( fieldid == null ) {
					fieldid = new String(ftv.getId());
				}
				tv.getStructFields().add(ftv);
			}
			// A union with no fields keeps the no-init and no-check defaults from
			// createUnionTestedVariable.
			if ( fieldid != null ) {
				tv.setInitValue(TestedVariableAccess.createInitExpOneField(fieldid));
				tv.setExpectedValue(TestedVariableAccess.createEvExpOneField(fieldid));
			}
			return tv;
		}
		case ENUM: {
			String init_value = "";
			// An anonymous enum reached with a non-null parent type uses the parent type, and the
			// symbol created below then names the parent type. Without one its enumerators cannot be
			// looked up, so its value stays empty; other enums take the default value.
			if ( TypeAccess.isAnonymousEnumeration(type) && parentType != null ) {
				// anonymous enum in a typedef: use the parent type to get the element name and not the value
				type = parentType;
				IEnumeration enumeration = ASTUtils.getAnonymousEnumeration(parentType.getName(), el.getCProject(), new NullProgressMonitor());
				try {
					ICElement[] children;
					if ( (children = enumeration.getChildren()).length != 0) {
						ICElement cel = children[0];
						init_value = cel.getElementName(); // set name is enum element (see method TypeAccess.getDefaultValueForType)
					}
				} catch (CModelException e) {
					Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				}
			} else if ( !TypeAccess.isAnonymousEnumeration(type) ) {
				init_value = TypeAccess.getDefaultValueForType(type,el.getCProject());
			}
			// The symbol is created after the possible switch to parentType, so an anonymous enum
			// inside a typedef is registered under the typedef's type.
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			TestedVariable tv = TestedVariableAccess.createTestedVariable(null,sts);
			// Traced cases: init false, or NO_INIT_NO_CHECK, gives NoInit, and otherwise the
			// native value computed above. For the expectation, DEF_VALUE repeats that value,
			// SAME_AS_INIT checks against the init, and everything else gives NoCheck. For
			// example, init false, ev true and SAME_AS_INIT give NoInit with an init-exp check.
			if ( init ) {
				if (init_type != InitializationType.NO_INIT_NO_CHECK) {
					tv.setInitValue(TestedVariableAccess.createInitExpNative(init_value));
				} else {
					tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
				}
			} else {
				tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
			}
			if ( ev ) {
				if (init_type == InitializationType.DEF_VALUE) {
					tv.setExpectedValue(TestedVariableAccess.createEvExpNative(init_value));
				} else if (init_type == InitializationType.SAME_AS_INIT) {
					tv.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
				} else {
					tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
				}
			} else {
				tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			}
			return tv;
		}
		default: {
			// Base types and any other nature follow the enum rules, with TypeAccess's default
			// value always used as the native value.
			String init_value = TypeAccess.getDefaultValueForType(type,el.getCProject());
			Symbol sts = TypeAccess.createSymbolForType(type);
			ModelAccess.addSymbol(res, sts);
			TestedVariable tv = TestedVariableAccess.createTestedVariable(null,sts);
			if ( init ) {
				if (init_type != InitializationType.NO_INIT_NO_CHECK) {
					tv.setInitValue(TestedVariableAccess.createInitExpNative(init_value));
				} else {
					tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
				}
			} else {
				tv.setInitValue(TestedVariableAccess.createInitExpNoInit());
			}
			if ( ev ) {
				if (init_type == InitializationType.DEF_VALUE) {
					tv.setExpectedValue(TestedVariableAccess.createEvExpNative(init_value));
				} else if (init_type == InitializationType.SAME_AS_INIT) {
					tv.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
				} else {
					tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
				}
			} else {
				tv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			}
			return tv;
		}
		}
	}

	/**
	 * Only fills values that are null and were requested. If neither is missing, it returns at
	 * once, so a node whose own values are set is never descended into even if its children are
	 * incomplete.
	 */
	public static void completeTestedVariable(TestedVariable var, boolean init, boolean ev, boolean defvalue, ICProject project) {
		boolean do_init = false;
		boolean do_ev = false;
		if (init && var.getInitValue() == null) do_init = true;
		if (ev && var.getExpectedValue() == null) do_ev = true;
		if (!do_init && !do_ev) return;
		VarType vt = var.getNature();
		// Only STRUCT is handled as a composite. Class, union and reference natures fall to the
		// leaf branch below.
		if (vt == VarType.STRUCT) {
			// A struct with fields hands the work to each field, and its own null values stay
			// null.
			if (var.getStructFields().size() > 0) {
				for (TestedVariable field : var.getStructFields()) completeTestedVariable(field,init,ev,defvalue,project);
			} else {
				if (do_init) var.setInitValue(createInitExpNoInit());
				if (do_ev) var.setExpectedValue(createEvExpNoCheck());
			}
		}
		else if (vt == VarType.ARRAY || vt == VarType.POINTER) {
			// Arrays and pointers with element variables recurse into arrayOthers and each range.
			// Without any, a pointer gets a null init and null check, while an array gets NoInit
			// and NoCheck.
			if (var.getArrayOthers() != null || var.getArrayRanges().size() > 0) {
				if (var.getArrayOthers() != null) completeTestedVariable(var.getArrayOthers(), init, ev, defvalue, project);
				for (TestedRange range : var.getArrayRanges()) {
					completeTestedVariable(range.getVariable(), init, ev, defvalue, project);
				}
			} else {
				if (do_init) {
					if (vt == VarType.POINTER) var.setInitValue(TestedVariableAccess.createInitNull());
					else var.setInitValue(TestedVariableAccess.createInitExpNoInit());
				}
				if (do_ev) {
					if (vt == VarType.POINTER) var.setExpectedValue(TestedVariableAccess.createEvExpNull());
					else var.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
				}
			}
		}
		else {
			// The type is resolved at most once and reused for the expectation. With defvalue
			// false or an unresolvable type, the fallbacks are NoInit and NoCheck.
			Type type = null;
			if (do_init) {
				if (defvalue) {
					type = TypeAccess.getTypeFromSymbol(var.getType());
					if (type != null) {
						var.setInitValue(createInitExpNative(TypeAccess.getDefaultValueForType(type, project)));
					}
				}
				if (var.getInitValue() == null) var.setInitValue(createInitExpNoInit());
			}
			if (do_ev) {
				if (defvalue) {
					if (type == null) type = TypeAccess.getTypeFromSymbol(var.getType());
					if (type != null) {
						var.setExpectedValue(createEvExpNative(TypeAccess.getDefaultValueForType(type, project)));
					}
				}
				if (var.getExpectedValue() == null) var.setExpectedValue(createEvExpNoCheck());
			}
		}
	}

	/**
	 * An existing override is cleared when the new type has the same name as the base type.
	 * Otherwise the new type becomes the override. For example, with base int and override long,
	 * setting int clears it. With no override present, setting int stores int as the override.
	 */
	public static void setOverrideType(TestedVariable var, Symbol type) {
		if (var.getOverrideType() != null && type.getName().equals(var.getType().getName())) var.setOverrideType(null);
		else var.setOverrideType(type);
	}

	/**
	 * Returns the override to store. If an override already exists and new_type has the base
	 * type's name, the result is null. In every other case new_type is returned.
	 */
	public static Symbol getOverrideType(Symbol type, Symbol override, Symbol new_type) {
		if (override == null || !new_type.getName().equals(type.getName()))
			return new_type;
		return null;
	}
	/**
	 * The override type takes priority over the declared type when it is set.
	 */
	public static Symbol getUsedType(TestedVariable tv) {
		if ( tv.getOverrideType() != null) return tv.getOverrideType();
		return tv.getType();		
	}

	/**
	 * Builds a parallel tree holding only the structure, the symbols (duplicated into slr) and the
	 * init values. Expected values are not carried over.
	 */
	public static TestedVariable extractInit(TestedVariable tv, SymbolListResource slr) {
		if ( tv == null ) {
			return null;
		}
		TestedVariable ex = TestedvariableFactory.eINSTANCE.createTestedVariable();
		ex.setName(tv.getName());
		ex.setNature(tv.getNature());
		ex.setType(TestAssetAccess.duplicateSymbol(tv.getType(),slr));
		if (tv.getOverrideType() != null)
			ex.setOverrideType(TestAssetAccess.duplicateSymbol(tv.getOverrideType(),slr));
			// add a variable symbol to the resource
		ex.setVariable(TestAssetAccess.duplicateSymbol(tv.getVariable(), slr));
		ex.setInitValue(tv.getInitValue());
		ex.setArrayOthers(extractInit(tv.getArrayOthers(), slr));
		for (TestedRange tr : tv.getArrayRanges()) {
			TestedRange extr = TestedvariableFactory.eINSTANCE.createTestedRange();
			Integer begin = tr.getBegin();
			// A null begin or end becomes 0. mergeInitToTestedVariable relies on non-null bounds
			// when it matches ranges with equals().
			extr.setBegin( begin == null ? new Integer(0) : new Integer(begin.intValue()) );
			Integer end = tr.getEnd();
			extr.setEnd( end == null ? new Integer(0) : new Integer(end.intValue()) );
			extr.setVariable(extractInit(tr.getVariable(),slr));
			ex.getArrayRanges().add(extr);
		}
		ex.setArraySize(tv.getArraySize());
		for (TestedVariable field : tv.getStructFields()) {
			ex.getStructFields().add(extractInit(field,slr));
		}
		return ex;
	}

	/**
	 * Copies the init at every level of tv that has a counterpart in init. Parts of tv without a
	 * counterpart keep their init.
	 */
	public static void mergeInitToTestedVariable(TestedVariable tv, TestedVariable init, SymbolListResource slr) {
		tv.setInitValue(init.getInitValue());
		if (tv.getArrayOthers() != null && init.getArrayOthers() != null) mergeInitToTestedVariable(tv.getArrayOthers(), init.getArrayOthers(), slr);
		if (init.getArrayRanges().size() > 0) {
			for (TestedRange tr : tv.getArrayRanges()) {
				for (TestedRange itr : init.getArrayRanges()) {
					// Ranges are matched on equal begin and end, and only the first match is
					// merged. Unmatched ranges of tv are left as they are.
					if (itr.getBegin().equals(tr.getBegin()) && itr.getEnd().equals(tr.getEnd())) {
						mergeInitToTestedVariable(tr.getVariable(), itr.getVariable(), slr);
						break;
					}
				}
			}
		}
		if (init.getStructFields().size() > 0) {
			for (TestedVariable field : tv.getStructFields()) {
				for (TestedVariable ifield : init.getStructFields()) {
					// Fields are matched by name, first match only, so the names of the init
					// fields must be non-null.
					if (ifield.getName().equals(field.getName())) {
						mergeInitToTestedVariable(field, ifield, slr);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * True only for a TestedVariable held as its container's arrayOthers. Range variables, struct
	 * fields, top-level variables and other objects give false.
	 */
	public static boolean isArrayOthers(EObject obj) {
		if (obj instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)obj;
			EObject cont = v.eContainer();
			boolean is_array_others = (cont instanceof TestedVariable && ((TestedVariable)cont).getArrayOthers() == v);
			return is_array_others;
		}
		return false;
	}

	/**
	 * Traced through the builder: DEF_VALUE gives a default init and an expectation of that same
	 * value. SAME_AS_INIT gives a default init and a check against the init. NO_INIT_NO_CHECK
	 * gives neither for pointer, enum and plain variables.
	 */
	public enum InitializationType { 
		DEF_VALUE, 
		SAME_AS_INIT, 
		NO_INIT_NO_CHECK 
	}	

}
