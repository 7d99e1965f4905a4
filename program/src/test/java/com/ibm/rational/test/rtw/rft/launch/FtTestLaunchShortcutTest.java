package com.ibm.rational.test.rtw.rft.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Run As > Functional Test Script, the launch shortcut as its plug-in contributes it, on a script of
 * the Test Navigator: the workbench's tests run without the functional tester (FT_INSTALL_DIR unset),
 * so the shortcut says that it is not installed.
 */
@Tag("eclipse")
class FtTestLaunchShortcutTest {

	@Test
	void runAsFunctionalTestScriptSaysThatTheTesterIsNotInstalled() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("LaunchedScripts");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile script = project.getFile("Login.testsuite");
		if (!script.exists())
			script.create(new ByteArrayInputStream(new byte[0]), true, null);
		ILaunchShortcut shortcut = (ILaunchShortcut) Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.debug.ui.launchShortcuts"))
				.filter(e -> "com.ibm.rational.test.rtw.rft.launch.FtTestLaunchShortcut".equals(e.getAttribute("id"))).findFirst().get()
				.createExecutableExtension("class");
		String[] title = new String[1];
		boolean[] launched = new boolean[1];
		Display.getDefault().syncExec(() -> {
			Display display = Display.getCurrent();
			// closes the dialog that the launch opens, while it waits for an answer
			Runnable closer = new Runnable() {
				public void run() {
					Shell shell = display.getActiveShell();
					if (shell != null && shell.getData() instanceof Dialog) {
						title[0] = shell.getText();
						((Dialog) shell.getData()).close();
					} else if (!launched[0]) {
						display.timerExec(100, this);
					}
				}
			};
			display.timerExec(100, closer);
			shortcut.launch(new StructuredSelection(script), "run");
			launched[0] = true;
		});
		assertEquals("Functional Tester Not Installed", title[0]);
	}
}
