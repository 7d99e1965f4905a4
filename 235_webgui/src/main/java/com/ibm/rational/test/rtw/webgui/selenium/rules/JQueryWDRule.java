/*
 * Refuses a fixed set of lookup and event actions, such as findObject, Click, Enter and the on*
 * events, for objects whose "tag" property starts with "jq". All other objects and actions pass. A
 * refusal is traced at debug level.
 */
package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.Map;

public class JQueryWDRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		boolean canExec = true;
		if (isJQuery(actionInput.getObjectProperties())) {
			
		   // For a jq object, an action key that is not in this list still leaves canExec true.
		   if (actionKey.equals("findObject") ||actionKey.equals("Click") ||actionKey.equals("onclick") ||
			   actionKey.equals("oninput") ||actionKey.equals("onmouseover")|| actionKey.equals("ontap") ||
		       actionKey.equals("onchange") ||actionKey.equals("Enter") ||actionKey.equals("onkeydown") || 
		       actionKey.equals("onkeypress") || actionKey.equals("ondblclick")) {
			   canExec = false;
			}else {
				canExec = true;
			}
		}
		

		if (!canExec && ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", //$NON-NLS-1$
				new String[] {actionInput.getActionType(), actionKey, getClass().getSimpleName()});
		}
		return canExec;
	}

	/**
	 * Returns false when the property map is null or has no "tag" key, so an object without
	 * properties is never treated as jq.
	 */
	private boolean isJQuery(Map<String,String> objectProperties) {
		if(objectProperties != null && objectProperties.containsKey("tag")){
		String tag = objectProperties.get("tag");
		if (!tag.startsWith("jq")) {
			return false;
		}
		return true;
		}
		return false;
	}
}
