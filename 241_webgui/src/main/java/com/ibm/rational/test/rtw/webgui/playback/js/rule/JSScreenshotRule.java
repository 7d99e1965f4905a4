/*
 * Narrows the parent screenshot rule. An action is checked only after the parent allows it. A
 * "screenshot" section then stays allowed only when all of these hold: a full-screen preference, a
 * machine other than macOS, a browser other than PhantomJS, not a scheduled run, and not record
 * mode. Other sections keep the parent's answer.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.rule;

import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.rule.ScreenshotRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class JSScreenshotRule extends ScreenshotRule {

	@Override
	public boolean canExecuteAction(String sectionName, IActionInput actionInput) {
		
		boolean retVal = super.canExecuteAction(sectionName, actionInput);
		
		if(retVal){
			if("screenshot".equals(sectionName)){
				BrowserInfo browser = actionInput.getBrowserInfo();
				boolean fullScreenshot = (ITestPlayerVariables.ScreenshotPreference.ScreenshotType.SCREEN == actionInput.getScreenshotPreference().getType());
				boolean isMac = System.getProperty("os.name").equalsIgnoreCase("Mac OS X");
				boolean isPhantom = (BrowserInfo.PHANTOMJS == browser);
				boolean isParallel = actionInput.isScheduleRun();
				// The webui.record.mode value must parse as true. For example, "true" on a run
				// that isn't scheduled refuses the action.
				boolean isRecorderMode = Boolean.parseBoolean(actionInput.get("webui.record.mode")) && !isParallel;
				
				
				if(!fullScreenshot || isMac || isPhantom || isParallel || isRecorderMode) {
					retVal = false;
				}		
			}
			
			// Only refusals made here are traced, after the parent has allowed the action.
			// Refusals by the parent are not traced by this class.
			if(!retVal){
				if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)){
					ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", new Object[]{actionInput.getActionType(), sectionName, JSScreenshotRule.class.getSimpleName()});
				}
			}
		}
		
		return retVal;
	}

	
}
