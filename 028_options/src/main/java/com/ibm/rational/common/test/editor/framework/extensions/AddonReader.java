package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.rational.common.test.editor.framework.TestEditor;

/**
 * Reads the add-ons contributed to an editor (by the editor type) under a key, such as the ARM
 * support of tests and schedules.
 */
public class AddonReader {

	public static final String EXTENSION_POINT = "com.ibm.rational.common.test.editor.framework.addon"; //$NON-NLS-1$

	private final String key;

	private final String editorType;

	public AddonReader(String key, String editorType) {
		this.key = key;
		this.editorType = editorType;
	}

	/** Reads the add-ons of the test editor, whose type is that of the tests it opens (of any editor without one). */
	public AddonReader(String key, TestEditor editor) {
		this(key, editor == null ? null : editor.getTestType().getName());
	}

	/** @return whether an add-on is contributed under the key for the editor type */
	public boolean hasClients() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (key.equals(e.getAttribute("key")) && (e.getAttribute("editorType") == null || editorType == null || editorType.equals(e.getAttribute("editorType")))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return true;
		return false;
	}
}
