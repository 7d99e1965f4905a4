/*
 * Editor page for an XML headers security algorithm: it wraps a HeadersXMLFormBlock in a bordered
 * composite and gives it the algorithm's XML content. setInput accepts only XmlHeadersAlgorithm;
 * any other input keeps the previous algorithm and content and only refreshes. Model change
 * notices are passed unchanged to the parent editor block.
 */
package com.ibm.rational.ttt.ustc.ui.main.security;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class WSSAXMLHeadersSecurityAlgorithmBlock extends WSSAAbstractBlock
{
	protected XmlHeadersAlgorithm	algo;

	private HeadersXMLFormBlock		formBlock;

	/**
	 * An empty content held until an algorithm supplies its own.
	 */
	private XmlContent				content	= MessageFactory.eINSTANCE.createXmlContent();

	private boolean					readOnly;

	private Composite				ct;



	public WSSAXMLHeadersSecurityAlgorithmBlock(WSFormBlock parent_editor)
	{
		super(parent_editor);
		// This block is the form block's parent, the first step of the parent chain that
		// HeadersXMLFormBlock follows to reach the port configuration block.
		this.formBlock = new HeadersXMLFormBlock(this);
		readOnly = false;
	}



	public void setReadOnly(boolean read_only)
	{
		this.readOnly = read_only;
		this.formBlock.setReadOnly(read_only);
	}



	public Control createControl(final Composite parent, IWidgetFactory toolkit, Object... args)
	{
		// This also replaces the layout of the caller's composite.
		parent.setLayout(new GridLayout());
		ct = toolkit.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 2;
		gl.marginHeight = 2;
		ct.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		ct.setLayoutData(gd);
		toolkit.paintBordersFor(ct);
		Control control = formBlock.createControl(ct, toolkit, args);
		gd = new GridData(SWT.FILL, SWT.TOP, true, true);
		// The form asks for at least 300 pixels of height while filling the rest of the width and
		// height given to it.
		gd.minimumHeight = 300;
		control.setLayoutData(gd);
		return ct;
	}



	/**
	 * Deliberately ignores the enabled state; read-only mode is set through setReadOnly.
	 */
	public void setEnabled(boolean enabled)
	{
	}



	public void refreshControl()
	{
		// A refresh only reapplies the stored read-only flag, and only once an algorithm has been
		// set.
		if (algo != null)
		{
			this.setReadOnly(this.readOnly);
		}
	}



	public Object getInput()
	{
		return algo;
	}



	public void fireModelChanged(Object part_of_model)
	{
		this.getParentEditorBlock().fireModelChanged(part_of_model);
	}



	public void setInput(Object input)
	{
		// The inherited inputing counter stays raised while the form block takes the new content
		// and the refresh runs.
		inputing++;

		if (input instanceof XmlHeadersAlgorithm)
		{
			XmlHeadersAlgorithm xml = (XmlHeadersAlgorithm) input;
			this.algo = xml;
			this.content = xml.getXmlContent();
			this.formBlock.setInput(content, false);
		}

		refreshControl();
		inputing--;
	}



	public boolean gotoLink(IWSLinkDescriptor desc)
	{
		// This page offers no link targets, so every link request reports false.
		return false;
	}
}
