package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

/**
 * The keys of the binary editor's preferences in the common UI's store.
 */
public interface BinaryPrefs {

	/** The IANA name of the encoding in which the binary editor shows the text of bytes. */
	String BINARY_EDITOR_ENCODING = "BinaryEditorEncoding"; //$NON-NLS-1$

	/** The binary editor's own settings (its columns and views), kept as one string. */
	String BINARY_EDITOR_PREFS = "BinaryEditorPrefs"; //$NON-NLS-1$

	/** The size, in bytes, from which a content is shown in the binary editor. */
	String BINARY_EDITOR_THRESHOLD = "BinaryEditorThreshold"; //$NON-NLS-1$
}
