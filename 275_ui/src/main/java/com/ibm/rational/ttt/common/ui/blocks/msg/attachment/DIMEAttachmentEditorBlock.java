/*
 * An editor block that lists a message's DIME attachments in a four-column table (file name, DIME
 * type, format, content ID) with Add, Remove and Open buttons beside it. createControl builds a
 * stack composite that shows either an error panel, when the product lacks the attachment library,
 * or the table panel. setViewerInput then supplies the Attachments list and an XmlElement, and
 * updateControl picks the visible panel and refreshes the table. Add runs a wizard and appends a
 * new DimeAttachment, Remove confirms and reselects a neighbour, and Open first writes in-memory
 * content to a workspace file if needed and then opens it. Cell edits go through the inner
 * CellModifier, and every model change is reported through fireModelChanged; createControl must
 * run before updateControl or setReadOnly, which use its widgets.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.MimeCreationUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard.DimeBuilderWizard;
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
import org.eclipse.jface.window.Window;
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

public class DIMEAttachmentEditorBlock extends AbstractEditorBlock implements SelectionListener
{
	/**
	 * Column property keys, in the same order as the columns and cell editors;
	 * CellModifier.canModify compares them by identity, so the viewer must hand back these exact
	 * constants, which setColumnProperties does.
	 */
	protected static final String P_DIME_NAME = "DName";
	protected static final String P_DIME_MTYPE = "DType";
	protected static final String P_DIME_FORMAT = "Format";
	protected static final String P_DIME_ID = "DID";
    
    /**
     * The attachment list shown in the table; while it is null the Add button stays disabled.
     */
    private Attachments viewerInput_;
	private TableViewer viewer;
	private Button bAdd;
	private Button bRemove;
	private Button bEdit;
	
	/**
	 * Switches the stack between error_msg, shown when attachments cannot be used, and sash, which
	 * holds the table and buttons.
	 */
	private StackLayout stack_layout;
	private Composite    error_msg;
	private Composite    sash;
	private Composite    stack;
    /**
     * Element handed to DimeBuilderWizard when adding an attachment.
     */
    private XmlElement 	 elt; 
	
	public DIMEAttachmentEditorBlock(IEditorBlock parent_editor) 
	{
		super(parent_editor);
	}
	
	/**
	 * The viewer may not exist yet, so the input is stored and only pushed into the table once the
	 * viewer has been created.
	 */
	public void setViewerInput(Attachments input, XmlElement elt) 
	{
		viewerInput_ = input;
		this.elt = elt;
		if(viewer!=null) 
			viewer.setInput(viewerInput_);
		updateControl();
	}
	
	public Object getViewerInput() 
	{
		return viewerInput_;
	}
	
	public TableViewer getViewer() 
	{
		return viewer;
	}

	/**
	 * True when the product configuration reports no library for attachments; this decides whether
	 * the error panel replaces the table.
	 */
	private boolean cannotUseAttachment()
	{
	    return 
	        (!ProductConfigurationUtils.INSTANCE.hasLibraryForAttachment())
	        ;
	}

	/**
	 * Remove needs both an editable block and a selected DimeAttachment; Open follows canEdit when
	 * read-only and is turned off otherwise.
	 */
	@Override
    public void setReadOnly(boolean read_only) 
	{
	    Object sel = null;
	    if(viewer.getSelection() instanceof IStructuredSelection)
	    {
	        sel = ((IStructuredSelection)viewer.getSelection()).getFirstElement();
	    }
	    boolean is_mime = (sel instanceof DimeAttachment);

	    bAdd   .setEnabled(!read_only);
	    bRemove.setEnabled(!read_only && is_mime);
	    
	    if(read_only)
	        bEdit.setEnabled(viewerInput_!=null && canEdit());
	    else
	        bEdit.setEnabled(false);
	}

	/**
	 * Chooses the top control from cannotUseAttachment, resets Add and Open from the current input
	 * and selection, and rebinds the table; Remove is left to the selection listener.
	 */
	public void updateControl()  
	{
	    boolean layout = false;
	    if(cannotUseAttachment())
	    {
	        if(stack_layout.topControl!=error_msg) 
	        {
	            stack_layout.topControl = error_msg;
	            layout = true;
	        }
	    }
	    else
	    {
	        if(stack_layout.topControl!=sash) 
	        {
	            stack_layout.topControl = sash;
	            layout = true;
	        }
	    }

	    bAdd   .setEnabled(viewerInput_!=null);
		bEdit  .setEnabled(viewerInput_!=null && canEdit());

		viewer.setInput(viewerInput_);
		
		// Layout runs only when the top control actually changed; the parent is laid out as well
		// because the stack's preferred size changes with the panel it shows.
		if(layout)
		{
	        // Layout the stack composite...
		    stack.layout();
	        // ...and its parent too
		    stack.getParent().layout();
	    }
	    
	}
	
	
	/**
	 * Builds the error panel: an error icon beside a wrapped text whose first paragraph is bold;
	 * when attachments are usable it returns the composite empty.
	 */
	private Composite createErrorMessage(Composite parent, IWidgetFactory factory) 
	{
	    Composite msg = factory.createComposite(parent, SWT.NONE);
	    msg.setLayoutData(new GridData(GridData.FILL_BOTH));
	    msg.setLayout(new GridLayout(2, false));
	    
	    if(!cannotUseAttachment())
            return msg;
        
        Label img  = new Label(msg, SWT.NONE);
        img.setImage(img.getDisplay().getSystemImage(SWT.ICON_ERROR));
        img.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        img.setBackground(parent.getBackground());

        StyledText error_text;
        error_text = factory.createStyledText(msg, SWT.NONE);
        error_text.setText(ATCMSG.ATB_CONFIGURATION_ERROR_MSG);
        error_text.setWordWrap(true);

        /*
         * We need a StyledText to be able to change the color of an small area
         * of text -> setStyleRange.
         * Get the first paragraph
         */
        int len = 0;
        boolean as_chr = false;
        // Finds the end of the first paragraph: whitespace before the first visible character is
        // skipped, and the scan stops at the first newline after one. For example "\n  Error
        // here\nMore" gives len 13, so the bold range covers the leading blanks and "Error here".
        for(;len<error_text.getText().length(); len++)
        {
            char c = error_text.getText().charAt(len);
            if(Character.isWhitespace(c))
            {
                if(!as_chr || c!='\n') continue;
                break;
            }
            
            if(!as_chr) as_chr = true;
        }
        // The range starts at 0, so leading whitespace is included in the bold run; the colours
        // come from the parent so only the weight changes.
        StyleRange sr = new StyleRange(0, len, parent.getForeground(), parent.getBackground(), SWT.BOLD);
        error_text.setStyleRange(sr);
        
	    // Compute the size instead of using GridLayout with static dimensions.
	    msg.setSize(msg.computeSize(SWT.DEFAULT, SWT.DEFAULT));

	    return msg;
	}


	/**
	 * Builds the stack with an error panel and a sash form; the sash holds the table on the left
	 * and a column of buttons on the right.
	 */
	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object ... args) 
	{
	    stack = factory.createComposite(parent, SWT.NONE);
	    
	    stack_layout = new StackLayout();
	    stack.setLayout(stack_layout);
	    stack.setLayoutData(new GridData(GridData.FILL_BOTH));
		
        Label lbl = factory.createLabel(stack, SWT.HORIZONTAL|SWT.SEPARATOR);
        lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
        error_msg = createErrorMessage(stack, factory);
        
	    sash = factory.createSashForm(stack, SWT.VERTICAL);
	    sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite c = factory.createComposite(sash, SWT.NONE);
		
		GridLayout gl = new GridLayout(2,false);
		gl.marginHeight = 2;
		gl.marginWidth  = 2;
		gl.marginBottom  = 5;
		c.setLayout(gl);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.minimumHeight = 40;
		c.setLayoutData(data);
		
		Table table = createTable(c, factory);
		viewer = factory.createTableViewer(table);
		createColumns(viewer.getTable());
		// Row selection is forwarded to viewerSelectionChanged, which enables Open and Remove only
		// for a DimeAttachment.
		viewer.setContentProvider(new TEDimeContentProvider());
		viewer.setLabelProvider(new TEDimeLabelProvider());
		viewer.addSelectionChangedListener(
			new ISelectionChangedListener() 
			{
				public void selectionChanged(SelectionChangedEvent event) 
				{
					IStructuredSelection selection = (IStructuredSelection)event.getSelection();
					DIMEAttachmentEditorBlock.this.viewerSelectionChanged(selection);
				}
			}
		);
		
		viewer.setCellModifier(createCellModifier());
        // Editor order must match the column and property order, since gotoLink looks editors up
        // by column index; the name editor is read-only and canModify also rejects that property.
        viewer.setCellEditors(new CellEditor[] {
			new TextCellEditor(viewer.getTable(), SWT.READ_ONLY), 	    // P_DIME_NAME
			new TextCellEditor(viewer.getTable()),                	// P_DIME_MTYPE
			new ComboBoxCellEditor(viewer.getTable(), DimeAttachment.availableFormat, SWT.READ_ONLY), // P_DIME_FORMAT
			new TextCellEditor(viewer.getTable())                 	// P_DIME_ID
			});
        viewer.setColumnProperties(new String[] { P_DIME_NAME, P_DIME_MTYPE, P_DIME_FORMAT, P_DIME_ID });
        new TableViewerColumnSorter(viewer, 0, 128);
		
		Composite cb = factory.createComposite(c, SWT.NONE);
		gl = new GridLayout(1,false);
		gl.marginHeight = 0;
		gl.marginWidth  = 0;
		cb.setLayout(gl);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		cb.setLayoutData(data);

		bAdd     = createButton(cb, CBLMSG.BTN_ADD, factory);
		bRemove  = createButton(cb, CBLMSG.BTN_REMOVE, factory);
		bEdit    = createButton(cb, CBLMSG.BTN_OPEN, factory);

		// Add easy place holding...
		factory.createLabel(cb, SWT.NONE);
		
		// All buttons start disabled; updateControl and the selection listener enable them later.
		bAdd   .setEnabled(false);
		bEdit  .setEnabled(false);
		bRemove.setEnabled(false);

		// With no input the error panel is put on top; otherwise the top control stays unset until
		// updateControl chooses one.
		if(getViewerInput()!=null) 
			viewer.setInput(getViewerInput());
        else
            stack_layout.topControl = error_msg;

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
	            stack, "com.ibm.rational.ttt.common.ui.gccp0050");

		return stack;
	}
	
	protected ICellModifier createCellModifier() 
	{
		return new CellModifier();
	}
	
	/**
	 * Each button reports to this block's widgetSelected, which dispatches on the event source.
	 */
	private Button createButton(Composite parent, String text, IWidgetFactory factory) 
	{
		Button btn = factory.createButton(parent, SWT.PUSH);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		btn.setLayoutData(data);
		btn.setText(text);
		btn.setEnabled(false);
		btn.addSelectionListener(this);
		return btn;
	}


	protected Table createTable(Composite parent, IWidgetFactory factory) 
	{
		Table table = factory.createTable(parent, SWT.FULL_SELECTION|SWT.V_SCROLL|SWT.H_SCROLL|SWT.BORDER);
		table.setLinesVisible(true);
		table.setFont(parent.getFont());
		GridData gdata = new GridData(GridData.FILL_BOTH);
		gdata.minimumHeight = 40;
		table.setLayoutData(gdata);
		
		return table;
	}
	
	/**
	 * The TableLayout weights 2:1:1:2 share the table width among the file name, DIME type, format
	 * and content ID columns; the setWidth values are the columns' starting widths.
	 */
	protected void createColumns(Table table) 
	{
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setHeaderVisible(true);
		TableColumn tc;
		
		/*
		 * File name
		 */
		tc = new TableColumn(table, SWT.NONE);
		tc.setText(ATCMSG.ATB_FILE_NAME_COLUMN);
		tc.setWidth(150);
        layout.addColumnData(new ColumnWeightData(2));

		/*
		 * Dime Type
		 */
		tc = new TableColumn(table, SWT.NONE);
		tc.setText(ATCMSG.ATB_DIME_COLUMN);
		tc.setWidth(100);
        layout.addColumnData(new ColumnWeightData(1));
        
        /*
		 * Format
		 */
		tc = new TableColumn(table, SWT.NONE);
		tc.setText(ATCMSG.ATB_FORMAT_COLUMN);
		tc.setWidth(100);
        layout.addColumnData(new ColumnWeightData(1));
        
        /*
		 * Content ID
		 */
		tc = new TableColumn(table, SWT.NONE);
		tc.setText(ATCMSG.ATB_CONTENT_ID_COLUMN);
		tc.setWidth(200);
        layout.addColumnData(new ColumnWeightData(2));
	}
	
	/**
	 * Only the first selected element counts; anything that is not a DimeAttachment disables both
	 * Open and Remove.
	 */
	protected void viewerSelectionChanged(IStructuredSelection selection) 
	{
		Object obj = selection.getFirstElement();
		boolean is_dime = (obj instanceof DimeAttachment);
		
		if(is_dime) 
		{
			bEdit.setEnabled(canEdit());
			bRemove.setEnabled(true);
		} else 
		{
		    bEdit.setEnabled(false);
			bRemove.setEnabled(false);
		}

	}
	
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}

	/**
	 * Wizard dialog whose constructor clears one bit of the inherited shell style before the shell
	 * is created.
	 */
	private class DimeAttachmentDialog extends WizardDialog
	{
		public DimeAttachmentDialog(Shell parentShell, IWizard newWizard) 
		{
			super(parentShell, newWizard);
			int newStyle = super.getShellStyle() & ~0x10000;
	        setShellStyle(newStyle);
		}
	}

	/**
	 * Runs DimeBuilderWizard and returns on cancel; otherwise it wraps the chosen resource in a
	 * ResourceProxy, builds DIME content and an attachment with the wizard's content type and
	 * encoding, and appends it to the input list.
	 */
	private void doAdd() 
	{
		Object selection = null;
		DimeBuilderWizard wizard = new DimeBuilderWizard(elt);

		DimeAttachmentDialog dialog = new DimeAttachmentDialog(Display.getDefault().getActiveShell(), wizard) {/*Empty*/};
							
		if (dialog.open() == IDialogConstants.CANCEL_ID) 
	        return;

		IResource res = wizard.getSelection();

		ResourceProxy proxy = ResourceProxyUtil.createResourceProxy(res);

		DimeContent content = MimeCreationUtils.createDimeContent(proxy);

		DimeAttachment attachment = MimeCreationUtils.createDimeAttachment();
		// selection is always null here, so the new attachment is the one selected at the end.
		if (selection == null) {
			selection = attachment;
		}

		String format = wizard.getEncoding();
		String dimetype = wizard.getContentType();
    
		attachment.setDimeContent(content);
		attachment.setType(dimetype);
		attachment.setFormat(format);

		// Perform the insertion
		viewerInput_.getAbstractAttachment().add(attachment);

		// When the wizard names a target element, an XOP element referring to the new content ID
		// is added under it, and the block fires a change for itself before the input-level change
		// below.
		if (wizard.getTarget() != null) {
			wizard.getTarget().getChilds().add(XOPUtil.createXOPXmlEltAttachment(attachment.getContentId()));
			this.fireModelChanged(this);
		}

		// updateControl rebinds the table so the new row exists before setSelection tries to
		// select and reveal it.
		updateControl();
		fireModelChanged(viewerInput_);
		if (selection != null) 
		{
			setSelection(selection);
		}
	}

	
	/**
	 * Returns true only when the first selected element is a DimeAttachment; the selection is cast
	 * straight to StructuredSelection.
	 */
	private boolean canEdit()
	{
	    StructuredSelection selection = (StructuredSelection)viewer.getSelection();
	    Object obj = selection.getFirstElement();
	    if(obj instanceof DimeAttachment) 
	        return true;
	    return false;
	}
	
	/**
	 * Opens the selected attachment in an IDE editor. Without a resource proxy the content exists
	 * only in memory, so the user first picks a folder and name and the stream is written to that
	 * workspace file.
	 */
	private  void doEdit()
	{
	    StructuredSelection selection = (StructuredSelection)viewer.getSelection();
	    Object obj = selection.getFirstElement();
	    if(!(obj instanceof DimeAttachment))
	        return;
	    
	    DimeAttachment atc = (DimeAttachment)obj;
	    ResourceProxy proxy = atc.getDimeContent().getResourceProxy();
	    
	    if(proxy==null)
	    {
	        CreateAttachmentDialog dlg = new CreateAttachmentDialog(bEdit.getShell());
	        if(dlg.open()!=Window.OK) 
	            return;
	        
	        IContainer folder = dlg.getDestinationContainer();
	        String resource_name = dlg.getResourceName();
	        try 
	        {
	            Path p = new Path(resource_name);
	            IFile file = folder.getFile(p);
	            
	            // An existing file is replaced only after the user confirms the overwrite.
	            if(file.exists())
	            {
	                if(!MessageDialog.openConfirm(
	                        bEdit.getShell(), 
	                        ATCMSG.CAD_DIALOG_WINDOW_TITLE,
	                        ATCMSG.CAD_OVERWRITE_MESSAGE))
	                {
	                    return;
	                }
	            }
	            
	            // setContents and create both use force=true and no progress monitor, and the
	            // stream is closed in finally even if writing fails.
	            InputStream source = atc.getDimeContent().getInputStream();
	            try
	            {
	                if(file.exists())
	                {
	                    file.setContents(source, true, false, null);
	                }
	                else
	                {
	                    file.create(source, true, null);
	                }
	            }
	            finally
	            {
	                source.close();
	            }
	            
	            // Linking the new file as the content's proxy means the next Open goes straight to
	            // the editor; the change is fired and the row refreshed because its file name
	            // column changes.
	            proxy = ResourceProxyUtil.createResourceProxy(file);
	            atc.getDimeContent().setResourceProxy(proxy);
	            fireModelChanged(atc);
	            viewer.refresh(atc, true);
	        } 
	        catch (CoreException x) 
	        {
	            Log.log(CUIActivator.getDefault(), "RPWH0015E_UNABLE_CREATE_RESOURCE",
	                    atc.getContentId(), x);
	        }
	        catch (IOException x) 
	        {
	            Log.log(CUIActivator.getDefault(), "RPWH0015E_UNABLE_CREATE_RESOURCE",
	                    atc.getContentId(), x);
	        }

	    }
	    
	    if(proxy!=null)
	    {
	        // The proxy is resolved to a workspace resource; only an IFile can be opened, anything
	        // else is logged and skipped.
	        IEclipseResourceResolver err = (IEclipseResourceResolver)ResourceProxyResolverAccess.getResourceResolver();
	        IResource res = err.getResource(proxy);
			if(!(res instanceof IFile))	
			{
				Log.log(CUIActivator.getDefault(), "RPWH0011E_UNABLE_TO_OPEN_EDITOR", proxy.getPortablePath(), null);
				return;
			}
			try 
			{
	            IDE.openEditor(
	                    CUIActivator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(),
	                    (IFile)res);
	        } 
	        catch (PartInitException e) 
	        {
	            Log.log(CUIActivator.getDefault(), "RPWH0012E_UNABLE_TO_OPEN_EDITOR", proxy.getPortablePath(), e);
	        }
		}
	}
	
	/**
	 * Dispatches button clicks; only the three buttons register this listener, so any other source
	 * is an error.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) 
	{	
		Object source = e.getSource();
		
		if(source==bAdd) 
		{
			doAdd();
		} 
		else if(source==bEdit)
		{
			doEdit();
		}
		else if(source==bRemove) 
		{
			// Remove is enabled only while a DimeAttachment is selected, which makes this cast
			// hold.
			StructuredSelection s = (StructuredSelection)viewer.getSelection();
			askBeforeRemove((DimeAttachment)s.getFirstElement());
		} else 
		{
			throw new Error("Unhandled source=" + source);
		}
	}

	/**
	 * The confirmation names the attachment by its resource path, falling back to its content ID,
	 * and to an empty string when both are null.
	 */
	private void askBeforeRemove(DimeAttachment p) 
	{
	    ResourceProxy resourceProxy = p.getDimeContent().getResourceProxy();
	    String name = 
	        (resourceProxy!=null) ? 
	                resourceProxy.getPortablePath() : 
	                p.getContentId();
	    
	    String [] args = { name==null ? "" : name };
		if(MessageDialog.openQuestion(bAdd.getShell(), CBLMSG.BTN_REMOVE, 
				NLS.bind(ATCMSG.ATB_REMOVE_PROPERTY_MESSAGE, args))) 
		{
			// The removed row's index is kept to select a neighbour afterwards: with 3 rows,
			// removing index 2 leaves size 2, so idx drops to 1; removing the only row gives -1
			// and nothing is selected.
			int idx = viewer.getTable().getSelectionIndex();

			viewerInput_.getAbstractAttachment().remove(p);
			viewer.remove(p);

			if(idx>=viewerInput_.getAbstractAttachment().size()) idx--;
			if(idx>=0) 
			{
				Object nsel = viewer.getElementAt(idx);
				viewer.setSelection(new StructuredSelection(nsel));
			}
			
			fireModelChanged(p);
		}
	}
	
	/**
	 * Selects and reveals the object, then reports whether the viewer really selected it; this is
	 * false when the object is not among the table's elements.
	 */
	private boolean setSelection(Object simple_property) 
	{
		TableViewer the_viewer = getViewer();
		Object prop = simple_property;
		the_viewer.setSelection(new StructuredSelection(prop), true);
		
		ISelection sel = the_viewer.getSelection();
		boolean good = false;
		if(sel!=null && sel instanceof StructuredSelection) 
		{
			good = ((StructuredSelection)sel).getFirstElement()==prop;
		}
		return good;
	}
	
	/*
	 * IEditorBlock: gotoLink
	 */
	@Override
    public boolean gotoLink(IWSLinkDescriptor desc) 
	{
		String href = desc.getHRef();
		
		if(AttachmentFields.IsAttachmentField(href))
		{
			AbstractAttachment obj = AttachmentFields.getAttachment(viewerInput_, desc);
			if(obj!=null) 
			{
				if(setSelection(obj))	
				{
					if(!AttachmentFields.IsAttachmentPropertyField(href)) 
					{
						// Mime type and DIME type both map to column 1, encoding and format both
						// to column 2; an unmatched field link falls back to the file name column
						// 0.
						int col = 0;
						if(href.startsWith((AttachmentFields.FILE_NAME.getHRef()))) 
						{
							col = 0;
						} 
						else if(href.startsWith((AttachmentFields.MIME_TYPE.getHRef()))) 
						{
							col = 1;
						} 
						else if(href.startsWith((AttachmentFields.DIME_TYPE.getHRef()))) 
						{
							col = 1;
						} 
						else if(href.startsWith((AttachmentFields.ENCODING.getHRef()))) 
						{
							col = 2;
						} 
						else if(href.startsWith((AttachmentFields.FORMAT.getHRef()))) 
						{
							col = 2;
						} 
						else if(href.startsWith((AttachmentFields.CONTENT_ID.getHRef()))) 
						{
							col = 3;
						}

						// The control is made visible and focused before editing so the cell
						// editor can open on it.
						WF.EnsureVisible(viewer.getControl());
						viewer.getTable().setFocus();
						viewer.editElement(obj, col);

						CellEditor editor = viewer.getCellEditors()[col];
                        int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
                        int length = WSLinkDescriptor.GetTextSelectionLength(desc);
						// Only text editors get the text range; the format combo ignores the
						// link's offset and length.
						if(editor instanceof TextCellEditor) 
						{
							TextCellEditor ed = (TextCellEditor)editor;
						    Text text = (Text)ed.getControl();
						    text.setSelection(offset, offset+length);
						}
					}						    
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Lets type, format and content ID be edited in place; each change that is applied refreshes
	 * the row and fires a model change.
	 */
	protected class CellModifier implements ICellModifier 
	{
		public boolean canModify(Object element, String property) 
		{
			// Compared by identity, so only the exact P_ constants passed through
			// setColumnProperties match.
			if(property == P_DIME_MTYPE ||
			   property == P_DIME_FORMAT ||
			   property == P_DIME_ID) 
			{
				return true;
			} 
			else 
			{
				return false;
			}
		}

		public Object getValue(Object element, String property)
		{
			if(P_DIME_MTYPE.equals(property)) 
			{
				return ((DimeAttachment)element).getType();
			} 
			else if(P_DIME_FORMAT.equals(property)) 
			{
				// The combo editor works with an index into availableFormat. A format not in that
				// list gives -1.
				String value = ((DimeAttachment)element).getFormat();
				String [] formats = DimeAttachment.availableFormat;
				for(int idx=0;idx<formats.length;idx++) 
				{
					if(formats[idx].equals(value)) 
						return new Integer(idx);
				}
				return new Integer(-1);
			} 
			else if(P_DIME_ID.equals(property)) 
			{
				return ((DimeAttachment)element).getContentId();
			} 
			else if(P_DIME_NAME.equals(property)) 
			{
				// The file name is not stored on the attachment; it is taken from the label
				// provider's first column.
				return ((ITableLabelProvider)viewer.getLabelProvider()).getColumnText(element, 0);
			} 
			else 
			{
				throw new Error("Unhandled property '"+property+"'");
			}
		}

		public void modify(Object element, String property, Object value)
		{
			// JFace passes the TableItem here rather than the model object, so the attachment is
			// read from its data.
			TableItem item = (TableItem)element;
			DimeAttachment p = (DimeAttachment)item.getData();

			if(P_DIME_MTYPE.equals(property)) 
			{
				String str = (String)value;
				// Unchanged values are ignored, so reopening an editor without typing fires no
				// change.
				if(!str.equals(p.getType())) 
				{
					p.setType(str);
					viewer.refresh(p, true);
					fireModelChanged(p);
				}
			} 
			else if(P_DIME_FORMAT.equals(property)) 
			{
				Integer idx = (Integer)value;
				// A negative index means the combo holds no choice and leaves the format as it
				// was; otherwise the index selects an entry of availableFormat.
				if(idx.intValue() >= 0)
				{
					p.setFormat(DimeAttachment.availableFormat[idx.intValue()]);
					viewer.refresh(p, true);
					fireModelChanged(p);
				}
			} 
			else if(P_DIME_ID.equals(property)) 
			{
				String str = (String)value;
				if(!str.equals(p.getContentId())) 
				{
					p.setContentId(str);
					viewer.refresh(p, true);
					fireModelChanged(p);
				}
			} 
			else 
			{
				throw new Error("Unhandled property '"+property+"'");
			}
		}
		
	}
}
