/*
 * One test drives a RequirementsUI built with a null argument, with elementModified overridden to
 * count its calls and heightChanged emptied. Candidates come from a helper whose requirements are
 * custom ones carrying the candidate's counter path and the value "100". The test sets the
 * transaction as the block element, creates two requirements, checks that they share one target,
 * and then runs the Clear action. The modified counter tracks how many model changes the UI
 * reports.
 */
package com.ibm.rational.common.test.editor.framework.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;

/** How the requirements editor sets a candidate's requirement on an element and clears it. */
class RequirementsUiTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method, so the count starts at zero every
	 * time.
	 */
	private int modified;

	private final RequirementsUI ui = new RequirementsUI(null) {
		@Override
		public void elementModified(CBActionElement block) {
			modified++;
		}

		// Given an empty body here, so no height handling runs.
		@Override
		protected void heightChanged() {
		}
	};

	/**
	 * Both model paths return the same path, and mean and max differ only in that path, so getReq
	 * finding one and not the other shows that lookup goes by counter path.
	 */
	private static IRequirementCandidate candidate(String path) {
		return new IRequirementCandidate() {
			public CBRequirement createRequirement() {
				CBRequirementCustom r = RequirementsFactory.eINSTANCE.createCBRequirementCustom();
				r.setStatCounterPath(path);
				r.setStrVal("100");
				return r;
			}

			public String getModelPath() {
				return path;
			}

			public String getModelPath2() {
				return path;
			}
		};
	}

	@Test
	void aRequirementGoesInTheTargetMadeForTheElementAndIsFoundByItsCounterPath() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		tx.setName("login");
		IRequirementCandidate mean = candidate("/Pages/login/Mean"), max = candidate("/Pages/login/Max");
		ui.setBlockElement(tx);
		// There is no target yet, so there is nothing to find.
		assertNull(ui.getReq(mean, tx));

		// Creation makes the target on demand under tx, copying the transaction name "login" as
		// its description.
		CBRequirement r = ui.createRequirement(mean, tx);
		CBRequirementTarget t = tx.getCBRequirementTarget();
		assertSame(t, r.getParent());
		assertSame(tx, t.getParent());
		assertEquals("login", t.getDescription());
		assertSame(r, ui.getReq(mean, tx));
		assertNull(ui.getReq(max, tx));
		// A new requirement defaults to less-than-or-equal, and get(">") maps the operator literal
		// to GREATER_THAN.
		assertEquals(CBOperands.LESS_THAN_OR_EQUAL_TO, r.getOperand());
		assertEquals(CBOperands.GREATER_THAN, CBOperands.get(">"));

		// the second requirement goes in the same target; disabling the target disables them
		CBRequirement r2 = ui.createRequirement(max, tx);
		assertSame(t, tx.getCBRequirementTarget());
		t.setEnabled(false);
		assertTrue(!r2.isEnabled());
		// setEnabled is called on the model directly, so the count reflects only the two
		// creations.
		assertEquals(2, modified);

		// with nothing selected, Clear removes all the element's requirements
		ui.createClearAction().run();
		assertTrue(t.getCBRequirements().isEmpty());
		assertNull(ui.getReq(mean, tx));
		assertEquals(3, modified);
	}
}
