package com.ibm.rational.test.lt.provider.datatransform.adapters;

import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SlvParser;
import com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl.SoapMsbin1Dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

/**
 * 
 * Used for decoding Msbin1 stream into xml.
 * 
 */
public class Msbin1InputStream extends InputStream {

  private StringReader stringReader = null;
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
    this.stringReader = new StringReader(this.xml);
  }

  /**
   * Read from string reader which is initialized with converted string from message Xml
   * 
   * @throws IOException
   */
  @Override
  public int read() throws IOException {
    // Returns one char of the decoded XML per call, not an encoded byte, and -1 once the XML is
    // consumed.
    return (this.stringReader == null) ? -1 : this.stringReader.read();
  }

  /**
   * @return message in XML format.
   * @throws IOException
   */
  public String getXml() throws IOException {
    return this.xml;
  }
}
