/*
 * Replaces a tested variable's initial value with a new expression and keeps its children and
 * linked variables consistent with that change. On construction, initialize snapshots the old
 * value, the child variables and clones of them. When the old value is a plain foreach or a plain
 * datapool, it also snapshots every variable in the editor whose initial or expected value is
 * synced with it. executeRedo installs the new value and rebuilds sync expressions, or resets
 * linked variables to defaults when leaving a foreach or datapool. executeUndo restores clones of
 * the snapshots. Both steps may add an array element and then ask the test case editor to recount
 * loops.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.osgi.util.NLS;

/*******************************************************************************
 * Class SetInitToTestedVariableCommand
 *******************************************************************************/
public class SetInitToTestedVariableCommand extends TestedVariableEditorBlockCommand
{
	private InitializeExpression newinit ;
	private InitializeExpression oldinit ;
	/**
	 * child and oldchild are parallel lists: oldchild at index i is the clone of child at index i,
	 * taken at construction, and executeRedo and executeUndo pair them by index.
	 */
	List<TestedVariable>  child			 = new ArrayList<TestedVariable>() ;
	List<TestedVariable>  oldchild		 = new ArrayList<TestedVariable>() ;
	/**
	 * tvinitsynctv holds variables whose initial value is synced with the old foreach or datapool,
	 * and oldinitsynctv holds their clones at the same indices; tvevsynctv and oldevsynctv do the
	 * same for expected values.
	 */
	List<TestedVariable>  tvinitsynctv   = new ArrayList<TestedVariable>() ;
	List<TestedVariable>  tvevsynctv	 = new ArrayList<TestedVariable>() ;
	List<TestedVariable>  oldinitsynctv  = new ArrayList<TestedVariable>() ;
	List<TestedVariable>  oldevsynctv	 = new ArrayList<TestedVariable>() ;
	
	public SetInitToTestedVariableCommand(TestedVariable tv,InitializeExpression exp,ITestedVariableEditorBlock ed)
	{
		super(tv,ed);
		setLabel(NLS.bind(MSG.SetInitToTestedVariableCommandLabel,TestedVariableUtil.computeInitName(exp,true))) ;
		initialize(exp);
	}

	public SetInitToTestedVariableCommand(TestedRange range,InitializeExpression exp,ITestedVariableEditorBlock ed)
	{
		super(range,ed);
		setLabel(NLS.bind(MSG.SetInitToTestedVariableCommandLabel,TestedVariableUtil.computeInitName(exp,true))) ;
		initialize(exp);
	}
	
	/**
	 * All snapshots reflect the model at the time the command is created, so it must be built
	 * before anything else changes the variable.
	 */
	private void initialize(InitializeExpression exp)
	{
		oldinit = getVariable().getInitValue() ;
		newinit = exp ;
		TestedVariableUtil.getChildren(getVariable(),child) ;
		for(TestedVariable var:child){
			oldchild.add(TestedVariableUtil.clone(var,getProject(),getEditor().getProgressMonitor())) ;
		}
		// An InitExpSync is excluded, so for a foreach that is itself synced to another one, no
		// linked variables are collected.
		if (getVariable().getInitValue() instanceof InitExpForeach && 
			!(getVariable().getInitValue() instanceof InitExpSync)) {
			// Scans every tested variable in the editor, adding those whose initial value syncs
			// with the old foreach to tvinitsynctv and those whose expected value is a multi or
			// sync expression tied to it to tvevsynctv.
			for(TestedVariable tvar:getEditor().getTestedVariableList()){
				TestedVariableUtil.getSyncWithChild((InitExpForeach)(getVariable().getInitValue()),tvinitsynctv,tvar) ;
				TestedVariableUtil.getEVMultiOrSyncWithChild((InitExpForeach)(getVariable().getInitValue()),tvevsynctv,tvar) ;
			}
			for(TestedVariable tvar:tvinitsynctv){
				oldinitsynctv.add(TestedVariableUtil.clone(tvar,getProject(),getEditor().getProgressMonitor())) ;
			}
			for(TestedVariable tvar:tvevsynctv){
				oldevsynctv.add(TestedVariableUtil.clone(tvar,getProject(),getEditor().getProgressMonitor())) ;
			}
		}
		else if (getVariable().getInitValue() instanceof InitExpDatapool &&
				!(getVariable().getInitValue() instanceof InitExpDatapoolSync)) {
			for(TestedVariable tvar:getEditor().getTestedVariableList()){
				TestedVariableUtil.getSyncWithChild((InitExpDatapool)(getVariable().getInitValue()),tvinitsynctv,tvar) ;
				TestedVariableUtil.getEVMultiOrSyncWithChild((InitExpDatapool)(getVariable().getInitValue()),tvevsynctv,tvar) ;
			}
			for(TestedVariable tvar:tvinitsynctv){
				oldinitsynctv.add(TestedVariableUtil.clone(tvar,getProject(),getEditor().getProgressMonitor())) ;
			}
			for(TestedVariable tvar:tvevsynctv){
				oldevsynctv.add(TestedVariableUtil.clone(tvar,getProject(),getEditor().getProgressMonitor())) ;
			}
		}
		else {
			tvinitsynctv.clear() ;
			tvevsynctv.clear() ;
		}
	}
	
	/**
	 * Acts only on an array or pointer that has neither an 'others' element nor any range. It then
	 * creates one element variable of the element type. An array gets it as its others element,
	 * and a pointer gets it inside a new range with bounds 0 and 0. It returns the created object
	 * for selection, or null when nothing was added.
	 */
	protected Object createArrayElementOnUseArrayRange(TestedVariable tv)
	{
		Object select = null ;
		boolean	have_others = (tv.getArrayOthers()!=null) ;
		boolean	have_range  = (tv.getArrayRanges().size()>0) ;
		boolean is_array	= (tv.getNature()==VarType.ARRAY) ;
		boolean is_pointer  = (tv.getNature()==VarType.POINTER) ;
		
		// if we are setting to array or pointer :
		// add an element to the list of element, if not already 
		if (!have_others && !have_range && (is_array || is_pointer)) {
			Symbol stype= tv.getType() ;
			Type   type = TypeAccess.getTypeFromSymbol(stype) ;
			Type  typeelm = null ;
			if (is_pointer) { 
				typeelm = TypeAccess.getPointerOrReferenceType(type) ; 
			}
			else if (is_array) {
				typeelm = TypeAccess.getArrayType(type, getProject()) ; 
			}

			// The element is created with the editor's per-variable choices for initial
			// expression, expected expression and default values.
			boolean init	   = getEditor().isCreateInitialExpression(tv) ;
			boolean ev		   = getEditor().isCreateExpectedExpression(tv) ;
			TestedVariableAccess.InitializationType val = getEditor().isUseDefaultValues(tv) ;
			SymbolListResource slr = (TestCase)getEditor().getAdapter(TestCase.class) ;
			TestedVariable tvelm = TestedVariableAccess.createTestedVariableForType(getProject(),typeelm,init,ev,val,slr,getEditor().getProgressMonitor()) ;
			if (is_array) { 
				tv.setArrayOthers(tvelm) ;
				select = tvelm ;
			}
			else if (is_pointer){
				TestedRange tr = TestedVariableAccess.createTestedRange(0,0) ;
				tr.setVariable(tvelm) ;
				tv.getArrayRanges().add(tr) ;
				select = tr ;
			}
		}
		return select ;
	}
	
	public Object executeRedo()
	{
		Object select = null ;
		// The new value is installed before the branches below, which read the variable's current
		// state.
		getVariable().setInitValue(newinit) ;
		if (newinit instanceof InitExpForeach) {
			ICProject project = (ICProject)getEditor().getAdapter(ICProject.class) ;
			// Foreach to foreach: each child gets a new sync expression. Values from the child's
			// old foreach snapshot are then copied by index, up to the new expression's size. For
			// example, 5 old values against 3 new slots copy indices 0 to 2 and drop the rest. 2
			// old values against 4 slots replace indices 0 and 1 and keep the created values at 2
			// and 3.
			if (oldinit instanceof InitExpForeach) {
				for(int idx=0 ; idx<child.size() ; idx++){
					TestedVariable tvar  = child.get(idx) ;
					Type		   type  = TypeAccess.getTypeFromSymbol(tvar.getType()) ;
					InitExpSync    iexp  = null ;
					
					// A new InitExpSync makes the child sync with the foreach it points to through
					// getSynchroWith, not with newinit itself.
					if (newinit instanceof InitExpSync) {
						iexp = TestedVariableAccess.createInitExpSync(((InitExpSync)newinit).getSynchroWith(),type,getProject(),getEditor().getProgressMonitor()) ;
					}
					else {
						iexp = TestedVariableAccess.createInitExpSync((InitExpForeach)newinit, type,getProject(),getEditor().getProgressMonitor()) ;
					}
					// oldchild is read by the same index as child, which relies on the two lists
					// being built in the same order.
					InitializeExpression oiexp = oldchild.get(idx).getInitValue() ;
					if (oiexp instanceof InitExpForeach) {
						int index = 0 ;
						for(InitExpSimple ies:((InitExpForeach)oiexp).getChildren()){
							if (index<iexp.getChildren().size()) {
								iexp.getChildren().set(index,(InitExpSimple)TestedVariableUtil.clone(ies,getProject(),getEditor().getProgressMonitor())) ;
								index ++ ;
							}
							else break ;
						}
					}
					tvar.setInitValue(iexp) ;
					getEditor().fireModelChanged(tvar) ;
				}
			}
			else {
				// Coming from a non-foreach value, the children are filled by
				// propagateForeachToChild instead of by copying old values.
				TestedVariableUtil.propagateForeachToChild(getVariable(),project,getEditor().getProgressMonitor()) ;
			}
			// Gets the same rebuild for variables whose initial value was synced with the old
			// foreach or datapool; the list is empty when the old value was neither.
			for(int idx=0 ; idx<tvinitsynctv.size() ; idx++){
				TestedVariable tvar  = tvinitsynctv.get(idx) ;
				Type		   type  = TypeAccess.getTypeFromSymbol(tvar.getType()) ;
				InitExpSync    iexp  = null ;
				
				if (newinit instanceof InitExpSync) {
					iexp = TestedVariableAccess.createInitExpSync(((InitExpSync)newinit).getSynchroWith(),type,getProject(),getEditor().getProgressMonitor()) ;
				}
				else {
					iexp = TestedVariableAccess.createInitExpSync((InitExpForeach)newinit, type,getProject(),getEditor().getProgressMonitor()) ;
				}
				InitializeExpression oiexp = oldinitsynctv.get(idx).getInitValue() ;
				if (oiexp instanceof InitExpForeach) {
					int index = 0 ;
					for(InitExpSimple ies:((InitExpForeach)oiexp).getChildren()){
						if (index<iexp.getChildren().size()) {
							iexp.getChildren().set(index,(InitExpSimple)TestedVariableUtil.clone(ies,getProject(),getEditor().getProgressMonitor())) ;
							index ++ ;
						}
						else break ;
					}
				}
				tvar.setInitValue(iexp) ;
				getEditor().fireModelChanged(tvar) ;
			}
			// Expected values of linked variables become EVExpSync expressions, and the children
			// of an old EVExpMulti are copied by index up to the new size.
			for(int idx=0 ; idx<tvevsynctv.size() ; idx++){
				TestedVariable tvar  = tvevsynctv.get(idx) ;
				Type		   type  = TypeAccess.getTypeFromSymbol(tvar.getType()) ;
				EVExpSync	   eexp  = null ;
				
				if (newinit instanceof InitExpSync) {
					eexp = TestedVariableAccess.createEvExpSync(((InitExpSync)newinit).getSynchroWith(),type,getProject(),getEditor().getProgressMonitor()) ;
				}
				else {
					eexp = TestedVariableAccess.createEvExpSync((InitExpForeach)newinit, type,getProject(),getEditor().getProgressMonitor()) ;
				}
				ExpectedExpression oeexp = oldevsynctv.get(idx).getExpectedValue() ;
				if (oeexp instanceof EVExpMulti) {
					int index = 0 ;
					for(ExpectedExpression ies:((EVExpMulti)oeexp).getChildren()){
						if (index<eexp.getChildren().size()) {
							eexp.getChildren().set(index,(TestedVariableUtil.clone(ies,getProject(),getEditor().getProgressMonitor()))) ;
							index ++ ;
						}
						else break ;
					}
				}
				tvar.setExpectedValue(eexp) ;
				getEditor().fireModelChanged(tvar) ;
			}
		}
		else if (oldinit instanceof InitExpForeach || oldinit instanceof InitExpDatapool) {
			// Leaving a foreach or datapool: propagateFromMultiple updates this variable, and
			// every linked variable's initial or expected value is reset to its type's default.
			TestedVariableUtil.propagateFromMultiple(getVariable()) ;
			for(TestedVariable tvar:tvinitsynctv){
				Type type = TypeAccess.getTypeFromSymbol(tvar.getType()) ;
				tvar.setInitValue(TestedVariableAccess.createDefaultInitExpForType(type,getProject(),getEditor().getProgressMonitor())) ;
			}
			for(TestedVariable tvar:tvevsynctv){
				Type type = TypeAccess.getTypeFromSymbol(tvar.getType()) ;
				tvar.setExpectedValue(TestedVariableAccess.createDefaultEVForType(type,getProject(),getEditor().getProgressMonitor())) ;
			}

		}
		
		if (newinit instanceof InitExpToField) {
			// A field-wise value on an element-less array or pointer gets a first element, which
			// becomes the selection.
			select = createArrayElementOnUseArrayRange(getVariable()) ;
		}
		
		checkToUpdateLoopCounter() ;

		return select ;
	}
	
	/**
	 * Reports whether an expression can affect the test case loop count. Foreach, serie and
	 * datapool values return true directly. Field-wise values recurse through their owning
	 * variable's array elements or struct and class fields. A null or any other expression returns
	 * false. For example, an array whose others element is simple but one of whose ranges holds a
	 * foreach returns true.
	 */
	private boolean mayChangeLoopCounter(InitializeExpression expr)
	{
		if (expr instanceof InitExpForeach || expr instanceof InitExpSerie || expr instanceof InitExpDatapool) {
			return true ;
		}
		else if (expr instanceof InitExpToField) {
			// recursively search if a child is a InitExpForeach
			TestedVariable tv = EMFUtil.getParent(expr,TestedVariable.class) ;
			if (tv!=null && tv.getNature()==VarType.ARRAY) {
				// When others is missing or does not change the count, the search continues
				// through the ranges.
				if (tv.getArrayOthers()!=null && mayChangeLoopCounter(tv.getArrayOthers().getInitValue())){
					return true ;
				}
				else {
					for(TestedRange c:tv.getArrayRanges()) {
						if (mayChangeLoopCounter(c.getVariable().getInitValue())) {
							return true ;
						}
					}
				}
				return false ;
			}
			else if (tv!=null && (tv.getNature()==VarType.STRUCT || tv.getNature()==VarType.CLASS)) {
				for(TestedVariable f:tv.getStructFields()) {
					if (mayChangeLoopCounter(f.getInitValue())) {
						return true ;
					}
				}
				return false ;
			}
			// True when the owner is missing or is neither an array, a struct nor a class.
			return true ;
		}
		else if (expr instanceof InitExpOneField) {
			InitExpOneField init = (InitExpOneField)expr ;
			// The field ID selects the struct field whose existing ID matches; the result is that
			// field's own answer, false when no field matches, and true when there is no owning
			// variable.
			String fid = init.getFieldID() ;
			// if the corresponding child is not a 'foreach', 
			// the loop counter change according to the child exp.
			TestedVariable tv = EMFUtil.getParent(expr,TestedVariable.class) ;
			if (tv!=null) {
				for(TestedVariable f:tv.getStructFields()) {
					if (fid.equals(f.getExistingId())) {
						return mayChangeLoopCounter(f.getInitValue()) ;	
					}
				}
				return false ;
			}
			return true ;
		}
		return false ;
	}
	
	private void checkToUpdateLoopCounter()
	{
		TestCaseEditor tce = (TestCaseEditor)getEditor().getAdapter(TestCaseEditor.class) ;
		if (tce!=null) {
			// Both values are checked, so replacing a multi-value initialization with a simple one
			// also triggers a recount.
			if (mayChangeLoopCounter(newinit) || mayChangeLoopCounter(oldinit)) {
				tce.updateTestCaseLoopCounter() ;
			}
		}	
	}

	public Object executeUndo()
	{
		Object select = null ;
		// A clone of oldinit is installed, so the snapshot stays available for later undo cycles.
		InitializeExpression undoinit = TestedVariableUtil.clone(oldinit,getProject(),getEditor().getProgressMonitor()) ;
		getVariable().setInitValue(undoinit) ;
		for(int idx=0 ; idx<child.size() ; idx++){
			TestedVariable tv  = child.get(idx) ;
			TestedVariable otv = oldchild.get(idx) ;
			InitializeExpression tmpinit = TestedVariableUtil.clone(otv.getInitValue(),getProject(),getEditor().getProgressMonitor()) ;
			// A restored sync expression is rebound to the restored parent value, either to its
			// sync target or to the value itself, instead of to whatever the snapshot referenced.
			if (tmpinit instanceof InitExpSync) {
				if (undoinit instanceof InitExpSync) {
					((InitExpSync)tmpinit).setSynchroWith(((InitExpSync)undoinit).getSynchroWith()) ;
				}
				else {
					((InitExpSync)tmpinit).setSynchroWith((InitExpForeach)undoinit) ;
				}
			}
			tv.setInitValue(tmpinit) ;
			getEditor().fireModelChanged(tv) ;
		}
		// Linked variables are restored from their clones only when the restored value is a
		// foreach, with sync expressions rebound to it; indices pair tvinitsynctv with
		// oldinitsynctv and tvevsynctv with oldevsynctv.
		if (undoinit instanceof InitExpForeach) {
			for(int idx=0 ; idx<oldinitsynctv.size() ; idx++){
				TestedVariable tv  = tvinitsynctv.get(idx) ;
				TestedVariable otv = oldinitsynctv.get(idx) ;
				InitializeExpression tmpinit = TestedVariableUtil.clone(otv.getInitValue(),getProject(),getEditor().getProgressMonitor()) ;
				if (tmpinit instanceof InitExpSync) {
					((InitExpSync)tmpinit).setSynchroWith((InitExpForeach)undoinit) ;
				}
				tv.setInitValue(tmpinit) ;
				getEditor().fireModelChanged(tv) ;
			}
			for(int idx=0 ; idx<oldevsynctv.size() ; idx++){
				TestedVariable tv  = tvevsynctv.get(idx) ;
				TestedVariable otv = oldevsynctv.get(idx) ;
				ExpectedExpression tmpev = TestedVariableUtil.clone(otv.getExpectedValue(),getProject(),getEditor().getProgressMonitor()) ;
				if (tmpev instanceof EVExpSync) {
					((EVExpSync)tmpev).setSyncWith((InitExpForeach)undoinit) ;
				}
				tv.setExpectedValue(tmpev) ;
				getEditor().fireModelChanged(tv) ;
			}
		}
		if (undoinit instanceof InitExpToField) {
			select = createArrayElementOnUseArrayRange(getVariable()) ;
		}
		
		// Runs after the restore, so the loop count reflects the final state.
		checkToUpdateLoopCounter() ;

		return select ;
	}
}
