/*
 * Shows a response in a bordered panel whose inner stack holds XML, text and binary editors;
 * setInput puts one of them on top by content kind and always makes it read-only. XML content
 * wins, then text, then binary, and a response with none of these falls back to the XML editor
 * with null content. createControl must run before setInput, which reads the stack layout it
 * builds. An optional view mode is applied only when the XML editor is chosen.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.BinaryContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.binary.BinaryContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

class ResponseBlock extends AbstractBlock
{
	/*
	 * XML control
	 */
	private XMLBlock xml_block;
	private TextContentBlock text_block;
	private BinaryContentBlock binary_block;
	
	/*
	 * Stack Composite
	 */
	private Composite stack_composite;
	private Control xml_control;
	private Control text_control;
	private Control binary_control;
	private StackLayout stack_layout;

	/**
	 * All three child blocks are created with E_RESPONSE; their controls are built later, in
	 * createControl.
	 */
	public ResponseBlock(AbstractBlock parent, RPTWebServiceConfiguration cfg) {
		super(parent);
		this.xml_block = new UXMLBlock(this,cfg,XMLBlock.E_RESPONSE);
		this.text_block = new TextContentBlock(this,cfg,TextContentBlock.E_RESPONSE);
		this.binary_block = new BinaryContentBlock(this,cfg,BinaryContentBlock.E_RESPONSE);
	}

	/**
	 * A null viewmode leaves the XML editor's current view mode unchanged.
	 */
	public void setInput(Response response,XmlContentBlock.ViewMode viewmode)
	{
		XmlContent content = response==null?null:MessageUtil.getXmlContentIfExist(response);
		Control top = null;
		// Text and binary are tried only when there is no XML content and the response is
		// non-null; a null response goes straight to the XML fallback.
		if( content==null && response!=null )
		{
			TextContent text = MessageUtil.getTextContentIfExist(response);
			if( text!=null )
			{
				top = this.text_control;
				text_block.setInput(response); 
				text_block.setReadOnly(true);				
			}
			else 	
			{
				// For example, a response that has only binary content gets null for XML and for
				// text, then a non-null binary, so the binary editor goes on top, read-only.
				if ((MessageUtil.getBinaryContentIfExist(response))!=null)
				{
					BinaryContent binary = MessageUtil.getBinaryContentIfExist(response);
					if( binary!=null )
					{
						top = this.binary_control;					
						binary_block.setInput(response, true);	//TODO just ro ?				
						binary_block.setReadOnly(true);				
					}	
				}
			}
		}
		
		// top is still null when the response is null, has XML content, or has none of the three
		// kinds, so in all of these cases the XML editor is shown.
		if( top==null )
		{
			top = this.xml_control;
			xml_block.setInput(content,response);
			xml_block.setReadOnly(true);
			// The view mode can only be set once the XML block has built its content block.
			if( viewmode!=null && xml_block.getXMLContentBlock()!=null )
				xml_block.getXMLContentBlock().setViewMode(viewmode);
		}
		
		// Relayout happens only when the shown control changes; the StackLayout needs layout(true)
		// to show the new control.
		if( top!=this.stack_layout.topControl )
		{
			this.stack_layout.topControl = top;
			this.stack_composite.layout(true);
		}
	}

	@Override
	public Control createControl( Composite parent,IWidgetFactory tk,Object... args )
	{
		Composite p = new BorderedComposite(parent,SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 5;
		gl.marginHeight = 5;
		p.setLayout(gl);
		p.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		stack_composite = tk.createComposite(p,SWT.BORDER);
		stack_composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		stack_layout = new StackLayout();
		stack_composite.setLayout(stack_layout);
		
		// Unlike the request side, the extra args of createControl are not passed to the child
		// blocks.
		xml_control = xml_block.createControl(stack_composite,tk);
		text_control=text_block.createControl(stack_composite, tk);
		binary_control=binary_block.createControl(stack_composite, tk);
		
		// The XML editor is on top until the first setInput picks another one.
		stack_layout.topControl = xml_control;
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(p, "com.ibm.rational.ttt.ustc.ui.gcce0020"); //$NON-NLS-1$
	    
		return p;
	}
}
