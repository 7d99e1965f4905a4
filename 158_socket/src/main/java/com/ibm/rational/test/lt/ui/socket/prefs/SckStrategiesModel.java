/*
 * Keeps named strategies in two lists, built-in ones filled when the model is built and
 * user-defined ones created and removed on request. Lookup by nice name searches the built-in list
 * before the user-defined one and falls back to the first built-in strategy.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SckStrategiesModel {

	private List<SckNamedStrategy> builtinStrategies;
	private List<SckNamedStrategy> userDefinedStrategies;

	
	/**
	 * addBuiltins runs before userDefinedStrategies is assigned, so it must not touch that list.
	 */
	SckStrategiesModel() {
		builtinStrategies = new ArrayList<SckNamedStrategy>();
		addBuiltins();
		userDefinedStrategies = new ArrayList<SckNamedStrategy>();
	}
	
	
	void addBuiltins() {
		// Added first, so the default strategy is index 0, the fallback returned by
		// getStrategyByName.
		addBuiltinStrategy(new SckBuiltinStrategyDefault());
	}
	
	
	private void addBuiltinStrategy(SckNamedStrategy strategy) {
		builtinStrategies.add(strategy);
	}
	
	
	/**
	 * A built-in wins over a user strategy with the same name; a null or unmatched name returns
	 * built-in index 0. Each strategy's getNiceName must not be null, since equals is called on
	 * it.
	 */
	public SckNamedStrategy getStrategyByName(String name) {
		if (name != null) {
			Iterator<SckNamedStrategy> iterator = builtinStrategies.iterator();
			while (iterator.hasNext()) {
				SckNamedStrategy strategy = iterator.next();
				if (strategy.getNiceName().equals(name)) {
					return strategy;
				}
			}
			
			iterator = userDefinedStrategies.iterator();
			while (iterator.hasNext()) {
				SckNamedStrategy strategy = iterator.next();
				if (strategy.getNiceName().equals(name)) {
					return strategy;
				}
			}
		}
		
		// Revert to default
		return builtinStrategies.get(0);
	}


	/**
	 * Returns the live list, so changes made by a caller change the model.
	 */
	public List<SckNamedStrategy> getBuiltinsStrategies() {
		return builtinStrategies;
	}
	
	
	public List<SckNamedStrategy> getUserDefinedStrategies() {
		return userDefinedStrategies;
	}


	/**
	 * Builds a new list on each call, built-ins first, so changing the result leaves the model
	 * untouched.
	 */
	public List<SckNamedStrategy> getAllStrategies() {
		int size = builtinStrategies.size() + userDefinedStrategies.size();
		List<SckNamedStrategy> list = new ArrayList<SckNamedStrategy>(size);
		list.addAll(builtinStrategies);
		list.addAll(userDefinedStrategies);
		return list;
	}


	public SckNamedStrategy createUserDefinedStrategy() {
		SckNamedStrategy strategy = new SckNamedStrategy();
		userDefinedStrategies.add(strategy);
		return strategy;
	}


	/**
	 * List.remove matches with equals and drops only the first match; a strategy not in the list
	 * is ignored, and built-ins are never removed here.
	 */
	public void removeUserDefinedStrategy(SckNamedStrategy strategy) {
		userDefinedStrategies.remove(strategy);
	}
}
