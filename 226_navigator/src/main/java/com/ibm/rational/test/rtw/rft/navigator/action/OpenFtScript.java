/*
 * Opens the selected navigator item, routing scripts and everything else (treated as logs)
 * differently. Both routes first check that the other tool is installed and read the active
 * perspective. Only in perspectives whose ID starts with the RTW prefix do they ask
 * ChangePerspective whether to switch. A script is then either passed to the other tool by command
 * after switching, or resolved to its source file and opened in a workspace editor; a log is sent
 * by command whether or not the perspective is switched.
 */
package com.ibm.rational.test.rtw.rft.navigator.action;

import com.ibm.rational.test.rtw.rft.navigator.FtActionProvider;
import com.ibm.rational.test.rtw.rft.navigator.IsFtInstalled;
import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import java.net.MalformedURLException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.ide.IDE;

public class OpenFtScript extends AbstractFtActions {

	private static final String OPEN_FT_SCRIPT_CMD = "openftscript";
	private static final String OPEN_FT_LOG_CMD = "openftlog";

	public OpenFtScript(ActionContext ac) {
		actionContext = ac;

		// Uses the common navigator's standard open action identifier.
		setId("org.eclipse.ui.navigator.Open");
		setText(Messages.OpenFtScript_FT_MENU_OPEN);
	}

	@Override
	public void run() {
		if (!IsFtInstalled.isFtInstalled()) {
			ChangePerspective.showFtNotInstalledError();
			return;
		}

		if (FtActionProvider.isFtScript(actionContext)) {
			handleOpenScript();
		} else {
			// Any selection not recognised as a script is treated as a log.
			handleOpenLog();
		}
	}

	private void handleOpenLog() {
		IWorkbenchWindow ww = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (ww == null) {
			return;
		}

		String currentPid = ww.getActivePage().getPerspective().getId();

		if (currentPid == null || currentPid.isEmpty()) {
			return;
		}

		// To be set only for RTW perspectives
		boolean shouldChangePerspective = false;

		String testPath = getTestPath();

		if (testPath == null || testPath.isEmpty()) {
			return;
		}

		// In any other perspective no prompt appears, and the log command is sent without
		// switching.
		if (currentPid.startsWith(RTW_PERSPECTIVE_ID)) {
			shouldChangePerspective = ChangePerspective.shouldChangePerspective();
		}

		try {
			if (shouldChangePerspective) {
				// Open RFT perspective
				PlatformUI.getWorkbench().showPerspective(RFT_PERSPECTIVE_ID,
						ww);
			}
			if (wouldLog) {
				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0004I_NAVIGATOR_PREOPEN", //$NON-NLS-1$
						11);
			}
			sendCommand(OPEN_FT_LOG_CMD, testPath);

			if (wouldLog) {
				INSTANCE.log(RftNavigatorPlugin.getDefault(),
						"CRRTWF0005I_NAVIGATOR_POSTOPEN", 11); //$NON-NLS-1$
			}
		} catch (Exception e) {
			INSTANCE.log(RftNavigatorPlugin.getDefault(),
					"CRRTWF0006E_NAVIGATOR_OPENSCRIPTEXCEPTION", 69, //$NON-NLS-1$
					e);
		}
	}

	private void handleOpenScript() {
		IWorkbenchWindow ww = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (ww == null) {
			return;
		}

		String currentPid = ww.getActivePage().getPerspective().getId();

		if (currentPid == null || currentPid.isEmpty()) {
			return;
		}

		// To be set only for RTW perspectives
		boolean shouldChangePerspective = false;

		String testPath = getTestPath();

		if (testPath == null || testPath.isEmpty()) {
			return;
		}

		// Outside RTW perspectives the flag stays false, so the script opens locally instead of
		// through the command.
		if (currentPid.startsWith(RTW_PERSPECTIVE_ID)) {
			shouldChangePerspective = ChangePerspective.shouldChangePerspective();
		}

		try {
			if (shouldChangePerspective) {
				// Open RFT perspective
				PlatformUI.getWorkbench().showPerspective(RFT_PERSPECTIVE_ID,
						ww);

				if (wouldLog) {
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0007I_NAVIGATOR_PREOPENSCRIPT", //$NON-NLS-1$
							11);
				}

				sendCommand(OPEN_FT_SCRIPT_CMD, testPath);

				if (wouldLog) {
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0008I_NAVIGATOR_POSTOPENSCRIPT", //$NON-NLS-1$
							11);
				}
			} else {
				// For example, a selected /ws/Login.testsuite opens /ws/Login.rftss when that
				// exists, otherwise /ws/Login.java.
				testPath = getTestSourcePath(testPath);

				if (wouldLog) {
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0009I_NAVIGATOR_PREOPENSCRIPTINRTW", //$NON-NLS-1$
							11);
				}

				openTest(testPath);
				if (wouldLog) {
					INSTANCE.log(RftNavigatorPlugin.getDefault(),
							"CRRTWF0010I_NAVIGATOR_POSTOPENSCRIPTINRTW", //$NON-NLS-1$
							11);
				}
			}

		} catch (Exception e) {
			INSTANCE.log(RftNavigatorPlugin.getDefault(),
					"CRRTWF0006E_NAVIGATOR_OPENSCRIPTEXCEPTION", 69, //$NON-NLS-1$
					e);
		}
	}

	/**
	 * Finds workspace files whose location matches the path and opens the first one in an editor;
	 * nothing happens when no workspace file matches.
	 */
	public static void openTest(String testPath) throws MalformedURLException {
		Path tPath = new Path(testPath);

		final IFile[] file = ResourcesPlugin.getWorkspace().getRoot()
				.findFilesForLocationURI(tPath.toFile().toURI());

		if (file == null || file.length == 0) {
			return;
		}

		// The editor is opened later on the UI thread, so this method returns first, and errors
		// there are logged here rather than reaching the caller's catch.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage();
				// With no active page the request is dropped without any message.
				if (page != null) {
					try {
						IDE.openEditor(page, file[0], true);
					} catch (Exception e) {
						INSTANCE.log(
								RftNavigatorPlugin.getDefault(),
								"CRRTWF0011E_NAVIGATOR_OPENSCRIPTEXCEPTIONINRTW", //$NON-NLS-1$
								69, e);
					}
				}
			}
		});

	}

}
