/*
 * Loads coverage data through the native ApiRik library and turns it into an XML document, keeping
 * the library's context, view and current node ids as shared state between calls. buildContent
 * first opens a context and registers the message and exit callbacks once per process. It then
 * reads every .fdc and .tio entry of the input archive into that context, links them and opens a
 * view. buildXMLDoc then hands the context and view to CVIXMLBuilder and closes both;
 * apiRikTerminate can close them instead. Load problems are reported through apirik_error and the
 * log rather than thrown.
 */
package com.ibm.rational.testrt.viewers.core.cvi;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRikFileStream;
import com.ibm.rational.testrt.viewers.core.xml.CVIXMLBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;

public class CVIBuilder {
    private ApiRik apirik;
    private int apirik_error;
    private int apirik_context_id;
    private int apirik_view_id;
    private int apirik_current_node_id;
    private String apirik_current_node_name;
    private String apirik_current_node_file;
    /**
     * Static so the callbacks are registered with the library only once across all instances; null
     * means none has been registered yet.
     */
    private static XMLMessageCallBack message_callback;
    /**
     * Status codes kept in apirik_error; M_OK stays set unless a load failure is detected.
     */
    public final static int M_OK = 0;
    public final static int M_NO_APIRIK_LIBRARY = 1;
    public final static int M_NO_FDC = 2;
    public final static int M_CANCELED = 3;
    public final static String eFDC = ".fdc";
    public final static String eTIO = ".tio";

    public CVIBuilder ()
    {
        init();
    }

    /**
     * A missing native library shows up as a link error rather than an exception, so both error
     * kinds are caught here. In that case apirik stays null and the status becomes
     * M_NO_APIRIK_LIBRARY; a context id of -1 marks that no context has been opened yet.
     */
    private void init () {
        apirik = null;
        apirik_error = M_OK;
        apirik_context_id = -1;
        try { 
            apirik = new ApiRik();
        } catch (UnsatisfiedLinkError e) {
            Log.log(Log.TSVU0003E_UNABLE_TO_LOAD_APIRIK_LIBRARY, e);
            apirik_error = M_NO_APIRIK_LIBRARY;
        } catch (NoClassDefFoundError e) {
            Log.log(Log.TSVU0003E_UNABLE_TO_LOAD_APIRIK_LIBRARY, e);
            apirik_error = M_NO_APIRIK_LIBRARY;
        }
    }

    public ApiRik getApiRik () {
        return apirik;
    }

    public int getApirik_error () {
        return apirik_error;
    }

    public void setApirik_error (int apirik_error) {
        this.apirik_error = apirik_error;
    }

    public int getApirik_view_id () {
        return apirik_view_id;
    }

    public int getApirik_current_node_id () {
        return apirik_current_node_id;
    }

    public void setApirik_current_node_id (int apirik_current_node_id) {
        this.apirik_current_node_id = apirik_current_node_id;
    }

    public int getApirik_context_id () {
        return apirik_context_id;
    }

    public void setApirik_context_id (int apirik_context_id) {
        this.apirik_context_id = apirik_context_id;
    }

    /**
     * Needs apiRikInitialiseForXML first, because every native call below uses apirik_context_id.
     */
    public void loadAnLinkCoverageData (IFile input) throws RefreshException {
        ZipFile zf = null;
        try {
            zf = new ZipFile(input.getLocation().toFile());

            // Compute total size and count of the coverage streams
            Enumeration elem = zf.entries();
            long total_size = 0;
            int total_count = 0;
            while (elem.hasMoreElements()) {
                ZipEntry e = (ZipEntry) elem.nextElement();
                // Names are lowercased before matching, so an entry such as "Run.FDC" is read like
                // "run.fdc".
                String ename = e.getName().toLowerCase();
                if (ename.endsWith(eFDC) || ename.endsWith(eTIO)) {
                    long size = e.getSize();
                    // getSize returns -1 when the archive does not record the size, so such an
                    // entry is counted but adds nothing to the total.
                    if (size >= 0) {
                        total_size += size;
                    }
                    total_count++;
                }
            }

            // A fresh enumeration is needed because the first pass has used up the previous one.
            elem = zf.entries();
            while (elem.hasMoreElements()) {
                ZipEntry e = (ZipEntry) elem.nextElement();
                String ename = e.getName().toLowerCase();
                if (ename.endsWith(eFDC) || ename.endsWith(eTIO)) {
                    InputStream is = zf.getInputStream(e);
                    ApiRikFileStream rfile = new ApiRikFileStream(ename, is);
                    ApiRik.FileNatureType n = apirik.ApiRikReadStream(apirik_context_id, rfile);
                    // A bad entry is only logged, so the remaining entries are still read and
                    // linked.
                    switch (n) {
                    default:
                        break;
                    case Nature_BadTrace:
                        Log.log(Log.TSVU0006E_COVERAGE_BAD_TRACE, ename);
                        break;
                    case Nature_FdcBadDRik:
                        Log.log(Log.TSVU0007E_COVERAGE_FDC_BAD_DRIK, ename);
                        break;
                    case Nature_FdcBadVersion:
                        Log.log(Log.TSVU0008E_COVERAGE_FDC_BAD_VERSION, ename);
                        break;
                    case Nature_NotFound:
                        Log.log(Log.TSVU0009E_COVERAGE_NOT_FOUND, ename);
                        break;
                    case Nature_Unknown:
                        Log.log(Log.TSVU0010E_COVERAGE_UNKNOWN, ename);
                        break;
                    }
                }
            }

            // Linking runs once, after all streams have been read into the context.
            apirik.ApiRikLink(apirik_context_id);

            apirik_view_id = apirik.ApiRikNewView(apirik_context_id);
            // Navigation starts at the first node, which apiRikTerminate and buildXMLDoc later
            // use.
            apirik_current_node_id = apirik.ApiRikGetNodeFirst(apirik_context_id);

            // A first node with no node below it, or no first node at all (0), means nothing was
            // loaded, so the status becomes M_NO_FDC.
            int node = apirik.ApiRikGetNodeFirst(apirik_context_id);
            if (node != 0) {
                node = apirik.ApiRikGetNodeDown(node);
            }
            if (node == 0) {
                apirik_error = M_NO_FDC;
            }
        } catch (IOException e) {
            // The failure is only logged; apirik_error is not changed, so callers cannot tell it
            // apart from a successful load.
            Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
        } finally {
            // The archive is closed only after linking, once the native reader has consumed its
            // streams.
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
                }
            }
        }
    }

    /**
     * A new context is opened on every call, but the callbacks are set only on the first call in
     * the process.
     */
    public void apiRikInitialiseForXML () {
        apirik_context_id = apirik.ApiRikInit(false);
        if (CVIBuilder.message_callback == null) {
            apirik.ApiRikSetExitCallback(new ExitCallBack());
            apirik.ApiRikSetMessageCallback(CVIBuilder.message_callback = new XMLMessageCallBack());
        }
    }

    public void apiRikTerminate () {
        // The current node's name and file are kept only when a context exists and the node is set
        // and is not the first node; otherwise both are cleared.
        if (apirik_context_id != 0 && apirik_current_node_id != 0 && apirik_current_node_id != apirik.ApiRikGetNodeFirst(apirik_context_id)) {
            apirik_current_node_name = apirik.ApiRikGetNodeName(apirik_current_node_id);
            apirik_current_node_file = apirik.ApiRikGetFileOfNode(apirik_current_node_id);
        } else {
            apirik_current_node_name = null;
            apirik_current_node_file = null;
        }
        // The view is closed before the context because closeView still needs the context id.
        closeView();
        if (apirik_context_id != 0) {
            apirik.ApiRikClose(apirik_context_id);
            apirik_context_id = 0;
        }
        apirik_current_node_id = 0;
    }

    private void closeView () {
        if (apirik_view_id != 0) {
            apirik.ApiRikCloseView(apirik_context_id, apirik_view_id);
            apirik_view_id = 0;
        }
    }

    public void buildContent (IFile input) throws RefreshException {
        apiRikInitialiseForXML();
        loadAnLinkCoverageData(input);
    }

    /**
     * Expects buildContent to have run. The view and context are closed afterwards, so producing
     * another document needs a new buildContent.
     */
    public void buildXMLDoc (IFile xmlFile, String xslFileName) 
    	throws RefreshException {

        CVIXMLBuilder xmlBuilder = new CVIXMLBuilder(xmlFile, apirik, 
        	apirik_context_id, apirik_view_id);

        xmlBuilder.generateXMLFile(xmlFile,  apirik_current_node_id, xslFileName);

        if (apirik != null) {
            closeView();
            apirik.ApiRikClose(apirik_context_id);
            apirik_context_id = 0;
        }
    }

    private static class ExitCallBack
            implements
                ApiRik.IApirikExitCallback {
        public void exit (int value) {

        }
    }

    private static class RefreshException extends Exception {
        private static final long serialVersionUID = 1L;

        RefreshException (String msg) {
            super(msg);
        }
        RefreshException (String msg, Throwable t) {
            super(msg, t);
        }
    }
}
