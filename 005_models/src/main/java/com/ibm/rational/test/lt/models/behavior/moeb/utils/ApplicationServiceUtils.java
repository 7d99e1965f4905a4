/*
 * Creates, reads, updates and deletes application records through an HTTP service on localhost,
 * and converts between that service's JSON and Application model objects. Request bodies are built
 * by hand as JSON text, with makeStrJSONable escaping the string values. Responses are parsed with
 * the JSON library and turned into Application objects by createApplicationFromJSON and
 * createBasementOfApplication. Every request except the polling probe goes through
 * createApplicationConnection, which first blocks in waitForServerService while the shared
 * serverStatus still holds 404. Public network methods catch their own failures and return null,
 * an empty value or a status code instead of throwing.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationImpl;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static members; its mutable state is serverStatus, and DEFAULT_PORT and DEBUGSERVICE
 * are fixed when the class loads.
 */
public class ApplicationServiceUtils {

	// Strings constantes JSON
	public final static String APPID = "appid" ;
	public final static String APPICON = "appIcon" ;
	public final static String APPTYPE = "appType" ;
	public static final String WSRESATH = "wsResPath" ;
	public final static String CREATIONDATE = "creationDate" ;
	public final static String CREATORNAME = "creatorName" ;
	public final static String APPNAME = "appname" ;
	public final static String APPDESCRIPTION = "appDescription" ;
	public final static String PLATFORMNAME = "platformName" ;
	public final static String APPVERSION = "appversion" ;
	public final static String APPPACKAGE = "appPackage" ;
	public final static String APPACTIVITY = "appActivity" ;
	public final static String IOSBUNDLEID = "iOSbundleID" ;
	public final static String WINDOWSAPPTYPE = "windowsAppType" ;
	public final static String WINEXEINFO = "winExeInfo" ;
	public final static String WINARGS = "winArgs" ;
	public final static String WINWORKDIR = "winWorkDir" ;
	public final static String WEBURL = "webURL" ;
	public final static String HASDESIGNS = "hasDesigns" ;
	public final static String INTERNALVERSION = "internalVersion" ;
	public final static String HIGHESTVERSION = "highestVersion" ;
	public final static String TRANSIENT = "isTransient" ;
	/**
	 * The keys from here to SUBTOOLTIP describe the nested substituters object: a test origin, up
	 * to three arrays (main, P1, P2), and per-entry text, offset, length, colors and tooltip.
	 */
	public final static String SUBSTITUTERS = "substituters" ;
	public final static String SUBSTITUTERSP1 = "substituterP1" ;
	public final static String SUBSTITUTERSP2 = "substituterP2" ;
	public final static String SUBSTITUTERTAB = "substituterTab" ;
	public final static String TESTORIGIN = "testOrigin" ;
	public final static String SUBSTR = "subInfo" ;
	public final static String SUBOFFSET = "offset" ;
	public final static String SUBLENGTH = "length" ;
	public final static String SUBCOLORF = "colorf" ;
	public final static String SUBCOLORB = "colorb" ;
	public final static String SUBTOOLTIP = "tooltip" ;
	public static final String APPLICATIONS = "applications";

	/**
	 * Computed once at class load; getPort only falls back to it when the moeskBackendPort system
	 * property is unset.
	 */
	private static final String DEFAULT_PORT = Integer.toString(ServerUtils.getServicePort());
	/**
	 * Read once at class load from the debugApplicationService system property; when true, request
	 * URLs and outgoing bodies are printed to standard output.
	 */
	private static final boolean DEBUGSERVICE = Boolean.parseBoolean(System.getProperty("debugApplicationService", "false"));

	/**
	 * 404 means "not yet probed". createApplicationConnection waits only while the status has this
	 * value, so after one wait that ends with any other code (for example 500 after a timeout),
	 * later calls go straight to the request.
	 */
	private static int serverStatus = HttpURLConnection.HTTP_NOT_FOUND;

	/**
	 * Builds the fields shared by every application type and leaves the type-specific ones to the
	 * caller. The upload date copies the creation date. Transient is set to false here and may be
	 * overridden afterwards.
	 */
	private static Application createBasementOfApplication(String uid, String appName, String appIcon, String appVersion,
			String appDescription, long version, long highestVers, long creationDate, String substituters) {
		Application app = ApplicationFactory.eINSTANCE.createApplication();
		app.setUid(uid);
		app.setName(appName);
		app.setImageURL(appIcon);
		app.setVersion(appVersion);
		app.setDescription(appDescription);
		app.setCreationDate(new Date(creationDate));
		app.setUploadDate(app.getCreationDate());
		app.setWebuiIsSecure(false);
		app.setWebuiAddress(app.getUid());    // Force to UUID
		app.setWebuiAppContext(""); // Force to empty
		// Runs after the web address and context have been forced to the uid and the empty string,
		// so it works from those values.
		app.buildTestWebAddress();
		// The long versions are narrowed by cast, so values above Integer.MAX_VALUE wrap to
		// negative ints.
		app.setUrlVersion((int)version);
		app.setUrlHighestVersion((int)highestVers);
		app.setTransientApplication(false);
		app.setSubstitutor(substituters);
		app.setAPKFilename("webuiApp.wui");
		return app;
	}

	/**
	 * Prepares a value for insertion between quotes in hand-built JSON. Null comes back as null,
	 * and string concatenation then writes the text "null". Trace: C:\dir followed by "\n\r  x"
	 * becomes C:\\dir plus three spaces plus x, which the final step collapses to "C:\\dir x".
	 */
	public static String makeStrJSONable(String arg) {
		String ret = null;
		if (arg != null) {
			ret = new String(arg);
			// Backslashes are doubled first; if this ran later, it would double the backslashes
			// added for quotes and slashes.
			ret = ret.replace("\\", "\\\\");
			ret = ret.replace("\"", "\\\"");
			ret = ret.replace("/", "\\/");
			ret = ret.replace("\t", " ");
			// "\n\r" and "\r\n" are replaced before the single characters, so each pair becomes
			// one space, not two.
			ret = ret.replace("\n\r", " ");
			ret = ret.replace("\r\n", " ");
			ret = ret.replace("\n", " ");
			ret = ret.replace("\r", " ");
			// Collapses the spaces left by tabs and line breaks, along with existing runs, into a
			// single space.
			ret = ret.replaceAll(" {2,}", " ");
		}
		return ret;
	}

	/**
	 * Turns one service record into an Application, or returns null when appType is not a known
	 * ApplicationOS name. Numeric fields must parse as Long and flags as Boolean; otherwise the
	 * casts throw ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static Application createApplicationFromJSON(JSONObject json) {
		// Correct the JSON format for substitutors information
		StringBuffer dest = new StringBuffer();
		// The substituters object is re-serialized into a string for setSubstitutor. When it is
		// absent, dest stays empty and the empty string is stored.
		JSONObject source = (JSONObject)json.get(SUBSTITUTERS);
		if (source != null) {
			String testOrigin = (String)source.get(TESTORIGIN);
			// A missing testOrigin is written as the quoted text "null" because makeStrJSONable
			// returns null.
			dest.append("{\"" + TESTORIGIN + "\":\"" + makeStrJSONable(testOrigin) + "\",\"" + SUBSTITUTERTAB + "\":[");
			JSONArray substituterTab = (JSONArray)source.get(SUBSTITUTERTAB);
			if ((substituterTab != null) && (substituterTab.size() > 0)) {
				for (int j = 0 ; j < substituterTab.size() ; j++) {
					JSONObject cur = (JSONObject)substituterTab.get(j);
					// Each entry's subInfo string is appended as raw text, so it must already be
					// valid JSON. Two entries with subInfo {a} and {b} give [{a},{b}].
					dest.append((String)cur.get(SUBSTR));
					if (j < substituterTab.size() - 1) {
						dest.append(",");
					}
				}

			}
			dest.append("]}");
		}

		// Missing internal and highest versions default to 1, and a missing creation date defaults
		// to the current time.
		long version = (json.get(INTERNALVERSION) == null)? 1L : (Long)json.get(INTERNALVERSION);
		long highVersion = (json.get(HIGHESTVERSION) == null)? 1L : (Long)json.get(HIGHESTVERSION);
		long createDate = (json.get(CREATIONDATE) == null)? System.currentTimeMillis() : (Long)json.get(CREATIONDATE);

		Application app = createBasementOfApplication(
				(String)json.get(APPID), (String)json.get(APPNAME), (String)json.get(APPICON),
				(String)json.get(APPVERSION), (String)json.get(APPDESCRIPTION), version, highVersion, createDate, dest.toString());
		app.setWorkspaceResourcePath((String)json.get(WSRESATH));

		// Transient stays false, as set by createBasementOfApplication, unless the record carries
		// a value.
		Object isTransient = json.get(TRANSIENT);
		if (isTransient != null) {
			app.setTransientApplication((Boolean)isTransient);
		}

		// A null or unrecognized appType yields null; loadApplications skips such records.
		ApplicationOS appOs = ApplicationOS.getByName((String)json.get(APPTYPE));
		if (appOs == null) {
			return null;
		}
		// Adds only the fields for the resolved type, on top of the common fields already set.
		switch (appOs) {
		case WEBUI:
			app.setOperatingSystem(ApplicationOS.WEBUI);
			((ApplicationImpl)app).computeAndSetTestWebAddressFromUrl((String)json.get(WEBURL));
			((ApplicationImpl)app).setHasDesigns((Boolean)json.get(HASDESIGNS));
			break;
		case APPIUM_ANDROID:
			app.setOperatingSystem(ApplicationOS.APPIUM_ANDROID);
			app.setPackageName((String)json.get(APPPACKAGE));
			app.setActivityName((String)json.get(APPACTIVITY));
			break;
		case WINDOWS:
			app.setOperatingSystem(ApplicationOS.WINDOWS);
			app.setExecutablePath((String)json.get(WINEXEINFO));
			// Only the exact text "UWP" sets the class-ID flag. "EXE", a missing value or anything
			// else clears it, matching what addAppDetailsToConnection writes.
			app.setIsClassID("UWP".equals((String)json.get(WINDOWSAPPTYPE)));
			app.setWindowsAppArgs((String)json.get(WINARGS));
			app.setWindowsAppWorkDir((String)json.get(WINWORKDIR));
			break;
		case APPIUM_IOS:
			app.setOperatingSystem(ApplicationOS.APPIUM_IOS);
			app.setIOSBundleID((String)json.get(IOSBUNDLEID));
			break;
		// Types without a case keep only the common fields.
		default:
			break;
		}
		return app;
	}

	/**
	 * Fetches every record, converts each one, and keys the result by uid. A later record with the
	 * same uid replaces an earlier one, and records of unknown type are dropped.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Application> loadApplications() {
		HashMap<String, Application> applications = new HashMap<>();

		List<JSONObject> lApps = getApplicationDetailsFromType("ALL");
		if(lApps != null) {
			for(int i=0;i<lApps.size();i++) {
				JSONObject json = lApps.get(i);
				Application app = createApplicationFromJSON(json);
				if (app != null) {
					applications.put(app.getUid(), app);
				}
			}
		} else {
			// A null list means the fetch failed; the caller then gets an empty map, the same as
			// when the service has no applications.
			return applications;
		}
		return applications;
	}

	/**
	 * Writes the application as the JSON request body for POST and PUT. It must run before
	 * getResponseCode, because HttpURLConnection rejects output once the response has been read. A
	 * null conn throws NullPointerException, which the generic catch prints.
	 */
	@SuppressWarnings("unused")
	private static void addAppDetailsToConnection(HttpURLConnection conn, Application app) {
		try {
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			String userName = "";
			String platformName = "";

			// Encodes the Windows app kind for the windowsAppType key: UWP when isIsClassID, EXE
			// otherwise, NOTWINDOWS for other types.
			String kindOfWinApp = "NOTWINDOWS";
			if (app.getOperatingSystem() == ApplicationOS.WINDOWS) {
				kindOfWinApp = app.isIsClassID() ? "UWP" : "EXE";
			}

			StringBuffer appStr = new StringBuffer();
			appStr.append("{");
			// Writes the OS name that createApplicationFromJSON resolves back through
			// ApplicationOS.getByName. creatorName and platformName are always sent empty.
			appStr.append("\"" + APPTYPE + "\" : \"" + app.getOperatingSystem().getName() +"\",");
			appStr.append("\"" + APPNAME + "\" : \"" + makeStrJSONable(app.getName()) +"\",");
			appStr.append("\"" + CREATORNAME + "\" : \"" + userName +"\",");
			appStr.append("\"" + PLATFORMNAME + "\" : \"" + platformName +"\",");

			// Optional fields appear only when non-null. Each ends with a comma, which stays valid
			// because the substituters object always follows.
			if (app.getUid() != null) {
				appStr.append("\"" + APPID + "\" : \"" + app.getUid() +"\",");
			}
			if (app.getImageURL() != null) {
				appStr.append("\"" + APPICON + "\" : \"" + app.getImageURL() +"\",");
			}
			if (app.getCreationDate() != null) {
				appStr.append("\"" + CREATIONDATE + "\" : \"" + app.getCreationDate().getTime() +"\",");
			}
			if (app.getVersion() != null) {
				appStr.append("\"" + APPVERSION + "\" : \"" + app.getVersion() +"\",");
			}
			if (app.getDescription() != null) {
				appStr.append("\"" + APPDESCRIPTION + "\" : \"" + makeStrJSONable(app.getDescription()) +"\",");
			}
			if (app.getPackageName() != null) {
				appStr.append("\"" + APPPACKAGE + "\" : \"" + makeStrJSONable(app.getPackageName()) +"\",");
			}
			if (app.getActivityName() != null) {
				appStr.append("\"" + APPACTIVITY + "\" : \"" + makeStrJSONable(app.getActivityName()) +"\",");
			}
			if (app.getIOSBundleID() != null) {
				appStr.append("\"" + IOSBUNDLEID + "\" : \"" + makeStrJSONable(app.getIOSBundleID()) +"\",");
			}
			if (app.getExecutablePath() != null) {
				appStr.append("\"" + WINEXEINFO + "\" : \"" + makeStrJSONable(app.getExecutablePath()) +"\",");
			}
			if (app.getWindowsAppArgs() != null) {
				appStr.append("\"" + WINARGS + "\" : \"" + makeStrJSONable(app.getWindowsAppArgs()) +"\",");
			}
			if (app.getWindowsAppWorkDir() != null) {
				appStr.append("\"" + WINWORKDIR + "\" : \"" + makeStrJSONable(app.getWindowsAppWorkDir()) +"\",");
			}
			if (app.getWebAddress() != null) {
				appStr.append("\"" + WEBURL + "\" : \"" + makeStrJSONable(app.getWebAddress()) +"\",");
			}
			if (app.getWorkspaceResourcePath() != null) {
				appStr.append("\"" + WSRESATH + "\" : \"" + makeStrJSONable(app.getWorkspaceResourcePath()) +"\",");
			}

			// The substituters object is always present, even when none of the three arrays is
			// written.
			appStr.append("\"" + SUBSTITUTERS + "\" : {");
			appStr.append("\"" + TESTORIGIN + "\" : \"" + app.getDataSourceTestName() + "\"");

			// A comma follows testOrigin only when at least one array comes next. Each array then
			// adds a comma only if a later array follows. Example: with only P2 set, the output is
			// testOrigin, a comma, then the P2 array.
			if (app.getSubstitutor() != null || app.getSubstitutorP1() != null || app.getSubstitutorP2() != null) {
				appStr.append(",");
			}

			if (app.getSubstitutor() != null) {
				// Index 0 selects the main substituter list; 1 and 2 below select P1 and P2.
				List<ApplicationImpl.SubstituterInfo> subInfoList = app.getSubstituterInfo(0);
				appStr.append("\"" + SUBSTITUTERTAB + "\" : [");
				for (int i = 0 ; i < subInfoList.size() ; i++) {
					appStr.append("{");
					appStr.append("\"" + SUBSTR + "\" : \"" + makeStrJSONable(subInfoList.get(i).subStr) + "\",");
					appStr.append("\"" + SUBOFFSET + "\" : " + subInfoList.get(i).offset + ",");
					appStr.append("\"" + SUBLENGTH + "\" : " + subInfoList.get(i).length + ",");
					// Spaces are removed and braces become parentheses, so a color text "{1, 2,
					// 3}" is sent as "(1,2,3)".
					appStr.append("\"" + SUBCOLORF + "\" : \"" + subInfoList.get(i).colorf.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBCOLORB + "\" : \"" + subInfoList.get(i).colorb.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBTOOLTIP + "\" : \"" + makeStrJSONable(subInfoList.get(i).toolTip) + "\"");
					appStr.append("}");
					if (i < subInfoList.size() -1) {
						appStr.append(",");
					}
				}
				appStr.append("]");
				if (app.getSubstitutorP1() != null || app.getSubstitutorP2() != null) {
					appStr.append(",");
				}
			}

			if (app.getSubstitutorP1() != null) {
				List<ApplicationImpl.SubstituterInfo> subInfoList = app.getSubstituterInfo(1);
				appStr.append("\"" + SUBSTITUTERSP1 + "\" : [");
				for (int i = 0 ; i < subInfoList.size() ; i++) {
					appStr.append("{");
					appStr.append("\"" + SUBSTR + "\" : \"" + makeStrJSONable(subInfoList.get(i).subStr) + "\",");
					appStr.append("\"" + SUBOFFSET + "\" : " + subInfoList.get(i).offset + ",");
					appStr.append("\"" + SUBLENGTH + "\" : " + subInfoList.get(i).length + ",");
					appStr.append("\"" + SUBCOLORF + "\" : \"" + subInfoList.get(i).colorf.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBCOLORB + "\" : \"" + subInfoList.get(i).colorb.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBTOOLTIP + "\" : \"" + makeStrJSONable(subInfoList.get(i).toolTip) + "\"");
					appStr.append("}");
					if (i < subInfoList.size() -1) {
						appStr.append(",");
					}
				}
				appStr.append("]");
				if (app.getSubstitutorP2() != null) {
					appStr.append(",");
				}
			}

			if (app.getSubstitutorP2() != null) {
				List<ApplicationImpl.SubstituterInfo> subInfoList = app.getSubstituterInfo(2);
				appStr.append("\"" + SUBSTITUTERSP2 + "\" : [");
				for (int i = 0 ; i < subInfoList.size() ; i++) {
					appStr.append("{");
					appStr.append("\"" + SUBSTR + "\" : \"" + makeStrJSONable(subInfoList.get(i).subStr) + "\",");
					appStr.append("\"" + SUBOFFSET + "\" : " + subInfoList.get(i).offset + ",");
					appStr.append("\"" + SUBLENGTH + "\" : " + subInfoList.get(i).length + ",");
					appStr.append("\"" + SUBCOLORF + "\" : \"" + subInfoList.get(i).colorf.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBCOLORB + "\" : \"" + subInfoList.get(i).colorb.getRGB().toString().replace(" ", "").replace("{", "(").replace("}", ")") + "\",");
					appStr.append("\"" + SUBTOOLTIP + "\" : \"" + makeStrJSONable(subInfoList.get(i).toolTip) + "\"");
					appStr.append("}");
					if (i < subInfoList.size() -1) {
						appStr.append(",");
					}
				}
				appStr.append("]");
			}


			// Closes the substituters object; the comma after it is needed because the four scalar
			// keys follow.
			appStr.append("},");

			appStr.append("\"" + WINDOWSAPPTYPE + "\" : \"" + kindOfWinApp +"\",");
			appStr.append("\"" + TRANSIENT + "\" : \"" + app.isTransientApplication() +"\",");
			// Versions and the transient flag are sent as quoted strings, not as JSON numbers or
			// booleans.
			appStr.append("\"" + INTERNALVERSION + "\" : \"" + app.getUrlVersion() +"\",");
			appStr.append("\"" + HIGHESTVERSION + "\" : \"" + app.getUrlHighestVersion() +"\"");

			appStr.append("}");

			if (DEBUGSERVICE) {
				System.out.println("        " + appStr.toString());
			}

			// The body is encoded as UTF-8 to match the charset in the Content-Type header.
			// Closing the stream completes the request body.
			os.write(appStr.toString().getBytes("UTF8"));
			os.flush();
			os.close();
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The property is read on every call, so changing it redirects later requests without
	 * reloading the class.
	 */
	private static String getPort() {

		String port = System.getProperty("moeskBackendPort");
		if (port != null) {
			return port;
		}
		return DEFAULT_PORT;
	}
	
	/**
	 * wait for server 
	 */
	public static void waitForServerService() {
		
		// Resets the status so a repeat call actually probes the server again.
		serverStatus = HttpURLConnection.HTTP_NOT_FOUND;
		// Allows 60 seconds at most. Each probe sleeps 100 ms first, so about 600 probes fit in
		// that time.
		long maxWaitMs = 1000L * 60L;
		long waitUntil = System.currentTimeMillis() + maxWaitMs;
		
		while ((System.currentTimeMillis() < waitUntil)
				 && (serverStatus != HttpURLConnection.HTTP_OK)) {
			try {
				Thread.sleep(100);
				
				HttpURLConnection conn = (HttpURLConnection) new URL( "http://localhost:" + getPort() + "/applications/ALL" ).openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestProperty("Content-Type", "application/json; utf-8");
				// Any response other than 200 keeps the loop going. If the server answers 404
				// until the deadline, the status stays 404 and the next request waits again.
				serverStatus = conn.getResponseCode();
			}
			catch(Exception e) {
				// A failed probe is recorded as 500, which ends the waiting phase for later calls
				// if the deadline passes.
				serverStatus = HttpURLConnection.HTTP_INTERNAL_ERROR ; // HTTP_INTERNAL_ERROR => KO
			}
		}
	}

	private static HttpURLConnection createApplicationConnection(String site, String reqMethod, String param) {

		if (serverStatus == HttpURLConnection.HTTP_NOT_FOUND) {
			waitForServerService();
		}

		HttpURLConnection conn = null;
		try {
			URL url = null;
			if ((param != null) && (param.length() >= 1)) {
				url = new URL( "http://localhost:" + getPort() + "/" + site + "/" + param );
			} else {
				url = new URL( "http://localhost:" + getPort() + "/" + site);
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(reqMethod);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-Type", "application/json; utf-8");
			if (DEBUGSERVICE) {
				System.out.println("--> " + reqMethod + " \"" + url.toString() + "\"");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * Joins the lines without separators, so line breaks in the body are dropped; JSON parsing is
	 * unaffected. The reader is closed afterwards.
	 */
	private static String getStrResponse(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(
						is, "UTF-8"));
		StringBuffer resBuf = new StringBuffer();
		String inputLine;
		while ((inputLine = in.readLine()) != null) {
			resBuf.append(inputLine);
		}
		in.close();
		String response = resBuf.toString();
		return response;
	}

	/**
	 * Sends a POST to /application with the full body. It returns the appid from the response on
	 * 200 or 201, and null on any other code or failure. The body must be written before
	 * getResponseCode is called.
	 */
	public static String addApplication(Application app) {
		String appId = null ;
		
		try {

			HttpURLConnection conn = createApplicationConnection("application", "POST", null);
			addAppDetailsToConnection(conn, app);

			int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_OK) {
				String response = getStrResponse(conn.getInputStream());

				JSONObject jResp = JSONObject.parse(new StringReader(response));
				appId = (String) jResp.get(APPID);
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appId;
	}

	/**
	 * Asks the server for /applications/<appType> and returns the names in the order the server
	 * gives them; null names are included. A null or empty appType requests /applications.
	 * Failures return the list built so far, which is usually empty.
	 */
	public static List<String> getAllConfiguredApplicationNames(String appType) {

		ArrayList<String> ret = new ArrayList<>();
		try {

			HttpURLConnection conn = createApplicationConnection("applications", "GET", appType);

			int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_OK) {
					String response = getStrResponse(conn.getInputStream());

					JSONObject applis = JSONObject.parse(new StringReader(response));

					JSONArray applisTab = (JSONArray)applis.get(APPLICATIONS);
					if ((applisTab == null) || (applisTab.size() <= 0)) {
						return ret;
					}
					for (int i = 0 ; i < applisTab.size() ; i++) {
						JSONObject app = (JSONObject)applisTab.get(i);
						ret.add((String) app.get(APPNAME));
					}
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Accepts only 200. An empty body, an unknown type or any failure returns null.
	 */
	public static Application getConfiguredApplication(String appUid) {
		Application ret = null;
		try {

			HttpURLConnection conn = createApplicationConnection("application", "GET", appUid);

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String response = getStrResponse(conn.getInputStream());
				if ((response != null) && (response.length() > 0)) {
					JSONObject app = JSONObject.parse(new StringReader(response));
					ret = createApplicationFromJSON(app);
				}
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Always requests ALL and filters on the client. "ALL" keeps every record; otherwise appType
	 * must equal the record's appType. Unlike the other methods, any failure returns null rather
	 * than an empty list; loadApplications depends on that. A null appType throws
	 * NullPointerException here, so the method returns null.
	 */
	public static List<JSONObject> getApplicationDetailsFromType(String appType) {
		List<JSONObject> lApps = new ArrayList<JSONObject>();

		try {

			HttpURLConnection conn = createApplicationConnection("applications", "GET", "ALL");

			int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_OK) {
					String response = getStrResponse(conn.getInputStream());

					JSONObject applis = JSONObject.parse(new StringReader(response));

					JSONArray applisTab = (JSONArray)applis.get(APPLICATIONS);
					if ((applisTab == null) || (applisTab.size() <= 0)) {
						return lApps;
					}
					for (int i = 0 ; i < applisTab.size() ; i++) {
						JSONObject app = (JSONObject)applisTab.get(i);
						if (("ALL".equals(appType)) || (appType.equals((String) app.get(APPTYPE)))) {
							lApps.add(app);
						}
				}
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		} catch (Exception e) {
			System.err.println(e.getClass().getName() + ": " + e.getMessage());
			lApps = null;
		}
		return lApps;
	}

	/**
	 * Returns the JSON text of the first record whose appname equals appName. It returns an empty
	 * string when none matches or the call fails; a null appName fails the same way.
	 */
	public static String getApplicationDetailsFromName(String appName) {
		StringBuffer appDetails = new StringBuffer();
		try {

			HttpURLConnection conn = createApplicationConnection("applications", "GET", "ALL");

			int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_OK) {
					String response = getStrResponse(conn.getInputStream());

					JSONObject applis = JSONObject.parse(new StringReader(response));

					JSONArray applisTab = (JSONArray)applis.get(APPLICATIONS);
					if (applisTab != null) {
						for (int i = 0 ; i < applisTab.size() ; i++) {
							JSONObject app = (JSONObject)applisTab.get(i);
							if (appName.equals((String) app.get(APPNAME))) {
								appDetails.append(app.toString());
								break;
							}
					}
				}
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appDetails.toString();
	}

	/**
	 * Sends DELETE to /application/<appid>. The actual response code is returned even when it is
	 * not 200, because it is stored before the throw. 501 comes back only if no response was read,
	 * for example on a connection failure.
	 */
	public static int removeApplication(String appid) {
		int responseCode = HttpURLConnection.HTTP_NOT_IMPLEMENTED;
		try {

			HttpURLConnection conn = createApplicationConnection("application", "DELETE", appid);

			responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseCode;
	}

	/**
	 * Sends PUT to /application/<uid> with the full body and returns the response code; 200 and
	 * 201 count as success.
	 */
	public static int updateApplicationDetails(Application app) {
		int responseCode = HttpURLConnection.HTTP_NOT_IMPLEMENTED;
		try {

			HttpURLConnection conn = createApplicationConnection("application", "PUT", app.getUid());
			addAppDetailsToConnection(conn, app);

			responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseCode;
	}

	/**
	 * Sends a PUT whose body has only appid and highestVersion, with the version quoted as a
	 * string. getBytes() here uses the platform default charset, not UTF-8.
	 */
	public static int updateApplicationHighestVersion(String appUid, int highestVers) {
		int responseCode = HttpURLConnection.HTTP_NOT_IMPLEMENTED;

		try {

			HttpURLConnection conn = createApplicationConnection("application", "PUT", appUid);

			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();

			StringBuffer appStr = new StringBuffer();
			appStr.append("{");
			appStr.append("\"" + APPID + "\" : \"" + appUid +"\",");
			appStr.append("\"" + HIGHESTVERSION + "\" : \"" + highestVers +"\"");
			appStr.append("}");

			os.write(appStr.toString().getBytes());
			os.flush();
			os.close();

			responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
			}
			else {
				throw new RuntimeException("Failed: HTTP error code: " + responseCode);
			}
		}
		catch (ConnectException e) {
			/* if the server is not reachable, do nothing */
		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseCode;
	}

}
