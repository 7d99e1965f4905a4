/*
 * Holds one named float metric together with the element that owns it. MetElement stores these in
 * its metric map, keyed by name.
 */
package com.ibm.rational.testrt.viewers.ui.met;

/**
 * Simple structure for metric key-value pair.
 */
class MetMetric  {
  
  /**
   * The value starts at zero until setValue is called, as the derived testing-time metrics do.
   */
  public MetMetric(MetElement parent_element, String metricName) {
    this(parent_element, metricName, 0f);
  }
  
  public MetMetric(MetElement parent_element, String metricName, float metricValue) {
    parent_ = parent_element;
    key_ = metricName;
    value_ = metricValue;
  }
  
  public MetElement getParent() {
    return parent_;
  }
  
  
  public String getKey() {
    return key_;
  }
  
  public float getValue() {
    return value_;
  }
  
  public void setValue(float f) {
    value_ = f;
  } 
  
  public String getDisplayedValue() {
	  return null;
  }
  private MetElement parent_;
  private String key_;
  private float value_;
 
}
