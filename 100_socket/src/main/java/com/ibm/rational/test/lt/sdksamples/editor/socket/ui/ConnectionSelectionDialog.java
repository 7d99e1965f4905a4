package com.ibm.rational.test.lt.sdksamples.editor.socket.ui;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoConnectActionHandler;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoConnectLabelProvider;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.dialogs.ControlEnableState;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Modal popup dialog that is used to prompt for an existing 'SocketConnect' or
 * the properties needed to create a new one. Most of the work is done in
 * {@link #createDialogArea(Composite)}. The user must either select one of the
 * displayed connections, or the "New" check box. Checking the "New" box
 * enables the controls needed for setting the connection's host and port. The
 * default OK button is enabled if and only if either there is a valid connection
 * selected, or the "New" check box is checked and the host and port controls
 * are non-empty.
 * 
 */
public class ConnectionSelectionDialog extends SelectionDialog {

	/**
	 * Width in pixels to request for the selection widget.
	 */
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 400;

	/**
	 * Height in pixels to request for the selection widget.
	 */
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 300;

	/** The main test editor instance */
	private LoadTestEditor m_testEditor;

	/**
	 * The element that bounds the connection search, or null when the whole
	 * test is searched.
	 */
	private CBActionElement m_anchorElement;

	/**
	 * The list of existing 'SocketConnect' actions to pick from.
	 */
	private ArrayList m_existingConnections;

	/**
	 * The viewer being used to display existing socket connections, if any.
	 */
	private TableViewer m_tableViewer;

	/**
	 * The "New" check box.
	 */
	private Button m_btnEnableNew;

	/**
	 * The group box containing the controls for user-entered data for the new
	 * connection.
	 */
	private Group m_grpNewConnectionData;

	/**
	 * Host field being used by the new connection form.
	 */
	private StyledText m_sxtHost;

	/**
	 * Port field being used by the new connection form.
	 */
	private StyledText m_sxtPort;

	/**
	 * Enablement state information holder to be used when toggling control
	 * groups on and off.
	 */
	ControlEnableState m_enabledState;

	/**
	 * Flag set in any case the result is new.
	 */
	private boolean m_created;

	/**
	 * The now selected socket connection, if any. If the 'New' form was
	 * checked, this will contain the new 'SocketConnect'.
	 */
	private SocketConnect m_selected;

	/**
	 * Whether the dialog is in add mode.  In this mode, any connections already having
	 * been closed in the current container are not valid for selection.
	 */
	private boolean m_addMode;

	/**
	 * Delegating label provider for the existing connections viewer.
	 * 
	 */
	class CSD_LabelProvider implements ITableLabelProvider
	{
		/** The 'real' label provider to delegate to. */
		private LT_LabelProvider m_mainProvider;

		/** The specific provider used to provide the connection string. */
		private SoConnectLabelProvider m_connLabelProvider;

		public CSD_LabelProvider(LT_LabelProvider mainProvider)
		{
			m_mainProvider = mainProvider;
			// Requires the providers registered for the SocketConnect type to supply a
			// SoConnectLabelProvider; any other provider fails this cast.
			m_connLabelProvider = (SoConnectLabelProvider)m_testEditor.getProviders("com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect").getLabelProvider();
		}

		public void addListener(ILabelProviderListener listener) {
		}
		
		public void dispose() {
		}
		
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		
		public void removeListener(ILabelProviderListener listener) {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			// Only the first column gets an image; other columns get none.
			if (columnIndex == 0)
				return m_connLabelProvider.getImage(element);
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			SocketConnect scon = (SocketConnect)element;
			// The element is cast before the column check, so every row must be a SocketConnect.
			if (columnIndex == 0)
				return m_connLabelProvider.getStatusLine(scon);
			return "";
		}
	}

	/**
	 * Content provider for the existing action viewer.
	 */
	class CSD_ContentProvider implements IStructuredContentProvider
	{
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
			// No resources to release
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// Any input that is not a List shows as an empty table.
			if (inputElement instanceof List)
				return ((List)inputElement).toArray();
			return Collections.EMPTY_LIST.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// No input specific state to update
		}
	}

	/**
	 * Creates a new instance using the specified parent.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param editor
	 *            the test editor using this instance
	 * @param anchorElement
	 *            the element bounding the connection search
	 * @param isAddMode
	 *            whether the dialog is in add mode
	 */
	public ConnectionSelectionDialog(Shell parentShell, LoadTestEditor editor, CBActionElement anchorElement, boolean isAddMode)
	{
		super(parentShell);
		m_testEditor = editor;
		// Passing the test itself as anchor is stored as null, which leaves the search unbounded.
		m_anchorElement = (anchorElement == editor.getLtTest())? null : anchorElement;
		m_addMode = isAddMode;
		setTitle("Select Connection");
		setMessage("Available Connections");

		// Runs before any widget exists, so m_existingConnections is never null when the dialog
		// area and buttons are built.
		findExistingConnections();
	}

	/**
	 * Load or update the list of existing connections.
	 */
	private void findExistingConnections()
	{
		// Find all of the 'SocketConnect' instances up to the anchor element
		m_existingConnections = BehaviorUtil.getElementsOfType(m_testEditor.getTest(),
				new String[] { "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect" },
				m_anchorElement);
		
		// Filter out any 'SocketConnect' instances that have a partner 'SocketClose'
		List list = BehaviorUtil.getElementsOfType(m_testEditor.getTest(),
				new String[] { "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose" },
				m_anchorElement);
		SocketClose[] closed = (SocketClose[])list.toArray(new SocketClose[list.size()]);
		for (int i = 0; i < closed.length; i++) {
			SocketClose close = closed[i];
			// A close that is the anchor itself is skipped, so the connection it closes stays
			// selectable from that close's own position.
			if (close == m_anchorElement)
				continue;
			for (Iterator iter = m_existingConnections.iterator(); iter.hasNext(); ) {
				SocketConnect conn = (SocketConnect)iter.next();
				// Connects and closes are paired by identity of their connection object, not by
				// equality.
				if (conn.getConnection() == close.getConnection()) {
					// The list is changed directly rather than through the iterator, so the break
					// must stay; calling next() again after this remove would throw
					// ConcurrentModificationException. Only the first connect sharing the close's
					// connection is removed.
					m_existingConnections.remove(conn);
					break;
				}
			}
		}

		// In add mode, apply special rules for socket connections and close elements
		// created inside the anchor element
		if (m_addMode && m_anchorElement != m_testEditor.getLtTest() && m_anchorElement != null) {
			// Find all of the close elements in the scope of the anchor element itself, and then
			// delete the associated connects from the connection list
			list = BehaviorUtil.getElementsOfType(m_anchorElement,
					new String[] { "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose" },
					null);
			closed = (SocketClose[])list.toArray(new SocketClose[list.size()]);
			list = BehaviorUtil.getElementsOfType(m_anchorElement,
					new String[] { "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect" },
					null);
			// Connects that are both opened and closed inside the anchor are dropped; every other
			// connect found inside the anchor is added back as selectable.
			for (int i = 0; i < closed.length; i++) {
				SocketClose close = closed[i];
				for (Iterator iter = list.iterator(); iter.hasNext(); ) {
					SocketConnect conn = (SocketConnect)iter.next();
					if (conn.getConnection() == close.getConnection()) {
						// Same rule as above: removal goes through the list, so the loop has to
						// stop right after it.
						list.remove(conn);
						break;
					}
				}
			}
			
			// Add any elements remaining in the 'list' to the valid connections
			m_existingConnections.addAll(list);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.SelectionDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Set the dialog up to use the standard font
		Composite composite = (Composite)super.createDialogArea(parent);
		Font font = parent.getFont();
		composite.setFont(font);
		createMessageArea(composite);

		Table table = new Table(composite, SWT.BORDER | SWT.SINGLE);
		m_tableViewer = new TableViewer(table);
		TableLayout tlayout = new TableLayout();
		tlayout.addColumnData(new ColumnWeightData(50, true));
		tlayout.addColumnData(new ColumnWeightData(50, true));
		table.setLayout(tlayout);
		table.setHeaderVisible(true);
		TableColumn tcol = new TableColumn(table, SWT.LEFT);
		tcol.setText("Connections");
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = SIZING_SELECTION_WIDGET_HEIGHT;
		data.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		table.setLayoutData(data);

		m_tableViewer.setColumnProperties(new String[] { "1" });
		CSD_ContentProvider cp = new CSD_ContentProvider();
		m_tableViewer.setContentProvider(cp);
		CSD_LabelProvider lp = new CSD_LabelProvider(m_testEditor.getForm().getLabelProvider(true));
		m_tableViewer.setLabelProvider(lp);

		table.setFont(font);

		// Create the group for displaying/editing user data for a new connection
		m_btnEnableNew = new Button(composite, SWT.CHECK);
		m_btnEnableNew.setText("&New:");
		m_btnEnableNew.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				boolean selected = b.getSelection();
				enableNewConnectionControls(selected);
			}
		});
		m_grpNewConnectionData = new Group(composite, SWT.SHADOW_ETCHED_IN);
		m_grpNewConnectionData.setLayoutData(GridDataUtil.createHorizontalFill());
		m_grpNewConnectionData.setLayout(new GridLayout(4, false));
		// The host and port text boxes
		Label label = new Label(m_grpNewConnectionData, SWT.NONE);
		label.setText("&Address:");
		label.setLayoutData(new GridData());
		ModifyListener mlistener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				StyledText widget = (StyledText)e.widget;
				enableOkButton();
			}
		};
		m_sxtHost = new StyledText(m_grpNewConnectionData, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		m_sxtHost.setBackground(m_grpNewConnectionData.getBackground());
		m_sxtHost.setLayoutData(GridDataUtil.createHorizontalFill());
		m_sxtHost.addModifyListener(mlistener);
		label = new Label(m_grpNewConnectionData, SWT.NONE);
		label.setText("&Port:");
		label.setLayoutData(new GridData());
		m_sxtPort = new StyledText(m_grpNewConnectionData, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gdata = new GridData();
		// Six characters wide, room for any five-digit port number.
		gdata.widthHint = convertWidthInCharsToPixels(6);
		m_sxtPort.setLayoutData(gdata);
		// This default keeps the port field non-empty, so typing a host alone is enough to enable
		// OK. It is also the value okPressed falls back to.
		m_sxtPort.setText("80");
		m_sxtPort.setBackground(m_grpNewConnectionData.getBackground());
		m_sxtPort.addModifyListener(mlistener);
		// Paired with the call in close(), which switches this restriction off again.
		m_testEditor.getForm().getFactory().setIntegerOnly(m_sxtPort, true);
		// The group starts disabled. The saved state is what restore() uses later, so a disable
		// must always come before the first restore.
		m_enabledState = ControlEnableState.disable(m_grpNewConnectionData);
		
		initializeViewer();
		return composite;
	}

	/**
	 * Finalize the viewer for interaction.
	 */
	private void initializeViewer()
	{
		// Add any required listeners to the viewer
		ISelectionChangedListener listener = new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection ssel = (IStructuredSelection)event.getSelection();
				// An empty selection disables OK, so okPressed never reads an empty table
				// selection while New is unchecked.
				getOkButton().setEnabled(!ssel.isEmpty());
			}
		};
		m_tableViewer.addSelectionChangedListener(listener);

		// Set the available connections
		m_tableViewer.setInput(m_existingConnections);

		// Configure the new connection group for data entry if there are no other options
		if (m_existingConnections.isEmpty()) {
			// With nothing to pick, New is pre-checked. OK stays disabled until a host is typed,
			// because createButtonsForButtonBar runs later and disables it for an empty list.
			m_btnEnableNew.setSelection(true);
			enableNewConnectionControls(true);
		}
	}

	/**
	 * Create the buttons, force focus into the selection part of the dialog and
	 * pre-select the first connection; OK is disabled when there are no connections.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		Button okButton = getOkButton();
		okButton.setEnabled(!m_existingConnections.isEmpty());
		if (!m_existingConnections.isEmpty()) {
			// Make sure the focus is in the selection widget and pre-select the first one
			m_tableViewer.getTable().setFocus();
			SocketConnect scon = (SocketConnect)m_existingConnections.get(0);
			// Setting the selection fires the viewer's selection listener, which turns OK on.
			m_tableViewer.setSelection(new StructuredSelection(scon));
		}
	}

	/**
	 * When the user presses the "OK" button we record the selected connection, which
	 * may be an existing one or a just created one.
	 */
	protected void okPressed()
	{
		// Set the chosen result and then use the default method to trigger close
		if (m_btnEnableNew.getSelection()) {
			int port = 80;
			// Non-numeric text, text with spaces, or a value beyond int range (for example
			// "99999999999") throws here. Each of these falls back to 80, since parseInt does not
			// trim.
			try {
				port = Integer.parseInt(m_sxtPort.getText());
			}
			catch (NumberFormatException ex) {
				port = 80;
			}
			// Requires the registered action handler for SocketConnect to be a
			// SoConnectActionHandler.
			SoConnectActionHandler handler = (SoConnectActionHandler)m_testEditor.getProviders("com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect").getActionHandler();
			// The new connect is created against the whole test, not the anchor. The host text is
			// passed untrimmed.
			m_selected = handler.createNew(m_testEditor.getLtTest(), m_sxtHost.getText(), port);
			ModelStateManager.setStatusNew(m_selected, m_testEditor);
			m_created = true;
		}
		else {
			// Yields null if nothing is selected; OK is normally disabled in that state.
			m_selected = (SocketConnect)((IStructuredSelection)m_tableViewer.getSelection()).getFirstElement();
			m_created = false;
		}
		super.okPressed();
	}

	/**
	 * There is always just the one result: the selected connection.
	 */
	public Object[] getResult() {
		// Always one slot; it holds null if OK was never pressed.
		return new Object[] { m_selected };
	}

	/**
	 * Direct access to the alternate result style.
	 */
	public SocketConnect getServerConnection() {
		return m_selected;
	}

	/**
	 * Clean up and release any resources held by this dialog that aren't covered by
	 * SWT disposal rules.
	 */
	public boolean close() {
		// Must run before super.close() disposes the port field, and undoes the setIntegerOnly
		// call made in createDialogArea.
		m_testEditor.getForm().getFactory().setIntegerOnly(m_sxtPort, false);
		return super.close();
	}

	/**
	 * Returns true if the returned connection is a new one, rather than a
	 * pre-existing one.
	 */
	public boolean isCreated() {
		return m_created;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.SelectionDialog#setSelectionResult(java.lang.Object[])
	 */
	protected void setSelectionResult(Object[] newResult)
	{
		super.setSelectionResult(newResult);
	}
	
	/**
	 * Disable or enable the group of controls used to hold data about a new socket
	 * connection. Sync the OK button / viewer state to match the intent.
	 */
	private void enableNewConnectionControls(boolean selected)
	{
		if (!selected) {
			// A fresh state is captured on every uncheck, so the next check restores exactly what
			// this call turned off.
			m_enabledState = ControlEnableState.disable(m_grpNewConnectionData);
			m_tableViewer.getTable().setEnabled(true);
			m_tableViewer.getTable().setFocus();
			// A disabled field takes its parent's background so it looks inactive; a null
			// background restores the default when it is enabled again.
			m_sxtHost.setBackground(m_sxtHost.getParent().getBackground());
			m_sxtPort.setBackground(m_sxtPort.getParent().getBackground());
			getOkButton().setEnabled(!m_existingConnections.isEmpty());
		}
		else {
			m_enabledState.restore();
			m_sxtHost.setFocus();
			// Only one source of the result is active at a time: checking New disables the table.
			m_tableViewer.getTable().setEnabled(false);
			m_sxtHost.setBackground(null);
			m_sxtPort.setBackground(null);
			enableOkButton();
		}
	}
	
	/**
	 * Sets the state of the 'OK' button according to the state of the host and port fields.
	 * If both are non-empty, enable 'OK', and disable otherwise.
	 */
	private void enableOkButton()
	{
		// Whitespace-only text counts as empty.
		boolean enabled = m_sxtHost.getText().trim().length() > 0 &&
			m_sxtPort.getText().trim().length() > 0;
		// The OK button can still be null here, because setText("80") on the port field fires the
		// modify listener while the dialog area is built, before the button bar exists.
		if (getOkButton() != null)
			getOkButton().setEnabled(enabled);
	}
}
