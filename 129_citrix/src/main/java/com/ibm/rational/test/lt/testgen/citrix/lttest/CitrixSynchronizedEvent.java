/*
 * Adds synchronization settings to Citrix timer events: a level from NOSYNCH to OPTIONAL, a local
 * timeout, an override flag and a verdict-logging flag, each kept as a named property. The level
 * drives both the suggested timeout and the verdict flag. doClone copies all four settings onto
 * the clone.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

public abstract class CitrixSynchronizedEvent extends CitrixTimerEvent {
	private static final String P_SYNCH_STATE = "synchState";
	private static final String P_SYNCH_TIMEOUT = "SynchTimeout";
	private static final String P_SYNCH_OVERRIDE = "override";
    private static final String P_SYNCH_VERDICT = "logVerdict";
	// synchronisation levels
	public static final int NOSYNCH = 0;
	public static final int MANDATORY = 1;
	public static final int CONDITIONAL = 2;
	public static final int OPTIONAL = 3;

	/**
	 * Sets no properties, so the getters fall back to their defaults: level CONDITIONAL, timeout 0
	 * and both flags false. The window constructor stores NOSYNCH instead.
	 */
	protected CitrixSynchronizedEvent(){}

	protected CitrixSynchronizedEvent(CitrixWindow thisWin)
	{
   		super(thisWin);
		setLocalTimeout(0);
		setSynchronisationState(NOSYNCH);
		setOverrideIndicator(false);
        setVerdictLogStatus(false);
	}

	
	/**
	 * For example, with defaultTimeout 20000: MANDATORY gives 60000, CONDITIONAL 20000, OPTIONAL
	 * 2000 (integer division) and NOSYNCH 0. Any other stored level also yields 0.
	 */
	public int getRecommandedLocalTimeoutValue(int defaultTimeout)
	{
		int ret = 0;
		
		switch(getSynchronisationState())
		{
			case MANDATORY:
			{
				ret = defaultTimeout*3;
				break;
			}
			case CONDITIONAL:
			{
				ret = defaultTimeout;
				break;
			}
			case OPTIONAL:
			{
				ret = defaultTimeout/10;
				break;
			}
			case NOSYNCH:
			{
				ret = 0;	 
				break;
			}
		}
		return ret;
	}
	
	public CBActionElement doClone()
	{
		// The verdict flag is copied after the level, because setSynchronisationState overwrites
		// it for MANDATORY and OPTIONAL. This order keeps the source's value on the clone.
		CBActionElement elem = super.doClone();
		((CitrixSynchronizedEvent)elem).setLocalTimeout(getLocalTimeout());
		((CitrixSynchronizedEvent)elem).setOverrideIndicator(isLocalTimeoutOverriden());
		((CitrixSynchronizedEvent)elem).setSynchronisationState(getSynchronisationState());
		((CitrixSynchronizedEvent)elem).setVerdictLogStatus(getVerdictLogStatus());
		return elem;
	}
	
	public void setVerdictLogStatus(boolean arg)
	{
		 setProperty(P_SYNCH_VERDICT,arg);
	}
	
	public boolean getVerdictLogStatus()
	{
		boolean ret = false;
		ret = getBooleanProperty(P_SYNCH_VERDICT,false);		
		return ret;
	}
	
	public void setLocalTimeout(int tt)
	{
		setProperty(P_SYNCH_TIMEOUT,tt);
	}
 
	public int getLocalTimeout()
	{
		int ret = 0;
		 ret = getIntProperty(P_SYNCH_TIMEOUT,0);
		return ret;
	}
	
	public void setOverrideIndicator(boolean e)
	{
		setProperty(P_SYNCH_OVERRIDE,e);		
	}

	public boolean isLocalTimeoutOverriden()
	{
		return getBooleanProperty(P_SYNCH_OVERRIDE,false);		
	}
	
	public int getSynchronisationState()
	{
		return getIntProperty(P_SYNCH_STATE, CONDITIONAL);
	}
	
	/**
	 * MANDATORY forces verdict logging on and OPTIONAL forces it off; the other levels leave it
	 * unchanged. A later setVerdictLogStatus call still takes effect.
	 */
	public void setSynchronisationState(int thisState)
	{
		setProperty(P_SYNCH_STATE, thisState);
        if(thisState==MANDATORY)
            setVerdictLogStatus(true);
        if(thisState==OPTIONAL)
            setVerdictLogStatus(false);
	}
	
	public abstract String getCitrixLabel();
}
