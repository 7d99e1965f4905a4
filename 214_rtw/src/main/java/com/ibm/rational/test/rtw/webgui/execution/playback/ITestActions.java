/*
 * Player contract of named actions and rules; HybridPlayer checks canExecuteAction before
 * executeAction and uses getPlayerName in its trace output.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

/**
 * 
 * &lt;T&gt; Base class for all action implementations
 */
public interface ITestActions<T extends IAction, B> {

	boolean canExecuteAction(String action, IActionInput input);

	String getPlayerName();

	IActionResult executeAction(String action, IActionInput input);

	T getAction(String action);

	void registerRule(IExecutionRule rule);

	void registerAction(String attachAction, T action);

	void registerStartAction(IStartAction<B> startAction);
}
