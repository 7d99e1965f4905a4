/*
 * Correlates data by hand in small HTTP tests through DataCorrelator and reports each step to a
 * RuleSetGenerationUIHelper, which turns the reported actions into rules. The first test groups
 * the actions in a transaction, saves the helper's rule set, loads it back and runs it with
 * RuleDataCorrelator on another test, where the rule finds a different session value; removing the
 * substitution afterwards leaves no rules. The second test shows that actions are ignored while
 * accumulation is off, that a reset action clears what was accumulated, and that a saved State
 * brings it back. getGeneration rises when a transaction closes and when an action is reported
 * outside one.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.RuleDataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSubstituteActionTransaction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ResetDataCorrelationAction;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.NullRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelatorTest;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** The rules that the test editor accumulates from the data correlation done by hand. */
@Tag("eclipse")
class RuleSetGenerationUIHelperTest {

	/**
	 * Each call appends one page with one request and its response, so pages follow the order of
	 * the calls.
	 */
	private static HTTPRequest exchange(LTTest test, String uri, String responseContent) {
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		HTTPRequest request = HttpFactory.eINSTANCE.createHTTPRequest();
		request.setUri(uri);
		HTTPResponse response = HttpFactory.eINSTANCE.createHTTPResponse();
		response.setContent(responseContent);
		request.setResponse(response);
		page.getElements().add(request);
		test.getElements().add(page);
		return request;
	}

	@Test
	void rulesOfHandMadeCorrelationsCorrelateAnotherTest() throws Exception {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/dc/byhand.testsuite");
		String link = "<a href=\"/home?sid=AB12\">home</a>";
		HTTPRequest login = exchange(test, "/login", link);
		HTTPRequest home = exchange(test, "/home?sid=AB12&x=1", "");
		// The helper is tied to this test and accumulates from the actions reported to it.
		RuleSetGenerationUIHelper helper = new RuleSetGenerationUIHelper(test);

		// The transaction is opened before the actions so that they count as one generation when
		// it closes.
		helper.openTransaction(new ManualSubstituteActionTransaction());
		// The site is AB12 inside the link, 4 characters long, with no pattern given, so findRegex
		// is called on it before the harvester is made, unlike the second test, which passes
		// sid=(\w+) directly.
		DCStringLocator refSite = DataCorrelatorTest.http(new DCStringLocator(login, link.indexOf("AB12"), 4, "AB12", "resp_content", null));
		refSite.findRegex();
		CorrelationHarvester ref = DataCorrelator.getInstance().addHarvester(refSite);
		// The reference name becomes the rule's name, checked after the reload.
		ref.setName("sid");
		helper.manualDataCorrelation(new ManualCreateReferenceAction(ref));
		// The substitution site is offset 10 in "/home?sid=AB12&x=1", since "/home?sid=" is 10
		// characters, and length 4.
		Substituter sub = DataCorrelator.getInstance().addCorrelation(DataCorrelatorTest.http(new DCStringLocator(home, 10, 4, "AB12", "req_uri", null)), ref);
		helper.manualDataCorrelation(new ManualCreateSubstituterAction(sub));
		assertEquals(0, helper.getGeneration(), "counted when the command ends");
		helper.closeTransaction();
		assertEquals(1, helper.getGeneration());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The rule set is saved to bytes and loaded back, so the run below uses only what the
		// saved form keeps.
		RuleSetFactory.INSTANCE.save(helper.getRuleSet("byhand"), out);
		RuleSet rules = RuleSetFactory.INSTANCE.load(new ByteArrayInputStream(out.toByteArray()), "byhand.dcrules");
		assertEquals(1, rules.getRules().size());
		assertEquals("sid", rules.getRules().get(0).name);

		LTTest other = LttestFactory.eINSTANCE.createLTTest("/dc/other.testsuite");
		// Extra markup before the link moves ZZ99 to another offset, so the rule must find it by
		// pattern and not by the recorded position.
		HTTPRequest otherLogin = exchange(other, "/login", "<p>x</p><a href=\"/home?sid=ZZ99\">home</a>");
		HTTPRequest otherHome = exchange(other, "/home?sid=ZZ99&x=2", "");
		// The generated rule declares no inputs, so an empty map is enough.
		RuleDataCorrelator.process(other, rules, Map.of(), new NullRuleDataCorrelatorLog(), new NullProgressMonitor());
		assertEquals("ZZ99", ((CorrelationHarvester) otherLogin.getDataSources().get(0)).getHarvestedString());
		assertEquals(1, otherHome.getSubstituters().size());
		assertEquals("ZZ99", otherHome.getSubstituters().get(0).getSubstitutedString());

		// This action is reported outside any transaction, and it alone raises the generation from
		// 1 to 2.
		helper.manualDataCorrelation(new ManualRemoveSubstituterAction(sub, home, ref));
		assertFalse(helper.hasRulesToGenerate(), "the substitution was undone");
		assertEquals(2, helper.getGeneration());
	}

	@Test
	void accumulatesOnlyWhenAllowedAndForgetsOnReset() throws Exception {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/dc/reset.testsuite");
		// AB12 starts at offset 4 in "sid=AB12;" and at offset 10 in "/home?sid=AB12".
		HTTPRequest login = exchange(test, "/login", "sid=AB12;");
		HTTPRequest home = exchange(test, "/home?sid=AB12", "");
		CorrelationHarvester ref = DataCorrelator.getInstance().addHarvester(DataCorrelatorTest.http(new DCStringLocator(login, 4, 4, "AB12", "resp_content", "sid=(\\w+)")));
		Substituter sub = DataCorrelator.getInstance().addCorrelation(DataCorrelatorTest.http(new DCStringLocator(home, 10, 4, "AB12", "req_uri", null)), ref);
		RuleSetGenerationUIHelper helper = new RuleSetGenerationUIHelper(test);

		// While accumulation is off, the reported action leaves the helper with nothing to
		// generate.
		helper.setAccumulationAllowed(false);
		helper.manualDataCorrelation(new ManualCreateSubstituterAction(sub));
		assertFalse(helper.hasRulesToGenerate());

		helper.setAccumulationAllowed(true);
		// The same action, reported again once accumulation is on, is kept.
		helper.manualDataCorrelation(new ManualCreateSubstituterAction(sub));
		assertTrue(helper.hasRulesToGenerate());
		// The state is taken before the reset, so setState can bring back what the reset clears.
		RuleSetGenerationUIHelper.State state = helper.getState();
		helper.manualDataCorrelation(new ResetDataCorrelationAction());
		assertFalse(helper.hasRulesToGenerate());
		helper.setState(state);
		assertTrue(helper.hasRulesToGenerate(), "a state taken back");
	}
}
