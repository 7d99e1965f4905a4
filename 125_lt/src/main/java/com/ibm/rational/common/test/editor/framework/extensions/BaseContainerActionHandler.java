package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.CaptureSelectionChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.KeepOrphansChange;
import com.ibm.rational.common.test.editor.framework.change.input.CaptureSelectionInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The action handler of an element type that holds other elements (loop, transaction, if ...).
 * When one is inserted with elements selected, it may capture them; when one is removed, its
 * children may be kept in its place. The user is asked, unless the insertion's capture input or
 * the preference of the question says always or never.
 */
public abstract class BaseContainerActionHandler extends BaseActionHandler {

	private static final String ALWAYS = "always"; //$NON-NLS-1$

	private static final String NEVER = "never"; //$NON-NLS-1$

	private static final String KEEP_CHILDREN_KEY = "keep.children.upon.remove"; //$NON-NLS-1$

	@Override
	public boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor) {
		return true;
	}

	// ------------------------------------------------------------ capture upon insert

	/** @return whether a new element of the handler's type may take the selected elements */
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> elements) {
		return false;
	}

	/** @return the question asked before the selected elements move into the new element */
	public String getCaptureSelectedElementUponInsertQuestion() {
		return null;
	}

	/** @return the preference that keeps the answer to the capture question */
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return null;
	}

	/** @return the change that moves the selected elements into the added element */
	protected IEditorChange getCaptureSelectedElementsOperation(IEditorAddChange addOperation) {
		List<CBActionElement> added = addOperation.getResult().getAddedElements();
		return new CaptureSelectionChange(getEditor(), addOperation, added.isEmpty() ? "" : added.get(0).getType()); //$NON-NLS-1$
	}

	@Override
	public IEditorChange getPostAddChange(IEditorAddChange change) {
		IAddChangeContext context = change.getContext();
		List<CBActionElement> selected = context == null ? null : context.selectedSiblings();
		if (context == null || context.type() != IAddChangeContext.ContextType.ADD || selected == null || selected.isEmpty()
				|| change.getResult() == null || !change.getResult().isSuccess() || !canCaptureSelectedElementsUponInsert(selected))
			return super.getPostAddChange(change);
		Boolean capture = null;
		for (IEditorChangeInput input : change.getInputs())
			if (input instanceof CaptureSelectionInput)
				capture = ((CaptureSelectionInput) input).getCapture();
		if (capture != null ? !capture : !ask(getCaptureSelectedElementUponInsertQuestion(), getCaptureSelectedElementUponInsertPreferenceKey()))
			return super.getPostAddChange(change);
		return getCaptureSelectedElementsOperation(change);
	}

	// ------------------------------------------------------------ orphans upon remove

	/** @return whether the removed elements have children that may be kept */
	protected boolean canKeepOrphans(IRemoveChangeContext context) {
		return false;
	}

	/** @return the change that keeps the children of the removed elements in their place */
	protected IEditorChange getKeepOrphansChange(IRemoveChangeContext context) {
		return new KeepOrphansChange(getEditor(), context);
	}

	@Override
	public IEditorChange getPreRemoveChange(IRemoveChangeContext context) {
		if (!context.hasElementsWithChildren() || !canKeepOrphans(context))
			return super.getPreRemoveChange(context);
		if (!ask(TestEditorPlugin.getString("MsgBox.KeepChildren.Msg"), KEEP_CHILDREN_KEY)) //$NON-NLS-1$
			return super.getPreRemoveChange(context);
		return getKeepOrphansChange(context);
	}

	/**
	 * Asks the question, unless the preference says always (yes) or never (no); the user may keep
	 * the answer, which the preference then says.
	 */
	protected boolean ask(String question, String preferenceKey) {
		IPreferenceStore store = TestEditorPlugin.getInstance().getPreferenceStore();
		String value = preferenceKey == null ? null : store.getString(preferenceKey);
		if (ALWAYS.equals(value))
			return true;
		if (NEVER.equals(value))
			return false;
		if (question == null)
			return false;
		MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(Display.getCurrent().getActiveShell(), getTestEditor().getEditorName(),
				question, TestEditorPlugin.getString("MsgBox.Always.Prompt"), false, null, null); //$NON-NLS-1$
		boolean yes = dlg.getReturnCode() == IDialogConstants.YES_ID;
		if (dlg.getToggleState() && preferenceKey != null)
			store.setValue(preferenceKey, yes ? ALWAYS : NEVER);
		return yes;
	}
}
