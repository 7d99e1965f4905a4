package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.MessageEvent;

public class CommandEvent extends MessageEvent {

  public static final String DRIVERPROPERTYNAME = "driverName";
  public static final String DRIVERPROPERTYTYPE = "String";
  public static final String SEQUENCEPROPERTYNAME = "sequenceNumber";
  public static final String SEQUENCEPROPERTYTYPE = "String";
  public static final String MEMORYPROPERTYNAME = "memoryUsage";
  public static final String MEMORYPROPERTYTYPE = "String";

  protected String getXMLRoot() {
    return "rptCommandEvent";
  }

  /**
   * Set driver name property.
   * 
   * @param driverName
   *          name of the driver
   */
  public void setDriverName(String driverName) {
    // Each setter appends a new property, so repeated calls leave duplicates on the event.
    EventProperty prop = new EventProperty();
    prop.setName(DRIVERPROPERTYNAME);
    prop.setType(DRIVERPROPERTYTYPE);
    prop.setValue(driverName);
    getProperties().add(prop);
  }

  /**
   * Set sequence ID property.
   * 
   * @param sequence
   *          sequence number for the command
   */
  public void setSequenceID(String sequence) {
    EventProperty prop = new EventProperty();
    prop.setName(SEQUENCEPROPERTYNAME);
    prop.setType(SEQUENCEPROPERTYTYPE);
    prop.setValue(sequence);
    getProperties().add(prop);

  }
  
  /**
   * Get java heap usage.
   * @return long the used fraction of the maximum heap multiplied by 100,000
   */
  private long getHeapUsage(){
    Runtime r = Runtime.getRuntime();
    // Multiplying before dividing keeps precision: 256 MB used of a 1024 MB maximum gives 25000.
    // With no heap limit maxMemory is Long.MAX_VALUE and the result is 0.
    return ((r.totalMemory() - r.freeMemory()) * 100000) / r.maxMemory();
  }

  /**
   * Set memory usage property.
   * 
   * @param usage
   *          Usage value as a fraction of the maximum heap multiplied by 100,000
   */
  public void setMemoryUsage(long usage) {
    EventProperty prop = new EventProperty();
    prop.setName(MEMORYPROPERTYNAME);
    prop.setType(MEMORYPROPERTYTYPE);
    // Stored as decimal text because the property type is String.
    prop.setValue(Long.toString(usage));
    getProperties().add(prop);
  }
  
  /**
   * Set memory usage property to current heap usage.
   */
  public void setMemoryUsage(){
    setMemoryUsage(getHeapUsage());
  }

}
