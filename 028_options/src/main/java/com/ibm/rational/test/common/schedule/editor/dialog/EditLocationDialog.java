/*
 * Edits a copy of a remote host's location settings. The constructor copies the host's values into
 * the public fields, createDialogArea shows them in its controls, and okPressed writes the edited
 * values back into the same fields, which callers read after OK. Cancel leaves the copied values
 * in place.
 */
package com.ibm.rational.test.common.schedule.editor.dialog;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.editor.wizard.LocationMachinePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the location of a remote host: its name, host name, deployment directory, operating
 * system and IP aliasing (on all the host's network interfaces, or on those listed). The values
 * that the user gave are in the dialog's fields once it closed with OK; the host is left as it is.
 */
public class EditLocationDialog extends TitleAreaDialog {

	public String strNewName;
	public String strNewHostName;
	public String strNewDirectory;
	public String strNewOS;
	public boolean bNewEnableIPA;
	public boolean bNewUseAllInterfaces;
	/** The network interfaces of the IP aliasing, when it uses not all of them. */
	public List<String> lstNewInterfaces = new ArrayList<String>();

	private Text name, hostName, directory, interfaces;
	private Combo os;
	private Button ipAliasing, allInterfaces;

	public EditLocationDialog(Shell parent, RemoteHost host) {
		super(parent);
		strNewName = host.getName();
		strNewHostName = host.getHostName();
		strNewDirectory = host.getDeployRootDirectory();
		strNewOS = host.getOperatingSystem();
		bNewEnableIPA = host.isEnableIPAliasing();
		bNewUseAllInterfaces = host.isUseAllInterfaces();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = (Composite) super.createDialogArea(parent);
		getShell().setText("Edit Location");
		setTitle("Location");
		setMessage("Complete the location: its host name, deployment directory and operating system.");
		Composite main = new Composite(base, SWT.NONE);
		main.setLayout(new GridLayout(2, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		name = LocationMachinePage.text(main, "Name:", strNewName);
		hostName = LocationMachinePage.text(main, "Host name:", strNewHostName);
		directory = LocationMachinePage.text(main, "Deployment directory:", strNewDirectory);
		new Label(main, SWT.NONE).setText("Operating system:");
		// DROP_DOWN rather than READ_ONLY, so the user may type a system that is not among the
		// listed ones; the typed text is kept as is.
		os = new Combo(main, SWT.DROP_DOWN);
		os.setItems(LocationMachinePage.OPERATING_SYSTEMS);
		os.setText(strNewOS == null ? "" : strNewOS); //$NON-NLS-1$
		ipAliasing = check(main, "Enable IP aliasing", bNewEnableIPA);
		allInterfaces = check(main, "Use all network interfaces", bNewUseAllInterfaces);
		interfaces = LocationMachinePage.text(main, "Network interfaces (comma separated):", String.join(",", lstNewInterfaces)); //$NON-NLS-1$
		return base;
	}

	private static Button check(Composite parent, String label, boolean value) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		button.setSelection(value);
		// Spanning both columns of the two-column grid gives each checkbox a row of its own.
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return button;
	}

	@Override
	protected void okPressed() {
		// All values are read before super.okPressed, because that call closes the dialog and its
		// controls are disposed after that.
		strNewName = name.getText().trim();
		strNewHostName = hostName.getText().trim();
		strNewDirectory = directory.getText().trim();
		strNewOS = os.getText().trim();
		bNewEnableIPA = ipAliasing.getSelection();
		bNewUseAllInterfaces = allInterfaces.getSelection();
		lstNewInterfaces = new ArrayList<String>();
		// Splits on commas and drops blank parts, for example "eth0, ,eth1 " gives the list eth0
		// and eth1.
		for (String i : Arrays.asList(interfaces.getText().split(","))) //$NON-NLS-1$
			if (!i.trim().isEmpty())
				lstNewInterfaces.add(i.trim());
		super.okPressed();
	}
}
