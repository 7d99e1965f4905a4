/*
 * Shows every socket connection of a test in a checkbox tree, grouped by host name with one child
 * per distinct port, and lets the user choose which connections to remove or disable. The dialog
 * builds its HostItem/PortItem model from the test when its contents are created, pre-checking
 * ports whose connections were passed in as selected. Tree clicks and the invert/select/unselect
 * buttons change the model's checked flags, then modelUpdated or the listener syncs the viewer and
 * refreshes button enablement. After the dialog closes, the caller reads the chosen mode and the
 * checked connections through the public getters, which depend on the host map built during
 * initialization.
 */
package com.ibm.rational.test.lt.ui.socket.dialogs;

import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHost;
import com.ibm.rational.test.lt.ui.socket.prefs.SckIgnoredHostsAssociation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class SckManageConnectionsDialog
	extends TrayDialog
	implements SelectionListener
{
	
	/**
	 * Key under which the remove-versus-disable radio choice is persisted between dialog sessions.
	 */
	private static final String MANAGE_CONNECTIONS_SETTING_REMOVE = "remove";	//$NON-NLS-1$
	
	private static final String MANAGE_CONNECTIONS_DIALOG_SETTINGS_SECTION = "ManageConnections";	//$NON-NLS-1$
	
	/**
	 * Test whose connections are listed; it is read both when the tree is built and again in
	 * getConnectionsToRemoveOrDisable.
	 */
	private LTTest test;
	/**
	 * Connections whose ports start checked; membership is tested with contains, so it depends on
	 * SckConnect equality.
	 */
	private List<SckConnect> selectedConnections;
	
	//------------------------------------------------------------------------------------------------
	// Nested classes for connections items in tree
	//------------------------------------------------------------------------------------------------
	private class CheckableItem
	{
		
		private boolean checked;
		
		void setChecked(boolean _checked)
		{
			checked = _checked;
		}
		
		public boolean isChecked()
		{
			return checked;
		}

	}
	
	private class HostItem
			extends CheckableItem
	{

		private String hostName;
		private List<PortItem> ports;
		private SckConnect connection;
		private String clientProcessName;	// Name of client process
		
		/**
		 * Keeps the first connection seen for this host; a null or empty host name shows as the
		 * translated unknown-connection label.
		 */
		public HostItem(SckConnect _connection)
		{
			super();
			setConnection(_connection);
			String name = _connection.getHostName();
			setHostName(
					(name != null && !name.isEmpty())
							? name : ModelPresentationUtils.getUnknownConnectionTranslation());
		}
		
		public void setHostName(String _hostName)
		{
			hostName = _hostName;
		}
		
		public String getHostName()
		{
			return hostName;
		}
		
		/**
		 * Lazily creates the port list, so callers always get a non-null, mutable list that they
		 * add to directly.
		 */
		public List<PortItem> getPorts()
		{
			if (ports == null)
			{
				ports = new ArrayList<PortItem>();
			}
			return ports;
		}
		
		/**
		 * Renders the host name, followed by the client process name in parentheses when one has
		 * been recorded.
		 */
		@Override
		public String toString()
		{
			String suffix = new String();
			if (clientProcessName != null)
			{
				suffix = new StringBuilder(" (").append(clientProcessName).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return new StringBuilder(String.valueOf(getHostName())).append(suffix).toString();
		}
		
		/**
		 * True only when the host's own flag and every one of its ports are checked;
		 * getIgnoredHosts uses this to pick hosts.
		 */
		public boolean isFullyChecked()
		{
			if (!isChecked())
			{
				return false;
			}
			for (PortItem portItem : ports)
			{
				if (! portItem.isChecked())
				{
					return false;
				}
			}
			return true;
		}

		public void setConnection(SckConnect _connection)
		{
			this.connection = _connection;
		}

		public SckConnect getConnection()
		{
			return connection;
		}

		public void setClientProcessName(String name)
		{
			this.clientProcessName = name;
		}

		public String getClientProcessName()
		{
			return clientProcessName;
		}
		
	}
	
	private class PortItem
			extends CheckableItem
	{

		private int port;
		private int instances;
		private HostItem hostItem;
		/**
		 * A port node is always tied to its host; equality and hashing use that host, so the
		 * constructor rejects null.
		 */
		public PortItem(int _port, HostItem _hostItem)
		{
			super();
			if (_hostItem == null)
			{
				throw new IllegalArgumentException("hostItem cannot be null");	//$NON-NLS-1$
			}
			setPort(_port);
			setHostItem(_hostItem);
		}
		
		public void setPort(int _port)
		{
			port = _port;
		}
		
		public int getPort()
		{
			return port;
		}
		
		public void setHostItem(HostItem _hostItem)
		{
			hostItem = _hostItem;
		}

		public HostItem getHostItem()
		{
			return hostItem;
		}
		
		public void incrInstance()
		{
			instances += 1;
		}
		
		public int getInstances()
		{
			return instances;
		}

		/**
		 * Hashes and compares by port number plus host object, so a fresh PortItem can serve as a
		 * lookup key for contains and indexOf. HostItem keeps identity equality, so only ports
		 * under the same HostItem instance match.
		 */
		@Override
		public int hashCode()
		{
			return getPort() ^ hostItem.hashCode();
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (o instanceof PortItem	&& 
				((PortItem)o).port == port &&
				((PortItem)o).hostItem.equals(hostItem))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		/**
		 * Appends an instance count only when the same host and port occurred in more than one
		 * connection; for example, port 80 seen three times gets the instances suffix with 3.
		 */
		@Override
		public String toString()
		{
			String instancesPart = new String();
			if (getInstances() > 1)
			{
				instancesPart = new StringBuilder(" ").append(Messages.bind(Messages.MANAGE_CONNECTIONS_INSTANCES, instances)).toString(); //$NON-NLS-1$
			}
			return new StringBuilder(Messages.bind(Messages.MANAGE_CONNECTIONS_PORT, port)).append(instancesPart).toString();
		}
		
	}
	
	
	/**
	 * Hosts in discovery order; this is the tree's root list and the source for every bulk
	 * operation.
	 */
	private List<HostItem> hostItems = new ArrayList<HostItem>(); 
	
	// Mapping of host names to HostItem objects
	private Map<String, HostItem> hostsMap = new Hashtable<String, HostItem>();
	
	// Widgets
	private CLabel message;
	private CheckboxTreeViewer connectionsTree;
	private Button invertButton;
	private Button selectAllButton;
	private Button unselectAllButton;
	private Button removeButton;
	private Button filterOutButton;
	private Button disableButton;
	
	/**
	 * True for remove mode, false for disable mode; loaded from dialog settings and changed by the
	 * radio buttons.
	 */
	private boolean removeState;
	private boolean filterOutState;
	//------------------------------------------------------------------------------------------------
	private final class ConnectionsTreeListener
		implements Listener
	{
		/**
		 * Runs when a tree checkbox toggles: the new state is pushed down to all descendants, then
		 * the parent chain is recomputed. A refresh with label updates lets host icons follow the
		 * new checked flags.
		 */
		public void handleEvent(Event event)
		{
			if (event.detail == SWT.CHECK)
			{
				TreeItem item = (TreeItem) event.item;
				boolean checked = item.getChecked();
				checkItems(item, checked);
				checkPath(item.getParentItem(), checked, false);
				connectionsTree.refresh(true);
				updateButtonStates();
			}
		}
	}

	/**
	 * Two-level content: root elements are the hosts, and ports are leaves whose parent is their
	 * HostItem. The viewer input is ignored.
	 */
	private final class ConnectionsContentProvider
		implements ITreeContentProvider
	{
	
		@Override
		public Object[] getChildren(Object parentElement)
		{
			if (parentElement instanceof HostItem)
			{
				List<PortItem> ports = ((HostItem)parentElement).getPorts();
				return ports.toArray(new PortItem[ports.size()]);
			}
			return null;
		}
	
		@Override
		public Object getParent(Object element)
		{
			if (element instanceof PortItem)
			{
				return ((PortItem)element).getHostItem();
			}
			return null;
		}
	
		@Override
		public boolean hasChildren(Object element)
		{
			if (element instanceof HostItem	&& ((HostItem)element).getPorts().size() > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	
		@Override
		public Object[] getElements(Object inputElement)
		{
			return hostItems.toArray(new HostItem[hostItems.size()]);
		}
		
		@Override
		public void dispose()
		{
			// Not used
		}
	
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			// Not used
		}
	
	}

	private final class ConnectionsLabelProvider
		implements ILabelProvider
	{
	
		@Override
		public Image getImage(Object element)
		{
			// Checked hosts get the grayed connection icon and unchecked hosts the normal one;
			// ports always share one icon.
			if (element instanceof HostItem)
			{
				if (((HostItem)element).isChecked())
				{
					return (ImageManager.getImage("icons/obj16/connect_grayed.gif"));
				}
				else
				{
					return (ImageManager.getImage("icons/obj16/connect_obj.gif"));
				}
			}
			else if (element instanceof PortItem)
			{
				return (ImageManager.getImage("icons/obj16/port_obj.gif"));
			}
			return null;
		}
	
		@Override
		public String getText(Object element)
		{
			return element.toString();
		}
	
		@Override
		public void dispose()
		{
			// Not used
		}
	
		@Override
		public boolean isLabelProperty(Object element, String property)
		{
			// Not used
			return false;
		}
	
		@Override
		public void addListener(ILabelProviderListener listener)
		{
			// Not used
			
		}
	
		@Override
		public void removeListener(ILabelProviderListener listener)
		{
			// Not used
			
		}
	
	}
	
	//------------------------------------------------------------------------------------------------
	public SckManageConnectionsDialog(LTTest _test, List<SckConnect> _selectedConnections)
	{
		// Parent shell comes from the current display, so the dialog must be constructed on the UI
		// thread.
		super(Display.getCurrent().getActiveShell());

		test = _test;
		selectedConnections = _selectedConnections;
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(Messages.MANAGE_CONNECTIONS_TITLE);
		
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		Label label = new Label(dialogArea, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText(Messages.bind(Messages.MANAGE_CONNECTIONS_DESCRIPTION, test.getName()));
		
		label.setFont (JFaceResources.getFontRegistry().getBold (JFaceResources.DIALOG_FONT));

		Composite composite = new Composite(dialogArea, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(2, false));
		
		message = new CLabel(composite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		// The warning label is excluded from layout and hidden until initData finds no
		// connections.
		gridData.exclude = true;
		message.setLayoutData(gridData);
		message.setVisible(false);
		
		connectionsTree = new CheckboxTreeViewer(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		gridData.minimumHeight = 160;
		gridData.heightHint = 160;
		connectionsTree.getControl().setLayoutData(gridData);
		connectionsTree.setContentProvider(new ConnectionsContentProvider());
		connectionsTree.setLabelProvider(new ConnectionsLabelProvider());
		// Check toggles arrive as SWT.Selection events with detail CHECK, which the listener
		// filters for.
		connectionsTree.getControl().addListener(SWT.Selection, new ConnectionsTreeListener());

		Composite buttonSet = new Composite(composite, SWT.NONE);
		buttonSet.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		buttonSet.setLayout(new GridLayout(1, false));
		
		invertButton = new Button(buttonSet, SWT.PUSH);
		invertButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		invertButton.setText(Messages.MANAGE_CONNECTIONS_INVERT_SELECTIONS);
		invertButton.addSelectionListener(this);
		
		selectAllButton = new Button(buttonSet, SWT.PUSH);
		selectAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectAllButton.setText(Messages.MANAGE_CONNECTIONS_SELECT_ALL);
		selectAllButton.addSelectionListener(this);
		
		unselectAllButton = new Button(buttonSet, SWT.PUSH);
		unselectAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		unselectAllButton.setText(Messages.MANAGE_CONNECTIONS_UNSELECT_ALL);
		unselectAllButton.addSelectionListener(this);
		
		Composite choiceSet = new Composite(composite, SWT.NONE);
		gridData = new GridData(SWT.BEGINNING);
		gridData.horizontalSpan = 2;
		choiceSet.setLayoutData(gridData);
		choiceSet.setLayout(new GridLayout(2, false));
		
		removeButton = new Button(choiceSet, SWT.RADIO);
		gridData = new GridData(SWT.BEGINNING);
		removeButton.setLayoutData(gridData);
		removeButton.setText(Messages.MANAGE_CONNECTIONS_REMOVE);
		removeButton.addSelectionListener(this);
		
		filterOutButton = new Button(choiceSet, SWT.CHECK);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		filterOutButton.setLayoutData(gridData);
		filterOutButton.setText(Messages.MANAGE_CONNECTIONS_FILTER_OUT);
		filterOutButton.setToolTipText(Messages.MANAGE_CONNECTIONS_FILTER_OUT_DESCRIPTION);
		filterOutButton.addSelectionListener(this);

		disableButton = new Button(choiceSet, SWT.RADIO);
		gridData = new GridData(SWT.BEGINNING);
		gridData.horizontalSpan = 2;
		disableButton.setLayoutData(gridData);
		disableButton.setText(Messages.MANAGE_CONNECTIONS_DISABLE);
		disableButton.addSelectionListener(this);

		return dialogArea;
	}
	
	@Override
	protected boolean isResizable()
	{
		return true;
	}
	
	@Override
	protected Control createContents(Composite parent)
	{
		// The base class builds the button bar here, and initData runs only afterwards because
		// updateButtonStates needs the OK button.
		Control createContents = super.createContents(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
				"com.ibm.rational.test.lt.ui.socket.kumc0010");	//$NON-NLS-1$
		initData();
		return createContents;
	}
	
	private void initData()
	{
		// Settings load first because fillInHostItems ends in updateButtonStates, which reads
		// removeState through onlyDisable.
		loadDialogSettings();
		fillInHostItems();
		if (hostItems.size() == 0)
		{
			message.setText(Messages.bind(Messages.MANAGE_CONNECTIONS_EMPTY_MESSAGE, test.getName()));
			message.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK));
			GridData gridData = (GridData) message.getLayoutData();
			gridData.exclude = false;
			message.setVisible(true);
		}
		// The input value is irrelevant because getElements returns hostItems; setInput makes the
		// viewer build its items. Expanding all items before modelUpdated lets check states reach
		// the port items.
		connectionsTree.setInput(this);
		connectionsTree.expandAll();
		modelUpdated();
	}

	@Override
	protected void okPressed()
	{
		saveDialogSettings();
		super.okPressed();
	}

	/**
	 * Pushes model flags into the viewer: each port mirrors its flag, and a host is shown checked
	 * if any port is checked and grayed if its ports are mixed. For example, port 80 checked and
	 * 443 unchecked gives a checked, grayed host. The host's model flag is set only when all ports
	 * are checked and is never cleared here.
	 */
	private void modelUpdated()
	{
		for (HostItem hostItem : hostItems)
		{
			boolean hasChecked = false;
			boolean hasUnchecked = false;
			for (PortItem portItem : hostItem.getPorts())
			{
				connectionsTree.setChecked(portItem, portItem.isChecked());
				if (portItem.isChecked())
				{
					hasChecked = true;
				}
				else
				{
					hasUnchecked = true;
				}
			}
			connectionsTree.setChecked(hostItem, hasChecked);
			connectionsTree.setGrayed(hostItem, hasChecked && hasUnchecked);
			if (hasChecked && ! hasUnchecked)
			{
				hostItem.setChecked(true);
			}
		}
		connectionsTree.refresh(true);
		updateButtonStates();
	}
	
	//------------------------------------------------------------------------------------------------
	// Selection listener
	//------------------------------------------------------------------------------------------------
	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Not used
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == invertButton)
		{
			onInvert();
		}
		else if (e.widget == selectAllButton)
		{
			onSelectAll(true);
		}
		else if (e.widget == unselectAllButton)
		{
			onSelectAll(false);
		}
		else if (e.widget == removeButton)
		{
			onRemove(true);
		}
		else if (e.widget == disableButton)
		{
			onRemove(false);
		}
		else if (e.widget == filterOutButton)
		{
			onFilterOut();
		}
	}
	
	private void onInvert()
	{
		for (HostItem hostItem : hostItems)
		{
			for (PortItem portItem : hostItem.getPorts())
			{
				// Inverts only port flags; host display state is then derived again by
				// modelUpdated.
				portItem.setChecked( ! portItem.isChecked()); 
			}
		}
		modelUpdated();
	}
	
	private void onSelectAll(boolean select)
	{
		for (HostItem hostItem : hostItems)
		{
			for (PortItem portItem : hostItem.getPorts())
			{
				portItem.setChecked(select); 
			}
			// Sets host flags here as well, so isFullyChecked matches after select all or unselect
			// all.
			hostItem.setChecked(select);
		}
		modelUpdated();
	}
	
	private void onRemove(boolean isRemove)
	{
		// Records which radio button fired; the filter-out checkbox is only enabled in remove
		// mode, so its enablement is recomputed.
		removeState = isRemove;
		updateButtonStates();
	}
	
	private void onFilterOut()
	{
		// Read from the widget on each click; it only counts together with remove mode in
		// alsoIgnoreHosts.
		filterOutState = filterOutButton.getSelection();
	}
	
	/**
	 * Walks from a toggled item's parent up to the root. If no descendant was grayed, a parent
	 * whose children are all in the same state takes that state. If any child is grayed or
	 * differs, the parent becomes checked and grayed, and every ancestor above it stays checked
	 * and grayed. The TreeItem data flag is updated as well, so the model matches the viewer.
	 */
	private void checkPath(TreeItem item, boolean checked, boolean grayed)
	{
		if (item == null)
		{
			return;
		}
		if (grayed == false)
		{
			TreeItem[] items = item.getItems();
			for (int index = 0; index < items.length; index++)
			{
				TreeItem child = items[index];
				if (child.getGrayed() || checked != child.getChecked())
				{
					grayed = checked = true;
					break;
				}
			}
		}
		else
		{
			checked = true;
		}
		item.setChecked(checked);
		CheckableItem checkableItem = (CheckableItem)item.getData();
		if (checkableItem != null)
		{
			checkableItem.setChecked(checked);
		}
		item.setGrayed(grayed);
		checkPath(item.getParentItem(), checked, grayed);
	}

	/**
	 * Applies one state to the item and its whole subtree, clearing gray, so checking a host
	 * checks all its ports in both viewer and model.
	 */
	private void checkItems(TreeItem item, boolean checked)
	{
		item.setGrayed(false);
		item.setChecked(checked);
		CheckableItem checkableItem = (CheckableItem)item.getData();
		if (checkableItem != null)
		{
			checkableItem.setChecked(checked);
		}
		TreeItem[] items = item.getItems();
		for (int i = 0; i < items.length; i++)
		{
			checkItems(items[i], checked);
		}
	}

	//------------------------------------------------------------------------------------------------
	private void updateButtonStates()
	{
		// Port flags drive everything. A host with no unchecked ports and a client process name
		// lets the filter-out option be used, and OK is enabled only when at least one port is
		// checked.
		boolean hasChecked = false;
		boolean hasUnchecked = false;
		boolean hasFullyCheckedWithClientProcessNames = false;
		for (HostItem hostItem : hostItems)
		{
			boolean hasPortUnchecked = false;
			for (PortItem portItem : hostItem.getPorts())
			{
				if (portItem.isChecked())
				{
					hasChecked = true;
				}
				else
				{
					hasUnchecked = true;
					hasPortUnchecked = true;
				}
			}
			if (!hasPortUnchecked && hostItem.getClientProcessName() != null)
			{
				hasFullyCheckedWithClientProcessNames = true;
			}
		}
		invertButton.setEnabled(hasChecked || hasUnchecked);
		selectAllButton.setEnabled(hasUnchecked);
		unselectAllButton.setEnabled(hasChecked);
		filterOutButton.setEnabled(hasFullyCheckedWithClientProcessNames && !onlyDisable());
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(hasChecked);
	}
	
	//------------------------------------------------------------------------------------------------
	private void loadDialogSettings()
	{
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(MANAGE_CONNECTIONS_DIALOG_SETTINGS_SECTION);
		// Defaults to remove mode when no saved section exists yet.
		removeState = true;
		if (section != null)
		{
			removeState = section.getBoolean(MANAGE_CONNECTIONS_SETTING_REMOVE);
		}
		removeButton.setSelection(removeState);
		disableButton.setSelection(!removeState);
	}

	private void saveDialogSettings()
	{
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(MANAGE_CONNECTIONS_DIALOG_SETTINGS_SECTION);
		if (section == null)
		{
			section = dialogSettings.addNewSection(MANAGE_CONNECTIONS_DIALOG_SETTINGS_SECTION);
		}
		// Stores true for remove mode; it is written only on OK, so a cancelled dialog keeps the
		// previous choice.
		section.put(MANAGE_CONNECTIONS_SETTING_REMOVE, !onlyDisable());
	}

	public boolean onlyDisable()
	{
		return ! removeState;
	}

	//------------------------------------------------------------------------------------------------
	private void fillInHostItems()
	{
		// Rebuilds the model from scratch. Connections with the same normalized host share one
		// HostItem, and connections with the same port under it share one PortItem whose instance
		// count grows. A later connection that has a client process overwrites the host's recorded
		// process name.
		hostItems.clear();
		hostsMap.clear();
		
		List<SckConnect> allConnections = ModelLookupUtils.getAllConnections(test);
		for (SckConnect connect : allConnections)
		{
			String hostName = connect.getHostName();	// May be empty
			if (hostName == null || hostName.isEmpty())
			{
				hostName = ModelPresentationUtils.getUnknownConnectionTranslation();
			}
			HostItem hostItem = hostsMap.get(hostName);
			if (hostItem == null)
			{
				hostItem = new HostItem(connect);
				hostItems.add(hostItem);
				hostsMap.put(hostName, hostItem);
			}
			if (connect.getClientProcess() != null)
			{
			    hostItem.setClientProcessName(connect.getClientProcess().getName());
			}			
			List<PortItem> ports = hostItem.getPorts();
			// The new PortItem is a probe: if an equal one exists, the existing object is reused
			// so counts and checks collect on it.
			PortItem portItem = new PortItem(connect.getPort(), hostItem);
			if (ports.contains(portItem) == false)
			{
				ports.add(portItem);
			}
			else
			{
				portItem = ports.get(ports.indexOf(portItem));
			}
			
			portItem.incrInstance();
			
			// A port becomes checked if any connection mapped to it was pre-selected; it is never
			// unchecked here.
			if (selectedConnections.contains(connect))
			{
				portItem.setChecked(true);
			}
		}
		
		modelUpdated();
	}
	
	public List<SckConnect> getConnectionsToRemoveOrDisable()
	{
		List<SckConnect> list = new ArrayList<SckConnect>();
		
		// Looks connections up again and maps each to its port node through hostsMap, so the test
		// must still hold the connections the tree was built from. Every connection sharing a
		// checked host and port is returned, including those not in the original selection.
		List<SckConnect> allConnections = ModelLookupUtils.getAllConnections(test);
		for (SckConnect connect : allConnections)
		{
			String hostName = connect.getHostName();
			if (hostName == null || hostName.isEmpty())
			{
				hostName = ModelPresentationUtils.getUnknownConnectionTranslation();
			}
			HostItem hostItem = hostsMap.get(hostName);
			List<PortItem> ports = hostItem.getPorts();
			// Finds the existing node by equality with a probe PortItem for the same host and
			// port.
			PortItem portItem = ports.get(ports.indexOf(new PortItem(connect.getPort(), hostItem)));
			if (portItem.isChecked())
			{
				list.add(connect);
			}
		}
		return list;
	}
	
	public boolean alsoIgnoreHosts()
	{
		// Ignoring hosts applies only in remove mode with the filter-out checkbox ticked.
		if (removeState && filterOutState)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Groups the fully checked hosts by the client process of the connection kept on each
	 * HostItem, one association per process name, skipping hosts whose kept connection has no
	 * client process. Within an association each raw connection host name is added once, found by
	 * getHost.
	 */
	public List<SckIgnoredHostsAssociation> getIgnoredHosts()
	{
	    List<SckIgnoredHostsAssociation> list = new ArrayList<SckIgnoredHostsAssociation>();
	    Map<String, SckIgnoredHostsAssociation> map = new Hashtable<String, SckIgnoredHostsAssociation>();
	    
	    for (HostItem hostItem : hostItems)
		{
	        if (hostItem.isFullyChecked())
	        {
	            SckClientProcess clientProcess = hostItem.getConnection().getClientProcess();
        	    if (clientProcess == null){
        	        continue;
        	    }
            	String clientProcessName = clientProcess.getName();
            	SckIgnoredHostsAssociation association = map.get(clientProcessName);
            	if (association == null)
            	{
            		association = new SckIgnoredHostsAssociation (clientProcessName);
            		list.add(association);
            		map.put(clientProcessName, association);
            	}
            	// Uses the connection's own host name, not the unknown-connection label shown in
            	// the tree.
            	String hostName = hostItem.getConnection().getHostName();
            	SckIgnoredHost host = association.getHost(hostName);
            	if (host == null )
            	{
            		host = new SckIgnoredHost(hostName, association);
            		association.getHosts().add(host);
            	}
	        }
		}
		return list;
	    
	}
	
}
