/*
 * Exposes one virtual user's identity, random generator, IP addresses and log levels. The weakly
 * held VirtualUser is resolved on each call, and OutOfScopeException is thrown once it has been
 * collected. Two kinds of level are handled. The PD log level is read and set directly on the
 * user. The test log (history) level is changed through push, pop and set calls that take a filter
 * code; the overloads without one use 0. Each test log level change reports a message to the
 * current action giving the old and new levels.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo;
import com.ibm.rational.test.lt.kernel.services.OutOfScopeException;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Random;

public class TESVirtualUserInfo implements IVirtualUserInfo
{
	/**
	 * Held weakly so this object does not keep the virtual user alive; getMe is its only reader.
	 */
	private WeakReference<VirtualUser> vuRef;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	public TESVirtualUserInfo(WeakReference<VirtualUser> vu)
	{
		vuRef = vu;
	}
	

	private IKAction getAction()
	{
		return TESInternalUtil.getAction();
	}
	

	private VirtualUser getMe()
	{
		VirtualUser vu = vuRef.get();
		if (vu == null) throw new OutOfScopeException();
		return vu;
	}

	public Random getRandom()
	{
		return getMe().getRandom();
	}

	public int getUID()
	{
		return getMe().getVirtualUserGUID();
	}

	public String getUserName()
	{
		return getMe().getVirtualUserName();
	}

	public int getUserGroupIndex()
	{
		return getMe().getVirtualUserGroupNum();
	}

	public String getUserGroupName()
	{		
		return getMe().getParent().getName();
	}

	/**
	 * Returns 70 unless the user abides by its own logging, in which case the user's level is
	 * returned. setPDLogLevel switches that on for any level below 70.
	 */
	public int getPDLogLevel()
	{
		int level = 70;
		if (getMe().getAbideLogging()) {
				level = getMe().getLogLevel();
		}
		
		return level;
	}
	
	public int getTestLogLevel()
	{
		return getTestLogLevel(0);
	}
	
	public int popPDLogLevel() {
		return getMe().popPDLogLevel();
	}
	
	public int popTestLogLevel() {
		return popTestLogLevel(0);
	}

	public void pushPDLogLevel(int level)
	{
		getMe().pushPDLogLevel(level);
	}

	public void pushTestLogLevel(int level)
	{
		pushTestLogLevel(level, 0);
	}

	/**
	 * Returns the stored level even when abide logging is off, so it can differ from what
	 * getPDLogLevel reported. Only levels below 70 switch abide logging on; a level of 70 or
	 * higher leaves the flag as it was.
	 */
	public int setPDLogLevel(int level)
	{		
		int previousLevel = getMe().getLogLevel();
		getMe().setLogLevel(level);
		if ( level < 70 ) 
		{
			getMe().setAbideLogging(true);
		}
		return previousLevel;
	}
	
	public int setTestLogLevel(int level)
	{
		return setTestLogLevel(level, 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo#getTestLogLevel(int)
	 */
	public int getTestLogLevel(int filter) {
		return getMe().getHistoryLevel(filter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo#popTestLogLevel(int)
	 */
	public int popTestLogLevel(int filter) {
		IKAction action = getAction();
		int previousLevel;

		// Change the vu state/poplevel
		previousLevel = getMe().popTestLogLevel(filter);
		// The level after the pop is used both in the message text and to decide how to report it.
		int level = getMe().getHistoryLevel(filter);
		String oldStr = "";
		String newStr = "";
		String lp = "(";
		String rp = ")";
		// A name in parentheses is added only for levels TestLogLevel knows. Level 20 becomes its
		// name wrapped in parentheses, while level 50 leaves the text empty.
		if (TestLogLevel.hasString(previousLevel)) 
			oldStr = lp + TestLogLevel.levelToString(previousLevel) + rp;
		if (TestLogLevel.hasString(level)) 
			newStr = lp + TestLogLevel.levelToString(level) + rp;
		
		String[] inserts = new String[] { "Virtual User",
				Integer.toString(previousLevel), oldStr,
				Integer.toString(level), newStr };
		String msg = pdLog.prepareMessage(subComp,
				"RPXE4931I_POPHISTORY", 49, inserts);
		// The message would be filtered out at the lowered level, so the old level is pushed back
		// just for the report and then popped again. Example: a pop from 80 to 40 with history
		// type 60 gives 60 > 40, 80 > 40 and 60 <= 80, so the message is reported at 80.
		if (
				action.getHistoryType() > level && // not reported
				previousLevel > level && // but the pop changed the level
				action.getHistoryType() <= previousLevel // so report now
		) {
			// push before so that it gets reported
			getMe().pushTestLogLevel(previousLevel, filter);
			action.reportMessage(msg, 0);
			getMe().popTestLogLevel(filter);
		} else {
			action.reportMessage(msg, 0);
		}

		return previousLevel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo#pushTestLogLevel(int,
	 *      int)
	 */
	public void pushTestLogLevel(int level, int filter) {
		IKAction action = getAction();
		boolean reported = false;
		int previousLevel;

		previousLevel = getMe().getHistoryLevel(filter);
		String oldStr = "";
		String newStr = "";
		String lp = "(";
		String rp = ")";
		if (TestLogLevel.hasString(previousLevel)) 
			oldStr = lp + TestLogLevel.levelToString(previousLevel) + rp;
		if (TestLogLevel.hasString(level)) 
			newStr = lp + TestLogLevel.levelToString(level) + rp;
		
		// Always report this
		String[] inserts = new String[] { "Virtual User",
				Integer.toString(previousLevel), oldStr,
				Integer.toString(level), newStr };
		String msg = pdLog.prepareMessage(subComp,
				"RPXE4930I_PUSHHISTORY", 49, inserts);
		// The message is reported while the higher of the two levels is in effect. When lowering,
		// it reports before the push; when raising or keeping, it pushes first. Example: 80 to 40
		// reports and then pushes, while 40 to 80 pushes and then reports.
		if (previousLevel > level) { // report if decreasing the history
			action.reportMessage(msg, 0);
			reported = true;
		}
		
		// Now push the new level
		getMe().pushTestLogLevel(level, filter);
		
		// if not reported, report it [if increasing the history]
		if (!reported) {
			action.reportMessage(msg, 0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.kernel.services.IVirtualUserInfo#setTestLogLevel(int,
	 *      int)
	 */
	public int setTestLogLevel(int level, int filter) {
		IKAction action = getAction();
		boolean reported = false;
		int previousLevel;

		previousLevel = getMe().getHistoryLevel(filter);
		String oldStr = "";
		String newStr = "";
		String lp = "(";
		String rp = ")";
		if (TestLogLevel.hasString(previousLevel)) 
			oldStr = lp + TestLogLevel.levelToString(previousLevel) + rp;
		if (TestLogLevel.hasString(level)) 
			newStr = lp + TestLogLevel.levelToString(level) + rp;
		
		// Always report this
		String[] inserts = new String[] { "Virtual User",
				Integer.toString(previousLevel), oldStr,
				Integer.toString(level), newStr };
		String msg = pdLog.prepareMessage(subComp,
				"RPXE4932I_SETHISTORY", 49, inserts);
		// Same ordering as pushTestLogLevel, with setHistoryLevel making the change; the previous
		// level is returned in both branches.
		if (previousLevel > level) { // report if decreasing the history
			action.reportMessage(msg, 0);
			reported = true;
		}
		
		// Now set the new level
		getMe().setHistoryLevel(level, filter);
		
		// if not reported, report it [if increasing the history]
		if (!reported) {
			action.reportMessage(msg, 0);
		}

		// Always return the previous
		return previousLevel;
	}

	/**
	 * Same as {@link #getIPv4Address()}.
	 */
	public InetAddress getIPAddress()
	{
		return this.getIPv4Address();
	}

	
	/**
	 * Same as {@link #setIPv4Address(InetAddress)}.
	 */
	public InetAddress setIPAddress(InetAddress iAddress)
	{
		return this.setIPv4Address(iAddress);
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public InetAddress getIPv4Address()
	{
		return getMe().getIPv4Address();
	}

	/**
	 * {@inheritDoc}
	 */
	public InetAddress setIPv4Address(InetAddress iAddress)
	{
		return getMe().setIPv4Address(iAddress);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public InetAddress getIPv6UnicastAddress()
	{
		return getMe().getIPv6UnicastAddress();
	}

	/**
	 * {@inheritDoc}
	 */
	public InetAddress setIPv6UnicastAddress(InetAddress iAddress)
	{
		return getMe().setIPv6UnicastAddress(iAddress);		
	}

}
