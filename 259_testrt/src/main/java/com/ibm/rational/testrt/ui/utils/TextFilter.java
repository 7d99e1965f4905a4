package com.ibm.rational.testrt.ui.utils;

import java.util.ArrayList;

public class TextFilter {
	
	private static class Seg {
		Seg(char c, String s) {kind=c; text=s;}
		char kind;
		String text;
	}
	
	private String original_filter_text;
	private boolean case_sensitive;
	private Seg[] parts;
	private boolean empty;
	private boolean must_start_with;
	private boolean must_end_with;
	
	public TextFilter(String _text) {
		this(_text, true);
	}
	
	public TextFilter(String _text, boolean _case_sensitive) {
		original_filter_text=_text;
		case_sensitive=_case_sensitive;
		parse();
	}

	public String getFilterText() {
		return original_filter_text;
	}

	public boolean isEmpty() {
		return empty;
	}
	
	private void parse() {
		parts=null;
		empty=true;
		must_start_with=false;
		must_end_with=false;
		parts = null;
		
		// Analyse the original text
		if (original_filter_text == null) return; 
		ArrayList<Seg> segs = new ArrayList<TextFilter.Seg>();
		StringBuilder sb = new StringBuilder();
		char seg_kind = '*';
		final int len = original_filter_text.length();
		boolean do_not_add_last_seq = false;
		for (int i=0 ; i<len ; i++) {
			final char c = original_filter_text.charAt(i);
			// '^' counts only as the first character and '$' only as the last; elsewhere both are
			// dropped from the text.
			if (c == '^') {
				if (i == 0) {
					must_start_with = true;
				}
			}
			else if (c == '$') {
				if (i == len-1) {
					must_end_with = true;
					segs.add(new Seg(seg_kind, sb.toString()));
					do_not_add_last_seq = true;
				}
			}
			else if (c == '*') {
				if (sb.length() == 0) {
					seg_kind = '*';
				}
				else {
					segs.add(new Seg(seg_kind, sb.toString()));
					seg_kind = '*';
					sb = new StringBuilder();
				}
			}
			else if (c == '?') {
				// Leading '?' cannot turn a pending '*' into '?', so "*?ab" stays a '*' segment.
				if (sb.length() == 0) {
					if (seg_kind != '*') {
						seg_kind = '?';
					}
				}
				else {
					segs.add(new Seg(seg_kind, sb.toString()));
					seg_kind = '?';
					sb = new StringBuilder();
				}
			}
			else {
				sb.append(c);
			}
		}
		if (sb.length() > 0 && ! do_not_add_last_seq) {
			segs.add(new Seg(seg_kind, sb.toString()));
		}
		
		// Prepare the filter
		parts = segs.toArray(new Seg[0]);
		empty = segs.size() == 1 && 
		segs.get(0).text.length()==0 &&
				! must_start_with &&
				! must_end_with;
		
		// Segments are lowercased once here; select lowercases its input to match.
		if (! case_sensitive) {
			for (int i=0 ; i<parts.length ; i++) {
				parts[i].text = parts[i].text.toLowerCase();
			}
		}
	}

	public boolean select(String _str) {
		if (_str == null) return false;
		if (empty == true) return true;
		
		String str = _str;
		if (! case_sensitive) {
			str = str.toLowerCase();
		}
		
		if (must_start_with && parts.length > 0) {
			final int index = str.indexOf(parts[0].text);
			if (index != 0) return false;
		}
		
		// A single segment is located from the right, so a '$' filter tests the last occurrence,
		// unless '^' also anchors it at the start.
		if (parts.length == 1) {
			final int index = must_start_with ? str.indexOf(parts[0].text) : str.lastIndexOf(parts[0].text);
			if (index < 0) return false;
			if (must_end_with) {
				if (index + parts[0].text.length() == str.length()) return true;
				else return false;
			}
			else return true;
		}
		
		// It is longer than one entry
		
		// The array contains the last index reached by the current sub-string
		final int[] li = new int[parts.length];
		for (int i=0 ; i<li.length ; i++) {
			li[i]=0;
		}
		
		// Check all segments and update `li'
		for (int i=0 ; i<parts.length ; i++) {
			final Seg seg = parts[i];
			// li[i] is where segment i starts searching; on a miss, back up one segment, move its
			// start one character right, reset every later start to it, and redo that segment.
			// Each retry moves a start forward, so the search ends. A '?' segment can only begin
			// one character after li[i], so it is searched from there.
			int index = str.indexOf(seg.text, seg.kind=='?' ? li[i] + 1 : li[i]);
			if (index < 0) {
				// Segment never here => search for the previous one
				if (--i < 0) return false; // Already first found
				li[i]++;
				for (int j=i+1 ; j<parts.length ; j++) {
					li[j]=li[i];
				}
				i--;
				continue;
			}
			
			// A '?' segment must begin exactly one character after the previous segment's end. For
			// "ab?cd" on "abXcd", "ab" ends at 2 and "cd" must be found at 3.
			if (seg.kind=='?') {
				if (index == li[i] + 1) {
					// ok
				}
				else {
					// Segment too far
					if (--i < 0) return false; // Already first found
					li[i]++;
					for (int j=i+1 ; j<parts.length ; j++) {
						li[j]=li[i];
					}
					i--;
					continue;
				}
			}

			boolean match = true;
			// With '$', the last segment must end the string; otherwise it is searched again from
			// further right.
			if (must_end_with && i==parts.length-1) {
				if (index + seg.text.length() != str.length()) {
					index = seg.kind=='?' ? str.length() : index + 1;
					match = false;
				}
			}
			
			// All ok
			li[i] = match ? index + seg.text.length() : index;
			for (int j=i+1 ; j<parts.length ; j++) {
				li[j]=li[i];
			}
			if (! match) {
				i--;
			}
		}
		
		// Zero segments, e.g. from "*" or "", reach here and accept every non-null string.
		return true;
	}

}
