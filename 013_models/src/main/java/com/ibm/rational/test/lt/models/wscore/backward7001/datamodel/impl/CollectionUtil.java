/*
 * Compares two collections either in order (exactlyEquals) or as multisets (equalElements),
 * comparing arrays by deep content, since an array's own equals only matches the same instance.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;



class CollectionUtil {


	/**
	 * Order-sensitive comparison. Nested array elements, primitive ones too, are compared element by
	 * element, recursively.
	 */
	public static boolean exactlyEquals(Collection a, Collection b) {
		if ( a.size() != b.size() ) return false;
		
		Iterator it1 = a.iterator();
		Iterator it2 = b.iterator();
		
		while( it1.hasNext() && it2.hasNext())  {
			Object o1 = it1.next();
			Object o2 = it2.next();
			if ( o1 == null ) {
				if ( o2 == null ) {
					continue;
				} else {
					return false;
				}
			}
			if( !o1.getClass().isArray()) {
				if ( !o1.equals( o2 ) ) return false;
			} else {
				if ( o2 == null || !o2.getClass().isArray() ) return false;
				if ( !Objects.deepEquals(o1, o2) ) return false;
			}
		}
		return !it1.hasNext() && !it2.hasNext();
	}

	/**
	 * Order-insensitive but count-sensitive: each element of c2 must remove a matching element
	 * from a copy of c1, and nothing may be left over. For example, c1=[a,b,b] and c2=[b,a,b]
	 * gives true, while c2=[a,b] leaves [b] and gives false.
	 */
	public static boolean equalElements(Collection c1, Collection c2) {

		List l1 = new ArrayList( c1 );

		Iterator i = c2.iterator( );
		while( i.hasNext( ) ) {
			Object oNext = i.next( );
			if( !remove( oNext , l1) )
				return( false );
		}

		if( l1.size( ) == 0 )
			return( true );

		return( false );
	}

	/**
	 * Tries the list's equals-based remove first; only an array that found no match falls back to
	 * a deep-content scan, which removes the first equal array.
	 */
	static private boolean remove(Object o, List list) {
		boolean removed = list.remove(o);
		if (!removed && o != null && o.getClass().isArray()) {
			for(Iterator it = list.iterator(); it.hasNext();) {
				Object elt = it.next();
				if (elt != null && elt.getClass().isArray() && Objects.deepEquals(o, elt)) {
					removed = true;
					it.remove();
					break;
				}
			}
		}
		return removed;
	}

}
