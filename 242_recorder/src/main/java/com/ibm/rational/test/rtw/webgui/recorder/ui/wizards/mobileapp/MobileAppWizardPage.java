/*
 * Wizard page that lists the configured Android apps in a table, plus iOS apps when running on
 * macOS, and offers a combo of connected devices for the chosen app's OS. fillClientArea builds
 * the table first, which preselects the first listed app, then builds the device combo. Device
 * lists are fetched only when a local Appium server answers on its port. Selecting an app of a
 * different OS refills the combo from the cached Android or iOS list. Both table and combo
 * listeners update selectedApp, selectedDevice and indexOfDevice and then call contentChanged. The
 * wizard reads the two selections through getSelectedAppEntry and getSelectedDeviceEntry.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp;

import com.hcl.onetest.ui.device.utils.DeviceDetails;
import com.hcl.onetest.ui.device.utils.DeviceUtils;
import com.ibm.rational.test.lt.core.moeb.appium.AppiumUtil;
import com.ibm.rational.test.rtw.webgui.selenium.SeleniumUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

@SuppressWarnings("restriction")
public class MobileAppWizardPage extends SelectorContextWizardPage {

	private Application selectedApp;
	private DeviceDetails selectedDevice;
	/**
	 * Filled by fillDevices only when Appium is running. Otherwise both lists stay null and
	 * getSelectedDevice returns null.
	 */
	private List<DeviceDetails> androidDevices;
	private List<DeviceDetails> iOSDevices;
	private Table clientTable;
	/**
	 * Set by fillTable; fillDevices uses them to decide whether to report the Appium error.
	 */
	private boolean androidAppsListed = false;
	private boolean iOSAppsListed = false;
	/**
	 * OS of the app whose devices were last loaded into the combo. The table listener refills the
	 * combo only when this changes.
	 */
	private ApplicationOS selectedAppOS = null;
	/**
	 * aboutToExit cancels and clears it when it is set.
	 */
	ScheduledFuture<?> sf;
	/**
	 * Created by createChoiceCombo during fillDevices; the table listener refills it on later app
	 * selections.
	 */
	Combo combo;

	public MobileAppWizardPage() {
		super("MobileAppWizardPage", false);
		setTitle(Messages.MOBILEAPP_WIZARD_PAGE_TITLE);
		setDescription(Messages.MOBILEAPP_WIZARD_PAGE_DESCRIPTION);
		setPageComplete(false);
	}

	/**
	 * Returns type:name, or an empty string for a null device.
	 */
	public String getDeviceDetails(DeviceDetails device) {
		StringBuilder deviceDetails = new StringBuilder();
		if (device != null) {
			deviceDetails.append(device.getType()).append(":").append(device.getDevicename());
		}
		return deviceDetails.toString();
	}

	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
	}

	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
	}

	@Override
	protected boolean validateOptions(boolean updateMessage) {
		// No message is set for a missing app, because fillTable already sets one when no
		// supported app exists.
		if (selectedApp == null) {
			return false;
		}

		if (selectedDevice == null) {
			// An earlier message, such as the Appium one, is kept instead of being overwritten.
			if (getErrorMessage() == null) {
				setErrorMessage(Messages.ANDROID_SDK_LOCATION_ERROR);
			}
			return false;
		}

		// App and device must match, ignoring case. An APPIUM_ANDROID app needs a device whose
		// platform name is android, and an APPIUM_IOS app needs one whose platform name is ios.
		// Any other OS always fails.
		if (!((ApplicationOS.APPIUM_ANDROID.equals(selectedApp.getOperatingSystem())
				&& selectedDevice.getPlatformname().equalsIgnoreCase("android"))
				|| (ApplicationOS.APPIUM_IOS.equals(selectedApp.getOperatingSystem())
						&& selectedDevice.getPlatformname().equalsIgnoreCase("ios")))) {
			setErrorMessage(Messages.APPLICATION_DEVICE_NOTCOMPATIBLE);
			return false;
		}
		return true;
	}

	@Override
	protected void fillClientArea(Composite parent) {
		GridLayout gl = new GridLayout();
		Composite ret = new Composite(parent, SWT.NONE);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		clientTable = new Table(ret, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 285;
		clientTable.setLayoutData(gd);
		clientTable.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent ev) {
				// Each item's data is the Application that fillTable stored on it.
				selectedApp = (Application) ev.item.getData();
				// The combo is refilled only when the OS changes, so switching between two Android
				// apps keeps the chosen device.
				if ((selectedAppOS == null) || (!selectedAppOS.equals(selectedApp.getOperatingSystem()))) {
					selectedAppOS = selectedApp.getOperatingSystem();
					boolean isAndroidApp = ApplicationOS.APPIUM_ANDROID.equals(selectedAppOS);
					List<DeviceDetails> mobileDevices = isAndroidApp ? androidDevices : iOSDevices;
					if ((mobileDevices != null) && (!mobileDevices.isEmpty())) {
						// Each label is built as follows: a type: prefix when the type is
						// non-empty, then the name, then _version for non-Android apps, then
						// _deviceid when the type is Android or iOS. For example, an Android
						// device of type Android, name Pixel and id 123 shows as
						// Android:Pixel_123.
						String[] comboData = mobileDevices.stream()
								.map(p -> (!p.getType().isEmpty() ? p.getType() + ":" : "") + p.getDevicename()
										+ (isAndroidApp ? "" : "_" + p.getVersion())
										+ (p.getType().equalsIgnoreCase("Android") || p.getType().equalsIgnoreCase("iOS") ? "_" + p.getDeviceid() : ""))
								.toArray(String[]::new);
						combo.setItems(comboData);
						combo.select(0);
						// The index is reset along with the combo, so combo positions and
						// getSelectedDevice refer to the same list entry.
						indexOfDevice = 0;
						selectedDevice = getSelectedDevice(indexOfDevice, selectedApp.getOperatingSystem());
					} else {
						// With no devices for this OS the selection is cleared, so validation
						// fails.
						selectedDevice = null;
						combo.setItems(new String[0]);
					}
				}
				contentChanged(null);
			}

			public void widgetDefaultSelected(SelectionEvent ev) {
				mainContentDoubleClicked(null);
			}
		});
		// The table is filled first so that selectedApp and selectedAppOS, set by fillTable,
		// decide which device list fills the combo.
		fillTable(parent);
		fillDevices(parent, androidAppsListed, iOSAppsListed);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	private void fillDevices(Composite parent, boolean androidAppsListed, boolean iOSAppsListed) {
		Composite compositeForDevices = new Composite(parent, 1);
		compositeForDevices.setLayout(new GridLayout(2, false));
		compositeForDevices.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		Label deviceSelectionLabel = new Label(compositeForDevices, SWT.NONE);
		deviceSelectionLabel.setText(Messages.MOBILEAPP_WIZARD_DEVICESELECTION_TITLE);
		GridData gdLabel = new GridData();
		gdLabel.horizontalIndent = 0;
		deviceSelectionLabel.setLayoutData(gdLabel);
		List<DeviceDetails> mobileDevices = new ArrayList<>();
		// When Appium does not answer, both lists stay null and the combo shows None.
		if (checkAppiumRunning()) {
			androidDevices = DeviceUtils.getAndroidDevices().getDevices();
			iOSDevices = DeviceUtils.getiOSDevices().getDevices();
			if (selectedApp != null) {
				mobileDevices = selectedApp.getOperatingSystem().equals(ApplicationOS.APPIUM_ANDROID) ? androidDevices
						: iOSDevices;
			}
		} else {
			// The error is shown only if some app was listed, so the message about no supported
			// apps is not replaced.
			if (androidAppsListed || iOSAppsListed) {
				setErrorMessage(Messages.APPIUM_SERVER_NOT_RUNNING_ERROR);
			}
		}
		if ((mobileDevices != null) && (!mobileDevices.isEmpty())) {
			// fillTable sets selectedAppOS together with selectedApp, so it matches the app used
			// to pick the list.
			boolean isAndroidApp = ApplicationOS.APPIUM_ANDROID.equals(selectedAppOS);
			String[] comboData = mobileDevices.stream()
					.map(p -> (!p.getType().isEmpty() ? p.getType() + ":" : "") + p.getDevicename()
							+ (isAndroidApp ? "" : "_" + p.getVersion())
							+ (p.getType().equalsIgnoreCase("Android") || p.getType().equalsIgnoreCase("iOS") ? "_" + p.getDeviceid() : ""))
					.toArray(String[]::new);
			createChoiceCombo(compositeForDevices, comboData, 0, false, Combo.class);
			contentChanged(null);
		} else {
			// The None placeholder keeps the row in place; selectedDevice stays null, so
			// createChoiceCombo sets the SDK error.
			String noDevices[] = { "None" };
			createChoiceCombo(compositeForDevices, noDevices, 0, false, Combo.class);
		}
	}

	/**
	 * Position both in the combo and in the current OS's device list; the two must stay aligned.
	 */
	int indexOfDevice = 0;

	/*
	 * Creates combo
	 */
	public Control createChoiceCombo(Composite parent, String[] contents, int defaultSelection, boolean sort,
			Class<?> ms_comboType) {
		// An out-of-range default falls back to 0, and an empty array also gives 0.
		if (defaultSelection < 0 || defaultSelection > contents.length - 1) {
			defaultSelection = 0;
		}

		Composite compositeForProjectsAndOsType = new Composite(parent, 1);
		compositeForProjectsAndOsType.setLayout(new GridLayout(2, false));
		compositeForProjectsAndOsType.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		if (ms_comboType.equals(Combo.class)) {
			int style = SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER;
			combo = new Combo(compositeForProjectsAndOsType, style);
			GridData data = new GridData();
			String curr = Platform.getOS();
			if ("linux".equals(curr)) // $NON-NLS-1$
			{
				data.horizontalIndent = 92;
				data.widthHint = 370;
			} else {
				data.horizontalIndent = 82;
				data.widthHint = 250;
			}

			combo.setLayoutData(data);
			for (int i = 0; i < contents.length; i++) {
				combo.add(contents[i]);
			}
			// setItems replaces the items the loop just added, so the combo ends up holding
			// contents exactly once.
			combo.setItems(contents);
			if (selectedApp != null) {

				selectedDevice = getSelectedDevice(indexOfDevice, selectedApp.getOperatingSystem());
			}
			combo.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {

					indexOfDevice = combo.getSelectionIndex();

					// selectedApp is null when no app was listed, and getSelectedDevice then
					// returns null.
					selectedDevice = getSelectedDevice(indexOfDevice,
							selectedApp == null ? null : selectedApp.getOperatingSystem());
					contentChanged(null);
				}
			});
		}
		// A missing device sets the SDK message unless another message is already showing.
		if (selectedDevice == null) {
			if (getErrorMessage() == null) {
				setErrorMessage(Messages.ANDROID_SDK_LOCATION_ERROR);
			}
		}
		// The stored index is selected here, not defaultSelection.
		combo.select(indexOfDevice);
		return combo;
	}

	/**
	 * Returns the device at index from the list for appOS: the Android list for APPIUM_ANDROID and
	 * the iOS list for any other OS. Returns null when the OS is null, the list is null or the
	 * index is past its end.
	 */
	private DeviceDetails getSelectedDevice(int index, ApplicationOS appOS) {
		if (appOS != null) {
			if (appOS.equals(ApplicationOS.APPIUM_ANDROID)) {
				return (((androidDevices != null) && (index < androidDevices.size())) ? androidDevices.get(index)
						: null);
			} else {
				return (((iOSDevices != null) && (index < iOSDevices.size())) ? iOSDevices.get(index) : null);
			}
		}
		return null;
	}

	private void fillTable(Composite parent) {
		if (clientTable == null) {
			return;
		}
		// The flags are reset so they reflect only this fill.
		androidAppsListed = false;
		iOSAppsListed = false;

		Application[] apps = ApplicationManager.getApplications();
		boolean containsMobileApp = false;
		// The first pass only checks whether any app qualifies, so the error can be set and the
		// table left empty.
		for (Application app : apps) {
			if ((app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID)
					|| ((app.getOperatingSystem() == ApplicationOS.APPIUM_IOS) && "macosx".equals(Platform.getOS()))) {
				containsMobileApp = true;
				break;
			}
		}

		if (!containsMobileApp) {
			setErrorMessage(
					Messages.CONFIFURE_SUPPORTED_MOBILEAPPLICATIONS);
			return;
		}

		for (Application app : apps) {
			if ((app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID) || ((app.getOperatingSystem() == ApplicationOS.APPIUM_IOS) && "macosx".equals(Platform.getOS()))) {
				TableItem ti = new TableItem(clientTable, SWT.NONE);
				ti.setText(app.getName());
				ti.setImage(getAppImage(app));
				ti.setData(app);
				// The first qualifying app becomes the default selection, unless one is already
				// set, matching the table's select(0).
				if (selectedApp == null) {
					selectedApp = app;
					selectedAppOS = app.getOperatingSystem();
				}
				if ((!androidAppsListed) && (app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID)) {
					androidAppsListed = true;
				}
				if ((!iOSAppsListed) && (app.getOperatingSystem() == ApplicationOS.APPIUM_IOS)) {
					iOSAppsListed = true;
				}
			}
		}
		// A programmatic select does not fire the selection listener in SWT, which is why
		// fillTable sets selectedApp itself.
		clientTable.select(0); // select the first app
	}

	private Image getAppImage(Application app) {
		try {
			// The icon falls back to a bundled Android or iOS image, and any exception yields no
			// image.
			Image defaultImg = (app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID)
					? ImageUtils.createImage(RecorderUiActivator.getDefault(), "/icons/android_16.gif")
					: ImageUtils.createImage(RecorderUiActivator.getDefault(), "/icons/ios_16.gif");

			return ApplicationManager.getIcon(app, clientTable.getDisplay(), defaultImg, 16, 16);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void initializeControlValues() {
	}

	@Override
	protected String getHelpId() {
		return ("com.ibm.rational.test.rtw.webgui.recorder.ui.browserInstancesPage"); //$NON-NLS-1$
	}

	public void aboutToExit() {
		// cancel(true) may interrupt a running task, and clearing the field makes repeat calls
		// harmless.
		if (sf != null) {
			sf.cancel(true);
			sf = null;
		}
	}

	public Application getSelectedAppEntry() {
		return selectedApp;
	}

	public DeviceDetails getSelectedDeviceEntry() {
		if (selectedDevice == null) {
			// Calling this getter sets the error message as a side effect: a fixed prompt when no
			// device is chosen, an empty string otherwise.
			setErrorMessage("Set Android SDK path in UI preferences");
		} else {
			setErrorMessage("");
		}
		return selectedDevice;
	}

	public boolean checkAppiumRunning() {
		boolean isAppiumRunning = false;
		// An empty result means the default port 4723 is used.
		String portNum = AppiumUtil.readPortFromFile();
		int appiumPort = 4723;
		if (portNum.length() > 0) {
			// The port is also published as the appiumPort system property. A non-numeric value
			// makes parseInt throw NumberFormatException.
			System.setProperty("appiumPort", portNum);
			appiumPort = Integer.parseInt(portNum);
		}
		else
		{
			System.setProperty("appiumPort", String.valueOf(appiumPort));
		}
		// Only a local server on that port counts as running.
		if (SeleniumUtils.isLocalAppiumRunning(appiumPort)) {
			isAppiumRunning = true;
		}
		return isAppiumRunning;
	}

}
