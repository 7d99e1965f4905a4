package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * Carries no state; the constructor only runs Object's constructor.
 */
public class TDFGraphic {
  
  /**
   * Constructor from scratch
   */
  public TDFGraphic() {
    super();
  }

}
