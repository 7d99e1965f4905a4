package com.ibm.rational.test.lt.provider.datatransform.adapters;

import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvParser;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SoapMsbin1Dictionary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 
 * Used for decoding Msbin1 stream into xml.
 * 
 */
public class Msbin1InputStream extends InputStream {

  private ByteArrayInputStream xmlBytes = null;
  private String xml = null;

  /**
   * Decodes the whole Msbin1 content of the given input stream into XML.
   * 
   * @param inputStream
   * @throws Exception
   */
  public Msbin1InputStream(InputStream inputStream) throws Exception {
    // All decoding happens here, so failures surface from the constructor, not from read. The SOAP
    // dictionary is fixed, and true sits where SlvAdapter passes its omitXmlDeclaration flag.
    SlvParser slvParser = new SlvParser(inputStream, SoapMsbin1Dictionary.instance, true);
    this.xml = slvParser.parse();
    this.xmlBytes = new ByteArrayInputStream(this.xml.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Read from the UTF-8 bytes of the converted string from message Xml
   * 
   * @throws IOException
   */
  @Override
  public int read() throws IOException {
    // Returns one UTF-8 encoded byte of the decoded XML per call, and -1 once the XML is
    // consumed.
    return (this.xmlBytes == null) ? -1 : this.xmlBytes.read();
  }

  /**
   * @return message in XML format.
   * @throws IOException
   */
  public String getXml() throws IOException {
    return this.xml;
  }
}
