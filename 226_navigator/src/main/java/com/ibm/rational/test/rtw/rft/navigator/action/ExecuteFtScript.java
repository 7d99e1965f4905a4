package com.ibm.rational.test.rtw.rft.navigator.action;

import com.ibm.rational.test.rtw.rft.navigator.FtActionProvider;
import com.ibm.rational.test.rtw.rft.navigator.IsFtInstalled;
import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import org.eclipse.ui.actions.ActionContext;

/**
 * Class to handle 'Execute' and 'Debug' context menu options.
 */
public class ExecuteFtScript extends AbstractFtActions {

	private final static String EXECUTE_FT_SCRIPT_CMD = "executeftscript";
	private final static String DEBUG_FT_SCRIPT_CMD = "debugftscript";

	/**
	 * Chooses debug over execute. It is false after construction, so setIsDebug must be called
	 * before run for the debug menu entry.
	 */
	private boolean isDebug;

	public ExecuteFtScript(ActionContext ac) {
		actionContext = ac;

		setText(Messages.ExecuteFtScript_FT_MENU_EXECUTE);
		isDebug = false;
	}

	@Override
	public void run() {
		// If Rft is not installed, show error message
		if (!IsFtInstalled.isFtInstalled()) {
			ChangePerspective.showFtNotInstalledError();
			return;
		}
		// Only act when the selected resource is an FT script
		if (FtActionProvider.isFtScript(actionContext)) {
			executeFtScript();
		}
	}

	public void setIsDebug(boolean shouldDebug) {
		isDebug = shouldDebug;
	}

	/**
	 * Does nothing when no selected file path can be resolved. sendCommand logs its own failures
	 * and returns null, so a failed send still reaches the post-execute log entry.
	 */
	private void executeFtScript() {
		String testPath = getTestPath();

		if (testPath == null || testPath.isEmpty()) {
			return;
		}

		// The return value of the remote call is not used
		try {
			if (wouldLog) {
				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0012I_NAVIGATOR_EXECUTESCRIPT",  //$NON-NLS-1$
						11);
			}
			if (isDebug) {
				sendCommand(DEBUG_FT_SCRIPT_CMD, testPath);
			} else {
				sendCommand(EXECUTE_FT_SCRIPT_CMD, testPath);
			}
			if (wouldLog) {

				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0013I_NAVIGATOR_POSTEXECUTESCRIPT",  //$NON-NLS-1$
						11);
			}

		} catch (Exception e) {
			INSTANCE.log(RftNavigatorPlugin.getDefault(),
					"CRRTWF0014E_NAVIGATOR_EXECUTESCRIPTEXECPTION",  //$NON-NLS-1$
					69, e);
		}
	}

}
