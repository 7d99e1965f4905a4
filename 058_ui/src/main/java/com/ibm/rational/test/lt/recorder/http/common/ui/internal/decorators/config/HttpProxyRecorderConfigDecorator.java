/*
 * Replaces a recorder configuration's PAC script URL with a local copy of the script before
 * recording. decorate reads the URL option and, when it is set, downloadScript fetches the script
 * into a temporary file, and the option is rewritten to that file's URI; any exception becomes an
 * error status naming the URL. The fetch goes straight to the server: getInputStreamConnection
 * swaps in a copy of the system properties without the proxy host and port keys, opens the
 * connection with no proxy, follows 301 redirects, and puts the saved properties back in a finally
 * block. savedProperties is state shared by the save and restore methods.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.config;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class HttpProxyRecorderConfigDecorator implements IRecorderConfigurationDecorator {

    public IStatus decorate(RecorderConfiguration configuration) {
        String pacScriptUrl = configuration.getString(IProxyOptionDefinitions.pacScriptUrl);
        // With no PAC URL the configuration is left as is and OK is returned.
        if(pacScriptUrl!=null){
            try{
                String pacScriptFileName = downloadScript(pacScriptUrl);
                configuration.setString(IProxyOptionDefinitions.pacScriptUrl, pacScriptFileName);
            }catch (Exception e){
                return koStatus(NLS.bind(ConfigurationDecoratorMessages.ERROR_RETRIEVING_PAC, pacScriptUrl), e);
            }
        }
        return okStatus();
    }

    private String downloadScript(String pacUrl) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL url = new URL(pacUrl);

        // A file URL is already local, so it is returned unchanged and nothing is downloaded.
        if("file".equals(url.getProtocol())) return pacUrl;
        File file = File.createTempFile("RPTPacScript", "pac"); //$NON-NLS-1$ //$NON-NLS-2$
        try{
            InputStream is = getInputStreamConnection(url);
            try{
                FileOutputStream fos = new FileOutputStream(file);
                try{
                    int bytesRead = 0;
                    byte [] buffer = new byte[8192];
                    while((bytesRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                    }
                }finally{
                    fos.close();
                }
            }finally{
                is.close();
            }
        }catch(IOException e){
            file.delete();
            throw e;
        }
        // The result is a file URI string, so the option still holds a URL.
        return file.toURI().toString();
    }

    private InputStream getInputStreamConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        HttpURLConnection connect = null;
        // Fetch the script directly, without the JVM proxy settings
        saveAndClearJavaNetworkingProperties();
        try{
            if("http".equals(url.getProtocol())) {
                connect = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            }else if("https".equals(url.getProtocol())) {           //$NON-NLS-1$
                connect = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            }else throw new IOException(NLS.bind(ConfigurationDecoratorMessages.UNSUPPORTED_PROTOCOL, url.getProtocol()));

            int retCode = connect.getResponseCode();
            // Only 301 is followed and 401 is rejected; other codes reach getInputStream, which
            // throws IOException for error responses.
            if(retCode==HttpURLConnection.HTTP_MOVED_PERM) {        //301
                String newUrl = connect.getHeaderField("Location"); //$NON-NLS-1$
                connect.disconnect();
                if(newUrl==null) throw new IOException(ConfigurationDecoratorMessages.BAD_LOCATION_HEADER_WITH_302);
                // Restore first so the nested call saves the original properties
                restoreJavaNetworkingProperties();
                // Each redirect recurses, e.g. a 301 pointing to an https URL is reopened through
                // the https branch.
                return getInputStreamConnection(new URL(newUrl));
            }else if(retCode==HttpURLConnection.HTTP_UNAUTHORIZED){ //401
                connect.disconnect();
                throw new IOException(ConfigurationDecoratorMessages.UNAUTHORIZED_ACCESS);
            }
            return connect.getInputStream();
        }finally{
            restoreJavaNetworkingProperties();
        }
    }

    /**
     * System property keys removed for the duration of the fetch so the JVM's own proxy settings
     * are not picked up.
     */
    private String [] networkingProps = {
    		"http.proxyHost" //$NON-NLS-1$
    		,"http.proxyPort" //$NON-NLS-1$
    		,"https.proxyHost" //$NON-NLS-1$
    		,"https.proxyPort" //$NON-NLS-1$
    		,"socksProxyHost" //$NON-NLS-1$
    		,"socksProxyPort" //$NON-NLS-1$
    };
	private Properties savedProperties;

    private void saveAndClearJavaNetworkingProperties(){
    	Properties currentJvmProperties = System.getProperties();
    	// The live Properties object is kept, not a copy, and the clone with the keys removed
    	// becomes the system properties; restoring simply puts the kept object back.
    	savedProperties = currentJvmProperties;
    	Properties newProps = (Properties)currentJvmProperties.clone();
    	for(String s:networkingProps){
    		newProps.remove(s);
    	}
    	System.setProperties(newProps);
    }

    private void restoreJavaNetworkingProperties(){
    	System.setProperties(savedProperties);
    }

    /**
     * Status helpers tagged with this plug-in's identifier; decorate uses the OK form and the
     * error form that carries the exception.
     */
    protected IStatus okStatus() {
        return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null); //$NON-NLS-1$
    }

    protected IStatus koStatus(String message){
        return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message); //$NON-NLS-1$
    }

    protected IStatus koStatus(String message, Throwable exception){
        return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message, exception); //$NON-NLS-1$
    }
}
