/*
 * Exercises the transport page and the client editor through their real SWT widgets in a shell on
 * the default display. The helpers find controls by type, by label text or by tool tip, and the
 * tests fire Selection events as a user's click would. Each page test goes through onPage, which
 * builds the page in a fresh shell and toolkit inside syncExec and rethrows any failure on the
 * calling thread; the editor-tab test repeats that setup around a UEditorBlock. A test that opens
 * a modal dialog first queues an asyncExec that fills in and closes the dialog, because opening it
 * blocks the caller in the dialog's own event loop. Every test adds aliases to the one store held
 * by UstcCore, so each test uses its own alias names.
 */
package com.ibm.rational.ttt.ustc.ui.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.wizards.WorkspaceConfigurationLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The client's transport page: its navigator lists the protocol configurations of the client's
 * store (HTTP only, the other protocols not offered); the welcome page's action makes a new HTTP
 * configuration through its dialog, which the page then edits; an edit is kept in the store, read
 * back by the end-point wizards' loader and shown again when the configuration is selected. A new
 * configuration's name must be free and not the default's; a duplicate takes the first free
 * numbered name, a proxied one keeping its proxy's authentication; folders and the default
 * configuration are not removed. In the client's editor,
 * the page is the Transport tab, which a link to a call's protocol configuration opens on it. When
 * the program offers JMS and MQ, their folders are listed; an MQ configuration's page keeps its
 * queue and a port that is a number; a JBoss JMS configuration's page says so and lists its naming
 * factory.
 */
@Tag("eclipse")
public class TransportPageBlockTest {

	/**
	 * Collects, depth first and in child order, every control under c that is an instance of type,
	 * c itself included. The caller supplies the list and gets the same list back, so a call can
	 * be used inline. Tests pick results by index, as in get(0) or get(4), so they rely on this
	 * order of the widget tree.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Returns the first button in tree order whose text equals text exactly. Throwing
	 * AssertionError instead of returning null makes a missing control fail the test at the
	 * lookup.
	 */
	private static Button button(Control c, String text) {
		for (Button b : all(c, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text); //$NON-NLS-1$
	}

	/**
	 * The title is the text of the first CLabel under c, which the tests take as the header naming
	 * the shown configuration; get(0) throws if no CLabel is there.
	 */
	private static String title(Control c) {
		return all(c, CLabel.class, new ArrayList<CLabel>()).get(0).getText();
	}

	/**
	 * Searches the items of every toolbar under c and returns the first whose tool tip equals tip.
	 */
	private static ToolItem tool(Control c, String tip) {
		for (ToolBar bar : all(c, ToolBar.class, new ArrayList<ToolBar>()))
			for (ToolItem item : bar.getItems())
				if (tip.equals(item.getToolTipText()))
					return item;
		throw new AssertionError("no tool " + tip); //$NON-NLS-1$
	}

	/**
	 * Body of a page test. It runs on the UI thread with the page and its shell, and anything it
	 * throws is collected by onPage.
	 */
	private interface PageTest {
		void run(TransportPageBlock page, Shell shell) throws Exception;
	}

	/** The page in a shell, as the editor's tab holds it. */
	private static void onPage(PageTest test) {
		// A throw inside the syncExec runnable would not reach JUnit as it is, so the failure is
		// stored here and rethrown once syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			shell.setLayout(new FillLayout());
			shell.setSize(1000, 700);
			FormToolkit toolkit = new FormToolkit(display);
			try {
				TransportPageBlock page = new TransportPageBlock(null);
				page.createControl(shell, new FormFactory(toolkit));
				shell.open();
				test.run(page, shell);
			} catch (Throwable t) {
				// This catches Throwable, so AssertionErrors from the test body are kept too.
				failure.set(t);
			} finally {
				// Only widgets are disposed here; aliases a test added to the shared store stay in
				// it for later tests.
				shell.dispose();
				toolkit.dispose();
			}
		});
		// The original failure becomes the cause of this AssertionError.
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Returns the live alias list of the shared UstcCore model (a raw EList). Adding to it puts a
	 * configuration in the store the page lists without going through the page.
	 */
	private static EList aliases() {
		return UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations().getProtocolConfigurationAliasStore();
	}

	@Test
	void aNewHttpConfigurationIsMadeEditedAndReadBack() {
		onPage((page, shell) -> {
			Display display = shell.getDisplay();
			TreeItem protocols = all(shell, Tree.class, new ArrayList<Tree>()).get(0).getItem(0);
			assertEquals(ITransportConstants.PROTOCOLS, protocols.getText());
			// With the Configurer flags as they stand, HTTP is the only protocol folder;
			// theOtherProtocolsWhenOfferedListedAndEdited sets the flags to get JMS and MQ too.
			assertEquals(1, protocols.getItemCount());
			assertEquals("HTTP", protocols.getItem(0).getText());

			// the welcome page's action opens the new HTTP configuration dialog
			display.asyncExec(() -> {
				// The runnable runs once the dialog's event loop dispatches it, and by then the
				// dialog is the active shell; its first Text is the name field.
				Shell dialog = display.getActiveShell();
				all(dialog, Text.class, new ArrayList<Text>()).get(0).setText("tlsServer");
				button(dialog, "OK").notifyListeners(SWT.Selection, new Event());
			});
			// The welcome page is the first StyledText, and its first child is a toolbar whose
			// first item is the new-configuration action. Firing that action blocks until the
			// queued runnable presses OK.
			StyledText welcome = all(shell, StyledText.class, new ArrayList<StyledText>()).get(0);
			((ToolBar) welcome.getChildren()[0]).getItem(0).notifyListeners(SWT.Selection, new Event());

			// The alias is looked up by the name typed in the dialog, so it is found only if OK
			// created it.
			ProtocolConfigurationAliasStore created = UstcCore.getInstance().getUstcModel().getStore()
					.getProtocolConfigurations().getProtocolConfigurationAliasStore("tlsServer");
			assertEquals("tlsServer", title(shell), "the new configuration is selected and edited");
			Button sni = button(shell, HTTPMSG.CCB_ISSNI_LABEL);
			// setSelection alone sends no event in SWT, so the Selection event is sent by hand for
			// the page's listener to write the flag into the model.
			sni.setSelection(true);
			sni.notifyListeners(SWT.Selection, new Event());
			assertTrue(((HttpCallConfiguration) created.getConfiguration()).isUseSNI());

			List<String> loaded = new ArrayList<String>();
			// A dynamic proxy implements IConfigurationStore: it records the alias name of each
			// configuration passed to addHTTPProtocolConfiguration and returns null for every
			// method.
			IConfigurationStore store = (IConfigurationStore) Proxy.newProxyInstance(TransportPageBlockTest.class.getClassLoader(),
					new Class<?>[] { IConfigurationStore.class }, (proxy, method, args) -> {
						if (method.getName().equals("addHTTPProtocolConfiguration")) //$NON-NLS-1$
							loaded.add(((ILocalizedProtocolConfiguration) args[0]).getConfiguration().getAliasName());
						return null;
					});
			// The loader reads the shared model, so the alias made through the dialog must be
			// among those it hands to the store.
			new WorkspaceConfigurationLoader(store).getConfigurations(null);
			assertTrue(loaded.contains("tlsServer"), loaded.toString());

			// Selecting the protocols root first leaves the configuration's page. The second
			// selection then shows it anew, and the check reads the flag back from the model
			// rather than from the button clicked earlier.
			page.getNavigator().setSelection(new StructuredSelection(ITransportConstants.PROTOCOLS));
			page.getNavigator().setSelection(new StructuredSelection(created));
			// The button is looked up again because the page was shown again after the
			// reselection.
			assertTrue(button(shell, HTTPMSG.CCB_ISSNI_LABEL).getSelection(), "the edit is shown again");
		});
	}

	@Test
	void namesAreCheckedDuplicatesNumberedAndDefaultsKept() {
		onPage((page, shell) -> {
			// The alias is added straight to the store, so its name, dupServer, is known for the
			// numbering and name checks.
			ProtocolConfigurationAliasStore own = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
			own.setAliasName("dupServer");
			own.setConfiguration(ProtocolCreationUtil.createHttpCallConfiguration());
			aliases().add(own);

			ToolItem remove = tool(shell, UstcMessages.REMOVE_CONFIGURATION);
			page.getNavigator().setSelection(new StructuredSelection(own));
			assertTrue(remove.getEnabled());
			// Folders are selected by their label strings, just as the protocols root is selected
			// by ITransportConstants.PROTOCOLS.
			page.getNavigator().setSelection(new StructuredSelection("HTTP"));
			assertFalse(remove.getEnabled(), "a folder is not removed");
			// Every default HTTP alias in the store is checked: it can be duplicated but not
			// removed. If the store has none, the loop checks nothing.
			for (Object alias : aliases())
				if (((ProtocolConfigurationAliasStore) alias).isDefault()
						&& ((ProtocolConfigurationAliasStore) alias).getConfiguration() instanceof HttpCallConfiguration) {
					page.getNavigator().setSelection(new StructuredSelection(alias));
					assertTrue(tool(shell, UstcMessages.DUPLICATE_CONFIGURATION).getEnabled());
					assertFalse(remove.getEnabled(), "the default configuration is not removed");
				}

			ToolItem duplicate = tool(shell, UstcMessages.DUPLICATE_CONFIGURATION);
			// A duplicate is selected and titled after it is made, so each round selects dupServer
			// again. Round 1 gets dupServer1; round 2 finds that name taken and gets dupServer2.
			for (int i = 1; i <= 2; i++) {
				page.getNavigator().setSelection(new StructuredSelection(own));
				duplicate.notifyListeners(SWT.Selection, new Event());
				assertEquals("dupServer" + i, title(shell));
			}

			// Failures inside the queued runnable are kept here. Cancel is pressed whatever
			// happens, so the dialog closes and openNewHTTP returns.
			AtomicReference<Throwable> inDialog = new AtomicReference<Throwable>();
			shell.getDisplay().asyncExec(() -> {
				Shell dialog = shell.getDisplay().getActiveShell();
				try {
					Text name = all(dialog, Text.class, new ArrayList<Text>()).get(0);
					Button ok = button(dialog, "OK");
					name.setText("dupServer");
					assertFalse(ok.getEnabled(), "an HTTP configuration has that name");
					name.setText(MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME);
					assertFalse(ok.getEnabled(), "the default configuration's name is kept");
					// OK stays disabled for a name made of a single space, so whitespace alone
					// counts as no name.
					name.setText(" ");
					assertFalse(ok.getEnabled(), "a configuration needs a name");
					name.setText("another");
					assertTrue(ok.getEnabled());
				} catch (Throwable t) {
					inDialog.set(t);
				}
				button(dialog, "Cancel").notifyListeners(SWT.Selection, new Event());
			});
			// openNewHTTP opens the new HTTP configuration dialog from the navigator and returns
			// only after the queued runnable cancels it.
			page.getNavigator().openNewHTTP();
			if (inDialog.get() != null)
				throw new AssertionError(inDialog.get());
		});
	}

	@Test
	void aDuplicateOfAProxiedConfigurationKeepsTheProxysOwnAuthentication() {
		onPage((page, shell) -> {
			ProtocolConfigurationAliasStore own = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
			own.setAliasName("proxiedServer");
			HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
			conf.setUseProxy(true);
			conf.getProxy().setUseBasicAuth(true);
			own.setConfiguration(conf);
			aliases().add(own);
			page.getNavigator().setSelection(new StructuredSelection(own));
			// The copy of proxiedServer takes the first free numbered name, proxiedServer1, which
			// the lookup below relies on.
			tool(shell, UstcMessages.DUPLICATE_CONFIGURATION).notifyListeners(SWT.Selection, new Event());
			HttpCallConfiguration copy = (HttpCallConfiguration) UstcCore.getInstance().getUstcModel().getStore()
					.getProtocolConfigurations().getProtocolConfigurationAliasStore("proxiedServer1").getConfiguration();
			assertTrue(copy.isUseProxy() && copy.getProxy().isUseBasicAuth(), "the proxy's own authentication is copied");
		});
	}

	@Test
	void aLinkToACallsProtocolConfigurationShowsItInTheEditorsTransportTab() {
		// This test repeats onPage's setup because it builds the whole editor instead of the
		// transport page alone.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			shell.setLayout(new FillLayout());
			shell.setSize(1000, 700);
			FormToolkit toolkit = new FormToolkit(display);
			try {
				ProtocolConfigurationAliasStore own = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
				own.setAliasName("linkedServer");
				own.setConfiguration(ProtocolCreationUtil.createHttpCallConfiguration());
				aliases().add(own);
				UEditorBlock editor = new UEditorBlock(false);
				editor.createControl(shell, new FormFactory(toolkit));
				shell.open();
				CTabFolder tabs = all(shell, CTabFolder.class, new ArrayList<CTabFolder>()).get(0);
				// The editor opens on its first tab.
				assertEquals(0, tabs.getSelectionIndex());

				// The link names the action to run, and its AliasName data names the configuration
				// to show.
				WSLinkDescriptor link = new WSLinkDescriptor("openAliasProtocolEditor"); //$NON-NLS-1$
				link.setData("AliasName", "linkedServer"); //$NON-NLS-1$
				editor.linkSelected(link);
				// The link switches the editor to tab index 1, the Transport tab, and selects the
				// alias there.
				assertEquals(1, tabs.getSelectionIndex());
				// The title is read only inside the selected tab's control, so a header on another
				// tab cannot satisfy the check.
				assertEquals("linkedServer", title(tabs.getSelection().getControl()));
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
				toolkit.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theOtherProtocolsWhenOfferedListedAndEdited() {
		// Configurer's flags are static and shared. The old values are saved, both flags are set
		// before onPage builds the page, and the finally block restores them for later tests.
		boolean jms = Configurer.hasJMS, mq = Configurer.hasMQ;
		Configurer.hasJMS = Configurer.hasMQ = true;
		try {
			onPage((page, shell) -> {
				TreeItem protocols = all(shell, Tree.class, new ArrayList<Tree>()).get(0).getItem(0);
				// The protocol folders come in the order HTTP, JMS, MQ, at indexes 0, 1 and 2 of
				// the root.
				assertEquals("JMS", protocols.getItem(1).getText());
				assertEquals("MQ", protocols.getItem(2).getText());

				ProtocolConfigurationAliasStore queue = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
				queue.setAliasName("queueServer");
				MQProtocolConfiguration conf = ProtocolCreationUtil.createMQProtocolConfiguration();
				// The port is set in the model before the page shows it, so the field must read it
				// back.
				conf.setRemoteQueueManagerPort(1414);
				queue.setConfiguration(conf);
				aliases().add(queue);
				page.getNavigator().setSelection(new StructuredSelection(queue));
				assertEquals("queueServer", title(shell));
				// The fields are taken by tree order: the first Text is the send queue and the
				// fifth is the queue manager port.
				List<Text> fields = all(shell, Text.class, new ArrayList<Text>());
				fields.get(0).setText("REQUESTS");
				assertEquals("REQUESTS", conf.getSendQueueName());
				Text port = fields.get(4);
				assertEquals("1414", port.getText());
				// Text.setText sends a Modify event, so no event is fired by hand. "14x" does not
				// parse as a number, so the model keeps 1414, while "1415" replaces it.
				port.setText("14x");
				assertEquals(1414, conf.getRemoteQueueManagerPort(), "a port that is no number is not kept");
				port.setText("1415");
				assertEquals(1415, conf.getRemoteQueueManagerPort());

				ProtocolConfigurationAliasStore jboss = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
				jboss.setAliasName("jbossServer");
				JMSProtocolConfiguration jmsConf = ProtocolCreationUtil.createJMSProtocolConfiguration();
				// The context factory information gets one property naming the JBoss naming
				// factory class. That property makes the page show the JBoss header and one row in
				// its table.
				jmsConf.getContextFactoryInformation().add(UtilsCreationUtil.createSimpleProperty(
						"java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory")); //$NON-NLS-1$ //$NON-NLS-2$
				jboss.setConfiguration(jmsConf);
				aliases().add(jboss);
				page.getNavigator().setSelection(new StructuredSelection(jboss));
				assertTrue(all(shell, Label.class, new ArrayList<Label>()).stream()
						.anyMatch(l -> UstcMessages.JMSEditorBlock_JBossHeaderTitle.equals(l.getText())));
				// The first table lists exactly the one factory property added above.
				assertEquals(1, all(shell, Table.class, new ArrayList<Table>()).get(0).getItemCount());
			});
		} finally {
			Configurer.hasJMS = jms;
			Configurer.hasMQ = mq;
		}
	}
}
