/*
 * Parses resource text into a chain of QARes nodes by recursive descent over tokens from a
 * QAResTokenizer. parse points the lexer at the stream, reads one token ahead and calls
 * parseResourceStatements. Every parse method expects curr_token_ to hold its first token on
 * entry, and leaves it on the first token it did not consume. A statement is a name alone, a name
 * with '=' and a value, or a name with TK_LBRAKET and a group; nodes at the same level are linked
 * through setNext. Lexer failures and grammar errors are all raised as an Exception built by
 * SyntaxError, carrying the current token location.
 */
package com.ibm.rational.testrt.qares;

import java.io.InputStream;

import org.eclipse.osgi.util.NLS;

public class QAResParser {

  /**
   * Shared by all parse methods; parse rebinds it to a new stream and start location at the
   * beginning of each parse.
   */
  private QAResTokenizer    lexer_       = new QAResTokenizer();
  /**
   * Lookahead: the kind of the token last read by nextToken. The loops treat -1 as end of input.
   */
  int                       curr_token_;
  // ===========================================================================
  private Exception SyntaxError( String _msg)
  {
    // Returns the exception instead of throwing it, so callers write throw SyntaxError(...). The
    // message template is filled with the current token location and the given text.
    return new Exception( NLS.bind(MSG.PARSER_Error,
        lexer_.getTokenLocation(),
        _msg));
  }
  // ===========================================================================
  protected int nextToken() throws Exception
  {
    try {
      curr_token_ = lexer_.getToken();
    } catch (Exception e) {
      // Lexer errors are rewrapped so they get the same location prefix as parser errors.
      throw SyntaxError( e.getMessage());
    }
    return curr_token_;
  }
  // ===========================================================================
  public QARes parse( InputStream _is, QAResTokenizer.Location _loc) throws Exception {
    // initialiser le lexer
    lexer_.setInputStream( _is, _loc);
    nextToken();
    QARes expr = parseResourceStatements();
    if (curr_token_!=-1) throw SyntaxError(
        NLS.bind(MSG.PARSER_Pending,
            lexer_.getTokenLocation(),
            QAResTokenizer.StrToken( curr_token_)));
    return expr;
  }
  // ===========================================================================
  protected QARes parseResourceStatements() throws Exception
  {
    QARes prev = null;
    QARes first = null;
    // An empty input leaves the loop at once and returns null.
    while (curr_token_!=-1) {
      QARes left = parseResourceStatement();
      if (prev!=null) {
        prev.setNext( left);
      } else {
        first = left;
      }
      prev = left;
      // Only one semicolon is skipped. With ';;' the second one reaches parseResourceName and is
      // rejected as not an identifier.
      if (curr_token_==QAResTokenizer.TK_SEMICOLON) nextToken();
    }
    return first;
  }
  // ===========================================================================
  protected QARes parseResourceStatement() throws Exception
  {
    // parseResourceName yields a QAResIdentifier. When '=' or a group follows, its text becomes
    // the tag of the value. A bare name is returned as the untagged identifier itself.
    QARes left = parseResourceName();
    if (curr_token_==QAResTokenizer.TK_EQUAL) {
      nextToken();
      QARes right = parseResourceValue();
      if (right!=null && left instanceof QAResIdentifier) {
        right.setTag(((QAResIdentifier)left).value());
        return right;
      }
      throw SyntaxError( NLS.bind(MSG.PARSER_BadToken, lexer_.getTokenText()));
    }
    if (curr_token_==QAResTokenizer.TK_LBRAKET) {
      nextToken();
      QARes right = parseResourceGroupValue();
      if (right!=null && left instanceof QAResIdentifier) {
        right.setTag(((QAResIdentifier)left).value());
        return right;
      }
      throw SyntaxError( NLS.bind(MSG.PARSER_BadToken, lexer_.getTokenText()));
    }
    return left;
  }
  // ===========================================================================
  protected QARes parseResourceName() throws Exception
  {
    // Keyword tokens are accepted as names too, so 'true = false' tags a false boolean with the
    // keyword's text.
    if  (  curr_token_==QAResTokenizer.TK_IDENTIFIER
        || curr_token_==QAResTokenizer.TK_RGB
        || curr_token_==QAResTokenizer.TK_QT_TRANSLATE_NOOP
        || curr_token_==QAResTokenizer.TK_QT_TR_NOOP
        || curr_token_==QAResTokenizer.TK_TRUE
        || curr_token_==QAResTokenizer.TK_FALSE
        )
    {
      // The location is captured before nextToken, so it is the name's own position.
      QARes res = setLineCol( new QAResIdentifier( null, lexer_.getTokenText()));  
      nextToken();
      return res;
    } else {
      throw SyntaxError( NLS.bind(MSG.PARSER_NotIdentifier, lexer_.getTokenText()));
    }
  }
  // ===========================================================================
  protected QARes parseResourceValue() throws Exception
  {
    // Accepts marker '(' string ',' string [',' string] ')'. The second string overwrites the
    // first, so the node holds the second argument; an optional third string is checked but
    // dropped.
    if (curr_token_==QAResTokenizer.TK_QT_TRANSLATE_NOOP) {
      nextToken();
      String value = "";
      if (curr_token_!=QAResTokenizer.TK_LPAREN) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf, "(", lexer_.getTokenText()));
      nextToken();
      if (curr_token_==QAResTokenizer.TK_STRING) {
        value = extractString();      
      } else {
        throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
      }
      nextToken();
      if (curr_token_!=QAResTokenizer.TK_COMMA) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
      nextToken();
      if (curr_token_==QAResTokenizer.TK_STRING) {
        value = extractString();      
      } else {
        throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
      }
      nextToken();
      if (curr_token_==QAResTokenizer.TK_COMMA) {
        nextToken();
        if (curr_token_!=QAResTokenizer.TK_STRING) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
        nextToken();
      }
      if (curr_token_!=QAResTokenizer.TK_RPAREN) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  ")", lexer_.getTokenText()));
      nextToken();
      // setLineCol runs after ')' was consumed, so the node records the position of the token that
      // follows.
      return setLineCol( new QAResString( null, value));
    } else if (curr_token_==QAResTokenizer.TK_QT_TR_NOOP) {
      nextToken();
      String value = "";
      if (curr_token_!=QAResTokenizer.TK_LPAREN) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "(", lexer_.getTokenText()));
      nextToken();
      if (curr_token_==QAResTokenizer.TK_STRING) {
        value = extractString();      
      } else {
        throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
      }
      nextToken();
      if (curr_token_==QAResTokenizer.TK_COMMA) {
        nextToken();
        if (curr_token_!=QAResTokenizer.TK_STRING) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
        nextToken();
      }
      if (curr_token_!=QAResTokenizer.TK_RPAREN) throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "string", lexer_.getTokenText()));
      nextToken();
      return setLineCol( new QAResString( null, value));
    } else if (curr_token_==QAResTokenizer.TK_IDENTIFIER) {
      QARes res = setLineCol( new QAResIdentifier( null, lexer_.getTokenText()));
      nextToken();
      return res;
    } else if (curr_token_==QAResTokenizer.TK_RGB) {
      // The rgb keyword is consumed here, so parseRGBValue starts on the token expected to be '('.
      nextToken();
      return parseRGBValue();
    } else if (curr_token_==QAResTokenizer.TK_STRING) {
      String s = extractString();
      nextToken();
      return setLineCol( new QAResString( null, s));
    } else if (curr_token_==QAResTokenizer.TK_FALSE) {
      nextToken();
      return setLineCol( new QAResBoolean( null, false));
    } else if (curr_token_==QAResTokenizer.TK_TRUE) {
      nextToken();
      return setLineCol( new QAResBoolean( null, true));
    } else if (curr_token_==QAResTokenizer.TK_CHAR) {
      // The check is on the decoded text, so an escape such as "&#0a;" counts as one character.
      String s = extractString();
      if (s.length()==1) {
        nextToken();
        return setLineCol( new QAResChar( null, s.charAt( 0)));
      } else {
        throw SyntaxError( NLS.bind(MSG.PARSER_InsteadOf,  "character", lexer_.getTokenText()));
      }
    } else if (curr_token_==QAResTokenizer.TK_INTEGER) {
      String t = lexer_.getTokenText();
      // A leading plus sign is dropped. Parsing as a long lets 3000000000 be read and then
      // rejected as outside the int range, instead of wrapping.
      if (t.charAt( 0)=='+') t = t.substring( 1);
      long v = Long.parseLong( t);
      if (v<-2147483648L || v>2147483647L) {
        throw SyntaxError( NLS.bind(MSG.PARSER_OutOfRange,  "Integer", lexer_.getTokenText()));
      } else {
        nextToken();
        return setLineCol( new QAResInt( null, (int)v));
      }
    } else if (curr_token_==QAResTokenizer.TK_FLOAT) {
      String t = lexer_.getTokenText();
      if (t.charAt( 0)=='+') t = t.substring( 1);
      double v = Double.parseDouble( t);
      // zero is valid; otherwise the magnitude must fit a float
      if (!((v==0 || Math.abs(v)>=1.401298464324817e-45) && Math.abs(v)<=3.4028234663852886E38)) {
        throw SyntaxError( NLS.bind(MSG.PARSER_OutOfRange,  "Float", lexer_.getTokenText()));
      } else {
        nextToken();
        return setLineCol( new QAResFloat( null, (float)v));
      }
    } else if (curr_token_==QAResTokenizer.TK_LPAREN) {
      // Values in parentheses, with optional commas between them. '()' yields a list whose first
      // element is null. End of input inside the list reaches the final else and raises an
      // unexpected-token error.
      nextToken();
      QARes prev = null;
      QARes first = null;
      while (true) {
        if (curr_token_==QAResTokenizer.TK_RPAREN) {
          nextToken();
          return setLineCol( new QAResList( null, first));
        }
        QARes e = parseResourceValue();
        if (prev!=null) prev.setNext( e); else first = e;
        prev = e;
        if (curr_token_==QAResTokenizer.TK_COMMA) nextToken();
      }
    } else if (curr_token_==QAResTokenizer.TK_LBRAKET) {
      nextToken();
      // The group gets its tag from the enclosing statement. Inside a list it stays untagged.
      return parseResourceGroupValue();
    } else {
      throw SyntaxError( NLS.bind(MSG.PARSER_UnExpected,  lexer_.getTokenText()));
    }
  }
  // ===========================================================================
  protected QARes parseResourceGroupValue() throws Exception
  {
    // Called with TK_LBRAKET already consumed. End of input before TK_RBRAKET fails in
    // parseResourceName with a not-identifier error.
    QARes prev = null;
    QARes first = null;
    while (true) {
      if (curr_token_==QAResTokenizer.TK_RBRAKET) {
        nextToken();
        return setLineCol( new QAResGroup( null, first));
      }
      QARes left = parseResourceStatement();
      if (prev!=null) {
        prev.setNext( left);
      } else {
        first = left;
      }
      prev = left;
      if (curr_token_==QAResTokenizer.TK_SEMICOLON) nextToken();
    }
  }
  // ===========================================================================
  protected QARes parseRGBValue() throws Exception
  {
    // lparen_col starts at the column of the expected '(' and moves to the token after each
    // integer, so a missing ',' or ')' is reported where it was expected.
    int lparen_col = lexer_.getTokenLocation().getColumn();
    if (curr_token_==QAResTokenizer.TK_LPAREN) {
      nextToken();
      if (curr_token_==QAResTokenizer.TK_INTEGER) {
        // The components are taken as written; no range check is applied to r, g or b here.
        int r = Integer.parseInt(lexer_.getTokenText());
        nextToken();
        lparen_col = lexer_.getTokenLocation().getColumn();
        if (curr_token_==QAResTokenizer.TK_COMMA) {
          nextToken();
          if (curr_token_==QAResTokenizer.TK_INTEGER) {
            int g = Integer.parseInt(lexer_.getTokenText());
            nextToken();
            lparen_col = lexer_.getTokenLocation().getColumn();
            if (curr_token_==QAResTokenizer.TK_COMMA) {
              nextToken();
              if (curr_token_==QAResTokenizer.TK_INTEGER) {
                int b = Integer.parseInt(lexer_.getTokenText());
                nextToken();
                if (curr_token_==QAResTokenizer.TK_RPAREN) {
                  nextToken();
                  return setLineCol( new QAResRGB( null, r,g,b));
                } else {
                  throw SyntaxError( NLS.bind(MSG.PARSER_MissingLItem, ")", new Integer(lparen_col)));
                }
              } else {
                throw SyntaxError( NLS.bind(MSG.PARSER_NotInteger, lexer_.getTokenText()));
              }
            } else {
              throw SyntaxError( NLS.bind(MSG.PARSER_Missing, new Object[]{",", new Integer(lparen_col), lexer_.getTokenText()}));
            }
          } else {
            throw SyntaxError( NLS.bind(MSG.PARSER_NotInteger, lexer_.getTokenText()));
          }
        } else {
          throw SyntaxError( NLS.bind(MSG.PARSER_Missing, new Object[]{",", new Integer(lparen_col), lexer_.getTokenText()}));
        }
      } else {
        throw SyntaxError( NLS.bind(MSG.PARSER_NotInteger, lexer_.getTokenText()));
      }
    } else {
      throw SyntaxError( NLS.bind(MSG.PARSER_MissingLItem, "(", new Integer(lparen_col)));
    }
  }
  // ===========================================================================
  protected String extractString()
  {
    String t = lexer_.getTokenText();
    // Drops the first and last characters (the delimiters), so the token text must be at least two
    // characters long. The inner text is then unescaped.
    t = t.substring(1,t.length()-1);
    return QAResString.decode( t);
  }
  // ===========================================================================
  private QARes setLineCol(QARes res) {
    // Reads the lexer's location at call time, which is why nodes built after an advance carry the
    // next token's position.
    res.setLine(lexer_.getTokenLocation().line_);
    res.setColumn(lexer_.getTokenLocation().coln_);
    return res;
  }
  // ===========================================================================
}
