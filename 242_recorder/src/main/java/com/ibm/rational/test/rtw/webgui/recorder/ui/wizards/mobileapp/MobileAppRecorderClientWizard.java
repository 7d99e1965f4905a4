/*
 * Wizard with a single page where the user picks a mobile app and a target device for recording.
 * On finish it reads both selections from the page and sets BrowserInstance to true on each
 * recorder configuration. It then stores a string map describing the app and device under
 * MobileAppInstance in the client configuration. The map's keys depend on the app's OS: Android
 * apps add package and activity, and any other OS gets iOS keys with bundle id, platform version
 * and an org id from preferences. dispose has the page cancel its pending task before the
 * superclass disposes.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp;

import com.hcl.onetest.ui.device.utils.DeviceDetails;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * 
 * Creation wizard for mobile app client in record case
 * 
 */
public class MobileAppRecorderClientWizard extends NewRecorderClientWizard {

	/**
	 * Set by addPages and cleared in dispose. While it is null, doPerformFinish skips all checks
	 * and reports success.
	 */
	MobileAppWizardPage mobileAppWizardPage;

	@Override
	public void dispose() {
		// The null check means a second dispose call does not reach the page again.
		if (mobileAppWizardPage != null) {
			mobileAppWizardPage.aboutToExit();
			mobileAppWizardPage = null;
		}
		super.dispose();
	}

	@Override
	public void addPages() {
		mobileAppWizardPage = new MobileAppWizardPage();
		addPage(mobileAppWizardPage);
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public boolean doPerformFinish() {
		ClientConfiguration configuration = getClientConfiguration();
		if (mobileAppWizardPage != null) {
			Application appContext = mobileAppWizardPage.getSelectedAppEntry();
			// Returning false keeps the wizard open when no app or no device is chosen.
			if (appContext == null) {
				return false;
			}
			// getSelectedDeviceEntry also sets the page's error message: a prompt when no device
			// is chosen, an empty string otherwise.
			DeviceDetails deviceContext = mobileAppWizardPage.getSelectedDeviceEntry();
			if (deviceContext == null) {
				return false;
			}
			RecorderConfiguration[] configs = getRecorderConfigurations();
			for (RecorderConfiguration config : configs) {
				// Every recorder configuration gets the flag, whatever OS the app targets.
				config.setBoolean("BrowserInstance", true);
			}
			configuration.setMap("MobileAppInstance", getAppContextValues(appContext, deviceContext));
			mobileAppWizardPage.saveDialogSettings();
			return true;
		}
		return true;
	}

	/**
	 * Only APPIUM_ANDROID selects the Android keys. Any other OS, and a null app, goes to the iOS
	 * builder, which returns an empty map for a null app.
	 */
	private Map<String, String> getAppContextValues(Application appContext, DeviceDetails deviceContext) {
		if (appContext != null) {
			ApplicationOS platformOS = appContext.getOperatingSystem();
			if (platformOS == ApplicationOS.APPIUM_ANDROID) {

				return getAndroidAppContextValues(appContext, deviceContext);

			}
		}
		return getiOSAppContextValues(appContext, deviceContext);
	}

	private Map<String, String> getAndroidAppContextValues(Application appContext, DeviceDetails deviceContext) {
		Map<String, String> map = new HashMap<>();
		if (appContext != null) {
			String platformName = "ANDROID";
			map.put("platformName", platformName);
			String appUid = appContext.getUid();
			if ((appUid != null) && (!appUid.isEmpty())) {
				map.put("appUid", appUid);
			}
			String appPackage = appContext.getPackageName();
			if ((appPackage != null) && (!appPackage.isEmpty())) {
				map.put("appPackage", appPackage);
			}
			String appActivity = appContext.getActivityName();
			if ((appActivity != null) && (!appActivity.isEmpty())) {
				map.put("appActivity", appActivity);
			}
			String deviceName = deviceContext.getDevicename();
			String deviceType = deviceContext.getType();
			// deviceName is stored only when both name and type are non-empty, as type:name; for
			// example, type Android and name Pixel give Android:Pixel. deviceContext must be
			// non-null, which doPerformFinish checks first.
			if ((deviceName != null) && (!deviceName.isEmpty()) && (deviceType != null) && (!deviceType.isEmpty())) {
				map.put("deviceName", deviceType + ":" + deviceName);
			}
			String deviceId = deviceContext.getDeviceid();
			if ((deviceId != null) && (!deviceId.isEmpty())) {
				map.put("deviceId", deviceId);
			}
		}
		return map;
	}

	private Map<String, String> getiOSAppContextValues(Application appContext, DeviceDetails deviceContext) {
		Map<String, String> map = new HashMap<>();
		if (appContext != null) {
			String platformName = "IOS";
			map.put("platformName", platformName);
			String appUid = appContext.getUid();
			if ((appUid != null) && (!appUid.isEmpty())) {
				map.put("appUid", appUid);
			}
			String iOSBundleId = appContext.getIOSBundleID();
			if ((iOSBundleId != null) && (!iOSBundleId.isEmpty())) {
				map.put("iOSBundleId", iOSBundleId);
			}
			String deviceName = deviceContext.getDevicename();
			String deviceType = deviceContext.getType();
			if ((deviceName != null) && (!deviceName.isEmpty()) && (deviceType != null) && (!deviceType.isEmpty())) {
				map.put("deviceName", deviceType + ":" + deviceName);
			}
			String deviceId = deviceContext.getDeviceid();
			if ((deviceId != null) && (!deviceId.isEmpty())) {
				map.put("deviceId", deviceId);
			}
			String platformVersion = deviceContext.getVersion();
			if ((platformVersion != null) && (!platformVersion.isEmpty())) {
				map.put("platformVersion", platformVersion);
			}
			// The org id comes from the plugin's preference store under webui.xcodeOrgId.text and
			// is added only when non-empty.
			String orgId = RecorderUiActivator.getDefault().getPreferenceStore().getString("webui.xcodeOrgId.text");
			if ((orgId != null) && (!orgId.isEmpty())) {
				map.put("orgId", orgId);
			}
		}
		return map;
	}
}
