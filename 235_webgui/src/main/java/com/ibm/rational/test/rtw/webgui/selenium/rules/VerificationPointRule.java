package com.ibm.rational.test.rtw.webgui.selenium.rules;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IExecutionRule;
import com.ibm.rational.test.rtw.webgui.execution.util.ImageTypeUtils;

/**
 * The WebDriver player verifies only images: it leaves verification points on the other
 * properties to the JavaScript player.
 */
public class VerificationPointRule implements IExecutionRule {

	public boolean canExecuteAction(String actionKey, IActionInput actionInput) {
		return !"vp".equals(actionKey) || ImageTypeUtils.isVPImageType(actionInput); //$NON-NLS-1$
	}
}
