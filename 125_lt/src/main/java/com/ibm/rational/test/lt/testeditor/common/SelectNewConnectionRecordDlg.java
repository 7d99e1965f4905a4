/*
 * Lets the user pick the connection record that a set of test elements will be moved to. The three
 * choices are an existing record from the test's config connections tree, a new record under a
 * selected config connection, or a brand-new config connection with its first record. The caller
 * supplies the invalid records and the moving elements before opening the dialog. createDialogArea
 * builds two radio options, and each option's widgets are built by the draw callback. Every
 * selection and text listener ends in updateOkButton. okPressed asks getSelectedRecord to create
 * any model objects needed, then reattaches the moving elements to that record, which
 * getConnectionRecord returns afterwards.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.actions.CollapseAllAction;
import com.ibm.rational.common.test.editor.framework.kernel.actions.ExpandAllAction;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.ConfigConnectionActionHandler;
import com.ibm.rational.test.lt.testeditor.main.providers.action.ConnectionRecordActionHandler;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Dialog allowing to select or create a new Connection Record.
 * It can be used to change the config connections from TestEditor.
 */
public class SelectNewConnectionRecordDlg extends TitleAreaDialog implements SelectionListener, EditorUiUtil.IOptionDescription, ModifyListener
{

	private TreeViewer m_trvConnections;
	// Hold invalid connection records.
	List<ConnectionRecord> m_invalidRecords;
	
	private LoadTestEditor m_editor;
	private ConnectionsContentProvider m_conContProv;
	private Button m_btnCreateNewRecord;
	private Label m_lblNewRecName;
	private Text m_txtNewRecordName;
	private Button m_btnUseExitingRecord;
	private Text m_txtConfigConnectionName;
	private Text m_txtConfigConnectionRecordName;
	private Text m_txtHostName;
	private Text m_txtPort;

	private Button m_btnSSL;
	private Button m_btnNTLM;
	private Button m_btnProxy;
	private Button m_btnCreateNewConfig;
	private Button m_btnSubstituteNew;
	/**
	 * Private copy made by setMovingElements, which must be called before OK is pressed because
	 * okPressed iterates it; the same list is also handed to createNewFor when a new config
	 * connection is built.
	 */
	private ArrayList<CBActionElement> m_movingElements;
	
	/**
	 * Hides connection records listed in m_invalidRecords so they cannot be chosen as a target,
	 * while config connections stay visible.
	 */
	public class InvalidConfigsFilter extends ViewerFilter {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			if(element instanceof ConnectionRecord)
				{
					// When setInvalidTargets was never called the list is null and this test
					// fails, so every connection record is hidden and only config connections
					// show.
					if(m_invalidRecords != null && !m_invalidRecords.contains(element))
					{
						return true;
					}
					return false;
				}
			// other elements are shown without hesitation
			return true;
		}
	}


	/**
	 * Gives the tree two levels: the input list supplies the config connections as roots, and each
	 * config connection's records are its children.
	 */
	public class ConnectionsContentProvider implements ITreeContentProvider {

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object parentElement) {
			if(parentElement instanceof ConfigConnection)
				return ((ConfigConnection)parentElement).getConnections().toArray();
			return new Object[0];
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// The input must be a List; createDialogArea passes the element list of the test's
			// config connections.
			return ((List)inputElement).toArray(); 
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			// Records report their owning config connection so the viewer can locate a record's
			// parent item.
			if(element instanceof ConnectionRecord)
				return ((ConnectionRecord)element).getConfigConnection();
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
		 */
		public boolean hasChildren(Object element) {
			if(element instanceof ConfigConnection)
			{
				if(((ConfigConnection)element).getConnections().size() > 0 )
				{
					return true;
				}
				return false;
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}


	/**
	 * The editor is kept because it supplies the label provider, the dialog caption, the test
	 * model and the per-type providers used when creating new elements.
	 */
	public SelectNewConnectionRecordDlg(Shell parentShell, LoadTestEditor editor)
	{
		super(parentShell);
		m_editor = editor;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// createImage allocates a system resource owned by this dialog, so a dispose listener on
		// the parent releases it when the dialog closes.
		final Image titleImage = LoadTestEditorPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.testeditor", "icons/wizban/req_conn.gif").createImage(); //$NON-NLS-1$
		setTitleImage(titleImage);
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				titleImage.dispose();
			}
		});
		// The superclass builds the dialog area and then the button bar, so the OK button exists
		// only after this call returns.
		final Control ctrl = super.createContents(parent);
		LT_HelpListener.addHelpListener(parent,"Select_ServerConnection", false); //$NON-NLS-1$
		return ctrl;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Control createDialogArea(Composite parent) {
				
		parent = (Composite) super.createDialogArea(parent);
		
		initializeDialogUnits(parent);

		final GridLayout layout = (GridLayout) parent.getLayout();
		layout.marginHeight = 7;
		layout.marginWidth = 7;
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		
		// The previous flat setting is saved here and restored right after, so only these radio
		// buttons are built non-flat.
		final boolean flat = EditorUiUtil.setFlat(false);
		// This dialog is passed as both the option description and the selection listener: draw
		// builds the details for option 0 (existing record) and option 1 (new config connection),
		// and widgetSelected reacts to radio changes.
		EditorUiUtil.createOptionsAsRadioButtons(parent, null, 
			new String[] { 
				LoadTestEditorPlugin.getResourceString("SelectConnection.Dlg.Lbl"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString("SelectConnection.Dlg.New")}, //$NON-NLS-1$
			0, this, this);
		EditorUiUtil.setFlat(flat); 
		
		// initial value
		onNewRecordButtonClicked();

		// Enables the existing-record details and disables the new-connection details. The
		// updateOkButton call inside returns early here because the button bar does not exist yet.
		updateEnablement(m_btnUseExitingRecord, true);
		updateEnablement(m_btnCreateNewConfig, false);

		// set title and message
		getShell().setText(m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("Change.Host.Tip"))); //$NON-NLS-1$
		setTitle(LoadTestEditorPlugin.getResourceString("SelectConnection.Dlg.Title")); //$NON-NLS-1$
		setMessage(LoadTestEditorPlugin.getResourceString("SelectConnection.Dlg.Msg")); //$NON-NLS-1$
		// The input is set last, after createExistingRecordUi has installed the content provider
		// and the invalid-records filter.
		m_trvConnections.setInput(m_editor.getLtTest().getTestSupport().getConfigConnections().getElements());

		
		return parent;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The OK button stays disabled until updateOkButton finds a complete choice, for example a
		// record selected in the tree.
		super.createButtonsForButtonBar(parent);
		// disable OK button by default, it will be enabled with tree selection change.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Both radio buttons report here. The one being deselected arrives with getSelection
		// false, so its details composite is disabled while the other is enabled.
		updateEnablement((Button)e.widget, ((Button)e.widget).getSelection());
	}

	/**
	 * The details composite was attached to the button by draw under the "details" key. Enabling
	 * or disabling it switches every widget of that option together.
	 */
	private void updateEnablement(Button button, boolean selection) {
		final Composite details = (Composite)button.getData("details"); //$NON-NLS-1$
		EditorUiUtil.enableComposite(details, selection, false);
		updateOkButton();
	}

	/**
	 * Wraps each option in its own composite and stores it on the radio button, so
	 * updateEnablement can later toggle the whole option; indexes other than 0 and 1 get an empty
	 * composite.
	 */
	public void draw(int index, Composite ctrl, Button button) {
		ctrl = new Composite(ctrl,SWT.NULL);
		ctrl.setLayoutData(GridDataUtil.createHorizontalFill());
		button.setData("details", ctrl); //$NON-NLS-1$

		switch(index) 
		{
		case 0 :
			createExistingRecordUi(ctrl, button);
			break;
		case 1 :
			createNewRecordUi(ctrl, button);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the new config connection form: name, record name, host and port on the left, and the
	 * SSL, NTLM and proxy checkboxes in a group on the right.
	 */
	private void createNewRecordUi(Composite ctrl, Button button) {
		ctrl.setLayout(new GridLayout(2, false));
		
		// Part 1
		Composite ctrlL = new Composite(ctrl, SWT.NONE);
		ctrlL.setLayout(new GridLayout(2, false));
		ctrlL.setLayoutData(GridDataUtil.createHorizontalFill());

		
		Label l = new Label(ctrlL, SWT.NULL);
		l.setText(LoadTestEditorPlugin.getResourceString("Connection.Name")); //$NON-NLS-1$
		m_txtConfigConnectionName = new Text( ctrlL, SWT.BORDER| SWT.SINGLE);
		m_txtConfigConnectionName.setLayoutData(GridDataUtil.createHorizontalFill());
		m_txtConfigConnectionName.addModifyListener(this);

		l = new Label(ctrlL, SWT.NULL);
		l.setText(LoadTestEditorPlugin.getResourceString("Record.Name")); //$NON-NLS-1$
		m_txtConfigConnectionRecordName = new Text( ctrlL, SWT.BORDER| SWT.SINGLE);
		m_txtConfigConnectionRecordName.setLayoutData(GridDataUtil.createHorizontalFill());
		m_txtConfigConnectionRecordName.addModifyListener(this);

		l = new Label(ctrlL, SWT.NULL);
		l.setText(LoadTestEditorPlugin.getResourceString("Host.Label")); //$NON-NLS-1$
		m_txtHostName = new Text( ctrlL, SWT.BORDER| SWT.SINGLE);
		m_txtHostName.setLayoutData(GridDataUtil.createHorizontalFill());
		m_txtHostName.addModifyListener(this);

		l = new Label(ctrlL, SWT.NULL);
		l.setText(LoadTestEditorPlugin.getResourceString("Port.Label")); //$NON-NLS-1$
		m_txtPort = new Text( ctrlL, SWT.BORDER| SWT.SINGLE);
		m_txtPort.setText("80"); //$NON-NLS-1$
		m_txtPort.setLayoutData(new GridData());
		LoadTestWidgetFactory.setCtrlWidth(m_txtPort, 10, -1);
		// Limits the port to integers from 1 to 65535 with 80 as the default, which lets
		// getSelectedRecord parse the text with Integer.valueOf.
		IntegerOnlyValidator.setIntegerOnly(m_txtPort, true, 1L, 65535L, 80L);
		m_txtPort.addModifyListener(this);

		// part 2
		Group g2 = new Group(ctrl, SWT.NONE);
		g2.setLayout(new GridLayout());
		g2.setLayoutData(new GridData(GridData.BEGINNING,GridData.BEGINNING,false,false));
		g2.setText(LoadTestEditorPlugin.getResourceString("Properties.Dlg.Title2")); //$NON-NLS-1$

		m_btnSSL = new Button(g2, SWT.CHECK);
		m_btnSSL.setText(LoadTestEditorPlugin.getResourceString("SSL")); //$NON-NLS-1$

		m_btnNTLM = new Button(g2, SWT.CHECK);
		m_btnNTLM.setText(LoadTestEditorPlugin.getResourceString("ConnectionAuthentication_NTLM")); //$NON-NLS-1$

		m_btnProxy = new Button(g2, SWT.CHECK);
		m_btnProxy.setText(LoadTestEditorPlugin.getResourceString("Proxy")); //$NON-NLS-1$
		
		// Part 3
		m_btnSubstituteNew = new Button(ctrlL, SWT.CHECK); 
		// Placed in the left composite and spanning both of its columns; its state is passed to
		// createNewFor as the substitution flag.
		m_btnSubstituteNew.setLayoutData(GridDataUtil.createHorizontalFill(2));
		m_btnSubstituteNew.setSelection(true);
		m_btnSubstituteNew.setText(LoadTestEditorPlugin.getResourceString("Var.For.New.Conn")); //$NON-NLS-1$

		// The radio button is kept so updateEnablement can be called with it from
		// createDialogArea.
		m_btnCreateNewConfig = button;

	}

	/**
	 * Builds the tree of existing connections, a checkbox to add a new record under the selected
	 * config connection, and the name field for that new record.
	 */
	protected void createExistingRecordUi(Composite ctrl, Button button) {
		ctrl.setLayout(new GridLayout());
		m_btnUseExitingRecord = button;
		Tree tree = new Tree(ctrl, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);

		// set size as input available.
		GridData gdata = GridDataUtil.createFill();
		gdata.minimumWidth= 50;
		gdata.widthHint= 100;
		// Sizes the tree to show about ten rows before scrolling.
		gdata.heightHint= tree.getItemHeight() * 10;
		gdata.horizontalIndent = 21;
		
		tree.setLayoutData(gdata);
		m_trvConnections = new TreeViewer(tree);
		m_trvConnections.setLabelProvider(m_editor.createLabelProvider());
		m_conContProv = new ConnectionsContentProvider();
		m_trvConnections.setContentProvider(m_conContProv);
		m_trvConnections.setAutoExpandLevel(1);
		m_trvConnections.setColumnProperties(new String[] { "1" });
		// A post-selection listener is used, so with keyboard navigation the handler runs once the
		// selection settles rather than on every intermediate step.
		m_trvConnections.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onTreeSelectionChanged((IStructuredSelection) event.getSelection());
			}
		});
		m_trvConnections.addFilter(new InvalidConfigsFilter());
		
		m_btnCreateNewRecord = new Button(ctrl, SWT.CHECK);
		gdata = new GridData();
		gdata.horizontalIndent= 21;
		m_btnCreateNewRecord.setLayoutData(gdata);
		m_btnCreateNewRecord.setText(LoadTestEditorPlugin.getResourceString("New.Connection.Record")); //$NON-NLS-1$
		m_btnCreateNewRecord.setSelection(false);
		// The checkbox starts disabled because nothing is selected yet; onTreeSelectionChanged
		// enables it only when a config connection is selected.
		m_btnCreateNewRecord.setEnabled(false); // initial value match initial selection.
		m_btnCreateNewRecord.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				onNewRecordButtonClicked();
			}
		});

		// The context menu offers expand-all and collapse-all on the connections tree.
		MenuManager menu = new MenuManager("#Popup"); //$NON-NLS-1$
		menu.setRemoveAllWhenShown(false);
		menu.add(new ExpandAllAction(m_trvConnections));
		menu.add(new CollapseAllAction(m_trvConnections));
		m_trvConnections.getTree().setMenu(menu.createContextMenu(m_trvConnections.getTree()));

		// A nested two-column row holds the label and text field for the new record's name,
		// indented to line up with the tree.
		ctrl = new Composite(ctrl, SWT.NULL);
		ctrl.setLayout(new GridLayout(2, false));
		gdata = GridDataUtil.createHorizontalFill();
		gdata.horizontalIndent = 21;
		ctrl.setLayoutData(gdata);
		
		m_lblNewRecName = new Label(ctrl, SWT.NULL);
		m_lblNewRecName.setText(TestEditorPlugin.getString("Name")); //$NON-NLS-1$
		gdata = new GridData();
		gdata.horizontalIndent= 21;
		m_lblNewRecName.setLayoutData(gdata);

		m_txtNewRecordName = new Text( ctrl, SWT.BORDER| SWT.SINGLE);
		m_txtNewRecordName.setLayoutData(GridDataUtil.createHorizontalFill());
		m_txtNewRecordName.addModifyListener(this);

	}

	/**
	 * The name label and field are enabled only while the new-record checkbox is checked, and
	 * focus moves to the field so the user can type immediately.
	 */
	protected void onNewRecordButtonClicked() {
		final boolean selected = m_btnCreateNewRecord.getSelection();
		m_lblNewRecName.setEnabled(selected);
		m_txtNewRecordName.setEnabled(selected);
		if(selected)
			m_txtNewRecordName.setFocus();
		updateOkButton();
	}


	/**
	 * Considers the new selection and enable or disable the new connection record button.
	 * @param ssel
	 */
	protected void onTreeSelectionChanged(IStructuredSelection ssel) {
		// For example, selecting a connection record disables the checkbox. It is then also
		// unchecked and the name field disabled, so a hidden checked state cannot steer
		// getSelectedRecord.
		m_btnCreateNewRecord.setEnabled((ssel.getFirstElement() instanceof ConfigConnection));
		if(!m_btnCreateNewRecord.isEnabled())
		{
			m_btnCreateNewRecord.setSelection(false);
			onNewRecordButtonClicked();
		}
		updateOkButton();
	}
	/**
	 * Updates the ok button enablement based on current selection of UI state.
	 */
	private void updateOkButton()
	{
		// The result depends on which radio is chosen. With the existing option and the checkbox
		// checked, a non-blank new name is required; with the existing option alone, a selected
		// record is required; with the new-connection option, all four text fields must be
		// non-blank.
		boolean enabled = false;
		Button okButton = getButton(IDialogConstants.OK_ID);
		// Listeners can fire while the dialog area is built, before the button bar exists;
		// returning here avoids touching a missing button.
		if(okButton == null)
				return;
		
		if(m_btnUseExitingRecord.getSelection())
		{
			if(m_btnCreateNewRecord.getSelection())
			{
				final String t = m_txtNewRecordName.getText().trim();
				enabled = (t.length() > 0);
			}
			else
			{
				// A selected config connection or an empty selection leaves OK disabled, because
				// only a connection record can serve as the target.
				enabled = (((IStructuredSelection) m_trvConnections.getSelection()).getFirstElement() instanceof ConnectionRecord);
			}
		}
		else 
		{
			// SSL, NTLM and proxy are optional, so only the host, port, connection name and record
			// name are required.
			enabled = 
				m_txtHostName.getText().trim().length() > 0 &&
				m_txtPort.getText().trim().length() > 0 &&
				m_txtConfigConnectionName.getText().trim().length() > 0 &&
				m_txtConfigConnectionRecordName.getText().trim().length() > 0;
		}
		okButton.setEnabled(enabled);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#getShellStyle()
	 */
	 protected int getShellStyle() {
		 // Adds resizing to the default shell style so the tree can be enlarged.
		 return(super.getShellStyle() | SWT.RESIZE);
	 }

	/**
	 * The list is copied, so later changes to the caller's list do not affect the filter; call
	 * this before the tree is shown so the filter sees the list.
	 */
	public void setInvalidTargets(List<ConnectionRecord> invalidTargets) {
		m_invalidRecords = new ArrayList<ConnectionRecord>();
		m_invalidRecords.addAll(invalidTargets);
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Every text field in both options shares this listener, so any edit re-checks whether OK
		// can be enabled.
		updateOkButton();
	}

	/**
	 * Stays null unless OK completes, so after cancel getConnectionRecord returns null.
	 */
	private ConnectionRecord m_connectionRecord = null; 
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		
		// getSelectedRecord may already add new records or config connections to the model before
		// returning.
		final ConnectionRecord crec = this.getSelectedRecord();
		// Returning without calling super.okPressed leaves the dialog open.
		if(crec == null)
			{ return; } // early exit.
		
		// Move elements to the newly selected record.
		for (Iterator<CBActionElement> iter = m_movingElements.iterator(); iter.hasNext();) {
			CBActionElement element = iter.next();
			// The element is added to the target record, and connection elements also get their
			// back-reference updated, so both sides point at the new record.
			crec.addElement(element);
			if(element instanceof IConnectionElement)
				((IConnectionElement)element).setConnection(crec);
			// Each moved element is marked modified so the editor records the change.
			ModelStateManager.setStatusModified(element, null, m_editor);
		}
		m_connectionRecord = crec;
		// Closes the dialog with the OK return code, after m_connectionRecord has been set for the
		// caller.
		super.okPressed();
	}

	/**
	 * Compute and return Selected record from the current context.
	 * Creates a new connection record or new config elements as required.
	 */
	private ConnectionRecord getSelectedRecord() {
	    // Picks one of three branches from the radio and checkbox state. Only the existing-record
	    // branch returns a record without changing the model; the other two create a record and
	    // mark it new.
	    ConnectionRecord crec;
		if (m_btnUseExitingRecord.getSelection()) {
		    if (m_btnCreateNewRecord.getSelection()) {
		        crec = ConnectionRecordActionHandler.createNew(null, m_txtNewRecordName.getText());
		        // The cast holds because the new-record checkbox can only be checked while a
		        // config connection is selected.
		        final ConfigConnection ccon = ((ConfigConnection) ((IStructuredSelection) m_trvConnections.getSelection()).getFirstElement());
		        ccon.getConnections().add(crec);
		        // The new record is marked new after it has been attached to its config
		        // connection.
		        ModelStateManager.setStatusNew(crec, m_editor);
		    }
		    else {// use existing record
		        crec = (ConnectionRecord)((IStructuredSelection) m_trvConnections.getSelection()).getFirstElement();
		    }
		} 
		else {// new config connection record/host requested.
		    // create the Connection Record, prior to creating the new Config Connection:
		    crec = ConnectionRecordActionHandler.createNew(null, m_txtConfigConnectionRecordName.getText());
		    
		    // The config connection handler comes from the editor's providers registered under the
		    // ConfigConnection class name.
		    final ConfigConnectionActionHandler ccahandler =
		        (ConfigConnectionActionHandler) m_editor.
		        	getProviders(ConfigConnection.class.getName()).
		        		getActionHandler();
		    // The port text is parsed with Integer.valueOf, relying on the integer-only validator
		    // to keep it numeric; the moving elements and the substitution flag go to the handler
		    // as well.
		    final ConfigConnection ccon = ccahandler.createNewFor(null, m_txtConfigConnectionName.getText(),
		            m_txtHostName.getText(), Integer.valueOf(m_txtPort.getText()),
		            m_btnSubstituteNew.getSelection() , m_movingElements);
		    
		    if (m_btnProxy.getSelection()) {
		        // Each optional feature is created through its own provider's action handler. When
		        // the handler returns an element, it is checked by that provider's error checker
		        // if one exists.
		        final Proxy proxy = (Proxy)(m_editor.getProviders(Proxy.class.getName()).getActionHandler()).createNew(ccon);
		        if (proxy != null) {
		            ccon.setProxy(proxy);
		            
		            final ModelErrorChecker mec = m_editor.getProviders(Proxy.class.getName()).getErrorChecker();
		            if (mec != null)
		                {mec.hasErrors(proxy);}
		        }
		    }
		    
		    if (m_btnSSL.getSelection()) {
		        final SSL ssl = (SSL)(m_editor.getProviders(SSL.class.getName()).getActionHandler()).createNew(ccon); 
		        if (ssl != null) {
		            ccon.setSsl(ssl);
		           
		            final ModelErrorChecker mec = m_editor.getProviders(SSL.class.getName()).getErrorChecker();
		            if (mec != null)
		                {mec.hasErrors(ssl);}
		        }
		    }
		    
		    if (m_btnNTLM.getSelection()) {
		        // NTLM follows the same pattern: created through its provider's handler and
		        // checked by its error checker if one is registered.
		        final NTLM ntlm = (NTLM)(m_editor.getProviders(NTLM.class.getName()).getActionHandler()).createNew(ccon);
		        if (ntlm != null) {
		            final ModelErrorChecker mec = m_editor.getProviders(NTLM.class.getName()).getErrorChecker();
		            if (mec != null)
		                {mec.hasErrors(ntlm);}
		        }
		    }
		    // add config connection and connection records to the model.   
		    m_editor.getLtTest().getTestSupport().getConfigConnections().getElements().add(ccon);
		    // The new record is added to the new config connection after the connection has been
		    // added to the test. Both are then marked new so the editor tracks them.
		    ccon.getConnections().add(crec);
		    ModelStateManager.setStatusNew(crec, m_editor);
		    ModelStateManager.setStatusNew(ccon, m_editor);
		}// if create new config
		// When the existing-record branch is taken, this is the record already selected in the
		// tree and no model change is made here.
		return crec;
	}


	/**
	 * Copies the caller's list so later changes to it do not affect which elements okPressed
	 * moves.
	 */
	public void setMovingElements(List<CBActionElement> movingElements) {
		m_movingElements = new ArrayList<CBActionElement>();
		m_movingElements.addAll(movingElements);
	}
	
	/**
	 * Gets the selected Connection Record.
	 */
	public ConnectionRecord getConnectionRecord()
	{
		// Null until okPressed completes; after that it is the record the elements were moved to.
		return m_connectionRecord;
	}
}
