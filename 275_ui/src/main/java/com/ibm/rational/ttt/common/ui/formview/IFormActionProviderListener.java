package com.ibm.rational.ttt.common.ui.formview;

/**
 * Receives the elements whose available actions have changed.
 */
public interface IFormActionProviderListener {
	
	void actionProviderChanged(Object elements[]);
	
}
