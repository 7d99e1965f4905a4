/*
 * Finds or creates the named data area on a KContainer parent, copies every options entry into it,
 * and then calls finish() whether or not the parent was a KContainer.
 */
package com.ibm.rational.test.lt.kernel.data;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KContainer;
import com.ibm.rational.test.lt.kernel.impl.DataArea;

import java.util.HashMap;
import java.util.Iterator;

public class FeatureOptionsDataAreaCreation extends KAction
{
	String dataAreaName;
	HashMap options;
	
	public FeatureOptionsDataAreaCreation(IContainer parent, String dataAreaName, HashMap options) 
	{
		super(parent, "FeatureOptionsDataAreaCreation");//$NON-NLS-1$
		this.dataAreaName = dataAreaName;
		this.options = options;
	}

	@Override
	public void execute() 
	{
		if (getParent() instanceof KContainer)
		{
			IDataArea da = ((KContainer)getParent()).findDataArea(dataAreaName);
			// A missing area is created and registered on the parent, so the loop below always has
			// one to fill.
			if (da == null)
			{
				da = new DataArea(dataAreaName);
				
				((KContainer)getParent()).addDataArea(da);
			}
			
			// An empty map adds nothing, though a newly created area stays registered.
			Iterator keyIter = options.keySet().iterator();
			
			while (keyIter.hasNext())
			{
				Object key = keyIter.next();
				Object value = options.get(key);
				
				da.put(key, value);
			}
		}
		
		// This runs outside the instanceof check, so the action still finishes when the parent is
		// not a KContainer.
		finish();
	}
}
