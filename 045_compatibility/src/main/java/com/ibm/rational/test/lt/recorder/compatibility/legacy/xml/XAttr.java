/*
 * Holds a name/value pair stored in an element's attribute list. Equality compares both strings,
 * and copies carry the name and value but not the element reference.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public final class XAttr extends XNode
{
  private XElement element;                // Unused pointer to parent element
  String    name;                          // Attribute name
  String    value;                         // Attribute string value

  public XAttr(){
  }

  public XAttr(String aName, String aValue){
    name  = aName;
    value = aValue;
  }

  public XAttr(XAttr node){
    name  = node.name;
    value = node.value;
  }

  /**
   * Equal only when both name and value match exactly, case included; the argument's name and
   * value must be non-null.
   */
  public boolean equals(Object object){

    if(object == this)return true;
    if(!(object instanceof XAttr))return false;
    XAttr attr = (XAttr)object;
    if(!attr.name.equals(name))return false;
    if(!attr.value.equals(value))return false;
    return true;
  }  

  /**
   * Renders as name='value', for example type='CLOSE'.
   */
  public String toString(){

    StringBuffer s = new StringBuffer();
    s.append(name).append("='").append(value).append('\'');
    return s.toString();
  }

  public Object clone(){
    return new XAttr(this);
   }

  public String getName(){
    return name;
   }
  
  /**
   * Case-sensitive, unlike the case-insensitive attribute checks in SAXHandler.
   */
  public boolean hasName(String aName){
    if(name.equals(aName))return true;
    return false;
   }
  
  public String getValue(){

    return value;
   }
  
  public void setValue(String aValue){
    value = aValue;
  }
  
  public void initialize(String aName, String aValue){

    name  = aName;
    value = aValue;
   }
  
  public XElement getElement(){
    return element;
   }
}
