/*
 * Tree content for a screen that lists its children as elements, then verification points, then
 * the user action if present, which is the same order Tn3270ActionScreen uses for insert
 * positions.
 */
package com.ibm.rational.test.lt.tn3270.ui.contents;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.ui.socket.contents.AbstractSckContent;

import java.util.ArrayList;
import java.util.List;

public class Tn3270ContentScreen extends AbstractSckContent {

   @Override
   public Object[] getChildren(Object element) {
      List list = getChildrenAsList(element);
      Object[] objects = list.toArray(new Object[list.size()]);
      return objects;
   }
   
   public List getChildrenAsList(Object element) {
      Tn3270Screen screen = (Tn3270Screen)element;
      
      // Copying the element list lets the additions below leave the screen's own list unchanged.
      List ret = new ArrayList(screen.getElements());
      ret.addAll(screen.getVerificationPoints());
      
      Tn3270UserAction userAction = screen.getUserAction();
      if (userAction != null) {
         ret.add(userAction);
      }
      
      return ret;
   }

   @Override
   public boolean hasChildren(Object element) {
      Tn3270Screen screen = (Tn3270Screen)element;
      
      // A screen has children unless all three slots are empty.
      if (screen.getElements().isEmpty() &&
            screen.getVerificationPoints().isEmpty() &&
            screen.getUserAction() == null) {
         return false;
      }
      return true;
   }

}
