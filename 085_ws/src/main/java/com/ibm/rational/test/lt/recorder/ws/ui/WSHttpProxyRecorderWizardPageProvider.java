/*
 * Supplies the five pages of a web-service HTTP proxy recording wizard and, on finish, turns the
 * values those pages gathered into the data map read by the recorder and test generator.
 * getWizardPages must be called first: it keeps the wizard and fills recPages, which getValue and
 * getObjectValue query whenever dataMap lacks a usable entry, caching the first non-null answer.
 * doFinish refills dataMap, including XSD paths, and builds a configuration-parameter string of
 * proxy, timeout, keystore and SSL settings. It trusts the tool's certificate for endpoints taken
 * from the WSDL and for endpoints the user added, picks the recorder and releases the pages;
 * doCancel only releases the pages.
 */
package com.ibm.rational.test.lt.recorder.ws.ui;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSKeyStoreUtil;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.IWSPathUtility;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WSHttpProxyRecorderWizardPageProvider implements IRecorderPageProvider {

    // Preference key root handed to the wizard pages
    private static final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.ws.WSWsdlProxyRecorderPrefs";

    // The pages that our wizard will consist of within the context of the
    // full HTTP recording wizard.
    private IGenericRecorderPage[] recPages = null;
    /**
     * Assigned in getWizardPages and read by putInMap, putObjectInMap and doFinish, which
     * therefore depend on that call having happened.
     */
    private IGenericRecorderWizard wizard = null;

    // Map-based storage of data types and preferences onto which the test data
    // generators will key.
    protected HashMap<String, Object> dataMap = new HashMap<String, Object>();

    // The recorder used for recording, and accessed via a factory specification
    protected Recorder recorder = null;


    /*
     * @see IRecorderPageProvider#getWizardPages(IGenericRecorderWizard)
     */
    public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizard) {
        this.wizard = wizard;
        // One banner image is built per call and set only on pages created during this call.
        final ImageDescriptor wizban = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws",
                "icons/wizban/recordHTTP_wiz.gif");

        // The array is kept between calls so existing pages and their input survive; only onClose
        // sets it back to null.
        if (recPages == null) {
            recPages = new IGenericRecorderPage[5];
        }
        // A slot is refilled only when its page is missing or its control is absent or disposed.
        // The returned order is location, WSDL, settings, security, privacy.
        if (needsConstruction(recPages[0])) {
            recPages[0] = new WSTestSuiteLocationWizardPage(wizard);
            recPages[0].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[1])) {
            recPages[1] = new WSCommonRecorderWsdlWizardPage(wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"), Activator
                            .getResourceString("WSHttpRecorderWizardPage.DESCRIPTION2"), prefKeyRoot);
            recPages[1].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[2])) {
            // The settings page gets false as its last argument, where the WSDL-based provider
            // passes true.
            recPages[2] = new WSHttpRecorderSettingsPage(wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"), Activator
                            .getResourceString("WSHttpRecorderWizardPage.DESCRIPTION3"), prefKeyRoot,false);
            recPages[2].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[3])) {
            recPages[3] = new WSHttpNewSecurityPage(wizard, Activator.getResourceString(
                    "WSHttpRecorderWizardPage.TITLE"), Activator.getResourceString(
                    "WSHttpRecorderWizardPage.DESCRIPTION5"), prefKeyRoot);
            recPages[3].setImageDescriptor(wizban);
        }

        if (needsConstruction(recPages[4])) {
            recPages[4] = new WSCommonPrivacyWarningPage(wizard, Activator.getResourceString(
                    "WSHttpRecorderWizardPage.TITLE"), Activator.getResourceString(
                    "WSHttpRecorderWizardPage.DESCRIPTION6"), prefKeyRoot);
            recPages[4].setImageDescriptor(wizban);
        }

        return recPages;
    }

    /*
     * Determines if the page has been constructed or not
     */
    private boolean needsConstruction(IGenericRecorderPage page) {
        // The null check comes first so getControl is never called on a missing page; a disposed
        // control also forces a rebuild.
        if ((page == null) || (page.getControl() == null) || (page.getControl().isDisposed())) {
            return true;
        }
        return false;
    }

    /*
     * @see IRecorderDataProvider#getValue(java.lang.String)
     */
    public String getValue(String key) {

        // A cached entry is used only if it is a String. Nulls stored by putInMap and non-String
        // objects both lead on to the page search.
        Object obj = dataMap.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }

        // Cycle through the recording pages to find one that carries this key
        for (int i = 0; ((recPages != null) && (i < recPages.length)); i++) {
            if (recPages[i] != null) {
                String ret = recPages[i].getRecorderData(key);
                if (ret != null) {
                    // The cached value is returned on later calls even if the page changes, until
                    // doFinish clears the map.
                    dataMap.put(key, ret);
                    return ret;
                }
            }
        }

        return null;
    }

    /*
     * @see IRecorderDataProvider#getObjectValue(java.lang.String)
     */
    public Object getObjectValue(String key) {

        // Any non-null cached object is returned, whatever its type.
        Object obj = dataMap.get(key);
        if (obj != null) {
            return obj;
        }

        // Cycle through the recording pages to find one that carries this key
        for (int i = 0; ((recPages != null) && (i < recPages.length)); i++) {
            if (recPages[i] != null) {
                obj = recPages[i].getRecorderObjectData(key);
                if (obj != null) {
                    dataMap.put(key, obj);
                    return obj;
                }
            }
        }

        return null;
    }

    /*
     * Stores the wizard's recorder data for the given key in the data map.
     */
    protected void putInMap(String key) {
        // A null from the wizard is still stored, which creates the key without giving getValue a
        // String to return.
        dataMap.put(key, wizard.getRecorderData(key));
    }

    protected void putObjectInMap(String key) {
        Object recorderObjectData = wizard.getRecorderObjectData(key);
        // Null answers are left out so getObjectValue can still ask the pages.
        if (recorderObjectData != null) {
            dataMap.put(key, recorderObjectData);
        }
    }

    /*
     * Called by this provider to cleanup (upon finish and upon cancel)
     */
    protected void onClose() {
        // Clearing the array makes the next getWizardPages rebuild every page and stops page
        // lookups in getValue and getObjectValue.
        recPages = null;
    }

    // Public methods

    /*
     * @see IRecorderPageProvider#doFinish()
     */
    public boolean doFinish() {
        try {
            // when the location page is current, stop if the record file check fails
            if (recPages[0].equals(wizard.getContainer().getCurrentPage())) {
                // A false check result returns before dataMap is cleared, leaving the map and
                // pages unchanged.
                if (!WSTestSuiteLocationWizardPage.recordFileExists(recPages[0]
                        .getRecorderData("keyTestgenPath"))) {
                    return false;
                }
            }

            // Refresh the data map from the wizard's current data.
            dataMap.clear();
            putInMap("keyWizardPath");
            putInMap("keyTestgenPath");
            putInMap("WSDL_PATHES");
            // XSD paths are copied here in addition to WSDL paths; the other keys used below come
            // from the pages and are cached as they are read.
            putInMap("XSD_PATHES");
            putObjectInMap("SSL_CONFIGURATIONS");
            putInMap("LAUNCH_WTP_WEB_SERVICES_EXPLORER");

            // The string grows call by call, each addConfigParam result feeding the next. The
            // timeout entry below turns seconds into milliseconds, so 45 becomes 45000.
            String configParams = WSRecorderUtil.addConfigParam("", "WS_HTTP_PROXY_PORT", getValue("WS_HTTP_PROXY_PORT")); //$NON-NLS-1$

            // recording-transport socket timeout, converted from seconds to milliseconds
            configParams = WSRecorderUtil.addConfigParam(configParams, "WS_HTTP_PROXY_TIMEOUT", String
                    .valueOf(1000 * Integer.parseInt(getValue("WS_HTTP_PROXY_TIMEOUT"))));

            // proxy information sent in configuration parameters
            configParams = WSRecorderUtil.addConfigParam(configParams, "http.proxyHost",
                    getValue("http.proxyHost"));
            configParams = WSRecorderUtil.addConfigParam(configParams, "http.proxyPort",
                    getValue("http.proxyPort"));
            configParams = WSRecorderUtil.addConfigParam(configParams, "http.nonProxyHosts", 
                    getValue("http.nonProxyHosts"));
            configParams = WSRecorderUtil.addConfigParam(configParams, "https.proxyHost",
                    getValue("https.proxyHost"));
            configParams = WSRecorderUtil.addConfigParam(configParams, "https.proxyPort",
                    getValue("https.proxyPort"));
            configParams = WSRecorderUtil.addConfigParam(configParams, "https.nonProxyHosts",
                    getValue("https.nonProxyHosts"));

            // keystore for proxy recorder
            configParams = WSRecorderUtil.addConfigParam(configParams, "SERVER_KEYSTORE_PATH",
                    WSKeyStoreUtil.getPathToSOATesterKeystore());
            // The server keystore path and password come from WSKeyStoreUtil rather than from the
            // pages.
            configParams = WSRecorderUtil.addConfigParam(configParams, "SERVER_KEYSTORE_PASSWORD",
                    WSKeyStoreUtil.getSOATesterKeystorePassword());

            // add ssl keystore config information.
            WSSSLConfigurations sslConfigurations = (WSSSLConfigurations) getObjectValue("SSL_CONFIGURATIONS");
            // When no SSL configurations were gathered, the certificate trust step and the
            // SSL_CONFIGURATIONS entry are both skipped.
            if (sslConfigurations != null) {

                // special case to trust the certificate used by the client if requested by user
                trustSOATesterCertificate(sslConfigurations);

                // Serialisation maps each workspace resource path to an operating-system file path
                // through the anonymous transformer.
                configParams = WSRecorderUtil.addConfigParam(configParams, "SSL_CONFIGURATIONS",
                        sslConfigurations.toString(new IWSPathUtility() {
                            public String transformPath(String path) {
                                return WSRecorderUtil.getOsFileFromWorkspaceResourcePath(path);
                            }
                        }));
            }

            // The finished parameter string is stored under keyConfigParams.
            dataMap.put("keyConfigParams", configParams);

            // The test generator ID, taken from the default test generator preference
            dataMap.put("keyAppAdapter", "-1");
            // The generator ID is taken from the default_test_generator preference.
            dataMap.put("keyTestgenID", UiPlugin.getPreference("default_test_generator")); // $NON-NLS-1$

            // If no recorder has been set, look it up by this provider's recorder ID.
            if (recorder == null) {
                // A recorder set earlier through either setRecorder is kept; otherwise this
                // provider's own ID is used to look it up.
                setRecorder(getRecorderID());
            }

            // Only a successful finish releases the pages.
            onClose();
            return true;
        } catch (Exception e) {
            // Any exception, such as a non-numeric timeout rejected by Integer.parseInt, is shown
            // in the recorder control view and logged, and false is returned.
            RecorderControlView.getInstance().addMessage(Activator.
                                                         getResourceString("WSHttpProxyRecorder.EXCEPTION_DO_FINISH", 
                                                                           new String[]{e.getMessage()}));
            Log.log(Activator.getDefault(), "RPWF0073E_EXCEPTION_DO_FINISH", e);
            return false;
        }
    }

    /**
     * Collects the short URLs of the WSDL's HTTPS ports together with user-added endpoint URLs and
     * looks up each one's SSL configuration. For those marked always-trust, it adds the tool's
     * certificate to the truststore once per truststore path.
     */
    private void trustSOATesterCertificate(WSSSLConfigurations sslConfigurations) {

        List<WsdlPort> sslEndpoints = (List<WsdlPort>) getObjectValue("HTTPS_ENDPOINTS");

        List<String> shortUrlsFromWsdlList = WSRecorderUtil.getShortUrlList(sslEndpoints);

        List<String> addedUrls = (List<String>) getObjectValue("ADDED_ENDPOINTS");

        List<String> urlList = new ArrayList<String>();
        // A null list from either source is replaced by an empty one. Example: WSDL URLs [a] and
        // added URLs [b] give [a, b], while null and [b] give [b].
        urlList.addAll(shortUrlsFromWsdlList != null ? shortUrlsFromWsdlList : new ArrayList<String>());
        urlList.addAll(addedUrls != null ? addedUrls : new ArrayList<String>());

        List<String> userTrustStores = new ArrayList<String>();
        for (String url : urlList) {
            WSSSLConfiguration config = sslConfigurations.get(url);

            if (config.isAlwaysTrust())
            {
                // URLs are not de-duplicated, but truststore paths are. If a and b share one
                // truststore path, the certificate is added only while handling a.
                if (!userTrustStores.contains(config.getTruststorePath())) {

                    // mark keystore as updated so it is only done once
                    userTrustStores.add(config.getTruststorePath());

                    // A failure for one truststore is reported and logged, and the remaining URLs
                    // are still processed.
                    try {
                        WSKeyStoreUtil
                                .trustSOATesterCertificate(config.getTruststorePath(), config.getTruststorePassword());
                    } catch (Exception e) {
                        RecorderControlView.getInstance().addMessage(Activator.
                                                                     getResourceString("WSHttpProxyRecorder.EXCEPTION_TRUST_SOA", 
                                                                                       new String[]{config.getTruststorePath(),
                                                                                                    e.getMessage()}));
                        Log.log(Activator.getDefault(), "RPWF0076W_EXCEPTION_TRUST_SOA", config.getTruststorePath(),
                                e);
                    }
                }
            }
        }
    }

    /*
     * @see IRecorderPageProvider#doCancel()
     */
    public boolean doCancel() {
        // Cancelling releases only the pages; dataMap and recorder are left untouched.
        onClose();
        return true;
    }

    /*
     * @see IRecorderDataProvider#setRecorder(java.lang.String)
     */
    public void setRecorder(String id) {
        // Looks the recorder up by ID in the RecorderFactory singleton, replacing any current one.
        recorder = RecorderFactory.getInstance().getRecorderWithID(id);
    }

    /*
     * @see IRecorderDataProvider#setRecorder(org.eclipse.hyades.execution.recorder.Recorder)
     */
    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    /*
     * @see IRecorderDataProvider#getRecorder()
     */
    public Recorder getRecorder() {
        // The recorder is resolved on first use from getRecorderID when none has been set.
        if (recorder == null) {
            recorder = RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
        }
        return recorder;
    }

    /*
     * @see IRecorderDataProvider#getRecorderID()
     */
    public String getRecorderID() {
        // This ID identifies the plain proxy recorder and is used by doFinish and getRecorder
        // whenever no recorder was supplied.
        return "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";
    }

    /*
     * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderDataProvider#getWizard()
     */
    public IGenericRecorderWizard getWizard() {
        return wizard;
    }
}
