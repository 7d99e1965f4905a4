package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.Normalizer;

import java.util.ArrayList;

/**
 * A Filter based on a string filter text that could use the following syntax elements:
 * <ul>
 *   <li>'?' matches any single character.</li>
 *   <li>'*' matches any character sequence.</li>
 * 	 <li>'^' matches the start of the Input when it is the first character of the filter.</li>
 *   <li>'$' matches the end of the Input when it is the last character of the filter.</li>
 *   <li>'\' escapes the characters '?', '*', '^' and '$' so that they match literally.
 *      A '\' followed by any other character, or located at the end of the filter,
 *      is kept literally.</li>
 * </ul>
 * An unescaped '^' or '$' located elsewhere in the filter is ignored.
 * The default behavior is a case sensitive matching. See the
 * <code>case_sensitive</code> parameter of the constructors.
 * Diacritics are removed from both the filter and the matched strings.
 */
public class TextFilter {



    /** A literal part of the filter together with the kind of wildcard ('*' or '?') preceding it. */
    private static class Seg {
        char kind;
        String text;

        public Seg(char k, String t) {
            kind = k;
            text = t;
        }
    }

    /**
     * The range where the filter match occurs in the string given to the last select() call,
     * for highlighting purpose.
     */
    public static class Range {
        /** The index of the first character of the match*/
        public int start_index;
        /** The end index of the match*/
        public int end_index;

        public Range(int _start_index, int _end_index) {
            super();
            start_index = _start_index;
            end_index = _end_index;
        }

        /** Convenience method that returns the length of the selection */
        public int getLength(){
            return end_index - start_index;
        }
    }

    private Seg[] parts;
    private boolean empty;
    private boolean must_start_with;
    private boolean must_end_with;
    private boolean case_sensitive;
    private Range a_matching_range;
    private String original_filter_text;


    /**
     * Creates a TextFilter with a specified filter string.
     * @param _text The filter text string as a filter specification
     * @param _case_sensitive true if the matching should be case sensitive. 
     */
    public TextFilter(String _text, boolean _case_sensitive){
        // Diacritics are stripped before parsing, so the filter "é" is stored and matched as "e".
        original_filter_text = normalize(_text);
        case_sensitive = _case_sensitive;
        // case_sensitive must be set before this call, because parse() reads it when it lowercases
        // the parts.
        parse();
    }
    
    /**
     * Creates a case sensitive Filter with a specified filter string.
     * @param _text The filter text string
     */
    public TextFilter(String _text){
        this(_text , true);
    }

    
    /**
     * Return the filter text string that was given to the constructor, without diacritics.
     * 
     */
    public String getFilterText(){
        return original_filter_text;
    }
    
    
    /**
     * @return true when the string of the filter does not give any filter specification
     *         and which then belongs to the set of strings that every strings can match 
     *         whatever the case is.
     */
    public boolean isEmpty(){
        return empty;
    }    
    
  
    /**
     * @return the matching range for the last select() call, or null when it did not match.
     */
    public Range getAMatchingRange() {
        return a_matching_range;
    }
    
    
    /**
     * The most important part of this class. Parse the original string and find its internal
     * representation inside the parts[] array.
     */
    private void parse() {
        parts = null;
        empty = true;
        must_start_with = false;
        must_end_with = false;
        parts = null;
        if (original_filter_text == null)
            return;

        ArrayList<Seg> segs = new ArrayList<Seg>();
        StringBuilder sb = new StringBuilder();
        // Every segment starts as '*', so the first part may occur anywhere unless '^' anchors it.
        char seg_kind = '*';
        int len = original_filter_text.length();
        boolean do_not_add_last_seq = false;
        boolean escaped = false;
        for (int i = 0; i < len; i++) {
            char c = original_filter_text.charAt(i);
            // Only a '^' at index 0 anchors the start. An unescaped '^' anywhere else is dropped.
            if (!escaped && c == '^') {
                if (i == 0) {
                    must_start_with = true;
                }
            } else if (!escaped && c == '$') {
                // A '$' flushes the current text even when it is empty. It also blocks the final
                // flush, so "ab$" yields a single part '*'"ab" with must_end_with set.
                if (i == len - 1) {
                    must_end_with = true;
                    segs.add(new Seg(seg_kind, sb.toString()));
                    do_not_add_last_seq = true;
                }
            } else if (!escaped && c == '*') {
                // Consecutive '*' collapse into one. A '*' after a '?' that has no text yet
                // upgrades the kind to '*'.
                if (sb.length() == 0) {
                    seg_kind = '*';
                } else {
                    segs.add(new Seg(seg_kind, sb.toString()));
                    seg_kind = '*';
                    sb = new StringBuilder();
                }
            } else if (!escaped && c == '?') {
                // A '?' directly after '*' keeps the '*' kind, so "*?x" behaves like "*x".
                if (sb.length() == 0) {
                    if (seg_kind != '*')
                        seg_kind = '?';
                } else {
                    segs.add(new Seg(seg_kind, sb.toString()));
                    seg_kind = '?';
                    sb = new StringBuilder();
                }
            } else if (escaped) {
                if (  c == '^'
                   || c == '$'
                   || c == '*'
                   || c == '?')
                    sb.append(c);
                else{
                    sb.append('\\');
                    sb.append(c);
                }
                escaped = false;
            }else if (c == '\\' && i < len-1) {
                escaped = true;
            } else
                sb.append(c);
        }

        // Flushes the last literal text. A filter of "" or "*" produces no parts at all.
        if (sb.length() > 0 && !do_not_add_last_seq)
            segs.add(new Seg(seg_kind, sb.toString()));

        parts = segs.toArray(new Seg[0]);
        empty = segs.size() == 1 && segs.get(0).text.length() ==0 && !must_start_with && !must_end_with ;
        // Parts are lowercased here, but original_filter_text keeps its case, so getFilterText()
        // returns what was given (minus diacritics).
        if (!case_sensitive)
            for (int i = 0; i < parts.length; i++)
                parts[i].text = UCharacter.toLowerCase(parts[i].text);

    }

    /**
     * Method that tests whether this filter specification matches a specified string.  
     * The matching range can then be retrieved with getAMatchingRange().
     * @param _str the string to match
     * @return true when the string matches the filter, false otherwise.
     * */
    public boolean select(String _str) {
        
        // Cleared first so that every false return leaves getAMatchingRange() at null.
        a_matching_range = null;
        
        /** 
         * A null string never matches.
         * */
        if (_str == null)
            return false;
     
        /** 
         * If the string filter is empty, the whole string matches.
         */
        if (empty){ 
            // The range is based on the raw input length, taken before normalization.
            a_matching_range = new Range(0, _str.length());
            return true;
        }
        
        // The input gets the same diacritic removal and case folding as the filter, so both sides
        // compare in the same form.
        String str = normalize(_str);
        if (!case_sensitive) str = UCharacter.toLowerCase(str);

        int first_index = -1;
        int last_index = -1;

        /** 
         * Try to verify first if start of the string matches with the first part.
         */
        if (must_start_with && parts.length > 0) {
            // The first part must sit at index 0. A later occurrence alone is rejected.
            int index = str.indexOf(parts[0].text);
            if (index != 0)
                return false;
            else {
                first_index = 0; 
            }
        }

        /**
         *  A single part: search its last occurrence, checking the end of the string if required.
         */
        if (parts.length==1){
            // With a single part, the last occurrence is the only one that can end at the string
            // end, unless '^' anchors it at the start. For "abab" and "ab$", index 2 plus length 2
            // equals 4, so it matches.
            int index = must_start_with ? str.indexOf(parts[0].text) : str.lastIndexOf(parts[0].text);
            if (index < 0)
                return false;
            first_index = index;
            if ( must_end_with ){
                if (index + parts[0].text.length() == str.length()){
                    last_index = str.length() + 1;
                    a_matching_range = new Range(first_index , last_index);
                    return true;
                }
                return false;
            }
            last_index = index + parts[0].text.length() + 1;
            a_matching_range = new Range(first_index , last_index);
            return true;
        }
    
        /**
         * Else. More than one part: find each part in turn, li[] holding the search start
         * index of each part and allowing to backtrack to the previous part on failure.
         */
        int[] li = new int[parts.length];
        for (int i = 0; i < li.length; i++)
            li[i] = 0;

        // With zero parts this loop does nothing, and the method returns true with the range (-1,
        // -1).
        for (int i = 0; i < parts.length ; i++) {
            Seg seg = parts[i];
            // A '?' part can only start one character after li[i], so it is searched from there.
            int index = str.indexOf(seg.text, seg.kind == '?' ? li[i] + 1 : li[i]);
            if (index < 0) {
                    // Backtrack: move one start position past the previous part and restart all
                    // later parts from there. The extra i-- cancels the loop's i++, so the
                    // previous part is searched again.
                    if (--i < 0){
                        return false;
                    }
                    li[i]++;
                    for (int j = i+1  ; j < parts.length; j++)
                        li[j] = li[i];
                    i--;
            } else {
                if (first_index < 0)
                    first_index = index;
                last_index = index + seg.text.length() + 1;

                // A '?' part must begin exactly one character after the previous part's end. For
                // "a?c" on "abc", "a" ends at 1, so "c" must be found at 2.
                if (seg.kind == '?'
                        && (index != (li[i] + 1))) {
                    if (--i < 0)
                        return false;
                    li[i]++;
                    for (int j = i + 1; j < parts.length; j++)
                        li[j] = li[i];
                    i--;
                    continue;
                }else if (seg.kind == '?'){
                    if (first_index < 0)
                        first_index = index;
                    last_index = index + seg.text.length() + 1;
                }
                
                boolean match = true;
                // With '$', the last part must end at the string end. Otherwise its search
                // restarts one character further.
                if (must_end_with && i == parts.length-1){
                    if (index + seg.text.length() != str.length() ){
                        index = seg.kind == '?' ? str.length() : index + 1;
                        match = false;
                    }else{
                        if (first_index < 0)
                            first_index = index;
                        last_index = index + seg.text.length() + 1;
                    }
                }
                
                li[i] = match ? index + seg.text.length() : index;
                for (int j = i + 1; j < parts.length; j++)
                    li[j] = li[i];
                if (!match){
                    // The i-- retries this same part, and the range is rebuilt on the next
                    // successful pass.
                    i--;
                    first_index = -1;
                    last_index = -1;
                }
            }
        }
        
        a_matching_range = new Range(first_index, last_index);
        return true;
    }

    /**
     * Remove diacritic from the string.
     * @param source
     * @return the normalized string.
     */
    private String normalize(String source){
        if (source != null && source.length()!=0){
           // NFD splits accented letters into base letter plus combining mark, and the U+0300 to
           // U+036F marks are then removed: "é" becomes "e". Null and empty strings are returned
           // unchanged.
           return  Normalizer.normalize(source, Normalizer.NFD).replaceAll("[\u0300-\u036F]", "");
          }
        return source;
    }


}
