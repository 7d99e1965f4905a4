package com.ibm.rational.common.test.editor.framework.wizard;

import com.ibm.rational.test.common.models.behavior.CBTest;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * The wizard that makes a new test: the user picks the folder and the name of the file, the
 * wizard writes the test suite of the subclass's test type in it (adjusted by the subclass) and
 * opens it in the test editor.
 */
public abstract class RptTestSuiteNewWizard extends Wizard implements INewWizard {

	/** The extension of test files. */
	public static final String FILE_EXTENSION = "testsuite"; //$NON-NLS-1$

	private IWorkbench m_workbench;

	private IStructuredSelection m_selection = StructuredSelection.EMPTY;

	private WizardNewFileCreationPage m_locationPage;

	private IFile m_newFile;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		m_workbench = workbench;
		m_selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	public IStructuredSelection getSelection() {
		return m_selection;
	}

	/** @return the test type of the test suite (as the test editors' extensions name it) */
	protected abstract String getType();

	/** @return the type of the resource made, as the workspace's test types name it */
	protected String getResourceType() {
		return null;
	}

	/** @return the id of the editor that opens the new test, null for the file's default editor */
	protected String getEditorType() {
		return null;
	}

	/** @return the description of the new test */
	protected String getTestDescription() {
		return null;
	}

	/** @return whether a file that exists may be chosen, and replaced */
	protected boolean allowExistingResource() {
		return false;
	}

	/** @return whether the test is written in a workspace job rather than while the wizard waits */
	protected boolean shouldCreateObjectInBackground() {
		return false;
	}

	/** @return the help context of the location page, null for none */
	protected String getLocationPageHelpId() {
		return null;
	}

	/** @return the test that the wizard made of the suite, null until made (or when the subclass keeps none) */
	protected CBTest getCreatedTest() {
		return null;
	}

	/** Lets the subclass complete the new test suite before it is saved. */
	protected void adjustTestSuite(ITestSuite testSuite) {
	}

	@Override
	public void addPages() {
		m_locationPage = new WizardNewFileCreationPage("location", m_selection) { //$NON-NLS-1$
			@Override
			public void createControl(org.eclipse.swt.widgets.Composite parent) {
				super.createControl(parent);
				if (getLocationPageHelpId() != null)
					org.eclipse.ui.PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), getLocationPageHelpId());
			}
		};
		m_locationPage.setFileExtension(FILE_EXTENSION);
		m_locationPage.setAllowExistingResources(allowExistingResource());
		addPage(m_locationPage);
	}

	public WizardNewFileCreationPage getLocationPage() {
		return m_locationPage;
	}

	/**
	 * Makes the test suite of the file, named after it; the subclasses save it with their test (a
	 * suite written before their test is complete is no test to the workspace's readers).
	 * @return whether the suite was made
	 */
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

	@Override
	public boolean performFinish() {
		final IFile file = m_locationPage.createNewFile();
		if (file == null)
			return false;
		try {
			getContainer().run(shouldCreateObjectInBackground(), false, monitor -> {
				try {
					if (!createObject(file))
						throw new InterruptedException();
				} catch (InterruptedException e) {
					throw e;
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
			});
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause() == null ? e : e.getCause();
			TestEditorPlugin.getInstance().logError(cause);
			MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(cause.getMessage()));
			return false;
		}
		m_newFile = file;
		if (isOpenFileUponComplete())
			openEditor(file);
		return true;
	}

	/** @return the file that the wizard made, null until made */
	public IFile getNewFile() {
		return m_newFile;
	}

	/** @return whether the new test opens in its editor once made */
	protected boolean isOpenFileUponComplete() {
		return true;
	}

	private void openEditor(IFile file) {
		IWorkbenchPage page = m_workbench == null || m_workbench.getActiveWorkbenchWindow() == null ? null
				: m_workbench.getActiveWorkbenchWindow().getActivePage();
		if (page == null)
			return;
		try {
			if (getEditorType() != null)
				IDE.openEditor(page, file, getEditorType(), true);
			else
				IDE.openEditor(page, file, true);
		} catch (PartInitException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
	}
}
