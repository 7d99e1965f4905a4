/*
 * Shows a WSDL documentation text under a header with a settable title and image, above a
 * labelled, read-only text area. createControl builds the widgets and keeps the page composite so
 * that setHelp can attach a help context later. setInput needs createControl to have run first,
 * while setTitle and setImage are ignored until then.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.widgets.HeaderComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class WsdlDocumentationBlock extends AbstractBlock
{
	private HeaderComposite	header;

	private StyledText		documentation;

	private Composite		c_for_help;



	public WsdlDocumentationBlock(AbstractBlock parent)
	{
		super(parent);
	}



	@Override
	public Control createControl(final Composite parent, IWidgetFactory tk, Object... args)
	{
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl;
		gl = new GridLayout();
		// Cancels the vertical margin, since GridLayout adds marginTop and marginBottom to
		// marginHeight.
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		this.header = new HeaderComposite(c, "", "", null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		this.header.setLayoutData(gd);

		tk.createLabel(c, MAINMSG.WDB_DOCUMENTATION_TITLE, SWT.NONE);
		this.documentation = tk.createStyledText(c, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_BOTH);
		this.documentation.setLayoutData(gd);
		// Kept only so setHelp can attach its context to the whole page after creation.
		this.c_for_help = c;
		return c;
	}



	public void setHelp(String help_context_id)
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.c_for_help, help_context_id);
	}



	public void setInput(WsdlDocumentation doc)
	{
		// A null document is handled like one with no text: both pass through WF.NotNull before
		// reaching the widget.
		String txt = (doc != null) ? doc.getDocumentation() : null;
		this.documentation.setText(WF.NotNull(txt));
	}



	public void setTitle(String title)
	{
		// The header exists only after createControl, so earlier calls do nothing.
		if (header != null)
		{
			header.setTitle(title);
		}
	}



	public void setImage(Image image)
	{
		if (header != null)
		{
			header.setImage(image);
		}
	}

}
