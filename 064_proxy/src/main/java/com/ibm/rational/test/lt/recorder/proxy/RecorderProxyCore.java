package com.ibm.rational.test.lt.recorder.proxy;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class RecorderProxyCore {
    /**
     * The plugin unique id
     */
    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.proxy"; //$NON-NLS-1$
    public static final String HTTP_COMMON_CORE_PATH = "httpCommonCorePath"; //$NON-NLS-1$
    /*
     * Recorder component names for direct reference
     */
    public static final String HTTP_PROXY_RECORDER_ID = PLUGIN_ID + ".httpProxy"; //$NON-NLS-1$
    public static final String SOCKS_PROXY_RECORDER_ID = PLUGIN_ID + ".socksProxy"; //$NON-NLS-1$
    public static final String LEGACY_SOCKS_PROXY_RECORDER_ID = PLUGIN_ID + ".legacySocksProxy"; //$NON-NLS-1$

    /**
     * Option providing the proxy port
     */
    public static final String PROXY_RECORDER_PORT = "proxyRecorderPort"; //$NON-NLS-1$
    /**
     * The abstract recorder unique ID for all browser recorders (browser or socks)
     */
    public static final String ABSTRACT_BROWSER_CLIENT_ID = PLUGIN_ID + ".browser"; //$NON-NLS-1$

    
    /**
     * Relative to the plugin root; getPluginPath supplies the prefix with no separator added.
     */
    public static final String RPT_CERTIFICATE_FILENAME = "SSLCertificate/RPTProxyCertificate.jks"; //$NON-NLS-1$
    /**
     * Computed once, when the class is initialized. If the path lookup fails it falls back to "",
     * leaving just the relative file name.
     */
    public static final String RPT_CERTIFICATE_FILEPATH = Objects.toString(getPluginPath(), "") + RPT_CERTIFICATE_FILENAME; //$NON-NLS-1$
    public static String ADD_ROOT_CA_PROP = "addRootCAProperty";    //$NON-NLS-1$
    public static String  KEEP_ROOT_CA_PROP = "keepRootCAProperty"; //$NON-NLS-1$
    /**
     * True only when the Eclipse Platform class can be loaded by this class loader.
     */
    public static boolean isLocalVM() {
        try {
            //if we can access Platform plugin, we are in Eclipse-like environment directly accessible from here...
            @SuppressWarnings("unused") //$NON-NLS-1$
            Class<?> clazz = Class.forName("org.eclipse.core.runtime.Platform"); //$NON-NLS-1$
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    /**
     * Returns the plugin root directory, or the httpCommonCorePath system property outside
     * Eclipse, which is null when unset.
     */
    public static String getPluginPath() {
        if(isLocalVM()) {
            try {
                String finalPath = FileLocator.toFileURL(Platform.getBundle(PLUGIN_ID).getEntry("/")).getPath(); //$NON-NLS-1$
                if(Platform.getOS().equalsIgnoreCase("win32")) { //$NON-NLS-1$
                    // File URLs on Windows give "/C:/dir/"; dropping the slash gives "C:/dir/", a
                    // usable file path.
                    if(finalPath.startsWith("/")){ //$NON-NLS-1$
                        finalPath = finalPath.substring(1);
                    }
                }
                return finalPath;
            } catch (IOException e) {
                // A failed lookup yields an empty prefix, not an exception.
                return ""; //$NON-NLS-1$
            }
        }else {
            return System.getProperty(HTTP_COMMON_CORE_PATH);
        }
    }
    
    /**
     * Defaults: newlines replaced, hex digits in lower case.
     */
    public static String formatToString(byte[] value, int len) {
        return RecorderCore.formatToString(value, len, true,false);
    }

    public static String formatToString(byte[] value, int len,
            boolean replaceNLByEN,boolean uppercaseHexaDigits) {
        return RecorderCore.formatToString(value, len, replaceNLByEN,uppercaseHexaDigits);
    }

}
