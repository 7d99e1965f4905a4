/*
 * Shows a description label above a source code editor bound to a test case's header code. The
 * inner block reads and writes the TestCase header code, reports an empty source at info severity,
 * and sends reveal requests back to this block. This block asks its InitAndStubEBlock parent to
 * reveal the editor, then its own tab. Marker events go to the source block. createControl must
 * run before setModel, which uses the source block created there.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.SourceCodeEBlock;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class HeaderCodeEBlock extends AbstractEditorBlock
{
	private Control control;
	private SourceCodeEBlock bk_source;
	private TestCase model;

	private class SourceCodeEB extends SourceCodeEBlock
	{
		public SourceCodeEB(IEditorBlock parent)
		{
			super(parent, "headerSourceCode.testCase.testrt");
			setSourceEmptySeverity(IMarker.SEVERITY_INFO);
		}

		@Override
		protected String getModelSourceCode(EObjectWithID _model)
		{
			return ((TestCase) _model).getHeaderCode();
		}

		@Override
		protected void setModelSourceCode(EObjectWithID _model, String source)
		{
			((TestCase) _model).setHeaderCode(source);
		}

		@Override
		public void revealEditor(EObjectWithID _model)
		{
			HeaderCodeEBlock.this.revealEditor();
		}
	}

	/**
	 * Header source code : basically a source code eblock in the editor
	 * @param _parent The init and stub eblock parent
	 */
	public HeaderCodeEBlock(InitAndStubEBlock _parent)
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
		new Label(cc, SWT.NONE).setText(TCMSG.HDR_PAGE_DESCRIPTION);
		bk_source = new SourceCodeEB(this);
		bk_source.createControl(cc);
		return control;
	}

	public Control getControl()
	{
		return control;
	}

	@Override
	public InitAndStubEBlock getParentEditorBlock()
	{
		// The cast holds because the only constructor takes an InitAndStubEBlock parent.
		return (InitAndStubEBlock)super.getParentEditorBlock();
	}

	public TestCase getModel()
	{
		return model;
	}

	public void setModel(Object _model)
	{
		// The same model instance is not rebound. Any non-TestCase argument fails at the cast.
		if(model == _model) return;
		model = (TestCase) _model;
		bk_source.setModel(model);
	}
	
	public void revealEditor()
	{
		// The editor is revealed first, then this block's tab inside it.
		InitAndStubEBlock iaseb = getParentEditorBlock();
		iaseb.revealEditor();
		iaseb.revealTab(this);
	}

	@Override
	public boolean processMarker(final int event_id, final IMarker marker)
	{
		return bk_source.processMarker(event_id, marker);
	}
}
