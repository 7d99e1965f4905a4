/*
 * Builds the page where the user picks a manual proxy type and turns the choices into one recorder
 * configuration whose type id follows that type. The in-place proxy group is shown, validated and
 * applied only when the chosen type is not SOCKS. Enabling the in-place proxy disables SOCKS in
 * the type selector, so the two never combine. The wizard reads the result through
 * toRecorderConfigurations.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.proxy.ui.selectors.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.ui.wizards.ISelector;

import java.util.Collections;
import java.util.List;

public class CommonProxyRecorderOptionsPage extends HttpProxyRecorderOptionsPage {

	/**
	 * This public constructor is used by the common wizard. Subclasses use the protected
	 * constructor, which leaves the title and description to them.
	 */
	public CommonProxyRecorderOptionsPage() {
		super("CommonProxyRecorderOptionsPage"); //$NON-NLS-1$
		setTitle(WizardMessages.PROXY_PAGE_TITLE);
		setDescription(WizardMessages.PROXY_PAGE_DESCR);
	}

	@Override
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.recorder.proxy.ui.crnw0060"; //$NON-NLS-1$
	}

	protected CommonProxyRecorderOptionsPage(String pageName) {
		super(pageName);
	}

	/**
	 * @return The manual proxy types.
	 */
	@Override
	protected ProxyType[] getProxyTypes() {
		return ProxyOptionsSelector.MANUAL_PROXY_TYPES;
	}
	
	@Override
	protected void initializeControlValues() {
		show(inPlaceProxyGroup, isInPlaceProxyPossible());
	}
	
	public RecorderConfiguration[] toRecorderConfigurations() {
		return new RecorderConfiguration[] { toProxyRecorderConfiguration() };
	}

	private String getRecorderType() {
		// Maps the chosen type to a recorder type id. AUTO has no recorder here and throws, as
		// does any other value.
		switch (proxyOptionsSelector.getProxyType()) {
		case AUTO:
			throw new IllegalStateException();
		case HTTP:
			return "com.ibm.rational.test.lt.recorder.proxy.httpProxy"; //$NON-NLS-1$
		case SOCKS:
			return "com.ibm.rational.test.lt.recorder.proxy.socksProxy"; //$NON-NLS-1$
		default:
			throw new IllegalStateException("Unknown proxy type enum entry"); //$NON-NLS-1$
		}
	}
	
	protected boolean isInPlaceProxyPossible() {
		return proxyOptionsSelector.getProxyType() != ProxyType.SOCKS;
	}

	/**
	 * Builds a fresh configuration rather than filling an existing one. The in-place options are
	 * skipped for SOCKS, matching what validateOptions checks.
	 */
	protected RecorderConfiguration toProxyRecorderConfiguration() {
		RecorderConfiguration ret = new RecorderConfiguration(getRecorderType());
		proxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		certificatesOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		if (isInPlaceProxyPossible()) {
			inPlaceProxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		}
		return ret;
	}
	

	@Override
	public void contentChanged(ISelector selector, boolean wizard) {
		if (selector == proxyOptionsSelector) {
			show(inPlaceProxyGroup, isInPlaceProxyPossible());
		}
		else if (selector == inPlaceProxyOptionsSelector) {
			// Example: enabling the in-place proxy yields [SOCKS], so SOCKS can no longer be
			// picked. Disabling it yields an empty list and lifts that restriction.
			List<ProxyType> disabled;
			if (inPlaceProxyOptionsSelector.isProxyEnabled()) {
				disabled = Collections.singletonList(ProxyType.SOCKS);
			}
			else {
				disabled = Collections.emptyList();
			}
			proxyOptionsSelector.setDisabledProxyTypes(disabled);
		}
		super.contentChanged(selector, wizard);
	}

	/**
	 * Validates all the option fields
	 * @return true if the options are valid, false elsewhere
	 */
	@Override
	protected boolean validateOptions(boolean wizard) {
		// Does not call the inherited check, which validates the in-place options unconditionally,
		// so here those options are checked only when the type is not SOCKS.
		if (!proxyOptionsSelector.validate(wizard)) {
			return false;
		}
		if (!certificatesOptionsSelector.validate(wizard)) {
			return false;
		}
		if (isInPlaceProxyPossible()) {
			if (!inPlaceProxyOptionsSelector.validate(wizard)) {
				return false;
			}
		}
		return true;
	}
}
