// Stand-in for the Hyades test UI's new test suite wizard (org.eclipse.hyades.test.ui.wizard.TestSuiteNewWizard2):
// a location page (the file of the suite, a .testsuite file) and an attribute page (its description);
// on finish, a test suite of the wizard's type, named after the file, is saved in the file and opened
// in the Hyades test suite editor. The wizard keeps its settings in its plug-in's dialog settings.
package org.eclipse.hyades.test.ui.wizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public abstract class TestSuiteNewWizard2 extends Wizard implements INewWizard {

	/** The editor that test suites open in: the Hyades test suite editor part. */
	public static final String EDITOR_ID = "org.eclipse.hyades.test.ui.editor.TestSuiteEditorPart"; //$NON-NLS-1$

	/** The page that takes the description of the new test suite. */
	public static class AttributeWizardPage extends WizardPage {
		private Text description;

		private String itemDescription;

		public AttributeWizardPage() {
			super("attributePage"); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			new Label(composite, SWT.NONE).setText("Description:"); //$NON-NLS-1$
			description = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			description.setLayoutData(new GridData(GridData.FILL_BOTH));
			description.addModifyListener(e -> itemDescription = description.getText());
			setControl(composite);
		}

		/** @return the description typed, null when none was */
		public String getItemDescription() {
			return itemDescription;
		}
	}

	/** The page of the new suite's file: its name always ends with the file extension (".testsuite" when none is typed). */
	public static class LocationPage extends WizardNewFileCreationPage {
		public LocationPage(IStructuredSelection selection) {
			super("locationPage", selection); //$NON-NLS-1$
			setFileExtension(Common_TestprofilePackage.TEST_SUITE_EXTENSION);
		}

		@Override
		public String getFileName() {
			String name = super.getFileName();
			return name.endsWith("." + getFileExtension()) ? name : name + "." + getFileExtension(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private IStructuredSelection selection = StructuredSelection.EMPTY;

	private LocationPage locationPage;

	private AttributeWizardPage attributeWizardPage;

	/** The wizard's settings: a section of its plug-in's dialog settings, named after its class. */
	public TestSuiteNewWizard2() {
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		IDialogSettings settings = bundle == null ? new DialogSettings("Workbench") //$NON-NLS-1$
				: PlatformUI.getDialogSettingsProvider(bundle).getDialogSettings();
		setDialogSettings(DialogSettings.getOrCreateSection(settings, getClass().getName()));
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		if (selection != null)
			this.selection = selection;
	}

	/** @return the type of the test suites that the wizard creates */
	protected abstract String getType();

	/** @return the page of the new suite's file (its folder and name, a .testsuite file) */
	public LocationPage getLocationPage() {
		if (locationPage == null)
			locationPage = new LocationPage(selection);
		return locationPage;
	}

	public AttributeWizardPage getAttributeWizardPage() {
		if (attributeWizardPage == null)
			attributeWizardPage = new AttributeWizardPage();
		return attributeWizardPage;
	}

	public void addPages() {
		addPage(getLocationPage());
		addPage(getAttributeWizardPage());
	}

	/** @return a new test model resource of the file, in a resource set of its own */
	protected Resource createResource(IFile file) {
		Resource resource = new FacadeResourceFactoryImpl().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		new ResourceSetImpl().getResources().add(resource);
		return resource;
	}

	/** Creates the test suite in the location page's file, saves it and opens it. */
	public boolean performFinish() {
		IFile file = ResourcesPlugin.getWorkspace().getRoot()
				.getFile(getLocationPage().getContainerFullPath().append(getLocationPage().getFileName()));
		try {
			Resource resource = createResource(file);
			ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(resource);
			suite.setType(getType());
			suite.setName(file.getFullPath().removeFileExtension().lastSegment());
			suite.setDescription(getAttributeWizardPage().getItemDescription());
			HyadesFactory.INSTANCE.createImplementor(suite, false);
			EMFUtil.save(resource);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(e.getMessage()));
			return false;
		}
		selectAndReveal(file);
		try {
			openEditor(file);
		} catch (PartInitException e) {
			handleException(file.getFullPath().toString(), e);
		}
		return true;
	}

	/** Selects the file in the active part of the workbench page, when that part shows resources. */
	protected void selectAndReveal(IFile file) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null && page.getActivePart() instanceof ISetSelectionTarget)
			((ISetSelectionTarget) page.getActivePart()).selectReveal(new StructuredSelection(file));
	}

	/** Opens the file in the Hyades test suite editor. */
	protected void openEditor(IFile file) throws PartInitException {
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, EDITOR_ID);
	}

	protected void handleException(String filePath, PartInitException e) {
		MessageDialog.openError(getShell(), getWindowTitle(), filePath + ": " + e.getMessage()); //$NON-NLS-1$
	}
}
