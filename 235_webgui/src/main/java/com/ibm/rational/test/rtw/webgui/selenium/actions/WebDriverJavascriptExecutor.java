/*
 * Runs a configured JavaScript snippet through WebDriver and repeats it until a response parser
 * accepts the return value. Callers first set the script, method name, arguments, parser, polling
 * period and timeout with the setters. executeAction then wraps them in a ScriptFunction and
 * drives it with a FluentWait whose input is the parser. Each attempt runs the script plus a
 * generated call, searches cross-script iframes when the parser returns null and retry is on, and
 * turns the return value into a result. Exceptions go first to the base action's handling and
 * then, unless fatal, to the parser.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.google.common.base.Function;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.DefaultClientTrace;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.UnhandledAlertException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

/**
 * Uses selenium WebDriver to execute JavaScript code against the test page
 */
public class WebDriverJavascriptExecutor extends BaseWebDriverAction 
{		
	

	private String script;

	private String methodName;

	/**
	 * May be null: apply then wraps any non-null return as FIND_RESULT, and executeAction keeps
	 * the base exception handling.
	 */
	private IJSResponseParser<IActionResult, Object> responseHandler;

	private long repeatPeriod;

	private long scriptTimeout;
	
	private Object[] args;
	
	private boolean retryIframes;
	
	private long inputTimeout; 


	
	/**
	 * Builds the call expression once in the constructor; apply then runs script plus call on
	 * every poll, and a non-null result from apply ends the wait. Sync with two params gives
	 * "return m(arguments[0],arguments[1]);", async with two gives
	 * "m(arguments[0],arguments[1],arguments[2]);" where the last is the callback that
	 * executeAsyncScript supplies, and async with none gives "m(arguments[0]);".
	 */
	private class ScriptFunction implements Function<IJSResponseParser<IActionResult, Object>, IActionResult> {

		private Object[] params;
		private String functioncall;
		private String script;
		private boolean async;
		private boolean retryIFrames;

		ScriptFunction(boolean async, String script, String methodname,
				boolean retryIFrames, Object... ar) {
			super();
			this.script = script;

			this.params = ar;
			this.async = async;
			this.retryIFrames = retryIFrames;

			StringBuilder sb = new StringBuilder();
			if (!async) {//cannot use return in case of callbacks
				sb.append("return ");
			}
			sb.append(methodname);
			sb.append("(");

			if (params != null && params.length > 0) {

				int index = 0;
				int plength = params.length;
				// In the synchronous case the last parameter is written after the loop, so the
				// loop stops one early; in the asynchronous case every param is in the loop and
				// the trailing index names the callback.
				if (!async)
					plength--;
				for (index = 0; index < plength; ++index) {
					sb.append("arguments[").append(index).append("]").append(
							",");
				}
				sb
						.append("arguments[")
						.append(index)//last index
						.append("]")
						.toString();

			} else {				
				if (async) {	
					sb.append("arguments[0]");					
				}	
			}
			sb.append(");");
			functioncall = sb.toString();
		}

		/** 
		 * Switches to the Cross Frame which has the Target Element with specified xpath.
		 * <br>Used only when iframe retry is enabled.
		 * @param xpath Xpath of the target element
		 * @return true if operation is successful, else false
		 */
		private boolean switchToCrossFrame(String xpath) {
			boolean found=false;
			boolean isPresent = driver.findElements(By.xpath(xpath)).size() > 0; 
			if(isPresent){
				WebElement f = driver.findElement(By.xpath(xpath));
				driver.switchTo().frame(f);
				ClientTracer.debug("CRRTWW0167I_TRACE",			 
					new Object[] {"Switched to frame: "+xpath});	
				return true;
			}
			// When the target is not in the current document, the search goes depth-first through
			// every iframe and frame and returns to the parent after each miss; on a match the
			// driver stays inside that frame.
			List<WebElement> frames = driver.findElements(By.tagName("iframe"));
			frames.addAll(driver.findElements(By.tagName("frame")));
			for (WebElement frame : frames) {
				driver.switchTo().frame(frame);
				found=switchToCrossFrame(xpath);
				if(found)break;//Break the loop(Don't switch back), if switch done
				driver.switchTo().parentFrame();
			}
			return found;
		}

		/**
		 * Runs the script and parses its return value with the given response parser.
		 */
		@Override
		public IActionResult apply(IJSResponseParser<IActionResult, Object> responseParser) {
			Object jsReturnValue = null;
			//JS method call
			if (async) {
				if (params != null) {
					jsReturnValue = driver.executeAsyncScript(script
							+ functioncall, params);
				} else {
					jsReturnValue = driver.executeAsyncScript(script
							+ functioncall);
				}
			} else {
				if (params != null) {
					jsReturnValue = driver.executeScript(script + functioncall,
							params);
				} else {
					jsReturnValue = driver.executeScript(script + functioncall);
				}
			}
			// Processing some IE and Firefox weirdness here.
			handleAlertForFirefoxAndIE(jsReturnValue);
			if ( ClientTracer.isEnabled( IClientTrace.TraceLevel.DEBUG ) )
				ClientTracer.debug( "CRRTWW0163I_JS_RETURN", 
						new Object[] { jsReturnValue != null ? jsReturnValue.getClass().toString() : "null" } );			
			IActionResult result = null;
			if (responseParser != null)
				result = responseParser.parseResponse(jsReturnValue);
			
				// A null parse with iframe retry enabled means the target may sit in a
				// cross-script iframe; the XPaths of those frames come from the return value
				// itself.
				if (result == null && retryIFrames) {
					try {
						List<String> xpaths = (new FindJSResponseParser()).getCrossScriptIframesXPath(jsReturnValue);//logic to get all iframes
						for (String xpath : xpaths) {
							ClientTracer.debug("CRRTWW0167I_TRACE", new Object[] { "Switching to frame: "+xpath});
							// Implicit wait is set to zero so the findElements probes in
							// switchToCrossFrame return at once; it is reset to the action timeout
							// before the script runs again.
							driver.manage().timeouts().implicitlyWait(0, TimeUnit.SECONDS);//0 implicit wait or else next step will wait till timeout.
							switchToDefaultContent();
							switchToCrossFrame(xpath);
							driver.manage().timeouts().implicitlyWait(inputTimeout, TimeUnit.MILLISECONDS);
							if (async) {
								jsReturnValue = ((JavascriptExecutor)driver).executeAsyncScript(
										script + functioncall, params);
							} else {
								jsReturnValue = ((JavascriptExecutor)driver).executeScript(script
										+ functioncall, params);
							}
							result = responseParser.parseResponse(jsReturnValue);
							//switch back to default content
							switchToDefaultContent();
							if (result != null) {
								break;//no need to look up other frames
							}
						}
					} catch (Exception e) {
						// Any failure while probing frames restores the implicit wait and the top
						// document and leaves result null, so the wait polls again.
						ClientTracer.debug( "CRRTWW0167I_TRACE", new Object[] { e });
						driver.manage().timeouts().implicitlyWait(inputTimeout, TimeUnit.MILLISECONDS);
						switchToDefaultContent();
					}
				}
			
			//If getting back result in JS output array like find iframe
			if (responseParser == null && jsReturnValue != null) {
				result = ActionResult.success().addResultObject("FIND_RESULT", jsReturnValue).result();
			}

			return result;
		}

		/**
		 * Only a null return value is checked, and only with the alert workaround or Internet
		 * Explorer. The check does not wait, and an open alert leaves apply as
		 * UnhandledAlertException.
		 */
		private void handleAlertForFirefoxAndIE(Object jsReturnValue) {				
				final WebDriver checkDriver = driver.getWrappedDriver();
				// Check only when jsReturnValue == null,
				// i.e. only in exceptional cases.
				if(jsReturnValue == null
						&&  ( (driver.alertCheckWorkaroundUsed()) || (checkDriver instanceof InternetExplorerDriver) )) {
					final Object waitReturn = ExpectedConditions.alertIsPresent().apply(driver);
					if (waitReturn != null)
						throw new UnhandledAlertException("Unexpected alert open ");
				}
			}
	}
	
	public void setScript(String script)
	{
		this.script = script;
	}
	
	public void setMethodName(String methodName) 
	{
		this.methodName = methodName;
	}
	
	public void setResponseHandler(
			IJSResponseParser<IActionResult, Object> responseHandler) 
	{
		this.responseHandler = responseHandler;
	}
	
	public void setRepeatPeriod(long repeatPeriod) 
	{
		this.repeatPeriod = repeatPeriod;
	}
	
	public void setRetryIframes(boolean retryIframes) 
	{
		this.retryIframes = retryIframes;
	}
	
	public void setScriptTimeout(long scriptTimeout) 
	{
		this.scriptTimeout = scriptTimeout;
	}
	
	public void setInputTimeout(long inputTimeout) 
	{
		this.inputTimeout = inputTimeout;
	}
	

	
	public void setArgs(Object[] args) 
	{
		this.args = args;
	}
	
	@Override
	public IActionResult executeAction( IActionInput event )
	{
		IActionResult result = null;
		// ScriptFunction resets the implicit wait to this value after probing frames.
		setInputTimeout(event.getTimeout());
		
		// Page load timeout is the action timeout, but at least 30 seconds.
		driver.manage().timeouts().pageLoadTimeout(Math.max(event.getTimeout(),30000), TimeUnit.MILLISECONDS);

		// custom code is always run synchronously
		boolean async = (driver.alertCheckWorkaroundUsed() && !"webuijscustomcode".equals(event.getActionType())); 
		// Alert state is taken before the script runs, so the catch block reports UNEXPECTED_ALERT
		// only when an alert was already open.
		boolean isAlertPresent = driver.isAlertPresent();
		if ( ClientTracer.isEnabled( IClientTrace.TraceLevel.TRACE ) )
			ClientTracer.trace( "CRRTWW0168I_JS_EXEC_START",
					new Object[] { methodName, Boolean.toString(async), Long.toString(repeatPeriod), 
					Long.toString(scriptTimeout), Arrays.toString(args) } );
				
		// Applies the function to responseHandler every repeatPeriod ms until it returns non-null
		// or scriptTimeout runs out; for example 10000 and 100 allow about 100 attempts. An
		// exception from apply ends the wait at once because no exceptions are ignored.
		final Wait<IJSResponseParser<IActionResult, Object>> wait =
				new FluentWait<IJSResponseParser<IActionResult, Object>>(responseHandler)
						.withTimeout(Duration.ofMillis(scriptTimeout))
						.pollingEvery(Duration.ofMillis(repeatPeriod));

		ScriptFunction funk = new ScriptFunction(async, script, methodName, retryIframes, args);
		
		try 
		{
			result = wait.until(funk);
		}
		catch(Exception e)
		{
		
				IActionResult eresult = super.handleException(e);
				// Base handling wins when it reports FATAL or when there is no parser to ask;
				// otherwise the unwrapped exception goes to the alert check or to the parser.
				if(eresult!=null&& (DeviceTestLogEvent.TestLogStatus.FATAL == eresult.getStatus() || responseHandler == null)){
					result = eresult;					
				}else {				
					Exception excep = super.getTestPlayerException(e);
					if(isAlertPresent && excep instanceof UnexpectedWindowException ) {
						result = ActionResult.failure().message(StatusMessage.UNEXPECTED_ALERT, new String[0]).result();
					 }
					else{
						result = responseHandler.handleException(
								super.getTestPlayerException(e));
					 }
						

				}
		}
		return result;

	}

	

	
	/**
	 * Manual harness: sets the webui.noalert.workaround property, starts Firefox and runs a hello
	 * function with two arguments through a parser that accepts any non-null value. It then prints
	 * the result, and the finally block closes and quits the browser even when execution throws.
	 */
	public static void main1(String[] args)
	{
		System.setProperty("webui.noalert.workaround", "true");
		WebdriverUtils.getInstance().setAllDriversPath();
		ClientTracer.getInstance().register(new DefaultClientTrace(IClientTrace.TraceLevel.TRACE));
		WebGuiDriver ff = null;
		try {
			
			ff = new WebGuiDriver(new FirefoxDriver());

			WebDriverJavascriptExecutor jsExec = new WebDriverJavascriptExecutor();
			jsExec.setDriver(ff);
			jsExec.setScript("function hello(message, msg, callback){if(callback)callback('hello ' + message + msg);else return 'hello1 ' + message + msg;}");
			jsExec.setArgs(new Object[]{"message here", "123"});
			jsExec.setMethodName("hello");
			jsExec.setResponseHandler(new IJSResponseParser<IActionResult, Object>(){
	
				@Override
				public IActionResult parseResponse(Object response) {
					ClientTracer.trace("response={0}", new Object[]{response});
					if (response != null)
						return ActionResult.successResult();
					return ActionResult.failureResult();
				} 
				@Override
				public IActionResult handleException(Exception e) {
					e.printStackTrace();
					return ActionResult.failureResult();
				}
				
			});
			jsExec.setRepeatPeriod(100);
			jsExec.setScriptTimeout(10000);
			jsExec.setRetryIframes(false);
			IActionResult result = jsExec.execute(new ActionInput(){});
			
			System.out.println(result);
		}
		finally {
			if (ff != null) {
				ff.close();
				ff.quit();
			}
		}
	}
	
	
	
}
