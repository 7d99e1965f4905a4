package com.ibm.rational.common.test.editor.framework.kernel.search;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * The default preview: the name or description of a named element, as the field name tells, else
 * the element's text.
 */
public class PreviewProvider implements IPreviewProvider {

	public String getText(FieldMatch match) {
		return getText(match.getFieldName(), match.getParent());
	}

	public String getText(String fieldName, Object object) {
		if (object instanceof CBNamedElement) {
			CBNamedElement element = (CBNamedElement)object;
			String descr = element.getDescription();
			if (fieldName != null && descr != null && fieldName.toLowerCase().startsWith("descr")) //$NON-NLS-1$
				return descr;
			return element.getName();
		}
		return object == null ? null : object.toString();
	}
}
