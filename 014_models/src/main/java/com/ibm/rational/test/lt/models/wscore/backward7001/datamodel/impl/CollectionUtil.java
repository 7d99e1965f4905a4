package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class CollectionUtil {
   /**
    * returns true if the two collections are same, in the same order.
    * The elements are compared using deep equality that is if an element is an array its content is compared recursively.
    */
   public static boolean exactlyEquals(Collection source,Collection target) {
      // The size check lets the loop assume equal lengths, so two empty collections are equal.
      if (source.size()!=target.size())
         return false;
      Iterator It1=source.iterator();Iterator It2=target.iterator();
      while (It1.hasNext() && It2.hasNext()) {
         Object o1=It1.next();Object o2=It2.next();
         // Two nulls at the same position match; a null against a non-null element does not.
         if (o1==null) {if (o2==null) continue; else return false;}
         if (o1.getClass().isArray()) {
            if (o2==null || !o2.getClass().isArray()) return false;
            else {
               // Nested arrays are compared element by element, in order and recursively, so
               // arrays of arrays match by content.
               boolean result=exactlyEquals(toList(o1), toList(o2));
               if (!result) return false;
            }
         }
         else {
            if (!o1.equals(o2)) return false;
         }
      }
      boolean result=(!It1.hasNext() && !It2.hasNext());
      return result;
   }
   private static List toList(Object array) {
      int n=Array.getLength(array);
      List l=new ArrayList(n);
      for (int i=0;i<n;i++) l.add(Array.get(array,i));
      return l;
   }
   /**
    * returns true if the two collections contain exactly the same elements.
    * The elements are compared using equals(); an array element is also matched against arrays of equal content.
    */
   public static boolean equalElements(Collection source,Collection target) {
      // Works on a copy so the source stays unchanged. Each target element uses up one match, so
      // duplicates must occur equally often: [a,a,b] against [a,b,b] is false.
      List w= new ArrayList(source);
      Iterator it=target.iterator();
      while (it.hasNext()) {
         Object o1 = it.next();
         if (!remove(o1,w)) return false;
      }
      // Anything left in the copy was never matched by a target element.
      boolean result=w.size()==0;
      return result;
   }
   private static boolean remove(Object o1,List w) {
      // Arrays inherit identity equals(), so an array with equal content is only found by the scan
      // below.
      boolean result=w.remove(o1);
      if (!result && o1!=null && o1.getClass().isArray()) {
         Collection o1s= toList(o1);
         Iterator it = w.iterator();
         while (it.hasNext()) {
            Object o2 = it.next();
            if (o2!=null && o2.getClass().isArray() && exactlyEquals(o1s, toList(o2))) {
               // Only the first array with equal content is removed, which keeps duplicate counts
               // balanced.
               it.remove();
               result=true;
               break;
            }
         }
      }
      return result;
   }
}
