/*
 * Matches input against a pattern in which wildcardStr stands for any run of characters. It works
 * left to right: text before the first wildcard must prefix the input, and text between wildcards
 * is searched for before recursing on the rest.
 */
package com.ibm.rational.ui.common;

public class StringPattern
{
	public static boolean matches( String pattern, String input, String wildcardStr )
	{
		if ( wildcardStr == null || wildcardStr.length() == 0 )
		{
			return input.equals( pattern );
		}

		int wildcardPos = pattern.indexOf( wildcardStr );

		if ( wildcardPos < 0 )
		{
			return input.equals( pattern );
		}
		else if ( wildcardPos == 0 )
		{
			// Beginning or End or middle
			wildcardPos = pattern.indexOf( wildcardStr, wildcardStr.length() );
			if ( wildcardPos < 0 )
			{
				String match_token = pattern.substring( wildcardStr.length() );
				return input.endsWith( match_token );
			}
			else
			{
				String match_token = pattern.substring( wildcardStr.length(), wildcardPos );
				int match_pos = input.indexOf( match_token );

				if ( match_pos < 0 )
				{
					return false;
				}
				else
				{
					// For pattern *ab*, input xxabyy and wildcard *: token ab is found at 2, so
					// the call recurses with * and yy, which matches because yy ends with the
					// empty string.
					return matches( pattern.substring( wildcardPos ), input.substring( match_pos
							+ match_token.length() ), wildcardStr );
				}
			}
		}
		else if ( wildcardPos == pattern.length() - 1 )
		{
			// Beginning
			return input.startsWith( pattern.substring( 0, pattern.length() - 1 ) );
		}
		else
		{
			// Middle
			String match_token = pattern.substring( 0, wildcardPos );
			if ( input.startsWith( match_token ) )
			{
				return matches( pattern.substring( wildcardPos ), input.substring( wildcardPos ),
						wildcardStr );
			}
			else
			{
				return false;
			}
		}
	}
}
