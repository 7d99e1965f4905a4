/*
 * Static helpers that find the security algorithm chain for a WSDL port and run it over a SOAP
 * document. The two lookups read the port's information container from the WSDL store and pick a
 * chain by the alias configured on the port's input or output side.
 * updateIChainedAlgorithmWithExecutionContext passes an execution context along a chain.
 * processAlgorithm parses the XML when given a string and runs a SecurityProcessor on the
 * document. When processMode is 2, it also strips the WS-Security header entries, then returns the
 * serialized document element.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SecurityProcessor;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.XMLUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class WsdlSecurityAlgorithmUtil
{
  /**
   * Namespace of the Security header entries removed after processing in mode 2.
   */
  private static final String WSSE_NAME_SPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
  
  private static final String SECURITY_TOKEN_NAME = "Security";
  
  /**
   * Private, so the class only serves its static methods.
   */
  private WsdlSecurityAlgorithmUtil()
  {
    super();
  }
  
  /**
   * Walks the chain from algo through getNextprocess to its end, handing context to the head and
   * to every later link that is a CustomSecurityAlgorithm. A null algo does nothing.
   */
  public static void updateIChainedAlgorithmWithExecutionContext(IChainedAlgorithm algo,Object context)
  {
    
    if (algo != null)
    {
      IChainedAlgorithm current = algo;
      // only custom algorithms receive the execution context
      if (current instanceof CustomSecurityAlgorithm)
      {
        ((CustomSecurityAlgorithm) current).setExecutionObject(context);
      }
      
      while (current.getNextprocess() != null)
      {
        current = current.getNextprocess();
        if (current instanceof CustomSecurityAlgorithm)
        {
          ((CustomSecurityAlgorithm) current).setExecutionObject(context);
        }
      }
      
    }
    
  }
  
  /**
   * Hands a port's WSDL policy, its information and the key store to the policy algorithms of a
   * chain. This model's chains hold no policy algorithm (the WS-Policy model is held by no part),
   * so there is none to complete: the chain is left as it is.
   */
  public static void addIntoPolicyAlgorithm(Object policy, WsdlPortInformation info, Object policyContext,
      KeystoreManager keyStore, IChainedAlgorithm algo)
  {
  }

  /**
   * Returns null for a null port. Otherwise it expects the store to hold a container for the
   * port's unique id, and returns whatever getSecurityAlgorithmById gives for the input side's
   * alias.
   */
  public static IChainedAlgorithm getSecurityAlgorithmForCall(WsdlPort wsdlPort, WSDLStore wsdlStore)
  {
    if (wsdlPort == null)
      return null;
    WSDLInformationContainer container = wsdlStore
        .getWsdlInformationContainerFor(wsdlPort.getUniqueID());
    
    String secAlias = wsdlPort.getIn().getSecurityOperationAliasName();
    
    IChainedAlgorithm algo = container.getSecurityOperationConfiguration().getSecurityAlgorithmById(secAlias);
    
    return algo;
  }
  
  /**
   * Same lookup as getSecurityAlgorithmForCall, but it uses the output side's alias. The port is
   * dereferenced directly, so it must not be null.
   */
  public static IChainedAlgorithm getSecurityAlgorithmForReturn(WsdlPort wsdlPort, WSDLStore wsdlStore)
  {
    
    WSDLInformationContainer container = wsdlStore
        .getWsdlInformationContainerFor(wsdlPort.getUniqueID());
    
    String secAlias = wsdlPort.getOut().getSecurityOperationAliasName();
    
    IChainedAlgorithm algo = container.getSecurityOperationConfiguration().getSecurityAlgorithmById(secAlias);
    
    return algo;
  }
  
  public static String processAlgorithm(IChainedAlgorithm algo, Document doc, KeystoreManager manager, int processMode)
      throws Exception
  {
    // The processor changes doc in place, so the string serialized below reflects its changes.
    // Exceptions from processing reach the caller.
    SecurityProcessor process = new SecurityProcessor(processMode);
    process.processDocument(algo, doc, manager);
    
    // in mode 2 the security header is stripped once an algorithm has processed the document
    if (processMode == 2)
    {
      if (algo != null)
      {
        removeSecurityInHeaderTohaveACleanDocument(doc);
      }
    }
    
    return XMLUtil.serialize(doc.getDocumentElement());
  }
  
  /**
   * Removes every direct child of the SOAP Header that is named Security in the WS-Security
   * namespace. If exactly one child then remains and it is a text node, that node goes too; the
   * header element itself stays. A missing document, root or header ends the method with no
   * change.
   */
  private static void removeSecurityInHeaderTohaveACleanDocument(Document doc)
  {
    
    if (doc == null)
    {
      return;
    }
    Element rootElt = doc.getDocumentElement();
    if (rootElt == null)
    {
      return;
    }
    
    Element header = getHeader(rootElt);
    if (header == null)
    {
      return;
    }
    
    // Matches are collected first and removed afterwards, because removing from the live child
    // list while walking it would shift the positions still to visit.
    List all = locateChildsElementWithName(header, WSSE_NAME_SPACE, SECURITY_TOKEN_NAME, true);
    for (int i = 0; i < all.size(); i++)
    {
      Node toRemove = (Node) all.get(i);
      header.removeChild(toRemove);
    }
    
    if (header.getChildNodes() != null)
    {
      NodeList list = header.getChildNodes();
      if (list == null)
      {
        return;
      }
      
      if (list.getLength() == 1)
      {
        Node node = list.item(0);
        if (node instanceof Text)
        {
          header.removeChild(node);
        }
      }
    }
    
  }
  
  /**
   * Returns the first direct child of the root named Header in the SOAP 1.1 envelope namespace, or
   * null when there is none. Only that namespace is matched.
   */
  private static Element getHeader(Element rootElt)
  {
    List<Node> result = locateChildsElementWithName(rootElt, "http://schemas.xmlsoap.org/soap/envelope/", "Header", true);
    
    return (Element) ((result.size() == 0) ? null : result.get(0));
  }
  
  /**
   * Looks only at direct children of root, never deeper, and returns them in document order. A
   * null root gives an empty list.
   */
  private static List<Node> locateChildsElementWithName(Element root, String nameSpace, String name, boolean withNameSpace)
  {
    List<Node> newOne = new ArrayList<Node>();
    if (root == null)
      return newOne;
    
    NodeList list = root.getChildNodes();
    int total = list.getLength();
    for (int i = 0; i < total; i++)
    {
      Node node = list.item(i);
      
      String nameSpaceURI = node.getNamespaceURI();
      String localName = node.getLocalName();
      // A null nameSpace argument matches only nodes without a namespace. Text nodes have no local
      // name, so they never match a non-null name.
      boolean sameNameSpace = (nameSpace != null) ? nameSpace.equals(nameSpaceURI) : nameSpaceURI == null;
      
      boolean sameName = (name != null) ? name.equals(localName) : localName == null;
      
      if (withNameSpace)
      {
        if (sameNameSpace && sameName)
        {
          newOne.add(node);
        }
      }
      else
      {
        // With withNameSpace false, a node named Header matches in any namespace, or in none.
        if (sameName) // namespace is not checked here
          newOne.add(node);
      }
    }
    return newOne;
  }
  
  /**
   * Without an algorithm, the XML is returned unchanged, and null XML gives null. Otherwise the
   * string is parsed, and the work is done on the document that owns the parsed element.
   */
  public static String processAlgorithm(IChainedAlgorithm securityAlgorithm, String xml, KeystoreManager keyStore,
      int processMode) throws Exception
  {
    
    if (securityAlgorithm == null)
      return xml;
    
    if (xml == null)
      return null;
    
    Element elt = XMLUtil.stringToElement(xml);

    Document doc = elt.getOwnerDocument();
    Element startElement = doc.getDocumentElement();
    return processAlgorithm(securityAlgorithm, startElement.getOwnerDocument(), keyStore, processMode);
    
  }
  
}
