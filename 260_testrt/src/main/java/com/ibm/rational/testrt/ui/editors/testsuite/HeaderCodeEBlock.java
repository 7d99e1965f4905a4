/*
 * Edits the header code of a test suite as one tab of TestSuiteDataEBlock. createControl builds a
 * labelled composite holding a SourceCodeEBlock that reads and writes the suite's header code.
 * createControl must therefore run before setModel, which forwards the model to that source block.
 * Markers are passed on to the source block. Revealing the block's editor clears the diagram
 * selection, then brings this tab to the front.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.SourceCodeEBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Tab of the TestSuiteDataEBlock editing the test suite's header code.
 */
public class HeaderCodeEBlock extends AbstractEditorBlock
{
	private Control control;
	private SourceCodeEBlock bk_source;
	private TestSuite model;

	public HeaderCodeEBlock(TestSuiteDataEBlock _parent)
	{
		super(_parent);
	}

	public Control createControl(Composite parent, Object... args)
	{
		Composite cc = new Composite(parent, SWT.NONE);
		control = cc;
		cc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout());
		new Label(cc, SWT.NONE).setText(TSMSG.HDR_PAGE_DESCRIPTION);
		// The anonymous subclass ties the generic source block to the suite's getHeaderCode and
		// setHeaderCode, and routes its reveal requests back to this tab.
		bk_source = new SourceCodeEBlock(this, "headerSourceCode.testSuite.testrt") { //$NON-NLS-1$
			protected String getModelSourceCode(EObjectWithID _model) {
				return ((TestSuite) _model).getHeaderCode();
			}
			protected void setModelSourceCode(EObjectWithID _model, String source) {
				((TestSuite) _model).setHeaderCode(source);
			}
			public void revealEditor(EObjectWithID _model) {
				HeaderCodeEBlock.this.revealEditor();
			}
		};
		// An empty header is flagged only at information severity.
		bk_source.setSourceEmptySeverity(IMarker.SEVERITY_INFO);
		bk_source.createControl(cc);
		return control;
	}

	public Control getControl()
	{
		return control;
	}

	public TestSuite getModel()
	{
		return model;
	}

	public void setModel(Object _model)
	{
		// Setting the same suite again skips forwarding it to the source block a second time.
		if (model == _model) return;
		model = (TestSuite) _model;
		bk_source.setModel(model);
	}

	public void revealEditor()
	{
		// The suite's data blocks show when no node of the diagram is selected.
		((AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class)).setSelection(null);
		((TestSuiteDataEBlock) getParentEditorBlock()).revealTab(this);
	}

	@Override
	public boolean processMarker(int event_id, IMarker marker)
	{
		return bk_source.processMarker(event_id, marker);
	}
}
