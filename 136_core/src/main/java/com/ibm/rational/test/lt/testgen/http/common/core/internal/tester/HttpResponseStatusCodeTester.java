/*
 * Matches an HTTP packet when its response status code satisfies any condition in a
 * comma-separated list that initialize parses once. Each entry is an exact code, a code negated by
 * a leading !, or an inclusive range written lower-higher. A malformed list is reported as a
 * CoreException carrying the parse error.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class HttpResponseStatusCodeTester extends AbstractHttpPacketTester {

	private static final String STATUS_CODE = "code"; //$NON-NLS-1$

	private interface UnitCondition {
		boolean matches (int code);
	}

	private static class OneCodeCondition implements UnitCondition {

		public OneCodeCondition(int code, boolean positive) {
			this.code = code;
			this.positive = positive;
		}

		private boolean positive;
		private int code;

		@Override
		public boolean matches(int code) {
			// A negated condition matches every code except its own: for !404, code 500 gives
			// (false == false), which is true.
			if ((code == this.code) == positive) {
				return true;
			}
			return false;
		}
	}

	private static class RangeCondition implements UnitCondition{

		private int lower, higher;
		public RangeCondition(int lower, int higher)
		{
			this.lower = lower;
			this.higher = higher;
		}

		@Override
		public boolean matches(int code) {
			// Both bounds are inclusive, so a range whose lower bound exceeds its higher one
			// matches nothing.
			if (code >= lower && code <= higher) {
				return true;
			}
			return false;
		}
	}

	private UnitCondition[] conditions;
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);

		try
		{
			conditions = parseCondition(context.getConfiguration().getString(STATUS_CODE));
		} catch(NumberFormatException e) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.http.common.core", //$NON-NLS-1$
					"Invalid format for Response Code attribute", //$NON-NLS-1$
					e);
			throw new CoreException(s);
		}
	}

	private UnitCondition[] parseCondition(String string) {
		List<UnitCondition> result = new ArrayList<UnitCondition>();

		// Entries are not trimmed, so "200, 404" fails on " 404" with a NumberFormatException, and
		// so does an empty string. For example, "200,!404,300-399" yields three conditions.
		for(String cond : string.split(",")) { //$NON-NLS-1$
			int idx = cond.indexOf('-');
			if (idx == -1) {
				boolean negate = false;
				if (cond.startsWith("!")) { //$NON-NLS-1$
					negate = true;
					cond = cond.substring(1);
				}
				int code = Integer.parseInt(cond);
				result.add(new OneCodeCondition(code, !negate));
			} else {
				String lower = cond.substring(0, idx);
				String higher = cond.substring(idx + 1);
				result.add(new RangeCondition(Integer.parseInt(lower), Integer.parseInt(higher)));
			}
		}
		return result.toArray(new UnitCondition[result.size()]);
	}

	@Override
	public boolean evaluate (IHttpPacket packet)
	{
		try
		{
			short returnCode = packet.getResponse().getStatusCode();
			// Conditions are ORed, so a list such as !404,!500 matches every code, because each
			// code differs from at least one of them.
			for(UnitCondition condition : conditions) {
				if (condition.matches(returnCode)) {
					return true;
				}
			}
			return false;
		}
		catch(NumberFormatException nfe)
		{
			return false;
		}
	}
}
