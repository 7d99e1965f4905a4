/*
 * Upgrades a test model saved by an older release by running a chain of version-gated steps over
 * its application contexts and test actions. migrate calls the steps in ascending release order.
 * Each step parses its own threshold and returns early unless the saved test version qualifies, so
 * a test saved long ago passes through every later step in turn. The steps edit the model in
 * place, either directly on test parameters or by delegating to each application context's own
 * migration methods. The steps that add parameters first check whether the parameter exists, so
 * they add no duplicates.
 */
package com.ibm.rational.test.lt.testgen.moeb;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.internal.CBAssetMigrationProvider;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.WebUiUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

/**
 * Migration provider which updates test assets saved with product versions
 * prior to the version in which a model change was made.
 */
public class MoebTestMigrator implements CBAssetMigrationProvider {

	public void migrate(CBTest test, CBVersion testVersion, CBVersion currentVersion) {

		migrate9110(test, testVersion, "9.1.1.0");
		migrate10010(test, testVersion, "10.0.1.0");
		migrate10100(test, testVersion, "10.1.0.0");
		migrate10110(test, testVersion, "10.1.1.0");
		migrate10120(test, testVersion, "10.1.2.0");
		migrate10130(test, testVersion, "10.1.3.0");

	}

	private void migrate9110(CBTest test, CBVersion testVersion, String version) {
		CBVersion last_update = BehaviorUtil.parseVersion(version);
		if (!BehaviorUtil.isOlderVersion(testVersion, last_update)) {
			return;
		}

		migrateRecordedBrowserNames(test);
		migrateTestVariables(test);
	}

	private void migrate10010(CBTest test, CBVersion testVersion, String version) {
		CBVersion last_update;
		last_update = BehaviorUtil.parseVersion(version);
		if (!BehaviorUtil.isOlderVersion(testVersion, last_update)) {
			return;
		}

		// Gathers every TestAction in the test so each one can be classified by its object ID and
		// action ID.
		ArrayList<TestAction> elements = BehaviorUtil.getElementsOfType(test,
				new String[] { TestAction.class.getName() }, null);

		for (TestAction element : elements) {
			String action_id = element.getActionId();
			// Dialog actions on the HW_ACTION_OBJ_ID object get their parameters rewritten and
			// then hit continue, so they never receive the enableasyncaction flag.
			if (GrammarWebConstants.HW_ACTION_OBJ_ID.equals(element.getObjectID())) {
				if ("alert".equals(action_id)) {
					migrateAlertBox(element);
				} else if ("prompt".equals(action_id)) {
					migratePromptBox(element);
				}
				else if ("confirm".equals(action_id)) {
					migrateConfirmBox(element);
				}
				continue;
			}
			else if ("onclick".equals(action_id)
					|| "onclick".equals(action_id)
					|| "onclick".equals(action_id)
					|| "onmouseover".equals(action_id)
					|| "onmouseover".equals(action_id)
					|| "onmouseover".equals(action_id)
					|| "onkeypress".equals(action_id)
					|| "onkeypress".equals(action_id)
					|| "oninput".contentEquals(action_id)) {
				// Event-style actions (click, mouse over, key press, input) gain the
				// enableasyncaction flag if it is missing.
				ensureEnableAsyncActionParam(element);
			}
		}
	}

	/**
	 * Rewrites the RecordedBrowser parameter of each application context from the long
	 * vendor-prefixed browser name to the short one, for example "Google Chrome" becomes "Chrome";
	 * unrecognized names and null values are kept unchanged.
	 */
	private void migrateRecordedBrowserNames(CBTest test) {

		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			for (Iterator<TestParameter> params_it = app.getParameters().iterator(); params_it.hasNext();) {
				TestParameter tp = params_it.next();
				if ("RecordedBrowser".equals(tp.getIdentifier()) && tp.getVal() != null) {
					String new_value = null;
					switch (tp.getVal().toString()) {
					case "Mozilla Firefox":
						new_value = "Firefox";
						break;
					case "Google Chrome":
						new_value = "Chrome";
						break;
					case "Apple Safari":
						new_value = "Safari";
						break;
					case "Microsoft Internet Explorer":
						new_value = "Internet Explorer";
						break;
					default:
						new_value = null;
						break;
					}
					if (new_value != null) {
						tp.setStrVal(new_value);
					}
				}
			}
		}
	}

	/**
	 * Tries application contexts in order and stops at the first one for which WebUiUtils reports
	 * that the browser selection variable was created, so at most one context gains it per
	 * migration.
	 */
	private void migrateTestVariables(CBTest test) {

		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			boolean created = WebUiUtils.instance().createBrowserSelectionVariable(app);
			if (created) {
				return;
			}
		}
	}

	/**
	 * Alert dialogs no longer carry a button choice: jsbutton becomes a Void parameter with no
	 * Java class and an empty value, and the alert text and verify flag are added if absent.
	 */
	private void migrateAlertBox(TestAction alert) {
		boolean found_alerttext = false, found_alertverifytext = false;
		for (Iterator<TestParameter> it = alert.getParameters().iterator(); it.hasNext();) {
			TestParameter p = it.next();
			String identifier = p.getIdentifier();
			if ("jsbutton".equals(identifier)) {
				p.setJavaClassName(null);
				p.setParamType("Void");
				p.setVal("");
			} else if ("alerttext".equals(identifier)) {
				found_alerttext = true;
			} else if ("verifytext".equals(identifier)) {
				found_alertverifytext = true;
			}
		}

		// Parameters are added after the loop so the list is not changed while it is being
		// iterated; the defaults are verification off and an empty expected text.
		if (! found_alertverifytext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("verifytext");
			tp.setJavaClassName(Boolean.class.getName());
			tp.setParamType("Bool");
			tp.setVal(Boolean.FALSE);
			alert.getParameters().add(tp);
		}
		if (! found_alerttext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("alerttext");
			tp.setJavaClassName(String.class.getName());
			tp.setParamType("String");
			tp.setVal("");
			alert.getParameters().add(tp);
		}
	}

	/**
	 * Confirm dialogs keep jsbutton but as a Bool, and only a parameter still typed as String is
	 * converted, so a second run leaves an already converted parameter alone.
	 */
	private void migrateConfirmBox(TestAction confirm) {
		boolean found_alerttext = false, found_alertverifytext = false;
		for (Iterator<TestParameter> it = confirm.getParameters().iterator(); it.hasNext();) {
			TestParameter p = it.next();
			String identifier = p.getIdentifier();
			if ("jsbutton".equals(identifier)) {
				if(String.class.getName().equals(p.getJavaClassName())) {
					Object answer = p.getVal();
					p.setJavaClassName(Boolean.class.getName());
					p.setParamType("Bool");
					// A stored answer equal to the localized OK label becomes TRUE; any other
					// text, including null, becomes FALSE.
					p.setVal(MSG.OK_LABEL.equals(answer) ? Boolean.TRUE : Boolean.FALSE);
				}
			} else if ("alerttext".equals(identifier)) {
				found_alerttext = true;
			} else if ("verifytext".equals(identifier)) {
				found_alertverifytext = true;
			}
		}

		if (! found_alertverifytext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("verifytext");
			tp.setJavaClassName(Boolean.class.getName());
			tp.setParamType("Bool");
			tp.setVal(Boolean.FALSE);
			confirm.getParameters().add(tp);
		}
		if (! found_alerttext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("alerttext");
			tp.setJavaClassName(String.class.getName());
			tp.setParamType("String");
			tp.setVal("");
			confirm.getParameters().add(tp);
		}
	}

	/**
	 * Prompt dialogs get the same treatment as confirm dialogs: the jsbutton text becomes a Bool
	 * OK flag, and alerttext and verifytext are added when missing.
	 */
	private void migratePromptBox(TestAction prompt) {
		boolean found_alerttext = false, found_alertverifytext = false;
		for (Iterator<TestParameter> it = prompt.getParameters().iterator(); it.hasNext();) {
			TestParameter p = it.next();
			String identifier = p.getIdentifier();
			if ("jsbutton".equals(identifier)) {
				if(String.class.getName().equals(p.getJavaClassName())) {
					Object answer = p.getVal();
					p.setJavaClassName(Boolean.class.getName());
					p.setParamType("Bool");
					p.setVal(MSG.OK_LABEL.equals(answer) ? Boolean.TRUE : Boolean.FALSE);
				}
			} else if ("alerttext".equals(identifier)) {
				found_alerttext = true;
			} else if ("verifytext".equals(identifier)) {
				found_alertverifytext = true;
			}
		}

		if (! found_alertverifytext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("verifytext");
			tp.setJavaClassName(Boolean.class.getName());
			tp.setParamType("Bool");
			tp.setVal(Boolean.FALSE);
			prompt.getParameters().add(tp);
		}
		if (! found_alerttext) {
			TestParameter tp = TestFactory.eINSTANCE.createTestParameter();
			tp.setIdentifier("alerttext");
			tp.setJavaClassName(String.class.getName());
			tp.setParamType("String");
			tp.setVal("");
			prompt.getParameters().add(tp);
		}
	}

	/**
	 * Adds a Bool enableasyncaction parameter set to FALSE unless the action already has a
	 * parameter with that identifier, so repeated calls add at most one.
	 */
	void ensureEnableAsyncActionParam(TestAction element) {
		EList<TestParameter> params = element.getParameters();

		for (Iterator<TestParameter> it = params.iterator(); it.hasNext();) {
			TestParameter p = it.next();
			String name = p.getIdentifier();
			if ("enableasyncaction".equals(name)) {
				return;
			}
		}
		TestParameter enableAsyncActionParam = TestFactory.eINSTANCE.createTestParameter();
		enableAsyncActionParam.setJavaClassName(Boolean.class.getName());
		enableAsyncActionParam.setParamType("Bool");
		enableAsyncActionParam.setVal(Boolean.FALSE);
		enableAsyncActionParam.setIdentifier("enableasyncaction");
		element.getParameters().add(enableAsyncActionParam);
	}

	private void migrate10100(CBTest test, CBVersion testVersion, String version) {

		CBVersion last_update = BehaviorUtil.parseVersion(version);
		if (BehaviorUtil.isOlderVersion(testVersion, last_update)
				|| BehaviorUtil.isCurrentVersion(testVersion, last_update)) {
			// tests of this version or older are migrated
		}
		else {
			return;
		}

		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			// The actual model change for this release is carried out by each application context
			// itself.
			app.migrate10100();
		}

	}

	private void migrate10110(CBTest test, CBVersion testVersion, String version) {

		CBVersion last_update = BehaviorUtil.parseVersion(version);
		if (! BehaviorUtil.isOlderVersion(testVersion, last_update)) {
			return;
		}
		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			app.migrate10110();
		}
	}

	private void migrate10120(CBTest test, CBVersion testVersion, String version) {

		CBVersion last_update = BehaviorUtil.parseVersion(version);
		if (! BehaviorUtil.isOlderVersion(testVersion, last_update)) {
			return;
		}
		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			app.migrate10120();
		}
	}

	private void migrate10130(CBTest test, CBVersion testVersion, String version) {

		CBVersion last_update = BehaviorUtil.parseVersion(version);
		if (! BehaviorUtil.isOlderVersion(testVersion, last_update)) {
			return;
		}
		ArrayList<ApplicationContext> apps = BehaviorUtil.getElementsOfType(test,
				new String[] { ApplicationContext.class.getName() }, null);

		for (final ApplicationContext app : apps) {
			app.migrate10130();
		}
	}

}
