/*
 * Finds a more precise operating-system name and version than the JVM reports and caches them as
 * the system properties ft_os.name and ft_os.version. getCurrentName and getCurrentVersion each
 * run the one-time lookup first and then read those properties, falling back to os.name and
 * os.version. macOS keeps os.name, and Linux parses /etc/os-release or /etc/lsb-release. Any other
 * system runs systeminfo and reads its OS Name and OS Version lines.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Attempts to return the "real" operating system name and version, relying on external
 * tooling (systeminfo on Windows) or on the release files (for *nix).
 * 
 */
public class OperatingSystem {
    
	
    private static final String SYSINFO_OS_NAME = "OS Name:"; //$NON-NLS-1$
    private static final String SYSINFO_OS_VER = "OS Version:"; //$NON-NLS-1$
    private static final String FT_OS_NAME = "ft_os.name"; //$NON-NLS-1$
    private static final String FT_OS_VERSION = "ft_os.version"; //$NON-NLS-1$

    /**
     * Stays null until a lookup starts. setOSValues is synchronized and returns early once this is
     * set, so the detection runs at most once.
     */
    private static Boolean isInited = null; 
    
    private static synchronized void setOSValues() {
        if (isInited != null) {
            return;
        }
        // If ft_os.name is already set, nothing is detected and isInited stays null, so later
        // calls repeat only this check.
        if (System.getProperty(FT_OS_NAME) == null) {
            isInited = true;
            String info = System.getProperty("os.name"); //$NON-NLS-1$
            if (info == null) {
                return;
            }
            // ------------------------------------------------------------------------------------
            if (info.contains("Mac")){ //$NON-NLS-1$            	
            	System.setProperty(FT_OS_NAME, info);
		    	return;
			}
            // ------------------------------------------------------------------------------------
            if(info.contains("nux")){ //$NON-NLS-1$            	
            	List<String> retVal = OperatingSystem.getValuesFromFile("/etc/os-release",Arrays.asList("NAME","VERSION")); //$NON-NLS-1$ //$NON-NLS-2$
            	// os-release is tried first, and lsb-release only when os-release lacks NAME or
            	// VERSION. Because getValuesFromFile returns either an empty list or one value per
            	// key, get(0) and get(1) always exist here.
            	if(retVal.isEmpty()) {
            		retVal = OperatingSystem.getValuesFromFile("/etc/lsb-release",Arrays.asList("DISTRIB_ID","DISTRIB_RELEASE")); //$NON-NLS-1$ //$NON-NLS-2$
				}
            	if(!retVal.isEmpty()) {
            		System.setProperty(FT_OS_NAME, retVal.get(0));
            		System.setProperty(FT_OS_VERSION, retVal.get(1));
            	}
		    	return;
			}
            // ------------------------------------------------------------------------------------
            
            // Get the correct OS info for Vista or 2008 (for instance)
            Process browProcess = null;
            BufferedReader reader = null;
            try {
                browProcess = Runtime.getRuntime().exec("systeminfo"); //$NON-NLS-1$
                reader = new BufferedReader(new InputStreamReader(
                                                               browProcess.getInputStream()));
                String line;
                String version = null;
                // info already holds os.name, so the loop ends at the first line that yields a
                // version or at the end of the output.
                while ((line = reader.readLine()) != null && (info == null || version == null)) {
                    // The text after the label is trimmed, so "OS Name:   Microsoft Windows 11
                    // Pro" gives "Microsoft Windows 11 Pro".
                    if (line.contains(SYSINFO_OS_NAME) && line.length() > SYSINFO_OS_NAME.length()) {
                        info = line.substring(SYSINFO_OS_NAME.length()).trim();
                        System.setProperty(FT_OS_NAME, info);
                    }
                    if (line.contains(SYSINFO_OS_VER) && line.length() > SYSINFO_OS_VER.length()) {
                        version = line.substring(SYSINFO_OS_VER.length()).trim();
                        System.setProperty(FT_OS_VERSION, version);
                    }
                }
                reader.close();
            } catch (Exception e) {
            	RecorderHttpCommonUiPlugin.getDefault().logError(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        RecorderHttpCommonUiPlugin.getDefault().logError(e);
                    }
                }
                if (browProcess != null) {
                    browProcess.destroy();
                }
            }
        }
    }
    
    private static List<String> getValuesFromFile(String path,List<String> key) {
    	if (Paths.get(path).toFile().exists()) {
        	Properties p;
			try {
				p = new Properties();
				try (FileInputStream in = new FileInputStream(path)) {
					p.load(in);
				}
	        	List<String> retVal = new ArrayList<String>();
	        	for(String s : key) {
	        		String val = p.getProperty(s);
	        		// Any missing key discards the whole result, so callers get either all values
	        		// in key order or none.
	        		if (val == null) {
	        			return Collections.emptyList();
	        		}
	        		// Quotes are stripped, so NAME="Ubuntu" yields Ubuntu.
	        		val = val.replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
	        		retVal.add(val);
	        	}
	        	return retVal;
			} catch (IOException e) {
            	RecorderHttpCommonUiPlugin.getDefault().logError(e);
			}
		}
    	return Collections.emptyList();
    }

    public static String getCurrentName() { 
        setOSValues();
        return System.getProperty(FT_OS_NAME, System.getProperty("os.name")); //$NON-NLS-1$
    }
    
    public static boolean isWindows11() {
    	String isWin11= getCurrentName();
		// Matches on the detected name, so "Microsoft Windows 11 Pro" returns true.
		if (isWin11.contains("Windows 11")) { //$NON-NLS-1$
			return true;
		}else {
			return false;
		}
		
    }
    public static String getCurrentVersion() {
        setOSValues();
        return System.getProperty(FT_OS_VERSION, System.getProperty("os.version")); //$NON-NLS-1$ 
    }
}
