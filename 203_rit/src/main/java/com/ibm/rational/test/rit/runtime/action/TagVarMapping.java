/*
 * Links a tag name to a variable name together with a direction; AbstractRITAction keys these by
 * tag and treats IN and INOUT as inputs, OUT and INOUT as outputs.
 */
package com.ibm.rational.test.rit.runtime.action;

public class TagVarMapping {
  public enum MODE {IN,OUT,INOUT};
  private String tagName;
  private String varName;
  private MODE mode;
  public TagVarMapping(String tagName, String varName, MODE mode) {
      this.tagName = tagName;
      this.varName = varName;
      this.mode    = mode;
  }

  public String getTagName() {
  
      return this.tagName;
  
  }

  public String getVarName() {
  
      return this.varName;
  
  }

  public MODE getMode() {
  
      return this.mode;
  
  }
}
