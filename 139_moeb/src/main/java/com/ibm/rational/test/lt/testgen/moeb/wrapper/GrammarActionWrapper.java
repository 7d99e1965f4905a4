package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.MoebTestGenerator;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.SyncPolicyHelper;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.GrammarAction;

/**
 * GrammarActionWrapper makes a step of an action that the Android recorder recorded on a view or
 * on the system, with the parameters that the grammar gives the action, valued as recorded.
 */
public class GrammarActionWrapper extends TestActionWithHierarchyWrapper {

	public GrammarActionWrapper(IStepsContainer parent, String grammar, UIGrammarInfo grammarInfo) {
		super(parent, grammar, grammarInfo);
	}

	public void setCurrentScreen(String activityName) {
		setOneShotGroupName(activityName);
	}

	/**
	 * The grammar's parameters of the step's action that the action recorded (a widget
	 * identifier is left to the editor); extended types (gestures) are generated into their
	 * files, on the recording device's screen.
	 */
	@Override
	public void computeActionParameters(Object action, String actionId) {
		GrammarAction recorded = (GrammarAction) action;
		UIGrammar grammar = getUIGrammar();
		UIAction uiAction = grammar.getAction(step.getObjectID(), actionId);
		if (uiAction == null || recorded.parameters == null)
			return;
		ApplicationContext app = MoebTestLookupUtils.getParentApplicationContext(step);
		DeviceDetails device = app == null ? null : (DeviceDetails) app.getTempAttribute(MoebTestGenerator.DEVICE_DETAILS_PROPERTY);
		Geometry geometry = moebHierarchy != null && moebHierarchy.getElement() != null ? moebHierarchy.getElement().getGeometry() : null;
		for (UIParameter param : uiAction.getParameters()) {
			ActionParameter value = recorded.parameters.get(param.getUID());
			String type = param.getTypes()[0];
			if (value == null || value.value == null || Type.isWidgetIdentifier(type))
				continue;
			TestParameter testParam = TestParameterWrapper.createTestParameter(param.getUID(), type, value.value, grammar, device,
					geometry == null || geometry.isEmpty() ? null : geometry);
			if (isAutoDataPoolCandidate(testParam))
				testParam.getSubstituters().add(createSubstituter(null, testParam));
			step.getParameters().add(testParam);
		}
		setParameterGroup(uiAction);
	}

	public void computeSyncPolicy(MoebPacket packet) {
		SyncPolicyHelper.computeSyncPolicy(packet, step, UIGrammarRegistry.getUIGrammarProvider(getGrammarId()));
	}
}
