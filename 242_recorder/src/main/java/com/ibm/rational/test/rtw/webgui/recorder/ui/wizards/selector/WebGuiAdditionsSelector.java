/*
 * Builds a web UI recording options section with up to four parts: a browser driver mismatch
 * warning with a download link, a private-mode checkbox, a browser parameters checkbox and text
 * field for Chrome, Edge and Firefox, and an HTTP traffic checkbox with a link to preferences. The
 * private-mode and parameter checkbox states go to the plugin preference store as soon as they are
 * toggled. The parameter text is written only by saveDialogSettings, and only when it passes the
 * format check. validate runs checkForDriverError, which fills the driver fields that
 * fillDriverDownloadControl reads, so the warning appears only if validate ran before
 * fillClientArea.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.selector;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserDriverDownloaderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserDriverDownloader;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderTypeSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.ISelectorWithDefaults;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;
import com.ibm.rational.test.rtw.webgui.recorder.ui.WebGuiRecorderUtil;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class WebGuiAdditionsSelector extends AbstractSelector implements
		IRecorderTypeSelector, ISelectorWithDefaults {

	/**
	 * The short names are matched with contains against browserName and lowercased to look up a
	 * driver downloader, while the full names are compared exactly (ignoring case) to decide
	 * whether browser parameters are offered.
	 */
	static String CHROME_SHORT_NAME = "Chrome"; //$NON-NLS-1$
	static String EDGE_SHORT_NAME = "Edge"; //$NON-NLS-1$
	static String CHROME_BROWSER_NAME = "Google Chrome";//$NON-NLS-1$
	static String EDGE_BROWSER_NAME = "Microsoft Edge";//$NON-NLS-1$
	static String FIREFOX_BROWSER_NAME = "Mozilla Firefox";//$NON-NLS-1$
	/**
	 * This is a snapshot of recordHttp taken in loadDialogSettings, and hasNonDefaultSettings
	 * compares against it.
	 */
	private boolean defaultRecordHttp;
	private boolean recordHttp;
	/**
	 * checkForDriverError sets this true when the installed driver does not match the browser, and
	 * only a successful download clears it; it also drives whether the download link is enabled.
	 */
	private boolean downloadDriver;
	private String browserName;
	/**
	 * Holds "chrome" or "edge" and serves as the key for the downloader lookup and for
	 * updateDriver; it stays null for other browsers.
	 */
	private String browsShortName;
	IBrowserDriverDownloader browserDriverDownloader;
	IBrowserDriverDownloader.BrowserDriver browserDriver;
	
	private Button privateModeButton;
	private ProgressBar progressBar;
	private Text browserParametersTextField;

	IPreferenceStore store = null;

	/**
	 * Holds the result of the last format check; it starts true so that a field the user never
	 * typed into does not block validate.
	 */
	private boolean isBrowParamPatterned = true;
	private Button selectBrowserParameters;

	public WebGuiAdditionsSelector(ISelectorContext context, String browserName) {
		super(context);
		store = RecorderUiActivator.getDefault().getPreferenceStore();
		this.browserName = browserName;
	}

	/**
	 * For a name containing "Chrome" or "Edge" this looks up the downloader, records the driver
	 * version info and flags a mismatch; for any other browser, or when no downloader is
	 * registered, the fields are left as they were.
	 */
	private boolean checkForDriverError() {		
		boolean doBrowserDriverCheck = false;
		if(browserName.contains(CHROME_SHORT_NAME)) {
			browsShortName = CHROME_SHORT_NAME.toLowerCase();
			doBrowserDriverCheck = true;
		}
		else if(browserName.contains(EDGE_SHORT_NAME)) {
			browsShortName = EDGE_SHORT_NAME.toLowerCase();
			doBrowserDriverCheck = true;
		}
		if(doBrowserDriverCheck) {
			browserDriverDownloader = BrowserDriverDownloaderExtensions.getBrowserDriverDownloaderFor(browsShortName);
			if(browserDriverDownloader != null) {
				browserDriver = browserDriverDownloader.showBrowserDriverVersion(browsShortName);
				if(!browserDriverDownloader.isPluginDriverBrowserMatched(browsShortName)) {
					downloadDriver = true;
				}
			}
			
		}
		// The method returns the field rather than a local, so once the flag is set it stays true
		// on later calls until the download handler clears it.
		return downloadDriver;
	}
	
	/**
	 * Entries are split on ";" and each must start with "-" and be at least 3 characters:
	 * "--incognito;--start-maximized" passes, "-a" fails on length, and ";--x" fails because its
	 * first entry is empty.
	 */
	private boolean isInputBrowParamCorrect(String browParams) {
		if (browParams == null || browParams.isEmpty()) {
			return false;
		}

		String[] browParamsSplit = browParams.split(";"); //$NON-NLS-1$
		for (String browParam : browParamsSplit) {
			if (!browParam.startsWith("-")) { //$NON-NLS-1$
				return false;
			}
			else if (browParam.length() < 3) { // minimum "--x"
				return false;
			}
		}
		return true;
	}

	@Override
	protected void fillClientArea(Composite parent) {

		// The driver warning is created first so that it sits above the other options; it is built
		// only if the driver fields were already set.
		fillDriverDownloadControl(parent);
		
		privateModeButton = new Button(parent, SWT.CHECK);
		privateModeButton.setText(Messages.BROWSER_PRIVATE_MODE);
		privateModeButton.setSelection(store.getBoolean("webui.private.selected")); //$NON-NLS-1$
		privateModeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				store.setValue("webui.private.selected", privateModeButton.getSelection()); //$NON-NLS-1$
			}
		});
		
		// The parameter widgets exist only for these three browsers, and otherwise both stay null,
		// which is why validate and saveDialogSettings test selectBrowserParameters for null.
		if (browserName.equalsIgnoreCase(CHROME_BROWSER_NAME) || browserName.equalsIgnoreCase(EDGE_BROWSER_NAME) || browserName.equalsIgnoreCase(FIREFOX_BROWSER_NAME)) {
			selectBrowserParameters = new Button(parent, SWT.CHECK);
			selectBrowserParameters.setText(Messages.SELECT_BROWSER_PARAMS);
			selectBrowserParameters.setToolTipText(Messages.SEELCT_BROWSER_PARAMS_TOOLTIP);
			selectBrowserParameters.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (selectBrowserParameters.getSelection()) {
						store.setValue("webui.browserparam.selected", selectBrowserParameters.getSelection()); //$NON-NLS-1$
						browserParametersTextField.setEnabled(true);
						// keyReleased only checks the text while the box is ticked, so the text is
						// checked again here in case it was edited while unchecked.
						isBrowParamPatterned = isInputBrowParamCorrect(browserParametersTextField.getText());
						context.contentChanged(WebGuiAdditionsSelector.this);
					}
					else {
						browserParametersTextField.setEnabled(false);
						store.setValue("webui.browserparam.selected", selectBrowserParameters.getSelection()); //$NON-NLS-1$
						context.contentChanged(WebGuiAdditionsSelector.this);
					}
				}
			});
			// The saved state is restored before the text field exists, and it is then written
			// back unchanged.
			selectBrowserParameters.setSelection(store.getBoolean("webui.browserparam.selected")); //$NON-NLS-1$
			store.setValue("webui.browserparam.selected", selectBrowserParameters.getSelection()); //$NON-NLS-1$
			
			browserParametersTextField = new Text(parent,
					SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
			browserParametersTextField.addKeyListener(new KeyListener() {
				@Override
				public void keyReleased(KeyEvent event) {
					// While the box is off, the last result is kept but validate ignores it.
					if (selectBrowserParameters.getSelection()) {
						isBrowParamPatterned = isInputBrowParamCorrect(browserParametersTextField.getText());
						if (!isBrowParamPatterned) {
							// Focus is kept in the field while the text is invalid.
							browserParametersTextField.setFocus();
						}
						context.contentChanged(WebGuiAdditionsSelector.this);
					}
				}
				@Override
				public void keyPressed(KeyEvent event) { }
			});	
			
			// The text is restored from the key that saveDialogSettings writes.
			browserParametersTextField.setText(store.getString("browser.parameters")); //$NON-NLS-1$
			browserParametersTextField.setEnabled(store.getBoolean("webui.browserparam.selected")); //$NON-NLS-1$
			GridData webGuiGrid = new GridData();
			webGuiGrid.grabExcessHorizontalSpace = false;
			webGuiGrid.grabExcessVerticalSpace = false;
			webGuiGrid.horizontalAlignment = 32;
			webGuiGrid.verticalAlignment = GridData.CENTER;
			webGuiGrid.heightHint = 48;
			webGuiGrid.widthHint = 300;
			browserParametersTextField.setLayoutData(webGuiGrid);
		}
		
		Group webuiRecordingSettingGroup = new Group(parent, SWT.SHADOW_ETCHED_IN);
		setTabLayout(webuiRecordingSettingGroup, 1);
		webuiRecordingSettingGroup.setText(Messages.HTTP_TRAFFIC_GROUP);

		Composite httpProxyGroup = new Composite(webuiRecordingSettingGroup, SWT.NONE);
		GridLayout ssLayout = new GridLayout();
		ssLayout.marginWidth = 0;
		httpProxyGroup.setLayout(ssLayout);

		httpProxyGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING,
				true, false));

		Button recordHttpTrafficButton = new Button(httpProxyGroup, SWT.CHECK);
		recordHttpTrafficButton.setText(Messages.WEBGUIADD_REC_HTTP_CHKBOX);
		recordHttpTrafficButton.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.CENTER, false, false));
		// The checkbox shows the value read by loadDialogSettings, or false if that has not run
		// yet.
		recordHttpTrafficButton.setSelection(recordHttp);
		recordHttpTrafficButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				recordHttp = ((Button) e.widget).getSelection();
				context.contentChanged(WebGuiAdditionsSelector.this);
			}
		});

		Link linkHTTP = new Link(httpProxyGroup, SWT.NONE);
		linkHTTP.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the preference dialog filtered down to the single web UI common preference
				// page.
				Dialog dialog = PreferencesUtil
						.createPreferenceDialogOn(
								parent.getShell(),
								"com.ibm.rational.test.rtw.webgui.recorder.ui.commonUiPreferencePage", //$NON-NLS-1$
								new String[] { "com.ibm.rational.test.rtw.webgui.recorder.ui.commonUiPreferencePage" }, //$NON-NLS-1$
								null);
				dialog.open();
			}
		});

		linkHTTP.setText(Messages.WEBGUIADD_REC_HTTP_LBL);
	}

	private void fillDriverDownloadControl(Composite parent) {
		
		if(browserDriver != null && downloadDriver) {
			
			Composite ret = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(1, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			ret.setLayout(layout);
			
			Composite messageComposite = new Composite(ret, SWT.NONE);
			messageComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			GridLayout messageLayout = new GridLayout(2, false);
			messageLayout.marginHeight = 0;
			messageLayout.marginWidth = 0;
			messageComposite.setLayout(messageLayout);
			
			Image infoImage = JFaceResources.getImageRegistry().get("dialog_message_error_image"); //$NON-NLS-1$
			final Label infoIcon = new Label(messageComposite, SWT.NONE);
			infoIcon.setImage(infoImage);
			infoIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			
			final Link linkDownloadDriver = new Link(messageComposite, SWT.WRAP);
			linkDownloadDriver.setText(Messages.bind(Messages.BROWSER_DRIVER_MISMATCH, new Object[] { browserDriver.getBrowserMajorVersion(), browserDriver.getDriverMajorVersion() }));
			linkDownloadDriver.setEnabled(downloadDriver);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			linkDownloadDriver.setLayoutData(gd);
			
			// The progress bar is placed under the message before any click.
			createProgressBar(ret);
			
			linkDownloadDriver.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						// A failed download disposes the bar, so a later click rebuilds it and
						// lays out the parent again.
						if (progressBar == null || progressBar.isDisposed()) {
							createProgressBar(ret);
							ret.getParent().layout(true, true);
						}
						linkDownloadDriver.setText(Messages.bind(Messages.DRIVER_DOWNLOAD_INPROGRESS, (Object[]) null));
						// updateDriver reports progress through the bar, and its boolean result
						// together with getDriverDownloadStatus chooses the message shown.
						boolean isDownloadedDriver = browserDriverDownloader.updateDriver(browsShortName,progressBar);
						// download status: 4 = no internet access, 3 = download failed, 2 = downloaded
						if (!isDownloadedDriver && browserDriverDownloader.getDriverDownloadStatus() == 4) {
							progressBar.dispose();
							linkDownloadDriver.setText(Messages.bind(Messages.NO_INTERNET_ACCESS, (Object[]) null));
						} else if (!isDownloadedDriver && browserDriverDownloader.getDriverDownloadStatus() == 3) {
							progressBar.dispose();
							linkDownloadDriver.setText(Messages.bind(Messages.FAILED_BROWSER_DRIVER_DOWNLOAD, new Object[] { browserDriver.getBrowserMajorVersion(), browserDriver.getDriverMajorVersion() }));
						} else if (isDownloadedDriver && browserDriverDownloader.getDriverDownloadStatus() == 2) {
							// Clearing downloadDriver disables the link at the end of this
							// handler; progressBar is dropped without being disposed.
							downloadDriver = false;
							infoIcon.setImage(JFaceResources.getImageRegistry().get("dialog_messasge_info_image")); //$NON-NLS-1$
							progressBar = null;
							linkDownloadDriver.setText(Messages.bind(Messages.SUCCESSFULL_DOWNLOAD_DRIVER, (Object[]) null));
						}
						// The parent is laid out again to fit the new text or the removed bar, and
						// contentChanged asks the wizard to revalidate.
						ret.getParent().layout();
						context.contentChanged(WebGuiAdditionsSelector.this);
						linkDownloadDriver.setEnabled(downloadDriver);
					} catch (Exception e1) {
						RecorderHttpCommonUiPlugin.getDefault().logError(e1);
						linkDownloadDriver.setText(Messages.bind(Messages.FAILED_BROWSER_DRIVER_DOWNLOAD, new Object[] { browserDriver.getBrowserMajorVersion(), browserDriver.getDriverMajorVersion() }));
					}
				}
			});
	    }
	}

	/**
	 * The bar's range runs from 0 to 100 and it is 100 pixels wide; the method replaces whatever
	 * progressBar referred to before.
	 */
	private void createProgressBar(Composite ret) {
		progressBar = new ProgressBar(ret, SWT.HORIZONTAL);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		data.widthHint = 100;
		progressBar.setLayoutData(data);
	}
		
	/**
	 * ds is not read here: the HTTP traffic setting comes from WebGuiRecorderUtil, and its value
	 * is also kept as the default.
	 */
	public void loadDialogSettings(IDialogSettings ds) {
		recordHttp = WebGuiRecorderUtil.isHttpTrafficEnabled();

		defaultRecordHttp= recordHttp;
	}
	
	/**
	 * When the box is off or the text is invalid, the previously stored parameters are kept.
	 */
	public void saveDialogSettings(IDialogSettings ds) {
		if (isBrowParamPatterned && selectBrowserParameters != null && selectBrowserParameters.getSelection()) {
			store.setValue("browser.parameters", browserParametersTextField.getText());
		}
	}
	
	@Override
	public boolean validate(boolean updateMessage) {
		// The driver check runs first, so its error hides a parameter format error; both messages
		// are set whatever updateMessage is.
		if (checkForDriverError()) {
			context.setMessage(Messages.BROWSER_DRIVER_ERROR, IMessageProvider.ERROR);
			return false;
		} else if (!isBrowParamPatterned && selectBrowserParameters != null && selectBrowserParameters.getSelection()) {
			context.setMessage(Messages.CHECK_BROWSER_PARAM_FORMAT, IMessageProvider.ERROR);
			return false;
		}
		return true;
	}

	@Override
	public ProxyOptionsSelector.ProxyType getForcedProxyType() {
		return null;
	}

	public boolean isRecordHttp() {
		return recordHttp;
	}

	@Override
	public boolean hasNonDefaultSettings() {
		// XOR is true only when the two values differ: loaded true and now false gives true, while
		// loaded true and still true gives false.
		return recordHttp ^ defaultRecordHttp;
	}
	
	/**
	 * Sets a grid with the given number of columns, 4-pixel spacing and 7-pixel margins on the
	 * composite, and returns that layout.
	 */
	private GridLayout setTabLayout(Composite vpGroup, int cols) {
		GridLayout layout = new GridLayout(cols, false);
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		layout.marginWidth = 7;
		layout.marginHeight = 7;
		vpGroup.setLayout(layout);
		return layout;
	}
}
