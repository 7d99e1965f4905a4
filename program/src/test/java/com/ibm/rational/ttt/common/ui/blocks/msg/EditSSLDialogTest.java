/*
 * Opens the SSL configurations dialog without blocking, over a configuration whose HTTP protocol
 * setting uses the SSL configuration "secure". The tests then press its buttons directly. Dialogs
 * that a button opens are answered by a job that polls for their title. Edits stay in the dialog's
 * sandbox until OK is pressed and performOk runs; after that the store and the HTTP setting
 * reflect the rename, addition or deletion.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The SSL configurations' editor (opened from an HTTP or MQ native configuration): it edits a
 * sandbox, and once closed with OK the store takes the sandbox and the protocol configurations
 * follow a rename or lose a deleted SSL configuration; OK is refused while a store in use can't be
 * opened.
 */
@Tag("eclipse")
public class EditSSLDialogTest {

	private interface DialogTest {
		void run(EditSSLDialog dialog, RPTWebServiceConfiguration cfg, HttpCallConfiguration http) throws Exception;
	}

	private static void withDialog(DialogTest test) {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			EditSSLDialog dialog = null;
			try {
				RPTWebServiceConfiguration cfg = (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
				// Seeds the store with a single SSL configuration named "secure", which the HTTP
				// setting below refers to.
				cfg.getSslStore().getSSLConfiguration().add(SecurityCreationUtil.createSSLConfiguration("secure"));
				HttpCallConfiguration http = null;
				// Keeps the last alias entry whose configuration is an HTTP call configuration.
				for (Object o : cfg.getProtocolConfigurations().getProtocolConfigurationAliasStore())
					if (((ProtocolConfigurationAliasStore) o).getConfiguration() instanceof HttpCallConfiguration)
						http = (HttpCallConfiguration) ((ProtocolConfigurationAliasStore) o).getConfiguration();
				http.setUseSSLConnection(true);
				http.setSSLConnection(ProtocolCreationUtil.createSSLConnection("secure"));
				dialog = new EditSSLDialog(cfg, "secure");
				// With blocking off, open returns at once instead of running the dialog's own
				// event loop, so the test can drive the dialog from this same UI task.
				dialog.setBlockOnOpen(false);
				dialog.open();
				test.run(dialog, cfg, http);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				if (dialog != null)
					dialog.close();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Same depth-first control walk as in the attachments test: the control itself first, then its
	 * children in order.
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

	/**
	 * Sends a bare Selection event, which runs the button's listeners without any real mouse
	 * input.
	 */
	private static void click(Button b) {
		b.notifyListeners(SWT.Selection, new Event());
	}

	/** Answers the dialog of that title once it shows, from within its event loop. */
	private static void answer(String title, Consumer<Shell> action) {
		Display display = Display.getDefault();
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
	void aRenameReachesTheProtocolConfigurationsOnceOkIsPressed() {
		withDialog((dialog, cfg, http) -> {
			Shell s = dialog.getShell();
			// The rename prompt, titled like the Rename button, gets "tls" in its first text field
			// and is then confirmed.
			answer(CBLMSG.BTN_RENAME, input -> {
				all(input, Text.class, new ArrayList<Text>()).get(0).setText("tls");
				click(button(input, IDialogConstants.OK_LABEL));
			});
			click(button(s, CBLMSG.BTN_RENAME));
			// Add creates a second configuration, named MSGMSG.CSSL_NEW_ALIAS_BASE_NAME as the
			// later checks show.
			click(button(s, CBLMSG.BTN_ADD));
			// Before OK, the rename lives only in the sandbox, so the HTTP setting still names
			// "secure".
			assertEquals("secure", http.getSSLConnection().getStoreAlias());

			click(button(dialog.getShell(), IDialogConstants.OK_LABEL));
			assertEquals(Window.OK, dialog.getReturnCode());
			// The value performOk returns is expected to be the name of the configuration that Add
			// created.
			assertEquals(MSGMSG.CSSL_NEW_ALIAS_BASE_NAME, dialog.performOk());

			// The store now holds exactly the renamed and the added configuration. The HTTP
			// setting follows the rename and keeps SSL on.
			assertNotNull(cfg.getSslStore().getSSLConfiguration("tls"));
			assertNotNull(cfg.getSslStore().getSSLConfiguration(MSGMSG.CSSL_NEW_ALIAS_BASE_NAME));
			assertEquals(2, cfg.getSslStore().getSSLConfiguration().size());
			assertEquals("tls", http.getSSLConnection().getStoreAlias());
			assertTrue(http.isUseSSLConnection());
		});
	}

	@Test
	void aDeletedSslConfigurationIsDroppedByItsUsersOnceConfirmed() {
		withDialog((dialog, cfg, http) -> {
			// Answers the delete confirmation with OK as soon as it appears.
			answer(MSGMSG.ESD_DELETE_CONFIRM_TITLE, confirm -> click(button(confirm, IDialogConstants.OK_LABEL)));
			click(button(dialog.getShell(), CBLMSG.BTN_REMOVE));
			click(button(dialog.getShell(), IDialogConstants.OK_LABEL));
			dialog.performOk();

			// Once the deletion is applied, the store is empty. The HTTP setting that used the
			// configuration is left with an empty alias and with SSL turned off.
			assertEquals(0, cfg.getSslStore().getSSLConfiguration().size());
			assertEquals("", http.getSSLConnection().getStoreAlias());
			assertFalse(http.isUseSSLConnection());
		});
	}

	@Test
	void okIsRefusedWhileTheTrustStoreInUseCantBeOpened() {
		withDialog((dialog, cfg, http) -> {
			Button ok = button(dialog.getShell(), IDialogConstants.OK_LABEL);
			Button alwaysTrust = button(dialog.getShell(), Messages.HTTP_SSL_ALWAYS_TRUST);
			assertTrue(ok.isEnabled());
			// setSelection fires no event, so each change to the check box is followed by a click.
			// That click makes the dialog re-check whether OK can be enabled.
			alwaysTrust.setSelection(false);
			click(alwaysTrust);
			assertFalse(ok.isEnabled());
			alwaysTrust.setSelection(true);
			click(alwaysTrust);
			assertTrue(ok.isEnabled());
			// The sandbox records the check box state as Boolean.TRUE on the "secure"
			// configuration.
			assertEquals(Boolean.TRUE, dialog.getSandbox().getSSLConfiguration("secure").getAlwaysTrueTrustStore());
		});
	}
}
