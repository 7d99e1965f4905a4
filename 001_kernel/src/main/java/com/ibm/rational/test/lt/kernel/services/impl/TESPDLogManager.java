/*
 * Forwards log-level queries and log calls to an action held through a weak reference. That action
 * is looked up again through TESInternalUtil.getAction on every call, so the manager keeps no log
 * state of its own.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.services.IPDLogManager;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.lang.ref.WeakReference;

public class TESPDLogManager implements IPDLogManager {
	
	private WeakReference<IKAction> actionRef;
	
	public TESPDLogManager(WeakReference<IKAction> actionRef) {
		this.actionRef = actionRef;
	}
	
	/**
	 * Every public method goes through here, so each call uses whatever getAction returns for the
	 * reference at that moment.
	 */
	private IKAction getAction() {
		return TESInternalUtil.getAction(actionRef);
	}
	
	public int getLevel() {
		return getAction().getLogLevel() ;		
	}
	
	public boolean wouldLog(int level) {
		return getAction().wouldLog(level);
	}
	
	public void log(Object msg) {
		getAction().log(msg);
	}
	
	public void log(Object msg, Throwable t) {
		getAction().log(msg, t);
	}
	
	public void log(int level, Object msg) {
		getAction().log(level, msg);
	}
	
	public void log(int level, Object msg, Throwable t) {
		getAction().log(level, msg, t);
	}
}
