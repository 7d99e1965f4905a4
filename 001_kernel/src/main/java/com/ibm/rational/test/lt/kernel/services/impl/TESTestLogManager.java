/*
 * Exposes event, message, verdict and verification-point logging for one action. Each call
 * resolves the weakly held action through TESInternalUtil and forwards to it. The wouldReport
 * methods ask the action whether something would pass its history filter at a given level, and
 * overloads without a level use the action's own history type. The message and verdict variants
 * build a temporary event only to carry the severity or verdict. Static helpers map a verdict, a
 * severity or an event to a small int code of 0, 1 or 2.
 */
package com.ibm.rational.test.lt.kernel.services.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.services.ITestLogManager;
import com.ibm.rational.test.lt.kernel.services.RPTCondition;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import java.lang.ref.WeakReference;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.event.VerdictEvent;

public class TESTestLogManager implements ITestLogManager {
	/**
	 * Held weakly so this manager does not keep the action alive; every call goes through
	 * getAction, which resolves it via TESInternalUtil.
	 */
	private WeakReference<IKAction> actionRef;

	public TESTestLogManager(WeakReference<IKAction> actionRef) {
		this.actionRef = actionRef;
	}

	private IKAction getAction() {
		return TESInternalUtil.getAction(actionRef);
	}

	/**
	 * Passes 0, the same default second argument that wouldReport(int) gives to
	 * wouldReportHistory.
	 */
	public int getLevel() {
		return getLevel(0);
	}

	public int getLevel(int filter) {
		return getAction().getHistoryLevel(filter);
	}

	/**
	 * Verdict 0 maps to 1, verdicts 2 and 3 map to 2, and any other verdict maps to 0; for
	 * example, verdictFilter(3) returns 2.
	 */
	public static int verdictFilter(int verdict) {
		switch (verdict) {
		case 0:
			return 1;
		case 2:
		case 3:
			return 2;
		default:
			return 0;
		}

	}

	/**
	 * Severity 1 gives 2, severity 2 gives 1 and anything else gives 0; for example,
	 * messageFilter(2) returns 1.
	 */
	public static int messageFilter(int severity) {
		switch (severity) {
		case 1:
			return 2;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * Dispatches on the runtime type: a VerdictEvent goes through verdictFilter and a MessageEvent
	 * through messageFilter. Any other event, including null because instanceof is false for null,
	 * gets 0.
	 */
	public static int eventFilter(ExecutionEvent event) {
		// undefined event kind has no filter
		if (event instanceof VerdictEvent) {
			return verdictFilter(((VerdictEvent) event).getVerdict());
		} else if (event instanceof MessageEvent) {
			return messageFilter(((MessageEvent) event).getSeverity());
		} else {
			return 0;
		}
	}

	/**
	 * Uses the action's current history type as the level, so this asks whether the action reports
	 * at its own setting.
	 */
	public boolean wouldReport() {
		return wouldReport(getAction().getHistoryType());
	}

	public boolean wouldReport(int level) {
		return getAction().wouldReportHistory(level, 0);
	}

	public boolean wouldReport(ExecutionEvent event) {
		return wouldReport(getAction().getHistoryType(), event);
	}

	/**
	 * The cast is needed because the event-taking wouldReportHistory overload is called on
	 * KAction; an IKAction of another class would throw ClassCastException here.
	 */
	public boolean wouldReport(int level, ExecutionEvent event) {
		return ((KAction) getAction()).wouldReportHistory(level, event);
	}

	/**
	 * The MessageEvent carries only the severity, so the check judges the severity alone; the
	 * event itself is never reported.
	 */
	public boolean wouldReportMessage(int level, int severity) {
		MessageEvent me = new MessageEvent();
		me.setSeverity(severity);
		return ((KAction) getAction()).wouldReportHistory(level, me);
	}

	public boolean wouldReportMessage(int severity) {
		return wouldReportMessage(getAction().getHistoryType(), severity);
	}

	/**
	 * Same approach as wouldReportMessage: a bare VerdictEvent holding just the verdict is used
	 * for the check and then discarded.
	 */
	public boolean wouldReportVerdict(int level, int verdict) {
		VerdictEvent ve = new VerdictEvent();
		ve.setVerdict(verdict);
		return ((KAction) getAction()).wouldReportHistory(level, ve);
	}

	public boolean wouldReportVerdict(int verdict) {
		return wouldReportVerdict(getAction().getHistoryType(), verdict);
	}

	public void reportEvent(ExecutionEvent event) {
		getAction().reportEvent(event);
	}

	public void reportEvent(ExecutionEvent event, boolean override) {
		getAction().reportEvent(event, override);
	}

	public void reportEvent(ExecutionEvent event, int historyType) {
		getAction().reportEvent(event, historyType);
	}

	public void reportMessage(String msg, int severity, int historyType) {
		getAction().reportMessage(msg, severity, historyType);
	}

	public void reportMessage(String msg, int severity) {
		getAction().reportMessage(msg, severity);
	}

	public void reportMessage(String msg) {
		getAction().reportMessage(msg);
	}


	/**
	 * Forces this one message out regardless of level. It saves the history's always-log flag,
	 * sets it, reports, and then restores the saved value so later reports follow their normal
	 * filtering.
	 */
	public void alwaysReportMessage(String msg) {
		boolean origLog = getAction().getHistory().isAlwaysLog();
		getAction().getHistory().setAlwaysLog(true);
		getAction().reportMessage(msg);
		getAction().getHistory().setAlwaysLog(origLog);
	}

	public void reportVerdict(String txt, int verdict,
			int reason, String cause) {
		getAction().reportVerdict(txt, verdict, reason, cause);
	}

	public void reportVerdict(String txt, int verdict,
			int reason) {
		getAction().reportVerdict(txt, verdict, reason);
	}

	public void reportVerdict(String txt, int verdict) {
		getAction().reportVerdict(txt, verdict);
	}

	public void reportVerdict(VerdictEvent event) {
		getAction().reportVerdict(event);
	}

	public void reportVerificationPoint(String name, int verdict) {
		getAction().reportVerificationPoint(name, verdict);
	}

	public void reportVerificationPoint(String name,
			int verdict, String text) {
		getAction().reportVerificationPoint(name, verdict, text);
	}

	public void reportVerificationPoint(String name,
			int verdict, String text, int reason) {
		getAction().reportVerificationPoint(name, verdict, text, reason);
	}

	public void reportVerificationPoint(String name,
			int verdict, String text, int reason, String cause) {
		getAction().reportVerificationPoint(name, verdict, text, reason, cause);
	}

	public void reportVerificationPoint(VerdictEvent vp) {
		getAction().reportVerificationPoint(vp);
	}

	public void reportVerificationPoint(VerdictEvent vp, IVerificationPoint vpStat) {
		getAction().reportVerificationPoint(vp, vpStat);
	}

	/**
	 * Passes the condition's event directly to KAction.registerEvent with a null second argument,
	 * rather than going through reportEvent.
	 */
	public void reportErrorCondition(RPTCondition condition) {
		((KAction) getAction()).registerEvent(condition.getEvent(), null);
	}


}
