package com.ibm.rational.test.lt.ws.stubs.ui.views;

import com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard;
import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * View that contains a 'tab folder' structure to group WS stub manager entries
 * per server. one folder tab per server. The view displays its contents within a 
 * scrolled composite to provide visibility of any area of the view content when 
 * maximum area is not available for the view.
 *
 */
public class StubMonitorView extends ViewPart implements IStubServerListener {
	/**
	 * View id passed to showView. It must match the id this view is registered under in the
	 * workbench.
	 */
	public static final String ID = "com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView"; //$NON-NLS-1$

	public static String localhost = "localhost";
	public static int localport = 10002;
	
	private FormFactory wf;

	private CTabFolder folder;
	private Action newServerAction;

	/**
	 * Open the view.
	 * 
	 * @return the WS stubs view
	 */
	public static StubMonitorView openView() {
		// Returns null when the view cannot be created. It needs an active workbench window and
		// page.
		try {
			return (StubMonitorView) PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage().showView(ID);
		} catch (PartInitException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The constructor.
	 */
	public StubMonitorView() {
	}

	/**
	 * This is a callback that will allow us to create the Viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) 
	{
		
		// create the controls for the view content
		final FormToolkit tk = new FormToolkit(Display.getCurrent());
		wf = new FormFactory(tk);
		
		// The tab folder sits in a vertically scrolled composite so all of its content stays
		// reachable when the view is small.
		final ScrolledComposite sc = wf.createScrolledComposite(parent, SWT.V_SCROLL);
		sc.setLayout(new GridLayout());
		
		Composite c = wf.createComposite(sc, SWT.NONE);
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		GridData gd = new GridData (GridData.FILL, GridData.FILL, true, true);
		
		c.setLayoutData(gd);
		
		folder = new CTabFolder(c, SWT.BORDER);
		gd = new GridData (GridData.FILL, GridData.FILL, true, true);
		
		folder.setLayoutData(gd);
		folder.setSimple(false);
		folder.setUnselectedImageVisible(true);
		folder.setUnselectedCloseVisible(false);
		
		folder.addCTabFolder2Listener(new CTabFolder2Adapter()
		{
			public void close(CTabFolderEvent event) 
			{
				// A result of 0 terminates the server and 1 only closes the tab. Cancel or closing
				// the dialog keeps the tab.
				int wantTerminate = askConfirmationToClose((CTabItem)event.item);
				if (wantTerminate == 0 || wantTerminate == 1)
					closeStubServerTab((CTabItem)event.item, wantTerminate); // Terminate or just close
				event.doit = false; // The tab close is done in the 'closeStubServerTab' method
			}
		});

		// subscribe as listener to stubmanager processes
		StubServerManager.INSTANCE.addStubServerListener(this);

		// create tab folders
		createServerTabs();

		// activate the FirstServer tab
		folder.setSelection(0);

		// Add a help ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.lt.ws.stubs.ui.wssm0010");
		
		// clean up listener when dispose
		c.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				StubServerManager.INSTANCE.removeStubServerListener(StubMonitorView.this);
				tk.dispose();
			}
		});
		
		// The minimum size is computed after the tabs are built so that the scroll range covers
		// them.
		sc.setContent(c);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setMinSize(c.computeSize(SWT.DEFAULT,SWT.DEFAULT));
	}

	private boolean remoteServerAllowed()
	{
		IPerspectiveDescriptor[] perspectives = getSite().getPage().getOpenPerspectives();
		for(int i=0;i<perspectives.length;i++)
		{
			if (NewPerformanceTestProjectWizard.getDefaultPerspectiveId().equals(perspectives[i].getId()))
				return true;
		}
		return false;
	}

	private void closeStubServerTab(CTabItem item, int wantTerminate)
	{
		StubServerPage tabPage = (StubServerPage)item.getData();
		// Only a result of 0 asks the manager to terminate the server while removing it.
		StubServerManager.INSTANCE.removeStubServer(tabPage.getServerLink(), (wantTerminate==0));
	}
	
	/**
	 * Asks the user whether the stub server should be terminated before its tab is closed
	 * @param item
	 * @return 0= terminate server ; 1=close ; 2=cancel
	 */
	private int askConfirmationToClose(CTabItem item)
	{
		StubServerPage tabPage = (StubServerPage)item.getData();
		IStubServerEventListener.StubServerState state = tabPage.getServerLink().getState();
		// Stopped or failed servers close without a prompt, as if Close Only had been chosen.
		if (state == IStubServerEventListener.StubServerState.STOPPED || state == IStubServerEventListener.StubServerState.KO)
			return 1;
		
		// Ask the user whether to stop the running server or only close the tab
		String[] buttons = new String[] { Messages.StubMonitorView_StopClosing,
		  Messages.StubMonitorView_CloseOnly, IDialogConstants.CANCEL_LABEL };

		// Default button index 0 is Stop and Close.
		MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(), 
				Messages.StubMonitorView_TerminateServerTitle, null, 
				NLS.bind(Messages.StubMonitorView_TerminateServerMessage, tabPage.getName()),
				MessageDialog.QUESTION, buttons, 0); 
		 
		return dialog.open();
 	
	}

	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		// Servers are loaded here, before createPartControl builds one tab per server.
		StubServerManager.INSTANCE.loadServers();
	}

	private void createServerTabs() {
		List servers = StubServerManager.INSTANCE.getStubServers();
		for (Iterator it = servers.iterator(); it.hasNext();) {
			createServerTab((StubServerLink) it.next());
		}
	}

	private void createServerTab(StubServerLink link) {
		StubServerPage page = new StubServerPage(link);
		// The local host server's tab gets no close button. Tabs of other servers can be closed.
		CTabItem item = new CTabItem(folder, page.isLocalHost() ? SWT.NONE : SWT.CLOSE);
		item.setText(page.getName());
		item.setImage(STUBS_IMG.Get(POOL.OBJ16, STUBS_IMG.I_SERVER));
		Control ctrl = page.createControl(wf, folder);
		item.setControl(ctrl);
		// Tab data must always be a StubServerPage. getPageTab, the close handling and selectStub
		// cast it back.
		item.setData(page);
						
		// Each new tab is selected. createPartControl then selects the first tab once all are
		// built.
		folder.setSelection(item);
	}

	private CTabItem getPageTab(StubServerLink link) {
		CTabItem[] items = folder.getItems();
		for (int i = 0; i < items.length; i++) {
			StubServerPage page = (StubServerPage) items[i].getData();
			// Tabs are matched by equals on the link. Null is returned when no tab matches.
			if (page.getServerLink().equals(link))
				return items[i];
		}
		return null;
	}

	public void setFocus() {
	}

	public void stubServerCreated(final StubServerLink link) {
		// Tab widgets must be built on the UI thread, so the work is queued through asyncExec
		// whichever thread sends the event.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				createServerTab(link);
			}
		});
	}

	// Nothing to release here; the server listener is removed when the composite is disposed
	public void dispose() 
	{
		super.dispose();
	}

	public void stubServerTerminated(final StubServerLink link) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (folder == null || folder.isDisposed())
					return;
				CTabItem pageTab = getPageTab(link);
				if (pageTab == null)
					return;
				// Disposing a CTabItem does not dispose its control, so the page control is
				// disposed first.
				pageTab.getControl().dispose();
				pageTab.dispose();
			}
		});
	}

	/**
	 * Select the given stub for the given server link in the view.
	 * @param link
	 */
	public void selectStub(StubServerLink link, Stub stub) {
		// The link must already have a tab in this view.
		CTabItem item = getPageTab(link);
		StubServerPage page = (StubServerPage) item.getData();
		folder.setSelection(item);
		page.selectStub(stub);
		
	}
}
