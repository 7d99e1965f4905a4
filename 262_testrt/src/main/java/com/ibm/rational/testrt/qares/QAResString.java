/*
 * Holds a string resource and converts between its plain value and the escaped form used in
 * resource text. encode replaces control characters, characters above 0x7f, '&' and '"' with '&#',
 * hex digits and ';'. decode reverses that form. This lets writeValue place the value between
 * double quotes, and the parser read it back through extractString.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResString extends QAResSingle
{
  private String    value_;
  public QAResString( String tag, String v) { super( tag); value_ = v; }
  public String value() { return value_; }
  public void setValue( String v) { value_ = v; }
  // ---------------------------------------------------------------------------
  public static String decode( String _src) {
    if (_src==null) return "";
    int state = 0; // 0: neutral
                   // 1: &
                   // 2: #
                   // 3: 1st char number
                   // 4: 2nd char number
    String w = "";
    // Accumulates the hex digits of the current escape.
    int hexa=0;
    for (int i=0; i<_src.length(); i++) {
      char c = _src.charAt( i);
      switch (state) {
        case 0:
          // A '&' not followed by '#' is dropped, because state 1 appends only the next character;
          // '&x' gives 'x'.
          if (c=='&') state = 1; else w += c;
          break;
        case 1:
          if (c=='#') {
            state = 2;
          } else {
            state = 0;
            w += c;
          } break;
        case 2:
          state = 3;
          switch (c) {
            case '0': hexa=c-'0'; break;
            case '1': hexa=c-'0'; break;
            case '2': hexa=c-'0'; break;
            case '3': hexa=c-'0'; break;
            case '4': hexa=c-'0'; break;
            case '5': hexa=c-'0'; break;
            case '6': hexa=c-'0'; break;
            case '7': hexa=c-'0'; break;
            case '8': hexa=c-'0'; break;
            case '9': hexa=c-'0'; break;
            case 'A': hexa=c-'A'+10; break;
            case 'a': hexa=c-'a'+10; break;
            case 'B': hexa=c-'A'+10; break;
            case 'b': hexa=c-'a'+10; break;
            case 'C': hexa=c-'A'+10; break;
            case 'c': hexa=c-'a'+10; break;
            case 'D': hexa=c-'A'+10; break;
            case 'd': hexa=c-'a'+10; break;
            case 'E': hexa=c-'A'+10; break;
            case 'e': hexa=c-'a'+10; break;
            case 'F': hexa=c-'A'+10; break;
            case 'f': hexa=c-'a'+10; break;
            default:
              // After '&#' a non-hex character is kept and the '&#' is dropped, so '&#z' gives
              // 'z'.
              w += c; 
              state = 0;
          } break;
        case 3:
          state = 4;
          switch (c) {
            // The second digit completes a code that is appended at once; state 4 may later
            // replace it. For '&#41', hexa becomes 4*16+1 = 65, which appends 'A'.
            case '0': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '1': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '2': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '3': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '4': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '5': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '6': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '7': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '8': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case '9': hexa=(hexa<<4)+c-'0'; w += (char)hexa; break;
            case 'A': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'a': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            case 'B': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'b': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            case 'C': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'c': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            case 'D': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'd': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            case 'E': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'e': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            case 'F': hexa=(hexa<<4)+c-'A'+10; w += (char)hexa; break;
            case 'f': hexa=(hexa<<4)+c-'a'+10; w += (char)hexa; break;
            default:
              // With a single digit, as in '&#4x', the digit is lost and 'x' is kept.
              w += c; 
              state = 0;
          } break;
        case 4:
          state = 0;
          // A third and fourth digit ended by ";" extend the code for characters above 0xff.
          int end = i;
          while (end<i+2 && end<_src.length() && _src.charAt( end)<0x80 && Character.digit( _src.charAt( end), 16)>=0) end++;
          // Trace of '&#0101;': code 0x01 is appended, then digits '0' and '1' are found and
          // followed by ';', so the last char is replaced by parsing '0101', giving 0x101. i moves
          // onto ';', and the loop's i++ skips past it.
          if (end>i && end<_src.length() && _src.charAt( end)==';') {
            w = w.substring( 0, w.length()-1)+(char)Integer.parseInt( _src.substring( i-2, end), 16);
            i = end;
            break;
          }
          // Only a ";" directly after the digits is swallowed; any other character is kept.
          if (c!=';') w += c;
          break;
        default:
      }
    }
    return w;
  }
  // ---------------------------------------------------------------------------
  public static String encode( String _src) {
    // null gives an empty string, as in decode.
    if (_src==null) return "";
    String ret = "";
    for (int i=0; i<_src.length(); i++) {
      char c = _src.charAt(i);
      if (c<0x20 || c>0x7f) {
        // decode() expects two to four hex digits
        ret += "&#"+(c<0x10?"0":"")+Integer.toHexString(c)+";";
        continue;
      }
      switch (c) {
        case '&':
        case '"':
          // '&' becomes '&#26;' and '"' becomes '&#22;'. This way neither can start an escape or
          // end the quoted value.
          ret += "&#"+Integer.toHexString(c)+";";
          continue;
        default:
          ret += c;
      }
    }
    return ret;
  }
  // ===========================================================================
  protected void writeValue( OutputStream _s) throws IOException
  {
    _s.write( "\"".getBytes());
    // encode leaves only characters from 0x20 to 0x7f, so the value part is plain ASCII text.
    _s.write( encode(value()).getBytes());
    _s.write( "\"".getBytes());
  }
  // ===========================================================================
  protected void writeResource( OutputStream _s) throws IOException
  {
    _s.write( new String( tag()+" = ").getBytes());
    writeValue( _s);
    _s.write( ";\n".getBytes());
  }
  // ===========================================================================
}
