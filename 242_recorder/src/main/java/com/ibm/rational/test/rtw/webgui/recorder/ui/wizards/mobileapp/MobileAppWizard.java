/*
 * Alternative client wizard built on the same page. On finish it requires both an app and a
 * device, then writes one comma-separated key:value string under MobileAppInstance instead of a
 * map, and saves the page's dialog settings. init binds the wizard to a dialog-settings section
 * named after the class, creating that section on first use.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp;

import com.hcl.onetest.ui.device.utils.DeviceDetails;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

@SuppressWarnings("restriction")
public class MobileAppWizard extends NewClientWizard {

	/**
	 * Created in addPages. doPerformFinish uses it without a null check, so addPages must have run
	 * first.
	 */
	private MobileAppWizardPage optionsPage;

	@Override
	public void addPages() {
		optionsPage = new MobileAppWizardPage();
		addPage(optionsPage);
	}

	@Override
	public boolean doPerformFinish() {
		ClientConfiguration configuration = getClientConfiguration();
		Application appContext = optionsPage.getSelectedAppEntry();
		if (appContext == null) {
			return false;
		}
		DeviceDetails deviceContext = optionsPage.getSelectedDeviceEntry();
		if (deviceContext == null) {
			return false;
		}
		// getAppContextJSON returns null when the app has no package name, and that null is stored
		// as it is.
		String appContextJSON = getAppContextJSON(appContext, deviceContext);
		configuration.setString("MobileAppInstance", appContextJSON);
		optionsPage.saveDialogSettings();
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings pluginSettings = RecorderUiActivator.getDefault().getDialogSettings();
		// The section is keyed by the simple class name, MobileAppWizard, inside the plugin's
		// dialog settings, so later openings reuse the same section.
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	/**
	 * Builds comma-separated key:value pairs. Package "com.x" with activity ".Main" gives
	 * "sessionid:com.x,appPackage:com.x,appActivity:.Main,platformName:ANDROID"; an app of any other
	 * OS gets platformName:IOS. Returns null when the app has no package name.
	 */
	private String getAppContextJSON(Application appContext, DeviceDetails deviceContext) {
		if (appContext == null) {
			return null;
		}
		StringBuilder appContextStr = new StringBuilder();
		// The package name serves as sessionid and is also repeated as appPackage; both values
		// come from the same getter.
		String sessionid = appContext.getPackageName();
		if ((sessionid != null) && (!sessionid.isEmpty())) {
			appContextStr.append("sessionid" + ":" + sessionid);
			String appPackage = appContext.getPackageName();
			if ((appPackage != null) && (!appPackage.isEmpty())) {
				appContextStr.append(",appPackage" + ":" + appPackage);
			}
			String appActivity = appContext.getActivityName();
			if ((appActivity != null) && (!appActivity.isEmpty())) {
				appContextStr.append(",appActivity" + ":" + appActivity);
			}
			String platformName = (appContext.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID) ? "ANDROID" : "IOS";
			appContextStr.append(",platformName" + ":" + platformName);
			return appContextStr.toString();
		} else
			return null;
	}

}
