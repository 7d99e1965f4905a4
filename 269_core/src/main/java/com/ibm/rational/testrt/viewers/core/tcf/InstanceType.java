/*
 * Describes a kind of instance in a TCF, with a name, an icon tag, an optional Style and an
 * optional Naming. Its nested-control-flow setting follows the owning TCF unless it is redefined
 * here, and processNaming turns its Naming into an instance label.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

import java.util.ArrayList;

public class InstanceType {
  
  public static class List extends ArrayList<InstanceType> {
    private static final long serialVersionUID = -1235879751128428858L;
  }
  
  private TCF              tcf_;
  private String           name_;
  private String           icon_tag_;
  private Style            style_;
  private Naming           naming_; // no naming specified for an instance type : we get the default one
  private boolean          nested_control_flow_;
  private boolean          redef_nested_control_flow_;
  
  public InstanceType(TCF _tcf, String _name, String _icon_tag, Style _style) {
    name_  = _name;
    icon_tag_ = _icon_tag;
    tcf_   = _tcf; 
    style_ = _style;
    naming_= null;
    redef_nested_control_flow_=false;
    nested_control_flow_=false;
  }
  
  public String  name()           { return name_; }
  public String  iconTag()        { return icon_tag_; }
  public Style   style()          { return style_; }
  public boolean hasStyle()       { if (style_ != null) return true; else return false; }
  public void    setIconTag(String _icon_tag) { icon_tag_ = _icon_tag; }
  public void    setStyle(Style _style) { style_ = _style; }
  public void    setNaming(Naming _n) { naming_ = _n; }
  public Naming  naming()         { return naming_; }
  /**
   * Delegates to Naming.processInstance, which fills the format's placeholders or, when naming_ is
   * null, falls back to the localized default label.
   */
  public String  processNaming(int _d_occurence, String _static_name)  {
      return Naming.processInstance(naming_, _d_occurence, _static_name);
  }

  /**
   * Uses the local value only while a redefinition is active; otherwise it asks the owning TCF on
   * each call.
   */
  public boolean nestedControlFlow()  { if (redef_nested_control_flow_) return nested_control_flow_; else return tcf_.nestedControlFlow();  }
  public void    redefineNestedControlFlow(boolean _ncf) {redef_nested_control_flow_ = true; nested_control_flow_=_ncf;}
  /**
   * Only clears the override flag; the stored value is kept but ignored until it is redefined.
   */
  public void    resetNestedControlFlow() {redef_nested_control_flow_ = false;}


}
