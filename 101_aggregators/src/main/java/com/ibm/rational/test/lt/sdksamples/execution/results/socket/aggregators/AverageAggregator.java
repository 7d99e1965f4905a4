package com.ibm.rational.test.lt.sdksamples.execution.results.socket.aggregators;

import com.ibm.rational.test.lt.execution.results.data.aggregation.AggregationJob;
import com.ibm.rational.test.lt.execution.results.data.aggregation.StandardAggregator;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

public class AverageAggregator extends StandardAggregator 
{
	@Override
	public AggregationJob getJob() 
	{
		
		return null;
	}
	
	
	@Override
	public StringList getFirstTargetPath() 
	{
		//Get the base path							//Make a copy of the base
		StringList firstTargetPath = (getBasePathList() != null)? new StringList(getBasePathList()):null;
		
		//Same path as the base path, but with the last element replaced by "Average Cumulative".
		
		if(firstTargetPath != null)
		{
			// Needs at least one element in the base path, since the last element is removed by
			// index size minus one.
			firstTargetPath.remove(firstTargetPath.size()-1);
			firstTargetPath.add("Average Cumulative");
		}		

	
		// Returns null when there is no base path.
		return firstTargetPath;
	}
	
	

}
