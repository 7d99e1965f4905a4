/*
 * Builds a five-page recording wizard for the HTTP proxy recorder and turns the values those pages
 * collect into one configuration string for the recorder. getWizardPages creates or rebuilds the
 * pages in a fixed array. getValue and getObjectValue read page data through dataMap, which caches
 * answers by key. On a successful finish, doFinish clears that cache and refills it from the
 * wizard, builds the config parameters, adds the recorder certificate to any chosen truststores,
 * stores the result under keyConfigParams and then drops the page array. Once the array is null,
 * getValue can only answer from dataMap until getWizardPages runs again.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.RECMSG;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonPrivacyWarningPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonRecorderWsdlWizardPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpRecorderSettingsPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpSecurityPage;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.test.lt.runtime.ws.data.IWSPathUtility;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;
import com.ibm.rational.test.lt.ui.ws.wizards.ResourceFinder;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.util.HashMap;

import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.internal.execution.recorder.ui.views.RecorderControlView;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class WSHttpProxyRecorderWizardPageProvider implements IRecorderPageProvider {
    /**
     * Passed to every page except the location page.
     */
    private static final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.ws.WSWsdlProxyRecorderPrefs";
    /**
     * Slots in wizard order: 0 location, 1 WSDL, 2 HTTP settings, 3 security, 4 privacy warning.
     * onClose sets the array back to null.
     */
    private IGenericRecorderPage[] recPages = null;
    private IGenericRecorderWizard wizard = null;
    /**
     * Filled on lookup by getValue and getObjectValue, and by doFinish, which also adds
     * keyConfigParams, keyAppAdapter and keyTestgenID. It can hold null values written by
     * putInMap.
     */
    protected HashMap<String, Object> dataMap = new HashMap<String, Object>();
    /**
     * Resolved lazily from getRecorderID by getRecorder, or during doFinish when it is still null.
     */
    protected Recorder recorder = null;

    public WSHttpProxyRecorderWizardPageProvider() {
    }

    /**
     * Each page whose control is still alive is reused, and only dead or missing pages are
     * rebuilt. The wizard reference is replaced on every call, and every new page gets the same
     * banner image.
     */
    public IGenericRecorderPage[] getWizardPages(IGenericRecorderWizard wizardArg) {
        this.wizard = wizardArg;
        ImageDescriptor wizban = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.recorder.ws",
                "icons/wizban/recordHTTP_wiz.gif");
        // The array survives between calls; only onClose nulls it, which forces all five pages to
        // be rebuilt.
        if (this.recPages == null) {
            this.recPages = new IGenericRecorderPage[5];
        }
        if (needsConstruction(recPages[0])) {
            LocationPage p = new LocationPage(this.wizard);
            p.setFileName(ResourceFinder.generateRightTestSuiteName("ServiceTest", ".testsuite"));
            recPages[0] = p;
            this.recPages[0].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[1])) {
            this.recPages[1] = new WSCommonRecorderWsdlWizardPage(this.wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"),
                    Activator.getResourceString("WSHttpRecorderWizardPage.DESCRIPTION2"), prefKeyRoot);
            this.recPages[1].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[2])) {
            this.recPages[2] = new WSHttpRecorderSettingsPage(this.wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"),
                    Activator.getResourceString("WSHttpRecorderWizardPage.DESCRIPTION3"), prefKeyRoot, false);
            this.recPages[2].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[3])) {
            this.recPages[3] = new WSHttpSecurityPage(this.wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"),
                    Activator.getResourceString("WSHttpRecorderWizardPage.DESCRIPTION5"), prefKeyRoot);
            this.recPages[3].setImageDescriptor(wizban);
        }
        if (needsConstruction(recPages[4])) {
            this.recPages[4] = new WSCommonPrivacyWarningPage(this.wizard,
                    Activator.getResourceString("WSHttpRecorderWizardPage.TITLE"),
                    Activator.getResourceString("WSHttpRecorderWizardPage.DESCRIPTION6"), prefKeyRoot);
            this.recPages[4].setImageDescriptor(wizban);
        }
        return this.recPages;
    }

    /**
     * A page must be rebuilt when it was never made, has no control yet, or its control has been
     * disposed.
     */
    private boolean needsConstruction(IGenericRecorderPage page) {
        if ((page == null) || (page.getControl() == null) || (page.getControl().isDisposed())) {
            return true;
        }
        return false;
    }

    /**
     * Checks the cache first, then asks pages 0 to 4 in order; the first non-null answer is cached
     * so later calls skip the pages. A cached value that is not a String is ignored and the pages
     * are asked instead.
     */
    public String getValue(String key) {

        Object obj = dataMap.get(key);
        if ((obj != null) && (obj instanceof String)) {
            return (String) obj;
        }
        for (int i = 0; (recPages != null) && (i < recPages.length); i++) {
            if (recPages[i] != null) {
                String ret = recPages[i].getRecorderData(key);
                if (ret != null) {
                    dataMap.put(key, ret);
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getValue but for any type, so a cached String is returned as well. Returns
     * null when neither the cache nor any page knows the key.
     */
    public Object getObjectValue(String key) {

        Object obj = dataMap.get(key);
        if (obj != null) {
            return obj;
        }
        for (int i = 0; (recPages != null) && (i < recPages.length); i++) {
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

    /**
     * Needs getWizardPages to have run so that wizard is set. A null value is stored too, and
     * getValue then falls through to the pages.
     */
    protected void putInMap(String key) {
        dataMap.put(key, this.wizard.getRecorderData(key));
    }

    /**
     * Unlike putInMap, a null object is not stored, so the key stays absent.
     */
    protected void putObjectInMap(String key) {
        Object recorderObjectData = this.wizard.getRecorderObjectData(key);
        if (recorderObjectData != null) {
            dataMap.put(key, recorderObjectData);
        }
    }

    /**
     * dataMap is left intact, so the keys stored by doFinish stay readable through getValue after
     * the pages are gone.
     */
    protected void onClose() {
        this.recPages = null;
    }

    /**
     * Returns false when the location page is showing and its exists() check is true, or when any
     * step throws. On success, dataMap holds everything recorder setup reads, and the pages are
     * released.
     */
    public boolean doFinish() {
        try {
            // A null page array or null first page throws here, and the catch below turns that
            // into a reported failure.
            if (((recPages[0]).equals(wizard.getContainer().getCurrentPage()))
                    && (((LocationPage) recPages[0]).exists())) {
                return false;
            }

            dataMap.clear(); //  Previous values are cleared. We do not want to reuse them.
            putInMap("keyWizardPath");
            putInMap("keyTestgenPath");
            putInMap("WSDL_PATHES");
            putInMap("XSD_PATHES");
            putObjectInMap("SSL_CONFIGURATIONS");
            putObjectInMap("SOA_HTTP_TRANSFORMER_CLASS_NAME");
            putInMap("LAUNCH_WTP_WEB_SERVICES_EXPLORER");

            // Each addConfigParam call receives the string built so far and returns it extended by
            // one named value, starting from an empty string. Values come through getValue, so
            // keys not cached above are asked of the pages.
            String configParams = WSRecorderUtil.addConfigParam("", "WS_HTTP_PROXY_PORT",
                    getValue("WS_HTTP_PROXY_PORT"));

            // This key was cached by putObjectInMap; if that object is not a String, getValue asks
            // the pages instead.
            configParams = WSRecorderUtil.addConfigParam(configParams, "SOA_HTTP_TRANSFORMER_CLASS_NAME",
                    getValue("SOA_HTTP_TRANSFORMER_CLASS_NAME"));

            // The value is multiplied by 1000, so "30" becomes "30000". A null or non-numeric
            // value throws NumberFormatException, which ends the finish with false.
            configParams = WSRecorderUtil.addConfigParam(configParams, "WS_HTTP_PROXY_TIMEOUT",
                    String.valueOf(Integer.parseInt(getValue("WS_HTTP_PROXY_TIMEOUT")) * 1000));

            configParams = WSRecorderUtil.addConfigParam(configParams, "http.proxyHost", getValue("http.proxyHost"));

            configParams = WSRecorderUtil.addConfigParam(configParams, "http.proxyPort", getValue("http.proxyPort"));

            configParams = WSRecorderUtil.addConfigParam(configParams, "http.nonProxyHosts",
                    getValue("http.nonProxyHosts"));

            configParams = WSRecorderUtil.addConfigParam(configParams, "https.proxyHost", getValue("https.proxyHost"));

            configParams = WSRecorderUtil.addConfigParam(configParams, "https.proxyPort", getValue("https.proxyPort"));

            configParams = WSRecorderUtil.addConfigParam(configParams, "https.nonProxyHosts",
                    getValue("https.nonProxyHosts"));

            // The server keystore path and password are those of the keystore bundled with this
            // plug-in.
            configParams = WSRecorderUtil.addConfigParam(configParams, "SERVER_KEYSTORE_PATH",
                    WSKeyStoreUtil.getPathToSOATesterKeystore());

            configParams = WSRecorderUtil.addConfigParam(configParams, "SERVER_KEYSTORE_PASSWORD",
                    WSKeyStoreUtil.getSOATesterKeystorePassword());

            // Any other stored type makes the cast throw, which also ends the finish with false.
            WSSSLConfigurations sslConfigurations = (WSSSLConfigurations) this.getObjectValue("SSL_CONFIGURATIONS");

            if (sslConfigurations != null) {
                // Certificate trust runs before the SSL settings are added. Its failures are
                // reported inside trustSOATesterCertificate and do not stop the finish.
                trustSOATesterCertificate(sslConfigurations);
                configParams = WSRecorderUtil.addConfigParam(configParams, "SSL_CONFIGURATIONS", sslConfigurations
                        .toString(new IWSPathUtility() {
                            // When the settings become a string, workspace resource paths inside
                            // them are turned into OS file paths.
                            public String transformPath(String path) {
                                return WSRecorderUtil.getOsFileFromWorkspaceResourcePath(path);
                            }
                        }));
            }

            dataMap.put("keyConfigParams", configParams);

            // These hold the same values that preSetup sets directly: "-1" and the
            // GenRec_TestgenID preference.
            dataMap.put("keyAppAdapter", "-1");
            dataMap.put("keyTestgenID", UiPlugin.getPreference("GenRec_TestgenID"));
            // A recorder set earlier through setRecorder is kept; otherwise whatever the factory
            // returns for the ID is stored.
            if (recorder == null) {
                setRecorder(getRecorderID());
            }

            // Reached only when every step above succeeded; after an exception the pages stay in
            // place.
            onClose();
        } catch (Exception e) {
            // Every failure is shown in the recorder control view with the exception message and
            // logged, and the finish reports false.
            RecorderControlView.getInstance().addMessage(
                    Activator.getResourceString("WSHttpProxyRecorder.EXCEPTION_DO_FINISH", new String[] { e.getMessage() }));
            Log.log(Activator.getDefault(), "RPWF0073E_EXCEPTION_DO_FINISH", e);

            return false;
        }

        return true;
    }

    /**
     * When the overall settings have both the use and add flags set, the certificate goes into the
     * single client truststore. Otherwise it goes into the truststore of each configuration that
     * has both flags set. Exceptions are reported and logged here and not rethrown, so the first
     * failure skips any remaining truststores but doFinish carries on.
     */
    private void trustSOATesterCertificate(final WSSSLConfigurations sslConfigurations) {
        try {
            if (sslConfigurations.useSoaCertificate() && sslConfigurations.addSoaCertificate()) {
                WSKeyStoreUtil.trustSOATesterCertificate(sslConfigurations.getClientTruststoreFilePath(),
                        sslConfigurations.getClientTruststorePassword());
            } else {
                // Add SOA certificate to all trustKeystores where 'Use SOA Certificate' and 'Add SOA Certificate' checkboxes are checked
                for (WSSSLConfiguration c : sslConfigurations.getAllWSSSLConfigurations()) {
                    if (c.useSoaCertificate() && c.addSoaCertificate()) {
                        WSKeyStoreUtil.trustSOATesterCertificate(c.getTruststorePath(), c.getTruststorePassword());
                    }
                }
            }
        } catch (Exception e) {
            RecorderControlView.getInstance().addMessage(NLS.bind(RECMSG.EXCEPTION_ADDING_SOA_CERT, e));
            Log.log(Activator.getDefault(), "RPWF0076W_EXCEPTION_TRUST_SOA", NLS.bind(
                    RECMSG.EXCEPTION_ADDING_SOA_CERT, e));
        }
    }

    /**
     * Only the pages are dropped; dataMap keeps what it held.
     */
    public boolean doCancel() {
        onClose();
        return true;
    }

    public void setRecorder(String id) {
        recorder = RecorderFactory.getInstance().getRecorderWithID(id);
    }

    public void setRecorder(Recorder newRecorder) {
        recorder = newRecorder;
    }

    /**
     * The recorder is looked up by getRecorderID on first use and kept; setRecorder replaces it.
     */
    public Recorder getRecorder() {
        if (recorder == null) {
            recorder = RecorderFactory.getInstance().getRecorderWithID(getRecorderID());
        }

        return recorder;
    }

    public String getRecorderID() {
        return "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";
    }

    public IGenericRecorderWizard getWizard() {
        return wizard;
    }

}
