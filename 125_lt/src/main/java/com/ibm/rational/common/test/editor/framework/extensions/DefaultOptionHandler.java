package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;

/**
 * A block of options of a test, shown in the General tab of the test's details
 * (DefaultTestLayoutProvider) under its title. Handlers are contributed to the framework's
 * testOptions extension point.
 */
public abstract class DefaultOptionHandler {

	private DefaultTestLayoutProvider m_layoutProvider;

	private String m_title;

	public void setLayoutProvider(DefaultTestLayoutProvider provider) {
		m_layoutProvider = provider;
	}

	public DefaultTestLayoutProvider getLayoutProvider() {
		return m_layoutProvider;
	}

	protected TestEditor getTestEditor() {
		return m_layoutProvider == null ? null : m_layoutProvider.getTestEditor();
	}

	/** Sets the title of the block, as the contribution names it. */
	public void setTitle(String title) {
		m_title = title;
	}

	public String getTitle() {
		return m_title;
	}

	/** @return the icon of the block's title, null for none */
	public Image getImage() {
		return null;
	}

	/** @return the tooltip of the block's title, null for none */
	public String getTooltipText() {
		return null;
	}

	/** @return whether the block shows for the editor's test (before it is laid out) */
	public boolean isVisible() {
		return true;
	}

	/** Lays the options out in the parent, once. */
	public abstract void displayOptions(Composite parent);

	/** Brings the options up to date with the test. */
	public abstract void refreshOptions();

	public void dispose() {
		m_layoutProvider = null;
	}

	/** The block changed its height: the details are laid out again. */
	protected void heightChanged() {
		if (m_layoutProvider != null)
			m_layoutProvider.reflow(true);
	}

	/** @return whether the block shows the target */
	public boolean canNavigateTo(ITargetDescriptor target) {
		return false;
	}

	/** Shows the target; @return whether it is shown */
	public boolean navigateTo(ITargetDescriptor target) {
		return false;
	}
}
