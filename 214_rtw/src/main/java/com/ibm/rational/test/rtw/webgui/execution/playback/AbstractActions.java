package com.ibm.rational.test.rtw.webgui.execution.playback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player that runs actions registered under names, when every registered rule lets them run.
 * @param <T> the type of the actions
 * @param <B> the type of the browser that the start action hands on
 */
public abstract class AbstractActions<T extends IAction, B> implements ITestActions<T, B> {

	private final Map<String, T> actions = new HashMap<String, T>();
	private final List<IExecutionRule> rules = new ArrayList<IExecutionRule>();

	/** Gives the action what the player holds (driver, current element) before it runs. */
	protected abstract void setActionParams(T action);

	/** An asynchronous action runs on its own thread, and the player goes on at once. */
	protected boolean shouldActionBeAsync(IActionInput input) {
		return false;
	}

	public boolean canExecuteAction(String actionKey, IActionInput input) {
		if (getAction(actionKey) == null) {
			return false;
		}
		for (IExecutionRule rule : rules) {
			if (!rule.canExecuteAction(actionKey, input)) {
				return false;
			}
		}
		return true;
	}

	public IActionResult executeAction(String actionKey, IActionInput input) {
		final T action = getAction(actionKey);
		if (action == null) {
			return ActionResult.failure().message(StatusMessage.ACTION_NOT_IMPLEMENTED, actionKey).result();
		}
		setActionParams(action);
		if (shouldActionBeAsync(input)) {
			final IActionInput asyncInput = input;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					action.execute(asyncInput);
				}
			}, actionKey);
			thread.setDaemon(true);
			thread.start();
			return ActionResult.successResult();
		}
		return action.execute(input);
	}

	/** The action registered under the name, else the one registered for all others (ACTION_ALL), if any. */
	public T getAction(String actionKey) {
		T action = actions.get(actionKey);
		return action != null ? action : actions.get(IAction.ACTION_ALL);
	}

	public void registerRule(IExecutionRule rule) {
		rules.add(rule);
	}

	public void registerAction(String actionKey, T action) {
		actions.put(actionKey, action);
	}
}
