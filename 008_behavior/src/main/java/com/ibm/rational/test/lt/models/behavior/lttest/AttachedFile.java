/*
 * Block holding a file path string plus editable and visible flags, each with a paired getter and
 * setter.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

public interface AttachedFile extends LTBlock  
{
	
	boolean isEditable();

	
	void setEditable(boolean value);

	
	boolean isVisible();

	
	void setVisible(boolean value);

	
	public String getPath();

	
	public void setPath(String value);
}
