package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * The first execute() queues this action on the SyncPointSubsystem. Once the subsystem calls
 * setReleased(true), a later execute() runs the KDelay dwell instead.
 */
public class KSyncPoint extends KDelay
{
	private boolean releaseTogether = true;
	private int togetherDwell = 0;
	private int staggerMinDwell = 0;
	private int staggerMaxDwell = 0;
	private boolean released = false;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public KSyncPoint( IContainer parent, String name, String id,
	              long delay, // This is a Timeout, The max amount of time in milliseconds to wait at the syncpoint before proceeding
								boolean releaseTogether, // when true, all Vusers will release together, otherwise they release individually
								int togetherDwell, // if release together, the amount of time in milliseconds to wait before releasing the vusers
								int staggerMinDwell, // if NOT releasing together, the minimum dwell time in milliseconds for staggered release
								int staggerMaxDwell // if NOT releasing together, the maximum dwell time in milliseconds for staggered release
			  )
	 {
		 super(parent, name, id);
		 this.releaseTogether = releaseTogether;
		 this.togetherDwell = togetherDwell;
		 this.staggerMinDwell = staggerMinDwell;
		 this.staggerMaxDwell = staggerMaxDwell;
	 }

	
	 	@Override		
	  protected boolean shouldUseLocallyLogApi()
		{
			return false;
		}
	 
		@Override
		protected CisternaAction createLogAction() {
			if (this.shouldCreateLogApiElement())
				return RPTCisternaFluentFactory.getInstance().createSyncPoint(getParentLogApiElement(), name);
			else
				return null;
		}
		
		public int getStaggerMaxDwell()
		{ return staggerMaxDwell; }

		public int getStaggerMinDwell()
		{ return staggerMinDwell; }

		public boolean isReleaseTogether()
		{ return releaseTogether; }

		public int getTogetherDwell()
		{ return togetherDwell; }

		public void setReleased(boolean b)
		{ released = b; }

	  @Override
	  public void execute()
		{
			if( ! released) // not released yet: hand this action to the sync point subsystem
			{
				IKSubsystem subsystem = getSubsystem("SyncPointSubsystem");
				
				if(wouldLog(15))
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "KSyncPoint "+ getName() + " " + getVirtualUserName() + " entering " + "SyncPointSubsystem" });
		    // released stays true until postFinish() resets it, so the dwell execute() call
		    // skips the subsystem.
		    subsystem.enqueue(this);
			}
			else // So we release together, or stagger
			{
				if(wouldLog(15))
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "KSyncPoint " + getName() + " " + getVirtualUserName() + " starting dwell for " + getDuration() + " milliseconds" });
			  super.execute();
			}
		} 		

		@Override
		public void executeAction()
		{
			super.executeAction();
		}
	 
		@Override
		public void postFinish()
		{
			// The sync point's log element is ended before the base finish runs.
			setReleased(false);
			if(hasLogApiElement()) {
	    		CisternaAction elt = getLogApiElement();
	    	 	elt.end();
	    	}
			super.postFinish();
		}
}
