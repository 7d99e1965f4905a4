package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

import java.util.Arrays;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

/**
 * Utility class for managing binary selection.
 * 
 *
 */
public class BinarySelectionUtil {
		
		
	/**
	 * Class that encapsulates information about the cursor position and selection
	 * in the binary editor. The mapping between the binary editor and the raw ascii
	 * styled text widget is not exact, so it is important to keep them separated.
	 * 
	 *
	 */
	public static class BinaryEditorPositions {
		private int caretOffset;
		/**
		 * Selection with an inclusive end offset, or null for no selection. The Point is stored as
		 * given, not copied, so later changes to it show through.
		 */
		private Point selection;
		
		/**
		 * Constructor. 
		 * 
		 * @param _caretOffset The offset of the cursor.
		 * @param _selection The start/end offsets of the selection.
		 */
		public BinaryEditorPositions (int _caretOffset, Point _selection) {
			setCaretOffset(_caretOffset);
			setSelection(_selection);
		}
		
		/**
		 * Sets the offset of the caret.
		 * 
		 * @param _caretOffset
		 */
		public void setCaretOffset (int _caretOffset) {
			caretOffset = _caretOffset;
		}
		
		/**
		 * Gets the offset of the caret.
		 * 
		 * @return caretOffset
		 */
		public int getCaretOffset () {
			return caretOffset;
		}
		
		/**
		 * Sets the start/end offsets of the selection.
		 * 
		 * @param _selection
		 */
		public void setSelection (Point _selection) {
			selection = _selection;
		}
		
		/**
		 * Gets the start/end offsets of the selection.
		 * 
		 * @return selection
		 */
		public Point getSelection () {
			return selection;
		}
	}
	
	/**
	 * Converts a value to a hexadecimal digit using lowercase for alphabetic digits. 
	 * 
	 * @param v The value to be converted.
	 * @return A lowercase hexadecimal representation of the value.
	 */
	private static char toLowercaseHexaValue(int v) {
		// Expects v in 0..15; larger values give characters that are not hex digits.
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			// '0' + 10 lands on ':' (0x3A); adding 0x27 reaches 'a' (0x61).
			ret += 0x27;
		}
		return ret;
	}
	
	/**
	 * Converts a value to a hexadecimal digit using uppercase for alphabetic digits. 
	 * 
	 * @param v The value to be converted.
	 * @return An uppercase hexadecimal representation of the value.
	 */
	private static char toUppercaseHexaValue(int v) {
		char ret = (char) v;
		ret += '0';
		if (ret > '9') {
			// '0' + 10 lands on ':' (0x3A); adding 0x07 reaches 'A' (0x41).
			ret += 0x07;
		}
		return ret;
	}
	
	/**
	 * Creates a char array from a byte using the hexadecimal notation.
	 * 
	 * @param b The byte to be converted.
	 * @param uppercaseHexaDigits <code>true</code> to use uppercase for hexadecimal alphabetic digits. 
	 * @return array of char encoding in hexadecimal.
	 */
	public static char[] toHexaString (byte b, boolean uppercaseHexaDigits) {
		char[] ret = new char[2];
		if (uppercaseHexaDigits) {
			// The mask is needed because byte is signed and >> sign-extends. For 0xF3 (-13), -13
			// >> 4 is -1, and masking gives 15, so the digit is 'F'.
			ret[0] = toUppercaseHexaValue((b >> 4) & 0x0F);
			ret[1] = toUppercaseHexaValue(b & 0x0F);
		} else {
			ret[0] = toLowercaseHexaValue((b >> 4) & 0x0F);
			ret[1] = toLowercaseHexaValue(b & 0x0F);
		}
		return ret;
	}
	
	/**
	 * Converts selection and caret position from the binary editor to the raw ascii
	 * styled text widget.
	 * 
	 * @param binaryEditor The binary editor, converted from. 
	 * @return converted position and selection from.
	 */
	public static BinaryEditorPositions getPositionsFromBinary (BinaryEditor binaryEditor) {
		int caretOffset = binaryEditor.getCaretOffset();
		Point selection = binaryEditor.getSelection();
		return new BinaryEditorPositions(caretOffset, selection);
	}
	
	/**
	 * Converts selection and caret position from the raw ascii styled text widget to the binary
	 * editor.
	 * 
	 * @param binaryEditor The binary editor, converted to.
	 */
	public static void setPositionsBinary (BinaryEditorPositions positions, BinaryEditor binaryEditor) {
		// Passes the editor's current area flag so the caret stays in the area it is already in.
		binaryEditor.setCaretOffset(positions.getCaretOffset(), binaryEditor.isCaretIsInBytesArea());		
		binaryEditor.setSelection(positions.getSelection());
	}
	
	/**
	 * Converts selection and caret position from the raw ascii styled text widget to the binary
	 * editor.
	 * 
	 * @param styledText The raw ascii styled text widget, converted from.
	 */
	public static BinaryEditorPositions getPositionsFromRawAscii (StyledText styledText) {
		int[] offsets = new int[3];
		offsets[0] = styledText.getCaretOffset();
		Point selection = styledText.getSelection();
		if (selection == null) {
			selection = new Point(-1, -1);
		}
		offsets[1] = selection.x;
		offsets[2] = selection.y;
		// Direction -1 maps text offsets to byte offsets. A missing selection becomes -1 and comes
		// back as -1.
		int[] ret = adjustOffsetsBetweenStringAndBytes(styledText.getText().getBytes(), offsets, -1, false);
		// A selection is kept only if its start mapped to >= 0 and it is non-empty. The end is
		// made inclusive: text 2..5 with no escapes before it becomes bytes (2, 4).
		return new BinaryEditorPositions (ret[0], ret[1] >= 0 ? (ret[2] > ret[1] ? new Point(ret[1], ret[2] - 1) : null) : null);
	}
	
	/**
	 * Converts selection and caret position from the binary editor to the raw ascii
	 * styled text widget.
	 * 
	 * @param styledText The raw ascii styled text widget, converted to.
	 */
	public static void setPositionsRawAscii(BinaryEditorPositions positions, StyledText styledText) {
		byte[] bytes = styledText.getText().getBytes();
		int[] offsets = new int[3];
		offsets[0] = jumpBeforeMultiLineSeparator(bytes, positions.getCaretOffset());
		Point selection = positions.getSelection();
		if (selection == null) {
			selection = new Point(-1, -1);
		}
		// The start moves back and the exclusive end (y + 1) moves forward across CR/LF runs, so
		// neither lands inside a line delimiter, which StyledText rejects. With no selection x is
		// -1 and stays -1.
		offsets[1] = jumpBeforeMultiLineSeparator(bytes, selection.x);
		offsets[2] = jumpAfterMultiLineSeparator(bytes, selection.y + 1);
		int[] ret = adjustOffsetsBetweenStringAndBytes(bytes, offsets, 1, false);
		// A rejected offset is dropped silently, and whatever was already applied stays; a caret
		// set before a rejected selection is kept.
		try {
			// Reached when the caret sits on the selection start. With no selection ret[1] is -1,
			// so the else branch applies.
			if (ret[0] == ret[1]) {
				// Always set the caret offset at the head of the selection for acute navigation
				styledText.setSelection(ret[2], ret[1]);
			} else {			
				styledText.setCaretOffset(ret[0]);
				if (ret[1] >= 0) {
					styledText.setSelection(ret[1], ret[2]);
				} else {
					styledText.setSelection(ret[0], ret[0]);
				}
			}
		} catch (IllegalArgumentException t) {
		}
	}
	
	/**
	 * Offsets past the end are clamped to the length, and negative offsets are returned unchanged.
	 * In "ab\r\ncd", offset 3 (between \r and \n) becomes 2. Any adjacent CR/LF pair counts, so
	 * "\n\n" also collapses.
	 */
	private static int jumpBeforeMultiLineSeparator (byte[] bytes, int offset) {
		// before multibyte delimiters, position at the end of the first delimiter
		// so that the caret is at the end of the line
		int ret = offset;
		if (ret >= bytes.length) {
			ret = bytes.length;
		} else {
			while (ret > 0 && (bytes[ret - 1] == '\r' || bytes[ret - 1] == '\n') && (bytes[ret] == '\r' || bytes[ret] == '\n')) {
				ret--;
			}
		}
		return ret;
	}
	
	/**
	 * Offset 0 stays 0, and offsets past the end are not clamped. A negative offset would read
	 * bytes[-2], so callers pass y + 1, which is >= 0. In "ab\r\ncd", offset 3 becomes 4.
	 */
	private static int jumpAfterMultiLineSeparator (byte[] bytes, int offset) {
		// after multibyte delimiters, skip all after the first delimiter
		// so that the caret is at the beginning of the line
		int ret = offset;
		if (ret == 0) {
			ret = 0;
		} else {
			while (ret < bytes.length && (bytes[ret - 1] == '\r' || bytes[ret - 1] == '\n') && (bytes[ret] == '\r' || bytes[ret] == '\n')) {
				ret++;
			}
		}
		return ret;
	}
	
	// Preprocess the array of offsets before adjusting
	private static int[][] adjustPreOp (int[] offsets) {
		// Sorting lets a single pass over the bytes assign offsets in order; column 1 receives the
		// mapped value.
		int[] sorted = Arrays.copyOf(offsets, offsets.length);
		Arrays.sort(sorted); 
		int[][] result = new int[sorted.length][2];
		for (int i = 0; i < sorted.length; i++) {
			result[i][0] = sorted[i];
		}
		return result;
	}

	// Compute the diff before updating with the char
	private static int adjustComputeDiff (byte b, int diff, boolean newLineMarkers) {
		// Returns diff plus the extra width this byte takes in the text. Because byte is signed,
		// 0x80-0xFF are also below 0x20 and count as a 4-character \xNN, matching
		// createStringFromBytes.
		int ret = diff;
		if (b=='\r' || b=='\n') {
			// if not translating EOL, no diff
			if (newLineMarkers) { 
				// two extra chars
				ret+=2;
			}
		} else if (b==(byte)0x7F || b<0x20) {
			// represented as \xNN, three extra chars
			ret+=3;
		} else if (b=='\\') {
			// represented as a doubled backslash, one extra char
			ret+=1;
		}
		return ret;
	}
	
	// Update the initial array from the processed one (will break if sorted and initial array differ)
	private static int[] adjustPostOp (int[] offsets, int[][] result) {
		int[] ret = new int[offsets.length];
		for (int i = 0; i < offsets.length; i++) {
			for (int j = 0; j < result.length; j++) {
				// Equal inputs always receive equal outputs, so the first match is enough for
				// duplicates.
				if (offsets[i] == result[j][0]) {
					ret[i] = result[j][1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Computes the offsets on the destination array, based on offsets on the
	 * source array of bytes. The destination may be seen as a translation of
	 * the source.
	 * 
	 * @param direction If > 0, then source is Byte and destination is String, else
	 * source is String and destination is Byte.
	 */
	public static int[] adjustOffsetsBetweenStringAndBytes (byte[] bytes, int[] offsets, int direction, boolean newLineMarkers) {
		
		int[][] result = adjustPreOp (offsets);
		
		int diff = 0; // += length of substitute, -= length of replaced
		int index = 0;
		// When bytes is null nothing is mapped and every offset comes back as 0. With empty bytes,
		// negatives give -1 and the rest give 0.
		if (bytes != null) {
			// consume negative offsets first
			while (index < result.length) {
				if (result[index][0] < 0) {
					result[index][1] = -1;
					index++;
				}
				else {	
					break;
				}	
			}
			// at this point, the result offset is considered >= 0
			int i = 0;
			while ( index < result.length && i < bytes.length) {
				if (direction > 0) {
					while (index < result.length && i == result[index][0]) {
						// Byte offset i maps to i + diff. For bytes 41 01 42, byte 2 maps to 5
						// because the \x01 escape adds 3.
						result[index++][1] = i + diff;
					}
				}
				else {
					// Takes the first byte whose text start reaches the offset, so an offset
					// inside an escape rounds up to the next byte: text offset 3 in "A\x01B" gives
					// byte 2.
					while (index < result.length && i + diff >= result[index][0]) {
						result[index++][1] = i;
					}
				}
				diff = adjustComputeDiff(bytes[i], diff, newLineMarkers);			
				i++;
			}
			// Consume remaining offset
			while (index < result.length) {
				// Return end of string if dest = byte, else length of byte + length of diff
				result[index++][1] = i + ((direction > 0) ? diff : 0);
			}
		}
		return adjustPostOp (offsets, result);
	}

	/**
	 * Creates a styled string from the array of bytes. Control characters (except
	 * line delimiters) are encoded in hexadecimal. Moreover, '\' characters are doubled
	 * to avoid confusion (ambiguity) with the hexadecimal syntax of the \xNN construct. 
	 * 
	 * @param value The array of bytes to be converted to a string.
	 * @return the string converted.
	 */
	public static String createStringFromBytes (byte[] value) {
		if (value != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < value.length; i++) {
				byte b = value[i];
				// CR and LF pass through unchanged, matching newLineMarkers false in the offset
				// mapping.
				if (b == '\r' || b == '\n') {
					sb.append((char) b);
				} else if (b == (byte) 0x7F || b < 0x20) {
					// Negative bytes (0x80-0xFF) also take this branch, so only 0x20-0x7E reach
					// the plain char cast below.
					sb.append("\\x");
					sb.append(toHexaString(b, true));
				} else if (b == '\\') {
					sb.append("\\\\");
				} else {
					sb.append((char) b);
				}
			}
			return sb.toString();
		} else {
			// A null array gives an empty string, not null.
			return new String();
		}
	}
	
}
