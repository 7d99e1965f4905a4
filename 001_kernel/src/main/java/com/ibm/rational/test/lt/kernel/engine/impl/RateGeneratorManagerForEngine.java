/*
 * Loads a list of rate generators from serialized data and keeps one playback object for each
 * name, creating it on first sight or updating it later. The list's seed goes up by one per entry,
 * so each generator gets a different seed based on its position. If the data fails to parse, the
 * error is logged and no generators are added or changed. Lookup by name ignores case, and new
 * schedule user states go to every generator held.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.json.RateGeneratorInfo;
import com.ibm.rational.test.lt.core.json.RateGeneratorList;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.impl.KRateGeneratorPlayback;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RateGeneratorManagerForEngine {
	private List<KRateGeneratorPlayback> rgList = new ArrayList<KRateGeneratorPlayback>();
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public void init(String rgDataStr) {
		try {
			RateGeneratorList rgAgentDataList = new RateGeneratorList(rgDataStr);
    		long seed = rgAgentDataList.getSeed();
    		List<RateGeneratorInfo> rgInfoList = rgAgentDataList.getRateGeneratorInfoList();
			for (Iterator<RateGeneratorInfo> iterator = rgInfoList.iterator(); iterator.hasNext();) {
				RateGeneratorInfo rgInfo = iterator.next();
				KRateGeneratorPlayback rgPlayback = getKRateGeneratorPlayback(rgInfo.getName());
				if (rgPlayback == null) {
					// The seed is used only when creating; an existing generator keeps its first
					// seed.
					rgPlayback = new KRateGeneratorPlayback(Engine.getInstance().getDriverName(), seed, rgInfo);
					rgList.add(rgPlayback);
				} else {
					rgPlayback.update(rgInfo);
				}
				// The seed advances for every entry, updated ones too: with seed 100 and three
				// entries, they get 100, 101 and 102.
				seed++;
			}
		} catch (IOException e) {
			if (pdLog.wouldLog(subComp, 15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { e.toString() }, e);
			}
		}
	}
	
	/**
	 * Linear search ignoring case; it returns the first match, or null when none matches.
	 */
	public KRateGeneratorPlayback getKRateGeneratorPlayback(String rgName) {
		for (Iterator<KRateGeneratorPlayback> iterator = rgList.iterator(); iterator.hasNext();) {
			KRateGeneratorPlayback rgPlayback = iterator.next();
			if (rgPlayback.getName().equalsIgnoreCase(rgName)) {
				return rgPlayback;
			}
		}
		return null;
	}
	
	public void setScheduleUserStates(UserStates states) {
		for (Iterator<KRateGeneratorPlayback> iterator = rgList.iterator(); iterator.hasNext();) {
			KRateGeneratorPlayback rgPlayback = iterator.next();
			rgPlayback.setScheduleUserStates(states);
		}
	}
	
	public static void main(String[] args) {
		
	}
	
}
