package com.ibm.rational.common.test.editor.framework.kernel;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.widgets.Composite;

/**
 * A tab of the test editor preference page, contributed to the framework's
 * testEditorPreferences point (&lt;contributor label="..." class="..." editorType="..."/&gt;).
 */
public abstract class TestPreferenceContributor implements IExecutableExtension {

	private String m_label = ""; //$NON-NLS-1$
	private String m_editorType;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		m_label = config.getAttribute("label") == null ? "" : config.getAttribute("label"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_editorType = config.getAttribute("editorType"); //$NON-NLS-1$
	}

	/** @return the label of the tab as contributed (a "%key" is left to the subclass to resolve) */
	public String getLabel() {
		return m_label;
	}

	public String getEditorType() {
		return m_editorType;
	}

	/** Lays out the tab's controls; @return whether there is content */
	public abstract boolean createContent(Composite parent);

	/** @return whether the user may leave the tab (its values are valid) */
	public boolean okToLeave() {
		return true;
	}

	/** Stores the tab's values; @return whether they were valid */
	public boolean performApply() {
		return true;
	}

	public boolean performCancel() {
		return true;
	}

	/** Puts the default values in the tab's controls. */
	public void performDefault() {
	}
}
