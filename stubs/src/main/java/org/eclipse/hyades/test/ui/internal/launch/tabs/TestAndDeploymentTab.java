// Stand-in for the Hyades test UI's launch tab that selects the test to run: a tree of the workspace
// (TestProvider) whose selected test is kept in the configuration by its URI.
package org.eclipse.hyades.test.ui.internal.launch.tabs;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.ui.internal.launch.providers.TestProvider;
import org.eclipse.hyades.test.ui.launch.configurations.TestLaunchConfigurationFacade;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the workspace in a single-selection tree from TestProvider and keeps the chosen test in
 * the configuration under one key as its URI. initializeFrom selects the stored object,
 * performApply stores the first selection if it is a TPFTest and clears the key otherwise, and
 * isValid asks for such a selection. All three use the viewer that createControl makes, so
 * createControl must run first.
 */
public class TestAndDeploymentTab extends AbstractLaunchConfigurationTab {
	private static final String TEST = "org.eclipse.hyades.test.ui.launch.test"; //$NON-NLS-1$

	protected TreeViewer testTreeViewer;

	private final String mode;
	private final String launchConfigurationType;

	public TestAndDeploymentTab(String mode, String launchConfigurationType) {
		this.mode = mode;
		this.launchConfigurationType = launchConfigurationType;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		testTreeViewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER);
		TestProvider provider = new TestProvider(mode, launchConfigurationType);
		testTreeViewer.setContentProvider(provider);
		testTreeViewer.setLabelProvider(provider);
		testTreeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		testTreeViewer.addSelectionChangedListener(e -> updateLaunchConfigurationDialog());
		setControl(composite);
	}

	public String getName() {
		return "Test"; //$NON-NLS-1$
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			EObject test = TestLaunchConfigurationFacade.resolveEMFReference(configuration, TEST);
			if (test != null)
				testTreeViewer.setSelection(new StructuredSelection(test), true);
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		Object selected = ((IStructuredSelection) testTreeViewer.getSelection()).getFirstElement();
		TestLaunchConfigurationFacade.storeEMFReference(configuration, TEST, selected instanceof TPFTest ? (TPFTest) selected : null);
	}

	@Override
	public boolean isValid(ILaunchConfiguration configuration) {
		return ((IStructuredSelection) testTreeViewer.getSelection()).getFirstElement() instanceof TPFTest;
	}
}
