/*
 * Turns XML text or streams into DOM documents and elements, and DOM elements back into strings.
 * stringToElement rebuilds its input from the prolog, the DTD and the span from the next tag after
 * them to the last '>'. It then encodes that text in the charset the prolog names and parses it
 * through streamToDocument, where the parser is set up. ExtractPrologAndDTD uses the same scanning
 * helpers, so the deserializer records the same prolog and DTD that the cleanup keeps.
 * cleanStreamToDocument and getNonDocTypeinputStream trim streams in a similar way before parsing.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.provider.util.streams.IPatternAction;
import com.ibm.rational.test.lt.provider.util.streams.PatternAction;
import com.ibm.rational.test.lt.provider.util.streams.TokenFilterInputStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XMLUtil {

  /**
   * Gives null both for a null element and when the conversion throws; the error is logged, not
   * passed to the caller.
   */
  public final static String serialize(Element e)  {
    String result = null;
    if( e != null){
      try {
        result = XMLUtils.ElementToString(e);
      } catch( Throwable t){
        LoggingUtil.INSTANCE.error(XMLUtil.class, t);     
      }
    }
    return result;
  }
  
  
  
  public final static Document createNewDocument(DocumentBuilder docBuilder) throws ParserConfigurationException {
    DocumentBuilder builder = docBuilder;
    // Without a builder from the caller, a plain builder is made that is neither namespace-aware
    // nor validating, and it yields an empty document.
    if( builder == null){ //resort
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(false);
      factory.setValidating(false);
      builder = factory.newDocumentBuilder();
    }
    Document doc = builder.newDocument();
    return doc;
  }
  
  
  /**
   * Escapes the characters that XML text and attribute values can't hold as they are: for example
   * "a<b & 'c'" gives "a&lt;b &amp; &apos;c&apos;". Null stays null.
   */
  public static String escapeCharactersInXML(String s) {
    if (s == null) {
      return null;
    }
    // The input length is only a starting capacity; each escaped character adds several more.
    StringBuilder b = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '&': b.append("&amp;"); break; //$NON-NLS-1$
        case '<': b.append("&lt;"); break; //$NON-NLS-1$
        case '>': b.append("&gt;"); break; //$NON-NLS-1$
        case '"': b.append("&quot;"); break; //$NON-NLS-1$
        case '\'': b.append("&apos;"); break; //$NON-NLS-1$
        default: b.append(c);
      }
    }
    return b.toString();
  }

  public static String ExtractPrologAndDTD( String supposedToBeADocument){
    // Either part is "" when absent, so text holding only a root element gives "", and a DTD
    // without a prolog gives just the DTD.
    return getProlog(supposedToBeADocument) + getDTD(supposedToBeADocument);
  }
  
  
  
  
  /**
   * Parses a string into a DOM element, keeping only the prolog, the DTD
   * and the root element.
   */
  public static Element stringToElement(String s) throws Exception {
    
    // Null input gives a null element rather than an exception.
    if (s == null) {
      return null;
    }
    
    String document = cleanUpPotentialPrologIssues( s );

    // Encode the bytes in the encoding that the prolog declares, UTF-8 by
    // default.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(getProlog(document)); //$NON-NLS-1$
    // With encoding='ISO-8859-1' in the prolog, the characters are written as ISO-8859-1 bytes,
    // matching what the parser reads from that declaration; without a prolog or an encoding
    // attribute, UTF-8 is used.
    String encoding = m.find() ? m.group(1) : UTF8_ENCODING;
    return byteArrayToElement(document.getBytes(encoding));

  }
  
  private static String tokenStart = "<";
  private static String tokenEnd = ">";
  private static String tokenEndDOCType = "]>";
  private static String startOfProlog = "<?xml";
  private static String startOfDTD = "<!DOCTYPE";
  private static String startOfCDATA = "<![CDATA["; 
  
  private static boolean  doThisContainCDATA( String s){
    if( s.indexOf(startOfCDATA) != -1 ){
     return true;
    }
    return false;
  }
  
  
  private static boolean doThisContainAProlog( String s){
    int index = s.indexOf(startOfProlog);
   
    // A "<?xml" counts only when it comes before the first CDATA start, so markup quoted inside a
    // CDATA section is not taken as the prolog; without CDATA any occurrence counts.
    if( doThisContainCDATA(s)){//verifier que le prolog n'est pas dans un cdata.
      if( index != -1 && index < s.indexOf(startOfCDATA) ){
        return true;
      }
    } else if( index != -1)
      return true;
    return false;
  }
  
  
  private static boolean doThisContainADTD( String s){
    int index = s.indexOf(startOfDTD);
    
    // Same CDATA rule as for the prolog, applied to "<!DOCTYPE".
    if( doThisContainCDATA(s)){//verifier que la DTD n'est pas dans un cdata.
      if( index != -1 && index < s.indexOf(startOfCDATA) ){
        return true;
      }
    } else if( index != -1)
      return true;
    return false;
  }
  
  
  private static int indexEndOfProlog(String s){
    int indexsTART = s.indexOf(startOfProlog);
    if( indexsTART != -1){
      // Index of the first '>' after "<?xml"; callers check doThisContainAProlog first, since a
      // missing prolog throws here.
      return s.indexOf(tokenEnd,indexsTART);
    }
    throw new UnsupportedOperationException();
  }
  
  private static int indexEndOfDTD(String s){
    int indexsTART = s.indexOf(startOfDTD);
    if(indexsTART != -1){
      int index_End = s.indexOf(tokenEndDOCType,indexsTART);
      int index_FirstEnd = s.indexOf(tokenEnd, indexsTART);
      int index_Subset = s.indexOf('[', indexsTART);
      // The first '>' ends the declaration when there is no internal subset or its '[' comes after
      // that '>'. Otherwise the end is the '>' of "]>". For "<!DOCTYPE a [<!ENTITY e 'x'>]>", the
      // first '>' lies inside the subset, so index_End + 1 is used.
      if( index_End == -1 || index_Subset == -1 || index_Subset > index_FirstEnd){
        return index_FirstEnd;
      } else {
        return index_End + 1;
      }
    }
    throw new UnsupportedOperationException();
  }
  
  private static String getProlog(String doc){
    if( doThisContainAProlog(doc)){
      // The +1 keeps the closing '>' inside the substring.
      return doc.substring(doc.indexOf(startOfProlog), indexEndOfProlog(doc)+1);
    }
    return "";
  }
  
  private static String getDTD(String doc){
    if( doThisContainADTD(doc)){
      return doc.substring(doc.indexOf(startOfDTD), indexEndOfDTD(doc)+1);
    }
    return "";
  }

  
  private static int getIndexStartOfTheDocumentAfterDTDAndProlog(String document){
    // Starts from the first '<', then moves to the end of the prolog and then of the DTD. The
    // later check wins, so the next '<' after that index is the first tag after both declarations.
    int indexStart = document.indexOf(tokenStart);
    if( doThisContainAProlog(document) ){
      indexStart = indexEndOfProlog(document);
    }
    if( doThisContainADTD(document) ){
      indexStart = indexEndOfDTD(document);
    }
    return document.indexOf(tokenStart,indexStart);
  }

  
  private static String getDocumentOnly( String supposedToBeADocument ){
    // Everything before that tag, such as leading whitespace or a byte-order mark, is dropped.
    String document = supposedToBeADocument.substring( getIndexStartOfTheDocumentAfterDTDAndProlog( supposedToBeADocument ) );
    if( containsSomethingAfterTheLastMarker( document))
      return cleanUpAfterTheLastMarker( document );
    else
      return document;
  }
  
  private static String cleanUpAfterTheLastMarker( String document ){
    int indexLast = document.lastIndexOf( tokenEnd );
    // Cuts whatever follows the last '>'; "<a/>\n trailing" becomes "<a/>".
    return document.substring( 0, indexLast+1);
  }
  
  private static boolean containsSomethingAfterTheLastMarker( String document){
    int indexLast = document.lastIndexOf( tokenEnd );
    int len = document.length();
    if( indexLast+1 < len )
      return true;
    else
      return false;
  }
  
  // keeps the prolog, the DTD and the root element, dropping anything around them
  public static String cleanUpPotentialPrologIssues( String supposedToBeADocument){
    // The prolog and DTD are joined back on with nothing between them, and text between them and
    // the root element is not kept.
    return getProlog(supposedToBeADocument)+getDTD(supposedToBeADocument) + getDocumentOnly(supposedToBeADocument);
  }
  
  public static Document cleanStreamToDocument(InputStream stream) throws Exception {
    TokenFilterInputStream filtreredStream = new TokenFilterInputStream(stream,
        new IPatternAction[] { PatternAction.skipUntil("<"),
            PatternAction.ifBeginWith("?xml"),
            PatternAction.readUntil(">"),
            PatternAction.restart(),
            PatternAction.otherBegin(),
            PatternAction.ifBeginWith("!DOCTYPE"),
            PatternAction.readUntil(">"),
            PatternAction.restart(),
            PatternAction.otherBegin(),
            PatternAction.readUntilLast(">"),
            PatternAction.skipUntilEnd() });
    Document doc = null;
    try {
      doc = streamToDocument(filtreredStream);
    } catch( Exception e ){
      // A parse failure is rethrown only when the filtered stream reports a nonzero read count;
      // with a count of zero the method returns null instead of failing.
      if( filtreredStream.getReadCount() != 0 )
        throw e;
      // nothing was read: the document stays null
    }
    return doc;

  }
  
  /**
   * Returns the document of the stream without its document type declaration (with its internal
   * subset), so that a parser reads no DTD; the bytes are compared as ISO-8859-1, which keeps
   * them as they are in any encoding that writes the markup in ASCII.
   */
  public static InputStream getNonDocTypeinputStream(InputStream stream) throws java.io.IOException {
    // The whole stream is read into memory. ISO-8859-1 maps each byte to one char, so indexes in
    // the text equal byte offsets.
    byte[] bytes = stream.readAllBytes();
    String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
    int start = text.indexOf("<!DOCTYPE");
    if (start < 0)
      return new ByteArrayInputStream(bytes);
    int end = start;
    boolean inSubset = false;
    for (; end < text.length(); end++) {
      char c = text.charAt(end);
      // Brackets switch the internal-subset state, so a '>' inside "[...]" does not end the
      // declaration; the first '>' outside one does.
      if (c == '[') inSubset = true;
      else if (c == ']') inSubset = false;
      else if (c == '>' && !inSubset) break;
    }
    // Keeps what precedes "<!DOCTYPE" and what follows its closing '>'; if no closing '>' is
    // found, everything from "<!DOCTYPE" on is dropped.
    String rest = text.substring(0, start) + (end < text.length() ? text.substring(end + 1) : "");
    return new ByteArrayInputStream(rest.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
  }

  public final static String UTF8_ENCODING = "UTF-8";
  
  public static Document streamToDocument(InputStream stream) throws Exception {
    DocumentBuilderFactory docBuilderFactory  = DocumentBuilderFactory.newInstance();
    // Namespace awareness gives nodes local names and prefixes, which DefaultSerializerImpl reads
    // through getLocalName and getPrefix.
    docBuilderFactory.setNamespaceAware(true );
    docBuilderFactory.setValidating(false);
    // Secure processing is on, external DTDs are not loaded and external general and parameter
    // entities are not resolved, so parsing reads only the given bytes.
    docBuilderFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
    docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    docBuilder.setErrorHandler(null);
    Document doc = docBuilder.parse(stream);
    return doc;
  }
  
  private static Element byteArrayToElement(byte[] b) throws Exception {
    try {
      ByteArrayInputStream stream = new ByteArrayInputStream(b);
      Document doc = streamToDocument( stream );
      stream.close();
      // Only the root element is returned; the prolog and DTD reach callers separately through
      // ExtractPrologAndDTD.
      return doc.getDocumentElement();
    } catch (Exception e) {
      throw e;
    }
  }
}
