package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices.DeviceCategory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile devices and managed applications in the Test Navigator: a device is listed under the
 * devices' category, and its context menu's Open opens the device editor. A managed application's
 * file's context menu (here the Project Explorer's) opens the application editor, which asks to
 * register an application that it doesn't list.
 */
@Tag("eclipse")
class MoebNavigatorTest {

	/** Presses the dialog's button of that label; @return whether it was found */
	static boolean press(Control c, String label) {
		if (c instanceof Button && label.equals(((Button) c).getText())) {
			c.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (press(child, label))
					return true;
		return false;
	}

	/** Selects the element in the navigator, shows its context menu and runs the item of that text. */
	private static void runFromMenu(CommonNavigator navigator, Object element, String text) {
		CommonViewer viewer = navigator.getCommonViewer();
		viewer.setSelection(new StructuredSelection(element), true);
		Menu menu = viewer.getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		List<String> texts = new ArrayList<>();
		MenuItem found = null;
		for (MenuItem item : menu.getItems()) {
			texts.add(item.getText());
			if (item.getText().replace("&", "").startsWith(text)) //$NON-NLS-1$ //$NON-NLS-2$
				found = item;
		}
		assertNotNull(found, texts.toString());
		found.notifyListeners(SWT.Selection, new Event());
		if (!menu.isDisposed())
			menu.notifyListeners(SWT.Hide, new Event());
	}

	@Test
	void aDeviceIsListedAndOpensTheDeviceEditor() throws Exception {
		Device device = DeviceFactory.eINSTANCE.createDevice();
		device.setName("Pixel"); //$NON-NLS-1$
		DeviceManager.addDevice(device);
		try {
			CommonNavigator navigator = UiThread.call(() -> (CommonNavigator) UiThread.window().getActivePage().showView("com.ibm.rational.test.lt.navigator")); //$NON-NLS-1$
			UiThread.await("the devices' category", () -> { //$NON-NLS-1$
				try {
					return UiThread.call(() -> Arrays.stream(((ITreeContentProvider) navigator.getCommonViewer().getContentProvider())
							.getElements(navigator.getCommonViewer().getInput())).anyMatch(DeviceCategory.class::isInstance));
				} catch (Exception e) {
					return false;
				}
			});
			UiThread.run(() -> {
				CommonViewer viewer = navigator.getCommonViewer();
				ITreeContentProvider content = (ITreeContentProvider) viewer.getContentProvider();
				Object category = Arrays.stream(content.getElements(viewer.getInput())).filter(DeviceCategory.class::isInstance).findFirst().get();
				assertEquals(com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices.MSG.DEVICE_CATEGORY,
						((ILabelProvider) viewer.getLabelProvider()).getText(category));
				assertTrue(Arrays.asList(content.getChildren(category)).contains(device));
				viewer.expandToLevel(category, 1);
				runFromMenu(navigator, device, com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.OPENDEV_action_text);
				assertTrue(UiThread.window().getActivePage().getActiveEditor() instanceof DeviceEditor);
				UiThread.window().getActivePage().closeAllEditors(false);
			});
		} finally {
			DeviceManager.removeDevice(device);
		}
	}

	@Test
	void aManagedApplicationsFileOpensTheApplicationEditorWhichAsksToRegisterIt() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ManagedApps"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		try {
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry("uid.txt")); //$NON-NLS-1$
				out.write("not-registered".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			}
			IFile file = project.getFile("Shop.ma"); //$NON-NLS-1$
			file.create(new ByteArrayInputStream(zip.toByteArray()), true, null);
			CommonNavigator navigator = UiThread.call(() -> (CommonNavigator) UiThread.window().getActivePage().showView("org.eclipse.ui.navigator.ProjectExplorer")); //$NON-NLS-1$
			List<String> asked = new ArrayList<>();
			UiThread.run(() -> {
				navigator.getCommonViewer().refresh();
				navigator.getCommonViewer().expandToLevel(project, 1);
				Display display = Display.getCurrent();
				Runnable[] answerNo = new Runnable[1];
				answerNo[0] = () -> {
					for (Shell s : display.getShells())
						if (s.isVisible() && s.getData() instanceof Window && s.getText().length() > 0
								&& s.getText().equals(com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.OPENMA_notInList_title)) {
							asked.add(s.getText());
							press(s, IDialogConstants.NO_LABEL);
							return;
						}
					display.timerExec(100, answerNo[0]);
				};
				display.timerExec(100, answerNo[0]);
				runFromMenu(navigator, file, com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.OPENAPP_action_text);
				display.timerExec(-1, answerNo[0]);
				assertTrue(UiThread.window().getActivePage().getActiveEditor() instanceof ApplicationEditor);
				UiThread.window().getActivePage().closeAllEditors(false);
			});
			assertEquals(List.of(com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.OPENMA_notInList_title), asked);
		} finally {
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}
}
