/*
 * Pastes EObjects from the clipboard as new parameter calls of the CallsDefinition selected in the
 * editor's tree, as one undoable GEF command. canPaste decodes the clipboard, checks that every
 * object is a TestedVariable or a ParameterCall, and checks that the selection resolves to a
 * single CallsDefinition. run repeats both lookups and builds a command that appends copies to
 * that definition, then executes it on the editor's CommandStack. The action is created disabled,
 * and this class never enables it itself.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

class PasteAsParameterAction extends Action {
	/**
	 * Used both as the action id and as the command definition id, so a key binding for that
	 * command reaches this action.
	 */
	public final static String ID = "com.ibm.rational.tesrt.ui.stub.PasteAsParameterAction"; //$NON-NLS-1$ (no translation)
	
	private CallsDefinitionEBlock editor;

	PasteAsParameterAction(CallsDefinitionEBlock _editor) {
		editor = _editor;
		
		setId(ID);
		setActionDefinitionId(ID);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_PASTE")); //$NON-NLS-1$
		setText(MSG.PAPA_ACTION_NAME);
		setEnabled(false);
	}

	/**
	 * Opens a clipboard on the tree's display and disposes it on both return paths. When the
	 * clipboard holds no data in EObjectTransfer format, it returns an empty list rather than
	 * null.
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
	
	private boolean isAllTestedVariableOrParameterCall(List<EObject> objs) {
		// Starts true only for a non-empty list, so null or empty gives false, and any element of
		// another type then clears it. For example, [TestedVariable, ParameterCall] gives true,
		// while [TestedVariable, CallsDefinition] gives false.
		boolean all_tvs = objs!=null && objs.size()>0;
		if (objs!=null) for(EObject o: objs)
			if (!(o instanceof TestedVariable || o instanceof ParameterCall)) {
				all_tvs = false;
				break;
			}
		return all_tvs;
	}
	
	private CallsDefinition getSelectedCallsDefinition() {
		TreeViewer viewer = editor.getTestedVariableViewer();
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) viewer.getSelection();
			// Only a single selection counts; a selected ParameterCall sends the paste to the
			// definition that contains it.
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
		if (!isAllTestedVariableOrParameterCall(objs))
			return false;
		CallsDefinition cdef = getSelectedCallsDefinition();
		if (cdef != null)
			return true;
		return false;
	}

	@Override
	public void run() {
		// The clipboard objects and the target are read once here, so a redo pastes the same
		// objects into the same definition even if the clipboard or selection has changed since.
		// run expects the conditions that canPaste checks, in particular a non-null target.
		final List<EObject> objs = getClipboardContents();
		final CallsDefinition cdef = getSelectedCallsDefinition();
		final StubBehavior model = editor.getModel();
		final ISelection old_selection = editor.getTestedVariableViewer().getSelection();
		
		Command cmd = new Command(getText()) {
			ArrayList<ParameterCall> created;
			@Override
			public void execute() {
				editor.revealEditor(model);
				// Rebuilt on every execute, and GEF's default redo calls execute, so a redo makes
				// fresh copies and undo removes exactly those from the latest execute.
				created = new ArrayList<ParameterCall>();
				for (EObject o: objs) {
					// Works on a copy with fixed IDs, so the clipboard objects themselves never
					// enter the model. A copied TestedVariable is wrapped in a new IN-mode
					// ParameterCall named and typed after it, with the variable as its expected
					// value.
					EObject ocpy = EMFUtil.copyFixingID(o);
					ParameterCall cpy;
					if (ocpy instanceof ParameterCall)
						cpy = (ParameterCall) ocpy;
					else {
						cpy = StubFactory.eINSTANCE.createParameterCall();
						TestedVariable tv = (TestedVariable) ocpy;
						cpy.setExpectedValue(tv);
						cpy.setName(tv.getName());
						cpy.setMode(CallMode.IN);
						cpy.setType(tv.getType());
					}
					// Add the types based on the ones from the copy, not those from the original object:
					SymbolListResource slr = (SymbolListResource) editor.getAdapter(SymbolListResource.class);
					if (cpy.getType() != null)
						ModelAccess.addSymbol(slr, cpy.getType());
					if (cpy.getOverrideType() != null)
						ModelAccess.addSymbol(slr, cpy.getOverrideType());
					// Add the new parameter call:
					cdef.getParameters().add(cpy);
					created.add(cpy);
				}
				TreeViewer viewer = editor.getTestedVariableViewer();
				viewer.refresh(cdef);
				// Selecting the new calls and focusing the tree shows the result, and doValidate
				// then re-checks the definition with the added parameters.
				viewer.setSelection(new StructuredSelection(created), true);
				viewer.getControl().setFocus();
				editor.doValidate();
			}

			@Override
			public void undo() {
				editor.revealEditor(model);
				for (EObject o: created)
					cdef.getParameters().remove(o);
				TreeViewer viewer = editor.getTestedVariableViewer();
				viewer.refresh(cdef);
				// Restores the selection captured before the paste, since the pasted calls are no
				// longer in the tree.
				viewer.setSelection(old_selection, true);
				viewer.getControl().setFocus();
				editor.doValidate();
			}
		};
		CommandStack cs = (CommandStack)editor.getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
}
