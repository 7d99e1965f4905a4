package com.ibm.rational.common.test.editor.framework.ccp.provisional;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * Cut, copy and paste of test elements: the test features that exclude them are contributed to
 * the framework's ccpExclusion point (&lt;exclude feature="..."/&gt;).
 */
public class CutCopyPasteUtil {

	public static final String EXTENSION_POINT = TestEditorPlugin.PLUGIN_ID + ".ccpExclusion"; //$NON-NLS-1$

	private static CutCopyPasteUtil ms_instance;

	private final Set<String> m_excluded = new HashSet<String>();

	private CutCopyPasteUtil() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (e.getAttribute("feature") != null) //$NON-NLS-1$
				m_excluded.add(e.getAttribute("feature")); //$NON-NLS-1$
	}

	public static synchronized CutCopyPasteUtil getInstance() {
		if (ms_instance == null)
			ms_instance = new CutCopyPasteUtil();
		return ms_instance;
	}

	/** @return whether the test feature excludes cut, copy and paste */
	public boolean isOpExcluded(String feature) {
		return feature != null && m_excluded.contains(feature);
	}
}
