package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ObjectUtil {

	
		
	/**
	 * Separator written by arrayToString; arrayFromString splits on the same character, so change
	 * both together.
	 */
	private static final String ARY_SEP = "|";
	
	/**
	 * Check that this array contains object instances from the same class
	 * @param objs the array (can be null or empty) to check
	 * @return false for a malformed array (null or empty, or with null elements)
	 * return true if elements have all the same class object
	 */
	static public boolean sameClass( final Object[] objs ) {
		if ( ( objs == null ) || ( objs.length == 0 ) ) {
			return false;
		}
		
		// check for null object class
		final Object first = objs[0];
		if ( first == null ) {
			return false;
		}
		
		boolean same_class = (first != null);
		for( int i = 1 ; i < objs.length ; i++) {
			// Classes are compared exactly, so an instance of a subclass next to one of its parent
			// class counts as a different class. A single non-null element returns true.
			if ( ( first == null ) || ( objs[i] == null ) || ( objs[i].getClass() != first.getClass() ) ) {
				same_class = false;
				break;
			}
		}
		
		return same_class;
	}

	
	
	/**
	 * Check that all elements of a List are derived from a base class
	 * @param clazz the class parameter
	 * @param list the list to check
	 * @return true if all object in the list are derived from the class
	 */
	static public boolean isClass( final Class<?> clazz, final List<?> list ) {
		
		// An empty list yields false, so an empty selection never counts as matching the class.
		if ( list.size() == 0 ) return false;
		
		for ( Object obj : list ) {
			if ( ! clazz.isAssignableFrom( obj.getClass() ) )
				return false;
		}
		return true;
	}
	
	
	
	
	/**
	 * Check that an array contains object instances  derived from this class
	 * @param objs the array (cannot be null) to check
	 * @return true if objs are derived from this class, false for an empty array
	 */
	static public boolean isClass( final Class<?> clazz, final Object[] objs ) {
		
		if ( objs.length == 0 )
			return false;
		
		for( Object obj : objs) {
			if ( ! clazz.isAssignableFrom( obj.getClass() ) )
				return false;
		}
		
		return true;
	}
	

	
	/**
	 * Check that an array contains object instances  derived from this class
	 * AND is not derived from the excluded class
	 * @param objs the array (may be null or empty) to check
	 * @return true if objs are derived from this class, false for a null or empty array
	 */
	static public boolean isClass( final Class<?> clazz, final Class<?>[] exclude, final Object[] objs ) {
		
		if ( ( objs == null ) || ( objs.length == 0 ) )
			return false;
		
		for( Object obj : objs) {
			if ( ! clazz.isAssignableFrom( obj.getClass() ) )
				return false;
			
			// Every element is tested against every excluded class. One element that is an
			// excluded class or a subclass of one rejects the whole array.
			for( Class<?> cls : exclude)			
				if ( cls.isAssignableFrom( obj.getClass() ) )
					return false;
		}
		return true;
	}
	

	
	/**
	 * Converts an int array to its string representation:   123|234|12|14
	 * @param array
	 * @return the serialized value
	 */
	static public String arrayToString( final int[] array) {
		final StringBuilder sb = new StringBuilder();
		// Example: {123, 234, 12} gives "123|234|12". An empty array gives "", which
		// arrayFromString turns into null, not into an empty array.
		for ( int i=0 ; i < array.length ; i++ ) {
			if ( i > 0 )
				sb.append( ARY_SEP );
			sb.append( array[i] );
		}
		return sb.toString();
	}
	
	
	
	/**
	 * Converts a string to an int array: 234|123|2|22 
	 * @param s values separated by '|' with no whitespace (may be null or empty)
	 * @return the int array (null if the string is null, empty or malformed)
	 */
	static public int[] arrayFromString( final String s ) {

		if ( ( s == null ) || ( s.length() == 0 ) )
			return null;
				
		// "[|]" is a character class because a bare "|" is regex alternation. Example: "1|2|"
		// gives [1, 2], since split drops trailing empty strings, but "1||2" has an empty token
		// and returns null.
		String[] strings = s.split("[|]");
		int[] array = new int[ strings.length ];
		
		for ( int i=0 ; i < strings.length ; i++ ) {
			try {
				array[i] = Integer.parseInt( strings[i] );				
			} catch ( NumberFormatException nfe ) {
				return null;
			}
		}
		
		return array;
	}


	
	
	
	
	/** Check empty or null list pointer
	 * @param list
	 * @return true for null or empty lists
	 */
	public static boolean isEmptyList( final Collection<?> list) {
		if ( ( list == null ) || ( list.size() == 0) )
			return true;
		return false;
	}
	

	
}
