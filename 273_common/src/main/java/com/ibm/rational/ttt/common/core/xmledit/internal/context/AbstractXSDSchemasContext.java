/*
 * Resolves elements, attributes and xsi:type names in an XML document to declarations in the XSD
 * schemas supplied by a catalog. A namespace prefix is first turned into a URI with getNsURI,
 * which throws when a non-empty prefix is unbound. Element lookup works out the parent element's
 * type, recursing up the ancestors. It then tries local declarations inside that type before
 * falling back to global declarations. The three global lookups scan the catalog's schemas for the
 * URI. They throw an UnknownNamespaceException whose diagnostic tells apart a missing namespace
 * and a missing name.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;

import java.util.Iterator;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Helper class that implements methods from the {@link IXSDSchemasContext}
 * interface on top of a schemas catalog.
 */
public abstract class AbstractXSDSchemasContext implements IXSDSchemasContext {

    /**
     * The catalog is fixed for the object's life and is the only schema source the global lookups
     * consult.
     */
    protected AbstractXSDSchemasContext(ISchemasCatalog catalog) {
        this.catalog = catalog;
    }
    
    public ISchemasCatalog getCatalog() {
        return catalog;
    }
    
    /**
     * Returns null when the element has no xsi:type, so callers can fall back to the element's
     * declared type; an unknown type throws instead of returning null.
     */
    public XSDTypeDefinition resolveType(XmlElement elem) throws UnknownNamespaceException {
        String typeAttribute = XSDUtils.getXsiType(elem);
        if (typeAttribute != null) {
            String[] split = StringUtil.splitQName(typeAttribute);
            // For xsi:type="p:T" the prefix p is resolved on the element itself; an unprefixed
            // value gives a null URI, which the global lookup treats as the no-namespace schemas.
            String nsURI = (split[0] != null) ? elem.getPrefixResolvedToURI(split[0]) : null;
            return resolveGlobalType(nsURI, split[1]);
        }
        // No xsi:type on the element.
        return null;
    }
    
    /**
     * Derives the parent's type by resolving the parent through this same chain, so a deep element
     * costs one resolution per ancestor; a root element has no parent and goes straight to global
     * lookup.
     */
    public XSDElementDeclaration resolve(IXMLElement elem) throws UnknownNamespaceException {
        XSDTypeDefinition parentType = null;
        XmlElement parent = (XmlElement) elem.getParent();
        if (parent != null) {
            parentType = resolveTypeOfParentElement(parent);
        }
        return resolve(elem, parentType);
    }

    /**
     * Local declarations of the parent type win over global ones; only when no local match exists,
     * or the type is unknown, is a global element of the same name searched.
     */
    public XSDElementDeclaration resolve(IXMLElement elem, XSDTypeDefinition parentType) throws UnknownNamespaceException {
        String name = elem.getName();
        ResolvedURI nsURI = getNsURI(elem);
        
        if (parentType != null) {
            XSDElementDeclaration ret = resolveAsLocal(nsURI, name, parentType);
            if (ret != null) {
                return ret;
            }
        }
        
        // nsURI.uri can be null here when the element has no prefix and no default namespace is
        // bound, which selects schemas without a target namespace.
        return resolveGlobalElement(nsURI.uri, name);
    }
    
    /**
     * Tries the null namespace first when the element name is unprefixed or unqualified, so an
     * unqualified local declaration is preferred; then tries the resolved URI; null means neither
     * matched.
     */
    private XSDElementDeclaration resolveAsLocal(ResolvedURI nsURI, String name, XSDTypeDefinition parentType) {
        XSDLocalElementContext ctx = new XSDLocalElementContext(parentType);
        if (nsURI.mayBeLocal) {
            XSDElementDeclaration resolved = ctx.resolveElement(null, name);
            if (resolved != null) {
                return resolved;
            }
        }
        if (nsURI.uri != null) {
            XSDElementDeclaration resolved = ctx.resolveElement(nsURI.uri, name);
            if (resolved != null) {
                return resolved;
            }
        }
        
        return null;
    }
    
    /**
     * Same local-then-global order as for elements, but the attribute's prefix is taken from its
     * own name and resolved against the element that contains it.
     */
    public XSDAttributeDeclaration resolve(SimpleProperty attribute, XSDTypeDefinition type)
            throws UnknownNamespaceException {
        
        XmlElement    element   = (XmlElement) attribute.eContainer();
        // For "tns:id" this yields prefix "tns" and local name "id"; the code treats a null prefix
        // as an unprefixed attribute.
        String[]      qname     = StringUtil.splitQName(attribute.getName());
        String        name      = qname[1];
        ResolvedURI   nsURI     = getNsURI(element, qname);
        
        if (type != null) {
            XSDLocalElementContext ctx = new XSDLocalElementContext(type);
            
            if (nsURI.mayBeLocal) {
                XSDAttributeDeclaration resolved = ctx.resolveAttribute(null, name);
                if (resolved != null) {
                    return resolved;
                }
            }
            if (nsURI.uri != null) {
                XSDAttributeDeclaration resolved = ctx.resolveAttribute(nsURI.uri, name);
                if (resolved != null) {
                    return resolved;
                }
            } else {
                // Reached when the type is known, no unqualified local attribute matched and the
                // empty prefix resolves to no URI; the global search is skipped and the diagnostic
                // carries the type's target namespace.
                throw new UnknownNamespaceException(
                        new ResolutionDiagnostic(
                                ResolutionDiagnostic.Kind.UNRESOLVED_NAME, 
                                type.getTargetNamespace()));
            }
        }
        
        // Reached when no type is given, or when a qualified attribute has no local match in the
        // type.
        return resolveGlobalAttribute(nsURI.uri, name);
    }
    
    /**
     * Prefers the parent's xsi:type and otherwise uses the type of its resolved declaration; any
     * resolution failure yields null, so the child is then looked up only among global elements.
     */
    private XSDTypeDefinition resolveTypeOfParentElement(XmlElement element) {
        try {
            XSDTypeDefinition ret = resolveType(element);
            if (ret == null) {
                XSDElementDeclaration decl = resolve(element);
                if (decl != null) {
                    ret = decl.getTypeDefinition();
                }
            }
            return ret;
        } catch (UnknownNamespaceException e) {
            // We don't care
            return null;
        }
    }
    
    /**
     * Outcome of prefix resolution: uri may be null only when mayBeLocal is true, since getNsURI
     * throws otherwise.
     */
    private static class ResolvedURI {
        public String uri;
        public boolean mayBeLocal;
    }

    /**
     * A null prefix and an empty prefix both allow a local match; the null case is looked up as
     * the empty prefix, meaning the default namespace.
     */
    private static ResolvedURI getNsURI(IXMLElement element) throws UnknownNamespaceException {
        ResolvedURI ret = new ResolvedURI();
        String ns = element.getNameSpace();
        if (ns == null) {
            // no prefix: resolve the default namespace
            ns = "";
            ret.mayBeLocal = true;
        } else if ("".equals(ns)) {
            // the element is an unqualified one.
            ret.mayBeLocal = true;
        }
        ret.uri = element.getPrefixResolvedToURI(ns);
        // Only a non-empty prefix that resolves to nothing is an error; for "p:x" with p unbound
        // the diagnostic symbol is "p".
        if (ret.uri == null && !ret.mayBeLocal) {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(
                            ResolutionDiagnostic.Kind.UNRESOLVED_PREFIX, 
                            ns));
        }
        return ret;
    }

    /**
     * Unlike the element variant, an empty-string prefix gets no special case; only a null prefix
     * is looked up as the empty prefix and allows a local match.
     */
    private static ResolvedURI getNsURI(XmlElement referent, String[] qname) throws UnknownNamespaceException {
        ResolvedURI ret = new ResolvedURI();
        String ns = qname[0];
        if (ns == null) {
            ns = "";
            ret.mayBeLocal = true;
        }
        ret.uri = referent.getPrefixResolvedToURI(ns);
        if (ret.uri == null && !ret.mayBeLocal) {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(
                            ResolutionDiagnostic.Kind.UNRESOLVED_PREFIX, 
                            ns));
        }
        return ret;
    }

    /**
     * Returns the first declaration found in the catalog's schemas for nsUri; a null nsUri uses
     * the single-argument lookup that searches the schema's own target namespace.
     */
    public XSDElementDeclaration resolveGlobalElement(String nsUri, String name) throws UnknownNamespaceException {
        boolean schemaFound = false;
        
        for (Iterator iterator = catalog.getSchemas(nsUri).iterator(); iterator.hasNext();) {
            XSDSchema schema = (XSDSchema) iterator.next();
            String targetNamespace = schema.getTargetNamespace();
            // Records whether any returned schema actually targets nsUri, which decides the kind
            // of failure reported below.
            if (nsUri == null && targetNamespace == null 
            ||  nsUri != null && nsUri.equals(targetNamespace))
            {
                schemaFound = true;
            }
            
            XSDElementDeclaration declaration;
            if (nsUri != null) {
                declaration = schema.resolveElementDeclaration(nsUri, name);
            } else {
                declaration = schema.resolveElementDeclaration(name);
            }
            
            if (declaration.getSchema() != null) {
                return declaration;
            }
        }
        
        // UNRESOLVED_NAME when a schema for the namespace exists but lacks the name,
        // UNRESOLVED_NAMESPACE when none exists; ResolutionDiagnostic reports the latter as a
        // warning, the former as an error.
        if (schemaFound) {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAME, nsUri));
        } else {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAMESPACE, nsUri));
        }
    }

    /**
     * Same scan as resolveGlobalElement, applied to type definitions; used by resolveType for
     * xsi:type values.
     */
    public XSDTypeDefinition resolveGlobalType(String nsUri, String name) throws UnknownNamespaceException {
        boolean schemaFound = false;
        
        for (Iterator iterator = catalog.getSchemas(nsUri).iterator(); iterator.hasNext();) {
            XSDSchema schema = (XSDSchema) iterator.next();
            String targetNamespace = schema.getTargetNamespace();
            if (nsUri == null && targetNamespace == null 
            ||  nsUri != null && nsUri.equals(targetNamespace))
            {
                schemaFound = true;
            }

            XSDTypeDefinition typedef;
            if (nsUri != null) {
                typedef = schema.resolveTypeDefinition(nsUri, name);
            } else {
                typedef = schema.resolveTypeDefinition(name);
            }
            
            if (typedef.getSchema() != null) {
                return typedef;
            }
        }

        if (schemaFound) {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAME, nsUri));
        } else {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAMESPACE, nsUri));
        }
    }
    
    /**
     * Same scan as resolveGlobalElement, applied to global attribute declarations.
     */
    public XSDAttributeDeclaration resolveGlobalAttribute(String nsUri, String name)
            throws UnknownNamespaceException {
     
        boolean schemaFound = false;
        
        for (Iterator iterator = catalog.getSchemas(nsUri).iterator(); iterator.hasNext();) {
            XSDSchema schema = (XSDSchema) iterator.next();
            String targetNamespace = schema.getTargetNamespace();
            if (nsUri == null && targetNamespace == null 
            ||  nsUri != null && nsUri.equals(targetNamespace))
            {
                schemaFound = true;
            }
            
            XSDAttributeDeclaration declaration;
            if (nsUri != null) {
                declaration = schema.resolveAttributeDeclaration(nsUri, name);
            } else {
                declaration = schema.resolveAttributeDeclaration(name);
            }
            
            if (declaration.getSchema() != null) {
                return declaration;
            }
        }
        
        if (schemaFound) {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAME, nsUri));
        } else {
            throw new UnknownNamespaceException(
                    new ResolutionDiagnostic(ResolutionDiagnostic.Kind.UNRESOLVED_NAMESPACE, nsUri));
        }
    }
    
    /**
     * Builds a declaration with the given name, namespace and type; this method adds it to no
     * schema.
     */
    public static XSDElementDeclaration createPlaceHolderElementDeclaration(
            String namespaceUri, 
            String name, 
            XSDTypeDefinition typeDefinition) {
        XSDElementDeclaration placeholder = XSDFactory.eINSTANCE.createXSDElementDeclaration();
        placeholder.setName(name);
        placeholder.setTargetNamespace(namespaceUri);
        placeholder.setTypeDefinition(typeDefinition);
        return placeholder;
    }
    
    /**
     * Read by the three global lookups and exposed through getCatalog.
     */
    protected final ISchemasCatalog catalog;
}
