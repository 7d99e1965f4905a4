/*
 * Supplies one shared schedule widget factory whose resource strings come from this plugin's
 * bundle.
 */
package com.ibm.rational.test.lt.options;

import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetFactory;

public class OptionWidgetFactory extends ScheduleWidgetFactory {
  
  // Static Private Data
  
  private static OptionWidgetFactory m_theFactory = null;
  
  // Constructors
  
  protected OptionWidgetFactory ( ) {
    super();
  }
  
  public static OptionWidgetFactory getFactory ( ) {
    // The factory is created on the first call and the same instance is returned afterwards.
    if (m_theFactory == null) m_theFactory = new OptionWidgetFactory();
    return (m_theFactory);
  }
  
  public String getResourceString ( String key ) {
    return OptionsPlugin.getResourceString( key );
  }

}// eof class OptionWidgetFactory
