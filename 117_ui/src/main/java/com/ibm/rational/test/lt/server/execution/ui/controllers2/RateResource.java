/*
 * Reads and updates the iteration rates of one schedule executor, which ExecutorsResource supplies
 * for each request. GET snapshots the executor's rate generator list into a RateList. POST applies
 * each submitted entry by name through the same rate generator manager.
 */
package com.ibm.rational.test.lt.server.execution.ui.controllers2;

import com.hcl.test.serialization.spec.annotation.Deserializer;
import com.hcl.test.serialization.spec.annotation.Representation;
import com.ibm.rational.test.common.schedule.execution.IScheduleExecutor;
import com.ibm.rational.test.common.schedule.execution.rac.RateGeneratorManagerForWorkbench;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Produces;

public class RateResource {

	private final IScheduleExecutor executor;
	
	public RateResource(IScheduleExecutor executor) {
		this.executor = executor;
	}
	
	@GET
	@Produces({ "application/json", "application/xml" })
	@Representation(value = RateInfoPackage.class, typedRoot = false)
	public RateInfoPackage.RateList getCurrentRate() {
		RateGeneratorManagerForWorkbench manager = executor.getRateGeneratorInfoManager();
		return new RateInfoPackage.RateList(manager.getRateGeneratorList());
	}
	
	@POST
	@Consumes({ "application/json", "application/xml" })
	public void setRate(@Deserializer RateInfoPackage.RateList list) {
		// A body without a rates attribute is accepted and changes nothing.
		if (list.rates == null) {
			return;
		}

		RateGeneratorManagerForWorkbench manager = executor.getRateGeneratorInfoManager();
		// Entries are applied one at a time in list order. If a name appears twice, the later
		// entry's values are the last ones set.
		for (RateInfoPackage.RateInfo info : list.rates) {
			manager.setRate(info.name, info.rate, info.perTimeUnit);
		}
	}

}
