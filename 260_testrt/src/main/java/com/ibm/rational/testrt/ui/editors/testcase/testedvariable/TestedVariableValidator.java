/*
 * Checks a test case's tested variables against the C/C++ project and records each problem as a UI
 * marker tied to a model element. A public validate call first clears the markers under the root
 * element. It then walks each variable: it compares the variable with the application variable of
 * the same symbol name, optionally checks its initialization and expected-value expressions, and
 * recurses into struct fields and array ranges. Every check passes an int severity along and
 * returns the highest one reached, using IMarker severities and per-problem preferences. Type
 * lookups return results through the getUsedType_result and getParentUsedType_result fields, and
 * the marker helpers leave the newest marker in last_created_marker, so callers must read these
 * right after the call that sets them.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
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
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.codegen.BTypesUtil;
import com.ibm.rational.testrt.test.codegen.ScriptGenerator;
import com.ibm.rational.testrt.test.codegen.TestCaseHelper;
import com.ibm.rational.testrt.test.model.ASTField;
import com.ibm.rational.testrt.test.model.ASTStruct;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.ASTVariable;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.VariableSelector;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramValidator;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Calls change instance fields without synchronization, so concurrent validate calls on one
 * instance would overwrite each other's resolved types and marker handles.
 */
public class TestedVariableValidator {
	private ICProject project;
	private IMarkerRegistry registry;
	/**
	 * field_id and location are copied onto every marker this validator creates, together with the
	 * model ids of the element and the root.
	 */
	private String field_id;
	private String location;
	/**
	 * Parent shell for the progress dialog opened by getProjectVariables.
	 */
	private Shell shell;
	/**
	 * Cache of project-level variables, filled lazily; it stays null until getProjectVariables
	 * runs and is never refreshed, because that method returns early once the cache is set.
	 */
	private List<IVariable> prj_vars;
	/**
	 * Stores the result of DiagramValidator.isPartOfTrunk per activity node, so several variables
	 * in the same node trigger only one trunk computation for the lifetime of this validator.
	 */
	private HashMap<ActivityNode, Boolean> is_node_part_of_diagram_trunk;
	/**
	 * Records the variables that already received a type-cannot-be-retrieved problem, so repeated
	 * getUsedType calls on one variable add that marker only once, for example from the init, EV
	 * and array checks.
	 */
	private HashMap<TestedVariable, Boolean> marker_created_for_var_type_error;
	/**
	 * Both flags default to false, so the initialization and expected-value checks are skipped
	 * until checkInit or checkEV turns them on.
	 */
	private boolean checkinit, checkev;
	
	private IProgressMonitor progressMonitor; 
	
	/**
	 * When no monitor was set, returns a new NullProgressMonitor on each call, so model lookups
	 * always get a non-null monitor.
	 */
	public IProgressMonitor getProgressMonitor() {
		if (progressMonitor==null) return new NullProgressMonitor();
		return progressMonitor;
	}	
	/**
	 * Sets the progressMonitor to be used with cdt.core.model operations.
	 * @param progressMonitor
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor) {
		this.progressMonitor = progressMonitor;
	}
	

	public TestedVariableValidator(String _field_id, IMarkerRegistry _reg, ICProject _prj, String _location, Shell _shell) {
		field_id = _field_id;
		registry = _reg;
		project = _prj;
		location = _location;
		shell = _shell;
		is_node_part_of_diagram_trunk = new HashMap<ActivityNode, Boolean>();
		marker_created_for_var_type_error = new HashMap<TestedVariable, Boolean>();
	}
	
	public void checkInit(boolean check) {
		checkinit = check;
	}
	
	public void checkEV(boolean check) {
		checkev = check;
	}
	
	/**
	 * Delegates to MarkerUtil to clear the markers recorded under root_id in the registry; both
	 * root-level validate methods call it first so that stale markers from an earlier pass do not
	 * remain.
	 */
	public boolean removeMarkers(EObjectWithID root_id) {
		return MarkerUtil.removeTreeMarkersUI(root_id, registry);
	}
	
	/**
	 * Validates each variable in order and feeds each severity into the next call, so the result
	 * is the highest severity found; a null list only clears the markers and returns 0.
	 */
	public int validate(EObjectWithID root_id, List<TestedVariable> vars) throws CModelException {
		removeMarkers(root_id);
		int sev = 0; // SEV_NO_ERROR;
		if (vars!=null) {
			for (TestedVariable tv : vars) {
				sev = validate(sev, root_id, tv);
			}
			return sev;
		}
		return sev;
	}

	/**
	 * Single-variable form of the list version: the markers under root_id are cleared even when
	 * var is null, in which case 0 is returned.
	 */
	public int validate(EObjectWithID root_id, TestedVariable var) throws CModelException {
		removeMarkers(root_id);
		int sev = 0; // SEV_NO_ERROR;
		if (var!=null) {
			sev = validate(sev, root_id, var);
		}
		return sev;
	}

	/**
	 * Builds prj_vars once: the test assets found with a VariableSelector are filtered down to
	 * IVariable instances, and later calls return at once while the cached list exists.
	 */
	public void getProjectVariables() {
		if (prj_vars!=null) return;
		prj_vars = new ArrayList<IVariable>();
		DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(shell,1000);
		VariableSelector vs = new VariableSelector();
		List<IDeclaration> assets = TestAssetAccess.getTestAssets(project, vs, mondlg);
		for(IDeclaration asset:assets) {
			if(asset instanceof IVariable) {
				prj_vars.add((IVariable)asset);
			}
		}
	}
		
	/**
	 * Walks up the EMF containment chain from the variable and returns the nearest ActivityNode,
	 * or null when the variable is not inside any node.
	 */
	private static ActivityNode getActivityNodeContainer(TestedVariable tv) {
		for (EObject o=tv.eContainer(); o!=null; o=o.eContainer()) {
			if (o instanceof ActivityNode) {
				return (ActivityNode)o;
			}
		}
		return null;
	}
	
	/**
	 * Used for recursion: it does not clear markers, and it raises and returns the severity passed
	 * in. The checks run in a fixed order: the application-variable match, then the init and EV
	 * checks when enabled, then array or struct checks chosen by the nature value.
	 */
	public int validate(int _sev, EObjectWithID root_id, TestedVariable var) throws CModelException {
		int sev = _sev;
		if (var==null) return sev;
		if (var.getVariable()!=null) {
			// Looks up the application variable by the tested variable's symbol name; a null
			// result becomes a problem whose severity comes from the testedAppVarWithoutAppVarErWa
			// preference.
			IVariableDeclaration app_var = TestAssetAccess.getVariableBySymbolName(var.getVariable().getName(), project, getProgressMonitor());
			// skip the remaining checks while the project index has no files
			try {
				if (CCorePlugin.getIndexManager().getIndex(project).getAllFiles().length==0) return sev;
			} catch (CoreException e) {
			}	
			// This point is also reached when reading the index threw a CoreException; that
			// exception is ignored, and validation continues as if the index had files.
			if (app_var==null) {
				sev = createProblem(sev, root_id, var, "testedAppVarWithoutAppVarErWa", MSG.TVV_TESTED_APP_VAR_WITHOUT_APP_VAR, "unknownAppVar@PID/tv.testrt.ui");
			}
			else {
				ASTVariable astvar = new ASTVariable(app_var, getProgressMonitor());
				astvar.getTypeName();
				Type app_type = TypeAccess.createTypeFromTypeName(astvar.getTypeName(), project);
				// The type comparison runs only when no override type is set; with an override,
				// the declared type is not compared with the application type at all.
				Symbol st = var.getOverrideType();
				if (st==null) {
					st = var.getType();
					if (app_type!=null && st!=null) {
						Type tst_type = TypeAccess.getTypeFromSymbol(st);
						if (tst_type!=null) {
							// A type mismatch always creates an error marker, not one driven by a
							// preference.
							if (!TypeAccess.isEqual(app_type, tst_type, true, project)) {
								sev = createError(sev, root_id, var, MSG.TVV_TESTED_APP_VAR_TYPE_DIFFER, "typeDifferFromAppVar@PID/tv.testrt.ui");
							}
						}
					}
				}
			}
		}
		if (checkinit) {
			sev = validateInit(sev, root_id, var);
		}
		if (checkev) {
			sev = validateEV(sev, root_id, var);
		}
		// A nature value of 2 or 4 leads to the array range checks, and 3 leads to the struct
		// field checks; any other value adds no further check.
		switch(var.getNature().getValue()) {
			case 2 :
			case 4 :
				sev = validateArray(sev, root_id, var);
				break;
			case 3 :
				sev = validateStruct(sev, root_id, var);
				break;
		}		
		return sev;
	}
	
	/**
	 * The override type takes priority over the declared type; every check that needs the
	 * variable's effective type uses this method.
	 */
	private static Symbol getUsedType(TestedVariable var) {
		if (var.getOverrideType()!=null) return var.getOverrideType();
		return var.getType();
	}
	
	
	/**
	 * Adds an error when the variable is not inside an activity node, or when its node is not on
	 * the diagram trunk; the trunk answer is stored per node in is_node_part_of_diagram_trunk.
	 */
	private int validateMultiAndSeriesInitAllowed(int _sev, EObjectWithID root_id, TestedVariable var) {
		int sev = _sev;
		// allow multi/serie only in trunk of diagram if any otherwise nested "if 0 else" will bypass error and allow multi for instance in dead code
		ActivityNode node = getActivityNodeContainer(var);
		boolean is_part_of_trunk = false;
		if (node!=null) {
			Boolean b = is_node_part_of_diagram_trunk.get(node);
			if (b==null) {
				is_part_of_trunk = DiagramValidator.isPartOfTrunk(node);
				is_node_part_of_diagram_trunk.put(node, is_part_of_trunk);
			}
			else {
				is_part_of_trunk = b.booleanValue();
			}
		}
		if (node==null || !is_part_of_trunk) {
			sev = createError(sev, root_id, var, MSG.TVV_EXPR_MULTI_ONLY_TRUNK);
		}
		return sev;
	}
	
	/**
	 * Dispatches on the kind of initialization expression. Sync and foreach return right after
	 * checking their children, which are numbered from 1 so messages carry the element index; a
	 * single simple expression uses index -1, which puts no index in its messages.
	 */
	private int validateInit(int _sev, EObjectWithID root_id, TestedVariable var) {
		if (var==null) return _sev;
		int sev = _sev;
		InitializeExpression iexp = var.getInitValue();
		if (iexp instanceof InitExpSerie) {
			int os = sev;
			sev = validateMultiAndSeriesInitAllowed(sev, root_id, var);
			// Min, max and step are checked unless the trunk check itself just raised the severity
			// to error (IMarker.SEVERITY_ERROR is 2). For example, os=1 turning into sev=2 skips
			// them, while os=2 stays 2 and they still run.
			if (!(sev==2 && os!=sev)) {
				
				String minstr = ((InitExpSerie)iexp).getMin().getNativeExpression();
				if (minstr==null || minstr.equals(""))
					sev = createProblem(sev, root_id, iexp, "noMinInRangeExprErWa", MSG.TVV_EXPR_RANGE_HAVE_NO_MIN);

				String maxstr = ((InitExpSerie)iexp).getMax().getNativeExpression();
				if (maxstr==null || maxstr.equals(""))
					sev = createProblem(sev, root_id, iexp, "noMaxInRangeExprErWa", MSG.TVV_EXPR_RANGE_HAVE_NO_MAX);
				String stepstr = ((InitExpSerie)iexp).getStep().getNativeExpression();
				if (stepstr==null || stepstr.equals(""))
					sev = createProblem(sev, root_id, iexp, "noStepInRangeExprErWa", MSG.TVV_EXPR_RANGE_HAVE_NO_STEP);
			}
		}
		else if (iexp instanceof InitExpSync) {
			InitExpForeach target = ((InitExpSync)iexp).getSynchroWith();
			// Sync elements must pair one-to-one with the foreach they follow; a null target skips
			// the count check, but the children are still validated. Unlike foreach and series, a
			// sync expression does not go through the trunk check.
			if (target!=null && target.getChildren().size()!=((InitExpSync)iexp).getChildren().size()) {
				sev = createProblem(sev, root_id, iexp, "syncBadElementCountErWa", MSG.TVV_EXPR_SYNC_BAD_ELEMENT_COUNT);
			}
			InitExpSync sync = (InitExpSync)iexp;
			int i=1;
			for (InitExpSimple ies : sync.getChildren()) {
				sev = validateInitExpSimple(sev, root_id, ies, var, i++);
			}
			return sev;
		}
		else if (iexp instanceof InitExpForeach) {
			sev = validateMultiAndSeriesInitAllowed(sev, root_id, var);
			InitExpForeach foreach = (InitExpForeach)iexp;
			// A foreach with no elements gets a problem; otherwise its elements are checked one by
			// one with indices 1, 2 and so on.
			if (foreach.getChildren().size()==0) {
				sev = createProblem(sev, root_id, iexp, "emptyForeachErWa", MSG.TVV_EXPR_FOREACH_IS_EMPTY);
			}
			int i=1;
			for (InitExpSimple ies : foreach.getChildren()) {
				sev = validateInitExpSimple(sev, root_id, ies, var, i++);
			}
			return sev;
		}
		else if (iexp instanceof InitExpSimple) {
			sev = validateInitExpSimple(_sev, root_id, (InitExpSimple)iexp, var, -1);
		}
		return sev;
	}
	
	/**
	 * Puts the element index into the message through NLS.bind when the index is 0 or more; the -1
	 * used for non-multi expressions leaves the message unchanged.
	 */
	private static String getIndexedMsg(int index,String _msg) {
		String msg = _msg;
		if (index>=0) {
			msg = NLS.bind(MSG.TVV_MSG_WITH_INDEX, new Integer(index), msg);
		}
		return msg;
	}
	/**
	 * Validates one simple initialization expression for var. The no-init, no-dump and constructor
	 * kinds pass unchecked; any kind not listed raises an Error, so a new InitExpSimple subtype
	 * must be handled here.
	 */
	private int validateInitExpSimple(int _sev, EObjectWithID root_id, InitExpSimple iexp, TestedVariable var, int index) {
		int sev = _sev;
		if (iexp==null) return sev;
		if (iexp instanceof InitExpNoInit) {
		}
		else if (iexp instanceof InitExpNoDump) {
		}
		else if (iexp instanceof InitExpNative) {
			String nstr = ((InitExpNative)iexp).getNativeExpression();
			// Null or empty native text is a missing-expression problem; other text goes through
			// the optional size check and then the format check.
			if (nstr!=null && !nstr.equals("")) {
				TestCaseHelper h= new TestCaseHelper(new ScriptGenerator(project, getProgressMonitor()));
				// The size check runs only when the helper's isNum classification returns 4.
				if(h.isNum(iexp)==4)
				{
					try {
						BTypesUtil.TestRT_BType btype = h.getBType(var);
						// For string BTypes the available size is the variable's array size, taken
						// as 0 when it is null or not positive.
						if(btype == BTypesUtil.TestRT_BType.BSTRING || btype == BTypesUtil.TestRT_BType.WBSTRING)		
						{
							// ssize is the expression length minus two characters: a
							// five-character expression gives 3, so an array size of 2 makes
							// asize<ssize and raises sizeNotAllowed.
							int ssize = nstr.length()-2;
							int asize = (var.getArraySize()!=null && var.getArraySize()>0)? var.getArraySize():0;
							if(asize<ssize){
								String msg = getIndexedMsg(index, MSG.TVV_SIZE_NOT_ALLOWED_FOR_VARIABLE);
								sev = createProblem(sev, root_id, iexp, "sizeNotAllowed", msg);
							}							
						}
						else if(var.getNature() == VarType.ARRAY) {
							// For other array variables, the bound comes from the array size of
							// the declared type instead.
							int asize = TypeAccess.getArraySize(TypeAccess.getTypeFromSymbol(var.getType()));
							int ssize = nstr.length()-2;

							if(asize<ssize){
								String msg = getIndexedMsg(index, MSG.TVV_SIZE_NOT_ALLOWED_FOR_VARIABLE);
								sev = createProblem(sev, root_id, iexp, "sizeNotAllowed", msg);
							}
						}
					} catch (Throwable e) {
					}
				}
				// Any Throwable from the size check above is swallowed, so the format check always
				// runs for non-empty text.
				if (!isCompatibleFormat(((InitExpNative)iexp).getNativeExpression(), var.getFormat())) {
					String msg = getIndexedMsg(index, MSG.TVV_INIT_EXPR_NO_COMPATIBLE_WITH_FORMAT);
					sev = createProblem(sev, root_id, iexp, "noNativeExprCompatibleFormatErWa", msg, "badFormat@formatPID/tv.testrt.ui");
				}
			}
			else {
				String msg = getIndexedMsg(index, MSG.TVV_EXPR_NO_NATIVE_DEFINED);
				sev = createProblem(sev, root_id, iexp, "noNativeExprDefinedErWa", msg);
			}
		}
		else if (iexp instanceof InitExpOneField) {
			// getUsedType reports a retrieval problem if needed and leaves the typedef-resolved
			// type in getUsedType_result, which is read here before any other call overwrites it.
			// A one-field initialization is accepted only on a union; an unresolved (null) type is
			// not reported here.
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			if (type!=null && TypeAccess.getDefinitionType(type.getName(), project)!=TypeAccess.TypeNature.UNION){
				String msg = getIndexedMsg(index, MSG.TVV_EXPR_ONE_FIELD_BAD_BTYPE);
				sev = createError(sev, root_id, iexp, msg);
			}
		}
		else if (iexp instanceof InitExpToField) {
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			// A to-field initialization needs an array, union, pointer or struct type after
			// typedef resolution; class types are not in this list.
			TypeAccess.TypeNature tnature = type!=null ? TypeAccess.getDefinitionType(type.getName(), project) : null;
			if (type!=null && 
					tnature!=TypeAccess.TypeNature.ARRAY &&
					tnature!=TypeAccess.TypeNature.UNION &&
					tnature!=TypeAccess.TypeNature.POINTER &&
					tnature!=TypeAccess.TypeNature.STRUCT){
				String msg = getIndexedMsg(index, MSG.TVV_EXPR_TO_FIELD_BAD_BTYPE);
				sev = createError(sev, root_id, iexp, msg);
			}
		}
		else if (iexp instanceof InitNull) {
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			// A null initializer requires the resolved type to be a pointer.
			if (type!=null && TypeAccess.getDefinitionType(type.getName(), project)!=TypeAccess.TypeNature.POINTER){
				String msg = getIndexedMsg(index, MSG.TVV_EXPR_NULL_BAD_BTYPE);
				sev = createError(sev, root_id, iexp, msg);
			}
		}
		else if (iexp instanceof InitExpConstructor) {
		}
		else throw new Error("unexpected InitExpSimple: "+iexp.getClass().getName());
		return sev;
	}

	/**
	 * Returns whether the native text fits the display format. NONE accepts everything; otherwise
	 * the first matching pattern decides, so the order of the tests matters. Text that matches the
	 * string or char pattern, or no pattern at all, is accepted.
	 */
	private boolean isCompatibleFormat(String nativeExpression, DisplayType format) {
		if(format == DisplayType.NONE )return true;
		if(BTypesUtil.PATTERN_OCTAL.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.OCTAL )return true;
			else return false;
		}
		if(BTypesUtil.PATTERN_BIN.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.BINARY )return true;
			else return false;
		}
		if(BTypesUtil.PATTERN_HEXA_FLOATING.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.HEXA )return true;
			else return false;
		}		
		if(BTypesUtil.PATTERN_HEXA.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.HEXA )return true;
			else return false;
		}
		if(BTypesUtil.PATTERN_DECIMAL_FLOATING.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.DECIMAL )return true;
			else return false;
		}
		if(BTypesUtil.PATTERN_DECIMAL.matcher(nativeExpression).matches())
		{
			if(format == DisplayType.DECIMAL )return true;
			else return false;
		}
		if(BTypesUtil.PATTERN_STRING.matcher(nativeExpression).matches())
			return true;
		if(BTypesUtil.PATTERN_CHAR.matcher(nativeExpression).matches())
			return true;

		return true;
	}
	
	/**
	 * Dispatches on the kind of expected value, like validateInit: sync and multi check their
	 * children with indices from 1, and any other kind is checked as one expression with no index.
	 * A null expected value adds nothing.
	 */
	private int validateEV(int _sev, EObjectWithID root_id, TestedVariable var) {
		int sev = _sev;
		if (var==null) return sev;
		ExpectedExpression eexp = var.getExpectedValue();
		if (eexp==null) return sev;
		if (eexp instanceof EVExpSync) {
			EVExpSync sync = (EVExpSync)eexp;
			InitExpForeach cible = sync.getSyncWith();
			// check if target has been created else sync foreach asset with an element created on previous nesting and still alive (given by history)
			if (cible==null || cible.eContainer()==null) {
				sev = createError(sev, root_id, eexp, MSG.TVV_EV_SYNC_FOREACH_MISSED);
			}
			else if (cible.getChildren().size()!=sync.getChildren().size()) {
				sev = createProblem(sev, root_id, eexp, "syncBadElementCountErWa", MSG.TVV_EV_SYNC_BAD_ELEMENT_COUNT);
			}
			int i=1;
			for (ExpectedExpression e : sync.getChildren()) {
				sev = validateEVExpSimple(sev, root_id, e, var, i++);
			}
			return sev;
		}
		else if (eexp instanceof EVExpMulti) {
			EVExpMulti multi = (EVExpMulti)eexp;
			// A multi expected value needs the variable's own initialization to be a foreach; the
			// children are still validated when it is not.
			if (!(var.getInitValue() instanceof InitExpForeach)) {
				sev = createError(sev, root_id, eexp, MSG.TVV_EV_SYNC_FOREACH_MISSED);
			}
			int i=1;
			for (ExpectedExpression e : multi.getChildren()) {
				sev = validateEVExpSimple(sev, root_id, e, var, i++);
			}
			return sev;
		}
		else {
			sev = validateEVExpSimple(sev, root_id, eexp, var, -1);			
		}
		return sev;
	}
	
	/**
	 * Validates one expected expression. The no-check, EVExpInitExp and datapool kinds pass
	 * unchecked; a kind not listed throws an Error.
	 */
	private int validateEVExpSimple(int _sev, EObjectWithID root_id, ExpectedExpression eexp, TestedVariable var, int index) {
		int sev = _sev;
		if (eexp==null) return sev;
		if (eexp instanceof EVExpNoCheck) {
		}
		else if (eexp instanceof EVExpInitExp) {
		}
		else if (eexp instanceof EVExpDatapool) {
		}
		else if (eexp instanceof EVExpNative) {
			String nstr = ((EVExpNative)eexp).getNativeExpression();
			if (nstr!=null && !nstr.equals("")) {
				if (!isCompatibleFormat(((EVExpNative)eexp).getNativeExpression(), var.getFormat())) {
					String msg = getIndexedMsg(index, MSG.TVV_EV_EXPR_NO_COMPATIBLE_WITH_FORMAT);
					sev = createProblem(sev, root_id, eexp, "noNativeExprCompatibleFormatErWa", msg, "badFormat@formatPID/tv.testrt.ui");
				}
			}
			else {
				String msg = getIndexedMsg(index, MSG.TVV_EV_NO_NATIVE_DEFINED);
				sev = createProblem(sev, root_id, eexp, "noNativeExprDefinedErWa", msg);
			}
		}
		else if (eexp instanceof EVExpRange) {
			EVExpRange range = (EVExpRange)eexp;
			// Each bound is checked on its own: empty text is a missing-bound problem, and
			// non-empty text must fit the variable's display format, so both bounds may produce
			// markers on the same expression.
			String minstr = range.getMin().getNativeExpression();
			if (minstr!=null && !minstr.equals("")) {
				if (!isCompatibleFormat(minstr, var.getFormat())) {
					String msg = getIndexedMsg(index, MSG.TVV_EV_EXPR_NO_COMPATIBLE_WITH_FORMAT);
					sev = createProblem(sev, root_id, eexp, "noNativeExprCompatibleFormatErWa", msg, "badFormat@formatPID/tv.testrt.ui");
				}
			}
			else {
				String msg = getIndexedMsg(index, MSG.TVV_EV_RANGE_HAVE_NO_MIN);
				sev = createProblem(sev, root_id, eexp, "noMinInRangeExprErWa", msg);
			}

			String maxstr = range.getMax().getNativeExpression();
			if (maxstr!=null && !maxstr.equals("")) {
				if (!isCompatibleFormat(maxstr, var.getFormat())) {
					String msg = getIndexedMsg(index, MSG.TVV_EV_EXPR_NO_COMPATIBLE_WITH_FORMAT);
					sev = createProblem(sev, root_id, eexp, "noNativeExprCompatibleFormatErWa", msg, "badFormat@formatPID/tv.testrt.ui");
				}
			}
			else {
				String msg = getIndexedMsg(index, MSG.TVV_EV_RANGE_HAVE_NO_MAX);
				sev = createProblem(sev, root_id, eexp, "noMaxInRangeExprErWa", msg);
			}
		}
		else if (eexp instanceof EvExpOneField) {
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			if (type!=null && TypeAccess.getDefinitionType(type.getName(), project)!=TypeAccess.TypeNature.UNION){
				String msg = getIndexedMsg(index, MSG.TVV_EV_ONE_FIELD_BAD_BTYPE);
				sev = createError(sev, root_id, eexp, msg);
			}
		}
		else if (eexp instanceof EVExpToField) {
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			TypeAccess.TypeNature tnature = type!=null ? TypeAccess.getDefinitionType(type.getName(), project) : null;
			// Unlike its initialization counterpart, an expected to-field value also accepts a
			// class type.
			if (type!=null && tnature!=TypeAccess.TypeNature.ARRAY && tnature!=TypeAccess.TypeNature.UNION &&tnature!=TypeAccess.TypeNature.POINTER && tnature!=TypeAccess.TypeNature.STRUCT&& tnature!=TypeAccess.TypeNature.CLASS){
				String msg = getIndexedMsg(index, MSG.TVV_EV_TO_FIELD_BAD_BTYPE);
				sev = createError(sev, root_id, eexp, msg);
			}
		}
		else if (eexp instanceof EVExpNull) {
			sev = getUsedType(sev, root_id, var);
			Type type = getUsedType_result;
			if (type!=null && TypeAccess.getDefinitionType(type.getName(), project)!=TypeAccess.TypeNature.POINTER){
				String msg = getIndexedMsg(index, MSG.TVV_EV_NULL_BAD_BTYPE);
				sev = createError(sev, root_id, eexp, msg);
			}
		}
		else throw new Error("unhandled expected expression: "+eexp.getClass().getName());
		
		return sev;
	}

	/**
	 * Output values of getUsedType(int, ...): the typedef-resolved type and the type just before
	 * it in the chain. Every call resets both, so they are valid only until the next call,
	 * including calls made by a nested validate.
	 */
	private Type getUsedType_result;
	private Type getParentUsedType_result;
	
	/**
	 * Resolves the effective type through typedefs. Example: if T1 is a typedef of T2, and T2 a
	 * typedef of struct S, the loop leaves S in getUsedType_result and T2 in
	 * getParentUsedType_result; a type that is not a typedef leaves both equal. If the chain
	 * yields null, one problem is created per variable; a symbol with no type leaves both null
	 * without a marker.
	 */
	private int getUsedType(int _sev, EObjectWithID root_id, TestedVariable var) {
		getUsedType_result = null;
		getParentUsedType_result = null;
		Symbol stype = getUsedType(var);
		Type type = TypeAccess.getTypeFromSymbol(stype);
		int sev = _sev;
		if (type!=null) {				
			getUsedType_result = type;
			getParentUsedType_result = getUsedType_result;
			while(getUsedType_result!=null && TypeAccess.getDefinitionType(getUsedType_result.getName(), project)==TypeAccess.TypeNature.TYPEDEF) {
				getParentUsedType_result = getUsedType_result;
				getUsedType_result = TypeAccess.getRedefineType(getUsedType_result, getProgressMonitor());
			}
		}
		if (getUsedType_result==null && type!=null && marker_created_for_var_type_error.get(var)==null) {
			sev = createProblem(_sev, root_id, var, "typeCannotBeRetrievedErWa", MSG.TVV_TYPE_CANNOT_BE_RETRIEVED);
			marker_created_for_var_type_error.put(var, Boolean.TRUE);
		}
		return sev;
	}

	/**
	 * The marker made by the latest createMarker call, or null when the last problem was
	 * suppressed as INFO or marker creation failed; callers use it to attach extra attributes
	 * right after reporting.
	 */
	private IMarker last_created_marker;
	
	/**
	 * Checks a struct variable's tested fields against the struct definition for duplicates,
	 * unknown fields, type mismatches and missing fields, and recurses into each field. Returns
	 * early when the struct definition cannot be found.
	 */
	private int validateStruct(int _sev, EObjectWithID root_id, TestedVariable var) throws CModelException {
		int sev = _sev;
		if (var==null) return sev;
		sev = getUsedType(_sev, root_id, var);
		Type struct_type = getUsedType_result;
		if(struct_type!=null && TypeAccess.getDefinitionType(struct_type.getName(), project)!=TypeAccess.TypeNature.STRUCT){
			sev = createProblem(sev, root_id, var, "arrayVarOnNotArrayTypeErWa", MSG.TVV_STRUCT_VAR_ON_NOT_STRUCT_TYPE);
			struct_type = null;
		}
		HashMap<String, Boolean> checked_fields = new HashMap<String, Boolean>();
		HashMap<String, ArrayList<IMarker>> removed_fields_by_type_symbol = new HashMap<String, ArrayList<IMarker>>();
		ASTStruct st = null;
		if (struct_type!=null) {
			// The composite lookup uses both the resolved type and the name of its parent typedef,
			// so it must read getParentUsedType_result now, before the getUsedType call on fields
			// inside the loop overwrites it.
			IASTCompositeTypeSpecifier spec = ASTUtils.getComposite(TypeAccess.getTypeName(struct_type), TypeAccess.getTypeName(getParentUsedType_result), project, getProgressMonitor());
			if (spec!=null) {
				st = new ASTStruct(spec);
			}
		}
		if(st != null){
			for(TestedVariable field:var.getStructFields()) {
				// A duplicated name is reported, but the field is still checked and recursed into.
				if(checked_fields.containsKey(field.getName())){
					sev = createProblem(sev, root_id, field, "structFieldDuplicatedErWa", NLS.bind(MSG.TVV_STRUCT_FIELD_DUPLICATED, field.getName()), "dupField@structPID/tv.testrt.ui");
				}
				checked_fields.put(field.getName(),Boolean.TRUE);
				ASTField struct_field = st.getField(field.getName());
				if(struct_field == null){
					sev = createProblem(sev, root_id, field, "structFieldDoesntExistsErWa", NLS.bind(MSG.TVV_STRUCT_FIELD_DOESNOT_EXISTS, field.getName()), "unknownField@structPID/tv.testrt.ui");
					// Markers for unknown fields are grouped by the tested field's type symbol
					// name, so that missing struct fields with a matching key can be listed on
					// them later.
					if (last_created_marker!=null) {
						String symbol_name = field.getType().getName();
						ArrayList<IMarker> fields = removed_fields_by_type_symbol.get(symbol_name);
						if (fields==null){
							fields = new ArrayList<IMarker>();
							removed_fields_by_type_symbol.put(symbol_name, fields);
						}
						fields.add(last_created_marker);
					}
				}else {
					Type sf_type = TypeAccess.createTypeFromTypeName(struct_field.getTypeName(), project);
					// Field types are compared only when the struct field's type resolves and the
					// tested field has no override type; the getUsedType call here may report a
					// retrieval problem for the field.
					if(sf_type!=null && field.getOverrideType() == null){
						sev = getUsedType(sev, root_id, field);
						Type field_type = TypeAccess.getTypeFromSymbol(field.getType());
						if(field_type!=null && !TypeAccess.isEqual(sf_type, field_type, true, project)){
							sev = createError(sev, root_id, field, MSG.TVV_TYPE_DIFFER, "typeDiffer@PID/tv.testrt.ui");
							if (last_created_marker!=null) {
								try {
									// Stores the expected type symbol on the mismatch marker.
									last_created_marker.setAttribute("TypeSymbolName", sf_type.getSymbolName());
								} catch (CoreException x) {
									Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
								}
							}
						}
					}
				}
				// Recursion uses the validate that does not clear markers, so nested fields add to
				// the same marker set.
				sev = validate(sev, root_id, field);
			}
		}
		else {
			return sev;
		}
		if (st!=null) {
			// Each struct field not found among the tested fields gets a missing-field problem on
			// the struct variable, with the field name stored on the marker.
			for(ASTField f:st.getFields()) {
				if(!checked_fields.containsKey(f.getName())){
					sev = createProblem(sev, root_id, var, "structFieldMissedErWa", NLS.bind(MSG.TVV_STRUCT_FIELD_MISSED, f.getName()), "missedField@structPID/tv.testrt.ui");
					if (last_created_marker!=null) {
						try {
							last_created_marker.setAttribute("StructFieldName", f.getName());
						} catch (CoreException x) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
						}
					}
					Type type = TypeAccess.createTypeFromTypeName(f.getTypeName(), project);
					if(type!=null && type.getSymbolName()!=null){
						// Links missing fields to unknown-field markers under the same key. For
						// example, unknown field cnt and missing fields count and total with that
						// type symbol leave count,total in StructFieldNameList on the marker for
						// cnt.
						ArrayList<IMarker> markers = removed_fields_by_type_symbol.get(type.getSymbolName());
						if(markers!=null){
							try{
								for(IMarker m:markers){
									String list = m.getAttribute("StructFieldNameList", null);
									if(list==null){
										list=f.getName();
									}else{
										list+=","+f.getName();
									}
									m.setAttribute("StructFieldNameList", list);
								}
							}catch(CoreException x){
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
							}
						}
					}
				}
			}
		}
		
		return sev;
	}
	
	/**
	 * Checks array ranges only when the init or expected value is a to-field expression; otherwise
	 * it returns at once, without recursing into the ranges or the others element.
	 */
	private int validateArray(int _sev, EObjectWithID root_id, TestedVariable var) throws CModelException {
		int sev = _sev;
		if (var==null) return sev;
		boolean check_range_for_init = var.getInitValue() instanceof InitExpToField;
		boolean check_range_for_ev = var.getExpectedValue() instanceof EVExpToField;
		if (!check_range_for_init && !check_range_for_ev) return sev;

		boolean have_invalid_range = false;
		for (TestedRange rg : var.getArrayRanges()) {
			// A range is invalid when it ends before it begins or when either bound is negative,
			// for example 5..3 or -1..2.
			if (rg.getEnd()<rg.getBegin() || rg.getBegin()<0 || rg.getEnd()<0) {
				sev = createProblem(sev, root_id, rg, "invalidRangeArrayErWa", MSG.TVV_ARRAY_INVALID_RANGE, "invalidRange@ArrayPID/tv.testrt.ui");
				// The bounds checks are skipped only when the invalid-range preference makes this
				// an error; as a warning, the remaining checks still run.
				if (UIPrefs.GetSeverity("invalidRangeArrayErWa")==2) { // if error
					have_invalid_range = true;
				}
			}
			sev = validate(sev, root_id, rg.getVariable()); // only nested range are validated, no extra error will be displayed here to report inError range
		}
		if (have_invalid_range) return sev;
		sev = getUsedType(sev, root_id, var);
		Type type = getUsedType_result;
		TypeAccess.TypeNature tnature = type!=null ? TypeAccess.getDefinitionType(type.getName(), project) : null;
		if (type!=null) {
			// Pointer types share the array checks; a size below 1 is treated as unsized, so the
			// bound checks are skipped.
			if (tnature==TypeAccess.TypeNature.ARRAY || tnature==TypeAccess.TypeNature.POINTER) {
				int size = TypeAccess.getArraySize(type);
				boolean have_size = size>=1;
				boolean have_others = var.getArrayOthers()!=null;
				int last_end = -1;
				int n_ranges = var.getArrayRanges().size();
				TestedRange[] ranges = var.getArrayRanges().toArray(new TestedRange[0]);
				if ( !have_size && have_others && ranges.length==0) {
					sev = createProblem(sev, root_id, var.getArrayOthers(), "allInUnsizedArrayRangeArrayErWa", MSG.TVV_ARRAY_ALL_USED_IN_UNSIZED_ARRAY, "allInUnsizedArray@ArrayPID/tv.testrt.ui");
				}
				// Ranges are sorted by begin on a separate array, so gaps and overlaps can be
				// found by comparing each range only with the previous end.
				Arrays.sort(ranges, new Comparator<TestedRange> () {
					public int compare(TestedRange r1, TestedRange r2) {
						int b1 = r1.getBegin();
						int b2 = r2.getBegin();
						return b1-b2;
					}
				});
				TestedRange last_range = null;
				for (int i=0; i<n_ranges; ++i) {
					TestedRange range = ranges[i];
					int begin = range.getBegin();
					// Without an others element the ranges must cover the array: the first begins
					// at 0 and each next one starts right after the previous end. With size 10,
					// ranges 0..3 and 5..9 fail contiguity because 5 is not 3+1.
					if(!have_others)
					{
						if (i==0) {
							if (begin!=0) {
								sev = createProblem(sev, root_id, range, "firstArrayRangeShouldStartAtZeroErWa", MSG.TVV_ARRAY_FIRST_RANGE_SHOULD_START_AT_ZERO, "firstRgNotStartAt0@ArrayPID/tv.testrt.ui");
							}
						}
						else if (begin>last_end) {
							if (begin!=last_end+1) {
								sev = createProblem(sev, root_id, range, "arrayRangeNotContiguousErWa", MSG.TVV_ARRAY_RANGE_NOT_CONTIGUOUS, "rangeNotContiguous@ArrayPID/tv.testrt.ui");
							}
						}
					}
					// Overlap is checked whether or not an others element exists: for ranges 0..4
					// and 3..9, begin 3 is <= last_end 4.
					if (begin<=last_end) {
						sev = createProblem(sev, root_id, range, "arrayRangeOverlapPreviousErWa", MSG.TVV_ARRAY_RANGE_OVERLAP_PREVIOUS, "rangeOverlap@ArrayPID/tv.testrt.ui");
					}
					if (have_size) {
						// With size 10, any range whose begin or end is 10 or more is outside the
						// bounds.
						if (range.getBegin()>=size || range.getEnd()>=size) {
							sev = createProblem(sev, root_id, range, "arrayRangeOutsideArrayBoundsErWa", MSG.TVV_ARRAY_RANGE_OUTSIDE_ARRAY_BOUNDS, "rangeOutsideArrayBounds@ArrayPID/tv.testrt.ui");
						}
					}
					last_end = range.getEnd();
					last_range = range;
				}
				if (!have_others) {
					// A last_end still at -1 (or negative) means no usable range; this is reported
					// for arrays but not for pointers. Otherwise, a last end below size-1, such as
					// 0..7 for size 10, leaves the tail uncovered; for unsized types size-1 is
					// negative, so only the first branch can apply.
					if (last_end<0) {
						if(TypeAccess.getDefinitionType(type.getName(), project)!= TypeAccess.TypeNature.POINTER)
							sev = createProblem(sev, root_id, var, "noRangeNorOthersInArrayErWa", MSG.TVV_ARRAY_NO_RANGE_NOR_OTHERS, "noRgNorOthers@ArrayPID/tv.testrt.ui");
					}
					else if (last_end<size-1) {
						sev = createProblem(sev, root_id, last_range, "lastRangeDoesNotCoverArrayBoundsErWa", MSG.TVV_ARRAY_LAST_RANGE_DOES_NOT_COVER_BOUNDS, "lastRgLTAryBounds@ArrayPID/tv.testrt.ui");
					}
				}
			}
			else {
				sev = createProblem(sev, root_id, var, "arrayVarOnNotArrayTypeErWa", MSG.TVV_ARRAY_VAR_ON_NOT_ARRAY_TYPE);
			}
		}
		// The others element is validated even when the type is missing or not an array; validate
		// returns at once when it is null.
		sev = validate(sev, root_id, var.getArrayOthers());
		return sev;
	}
	
	/**
	 * The createError variants always create an error marker, whatever the preferences; they
	 * return the higher of the error severity and the incoming one.
	 */
	public int createError(int sev, EObjectWithID root_id, EObjectWithID err, String message, String problem_id) {
		createMarker(IMarker.SEVERITY_ERROR, root_id, err, message, problem_id);
		return Math.max(IMarker.SEVERITY_ERROR, sev);
	}
	public int createError(int sev, EObjectWithID root_id, EObjectWithID err, String message) {
		createMarker(IMarker.SEVERITY_ERROR, root_id, err, message, null);
		return Math.max(IMarker.SEVERITY_ERROR, sev);
	}
	/**
	 * Always creates a warning marker and returns at least the warning severity.
	 */
	public int createWarning(int sev, EObjectWithID root_id, EObjectWithID err, String message) {
		createMarker(IMarker.SEVERITY_WARNING, root_id, err, message, null);
		return Math.max(IMarker.SEVERITY_WARNING, sev);
	}
	/**
	 * The severity comes from the preference named by prefId. INFO means no marker is made and
	 * last_created_marker is cleared; the return value still applies Math.max, so it never lowers
	 * curr_sev.
	 */
	public int createProblem(int curr_sev, EObjectWithID root_id, EObjectWithID err, String prefId, String message, String problem_id) {
		int severity = UIPrefs.GetSeverity(prefId);
		if(severity!=IMarker.SEVERITY_INFO){
			createMarker(severity, root_id, err, message, problem_id);
		} else {
			last_created_marker = null;
		}
		return Math.max(curr_sev, severity);
	}
	public int createProblem(int curr_sev, EObjectWithID root_id, EObjectWithID err, String prefId, String message) {
		int severity = UIPrefs.GetSeverity(prefId);
		if(severity!=IMarker.SEVERITY_INFO){
			createMarker(severity, root_id, err, message, null);
		} else {
			last_created_marker = null;
		}
		return Math.max(curr_sev, severity);
	}
	/**
	 * Creates a marker of the UI problem type in the registry and copies the location, the field
	 * id, the element's model id and the root id onto it, so the editor can find the element. On
	 * CoreException it logs and returns null, leaving last_created_marker null.
	 */
	private IMarker createMarker(int severity, EObjectWithID root_id, EObjectWithID err, String message, String problem_id) {
		last_created_marker = null;
		try {
			IMarker m = registry.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker");
			m.setAttribute(IMarker.SEVERITY, severity);
			m.setAttribute(IMarker.MESSAGE, message);
			m.setAttribute("location", location);
			m.setAttribute("TestRTFieldId", field_id);
			m.setAttribute("TestRTModelId", err.getId());
			m.setAttribute("RootTestRTModelId", root_id.getId());
			if (problem_id!=null) {
				m.setAttribute("TestRTProblemId", problem_id);
			}
			last_created_marker = m;
			return m;
		} catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
		return null;
	}		
}
