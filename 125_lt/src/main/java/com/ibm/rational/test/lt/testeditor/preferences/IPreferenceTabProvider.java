package com.ibm.rational.test.lt.testeditor.preferences;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabItem;

/**
 * Created as an Eclipse executable extension, so it receives its configuration through
 * setInitializationData.
 */
public interface IPreferenceTabProvider extends IExecutableExtension {
	/** create the content within the tabitem **/
	public boolean createContent(Composite parent);
	
	public String getTitle();
	
	public Image getImage();
	
	/**
	 * Title, image and tooltip describe the tab item whose content createContent builds.
	 */
	public String getToolTip();
	
	/** Implement for order within the parent tabitem **/
	public int getOrder();
	/** restore to default values */
	public void performDefault(TabItem item);
	/** apply the current values */
	public boolean performApply(TabItem item);
	/** perform any cleanup code */
	public boolean performCancel(TabItem item);
}
