/*
 * A hand-written scanner that reads an InputStream one byte at a time and turns it into integer
 * token codes for numbers, quoted strings and characters, punctuation, identifiers and a few
 * keywords. Callers first call setInputStream or setString, then call getToken repeatedly until it
 * returns -1, reading getTokenText and getTokenLocation after each call. getToken asks
 * getMatchingRule for the next rule, which uses skip and a one-character rewind to look ahead.
 * Whitespace, newlines and comment lines are consumed silently while a shared Location is moved to
 * the line and column of the next real token.
 */
package com.ibm.rational.testrt.qares;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.osgi.util.NLS;

/**
 * A C/C++ tokens analyser.
 * 
 */
public class QAResTokenizer {

    //
    // Stream info informations
    //
    private InputStream analysing_;

    /**
     * Offset of the first character of the token being scanned, so the current token text always
     * has parse_index_ minus curr_index_ characters.
     */
    private int curr_index_;

    /**
     * Width of the token last returned, added to the column at the start of the next getToken call
     * so the location stays on the returned token until then.
     */
    private int column_incr_;

    /**
     * Location info, with line and column;
     */
    public static class Location {
        protected String url_;

        protected int line_;

        protected int coln_;

        public Location(String _url, int _line, int _column) {
            this.url_ = _url;
            this.line_ = _line;
            this.coln_ = _column;
        }

        public Location(Location l) {
            this.url_ = l.url_;
            this.line_ = l.line_;
            this.coln_ = l.coln_;
        }

        public String getURL() {
            return this.url_;
        }

        public int getLine() {
            return this.line_;
        }

        public int getColumn() {
            return this.coln_;
        }

        @Override
        public String toString() {
            StringBuffer b = new StringBuffer(this.url_.length() + 10);
            b.append(this.url_);
            if (this.line_ > 0) {
                b.append(':');
                b.append(this.line_);
                if (this.coln_ > 0) {
                    b.append(':');
                    b.append(this.coln_);
                }
            }
            return b.toString();
        }

        public void setLine(int l) {
            this.line_ = l;
        }

        public void setColumn(int c) {
            this.coln_ = c;
        }

        public void setLC(int l, int c) {
            this.line_ = l;
            this.coln_ = c;
        }

        public void addColumn(int c) {
            this.coln_ += c;
        }

        public void addLine(int l) {
            this.line_ += l;
        }
    };

    /**
     * Private copy of the caller's starting location, updated in place as tokens are consumed.
     */
    private Location loc_;

    //
    // Matching rule infos
    //
    private String s_token_ = "";

    /**
     * Current character
     */
    private int c_byte;

    /**
     * Count of characters consumed so far; skip raises it and rewind lowers it.
     */
    private int parse_index_;

    //
    // Tokens
    //
    /** Integer number */
    public final static int TK_INTEGER;

    /** Float number */
    public final static int TK_FLOAT;

    /** Operator ADD */
    public final static int TK_ADD;

    /** Operator SUB */
    public final static int TK_SUB;

    public final static int TK_LPAREN;

    public final static int TK_RPAREN;

    public final static int TK_COMMA;

    public final static int TK_TRUE;

    public final static int TK_FALSE;

    public final static int TK_IDENTIFIER;

    /** A string like "..." */
    public final static int TK_STRING;

    /** A character like '.' */
    public final static int TK_CHAR;

    public final static int TK_WSPACE;

    public final static int TK_NEWLINE;

    public final static int TK_LBRAKET;

    public final static int TK_RBRAKET;

    public final static int TK_EQUAL;

    public final static int TK_SEMICOLON;

    public final static int TK_COMMENT_LINE;


    // Start of rgb(,,)

    /** Word 'rgb' */
    public final static int TK_RGB;


    // Start of Qt class
    
    public final static int TK_QT_TRANSLATE_NOOP;

    public final static int TK_QT_TR_NOOP;

    private static String[] token = new String[71];

    static {
        // Codes are handed out in the order listed, starting at 0 (TK_INTEGER is 0 and
        // TK_QT_TR_NOOP is 21), so reordering these lines changes every later code.
        int index = 0;
        token[TK_INTEGER = index++] = "INTEGER"; //NOI18N
        token[TK_FLOAT = index++] = "FLOAT"; //NOI18N
        token[TK_ADD = index++] = "ADD"; //NOI18N
        token[TK_SUB = index++] = "SUB"; //NOI18N
        token[TK_LPAREN = index++] = "LPAREN"; //NOI18N
        token[TK_RPAREN = index++] = "RPAREN"; //NOI18N
        token[TK_COMMA = index++] = "COMMA"; //NOI18N
        token[TK_TRUE = index++] = "TRUE"; //NOI18N
        token[TK_FALSE = index++] = "FALSE"; //NOI18N
        token[TK_IDENTIFIER = index++] = "IDENTIFIER"; //NOI18N
        token[TK_STRING = index++] = "STRING"; //NOI18N
        token[TK_CHAR = index++] = "CHAR"; //NOI18N
        token[TK_WSPACE = index++] = "WSPACE"; //NOI18N
        token[TK_NEWLINE = index++] = "NEWLINE"; //NOI18N
        token[TK_LBRAKET = index++] = "LBRAKET"; //NOI18N
        token[TK_RBRAKET = index++] = "RBRAKET"; //NOI18N
        token[TK_EQUAL = index++] = "EQUAL"; //NOI18N
        token[TK_SEMICOLON = index++] = "SEMICOLON"; //NOI18N
        token[TK_COMMENT_LINE = index++] = "COMMENT_LINE"; //NOI18N
        token[TK_RGB = index++] = "RGB"; //NOI18N
        token[TK_QT_TRANSLATE_NOOP = index++] = "QT_TRANSLATE_NOOP";  //NOI18N 
        token[TK_QT_TR_NOOP = index++] = "QT_TR_NOOP";  //NOI18N
    }

    public static String StrToken(int _tk) {
        try {
            // The array has 71 slots but only 22 are filled, so codes 22 to 70 return null, and
            // only negative codes or codes of 71 and above reach MSG.UNKNOWN.
            return token[_tk];
        } catch (ArrayIndexOutOfBoundsException e) {
            return MSG.UNKNOWN;
        }
    }

    public void setInputStream(InputStream _is, Location _loc)
            throws Exception {
        this.analysing_ = _is;
        // Copies the location so that the scanner's line and column updates never change the
        // caller's object.
        this.loc_ = new Location(_loc);
        this.column_incr_ = 0;
        this.curr_index_ = 0;
        this.parse_index_ = 0;
        this.s_token_ = "";
    }

    public void setString(String _s, Location _loc) throws Exception {
        // getBytes uses the platform default charset, and skip turns each byte into one char, so a
        // multi-byte character arrives as several separate characters.
        setInputStream(new ByteArrayInputStream(_s.getBytes()), _loc);
    }

    /**
     * One-character pushback flag: when set, the next skip reuses c_byte instead of reading. Only
     * one character can be pushed back, because only c_byte is kept.
     */
    private boolean rewinded = false;

    /**
     * Set current position to next character.
     */
    private int skip() throws Exception {
        if (rewinded)
            this.rewinded = false;
        else
            this.c_byte = this.analysing_.read();

        // Every consumed character is added to the token text; at end of stream a space is added
        // instead, so the text and parse_index_ stay the same length.
        this.s_token_ = this.s_token_
                + (this.c_byte != -1 ? (char) this.c_byte : ' ');
        this.parse_index_++;
        return this.c_byte;
    }

    /**
     * Set current position back on last character.
     */
    private void rewind() {
        this.rewinded = true;
        this.parse_index_--;
        // Trims the text back to the characters still counted since the token start, dropping the
        // character just pushed back.
        this.s_token_ = this.s_token_.substring(0, this.parse_index_
                - this.curr_index_);
    }

    private int getChar() {
        return this.c_byte;
    }

    /**
     * Try to match a rule by analysing chars.
     * 
     * @return a token number be found or -1.
     */
    private int getMatchingRule() throws Exception {

        switch (skip()) {
        case ' ':
        case '\t':
        case '\r':
            int c;
            while ((c = skip()) == ' ' || c == '\t' || c == '\r') ;
            rewind();
            return TK_WSPACE;
        case '\n':
            return TK_NEWLINE;
        case '/':
            if (skip() == '/')
                return parseCommentLine();
            // A slash not followed by a second slash is pushed back, and parseNumber then treats
            // the slash as the token's first character. For example "/5" gives TK_INTEGER with
            // text "/5".
            rewind();
            return parseNumber();
        case '#':
            return parseCommentLine();
        case '"':
            return parseString();
        case '\'':
            return parseCharacter();
        case '.':
            // A leading dot followed by digits, as in ".25", is a float; a lone dot is also
            // reported as TK_FLOAT.
            while (Character.isDigit((char) skip()))
                ;
            rewind();
            return TK_FLOAT;
        case '+':
        case '-':
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            return parseNumber();
        case ',':
            return TK_COMMA;
        case '(':
            return TK_LPAREN;
        case ')':
            return TK_RPAREN;
        case '{':
            return TK_LBRAKET;
        case '}':
            return TK_RBRAKET;
        case '=':
            return TK_EQUAL;
        case ';':
            return TK_SEMICOLON;
        default:
            // At this point the first character has already been consumed by the switch, so
            // getChar checks it without reading further.
            if (Character.isJavaIdentifierStart((char) this.getChar())) {
                int len;
                c = skip();
                while (c != -1 && Character.isJavaIdentifierPart((char) c))
                    c = skip();
                rewind();

                len = parse_index_ - curr_index_;
                // Keywords are matched only by exact text, chosen by length. The upper bound 17 is
                // the length of QT_TRANSLATE_NOOP, and the default branch also covers QT_TR_NOOP
                // at length 10. Length-1 names and lengths 2 and 6 to 17 that are not keywords
                // fall through to TK_IDENTIFIER.
                if (len >= 2 && len <= 17) {
                    String sid = this.s_token_;
                    switch (len) {
                    case 2:
                        break;
                    case 3:
                        if ("rgb".equals(sid))
                            return TK_RGB;
                        break;
                    case 4:
                        if ("true".equals(sid))
                            return TK_TRUE;
                        break;
                    case 5:
                        if ("false".equals(sid))
                            return TK_FALSE;
                        break;
                    default:
                        if ("QT_TR_NOOP".equals(sid))
                            return TK_QT_TR_NOOP;
                        if ("QT_TRANSLATE_NOOP".equals(sid))
                            return TK_QT_TRANSLATE_NOOP;
                        break;
                    }
                }
                return TK_IDENTIFIER;
            }
            break;
        }
        // Reached when no rule accepts the character. getToken uses getChar to tell end of input
        // apart from an unknown character.
        return -1;
    }

    // Parse a comment line.
    private int parseCommentLine() throws Exception {
        // Reads the character after "#" or "//", then consumes up to and including the newline, or
        // up to end of stream. This is why getToken moves to the next line after a comment.
        skip();
        while (this.getChar() != -1 && this.getChar() != '\n') {
            skip();
        }
        return TK_COMMENT_LINE;
    }

    // Parse a double-quoted string.
    private int parseString() throws Exception {
        boolean got_slash = false;
        // Reads the first character after the opening quote. A backslash toggles the escape flag,
        // so in "a\"b" the escaped quote does not close the string, while in "a\\" the second
        // backslash cancels the first. The closing quote is already in the token text when
        // TK_STRING is returned.
        skip();
        while (this.getChar() != -1) {
            switch (this.getChar()) {
            case '"':
                if (got_slash)
                    got_slash = false;
                else
                    return TK_STRING;
                break;
            case '\\':
                got_slash = !got_slash; // false <-> true
                break;
            default:
                got_slash = false;
            }
            skip();
        }
        // End of stream before the closing quote is reported as an exception carrying the token's
        // start location.
        throw new Exception(NLS.bind(MSG.MISSING, loc_));
    }

    protected int parseNumber() throws Exception {
        for (;;) {
            // The sign or first digit was consumed by the caller. Digits are read until a
            // non-digit, which is pushed back. The next skip gets that same character again to
            // test for a decimal point. Trace of "12.5x": the text grows to "12", then "12.", then
            // "12.5", and the x is pushed back, giving TK_FLOAT "12.5". "1." gives TK_FLOAT, and a
            // lone "+" gives TK_INTEGER.
            if (!Character.isDigit((char) skip())) {
                rewind();
                break;
            }
        }

        if (skip() == '.') {
            for (;;) {
                int c = skip();
                if (c < '0' || c > '9') {
                    rewind();
                    return TK_FLOAT;
                }
            }
        }

        rewind();
        return TK_INTEGER;
    }

    // Parse a single-quoted string.
    private int parseCharacter() throws Exception {
        boolean got_slash = false;
        // Same escape handling as parseString, but the closing character is a single quote.
        skip();
        while (this.getChar() != -1) {
            switch (this.getChar()) {
            case '\'':
                if (got_slash)
                    got_slash = false;
                else
                    return TK_CHAR;
                break;
            case '\\':
                got_slash = !got_slash; // false <-> true
                break;
            default:
                got_slash = false;
            }
            skip();
        }
        throw new Exception(NLS.bind(MSG.MISSING, loc_));
    }

    /**
     * Analyse bytes and return the most matching rule and increases the index
     * to maximum length of the token found.
     * 
     * @return a token found or -1
     */
    public int getToken() throws Exception {
        // Moves the column past the token returned by the previous call before scanning the next
        // one.
        this.loc_.addColumn(this.column_incr_);
        this.column_incr_ = 0;
        for (;;) {
            int  xlen;
            int tk_xlen;
            String stk;

            //
            // Get the next rule matching
            //
            this.s_token_ = "";
            // Each pass starts a new token at the current offset with empty text.
            this.curr_index_ = this.parse_index_;
            tk_xlen = getMatchingRule();
            // The number of token bytes matching
            xlen = parse_index_ - this.curr_index_;
            // The token bytes matching
            stk = this.s_token_;

            //
            // Compute token location
            //
            if (tk_xlen == TK_WSPACE) {
                // Whitespace only moves the column forward by its width. Newlines and comment
                // lines move to column 1 of the next line, with columns counted from 1.
                this.loc_.addColumn(xlen);
                this.curr_index_ += xlen;
            } else if (tk_xlen == TK_NEWLINE) {
                this.loc_.setLC(this.loc_.getLine() + 1, 1);
                this.curr_index_++;
            } else if (tk_xlen == TK_COMMENT_LINE) {
                this.loc_.setLC(this.loc_.getLine() + 1, 1);
                this.curr_index_ += xlen;
            } else {
                // A real token is returned; its width is kept in column_incr_ so that the location
                // still marks its start until the next call.
                if (tk_xlen >= 0) {
                    this.column_incr_ = xlen;
                    this.s_token_ = stk;
                    return tk_xlen;
                } else if (getChar() != -1) {
                    // For an unknown character, the column is set to move one step past it on the
                    // next call, so scanning can continue after the exception.
                    this.column_incr_ = 1;
                    throw new Exception(NLS.bind(MSG.MISSING, loc_, s_token_));
                } else
                    break;
            }
        }
        return -1;
    }

    /**
     * Text of the current token.
     */
    public String getTokenText() {
        return this.s_token_;
    }

    public Location getTokenLocation() {
        // Returns the live object that later getToken calls change; callers who want to keep a
        // position must copy it with the Location copy constructor.
        return this.loc_;
    }

    public int getCurrentParseIndex() {
        // After a token is returned, this is the offset of its first character in the input,
        // counted in consumed characters.
        return this.curr_index_;
    }
}
