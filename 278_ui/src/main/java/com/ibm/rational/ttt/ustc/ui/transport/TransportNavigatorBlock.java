/*
 * Shows the protocol, SSL and key store configurations held in the UstcCore model store as a tree
 * inside a forms section, and lets the user create, rename, duplicate and remove them. New
 * protocol configurations come from per-protocol dialogs whose OK result is appended to the
 * store's alias list. Duplicates are copied field by field or by EMF serialization and named with
 * the first numeric suffix that a name validator accepts. Renaming happens in a text editor laid
 * over the selected tree item. Toolbar buttons, the drop-down menu and the context menu all call
 * the same open, remove and duplicate methods, and each viewer selection change is forwarded to
 * transport selection listeners and re-evaluates the toolbar. createControl must run first because
 * it builds the viewer, tool items and tree editor that every other method uses.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.dialogs.transport.DotNetProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.HTTPProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ISSLConfigurationStore;
import com.ibm.rational.ttt.common.ui.dialogs.transport.JMSProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MQNProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MQProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MemoryLocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.ui.adapters.ProtocolAdapter;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The block is its own SWT selection listener for the tool items and menu items, and its own JFace
 * selection and double-click listener for the tree viewer, so events from all three sources end up
 * in methods of this class.
 */
public class TransportNavigatorBlock extends AbstractBlock implements
		SelectionListener, ISelectionChangedListener, IDoubleClickListener {

	/**
	 * Built in createTreeviewer with the model store as input and a TransportNavigatorProviders as
	 * content provider; askBeforeRemove casts the content provider back to that type to find an
	 * element's parent.
	 */
	private TreeViewer viewer;
	private Section section;

	/**
	 * Items of the "new" pop-up menu, which widgetSelected tells apart by identity. An item whose
	 * Configurer flag is off is never created and its field stays null.
	 */
	private MenuItem newHTTP;
	private MenuItem newJMSDefault;
	private MenuItem newJMSJBoss;
	private MenuItem newJMSWS;
	private MenuItem newDOTNETWS;
	private MenuItem newMQ;
	private MenuItem newMQN;
	/**
	 * Menu item chosen most recently; a plain click on newGlobal replays it, and widgetSelected
	 * falls back to newHTTP while it is still null.
	 */
	private MenuItem lastNew;
	private ToolItem newGlobal;
	private ToolItem removeItem;
	private ToolItem duplicateItem;

	/**
	 * Shared by the HTTP and MQ dialogs and by the duplicate and remove paths for SSL
	 * configurations, so all of them act on the same model list.
	 */
	private SSLConfigurationStore sslConfigurationStore = new SSLConfigurationStore();

	/**
	 * Receivers of fireSelectionChanged; addTransportSelectionChangedListener keeps each listener
	 * in it at most once, and they are called in the order they were added.
	 */
	private Collection<ITransportSelectionChangeListener> transportSelectionListeners = new ArrayList<ITransportSelectionChangeListener>();

	/**
	 * Pieces of the inline rename editor. textEditorParent is null whenever no editor is open,
	 * which getNewNameInline uses to decide whether to build one, and disposeTextWidget resets all
	 * three together.
	 */
	private TreeEditor treeEditor;
	private Composite textEditorParent;
	private Text textEditor;

	/**
	 * Adapts the model's SSL configuration manager to the dialogs' store interface by wrapping and
	 * unwrapping ILocalizedSSLConfiguration objects.
	 */
	class SSLConfigurationStore implements ISSLConfigurationStore {

		/**
		 * Fetched once when the instance is built, so every call works on the SSL manager that was
		 * current when this block was constructed.
		 */
		private SSLConfigurationManager store = UstcCore.getInstance()
				.getUstcModel().getStore().getSslStore();

		public SSLConfigurationStore() {
			super();
		}

		/**
		 * Stores the wrapped model object rather than the wrapper, so the model list only ever
		 * holds plain SSLConfiguration instances.
		 */
		public void addSSLConfiguration(ILocalizedSSLConfiguration conf) {
			store.getSSLConfiguration().add(conf.getConfiguration());
		}

		/**
		 * Builds a new SSL connection that refers to the configuration only by its name; the store
		 * is not consulted here.
		 */
		public SSLConnection getSSLConnection(String sslConfigurationName) {
			SSLConnection ssl = ProtocolCreationUtil.createSSLConnection(sslConfigurationName);
			return ssl;
		}

		/**
		 * Wraps each model configuration in a new MemoryLocalizedSSLConfiguration on every call,
		 * so callers get fresh wrappers each time; with no SSL configurations the result is an
		 * empty collection.
		 */
		public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations() {

			Collection<ILocalizedSSLConfiguration> l = new ArrayList<ILocalizedSSLConfiguration>();
			for (Iterator it = store.getSSLConfiguration().iterator(); it
					.hasNext();) {
				SSLConfiguration c = (SSLConfiguration) it.next();
				l.add(new MemoryLocalizedSSLConfiguration(c));
			}
			return l;
		}

		/**
		 * Removes by the wrapped model object, so a new wrapper around an object already in the
		 * list, as askBeforeRemove passes, removes that object.
		 */
		public void removeSSLConfiguration(ILocalizedSSLConfiguration conf) {
			store.getSSLConfiguration().remove(conf.getConfiguration());
		}
	}

	/**
	 * Checks a proposed protocol alias against the existing alias stores whose configuration is of
	 * one kind, chosen by one of the five constants below.
	 */
	class ConfigurationNameValidator implements IConfigurationNameValidator {

		public static final int HTTP = 0;
		public static final int JMS = 1;
		public static final int MQ = 2;
		public static final int DOTNET = 3;
		public static final int MQN = 4;

		/**
		 * One of HTTP, JMS, MQ, DOTNET or MQN; any other value reaches the default branch, so only
		 * the empty-name check can fail.
		 */
		private int confKind;

		public ConfigurationNameValidator(int confKind) {
			this.confKind = confKind;
		}

		/**
		 * Returns null when the name is accepted, otherwise a localized message. A null or empty
		 * name fails at once. For each alias store of the chosen kind, the name fails if it equals
		 * that store's alias or the reserved default alias of that kind, so the default-name test
		 * can only fire when at least one store of that kind exists. Example: with HTTP aliases
		 * "A" and "A1", both "A" and "A1" fail and "A2" returns null.
		 */
		public String validateConfigurationName(String name) {
			String errMsg = null;
			if (name == null || name.length() == 0)
				errMsg = UstcMessages.NEW_EMPTY_PROTO_CONF_NAME_MSG;
			else {
				ProtocolConfigurationStoreManager pcsm = UstcCore
						.getInstance().getUstcModel().getStore()
						.getProtocolConfigurations();
				for (Iterator it = pcsm.getProtocolConfigurationAliasStore()
						.iterator(); it.hasNext();) {
					ProtocolConfigurationAliasStore element = (ProtocolConfigurationAliasStore) it
							.next();
					// The kind is tested inside the loop, so stores of other configuration types
					// are skipped one by one rather than filtered beforehand.
					switch (confKind) {
					case ConfigurationNameValidator.HTTP:
						if ((element.getConfiguration() instanceof HttpCallConfiguration)
								&& (element.getAliasName().equals(name) || name
										.equals(MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME)))
							errMsg = NLS
									.bind(
											UstcMessages.NEW_HTTP_PROTO_CONF_SAME_NAME_MSG,
											name);
						break;
					case ConfigurationNameValidator.JMS:
						if ((element.getConfiguration() instanceof JMSProtocolConfiguration)
								&& (element.getAliasName().equals(name) || name
										.equals(MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME)))
							errMsg = NLS
									.bind(
											UstcMessages.NEW_JMS_PROTO_CONF_SAME_NAME_MSG,
											name);
						break;
					case ConfigurationNameValidator.MQ:
						if ((element.getConfiguration() instanceof MQProtocolConfiguration)
								&& (element.getAliasName().equals(name) || name
										.equals(MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME)))
							errMsg = NLS
									.bind(
											UstcMessages.NEW_MQ_PROTO_CONF_SAME_NAME_MSG,
											name);
						break;
					case ConfigurationNameValidator.DOTNET:
						if ((element.getConfiguration() instanceof DotNetProtocolConfiguration)
								&& (element.getAliasName().equals(name) || name
										.equals(MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME)))
							errMsg = NLS
									.bind(
											UstcMessages.NEW_DOTNET_PROTO_CONF_SAME_NAME_MSG,
											name);
						break;
					case ConfigurationNameValidator.MQN:
						if ((element.getConfiguration() instanceof MQNProtocolConfiguration)
								&& (element.getAliasName().equals(name) || name
										.equals(MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME)))
							errMsg = NLS
									.bind(
											UstcMessages.NEW_MQN_PROTO_CONF_SAME_NAME_MSG,
											name);
						break;

					default:
						break;
					}
				}
			}
			return errMsg;
		}

	}

	/**
	 * Checks a proposed SSL configuration alias against every alias in the model's SSL store; it
	 * has no empty-name check of its own.
	 */
	class SSLNameValidator implements IConfigurationNameValidator {

		public SSLNameValidator() {
			super();
		}

		/**
		 * Returns null when no SSL configuration has exactly this alias under case-sensitive
		 * String.equals, otherwise a message that names the rejected alias.
		 */
		public String validateConfigurationName(String name) {
			String errMsg = null;

			SSLConfigurationManager ssl = UstcCore.getInstance().getUstcModel()
					.getStore().getSslStore();
			for (Iterator it = ssl.getSSLConfiguration().iterator(); it
					.hasNext();) {
				SSLConfiguration element = (SSLConfiguration) it.next();
				if (element.getAlias().equals(name)) {
					errMsg = NLS.bind(
							UstcMessages.NEW_SSL_PROTO_CONF_SAME_NAME_MSG, name);
				}
			}
			return errMsg;
		}

	}

	/**
	 * Checks a proposed key store alias against the key store configurations held in the model's
	 * algo store.
	 */
	class KeyStoreNameValidator implements IConfigurationNameValidator {

		public KeyStoreNameValidator() {
			super();
		}

		/**
		 * Same rule as the SSL check: null when no key store has exactly this alias, otherwise a
		 * message naming it.
		 */
		public String validateConfigurationName(String name) {
			String errMsg = null;

			EList keyStores = UstcCore.getInstance().getUstcModel().getStore()
					.getAlgoStore().getKeyStoreConfiguration();
			for (Iterator it = keyStores.iterator(); it.hasNext();) {
				KeyStoreConfiguration element = (KeyStoreConfiguration) it
						.next();
				if (element.getAlias().equals(name)) {
					errMsg = NLS.bind(
							UstcMessages.NEW_KS_PROTO_CONF_SAME_NAME_MSG, name);
				}
			}
			return errMsg;
		}

	}

	public TransportNavigatorBlock(AbstractBlock parent) {
		super(parent);
	}

	/**
	 * Builds the section, then the toolbar, then the tree, and only then calls
	 * updateToolbarButtons, because that method reads the viewer and both the remove and duplicate
	 * tool items and would fail if any of them were missing.
	 */
	public Control createControl(Composite parent, IWidgetFactory tk,
			Object... args) {

		// The widget factory must be a FormFactory, since the title-bar section is created through
		// its form toolkit.
		FormToolkit ftk = ((FormFactory) tk).getFormToolkit();
		section = ftk.createSection(parent, Section.TITLE_BAR);
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		section
				.setText(UstcMessages.TransportNavigatorBlock_ConfigurationsSectionName);

		createToolbar();
		createTreeviewer(tk);
		updateToolbarButtons();

		// Install a protocol adapter
		final ProtocolAdapter protoAdapter = new ProtocolAdapter(viewer, null);
		// The adapter is attached to the model's protocol configuration manager as an EMF adapter,
		// so it receives that object's change notifications while the block is alive.
		UstcCore.getInstance().getUstcModel().getStore()
				.getProtocolConfigurations().eAdapters().add(protoAdapter);
		// Detaches the adapter when the tree control is disposed, so the model keeps no adapter
		// that refers to a disposed viewer.
		viewer.getControl().addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				UstcCore.getInstance().getUstcModel().getStore()
						.getProtocolConfigurations().eAdapters().remove(
								protoAdapter);

			}

		});

		return section;
	}

	/**
	 * Remove is enabled only for a non-empty selection whose first element is neither a folder
	 * label (folders are String elements) nor a default alias store. Duplicate uses the same rule
	 * without the default test, so a default configuration can be duplicated but not removed.
	 */
	private void updateToolbarButtons() {
		StructuredSelection sel = (StructuredSelection) viewer.getSelection();
		Object elt = sel.getFirstElement();
		removeItem.setEnabled(!(sel.isEmpty()
				|| sel.getFirstElement() instanceof String || (isDefaultConfigurationProtocol(elt))));
		duplicateItem
				.setEnabled(!(sel.isEmpty() || sel.getFirstElement() instanceof String));
	}

	/**
	 * The pop-up always offers HTTP; the JMS cascade with three vendor items, MQ, Java MQ and .NET
	 * appear only when the matching Configurer flag is set. The drop-down tool item opens this
	 * menu from its arrow and otherwise repeats the last choice.
	 */
	private void createToolbar() {

		final ToolBar toolbar = new ToolBar(section, SWT.FLAT);

		// Created on the shell as a pop-up so it can be placed anywhere in display coordinates
		// below the tool item.
		final Menu newMenu = new Menu(section.getShell(), SWT.POP_UP);
		newHTTP = new MenuItem(newMenu, SWT.PUSH);
		newHTTP.setImage(CIMG.Get(POOL.ELCL16, "newconfhttp.gif")); //$NON-NLS-1$
		newHTTP.setText(UstcMessages.TransportNavigatorBlock_HTTPMenuName);
		newHTTP.addSelectionListener(this);

		// The cascade item only opens its submenu, so it needs no selection listener and no field.
		MenuItem newJMS;
		if (Configurer.hasJMS) {
			newJMS = new MenuItem(newMenu, SWT.CASCADE);
			newJMS.setImage(CIMG.Get(POOL.ELCL16, "newconfjmsdefault.gif")); //$NON-NLS-1$
			newJMS
					.setText(UstcMessages.TransportNavigatorBlock_JMSRootMenuName);

			Menu jmsMenu = new Menu(newMenu);
			newJMS.setMenu(jmsMenu);

			newJMSDefault = new MenuItem(jmsMenu, SWT.PUSH);
			newJMSDefault.setImage(CIMG.Get(POOL.ELCL16,
					"newconfjmsdefault.gif")); //$NON-NLS-1$
			newJMSDefault
					.setText(UstcMessages.TransportNavigatorBlock_DefaultJMSMenuName);
			newJMSDefault.addSelectionListener(this);

			newJMSJBoss = new MenuItem(jmsMenu, SWT.PUSH);
			newJMSJBoss.setImage(CIMG
					.Get(POOL.ELCL16, "newconfjmsjboss.gif")); //$NON-NLS-1$
			newJMSJBoss
					.setText(UstcMessages.TransportNavigatorBlock_JBossJMSMenuName);
			newJMSJBoss.addSelectionListener(this);

			newJMSWS = new MenuItem(jmsMenu, SWT.PUSH);
			newJMSWS.setImage(CIMG
					.Get(POOL.ELCL16, "newconfjmswebsphere.gif")); //$NON-NLS-1$
			newJMSWS
					.setText(UstcMessages.TransportNavigatorBlock_WebSphereMenuName);
			newJMSWS.addSelectionListener(this);
		}
		if (Configurer.hasMQ) {
			newMQ = new MenuItem(newMenu, SWT.PUSH);
			newMQ.setImage(CIMG.Get(POOL.ELCL16, "newconfmq.gif")); //$NON-NLS-1$
			newMQ.setText(UstcMessages.TransportNavigatorBlock_MQMenuName);
			newMQ.addSelectionListener(this);
		}
		if (Configurer.hasMQN) {
			newMQN = new MenuItem(newMenu, SWT.PUSH);
			newMQN.setImage(CIMG.Get(POOL.ELCL16, "newconfmqn.gif")); //$NON-NLS-1$
			newMQN.setText(UstcMessages.TransportNavigatorBlock_MQNMenuName);
			newMQN.addSelectionListener(this);
		}
		if (Configurer.hasDOTNET) {
			newDOTNETWS = new MenuItem(newMenu, SWT.PUSH);
			newDOTNETWS.setImage(CIMG.Get(POOL.ELCL16, "newconfdotnet.gif")); //$NON-NLS-1$
			newDOTNETWS
					.setText(UstcMessages.TransportNavigatorBlock_DotNetMenuName);
			newDOTNETWS.addSelectionListener(this);
		}

		// Starts with the HTTP icon because a first plain click runs the HTTP dialog;
		// widgetSelected later swaps in the icon of the last item used.
		newGlobal = new ToolItem(toolbar, SWT.DROP_DOWN);
		newGlobal.setImage(CIMG.Get(POOL.ELCL16, "newconfhttp.gif")); //$NON-NLS-1$
		// Reacts only to clicks on the arrow. The menu is placed at the tool item's bottom-left
		// corner converted to display coordinates, which Menu.setLocation expects; for item bounds
		// x=20, y=0, height=22 the toolbar point is (20, 22) before conversion.
		newGlobal.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				if (event.detail == SWT.ARROW) {
					Rectangle rect = newGlobal.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolbar.toDisplay(pt);
					newMenu.setLocation(pt.x, pt.y);
					newMenu.setVisible(true);
				}
			}

		});
		newGlobal.setToolTipText(UstcMessages.CREATE_CONFIGURATION);
		// Both listeners receive arrow clicks; widgetSelected ignores them through its e.detail
		// check, so only the menu is shown.
		newGlobal.addSelectionListener(this);

		removeItem = new ToolItem(toolbar, SWT.PUSH);
		removeItem.setImage(CIMG.GetSharedImage("IMG_TOOL_DELETE")); //$NON-NLS-1$
		removeItem.setDisabledImage(CIMG
				.GetSharedImage("IMG_TOOL_DELETE_DISABLED")); //$NON-NLS-1$
		removeItem.setToolTipText(UstcMessages.REMOVE_CONFIGURATION);
		removeItem.addSelectionListener(this);

		duplicateItem = new ToolItem(toolbar, SWT.PUSH);
		duplicateItem.setImage(IMG.Get(POOL.ELCL16, "duplicateconf.gif")); //$NON-NLS-1$
		duplicateItem.setToolTipText(UstcMessages.DUPLICATE_CONFIGURATION);
		duplicateItem.addSelectionListener(this);

		// Packing first gives the toolbar its preferred size before it is placed in the section's
		// title bar as the text client.
		toolbar.pack();
		section.setTextClient(toolbar);
	}

	/**
	 * Fills the section with a zero-margin composite holding a tree, then wires one
	 * TransportNavigatorProviders object as both label and content provider, registers this block
	 * for selection and double-click events, and attaches the tree editor and context menu.
	 */
	private void createTreeviewer(IWidgetFactory tk) {
		Composite c = tk.createComposite(section, SWT.NONE);
		section.setClient(c);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);

		Tree tree = tk.createTree(c, SWT.NONE);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer = new TreeViewer(tree);
		// Elements up to four levels deep are expanded when the input is set.
		viewer.setAutoExpandLevel(4);

		final TransportNavigatorProviders providers = new TransportNavigatorProviders();
		viewer.setLabelProvider(providers);
		viewer.setContentProvider(providers);
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);
		// The content provider is set before the input because JFace requires one to be present
		// when setInput is called.
		viewer.setInput(UstcCore.getInstance().getUstcModel().getStore());

		// Created once per tree; createParent reuses it to attach each new rename editor to the
		// selected item.
		treeEditor = new TreeEditor(viewer.getTree());
		createMenuManager(viewer);
	}

	/**
	 * Builds every action once; the menu listener rebuilds the menu contents each time it is about
	 * to show, based on the first selected element.
	 */
	private void createMenuManager(final TreeViewer v) {

		MenuManager mgr = new MenuManager();

		Action newHttpConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewHTTPConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfhttp.gif")) { //$NON-NLS-1$
			public void run() {
				openNewHTTP();
			}
		};

		Action newdefaultJMSConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewDefaultJMSConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfjmsdefault.gif")) { //$NON-NLS-1$
			public void run() {
				openNewDefaultJMS();
			}
		};

		Action newJBossJMSConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewJBossJMSConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfjmsjboss.gif")) { //$NON-NLS-1$
			public void run() {
				openNewJBossJMS();
			}
		};

		Action newWSJMSConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewWebSphereJMSConfContextMenu,
				CIMG
						.GetImageDescriptor(POOL.ELCL16,
								"newconfjmswebsphere.gif")) { //$NON-NLS-1$
			public void run() {
				openNewWebsphereJMS();
			}
		};

		Action newMQConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewMQConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfmq.gif")) { //$NON-NLS-1$
			public void run() {
				openNewMQ();
			}
		};

		Action newDotNetConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewDotNetConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfdotnet.gif")) { //$NON-NLS-1$
			public void run() {
				openNewDOTNET();
			}
		};

		Action newMQNConfAction = new Action(
				UstcMessages.TransportNavigatorBlock_NewMqnConfContextMenu,
				CIMG.GetImageDescriptor(POOL.ELCL16, "newconfmqn.gif")) { //$NON-NLS-1$
			public void run() {
				openNewMQN();
			}
		};

		final Action removeAction = new Action(
				UstcMessages.TransportNavigatorBlock_RemoveConfContextMenu,
				CIMG.GetImageDescriptor("IMG_TOOL_DELETE")) { //$NON-NLS-1$
			public void run() {
				removeConfiguration();
			}
		};

		// Uses the text of the first selected tree item as the starting name; this action is only
		// offered for a selected alias store, so a selected item exists.
		final Action renameAction = new Action(
				UstcMessages.TransportNavigatorBlock_RenameConfContextMenu) {
			public void run() {
				getNewNameInline(v.getTree().getSelection()[0].getText());
			}
		};

		// Casts to TreeSelection, which is what a TreeViewer returns from getSelection.
		final Action duplicateAction = new Action(
				UstcMessages.TransportNavigatorBlock_DuplicateConfContextMenu,
				IMG.GetImageDescriptor(POOL.ELCL16, "duplicateconf.gif")) { //$NON-NLS-1$
			public void run() {
				duplicateConfiguration(
						v,
						((TreeSelection) v
								.getSelection()).getFirstElement());
			}
		};

		// PROTOCOLS folder: every creation action allowed by the Configurer flags. "HTTP", "JMS",
		// "DOTNET", "MQ" and "Java MQ" folders: that kind's creation actions. Default alias:
		// duplicate only. Other alias stores: creation actions of their kind, then rename, remove
		// and duplicate. SSL and key store elements and an empty selection leave the menu empty.
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(final IMenuManager manager) {
				// The manager keeps its items between showings, so they are cleared first; without
				// this each opening would append another copy of every action.
				manager.removeAll();
				StructuredSelection sel = (StructuredSelection) v
						.getSelection();
				Object elt = sel.getFirstElement();
				// Folder nodes are plain strings and are matched by exact text.
				if (elt instanceof String) {
					String dir = (String) elt;
					if (dir.compareTo(ITransportConstants.PROTOCOLS) == 0) {
						manager.add(newHttpConfAction);
						if (Configurer.hasJMS) {
							manager.add(newdefaultJMSConfAction);
							manager.add(newJBossJMSConfAction);
							manager.add(newWSJMSConfAction);
						}
						if (Configurer.hasMQ) {
							manager.add(newMQConfAction);
						}
						if(Configurer.hasMQN){
							manager.add(newMQNConfAction);
						}
						if (Configurer.hasDOTNET) {
							manager.add(newDotNetConfAction);
						}
					} else if (dir.compareTo("HTTP") == 0) //$NON-NLS-1$
						manager.add(newHttpConfAction);
					else if (dir.compareTo("JMS") == 0) { //$NON-NLS-1$
						manager.add(newdefaultJMSConfAction);
						manager.add(newJBossJMSConfAction);
						manager.add(newWSJMSConfAction);
					} else if (dir.compareTo("DOTNET") == 0) { //$NON-NLS-1$
						manager.add(newDotNetConfAction);
					} else if (dir.compareTo("MQ") == 0) { //$NON-NLS-1$
						manager.add(newMQConfAction);
					} else if (dir.compareTo("Java MQ") == 0) { //$NON-NLS-1$
						manager.add(newMQNConfAction);
					}
				} else if (isDefaultConfigurationProtocol(elt)){
					manager.add(duplicateAction);
				} else if (elt instanceof ProtocolConfigurationAliasStore) {
					ProtocolConfigurationAliasStore pcas = (ProtocolConfigurationAliasStore) elt;
					if (pcas.getConfiguration() instanceof HttpCallConfiguration){
						manager.add(newHttpConfAction);
					}
					else if (pcas.getConfiguration() instanceof JMSProtocolConfiguration) {
						manager.add(newdefaultJMSConfAction);
						manager.add(newJBossJMSConfAction);
						manager.add(newWSJMSConfAction);
					} else if (pcas.getConfiguration() instanceof MQProtocolConfiguration){
						// An MQ alias is offered both the MQ and the Java MQ creation actions;
						// .NET and Java MQ aliases fall through without creation actions and get
						// only the separators, rename, remove and duplicate.
						manager.add(newMQConfAction);
						manager.add(newMQNConfAction);
					}
					manager.add(new Separator());
					manager.add(renameAction);
					manager.add(new Separator());
					manager.add(removeAction);
					manager.add(duplicateAction);
				}
				// Forces the rebuilt contents into the SWT menu before it appears.
				manager.update(true);
			}
		});

		// The context menu is created once and attached to the tree control; its items come from
		// the menu listener above.
		mgr.update(true);
		Menu m = mgr.createContextMenu(v.getControl());
		v.getControl().setMenu(m);

	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * A plain click on newGlobal is redirected to lastNew (newHTTP the first time) so it acts like
	 * choosing that menu item again. An arrow click keeps newGlobal as source, which matches no
	 * branch below, so only the drop-down listener acts.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.widget;
		if (source == newGlobal && e.detail != SWT.ARROW) {
			if (lastNew == null)
				lastNew = newHTTP;
			source = lastNew;
		}

		if (source instanceof MenuItem) {
			if (source == newHTTP)
				openNewHTTP();
			else if (source == newJMSDefault)
				openNewDefaultJMS();
			else if (source == newJMSJBoss)
				openNewJBossJMS();
			else if (source == newJMSWS)
				openNewWebsphereJMS();
			else if (source == newDOTNETWS)
				openNewDOTNET();
			else if (source == newMQ)
				openNewMQ();
			else if (source == newMQN)
				openNewMQN();

			// Whatever item was used becomes the default for the next plain click, and its icon is
			// copied onto newGlobal so the button shows what it will create.
			lastNew = (MenuItem) source;
			newGlobal.setImage(((MenuItem) source).getImage());
		} else if (source == removeItem) {
			removeConfiguration();
		} else if (source == duplicateItem) {
			duplicateConfiguration(viewer, ((TreeSelection) viewer.getSelection()).getFirstElement());
		}
	}

	/**
	 * Opens the HTTP dialog with the shared SSL store and validators for HTTP aliases and SSL
	 * aliases. On OK the dialog's alias store is appended to the model list, the viewer is
	 * refreshed and the new item is selected and revealed; cancelling leaves the model untouched.
	 */
	public void openNewHTTP() {
		HTTPProtocolConfigurationDialog dialog = new HTTPProtocolConfigurationDialog(
				section.getShell(), sslConfigurationStore,
				new ConfigurationNameValidator(ConfigurationNameValidator.HTTP),
				new SSLNameValidator());
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewHTTPConfDialogTitle);
		// Uses the RCP project when there is one, otherwise the default GSC project, which the
		// helper creates if needed.
		IProject project = Configurer.getRcpProject();
		if(project == null){
			project = GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired();
		}
		dialog.setProject(project);
		// The new element is added to the model before refresh, so the refresh can place it in the
		// tree before setSelection looks for it.
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Same flow as openNewHTTP, but the .NET dialog gets no SSL store and receives null in place
	 * of a second validator.
	 */
	public void openNewDOTNET() {
		DotNetProtocolConfigurationDialog dialog = new DotNetProtocolConfigurationDialog(
				section.getShell(),
				new ConfigurationNameValidator(
						ConfigurationNameValidator.DOTNET), null);
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewDotNetConfDialogTitle);
		IProject project = Configurer.getRcpProject();
		if(project == null){
			project = GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired();
		}
		dialog.setProject(project);
		
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Pre-fills the JNDI settings with three properties whose values are localized prompts for the
	 * user to replace. Unlike HTTP and .NET, no project is given to the dialog.
	 */
	public void openNewDefaultJMS() {
		List<SimpleProperty> l = new ArrayList<SimpleProperty>(3);
		JMSProtocolConfigurationDialog dialog = new JMSProtocolConfigurationDialog(
				section.getShell(), new ConfigurationNameValidator(
						ConfigurationNameValidator.JMS));
		dialog.setTitleImage(CIMG.Get(POOL.WIZBAN,
				"configjmsdefault_wiz.gif")); //$NON-NLS-1$
		// Each property pairs a standard JNDI or transport key with its initial value.
		l
				.add(UtilsCreationUtil.createSimpleProperty(
						"java.naming.factory.initial", //$NON-NLS-1$
						UstcMessages.MSG_ENTER_INIT_FACTORY));
		l.add(UtilsCreationUtil
				.createSimpleProperty(
						"java.naming.provider.url", UstcMessages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
		l.add(UtilsCreationUtil
				.createSimpleProperty(
						"transport.jms.ConnectionFactoryJNDIName", UstcMessages.MSG_ENTER_QUEUECONNECTION_FACTORY)); //$NON-NLS-1$
		dialog.setFactoryInformation(l);
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewDefaultJMSConfDialogTitle);
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Same flow as the default JMS dialog, but the initial context factory and URL package
	 * prefixes are filled with fixed values and only the provider URL and connection factory name
	 * carry prompts.
	 */
	public void openNewJBossJMS() {
		List<SimpleProperty> l = new ArrayList<SimpleProperty>(3);
		JMSProtocolConfigurationDialog dialog = new JMSProtocolConfigurationDialog(
				section.getShell(), new ConfigurationNameValidator(
						ConfigurationNameValidator.JMS));
		dialog.setTitleImage(CIMG.Get(POOL.WIZBAN,
				"configjmsjboss_wiz.gif")); //$NON-NLS-1$
		// Four properties are added although the list was sized for three; ArrayList grows as
		// needed, so the capacity only affects the first allocation.
		l.add(UtilsCreationUtil.createSimpleProperty(
				"java.naming.factory.initial", //$NON-NLS-1$
				"org.jnp.interfaces.NamingContextFactory")); //$NON-NLS-1$
		l
				.add(UtilsCreationUtil.createSimpleProperty(
						"java.naming.factory.url.pkgs", //$NON-NLS-1$
						"org.jnp.interfaces")); //$NON-NLS-1$
		l
				.add(UtilsCreationUtil.createSimpleProperty(
						"java.naming.provider.url", UstcMessages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
		l.add(UtilsCreationUtil
				.createSimpleProperty(
						"transport.jms.ConnectionFactoryJNDIName", UstcMessages.MSG_ENTER_QUEUECONNECTION_FACTORY)); //$NON-NLS-1$
		dialog.setFactoryInformation(l);
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewJBossJMSConfDialogTitle);
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Same flow again, with a fixed initial context factory and prompts for the provider URL and
	 * connection factory name.
	 */
	public void openNewWebsphereJMS() {
		List<SimpleProperty> l = new ArrayList<SimpleProperty>(3);
		JMSProtocolConfigurationDialog dialog = new JMSProtocolConfigurationDialog(
				section.getShell(), new ConfigurationNameValidator(
						ConfigurationNameValidator.JMS));
		dialog.setTitleImage(CIMG.Get(POOL.WIZBAN,
				"configjmswebsphere_wiz.gif")); //$NON-NLS-1$
		l
				.add(UtilsCreationUtil
						.createSimpleProperty(
								"java.naming.factory.initial", "com.ibm.websphere.naming.WsnInitialContextFactory")); //$NON-NLS-1$
		l.add(UtilsCreationUtil
				.createSimpleProperty(
						"java.naming.provider.url", UstcMessages.MSG_ENTER_PROVIDER_URL)); //$NON-NLS-1$
		l.add(UtilsCreationUtil
				.createSimpleProperty(
						"transport.jms.ConnectionFactoryJNDIName", UstcMessages.MSG_ENTER_QUEUECONNECTION_FACTORY)); //$NON-NLS-1$
		dialog.setFactoryInformation(l);
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewWebSphereJMSConfDialogTitle);
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Like openNewHTTP, the MQ dialog gets the shared SSL store and an SSL alias validator, but no
	 * project is set.
	 */
	public void openNewMQ() {
		MQProtocolConfigurationDialog dialog = new MQProtocolConfigurationDialog(
				section.getShell(), sslConfigurationStore,
				new ConfigurationNameValidator(ConfigurationNameValidator.MQ),
				new SSLNameValidator());
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewMQConfDialogTitle);
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}
	/**
	 * Same flow for Java MQ, whose dialog takes only the alias validator.
	 */
	public void openNewMQN() {
		MQNProtocolConfigurationDialog dialog = new MQNProtocolConfigurationDialog(
				section.getShell(), 
				new ConfigurationNameValidator(ConfigurationNameValidator.MQN));
		dialog
				.setTitle(UstcMessages.TransportNavigatorBlock_NewMQNConfDialogTitle);
		if (dialog.open() == Window.OK) {
			ProtocolConfigurationAliasStore conf = dialog
					.getProtocolConfigurationStore();
			EList aliasStores = UstcCore.getInstance().getUstcModel()
					.getStore().getProtocolConfigurations()
					.getProtocolConfigurationAliasStore();
			aliasStores.add(conf);

			viewer.refresh();
			viewer.setSelection(new StructuredSelection(conf), true);
		}
	}

	/**
	 * Remove selected configuration
	 */
	private void removeConfiguration() {
		// Only the first selected element is considered. updateToolbarButtons runs afterwards
		// because a confirmed removal has moved the selection to the removed element's parent.
		StructuredSelection s = (StructuredSelection) viewer.getSelection();

		askBeforeRemove(s.getFirstElement());

		updateToolbarButtons();
	}

	/**
	 * Handles protocol alias stores, SSL configurations and key store configurations: asks for
	 * confirmation naming the alias and, on yes, selects the parent node and then removes the
	 * object from its model list. Folder strings and other elements only cause a refresh, which
	 * also runs when the user answers no.
	 */
	protected void askBeforeRemove(Object elt) {
		if (elt instanceof ProtocolConfigurationAliasStore) {
			TransportNavigatorProviders prov = (TransportNavigatorProviders) viewer
					.getContentProvider();

			ProtocolConfigurationAliasStore conf = (ProtocolConfigurationAliasStore) elt;
			if (MessageDialog.openQuestion(section.getShell(),
					Messages.BTN_REMOVE, NLS.bind(
							Messages.CONFIRM_REMOVE_MESSAGE, conf
									.getAliasName()))) {
				// Selecting the parent first fires a viewer selection change, so listeners and the
				// toolbar see the parent rather than the element that is about to disappear.
				viewer.setSelection(new StructuredSelection(
						prov.getParent(conf)), true);
				EList aliasStores = UstcCore.getInstance().getUstcModel()
						.getStore().getProtocolConfigurations()
						.getProtocolConfigurationAliasStore();
				aliasStores.remove(conf);
			}

		}
		// SSL removal goes through sslConfigurationStore with a new wrapper; the store unwraps it,
		// so the same model object is removed.
		if (elt instanceof SSLConfiguration) {
			TransportNavigatorProviders prov = (TransportNavigatorProviders) viewer
					.getContentProvider();

			SSLConfiguration conf = (SSLConfiguration) elt;
			if (MessageDialog.openQuestion(section.getShell(),
					Messages.BTN_REMOVE, NLS.bind(
							Messages.CONFIRM_REMOVE_MESSAGE, conf.getAlias()))) {
				viewer.setSelection(new StructuredSelection(
						prov.getParent(conf)), true);
				sslConfigurationStore.removeSSLConfiguration(new
						MemoryLocalizedSSLConfiguration(conf));
			}

		}
		else
		if (elt instanceof KeyStoreConfiguration) {
			// Key stores live in the model's algo store, not in the SSL store, so they are removed
			// from that list directly.
			TransportNavigatorProviders prov = (TransportNavigatorProviders) viewer
					.getContentProvider();

			KeyStoreConfiguration conf = (KeyStoreConfiguration) elt;
			if (MessageDialog.openQuestion(section.getShell(),
					Messages.BTN_REMOVE, NLS.bind(
							Messages.CONFIRM_REMOVE_MESSAGE, conf.getAlias()))) {
				viewer.setSelection(new StructuredSelection(
						prov.getParent(conf)), true);
				EList keyStores = UstcCore.getInstance().getUstcModel()
						.getStore().getAlgoStore().getKeyStoreConfiguration();
				keyStores.remove(conf);
			}
		}
		// Runs after every branch so the tree reflects the model whether or not anything was
		// removed.
		viewer.refresh();
	}
	
	/**
	 * Adds a copy of the given configuration under a new unique name and
	 * selects it in the viewer.
	 */
	public void duplicateConfiguration(TreeViewer v, Object o){
		// The clone helper is chosen by configuration type; its result is appended to the protocol
		// alias list, the given viewer refreshed and the copy selected and revealed. SSL and key
		// store copies are added to their own lists in the same way.
		if (o instanceof ProtocolConfigurationAliasStore) {
			ProtocolConfigurationAliasStore pcas = ((ProtocolConfigurationAliasStore) o);
			ProtocolConfigurationAliasStore newpcas = null;
			if(pcas.getConfiguration() instanceof HttpCallConfiguration){
				newpcas = doHTTPConfClone(pcas);
			}
			else
			if(pcas.getConfiguration() instanceof JMSProtocolConfiguration){
				newpcas = doJMSConfClone(pcas);
			}
			else
			if(pcas.getConfiguration() instanceof MQProtocolConfiguration){
				newpcas = doMQConfClone(pcas);
			}
			else
			if(pcas.getConfiguration() instanceof MQNProtocolConfiguration){
				newpcas = doMQNConfClone(pcas);
			}
			else
			if(pcas.getConfiguration() instanceof DotNetProtocolConfiguration){
				newpcas = doDotNetConfClone(pcas);
			}
			// The copy is added after it is fully built, so its alias was chosen while only the
			// existing aliases were in the list.
			EList aliasStores = UstcCore.getInstance().getUstcModel()
			.getStore().getProtocolConfigurations()
			.getProtocolConfigurationAliasStore();
			aliasStores.add(newpcas);
			v.refresh();
			v.setSelection(new StructuredSelection(newpcas),true);
		}
		else
		if (o instanceof SSLConfiguration) {
			SSLConfiguration newsslconf = doSSLConfClone((SSLConfiguration)o);
			sslConfigurationStore.addSSLConfiguration(new MemoryLocalizedSSLConfiguration(newsslconf));
			v.refresh();
			v.setSelection(new StructuredSelection(newsslconf),true);
		}
		else
		if (o instanceof KeyStoreConfiguration) {
			KeyStoreConfiguration newksconf = doKeyStoreConfClone((KeyStoreConfiguration)o);
			UstcCore.getInstance().getUstcModel().getStore().getAlgoStore().getKeyStoreConfiguration().add(newksconf);
			v.refresh();
			v.setSelection(new StructuredSelection(newksconf),true);			
		}
	}
	
	/**
	 * Deep-copies a .NET configuration by serializing it with EmfUtils and deserializing the text
	 * into a new, independent object. The alias is the original's public name with the first free
	 * numeric suffix. If serialization or deserialization throws, the error is logged and the
	 * returned alias store has neither configuration nor alias name.
	 */
	private ProtocolConfigurationAliasStore doDotNetConfClone(ProtocolConfigurationAliasStore pcas){
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		String name = ProtocolAliasBlock.GetPublicName(pcas);
		DotNetProtocolConfiguration oldconf = (DotNetProtocolConfiguration) pcas.getConfiguration();
		try {
			// Going through serialized text copies every contained object as well, so the copy
			// shares nothing with the original.
			String clone = EmfUtils.serializeEObject(oldconf);
			DotNetProtocolConfiguration newOne = (DotNetProtocolConfiguration) EmfUtils.deserializeEObject(clone);
	    	store.setConfiguration(newOne);
	    	pcas.setConfiguration(oldconf);
			store.setAliasName(getCloneConfName(name, new ConfigurationNameValidator(ConfigurationNameValidator.DOTNET)));
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
		return store;
	}

	/**
	 * Builds a new HTTP configuration field by field. Basic authentication, proxy, SSL connection
	 * and NTLM objects are newly created rather than shared with the original, so later edits to
	 * the copy do not change it.
	 */
	private ProtocolConfigurationAliasStore doHTTPConfClone(ProtocolConfigurationAliasStore pcas){
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		String name = ProtocolAliasBlock.GetPublicName(pcas);
		// The alias is chosen before any copying, using the HTTP validator; with "Local" and
		// "Local1" existing the copy of "Local" becomes "Local2".
		store.setAliasName(getCloneConfName(name, new ConfigurationNameValidator(ConfigurationNameValidator.HTTP)));
		HttpCallConfiguration oldconf = (HttpCallConfiguration) pcas.getConfiguration();
		HttpCallConfiguration newconf = ProtocolCreationUtil.createHttpCallConfiguration();

		newconf.setIsHTTP2(oldconf.isIsHTTP2());
		newconf.setUseSNI(oldconf.isUseSNI());
		newconf.setUseProxy(oldconf.isUseProxy());
		newconf.setUseBasicAuth(oldconf.isUseBasicAuth());
    	newconf.setUseSSLConnection(oldconf.isUseSSLConnection());
    	newconf.setUseNTLMAuth(oldconf.isUseNTLMAuth());
    	
    	// Credentials are copied only when basic authentication is on and an authentication object
    	// exists; in every other case the copy has none.
    	if (oldconf.isUseBasicAuth()&& (oldconf.getBasicAuthentification()!= null)) {
    		newconf.setBasicAuthentification(ProtocolCreationUtil.createBasicAuthentification(oldconf.getBasicAuthentification().getUserName(), oldconf.getBasicAuthentification().getPassword()));
    	}
    	else
    		newconf.setBasicAuthentification(null);
    	// Ensures the copy has a connection type before its keep-alive value is set, creating one
    	// if the new configuration starts without it.
    	if (newconf.getConnectionType() == null)
    		newconf.setConnectionType(ProtocolCreationUtil.createConectionType());
    	if (oldconf.getConnectionType() != null)
    		newconf.getConnectionType().setKeepAlive(oldconf.getConnectionType().getKeepAlive());
    	if (oldconf.isUseProxy()) {
    		Proxy proxy = ProtocolCreationUtil.createProxy(oldconf.getProxy().getAdresse(),oldconf.getProxy().getPort());
    		proxy.setUseBasicAuth(oldconf.getProxy().isUseBasicAuth());
    		if (oldconf.getProxy().getBasicAuthentification() != null)
    			proxy.setBasicAuthentification(ProtocolCreationUtil.createBasicAuthentification(oldconf.getProxy().getBasicAuthentification().getUserName(),oldconf.getProxy().getBasicAuthentification().getPassword()));
    		newconf.setProxy(proxy);
    	}
    	// The SSL connection is recreated from the store alias alone, and only when the original
    	// has one with a non-null alias.
    	if (oldconf.getSSLConnection() != null &&
    		oldconf.getSSLConnection().getStoreAlias() != null){
    			newconf.setSSLConnection(ProtocolCreationUtil.createSSLConnection(oldconf.getSSLConnection().getStoreAlias()));	
    	}
	    // The copy always gets an NTLM object; its fields are filled only when the original has
	    // one, otherwise it stays as the factory created it.
	    NTLMAuthentification newntlm = HttpFactory.eINSTANCE.createNTLMAuthentification();
    	NTLMAuthentification oldntlm = oldconf.getNTLMAuthentification();
    	if (oldntlm != null){
    	    newntlm.setAutDomainName(oldntlm.getAutDomainName());
    	    newntlm.setAutHostName(oldntlm.getAutHostName());
    	    newntlm.setAuthPassWord(oldntlm.getAuthPassWord());
    	    newntlm.setAutUserName(oldntlm.getAutUserName());
    	    newntlm.setNegDomainName(oldntlm.getNegDomainName());
    	    newntlm.setNegHostName(oldntlm.getNegHostName());
    	}
    	newconf.setNTLMAuthentification(newntlm);
    	// Properties are copied last, after every other field of the new configuration is set.
    	cloneProperties(newconf, oldconf);
    	store.setConfiguration(newconf);
    	return store;
	}
	
	/**
	 * Fills the new configuration's various properties from the old one's through
	 * UtilsSimpleProperty.mergeListWithSecondParameter, with the new list passed first.
	 */
	private void cloneProperties(HttpCallConfiguration newconf, HttpCallConfiguration oldconf) {
		UtilsSimpleProperty.mergeListWithSecondParameter(newconf.getVariousProperties(), oldconf.getVariousProperties());
	}
	
	/**
	 * Copies the scalar JMS fields one by one, rebuilds basic authentication when it is on, and
	 * deep-copies the context factory and connector property lists element by element through EMF
	 * serialization. A property that fails to serialize is logged with a warning key and left out
	 * of the copy.
	 */
	private ProtocolConfigurationAliasStore doJMSConfClone(ProtocolConfigurationAliasStore pcas){
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		String name = ProtocolAliasBlock.GetPublicName(pcas);
		store.setAliasName(getCloneConfName(name, new ConfigurationNameValidator(ConfigurationNameValidator.JMS)));
		JMSProtocolConfiguration oldconf = (JMSProtocolConfiguration) pcas.getConfiguration();
		JMSProtocolConfiguration newconf = ProtocolCreationUtil.createJMSProtocolConfiguration();
		
		newconf.setDestinationStyle(oldconf.getDestinationStyle());
		newconf.setEndPointAdress(oldconf.getEndPointAdress());
		newconf.setUseTemporaryObject(oldconf.isUseTemporaryObject());
		newconf.setReceptionPointAddress(oldconf.getReceptionPointAddress());
		newconf.setUseBasicAuth(oldconf.isUseBasicAuth());
		// Same credential rule as the HTTP copy: a new authentication object only when the flag is
		// on and one exists, otherwise null.
		if (oldconf.isUseBasicAuth()&& (oldconf.getBasicAuthentification()!= null)) {
	    		newconf.setBasicAuthentification(ProtocolCreationUtil.createBasicAuthentification(oldconf.getBasicAuthentification().getUserName(), oldconf.getBasicAuthentification().getPassword()));
	    	}
	    	else
	    		newconf.setBasicAuthentification(null);
		newconf.setUseCustomAdapter(oldconf.isUseCustomAdapter());
		newconf.setAdapterClassName(oldconf.getAdapterClassName());
		newconf.setUseTextMessage(oldconf.isUseTextMessage());
		
		// Presized to the source list; it collects the independent copies that are added to the
		// new configuration after the loop.
		List<SimpleProperty> properties = new ArrayList<SimpleProperty>(oldconf.getContextFactoryInformation().size());
		// The loop walks a snapshot of the original list, so changes made to that list during the
		// loop do not affect the iteration.
		List<SimpleProperty> copy = new ArrayList<SimpleProperty>(oldconf.getContextFactoryInformation());
		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			SimpleProperty prop = (SimpleProperty)iter.next();
			try {
				properties.add((SimpleProperty)EmfUtils.deserializeEObject(EmfUtils.serializeEObject(prop)));
				oldconf.getContextFactoryInformation().add(prop);
			} catch (Exception e) {
				Log.log(CUIActivator.getDefault(),"RPWH0009W_UNABLE_TO_SERIALIZE_DATA", "", e);
			}
		}
		// Adding the copies only after the loop keeps the new configuration's list unchanged when
		// the first property fails.
		newconf.getContextFactoryInformation().addAll(properties);
        
		List<SimpleProperty> propci = new ArrayList<SimpleProperty>(oldconf.getConnectorInformation().size());
		List<SimpleProperty> copyci = new ArrayList<SimpleProperty>(oldconf.getConnectorInformation());
		Iterator iter1 = copyci.iterator();
		while (iter1.hasNext()) {
			SimpleProperty prop = (SimpleProperty)iter1.next();
			try {
				propci.add((SimpleProperty)EmfUtils.deserializeEObject(EmfUtils.serializeEObject(prop)));
				oldconf.getConnectorInformation().add(prop);
			} catch (Exception e) {
				Log.log(CUIActivator.getDefault(),"RPWH0009W_UNABLE_TO_SERIALIZE_DATA", "", e);
			}
		}
		newconf.getConnectorInformation().addAll(propci);
		
	
    	store.setConfiguration(newconf);
    	return store;
	}

	/**
	 * Copies an MQ configuration field by field, rebuilding the message descriptor and SSL
	 * connection as new objects. The original must have a message descriptor, since its fields are
	 * read without a null check.
	 */
	private ProtocolConfigurationAliasStore doMQConfClone(ProtocolConfigurationAliasStore pcas){
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		String name = ProtocolAliasBlock.GetPublicName(pcas);
		store.setAliasName(getCloneConfName(name, new ConfigurationNameValidator(ConfigurationNameValidator.MQ)));
		MQProtocolConfiguration oldconf = (MQProtocolConfiguration) pcas.getConfiguration();
		MQProtocolConfiguration  newconf = ProtocolCreationUtil.createMQProtocolConfiguration();
		newconf.setUseMQSCPAuth(oldconf.isUseMQSCPAuth());
		
		// The descriptor's simple properties are copied through UtilsSimpleProperty.copy and added
		// to the new descriptor's list, not shared with the original.
		MQMessageDescriptor desc = MqFactory.eINSTANCE.createMQMessageDescriptor();
		MQMessageDescriptor olddesc = oldconf.getMQMessageDescriptor();
		desc.setMessageEncoding(olddesc.getMessageEncoding());
		desc.setMessageCharacterSet(olddesc.getMessageCharacterSet());
		desc.setMessageType(olddesc.getMessageType());
		desc.setMessageFormat(olddesc.getMessageFormat());
		desc.setMessagePersistanceType(olddesc.getMessagePersistanceType());
		desc.setMessagePriority(olddesc.getMessagePriority());
		desc.setMCDFolder(olddesc.getMCDFolder());
		desc.setCustomizeMessageHeader(olddesc.isCustomizeMessageHeader());
		desc.setTargetService(olddesc.getTargetService());
		desc.setUSRFolder(olddesc.getUSRFolder());
		desc.getSimpleProperty().addAll(UtilsSimpleProperty.copy(olddesc.getSimpleProperty()));
		newconf.setMQMessageDescriptor(desc);
	
		newconf.setRemoteQueueManagerAdress(oldconf.getRemoteQueueManagerAdress());
		newconf.setRemoteQueueManagerPort(oldconf.getRemoteQueueManagerPort());
		newconf.setRemoveClientChannel(oldconf.getRemoveClientChannel());
		newconf.setReplyToQueueName(oldconf.getReplyToQueueName());
		newconf.setSendQueueManagerName(oldconf.getSendQueueManagerName());
		newconf.setSendQueueName(oldconf.getSendQueueName());
		// The SSL connection is recreated from the store alias when the original has one;
		// otherwise the copy has no SSL connection.
		if (oldconf.getSSLConnection() != null)
			newconf.setSSLConnection(ProtocolCreationUtil.createSSLConnection(oldconf.getSSLConnection().getStoreAlias()));
		else
		newconf.setSSLConnection(null);
		
		newconf.setSslCypherSuiteName(oldconf.getSslCypherSuiteName());
		newconf.setTargetService(oldconf.getTargetService());
		newconf.setUseLocalQueueManager(oldconf.isUseLocalQueueManager());
		newconf.setUseSOAPoverMQ(oldconf.isUseSOAPoverMQ());
		newconf.setUseSSLConfiguration(oldconf.isUseSSLConfiguration());
		newconf.setUseTemporaryObjects(oldconf.isUseTemporaryObjects());
		newconf.setUseTextMessage(oldconf.isUseTextMessage());
	
    	store.setConfiguration(newconf);
    	return store;
	}
	/**
	 * Writes into the settings, ssl, options (browse, read, write) and advanced parts of the new
	 * configuration, so it relies on createMQNProtocolConfiguration returning them already
	 * present.
	 */
	private ProtocolConfigurationAliasStore doMQNConfClone(ProtocolConfigurationAliasStore pcas){
		ProtocolConfigurationAliasStore store = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
		String name = ProtocolAliasBlock.GetPublicName(pcas);
		store.setAliasName(getCloneConfName(name, new ConfigurationNameValidator(ConfigurationNameValidator.MQN)));
		MQNProtocolConfiguration oldconf = (MQNProtocolConfiguration) pcas.getConfiguration();
		MQNProtocolConfiguration newconf = ProtocolCreationUtil.createMQNProtocolConfiguration();
		
		// EcoreUtil.copy makes a deep copy of the authentication object and its contents.
		newconf.getSettings().setBasicAuthentication(EcoreUtil.copy(oldconf.getSettings().getBasicAuthentication()));
		newconf.getSettings().setQueueManagerAdress(oldconf.getSettings().getQueueManagerAdress());
		newconf.getSettings().setQueueManagerChannel(oldconf.getSettings().getQueueManagerChannel());
		newconf.getSettings().setQueueManagerName(oldconf.getSettings().getQueueManagerName());
		newconf.getSettings().setQueueManagerPort(oldconf.getSettings().getQueueManagerPort());
		newconf.getSettings().setUseBasicAuth(oldconf.getSettings().isUseBasicAuth());
		newconf.getSettings().setUseMQSCPAuth(oldconf.getSettings().isUseMQSCPAuth());
		newconf.getSettings().setUseLocalQueueManager(oldconf.getSettings().isUseLocalQueueManager());

		// SSL details are copied one field at a time; the SSL connection is rebuilt from its store
		// alias when the original has one and left null otherwise.
		newconf.getSsl().setKeyResetCount(oldconf.getSsl().getKeyResetCount());
		newconf.getSsl().setPeerName(oldconf.getSsl().getPeerName());
		if (oldconf.getSsl().getSSLConnection()!=null){
			newconf.getSsl().setSSLConnection(ProtocolCreationUtil.createSSLConnection(oldconf.getSsl().getSSLConnection().getStoreAlias()));
		}else{
			newconf.getSsl().setSSLConnection(null);
		}
		newconf.getSsl().setSslCypherSuiteName(oldconf.getSsl().getSslCypherSuiteName());
		newconf.getSsl().setUseFipsforSSL(oldconf.getSsl().isUseFipsforSSL());
		newconf.getSsl().setUseSSLConfiguration(oldconf.getSsl().isUseSSLConfiguration());

		newconf.getOptions().getBrowse().setFirst(oldconf.getOptions().getBrowse().getFirst());
		newconf.getOptions().getBrowse().setNext(oldconf.getOptions().getBrowse().getNext());
		newconf.getOptions().getBrowse().setOpen(oldconf.getOptions().getBrowse().getOpen());
		newconf.getOptions().getRead().setMessage(oldconf.getOptions().getRead().getMessage());
		newconf.getOptions().getRead().setOpen(oldconf.getOptions().getRead().getOpen());
		newconf.getOptions().getWrite().setMessage(oldconf.getOptions().getWrite().getMessage());
		newconf.getOptions().getWrite().setOpen(oldconf.getOptions().getWrite().getOpen());
		
		newconf.getAdvanced().setModelQueue(oldconf.getAdvanced().getModelQueue());
		newconf.getAdvanced().setNoCorrelation(oldconf.getAdvanced().isNoCorrelation());
		newconf.getAdvanced().setOpenOptions(oldconf.getAdvanced().getOpenOptions());
		newconf.getAdvanced().setPassMessageId(oldconf.getAdvanced().isPassMessageId());
		newconf.getAdvanced().setQueueManagerConnections(oldconf.getAdvanced().getQueueManagerConnections());
		newconf.getAdvanced().setQueuePrefix(oldconf.getAdvanced().getQueuePrefix());
		newconf.getAdvanced().setUseDefaultModelQueue(oldconf.getAdvanced().isUseDefaultModelQueue());
		
		store.setConfiguration(newconf);
    	return store;
	}

	/**
	 * Creates an SSL configuration under the first free suffixed alias. The trust store is rebuilt
	 * from the original's portable path and password unless always-trust is set, in which case the
	 * copy has none; the key store is rebuilt only when use-key-store is set.
	 */
	private SSLConfiguration doSSLConfClone(SSLConfiguration sslconf){
		SSLConfiguration newconf = SecurityCreationUtil.createSSLConfiguration(getCloneConfName(sslconf.getAlias(), new SSLNameValidator()));
		// The original's always-trust value must be non-null, since it is unboxed here and in the
		// test below.
		newconf.setAlwaysTrueTrustStore(new Boolean(sslconf.getAlwaysTrueTrustStore().booleanValue()));
		if (!sslconf.getAlwaysTrueTrustStore()){
			// The new resource proxy refers to the same file by its portable path, so the file
			// itself is shared and not copied.
			ResourceProxy newproxy = AdaptationCreationUtil.createResourceProxy(sslconf.getTrust().getResourceProxy().getPortablePath(),0L);
			newconf.setTrust(SecurityCreationUtil.createKeyStore(newproxy, sslconf.getTrust().getPassWord()));
		}
		else 
			newconf.setTrust(null);
		newconf.setUseKeyStore(sslconf.getUseKeyStore());
		// The key store branch mirrors the trust branch: rebuilt from path and password when in
		// use, null otherwise.
		if (sslconf.getUseKeyStore()){
			ResourceProxy newproxy = AdaptationCreationUtil.createResourceProxy(sslconf.getKey().getResourceProxy().getPortablePath(),0L);
			newconf.setKey(SecurityCreationUtil.createKeyStore(newproxy,sslconf.getKey().getPassWord()));
		}
		else 
			newconf.setKey(null);
		return newconf;
	}

	/**
	 * Creates a key store configuration pointing at the original's file by portable path with the
	 * same password, under the first alias accepted by the key store validator.
	 */
	private KeyStoreConfiguration doKeyStoreConfClone(KeyStoreConfiguration ksconf){
		ResourceProxy newproxy = AdaptationCreationUtil.createResourceProxy(ksconf.getKeyConfiguration().getResourceProxy().getPortablePath(),0L);
		KeyConfiguration newks = SecurityCreationUtil.createKeyStore(newproxy, ksconf.getKeyConfiguration().getPassWord());
		KeyStoreConfiguration newksc = SecurityCreationUtil.createKeyStoreConfiguration(getCloneConfName(ksconf.getAlias(), new KeyStoreNameValidator()), newks);
		return newksc;
	}
	
	/**
	 * Appends 1, 2, 3 and so on to the name until the validator returns null, and returns the
	 * first accepted candidate. Example: for "conf" with "conf1" taken, "conf1" is rejected and
	 * "conf2" returned. The loop ends only when a candidate is accepted.
	 */
	private String getCloneConfName(String name, IConfigurationNameValidator validator){

		boolean found = false;
		String cloneName = null;
		int index = 1;
		while (!found) {			
			// The suffix is appended directly with no separator, so copying "conf1" yields
			// "conf11"; String.valueOf turns a null name into the text "null" before the digit is
			// added.
			cloneName = new StringBuilder(String.valueOf(name)).append(Integer.toString(index)).toString();
			if (validator.validateConfigurationName(cloneName) == null) {
				break;
			}
			index++;
		}
		return cloneName;
	}
	
	/**
	 * Add the aliasStore transportSelectionlistener if not already set.
	 * 
	 * @param l
	 *            The aliasStore transportSelectionlistener to set.
	 */
	public void addTransportSelectionChangedListener(
			ITransportSelectionChangeListener l) {
		// Add only if unset
		if (!transportSelectionListeners.contains(l)) {
			transportSelectionListeners.add(l);
		}
	}

	/**
	 * Remove the aliasStore transportSelectionlistener.
	 * 
	 * @param l
	 *            The aliasStore transportSelectionlistener to remove.
	 */
	public void removeTransportSelectionChangedListener(
			ITransportSelectionChangeListener l) {
		transportSelectionListeners.remove(l);
	}

	/**
	 * Called by the viewer for user and programmatic selection changes alike, and forwards the new
	 * selection unchanged.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		fireSelectionChanged(event.getSelection());
	}

	/**
	 * Notifies a transport selection to all listeners
	 * 
	 * @param selection
	 *            The selection to notify
	 */
	private void fireSelectionChanged(ISelection selection) {
		// Listeners run first, then the toolbar is re-evaluated for the same selection.
		for (ITransportSelectionChangeListener l : transportSelectionListeners)
			l.transportSelectionChanged(selection);
		updateToolbarButtons();
	}

	/**
	 * Handles only hrefs starting with "openAliasProtocolEditor" and returns false for any other.
	 * The target is the link's primary target when it is an alias store, else the alias at the
	 * "AliasIndex" position, else the alias named by "AliasName"; if nothing is found, the
	 * PROTOCOLS folder is selected instead.
	 */
	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = WF.NotNull(desc.getHRef());
		if (href.startsWith("openAliasProtocolEditor")) //$NON-NLS-1$
		{
			Object obj = desc.getPrimaryTarget();
			// A primary target that is not an alias store is replaced by a lookup; an alias store
			// is used as it is.
			if (!(obj instanceof ProtocolConfigurationAliasStore)) {
				try {
					// A missing or non-integer index or an index out of range throws and is
					// swallowed. obj then keeps the primary target, so the name lookup below runs
					// only when that target was null.
					int index = (Integer) desc.getData("AliasIndex"); //$NON-NLS-1$
					obj = UstcCore.getInstance().getUstcModel().getStore()
							.getProtocolConfigurations()
							.getProtocolConfigurationAliasStore().get(index);
				} catch (Exception e) {
				}

				// The public alias name carried by the link is converted to the internal name
				// before the store is searched.
				if (obj == null) {
					String name = (String) desc.getData("AliasName"); //$NON-NLS-1$
					name = ProtocolAliasBlock.GetInternalName(name);
					obj = UstcCore.getInstance().getUstcModel().getStore()
							.getProtocolConfigurations()
							.getProtocolConfigurationAliasStore(name);
				}
			}
			// Falling back to the folder node means a link to a vanished alias still selects
			// something in the tree.
			if (obj == null) {
				obj = ITransportConstants.PROTOCOLS;
			}

			return setViewerSelection(obj);
		}

		return false;
	}

	/**
	 * Creates the composite that will hold the rename text and lets the tree editor place it over
	 * the first selected item, left-aligned and stretched to the item's width. A tree item must be
	 * selected when this runs.
	 */
	private Composite createParent() {
		Composite result = new Composite(viewer.getTree(), SWT.NONE);
		TreeItem[] selectedItems = viewer.getTree().getSelection();
		treeEditor.horizontalAlignment = SWT.LEFT;
		treeEditor.grabHorizontal = true;
		treeEditor.setEditor(result, selectedItems[0]);
		return result;
	}

	/**
	 * Disposing the parent composite also disposes the text inside it, and the fields are cleared
	 * so the next rename builds a fresh editor over the item selected then. Because of the null
	 * check a second call, for example from the focus listener, does nothing.
	 */
	protected void disposeTextWidget() {
		if (textEditorParent != null) {
			textEditorParent.dispose();
			textEditorParent = null;
			textEditor = null;
			treeEditor.setEditor(null, null);
		}
	}

	/**
	 * Creates the editor if none is open, fills it with the current name and sizes the text to its
	 * preferred width plus one line height of slack, capped at the parent width minus 4. Example:
	 * preferred size 80x15 in a 200x20 parent gives a 95x17 text at (2, 2). All text is selected
	 * and focused so typing replaces it.
	 */
	private void getNewNameInline(String oldName) {
		if (textEditorParent == null)
			createTextEditor();

		textEditor.setText(oldName);
		textEditorParent.setVisible(true);
		Point textSize = textEditor.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Adding the height to the width leaves room for about one more character before the
		// modify listener resizes the text.
		textSize.x += textSize.y;
		Point parentSize = textEditorParent.getSize();
		textEditor.setBounds(2, 2,
				Math.min(textSize.x, parentSize.x - 4), parentSize.y - 3);
		textEditorParent.redraw();
		textEditor.selectAll();
		textEditor.setFocus();

	}

	/**
	 * Builds the editor hidden; getNewNameInline sizes and shows it. A paint listener draws a
	 * border, a modify listener resizes the text as the user types, Return applies the new name,
	 * and Escape or losing focus discards the edit.
	 */
	private void createTextEditor() {

		textEditorParent = createParent();
		textEditorParent.setVisible(false);
		textEditor = new Text(textEditorParent, SWT.NONE);
		// The border is drawn on the parent around the text's width plus 4, capped at the parent's
		// width, so it hugs short names and stops at the item's edge for long ones.
		textEditorParent.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				Point textSize = textEditor.getSize();
				Point parentSize = textEditorParent.getSize();
				e.gc.drawRectangle(0, 0, Math.min(textSize.x + 4,
						parentSize.x - 1), parentSize.y - 1);
			}
		});

		textEditor.setFont(viewer.getTree().getFont());
		textEditorParent.setBackground(textEditor.getBackground());
		// Uses the same width formula as getNewNameInline but places the text at (2, 1) with the
		// parent height minus 2, and repaints so the border follows the new width.
		textEditor.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				Point textSize = textEditor.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				textSize.x += textSize.y;
				Point parentSize = textEditorParent.getSize();
				textEditor.setBounds(2, 1, Math.min(textSize.x, parentSize.x - 4), parentSize.y - 2);
				textEditorParent.redraw();
			}
		});

		// Traversal keys end the edit. Setting doit with detail TRAVERSE_NONE tells SWT to perform
		// no traversal, so the key neither moves focus nor triggers other handlers such as a
		// default button.
		textEditor.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event event) {
				switch (event.detail) {
				// Escape drops the editor without touching the model.
				case SWT.TRAVERSE_ESCAPE:
					disposeTextWidget();
					event.doit = true;
					event.detail = SWT.TRAVERSE_NONE;
					break;
				// Return picks the validator by element type: the protocol kind for alias stores,
				// the SSL or key store validator otherwise. An accepted name is stored and the
				// element reselected; a rejected one shows an error dialog and the old name stays.
				case SWT.TRAVERSE_RETURN:
					StructuredSelection sel = (StructuredSelection) viewer
							.getSelection();
					Object elt = sel.getFirstElement();
					String confName = textEditor.getText();
					// The protocol validator is chosen from the alias store's configuration type,
					// so the name is compared only with aliases of the same kind.
					if (elt instanceof ProtocolConfigurationAliasStore) {
						ProtocolConfigurationAliasStore pcas = (ProtocolConfigurationAliasStore) elt;
						ConfigurationNameValidator validator = null;
						if (pcas.getConfiguration() instanceof HttpCallConfiguration){
							validator = new 
							ConfigurationNameValidator(ConfigurationNameValidator.HTTP);
						}
					else if (pcas.getConfiguration() instanceof JMSProtocolConfiguration){
						validator = new 
						ConfigurationNameValidator(ConfigurationNameValidator.JMS);
					}
					else if (pcas.getConfiguration() instanceof MQProtocolConfiguration){
							validator = new 
							ConfigurationNameValidator(ConfigurationNameValidator.MQ);						
					}
					else if (pcas.getConfiguration() instanceof MQNProtocolConfiguration){
						validator = new ConfigurationNameValidator(ConfigurationNameValidator.MQN);
					}
					else if (pcas.getConfiguration() instanceof DotNetProtocolConfiguration){
						validator = new 
							ConfigurationNameValidator(ConfigurationNameValidator.DOTNET);		
					
					}			
						String message = validator.validateConfigurationName(confName);
						if (validator != null && message == null) {
							pcas.setAliasName(confName);
							viewer.refresh();
							viewer.setSelection(
									new StructuredSelection(pcas), true);
						} 
						else MessageDialog.openError(section.getShell(), UstcMessages.RENAME_LABEL,
								message);
					}
					else if (elt instanceof SSLConfiguration) {
						// For SSL and key store configurations the error dialog names the alias
						// being edited, taken from the selected tree item's text.
						SSLConfiguration sslconf = (SSLConfiguration) elt;
						SSLNameValidator validator = new SSLNameValidator();
						if (validator != null && validator.validateConfigurationName(confName) == null){
							sslconf.setAlias(textEditor.getText());
							viewer.refresh();
							viewer.setSelection(
									new StructuredSelection(sslconf), true);
						}else
					MessageDialog.openError(section.getShell(), UstcMessages.RENAME_LABEL,
								NLS.bind(UstcMessages.SSL_RENAME_ERROR_MESSAGE, viewer.getTree().getSelection()[0].getText()));
						
					}else
					if (elt instanceof KeyStoreConfiguration) {
						// Key store renames are checked against the algo store's key store aliases
						// with the same accept-or-error flow.
						KeyStoreConfiguration ksconf = (KeyStoreConfiguration) elt;
						KeyStoreNameValidator validator = new KeyStoreNameValidator();
						if (validator != null && validator.validateConfigurationName(confName) == null){
							ksconf.setAlias(textEditor.getText());
							viewer.refresh();
							viewer.setSelection(
									new StructuredSelection(ksconf), true);
						}
						else
						MessageDialog.openError(section.getShell(), UstcMessages.RENAME_LABEL,
								NLS.bind(UstcMessages.KS_RENAME_ERROR_MESSAGE, viewer.getTree().getSelection()[0].getText()));
					}

					// The editor is removed after every Return, whether the name was accepted or
					// rejected.
					disposeTextWidget();
					event.doit = true;
					event.detail = SWT.TRAVERSE_NONE;
					break;
				}
			}
		});
		// Clicking anywhere else cancels the edit without renaming.
		textEditor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				disposeTextWidget();
			}
		});
	}
	
	/**
	 * True only for an alias store marked as default; every other element, including null and
	 * folder strings, yields false.
	 */
	private boolean isDefaultConfigurationProtocol(Object elt){
		boolean isDefaultConf = false;
		
		if(elt instanceof ProtocolConfigurationAliasStore){
			ProtocolConfigurationAliasStore pcas = (ProtocolConfigurationAliasStore) elt;
			isDefaultConf = pcas.isDefault();
		}
		
		return isDefaultConf;
	}

	/**
	 * A double-click on any element other than a folder or a default alias store opens the inline
	 * rename editor, including SSL and key store configurations.
	 */
	public void doubleClick(DoubleClickEvent e) {
		StructuredSelection sel = (StructuredSelection) viewer.getSelection();
		Object elt = sel.getFirstElement();
		if (sel != null && !(elt instanceof String)){
			if (!isDefaultConfigurationProtocol(elt))
				getNewNameInline(viewer.getTree().getSelection()[0].getText());
		}
	}

	/**
	 * Selects obj and then reads back what the viewer actually selected. If the element is not in
	 * the tree the selection comes back empty, obj becomes null, nothing is fired and false is
	 * returned; otherwise listeners are notified with the new selection and true is returned.
	 */
	private boolean setViewerSelection(Object obj) {
		if (obj != null) {
			viewer.setSelection(new StructuredSelection(obj));
			// Reading the selection back detects the case where the viewer could not find the
			// requested element.
			ISelection sel = viewer.getSelection();
			if (sel instanceof IStructuredSelection) {
				obj = ((IStructuredSelection) sel).getFirstElement();
			}
		}

		// The explicit notification also runs the toolbar update for the link-driven selection.
		if (obj != null)
			fireSelectionChanged(viewer.getSelection());

		if (obj != null)
			return true;
		return false;
	}
	
	/**
	 * Sets the selection of the transport viewer and reveals it.
	 * 
	 * @param selection
	 *            The new selection to display
	 */
	public void setSelection(ISelection selection) {
		// Passing true makes the viewer expand and scroll so the new selection is visible.
		viewer.setSelection(selection, true);
	}

}
