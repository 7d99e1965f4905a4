/*
 * Exercises the recorder UI inside a running workbench. Before all tests, setUp creates or reopens
 * a project named recorder-ui with the Java nature, which holds the recordings the tests write.
 * Most tests touch widgets, so their bodies run through ui, which executes a callable on the UI
 * thread and rethrows failures in the test thread. waitFor and waitUntil poll a condition for up
 * to about 30 seconds while asynchronous work catches up, such as a launched session or an opening
 * editor. find and column walk control trees and tables, so widgets can be located by class or by
 * label text.
 */
package com.ibm.rational.test.lt.recorder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.actions.AbstractAnnotationAction;
import com.ibm.rational.test.lt.recorder.ui.details.controls.FieldContent;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.hotkeys.HotKeyListenerManager;
import com.ibm.rational.test.lt.recorder.ui.hotkeys.IHotKeyListener;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.dialogs.PacketTesterItem;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.RecordingSessionEditor;
import com.ibm.rational.test.lt.recorder.ui.internal.prefs.IRecorderUiPreferences;
import com.ibm.rational.test.lt.recorder.ui.internal.prefs.RecordingPreferencePage;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.testers.AbstractPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.views.RecorderControlView;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.clients.NewApplicationClientWizard;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.NewRecordingFilePage;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The recorder UI in the workbench: the new recording wizard as File > New opens it, a recording
 * launched from the UI in the recorder control view and the recording session editor, the editor
 * on a recorded and on an encrypted session, the preference page; then the packet filters
 * (testers) and the details controls of the session editor.
 */
@Tag("eclipse")
class RecorderUiTest {

	/**
	 * Shared by every test; set once by setUp and never replaced.
	 */
	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		WorkspaceModelTest.contribute(); // the workspace reads its contributors once
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("recorder-ui");
		// The project is created only when it is absent, so rerunning on a kept workspace reuses
		// it; open runs either way, since an existing project may be closed.
		if (!project.exists()) {
			// recordings are kept in Java projects (performance test projects are)
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" });
			project.create(description, null);
		}
		project.open(null);
	}

	/** Runs the task in the UI thread; answers what it answers, throws what it throws. */
	static <T> T ui(Callable<T> task) throws Exception {
		// The lambda cannot assign a local, so the task's value or its thrown Exception or
		// AssertionError is stored here; once syncExec returns normally, the list holds exactly
		// one element.
		List<Object> result = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				result.add(e);
			} catch (AssertionError e) {
				// Assertion failures are Errors, not Exceptions, so they are kept separately to
				// reach JUnit unchanged from the calling thread.
				result.add(e);
			}
		});
		// Rethrown as they were; a null returned by the task passes both checks and comes back as
		// null.
		if (result.get(0) instanceof Exception e)
			throw e;
		if (result.get(0) instanceof AssertionError e)
			throw e;
		@SuppressWarnings("unchecked")
		T ret = (T) result.get(0);
		return ret;
	}

	/**
	 * Polls every 100 ms, up to 300 times (about 30 s), and evaluates the condition on the UI
	 * thread each time. It then checks the condition once more, so a timeout fails with the given
	 * message. An exception thrown by the condition propagates at once instead of being retried.
	 */
	static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		for (int i = 0; i < 300 && !ui(condition); i++)
			Thread.sleep(100);
		assertTrue(ui(condition), what);
	}

	/**
	 * Polls the same way as waitFor, but the condition runs on the calling thread, for state that
	 * involves no widgets, such as a session's state or annotation count.
	 */
	static void waitUntil(BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * getActiveWorkbenchWindow answers null off the UI thread, so every caller here runs inside ui
	 * or a waitFor condition.
	 */
	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** The controls of the tree under the control, of the class, depth first. */
	static <T extends Control> List<T> find(Control root, Class<T> clazz) {
		// The walk is pre-order: the root comes before its children, so get(0) is the outermost
		// match; no match gives an empty list.
		List<T> ret = new ArrayList<>();
		if (clazz.isInstance(root))
			ret.add(clazz.cast(root));
		if (root instanceof Composite c)
			for (Control child : c.getChildren())
				ret.addAll(find(child, clazz));
		return ret;
	}

	/**
	 * Returns the text of the given column for each row, from top to bottom; a table with no rows
	 * gives an empty list.
	 */
	static List<String> column(Table table, int column) {
		List<String> ret = new ArrayList<>();
		for (TableItem item : table.getItems())
			ret.add(item.getText(column));
		return ret;
	}

	@Test
	void newRecordingWizardOfFileNewSavesTheRecordingInAJavaProject() throws Exception {
		// A project with no nature, created only if absent and opened in case it was left closed.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("not-java");
		if (!plain.exists())
			plain.create(null);
		plain.open(null);
		ui(() -> {
			IWizardDescriptor descriptor = PlatformUI.getWorkbench().getNewWizardRegistry()
					.findWizard("com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordingWizard");
			// The descriptor must belong to the category with this id, which places it in that
			// group of File > New.
			assertEquals("org.eclipse.hyades.test.ui.wizards.new", descriptor.getCategory().getId());
			// a selection outside the Java projects gives way to one of them
			for (IProject in : new IProject[] { project, plain }) {
				// Each selection gets a fresh wizard and dialog, since closing a WizardDialog
				// disposes its wizard.
				IWorkbenchWizard wizard = descriptor.createWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(in));
				WizardDialog dialog = new WizardDialog(page().getWorkbenchWindow().getShell(), wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					NewRecordingFilePage filePage = (NewRecordingFilePage) dialog.getCurrentPage();
					// The file name field is taken as the control right after its label among the
					// label's siblings, so it depends on the label-then-text order of that row.
					Label label = find(filePage.getControl(), Label.class).stream()
							.filter(l -> com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages.RECFILE_PAGE_FILE_NAME.equals(l.getText()))
							.findFirst().get();
					List<Control> row = List.of(label.getParent().getChildren());
					Text name = (Text) row.get(row.indexOf(label) + 1);
					// Emptying the name must make the page incomplete and show the no-file-name
					// error.
					name.setText("");
					assertFalse(filePage.isPageComplete());
					assertEquals(com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages.FILE_PAGE_NO_FILENAME, filePage.getErrorMessage());
					name.setText("shop");
					assertTrue(filePage.isPageComplete(), filePage.getErrorMessage());
					// For the name shop, the selected path ends in shop.recsession and its first
					// segment names the project.
					IPath path = filePage.getSelectedFilePath();
					assertEquals("shop.recsession", path.lastSegment());
					// For either selection the chosen project has the Java nature; only the Java
					// project's own selection fixes the exact path.
					assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0)).hasNature("org.eclipse.jdt.core.javanature"));
					if (in == project)
						assertEquals("/recorder-ui/shop.recsession", path.toString());
				} finally {
					dialog.close();
				}
			}
			return null;
		});
	}

	@Test
	void sessionLaunchedFromTheUiShowsInTheControlViewAndTheEditor() throws Exception {
		// The session is stored at the file's full workspace path, here
		// /recorder-ui/launched.recsession, and has one annotation recorder.
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("launched.recsession").getFullPath().toString());
		config.getRecorderConfigurations().add(new RecorderConfiguration(RecorderCore.ANNOTATION_RECORDER_TYPE));
		// The session is launched on the UI thread into the active window; it reaches RUNNING
		// later, so its state is polled.
		IRecordingSession session = ui(() -> RecorderUi.launchSession(config, PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
		waitUntil(() -> session.getState() == RecordingSessionState.RUNNING, "running");

		// the view shows the session with the annotation actions of the annotation recorder
		waitFor(() -> {
			// Until the view is open and bound to this session, the condition answers false and
			// the wait goes on.
			RecorderControlView view = (RecorderControlView) page().findView(RecorderControlView.ID);
			if (view == null || view.getCurrentSession() == null || view.getCurrentSession().getSession() != session)
				return false;
			List<String> actions = new ArrayList<>();
			for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
				if (item instanceof ActionContributionItem a && a.getAction() instanceof AbstractAnnotationAction)
					actions.add(a.getAction().getText());
			// The view's toolbar must show six annotation actions, one of them the insert-comment
			// action.
			return actions.size() == 6 && actions.contains(com.ibm.rational.test.lt.recorder.ui.internal.actions.Messages.COMMENT_INSERT);
		}, "the control view shows the session and its annotation actions");

		// Two comments, note 1 and note 2, are sent through the session's single recorder.
		for (int i = 1; i <= 2; i++) {
			RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
			comment.setString("comment", "note " + i);
			session.getRecorders().get(0).sendMessage(new AnnotationMessage(comment, 0));
		}
		// The count is polled, since the session does not register the messages before sendMessage
		// returns.
		waitUntil(() -> session.getAnnotationCount() == 2, "two annotations");
		// The session is stopped, then polled until terminated, before the editor's content is
		// checked.
		session.stop();
		waitUntil(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");

		// the editor opened on the session shows its statistics and annotations
		waitFor(() -> {
			// The pattern both checks the editor's type and binds it; a different active editor or
			// session keeps the wait going.
			if (!(page().getActiveEditor() instanceof RecordingSessionEditor editor) || editor.getRecordingSession() != session)
				return false;
			// The overview page is made active so that its controls exist before its tables are
			// searched.
			editor.setActivePage("overview");
			List<Table> tables = find(editor.findPage("overview").getPartControl(), Table.class);
			// One table must list the annotation type with a count of 2, and another the two
			// comment texts in order.
			return tables.stream().anyMatch(t -> column(t, 0).equals(List.of("Annotation")) && column(t, 1).equals(List.of("2")))
					&& tables.stream().anyMatch(t -> column(t, 1).equals(List.of("note 1", "note 2")));
		}, "the editor's overview shows the annotations");
	}

	/** An encrypted recording of one comment. */
	static IFile encrypted(String name, String passphrase) throws Exception {
		IFile file = project.getFile(name);
		// Writes a one-packet session encrypted with a passphrase-based encryption built from the
		// given passphrase.
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(file, 0, 1000000000L,
				new PassphraseBasedEncryption(passphrase));
		IPacketOutputStream writer = producer.getPacketWriter();
		RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
		comment.setString("comment", "secret note");
		writer.writePacket(new RecorderAnnotationPacket(comment, 1, 1, (short) 1, 0));
		// The writer is closed before the file is returned, so the editor opens a finished
		// recording.
		writer.close();
		return file;
	}

	@Test
	void editorAsksTheEncryptedSessionsPassphraseThenShowsItsPages() throws Exception {
		IFile file = encrypted("locked.recsession", "open sesame");
		// The encrypted file opens in the recording session editor, which first shows only its
		// password page.
		RecordingSessionEditor editor = ui(() -> (RecordingSessionEditor) IDE.openEditor(page(), file));
		assertEquals(RecordingSessionEditor.ID, editor.getEditorSite().getId());
		ui(() -> {
			assertEquals("password", editor.getActivePageInstance().getId());
			Control body = editor.getActivePageInstance().getPartControl();
			// The passphrase field is the first Text with the PASSWORD style; the unlock button is
			// found by its message text.
			Text passphrase = find(body, Text.class).stream().filter(t -> (t.getStyle() & SWT.PASSWORD) != 0).findFirst().get();
			Button unlock = find(body, Button.class).stream()
					.filter(b -> com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages.PASS_PAGE_UNLOCK.equals(b.getText())).findFirst().get();
			passphrase.setText("wrong");
			// Calling the Selection listeners directly stands in for a click on the button.
			unlock.notifyListeners(SWT.Selection, new Event());
			// a wrong passphrase is told, and the session stays locked
			assertTrue(find(body, Label.class).stream().anyMatch(l -> l.isVisible()
					&& com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages.REC_PASSWD_INCORRECT.equals(l.getText())));
			assertEquals(RecordingSessionState.LOCKED, editor.getRecordingSession().getState());
			passphrase.setText("open sesame");
			// After the right passphrase, the password page gives way to the overview and content
			// pages, which is polled outside this UI task.
			unlock.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		waitFor(() -> editor.findPage("password") == null && editor.findPage("overview") != null && editor.findPage("content") != null,
				"the unlocked session shows its overview and content");
		// Closed without saving, so later tests do not find this editor active.
		ui(() -> page().closeEditor(editor, false));
	}

	@Test
	void preferencePageStoresWhatOpensWhenASessionIsLaunched() throws Exception {
		ui(() -> {
			String id = "com.ibm.rational.test.lt.recorder.ui.recordingPreferencePage";
			// The dialog is opened on the recording preference page alone.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(page().getWorkbenchWindow().getShell(), id, new String[] { id }, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				RecordingPreferencePage prefs = (RecordingPreferencePage) dialog.getSelectedPage();
				Button openView = find(prefs.getControl(), Button.class).stream()
						.filter(b -> Messages.REC_PREFS_OPEN_REC_VIEW.equals(b.getText())).findFirst().get();
				// The option to open the recording view must start selected.
				assertTrue(openView.getSelection());
				openView.setSelection(false);
				// performOk writes the cleared option into the plug-in's preference store.
				assertTrue(prefs.performOk());
				assertFalse(RecorderUiPlugin.getDefault().getPreferenceStore().getBoolean(IRecorderUiPreferences.AUTO_OPEN_RECORDING_VIEW));
				// The option is set back and stored again, so the launched-session test, which
				// waits for the control view, keeps the default.
				openView.setSelection(true);
				prefs.performOk();
			} finally {
				dialog.close();
			}
			// Checked after the dialog has closed, so the restored value is the one that stays in
			// the store.
			assertTrue(RecorderUiPlugin.getDefault().getPreferenceStore().getBoolean(IRecorderUiPreferences.AUTO_OPEN_RECORDING_VIEW));
			return null;
		});
	}

	static PacketTesterConfiguration tester(String type) {
		return new PacketTesterConfiguration(type);
	}

	@Test
	void packetFiltersAreEditedByTheTesterContributorThatHandlesThem() throws Exception {
		// A packet-type tester matching recorder annotation packets.
		PacketTesterConfiguration annotations = tester(RecorderCore.PACKET_TYPE_TESTER_ID);
		annotations.setList("packetTypes", List.of("com.ibm.rational.test.lt.recorder.core.recorderAnnotation"));
		PacketTesterItem type = PacketTesterItem.create(annotations, null, null);
		// The tester is shown with the subject Packet type and the verb is.
		assertEquals(List.of("Packet type", "is"), List.of(type.getField(PacketTesterItem.Field.SUBJECT), type.getField(PacketTesterItem.Field.VERB)));
		// a negated tester is edited by the contributor of the tester it negates
		PacketTesterItem not = PacketTesterItem.create(AbstractPacketTesterProvider.negate(annotations), null, null);
		assertEquals("is not", not.getField(PacketTesterItem.Field.VERB));
		// a group holds its testers, negated or not, and gives them back in its configuration
		LogicalTesterGroupConfiguration and = new LogicalTesterGroupConfiguration(RecorderCore.AND_GROUP_TESTER_ID);
		// The AND group holds the negated tester, and the group itself is then negated.
		and.getConfigurations().add(AbstractPacketTesterProvider.negate(annotations));
		PacketTesterItem group = PacketTesterItem.create(AbstractPacketTesterProvider.negate(and), null, null);
		assertEquals(List.of("Group of filters", "not matching"), List.of(group.getField(PacketTesterItem.Field.SUBJECT), group.getField(PacketTesterItem.Field.VERB)));
		// The group item holds its inner tester under the UI packet-type tester id.
		assertNotNull(group.getItem("com.ibm.rational.test.lt.recorder.ui.packetTypeTester"));
		// The configuration read back is a NOT group whose single child is the AND group, so
		// negating a group wraps it in a NOT group.
		LogicalTesterGroupConfiguration back = (LogicalTesterGroupConfiguration) group.getConfiguration();
		assertEquals(RecorderCore.NOT_GROUP_TESTER_ID, back.getType());
		assertEquals(1, back.getConfigurations().size());
		LogicalTesterGroupConfiguration inner = (LogicalTesterGroupConfiguration) back.getConfigurations().get(0);
		assertEquals(RecorderCore.AND_GROUP_TESTER_ID, inner.getType());
		// getEndConfiguration unwraps the negation of the inner tester down to the packet-type
		// configuration and its list.
		assertEquals(List.of("com.ibm.rational.test.lt.recorder.core.recorderAnnotation"),
				AbstractPacketTesterProvider.getEndConfiguration(inner.getConfigurations().get(0)).getList("packetTypes"));
		// the filter dialog's menu offers the contributors in their order (others' plug-ins add theirs)
		List<String> own = List.of("Packet type", "Remote host", "Group of filters");
		// Only the three own contributors are kept, in registry order, so contributors from other
		// plug-ins may come between them without failing the test.
		assertEquals(own, RecorderUi.INSTANCE.getExtensionRegistry().getPacketTesterContributors()
				.stream().map(c -> RecorderUi.INSTANCE.getExtensionRegistry().getPacketTesterUiContributorLabel(c)).filter(own::contains).toList());
	}

	@Test
	void applicationClientHasTheWizardOfItsExtensionThatHasNoId() throws Exception {
		// the recorder UI's plugin.xml declares the application's client wizard in an extension without id
		String application = "com.ibm.rational.test.lt.recorder.core.application";
		assertTrue(RecorderUi.INSTANCE.getExtensionRegistry().hasClientWizard(application));
		// The client wizard is created on the UI thread, and the one created for the application
		// client is a NewApplicationClientWizard.
		assertTrue(ui(() -> RecorderUi.INSTANCE.getExtensionRegistry().createClientWizard(application)) instanceof NewApplicationClientWizard);
	}

	@Test
	void imageWiderThanTheViewIsShownAtActualSizeWithItsScrollBar() throws Exception {
		ui(() -> {
			// A 300 by 300 shell with a fill layout gives the image display a view narrower than
			// the 1000-pixel image but taller than its 100 rows.
			Shell shell = new Shell(Display.getDefault());
			try {
				shell.setLayout(new FillLayout());
				shell.setSize(300, 300);
				ImageDisplay view = new ImageDisplay(shell, SWT.NONE);
				shell.open();
				// its menu's actual size entry, then a red image wider than the view but not taller
				view.getMenu().getItem(1).notifyListeners(SWT.Selection, new Event());
				// A 1-bit image whose palette holds only red, so every pixel is red; it is saved
				// as PNG and fed to the display as a stream.
				ImageLoader loader = new ImageLoader();
				loader.data = new ImageData[] { new ImageData(1000, 100, 1, new PaletteData(new RGB[] { new RGB(255, 0, 0) })) };
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				loader.save(png, SWT.IMAGE_PNG);
				view.setImage(new ByteArrayInputStream(png.toByteArray()));
				// At actual size only the horizontal bar is needed: 1000 pixels exceed the view's
				// width, while 100 rows fit its height.
				assertTrue(view.getHorizontalBar().getVisible());
				assertFalse(view.getVerticalBar().getVisible());
				Rectangle area = view.getClientArea();
				// Painting into an offscreen image the size of the client area lets the test read
				// back the pixels that were drawn.
				Image shot = new Image(Display.getDefault(), area.width, area.height);
				Event paint = new Event();
				paint.widget = view;
				paint.gc = new GC(shot);
				view.paintControl(new PaintEvent(paint));
				paint.gc.dispose();
				// Worked example: with a client area 280 pixels high, the centred image covers
				// rows 90 to 189, and the sampled row (280 - 100) / 2 + 5 = 95 lies inside it. An
				// image shrunk to a width of about 280 would be about 28 rows high, covering rows
				// 126 to 154, and would miss that row.
				ImageData drawn = shot.getImageData();
				shot.dispose();
				// 100 rows high, centred: the image is not shrunk to the view's width
				assertEquals(new RGB(255, 0, 0), drawn.palette.getRGB(drawn.getPixel(area.width / 2, (area.height - 100) / 2 + 5)));
			} finally {
				shell.dispose();
			}
			return null;
		});
	}

	@Test
	void packetContentShowsTheBytesThatThePacketHolds() throws Exception {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			// The toolkit is created here and disposed in finally together with the shell.
			FormToolkit toolkit = new FormToolkit(Display.getDefault());
			try {
				shell.setLayout(new GridLayout());
				FieldContent content = new FieldContent(shell, toolkit);
				// The content's text and its toolbar of views are the first StyledText and the
				// first ToolBar in the shell.
				StyledText text = find(shell, StyledText.class).get(0);
				ToolBar views = find(shell, ToolBar.class).get(0);
				// a packet with no content shows none
				content.setContent((byte[]) null, 0);
				assertEquals("", text.getText());
				// a packet that holds fewer bytes than its stated size shows those bytes, as text
				content.setContent("GET / HTTP/1.1".getBytes(), 100);
				// Here 14 bytes come with a stated size of 100; only those 14 appear, and the
				// first toolbar item is the selected view.
				assertEquals("GET / HTTP/1.1", text.getText());
				assertTrue(views.getItem(0).getSelection());
			} finally {
				toolkit.dispose();
				shell.dispose();
			}
			return null;
		});
	}

	@Test
	void detailsControlsShowAnAnnotationPacketAndColourTheirFields() throws Exception {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			FormToolkit toolkit = new FormToolkit(Display.getDefault());
			try {
				// The annotation packet contributor is created by the recorder annotation's packet
				// type id.
				IRecorderPacketUiContributor annotations = RecorderUi.INSTANCE.getExtensionRegistry()
						.createRecorderPacketUiContributor("com.ibm.rational.test.lt.recorder.core.recorderAnnotation");
				RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
				comment.setString("comment", "checkout");
				RecorderAnnotationPacket packet = new RecorderAnnotationPacket(comment, 1, 1, (short) 1, 0);
				assertEquals("Comment", annotations.getLabel(packet));
				// The control type the contributor gives the packet chooses the details control;
				// its two text fields show the annotation's label and its comment.
				IRecorderPacketDetailsControl details = annotations.createDetailsControl(annotations.getControlType(packet));
				Control c = details.createControl(shell, toolkit);
				details.setInput(packet, null);
				assertEquals(List.of("Comment", "checkout"), find(c, Text.class).stream().map(Text::getText).toList());
				// a comment annotation without its text shows an empty one
				details.setInput(new RecorderAnnotationPacket(new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment"), 1, 1, (short) 1, 0), null);
				assertEquals(List.of("Comment", ""), find(c, Text.class).stream().map(Text::getText).toList());
				// an annotation type with no details control of its own gets none
				assertNull(annotations.createDetailsControl("com.ibm.rational.test.lt.recorder.core.ignore"));

				// A separate composite with a two-column grid holds the colourised field, so the
				// layout data of its text can be checked.
				Composite fields = new Composite(shell, SWT.NONE);
				fields.setLayout(new GridLayout(2, false));
				ColorizedTextField id = new ColorizedTextField("Id:", fields, toolkit, 3, SWT.NONE);
				id.setText("a/b");
				id.setColorizer(text -> text.chars().filter(ch -> ch == '/').mapToObj(ch -> new StyleRange(text.indexOf('/'), 1,
						Display.getDefault().getSystemColor(SWT.COLOR_GRAY), null)).toArray(StyleRange[]::new));
				// The colouriser returns one grey range per slash, each starting at the first
				// slash's index: for a/b, that is one range at offset 1.
				StyledText text = find(fields, StyledText.class).get(0);
				assertEquals(1, text.getStyleRanges().length);
				assertEquals(1, text.getStyleRanges()[0].start);
				// A null text is shown as an empty one.
				id.setText(null);
				assertEquals("", text.getText());
				// Hiding the field sets exclude on its text's grid data, so the text takes no room
				// in the layout.
				id.setVisible(false);
				assertTrue(((GridData) text.getLayoutData()).exclude);
				// hot keys are global shortcuts of Windows only
				IHotKeyListener listener = () -> {
				};
				// Registration is expected to answer false on the platform these tests run on.
				assertFalse(HotKeyListenerManager.getInstance().registerHotKeys(shell, IHotKeyListener.MOD_CONTROL, IHotKeyListener.VK_F9, listener));
			} finally {
				toolkit.dispose();
				shell.dispose();
			}
			return null;
		});
	}
}
