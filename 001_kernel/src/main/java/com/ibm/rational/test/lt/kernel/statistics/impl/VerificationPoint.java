package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.services.RPTFailVPEvent;
import com.ibm.rational.test.lt.kernel.services.RPTInconclusiveVPEvent;
import com.ibm.rational.test.lt.kernel.services.RPTVPEvent;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;
import com.ibm.rational.test.lt.kernel.services.util.TESUtil;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * This data class represents a VerificationPoint observation. It is used to represent a tree node
 * whose state represents how to handle, generate, and report verdicts in a manner useful for
 * statistics creation and consumption.
 */
@Deprecated
public class VerificationPoint extends StatTree implements IVerificationPoint
{

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint#increment(int)
	 */
	public void increment(final int verdict)
	{
		// Each verdict is counted in a Scalar child named after it: 2 counts under "FAIL", and
		// unknown codes count under "INCONCLUSIVE".
		IScalar resultStat = getScalar(verdictString(verdict));
		resultStat.increment(1);
		raise(null, verdict);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint#increment(org.eclipse.hyades.test.common.event.VerdictEvent)
	 */
	public void increment(final VerdictEvent verdict)
	{
		// A null event is ignored: nothing is counted and nothing is raised.
		if (verdict != null)
		{
			IScalar resultStat = getScalar(verdictString(verdict.getVerdict()));
			resultStat.increment(1);
			// The fallback of 0 goes unused here, because raise reads the verdict from the
			// non-null event.
			raise(verdict, 0);
		}
	}

	private void raise(final VerdictEvent verdictEvent, final int fallbackVerdict)
	{
		int verdict = (verdictEvent != null) ? verdictEvent.getVerdict() : fallbackVerdict;
		
		RPTVPEvent vpe = null;
		// Only 0, 2 and 3 raise an event, and 3 raises the same fail event as 2. Pass (1) and
		// unknown codes raise nothing, even though unknown codes were counted as inconclusive.
		switch (verdict)
		{
		case 0: // inconclusive
			vpe = new RPTInconclusiveVPEvent();
			break;

		case 2: // fail
			vpe = new RPTFailVPEvent();
			break;

		case 3: // error
			vpe = new RPTFailVPEvent();
			break;
		}
		if (vpe != null)
		{
			// The event is null when the verdict came from increment(int).
			vpe.setVerdictEvent(verdictEvent);
			TESUtil.raiseException(vpe);
		}
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint#report(org.eclipse.hyades.test.common.event.VerdictEvent)
	 */
	public void report(final VerdictEvent verdict)
	{
		// The verdict is counted and raised before it is reported. A null verdict is counted
		// nowhere but is still passed on to reportVerdict.
		increment(verdict);
		TESInternalUtil.getAction().reportVerdict(verdict);
	}

	private String verdictString(final int verdict)
	{
		switch (verdict)
		{
		case 0:
			return "INCONCLUSIVE"; //$NON-NLS-1$

		case 1:
			return "PASS"; //$NON-NLS-1$

		case 2:
			return "FAIL"; //$NON-NLS-1$

		case 3:
			return "ERROR"; //$NON-NLS-1$

		default:
			return "INCONCLUSIVE"; //$NON-NLS-1$
		}
	}
}
