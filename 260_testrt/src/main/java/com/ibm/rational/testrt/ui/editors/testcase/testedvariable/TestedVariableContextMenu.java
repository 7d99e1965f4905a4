/*
 * Builds the right-click menu for a tree of tested variables: move, delete and cut/copy/paste
 * items taken from the editor's actions, plus array-specific items to add, insert or convert
 * ranges and the "others" entry. Each array item carries one of the action ids below, and doAction
 * routes it to doAddArrayInit or to one of the two conversion methods. Adding and inserting go
 * through AddArrayComponentCommand and the editor's CommandStack when one exists. Conversions edit
 * the model directly, then refresh the viewer, reselect the new node, call the subclass's
 * doValidate and fire a model change, in that order.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.ui.utils.AbstractStructuredViewerContextMenu;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.editors.IActionProvider;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.AddArrayComponentCommand;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

@SuppressWarnings("restriction")
public abstract class TestedVariableContextMenu extends AbstractStructuredViewerContextMenu {
	
	
	/**
	 * Action ids given to createItem and matched in doAction; ADD targets the selected variable
	 * itself, INSERT targets the parent of the selection, CONV swaps a range and the others entry.
	 */
	public static final String	A_ATV_ADD_OTHERS = "atvAddOthers";
	public static final String	A_ATV_ADD_RANGE = "atvAddRange";
	
	public static final String	A_ATV_INSERT_OTHERS = "atvInsertOthers";
	public static final String	A_ATV_INSERT_RANGE = "atvInsertRange";
	
	public static final String	A_ATV_CONV_TO_OTHERS = "atvConv2Others";
	public static final String	A_ATV_CONV_TO_RANGE = "atvConv2Range";
	
	/**
	 * Called by both conversion methods after the viewer has been refreshed and the new node
	 * selected.
	 */
	protected abstract void		doValidate();
	
	public TestedVariableContextMenu(IEditorBlock parent, TreeViewer tv, boolean _defvalues) {
		super(parent, tv);
	}
	
	@Override
	protected void createMoveGroup(Object[] select) {
		IActionProvider ap = (IActionProvider) getEditorBlock().getAdapter(IActionProvider.class);
		if (ap != null) {
			IAction up = ap.getAction("tesrtui.moveUpAction");
			IAction dn = ap.getAction("testrtui.moveDnAction");
			
			// Both move items appear as soon as either is enabled, so they are shown as a pair;
			// neither appears when both are disabled or missing.
			boolean one_enabled = (up != null && up.isEnabled()) || (dn != null && dn.isEnabled());
			
			if (up != null && one_enabled) {
				createItem(up);
			}
			if (dn != null && one_enabled) {
				createItem(dn);
			}
		}	
	}
	
	@Override
	protected void createDeleteGroup(Object[] selected) {		
		IActionBars bars = (IActionBars) getEditorBlock().getAdapter(IActionBars.class);
		if (bars != null) {
			IAction action = bars.getGlobalActionHandler(ActionFactory.DELETE.getId());
			// Delete is only added when enabled, whereas cut, copy and paste below are added
			// whatever their state.
			if (action != null && action.isEnabled()) {
				createItem(action);
			}
		}
	}
	
	
	@Override
	protected void createEditGroup(Object[] selected) {
		super.createEditGroup(selected);
		
		IActionBars bars = (IActionBars) getEditor().getAdapter(IActionBars.class);
		if (bars != null) {
			IAction action = bars.getGlobalActionHandler(ActionFactory.CUT.getId());
			if (action != null) {
				createItem(action);
			}
			
			action = bars.getGlobalActionHandler(ActionFactory.COPY.getId());
			if (action != null) {
				createItem(action);
			}
			
			action = bars.getGlobalActionHandler(ActionFactory.PASTE.getId());
			if (action != null) {
				createItem(action);
			}
		}
	}
	
	@Override
	protected void createAddGroup(Object[] selected) {
		// Add and convert items need exactly one selected element; the insert items further down
		// are considered for any selection.
		if (selected != null && selected.length == 1) {
			Object obj = selected[0];
			if (obj instanceof TestedRange) { // Range --> out of range
				TestedVariable tv = (TestedVariable) ((TestedRange)obj).eContainer();
				// Conversion to others is offered only when the owning variable is not a pointer
				// and its others slot is still empty.
				if (tv.getNature() != VarType.POINTER && tv.getArrayOthers() == null) {//Do not display it for pointer
					String msg = NLS.bind(MSG.TVContMenu_Label_ToOthers, "others");
					createItem(msg, A_ATV_CONV_TO_OTHERS, null, true);
				}
				// The range's variable is then checked like a directly selected one, so a range
				// can also get add or convert items for the value it holds.
				obj = ((TestedRange)obj).getVariable(); // continue with the range's variable
			}
			if (obj instanceof TestedVariable) {
				TestedVariable tv = (TestedVariable) obj;
				VarType vt = tv.getNature();
				if (vt == VarType.ARRAY || vt == VarType.POINTER) {
					if (vt == VarType.ARRAY && tv.getArrayOthers() == null) {
						// Others is only offered when the array size is known and greater than
						// zero.
						if (tv.getArraySize() != null && tv.getArraySize().intValue() > 0) {
							String msg = NLS.bind(MSG.TVContMenu_Label_AddOthers, "others");
							createItem(msg, A_ATV_ADD_OTHERS, null, true);
						}
					}
					// Pointers get a different label but the same action id, so both cases reach
					// doAddArrayInit with others set to false.
					if(vt == VarType.POINTER){
						createItem(MSG.TVContMenu_Label_AllocRanges, A_ATV_ADD_RANGE, null, true);
					}else{
						createItem(MSG.TVContMenu_Label_AddRanges, A_ATV_ADD_RANGE, null, true);
					}	
				}
				else {
					// A plain variable held directly by an array or pointer variable can become a
					// range; doConvertToRange treats it as that parent's others entry.
					EObject parent = ((EObject)obj).eContainer();
					if (parent instanceof TestedVariable) {
						vt = ((TestedVariable)parent).getNature();
						if (vt == VarType.ARRAY || vt == VarType.POINTER) {
							createItem(MSG.TVContMenu_Label_ToRanges, A_ATV_CONV_TO_RANGE, null, true);
						}
					}
				}
			}
		}
		
		//now if the selection -or- its parent is an array, can insert range or others
		EObject parent = ObjectUtil.getParent(selected);
		// Insert items depend on the parent of the selection, not on the selection itself.
		if (parent instanceof TestedVariable) {
			TestedVariable tvp = (TestedVariable) parent;
			if (tvp.getNature() == VarType.ARRAY || tvp.getNature() == VarType.POINTER) {
				if (tvp.getNature() != VarType.POINTER && tvp.getArrayOthers() == null) {
					if (tvp.getArraySize() != null && tvp.getArraySize().intValue() > 0) {
						String msg = NLS.bind(MSG.TVContMenu_Label_InsertOthers, "others");
						createItem(msg, A_ATV_INSERT_OTHERS, null, true);
					}
				}
				createItem(MSG.TVContMenu_Label_InsertRanges, A_ATV_INSERT_RANGE, null, true);
			}
			
		}
		
	}

	
	/**
	 * Expects selection[0] to be a TestedRange owned by a TestedVariable; the range is dropped and
	 * its variable moves into the others slot, outside the command stack, so this cannot be
	 * undone.
	 */
	protected void doConvertToOthers(Object[] selection) {		
		TestedRange range = (TestedRange) selection[0];
		//----- NO undo -->
		TestedVariable atv = (TestedVariable) range.eContainer();
		atv.getArrayRanges().remove(range);
		atv.setArrayOthers(range.getVariable());
		//----- NO undo <--
	
		Object model = adaptToViewer(atv);
		// The parent subtree is refreshed first so the new others node exists in the tree before
		// it is selected.
		getViewer().refresh(model, true);
		
		getViewer().setSelection(new StructuredSelection(atv.getArrayOthers()));
		doValidate();
		fireModelChanged(atv);
	}
	
	protected void doConvertToRange(Object[] selection) {
		TestedVariable tv = (TestedVariable) selection[0];
		
		//----- NO undo -->
		TestedVariable atv = (TestedVariable) tv.eContainer();
		atv.setArrayOthers(null);
		
		int array_size = atv.getArraySize();
		// The new range covers the whole array: a size of 5 gives the range 0 to 4.
		TestedRange range = TestedVariableAccess.createTestedRange(0, array_size-1);
		range.setVariable(tv);
		atv.getArrayRanges().add(range);
		//----- NO undo <--
		
		Object model = adaptToViewer(atv);
		getViewer().refresh(model, true);
		
		getViewer().setSelection(new StructuredSelection(range));
		doValidate();
		fireModelChanged(atv);
	}
	
	/**
	 * others chooses an others entry over a range; insert adds into the parent of the selection at
	 * a computed index, otherwise into selection[0] with index -1.
	 */
	protected void doAddArrayInit(boolean others, boolean insert, Object[] selection) {
		
		if (getEditorBlock() instanceof ITestedVariableEditorBlock) {
			ITestedVariableEditorBlock context = (ITestedVariableEditorBlock) getEditorBlock();
			
			Object add_into;
			int insert_at;
			
			if (insert) {
				add_into = ObjectUtil.getParent(selection);
				TestedVariable tvp = (TestedVariable)add_into;
				Object last_selected = selection[selection.length-1];
				if (last_selected instanceof TestedRange) {
					// Inserting after a range at index 2 yields index 3; when the last selected
					// item is not a range, the new entry is appended at the end of the range list.
					insert_at = tvp.getArrayRanges().indexOf(last_selected)+1;
				}
				else {
					insert_at = tvp.getArrayRanges().size();
				}
			}
			else {
				add_into = selection[0]; // only one add at a time -ever!
				insert_at = -1;
			}
			
			Command cmd = new AddArrayComponentCommand(
					others, 
					add_into,
					insert_at,
					context);
		
			// With a CommandStack the change can be undone; without one the command just runs
			// once.
			CommandStack cs = (CommandStack) context.getAdapter(CommandStack.class);
			if (cs != null) {
				cs.execute(cmd);
			}
			else {
				cmd.execute();
			}
		}
		else {
			// The command needs an ITestedVariableEditorBlock as its context, so any other editor
			// block is rejected.
			throw new Error("invalid editor to add array component");
		}
	}
	
	
	@Override
	protected void doAction(String actionId, MenuItem item, Object[] selection) {
		// Ids not handled here, such as those of the base menu's items, fall through to the
		// superclass.
		if (A_ATV_ADD_OTHERS.equals(actionId)) {
			doAddArrayInit(true, false, selection);
		}
		else if (A_ATV_ADD_RANGE.equals(actionId)) {
			doAddArrayInit(false, false, selection);
		}
		else if (A_ATV_INSERT_OTHERS.equals(actionId)) {
			doAddArrayInit(true, true, selection);
		}
		else if (A_ATV_INSERT_RANGE.equals(actionId)) {
			doAddArrayInit(false, true, selection);
		}
		
		else if (A_ATV_CONV_TO_RANGE.equals(actionId)) {
			doConvertToRange(selection);
		}
		else if (A_ATV_CONV_TO_OTHERS.equals(actionId)) {
			doConvertToOthers(selection);
		}
		else {
			super.doAction(actionId, item, selection);
		}
	}
}
