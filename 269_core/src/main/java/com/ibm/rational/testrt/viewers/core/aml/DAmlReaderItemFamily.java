/*
 * Keeps a parent item and its last appended child so children can be appended in order.
 */
package com.ibm.rational.testrt.viewers.core.aml;

import com.ibm.rational.jscrib.core.DItem;
import com.ibm.rational.jscrib.core.DItemContainer;

public class DAmlReaderItemFamily 
{

	public	DItem 		item;
	public	DItem 		last_child;
	 
	
	public DAmlReaderItemFamily(DItem _i)
	{
		this(_i,null);
	}
	  
	public DAmlReaderItemFamily(DItem _i,DItem _c)
	{
		item = _i;
		last_child = _c;
	}
	  
	/**
	 * Returns null on success, or DAH_addChildFailed with last_child unchanged when there is no
	 * earlier child and item is not a DItemContainer.
	 */
	public String addChild(DItem _c,String _error_string)
	{
		if (last_child!=null)
		{
			last_child.setNext(_c);
			_c.setParent(last_child.getParent());
		}
		else
		{
			if (!(item instanceof DItemContainer))
				return MSG.DAH_addChildFailed;
				
			DItemContainer dic = (DItemContainer)item;
			dic.addChild(_c);
		}
		last_child = _c;
		return null;
	}
}
