/*
 * Provides an undoable paste that makes one clipboard TestedVariable the return value of the
 * selected CallsDefinition. canPaste allows it only when the clipboard holds exactly one
 * TestedVariable and the selected definition has no return value yet and a non-void return type.
 * run first snapshots the definition's return value, its types and its editor.return_placeholders
 * entry. It then executes a GEF command that installs a copy of the variable, and whose undo puts
 * the snapshot back. The command and the editor's content provider share the return_placeholders
 * map, which is how the new return row is found for selection.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

/**
 * Paste Clipboard Action. Pastes a single {@link TestedVariable} as the return
 * value of the selected {@link CallsDefinition}.
 */
class PasteAsReturnAction extends Action {
	public final static String ID = "com.ibm.rational.tesrt.ui.stub.PasteAsReturnAction"; //$NON-NLS-1$ (no translation)
	
	private CallsDefinitionEBlock editor;

	PasteAsReturnAction(CallsDefinitionEBlock _editor) {
		editor = _editor;
		
		setId(ID);
		setActionDefinitionId(ID);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_PASTE")); //$NON-NLS-1$
		setText(MSG.PARA_ACTION_LABEL);
		setEnabled(false);
	}

	/**
	 * Works the same way as the clipboard read in the parameter paste: a new Clipboard is disposed
	 * on both paths, and missing data gives an empty list.
	 */
	protected List<EObject> getClipboardContents() {
		Display display = editor.getTestedVariableViewer().getControl().getDisplay();
		Clipboard clipboard = new Clipboard(display);
		EObjectTransfer trf = EObjectTransfer.getInstance();
		byte[] data = (byte[])clipboard.getContents(trf);
		if (data == null) {
			clipboard.dispose();
			return Collections.emptyList();
		}
		List<EObject> objs = EObjectTransfer.decode(data);
		clipboard.dispose();
		return objs;
	}
	
	private boolean isOneTestedVariable(List<EObject> objs) {
		// Requires exactly one element, and it must be a TestedVariable; two variables, or a
		// single ParameterCall, are rejected.
		if (objs!=null && objs.size()==1 && objs.get(0) instanceof TestedVariable)
			return true;
		return false;
	}
	
	private CallsDefinition getSelectedCallsDefinition() {
		TreeViewer viewer = editor.getTestedVariableViewer();
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) viewer.getSelection();
			// A selected ParameterCall stands for its containing definition, and a multi-selection
			// gives null.
			if (ss.size() == 1) {
				Object obj = ss.getFirstElement();
				if (obj instanceof CallsDefinition)
					return (CallsDefinition) obj;
				else if (obj instanceof ParameterCall)
					return (CallsDefinition) ((ParameterCall) obj).eContainer();
			}
		}
		return null;
	}

	public boolean canPaste() {
		List<EObject> objs = getClipboardContents();
		if (!isOneTestedVariable(objs))
			return false;
		CallsDefinition cdef = getSelectedCallsDefinition();
		if (cdef != null && cdef.getReturnValue() == null) {
			// The override type takes precedence over the declared return type. For example, a
			// void override on a function declared int blocks the paste, while no override and an
			// int return type allow it. A definition that already has a return value is always
			// refused.
			Symbol st = cdef.getReturnOverrideType();
			if (st == null)
				st = cdef.getReturnType();
			if (st != null && !TypeAccess.isTypeVoid(st))
				return true;
		}
		return false;
	}

	@Override
	public void run() {
		List<EObject> objs = getClipboardContents();
		// run assumes canPaste held, so the list holds one TestedVariable and the selection
		// resolves to a definition.
		final TestedVariable var = (TestedVariable)objs.get(0);
		final CallsDefinition cdef = getSelectedCallsDefinition();
		final StubBehavior model = editor.getModel();
		final ISelection old_selection = editor.getTestedVariableViewer().getSelection();
		// The old return value, types and placeholder are captured before the command runs so that
		// undo can restore them; a redo does not read them again.
		final TestedVariable old_return_value = cdef.getReturnValue();
		final Symbol old_return_type = cdef.getReturnType();
		final Symbol old_return_override_type = cdef.getReturnOverrideType();
		final ReturnPlaceHolder old_rph = editor.return_placeholders.get(cdef);
		
		Command cmd = new Command(getText()) {
			// Symbols registered by the latest execute, kept so that undo can take them back out
			// of the symbol list.
			Symbol new_t, new_ot;
			ReturnPlaceHolder new_rph;
			@Override
			public void execute() {
				editor.revealEditor(model);
				// Copy the tested variable:
				TestedVariable cpy = EMFUtil.copyFixingID(var);
				// Set the copy as return value, along with its types:
				cdef.setReturnValue(cpy);
				// The definition's return types are replaced by the copy's types; the earlier
				// types survive only in the snapshot taken in run.
				cdef.setReturnType(cpy.getType());
				cdef.setReturnOverrideType(cpy.getOverrideType());
				// Add the types based on the ones from the copy, not those from the original object:
				SymbolListResource slr = (SymbolListResource) editor.getAdapter(SymbolListResource.class);
				if (cpy.getType() != null) {
					new_t = cpy.getType();
					ModelAccess.addSymbol(slr, new_t);
				}
				else
					new_t = null;
				if (cpy.getOverrideType() != null) {
					new_ot = cpy.getOverrideType();
					ModelAccess.addSymbol(slr, new_ot);
				}
				else
					new_ot = null;
				// Retrieve the newly created place holder (create it by force if necessary)
				TreeViewer viewer = editor.getTestedVariableViewer();
				// Refreshing alone may not build the return row's placeholder, so getChildren is
				// called on the content provider to fill editor.return_placeholders for this
				// definition before the lookup that follows.
				viewer.refresh(cdef);
				ITreeContentProvider cp = (ITreeContentProvider) viewer.getContentProvider();
				cp.getChildren(cdef);
				new_rph = editor.return_placeholders.get(cdef);
				// Refresh:
				viewer.setSelection(new StructuredSelection(new_rph), true);
				viewer.getControl().setFocus();
				editor.doValidate();
			}

			@Override
			public void undo() {
				editor.revealEditor(model);
				SymbolListResource slr = (SymbolListResource) editor.getAdapter(SymbolListResource.class);
				if (new_t != null)
					slr.getSymbols().remove(new_t);
				if (new_ot != null)
					slr.getSymbols().remove(new_ot);
				cdef.setReturnValue(old_return_value);
				cdef.setReturnType(old_return_type);
				cdef.setReturnOverrideType(old_return_override_type);
				// The snapshot entry is put back even when it was null, so a lookup for cdef gives
				// the same placeholder as before the paste, null included.
				editor.return_placeholders.remove(cdef);
				editor.return_placeholders.put(cdef, old_rph);
				TreeViewer viewer = editor.getTestedVariableViewer();
				viewer.refresh(cdef);
				viewer.setSelection(old_selection, true);
				viewer.getControl().setFocus();
				editor.doValidate();
			}
		};
		CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
}
