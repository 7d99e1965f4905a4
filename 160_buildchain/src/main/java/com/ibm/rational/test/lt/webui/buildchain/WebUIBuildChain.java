/*
 * Reads and writes a small JSON descriptor of a web UI application and turns it into the property
 * table the build chain expects. toJSON writes the descriptor by hand from a WebUIData record,
 * skipping null fields; saveDataFile stores that text as UTF-8, and parseDataFile reads it back
 * through JSONEncodingUtils. canHandle, computeUid and parseAppFile each begin with parseDataFile,
 * and build runs parseAppFile, so a file counts only when it reads as a JSON object. parseAppFile
 * may rewrite the file to drop its icon, and build reports progress only through a listener given
 * earlier to setBuildProgressListener.
 */
package com.ibm.rational.test.lt.webui.buildchain;

import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildChainParticipantResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildLogger;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBuildProgressListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IConfigurationProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.JSONEncodingUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class WebUIBuildChain implements IAUTBuilder {

	private final static String LOG_COMPONENT_NAME = "WebUI-BuildChain"; //$NON-NLS-1$

	/**
	 * Static, so setLogger on any instance replaces the logger for every instance; while it is
	 * null, log falls back to the console.
	 */
	private static IBuildLogger logger;
	/**
	 * May stay null; subTask and worked then do nothing and never report a cancellation.
	 */
	private IBuildProgressListener buildListener;
	/*
	 * And now the json file format
	 */
	private final static String F_PROTOCOL = "protocol";
	/**
	 * Only parseDataFile uses these four keys; every other key, and all keys in toJSON, are
	 * written as literals that must match by hand.
	 */
	private final static String F_ADDRESS  = "address";
	private final static String F_APP_CONTEXT = "appContext";
	private final static String F_UID = "uid";
	
	/*
	 * =========== Extends the IBuildChain main functions
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder#getOperatingSystem()
	 */
	@Override
	public ApplicationOS getOperatingSystem() {
		return ApplicationOS.WEBUI;
	}
	
	@Override
	public void setConfigurationProvider(IConfigurationProvider configurationProvider) {
		// nothing to do for WebUI	
	}


	@Override
	public void setBuildProgressListener(IBuildProgressListener buildListener) {
		this.buildListener = buildListener;
	}

	@Override
	public void setParticipantResolver(IBuildChainParticipantResolver participantResolver) {
		// nothing to do for WebUI	
	}
	

	@Override
	public void setLogger(IBuildLogger logger) {
		WebUIBuildChain.logger = logger;
	}

	/**
	 * Every field is a string, and null means absent: toJSON omits it and parseDataFile leaves it
	 * null when the key is missing. Some JSON keys differ from the field names: os is "OS",
	 * packageName is "package", exePath is "executablePath" and appWdir is "appWorkDir".
	 */
	public static class WebUIData {
		public String protocol;
		public String address;
		public String appContext;
		public String uid;
		public String icon;
		public String name;
		public String version;
		public String description;
		public String os;
		public String packageName;
		public String activity;
		public String exePath;
		public String appWdir;
		public String appArgs;
		public String isClassID;
		public String iOSBundleID;

		
		public WebUIData() {	
		}
		
		/**
		 * Sets only the three connection fields; all the others stay null.
		 */
		public WebUIData(String procol, String addr, String ctxt) {
			this.protocol = procol;
			this.address = addr;
			this.appContext = ctxt;
		}
	}

	/**
	 * Escapes a value so it can be written inside a JSON string literal.
	 */
	private static String escape(String value) {
		// Backslashes are doubled first, so the backslashes added in front of quotes and control
		// characters are not doubled again; for example a"b becomes a\"b and not a\\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

/*
{
	"protocol": "http|https",
	"address" : "AddressOrUrl:port"
	"appContext": "/contextA"
	"uid": "uid",
	"icon" : "icon id" | No Icon
	"name": <application name>,
	"version": <version number>,
	"description": <description>
}
*/
	static public String toJSON(WebUIData d) {
		// Keys are written in a fixed order, starting with address, appContext, protocol and uid;
		// for instance WebUIData("https", "host:8080", "/app") yields only those three keys, with
		// address first.
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		if (d.address != null) {
			sb.append("\"address\": \"").append(escape(d.address)).append("\",\n");
		}
		if (d.appContext != null) {
			sb.append("\"appContext\": \"").append(escape(d.appContext)).append("\",\n");
		}
		if (d.protocol != null) {
			sb.append("\"protocol\": \"").append(escape(d.protocol)).append("\",\n");
		}
		if (d.uid != null) {
			sb.append("\"uid\": \"").append(escape(d.uid)).append("\",\n");
		}
		if (d.icon != null) {
			sb.append("\"icon\": \"").append(escape(d.icon)).append("\",\n");
		}
		
		if (d.name != null) {
			sb.append("\"name\": \"").append(escape(d.name)).append("\",\n");			
		}
		if (d.version != null) {
			sb.append("\"version\": \"").append(escape(d.version)).append("\",\n");			
		}
		if (d.description != null) {
			sb.append("\"description\": \"").append(escape(d.description)).append("\",\n");			
		}
		if (d.os != null) {
			sb.append("\"OS\": \"").append(escape(d.os)).append("\",\n");			
		}
		if (d.packageName != null) {
			sb.append("\"package\": \"").append(escape(d.packageName)).append("\",\n");			
		}
		if (d.activity != null) {
			sb.append("\"activity\": \"").append(escape(d.activity)).append("\",\n");			
		}
		if (d.exePath != null) {
			sb.append("\"executablePath\": \"").append(escape(d.exePath)).append("\",\n");			
		}
		if (d.isClassID != null) {
			sb.append("\"isClassID\": \"").append(escape(d.isClassID)).append("\",\n");			
		}
		if (d.appArgs != null) {
			sb.append("\"appArgs\": \"").append(escape(d.appArgs)).append("\",\n");			
		}
		if (d.appWdir != null) {
			sb.append("\"appWorkDir\": \"").append(escape(d.appWdir)).append("\",\n");			
		}
		if (d.iOSBundleID != null) {
			sb.append("\"iOSBundleID\": \"").append(escape(d.iOSBundleID)).append("\",\n");			
		}
		
		// Add final }
		sb.append("}\n");
		return sb.toString();
	}
	
	/**
	 * Overwrites any existing file and returns false on any IOException, whether opening or
	 * writing; the finally block closes the stream even when the write fails.
	 */
	static public boolean saveDataFile(File file, WebUIData d) {
		String s = toJSON(d);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(s.getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;		
	}
	
	static public WebUIData parseDataFile(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			JSONObject j;
			try {
				// A null result means the content was not a JSON object and is reported as null to
				// the caller.
				j = JSONEncodingUtils.getJsonObject(fis);
			} finally {
				fis.close();
			}
			if (j == null) {
				return null;
			}
			WebUIData d = new WebUIData();
			String s;
			// Each value is cast to String, so a descriptor whose value under one of these keys is
			// not a string fails here with a ClassCastException instead of returning null.
			String addr = (String)j.get(F_ADDRESS);
			if (addr != null) d.address = addr;
			String p = (String)j.get(F_PROTOCOL);
			if (p != null) d.protocol = p;
			String ctxt = (String)j.get(F_APP_CONTEXT);
			if (ctxt != null) d.appContext = ctxt;
			String uid = (String)j.get(F_UID);
			if (uid != null) d.uid = uid;		
			s = (String)j.get("icon");
			if (s != null) d.icon = s;	
			s = (String)j.get("name");
			if (s != null) d.name = s;
			s = (String)j.get("version");
			if (s != null) d.version = s;
			s = (String)j.get("description");
			if (s != null) d.description = s;
			s = (String)j.get("OS");
			if (s != null) d.os = s;
			s = (String)j.get("package");
			if (s != null) d.packageName = s;
			s = (String)j.get("activity");
			if (s != null) d.activity = s;
			s = (String)j.get("executablePath");
			if (s != null) d.exePath = s;
			s = (String)j.get("appArgs");
			if (s != null) d.appArgs = s;
			s = (String)j.get("appWorkDir");
			if (s != null) d.appWdir = s;
			s = (String)j.get("isClassID");
			if (s != null) d.isClassID = s;
			s = (String)j.get("iOSBundleID");
			if (s != null) d.iOSBundleID = s;
			
			return d;
		} catch (IOException e) {
			// A read failure is printed and turned into null, so canHandle answers false and
			// computeUid falls back to a new uid.
			e.printStackTrace();
		}
		return null;
	}

	public boolean canHandle(File file) {
		WebUIData d = parseDataFile(file);
		if (d != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the stored uid when the descriptor has one; otherwise, including when it cannot be
	 * read, each call returns whatever UidUtils.createUid produces.
	 */
	public String computeUid(File file) {
		WebUIData d = parseDataFile(file);
		if (d != null) {
			if (d.uid != null) {
				return d.uid;
			}
		}
		return UidUtils.createUid();
	}

	private void subTask(String message) {
		if (buildListener != null) {
			buildListener.subTask(message);
		}
	}

	/**
	 * Notify that some work has been done.
	 * @param work The number of work units done.
	 * @return  true if work was done, false if the task is cancelled.
	 */
	private boolean worked(int work) {
		if (this.buildListener != null) {
			if (this.buildListener.isCancelled()) {
				return false;
			}
			this.buildListener.worked(work);
		}
		return true;
	}
	
	/*
	 * =========== Now the real IBuildChain stuffs to build an application archive
	 */
	
	@Override
	public String[] getBuildchainPluginIds() {
		// Returns null rather than an empty array.
		return null;
	}

	@Override
	public Hashtable<String, String>parseAppFile(File applicationFile) {
		// When the file cannot be read the table stays empty, and build passes that empty table
		// on.
		Hashtable<String, String> properties = new Hashtable<String, String>();
		WebUIData d = parseDataFile(applicationFile);
		if (d != null) {
			// The same package name is used for every web UI descriptor.
			properties.put("package_name", "webuiApp.wui");
			if (d.os != null) {
				properties.put("OS", d.os);
			}
			if (d.protocol != null) {
				// The raw protocol text, such as "https", is stored under this key.
				properties.put("web_ui_is_secure", d.protocol);
			}
			if (d.address != null) {
				properties.put("web_ui_address", d.address);
			}
			// An empty context is left out, unlike the other fields, which only need to be
			// non-null.
			if (d.appContext != null && d.appContext.length() > 0) {
				properties.put("web_ui_app_context", d.appContext);
			}
			if (d.activity != null) {
				properties.put("activity", d.activity);
			}
			if (d.exePath != null) {
				properties.put("executablePath", d.exePath);
			}
			if (d.isClassID != null) {
				properties.put("isClassID", d.isClassID);
			}
			if (d.appArgs != null) {
				properties.put("appArgs", d.appArgs);
			}
			if (d.appWdir != null) {
				properties.put("appWorkDir", d.appWdir);
			}
			if (d.packageName != null) {
				properties.put("package", d.packageName);
			}
			if (d.name != null) {
				properties.put("name", d.name);
			}
			if (d.iOSBundleID != null) {
				properties.put("iOSBundleID", d.iOSBundleID);
			}
			// The display name is name when non-empty; otherwise it is address plus appContext
			// with one slash between them, so "host:8080" and "app" give "host:8080/app",
			// "host:8080" and "/app" give the same, and a null address with an empty context gives
			// "".
			String name = d.address; 
			if (d.name != null && d.name.length() > 0) {
				name = d.name;
			} else {
				name = d.address != null ? d.address : "";
				if (d.appContext != null && d.appContext.length() > 0) {
					if ( ! name.endsWith("/") &&  ! d.appContext.startsWith("/")) {
						name += "/";
					}
					name += d.appContext;
				}
			}
			properties.put("nlname", name);
			if (d.version != null) {
				properties.put("version", d.version);
			}
			if (d.icon != null) {
				properties.put("icon", d.icon);
			}
			// The icon was already copied into the table above, so it is cleared from the file
			// afterwards and later parses report none; an empty icon string is not cleared, and a
			// failed save is ignored.
			if (d.icon != null && d.icon.length() > 0) {
				// clear the icon from the data
				d.icon = null;
				// and save the file
				saveDataFile(applicationFile, d);
			}
		}
		return properties;
	}

	@Override
	public Map<String, String> build(File baseTmpDir, File applicationFile, String applicationUid, long uploadTime) throws Error {
		// 1 - Parsing
		subTask("Parsing");
		// Parsing can also rewrite applicationFile to drop its icon.
		Hashtable<String, String> properties = parseAppFile(applicationFile);
		
		// 2 - Done, send setup event
		subTask("Setting properties");
		if (buildListener != null) {
			// The listener gets the full property table before any work is reported.
			buildListener.setup(2, properties);
		}
		// One unit of work is reported; a cancelled listener makes build return null instead of
		// the properties.
		if (!worked(1)) {
			return null;
		}
		
		return properties;
	}
	
	/*
	 * ====================== Logging utilities
	 */
	public static void log(String message) {
		// Messages are tagged with the component name when a logger is set and printed bare to
		// standard output otherwise.
		if(logger != null) {
			logger.log(LOG_COMPONENT_NAME, message);
		} else {
			System.out.println(message);
		}
	}
	public static void log(Throwable throwable) {
		// Without a logger the stack trace goes to standard error.
		if(logger != null) {
			logger.log(LOG_COMPONENT_NAME, throwable);
		} else {
			throwable.printStackTrace();
		}
	}

}
