/*
 * Runs a user-supplied JavaScript function in the page and turns its outcome into a result that
 * can carry the returned value for a test variable. initInputs must run first: it builds the
 * injection script from the "javascript" property plus the bundled CustomcodePlayback.js resource
 * and configures the inherited executor. That executor polls the script and hands each return
 * value to parseResponse here. executeAction then rewrites the result through parseResult, which
 * adds a message naming the called function and its arguments.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.exception.UnexpectedWindowException;
import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.FileUtils;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class WebDriverJSCustomCodeExec extends WebDriverJavascriptExecutor implements IJSResponseParser<IActionResult, Object> {

	private void initInputs(IActionInput input)
	{
		Map<String,String> properties = input.getActionProperties();
		String jsMethod = properties.get("javascriptmethod");
		Object[] jsMethodArgs = getArgs(jsMethod,properties);						
		String customMethodtoJSMethod = "callJSCustomcodeFunc";			
		String jsFilesContents = properties.get("javascript");						
		// The property text goes between double quotes unescaped, so it must already be a valid
		// JavaScript string-literal body; for example abc becomes ["abc"].join(''); which
		// evaluates back to that text.
		jsFilesContents = new StringBuilder("[\"").append(jsFilesContents)
				.append("\"].join('');").toString();
		String invokeCustomCodeJS=getCustomCodePlaybackJS();
		invokeCustomCodeJS=FileUtils.removeComments(invokeCustomCodeJS);
		invokeCustomCodeJS=FileUtils.removeEmptyLines(invokeCustomCodeJS);
		if(invokeCustomCodeJS!=null && !invokeCustomCodeJS.equals("")){
			// The playback text follows the join expression directly, so after wrapping it runs as
			// statements of the executed script after the textContent assignment, not inside the
			// injected node.
			jsFilesContents+=invokeCustomCodeJS;
		}	
		setScript(getJSContstoAddScriptNode(jsFilesContents));
		setMethodName(customMethodtoJSMethod);				
		setResponseHandler(this);				
		setRepeatPeriod(input.getRepeatPeriod());		
		setScriptTimeout(input.getScriptTimeout());													
		// These reach callJSCustomcodeFunc as arguments[0] (the method name) and, when any exist,
		// arguments[1] (the array of method arguments).
		setArgs(jsMethodArgs);		
	}
	
	@Override
	public IActionResult executeAction(IActionInput event) {
		initInputs(event);
		IActionResult result = super.executeAction(event);
		result = parseResult(event,result);
		return result;
	}

	private IActionResult parseResult(IActionInput event,IActionResult result) {
		IActionResult parseResult = result;
		String varName = event.getActionProperties().get("varkey");
		String val = (String)result.getResultObject(RETURN_VALUE);
		
		// The incoming result is changed in place: a message is added and, on failure, its return
		// value is cleared; the cast above needs that value to be a String or null.
		if(result.isSuccess())
		{
			if(varName!=null)
			{
				parseResult.addMessage(StatusMessage.JSCUSTCODE_ASSIGN_VARIABLE, new String[]{varName,val,getJSMethodwithArgs(event)});																		
			}
			else
			{
				parseResult.addMessage(StatusMessage.JSCUSTCODE_SUCCESS_NOVARIABLE, new String[]{getJSMethodwithArgs(event)});
			}
		}
		else
		{
			if(varName!=null)
			{
				parseResult.addMessage(StatusMessage.JSCUSTCODE_EXCEPTION, new String[]{val,getJSMethodwithArgs(event),varName});
			}
			else
			{
				parseResult.addMessage(StatusMessage.JSCUSTCODE_EXCEPTION_NOVARIABLE, new String[]{val,getJSMethodwithArgs(event)});
			}
			parseResult.addResultObject(RETURN_VALUE, null);							
		}
		return parseResult;
	}
	
	
	private String getJSMethodwithArgs(IActionInput event) {
		String methodName = event.getActionProperties().get("javascriptmethod");
		if(methodName!=null && !methodName.trim().equals(""))
		{
			StringBuilder retStr = new StringBuilder(methodName);
			retStr.append("(");
			try
			{
				// A missing or non-numeric length throws here and is swallowed, which leaves
				// "name()"; with length 2 and args a and b the text is "name(a,b)".
				int argsLength = new Integer(event.getActionProperties().get("javascriptmethodargslength"));
				if(argsLength>0)
				{
					for(int i=0;i< argsLength;i++)
					{
						retStr.append(event.getActionProperties().get("javascriptmethodarg"+i));
						if(i<argsLength-1)
							retStr.append(",");					
					}
				}
			}catch (Exception e) {
				
			}		
			retStr.append(")");
			return retStr.toString();	
		}	
		return "";		
	}


	private static final String RETURN_VALUE = "varvalue";
	@Override
	public IActionResult parseResponse(Object response) {		
		IActionResult result = null;		
		if(response == null){
			result = ActionResult.failureResult();
		}
		else if(response instanceof Map){
			result = ActionResult.successResult();
			Iterator<?> iterator = ((Map<?,?>)response).entrySet().iterator();
		    while (iterator.hasNext()){
		    	Map.Entry<?,?> currentEntry = (Map.Entry<?,?>)iterator.next();		    	
				Object currentValue = currentEntry.getValue();
				if(currentEntry.getKey().toString().equals("jsstatus")){
					// jsstatus must be a Boolean; false turns the result into a failure but keeps
					// any retVal for the exception message.
					if((Boolean)currentValue){
						result.setStatus(DeviceTestLogEvent.TestLogStatus.SUCCESS);						
					}else{
						result.setStatus(DeviceTestLogEvent.TestLogStatus.FAILURE);
					}
				}else if(currentEntry.getKey().toString().equals("retVal")){
					result.addResultObject(RETURN_VALUE, currentValue);
				}				
		    }
		    return result;
		}
		return result;
	}
	
	@Override
	public IActionResult handleException(Exception exception) {
		IActionResult result = null;
		if( exception instanceof UnexpectedWindowException ) { 
			// An UnexpectedWindowException counts as success; any other exception keeps the base
			// handling and adds its message with an empty function text.
			result = ActionResult.successResult();
		}
		else
		{
			result= super.handleException(exception); 
			result.addMessage(StatusMessage.JSCUSTCODE_EXCEPTION_NOVARIABLE,new String[]{exception.getMessage(),""});
		}			
	    return result;	
	}
		
	private Object[] getArgs(String jsMethod,Map<String,String> properties)
	{			
		// Needs an integer length property, because a missing or non-numeric one throws out of
		// executeAction. Length 2 with arg0 "a" and arg1 "b" gives {jsMethod, {"a","b"}}; length 0
		// gives {jsMethod}.
		int argsLength = new Integer(properties.get("javascriptmethodargslength"));
		if(argsLength>0)
		{
			Object[] args = new Object[argsLength];
			for(int i=0;i<argsLength;i++)
			{
				args[i] = properties.get("javascriptmethodarg"+i);
			}
			return new Object[] {jsMethod,args};
		}						
		return new Object[] {jsMethod};
	}	
	
	protected String[] getJavaScriptFiles() {
		return new String[]{"CustomcodePlayback.js"};
	}
	
	
	private String getCustomCodePlaybackJS() {
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) ClientTracer.trace("CRRTWW0167I_TRACE", new Object[] { "initializing javascript" });			
		StringBuilder theScriptTemp = new StringBuilder();
		String NEW_LINE = System.getProperty("line.separator");
		String[] jsFiles=getJavaScriptFiles();
		for(String file : jsFiles){
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) ClientTracer.trace("CRRTWW0167I_TRACE", new Object[] { "reading : " + file });							
			try {
				theScriptTemp.append(FileUtils.getResourceContents(file,this.getClass()));
				theScriptTemp.append(NEW_LINE);
			} catch (IOException e) {						
				if( ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR) )
					ClientTracer.exception( e );				
				// One unreadable resource throws away everything read so far and returns null.
				return null;
			}					
		}
		return theScriptTemp.toString();
	}
	
	private String getJSContstoAddScriptNode(String scriptText){
		// Adding the script element runs its text in the page's own context; removing it right
		// away leaves no node behind.
		String script=
				"var s = document.createElement('script');" +
				"s.type = 'text/javascript';"+
				"s.textContent ="+	
				scriptText +
				";\r\n\t"+
				"(document.head||document.documentElement||document.body).appendChild(s);"+
				"s.parentNode.removeChild(s);";
			return script;
	}	
	
}
