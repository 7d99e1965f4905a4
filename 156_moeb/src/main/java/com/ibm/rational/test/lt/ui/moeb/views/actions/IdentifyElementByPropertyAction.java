/*
 * Makes the current step identify its target by one property of the selected element, compared
 * with EQUALS. It relies on the inherited createTestParameter, supplying a factory that builds
 * TestProperty objects. Any image annotations the converter collected are written onto the step
 * before the editor is refreshed.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterEnum;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchPart;

public class IdentifyElementByPropertyAction extends PropertyVPAction {
	public IdentifyElementByPropertyAction(IWorkbenchPart remotePart, MobileDataView mdv, TestStep teststep, IMoebElement selectedElement, IMoebProperty _property, IImageProvider ip) {
		super(remotePart, mdv, teststep, selectedElement, _property, null, ip);

		// Set message from Messages class
		setText(NLS.bind(Messages.MobileDataView_IDENTIFY_BY_PROPERTY_ACTION_LABEL, property.getName()));

		// Set icon for this action
		setImageDescriptor(IMG.GetImageDescriptor("obj16/field_16.gif")); //$NON-NLS-1$
	}

	/**
	 * For an Image parameter the step's location and secondary location are cleared. The
	 * annotation file is marked dirty only when the converter holds annotations.
	 */
	@Override
	public void run() {
		UIGrammarInfo ginfo = GrammarUtils.getInfo(this.step);
		TestPropertyFactory f = new TestPropertyFactory();
		MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(image_provider);
		// The cast holds because the TestPropertyFactory passed here returns createTestProperty
		// results.
		TestProperty idby = (TestProperty) createTestParameter(this.step.getGrammarID(), this.property, f, ginfo, mpic);
		this.step.setIdentifiedBy(idby);
		this.step.setIdentifiedByOperator(TestOperator.EQUALS);
		if ("Image".equals(idby.getParamType())) {
			this.step.setLocation(null);
			this.step.setSecondaryLocation(null);
		}
		mpic.insertAnnotations(this.step);
		refreshTestEditor(this.step, mpic.hasAnnotations());
	}

	/**
	 * Plain parameters become TestProperty values, while an enum parameter throws an Error because
	 * no enum property type exists.
	 */
	static public class TestPropertyFactory implements IFactory {
		@Override
		public TestParameter factory_createTestParameter(String type, String pname, Object value) {
			return TestFactory.eINSTANCE.createTestProperty(type, pname, value);
		}

		@Override
		public TestParameterEnum factory_createTestParameterEnum(String type, String pname, Object value) {
			throw new Error("TestPropertyEnum doesn't exists");
		}
	}
}
