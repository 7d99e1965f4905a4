/*
 * Prepares a product install in a temporary directory and writes a properties file there that
 * defines one group. It then creates a read-only settings file in a workspace project and opens it
 * in the configuration editor. A Modify event on the property table makes the editor dirty, and a
 * save that cannot write the read-only file must leave it dirty. Cleanup resets the error-dialog
 * mode, deletes the project and removes the install whether the test passes or fails.
 */
package com.ibm.rational.testrt.ui.editors.configuration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.configuration.QAConfigurationSerializer;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.ui.QAPropertyTable;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The editor of a configuration's settings file. */
@Tag("eclipse")
class ConfigurationEditorTest {

	@Test
	void aChangeThatCouldNotBeSavedKeepsTheEditorDirty(@TempDir Path install) throws Exception {
		// Sets up the install in the temporary directory, whose plugins/Common/lib folder receives
		// the properties file written next.
		TestRTInstall.install(install);
		// the editor shows the root group by its name
		Files.writeString(install.resolve("plugins/Common/lib").resolve(TestRT.PROPERTIES_FILENAME),
				"properties = {\nproperty = {\npath = \"/Settings\";\nname = \"Settings\";\ntype = \"Group\";\n}\n}\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ConfigurationEditorC");
		try {
			project.create(null);
			project.open(null);
			IFile file = project.getFile("Host.settings");
			// The file is created empty, then filled with the serialized form of a default
			// QAConfiguration, giving the editor a settings file to open.
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
			new QAConfigurationSerializer().saveConfiguration(new QAConfiguration(), file, null);
			ResourceAttributes attributes = file.getResourceAttributes();
			// Marking the file read-only is what makes the later doSave fail.
			attributes.setReadOnly(true);
			file.setResourceAttributes(attributes);
			// JFace's automated mode keeps the error dialog from the failed save from waiting for
			// a user; the finally block turns it off again.
			ErrorDialog.AUTOMATED_MODE = true;
			UiThread.run(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				ConfigurationEditor editor = (ConfigurationEditor) IDE.openEditor(page, file, ConfigurationEditor.EDITOR_ID);
				// The first property table found under the workbench shell receives a synthetic
				// Modify event in place of a user edit.
				SocketUiTest.all(page.getWorkbenchWindow().getShell(), QAPropertyTable.class).get(0).notifyListeners(SWT.Modify, new Event());
				assertTrue(editor.isDirty());
				// the file is read-only: the save fails
				editor.doSave(new NullProgressMonitor());
				assertTrue(editor.isDirty());
				// Closing without saving discards the unsaved change before the project is
				// deleted.
				page.closeAllEditors(false);
			});
		} finally {
			ErrorDialog.AUTOMATED_MODE = false;
			project.delete(true, true, null);
			TestRTInstall.uninstall();
		}
	}
}
