/*
 * Builds a test with one transaction and gives that transaction a requirement target. The target
 * holds a custom requirement made by a candidate and a hand-built element requirement. The test is
 * saved to a workspace project and loaded again. The loaded transaction's target must hold both
 * requirements in the order they were added, with the paths, operand, value and flags they had
 * before saving. The project is created only when it is missing and is opened on every run, so the
 * test can run again in the same workspace.
 */
package com.ibm.rational.test.lt.requirements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.requirements.impl.CustomRequirementCandidate;

/** Requirements made from candidates and set on a test's element are saved with the test and read back. */
@Tag("eclipse")
public class RequirementsSavedTest {

	@Test
	void requirementsOfAnElementAreSavedWithTheTestAndReadBack() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RequirementsTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/RequirementsTests/Login.testsuite");
		LTTransaction login = LttestFactory.eINSTANCE.createLTTransaction();
		login.setName("login");
		test.getElements().add(login);

		CBRequirementTarget target = RequirementsFactory.eINSTANCE.createCBRequirementTarget();
		target.setDescription("login");
		login.setCBRequirementTarget(target);
		CustomRequirementCandidate custom = new CustomRequirementCandidate();
		custom.setModelPath("/Transactions/login/#|||#/Mean");
		// The candidate's single model path is expected to fill both counter-path fields of the
		// created requirement, as the read-back assertions check.
		CBRequirement mean = custom.createRequirement();
		// The threshold is stored as a string; with the candidate's less-than-or-equal operand,
		// the requirement reads as at most 500.
		mean.setStrVal("500");
		target.getCBRequirements().add(mean);
		CBRequirementElement element = RequirementsFactory.eINSTANCE.createCBRequirementElement();
		element.setStatCounterPath("Pages#|||#login#|||#Response Time");
		element.setElementID("com.ibm.rational.test.lt.http.HTTPPage");
		element.setIsError(true);
		// Going through the transaction's getter reaches the target set above, so both
		// requirements end up in the same list, the custom one first and the element second.
		login.getCBRequirementTarget().getCBRequirements().add(element);
		test.save();

		LTTest loaded = LttestFactory.eINSTANCE.loadLTTest("/RequirementsTests/Login.testsuite");
		LTTransaction read = null;
		// The loop keeps the last transaction among the loaded elements; the test adds only one,
		// so that is the login transaction. If none were found, read would stay null and the next
		// line would throw.
		for (Object o : loaded.getElements())
			if (o instanceof LTTransaction)
				read = (LTTransaction) o;
		List<CBRequirement> requirements = read.getCBRequirementTarget().getCBRequirements();
		assertEquals(2, requirements.size());
		CBRequirementCustom readMean = (CBRequirementCustom) requirements.get(0);
		assertEquals("/Transactions/login/#|||#/Mean", readMean.getStatCounterPath());
		assertEquals("/Transactions/login/#|||#/Mean", readMean.getStatCounterPath_ltstats2());
		assertEquals(CBOperands.LESS_THAN_OR_EQUAL_TO, readMean.getOperand());
		assertEquals("500", readMean.getStrVal());
		assertFalse(readMean.isIsError());
		assertTrue(readMean.isMandatory());
		CBRequirementElement readElement = (CBRequirementElement) requirements.get(1);
		// The element ID is read through the reflective EMF getter with the package literal
		// instead of a typed accessor.
		assertEquals("com.ibm.rational.test.lt.http.HTTPPage", readElement.eGet(RequirementsPackage.Literals.CB_REQUIREMENT_ELEMENT__ELEMENT_ID));
		assertTrue(readElement.isIsError());
	}
}
