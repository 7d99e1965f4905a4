/*
 * Shows an Eclipse view with the adapter's connection status, the executed script, its start and
 * end times, and the adapter log table beneath them. The constructor fetches the shared
 * CompositeQMAdapter. createPartControl then builds the labels, the log table, the menu and the
 * toolbar, registers the view as an adapter listener and fills the labels through refresh. Adapter
 * change notifications are moved onto the UI thread, where refresh runs on the currently open
 * instance held in a static field. dispose unregisters the listener, disposes the log table and
 * clears that static field.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.view;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.execution.CompositeQMAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.RPTAdapterListener;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;
import com.ibm.rational.test.lt.rqm.adapter.gui.actions.ConnectAction;
import com.ibm.rational.test.lt.rqm.adapter.gui.actions.ConnectAtStartup;
import com.ibm.rational.test.lt.rqm.adapter.gui.actions.DisconnectAction;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class QMAdapterView extends ViewPart implements RPTAdapterConstants, RPTAdapterListener {
	
	private AdapterLogTableViewer adapterLogTableViewer;
	
	private Label statusLabel;
	private Label statusValue;
	private Label scriptLabel;
	private Label scriptValue;
	private Label startTimeLabel;
	private Label startTimeValue;
	private Label endTimeLabel;
	private Label endTimeValue;

	/**
	 * The adapter is obtained here because createPartControl, the toolbar actions, refresh and
	 * dispose all depend on it.
	 */
	public QMAdapterView() {
		super();
		this.adapters = AdapterPlugin.getDefault().getAdapter();
	}

	private int MARGIN_TOP = 5;
	private int MARGIN_RIGHT = 10;
	private int MARGIN_BOTTOM = 0;
	private int MARGIN_LEFT = 10;
	private Composite mParent;
	/**
	 * Set in createPartControl and cleared in dispose, so getDefault returns null whenever no view
	 * is open.
	 */
	private static QMAdapterView qmAdapterView;
	private ConnectAction connectAction;
	private DisconnectAction disconnectAction;
	private Action clearLogAction;
	private CompositeQMAdapter adapters = null;

	/**
	 * Uses a two-column grid. Each row pairs a fixed-width caption with a value label that grabs
	 * extra horizontal space, and the log table spans both columns and takes the remaining height.
	 */
	public void createPartControl(Composite parent) {
		QMAdapterView.qmAdapterView = this;
		this.mParent = parent;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.mParent, "com.ibm.rational.test.lt.rqm.adapter.gui.AdapterView");		
		
		// set layout for this view
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = this.MARGIN_TOP;
		gridLayout.marginRight = this.MARGIN_RIGHT;
		gridLayout.marginBottom = this.MARGIN_BOTTOM;
		gridLayout.marginLeft = this.MARGIN_LEFT;
		this.mParent.setLayout(gridLayout);
		
		// label for connection status
		this.statusLabel = new Label(this.mParent, SWT.NONE);
		this.statusLabel.setText(RQMGui.getResourceString("AdapterView.StatusLabel"));
		GridData layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		this.statusLabel.setLayoutData(layoutData);
		
		this.statusValue = new Label(this.mParent, SWT.NONE);
		this.statusValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1);
		this.statusValue.setLayoutData(layoutData);
		
		// label for executed test script
		this.scriptLabel = new Label(this.mParent, SWT.NONE);
		this.scriptLabel.setText(RQMGui.getResourceString("AdapterView.ScriptLabel"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		this.scriptLabel.setLayoutData(layoutData);
		
		this.scriptValue = new Label(this.mParent, SWT.NONE);
		this.scriptValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1);
		this.scriptValue.setLayoutData(layoutData);
		
		// label for start and end time for executing the test script
		this.startTimeLabel = new Label(this.mParent, SWT.NONE);
		this.startTimeLabel.setText(RQMGui.getResourceString("AdapterView.StartTimeLabel"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		this.startTimeLabel.setLayoutData(layoutData);
		
		this.startTimeValue = new Label(this.mParent, SWT.NONE);
		this.startTimeValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1);
		this.startTimeValue.setLayoutData(layoutData);
		
		this.endTimeLabel = new Label(this.mParent, SWT.NONE);
		this.endTimeLabel.setText(RQMGui.getResourceString("AdapterView.EndTimeLabel"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		this.endTimeLabel.setLayoutData(layoutData);
		
		this.endTimeValue = new Label(this.mParent, SWT.NONE);
		this.endTimeValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1);
		this.endTimeValue.setLayoutData(layoutData);

		this.adapterLogTableViewer = new AdapterLogTableViewer(this.mParent);
		Table adapterLogTable = this.adapterLogTableViewer.getTable();
		layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		adapterLogTable.setLayoutData(layoutData);

		// The toolbar must exist before refresh, because refresh enables and disables the connect
		// and disconnect actions created there.
		createMenu();
		createToolbar();

		// The view registers for adapter changes before the first refresh, so a change that
		// happens right after refresh still triggers a later update.
		this.adapters.addAdapterListener(this);
		refresh();

		// When the connect-at-startup system property is set, the connect action is queued to run
		// after the view has finished being created.
		if (System.getProperty(ConnectAtStartup.CONNECT_VM_ARG) != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					QMAdapterView.this.connectAction.run();
				}				
			});
		}
	}

	public void setFocus() {
		adapterLogTableViewer.getTable().setFocus();
	}
	
	/**
	 * Create the dropdown menu.
	 */
	private void createMenu() {
		IMenuManager mgr = getViewSite().getActionBars().getMenuManager();
		// setActionInfo configures the anonymous action and returns it, so the action can be built
		// and assigned in one expression.
		Action preferencesAction = new Action(){
			public Action setActionInfo() {
				setText(RQMGui.getResourceString("AdapterView.PreferencesLabel")); //$NON-NLS-1$
				setEnabled(true);
				return this;
			}
			public void run() {
				QMViewPreferencesDialog preferencesDialog = new QMViewPreferencesDialog(RQMGui.getDefault()
						.getWorkbenchShell());
				preferencesDialog.open();
			}
		}.setActionInfo();
		mgr.add(preferencesAction);
	}

	/**
	 * Create the actions that appear in the toolbar.
	 *
	 */
	private void createToolbar() {
		// Both actions receive the same composite adapter, which updateToolbarActions queries to
		// decide which of them is enabled.
		connectAction = new ConnectAction(this.adapters);
		disconnectAction = new DisconnectAction(this.adapters);
		clearLogAction = new Action() {
			public Action setActionInfo() {
				setToolTipText(RQMGui.getResourceString("AdapterView.ClearLogTooltip"));
				setImageDescriptor(ImageDescriptor.createFromURL(RQMGui.getDefault().getBundle()
						.getEntry("icons/clearlog.gif")));
				setEnabled(true);
				return this;
			}

			public void run() {
				// Empties the shared adapter log, which is the log table's input.
				RQMGui.getDefault().getAdapterLog().clearLog();
			}
		}.setActionInfo();
		
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(this.connectAction);
		mgr.add(this.disconnectAction);
		mgr.add(this.clearLogAction);
	}

	/**
	 * Enable the connect or disconnect action according to the connection state.
	 */
	private void updateToolbarActions() {
		boolean adapterConnected = this.adapters.isConnected();
		this.connectAction.setEnabled(!adapterConnected);
		this.disconnectAction.setEnabled(adapterConnected);
	}
	
	/**
	 * Must run on the UI thread because it changes widget text. A null or empty status or script
	 * shows the default text. A time below 1, such as 0, is treated as unset and also shows the
	 * default. layout(true) resizes the labels to fit their new text.
	 */
	public void refresh() {
		updateToolbarActions();
		String status = this.adapters.getConnectionMessage();
		if (status == null || status.length() == 0) {
			status = RQMGui.getResourceString("AdapterView.ValueDefault");
		}
		this.statusValue.setText(status);
		
		String script = this.adapters.getExecutedScriptName();
		if (script == null || script.length() == 0) {
			script = RQMGui.getResourceString("AdapterView.ValueDefault");
		}
		this.scriptValue.setText(script);
		
		long startTime = this.adapters.getExecutionStartTime();
		if (startTime < 1) {
			this.startTimeValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		} else {
			this.startTimeValue.setText(DateFormat.getDateTimeInstance().format(new Date(startTime)));
		}
		
		long endTime = this.adapters.getExecutionEndTime();
		if (endTime < 1) {
			this.endTimeValue.setText(RQMGui.getResourceString("AdapterView.ValueDefault"));
		} else {
			this.endTimeValue.setText(DateFormat.getDateTimeInstance().format(new Date(endTime)));
		}
		
		this.mParent.layout(true);
	}
	
	/**
	 * The notification may arrive on any thread, so the refresh is queued on the display thread.
	 * getDefault is checked when the runnable runs, so a view closed in the meantime is skipped.
	 */
	public void adapterInfoChanged() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (getDefault() != null) {
					getDefault().refresh();
				}
			}
		});
	}
	
	public static QMAdapterView getDefault() {
		return QMAdapterView.qmAdapterView;
	}
	
	/**
	 * Stops listening before disposing the widgets, so later adapter changes do not queue
	 * refreshes of a closed view.
	 */
	@Override
	public void dispose() {
		this.adapters.removeAdapterListener(this);
		if (this.adapterLogTableViewer != null) {
			this.adapterLogTableViewer.dispose();
			this.adapterLogTableViewer = null;
		}
		QMAdapterView.qmAdapterView = null;
		super.dispose();
	}

}
