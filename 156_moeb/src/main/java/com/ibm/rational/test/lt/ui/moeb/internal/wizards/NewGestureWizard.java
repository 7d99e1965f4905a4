/*
 * Wizard that creates a new gestures file. The constructor sets the title and banner image, and
 * attaches a dialog-settings section stored under the plugin's settings. createObject writes an
 * empty gesture library with a 100 by 100 screen size into the chosen file, and openEditor opens
 * that file in the gesture editor by its editor id.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.test.ui.util.TestUIUtil;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.PartInitException;

public class NewGestureWizard extends NewFileWizard {

	public NewGestureWizard() {
		super();
		setWindowTitle(MSG.NGW_page_title);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/add_gesture_wiz.gif")); //$NON-NLS-1$
		IDialogSettings globalSettings = MobileWebUiPlugin.getDefault().getDialogSettings();
		IDialogSettings setting = globalSettings.getSection("NewGestureWizard"); //$NON-NLS-1$
		// The section is added on first use only, so later openings of the wizard reuse the same
		// stored settings.
		if (setting == null) {
			setting = globalSettings.addNewSection("NewGestureWizard"); //$NON-NLS-1$
		}
		setDialogSettings(setting);
		setHelpAvailable(false);
	}
	
	@Override
	protected String getFileExtension() {
		return "gestures"; //$NON-NLS-1$
	}
	
	@Override
	protected boolean createObject(IFile new_file) throws Exception {
		GestureLibrary model = new GestureLibrary();
		model.setScreenSize(100, 100);
		// The model is serialized to memory first because IFile.create and setContents both take
		// an InputStream.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GestureIO.write(bos, model);
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		// An existing file is overwritten with force and keep-history set, instead of calling
		// create, which would fail on an existing resource.
		if (new_file.exists()) {
			new_file.setContents(bis, true, true, new NullProgressMonitor());
		} else {
			new_file.create(bis, true, new NullProgressMonitor());
		}
		return true;
	}
	
	protected String getTestDescription() {
		return null;
	}
	
	protected void openEditor(IFile new_file) throws PartInitException {
		TestUIUtil.openEditor(new_file, "com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures.GestureEditor"); //$NON-NLS-1$
	}
	
}
