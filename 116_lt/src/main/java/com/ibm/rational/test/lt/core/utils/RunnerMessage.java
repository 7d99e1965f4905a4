package com.ibm.rational.test.lt.core.utils;

import java.util.ArrayList;

/**
 * Common parser and tokenizer for runner messages on stdout/stderr.
 * Message tokens are seperated by commas.
 * A comma is escaped with "\" before the comma, ie "\,".
 *
 */
public class RunnerMessage {

	/**
	 * Escapes interesting letters with an escape letter
	 * @param string
	 * @param delim
	 * @param escape
	 * @return the string
	 */
	private static String escape(String string, String delim,char escape ) {
		// Null or empty input comes back unchanged, and so does any input when delim is null or
		// empty.
		if(string==null||string.length()==0||delim==null||delim.length()==0)
			return string;
		StringBuffer result = new StringBuffer();
		// The escape letter itself is escaped too, so a literal backslash survives parse(). For
		// example, "a\b" becomes "a\\b".
		String interesting = delim+String.valueOf(escape);
		int start = 0;
		// The first character is handled before the loop. Start stays 0, so the character is
		// copied with the next chunk. For example, ",a" becomes "\,a".
		if(interesting.indexOf(string.charAt(0))!=-1)
			result.append(escape);
		for(int pos=1;pos<string.length(); pos++){
			if(interesting.indexOf(string.charAt(pos))!=-1){
				// The chunk ends before pos. Start then moves to pos, so the interesting character
				// is copied after its escape.
				result.append(string.substring(start,pos));
				result.append(escape);
				start=pos;
			}
		}
		// An empty buffer means nothing was escaped, and the original string is returned.
		if(result.length()==0)
			return string;
		result.append(string.substring(start));
		return result.toString();
	}

	/** Build message from String[] */
	public static String message(String[] args) {
				
		StringBuffer result = new StringBuffer();
		for(int idx=0;idx<args.length;idx++){
			// The caller's array is overwritten in place with the escaped values. A null element
			// appends as "null".
			args[idx]=escape(args[idx],",",'\\');
		}
		// An empty array yields "".
		if (args.length > 0) {
			result.append(args[0]);
			for (int idx = 1; idx < args.length; idx++) {
				result.append(',');
				result.append(args[idx]);
			}
		}
		return result.toString();
	}
	// Returns the position of the next non escaped delimiter, or -1
	private static int nextDelimiter(String message, int start, String delim, char escape) {
		String interesting = delim+String.valueOf(escape);
		int pos = start;
		while ((pos < message.length())) {
			if(interesting.indexOf(message.charAt(pos))!=-1){
				// An escape skips the following character, so "\," is not a delimiter.
				if(message.charAt(pos) ==escape )
					pos++;
				else break;
			}
			pos++;
		}
		// This returns -1 when no unescaped delimiter remains.
		if(pos>=message.length()) return -1;
		return pos;
	}

	// String was escaped with escape
	// Returns unescaped string
	private static String unEscape(String string, char escape) {
		int start = 0;
		StringBuffer result = new StringBuffer();
		start=0;
		while(start<string.length()) {
			
			// Each escape is dropped and the character after it is kept literally. For example,
			// "a\,b" becomes "a,b".
			int ePos = string.indexOf(escape,start);
			if(ePos==-1) break;
			result.append(string.substring(start, ePos));
			ePos++;
			if(ePos<string.length()){
				result.append(string.charAt(ePos));
				start=ePos+1;
			} else {
				// Trailing escape letter is kept as is
				start = ePos-1;
				break;
			}
		}
		// Start 0 means no escape was consumed, so the string is returned unchanged.
		if(start==0)
			return string;
		result.append(string.substring(start));
		return result.toString();
	}

	/** Parse message to String[] */
	public static String[] parse(String message) {
		ArrayList<String> tokens = new ArrayList<String>();
		int start = 0;
		int end;
		// The message is split at unescaped commas first, and each token is unescaped afterwards.
		while ((end = nextDelimiter(message, start, ",",'\\')) != -1) {
			tokens.add(unEscape(message.substring(start, end),'\\'));
			start = end + 1;
		}
		// The last token is always added, so "" parses to [""] and "a," parses to ["a", ""].
		tokens.add(unEscape(message.substring(start),'\\'));
		String results[] = new String[tokens.size()];
		return tokens.toArray(results);
	}

	/**
	 * Appends a list of tokens to another
	 * @param	tokens	A list of tokens
	 * @param	tokens2	A list of tokens
	 * @return	One token list with both specified lists
	*/
	public static String[] appendTokens(String[] tokens, String[] tokens2) {
		// Check whether one of the lists is null
		if (tokens==null) return tokens2;
		// The other argument is returned itself, not a copy. Two nulls give null.
		if (tokens2==null) return tokens;
		// Initialise the new list
		String[] tokensOut = new String[tokens.length+tokens2.length];
		int i = 0;
		// Merge the lists together
		for(String token:tokens) {tokensOut[i++]=token;}
		for(String token:tokens2) {tokensOut[i++]=token;}
		return tokensOut;
	}

	/**
	 * Returns tokens within the specified range of indices
	 * @param	tokens	A list of tokens
	 * @param	indexStart	The smallest index. Set to 0 if negative
	 * @param	indexEnd	The largest index. Set to the last index of the list if this index is out of range
	 * @return	A token array with specified range
	*/
	public static String[] subTokens(String[] tokens, int indexStart, int indexEnd) {
		// Check boundaries
		if (indexStart<0) indexStart=0;
		// For example, length 5, start 3 and end 10 clamp to end 4 and copy 2 tokens.
		if (indexEnd>=tokens.length) indexEnd=tokens.length-1;
		// Check is the indices are consistent
		if (indexStart>indexEnd) return new String[0];
		
		int pos = 0;
		// Initialise the new list
		String[] tokensOut = new String[indexEnd+1 - indexStart];
		// Copy the range
		for(int i=indexStart;i<=indexEnd; i++) {tokensOut[pos++]=tokens[i];}
		return tokensOut;
	}
}
