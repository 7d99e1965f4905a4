/*
 * Checks the lightweight wrapper of a functional test invocation against the model object it
 * reads. The first test sets execution arguments, reads variable names and use status through the
 * element that the provider loads, and then clears the arguments. The second test reads the
 * invoked-test child as the test path changes. Both tests change the invocation after wrapping it,
 * so the wrapper's answers must follow the model's current values.
 */
package com.ibm.rational.test.rtw.rft.models.behavior.lightweight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftFactory;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/** The lightweight view of a functional test invocation: its variables are its %-marked arguments, its child the script. */
class RtwRftLightWeightTestInvocationTest {

	@Test
	void variablesAreTheArgumentsMarkedWithAPercentSign() {
		RtwRftTestInvocation invocation = RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();
		// From "%user -x %pass% % %id" only "user" and "id" may come back, as the next assertions
		// require: "-x" has no percent sign, and neither "%pass%", closed by a second percent
		// sign, nor a lone "%" yields a name.
		invocation.setExecutionArguments("%user -x %pass% % %id");
		ILightweightElement lightweight = new RtwRftLightweightTestInvocationProvider().loadElement(invocation);
		List<String> names = new ArrayList<>();
		for (IVarObject v : lightweight.getVariables())
			names.add(((IVar) v).getName());
		assertEquals(List.of("user", "id"), names);
		assertEquals(VariableUseStatus.USED, lightweight.getVariableUse("id"));
		// "pass" appears in the string only in its %pass% form, so it reports UNUSED while the
		// parsed "id" reports USED.
		assertEquals(VariableUseStatus.UNUSED, lightweight.getVariableUse("pass"));

		// With a null argument string the same element reports no variables, and a name used
		// before, such as "user", turns UNUSED.
		invocation.setExecutionArguments(null);
		assertTrue(lightweight.getVariables().isEmpty());
		assertEquals(VariableUseStatus.UNUSED, lightweight.getVariableUse("user"));
	}

	@Test
	void theInvokedTestIsTheScriptPathOrEmpty() {
		RtwRftTestInvocation invocation = RtwRftFactory.eINSTANCE.createRtwRftTestInvocation();
		// Built directly rather than through the provider, before any test path is set.
		RtwRftLightWeightTestInvocation lightweight = new RtwRftLightWeightTestInvocation(invocation);
		invocation.setTestPath("/Project/scripts/Login.testsuite");
		assertEquals(List.of(new Path("/Project/scripts/Login.testsuite")), new ArrayList<>(lightweight.getChildren(ILightweightType.INVOKED_TESTS, false)));
		// An empty test path still gives one child, Path.EMPTY, not an empty collection.
		invocation.setTestPath("");
		assertEquals(List.of(Path.EMPTY), new ArrayList<>(lightweight.getChildren(ILightweightType.INVOKED_TESTS, false)));
	}
}
