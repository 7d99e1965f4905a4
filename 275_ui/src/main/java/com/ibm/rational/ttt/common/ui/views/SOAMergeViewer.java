package com.ibm.rational.ttt.common.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.DefaultSerializerImpl;

import java.util.regex.Pattern;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.ITokenComparator;
import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.compare.rangedifferencer.IRangeComparator;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;

public class SOAMergeViewer extends TextMergeViewer {

	public SOAMergeViewer (Composite parent, CompareConfiguration cmp) {
		super(parent, SWT.BORDER, cmp);
	}
	
	@Override
	protected void handleDispose (DisposeEvent event) {
		super.handleDispose(event);
	}
	
	/**
	 * Token comparator splitting text into tag tokens and text tokens 
	 */
	public class SOATokenComparator implements ITokenComparator {

		// This is an optimization. If the number of tokens is too big, Diff is very slow
		// So, only if the number of tokens is too big, we will try to escape ranges of tokens
		// If the ranges are small (less than 50 tokens), we will not try this high-level escape
		private static final int MIN_RANGES_COUNT = 50;
		
		// Default is true. When false, range comparison is never skipped
		private boolean fShouldEscape = true;
		
		private String fText;
		private int fCount;
		private int[] fStarts;
		private int[] fLengths;
		
		public SOATokenComparator(String text) {
			Assert.isNotNull(text);
			
			fText= text;
			int length= fText.length();
			
			// There is at most one token per character, so arrays sized to the text length cannot
			// overflow.
			fStarts= new int[length];
			fLengths= new int[length];
			fCount= 0;
			
			boolean onToken= false;
			for (int i= 0; i < length; i++) {
				char c= fText.charAt(i);
				char category= '?';
				if(c == '<')
					category= 'a';
				else if(c == '>')
					category= 'f';
				// A token starts at every '<' and at the first character after a '>' unless that
				// character is '<'. For example, "<a>x<b>" gives "<a>", "x" and "<b>".
				if (category == 'a' || (category == '?' && !onToken) || fCount == 0) {
					fStarts[fCount++]= i;
					onToken= category != 'f';
				} else if (category == 'f') {
					onToken= false;
				}
				// The first character always opens a token, so fCount is at least 1 here. Empty
				// text yields zero tokens.
				fLengths[fCount-1]++;
			}
		}
		
		public SOATokenComparator(String text, boolean escape) {
			this(text);
			fShouldEscape = escape;
		}
		
		public int getRangeCount() {
			return fCount;
		}
		
		public int getTokenStart(int i) {
			if(i < fCount)
				return fStarts[i];
			// An index past the last token maps to the end of the text with length 0.
			return fText.length();
		}
	
		public int getTokenLength(int i) {
			if(i < fCount)
				return fLengths[i];
			return 0; 
		}
		
		public boolean rangesEqual(int thisIndex, IRangeComparator other, int otherIndex) {
			// Check the type to get some speed
			if((other == null) || (getClass() != other.getClass())) 
				return false;
			
			SOATokenComparator tc= (SOATokenComparator)other;

			int thisLen= getTokenLength(thisIndex);
			int thisStart= getTokenStart(thisIndex);
			int otherStart= tc.getTokenStart(otherIndex);
			int otherLen= tc.getTokenLength(otherIndex);
			String otherString = tc.fText.substring(otherStart, otherStart + otherLen);
			boolean equals = false;
			
			// Only the other side's token can be a pattern. The marker prefix is stripped, and the
			// pattern must match this side's whole token.
			if(otherString.startsWith("{regex}")) { //$NON-NLS-1$
				String s = fText.substring(thisStart, thisStart + thisLen);
				equals = Pattern.matches(otherString.substring(DefaultSerializerImpl.REGEXP_MARKER_LEN), 
                        s);
			} else {
				// Otherwise the tokens must be identical, including case.
				equals = thisLen == otherLen && fText.regionMatches(false, thisStart, tc.fText, otherStart, thisLen);
			}
			return equals;
		}

		/**
		 * Skipping applies only when both sides have at least 50 tokens and both lengths are at
		 * least 100. For example, length 200 with maxLength 900 skips, length 150 with maxLength
		 * 700 compares (150 < 175), and length 200 with maxLength 700 skips.
		 */
		public boolean skipRangeComparison(int length, int maxLength, IRangeComparator other) {
			if (!fShouldEscape) return false;
			
			if (getRangeCount() < MIN_RANGES_COUNT || other.getRangeCount() < MIN_RANGES_COUNT)
				return false;
			
			// For short lines, don't skip range comparison
			if (maxLength < 100) 
				return false;
			
			if (length < 100) return false;
			// Escape if one of the lines is too long
			if (maxLength > 800) return true;
			
			// Otherwise, escape the comparison only if the line is short with respect to the other
			if (length < maxLength / 4) return false;
			
			return true;
		}
	} 
	
	@Override
	public ITokenComparator createTokenComparator(String line) {
		// The one-argument constructor keeps range skipping enabled.
		return new SOATokenComparator(line);
	}
}
