/*
 * Drag source listener for a dictionary tree viewer that, for text transfers, fills the dragged
 * data from the first selected DictionaryVariable.
 */
package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

public class DictionaryDragsSourceAdapter extends DragSourceAdapter {

  private  TreeViewer viewer;

  public DictionaryDragsSourceAdapter(TreeViewer _viewer)
  {
    viewer = _viewer;
  }

  /**
   * For text transfers, puts the id of the selected dictionary
   * variable in the dragged data.
   */
  @Override
  public void dragSetData(DragSourceEvent event)
  {

    if (TextTransfer.getInstance().isSupportedType(event.dataType)) { 
      // The first selected element must be a DictionaryVariable; other transfer types leave the
      // data untouched here.
      DictionaryVariable dv = (DictionaryVariable)((IStructuredSelection)viewer.getSelection()).getFirstElement();

      String dv_id = dv.getExistingId();
      // The id follows a fixed tag, so an id of v1 is sent as <com.ibm.rational.testrt.test.ui>v1
      // and a receiver must strip the tag to get the id.
      event.data="<com.ibm.rational.testrt.test.ui>"+dv_id; 
    }
    super.dragSetData(event); 
  }
}
