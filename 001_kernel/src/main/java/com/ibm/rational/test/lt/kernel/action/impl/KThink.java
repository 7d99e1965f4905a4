/*
 * Runs a think-time pause as a delay action whose length is worked out at run time. execute()
 * first applies data substitution, then asks the parent, used as an IKThinkControl, for the actual
 * time, and then starts the timer through KDelay.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKThinkControl;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.util.Generator;

public abstract class KThink extends KDelay
{

	public KThink(IContainer parent) {
		this(parent, "");		
	}

	public KThink(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}
		
	@Override
	protected CisternaAction createLogAction() {
		if (this.shouldCreateLogApiElement()) {
			return null;
		} else 
			return null;
	}

	public KThink(IContainer parent, String name, String id)
   	{
		super(parent, name, id);
	}
	
	@Override		
	protected boolean shouldUseLocallyLogApi()
	{
			return false;
	}
	
	@Override
	public void execute()
	{
	  performDataSubstitution();
		// The configured duration and the virtual user go to the parent, and the value it returns
		// replaces timerDuration for this run only.
		setTimerDuration(((IKThinkControl) getParent()).getThinkActual(getDuration(), getVirtualUser()));
		super.execute();
	}
}
