/*
 * Serves web UI recorder resources through the Moeb base service: JavaScript sources, a recorder
 * landing page and the stored browser placement. getJavascriptsSource compares the request's
 * plugin version header with this bundle's version and writes the bundle version back on the
 * response, using the per-request service data from the base class. The landing page is read fully
 * into memory and returned as a byte stream, while JavaScript sources are returned as files.
 * Browser placement comes from the recorder plugin's configuration-scope preferences.
 */
package com.ibm.rational.test.lt.services.server.moeb.webgui.internal;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BrowserDimension;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService;
import com.ibm.rational.test.lt.grammar.webgui.javascripts.MoebJavascriptsSourceAccessor;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.framework.Bundle;

public class WebGuiService extends MoebBaseService implements
		IWebGuiService {
	
	static final Bundle WEBGUI_RECORDER_BUNDLE = Platform.getBundle("com.ibm.rational.test.rtw.webgui.recorder"); //$NON-NLS-1$

	/**
	 * Preference keys that getBrowserDimension reads under the recorder plugin's configuration
	 * node.
	 */
	public final static String POSITION_X = "BROWSER_POSITION_X";
	public final static String POSITION_Y = "BROWSER_POSITION_Y"; 
	public final static String WIDTH = "BROWSER_WIDTH"; 
	public final static String HEIGHT = "BROWSER_HEIGHT"; 
	
	private final static String RECORDER_PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder";
	
    public WebGuiService() {
    }

	public FileDownload getJavascriptsSource(String sourceKind) throws IOException {
	    final Bundle myBundle = Platform.getBundle("com.ibm.rational.test.lt.grammar.webgui.moeb");
	    String currentBundleVersion = myBundle.getVersion().toString();
	    String rptClientPluginVersion = getServiceDatas().request.getHeader("RTW-Web-UI-Plugin-Version");
	    // A missing header gives null, which never equals the bundle version, so the cache is
	    // bypassed then too, e.g. for header "1.0.0" against bundle "1.0.1".
	    if (!currentBundleVersion.equals(rptClientPluginVersion)) {
	        getServiceDatas().ignoreCache = true;
	    }
        FileDownload fileDownload = new FileDownload(); 
        try {
        	fileDownload.file = MoebJavascriptsSourceAccessor.getJavascriptsSourceFile(sourceKind);
        	fileDownload.mimeType = "application/javascript";
        } catch (FileNotFoundException e) {
        	// The fallback resolves sourceKind against the canonical working directory and
        	// rethrows the original exception when the canonical result falls outside that
        	// directory.
        	File base = new File("").getCanonicalFile(); //$NON-NLS-1$
        	File requested = new File(base, sourceKind).getCanonicalFile();
        	if (!requested.toPath().startsWith(base.toPath())) {
        		throw e;
        	}
        	fileDownload.file = requested;
        }
        getServiceDatas().response.addHeader("RTW-Web-UI-Plugin-Version", currentBundleVersion);
        return fileDownload;
    }

    public FileDownload getRecorderLandingPage(String test) throws IOException {
    	try {
	    	// Only "webgui", in any letter case, has a landing page; every other value falls
	    	// through to the null return.
	    	if (test.equalsIgnoreCase("webgui")) {
	
	    		// The $nl$ segment lets the locator pick a locale-specific readme; when none is
	    		// found, the en_US copy is tried, and null is returned if that is absent too.
	    		URL u = FileLocator.find(WEBGUI_RECORDER_BUNDLE, new Path("$nl$/readme.html"), null);
	    		if (u == null) {
	    			u = WEBGUI_RECORDER_BUNDLE.getEntry("/nl/en_US/readme.html");
					if (u == null)
						return null;
				}
	    		URL up = FileLocator.toFileURL(u);
	    		
	    		File file = new File(up.getPath());
				FileInputStream fis = new FileInputStream(file);
	  
				BufferedReader br = new BufferedReader(
						new InputStreamReader(fis, "UTF-8"));
	
				String line = null;
				StringBuffer sb = new StringBuffer();
	
				String lineSeparator = System.getProperty("line.separator");
				while ((line = br.readLine()) != null) {
					sb.append(line).append(lineSeparator);
				}
	
				br.close();
	
				FileDownload filedownload = new FileDownload();
				filedownload.mimeType = "text/html; charset=UTF-8"; //$NON-NLS-1$
				// size is the UTF-8 byte count, not the character count, so it matches what the
				// stream delivers.
				byte[] b = sb.toString().getBytes("UTF-8");
				filedownload.inputStream = new ByteArrayInputStream(b);
				filedownload.size = b.length;
				return filedownload;
	    	}
	    } catch (IOException e) {
	    	// an unreadable landing page yields no download
	    }
		return null;

	}
  
	public BrowserDimension getBrowserDimension() throws IOException {
		IEclipsePreferences pref = ConfigurationScope.INSTANCE.getNode(RECORDER_PLUGIN_ID);
		BrowserDimension bd = new BrowserDimension();
		// Each unset preference yields -1, so callers can tell which stored values are missing.
		bd.x = pref.getInt(POSITION_X, -1);
		bd.y = pref.getInt(POSITION_Y, -1);
		bd.width = pref.getInt(WIDTH, -1);
		bd.height = pref.getInt(HEIGHT, -1);

		return bd;
	}

}
