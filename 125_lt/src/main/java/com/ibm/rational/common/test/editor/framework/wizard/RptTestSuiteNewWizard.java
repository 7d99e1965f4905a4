package com.ibm.rational.common.test.editor.framework.wizard;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.ui.ide.IDE;

/**
 * The wizard that makes a new test, a new file wizard: the user picks the folder and the name of
 * the file, the wizard writes the test suite of the subclass's test type in it (adjusted by the
 * subclass) and opens it in the subclass's test editor.
 */
public abstract class RptTestSuiteNewWizard extends NewFileWizard {

	/** The extension of test files. */
	public static final String FILE_EXTENSION = "testsuite"; //$NON-NLS-1$

	/** @return the test type of the test suite (as the test editors' extensions name it) */
	protected abstract String getType();

	@Override
	protected String getFileExtension() {
		return FILE_EXTENSION;
	}

	/** @return the id of the editor that opens the new test, null for the file's default editor */
	protected String getEditorType() {
		return null;
	}

	/** @return the description of the new test */
	protected String getTestDescription() {
		return null;
	}

	@Override
	protected boolean shouldCreateObjectInBackground() {
		return false;
	}

	/** @return the test that the wizard made of the suite, null until made (or when the subclass keeps none) */
	protected CBTest getCreatedTest() {
		return null;
	}

	/** Lets the subclass complete the new test suite before it is saved. */
	protected void adjustTestSuite(ITestSuite testSuite) {
	}

	@Override
	public FileLocationSelectionWizardPage getLocationPage() {
		return super.getLocationPage();
	}

	/**
	 * Makes the test suite of the file, named after it; the subclasses save it with their test (a
	 * suite written before their test is complete is no test to the workspace's readers).
	 * @return whether the suite was made
	 */
	@Override
	protected boolean createObject(IFile file) throws Exception {
		Resource resource = new ResourceSetImpl().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
		suite.setName(file.getFullPath().removeFileExtension().lastSegment());
		suite.setType(getType());
		if (getTestDescription() != null)
			suite.setDescription(getTestDescription());
		adjustTestSuite(suite);
		return true;
	}

	/** Once the subclass saved the test, its file opens in the subclass's editor. */
	@Override
	protected boolean createObject(IFile file, IProgressMonitor monitor) throws Exception {
		boolean made = super.createObject(file, monitor);
		if (made && getEditorType() != null && file.exists())
			IDE.setDefaultEditor(file, getEditorType());
		return made;
	}
}
