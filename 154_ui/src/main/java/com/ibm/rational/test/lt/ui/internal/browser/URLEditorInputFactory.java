/*
 * Restores URLEditorInput objects from a memento holding a single url string; saveState writes
 * that string from the input's name.
 */
package com.ibm.rational.test.lt.ui.internal.browser;

import com.ibm.rational.test.lt.ui.browser.URLEditorInput;
import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class URLEditorInputFactory implements IElementFactory { 
	public static final String ID_FACTORY = "com.ibm.rational.test.lt.ui.internal.browser.URLEditorInputFactory"; //$NON-NLS-1$
	private static final String TAG_URL = "url"; //$NON-NLS-1$

	@Override
	public IAdaptable createElement(IMemento memento) {
		String mementoURL = memento.getString(TAG_URL);
		if (mementoURL == null) {
			// A memento without the url key yields no element.
			return null;
		}
		URL url = null;
		try {
			url = new URL(mementoURL);
		} catch (MalformedURLException e) {
			LtUiPlugin.getDefault().logError(e);
		}
		// If the string is not a valid URL, the error is logged and the input is still created,
		// holding a null URL.
		return new URLEditorInput(url);
	}

	public static void saveState(final IMemento memento, final URLEditorInput input) {
		memento.putString(TAG_URL, input.getName());
	}
}
