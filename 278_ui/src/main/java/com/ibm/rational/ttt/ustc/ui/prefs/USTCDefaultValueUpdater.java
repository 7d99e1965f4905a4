/*
 * Writes user-chosen default values into the text and attribute values of the requests of each
 * call returned by USTCCookieManagmentTestTool. Each request is routed by message kind. WS
 * requests are matched against the schemas of their WSDL and its parts, and XML requests against
 * every schema that resolves from the shared XSD catalog. Both paths end in update(XmlContent,
 * ...), which collects the text nodes and elements and works out the built-in XSD type name behind
 * each. When the map has an entry for that name, entry [1] of its list becomes the new value. The
 * map is only read; the request content is changed in place.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.XmlElementImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.PartToTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.util.XSDReferenceResolver;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.util.USTCCookieManagmentTestTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * This class is used to update the default values contains in the model but to display the updated value in the ui
 * the UI is related to the automatic fill of the values and the call.
 * 
 */

public class USTCDefaultValueUpdater {

    /**
     * This methods is used to parse the model from the content of the map.
     * The map is keyed by XSD type name; entry [1] of each list is the value to set.
     * 
     * @param map
     */
    public static void updateAllTheElementsWithChangedValues(Map<String, List<String>> map) {
        // Calls are handled in list order; an exception thrown while handling one call propagates
        // out and leaves the later calls unchanged.
        List<Call> allCalls = USTCCookieManagmentTestTool.extractAllTheUrlWsdlWadlCallsFromTheModel();

        Iterator<Call> iter = allCalls.iterator();

        while (iter.hasNext()) {
            Call c = iter.next();
            update(c, map);
        }

    }

    /**
     * A call without a request is skipped. A request that passes both checks is updated twice:
     * first against its WSDL schemas, then against the catalog schemas, and the second pass can
     * overwrite values written by the first.
     */
    private static void update(Call c, Map<String, List<String>> map) {
        if (c.getRequest() == null)
            return;
        if (MessageUtil.isA_WS_RELATEDMESSAGE(c.getRequest())) {
            updateWsCall(c.getRequest(), map);
        }

        if (MessageUtil.isAN_XML_RELATEDMESSAGE(c.getRequest())) {
            updateXmlMessage(c.getRequest(), map);
        }

    }

    /**
     * Schema store of the ustc model singleton; its references are resolved again on every XML
     * request rather than cached.
     */
    private static XSDCatalog getXSDCatalog() {
        return UstcCore.getInstance().getUstcModel().getStore().getSchemasStore();
    }

    /**
     * Resolves every catalog reference, drops those that resolve to null, and passes the rest with
     * an empty part array, so the WSDL-part lookup in getSimpleTypeIfExiste finds nothing to
     * match.
     */
    private static void updateXmlMessage(Request request, Map<String, List<String>> map) {
        XSDCatalog catalog = getXSDCatalog();
        List<XSDReference> ref = catalog.getReferences();
        List<XSDSchema> schms = new ArrayList<XSDSchema>();
        for (int index = 0; index < ref.size(); index++) {
            XSDReference refi = ref.get(index);

            XSDSchema schema = XSDReferenceResolver.getInstance().resolve(refi, true);

            if (schema != null)
                schms.add(schema);
        }
        update(MessageUtil.getXmlContentIfExist(request), schms.toArray(new XSDSchema[0]), map, new WsdlPart[0]);

    }

    /**
     * Follows the request's SOAP transformation to a port id, then goes from port to operation to
     * binding to WSDL. It then loads the schemas that the WSDL's information container holds for
     * the WSDL file's absolute path. The cast requires the transformation to be a
     * SoapMessageTransformation.
     */
    private static void updateWsCall(Request request, Map<String, List<String>> map) {
        SoapMessageTransformation trs = (SoapMessageTransformation) request.getMessageTransformation();

        String wsdlPortId = trs.getWsdlPortId();

        WsdlPort port = WSDLInformationContainerManager.getInstance().getWsdlStore().getWsdlPortById(wsdlPortId);

        Wsdl wsdl = port.getWsdlOperation().getWsdlBinding().getWsdl();

        wsdl.getWsdlInformationContainer();

        String path = ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy())
                .getAbsolutePath();
        XSDSchema[] all = wsdl.getWsdlInformationContainer().getXSDSchema(path);
        // The WSDL parts are passed on so that an element named like a part can take its type from
        // that part.
        update(MessageUtil.getXmlContentIfExist(request), all, map, EmfUtils.getWsdlPart(wsdl));

    }

    /**
     * Makes two passes over the same tree. First, every text node is matched to its parent
     * element's built-in type and rewritten; then every element is matched to a type definition
     * and its attributes are rewritten. Missing content or a missing root element ends the method
     * with no change.
     */
    private static void update(XmlContent xmlContentIfExist, XSDSchema[] all, Map<String, List<String>> map, WsdlPart[] wsdlParts) {
        if (xmlContentIfExist == null)
            return;
        if (xmlContentIfExist.getXmlElement() == null)
            return;
        XmlElement elt = xmlContentIfExist.getXmlElement();
        // The finder gathers the text nodes during the visit into its public elements list.
        DataModelRecursion.TextNodeElementFinder finder = new DataModelRecursion.TextNodeElementFinder();
        DataModelRecursion.visitTreeElement(elt, finder);

        List<TextNodeElement> elements = finder.elements;

        Iterator<TextNodeElement> iter = elements.iterator();

        while (iter.hasNext()) {
            TextNodeElement n = iter.next();
            updateTextNodeElement(n, all, map, wsdlParts);
        }

        {
            // The element pass looks types up with each schema's target namespace, while the text
            // pass builds its tool with an empty namespace.
            DataModelRecursion.XmlNodeElementFinder finderX = new DataModelRecursion.XmlNodeElementFinder();
            DataModelRecursion.visitTreeElement(elt, finderX);

            List<XmlElement> elementsX = finderX.elements;

            Iterator<XmlElement> iterX = elementsX.iterator();

            while (iterX.hasNext()) {
                XmlElement n = iterX.next();
                // The definition is null when no schema matches; updateTheAtribute then returns
                // null and every attribute of this element keeps its value.
                XSDTypeDefinition definition = getTypeIfExiste(n, all);

                updateXmlNodeAttributes(definition, n, all, map);
            }

        }

    }

    /**
     * Splits each attribute name on ':', so "xsi:type" gives local name "type" and prefix piece
     * "xsi". For "a:b:c", only "b" is used as the local name. The prefix piece goes through
     * getPrefixFromURI and is passed on as nameSpace. Only a non-null result overwrites the
     * attribute value.
     */
    private static void updateXmlNodeAttributes(XSDTypeDefinition definition, XmlElement n, XSDSchema[] all,
            Map<String, List<String>> map) {

        Iterator<SimpleProperty> iter = n.getXmlElementAttribute().iterator();
        // The cast requires the element to be an XmlElementImpl.
        XmlElementImpl elt2 = ((XmlElementImpl) n);
        while (iter.hasNext()) {
            SimpleProperty oneAttribute = iter.next();

            String[] oneAttributeSplit = oneAttribute.getName().split(":");
            String nameOfTheAttribute;
            String nameSpace = null;
            if (oneAttributeSplit.length == 1) {
                nameOfTheAttribute = oneAttributeSplit[0];
            } else {
                nameOfTheAttribute = oneAttributeSplit[1];

            }
            if (oneAttributeSplit.length > 1) {
                nameSpace = elt2.getPrefixFromURI(oneAttributeSplit[0]);
            }

            String attributeValue = updateTheAtribute(definition, nameOfTheAttribute, oneAttribute.getValue(),
                    nameSpace, n.getName(), all, map, n);
            if (attributeValue != null) {
                oneAttribute.setValue(attributeValue);
            }
        }

    }

    /**
     * For each schema, walks every attribute use nested anywhere in the element's type definition
     * and stops at the first whose resolved declaration has a type and the same local name. It
     * derives that type's built-in name with a tool bound to the current schema and returns map
     * entry [1] on a hit. Example: attribute "lang" of type xsd:language gives "language"; with
     * map {language: [x, en]} the result is "en".
     */
    private static String updateTheAtribute(XSDTypeDefinition definition, String nameOfTheAttribute,
            String valueOfTheAttribute, String nameSpace, String name, XSDSchema[] all,
            Map<String, List<String>> map, XmlElement n) {
        if (definition == null)
            return null;
        for (int index = 0; index < all.length; index++) {
            XSDSchema schema = all[index];
            // A new iterator is taken for each schema because a TreeIterator can be walked only
            // once.
            TreeIterator<EObject> iter = definition.eAllContents();

            while (iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof XSDAttributeUse) {
                    XSDAttributeUse use = (XSDAttributeUse) o;
                    XSDAttributeDeclaration attDecl = use.getAttributeDeclaration().getResolvedAttributeDeclaration();

                    if (attDecl == null || attDecl.getType() == null) {
                        continue;
                    }
                    // Only the local name is compared; the attribute's prefix plays no part in the
                    // match.
                    if (attDecl.getName().equals(nameOfTheAttribute)) {
                        String type = extractThisStuff(attDecl.getType(), new MultiSchemaTypeTool(
                                new XSDSchema[] { all[index] }, all[index].getTargetNamespace()), n, true);

                        // The map is keyed by built-in type name; a name with no entry lets the
                        // scan go on to later attributes and schemas.
                        List<String> results = map.get(type);
                        if (results != null) {
                            try {
                                // A list with fewer than two entries throws here; the error is
                                // logged and the attribute is left unchanged.
                                return results.get(1);
                            } catch (Throwable e) {
                                LoggingUtil.INSTANCE.error(USTCDefaultValueUpdater.class, e);
                                return null;
                            }
                        }

                    }

                }
            }

        }
        return null;
    }

    private static void updateTextNodeElement(TextNodeElement n, XSDSchema[] all, Map<String, List<String>> map,
            WsdlPart[] wsdlParts) {
        // Only text nodes whose parent is an element are handled, and that parent must be an
        // XmlElementImpl.
        if (n.getParent() instanceof XmlElement) {

            XmlElement elt =

            (XmlElement) n.getParent();
            XmlElementImpl impl = (XmlElementImpl) elt;

            String pref = impl.getPrefixInScope();
            impl.getPrefixResolvedToURI(pref);

            // A null type, or a type name absent from the map, leaves the text unchanged.
            String simpleType = getSimpleTypeIfExiste(elt, all, wsdlParts);
            if (simpleType != null) {
                List<String> lst = map.get(simpleType);
                if (lst != null) {
                    updateValue(n, lst);
                }
            }
        }
    }

    /**
     * A list with fewer than two entries throws; the error is logged and the text keeps its old
     * value.
     */
    private static void updateValue(TextNodeElement n, List<String> lst) {
        try {
            // [1] is the value
            n.setText(lst.get(1));
        } catch (Throwable e) {
            LoggingUtil.INSTANCE.error(USTCDefaultValueUpdater.class, e);
        }
    }

    /**
     * Returns the built-in XSD type name for an element by trying, for each schema in turn, three
     * sources in order. First come WSDL parts named like the element, where only simple-typed
     * parts count. Next come top-level type definitions matched by name. Last come top-level
     * element declarations: a declaration with the element's name yields its type without further
     * name checks, while the others are searched for the name inside their types. The first
     * non-null answer wins, so schema and declaration order decide ties.
     */
    private static String getSimpleTypeIfExiste(XmlElement elt, XSDSchema[] all, WsdlPart[] wsdlParts) {

        for (int index = 0; index < all.length; index++) {
            XSDSchema schema = all[index];
            List<XSDTypeDefinition> list = all[index].getTypeDefinitions();
            List<XSDElementDeclaration> listElt = all[index].getElementDeclarations();
            // The empty namespace here differs from getTypeIfExiste, which uses the schema's
            // target namespace.
            MultiSchemaTypeTool tool = new MultiSchemaTypeTool(new XSDSchema[] { all[index] }, "");
            String str;

            for (int in = 0; in < wsdlParts.length; in++) {

                if (wsdlParts[in].getPartName() != null && wsdlParts[in].getPartName().equals(elt.getName())) {
                    // The part lookup is given every schema, not only the current one.
                    XSDNamedComponent named = PartToTypeUtil.getXSDType(all, wsdlParts[in]);

                    if (named instanceof XSDSimpleTypeDefinition) {
                        XSDSimpleTypeDefinition defi = (XSDSimpleTypeDefinition) named;
                        // A named simple type is walked up to its built-in ancestor, which may
                        // give null. An anonymous one returns its base type's own name without
                        // that walk.
                        if (defi.getName() != null) {
                            return getType(defi);
                        }
                        return defi.getBaseType().getName();
                    }
                }
            }
            Iterator<XSDTypeDefinition> iterator = list.iterator();
            while (iterator.hasNext()) {
                XSDTypeDefinition tpdf = iterator.next();

                str = extractThisStuff(tpdf, tool, elt, false);
                if (str != null) {
                    return str;
                }

            }
            for (XSDElementDeclaration decl : listElt) {
                String str2;
                if (decl.getName() != null && decl.getName().equals(elt.getName())) {
                    str2 = extractThisStuff(decl.getTypeDefinition(), tool, elt, true);
                    if (str2 != null)
                        return str2;
                    str2 = extractThisStuff(decl.getType(), tool, elt, true);
                    if (str2 != null)
                        return str2;
                } else {
                    str2 = extractThisStuff(decl.getTypeDefinition(), tool, elt, false);
                    if (str2 != null)
                        return str2;
                    str2 = extractThisStuff(decl.getType(), tool, elt, false);
                    if (str2 != null)
                        return str2;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same search order as getSimpleTypeIfExiste, without the WSDL parts, but returns the
     * matching type definition itself, simple or complex, for the attribute lookup.
     */
    private static XSDTypeDefinition getTypeIfExiste(XmlElement elt, XSDSchema[] all) {

        for (int index = 0; index < all.length; index++) {
            XSDSchema schema = all[index];
            List<XSDTypeDefinition> list = all[index].getTypeDefinitions();
            List<XSDElementDeclaration> listElt = all[index].getElementDeclarations();
            MultiSchemaTypeTool tool = new MultiSchemaTypeTool(new XSDSchema[] { all[index] }, all[index]
                    .getTargetNamespace());
            XSDTypeDefinition typeDef;

            Iterator<XSDTypeDefinition> iterator = list.iterator();
            while (iterator.hasNext()) {
                XSDTypeDefinition tpdf = iterator.next();

                typeDef = getXSDTypeDefinitionForElement(tpdf, tool, elt, false);
                if (typeDef != null) {
                    return typeDef;
                }

            }
            for (XSDElementDeclaration decl : listElt) {
                XSDTypeDefinition declTypeDef;
                if (decl.getName() != null && decl.getName().equals(elt.getName())) {
                    declTypeDef = getXSDTypeDefinitionForElement(decl.getTypeDefinition(), tool, elt, true);
                    if (declTypeDef != null)
                        return declTypeDef;
                    declTypeDef = getXSDTypeDefinitionForElement(decl.getType(), tool, elt, true);
                    if (declTypeDef != null)
                        return declTypeDef;
                } else {
                    declTypeDef = getXSDTypeDefinitionForElement(decl.getTypeDefinition(), tool, elt, false);
                    if (declTypeDef != null)
                        return declTypeDef;
                    declTypeDef = getXSDTypeDefinitionForElement(decl.getType(), tool, elt, false);
                    if (declTypeDef != null)
                        return declTypeDef;
                }
            }
        }

        return null;
    }

    /**
     * Finds the type for elt inside tpdf. For a complex type, the type itself is examined first,
     * then its nested content. With doNOTcheckNAME true, that first node is tpdf, so tpdf itself
     * is returned. Otherwise a node must be an element declaration or complex type whose name
     * equals the element's name; a declaration is turned into its type through the tool. A simple
     * type matches on equal names, or always when names are not checked.
     */
    private static XSDTypeDefinition getXSDTypeDefinitionForElement(XSDTypeDefinition tpdf, MultiSchemaTypeTool tool,
            XmlElement elt, boolean doNOTcheckNAME) {
        if (elt == null)
            return null;
        if (tpdf instanceof XSDComplexTypeDefinition) {
            XSDComplexTypeDefinition defi = (XSDComplexTypeDefinition) tpdf;
            tool.getContent(defi);

            TreeIterator iter = tpdf.eAllContents();

            // the type itself is examined first, then its contents
            Object o = tpdf;
            // The loop runs only while hasNext is true, so a complex type with no nested content
            // is never examined and yields null, even for itself.
            boolean done = false;

            while (iter.hasNext()) {

                if (done) {
                    o = iter.next();
                } else {
                    done = true;
                }

                // The toString test is a rough prefilter; the exact name comparison follows below.
                if (doNOTcheckNAME || o.toString().contains(elt.getName())) {

                    if (o instanceof XSDElementDeclaration) {
                        XSDElementDeclaration decli = (XSDElementDeclaration) o;
                        if (doNOTcheckNAME || decli.getName() != null && decli != null && decli.getName() != null
                                && decli.getName().equals(elt.getName())) {
                            XSDTypeDefinition i = tool.getTypeDefinition(decli);
                            return i;
                        }
                    } else {
                        if (o instanceof XSDComplexTypeDefinition) {
                            XSDComplexTypeDefinition decli = (XSDComplexTypeDefinition) o;
                            if (doNOTcheckNAME || decli.getName() != null && decli != null && decli.getName() != null
                                    && decli.getName().equals(elt.getName())) {
                                return decli;
                            }

                        }

                    }
                }
            }
        } else {
            if (tpdf instanceof XSDSimpleTypeDefinition) {
                XSDSimpleTypeDefinition defi = (XSDSimpleTypeDefinition) tpdf;
                if (doNOTcheckNAME || defi != null && defi.getName() != null && defi.getName().equals(elt.getName())) {
                    return defi;
                }

            }

        }

        return null;
    }

    /**
     * Works like getXSDTypeDefinitionForElement but returns a built-in type name. In a complex
     * type, the first nested element declaration that matches (any one, when names are not
     * checked) and whose type is simple gives that type's built-in name; complex-typed matches are
     * skipped. Example: unchecked names and a first nested declaration of type xsd:int give "int".
     */
    private static String extractThisStuff(XSDTypeDefinition tpdf, MultiSchemaTypeTool tool, XmlElement elt,
            boolean doNotCheckNAME) {

        if (tpdf instanceof XSDComplexTypeDefinition) {
            XSDComplexTypeDefinition defi = (XSDComplexTypeDefinition) tpdf;
            tool.getContent(defi);

            TreeIterator iter = tpdf.eAllContents();

            // the type itself is examined first, then its contents
            Object o = tpdf;
            boolean done = false;

            while (iter.hasNext()) {
                if (done) {
                    o = iter.next();

                } else {
                    done = true;
                }

                if ((doNotCheckNAME || o.toString().contains(elt.getName())) && o instanceof XSDElementDeclaration) {
                    XSDElementDeclaration decli = (XSDElementDeclaration) o;

                    if (doNotCheckNAME || decli.getName().equals(elt.getName())) {
                        XSDTypeDefinition i = tool.getTypeDefinition(decli);
                        if (i instanceof XSDSimpleTypeDefinition) {
                            XSDSimpleTypeDefinition sDef = (XSDSimpleTypeDefinition) i;
                            return getType(sDef);
                        }
                    }

                }
            }
        } else {
            if (tpdf instanceof XSDSimpleTypeDefinition) {
                XSDSimpleTypeDefinition defi = (XSDSimpleTypeDefinition) tpdf;
                if (doNotCheckNAME) {
                    return getType(defi);
                } else {
                    if (defi != null && elt != null && defi != null && defi.getName() != null
                            && defi.getName().equals(elt.getName())) {
                        return getType(defi);
                    }
                }

            }

        }

        return null;
    }

    // Walks up the base types until a built-in XSD type name is found
    private static String getType(XSDSimpleTypeDefinition defi) {
        if (defi == null)
            return null;
        if (isABasicTypeName(defi.getName())) {
            return defi.getName();
        } else {
            XSDSimpleTypeDefinition base = defi.getBaseTypeDefinition();
            if (base == defi)
                return null;
            return getType(base);
        }

    }

    /**
     * getType only returns names that match an entry here, ignoring case, so these are the map
     * keys that can ever be looked up.
     */
    private static final String[] XSD_BASE_TYPE = { "duration", "dateTime", "time", "date", "gYearMonth", "gYear",
            "gMonthDay", "gDay", "gMonth", "boolean", "base64Binary", "hexBinary", "float", "double", "anyURI",
            "QName", "NOTATION", "string", "decimal", "normalizedString", "integer", "token", "nonPositiveInteger",
            "long", "nonNegativeInteger", "language", "Name", "NMTOKEN", "NCName", "NMTOKENS", "ID", "IDREF",
            "ENTITY", "IDREFS", "ENTITIES", "negativeInteger", "int", "unsignedLong", "positiveInteger", "short",
            "unsignedInt", "byte", "unsignedShort", "unsignedByte" };

    /**
     * Matching ignores case, so a user type named "Token" counts as built-in and is returned with
     * its own spelling.
     */
    private static final boolean isABasicTypeName(String str) {
        if (str == null)
            return false;
        for (int index = 0; index < XSD_BASE_TYPE.length; index++) {
            if (XSD_BASE_TYPE[index].equalsIgnoreCase(str)) {
                return true;
            }

        }
        return false;
    }

}
