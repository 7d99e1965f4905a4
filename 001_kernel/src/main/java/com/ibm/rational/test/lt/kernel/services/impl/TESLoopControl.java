/*
 * Gives script code control over one running loop. The loop is reached through a weak reference,
 * so this object does not keep it alive. breakLoop and continueLoop delegate to the loop. Each
 * breakImmediate and continueImmediate variant builds an event aimed at that loop, applies the
 * given severity and stack-trace choice, and throws it to unwind the caller. Every operation first
 * resolves the loop through myLoop, which throws OutOfScopeException once the loop has been
 * collected.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.action.ILoop;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.services.ILoopControl;
import com.ibm.rational.test.lt.kernel.services.OutOfScopeException;
import com.ibm.rational.test.lt.kernel.services.RPTBreakLoopEvent;
import com.ibm.rational.test.lt.kernel.services.RPTContinueLoopEvent;

import java.lang.ref.WeakReference;

public class TESLoopControl implements ILoopControl {
	private WeakReference<ILoop> loopRef;
	
	public TESLoopControl(WeakReference<ILoop> loopRef) {
		this.loopRef = loopRef;
	}

	@Override
	public void breakLoop() {
		myLoop().breakLoop();;
	}

	/**
	 * Throws instead of returning, so the caller never sees a normal return and code after the
	 * call does not run.
	 */
	@Override
	public void breakImmediate(String msg) {
		RPTBreakLoopEvent ble = new RPTBreakLoopEvent(msg);
		ble.setTargetLoop(myLoop());
		throw ble;
	}

	@Override
	public void breakImmediate(String msg, int severity) {
		RPTBreakLoopEvent ble = new RPTBreakLoopEvent(msg);
		ble.setSeverity(severity);
		ble.setTargetLoop(myLoop());
		throw ble;
	}

	@Override
	public void breakImmediate(String msg, int severity, boolean showStack) {
		RPTBreakLoopEvent ble = new RPTBreakLoopEvent(msg);
		ble.setSeverity(severity);
		ble.setShowStackTrace(showStack);
		ble.setTargetLoop(myLoop());
		throw ble;
	}

	@Override
	public void breakImmediate(String msg, boolean showStack) {
		RPTBreakLoopEvent ble = new RPTBreakLoopEvent(msg);
		ble.setShowStackTrace(showStack);
		ble.setTargetLoop(myLoop());
		throw ble;
	}

	@Override
	public void continueLoop() {
		myLoop().continueLoop();
	}

	@Override
	public void continueImmediate(String msg) {
		RPTContinueLoopEvent cle = new RPTContinueLoopEvent(msg);
		cle.setTargetLoop(myLoop());
		throw cle;
	}

	@Override
	public void continueImmediate(String msg, int severity) {
		RPTContinueLoopEvent cle = new RPTContinueLoopEvent(msg);
		cle.setSeverity(severity);
		cle.setTargetLoop(myLoop());
		throw cle;
	}

	@Override
	public void continueImmediate(String msg, int severity, boolean showStack) {
		RPTContinueLoopEvent cle = new RPTContinueLoopEvent(msg);
		cle.setSeverity(severity);
		cle.setShowStackTrace(showStack);
		cle.setTargetLoop(myLoop());
		throw cle;
	}

	@Override
	public void continueImmediate(String msg, boolean showStack) {
		RPTContinueLoopEvent cle = new RPTContinueLoopEvent(msg);
		cle.setShowStackTrace(showStack);
		cle.setTargetLoop(myLoop());
		throw cle;
	}

	@Override
	public int getIterationCount() throws OutOfScopeException {
		return myLoop().getLoopIteration();
	}

	/**
	 * Time elapsed since the loop started, on the Time.timeInTest clock. For example, a start of
	 * 1000 and a current reading of 4500 give 3500.
	 */
	@Override
	public long getElapsedTime() {
		return Time.timeInTest() - myLoop().getTimeStarted();
	}
	
	/**
	 * Resolves the weak reference on every call rather than caching a strong reference.
	 */
	public ILoop myLoop() {
		ILoop loop = loopRef.get();
		if(loop == null) {
			throw new OutOfScopeException();
		}
		return loop;
	}
}
