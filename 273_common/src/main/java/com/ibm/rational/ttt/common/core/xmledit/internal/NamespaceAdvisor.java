/*
 * Answers namespace questions for an XML element tree: whether a namespace declaration is needed
 * or used, how to rename a prefix, how to remap prefixes into another context, and which catalog
 * namespaces can still be added. The public methods each build a visitor and run it through
 * XmlTreeWalker, which visits an element, its declarations, its attributes and then its child
 * elements, and stops early when a visitor returns false. The visitors keep their own state (a
 * found flag, an updated flag, prefixes created during the walk), so each instance serves one
 * walk. The prefix-remapping visitor appends the declarations it created only after the walk, and
 * only when something changed.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableNamespace;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableSimplePropertyGroup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NamespaceAdvisor
{
    /**
     * A declaration is needed unless the parent already resolves the same prefix to the same URI;
     * otherwise it is needed only if the prefix is used in this element's subtree. With no parent,
     * only the usage check applies.
     */
    public static boolean isNamespaceNeeded(XmlElement xmlElement, SimpleProperty ns)
    {
        XmlElement parent = (XmlElement) xmlElement.getParent();

        if (parent != null)
        {
            String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(ns.getName());
            // Resolving from the parent, not from the element, skips the element's own
            // declaration, which is the one being judged.
            String uri = parent.getPrefixResolvedToURI(prefix);

            if (uri != null && uri.equals(ns.getValue()))
            {
                // Already defined in parent, don't need to be defined here
                return false;
            }
        }

        return isNamespaceUsed(xmlElement, ns);
    }

    /**
     * Search in all element name spaces and all node attributes for this prefix
     */
    public static boolean isNamespaceUsed(XmlElement xmlElement, SimpleProperty ns)
    {
        String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(ns.getName());
        if (prefix == null)
        {
            // No prefix: default namespace declaration
            return false;
        }

        // PrefixUsedVisitor returns false at the first use it finds, so the walk stops as soon as
        // the answer is known.
        PrefixUsedVisitor visitor = new PrefixUsedVisitor(prefix);
        new XmlTreeWalker(visitor).accept(xmlElement);

        return visitor.getResult();
    }

    /**
     * Update element name spaces and all node attributes for this prefix
     */
    public static boolean updateNamespacePrefix(XmlElement xmlElement, SimpleProperty ns, String newPrefix)
    {
        // Element names, attribute names and xsi type values that carry the old prefix are
        // rewritten. The declaration itself is then renamed, so for "xmlns:a" and new prefix "b"
        // it becomes the declaration for "b".
        String oldPrefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(ns.getName());

        if (oldPrefix == null)
        {
            // Cannot update the default namespace
            return false;
        }

        PrefixReplaceVisitor visitor = new PrefixReplaceVisitor(oldPrefix, newPrefix);
        new XmlTreeWalker(visitor).accept(xmlElement);

        // The declaration is renamed even when no usage was found, but the result reports only
        // whether a usage changed.
        ns.setName(StringUtil.formNamespaceDeclarationForPrefix(newPrefix));

        return visitor.somethingUpdated();
    }

    /**
     * Update element name spaces and all node attributes for this prefix
     */
    public static boolean updateNamespacePrefixes(XmlElement xmlElement, Map<String, String> oldPrefixToURI, XmlElement newContext)
    {
        // Prefixes in the subtree are looked up in oldPrefixToURI and replaced by the prefix the
        // same URI has in newContext. URIs with no such prefix get a newly created prefix.
        Map<String, String> newURIToPrefix = NameSpaceCollectorUtil.getExactURIToPrefixMap(newContext);

        PrefixesReplaceVisitor visitor = new PrefixesReplaceVisitor(oldPrefixToURI, newURIToPrefix);
        new XmlTreeWalker(visitor).accept(xmlElement);

        if (visitor.somethingUpdated())
        {
            // New declarations are appended to the root of the remapped subtree, so they are in
            // scope for every renamed node below it.
            visitor.setAdditionalPrefixes(xmlElement);
            return true;
        }

        return false;
    }

    /**
     * Remaps a single attribute instead of a tree, and any newly created declarations go onto
     * newContext, since the attribute has no subtree of its own to hold them.
     */
    public static boolean updateNamespacePrefix(SimpleProperty attribute, Map<String, String> oldPrefixToURI, XmlElement newContext)
    {
        Map<String, String> newURIToPrefix = NameSpaceCollectorUtil.getExactURIToPrefixMap(newContext);

        PrefixesReplaceVisitor visitor = new PrefixesReplaceVisitor(oldPrefixToURI, newURIToPrefix);

        visitor.visitAttribute(attribute);

        if (visitor.somethingUpdated())
        {
            visitor.setAdditionalPrefixes(newContext);
            return true;
        }

        return false;
    }

    /**
     * Depth-first walk: the element, then its namespace declarations, its attributes and its child
     * elements. A false from any visitor call stops the whole walk. Children that are not
     * XmlElement are ignored.
     */
    private static class XmlTreeWalker
    {
        private IXmlTreeVisitor visitor;

        public XmlTreeWalker(IXmlTreeVisitor visitor)
        {
            this.visitor = visitor;
        }

        public boolean accept(XmlElement xmlElement)
        {
            if (!visitor.visit(xmlElement))
            {
                return false;
            }

            for (Iterator<?> it = xmlElement.getXmlElementNameSpace().iterator(); it.hasNext();)
            {
                SimpleProperty prop = (SimpleProperty) it.next();
                if (!visitor.visitNamespace(prop))
                {
                    return false;
                }
            }

            for (Iterator<?> it = xmlElement.getXmlElementAttribute().iterator(); it.hasNext();)
            {
                SimpleProperty prop = (SimpleProperty) it.next();
                if (!visitor.visitAttribute(prop))
                {
                    return false;
                }
            }

            for (Iterator<?> it = xmlElement.getChilds().iterator(); it.hasNext();)
            {
                TreeElement child = (TreeElement) it.next();
                if (child instanceof XmlElement)
                {
                    XmlElement xmlElem = (XmlElement) child;
                    // Each child element is passed to visit once, when accept starts.
                    if (!accept(xmlElem))
                    {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    private interface IXmlTreeVisitor
    {
        /**
         * Called when a new xml element has been seen
         */
        boolean visit(XmlElement xmlElement);

        /** Called when a namespace declaration attribute has been seen ("xmlns:..", "xmlns" */
        boolean visitNamespace(SimpleProperty property);

        /** Called when a normal attribute has been seen */
        boolean visitAttribute(SimpleProperty property);
    }

    /**
     * Only element prefixes, attribute prefixes and xsi type values count as uses; declarations
     * are ignored.
     */
    private static class PrefixUsedVisitor implements IXmlTreeVisitor
    {
        private String prefix;
        private boolean used = false;

        public PrefixUsedVisitor(String prefix)
        {
            this.prefix = prefix;
        }

        public boolean getResult()
        {
            return used;
        }

        public boolean visit(XmlElement xmlElement)
        {
            // getNameSpace holds the element's prefix here, so an element named a:foo matches
            // prefix "a".
            if (prefix.equals(xmlElement.getNameSpace()))
            {
                used = true;
                return false;
            }

            return true;
        }

        public boolean visitAttribute(SimpleProperty property)
        {
            if (StringUtil.hasPrefix(property.getName(), prefix))
            {
                used = true;
                return false;
            }

            // Take into account type="prefix:XSDType" attribute
            String[] parts = StringUtil.splitQName(property.getName());
            // An attribute such as xsi:type="a:T" uses prefix "a" in its value, so the value is
            // checked when the attribute's own prefix resolves on its element to an XSI URI and
            // its local name is "type".
            if (parts[0] != null)
            {
                String uri = ((XmlElement) property.eContainer()).getPrefixResolvedToURI(parts[0]);

                if (SOAPConstant.isAnXsiUri(uri) && "type".equals(parts[1]))
                {
                    if (StringUtil.hasPrefix(property.getValue(), prefix))
                    {
                        used = true;
                        return false;
                    }
                }
            }

            return true;
        }

        public boolean visitNamespace(SimpleProperty property)
        {
            return true;
        }
    }

    /**
     * Renames one prefix everywhere it appears, without stopping early, so every match is
     * rewritten.
     */
    private static class PrefixReplaceVisitor implements IXmlTreeVisitor
    {
        private String oldPrefix;
        private String newPrefix;
        private boolean somethingUpdated = false;

        public PrefixReplaceVisitor(String oldPrefix, String newPrefix)
        {
            this.oldPrefix = oldPrefix;
            this.newPrefix = newPrefix;
        }

        public boolean somethingUpdated()
        {
            return somethingUpdated;
        }

        public boolean visit(XmlElement xmlElement)
        {
            String elemNamespace = xmlElement.getNameSpace();

            if (elemNamespace == null)
            {
                // An unprefixed element is compared as "", so it matches only when the old prefix
                // is the empty string.
                elemNamespace = ""; //$NON-NLS-1$
            }

            if (oldPrefix.equals(elemNamespace))
            {
                xmlElement.setNameSpace(newPrefix);
                somethingUpdated = true;
            }

            return true;
        }

        public boolean visitAttribute(SimpleProperty property)
        {
            if (StringUtil.hasPrefix(property.getName(), oldPrefix))
            {
                String[] parts = StringUtil.splitQName(property.getName());
                property.setName(StringUtil.formQName(newPrefix, parts[1]));
                somethingUpdated = true;
            }

            // Take into account type="prefix:XSDType" attribute
            String[] parts = StringUtil.splitQName(property.getName());
            if (parts[0] != null)
            {
                String uri = ((XmlElement) property.eContainer()).getPrefixResolvedToURI(parts[0]);

                if (SOAPConstant.isAnXsiUri(uri) && "type".equals(parts[1]))
                {
                    visitTypeAttributeValue(property);
                }
            }

            return true;
        }

        private boolean visitTypeAttributeValue(SimpleProperty property)
        {
            String[] parts = StringUtil.splitQName(property.getValue());
            // An unprefixed value such as "T" is compared under the empty prefix.
            String prefix = (parts[0] != null) ? parts[0] : "";

            if (oldPrefix.equals(prefix))
            {

                property.setValue(StringUtil.formQName(newPrefix, parts[1]));
                somethingUpdated = true;
            }

            return true;
        }

        public boolean visitNamespace(SimpleProperty property)
        {
            return true;
        }
    }

    /**
     * Update the elements/attributes with an old (unbound) prefix by one corresponding to an imported namespace, found in the xml dataModel.
     */
    private static class PrefixesReplaceVisitor implements IXmlTreeVisitor
    {
        private Map<String, String> oldPrefixToURI; // standalone, only keep prefix for this XML file
        private Map<String, String> newURIToPrefix; // dependent on the import clause
        /**
         * Prefix-to-URI bindings created during the walk, kept here until setAdditionalPrefixes
         * writes them as declarations.
         */
        private Map<String, String> newDeclaredPrefixes = new HashMap<String, String>();
        private boolean somethingUpdated = false;

        public PrefixesReplaceVisitor(Map<String, String> oldPrefixToURI, Map<String, String> newURIToPrefix)
        {
            this.oldPrefixToURI = oldPrefixToURI;
            this.newURIToPrefix = newURIToPrefix;
        }

        public boolean somethingUpdated()
        {
            return somethingUpdated;
        }

        /**
         * Returns false and adds nothing when no prefix had to be created. Each created prefix
         * becomes one declaration on the given element.
         */
        public boolean setAdditionalPrefixes(XmlElement xmlElement)
        {
            if (newDeclaredPrefixes.isEmpty())
            {
                return false;
            }

            for (Map.Entry<String, String> entry: newDeclaredPrefixes.entrySet())
            {
                String prefix = entry.getKey();
                String name = StringUtil.formNamespaceDeclarationForPrefix(prefix);
                String value = entry.getValue();

                DataModelXmlUtil.appendXmlNameSpace(xmlElement, name, value);
            }

            return true;
        }

        public boolean visit(XmlElement xmlElement)
        {
            String oldPrefix = xmlElement.getNameSpace();

            if (oldPrefix == null)
            {
                oldPrefix = "";
            }

            // Elements whose prefix is not in oldPrefixToURI are left untouched.
            String uri = oldPrefixToURI.get(oldPrefix);
            if (uri == null)
            {
                return true;
            }

            String newPrefix = getNewPrefix(xmlElement, uri, oldPrefix);

            // When the prefix is unchanged, the element is not counted as updated, though creating
            // the prefix may already have set the flag.
            if (oldPrefix.equals(newPrefix))
            {
                return true;
            }

            xmlElement.setNameSpace(newPrefix);
            somethingUpdated = true;

            return true;
        }

        public boolean visitAttribute(SimpleProperty property)
        {
            String[] parts = StringUtil.splitQName(property.getName());
            if (parts[0] == null)
            {
                // Unprefixed attributes belong to no namespace
                return true;
            }
            String oldPrefix = parts[0];
            String uri = oldPrefixToURI.get(oldPrefix);

            if (uri == null)
            {
                return true;
            }

            // Take into account type="prefix:XSDType" attribute
            if (SOAPConstant.isAnXsiUri(uri) && "type".equals(parts[1]))
            {
                visitTypeAttributeValue(property);
            }

            // The container of the attribute is its owning element
            String newPrefix = getNewPrefix((XmlElement) property.eContainer(), uri, oldPrefix);

            if (oldPrefix.equals(newPrefix))
            {
                return true;
            }

            property.setName(StringUtil.formQName(newPrefix, parts[1]));
            somethingUpdated = true;

            return true;
        }

        private boolean visitTypeAttributeValue(SimpleProperty property)
        {
            String[] parts = StringUtil.splitQName(property.getValue());
            String oldPrefix = (parts[0] != null) ? parts[0] : "";
            // With a "" entry in oldPrefixToURI, an unprefixed value such as "T" can gain a
            // prefix, for example "b:T".
            String uri = oldPrefixToURI.get(oldPrefix);

            if (uri == null)
            {
                return true;
            }

            String newPrefix = getNewPrefix((XmlElement) property.eContainer(), uri, oldPrefix);

            if (oldPrefix.equals(newPrefix))
            {
                return true;
            }

            property.setValue(StringUtil.formQName(newPrefix, parts[1]));
            somethingUpdated = true;

            return true;
        }

        /**
         * Lookup order: a prefix the element already has for the URI, then newContext's prefix for
         * the URI, then a newly created one. Element-level bindings therefore win over the
         * context.
         */
        private String getNewPrefix(XmlElement element, String uri, String preferedPrefix)
        {
            String prefix = null;

            if (element!=null)
            {
                prefix = element.getPrefixFromURI(uri);
            }
            if (prefix == null)
            {
                prefix = newURIToPrefix.get(uri);
            }
            if (prefix == null)
            {
                prefix = createNamespacePrefix(preferedPrefix, uri);
            }

            return prefix;
        }

        /**
         * The updated flag is set here so that the caller appends the new declaration even when
         * the preferred prefix is kept and no name changes.
         */
        private String createNamespacePrefix(String preferedPrefix, String uri)
        {
            somethingUpdated = true;

            // Example: if the preferred prefix "ns1" is bound in newContext, the loop tries
            // "tns0", then "tns1", and so on until one is free.
            if (isPrefixFree(preferedPrefix, uri))
            {
                // Adding the same prefix again for the same URI only overwrites an equal value, so
                // repeated uses share one declaration.
                newDeclaredPrefixes.put(preferedPrefix, uri);
                return preferedPrefix;
            }
            else
            {
                int idx = -1;
                String prefix;
                do
                {
                    prefix = "tns" + (++idx);
                }
                while (!isPrefixFree(prefix, uri));

                newDeclaredPrefixes.put(prefix, uri);
                return prefix;
            }
        }

        // True when the prefix is bound to no URI in newContext and, among the prefixes declared
        // so far, is unused or already declared for this uri.
        private boolean isPrefixFree(String prefix, String uri)
        {
            return !newURIToPrefix.values().contains(prefix)
                    && (!newDeclaredPrefixes.containsKey(prefix) || uri.equals(newDeclaredPrefixes.get(prefix)));
        }

        public boolean visitNamespace(SimpleProperty property)
        {
            return true;
        }
    }

    /**
     * Lists the catalog's namespace URIs that have no exact prefix binding in the element's map.
     * Each is offered as an insertable namespace at the given position; when none remain, the
     * shared EMPTY group is returned.
     */
    public static IXmlInsertableSimplePropertyGroup getAddableNamespaces(ISchemasCatalog catalog, XmlElement xmlElement, int position)
    {
        List allURIs = catalog.getAvailableNamespaceURIs();

        while (allURIs.remove(null));

        Collection usedURIs = NameSpaceCollectorUtil.getExactURIToPrefixMap(xmlElement).keySet();

        // The list from the catalog is changed in place here and above; SingleSchemaCatalog builds
        // a new list on each call.
        allURIs.removeAll(usedURIs);

        if (allURIs.isEmpty())
        {
            return IXmlInsertableSimplePropertyGroup.EMPTY;
        }

        XmlInsertableSimplePropertyGroup ret = new XmlInsertableSimplePropertyGroup();

        for (Iterator it = allURIs.iterator(); it.hasNext();)
        {
            String uri = (String) it.next();

            ret.addItem(new XmlInsertableNamespace(uri, position, 0));
        }

        return ret;
    }
}
