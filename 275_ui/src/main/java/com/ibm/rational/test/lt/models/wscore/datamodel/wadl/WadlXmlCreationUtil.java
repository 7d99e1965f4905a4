package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;

/**
 * Makes the XML that a WADL method's request sends: the element that its representation names,
 * generated from the application's schemas as the WSDL calls' parts are (document, literal).
 */
public final class WadlXmlCreationUtil {

	private WadlXmlCreationUtil() {
	}

	/**
	 * @return the element, declaring its name space with the WADL's prefix; null when the request
	 *         names no element or no schema of the application declares it
	 */
	public static XmlElement createXmlElement(IWadlMethod method) {
		WadlUtils.Method m = (WadlUtils.Method) method;
		if (m.requestElementName == null)
			return null;
		IWadlObject app = method;
		while (app.getParent() != null)
			app = app.getParent();
		XSDSchema[] schemas = ((IWadlApplication) app).getSchemas();
		String ns = m.requestElementNamespace;
		for (XSDSchema schema : schemas) {
			XSDElementDeclaration decl = schema.resolveElementDeclaration(ns, m.requestElementName);
			if (decl.getContainer() == null)
				continue; // not declared by this schema
			Map<String, String> prefixes = new HashMap<String, String>();
			prefixes.put(ns, m.requestElementPrefix);
			XmlElementCreatorFactory factory = XmlElementCreatorFactory.INSTANCE;
			factory.setTypeTool(new MultiSchemaTypeTool(schemas, ns));
			factory.setConfiguration(1, 0);
			factory.setNameSpacesScope(prefixes);
			XmlElement[] elements = factory.createXmlElementForPart(decl);
			if (elements.length == 0)
				return null;
			DataModelXmlUtil.appendXmlNameSpace(elements[0], StringUtil.formNamespaceDeclarationForPrefix(m.requestElementPrefix), ns);
			return elements[0];
		}
		return null;
	}
}
