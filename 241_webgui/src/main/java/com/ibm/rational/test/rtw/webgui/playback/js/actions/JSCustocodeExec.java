/*
 * Plays back a custom code action by running the script function "dynamicFind" through the base
 * action's script runner, passing the input's JSON object, a reveal flag and a reveal duration.
 * The JavaScript comes from a contributor that reads a bundled resource on first use and caches
 * the text. String responses that the base parser marks as successful are parsed again so that
 * their message and status land in the result. Timeouts and unexpected windows become specific
 * failure messages. Every other exception is left to the base class.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.exception.TimeoutException;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.FileUtils;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.js.IJavascriptContributor;

import java.io.IOException;

public class JSCustocodeExec extends BaseJSAction {

    private static final boolean reveal = true;
    /**
     * Passed to the script runner alongside reveal, in milliseconds if the runner treats it as a
     * duration.
     */
    private static final int revealDuration = 500;

    /**
     * Performs action on an object
     * 
     * @param event
     *            actionevent to be played
     */
    public IActionResult execute(IActionInput event) {
        // Clears any web element buffered on the shared executor before this script runs.
        jsExecutor.setBufferedWebElement(null);
        return runScriptAndParseResponse(this, "dynamicFind", event, event.getJsonObject(), reveal, //$NON-NLS-1$
                revealDuration, debugEnabled);
    }

    @Override
    public IJavascriptContributor getJavascriptContributor(IActionInput event) {
        // Each call builds a new contributor, so the cached script below lives only as long as
        // that contributor.
        return new IJavascriptContributor() {

            // Null means not loaded yet. It also stays null after a failed read, so the next call
            // tries again.
            private String theScript = null;

            protected String[] getJavaScriptFiles() {
                return new String[] { // the javascript files to load in order to build the executable javascript
                        "jsCustomcodePlayback.js" };//$NON-NLS-1$
            }

            @Override
            public String getJavascript() {
                return initScript();
            }

            private String initScript() {
                if (theScript == null) {
                    if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
                        ClientTracer.trace("CRRTWW0167I_TRACE", new String[] { "initializing javascript" });//$NON-NLS-1$//$NON-NLS-2$
                    }
                    StringBuilder theScriptTemp = new StringBuilder();
                    String NEW_LINE = System.getProperty("line.separator");//$NON-NLS-1$

                    for (String file : getJavaScriptFiles()) {
                        if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
                            ClientTracer.trace("CRRTWW0167I_TRACE", new String[] { "reading : " + file });//$NON-NLS-1$//$NON-NLS-2$
                        }
                        try {
                            // Files are concatenated in array order, each followed by the platform
                            // line separator.
                            theScriptTemp.append(FileUtils.getResourceContents(file, this.getClass()));
                            theScriptTemp.append(NEW_LINE);
                        } catch (IOException e) {
                            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
                                ClientTracer.exception(e);
                            }
                            // Drops the partly built text without caching it, so getJavascript
                            // returns null for this call.
                            return null;
                        }
                    }
                    theScript = theScriptTemp.toString();
                }
                return theScript;
            }

        };
    }

    @Override
    public IActionResult parseResponse(Object response) {
        IActionResult result = super.parseResponse(response);
        // Failures and non-string responses keep the base parser's result unchanged.
        if (result.isSuccess() && response instanceof String) {
            // Status message is optional
            StringJSResponseParser.JSONResponse jresp = new StringJSResponseParser().parseResponse(response.toString());
            // The message field becomes the result object and replaces whatever the base parser
            // stored.
            result.setResultObject(jresp.message);
            // The status message is optional, so the one-argument setStatus is used when it is
            // absent.
            if (jresp.statusMessage != null) {
                result.setStatus(jresp.status, jresp.statusMessage);
            } else {
                result.setStatus(jresp.status);
            }
        }
        return result;
    }

    @Override
    public IActionResult handleException(Exception exception) {
        IActionResult result;
        if (exception instanceof TimeoutException) {
            result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
        } else if (exception instanceof UnexpectedWindowException) {
            result = ActionResult.failure().message(StatusMessage.UNEXPECTED_ALERT).result();
        } else {
            // Any other exception, including unrelated runtime errors, gets the base class's
            // generic handling.
            result = super.handleException(exception);
        }
        return result;
    }

}
