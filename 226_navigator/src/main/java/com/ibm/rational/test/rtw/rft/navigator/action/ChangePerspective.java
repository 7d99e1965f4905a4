/*
 * Asks the user whether to switch to the other tool's perspective and remembers the answer in the
 * plugin preference store; also shows an error dialog when that tool is missing.
 */
package com.ibm.rational.test.rtw.rft.navigator.action;

import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ChangePerspective {
	
	/**
	 * Preference keys: the first records the dialog's toggle, the second the last yes or no
	 * answer.
	 */
	public static final String NO_PROMPT_EVERYTIME = "noPrompt";
	public static final String CHANGE_PERSPECTIVE_TO_FT = "ftPerspectiveChange";
	
	/**
	 * Open the perspective change prompt. If user has checked the box "Do not ask me again", 
	 * the saved result will be returned.
	 * 
	 * @return  The prompt result
	 */
	public static boolean shouldChangePerspective() {
		IPreferenceStore pStore = 
				RftNavigatorPlugin.getDefault().getPreferenceStore();

		boolean noPrompt = pStore.getBoolean(NO_PROMPT_EVERYTIME);

		// Once the toggle has been saved as checked, the dialog never appears again and the stored
		// answer is reused.
		if (noPrompt) {
			return pStore.getBoolean(CHANGE_PERSPECTIVE_TO_FT);
		}

		IWorkbenchWindow ww = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		MessageDialogWithToggle dialog = MessageDialogWithToggle
				.openYesNoQuestion(ww.getShell(),
						Messages.PERSPECTIVE_CHANGE_TITLE,
						Messages.PERSPECTIVE_CHANGE_DESCRIPTION,
						Messages.ChangePerspective_2, false, null, null);

		// Both values are written before the read-back, so the return reflects this answer. For
		// instance, Yes with the toggle checked stores true and true, and later calls then return
		// true without asking.
		try {
			pStore.setValue(NO_PROMPT_EVERYTIME, dialog.getToggleState());
			pStore.setValue(CHANGE_PERSPECTIVE_TO_FT, dialog.getReturnCode() == IDialogConstants.YES_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pStore.getBoolean(CHANGE_PERSPECTIVE_TO_FT);
	}
	
	public static void showFtNotInstalledError(){
		IWorkbenchWindow ww = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		MessageDialog.openError(ww.getShell(),
				Messages.RFT_NOT_INSTALLED_TITLE, Messages.RFT_NOT_OPEN);
	}
}
