/*
 * Drives HTTPProtocolConfigurationDialog through its widgets and checks the alias store it builds.
 * withDialog opens the dialog without blocking, with an SSL store seeded with one configuration,
 * runs a DialogTest against it, closes everything and rethrows any failure after syncExec.
 * Controls are found by their text with all, button and textAfter. click sets a button's selection
 * and fires Selection as a user click would. answer lets a test reply to a nested modal dialog
 * from within that dialog's own event loop.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jetty.impl.JettyPropertiesTools;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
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
 * The dialog that makes a new HTTP configuration (from the transport navigator's New menu and the
 * end point wizards): what is chosen in it makes the configuration, which a save keeps; NTLM locks
 * keep-alive on; OK waits for a name that the validator accepts.
 */
@Tag("eclipse")
public class HTTPProtocolConfigurationDialogTest {

	/** An SSL store in memory, as the wizards keep theirs. */
	static class Store implements ISSLConfigurationStore {
		/**
		 * Handed out as is by getSSLProtocolConfigurations, so configurations added later appear
		 * in what was returned.
		 */
		final List<ILocalizedSSLConfiguration> confs = new ArrayList<ILocalizedSSLConfiguration>();
		public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations() { return confs; }
		public void addSSLConfiguration(ILocalizedSSLConfiguration conf) { confs.add(conf); }
		/**
		 * Delegates to ProtocolCreationUtil instead of searching confs.
		 */
		public SSLConnection getSSLConnection(String name) { return ProtocolCreationUtil.createSSLConnection(name); }
	}

	/**
	 * Lets a test body throw checked exceptions; withDialog catches them.
	 */
	private interface DialogTest {
		void run(HTTPProtocolConfigurationDialog dialog) throws Exception;
	}

	private static void withDialog(IConfigurationNameValidator validator, DialogTest test) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			Store store = new Store();
			// This single configuration, aliased secure, is the one the dialog can pick when SSL
			// is turned on.
			store.addSSLConfiguration(new MemoryLocalizedSSLConfiguration(SecurityCreationUtil.createSSLConfiguration("secure")));
			HTTPProtocolConfigurationDialog dialog = new HTTPProtocolConfigurationDialog(shell, store, validator, null);
			try {
				// open then returns at once, so the test can work the dialog's widgets within the
				// same syncExec.
				dialog.setBlockOnOpen(false);
				dialog.open();
				test.run(dialog);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				dialog.close();
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Adds c and then its descendants, parents before children, to found and returns that same
	 * list.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	private static Button button(Control c, String text) {
		for (Button b : all(c, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** The text that follows the label of that text. */
	private static Text textAfter(Control c, String label) {
		for (Label l : all(c, Label.class, new ArrayList<Label>())) {
			// Labels with other text are skipped before their siblings are scanned.
			if (!label.equals(l.getText()))
				continue;
			Control[] siblings = l.getParent().getChildren();
			for (int i = 0; i < siblings.length - 1; i++)
				if (siblings[i] == l && siblings[i + 1] instanceof Text)
					return (Text) siblings[i + 1];
		}
		throw new AssertionError("no text after " + label);
	}

	private static void click(Button b, boolean selection) {
		// setSelection alone sends no event, so Selection is fired by hand to run the dialog's
		// listeners.
		b.setSelection(selection);
		b.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void theConfigurationMadeInTheDialogIsKeptThroughASave() {
		withDialog(null, dialog -> {
			Shell s = dialog.getShell();
			textAfter(s, MSGMSG.AAB_NAME_LABEL).setText("web");
			click(button(s, Messages.CPE_HTTP_2), true);
			// The thread pool field is labelled with the translated text of the
			// JETTY_POOL_MAX_THREAD property.
			textAfter(s, JettyPropertiesTools.getTranslatedString("JETTY_POOL_MAX_THREAD")).setText("64");
			click(button(s, Messages.CPE_SNI), true);
			click(button(s, Messages.CPE_HTTP_NTLM), true);
			click(button(s, Messages.CPE_HTTP_PROXY), true);
			textAfter(s, Messages.CPE_HTTP_PROXY_ADDRESS).setText("proxy.local");
			textAfter(s, Messages.CPE_HTTP_PROXY_PORT).setText("3128");
			click(button(s, MQMSG.MPC_SSL_GROUP_LABEL), true);
			Button ok = button(dialog.getShell(), IDialogConstants.OK_LABEL);
			assertTrue(ok.isEnabled());
			ok.notifyListeners(SWT.Selection, new Event());

			ProtocolConfigurationAliasStore made = dialog.getProtocolConfigurationStore();
			// Read back after serialization, so only what a save keeps is asserted.
			ProtocolConfigurationAliasStore read = (ProtocolConfigurationAliasStore) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(made));
			assertEquals("web", read.getAliasName());
			HttpCallConfiguration conf = (HttpCallConfiguration) read.getConfiguration();
			assertTrue(conf.isIsHTTP2());
			// The pool size is kept as the string 64 among the various properties, and the rest of
			// the Jetty properties are present as well.
			assertEquals("64", UtilsSimpleProperty.getSimpleProperty(conf.getVariousProperties(), "JETTY_POOL_MAX_THREAD"));
			assertTrue(JettyPropertiesTools.hasAlreadyALLTheJettyProperties(conf.getVariousProperties()));
			assertTrue(conf.isUseSNI());
			assertTrue(conf.isUseNTLMAuth());
			assertFalse(conf.isUseBasicAuth());
			// Keep-alive was never clicked; it is on because NTLM was chosen.
			assertTrue(conf.getConnectionType().getKeepAlive());
			assertTrue(conf.isUseProxy());
			assertEquals("proxy.local", conf.getProxy().getAdresse());
			// The port typed as 3128 comes back as an Integer.
			assertEquals(Integer.valueOf(3128), conf.getProxy().getPort());
			assertTrue(conf.isUseSSLConnection());
			// secure is the only configuration in the store, so turning SSL on selected it.
			assertEquals("secure", conf.getSSLConnection().getStoreAlias());
		});
	}

	/** Answers the dialog of that title once it shows, from within its event loop. */
	private static void answer(String title, java.util.function.Consumer<Shell> action) {
		Display display = Display.getDefault();
		// On each run the runnable scans the open shells and, while no visible one has the title,
		// schedules itself again 50 ms later. The action runs once, on the first match.
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (title.equals(s.getText()) && s.isVisible()) {
						action.accept(s);
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	@Test
	void aNewSslConfigurationMadeInTheSslEditorIsUsed() {
		withDialog(null, dialog -> {
			Shell s = dialog.getShell();
			textAfter(s, MSGMSG.AAB_NAME_LABEL).setText("web");
			click(button(s, MQMSG.MPC_SSL_GROUP_LABEL), true);
			// Queued before the click below, because that click opens the SSL editor and does not
			// return until the editor closes. The queued runnable then runs from the editor's
			// event loop.
			answer(MSGMSG.ESD_SHELL_TITLE, ssl -> {
				button(ssl, CBLMSG.BTN_ADD).notifyListeners(SWT.Selection, new Event());
				button(ssl, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
			});
			click(button(s, Messages.SSL_CONF_NEW_BTN), true);
			button(s, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());

			HttpCallConfiguration conf = (HttpCallConfiguration) dialog.getProtocolConfigurationStore().getConfiguration();
			// The configuration added in the editor carries the base alias name and is the one the
			// new HTTP configuration uses.
			assertEquals(MSGMSG.CSSL_NEW_ALIAS_BASE_NAME, conf.getSSLConnection().getStoreAlias());
		});
	}

	@Test
	void ntlmLocksKeepAliveOnAndTheOtherChoicesFreeIt() {
		withDialog(null, dialog -> {
			Shell s = dialog.getShell();
			Button keepAlive = button(s, Messages.CPE_HTTP_KEEP_ALIVE);
			click(button(s, Messages.CPE_HTTP_NTLM), true);
			assertTrue(keepAlive.getSelection());
			assertFalse(keepAlive.isEnabled());
			// NTLM is cleared without an event, so only the authentication button's listener below
			// changes keep-alive.
			button(s, Messages.CPE_HTTP_NTLM).setSelection(false);
			click(button(s, Messages.CPE_HTTP_AUTHENTIFICATION), true);
			assertTrue(keepAlive.isEnabled());
		});
	}

	@Test
	void okWaitsForANameThatTheValidatorAccepts() {
		// The validator refuses only dup, with the message taken; every other name passes it.
		withDialog(name -> "dup".equals(name) ? "taken" : null, dialog -> {
			Shell s = dialog.getShell();
			Button ok = button(dialog.getShell(), IDialogConstants.OK_LABEL);
			// The name starts empty, so OK is off before anything is typed.
			assertFalse(ok.isEnabled());
			Text name = textAfter(s, MSGMSG.AAB_NAME_LABEL);
			name.setText("dup");
			assertEquals("taken", dialog.getErrorMessage());
			assertFalse(ok.isEnabled());
			// A name of only a space gets the name-missing message, not the validator's.
			name.setText(" ");
			assertEquals(Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE, dialog.getErrorMessage());
			name.setText("fresh");
			assertNull(dialog.getErrorMessage());
			assertTrue(ok.isEnabled());
		});
	}
}
