/*
 * Drives DotNetProtocolConfigurationDialog as a user would. It makes sure a workspace project
 * holding app.config exists, opens the dialog without blocking, types into fields found by their
 * labels, and checks the error message and the OK button after each path. Pressing OK is simulated
 * with a Selection event. The resulting alias store is serialized and read back with EmfUtils to
 * check what a save keeps. Widgets are found with all, a depth-first walk of the shell's controls.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.impl.DotNetProtocolConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.dotnet.WSDOTNETMSG;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The dialog that makes a new .NET configuration (the transport navigator's New menu): its name
 * and the client application's configuration file, a workspace file, kept through a save; a path
 * that names no file is refused.
 */
@Tag("eclipse")
public class DotNetProtocolConfigurationDialogTest {

	/**
	 * Adds c and then its descendants, parents before children, to found and returns that same
	 * list.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Matches on the button's label, so it returns the first button in walk order whose text is
	 * the OK label.
	 */
	private static Button ok(Shell shell) {
		for (Button b : all(shell, Button.class, new ArrayList<Button>()))
			if (IDialogConstants.OK_LABEL.equals(b.getText()))
				return b;
		throw new AssertionError("no OK");
	}

	/** The text that follows the label of that text. */
	private static Text textAfter(Control c, String label) {
		// For each label with that text, returns the Text that is its very next sibling in the
		// parent's order; a Text placed after some other control is not found.
		for (Label l : all(c, Label.class, new ArrayList<Label>())) {
			Control[] siblings = l.getParent().getChildren();
			for (int i = 0; i < siblings.length - 1; i++)
				if (label.equals(l.getText()) && siblings[i] == l && siblings[i + 1] instanceof Text)
					return (Text) siblings[i + 1];
		}
		throw new AssertionError("no text after " + label);
	}

	@Test
	void theConfigurationNamesTheApplicationsFileAndASaveKeepsIt() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			DotNetProtocolConfigurationDialog dialog = new DotNetProtocolConfigurationDialog(shell, null, null);
			try {
				// Created only when absent and opened on every run, so the test works on a fresh
				// or a reused workspace.
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("dotnetclient");
				if (!project.exists())
					project.create(null);
				project.open(null);
				IFile file = project.getFile("app.config");
				if (!file.exists())
					file.create(new ByteArrayInputStream("<configuration/>".getBytes()), true, null);
				dialog.setProject(project);
				// Without this, open would run the dialog's event loop and not return until the
				// dialog closed.
				dialog.setBlockOnOpen(false);
				dialog.open();
				// Fields are looked up only after open, once the dialog's controls exist.
				Text name = textAfter(dialog.getShell(), MSGMSG.AAB_NAME_LABEL);
				Text appConfig = textAfter(dialog.getShell(), WSDOTNETMSG.APP_CONFIG_FILE);
				// Text.setText sends SWT's Modify event, so the error message and OK state checked
				// below follow each value as soon as it is set.
				name.setText("wcf");
				appConfig.setText("/dotnetclient/missing.config");
				assertEquals(WSDOTNETMSG.ERROR_FILE_NOT_EXIST, dialog.getErrorMessage());
				assertFalse(ok(dialog.getShell()).isEnabled());
				// A path to the project itself names a container, not a file, and gets a different
				// error than a path that does not exist.
				appConfig.setText("/dotnetclient");
				assertEquals(WSDOTNETMSG.ERROR_FILE_EXPECTED, dialog.getErrorMessage());
				appConfig.setText("/dotnetclient/app.config");
				assertTrue(ok(dialog.getShell()).isEnabled());
				ok(dialog.getShell()).notifyListeners(SWT.Selection, new Event());

				// Round trip through EmfUtils, so the asserts check what survives serialization
				// and not just the object in memory.
				ProtocolConfigurationAliasStore read = (ProtocolConfigurationAliasStore) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(dialog.getProtocolConfigurationStore()));
				assertEquals("wcf", read.getAliasName());
				assertEquals("/dotnetclient/app.config", ((DotNetProtocolConfigurationImpl) read.getConfiguration()).getAppConfig().getPortablePath());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// The dialog is closed before its parent shell is disposed.
				dialog.close();
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
