package com.ibm.rational.ttt.common.ustc.core.xsdcatalog;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDSchema;

/**
 * Base schemas catalog whose schemas are resolved from the references of an
 * XSD catalog supplied by the subclass.
 * 
 */
public abstract class SchemasCatalog implements ISchemasCatalog
{
	/**
	 * Called again on every query, so the results always reflect the subclass's current catalog.
	 */
	public abstract XSDCatalog getXSDCatalog();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog#getAvailableNamespaceURIs()
	 */
	@Override
	public List<String> getAvailableNamespaceURIs()
	{
		// Lists one entry per reference, keeping duplicates and including references that may not
		// resolve to a schema.
		XSDCatalog catalog = getXSDCatalog();
		ArrayList<String> ret = new ArrayList<String>(catalog.getReferences()
				.size());

		for (Iterator<?> it = catalog.getReferences().iterator(); it.hasNext();)
		{
			XSDReference ref = (XSDReference) it.next();
			String ns = ref.getTargetNamespace();
			// A reference with no target namespace is reported as "", which getSchemas("") matches.
			ret.add(ns != null ? ns : "");
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog#getSchemas(java.lang.String)
	 */
	@Override
	public List<XSDSchema> getSchemas(String targetNamespace)
	{
		ArrayList<XSDSchema> ret = new ArrayList<XSDSchema>();

		XSDReferenceResolver resolver = XSDReferenceResolver.getInstance();

		for (Iterator<?> it = getXSDCatalog().getReferences().iterator(); it.hasNext();)
		{
			XSDReference ref = (XSDReference) it.next();

			// A null targetNamespace selects every reference; otherwise the match is exact and
			// case-sensitive, "" standing for no target namespace.
			if (targetNamespace == null
					|| targetNamespace.equals(ref.getTargetNamespace() == null ? "" : ref.getTargetNamespace()))
			{

				XSDSchema schema = resolver.resolve(ref, true);

				// References that fail to resolve are left out, so the result can be shorter than
				// the namespace list.
				if (schema != null)
				{
					ret.add(schema);
				}
			}
		}

		return ret;
	}

}
