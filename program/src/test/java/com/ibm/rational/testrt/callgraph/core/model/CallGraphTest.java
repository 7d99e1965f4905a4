/*
 * Builds the call graphs of small C files in a fresh C-natured project and compares their edges as
 * source->target strings, with the target's node kind appended. setInputs takes the translation
 * units and update computes the nodes and calls, so the getters are read only after update. The
 * first test covers a plain call, a recursive call and a call to a prototype with no body. The
 * second checks that calls are counted once per call site, and that a function's own calls are not
 * repeated when it is reached more than once.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The call graph of a C file, as the call graph view builds it: a node a function, a call an edge,
 * a recursive call a cycle node, and a called prototype without a body an external node.
 */
@Tag("eclipse")
class CallGraphTest {

	/**
	 * ext is only declared and fact calls itself, while top calls all three. This gives one edge
	 * of each kind that the first test expects.
	 */
	private static final String SOURCE = "int ext(int);\n"
		+ "int leaf(int a) { return a * 2; }\n"
		+ "int fact(int n) { return n <= 1 ? 1 : n * fact(n - 1); }\n"
		+ "int top(int x) { return leaf(x) + fact(x) + ext(x); }\n";

	private IProject project;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CallGraphC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		// Each test graphs only the unit it passes to setInputs. The second test adds calls.c
		// beside this file, and none of this file's edges show up in its exact list.
		project.getFile("graph.c").create(new ByteArrayInputStream(SOURCE.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	@Test
	void theGraphOfAFileHasItsFunctionsAndTheirCalls() throws Exception {
		ICElement unit = CCorePlugin.getDefault().getCoreModel().create(project.getFile("graph.c"));
		CallGraph graph = new CallGraph();
		graph.setInputs(List.<ICElement>of(unit));
		graph.update(new NullProgressMonitor());

		// A TreeSet drops repeated edges, so this check cannot tell one top->leaf edge from two;
		// the second test uses a list for that.
		Set<String> calls = new TreeSet<String>();
		for (Call call : graph.getCalls()) {
			calls.add(call.getSource().getName() + "->" + call.getTarget().getName()
				+ (call.getTarget() instanceof CycleNode ? " (cycle)" : "")
				+ (call.getTarget() instanceof ExternalFunctionNode ? " (external)" : ""));
		}
		// The recursive call's target is a CycleNode and the call to ext targets an
		// ExternalFunctionNode. The targets leaf and fact are neither.
		assertEquals(Set.of("top->leaf", "top->fact", "fact->fact (cycle)", "top->ext (external)"), calls);
		Set<String> functions = new TreeSet<String>();
		for (FunctionNode f : graph.getFunctions()) functions.add(f.getName());
		// containsAll rather than equals leaves room for further nodes in getFunctions beyond the
		// three defined functions.
		assertTrue(functions.containsAll(Set.of("leaf", "fact", "top")), functions.toString());
	}

	@Test
	void aFunctionCalledTwiceHasItsOwnCallsOnce() throws Exception {
		String text = "int inner(int a) { return a; }\n"
			+ "int middle(int a) { return inner(a); }\n"
			+ "int outer(int x) { return middle(x) + middle(x + 1); }\n";
		project.getFile("calls.c").create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		CallGraph graph = new CallGraph();
		graph.setInputs(List.<ICElement>of(CCorePlugin.getDefault().getCoreModel().create(project.getFile("calls.c"))));
		graph.update(new NullProgressMonitor());
		// A sorted list keeps duplicates, so the two call sites of middle in outer must each give
		// an edge.
		List<String> calls = new ArrayList<String>();
		for (Call call : graph.getCalls()) calls.add(call.getSource().getName() + "->" + call.getTarget().getName());
		Collections.sort(calls);
		// one call a call site, and middle's own call once, though middle is both a root and called twice
		assertEquals(List.of("middle->inner", "outer->middle", "outer->middle"), calls);
	}
}
