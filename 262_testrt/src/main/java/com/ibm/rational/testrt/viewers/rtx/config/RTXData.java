/*
 * An ordered list of data sets with summary queries over it: how many are enabled, the largest and
 * smallest sample counts, lookup by name, and whether every set still has a default name.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import java.util.ArrayList;

public class RTXData extends ArrayList<RTXDataSet>
{
	private final static long serialVersionUID = 1L;
	
	public int enabledSize()
	{
		int s = 0;
		for (RTXDataSet ds : this)
		{
			if (ds.isEnabled())
			{
				s++;
			}
		}
		return s;
	}
	
	public int getMaxCount()
	{
		int max = 0;
		for (RTXDataSet ds : this)
		{
			max = Math.max(max, ds.getCount());
		}
		return max;
	}
	
	/**
	 * Returns 0 for an empty list; otherwise starts from the first set's count so the result is a
	 * real count and not the 0 start value.
	 */
	public int getMinCount()
	{
		int min = 0;
		if (size() == 0) return min;
		min = get(0).getCount();
		for (int i = 1; i < size(); i++)
		{
			min = Math.min(min, get(i).getCount());
		}
		return min;
	}
	
	public RTXDataSet getByName(String name)
	{
		for (RTXDataSet dataSet : this)
		{
			String dataSetName = dataSet.getName();
			// The identity check also matches when both names are null, so a null name finds a
			// data set whose name is null.
			if (name == dataSetName) return dataSet;
			if (name != null && name.equals(dataSetName)) return dataSet;
		}
		return null;
	}
	
	/**
	 * An empty list counts as all unnamed.
	 */
	public boolean isAllDataSetUnnamed()
	{
		for (RTXDataSet dataSet : this)
		{
			if (dataSet.isDefaultName() == false)
			{
				return false;
			}
		}
		return true;
	}
}
