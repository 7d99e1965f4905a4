/*
 * Base for mobile data view actions that change the test open in an editor. Each action holds the
 * workbench part showing the test, the view, the step it acts on and the selected UI element.
 * Subclasses build a new or changed TestStep, then call insertCreatedAction or refreshTestEditor.
 * insertCreatedAction copies timeout and annotation data from the current step and places the new
 * step beside it. refreshTestEditor marks the model dirty, rebuilds the tree and moves both the
 * editor and view selection to the step.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import java.util.List;

import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractEditorAction extends Action {

	/**
	 * Part the action was opened from; editor work runs only when it is a TestEditor or
	 * IEditorPart.
	 */
	protected final IWorkbenchPart	remotePart;
	protected final IMoebElement	selection;
	/**
	 * Step beside which new steps are inserted and whose timeout, snapshot and hierarchy are
	 * copied; it is not final, so subclasses may replace it.
	 */
	protected TestStep				step;
	protected MobileDataView		mdv;

	public AbstractEditorAction(IWorkbenchPart remotePart, MobileDataView mdv, TestStep step, IMoebElement selection) {
		super();
		this.remotePart = remotePart;
		this.selection = selection;
		this.step = step;
		this.mdv = mdv;
	}

	/**
	 * Returns null when the part is not a TestEditor, and refreshTestEditor then does nothing.
	 */
	protected TestEditor getTestEditor() {
		if (this.remotePart instanceof TestEditor) {
			return (TestEditor) this.remotePart;
		}
		return null;
	}

	protected IMoebContainer getRootElement() {
		return getRootElement(this.selection);
	}

	/**
	 * Follows parent links to the topmost ancestor and casts it to a container. An element with no
	 * parent is returned itself, so that element must be an IMoebContainer.
	 */
	public static IMoebContainer getRootElement(IMoebElement selection) {
		if (selection == null) {
			return null;
		}
		IMoebElement current = selection;
		while (current.getParent() != null) {
			current = current.getParent();
		}
		return (IMoebContainer) current;
	}

	protected void setSelection(Object element) {
		if (this.remotePart instanceof IEditorPart) {
			StructuredSelection selection = new StructuredSelection(element);
			((IEditorPart) this.remotePart).getEditorSite().getSelectionProvider().setSelection(selection);
		}
	}

	/**
	 * Setting null clears the editor's selection; refreshTestEditor does this before the tree
	 * refresh and selects the step after it.
	 */
	protected void setEmptySelection() {
		if (this.remotePart instanceof IEditorPart) {
			((IEditorPart) this.remotePart).getEditorSite().getSelectionProvider().setSelection(null);
		}
	}

	/**
	 * Builds a new annotation with its own copy of the byte array, plus the binary flag, the name
	 * and each action property of the original.
	 */
	static protected LTAnnotation copyAnnotation(LTAnnotation original) {
		LTAnnotation copied = CommonFactory.eINSTANCE.createLTAnnotation();
		byte[] bytes = original.getBytes();
		byte[] data = new byte[bytes.length];
		System.arraycopy(bytes, 0, data, 0, bytes.length);
		copied.setBytes(data);
		copied.setBinary(original.isBinary());
		copied.setName(original.getName());
		List<IProperty> properties = original.getAction().getActionProperties().getProperties();
		for (IProperty prop : properties) {
			copied.setProperty(prop.getName(), prop.getValue());
		}
		return copied;
	}

	/**
	 * Copies the timeout override flag and value. Copies of the snapshot and hierarchy annotations
	 * are added only when they hold at least one byte. A null source step leaves the target
	 * untouched.
	 */
	static public void copyTestStepData(TestStep src_step, TestStep new_action) {
		if (src_step == null) {
			return;
		}
		new_action.setTimeOutIsOverridden(src_step.isTimeOutIsOverridden());
		new_action.setTimeOut(src_step.getTimeOut());
		LTAnnotation snap = src_step.getSnapshot();
		if (snap.getBytes() != null && snap.getBytes().length > 0) {
			new_action.getAnnotations().add(copyAnnotation(snap));
		}
		LTAnnotation hier = src_step.getHierarchy();
		if (hier.getBytes() != null && hier.getBytes().length > 0) {
			new_action.getAnnotations().add(copyAnnotation(hier));
		}
	}

	/**
	 * If the current step sits at index 3 of its parent, beforeStep true inserts the new step at 3
	 * and shifts the current step to 4, while false inserts at 4. The converter's pending
	 * annotations are written after the step is added, and then the editor is refreshed with the
	 * annotation file marked dirty.
	 */
	protected void insertCreatedAction(TestStep action, boolean beforeStep, MoebPropertyImageConverter mpic) {
		copyTestStepData(this.step, action);
		IStepsContainer parent = MoebTestLookupUtils.getParentStepsContainer(this.step);
		int insertionIndex = parent.getSteps().indexOf(this.step);
		parent.getSteps().add(insertionIndex + (beforeStep ? 0 : 1), action);
		if (mpic != null) {
			mpic.insertAnnotationsAndClear(action);
		}
		refreshTestEditor(action, true);
	}

	/**
	 * The flag decides whether the test's annotation file is marked dirty along with the step and
	 * the editor. After the tree refresh, the step is reselected in the editor and the view is
	 * told of that selection. An error check job is scheduled last.
	 */
	protected void refreshTestEditor(TestStep a_step, boolean is_annotation_file_dirty) {
		TestEditor testEditor = getTestEditor();
		if (testEditor != null) {
			ModelStateManager.setStatusModified(a_step, null, testEditor);
			testEditor.markDirty();
			if (is_annotation_file_dirty) {
				LTTest test = MoebTestLookupUtils.getLTTestFromElement(this.step);
				test.getResources().getAnnotationFile().setDirty(true);
			}
			setEmptySelection();
			((LoadTestEditor) testEditor).refreshTree();
			setSelection(a_step);
			testEditor.refresh();
			this.mdv.selectionChanged(this.remotePart, new StructuredSelection(a_step));
			new ErrorCheckerJob(testEditor).schedule();
		}
	}

	/**
	 * Returns the element's tagname property value, cast to String, or null when the element has
	 * no such property.
	 */
	protected static String extractTagName(IMoebElement selection) {
		String ret = null;
		IMoebProperty prop = selection.getProperty("tagname");
		if (prop != null) {
			ret = (String) prop.getValue();
		}
		return ret;
	}
}
