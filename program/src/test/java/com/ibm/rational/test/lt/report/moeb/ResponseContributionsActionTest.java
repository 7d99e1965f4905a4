/*
 * Drives the response contributions action through its selection and checks when it is enabled and
 * which title and substitution strings it derives. The statistical tree is built by hand: a page
 * descriptor named Home holds a Response_Time counter, and that counter's snapshot observation
 * backs the selected Data value. The action stays disabled until a sibling descriptor named
 * Response_Time_Contributions is added under the same page. Order matters, because each
 * selectionChanged judges the tree as it stands at that moment.
 */
package com.ibm.rational.test.lt.report.moeb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.execution.results.view.data.Data;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.StatisticalFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * The response time contributions report of a selected value: offered only when the value's
 * counter has response time contributions beside it, titled and filled with the value's label.
 */
class ResponseContributionsActionTest {

	/**
	 * Names the descriptor and hangs it under parent, then returns it so the caller can cast it
	 * back to its concrete type, as the counter descriptor is.
	 */
	private static SDDescriptor child(SDDescriptor parent, SDDescriptor child, String name) {
		child.setName(name);
		child.setParent(parent);
		return child;
	}

	@Test
	void theReportIsOfferedForAValueWhoseCounterHasResponseTimeContributionsBesideIt() {
		StatisticalFactory factory = StatisticalFactory.eINSTANCE;
		SDDescriptor page = factory.createSDDescriptor();
		page.setName("Home");
		SDCounterDescriptor responseTime = (SDCounterDescriptor) child(page, factory.createSDCounterDescriptor(), "Response_Time");
		SDContiguousObservation observation = factory.createSDContiguousObservation();
		responseTime.getSnapshotObservation().add(observation);
		Data value = new Data("Home", observation);
		ResponseContributionsAction action = new ResponseContributionsAction();

		action.selectionChanged(new StructuredSelection(value));
		assertFalse(action.isEnabled(), "no contributions beside the counter");
		// Adding the sibling alone changes nothing; enablement is judged again only by the
		// selectionChanged call that follows.
		child(page, factory.createSDDescriptor(), "Response_Time_Contributions");
		action.selectionChanged(new StructuredSelection(value));
		assertTrue(action.isEnabled());
		assertEquals("Response time contributions: Home", action.getReportTitle(value));
		assertArrayEquals(new String[] { "Home" }, action.deriveSubstitutionStrings(value));
		// An element that is not a Data value yields an empty array rather than an error.
		assertArrayEquals(new String[0], action.deriveSubstitutionStrings("not a value"));

		// Two copies of the same value keep the action enabled; the empty selection after it then
		// disables it.
		action.selectionChanged(new StructuredSelection(new Object[] { value, value }));
		assertTrue(action.isEnabled(), "two values: left as the selection makes it");
		action.selectionChanged(StructuredSelection.EMPTY);
		assertFalse(action.isEnabled());
	}
}
