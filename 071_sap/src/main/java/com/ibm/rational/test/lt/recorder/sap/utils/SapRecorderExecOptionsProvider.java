/*
 * Supplies the JVM arguments, extra classpath and recorder jar files used to launch the SAP
 * recorder from the Eclipse platform. getVMArgs adds a system property holding the SAP runtime
 * bundle directory in backslash form, obtained from getDLLPath. getRecorderJars walks the table
 * from getPluginsAndJarsTable, turning each installed bundle's Bundle-ClassPath entries into files
 * filtered by isFileListed, or using the bundle location itself when that header is absent.
 * getRecorderJars702 resolves a fixed bundle list in a similar way but drops duplicates through a
 * set.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.osgi.framework.Bundle;

public class SapRecorderExecOptionsProvider extends AbstractRecorderExecOptionsProvider {
	
	public String getVMArgs() {
		// When getDLLPath returns null after logging an error, only this flag is passed; the
		// quotes keep a path with spaces as a single argument.
		String vmargs = "-Xj9";
		
		String dll = getDLLPath();
		if (dll != null)
			vmargs += " -Drpt.sap.dllpath=\""+dll+"\"";
		
		return vmargs;
	}
	
	@Override
	public String getExtraClasspathEntries() {
		// The parent result can be null, so the string starts empty; the constant is appended
		// directly, with no separator added.
		String extra = super.getExtraClasspathEntries();
		if (extra == null) {
			extra = new String();
		}
		
		if (SapRecorderCst.extraClasspathEntries != null) {
			extra += SapRecorderCst.extraClasspathEntries;
		}
		
		return extra;
	}
	
	public File[] getRecorderJars702() {
		String[] plugins = {	
			"com.ibm.rational.test.lt.runtime.sap",
			"com.ibm.rational.test.lt.trace",
			"com.ibm.rational.test.lt.execution.core",
			"com.ibm.rational.test.lt.kernel",
			"com.ibm.rational.test.lt.arm",
			"com.ibm.rational.test.lt.armbroker",
			"com.ibm.rational.test.lt.compare",
			"com.ibm.rational.test.lt.provider",
			"com.ibm.rational.test.lt.datacorrelation.execution",
			"org.eclipse.tptp.platform.models",
			"com.ibm.rational.test.lt.core" 
			};

		// The set drops duplicate files, so the returned array does not follow the order of the
		// list above.
		Set<File> setOfFiles = new HashSet<File>();
		
		for (int i = 0; i < plugins.length; i++) {
			String file = null;

			Bundle bund = Platform.getBundle(plugins[i]);

			// A single missing bundle makes the whole result empty, unlike getRecorderJars, which
			// skips it.
			if (bund == null)
				return new File[0];
			
			
			
			Object o = bund.getHeaders().get("Bundle-ClassPath");

			if (o == null) {
				try {
				String wholeLoc = bund.getLocation();
				// Locations without '@' add no file for this bundle.
				if(wholeLoc.indexOf('@') != -1 ){
					String loc = bund.getLocation().substring(bund.getLocation().indexOf('@') + 1);
					
					file = new File(loc).exists() ? loc : (Platform.getInstallLocation().getURL().toString() + loc);
						
					// Strips a leading "file:/", for example "file:/C:/x" becomes "C:/x"; a string
					// shorter than six characters throws, and the catch below prints it.
					if(file.substring(0, 6).equalsIgnoreCase("file:/"))
						file = file.substring(6);
					
					File f = new File(file);
					
					
					if (f.exists() && !setOfFiles.contains(f)) {
						setOfFiles.add(f);
					}
				
				}
				}catch(RuntimeException e){
					e.printStackTrace();
				}
				
				continue;
			
			} 
				try {
				// The try covers the whole loop, so one entry that fails to resolve stops the
				// remaining entries of this bundle.
				String[] elems = o.toString().split(",");
				for (int j = 0; j < elems.length; j++) {
					URL url = bund.getEntry(elems[j].trim());

					if (url != null) {
						url = FileLocator.toFileURL(url);
						file = url.getFile();
						

						File f = new File(file);

						if (f.exists() && !setOfFiles.contains(f)) {
							setOfFiles.add(f);
						}

					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			
		}
		File [] files = new File[setOfFiles.size()];
		files = setOfFiles.toArray(files);
		
		return files;
	}
	
	
	// return the location of the SAP runtime plugin as a path with backslash separators
	private String getDLLPath() {
		 URL url = null;
		 try {
			 // The entry at the empty path is the bundle root, turned into a file URL.
			 url = FileLocator.toFileURL(Platform.getBundle("com.ibm.rational.test.lt.runtime.sap").getEntry(""));
		 } catch (IOException e) 
		 { 
			 SapRecorderPlugin.log("RPSE0010E_LIBPATH_ERROR", e); 
			 return null; 
		 }
		 String dllPath = url.toString();
		 // Removes "file:/" and also the last character, the trailing slash, so "file:/C:/p/x/"
		 // becomes "C:/p/x".
		 if(dllPath.length() > 6 && dllPath.substring(0, 6).equalsIgnoreCase("file:/"))
			 dllPath = dllPath.substring(6, dllPath.length() - 1);
		 // The replacement "\\\\" yields a single backslash, so "C:/p/x" becomes "C:\p\x".
		 dllPath = dllPath.replaceAll("/","\\\\");
		 return dllPath;
	}
	
	/**
	 * The first element of each row is a bundle id; any further elements limit which
	 * Bundle-ClassPath jars are taken, here only sapRuntime.jar for the SAP runtime.
	 */
	protected String[][] getPluginsAndJarsTable() {
		String[][] plugins = {	{"com.ibm.rational.test.lt.runtime.sap", "sapRuntime.jar"},
				{"com.ibm.rational.test.lt.trace"},
				{"com.ibm.rational.test.lt.execution.core"},
				{"com.ibm.rational.test.lt.kernel"},
				{"com.ibm.rational.test.lt.arm"},
				{"com.ibm.rational.test.lt.armbroker"},
				{"com.ibm.rational.test.lt.compare"},
				{"com.ibm.rational.test.lt.provider"},
				{"com.ibm.rational.test.lt.datacorrelation.execution"},
				{"org.eclipse.tptp.platform.models"},
				{"com.ibm.rational.test.lt.core"}};
		return plugins;
	}
	
	public File[] getRecorderJars() {
		String[][] plugins = getPluginsAndJarsTable();
		// Keeps every listed jar that resolves, in table order.
		List<File> jarList = new ArrayList<File>();
		for (int i = 0; i < plugins.length; i++) {
			Bundle bund = Platform.getBundle(plugins[i][0]);
			if (bund == null)
				continue;
			Object o = bund.getHeaders().get("Bundle-ClassPath");
			
			if (o != null) {
				String library = o.toString();
				String[] libraries = library.split(",");
				
				for (int j = 0; j < libraries.length; j++) {
					String lib = libraries[j].trim();
					if (isFileListed(lib, plugins[i])) {
						URL url = bund.getEntry(lib);
						
						if (url != null) {
							try {
								url = FileLocator.toFileURL(url);
								jarList.add(new File(url.getFile()));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				String location = bund.getLocation();
				// Removes the "reference:file:" prefix, with the '/' before a drive letter. A relative
				// result is resolved under the install location when it does not exist as given.
				if (location.matches("reference:file:/[A-Za-z]:.*")) {
					// For "reference:file:/C:/a" the first 16 characters go, leaving "C:/a"; other
					// reference locations lose 15, and a location with no '@' is kept whole
					// because indexOf returns -1.
					location = location.substring(16);
				} else if (location.startsWith("reference:file:")) {
					location = location.substring(15);
				} else {
					location = location.substring(location.indexOf('@') + 1);
				}
				File file = new File(location);
				if (!file.exists()) {
					// The fallback is added even if it does not exist either.
					file = new File(Platform.getInstallLocation().getURL().getFile(), location);
				}
				jarList.add(file);
			}
		}
		return jarList.toArray(new File[jarList.size()]);
	}
	
	private boolean isFileListed(String jarName, String[] pluginSpecifics) {
		// A row holding only the bundle id accepts every jar; otherwise the name must exactly
		// match one of the listed names.
		if (pluginSpecifics.length == 1) {
			return true;
		} else {
			for (int i = 1; i < pluginSpecifics.length; i++) {
				if (pluginSpecifics[i].equals(jarName)) {
					return true;
				}
			}
		}
		return false;
	}

}
