package com.ibm.rational.test.lt.ui.citrix.testeditor.content;

/**
The TreeViewContentProvider for Citrix Blocks
 which have no content (used for leafs of the block tree).
*/
public class CitrixContentEmpty extends AbstractCitrixContent
{
  /**
   * One shared zero-length array serves every leaf, so no array is allocated per call.
   */
  private Object[] empty = new Object[0];

  public Object[] getChildren( Object parent )
  {
    return empty;
  }

  public boolean hasChildren( Object parent )
  {
    return false;
  }

}
