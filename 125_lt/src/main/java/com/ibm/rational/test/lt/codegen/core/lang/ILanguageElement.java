package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.template.ITemplate;

import java.util.List;

/**
 * A unit of generated code of one type (the runtime class that the code makes): its templates (the
 * code that declares it, creates it ...), properties that translation sets, and its children.
 */
public interface ILanguageElement {

	/** The type: for elements of the generated Java, the runtime class that they make. */
	String getType();

	ITemplate getTemplate(String name);

	void setTemplate(String name, ITemplate template);

	Object getPropertyValue(String name);

	void setPropertyValue(String name, Object value);

	/** The child elements (language elements), in the order of the code. */
	List getChildren();

	void addChild(ILanguageElement child);

	/** The element whose code holds this one's. */
	void setParent(ILanguageElement parent);

	/** The variable that the element's code makes (its property "name"). */
	String getInstanceName();

	void setInstanceName(String name);
}
