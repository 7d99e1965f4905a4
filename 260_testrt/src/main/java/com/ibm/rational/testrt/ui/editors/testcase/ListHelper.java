package com.ibm.rational.testrt.ui.editors.testcase;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * The Class ListHelper.
 */
public class ListHelper {
	
	/**
	 * Do move up.
	 *
	 * @param <T> the generic type
	 * @param list the list
	 * @param selection the selection
	 */
	public static <T> void doMoveUp(EList<T> list, List<?> selection) {
		// Ascending from index 1 keeps adjacent selected items in order and leaves index 0 in
		// place. Example: [a,b,c] with b,c selected becomes [b,c,a].
		for(int i = 1; i<list.size(); i++) {
			Object element = list.get(i);
			if(selection.contains(element) && !selection.contains(list.get(i-1))) {
				list.move(i-1, i);
			}
		}
	}
	
	/**
	 * Do move down.
	 *
	 * @param <T> the generic type
	 * @param list the list
	 * @param selection the selection
	 */
	public static <T> void doMoveDown(EList<T> list, List<?> selection) {
		// Descending from size-2 mirrors doMoveUp, and the last element never moves. Example:
		// [a,b,c] with a,b selected becomes [c,a,b].
		for(int i = list.size()-2; i>=0 ; i--) {
			Object element = list.get(i);
			if(selection.contains(element) && !selection.contains(list.get(i+1))) {
				list.move(i+1, i);
			}
		}
	}
}
