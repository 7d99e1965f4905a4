/*
 * Configures an HTTP or SOCKS proxy recorder. The proxy type chosen in the proxy selector decides
 * the recorder type id, and whether the in-place proxy group is shown, applied and validated.
 * Changes flow through contentChanged, which keeps SOCKS and an enabled in-place proxy from being
 * selected together: it hides the group when SOCKS is chosen and disables SOCKS while the in-place
 * proxy is on. toRecorderConfigurations yields a single configuration, filled by the proxy
 * selector, the certificate selector and, when allowed, the in-place selector.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.proxies;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyOptionsSelector.ProxyType;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class CommonProxyRecorderOptionsPage
	extends HttpProxyRecorderOptionsPage {

	public CommonProxyRecorderOptionsPage() {
		super("CommonProxyRecorderOptionsPage"); //$NON-NLS-1$
		setTitle(Messages.PROXY_PAGE_TITLE);
		setDescription(Messages.PROXY_PAGE_DESCR);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// attach the context help id to the page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				parent, "com.ibm.rational.test.lt.recorder.http.common.ui.crnw0060"); //$NON-NLS-1$
	}

	protected CommonProxyRecorderOptionsPage(String pageName) {
		super(pageName);
	}


	/**
	 * Offers ProxyOptionsSelector.MANUAL_PROXY_TYPES instead of the HTTP-only list of the parent
	 * page.
	 */
	@Override
	protected ProxyType[] getProxyTypes() {
		return ProxyOptionsSelector.MANUAL_PROXY_TYPES;
	}

	@Override
	protected void initializeControlValues() {
		showControls(new Control[]{inPlaceProxyGroup}, isInPlaceProxyPossible());
	}

	public RecorderConfiguration[] toRecorderConfigurations() {
		return new RecorderConfiguration[]{toProxyRecorderConfiguration()};
	}

	/**
	 * Maps the selected proxy type to a recorder type id. AUTO has no id here and throws
	 * IllegalStateException, as does any enum value not listed.
	 */
	private String getRecorderType() {
		switch(proxyOptionsSelector.getProxyType()) {
		case AUTO:{
			throw new IllegalStateException();
		}
		case HTTP:{
			return "com.ibm.rational.test.lt.recorder.http.common.core.httpProxy"; //$NON-NLS-1$
		}
		case SOCKS:{
			return "com.ibm.rational.test.lt.recorder.http.common.core.socksProxy"; //$NON-NLS-1$
		}
		default:{
			throw new IllegalStateException("Unknown proxy type enum entry"); //$NON-NLS-1$
		}
		}
	}

	/**
	 * Only SOCKS rules out the in-place proxy; HTTP, AUTO and every other type allow it.
	 */
	protected boolean isInPlaceProxyPossible() {
        if (proxyOptionsSelector.getProxyType() == ProxyType.SOCKS)
            return false;
        else
            return true;
	}

	protected RecorderConfiguration toProxyRecorderConfiguration() {
		RecorderConfiguration ret = new RecorderConfiguration(getRecorderType());
		proxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		certificatesOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		if(isInPlaceProxyPossible()) {
			inPlaceProxyOptionsSelector.applyOptionsToProxyRecorderConfiguration(ret);
		}
		return ret;
	}
	/**
	 * The visibility and disabled-type adjustments below are made before the change is passed on
	 * to the parent's handling.
	 */
	@Override
	public void contentChanged(AbstractSelector selector) {
		if(selector == proxyOptionsSelector) {
			showControls(new Control[]{inPlaceProxyGroup}, isInPlaceProxyPossible());
		} else if(selector == inPlaceProxyOptionsSelector) {
			// SOCKS cannot be combined with an in-place proxy
			final List<ProxyType> disabled;
			if(inPlaceProxyOptionsSelector.isProxyEnabled()) {
				disabled = Collections.singletonList(ProxyType.SOCKS);
			} else {
				disabled = Collections.emptyList();
			}
			proxyOptionsSelector.setDisabledProxyTypes(disabled);
		}
		super.contentChanged(selector);
	}

	/**
	 * Setting exclude keeps GridLayout from reserving space for hidden controls, and each control
	 * must carry GridData layout data or the cast fails. The container is then laid out again and
	 * the page is resized vertically, so the dialog grows or shrinks with the shown controls.
	 */
	protected final void showControls(Control[] controls,
			boolean show) {
		for(Control c:controls) {
			c.setVisible(show);
			((GridData)c.getLayoutData()).exclude = !show;
		}
		getOverallContainer().layout(controls);
		// resize the dialog if necessary
		MaskableZoneWithButton.resizeVertical(getControl());
	}

	/**
	 * Replaces the parent's check instead of extending it, so the in-place selector is validated
	 * only when the proxy type allows it. The first selector that fails stops the check, and its
	 * message is the one shown.
	 */
	@Override
	protected boolean validateOptions(boolean updateMessage) {
		if(!proxyOptionsSelector.validate(updateMessage)) {
			return false;
		}
		if(!certificatesOptionsSelector.validate(updateMessage)) {
			return false;
		}
		if(isInPlaceProxyPossible() && !inPlaceProxyOptionsSelector.validate(updateMessage)) {
			return false;
		}
		return true;
	}
}
