/*
 * Turns a stream of binary XML records into XML text. parse reads one record-type byte at a time
 * and readRecord dispatches it to element, attribute, text, comment or array handling, all of
 * which append to the shared xml buffer. openElements holds the names of the elements still open,
 * innermost on top, so end records can write the matching close tag. inStartTag marks that the
 * last start tag still lacks its '>': attributes may only follow while it is set, and every other
 * kind of output first calls closeStartTag. Text records come in pairs, where the even type
 * carries the value and the odd type also ends the element.
 */
package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;

/**
 * Reads SLV (.NET Binary XML, "msbin1") records and writes the XML text they stand for. Names and
 * values given by dictionary id are looked up in the dictionary; an id it lacks, an unknown record
 * or data cut short raise SlvParseException.
 */
public class SlvParser {

	/**
	 * The number of ticks from 0001-01-01 to the Unix epoch, subtracted so that
	 * LocalDateTime.ofEpochSecond can do the calendar work.
	 */
	private static final long TICKS_AT_EPOCH = 621355968000000000L;
	/**
	 * One tick is 100 nanoseconds.
	 */
	private static final long TICKS_PER_SECOND = 10000000L;

	private final InputStream in;
	private final ISlvDictionary dictionary;
	private final boolean omitXmlDeclaration;

	private final StringBuilder xml = new StringBuilder();
	/**
	 * Pushed by startElement and popped by endElement or readArray, so an empty stack at the end
	 * of input means every element was closed.
	 */
	private final Deque<String> openElements = new ArrayDeque<String>();
	/** True while the start tag of the innermost element still takes attributes. */
	private boolean inStartTag;

	public SlvParser(InputStream in, ISlvDictionary dictionary, boolean omitXmlDeclaration) {
		this.in = in;
		this.dictionary = dictionary;
		this.omitXmlDeclaration = omitXmlDeclaration;
	}

	/**
	 * End of stream is allowed only between records; readByte and readBytes raise
	 * SlvParseException when data ends inside a record.
	 */
	public String parse() throws SlvParseException, IOException {
		if (!omitXmlDeclaration) {
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>"); //$NON-NLS-1$
		}
		int type;
		while ((type = in.read()) != -1) {
			readRecord(type);
		}
		if (!openElements.isEmpty()) {
			throw new SlvParseException("Unexpected end of data in element " + openElements.peek()); //$NON-NLS-1$
		}
		closeStartTag();
		return xml.toString();
	}

	/**
	 * Types 0x78 to 0x7F, 0x00 and anything above 0xBD reach the final else and are rejected.
	 */
	private void readRecord(int type) throws SlvParseException, IOException {
		if (type == 0x01) {
			endElement();
		} else if (type == 0x02) {
			closeStartTag();
			xml.append("<!--").append(readString()).append("-->"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (type == 0x03) {
			readArray();
		} else if (type >= 0x04 && type <= 0x3F) {
			readAttribute(type);
		} else if (type >= 0x40 && type <= 0x77) {
			startElement(readElementName(type));
		} else if (type >= 0x80 && type <= 0xBD) {
			// type & 0xFE gives the even value type; for example, 0x99 reads as 0x98 (text with an
			// 8-bit length) and then closes the element.
			closeStartTag();
			xml.append(escape(readText(type & 0xFE), false));
			if ((type & 1) == 1) {
				endElement();
			}
		} else {
			throw new SlvParseException("Unknown record type 0x" + Integer.toHexString(type)); //$NON-NLS-1$
		}
	}

	/**
	 * Types 0x40 to 0x43 give a plain name, a name with a string prefix, a dictionary name, and a
	 * dictionary name with a string prefix; the rest use a one-letter prefix.
	 */
	private String readElementName(int type) throws SlvParseException, IOException {
		switch (type) {
		case 0x40:
			return readString();
		case 0x41:
			return qualified(readString(), readString());
		case 0x42:
			return readDictionaryString();
		case 0x43:
			return qualified(readString(), readDictionaryString());
		default:
			// 0x44-0x5D: prefix a-z with a dictionary name; 0x5E-0x77: prefix a-z with a name.
			if (type < 0x5E) {
				// For example, 0x46 gives letter index 2, so the name is "c:" followed by the
				// dictionary string.
				return qualified(letter(type - 0x44), readDictionaryString());
			}
			return qualified(letter(type - 0x5E), readString());
		}
	}

	/**
	 * The type layout mirrors readElementName, shifted down by 0x3C, with 0x08 to 0x0B for
	 * namespace declarations whose value is a string or a dictionary string.
	 */
	private void readAttribute(int type) throws SlvParseException, IOException {
		if (!inStartTag) {
			throw new SlvParseException("Attribute record outside a start tag"); //$NON-NLS-1$
		}
		String name;
		String value;
		switch (type) {
		case 0x04:
			name = readString();
			value = readAttributeValue();
			break;
		case 0x05:
			name = qualified(readString(), readString());
			value = readAttributeValue();
			break;
		case 0x06:
			name = readDictionaryString();
			value = readAttributeValue();
			break;
		case 0x07:
			name = qualified(readString(), readDictionaryString());
			value = readAttributeValue();
			break;
		case 0x08:
			name = "xmlns"; //$NON-NLS-1$
			value = readString();
			break;
		case 0x09:
			name = "xmlns:" + readString(); //$NON-NLS-1$
			value = readString();
			break;
		case 0x0A:
			name = "xmlns"; //$NON-NLS-1$
			value = readDictionaryString();
			break;
		case 0x0B:
			name = "xmlns:" + readString(); //$NON-NLS-1$
			value = readDictionaryString();
			break;
		default:
			// 0x0C-0x25: prefix a-z with a dictionary name; 0x26-0x3F: prefix a-z with a name.
			if (type < 0x26) {
				name = qualified(letter(type - 0x0C), readDictionaryString());
			} else {
				name = qualified(letter(type - 0x26), readString());
			}
			value = readAttributeValue();
			break;
		}
		xml.append(' ').append(name).append("=\"").append(escape(value, true)).append('"'); //$NON-NLS-1$
	}

	/**
	 * Only even text types are accepted, because an odd type would also end the element, which an
	 * attribute value cannot do.
	 */
	private String readAttributeValue() throws SlvParseException, IOException {
		int type = readByte();
		if (type < 0x80 || type > 0xBD || (type & 1) == 1) {
			throw new SlvParseException("Bad attribute value record 0x" + Integer.toHexString(type)); //$NON-NLS-1$
		}
		return readText(type);
	}

	/**
	 * An array record: one element record (with its attributes), an end element, the record type
	 * of the items and their count; each item stands for one copy of the element.
	 */
	private void readArray() throws SlvParseException, IOException {
		// The start tag is first written into xml to reuse the element and attribute code. It is
		// then cut out again by its start offset and replayed once for each item, so for count 3
		// the element appears three times, each with one item as its text.
		int type = readByte();
		if (type < 0x40 || type > 0x77) {
			throw new SlvParseException("Bad array element record 0x" + Integer.toHexString(type)); //$NON-NLS-1$
		}
		closeStartTag();
		int start = xml.length();
		startElement(readElementName(type));
		// The loop consumes the 0x01 record itself, so endElement is not called, and the name is
		// popped by hand below.
		while ((type = readByte()) != 0x01) {
			readAttribute(type);
		}
		String startTag = xml.substring(start) + '>';
		String name = openElements.pop();
		xml.setLength(start);
		inStartTag = false;
		// Clearing the low bit lets an odd item type be read as its even value type.
		int itemType = readByte() & 0xFE;
		int count = readInt31();
		for (int i = 0; i < count; i++) {
			xml.append(startTag).append(escape(readText(itemType), false)).append("</").append(name).append('>'); //$NON-NLS-1$
		}
	}

	private void startElement(String name) {
		closeStartTag();
		xml.append('<').append(name);
		openElements.push(name);
		inStartTag = true;
	}

	/**
	 * An element with no content since its start tag becomes self-closing, as in <a/>; otherwise a
	 * full close tag is written.
	 */
	private void endElement() throws SlvParseException {
		if (openElements.isEmpty()) {
			throw new SlvParseException("End element record with no open element"); //$NON-NLS-1$
		}
		String name = openElements.pop();
		if (inStartTag) {
			xml.append("/>"); //$NON-NLS-1$
			inStartTag = false;
		} else {
			xml.append("</").append(name).append('>'); //$NON-NLS-1$
		}
	}

	private void closeStartTag() {
		if (inStartTag) {
			xml.append('>');
			inStartTag = false;
		}
	}

	/**
	 * Reads the value of the text record of the given (even) type.
	 */
	private String readText(int type) throws SlvParseException, IOException {
		// Each case reads exactly the bytes its type carries, so the stream stays aligned on the
		// next record.
		switch (type) {
		case 0x80:
			return "0"; //$NON-NLS-1$
		case 0x82:
			return "1"; //$NON-NLS-1$
		case 0x84:
			return "false"; //$NON-NLS-1$
		case 0x86:
			return "true"; //$NON-NLS-1$
		case 0x88:
			// The casts give signed values, so a byte of 0xFF prints as -1.
			return Byte.toString((byte) readByte());
		case 0x8A:
			return Short.toString((short) readLittleEndian(2));
		case 0x8C:
			return Integer.toString((int) readLittleEndian(4));
		case 0x8E:
			return Long.toString(readLittleEndian(8));
		case 0x90:
			return formatFloating(Float.intBitsToFloat((int) readLittleEndian(4)), true);
		case 0x92:
			return formatFloating(Double.longBitsToDouble(readLittleEndian(8)), false);
		case 0x94:
			return readDecimal();
		case 0x96:
			return formatDateTime(readLittleEndian(8));
		case 0x98:
			// The length byte is read unsigned, from 0 to 255.
			return new String(readBytes(readByte()), StandardCharsets.UTF_8);
		case 0x9A:
			return new String(readBytes((int) readLittleEndian(2)), StandardCharsets.UTF_8);
		case 0x9C:
			return new String(readBytes((int) readLittleEndian(4)), StandardCharsets.UTF_8);
		case 0x9E:
			return Base64.getEncoder().encodeToString(readBytes(readByte()));
		case 0xA0:
			return Base64.getEncoder().encodeToString(readBytes((int) readLittleEndian(2)));
		case 0xA2:
			return Base64.getEncoder().encodeToString(readBytes((int) readLittleEndian(4)));
		case 0xA4:
			return readList();
		// 0xA6, the end of a list, appears only inside readList and falls to the default case
		// anywhere else.
		case 0xA8:
			return ""; //$NON-NLS-1$
		case 0xAA:
			return readDictionaryString();
		case 0xAC:
			return "urn:uuid:" + readGuid(); //$NON-NLS-1$
		case 0xAE:
			return formatTimeSpan(readLittleEndian(8));
		case 0xB0:
			return readGuid();
		case 0xB2:
			return Long.toUnsignedString(readLittleEndian(8));
		case 0xB4:
			return readByte() == 0 ? "false" : "true"; //$NON-NLS-1$ //$NON-NLS-2$
		case 0xB6:
			return new String(readBytes(readByte()), StandardCharsets.UTF_16LE);
		case 0xB8:
			return new String(readBytes((int) readLittleEndian(2)), StandardCharsets.UTF_16LE);
		case 0xBA:
			return new String(readBytes((int) readLittleEndian(4)), StandardCharsets.UTF_16LE);
		case 0xBC:
			String prefix = letter(readByte());
			return prefix + ':' + readDictionaryString();
		default:
			throw new SlvParseException("Bad text record 0x" + Integer.toHexString(type)); //$NON-NLS-1$
		}
	}

	/** Items up to the end list record, separated by one space. */
	private String readList() throws SlvParseException, IOException {
		StringBuilder sb = new StringBuilder();
		int type;
		while ((type = readByte()) != 0xA6) {
			if (type < 0x80 || type > 0xBD || (type & 1) == 1) {
				throw new SlvParseException("Bad list item record 0x" + Integer.toHexString(type)); //$NON-NLS-1$
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(readText(type));
		}
		return sb.toString();
	}

	/** A .NET decimal: 2 reserved bytes, scale, sign, then the 96-bit integer (high 32, low 64). */
	private String readDecimal() throws SlvParseException, IOException {
		// The two reserved bytes are read and discarded to keep the stream aligned.
		readLittleEndian(2);
		int scale = readByte();
		int sign = readByte();
		// The mask keeps the high 32 bits unsigned before the shift.
		long high = readLittleEndian(4) & 0xFFFFFFFFL;
		long low = readLittleEndian(8);
		// low is signed as a long, so it goes through its unsigned string to avoid a negative
		// value. For example, scale 2 with an integer of 12345 gives 123.45, or -123.45 when the
		// sign byte has 0x80 set.
		BigInteger unscaled = BigInteger.valueOf(high).shiftLeft(64)
				.or(new BigInteger(Long.toUnsignedString(low)));
		BigDecimal value = new BigDecimal(unscaled, scale);
		return (sign & 0x80) != 0 ? value.negate().toPlainString() : value.toPlainString();
	}

	/** 62 bits of 100-nanosecond ticks since 0001-01-01, then 2 bits of kind (1: UTC). */
	private static String formatDateTime(long value) {
		long ticks = value & 0x3FFFFFFFFFFFFFFFL;
		int kind = (int) (value >>> 62);
		long since = ticks - TICKS_AT_EPOCH;
		// floorDiv and floorMod keep the fraction non-negative for dates before 1970, with the
		// seconds rounded down.
		long seconds = Math.floorDiv(since, TICKS_PER_SECOND);
		int fraction = (int) Math.floorMod(since, TICKS_PER_SECOND);
		LocalDateTime dt = LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC);
		// The date is formatted by hand so the seconds always appear, even when they are zero.
		StringBuilder sb = new StringBuilder(String.format("%04d-%02d-%02dT%02d:%02d:%02d", //$NON-NLS-1$
				dt.getYear(), dt.getMonthValue(), dt.getDayOfMonth(), dt.getHour(), dt.getMinute(), dt.getSecond()));
		appendFraction(sb, fraction);
		if (kind == 1) {
			sb.append('Z');
		}
		return sb.toString();
	}

	/** An xsd:duration such as P1DT2H3M4.5S; zero gives PT0S. */
	private static String formatTimeSpan(long ticks) {
		StringBuilder sb = new StringBuilder(ticks < 0 ? "-P" : "P"); //$NON-NLS-1$ //$NON-NLS-2$
		// BigInteger takes the absolute value because Long.MIN_VALUE has no positive long. For
		// example, 900000000 ticks is 90 seconds and gives PT1M30S, while 864000000000 ticks gives
		// P1D with no time part.
		BigInteger t = BigInteger.valueOf(ticks).abs();
		BigInteger[] secondsAndFraction = t.divideAndRemainder(BigInteger.valueOf(TICKS_PER_SECOND));
		long seconds = secondsAndFraction[0].longValue();
		int fraction = secondsAndFraction[1].intValue();
		long days = seconds / 86400;
		long hours = seconds / 3600 % 24;
		long minutes = seconds / 60 % 60;
		long secs = seconds % 60;
		if (days > 0) {
			sb.append(days).append('D');
		}
		// The time part is skipped only when days are present and every smaller unit is zero.
		if (hours > 0 || minutes > 0 || secs > 0 || fraction > 0 || days == 0) {
			sb.append('T');
			if (hours > 0) {
				sb.append(hours).append('H');
			}
			if (minutes > 0) {
				sb.append(minutes).append('M');
			}
			if (secs > 0 || fraction > 0 || (hours == 0 && minutes == 0 && days == 0)) {
				sb.append(secs);
				appendFraction(sb, fraction);
				sb.append('S');
			}
		}
		return sb.toString();
	}

	/**
	 * The fraction is padded to seven digits, then trailing zeros are dropped, so 5000000 gives
	 * ".5" and 1234500 gives ".12345"; zero appends nothing.
	 */
	private static void appendFraction(StringBuilder sb, int fraction) {
		if (fraction > 0) {
			String digits = String.format("%07d", fraction); //$NON-NLS-1$
			int end = digits.length();
			while (digits.charAt(end - 1) == '0') {
				end--;
			}
			sb.append('.').append(digits, 0, end);
		}
	}

	/** The XML Schema form: INF, -INF, NaN, else the shortest digits, with E+nn past 1E15. */
	private static String formatFloating(double value, boolean single) {
		if (Double.isNaN(value)) {
			return "NaN"; //$NON-NLS-1$
		}
		if (Double.isInfinite(value)) {
			return value > 0 ? "INF" : "-INF"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (value == 0) {
			// Only the reciprocal tells negative zero from positive zero, giving -Infinity for -0.
			return 1 / value < 0 ? "-0" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Float.toString keeps a single's shortest digits instead of the longer expansion of its
		// double value.
		BigDecimal d = new BigDecimal(single ? Float.toString((float) value) : Double.toString(value))
				.stripTrailingZeros();
		// The decimal exponent of the first digit; for example, 1.5E20 has precision 2 and scale
		// -19, so the exponent is 20 and the result is "1.5E+20", while 0.001 has exponent -3 and
		// prints plainly.
		int exponent = d.precision() - d.scale() - 1;
		if (exponent >= -5 && exponent < 15) {
			return d.toPlainString();
		}
		String digits = d.unscaledValue().abs().toString();
		StringBuilder sb = new StringBuilder(d.signum() < 0 ? "-" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(digits.charAt(0));
		if (digits.length() > 1) {
			sb.append('.').append(digits, 1, digits.length());
		}
		sb.append('E').append(exponent < 0 ? '-' : '+');
		return sb.append(String.format("%02d", Math.abs(exponent))).toString(); //$NON-NLS-1$
	}

	/** Data1 (4 bytes), Data2 and Data3 (2 bytes) little-endian, then 8 bytes in order. */
	private String readGuid() throws SlvParseException, IOException {
		// The first three groups are byte-swapped into their little-endian order, and the last two
		// are kept as stored.
		byte[] b = readBytes(16);
		return String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x", //$NON-NLS-1$
				b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6], b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]);
	}

	/**
	 * A 31-bit length, then that many bytes of UTF-8.
	 */
	private String readString() throws SlvParseException, IOException {
		return new String(readBytes(readInt31()), StandardCharsets.UTF_8);
	}

	private String readDictionaryString() throws SlvParseException, IOException {
		return lookup(readInt31());
	}

	private String lookup(int id) throws SlvParseException {
		String s = dictionary.getDictionaryString(id);
		if (s == null) {
			throw new SlvParseException("Unknown dictionary string id 0x" + Integer.toHexString(id)); //$NON-NLS-1$
		}
		return s;
	}

	/** Seven bits a byte, lowest first; a set high bit means another byte follows. */
	private int readInt31() throws SlvParseException, IOException {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			int b = readByte();
			if (shift == 28 && b > 0x07) {
				break;
			}
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new SlvParseException("Bad 31-bit integer"); //$NON-NLS-1$
	}

	/**
	 * Bytes are taken lowest first; for sizes below 8 the result is unsigned, so callers cast it
	 * to get a signed value.
	 */
	private long readLittleEndian(int size) throws SlvParseException, IOException {
		long value = 0;
		for (int i = 0; i < size; i++) {
			value |= ((long) readByte()) << (8 * i);
		}
		return value;
	}

	private byte[] readBytes(int length) throws SlvParseException, IOException {
		if (length < 0) {
			throw new SlvParseException("Bad length " + length); //$NON-NLS-1$
		}
		// readNBytes returns fewer bytes only when the stream ends, which is reported as truncated
		// data.
		byte[] bytes = in.readNBytes(length);
		if (bytes.length < length) {
			throw new SlvParseException("Unexpected end of data"); //$NON-NLS-1$
		}
		return bytes;
	}

	private int readByte() throws SlvParseException, IOException {
		int b = in.read();
		if (b == -1) {
			throw new SlvParseException("Unexpected end of data"); //$NON-NLS-1$
		}
		return b;
	}

	private static String letter(int index) throws SlvParseException {
		if (index < 0 || index > 25) {
			throw new SlvParseException("Bad prefix index " + index); //$NON-NLS-1$
		}
		return String.valueOf((char) ('a' + index));
	}

	/**
	 * An empty prefix gives the bare name, without a colon.
	 */
	private static String qualified(String prefix, String name) {
		return prefix.isEmpty() ? name : prefix + ':' + name;
	}

	/**
	 * Quotes are escaped only inside attributes, since attribute values here are delimited by
	 * double quotes. A carriage return becomes a character reference so that XML line-end handling
	 * does not change it on reading.
	 */
	private static String escape(String text, boolean attribute) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				sb.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				sb.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\""); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case '\r':
				sb.append("&#xD;"); //$NON-NLS-1$
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
