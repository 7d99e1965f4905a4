package com.ibm.rational.test.lt.codegen.moeb.stepgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceId;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceLocator;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSimpleExpression;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.accessors.IStepsGenerator;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the steps that a device plays from a mobile test: for each application context, in order,
 * the start of the application that it launches, then its enabled steps, each after its think
 * time: an action on an object (a hardware button's action when the object is the device's
 * buttons), or a check of an object's property. The object of a
 * step is its type, its identifying attribute with the value it must have (the identifier's
 * operator the expression's type) and the location operator among the elements that match.
 * The whole test is one batch of steps, with the test's timeout; there is none after it.
 */
public class StepsGenerator implements IStepsGenerator {

	/** The object of the device's hardware buttons, whose actions are no object's. */
	private static final String HW_BUTTONS = "ObjId/HWButton@AndroidGrammar"; //$NON-NLS-1$

	private final LTTest test;
	private boolean generated;

	/** The generator of the model's steps generator point, which translates objects only. */
	public StepsGenerator() {
		this(null);
	}

	public StepsGenerator(LTTest test) {
		this.test = test;
	}

	/** The steps of the test the first time, then null: the test has no more. */
	public DeviceTestSteps getNextSteps() {
		if (generated || test == null)
			return null;
		generated = true;
		DeviceTestSteps steps = new DeviceTestSteps();
		steps.testUid = test.eResource() == null ? null : test.eResource().getURI().toPlatformString(true);
		MoebOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), MoebOptions.class);
		if (options != null)
			steps.timeout = options.getTimeOut();
		List<DeviceTestStep> all = new ArrayList<DeviceTestStep>();
		for (Object e : test.getElements())
			if (e instanceof ApplicationContext && ((ApplicationContext) e).isEnabled()) {
				ApplicationContext context = (ApplicationContext) e;
				if (context.isIsLauncher())
					all.add(start(context));
				addSteps(context, context, all);
			}
		steps.steps = all.toArray(new DeviceTestStep[all.size()]);
		return steps;
	}

	private void addSteps(ApplicationContext context, IStepsContainer container, List<DeviceTestStep> into) {
		for (CBActionElement e : container.getSteps()) {
			if (!e.isEnabled() || !(e instanceof TestStep))
				continue;
			TestStep step = (TestStep) e;
			if (step.getThinkTime() > 0) {
				DeviceThinkTime think = new DeviceThinkTime();
				think.thinktime = step.getThinkTime();
				into.add(describe(think, step, context));
			}
			DeviceTestStep device = translate(step);
			if (device != null)
				into.add(describe(device, step, context));
			if (step instanceof IStepsContainer)
				addSteps(context, (IStepsContainer) step, into);
		}
	}

	/** The start of a launched application, the first step that a player plays: its address opens. */
	private static DeviceTestStep start(ApplicationContext context) {
		DeviceHWActionStep start = new DeviceHWActionStep();
		start.uid = context.getId();
		start.application_uid = context.getAppUID();
		start.application_name = context.getAppName();
		start.description = "start " + context.getAppName(); //$NON-NLS-1$
		start.timeout = context.getTimeOut();
		start.to_overriden = context.isTimeOutIsOverridden();
		start.action = new DeviceAction("start", context.getExePath() == null ? new DeviceParameter[0] //$NON-NLS-1$
				: new DeviceParameter[] { new DeviceParameter("starting_url", DeviceParameter.TypeParam.TString, context.getExePath().getTxtValue()) }); //$NON-NLS-1$
		return start;
	}

	private DeviceTestStep translate(TestStep step) {
		UIGrammarInfo info = GrammarUtils.getInfo(step);
		if (step instanceof CheckAction) {
			DeviceVPUIObject check = new DeviceVPUIObject();
			check.object = translateObjectWithIdAndLocation(step, step.getObjectID(), step.getIdentifiedBy(), step.getIdentifiedByOperator(),
					step.getLocation(), step.getSecondaryLocation(), step.getGrammarID(), info);
			check.vpExpression = expression(((CheckAction) step).getExpression());
			check.retry = ((CheckAction) step).isRetryEnabled();
			return check;
		}
		if (step instanceof TestAction && step.getActionId() != null) {
			DeviceAction action = new DeviceAction(step.getActionId(), parameters(((TestAction) step).getParameters()));
			if (HW_BUTTONS.equals(step.getObjectID())) {
				DeviceHWActionStep hw = new DeviceHWActionStep();
				hw.action = action;
				return hw;
			}
			DeviceUIActionStep ui = new DeviceUIActionStep();
			ui.object = translateObjectWithIdAndLocation(step, step.getObjectID(), step.getIdentifiedBy(), step.getIdentifiedByOperator(),
					step.getLocation(), step.getSecondaryLocation(), step.getGrammarID(), info);
			ui.action = action;
			return ui;
		}
		return null;
	}

	private static DeviceTestStep describe(DeviceTestStep device, TestStep step, ApplicationContext context) {
		device.uid = step.getId();
		// an unnamed step, as the recording makes them, is told by its grammar's sentence
		device.description = step.getName() != null ? step.getName()
				: UIGrammarRegistry.getUIGrammar(step.getGrammarID(), GrammarUtils.getInfo(step)).validateAndComputeSentence(step).localized_string;
		device.application_uid = context.getAppUID();
		device.timeout = step.getTimeOut();
		device.to_overriden = step.isTimeOutIsOverridden();
		return device;
	}

	/** A check's expression: its operator, and the value that the property is compared with. */
	private static DeviceExpression expression(TestExpression e) {
		if (e == null)
			return null;
		DeviceSimpleExpression d = new DeviceSimpleExpression();
		d.type = e.getOperator() == null ? null : e.getOperator().getName();
		if (!e.getOperands().isEmpty() && e.getOperands().get(0) instanceof TestParameter)
			d.parameter = parameter((TestParameter) e.getOperands().get(0));
		return d;
	}

	private static DeviceParameter[] parameters(List<TestParameter> parameters) {
		DeviceParameter[] d = new DeviceParameter[parameters.size()];
		for (int i = 0; i < d.length; i++)
			d[i] = parameter(parameters.get(i));
		return d;
	}

	/** A parameter of a step as the device reads it: its name, the kind of its value, its text. */
	static DeviceParameter parameter(TestParameter p) {
		String type = p.getParamType() == null ? "" : p.getParamType(); //$NON-NLS-1$
		DeviceParameter.TypeParam kind;
		switch (type) {
		case "Int": case "Long": case "Short": case "Byte": kind = DeviceParameter.TypeParam.TInteger; break; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "Float": case "Double": kind = DeviceParameter.TypeParam.TFloat; break; //$NON-NLS-1$ //$NON-NLS-2$
		case "Bool": kind = DeviceParameter.TypeParam.TBoolean; break; //$NON-NLS-1$
		case "Date": kind = DeviceParameter.TypeParam.TDate; break; //$NON-NLS-1$
		case "Image": kind = DeviceParameter.TypeParam.TImage; break; //$NON-NLS-1$
		default: kind = DeviceParameter.TypeParam.TString;
		}
		return new DeviceParameter(p.getIdentifier(), kind, p.getStrVal());
	}

	/**
	 * The object of a step: its type, the attribute that identifies it with the value that it must
	 * have, and the location operator (with its parameter's value) among the elements that match.
	 */
	public DeviceUIObject translateObjectWithIdAndLocation(TestStep currentTestStep, String objectId, TestProperty identifiedBy,
			TestOperator identifiedByOperator, TestLocation location, TestLocation secondaryLocation, String grammarId, UIGrammarInfo grammarInfo) {
		DeviceId id = identifiedBy == null ? null : new DeviceId(identifiedBy.getIdentifier(), null, DeviceId.ExpType.getter, parameter(identifiedBy));
		DeviceUIObject object = new DeviceUIObject(objectId, id);
		if (location != null && location.getOperator() != null) {
			object.locator = new DeviceLocator();
			TestParameter p = location.getParameter();
			object.locator.expression = location.getOperator() + (p == null || p.getStrVal() == null ? "" : "(" + p.getStrVal() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		object.propList = currentTestStep == null ? null : currentTestStep.getMoebElementProperties();
		return object;
	}
}
