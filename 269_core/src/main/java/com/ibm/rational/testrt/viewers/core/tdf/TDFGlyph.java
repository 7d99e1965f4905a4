package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Glyph;

/**
 * Defines a glyph object in the viewer
 *
 */
public class TDFGlyph extends TDFTextObject {
  
  private TDFObject attached_to_   = null;
  
  private NodeList<TDFGlyph>.Node n_glyph_ = null;
  
  public TDFGlyph toGlyph() { return this; }
  
  /**
   * Constructor from scratch
   */
  public TDFGlyph(){
    super();
    model_ = null;
  }
  
  /**
   * Joins the model name and this glyph's own name with one space, so model "Note" and name "x"
   * give "Note x". If only one exists, that one is used; with neither, the result is null.
   */
  public String name() {
    String name_ = super.name();

    if( model() != null) {
      if(name_ == null) return model().name();
      else {
        String result = model().name();

        result += " ";
        result += name_;
        return result;
      }
    }
    return name_;
  }
  
  /**
   * Accessor on the object this glyph is attached to
   */
  public TDFObject attachedTo(){ return attached_to_; }
  
  /**
   * Sets the link to the object this glyph is attached to
   */
  public void setAttachedTo(TDFObject _o){ attached_to_ = _o; }

  /**
   * True when the glyph is unattached or attached to a TDFInstance. False only when it is attached
   * to some other object type.
   */
  public boolean attachedToInstance() {
    if(attached_to_ != null && ! (attached_to_ instanceof TDFInstance)) { 
      return false;
    }
    return true;
  }
  
  /**
   * Glyph Model
   */
  private Glyph model_;
  
  /**
   * Sets the glyph model
   */
  public void setGlyphModel(Glyph _model){ model_ = _model; }
  
  /**
   * Accessor on the glyph model 
   */
  public Glyph glyphModel(){ return model_; }
  
  /**
   * Sets the link to the node in the glyph list
   */
  public void setGlyphListNode(NodeList<TDFGlyph>.Node _n){ n_glyph_ = _n; }
  
  /**
   * Accessor on the link to the node in the glyph list
   */
  public NodeList<TDFGlyph>.Node glyphListNode(){ return n_glyph_; }

}
