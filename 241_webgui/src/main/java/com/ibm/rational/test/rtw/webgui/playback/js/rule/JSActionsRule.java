/*
 * Decides by section name whether an action may run under this rule. A fixed set of sections is
 * refused. So are async clicks and key presses, right clicks on macOS, and image verification
 * points. Each refusal is traced at DEBUG level, and every other action is allowed.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.rule;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.execution.util.ImageTypeUtils;

public class JSActionsRule implements IExecutionRule {

	@Override
	public boolean canExecuteAction(String sectionName, IActionInput actionInput) {
		
		boolean retVal = true;
		actionInput.getBrowserInfo();
		// This is an exact, case-insensitive match on the JVM os.name property, so only "Mac OS X"
		// counts as macOS.
		boolean isMac = System.getProperty("os.name").equalsIgnoreCase("Mac OS X");
		
		// For onclick and onkeypress, enableasyncaction must read as true. Boolean.valueOf treats
		// a missing property or any text other than "true" (ignoring case) as false, so "yes"
		// leaves onclick allowed. The image verification point check applies whatever the section
		// name is.
		if("findimage".equals(sectionName) || "refresh".equals(sectionName) ||
		   "start".equals(sectionName) || "stopTest".equals(sectionName) ||
		   "alert".equals(sectionName) || "switchToWindow".equals(sectionName) ||
		   "collectAllTimes".equals(sectionName) || "getuid".equals(sectionName) ||
		   "jsexecute".equals(sectionName) || "webuijscustomcode".equals(sectionName) ||
		   "onmouseover".equals(sectionName) || "goToUrl".equals(sectionName) ||
		   "inputKeys".equals(sectionName) || "inputSpecialKeys".equals(sectionName) || 
		   "pressKey".equals(sectionName) || "close".equals(sectionName) || 
		   "confirm".equals(sectionName) || "prompt".equals(sectionName) || 
		   "maximize".equals(sectionName) || "minimize".equals(sectionName) ||
		   "restore".equals(sectionName) || ("onrightclick".equals(sectionName) && isMac) 
		   || "onclickatpoint".equals(sectionName) || 
		   ("onclick".equals(sectionName) && Boolean.valueOf(actionInput.getActionProperties().get("enableasyncaction")))||
		   ("onkeypress".equals(sectionName) && Boolean.valueOf(actionInput.getActionProperties().get("enableasyncaction")))||
		   ImageTypeUtils.isVPImageType(actionInput) || 
		   "onLeftClickWithLeftShift".equals(sectionName)){
			
			if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)){
				ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", new Object[]{actionInput.getActionType(), sectionName, getClass().getSimpleName()});
			}
			// False means this rule refuses the action. Any section not matched above keeps true.
			retVal = false;
		}
		
		return retVal;
	}

}
