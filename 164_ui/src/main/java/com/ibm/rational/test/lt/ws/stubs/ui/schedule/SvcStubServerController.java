/*
 * Run-time contributor for stub servers in a launched schedule. init keeps a schedule model only
 * when the suite's type names a schedule, and the other methods return early when it is null.
 * isEnabled returns false on every path, first logging a deprecation message when a stub server is
 * among the workload supporters. stop and kill only notify that the contributor ended.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.ui.controllers.AbstractRPTDataContributor;
import com.ibm.rational.test.lt.execution.ui.controllers.IRPTDataContributor;
import com.ibm.rational.test.lt.ui.ws.WSUIPlugin;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rpa.internal.core.IStatsOutput;

import java.util.Iterator;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class SvcStubServerController extends AbstractRPTDataContributor implements IRPTDataContributor
{
	private	Schedule	schedule;
	
	public void init(ITestSuite suite, IStatsOutput output, boolean bIsRemoteWB, String strRemoteWorkbench, boolean bCloudLaunch) {
		if ( suite != null && "com.ibm.rational.test.common.schedule.Schedule".equals(suite.getType())) {
			schedule = ScheduleFactory.eINSTANCE.createSchedule(suite);
		} else {
			schedule = null;
		}
	}
	
	public boolean isEnabled() {
		if (schedule == null) return false;
		try {
			Iterator iter = schedule.getWorkloadSupport().getWorkloadSupporters().iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof SvcStubServer) {
					PDLog.INSTANCE.log(WSUIPlugin.getDefault(), "RPWH0017E_SERVICE_STUB_SERVER_DEPRECATED", 69);
					return false;
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return false;
	}
	
	public void kill() {
		stop();
	}

	public void launch() {
		if (schedule == null) return;
		// When a schedule is present, launch is unsupported and throws.
		throw new UnsupportedOperationException();
	}
	
	public void stop() {
		if (schedule == null) return;
		// kill delegates here, so both end the same way, and neither does anything without a
		// schedule.
		notifyContributorEnded();
	}
}
