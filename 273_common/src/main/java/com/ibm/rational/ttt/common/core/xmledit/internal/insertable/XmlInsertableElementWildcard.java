/*
 * Specializes the wildcard group for elements. Its two factory methods create a local-scope
 * element group or a schema element group, and each one shares this entry's position, span and
 * options.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSchema;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * Group of all the elements matching the element wildcard.
 */
public class XmlInsertableElementWildcard 
		extends AbstractXmlInsertableWildcard 
		implements IXmlInsertableElementGroup {

	public XmlInsertableElementWildcard(XSDWildcard wildcard, int position, int span, TreeAdvisorOptions options) {
		super(wildcard, position, span, options);
	}

	@Override
	protected IXmlInsertableGroup createLocalScopeWildcard(XSDTypeDefinition localScope) {
		return new XmlInsertableLocalScopeElementWildcard(localScope, getPosition(), getSpan(), options);
	}

	@Override
	protected IXmlInsertableSchema createSchemaWildcard(XSDSchema schema) {
		XmlInsertableSchemaElements ret = new XmlInsertableSchemaElements(schema, getPosition(), getSpan(), options);
		// The schema group is given the catalog from getSchemasCatalog and a null local scope
		// before it is returned.
		ret.setContext(getSchemasCatalog(), null);
		return ret;
	}
}
