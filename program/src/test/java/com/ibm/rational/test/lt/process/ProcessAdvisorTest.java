/*
 * Checks the process contexts that the performance test part advisors return. Each advisor is
 * built directly and asked with a null part. The results advisor answers with a query, the others
 * with an id. The test log advisor also answers by perspective id, and the navigator only when
 * nothing is selected.
 */
package com.ibm.rational.test.lt.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;

/** The process contexts that the advisors of the performance test parts give the process advisor. */
class ProcessAdvisorTest {

	/** These advisors don't look at the part. */
	private static final IWorkbenchPart NO_PART = null;

	@Test
	void theAdvisorsAnswerTheContextsOfTheirParts() {
		assertEquals("test results analysis", new ResultsViewAdvisor().getProcessContext(NO_PART).getQuery());
		// The selection overload; an empty selection still gives the view's context.
		assertEquals("perf.counters.view", new CountersAdvisor().getProcessContext(NO_PART, StructuredSelection.EMPTY).getId());
		assertEquals("datapool.editor", new DatapoolAdvisor().getProcessContext(NO_PART).getId());
		assertEquals("test.log.view", new TestLogAdvisor().getProcessContext(NO_PART).getId());
	}

	@Test
	void theTestPerspectiveHasAContextOtherPerspectivesNone() {
		TestLogAdvisor advisor = new TestLogAdvisor();
		assertEquals("performance testing", advisor.getProcessContext("org.eclipse.hyades.ui.perspective.TestPerspective").getQuery());
		// Any other perspective gets null.
		assertNull(advisor.getProcessContext("org.eclipse.jdt.ui.JavaPerspective"));
	}

	@Test
	void theNavigatorHasAContextOnlyWhenNothingIsSelected() {
		TestNavigatorAdvisor advisor = new TestNavigatorAdvisor();
		assertEquals("test.nav.view", advisor.getProcessContext(NO_PART).getId());
		assertEquals("test.nav.view", advisor.getProcessContext(NO_PART, StructuredSelection.EMPTY).getId());
		// Any non-empty selection gives null, even where the part alone has a context.
		assertNull(advisor.getProcessContext(NO_PART, new StructuredSelection("Run.testsuite")));
	}
}
