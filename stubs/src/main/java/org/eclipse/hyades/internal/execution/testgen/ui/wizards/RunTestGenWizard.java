// Stand-in for the Hyades/TPTP wizard that generates a test from a recording: one page chooses the
// test generator (those contributed to org.eclipse.hyades.test.core.TestGenerator: name, class) and
// the name of the test, written beside the recording; finish runs the generator on the recording.
package org.eclipse.hyades.internal.execution.testgen.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.test.core.testgen.TestGenerator;
import org.eclipse.hyades.test.core.testgen.TestgenException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class RunTestGenWizard extends Wizard implements INewWizard {
	public static final String EXTENSION_POINT = "org.eclipse.hyades.test.core.TestGenerator"; //$NON-NLS-1$

	private final IFile recording;
	private final List<IConfigurationElement> generators = new ArrayList<IConfigurationElement>();
	private Combo generatorCombo;
	private Text testName;

	public RunTestGenWizard(IFile recording) {
		this.recording = recording;
		setWindowTitle("Generate Test"); //$NON-NLS-1$
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			generators.add(e);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("testgen") { //$NON-NLS-1$
			{
				setTitle("Generate Test"); //$NON-NLS-1$
				setDescription("Choose the test generator and the name of the test made from " + recording.getName()); //$NON-NLS-1$
			}

			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout(2, false));
				new Label(c, SWT.NONE).setText("Test generator:"); //$NON-NLS-1$
				generatorCombo = new Combo(c, SWT.READ_ONLY);
				for (IConfigurationElement e : generators)
					generatorCombo.add(e.getAttribute("name")); //$NON-NLS-1$
				generatorCombo.select(0);
				generatorCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				new Label(c, SWT.NONE).setText("Test name:"); //$NON-NLS-1$
				testName = new Text(c, SWT.BORDER);
				testName.setText(recording.getFullPath().removeFileExtension().lastSegment());
				testName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				testName.addModifyListener(e -> setPageComplete(canFinish()));
				setControl(c);
				setPageComplete(canFinish());
			}
		});
	}

	@Override
	public boolean canFinish() {
		return generatorCombo != null && generatorCombo.getSelectionIndex() >= 0 && testName.getText().trim().length() > 0;
	}

	/** The workspace path of the test to write: beside the recording. */
	public String getTestPath() {
		return recording.getParent().getFullPath().append(testName.getText().trim()).addFileExtension("testsuite").toString(); //$NON-NLS-1$
	}

	@Override
	public boolean performFinish() {
		WizardPage page = (WizardPage) getPages()[0];
		try {
			TestGenerator generator = (TestGenerator) generators.get(generatorCombo.getSelectionIndex()).createExecutableExtension("class"); //$NON-NLS-1$
			generator.initialize(recording, getTestPath());
			if (generator.runTestGen())
				return true;
			page.setErrorMessage("The test generator could not generate a test from " + recording.getName()); //$NON-NLS-1$
		} catch (CoreException | TestgenException e) {
			page.setErrorMessage(e.getMessage());
		}
		return false;
	}
}
