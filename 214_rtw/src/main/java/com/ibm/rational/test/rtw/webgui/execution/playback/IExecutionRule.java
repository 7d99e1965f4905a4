package com.ibm.rational.test.rtw.webgui.execution.playback;

/**
 * Decides whether an action can be executed for this player
 * 
 */
public interface IExecutionRule {

	/**
	 * Rules are attached to a player through ITestActions.registerRule.
	 */
	boolean canExecuteAction(String actionKey, IActionInput event);
}
