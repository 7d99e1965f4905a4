/*
 * Supplies labels and icons for array variables. The tree icon depends on the variable's storage
 * location. The text is the name followed by a preview of at most three values, each cut to 25
 * characters. Menu text and display name pass the inherited strings through the editor's resource
 * lookup, and the status line joins the display name with the label text.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ArrayVarLabelProvider extends DefaultLabelProvider {
	@Override
	public Image getImage(Object element) {
		String id = getImageId(element);
		return TestEditorPlugin.getInstance().getImageManager().getImage(id);
	}

	/**
	 * Returns the local-array icon for every element, whatever its storage location.
	 */
	public ImageDescriptor getImageDescriptor(CBActionElement element) {
		return TestEditorPlugin.getInstance().getImageManager()
				.getImageDescriptor("local_array_var.gif"); //$NON-NLS-1$
	}

	/**
	 * LOCAL and USER get their own icons; any other location falls back to the generic variable
	 * icon.
	 */
	private String getImageId(Object element) {
		String img = null;
		
		final CBVarArray var = (CBVarArray) element;
		CBStorageLocation location = var.getStorageLocation();
		switch (location) {
		case LOCAL:
			img = "local_array_var.gif"; //$NON-NLS-1$
			break;
		case USER:
			img = "ushrd_array_var.gif"; //$NON-NLS-1$
			break;
		default:
			img = "var_generic_obj.gif"; //$NON-NLS-1$
		}

		return img;
	}
	
	@Override
	public String getText(Object element) {
		final CBVarArray var = (CBVarArray) element;
		final String name = var.getName();
		
		// An unnamed variable shows only the no-name text, without a value preview.
		if (name == null || name.isEmpty()) {
			return TestEditorPlugin.getString("Text.NoName"); //$NON-NLS-1$
		}
		
		String valuesText = getValuesText(var);
		return name + ' ' + valuesText;
	}

	/**
	 * Values a, b, c, d give "[a, b, c, ...]". The fourth value adds only the ellipsis and ends
	 * the loop, and no values give "[]".
	 */
	private String getValuesText(CBVarArray var) {
		final StringBuilder sb = new StringBuilder();
		sb.append('[');
		int count = 0;
		for (CBValueString vstr : var.getValues()) {
			if (count >= 3) {
				sb.append(", ...");
				break;
			}
			if (count > 0) {
				sb.append(", ");
			}
			sb.append(trim(vstr.getValue(), 25));
			++count;
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * A 30-character value becomes its first 22 characters plus "...", 25 characters in total.
	 * maxLength must be at least 3.
	 */
	private String trim(String value, int maxLength) {
		if (value.length() <= maxLength) {
			return value;
		}
		
		return value.substring(0, maxLength - 3) + "..."; //$NON-NLS-1$
	}

	@Override
	public String getMenuText(CBActionElement element) {
		// The inherited menu text is used as a key into the editor's strings.
		return TestEditorPlugin.getString(super.getMenuText(element));
	}

	@Override
	public String getDisplayName() {
		return TestEditorPlugin.getString(super.getDisplayName());
	}

	@Override
	public String getStatusLine(CBActionElement element) {
		final String displayName = getDisplayName();
		return MessageFormat.format(
				TestEditorPlugin.getString("Name.And.Descriptor.Mask"), //$NON-NLS-1$
				new Object[] { displayName, getText(element) });
	}
}
