/*
 * Refuses back and forward actions on every browser except Safari, and allows all other actions.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.rule;

import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

public class NavigationRule implements IExecutionRule {

	@Override
	public boolean canExecuteAction(String sectionName, IActionInput actionInput) {
		
		BrowserInfo browser = actionInput.getBrowserInfo();

		// This compares by identity against the SAFARI constant. A null browser info is not
		// Safari, so back and forward are refused then too.
		if(BrowserInfo.SAFARI != browser && ("back".equals(sectionName) || "forward".equals(sectionName))){
			
			if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)){
				ClientTracer.trace("CRRTWW0165I_EXECUTE_RULE", new Object[]{actionInput.getActionType(), sectionName, getClass().getSimpleName()});
			}
			return false;
		}
		return true;
	}

}
