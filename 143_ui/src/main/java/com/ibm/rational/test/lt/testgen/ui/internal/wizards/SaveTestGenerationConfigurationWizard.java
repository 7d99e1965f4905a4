/*
 * A wizard that saves a test generation configuration to a file with the testgenconfig extension,
 * chosen on the inherited location page; an existing file may be overwritten. `createObject`
 * writes the file directly through java.io at the file's local location, then refreshes that one
 * workspace resource so the workspace sees the new content. Failures are logged with the file
 * path.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class SaveTestGenerationConfigurationWizard extends NewFileWizard {
	/**
	 * The configuration to write; it is set once in the constructor and written in `createObject`.
	 */
	final private TestGenerationConfiguration configuration;

	public SaveTestGenerationConfigurationWizard(TestGenerationConfiguration configuration) {
		this.configuration = configuration;
		setWindowTitle(Messages.SAV_TGCONF_WIZ_TITLE);
	}

	@Override
	public void addPages() {
		super.addPages();
		FileLocationSelectionWizardPage locationPage = getLocationPage();
		locationPage.setTitle(Messages.SAV_TGCONF_WIZ_TITLE);
		locationPage.setDescription(Messages.SAV_TGCONF_WIZ_DESC);
		// When the wizard was opened on a file, its name is prefilled in the location page.
		if (!getSelection().isEmpty() && getSelection().getFirstElement() instanceof IFile) {
			locationPage.setFileName(((IFile)getSelection().getFirstElement()).getName(), true);
		}


	}

	@Override
	protected boolean createObject(IFile file, IProgressMonitor monitor) throws Exception {
		// Writing through java.io bypasses the workspace, which is why `refreshLocal` follows.
		OutputStream os = new FileOutputStream(file.getLocation().toFile());
		try {
			configuration.write(os, true);
		} finally {
			// The stream is closed even when the write throws.
			os.close();
		}
		// A depth of zero refreshes only this file, not its children.
		file.refreshLocal(IResource.DEPTH_ZERO, monitor);
		return true;
	}

	@Override
	protected void handleException(String filePath, Throwable e) {
		// Wraps the error in a status naming the path and logs it through the plugin.
		IStatus status = TestGenUIPlugin.errorStatus(NLS.bind(Messages.SAV_TGCONF_WIZ_ERROR, filePath), e);
		TestGenUIPlugin.getInstance().logError(new CoreException(status));
	}

	@Override
	protected boolean allowExistingResource() {
		// Lets the user pick a file that already exists; `createObject` then overwrites it.
		return true;
	}

	@Override
	protected String getFileExtension() {
		return "testgenconfig"; //$NON-NLS-1$
	}

	@Override
	public String getFileNameLabel() {
		return Messages.SAV_TGCONF_WIZ_FILE;
	}
}
