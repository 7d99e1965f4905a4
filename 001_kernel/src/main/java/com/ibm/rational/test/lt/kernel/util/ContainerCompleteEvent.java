package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * This Event will mean that an individual Container has been completed.  This does not mean that
 * all of the containers have been completed.  The containment is handled by the Container type.
 *
 */
public class ContainerCompleteEvent extends ExecutionEvent
{
  /**
   * The XML root name for this event.
   */
  protected String getXMLRoot() {
	  return "containerCompleteEvent";
  }
}
