package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.Style;

/**
 * TDFObject is the base class of all the graphical representation object
 * of a trace viewer data (call/return, message, fork, join. etc).
 *
 * @see TDFCast
**/
abstract public class TDFObject extends TDFCast
{
   /**
    * Cast to TDFObject.
    * @return The TDFObject.
   **/
   @Override
   public TDFObject
   toObject()
   {
       return this;
   }

   /**
    * Returns the TDFObject name.
    * @return The name.
    * @see #setName
   **/
   public String
   name()
   {
       return name_;
   }
   
   /**
    * Returns the TDFObject link.
    * @return The link.
    * @see #setLink
   **/
   public String
   link()
   {
       return link_;
   }
   
   /**
    * Returns the note attached to the TDFObject.
    * @return The note. <code>null</code> if there is no note.
    * @see #setNote
   **/
   public TDFNote
   note()
   {
        return note_;
   }
   
   /**
    * Returns the glyphe attached to the TDFObject.
    * @return The glyphe. <code>null</code> if there is no glyphe.
    * @see #setGlyph
   **/
   public TDFGlyph
   glyph()
   {
        return glyph_;
   }

   /**
    * Returns the TDFObject time.
    * @return The time.
    * @see #setTime
   **/
   public long
   time()
   {
        return time_;
   }

   /**
    * Returns the TDFObject heap size.
    * @return The heap size.
    * @see #setHeapSize
   **/
   public long
   heapSize()
   {
        return heap_size_;
   }
   
   /**
    * Tells if the style was modified.
    * @return <code>true</code> if the style was changed
   **/
   public boolean
   isRedefineStyle()
   {
      // Any non-null style counts as redefined. TDFTextObject.style() falls back to its model only
      // when this is null.
      if (style_ != null)
         return true;
      else
         return false;
   }
   
   /**
    * Tells if the link was modified.
    * @return <code>true</code> if the link was changed
   **/
   public boolean
   isRedefineLink()
   {
      // An empty link counts as not redefined, the same test TDFTextObject.link() uses before
      // falling back to the model's source link.
      if (link_ != null && link_.length() != 0)
         return true;
      else
         return false;
   }
   
   /**
    * Returns the the TDFObject style.
    * @return The style. <code>null</code> if the style was not modifed.
    * @see #setStyle
   **/
   public Style
   style()
   {
      return style_;
   }

   /**
    * Sets the TDFObject link. The link is updated automatically if the
    * TDFObject is a TDFTextObject.
    * @param _link The link.
   **/
   public void
   setLink(String _link)
   {
       // Setting null or "" lets TDFTextObject.link() return the model's source link instead.
       link_ = _link;
   }

   /**
    * Sets the TDFObject name. The name is updated automatically if the
    * TDFObject is a TDFTextObject.
    * @param _name The name.
    * @see #name
   **/
   public void
   setName(String _name)
   {
       name_ = _name;
   }
   
   /**
    * Sets the TDFObject style. The style is updated automatically if the
    * TDFObject is a TDFTextObject.
    * @param _sty The style.
    * @see #style
   **/
   public void
   setStyle(Style _sty)
   {
       style_ = _sty;
   }

   /**
    * Sets the TDFObject note.
    * @param _note The note.
    * @see #note
   **/
   public void
   setNote(TDFNote _note)
   {
       // The back-link keeps note and owner consistent. Passing null clears only this side: the
       // old note still reports this object through attachedTo().
       note_ = _note;
       if (note_ != null)
           note_.setAttachedTo(this);
   }
   
   /**
    * Sets the TDFObject glyph.
    * @param _glyph The glyph.
    * @see #glyph
   **/
   public void
   setGlyph(TDFGlyph _glyph)
   {
       // Same rule as setNote. A null glyph leaves the old glyph still attached to this object.
       glyph_ = _glyph;
       if (glyph_ != null)
           glyph_.setAttachedTo(this);
   }
   
   /**
    * Sets the TDFObject time.
    * @param _time The time.
    * @see #time
   **/
   public void
   setTime(long _time)
   {    
       time_ = _time;
   }

   /**
    * Sets the TDFObject heap size.
    * @param _heap_size The heap size.
    * @see #heapSize
   **/
   public void
   setHeapSize(long _heap_size)
   {
       heap_size_ = _heap_size;
   }

   /**
    * Sets the node in the associated list of TDFObject.
    * @param _n The node.
    * @see #objectListNode
   **/
   public void
   setObjectListNode(NodeList<TDFObject>.Node _n)
   {
       n_object_ = _n;
   }
   
   /**
    * Returns the node in the associated list of TDFObject.
    * @return The node.
    * @see #setObjectListNode
   **/
   public NodeList<TDFObject>.Node
   objectListNode()
   {
       return n_object_;
   }
   
   /**
    * Returns the environnement dependent graphic object.
    * @return The graphic object.
    * @see #setGraphic
   **/
   public Object
   g()
   {
       // This class only stores and returns the graphic object and never reads it.
       return graphic_;
   }

   /**
    * Sets the environnement dependent graphic object.
    * @param _g The graphic object.
    * @see #g
   **/
   public void
   setGraphic(Object _g)
   {
       graphic_ = _g;
   }
   
   /* data */
   private Style style_ = null;
   /**
    * name_ and link_ start null, so name() and link() return null until they are set.
    */
   private String name_;
   private String link_;
   private TDFNote note_ = null;
   private TDFGlyph glyph_ = null;
   /**
    * Time and heap size are 0 until set. A 0 cannot be told apart from an explicit 0.
    */
   private long time_ = 0;
   private long heap_size_ = 0;
   private NodeList<TDFObject>.Node n_object_ = null;
   private Object graphic_ = null;
}
