/*
 * Runs a named JavaScript function in the browser through the Selenium driver, repeating the call
 * until a response parser accepts the result or a timeout passes. runScript wraps the parser in a
 * FluentWait that polls a ScriptFunction, and each poll runs the script text followed by a
 * generated call expression. The parser's verdict decides whether that result ends the wait or
 * whether null forces another poll. Errors, including a timeout, go to the parser's
 * handleException and runScript then returns null. setDriver must be called before runScript,
 * because each poll casts the driver to JavascriptExecutor.
 */
package com.ibm.rational.test.rtw.webgui.player.js;

import com.google.common.base.Function;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent;
import com.ibm.rational.test.rtw.webgui.player.WebGuiDriver;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class WebDriverJavascriptExecutor implements IJavascriptExecutor  {

	private WebGuiDriver driver;

	private Object bufferedElement;
	
	private class ScriptFunction implements Function <IJSResponseParser<Boolean, Object>, Object>{

        private IWebPlayerEvent event;
        private Object[] params;
        private String functioncall;
        private String script;
        private boolean async;

        /**
         * Builds the call expression once so every poll reuses it; the script text is prepended at
         * execution time so the function is defined before it is called.
         */
        ScriptFunction(boolean async,IWebPlayerEvent event,String script,String methodname,Object...args)
        {
            this.event = event;
            this.script=script;
            this.params=args;
            this.async=async;
            StringBuilder sb = new StringBuilder();
            if (!async)
                sb.append("return ");
            sb.append(methodname);
            sb.append("(");
            int index=0;
            int plength=params.length;
            // in async mode the driver appends the callback as an extra last argument
            if (!async)
                plength--;
            for (index=0;index < plength;index++)
            {
                    sb.append("arguments[");
                    sb.append(index);
                    sb.append("],");
            }
            // Example: two args async gives "m(arguments[0],arguments[1],arguments[2]);" where the
            // third is the driver callback; two args sync gives "return
            // m(arguments[0],arguments[1]);".
            sb.append("arguments["+index+"]);");
            functioncall=sb.toString();
        }
        
		@Override
		public Object apply(IJSResponseParser<Boolean, Object> responseParser) {
			Object find = null;
            if (async)
                find = ((JavascriptExecutor)driver).executeAsyncScript(script+functioncall,params );
            else
                find = ((JavascriptExecutor)driver).executeScript(script+functioncall,params );
			ClientTracer.trace("js executed : "+functioncall+ " : "+find, new String[0]);
	        if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)){
	            ClientTracer.debug("CRRTWW0163I_JS_RETURN", new String[] {find != null?find.toString():"null"});
	        }
			
            // Returning null tells FluentWait the condition is unmet, so it sleeps repeatPeriod
            // and calls apply again until scriptTimeout expires.
            if (responseParser.parseResponse(find,event)) 
            { 
		          return find;
		    }
		    return null;
		}
    }
	
	public WebGuiDriver getDriver(){
		return driver; 
	}
	
	public void setDriver(WebGuiDriver driver){
		this.driver=driver; 
	}

	public Object getBufferedWebElement() {
		return bufferedElement;
	}


	public void setBufferedWebElement(Object theElement) {
		this.bufferedElement = theElement;
		
	}
	
	/**
	 * @see com.ibm.rational.test.rtw.webgui.player.js.IJavascriptExecutor#runScript(java.lang.String, java.lang.String, com.ibm.rational.test.rtw.webgui.playback.IWebPlayerEvent, com.ibm.rational.test.rtw.webgui.player.js.IJSResponseParser, long, long, java.lang.Object[])
	 */
	@Override
	public Object runScript(final String script, final String methodName, final IWebPlayerEvent event,
			final IJSResponseParser<Boolean, Object> responseParser, final long repeatPeriod, final long scriptTimeout, final Object... args) {
        Wait<IJSResponseParser<Boolean, Object>> wait = new FluentWait<IJSResponseParser<Boolean, Object>>(responseParser)
                .withTimeout(scriptTimeout, TimeUnit.MILLISECONDS)
                .pollingEvery(repeatPeriod, TimeUnit.MILLISECONDS);

        // Edge is run with synchronous executeScript; all other browsers use the async form with a
        // callback.
        final boolean asynExecution = BrowserInfo.MICROSOFT_EDGE != PlaybackEnvironment.getPlaybackEnvironment().getBrowserInfo();
        Object jsresponse=null;
        ScriptFunction funk=new ScriptFunction(asynExecution,event,script,methodName,args);
        try
        {	
        	// No ignored exceptions are configured, so a script error ends the wait at once
        	// instead of being retried.
        	jsresponse = wait.until(funk);
        }
        catch (Exception e){
        	// Timeout or script failure is left to the parser; jsresponse stays null in that case.
        	responseParser.handleException(e,event);
        }
        
        return jsresponse;
	}
	
}
