/*
 * Tree content for a TN3270 connection whose only listed child is its secure upgrade, when one is
 * set; getChildren and hasChildren both rest on that single check.
 */
package com.ibm.rational.test.lt.tn3270.ui.contents;

import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.ui.socket.contents.AbstractSckContent;

import java.util.ArrayList;
import java.util.List;

public class Tn3270ContentConnect extends AbstractSckContent {

   @Override
   public Object[] getChildren(Object element) {
      List list = getChildrenAsList(element);
      Object[] objects = list.toArray(new Object[list.size()]);
      return objects;
   }
   
   /**
    * Returns a new list that is empty when the connection has no secure upgrade; the element must
    * be a Tn3270Connect or the cast fails.
    */
   public List getChildrenAsList(Object element) {
      Tn3270Connect connection = (Tn3270Connect)element;
      List ret = new ArrayList();
      SckSecureUpgrade secureUpgrade = connection.getSecureUpgrade();
      if (secureUpgrade != null){
         ret.add(secureUpgrade);
      }
      return ret;
   }

   @Override
   public boolean hasChildren(Object element) {
      Tn3270Connect connection = (Tn3270Connect)element;
      if  (connection.getSecureUpgrade() != null) {
         return true;
      }
      return false;
   }

}
