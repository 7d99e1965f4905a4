package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface to extend SelectContentStringSelection with grids or another contents
 * It add the capability to create specific content for the HTTPContent section
 *  
 */
public interface ISelectContentStringsDlgExtender 
{
	/**
	 * Initalisation
	 * @param dlg the dialog parent
	 * @param parent the area on which the new controls can be added
	 * @param existing true in Edit mode 
	 */
	public void init(SelectContentStringsDialog dlg,Composite parent, boolean existing);
	
	/**
	 * @return the content VP used for input object (can be null)
	 */
	public VPContent getExistingContentVP();

	/**
	 * @return the content VP created by this dialog
	 */
	public VPContent getNewContentVP();

	/**
	 * return the help id to use for the extender
	 * 
	 * @return the help id
	 */
	public String getHelpId();

	/**
	 * Can filter some object for inclusion
	 * @param ca CBAction object to check
	 * @return true if the object must be include
	 */
	public boolean shouldInclude(CBActionElement ca);
}
