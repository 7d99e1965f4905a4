package com.ibm.rational.testrt.viewers.core.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.ThreadState;

/**
 * TDFThreadInfo holds the state information of a thread.
 * 
 * @see TDFObject
**/
public class TDFThreadInfo extends TDFObject
{
   /**
    * Cast to TDFThreadInfo.
    * @return The TDFThreadInfo.
    * @see TDFCast
   **/
   @Override
   public TDFThreadInfo
   toThreadInfo()
   {
       return this;
   }

   /**
    * Sets the thread name.
    * @param _name The thread name
   **/
   @Override
   public void setName(String _name)
   {
      // The name lives on the linked TDFThread, so every info sharing that thread sees the change.
      // With no thread set, the name is dropped.
      if (thread_ != null)
         thread_.setName(_name);
   }
   
   /**
    * Sets the thread state.
    * @param _state The thread state
   **/
   public void setState(int _state)
   {
      state_ = _state;
   }
   
   /**
    * Sets the thread uid. Note that if no thread was setup or the uid
    * is 0, this parameter is ignored.
    * @param _num The thread uid.
   **/
   public void setNum(int _num)
   {
      // 0 never overwrites the thread's number. With no thread set the value is dropped, so call
      // setThread first.
      if (thread_ != null && _num != 0)
         thread_.setNum(_num);
   }
   
   /**
    * Sets the thread color index. Note that if no thread was setup or the
    * color index is 0, this parameter is ignored.
    * @param _colorIndex The thread color index.
   **/
   public void setColorIndex(int _colorIndex)
   {
      // Same rule as setNum: 0 is ignored, and nothing is stored without a thread.
      if (thread_ != null && _colorIndex != 0)
         thread_.setColorIndex(_colorIndex);
   }

   /**
    * Returns the thread identifiant (pid or tid depending on the 
    * thread type).
    * @return The number
   **/
   public int
   num()
   {
       // This returns 0 when no thread is linked.
       return thread_ != null ? thread_.num() : 0;
   }

   /**
    * Returns the thread state.
    * @return The thread state.
   **/
   public int
   state()
   {
      return state_;
   }

   /**
    * Returns the thread name.
    * @return The thread name.
   **/
   @Override
   public String
   name()
   {
      return thread_ == null ? null : thread_.name();
   }
   
   /**
    * Returns the threads priority.
    * @return The thread priority.
   **/
   public int priority()
   {
      return priority_;
   }
   
   /**
    * Returns the linked thread color index.
    * @return The color index.
   **/
   public int colorIndex()
   {
      return thread_ != null ? thread_.colorIndex() : 0;
   }
   
   /**
    * Returns the thread object referenced by this thread info.
    * @return The thread object.
   **/
   public TDFThread thread()
   {
      return thread_;
   }
   
   public void
   setModel(ThreadState _model)
   {
      model_ = _model;
   }
   
   public ThreadState
   model()
   {
      return model_;
   }

   public void
   setThread(TDFThread _thread)
   {
      // setName, setNum and setColorIndex forward only once a thread is set.
      thread_ = _thread;
   }
   
   public void
   setPriority(int _priority)
   {
      priority_ = _priority;
   }
   
   public String
   stateName()
   {
      // Precondition: setModel must have been called, because model_ starts null.
      return model_.name();
   }
   
   public boolean
   activated()
   {
      // Precondition: a model must be set, as for stateName().
      return model_.state();
   }
   
   public void
   setThreadInfoListNode(NodeList<TDFThreadInfo>.Node _current)
   {
      current_ = _current;
   }
   
   public NodeList<TDFThreadInfo>.Node
   threadInfoListNode()
   {
      return current_;
   }
   
   private NodeList<TDFThreadInfo>.Node current_ = null; 
   private ThreadState model_ = null;
   private TDFThread thread_;
   private int state_;
   private int priority_;
}
