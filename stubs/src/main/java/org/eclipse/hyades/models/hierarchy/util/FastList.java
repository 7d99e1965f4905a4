// Stand-in for the Hyades/TPTP trace model's list (org.eclipse.hyades.models.hierarchy.util.FastList):
// a plain array list.
package org.eclipse.hyades.models.hierarchy.util;

import java.util.ArrayList;

public class FastList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;
}
