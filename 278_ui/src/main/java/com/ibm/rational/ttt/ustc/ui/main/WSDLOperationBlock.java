/*
 * Shows one WSDL operation as an editor page: a header with icon and title, a read-only styled
 * text listing the operation's ports as links, and a collapsible documentation section.
 * createControl must run before setInput, because setInput writes into the widgets that
 * createControl stores in fields. setInput keeps the operation, rebuilds the port markup, sets the
 * title and fills the documentation. Clicking a port link finds that port by unique ID among the
 * stored operation's ports and selects it in the navigator tree of the enclosing editor block.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.lighthtml.IImageResolver;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.widgets.HeaderComposite;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

public class WSDLOperationBlock extends AbstractBlock
{

	/**
	 * Null until createControl runs; setTitle checks it so that it can be called earlier.
	 */
	private HeaderComposite		header;

	/**
	 * Receives the rendered port list on each setInput.
	 */
	private StyledText			st;

	private StyledText			docText;

	private Section				docSection;

	private WsdlOperation		operation;



	public WSDLOperationBlock(AbstractBlock parent)
	{
		super(parent);
	}



	@Override
	public Control createControl(final Composite parent, IWidgetFactory tk, Object... args)
	{
		Composite c = tk.createComposite(parent, SWT.NONE);
		GridLayout gl;
		gl = new GridLayout();
		// GridLayout adds marginTop and marginBottom to marginHeight, so setting them to its
		// negative cancels the vertical margin: with a marginHeight of 5, each becomes -5 and the
		// net top and bottom margin is 0.
		gl.marginTop = gl.marginBottom = -gl.marginHeight;
		c.setLayout(gl);

		this.header = new HeaderComposite(c, "", "", null); //$NON-NLS-1$ //$NON-NLS-2$
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		this.header.setLayoutData(gd);
		this.header.setDescription(MAINMSG.MB_OPERATION_INFORMATION_TITLE);
		this.header.setImage(IMG.Get(POOL.WIZBAN, "operation_wiz.png")); //$NON-NLS-1$

		// The help context is attached to the whole page composite, so it covers every child
		// widget.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.ustc.ui.gcln0030"); //$NON-NLS-1$

		createActionsSection(c, tk);
		createDocumentationSection(c, tk);
		return c;
	}



	/**
	 * The text starts empty and fills both directions; setOperationContent writes into it later.
	 */
	private void createActionsSection(Composite parent, IWidgetFactory tk)
	{
		st = tk.createStyledText(parent, SWT.READ_ONLY);
		st.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}



	private void createDocumentationSection(Composite parent, IWidgetFactory tk)
	{
		this.docSection = tk.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE, MAINMSG.WDB_DOCUMENTATION_TITLE);
		this.docSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		this.docSection.setExpanded(true);
		// When the user collapses the section it stops grabbing vertical space, so the port text
		// above can take it. The parent must be laid out again because changing the GridData alone
		// does not move any widget.
		this.docSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				GridData gd = (GridData) WSDLOperationBlock.this.docSection.getLayoutData();
				gd.grabExcessVerticalSpace = e.getState();
				WSDLOperationBlock.this.docSection.getParent().layout();
			}
		});
		// Being the section's client, the text is shown or hidden with the section's expansion.
		this.docText = tk.createStyledText(this.docSection, SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.MULTI);
		this.docSection.setClient(this.docText);
	}



	/**
	 * The operation is dereferenced at once, so op must not be null.
	 */
	public void setInput(WsdlOperation op)
	{
		this.operation = op;
		setOperationContent();

		setTitle(this.operation.getName());
		setDocumentation(this.operation);
	}



	private void setOperationContent()
	{

		// The markup is a light-HTML string: the welcome message, then one line per port with an
		// icon and a link. Each link's href is the port's unique ID, and widgetSelected reads it
		// back to find the port.
		IImageResolver r = new PluginImageResolver(Activator.getDefault());
		String msg = MAINMSG.MB_WELCOME_WSDLOPERATION_MESSAGE;

		EList ports = this.operation.getWsdlPort();
		for (Iterator it = ports.iterator(); it.hasNext();)
		{
			WsdlPort port = (WsdlPort) it.next();
			// For a port named P1 whose unique ID is id1, this appends a tab, the port icon and a
			// link reading P1 with href id1, then a newline.
			msg += "\t<img src='obj16/port_obj.gif' align=middle/> <a href='" + port.getUniqueID() + "'>" + port.getName() + "</a>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		SelectionListener sel = new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}



			public void widgetSelected(SelectionEvent e)
			{
				// Only Link sources are handled; their "href" data holds the unique ID written
				// into the markup above.
				if (e.getSource() instanceof Link)
				{
					Link link = (Link) e.getSource();
					String ref = (String) link.getData("href"); //$NON-NLS-1$
					selectPort(ref);
				}
			}
		};

		try
		{
			// The constructor renders the markup into st and hooks sel to the links it creates. A
			// parse failure is only logged, and the log names the base welcome message, not the
			// assembled markup.
			new LightHTMLForStyledText(msg, this.st, r, null, sel);
		}
		catch (ParserException e)
		{
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", MAINMSG.MB_WELCOME_WSDLOPERATION_MESSAGE, e); //$NON-NLS-1$
		}

	}



	/**
	 * The argument is compared with each port's unique ID, and the first match wins. If no port
	 * matches, nothing is selected.
	 */
	protected void selectPort(String operationName)
	{
		EList ports = this.operation.getWsdlPort();
		WsdlPort port = null;
		for (Iterator it = ports.iterator(); it.hasNext();)
		{
			WsdlPort p = (WsdlPort) it.next();
			if (p.getUniqueID().equals(operationName))
			{
				port = p;
				break;
			}
		}

		if (port != null)
		{
			// The navigator is reached through the grandparent block, which the cast requires to
			// be a UEditorBlock. Selecting the port in its viewer makes the navigator show that
			// port.
			UEditorBlock editorBlock = (UEditorBlock) getParentEditorBlock().getParentEditorBlock();
			editorBlock.getNavigatorBlock().getTestElementBlock().getViewer().setSelection(new StructuredSelection(port));
		}

	}



	/**
	 * With no documentation object, the placeholder text is shown and the section is collapsed.
	 * The grab flag is set to match the expanded state, as the expansion listener does for user
	 * toggles.
	 */
	private void setDocumentation(WsdlOperation op)
	{
		WsdlDocumentation doc = op.getWsdlDocumentation();
		boolean hasDoc = (doc != null);
		String docContent = hasDoc ? doc.getDocumentation() : MAINMSG.NO_DOC_FOUND;

		this.docText.setText(docContent);
		this.docSection.setExpanded(hasDoc);
		GridData gd = (GridData) this.docSection.getLayoutData();
		gd.grabExcessVerticalSpace = hasDoc;
		this.docSection.getParent().layout();
	}



	public void setTitle(String title)
	{
		if (this.header != null)
		{
			// A null or blank title such as "   " becomes MAINMSG.NO_NAME; trim makes
			// whitespace-only titles count as empty.
			title = (title == null || title.trim().length() <= 0) ? MAINMSG.NO_NAME : title;
			this.header.setTitle(title);
		}
	}

}
