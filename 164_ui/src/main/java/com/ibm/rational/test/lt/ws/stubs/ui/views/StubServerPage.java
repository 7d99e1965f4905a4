/*
 * Builds an Eclipse Forms page that monitors and controls one stub server through a
 * StubServerLink. The page has a server section (host, status, HTTP/HTTPS port spinners, and a
 * start/stop/sync/SSL toolbar) and a sash that holds a tree of deployed stubs beside a details
 * panel for the selected stub. User actions reach widgetSelected, modifyText, selectionChanged,
 * doubleClick and linkActivated, which forward them to the link. Server events return through the
 * IStubServerEventListener callbacks, which post widget refreshes to the display thread. The
 * selectedStubs list is shared by the tree selection, the details panel, toolbar enablement and
 * the remove and log actions. createControl must run before any update method, because those
 * methods dereference the widget fields it creates.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.views;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpSecurityDialog;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ui.ws.WSUIPlugin;
import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener;
import com.ibm.rational.test.lt.ws.stubs.core.manager.SSLConfiguration;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubDetails;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerCommandManager;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;
import com.ibm.rational.test.lt.ws.stubs.ui.action.StubLogUtils;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.LoggingOptionsDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.StubLabelProvider;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.StubSelectionDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.SashRevealer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

/**
 * One instance is the listener for every widget, viewer, hyperlink and server event it owns, so
 * widgetSelected and modifyText tell sources apart by comparing the event widget with the stored
 * fields.
 */
public class StubServerPage
implements SelectionListener,
ISelectionChangedListener,
IEditorStateListener,
IDoubleClickListener,
IStubServerEventListener,
DisposeListener,
ModifyListener,
IHyperlinkListener {
	/**
	 * The single server this page drives; equals, hashCode, getName and isLocalHost all derive
	 * from it, and dispose disposes it, so the page owns its lifetime.
	 */
	private StubServerLink serverLink;
	private ToolItem startServer;
	private ToolItem stopServer;
	private ToolItem sslConfig;
	private ToolItem logConfig;
	private ToolItem logRetrieve;
	private Label serverStatus;
	private ToolItem addStub;
	private ToolItem removeStub;
	private TreeViewer stubTable;
	/**
	 * Current tree selection shared by the details panel, toolbar and remove/log actions; it is
	 * null until updateStubToolbar or a selection event replaces it, and only its first element is
	 * shown in the details panel.
	 */
	private List<Stub> selectedStubs;
	private Label stubName;
	private Text stubPath;
	private Button openStub;
	private Text stubWSDL;
	private Label stubDate;
	private Button openWSDL;
	private ToolItem syncServer;
	private Spinner httpPort;
	private Spinner httpsPort;
	/**
	 * One warning balloon shared by both port spinners; displayError moves it next to whichever
	 * spinner holds the bad value.
	 */
	private ToolTip toolTip;
	/**
	 * Created only for a remote server, so it stays null on localhost; updateServerSection
	 * therefore updates the location state only when the server is not local.
	 */
	private Label locationStateImage;

	/**
	 * Message template bound with the offending spinner text in displayError.
	 */
	private static final String PORT_ERROR = com.ibm.rational.test.lt.ws.stubs.core.manager.Messages.ACManager_InvalidePortNumberError;

	/**
	 * Registers for editor save events at construction, before any widgets exist; afterSave
	 * touches only serverLink, so it can run before createControl.
	 */
	public StubServerPage(StubServerLink link) {
		this.serverLink = link;
		WSUIPlugin.getDefault().getEditorStateListener().addListener(this);
	}

	/**
	 * Called from widgetDisposed, so disposing the root composite unregisters both listeners and
	 * disposes the link; anything that still holds the link afterwards sees it disposed.
	 */
	public void dispose() {
		serverLink.removeStubServerEventListener(this);
		serverLink.dispose();
		WSUIPlugin.getDefault().getEditorStateListener().removeListener(this);
	}

	/**
	 * The order of steps matters. The server section creates the toolbar items and spinners that
	 * updateServerSection reads. The stub toolbar's updateStubToolbar sets selectedStubs to a
	 * non-null list before any action can use it. The server event listener is added last, so no
	 * callback reaches a null widget field.
	 */
	public Control createControl(FormFactory wf, Composite parent) {
		FormToolkit tk = wf.getFormToolkit();
		Composite c = tk.createComposite(parent);
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		Composite c1;

		// Server section
		createServerSection(tk, c);

		// Stubs table
		c1 = wf.createComposite(c, SWT.NONE);
		c1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		gl = new GridLayout(2, false);
		gl.horizontalSpacing = 0;
		gl.marginWidth = 0;
		c1.setLayout(gl);
		SashForm sash = new SashForm(c1, SWT.HORIZONTAL);
		tk.adapt(sash, true, true);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Forces every traversal key on the sash to proceed, so keyboard focus can move through
		// the sash between the stub tree and the details panel.
		sash.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
			}
		});
		createStubSection(tk, sash);

		// Stub details
		updateServerSection();
		createStubDetailsSection(tk, sash);
		// Gives the stub tree and the details panel equal widths.
		sash.setWeights(new int[] { 50, 50 });

		new SashRevealer(sash, SashRevealer.GetPreferredColor(sash));

		serverLink.addStubServerEventListener(this);

		// Ties the page's teardown to the life of the returned composite.
		c.addDisposeListener(this);

		return c;
	}

	/**
	 * Lays out two equal columns. The left one is a three-column host/status grid and the right
	 * one holds the two port rows. The section's title bar gets the server toolbar, and the
	 * section is expanded by default.
	 */
	private void createServerSection(FormToolkit tk, Composite parent) {
		Section serverSection = tk.createSection(parent, Section.TWISTIE | Section.TITLE_BAR);
		serverSection.setText(Messages.StubServerPage_ServerSectionText);
		serverSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		serverSection.setExpanded(true);
		Composite c = tk.createComposite(serverSection);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gl = new GridLayout(2, true);
		c.setLayout(gl);

		Composite c1 = tk.createComposite(c);
		c1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		GridLayout gl1 = new GridLayout(3, false );
		gl1.marginWidth = 0;
		c1.setLayout(gl1);

		// Both branches fill the three grid columns: the local label spans two cells, while the
		// remote branch places a hidden state icon and a hyperlink that opens the host location
		// file.
		if (serverLink.isLocalHost()) {
			tk.createLabel(c1, Messages.StubServerPage_HostNameText);
			Label label = tk.createLabel(c1, Messages.StubServerPage_LocalHostNameText);
			label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2,1));
		} else {
			tk.createLabel(c1, Messages.StubServerPage_HostNameText);
			locationStateImage = new Label(c1, SWT.NULL);
			locationStateImage.setImage(STUBS_IMG.Get(POOL.OVR16, "warning_ovr.gif")); //$NON-NLS-1$
			locationStateImage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));			
			// Stays hidden until updateStubServerLocationState reports CHANGED or REMOVED.
			locationStateImage.setVisible(false);
			Hyperlink link = tk.createHyperlink(c1, serverLink.getName(), SWT.NONE);
			link.addHyperlinkListener(this);			
		}

		tk.createLabel(c1, Messages.StubServerPage_ServerStatusText);
		serverStatus = tk.createLabel(c1, ""); //$NON-NLS-1$
		// Spans the two remaining columns; its text is filled in by updateServerSection from the
		// link state.
		serverStatus.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true,false, 2,1));

		Composite c2 = tk.createComposite(c);
		c2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		GridLayout gl2 = new GridLayout(2, false);
		gl2.marginWidth = 0;
		c2.setLayout(gl2);

		// HTTP port		
		tk.createLabel(c2, Messages.StubServerPage_HTTP);
		httpPort = new Spinner(c2, SWT.BORDER);
		// The spinner allows 1 to 65535, but modifyText passes only values from 1 to 65534 to the
		// link and shows the warning balloon for anything else.
		httpPort.setMinimum(1);
		httpPort.setMaximum(65535);
		httpPort.setIncrement(1);
		httpPort.setPageIncrement(100);
		httpPort.addModifyListener(this);
		// Attached to the shell instead of the spinner, so displayError can place it at any
		// display coordinate.
		toolTip = new ToolTip(httpPort.getShell(), SWT.ICON_WARNING | SWT.BALLOON);

		// HTTPS port
		tk.createLabel(c2, Messages.StubServerPage_HTTPS);
		httpsPort = new Spinner(c2, SWT.BORDER);
		httpsPort.setMinimum(1);
		httpsPort.setMaximum(65535);
		httpsPort.setIncrement(1);
		httpsPort.setPageIncrement(100);
		httpsPort.addModifyListener(this);

		// The toolbar is placed in the section title bar through setTextClient; its enablement is
		// first set by updateServerSection.
		createServerSectionToolbar(serverSection);
		serverSection.setClient(c);
	}

	private void createServerSectionToolbar(Section section) {
		ToolBar toolbar = new ToolBar(section, SWT.FLAT);

		// Start server
		startServer = new ToolItem(toolbar, SWT.PUSH);
		startServer.setImage(STUBS_IMG.Get(POOL.ETOOL16, "server_start.gif")); //$NON-NLS-1$
		startServer.setDisabledImage(STUBS_IMG.Get(POOL.DTOOL16, "server_start.gif")); //$NON-NLS-1$
		startServer.setToolTipText(Messages.StubServerPage_ServerStartTooltip);
		startServer.addSelectionListener(this);

		// Stop server
		stopServer = new ToolItem(toolbar, SWT.PUSH);
		stopServer.setImage(STUBS_IMG.Get(POOL.ETOOL16, "server_stop.gif")); //$NON-NLS-1$
		stopServer.setDisabledImage(STUBS_IMG.Get(POOL.DTOOL16, "server_stop.gif")); //$NON-NLS-1$
		stopServer.setToolTipText(Messages.StubServerPage_StopServerTooltip);
		stopServer.addSelectionListener(this);

		// Synchronize server
		syncServer = new ToolItem(toolbar, SWT.PUSH);
		syncServer.setImage(STUBS_IMG.Get(POOL.ETOOL16, "synchronize_serverj.gif")); //$NON-NLS-1$
		syncServer.setToolTipText(Messages.StubServerPage_SyncServerTooltip);
		syncServer.addSelectionListener(this);

		// SSL Configuration
		sslConfig = new ToolItem(toolbar, SWT.PUSH);
		sslConfig.setImage(STUBS_IMG.Get(POOL.ETOOL16, "ssl_conf.gif")); //$NON-NLS-1$
		sslConfig.setToolTipText(Messages.StubServerPage_SSLConfTooltip);
		sslConfig.addSelectionListener(this);

		section.setTextClient(toolbar);
	}

	/**
	 * Maps the link state onto the controls: start is enabled only when STOPPED, stop and sync
	 * only when STARTED, SSL configuration always, and the ports are editable only when STOPPED.
	 * Any state outside the four handled cases throws IllegalStateException.
	 */
	private void updateServerSection() {
		IStubServerEventListener.StubServerState state = serverLink.getState(); 
		// Update toolbar
		startServer.setEnabled(state == IStubServerEventListener.StubServerState.STOPPED);
		stopServer.setEnabled(state == IStubServerEventListener.StubServerState.STARTED);
		syncServer.setEnabled(state == IStubServerEventListener.StubServerState.STARTED);
		sslConfig.setEnabled(true);
		if (!serverLink.isLocalHost()) {
			updateStubServerLocationState(serverLink.getStubServerLocationState());
		}		
		// Update Server status
		String message;
		switch (state) {
		case KO: message = Messages.StubServerPage_KOStateText; break;
		case STARTING: message = Messages.StubServerPage_StartingStateText; break;
		case STARTED: message = Messages.StubServerPage_RunningStateText; break;
		case STOPPED: message = Messages.StubServerPage_StoppedStateText; break;
		default: throw new IllegalStateException();
		}
		serverStatus.setText(message);
		// Update HTTP(S) ports
		httpPort.removeModifyListener(this);
		httpPort.setSelection(serverLink.getHttpPort());
		httpPort.setEnabled(state == IStubServerEventListener.StubServerState.STOPPED);
		httpPort.addModifyListener(this);
		
		httpsPort.removeModifyListener(this);
		httpsPort.setSelection(serverLink.getHttpsPort());
		httpsPort.setEnabled(state == IStubServerEventListener.StubServerState.STOPPED);
		httpsPort.addModifyListener(this);
		
		// Re-lays out the status row because the width of the status text changes with the state.
		serverStatus.getParent().layout();
	}

	/**
	 * The tree uses one StubTableProviders object as both label and content provider, with the
	 * link as its input, so the rows always come from serverLink and a refresh re-reads them.
	 * Multi-selection feeds selectionChanged, and a double-click opens the stub.
	 */
	private void createStubSection(FormToolkit tk, Composite parent) {
		Section stubSection = tk.createSection(parent, Section.DESCRIPTION | Section.TITLE_BAR);
		stubSection.setText(Messages.StubServerPage_AllStubsSectionTitle);
		stubSection.setDescription(Messages.StubServerPage_AllStubsSectionDescription);
		stubSection.setLayoutData(new GridData(GridData.FILL_BOTH));
		createStubSectionToolbar(stubSection);

		Composite c = tk.createComposite(stubSection);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		c.setLayout(gl);
		// Table setup
		stubTable = new TreeViewer(new Tree(c, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER));
		stubTable.getTree().setHeaderVisible(false);
		stubTable.getTree().setLinesVisible(true);
		StubTableProviders providers = new StubTableProviders(serverLink);
		stubTable.setLabelProvider(providers);
		stubTable.setContentProvider(providers);
		stubTable.getTree().setLayoutData(GridDataUtil.createFill());
		TableLayout tl = new TableLayout();
		stubTable.getTree().setLayout(tl);
		stubTable.refresh();
		stubTable.setInput(serverLink);
		stubTable.addSelectionChangedListener(this);
		stubTable.addDoubleClickListener(this);
		stubSection.setClient(c);
	}

	/**
	 * Calls updateStubToolbar at the end, which disables remove and retrieve-log because nothing
	 * is selected yet and gives selectedStubs its initial empty list.
	 */
	private void createStubSectionToolbar(Section stubSection) {
		ToolBar toolbar = new ToolBar(stubSection, SWT.FLAT);
		// Add a new stub
		addStub = new ToolItem(toolbar, SWT.PUSH);
		addStub.setImage(STUBS_IMG.Get(POOL.ELCL16, "add.gif")); //$NON-NLS-1$
		addStub.setDisabledImage(STUBS_IMG.Get(POOL.DLCL16, "add.gif")); //$NON-NLS-1$
		addStub.setToolTipText(Messages.StubServerPage_DeployStubTooltip);
		addStub.addSelectionListener(this);
		// Removed stub
		removeStub = new ToolItem(toolbar, SWT.PUSH);
		removeStub.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE)); 
		removeStub.setDisabledImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE_DISABLED)); 
		removeStub.setToolTipText(Messages.StubServerPage_RemoveStubTooltip);
		removeStub.addSelectionListener(this);
		// Separator
		new ToolItem(toolbar, SWT.SEPARATOR);
		// Log configuration
		logConfig = new ToolItem(toolbar, SWT.PUSH);
		logConfig.setImage(STUBS_IMG.Get(POOL.ELCL16, "configure_log.gif")); //$NON-NLS-1$
		logConfig.setToolTipText(Messages.StubServerPage_LogConfTooltip);
		logConfig.addSelectionListener(this);
		// Log retrieve
		logRetrieve = new ToolItem(toolbar, SWT.PUSH);
		logRetrieve.setImage(STUBS_IMG.Get(POOL.ELCL16, "import_log.gif")); //$NON-NLS-1$
		logRetrieve.setDisabledImage(STUBS_IMG.Get(POOL.DLCL16, "import_log.gif")); //$NON-NLS-1$
		logRetrieve.setToolTipText(Messages.StubServerPage_LogRetrieveTooltip);
		logRetrieve.addSelectionListener(this);
		stubSection.setTextClient(toolbar);
		updateStubToolbar();
	}

	/**
	 * Uses a three-column grid of label, value and action button; the name and start-date rows
	 * span two columns because they have no button.
	 */
	private void createStubDetailsSection(FormToolkit tk, SashForm sash) {
		Section detailSection = tk.createSection(sash, Section.TITLE_BAR);
		detailSection.setText(Messages.StubServerPage_StubDetailSectionTitle);
		detailSection.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite c = tk.createComposite(detailSection);
		GridLayout gl = new GridLayout(3, false);
		detailSection.setTextClient(new ToolBar(detailSection, SWT.FLAT));
		gl.marginWidth = 0;
		c.setLayout(gl);
		
		// Stub name
		tk.createLabel(c, Messages.StubServerPage_StubNameText);
		stubName = tk.createLabel(c, "");
		stubName.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 2, 1));
		// WSDL
		tk.createLabel(c, Messages.StubServerPage_WSDLText);
		stubWSDL = tk.createText(c, "", SWT.READ_ONLY);
		stubWSDL.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
		openWSDL = new Button(c, SWT.PUSH);
		openWSDL.setImage(STUBS_IMG.Get(POOL.OBJ16, "webbrowser.gif")); //$NON-NLS-1$
		openWSDL.setToolTipText(Messages.StubServerPage_OpenWSDLTooltip);
		openWSDL.addSelectionListener(this);
		openWSDL.setEnabled(false);
		// Stub path
		tk.createLabel(c, Messages.StubServerPage_StubLocalPath);
		stubPath = tk.createText(c, "", SWT.READ_ONLY);
		stubPath.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
		openStub = new Button(c, SWT.PUSH);
		openStub.setImage(STUBS_IMG.Get(POOL.ETOOL16, "open_stub.gif")); //$NON-NLS-1$
		openStub.setToolTipText(Messages.StubServerPage_OpenStubTooltip);
		openStub.addSelectionListener(this);
		openStub.setEnabled(false);
		// Start time
		tk.createLabel(c, Messages.StubServerPage_StubStartText);
		stubDate = tk.createLabel(c, "");
		stubDate.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 2, 1));
		// At creation nothing is selected, so this leaves the fields empty and both buttons stay
		// disabled as set above.
		updateStubDetailSection();
		detailSection.setClient(c);
	}

	/**
	 * Shows only the first selected stub. When the link has no details for it, the name, WSDL and
	 * date fields keep their previous values, while the path and open button are always updated
	 * from the stub itself. An empty selection changes nothing; clearStubSection does the
	 * blanking.
	 */
	private void updateStubDetailSection() {
		Stub stub = null;
		if (selectedStubs != null && selectedStubs.size() > 0) {
			stub = selectedStubs.get(0);
			StubDetails details = serverLink.getStubDetails(stub);
			if (details != null) {
				stubName.setText(details.getName());
				stubWSDL.setText(details.getWSDL());
				openWSDL.setEnabled(true);
				stubDate.setText(getDate(details.getStart())); 
			}
			// Do not need the details to know if the stub is local or distant
			openStub.setData(stub);
			if (stub.isLocal()) {
				stubPath.setText(stub.getPath());
				openStub.setEnabled(true);
			} else {
				stubPath.setText(Messages.StubServerPage_NotLocalStub);
				openStub.setEnabled(false);
			}
		}
	}

	/**
	 * Clearing the tree selection notifies selectionChanged, which finds an empty list and leaves
	 * the fields alone, so every field and button is reset explicitly afterwards.
	 */
	private void clearStubSection() {
		selectedStubs = Collections.emptyList();
		selectStub(null);
		stubName.setText(""); //$NON-NLS-1$
		stubWSDL.setText(""); //$NON-NLS-1$
		openWSDL.setEnabled(false);
		stubDate.setText(""); //$NON-NLS-1$
		stubPath.setText(""); //$NON-NLS-1$
		openStub.setData(null);
		openStub.setEnabled(false);
	}

	/**
	 * A start time of 0 means none and gives an empty string; any other value is epoch
	 * milliseconds formatted with ICU's default date/time format.
	 */
	private String getDate(Long l) {
		return l.longValue() == 0 ? "" : DateFormat.getInstance().format(new Date(l.longValue())); //$NON-NLS-1$
	}

	/**
	 * Opens the first selected element; openStubEditor ignores null and non-local stubs, so
	 * double-clicking a remote stub does nothing.
	 */
	public void doubleClick(DoubleClickEvent event) {
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			openStubEditor((Stub) sel.getFirstElement());
		}
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * Every toolbar item and button shares this handler, so the branch is chosen by the identity
	 * of event.widget. Start, stop and sync only call the link; the page is refreshed later by the
	 * server event callbacks.
	 */
	public void widgetSelected(SelectionEvent event) {
		Widget source = event.widget;

		if (source == startServer) {
			serverLink.initiateStubServer(new NullProgressMonitor());
		}
		else if (source == stopServer) {
			serverLink.shutdownStubServer();
		}
		else if (source == addStub) {
			addStubs(event.display.getActiveShell());
		}
		else if (source == removeStub) {
			removeStubs();
		}
		else if (source == openWSDL) {
			openWSDL();
		}
		else if (source == openStub) {
			openStubEditor((Stub) openStub.getData());
		}
		else if (source == sslConfig) {
			// To display current SSL configuration
			SSLConfiguration config = serverLink.getSSLConfiguration();
			// Converts the link's stored keystore path, password and double-auth flag into the
			// form the shared HTTP security dialog edits.
			WSSSLConfiguration wsSSL = StubServerCommandManager.createSSLConfiguration(config.getKsFilePath(), config.getKsPwd(), config.isUseDoubleAuth());

			// Display SSL configuration dialog
			WSHttpSecurityDialog dialog = new WSHttpSecurityDialog(
					Display.getCurrent().getActiveShell(),
					wsSSL, 
					new String[]{}, 
					new SWTFactory(),false);

			// Save new SSL configuration
			if (dialog.open() == Window.OK) {
				WSSSLConfiguration newConf = dialog.getSSLConfiguration();
				// When the dialog chooses the SOA certificate, an empty keystore path is stored
				// instead of the dialog's server keystore path.
				String ksFileName = newConf.useSoaCertificate() ? new String() : newConf.getServerKeystorePath();
				String ksPwd = newConf.getServerKeystorePassword();
				boolean useDoubleAuth = newConf.isDoubleAuth();
				serverLink.setSSLConfiguration(new SSLConfiguration(ksFileName, ksPwd, useDoubleAuth));
				// The new configuration is stored on the link first and then pushed to the server,
				// so the change call works from the stored value.
				serverLink.changeServerSSLConfiguration();
			}
		}
		else if (source == logConfig) {
			// To display current log configuration
			LoggingLevelAndOptions config = serverLink.getlogConfiguration();
			// The log options can be edited only while the server is STOPPED; otherwise the dialog
			// opens read-only and its result is discarded even on OK.
			boolean editable = serverLink.getState() == IStubServerEventListener.StubServerState.STOPPED;
			// Display log configuration dialog
			LoggingOptionsDialog dialog = new LoggingOptionsDialog(
					Display.getCurrent().getActiveShell(),
					config,
					editable);

			// Save new log configuration
		    if (dialog.open() == Window.OK) {
		    	if (editable) { 
		    		serverLink.setlogConfiguration(dialog.getLogOptions());
		    		updateServerSection();
		    	}
		    }
		}
		else if (source == logRetrieve) {
			// Retrieves a log for each selected stub, and only when the current log configuration
			// allows logging; the button itself is enabled only for a non-empty selection on a
			// started server.
			if (selectedStubs != null && 
					serverLink.getlogConfiguration().canLog()) {
				Iterator<Stub> it = selectedStubs.iterator(); 
				while (it.hasNext()) {
					StubLogUtils.createStubLog(serverLink, it.next(), true);
				}
			}
		}
		else if (source == syncServer) {
			serverLink.updateState();
		}
	}

	/**
	 * Acts only on local stubs. When the workspace file exists it is opened in its default editor,
	 * with open failures logged as errors; a missing file is logged as a warning. Null and remote
	 * stubs are ignored.
	 */
	private void openStubEditor(Stub stub) {
		if (stub == null) {
			return;
		}
		if (stub.isLocal()) {
			IFile file = stub.getFile();
			if (file.exists()) {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
					IDE.openEditor(page, file);
				} catch (PartInitException e) {
					LoggingUtil.INSTANCE.error(NLS.bind(Messages.StubServerPage_OpenStubEditorError, file.getFullPath().toPortableString()), StubServerPage.class, e);
				}
			} else {
				LoggingUtil.INSTANCE.warning(NLS.bind(Messages.StubServerPage_OpenStubEditorFileDoesNotExist, file.getFullPath().toPortableString()), StubServerPage.class);
			}
		}
	}

	/**
	 * Opens the URL shown in the WSDL field in a workbench browser with the id "StubWSDL". An
	 * empty field does nothing, and a malformed URL or browser failure is caught and logged.
	 */
	private void openWSDL() {
		String url = stubWSDL.getText().trim();
		if (url != null && url.length() > 0) {
			try {
				PlatformUI.getWorkbench().getBrowserSupport().createBrowser("StubWSDL").openURL(new URL(url)); //$NON-NLS-1$
			} catch (Exception e) {
				// The WSDL could not be opened; the cause is logged.
				LoggingUtil.INSTANCE.error(e.getMessage(), StubServerPage.class, e);
			}
		}
	}

	/**
	 * Relies on selectedStubs being non-empty, which the toolbar enablement ensures. After asking
	 * the link to remove each stub, it resets the details and refreshes the tree and toolbar
	 * without waiting for the stubRemoved callbacks.
	 */
	private void removeStubs() {
		// Undeploy stub
		Iterator<Stub> it = selectedStubs.iterator();
		while(it.hasNext()) {
			Stub stub = it.next();
			serverLink.removeStub(stub);
		}
		// Update view
		clearStubSection();
		stubTable.refresh();
		updateStubToolbar();
	}

	/**
	 * Update toolbar state
	 */
	private void updateStubToolbar() {
		// Substitutes an empty list so the size checks below, and later iterations, never meet
		// null.
		if (selectedStubs == null) {
			selectedStubs = Collections.emptyList();
		}
		removeStub.setEnabled(selectedStubs.size() > 0);
		// Retrieving logs needs both a selection and a STARTED server; the log-configuration
		// tooltip switches to its read-only text whenever the server is not STOPPED.
		logRetrieve.setEnabled(selectedStubs.size() > 0 && 
				serverLink.getState() == IStubServerEventListener.StubServerState.STARTED);
		if (serverLink.getState() == IStubServerEventListener.StubServerState.STOPPED) {
			logConfig.setToolTipText(Messages.StubServerPage_LogConfTooltip);
		}
		else {
			logConfig.setToolTipText(Messages.StubServerPage_LogConfTooltip2);
		}
	}

	/**
	 * Splits the chosen stubs into those not yet running, which are always deployed, and those
	 * already running, which are deployed again only if the user confirms. Example: chosen [A,B]
	 * with running [B,C] gives toDeploy [A]. The dialog lists B, preselected; OK with B checked
	 * returns [A,B], and Cancel returns [A]. Stubs are matched with equals.
	 */
	public static List<Stub> prepareStubsToDeploy(StubServerLink link, List<Stub> selectedStubs) {
		// Check if selected stubs are already deployed
		ArrayList<Stub> runningSelected = new ArrayList<Stub>();
		ArrayList<Stub> toDeploy = new ArrayList<Stub>();
		List<Stub> stubs = link.getRunningStubs();
		Iterator<Stub> it = selectedStubs.iterator();
		while (it.hasNext()) {
			Stub sel = it.next();
			boolean isRunning = false;
			Iterator<Stub> iterator = stubs.iterator();
			while (iterator.hasNext()) {
				Stub stub = iterator.next();
				if (stub.equals(sel)) {
					runningSelected.add(sel);
					isRunning = true;
				}
			}
			if (!isRunning) {
				toDeploy.add(sel);
			}
		}

		if (runningSelected.size() > 0) {
			ListSelectionDialog dlg = new ListSelectionDialog(
					Display.getCurrent().getActiveShell(),
					runningSelected,
					new DeployStubContentProvider(),
					new StubLabelProvider(),
					NLS.bind(Messages.StubServerPage_DeployStubDialogTitle, link.getName()));
			// All already-running stubs start checked, so accepting the dialog unchanged redeploys
			// them all.
			dlg.setInitialSelections(runningSelected.toArray(new Stub[runningSelected.size()]));
			dlg.setTitle(Messages.StubServerPage_OverrideStubsText);

			if (dlg.open() == Window.OK) {
				Object[] confirmed = dlg.getResult();
				for (int i = 0; i < confirmed.length; i++) {
					toDeploy.add((Stub) confirmed[i]);
				}
			}
		}

		return toDeploy;
	}

	/**
	 * Cancelling the selection dialog deploys nothing. The new rows appear through stubDeployed
	 * and not from here. The local list shadows the field, so the tree selection is untouched.
	 */
	private void addStubs(Shell shell) {
		StubSelectionDialog dialog = new StubSelectionDialog(shell, true);
		if (dialog.open() == Window.OK) {
			// Build list of stubs to deploy
			List<Stub> selectedStubs = dialog.getSelectedStubs();
			List<Stub> toDeploy = prepareStubsToDeploy(serverLink, selectedStubs);
			serverLink.deployStubs(toDeploy);
		}
	}

	/**
	 * Pages are equal when they drive equal links, and hashCode matches this, so collections treat
	 * two pages for the same server as one.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof StubServerPage) {
			return serverLink.equals(((StubServerPage) o).serverLink);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return serverLink.hashCode();
	}

	/**
	 * @return the name of the stub server
	 */
	public String getName() {
		return serverLink.getName();
	}

	/**
	 * @return if the stub server is local
	 */
	public boolean isLocalHost() {
		return serverLink.isLocalHost();
	}

	/**
	 * Replaces the shared selection list with the viewer's elements, then refreshes the details
	 * panel and toolbar from it.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection s = event.getSelection();
		if (s instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) s;
			selectedStubs = sel.toList();
			updateStubDetailSection();
			updateStubToolbar();
		}
	}

	public StubServerLink getServerLink() {
		return serverLink;
	}

	/**
	 * Of the editor state callbacks, only afterSave does anything; beforeSave never vetoes a save.
	 */
	public boolean beforeSave(TestEditor editor) {
		return true;
	}

	public void loaded(TestEditor editor) {
	}

	public void unloading(TestEditor editor) {
	}

	/**
	 * After an LTTest is saved, its file is wrapped in a new Stub. If the link reports that stub
	 * as deployed, it is deployed again so the server serves the saved content.
	 */
	public void afterSave(TestEditor editor) {
		// Deployed test needs to be deployed again
		if (editor.getTest() instanceof LTTest) {
			IFile edited = LTestUtils.getResource((LTTest) editor.getTest());
			Stub stub = new Stub(edited);
			// the stub is deployed
			if (serverLink.isDeployed(stub)) {
				// need to be deployed again
				ArrayList<Stub> l = new ArrayList<Stub>();
				l.add(stub);
				serverLink.deployStubs(l);
			}
		}
	}

	// IStubServerEventListener listener methods

	public void stubDeployed(final Stub stub) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				stubTable.refresh();
				// Selecting the new stub notifies selectionChanged, which fills the details panel
				// for it.
				selectStub(stub);
				updateStubToolbar();
			}
		});
	}

	public void stubRemoved(final Stub stub) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				stubTable.refresh();
			}
		});
	}

	/**
	 * A null message means the stub set changed and the tree is refreshed; a non-null message is
	 * shown as an error dialog. The server section is refreshed in both cases.
	 */
	public void stubServerChanged(final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (message == null) {
					stubTable.refresh();
					updateStubToolbar();
				} else {
					MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.StubMonitorView_LaunchServerErrorTitle, message);
				}
				updateServerSection();
			}
		});
	}

	/**
	 * updateServerSection runs first, and the state-specific steps then adjust its result.
	 * STARTING additionally disables SSL configuration, which updateServerSection always enables.
	 * KO reports the unreachable location and removes the server from StubServerManager.
	 */
	public void stubServerStateChanged(final IStubServerEventListener.StubServerState state) {		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				updateServerSection();
				if (state == IStubServerEventListener.StubServerState.STARTED) {
					stubTable.refresh();
					selectStub(null);
				} else if (state == IStubServerEventListener.StubServerState.STOPPED) {
					clearStubSection();
				} else if (state == IStubServerEventListener.StubServerState.STARTING) {
					startServer.setEnabled(false);
					sslConfig.setEnabled(false);
					syncServer.setEnabled(false);
				} else if (state == IStubServerEventListener.StubServerState.KO) {
					String msg = com.ibm.rational.test.lt.ws.stubs.core.manager.Messages.StubServerLink_locationNotAccessible1;
					msg = NLS.bind(msg, serverLink.getName()) + '\n';
					msg += com.ibm.rational.test.lt.ws.stubs.core.manager.Messages.StubServerLink_locationNotAccessible2;
					MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.StubMonitorView_TerminateServerTitle, msg);
					// Remove stub server
					StubServerManager.INSTANCE.removeStubServer(serverLink, false);
				}
			}
		});
	}

	public void widgetDisposed(DisposeEvent e) {
		dispose();
	}

	public void selectStub(Stub stub) {
		// Passing true also scrolls the tree to reveal the selected stub; null clears the
		// selection.
		ISelection sel = StructuredSelection.EMPTY;
		if (stub != null) {
			sel = new StructuredSelection(stub);
		}
		stubTable.setSelection(sel, true);
	}

	/**
	 * Places the balloon at the end of the typed text. The text width and height are measured with
	 * a GC, added to the spinner's position in its parent, and mapped to display coordinates.
	 * Example: bounds at (10,40) and a 30x15 extent map parent point (40,55). Any exception just
	 * leaves the balloon unshown.
	 */
	protected void displayError(Spinner orig, String wrongPort) {
		try{
			Rectangle rect = orig.getBounds();
			GC gc = new GC(orig);
			Point pt = gc.textExtent(wrongPort);
			gc.dispose();
			Point loc = orig.getShell().getDisplay().map(orig.getParent(), null, rect.x+pt.x, rect.y+pt.y); 
			toolTip.setLocation(loc);
			toolTip.setMessage(NLS.bind(PORT_ERROR, wrongPort));
			toolTip.setVisible(true);
		}
		catch(Exception e) {
			//Nothing to do the tooltip
		}		
	}

	/**
	 * Runs on every keystroke. Non-numeric or empty text parses as 0. Values from 1 to 65534 hide
	 * the balloon and are written to the link immediately, so "8080" sets port 8080. Anything
	 * else, such as "0", "" or "65535", shows the balloon with the typed text.
	 */
	public void modifyText(ModifyEvent evt) {
		if (evt.widget.equals(httpPort)) {
			String s = httpPort.getText();
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch(NumberFormatException nfe ) {
				// keep i = 0
			}
			if (i > 0 && i < 65535) {
				toolTip.setVisible(false);
				serverLink.setHttpPort(i);
				serverLink.isLocalHost();
			}
			else {
				displayError(httpPort, s);
			}
		}
		else if (evt.widget.equals(httpsPort)) {
			String s = httpsPort.getText();
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch(NumberFormatException nfe ) {
				// keep i = 0
			}
			if (i > 0 && i < 65535) {
				toolTip.setVisible(false);
				serverLink.setHttpsPort(i);
				serverLink.isLocalHost();
			}
			else {
				displayError(httpsPort, s);
			}
		}

	}

	public void linkEntered(HyperlinkEvent e) {
	}

	public void linkExited(HyperlinkEvent e) {
	}

	/**
	 * Resolves the host location URI to a workspace file and opens it in its default editor if
	 * accessible. Otherwise it logs a warning naming the file path, or the raw location when no
	 * workspace file matches.
	 */
	public void linkActivated(HyperlinkEvent event) {
		IFile file = EMFUtil.getWorkspaceFile(URI.createURI(serverLink.getHostLocation()));
		if (file != null && file.isAccessible()) {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				IDE.openEditor(page, file);
			} catch (PartInitException e) {
				LoggingUtil.INSTANCE.error(NLS.bind(Messages.StubServerPage_OpenStubEditorError, file.getFullPath().toPortableString()), StubServerPage.class, e);
			}
		} else {
			String location = file != null ? file.getFullPath().toPortableString() : serverLink.getHostLocation();
			LoggingUtil.INSTANCE.warning(NLS.bind(Messages.StubServerPage_OpenStubEditorFileDoesNotExist, location), StubServerPage.class);
		}		
	}

	/**
	 * SYNC hides the icon, CHANGED shows a warning overlay and REMOVED an error overlay, each with
	 * its own tooltip; other states leave the icon as it is. This uses locationStateImage, which
	 * exists only for remote servers.
	 */
	private void updateStubServerLocationState(IStubServerEventListener.StubServerLocationChangeState locState) {
		switch(locState) {
		case SYNC:
			locationStateImage.setVisible(false);
			break;
		case CHANGED:
			locationStateImage.setImage(STUBS_IMG.Get(POOL.OVR16, "warning_ovr.gif"));
			locationStateImage.setVisible(true);
			locationStateImage.setToolTipText(Messages.StubServerPage_LocationWarning);
			break;
		case REMOVED:
			locationStateImage.setImage(STUBS_IMG.Get(POOL.OVR16, "error_ovr.gif"));
			locationStateImage.setVisible(true);
			locationStateImage.setToolTipText(Messages.StubServerPage_LocationError);
			break;
		default:
			break;
		}
	}

	/**
	 * Defers the icon update to the display thread, like the other server callbacks.
	 */
	public void stubServerLocationChanged(final IStubServerEventListener.StubServerLocationChangeState newState) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				updateStubServerLocationState(newState);
			}
		});
	}
}
