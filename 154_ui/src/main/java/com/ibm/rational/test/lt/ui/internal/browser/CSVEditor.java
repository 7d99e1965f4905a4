/*
 * Opens a dataset file in an external browser on a web CSV editor served through a dataset proxy.
 * open either launches at once or first waits, behind a progress dialog, for the dataset service
 * to be ready. Both paths end in openBrowserPopUp, which builds the editor URL from the proxy
 * configuration, the file path and an access token.
 */
package com.ibm.rational.test.lt.ui.internal.browser;

import com.ibm.rational.test.lt.core.execution.DatasetProxyConfig;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.execution.WaitForDatasetService;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

public class CSVEditor implements IEditorLauncher {
    /**
     * Read once at class load from the CSVEditor.ServiceCheck system property; it defaults to
     * true, and any value other than a case-insensitive true turns the readiness wait off.
     */
    static boolean CSV_SERVICE_CHECKER=Boolean.parseBoolean(System.getProperty("CSVEditor.ServiceCheck", Boolean.TRUE.toString()));

    @Override
    public void open(IPath file) {
        try {
            if (CSV_SERVICE_CHECKER) {
                openBrowserWithDatasetCheck(file);
            } else {
                openBrowserPopUp(file);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private static void openBrowserWithDatasetCheck(IPath path) throws Exception {
        WaitForDatasetService waiter = new WaitForDatasetService(Duration.ofSeconds(60), Duration.ofMillis(1000), Duration.ofSeconds(5), true);
        waiter.checkNow();
        if (!waiter.isReady()) { // Not started we need to wait for it
            // Display.getCurrent() is only non-null on the UI thread, so this must run there; the
            // dialog forks the wait and lets the user cancel it.
            new ProgressMonitorDialog(Display.getCurrent().getActiveShell()).run(true, true, waiter);
        }
        // Checked again because the wait can end without the service being ready, in which case
        // nothing is opened.
        if (waiter.isReady()) {
            openBrowserPopUp(path);
        }
    }
    
    private static void openBrowserPopUp(IPath path) throws Exception {
        try {
            IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
            ILiaison liaison = NextgenLiaison.INSTANCE;
            DatasetProxyConfig config = liaison.getDatasetProxyConfig();
            String localhost = config.getCsvHostname();
            String csvURL = config.getProxyProtocol() + "://" + localhost + ":" + config.getProxyPort() + "/csvEditor/index.html?platform=rpt&projectId=wb&datasetId=";
            String apiUrl = URLEncoder.encode(config.getProxyProtocol() + "://" + localhost + ":" + config.getProxyPort() + "/dsproxy", StandardCharsets.UTF_8.toString());
            URL url = new URL(csvURL + new String(Base64.getUrlEncoder().encode(path.toOSString().getBytes("UTF-8")), "UTF-8") + "&apiUrl=" + apiUrl + "&accessToken=" + liaison.getServerAccessTokens().issueDatsetAccess());
            browser.openURL(url);            
        } catch (PartInitException e) {
            throw e;
        }
    }

}
