/*
 * Times one named transaction and records attempts, completions, elapsed time and accumulated net
 * server time in stats under a Transactions node. The expected order is start, then addNSTime or
 * getElapsedTime as needed, then stop, or abort at any point. Start, stop and abort each report a
 * message to the current action, and stop and abort remove the name from the virtual user's
 * transaction map. Once aborted, every checked call throws TransactionException. Because stop
 * leaves isStarted set, calling start again on the same object also throws.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.ITransaction;
import com.ibm.rational.test.lt.kernel.services.TransactionException;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public class TESTransaction implements ITransaction {
	private String name;

	private long startTime;

	private long stopTime;

	private boolean isStarted;

	private boolean isStopped;

	private boolean isAborted;

	/**
	 * Defaults to true and is overwritten from the rptReportNetServerTime system property only
	 * when the action has a stat tree. Boolean.valueOf returns false for any value other than a
	 * case-insensitive true.
	 */
	boolean reportNetTime =
		Boolean.valueOf("true"); //$NON-NLS-1$

	/**
	 * Sum of all addNSTime calls. It is never reset, so each stop submits the total accumulated
	 * over this object's life.
	 */
	private long netServerTime = 0L;

	private IStat timeDataStat;

	private IStat netTimeDataStat;

	private IStat completeDataStat;

	private IScalar attemptDataStat;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;

	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public TESTransaction(String name) {
		this.name = name;

		isStarted = false;
		isStopped = false;
		startTime = 0;
		stopTime = 0;
		// Stats are resolved once here; start and stop later touch only the cached references.
		initCounters();

	}

	/**
	 * Stats are looked up as Transactions/<kind>/<name>. When the action has no stat tree, the
	 * stat fields stay null, and start and stop skip them.
	 */
	private void initCounters() {
		IStatTree rootStat = getAction().getStatTree();
		if (rootStat != null) {
			IStatTree tranStat = rootStat.getStat("Transactions", StatType.STRUCTURE);
			IStatTree timeStat = tranStat.getStat("Execution Time", StatType.STRUCTURE);
			IStatTree completeStat = tranStat.getStat("Completed", StatType.STRUCTURE);
			IStatTree attemptStat = tranStat.getStat("Attempts", StatType.STRUCTURE);


			timeDataStat = (IStat) timeStat.getStat(name, StatType.DISTRIBUTION);
			completeDataStat = (IStat) completeStat.getStat(name, StatType.RATE);
			attemptDataStat = (IScalar) attemptStat.getStat(name, StatType.SCALAR);


			{
				// Read once per transaction, so a change to the property affects only transactions
				// created afterwards.
				String netTimeStr = System.getProperty("rptReportNetServerTime", "true");
				if (netTimeStr!=null && !netTimeStr.isEmpty()) reportNetTime = Boolean.valueOf(netTimeStr);
			}


			// The Net Server Time stat is created only when reporting is on, which is why stop
			// checks both reportNetTime and the stat.
			if (reportNetTime)
			{
				IStatTree netTimeStat = tranStat.getStat("Net Server Time", StatType.STRUCTURE);
				netTimeDataStat = (IStat) netTimeStat.getStat(name, StatType.DISTRIBUTION);
			}

		}
	}

	/**
	 * Called first by start, stop, getStartTime, getElapsedTime and isStarted, so after abort all
	 * of them fail with a TransactionException whose text includes this transaction's name.
	 */
	private void abortCheck() {
		if (isAborted) {
			String[] inserts = new String[] { name };
			String txt = pdLog.prepareMessage(subComp,
				"PRXE4943W_TRANSACTIONABORTED", 49, inserts);
			throw new TransactionException(txt);
		}
	}

	/**
	 * Rejects a second start. Since stop does not clear isStarted, a start after stop is rejected
	 * too. Only abort clears it, and after that abortCheck rejects first.
	 */
	private void restartCheck() {
		if (isStarted) {
			String[] inserts = new String[] { name };
			String txt = pdLog.prepareMessage(subComp,
				"RPXE4944W_TRANSACTIONRESTART", 49, inserts);
			throw new TransactionException(txt);
		}
	}

	private void startCheck() {
		if (!isStarted) {
			String[] inserts = new String[] { name };
			String txt = pdLog.prepareMessage(subComp,
				"RPXE4945W_TRANSACTIONNOTSTARTED", 49, inserts);
			throw new TransactionException(txt);
		}
	}

	/**
	 * Accepted in any state, with no start or abort check, so time added before start still counts
	 * in the total that stop submits.
	 */
	public void addNSTime(long time) {
		netServerTime += time;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#start()
	 */
	public long start() {
		return start(Time.timeInTest());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#start(long)
	 */
	public synchronized long start(long startTime) {
		abortCheck();
		restartCheck();

		// A value above timeZero is treated as absolute and shifted to test-relative time;
		// anything else is kept as already relative. With timeZero 1000, start(1500) stores 500
		// while start(300) stores 300.
		if (startTime > Time.timeZero())
			startTime -= Time.timeZero();
		this.startTime = startTime;

		isStarted = true;
		isStopped = false;
		// Incremented only after both checks pass, so rejected starts are not counted as attempts.
		if (attemptDataStat != null)
			attemptDataStat.increment();

		String[] inserts = new String[] { name,
			Long.toString(startTime) };
		String msg = pdLog.prepareMessage(subComp,
			"RPXE4940I_STARTTRANSACTION", 49, inserts);
		getAction().reportMessage(msg, 0);

		return startTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#getStartTime()
	 */
	public long getStartTime() {
		abortCheck();
		startCheck();
		return startTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#getElapsedTime()
	 */
	public long getElapsedTime() {
		abortCheck();
		// After stop, the stored stop time fixes the result. Before stop, the result runs against
		// the current test time, and startCheck applies only in that branch.
		if (isStopped)
			return stopTime - startTime;
		else {
			startCheck();
			return Time.timeInTest() - startTime;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#stop()
	 */
	public long stop() {
		return stop(Time.timeInTest());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#stop(long)
	 */
	public synchronized long stop(long stopTime) {
		abortCheck();
		startCheck();

		// Uses the same shift as start, so both ends are test-relative: with timeZero 1000,
		// start(1500) followed by stop(1800) gives an elapsedTime of 300.
		if (stopTime > Time.timeZero())
			stopTime -= Time.timeZero();
		this.stopTime = stopTime;
		isStopped = true;

		// isStopped was just set, so getElapsedTime takes the stopTime - startTime branch and does
		// not read the clock.
		long elapsedTime = getElapsedTime();

		// Update the DistributionStats for both the elapsed time and net server time
		if (timeDataStat != null)
			timeDataStat.submitDataPoint(elapsedTime);
		
		if (reportNetTime && netTimeDataStat != null)
			netTimeDataStat.submitDataPoint(netServerTime);

		// Update the complete statistics. This can differ from
		// the Attempts counter when a transaction is aborted.
		if (completeDataStat != null)
			completeDataStat.submitDataPoint(1L);

		// Removes whatever entry the virtual user's transaction map holds under this name, so the
		// map stops reaching this transaction.
		unMap();

		String[] inserts = new String[] { name,
			Long.toString(stopTime),
			Long.toString(elapsedTime) };
		String msg = pdLog.prepareMessage(subComp,
			"RPXE4941I_STOPTRANSACTION", 49, inserts);
		getAction().reportMessage(msg, 0);

		return elapsedTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#abort()
	 */
	public synchronized void abort() {
		// Not guarded by abortCheck or startCheck, so abort works on a transaction that was never
		// started or is already aborted, and it reports a message every time.
		String[] inserts = new String[] { name };
		String msg = pdLog.prepareMessage(subComp,
			"RPXE4942I_ABORTTRANSACTION", 49, inserts);
		getAction().reportMessage(msg, 0);

		// No stats are submitted here, so an aborted run appears only in Attempts, and only if
		// start had succeeded.
		isAborted = true;
		isStarted = false;

		unMap();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.ITransaction#isStarted()
	 */
	public boolean isStarted() {
		abortCheck();
		return isStarted;
	}

	/**
	 * Holds no stored action reference; each call asks TESInternalUtil again.
	 */
	private IKAction getAction() {
		return TESInternalUtil.getAction();
	}

	private void unMap() {
		KAction action = (KAction) getAction();
		VirtualUser vu = action.getVirtualUser();
		vu.getTransactionMap().remove(name);
	}

}
