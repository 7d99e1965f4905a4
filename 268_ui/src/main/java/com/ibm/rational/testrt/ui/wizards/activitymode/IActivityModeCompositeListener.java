/*
 * Callbacks an activity-mode composite fires on cancel, on step change and on finish.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

public interface IActivityModeCompositeListener {
	
	public void cancelButtonSelected();
	
	public void activityStepChanged(int step);
	
	public void finishPerformed();

}
