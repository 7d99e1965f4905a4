package com.ibm.rational.test.lt.testgen.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebFactory;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** A mobile and web UI test saved by an older version is migrated by 139's provider, which the workbench registers. */
@Tag("eclipse")
class MoebTestMigratorTest {

	private static TestAction action(String objectId, String actionId) {
		TestAction a = TestFactory.eINSTANCE.createTestAction();
		a.setObjectID(objectId);
		a.setActionId(actionId);
		return a;
	}

	/**
	 * Returns the value of the first parameter with this identifier, or null when there is none;
	 * the null checks below rely on this to mean the parameter was never added.
	 */
	private static Object value(TestAction a, String identifier) {
		for (TestParameter p : a.getParameters())
			if (identifier.equals(p.getIdentifier()))
				return p.getVal();
		return null;
	}

	private static LTTest test(String version, TestAction... actions) {
		// Only an in-memory test; the path names it.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MoebMigration/Old.testsuite");
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		// The test carries the mobile feature in its resources.
		feature.setValue(MoebFactory.FEATURE);
		test.getResources().getFeatures().add(feature);
		// The version is parsed from its dotted form and is the one migrate starts from below.
		test.setVersion(BehaviorUtil.parseVersion(version));
		for (TestAction a : actions)
			test.getElements().add(a);
		return test;
	}

	@Test
	void anOlderTestsDialogAnswersAndEventsAreMigrated() {
		// A confirm on the hardware action object, answered with the string "OK" typed as String.
		TestAction confirm = action(GrammarWebConstants.HW_ACTION_OBJ_ID, "confirm");
		TestParameter button = TestFactory.eINSTANCE.createTestParameter();
		button.setIdentifier("jsbutton");
		button.setJavaClassName(String.class.getName());
		button.setParamType("String");
		button.setVal("OK");
		confirm.getParameters().add(button);
		TestAction click = action("Button", "onclick");
		LTTest test = test("9.0.0.0", confirm, click);

		// Migrates from the test's own version, 9.0.0.0.
		test.migrate(test.getVersion());

		// The string "OK" becomes Boolean.TRUE, and the same parameter object is retyped to Bool.
		assertEquals(Boolean.TRUE, value(confirm, "jsbutton"));
		assertEquals("Bool", button.getParamType());
		assertEquals(Boolean.FALSE, value(confirm, "verifytext"));
		assertEquals("", value(confirm, "alerttext"));
		// a dialog's button gets no asynchronous flag, an event does
		assertNull(value(confirm, "enableasyncaction"));
		assertEquals(Boolean.FALSE, value(click, "enableasyncaction"));
	}

	@Test
	void aTestOfTheCurrentVersionIsLeftAlone() {
		TestAction click = action("Button", "onclick");
		// Migrating from the same version the test is at leaves the click without an asynchronous
		// flag.
		test("10.1.0.0", click).migrate(BehaviorUtil.parseVersion("10.1.0.0"));
		assertNull(value(click, "enableasyncaction"));
	}
}
