/*
 * Edits the expected value of a tested variable inside a table cell, switching among kinds such as
 * no check, same as init, null or not null, a native operator expression, a range, multi, sync and
 * datapool comparisons. doSetValue stores the result of TestedVariableUtil.clone of the model's
 * expression in currentev and shows it. Each setTo_ method replaces currentev, redraws the text
 * cell and installs the matching extended editor in ledit. The context menu is built by
 * createMenu, gated item by item by activateMenuItem, and its selections arrive in doAction.
 * doGetValue pushes pending extended-editor edits into currentev and returns it, while
 * fireCancelEditor discards them; both then clear ledit.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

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
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dialogs.TestedVariableSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.InsertApplicationAssetProposalProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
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
 * Cell editor for expected expressions, built on TestedVariableCellEditor, which supplies the text
 * cell, the extended line editor ledit, the menu helpers and the fire methods used here.
 */
public class EVCellEditor extends TestedVariableCellEditor
{
	/**
	 * Working expected expression for the cell; doSetValue fills it from TestedVariableUtil.clone,
	 * every setTo_ method replaces it, and doGetValue returns it as the edited value; null means
	 * no editable value.
	 */
	ExpectedExpression         currentev = null;
	/**
	 * Listener on the text cell that copies typed text into the native extended editor; only
	 * setTo_Native installs it, and doGetValue, doSetValue and setTo_Nop remove it so it does not
	 * outlive native mode.
	 */
	ModifyListener             textcelllistener = null;
	/**
	 * Created once in getExtendedNativeEditor and then reused; it mirrors native editor text back
	 * into the cell and rebuilds the expression when the operator changes.
	 */
	ExtEVNativeEditor.EVNativeModifyListener  	 textextlistener = null;
	/**
	 * Created once in getExtendedDatapoolEditor and reused; only operator type changes act on it,
	 * text changes are ignored.
	 */
	ExtEVDatapoolEditor.EVDatapoolModifyListener    datapoollistener = null;

	/**
	 * Extended editors, one per expression kind; each is created on first use by its
	 * getExtended...Editor method on ledit.getStackParent(), so ledit must be set at that time,
	 * and is then reused with a new expression bound by setEV.
	 */
	ExtEVNoCheckEditor         extendednocheckeditor = null;
	ExtEVNullEditor            extendednulleditor = null;
	ExtEVNopEditor             extendednopeditor = null;
	ExtEVInitExpEditor         extendedinitexpeditor = null;
	ExtEVNativeEditor          extendednativeeditor = null;
	ExtEVRangeEditor           extendedrangeeditor = null;
	ExtEVMultiEditor           extendedmultieditor = null;
	ExtEVDatapoolEditor        extendedcsveditor   = null;
	ExtEVDatapoolRangeEditor   extendeddatarangeeditor = null;

    /**
     * Action ids for the menu items; createMenu passes them to createItem, activateMenuItem
     * decides whether each is shown, and doAction dispatches on them.
     */
    protected static final String A_NO_CHECK        = "noCheck"; //$NON-NLS-1$
    protected static final String A_SAME_AS_INIT    = "sameAsInit"; //$NON-NLS-1$
    protected static final String A_OPERATOR        = "evOperator"; //$NON-NLS-1$
    protected static final String A_RANGE           = "evRange"; //$NON-NLS-1$
    protected static final String A_MULTI           = "evMulti"; //$NON-NLS-1$
    protected static final String A_SYNC            = "evSync"; //$NON-NLS-1$
    protected static final String A_NULL    	      = "evNull"; //$NON-NLS-1$
    protected static final String A_NOT_NULL        = "evNotNull"; //$NON-NLS-1$

    /**
     * Action ids for the two datapool entries, used only inside this class.
     */
    private static final  String A_DATAPOOL_COMPARISON = "datapool_compare"; //$NON-NLS-1$
    private static final  String A_DATAPOOL_RANGE= "datapool_range"; //$NON-NLS-1$

	public EVCellEditor(Composite parent, IEditorBlock _model) 
	{
		super(parent, _model, false);
	}
	

	
	/**
	 * @see com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableCellEditor#initialize(com.ibm.rational.testrt.ui.editors.IEditorBlock)
	 */
	@Override
	protected void initialize(IEditorBlock _model) 
	{
		super.initialize(_model);
		// The completion provider is installed but disabled here; setTo_Native enables it and
		// every other mode disables it, so proposals only appear while the cell holds a free
		// native expression.
		IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(_model);
		setContentProposalProvider(cpp);
		getContentProposalAdapter().setEnabled(false);
	}

	@Override
	protected void doRestorePreviousChoice(String value) 
	{
		// Restoring a previous choice always ends in native mode: an existing native expression is
		// reused with the new text, otherwise a new native expression is created from the value
		// before the superclass updates the cell.
		if (currentev instanceof EVExpNative)
			((EVExpNative)currentev).setNativeExpression(value);
		else
			currentev = TestedVariableAccess.createEvExpNative(value);
		super.doRestorePreviousChoice(value);
	}


	@Override
	protected void doAction(String action_id, MenuItem item) 
	{
		// Kinds that need no further input (no check, same as init, null, not null) are committed
		// at once with fireApplyEditorValue; operator and range only report a change so the user
		// can keep editing; multi, sync and datapool run their own flows.
		if (A_NO_CHECK.equals(action_id)) {
			setTo_NoCheck();
            fireApplyEditorValue();
		}
		else if (A_SAME_AS_INIT.equals(action_id)) {
			setTo_InitExp();
			fireApplyEditorValue();
		}
		else if (A_NULL.equals(action_id)) {
			setTo_Null(false);
			fireApplyEditorValue();
		}
		else if (A_NOT_NULL.equals(action_id)) {
			setTo_Null(true);
			fireApplyEditorValue();
		}
		else if (A_OPERATOR.equals(action_id)) {
			// The operator code comes from the item data that createOperator stored, for example 3
			// for the greater-than entry.
			int op = ((Integer)item.getData("value")).intValue(); //$NON-NLS-1$
			setTo_Native(op);
	        fireEditorValueChanged(true, true);
		} else if (A_RANGE.equals(action_id)) {
			setTo_Range();
	        fireEditorValueChanged(true, true);
		} else if (A_MULTI.equals(action_id)) {
			setTo_MultiExp();
		} else if (A_SYNC.equals(action_id)) {
			setTo_SyncExp();
		} else if (A_DATAPOOL_COMPARISON.contains(action_id)) {
			setTo_DatapoolComparison();
		} else if (A_DATAPOOL_RANGE.contains(action_id)) {
			setTo_DatapoolRange();
		} else if ("advancedEdition".equals(action_id)) { //$NON-NLS-1$
            // Advanced edition commits the current value first and then feeds the tested
            // variable's stored expected value to the dialog, so the dialog works on the committed
            // multi expression rather than on currentev.
            TestedVariable tvar = getTestedVariable();
            if (tvar.getExpectedValue() instanceof EVExpMulti) {
                TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(editor.getShell(), (CheckEBlock) model); 
                fireApplyEditorValue();
                dlg.setInput((EVExpMulti)tvar.getExpectedValue());
                dlg.open();
            }
        }
		else
			super.doAction(action_id, item);
	}


	/**
	 * Builds one operator entry in the operators submenu: it is tagged with A_OPERATOR under
	 * "action#Id" and with the numeric operator under "value", and this editor is registered as
	 * its selection listener.
	 */
	private MenuItem createOperator(Menu mn, int operator, String _text,
			String image) 
	{
		MenuItem item;
		item = new MenuItem(mn, SWT.NONE);
		item.setText(_text);
		item.setImage(IMG
				.Get(image));
		item.setData("action#Id", A_OPERATOR); //$NON-NLS-1$
		item.setData("value", new Integer(operator)); //$NON-NLS-1$
		item.addSelectionListener(this);
		return item;
	}


	@Override
	protected Menu createMenu() 
	{
		// Every entry below is gated by activateMenuItem, so the menu reflects the current
		// expression kind and the variable's nature.
		Menu menu = super.createMenu();
		MenuItem item;
		if (activateMenuItem(A_NO_CHECK))
			createItem(A_NO_CHECK, MSG.EVCellEditor_Menu_NO_CHECK, null);
		if (activateMenuItem(A_SAME_AS_INIT))
			createItem(A_SAME_AS_INIT, MSG.EVCellEditor_Menu_SAME_AS, null);

		// Operator codes 1 to 6 follow the order of the entries (equal, not equal, greater,
		// greater or equal, less, less or equal); the datapool comparison entry is added after a
		// separator in the same submenu when it is allowed.
		if (activateMenuItem(A_OPERATOR)) {
			item = createItem(null, MSG.EVCellEditor_Menu_Operators, null, SWT.CASCADE);
			Menu mn = new Menu(item);
			item.setMenu(mn);
			createOperator(mn, 1,
					MSG.EVCellEditor_Menu_EQUAL, "obj16/ev_equal_obj.gif"); //$NON-NLS-1$
			createOperator(mn, 2,
					MSG.EVCellEditor_Menu_NOTEQUAL, "obj16/ev_notequal_obj.gif"); //$NON-NLS-1$
			createOperator(mn, 3,
					MSG.EVCellEditor_Menu_GREATER, "obj16/ev_greater_obj.gif"); //$NON-NLS-1$
			createOperator(mn,
					4,
					MSG.EVCellEditor_Menu_GREATEROREQUAL, "obj16/ev_greaterequal_obj.gif"); //$NON-NLS-1$
			createOperator(mn, 5,
					MSG.EVCellEditor_Menu_LESS, "obj16/ev_less_obj.gif"); //$NON-NLS-1$
			createOperator(mn, 6,
					MSG.EVCellEditor_Menu_LESSOREQUAL, "obj16/ev_lessequal_obj.gif"); //$NON-NLS-1$
			if (activateMenuItem(A_DATAPOOL_COMPARISON)) {
				createItem(mn, A_DATAPOOL_COMPARISON, null, null, SWT.SEPARATOR);
				createItem(mn, A_DATAPOOL_COMPARISON, MSG.InitCellEditor_Menu_DATAPOOL, null, SWT.NONE);
			}
		}
		if (activateMenuItem(A_NULL))
			createItem(A_NULL, MSG.TVUtils_Null, null);
		if (activateMenuItem(A_NOT_NULL))
			createItem(A_NOT_NULL, MSG.TVUtils_Not_Null, null);

		// The range submenu is created only when at least one range form is allowed; for example a
		// pointer with no datapool initialisation gets only the native range entry, and the
		// cascade item is added only if m2 was created.
		Menu m2 = null;
		if (activateMenuItem(A_RANGE)) {
			m2 = new Menu(menu);
			createItem(m2, A_RANGE, MSG.EVCellEditor_Menu_NativeExpression, null, SWT.NONE);
		}
		if (activateMenuItem(A_DATAPOOL_RANGE)) {
			if (m2 == null) m2 = new Menu(menu);
			createItem(m2, A_DATAPOOL_RANGE, MSG.InitCellEditor_Menu_DATAPOOL, null, SWT.NONE);
		}
		if (m2 != null) {
			item = createItem(A_RANGE, MSG.EVCellEditor_Menu_RANGE, null, SWT.CASCADE);
			item.setMenu(m2);
		}
		if (activateMenuItem(A_MULTI)) {
			createItem(A_MULTI, MSG.EVCellEditor_Menu_MULTI, null);
		}
		if (activateMenuItem(A_SYNC)) {
			createItem(A_SYNC, MSG.EVCellEditor_Menu_SYNC, null);
		}
		return menu;
	}


	/**
	 * True only for pointer-nature variables; it decides whether null and not null are offered.
	 */
	private static boolean isPointer(TestedVariable tv) {
		if (tv.getNature() == VarType.POINTER) return true;
		return false;
	}

	
	
	@Override
	protected boolean activateMenuItem(String action_id) 
	{
		// Finds the variable that owns this one, going up through at most two nested TestedRange
		// levels; if that owner's expected value is multi and the editor is not restricted to
		// simple expressions, every item is hidden except advanced edition when this variable's
		// own expected value is multi.
		if (getTestedVariable() != null) {
			EObject eobj = getTestedVariable().eContainer();
			if (eobj instanceof TestedRange) {
				eobj = eobj.eContainer();
				if (eobj instanceof TestedRange) {
					eobj = ((TestedRange)eobj).getVariable();
				}
			}
			if (eobj instanceof TestedVariable) {
				ExpectedExpression initexp = ((TestedVariable)eobj).getExpectedValue();
				
	            if (initexp instanceof EVExpMulti) {
	                if ("advancedEdition".equals(action_id)) { //$NON-NLS-1$
	                    if (getTestedVariable().getExpectedValue() instanceof EVExpMulti && !restrict_to_simpleexp)
	                        return true;
	                }
	                if (! restrict_to_simpleexp) {
	                    return false;
	                }
	            }
			}
		}
		
		// The previous-choice list only makes sense for native expressions, so it is hidden in
		// every other mode.
		if ("previousChoice".equals(action_id)) { //$NON-NLS-1$
			if (! (currentev instanceof EVExpNative)) return false;
			return super.activateMenuItem(action_id);
		}
		if (A_NO_CHECK.equals(action_id)) {
			return (! (currentev instanceof EVExpNoCheck) );
		}
		// When the value is already a null check, "null" is offered only if it is the not-null
		// form and "not null" only if it is the null form; for any other kind both depend on the
		// variable being a pointer.
		if (A_NULL.equals(action_id)) {
			if (currentev instanceof EVExpNull) {
				EVExpNull en = (EVExpNull) currentev;
				return en.getIsNot();
			} else return isPointer(getTestedVariable());
		}
		if (A_NOT_NULL.equals(action_id)) {
			if (currentev instanceof EVExpNull) {
				EVExpNull en = (EVExpNull) currentev;
				if (en.getIsNot()) return false;
				else return true;
			} else return isPointer(getTestedVariable());
		}
		// Same as init is offered only in a CheckEBlock and only when the value is not already
		// that kind.
		if (A_SAME_AS_INIT.equals(action_id)) {
			if (model instanceof CheckEBlock && !(currentev instanceof EVExpInitExp)) return true;
			else return false;
		}
		if (A_OPERATOR.equals(action_id)) {
			return true;
		}
		// Range is offered for simple and pointer variables whose value is not already a range.
		if (A_RANGE.equals(action_id)) {
			if (! (currentev instanceof EVExpRange)) {
				if (getTestedVariable() != null) {
					if (getTestedVariable().getNature() == VarType.SIMPLE ||
						getTestedVariable().getNature() == VarType.POINTER) return true;
				}
			}
			return false;
		}
		// Datapool range needs a simple variable and at least one variable in the block
		// initialised from a datapool.
		if (A_DATAPOOL_RANGE.equals(action_id)) {
			if (! (currentev instanceof EVExpDatapoolRange)) {
				if (getTestedVariable() != null) {
					if (getTestedVariable().getNature() == VarType.SIMPLE &&
							existsDatapoolInit()) return true;
				}
			}
			return false;
		}
		// Multi needs a CheckEBlock, no restriction to simple expressions and a foreach
		// initialisation on this variable; a sync value still qualifies even though it is an
		// EVExpMulti, so sync can be switched to multi.
		if (A_MULTI.equals(action_id)) {
			if (model instanceof CheckEBlock && ! restrict_to_simpleexp) {
				if (! (currentev instanceof EVExpMulti) || (currentev instanceof EVExpSync)) {
					if (getTestedVariable() != null) {
						if (getTestedVariable().getInitValue() != null) {
							if (getTestedVariable().getInitValue() instanceof InitExpForeach)
								return true;
						}
					}
				}
			}
			return false;
		}
		// Sync is offered only if some other variable in the block has a foreach initialisation to
		// synchronise with.
		if (A_SYNC.equals(action_id)) {
			if (model instanceof CheckEBlock && ! restrict_to_simpleexp) {
				if (! (currentev instanceof EVExpSync))
					if (existsMultiple()) return true;
			}
			return false;
		}
		// A datapool range still passes the first test, so the user can switch from a datapool
		// range to a plain datapool comparison.
		if (A_DATAPOOL_COMPARISON.equals(action_id)) {
			if (model instanceof CheckEBlock && ! restrict_to_simpleexp) {
				if (! (currentev instanceof EVExpDatapool) || (currentev instanceof EVExpDatapoolRange))
					if (existsDatapoolInit()) return true;
			}
			return false;
		}
		if ("advancedEdition".equals(action_id)) { //$NON-NLS-1$
		    TestedVariable tv = getTestedVariable();
		    if (tv == null) return false;
	        if (tv.getExpectedValue() instanceof EVExpMulti && ! restrict_to_simpleexp) {
                return true;
	        }
		}
		return super.activateMenuItem(action_id);
	}


	/**
	 * Looks for a foreach initialisation on any other variable of the block, skipping the current
	 * one by identity; it casts the model to CheckEBlock, so callers check that first.
	 */
	private boolean existsMultiple() {
		EList<TestedVariable> elist = ((CheckEBlock)model).getModel().getVariables();
		TestedVariable current = getTestedVariable();
		for (TestedVariable tv: elist) {
			if (tv == current) continue;
			if (TestedVariableUtil.containsInitForeach(tv)) return true;
		}
		return false;
	}

	
	/**
	 * Unlike existsMultiple this scan includes the current variable; outside a CheckEBlock it
	 * returns false.
	 */
	private boolean existsDatapoolInit() {
		if (model instanceof CheckEBlock) {
			EList<TestedVariable> elist = ((CheckEBlock)model).getModel().getVariables();
			for (TestedVariable tv: elist) {
				if (TestedVariableUtil.containsInitDatapool(tv)) return true;
			}
		}
		return false;
	}

	
	/**
	 * Cancels pending edits in the extended editor for the current kind and detaches the native
	 * and datapool modify listeners, so they cannot write into the next value shown.
	 */
	@Override
	protected void fireCancelEditor() 
	{
		if (currentev instanceof EVExpToField)
			if (extendednopeditor != null) extendednopeditor.doCancel();
		
		if (currentev instanceof EVExpNative) {
			if (extendednativeeditor != null) {
				extendednativeeditor.doCancel();
				extendednativeeditor.setModifyListener(null);
			}
		}
		if (currentev instanceof EVExpRange) {
			if (extendedrangeeditor != null) extendedrangeeditor.doCancel();
		}
		if (currentev instanceof EVExpMulti) {
			if (extendedmultieditor != null) extendedmultieditor.doCancel();
		}
		if (currentev instanceof EVExpDatapool) {
			if (extendedcsveditor != null) 
				{
				extendedcsveditor.doCancel();
				extendedcsveditor.setModifyListener(null);
				}
		}
		// Clearing ledit's editor and listeners leaves nothing attached to the discarded value
		// before the superclass ends the edit.
		if (ledit != null) {
			ledit.clearLineEdit();
			ledit.clearFireListener();
			ledit.clearSelectionListener();
		}
		super.fireCancelEditor();
	}

	
	
	/**
	 * Moves focus into the extended editor matching currentev; the datapool editor is reached only
	 * when the value is not a multi.
	 */
	@Override
	protected void doSetExtendedEditorFocus() 
	{
		if (currentev instanceof EVExpToField) {
			if (extendednopeditor != null) {
				extendednopeditor.setFocus();
			}
		}
        if (currentev instanceof EVExpNative) {
            if (extendednativeeditor != null) {
            	extendednativeeditor.setFocus();
            }
        }
        if (currentev instanceof EVExpRange) {
            if (extendedrangeeditor != null) extendedrangeeditor.setFocus();
        }
        if (currentev instanceof EVExpMulti) {
            if (extendedmultieditor != null) extendedmultieditor.setFocus();
        } else {
        	if (currentev instanceof EVExpDatapool) {
        		if (extendedcsveditor != null) extendedcsveditor.setFocus();
        	}
        }
	}

	
	
	@Override
	protected void doSetFocus() 
	{
		super.doSetFocus();
		// blockFocusOut is raised only while focus moves into an extended editor, and lowered
		// again afterwards.
		blockFocusOut = true;
		if (currentev instanceof EVExpRange) 
		{
			if (extendedrangeeditor != null) extendedrangeeditor.setFocus();
		} else
		if (currentev instanceof EVExpDatapoolRange) 
		{
			if (extendeddatarangeeditor != null) extendeddatarangeeditor.setFocus();
		} else
		if (currentev instanceof EVExpMulti) 
		{
			if (extendedmultieditor != null) extendedmultieditor.setFocus();
		}
		blockFocusOut = false;
	}

	/**
	 * For a native expression with an extended editor the edit is applied only if haveChange
	 * reports one; without that editor the cell text is compared with the stored expression, e.g.
	 * stored "0" and typed "5" stores "5" and adds it to the previous choices, while unchanged
	 * text adds nothing.
	 */
	@Override
	protected Object doGetValue() 
	{
		if (currentev != null)
		{
			if (currentev instanceof EVExpToField)
				if (extendednopeditor != null) extendednopeditor.doApply();

			if (currentev instanceof EVExpNative) {
				if (extendednativeeditor != null) {
					if (extendednativeeditor.haveChange()) {
						extendednativeeditor.doApply();
						// Key and modify listeners are removed after applying so later edits in
						// the extended editor cannot flow back into this value.
						extendednativeeditor.setKeyListener(null);
						extendednativeeditor.setModifyListener(null);
						addToPrevious(extendednativeeditor.getNativeExpression());
					}
				} else {
					String oldexp = ((EVExpNative)currentev).getNativeExpression();
					String newexp = text.getText();
					if (! oldexp.equals(newexp)) {
						((EVExpNative)currentev).setNativeExpression(text.getText());
						addToPrevious(newexp);
					}
				}
			}
			if (currentev instanceof EVExpRange)
				if (extendedrangeeditor != null) {
					extendedrangeeditor.doApply();
					extendedrangeeditor.setKeyListener(null);
				}
			if (currentev instanceof EVExpMulti)
				if (extendedmultieditor != null) extendedmultieditor.doApply();
			if (currentev instanceof EVExpDatapoolRange)
				if (extendeddatarangeeditor != null) {
					extendeddatarangeeditor.doApply();
					extendeddatarangeeditor.setKeyListener(null);
				}
			if (currentev instanceof EVExpDatapool) {
				if (extendedcsveditor != null && extendedcsveditor.haveChange()) {
					extendedcsveditor.doApply();
					extendedcsveditor.setKeyListener(null);
					extendedcsveditor.setModifyListener(null);
				}
			}
		}
		// Once committed, ledit and the cell listener are cleared, so the returned expression is
		// no longer tied to any widget.
		if (ledit != null) {
			ledit.clearLineEdit();
			ledit.clearFireListener();
			ledit.clearSelectionListener();
		}
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
			textcelllistener = null;
		}
		return currentev;
	}


	/**
	 * @see com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableCellEditor#doSetValue(java.lang.Object)
	 */
	@Override
	protected void doSetValue(Object value) 
	{
		// Accepts a TestedRange (whose variable is used), a TestedVariable or an
		// ExpectedExpression; any other value, including null, empties the cell and makes it
		// read-only.
		super.doSetValue(value);
		TestedVariable tvar;
		EVExpToField tofield = null;
		if (value instanceof TestedRange) {
			tvar = ((TestedRange)value).getVariable();
			currentev = TestedVariableUtil.clone(tvar.getExpectedValue(), getProject(), getEditorBlock().getProgressMonitor()); 
		}
		else if (value instanceof TestedVariable) {
			tvar = (TestedVariable) value;
			currentev = TestedVariableUtil.clone(tvar.getExpectedValue(), getProject(), getEditorBlock().getProgressMonitor()); 
		}
		else if (value instanceof ExpectedExpression) {
			tvar = null;
			currentev = TestedVariableUtil.clone((ExpectedExpression)value, getProject(), getEditorBlock().getProgressMonitor()); 
			// The original to-field expression is kept so setTo_Nop can label it from that
			// object's own container rather than from currentev.
			if (value instanceof EVExpToField) tofield = (EVExpToField)value;
		} else {
			currentev = null;
			if (textcelllistener != null) {
				text.removeModifyListener(textcelllistener);
				textcelllistener = null;
			}
			text.setText(""); //$NON-NLS-1$
			setTextEditable(false);
			return;
		}
		
		// EVExpSync is tested before EVExpMulti, which it extends, and datapool range before plain
		// datapool, so each value gets its specific display.
		if (currentev instanceof EVExpNoCheck) setTo_NoCheck((EVExpNoCheck)currentev);
		else if (currentev instanceof EVExpInitExp) setTo_InitExp((EVExpInitExp)currentev);
		else if (currentev instanceof EVExpNull) setTo_Null((EVExpNull)currentev);
		else if (currentev instanceof EVExpNative) setTo_Native((EVExpNative)currentev);
		else if (currentev instanceof EVExpRange) setTo_Range((EVExpRange)currentev);
		else if (currentev instanceof EVExpSync) setTo_SyncExp((EVExpSync)currentev, true);
		else if (currentev instanceof EVExpMulti) setTo_MultiExp((EVExpMulti)currentev, true);
		else if (currentev instanceof EVExpToField) setTo_Nop((EVExpToField)currentev, tofield);
		else if (currentev instanceof EVExpDatapoolRange) 
			setTo_DATAPOOL_Range((EVExpDatapoolRange)currentev,
					((EVExpDatapoolRange)currentev).getColumn(),
					((EVExpDatapoolRange)currentev).getColumnMax());
		else if (currentev instanceof EVExpDatapool) setTo_DATAPOOL((EVExpDatapool)currentev,
					((EVExpDatapool)currentev).getColumn());
		else {
			// Unknown expression kinds are treated like no value: cleared text, no listener,
			// read-only cell.
			currentev = null;
			if (textcelllistener != null) {
				text.removeModifyListener(textcelllistener);
				textcelllistener = null;
			}
			text.setText(""); //$NON-NLS-1$
			setTextEditable(false);
		}
	}

	
	@Override
	protected void setTo_Nop() {
		// Creates a to-field expression and commits it at once.
		currentev = TestedVariableAccess.createEvExpToField();
		setTo_Nop((EVExpToField)currentev, null);
		fireApplyEditorValue();
	}

	
	@Override
	protected void setTo_Nop(String fieldid) {
		// Same as setTo_Nop() but for one field identified by fieldid.
		currentev = TestedVariableAccess.createEvExpOneField(fieldid);
		setTo_Nop((EVExpToField)currentev, null);
		fireApplyEditorValue();
	}

	protected void setTo_Nop(EVExpToField value, EVExpToField bexp) 
	{
		// A null expression is ignored and the cell is left unchanged.
		if (value == null) return;
		
		// The cell becomes read-only here, so the native text listener is removed.
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
			textcelllistener = null;
		}
		// Label priority: if bexp sits in a multi owned by a tested variable, the multi name for
		// its index is used (a third child gives index 2); any other bexp gets the to-field label;
		// without bexp the same test runs on value, falling back to the variable's expected-value
		// name; a null or empty result becomes the to-field label.
		String txt = MSG.Default_Label_Nop;
		if (bexp != null) {
			if (bexp.eContainer() instanceof EVExpMulti && bexp.eContainer().eContainer() instanceof TestedVariable) {
				txt = TestedVariableUtil.computeMultiEVName(
						(TestedVariable) bexp.eContainer().eContainer(), 
						((EVExpMulti)bexp.eContainer()).getChildren().indexOf(bexp));
			} else {
				txt = MSG.EVCellEditor_Label_ToField;
			}
		} else {
			if (value.eContainer() instanceof EVExpMulti && value.eContainer().eContainer() instanceof TestedVariable) {
				txt = TestedVariableUtil.computeMultiEVName(
						(TestedVariable) value.eContainer().eContainer(), 
						((EVExpMulti)value.eContainer()).getChildren().indexOf(value));
			} else {
				txt = TestedVariableUtil.computeEVName(getTestedVariable());
			}
		}
		if (txt == null || txt.equals("")) txt = MSG.EVCellEditor_Label_ToField; //$NON-NLS-1$
		text.setText(txt);
		setTextEditable(false);
		if (ledit != null) {
			ledit.clearFireListener();
			ledit.clearSelectionListener();
            // The nop editor gets the same label as the cell so both show the same text.
            ExtEVNopEditor loc_editor = getExtendedNopEditor(value);
            loc_editor.setLabel(txt);
			ledit.setLineEdit(loc_editor);
		}
		getContentProposalAdapter().setEnabled(false);
	}

	/**
	 * Creates the nop editor on first use, which needs ledit set, then binds it to exp on every
	 * call.
	 */
	ExtEVNopEditor getExtendedNopEditor(EVExpToField exp) 
	{
		if (extendednopeditor == null) {
			extendednopeditor = new ExtEVNopEditor(model);
			extendednopeditor.createContents(ledit.getStackParent());
		}
		extendednopeditor.setEV(exp);
		return extendednopeditor;
	}

	
	
	protected void setTo_Null(boolean is_not)
	{
		// A fresh null-check expression; isNot is set only for not null and left at the model
		// default otherwise.
		currentev = TestedVariableAccess.createEvExpNull();
		if (is_not) ((EVExpNull)currentev).setIsNot(Boolean.TRUE);
		setTo_Null((EVExpNull)currentev);
	}
	
	protected void setTo_Null(EVExpNull value) 
	{
		// Italic face of the cell font's first font data marks a symbolic, read-only value;
		// setTo_Native restores the normal editor font.
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		// The label is computed from the expression so null and not null read differently.
		text.setText(TestedVariableUtil.computeEVName(value));
		setTextEditable(false);
		if (ledit != null) {
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedNullEditor(value));
		}
		getContentProposalAdapter().setEnabled(false);
	}


	ExtEVNullEditor getExtendedNullEditor(EVExpNull exp) 
	{
		if (extendednulleditor == null) {
			extendednulleditor = new ExtEVNullEditor(model);
			extendednulleditor.createContents(ledit.getStackParent());
		}
		extendednulleditor.setEV(exp);
		return extendednulleditor;
	}

	
	protected void setTo_NoCheck() 
	{
		// Replaces the current value with a new no-check expression and shows it.
		currentev = TestedVariableAccess.createEvExpNoCheck();
		setTo_NoCheck((EVExpNoCheck)currentev);
	}


	/**
	 * Shows the no-check label in italics, makes the cell read-only and puts the no-check editor
	 * in ledit.
	 */
	protected void setTo_NoCheck(EVExpNoCheck value) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(MSG.EVCellEditor_Label_NO_CHECK);
		setTextEditable(false);
		if (ledit != null) {
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedNoCheckEditor(value));
		}
		getContentProposalAdapter().setEnabled(false);
	}

	/**
	 * Created once on ledit's stack parent and then rebound to exp on each call.
	 */
	ExtEVNoCheckEditor getExtendedNoCheckEditor(EVExpNoCheck exp) 
	{
		if (extendednocheckeditor == null) {
			extendednocheckeditor = new ExtEVNoCheckEditor(model);
			extendednocheckeditor.createContents(ledit.getStackParent());
		}
		extendednocheckeditor.setEV(exp);
		return extendednocheckeditor;
	}

	
	protected void setTo_InitExp() 
	{
		// Replaces the current value with a new same-as-init expression and shows it.
		currentev = TestedVariableAccess.createEvExpInitExp();
		setTo_InitExp((EVExpInitExp)currentev);
	}

	
	/**
	 * Shows the same-as-init label in italics, read-only, with its extended editor.
	 */
	protected void setTo_InitExp(EVExpInitExp value) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(MSG.EVCellEditor_Label_SAME_AS);
		setTextEditable(false);
		if (ledit != null) {
			ledit.clearFireListener();
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedInitExpEditor(value));
		}
		getContentProposalAdapter().setEnabled(false);
	}

	ExtEVInitExpEditor getExtendedInitExpEditor(EVExpInitExp exp) 
	{
		if (extendedinitexpeditor == null) {
			extendedinitexpeditor = new ExtEVInitExpEditor(model);
			extendedinitexpeditor.createContents(ledit.getStackParent());
		}
		extendedinitexpeditor.setEV(exp);
		return extendedinitexpeditor;
	}

	
	protected void setTo_Native() 
	{
		// The starting expression is the default value for the variable's type in the project, so
		// a tested variable must be set.
		ICProject prj = (ICProject) getEditorBlock().getAdapter(ICProject.class);
		String exp = TypeAccess.getDefaultValueForType(TypeAccess.getTypeFromSymbol(getTestedVariable().getType()), prj);
		currentev = TestedVariableAccess.createEvExpNative(exp);
		setTo_Native((EVExpNative)currentev);
	}

	/**
	 * Detaches the cell listener while setting text so a change coming from the native editor is
	 * not copied straight back into it, which would loop between the two listeners.
	 */
	void setText(String txt)
	{
		if (textcelllistener != null) {
			text.removeModifyListener(textcelllistener);
		}
		text.setText(txt);
		if (textcelllistener != null) {
			text.addModifyListener(textcelllistener);
		}
	}
	
	/**
	 * When already native, only the operator changes; the cell text is saved and restored because
	 * setTo_Native(EVExpNative) rewrites it from the stored expression, so unsaved typing
	 * survives. Otherwise a type default value is used with the chosen operator.
	 */
	protected void setTo_Native(int type) 
	{
		if (currentev instanceof EVExpNative) {
			String oldexp = text.getText();
			currentev = TestedVariableAccess.createEvExpNative(((EVExpNative)currentev).getNativeExpression(), type); 
			setTo_Native((EVExpNative)currentev);
			text.setText(oldexp);
		} else {
			ICProject prj = (ICProject) getEditorBlock().getAdapter(ICProject.class);
			String exp = TypeAccess.getDefaultValueForType(TypeAccess.getTypeFromSymbol(getTestedVariable().getType()), prj);
			currentev = TestedVariableAccess.createEvExpNative(exp, type);
			setTo_Native((EVExpNative)currentev);
		}
	}

    protected void setTo_Native(EVExpNative exp) 
    {
        // Restores the editor's normal font after any italic mode.
        text.setFont(editor.getFont());
        
        // If editing began with a typed character, that character replaces the content: typing '7'
        // shows "7" and stores "7" as the expression, and the character is then reset so it
        // applies only once.
        if (_lastTypedCharacter != '\0') {
            setText(new Character(_lastTypedCharacter).toString());
        } else {
        	text.setText(exp.getNativeExpression());
        }
        setTextEditable(true);
        text.setFocus();
        if (ledit != null) {
            ledit.clearSelectionListener();
            if (_lastTypedCharacter != '\0') {
                exp.setNativeExpression(new Character(_lastTypedCharacter).toString());
                _lastTypedCharacter = '\0';
            }
            ledit.setLineEdit(getExtendedNativeEditor(exp));
            // Routes apply and cancel from the extended editor back to this cell editor.
            ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() 
				{
		            EVCellEditor.this.fireApplyEditorValue();
			    }
				public void fireCancel() 
			    {
		            EVCellEditor.this.fireCancelEditor();				
			    }
			});
        }
        if (textcelllistener != null) {
        	text.removeModifyListener(textcelllistener);
        }
        // Only one cell listener is installed at a time; it copies each text change into the
        // native extended editor.
        textcelllistener = new ModifyListener() {
        	public void modifyText(ModifyEvent event)
        	{
        		if (extendednativeeditor != null) {
        			extendednativeeditor.setNativeExpression(text.getText());
        		}
        	}
        };
        text.addModifyListener(textcelllistener);
        // Content proposals are active only in native mode.
        getContentProposalAdapter().setEnabled(true);
    }


    /**
     * Creates the native editor on first use, then on every call replaces its key listener and
     * re-attaches the shared modify listener, which doGetValue and fireCancelEditor detach.
     */
    ExtEVNativeEditor getExtendedNativeEditor(EVExpNative exp) 
    {
	    if (extendednativeeditor == null) 
	    {
		    extendednativeeditor = new ExtEVNativeEditor(model);
		    extendednativeeditor.createContents(ledit.getStackParent());
	    }
	    extendednativeeditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
	    extendednativeeditor.setEV(exp);
	    if (textextlistener == null) {
	    	textextlistener = new ExtEVNativeEditor.EVNativeModifyListener() {
				public void modifyText(ModifyEvent event) {
					if (extendednativeeditor != null) {
						setText(extendednativeeditor.getNativeExpression());
					}
				}
				// An operator change in the extended editor rebuilds the expression through
				// setTo_Native(int) and reports the change without committing.
				public void modifyType(int type) {
					setTo_Native(type);
			        fireEditorValueChanged(true, true);
				}
			};
	    }
	    extendednativeeditor.setModifyListener(textextlistener);
	    return extendednativeeditor;
    }

    /**
     * Same lifecycle as the native editor; only operator type changes from the datapool editor
     * rebuild the expression.
     */
    ExtEVDatapoolEditor getExtendedDatapoolEditor(EVExpDatapool exp) 
    {
	    if (extendedcsveditor == null) 
	    {
		    extendedcsveditor = new ExtEVDatapoolEditor(model);
		    extendedcsveditor.createContents(ledit.getStackParent());
	    }
	    extendedcsveditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
	    extendedcsveditor.setEV(exp);
	    if (datapoollistener == null) {
	    	datapoollistener = new ExtEVDatapoolEditor.EVDatapoolModifyListener() {
				public void modifyText(ModifyEvent event) {
				}
				public void modifyType(int type) {
					setTo_DATAPOOL(type);
			        fireEditorValueChanged(true, true);
				}
			};
	    }
	    extendedcsveditor.setModifyListener(datapoollistener);
	    return extendedcsveditor;
    }

    
    /**
     * The datapool range editor gets key handling but no modify listener.
     */
    ExtEVDatapoolRangeEditor getExtendedDatapoolRangeEditor(EVExpDatapoolRange exp) 
    {
	    if (extendeddatarangeeditor == null) 
	    {
	    	extendeddatarangeeditor = new ExtEVDatapoolRangeEditor(model);
	    	extendeddatarangeeditor.createContents(ledit.getStackParent());
	    }
	    extendeddatarangeeditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
	    extendeddatarangeeditor.setEV(exp);
	    return extendeddatarangeeditor;
    }

    
	protected void setTo_Range() 
	{
		// Starts from a new range expression and then moves focus into the range editor.
		currentev = TestedVariableAccess.createEvExpRange();
		setTo_Range((EVExpRange)currentev);
		doSetFocus();
	}

	
	/**
	 * The cell shows only a read-only range label; the bounds are edited in the extended range
	 * editor.
	 */
	protected void setTo_Range(EVExpRange exp) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(MSG.EVCellEditor_Label_RANGE);
		setTextEditable(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedRangeEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() 
				{
		            EVCellEditor.this.fireApplyEditorValue();
			    }
				public void fireCancel() 
			    {
		            EVCellEditor.this.fireCancelEditor();				
			    }
			});
		}
		getContentProposalAdapter().setEnabled(false);
	}

	ExtEVRangeEditor getExtendedRangeEditor(EVExpRange exp) 
	{
		if (extendedrangeeditor == null) 
		{
			extendedrangeeditor = new ExtEVRangeEditor(model);
			extendedrangeeditor.createContents(ledit.getStackParent());
		}
		extendedrangeeditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
		extendedrangeeditor.setEV(exp);
		return extendedrangeeditor;
	}

	
	
	protected void setTo_MultiExp() 
	{
		// If the variable is initialised by synchronisation, the expected value becomes a sync on
		// the same source; otherwise a multi expression is built from the variable. Neither opens
		// the dialog, since showext is false.
		ICProject prj = (ICProject) model.getAdapter(ICProject.class);
		
		if (getTestedVariable().getInitValue() instanceof InitExpSync) 
		{
			Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
			currentev = TestedVariableAccess.createEvExpSync (
					((InitExpSync)getTestedVariable().getInitValue()).getSynchroWith(), 
					type, prj, getEditorBlock().getProgressMonitor());
			setTo_SyncExp((EVExpSync)currentev, false);
		} else {
			currentev = TestedVariableAccess.createEvExpMulti(getTestedVariable(), prj, getEditorBlock().getProgressMonitor());
			setTo_MultiExp((EVExpMulti)currentev, false);
		}
		doSetFocus();
	}

	
	/**
	 * The label is bound to the child count, e.g. four children give the foreach label with 4, and
	 * the cell is both read-only and disabled.
	 */
	protected void setTo_MultiExp(EVExpMulti exp, boolean showext) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(NLS.bind(MSG.TVUtils_EVName_Foreach, new Integer(exp.getChildren().size())));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedMultiEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() 
				{
		            EVCellEditor.this.fireApplyEditorValue();
			    }
				public void fireCancel() 
			    {
		            EVCellEditor.this.fireCancelEditor();				
			    }
			});
			// Only when showext is set, selecting the extended editor commits the value and opens
			// the multi editor dialog on the stored expected value; hasfocus stays true while the
			// dialog is open.
			if (showext) {
				ledit.setSelectionListener(new ExtendedLineEditor.FocusSelectionListener() {
					boolean hasfocus = false;
					public boolean hasFocus() {
						return hasfocus;
					}
					public void widgetDefaultSelected(SelectionEvent e) {
					}
					public void widgetSelected(SelectionEvent e)
					{
						hasfocus = true;
						TestedVariable tvar = getTestedVariable();
                        TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(editor.getShell(), (CheckEBlock) model);
                        fireApplyEditorValue();
                        dlg.setInput((EVExpMulti)tvar.getExpectedValue());
                        dlg.open();
						hasfocus = false;
					}
				});
			}
		}
		getContentProposalAdapter().setEnabled(false);
	}
	
	/**
	 * Collects variables of the block initialised from a datapool; none gives null, one is used
	 * directly, several open a selection dialog, and a cancelled dialog gives null.
	 */
	private TestedVariable getSyncInitDatapoolVariable()
	{
		if (! (model instanceof CheckEBlock)) return null;
		EList<TestedVariable> elist = ((CheckEBlock)model).getModel().getVariables();
		List<TestedVariable> list = new ArrayList<TestedVariable>();
		for (TestedVariable tv: elist)
			TestedVariableUtil.getInitDatapool(list, tv);
		if (list.isEmpty()) return null;
		ICProject project = (ICProject) model.getAdapter(ICProject.class);
		TestedVariable var = null;
		if (list.size() == 1) {
			var = list.get(0);
		} else {
			TestedVariableSelectionDialog dlg = new TestedVariableSelectionDialog(
					list, project, editor.getShell());
			blockFocusOut = true;
			if (dlg.open() == Window.OK) {
				blockFocusOut = false;
				var = dlg.getVariable();
			}
		}
		return var;
	}

	protected void setTo_DatapoolRange() 
	{
		// Nothing changes when no datapool-initialised variable is chosen, but focus is still
		// moved.
		TestedVariable var = getSyncInitDatapoolVariable();
		
		if (var != null && var.getInitValue() instanceof InitExpDatapool) {
			currentev = TestedVariableAccess.createEVExpDatapoolRange ((InitExpDatapool) var.getInitValue());
			setTo_DATAPOOL_Range((EVExpDatapoolRange)currentev,
					((EVExpDatapoolRange)currentev).getColumn(),
					((EVExpDatapoolRange)currentev).getColumnMax());
		}
		doSetFocus();
	}


	protected void setTo_DatapoolComparison() 
	{
		// Builds a datapool comparison against the chosen variable's datapool initialisation and
		// shows it.
		TestedVariable var = getSyncInitDatapoolVariable();
		
		if (var != null && var.getInitValue() instanceof InitExpDatapool) {
			currentev = TestedVariableAccess.createEVExpDatapool ((InitExpDatapool) var.getInitValue());
			setTo_DATAPOOL((EVExpDatapool)currentev,
					((EVExpDatapool)currentev).getColumn());
		}
		doSetFocus();
	}


	/**
	 * Only acts on a datapool comparison: keeps its sync source and rebuilds it with the new
	 * comparison type.
	 */
	protected void setTo_DATAPOOL(int type) 
	{
		if (currentev instanceof EVExpDatapool) {
			currentev = TestedVariableAccess.createEVExpDatapool (
					((EVExpDatapool)currentev).getSyncWith(), type); 
			setTo_DATAPOOL((EVExpDatapool)currentev,
					((EVExpDatapool)currentev).getColumn());
		}
	}


	
	/**
	 * Shows the computed datapool-range name in italics, disables the cell and puts the datapool
	 * range editor in ledit.
	 */
	void setTo_DATAPOOL_Range(EVExpDatapoolRange exp, String columnMin, String columnMax) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(TestedVariableUtil.computeEVName(exp));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedDatapoolRangeEditor(exp));
		}
		getContentProposalAdapter().setEnabled(false);
	}

	
	/**
	 * Same display as the range form, using the datapool comparison editor.
	 */
	void setTo_DATAPOOL(EVExpDatapool exp, String column) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		text.setText(TestedVariableUtil.computeEVName(exp));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedDatapoolEditor(exp));
		}
		getContentProposalAdapter().setEnabled(false);
	}

	
	/**
	 * Serves both multi and sync values; created once, then its key listener and expression are
	 * replaced on each call.
	 */
	ExtEVMultiEditor getExtendedMultiEditor(EVExpMulti exp) 
	{
		if (extendedmultieditor == null) 
		{
			extendedmultieditor = new ExtEVMultiEditor(model);
			extendedmultieditor.createContents(ledit.getStackParent());
		}
		extendedmultieditor.setKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				extendedEditorKeyListener(e);
			}
		});
		extendedmultieditor.setEV(exp);
		return extendedmultieditor;
	}
	

	protected void setTo_SyncExp() 
	{
		// Candidates are the other variables of the block with a foreach initialisation; one is
		// used directly, several open a selection dialog, and none or a cancelled dialog leaves
		// the value unchanged.
		if (! (model instanceof CheckEBlock)) return;
		EList<TestedVariable> elist = ((CheckEBlock)model).getModel().getVariables();
		TestedVariable current = getTestedVariable();
		List<TestedVariable> list = new ArrayList<TestedVariable>();
		for (TestedVariable tv: elist) {
			if (tv == current) continue;
			TestedVariableUtil.getForeach(list, tv);
		}
		if (list.isEmpty()) return;
		ICProject project = (ICProject) model.getAdapter(ICProject.class);
		TestedVariable var = null;
		if (list.size() == 1) {
			var = list.get(0);
		} else {
			TestedVariableSelectionDialog dlg = new TestedVariableSelectionDialog(
					list, project, editor.getShell());
			blockFocusOut = true;
			if (dlg.open() == Window.OK) {
				blockFocusOut = false;
				var = dlg.getVariable();
			}
		}
		
		if (var != null && var.getInitValue() instanceof InitExpForeach) {
			// The type comes from the variable being edited, not from the sync source.
			Type type = TypeAccess.getTypeFromSymbol(getTestedVariable().getType());
			currentev = TestedVariableAccess.createEvExpSync ((InitExpForeach) var.getInitValue(), 
					type, project, getEditorBlock().getProgressMonitor());
			setTo_SyncExp((EVExpSync)currentev, false);
		}
		doSetFocus();
	}

	
	protected void setTo_SyncExp(EVExpSync exp, boolean showext) 
	{
		Font defaultfont = text.getFont();
		FontRegistry fr = JFaceResources.getFontRegistry();
		Font newfont = fr.getItalic(defaultfont.getFontData()[0].getName());
		text.setFont(newfont);
		// The label names the tested variable that owns the sync source; the name is left empty if
		// that owner is not a tested variable.
		EObject eobj = exp.getSyncWith().eContainer();
		String name = ""; //$NON-NLS-1$
		if (eobj instanceof TestedVariable) {
			name = ((TestedVariable)eobj).getName();
		}
		text.setText(NLS.bind(MSG.InitCellEditor_Label_Sync, name));
		text.setEditable(false);
		text.setEnabled(false);
		if (ledit != null) {
			ledit.clearSelectionListener();
			ledit.setLineEdit(getExtendedMultiEditor(exp));
			ledit.setFireListener(new ExtendedLineEditor.FireListener() {
				public void fireApply() 
				{
		            EVCellEditor.this.fireApplyEditorValue();
			    }
				public void fireCancel() 
			    {
		            EVCellEditor.this.fireCancelEditor();				
			    }
			});
			// As in multi mode, with showext set, selecting the extended editor commits and opens
			// the multi editor dialog.
			if (showext) {
				ledit.setSelectionListener(new ExtendedLineEditor.FocusSelectionListener() {
					boolean hasfocus = false;
					public boolean hasFocus() {
						return hasfocus;
					}
					public void widgetDefaultSelected(SelectionEvent e) {
					}
					public void widgetSelected(SelectionEvent e)
					{
						hasfocus = true;
						TestedVariable tvar = getTestedVariable();
                        TestedVariableMultiEditorDialog dlg = new TestedVariableMultiEditorDialog(editor.getShell(), (CheckEBlock) model);
                        fireApplyEditorValue();
                        dlg.setInput((EVExpMulti)tvar.getExpectedValue());
                        dlg.open();
						hasfocus = false;
					}
				});
			}
		}
		getContentProposalAdapter().setEnabled(false);
	}
	
	
	/**
	 * Enter applies, Escape cancels, arrow down moves focus back into the extended
	 * editor.
	 */
	void extendedEditorKeyListener(KeyEvent e) {
		if (e.character == '\r') fireApplyEditorValue();
		if (e.character == SWT.ESC) fireCancelEditor();
		if (e.keyCode == SWT.ARROW_DOWN) doSetFocus();
	}


}
