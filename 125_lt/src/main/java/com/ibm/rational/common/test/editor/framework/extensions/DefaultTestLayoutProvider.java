package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The details of a test: a General tab with the test's option blocks (the handlers contributed to
 * the testOptions extension point for the editor's test types) and an Advanced tab that subclasses
 * fill.
 */
public class DefaultTestLayoutProvider extends ExtLayoutProvider {

	public static final String OPTIONS_EXTENSION_POINT = TestEditorPlugin.PLUGIN_ID + ".testOptions"; //$NON-NLS-1$

	private final List<DefaultOptionHandler> m_handlers = new ArrayList<DefaultOptionHandler>();

	private CTabFolder m_folder;

	private Composite m_general;

	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		setSelection(selectedElement);
		Composite details = getDetails();
		details.setLayout(new GridLayout());
		m_folder = new CTabFolder(details, SWT.FLAT | SWT.TOP);
		getFactory().adapt(m_folder, true, true);
		m_folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		m_general = createTab(MSG.GENERAL_TAB);
		for (DefaultOptionHandler handler : getOptionHandlers()) {
			org.eclipse.ui.forms.widgets.Section section = getFactory().createSection(m_general, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
			section.setText(handler.getTitle() == null ? "" : handler.getTitle()); //$NON-NLS-1$
			section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			section.setToolTipText(handler.getTooltipText());
			Image image = handler.getImage();
			if (image != null) {
				Label icon = getFactory().createLabel(section, ""); //$NON-NLS-1$
				icon.setImage(image);
				section.setTextClient(icon);
			}
			Composite client = getFactory().createComposite(section);
			client.setLayout(new GridLayout());
			section.setClient(client);
			handler.displayOptions(client);
		}
		drawBottomPart(m_general, true);
		createAdvancedControls(createTab(MSG.ADVANCED_TAB));
		m_folder.setSelection(0);
		return true;
	}

	private Composite createTab(String text) {
		CTabItem item = new CTabItem(m_folder, SWT.NONE);
		item.setText(text);
		Composite tab = getFactory().createComposite(m_folder);
		tab.setLayout(new GridLayout());
		item.setControl(tab);
		return tab;
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		setSelection(selectedElement);
		for (DefaultOptionHandler handler : m_handlers)
			handler.refreshOptions();
		if (m_general != null && !m_general.isDisposed())
			drawBottomPart(m_general, false);
		return true;
	}

	/** Lays out, or refreshes, what the General tab shows under the option blocks; @return its composite, null for none */
	public Composite drawBottomPart(Composite parent, boolean isNew) {
		return null;
	}

	/** Fills the Advanced tab. */
	protected void createAdvancedControls(Composite tabbedAdvanced) {
	}

	/** Brings the option blocks up to date and lays the details out again. */
	public void updateOptionsTabs() {
		for (DefaultOptionHandler handler : m_handlers)
			handler.refreshOptions();
		reflow(true);
	}

	/** @return the option handlers of the editor's test types, loaded once */
	public List<DefaultOptionHandler> getOptionHandlers() {
		if (m_handlers.isEmpty() && getTestEditor() != null) {
			List<String> types = Arrays.asList(getTestEditor().getApplicableTypes());
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(OPTIONS_EXTENSION_POINT)) {
				if (e.getAttribute("testType") != null && !types.contains(e.getAttribute("testType"))) //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				try {
					DefaultOptionHandler handler = (DefaultOptionHandler) e.createExecutableExtension("class"); //$NON-NLS-1$
					handler.setTitle(e.getAttribute("title")); //$NON-NLS-1$
					handler.setLayoutProvider(this);
					// a block that its test's features don't show lays out nothing
					if (!handler.isVisible())
						continue;
					m_handlers.add(handler);
				} catch (CoreException x) {
					TestEditorPlugin.getInstance().logError(x);
				}
			}
		}
		return m_handlers;
	}

	@Override
	public boolean navigateTo(ITargetDescriptor targetDescriptor) {
		for (DefaultOptionHandler handler : m_handlers)
			if (handler.canNavigateTo(targetDescriptor)) {
				if (m_folder != null && !m_folder.isDisposed())
					m_folder.setSelection(0);
				return handler.navigateTo(targetDescriptor);
			}
		return false;
	}

	@Override
	public void dispose() {
		for (DefaultOptionHandler handler : m_handlers)
			handler.dispose();
		m_handlers.clear();
		super.dispose();
	}
}
