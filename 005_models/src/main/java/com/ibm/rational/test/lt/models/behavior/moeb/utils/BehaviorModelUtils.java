/*
 * Converts between the factory-created behavior model objects (Application, Device) and the
 * transfer objects (ApplicationAbstract, ApplicationDetails, WebUiApp, DeviceDetails,
 * TestSuiteAbstract) in both directions, and builds localized labels through Messages.bind.
 * Application conversions share the enum mappers for OS and status, while device conversions pair
 * toState with toDeviceStatus and toOsType with toDeviceOS. When a device is rebuilt from transfer
 * data, toDevice asks DeviceManager for the device already known under the same uid so that
 * user-chosen names and descriptions are carried over. The class keeps no state of its own and
 * every method is static.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract.Status;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.WebUiApp;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceAbstract.State;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites.TestSuiteAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;

import java.util.Date;

import org.eclipse.core.resources.IFile;

public class BehaviorModelUtils {
	
	/**
	 * Constants with no case here fall back to Error. A null argument makes the switch throw
	 * NullPointerException.
	 */
	public static Status toApplicationAbstractStatus(ApplicationStatus appSt) {
		Status ret = Status.Error;
		switch(appSt) {
		case AVAILABLE:
			ret = Status.Available;
			break;
		case ERROR:
			ret = Status.Error;
			break;
		case PROCESSING:
			ret = Status.Processing;
			break;
		case UPLOADING:
			ret = Status.Uploading;
			break;
		case CANCELLED:
			ret = Status.Cancelled;
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Any ApplicationOS constant not listed yields OsType.Unknown.
	 */
	private static OsType toOsType(ApplicationOS appOS) {
		OsType ret = OsType.Unknown;
		switch (appOS) {
		case ANDROID:
			ret = OsType.Android;
			break;
		case IOS:
			ret = OsType.iOS;
			break;
		case WEBUI:
			ret = OsType.WebUI;
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Builds the short form with only uid, type, filename, description and status; null strings
	 * are skipped so the fields keep whatever ApplicationAbstract initialises them to.
	 */
	public static ApplicationAbstract toApplicationAbstract(Application app) {
		ApplicationAbstract ret = new ApplicationAbstract();
		if (app.getUid() != null)
			ret.uid = app.getUid();
		ret.type = toOsType(app.getOperatingSystem());
		if (app.getAPKFilename() != null)
			ret.filename = app.getAPKFilename();
		if (app.getDescription() != null)
			ret.description = app.getDescription();
		ret.status = toApplicationAbstractStatus(app.getStatus());
		return ret;
	}
	
	public static ApplicationDetails toApplicationDetails(Application app) {
		ApplicationDetails ret;
		OsType osType = toOsType(app.getOperatingSystem());
		if (osType == OsType.WebUI) {
			WebUiApp webUiApp = new WebUiApp();
			if (app.getWebuiAddress() != null)
				webUiApp.address = app.getWebuiAddress();
			if (app.getWebuiAppContext() != null)
				webUiApp.appContext = app.getWebuiAppContext();
			if (app.isWebuiIsSecure())
				webUiApp.protocol = "https://"; //$NON-NLS-1$
			else
				webUiApp.protocol = "http://"; //$NON-NLS-1$
			ret = webUiApp;
		} else 
			ret = new ApplicationDetails();
		if (app.getUid() != null)
			ret.uid = app.getUid();
		ret.type = osType;
		if (app.getAPKFilename() != null)
			ret.filename = app.getAPKFilename();
		if (app.getDescription() != null)
			ret.description = app.getDescription();
		ret.status = toApplicationAbstractStatus(app.getStatus());
		if (app.getName() != null)
			ret.name = app.getName();
		if (app.getVersion() != null)
			ret.version = app.getVersion();
		if (app.getTargetVersion() != null)
			ret.target_version = app.getTargetVersion();
		// A minimum API level of zero is treated as unset and not copied.
		if (app.getMinimumAPILevel() != 0)
			ret.min_api_level = app.getMinimumAPILevel();
		if (app.getKey() != null)
			ret.key = app.getKey();
		// The download URL fills both storage and download_url.
		if (app.getDownloadURL() != null)
			ret.storage = app.getDownloadURL();
		if (app.getCreationDate() != null)
			ret.creation_date = app.getCreationDate().getTime();
		if (app.getUploadDate() != null)
			ret.upload_date = app.getUploadDate().getTime();
		if (app.getDownloadURL() != null)
				ret.download_url = app.getDownloadURL();
		// The status message wins over the warning message; the warning is used only when the
		// status message is null.
		if (app.getStatusMsg() != null)
			ret.error_message = app.getStatusMsg();
		else if (app.getWarningMsg() != null)
			ret.error_message = app.getWarningMsg();
		if (app.getImageURL() != null)
			ret.image_url = app.getImageURL();
		if (app.getPackageName() != null)
			ret.package_name = app.getPackageName();
		if (app.getMainActivity() != null)
			ret.main_activity = app.getMainActivity();
		if (app.getOperatingSystem() != null)
			ret.type = OsType.valueOf(app.getOperatingSystem().toString());
		ret.transientApplication = app.isTransientApplication();
		return ret;
	}
	
	/**
	 * Reverse of toApplicationDetails: every field is copied unconditionally, so nulls in the
	 * transfer object become nulls in the model. A status with no matching case leaves the model
	 * status unset.
	 */
	public static Application toApplication(ApplicationDetails dd) {
		Application ret = ApplicationFactory.eINSTANCE.createApplication();
		ret.setDescription(dd.description);
		ret.setDownloadURL(dd.download_url);
		ret.setStatusMsg(dd.error_message);
		ret.setAPKFilename(dd.filename);
		ret.setImageURL(dd.image_url);
		ret.setKey(dd.key);
		ret.setMainActivity(dd.main_activity);
		ret.setMinimumAPILevel(dd.min_api_level);
		ret.setName(dd.name);
		ret.setPackageName(dd.package_name);
		switch(dd.status) {
		
		case Uploading:
			ret.setStatus(ApplicationStatus.UPLOADING);
			break;
		case Processing:
			ret.setStatus(ApplicationStatus.PROCESSING);
			break;
		case Available:
			ret.setStatus(ApplicationStatus.AVAILABLE);
			break;
		case Error:
			ret.setStatus(ApplicationStatus.ERROR);
			break;
		case Cancelled:
			ret.setStatus(ApplicationStatus.CANCELLED);
			break;
		default:
			break;
		}
		ret.setTargetVersion(dd.target_version);
		switch (dd.type) {
		// Unknown falls through on purpose, so an application of unknown OS is stored as ANDROID.
		case Unknown:
			// No break here
		case Android:
			ret.setOperatingSystem(ApplicationOS.ANDROID);
			break;
		case iOS:
			ret.setOperatingSystem(ApplicationOS.IOS);
			break;
		case WebUI:
			ret.setOperatingSystem(ApplicationOS.WEBUI);
			break;
		default:
			break;	
		}
		ret.setUid(dd.uid);
		// Transfer dates are epoch milliseconds; a zero value becomes the epoch instant, not a
		// null date.
		java.util.Date date = new java.util.Date(dd.creation_date);
		ret.setCreationDate(date);
		date = new java.util.Date(dd.upload_date);
		ret.setUploadDate(date);
		ret.setVersion(dd.version);
		// The URL version counters are always reset to 1 on a freshly built application.
		ret.setUrlVersion(1);
		ret.setUrlHighestVersion(1);
		return ret;
	}

	/**
	 * Wraps the single converted application in a one-element array.
	 */
	public static ApplicationDetails[] toApplicationDetailsArray(Application app) {
		return new ApplicationDetails[] {toApplicationDetails(app)};
	}

	/**
	 * The trailing return satisfies the compiler because the switch has no default; every current
	 * constant returns inside the switch.
	 */
	public static OsType toOsType(DeviceOS os) {
		switch (os) {
		case UNKNOWN:
			return OsType.Unknown;
		case ANDROID:
			return OsType.Android;
		case IOS:
			return OsType.iOS;
		case WEBUI:
			return OsType.WebUI;
		}
		return OsType.Unknown;
	}

	public static DeviceOS toDeviceOS(OsType os) {
		switch (os) {
		case Unknown:
			return DeviceOS.UNKNOWN;
		case Android:
			return DeviceOS.ANDROID;
		case iOS:
			return DeviceOS.IOS;
		case WebUI:
			return DeviceOS.WEBUI;
		}
		return DeviceOS.UNKNOWN;
	}

	/**
	 * Description comes from DeviceManager.getDeviceNameOrDescription rather than the raw field.
	 * The device must have a last timestamp, since it is read without a null check.
	 */
	public static DeviceDetails toDeviceDetails(Device d) {
		DeviceDetails ret = new DeviceDetails();
		ret.apilevel = d.getAPILevel();
		ret.description = DeviceManager.getDeviceNameOrDescription(d);
		ret.hasBluetooth = d.isHasBluetooth();
		ret.hasGPS = d.isHasGPS();
		ret.hasPhone = d.isHasPhone();
		ret.height = d.getHeigth();
		ret.isLandscape = d.isIsLandscape();
		ret.isSimulator = d.isIsSimulator();
		ret.lastTimestamp = d.getLastTimeStamp().getTime();
		ret.locale = d.getLocale();
		ret.owner = d.getOwner();
		ret.properties = d.getProperties();
		ret.silentInstall = d.isSilentInstall();
		ret.state = toState(d.getStatus());
		ret.type = toOsType(d.getOperatingSystem());
		ret.model = d.getModel();
		ret.uid = d.getUid();
		ret.width = d.getWidth();
		return ret;
	}

	/**
	 * Returns null for any status not listed; toDeviceStatus maps null back to CONNECTED.
	 */
	public static State toState(DeviceStatus state) {
		switch (state) {
		case CONNECTED:
			return State.Connected;
		case DISCONNECTED:
			return State.Disconnected;
		case READY:
			return State.Ready;
		case RUNNING:
			return State.Running;
		case RECORDING:
			return State.Recording;
		case WAITINGFORCONFIRMATION:
			return State.WaitingConfirmation;
		}
		return null;
	}

	/**
	 * Mutates the passed DeviceDetails: NUL characters in properties are replaced by the two
	 * characters backslash and zero, so "a\0b" becomes "a\\0b", and the escaped text is logged as
	 * a data-corruption warning before the copy.
	 */
	public static Device toDevice(DeviceDetails dd) {
		// Escape NUL characters in the device properties
		if (dd.properties != null) {
			if (dd.properties.indexOf('\0') >= 0) {
				String str = dd.properties.replace("\0", "\\0"); //$NON-NLS-1$ //$NON-NLS-2$
				Log.log(Log.CRRTWM6030W_DATA_CORRUPTED, str);
				dd.properties = dd.properties.replace("\0", "\\0"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		Device ret = DeviceFactory.eINSTANCE.createDevice();
		ret.setAPILevel(dd.apilevel);
		ret.setDescription(dd.description);
		ret.setName(dd.description);
		ret.setHasBluetooth(dd.hasBluetooth);
		ret.setHasGPS(dd.hasGPS);
		ret.setHasPhone(dd.hasPhone);
		// Height and width are narrowed to int by the cast.
		ret.setHeigth((int) dd.height);
		ret.setIsLandscape(dd.isLandscape);
		ret.setIsSimulator(dd.isSimulator);
		ret.setLastTimeStamp(new Date(dd.lastTimestamp));
		ret.setLocale(dd.locale);
		ret.setOwner(dd.owner);
		ret.setProperties(dd.properties);
		ret.setSilentInstall(dd.silentInstall);
		ret.setStatus(toDeviceStatus(dd.state));
		// Unlike applications, an unknown device OS stays UNKNOWN through the default branch.
		switch (dd.type) {
		case Android:
			ret.setOperatingSystem(DeviceOS.ANDROID);
			break;
		case iOS:
			ret.setOperatingSystem(DeviceOS.IOS);
			break;
		case WebUI:
			ret.setOperatingSystem(DeviceOS.WEBUI);
			break;
		default:
			ret.setOperatingSystem(DeviceOS.UNKNOWN);
			break;
		}
		ret.setModel(dd.model);
		ret.setUid(dd.uid);
		ret.setWidth((int) dd.width);
		
		// save previous user name or description
		Device previous = DeviceManager.getDevice(dd.uid);
		if (previous != null) {
			ret.setUseUserName(previous.isUseUserName());
			ret.setUserName(previous.getUserName());
			ret.setUseUserDescription(previous.isUseUserDescription());
			ret.setUserDescription(previous.getUserDescription());
		}

		return ret;
	}

	/**
	 * A null state, Connected, or any constant not listed all map to CONNECTED.
	 */
	public static DeviceStatus toDeviceStatus(State state) {
		if (state != null)
			switch (state) {
			case Disconnected:
				return DeviceStatus.DISCONNECTED;
			case Ready:
				return DeviceStatus.READY;
			case Running:
				return DeviceStatus.RUNNING;
			case Recording:
				return DeviceStatus.RECORDING;
			case WaitingConfirmation:
				return DeviceStatus.WAITINGFORCONFIRMATION;
			}
		return DeviceStatus.CONNECTED;
	}

	/**
	 * The name drops the extension by length: for "login.testsuite", ".testsuite" is 10
	 * characters, leaving "login". The uid is the workspace path of the file and location is the
	 * path of its parent.
	 */
	public static TestSuiteAbstract toTestSuiteAbstract(IFile f) {
		TestSuiteAbstract ret = new TestSuiteAbstract();
		ret.name = f.getName();
		ret.name = ret.name.substring(0, ret.name.length() - ("." + f.getFileExtension()).length()); //$NON-NLS-1$
		ret.uid = f.getFullPath().toString();
		ret.last_modification_date = f.getLocalTimeStamp();
		ret.location = f.getParent().getFullPath().toString();
		return ret;
	}

	/**
	 * Picks the launch template for a launcher step and the switch-to template otherwise, with the
	 * application name bound in.
	 */
	public static String translate(boolean isLauncher, String applicationName) {
		if (isLauncher)
			return Messages.bind(Messages.LAUNCH_APPLICATION, applicationName);

		return Messages.bind(Messages.SWITCH_TO_APPLICATION, applicationName);
	}

	public static String translate(ApplicationStub applicationStub) {
		return Messages.bind(Messages.APPLICATION_STUB, applicationStub.getApplicationName());
	}

	/**
	 * Formats the think time through ModelArrayUtils.IntegerClass before binding it into the THINK
	 * message.
	 */
	public static String translate(int thinkTime) {
		String param = ModelArrayUtils.IntegerClass.toString(Integer.valueOf(thinkTime));
		return Messages.bind(Messages.THINK, param);
	}

	/**
	 * Binds the application package into the WRONG_WL_IDENTITY message.
	 */
	public static String getWrongWLIdentityMessage(String appPackage) {
		return Messages.bind(Messages.WRONG_WL_IDENTITY, appPackage);
	}

}
