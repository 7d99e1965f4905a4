package com.ibm.rational.test.lt.tn3270.runtime;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A 3270 display: its buffer of rows x columns cells (Unicode code points, 0 for a null cell), the
 * field attributes that split it into fields, the cursor, and the EBCDIC code page of its data.
 */
public class TN3270Device {

	/** Sees the segments of a line, each in one field or in none. */
	public interface LineVisitor {
		void visit(boolean defaultColors, byte foreground, byte background, int address, int length, TN3270Field field);
	}

	private static final String DEFAULT_CODE_PAGE = "037"; //$NON-NLS-1$

	private final int rows;
	private final int columns;
	private final int[] buffer;
	private final boolean[] isAttribute;
	private final byte[] attributes;
	private final byte[] foregrounds;
	private final byte[] backgrounds;
	private int cursor;
	private boolean insertCursor;
	private boolean erased;
	private boolean clearKeyPressed;
	private List<TN3270Field> fields;

	private final char[] decodeTable = new char[256];
	private final Map<Character, Byte> encodeTable = new HashMap<Character, Byte>();

	public TN3270Device(int rows, int columns) {
		this(rows, columns, null);
	}

	/** A device of that size (24 x 80 when a size is not positive) on the code page (037 when null). */
	public TN3270Device(int rows, int columns, String codePageNumber) {
		this.rows = rows > 0 ? rows : 24;
		this.columns = columns > 0 ? columns : 80;
		int size = this.rows * this.columns;
		buffer = new int[size];
		isAttribute = new boolean[size];
		attributes = new byte[size];
		foregrounds = new byte[size];
		backgrounds = new byte[size];
		Charset charset = TN3270Definitions.getCharset(codePageNumber != null ? codePageNumber : DEFAULT_CODE_PAGE);
		if (charset == null) {
			charset = TN3270Definitions.getCharset(DEFAULT_CODE_PAGE);
		}
		CharsetDecoder decoder = charset.newDecoder();
		for (int b = 0x40; b <= 0xFF; b++) {
			try {
				CharBuffer chars = decoder.decode(ByteBuffer.wrap(new byte[] { (byte) b }));
				if (chars.length() == 1 && !Character.isISOControl(chars.charAt(0))) {
					decodeTable[b] = chars.charAt(0);
					encodeTable.putIfAbsent(chars.charAt(0), (byte) b);
				}
			} catch (CharacterCodingException e) {
				// no character at that code
			}
		}
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	int getSize() {
		return buffer.length;
	}

	/** The address of a cell, column and line from 0. */
	public int getAddress(int column, int line) {
		return line * columns + column;
	}

	/** The cells as code points, null cells and field attributes as spaces as the screen shows them, hidden text kept. */
	public int[] getBuffer() {
		int[] cells = new int[buffer.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = buffer[i] == 0 || isAttribute[i] ? ' ' : buffer[i];
		}
		return cells;
	}

	/** What the screen shows: null cells, attributes and hidden fields as spaces. */
	public String getBufferText() {
		return getCellsText(0, buffer.length, true);
	}

	public String getBufferText(int address) {
		return getCellsText(address, buffer.length - address, true);
	}

	public String getBufferText(int address, int length) {
		return getCellsText(address, length, true);
	}

	/** What the screen shows, a new line after each line but the last. */
	public String getUIBufferText() {
		String text = getBufferText();
		StringBuilder sb = new StringBuilder(text.length() + rows);
		for (int line = 0; line < rows; line++) {
			if (line > 0) {
				sb.append('\n');
			}
			sb.append(text, line * columns, (line + 1) * columns);
		}
		return sb.toString();
	}

	String getCellsText(int address, int length, boolean hideNonDisplay) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			int a = (address + i) % buffer.length;
			int c = buffer[a];
			if (c == 0 || isAttribute[a] || (hideNonDisplay && isHidden(a))) {
				sb.append(' ');
			} else {
				sb.appendCodePoint(c);
			}
		}
		return sb.toString();
	}

	private boolean isHidden(int address) {
		TN3270Field field = getField(address);
		return field != null && field.isNonDisplay();
	}

	/** Clears the screen: no data, no field, the cursor at 0. */
	public void eraseAll() {
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
			isAttribute[i] = false;
		}
		cursor = 0;
		insertCursor = false;
		erased = true;
		fields = Collections.emptyList();
	}

	public boolean hasBeenErased() {
		return erased;
	}

	public void resetEraseFlag() {
		erased = false;
	}

	/** The user pressed CLEAR: the terminal clears its screen. */
	public void setClearKeyPressed(boolean pressed) {
		clearKeyPressed = pressed;
		if (pressed) {
			eraseAll();
		}
	}

	public boolean isClearKeyPressed() {
		return clearKeyPressed;
	}

	public int getCursor() {
		return cursor;
	}

	public int getCursorLine() {
		return cursor / columns;
	}

	/** True when the host placed the cursor (Insert Cursor) since the screen was erased. */
	public boolean hasInsertCursor() {
		return insertCursor;
	}

	void setCursor(int address) {
		cursor = address % buffer.length;
		insertCursor = true;
	}

	/** True when the screen has a field that the user can type in. */
	public boolean hasInput() {
		for (TN3270Field field : getFields()) {
			if (!field.isProtected()) {
				return true;
			}
		}
		return false;
	}

	/** The field that the cell belongs to; null on a field attribute or an unformatted screen. */
	public TN3270Field getField(int address) {
		if (address < 0 || address >= buffer.length || isAttribute[address]) {
			return null;
		}
		for (TN3270Field field : getFields()) {
			int offset = (address - field.getAddress() + buffer.length) % buffer.length;
			if (offset < field.getLength()) {
				return field;
			}
		}
		return null;
	}

	public List<TN3270Field> getAllUnprotectedFields() {
		List<TN3270Field> list = new ArrayList<TN3270Field>();
		for (TN3270Field field : getFields()) {
			if (!field.isProtected()) {
				list.add(field);
			}
		}
		return list;
	}

	/** The fields in the order of the screen. */
	List<TN3270Field> getFields() {
		if (fields == null) {
			List<Integer> starts = new ArrayList<Integer>();
			for (int i = 0; i < buffer.length; i++) {
				if (isAttribute[i]) {
					starts.add(i);
				}
			}
			List<TN3270Field> list = new ArrayList<TN3270Field>();
			for (int i = 0; i < starts.size(); i++) {
				int attribute = starts.get(i);
				int nextAttribute = starts.get((i + 1) % starts.size());
				int length = (nextAttribute - attribute - 1 + buffer.length) % buffer.length;
				if (starts.size() == 1) {
					length = buffer.length - 1;
				}
				list.add(new TN3270Field(this, (attribute + 1) % buffer.length, length, attributes[attribute], foregrounds[attribute], backgrounds[attribute]));
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).next = list.get((i + 1) % list.size());
			}
			fields = list;
		}
		return fields;
	}

	/** True when a user action sends the field. */
	public static boolean isModifiedInboundField(TN3270Field field, List<TN3270UpdatedField> updatedFields) {
		if (updatedFields != null) {
			for (TN3270UpdatedField updatedField : updatedFields) {
				if (updatedField.isSameField(field)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Sees the segments of the line (from 0), each in one field or on field attributes and unformatted cells. */
	public void visitLine(int line, LineVisitor visitor) {
		int start = line * columns;
		int end = start + columns;
		int address = start;
		while (address < end) {
			TN3270Field field = getField(address);
			int length = 1;
			while (address + length < end && getField(address + length) == field) {
				length++;
			}
			byte foreground = field != null ? field.getForeground() : 0;
			byte background = field != null ? field.getBackground() : 0;
			visitor.visit(foreground == 0 && background == 0, foreground, background, address, length, field);
			address += length;
		}
	}

	/** True when the user can type the character: the code page has it. */
	public boolean isAllowedInboundCharacter(char c) {
		return encodeTable.containsKey(c);
	}

	/** The text without the characters that the user cannot type. */
	public String filterInboundText(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (isAllowedInboundCharacter(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Draws the screen as SVG, one text line a row, on a white or black background. */
	public void toSvg(boolean whiteBackground, PrintStream out) {
		int charWidth = 8;
		int lineHeight = 16;
		out.println("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + columns * charWidth + "\" height=\"" + rows * lineHeight + "\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		out.println("<rect width=\"100%\" height=\"100%\" fill=\"" + (whiteBackground ? "white" : "black") + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String text = getBufferText();
		for (int line = 0; line < rows; line++) {
			String row = text.substring(line * columns, (line + 1) * columns).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			out.println("<text x=\"0\" y=\"" + ((line + 1) * lineHeight - 4) + "\" font-family=\"monospace\" font-size=\"13\" xml:space=\"preserve\" fill=\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ (whiteBackground ? "black" : "lime") + "\">" + row + "</text>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		out.println("</svg>"); //$NON-NLS-1$
		out.flush();
	}

	// Used by the data stream

	char decode(byte b) {
		return decodeTable[b & 0xFF];
	}

	/** The EBCDIC code of the character, a space when the code page lacks it. */
	byte encode(char c) {
		Byte b = encodeTable.get(c);
		return b != null ? b : 0x40;
	}

	void writeCell(int address, int codePoint) {
		int a = address % buffer.length;
		if (isAttribute[a]) {
			isAttribute[a] = false;
			fields = null;
		}
		buffer[a] = codePoint;
	}

	boolean isAttribute(int address) {
		return isAttribute[address % buffer.length];
	}

	void setAttribute(int address, byte attribute, byte foreground, byte background) {
		int a = address % buffer.length;
		isAttribute[a] = true;
		attributes[a] = attribute;
		foregrounds[a] = foreground;
		backgrounds[a] = background;
		buffer[a] = 0;
		fields = null;
	}

	byte getAttribute(int address) {
		return attributes[address % buffer.length];
	}

	byte getForeground(int address) {
		return foregrounds[address % buffer.length];
	}

	byte getBackground(int address) {
		return backgrounds[address % buffer.length];
	}

	/** Sets or clears the modified data tag of every field. */
	void setAllModified(boolean modified) {
		for (int i = 0; i < buffer.length; i++) {
			if (isAttribute[i]) {
				attributes[i] = (byte) (modified ? attributes[i] | 0x01 : attributes[i] & ~0x01);
			}
		}
		fields = null;
	}

	void setModified(TN3270Field field) {
		int attribute = (field.getAddress() - 1 + buffer.length) % buffer.length;
		if (isAttribute[attribute]) {
			attributes[attribute] |= 0x01;
			fields = null;
		}
	}
}
