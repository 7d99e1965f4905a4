/*
 * Abstract base for blocks that edit a SecurityAlgorithm. It builds a message area above a
 * two-column body holding a use-actor check box, an actor name text and a must-understand check
 * box. setInput stores the algorithm and raises inputing while refreshControl copies it into the
 * widgets, then hands it to the notification model. Listeners write user edits back and fire model
 * changes. The message manager, built by the overridable createMessageManager, uses
 * notificationModel as its state model, and its message changes update this block's severity.
 * createControl must run before setReadOnly, setEnabled, setInput or getMessageManager, because
 * they use the widgets and manager it creates.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageProviderBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageSeverityChangeListener;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class WSSecurityAlgorithmBlock extends WSSAAbstractBlock
                                               implements IMessageProviderBlock, IMessageProviderListener
{

  /**
   * Null until setInput; the edit handlers use it without a null check, so they assume an input
   * has been set.
   */
  protected SecurityAlgorithm algo; //Current edited algorithm instance.
  
  //The UI widgets
  private Button btnUseActor;
  private Button btnMustUnderStand;
  private ITextAdapter txtActorName;

  //Read-Only status
  private boolean  readOnly;
  
  // message area
  private ManagedMessageArea managedMessageArea;

  //The model managing the notifications
  protected SecurityAlgorithmNotificationModel notificationModel = new SecurityAlgorithmNotificationModel( getSecurityKeyStoreManager() );
  
  public WSSecurityAlgorithmBlock( WSFormBlock parent_editor ) 
  {
    super( parent_editor );
  }

  public boolean isReadOnly( ) {
    return readOnly;
  }

  public void setReadOnly( boolean read_only ) {
    this.readOnly = read_only;
    // The check boxes are disabled, while the actor text is switched through the adapter's own
    // read-only mode rather than disabled.
    btnUseActor.setEnabled( !read_only );
    btnMustUnderStand.setEnabled( !read_only );
    txtActorName.setReadOnly( read_only );
  }

  public Control createControl( Composite parent, IWidgetFactory toolkit, Object ...args ) {
    
    //Get The adaptater factory
    IAdapterFactory adapters = GetAdapterFactory( args );
    
    //Create the layout
    GridLayout layout = new GridLayout( );
    // Zero horizontal margin lets the message area and the body line up with the parent's edges.
    layout.marginWidth = 0;
    parent.setLayout( layout );
    
    //Create the message area
    MessageAreaComposite cm = new MessageAreaComposite( parent, SWT.NONE )
    {
    	// Layout changes in the message area go to resize() instead of the default layout update.
    	@Override
    	protected void updateLayout( Control[] changedControls )
    	{
    		WSSecurityAlgorithmBlock.this.resize();
    	}
    };
    
    cm.setBackground( parent.getBackground() );
    // Built through the overridable hook so subclasses can add their own message checks;
    // registering this block as listener makes messageChanged run on each message change.
    managedMessageArea = createMessageManager(cm);
    managedMessageArea.getManager().addMessageListener( this );
    
    if( parent.getLayout( ) instanceof GridLayout ) {
      cm.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    }
    toolkit.paintBordersFor( cm );
    
    //The inside composite with border
    Composite body = toolkit.createComposite( parent, SWT.NONE );
    body.setLayout( new GridLayout( 2, false ) );
    body.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    
    //And the widgets
    btnUseActor = toolkit.createButton( body, WSSEMSG.SAE_ACTOR_NAME_LABEL, SWT.CHECK );
    btnUseActor.addSelectionListener( this );
    
    //this widget is a dynamic content adapter text allowed in decorated border mode
    txtActorName = adapters.createDCText( body, "", 4, getActorNameField() );  
    txtActorName.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
    txtActorName.addModifyListener( this );
    // Uses the Eclipse Forms key and value that ask for a text border to be painted around this
    // control.
    txtActorName.setData( "FormWidgetFactory.drawBorder", "textBorder"  );
    
    btnMustUnderStand = toolkit.createButton( body, WSSEMSG.SAE_MUST_UNDERSTAND_LABEL, SWT.CHECK );
    GridData gd = new GridData( GridData.FILL_HORIZONTAL );
    // Spanning both columns puts must-understand on its own row under the actor check box and
    // text.
    gd.horizontalSpan = 2;
    btnMustUnderStand.setLayoutData( gd );
    btnMustUnderStand.addSelectionListener( this );
    @SuppressWarnings( "unchecked" )
    ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager = (ModelBasedMessageManager<SecurityAlgorithmNotificationModel>)managedMessageArea.getManager();
    // The notification model becomes the manager's state model only after every widget exists.
    manager.setStateModel( notificationModel );
    return parent;
  }
  
  // method to override in order to change the ManagedMessage.
  protected ManagedMessageArea createMessageManager( MessageAreaComposite ct )
  {
    ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager 
      = new ModelBasedMessageManager<SecurityAlgorithmNotificationModel>();
    return new ManagedMessageArea( ct, manager );
  }
  
  /**
   * Resizes the main window or the maskable zone
   */
  private void resize()
  {
  	// A null result means the block is not inside a security port configuration block, so the
  	// active shell is resized instead.
  	WSSESecurityPortConfigurationBlock spcBlock = GetSOCEditorParentOf( this );
    if( spcBlock == null )//main window  
    {
      // With no active shell on the current display there is nothing to resize, so the method
      // returns.
      Shell shell = Display.getCurrent().getActiveShell();
      if( shell == null )
      {
        return;
      }
      int shellWidth = shell.getSize().x;
    	// Keeps the shell's current width and lets MaskableZoneWithButton adjust only its vertical
    	// size.
    	MaskableZoneWithButton.resizeVertical( shell, shellWidth );
    }
    else
    {
      spcBlock.updateScrolledSize();
    }
  }

  protected WSField getActorNameField( ) {
    return WSField.SECURITY_ACTOR_NAME;
  }

  public void setEnabled( boolean enabled ) {
    btnUseActor.setEnabled( enabled && !readOnly );
    // The actor text follows the use-actor selection rather than read-only, which setReadOnly
    // handles through the adapter. The parent is redrawn so the text's border reflects the new
    // state.
    txtActorName.setEnabled( enabled && btnUseActor.getSelection( ) );
    btnMustUnderStand.setEnabled( enabled && !readOnly );
    txtActorName.getControl( ).getParent( ).redraw( );
  }

  public Object getInput( ) {
    return algo;
  }

  public void setInput( Object input ) {
    // A non-SecurityAlgorithm input fails the cast. Null is accepted: refreshControl then disables
    // the widgets.
    this.algo = (SecurityAlgorithm) input;
    // The counter is raised before the refresh and lowered after the notification model gets the
    // algorithm, so listener callbacks triggered meanwhile return early.
    inputing++;
    refreshControl( );
    notificationModel.setAlgorithm( algo );
    inputing--;
  }
  
  public void refreshControl( ) {
    if( algo == null ) {
      setEnabled( false );
    } else {
      setEnabled( true );
      btnUseActor.setSelection( algo.isUseActor( ) );
      btnMustUnderStand.setSelection( algo.isMustUnderstand( ) );
      txtActorName.refreshControl( algo.getActorName( ) );
      txtActorName.setEnabled( algo.isUseActor( ) );
      txtActorName.getControl( ).getParent( ).redraw( );
      txtActorName.setData( WF.D_ENABLED, algo.isUseActor() );
    }
  }

  public void widgetSelected( SelectionEvent e ) {
    if( inputing > 0 ) {
      return;
    }

    Object source = e.getSource( );
    if( source == btnUseActor ) {
      // Ticking use-actor enables the actor text at once and redraws its parent, as refreshControl
      // does when loading.
      algo.setUseActor( btnUseActor.getSelection( ) );
      txtActorName.setEnabled( algo.isUseActor( ) );
      txtActorName.getControl( ).getParent( ).redraw( );
      fireModelChanged( algo );
    } else if( source == btnMustUnderStand ) {
      algo.setMustUnderstand( btnMustUnderStand.getSelection( ) );
      fireModelChanged( algo );
    } else {
      super.widgetSelected( e );
    }
  }
  
  public void modifyText( ModifyEvent e ) {
    if( inputing > 0 ) {
      return;
    }

    Object source = e.getSource( );
    if( source == txtActorName.getControl( ) ) {
      // The text field is compared through its control, because the event source is the SWT widget
      // and not the adapter.
      algo.setActorName( txtActorName.getText( ) );
      fireModelChanged( algo );
    } else {
      super.modifyText( e );
    }
  }

  public boolean gotoLink( IWSLinkDescriptor desc ) {
    String href = desc.getHRef( );
    // A negative offset means the link carries no text range. Otherwise, for example, offset 3 and
    // length 5 select characters 3 to 8.
    int offset = WSLinkDescriptor.GetTextSelectionOffset( desc );
    int length = WSLinkDescriptor.GetTextSelectionLength( desc );
    
    //Test the roots.
    if( href.startsWith( getActorNameField( ).getHRef( ) ) ) {
      EnsureVisible( txtActorName );
      txtActorName.setFocus( );
      if( offset >= 0 ) {
        txtActorName.setSelection( offset, offset + length );
      }
      return true;
    }
    
    return super.gotoLink( desc );
  }

  
  /*
   * (non-Javadoc)
   * @see com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener#messageChanged(com.ibm.rational.ttt.common.protocols.ui.message.IMessage)
   */
  public void messageChanged( IMessage newMessage )
  {
    //update the severity
  	int messageSeverity = (newMessage != null) ? newMessage.getSeverity() : 0;
    // A null message counts as severity 0, so clearing messages also resets the block's severity
    // and tells the listener.
    setSeverity( messageSeverity );
    
    //fire to listeners
    if( messageListener != null )
      messageListener.messageSeverityChanged( messageSeverity );
  }

  
  /*
   * (non-Javadoc)
   * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageProviderBlock#getMessageManager()
   */
  public IMessageProvider getMessageManager()
  {
    // Returns the manager created in createControl.
    return managedMessageArea.getManager();
  }
  
  
  /*
   * (non-Javadoc)
   * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageProviderBlock#setMessageChangeListener(com.ibm.rational.ttt.common.ui.editors.wsecurity.IMessageSeverityChangeListener)
   */
  private IMessageSeverityChangeListener messageListener;
  /**
   * Holds one listener only; each call replaces the previous one, and null stops notification.
   */
  public void setMessageChangeListener( IMessageSeverityChangeListener l )
  {
    messageListener = l;
  }

}
