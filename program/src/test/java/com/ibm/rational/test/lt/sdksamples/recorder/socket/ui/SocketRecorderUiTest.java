/*
 * Both tests build real SWT widgets on the display thread and find fields by walking the control
 * tree rather than by name. One types into the proxy port field of the preference page and checks
 * its validity, error message and stored value; the other closes every open project so that the
 * recording wizard falls back to its single no-projects page, then types recording names into that
 * page. Each test undoes what it changed in finally blocks: the port preference is reset to its
 * default and the closed projects are opened again.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards.SocketRecorderNoProjectsPage;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.GenericRecorderWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The sample socket recorder's screens: its preference page (the local port of its proxy, checked as
 * it is typed) and the pages that its wizard provider gives the recording wizard.
 */
@Tag("eclipse")
class SocketRecorderUiTest {

	/**
	 * Depth-first walk that keeps the last Text met in tree order: a later child's Text replaces
	 * an earlier one, a Text passed in returns itself, and a tree with no Text gives null.
	 */
	private static Text lastText(Control c) {
		Text last = c instanceof Text t ? t : null;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				if (lastText(child) != null)
					last = lastText(child);
		return last;
	}

	/**
	 * Depth-first walk that returns the first Text met in tree order, or null when the tree holds
	 * none.
	 */
	private static Text text(Control c) {
		if (c instanceof Text t)
			return t;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				if (text(child) != null)
					return text(child);
		return null;
	}

	@Test
	void pageChecksThePortAndStoresIt() {
		// Widgets must be created and touched on the display's thread, so the whole check runs
		// inside syncExec.
		Display.getDefault().syncExec(() -> {
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPreferencePage");
			assertNotNull(node);
			// The node builds its page only on createPage; getPage is read after it.
			node.createPage();
			Shell shell = new Shell(Display.getDefault());
			try {
				PreferencePage page = (PreferencePage) node.getPage();
				page.createControl(shell);
				// The first field of the page is the port, showing the default port before
				// anything is typed.
				Text port = text(page.getControl());
				assertEquals(SocketRecorderPlugin.DEFAULT_PORT, port.getText());
				port.setText("proxy");
				assertFalse(page.isValid());
				assertEquals("The port must be a number.", page.getErrorMessage());
				// Numeric but still refused, so the page checks more than that the text parses as
				// a number.
				port.setText("64001");
				assertFalse(page.isValid());
				port.setText("8089");
				assertTrue(page.isValid());
				assertNull(page.getErrorMessage());
				// performOk writes the field into the preference store, which getPreference then
				// reads back.
				assertTrue(page.performOk());
				assertEquals("8089", SocketRecorderPlugin.getPreference(SocketRecorderPlugin.PROXY_PORT));
			} finally {
				// Resetting here keeps the typed port 8089 from reaching other tests that read
				// PROXY_PORT.
				SocketRecorderPlugin.getDefault().getPreferenceStore().setToDefault(SocketRecorderPlugin.PROXY_PORT);
				node.disposeResources();
				shell.dispose();
			}
		});
	}

	@Test
	void wizardWithoutAnOpenProjectAsksForAProjectAndARecordingName() throws Exception {
		// Only the projects open now are remembered, so the finally block reopens exactly those
		// and leaves closed ones closed.
		List<IProject> open = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			if (p.isOpen()) {
				open.add(p);
				p.close(null);
			}
		try {
			UiThread.run(() -> {
				UiThread.Wizard dialog = new UiThread.Wizard(new GenericRecorderWizard("com.ibm.rational.test.lt.sdksamples.recorder.socket.Recorder"));
				try {
					IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
					assertEquals(1, pages.length);
					SocketRecorderNoProjectsPage page = assertInstanceOf(SocketRecorderNoProjectsPage.class, pages[0]);
					assertEquals("SocketRecordings", page.getProjectName());
					// The recording name is the last text field of the page, after the project
					// name.
					Text recording = lastText(page.getControl());
					// A name with a space leaves the page incomplete; the plain name completes it.
					recording.setText("my login");
					assertFalse(page.isPageComplete());
					recording.setText("login");
					assertTrue(page.isPageComplete());
					// The path joins the default project, the typed name and the .recmodel
					// extension.
					assertEquals("/SocketRecordings/login.recmodel", page.getRecorderData("keyWizardPath"));
				} finally {
					dialog.close();
				}
			});
		} finally {
			for (IProject p : open)
				p.open(null);
		}
	}
}
