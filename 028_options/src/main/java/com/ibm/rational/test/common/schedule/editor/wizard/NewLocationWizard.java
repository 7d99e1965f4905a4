package com.ibm.rational.test.common.schedule.editor.wizard;

import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.configuration.CFGMachineConstraint;

/**
 * The wizard that makes a new location (a remote host's machine, a .location file): the location
 * page picks the file, the machine page its host name, deployment folder and operating system.
 */
public class NewLocationWizard extends NewFileWizard {

	/** The extension of location files. */
	public static final String FILE_EXTENSION = "location"; //$NON-NLS-1$

	private LocationMachinePage machinePage;

	private CFGMachineConstraint machine;

	public NewLocationWizard() {
		setWindowTitle("New Location");
	}

	@Override
	public void addPages() {
		super.addPages();
		machinePage = new LocationMachinePage();
		addPage(machinePage);
	}

	@Override
	protected String getFileExtension() {
		return FILE_EXTENSION;
	}

	@Override
	protected boolean shouldCreateObjectInBackground() {
		return false;
	}

	/** The caller (a location chooser) selects the new location rather than opening it. */
	@Override
	protected boolean isOpenFileUponComplete() {
		return false;
	}

	@Override
	protected boolean createObject(IFile file) throws Exception {
		machine = MachineUtil.createNew(file, file.getFullPath().removeFileExtension().lastSegment(), machinePage.getHostName(),
				machinePage.getDirectory(), machinePage.getOperatingSystem());
		return machine != null;
	}

	/** @return the machine of the new location, null until the wizard made it */
	public CFGMachineConstraint getMachine() {
		return machine;
	}
}
