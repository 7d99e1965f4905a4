/*
 * Creates a C project whose calc.c has compute calling twice and add, and twice calling add, then
 * opens the call graph view through the workbench and gives it the file as a show-in context.
 * showGraph polls the viewer for up to ten seconds until a CallgraphEditPart appears as its
 * contents. The tests read function names and calls from the edit parts, follow pass-through nodes
 * to each call's real target, put the view into activity mode on a selected function, and store
 * the preference page's values. ui runs code on the UI thread, returns its value and rethrows its
 * failure as an AssertionError.
 */
package com.ibm.rational.testrt.ui.views.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.ui.views.callgraph.parts.CallgraphEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.FunctionEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.PassThroughEditPart;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ShowInContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The call graph view, opened as the workbench declares it, on a C file of a C project: its
 * functions and calls, and the activity mode that it opens on a selected function.
 */
@Tag("eclipse")
class CallgraphViewTest {

	/**
	 * Three functions that give exactly three distinct edges: compute->add, compute->twice and
	 * twice->add; add is reached from compute both directly and through twice.
	 */
	private static final String CALC = "int add(int a, int b) { return a + b; }\n"
		+ "int twice(int x) { return add(x, x); }\n"
		+ "int compute(int x) { return twice(x) + add(x, 1); }\n";

	private IProject project;
	private IFile file;
	/**
	 * Set by showGraph and left null in a test that never opens the view, which the cleanup checks
	 * before touching it.
	 */
	private CallgraphView view;

	/**
	 * Runs the supplier synchronously on the display thread; a throwable is carried back and
	 * rethrown here as an AssertionError, otherwise the supplier's value is returned.
	 */
	private static <T> T ui(Supplier<T> code) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(code.get());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null) throw new AssertionError(failure.get());
		return result.get();
	}

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CallGraphC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		file = project.getFile("calc.c");
		file.create(new ByteArrayInputStream(CALC.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@AfterEach
	void closeView() throws Exception {
		ui(() -> {
			if (view != null) {
				// Leaves activity mode first if a test left it on, then hides the view.
				if (view.getIsActivityMode()) view.cancelButtonSelected();
				view.getSite().getPage().hideView(view);
			}
			return null;
		});
		// The project, with calc.c, is deleted with force together with its contents on disk.
		project.delete(true, true, null);
	}

	/** Opens the view on the C file, as the "Show Call Graph" action does, and waits for its graph. */
	private CallgraphEditPart showGraph() throws Exception {
		view = ui(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// Checked exceptions from showView are wrapped because a Supplier cannot throw
				// them; ui then turns them into an AssertionError.
				CallgraphView v = (CallgraphView) page.showView(CallgraphView.ID);
				v.show(new ShowInContext(null, new StructuredSelection(file)));
				return v;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Polls every 50 ms for up to 10 seconds, each read of the viewer's contents going through
		// the UI thread; the loop returns as soon as the contents are a CallgraphEditPart.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Object contents = ui(() -> view.getViewer().getContents());
			if (contents instanceof CallgraphEditPart) return (CallgraphEditPart) contents;
			Thread.sleep(50);
		}
		throw new AssertionError("no call graph shown");
	}

	/**
	 * Keeps only the graph's children that are function parts; pass-through parts pass this filter
	 * too and are skipped where the callers need real functions.
	 */
	private static List<FunctionEditPart> functions(CallgraphEditPart graph) {
		List<FunctionEditPart> functions = new ArrayList<FunctionEditPart>();
		for (Object child : graph.getChildren()) {
			if (child instanceof FunctionEditPart) functions.add((FunctionEditPart) child);
		}
		return functions;
	}

	@Test
	void theViewShowsTheCallGraphOfACFile() throws Exception {
		CallgraphEditPart graph = showGraph();
		ui(() -> {
			Set<String> names = new TreeSet<String>();
			Set<String> calls = new TreeSet<String>();
			for (FunctionEditPart f : functions(graph)) {
				// a call over more than one level of the graph goes through pass-through nodes
				if (f instanceof PassThroughEditPart) continue;
				names.add(f.getNode().getName());
				for (Object link : f.getSourceConnections()) {
					// Each source connection's model is a Call; a pass-through target is followed
					// along its first outgoing call until a real function is reached, so a call
					// that spans levels is counted once with its true end.
					FunctionNode target = ((Call) ((EditPart) link).getModel()).getTarget();
					while (target instanceof PassThroughNode) target = target.getSourceConnections().get(0).getTarget();
					calls.add(f.getNode().getName() + "->" + target.getName());
				}
			}
			// The expected sets hold each name and edge once; twice's call to add and compute's
			// direct call to add are separate edges.
			assertEquals(Set.of("add", "compute", "twice"), names);
			assertEquals(Set.of("compute->add", "compute->twice", "twice->add"), calls);
			return null;
		});
	}

	@Test
	void theActivityModeOpensOnTheSelectedFunction() throws Exception {
		CallgraphEditPart graph = showGraph();
		ui(() -> {
			FunctionEditPart compute = null;
			for (FunctionEditPart f : functions(graph)) {
				// Picks the part of compute, the function with two outgoing calls.
				if (f.getNode().getName().equals("compute")) compute = f;
			}
			// Selecting compute before turning activity mode on is what the header's test assets
			// are checked against: a list with only compute.
			view.getViewer().select(compute);
			view.setIsActivityMode(true);
			assertTrue(view.getActivity_mode_header().isVisible());
			assertEquals(List.of(compute), view.getActivity_mode_header().getTestAssets());
			// Cancelling must leave activity mode and hide the header, so the cleanup later finds
			// the mode already off.
			view.cancelButtonSelected();
			assertTrue(!view.getIsActivityMode() && !view.getActivity_mode_header().isVisible());
			return null;
		});
	}

	@Test
	void thePreferencePageKeepsTheSelectionLineWidth() {
		ui(() -> {
			// Finds the call graph preference page among the workbench's registered pages by its
			// id, using the lookup of another test class.
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
				"com.ibm.rational.testrt.ui.views.callgraph.preferences.CallGraphPreferencePage");
			Shell shell = new Shell(Display.getDefault());
			try {
				// The page's control needs a parent, given by a throwaway shell; the page's
				// resources and the shell are disposed in the finally block.
				node.createPage();
				node.getPage().createControl(shell);
				// performOk must accept the page's values and store them.
				assertTrue(node.getPage().performOk());
				// the initializer's default, stored by the page and read by the graph's parts
				assertEquals(2, UIPrefs.GetInt(UIPrefs.CG_LINE_SELECTION));
			} finally {
				node.disposeResources();
				shell.dispose();
			}
			return null;
		});
	}
}
