/*
 * Pastes clipboard tested variables as new entries at the end of the editor's top-level variable
 * list, whatever is selected. canPaste needs a list and a non-empty clipboard that holds only
 * variables and ranges. run decodes the clipboard once and builds a GEF Command: execute appends
 * copies, with each range giving the variable it holds, and undo removes them and restores the
 * earlier selection. Both steps recount test-case loops only when a copy contains something
 * countable.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCounter;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

public class PasteAsTopLevelVariableAction extends Action {

	public static final String ID = "tesrtui.pasteAsTLTVAction"; //$NON-NLS-1$
	
	private ITestedVariableEditorBlock editor;
	
	
	public PasteAsTopLevelVariableAction(ITestedVariableEditorBlock _editor) {
		this.editor = _editor;
		setId(ID);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_PASTE")); //$NON-NLS-1$
		setText(MSG.PasteaAsTopLevelVariableAction_Label);
		// The action starts disabled, but isEnabled is overridden to recompute from the clipboard
		// on every query.
		setEnabled(false);
	}
	
	public boolean isEnabled() {
		return canPaste();
	}

	public boolean canPaste() {
		// Without a top-level list there is nowhere to paste, so the action stays disabled.
		if (editor.getTestedVariableList() == null) return false;
		Display display = editor.getTestedVariableViewer().getControl().getDisplay();
		Clipboard clipboard = new Clipboard(display);
		EObjectTransfer trf = EObjectTransfer.getInstance();
		byte[] data = (byte[]) clipboard.getContents(trf);;
		List<EObject> objs = EObjectTransfer.decode(data);
		clipboard.dispose();
		boolean ok = objs.size() > 0;
		// A single object that is neither a TestedVariable nor a TestedRange rejects the whole
		// clipboard.
		for (EObject o : objs) {
			if (o instanceof TestedVariable || o instanceof TestedRange) {
			} else {
				ok = false;
				break;
			}
		}
		return ok;		
	}

	@SuppressWarnings("unchecked")
	public void run() {
		final TreeViewer viewer = editor.getTestedVariableViewer();
		Display display = viewer.getControl().getDisplay();
		Clipboard clipboard = new Clipboard(display);
		EObjectTransfer trf = EObjectTransfer.getInstance();
		byte[] data = (byte[]) clipboard.getContents(trf);;
		clipboard.dispose();
		if (data == null) {
			return;
		}
		// The decoded objects are captured once. Every execute, including a GEF redo, copies them
		// again, so each run inserts fresh copies.
		final List<EObject> objs = EObjectTransfer.decode(data);
		clipboard.dispose();
		final ISelection old_selection = editor.getTestedVariableViewer().getSelection();
		Command cmd = new Command(getText()) {

			// created holds the copies from the latest execute, and undo removes exactly these.
			// have_countable is set in execute and reused by undo.
			ArrayList<TestedVariable> created;
			boolean have_countable;
			
			@Override
			public void execute() {
				created = new ArrayList<TestedVariable>();
				List<TestedVariable> list = editor.getTestedVariableList();
				have_countable = false;
				for (EObject o: objs) {
					TestedVariable v = null;
					if (o instanceof TestedRange) {
						// A range is pasted as its variable only; its bounds are dropped.
						v = ((TestedRange)o).getVariable();
					} else {
						v = (TestedVariable)o;
					}
					TestedVariable cpy = EcoreUtil.copy(v);
					EMFUtil.fixEObjectWithID(cpy);
					list.add(cpy);
					created.add(cpy);
					// Once one copy is found countable, the check is skipped for the remaining
					// copies.
					if (have_countable == false) {
						have_countable = LoopCounter.containsSomethingCountable(cpy);
					}
				}
				editor.revealEditor(created.get(0));
				// refresh(true) also updates labels of existing items; undo uses refresh(false)
				// because it only removes entries.
				viewer.refresh(true);
				viewer.setSelection(new StructuredSelection(created), true);
				viewer.getControl().setFocus();
				editor.doValidate();
				if (have_countable) {
					updateTestCaseLoopCounter();
				}
			}
			
			public void undo() {
				editor.revealEditor(created.get(0));
				List<TestedVariable> list = editor.getTestedVariableList();
				for (EObject o: created) {
					list.remove(o);
				}
				viewer.refresh(false);
				viewer.setSelection(old_selection, true);
				viewer.getControl().setFocus();
				editor.doValidate();
				if (have_countable) {
					updateTestCaseLoopCounter();
				}
			}
			
			// Does nothing when the block is not inside a TestCaseEditor.
			private void updateTestCaseLoopCounter() {
				TestCaseEditor tce = (TestCaseEditor)editor.getAdapter(TestCaseEditor.class);
				if (tce != null) {
					tce.updateTestCaseLoopCounter();
				}
			}

		};
		
		CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
		cs.execute(cmd);
	}
}
