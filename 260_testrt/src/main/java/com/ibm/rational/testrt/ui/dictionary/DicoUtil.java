package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryFactory;
import com.ibm.rational.testrt.model.dictionary.DictionaryRange;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.dictionary.value.ClassicValue;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;
import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ToFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValueFactory;
import com.ibm.rational.testrt.model.testasset.Type;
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
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/*
 * This class is used to create a DictionaryVariable from a TestedVariable,
 * to create a HashMap from TestVariables/Expressions with their linked DictionaryVariable
 */

public class DicoUtil {
	
	/**
	 * Selects what updateAndManageReferencers does with each match: REMOVE clears the link, UPDATE
	 * copies the entry's current value in, and GET only collects.
	 */
	public enum Referencers {
		REMOVE,
		UPDATE,
		GET
	}
	
	/*
	 * This method is used to create a DictionaryVariable from a TestedVariable.
	 * Set "inputValue" to true to use the InitValue of the TestedVariable
	 * or to false to use the ExpectedValue
	 */
	public static DictionaryVariable createDictionaryVariable(TestedVariable var, boolean inputValue)
	{
		// A null variable yields null, which ends the recursion on array-others when there is
		// none.
		if(var == null)
		{
			return null;
		}
        
		DictionaryVariable dvar = DictionaryFactory.eINSTANCE.createDictionaryVariable();
		
		dvar.setName(findCorrectName(var));
		// The override type takes precedence over the declared type, and isSameType makes the same
		// choice.
		if(var.getOverrideType() != null)
		{
			dvar.setType(var.getOverrideType());
		}
		else
		{
			dvar.setType(var.getType());
		}
		dvar.setNature(var.getNature());
		// Only one side, initial or expected, is captured. The same flag is passed down so every
		// nested field and range takes that side.
		if(inputValue)
		{
			dvar.setValue(createDictionaryValue(var.getInitValue()));
		}
		else
		{
			dvar.setValue(createDictionaryValue(var.getExpectedValue()));
		}
		
		/*
		 * Create the structure fields
		 */
		for(TestedVariable tv : var.getStructFields())
		{
			// Fields keep the order of the tested variable, because the link, copy and
			// compatibility methods pair children by position.
			dvar.getStructFields().add(createDictionaryVariable(tv, inputValue));
		}
		
		/*
		 * Create the array ranges
		 */
		for(TestedRange trg : var.getArrayRanges())
		{
			dvar.getArrayRanges().add(createDictionaryRange(trg, inputValue));
		}
		
		/*
		 * Create the others
		 */
		dvar.setArrayOthers(createDictionaryVariable(var.getArrayOthers(), inputValue));
		
		return dvar;
	}
	
	/*
	 * This method is used to create a DictionanryRange from a TestedRange
	 */
	private static DictionaryRange createDictionaryRange(TestedRange trg, boolean inputValue)
	{
		if(trg == null)
		{
			return null;
		}
		
		/*
		 * Create the correct DictionaryRange
		 */
		DictionaryRange dr = DictionaryFactory.eINSTANCE.createDictionaryRange();
		
		dr.setBegin(trg.getBegin());
		dr.setEnd(trg.getEnd());
		dr.setVariable(createDictionaryVariable(trg.getVariable(), inputValue));
		
		return dr;
	}
	
	/*
	 * This methods is used to create a DictionaryValue from an InitializeExpression
	 */
	private static DictionaryValue createDictionaryValue(InitializeExpression initVal)
	{
		DictionaryValue v=null;
		if(initVal==null)
		{
			return null;
		}
		// Kinds not listed here, such as datapool expressions, fall through and produce a null
		// value. isVariableAllowedInDictionary refuses datapools before a variable is captured.
		if(initVal instanceof InitExpNoInit)
		{
			v=ValueFactory.eINSTANCE.createNoActionValue();
		}
		else if(initVal instanceof InitNull)
		{
			v=ValueFactory.eINSTANCE.createNullValue();
			((NullValue) v).setIsNot(((InitNull) initVal).getIsNot());
		}
		else if(initVal instanceof InitExpNative)
		{
			v=ValueFactory.eINSTANCE.createNativeValue();
			((NativeValue) v).setNativeExpression(((InitExpNative) initVal).getNativeExpression());
		}
		else if(initVal instanceof InitExpOneField)
		{
			v=ValueFactory.eINSTANCE.createOneFieldValue();
			((OneFieldValue) v).setFieldID(((InitExpOneField) initVal).getFieldID());
		}
		else if(initVal instanceof InitExpToField)
		{
			v=ValueFactory.eINSTANCE.createToFieldValue();
		}
		else if(initVal instanceof InitExpSerie)
		{
			// The bounds and step are cast to NativeValue, so each of them must map to a native
			// expression.
			v=ValueFactory.eINSTANCE.createSerieValue();
			((SerieValue) v).setMin((NativeValue) createDictionaryValue(((InitExpSerie) initVal).getMin()));
			((SerieValue) v).setMax((NativeValue) createDictionaryValue(((InitExpSerie) initVal).getMax()));
			((SerieValue) v).setStep((NativeValue) createDictionaryValue(((InitExpSerie) initVal).getStep()));
			((SerieValue) v).setNumber(((InitExpSerie) initVal).getNumber());
		}
		else if(initVal instanceof InitExpForeach)
		{
			v=ValueFactory.eINSTANCE.createMultipleValue();
			// Each child must map to a ClassicValue, as the cast requires.
			for(InitExpSimple iexp: ((InitExpForeach) initVal).getChildren()){
				((MultipleValue) v).getChildren().add((ClassicValue) createDictionaryValue(iexp));
			}
		}
		return v;
	}
	
	/*
	 * This methods is used to create a DictionaryValue from an ExpectedExpression
	 */
	private static DictionaryValue createDictionaryValue(ExpectedExpression expVal)
	{
		DictionaryValue v=null;
		if(expVal==null)
		{
			return null;
		}
		if(expVal instanceof EVExpNoCheck)
		{
			v=ValueFactory.eINSTANCE.createNoActionValue();
		}
		else if(expVal instanceof EVExpInitExp)
		{
			// EVExpInitExp carries no data, so the InitValue has nothing to fill in.
			v=ValueFactory.eINSTANCE.createInitValue();
		}
		else if(expVal instanceof EVExpNull)
		{
			v=ValueFactory.eINSTANCE.createNullValue();
			((NullValue) v).setIsNot(((EVExpNull) expVal).getIsNot());
		}
		else if(expVal instanceof EVExpNative)
		{
			v=ValueFactory.eINSTANCE.createNativeValue();
			((NativeValue) v).setNativeExpression(((EVExpNative) expVal).getNativeExpression());
		}
		else if(expVal instanceof EVExpRange)
		{
			// Both inclusion flags are copied along with the bounds.
			v=ValueFactory.eINSTANCE.createRangeValue();
			((RangeValue) v).setMin((NativeValue) createDictionaryValue(((EVExpRange) expVal).getMin()));
			((RangeValue) v).setMax((NativeValue) createDictionaryValue(((EVExpRange) expVal).getMax()));
			((RangeValue) v).setIncludeMin(((EVExpRange) expVal).getIncludeMin());
			((RangeValue) v).setIncludeMax(((EVExpRange) expVal).getIncludeMax());
		}
		else if(expVal instanceof EvExpOneField)
		{
			v=ValueFactory.eINSTANCE.createOneFieldValue();
			((OneFieldValue) v).setFieldID(((EvExpOneField) expVal).getFieldID());
		}
		else if(expVal instanceof EVExpToField)
		{
			v=ValueFactory.eINSTANCE.createToFieldValue();
		}
		else if(expVal instanceof EVExpMulti)
		{
			v=ValueFactory.eINSTANCE.createMultipleValue();
			for(ExpectedExpression eexp: ((EVExpMulti) expVal).getChildren()){
				((MultipleValue) v).getChildren().add((ClassicValue) createDictionaryValue(eexp));
			}
		}
		return v;
	}
	
	
	/*
	 * This method is used to find the name from a EObject
	 */
	public static String findCorrectName(EObject var)
	{
		// An unnamed node borrows the name of the nearest named TestedVariable above it in the
		// containment tree. For example, an unnamed element inside variable "buf" is named "buf".
		// The fixed label is used when no ancestor has a name.
		String name = null;
		if(var instanceof TestedVariable)
		{
			name = ((TestedVariable) var).getName();
		}

		while(var != null && (name == null || name.length() == 0))
			{
				var = var.eContainer();
				if(var instanceof TestedVariable)
				{
					name = ((TestedVariable) var).getName();
				}
			}

			if(name == null || name.length() == 0)
			{
				name = "Automatic Name"; //$NON-NLS-1$
			}

			return name;
	}
	
	/*
	 * This method is used to create links between a DictionaryVariable and its corresponding TestedVariable
	 */
	public static HashMap<Expression, DictionaryVariable> createDictionaryVariableLink(DictionaryVariable dvar, TestedVariable tvar, boolean initValue){
		// Returns the dictionary entries that were linked before this call, keyed by expression,
		// so restoreDictionaryVariableLink can undo it. Returns an empty map when either side is
		// null.
		HashMap<Expression, DictionaryVariable> oldLinks = new HashMap<Expression, DictionaryVariable>();
		
		if(dvar == null || tvar == null)
		{
			return oldLinks;
		}
		
		/*
		 * Create the links
		 */
		if(initValue){
			// The old entry must be read before setDicoEntry overwrites it. Otherwise the undo map
			// would hold the new entry instead.
			oldLinks.put(tvar.getInitValue(), tvar.getInitValue().getDicoEntry());
			tvar.getInitValue().setDicoEntry(dvar);
		}else{
			oldLinks.put(tvar.getExpectedValue(), tvar.getExpectedValue().getDicoEntry());
			tvar.getExpectedValue().setDicoEntry(dvar);
		}
		
		/*
		 * Create the links on structures
		 */
		Iterator<DictionaryVariable> dvIt = dvar.getStructFields().iterator();
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		// Children are paired by position and pairing stops at the shorter list, so extra children
		// on either side stay unlinked. isVariableCompatible rejects count mismatches beforehand.
		while (dvIt.hasNext() && tvIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> childrenLinks = createDictionaryVariableLink(dvIt.next(), tvIt.next(), initValue);
			oldLinks.putAll(childrenLinks);
		}
		
		/*
		 * Create the links on Range
		 */
		Iterator<DictionaryRange> drIt = dvar.getArrayRanges().iterator();
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while (drIt.hasNext() && trIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> rangeLinks = createDictionaryRangeLink(drIt.next(), trIt.next(), initValue);
			oldLinks.putAll(rangeLinks);
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = createDictionaryVariableLink(dvar.getArrayOthers(), tvar.getArrayOthers(), initValue);
		oldLinks.putAll(rangeLinks);

		return oldLinks;
	}
	
	/*
	 * This method is used to create links between DictionaryRange and TestedRange
	 */
	private static HashMap<Expression, DictionaryVariable> createDictionaryRangeLink(DictionaryRange drg,
			TestedRange trg, boolean initValue) {
		if(drg == null || trg == null)
		{
			return null;
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = createDictionaryVariableLink(drg.getVariable(), trg.getVariable(), initValue);
		return rangeLinks;
	}

	
	/*
	 * This method is used to restore links with Dictionary
	 */
	public static void restoreDictionaryVariableLink(HashMap<Expression, DictionaryVariable> oldLinks){
		if(oldLinks != null)
		{
			// Every recorded entry is written back, including null ones, which unlinks expressions
			// that had no entry before.
			Iterator<Expression> iterator = oldLinks.keySet().iterator();
			while(iterator.hasNext()){
				Expression exp= iterator.next();
				exp.setDicoEntry(oldLinks.get(exp));
			}
		}
	}
	
	/*
	 * This method is used to overwrite the TestedVariable from an entry in the dictionary
	 */
	public static HashMap<Expression, DictionaryVariable> copyDictionaryVariableIntoTestedVariable(DictionaryVariable dvar, TestedVariable tvar, boolean initValue){
		// This is the same walk as createDictionaryVariableLink, but it also overwrites each
		// expression's value with the dictionary value. Only the previous links are returned, not
		// the previous values, so restoring links does not restore values.
		HashMap<Expression, DictionaryVariable> oldLinks = new HashMap<Expression, DictionaryVariable>();
		
		if(dvar == null || tvar == null)
		{
			return oldLinks;
		}
		
		/*
		 * Create the links
		 */
		if(initValue){
			oldLinks.put(tvar.getInitValue(),tvar.getInitValue().getDicoEntry());
			tvar.getInitValue().setDicoEntry(dvar);
			// The value is copied after relinking. If the kinds differ, the expression keeps its
			// old value but the new link stays.
			copyDictionaryValueIntoExpression(dvar.getValue(), tvar.getInitValue());
		}else{
			oldLinks.put(tvar.getExpectedValue(),tvar.getExpectedValue().getDicoEntry());
			tvar.getExpectedValue().setDicoEntry(dvar);
			copyDictionaryValueIntoExpression(dvar.getValue(), tvar.getExpectedValue());
		}
		
		/*
		 * Copy the links on structures
		 */
		Iterator<DictionaryVariable> dvIt = dvar.getStructFields().iterator();
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		while (dvIt.hasNext() && tvIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> childrenLinks = copyDictionaryVariableIntoTestedVariable(dvIt.next(), tvIt.next(), initValue);
			oldLinks.putAll(childrenLinks);
		}
		
		/*
		 * Copy the links on Range
		 */
		Iterator<DictionaryRange> drIt = dvar.getArrayRanges().iterator();
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while (drIt.hasNext() && trIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> rangeLinks = copyDictionaryRangeIntoTestedRange(drIt.next(), trIt.next(), initValue);
			oldLinks.putAll(rangeLinks);
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = copyDictionaryVariableIntoTestedVariable(dvar.getArrayOthers(), tvar.getArrayOthers(), initValue);
		oldLinks.putAll(rangeLinks);
		
		return oldLinks;
	}
	
	
	
	/*
	 * This method is used to copy DictionaryRange into TestedRange
	 */
	private static HashMap<Expression, DictionaryVariable> copyDictionaryRangeIntoTestedRange(DictionaryRange drg,
			TestedRange trg, boolean initValue) {
		if(drg == null || trg == null)
		{
			return null;
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = copyDictionaryVariableIntoTestedVariable(drg.getVariable(), trg.getVariable(), initValue);
		return rangeLinks;
	}
	
	/*
	 * This method is used to copy DictionaryValue into InitializeExpression
	 */
	private static void copyDictionaryValueIntoExpression(DictionaryValue dVal, InitializeExpression exp)
	{

		// InitValue is tested before the target kind because it never fits an initial value. Every
		// mismatch is only reported on stderr and leaves the expression unchanged.
		if(dVal instanceof InitValue)
		{
			/*
			 * This case should NOT happen
			 */
			System.err.println("Cannot transform the InitValue in an InitializeExpression"); //$NON-NLS-1$
		}
		else if(dVal instanceof NullValue && exp instanceof InitNull)
		{
			((InitNull) exp).setIsNot(((NullValue) dVal).getIsNot());
		}
		else if(dVal instanceof NoActionValue && exp instanceof InitExpNoInit)
		{
			/*
			 * Don't have to do anything
			 */
		}
		else if(dVal instanceof NativeValue && exp instanceof InitExpNative)
		{
			((InitExpNative) exp).setNativeExpression(((NativeValue) dVal).getNativeExpression());
		}
		else if(dVal instanceof SerieValue && exp instanceof InitExpSerie)
		{
			copyDictionaryValueIntoExpression(((SerieValue) dVal).getMin(), ((InitExpSerie) exp).getMin());
			copyDictionaryValueIntoExpression(((SerieValue) dVal).getMax(), ((InitExpSerie) exp).getMax());
			copyDictionaryValueIntoExpression(((SerieValue) dVal).getStep(), ((InitExpSerie) exp).getStep());
			((InitExpSerie) exp).setNumber(((SerieValue) dVal).getNumber());
		}
		else if(dVal instanceof RangeValue)
		{
			/*
			 * This case should NOT happen
			 */
			System.err.println("Cannot transform the RangeValue in an InitializeExpression"); //$NON-NLS-1$
		}
		else if(dVal instanceof MultipleValue && exp instanceof InitExpForeach)
		{
			Iterator<ClassicValue> dvIt = ((MultipleValue) dVal).getChildren().iterator();
			Iterator<InitExpSimple> tvIt = ((InitExpForeach) exp).getChildren().iterator();
			// Children are copied by position, and extra children on either side are ignored.
			while (dvIt.hasNext() && tvIt.hasNext()) {
				copyDictionaryValueIntoExpression(dvIt.next(), tvIt.next());
			}
		}
		else if(dVal instanceof ToFieldValue)
		{
			/*
			 * Don't have to do anything
			 */
		}
		else if(dVal instanceof OneFieldValue && exp instanceof InitExpOneField)
		{
			((InitExpOneField) exp).setFieldID(((OneFieldValue) dVal).getFieldID());
		}
		else
		{
			System.err.println("Cannot transform this value in an InitializeExpression"); //$NON-NLS-1$
		}
	}
	
	/*
	 * This method is used to copy DictionaryValue into ExpectedExpression
	 */
	private static void copyDictionaryValueIntoExpression(DictionaryValue dVal, ExpectedExpression exp)
	{
		// This is the expected-side counterpart. An InitValue matched with EVExpInitExp has
		// nothing to copy.
		if(dVal instanceof InitValue && exp instanceof EVExpInitExp)
		{
			/*
			 * Don't have to do anything
			 */
		}
		else if(dVal instanceof NullValue && exp instanceof EVExpNull)
		{
			((EVExpNull) exp).setIsNot(((NullValue) dVal).getIsNot());
		}
		else if(dVal instanceof NoActionValue && exp instanceof EVExpNoCheck)
		{
			/*
			 * Don't have to do anything
			 */
		}
		else if(dVal instanceof NativeValue && exp instanceof EVExpNative)
		{
			((EVExpNative) exp).setNativeExpression(((NativeValue) dVal).getNativeExpression());
		}
		else if(dVal instanceof SerieValue)
		{
			/*
			 * This case should NOT happen
			 */
			System.err.println("Cannot transform the Serie Value in an ExpectedExpression"); //$NON-NLS-1$
		}
		else if(dVal instanceof RangeValue && exp instanceof EVExpRange)
		{
			copyDictionaryValueIntoExpression(((RangeValue) dVal).getMin(), ((EVExpRange) exp).getMin());
			copyDictionaryValueIntoExpression(((RangeValue) dVal).getMax(), ((EVExpRange) exp).getMax());
			((EVExpRange) exp).setIncludeMin(((RangeValue) dVal).getIncludeMin());
			((EVExpRange) exp).setIncludeMax(((RangeValue) dVal).getIncludeMax());
		}
		else if(dVal instanceof MultipleValue && exp instanceof EVExpSync)
		{
			// Here a MultipleValue is copied only into an EVExpSync target, with children paired
			// by position.
			Iterator<ClassicValue> dvIt = ((MultipleValue) dVal).getChildren().iterator();
			Iterator<ExpectedExpression> tvIt = ((EVExpSync) exp).getChildren().iterator();
			while (dvIt.hasNext() && tvIt.hasNext()) {
				copyDictionaryValueIntoExpression(dvIt.next(), tvIt.next());
			}
		}
		else if(dVal instanceof ToFieldValue)
		{
			/*
			 * Don't have to do anything
			 */
		}
		else if(dVal instanceof OneFieldValue && exp instanceof EvExpOneField)
		{
			((EvExpOneField) exp).setFieldID(((OneFieldValue) dVal).getFieldID());

		}
		else
		{
			System.err.println("Cannot transform this value in an ExpectedExpression"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Depth-first search that returns the first object whose existing id equals id, or null once
	 * the iterator is exhausted. The iterator is consumed by the search.
	 */
	public static EObjectWithID findEObject(TreeIterator<EObject> ti, String id) {
		EObjectWithID res = null;
		while (ti.hasNext()) {
			EObject obj = ti.next();
			if (obj instanceof EObjectWithID && ((EObjectWithID) obj).getExistingId().equals(id))
				return (EObjectWithID) obj;
			if (obj instanceof TreeIterator) {
				res = findEObject((TreeIterator)obj, id);
				if (res != null) return res;
			}
		}
		return res;
	}
	
	/*
	 * This method is used to verify that 2 Variables are of the same type
	 */
	public  static boolean isSameType(TestedVariable tv, DictionaryVariable dv, ICProject project) {

		// The override type is used when set, matching the choice in createDictionaryVariable.
		Type tpa = TypeAccess.getTypeFromSymbol(tv.getOverrideType() != null ? tv.getOverrideType() : tv.getType());		
		Type tpb = TypeAccess.getTypeFromSymbol(dv.getType());
		
		if(TypeAccess.isEqual(tpa, tpb, true, project))
			return true;
		
		return false;
	}
	
	/*
	 * This method is used to check if a Dictionary variable is compatible with a TestedVariable
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	public static String isVariableCompatible(DictionaryVariable dvar, TestedVariable tvar, boolean initValue)
	{
		// Checks run in a fixed order and return only the first error: the value, the struct-field
		// count, each field, the range count, each range, then array-others. Both sides null
		// counts as compatible, so a missing array-others on both sides passes.
		String errorMsg = null;
		
		if(dvar == null || tvar == null)
		{
			if(dvar == null && tvar == null)
			{
				return null;
			}
			else
			{
				return DictionaryMSG.DicoUtil_unexpected_error;
			}
		}
		/*
		 * Verify the DictionaryValue can be copied in the Initial/Expected value of the TestedVariable
		 */
		if(initValue)
		{
			errorMsg = isValueCompatible(dvar.getValue(),tvar.getInitValue());
		}
		else
		{
			errorMsg = isValueCompatible(dvar.getValue(),tvar.getExpectedValue());
		}

		if(errorMsg != null)
		{
			return errorMsg;
		}

		/*
		 * Verify the number of structure fields
		 */
		if(dvar.getStructFields().size() != tvar.getStructFields().size())
		{
			return computeErrorStructMsg(dvar, tvar);
		}
		
		/*
		 * Verify the structure fields
		 */
		Iterator<DictionaryVariable> dvIt = dvar.getStructFields().iterator();
		// The counts were already checked equal, so this positional pairing covers every field.
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		while (dvIt.hasNext() && tvIt.hasNext()) {
			errorMsg = isVariableCompatible(dvIt.next(), tvIt.next(), initValue);
			if(errorMsg != null)
			{
				return errorMsg;
			}
		}
		
		/*
		 * Verify the number of array ranges
		 */
		if(dvar.getArrayRanges().size() != tvar.getArrayRanges().size())
		{
			return computeErrorRangeMsg(dvar, tvar);
		}
		
		/*
		 * Verify the Ranges and the rest of Array elements
		 */
		Iterator<DictionaryRange> drIt = dvar.getArrayRanges().iterator();
		// Range counts are equal here. Only the variables held by the ranges are compared, never
		// their begin and end.
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while (drIt.hasNext() && trIt.hasNext()) {
			errorMsg = isRangeCompatible(drIt.next(), trIt.next(), initValue);
			if(errorMsg != null)
			{
				return errorMsg;
			}
		}
		
		errorMsg = isVariableCompatible(dvar.getArrayOthers(), tvar.getArrayOthers(), initValue);
		if(errorMsg != null)
		{
			return errorMsg;
		}
		
		return null;
	}
	
	/*
	 * This method is used to check if a DictionaryRange is compatible with a TestedRange
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isRangeCompatible(DictionaryRange drg,
			TestedRange trg, boolean initValue) {
		// A null range on either side is reported as an unexpected error and not compared.
		if(drg == null || trg == null)
		{
			return DictionaryMSG.DicoUtil_unexpected_error;
		}
		
		return isVariableCompatible(drg.getVariable(), trg.getVariable(), initValue);
	}
	
	/*
	 * This method is used to check if a DictionaryValue is compatible with an InitializeExpression
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isValueCompatible(DictionaryValue dicoVal, InitializeExpression initVal)
	{
		// Each dictionary kind accepts only its matching initialization kind. Several mismatches
		// add a hint that names the kind to switch to. InitValue and RangeValue are expected-side
		// kinds and are always rejected here.
		String errorMsg = null;
		if(dicoVal == null || initVal == null)
		{
			if(dicoVal == null && initVal == null)
			{
				return null;
			}
			else
			{
				return DictionaryMSG.DicoUtil_unexpected_error;
			}
		}
		if(dicoVal instanceof NoActionValue)
		{
			if(initVal instanceof InitExpNoInit)
			{
				return null;
			}
			else
			{
				return computeErrorMsg(dicoVal, initVal, MSG.InitCellEditor_Menu_NoInit);
			}
		}
		else if(dicoVal instanceof InitValue)
		{
			return computeBasicErrorMsg(dicoVal, initVal);
		}
		else if(dicoVal instanceof NullValue)
		{
			if(initVal instanceof InitNull)
			{
				return null;
			}
			else
			{
				return computeBasicErrorMsg(dicoVal, initVal);
			}
		}
		else if(dicoVal instanceof NativeValue)
		{
			if(initVal instanceof InitExpNative)
			{
				return null;
				
			}
			else
			{
				return computeErrorMsg(dicoVal, initVal, MSG.InitCellEditor_Menu_Native);
			}
		}
		else if(dicoVal instanceof OneFieldValue)
		{
			if(initVal instanceof InitExpOneField)
			{
				return null;
			}
			else
			{
				return computeBasicErrorMsg(dicoVal, initVal);
			}
		}
		else if(dicoVal instanceof ToFieldValue)
		{
			if(initVal instanceof InitExpToField)
			{
				return null;
			}
			else
			{
				return computeErrorMsg(dicoVal, initVal, MSG.InitCellEditor_Label_ToField);
			}
		}
		else if(dicoVal instanceof SerieValue)
		{
			if(initVal instanceof InitExpSerie)
			{
				// Min, max and step are checked in that order. The serie number is not checked
				// because the copy overwrites it.
				errorMsg = isValueCompatible(((SerieValue) dicoVal).getMin(),((InitExpSerie) initVal).getMin());
				if(errorMsg == null)
				{
					errorMsg = isValueCompatible(((SerieValue) dicoVal).getMax(),((InitExpSerie) initVal).getMax());
					if(errorMsg == null)
					{
						errorMsg = isValueCompatible(((SerieValue) dicoVal).getStep(),((InitExpSerie) initVal).getStep());
						if(errorMsg == null)
						{
							return null;
						}
					}
				}
				return errorMsg;
			}
			else
			{
				return computeErrorMsg(dicoVal, initVal, MSG.InitCellEditor_Menu_Series);
			}
		}
		else if(dicoVal instanceof RangeValue)
		{
			return computeBasicErrorMsg(dicoVal, initVal);
		}
		else if(dicoVal instanceof MultipleValue)
		{
			if(initVal instanceof InitExpForeach)
			{
				// The dictionary and foreach lists must have the same number of children before
				// their items are compared pairwise.
				if(((MultipleValue) dicoVal).getChildren().size() == ((InitExpForeach) initVal).getChildren().size())
				{
					Iterator<ClassicValue> dvIt = ((MultipleValue) dicoVal).getChildren().iterator();
					Iterator<InitExpSimple> tvIt = ((InitExpForeach) initVal).getChildren().iterator();
					while (dvIt.hasNext() && tvIt.hasNext()) {
						errorMsg = isValueCompatible(dvIt.next(), tvIt.next());
						if(errorMsg != null)
						{
							return errorMsg;
						}
					}
					return null;
				}
				else
				{
					/*
					 * Cannot copy the DictionVariable into the TestedVariable
					 * 
					 * Explain the error
					 */
					return computeErrorMultipleMsg((MultipleValue)dicoVal, (InitExpForeach) initVal);
				}
				
			}
			else
			{
				return computeErrorMsg(dicoVal, initVal, MSG.InitCellEditor_Menu_Foreach);
			}
		}
		else
		{
			/*
			 * Cannot copy the DictionVariable into the TestedVariable
			 * 
			 * Explain the error
			 */
			return computeBasicErrorMsg(dicoVal, initVal);
		}
	}
	
	/*
	 * This method is used to check if a DictionaryValue is compatible with an ExpectedExpression
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isValueCompatible(DictionaryValue dicoVal, ExpectedExpression expVal)
	{
		// This is the expected-side counterpart. SerieValue is an initial-side kind and is always
		// rejected here.
		String errorMsg = null;
		if(dicoVal == null || expVal == null)
		{
			if(dicoVal == null && expVal == null)
			{
				return null;
			}
			else
			{
				return DictionaryMSG.DicoUtil_unexpected_error;
			}
		}
		if(dicoVal instanceof NoActionValue)
		{
			if(expVal instanceof EVExpNoCheck)
			{
				return null;
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Menu_NO_CHECK);
			}
		}
		else if(dicoVal instanceof InitValue)
		{
			if(expVal instanceof EVExpInitExp)
			{
				return null;
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Menu_SAME_AS);
			}
		}
		else if(dicoVal instanceof NullValue)
		{
			if(expVal instanceof EVExpNull)
			{
				return null;
			}
			else
			{
				return computeBasicErrorMsg(dicoVal, expVal);
			}
		}
		else if(dicoVal instanceof NativeValue)
		{
			if(expVal instanceof EVExpNative)
			{
				return null;
				
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Menu_NativeExpression);
			}
		}
		else if(dicoVal instanceof OneFieldValue)
		{
			if(expVal instanceof EvExpOneField)
			{
				return null;
			}
			else
			{
				return computeBasicErrorMsg(dicoVal, expVal);
			}
		}
		else if(dicoVal instanceof ToFieldValue)
		{
			if(expVal instanceof EVExpToField)
			{
				return null;
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Label_ToField);
			}
		}
		else if(dicoVal instanceof SerieValue)
		{
			return computeBasicErrorMsg(dicoVal, expVal);
		}
		else if(dicoVal instanceof RangeValue)
		{
			if(expVal instanceof EVExpRange)
			{
				// Only the bounds are checked, since the copy overwrites the inclusion flags.
				errorMsg = isValueCompatible(((RangeValue) dicoVal).getMin(),((EVExpRange) expVal).getMin());
				if(errorMsg == null)
				{
					errorMsg = isValueCompatible(((RangeValue) dicoVal).getMax(),((EVExpRange) expVal).getMax());
					if(errorMsg == null)
					{
						return null;
					}
				}
				return errorMsg;
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Label_RANGE);
			}
		}
		else if(dicoVal instanceof MultipleValue)
		{
			if(expVal instanceof EVExpMulti)
			{
				// The dictionary and multi lists must have the same number of children before
				// their items are compared pairwise.
				if(((MultipleValue) dicoVal).getChildren().size() == ((EVExpMulti) expVal).getChildren().size())
				{
					Iterator<ClassicValue> dvIt = ((MultipleValue) dicoVal).getChildren().iterator();
					Iterator<ExpectedExpression> tvIt = ((EVExpMulti) expVal).getChildren().iterator();
					while (dvIt.hasNext() && tvIt.hasNext()) {
						errorMsg = isValueCompatible(dvIt.next(), tvIt.next());
						if(errorMsg != null)
						{
							return errorMsg;
						}
					}
					return null;
				}
				else
				{
					/*
					 * Cannot copy the DictionVariable into the TestedVariable
					 * 
					 * Explain the error
					 */
					return computeErrorMultipleMsg((MultipleValue)dicoVal, (EVExpMulti) expVal);
				}
				
			}
			else
			{
				return computeErrorMsg(dicoVal, expVal, MSG.EVCellEditor_Menu_SYNC);
			}
		}
		else
		{
			/*
			 * Cannot copy the DictionVariable into the TestedVariable
			 * 
			 * Explain the error
			 */
			return computeBasicErrorMsg(dicoVal, expVal);
		}
	}
	
	/*
	 * This method is used to find the TestCase object which contain the current EObject
	 */
	public static TestCase getTestCase(EObject obj)
	{
		// Walks up the containment chain, returning null when obj is not inside a TestCase.
		if(obj == null)
		{
			return null;
		}
		while(obj != null && !(obj instanceof TestCase))
		{
			obj = obj.eContainer();
		}
		
		if(obj instanceof TestCase)
		{
			return (TestCase)obj;
		}
		return null;
	}

	
	/*
	 * This method is used to compute an error message when a DictionaryValue is incompatible with an InitializeExpression
	 */
	private static String computeBasicErrorMsg(DictionaryValue dicoVal, InitializeExpression initVal) {
		String errorMsg = null;
		
		errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
				TestedVariableUtil.computeInitName(initVal, true));
		
		return errorMsg;
	}
	
	/*
	 * This method is used to compute an error message when a DictionaryValue is incompatible with an ExpectedExpression
	 */
	private static String computeBasicErrorMsg(DictionaryValue dicoVal, ExpectedExpression expVal) {
		String errorMsg = null;
		
		errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
				TestedVariableUtil.computeEVName(expVal));
		
		return errorMsg;
	}

	/*
	 * This method is used to compute an error message when a DictionaryValue is incompatible with an InitializeExpression.
	 * The error message ask to change the type of the InitValue
	 */
	private static String computeErrorMsg(DictionaryValue dicoVal, InitializeExpression initVal, String expectedChange) {
		String errorMsg = null;
		
		// The message has two lines: the "cannot copy" line, then a request to switch the initial
		// value to expectedChange.
		errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
				TestedVariableUtil.computeInitName(initVal, true));
		
		errorMsg += "\n"; //$NON-NLS-1$
		
		errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_change_error, TestedVariableUtil.computeInitName(initVal, true), expectedChange);
		
		return errorMsg;
	}

	/*
	 * This method is used to compute an error message when a DictionaryValue is incompatible with an ExpectedExpression.
	 * The error message ask to change the type of the ExpectedValue
	 */
	private static String computeErrorMsg(DictionaryValue dicoVal, ExpectedExpression expVal, String expectedChange) {
		String errorMsg = null;
		
		// The message has two lines: the "cannot copy" line, then a request to switch the expected
		// value to expectedChange.
		errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
				TestedVariableUtil.computeEVName(expVal));
		
		errorMsg += "\n"; //$NON-NLS-1$
		
		errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_change_error, TestedVariableUtil.computeEVName(expVal), expectedChange);
		
		return errorMsg;
	}

	/*
	 * This method is used when the MultipleValue does not get the same number of elements than the InitExpForeach
	 */
	private static String computeErrorMultipleMsg(MultipleValue dicoVal, InitExpForeach initVal) {
		String errorMsg = null;
		
		// Sizes are known to differ here, and the count is the absolute difference. For example, 5
		// dictionary children against 3 foreach children asks to add 2, and 3 against 5 asks to
		// remove 2.
		if(dicoVal.getChildren().size() > initVal.getChildren().size())
		{
			/*
			 * Ask the user to add value(s) in the InitExpForeach
			 */
			String diff = (dicoVal.getChildren().size() - initVal.getChildren().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
					TestedVariableUtil.computeInitName(initVal, true));
			
			errorMsg += "\n"; //$NON-NLS-1$

			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_add_value_error, diff, TestedVariableUtil.computeInitName(initVal, true));
			
		}
		else
		{
			/*
			 * Ask the user to remove value(s) from the InitExpForeach
			 */
			String diff = (initVal.getChildren().size() - dicoVal.getChildren().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
					TestedVariableUtil.computeInitName(initVal, true));
			
			errorMsg += "\n"; //$NON-NLS-1$

			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_remove_value_error, diff, TestedVariableUtil.computeInitName(initVal, true));
		}
		
		return errorMsg;
	}
	
	/*
	 * This method is used when the MultipleValue does not get the same number of elements than the EVExpMulti
	 */
	private static String computeErrorMultipleMsg(MultipleValue dicoVal, EVExpMulti expVal) {
		String errorMsg = null;
		
		// This uses the same rule against the EVExpMulti children. For example, 2 against 4 asks
		// to remove 2.
		if(dicoVal.getChildren().size() > expVal.getChildren().size())
		{
			/*
			 * Ask the user to add value(s) in the EVExpMulti
			 */
			String diff = (dicoVal.getChildren().size() - expVal.getChildren().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
					TestedVariableUtil.computeEVName(expVal));
			
			errorMsg += "\n"; //$NON-NLS-1$

			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_add_value_error, diff, TestedVariableUtil.computeEVName(expVal));
			
		}
		else
		{
			/*
			 * Ask the user to remove value(s) from the EVExpMulti
			 */
			String diff = (expVal.getChildren().size() - dicoVal.getChildren().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_value_error, DictionaryVariableUtil.computeName(dicoVal),
					TestedVariableUtil.computeEVName(expVal));
			
			errorMsg += "\n"; //$NON-NLS-1$

			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_remove_value_error, diff, TestedVariableUtil.computeEVName(expVal));
		}
		
		return errorMsg;
	}

	/*
	 * This method is used when the DictionaryVariable does not get the same number of structure fields than the TestedVariable
	 */
	private static String computeErrorStructMsg(DictionaryVariable dicoVar, TestedVariable tVar) {
		String errorMsg = null;
		
		// A field-count mismatch is reported as a type difference, without giving the counts.
		errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_variable_error, dicoVar.getName(),
				tVar.getName());
		
		errorMsg += "\n"; //$NON-NLS-1$
		
		errorMsg += DictionaryMSG.DicoUtil_type_different_error;
		
		return errorMsg;
	}

	/*
	 * This method is used when the DictionaryVariable does not get the same number of array ranges than the TestedVariable
	 */
	private static String computeErrorRangeMsg(DictionaryVariable dicoVar, TestedVariable tVar) {
		String errorMsg = null;
		
		// The counts refer to the tested variable. For example, 4 dictionary ranges against 1
		// tested range asks to add 3 ranges to it.
		if(dicoVar.getArrayRanges().size() > tVar.getArrayRanges().size())
		{
			String diff = (dicoVar.getArrayRanges().size() - tVar.getArrayRanges().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_variable_error, dicoVar.getName(),
					tVar.getName());
			
			errorMsg += "\n"; //$NON-NLS-1$
			
			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_add_range_error, diff, tVar.getName());
		}
		else
		{
			String diff = (tVar.getArrayRanges().size() - dicoVar.getArrayRanges().size()) + ""; //$NON-NLS-1$
			
			errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_variable_error, dicoVar.getName(),
					tVar.getName());
			
			errorMsg += "\n"; //$NON-NLS-1$
			
			errorMsg += NLS.bind(DictionaryMSG.DicoUtil_please_remove_range_error, diff, tVar.getName());
		}
		
		return errorMsg;
	}

	/*
	 * This method return an error message when you try to add a datapool in an entry of the dictionary
	 */
	private static String computeDatapoolErrorMsg(InitializeExpression initVal) {
		String errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_datapool_value_error,
				TestedVariableUtil.computeInitName(initVal, true));	
		return errorMsg;
	}
	
	

	/*
	 * This method return an error message when you try to add a datapool in an entry of the dictionary
	 */
	private static String computeDatapoolErrorMsg(ExpectedExpression expVal) {
		String errorMsg = NLS.bind(DictionaryMSG.DicoUtil_cannot_copy_datapool_value_error,
				TestedVariableUtil.computeEVName(expVal));	
		return errorMsg;
	}
	
	/*
	 * This method is used to remove links with Dictionary
	 */
	public static HashMap<Expression, DictionaryVariable> removeDictionaryLink(TestedVariable tvar, boolean initValue){
		// Clears the links on the whole subtree of one side, whatever entry they point to. Returns
		// the previous entries so restoreDictionaryVariableLink can put them back.
		HashMap<Expression, DictionaryVariable> oldLinks = new HashMap<Expression, DictionaryVariable>();
		
		if(tvar == null)
		{
			return oldLinks;
		}
		
		/*
		 * Remove the links
		 */
		if(initValue){
			oldLinks.put(tvar.getInitValue(), tvar.getInitValue().getDicoEntry());
			tvar.getInitValue().setDicoEntry(null);
		}else{
			oldLinks.put(tvar.getExpectedValue(), tvar.getExpectedValue().getDicoEntry());
			tvar.getExpectedValue().setDicoEntry(null);
		}
		
		/*
		 * Remove the links on structures
		 */
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		while (tvIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> childrenLinks = removeDictionaryLink(tvIt.next(), initValue);
			oldLinks.putAll(childrenLinks);
		}
		
		/*
		 * Remove the links on Range
		 */
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while (trIt.hasNext()) {
			HashMap<Expression, DictionaryVariable> rangeLinks = removeDictionaryLink(trIt.next(), initValue);
			oldLinks.putAll(rangeLinks);
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = removeDictionaryLink(tvar.getArrayOthers(), initValue);
		oldLinks.putAll(rangeLinks);

		return oldLinks;
	}
	
	/*
	 * This method is used to remove links to DictionaryValue from a TestedRange
	 */
	private static HashMap<Expression, DictionaryVariable> removeDictionaryLink(TestedRange trg, boolean initValue) {
		if(trg == null)
		{
			return null;
		}
		
		HashMap<Expression, DictionaryVariable> rangeLinks = removeDictionaryLink(trg.getVariable(), initValue);
		return rangeLinks;
	}
	
	/*
	 * This method is used to get the Dictionary object which contain the current EObject
	 */
	public static Dictionary getDictionary(EObject obj) {
		// Walks up the containment chain, returning null when obj is not inside a Dictionary.
		if(obj == null)
		{
			return null;
		}
		while(obj != null && !(obj instanceof Dictionary))
		{
			obj = obj.eContainer();
		}
		
		if(obj instanceof Dictionary)
		{
			return (Dictionary)obj;
		}
		return null;
	}
	
	/*
	 * This method is used to find all Expressions referencing dvar in the test cases of the project,
	 * and to remove the link or update their value according to whattodo.
	 * Return : a List of the referencing Expressions
	 */
	public static LinkedList<Expression> updateAndManageReferencers(DictionaryVariable dvar, DicoUtil.Referencers whattodo) {
		// Scans every file with the test_case extension in the project that holds the dictionary.
		// Returns null when dvar is null or is not inside a Dictionary.
		if(dvar == null)
		{
			return null;
		}
		Dictionary dico = getDictionary(dvar);
		if(dico == null)
		{
			return null;
		}
		IFile dicoFile = dico.getIFile();
		IProject pjt = dicoFile.getProject();
		
		/*
		 * Find all test cases files which can contain reference
		 */
		ArrayList<IFile> tcList = new ArrayList<IFile>();
		try {
			// If the visit fails, the error is logged and only the files collected so far are
			// scanned.
			pjt.accept(new FilesByExtensionVisitor("test_case", tcList)); //$NON-NLS-1$
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,x);
		}
		
		/*
		 * Open every test cases file
		 */
		LinkedList<Expression> reflist = new LinkedList<Expression>();
		Iterator<IFile> tcIter = tcList.iterator();
		while(tcIter.hasNext())
		{
			IFile tcFile = tcIter.next();
			// This needs an active workbench window and page, so it must run on the UI thread.
			IEditorPart edPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(tcFile));
			
			// For a file open in a TestCaseEditor, the editor's in-memory model is changed and
			// marked dirty but not saved, so the user decides whether to save or discard. Reading
			// the file instead could conflict with unsaved edits.
			if(edPart != null && edPart instanceof TestCaseEditor){
				
				TestCase tc = ((TestCaseEditor) edPart).getTestCase();
				
				/*
				 * Search all references to the dvar in the TestedVariables
				 */
				EList<CheckBlock> cbList = tc.getDiagram().getCheckBlockInits();
				// Only the init check blocks of the diagram are searched.
				Iterator<CheckBlock> cbIter =cbList.iterator();
				while(cbIter.hasNext())
				{
					CheckBlock checkBlock = cbIter.next();
					EList<TestedVariable> rootVarList = checkBlock.getVariables();
					
					/*
					 * Get all TestedVariable in this CheckBlock
					 */
					LinkedList<TestedVariable> varList = getAllTestedVariables(rootVarList);
					Iterator<TestedVariable> tvIter = varList.iterator();
					while(tvIter.hasNext())
					{
						TestedVariable testedVariable = tvIter.next();
						/*
						 * Test if dvar is referenced by testedVariable.getInitValue()
						 */
						if(testedVariable != null ){
							// Matching compares ids, so it does not depend on the entry being the
							// same object as dvar.
							if(testedVariable.getInitValue() != null 
									&& testedVariable.getInitValue().getDicoEntry() != null
									&&testedVariable.getInitValue().getDicoEntry().getId().equals(dvar.getId()))
							{
								reflist.add(testedVariable.getInitValue());
								switch(whattodo){
								case REMOVE:
									testedVariable.getInitValue().setDicoEntry(null);
									((TestCaseEditor) edPart).setDirty(true);
									break;
								case UPDATE:
									copyDictionaryValueIntoExpression(dvar.getValue(), testedVariable.getInitValue());
									((TestCaseEditor) edPart).setDirty(true);
									break;
								case GET:
								default:
									break;
								}
							}
							
							/*
							 * Test if dvar is referenced by testedVariable.getExpectedValue()
							 */
							if(testedVariable.getExpectedValue() != null 
									&& testedVariable.getExpectedValue().getDicoEntry() != null
									&&testedVariable.getExpectedValue().getDicoEntry().getId().equals(dvar.getId()))
							{
								reflist.add(testedVariable.getExpectedValue());
								switch(whattodo){
								case REMOVE:
									testedVariable.getExpectedValue().setDicoEntry(null);
									((TestCaseEditor) edPart).setDirty(true);
									break;
								case UPDATE:
									copyDictionaryValueIntoExpression(dvar.getValue(), testedVariable.getExpectedValue());
									((TestCaseEditor) edPart).setDirty(true);
									break;
								case GET:
								default:
									break;
								}
							}
						}
					}
				}
				
			}else{
				/*
				 * The test case file is not open in an editor
				 */
				try {
					// A closed file is loaded from disk and saved right after each change, so one
					// file can be saved several times. An I/O failure is logged and the rest of
					// that file is skipped.
					TestCase tc = (TestCase)ModelAccess.load(tcFile);
					EList<CheckBlock> cbList = tc.getDiagram().getCheckBlockInits();
					Iterator<CheckBlock> cbIter =cbList.iterator();
					while(cbIter.hasNext())
					{
						CheckBlock checkBlock = cbIter.next();
						EList<TestedVariable> rootVarList = checkBlock.getVariables();
						
						/*
						 * Get all TestedVariabe in this CheckBlock
						 */
						LinkedList<TestedVariable> varList = getAllTestedVariables(rootVarList);
						Iterator<TestedVariable> tvIter = varList.iterator();
						while(tvIter.hasNext())
						{
							TestedVariable testedVariable = tvIter.next();
							/*
							 * Test if dvar is referenced by testedVariable.getInitValue()
							 */
							if(testedVariable != null ){
								if(testedVariable.getInitValue() != null 
										&& testedVariable.getInitValue().getDicoEntry() != null
										&&testedVariable.getInitValue().getDicoEntry().getId().equals(dvar.getId()))
								{
									reflist.add(testedVariable.getInitValue());
									switch(whattodo){
									case REMOVE:
										testedVariable.getInitValue().setDicoEntry(null);
										tc.save();
										break;
									case UPDATE:
										copyDictionaryValueIntoExpression(dvar.getValue(), testedVariable.getInitValue());
										tc.save();
										break;
									case GET:
									default:
										break;
									}
								}
								
								/*
								 * Test if dvar is referenced by testedVariable.getExpectedValue()
								 */
								if(testedVariable.getExpectedValue() != null 
										&& testedVariable.getExpectedValue().getDicoEntry() != null
										&&testedVariable.getExpectedValue().getDicoEntry().getId().equals(dvar.getId()))
								{
									reflist.add(testedVariable.getExpectedValue());
									switch(whattodo){
									case REMOVE:
										testedVariable.getExpectedValue().setDicoEntry(null);
										tc.save();
										break;
									case UPDATE:
										copyDictionaryValueIntoExpression(dvar.getValue(), testedVariable.getExpectedValue());
										tc.save();
										break;
									case GET:
									default:
										break;
									}
								}
							}
						}
					}
				} catch (IOException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION,e);
				}
			}
		}
		// Every matching expression is returned in scan order, for GET and also for REMOVE and
		// UPDATE. The initial and expected sides of one variable appear as separate entries.
		return reflist;
	}
	
	/*
	 * This method return a list a all TestedVariable found in this list
	 */
	public static LinkedList<TestedVariable> getAllTestedVariables(List<TestedVariable> rootlist)
	{
		// Returns a pre-order list of each root followed by all its descendants, skipping null
		// entries. For example, root r with fields a and b, where a has field c, gives [r, a, c,
		// b].
		LinkedList<TestedVariable> tvarlist = new LinkedList<TestedVariable>();
		
		if(rootlist == null)
		{
			return tvarlist;
		}
		
		Iterator<TestedVariable> tvIt = rootlist.iterator();
		while(tvIt.hasNext())
		{
			TestedVariable dummy = tvIt.next();
			if(dummy != null)
			{
				tvarlist.add(dummy);
				tvarlist.addAll(getAllTestedVariables(dummy));
			}
		}
		return tvarlist;
	}
	
	/*
	 * This method return a list a all TestedVariable found in this TestedVariable
	 */
	public static LinkedList<TestedVariable> getAllTestedVariables(TestedVariable tvar)
	{
		// Unlike the list overload, tvar itself is excluded. Only the fields, range variables and
		// array-others below it are returned, in that order.
		LinkedList<TestedVariable> tvarlist = new LinkedList<TestedVariable>();
		
		if(tvar == null)
		{
			return tvarlist;
		}
		
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		while(tvIt.hasNext())
		{
			TestedVariable dummy = tvIt.next();
			if(dummy != null)
			{
				tvarlist.add(dummy);
				tvarlist.addAll(getAllTestedVariables(dummy));
			}
		}
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while(trIt.hasNext())
		{
			TestedVariable dummy = trIt.next().getVariable();
			if(dummy != null)
			{
				tvarlist.add(dummy);
				tvarlist.addAll(getAllTestedVariables(dummy));
			}
		}
		TestedVariable dummy = tvar.getArrayOthers();
		if(dummy != null)
		{
			tvarlist.add(dummy);
			tvarlist.addAll(getAllTestedVariables(dummy));
		}
		
		return tvarlist;
	}
	
	/*
	 * This method return if the name is already present in the dictionary
	 */
	public static boolean isNameAlreadyPresent(String name, EObject parent, DictionaryVariable dVar) {
		
		// Only direct children of parent are checked, so equal names at other levels do not clash.
		// dVar itself is skipped so that keeping its own name is not a clash. The comparison is
		// case-sensitive.
		if(parent != null)
		{
			EList<EObject> vars = parent.eContents();
			Iterator<EObject> iterator = vars.iterator();
			while (iterator.hasNext()) {
				 EObject obj = iterator.next();
				 if(obj != null)
				 {
					 if(obj != dVar)
					 {
						 if(obj instanceof DictionaryVariable)
						 {
							 if(((DictionaryVariable)obj).getName().equals(name))
							 {
								 return true;
							 }
						 }
					 }
				 }
			}
		}
		return false;
	}
	
	public static DictionaryView openDictionaryView() {
		// Opens the view by its id or brings it to the front. Returns null after logging if the
		// view could not be created.
		try {
			DictionaryView dicoView = (DictionaryView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.rational.testrt.ui.dictionary.DictionaryView"); //$NON-NLS-1$
			return dicoView;
		} catch (PartInitException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			e.printStackTrace();
		}
		return null;
	}
	
	/*
	 * Return a <code>StringBuffer</code> containig the list of referencers
	 */
	public static StringBuffer getReferencersFormattedList(LinkedList<Expression> expList)
	{
		// Writes one line per expression in the form "  - variable, from, test case, initial or
		// expected", with lines joined by newlines and none trailing. Each expression must sit
		// directly in a TestedVariable that is inside a TestCase.
		StringBuffer s = new StringBuffer();
		boolean first = true;
		Iterator<Expression> iterator = expList.iterator();
		while(iterator.hasNext())
		{
			Expression expression = iterator.next();
			if (first) {
				first = false;
			} else {
				s.append("\n"); //$NON-NLS-1$
			}

			s.append("  - "); //$NON-NLS-1$
			TestedVariable targetTV = (TestedVariable)expression.eContainer();
			s.append(targetTV.getName());
			s.append(" "+DictionaryMSG.DicoMessage_Referencer_From +" "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestCase tc = getTestCase(targetTV);
			s.append(tc.getName());
			// Any expression that is not an InitializeExpression is labeled as an expected value.
			if(expression instanceof InitializeExpression)
			{
				s.append(" " + DictionaryMSG.DicoMessage_Referencer_InitialValue); //$NON-NLS-1$
			}
			else
			{
				s.append(" " + DictionaryMSG.DicoMessage_Referencer_ExpectedValue); //$NON-NLS-1$
			}
		}
		return s;
	}
	
	/*
	 * This method is used to check if a TestedVariable can be copied into the dictionary
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	public static String isVariableAllowedInDictionary(TestedVariable tvar, boolean initValue)
	{
		// A null variable is accepted, which ends the recursion on a missing array-others. Returns
		// the error for the first datapool found on the chosen side anywhere in the subtree.
		String errorMsg = null;
		
		if(tvar == null)
		{
			if(tvar == null)
			{
				return null;
			}
			else
			{
				return DictionaryMSG.DicoUtil_unexpected_error;
			}
		}
		
		/*
		 * Verify the Initial/Expected value of the TestedVariable
		 */
		if(initValue)
		{
			errorMsg = isValueAllowedInDictionary(tvar.getInitValue());
		}
		else
		{
			errorMsg = isValueAllowedInDictionary(tvar.getExpectedValue());
		}

		if(errorMsg != null)
		{
			return errorMsg;
		}

		/*
		 * Verify the structure fields
		 */
		Iterator<TestedVariable> tvIt = tvar.getStructFields().iterator();
		while (tvIt.hasNext()) {
			errorMsg = isVariableAllowedInDictionary(tvIt.next(), initValue);
			if(errorMsg != null)
			{
				return errorMsg;
			}
		}
		
		/*
		 * Verify the Ranges and the rest of Array elements
		 */
		Iterator<TestedRange> trIt = tvar.getArrayRanges().iterator();
		while (trIt.hasNext()) {
			errorMsg = isRangeAllowedInDictionary(trIt.next(), initValue);
			if(errorMsg != null)
			{
				return errorMsg;
			}
		}
		
		errorMsg = isVariableAllowedInDictionary(tvar.getArrayOthers(), initValue);
		if(errorMsg != null)
		{
			return errorMsg;
		}
		
		return null;
	}
	
	/*
	 * This method is used to check if a TestedRange can be copied into the dictionary
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isRangeAllowedInDictionary(TestedRange trg, boolean initValue) {
		// A null range entry is reported as an unexpected error instead of being skipped.
		if(trg == null)
		{
			return DictionaryMSG.DicoUtil_unexpected_error;
		}
		
		return isVariableAllowedInDictionary(trg.getVariable(), initValue);
	}
	
	/*
	 * This method is used to check if a InitializeExpression can be copied into the dictionary
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isValueAllowedInDictionary(InitializeExpression initVal)
	{
		// Only datapool kinds are refused; null and every other kind are accepted.
		if(initVal == null)
		{
			return null;
		}
		
		// Both datapool kinds give the same message, so the order of the tests does not change the
		// result.
		if(initVal instanceof InitExpDatapoolSync)
		{
			return computeDatapoolErrorMsg(initVal);
		}
		else if(initVal instanceof InitExpDatapool)
		{
			return computeDatapoolErrorMsg(initVal);
		}
		
		return null;
	}
	
	/*
	 * This method is used to check if a ExpectedExpression can be copied into the dictionary
	 * Returns an error message if they are not compatible
	 * Returns null if they are compatible
	 */
	private static String isValueAllowedInDictionary(ExpectedExpression expVal)
	{
		if(expVal == null)
		{
			return null;
		}
		
		// Both datapool kinds give the same message, so the order of the tests does not change the
		// result.
		if(expVal instanceof EVExpDatapoolRange)
		{
			return computeDatapoolErrorMsg(expVal);
		}
		else if(expVal instanceof EVExpDatapool)
		{
			return computeDatapoolErrorMsg(expVal);
		}
		
		return null;
	}
}
