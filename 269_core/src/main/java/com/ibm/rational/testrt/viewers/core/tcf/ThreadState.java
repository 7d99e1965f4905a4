/*
 * Pairs an integer id and an optional name with a boolean state that starts false, and keeps the
 * TCF it was created for; TCF stores these objects and finds them by the id current at lookup
 * time.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import java.util.ArrayList;

public
class ThreadState
{
  private TCF tcf_;
  private String name_;
  private int id_;
  private boolean state_;

  public ThreadState(TCF _tcf, int _id) {
    tcf_ = _tcf;
    id_ = _id;
    state_ = false;
  }

  public void setName(String _name) { name_ = _name; }
  public String name() { return name_; }

  public void setId(int _id) { id_ = _id; }
  public int id() { return id_; }

  public void setState(boolean _state) { state_ = _state; }
  public boolean state() { return state_; }
  
  public static
  class List extends ArrayList<ThreadState>
  {
    private static final long serialVersionUID = 8316559248920881219L;
  }
};
