/*
 * Asks each filter in the order it was added, ignoring its priority. The first positive result
 * decides.
 */
package com.ibm.rational.testrt.test.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class FilterEngine 
{
	private List<IFilter> filterlist= new ArrayList<IFilter>(); 	
	
	public void addFilter(IFilter filter)
	{
		filterlist.add(filter);
	}
	// returns the first positive filter result, or 0 if no filter applies
	public int filter(EObject element)
	{
		Iterator iterator = filterlist.iterator();
		while(iterator.hasNext())
		{
			IFilter filter=(IFilter)iterator.next();
			int val=filter.filter(element);
			// Zero or negative results fall through to the next filter.
			if (val>0) return val;
	    }
		return 0;
	}
}
