/*
 * Emulates a slower network line for a kernel timer action: the time to move a byte count at a
 * desired bit rate, minus the time at the actual rate, becomes a delay. The rates are read once,
 * lazily, from the HTTP feature data area on the first isLSEnabled call. queueLSDelay then
 * computes the delay and resets the inherited timer state. It either dispatches the action at once
 * or places it on the engine's kernel wait queue.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KTimer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.io.IKLineSpeedDelay;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

public abstract class KLineSpeedDelay extends KTimer implements
		IKLineSpeedDelay {
	/**
	 * Set once init has run, so later isLSEnabled calls return the cached flag without reading the
	 * data area again.
	 */
	private boolean m_LSInit = false;
	private boolean m_LSEnabled = false;

	private double m_LSActualDown; // in bits per second
	private double m_LSActualUp; // in bits per second
	private double m_LSDesiredDown; // in bits per second ==> BW
	private double m_LSDesiredUp; // in bits per second ==> BW
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public KLineSpeedDelay(IContainer parent) {
		this(parent, ""); //$NON-NLS-1$
	}

	public KLineSpeedDelay(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public KLineSpeedDelay(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	/**
	 * Reads and validates the four rates. A missing value stays at -1, and a null data area leaves
	 * all four at -1; the range check below turns either case into disabled.
	 */
	private boolean init() {
		final String HTTP_FEATURE = "com.ibm.rational.test.lt.feature.http"; //$NON-NLS-1$
		final String LINE_SPEED_ENABLED = "line.speed.enabled"; //$NON-NLS-1$
		final String LINE_SPEED_ACTUAL_DOWNLOAD = "line.speed.actual.download"; //$NON-NLS-1$
		final String LINE_SPEED_ACTUAL_UPLOAD = "line.speed.actual.upload"; //$NON-NLS-1$
		final String LINE_SPEED_DESIRED_DOWNLOAD = "line.speed.desired.download"; //$NON-NLS-1$
		final String LINE_SPEED_DESIRED_UPLOAD = "line.speed.desired.upload"; //$NON-NLS-1$		
		
		IDataArea da = findDataArea(HTTP_FEATURE);
		m_LSDesiredUp = -1.0;
		m_LSDesiredDown = -1.0;
		m_LSActualUp = -1.0;
		m_LSActualDown = -1.0;
		// Marked before parsing, so the early returns below still count as initialized and init is
		// never retried.
		m_LSInit = true;
		if (da != null) {
			if (da.containsKey(LINE_SPEED_ENABLED)) {
				m_LSEnabled = Boolean.parseBoolean((String) da
						.get(LINE_SPEED_ENABLED));
			}
			// An absent or false enabled flag returns here, skipping rate parsing and the log.
			if (!m_LSEnabled)
				return m_LSEnabled;
			try {
				if (da.containsKey(LINE_SPEED_ACTUAL_DOWNLOAD)) {
					m_LSActualDown = new Double((String) da
							.get(LINE_SPEED_ACTUAL_DOWNLOAD)).doubleValue();
				}
				if (da.containsKey(LINE_SPEED_ACTUAL_UPLOAD)) {
					m_LSActualUp = new Double((String) da
							.get(LINE_SPEED_ACTUAL_UPLOAD)).doubleValue();
				}

				if (da.containsKey(LINE_SPEED_DESIRED_DOWNLOAD)) {
					m_LSDesiredDown = new Double((String) da
							.get(LINE_SPEED_DESIRED_DOWNLOAD)).doubleValue();
				}
				if (da.containsKey(LINE_SPEED_DESIRED_UPLOAD)) {
					m_LSDesiredUp = new Double((String) da
							.get(LINE_SPEED_DESIRED_UPLOAD)).doubleValue();
				}
			} catch (NumberFormatException nfe) {
				// A rate that does not parse as a number disables emulation and returns without
				// logging.
				m_LSEnabled = false;
				return m_LSEnabled;
			}
		}
		// Every rate must be positive, and each desired rate must not exceed its actual rate,
		// because the delay is the extra time the slower line needs.
		if ((m_LSActualDown <= 0) || (m_LSActualUp <= 0) ||
			(m_LSDesiredDown <= 0) || (m_LSDesiredUp <= 0)	||
			(m_LSDesiredUp > m_LSActualUp) || 
			(m_LSDesiredDown > m_LSActualDown)) {
			m_LSEnabled = false;
		} else
			m_LSEnabled = true;
		if (wouldLog(15)) {	
			pdLog.log(subComp, "RPXE1112I_KLINESPEEDINIT", 15, //$NON-NLS-1$
					new String[] { (m_LSEnabled) ? "ENABLED" : "DISABLED", //$NON-NLS-1$ //$NON-NLS-2$
									String.valueOf(m_LSActualUp),
									String.valueOf(m_LSActualDown),
									String.valueOf(m_LSDesiredUp),
									String.valueOf(m_LSDesiredDown)}
						);
		}		
		m_LSInit = true;
		return m_LSEnabled;
	}
	
	/**
	 * Milliseconds to move cnt bytes at the desired rate; direction 0 is upload, any other value
	 * download. For example, 1000 bytes at 56000 bps gives 8,000,000 / 56000 = 142.857, truncated
	 * to 142.
	 */
	public long computeLSDesired(long cnt, int direction) {
		return (long)((cnt*8*1000/(direction == 0 ? getLSDesiredUp() : getLSDesiredDown())));
	}

	public long computeLSActual(long cnt, int direction) {
		return (long)((cnt*8*1000/(direction == 0 ? getLSActualUp() : getLSActualDown())));
	}	
	
	@Override
	public long computeLSDelay(long cnt, int direction) {
		double emul_msec, actual_msec;
		// Zero or negative byte counts need no delay.
		if (cnt <= 0)
			return 0;
		emul_msec = computeLSDesired(cnt, direction);
		actual_msec = computeLSActual(cnt, direction);
		if (wouldLog(15)) {	
			pdLog.log(subComp, "RPXE1113I_KLINESPEEDDURATION", 15, //$NON-NLS-1$
					new String[] { 
					String.valueOf(emul_msec),
					String.valueOf(actual_msec)}
					);
		}
		// Continuing the example with an actual rate of 1,000,000 bps, the actual time is
		// 8,000,000 / 1,000,000 = 8 ms, so the delay is 142 - 8 = 134 ms.
		return (long)(emul_msec-actual_msec);
	}
	@Override
	public long queueLSDelay(long cnt, int direction) {
		// This call also triggers the lazy init; when emulation is disabled nothing is queued and
		// zero is returned.
		if (!isLSEnabled())
			return 0;
		long timeToDelay;
		// Resets the inherited timer fields so each call starts a fresh timer from the current
		// time.
		setTimerDuration(timeToDelay = computeLSDelay(cnt,direction));
		timerActive = true;
		timerFired = false;
		timerCancelled = false;
		setNext(null);
		setStartTime(Time.currentTimeMillis());
		actionState = 3;
		// Delays of 10 ms or less, including zero ones, are marked fired and dispatched at once
		// instead of being queued.
		if (timeToDelay <= 10) {
			setTimerFired(true);
			setFinishTime(Time.currentTimeMillis());
			Kernel.getDispatcher().dispatch(this);
		} else {
			if (wouldLog(15)) {	
				String dir = direction == 0 ? "UPLOAD" : "DOWNLOAD"; //$NON-NLS-1$ //$NON-NLS-2$
				pdLog.log(subComp, "RPXE1114I_QKLINESPEEDDELAY", 15, //$NON-NLS-1$
						new String[] { 
						dir,
						String.valueOf(timeToDelay),
						Thread.currentThread().getName()	
						}
						);
			}
			// Longer delays wait on the engine's kernel wait queue, timed from the start time set
			// above.
			Engine.getInstance().getKernelWait().getQueue().enqueue(this);
		}
		return timeToDelay;
	}
	@Override
	public boolean isLSEnabled() { 
		if (m_LSInit)
			return m_LSEnabled;
		else 
			return init();
	}
	
	@Override
	public ExecutionEvent getTimerEvent()	{ return null; }
	@Override
	public int getTimerHistoryType() { return Integer.MAX_VALUE; } 

	public double getLSActualDown() {
		return m_LSActualDown;
	} // in bits per second

	public double getLSActualUp() {
		return m_LSActualUp;
	} // in bits per second

	public double getLSDesiredDown() {
		return m_LSDesiredDown;
	} // in bits per second

	public double getLSDesiredUp() {
		return m_LSDesiredUp;
	} // in bits per second
	
}
