/*
 * One step of a Naming: either a literal string (N_STRING) or a marker for a runtime value such as
 * the occurrence count, the static name, or a loop's id, repeat or number.
 */
package com.ibm.rational.testrt.viewers.core.tcf;

public class NamingOp {
  public enum Type {
    N_STRING,
    N_D_OCCURENCE,
    N_S_NAME,
    N_LOOP_ID,
    N_LOOP_REPEAT,
    N_LOOP_NUMBER
}
  private Type   type;
  private String string;
  
  public NamingOp(Type _t) {
    type   = _t;
    string = null;
  }
  
  /**
   * Package-private, and the only way to give an op a string, so string() is null for every other
   * type.
   */
  NamingOp(String _s) {
     type   = Type.N_STRING;
     string = _s;  
  }
  
  public Type   type() { return type; }
  public String string() { return string; }
  
}
