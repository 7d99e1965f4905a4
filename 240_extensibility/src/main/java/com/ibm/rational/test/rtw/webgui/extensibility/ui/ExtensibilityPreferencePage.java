/*
 * Builds the Extensibility preference page: an enable checkbox, a checkable table of stored
 * platforms, Reload/Add/Edit/Remove buttons, and text fields showing the domains, user and URL of
 * the chosen platform. Each edit is written straight into the stored preferences as it happens. A
 * store listener then rebuilds the table, revalidates the page and marks generated assets stale.
 * init snapshots the starting values and backs up the asset files so Cancel can restore them. OK
 * regenerates the assets from the active platform's server data in a progress dialog, and dispose
 * deletes the backup.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.ui;

import com.ibm.rational.test.rtw.webgui.extensibility.Activator;
import com.ibm.rational.test.rtw.webgui.extensibility.MSG;
import com.ibm.rational.test.rtw.webgui.extensibility.asset.ExtensibilityPlatform;
import com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards.PlatformWizard;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityPreferenceUtils;
import com.ibm.rational.test.rtw.webgui.extensibility.util.SWTUtils;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Manage the user interface for the Extensibility preference page
 *
 */

public class ExtensibilityPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, SelectionListener {
	
	private Shell shell;

	private Group platformsGrp;

	private Button enableBtn;

	private Button addBtn;

	private Button editBtn;

	private Button removeBtn;

	private Button reloadBtn;

	private Table platformsTable;

	private Text domainsTxt;

	private Text userTxt;

	private Text locationTxt;
	
	/**
	 *	Indicates if we need to generate the asset files. Becomes false as soon as one
	 *  of the parameter changes, and true just after we generate them. (autobuild)
	 */
	private boolean upToDate = true;
	
	// The following fields define the initial state for canceling changes
	private String initialPlatforms;
	private String initialPlatformUUID;
	private boolean initialExtEnabled;

	/**
	 * Listen to changes about the extensibility properties
	 */
	IPropertyChangeListener propListener = new IPropertyChangeListener() {
		
		// Runs on any change in the plugin's preference store, not only extensibility keys. It
		// rebuilds the table, revalidates the page and marks assets stale so the next OK
		// regenerates them.
		public void propertyChange(PropertyChangeEvent propertyEvent) {
			populatePlatformList();
			setValid(isPageValid());
			upToDate = false;
		}
	};
	
	/** 
	 *  Flag for enabling/disabling Extensibility.
	 */
	Boolean ExtensibilityAllowed = true;
	
	public ExtensibilityPreferencePage() {
		// Concatenating with "" turns an unset property into the text "null", so only the exact
		// value "true" matches.
		String ExtensibilityAllowedStr = new String("" + System.getProperty("EXTENSIBILITY_ALLOWED"));
		if ("true".equals(ExtensibilityAllowedStr)) {
			ExtensibilityAllowed = true;
	   	}
	}

	/**
	 * The snapshots must be taken here, before any control writes to the store, because
	 * performCancel writes these values back and restores the asset backup made by copyAll. The
	 * listener is registered whatever the flag says, and it is removed in dispose.
	 */
	public void init(IWorkbench workbench) {
		shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell();
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		if (ExtensibilityAllowed) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(shell,
					"com.ibm.rational.test.rtw.webgui.extensibility.aboutExt");
			
			// Backup copy of asset files to allow full undo on Cancel.
			ExtensibilityPlatform.copyAll();

			// save initial properties state to allow undo on cancel
			initialExtEnabled = ExtensibilityPreferenceUtils.isExtensibilityEnabled();
			initialPlatforms = ExtensibilityPreferenceUtils.getPlatformArray();
			initialPlatformUUID = ExtensibilityPreferenceUtils.getActivePlatformUUID();
		}
		
		getPreferenceStore().addPropertyChangeListener(propListener);
	}

	/**
	 * Create the content container for this preference page
	 */
	@Override
	protected Control createContents(Composite parent) {
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		// description label
		Label label = new Label(parent, SWT.WRAP);
		label.setFont(JFaceResources.getDefaultFont());
		// When extensibility is not allowed, the label shows a contact message in an italic copy
		// of the default font's data. No enable checkbox is created in that case, so enableBtn
		// stays null.
		if (!ExtensibilityAllowed) {
			Font df = JFaceResources.getDefaultFont();
			FontData[] fd = df.getFontData();
			for (int i = 0; i < fd.length; i++) {
				fd[i].setStyle(SWT.ITALIC);
			}
			Font f = new Font(df.getDevice(), fd);
			label.setFont(f);
			label.setText(MSG.WEPP_CONTACT_IBM);
		}
		else {
			label.setText(MSG.WEPP_DESCRIPTION);
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			label.setLayoutData(gridData); 
		}

		if (ExtensibilityAllowed) {
			// enable checkbox
			enableBtn = SWTUtils.createCheckBox(parent,
					MSG.WEPP_ENABLE_BUTTON, null, logicalTruth(ExtensibilityPreferenceUtils
							.isExtensibilityEnabled()));
			enableBtn.addSelectionListener(this);
			
		}

		// platforms group
		platformsGrp = new Group(parent, SWT.NONE);
		platformsGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		platformsGrp.setLayout(new GridLayout(1, false));
		platformsGrp.setText(MSG.WEPP_PLATFORMS);
		
		
		Composite composite = SWTUtils.createComposite(platformsGrp,
				new GridData(SWT.FILL, SWT.CENTER, true, false), 2);

		// SWT.CHECK gives each row a checkbox. A checked row marks the active platform, while the
		// plain row selection picks the platform that the detail fields, Edit and Remove act on.
		platformsTable = new Table(composite, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.CHECK);
		platformsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, true));
		platformsTable.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				updateFields();
				updateToolbar();
				// Only a click on the checkbox itself changes the active platform; selecting a row
				// just refreshes the fields and buttons.
				if (e.detail == SWT.CHECK) {
					setActivePlatform(e.item);
				}
			}
		});
		
		Composite buttonsComp = SWTUtils.createComposite(composite,
				new GridData(SWT.BEGINNING, SWT.BEGINNING, false, true), 1);

		
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		
		reloadBtn = SWTUtils.createButton(buttonsComp, MSG.WEPP_RELOAD_BTN, gd);
		reloadBtn.addSelectionListener(this);
		
		addBtn = SWTUtils.createButton(buttonsComp, MSG.WEPP_ADD_BTN, gd);
		addBtn.addSelectionListener(this);

		editBtn = SWTUtils.createButton(buttonsComp, MSG.WEPP_EDIT_BTN, gd);
		editBtn.addSelectionListener(this);

		removeBtn = SWTUtils.createButton(buttonsComp, MSG.WEPP_REMOVE_BTN, gd);
		removeBtn.addSelectionListener(this);

		Composite locationComp = SWTUtils.createComposite(platformsGrp,
				new GridData(SWT.FILL, SWT.CENTER, true, false), 1);

		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);

		SWTUtils.createLabel(locationComp, MSG.WEPP_AVAILABLE_DOMAINS);
		domainsTxt = SWTUtils.createText(locationComp, gd);

		SWTUtils.createLabel(locationComp, MSG.WEPLP_USER_LBL);
		userTxt = SWTUtils.createText(locationComp, gd);

		SWTUtils.createLabel(locationComp, MSG.WEPP_LOCATION);
		locationTxt = SWTUtils.createText(locationComp, gd);

		// The ternary avoids touching enableBtn when it was never created.
		setEnabledChildren(platformsGrp, ExtensibilityAllowed?enableBtn.getSelection():false);

		// Fills the table and checks the row whose uuid matches the stored active uuid.
		populatePlatformList();
		
		Dialog.applyDialogFont(composite);
		return composite;
	}

	/**
	 * Recurses through every descendant so nested composites and their buttons follow the group.
	 * updateToolbar then applies its own rules, so Edit, Remove and Reload may stay disabled even
	 * when enable is true.
	 */
	private void setEnabledChildren(Control c, boolean enable) {
		c.setEnabled(enable);
		if (c instanceof Composite) {
			Control[] children = ((Composite) c).getChildren();
			for (int i = 0; i < children.length; i++) {
				setEnabledChildren(children[i], enable);
			}
		}
		updateToolbar();
	}

	/**
	 * Checks only the given row, unchecks all others and stores that row's uuid as active; a null
	 * widget stores "", meaning no active platform. The uuid lookup works because
	 * getActivePlatformIndex returns the first checked row. For a click on index 2, rows 0 and 1
	 * are already unchecked at that point, so it returns 2 even if row 3 is still checked.
	 */
	private void setActivePlatform(Widget platform) {
		String uuid = "";
		if (platform != null) {
			TableItem[] items = platformsTable.getItems();
			for (int i = 0; i < items.length; i++) {
				TableItem item = items[i];
				if (!platform.equals(item)) {
					item.setChecked(false);
				}
				else {
					item.setChecked(true);
					uuid = ExtensibilityPreferenceUtils.getPlatformUUID(getActivePlatformIndex());
				}
			}
		}
		ExtensibilityPreferenceUtils.setActivePlatformUUID(uuid);
	}
	/**
	 * Dispatches on the widget that fired. Enable, Reload and Remove return early; any other
	 * widget falls through to the wizard, which opens only for Add or Edit.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		if (e.widget.equals(enableBtn)) {
			boolean _enabled = ExtensibilityAllowed?enableBtn.getSelection():false;
			// Writes the flag straight to the store; only performCancel undoes it.
			ExtensibilityPreferenceUtils.setExtensibilityEnabled(_enabled);
			setEnabledChildren(platformsGrp, _enabled);
			return;
		}
		
		if (e.widget.equals(reloadBtn)) {
			// Marking the assets stale makes performApply, which goes through performOk, contact
			// the server and rebuild the assets even when nothing else changed.
			upToDate = false;
			performApply();
			return;
		}

		if (e.widget.equals(removeBtn)) {
			String msg = NLS.bind(MSG.WEPP_REMOVE_MSG, (String) getSelectedJSONPlatform()
					.get("platformName"));
			
			if (MessageDialog.openConfirm(shell, MSG.WEPP_REMOVE_TITLE, msg)) {
				ExtensibilityPreferenceUtils.removePlatform((String)getSelectedJSONPlatform()
						.get("uuid"));
				
				// After removal, the row at the active index becomes active (index 0 when no row
				// is checked). An empty table passes null instead, which clears the active uuid.
				TableItem item = ((platformsTable.getItemCount() > 0)?platformsTable.getItem(getActivePlatformIndex()):null);  
				setActivePlatform(item);
				updateToolbar();
			}
			return;
		}

		// The wizard reports progress inside its dialog. Edit passes the selected platform's JSON
		// so the wizard starts from it; Add passes none.
		PlatformWizard wizard = new PlatformWizard();
		wizard.setNeedsProgressMonitor(true);
		ExtensibilityPreferenceDialog dlg = null; 

		if (e.widget.equals(addBtn)) {
			wizard.setWindowTitle(MSG.WEPP_ADD_BTN);
			dlg = new ExtensibilityPreferenceDialog(shell, wizard) {};
			
		} else if (e.widget.equals(editBtn)) {
			wizard.setWindowTitle(MSG.WEPP_EDIT_BTN);
			dlg = new ExtensibilityPreferenceDialog(shell, wizard, getSelectedJSONPlatform()) {};
		}

		if (dlg != null) {
			dlg.open();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 *	Validates the page: when extensibility is enabled, an active platform is required.
	 * @return false if the page is not valid
	 */
	public boolean isPageValid() {
		boolean ret = true;

		// Clears any earlier message first, so a previous notice does not linger once the page
		// becomes valid.
		setMessage(null);

		if (ExtensibilityPreferenceUtils.isExtensibilityEnabled()) {
			String uuid = ExtensibilityPreferenceUtils.getActivePlatformUUID(); 
			// An empty uuid is how setActivePlatform records that no row is checked.
			if (uuid.equals("")) {
				setMessage(MSG.WEPP_NOACTIVE_MSG, IMessageProvider.INFORMATION);
				ret = false;
			}
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults() {
		// Resets the stored flag, empties the platform list and the active uuid, then sets the
		// checkbox from the registered default and enables or disables the group to match. The
		// guard is needed because enableBtn exists only when extensibility is allowed.
		if (ExtensibilityAllowed) {
			ExtensibilityPreferenceUtils.setExtensibilityEnabled(ExtensibilityConstants.PREF_EXT_ENABLED_DEFAULT);
			ExtensibilityPreferenceUtils.setPlatformArray("");
			ExtensibilityPreferenceUtils.setActivePlatformUUID("");
			enableBtn.setSelection(getPreferenceStore().getDefaultBoolean("extensibilityEnabled"));
			setEnabledChildren(platformsGrp, enableBtn.getSelection());
		}
		super.performDefaults();
	}

	@Override
	public boolean performCancel() {
		// Restores the three preferences recorded in init and the asset files copied there,
		// undoing edits that were written to the store while the page was open.
		if (ExtensibilityAllowed) {
			ExtensibilityPreferenceUtils.setExtensibilityEnabled(initialExtEnabled);
			ExtensibilityPreferenceUtils.setPlatformArray(initialPlatforms);
			ExtensibilityPreferenceUtils.setActivePlatformUUID(initialPlatformUUID);
			ExtensibilityPlatform.restoreCopy();
		}
		return super.performCancel();
	}

	
	@Override
	public void dispose() {
		// Detaching the listener stops later store changes from calling back into this page; the
		// asset backup made in init is deleted here.
		getPreferenceStore().removePropertyChangeListener(propListener);
		if (ExtensibilityAllowed) {
			// Remove backup copies for the undo on cancel feature.
			ExtensibilityPlatform.deleteCopy();
		}
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// Skips all work while upToDate is true; otherwise it runs the runnable on a forked,
		// cancelable thread inside a progress dialog. Every path returns true, so the page closes
		// even when the runnable throws and the exception is only printed.
		if (ExtensibilityAllowed) {
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);

			IRunnableWithProgress runnable = new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor pm)
						throws InvocationTargetException, InterruptedException {   
					// When enabled, fetches the domains for the active platform, then builds the
					// JavaScript assets and the grammar, reporting three units of work, one per
					// step. When disabled, it deletes the generated assets instead.
					if (ExtensibilityPreferenceUtils.isExtensibilityEnabled()) {

						String uuid = ExtensibilityPreferenceUtils
								.getActivePlatformUUID();

						// active platform
						JSONObject jPlatformObject = ExtensibilityPreferenceUtils
								.getJPlatformObjectByUUID(uuid);

						// address
						String location = (String) jPlatformObject
								.get("host");

						// step 0 - Retrieve extensibility data from server.

						pm.beginTask(
								NLS.bind(MSG.WEPP_TASK0_NAME, location),
								3);
						pm.internalWorked(1);

						String user = (String) jPlatformObject
								.get("user");
						String pwd = ExtensibilityPreferenceUtils
								.getPassword(jPlatformObject);

						JSONObject jDomains = ExtensibilityPreferenceUtils
								.getDomains(location, user, pwd);

						// A server reply carrying an "error" key is shown and the run stops.
						// upToDate stays false, so the next OK or Reload tries again.
						if (jDomains.containsKey("error")){
							MessageDialog.openError(shell, MSG.WEPP_ERROR, (String) jDomains.get("error"));
							return;
						}
						
						Thread.sleep(100);

						// step 1 - Generate asset files from extensibility data.
						pm.setTaskName(MSG.WEPP_TASK1_NAME);

						ExtensibilityPlatform p = new ExtensibilityPlatform(
								jPlatformObject);
						pm.internalWorked(1);
						p.buildJavascript();

						Thread.sleep(100);
						
						
						// step 2 - Refresh the grammar.
						pm.setTaskName(MSG.WEPP_TASK2_NAME);
						pm.internalWorked(1);
						p.buildGrammar();

						Thread.sleep(100);
						pm.done();

						// Set only after all three steps succeed; the disabled branch leaves it
						// unchanged.
						upToDate = true;
					} else {
						// Removes the asset files from the workspace.
						ExtensibilityPlatform.deleteAll();
					}
				}

			};

			try {
				if (upToDate)
					return true;
				dlg.run(true, true, runnable);
				if (dlg.getProgressMonitor().isCanceled()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return true;
	}

	private void populatePlatformList() {
		// Guards against a store change that arrives once the table has been disposed.
		if (platformsTable.isDisposed())
			return;
		
		platformsTable.removeAll();

		JSONArray jPlatformArray = ExtensibilityPreferenceUtils
				.getJPlatformArray();

		for (int i = 0; i < jPlatformArray.size(); i++) {
			JSONObject jPlatformObject = (JSONObject) jPlatformArray.get(i);

			TableItem item = new TableItem(platformsTable, SWT.NONE);
			item.setText((String) jPlatformObject
					.get("platformName"));

			String uuid = (String) jPlatformObject
					.get("uuid");

			// The matching row is checked through setActivePlatform, which writes its uuid back to
			// the store, and the detail fields are refreshed from it.
			if (uuid.equals(ExtensibilityPreferenceUtils.getActivePlatformUUID())) {
				setActivePlatform(item);
				updateFields();
			}
		}
	}

	/**
	 * Shows the selected row's platform, or the active one when no row is selected; the host is
	 * passed through getURL before display.
	 */
	private void updateFields() {
		domainsTxt.setText((String)getSelectedJSONPlatform().get(
				"domainList"));
		userTxt.setText((String)getSelectedJSONPlatform().get(
				"user"));
		locationTxt
				.setText(ExtensibilityPreferenceUtils
						.getURL((String)getSelectedJSONPlatform()
								.get("host")));
	}

	/**
	 * Edit and Remove need extensibility enabled and a selected row. Reload is enabled only when
	 * the selected row is the active one. Because the active index defaults to 0, with no row
	 * checked Reload is enabled when the first row is selected and disabled when nothing is
	 * selected (index -1).
	 */
	private void updateToolbar() {
		boolean enabled = false;
		if (ExtensibilityPreferenceUtils.isExtensibilityEnabled())
			enabled = platformsTable.getSelectionIndex()!=-1;
		editBtn.setEnabled(enabled);
		removeBtn.setEnabled(enabled);
		reloadBtn.setEnabled(getActivePlatformIndex() == platformsTable.getSelectionIndex()); 
	}

	/**
	 * Returns the index of the first checked row, or 0 when none is checked, which callers cannot
	 * tell apart from the first row being active.
	 */
	private int getActivePlatformIndex() {
		int ret = 0;
		
		TableItem[] items = platformsTable.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				ret = i;
				break;
			}
		}
	
		return ret;
	}
	
	/**
	 * The row selection wins over the checked row; with neither, index 0 is used.
	 */
	private JSONObject getSelectedJSONPlatform() {
		int index = (platformsTable.getSelectionIndex()==-1)?getActivePlatformIndex():platformsTable.getSelectionIndex(); 
		return ExtensibilityPreferenceUtils.getJPlatformObjectByIndex(index);
	}
	
	/**
	 * Forces the value to false whenever extensibility is not allowed.
	 */
	private boolean logicalTruth(boolean logic) {
		return ExtensibilityAllowed?logic:false;
	}
}
