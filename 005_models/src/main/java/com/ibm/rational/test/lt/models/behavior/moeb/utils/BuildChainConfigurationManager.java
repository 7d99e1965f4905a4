package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallChangedListener;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.PropertyChangeEvent;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This class does NOT alter the system's native environment.
 * It's primary goal it to provide appropriate mechanisms to retrieve a valid 
 * configuration / local environment, for use by the various implementations of {@link IAUTBuilder}
 *
 */
public final class BuildChainConfigurationManager  implements IConfigurationProvider {

	private static final String ANDROID_RUNTIME_PLUGIN="com.ibm.rational.test.mobile.android.runtime";
	/**
	 * Hashtable rejects null keys and values, so setProperty with a null value throws
	 * NullPointerException.
	 */
	private Map<String,Object> properties = new Hashtable<String,Object>();
	private static BuildChainConfigurationManager instance;
	
	/**
	 * Created lazily on first call. The constructor reads preferences, the JDT default VM, the
	 * Android runtime bundle and plugin metadata.
	 */
	public static BuildChainConfigurationManager getInstance() {
		if(instance == null)
			instance = new BuildChainConfigurationManager();
		return instance;
	}
	
	private BuildChainConfigurationManager() {
		String androidSdkInstallDir = getAndroidSdkInstallDirPreference();
		setProperty("android.sdk.install.dir", androidSdkInstallDir);
		
		setProperty("ibm.jdk.install.dir", getJavaJdk());
		// listen to default vm install changes
		JavaRuntime.addVMInstallChangedListener(new IVMInstallChangedListener() {
			@Override
			public void vmRemoved(IVMInstall vm) {
			}
			
			@Override
			public void vmChanged(PropertyChangeEvent event) {
			}
			
			@Override
			public void vmAdded(IVMInstall vm) {
			}
			
			@Override
			public void defaultVMInstallChanged(IVMInstall previous,
					IVMInstall current) {
				properties.put("ibm.jdk.install.dir", getJavaJdk());
			}
		});
		
		// If the bundle file cannot be resolved, "android.runtime.dir" stays unset and the error
		// is logged with that key.
		Bundle bundle = Platform.getBundle(ANDROID_RUNTIME_PLUGIN);
		try {
			if (bundle == null)
				throw new IOException("Bundle not found: " + ANDROID_RUNTIME_PLUGIN);
			File bundleFile = FileLocator.getBundleFile(bundle);
			setProperty("android.runtime.dir", bundleFile.getAbsolutePath());
		} catch (IOException e) {
			Log.log(Log.CRRTWM6011E_BUILD_CHAIN_CONFIGURATION_EXCEPTION,
					e, "android.runtime.dir");
		}
		
		setProperty("cache.dir", MobileWebBehaviorPlugin.getDefault().getMetadataFile("cache", true).getAbsolutePath());
		setProperty("runtime.cache.dir", MobileWebBehaviorPlugin.getDefault().getMetadataFile("builds/runtimes", true).getAbsolutePath());
	}
	
	/**
	 * Returns null when the folder looks like a usable SDK, otherwise a message. Checks run in
	 * order: tools/source.properties, platform-tools/source.properties, then platform-tools major
	 * revision of at least 16. The preference page gets a short message naming the missing folder.
	 * Other callers get one pointing at the build configuration setting.
	 */
	public String isValidAndroidSdkInstallDirPreference(
			String androidSdkInstallDir, boolean fromPreferencePage) {
		File rootDir = new File(androidSdkInstallDir);
		File tools = new File(rootDir, "tools");
		File toolsProperties = new File(tools, "source.properties");
		if (!toolsProperties.exists()) {
			return fromPreferencePage
				?
					Messages.bind(
							Messages.BUILD_PAGE_ANDROID_WRONG_LOCATION_SIMPLE,	tools)
				:
					Messages.bind(
							Messages.BUILD_PAGE_ANDROID_WRONG_LOCATION,
								Messages.bind(	Messages.WRONG_BUILD_CONFIGURATION,
												Messages.BUILD_PAGE_ANDROID_SDK_INSTALL_DIR));
		}
		File platformTools = new File(rootDir, "platform-tools");
		File platformToolsProperties = new File(platformTools, "source.properties");
		if (!platformToolsProperties.exists())
			return fromPreferencePage
					?
						Messages.bind(
								Messages.BUILD_PAGE_ANDROID_WRONG_LOCATION_SIMPLE, platformTools)
					:
						Messages.bind(
								Messages.BUILD_PAGE_ANDROID_WRONG_LOCATION,
									Messages.bind(
											Messages.WRONG_BUILD_CONFIGURATION,
												Messages.BUILD_PAGE_ANDROID_SDK_INSTALL_DIR));
		if(!checkRelease(platformToolsProperties, 16))
			return Messages.BUILD_PAGE_ANDROID_OLDER_RELEASE;
		return null;
	}
	
	/**
	 * Uses the first "Pkg.Revision=" line only. "Pkg.Revision=16.0.1" gives "16", and 16 >= 16 is
	 * true. "23 rc1" splits on non-digits to "23". A missing line or an unreadable file gives
	 * false.
	 */
	private boolean checkRelease(File sourceProperties, int minMajorRevision) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(sourceProperties));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Pkg.Revision=")){
					String value = line.substring("Pkg.Revision=".length());
					String[] values = value.split("\\.");
					if (values.length <= 0) {
						return false;
					}
					// An empty value, or one starting with a non-digit such as "rc1", leaves an
					// empty first segment. parseInt then throws, which counts as false.
					values = values[0].split("[^0-9]");
					if (values.length <= 0) {
						return false;
					}
					Integer majorRevision = Integer.parseInt(values[0]);
					return majorRevision >= minMajorRevision;
				}
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (NumberFormatException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
		} catch (IOException e) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
		} finally {
			if (br != null) { try { br.close(); } catch (IOException e) { Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e); } }
		}
		return false;
	}

	/**
	 * Sets the android sdk install dir.
	 *
	 * @param androidSdkInstallDir the new android sdk install dir
	 */
	public void setAndroidSdkInstallDirPreference(
			String androidSdkInstallDir) {
		// The in-memory property changes first. If flushing the instance preference fails, that is
		// only logged and the property keeps the new value.
		setProperty("android.sdk.install.dir", androidSdkInstallDir);
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode("com.ibm.rational.test.lt.models.behavior.moeb");
		node.put("android.sdk.install.dir", androidSdkInstallDir);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Log.log(Log.CRRTWM6011E_BUILD_CHAIN_CONFIGURATION_EXCEPTION,
					e, androidSdkInstallDir);
		}
		
	}
	
	/**
	 * Gets the android sdk install dir preference.
	 * If none was found, the default value is returned (see {@link #getAndroidSdkInstallDirDefault()})
	 *
	 * @return the android sdk install dir
	 */
	public String getAndroidSdkInstallDirPreference() {
		// The default is recomputed on every call, which touches the filesystem and, on Windows,
		// the registry.
		return Platform.getPreferencesService().getString("com.ibm.rational.test.lt.models.behavior.moeb", 
				"android.sdk.install.dir",
				getAndroidSdkInstallDirDefault(),
				null);		
	}

	/**
	 * Checks for android sdk install dir preference.
	 *
	 * @return true, if a non empty value is available
	 */
	public boolean hasAndroidSdkInstallDirPreference() {
		String pref = getAndroidSdkInstallDirPreference();
		return pref!=null && pref.length() != 0;
	}
	
	/**
	 * Gets the android sdk install dir default.
	 * GNU/Linux : Android SDK tools is expected to be at /opt/android-sdks ; this path
	 * 	if used by default if and only if it exists.
	 * 
	 * Windows : the Path value of the registry key SOFTWARE\Android SDK Tools
	 *  (or SOFTWARE\Wow6432Node\Android SDK Tools with a 64-bit JVM) is read.
	 *  If exists, it is returned by default if and only if it exists
	 * 	Otherwise empty string
	 *
	 * @return the android sdk install dir default
	 */
	public String getAndroidSdkInstallDirDefault() {
		String defaultValue;
		// A '/' separator is taken as a Unix-like system. The fixed path is used only if it
		// exists, otherwise the default is "".
		if(File.separatorChar == '/') {//should be GNU Linux
			defaultValue="/opt/android-sdks";
			if( ! new File(defaultValue).exists()) {
				defaultValue="";
			}
		} else {
			// A 64-bit JVM reads the Wow6432Node branch. A missing registry value or a nonexistent
			// path gives "".
			String registryKey = Win32Utils.detectJVM() == 64 ? "\\Wow6432Node":"";
			Object value = WindowsRegistry.getValue(
					2,
					"SOFTWARE"+registryKey+"\\Android SDK Tools",
					"Path");
			defaultValue=(String)value;
			if(value==null || ! new File(defaultValue).exists()) {
				defaultValue="";
			}
		}
		return defaultValue;
	}
	
	/**
	 * Tries to retrieve a valid JDK location
	 * @return a valid path to a JDK installation, or (fall back behavior) simply
	 * java.home property (probably wrong path but not null)
	 */
	private static String getJavaJdk() {
		// Candidates are tried in order: JDT default VM, java.home, then the JAVA_HOME environment
		// variable. The first passing isValidJDK wins. sb records each one for the error log.
		StringBuilder sb=new StringBuilder("{");
		String javaHome;
		//try with the JDT preference
	    IVMInstall defaultVMInstall = JavaRuntime.getDefaultVMInstall();
	    javaHome = defaultVMInstall != null ? defaultVMInstall.getInstallLocation().getAbsolutePath() : null;
	    if(javaHome != null) {
	    	sb.append("default installed JRE (from JDT prefs): "+javaHome);
	      	if(javaHome.endsWith("jre")) {
	      		// Removes "jre" plus the separator before it, e.g. "/usr/lib/jvm/jdk/jre" becomes
	      		// "/usr/lib/jvm/jdk".
	      		javaHome = javaHome.substring(0, javaHome.length()-4);
	      	}
	      	if(isValidJDK(javaHome)) {
	      		return javaHome;// verifies
	      	}
	    } else {
	    	sb.append(", JAVA_HOME env variable not set");
	    }
	    // try with java.home property
	    javaHome=System.getProperty("java.home");
	    sb.append(", java.home property: "+javaHome);
	    if(javaHome.endsWith("jre")) { //jdk/jre is expected
	    	javaHome = javaHome.substring(0, javaHome.length()-4);
	    }
	    if(isValidJDK(javaHome)) {
	    	return javaHome;// verifies; otherwise, will continue to search
	    }
	    // Kept so a path is still returned when no candidate passes isValidJDK.
	    String javaHomeProperty = javaHome;//at hand in case we can't determine valid JDK
	    // try with JAVA_HOME env. variable
	    javaHome=System.getenv("JAVA_HOME");
	    if(javaHome != null) {
	    	sb.append(", JAVA_HOME env variable: "+javaHome);
	      	if(javaHome.endsWith("jre")) {
	      		javaHome = javaHome.substring(0, javaHome.length()-4);
	      	}
	      	if(isValidJDK(javaHome)) {
	      		return javaHome;// verifies
	      	}
	    } else {
	    	sb.append(", JAVA_HOME env variable not set");
	    }
	    //we are here because no valid JDK was found
	    //-> error condition because a JDK is required
	    sb.append("}");
	    Log.log(Log.CRRTWM6011E_BUILD_CHAIN_CONFIGURATION_EXCEPTION, 
	    		new Error("Android application import requires a JDK, not a JRE: set default Installed JRE to a valid JDK in Eclipse Java preferences; searched among "+sb),
	    		"ibm.jdk.install.dir");
	    return javaHomeProperty; // even though invalid
	}
	
	/**
	 * Does the path point to a JDK install
	 */
	private static boolean isValidJDK(String javaHome) {
		// A folder counts as a JDK only if bin/jarsigner exists, or bin/jarsigner.exe on Windows.
		File binFolder = new File(new File(javaHome), "bin");
		if(!binFolder.exists())
			return false; // can't be a JDK
		// verifies the presence of the jarsigner tool
		File jarsigner = new File(binFolder, "jarsigner"+(File.separatorChar=='/'?"":".exe"));
		return jarsigner.exists();
	}
	
	public boolean hasValidJdkInstallDir() {
		// The stored value may be the java.home fallback, so it is checked again here.
		return isValidJDK((String)getProperties().get("ibm.jdk.install.dir"));
	}

	@Override
	public Map<String, Object> getProperties() {
		return properties;
	}

	public Object setProperty(String key, Object value) {
		return properties.put(key, value);
	}

	/**
	 * Only ANDROID is checked. Any other system returns null, meaning no error.
	 */
	public String validateConfiguration(ApplicationOS operatingSystem) {
		String errorMessage = null;
		switch (operatingSystem) {
		case ANDROID:
			errorMessage = isValidAndroidSdkInstallDirPreference(
					getAndroidSdkInstallDirPreference(), false
				);
			break;
		default:
			break;
		}
		return errorMessage;
	}

}
