/*
 * Stores the display attributes of one glyph kind in a TCF: numeric id, name, icon tag and failure
 * Type. Name, icon tag and type stay null until their setters run, and Glyph.List is a typed,
 * serializable list of glyphs.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import java.util.ArrayList;

public class Glyph {
  
  public static class List extends ArrayList<Glyph> {
    private static final long serialVersionUID = -1619547232282173440L;
  }
  
  public static enum Type {
    CALL_FAILED,
    UNEXPECTED_CALL,
    VERIFICATION_POINT_FAILED,
    UNEXPECTED_DATA
    }
   
    private TCF    tcf_;
    private String name_;
    private int    id_;
    private String icon_tag_;
    private Type   type_;


  public Glyph(TCF _tcf, int _id) {
    tcf_  = _tcf;
    id_   = _id;
  }
  
  public void        setName(String _name)       { name_ = _name; }
  public       String  name()                      { return name_; }
  public void        setId(int _id)    	           { id_ = _id; }
  public       int     id()                      { return id_; }
  public       String  iconTag()                 { return icon_tag_; }
  public void        setIconTag(String _icon_tag){ icon_tag_ = _icon_tag; }
  public       Type    type()                    { return type_; }
  public void        setType(Type _type)         { type_ = _type; }

}
