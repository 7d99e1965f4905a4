package com.ibm.rational.testrt.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MacroUtil
 * <p>Utility methods to expand environment variables.</p>
 */

public class MacroUtil {

	/**
	 * Expand the environment variables <code>str</code>
	 * @param str a path like <code>${MY_VAR}/mydir;$MY_OTHER_VAR/myotherdir</code>
	 * @return an expanded path like <code>"/the/value/of/MY_VAR/mydir;/value/of/MY_OTHER_VAR/myotherdir"</code>
	 */
	public static String evalMacros(final String str)
	{
		// A null input gives null.
		if (str == null) return null;
		// $NAME is expanded before ${NAME}. The first pattern cannot match ${NAME}, because "{" is
		// not a word character.
		Pattern[] rules = {
				Pattern.compile("\\$(\\w+)"),
				Pattern.compile("\\$[{](\\w+)[}]")
		};
		String ret = str;

		for(int tk=0; tk <rules.length; tk++)
		{
			StringBuffer sb = new StringBuffer();
			Matcher matcher = rules[tk].matcher(ret);
			matcher.reset();
			while (matcher.find() && matcher.groupCount()>0)
			{
				// The variable is read from the process environment of this JVM.
				String replacementText = System.getenv(matcher.group(1));
				if (replacementText == null) replacementText = matcher.group();
				matcher.appendReplacement(sb,Matcher.quoteReplacement(replacementText));
			}
			matcher.appendTail(sb);
			ret = sb.toString();
		}
		return ret;
	}
}
