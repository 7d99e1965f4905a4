package com.ibm.rational.ttt.common.ui.formview;

/**
 * Receives the batch of form object changes from a content provider.
 */
public interface IFormContentProviderListener {
	
	void contentProviderChanged(FormObjectChange changes[]);
	
}
