/*
 * Reformats JSON text with a character state machine that tracks only brackets, strings and
 * escapes and never parses values. Pack strips whitespace between tokens inside the outermost
 * brackets, while copying string contents and anything outside brackets unchanged. Beautify packs
 * first, then inserts newlines and tab indentation after opening brackets and commas and before
 * closing brackets, and adds a space after colons.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

public class JSONUtil {

    /**
     * Scanner states: outside all brackets, inside brackets, inside a quoted string, and just
     * after a backslash in a string.
     */
    private static final int OUTSIDE = 0;
    private static final int INSIDE = 1;
    private static final int STRING = 2;
    private static final int ESCAPE_CHAR = 3;

    /**
     * Example: { "a b" : [1, 2] } packs to {"a b":[1,2]}; the space inside the string survives
     * because the STRING state copies every character.
     */
    public static String Pack(String json) {

        int context = OUTSIDE;
        int len = json.length();
        // Bracket depth; the scanner returns to OUTSIDE only when it drops back to 0, so text
        // after the top-level value is copied verbatim.
        int inside_level = 0;

        StringBuffer res = new StringBuffer();

        for (int i = 0; i < len; i++) {
            char c = json.charAt(i);

            switch (context) {
            case OUTSIDE:
                if (c == '{' || c == '[') {
                    context = INSIDE;
                    inside_level++;
                }
                res.append(c);
                break;

            case INSIDE:
                if (c == '"') {
                    context = STRING;
                    res.append(c);
                } else if (c == '{' || c == '[') {
                    inside_level++;
                    res.append(c);
                } else if (c == '}' || c == ']') {
                    res.append(c);
                    inside_level--;
                    if (inside_level == 0) {
                        context = OUTSIDE;
                    }
                } else if (!Character.isWhitespace(c)) {
                    res.append(c);
                }
                break;

            case STRING:
                res.append(c);
                if (c == '\\') {
                    context = ESCAPE_CHAR;
                } else if (c == '"') {
                    context = INSIDE;
                }
                break;

            case ESCAPE_CHAR:
                // The escaped character is copied without interpretation, so an escaped quote does
                // not end the string.
                res.append(c);
                context = STRING;
                break;

            default:
                throw new Error("Unhandled context=" + context);
            }
        }

        return res.toString();
    }

    /**
     * Example: {"a":[1,2]} becomes {, newline, tab, "a": [, newline, two tabs, 1 and a comma,
     * newline, two tabs, 2, newline, tab, ], newline, }. An empty {} becomes {, newline, tab,
     * newline, }.
     */
    public static String Beautify(String json) {
        String pack = Pack(json);

        int len = pack.length();

        StringBuffer res = new StringBuffer();

        int context = OUTSIDE;
        int inside_level = 0;
        // Tab depth, raised after each opening bracket and lowered before the newline that
        // precedes a closing bracket, so the closer lines up with the line holding its opener.
        int indent = 0;

        for (int i = 0; i < len; i++) {
            char c = pack.charAt(i);

            switch (context) {
            case OUTSIDE:
                if (c == '{' || c == '[') {
                    context = INSIDE;
                    inside_level++;
                    indent++;
                    res.append(c);
                    res.append('\n');
                    for (int j = 0; j < indent; j++) {
                        res.append('\t');
                    }
                } else {
                    res.append(c);
                }
                break;

            case INSIDE:
                if (c == '"') {
                    context = STRING;
                    res.append(c);
                } else if (c == '{' || c == '[') {
                    inside_level++;
                    res.append(c);
                    indent++;
                    res.append('\n');
                    for (int j = 0; j < indent; j++) {
                        res.append('\t');
                    }
                } else if (c == '}' || c == ']') {
                    indent--;
                    res.append('\n');
                    for (int j = 0; j < indent; j++) {
                        res.append('\t');
                    }
                    res.append(c);
                    inside_level--;
                    if (inside_level == 0) {
                        context = OUTSIDE;
                    }
                } else if (c == ':') {
                    res.append(c);
                    res.append(' ');
                } else if (c == ',') {
                    res.append(c);
                    res.append('\n');
                    for (int j = 0; j < indent; j++) {
                        res.append('\t');
                    }
                } else if (!Character.isWhitespace(c)) {
                    res.append(c);
                }
                break;

            case STRING:
                res.append(c);
                if (c == '\\') {
                    context = ESCAPE_CHAR;
                } else if (c == '"') {
                    context = INSIDE;
                }
                break;

            case ESCAPE_CHAR:
                res.append(c);
                context = STRING;
                break;

            default:
                throw new Error("Unhandled context=" + context);
            }
        }

        return res.toString();
    }
}
