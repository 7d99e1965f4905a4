/*
 * Runs the small test through RPTFastRunnerTest once for the class, then loads the kernel's
 * testlog.xml as an EMF execution result. The first test walks the event tree to tie each pause to
 * its user start event, and steps through the pass verdicts with TestLogVerdictCollection. The
 * second rewrites one verdict to a failure and checks the verdict categories and type-filtered
 * navigation. The third renames two verdicts of the second user and checks that navigation passes
 * over them. Each test reads a copy or a rewritten file, so the shared kernel log is never
 * modified.
 */
package com.ibm.rational.test.lt.logviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.kernel.runner.impl.RPTFastRunnerTest;
import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.DefaultVerdictCategoryProvider;
import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.VerdictCategory;
import com.ibm.rational.test.lt.logviewer.util.ITestLogConstants;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;
import com.ibm.rational.test.lt.logviewer.verdicts.TestLogVerdictCollection;

/**
 * The test log that the kernel writes, read as the log viewer reads a run's execution result: its
 * events and its verdicts, walked as the viewer's verdict navigation walks them.
 */
class TestLogModelTest {
	private static Path kernelLog;

	@BeforeAll
	static void runKernel(@TempDir Path dir) throws Exception {
		RPTFastRunnerTest.runSmallTest(dir, dir.resolve("stats.txt"));
		kernelLog = dir.resolve("testlog.xml");
		// Touching eINSTANCE registers the test profile package, which the resource set needs to
		// build the log's objects.
		Common_TestprofilePackage.eINSTANCE.getName();
	}

	private static TPFExecutionResult open(Path file) {
		// Passing true loads the file on demand; the first root object is cast to the execution
		// result, and the cast fails if the file holds anything else.
		EObject root = new ResourceSetImpl().getResource(URI.createFileURI(file.toString()), true).getContents().get(0);
		return (TPFExecutionResult) root;
	}

	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find())
			n++;
		return n;
	}

	@Test
	void kernelTestLogShowsItsEventsAndVerdicts(@TempDir Path dir) throws Exception {
		// Copying keeps the shared kernel log unchanged for the other tests.
		Path run = Files.copy(kernelLog, dir.resolve("run.execution"));
		TPFExecutionResult result = open(run);
		assertEquals(TPFVerdict.PASS_LITERAL, result.getVerdict());

		// each of the loop's nine pauses belongs to one of the three users
		List<TPFExecutionEvent> users = new ArrayList<TPFExecutionEvent>();
		int pauses = 0;
		// eAllContents visits every descendant, so pauses nested in loops and users are all
		// reached.
		for (var it = result.getExecutionHistory().eAllContents(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof TPFExecutionEvent && "Pause".equals(((TPFExecutionEvent) o).getName())) {
				pauses++;
				// Each pause maps to its enclosing user start event, and users keeps each one
				// once. With 3 users of 3 iterations, that gives 9 pauses and 3 users.
				TPFExecutionEvent user = TestLogUtil.getUserStartEvent((TPFExecutionEvent) o);
				assertEquals(ITestLogConstants.userStart, user.getEventType());
				if (!users.contains(user))
					users.add(user);
			}
		}
		assertEquals(9, pauses);
		assertEquals(3, users.size());

		// the verdict navigation visits every pass verdict of the log, forward and back
		String text = Files.readString(kernelLog);
		// Counts pass verdicts, plain and rolled up, straight from the XML, to compare with what
		// navigation visits for type 1.
		int passes = count(text, "<(verdictEvent|rollUpVerdictEvent) [^>]*verdict=\"1\"");
		TestLogVerdictCollection verdicts = new TestLogVerdictCollection(result);
		assertTrue(verdicts.contains(TPFVerdict.PASS_LITERAL.getValue()));
		List<TPFVerdictEvent> forward = new ArrayList<TPFVerdictEvent>();
		for (TPFVerdictEvent v = verdicts.getFirst(1); v != null; v = verdicts.getNext(1, v))
			forward.add(v);
		assertEquals(passes, forward.size());
		// getLast must equal the last forward step, and getPrevious from it the step before, so
		// backward navigation mirrors forward order.
		assertSame(forward.get(forward.size() - 1), verdicts.getLast(1));
		assertSame(forward.get(forward.size() - 2), verdicts.getPrevious(1, forward.get(forward.size() - 1)));
		// The log has no failure, so getFirst for the fail type gives null.
		assertNull(verdicts.getFirst(TPFVerdict.FAIL_LITERAL.getValue()));
	}

	@Test
	void verdictsAreFilteredByTypeAndTheWorstComesFirst(@TempDir Path dir) throws Exception {
		// the test's verdict of one user turned into a failure
		String text = Files.readString(kernelLog);
		Matcher m = Pattern.compile("<verdictEvent [^>]*verdict=\"1\"").matcher(text);
		assertTrue(m.find());
		// Only the first plain verdictEvent with value 1 becomes 2, so exactly one failure exists,
		// as the category count below expects.
		String failed = text.substring(0, m.start()) + m.group().replace("verdict=\"1\"", "verdict=\"2\"") + text.substring(m.end());
		TPFExecutionResult result = open(Files.writeString(dir.resolve("failed.execution"), failed));

		VerdictCategory[] categories = new DefaultVerdictCategoryProvider().getVerdictCategories(result);
		// The default category picked from the categories is the failure one, ahead of pass.
		VerdictCategory fail = new DefaultVerdictCategoryProvider().getDefaultCategory(categories);
		assertEquals(TPFVerdict.FAIL_LITERAL.getLiteral(), fail.getName());
		assertEquals(1, fail.getNumVerdicts());

		TestLogVerdictCollection verdicts = new TestLogVerdictCollection(result);
		TPFVerdictEvent failure = verdicts.getFirst(TPFVerdict.FAIL_LITERAL.getValue());
		assertSame(fail.getVerdicts().get(0), failure);
		// The only failure has no successor of its type, and no error verdict exists at all.
		assertFalse(verdicts.hasNext(TPFVerdict.FAIL_LITERAL.getValue(), failure));
		assertFalse(verdicts.contains(TPFVerdict.ERROR_LITERAL.getValue()));
		// all verdicts: the failure among them
		int all = 0;
		// VERDICT_TYPE_ALL walks every verdict whatever its value. Its count must equal all
		// verdict elements in the log, since the rewrite changed a value but not the number of
		// elements.
		for (TPFVerdictEvent v = verdicts.getFirst(TestLogVerdictCollection.VERDICT_TYPE_ALL); v != null; v = verdicts.getNext(TestLogVerdictCollection.VERDICT_TYPE_ALL, v))
			all++;
		assertEquals(count(text, "<(verdictEvent|rollUpVerdictEvent) "), all);
	}

	@Test
	void verdictSearchFromAnEventGoesOnPastSkippedVerdicts(@TempDir Path dir) throws Exception {
		TPFExecutionResult result = open(Files.copy(kernelLog, dir.resolve("run.execution")));
		// the default user group's children: the three users, each holding its scenario's
		// invocation, its verdict and its end
		List<TPFExecutionEvent> users = ((TPFExecutionEvent) result.getExecutionHistory().getExecutionEvents().get(0)).getChildren().get(0).getChildren();
		// the second user's verdicts carry default names, which the navigation skips
		((TPFVerdictEvent) users.get(1).getChildren().get(1)).setName("DefaultUserGroup"); //$NON-NLS-1$
		((TPFVerdictEvent) scenarioVerdict(users.get(1))).setName("DefaultScenario"); //$NON-NLS-1$

		TestLogVerdictCollection verdicts = new TestLogVerdictCollection(result);
		// From the first user's end event, the next pass verdict passes over the second user's
		// renamed verdicts and lands on the third user's scenario verdict. Backward from the third
		// user, it lands on the first user's own verdict.
		assertSame(scenarioVerdict(users.get(2)), verdicts.getNext(1, users.get(0).getChildren().get(2)));
		assertSame(users.get(0).getChildren().get(1), verdicts.getPrevious(1, users.get(2)));
	}

	/**
	 * The user's first child is its invocation, and the second event of the invoked result's
	 * history is taken as the scenario's verdict.
	 */
	private static EObject scenarioVerdict(TPFExecutionEvent user) {
		return ((TPFInvocationEvent) user.getChildren().get(0)).getInvokedExecutionResult().getExecutionHistory().getExecutionEvents().get(1);
	}
}
