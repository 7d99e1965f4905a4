/*
 * Binds RM log events to rmLogEvents.json, saved through JSONUtils and zipped as one entry.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.RMLogEvent;

public class MoebRMLogEvent extends AbstractMoebLogElements<RMLogEvent>{

	@Override
	public String getFileName() {
		return "rmLogEvents.json";
	}

}
