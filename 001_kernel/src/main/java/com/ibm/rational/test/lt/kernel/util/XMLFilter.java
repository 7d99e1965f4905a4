package com.ibm.rational.test.lt.kernel.util;

/**
 * The XMLFilter replaces invalid XML Character code points (e.g., control 
 * characters) in a string with valid String code points.
 *
 * Specifically, this class assumes that if a String contains invalid characters
 * that are not part of the data, then it is desirable to replace them with
 * their String/XML equivalent (#x0008;), with the ultimate effect of preserving
 * the String codepoint value. 
 *
 */
public class XMLFilter {

	/**
	 * One character to replace and the literal text put in its place.
	 */
	private static class BadChar {
		private int indexChar;
		private String searchStr;
		private String replaceStr;
		
		private BadChar(int indexChar, String searchStr, String replaceStr) {
			this.indexChar = indexChar;
			this.searchStr = searchStr;
			this.replaceStr = replaceStr;
		}
		
		private String eliminate(String value) {
			// The indexOf check skips the regular-expression replaceAll when the character is
			// absent.
			if (value.indexOf(indexChar) != -1){
				// searchStr is a regex pattern and replaceStr a replacement string. Both stay
				// literal only while they are free of metacharacters, $ and backslash.
				value = value.replaceAll(searchStr, replaceStr);
			}
			return value;
		}
	}
	
	
    private static BadChar [] badCharSet = {
        new BadChar(0xFFFE, "\uFFFE", "#xfffe;"), //$NON-NLS-1$ //$NON-NLS-2$
	    new BadChar(0xFFFF, "\uFFFF", "#xffff;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0000, "\000", "#x0000;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0001, "\001", "#x0001;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0002, "\002", "#x0002;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0003, "\003", "#x0003;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0004, "\004", "#x0004;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0005, "\005", "#x0005;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0006, "\006", "#x0006;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0007, "\007", "#x0007;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0008, "\010", "#x0008;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x000b, "\013", "#x000B;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x000c, "\014", "#x000C;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x000e, "\016", "#x000E;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x000f, "\017", "#x000F;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0010, "\020", "#x0010;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0011, "\021", "#x0011;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0012, "\022", "#x0012;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0013, "\023", "#x0013;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0014, "\024", "#x0014;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0015, "\025", "#x0015;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0016, "\026", "#x0016;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0017, "\027", "#x0017;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0018, "\030", "#x0018;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x0019, "\031", "#x0019;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001a, "\032", "#x001A;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001b, "\033", "#x001B;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001c, "\034", "#x001C;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001d, "\035", "#x001D;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001e, "\036", "#x001E;"), //$NON-NLS-1$ //$NON-NLS-2$
		new BadChar(0x001f, "\037", "#x001F;"), //$NON-NLS-1$ //$NON-NLS-2$
	};
 

	public static String filter(String value) {
        
		// Don't process anything if a null or empty string is passed in
		if (value == null || value.length() <= 0){
			return value;
		} 
		else {
			
			// Replacement text is plain ASCII, so a later entry never rewrites an earlier entry's
			// output. A string without bad characters comes back equal.
			for(BadChar bc: badCharSet){
				value = bc.eliminate(value);
			}
			
			return value;
		}
	}
	
}
