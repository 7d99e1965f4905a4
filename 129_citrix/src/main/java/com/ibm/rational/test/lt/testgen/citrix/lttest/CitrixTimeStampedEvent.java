/*
 * Adds recording timestamps and two flags to Citrix timer events: the recorded time, the
 * input-packet recorded time, whether the recorded time is used, and a breakpoint flag. All four
 * are kept as named properties. The window constructor also registers the new event with its
 * window.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

public class CitrixTimeStampedEvent extends CitrixTimerEvent
{
	private static final String P_REC_TIME = "recordedTime";
	private static final String P_INPCKT_REC_TIME = "inputPacketRecordedTime";
	private static final String P_ENABLED = "enabled";
	private static final String P_BRKPT_ENABLED = "brkptEnabled";

	public void setRecordedTime(long tt)
	{
		setProperty(P_REC_TIME,tt);
	}

	public long getRecordedTime()
	{
		return getLongProperty(P_REC_TIME, 0);
	}
	
	public void setInputPacketRecordedTime(long tt)
	{
		setProperty(P_INPCKT_REC_TIME,tt);
	}

	public long getInputPacketRecordedTime()
	{
		return getLongProperty(P_INPCKT_REC_TIME, 0);
	}

	public void setRecordedTimeEnabled(boolean e)
	{
		setProperty(P_ENABLED,e);
	}

	public boolean isRecordedTimeEnabled()
	{
		// The true default applies only when the property is absent; the constructor stores false.
		return getBooleanProperty(P_ENABLED, true);
	}

	public void setBreakpointEnabled(boolean e)
	{
		setProperty(P_BRKPT_ENABLED,e);
	}

	public boolean isBreakpointEnabled()
	{
		return getBooleanProperty(P_BRKPT_ENABLED, false);
	}

	protected CitrixTimeStampedEvent()
	{
		this(null);
	}

	protected CitrixTimeStampedEvent(CitrixWindow thisWin)
	{
		super(thisWin);
		// With a null window, the event is not attached to any parent.
		if (thisWin != null)
		{
			setParentWindow(thisWin);
			thisWin.addElement(this);
		}
		setRecordedTime(0);
		setInputPacketRecordedTime(0);
		setRecordedTimeEnabled(false);
		setBreakpointEnabled(false);
	}

	/**
	 * Copies the two timestamps and the recorded-time flag onto the clone made by the superclass.
	 */
	public CBActionElement doClone()
	{
		CBActionElement elem = super.doClone();
		((CitrixTimeStampedEvent)elem).setRecordedTime(getRecordedTime());
		((CitrixTimeStampedEvent)elem).setInputPacketRecordedTime(getInputPacketRecordedTime());
		((CitrixTimeStampedEvent)elem).setRecordedTimeEnabled(isRecordedTimeEnabled());
		return elem;
	}
}
