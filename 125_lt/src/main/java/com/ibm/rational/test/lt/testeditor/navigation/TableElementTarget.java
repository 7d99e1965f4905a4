/*
 * Subclasses the framework table-element target, passing the primary target and table element
 * straight through.
 */
package com.ibm.rational.test.lt.testeditor.navigation;

public class TableElementTarget extends com.ibm.rational.common.test.editor.framework.kernel.util.TableElementTarget
{
  public TableElementTarget (Object _primTarget, Object _tableElement)
  {
    super(_primTarget, _tableElement);
  }
}
