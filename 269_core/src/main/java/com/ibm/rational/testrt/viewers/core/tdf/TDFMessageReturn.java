package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFMessageReturn is a message return.
 *
 * @see TDFObject
**/
public class TDFMessageReturn extends TDFObject
{
   /**
    * Cast to TDFMessageReturn.
    * @return The TDFMessageReturn.
   **/
   public TDFMessageReturn
   toMessageReturn()
   {
       return this;
   }

   /**
    * Returns the instance corresponding to the input end of the 
    * message return.
    * @return The from instance. <code>null</code>
    *         if there no message return.
    * @see #to
    * @see #setMessage
   **/
   public TDFInstance
   from()
   {
      // A return runs opposite to its message, so its input end is the instance the message went
      // to. It is null until setMessage is called.
      return message_ != null ? message_.to() : null;
   }

   /**
    * Returns thr instance corresponding to the output end of the
    * message return.
    * @return The to instance. <code>null</code>
    *         If there no message return.
    * @see #from 
   **/
   public TDFInstance
   to()
   {
      // This mirrors from(): the output end is the instance the message was sent from.
      return message_ != null ? message_.from() : null;
   }

   /**
    * Returns the attached TDFMessage.
    * @return The message return. <code>null</code>
    *         if there no associated message.
    * @see #setMessage
   **/
   public TDFMessage
   message()
   {
       return message_;
   }

   /**
    * Returns the instance delete attached to the message return.
    * @return The instance delete.
    * @see #setInstanceDelete
   **/
   public TDFInstanceDelete instanceDelete() {
        return instance_delete_;
    }

   /**
    * Sets the instance delete of the message return.
    * @param _ide The instance delete.
    * @see #instanceDelete
   **/
   public void setInstanceDelete(TDFInstanceDelete _ide) {
        instance_delete_ = _ide; 
    }

   /**
    * Sets the associated TDFMessage.
    * @param _msg Le message.
    * @see #message
   **/
   public void
   setMessage(TDFMessage _msg)
   {
       // from() and to() both read through this message, so replacing it moves both ends at once.
       // Passing null makes both return null.
       message_ = _msg;
   }

   /**
    * Sets the node in the list of message return.
    * @param _n The node.
   **/
   public void
   setMessageReturnListNode(NodeList<TDFMessageReturn>.Node _n)
   {
       n_message_return_ = _n;
    }

   /**
    * Returns the node in the list of message return.
    * @return The list node.
   **/
   public NodeList<TDFMessageReturn>.Node
   messageReturnListNode()
   {
       return n_message_return_;
   }

   /**
    * This stores the node of this return in a list of thread infos as given. It stays null until
    * set.
    */
   public void setThreadInfoNode(NodeList<TDFThreadInfo>.Node _thread_info_node) {
       thread_info_node_ = _thread_info_node;
    }

   public NodeList<TDFThreadInfo>.Node threadInfoNode() {
       return thread_info_node_;
    }

   /* data */
   private TDFMessage message_ = null;
   private TDFInstanceDelete instance_delete_ = null;
    private NodeList<TDFMessageReturn>.Node n_message_return_ = null;
    private NodeList<TDFThreadInfo>.Node thread_info_node_ = null;
}
