/*
 * Colors JSON text by giving the base coloring class a rule-based scanner that parses the document
 * as a small state machine. The scanner keeps a current Context and a stack of open groups, each
 * entry holding the rule that closes it and the context to resume afterwards; each nextToken call
 * tries only the rules allowed in that context, returns one token and moves on. Bad input becomes
 * the error token after skipping to a resynchronization character, and its error kind stays on the
 * scanner for the tooltip lookup. Styles come from a given list or from preferences, with built-in
 * defaults.
 */
package com.ibm.rational.ttt.common.ui.coloring;

import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class JSONSyntaxColoring
	extends AbstractSyntaxColoring
{
	/**
	 * Set by createScanner; getErrorToken and getTokenErrorType read it, so they need
	 * createScanner to have run first.
	 */
	private JSONScanner scanner_;

	/**
	 * Error kinds stored in the scanner's last error field; getErrorTypeTooltip maps each one to a
	 * message.
	 */
	public static final int ET_UNEXPECTED_INPUT			= 1;
	public static final int ET_EMPTY_GROUP				= 2;
	public static final int ET_UNEXPECTED_CLOSE_BRACKET	= 3;
	public static final int ET_MALFORMED_STRING			= 4;

	/**
	 * States of the scanner's parser, naming what kind of token nextToken may accept next; once
	 * EOF is reached every later call returns the end token.
	 */
	private static enum Context {
		EOF,
		PAIR_STRING_OR_EMPTY_GROUP,
		STRING_TO_VALUE_SEPARATOR,
		OUTSIDE_OBJECT,
		VALUE,
		COMMA_OR_END_GROUP,
	}

	public JSONSyntaxColoring( ArrayList< TextStyle > styles, int refresh_wait_in_ms ) {
		super( styles, refresh_wait_in_ms );
	}

	@Override
	protected RuleBasedScanner createScanner( ArrayList< TextStyle > styles ) {
		return scanner_ = new JSONScanner( new JSONTextStyleProvider( styles ) );
	}

	@Override
	protected IToken getErrorToken() {
		return scanner_.t_error;
	}

	@Override
	protected IToken getWarningToken() {
		// No warning token: this scanner reports only errors.
		return null;
	}

	@Override
	public boolean isModifyColoring( String prefId ) {
		return MsgPrefs.IsJSONColorStyle( prefId );
	}

	@Override
	protected String getErrorTypeTooltip( int error_type ) {
		// 0 means no error and gives no tooltip; any kind not listed here throws.
		switch( error_type ) {
		case 0:								return null;
		case ET_UNEXPECTED_INPUT:			return CLRMSG.HSC_UNEXPECTED_INPUT;
		case ET_EMPTY_GROUP:				return CLRMSG.JSC_EMPTY_GROUP;
		case ET_UNEXPECTED_CLOSE_BRACKET:	return CLRMSG.JSC_UNEXPECTED_CLOSE_BRACKET;
		case ET_MALFORMED_STRING:			return CLRMSG.JSC_MALFORMED_STRING;
		}

		throw new Error( "Unhandled error=" + error_type );
	}

	@Override
	protected int getTokenErrorType( IToken token ) {
		// Ignores the token and returns the kind recorded for the scanner's most recent error
		// token; non-error tokens do not clear it, so it only describes the last error produced.
		return scanner_.last_error_or_warning_type;
	}

	/**
	 * Maps preference ids to the TextStyle values the scanner's tokens carry.
	 */
	static class JSONTextStyleProvider
	{
		private Map< String, TextStyle > attrs = new HashMap< String, TextStyle >();

		public JSONTextStyleProvider( ArrayList< TextStyle > styles ) {
			// A supplied list is used as is, keyed by each style's id; an id missing from the list
			// makes getTextStyle return null.
			if( styles != null ) {
				for( TextStyle ts: styles ) {
					attrs.put( ts.getId(), ts );
				}
				return;
			}

			// Without a list, each style is decoded from its stored preference; if any lookup
			// throws an Error, all seven are re-created from the built-in defaults, replacing
			// those already read.
			try {
				create( "DefaultClr4JSON" );
				create( "ObjectNameClr4JSON" );
				create( "PunctuationClr4JSON" );
				create( "StringClr4JSON" );
				create( "KeywordClr4JSON" );
				create( "NumberClr4JSON" );
				create( "ErrorClr4JSON" );
			} catch( Error e ) {
				create( "DefaultClr4JSON",		MsgPrefs.JSON.DEF.S_DEFAULT );
				create( "ObjectNameClr4JSON",	MsgPrefs.JSON.DEF.S_OBJECT_NAME );
				create( "PunctuationClr4JSON",	MsgPrefs.JSON.DEF.S_PUNCTUATION );
				create( "StringClr4JSON", 		MsgPrefs.JSON.DEF.S_STRING );
				create( "KeywordClr4JSON",		MsgPrefs.JSON.DEF.S_KEYWORD );
				create( "NumberClr4JSON",		MsgPrefs.JSON.DEF.S_NUMBER );
				create( "ErrorClr4JSON",		MsgPrefs.JSON.DEF.S_ERROR );
			}
		}

		private TextStyle create( String prefId ) {
			return create( prefId, MsgPrefs.GetLong( prefId ) );
		}

		/**
		 * Decodes the packed long into a style, tags it with the id and registers it, replacing
		 * any earlier entry for that id.
		 */
		private TextStyle create( String prefId, long encoded ) {
			TextStyle ts = TextStyle.Decode( encoded );
			ts.setId( prefId );
			attrs.put( prefId, ts );
			return ts;
		}

		private TextStyle getTextStyle( String prefId ) {
			TextStyle ts = attrs.get( prefId );
			return ts;
		}
	}

	/**
	 * Consumes plain text outside any JSON group up to, but not including, the next '{' or '['.
	 */
	private static class UntilGroupStartRule
		implements IRule
	{
		public UntilGroupStartRule( IToken t ) {
			token = t;
		}

		@Override
		public IToken evaluate( ICharacterScanner scanner ) {
			int c;
			int read = 0;
			
			do {
				c = scanner.read();
				read += 1;
				if( c == ICharacterScanner.EOF ) {
					// Reaching the end returns the token for the text read so far.
					return (read>0) ? token : Token.EOF;
				}
			} while( !(c == '{' || c == '[') );
			
			// Puts the bracket back so the group-start rules see it on the next call; for "out [ 1
			// ]" the first token is "out ".
			scanner.unread();
			--read;

			return token;
		}

		private IToken token;
	};

	/**
	 * Matches a number: optional '-', at least one digit, then an optional fraction and exponent.
	 */
	private static class NumberRule
		implements IRule
	{
		public NumberRule( IToken t ) {
			token = t;
		}

		@Override
		public IToken evaluate( ICharacterScanner scanner ) {

			int c = scanner.read();
			boolean minus = (c == (int) '-');
			
			if( minus ) {
				c = scanner.read();
			}

			// Not a number: restores the scanner to where it started, undoing the '-' too, so
			// other rules can try.
			if( c < '0' || c > '9' ) {
				scanner.unread();
				if( minus ) {
					scanner.unread();
				}
				return Token.UNDEFINED;
			}
			
			do {
				c = scanner.read();
			} while( c >= '0' && c <= '9' );
			
			// Example: for "-12.5e+3," the digits stop at '.', the fraction stops at 'e', and the
			// exponent reads '+' and '3' and stops at ','.
			if( c == '.' ) {
				// it's the fraction part, read it
				c = scanner.read();
				
				if( c >= '0' && c <= '9' ) {
					do {
						c = scanner.read();
					} while( c >= '0' && c <= '9' );
				} else {
					scanner.unread();
					return token;
				}
			}
			
			// check now for exponent part
			if( c == 'e' || c == 'E' ) {
				c = scanner.read();
				
				boolean sign = (c == '+'|| c == '-');
				
				if( sign ) {
					c = scanner.read();
				}
				if( c >= '0' && c <= '9' ) {
					do {
						c = scanner.read();
					} while( c >= '0' && c <= '9' );
				} else {
					if( sign ) {
						scanner.unread();
					}
					scanner.unread();
					return token;
				}
			}
			
			// Puts back the first character past the number, which ends the token; in the example
			// above the token is "-12.5e+3" and ',' is left for the next rule.
			scanner.unread();
			
			return token;
		}

		private IToken token;
	};

	/**
	 * Matches a double-quoted string, returning token when well formed and error when an escape is
	 * invalid, a line ends, or input ends before the closing quote.
	 */
	private static class StringRule
		implements IRule
	{
		public StringRule( IToken token, IToken error ) {
			this.token = token;
			this.error = error;
		}

		@Override
		public IToken evaluate( ICharacterScanner scanner ) {
			int c = scanner.read();
			char[][] lineDelimiters = scanner.getLegalLineDelimiters();
			
			if( c == '"' ) {
				boolean in_single_escape = false;
				boolean in_unicode_escape = false;
				int digit_count = 4;

				// a line delimiter or EOF inside the string ends it as malformed
				chars:
				while( (c=scanner.read()) != ICharacterScanner.EOF ) {
					if( in_single_escape ) {
						switch( c ) {
						case '"':
						case '\\':
						case '/':
						case 'b':
						case 'f':
						case 'n':
						case 'r':
						case 't':
							in_single_escape = false;
							continue;
						case 'u':
							in_single_escape = false;
							in_unicode_escape = true;
							digit_count = 4;
							continue;
						}
						// Any other escaped character ends the scan as malformed, with that
						// character inside the error token.
						break;
					} else if( in_unicode_escape ) {
						boolean hexa = (c>='0' && c<='9') || (c>= 'a' && c<='f') || (c>='A' && c<='F');
						if( hexa ) {
							--digit_count;
							if( digit_count == 0 ) {
								in_unicode_escape = false;
							}
							continue;
						}
						break;
					}
					if( c == '"' ) {
						return token;
					}
					if( c == '\\' ) {
						in_single_escape = true;
						continue;
					}

					// Checks whether c starts one of the document's line delimiters; for
					// multi-character ones such as CR LF the remaining characters must follow.
					for( int i=0; i<lineDelimiters.length; ++i ) {
						if( c == lineDelimiters[i][0] ) {
							boolean good = true;
							int lnc = 0;
							for( int j=1; j<lineDelimiters[i].length; ++j ) {
								int l = scanner.read();
								lnc += 1;
								if( l == ICharacterScanner.EOF ) {
									break chars;
								}
								if( l != lineDelimiters[i][j] ) {
									good = false;
									break;
								}
							}

							// A complete delimiter, or a one-character one, ends the string as
							// malformed with the delimiter consumed.
							if( good ) {
								break chars;
							}

							// Partial match: put back every character read after c, including the
							// one that failed, so scanning resumes right after c.
							for( int u=0; u<lnc; ++u ) {
								scanner.unread();
							}
						}
					}
				}

				// The EOF read is put back so the error token stops at the end of the text.
				if( c == ICharacterScanner.EOF ) {
					scanner.unread();
				}

				return error;
			}

			// Not a quote: undo the read and let other rules try.
			scanner.unread();
			return Token.UNDEFINED;
		}

		private IToken token;
		private IToken error;
	};

	/**
	 * Scanner whose own nextToken state machine replaces the rule-list loop of RuleBasedScanner;
	 * the rules are kept as fields and called directly.
	 */
	static class JSONScanner
		extends RuleBasedScanner
	{
		public JSONScanner( JSONTextStyleProvider provider ) {
			// Each token carries the TextStyle from the provider; t_error is also what
			// getErrorToken exposes.
			t_object_name		= new Token( provider.getTextStyle( "ObjectNameClr4JSON" ) );
			t_pontuation		= new Token( provider.getTextStyle( "PunctuationClr4JSON" ) );
			t_string			= new Token( provider.getTextStyle( "StringClr4JSON" ) );
			t_default			= new Token( provider.getTextStyle( "DefaultClr4JSON" ) );
			t_keyword			= new Token( provider.getTextStyle( "KeywordClr4JSON" ) );
			t_number			= new Token( provider.getTextStyle( "NumberClr4JSON" ) );
			t_error				= new Token( provider.getTextStyle( "ErrorClr4JSON" ) );

			until_group_start	= new UntilGroupStartRule( t_default );
			object_start		= new SingleCharacterRule( '{', t_pontuation );
			object_end			= new SingleCharacterRule( '}', t_pontuation );
			array_start			= new SingleCharacterRule( '[', t_pontuation );
			array_end			= new SingleCharacterRule( ']', t_pontuation );
			string_value_separator = new SingleCharacterRule( ':', t_pontuation );
			comma				= new SingleCharacterRule( ',', t_pontuation );
			number				= new NumberRule( t_number );
			object_name			= new StringRule( t_object_name, t_error );
			string				= new StringRule( t_string, t_error );
			// Keyword candidates start with t, f or n and run over lowercase letters; words other
			// than the three added ones match nothing, so "nul" falls through to the error path.
			IWordDetector wordDetector = new IWordDetector(){
				public boolean isWordStart( char c ) {
					return c== 't' || c=='f'|| c== 'n';
				}
				public boolean isWordPart( char c ) { return ( c>= 'a' && c<= 'z' ); }
			};
			keyword				= new WordRule( wordDetector );
			keyword.addWord("true",  t_keyword );
			keyword.addWord("false", t_keyword );
			keyword.addWord("null",  t_keyword );

			white_spaces		= new WhitespaceRule( new IWhitespaceDetector() {
				public boolean isWhitespace( char c ) { return Character.isWhitespace( c ); }
			} );
		}

		@Override
		public void setRange( IDocument document, int offset, int length ) {
			// Each new range restarts parsing at top level with no open groups, so a range that
			// begins inside a group is parsed as if outside one.
			super.setRange( document, offset, length );

			context = Context.OUTSIDE_OBJECT;
			end_group.clear();
		}

		@Override
		public IToken nextToken() {
			// Marks where this token starts and drops the cached column, so offset and length are
			// measured from here.
			fTokenOffset = fOffset;
			fColumn = -1;

			IToken token;

			switch( context ) {
			case EOF:
				return Token.EOF;

			// Top level: '{' or '[' opens a group and pushes the rule that closes it together with
			// OUTSIDE_OBJECT to return to; anything else is plain text up to the next bracket.
			case OUTSIDE_OBJECT:
				token = object_start.evaluate( this );
				if( token.isEOF() ) {
					context = Context.EOF;
				} else if( token.isUndefined() ) {
					token = array_start.evaluate( this );
					if( token.isUndefined() ) {
						token = until_group_start.evaluate( this );
					} else {
						end_group.add( 0, new EndRuleInfo( array_end, Context.OUTSIDE_OBJECT ) );
						context = Context.VALUE;
					}
				} else {
					end_group.add( 0, new EndRuleInfo( object_end, Context.OUTSIDE_OBJECT ) );
					context = Context.PAIR_STRING_OR_EMPTY_GROUP;
				}
				return token;

			// Inside an object before a member name: accepts a name string, whitespace, or '}'
			// closing the innermost object.
			case PAIR_STRING_OR_EMPTY_GROUP:
				token = object_name.evaluate( this );
				if( token.isEOF() ) {

					context = Context.EOF;

				} else if( token.isUndefined() ) {

					// white spaces
					token = white_spaces.evaluate( this );
					if( token.isUndefined() ) {

						// end object
						token = object_end.evaluate( this );
						if( token.isUndefined() ) {
							// not even a end object: we have an error
							read();
							for( int c = read();; c = read() ) {
								if( c == '"' || Character.isWhitespace( c ) || c == '}' ) {
									break;
								}
								if( c == ICharacterScanner.EOF ) {
									context = Context.EOF;
									break;
								}
							}
							unread();
							token = t_error;
							last_error_or_warning_type = ET_UNEXPECTED_INPUT;
						} else {
							// empty group or unexpected?
							if( end_group.size() == 0 ) {
								// empty top-level group
								token = t_error;
								last_error_or_warning_type = ET_EMPTY_GROUP;
							} else {
								EndRuleInfo info = end_group.get( 0 );
								if( info.rule != object_end ) {
									// unexpected object end group
									token = t_error;
									last_error_or_warning_type = ET_UNEXPECTED_CLOSE_BRACKET;
								} else {
									// Closing the object pops its entry and resumes the context
									// saved when it opened.
									context = info.following_context;
									end_group.remove( 0 );
								}
							}
						}
					}
				} else {
					// A malformed name is an error but the context stays, so the next token is
					// again read as a member name.
					if( token == t_error ) {
						last_error_or_warning_type = ET_MALFORMED_STRING;
					} else {
						context = Context.STRING_TO_VALUE_SEPARATOR;
					}
				}

				return token;

			// After a member name: only ':' moves on to the value; whitespace is returned without
			// a state change.
			case STRING_TO_VALUE_SEPARATOR:
				token = string_value_separator.evaluate( this );
				if( token.isEOF() ) {
					context = Context.EOF;
				} else if( token.isUndefined() ) {
					token = white_spaces.evaluate( this );
					if( token.isUndefined() ) {
						// not a col: we have an error
						read();
						for( int c = read();; c = read() ) {
							if( c == ':' ) {
								break;
							}
							if( c == ICharacterScanner.EOF ) {
								context = Context.EOF;
								break;
							}
						}
						unread();
						token = t_error;
						last_error_or_warning_type = ET_UNEXPECTED_INPUT;
					} else {
						// ignore wherether are in eof or error state
					}
				} else {
					context = Context.VALUE;
				}
				return token;

			// After a value: a comma leads to a member name inside an object or to another value
			// inside an array; otherwise the innermost group's closing bracket is expected.
			case COMMA_OR_END_GROUP:
				token = comma.evaluate( this );
				if( !token.isUndefined() ) {
					if( end_group.size() == 0 ) {
						context = Context.PAIR_STRING_OR_EMPTY_GROUP;
					} else {
						EndRuleInfo info = end_group.get( 0 );
						if( info.rule == object_end ) {
							context = Context.PAIR_STRING_OR_EMPTY_GROUP;
						} else {
							context = Context.VALUE;
						}
					}
				} else if( end_group.size() == 0 ) {
					// it's an error
					read();
					for( int c = read();; c = read() ) {
						if( c == ',' || c == '}' || c == ']' ) {
							break;
						}
						if( c == ICharacterScanner.EOF ) {
							context = Context.EOF;
							break;
						}
					}
					unread();
					token = t_error;
					last_error_or_warning_type = ET_UNEXPECTED_INPUT;
				} else {
					EndRuleInfo info = end_group.get( 0 );

					// The stack top holds the bracket that closes the current group, so '}' inside
					// an array is not accepted here.
					token = info.rule.evaluate( this );
					if( !token.isUndefined() ) {
						context = info.following_context;
						end_group.remove( 0 );
					} else {
						// white spaces
						token = white_spaces.evaluate( this );
						if( token.isUndefined() ) {
							// it's an error
							read();
							for( int c = read();; c = read() ) {
								if( c == ',' || c == '}' || c == ']' ) {
									break;
								}
								if( c == ICharacterScanner.EOF ) {
									context = Context.EOF;
									break;
								}
							}
							unread();
							token = t_error;
							last_error_or_warning_type = ET_UNEXPECTED_INPUT;
						} else {
							// ignore whenever we are in EOF or error state
						}
					}
				}
				return token;

			// Expects a value, trying in order: string, number, object, array, true/false/null,
			// whitespace, then ']' when the innermost group is an array.
			case VALUE:
				token = string.evaluate( this );
				// A malformed string is still a defined token, so the context still moves on to
				// expecting a comma or group end.
				if( token == t_error ) {
					last_error_or_warning_type = ET_MALFORMED_STRING;
				}
				if( token.isEOF() ) {

					context = Context.EOF;

				} else if( !token.isUndefined() ) {
					context = Context.COMMA_OR_END_GROUP;
				} else {
					token = number.evaluate( this );
					if( !token.isUndefined() ) {
						context = Context.COMMA_OR_END_GROUP;
					} else {
						token = object_start.evaluate( this );
						if( !token.isUndefined() ) {
							// A nested group returns to COMMA_OR_END_GROUP when closed, unlike a
							// top-level one, which returns to OUTSIDE_OBJECT.
							end_group.add( 0, new EndRuleInfo( object_end, Context.COMMA_OR_END_GROUP ) );
							context = Context.PAIR_STRING_OR_EMPTY_GROUP;
						} else {
							token = array_start.evaluate( this );
							if( !token.isUndefined() ) {
								end_group.add( 0, new EndRuleInfo( array_end, Context.COMMA_OR_END_GROUP ) );
								context = Context.VALUE;
							} else {
								token = keyword.evaluate( this );
								if( !token.isUndefined() ) {
									context = Context.COMMA_OR_END_GROUP;
								} else {
									// white spaces
									token = white_spaces.evaluate( this );
									if( token.isUndefined() ) {
										// Accepting ']' here closes an empty array "[]" as well as
										// one closed right after a comma.
										if( end_group.size() > 0 && end_group.get( 0 ).rule == array_end ) {
											// end array
											token = array_end.evaluate( this );
											if( token.isUndefined() ) {
												// it's an error
												read();
												for( int c = read();; c = read() ) {
													if( c == '"' || Character.isDigit( c ) || c == '{' || c == '[' ||
														c == 'n' || c == 'f' || c == 't' ||
														Character.isWhitespace( c ) || (c >= '0' && c <= '9') )
													{
														break;
													}
													if( c == ICharacterScanner.EOF ) {
														context = Context.EOF;
														break;
													}
												}
												unread();
												token = t_error;
												last_error_or_warning_type = ET_UNEXPECTED_INPUT;
											} else {
												EndRuleInfo info = end_group.remove( 0 );
												context = info.following_context;
											}
										} else {
											// it's an error
											read();
											for( int c = read();; c = read() ) {
												if( c == '"' || Character.isDigit( c ) || c == '{' || c == '[' || c == ']' ||
													c == 'n' || c == 'f' || c == 't' ||
													Character.isWhitespace( c ) || (c >= '0' && c <= '9') )
												{
													break;
												}
												if( c == ICharacterScanner.EOF ) {
													context = Context.EOF;
													break;
												}
											}
											unread();
											token = t_error;
											last_error_or_warning_type = ET_UNEXPECTED_INPUT;
										}
									} else {
										// whatever we are in eof or error the white spaces are ignored
									}
								}
							}
						}
					}
				}

				return token;
			}

			return fDefaultReturnToken;
		}

		private SingleCharacterRule
			array_start,
			array_end,
			object_start,
			object_end,
			string_value_separator,
			comma;
		private IRule
			object_name,
			string,
			number;
		private WordRule keyword;
		private UntilGroupStartRule until_group_start;
		private WhitespaceRule white_spaces;
		private IToken t_object_name, t_string, t_default, t_pontuation, t_number, t_keyword, t_error;
		/**
		 * Stack of open groups with the innermost at index 0; setRange clears it.
		 */
		private ArrayList< EndRuleInfo > end_group = new ArrayList< EndRuleInfo >();
		private Context context = Context.OUTSIDE_OBJECT;

		/**
		 * Kind of the last error token produced; 0 until an error is produced.
		 */
		private int last_error_or_warning_type;
	}

	/**
	 * Stack entry: the rule that closes an open group and the context nextToken resumes once that
	 * rule matches.
	 */
	private static class EndRuleInfo
	{
		public EndRuleInfo( IRule rule, Context next_ctx ) {
			this.rule = rule;
			this.following_context = next_ctx;
		}

		public IRule rule;
		public Context following_context;
	}

	/**
	 * Demo window that colors sample text and recolors it on every edit. The sample scans as
	 * default "out ", '[', whitespace, number 123, ',', keyword null, ',', number 3.5, whitespace,
	 * ']' and default " out ".
	 */
	public static void main( String args[] ) {
		String text =
			  "out [ 123, null, 3.5 ] out "
			;

		final Display disp = Display.getDefault();
		final Shell shell = new Shell( disp, SWT.DIALOG_TRIM | SWT.RESIZE );
		shell.setText( "Test Source Viewer" );

		final StyledText stext = new StyledText( shell, SWT.H_SCROLL | SWT.V_SCROLL );
		stext.setLayoutData( new GridData( GridData.FILL_BOTH ) );

		stext.setText( text );

		// Null styles make the provider read preferences or fall back to defaults; 500 is the
		// refresh wait in milliseconds.
		final JSONSyntaxColoring sv = new JSONSyntaxColoring( null, 500 );

		sv.colorize( stext, true );

		stext.addModifyListener( new ModifyListener() {
			public void modifyText( ModifyEvent e ) {
				sv.colorize( stext, true );
			}} );

		shell.setLayout( new FillLayout() );
		shell.setSize( 800, 800 );
		shell.open();

		// Dispatches events until the window closes, sleeping when the queue is empty.
		while( !shell.isDisposed() ) {
			if( !disp.readAndDispatch() ) {
				// If no more entries in event queue
				disp.sleep();
			}
		}
	}
}
