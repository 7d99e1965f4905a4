package com.ibm.rational.test.lt.ui.socket.prefs;

/**
 * Built-in default strategy. It is not user defined and its merge and end policy settings cannot be edited.
 */
public class SckBuiltinStrategyDefault extends SckNamedStrategy {

	@Override
	public boolean isUserDefined() {
		return false;
	}
	
	@Override
	public void toDefault() {
		super.toDefault();
		// Set after super.toDefault so the localized default name overrides whatever the
		// superclass assigned.
		niceName = Messages.PREFS_STRATEGY_NAME_DEFAULT;
	}

	@Override
	public String getDescription() {
		return Messages.PREFS_STRATEGY_DESCRIPTION_DEFAULT;
	}

	@Override
	public boolean canEditMergeSends() {
		return false;
	}
	
	@Override
	public boolean canEditMergeAndOneFinalReceive() {
		return false;
	}

	@Override
	public boolean canEditEndPolicy() {
		return false;
	}
}
