/*
 * Snapshot of the socket editor preferences, holding the short node names flag, the binary editor
 * encoding and the binary editor preferences string. getEditorPrefs builds a fresh instance from
 * the plugin preference store on every call, and save writes the current values back under keys
 * prefixed with this class's name.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;

import org.eclipse.jface.preference.IPreferenceStore;

public class SckEditorPrefs {

	private static final String PREFIX = SckEditorPrefs.class.getName();

	/**
	 * Protected so the property listener in this package can match change events against it.
	 */
	protected static final String SHORT_NODE_NAMES = PREFIX + ".shortNodeNames"; //$NON-NLS-1$

	private boolean shortNodeNames;
	
	public static final String BINARY_EDITOR_ENCODING = PREFIX + ".binaryEditorEncoding"; //$NON-NLS-1$	
	public static final String BINARY_EDITOR_PREFS = PREFIX + ".binaryEditorPrefs";
	
	private String binaryEditorEncoding;
	private String binaryEditorPrefs;
	
	public static SckEditorPrefs getEditorPrefs() {
		SckEditorPrefs res = new SckEditorPrefs();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Without a store, the instance is filled from the defaults instead of stored values.
		if (store != null) {
			res.load(store);
		} else {
			res.setDefault();
		}
		
		return res;
	}

	private void load(IPreferenceStore store) {
		setShortNodeNames( store.getBoolean(SHORT_NODE_NAMES) );	
		String encoding = store.getString(BINARY_EDITOR_ENCODING);
		// An empty string means no encoding was stored, so the platform's default IANA encoding
		// name is used instead.
		if (encoding.isEmpty()) {
			encoding = EncodingUtils.getDefaultEncodingIANAName();
		}
		setBinaryEditorEncoding(encoding);
		// Kept exactly as stored, which may be an empty string.
		setBinaryEditorPrefs(store.getString(BINARY_EDITOR_PREFS));
	}

	public void save() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue(SHORT_NODE_NAMES, isShortNodeNames());
		store.setValue(BINARY_EDITOR_ENCODING, getBinaryEditorEncoding());
		store.setValue(BINARY_EDITOR_PREFS, getBinaryEditorPrefs());
	}

	/**
	 * Reads the store's default values rather than the current ones; unlike load, an empty default
	 * encoding is not replaced by the platform encoding.
	 */
	public void setDefault() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setShortNodeNames( store.getDefaultBoolean(SHORT_NODE_NAMES) );	
		setBinaryEditorEncoding( store.getDefaultString(BINARY_EDITOR_ENCODING));	
		setBinaryEditorPrefs( store.getDefaultString(BINARY_EDITOR_PREFS));	
	}
	
	public void setShortNodeNames(boolean _shortNodeNames) {
		shortNodeNames = _shortNodeNames;
	}

	public boolean isShortNodeNames() {
		return shortNodeNames;
	}

	public void setBinaryEditorEncoding(String _binaryEditorEncoding) {
		binaryEditorEncoding = _binaryEditorEncoding;
	}

	public String getBinaryEditorEncoding() {
		return binaryEditorEncoding;
	}
	
	public void setBinaryEditorPrefs(String _binaryEditorPrefs) {
		binaryEditorPrefs = _binaryEditorPrefs;
	}

	public String getBinaryEditorPrefs() {
		return binaryEditorPrefs;
	}
}
