package com.ibm.rational.test.lt.recorder.http.common.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.HelpContextIds;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.browsers.BrowserProxySettingsFactory;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxyConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.BrowserProxySocketConfigurationSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderClientSelector;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.lt.ui.wizards.SelectorWizardPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;

/**
 * Base class for new browser proxy based configuration wizards
 */
public class NewBrowserProxyConfigurationWizard extends NewRecorderClientWizard {

	/**
	 * Wizard page whose selector must be an IRecorderClientSelector, so it can turn the page state
	 * into recorder and client configurations.
	 */
	private class BrowserProxyConfigurationPage extends SelectorWizardPage {

		public BrowserProxyConfigurationPage(String clientName) {
			super(NLS.bind("Recorder Settings for {0}", clientName), true); //$NON-NLS-1$
			setTitle(NLS.bind(Messages.BROWSER_PROXY_PAGE_TITLE, clientName));
			setDescription(NLS.bind(Messages.BROWSER_PROXY_PAGE_DESCR, clientName));
		}

		/**
		 * Resolved through the outer wizard, so the help id depends on the browser set in
		 * initialize().
		 */
		protected String getHelpId() {
			return NewBrowserProxyConfigurationWizard.this.getHelpContextId();
		}

		@Override
		public void setSelector(ISelector value) {
			// Rejecting other selector types here is what lets getSelector() cast without
			// checking.
			if (!(value instanceof IRecorderClientSelector))
				throw new IllegalStateException(
						"Selector must be an instance of AbstractRecorderClientSelector"); //$NON-NLS-1$
			super.setSelector(value);
		}

		@Override
		public IRecorderClientSelector getSelector() {
			// The cast cannot fail for selectors stored through setSelector(), which refuses any
			// other type.
			return (IRecorderClientSelector) super.getSelector();
		}

		public RecorderConfiguration[] toRecorderConfigurations() {
			return getSelector().toRecorderConfigurations();
		}

		public void toClientConfiguration(ClientConfiguration clientConfiguration) {
			getSelector().toClientConfiguration(clientConfiguration);
		}
	}

	/** the 'create browser proxy configuration' wizard page */
	protected BrowserProxyConfigurationPage proxyPage;
	protected Browser browser;
	protected boolean includeSocketRecorder;

	/**
	 * Settings are kept in a section named after the concrete wizard class, so each subclass
	 * remembers its own values; the section is created the first time it is missing.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IDialogSettings dialogSettings = RecorderHttpCommonUiPlugin.getDefault().getDialogSettings();
		IDialogSettings section = dialogSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = dialogSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}

	/**
	 * Initialize this wizard for the browser described by the
	 * <em>clientConfiguration</em> parameter, with the recorder that the wizard is bound to.
	 */
	@Override
	public void initialize(ClientConfiguration clientConfiguration, RecorderConfiguration recorderConfiguration) {
		// The base class runs first; the browser is then derived from the client configuration's
		// type id.
		super.initialize(clientConfiguration, recorderConfiguration);
		String clientId = getClientConfiguration().getType();
		browser = Browser.fromClientId(clientId);
		// check if the socket recorder should be proposed
		if (recorderConfiguration != null
				&& "com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder".equals(recorderConfiguration.getType())) { //$NON-NLS-1$
			// This flag is only ever set to true here; it stays false when the wizard is not
			// bound to the SSL socket recorder.
			includeSocketRecorder = true;
		}
	}

	@Override
	public void addPages() {
		// Relies on initialize() having set browser and includeSocketRecorder. The page is built
		// first because it is the selector's parent context, and the selector must be set before
		// dialog settings are loaded into its widgets.
		proxyPage = new BrowserProxyConfigurationPage(getClientName());
		// set the browser configuration selector to use
		IRecorderClientSelector browserProxyConfigSelector = createConfigurationSelector(proxyPage);
		proxyPage.setSelector(browserProxyConfigSelector);
		addPage(proxyPage);
		// load dialog setting for widgets on the page
		proxyPage.loadDialogSettings();
	}

	/**
	 * Create the selector for the 'browser proxy settings' page. One of
	 * {@link #createSocketProxyConfigurationSelector(ISelectorContext)} or
	 * {@link #createBrowserProxyConfigurationSelector(ISelectorContext)} is called depending
	 * on the value of {@link #includeSocketRecorder}
	 * 
	 * @param parent
	 *            the selector's parent context
	 * @return an browser proxy configuration selector
	 */
	protected IRecorderClientSelector createConfigurationSelector(
			ISelectorContext parent) {
		if (includeSocketRecorder)
			return createSocketProxyConfigurationSelector(parent);
		else
			return createBrowserProxyConfigurationSelector(parent);
	}

	/**
	 * Create the browser proxy configuration selector to use in the
	 * 'configuration settings' wizard page
	 * 
	 * @param parent
	 *            the selector's parent context
	 * @return the browser proxy configuration selector
	 */
	protected BrowserProxyConfigurationSelector createBrowserProxyConfigurationSelector(
			ISelectorContext parent) {
		return BrowserProxySettingsFactory.createBrowserProxyConfigurationSelector(
				browser, parent);
	}

	/**
	 * Returns the id of the Eclipse help context to use when the help button in the
	 * 'browser proxy configuration' wizard page is pressed
	 * 
	 * @return see above
	 */
	protected String getHelpContextId() {
		return HelpContextIds.getBrowserProxyConfigurationPageContextHelpId(browser);
	}

	/**
	 * Create a socket recorder compatible proxy configuration selector. The default
	 * implementation creates an instance of {@link BrowserProxySocketConfigurationSelector}
	 * 
	 * @param parent
	 *            the new selector parent context
	 * @return a proxy configuration selector which includes the RPT socket recorder
	 */
	protected IRecorderClientSelector createSocketProxyConfigurationSelector(
			ISelectorContext parent) {
		return new BrowserProxySocketConfigurationSelector(browser, parent);
	}

	/**
	 * Recorder configurations are taken from the selector, then the existing client configuration
	 * is filled in place, and only then are the widget values saved. This always reports success.
	 */
	public boolean doPerformFinish() {
		setRecorderConfigurations(proxyPage.toRecorderConfigurations());
		proxyPage.toClientConfiguration(getClientConfiguration());
		proxyPage.saveDialogSettings();
		return true;
	}

	/**
	 * The client type label is what appears in the page name, title and description.
	 */
	protected String getClientName() {
		String ctype = getClientConfiguration().getType();
		return RecorderUi.getClientTypeLabel(ctype);
	}
}
