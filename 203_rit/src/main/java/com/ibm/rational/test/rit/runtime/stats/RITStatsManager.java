package com.ibm.rational.test.rit.runtime.stats;

import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.rit.runtime.events.AbstractExecutionEvent;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * A class used to manage statistics that were submitted from the Node.
 *
 */
public final class RITStatsManager {
	private static final String PASS = "PASS";  //$NON-NLS-1$
	private static final String FAIL = "FAIL";  //$NON-NLS-1$
	private static final String ERROR = "ERROR";  //$NON-NLS-1$
	private static final String INCONCLUSIVE = "INCONCLUSIVE";  //$NON-NLS-1$
	private static final String DURATION = "DURATION";  //$NON-NLS-1$
	private static final String TIMEOUT = "TIMEOUT";  //$NON-NLS-1$
	private static final String PASSED = "PASSED";  //$NON-NLS-1$
	private static final String STARTED = "STARTED";  //$NON-NLS-1$
	private static final String FAILED = "FAILED";  //$NON-NLS-1$
	private static final String SEQUENCE = "RIT_SEQUENCE";  //$NON-NLS-1$
	private static final String SECTION = "RIT_TIMED_SECTION";  //$NON-NLS-1$
	private static final String TEST = "RIT_TEST";  //$NON-NLS-1$
	/**
	 * Shared by every instance: the first constructor that receives a non-null root sets all four
	 * folders, and later roots are ignored.
	 */
	protected static ICounterNode statsRoot = null;
	protected static ICounterNode statsTest = null;
	protected static ICounterNode statsSequence = null;
	protected static ICounterNode statsSections = null;
	
	/**
	 * Built when the class loads, so the engine must already have a statistics root or the folders
	 * stay null until a later constructor supplies one.
	 */
	static RITStatsManager INSTANCE = new RITStatsManager(Engine.getInstance().getStatRoot());
	
	public static RITStatsManager getInstance() {
		return INSTANCE;
	}

	public RITStatsManager(ICounterNode root)  {
		init(root);
	}
	
	/**
	 * Initializes RIT counters within the root statistics counters
	 * @param root
	 */
	private void init(ICounterNode root){
		// A null root leaves statsRoot null, so a later construction can still initialize the
		// folders.
		if(statsRoot == null){
			statsRoot = root;
			if(statsRoot != null){
				statsTest = statsRoot.getFolder(TEST);
				statsSequence = statsRoot.getFolder(SEQUENCE);
				statsSections = statsRoot.getFolder(SECTION);
			}
		}
	}
	
	/**
	 * @param sequence
	 * @param name
	 * @return A folder that exists under the given Sequence statistics.
	 */
	private ICounterNode getStatsSectionBySequence(String sequence, String name){
		// Path is sequence folder, then RIT_TIMED_SECTION, then the section name, so the same
		// section name keeps separate counters per sequence.
		return statsSequence.getFolder(AbstractExecutionEvent.getName(sequence)).getFolder(SECTION).getFolder(AbstractExecutionEvent.getName(name));
	}
	
	/**
	 * @param name
	 * @return A folder that exists under the statsSections folder created during initialization of RIT counters.
	 */
	private ICounterNode getStatsSection(String name){
		return statsSections.getFolder(AbstractExecutionEvent.getName(name));
	}
	/**
	 * @param name
	 * @return A counter that keeps track of a Sequence that has been started.
	 */
	private ICountCounter getStatsSequenceStarted(String name){
		// Like the other sequence getters, this assumes init received a non-null root.
		return statsSequence.getFolder(AbstractExecutionEvent.getName(name)).getCountCounter(STARTED);
	}
	
	/**
	 * @param name
	 * @return A counter that keeps track of a Sequence's Duration.
	 */
	private IValueCounter getStatsSequenceDuration(String name){
		return statsSequence.getFolder(AbstractExecutionEvent.getName(name)).getValueCounter(DURATION);
	}
	
	/**
	 * @param name
	 * @return A counter that keeps track of a Sequence that has passed.
	 */
	private ICountCounter getStatsSequencePassed(String name){
		return statsSequence.getFolder(AbstractExecutionEvent.getName(name)).getCountCounter(PASSED);
	}
	
	/**
	 * @param name
	 * @return A counter that keeps track of a Sequence that timed out.
	 */
	private ICountCounter getStatsSequenceTimeout(String name){
		return statsSequence.getFolder(AbstractExecutionEvent.getName(name)).getCountCounter(TIMEOUT);
	}
	
	/**
	 * @param name
	 * @return A counter that keeps track of a Sequence that has failed.
	 */
	private ICountCounter getStatsSequenceFailed(String name){
		return statsSequence.getFolder(AbstractExecutionEvent.getName(name)).getCountCounter(FAILED);
	}
	
	/**
	 * Each section event goes to two places: the per-sequence counter, which is gated and logged,
	 * and the flat section counter, which is incremented whether or not stats are emitted.
	 */
	public void submitSectionStarted(String sequence, String name){
		ICountCounter stat = getStatsSectionBySequence(sequence,name).getCountCounter(STARTED);
		submitIScalarIncrement("LRIT0003I_SEC_STARTED", stat);
		getStatsSection(name).getCountCounter(STARTED).increment();
	}
	public void submitSectionPassed(String sequence, String name){
		ICountCounter stat = getStatsSectionBySequence(sequence,name).getCountCounter(PASSED);
		submitIScalarIncrement("LRIT0006I_SEC_PASSED", stat);
		getStatsSection(name).getCountCounter(PASSED).increment();
	}
	public void submitSectionFailed(String sequence, String name){
		ICountCounter stat = getStatsSectionBySequence(sequence,name).getCountCounter(FAILED);
		submitIScalarIncrement("LRIT0007I_SEC_FAILED", stat);
		getStatsSection(name).getCountCounter(FAILED).increment();
	}
	public void submitSectionTimeout(String sequence, String name){
		ICountCounter stat = getStatsSectionBySequence(sequence,name).getCountCounter(TIMEOUT);
		submitIScalarIncrement("LRIT0008I_SEC_TIMEOUT", stat);
		getStatsSection(name).getCountCounter(TIMEOUT).increment();
	}
	/**
	 * Durations are added as measurements, not counts, so the value counter tracks the reported
	 * values themselves.
	 */
	public void submitSectionDuration(String sequence, String name, long duration){
		IValueCounter stat = getStatsSectionBySequence(sequence, name).getValueCounter(DURATION);
		submitIScalarIncrement("LRIT00014I_SEC_DURATION",stat,duration);
		getStatsSection(name).getValueCounter(DURATION).addMeasurement(duration);
	}
	public void submitSequenceStarted(String name){
		ICountCounter stat = getStatsSequenceStarted(name);
		submitIScalarIncrement("LRIT0001I_SEQ_STARTED",stat);
	}
	public void submitSequencePassed(String name){
		ICountCounter stat =getStatsSequencePassed(name);
		submitIScalarIncrement("LRIT0002I_SEQ_PASSED",stat);
	}
	public void submitSequenceFailed(String name){
		ICountCounter stat =getStatsSequenceFailed(name);
		submitIScalarIncrement("LRIT0003I_SEQ_FAILED", stat);
	}
	public void submitSequenceTimeout(String name){
		ICountCounter stat = getStatsSequenceTimeout(name);
		submitIScalarIncrement("LRIT0004I_SEQ_TIMEOUT",stat);
	}
	public void submitSequenceDuration(String name, long duration){
		IValueCounter stat = getStatsSequenceDuration(name);
		submitIScalarIncrement("LRIT0013I_SEQ_DURATION",stat,duration);
	}
	
	public void submitTestVerdicts(VerdictEvent verdicts, String name){
		submitTest(verdicts, name);
	}
	/**
	 * Submits a new Test statistics to the Engine statistics counters.
	 * @param verdicts
	 * @param name
	 */
	private void submitTest(VerdictEvent verdicts, String name){
		// Test names are used directly as folder names; sequence and section names go through
		// AbstractExecutionEvent.getName first.
		ICounterNode stat = statsTest.getFolder(name);
		// A verdict outside these four cases records and logs nothing.
		switch(verdicts.getVerdict()){
		case VerdictEvent.INCONCLUSIVE:
			submitIScalarIncrement("LRIT0012I_TEST_INC", stat.getCountCounter(INCONCLUSIVE));
			break;
		case VerdictEvent.PASS:
			submitIScalarIncrement("LRIT0009I_TEST_PASS", stat.getCountCounter(PASS));
			break;
		case VerdictEvent.FAIL:
			submitIScalarIncrement("LRIT0010I_TEST_FAIL", stat.getCountCounter(FAIL));
			break;
		case VerdictEvent.ERROR:
			submitIScalarIncrement("LRIT0011I_TEST_ERROR",stat.getCountCounter(ERROR));
			break;
		}
	}
	
	/**
	 * If statistics are reported and the given stat is not null, logs the given description
	 * and adds the given measurement to the stat.
	 * @param stat
	 */
	private void submitIScalarIncrement(String desc, IValueCounter stat, long i)
	{
		// Nothing is logged or recorded when the engine is not reporting at this level or the
		// counter is null; a null desc only skips the log line.
		if(wouldEmitStats() && (stat != null) ) {
			if (desc != null)
				RuntimeLog.log(desc);
			stat.addMeasurement(i);
		}
	}
	/**
	 * If statistics are reported and the given stat is not null, logs the given description
	 * and increments the given stat.
	 * @param stat
	 */
	private void submitIScalarIncrement(String desc, ICountCounter stat)
	{
		if(wouldEmitStats() && (stat != null) ) {
			if (desc != null)
				RuntimeLog.log(desc);
			stat.increment();
		}
	}
	

	/**
	 * @return whether the engine reports statistics at the RIT level
	 */
	private boolean wouldEmitStats() {
		// This is evaluated on every submission, so the gate follows the engine's current
		// reporting setting.
		return Engine.INSTANCE.wouldReportStatistics(40);
	}	
}
