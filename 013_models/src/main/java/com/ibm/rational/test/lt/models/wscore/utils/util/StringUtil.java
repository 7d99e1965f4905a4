package com.ibm.rational.test.lt.models.wscore.utils.util;

/**
 * A util class providing some functions for String analysis.
 */
public final class StringUtil {

	/**
	 * Empty string constant.
	 */
	public static final String EMPTY = ""; //$NON-NLS-1$
	
	/**
	 * Class constructor.
	 */
	private StringUtil() {

		// Utility class with static method
		// Nothing to do.
	}

	/**
	 * This method check if a string is null or empty.
	 *
	 * @param str Single string to check.
	 * @return <code>true</code> if the given string is null otherwise if is a empty string
	 */
	public static boolean emptyString(String str) {

		if (str == null || str.length() == 0) {

			return true;
		}

		return false;
	}

	/**
	 * This method check if a string is null or white.
	 *
	 * @param str Single string to check.
	 * @return <code>true</code> if the given string is null otherwise if is a empty or
	 *         whitespaces string
	 */
	public static boolean whiteString(String str) {

		if (emptyString(str)) {

			return true;
		}

		// Check for whitespace chars presence
		if (str.trim().length() == 0) {

			return true;
		}

		return false;
	}

	/**
	 * Split the QName.
	 * 
	 * @param qname The QName to split.
	 * @return A String array with as first value the namespace prefix or null if none and as second
	 *         value the name.
	 */
	public static String[] splitQName(String qname) {

		// The split is at the first colon only. "a:b:c" gives ["a", "b:c"] and ":x" gives ["",
		// "x"].
		int idx = qname.indexOf(':');
		if (idx == -1) {

			return new String[] {null, qname};
		}
		else {

			return new String[] {qname.substring(0, idx), qname.substring(idx + 1)};
		}
	}
	
	/**
	 * Extracts of namespace prefix (empty string means default namespace) or null if invalid declaration from namespace
	 * declaration.
	 * 
	 * @param namespaceDeclaration Namespace declaration from which to extract the prefix. For example, xmlns:toto to
	 *          extract toto.
	 * @return Namespace prefix or null if invalid declaration. For example, toto.
	 */
	public static String extractsNamespacePrefixFromNamespaceDeclaration(String namespaceDeclaration) {
		
		String[] split = splitQName(namespaceDeclaration);

		// "xmlns" gives "" and "xmlns:tns" gives "tns". Anything else, such as "tns:xmlns", gives
		// null.
		if (split[0] == null && "xmlns".equals(split[1])) {

			return ""; // default namespace
		}
		else if ("xmlns".equals(split[0])) {

			return split[1];
		}

		return null;
	}
	
	/**
	 * Forms a namespace declaration for a namespace prefix.
	 * 
	 * @param prefix Prefix to use to form the namespace. For example, toto to declare xmlns:toto. The empty string means
	 * 	a form like this: xmlns for the default namespace.
	 * @return Namespace declaration. For example, xmlns:toto for the prefix toto.
	 */
	public static String formNamespaceDeclarationForPrefix(String prefix) {
		
		// This is the inverse of extractsNamespacePrefixFromNamespaceDeclaration: "" gives "xmlns"
		// and "tns" gives "xmlns:tns".
		return "".equals(prefix) ? "xmlns" : "xmlns:" + prefix;
	}
	
	/**
	 * Forms a QName from prefix and local part.
	 * 
	 * @param prefix Namespace prefix or <code>null</code> or empty string for none.
	 * @param localPart Local part.
	 * @return Form QName.
	 */
	public static String formQName(String prefix, String localPart) {
		
		// Null and empty prefixes are treated alike: both return the bare local part.
		return prefix == null || "".equals(prefix) ? localPart : prefix + ":" + localPart;
	}
	
	/**
	 * Indicates if the prefix of the QName is the prefix.
	 * 
	 * @param qname QName.
	 * @param prefix Prefix or empty string for default.
	 * 
	 * @return Returns <code>true</code> if the QName has this prefix, <code>false</code> otherwise.
	 */
	public static boolean hasPrefix(String qname, String prefix) {
		
		String[] split = splitQName(qname);

		// && binds tighter than ||. An unprefixed QName matches only the "" prefix, and a prefixed
		// QName matches only its exact prefix, so a null prefix never matches.
		return split[0] == null && ("".equals(prefix)) || split[0] != null && split[0].equals(prefix);
	}
	
}
