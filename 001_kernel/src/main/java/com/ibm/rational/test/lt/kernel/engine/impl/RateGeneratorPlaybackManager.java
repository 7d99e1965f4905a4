/*
 * Turns a JSON description of rate generators into one KRateGeneratorPlayback per entry, kept in a
 * list that the other methods search or update. init must run before getKRateGeneratorPlayback or
 * setScheduleUserStates can see any instance, and each later init call adds to the same list
 * instead of replacing it.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.json.RateGeneratorAgentDataList;
import com.ibm.rational.test.lt.core.json.RateGeneratorInfo;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.impl.KRateGeneratorPlayback;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * RateGeneratorPlaybackManager
 * 
 * creates / manages KRateGeneratorPlayback instances based on incoming json string
 *
 */
public class RateGeneratorPlaybackManager 
{
	//list of KRateGeneratorPlayback instances
	private List<KRateGeneratorPlayback> rgList = new ArrayList<KRateGeneratorPlayback>();
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;	
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public RateGeneratorPlaybackManager() {
		super();
	}

	/**
	 * Parses the JSON, then creates the instances in list order with the engine's driver name and
	 * consecutive seeds. An IOException is logged at level 15 and not rethrown, so the list keeps
	 * whatever it already held.
	 */
	public void init(String rgDataStr) {
		try {
			//convert json string to java object
			RateGeneratorAgentDataList rgAgentDataList = new RateGeneratorAgentDataList(rgDataStr);
			//get seed#
			long seed = rgAgentDataList.getSeed();
			//get list of rate generators
			List<RateGeneratorInfo> rgInfoList = rgAgentDataList.getRateGeneratorList();
			//create KRateGeneratorPlayback instances
			Iterator<RateGeneratorInfo> iterator = rgInfoList.iterator();
			while(iterator.hasNext()) {
				RateGeneratorInfo rgInfo = iterator.next();
				KRateGeneratorPlayback rgPlayback = new KRateGeneratorPlayback(Engine.getInstance().getDriverName(), seed, rgInfo);
				// Each generator gets its own seed: with a seed of 100 and three entries, they
				// receive 100, 101 and 102.
				seed++;
				rgList.add(rgPlayback);
			}
		} catch (IOException e) {
			if(pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{e.toString()}, e);
			}
		}
		
	}
	/**
	 * Scans the list in order with a case-insensitive name match; the first match wins, and null
	 * means no instance has that name.
	 */
	public KRateGeneratorPlayback getKRateGeneratorPlayback(String rgName) {
		KRateGeneratorPlayback rgPlayback = null;
		Iterator<KRateGeneratorPlayback> iterator = rgList.iterator();
		while(iterator.hasNext()) {
			rgPlayback = iterator.next();
			if(rgPlayback.getName().equalsIgnoreCase(rgName)) {
				return rgPlayback;
			}
		}	
		return null;
	}

	/**
	 * Every instance receives the same UserStates object.
	 */
	public void setScheduleUserStates(UserStates userStates) {
		Iterator<KRateGeneratorPlayback> iterator = rgList.iterator();
		while(iterator.hasNext()) {
			KRateGeneratorPlayback rgPlayback = iterator.next();
			rgPlayback.setScheduleUserStates(userStates);
		}		
	}

	public static void main(String[] args) {

		
	}
}
