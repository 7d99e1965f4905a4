/*
 * Contributor for a recording view whose initializer takes no component argument.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

public interface IRecordingViewUiContributor extends IRecordingComponentUiContributor {

	void initialize();
	
}
