package com.ibm.rational.test.common.schedule.editor.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** The page of the new location wizard that sets the machine: its host, deployment folder and system. */
public class LocationMachinePage extends WizardPage {

	/** The operating systems that a location may run. */
	public static final String[] OPERATING_SYSTEMS = { "Linux", "Windows", "AIX", "Mac OS X", "z/OS" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private String hostName = "localhost"; //$NON-NLS-1$

	private String directory = "/tmp/deployment"; //$NON-NLS-1$

	private String operatingSystem = OPERATING_SYSTEMS[0];

	public LocationMachinePage() {
		super("locationMachine"); //$NON-NLS-1$
		setTitle("Location");
		setDescription("Set the host name or IP address of the location, its deployment directory and its operating system.");
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		final Text host = text(composite, "Host name:", hostName);
		host.addModifyListener(e -> hostName = host.getText().trim());
		final Text dir = text(composite, "Deployment directory:", directory);
		dir.addModifyListener(e -> directory = dir.getText().trim());
		new Label(composite, SWT.NONE).setText("Operating system:");
		final Combo os = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		os.setItems(OPERATING_SYSTEMS);
		os.select(0);
		os.addModifyListener(e -> operatingSystem = os.getText());
		setControl(composite);
	}

	/** @return a text of the value, after its label, filling the row */
	public static Text text(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value == null ? "" : value); //$NON-NLS-1$
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	public String getHostName() {
		return hostName;
	}

	public String getDirectory() {
		return directory;
	}

	public String getOperatingSystem() {
		return operatingSystem;
	}
}
