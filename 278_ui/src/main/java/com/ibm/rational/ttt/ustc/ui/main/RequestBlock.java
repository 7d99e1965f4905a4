/*
 * Shows a request message in a bordered panel whose inner stack holds two editors, one for XML
 * content and one for text content, and setInput puts one of them on top. createControl must run
 * before setInput, because setInput reads the stack layout and lays out the stack composite that
 * createControl builds. When the cookie feature is enabled, setInput first writes the cookies into
 * the request. In RCP mode, fireModelChanged refreshes the navigator entry for the request's WSDL
 * alias and asks the parent CallBlock to update its message before the change goes on to the
 * superclass.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.TextContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.TextContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.core.model.util.USTCCookieManagmentTestTool;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.cookies.USTCCookiesUpdater;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class RequestBlock extends AbstractBlock
{
	/*
	 * XML control
	 */
	private XMLBlock xml_block;
	
	/*
	 * TextControl
	 */
	private TextContentBlock real_text_block;
	
	/*
	 * Stack Composite
	 */
	private Composite stack_composite;
	private StackLayout stack_layout;
	private Control xmlControl;
	private Control rtextControl;
	
	/**
	 * Both child blocks are created with E_REQUEST so they work on the request side; their
	 * controls are built later, in createControl.
	 */
	public RequestBlock(AbstractBlock parent,RPTWebServiceConfiguration cfg)
	{
		super(parent);
		this.xml_block = new UXMLBlock(this,cfg,XMLBlock.E_REQUEST);
		real_text_block = new TextContentBlock(this,cfg,TextContentBlock.E_REQUEST);
	}

	@Override
	public Control createControl( Composite parent,IWidgetFactory tk,Object... args )
	{
		// The outer composite has 5-pixel margins and fills its parent cell; the bordered stack
		// composite inside it holds both child controls, so only one shows at a time.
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
		
		// The extra args are passed unchanged to both the XML and the text block.
		xmlControl = xml_block.createControl(stack_composite,tk,args);
		this.rtextControl = real_text_block.createControl(stack_composite,tk,args);
		
		// default top control
		stack_layout.topControl = this.xmlControl;
	    // Attaches a context help id to the outer composite, so help works anywhere in this panel.
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(p, "com.ibm.rational.ttt.ustc.ui.gcce0010"); //$NON-NLS-1$
		return p;
	}
	
	/**
	 * A null request gives null contents, so the XML editor is shown with no content. Text content
	 * wins: if the request has any text content, the text editor is shown even when XML content
	 * also exists. Whichever editor is shown is made read-only when MainUtil.IsArchived reports
	 * the request as archived.
	 */
	public void setInput(Request request)
	{
		// Both contents are read before the cookie update below changes the request.
		XmlContent content = request==null?null:MessageUtil.getXmlContentIfExist(request);
		TextContent contentText = request==null?null:MessageUtil.getTextContentIfExist(request);
		
		// USTC -- Cookie case :
		if( USTCCookiesUpdater.enableFeatureState() )
				USTCCookieManagmentTestTool.updateAllTheCookiesIntoTheRequest(request);
		
		Control top = null;
		if( contentText!=null )
		{
			top = this.rtextControl;
			real_text_block.setInput(request);
			real_text_block.setReadOnly(MainUtil.IsArchived(request));
		}
		else
		{
			top = this.xmlControl;
			xml_block.setInput(content, request);
			xml_block.setReadOnly(MainUtil.IsArchived(request));
		}
		
		// The layout only runs when the top control changes, so repeated inputs of the same kind
		// skip it; without layout(true), the StackLayout would not show the newly chosen control.
		if( top!=this.stack_layout.topControl )
		{
			this.stack_layout.topControl = top;
			this.stack_composite.layout(true);
		}
	}
	
	/**
	 * Returns null until the XML block has built its content block.
	 */
	public XmlContentBlock.ViewMode getViewMode()
	{
		return this.xml_block.getXMLContentBlock()==null?
				  null
				: this.xml_block.getXMLContentBlock().getViewMode();
	}
	
	@Override
	public void fireModelChanged( Object object )
	{
		// The appscan handling runs before the superclass notification, and only in RCP mode.
		if(Configurer.isRCP)
		{
			appscanSupportHandling(object);
		}
		super.fireModelChanged(object);
	}

	/**
	 * A null link returns null without touching the WSDL store.
	 */
	protected static WsdlPort getWsdlPort(String link)
	{
		WsdlPort  port = null;
		if( link!=null )
		{
			WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
			port = store.getWsdlPortById(link);
		}
		return port;
	}
	
	/**
	 * True only when the request's transformation is SOAP and the port, resolved by its id through
	 * getWsdlPort, counts as the HTTP case for SOAPUtil; a null request or any other
	 * transformation gives false.
	 */
	private boolean isHTTPBinding(Request req) {
		if(req == null)
			return false;
		if(req.getMessageTransformation() instanceof SoapMessageTransformation) {
			SoapMessageTransformation smt = (SoapMessageTransformation)req.getMessageTransformation();
			String poI = smt.getWsdlPortId();
			return SOAPUtil.isHTTPCase(getWsdlPort(poI));
		}
		return false;
	}
	
	/**
	 * For a SOAP transformation, the port id leads to the store's information container, then to
	 * its Wsdl, then to the alias in the UstcCore model. That alias is refreshed in the navigator
	 * viewer, and then the CallBlock updates its message. A Request only triggers the message
	 * update, and any other object does nothing. The casts require the parent to be a CallBlock
	 * and the third ancestor to be a UEditorBlock.
	 */
	private void appscanSupportHandling(Object object) {
		if(object instanceof SoapMessageTransformation) {
			SoapMessageTransformation smt = (SoapMessageTransformation)object;
			String link = smt.getWsdlPortId();
			WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
			WSDLInformationContainer info = store.getWsdlInformationContainerFor(link);
			Wsdl wsdl = info.getWsdl();
			WsdlAlias wsdlAlias = UstcCore.getInstance().getUstcModel().getWsdlAlias(wsdl);
			UEditorBlock block = (UEditorBlock) getParentEditorBlock().getParentEditorBlock().getParentEditorBlock();
	        TestElementBlock testElementBlock = block.getNavigatorBlock().getTestElementBlock();
	        testElementBlock.getViewer().refresh(wsdlAlias, true);
	        
	        ((CallBlock) getParentEditorBlock()).updateAppscanMessage();
		} else if(object instanceof Request) {
			((CallBlock) getParentEditorBlock()).updateAppscanMessage();
		}
	}
	
	public XMLBlock getXmlBlock() {
		return xml_block;
	}
	
	public TextContentBlock getTextContentBlock() {
		return this.real_text_block;
	}
}
