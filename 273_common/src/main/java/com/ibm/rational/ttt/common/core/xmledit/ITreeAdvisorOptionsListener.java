/*
 * Callback receiving the name of an option whose value was set.
 */
package com.ibm.rational.ttt.common.core.xmledit;

public interface ITreeAdvisorOptionsListener {
	public void optionChanged (String name);
}
