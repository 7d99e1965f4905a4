package com.ibm.rational.test.lt.ui.wizards;

/**
 *  The wizard may launch the project content recording.
 */
public interface INewPerformanceTestProjectWizard {

	/**
	 * Sets whether the wizard launches the project content recording.
	 */
	public void setLaunchRecording( boolean launchRecording);
	
}
