/*
 * Exercises the gesture and device editors through their widgets. A gestures file is written with
 * GestureIO, opened, one gesture renamed in its properties, saved and read back. A device is
 * registered with DeviceManager, renamed through the properties wizard opened from the device
 * editor, and looked for in the devices metadata file. The device editor's global refresh is run
 * while its list has focus. Widgets are found by walking the workbench shell with find, which
 * keeps only visible controls, and are driven by setting values and sending events by hand. Each
 * test closes its editor in a finally block, and the device test also removes its device.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;
import com.ibm.rational.test.lt.core.moeb.gestures.GesturePoint;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureView;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.OpenDeviceEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceTable;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures.GestureEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures.GestureTable;

/**
 * The mobile and web UI editors in the workbench: the gesture editor opens on a gestures file,
 * lists its gestures, and saves a gesture renamed in its properties; the device editor opens from
 * its action and saves a device renamed in its properties.
 */
@Tag("eclipse")
class MoebGestureEditorTest {

	/**
	 * Polls every 50 ms for up to 10000 ms and fails the test with the description when time runs
	 * out. A condition that already holds returns without sleeping.
	 */
	private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out: " + what); //$NON-NLS-1$
			Thread.sleep(50);
		}
	}

	/**
	 * Collects controls of the type under c, depth first. isVisible is false under any hidden
	 * ancestor, so controls on hidden pages are left out even though the walk still descends into
	 * them.
	 */
	private static <T extends Control> List<T> find(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c) && c.isVisible())
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				find(child, type, found);
		return found;
	}

	/**
	 * Writes a library with one 480x800 view and one gesture named swipe, made of a single
	 * two-point line, to moves.gestures in project moebEditors. The project is created if missing
	 * and an existing file is overwritten, so every run starts from the same content.
	 */
	private static IFile gesturesFile() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("moebEditors"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		GestureLibrary library = new GestureLibrary();
		library.setScreenSize(480, 800);
		GestureView view = new GestureView();
		view.setBounds(0, 0, 480, 800);
		library.getViews().add(view);
		Gesture gesture = new Gesture();
		gesture.setName("swipe"); //$NON-NLS-1$
		// The gesture is tied to its view by the view's uid.
		gesture.setViewUID(view.getUID());
		GestureLine line = new GestureLine();
		line.addPoint(new GesturePoint(10, 10, 0, 0));
		line.addPoint(new GesturePoint(200, 10, 1, 100));
		gesture.addLine(line);
		library.getGestures().add(gesture);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GestureIO.write(out, library);
		IFile file = project.getFile("moves.gestures"); //$NON-NLS-1$
		// An existing file is replaced with force set and no local history kept.
		if (file.exists())
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
		else
			file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
		return file;
	}

	@Test
	void theGestureEditorSavesAGestureRenamedInItsProperties() throws Exception {
		IFile file = gesturesFile();
		Display display = PlatformUI.getWorkbench().getDisplay();
		IEditorPart[] editor = new IEditorPart[1];
		List<StyledText> fields = new ArrayList<>();
		try {
			display.syncExec(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
					editor[0] = IDE.openEditor(page, file);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				assertTrue(editor[0] instanceof GestureEditor, "the gesture editor opens the file"); //$NON-NLS-1$
				Control root = page.getWorkbenchWindow().getShell();
				// Exactly one visible gesture table is expected in the window, the one belonging
				// to the editor just opened.
				List<GestureTable> tables = find(root, GestureTable.class, new ArrayList<>());
				assertEquals(1, tables.size());
				Table table = tables.get(0);
				assertEquals(1, table.getItemCount(), "the table lists the file's gesture"); //$NON-NLS-1$
				// setSelection notifies no listener, so a Selection event carrying the item
				// follows, and that event is what makes the editor show the gesture's properties.
				table.setSelection(0);
				Event e = new Event();
				e.item = table.getItem(0);
				table.notifyListeners(org.eclipse.swt.SWT.Selection, e);
				// Of all visible styled texts, only those reading swipe are kept; the single one
				// left is taken as the name field.
				find(root, StyledText.class, fields).removeIf(t -> !"swipe".equals(t.getText())); //$NON-NLS-1$
				assertEquals(1, fields.size(), "the properties show the gesture's name"); //$NON-NLS-1$
				fields.get(0).setText("swipe left"); //$NON-NLS-1$
			});
			// The dirty state is polled rather than asserted at once, so a rename that takes
			// effect later is still caught.
			waitFor(() -> editor[0].isDirty(), "the rename is a change of the editor"); //$NON-NLS-1$
			display.syncExec(() -> editor[0].doSave(new NullProgressMonitor()));
			assertTrue(!editor[0].isDirty());
			// The file is read back through GestureIO to check the new name and that the line
			// still has its two points.
			try (InputStream in = file.getContents(true)) {
				GestureLibrary saved = GestureIO.read(in);
				assertEquals(1, saved.getGestures().size());
				assertEquals("swipe left", saved.getGestures().get(0).getName()); //$NON-NLS-1$
				assertEquals(2, saved.getGestures().get(0).getLines().get(0).getPoints().size());
			}
		} finally {
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
		}
	}

	/** The device editor opens from its action; a device renamed through its properties is saved in the devices' file. */
	@Test
	void theDeviceEditorSavesADeviceRenamedInItsProperties() throws Exception {
		Device device = DeviceFactory.eINSTANCE.createDevice();
		device.setName("Nexus 5"); //$NON-NLS-1$
		device.setDescription("Android 6.0"); //$NON-NLS-1$
		device.setLastTimeStamp(new java.util.Date()); // as a device that pings: one without a time stamp is dropped by the status check
		// Adding the device to the manager lets the editor list it. It is removed again in the
		// finally block.
		DeviceManager.addDevice(device);
		Display display = PlatformUI.getWorkbench().getDisplay();
		IEditorPart[] editor = new IEditorPart[1];
		try {
			display.syncExec(() -> {
				new OpenDeviceEditorAction().run();
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				editor[0] = page.getActiveEditor();
				assertTrue(editor[0] instanceof DeviceEditor, "the device editor is open"); //$NON-NLS-1$
				Control root = page.getWorkbenchWindow().getShell();
				Table table = find(root, DeviceTable.class, new ArrayList<>()).get(0);
				// The row is found by identity: its data must be the same device object added
				// above.
				for (int i = 0; i < table.getItemCount(); i++)
					if (table.getItem(i).getData() == device) {
						table.setSelection(i);
						Event e = new Event();
						e.item = table.getItem(i);
						table.notifyListeners(SWT.Selection, e);
					}
				// the editor's tool item opens the device's properties wizard (a dialog: pressed later)
				for (ToolBar bar : find(root, ToolBar.class, new ArrayList<>()))
					for (ToolItem item : bar.getItems())
						if ("Edit device properties".equals(item.getToolTipText())) { //$NON-NLS-1$
							assertTrue(item.isEnabled(), "the selected device's properties can be edited"); //$NON-NLS-1$
							// asyncExec is used because the wizard is modal; calling the listeners
							// directly would block this runnable until the dialog closed.
							display.asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
						}
			});
			Shell[] wizard = new Shell[1];
			waitFor(() -> {
				// The wizard is recognized as the active shell whose data is a WizardDialog, and
				// it is looked up on the UI thread on each poll.
				display.syncExec(() -> wizard[0] = display.getActiveShell() != null && display.getActiveShell().getData() instanceof WizardDialog ? display.getActiveShell() : null);
				return wizard[0] != null;
			}, "the properties wizard"); //$NON-NLS-1$
			display.syncExec(() -> {
				// The first check box is ticked and its listeners told before the name is typed.
				// The name then goes into the first text that is enabled and editable.
				for (Button b : find(wizard[0], Button.class, new ArrayList<>()))
					if ((b.getStyle() & SWT.CHECK) != 0) {
						b.setSelection(true);
						b.notifyListeners(SWT.Selection, new Event());
						break;
					}
				find(wizard[0], Text.class, new ArrayList<>()).stream().filter(t -> t.isEnabled() && t.getEditable()).findFirst()
						.orElseThrow().setText("My phone"); //$NON-NLS-1$
				// Finish is pressed through a Selection event on the button labelled with the
				// dialog's finish label.
				for (Button b : find(wizard[0], Button.class, new ArrayList<>()))
					if (IDialogConstants.FINISH_LABEL.equals(b.getText()))
						b.notifyListeners(SWT.Selection, new Event());
			});
			// The devices.emf file in the plug-in's metadata is read after Finish, and the new
			// name must appear there as the userName attribute.
			String saved = Files.readString(MobileWebBehaviorPlugin.getDefault().getMetadataFile("devices.emf", false).toPath()); //$NON-NLS-1$
			assertTrue(saved.contains("userName=\"My phone\""), saved); //$NON-NLS-1$
		} finally {
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
			DeviceManager.removeDevice(device);
		}
	}

	/** The global refresh, while the device list has the focus, reloads the list and leaves the link with the selection as it was. */
	@Test
	void theDeviceEditorsRefreshLeavesTheLinkWithTheSelection() throws Exception {
		Display display = PlatformUI.getWorkbench().getDisplay();
		IEditorPart[] editor = new IEditorPart[1];
		try {
			display.syncExec(() -> {
				new OpenDeviceEditorAction().run();
				editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				Control root = editor[0].getSite().getShell();
				// A FocusIn event on the device table makes it the focused list, as the refresh
				// case requires.
				find(root, DeviceTable.class, new ArrayList<>()).get(0).notifyListeners(SWT.FocusIn, new Event());
				ToolItem link = find(root, ToolBar.class, new ArrayList<>()).stream().flatMap(b -> Arrays.stream(b.getItems()))
						.filter(i -> "Link with selection".equals(i.getToolTipText())).findFirst().orElseThrow(); //$NON-NLS-1$
				// The link's state is recorded before the refresh so it can be compared
				// afterwards.
				boolean linked = link.getSelection();
				// The refresh is the handler the editor registered for the workbench's global
				// refresh action.
				IAction refresh = editor[0].getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.REFRESH.getId());
				refresh.run();
				assertEquals(linked, link.getSelection());
			});
		} finally {
			display.syncExec(() -> {
				if (editor[0] != null)
					editor[0].getSite().getPage().closeEditor(editor[0], false);
			});
		}
	}
}
