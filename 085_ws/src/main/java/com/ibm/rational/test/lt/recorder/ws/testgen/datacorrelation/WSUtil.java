/*
 * Collects the parts of a recorded web service call or return that data correlation can work on:
 * XML text nodes, XML property nodes, returned Set-Cookie properties, request cookies and headers,
 * and the HTTP URL. Each public explore method builds a fresh list and reaches the message's XML
 * or property content through MessageUtil. It hands XML bodies to p_exploreWebServiceStructure,
 * which asks AdaptationUtil for the referencable elements, either narrowed by one of the two
 * filters or unfiltered. No state is shared between calls apart from the lazily created singleton,
 * so the methods can be called in any order.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.datacorrelation;

import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.IFilter;
import com.ibm.rational.test.lt.recorder.ws.testgen.TestGenUtil2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Utility class
 */

public class WSUtil {

    /**
     * Holds the one shared instance, created by getInstance on first use.
     */
    static WSUtil instance = null;

    /**
     * Private constructor.
     */
    private WSUtil() {
        instance = null;
    }

    /**
     * Singleton instance.
     */
    public static WSUtil getInstance() {
        // Created on the first call and returned again on every later call.
        if (instance == null)
            instance = new WSUtil();
        return instance;
    }

    /**
     * @param textNode
     * @return true if the text node matches filters
     */
    public boolean needToFilterThisValueForDC(String textNode) {
        // Delegates entirely to TestGenUtil2; true means the value matches its filters.
        return TestGenUtil2.needToFilterThisTextNode(textNode);
    }
    
    /**
     * Accepts an object only when it is both IElementReferencable and a TextNodeElement, so a
     * filtered XML walk keeps element text and drops everything else.
     */
    static final class txtNodeReferenceFilter implements IFilter {
        public boolean satisfyes(Object v) {
            if (v instanceof  IElementReferencable ){
                if (v instanceof TextNodeElement) {
                return true;
                }
            }
            return false;
        }
    }

    public static IFilter TXTNODE_REFERENCE_FILTER    = new txtNodeReferenceFilter();
    
    
    /**
     * Same shape as the text-node filter but accepts SimpleProperty objects; the _Attributes
     * explore methods use it to gather properties from an XML body.
     */
    static final class attribNodeReferenceFilter implements IFilter {
        public boolean satisfyes(Object v) {
            if (v instanceof  IElementReferencable ){
                if (v instanceof SimpleProperty) {
                return true;
                }
            }
            return false;
        }
    }

    public static IFilter ATTRIBNODE_REFERENCE_FILTER    = new attribNodeReferenceFilter();
    
    public static final char COLON = ':';
    public static final char SEMICOLON = ';';
    public static final char EQUAL = '=';
    
    private void p_exploreWebServiceStructure(LTContentBlock top, Object object,
            List<IElementReferencable> calls, IFilter pFilter) {
        // Only an XmlElement is walked; a null or any other kind of object leaves calls unchanged.
        if (object != null) {
            if (object instanceof XmlElement) {
                // Retrieve all the elements within this webservice call
                IElementReferencable xml_refs[] = null;
                // With a null filter AdaptationUtil returns every referencable element in the
                // tree, which is what exploreWebServiceReturn asks for; otherwise only elements
                // the filter accepts come back.
                if (pFilter == null) {
                    xml_refs = AdaptationUtil.getUsedElementsWithInterfaceReferencable(
                            (XmlElement) object);
                } else {
                    xml_refs = AdaptationUtil.getUsedElementsWithInterfaceReferencable(
                            (XmlElement) object, pFilter);
                }
                 
                // Appends to the caller's list rather than replacing it, keeping the order
                // AdaptationUtil returned.
                for (int i = 0; i < xml_refs.length; i++) {
                    calls.add(xml_refs[i]);
                }
                
                return;
            } 
        }
        return;
    }  
    
    private void p_exploreReturnedCookies(LTContentBlock top, EList propList, List<SimpleProperty> cookiesList) {
        
        // Only returns are scanned; for any other block cookiesList is left as it is.
        if (top instanceof WebServiceReturn) {
            for (Iterator it = propList.iterator(); it.hasNext();) {
                SimpleProperty p = (SimpleProperty) it.next();
                // Names compare case-insensitively, so "set-cookie" also matches, and every
                // matching property is kept: two Set-Cookie headers give two entries.
                if (p.getName().equalsIgnoreCase("Set-Cookie")) {
                    cookiesList.add(p);
                }
            }
        }
        return;
    }


    /**
     * Gathers the text nodes of the request's XML body and returns an empty list when the call has
     * no XML content. top must not be null, unlike the return variants, which check for it.
     */
    public List<IElementReferencable> exploreWebServiceCall(WebServiceCall top) {
        List<IElementReferencable> refs = null;
        refs = new LinkedList<IElementReferencable>();
                      
        XmlContent xmlContent = MessageUtil.getXmlContentIfExist(top.getCall());
        if (xmlContent != null) {
            XmlElement bodyElm = xmlContent.getXmlElement();
            p_exploreWebServiceStructure(top, bodyElm, refs, TXTNODE_REFERENCE_FILTER);            
        }
        
        return refs;
    }
   
    
    /**
     * Always returns a one-element list; that element is null when the selected protocol is not
     * HTTP, because getHttpURl returns null then.
     */
    public List<ReferencedString> exploreWebServiceCallUrl(WebServiceCall wsCall) {
        List<ReferencedString> urlList = new LinkedList<ReferencedString>();
        urlList.add(getHttpURl(wsCall));
        return urlList;
    }
    
    /**
     * Works like exploreWebServiceCall but collects SimpleProperty elements of the request XML
     * body through the attribute filter.
     */
    public List<IElementReferencable> exploreWebServiceCall_Attributes(WebServiceCall top) {
        List<IElementReferencable> refs = null;
        refs = new LinkedList<IElementReferencable>();
                      
        XmlContent xmlContent = MessageUtil.getXmlContentIfExist(top.getCall());
        if (xmlContent != null) {
            XmlElement bodyElm = xmlContent.getXmlElement();
            p_exploreWebServiceStructure(top, bodyElm, refs, ATTRIBNODE_REFERENCE_FILTER);            
        }
        
        return refs;
    }
    
    public EList<?> exploreWebServiceCall_Cookies(WebServiceCall top) {
        // Requires the selected protocol's configuration alias to be an
        // HttpCallConfigurationAlias; any other type makes this cast throw ClassCastException.
        HttpCallConfigurationAlias protAlies = (HttpCallConfigurationAlias) top.getCall().getSelectedProtocol().getProtocolConfigurationAlias();
        return protAlies.getCookies();
    }
    
    public EList<?> exploreWebServiceCall_Headers(WebServiceCall top) {
        // Has the same cast precondition as the cookie method and returns the alias's header
        // options instead.
        HttpCallConfigurationAlias protAlies = (HttpCallConfigurationAlias) top.getCall().getSelectedProtocol().getProtocolConfigurationAlias();
        return protAlies.getHeaderoptions();
    }
    
    private ReferencedString getHttpURl(WebServiceCall wsCall) {
        ReferencedString url = null;
        Protocol proto = wsCall.getCall().getSelectedProtocol();
        
        // Checks the protocol type before casting, so a non-HTTP call yields null instead of a
        // failed cast.
        if (proto instanceof HttpProtocol) {
            HttpCallConfigurationAlias protAlies = (HttpCallConfigurationAlias) proto.getProtocolConfigurationAlias();
            url = protAlies.getUrl();
        }
        return url;
    }
    
    /**
     * Collects every referencable element of the response XML, unfiltered. A null top, a null
     * returned message or missing XML content all give an empty list.
     */
    public List<IElementReferencable> exploreWebServiceReturn(WebServiceReturn top) {
        List<IElementReferencable> refs = null;
        refs = new LinkedList<IElementReferencable>();
                      
        if (top != null) {
            if ( top.getReturned() != null) {
                
                XmlContent xmlContent = MessageUtil.getXmlContentIfExist(top.getReturned());
                if (xmlContent != null) {
                    XmlElement bodyElm = xmlContent.getXmlElement();
                    p_exploreWebServiceStructure(top, bodyElm, refs, null);
                }
            }
        }
        return refs;
    }
     
    /**
     * Looks in the response's property content, not its XML, for Set-Cookie entries. The same null
     * checks as exploreWebServiceReturn lead to an empty list.
     */
    public List<SimpleProperty> exploreWebServiceReturn_Cookies(WebServiceReturn top) {
        List<SimpleProperty> refs = null;
        refs = new LinkedList<SimpleProperty>();
                      
        if (top != null) {
            if ( top.getReturned() != null) {
                
                PropertyContent propContent = MessageUtil.getPropertyContentIfExist(top.getReturned());
                if (propContent != null) {
                    p_exploreReturnedCookies(top, propContent.getSimpleProperty(), refs);
                }
            }
        }
        return refs;
    }
    
    /**
     * Response-side counterpart of exploreWebServiceCall_Attributes; a null top, null message or
     * missing XML gives an empty list.
     */
    public List<IElementReferencable> exploreWebServiceReturn_Attributes(WebServiceReturn top) {
        List<IElementReferencable> refs = null;
        refs = new LinkedList<IElementReferencable>();
                      
        if (top != null) {
            if ( top.getReturned() != null) {
                
                XmlContent xmlContent = MessageUtil.getXmlContentIfExist(top.getReturned());
                if (xmlContent != null) {
                    XmlElement bodyElm = xmlContent.getXmlElement();
                    p_exploreWebServiceStructure(top, bodyElm, refs, ATTRIBNODE_REFERENCE_FILTER);
                }
            }
        }
        return refs;
    }    
    

}
