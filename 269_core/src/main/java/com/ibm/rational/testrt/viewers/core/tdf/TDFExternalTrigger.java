/*
 * Marker trace object with no state; toExternalTrigger returns itself.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFExternalTrigger extends TDFObject {
  
  public TDFExternalTrigger() { super(); }
  public TDFExternalTrigger toExternalTrigger() { return this; }

}
