package com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils;

import java.util.StringTokenizer;

/**
 * The StringUtils class contains useful functions to String manipulation.
 *
 */
public class StringUtils
{
  /**
   * Drops the given prefix at the begining of the given name.
   * This function is for exemple used to get rid of the xsd prefix from each string derived from xsd:string.
   * 
   * @param String name		source String.
   * @param String prefix	prefix to be removed.
   * 
   * @return	String
   */
  public static String	dropPrefix(String name, String prefix)
  {
	  String res = name;
	  
	  // Only a leading occurrence is removed, and only once: dropPrefix("xsd:xsd:int", "xsd:")
	  // gives "xsd:int".
	  if (res.startsWith(prefix, 0))
	  {
		  res = res.substring(prefix.length());
	  }
	  
	  return res;
  }

  /**
   * Returns the last part of a compound string after applying the given separator.
   * The separator is a String deliminator for the StringTokenizer. For details see StringTokenizer.
   * 
   * @param String name compound string
   */
  public static String getLastToken(String name, String separator)
  {
	 String res = "";
	  
	 // Each character of separator is a delimiter on its own, and empty tokens are skipped:
	 // getLastToken("a::b:", ":") gives "b". Returns "" when name has no tokens.
	 StringTokenizer st = new StringTokenizer(name, separator);
	 
	 while (st.hasMoreTokens())
	 {
		 res = st.nextToken();
	 }
	 return res;
  }

}
