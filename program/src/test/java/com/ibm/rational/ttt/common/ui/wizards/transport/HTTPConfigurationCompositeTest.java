/*
 * Exercises the HTTP configuration composite inside a plain shell on the UI thread, fed by an
 * in-memory Store holding a single HTTP configuration aliased web. The URL comes in through dialog
 * settings under HTTP_URL. The REST parse check box is found by its label and selected with a
 * synthetic Selection event. The protocol the composite then builds is checked for the alias name,
 * the REST flag and the two query parameters split out of the URL. Saving the settings again must
 * give back the full URL, query included.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP part of the end point wizards: the URL of the settings, split into its resource and
 * parameters when REST parsing is checked, makes the call's HTTP protocol on the configuration
 * chosen, and the whole URL is saved again.
 */
@Tag("eclipse")
public class HTTPConfigurationCompositeTest {

	/** A wizard's store holding one HTTP configuration, its default. */
	static class Store implements IConfigurationStore {
		/**
		 * Only HTTP configurations are kept: the other add methods drop what they get, and the
		 * other getters return new empty lists.
		 */
		final List<ILocalizedProtocolConfiguration> http = new ArrayList<ILocalizedProtocolConfiguration>();
		public void addHTTPProtocolConfiguration(ILocalizedProtocolConfiguration conf) { http.add(conf); }
		public void addJMSProtocolConfiguration(ILocalizedProtocolConfiguration conf) {}
		public void addMQProtocolConfiguration(ILocalizedProtocolConfiguration conf) {}
		public void addMQNProtocolConfiguration(ILocalizedProtocolConfiguration conf) {}
		public void addDotNetProtocolConfiguration(ILocalizedProtocolConfiguration conf) {}
		public Collection<ILocalizedProtocolConfiguration> getHTTPProtocolConfigurations() { return http; }
		public Collection<ILocalizedProtocolConfiguration> getJMSProtocolConfigurations() { return new ArrayList<ILocalizedProtocolConfiguration>(); }
		public Collection<ILocalizedProtocolConfiguration> getMQProtocolConfigurations() { return new ArrayList<ILocalizedProtocolConfiguration>(); }
		/**
		 * Linear search by full name; the first match wins, and null is returned when none
		 * matches.
		 */
		public ILocalizedProtocolConfiguration getProtocolConfiguration(String name) {
			for (ILocalizedProtocolConfiguration c : http)
				if (c.getFullName().equals(name))
					return c;
			return null;
		}
		/**
		 * Asking for the HTTP default before any configuration is added would throw
		 * IndexOutOfBoundsException from the empty list. The test therefore adds one before
		 * building the composite.
		 */
		public ILocalizedProtocolConfiguration getDefaultConfiguration(PROTOCOL proto) { return proto == PROTOCOL.HTTP ? http.get(0) : null; }
		/**
		 * Ignored, so the HTTP default always stays the first configuration added.
		 */
		public void setDefaultConfiguration(PROTOCOL proto, ILocalizedProtocolConfiguration conf) {}
		public Collection<ILocalizedSSLConfiguration> getSSLProtocolConfigurations() { return new ArrayList<ILocalizedSSLConfiguration>(); }
		public void addSSLConfiguration(ILocalizedSSLConfiguration conf) {}
		/**
		 * Each call makes a new SSL connection from the given name; nothing is cached.
		 */
		public SSLConnection getSSLConnection(String name) { return ProtocolCreationUtil.createSSLConnection(name); }
	}

	/**
	 * Depth-first search for a Button whose label equals text exactly. The control itself is
	 * tested before its children, so the root may match, and null comes back when nothing does.
	 */
	private static Button button(Control c, String text) {
		if (c instanceof Button && text.equals(((Button) c).getText()))
			return (Button) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	void theRestSplitUrlMakesTheCallsProtocolAndIsSavedWhole() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				Store store = new Store();
				ProtocolConfigurationAliasStore web = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
				web.setAliasName("web");
				web.setConfiguration(ProtocolCreationUtil.createHttpCallConfiguration());
				store.addHTTPProtocolConfiguration(new MemoryLocalizedProtocolConfiguration(web));
				HTTPConfigurationComposite composite = new HTTPConfigurationComposite(shell, store);
				// Loads the store's configurations into the composite before initContent applies
				// the saved URL.
				composite.refreshConfigurations();
				DialogSettings settings = new DialogSettings("wizard");
				settings.put("HTTP_URL", "http://host/orders/list?first=1&size=20");
				composite.initContent(settings);

				// The check box is found by the same localized message the composite shows as its
				// label.
				Button rest = button(composite, HTTPMSG.HPE_HTTP_PARSE_REST);
				rest.setSelection(true);
				// In SWT, setSelection fires no listeners, so the Selection event is sent by hand
				// to run the composite's REST handling.
				rest.notifyListeners(SWT.Selection, new Event());
				assertTrue(composite.isComplete());

				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) composite.getProtocolConfiguration().getProtocolConfigurationAlias();
				assertEquals("web", alias.getName());
				assertTrue(alias.isRestUrlParse());
				assertEquals("1", UtilsSimpleProperty.getSimpleProperty(alias.getRestParameters(), "first"));
				assertEquals("20", UtilsSimpleProperty.getSimpleProperty(alias.getRestParameters(), "size"));

				DialogSettings saved = new DialogSettings("wizard");
				composite.saveSettings(saved);
				// The saved value is the whole URL, query included, not the resource part left
				// after the split.
				assertEquals("http://host/orders/list?first=1&size=20", saved.get("HTTP_URL"));
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// Disposing the shell also disposes the composite it parents.
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
