/*
 * Drives a paced loop whose wait before each iteration comes from a rate-generator playback
 * object, which the engine's playback manager looks up by name. IterationDelay gets its duration
 * from getPacedDelay, which also records the expected start in scheduledStartTime; when the delay
 * fires, it compares the clock against that time to count late starts. ExclusiveCondition lets the
 * playback decide whether the loop goes on. Statistics scalars are created lazily on the first
 * execute, then bumped at loop start, workload start, late start, workload completion and loop
 * completion, alongside matching calls on the log API element when one exists.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.KRateGeneratorArrayEmptyException;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.fluent.CisternaRateGenerator;
import com.ibm.rational.test.lt.kernel.fluent.RPTCisternaFluentFactory;
import com.ibm.rational.test.lt.kernel.impl.KRateGeneratorPlayback;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;

public class RateGenerator extends PacedLoop  {
	
	@Override
	protected boolean shouldUseLocallyLogApi() {
		return false;
	}
	
	/**
	 * Builds a rate-generator log element under the parent's element, carrying the name and
	 * iteration rate, only when shouldCreateLogApiElement allows; otherwise it returns null.
	 */
	protected CisternaAction createLogAction() {
		if (shouldCreateLogApiElement()) {
			return RPTCisternaFluentFactory.getInstance().createRateGenerator(getParentLogApiElement(), name, iterationRate);
		} else {
			return null;
		}
	}

	
	public RateGenerator(IContainer parent, String name, String id,
			long duration, int durationUnits, 
			int start, int finish, int increment,
			boolean exclusive,
			boolean initialDelayOn,
			int iterationRate,
			long perTimeUnit,
			int distribution,
			boolean continueAtStop,
			boolean typeTotal) {
		super(parent, name, id, duration, durationUnits, start, finish, increment,
				exclusive, initialDelayOn, iterationRate, perTimeUnit, distribution,
				continueAtStop, null);
		// With a zero duration the loop gets an ExclusiveCondition, so whether another iteration
		// runs is asked of the playback.
		if (duration == 0) {
			Condition condition = new ExclusiveCondition(this);
			setCondition(condition);
		}
		this.typeTotal = typeTotal;
	}
	
	private boolean typeTotal;
	
	protected IStatTree rootStat;
	protected IStatTree rateGenStat;
	protected IStatTree myRateGenStat;
	
	protected IScalar started;
	protected IScalar workloadStarted;
	protected IScalar workloadStartedLate;
	protected IScalar workloadCompleted;
	protected IScalar completed;
	
	protected boolean debug = false;
	
	protected void initRateGeneratorStats() {
		// If no stat tree is available, nothing is assigned and rootStat stays null, so the next
		// call tries again.
		if (rootStat == null) { // do only once
			rootStat = getStatTree();
			if (rootStat != null) {
				rateGenStat = rootStat.getStructure("RateGenerator");
				myRateGenStat = rateGenStat.getStructure(getName());
				started = myRateGenStat.getScalar("Started");
				workloadStarted = myRateGenStat.getStructure("Workload").getScalar("Started");
				workloadStartedLate = myRateGenStat.getStructure("Workload").getScalar("Late");
				workloadCompleted = myRateGenStat.getStructure("Workload").getScalar("Completed");
				completed = myRateGenStat.getScalar("Completed");
				super.initStats(rateGenStat);
			}
		}
	}

	public void execute()
	{
		// Stats are set up before started is incremented, because the scalars are only assigned
		// there.
		initRateGeneratorStats();
		if (wouldReportStatistics(getStatisticsLevel())) {
			started.increment();
		}
		super.execute();
	}
	
	public void executeLoop()
	{
		super.executeLoop();
	}

	protected void doContinue() {
		if (wouldReportStatistics(getStatisticsLevel())) {
			workloadCompleted.increment();
		}
		if (hasLogApiElement()) {
			CisternaRateGenerator elt = (CisternaRateGenerator)getLogApiElement();
			elt.workLoadComplete();
		}
		super.doContinue();
	}
	
	/**
	 * Asks the playback for the remaining delay and sets scheduledStartTime to now plus that
	 * delay; IterationDelay.handleTimer later measures lateness against it. When the playback's
	 * array is empty, the loop is flagged to stop and 0 is returned, so this delay does not wait.
	 */
	public long getPacedDelay() {
		long rgdelay = 0;
		try {
			rgdelay = getRateGeneratorDelay();
			scheduledStartTime = RPTTime.currentTimeMillis() + rgdelay; // update scheduled time by "remaining delay"
			debug(getVirtualUserName() + " RG getPacedDelay()=" + rgdelay+ " at " + RPTTime.currentTimeMillis() + " with scheduledStartTime=" + scheduledStartTime);
		} catch (KRateGeneratorArrayEmptyException e) {
			debug(getVirtualUserName() + " RG getPacedDelay caught exception, setting stopRequested=true");
			stopRequested = true;
		}
		return rgdelay;
}
	
	private long getRateGeneratorDelay() {
		// The playback is found by this loop's name, while the inner classes look it up by their
		// parent's name.
		KRateGeneratorPlayback rgPlayback = Engine.getInstance().getRateGeneratorPlaybackManager().getKRateGeneratorPlayback(name);
		return rgPlayback.getRGPacedDelay(getVirtualUser());
	}

	public void preFinish() {
		if (wouldReportStatistics(getStatisticsLevel())) {
			completed.increment();
		}
		if (hasLogApiElement()) {
			CisternaRateGenerator elt = (CisternaRateGenerator)getLogApiElement();
			elt.completed();
		}
		super.preFinish();
	}


	/**
	 * Delay run before each iteration; its length is fetched from getPacedDelay at execute time,
	 * not at construction.
	 */
	public class IterationDelay extends KDelay {

		public IterationDelay(IContainer parent, String name, String id) {
			super(parent, name, id);
		}
		
		@Override
		protected CisternaAction createLogAction() {
			return null;
		}
		
		public void execute() {
			if (wouldReportStatistics(getStatisticsLevel())) {
				RateGenerator.this.workloadStarted.increment();
			}
			if (RateGenerator.this.hasLogApiElement()) {
				CisternaRateGenerator elt = (CisternaRateGenerator) RateGenerator.this.getLogApiElement();
				elt.workLoadStart();
			}
			RateGenerator.this.debug(this.toString() + " IterationDelay execute() calling getPacedDelay() at " + RPTTime.currentTimeMillis());
			setDuration(RateGenerator.this.getPacedDelay());
			KRateGeneratorPlayback rgPlayback = Engine.getInstance().getRateGeneratorPlaybackManager().getKRateGeneratorPlayback(this.getParent().getName());
			// Unless the playback is type-total, the delay registers itself as a sleeper and
			// handleTimer unregisters it, so the two calls stay paired.
			if (! rgPlayback.isTypeTotal()) {
				rgPlayback.addSleeper(this);  										
			}
			super.execute();
		}
		
		public void handleTimer() {
			KRateGeneratorPlayback rgPlayback = Engine.getInstance().getRateGeneratorPlaybackManager().getKRateGeneratorPlayback(this.getParent().getName());
			if (! rgPlayback.isTypeTotal()) {
				rgPlayback.removeSleeper(this);
			}
			// Log the late condition if above 20%
			double t = RPTTime.currentTimeMillis() - RateGenerator.this.scheduledStartTime;
			if (t > 0) {
				// Lateness as a share of dutyCycle: t=300 ms with dutyCycle=1000 gives 30%, which
				// passes the 20% limit, while t=150 gives 15% and is not counted.
				double percentLate = t / RateGenerator.this.dutyCycle;
				percentLate *= 100.0;
				RateGenerator.this.debug(this.toString() + " IterationDelay handleTimer() at " + RPTTime.currentTimeMillis() + " t=" + t + " dutyCycle=" + RateGenerator.this.dutyCycle + " %late=" + percentLate);
				if (percentLate > 20.0) {
					// increment the late count
					RateGenerator.this.numLate++;
					if (wouldReportStatistics(getStatisticsLevel())) {
						RateGenerator.this.workloadStartedLate.increment();
					}
					if (RateGenerator.this.hasLogApiElement()) {
						CisternaRateGenerator elt = (CisternaRateGenerator)RateGenerator.this.getLogApiElement();
						elt.workLoadLate();
					}
					// message
					Double tD = new Double(t);
					// The late time is truncated to whole milliseconds for the message.
					Long tL = new Long(tD.longValue());
					reportMessage(PDExecutionLog.INSTANCE.prepareMessage(KernelSubComponent.INSTANCE, "RPXE0061I_LOOPSTARTEDLATE", 49, new String[] { tL.toString() }), 0);
				}	
			}
			super.handleTimer();
		}


    	public long getEpoch() {
    		return Time.timeInTest();
    	}
		
	}
	
	public class ExclusiveCondition extends Condition {
		
		public ExclusiveCondition(For parent) {
			super(parent);
		}

		/**
		 * Reads the continue-or-stop verdict from the playback named after the parent loop, stores
		 * it as the condition result and finishes at once.
		 */
		public void execute() {
			KRateGeneratorPlayback rgPlayback = Engine.getInstance().getRateGeneratorPlaybackManager().getKRateGeneratorPlayback(this.getParent().getName());
			boolean result = rgPlayback.getExclusiveConditionResult();
			setResultBoolean(result);
			finish();
		}

	}

	
	/**
	 * Writes to the engine runner's log only when the debug field is true, which it is not by
	 * default.
	 */
	private void debug(String s) {
		if (debug) {
			Engine.getInstance().getRunner().log(getVirtualUserName() + " " + s);
		}
	}

	
	public void executeAction() {
    	super.executeAction();
    }

}
