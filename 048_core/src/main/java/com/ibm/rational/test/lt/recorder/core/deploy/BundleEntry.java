/*
 * Turns a bundle name, plus an optional jar inside it, into file-system classpath strings.
 * toLocations resolves the named entry of the bundle and then the nl1.jar of a companion bundle
 * whose name ends in .nl1, each through addToClasspathBundleEntry. That method prefers the
 * bundle's bin folder, resolves the URL with FileLocator and strips jar and drive prefixes.
 * Failures are logged and skipped, so the returned list holds zero, one or two paths.
 */
package com.ibm.rational.test.lt.recorder.core.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * An entry pointing to a bundle.
 */
public final class BundleEntry implements IEntry {
	private final String bundleName;
    private final String jarName;
    
    /**
     * Keeps an empty jar name, which is passed unchanged to Bundle.getEntry when locations are
     * computed.
     */
    public BundleEntry(String bundle) {
        this.bundleName = bundle;
        this.jarName = "";
    }
    
    public BundleEntry(String bundle, String jar) {
        this.bundleName = bundle;
        this.jarName = jar;
    }

    public List<String> toLocations() {
        List<String> ret = new ArrayList<String>();
        addToClasspathBundleEntry(ret, bundleName, jarName);
        
        // A missing .nl1 bundle is not logged, so this second lookup simply adds nothing when that
        // bundle is absent.
        addToClasspathBundleEntry(ret, bundleName+".nl1", "nl1.jar");
        
        return ret;
    }    	
    
	private static void addToClasspathBundleEntry(List<String> classpath, String bundleName, String entry) {
		Bundle bundle = Platform.getBundle(bundleName);
		if(bundle==null) {
			if(!bundleName.endsWith(".nl1")) {
				RecorderLog.logError(NLS.bind("Bundle not found: {0}", bundleName));
			}
			return;
		}

		URL jarUrl = resolve(bundle, entry);
		URL binUrl = resolve(bundle, "bin");
		// A bin entry, when the bundle has one, replaces the jar URL resolved just above.
		if(binUrl!=null){
			jarUrl	=  binUrl;
		}
		if(jarUrl==null) {
			RecorderLog.logError(NLS.bind("Unable to resolve classpath for bundle {0}, jar: {1}",
				new String[] { bundleName , entry }));
			return;
		}

		// JAR URLs are a bit tricky to process
		if("jar".equals(jarUrl.getProtocol())) {
			try {
				jarUrl = new URL(jarUrl.getFile());
			} catch (MalformedURLException e) {
				RecorderLog.logError(e);
				return;
			}
			String file = jarUrl.getFile();
			if(file.endsWith("!/")) {
				file = file.substring(0, file.length()-2);
			}
			if(file.startsWith("/") && (file.length()>2) && (file.charAt(2)==':')) {
				// XXX hack for Windows URLs...
				file = file.substring(1);
			}
			classpath.add(file);
		}
		else {
			String file = jarUrl.getFile();
			if(file.startsWith("/") && (file.length()>2) && (file.charAt(2)==':')) {
				// XXX hack for Windows URLs...
				file = file.substring(1);
			}

			classpath.add(file);
		}
	}
    
    /**
     * Returns null both when the bundle has no such entry and when FileLocator throws.
     */
    private static URL resolve(Bundle bundle, String entry) {
    	try {
			URL url = bundle.getEntry(entry);
			if(url==null){
				return url;
			}
			
			return FileLocator.resolve(url);
		} catch (IOException e) {
			return null;		// assume that jar is absent...
		}
    }
}
