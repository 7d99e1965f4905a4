/*
 * Listens to EMF change notifications and refreshes the tree viewer held by the given
 * DictionaryContentProvider on adds, removes, sets, unsets and moves.
 */
package com.ibm.rational.testrt.ui.dictionary;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;

public class DictionaryContentAdapter extends EContentAdapter {

  private DictionaryContentProvider dcp;
  
  public DictionaryContentAdapter(DictionaryContentProvider provider) {
    dcp = provider;
  }
  
  @Override
  public void notifyChanged(Notification notification) {
    
    switch(notification.getEventType())
    {
    case Notification.ADD:
    case Notification.ADD_MANY:
      dcp.getTreeView().refresh();
      break;
    case Notification.REMOVE:
    case Notification.REMOVE_MANY:
    case Notification.SET:
    case Notification.UNSET:
    case Notification.MOVE:
      dcp.getTreeView().refresh();
      
    }
    // EContentAdapter's own handling keeps this adapter attached to contained objects as they are
    // added or removed, so changes deeper in the model are also heard.
    super.notifyChanged(notification);
  }
}
