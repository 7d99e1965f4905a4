/*
 * Holds one strategy's display name, description and send/receive options. The constructor resets
 * all of them to defaults, and the options object made with the strategy is reset in place and can
 * be replaced through setOptions. Each of the isUserDefined and canEdit methods here returns true.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import java.lang.reflect.Field;
import java.util.List;

/** 
 * a strategy have a name and a set of options
 */
public class SckNamedStrategy extends AbstractSckPreferencesOptions { // $codepro.audit.disable com.instantiations.assist.eclipse.analysis.audit.rule.effectivejava.implementCompareToWhenCollectionElement

	protected String niceName;
	protected String description;
	private SckSendReceiveOptions options = new SckSendReceiveOptions();
	
	
	/**
	 * Package-private: the factory's findStrategy creates strategies with this constructor when
	 * loading.
	 */
	SckNamedStrategy() {
		toDefault();
	}
	
	@Override
	protected String getTagName() {
		// Must match SckNamedStrategiesFactory.TAG_NAMED_STRATEGY, or load skips the saved
		// strategies.
		return "namedStrategy";
	}
	
	@Override
	public void toDefault() {
		// Empty strings rather than null, so that findStrategy can call getNiceName().equals on a
		// new strategy without failing.
		niceName = new String();
		description = new String();
		options.toDefault();
	}

	/** 
	 * @return true if user can remove this strategy
	 */
	public boolean isUserDefined() { // $codepro.audit.disable booleanMethodNamingConvention
		return true;
	}
	
	public void setNiceName(String _niceName) {
		this.niceName = _niceName;
	}

	public String getNiceName() {
		return niceName;
	}

	public void setDescription(String _description) {
		this.description = _description;
	}

	public String getDescription() {
		return description;
	}

	public void setOptions(SckSendReceiveOptions options) {
		this.options = options;
	}

	public SckSendReceiveOptions getOptions() {
		return options;
	}

	@Override
	protected List<Field> getDeclaredFields() {
		// Reflection on SckNamedStrategy.class returns only the fields this class declares, so
		// fields added in a subclass are left out unless the subclass overrides this method.
		return collectFields(null,SckNamedStrategy.class.getDeclaredFields());
	}

	public boolean canEditMergeSends() {
		return true;
	}

	public boolean canEditSendUseCustom() {
		return true;
	}

	public boolean canEditMergeAndOneFinalReceive() {
		return true;
	}

	public boolean canEditResponseTimeout() {
		return true;
	}

	public boolean canEditEndPolicy() {
		return true;
	}

	public boolean canEditEndPolicyDetails() {
		return true;
	}

}
