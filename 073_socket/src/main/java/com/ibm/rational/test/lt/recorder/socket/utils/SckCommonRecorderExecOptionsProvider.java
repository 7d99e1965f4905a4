package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.osgi.framework.Bundle;

/**
 * Socket recorder launch options provider
 * 
 *
 */
public class SckCommonRecorderExecOptionsProvider extends
		AbstractRecorderExecOptionsProvider {

	/**
	 * An empty string means no extra VM arguments.
	 */
	@Override
	public String getVMArgs() 
	{
		// using default VM
		String vmargs = ""; //$NON-NLS-1$
		return vmargs;
	}

    /**
     * 
     * @return Table will all the plugins and jars required by the proxy
     * setting up a recorder run environment. first column gives the plugin, 
     * second gives the associated jar that has to be put on the proxy classpath
     */
    protected String[][] getPluginsAndJarsTable() {
        // A row with only a bundle ID takes every Bundle-ClassPath entry of that bundle. Further
        // columns restrict it to those exact jar names.
        String[][] pluginsAndJars = {
                /* Socket recorder classes*/
                {"com.ibm.rational.test.lt.recorder.socket", "sckrecrun.jar"},
                /* Utilities and provisional interfaces */
                {"com.ibm.rational.test.lt.trace"},
                {"com.ibm.rational.test.lt.core"},
        };
    	
    	return pluginsAndJars;
    }
	
    /* (non-Javadoc)
     * @see org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider#getRecorderJars()
     */
    @Override
    public File[] getRecorderJars() {
        /*
         * Retrieve plugins/libraries needed to launch the recorder
         */
        String[][] recorderPluginsAndJars = getPluginsAndJarsTable();
        
        // Each resolved entry yields one File; an entry that fails to resolve is skipped.
        List<File> jarList = new ArrayList<File>();
        for (int i = 0; i < recorderPluginsAndJars.length; i++) {
            // Each listed bundle must be installed.
            Bundle pluginBundle = Platform.getBundle(recorderPluginsAndJars[i][0]);
            Object bundleClassPath = pluginBundle.getHeaders().get("Bundle-ClassPath"); //$NON-NLS-1$
            if (bundleClassPath != null) {
                String bundleCP = bundleClassPath.toString();
                // we assume that we always use the same syntax when dealing with bundle
                String[] classPaths = bundleCP.split(",");
                for (int j = 0; j < classPaths.length; j++) {
                    if (isFileListed(classPaths[j], recorderPluginsAndJars[i])) {
                        URL jarFile = pluginBundle.getEntry(classPaths[j]);
                        try {
                            jarFile = FileLocator.toFileURL(jarFile);
                            jarList.add(new File(jarFile.getFile()));
                        } catch (IOException e) {
                            Log.log(Activator.getDefault(), LogConstants.RPKF0050E_CLASSPATH_ERROR, e);
                        }
                    }
                }
            } else {
                /*
                * consider that the entire plugin should be used since we can't define
                * more precisions from the objects retrieved from OSGI
                */
                String location = pluginBundle.getLocation();
                // strip the bundle location prefix to obtain a file path
                if (location.startsWith("reference:file:")) { //$NON-NLS-1$
                    // "reference:file:" is 15 characters, so "reference:file:/c:/p/" becomes
                    // "c:/p/" and "reference:file:plugins/p/" becomes "plugins/p/".
                    if (location.matches("reference:file:/[A-Za-z]:.*")) { //$NON-NLS-1$
                        location = location.substring(16);
                    } else {
                        location = location.substring(15);
                    }
                } else {
                    // Keeps the text after the first '@'. With no '@', indexOf gives -1 and the
                    // whole location is kept.
                    location = location.substring(location.indexOf('@') + 1);
                }
                File jar = new File(location);
                // Relative paths are resolved against the platform install location.
                if (!jar.exists()) { //may be relative path
                    jar = new File(Platform.getInstallLocation().getURL().getFile(), location);
                }
                jarList.add(jar);
            }
        }
        return jarList.toArray(new File[jarList.size()]);
        
    }
    
    /**
     * A row with only the bundle ID matches every jar. Otherwise the name must equal one of the
     * entries from index 1 on.
     */
    private boolean isFileListed(String jarName, String[] pluginSpecifics) {
        if (pluginSpecifics.length == 1) {
            /**
             * If only the plugin is defined, consider that we want to fetch
             * ALL the jars associated to this plugin
             */
            return true;
        }
        for (int i = 1; i < pluginSpecifics.length; i++) {
            if (pluginSpecifics[i].equals(jarName)) {
                return true;
            }
        }
        return false;
    }
}
