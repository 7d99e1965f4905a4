/*
 * Extends a database instance with collapse state: a flag and the instance that stands for it
 * while collapsed. Both start unset (false and null), and the setters store the value they are
 * given unchanged.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.InstanceType;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;

public class GTDFDBInstance extends TDFDBInstance
{
  ////////////////
  // FIELDS     //
  ////////////////

  private TDFInstance       collapsed_tdf_instance_   = null;
  private boolean           collapsed_;

  ////////////////
  // METHODS    //
  ////////////////

  public GTDFDBInstance(int _id, InstanceType _it, String _name) { super(_id, _it, _name); }

  public boolean collapsed() { return collapsed_; }

  /**
   * Returns null until setCollapsedInstance is called.
   */
  public TDFInstance collapsedInstance() { return collapsed_tdf_instance_; }
  public void setCollapsedInstance(TDFInstance _i) { collapsed_tdf_instance_ = _i; }
  public void  setCollapsed(boolean _c)             { if (_c) collapsed_ = _c;  collapsed_ = _c; }
}
