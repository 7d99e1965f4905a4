package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

public abstract class DefaultLtHandler extends FeatureAwareActionHandler implements ILtPreferenceConstants {

	public DefaultLtHandler() {
		super();
	}

	
	public boolean canMoveDown(CBActionElement ele) {
		return true;
	}

	public boolean canMoveUp(CBActionElement ele) {
		return true;
	}
	
	/**
	 * Only a one-step shift is checked, through canMoveDown or canMoveUp. Larger shifts are always
	 * allowed.
	 */
	public boolean canMove(CBActionElement ele, ILocalMoveContext moveContext) {
		int shift = moveContext.positionShift();
		if (shift == 1) {
			return canMoveDown(ele);
		} else if (shift == -1) {
			return canMoveUp(ele);
		}
		return true;
	}
	
	/**
	 * Comply with user preference on issuing warning messages on move requests.
	 * If a prompt is required, a dialog box is shown which has a toggle button allowing 
	 * the user to keep being prompted or to remember the answer.
	 * @param propertyName preference holding "never", "prompt" or "always"
	 * @param key part of the resource keys for the dialog title and message
	 * 
	 * @return true if the move should be performed, false otherwise
	 */
	@Deprecated
	protected boolean askToMove(String propertyName, String key) {
		
		// "never" refuses and "prompt" asks. Any other value, including "always", moves without
		// asking.
		boolean moveIt = true;
		
		String value = LoadTestEditorPlugin.getStringProp(propertyName);
		
		if (value.equals("never")) { //$NON-NLS-1$
			moveIt = false;
		} else if (value.equals("prompt")) { //$NON-NLS-1$
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();

			// For key "X" these become "MsgBox.NewX.Title" and "MsgBox.NewX.Msg".
			String keyTitle = "MsgBox.New" + key + ".Title";
			String keyMsg = "MsgBox.New" + key + ".Msg";
			
			MessageDialogWithToggle dlg = MessageDialogWithToggle
					.openYesNoQuestion(
							Display.getCurrent().getActiveShell(),
							helper.getString(keyTitle,
									getTestEditor().getEditorName()),
							helper.getString(keyMsg),
							helper.getString("MsgBox.Always.Prompt"), //$NON-NLS-1$
							true, LoadTestEditorPlugin.getInstance()
									.getPreferenceStore(), 
									propertyName);
			moveIt = (dlg.getReturnCode() == IDialogConstants.YES_ID)? true : false;
			// A checked toggle keeps the prompt. An unchecked toggle stores this answer as
			// "always" or "never", so later moves skip the dialog.
			if (dlg.getToggleState()) {
				LoadTestEditorPlugin.getInstance()
				.getPreferenceStore().setValue(
						propertyName, "prompt"); //$NON-NLS-1$
			} else {
				LoadTestEditorPlugin.getInstance()
				.getPreferenceStore().setValue(
						propertyName, 
						moveIt? "always" : "never"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return moveIt;
	}

	
	protected String MSG(String key) {
		return LoadTestEditorPlugin.getResourceString(key);
	}

	@Deprecated
	public List sortTreeSelection(List selectedElements, CBActionElement parent) {
		// For an if, the selection is matched against the children of its true container.
		if (parent instanceof CBIf) {
			parent = ((CBIf) parent).getTrueContainer();
		}
		removeRedundant(parent, selectedElements);

		return super.sortTreeSelection(selectedElements, parent);
	}

	/**
	 * Drops every selected element that is not a direct child of parent. If the content provider
	 * gives no child list, the selection is left unchanged.
	 */
	private void removeRedundant(CBActionElement parent, List selectedElements) {
		List children = getTestEditor().getProviders(parent)
				.getContentProvider().getChildrenAsList(parent);

		if (children == null)
			return;

		selectedElements.retainAll(children);
	}

}
