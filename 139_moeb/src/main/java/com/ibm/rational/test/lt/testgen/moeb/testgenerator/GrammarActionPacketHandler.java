package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.IPacketHandler;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebSystemActionPacket;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.GrammarActionWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.GrammarAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Makes a step of each action that the Android recorder recorded on a view (on the view's class
 * in the grammar) or on the system (on the hardware buttons), with the captured hierarchy, the
 * screen's snapshot, the identification of the view, the action's parameters and its sync
 * policy. Registered at the packetHandler point for the view and system action packets.
 */
public class GrammarActionPacketHandler implements IPacketHandler {

	public void processPacket(IStepsContainer cont, UIGrammarInfo grammarInfo, MoebPacket packet, int thinkTime,
			String recordLocale, String activityName) {
		GrammarAction action;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(packet.getData()))) {
			action = (GrammarAction) in.readObject();
		} catch (Exception e) {
			Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
			return;
		}
		boolean system = packet instanceof MoebSystemActionPacket;
		GrammarActionWrapper step = new GrammarActionWrapper(cont, packet.getGrammar(), grammarInfo);
		step.setThinkTime(thinkTime);
		step.setEditorConfigurationId(system ? GrammarAndroidConstants.HW_BUTTON_STEP_ID : GrammarAndroidConstants.OBJ_STEP_ID);
		step.setObjectID(system ? GrammarAndroidConstants.HW_ACTION_OBJ_ID
				: ((ViewAction) action).object != null ? ((ViewAction) action).object.getModelClass() : "android.view.View"); //$NON-NLS-1$
		step.setActionId(action.id);
		step.setCurrentScreen(activityName);
		step.setScreenCapture(packet.getImage());
		if (!system && packet.getHierarchy() != null) {
			step.setElementHierarchy(packet.getHierarchy(), action, recordLocale);
			step.setLocation();
			step.setIdentifiedBy();
		}
		step.computeActionParameters(action, action.id);
		step.computeSyncPolicy(packet);
	}
}
