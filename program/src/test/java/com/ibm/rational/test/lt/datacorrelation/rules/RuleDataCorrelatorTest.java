/*
 * Builds a test of HTTP pages in memory, loads rules from an XML string with RuleSetFactory and
 * runs RuleDataCorrelator.process over the test, then checks the references, substitutions and log
 * lines it made. Both rules read a value from a response and substitute it in a later request URI;
 * the greeting rule's pattern holds the user input, which process fills from the map it is given.
 * The other tests show that unreadable rules files fail to load with IOException, and that a
 * missing input value or a reference pattern without a group makes process throw
 * IllegalArgumentException.
 */
package com.ibm.rational.test.lt.datacorrelation.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.ViewableRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** Rules data correlation: rules files, as the test generation applies them, and their log. */
@Tag("eclipse")
class RuleDataCorrelatorTest {

	/**
	 * The session rule captures sid=(\w+) from response content and substitutes it in request
	 * URIs; the greeting rule's reference pattern contains ${user}, so it needs a value for the
	 * input named user.
	 */
	private static final String RULES = "<rules><input name='user' label='User'/>"
			+ "<rule name='session'><reference attribute='resp_content' regex='sid=(\\w+)'/>"
			+ "<substitution attribute='req_uri' regex='sid=(\\w+)'/></rule>"
			+ "<rule name='greeting'><reference attribute='resp_content' regex='hello ${user}, ([a-z]+)'/>"
			+ "<substitution attribute='req_uri' regex='mood=([a-z]+)'/></rule></rules>";

	/**
	 * JUnit makes a new instance for each test method, so each test starts from an empty test of
	 * its own.
	 */
	private final LTTest test = LttestFactory.eINSTANCE.createLTTest("/dc/rules.testsuite");

	/**
	 * Each call appends one page holding one request and its response, so pages follow the order
	 * of the calls.
	 */
	private HTTPRequest exchange(String uri, String responseContent) {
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

	private static RuleSet load(String xml) throws IOException {
		return RuleSetFactory.INSTANCE.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "/p/test.dcrules");
	}

	@Test
	void appliesRulesToTheLaterRequestsAndLogsThem() throws Exception {
		// The response holds sid=AB12 for the session rule and, with user a.b, "hello a.b, happy"
		// for the greeting rule, which captures happy.
		HTTPRequest first = exchange("/login", "go to /home?sid=AB12 now; hello a.b, happy");
		// The URI holds sid=AB12, mood=happy and sid=ZZ; only the first two carry referenced
		// values.
		HTTPRequest second = exchange("/home?sid=AB12&mood=happy&sid=ZZ", "");
		ViewableRuleDataCorrelatorLog log = new ViewableRuleDataCorrelatorLog(test, null);
		log.setLogLevelConstraint(LogLevel.INFORMATION);

		RuleSet rules = load(RULES);
		assertEquals("User", rules.getInputs().get(0).label);
		// The map gives the input named user the value a.b, which replaces ${user} in the greeting
		// pattern.
		RuleDataCorrelator.process(test, rules, Map.of("user", "a.b"), log, new NullProgressMonitor());

		// The two harvesters come in rule order: session first, then greeting.
		assertEquals(2, first.getDataSources().size());
		CorrelationHarvester sid = (CorrelationHarvester) first.getDataSources().get(0);
		assertEquals("AB12", sid.getHarvestedString());
		assertEquals(CreationType.RULE, sid.getCreatedBy());
		assertEquals("happy", ((CorrelationHarvester) first.getDataSources().get(1)).getHarvestedString());
		assertEquals(2, second.getSubstituters().size(), "sid=ZZ is not the value of the reference");
		Substituter sub = second.getSubstituters().get(0);
		assertSame(sid, sub.getDataSource());
		// The substituter's offset and length select AB12 in the URI: "/home?sid=" is 10
		// characters, so offset 10 and length 4.
		assertEquals("AB12", second.getUri().substring(sub.getOffset(), sub.getOffset() + sub.getLength()));
		// The first five lines are the rule name, its indented reference and substitution lines
		// naming each element, a count line, then the next rule's name.
		assertEquals("[session, " + "  reference of AB12 (" + first + "), " + "  substitution of AB12 (" + second + "), "
				+ "  1 references, 1 substitutions, greeting]", log.getLines().subList(0, 5).toString());
		assertTrue(log.getLines().stream().noneMatch(l -> l.contains("not the value")), "details are above INFORMATION");
	}

	@Test
	void refusesRulesThatCannotBeRead() {
		// Rejected in turn: XML that is not closed, a root other than rules, and a rule with a
		// reference but no substitution.
		assertThrows(IOException.class, () -> load("<rules><rule name='x'>"));
		assertThrows(IOException.class, () -> load("<rule name='x'/>"));
		assertThrows(IOException.class, () -> load("<rules><rule name='x'><reference attribute='a' regex='(a)'/></rule></rules>"));
	}

	@Test
	void refusesPatternsWithoutTheirInputOrGroup() throws Exception {
		exchange("/a", "");
		RuleSet rules = load(RULES);
		// The empty map gives no value for user, which the greeting rule needs.
		assertThrows(IllegalArgumentException.class, () -> RuleDataCorrelator.process(test, rules, Map.of(), log(), new NullProgressMonitor()));
		// The reference pattern 'a' has no capture group, so it has no value to harvest.
		RuleSet noGroup = load("<rules><rule name='x'><reference attribute='resp_content' regex='a'/><substitution attribute='req_uri' regex='(a)'/></rule></rules>");
		assertThrows(IllegalArgumentException.class, () -> RuleDataCorrelator.process(test, noGroup, Map.of(), log(), new NullProgressMonitor()));
	}

	private ViewableRuleDataCorrelatorLog log() {
		return new ViewableRuleDataCorrelatorLog(test, null);
	}
}
