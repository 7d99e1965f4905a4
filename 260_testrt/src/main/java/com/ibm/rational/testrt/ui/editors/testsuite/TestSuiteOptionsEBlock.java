/*
 * Editor block that shows a description and one graphical report check box for a TestSuite model.
 * Toggling the box only notifies listeners through fireModelChanged; its state is not written to
 * the model in this block. revealEditor brings this block's tab forward through the diagram
 * block's data block.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class TestSuiteOptionsEBlock extends AbstractEditorBlock {
	private Control control;
	private Button graphical_report;
	private TestSuite model;
	
	public TestSuiteOptionsEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	public Control createControl(Composite parent, Object... args) {
		Composite cc = new Composite(parent, SWT.NONE);
		this.control = cc;
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		cc.setBackground(parent.getBackground());
		cc.setLayout(new GridLayout());
		
		Label lbl = new Label(cc, SWT.NONE);
		lbl.setText(TSMSG.OPT_PAGE_DESCRIPTION);
		
		graphical_report = new Button(cc, SWT.CHECK);
		graphical_report.setText(TSMSG.OPT_PAGE_GRAPHICAL_REPORT);
		graphical_report.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fireModelChanged(model);
			}
		});
		
		return control;
	}

	public Control getControl() {
		return control;
	}

	public TestSuite getModel() {
		return model;
	}

	/**
	 * The same instance is ignored; anything else is cast to TestSuite, so an object of another
	 * type throws ClassCastException, while null is accepted.
	 */
	public void setModel(Object _model) {
		if(model == _model)
			return;

		this.model = (TestSuite) _model;
	}
	
	public void revealEditor() {
		// Assumes the adapter is a TestSuiteDiagramEBlock; the diagram selection is cleared before
		// its data block shows this block's tab.
		AbstractDiagramEBlock b = (AbstractDiagramEBlock)getAdapter(AbstractDiagramEBlock.class);
		b.setSelection(null);
		TestSuiteDataEBlock db = ((TestSuiteDiagramEBlock)b).getTestSuiteDataEBlock();
		db.revealTab(this);
	}
	@Override
	public boolean processMarker(int event_id, IMarker marker) {
		return false;
	}

}
