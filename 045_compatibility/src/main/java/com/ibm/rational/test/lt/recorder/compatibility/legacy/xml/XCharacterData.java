/*
 * Base for nodes that carry text: string holds the content, and size returns its character count,
 * which requires string to be set.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

/**
 * base class for nodes that expose content
 */
public abstract class XCharacterData extends XChild
{
  protected String string;
  protected byte[] bytearray;

  public XCharacterData(XParent parent){
    super(parent);
   }

  public XCharacterData(String aString){
    string = aString;
   }

  public int size(){
    return string.length();
   }
}
