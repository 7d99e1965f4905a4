package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IPacedLoop;
import com.ibm.rational.test.lt.kernel.dc.IDataSourceControl;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * See for loop. The paced loop runs for a specified number of iterations, 
 * waiting between each iteration so that a particular iteration rate is 
 * achieved.
 *
 */
public class PacedLoop extends For implements IPacedLoop {

	protected boolean	initialDelayOn = false;
	protected long 		iterationRate = 1;			// Number of iterations to perform per # of time units below
	protected long origIterationRate;			// used to restore the value of iterationRate before runtime changes
	protected long  	perTimeUnit = 60000;      // Time period (in milliseconds) in which to run above iterations: defaults to 1 minute
	protected int  		distribution = 0;

	private long lastStartTime = 0 ; 
	protected long dutyCycle = 0;
	private boolean passedFirstIteration = false;
	private VirtualUser vu;
	protected IPDExecutionLog pdLog = PDExecutionLog.INSTANCE; 
	protected ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE; 
	protected long scheduledStartTime;
	protected long numLate;

	static final String PACING_RATE = "pacing_rate";

	public PacedLoop( IContainer parent, String name, String id
			, long duration
			, int durationUnits
			, int start
			, int finish
			, int increment
			, boolean exclusive
			, boolean initialDelayOn
			, int iterationRate
			, long perTimeUnit 
			, int distribution
			, boolean continueAtStop 
			, IDataSourceControl dataSource 
	) {
		super( parent, name, id
				, duration
				, durationUnits
				, start
				, finish
				, increment
				, exclusive
				, continueAtStop
				, dataSource
		);

		this.initialDelayOn = initialDelayOn ; 
		this.iterationRate = iterationRate ; 
		origIterationRate = iterationRate;
		this.perTimeUnit = perTimeUnit;
		this.distribution = distribution ; 

		// Wall-clock time at construction, not test time.
		scheduledStartTime = RPTTime.currentTimeMillis();
	}

	public PacedLoop( IContainer parent, String name, String id 
			, long duration
			, int start
			, int finish
			, int increment
			, boolean exclusive
			, boolean initialDelayOn
			, int iterationRate
			, long perTimeUnit
			, int distribution
	) {
		this(	parent, name, id 
				, duration
				, 1 // durationUnits
				, start
				, finish
				, increment
				, exclusive 
				, initialDelayOn
				, iterationRate
				, perTimeUnit
				, distribution
				, false // continueAtStop
				, null  // dataSource
		) ;
	}

	public PacedLoop( IContainer parent, String name, String id
			, int start, int finish, int increment, boolean exclusive
			, boolean initialDelayOn, int iterationRate, long perTimeUnit
			, int distribution
	) {
		this( parent, name, id 
				, (long)0
				, start
				, finish
				, increment
				, exclusive
				, initialDelayOn
				, iterationRate
				, perTimeUnit
				, distribution
				) ;
	}

	public PacedLoop( IContainer parent, String name, int start, int finish, int increment, boolean exclusive ) {
		this( parent, name, Generator.getId()
				, start
				, finish
				, increment
				, exclusive
				, false // initialDelayOn
				, 1 // iterationRate per minute
				, 60000 // perTimeUnit (1 minute)
				, 0 // default negative exponential pacing
		) ;
	}

	@Override
	public void initialDelayOn( boolean b )
	{
		initialDelayOn = b ; 
	}

	@Override
	public void setDistribution( int d )
	{
		distribution = d ; 
	}

	@Override
	public void setRate( int iterations, long perTimeUnit )
	{
		iterationRate = iterations ;
		this.perTimeUnit = perTimeUnit ;
	}

	@Override
	protected void performDataSubstitution() {
		super.performDataSubstitution();
		if (hm != null && hm.containsKey(PACING_RATE)) {
			// The substituted rate must parse as an int. origIterationRate keeps the configured
			// value for getString.
			iterationRate =  new Integer(hm.get(PACING_RATE)).intValue();
		}
	}

	@Override
	public void execute() {

		performDataSubstitution();

		// This needs to be done during execution to account for differences in 
		// PacedLoop iteration rate when dynamic pacing is used.
		dutyCycle = perTimeUnit / iterationRate;

	 	vu = this.getVirtualUser(); 
		super.execute();
	}

	public long getPacedDelay() {

		double startTime = 0 ;
		double adjustedSleepTime;

		// Measured from the previous scheduled start, not the actual one, so a late iteration
		// shortens the next wait. E.g. last start 10000, delay 15000, now 26000 gives -1000.
		startTime = lastStartTime + computeDelay( dutyCycle ) ;
		
		// On the first iteration, skip the check to see if we are late.
		if ( passedFirstIteration ) {
			adjustedSleepTime = startTime - Time.timeInTest();
			lastStartTime = (long)startTime;
		} else {
			passedFirstIteration = true;
			if (initialDelayOn) {
					// Random initial delay in [0, dutyCycle), so users started together do not all
					// fire at once.
					adjustedSleepTime = nextDouble() * dutyCycle ;
			} else {
				adjustedSleepTime = 0;
			}
			// When initial delay used, be sure to accumulate that
			// as part of first iteration.
			lastStartTime = Time.timeInTest() + (long)adjustedSleepTime;
		}
		if (wouldLog(15))
		   pdLog.log(subComp, "RPXE1086I_PACEDLOOPDELAYFINISH", 15, new int[] {(int)adjustedSleepTime});

		return (long)adjustedSleepTime;
	}

	/**
	 * Distribution 1 is a fixed delay equal to the average; any other value draws a negative
	 * exponential.
	 */
	protected double computeDelay( double d ) {
		if( distribution == 1 )
			return d ; 
		return negexp(d); 
	}

	private double negexp(double avg) {
		// Mean is avg; e.g. a draw of 0.5 gives about 0.693 * avg.
		return -avg * Math.log(this.nextDouble());
	}

	private double nextDouble() {
		// Uses the virtual user's generator once execute has set vu. Otherwise a new generator is
		// made on each call.
		if ( vu!=null )
			return vu.nextDouble();
		else {
			try {
				SecureRandom generator = SecureRandom.getInstance("SHA2DRBG");
				return generator.nextDouble();
			} catch (NoSuchAlgorithmException e) {
				Random random = new Random();;
				return random.nextDouble();
			}
		}
	}

	protected void log(String s) { // for debug
		Engine.getInstance().getRunner().log(getVirtualUserName() + " " + this.toString() + ": " + s);
	}

	public class IterationDelay extends KDelay {

		// This delay must not generate log actions at all.
		@Override
		protected CisternaAction createLogAction()
		{
			return null;
		}

		public IterationDelay(IContainer parent,
				String name, String id) {
			super(parent, name, id) ; 
		}

		@Override
		public void execute() {
			// The delay is recomputed on every run, so each iteration waits its own paced time.
			setDuration(getPacedDelay());
			super.execute();
		}

		@Override
		public void handleTimer() {
			super.handleTimer();
		}

		@Override
		public long getEpoch() {
			// Test time, matching the Time.timeInTest values used in getPacedDelay.
			return Time.timeInTest() ;
		}
	}

	/**
	 * Returns the original iteration rate for the pacing_rate key, even if
	 * the rate was changed by data substitution.
	 */
	@Override
	public String getString(String type) {
		if(PACING_RATE.equals( type )) {
			return Long.toString(origIterationRate);
		}
		return super.getString(type);
	}

}
