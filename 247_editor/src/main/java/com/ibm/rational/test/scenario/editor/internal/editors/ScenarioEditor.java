/*
 * Adapts the shared scenario editor base to TPFTest resources. It loads the test model through
 * ScheduleFactory and takes every form and tree title from Messages. It refuses to remove
 * components and adds a datapool-access collision check to the save check.
 */
package com.ibm.rational.test.scenario.editor.internal.editors;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestComponent;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.editors.error.DatapoolAccessErrorChecker;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Editor for scenario tests.
 */
@SuppressWarnings("restriction")
public class ScenarioEditor extends AbstractScenarioEditor {

	public static final String ID = "com.ibm.rational.test.lt.scenario.editor"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public ScenarioEditor() {
		// Gives TPFTest.class to the base editor as the model class.
		super(TPFTest.class);
	}


	@Override
	protected CBTest createTestObject(ITestSuite testSuite) {
		// Builds the editable CBTest for the given test suite through the schedule model factory.
		return ScheduleFactory.eINSTANCE.loadScenarioTestsuite(testSuite);
	}

	@Override
	protected String computeEditorName() {
		return Messages.SCN_EDT_NAME;
	}

	@Override
	protected String computeFormTitle() {
		String test = getTest().getName();
		// getTest() must already return the loaded test, because its name fills the {0}
		// placeholder of SCN_EDT_FORM_TITLE.
		return NLS.bind(Messages.SCN_EDT_FORM_TITLE, test);
	}

	@Override
	protected String computeLeftTreeTitle() {
		return Messages.SCN_EDT_CONTENTS;
	}

	@Override
	protected String computeLeftTreeDescription() {
		return Messages.SCN_EDT_CONTENTS_DESC;
	}

	@Override
	protected String computeRightTreeTitle() {
		return Messages.SCN_EDT_DETAILS;

	}

	@Override
	protected String computeRightTreeDescription() {
		return Messages.SCN_EDT_DETAILS_DESC;
	}

	@Override
	public boolean removeTestComponent(CBTestComponent testComponent) {
		// Always returns false, so no test component is removed through this editor.
		return false;
	}
	
	@Override
	public boolean isOkToSave() {
		// The inherited checks run first, and when they fail the method returns without opening a
		// dialog.
		if(!super.isOkToSave()) {
			return false;
		}

		DatapoolAccessErrorChecker checker = new DatapoolAccessErrorChecker();
		// Every CBTestInvocation in the test is checked against the invoked-tests provider. The
		// result is a Boolean, and only a non-null true counts as a collision.
		Boolean b = checker.hasSameDatapoolAccess(BehaviorUtil2.getElementsOfClassType(getTest(), CBTestInvocation.class), getInvokedTestsProvider());
		if(b != null && b) {
			// On a collision, the answer from the collisions dialog on the active shell decides
			// whether saving goes ahead.
			return checker.showDatapoolCollisionsDialog(Display.getDefault().getActiveShell(), this);
		}
		return true;
	}
}
