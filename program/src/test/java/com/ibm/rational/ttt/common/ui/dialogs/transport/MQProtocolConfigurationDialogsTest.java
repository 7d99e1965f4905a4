/*
 * Opens each MQ dialog without blocking inside UiThread.run, fills its fields through controls
 * found by label or text, presses OK and checks the configuration the dialog built. The MQ native
 * configuration is also serialized and read back with EmfUtils. The MQ one is checked as built,
 * using an SSL store borrowed from HTTPProtocolConfigurationDialogTest. The constants dialog is
 * checked on the rows it ticks for a starting value and on the value it rebuilds. The finders in
 * this file return null instead of throwing when nothing matches.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.util.MQNConstantsExtractorUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.mqn.MQNMSG;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.ttt.common.ui.dialogs.mqn.BrowseMQConstantsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The dialogs that make a new MQ native and a new MQ configuration (the transport navigator opens
 * them). The MQ native one edits a whole configuration (queue manager, SSL, options, advanced
 * settings; a negative port is refused) that is saved and read back. The MQ one asks for a name, a
 * queue manager and a queue, and with SSL gives the configuration its SSL configuration and cipher
 * suite. The options of the MQ native configuration are chosen among the MQ constants, checked by
 * the bits of the value and combined back.
 */
@Tag("eclipse")
public class MQProtocolConfigurationDialogsTest {

	/** The first control of the type that follows, in its parent, the label with this text. */
	private static <T extends Control> T after(Composite c, String label, Class<T> type) {
		// When a label matches, the first later sibling of the type is returned even if other
		// controls lie between them. Otherwise the search goes on into nested composites.
		Control[] children = c.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())) {
				for (int j = i + 1; j < children.length; j++)
					if (type.isInstance(children[j]))
						return type.cast(children[j]);
			}
			// Composites are searched depth-first before later siblings, so the first match in
			// that order wins.
			if (children[i] instanceof Composite) {
				T found = after((Composite) children[i], label, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Depth-first search on the exact text; null when no button has it.
	 */
	private static Button button(Composite c, String text) {
		for (Control child : c.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText()))
				return (Button) child;
			if (child instanceof Composite) {
				Button b = button((Composite) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static void click(Button b) {
		// Check and radio buttons are toggled first, as a user click would; push buttons such as
		// OK only get the event.
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void aNewMQNativeConfigurationIsEditedSavedAndReadBack() throws Exception {
		UiThread.run(() -> {
			// The dialog's parent is the active shell; the second argument is null.
			MQNProtocolConfigurationDialog dialog = new MQNProtocolConfigurationDialog(Display.getDefault().getActiveShell(), null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Composite shell = dialog.getShell();
			Button ok = button(shell, IDialogConstants.OK_LABEL);
			// OK stays off until a name is typed.
			assertFalse(ok.isEnabled(), "no name yet");
			after(shell, MSGMSG.AAB_NAME_LABEL, Text.class).setText("QM1 native"); //$NON-NLS-1$
			after(shell, MQNMSG.SETTINGS_HOST_TEXT_LABEL, Text.class).setText("mqhost"); //$NON-NLS-1$
			Text port = after(shell, MQNMSG.SETTINGS_PORT_TEXT_LABEL, Text.class);
			port.setText("1515"); //$NON-NLS-1$
			// Typed after a valid port. The saved port stays 1515, so the negative value never
			// replaces the last one accepted.
			port.setText("-5"); //$NON-NLS-1$
			after(shell, MQNMSG.SETTINGS_CHANNEL_TEXT_LABEL, Text.class).setText("SVRCONN"); //$NON-NLS-1$
			after(shell, MQNMSG.SETTINGS_QUEUEMANAGER_TEXT_LABEL, Text.class).setText("QM1"); //$NON-NLS-1$
			// click toggles the use-SSL check and fires the event that the SSL fields' enablement
			// follows.
			click(button(shell, MQNMSG.SSL_USEMQSSL_BUTTON_LABEL));
			assertTrue(after(shell, MQNMSG.SSL_PEERNAME_TEXT_LABEL, Text.class).isEnabled(), "SSL settings follow the check");
			after(shell, MQNMSG.SSL_PEERNAME_TEXT_LABEL, Text.class).setText("CN=QM1"); //$NON-NLS-1$
			// The read open options field takes a number, which is saved as 17 under
			// getRead().getOpen().
			after(shell, MQNMSG.OPTIONS_READOPENQUEUE_TEXT_LABEL, Text.class).setText("17"); //$NON-NLS-1$
			// Checking this advanced option sets isNoCorrelation and leaves isPassMessageId off.
			click(button(shell, MQNMSG.ADVANCED_NOAUTOMATICMESSAGEIDTOCORRELATIONIDMAPPING_BUTTON_LABEL));
			assertTrue(ok.isEnabled());
			click(ok);
			assertEquals(Window.OK, dialog.getReturnCode());

			ProtocolConfigurationAliasStore store = dialog.getProtocolConfigurationStore();
			assertEquals("QM1 native", store.getAliasName()); //$NON-NLS-1$
			// Only the configuration goes through the EmfUtils round trip; the alias name is read
			// from the store as the dialog left it.
			MQNProtocolConfiguration conf = (MQNProtocolConfiguration) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(store.getConfiguration()));
			assertEquals("mqhost", conf.getSettings().getQueueManagerAdress()); //$NON-NLS-1$
			assertEquals(1515, conf.getSettings().getQueueManagerPort(), "the negative port is refused");
			assertEquals("SVRCONN", conf.getSettings().getQueueManagerChannel()); //$NON-NLS-1$
			assertEquals("QM1", conf.getSettings().getQueueManagerName()); //$NON-NLS-1$
			assertTrue(conf.getSsl().isUseSSLConfiguration());
			assertEquals("CN=QM1", conf.getSsl().getPeerName()); //$NON-NLS-1$
			assertEquals(17, conf.getOptions().getRead().getOpen());
			assertTrue(conf.getAdvanced().isNoCorrelation());
			assertFalse(conf.getAdvanced().isPassMessageId());
		});
	}

	@Test
	void optionsAreChosenAmongTheMQConstants() throws Exception {
		UiThread.run(() -> {
			// 0x11 is the starting value; the rows checked for it are the MQOOFilter constants the
			// dialog finds in its bits.
			BrowseMQConstantsDialog dialog = new BrowseMQConstantsDialog(Display.getDefault().getActiveShell(), MQNConstantsExtractorUtil.MQOOFilter, 0x11);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Table table = (Table) all(dialog.getShell(), Table.class);
			List<String> checked = new ArrayList<String>();
			// Checked rows are gathered in table order, which the expected list follows.
			for (TableItem item : table.getItems())
				if (item.getChecked())
					checked.add(item.getText());
			assertEquals(Arrays.asList("MQOO_INPUT_AS_Q_DEF", "MQOO_OUTPUT"), checked); //$NON-NLS-1$ //$NON-NLS-2$
			// setChecked sends no event, so the rebuilt value rests on the check states the dialog
			// reads when OK is pressed.
			for (TableItem item : table.getItems())
				item.setChecked("MQOO_OUTPUT".equals(item.getText()) || "MQOO_FAIL_IF_QUIESCING".equals(item.getText())); //$NON-NLS-1$ //$NON-NLS-2$
			click(button(dialog.getShell(), IDialogConstants.OK_LABEL));
			// With two rows checked, OUTPUT and FAIL_IF_QUIESCING, the value is asserted as 0x90
			// and no longer the starting 0x11.
			assertEquals(0x90, dialog.getTheValue());
		});
	}

	/**
	 * Returns the first control of that type, depth-first, or null; here it finds the constants
	 * table.
	 */
	private static Control all(Composite c, Class<?> type) {
		for (Control child : c.getChildren()) {
			if (type.isInstance(child))
				return child;
			if (child instanceof Composite) {
				Control found = all((Composite) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void aNewMQConfigurationGetsItsSSLConfigurationAndCipherSuite() throws Exception {
		// Built before UiThread.run; its single configuration, ssl1, is the one the MQ dialog can
		// select.
		HTTPProtocolConfigurationDialogTest.Store sslStore = new HTTPProtocolConfigurationDialogTest.Store();
		sslStore.addSSLConfiguration(new MemoryLocalizedSSLConfiguration(SecurityCreationUtil.createSSLConfiguration("ssl1"))); //$NON-NLS-1$
		UiThread.run(() -> {
			MQProtocolConfigurationDialog dialog = new MQProtocolConfigurationDialog(Display.getDefault().getActiveShell(), sslStore, null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Composite shell = dialog.getShell();
			Button ok = button(shell, IDialogConstants.OK_LABEL);
			after(shell, MSGMSG.AAB_NAME_LABEL, Text.class).setText("QM2 queue"); //$NON-NLS-1$
			after(shell, MQMSG.MPC_SEND_QUEUE_MANAGER_NAME_LABEL, Text.class).setText("QM2"); //$NON-NLS-1$
			// A name and a queue manager are not enough; OK waits for the queue name too.
			assertFalse(ok.isEnabled(), "no queue yet");
			after(shell, MQMSG.MPC_SEND_QUEUE_NAME_LABEL, Text.class).setText("Q.IN"); //$NON-NLS-1$
			assertTrue(ok.isEnabled());
			Combo ciphers = after(shell, MQMSG.MPC_CIPHER_SUITE_LABEL, Combo.class);
			assertNotNull(ciphers, "the MQ dialog offers the cipher suites");
			// The cipher suites stay disabled until SSL is checked.
			assertFalse(ciphers.isEnabled());
			click(button(shell, MQMSG.MPC_SSL_GROUP_LABEL));
			assertTrue(ciphers.isEnabled(), "the cipher suites follow the SSL check");
			// select sends no event, so Selection is fired by hand for the dialog to take the
			// third suite.
			ciphers.select(2);
			ciphers.notifyListeners(SWT.Selection, new Event());
			// The chosen suite's text is read back, so the test compares it with what the
			// configuration keeps without writing a suite name into the code.
			String suite = ciphers.getText();
			click(ok);

			MQProtocolConfiguration conf = (MQProtocolConfiguration) dialog.getProtocolConfigurationStore().getConfiguration();
			assertEquals("QM2", conf.getSendQueueManagerName()); //$NON-NLS-1$
			assertEquals("Q.IN", conf.getSendQueueName()); //$NON-NLS-1$
			assertTrue(conf.isUseSSLConfiguration());
			// ssl1 is the only configuration in the store, so it is the one that turning SSL on
			// assigns.
			assertEquals("ssl1", conf.getSSLConnection().getStoreAlias()); //$NON-NLS-1$
			assertEquals(suite, conf.getSslCypherSuiteName());
		});
	}
}
