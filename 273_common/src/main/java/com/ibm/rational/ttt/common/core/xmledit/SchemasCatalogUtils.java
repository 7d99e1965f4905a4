package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableStructuredCatalog;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeWildcard;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableCatalog;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementWildcard;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableStructuredCatalog;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * Builds insertable-element trees and searches derived types and substitution members across the
 * schemas of a catalog.
 */
public class SchemasCatalogUtils {
    /**
     * implementation of comparator used to sort result of elements search. Results are sorted by:
     * <ul>
     *  <li>namespace of the element
     *  <li>alias (i.e. name or ref of the element)
     */

    public static class XSDNamedElementComparator implements Comparator<XSDNamedComponent> {
        /**
         * A null target namespace sorts before any non-null one. Example: (null,"b") <
         * ("urn:a","a"), and ("urn:a","x") < ("urn:b","a"). Ties fall back to the alias name.
         */
        public int compare(XSDNamedComponent t1, XSDNamedComponent t2) {
            int comp;
            if (t1 .getTargetNamespace() == null)
                if (t2 .getTargetNamespace() == null)
                    comp = 0;
                else
                    comp = -1;
            else
            if (t2 .getTargetNamespace() == null)
                comp = 1;
            else
                comp =  t1 .getTargetNamespace().compareTo(t2 .getTargetNamespace());

            if (comp != 0)
                return comp;
            else
                return t1 .getAliasName().compareTo( t2 .getAliasName());
        }
     }




    /**
     * return a list of all types declared in catalog that are derived from bese type. The call
     * returns an empty list is baseType is anonymous.
     * @return a list of all type that are derived from a given type. The provided type is not included
     * in returned list.
     */

    public static Collection<XSDTypeDefinition> getDerivedTypes (XSDTypeDefinition baseType, ISchemasCatalog catalog) {
        if (baseType.getName() == null)
            return Collections.emptyList();

        // The comparator also acts as the equality test of the set. Two types with the same
        // namespace and alias count as one, and only the first found is kept. Results come back
        // sorted.
        TreeSet<XSDTypeDefinition>    ret = new TreeSet<XSDTypeDefinition> (new XSDNamedElementComparator());

        List<String> namespaceURIs= catalog.getAvailableNamespaceURIs();

        // Every schema of every namespace is searched, except primitive schemas. Derived types are
        // matched against the base type's namespace and name.
        for (String nsUri : namespaceURIs) {
            List<XSDSchema> schemas= catalog .getSchemas(nsUri);
            for (XSDSchema schema : schemas)
                if (!XSDUtils.isPrimitiveSchema(schema .getTargetNamespace()))
                     ret.addAll(XSDUtils .findTypesDerivedFrom(schema, baseType .getTargetNamespace(), baseType .getName()));
        }

        return ret;
    }

    /**
     * return a list of all element declarations in catalog that can substitute the base declaration.
     * Primitive schemas are not searched.
     */

    public static Collection<XSDElementDeclaration> getSubstituterElements (XSDElementDeclaration baseDeclaration, ISchemasCatalog catalog) {
        // Same ordering and duplicate rule as getDerivedTypes: one entry per namespace and alias.
        TreeSet<XSDElementDeclaration>    ret = new TreeSet<XSDElementDeclaration> (new XSDNamedElementComparator());

        List<String> namespaceURIs= catalog.getAvailableNamespaceURIs();

        // Primitive schemas cannot hold substitution members of the base declaration, so they are
        // skipped.
        for (String nsUri : namespaceURIs) {
            List<XSDSchema> schemas= catalog .getSchemas(nsUri);
            for (XSDSchema schema : schemas)
                if (!XSDUtils.isPrimitiveSchema(schema .getTargetNamespace()))
                     ret.addAll(XSDUtils .findSubstituterElementsFrom(schema, baseDeclaration .getTargetNamespace(),baseDeclaration .getName()));
        }

        return ret;
    }






    /**
     *
     * @return associated element in context of catalog.
     */

    public static IXmlInsertableGenericElement getCreatableElements (XSDElementDeclaration elementDeclaration, ISchemasCatalog catalog, TreeAdvisorOptions options) {
        // The element is bound to the whole catalog and given no local type scope.
        XmlInsertableGenericElement ret= new XmlInsertableGenericElement(elementDeclaration, 0, 0, options);

        ret.setContext(catalog, null);

        return ret;
    }





    /**
     * return a hierarchy describing what can be inserted in element being selected. The element
     * may contain a type reference or the actual type. In that case, ret contains a single element.
     * If the element is generic, ret describes all accessible derived elements.
     */
    public static IXmlInsertableElementGroup getCreatableElements (XSDWildcard wildcard, ISchemasCatalog catalog, XSDTypeDefinition localScope, TreeAdvisorOptions options) {
        XmlInsertableElementWildcard ret= new XmlInsertableElementWildcard(wildcard, 0, 0, options);

        // The local scope lets the wildcard resolve declarations local to that type in addition to
        // the catalog.
        ret.setContext(catalog, localScope);

        return ret;
    }




     /**
     * return a hierarchy describing what can be inserted in element being selected. The attribute
     * may contain a type reference or the actual type. In that case, ret contains a single element.
     * If the attribute is generic, ret describes all accessible derived attributes.
     */
    public static IXmlInsertableSimplePropertyGroup getCreatableAttributes (XSDWildcard wildcard, XmlElement referenceElement, ISchemasCatalog catalog, XSDTypeDefinition localScope, TreeAdvisorOptions options) {
        // Existing attributes of the reference element are passed along, together with the catalog
        // and local scope set below.
        XmlInsertableAttributeWildcard ret= new XmlInsertableAttributeWildcard(wildcard, referenceElement, 0, 0, options);

        ret.setContext(catalog, localScope);

        return ret;
    }


    /**
     *
     * @return associated element in context of catalog
     */

    public static IXmlInsertableTypedElement getCreatableElement (XSDElementDeclaration decl, XSDTypeDefinition concreteType, ISchemasCatalog catalog, TreeAdvisorOptions options) {
        return new XmlInsertableElement (decl, concreteType, 0, 0, options);
    }






    /**
     * return a full elements tree considering content of the associated message. This method
     * gets all schemas, including those built from included and imported schemas, and generates
     * the complete tree of accessible elements.
     */
    public static IXmlInsertableCatalog getCreatableElements (ISchemasCatalog catalog, TreeAdvisorOptions options) {
        return new XmlInsertableCatalog (catalog, 0, 0, options);
    }




    /**
     * return a full elements tree considering content of the associated message. This method
     * gets all schemas, including those built from included and imported schemas, and generates
     * the complete tree of accessible elements.
     */
    public static IXmlInsertableStructuredCatalog getCreatableStructuredElements (ISchemasCatalog catalog, TreeAdvisorOptions options) {
        return new XmlInsertableStructuredCatalog (catalog, 0, 0, options);
    }


}
