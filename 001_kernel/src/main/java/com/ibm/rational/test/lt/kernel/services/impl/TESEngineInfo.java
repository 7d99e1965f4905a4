package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.core.execution.UserStates;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IRPTKernel;
import com.ibm.rational.test.lt.kernel.impl.KNetworkInterface;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;

public class TESEngineInfo implements IEngineInfo
{

	private IRPTKernel kernel;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	
	public TESEngineInfo(IRPTKernel kernel) {
		this.kernel = kernel;
	}
	
	/**
	 * Local users (users running on this node)
	 */
	protected UserStates localUserStates = new UserStates();

	/**
	 * Schedule users (users in the schedule on this node, since not all of them is started)
	 */
	protected UserStates scheduleUserStates = null;

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getActiveUsers()
	 */
	public int getActiveUsers()
	{
		return localUserStates.getOverAll().getActive().value();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getCompletedUsers()
	 */
	public int getCompletedUsers()
	{
		return localUserStates.getOverAll().getCompleted().value();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getDeploymentDirectory()
	 */
	protected String deploymentDirectory;
	/**
	 * Null until something assigns deploymentDirectory; no default is set here.
	 */
	public String getDeploymentDirectory()
	{
		return this.deploymentDirectory;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getHostName()
	 */
	protected String hostName = "localhost";
	/**
	 * Stays "localhost" unless code with access to the protected field assigns it.
	 */
	public String getHostName()
	{
		return hostName;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getWorkBenchHostName()
	 */
	protected String workBenchHostName = "localhost";
	public String getWorkBenchHostName()
	{
		return workBenchHostName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getWorkBenchUserId()
	 */
	protected String workBenchUserId = "anonymous";
	/**
	 * Stays "anonymous" unless the protected field is assigned.
	 */
	public String getWorkBenchUserId()	{
		
		return workBenchUserId;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.services.IEngineInfo#getNetworkInterface()
	 */
	public KNetworkInterface getNetworkInterface() {
		
		// Resolved through the kernel environment on every call rather than cached.
		return kernel.getEnvironment().getIPAlias().getNetworkInterface();
	}

	/*
	 *  The current active scheduled users for this computer
	 * 
	 */
	public int getScheduleActiveUsers()
	{
		 // With no schedule states set, this falls back to the local user states, so it never
		 // fails on a null schedule.
		 return (scheduleUserStates != null ? scheduleUserStates.getOverAll().getActive().value() : localUserStates.getOverAll().getActive().value());
	}

	/*
	 *  The current active scheduled users in a specific group for this computer
	 * 
	 */
	public int getScheduleActiveUsers(String group)
	{
		// A null group is rejected with a prepared message instead of being passed to getGroup.
		if (group == null) {
			String txt = pdLog.prepareMessage(subComp, "RPXE4950I_GROUPNULL",
					49,
					new String[] { group });
			throw new IllegalArgumentException(txt);
		}
		// Same schedule-or-local choice as the overall count; a null result means the group is
		// unknown and is rejected below.
		UserStates.UserSet g = (scheduleUserStates != null ? scheduleUserStates
				.getGroup(group) : localUserStates.getGroup(group));
		if (g == null) {
			String txt = pdLog.prepareMessage(subComp,
					"PRXE4951I_GROUPNOTFOUND",
					49,
					new String[] { group });
			throw new IllegalArgumentException(txt);
		}
		return g.getActive().value();
	}

	/*
	 *  The maximum number of users in this schedule for this computer
	 * 
	 */
	public int getScheduleUsers()
	{
		 // Assigned counts are reported as the maximum users for this computer, with the same
		 // local fallback.
		 return (scheduleUserStates != null ? scheduleUserStates.getOverAll().getAssigned().value() : localUserStates.getOverAll().getAssigned().value());
	}

	/*
	 *  The maximum number of users in this schedule in a specific group for this computer
	 * 
	 */
	public int getScheduleUsers(String group)
	{
		if (group == null) {
			String txt = pdLog.prepareMessage(subComp, "RPXE4950I_GROUPNULL",
					49,
					new String[] { group });
			throw new IllegalArgumentException(txt);
		}

		UserStates.UserSet g = (scheduleUserStates != null ? scheduleUserStates.getGroup(group): localUserStates.getGroup(group));
		if (g == null) {
			String txt = pdLog.prepareMessage(subComp,
					"PRXE4951I_GROUPNOTFOUND",
					49,
					new String[] { group });
			throw new IllegalArgumentException(txt);
		}
		return g.getAssigned().value();
	}

	
	public String[] getUserGroups()
	{
		// Uses the same schedule-or-local source as the per-group lookups.
		return (scheduleUserStates != null ? scheduleUserStates.getGroupNames() : localUserStates.getGroupNames());
	}

	public boolean isIPAliasingEnabled() {
		
		return kernel.getEnvironment().getIPAlias().isIPAliasingEnabled();
	}

	/**
	 * Assigns a number of users of a group to this computer
	 * @param group
	 * @param num
	 */
	public void addUsers(String group, int num)
	{
		// Records num as the group's assigned count, with zero for the other two counts. The
		// overall assigned total is incremented separately under a lock on localUserStates, so
		// concurrent calls do not lose updates to that counter.
		localUserStates.updateStates(group, localUserStates.new UserSet(num, 0, 0));
		
		//update the overall user states
		synchronized (localUserStates)
		{
			localUserStates.getOverAll().getAssigned().inc(num);
		}
	}
}
