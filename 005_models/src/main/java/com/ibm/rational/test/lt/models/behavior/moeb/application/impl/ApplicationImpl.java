/*
 * Holds an application's data in EMF's reflective store and derives from it the values that tests
 * use. Each getter and setter goes through eGet or eSet with a feature from
 * ApplicationPackage.Literals, so the class set in the constructor must be the APPLICATION class.
 * The web address that tests open is built from the secure flag, the web UI address and its
 * context, either directly or after a URL has been split into those three.
 * updateApplicationFromApplicationContext copies a test's executable path and parameters into
 * fields chosen by the operating system. It also stores their substituters as JSON text, which
 * getSubstituterInfo and getDataSourceTestName parse later.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.application.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.application.FileInfo;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ApplicationContextImpl;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.swt.graphics.Color;

/**
 * An application that the model manages; its features are kept by EMF's reflective store of its
 * class. The substitutors hold, as JSON, the substituters of the executable's path and of its two
 * parameters, and the name of the test they come from.
 */
public class ApplicationImpl extends EObjectImpl implements Application {

	/** A substituted part of an executable's text, as an editor shows it. */
	public static class SubstituterInfo {
		/**
		 * The text covered by one substitution, with its start and length within the executable's
		 * text, as read from one JSON entry.
		 */
		public String subStr;
		public int offset;
		public int length;
		/**
		 * getSubstituterInfo sets the foreground to black and picks the background by whether the
		 * entry has a data source.
		 */
		public Color colorf;
		public Color colorb;
		/**
		 * Taken from the entry's "name" value.
		 */
		public String toolTip;
	}

	/**
	 * Protected, so applications are made through the factory's createApplication.
	 */
	protected ApplicationImpl() {
		// Every eGet and eSet below resolves its feature against this class; without it the
		// reflective calls would have no features to store.
		eSetClass(ApplicationPackage.Literals.APPLICATION);
	}

	/**
	 * Typed EDate in the package, so eGet returns a java.util.Date or null.
	 */
	public Date getCreationDate() {
		return (Date) eGet(ApplicationPackage.Literals.APPLICATION__CREATION_DATE);
	}

	public void setCreationDate(Date value) {
		eSet(ApplicationPackage.Literals.APPLICATION__CREATION_DATE, value);
	}

	public Date getUploadDate() {
		return (Date) eGet(ApplicationPackage.Literals.APPLICATION__UPLOAD_DATE);
	}

	public void setUploadDate(Date value) {
		eSet(ApplicationPackage.Literals.APPLICATION__UPLOAD_DATE, value);
	}

	public String getVersion() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__VERSION);
	}

	public void setVersion(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__VERSION, value);
	}

	public String getTargetVersion() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__TARGET_VERSION);
	}

	public void setTargetVersion(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__TARGET_VERSION, value);
	}

	/**
	 * The cast and unboxing need eGet to return an Integer; for an unset EInt attribute that is 0.
	 */
	public int getMinimumAPILevel() {
		return (Integer) eGet(ApplicationPackage.Literals.APPLICATION__MINIMUM_API_LEVEL);
	}

	public void setMinimumAPILevel(int value) {
		eSet(ApplicationPackage.Literals.APPLICATION__MINIMUM_API_LEVEL, value);
	}

	public String getKey() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__KEY);
	}

	public void setKey(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__KEY, value);
	}

	public String getSignature() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__SIGNATURE);
	}

	public void setSignature(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__SIGNATURE, value);
	}

	public String getAPKFilename() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__APK_FILENAME);
	}

	public void setAPKFilename(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__APK_FILENAME, value);
	}

	/**
	 * Filled from the test's first parameter for APPIUM_ANDROID applications.
	 */
	public String getPackageName() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__PACKAGE_NAME);
	}

	public void setPackageName(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__PACKAGE_NAME, value);
	}

	/**
	 * Filled from the test's executable path for APPIUM_ANDROID applications.
	 */
	public String getActivityName() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__ACTIVITY_NAME);
	}

	public void setActivityName(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__ACTIVITY_NAME, value);
	}

	public String getDownloadURL() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__DOWNLOAD_URL);
	}

	public void setDownloadURL(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__DOWNLOAD_URL, value);
	}

	public String getImageURL() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__IMAGE_URL);
	}

	public void setImageURL(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__IMAGE_URL, value);
	}

	public String getMainActivity() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__MAIN_ACTIVITY);
	}

	public void setMainActivity(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__MAIN_ACTIVITY, value);
	}

	/**
	 * Reads as AVAILABLE until it is set, because the package gives this attribute the default
	 * literal "Available".
	 */
	public ApplicationStatus getStatus() {
		return (ApplicationStatus) eGet(ApplicationPackage.Literals.APPLICATION__STATUS);
	}

	public void setStatus(ApplicationStatus value) {
		eSet(ApplicationPackage.Literals.APPLICATION__STATUS, value);
	}

	/**
	 * Selects which fields updateApplicationFromApplicationContext writes.
	 */
	public ApplicationOS getOperatingSystem() {
		return (ApplicationOS) eGet(ApplicationPackage.Literals.APPLICATION__OPERATING_SYSTEM);
	}

	public void setOperatingSystem(ApplicationOS value) {
		eSet(ApplicationPackage.Literals.APPLICATION__OPERATING_SYSTEM, value);
	}

	public String getStatusMsg() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__STATUS_MSG);
	}

	public void setStatusMsg(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__STATUS_MSG, value);
	}

	public String getUid() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__UID);
	}

	public void setUid(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__UID, value);
	}

	public String getDescription() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__DESCRIPTION);
	}

	public void setDescription(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__DESCRIPTION, value);
	}

	public String getName() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__NAME);
	}

	public void setName(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__NAME, value);
	}

	public String getWorkspaceResourcePath() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WORKSPACE_RESOURCE_PATH);
	}

	public void setWorkspaceResourcePath(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WORKSPACE_RESOURCE_PATH, value);
	}

	/**
	 * The boolean getters unbox eGet's result; an unset EBoolean attribute reads as false.
	 */
	public boolean isWebKitEnabled() {
		return (Boolean) eGet(ApplicationPackage.Literals.APPLICATION__WEB_KIT_ENABLED);
	}

	public void setWebKitEnabled(boolean value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WEB_KIT_ENABLED, value);
	}

	public String getWebuiAddress() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WEBUI_ADDRESS);
	}

	public void setWebuiAddress(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WEBUI_ADDRESS, value);
	}

	/**
	 * When taken from a URL, the context is stored without its leading slash, and its query is
	 * kept after '?'.
	 */
	public String getWebuiAppContext() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WEBUI_APP_CONTEXT);
	}

	public void setWebuiAppContext(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WEBUI_APP_CONTEXT, value);
	}

	public boolean isWebuiIsSecure() {
		return (Boolean) eGet(ApplicationPackage.Literals.APPLICATION__WEBUI_IS_SECURE);
	}

	public void setWebuiIsSecure(boolean value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WEBUI_IS_SECURE, value);
	}

	/**
	 * Written by buildTestWebAddress, and directly from the executable path for WEBUI
	 * applications. The direct write leaves the address, context and secure flag as they were.
	 */
	public String getWebAddress() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WEB_ADDRESS);
	}

	public void setWebAddress(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WEB_ADDRESS, value);
	}

	public boolean isTransientApplication() {
		return (Boolean) eGet(ApplicationPackage.Literals.APPLICATION__TRANSIENT_APPLICATION);
	}

	public void setTransientApplication(boolean value) {
		eSet(ApplicationPackage.Literals.APPLICATION__TRANSIENT_APPLICATION, value);
	}

	public String getWarningMsg() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WARNING_MSG);
	}

	public void setWarningMsg(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WARNING_MSG, value);
	}

	public String getBuildchainVersion() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__BUILDCHAIN_VERSION);
	}

	public void setBuildchainVersion(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__BUILDCHAIN_VERSION, value);
	}

	public int getUrlHighestVersion() {
		return (Integer) eGet(ApplicationPackage.Literals.APPLICATION__URL_HIGHEST_VERSION);
	}

	public void setUrlHighestVersion(int value) {
		eSet(ApplicationPackage.Literals.APPLICATION__URL_HIGHEST_VERSION, value);
	}

	public int getUrlVersion() {
		return (Integer) eGet(ApplicationPackage.Literals.APPLICATION__URL_VERSION);
	}

	public void setUrlVersion(int value) {
		eSet(ApplicationPackage.Literals.APPLICATION__URL_VERSION, value);
	}

	/**
	 * Filled from the test's executable path for WINDOWS applications.
	 */
	public String getExecutablePath() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__EXECUTABLE_PATH);
	}

	public void setExecutablePath(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__EXECUTABLE_PATH, value);
	}

	public boolean isIsClassID() {
		return (Boolean) eGet(ApplicationPackage.Literals.APPLICATION__IS_CLASS_ID);
	}

	public void setIsClassID(boolean value) {
		eSet(ApplicationPackage.Literals.APPLICATION__IS_CLASS_ID, value);
	}

	/**
	 * Filled from the first parameter for WINDOWS applications.
	 */
	public String getWindowsAppArgs() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WINDOWS_APP_ARGS);
	}

	public void setWindowsAppArgs(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WINDOWS_APP_ARGS, value);
	}

	/**
	 * Filled from the second parameter, and only for WINDOWS applications.
	 */
	public String getWindowsAppWorkDir() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__WINDOWS_APP_WORK_DIR);
	}

	public void setWindowsAppWorkDir(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__WINDOWS_APP_WORK_DIR, value);
	}

	/**
	 * Filled from the executable path for APPIUM_IOS applications.
	 */
	public String getIOSBundleID() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__IOS_BUNDLE_ID);
	}

	public void setIOSBundleID(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__IOS_BUNDLE_ID, value);
	}

	/**
	 * JSON text for the executable path's substituters, read by getSubstituterInfo(0); null when
	 * the path had none.
	 */
	public String getSubstitutor() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR);
	}

	public void setSubstitutor(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR, value);
	}

	/**
	 * JSON text for the first parameter, read by getSubstituterInfo(1).
	 */
	public String getSubstitutorP1() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR_P1);
	}

	public void setSubstitutorP1(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR_P1, value);
	}

	/**
	 * JSON text for the second parameter, read by getSubstituterInfo for any version other than 0
	 * or 1.
	 */
	public String getSubstitutorP2() {
		return (String) eGet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR_P2);
	}

	public void setSubstitutorP2(String value) {
		eSet(ApplicationPackage.Literals.APPLICATION__SUBSTITUTOR_P2, value);
	}

	public boolean isHasDesigns() {
		return (Boolean) eGet(ApplicationPackage.Literals.APPLICATION__HAS_DESIGNS);
	}

	public void setHasDesigns(boolean value) {
		eSet(ApplicationPackage.Literals.APPLICATION__HAS_DESIGNS, value);
	}

	/**
	 * The unchecked cast holds because the feature is a containment list of FileInfo; adding an
	 * element that sits in another application moves it here.
	 */
	@SuppressWarnings("unchecked")
	public EList<FileInfo> getDesignFiles() {
		return (EList<FileInfo>) eGet(ApplicationPackage.Literals.APPLICATION__DESIGN_FILES);
	}

	/** The address that tests open: the protocol, the web UI address and its context. */
	public void buildTestWebAddress() {
		// Uses the stored values, so callers must set the secure flag, the address and the context
		// first.
		setWebAddress(formatTestWebAddress(isWebuiIsSecure(), getWebuiAddress(), getWebuiAppContext()));
	}

	/** The address that tests open for a protocol, a web UI address and its context. */
	public static String formatTestWebAddress(boolean secure, String address, String context) {
		return (secure ? "https://" : "http://") + address //$NON-NLS-1$ //$NON-NLS-2$
				+ (context == null || context.isEmpty() ? "" : context.startsWith("/") ? context : "/" + context); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Sets the protocol, address and context from a web address, and the address that tests open. */
	public void computeAndSetTestWebAddressFromUrl(String url) {
		// A null URL leaves every field unchanged.
		if (url == null)
			return;
		URI uri;
		try {
			// A URL that is not a valid URI is stored as the web address as it is, and the secure
			// flag, address and context keep their old values.
			uri = new URI(url);
		} catch (URISyntaxException e) {
			setWebAddress(url);
			return;
		}
		// The scheme is compared without regard to case, and a URL without a scheme counts as not
		// secure, so http is used.
		setWebuiIsSecure("https".equalsIgnoreCase(uri.getScheme())); //$NON-NLS-1$
		setWebuiAddress(uri.getRawAuthority());
		// The raw path is null for opaque URIs, which have no path, so the context starts empty.
		String context = uri.getRawPath() == null ? "" : uri.getRawPath(); //$NON-NLS-1$
		// Drops the leading slash so that formatTestWebAddress adds exactly one. In the example
		// above, "/app/x" becomes "app/x".
		if (context.startsWith("/")) //$NON-NLS-1$
			context = context.substring(1);
		if (uri.getRawQuery() != null)
			context += '?' + uri.getRawQuery();
		setWebuiAppContext(context);
		// Rebuilds the web address so that it agrees with the three fields just set.
		buildTestWebAddress();
	}

	/** Takes the executable and its parameters, with their substituters, from a test's context. */
	public void updateApplicationFromApplicationContext(ApplicationContext applicationContext) {
		// The test name is recorded only when the context's parent is an LTTest; otherwise the
		// substituters are stored with a null name.
		String testName = applicationContext.getParent() instanceof LTTest ? ((LTTest) applicationContext.getParent()).getName() : null;
		ExecutableData2 path = applicationContext.getExePath();
		ExecutableData2 p1 = applicationContext.getExeParam1();
		ExecutableData2 p2 = applicationContext.getExeParam2();
		// A null path, first parameter or second parameter leaves its fields and its substitutor
		// text as they were.
		if (path != null) {
			String text = path.getTxtValue();
			// The switch needs a non-null operating system; a null one throws
			// NullPointerException. ANDROID and IOS copy no text, but the path's substitutor is
			// still stored.
			switch (getOperatingSystem()) {
				case WEBUI:
					setWebAddress(text);
					break;
				case APPIUM_ANDROID:
					setActivityName(text);
					break;
				case WINDOWS:
					setExecutablePath(text);
					break;
				case APPIUM_IOS:
					setIOSBundleID(text);
					break;
				default:
					break;
			}
			// Replaces any earlier substitutor text, clearing it to null when the path now has no
			// substituters.
			setSubstitutor(substitutors(path.getSubstituters(), testName));
		}
		if (p1 != null) {
			// The first parameter's text goes to the package name for APPIUM_ANDROID and to the
			// arguments for WINDOWS; for other systems only its substitutor is stored.
			if (getOperatingSystem() == ApplicationOS.APPIUM_ANDROID)
				setPackageName(p1.getTxtValue());
			else if (getOperatingSystem() == ApplicationOS.WINDOWS)
				setWindowsAppArgs(p1.getTxtValue());
			setSubstitutorP1(substitutors(p1.getSubstituters(), testName));
		}
		// The second parameter is used only by WINDOWS applications; for others even its
		// substitutor text is left untouched.
		if (p2 != null && getOperatingSystem() == ApplicationOS.WINDOWS) {
			setWindowsAppWorkDir(p2.getTxtValue());
			setSubstitutorP2(substitutors(p2.getSubstituters(), testName));
		}
	}

	private static String substitutors(List<Substituter> substituters, String testName) {
		// An empty list gives null, so a later parse of that field finds nothing.
		return substituters.isEmpty() ? null : ApplicationContextImpl.createStrSubstituter(substituters, testName);
	}

	private static JSONObject parse(String substitutor) {
		// Null or empty text gives no JSON object, and getSubstituterInfo then returns an empty
		// list.
		if (substitutor == null || substitutor.isEmpty())
			return null;
		try {
			return JSONObject.parse(new StringReader(substitutor));
		} catch (IOException e) {
			// A read failure is treated the same as absent text.
			return null;
		}
	}

	/** The substituted parts of the executable's path (0) or of its first or second parameter. */
	public List<SubstituterInfo> getSubstituterInfo(int buildVersion) {
		List<SubstituterInfo> infos = new ArrayList<SubstituterInfo>();
		// The argument selects the field: 0 gives the path's substitutor, 1 gives the first
		// parameter's, and any other number, such as 2 or -1, gives the second parameter's.
		JSONObject json = parse(buildVersion == 0 ? getSubstitutor() : buildVersion == 1 ? getSubstitutorP1() : getSubstitutorP2());
		JSONArray tab = json == null ? null : (JSONArray) json.get("substituterTab"); //$NON-NLS-1$
		// Missing text, unreadable text or text without a "substituterTab" array all give an empty
		// list, not null.
		if (tab == null)
			return infos;
		for (Object o : tab) {
			JSONObject sub = (JSONObject) o;
			SubstituterInfo info = new SubstituterInfo();
			info.subStr = (String) sub.get("substitutedString"); //$NON-NLS-1$
			// Each entry must hold "offset" and "length" as JSON numbers; intValue drops any
			// fraction.
			info.offset = ((Number) sub.get("offset")).intValue(); //$NON-NLS-1$
			info.length = ((Number) sub.get("length")).intValue(); //$NON-NLS-1$
			info.toolTip = (String) sub.get("name"); //$NON-NLS-1$
			// An entry counts as coming from data when it has any "dataSource" value.
			boolean fromData = sub.get("dataSource") != null; //$NON-NLS-1$
			info.colorf = new Color(0, 0, 0);
			// One background colour marks data-source substitutions and the other marks the rest,
			// so an editor can tell them apart.
			info.colorb = fromData ? new Color(198, 239, 206) : new Color(255, 235, 156);
			infos.add(info);
		}
		return infos;
	}

	/** The test that the substituters come from. */
	public String getDataSourceTestName() {
		// Checks the path, then the first parameter, then the second, and returns the first
		// "testOrigin" found; it returns null when none of the three has one.
		for (String s : new String[] { getSubstitutor(), getSubstitutorP1(), getSubstitutorP2() }) {
			JSONObject json = parse(s);
			if (json != null && json.get("testOrigin") != null) //$NON-NLS-1$
				return (String) json.get("testOrigin"); //$NON-NLS-1$
		}
		return null;
	}
}
