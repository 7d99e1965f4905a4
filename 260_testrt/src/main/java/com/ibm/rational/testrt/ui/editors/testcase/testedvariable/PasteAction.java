/*
 * Pastes tested variables and ranges from the clipboard into a tested-variable editor tree, placed
 * relative to the single selected item. Both canPaste and run read the selection, decode the
 * clipboard and classify the pair with getPasteCode. run stops on PC_NONE; otherwise it wraps the
 * change in a GEF Command that runs on the editor's CommandStack, so it can be undone. The
 * command's pasteTo walks up from the selection until it reaches an array or pointer, a struct,
 * union or class, or the model's top-level list. It records what it inserts in created, so undo
 * can detach those objects and refresh the viewer.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.LoopCounter;
import com.ibm.rational.testrt.ui.actions.AbstractPasteAction;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

public class PasteAction extends AbstractPasteAction {

	private ITestedVariableEditorBlock editor;
	/**
	 * Codes returned by getPasteCode. run only compares the code against PC_NONE; the command
	 * works out the real target again from the selection's nature.
	 */
	private static final int PC_NONE = 0;
	private static final int PC_ARRAY_COMPONENT = 1;
	private static final int PC_STRUCT_FIELD = 2;
	private static final int PC_BROTHER = 3;

	public PasteAction(ITestedVariableEditorBlock _editor) {
		editor = _editor;
	}

	public ITestedVariableEditorBlock getEditor()
	{
		return editor;
	}
	
	public boolean isEnabled() {
		return canPaste();
	}

	/**
	 * Returns the selected TestedVariable, or the variable held by a selected TestedRange. It
	 * returns null when the selection is empty, holds more than one element, or holds another
	 * type, and null disables pasting.
	 */
	private TestedVariable getSelection() {
		ISelection sel = editor.getTestedVariableViewer().getSelection();
		TestedVariable selection = null;
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			Object o = ss.getFirstElement();

			if (ss.size() == 1) {
				if (o instanceof TestedVariable) {
					selection = (TestedVariable) o;
				} else if (o instanceof TestedRange) {
					selection = ((TestedRange) o).getVariable();
				}

			}
		}
		return selection;
	}
	
	/**
	 * Arrays and pointers both take pasted items as indexed components.
	 */
	private boolean isArrayComponent(VarType nature) {
		if ((nature != VarType.ARRAY) && (nature != VarType.POINTER)) {
			return false;
		}
		return true;
	}

	private boolean isStructField(VarType nature) {
		if (nature != VarType.STRUCT && nature != VarType.UNION && nature != VarType.CLASS) {
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order: array or pointer first, then struct, union or class, then siblings.
	 * Each flag starts as objs.size() > 0, so an empty clipboard always gives PC_NONE. Example:
	 * for an ARRAY selection and a clipboard of [TestedRange, TestedVariable], the result is
	 * PC_ARRAY_COMPONENT. A STRUCT selection with the same clipboard gives PC_NONE, because a
	 * range cannot become a field.
	 */
	private int getPasteCode(TestedVariable selection, List<EObject> objs) {
		int code = PC_NONE;
		VarType vt = selection.getNature();
		if (isArrayComponent(vt)) {
			boolean array_component = objs.size() > 0;
			for (EObject o : objs) {
				if (!(o instanceof TestedRange) && !(o instanceof TestedVariable)) {
					array_component = false;
					break;
				}
			}
			if (array_component) {
				code = PC_ARRAY_COMPONENT;
			}
			return code;
		}
		if (isStructField(vt)) {
			boolean fields = objs.size() > 0;
			for (EObject o : objs) {
				if (!(o instanceof TestedVariable)) {
					fields = false;
					break;
				}
			}
			if (fields) {
				code = PC_STRUCT_FIELD;
			}
			return code;
		}
		{
			// For other natures the items go beside the selection. Ranges are accepted only when
			// the selection's direct container is an ARRAY variable, because pasteTo then climbs
			// into that array.
			EObject cont = selection.eContainer();
			boolean tvs = objs.size() > 0;
			for (EObject o : objs) {
				if (o instanceof TestedRange) {
					if (cont instanceof TestedVariable && ((TestedVariable) cont).getNature() == VarType.ARRAY) {
						continue;
					}
					tvs = false;
					break;
				}
				if (o instanceof TestedVariable) {
					continue;
				}
				tvs = false;
				break;
			}
			if (tvs) {
				code = PC_BROTHER;
			}
			return code;
		}
	}

	/**
	 * Opens a new Clipboard on the viewer's display and disposes it on both paths. Missing data
	 * gives an empty list, which getPasteCode turns into PC_NONE.
	 */
	protected List<EObject> getClipboardContents()
	{
		Display display = editor.getTestedVariableViewer().getControl().getDisplay();
		Clipboard clipboard = new Clipboard(display);
		EObjectTransfer trf = EObjectTransfer.getInstance();
		byte[] data = (byte[]) clipboard.getContents(trf);;
		if (data == null) {
			clipboard.dispose();
			return Collections.emptyList();
		}
		List<EObject> objs = EObjectTransfer.decode(data);
		clipboard.dispose();
		return  objs;
	}
	
	/**
	 * isEnabled calls this, so every enablement query reads and decodes the clipboard again.
	 */
	public boolean canPaste() {

		TestedVariable selection = getSelection();
		if (selection == null) 	return false;
		
		List<EObject> objs = getClipboardContents();

		int paste_code = getPasteCode(selection, objs);
		if (paste_code != PC_NONE) {
			return true;
		}
				
		return false;
	}

	public void run() {

		// init command

		TestedVariable selection = getSelection();
		if (selection == null) 	return;

		final TreeViewer viewer = editor.getTestedVariableViewer();

		List<EObject> objs = getClipboardContents();

		int paste_code = getPasteCode(selection, objs);
		if (paste_code == PC_NONE) return;
		
		// run paste command
		
		final ISelection old_selection = viewer.getSelection();
	
		// created holds the objects added by the latest execute, and undo removes exactly those.
		// old_selection is captured before execute so that undo can restore it.
		Command cmd = new Command() {
		
			List<EObject> created;

			// New indices start one past the highest range end; with no ranges, max goes from -1
			// to 0. Copied ranges keep their own bounds. A pasted variable first fills an empty
			// "others" slot; after that, each variable is wrapped in a single-index range.
			// Example: with no others and ranges ending at 3, a clipboard of [v1, v2] makes v1 the
			// others and puts v2 in range [4,4].
			private void pasteAsArrayComponent(TestedVariable parent) {
	
				setLabel(MSG.PasteAction_ArrayComponentLabel);
				
				boolean have_array_others = (parent.getArrayOthers() != null);
				
				int max = -1;
				for (TestedRange rg : parent.getArrayRanges()) {
					max = Math.max(rg.getEnd().intValue(), max);
				}
				max++;
				
				for (EObject o : objs) {
	
					if (o instanceof TestedRange) {
						TestedRange cpy = (TestedRange) EcoreUtil.copy(o);
						EMFUtil.fixEObjectWithID(cpy);
						parent.getArrayRanges().add(cpy);
						created.add(cpy);
					} else if (o instanceof TestedVariable) {
						TestedVariable cpy = (TestedVariable) EcoreUtil.copy(o);
						EMFUtil.fixEObjectWithID(cpy);
						if (have_array_others) {
							TestedRange range = TestedvariableFactory.eINSTANCE.createTestedRange();
							range.setBegin(max);
							range.setEnd(max);
							max++;
							range.setVariable(cpy);
							parent.getArrayRanges().add(range);
							created.add(range);
						} else {
							parent.setArrayOthers(cpy);
							created.add(cpy);
							have_array_others = true;
						}
					}
				}
			}
		
			private void pasteAsStructField(TestedVariable parent) {
				setLabel(MSG.PasteAction_FieldsLabel);
				for (EObject o : objs) {
					// This cast holds because ranges pass getPasteCode only when the target
					// resolves to an array, so only TestedVariables reach a struct.
					TestedVariable v = (TestedVariable) o;
					TestedVariable v2 = EcoreUtil.copy(v);
					EMFUtil.fixEObjectWithID(v2);
					created.add(v2);
					parent.getStructFields().add(v2);
				}
			}
		
			// A scalar selection climbs to its container, reached directly or through a
			// TestedRange to the owning array, so the pasted items become siblings. Example: with
			// an int field of a struct selected, the paste lands in the struct's fields.
			private void pasteTo(TestedVariable var) {
							
				VarType svt = var.getNature();
				if (isArrayComponent(svt)) pasteAsArrayComponent(var);
				else if (isStructField(svt))	pasteAsStructField(var);
				else {
					// paste into the enclosing variable
					EObject container = var.eContainer();
					if (container instanceof TestedVariable) {
						pasteTo((TestedVariable)container);
					} else if (container instanceof TestedRange) {
						TestedVariable tv = (TestedVariable)((TestedRange)container).eContainer();
						if (tv == var) throw new Error("infinite loop detected .... mmmh seems something to be fixed there (sorry)"); //$NON-NLS-1$
						pasteTo(tv);
					} else {
								
						// top level variable
		
						EStructuralFeature f = var.eContainingFeature();
										
						// Reads the same feature on the editor's model. If the model is not an
						// EObject or the feature is not a list, nothing is inserted and an error
						// is logged. created then stays empty, so execute skips the UI update.
						Object model = editor.getModel();
						boolean done = false;
						if (model instanceof EObject) {
							EObject emodel = (EObject)model;
							Object containment = emodel.eGet(f);
							if (containment instanceof List) {
								setLabel(MSG.PasteAction_Label);
								List<EObject> list = (List<EObject>)containment;
								for (EObject o: objs) {
									TestedVariable v = (TestedVariable)o;
									TestedVariable v2 = EcoreUtil.copy(v);
									EMFUtil.fixEObjectWithID(v2);
									created.add(v2);
									list.add(v2);
								}
								done = true;
							}
						}
						if (done == false) {
							Log.log(Log.TSUI0035E_CANNOT_CANNOT_PASTE, model == null ? "null" : model.toString()); //$NON-NLS-1$
						}
					}
				}
			}
			
			// GEF redo calls execute again, so created is reset and fresh copies are made each
			// time.
			public void execute() {
							
				editor.revealEditor(selection);
	
				created = new ArrayList<EObject>();

				pasteTo(selection);
					
				// The viewer is refreshed, reselected and validated only when something was
				// actually inserted.
				if (created.size() > 0) { 
					viewer.refresh();
					viewer.setSelection(new StructuredSelection(created), true);
					viewer.getControl().setFocus();
					editor.doValidate();
					updateTestCaseLoopCounter();
				}
			}
			
			// undo
		
			public void undo() {
				
				editor.revealEditor(selection);
	
				// Each object is detached from the feature that holds it. A feature that is not a
				// list can only be the array-others slot, which is cleared.
				for (EObject o : created) {
					EStructuralFeature f = o.eContainingFeature();
					EObject container = o.eContainer();
					Object containment = container.eGet(f);
					if (containment instanceof List) {
						List<?> list = (List<?>)containment;	
						list.remove(o);
					} else {
						((TestedVariable)container).setArrayOthers(null);
					}
				}
				
				viewer.refresh();
				viewer.setSelection(old_selection, true);
				viewer.getControl().setFocus();
				editor.doValidate();
				updateTestCaseLoopCounter();
			}
				
			// Asks the test case editor to recount loops only if a created variable, or the
			// variable in a created range, contains something countable. The loop stops at the
			// first such object. Nothing happens when the block is not inside a TestCaseEditor.
			private void updateTestCaseLoopCounter() {
				TestCaseEditor tce = (TestCaseEditor)editor.getAdapter(TestCaseEditor.class);
				if (tce != null) {
					boolean have_countable = false;
					for (EObject o : created) {
						if (o instanceof TestedVariable) {
							if (LoopCounter.containsSomethingCountable((TestedVariable)o)) {
								have_countable = true;
							} else {
								continue;
							}
						} else if (o instanceof TestedRange) {
							if (LoopCounter.containsSomethingCountable(((TestedRange)o).getVariable())) {
								have_countable = true;
							} else {
									continue;
							}
						} else {
							continue;
						}
						break;
					}
					if (have_countable) {
						tce.updateTestCaseLoopCounter();
					}
				}
			}
		};
		
		// Executing through the stack runs execute and makes the paste undoable.
		CommandStack cs = (CommandStack) editor.getAdapter(CommandStack.class);
		cs.execute(cmd);

	}

}
