/*
 * Builds one JavaScript string for playback by reading named script resources in order and joining
 * them, each followed by the platform line separator. getJavascript delegates to initScript, which
 * takes the names from getJavaScriptFiles and the lookup class from getParentLocation; subclasses
 * may override both. The joined text is cached after the first successful build.
 */
package com.ibm.rational.test.rtw.webgui.player.js;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.FileUtils;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.js.IJavascriptContributor;

import java.io.IOException;

public class PlaybackJavascript implements IJavascriptContributor{
	

	private static final String[] defaultJSFiles = new String[] {
        "desktopVariables.js",
        "WebGuiLibBase.js",
        "playback/WebGuiDynamicFinding.js",
        "playback/WebGuiPlayer.js",
        "WebGuiPlayerMain.js"
	};

    /**
     * Stays null until a build succeeds, so after a failed read the next call tries every file
     * again.
     */
    private String theScript = null;
    private String[] jsFiles = null;
	
    public PlaybackJavascript() {
        jsFiles = defaultJSFiles;
    }

    /**
     * The array is kept as given, not copied, and is used only while getJavaScriptFiles is not
     * overridden.
     */
    public PlaybackJavascript(String[] jsFiles) {
	    this.jsFiles = jsFiles;
    }
    
    protected String[] getJavaScriptFiles() {
        return jsFiles;
    }
    
	@Override
	public String getJavascript() {
		return initScript();
	}

	// Concatenates the contributed script files once and caches the result; returns null if a file can't be read
	private String initScript() {
		if (theScript == null) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
				ClientTracer.trace("CRRTWW0167I_TRACE", new Object[] {"initializing javascript"});
			}
			StringBuilder theScriptTemp = new StringBuilder();
			final String NEW_LINE = System.getProperty("line.separator");
            // Read through the overridable method rather than the field, so subclasses can replace
            // the list.
            String[] jsFiles = getJavaScriptFiles();
			for (String file:jsFiles) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
					ClientTracer.trace("CRRTWW0167I_TRACE", new Object[] {"reading : " + file});
				}
				try {
					theScriptTemp.append(FileUtils.getResourceContents(file, getParentLocation()));
					// Keeps the last line of one file from running into the first line of the
					// next.
					theScriptTemp.append(NEW_LINE);
				}
				catch (IOException e) {
					if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
						ClientTracer.exception(e);
					}
					// Partial text is dropped here.
					return null;
				}
			}
			theScript = theScriptTemp.toString();
		}
		return theScript;
	}

	protected Class<?> getParentLocation() {
        // For a subclass instance this is the subclass, so that class is passed to the resource
        // lookup.
        return this.getClass();
    }


}
