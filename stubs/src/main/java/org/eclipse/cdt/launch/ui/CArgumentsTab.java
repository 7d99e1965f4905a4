/*
 * Stand-in for CDT's launch UI (org.eclipse.cdt.launch, which Maven Central lacks): the tab of a C
 * application's program arguments, kept in the launch configuration under ATTR_PROGRAM_ARGUMENTS.
 */
package org.eclipse.cdt.launch.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Shows only the program arguments field; CDT's tab also holds a working directory block.
 */
public class CArgumentsTab extends AbstractLaunchConfigurationTab {

	public static final String ATTR_PROGRAM_ARGUMENTS = "org.eclipse.cdt.launch.PROGRAM_ARGUMENTS";

	private Text arguments;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("Program arguments:");
		arguments = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		arguments.setLayoutData(new GridData(GridData.FILL_BOTH));
		arguments.addModifyListener(e -> updateLaunchConfigurationDialog());
		setControl(composite);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.removeAttribute(ATTR_PROGRAM_ARGUMENTS);
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			arguments.setText(configuration.getAttribute(ATTR_PROGRAM_ARGUMENTS, ""));
		} catch (CoreException e) {
			arguments.setText("");
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		String text = arguments.getText().trim();
		configuration.setAttribute(ATTR_PROGRAM_ARGUMENTS, text.isEmpty() ? null : text);
	}

	public String getName() {
		return "Arguments";
	}
}
