package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;

public interface ICorrelationHarvesterHelper {

	/**
	 * Lets other components decide whether the LoadTestEditor may delete a given CoreHarvester.
	 */
	public static final String ID = "correlationHarvesterHelper";//$NON-NLS-1$

	/**
	 * Determine if the provided CoreHarvester <br/>
	 * can be deleted from the LoadTestEditor. 
	 * @param harvester The CoreHarvester we are checking.
	 * @return True if the harvester can be deleted, false if not.
	 */
	public boolean canDelete(CoreHarvester harvester);
}
