package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.ad.CodeEBlock;
import com.ibm.rational.testrt.ui.editors.ad.DecisionEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CheckEBlock;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.part.EditorPart;

/**
 * Diagram editor block of a test case: its activity diagram (initialisation, source code, check
 * and decision blocks) and, beside it, the editor of the selected node; the test case's
 * documentation when no node is selected.
 */
public class TestCaseDiagramEBlock extends AbstractDiagramEBlock {
	/**
	 * Data key under which each creation tool item carries the creation tool it activates.
	 */
	private static final String D_TOOL = "gef#TOOL"; //$NON-NLS-1$

	private ToolItem ti_code, ti_check, ti_decision;
	private InitAndStubEBlock bl_init_and_stub;
	private CheckEBlock bl_check;
	private DocumentationEBlock bl_documentation;

	public TestCaseDiagramEBlock(IEditorBlock parent, EditorPart ep) {
		super(parent, ep);
	}

	@Override protected String getDiagramDescription() {
		return TCMSG.TCD_DiagramTitle;
	}

	protected void setDefaultToolState() {
		super.setDefaultToolState();
		ti_code.setSelection(false);
		ti_check.setSelection(false);
		ti_decision.setSelection(false);
	}

	private ToolItem createToolItem(ToolBar tb, String image, String tooltip, EClass eclass) {
		ToolItem ti = new ToolItem(tb, SWT.CHECK);
		ti.setImage(IMG.GetWithOverlay(image, "ovr16/new_ovr.gif", ImageUtils.OVR.TOP_RIGHT)); //$NON-NLS-1$
		ti.setToolTipText(tooltip);
		ti.addSelectionListener(this);
		ti.setData(D_TOOL, new MyCreationTool(eclass));
		return ti;
	}

	protected void createContentToolItems(ToolBar tb) {
		ti_code = createToolItem(tb, "obj16/code.gif", TCMSG.TCD_CreateSourceCodeBlockTooltipText, DiagramPackage.eINSTANCE.getCodeBlock()); //$NON-NLS-1$
		ti_check = createToolItem(tb, "obj16/check.gif", TCMSG.TCD_CreateCheckBlockTooltipText, DiagramPackage.eINSTANCE.getCheckBlock()); //$NON-NLS-1$
		ti_decision = createToolItem(tb, "obj16/decision.gif", TCMSG.TCD_CreateDecisionTooltipText, DiagramPackage.eINSTANCE.getDecision()); //$NON-NLS-1$
	}

	@Override protected IEditorBlock createModelEditors(IEditorBlock parent) {
		bl_init_and_stub = new InitAndStubEBlock(parent);
		bl_check = new CheckEBlock(parent);
		bl_documentation = new DocumentationEBlock(parent);
		registerModelEditor(InitBlock.class, bl_init_and_stub);
		registerModelEditor(CheckBlock.class, bl_check);
		registerModelEditor(CodeBlock.class, new CodeEBlock(parent));
		registerModelEditor(Decision.class, new DecisionEBlock(parent));
		// Registered with a null class: the block shown for the test case itself.
		registerModelEditor(null, bl_documentation);
		return bl_documentation;
	}

	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == ti_code || source == ti_check || source == ti_decision) {
			ToolItem ti = (ToolItem) source;
			if (ti.getSelection()) {
				unselectToolItemsExcept(ti);
				getEditDomain().setActiveTool(getTool(ti));
			} else {
				activateSelectionTool();
			}
		} else super.widgetSelected(e);
	}

	/** The initialisation block of the test case's diagram, or null. */
	public InitBlock getInitBlock() {
		if (getModel() != null)
			for (Node n : getModel().getNode())
				if (n instanceof InitBlock)
					return (InitBlock) n;
		return null;
	}

	/** A run result was selected, opened or closed: the check and stub editors show it. */
	public void testCaseResultChanged(TestCaseCallRunIndex index, TestCaseCallResult run) {
		if (bl_check.getControl() != null)
			bl_check.testCaseResultChanged(index, run);
		if (bl_init_and_stub.getControl() != null)
			bl_init_and_stub.testCaseResultChanged(index, run);
	}

	public Object getAdapter(Class<?> adapter) {
		if (adapter == InitAndStubEBlock.class) return bl_init_and_stub;
		if (adapter == DocumentationEBlock.class) return bl_documentation;
		return super.getAdapter(adapter);
	}
}
