package com.ibm.rational.common.test.editor.framework.kernel.extensions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.common.test.editor.framework.kernel.ui.ModelStateDecorator;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The labels of a test tree: text and image come from the label provider of each element's type,
 * the text prefixed by the element's editing state; disabled elements are greyed, temporary ones
 * get their background and new or modified ones a bold font.
 */
public class LT_LabelProvider extends LabelProvider implements IColorProvider, IFontProvider {

	private final TestEditor m_editor;

	/** Whether the workbench shows labels in colours (its preference). */
	public static boolean showColoredLabels() {
		return PlatformUI.isWorkbenchRunning() && PlatformUI.getPreferenceStore().getBoolean(IWorkbenchPreferenceConstants.USE_COLORED_LABELS);
	}

	public LT_LabelProvider(TestEditor editor) {
		m_editor = editor;
	}

	private ExtLabelProvider provider(Object element) {
		ITestEditorExtensionContext ctx = m_editor.getProviders(element);
		return ctx == null ? null : ctx.getLabelProvider();
	}

	public String getText(Object element) {
		ExtLabelProvider p = provider(element);
		String text = p != null ? p.getText(element) : element instanceof CBActionElement ? ((CBActionElement) element).getName() : String.valueOf(element);
		return ModelStateDecorator.getPrefix(ModelStateManager.getState(element)) + (text == null ? "" : text); //$NON-NLS-1$
	}

	public Image getImage(Object element) {
		ExtLabelProvider p = provider(element);
		return p == null ? null : p.getImage(element);
	}

	public ImageDescriptor getImageDescriptor(Object element) {
		Image image = getImage(element);
		return image == null ? null : ImageDescriptor.createFromImage(image);
	}

	/** @return the text of the element for the status line: its type's name and its label */
	public String getStatusLine(Object element) {
		ExtLabelProvider p = provider(element);
		String text = p != null ? p.getText(element) : String.valueOf(element);
		return p == null || p.getDisplayName() == null ? text : p.getDisplayName() + ": " + text; //$NON-NLS-1$
	}

	public String getTooltipText(Object element) {
		return getStatusLine(element);
	}

	public Color getForeground(Object element) {
		if (element instanceof CBActionElement && !((CBActionElement) element).isEnabled())
			return TestEditorPlugin.getColor("disabled.fg.color"); //$NON-NLS-1$
		return null;
	}

	public Color getBackground(Object element) {
		return element instanceof CBActionElement ? ModelStateManager.getBackground((CBActionElement) element) : null;
	}

	public Font getFont(Object element) {
		return ModelStateManager.getFont(element, null);
	}
}
