package com.ibm.rational.testrt.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to analyze a message from the static analyzer.<br>
 * It extracts a filename, a line number and a tag name set with a macro
 * '#pragma tag ...'.
 * <p>
 * Examples (from emulator):
 * 
 * <pre>
 *      &quot;blank.c&quot;, line 8: #104-D: integer operand required for &quot;%&quot; operator
 *      &quot;./conftest.c&quot;, line 36: #115: a pointer to a bound function may only be used to call the                 function
 *      &quot;fld_ex.c&quot; at 20:26: warning - vxworks targets cannot link against code being             generated with the optimizer.  use -noOptimizer to avoid this warning.
 *      (Except warning may not be here), it line: or line :
 *      &quot;./stdio.h&quot;:66: #122: printf/scanf format/argument mismatch: third param       is &quot;char*&quot; and argument is &quot;double*&quot;  Misra rule 113
 * </pre>
 * 
 *      If the first part does not contain a filename, then the filename will be
 *      null The line number is possible only if the filename exists. It will be
 *      0 if not found The filename in place of the line number is only used to
 *      detect that the line is not associated to a filename
 *      or if action should be stay with no tag.
 *
 */
public class QAStAnalyseMsg {

	/**
	 * Default constructor.
	 */
	public QAStAnalyseMsg() {
		//Do nothing
	}

	private String filename_;

	private String tag_;

	private int line_ = 0;

	private int column_ = 0;

	/**
	 * Returns the filename. Can be null for no filename detected...
	 * <p>
	 * 
	 * @return filename
	 */
	public String filename() {
		return filename_;
	}

	/**
	 * Returns the tag name. Can be null for no tag detected...
	 * <p>
	 * @return tag name
	 */
	public String tag() {
		return tag_;
	}

	/**
	 * Returns the line number or 0 for no line...
	 * <p>
	 * @return line number
	 */
	public int line() {
		return line_;
	}

	/**
	 * Returns the column number or 0 for not defined...
	 * <p>
	 * @return column number
	 */
	public int column() {
		return column_;
	}

	// Tells whether the name is an existing regular file, rejecting names
	// known to be unusable as files under Windows.
	private static boolean _fileExist(final String _fname) {
		// On Windows, "CON" and names starting with "A:" or "B:" are refused before any file
		// system check.
		if ( OS.isWindows() && _fname != null ) {
			if ( "CON".equals( _fname.toUpperCase() ) ) {
				return false;
			}
			if ( _fname.length() >= 2 ) {
				final String drive = _fname.substring( 0, 2 ).toUpperCase();
				if ( "A:".equals( drive ) || "B:".equals( drive ) ) {
					return false;
				}
			}
		}

		final File file_info = new File( _fname );
		boolean exist = file_info.exists() && file_info.isFile();
		// Windows file names cannot end with SPACE chars!
		if ( OS.isWindows() && exist ){
			final int index = _fname.lastIndexOf( ' ' );
			if ( index >= 0 && index == _fname.length() - 1 ) {
				return false;
			}
		}
		return exist;
	}

	/** characters which can be in a filename */
	private static boolean _isWordChar(final char _c) {
		if (_c>='a' && _c<='z') return true;
		if (_c>='A' && _c<='Z') return true;
		if (_c>='0' && _c<='9') return true;
		if (_c=='_') return true;
		if (_c=='-') return true;
		if (_c=='+') return true;
		if (_c==' ') return true;
		return false;
	}
	
	/**
	 * _line_prefix is a regex searched anywhere from _pos, not anchored there. The first digit run
	 * after it becomes line_. When _col_prefix is given and found after those digits, the next
	 * digit run becomes column_. Returns false only when no line number is read.
	 */
	private boolean analyzeLineNumber(
		final String _str,
		final int _pos,
		final String _line_prefix,
		final String _col_prefix
	) {
		Pattern p_line_prefix;
		Matcher m_line_prefix;
		int line_start_at = _pos;
		if ( _line_prefix != null ) {
			p_line_prefix = Pattern.compile( _line_prefix );
			m_line_prefix = p_line_prefix.matcher( _str );
			if ( !m_line_prefix.find( _pos ) ) {
				return false; // not found
			}
			line_start_at = m_line_prefix.end();
		}

		// match one or more digit
		final Pattern p_number = Pattern.compile( "[0-9]+" );
		final Matcher m_number = p_number.matcher( _str );
		if ( !m_number.find( line_start_at ) ) {
			return false;
		}
		int match_len = m_number.end() - m_number.start();
		try {
			final String s = m_number.group();
			// NumberFormatException can only come from a digit run too long for an int.
			line_ = Integer.parseInt( s );
		} catch ( NumberFormatException _e ) {
			line_ = 0;
			return false;
		}
		if ( _col_prefix == null ) {
			return true;
		}
		// same thing to get the column if possible
		final Pattern p_col_prefix = Pattern.compile( _col_prefix );
		final Matcher m_col_prefix = p_col_prefix.matcher( _str );
		int col_prefix_start_at = line_start_at + match_len;
		if ( !m_col_prefix.find( col_prefix_start_at ) ) {
			return true; // line found, not the column
		}
		match_len = m_col_prefix.end() - m_col_prefix.start(); // the prefix of column
		int col_start_at = col_prefix_start_at + match_len;
		if ( !m_number.find( col_start_at ) ) {
			return true; // line found, not the column
		}
		match_len = m_number.end() - m_number.start(); // number of the column
		try {
			final String s = m_number.group();
			column_ = Integer.parseInt( s );
		} catch ( NumberFormatException _e ) {
			column_ = 0; // line found, not the column
		}
		return true;
	}
	
	/**
	 * This method analyze a String to find possible filenames and line number.
	 * <p> 
	 * @param _str message to analyze
	 * @return true if a filename is found
	 */
	public boolean analyze(final String _str) {
		// Cleared so that a call finding no file leaves no filename, line or column from an
		// earlier message.
		filename_ = null;
		tag_ = null;
		column_ = 0;
		line_ = 0;
		int i, ln, j;
		if (_str == null || _str.length() == 0) return false;
		String sub;
		// Tries every start position and, for each, the longest candidate first, so the leftmost
		// existing file wins. Each candidate costs a file system check, about n²/2 checks for a
		// message of n chars.
		for(j = 0; j < _str.length() - 1; j++){
			for (i=_str.length(); i>j; i--) { // search for end of filename
				sub = _str.substring(j,i);
				if ( _fileExist(sub)) {
					filename_ = sub;
					ln = i;
					// Prefix pairs are tried in order, and the first one that yields a line number
					// wins. Looser patterns such as "," must stay after more specific ones. The
					// outcome does not change the return value.
					if ( !analyzeLineNumber( _str, ln, ",line ", ":" ) // warning MSVC
						&& !analyzeLineNumber( _str, ln, " at ", ":" ) // fld_ex.c
						&& !analyzeLineNumber( _str, ln, "\", line ", "\\." ) // builtin_gnu.out: "asterix.c", line 3.12: 1506-276 (S) ...
						&& !analyzeLineNumber( _str, ln, ":", ":" ) // IAR
						&& !analyzeLineNumber( _str, ln, ",?[ \t]*line:?[ \t]*", null ) // ghs, make
						&& !analyzeLineNumber( _str, ln, ",", null ) // acc / c++
						&& !analyzeLineNumber( _str, ln, "\\(", "\\)" ) // vs2005, (15, 4) : error C2065: 'cc' (VS 2005)
						&& !analyzeLineNumber( _str, ln, "/Line ", null ) // tcc (.Line)
					) {
						// line not found, column not found
					}
					// The greedy first group puts the tag after the last '#' in the message, with
					// at least one char on each side. '.' does not match line terminators, so a
					// multi-line message yields no tag.
					Pattern p = Pattern.compile("(.+)#(.+)");
					Matcher m = p.matcher(_str);
					if (m.matches()) {
						tag_ = m.group(2);
					}
					// A found file is enough for true, even when no line number was read.
					return true;
				}
			}
		}
		return false;
	}

}
