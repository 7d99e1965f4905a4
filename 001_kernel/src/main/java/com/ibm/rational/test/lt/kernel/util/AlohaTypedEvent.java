/*
 * Extends the test-event type with its own XML root name, and lets callers attach the driver name
 * as a String-typed property.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class AlohaTypedEvent extends TypedEvent {
  
  public static final String DRIVERPROPERTYNAME = "driverName";
  public static final String DRIVERPROPERTYTYPE = "String";

  protected String getXMLRoot() {
    return "alohaTypedEvent";
  }

  /**
   * Sets property for the driver name.
   * 
   * @param driverName the name of the driver
   */
  public void setDriverName(String driverName) {
    EventProperty prop = new EventProperty();
    prop.setName(DRIVERPROPERTYNAME);
    prop.setType(DRIVERPROPERTYTYPE);
    prop.setValue(driverName);
    // Each call adds another driverName property rather than replacing an earlier one.
    getProperties().add(prop);
  }

}
