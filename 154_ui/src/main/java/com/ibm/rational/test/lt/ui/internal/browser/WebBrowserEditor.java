/*
 * Editor part that shows a URLEditorInput in an embedded SWT browser and keeps the editor's input
 * and tab name in step with where the browser navigates. Saving is disabled. The browser widget,
 * created in createPartControl, is also exposed through getAdapter.
 */
package com.ibm.rational.test.lt.ui.internal.browser;

import com.ibm.rational.test.lt.ui.browser.URLEditorInput;
import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class WebBrowserEditor extends EditorPart {

	private Browser browser;

	/**
	 * The constructor.
	 */
	public WebBrowserEditor() {
	}

	/**
	 * Saving is not supported; does nothing.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	/**
	 * Save as is not supported.
	 */
	@Override
	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Initialize the editor
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		// Any input type is accepted here; only a URLEditorInput with a non-null URL is later
		// loaded by setBrowserURL.
		setInput(input);
	}

	/**
	 * The browser is never dirty.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	/**
	 * Save as is not allowed.
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Create part control
	 */
	@Override
	public void createPartControl(Composite parent) {

		browser = new Browser(parent, SWT.NONE);
		browser.addLocationListener(new LocationListener() {

			@Override
			public void changing(LocationEvent event) {
			}

			@Override
			public void changed(LocationEvent event) {
				try {
					URL url = new URL(event.location);
					// Every completed navigation replaces the editor input with the new location,
					// except pages whose location starts with the hard-coded authentication
					// prefix, so the input stays on the last page outside it.
					if (!event.location.startsWith("https://auth.perfectomobile.com/auth"))
						setInput(new URLEditorInput(url));
				} catch (MalformedURLException e) {
					LtUiPlugin.getDefault().logError(e);
				}
			}
		});
		
		browser.addTitleListener(new TitleListener() {
			
			@Override
			public void changed(TitleEvent event) {
				try {
					// Titles are URL-decoded for display; a title with a malformed percent
					// sequence makes decode throw IllegalArgumentException, and the raw title is
					// used instead.
					setPartName(URLDecoder.decode(event.title, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					LtUiPlugin.getDefault().logError(e1);
				} catch (IllegalArgumentException e2) {
					setPartName(event.title);
				}
			}
		});
		// Loaded after both listeners are attached so the first page's location and title also
		// update the part.
		setBrowserURL(getEditorInput());
	}

	private void setBrowserURL(IEditorInput input) {
		if (input instanceof URLEditorInput) {
			URLEditorInput sinput = (URLEditorInput) input;
			URL url = sinput.getAdapter(URL.class);
			if (url != null) {
				this.browser.setUrl(url.toExternalForm());
			}
		}
	}

	/**
	 * set the focus to the browser
	 */
	@Override
	public void setFocus() {
		// Guards against focus requests that arrive after the widget has been disposed.
		if (!this.browser.isDisposed())
			this.browser.setFocus();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == Browser.class) {
			return adapter.cast(this.browser);
		} else {
			return super.getAdapter(adapter);
		}
	}

}
