/*
 * Derives display data for a recorded step from the UI grammar registered for the step's grammar
 * ID, combined with the application's grammar info. getPrettyLabel asks that grammar to validate
 * the step and compute its sentence. getRectangle rebuilds the element hierarchy captured in a
 * packet and reads the target element's geometry. Neither method keeps state between calls.
 */
package com.ibm.rational.test.rtw.webgui.testgen.func;

import java.io.IOException;
import java.io.InputStream;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.MoebElementHierarchy;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.rtw.webgui.recorder.util.SerializationUtilities;
import com.ibm.team.json.JSONObject;

public class TestStepUtils {
	/**
	 * Returns the localized text of the status message produced by validateAndComputeSentence.
	 */
	public String getPrettyLabel(Application application, TestStep step) {
		String gid = step.getGrammarID();
		UIGrammarInfo gInfo = ApplicationManager.getGrammarInfo(application);
		UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, gInfo);
		StatusMessage m = g.validateAndComputeSentence(step);
		return m.localized_string;
	}
	/**
	 * The element hierarchy provider gets both the packet's hierarchy attachment and its
	 * deserialized JSON. The stream is closed whether or not parsing succeeds, and a failure on
	 * close is ignored. Returns null when the rebuilt hierarchy has no element.
	 */
	public Geometry getRectangle(Application application, TestStep step, IMoebPacket packet) {
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(step.getGrammarID());
		UIGrammarInfo gInfo = ApplicationManager.getGrammarInfo(application);
		IElementHierarchyProvider elementProvider = grammarProvider.getElementHierarchyProvider(gInfo);
		JSONObject jsonObject = SerializationUtilities.deSerializeFromRecorderPacket(packet);
		InputStream hierarchyStream = packet.getHierarchy().createInputStream();
		MoebElementHierarchy moebHierarchy;
		try {
			moebHierarchy = elementProvider.getElementHierarchy(hierarchyStream, jsonObject);
		} finally {
			try {
				hierarchyStream.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}
		IMoebElement element = moebHierarchy.getElement();
		if(element != null) {
			return element.getGeometry();
		} else {
			return null;
		}
	}
}
