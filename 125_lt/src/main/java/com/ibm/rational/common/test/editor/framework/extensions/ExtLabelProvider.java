package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorForm;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * The label provider of an element type, contributed to a test editor: the texts and images of
 * its elements in the tree, the menus, the details title and the status line. The editor gives it
 * the display name and the image of the type, as the contribution declares them.
 */
public class ExtLabelProvider extends LabelProvider implements IColorProvider, IFontProvider {

	/** Put before the text of a disabled element. */
	private static final String DISABLED_PREFIX = "// "; //$NON-NLS-1$

	private static final Map<Image, Image> DISABLED_IMAGES = new HashMap<Image, Image>();

	private TestEditor testEditor;

	private ITestEditorExtensionContext context;

	private String displayName;

	private Image image;

	/** @return the registry of the images that the provider shows: the test editor's, unless the provider's plug-in has its own */
	protected ImageRegistry getImageRegistry() {
		return TestEditorPlugin.getInstance().getImageRegistry();
	}

	public void setTestEditor(TestEditor testEditor) {
		this.testEditor = testEditor;
	}

	public TestEditor getTestEditor() {
		return testEditor;
	}

	public void setContext(ITestEditorExtensionContext context) {
		this.context = context;
	}

	public ITestEditorExtensionContext getContext() {
		return context;
	}

	public TestEditorForm getForm() {
		return testEditor == null ? null : testEditor.getForm();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** @return the name of the element type */
	public String getDisplayName() {
		return displayName;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String getText(Object element) {
		String text = null;
		if (element instanceof CBNamedElement)
			text = ((CBNamedElement) element).getName();
		if (text == null || text.length() == 0)
			text = getDisplayName();
		return decorateText(text == null ? "" : text, element); //$NON-NLS-1$
	}

	public StyledString getStyledText(Object element) {
		return new StyledString(getText(element));
	}

	/** @return the text with the marks of the element's state: disabled elements get a prefix */
	public String decorateText(String text, Object element) {
		if (element instanceof CBActionElement && !((CBActionElement) element).isEnabled())
			return getDisabledPrefix(text);
		return text;
	}

	@Override
	public Image getImage(Object element) {
		if (image != null && element instanceof CBActionElement && !((CBActionElement) element).isEnabled())
			return getDisabledImage(image);
		return image;
	}

	public Color getForeground(Object element) {
		return null;
	}

	public Color getBackground(Object element) {
		return null;
	}

	public Font getFont(Object element) {
		return null;
	}

	/** @return whether the provider labels the element; all of its type by default */
	public boolean canHandle(Object element) {
		return true;
	}

	/** @return the description of the element's kind */
	public String getElementDescription(CBActionElement element) {
		return getDisplayName();
	}

	/** @return the text of the element in the menus that add one */
	public String getMenuText(CBActionElement element) {
		return getDisplayName();
	}

	/** @return the title of the details of the element */
	public String getSectionDescription(CBActionElement element) {
		return getDisplayName();
	}

	/** @return the text of the status line when the element is selected */
	public String getStatusLine(CBActionElement element) {
		return getText(element);
	}

	public String getTooltipText(CBActionElement element) {
		return null;
	}

	/** @return whether the user wants coloured labels in trees */
	public boolean showColoredLabels() {
		return LT_LabelProvider.showColoredLabels();
	}

	/** @return the text as a disabled element shows it */
	public static String getDisabledPrefix(String text) {
		return DISABLED_PREFIX + text;
	}

	/** @return the greyed image of the image, made once */
	public static Image getDisabledImage(Image image) {
		if (image == null)
			return null;
		synchronized (DISABLED_IMAGES) {
			Image disabled = DISABLED_IMAGES.get(image);
			if (disabled == null || disabled.isDisposed()) {
				disabled = new Image(Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault(), image, SWT.IMAGE_DISABLE);
				DISABLED_IMAGES.put(image, disabled);
			}
			return disabled;
		}
	}
}
