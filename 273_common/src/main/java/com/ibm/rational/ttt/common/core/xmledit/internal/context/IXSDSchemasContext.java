package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Resolves XML elements, attributes and xsi:type names to XSD components using the schemas of a
 * catalog.
 */
public interface IXSDSchemasContext {
    
    /** Thrown when a name cannot be resolved; carries the resolution diagnostic. */
    public class UnknownNamespaceException extends Exception {

        private static final long serialVersionUID = 158605265031362849L;
        
        /**
         * The diagnostic tells apart an unbound prefix, an unknown namespace and a missing name,
         * and gives the matching severity and message.
         */
        public UnknownNamespaceException(ResolutionDiagnostic diagnostic) {
            this.diagnostic = diagnostic;
        }
        
        public ResolutionDiagnostic getDiagnostic() {
            return diagnostic;
        }
        
        private final ResolutionDiagnostic diagnostic;
    }
        
    /**
     Retrieves the name resolution facility built on the schemas registered in this context.
     */
    public ISchemasCatalog getCatalog();
    
    /**
      * Resolve an element like in schema and return the corresponding element declaration.
      * <p>
      * The element prefixes and its context (namespaces and type) are
      * used to find the element declaration.</p>
      * <p>
      * For elements matching wildcard, the declaration is taken in
      * global elements if any.</p>
     */
    public XSDElementDeclaration resolve(IXMLElement elem) throws UnknownNamespaceException;

    /**
      * Resolve an element like in the schema, and return the corresponding element declaration.
      * <p>
      * The element prefixes and its context (namespaces and type) are
      * used to find the element declaration.</p>
      * <p>
      * For elements matching wildcard, the declaration is taken in
      * global elements if any.</p>
     */
    public XSDElementDeclaration resolve(IXMLElement elem, XSDTypeDefinition parentType) 
        throws UnknownNamespaceException;

    /**
     * Resolve a property like in schema and return the corresponding attribute declaration.
     * <p>The property prefixes and its context (namespaces and type) are
     *    used to find the attribute declaration.</p>
     */
    public XSDAttributeDeclaration resolve(SimpleProperty attribute, XSDTypeDefinition type) 
        throws UnknownNamespaceException;
    
    /**
     * Returns the type named by the element's xsi:type attribute, or null when the element has no
     * xsi:type.
     */
    public XSDTypeDefinition resolveType(XmlElement elem) throws UnknownNamespaceException;

    /**
     Resolve the definition of the element declaration with the specified namespace and name.
     This method should be called last if the scope of the element is not known.
     @param nsUri the element namespace.
     @param name the element name.
     @return the element definition.
     @throws UnknownNamespaceException carrying the diagnostic if the element cannot be resolved.
     */
    public XSDElementDeclaration resolveGlobalElement(String nsUri, String name) 
        throws UnknownNamespaceException;

    /**
     Resolve the definition of the type with the specified namespace and name.
     @param nsUri the type namespace.
     @param name the type name.
     @return the type definition.
     @throws UnknownNamespaceException carrying the diagnostic if the type cannot be resolved.
     */
    public XSDTypeDefinition resolveGlobalType(String nsUri, String name) 
        throws UnknownNamespaceException;

    /**
      Resolve the global definition of an attribute with the specified namespace and name.
     @param namespace the attribute namespace.
     @param name the attribute name.
     @return the attribute definition.
     @throws UnknownNamespaceException carrying the diagnostic if the attribute cannot be resolved.
     */
    public XSDAttributeDeclaration resolveGlobalAttribute(String namespace, String name) 
        throws UnknownNamespaceException;
}
