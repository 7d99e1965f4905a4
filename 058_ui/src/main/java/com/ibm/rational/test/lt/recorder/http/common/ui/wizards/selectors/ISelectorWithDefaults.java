package com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors;

import com.ibm.rational.test.lt.ui.wizards.ISelector;

/**
 * A selector that can tell whether it differs from its defaults, used to expand the advanced
 * group.
 */
public interface ISelectorWithDefaults extends ISelector
{
	/**
	 * Tells if one or more settings in the group is different from default
	 * @return <code>true</code> if one or more settings is different from default
	 */
	public boolean hasNonDefaultSettings();

}
