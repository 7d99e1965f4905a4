/*
 * Builds the call library section of a navigation panel: a collapsible form section with a toolbar
 * of add, remove and view menus over a tree of WSDL, WADL and endpoint services and their calls.
 * Selecting a tree element clears the history viewer's selection and passes a matching model
 * object, usually a call, to the main block as its input. Add actions open wizards or loaders that
 * write into the shared UstcCore model, then expand the tree and select the new element. EMF
 * adapters keep the tree in step with the model and are removed when the tree is disposed.
 * createControl must run first, since it creates the viewer, toolbar and actions that the other
 * methods use.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.IWsdlSynchronizationListener;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.OpenWsdlSynchronizationEditorAction;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.SOAAuthenticator;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.UIImportInteraction;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WIMPORTMSG;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WProxyImport;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.OpenWsdlSecurityEditorAction;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.common.ui.wizards.transport.settings.ProtocolSettings;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IConcurentModificationOccured;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLStoreUtil;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.Service;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import com.ibm.rational.ttt.ustc.ui.adapters.ProtocolAdapter;
import com.ibm.rational.ttt.ustc.ui.adapters.USTCAdapter;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.main.MAINMSG;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.odata.ODataHistoryFilter;
import com.ibm.rational.ttt.ustc.ui.prefs.USTCPrefs;
import com.ibm.rational.ttt.ustc.ui.providers.ServiceContentLabelProvider;
import com.ibm.rational.ttt.ustc.ui.providers.WADLLoader;
import com.ibm.rational.ttt.ustc.ui.providers.WSDLLoader;
import com.ibm.rational.ttt.ustc.ui.transport.TransportUtils;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.ISectionAdapter;
import com.ibm.rational.ttt.ustc.ui.util.OpenAboutAction;
import com.ibm.rational.ttt.ustc.ui.util.OpenHelpAction;
import com.ibm.rational.ttt.ustc.ui.util.OpenLogViewAction;
import com.ibm.rational.ttt.ustc.ui.util.OpenServiceContentViewAction;
import com.ibm.rational.ttt.ustc.ui.util.OpenWadlEditorAction;
import com.ibm.rational.ttt.ustc.ui.util.OpenWsdlEditorAction;
import com.ibm.rational.ttt.ustc.ui.util.TestAllWsdlAction;
import com.ibm.rational.ttt.ustc.ui.util.UTILMSG;
import com.ibm.rational.ttt.ustc.ui.wizards.EndPointWizard;
import com.ibm.rational.ttt.ustc.ui.wizards.TEXTEndPointWizard;
import com.ibm.rational.ttt.ustc.ui.wizards.WSCreateTextCallBatchWizard;

import java.lang.reflect.InvocationTargetException;
import java.net.Authenticator;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Navigation block for the call library; as an IConcurentModificationOccured it is told when a
 * WSDL resource proxy changes, and it drops the calls built from that WSDL.
 */
public class TestElementBlock extends AbstractBlock implements IConcurentModificationOccured {
	
	/**
	 * Created in createControl; stays null until then, so every method that touches it needs
	 * createControl to have run.
	 */
	TreeViewer viewer;
	/**
	 * Resolved lazily and cached by getMainBlock; read it through that method rather than
	 * directly.
	 */
	MainBlock mainBlock;
	/**
	 * Hosts the add, remove and view items; its shell is also the parent for the confirmation and
	 * preference dialogs.
	 */
	protected ToolBar toolbar;
	
	/**
	 * One instance serves as both label provider and content provider of the viewer.
	 */
	private ServiceContentLabelProvider contentProvider;

 

	private ToolItem addItem;
	private ToolItem removeItem;
	
	/**
	 * Stays null when rcp_launch is true, which is why both menu builders test it before adding
	 * it.
	 */
	private AbstractAddWsdlAction addWsdlWorkspace;;
	
	private AbstractAddWsdlAction addWsdlFile;
	private AbstractAddWsdlAction addWsdlURL;
	
	private AbstractAddWsdlAction addWsdlUDDI;
	private AbstractAddWsdlAction addWsdlWSRR;

	
	/**
	 * Like addWsdlWorkspace, only created when rcp_launch is false.
	 */
	private AbstractAddWadlAction addWadlWorkspace;
	private AbstractAddWadlAction addWadlURL;
	private AbstractAddWadlAction addWadlFile;
		
	private Action addEndPointAction;
	private Action addJsonPostAction; 
	private Action addTextPostAction; 
	private Action addTextGetAction; 
	/**
	 * Only created when Configurer.isRCP is false; the menus also check it for null.
	 */
	private Action addODataBatchAction; 
	/**
	 * Shared by the toolbar remove item and the context menu, so updateRemoveAction enables or
	 * disables both together.
	 */
	private Action removeAction;	
	
	/**
	 * Copied from the constructor; gates the workspace add actions, the startup import in
	 * createControl and hiding the preference filter text.
	 */
	private boolean rcp_launch;

	/**
	 * The section returned by createControl; the help system gets context ids attached to it as
	 * the selection changes.
	 */
	private Control main_control;
	

	private Action logView;
	private Action rtdView;
	private Action prefAction;
	private Action helpAction;
	/**
	 * Only created when Configurer.isRCP is true; showViewMenu adds it under the same check.
	 */
	private Action aboutAction;
	/**
	 * Remembered so the previous menu can be disposed before a new one is built each time the add
	 * item is pressed.
	 */
	private MenuManager addMenuManager;
	private MenuManager viewMenuManager;
	
	

	/**
	 * @param parent
	 * @param rcp
	 */
	public TestElementBlock(final AbstractBlock parent, final boolean rcp) {
		// Only stores the launch mode; no widgets exist until createControl runs.
		super(parent);
		rcp_launch = rcp;
	}

	
	/**
	 * Builds the section toolbar and its actions; it must run before updateRemoveAction is called,
	 * since that method reads removeAction and removeItem.
	 */
	private void createToolbarForSection(final Section section) {
		toolbar = new ToolBar(section, SWT.FLAT | SWT.RIGHT);
		// An SWT Cursor holds an operating system resource, so the dispose listener below frees it
		// together with the toolbar.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		toolbar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				if (handCursor != null && !handCursor.isDisposed()) {
					handCursor.dispose();
				}
			}
		});
		
		// The add actions are created here, before any click, so that showAddMenu and the context
		// menu find them ready.
		createAddMenuActions();
		addItem = new ToolItem(toolbar, SWT.PUSH);
		addItem.setImage(CIMG.Get(POOL.ELCL16, "add.gif"));
		addItem.setToolTipText(NAVMSG.ADD_ACTION_TOOLTIP);
		addItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				showAddMenu();
			}
		});
		
		
		// The remove action deletes the first selected element after the user confirms, and uses
		// the element's tree label in the confirmation text.
		removeAction =  new Action(NAVMSG.TEB_REMOVE, CIMG.GetImageDescriptor("IMG_TOOL_DELETE")) {
			@Override
			public void run() {
				Object sel = ((TreeSelection)viewer.getSelection()).getFirstElement();
				String name = ((ServiceContentLabelProvider)viewer.getLabelProvider()).getText(sel);
				if (MessageDialog.openConfirm(toolbar.getShell(), NAVMSG.REMOVE_CONFIRM_TITLE, NLS.bind(NAVMSG.REMOVE_CONFIRM_SINGLE_MESSAGE, name))) {
					// The new selection is computed before removal, while the element still has a
					// parent and siblings in the provider.
					Object newSel = findNewSelection(sel);
					TestElementUtils.doRemoveFromTestElement(sel);
					viewer.setSelection(new StructuredSelection(newSel), true);
				}
			}
		};
		// The toolbar item just delegates to removeAction, so the same confirmation and
		// reselection happen from toolbar and context menu.
		removeItem = new ToolItem(toolbar, SWT.PUSH);
		removeItem.setImage(CIMG.GetSharedImage("IMG_TOOL_DELETE"));
		removeItem.setToolTipText(NAVMSG.TEB_REMOVE);
		removeItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				removeAction.run();
			}
		});

		// The view menu actions are created up front for the same reason as the add actions.
		createViewMenuActions();
		ToolItem item = new ToolItem(toolbar, SWT.PUSH);
		item.setText(NAVMSG.VIEW_ACTION_TEXT);
		item.setToolTipText(NAVMSG.VIEW_ACTION_TOOLTIP);
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				showViewMenu();
			}
		});
		

		/*
		 * Section setup
		 */
		section.setTextClient(toolbar);
		// A collapsed section disables the whole toolbar; the section adapter returned by
		// getSectionAdapter does the same when the section is expanded from code.
		section.addExpansionListener(new IExpansionListener() {
			public void expansionStateChanging(final ExpansionEvent e) 
			{}
			public void expansionStateChanged(final ExpansionEvent e) {
				toolbar.setEnabled(((Section)e.getSource()).isExpanded());
			}
		});
		/*
		 * Nothing is selected yet: disable the remove action
		 */
		updateRemoveAction(null);
	}

	/**
	 * Picks the next sibling of the removed element, else the previous one, else its parent.
	 */
	protected Object findNewSelection(Object sel) {
		
		// Siblings come from the label provider's parent and children, and are matched by
		// identity. Example: children [a, b, c]: removing b gives c, removing c gives b, and a
		// lone child gives the parent; an element not found among the children also gives the
		// parent.
		ServiceContentLabelProvider provider = (ServiceContentLabelProvider)viewer.getLabelProvider();
		Object parent = provider.getParent(sel);
		Object[] children = provider.getChildren(parent);
		for(int i=0; i<children.length; i++) {
			if (children[i] == sel) {
				if (i+1 < children.length)
					return children[i+1];
				if (i > 0) 
					return children[i-1];
			}
		}
		return parent;
	}

	/**
	 * Rebuilds the add drop-down on every click, disposing the last one first, and shows it at
	 * once as a context menu of the toolbar.
	 */
	protected void showAddMenu() {
		if (addMenuManager != null)
			addMenuManager.dispose();
		MenuManager menuManager = new MenuManager();
		addMenuManager = menuManager;
		menuManager.createContextMenu(toolbar);

		// Order is WSDL sources, separator, WADL sources, separator, endpoint calls.
		if (addWsdlWorkspace != null) // no need for RCP
			menuManager.add(addWsdlWorkspace);
		menuManager.add(addWsdlFile);
		menuManager.add(addWsdlURL);
		menuManager.add(addWsdlUDDI);
		menuManager.add(addWsdlWSRR);
		
		menuManager.add(new Separator());

		if (addWadlWorkspace != null) // no need for RCP
			menuManager.add(addWadlWorkspace);
		menuManager.add(addWadlURL);
		menuManager.add(addWadlFile);
		
		menuManager.add(new Separator());

		menuManager.add(addEndPointAction);
		menuManager.add(addJsonPostAction);
		menuManager.add(addTextPostAction);
		menuManager.add(addTextGetAction);
		// The OData batch entry needs a non-RCP launch and at least one batch call in the history;
		// addODataBatchAction is only created under the same Configurer.isRCP test.
		if(!Configurer.isRCP && hasUSTCArchivedCall())
			menuManager.add(addODataBatchAction);
		
		menuManager.getMenu().setVisible(true);	
	}

	/**
	 * Same lifecycle as showAddMenu: the previous view menu is disposed and a fresh one is shown
	 * on the toolbar.
	 */
	private void showViewMenu() {

		if (viewMenuManager != null)
			viewMenuManager.dispose();
		MenuManager fMenuManager = new MenuManager();
		viewMenuManager = fMenuManager;
		
		fMenuManager.createContextMenu(toolbar);

		fMenuManager.add(logView);
		fMenuManager.add(rtdView);
		fMenuManager.add(prefAction);
		fMenuManager.add(helpAction);
		if(Configurer.isRCP)
    		fMenuManager.add(aboutAction);
		fMenuManager.getMenu().setVisible(true);
	}
	
	/**
	 * Every add action is built once per toolbar; the WSDL and WADL actions receive this block,
	 * and the four endpoint actions each route to a doAdd method.
	 */
	private void createAddMenuActions() {
		if (!rcp_launch) // no need for RCP
		addWsdlWorkspace = new AddWsdlWorkspace(this);
		addWsdlFile = new AddWsdlFile(this);
		addWsdlURL = new AddWsdlURL(this);
		addWsdlUDDI = new AddWsdlUDDI(this);
		addWsdlWSRR = new AddWsdlWSRR(this);
		
		if (!rcp_launch) // no need for RCP
		addWadlWorkspace = new AddWadlWorkspace(this);
		addWadlURL = new AddWadlURL(this);
		addWadlFile = new AddWadlFile(this);
			
		addEndPointAction =  new Action(NAVMSG.TEB_ADD_ENDPOINT_CALL, IMG.GetImageDescriptor(POOL.OBJ16, "newxmlpoint.gif")) {
			@Override
			public void run() {
				doAddEndPoint();
			}
		};
		
		addJsonPostAction =  new Action(NAVMSG.TEB_ADD_JSON_CALL, IMG.GetImageDescriptor(POOL.OBJ16, "newjsonpoint.gif")) {
			@Override
			public void run() {
				doAddEndPointPostJSON();
			}
		};	
		
		addTextPostAction =  new Action(NAVMSG.TEB_ADD_TXT_CALL, IMG.GetImageDescriptor(POOL.OBJ16, "newtextpoint.gif")) {
			@Override
			public void run() {
				doAddEndPointPostTEXT();
			}
		};	
		
		addTextGetAction =  new Action(NAVMSG.TEB_ADD_TXTGET_CALL, IMG.GetImageDescriptor(POOL.OBJ16, "newquerypoint.gif")) {
			@Override
			public void run() {
				doAddEndPointGetTEXT();
			}
		};	
		
		// This check matches the one in showAddMenu, so the action is never added to the toolbar
		// menu while it is null.
		if(!Configurer.isRCP){
		addODataBatchAction =  new Action(NAVMSG.TEB_ADD_ODATABATCH_CALL, IMG.GetImageDescriptor(POOL.OBJ16, "newquerypoint.gif")) {
			@Override
			public void run() {
				doAddEndPointODATATEXT();
			}
		};	
		}
	}
	
	/**
	 * Walks down the first child at each level; when the control reached is a Text, its parent
	 * composite is hidden. Example: shell child, then its first child, then a Text: the composite
	 * holding that Text becomes invisible.
	 */
	private void hideFilterText(final Control control){
		if (control instanceof Composite){
			final Control children[] = ((Composite)control).getChildren();
			if (children != null && children.length > 0){
				hideFilterText(children[0]);
			}
		}
		if (control instanceof Text){
			control.getParent().setVisible(false);
		}
	}
	
	private void createViewMenuActions() {
		// Each view action creates a new helper action and runs it on every click.
		logView =  new Action(UTILMSG.OLVA_OPEN_LOG_VIEW_TITLE, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				new OpenLogViewAction().run();
			}
		};
		logView.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "logview_obj.gif"));
		logView.setToolTipText(UTILMSG.OLVA_OPEN_LOG_VIEW_TOOLTIP);;
		
		
		rtdView =  new Action(UTILMSG.OPEN_SERVICE_CONTENT_VIEW_ACTION_TITLE, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				new OpenServiceContentViewAction().run();
			}
		};
		rtdView.setImageDescriptor(CIMG.GetImageDescriptor(POOL.VIEW16, "service_content_view.gif"));
		rtdView.setToolTipText(UTILMSG.OPEN_SERVICE_CONTENT_VIEW_ACTION_TOOLTIP);
		
		prefAction = new Action(MAINMSG.MB_EDIT_PREFERENCES_TITLE, IAction.AS_PUSH_BUTTON) {
			public void run() {
				// Opens the preference dialog on the message edit page, limited to that page and
				// the child pages listed by USTCPrefs.
				final PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(toolbar.getShell(), "com.ibm.rational.ttt.ustc.ui.prefs.UMsgEditPrefs", USTCPrefs.getChildrenPages().toArray(new String[]{}), null);
            	// In an RCP launch the filter text of the dialog is hidden before open, so the
            	// dialog shows without it.
            	if (rcp_launch){
            		final Control children[] = dlg.getShell().getChildren();
            		if ((children != null) && (children.length > 0)){
            			hideFilterText(children[0]);
            		}
            	}
				dlg.open();
			}
		};
		prefAction.setImageDescriptor(IMG.GetImageDescriptor(POOL.ELCL16, "prefs.gif"));
		prefAction.setToolTipText(MAINMSG.MB_EDIT_PREFERENCES_TOOLTIP);

		helpAction = new Action(UTILMSG.OHA_OPEN_HELP_TITLE, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				new OpenHelpAction().run();
			}
		};
		helpAction.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "help_obj.gif"));
		helpAction.setToolTipText(UTILMSG.OHA_OPEN_HELP_TOOLTIP);

		if(Configurer.isRCP){
			aboutAction = new Action(UTILMSG.OHA_OPEN_ABOUT_TITLE, IAction.AS_PUSH_BUTTON) {
				@Override
				public void run() {
					new OpenAboutAction().run();
				}
			};
			aboutAction.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "ustc_obj.gif"));
			aboutAction.setToolTipText(UTILMSG.OHA_OPEN_ABOUT_TOOLTIP);
		}
	}


	/**
	 * Opens the endpoint wizard for an XML POST call and adds the finished call to the model.
	 */
	public void doAddEndPoint() {

				EndPointWizard wizard = new EndPointWizard();
				WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				// Each time the protocol page is shown, the starter key in the wizard's dialog
				// settings is set to POST_XML, and the page then reloads its content, recomputes
				// its configurations and refreshes its completion state.
				wd.addPageChangedListener(new IPageChangedListener() {
					public void pageChanged(PageChangedEvent e) {
						Object sp = e.getSelectedPage();
						if(sp instanceof ConfigureProtocolWizardPage) {
							ConfigureProtocolWizardPage confPage = (ConfigureProtocolWizardPage) sp;
							confPage.getWizard().getDialogSettings().put(ProtocolSettings.starterGSC, "POST_XML");
							confPage.initPageContent();
							confPage.computeConfigurations();
							confPage.setPageComplete(confPage.isPageComplete());
						}
							
					}
				});
				
				// Anything other than cancel counts as finished; the call is added, the tree is
				// expanded two levels, and the call's service is selected, which in turn runs the
				// selection listener and sets the main block input.
				if (wd.open() != WizardDialog.CANCEL) {
					
					Call c = wizard.getCall();
					UstcCore.getInstance().getUstcModel().addXmlCall(c);
					Service service = c.getCalledService();
					viewer.expandToLevel(2);
					viewer.setSelection(new StructuredSelection(service), true);
				}
	}
	
	
	/**
	 * @param conf
	 */
	public void doAddStuff(final String conf) {
				// Same flow as doAddEndPoint but with the text endpoint wizard and a caller-chosen
				// starter value such as POST_JSON, POST_TEXT or GET_TEXT; the viewer is also
				// refreshed after the selection.
				TEXTEndPointWizard wizard = new TEXTEndPointWizard();
				WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				wd.addPageChangedListener(new IPageChangedListener() {
					public void pageChanged(PageChangedEvent e) {
						Object sp = e.getSelectedPage();
						if(sp instanceof ConfigureProtocolWizardPage) {
							ConfigureProtocolWizardPage confPage = (ConfigureProtocolWizardPage) sp;
							confPage.getWizard().getDialogSettings().put(ProtocolSettings.starterGSC, conf);
							confPage.initPageContent();
							confPage.computeConfigurations();
							confPage.setPageComplete(confPage.isPageComplete());
						}
							
					}
				});
				
				if (wd.open() != WizardDialog.CANCEL) {
					
					Call c = wizard.getCall();
					UstcCore.getInstance().getUstcModel().addXmlCall(c);
					Service service = c.getCalledService();
					viewer.expandToLevel(2);
					viewer.setSelection(new StructuredSelection(service), true);
					viewer.refresh();
				}
	}
	
	/**
	 * Filters the model's call history with the OData batch filter and returns the matches as an
	 * array, empty when there are none.
	 */
	public ArchivedCall[] extractUSTCArchivedCall(){
		final USTC ustcModel = UstcCore.getInstance().getUstcModel();
		final CallHistory ch = ustcModel.getCallHistory();
		
		return (ch.getCalls(ODataHistoryFilter.BATCH)).toArray(new ArchivedCall[0]);
	}
	
	/**
	 * Re-filters the history on every call, and the menus call it each time they are built.
	 */
	public boolean hasUSTCArchivedCall(){
		if(this.extractUSTCArchivedCall().length > 0)
			return true;
		else return false;
	}
	
	/**
	 * @param conf
	 */
	public void doAddOdata(final String conf) {
				// The batch wizard starts from the archived batch calls in the history.
				final WSCreateTextCallBatchWizard wizard = new WSCreateTextCallBatchWizard(this.extractUSTCArchivedCall());
				WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				wd.addPageChangedListener(new IPageChangedListener() {
					public void pageChanged(PageChangedEvent e) {
						Object sp = e.getSelectedPage();
						if(sp instanceof ConfigureProtocolWizardPage) {
							ConfigureProtocolWizardPage confPage = (ConfigureProtocolWizardPage) sp;
							confPage.getWizard().getDialogSettings().put(ProtocolSettings.starterGSC, conf);
							confPage.initPageContent();
							confPage.computeConfigurations();
							confPage.setPageComplete(confPage.isPageComplete());
							// Beyond the usual page setup, the OData properties and URL taken from
							// the wizard are pushed into the protocol configuration page.
							confPage.setConfigurationForODataSpecification(wizard.getPropertiesForHttpConf(), wizard.getURLForHttpConf());
						}
							
					}
				});
				
				if (wd.open() != WizardDialog.CANCEL) {
					
					Call c = wizard.getCall();
					UstcCore.getInstance().getUstcModel().addXmlCall(c);
					Service service = c.getCalledService();
					// A service that already held calls is cut down to the new call before it is
					// selected.
					this.flushAndRePutIfNotSingle(service, c);
						
					viewer.expandToLevel(2);
					viewer.setSelection(new StructuredSelection(service), true);
					// Sets the main block input directly to the service's first call; the cast
					// requires the called service to be an XmlService.
					this.selectService((XmlService)service);
				}
	}
	
	/**
	 * Leaves a service holding only the given call. Example: calls [c1, c2, c] become [c]; a
	 * service with a single call is left alone.
	 */
	private void flushAndRePutIfNotSingle(final Service service, final Call c){
		if(service.getCalls().size()>1){
			service.getCalls().clear();
			service.getCalls().add(c);
		}
	}
	
	public void doAddEndPointPostJSON() {
				this.doAddStuff("POST_JSON");
	}
	
	

	public void doAddEndPointPostTEXT() {
				this.doAddStuff("POST_TEXT");
	}
	
	public void doAddEndPointGetTEXT() {
				this.doAddStuff("GET_TEXT");
	}
	
	public void doAddEndPointODATATEXT() {
				this.doAddOdata("ODATA_BATCH");
	}
	

	
	/**
	 * @return the section adapter for this block
	 */
	public ISectionAdapter getSectionAdapter() {
		// A new adapter on each call; it syncs toolbar enablement when the section's expansion is
		// changed from code.
		return new ISectionAdapter() {
			@Override
			public void sectionExpandedProgrammaticaly(final Section s) {
				toolbar.setEnabled(s.isExpanded());
			}
		};
	}

	/**
	 * The main block belongs to the grandparent editor block, which must be a UEditorBlock; the
	 * first lookup is cached in mainBlock.
	 */
	public MainBlock getMainBlock() {
		if (mainBlock == null)
			mainBlock = ((UEditorBlock)getParentEditorBlock().getParentEditorBlock()).getMainBlock();
		
		return mainBlock;
	}

	@Override
	public Control createControl(final Composite parent, final IWidgetFactory fFactory, final Object... args) {
		// The widget factory must be a FormFactory, since its form toolkit builds the section.
		FormToolkit formToolkit = ((FormFactory)fFactory).getFormToolkit();
	    Section section = formToolkit.createSection(parent, Section.TITLE_BAR|Section.TWISTIE|Section.EXPANDED);
	    section.setLayoutData(new GridData(GridData.FILL_BOTH));
	    section.setText(NAVMSG.TEB_CALL_LIBRARY);
	    
	    main_control = section;
	    
	    // The toolbar is created before the client composite and becomes the section's text client
	    // inside createToolbarForSection.
	    createToolbarForSection(section);

	    Composite composite = fFactory.createComposite(section, SWT.NONE);

	    section.setClient(composite);
	    
	    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
	    GridLayout layout = new GridLayout();
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    composite.setLayout(layout);
		
		
		Tree tree = fFactory.createTree(composite, 0);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

        
		viewer = new TreeViewer(tree);
		// Two levels are expanded whenever input is set, so roots show their services without a
		// click.
		viewer.setAutoExpandLevel(2);

		contentProvider = new ServiceContentLabelProvider();

		viewer.setLabelProvider(contentProvider);
		viewer.setContentProvider(contentProvider);
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				
				// The general help context is set first; the binding, WSDL and operation branches
				// then replace it with a more specific one.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(main_control, "com.ibm.rational.ttt.ustc.ui.gcwp0010");
				
				Object o = ((TreeSelection) event.getSelection()).getFirstElement();

				// An empty selection returns early, leaving the remove action and the main block
				// as they were.
				if (o == null)
					return;
				
				/*
				 * While the test element changes, reset the selection in the history view.
				 */
				NavigationBlock navBlock = (NavigationBlock) getParentEditorBlock();
				TreeViewer historyViewer = navBlock.getHistoryBlock().getViewer();
				historyViewer.setSelection(null);
				
				updateRemoveAction(o);
				

				// Calls, WADL aliases, resources, resource groups and the WADL root go to the main
				// block as they are; ports, services, methods and operations are first turned into
				// a call; anything else clears the main block input.
				if (o instanceof Call) {

					getMainBlock().setInput(o);
				} else if (o instanceof WsdlPort) {
					selectPort((WsdlPort) o);
				} else if (o instanceof XmlService) {
					selectService((XmlService) o);
				} else if (o instanceof WadlService) {
					selectWadlService((WadlService) o);
				} else if (o instanceof WadlAlias) {
					getMainBlock().setInput(o);
				} else if (o instanceof IWadlResources) {
					getMainBlock().setInput(o);
				} else if (o instanceof IWadlResource) {
					getMainBlock().setInput(o);
				} else if (o instanceof IWadlMethod) {
					selectWadlMethod((IWadlMethod) o);
				} else if (o instanceof WsdlAlias) {

					selectWSDL(((WsdlAlias) o).getWsdl());
				} else if (o instanceof WsdlBinding) {
					PlatformUI.getWorkbench().getHelpSystem().setHelp(main_control, "com.ibm.rational.ttt.ustc.ui.gcln0020");
					getMainBlock().setInput(o);
				} else if (o instanceof WsdlOperation) {
					selectOperation((WsdlOperation) o);
				} else if (o instanceof ServiceContentLabelProvider.WadlRoot) {
					getMainBlock().setInput(o);
				} else {
					getMainBlock().setInput(null);
				}
			}
		});
        
        // Runs before the viewer gets its input, so calls older than their WSDL are gone before
        // the tree is first filled.
        updateGSCModelAtStartup();
		
		viewer.setInput(ServiceContentLabelProvider.getInstance());

		// The adapter refreshes this viewer on model changes; it is removed on dispose so the
		// long-lived model no longer notifies a disposed tree.
		final USTCAdapter ustcAdapter =  new USTCAdapter(viewer, ServiceContentLabelProvider.getInstance());
		UstcCore.getInstance().getUstcModel().eAdapters().add(ustcAdapter);
		viewer.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				UstcCore.getInstance().getUstcModel().eAdapters().remove(ustcAdapter);
			}
		});

		// A second adapter watches the protocol configurations under the endpoint root, with the
		// same removal on dispose.
		final ProtocolAdapter protoAdapter =  new ProtocolAdapter(viewer, ServiceContentLabelProvider.getEndPointRoot());
		UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations().eAdapters().add(protoAdapter);
		viewer.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations().eAdapters().remove(protoAdapter);
			}
		});
		
		createMenuManager(viewer);
		
		if(rcp_launch){		
			// Deferred with asyncExec so that it runs after the control is built, when the viewer
			// exists and dialogs can find an active shell.
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					try {
						Shell shell = Display.getDefault().getActiveShell();
						WImportUtil tstwsdl = new WImportUtil(new UIImportInteraction());
						final ArrayList<String> allUris = Configurer.getWsdAndWadllUris();
						// import only if defined at startup
						if (allUris != null && !allUris.isEmpty()){
							// Separates the WADL URIs; removeAll then leaves only WSDL URIs in the
							// same list that Configurer returned.
							final ArrayList<String> wadlUris = Configurer.filterOutWsdlUris(allUris,"wadl");
							allUris.removeAll(wadlUris);
							final ArrayList<String> wsdlUris = allUris;
							ArrayList<IFile> wsdlFiles = new ArrayList<IFile>();
							ArrayList<IFile> wadlFiles = new ArrayList<IFile>();
							final IProject rcpProject = Configurer.getRcpProject();
							// Nothing is imported without the RCP project, which is the import
							// destination.
							if(rcpProject != null) {
								if(wsdlUris.size()>0){
									for(final String uri : wsdlUris){
										if (uri != null && uri.length() > 0){
											try{
												// Credentials and proxy settings are set again for
												// each URI because ResetStatics clears them after
												// every import.
												if (Configurer.useImportAuth()){
													SOAAuthenticator.setStaticCouple(Configurer.getImportAuthUserName(), Configurer.getPasswordImportAuth());
												}
												if (Configurer.useProxyAuth()){
													SOAAuthenticator.setStaticCoupleForProxy(Configurer.getProxyUserName(), Configurer.getProxyPassword());
												}
												if (Configurer.useProxy()){
													WProxyImport.setProxyInformationIntoPreferences(Configurer.getProxyPort().toString(), Configurer.getProxyHost(), Proxy.Type.HTTP);
												}
												Authenticator.setDefault(new SOAAuthenticator());
												// On success the first destination root file is kept
												// for loading; a failure the user did not cancel is
												// logged and shown in an error box naming the URI.
												if(tstwsdl.importSomething(uri, rcpProject, WImportUtil.WSDL_FILES)){
													wsdlFiles.add(tstwsdl.getFirstDestinationRootFile());
												}else if(!tstwsdl.isCancelOnCreateFile()){
													//some errors in creating the file
													LoggingUtil.INSTANCE.error(getClass(), new Exception(WIMPORTMSG.WIU_MB_ERROR_MSG));
													int style = SWT.ICON_ERROR;
													MessageBox messageBox = new MessageBox(shell, style);
													messageBox.setText(WIMPORTMSG.WIFD_WSDL_DIALOG_TITLE);
													messageBox.setMessage(NLS.bind(WIMPORTMSG.WIU_MB_CONNECTION_ERROR_MSG,uri));
													messageBox.open();
												}
												SOAAuthenticator.ResetStatics();
											}catch(final Throwable e){
												LoggingUtil.INSTANCE.error(getClass(), e);
											}finally{
												// The finally block installs an empty Authenticator
												// as the JVM default, so later connections stop
												// going through SOAAuthenticator.
												Authenticator.setDefault(new Authenticator(){});
											}
										}
									}
									// Runs once after the loop, even if no file was imported.
									doAddWsdl(wsdlFiles, shell);
								}
								if(wadlUris.size()>0){
									for(final String uri : wadlUris){
										if (uri != null && uri.length() > 0){
											try{
												if (Configurer.useImportAuth()){
													SOAAuthenticator.setStaticCouple(Configurer.getImportAuthUserName(), Configurer.getPasswordImportAuth());
												}
												if (Configurer.useProxyAuth()){
													SOAAuthenticator.setStaticCoupleForProxy(Configurer.getProxyUserName(), Configurer.getProxyPassword());
												}
												if (Configurer.useProxy()){
													WProxyImport.setProxyInformationIntoPreferences(Configurer.getProxyPort().toString(), Configurer.getProxyHost(), Proxy.Type.HTTP);
												}
												Authenticator.setDefault(new SOAAuthenticator());
												if(tstwsdl.importSomething(uri, rcpProject, WImportUtil.WADL_FILES)){
													wadlFiles.add(tstwsdl.getFirstDestinationRootFile());
												}else if(!tstwsdl.isCancelOnCreateFile()){
													//some errors in creating the file
													LoggingUtil.INSTANCE.error(getClass(), new Exception(WIMPORTMSG.WIU_MB_ERROR_MSG));
													int style = SWT.ICON_ERROR;
													MessageBox messageBox = new MessageBox(shell, style);
													messageBox.setText(WIMPORTMSG.WIFD_WADL_DIALOG_TITLE);
													messageBox.setMessage(NLS.bind(WIMPORTMSG.WIU_MB_CONNECTION_ERROR_MSG,uri));
													messageBox.open();
												}
												SOAAuthenticator.ResetStatics();
											}catch(final Throwable e){
												LoggingUtil.INSTANCE.error(getClass(), e);
											}finally{
												Authenticator.setDefault(new Authenticator(){});
											}
										}
									}
									doAddWadl(wadlFiles, shell);
								}
							}
							
						}else{
							//cover the case when we want to test JSON or a query
							if (Configurer.getJSonUri().size()>0){
								ProtocolSettings.JSON_POST_SECTION.put("HTTP_URL", Configurer.getJSonUri().get(0));
								doAddStuff("POST_JSON");
							}else if(Configurer.getQueryUri().size()>0){
								ProtocolSettings.TEXT_GET_SECTION.put("HTTP_URL", Configurer.getQueryUri().get(0));
								doAddStuff("GET_TEXT");
							}
						}
					}catch (final Exception e){
						LoggingUtil.INSTANCE.error(getClass(), e);
					}
				} 
			});
		}
		return section;
	}
	
	private void updateGSCModelAtStartup() {
    	// Only acts when the AutoWsdlSynch preference is set.
    	final boolean hasToDoSomething = MsgPrefs.GetBoolean("AutoWsdlSynch");
    	if(!hasToDoSomething) return;
        
		final com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore all = UstcCore.getInstance().getUstcModel().getStore().getWsdlStore();

		WSDLInformationContainer container;
		for (int index = 0; index < all.getWSDLInformationContainer().size(); index++) {
			container = (WSDLInformationContainer) all.getWSDLInformationContainer().get(index);
			// Containers with no WSDL or no resource proxy are skipped, since the timestamp comes
			// from the proxy.
			if (container == null) continue;
			if (container.getWsdl() == null) continue;
			if (container.getWsdl().getResourceProxy() == null) continue;

			final Wsdl wsdl = container.getWsdl();
			final WsdlPort[] all2 = EmfUtils.getWsdlPort(wsdl);
			
			final WsdlPort[] all_copy = all2;
			for (final WsdlPort port : all_copy) {
				final WebService srv = UstcCore.getInstance().getUstcModel().getWebService(port);
				// Only a web service's first call is compared. Example: version 1000 against
				// timestamp 2000 clears all of that service's calls; equal values keep them.
				if (srv != null && !srv.getCalls().isEmpty()) {
					final Call call = srv.getCalls().get(0);
					// drop calls that are older than the WSDL resource
					if (call.getVersion() < wsdl.getResourceProxy().getTimeStamp()){
						srv.getCalls().clear();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param tviewer
	 */
	private void createMenuManager(final TreeViewer tviewer){
		// One menu manager whose listener empties and refills the menu each time it opens, based
		// on the first selected element; an element matching no branch gets an empty menu.
		final MenuManager mgr = new MenuManager();
		mgr.addMenuListener(new IMenuListener(){
			public void menuAboutToShow(final IMenuManager manager) {
				TreeSelection sel = (TreeSelection) tviewer.getSelection();
				
				manager.removeAll();

				Object elem = sel.getFirstElement();
				
                // The root checks below are nested under ServiceRoot, so they only apply to
                // objects that are also ServiceRoot instances.
                if (elem instanceof ServiceContentLabelProvider.ServiceRoot) {
                	
            		if (elem instanceof ServiceContentLabelProvider.WsdlRoot){
                		if (addWsdlWorkspace != null) // no need for RCP
            			manager.add(addWsdlWorkspace);
                		manager.add(addWsdlFile);
                		manager.add(addWsdlURL);
                		manager.add(addWsdlUDDI);
                		manager.add(addWsdlWSRR);
                		manager.add(new Separator());
                		manager.add(removeAction);
            		} else if (elem instanceof ServiceContentLabelProvider.WadlRoot){
                		if (addWadlWorkspace != null) // no need for RCP
                    		manager.add(addWadlWorkspace);
                		manager.add(addWadlURL);
                		manager.add(addWadlFile);
                		manager.add(new Separator());
                		manager.add(removeAction);
            		} else if (elem instanceof ServiceContentLabelProvider.EndPointRoot){
						if (addEndPointAction != null){
							manager.add(addEndPointAction);
							if (addJsonPostAction!=null)
								manager.add(addJsonPostAction);
							if (addTextPostAction!=null)
								manager.add(addTextPostAction);
							if (addTextGetAction!=null)
								manager.add(addTextGetAction);
							// The batch entry appears only when the action exists, which is only
							// in a non-RCP launch, and the history holds batch calls.
							if(addODataBatchAction!=null && hasUSTCArchivedCall())
								manager.add(addODataBatchAction);
							manager.add(new Separator());
						}
						manager.add(removeAction);
            		} else if (elem instanceof ServiceContentLabelProvider.InterMediateEndPointRoot){
						if (addEndPointAction != null){
							manager.add(addEndPointAction);
							if (addJsonPostAction!=null)
								manager.add(addJsonPostAction);
							if (addTextPostAction!=null)
								manager.add(addTextPostAction);
							if (addTextGetAction!=null)
								manager.add(addTextGetAction);
							if(addODataBatchAction!=null && hasUSTCArchivedCall())
								manager.add(addODataBatchAction);
							manager.add(new Separator());
						}
						manager.add(removeAction);
            		} else {
            			if (addWsdlWorkspace != null) // no need for RCP
                			manager.add(addWsdlWorkspace);
                		manager.add(addWsdlFile);
                		manager.add(addWsdlURL);
                		manager.add(addWsdlUDDI);
                		manager.add(addWsdlWSRR);
                		manager.add(new Separator());

						if (addEndPointAction != null){
							manager.add(addEndPointAction);
							if (addJsonPostAction!=null)
								manager.add(addJsonPostAction);
							if (addTextPostAction!=null)
								manager.add(addTextPostAction);
							if (addTextGetAction!=null)
								manager.add(addTextGetAction);
							if(addODataBatchAction!=null && hasUSTCArchivedCall())
								manager.add(addODataBatchAction);
							manager.add(new Separator());
						}
						manager.add(removeAction);
            		}
                    
                } else if (elem instanceof WsdlAlias) {
            		// New editor, security, synchronization and test actions are made for the
            		// selected WSDL every time the menu opens.
            		OpenWsdlEditorAction action = new OpenWsdlEditorAction();
            		Wsdl wsdl = ((WsdlAlias)elem).getWsdl();
					action.setWsdl(wsdl);
					manager.add(action);
            		OpenWsdlSecurityEditorAction securityAction = new OpenWsdlSecurityEditorAction(null);
            		securityAction.setWsdl(wsdl);
					manager.add(securityAction);

            		// The synchronization listener refreshes the tree once the WSDL
            		// synchronization is modified.
            		OpenWsdlSynchronizationEditorAction synchAction = new OpenWsdlSynchronizationEditorAction(null, false, new IWsdlSynchronizationListener() {
						public void WsdlSynchronizationModified(Wsdl wsdl) {
							viewer.refresh();
						}});
					synchAction.setWsdl(wsdl);
					manager.add(synchAction);
					
					manager.add(new Separator());
					
					TestAllWsdlAction testAction = new TestAllWsdlAction();
					testAction.setWsdl(wsdl);
            		manager.add(testAction);
					
					manager.add(new Separator());

					// The protocol submenu appears for WSDL aliases, bindings, operations, XML
					// services, ports and the HTTP and MQN intermediates.
					addProtocolMenuManager(manager);
					
					manager.add(removeAction);
            	} else if (elem instanceof WsdlBinding){

            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	} else if (elem instanceof WsdlOperation){

            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	} else if (elem instanceof XmlService){

            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	} else if (elem instanceof WsdlPort){

            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	} else if(elem instanceof ServiceContentLabelProvider.HttpURLIntermediate){
    
            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	} else if(elem instanceof ServiceContentLabelProvider.MQNIntermediate){

            		addProtocolMenuManager(manager);
            		
            		manager.add(removeAction);
            	}  else if (elem instanceof WadlAlias) {
            		OpenWadlEditorAction action = new OpenWadlEditorAction();
                   	final WadlAlias wadlAlias = (WadlAlias)elem;

					action.setWadl(wadlAlias.getResourceProxyPath());
					manager.add(action);
					manager.add(new Separator());
            		manager.add(removeAction);
            	}
                manager.update(true);
			}			
		});
		mgr.update(true);
		// The menu is created once and attached to the tree control; its content is refilled by
		// the listener above.
		final Menu m = mgr.createContextMenu(tviewer.getControl());
		tviewer.getControl().setMenu(m);
		
	}
	/**
	 * Loads one or more WSDL files and selects the first loaded element.
	 */
	public void doAddWsdl(final Collection<IFile> wsdlFiles, final Shell shell) {
		// Loads the files, creates their aliases, selects the innermost element of the first
		// result and refreshes the tree; failures and cancellation are only logged.
		try {
			// Then resolve them
			final ArrayList<WSDLInformationContainer> wsdls = loadWSDLs(wsdlFiles, shell);
			// select the first loaded WSDL element
			selectFirstInnerMostElement(wsdls);
			viewer.refresh(true);
		} catch (final InvocationTargetException e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		} catch (final InterruptedException e) {
			// Loading canceled
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		} 
		
	}
	
	/**
	 * Loads one or more WADL files.
	 */
	public void doAddWadl(final Collection<IFile> wadlFiles, final Shell shell) {
		try {
			// Then resolve them
			final ArrayList<IWadlApplication> wadls = loadWADLs(wadlFiles, shell);
			selectFirstInnerWadlMostElement(wadls);
			viewer.refresh(true);
		} catch (final InvocationTargetException e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		} catch (final InterruptedException e) {
			// Loading canceled
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		} 
		
	}

	/**
	 * Loads a single WSDL file and selects its innermost element.
	 */
	public void loadWSDL(final IFile file,IProgressMonitor pm)  throws Exception{

		// Unlike loadWSDLs, this runs the loader on the caller's monitor with no dialog, lets
		// exceptions reach the caller, and does not refresh the viewer.
		Collection<IFile> wsdlFiles = new ArrayList<IFile>();
		wsdlFiles.add(file);

		// Then resolve them
		final WSDLLoader loader = new WSDLLoader(wsdlFiles);
		loader.run(pm);

		ArrayList<WSDLInformationContainer> wsdls = loader.getLoadedWsdl();
		
		for (WSDLInformationContainer info : wsdls) {
			UstcCore.getInstance().getUstcModel().createWsdlAlias(info.getWsdl());
		}

		// select the first loaded WSDL element
		selectFirstInnerMostElement(wsdls);
		
	}

	private ArrayList<WSDLInformationContainer> loadWSDLs(final Collection<IFile> wsdlFiles, final Shell shell) throws InvocationTargetException,
		InterruptedException 
	{
		// Resolve the selected files
		final WSDLLoader loader = new WSDLLoader(wsdlFiles);
		ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);
		// With fork and cancelable both false, the loader runs in the UI thread and the user
		// cannot cancel it.
		dlg.run(false, false, loader);

		final ArrayList<WSDLInformationContainer> wsdls = loader.getLoadedWsdl();
		// Aliases are created only after loading ends, one per loaded WSDL, which adds them to the
		// model the tree shows.
		for (final WSDLInformationContainer info : wsdls) {
			UstcCore.getInstance().getUstcModel().createWsdlAlias(info.getWsdl());
		}
		return wsdls;
	}
	
	private ArrayList<IWadlApplication> loadWADLs(final Collection<IFile> wadlFiles, final Shell shell) throws InvocationTargetException,
		InterruptedException 
	{
		// Resolve the selected files
		final WADLLoader loader = new WADLLoader(wadlFiles);
		ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);
		dlg.run(false, false, loader);

		final ArrayList<IWadlApplication> wadls = loader.getLoadedWadl();
		for (final IWadlApplication info : wadls) {
			UstcCore.getInstance().getUstcModel().createWadlAlias(info);
		}
		return wadls;
	}


	/**
	 * @param wsdls
	 */
	private void selectFirstInnerMostElement(final ArrayList<WSDLInformationContainer> wsdls) {
		// Starts from the first loaded WSDL and falls back to the WSDL itself when it has no
		// bindings.
		Object to_select = null;
		// select the innermost element
		if ((wsdls != null) && (wsdls.size() >= 1)) {
			// The model walk is done inside the shared WSDL resource mutex; the selection itself
			// is made after the lock is released.
			synchronized(WSDLStoreUtil.wsdlResourceUiMutex){
				final WSDLInformationContainer info = wsdls.get(0);
				to_select = info.getWsdl();
				@SuppressWarnings("unchecked")
				EList<WsdlBinding> bindings = (EList<WsdlBinding>)info.getWsdl().getWsdlBinding();
	
				if (bindings != null && bindings.size() >= 1) {
					final WsdlBinding bind = bindings.get(0);
					/*
					 * Walk down through the first children until reaching a leaf.
					 */
					final ServiceContentLabelProvider provider = (ServiceContentLabelProvider)viewer.getContentProvider();
					Object[] children = new Object[0];
					to_select = bind;
					// Follows the first child down to a leaf. Example: binding, then its first
					// operation, then that operation's first port with no children, so the port is
					// selected.
					do {
						children = provider.getChildren(to_select);
						if (children.length > 0)
							to_select = children[0];
					} while (children.length > 0);
	
				}
			}
			if (to_select != null)
				viewer.setSelection(new StructuredSelection(to_select), true);
		}
	}
	
	/**
	 * @param wadls
	 */
	private void selectFirstInnerWadlMostElement(final ArrayList<IWadlApplication> wadls) {
		// Same walk for WADL, starting at the first resources group of the first application, else
		// the application itself.
		Object to_select = null;
		// locate the innermost element
		if ((wadls != null) && (wadls.size() >= 1)) {
			synchronized(WSDLStoreUtil.wsdlResourceUiMutex){
				final IWadlApplication info = wadls.get(0);
				to_select = info;
				IWadlResources[] bindings = info.getWadlResources();
	
				if (bindings != null && bindings.length >= 1) {
					final IWadlResources bind = bindings[0];
					/*
					 * Walk down through the first children until reaching a leaf.
					 */
					final ServiceContentLabelProvider provider = (ServiceContentLabelProvider)viewer.getContentProvider();
					Object[] children = new Object[0];
					to_select = bind;
					do {
						children = provider.getChildren(to_select);
						if (children.length > 0)
							to_select = children[0];
					} while (children.length > 0);
	
				}
			}
			if (to_select != null)
				viewer.setSelection(new StructuredSelection(to_select), true);
		}
	}

	/**
	 * Aliases, XML services and calls enable both the action and the toolbar item; the HTTP and
	 * MQN intermediates enable only the action and leave the item as it was; null and any other
	 * element disable both.
	 */
	public void updateRemoveAction(final Object elem) {
		if (elem instanceof WsdlAlias) {
			removeAction.setEnabled(true);
			removeItem.setEnabled(true);
		} else if (elem instanceof WadlAlias) {
			removeAction.setEnabled(true);
			removeItem.setEnabled(true);
		} else if (elem instanceof XmlService) {
			removeAction.setEnabled(true);
			removeItem.setEnabled(true);
		} else if (elem instanceof Call) {
			removeAction.setEnabled(true);
			removeItem.setEnabled(true);
		} else if (elem instanceof ServiceContentLabelProvider.HttpURLIntermediate) {
			removeAction.setEnabled(true);
		} else if (elem instanceof ServiceContentLabelProvider.MQNIntermediate) {
			removeAction.setEnabled(true);
		} else {
			removeAction.setEnabled(false);
			removeItem.setEnabled(false);
		}
		
	}

	public TreeViewer getViewer() {
		return viewer;
	}


	/**
	 * @param wsdl
	 */
	protected void selectWSDL(final Wsdl wsdl) {
		// The WSDL itself becomes the input, with its own help context.
		getMainBlock().setInput(wsdl);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main_control, "com.ibm.rational.ttt.ustc.ui.gcln0010");
	}


	/**
	 * @param o
	 */
	private void selectPort(final WsdlPort o) {
		// The port is replaced by the call that TestElementUtils gives for it.
		getMainBlock().setInput(TestElementUtils.getCall(o));
	}
	

	/**
	 * @param o
	 */
	private void selectWadlMethod(final IWadlMethod o) {
		getMainBlock().setInput(TestElementUtils.getWadlCall(o));
	}


	/**
	 * @param s
	 */
	private void selectService(final XmlService s) {
		// Shows the service's first call, or one created by TestElementUtils from the empty call
		// list.
		EList<?> calls = s.getCalls();
		Call call;
		if (calls.isEmpty()) { 
			call =TestElementUtils.createXmlCall(calls);
		} else {
			call = (Call)calls.get(0);
		}
		getMainBlock().setInput(call);
	}
	
	/**
	 * @param s
	 */
	private void selectWadlService(final WadlService s) {
		// Same rule for WADL services, also through createXmlCall.
		EList<?> calls = s.getCalls();
		Call call;
		if (calls.isEmpty()) { 
			call =TestElementUtils.createXmlCall(calls);
		} else {
			call = (Call)calls.get(0);
		}
		getMainBlock().setInput(call);
	}


	/**
	 * @param o
	 */
	private void selectOperation(final WsdlOperation o) {
		// With exactly one port the operation shows that port's call; with none or several the
		// operation itself is the input, with an operation help context.
		Object[] ports = o.getWsdlPort().toArray();
		
		/*
		 * If there is only ONE port then assign the result of selectPort
		 */
		if (ports.length == 1) {

			selectPort((WsdlPort)ports[0]);
		
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(main_control, "com.ibm.rational.ttt.ustc.ui.gcln0030");
			
			getMainBlock().setInput(o);
			
		}
		
	}

	// Set Protocol menu creation
	private void addProtocolMenuManager(IMenuManager manager) {
		// Only built when Configurer.hasDOTNET is true; otherwise no protocol entries appear at
		// all.
		if (Configurer.hasDOTNET) {
			final ProtocolConfigurationStoreManager protocolConfigurationStoreManager = UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations();
			final MenuManager protocolMenuManager = new MenuManager(NAVMSG.TEB_SET_PROTOCOL);
			protocolMenuManager.setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, "protocols_obj.gif"));
			// The selection is captured while the menu is built, so each entry applies to the
			// element that was selected when the menu opened.
			final Object selection = ((TreeSelection)viewer.getSelection()).getFirstElement();
			for (Object object : protocolConfigurationStoreManager.getProtocolConfigurationAliasStore()) {
				final ProtocolConfigurationAliasStore protocolConfigurationAliasStore = (ProtocolConfigurationAliasStore)object;
				if (selectionAndProtocolConfigurationAliasStoreCompatible(selection, protocolConfigurationAliasStore)) {
					// Each compatible alias store gets an entry labeled with its public name and
					// an icon for its configuration type, and confirms before applying.
					protocolMenuManager.add(new Action(ProtocolAliasBlock.GetPublicName(protocolConfigurationAliasStore), getImageDescriptor(protocolConfigurationAliasStore)) {				
						@Override
						public void run() {
							final String selectionName =  ((ServiceContentLabelProvider)viewer.getLabelProvider()).getText(selection);
							if (MessageDialog.openConfirm(toolbar.getShell(), NAVMSG.TEB_SET_PROTOCOL, NLS.bind(NAVMSG.TEB_SET_PROTOCOL_CONFIRM_MESSAGE, new String[]{ProtocolAliasBlock.GetPublicName(protocolConfigurationAliasStore), selectionName}))) {
								setProtocol(selection, protocolConfigurationAliasStore);
							}
						}
					});
				}
			}
			// An empty submenu and its separator are left out.
			if (!protocolMenuManager.isEmpty()) {
				manager.add(protocolMenuManager);
				manager.add(new Separator());
			}
		}
		
	}

	/**
	 * Matches selection types to configuration types. Example: a WsdlPort accepts HTTP or .NET
	 * configurations, so a JMS alias store is not listed for it; unknown selections match nothing.
	 */
	private boolean selectionAndProtocolConfigurationAliasStoreCompatible(final Object selection, final ProtocolConfigurationAliasStore protocolConfigurationAliasStore) {
		final ProtocolConfiguration protocolConfiguration = protocolConfigurationAliasStore.getConfiguration();
		if (selection instanceof WsdlAlias
				|| selection instanceof URLService
				|| selection instanceof DotNetService
				|| selection instanceof WsdlOperation 
				|| selection instanceof WebService
				|| selection instanceof WsdlBinding
				|| selection instanceof WsdlPort 
				|| selection instanceof ServiceContentLabelProvider.HttpURLIntermediate) {
			return protocolConfiguration instanceof HttpCallConfiguration ||
					protocolConfiguration instanceof DotNetProtocolConfiguration;
		} else if (selection instanceof ServiceContentLabelProvider.MQNIntermediate || selection instanceof MQNService) {
			return protocolConfiguration instanceof MQNProtocolConfiguration;
		} else if (selection instanceof MQService) {
			return protocolConfiguration instanceof MQProtocolConfiguration;
		} else if (selection instanceof JMSService) {
			return protocolConfiguration instanceof JMSProtocolConfiguration;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void setProtocol(final Object selection, final ProtocolConfigurationAliasStore protocolConfigurationAliasStore) {
		if (selection instanceof WsdlAlias) {
			for (Object service : ((WsdlAlias)selection).getServices()) {
				setProtocol(service, protocolConfigurationAliasStore);
			}
			if (((WsdlAlias)selection).getWsdl() != null) {
				for (Object binding : ((WsdlAlias)selection).getWsdl().getWsdlBinding()) {
					setProtocol(binding, protocolConfigurationAliasStore);
				}
			}
		} else if (selection instanceof XmlService) {

			// The call list is passed whole and is handled by the EObjectContainmentEList branch
			// below, as is the binding's operation list.
			setProtocol(((XmlService)selection).getCalls(), protocolConfigurationAliasStore);
		} else if (selection instanceof WsdlBinding) {
			setProtocol(((WsdlBinding)selection).getWsdlOperation(), protocolConfigurationAliasStore);
		} else if (selection instanceof WsdlOperation) {
			for (Object port : ((WsdlOperation)selection).getWsdlPort()) {
				setProtocol(port, protocolConfigurationAliasStore);
			}
		} else if (selection instanceof WsdlPort) {
			setProtocol(TestElementUtils.getCall((WsdlPort)selection), protocolConfigurationAliasStore);
		} else if (selection instanceof WebService) {
			for (Object call : ((WebService)selection).getCalls()) {
				setProtocol(call, protocolConfigurationAliasStore);
			}
		} else if (selection instanceof EObjectContainmentEList<?>) {
			for (Object object : (EObjectContainmentEList<Object>)selection) {
				setProtocol(object, protocolConfigurationAliasStore);
			}
		} else if (selection instanceof ServiceContentLabelProvider.MQNIntermediate) {
			for (final Object object : ((ServiceContentLabelProvider.MQNIntermediate)selection).getChildren()) {
				setProtocol(object, protocolConfigurationAliasStore);
			}
		} else if (selection instanceof ServiceContentLabelProvider.HttpURLIntermediate) {
			for (Object object : ((ServiceContentLabelProvider.HttpURLIntermediate)selection).getChildren()) {
				setProtocol(object, protocolConfigurationAliasStore);
			}
		} else if (selection instanceof Call) {
			// Sets the call's configuration, then copies the alias store's name onto the alias of
			// the request's selected protocol.
			TestElementUtils.setProtocolConfiguration((Call)selection, protocolConfigurationAliasStore.getConfiguration());
			// We have to recopy the name!
			((Call)selection).getRequest().getSelectedProtocol().getProtocolConfigurationAlias().setName(protocolConfigurationAliasStore.getAliasName());
		}
	}

	private ImageDescriptor getImageDescriptor(final ProtocolConfigurationAliasStore protocolConfigurationAliasStore) {
		// Picks an icon by configuration type; JMS configurations are further split by the kind
		// TransportUtils reports, with a default icon for other kinds; null for unknown types.
		final ProtocolConfiguration protocolConfiguration = protocolConfigurationAliasStore.getConfiguration();
		if (protocolConfiguration instanceof HttpCallConfiguration) {
			return IMG.GetImageDescriptor(POOL.OBJ16, "http_proto_obj.gif");
		} else if (protocolConfiguration instanceof JMSProtocolConfiguration) {
			PROTOCOL kind = TransportUtils.getJMSKind((JMSProtocolConfiguration)protocolConfiguration);
			if (kind == PROTOCOL.JMS) {
				return IMG.GetImageDescriptor(POOL.OBJ16, "jms_proto_obj.gif");
			} else if (kind == PROTOCOL.JMS_JBOSS) {
				return IMG.GetImageDescriptor(POOL.OBJ16, "confjmsjboss_obj.gif");
			} else {
				return IMG.GetImageDescriptor(POOL.OBJ16, "confjmswebsphere_obj.gif");
			}
		} else if (protocolConfiguration instanceof MQProtocolConfiguration) {
			return IMG.GetImageDescriptor(POOL.OBJ16, "mq_proto_obj.gif");
		} else if (protocolConfiguration instanceof MQNProtocolConfiguration) {
			return IMG.GetImageDescriptor(POOL.OBJ16, "mqn_proto_obj.gif");
		} else if (protocolConfiguration instanceof DotNetProtocolConfiguration) {
			return IMG.GetImageDescriptor(POOL.OBJ16, "dotnet_proto_obj.gif");
		}
		return null;
	}

	public void concurentModificationHasOccured(IResourceProxy proxy) {
		// Same preference gate as the startup check, but here every call of each port's web
		// service is cleared, with no version comparison.
		final boolean hasToDoSomething = MsgPrefs.GetBoolean("AutoWsdlSynch");
    	if(!hasToDoSomething) return;
		final WSDLStore store = WSDLInformationContainerManager.getInstance().getWsdlStore();
		// Each early return skips the viewer reset below.
		if(store == null) return;
		final WSDLInformationContainer container = store.getWsdlInformationContainerFor(proxy);
		if(container == null) return;
		if(container.getWsdl() == null) return;
		final WsdlPort[] all = EmfUtils.getWsdlPort(container.getWsdl());
		
		// The calls are cleared under the same mutex used when the tree is walked for selection.
		synchronized(WSDLStoreUtil.wsdlResourceUiMutex){
			final WsdlPort[] all_copy = all;
			for (final WsdlPort port : all_copy) {
				final WebService srv = UstcCore.getInstance().getUstcModel().getWebService(port);
				if (srv != null) {
					srv.getCalls().clear();
				}
			}
		}
		// Setting the input again and refreshing rebuilds the tree; the WSDL root is then
		// selected.
		viewer.setInput(ServiceContentLabelProvider.getInstance());
		viewer.refresh();
		viewer.setSelection(new StructuredSelection(ServiceContentLabelProvider.getWSDLRoot()));
	}


	public IResourceProxy getProxy() {
		// Returns null rather than a specific resource proxy.
		return null;
	}


	/**
	 * Renames need no action in this block.
	 */
	public void resourceRenamed(IResourceProxy proxy) 
	{}


}
