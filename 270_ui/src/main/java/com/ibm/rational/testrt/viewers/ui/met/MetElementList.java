package com.ibm.rational.testrt.viewers.ui.met;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A wrapper for ArrayList of MetElement
 *
 */
public class MetElementList extends ArrayList<MetElement> {
  
  /**
   * Static function, sorts MetElementList and returns the result as a new list.
   * @param list the list to sort
   * @param sort the sort providing the comparator
   * @return a new sorted list
   */
  public static MetElementList sort(MetElementList list, RootSort sort) {
    // Sorts a copy, so the caller's list keeps its order; Collections.sort is stable, so equal
    // elements keep their relative order.
    MetElementList nl = new MetElementList();
    nl.addAll(list);  	
    Collections.sort(nl, sort.getComparator());
    return nl;
  }

  private static final long serialVersionUID = 1L;

}
