package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFNote is a TDFTextObject that can be attached to a TDFObject.
 * 
 * @see TDFTextObject
**/
public class TDFNote extends TDFTextObject
{
   /**
    * Cast to TDFNote.
    * @return The TDFNote.
   **/
   @Override
   public TDFNote
   toNote()
   {
       return this;
   }

   /**
    * Returns the TDFNote name.
    * @return The model name if there is a model, the inherited name otherwise.
    * @see TDFObject#name
    * @see TDFTextObject#name
   **/
   @Override
   public String
   name()
   {
       // When a model is set, both branches return the model's name. A name given with setName is
       // then never shown.
       String name_ = super.name();
       if (model() != null) {
           if (name_ == null)
               return (model().name());
           else 
           {
               String result = (model().name());
               return result;
           }
       }
       else
           return name_;
   }
   
   /**
    * Returns the object to which this TDFTextObject is attached.
    * @return The TDFObject.
    * @see #setAttachedTo
   **/
   public TDFObject
   attachedTo()
   {
       return attached_to_;
   }

   /**
    * Set the object to which this TDFTextObject is attached.
    * @param _o The TDFObject.
    * @see #attachedTo
   **/
   public void
   setAttachedTo(TDFObject _o)
   {
       // This is called by TDFObject.setNote. Reassigning here does not clear the note held by the
       // previous object.
       attached_to_ = _o;
   }

   /**
    * Tells if this note is attached to an instance.
    * @return <code>true</code> if this note is attached to an instance.
    * @see #attachedTo
   **/
   public boolean
   attachedToInstance()
   {
       // A note with no attachment counts as attached to an instance. Only a non-instance target
       // gives false.
       if (attached_to_ != null 
               && !(attached_to_ instanceof TDFInstance))
       {
           return false;
       }
       else
           return true;
   }
   
   /**
    * Sets the node in the list of notes.
    * @param _n The node.
    * @see #noteListNode
   **/
   public void
   setNoteListNode(NodeList<TDFNote>.Node _n)
   {
       n_note_ = _n;
   }
   
   /**
    * Returns the node in the list of notes.
    * @return The node.
    * @see #setNoteListNode
   **/
   public NodeList<TDFNote>.Node
   noteListNode()
   {
       return n_note_;
   }
   
   /* data */
   private TDFObject attached_to_ = null;
   private NodeList<TDFNote>.Node n_note_ = null;
}
