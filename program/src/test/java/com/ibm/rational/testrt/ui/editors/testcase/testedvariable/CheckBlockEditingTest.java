/*
 * Opens a test case whose diagram holds one check block with a curve chart. It then tests the
 * expected-value editors and the chart settings, which are built inside a separate shell owned by
 * the workbench window. openCheckBlock sets the fields that every test uses and must run first;
 * the after-each hook disposes the shell, closes the editors without saving and deletes the
 * project. listOfExpectedValues fills a multi-value expression with three plain values and one
 * range and binds it to a MultiExpEditors. Widget work runs through UiThread.run, and model checks
 * on the test thread come after it.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Editing a check block of an open test case: the list of expected values and the chart settings.
 */
@Tag("eclipse")
class CheckBlockEditingTest {

	private IProject project;
	private TestCaseEditor editor;
	/**
	 * The editor block of the selected check block, given as owner to the value and chart editors
	 * that the tests build.
	 */
	private CheckEBlock checkEditor;
	private CheckBlock block;
	/**
	 * Child shell of the workbench window that holds the widgets each test builds; it stays null
	 * until openCheckBlock runs, hence the check in close.
	 */
	private Shell shell;

	@AfterEach
	void close() throws Exception {
		UiThread.run(() -> {
			if (shell != null)
				shell.dispose();
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		});
		project.delete(true, true, null);
	}

	/** Opens a test case whose diagram holds one check block with a chart, and selects the block. */
	private void openCheckBlock() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CheckC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		IFile file = project.getFile("add.test_case");
		TestCase tc = ModelAccess.createTestCase(file);
		tc.setName("add");
		// A new diagram is set so that the check block becomes its only node, which the editor
		// later finds at index 0.
		tc.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		CheckBlock cb = DiagramFactory.eINSTANCE.createCheckBlock();
		cb.setName("check");
		cb.setX(20);
		cb.setY(20);
		cb.setW(100);
		cb.setH(40);
		Chart chart = DiagramFactory.eINSTANCE.createChart();
		// The chart starts as CURVE; the chart test expects the second radio button to choose
		// CURVEXY.
		chart.setType(ChartType.CURVE);
		cb.setChart(chart);
		tc.getDiagram().getNode().add(cb);
		tc.save();
		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			editor = (TestCaseEditor) IDE.openEditor(page, file, "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor");
			AbstractDiagramEBlock diagram = (AbstractDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class);
			block = (CheckBlock) diagram.getModel().getNode().get(0);
			diagram.setSelection(block);
			// The editor block looked up for the check block must be a CheckEBlock, or the cast
			// throws inside UiThread.run.
			checkEditor = (CheckEBlock) diagram.getEditorBlockForModelObject(block);
			shell = new Shell(page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
		});
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Expected values ]1..5], 2, 3, 4 (the range first) or 2, ]1..5], 3, 4, in a list editor. */
	private MultiExpEditors listOfExpectedValues(EVExpMulti values, boolean rangeFirst) {
		values.setComparator(TestedVariableAccess.createEvComparator());
		for (String v : new String[] { "2", "3", "4" })
			values.getChildren().add(TestedVariableAccess.createEvExpNative(v));
		// The range gets min 1 with false and max 5 with true, matching the excluded and included
		// ends of ]1..5]; index 0 or 1 sets its place among 2, 3 and 4.
		values.getChildren().add(rangeFirst ? 0 : 1, TestedVariableAccess.createEvExpRange(
				TestedVariableAccess.createEvExpNative("1"), false, TestedVariableAccess.createEvExpNative("5"), true));
		MultiExpEditors editors = new MultiExpEditors(shell, SWT.NONE);
		editors.initialize(checkEditor);
		editors.setInput(values);
		// Laying out the shell gives the editors their sizes before the tests drive them.
		shell.layout();
		return editors;
	}

	@Test
	void aRangeMovedOutOfViewKeepsItsBrackets() throws Exception {
		openCheckBlock();
		EVExpMulti values = TestedvariableFactory.eINSTANCE.createEVExpMulti();
		UiThread.run(() -> {
			MultiExpEditors editors = listOfExpectedValues(values, true);
			// The view is moved right before doApply writes the editors back to the model; the
			// range at child 0 must keep its excluded min and included max.
			editors.moveRight();
			editors.doApply();
		});
		EVExpRange range = (EVExpRange) values.getChildren().get(0);
		assertFalse(range.getIncludeMin());
		assertTrue(range.getIncludeMax());
	}

	@Test
	void anEditTypedBeforeShowMoreIsKept() throws Exception {
		openCheckBlock();
		EVExpMulti values = TestedvariableFactory.eINSTANCE.createEVExpMulti();
		UiThread.run(() -> {
			MultiExpEditors editors = listOfExpectedValues(values, false);
			editors.moveRight();
			((ExtEVRangeEditor) editors.editors.get(1)).ere_txt_min.stext.setText("0");
			// A synthetic Selection on the show-more button comes before doApply, and the typed
			// min 0 must still reach the range.
			editors.showmorebt.notifyListeners(SWT.Selection, new Event());
			editors.doApply();
		});
		assertEquals("0", ((EVExpRange) values.getChildren().get(1)).getMin().getNativeExpression());
	}

	@Test
	void aDatapoolRangeHasAChangeOnlyOnceEdited() throws Exception {
		openCheckBlock();
		UiThread.run(() -> {
			ExtEVDatapoolRangeEditor range = new ExtEVDatapoolRangeEditor(checkEditor);
			range.setEV(TestedVariableAccess.createEVExpDatapoolRange(null, true, "low", false, "high"));
			range.createContents(shell);
			// Filling the controls from the value counts as no change; only typing the max column
			// name top does.
			assertFalse(range.haveChange());
			range.c_column_max.setText("top");
			assertTrue(range.haveChange());
		});
	}

	@Test
	void ctrlPlusInAListOfExpectedValuesAddsNothing() throws Exception {
		openCheckBlock();
		EVExpMulti values = TestedvariableFactory.eINSTANCE.createEVExpMulti();
		UiThread.run(() -> {
			MultiExpEditors editors = listOfExpectedValues(values, false);
			Event plus = new Event();
			// Ctrl with the + character is sent as a KeyUp on the first value's text field, and
			// the list must keep its four editors, one per child.
			plus.stateMask = SWT.CTRL;
			plus.character = '+';
			((ExtEVNativeEditor) editors.editors.get(0)).stext.notifyListeners(SWT.KeyUp, plus);
			assertEquals(4, editors.editors.size());
		});
	}

	@Test
	void choosingAnotherChartTypeMarksTheEditorDirty() throws Exception {
		openCheckBlock();
		UiThread.run(() -> {
			ChartConfigEBlock config = new ChartConfigEBlock(checkEditor);
			config.createControl(shell);
			config.setModel(block.getChart());
			// The dirty flag is cleared first so that only the radio change below can set it.
			editor.setDirty(false);
			// Radio buttons in the shell, in widget order; index 1 is expected to be the CURVEXY
			// choice.
			List<Button> types = SocketUiTest.all(shell, Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).toList();
			// In SWT, setSelection neither clears the other radio nor fires events, so both states
			// are set by hand and the Selection event is sent explicitly.
			types.get(0).setSelection(false);
			types.get(1).setSelection(true);
			types.get(1).notifyListeners(SWT.Selection, new Event());
			assertEquals(ChartType.CURVEXY, ((Chart) config.getModel()).getType());
			assertTrue(editor.isDirty());
		});
	}
}
