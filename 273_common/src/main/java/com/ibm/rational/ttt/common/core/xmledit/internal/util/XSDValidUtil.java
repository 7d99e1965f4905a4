/*
 * Decides whether XML elements, clipboard content and attributes match XSD element declarations,
 * wildcards and attribute declarations. For an element, a schema binding attached to it takes
 * precedence; without one, the xsd.apache.deviations option chooses between a strict
 * name-and-namespace match and a lenient one that also accepts the declaration's type name with a
 * lower-cased first letter. Namespaces are compared by resolving the element's stored prefix to a
 * URI. The only state is the options object.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;

import java.security.InvalidParameterException;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XSDValidUtil {
  /**
   * Read on each element and clipboard check to pick the name-matching rule.
   */
  protected final TreeAdvisorOptions options;

  public XSDValidUtil(TreeAdvisorOptions options) {
    this.options = options;
  }

  /**
   * Checks if the term represent the element passed
   *
   * @param elem the element to check
   * @param term the XSDTerm
   * @return true if the element conforms to the term
   */
  public boolean isConformTo(IXMLElement elem, XSDTerm term) {

    // Only element declarations and wildcards are handled; a model group or other term throws, so
    // callers must expand groups first.
    if (term instanceof XSDElementDeclaration)
      return isConformTo(elem, (XSDElementDeclaration) term);
    else if (term instanceof XSDWildcard)
      return isConformTo(elem, (XSDWildcard) term);

    throw new InvalidParameterException("Unhandled type " + term.getClass().getName());
  }

  public boolean isConformTo(IXMLElement elem, XSDElementDeclaration xsdDecl) {
    // When the binding supplies a declaration, the answer rests only on whether it is the target
    // or may substitute for it; names are not compared.
    IXSDElementDeclarationBinding elemDeclBinding = XmlBindingsUtil.getXSDBinding(elem);

    if (elemDeclBinding != null) {
      final XSDElementDeclaration elemDecl = elemDeclBinding.getElementDeclaration();
      if (elemDecl != null) {
        return XSDUtils.isSubstituterElement(elemDecl, xsdDecl);
      }
    }

    // The option is read with true as second argument, so the lenient match is chosen unless the
    // option says otherwise.
    if (options.getOption("xsd.apache.deviations", true)) {
      return _isConformToWithApacheDeviations(elem, xsdDecl);
    } else {
      return _isConformTo(elem, xsdDecl);
    }
  }

  public boolean isConformTo(TreeElementClipboard clipboard, XSDElementDeclaration xsdDecl) {
    // Clipboard content gets no binding lookup, so the option alone decides the rule.
    if (options.getOption("xsd.apache.deviations", true)) {
      return _isConformToWithApacheDeviations(clipboard, xsdDecl);
    } else {
      return _isConformTo(clipboard, xsdDecl);
    }
  }

  public boolean isConformTo(IXMLElement elem, XSDWildcard wildcard) {
    // The stored namespace is a prefix. An element without one is resolved through the default
    // namespace in scope; a null URI is treated by the wildcard as no namespace.
    String nsURI = elem.getPrefixResolvedToURI(elem.getNameSpace() != null ? elem.getNameSpace() : "");
    return wildcard.allows(nsURI);
  }

  public boolean isConformTo(XmlElement ownerElement, SimpleProperty attribute, XSDAttributeDeclaration declaration) {
    // A namespaced declaration needs a prefix bound to its target namespace on the owner element,
    // otherwise no match. The attribute's full name is then compared to the qualified name built
    // from that prefix, null when there is no target namespace, and the declaration's name.
    String targetNamespace = declaration.getTargetNamespace();
    String prefix = null;
    if (targetNamespace != null) {
      prefix = ownerElement.getPrefixFromURI(targetNamespace);
      if (prefix == null) {
        return false;
      }
    }
    final String qname = StringUtil.formQName(prefix, declaration.getName());
    return attribute.getName().equals(qname);
  }

  public boolean isConformTo(XmlElement ownerElement, SimpleProperty attribute, XSDWildcard wildcard) {
    String nsURI = null;
    // An unprefixed attribute hands a null URI to the wildcard, whereas elements resolve an empty
    // prefix.
    String prefix = StringUtil.splitQName(attribute.getName())[0];
    if (prefix != null) {
      nsURI = ownerElement.getPrefixResolvedToURI(prefix);
    }
    return wildcard.allows(nsURI);
  }

  private static boolean _isConformTo(IXMLElement elem, XSDElementDeclaration xsdDecl) {
    if (elem.getName().equals(xsdDecl.getName()) && namespaceMatch(elem, xsdDecl.getTargetNamespace())) {
      return true;
    }
    return false;
  }

  private static boolean _isConformTo(TreeElementClipboard clipboard, XSDElementDeclaration xsdDecl) {
    TreeElement treeElement = clipboard.getContentAsTreeElement();
    if (!(treeElement instanceof XmlElement)) {
      return false;
    }
    XmlElement elem = (XmlElement) treeElement;
    if (elem.getName().equals(xsdDecl.getName()) && namespaceMatch(elem, xsdDecl.getTargetNamespace())) {
      return true;
    }
    return false;

  }

  private static boolean _isConformToWithApacheDeviations(IXMLElement elem, XSDElementDeclaration xsdDecl) {
    // Example: a declaration named order of type PurchaseOrder accepts an element named order or
    // purchaseOrder when namespaces match. A type whose name is null leaves only the declaration
    // name.
    if (namespaceMatch(elem, xsdDecl.getTargetNamespace())) {
      if (elem.getName().equals(xsdDecl.getName())) {
        return true;
      }
      // also accept an element named after its type, with a lower-case first letter
      XSDTypeDefinition type = xsdDecl.getTypeDefinition();
      if (type != null) {
        String typeName = toLowerCamlCase(type.getName());
        if (typeName != null && typeName.equals(elem.getName())) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean _isConformToWithApacheDeviations(TreeElementClipboard clipboard, XSDElementDeclaration xsdDecl) {
    // Same lenient rule as the element overload, for clipboard content that is an XmlElement.
    TreeElement treeElement = clipboard.getContentAsTreeElement();
    if (!(treeElement instanceof XmlElement)) {
      return false;
    }
    XmlElement elem = (XmlElement) treeElement;
    if (namespaceMatch(elem, xsdDecl.getTargetNamespace())) {
      if (elem.getName().equals(xsdDecl.getName())) {
        return true;
      }
      // also accept an element named after its type, with a lower-case first letter
      XSDTypeDefinition type = xsdDecl.getTypeDefinition();
      if (type != null) {
        String typeName = toLowerCamlCase(type.getName());
        if (typeName != null && typeName.equals(elem.getName())) {
          return true;
        }
      }
    }
    return false;

  }

  /**
   * Lowers only the first character: PurchaseOrder becomes purchaseOrder and ABC becomes aBC.
   * Null, empty or already lower-case names come back unchanged.
   */
  private static String toLowerCamlCase(String name) {
    if (name == null || name.length() == 0) {
      return name;
    }

    final char firstChar = name.charAt(0);
    if (Character.isLowerCase(firstChar)) {
      return name;
    }

    return Character.toLowerCase(firstChar) + name.substring(1);
  }

  private static boolean namespaceMatch(IXMLElement elem, String targetNamespace) {
    // The stored namespace is a prefix, with null read as empty. An unprefixed element matches a
    // declaration without target namespace at once, even with a default namespace in scope.
    // Otherwise the prefix is resolved and the URI compared, so an unresolvable prefix never
    // matches.
    String ns = elem.getNameSpace();
    if (ns == null) {
      ns = "";
    }
    if ("".equals(ns) && targetNamespace == null) {
      return true;
    }
    String nsURI = elem.getPrefixResolvedToURI(ns);
    if (nsURI != null && nsURI.equals(targetNamespace)) {
      return true;
    }
    return false;
  }
}
