/*
 * Editor block that shows an XML message body in a content tab and, for requests, in local
 * security tabs for the request and response. setInput stores the container, message and root
 * element, and updateControl then pushes them into the content block and rebuilds or clears each
 * security tab from the message's transformation type. gotoLink sends a link to the tab that owns
 * its target. Undo contexts are kept per message, or per container when there is no message, and
 * are flushed from the workbench operation history when the control is disposed.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.TransformationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.DIMEAttachmentEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.MIMEAttachmentEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLTreeBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XTFields;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;

public abstract class XMLBlock extends AbstractDataContentBlock
{
	protected final static int TAB_XML_CONTENT = 100;

	protected final static int TAB_LOCAL_SECURITY_FOR_REQUEST = 102;
	protected final static int TAB_LOCAL_SECURITY_FOR_RESPONSE = 103;
	
	/**
	 * Tab sets passed to the constructor. E_REQUEST is the only set here that lists both local
	 * security tabs; its request tab comes before the response tab, which creation needs because
	 * building the response tab asks the request editor whether to show it.
	 */
	public final static int [] E_REQUEST	= new int[]{ TAB_XML_CONTENT, 1, 2, TAB_LOCAL_SECURITY_FOR_REQUEST, TAB_LOCAL_SECURITY_FOR_RESPONSE };
	public final static int [] E_RESPONSE	= new int[]{ TAB_XML_CONTENT, 1, 3 };
	public final static int [] E_STUB_OPERATION = new int[]{ TAB_XML_CONTENT };
	public final static int [] E_STUB_RESPONSE = new int[]{ TAB_XML_CONTENT, 1 };

	private XmlElement currentRoot;
	private XmlContent currentContainer;
	
	private XmlContentBlock xmlContentBlock;
	private LocalSecurityBlock securityEditorForRequest;
	private LocalSecurityBlock securityEditorForResponse;
	
	/**
	 * Clipboard shared by all tree editing inside this block, handed out through getClipboard.
	 */
	private TreeElementClipboard clipboard = new TreeElementClipboard();
	
	private IUndoContext editorUndoContext;
	/**
	 * One undo context per key from getKeyForUndoContexts, so switching messages keeps each
	 * message's undo history apart.
	 */
	private Map<Object, IUndoContext> undoContexts =  new HashMap<Object, IUndoContext>();
	
	public XMLBlock( IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, int [] editor_tabs )
	{
		super( parent_editor, cfg, editor_tabs );
	}

	public XmlElement get()
	{
		return currentRoot;
	}
	
	public XmlContent getXmlContent()
	{
		return currentContainer;
	}
	
	public void setReadOnly( boolean read_only )
	{
		super.setReadOnly( read_only );
		
		if( hasEditorTab( TAB_XML_CONTENT ) ) 
			xmlContentBlock.setReadOnly( read_only );
		
		if( hasEditorTab( TAB_LOCAL_SECURITY_FOR_REQUEST ) ) 
			securityEditorForRequest.setReadOnly( read_only );

		// The response editor is only touched when the request editor says the response stack tab
		// is shown, so this needs the request security tab to exist too.
		if( hasEditorTab( TAB_LOCAL_SECURITY_FOR_RESPONSE ) && securityEditorForRequest.showResponseStackTab() ) 
			securityEditorForResponse.setReadOnly( read_only );
	}

	public void setInput( XmlContent container, Message for_message )
	{
		setInput( container, for_message, false );
	}
	
	/**
	 * Sets update_control when force is true or when the container, message or root changed, and
	 * refreshes the controls at most once at the end.
	 */
	public void setInput( XmlContent container, Message for_message, boolean force )
	{
		boolean update_control = force;
		
		if( currentContainer != container )
		{
			currentContainer = container;
			update_control = true;
		}

		if( getMessage() != for_message )
		{
			setMessage( for_message );
			update_control = true;
		}

		XmlElement eroot = container == null ? null : container.getXmlElement(); 
		// Unless the old and new roots are both null, this step marks the control for update.
		if( currentRoot != eroot || currentRoot != null )
		{
			currentRoot = eroot;
			update_control = true;
		}
		
		if( update_control ) 
		{
			updateControl( new Object[0] );
		}
	}
	
	/**
	 * Refreshes the base tabs first, then the content tab, then each security tab. The Item that
	 * updateControlLocalSecurity returns is stored back, since the tab may have been created or
	 * disposed.
	 */
	protected void updateControl( Object... args )
	{
		super.updateControl( args );
		
		if( hasEditorTab( TAB_XML_CONTENT ) ) 
			updateControlXmlContent();
				
		if( hasEditorTab( TAB_LOCAL_SECURITY_FOR_REQUEST ) )
			tabSecurityForRequest = updateControlLocalSecurity( securityEditorForRequest, tabSecurityForRequest );
		
		if( hasEditorTab( TAB_LOCAL_SECURITY_FOR_RESPONSE ) && securityEditorForRequest.showResponseStackTab() )
			tabSecurityForResponse = updateControlLocalSecurity( securityEditorForResponse, tabSecurityForResponse );
	}

	private void updateControlXmlContent()
	{
		if( xmlContentBlock != null )
			xmlContentBlock.setInput( currentContainer );
	}
	
	public XmlContentBlock getXMLContentBlock()
	{
		return xmlContentBlock;
	}
	
	/**
	 * Throws if the content tab was never created, because xmlContentBlock is only set in
	 * createTabItemAndControl.
	 */
	public XMLTreeBlock getXMLTreeBlock()
	{
		return xmlContentBlock.getXmlTreeBlock();
	}

	
	/**
	 * Casts the message to Request, so it must be a request. A SOAP transformation or a plain XML
	 * transformation creates the tab if it is missing or disposed and feeds the editor. Any other
	 * transformation disposes the tab and clears the editor's input. The disposed Item is returned
	 * and kept, and the isDisposed check rebuilds it on a later call.
	 */
	private Item updateControlLocalSecurity( LocalSecurityBlock security_block, Item tab_security )
	{
		if( security_block != null )
		{
			boolean for_request = security_block == securityEditorForRequest;

			MessageTransformation mtf = ((Request)getMessage()).getMessageTransformation();
			boolean with_wsdl =  ( mtf instanceof SoapMessageTransformation );
			boolean pure_xml = ( mtf instanceof XmlMessageTransformation ) && !with_wsdl;
			
			if( pure_xml || with_wsdl )
			{
				if( tab_security == null || tab_security.isDisposed() )
					tab_security = createTabSecurity( security_block );

				security_block.setInput( getMessage(), mtf, for_request );
			}
			else
			{
				if( tab_security != null )
					tab_security.dispose();
				security_block.setInput( null, null, for_request );
			}
			getFolder().redraw();
		}
		return tab_security;
	}

	
	/**
	 * Rejects only null; every non-null element may be removed.
	 */
	boolean canRemove( XmlElement elm )
	{
		if( elm == null )
			return false;
		
		return true;
	}
	
	
	protected abstract XmlContentBlock createXMLContentBlock();
	
	/**
	 * Ignores for_call and delegates, so both security editors get the same kind of block unless a
	 * subclass overrides this.
	 */
	protected LocalSecurityBlock createLocalSecurityBlock( boolean for_call, KeystoreManager keymgr )
	{
		return createLocalSecurityBlock( keymgr );
	}

	protected LocalSecurityBlock createLocalSecurityBlock( KeystoreManager keymgr )
	{
		return new LocalSecurityBlock( getMessage(), keymgr, this );
	}
	
	public boolean gotoLink( IWSLinkDescriptor desc )
	{
		Object primary = desc.getPrimaryTarget();
		String href = WF.NotNull( desc.getHRef() );
		
		if( primary instanceof TreeElement )
		{
			TreeElement root = (TreeElement) primary;
			// Walks up parents to reach the tree's top element.
			for( ; root.getParent() != null; root = root.getParent() );

			// **INFO: Tenter de naviguer dans un element s'il ne fait pas parti de cet arbre, retournera false.
			if( root != currentRoot ) 
				return false;
			
			revealTabItem( TAB_XML_CONTENT );
			return xmlContentBlock.gotoLink( desc );
		}

		else if( XTFields.IsXmlTreeField( href ) )
		{
			revealTabItem( TAB_XML_CONTENT );
			return xmlContentBlock.gotoLink( desc );
		}
		
		else if( WSField.IsSecurityField( href ) )
		{
			MessageTransformation mtf = ((Request)getMessage()).getMessageTransformation();

			boolean for_call = false;
			
			if( href.contains( "@forCall" ) ) 
			{
				for_call = true;
				String nhref = CLink.Remove( href, "@forCall" );
				desc = new WSLinkDescriptor( nhref, desc ); 
			}
			else if( href.contains( "@forReturn" ) ) 
			{
				for_call = false;
				String nhref = CLink.Remove( href, "@forReturn" );
				desc = new WSLinkDescriptor( nhref, desc ); 
			}
			else
			{
				mtf.getDataSent();
				XmlTransformation[] xtf = TransformationUtil.getXmlTransformationIfExist( 1, mtf );
				for_call = xtf[0] != null && WSSESecurityPortConfigurationBlock.GetAlgorithmFor( xtf[0].getIChainedAlgorithm(), (IElementReferencable)primary ) != null;  
			}
			
			
			if( for_call )
			{
				revealTabItem( tabSecurityForRequest );
				return securityEditorForRequest.gotoLink( desc );
			} 
			else 
			{
				revealTabItem( tabSecurityForResponse );
				return securityEditorForResponse.gotoLink( desc );
			}
		}

		return super.gotoLink( desc );
	}
	
	/**
	 * Stored by createControl because createTabSecurity needs it, also when
	 * updateControlLocalSecurity rebuilds a tab after the initial creation.
	 */
	IWidgetFactory factoryUsedForCreation = null;
	
	/**
	 * Builds the editor's control inside the folder, wraps it in a tab, and gives it the request
	 * or response label and help context depending on which editor was passed.
	 */
	private Item createTabSecurity( LocalSecurityBlock securityEditor )
	{
		Composite folder = getFolder(); 
		
		Control security = securityEditor.createControl( folder, factoryUsedForCreation );
		
		Item item = factoryUsedForCreation.createTabItem( folder, SWT.NONE, security );
		
		boolean request = ( securityEditor == securityEditorForRequest );  
		
		if( request )
		{
			item.setText( MSGMSG.XMB_LOCAL_SECURITY_FOR_REQUEST );
			PlatformUI.getWorkbench().getHelpSystem().setHelp( security, "com.ibm.rational.ttt.common.ui.gccp0070" );
		}
		else
		{
			item.setText( MSGMSG.XMB_LOCAL_SECURITY_FOR_RESPONSE );
			PlatformUI.getWorkbench().getHelpSystem().setHelp( security, "com.ibm.rational.ttt.common.ui.gccp0080" );
		}
		
		return item;
	}
	
	public Control createControl( final Composite parent, IWidgetFactory factory, Object... args)
	{
		factoryUsedForCreation = factory;
		
		Control ctrl = super.createControl( parent, factory, args );

		// Disposing the control disposes this block, which flushes every undo context it created.
		ctrl.addDisposeListener( new DisposeListener() 
		{
			public void widgetDisposed( DisposeEvent e )
			{
				XMLBlock.this.dispose();
			}

		});
		
		
		SelectionAdapter tabsel = new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent e )
			{
			}
		};
		
		Composite folder = getFolder();
		if( folder instanceof TabFolder ) 
			((TabFolder)folder).addSelectionListener( tabsel );
		else if( folder instanceof CTabFolder )
			((CTabFolder)folder).addSelectionListener( tabsel );
		
		if( hasEditorTab( TAB_XML_CONTENT ) ) 
			revealTabItem( TAB_XML_CONTENT );
		
		return ctrl;
	}
	
	/**
	 * Without a folder, the content form is laid out to fill the parent directly and no tab item
	 * is returned.
	 */
	protected org.eclipse.swt.widgets.Item createTabItemAndControl( int tab_id, Composite parent, Composite folder, IWidgetFactory factory )
	{
		
		if( tab_id == TAB_XML_CONTENT )
		{
			xmlContentBlock = createXMLContentBlock();
			
			Control form = xmlContentBlock.createControl(  parent, factory );
			
			if( folder != null )
				return createTabItem( factory, form, MSGMSG.XMB_TAB_CONTENT );
			
			form.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH ) );
			return null;
		}
		else if( tab_id == TAB_LOCAL_SECURITY_FOR_REQUEST )
		{
			securityEditorForRequest = createLocalSecurityBlock( getRPTWebServiceConfiguration().getAlgoStore() );

			tabSecurityForRequest = createTabSecurity( securityEditorForRequest );

			return tabSecurityForRequest;
		}
		else if( tab_id == TAB_LOCAL_SECURITY_FOR_RESPONSE )
		{
			securityEditorForResponse = createLocalSecurityBlock( getRPTWebServiceConfiguration().getAlgoStore() );

			// The response editor is always created, but its tab only when the request editor
			// shows the response stack; otherwise null is returned and hideOrShowResponseStackTab
			// can add the tab later.
			if( securityEditorForRequest.showResponseStackTab() )
				tabSecurityForResponse = createTabSecurity( securityEditorForResponse );

			return tabSecurityForResponse;
		}
		else
		{
			return super.createTabItemAndControl( tab_id, parent, folder, factory );
		}
	}
	
	protected void checkModelConsistencyWhenSwitchOffTabSource()
	{
	}
	
	public TreeElementClipboard getClipboard()
	{
		return clipboard;
	}
	
	
	/**
	 * Prefers the message; with no message the container is the key, and a null key is allowed by
	 * HashMap.
	 */
	protected Object getKeyForUndoContexts() 
	{
		return getMessage() == null ? currentContainer : getMessage();
	}
	
	public IUndoContext getUndoContext() 
	{
		IUndoContext undoContext = undoContexts.get( getKeyForUndoContexts() );
		if( undoContext == null )
		{
			// The context matches itself and the editor-wide context, so operations in the shared
			// editor context also apply here.
			undoContext = new UndoContext()
			{	
				public boolean matches( IUndoContext context )
				{
					if( context != this && context != getEditorUndoContext() )
						return false;
					return true;
				}
			};

			undoContexts.put( getKeyForUndoContexts(), undoContext );
		}
		return undoContext;
	}

	public IUndoContext getEditorUndoContext() 
	{
		if( editorUndoContext == null ) 
			editorUndoContext = new UndoContext();
		return editorUndoContext;
	}
	
	public final IOperationHistory getOperationHistory()
	{
		return PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
	}
	
	/**
	 * Flushes undo and redo and removes each context from the history. Contexts stay in the map,
	 * so a later getUndoContext for the same key returns an already-flushed context.
	 */
	public void dispose() 
	{
		for( Iterator<IUndoContext> it = undoContexts.values().iterator() ; it.hasNext(); ) 
			getOperationHistory().dispose( it.next(), true, true, true );
	}
	
	/**
	 * Clears undo and redo for the current key but keeps the context registered (the last argument
	 * is false).
	 */
	public void resetUndoContext() 
	{
		getOperationHistory().dispose( getUndoContext(), true, true, false );
	}
	
	private Item tabSecurityForRequest;
	private Item tabSecurityForResponse;
	
	
	/**
	 * Showing runs the same rebuild as updateControl, which creates the tab if needed and reveals
	 * it. Hiding disposes the tab item, which the next show recreates because it checks
	 * isDisposed.
	 */
	public void hideOrShowResponseStackTab( boolean show )
	{
		if( show ) 
		{
			tabSecurityForResponse = updateControlLocalSecurity( securityEditorForResponse, tabSecurityForResponse );
			revealTabItem(  tabSecurityForResponse );
		}
		else
		{
			tabSecurityForResponse.dispose();
		}
		
		getFolder().redraw();
	}
	
	public Object getAdapter( Class<?> clazz )
	{
		// Returns this block whenever the requested type is a supertype of the runtime class,
		// before asking the superclass.
		if( clazz.isAssignableFrom( getClass() ) ) 
			return this;
		
		return super.getAdapter(clazz);
	}
	
	public void fireModelChanged( Object part_of_model )
	{
		// A change coming from an attachment editor turns off validation in the content block
		// before the content and attachments are refreshed and the change goes to the superclass.
		if( part_of_model instanceof MIMEAttachmentEditorBlock || part_of_model instanceof DIMEAttachmentEditorBlock )
		{
			xmlContentBlock.forceModeNoValidation();
		}
		
		updateControlXmlContent();
		
		updateControlAttachments();
		
		
		super.fireModelChanged( part_of_model );
	}

}
