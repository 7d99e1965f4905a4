/*
 * A table cell editor for the initial value of a tested variable in a check block. doSetValue
 * takes a TestedRange, TestedVariable or InitializeExpression, stores the result of
 * TestedVariableUtil.clone in currentinit, and dispatches on its class to a setTo_ method. That
 * method sets the text cell's label, font and editability and installs a matching extended editor
 * into ledit, creating it on first use. The context menu, filtered by activateMenuItem, swaps
 * currentinit for a new expression of another kind through doAction. doGetValue and
 * fireCancelEditor have the active extended editor apply or cancel, clear ledit's listeners and,
 * on apply, return currentinit.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.dialogs.TestedVariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.InsertApplicationAssetProposalProvider;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Each extended editor field below holds one instance for the cell's lifetime, reused across
 * values through setInit; currentinit is the single value that doGetValue hands back.
 */
public class InitCellEditor extends TestedVariableCellEditor {

	/**
	 * Installed only by setTo_Native; it copies each text cell edit into the native extended
	 * editor, and doGetValue, setTo_Nop and the blanking branches of doSetValue remove it and set
	 * it back to null.
	 */
	ModifyListener textcelllistener = null;
	/**
	 * Created once in getExtendedNativeEditor and then reused; it copies the native extended
	 * editor's expression back into the text cell through setText, which detaches textcelllistener
	 * during the write so the two listeners do not feed each other.
	 */
	ModifyListener textextlistener = null;

	/**
	 * Null means the cell shows nothing and is read-only; otherwise it is the expression that
	 * doGetValue returns, set in doSetValue or replaced by a new expression in the setTo_ methods.
	 */
	InitializeExpression currentinit = null;

	ExtInitNoInitEditor 		extendednoiniteditor 		= null;
	ExtInitNoDumpEditor 		extendednodumpeditor 		= null;
    ExtInitNullEditor		    extendednulleditor          = null;
	ExtInitNativeEditor 		extendednativeeditor     	= null;	
	ExtInitNopEditor 			extendednopeditor			= null;
	ExtInitSerieEditor 			extendedserieeditor			= null;
	ExtInitForeachEditor 		extendedforeacheditor 		= null;
	/**
	 * Sync values reuse the foreach extended editor type; getExtendedSyncEditor creates this
	 * separate instance, so sync and foreach values never share widgets.
	 */
	ExtInitForeachEditor 		extendedsynceditor 			= null;
	ExtInitDatapoolEditor		extendedcsveditor			= null;
	ExtInitConstructorEditor	extendedconstructoreditor	= null;

	/**
	 * These ids serve both as menu item ids in createMenu and as keys in doAction and
	 * activateMenuItem.
	 */
	private static final String A_NO_INIT = "noInit"; //$NON-NLS-1$
	static private final String A_NO_DUMP = "noDump"; //$NON-NLS-1$
	private static final String A_NATIVE = "native"; //$NON-NLS-1$
	private static final String A_NULL = "null"; //$NON-NLS-1$
	private static final String A_NOT_NULL = "notNull"; //$NON-NLS-1$
	private static final String A_SERIES = "series"; //$NON-NLS-1$
	private static final String A_FOREACH = "foreach"; //$NON-NLS-1$
	private static final String A_SYNCHRO = "synchronisation"; //$NON-NLS-1$
	private static final String A_DATAPOOL = "datapool"; //$NON-NLS-1$
	/**
	 * Used as a prefix: each column item's id is this text followed by the column name, so
	 * doAction matches it with contains and strips it with replace.
	 */
	private static final String A_DATAPOOL_COLUMN = "datapool_column"; //$NON-NLS-1$
	private static final String A_CONSTRUCTOR = "constructor"; //$NON-NLS-1$

	public InitCellEditor(Composite parent, IEditorBlock _model) {
		super(parent,_model,true);
	}
	
	/**
	 * The asset proposal provider is installed but disabled; setTo_Native enables it, and the
	 * other setTo_ methods that finish normally disable it again, so proposals appear only while a
	 * native expression is being typed.
	 */
	protected void initialize(IEditorBlock _model) {
		super.initialize(_model);
		IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(_model);
		setContentProposalProvider(cpp);
		this.getContentProposalAdapter().setEnabled(false);
	}
		
	/**
	 * value is an earlier native expression picked from the history: an existing native expression
	 * is updated in place, any other kind is replaced by a new native one, and the superclass then
	 * finishes the restore.
	 */
	@Override
	protected void doRestorePreviousChoice(String value) {
		if(this.currentinit instanceof InitExpNative) {
			((InitExpNative)this.currentinit).setNativeExpression(value);
		} else { 
			this.currentinit = TestedVariableAccess.createInitExpNative(value);
		}
		super.doRestorePreviousChoice(value);
	}
	
	/**
	 * No init, no dump, null, not null and constructor call fireApplyEditorValue and commit at
	 * once; native, series, foreach and synchronisation leave the editor open for more input in
	 * their extended editors.
	 */
	protected void doAction(String action_id, MenuItem item) {		
		if (A_NO_INIT.equals(action_id)) {
			this.setTo_NoInit();
			this.fireApplyEditorValue();
		} else if (A_NO_DUMP.equals(action_id)) {
			this.setTo_NoDump();
			this.fireApplyEditorValue();
		} else if (A_NATIVE.equals(action_id)) {
			this.setTo_Native();
		} else if (A_NULL.equals(action_id)) {
			setTo_Null(false);
		} else if(A_NOT_NULL.equals(action_id)) {
			setTo_Null(true);
		} else if(A_SERIES.equals(action_id)) {
			this.setTo_Serie();
		} else if(A_FOREACH.equals(action_id)) {
			this.setTo_Foreach();
		} else if(A_SYNCHRO.equals(action_id)) {
			this.setTo_Synchro();
		} else if(action_id.contains(A_DATAPOOL_COLUMN)) {
			String id = action_id.replace(A_DATAPOOL_COLUMN, ""); //$NON-NLS-1$
			setTo_DATAPOOL((Datapool)item.getData(), id);
		} else if("advancedEdition".equals(action_id)) { //$NON-NLS-1$
			TestedVariable tvar = this.getTestedVariable();
			if(tvar.getInitValue() instanceof InitExpForeach) {
				TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(this.editor.getShell(), (CheckEBlock)this.model);
				fireApplyEditorValue();
				dlg.setInput((InitExpForeach)tvar.getInitValue());
				dlg.open();
			}			
		}else if(A_CONSTRUCTOR.equals(action_id)) {
			TestedVariable tvar = this.getTestedVariable();
			setTo_Constructor((tvar).getConstructor());			
		} else {
			super.doAction(action_id, item);
		}
	}

	/**
	 * Each entry is added only when activateMenuItem approves its id. The datapool entry becomes a
	 * two-level cascade (datapool, then column) when the check block has no datapool yet, or a
	 * single level of that datapool's columns when one is bound.
	 */
	protected Menu createMenu() {
		Menu menu = super.createMenu();
		if(activateMenuItem(A_NO_INIT)) createItem(A_NO_INIT, MSG.InitCellEditor_Menu_NoInit, null);
		if(activateMenuItem(A_NO_DUMP)) createItem(A_NO_DUMP, MSG.InitCellEditor_Menu_NoDump, null);
		if(activateMenuItem(A_NATIVE)) createItem(A_NATIVE, MSG.InitCellEditor_Menu_Native, null);
		if(activateMenuItem(A_NULL)) createItem(A_NULL, MSG.TVUtils_Null, null);
		if(activateMenuItem(A_SERIES)) createItem(A_SERIES, MSG.InitCellEditor_Menu_Series, null);
		if(activateMenuItem(A_FOREACH)) createItem(A_FOREACH, MSG.InitCellEditor_Menu_Foreach, null);		
		if(activateMenuItem(A_SYNCHRO)) createItem(A_SYNCHRO, MSG.InitCellEditor_Menu_Sync, null);
		if(activateMenuItem(A_CONSTRUCTOR)) createItem(A_CONSTRUCTOR, MSG.InitCellEditor_Menu_Constructor, null);
		if(activateMenuItem(A_DATAPOOL)) {						
			// The editor block's model must be a CheckBlock here; the datapool binding is read
			// from it and, in setTo_DATAPOOL, written to it.
			CheckBlock tc = (CheckBlock)this.model.getModel();		
			if(tc.getDatapool() == null) {
				MenuItem item = createItem(A_DATAPOOL, MSG.InitCellEditor_Menu_DATAPOOL, null, SWT.CASCADE);
				Menu m2 = new Menu(menu);
				item.setMenu(m2);				  
				// The ids built from A_DATAPOOL and a datapool name only label cascades; just the
				// leaf column items carry ids that doAction acts on.
				for(Datapool datapool : DatapoolAccess.getDatapools(this.getProject())) {
					MenuItem it2 = createItem(m2, A_DATAPOOL + datapool.getName(), datapool.getName(), null, SWT.CASCADE);
					it2.setData(datapool);
					Menu m3 = new Menu(m2);
					it2.setMenu(m3);
					  // Every column item stores its Datapool as data, because the id only holds
					  // the column name and setTo_DATAPOOL needs both.
					  for(String n : DatapoolAccess.getDatapoolColumnNames(datapool)) {
						  MenuItem it3 = createItem(m3, A_DATAPOOL_COLUMN + n, n, null, SWT.NONE);
						  it3.setData(datapool);
					  }					
				}
			}
			else {
				// Labelled with the bound datapool's name; its columns hang directly beneath it.
				MenuItem item = createItem(A_DATAPOOL, tc.getDatapool().getName(), null, SWT.CASCADE);
				Menu m2 = new Menu(menu);
				item.setMenu(m2);			  
				  for(String n : DatapoolAccess.getDatapoolColumnNames(tc.getDatapool())) {
					  MenuItem it2 = createItem(m2, A_DATAPOOL_COLUMN + n, n, null, SWT.NONE);
					  it2.setData(tc.getDatapool());
				  }				
			}
		}
		return menu;
	}
	/**
	 * A null variable counts as not a pointer, so the null and not-null entries stay hidden when
	 * no variable is being edited.
	 */
	private static boolean isPointer(TestedVariable tv) {
		if(tv != null) {
			if(tv.getNature() == VarType.POINTER) {
				return true;
			}
		}
		return false;
	}
	/**
	 * First finds the variable that owns the edited one: one step up past a TestedRange and, if
	 * that is another TestedRange, its variable. When that owner is initialised by a foreach and
	 * simple expressions are not enforced, every entry is refused except advancedEdition, which
	 * the variable's own foreach init allows.
	 */
	protected boolean activateMenuItem(String action_id) {
		if (getTestedVariable() != null) {
			
			EObject eobj = getTestedVariable().eContainer();			
			if(eobj instanceof TestedRange) {
				eobj = eobj.eContainer();
				if(eobj instanceof TestedRange) {
					eobj = (((TestedRange)eobj).getVariable());
				}
			}
			if(eobj instanceof TestedVariable) {
               InitializeExpression initexp = ((TestedVariable)eobj).getInitValue();
			   if(initexp instanceof InitExpForeach) {
				  if("advancedEdition".equals(action_id)) { //$NON-NLS-1$
					 if(this.getTestedVariable().getInitValue() instanceof InitExpForeach) {
						if(!restrict_to_simpleexp ) {
							return true;
						}
					 }				  
				  } 
				  if(!restrict_to_simpleexp) {				  
					 return false;
				  }
			   }
			}		
		}	
		// Each kind is hidden while it is already the current value, so picking it again is not
		// offered.
		if (A_NO_INIT.equals(action_id)) {
			return !(currentinit instanceof InitExpNoInit);
		}
		if (A_NO_DUMP.equals(action_id)) {
			return !(currentinit instanceof InitExpNoDump);
		}		
		if (A_NATIVE.equals(action_id)) {
			return !(currentinit instanceof InitExpNative);
		} 
		// With a current InitNull, "null" is offered only when it currently reads "not null"
		// (getIsNot true); without one, both entries appear only for pointer variables.
		if (A_NULL.equals(action_id)) {
			if(currentinit instanceof InitNull){
				InitNull in =(InitNull)(currentinit);
				return in.getIsNot();
			} else {
				return isPointer(getTestedVariable());			
			}
		}
		if (A_NOT_NULL.equals(action_id)) {
			if(currentinit instanceof InitNull){
				InitNull in =(InitNull)(currentinit);
				if(in.getIsNot()){
					return false;
				}else{ 
					return true;
				}
			}else{
				return isPointer(getTestedVariable());			
			}						
		}
		// Series needs a CheckEBlock model, no restriction to simple expressions, a current value
		// other than a series, a variable allowed complex inits, and a scalar nature.
		if(A_SERIES.equals(action_id)) {
			if(!(model instanceof CheckEBlock) 
					|| restrict_to_simpleexp 
					|| (currentinit instanceof InitExpSerie)) return false;
			
			if(!activateComplexInitFor(getTestedVariable())) return false;
			return activateSerieInitFor(getTestedVariable());
		}
		// Unlike the other kinds, foreach stays on offer while the value is already a foreach,
		// which lets a new foreach replace the current one.
		if(A_FOREACH.equals(action_id)) {
			if(!(model instanceof CheckEBlock)
					|| restrict_to_simpleexp) return false;
			return activateComplexInitFor(getTestedVariable());
		}
		if(A_SYNCHRO.equals(action_id)) {
			return false;		
		}
		if(A_DATAPOOL.equals(action_id)) {
			return false;						
		}
		// When this test fails, the id falls through to the superclass check rather than being
		// refused here.
		if("advancedEdition".equals(action_id)){ //$NON-NLS-1$
			TestedVariable tv = this.getTestedVariable();
			if(tv == null) return false;
			if(tv.getInitValue() instanceof InitExpForeach) {
				if(!restrict_to_simpleexp) {
				  return true;
				}
			}
		}
		// Offered only for class-typed variables whose stored init is not yet a constructor; a
		// null variable refuses it.
		if(A_CONSTRUCTOR.equals(action_id)) {
			TestedVariable tv = this.getTestedVariable();
			if(tv== null) return false;
			if(tv.getNature() == VarType.CLASS) {
				if(! (tv.getInitValue() instanceof InitExpConstructor)) {
					return true;
				}
			}
			return false;			
		}
		
		return super.activateMenuItem(action_id);
	}

		
	/**
	 * Walks the eContainer chain upward and returns the nearest ActivityNode, or null when the
	 * chain ends without one.
	 */
	private static ActivityNode getActivityNodeContainer(TestedVariable tv) {
		for(EObject o = tv.eContainer(); o != null; o = o.eContainer()) {
			if(o instanceof ActivityNode) {
				return (ActivityNode)o;
			}
		}
		return null;
	}
	
	/**
	 * A variable outside any activity node may take series or foreach values; inside one, only
	 * when DiagramValidator.isPartOfTrunk accepts that node. A null variable is refused.
	 */
	private boolean activateComplexInitFor(TestedVariable tvar) {
	   if(tvar == null) return false;
	   ActivityNode node = getActivityNodeContainer(tvar);
	   if(node == null || DiagramValidator.isPartOfTrunk(node)) return true;
	   return false;
	}

	private boolean activateSerieInitFor(TestedVariable tvar) {
	   if(tvar == null) return false;
       // Struct, class, array and union variables cannot take a series; every other nature can.
       if(tvar.getNature() == VarType.STRUCT 
    		   || tvar.getNature() == VarType.CLASS
    		   || tvar.getNature() == VarType.ARRAY
    		   || tvar.getNature() == VarType.UNION) {
          return false;
       }
       return true;
	}

	

	/**
	 * blockFocusOut stays raised only while focus passes to the extended editor of a series, sync
	 * or foreach value, and it is lowered again after.
	 */
	protected void doSetFocus() {
		super.doSetFocus();
		this.blockFocusOut = true;
		if(currentinit instanceof InitExpSerie) {
			if(extendedserieeditor != null) extendedserieeditor.setFocus();
		} else if(currentinit instanceof InitExpSync) {
			if(extendedsynceditor != null) extendedsynceditor.setFocus();				
		} else if(currentinit instanceof InitExpForeach) {
			if(extendedforeacheditor != null) extendedforeacheditor.setFocus();				
		}
		this.blockFocusOut = false;
	}
	
	/**
	 * Reaches more kinds than doSetFocus (to-field, native and datapool as well); the to-field
	 * test stands apart from the chain that follows.
	 */
	protected void doSetExtendedEditorFocus() {
		if(currentinit instanceof InitExpToField) {
			if(extendednopeditor != null) extendednopeditor.setFocus();
		}
		if(currentinit instanceof InitExpNative) {
			if(extendednativeeditor != null) extendednativeeditor.setFocus();
		} else if(currentinit instanceof InitExpSerie) {
			if(extendedserieeditor != null) extendedserieeditor.setFocus();
		} else if(currentinit instanceof InitExpForeach) {
			if(extendedforeacheditor != null) extendedforeacheditor.setFocus();				
		} else if(currentinit instanceof InitExpSync) {
			if(extendedsynceditor != null) extendedsynceditor.setFocus();				
		} else if(currentinit instanceof InitExpDatapool) {
			if(extendedcsveditor != null) extendedcsveditor.setFocus();				
		}
	}

	
	/**
	 * Flushes the active extended editor into currentinit before returning it, then detaches ledit
	 * and the text cell listener so the next doSetValue starts clean; the result is null when the
	 * cell holds no value.
	 */
	protected Object doGetValue() {
		if (currentinit != null) {
			if(currentinit instanceof InitExpToField) {				
				if(extendednopeditor != null) {
					extendednopeditor.doApply();
				}				
			}

			if (currentinit instanceof InitExpNative) {
				if(extendednativeeditor != null) {
					// A native value is applied only when the extended editor reports a change;
					// its key and modify listeners are then dropped and the expression goes into
					// the history through addToPrevious.
					if(extendednativeeditor.haveChange()) {
					  extendednativeeditor.doApply();
					  extendednativeeditor.setKeyListener(null);
					  extendednativeeditor.setModifyListener(null);
					  addToPrevious(extendednativeeditor.getNativeExpression());
					}
				} else { 
					// Without an extended editor the text cell is the only input: old "0" and text
					// "42" store "42" and record it in the history, while equal strings change
					// nothing.
					String oldexp = ((InitExpNative) currentinit).getNativeExpression();
					String newexp = text.getText();
					if(!oldexp.equals(newexp)) {
					  ((InitExpNative) currentinit).setNativeExpression(newexp);
					  addToPrevious(newexp);
					}
				}
			}
			
			if(currentinit instanceof InitExpSerie) {
				if(extendedserieeditor != null) {
					extendedserieeditor.doApply();
					extendedserieeditor.setKeyListener(null);
				}				
			}
			
			if(currentinit instanceof InitExpSync) {
				if(extendedsynceditor != null) {
					extendedsynceditor.doApply();
				}				
			} else if(currentinit instanceof InitExpForeach) {
				if(extendedforeacheditor != null) {
					extendedforeacheditor.doApply();
				}				
			} else if(currentinit instanceof InitExpDatapool) {
				if(extendedcsveditor != null) {
					extendedcsveditor.doApply();
				}				
			} else if(currentinit instanceof InitExpConstructor) {
				if(extendedconstructoreditor != null) {
					extendedconstructoreditor.doApply();
				}				
			}
			
		}
		// Clearing ledit's line editor and listeners stops the extended editor from firing into
		// this cell once the value has been taken.
		if (ledit != null) {
			ledit.clearLineEdit();
			ledit.clearFireListener();
			ledit.clearSelectionListener();
		}
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
			textcelllistener = null;
		}
		return currentinit;
	}
	/**
	 * A TestedRange is edited through its variable. A bare InitializeExpression leaves tvar null,
	 * so the constructor branch falls back to getTestedVariable(). Any other value, null included,
	 * blanks the cell and makes it read-only.
	 */
	protected void doSetValue(Object value) {
		super.doSetValue(value);	
		
		TestedVariable tvar = null;
		InitExpToField tofield = null;
		// The C project is needed by TestedVariableUtil.clone along with the editor block's
		// progress monitor.
		ICProject prj = (ICProject)this.model.getAdapter(ICProject.class);
		
		if (value instanceof TestedRange) {
			tvar = ((TestedRange) value).getVariable();
			currentinit = TestedVariableUtil.clone(tvar.getInitValue(),
					prj, getEditorBlock().getProgressMonitor());
		} else if (value instanceof TestedVariable) {
			tvar = (TestedVariable) value;
			currentinit = TestedVariableUtil.clone(tvar.getInitValue(),
					prj, getEditorBlock().getProgressMonitor());
		} else if (value instanceof InitializeExpression) {
			currentinit = TestedVariableUtil.clone((InitializeExpression) value,
					prj, getEditorBlock().getProgressMonitor());
			// tofield keeps the expression exactly as passed, not the clone, because setTo_Nop
			// reads its eContainer chain to build the foreach element label.
			if(value instanceof InitExpToField) {				
				tofield = (InitExpToField) value;
			}
		} else {
			currentinit = null;
			if (textcelllistener != null) {
				text.removeModifyListener(textcelllistener);
				textcelllistener = null;
			}
			text.setText(""); //$NON-NLS-1$
			setTextEditable(false);
			return;
		}
		// Dispatches on the clone's class to the matching setTo_ overload; foreach and sync values
		// pass true to install the selection listener that opens the multi-value dialog.
		if (currentinit instanceof InitExpNoInit) {
			setTo_NoInit((InitExpNoInit) currentinit);
		} else if (currentinit instanceof InitExpNoDump) {
			setTo_NoDump((InitExpNoDump) currentinit);
		} else if (currentinit instanceof InitExpNative) {
			setTo_Native((InitExpNative) currentinit);
		} else if (currentinit instanceof InitNull) {
			setTo_Null((InitNull) currentinit);
		} else if( currentinit instanceof InitExpSerie) {
			setTo_Serie((InitExpSerie) currentinit);
		} else if( currentinit instanceof InitExpSync) {
			setTo_Synchro((InitExpSync) currentinit, true);
		} else if( currentinit instanceof InitExpForeach) {
			setTo_Foreach((InitExpForeach) currentinit,true);	
		} else if( currentinit instanceof InitExpToField) {
			setTo_Nop((InitExpToField) currentinit, tofield);
		} else if( currentinit instanceof InitExpDatapool) {
			setTo_DATAPOOL((InitExpDatapool) currentinit, ((InitExpDatapool) currentinit).getColumn());
		} else if( currentinit instanceof InitExpConstructor) {
			setTo_Constructor((InitExpConstructor) currentinit, (tvar != null ? tvar : getTestedVariable()).getConstructor());
		} else {
			// An expression kind with no branch here blanks the cell the same way an unknown value
			// does.
			currentinit = null;
			if (textcelllistener != null) {
				text.removeModifyListener(textcelllistener);
				textcelllistener = null;
			}
			text.setText(""); //$NON-NLS-1$
			setTextEditable(false);
		}
		return;
	}

	/**
	 * Overloads that choose the fixed label by the expression's static type.
	 */
	private String getStringFor(InitExpNoInit value) {
		return MSG.InitCellEditor_Label_NoInit;
	}

	private String getStringFor(InitExpNoDump value) {
		return MSG.InitCellEditor_Label_NoDump;
	}

	/**
	 * Cancels the extended editor of the current kind before the superclass cancel; the native
	 * editor also loses its modify listener, so later edits there no longer write into the text
	 * cell.
	 */
	protected void fireCancelEditor() {
		if (currentinit instanceof InitExpToField) {
			if(extendednopeditor != null) {
				extendednopeditor.doCancel();
			}
		}
		if (currentinit instanceof InitExpNative) {
			if (extendednativeeditor != null) {
				extendednativeeditor.doCancel();
				extendednativeeditor.setModifyListener(null);
			}
		}
		if (currentinit instanceof InitExpSerie) {
			if(extendedserieeditor != null) {
				extendedserieeditor.doCancel();
			}
		}
		if(currentinit instanceof InitExpForeach) {
			if(extendedforeacheditor != null) extendedforeacheditor.doCancel();
		}
		if(currentinit instanceof InitExpSync) {
			if(extendedsynceditor != null) extendedsynceditor.doCancel();
		}		
		if (ledit != null) {
			ledit.clearLineEdit();
			ledit.clearFireListener();
			ledit.clearSelectionListener();
		}		
		super.fireCancelEditor();
	}
	
	/**
	 * Replaces the value with a new no-init expression; doAction then applies it at once.
	 */
	void setTo_NoInit() {
		currentinit = TestedVariableAccess.createInitExpNoInit();
		setTo_NoInit((InitExpNoInit) currentinit);
	}

	void setTo_NoDump() {
		currentinit = TestedVariableAccess.createInitExpNoDump();
		setTo_NoDump((InitExpNoDump) currentinit);
	}

	
	/**
	 * The italic font marks a fixed, non-typed value; setTo_Native restores the editor's normal
	 * font. Fonts come from the JFace FontRegistry, which owns them, so none is disposed here.
	 */
	void setTo_NoInit(InitExpNoInit exp) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		// Only the first FontData entry's name picks the italic face.
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(getStringFor(exp));
		setTextEditable(false);
		if (ledit != null) {			
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedNoInitEditor(exp));
		}
		// Proposals are switched off because the text cell cannot be typed into for this kind.
		this.getContentProposalAdapter().setEnabled(false);
	}


	void setTo_NoDump(InitExpNoDump exp) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(getStringFor(exp));
		setTextEditable(false);
		if (ledit != null) {			
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedNoDumpEditor(exp));
		}
		this.getContentProposalAdapter().setEnabled(false);
	}


	/**
	 * Creates the editor on first use inside ledit's stack parent; every caller in this class
	 * checks ledit for null first, which this needs.
	 */
	ExtInitNoInitEditor getExtendedNoInitEditor(InitExpNoInit exp) {
		if (extendednoiniteditor == null) {
			extendednoiniteditor = new ExtInitNoInitEditor(model);
			extendednoiniteditor.createContents(ledit.getStackParent());
		}
		extendednoiniteditor.setInit(exp);
		return extendednoiniteditor;
	}


	ExtInitNoDumpEditor getExtendedNoDumpEditor(InitExpNoDump exp) {
		if (extendednodumpeditor == null) {
			extendednodumpeditor = new ExtInitNoDumpEditor(model);
			extendednodumpeditor.createContents(ledit.getStackParent());
		}
		extendednodumpeditor.setInit(exp);
		return extendednodumpeditor;
	}


	/**
	 * Both to-field variants build a new expression, pass null as the label source, and apply at
	 * once.
	 */
	protected void setTo_Nop() {
		currentinit = TestedVariableAccess.createInitExpToField();
		setTo_Nop((InitExpToField) currentinit, null);
		fireApplyEditorValue();
	}

	protected void setTo_Nop(String fieldid) {
		currentinit = TestedVariableAccess.createInitExpOneField(fieldid);
		setTo_Nop((InitExpToField) currentinit, null);
		fireApplyEditorValue();
	}

	
	/**
	 * A null exp does nothing. The label comes from the first match: the passed expression bexp
	 * inside a foreach of a TestedVariable gives that element's multi-init name at its index; any
	 * other bexp gives the to-field label; with no bexp, exp's own foreach position is used, else
	 * the tested variable's init name.
	 */
	void setTo_Nop(InitExpToField exp, InitExpToField bexp) {
		if(exp == null)
			return;
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
			textcelllistener = null;
		}
		String txt = MSG.Default_Label_Nop;
		if(bexp != null){
			if(bexp.eContainer() instanceof InitExpForeach 
				&& bexp.eContainer().eContainer() instanceof TestedVariable) {
				txt = TestedVariableUtil.computeMultiInitName((TestedVariable)(bexp.eContainer().eContainer()),
					((InitExpForeach)(bexp.eContainer())).getChildren().indexOf(bexp));
			} else {
				txt = MSG.InitCellEditor_Label_ToField;
			}
		} else if(exp.eContainer() instanceof InitExpForeach 
				&& exp.eContainer().eContainer() instanceof TestedVariable) {
				// For the third child of a foreach, indexOf returns 2, which computeMultiInitName
				// turns into that element's name.
				txt = TestedVariableUtil.computeMultiInitName((TestedVariable)(exp.eContainer().eContainer()),
					((InitExpForeach)(exp.eContainer())).getChildren().indexOf(exp));
		} else {
			txt = TestedVariableUtil.computeInitName(this.getTestedVariable());
		}
		// A null or empty computed name falls back to the generic to-field label.
		if(txt == null || txt.equals("")) {
			txt = MSG.InitCellEditor_Label_ToField;
		}
		text.setText(txt);
		setTextEditable(false);

		// The extended editor receives the same label that the text cell shows.
		if (ledit != null) {
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ExtInitNopEditor loc_editor = getExtendedNopEditor(exp);
			loc_editor.setLabel(txt);
			ledit.setLineEdit(loc_editor);
		}
		this.getContentProposalAdapter().setEnabled(false);
	}
	
	ExtInitNopEditor getExtendedNopEditor(InitExpToField exp) {
		if (extendednopeditor == null) {
			extendednopeditor = new ExtInitNopEditor(model);
			extendednopeditor.createContents(ledit.getStackParent());
		}
		extendednopeditor.setInit(exp);
		return extendednopeditor;
	}


	/**
	 * isNot is set only for "not null"; plain "null" keeps the attribute as createInitNull made
	 * it. Either way the value is applied at once.
	 */
	void setTo_Null(boolean is_not) {		
		currentinit = TestedVariableAccess.createInitNull();
        if(is_not) {
          ((InitNull) currentinit).setIsNot(new Boolean(is_not));
        }
        setTo_Null((InitNull) currentinit);
        fireApplyEditorValue();		
	}
		
	void setTo_Null(InitNull expr) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		// computeInitName with true builds the text for a null or not-null value.
		text.setText(TestedVariableUtil.computeInitName(expr,true));
		setTextEditable(false);
		if (ledit != null) {			
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedNullEditor(expr));
		}
		this.getContentProposalAdapter().setEnabled(false);
	}
	
	ExtInitNullEditor getExtendedNullEditor(InitNull exp) {
		if (extendednulleditor == null) {
			extendednulleditor = new ExtInitNullEditor(model);
			extendednulleditor.createContents(ledit.getStackParent());
		}
		extendednulleditor.setInit(exp);
		return extendednulleditor;
	}


	/**
	 * Seeds the native expression with the default value that TypeAccess gives for the variable's
	 * type in the project, without applying it.
	 */
	void setTo_Native() {
		ICProject prj = (ICProject)this.getEditorBlock().getAdapter(ICProject.class);
		String exp = TypeAccess.getDefaultValueForType(
				TypeAccess.getTypeFromSymbol(getTestedVariable().getType()), prj);
		currentinit = TestedVariableAccess.createInitExpNative(exp);
		setTo_Native((InitExpNative) currentinit);
	}

	/**
	 * Programmatic writes to the text cell go through here so textcelllistener is not triggered
	 * and does not echo the text back into the native extended editor; the listener is reattached
	 * afterwards.
	 */
	void setText(String txt) {
		if(textcelllistener != null) {
		  text.removeModifyListener(textcelllistener);
		}		  
		text.setText(txt);
		if(textcelllistener != null) {
		  text.addModifyListener(textcelllistener);
		}	
	}
	
	/**
	 * Native is the only kind whose text cell is typed into directly. When editing began with a
	 * typed character, that single character replaces the expression in the cell, and in the
	 * expression too when ledit exists.
	 */
	void setTo_Native(InitExpNative exp) {
		text.setFont(editor.getFont());
		if (_lastTypedCharacter != 0) {
		    setText(new Character(_lastTypedCharacter).toString());		    
		} else {
			setText(exp.getNativeExpression());			
		}
		setTextEditable(true);
		text.setFocus();
		// Places the caret at offset 2 of the text cell.
		text.setSelection(2);
		if (ledit != null) {
			ledit.clearSelectionListener();
			// The typed character is copied into the expression and reset to 0 here, so a later
			// switch to native starts from the stored expression instead.
			if (_lastTypedCharacter != 0) {
				exp.setNativeExpression(new Character(_lastTypedCharacter).toString());
				_lastTypedCharacter = 0;
			}
			ledit.setLineEdit(getExtendedNativeEditor(exp));
			// Routes apply and cancel from the extended editor to this cell editor's own apply and
			// cancel.
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() {
					fireApplyEditorValue();
				}

				public void fireCancel() {
					fireCancelEditor();
				}
			});
		}
		// The old listener is removed before a new one is made, so repeated switches to native
		// never stack listeners.
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
		}
		textcelllistener = new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (extendednativeeditor != null) {
					extendednativeeditor.setNativeExpression(text.getText());
				}
			}
		};
		text.addModifyListener(textcelllistener);
		this.getContentProposalAdapter().setEnabled(true);
	}

	
	/**
	 * A new key listener is set on every call so that Enter, Escape and Down arrow in the extended
	 * editor reach extendedEditorKeyListener; the modify listener is built once and reattached
	 * each time because doGetValue and fireCancelEditor clear it.
	 */
	ExtInitNativeEditor getExtendedNativeEditor(InitExpNative exp) {
		if (extendednativeeditor == null) {
			extendednativeeditor = new ExtInitNativeEditor(model);
			extendednativeeditor.createContents(ledit.getStackParent());
		}
		extendednativeeditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
		extendednativeeditor.setInit(exp);
		if(textextlistener == null) {
			textextlistener = new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					if (extendednativeeditor != null) {
						setText(extendednativeeditor.getNativeExpression());
					}
				}
			};
		}
        extendednativeeditor.setModifyListener(textextlistener);
		return extendednativeeditor;
	}


	
	
	/**
	 * Replaces the value with a new, empty series expression and shows it, without applying it.
	 */
	void setTo_Serie() {
		currentinit = TestedVariableAccess.createInitExpSerie();
		setTo_Serie((InitExpSerie) currentinit);
	}


	/**
	 * The text cell is disabled, not just made read-only, so all series input goes through the
	 * extended editor.
	 */
	void setTo_Serie(InitExpSerie exp) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(MSG.InitCellEditor_Label_Series);
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedSerieEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() {
					fireApplyEditorValue();
				}

				public void fireCancel() {
					fireCancelEditor();
				}
			});
		}
		this.getContentProposalAdapter().setEnabled(false);
	}

	/**
	 * Binds the check block to the chosen datapool if it has none. A different bound datapool is
	 * replaced only after the user confirms; declining returns at once, leaving both the block and
	 * currentinit untouched.
	 */
	void setTo_DATAPOOL(Datapool datapool, String column) {
		CheckBlock tc = (CheckBlock)model.getModel();		
		if(tc.getDatapool() == null) {
		  tc.setDatapool(datapool);
		}
		else if(!tc.getDatapool().equals(datapool)) {
			if(MessageDialog.openConfirm(getEditorBlock().getControl().getShell(),
				MSG.InitCellEditor_DatapoolChangeConfirmTitle, 
				MSG.InitCellEditor_DatapoolChangeMessage)) {
			  tc.setDatapool(datapool);
			} else {
			  return;
			}				
		}
		// A new datapool expression always replaces the current value, reading from the given
		// column.
		currentinit = TestedVariableAccess.createInitExpDatapool();
		((InitExpDatapool) currentinit).setColumn(column);
		setTo_DATAPOOL((InitExpDatapool) currentinit, column);
	}
	
	
	/**
	 * Shows the value as a read-only italic label built by computeInitName with false, leaving
	 * input to the datapool extended editor.
	 */
	void setTo_DATAPOOL(InitExpDatapool exp, String column) {
		((InitExpDatapool) currentinit).setColumn(column);
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(TestedVariableUtil.computeInitName(exp,false));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedDatapoolEditor(exp));
		}
		this.getContentProposalAdapter().setEnabled(false);
	}

	
	/**
	 * Created on first use; its key listener is replaced on every call so keys reach
	 * extendedEditorKeyListener.
	 */
	ExtInitDatapoolEditor getExtendedDatapoolEditor(InitExpDatapool exp) {
		if (extendedcsveditor == null) {
			extendedcsveditor = new ExtInitDatapoolEditor(model);
			extendedcsveditor.createContents(ledit.getStackParent());
		}
		extendedcsveditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});

		extendedcsveditor.setInit(exp);
		return extendedcsveditor;
	}

	
	/**
	 * Gets the constructor as well as the expression, so the editor can offer that constructor's
	 * arguments.
	 */
	ExtInitConstructorEditor getExtendedConstructorEditor(InitExpConstructor exp,Constructor constructor) {
		if (extendedconstructoreditor == null) {
			extendedconstructoreditor = new ExtInitConstructorEditor(model);
			extendedconstructoreditor.createContents(ledit.getStackParent());
		}
		extendedconstructoreditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});

		extendedconstructoreditor.setInit(exp, constructor);
		return extendedconstructoreditor;
	}


	/**
	 * Same lazy creation and key-listener setup as the other extended editors.
	 */
	ExtInitSerieEditor getExtendedSerieEditor(InitExpSerie exp) {
		if (extendedserieeditor == null) {
			extendedserieeditor = new ExtInitSerieEditor(model);
			extendedserieeditor.createContents(ledit.getStackParent());
		}
		extendedserieeditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});

		extendedserieeditor.setInit(exp);
		return extendedserieeditor;
	}


	
	/**
	 * Non-simple types get a foreach of three default values at once. Simple types first open
	 * MultipleInitEditor seeded with the type's default. Cancelling it leaves currentinit
	 * unchanged; the focus call still runs.
	 */
	void setTo_Foreach() {
		int multipleValues = 3;
		String minValue, maxValue;
		boolean synchro = false;
		boolean random = false;
		TestedVariable var = null;
		ICProject prj = (ICProject)this.getEditorBlock().getAdapter(ICProject.class);
		Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
		if(TypeAccess.isSimpleType(type,prj)) {
		    minValue = TypeAccess.getDefaultValueForType(type,prj);
		    maxValue = TypeAccess.getDefaultValueForType(type,prj);
			MultipleInitEditor dlg = new MultipleInitEditor(editor.getShell(), getProject(), getTestedVariable(), getEditorBlock(), minValue);
			// On OK, a null min or max from the dialog keeps the type default. A chosen sync
			// variable wins, then the datapool choice; otherwise a random foreach of the chosen
			// count between min and max is built.
			if (dlg.open() == Dialog.OK) {
				multipleValues = dlg.getMultipleValues();
				if( dlg.getMinValue() != null)
					minValue = dlg.getMinValue();
				if( dlg.getMaxValue() != null)
					maxValue = dlg.getMaxValue();
				if( dlg.getSynchroVar() != null)
					var = dlg.getSynchroVar();
				synchro = dlg.isSynchro();
				random = dlg.isRandom();
				// Sync needs both the flag and a chosen variable; the datapool column is passed
				// only when the dialog is in datapool mode and is null otherwise.
				if(synchro && var != null) {
					String column = null;
					if(dlg.isDatapool()) {
					  column = dlg.getDatapoolColumn();
					}
					setTo_Synchro(var, random,  minValue,  maxValue, column);
				}
				else if(dlg.isDatapool()){					
					setTo_DATAPOOL(dlg.getDatapool(), dlg.getDatapoolColumn());
				}
				else {
				      currentinit = TestedVariableAccess.createRandomInitExpForeach(type,multipleValues, minValue, maxValue,prj,
					  getEditorBlock().getProgressMonitor());
				 setTo_Foreach((InitExpForeach) currentinit,true);
				}
			}		
		} else { 
           currentinit = TestedVariableAccess.createInitExpForeach(type, multipleValues,prj,
			  getEditorBlock().getProgressMonitor());
				setTo_Foreach((InitExpForeach) currentinit,true);
		}
		// Moves focus to the new value's extended editor when it is a series, sync or foreach.
		this.doSetFocus();
	}

	/**
	 * The label binds the child count: a foreach with 4 children shows the Foreach label with 4.
	 * With showext, selecting the line applies the value and opens the multi-value dialog;
	 * hasfocus stays true while the dialog is open, so hasFocus answers true without forcing focus
	 * onto the extended editor.
	 */
	void setTo_Foreach(InitExpForeach exp, boolean showext) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(NLS.bind(MSG.InitCellEditor_Label_Foreach,new Integer(exp.getChildren().size())));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedForeachEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() {
					fireApplyEditorValue();
				}

				public void fireCancel() {
					fireCancelEditor();
				}
			});
			if(showext) {
		       ledit.setSelectionListener(new ExtendedLineEditor.FocusSelectionListener() {
		    	   boolean hasfocus = false;
			       public void widgetDefaultSelected(SelectionEvent e) {
			       }
			
			       public boolean hasFocus() {
				      if(!hasfocus) {
					    if(!extendedforeacheditor.forceFocus()) {
				    	  return false;
					    }
				      }
				      return true;
			       }

			       public void widgetSelected(SelectionEvent e) {
			    	   hasfocus = true;
			    	   final TestedVariable tvar = getTestedVariable();
					    TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(editor.getShell(), (CheckEBlock)model);
					    // The value is applied before the dialog reads the tested variable's
					    // stored init as its input.
					    fireApplyEditorValue();
					    dlg.setInput((InitExpForeach)tvar.getInitValue());
					    dlg.open();
					    hasfocus = false;
			       }
		       });
			}				
		}
		this.getContentProposalAdapter().setEnabled(false);				
	}

	
	/**
	 * Gives the editor the variable and its type, and allows adding or removing values only when
	 * no variable is synchronised with this foreach.
	 */
	ExtInitForeachEditor getExtendedForeachEditor(InitExpForeach exp) {
		if (extendedforeacheditor == null) {
			extendedforeacheditor = new ExtInitForeachEditor(model);
			extendedforeacheditor.createContents(ledit.getStackParent());
		}
		extendedforeacheditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
		Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
		extendedforeacheditor.setVartype(type);
		extendedforeacheditor.setTestedVar(getTestedVariable());
		extendedforeacheditor.setEnableAddorRem(!haveSyncWith());
				
		extendedforeacheditor.setInit(exp);
		return extendedforeacheditor;
	}

	
	/**
	 * True when any other variable of the block holds a foreach or datapool init anywhere in its
	 * tree; the edited variable is skipped by identity.
	 */
	private boolean existsMultiple() {
		EList<TestedVariable> elist = ((CheckEBlock)this.model).getModel().getVariables();
		TestedVariable current = getTestedVariable();
		for(TestedVariable tv : elist) {
			if(tv == current) continue;
			if(TestedVariableUtil.containsInitForeach(tv)
			 || TestedVariableUtil.containsInitDatapool(tv)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks only at the stored init (not currentinit) and answers false unless it is a foreach.
	 * The variable owning it counts as synchronised when its expected value is multi-valued and,
	 * for a sync, synchronised with this same foreach; any other variable counts when isSyncWith
	 * finds a link in its tree.
	 */
	private boolean haveSyncWith() {
		if(!(getTestedVariable().getInitValue() instanceof InitExpForeach)) return false;
		InitExpForeach exp = (InitExpForeach) getTestedVariable().getInitValue();
		EList<TestedVariable> elist = ((CheckEBlock)this.model).getModel().getVariables();		
		for(TestedVariable tv : elist) {
		    if(tv.getInitValue() == exp) {
		        if(tv.getExpectedValue() instanceof EVExpMulti) {
		            if(tv.getExpectedValue() instanceof EVExpSync) {
		                if(((EVExpSync)tv.getExpectedValue()).getSyncWith() == exp) {
		                    return true;
		                }
		            } else {
		                return true;
		            }
		        }
		    } else if(isSyncWith(tv, exp)) {
		    		return true;
		    }
		}		 
		return false;
	}
	
	/**
	 * Recursive, with identity comparison against exp: a variable counts when its init or its
	 * expected value is synchronised with exp. It then descends into array ranges plus the
	 * "others" entry, or into struct fields, depending on the nature; a null variable ends the
	 * walk with false.
	 */
	private boolean isSyncWith(TestedVariable tvar, InitExpForeach exp) {
		if(tvar == null) return false;
		InitializeExpression in = tvar.getInitValue();

		if((in instanceof InitExpSync)) {
		   if( ((InitExpSync)in).getSynchroWith() == exp) {
		       return true;
		   }
		}
		if((tvar.getExpectedValue() instanceof EVExpSync)) {
		    if(((EVExpSync)tvar.getExpectedValue()).getSyncWith() == exp) return true;
		}

		VarType vt = tvar.getNature();
		switch(vt.getValue()) {
		   // natures holding array ranges
		   case 2:
		   case 4: if(isSyncWith(tvar.getArrayOthers(), exp)) return true;
		                         for(TestedRange ftv : tvar.getArrayRanges()) { 
		   	                       if(isSyncWith(ftv.getVariable(), exp)) return true;
		                         }
		                         return false;
		   // natures holding struct fields
		   case 3:
		   case 5: for(TestedVariable ftv : tvar.getStructFields()) { 
		   	                           if(isSyncWith(ftv, exp)) return true;
		                             }
		                             return false;
		   default:
		                             break;
		}
		return false;
	}

	/**
	 * Called from the foreach dialog. A foreach source yields a sync expression, random between
	 * min and max when asked; a datapool source yields a datapool sync on the given column. Any
	 * other source leaves currentinit unchanged.
	 */
	void setTo_Synchro(TestedVariable var,boolean random,	String minValue, String maxValue, String column) {
		if(var != null) {
		    if (var.getInitValue() instanceof InitExpForeach) {
		        Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
		        ICProject prj = (ICProject)getEditorBlock().getAdapter(ICProject.class);
 		    if(random) {
			  currentinit = TestedVariableAccess.createRandomInitExpSync((InitExpForeach) var.getInitValue(), type, minValue, maxValue,prj,
					this.getEditorBlock().getProgressMonitor());
 		    } else {    	
			  currentinit = TestedVariableAccess.createInitExpSync((InitExpForeach) var.getInitValue(), type,prj,
					this.getEditorBlock().getProgressMonitor());
		    }	        
		    setTo_Synchro((InitExpSync) currentinit, false);
		    } else if (var.getInitValue() instanceof InitExpDatapool) {
				 currentinit = TestedVariableAccess.createInitExpDatapoolSync((InitExpDatapool) var.getInitValue(),
		    		this.getEditorBlock().getProgressMonitor());
		    	setTo_DATAPOOL((InitExpDatapoolSync)currentinit,column);
		    }
		}	
		this.doSetFocus();
	}
	

	/**
	 * Candidates are every foreach or datapool-initialised variable the block holds; the edited
	 * variable is removed. No candidate returns with the value unchanged, one is taken without
	 * asking, and two or more open a selection dialog.
	 */
	void setTo_Synchro() {
		if(!(model instanceof CheckEBlock)) return;
		EList<TestedVariable> elist = ((CheckEBlock)this.model).getModel().getVariables();
		TestedVariable current = getTestedVariable();
		List<TestedVariable> list = new ArrayList<TestedVariable>();
		TestedVariable tv = null;
		for(Iterator<TestedVariable> it = elist.iterator(); it.hasNext(); ) {
			tv = it.next();
			TestedVariableUtil.getForeach(list,	tv);
			TestedVariableUtil.getInitDatapool(list, tv);
		}		
		// Only the first identity match is removed, and the loop stops right after the removal.
		for(Iterator<TestedVariable> it = list.iterator(); it.hasNext(); ) {
			tv = it.next();			
			if(tv == current) {
				list.remove(tv);
				break;
			}				
		}		
		if(list.isEmpty()) return;
		ICProject project = (ICProject)model.getAdapter(ICProject.class);

		TestedVariable var = null;
		if(list.size() == 1) {
			var = list.get(0);
		} else {
			TestedVariableSelectionDialog dlg = 
				new TestedVariableSelectionDialog(
					list,
					project,
					editor.getShell());
			// blockFocusOut is raised while the selection dialog is open.
			blockFocusOut = true;
			if(dlg.open() == Dialog.OK) {
				blockFocusOut = false;
				var = dlg.getVariable();
			}
		}		
		if(var != null) {
			// A foreach source yields a plain sync expression and a datapool source a datapool
			// sync; the focus call runs whether or not a variable was chosen.
			if (var.getInitValue() instanceof InitExpForeach) {
		        Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
				currentinit = TestedVariableAccess.createInitExpSync((InitExpForeach) var.getInitValue(), type, project,
					this.getEditorBlock().getProgressMonitor());
				setTo_Synchro((InitExpSync) currentinit, false);
			} else if (var.getInitValue() instanceof InitExpDatapool) {
				currentinit = TestedVariableAccess.createInitExpDatapoolSync(
				   (InitExpDatapool) var.getInitValue(),this.getEditorBlock().getProgressMonitor());
				setTo_DATAPOOL((InitExpDatapoolSync)currentinit,((InitExpDatapoolSync) currentinit).getColumn());
			}
		}
		this.doSetFocus();
	}


	/**
	 * The label names the variable that owns the foreach being followed, or is left empty when
	 * that owner is not a TestedVariable. Only doSetValue passes showext true; the creation paths
	 * pass false and install no dialog listener.
	 */
	void setTo_Synchro(InitExpSync exp, boolean showext) {
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		EObject eobj = exp.getSynchroWith().eContainer();
		String name = ""; //$NON-NLS-1$
		if(eobj instanceof TestedVariable) {
			name = TestedVariableUtil.computeFullName((TestedVariable)eobj);
		}
		text.setText(NLS.bind(MSG.InitCellEditor_Label_Sync,name));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedSyncEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() {
					fireApplyEditorValue();
				}

				public void fireCancel() {
					fireCancelEditor();
				}
			});
			if(showext) {
			       ledit.setSelectionListener(new ExtendedLineEditor.FocusSelectionListener() {
				       boolean hasfocus = false;
				       public void widgetDefaultSelected(SelectionEvent e) {
				       }
				
				       public boolean hasFocus() {
					      if(!hasfocus) {
						    if(!extendedsynceditor.forceFocus()) {
					    	  return false;
						    }
					      }
					      return true;
				       }

				       public void widgetSelected(SelectionEvent e) {
				    	     hasfocus = true;
				    	  	 final TestedVariable tvar = getTestedVariable();
						     TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(editor.getShell(), (CheckEBlock)model);
						     fireApplyEditorValue();
						     dlg.setInput((InitExpSync)tvar.getInitValue());
						     dlg.open();
						     hasfocus = false;
				       }
			       });
			}				
		}				
		this.getContentProposalAdapter().setEnabled(false);		
	}

	
	/**
	 * Replaces the value with a new constructor expression for the given constructor and applies
	 * it at once.
	 */
	void setTo_Constructor(Constructor constructor) {
		currentinit = TestedVariableAccess.createInitExpConstructor();			
		setTo_Constructor((InitExpConstructor) currentinit, constructor);
		fireApplyEditorValue();
	}
		
	/**
	 * Read-only italic label from computeInitName with false; the constructor editor takes all
	 * input.
	 */
	void setTo_Constructor(InitExpConstructor exp,Constructor constructor) {		
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(TestedVariableUtil.computeInitName(exp,false));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedConstructorEditor(exp,constructor));
		}		
		this.getContentProposalAdapter().setEnabled(false);		
	}
	
	
	/**
	 * Sync values are edited with the foreach editor type, held in its own field so it is never
	 * shared with foreach values.
	 */
	ExtInitForeachEditor getExtendedSyncEditor(InitExpSync exp) {
		if (extendedsynceditor == null) {
			extendedsynceditor = new ExtInitForeachEditor(model);
			extendedsynceditor.createContents(ledit.getStackParent());
		}
		extendedsynceditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});

		extendedsynceditor.setInit(exp);
		return extendedsynceditor;
	}

	

	

	/**
	 * Enter applies, Escape cancels, and Down arrow sends focus back through doSetFocus to the
	 * series, sync or foreach extended editor; any other key does nothing here.
	 */
	void extendedEditorKeyListener(KeyEvent e) {
		if (e.keyCode == SWT.CR) {
			fireApplyEditorValue();
		}
		if (e.keyCode == SWT.ESC) {
			fireCancelEditor();
		}
		if (e.keyCode == SWT.ARROW_DOWN) {
			doSetFocus();
		}
	}
	
}
