/*
 * Tests HTTPCallConfigurationBlock on the SWT display thread. withBlock adds an SSL configuration
 * aliased "secure" to a fresh configuration's store, builds the block on that configuration, loads
 * a new HTTP call configuration into it with refreshControl, and runs the test with typed
 * arguments. Widgets are found by label: button takes the first button with that text, and after
 * takes the control placed right after a label or button in the same parent. Each test clicks or
 * types, then checks the configuration, either live or after a round trip through EmfUtils. A
 * failure is rethrown after the shell is disposed.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The block that edits an HTTP configuration (the transport editor's HTTP page): each edit goes
 * into the configuration and is told to the editor, and the configuration read back from a save
 * shows the same; HTTP/2 forces SSL and keep-alive on and SNI and the proxy off.
 */
@Tag("eclipse")
public class HTTPCallConfigurationBlockTest {

	/**
	 * Unlike an untyped argument array, each piece comes typed: the block, its control, the edited
	 * configuration, the recorded changes and the shared configuration.
	 */
	private interface BlockTest {
		void run(HTTPCallConfigurationBlock block, Control control, HttpCallConfiguration conf, List<Object> changes, RPTWebServiceConfiguration cfg) throws Exception;
	}

	private static void withBlock(BlockTest test) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				IEditorBlock editor = new IEditorBlock() {
					public IEditorBlock getParentEditorBlock() { return null; }
					public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
					public void fireModelChanged(Object model) { changes.add(model); }
					public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
					public void linkSelected(IWSLinkDescriptor desc) {}
				};
				RPTWebServiceConfiguration cfg = (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
				// The SSL configuration is in the store before the block is built, so the SSL
				// combo can offer "secure"; indexOf would give -1 otherwise and the selection
				// would be ignored.
				cfg.getSslStore().getSSLConfiguration().add(SecurityCreationUtil.createSSLConfiguration("secure"));
				HTTPCallConfigurationBlock block = new HTTPCallConfigurationBlock(editor, cfg);
				Control control = block.createControl(shell, new SWTFactory());
				HttpCallConfiguration conf = ProtocolCreationUtil.createHttpCallConfiguration();
				// Edits made through the widgets go into this conf, which is the object the tests
				// check.
				block.refreshControl(conf);
				test.run(block, control, conf, changes, cfg);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Depth-first, pre-order search that returns the list it was given.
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
	 * Returns the first button in tree order with exactly this text; if there is none, it throws
	 * an AssertionError that names the label, so a missing widget fails with a clear message.
	 */
	private static Button button(Control c, String text) {
		for (Button b : all(c, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * For each Label or Button whose text matches, it looks among its parent's children for the
	 * child placed just after it and returns that child if it is of the given type. Otherwise it
	 * goes on to the next match, and it throws once none fits. The loop stops one short of the end
	 * because the last child has nothing after it.
	 */
	private static <T extends Control> T after(Control c, String label, Class<T> type) {
		for (Control l : all(c, Control.class, new ArrayList<Control>())) {
			String text = l instanceof Label ? ((Label) l).getText() : l instanceof Button ? ((Button) l).getText() : null;
			if (!label.equals(text))
				continue;
			Control[] siblings = l.getParent().getChildren();
			for (int i = 0; i < siblings.length - 1; i++)
				if (siblings[i] == l && type.isInstance(siblings[i + 1]))
					return type.cast(siblings[i + 1]);
		}
		throw new AssertionError("nothing after " + label);
	}

	/**
	 * setSelection sends no event, so the Selection event is sent by hand after the state is set.
	 */
	private static void click(Button b, boolean selection) {
		b.setSelection(selection);
		b.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void theEditsGoIntoTheConfigurationThatASaveKeeps() {
		withBlock((block, control, conf, changes, cfg) -> {
			click(button(control, HTTPMSG.CCB_ISSNI_LABEL), true);
			click(button(control, HTTPMSG.CCB_HTTP_PROXY), true);
			after(control, HTTPMSG.CCB_HTTP_PROXY_ADDRESS, Text.class).setText("proxy.local");
			click(button(control, MSGMSG.ASAE_USE_SSL), true);
			Combo ssl = after(control, MSGMSG.ASAE_USE_SSL, Combo.class);
			ssl.select(ssl.indexOf("secure"));
			// Combo.select sends no Selection event either, so it is sent by hand for the block to
			// store the chosen alias.
			ssl.notifyListeners(SWT.Selection, new Event());
			// The block reports the configuration object itself to the editor.
			assertTrue(changes.contains(conf));

			HttpCallConfiguration read = (HttpCallConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(conf));
			assertTrue(read.isUseSNI());
			assertTrue(read.isUseProxy());
			assertEquals("proxy.local", read.getProxy().getAdresse());
			assertTrue(read.isUseSSLConnection());
			assertEquals("secure", read.getSSLConnection().getStoreAlias());

			// ssl was fetched before this refresh, so the last check relies on refreshControl
			// updating the existing widgets rather than building new ones.
			block.refreshControl(read);
			assertTrue(button(control, HTTPMSG.CCB_ISSNI_LABEL).getSelection());
			assertEquals("proxy.local", after(control, HTTPMSG.CCB_HTTP_PROXY_ADDRESS, Text.class).getText());
			assertEquals("secure", ssl.getText());
		});
	}

	@Test
	void aProxyTurnedOnWhereTheConfigurationHadNoneKeepsItsAddressAndNtlmUser() {
		withBlock((block, control, conf, changes, cfg) -> {
			// Covers a configuration with no proxy object: turning the proxy on must still leave a
			// proxy that holds the address and NTLM settings.
			conf.setProxy(null);
			block.refreshControl(conf);
			click(button(control, HTTPMSG.CCB_HTTP_PROXY), true);
			after(control, HTTPMSG.CCB_HTTP_PROXY_ADDRESS, Text.class).setText("proxy.local");
			click(button(control, HTTPMSG.CCB_NTLM_PROXY_AUTHENTICATION), true);
			// The NTLM fields sit in the Composite placed after the NTLM check, so the user name
			// field is searched for only within it.
			Composite ntlm = after(control, HTTPMSG.CCB_NTLM_PROXY_AUTHENTICATION, Composite.class);
			after(ntlm, Messages.NAC_USER_NAME, Text.class).setText("joe");

			assertEquals("proxy.local", conf.getProxy().getAdresse());
			assertTrue(conf.getProxy().isUseNTLMAuth());
			assertEquals("joe", conf.getProxy().getNTLMAuthentification().getAutUserName());
		});
	}

	@Test
	void http2ForcesSslAndKeepAliveAndTurnsSniAndTheProxyOff() {
		withBlock((block, control, conf, changes, cfg) -> {
			// A new configuration already carries every Jetty property before any edit.
			assertTrue(JettyPropertiesTools.hasAlreadyALLTheJettyProperties(conf.getVariousProperties()));
			// SNI and the proxy are turned on first, so the test can see HTTP/2 turning them off.
			click(button(control, HTTPMSG.CCB_ISSNI_LABEL), true);
			click(button(control, HTTPMSG.CCB_HTTP_PROXY), true);
			click(button(control, HTTPMSG.CCB_HTTP2_ACTIVATE_LABEL), true);

			assertTrue(conf.isIsHTTP2());
			assertTrue(conf.isUseSSLConnection());
			assertTrue(conf.getConnectionType().getKeepAlive());
			assertFalse(conf.isUseSNI());
			assertFalse(button(control, HTTPMSG.CCB_ISSNI_LABEL).isEnabled());
			assertFalse(button(control, HTTPMSG.CCB_HTTP_PROXY).getSelection());

			// Only the HTTP/2 flag and the SNI check being enabled again are checked after
			// clearing HTTP/2, not the state of SSL or keep-alive.
			click(button(control, HTTPMSG.CCB_HTTP2_ACTIVATE_LABEL), false);
			assertFalse(conf.isIsHTTP2());
			assertTrue(button(control, HTTPMSG.CCB_ISSNI_LABEL).isEnabled());
		});
	}
}
