/*
 * Builds the HTTP recorder preference page, which has an application group (adapter combo,
 * application path with Browse, add-on checkbox) and a proxy group (local port field, IPv6
 * checkbox). The combo lists only adapters valid for the current OS, and appIDsByIndex maps each
 * combo index to its adapter ID. A modify listener on the combo refreshes the path and add-on
 * controls from the chosen adapter. The port listener validates input and marks the page valid or
 * invalid. performApply, and performOk through it, writes every control back to the plugin
 * preference store that the controls were initialised from.
 */
package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;
import com.ibm.rational.test.lt.recorder.http.appadapters.AddOnUtils;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderAppAdapterFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This class implements rpt-specific preferences.
 */
public class RptHttpRecorderPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private Combo recordedAppAdapterCombo;
	private Button checkAddOn;
	
	private Text proxyPort;
	private Button useIPv6;			// whether to use IPv6 while recording
	private Text txtAppPath;
	private Label lblAppPath;
	/**
	 * Parallel to the combo items: index i holds the adapter ID shown at combo index i, and the
	 * last entry is the string "-1" for the "none" item.
	 */
	private ArrayList appIDsByIndex;
	
	class SelectionChangeHandler implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent e) {}
		public void widgetSelected(SelectionEvent e) {
			updateControls();
		}
	}
	
	/**
	 * All reads and writes on this page go to the HTTP recorder plugin's store, the same one
	 * fetched directly when the port and saved adapter are loaded.
	 */
	public RptHttpRecorderPreferencePage() {
		setPreferenceStore(RecorderHttpPlugin.getDefault().getPreferenceStore());
	}
	
	public void init(IWorkbench workbench) {
		
	}
	
	/**
	 * The application group is built before the proxy group, so useIPv6 does not exist yet while
	 * the application group is being set up.
	 */
	protected Control createContents(Composite grandParent) {
		Composite parent = null;
		this.setTitle(RecorderHttpPlugin.getResourceString("RptHttpRecorderPreferencePage.HTTP_PROXY_RECORD_OPTIONS_TITLE"));  //$NON-NLS-1$
	
		parent = new Composite(grandParent, SWT.NONE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, RecorderHttpPlugin.getDefault().getBundle().getSymbolicName() + ".RecorderPref"); //$NON-NLS-1$
     
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout(3, false);
		gl.verticalSpacing = 10;
		parent.setLayout(gl);	
		
		// Create the application options group.
		createApplicationOptionsGroup(parent);
	
		// Create the proxy options group.
		createRecorderProxyGroup(parent);
		
		this.setControl(grandParent);
		return grandParent;
	}
   
	private void createRecorderProxyGroup(Composite parent) {
		Group proxyGroup = new Group(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
	
		proxyGroup.setLayout(new GridLayout(3, false));
		proxyGroup.setLayoutData(gd);
		proxyGroup.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PROXY_RECORDER_LOCAL_PORT_GROUP")); //$NON-NLS-1$

		Label proxyPortLabel = new Label(proxyGroup, SWT.WRAP);
		proxyPortLabel.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PROXY_RECORDER_LOCAL_PORT_LABEL")); //$NON-NLS-1$
		proxyPortLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
	
		proxyPort = new Text(proxyGroup, SWT.BORDER);
		// The stored port is shown as-is and is checked only once the text is modified.
		proxyPort.setText(RecorderHttpPlugin.getDefault().getPreferenceStore().getString("rpt_default_proxy_port")); //$NON-NLS-1$
		gd = new  GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		proxyPort.setLayoutData(gd);
		
		// Accepts integers from 1 to 64000. For example, "abc" gives the not-a-number error, "0"
		// is too small, "65000" is too big, and "1080" clears the error and marks the page valid
		// again.
		proxyPort.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				if (e.widget == proxyPort) {
					int port = 0;
					try {
						port = Integer.parseInt(proxyPort.getText());
					} catch (NumberFormatException ne) {
						setErrorMessage(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PORT_NOT_A_NUMBER")); //$NON-NLS-1$
						RptHttpRecorderPreferencePage.this.setValid(false);
						return;
					}
					if (port <= 0) {
						setErrorMessage(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PORT_TOO_SMALL")); //$NON-NLS-1$
						RptHttpRecorderPreferencePage.this.setValid(false);
						return;
					} else if (port > 64000) {
						setErrorMessage(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.PORT_TOO_BIG")); //$NON-NLS-1$
						RptHttpRecorderPreferencePage.this.setValid(false);
						return;
					}
					setErrorMessage(null);
					RptHttpRecorderPreferencePage.this.setValid(true);
				} 
			}
		});
		// IPv6 recording option; always enabled on Linux
		IPreferenceStore store = getPreferenceStore();
		useIPv6 = new Button(proxyGroup, SWT.CHECK);
		useIPv6.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.RECORD_USING_IPV6")); //$NON-NLS-1$
		useIPv6.setSelection(store.getBoolean("rpt_record_IPv6_switch")); //$NON-NLS-1$
		// On Linux the enable flag is written to the store here, while the page is being built,
		// not when Apply is pressed.
		if (System.getProperty("os.name").toLowerCase().contains("linux")) //$NON-NLS-1$ //$NON-NLS-2$
			store.setValue("rpt_record_IPv6_enable", true); //$NON-NLS-1$
		// The enabled state is read from the store, and performApply writes the checkbox's current
		// enabled state back to the same key, so it carries over to the next time the page opens.
		useIPv6.setEnabled(store.getBoolean("rpt_record_IPv6_enable")); //$NON-NLS-1$
		final GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.horizontalSpan = 3;
		useIPv6.setLayoutData(gridData);
	} /* createRecorderProxyGroup */
   
	private void createApplicationOptionsGroup(Composite parent) {
		// A new list is created on each build so that its indices start at 0 in step with the new
		// combo.
		appIDsByIndex = new ArrayList(2);
		Group appOptionsGroup = new Group(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;

		appOptionsGroup.setLayout(new GridLayout(3, false));
		appOptionsGroup.setLayoutData(gd);
		appOptionsGroup.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.APPLICATION_ADAPTER_GROUP_LABEL")); //$NON-NLS-1$

		Label recorderAppLabel = new Label(appOptionsGroup, SWT.WRAP);
		recorderAppLabel.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.APPLICATION_ADAPTER_SELECTOR_LABEL")); //$NON-NLS-1$
		recorderAppLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

		recordedAppAdapterCombo = new Combo(appOptionsGroup, SWT.SINGLE | SWT.READ_ONLY);

		RecorderAppAdapterFactory adapterFactory = RecorderAppAdapterFactory.getInstance();
		String[] adapters = getValidAdapterIDs();
		// Names are shown but IDs are stored, in the same order, which keeps combo index i and
		// appIDsByIndex index i pointing at the same adapter.
		for (int i = 0; i < adapters.length; i++) {
			recordedAppAdapterCombo.add(adapterFactory.getAdapterName(adapters[i]));
			appIDsByIndex.add(adapters[i]);
		}
		recordedAppAdapterCombo.add(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.NONE_SELECTED_TEXT")); //$NON-NLS-1$
		appIDsByIndex.add(String.valueOf(-1));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		recordedAppAdapterCombo.setLayoutData(gd);
	
		lblAppPath = new Label(appOptionsGroup, SWT.WRAP);
		lblAppPath.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.APPLICATION_PATH_LABEL"));
		lblAppPath.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
	
		txtAppPath = new Text(appOptionsGroup, SWT.BORDER);
		txtAppPath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button btnBrowse = new Button(appOptionsGroup, SWT.NONE);
		btnBrowse.setText(RecorderHttpPlugin.getResourceString("CDCWizardPage.BROWSE")); //$NON-NLS-1$
		btnBrowse.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// The dialog opens on the folder and file name of the current path text. A
				// cancelled dialog returns null and leaves the text unchanged, and a chosen file
				// puts the caret at the end.
				FileDialog dlg = new FileDialog(parent.getShell(), SWT.OPEN);
				File file = new Path(txtAppPath.getText()).toFile();
				dlg.setFileName(file.getName());
				dlg.setFilterPath(file.getParent());
				String newFile = dlg.open();
				if (newFile != null) {
					txtAppPath.setText(newFile);
					txtAppPath.setSelection(txtAppPath.getText().length());
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		btnBrowse.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		checkAddOn = new Button(appOptionsGroup, SWT.CHECK);
		checkAddOn.setText(RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.CHECK_ADDON")); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		checkAddOn.setLayoutData(gd);
		
		recordedAppAdapterCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// An index of -1 means nothing is selected, and then all controls are left as they
				// are.
				if (recordedAppAdapterCombo.getSelectionIndex() > -1) {
					String id = (String) appIDsByIndex.get(recordedAppAdapterCombo
							.getSelectionIndex());
					// useIPv6 is created later by createRecorderProxyGroup, so this guard avoids a
					// null dereference if the listener runs first. The checkbox is disabled only
					// for the Internet Explorer adapter ID.
					if (useIPv6 != null)
						useIPv6.setEnabled(!"com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorer".equalsIgnoreCase(id)); //$NON-NLS-1$

					IConfigurationElement element = RecorderAppAdapterFactory
							.getInstance().getAdapterConfigElement(id);
					// The path counts as editable unless the adapter's isPathEditable attribute is
					// "false" in any letter case. A missing attribute counts as editable, while
					// "FALSE" disables the path controls.
					if (element != null
							&& (element.getAttribute("isPathEditable") == null || !element //$NON-NLS-1$
									.getAttribute(
											"isPathEditable") //$NON-NLS-1$
									.equalsIgnoreCase("false"))) { //$NON-NLS-1$
						lblAppPath.setEnabled(true);
						txtAppPath.setEnabled(true);
						btnBrowse.setEnabled(true);
						try {
							// The adapter's class is instantiated to read its current application
							// path. If that fails, the path controls are cleared and disabled, the
							// same as for a non-editable adapter.
							IRecorderApplicationAdapter appAdapter = (IRecorderApplicationAdapter) element
									.createExecutableExtension("class"); //$NON-NLS-1$
							txtAppPath
									.setText(appAdapter.getApplicationPath());
							txtAppPath.setSelection(txtAppPath.getText()
									.length());
						} catch (CoreException e1) {
							lblAppPath.setEnabled(false);
							txtAppPath.setText(""); //$NON-NLS-1$
							txtAppPath.setEnabled(false);
							btnBrowse.setEnabled(false);
						}
					} else {
						lblAppPath.setEnabled(false);
						txtAppPath.setText(""); //$NON-NLS-1$
						txtAppPath.setEnabled(false);
						btnBrowse.setEnabled(false);
					}
					// The checkbox is enabled only when the adapter has an add-on. Its check state
					// is the inverse of the per-adapter RECORDER_IGNORE_ADDON preference, so a
					// missing (false) preference shows it checked.
					boolean hasAddOn = AddOnUtils.hasAddOn(id);
					checkAddOn.setEnabled(hasAddOn);
					if (hasAddOn)
						checkAddOn.setSelection(!getPreferenceStore().getBoolean("RECORDER_IGNORE_ADDON." + id));	// by default the add-on is enabled //$NON-NLS-1$
					else
						checkAddOn.setSelection(false);		// for unchecked when no addon is available
				}
			}
		});	
		
		// Restores the saved adapter. An ID that is unknown or not valid on this OS falls back to
		// the "none" item.
		selectApplication(RecorderHttpPlugin.getDefault().getPreferenceStore().getString(
				"rpt_application_under_test")); //$NON-NLS-1$
		if (useIPv6 != null)
			useIPv6.setEnabled(true);
	} /* createApplicationOptionsGroup() */

	public void updateControls() {
	}
	
	/**
	 * Resets the controls only, to the Internet Explorer adapter (or "none" where that is not
	 * valid on this OS), port 1080, and IPv6 unchecked and enabled only on Linux. Nothing is
	 * stored until Apply or OK.
	 */
	protected void performDefaults() {
		selectApplication("com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorer"); //$NON-NLS-1$
		proxyPort.setText("1080"); //$NON-NLS-1$
		useIPv6.setSelection(false);
		useIPv6.setEnabled(System.getProperty("os.name").toLowerCase().contains("linux")); //$NON-NLS-1$ //$NON-NLS-2$
		checkAddOn.setSelection(true);
		super.performDefaults();
	}

	protected void performApply() {
		IPreferenceStore store = getPreferenceStore();
		// The adapter ID is looked up by the combo's current index through the parallel list.
		String adapterID = (String) appIDsByIndex.get(recordedAppAdapterCombo
				.getSelectionIndex());
		if (adapterID != null) {
			store.setValue("rpt_application_under_test", adapterID); //$NON-NLS-1$
			IConfigurationElement element = RecorderAppAdapterFactory
					.getInstance().getAdapterConfigElement(adapterID);
			if (element != null
					&& (element.getAttribute("isPathEditable") == null || !element //$NON-NLS-1$
							.getAttribute(
									"isPathEditable") //$NON-NLS-1$
							.equalsIgnoreCase("false"))) { //$NON-NLS-1$
				// For an editable adapter the path is pushed into a new adapter instance through
				// setApplicationPath.
				try {
					IRecorderApplicationAdapter appAdapter = (IRecorderApplicationAdapter) element
							.createExecutableExtension("class"); //$NON-NLS-1$
					appAdapter.setApplicationPath(txtAppPath.getText());
				} catch (CoreException e) {
					// the application path is left unchanged
				}
				// Mozilla and Firefox paths are also copied into their own preference keys.
				if (adapterID
						.equals("com.ibm.rational.test.lt.recorder.http.appadapters.Mozilla")) { //$NON-NLS-1$
					store.setValue(
							"RECORDER_MOZILLA_PATH", //$NON-NLS-1$
							txtAppPath.getText());
				}
				if (adapterID
						.equals("com.ibm.rational.test.lt.recorder.http.appadapters.Firefox")) { //$NON-NLS-1$
					store
							.setValue(
									"RECORDER_FIREFOX_PATH", //$NON-NLS-1$
									txtAppPath.getText());
				}
			}
			// Stored inverted and keyed per adapter, so a checked box writes false to
			// "RECORDER_IGNORE_ADDON." plus the ID.
			store.setValue("RECORDER_IGNORE_ADDON." + adapterID, !checkAddOn.getSelection()); //$NON-NLS-1$
		} else {
			store.setValue("rpt_application_under_test", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The port is stored as raw text, and range checking is done only by the modify listener.
		store.setValue("rpt_default_proxy_port", //$NON-NLS-1$
	    		proxyPort.getText());
		store.setValue("rpt_record_IPv6_switch", //$NON-NLS-1$
			useIPv6.getSelection());
		store.setValue("rpt_record_IPv6_enable", //$NON-NLS-1$
			useIPv6.getEnabled());
	}
      
	/**
	 * Always returns true, so the dialog may close once the values are applied.
	 */
	public boolean performOk() {
		performApply();
		return true;
	}
	
	/**
	 * Compares IDs without regard to case against the same OS-filtered list that filled the combo,
	 * so index i selects the matching item. If nothing matches, it finds the "none" item by its
	 * localised text.
	 */
	private void selectApplication(String appID) {
		String[] adapters = getValidAdapterIDs();
		for (int i = 0; i < adapters.length; i++) {
			if (adapters[i].compareToIgnoreCase(appID) == 0) {
				recordedAppAdapterCombo.select(i);
				return;
			}
		}
		recordedAppAdapterCombo.select(recordedAppAdapterCombo.indexOf(
				RecorderHttpPlugin.getResourceString("HttpRecorderPreferencePage.NONE_SELECTED_TEXT"))); //$NON-NLS-1$
	}
	
	/*
	 * Returns the available recorder application adapters, depending
	 * on the platform we are running on.
	 */
	private String[] getValidAdapterIDs () {
		
		RecorderAppAdapterFactory factory = RecorderAppAdapterFactory.getInstance();
		String adapters[] = factory.getAdapterIDs();
		// Platform.getOS() gives values such as "linux" or "win32", so on Linux the key is
		// "rpt_linux".
		String OS = "rpt_" + Platform.getOS(); //$NON-NLS-1$
		String adapterID;
		
		ArrayList tmpList = new ArrayList();
		for (int i = 0; i < adapters.length; i++) {
			adapterID = adapters[i];
			String [] osArray = factory.getSupportedOS(adapterID);
			for (int ii = 0; ii < osArray.length; ii++) {
				// An adapter is kept if any of its supported-OS entries equals the current key or
				// the generic "rpt". For example, {"rpt_win32"} is dropped on Linux, while {"rpt"}
				// is kept on every OS. The break adds each adapter at most once.
				if (OS.equals(osArray[ii]) || "rpt".equals(osArray[ii])) { //$NON-NLS-1$
					tmpList.add(adapterID);
					break;
				}
			}
		}
		// The factory's order is kept when copying into the array, and both the combo fill and
		// selectApplication depend on that order.
		String retVal[] = new String[tmpList.size()];
		for (int i = 0; i < tmpList.size(); i++)
			retVal[i] = (String)(tmpList.get(i));
		
		return retVal;
	}

} /* class RptHttpRecorderPreferencePage */
