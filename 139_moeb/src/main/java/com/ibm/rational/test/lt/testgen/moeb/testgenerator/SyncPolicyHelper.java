/*
 * Chooses a synchronization policy and a timeout for each recorded step from a MoebPacket's
 * timestamps, and writes both onto the ISynchPolicyHost. A lazily created singleton keeps, per
 * application UID, whether the previous step was set to sync with the next one and how long it
 * took. A later step of the same application can then inherit that longer duration, so steps must
 * be passed in recording order. dispose clears this state and drops the singleton.
 */
package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;

import java.util.Hashtable;
import java.util.Map;

public final class SyncPolicyHelper {

	private static SyncPolicyHelper instance;
	
	/**
	 * Keyed by application UID, so steps of different applications do not affect each other's
	 * carry-over.
	 */
	private Map<String, SyncWithNextStepInfo> syncWithNextStepInfos = new Hashtable<String, SyncWithNextStepInfo>();
	
	private class SyncWithNextStepInfo {
		private boolean previousStepRelyOnNextStep;
		private long previousStepDuration;
	}
	
	private SyncPolicyHelper() {
	}
	
	private static SyncPolicyHelper instance() {
		if(instance==null) {
			instance = new SyncPolicyHelper();
		}
		return instance;
	}
	
	public static void computeSyncPolicy(MoebPacket packet, ISynchPolicyHost synchPolicyHost, IUIGrammarProvider uiGrammarProvider) {
		instance()._computeSyncPolicy(packet, synchPolicyHost, uiGrammarProvider);
	}
	
	public static void dispose() {
		if(instance!=null) {
			instance.syncWithNextStepInfos.clear();
			instance=null;
		}
	}
	
	/**
	 * Casts the host to CBActionElement to find its parent ApplicationContext; one info record per
	 * app UID is created on first request and reused afterwards.
	 */
	private SyncWithNextStepInfo getInfo(ISynchPolicyHost synchPolicyHost) {
		CBActionElement element = (CBActionElement)synchPolicyHost;
		ApplicationContext applicationContext = MoebTestLookupUtils.getParentApplicationContext(element);
		String appUid = applicationContext.getAppUID();
		SyncWithNextStepInfo info = syncWithNextStepInfos.get(appUid);
		if(info==null) {
			info = new SyncWithNextStepInfo();
			syncWithNextStepInfos.put(appUid, info);
		}
		return info;
	}

	private void _computeSyncPolicy(MoebPacket packet, ISynchPolicyHost synchPolicyHost, IUIGrammarProvider uiGrammarProvider) {
		SyncWithNextStepInfo info = getInfo(synchPolicyHost);
		long syncableEndTimestamp = MoebPacket.getSyncableEndTimestamp(packet);
		long duration = syncableEndTimestamp - packet.getStartTimestamp();
		long previousDuration = 0L;
		// When the previous step of this app relied on this one, this step's duration is raised to
		// at least the previous duration; e.g. a previous 8000 ms and a current 3000 ms give 8000.
		if(info.previousStepRelyOnNextStep) {
			if(duration<info.previousStepDuration) {
				previousDuration=duration = info.previousStepDuration;
			}
		}
		// Reset before the policy is chosen, so the carry-over lasts only one step unless this
		// step sets it again.
		info.previousStepRelyOnNextStep = false;
		// With no sync policies, no policy is set and the flag stays false, but the timeout is
		// still adapted.
		if(uiGrammarProvider.getSyncPolicies()!=null) {
			// DEFAULT when the app went idle exactly at the syncable end and either no busy
			// indicator was shown or it is recorded as gone (nonzero timestamp).
			if(packet.getFirstIdleTimeAfterAction()==syncableEndTimestamp && (!packet.shownVisualBusyIndicator() || packet.getVisualBusyGoneTimestamp()!=0)) {
				// keep default
				synchPolicyHost.setSynchPolicy("DEFAULT");
			} else if(packet.getVisualBusyGoneTimestamp()==syncableEndTimestamp) {
				synchPolicyHost.setSynchPolicy("WAIT-NOT-BUSY");
			} else {
				// Otherwise this step waits on the next one, and its duration is stored for that
				// next step to inherit.
				synchPolicyHost.setSynchPolicy("SYNC-WITH-NEXT-STEP");
				info.previousStepRelyOnNextStep = true;
				info.previousStepDuration = duration;
			}
		}
		// The action's own duration is subtracted, leaving only the time spent waiting for the
		// response.
		adaptTimeout(synchPolicyHost, Math.max(duration, previousDuration) - packet.actionDuration());
	}

	private void adaptTimeout(ISynchPolicyHost synchPolicyHost, long recordedResponseTime) {
		int newValue = computeTimeout(recordedResponseTime);
		// A result of 10 leaves the host's timeout untouched; any other value is written and
		// marked as overridden.
		if(newValue!=10) { //10 is the default value
			synchPolicyHost.setTimeOutIsOverridden(true);
			synchPolicyHost.setTimeOut(newValue);
		}
	}
	
	/**
	 * Maps a response time in milliseconds to a timeout in seconds; any value up to 5000,
	 * negatives included, gives 10.
	 */
	private static int computeTimeout(long recordedResponseTime) {
		int newValue=0;
		if(recordedResponseTime <= 5000) { // 5s -> 10s
			newValue = 10;
		} else if(recordedResponseTime <= 15000) { // 15s -> 30s
			newValue = 30;
		} else if(recordedResponseTime <= 30000) { // 30s -> 1min
			newValue = 60;
		} else {
			// Above 30 s the timeout scales by powers of ten of minutes; e.g. 150000 ms is 2.5
			// minutes, so log10 is 0, the base is 60 s and a mantissa of 2.5 gives 300. Likewise
			// 900000 ms is 15 minutes, so the base is 600 and a mantissa of 1.5 gives 3000.
			double minutes = recordedResponseTime / 60000.0;
			int log10 = (int)Math.log10(minutes);
			double pow10 = Math.pow(10, log10);
			int pow10minutes = ((int)pow10) * 60;
			double mantisse = minutes / pow10;
			if(mantisse <= 1) {
				newValue=pow10minutes*2;
			} else if(mantisse <= 2.5) {
				newValue=pow10minutes*5;
			} else {
				newValue=pow10minutes*10;
			}
		}
		return newValue;
	}
	
}
