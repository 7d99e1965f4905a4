/*
 * Lists every connection of the wizard's test as a flat checkbox list and keeps the wizard's
 * selected-connections list in step with the checks. ConnectionItem wraps each connection with its
 * check state and display name, and its setChecked is the only place here that adds to or removes
 * from the wizard list. Checkbox toggles arrive through handleEvent, and the two push buttons
 * arrive through widgetSelected. After each change, checkPage recomputes the button enablement and
 * page completion. createControl must build the widgets before fillInConnectionItems and checkPage
 * run, since both use connectionItems and the buttons.
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * Implements SelectionListener for the two push buttons, and the untyped Listener for checkbox
 * events on the tree control.
 */
public class SckOrganizeSelectConnectionsPage extends AbstractSckOrganizePage implements SelectionListener, Listener, ISckOrganizeUpdatableOnActionKind {
	// A model for the viewer, that allows to fill in a checkbox.

	// Core members.
	private List<ConnectionItem> connectionItems;

	// Widgets.
	private Button selectAll;
	private Button unselectAll;
	/**
	 * Shows connectionItems as root elements only; the content provider reports no children.
	 */
	private CheckboxTreeViewer connectionsTree;

	/**
	 * Data model.
	 */
	private class ConnectionItem {
		/**
		 * Mirrors the viewer check state; it is changed only through setChecked, so the wizard
		 * list follows it.
		 */
		private boolean checked;
		private SckConnect connection;
		private String name;

		/**
		 * The constructor sets the check state directly without calling setChecked, so the wizard
		 * list is not touched. For example, endpoint text E with a client process named P gives
		 * the name "E (P)", and without a client process it is just "E".
		 */
		public ConnectionItem(SckConnect _connection, boolean _checked) {
			connection = _connection;
			checked = _checked;

			// Name.
			String suffix = new String();
			if (connection.getClientProcess() != null) {
				suffix = new StringBuilder(" (").append(connection.getClientProcess().getName()).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			name = new StringBuilder(String.valueOf(ModelPresentationUtils.getConnectionEndpoint(connection))).append(suffix).toString();
		}

		/**
		 * The early return on an unchanged state stops the same connection being added twice to
		 * the wizard list, or removed when it is absent.
		 */
		void setChecked(boolean _checked) {
			if (checked == _checked)
				return;
			checked = _checked;

			if (checked) {
				organizeWizard.getSelectedConnections().add(getConnection());
			} else {
				organizeWizard.getSelectedConnections().remove(getConnection());
			}
		}

		public boolean isChecked() {
			return checked;
		}

		@Override
		public String toString() {
			return name;
		}

		public SckConnect getConnection() {
			return connection;
		}
	}

	/**
	 * Provides the GUI with the data model.
	 */
	public class ConnectionsContentProvider implements ITreeContentProvider {
		/**
		 * Returns no children and no parent, so the tree acts as a flat list.
		 */
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return false;
		}

		/**
		 * Ignores inputElement and reads the connectionItems field, so setInput only starts a
		 * refresh.
		 */
		public Object[] getElements(Object inputElement) {
			return connectionItems.toArray(new ConnectionItem[connectionItems.size()]);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Provides the GUI with the data labellization.
	 */
	public class ConnectionsLabelProvider implements ILabelProvider {
		public Image getImage(Object element) {
			// Every row gets the same connection icon.
			return ImageManager.getImage("icons/obj16/connect_obj.gif"); //$NON-NLS-1$
		}

		public String getText(Object element) {
			// The text comes from ConnectionItem.toString, which is the name built in its
			// constructor.
			return element.toString();
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param _organizeWizard The wiz hosting that page.
	 * @param pageName The page name.
	 */
	protected SckOrganizeSelectConnectionsPage(SckOrganizeSendReceiveActionsWizard _organizeWizard, String pageName) {
		super(_organizeWizard, Messages.ORGANIZE_CONNECTIONS_TITLE, pageName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.wizards.AbstractSckOrganizePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite pageControl = new Composite(parent, SWT.NONE);
		pageControl.setLayout(new GridLayout(2, false));
		setControl(pageControl);

		Label label = new Label(pageControl, SWT.NONE);
		label.setText(Messages.ORGANIZE_CONNECTIONS_LIST_LABEL);
		GridData gridData = new GridData(GridData.BEGINNING);
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);

		connectionsTree = new CheckboxTreeViewer(pageControl, 2880);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		gridData.minimumHeight = 100;
		gridData.heightHint = 100;
		connectionsTree.getControl().setLayoutData(gridData);
		connectionsTree.setContentProvider(new ConnectionsContentProvider());
		connectionsTree.setLabelProvider(new ConnectionsLabelProvider());
		// Listens for raw Selection events so that handleEvent can tell checkbox toggles from row
		// selection by their detail.
		connectionsTree.getControl().addListener(SWT.Selection, this);

		// The button set.
		Composite buttonSet = new Composite(pageControl, SWT.NONE);
		buttonSet.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, false, false));
		buttonSet.setLayout(new GridLayout(1, false));
		selectAll = new Button(buttonSet, SWT.PUSH);
		selectAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectAll.setText(Messages.ORGANIZE_CONNECTIONS_SELECT_ALL);
		selectAll.addSelectionListener(this);
		unselectAll = new Button(buttonSet, SWT.PUSH);
		unselectAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		unselectAll.setText(Messages.ORGANIZE_CONNECTIONS_UNSELECT_ALL);
		unselectAll.addSelectionListener(this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.socket.kuow0050"); //$NON-NLS-1$

		// Initialize content.
		fillInConnectionItems();
		// Runs after fillInConnectionItems because checkPage loops over connectionItems.
		updateContent(organizeWizard.getActionKind());
		setPageComplete(checkPage());
	}

	/**
	 * Fills in the ConnectionItems list of data.
	 */
	private void fillInConnectionItems() {
		// selectedConnections is the wizard's own list, and ConnectionItem.setChecked changes it
		// later.
		List<SckConnect> allConnections = ModelLookupUtils.getAllConnections(organizeWizard.getTest());
		List<SckConnect> selectedConnections = organizeWizard.getSelectedConnections();

		connectionItems = new ArrayList<ConnectionItem>(allConnections.size());
		for (SckConnect connection : allConnections) {
			// The initial check state is whether the wizard already holds the connection.
			ConnectionItem connectionItem = new ConnectionItem(connection, selectedConnections.contains(connection));
			connectionItems.add(connectionItem);
		}

		// Update the viewer.
		connectionsTree.setInput(connectionItems);

		// Fill in.
		for (ConnectionItem connectionItem : connectionItems) {
			// Check states can be set only after setInput has created the tree items for the
			// elements.
			connectionsTree.setChecked(connectionItem, connectionItem.isChecked());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == selectAll) {
			onSelectAll(true);
		} else if (e.widget == unselectAll) {
			onSelectAll(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Only checkbox toggles are handled. The item's data is the ConnectionItem that the viewer
		// bound to that row.
		if (event.detail == SWT.CHECK) {
			TreeItem item = (TreeItem) event.item;
			boolean checked = item.getChecked();
			ConnectionItem connectionItem = (ConnectionItem) item.getData();
			// The model is updated from the widget's new state; the viewer already shows the
			// check.
			connectionItem.setChecked(checked);
			setPageComplete(checkPage());
		}
	}

	/**
	 * Selects all or unselects all.
	 * 
	 * @param select Set it to <code>true</code> to select all.
	 */
	private void onSelectAll(boolean select) {
		for (ConnectionItem connectionItem : connectionItems) {
			connectionItem.setChecked(select);
			// Setting the model does not touch the viewer, so both are updated.
			connectionsTree.setChecked(connectionItem, select);
		}
		connectionsTree.refresh(true);
		setPageComplete(checkPage());
	}

	/**
	 * Checks if the page state is valid and updates the buttons enablement.
	 * 
	 * @return A boolean indicating whether the page state is valid.
	 */
	protected boolean checkPage() {
		// For example, three items with two checked enable both buttons and return true. With none
		// checked, only Select All is enabled and the page is incomplete. An empty list disables
		// both buttons and returns false.
		boolean hasChecked = false;
		boolean hasUnchecked = false;
		for (ConnectionItem connectionItem : connectionItems) {
			if (connectionItem.isChecked())
				hasChecked = true;
			else
				hasUnchecked = true;
		}
		selectAll.setEnabled(hasUnchecked);
		unselectAll.setEnabled(hasChecked);

		// The page is complete only when at least one connection is checked.
		return hasChecked;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.test.lt.ui.socket.wizards.ISckOrganizeUpdatableOnActionKind#updateContent(com.ibm.rational.test.lt.ui.socket.utils.SckOrganizeActionKind)
	 */
	public void updateContent(SckOrganizeActionKind actionKind) {
		// Description.
		if (actionKind.equals(SckOrganizeActionKind.CHANGE_SETTINGS_CONNECTIONS))
			setDescription(Messages.ORGANIZE_CONNECTIONS_DESCRIPTION_CHANGE_SETTINGS);
		else
			setDescription(Messages.ORGANIZE_CONNECTIONS_DESCRIPTION_STRATEGY);
	}
}
