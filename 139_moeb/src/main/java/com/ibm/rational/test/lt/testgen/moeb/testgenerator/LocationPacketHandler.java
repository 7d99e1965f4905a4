package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.IPacketHandler;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebLocPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.GrammarActionWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SystemAction;

import java.util.Hashtable;

/**
 * Makes a step of each location that the device gave the application during the recording: the
 * hardware buttons' "gpsfix" action at its latitude and longitude. Registered at the
 * packetHandler point for the location packets.
 */
public class LocationPacketHandler implements IPacketHandler {

	private static final String GPSFIX = "gpsfix"; //$NON-NLS-1$

	public void processPacket(IStepsContainer cont, UIGrammarInfo grammarInfo, MoebPacket packet, int thinkTime,
			String recordLocale, String activityName) {
		MoebLocPacket location = (MoebLocPacket) packet;
		SystemAction fix = new SystemAction(GPSFIX, 0);
		fix.parameters = new Hashtable<String, ActionParameter>();
		fix.parameters.put("latitude", new ActionParameter("double", location.getLatitude())); //$NON-NLS-1$ //$NON-NLS-2$
		fix.parameters.put("longitude", new ActionParameter("double", location.getLongitude())); //$NON-NLS-1$ //$NON-NLS-2$
		GrammarActionWrapper step = new GrammarActionWrapper(cont, packet.getGrammar(), grammarInfo);
		step.setThinkTime(thinkTime);
		step.setEditorConfigurationId(GrammarAndroidConstants.HW_BUTTON_STEP_ID);
		step.setObjectID(GrammarAndroidConstants.HW_ACTION_OBJ_ID);
		step.setActionId(GPSFIX);
		step.setCurrentScreen(activityName);
		step.computeActionParameters(fix, GPSFIX);
	}
}
