/*
 * Records why a schema lookup failed and turns that into a severity and a localized message. A
 * Kind names the failure and a symbol carries the prefix or namespace involved. A ReferentKind
 * chosen by the caller then selects one of nine message keys.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.context;

import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;

import org.eclipse.osgi.util.NLS;

public class ResolutionDiagnostic {
    
    public static enum Kind {
        UNRESOLVED_PREFIX,
        UNRESOLVED_NAMESPACE,
        UNRESOLVED_NAME;
    }
    
    public static enum ReferentKind {
        ATTRIBUTE,
        ELEMENT,
        TYPE;
    }
    
    /**
     * The symbol is a prefix for UNRESOLVED_PREFIX and a namespace URI, possibly null, for the
     * other two kinds.
     */
    public ResolutionDiagnostic(
            Kind       kind, 
            String     symbol) 
    {
        this.kind   = kind;
        this.symbol = symbol;
    }

    protected Kind getKind() {
        return kind;
    }
    
    protected String getSymbol() {
        return symbol;
    }

    /**
     * A missing namespace is only a warning; an unbound prefix or undefined name is an error.
     */
    public XmlBindingDiagnosticSeverity getSeverity() {
        switch (kind) {
        case UNRESOLVED_NAMESPACE:
            return XmlBindingDiagnosticSeverity.WARNING;
        default:
            return XmlBindingDiagnosticSeverity.ERROR;
        }
    }
    
    /**
     * Picks the message key from kind and referentKind, then fills it with NLS.bind; the name
     * comes first only for UNRESOLVED_NAME, where it is followed by the quoted namespace.
     */
    public String getUserDiagnostic(String referentName, ReferentKind referentKind) {
        
        String key = null;
        
        switch (kind) {
        case UNRESOLVED_PREFIX:
            switch (referentKind) {
            case TYPE:      key = XMLBINDMSG.XSD_ERROR_UNBOUND_PREFIX_FOR_TYPE;         break;
            case ELEMENT:   key = XMLBINDMSG.XSD_ERROR_UNBOUND_PREFIX_FOR_ELEMENT;      break;
            case ATTRIBUTE: key = XMLBINDMSG.XSD_ERROR_UNBOUND_PREFIX_FOR_ATTRIBUTE;    break;
            }
            return NLS.bind(key, toPrefix(symbol), referentName);
            
        case UNRESOLVED_NAMESPACE:
            switch (referentKind) {
            case TYPE:      key = XMLBINDMSG.XSD_ERROR_UNKNOWN_NAMESPACE_FOR_TYPE;      break;
            case ELEMENT:   key = XMLBINDMSG.XSD_ERROR_UNKNOWN_NAMESPACE_FOR_ELEMENT;   break;
            case ATTRIBUTE: key = XMLBINDMSG.XSD_ERROR_UNKNOWN_NAMESPACE_FOR_ATTRIBUTE; break;
            }
            return NLS.bind(key, toNamespaceURI(symbol), referentName);

        case UNRESOLVED_NAME:
            switch (referentKind) {
            case TYPE:      key = XMLBINDMSG.XSD_ERROR_UNDEFINED_TYPE;                  break;
            case ELEMENT:   key = XMLBINDMSG.XSD_ERROR_UNDEFINED_ELEMENT;               break;
            case ATTRIBUTE: key = XMLBINDMSG.XSD_ERROR_UNDEFINED_ATTRIBUTE;             break;
            }
            return NLS.bind(key, referentName, toNamespaceURI(symbol));
            
        default:
            // Unreachable for the three current Kind constants, all handled above.
            throw new IllegalStateException();
        }
    }

    /**
     * Quotes a namespace, so urn:a becomes "urn:a"; a null namespace is shown with the localized
     * anonymous-namespace text.
     */
    private static String toNamespaceURI(String symbol) {
        if (symbol != null) {
            return new StringBuilder().append('"').append(symbol).append('"').toString();
        } else {
            return XMLBINDMSG.XSD_ANONYMOUS_NAMESPACE;
        }
    }
    
    /**
     * An empty prefix, which getNsURI passes when the default namespace is unbound, is shown as
     * the localized default-prefix label; others are quoted, so tns becomes "tns".
     */
    private static String toPrefix(String symbol) {
        if ("".equals(symbol)) {
            return XMLBINDMSG.XSD_DEFAULT_NS_PREFIX;
        } else {
            return new StringBuilder().append('"').append(symbol).append('"').toString();
        }
    }
    
    private final Kind kind;
    private final String symbol;
}
