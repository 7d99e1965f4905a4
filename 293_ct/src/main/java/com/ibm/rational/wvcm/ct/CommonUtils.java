package com.ibm.rational.wvcm.ct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

// ----------------------------------------------------------------------
/// \brief Class CommonUtils -- provides common utilities.
public final class CommonUtils
{
	public static final String COMMA = String.valueOf(',');

	public static final String COMMA_SPACE = new StringBuilder()
														.append(String.valueOf(',')).append(String.valueOf(' ')).toString();

	public static final String COLON = String.valueOf(':');

	public static final String BACKSLASH = String.valueOf('\\');

	public static final String FWDSLASH = String.valueOf('/');

	/**
	 * A regex character class matching either '/' or '\'.
	 */
	public static final String SLASH_OR_BACKSLASH_REGEXP = "[/\\\\]";

	public static final String EMPTY_STRING = new String();

	private CommonUtils()
		{
		}

	// --------------------------------------------------------------------------
  /// \brief Gets a key for a property name
  ///
  /// \param propertyName A <code>PropertyName</code>
	///
  /// \return A <code>String</code> representation of the form: namespace:name
  ///
	public static String getPropertyNameKey ( 
								PropertyName<?> propertyName )
		{
		String name = propertyName.getName();
		String namespace = propertyName.getNamespace();
		
		String propKey;
				
		// A null namespace yields the bare name; namespace "ns" with name "n" gives "ns:n".
		propKey = ( namespace == null ? new String() : namespace + ':' ) + name;
		
		return propKey;
		}
	
	// --------------------------------------------------------------------------
  /// \brief Converts a key to a PropertyName.
  ///
	/// This method expects that the separator in the key is one character
	/// long.
	///
  /// \param key A <code>String</code> of the form: namespace:name
  ///
  /// \return A <code>PropertyName</code>
	///
	public static PropertyName<?> getPropertyNameFromKey ( 
									String key )
		{
		String namespace = null;
		String name = key;
		
		int sep;
		// Splits at the first ':', so "a:b:c" gives namespace "a" and name "b:c". ":x" gives an
		// empty namespace, not null.
		if ( (sep = key.indexOf(':')) != -1)
			{
			namespace = key.substring(0, sep );
			name = key.substring(sep+1);
			}
		
		PropertyName<?> propName =
			new PropertyName<String> ( namespace, name );
		
		return propName;
		}
	
	public static PropertyNameList convertList2PropertyNameList(
		List<PropertyName<?>>	propNames)
		{
		PropertyName<?>[] propNameArray = new PropertyName<?>[propNames.size()];
		for (int i=0; i<propNames.size(); i++)
			propNameArray[i] = propNames.get(i);
		PropertyNameList list = new PropertyNameList(propNameArray);
		return list;		
		}

	public static String myToString(char source, List<String> sourceList,
			boolean quoteSpaces) {
		return myToString(String.valueOf(source), sourceList, quoteSpaces);
	}
	
	// Joins the items, but stops before reaching maxLength characters and
	// appends " ..." instead of the remaining items.
	public static String myToString(String separator, List<String> sourceAsList, boolean quoteIfSpaces, int maxLength) {
		if (sourceAsList == null)
			return new String();

		// if a string contains a space, quote it
		String _str;
		StringBuilder result = new StringBuilder(maxLength);
		int separatorLength = separator.length();
		for (int i = 0; i < sourceAsList.size(); i++) {
			_str = sourceAsList.get(i);
			if (quoteIfSpaces)
				_str = quoteIfSpaces(_str);
			// The 4 reserves room for " ...". The separator is counted even for the first item,
			// and quotes added above count too. With ",", ["abc","def"] and 10: 0+1+3+4=8 appends
			// "abc", then 3+1+3+4=11 stops, giving "abc ...". maxLength is also the initial
			// capacity and must not be negative.
			if (result.length()+separatorLength+_str.length()+4 >= maxLength) {
				result.append(" ...");
				return result.toString();
			}
			if (i != 0)
				result.append(separator);
			result.append(_str);
		}
		return result.toString();
	}
	public static String myToString(String separator, List<String> sourceAsList, boolean quoteIfSpaces) {
		if (sourceAsList == null) {
			return new String();
		}

		// if a string contains a space, quote it
		String _str;
		int resultSizeEstimate = 0;
		int separatorSize = separator.length();
		for (String s : sourceAsList) {
			// The 2 leaves room for the quotes quoteIfSpaces may add.
			resultSizeEstimate += s.length() + 2 + separatorSize;
		}
		StringBuilder result = new StringBuilder(resultSizeEstimate);
		for (int i = 0; i < sourceAsList.size(); i++) {
			if (i != 0)
				result.append(separator);
			_str = sourceAsList.get(i);
			if (quoteIfSpaces)
				_str = quoteIfSpaces(_str);
			result.append(_str);
		}
		return result.toString();
	}

	/**
	 * Wraps the source in double quotes if it contains a space.
	 */
	public static String quoteIfSpaces(String source) {
		// Only the space character triggers quoting. Tabs and embedded quotes are left as they
		// are.
		if (source.contains(String.valueOf(' '))) {
			return new StringBuilder().append('"').append(source).append('"').toString();          
		}
		return source;
	}

	public static final String uniquifier ( ) 
	    {
	    // An underscore followed by a 36-character random UUID.
	    return "_"+UUID.randomUUID().toString();
	    }

	public static final String uniquifier ( boolean isShortName ) 
	    {
	    if (isShortName)
	        {
	        final String date = DATE_FORMAT.format(Calendar.getInstance().getTime());
	        return '_'+date;
	        }
	    else
	        return uniquifier();
	    }

	public static final List<String> canonicalizePathnames(
		List<String>		pathnames )
		{
		List<String> results = new ArrayList<String>(pathnames.size());
		for ( String pathname : pathnames )
			{
			results.add(canonicalizePathname(pathname));
			}
		return results;
		}
	
	public static String canonicalizePathname(
		String		pathname )
		{
		// Backslashes become forward slashes only on Windows. Trimming happens on every platform.
		String canonicalizedPathname = IS_WINDOWS ? pathname.replace(BACKSLASH, FWDSLASH) : pathname;
		canonicalizedPathname = canonicalizedPathname.trim();
		return canonicalizedPathname;
		}

	public static String getCommaSeparatedFromList(List<String> paths) {
		// Items are joined with "," and no space, and items with spaces are quoted: ["a b","c"]
		// gives "\"a b\",c".
		String pathsArg = CommonUtils.myToString(CommonUtils.COMMA, paths, true);
		return pathsArg;
	}

	/** 
	 * Removes the version extension from a pathname and wraps the resulting path into an IPath.
	 */
	public static IPath getIPathWithoutVerExt(String pathname) {
		int atatIndex = pathname.indexOf("@@");
		// Removes everything from "@@" on: "foo.c@@/main/3" gives "foo.c". A leading "@@" at index
		// 0 is kept.
		if (atatIndex > 0)
			pathname = pathname.substring(0, atatIndex);
		return new Path(pathname);
	}
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH.mm.ss.SSS");
	private static final boolean IS_WINDOWS = System.getProperty("os.name").contains("Windows");
}
