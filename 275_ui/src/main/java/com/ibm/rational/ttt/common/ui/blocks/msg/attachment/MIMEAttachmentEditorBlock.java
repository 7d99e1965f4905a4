/*
 * Builds the SWT editor for a message's MIME or XOP attachments. A stack shows either a
 * configuration error panel or a sash holding a check box, the attachment table, Add/Remove/Open
 * buttons and a properties table for the selected attachment. setViewerInput stores the
 * Attachments model, and updateControl brings widget states and the top control in line with it.
 * widgetSelected sends button and check box events to doAdd, doOpen, askBeforeRemove or a kind
 * toggle, and each of these reports edits through fireModelChanged. createControl must run before
 * setViewerInput or updateControl, because updateControl reads the layout and widgets it builds.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.MimeCreationUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard.MimeBuilderWizard;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard.XOPUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.TableViewerColumnSorter;
import com.ibm.rational.ttt.common.ustc.core.behavior.webservices.ProductConfigurationUtils;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.resolver.IEclipseResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * MIME attachment editor block
 */
public class MIMEAttachmentEditorBlock extends AbstractEditorBlock implements SelectionListener 
{
	// columns property names
	final protected static String P_NAME = "Name";
	/**
	 * Column property names given to the viewer in createControl; CellModifier.canModify compares
	 * them with ==, so the viewer must be handed these same String instances.
	 */
	final protected static String P_MTYPE= "MType";
	final protected static String P_ENC = "Enc";
	final protected static String P_ID = "ID";
	
	/**
	 * Attachments input
	 */
	private Attachments viewerInput_;
	
	/**
	 * XML element stored alongside the input; doAdd passes it to MimeBuilderWizard when building a
	 * new attachment.
	 */
	private XmlElement elt;
	
	/**
	 * Attachment viewer
	 */
	private TableViewer viewer;

	
	// Widgets to be enabled/disabled in setReadOnly()
	private Button bAdd;
	private Button bRemove;
	private Button bOpen;
	private Label propLabel;
	private AbstractSimplePropertyTableBlock propEditor;
	
	/**
	 * Decides whether error_msg or sash is shown in the stack; updateControl switches it depending
	 * on attachment library availability.
	 */
	private StackLayout stack_layout;
	private Composite error_msg;
	private Composite sash;
	private Composite stack;
	private Button xopCheckBox;
	private static Object last_resources_[];
	
	/**
	 * constructor
	 */
	public MIMEAttachmentEditorBlock(IEditorBlock parent_editor) {
		super(parent_editor);
	}

	/**
	 * Set the attachement designated by the attachments input
	 * @param input The Attachment container refering to the attachments to view in
	 * this browser
	 */
	public void setViewerInput(Attachments input, XmlElement elt) {
		// The viewer is only fed when createControl has already built it; updateControl below
		// still runs unconditionally.
		viewerInput_ = input;
		this.elt = elt;
		if (viewer != null) {
			viewer.setInput(viewerInput_);
		}
	    updateControl();
	}

	/**
	 * Returns current input, if any
	 * @return the current input object
	 */
	public Object getViewerInput() {
		return viewerInput_;
	}

	public TableViewer getViewer() {
		return viewer;
	}
	
	/**
	 * True when the product configuration lacks the attachment library; in that case the error
	 * panel replaces the editor.
	 */
	private boolean cannotUseAttachment()
	{
		return !ProductConfigurationUtils.INSTANCE.hasLibraryForAttachment();
	}

	
	@Override
	public void setReadOnly(boolean read_only) 
	{
		// Only the first element of a structured selection decides whether Remove can be enabled.
		Object sel = null;
		if (viewer.getSelection() instanceof IStructuredSelection)
		{
			sel = ((IStructuredSelection)viewer.getSelection()).getFirstElement();
		}
		boolean is_mime = sel instanceof MimeAttachment;
		bAdd.setEnabled (!read_only );
		xopCheckBox.setEnabled( ! read_only );
		propEditor.setReadOnly(read_only);
		bRemove.setEnabled(!read_only && is_mime);
		// In read-only mode Open stays available for a selected MimeAttachment when an input is
		// set; in writable mode this method turns it off.
		if( read_only ) {
			bOpen.setEnabled(viewerInput_!=null && canEdit());
		} else {
			bOpen.setEnabled(false);
		}
	}
	

	public void updateControl()
	{
		// Records whether the top control changed, so the costly relayout at the end only happens
		// on a switch.
		boolean layout = false;
		if( cannotUseAttachment() )
		{
			if( stack_layout.topControl != error_msg ) {
				stack_layout.topControl = error_msg;
				layout = true;
			}
		}
		else {
			if( stack_layout.topControl != sash ) {
				stack_layout.topControl = sash;
				layout = true;
			}
		}
		// Stops once the widgets have been disposed, since every following step touches them.
		if( bAdd != null && bAdd.isDisposed() ) { 
			return;
		}
		
		bAdd.setEnabled( viewerInput_ != null );
		bOpen.setEnabled( viewerInput_!=null && canEdit() );
		viewer.setInput( viewerInput_ );
		// The properties table is enabled and fed only when the first selected element is a
		// MimeAttachment; any other selection disables it.
		if( viewer.getSelection() instanceof StructuredSelection ) {
			Object sel = ( (StructuredSelection)viewer.getSelection() ).getFirstElement();
			if( sel instanceof MimeAttachment ) {
				propEditor.setEnabled( true );
				propEditor.setViewerInput(sel);
			}
			else {
				propEditor.setEnabled( false  );
			}
		}
		else {
			propEditor.setEnabled( false );
		}

		// The check box mirrors the input's kind: checked only for "XOP". With no input it keeps
		// its previous state.
		if( viewerInput_!=null ) {
			xopCheckBox.setSelection( "XOP".equals( viewerInput_.getKind() ) );
		}
		
		// StackLayout only shows the new top control after a layout pass, so both the stack and
		// its parent are relaid out.
		if( layout ) {
			stack.layout();
			stack.getParent().layout();
		}
	}
	
	/**
	 * Always returns a composite, but fills it with an icon and text only when attachments cannot
	 * be used; otherwise the composite stays empty.
	 */
	private Composite createErrorMessage(Composite parent,IWidgetFactory factory)
	{
		Composite msg  = factory.createComposite(parent,SWT.NONE);
		msg.setLayoutData(new GridData(GridData.FILL_BOTH));
		msg.setLayout( new GridLayout(2,false));
		
		if( ! cannotUseAttachment() ) {
			return msg;
		}
		
		Label img = new Label(msg,SWT.NONE);
		img.setImage( img.getDisplay().getSystemImage(SWT.ICON_ERROR));
		img.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		img.setBackground( parent.getBackground() );

		StyledText error_text = factory.createStyledText(msg,SWT.NONE);
		error_text.setText(ATCMSG.ATB_CONFIGURATION_ERROR_MSG);
		error_text.setWordWrap(true);
		// the first non-blank line of the message is shown in bold
		int len = 0;
		boolean as_chr = false;
		// Scans to the first newline that follows a non-blank character. For "\n  Title\nDetails"
		// the leading newline is skipped, 'T' sets as_chr, and the newline at index 8 stops the
		// loop, so 0..8 is bold. With no such newline the whole text is bold.
		for( ;len < error_text.getText().length() ; len++ ) {
			char c = error_text.getText().charAt(len);
			if( Character.isWhitespace(c) ) {
				if( as_chr && c=='\n' ) {
					break;
				}
			} else {
				if( !as_chr ) {
					as_chr = true;
				}
			}
		}
		StyleRange sr = new StyleRange(0,len,parent.getForeground(),parent.getBackground(),SWT.BOLD);
		error_text.setStyleRange(sr);
		
		msg.setSize( msg.computeSize(SWT.DEFAULT,SWT.DEFAULT) );
		return msg;
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{		
		// The returned control is this stack; error_msg and sash are its children and only one is
		// visible at a time.
		stack = factory.createComposite(parent,SWT.NONE);
		stack_layout = new StackLayout();
		stack.setLayout( stack_layout );
		stack.setLayoutData( new GridData(GridData.FILL_BOTH));
		
		Label lbl = factory.createLabel(stack, SWT.SEPARATOR|SWT.HORIZONTAL);
		lbl.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		
		error_msg = createErrorMessage(stack,factory);
		
		// splitter
		sash = factory.createSashForm(stack,SWT.VERTICAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite c = factory.createComposite(sash,SWT.NONE);
		
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 2;
		gl.marginWidth = 2;
		gl.marginBottom = 5;
		c.setLayout(gl);
		
		GridData data = new GridData(GridData.FILL_BOTH);
		data.minimumHeight = 40;
		c.setLayoutData(data);

		
		// The check box spans both grid columns above the table and the button column; toggling it
		// is handled in widgetSelected.
		xopCheckBox = factory.createButton(c, SWT.CHECK);
		xopCheckBox.setText(ATCMSG.ATB_CONTENT_XOP_ON_OFF);
		xopCheckBox.addSelectionListener(this);
		xopCheckBox.setLayoutData(new GridData(SWT.BEGINNING,SWT.BEGINNING,false,false,2,1));
		xopCheckBox.setSelection(false);
		
		
		// Create the table
		Table table = createTable(c,factory);
		
		// Create TableViewer instance
		viewer = factory.createTableViewer(table);		
		createColumns(viewer.getTable());
		
		// The content and label providers turn the Attachments input into rows whose four columns
		// match the headers made in createColumns.
		viewer.setContentProvider(new TEMimeContentProvider());
		viewer.setLabelProvider(new TEMimeLabelProvider());
		viewer.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
		   	   IStructuredSelection selection = (IStructuredSelection) event.getSelection();		   	  
		   	   viewerSelectionChanged(selection);
		      }		
		});
		
		viewer.setCellModifier(createCellModifier());
		// Editor order follows column order: file name (read-only text), MIME type text, encoding
		// combo over MimeContent.Encodings, and content ID text.
		CellEditor[] editors = new CellEditor[] {
				new TextCellEditor(viewer.getTable(),SWT.READ_ONLY),
				new TextCellEditor(viewer.getTable()),
				new ComboBoxCellEditor(viewer.getTable(),MimeContent.Encodings,SWT.READ_ONLY),
				new TextCellEditor(viewer.getTable())
			               };
		viewer.setCellEditors(editors);
		
		// These names are what CellModifier receives as the property argument for each column, in
		// the same order as the editors.
		viewer.setColumnProperties( new String[] {P_NAME,P_MTYPE, P_ENC, P_ID});
		new TableViewerColumnSorter(viewer, SWT.NONE, SWT.UP);


		Composite cb = factory.createComposite(c,SWT.NONE);
		gl = new GridLayout(1,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cb.setLayout(gl);
		
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		cb.setLayoutData(data);
		
		
		// Add Push buttons
		bAdd = createButton( cb, CBLMSG.BTN_ADD, factory);
		bRemove = createButton(cb, CBLMSG.BTN_REMOVE, factory);
		bOpen = createButton( cb, CBLMSG.BTN_OPEN, factory);
		factory.createLabel(cb, SWT.NONE);
		
		// Buttons start disabled; updateControl and viewerSelectionChanged enable them once input
		// and selection permit.
		bAdd.setEnabled(false);
		bOpen.setEnabled(false);
		bRemove.setEnabled(false);
		
		// properties of the selected attachment
		c = factory.createComposite(sash,SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		gl = new GridLayout(1,false);
		gl.marginHeight = 2;
		gl.marginWidth = 2;
		c.setLayout(gl);
		
		propLabel = factory.createLabel(c, SWT.NONE);
		propLabel.setText(ATCMSG.ATB_PROPERTIES_TITLE);
		
		// Built through the overridable factory so subclasses can supply a different properties
		// block.
		propEditor = createPropertiesTable(this);
		propEditor.createControl(c, factory);
		
		propLabel.setEnabled(false);
		propEditor.setEnabled(false);
		
		sash.setSize( sash.computeSize(SWT.DEFAULT,SWT.DEFAULT) );
		
		// With no input yet, error_msg is shown; it stays empty when attachments are usable, until
		// updateControl switches to the sash.
		if (getViewerInput() != null)
		{
			viewer.setInput (getViewerInput());
		}
		else {
			stack_layout.topControl = error_msg;
		}
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp( stack , "com.ibm.rational.ttt.common.ui.gccp0050" ); //$NON-NLS-1$
		return stack;
	}
	
	/**
	 * Hook for subclasses; the default block edits the properties of the attachment selected in
	 * the table.
	 */
	protected AbstractSimplePropertyTableBlock createPropertiesTable(IEditorBlock blk) {
		return new MIMEAttachmentPropertiesTableBlock(blk);
	}

	/**
	 * Hook for subclasses to replace how table cells are read and written.
	 */
	protected ICellModifier createCellModifier() {
		return new CellModifier();
	}
	
	/**
	 * Add a Button with a listener to the button column
	 * @param parent
	 * @param factory
	 * @return
	 */
	private Button createButton(Composite parent,String text, IWidgetFactory factory)
	{
		// Every button reports to this block's widgetSelected, which tells them apart by source
		// identity.
		Button btn = factory.createButton(parent, SWT.PUSH);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		btn.setLayoutData(data);
		btn.setText(text);
		btn.setEnabled(false);
		btn.addSelectionListener(this);
		return btn;
	}
	
	/**
	 * Create the table
	 * @param parent
	 * @param factory
	 * @return
	 */
	protected Table createTable(Composite parent, IWidgetFactory factory)
	{
		// FULL_SELECTION lets a click anywhere on a row select the whole attachment.
		Table table = factory.createTable(parent,SWT.FULL_SELECTION |
		SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		
		table.setLinesVisible (true);
		table.setFont(parent.getFont());
		GridData gdata = new GridData(GridData.FILL_BOTH);
		gdata.minimumHeight = 40;
		table.setLayoutData(gdata);
		return table;
	}
	
	/**
	 * Create the columns widgets
	 * @param table
	 */
	protected void createColumns(final Table table)
	{

		
		// TableLayout shares the width by weights 2:1:1:2 for name, MIME type, encoding and
		// content ID; the widths given here only apply before the layout runs.
		TableLayout layout = new TableLayout();
		table.setLayout (layout);
		table.setHeaderVisible (true);
		TableColumn tc = new TableColumn(table, SWT.NONE);
		tc.setText (ATCMSG.ATB_FILE_NAME_COLUMN);
		tc.setWidth (150);
		layout.addColumnData (new ColumnWeightData (2));

		tc = new TableColumn(table, SWT.NONE);
		tc.setText (ATCMSG.ATB_MIME_COLUMN);
		tc.setWidth (100);
		layout.addColumnData (new ColumnWeightData (1));

		tc = new TableColumn(table, SWT.NONE);
		tc.setText (ATCMSG.ATB_ENCODING_COLUMN);
		tc.setWidth (100);
		layout.addColumnData (new ColumnWeightData (1));

		tc = new TableColumn(table, SWT.NONE);
		tc.setText (ATCMSG.ATB_CONTENT_ID_COLUMN);
		tc.setWidth (200);
		layout.addColumnData (new ColumnWeightData (2));


	}
	

	/**
	 * Viewer's selection has changed
	 * @param IStructuredSelection selection Selection just changed
	 */
	protected void viewerSelectionChanged(IStructuredSelection selection)
	{
  	   // Only the first element counts; a selection that is empty or not a MimeAttachment disables
  	   // the buttons and clears the properties table.
  	   Object obj = selection.getFirstElement();
  	 
  	   boolean is_mime = obj instanceof MimeAttachment;
  	   
  	   if (is_mime) {
  		   // canEdit reads the viewer's selection again rather than using the event's selection.
  		   bOpen.setEnabled(canEdit());
  		   bRemove.setEnabled(true);
  		   propLabel.setEnabled(true);
  		   propEditor.setEnabled(true);
  		   propEditor.setViewerInput(obj);
  	   }
  	   else {
  		   bOpen.setEnabled(false);
  		   bRemove.setEnabled(false);
  		   propLabel.setEnabled(false);
  		   propEditor.setEnabled(false);
  		   propEditor.setViewerInput(null);
  	   }
  	
	}
	
   /**
    * Wizard dialog whose shell style has the APPLICATION_MODAL bit cleared, so the rest of the
    * workbench window stays usable while the MIME builder is open.
    */
   private class MimeAttachmentDialog extends WizardDialog {
    
       public MimeAttachmentDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
        int newStyle = (super.getShellStyle() & (~SWT.APPLICATION_MODAL));
        // Override the wizard start style to be modeless  
        setShellStyle(newStyle);        
    }
    
  }

	
   public void widgetDefaultSelected(SelectionEvent e) {
	   
   }
   
   /**
    * Runs the MIME builder wizard, turns the chosen file into a MimeContent wrapped in a new
    * MimeAttachment with the wizard's encoding and content type, appends it to the input, and
    * selects it.
    */
   private void doAdd() {
	   
	   MimeBuilderWizard wizard = new MimeBuilderWizard( elt );
	   
	   MimeAttachmentDialog dialog = new MimeAttachmentDialog( Display.getDefault().getActiveShell(), wizard );
	   
	   // Any result other than cancel counts as completion; if the wizard chose no file, no
	   // attachment is added, but the control is still refreshed and a change is still fired.
	   if (dialog.open()!=IDialogConstants.CANCEL_ID) {
		   Object selection = null;  
		   IFile res = wizard.getSelection();
		   if( res!=null ) { 
			   ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(res);
				
			   MimeContent content = MimeCreationUtils.createMimeContent(proxy);
				   
			   MimeAttachment attachment = MimeCreationUtils.createMimeAttachment();
			   String encoding = wizard.getEncoding(); 
			   String mimetype = wizard.getContentType();
			   content.setEncodingType(encoding);
			   attachment.setMimeContent(content);
			   attachment.setContentType(mimetype);
			   
			   selection = attachment;
	
			   // Needs a non-null input; updateControl enables Add only when one is set.
			   viewerInput_.getAbstractAttachment().add ( attachment );
			   // When the wizard names a target XML element, an XOP include element referring to
			   // the new content ID is appended to it, and that edit is reported separately.
			   if( wizard.getTarget()!=null ) {
				   wizard.getTarget().getChilds().add ( XOPUtil.createXOPXmlEltAttachment( attachment.getContentId() ) );
				   fireModelChanged(this);
			   }
		   } 
		   updateControl();
		   fireModelChanged(viewerInput_);	
		   // Selection happens after updateControl has reset the viewer input, so the new row
		   // already exists.
		   if( selection!=null ) {
			   setSelection(selection);
		   }
	   }
   }
   
   private boolean canEdit() {
	   // The cast assumes the table viewer always returns a StructuredSelection.
	   StructuredSelection selection = (StructuredSelection)viewer.getSelection();							
	   Object obj = selection.getFirstElement();
	   if (obj instanceof MimeAttachment) {
		   return true;
	   }
	   return false;
   }
   
   
   /**
    * Opens the selected attachment in a workbench editor. If its content has no resource proxy,
    * the content is first saved to a workspace file chosen by the user and linked as the proxy, so
    * later opens go straight to that file.
    */
   private void doOpen() {
	   StructuredSelection selection = (StructuredSelection)viewer.getSelection();							
	   Object obj = selection.getFirstElement();
	   if (obj instanceof MimeAttachment) {
		   MimeAttachment atc = (MimeAttachment)obj;
		   ResourceProxy proxy = atc.getMimeContent().getResourceProxy();
		   if (proxy==null) {
			   CreateAttachmentDialog dlg = new CreateAttachmentDialog(bOpen.getShell());				
			   if( dlg.open()!=IDialogConstants.OK_ID) {
				   return;				   
			   }
			   
			   IContainer folder = dlg.getDestinationContainer();
			   String resource_name = dlg.getResourceName();
			   try {
				   Path p = new Path( resource_name );
				   IFile file =  folder.getFile( p );
				   // An existing file is only replaced after the user confirms; declining leaves
				   // the attachment unchanged.
				   if (file.exists()) { 
					   if (!MessageDialog.openConfirm(bOpen.getShell(), ATCMSG.CAD_DIALOG_WINDOW_TITLE, ATCMSG.CAD_OVERWRITE_MESSAGE)) { 
						   return;
					   }				
				   }
				   InputStream source = atc.getMimeContent().getInputStream();
				   try {
					   if (file.exists()) {
						   // setContents with force true and keepHistory false; a new file is
						   // created with force true.
						   file.setContents(source, true, false, null);
					   }
					   else {
						   file.create(source, true, null);				   
					   }
				   }
				   finally {
					   // The content stream is closed even when writing the file fails.
					   source.close();
				   }
				   // Linking the new file as the proxy makes the content file-backed; the model
				   // change and row refresh show the new name.
				   proxy = ResourceProxyUtil.createResourceProxy(file);
				   atc.getMimeContent().setResourceProxy(proxy);
				   fireModelChanged(atc);
				   viewer.refresh(atc, true);
			   }
			   catch(CoreException x) {		
				   // On failure the proxy stays null, so the open step below is skipped.
				   Log.log(CUIActivator.getDefault(),"RPWH0015E_UNABLE_CREATE_RESOURCE",atc.getContentId(),x);
			   }
			   catch(IOException x) {
				   Log.log(CUIActivator.getDefault(),"RPWH0015E_UNABLE_CREATE_RESOURCE",atc.getContentId(),x);
			   }
		   }
		   if (proxy!=null) {			   
			   // Resolves the proxy to a workspace resource; anything but a file is logged and not
			   // opened.
			   IEclipseResourceResolver resolver = (IEclipseResourceResolver) ResourceProxyResolverAccess.getResourceResolver();
	   		   IResource res = resolver.getResource(proxy);
	   		   if (!(res instanceof IFile)) {
	   			   Log.log (CUIActivator.getDefault(),"RPWH0011E_UNABLE_TO_OPEN_EDITOR", proxy.getPortablePath(),null); 
	   			   return;
	   		   }
	   		   try {
	   			   IDE.openEditor( CUIActivator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage() , (IFile) res);
	   		   } 
	   		   catch (PartInitException e) {
	   			   Log.log (CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", proxy.getPortablePath(),e); 
	   		   }

			   }
	 }
	}
   
  
   
   
   
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Events are matched by widget identity; an unknown source throws an Error.
		Object source = e.getSource();
		if (source == bAdd) {
			doAdd();
		} 
		else
			if (source == bOpen) {				
			    doOpen();
			} 
			else
				if (source==bRemove) {
					// Remove is enabled only while a MimeAttachment is selected, which makes this
					// cast hold.
					StructuredSelection s = (StructuredSelection)viewer.getSelection();					
					askBeforeRemove((MimeAttachment)s.getFirstElement());
				}
				else
					if (source==xopCheckBox) {	
						if (viewerInput_!=null) {
							// Switches the input's kind between "XOP" and "MIME" and notifies
							// listeners; with no input the click has no effect.
							viewerInput_.setKind( xopCheckBox.getSelection() ? "XOP" : "MIME" );
							fireModelChanged(viewerInput_);	
						}
					}
					else {
						throw new Error("Unhandled source="+source);
					}					
	}
	
	
	/**
	 * Asks for confirmation naming the attachment by its file path, else its content ID, else an
	 * empty string, then removes it from the model and the table and selects a neighbour.
	 */
	private void askBeforeRemove(MimeAttachment p) {
		ResourceProxy resourceProxy = p.getMimeContent().getResourceProxy();
		String name = resourceProxy != null ? resourceProxy.getPortablePath() : p.getContentId() ;
		String[] args = { name != null ? name : "" };
		if (MessageDialog.openQuestion(
				bAdd.getShell(),
				CBLMSG.BTN_REMOVE,
				NLS.bind (ATCMSG.ATB_REMOVE_PROPERTY_MESSAGE, args))) {
			// The index is read before removal. With 3 rows and the last (index 2) removed, the
			// size becomes 2, so idx drops to 1 and the new last row is selected; removing a sole
			// row gives -1 and nothing is selected.
			int idx = viewer.getTable().getSelectionIndex();
			viewerInput_.getAbstractAttachment().remove(p);		
			
			viewer.remove(p);
			
			if (idx>=viewerInput_.getAbstractAttachment().size()) {
				idx--;
			}
			if (idx>=0) {
				Object nsel = viewer.getElementAt(idx);
				viewer.setSelection(new StructuredSelection(nsel));
			}
			fireModelChanged(p);
		}
	}
	



	/**
	 * Returns true only when the viewer ends up selecting this very object (identity check), for
	 * example false when the element is not in the table.
	 */
	private boolean setSelection (Object simple_property)
	{
		TableViewer the_viewer = getViewer();
		Object prop = simple_property;
		the_viewer.setSelection (new StructuredSelection(prop), true);
		ISelection sel = the_viewer.getSelection(); 
		boolean good = false;
		if (sel != null && sel instanceof StructuredSelection)
		{
			good = ((StructuredSelection)sel).getFirstElement() == prop;
		}
		return good;
		
	}
	   
	/**
	 * Follows a link to an attachment field. Property-field links are passed to the properties
	 * table. Other links open the table cell for the field's column: file name 0, MIME or DIME
	 * type 1, encoding or format 2, content ID 3, and an unmatched href stays at 0.
	 */
	public boolean gotoLink (IWSLinkDescriptor desc)
	{
		String href = desc.getHRef();
		if (AttachmentFields.IsAttachmentField(href))
		{
			AbstractAttachment obj = AttachmentFields.getAttachment(viewerInput_ , desc);
			if (obj != null 
				&& setSelection(obj ))
			{
				if (AttachmentFields.IsAttachmentPropertyField(href))
				{
					WF.EnsureVisible(propEditor.getViewer().getControl());
					return propEditor.gotoLink(desc);
				}
				int col = 0;
				if (href.startsWith(AttachmentFields.FILE_NAME.getHRef()))
				{
					col = 0;
				}
				else if (href.startsWith(AttachmentFields.MIME_TYPE.getHRef()))
				{
					col = 1;
				}
				else if (href.startsWith(AttachmentFields.DIME_TYPE.getHRef()))
				{
					col = 1;
				}
				else if (href.startsWith(AttachmentFields.ENCODING.getHRef()))
				{
					col = 2;
				}
				else if (href.startsWith(AttachmentFields.FORMAT.getHRef()))
				{
					col = 2;
				}
				else if (href.startsWith(AttachmentFields.CONTENT_ID.getHRef()))
				{
					col = 3;
				}
				WF.EnsureVisible(viewer.getControl());
				viewer.getTable().setFocus();
				viewer.editElement(obj,col);
				
				// Only text cell editors get the link's text selection, spanning offset to
				// offset+length; the encoding combo gets none.
				CellEditor editor = viewer.getCellEditors()[col];
				int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
				int length = WSLinkDescriptor.GetTextSelectionLength(desc);
				if (editor instanceof TextCellEditor)
				{
					TextCellEditor ed = (TextCellEditor)editor;
					Text text = (Text)ed.getControl();
					text.setSelection(offset , offset+length);
				}			
				return true;
			}
		}
		return false;
	}
	
	protected class CellModifier implements ICellModifier 
	{		
		/**
		 * only the MIME type, encoding and content id columns can be modified
		 */
	   public boolean canModify(Object element, String property) 
	   {
		   // Identity comparison works because the viewer is given these same constants as column
		   // properties; the name column is never editable.
		   if (property == P_MTYPE || property == P_ENC || property == P_ID) {
			   return true;
		   }
		   return false;
	   }

	   /**
	    * to get values of cell
	    */
	   public Object getValue(Object element, String property) 
	   {
		  // Returns the value in the form the column's cell editor expects: strings for text
		  // columns and an index for the encoding combo.
		  if (P_MTYPE.equals(property))
		  {
			   
			  return ((MimeAttachment)element).getContentType();
		  }
		  else if ( P_ENC.equals(property) ) {
			   // The combo editor works on indexes, so the stored encoding name is mapped to its
			   // position in MimeContent.Encodings. The result is -1 when the name is not in
			   // that list.
			   String value = ((MimeAttachment)element).getMimeContent().getEncodingType();
			   String encodings[] = MimeContent.Encodings;
			   for (int idx=0;idx<encodings.length;idx++) {
				   if (encodings[idx].equals(value)) {
					   return new Integer(idx);
				   }
			   }
			   return new Integer(-1);
		  }
		  else if ( P_ID.equals(property) ) {
			  return ((MimeAttachment)element).getContentId();
		  }
		  else if (P_NAME.equals(property))
		  {
			  // returns the file name shown in the first column
			  return ((ITableLabelProvider)viewer.getLabelProvider()).getColumnText(element, 0);
		  }
		  else {
			  throw new Error("Unhandled property '"+property+"'");
		  }
	   }
   
	   /**
	    * to apply new values to element
	    */
	   public void modify(Object element, String property, Object value) 
	   {
		   // The viewer passes the TableItem here, not the model element, so the attachment is
		   // taken from its data.
		   MimeAttachment p = (MimeAttachment)((TableItem)element).getData();
		   if( P_MTYPE.equals(property) ) {
			   String str = (String)value;
			   // An unchanged value is ignored, so no refresh or change event fires.
			   if (!str.equals(p.getContentType())) {
				   p.setContentType(str);
				   viewer.refresh(p,true);
				   fireModelChanged(p);
			   }
		   }
		   else if( P_ENC.equals(property) ) {
			   Integer idx = (Integer)value;
			   // A -1 index (no combo entry chosen) is ignored; otherwise for example index 0
			   // stores MimeContent.Encodings[0] as the encoding type.
			   if (idx.intValue() >= 0) {
				   p.getMimeContent().setEncodingType(MimeContent.Encodings[idx.intValue()]);
				   viewer.refresh(p,true);
				   fireModelChanged(p);
			   }
		   }
		   else if( P_ID.equals(property) ) {
			   String str = (String)value;
			   // Only a different content ID is stored; the row refresh and change event follow
			   // just as for the MIME type.
			   if (!str.equals(p.getContentId())) {
				   p.setContentId( str );
				   viewer.refresh(p,true);
				   fireModelChanged(p);
			   }
		   }
		   else {
			   throw new Error("Unhandled property '"+property+"'");
		   }
	   }
   }
	
}
