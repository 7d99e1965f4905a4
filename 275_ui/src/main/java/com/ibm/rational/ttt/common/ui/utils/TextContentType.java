package com.ibm.rational.ttt.common.ui.utils;

/**
 * An enumeration to identify the kind of content represented by a text string and to get its canonical tag.
 */
public enum TextContentType
  {
  UNKNOWN	(""),
  HTML		("html"),
  XML		("xml"),
  XHTML		("xhtml"),
  JSON		("json"),
  BINARY	("binary")
  ;

private String tag;

TextContentType(String tg)
  { tag = tg; }

/**
 * Public method to obtain the canonical tag associated with the content type.
 * @return A tag corresponding to the content type.
 */
public String
getTag()
  { return tag; }


/**
 * Determines the content type of the given Text using heuristics and documented content types.
 * Using heuristics might lead to some false positive, but the risk is deemed acceptable.
 * @param text A string representing some textual content whose type has to be obtained.
 * @return One of the enum values with a corresponding tag, a tentative identification while TextContentType.UNKNOWN and the tag "" if it cannot be determined.
 */
public static TextContentType
GetTextContentType(String text)
  {
  // Texts under 5 characters are always UNKNOWN. XHTML is tested before HTML and XML because an
  // XHTML document with an XML prologue would also pass the XML test. BINARY is never returned
  // here.
  if ( text != null && text.length() >= 5 ) {
    if (IsXHTMLContent(text)) {
      return XHTML;
    } else if (IsHTMLContent(text)) {
      return HTML;
    } else if (IsXMLContent(text)) {
      return XML;
    } else if (IsJSONContent(text)) {
      return JSON;
    } else {
      return UNKNOWN;
    }
  } else {
    return UNKNOWN;
  }
}

private static boolean
IsHTMLContent(String text)
  {
  if (text == null) return false;
  text = text.toLowerCase();
  int is = text.indexOf("<html>");
  int ie = text.indexOf("</html>");
  // Falls back to an opening tag with attributes, only when a closing tag exists.
  if (ie > 0 && is < 0) is = text.indexOf("<html ");
  if (is >= 0 && ie >= 0 && is < ie)
    return true;
  return false;
  } // IsHTMLContent

private static boolean
IsJSONContent(String text)
  {
  if (text == null) return false;
  int c1 = 0; int c2 = 0; int c3 = 0;
  for (int i=0; i<text.length(); i++) {
    char c = text.charAt(i);
    if (c == '{') c1++;
    else if (c == '}') c2 ++;
    else if (c == ':') c3 ++;
    }
  // p1 is the brace imbalance as a percentage of '{' count. With 4 '{' and 3 '}', p1 is 25 and
  // still accepted. With 5 '{' and 4 ':', p3 is 25 and also accepted.
  int d1 = Math.abs(c2-c1);
  double p1 = (c1==0?0:(double)(100*d1)/c1);
  d1 = Math.abs(c3-c1);
  double p3 = (c3==0?0:(double)(100*d1)/c3);
  if (c1 > 0 && p1 <= 25.0 && ((c3 < c1 && p3 <= 25.0) || c3 >= c1))
    return true;
  return false;
  } // IsJSONContent

private static boolean
IsXHTMLContent(String text)
  {
  if (text == null) return false;

  // Left trim the text
  int i;
  for (i = 0; i < text.length(); ++i) {
    char c = text.charAt(i);
    if (!Character.isWhitespace(c)) {
      break;
    }
  }

  String start = "<?xml ";
  String tmp = text.substring(i);
  if (!tmp.startsWith(start)) {
    return false;
  }

  // Search for the <!DOCTYPE tag before giving up.
  String doctype_tag = "<!DOCTYPE ";
  // Searched in the whole text, not only after the prologue.
  int index = text.indexOf(doctype_tag);
  if ( index < 0 ) {
    return false;
  }

  // (Hyp) The html follows the <!DOCTYPE tag after a space ;-)
  int start2 = index + doctype_tag.length();
  // The five characters after the DOCTYPE tag must read "html " in any case. A text that ends
  // sooner throws and yields false.
  int end2 = start2 + 5;
  try {
    String doctype = text.substring(start2, end2).toLowerCase();
    if ("html ".equals(doctype)) {
      return true;
    } else return false;
  } catch (IndexOutOfBoundsException e) {
    return false;
  }
} // method IsXHTMLContent


private static boolean
IsXMLContent(String text)
  {
  if (text == null) return false;
  int i;
  for (i=0; i<text.length(); i++) { // Left trim the text
    char c = text.charAt(i);
    if (!Character.isWhitespace(c)) break;
    }
  String start = "<?xml "; //$NON-NLS-1$
  try {
    // With fewer than six characters after the leading whitespace, substring throws and the result
    // is false.
    if (text.substring(i, i+start.length()).equals(start)) return true;
  } catch (StringIndexOutOfBoundsException e) {
    return false;
  }
  // Without a prologue, the first non-blank character must be '<'.
  if (i < text.length() && text.charAt(i) != '<') return false;
  int c1 = 0; int c2 = 0; int c3 = 0;
  // Only text up to index 2000 is counted. An imbalance of '>' against '<' up to 20% of the '<'
  // count is accepted.
  int len = Math.min(2000, text.length());
  for (; i<len; i++) {
    char c = text.charAt(i);
    if (c == '<') c1++;
    else if (c == '>') c2 ++;
    else if (c == ':') c3 ++;
    }
  int d1 = Math.abs(c2-c1);
  double pc = (c1==0?0:(double)(100*d1)/c1);
  if (pc <= 20.0 && c3 >= 0)
    return true;
  return false;
  } // IsXMLContent

}
