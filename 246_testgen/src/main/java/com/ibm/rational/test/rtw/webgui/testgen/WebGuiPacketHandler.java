package com.ibm.rational.test.rtw.webgui.testgen;

import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.IPacketHandler;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.IOSActionWrapper;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.List;

/**
 * Makes a step of each user action that the web UI recorder recorded in a page (the event that its
 * script posted: the element's tag, its properties and XPath, the action and its parameters), on
 * the element's object in the web grammar, identified by its id, else its name, else its XPath.
 * Registered at the packetHandler point for the web UI recorder's action packets.
 */
public class WebGuiPacketHandler implements IPacketHandler {

	public void processPacket(IStepsContainer cont, UIGrammarInfo grammarInfo, MoebPacket packet, int thinkTime,
			String recordLocale, String activityName) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(packet.getData()))) {
			for (Object action : (List<?>) in.readObject()) {
				JSONObject json = JSONObject.parse(new StringReader((String) action));
				String eventName = (String) json.get("eventName"); //$NON-NLS-1$
				IOSActionWrapper step = new IOSActionWrapper(cont, packet.getGrammar(), grammarInfo) {
					{
						JSONObject properties = (JSONObject) json.get("properties"); //$NON-NLS-1$
						String by = properties != null && properties.get("id") != null ? "id" //$NON-NLS-1$ //$NON-NLS-2$
								: properties != null && properties.get("name") != null ? "name" : null; //$NON-NLS-1$ //$NON-NLS-2$
						this.step.setIdentifiedBy(by != null ? TestFactory.eINSTANCE.createTestProperty("String", by, properties.get(by)) //$NON-NLS-1$
								: TestFactory.eINSTANCE.createTestProperty("String", "xpath", json.get("path"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				};
				step.setThinkTime(thinkTime);
				step.setEditorConfigurationId(GrammarWebConstants.OBJ_STEP_ID);
				step.setObjectID(GrammarWebConstants.HTML_PREFIX + json.get("tagName")); //$NON-NLS-1$
				step.setActionId(eventName);
				step.setScreenCapture(packet.getImage());
				step.computeActionParameters(json, eventName);
				thinkTime = 0;
			}
		} catch (Exception e) {
			Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
		}
	}
}
