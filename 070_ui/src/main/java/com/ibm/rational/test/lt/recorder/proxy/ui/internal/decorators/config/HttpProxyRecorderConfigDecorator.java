/*
 * Completes an HTTP proxy recorder configuration once the base decorator accepts it. When the
 * configuration asks for system settings, that flag is dropped and the operating system's proxy
 * values are copied in: manual HTTP/HTTPS hosts first, else a manual SOCKS host, else a PAC script
 * URL, while auto-detection is rejected. Any PAC URL, whether set by the user or copied this way,
 * is then fetched into a local temp file and the option is rewritten to point at it. The fetch
 * bypasses proxies by opening connections with no proxy and by clearing the JVM proxy system
 * properties during the request.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.decorators.config;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.SystemProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.util.ProxyRecorderConfigDecorator;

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
import org.eclipse.osgi.util.NLS;

public class HttpProxyRecorderConfigDecorator extends ProxyRecorderConfigDecorator {

    @Override
    public IStatus decorate(RecorderConfiguration configuration) {
        IStatus s = super.decorate(configuration);

        // A failure from the base decorator is returned unchanged, and nothing here runs.
        if (!s.isOK()) {
            return s;
        }

        boolean useSystemSettings = configuration.getBoolean(IProxyOptionDefinitions.useSystemSettings, false);

        if (useSystemSettings) {
            // The flag is removed so the configuration carries concrete proxy values instead of a
            // request to read system settings.
            configuration.remove(IProxyOptionDefinitions.useSystemSettings);
            SystemProxySettings systemProxySettings = new SystemProxySettings();
            // Auto-detect mode is rejected up front because no host or script can be copied from
            // it.
            if (systemProxySettings.getProxyEnabledType() == IBrowserProxySettings.ProxyMode.AUTO_DETECT) {
                return koStatus(ConfigurationDecoratorMessages.SYSTEM_SETTINGS_AUTO_DETECT_NOT_SUPPORTED);
            }
            // Checked in this order, so a manual setup with an HTTP or HTTPS host never copies
            // SOCKS values. When no branch matches, as with no proxy at all, nothing is copied.
            if (isHttpProxyEnabled(systemProxySettings)) {
                configuration.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost,
                        systemProxySettings.getHttpProxyHost());
                configuration.setInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort,
                        systemProxySettings.getHttpProxyPort());
                configuration.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost,
                        systemProxySettings.getHttpsProxyHost());
                configuration.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort,
                        systemProxySettings.getHttpsProxyPort());
                configuration.setList(IProxyOptionDefinitions.nonProxyHostList, systemProxySettings.getNoProxyFor());
                configuration.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, systemProxySettings.revertNonProxyHostListLogic());
            } else if (isSocksProxyEnabled(systemProxySettings)) {
                configuration.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost,
                        systemProxySettings.getSocksProxyHost());
                configuration.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyPort,
                        systemProxySettings.getSocksProxyPort());
                configuration.setInteger(IProxyOptionDefinitions.inPlaceSocksProxyVersion,
                        systemProxySettings.getSocksProxyVersion());
                configuration.setList(IProxyOptionDefinitions.nonProxyHostList, systemProxySettings.getNoProxyFor());
                configuration.setBoolean(IProxyOptionDefinitions.revertNonProxyHostListLogic, systemProxySettings.revertNonProxyHostListLogic());
            } else if (isPacScriptEnabled(systemProxySettings)) {
                configuration.setString(IProxyOptionDefinitions.pacScriptUrl, systemProxySettings.getAutoConfigUrl());
            }
        }

        // Read after the system branch, so a URL copied from system settings is downloaded here
        // too.
        String pacScriptUrl = configuration.getString(IProxyOptionDefinitions.pacScriptUrl);
        if (pacScriptUrl != null) {
            try {
                String pacScriptFileName = downloadScript(pacScriptUrl);
                // Replaces a remote URL with the local file URI, or keeps a file URL as it was.
                configuration.setString(IProxyOptionDefinitions.pacScriptUrl, pacScriptFileName);
            } catch (Exception e) {
                // Any failure while downloading, including a malformed URL, is reported with the
                // original URL bound into the message.
                return koStatus(NLS.bind(ConfigurationDecoratorMessages.ERROR_RETRIEVING_PAC, pacScriptUrl), e);
            }
        }
        return okStatus();
    }

    /**
     * Returns a URL string the recorder can read locally. File URLs are returned as given, without
     * copying. Any other URL is streamed in 8192-byte chunks into a new temp file whose URI string
     * is returned. On an IOException the partial file is deleted and the error rethrown.
     */
    private String downloadScript(String pacUrl) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        URL url = new URL(pacUrl);
        if ("file".equals(url.getProtocol())) {//$NON-NLS-1$
            return (pacUrl);
        }

        File file = File.createTempFile("RPTPacScript", "pac");//$NON-NLS-1$//$NON-NLS-2$

        try {
            InputStream is = getInputStreamConnection(url);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int n = 0;
                    byte[] b = new byte[8192];
                    while ((n = is.read(b)) != -1) {
                        fos.write(b, 0, n);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }

            return file.toURI().toString();
        } catch (IOException t) {
            file.delete();
            throw t;
        }
    }

    /**
     * Opens the script stream over HTTP or HTTPS only, and other protocols throw. A 301 response
     * is followed by recursing on its Location header. A 401 response becomes an IOException. Both
     * cases disconnect first. The saved system properties are put back in finally, whether the
     * call succeeds, fails or redirects.
     */
    private InputStream getInputStreamConnection(URL url) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        HttpURLConnection connect = null;

        // Clear the java.net proxy properties while the script is retrieved.
        Properties savedProperties = saveAndClearJavaNetworkingProperties();

        try {
            if ("http".equals(url.getProtocol())) {//$NON-NLS-1$
                connect = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else if ("https".equals(url.getProtocol())) {//$NON-NLS-1$
                connect = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                throw new IOException(NLS.bind(ConfigurationDecoratorMessages.UNSUPPORTED_PROTOCOL, url.getProtocol()));
            }
            int retCode = connect.getResponseCode();
            if (retCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String newUrl = connect.getHeaderField("Location");
                connect.disconnect();
                if (newUrl == null) {
                    throw new IOException(ConfigurationDecoratorMessages.BAD_LOCATION_HEADER_WITH_302);
                }
                return (getInputStreamConnection(new URL(newUrl)));
            }
            if (retCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                connect.disconnect();
                throw new IOException(ConfigurationDecoratorMessages.UNAUTHORIZED_ACCESS);
            }
            return (connect.getInputStream());
        } finally {
            restoreJavaNetworkingProperties(savedProperties);
        }
    }

    /**
     * The JVM-wide proxy property keys that are hidden while the script is fetched.
     */
    private String[] networkingProps = { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
        "socksProxyHost", "socksProxyPort" };

    private Properties saveAndClearJavaNetworkingProperties() {
        // Keeps the live properties object and installs a copy without the proxy keys. The caller
        // must pass the returned object to restoreJavaNetworkingProperties, which reinstalls it
        // whole.
        Properties savedProperties = System.getProperties();
        Properties newProps = (Properties) savedProperties.clone();
        for (String s : networkingProps) {
            newProps.remove(s);
        }
        System.setProperties(newProps);
        return savedProperties;
    }

    private void restoreJavaNetworkingProperties(Properties savedProperties) {
        System.setProperties(savedProperties);
    }

    /**
     * True only in manual mode when at least one of the HTTP and HTTPS hosts is set.
     */
    private boolean isHttpProxyEnabled(IBrowserProxySettings browserProxySettings) {
        if (browserProxySettings.getProxyEnabledType() == IBrowserProxySettings.ProxyMode.MANUAL) {
            if (browserProxySettings.getHttpProxyHost() != null || browserProxySettings.getHttpsProxyHost() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only in manual mode when neither the HTTP nor the HTTPS host is set but a SOCKS host
     * is.
     */
    private boolean isSocksProxyEnabled(IBrowserProxySettings browserProxySettings) {
        if (browserProxySettings.getProxyEnabledType() == IBrowserProxySettings.ProxyMode.MANUAL) {
            if (browserProxySettings.getHttpProxyHost() == null && browserProxySettings.getHttpsProxyHost() == null) {
                if (browserProxySettings.getSocksProxyHost() != null) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean isPacScriptEnabled(IBrowserProxySettings browserProxySettings) {
        // Only the PAC mode is checked here, not whether a script URL is present.
        if (browserProxySettings.getProxyEnabledType() == IBrowserProxySettings.ProxyMode.PAC_SCRIPT) {
            return true;
        }
        return false;
    }
}
