package com.ibm.rational.test.rtw.webgui.player.js;

import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;

/**
 * Provide several utility methods around javascript execution with some interesting corner cases
 */
public interface IJavascriptExecutor {

    /**
     * Returns the object last given to setBufferedWebElement, or null if none was set. It is held
     * as a plain Object, so callers cast it themselves.
     */
    public Object getBufferedWebElement();

    /**
     * Sets the buffered web element.
     */
    public void setBufferedWebElement(final Object theElement);

    /**
     * @param script
     *            - the javascript code provided as a string
     * @param methodName
     *            - the javascript function name to call with the given parameters  
     *            The parameters provided as the last one of args is a callback function as the last parameter
     *            to the javascript function. The provided callback function could be used inside the script.  
     * @param event
     *            - the current playback event
     * @param responseParser
     *            - parse the return of the script and in some way give some callbacks to the runScript execution, including
     *            execution definition of success and failure
     * @return an object representing the javascript execution result. 
     *         Generally the returned type is dependent of the driver only.
     * @param repeatPeriod
     *            the time period to wait between two consecutive call to the script depending of the current response
     * @param scriptTimeout
     *            the maximum time needed for the script to execute (solely to avoid locks).
     * @param args
     *            parameters for the javascript function name a last optional parameter which is the callback function as the last parameter
     *            could be provided by the invoker method and could be used inside the script. 
     */ 
    public Object runScript(final String script,final String methodName, final IWebPlayerEvent event, 
                             final IJSResponseParser<Boolean, Object> responseParser, long repeatPeriod, long scriptTimeout, Object...args);
}
