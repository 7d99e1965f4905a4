/*
 * A timed wait whose duration can be replaced once per execution by a substituted data value.
 * execute substitutes first, subtracts the time elapsed since getEpoch, logs the start at level 15
 * and then runs the inherited timer. getEpoch returns the current test time, so that subtraction
 * is near zero here. An override returning an earlier start shortens the wait by the elapsed time.
 * The delay history event is produced only at history level 60.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKDelay;
import com.ibm.rational.test.lt.kernel.dc.IDataCorrelation;
import com.ibm.rational.test.lt.kernel.dc.IKDataSub;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;

public class KDelay extends KTimer implements IKDelay, IDataCorrelation{

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public KDelay(IContainer parent) {
		this(parent, "");
	}

	public KDelay(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	@Override
	protected CisternaAction createLogAction(){
		if(shouldCreateLogApiElement()){
			return null;
		}
		return null;
	}

	public KDelay(IContainer parent, String name, String id) {
		super(parent, name, id);
	}

	public KDelay(IContainer parent, String name, String id, long duration) {
		super(duration, parent, name, id);
	}

	public KDelay(IContainer parent, String name, String id, long duration, int durationUnits) {
		super(duration, durationUnits, parent, name, id);
	}

	public void setDuration (long t) {
		setTimerDuration(t);
	}

	public long getDuration () {
		return getTimerDuration();
	}
	
	public long getEpoch() {
		return Time.timeInTest();
	}
	
	@Override
	public void execute() {
		performDataSubstitution(); //handles data substitution and data correlation for the duration
		// For example, a duration of 5000, an epoch of 1200 and a current time of 1500 leave 4700
		// to wait.
		setTimerDuration( getTimerDuration() - (Time.timeInTest()-getEpoch()));
		if (wouldLog(15)) {
			pdLog.log(subComp, "RPXE1111I_KDELAYSTART", 15, new int[] {(int) getTimerDuration()});
		}
		super.execute();
		
		// Clearing the flag lets the next execution substitute again.
		performedDataSubstitution = false;
	}

	protected ExecutionEvent getDelayEvent() {
		MessageEvent event = new MessageEvent();
		String name = getName();
		if((name != null) && (name.length() > 0)) {
			event.setName(name);
		}

		event.setSeverity(0);
		event.setEventType("com.ibm.rational.test.lt.delay");

		event.setText(pdLog.prepareMessage(subComp, "RPXE4009I_DELAYMSG", 19, new String[] {Long.toString(getTimerDuration()), Long.toString(getActualWaitTime())}));
		return event;
	}

    public int getTimerHistoryType() {
		// Uses history type 60 when that level is reported, and the action's own type otherwise.
		if (wouldReportHistory(60))
			return 60;
		else
			return getHistoryType();
	}

	public ExecutionEvent getTimerEvent() {
		return !wouldReportHistory(60)? null: getDelayEvent();
	}
	
	protected Vector<IKDataSub> m_DataSubs = null;
	/**
	 * Each call replaces the list with a new one holding only ds, so only the last data sub added
	 * is kept.
	 */
	public void addDataSub(IKDataSub ds) {
		m_DataSubs = new Vector<IKDataSub>(1);
		m_DataSubs.add(ds);
	}
	protected boolean performedDataSubstitution;
	protected void performDataSubstitution() { //called by KDelay.execute.
		// The flag limits substitution to once per execution, and it is set even when there is
		// nothing to substitute.
		if (!performedDataSubstitution && m_DataSubs!= null && m_DataSubs.size() > 0) {
			HashMap<String,String> hm = new HashMap<String,String>();
			m_DataSubs.get(0).substituteData(this, this, hm); //Should only be one for a delay
			try {
				// hm might be empty, in that case keep going with duration unchanged
				if (hm.size() > 0) {
					// The first substituted value is parsed as a count and scaled by
					// timerDurationUnits, so "3" with units of 1000 gives 3000. A value that is
					// not numeric prints a stack trace and keeps the old duration.
					setTimerDuration(new Long((String) hm.values().toArray()[0]) * timerDurationUnits); //just need to get single value 
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		performedDataSubstitution = true;
	}
	
	public String getString(String type) {
		// Ignores type and returns the duration first configured, not one changed by substitution.
		return Long.toString(orig_TimerDuration);
	}
	
	public void executeAction(){
		// Creates the log element only when none is set yet. The createLogAction here returns null
		// on both paths.
		if(!this.hasLogApiElement()){
			this.setLogApiElement(this.createLogAction());
		}
		super.executeAction();
	}
	
	public void postFinish(){
		// Ends the log element only when the local log API is in use.
		if(hasLogApiElement() && shouldUseLocallyLogApi()){
			CisternaAction elt = this.getLogApiElement();
			elt.end();
		}
		super.postFinish();
	}
}
