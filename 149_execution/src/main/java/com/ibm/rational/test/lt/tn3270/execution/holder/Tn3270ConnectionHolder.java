package com.ibm.rational.test.lt.tn3270.execution.holder;

import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;
import com.ibm.rational.test.lt.tn3270.execution.custom.ITn3270ConnectionHolder;
import com.ibm.rational.test.lt.tn3270.execution.log.Tn3270ExecutionMessages;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.io.UnsupportedEncodingException;

import org.eclipse.hyades.test.common.event.EventAnnotation;
import org.eclipse.hyades.test.common.event.EventProperty;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

/**
 * <code>Tn3270ConnectionHolder</code> encapsulates a 3270 socket.
 */
public class Tn3270ConnectionHolder extends SckConnectionHolder implements ITn3270ConnectionHolder {

	/**
	 * Null until setRequestedLUName is called, because the constructor never sets it.
	 */
	protected String requestedLUName;

	/**
	 * These size the device when the connection is made. The column count also drives the address
	 * arithmetic in getDeviceBuffer(line, column, length).
	 */
	private int rows;
	private int columns;
	protected String encoding;

	/** Holds all kinds of device information such as data buffer and device characteristics */
	private TN3270Device device;

	/** Parses and creates data-stream elements for this device */
	private TN3270DataStream dataStream;

	private static final String SCREEN_CONTENTS_ANNOTATION_FILENAME = "Tn3270ScreenContents.txt";

	
	/**
	 * Constructor
	 * 
	 * @param name
	 * @param hostName
	 * @param port
	 * @param _rows
	 * @param _columns
	 * @param _encoding
	 */
	public Tn3270ConnectionHolder(String name, String hostName, int port, int _rows, int _columns, String _encoding) {
		super(name, hostName, port);
		this.rows = _rows;
		this.columns = _columns;
		this.encoding = _encoding;
	}

	
	public String getEncoding() {
		return encoding;
	}

	
	/**
	 * Creates the device info holder and data stream parser after the connection
	 * is established.
	 */
	@Override
	public synchronized void finishConnect() throws Exception {
		// The superclass finishes the connection first. The device and the parser are created only
		// if that left the socket connected. Until then every buffer getter returns null, and
		// reportDeviceBuffer throws a NullPointerException.
		super.finishConnect();
		if (isConnected()) {
			this.device = new TN3270Device(rows, columns, TN3270Definitions.getEbcdicCodePageNumber(encoding));
			this.dataStream = new TN3270DataStream(this.device);
		}
	}

	
	/**
	 * Returns the "Requested LU Name".
	 */
	public String getRequestedLUName() {
		return this.requestedLUName;
	}

	
	/**
	 * Sets the "Requested LU Name".
	 */
	public void setRequestedLUName(String newLUName) {
		this.requestedLUName = newLUName;
	}

	
	public int getRows() {
		return this.rows;
	}

	
	public int getColumns() {
		return this.columns;
	}

	
	/**
	 * Returns the contents of the readable portions of the device's data buffer.
	 * 
	 * @return String
	 */
	public String getDeviceBuffer() {
		return (device == null) ? null : device.getBufferText();
	}

	
	/**
	 * Returns the contents of the device's data buffer as a character array. This
	 * array will contain unprintable characters when they are present in the
	 * device buffer. If you wish to exclude unprintable characters from the
	 * device buffer, use getDeviceBuffer().
	 */
	public char[] getDeviceBufferAsCharArray() {
		int[] codePointArray = getDeviceBufferAsCodePointArray();
		if (codePointArray == null) {
			return null;
		}
		char[] charArray = new char[codePointArray.length];

		for (int i = 0; i < charArray.length; i++) {
			// The cast keeps only the low 16 bits, so code points above U+FFFF come out wrong
			// here. The code point array keeps them intact.
			charArray[i] = (char) codePointArray[i];
		}

		return charArray;
	}

	
	/**
	 * Returns the contents of the device's data buffer as an int array. Each
	 * element in this array is a character's code point. This array will contain
	 * unprintable characters when they are present in the device buffer. If you
	 * wish to exclude unprintable characters from the device buffer, use
	 * getDeviceBuffer().
	 */
	public int[] getDeviceBufferAsCodePointArray() {
		return (device == null) ? null : device.getBuffer();
	}

	
	/**
	 * Returns the contents of device's data buffer from the specified starting
	 * position and the specified length. The length is shortened when it goes
	 * past the end of the buffer.
	 * 
	 * @param line
	 * @param column
	 * @param length
	 * @return String
	 * @throws ArrayIndexOutOfBoundsException
	 *             If the starting position is outside the device's buffer
	 */
	public String getDeviceBuffer(int line, int column, int length) {
		if (device != null) {
			// Line and column start at 1. With 80 columns, line 2, column 1 gives address 80. Line
			// 1, column 0 gives -1, which is rejected below.
			int address = (column - 1) + ((line - 1) * columns);
			int[] buffer = device.getBuffer();

			if (address < 0 || address >= buffer.length) {
				throw new ArrayIndexOutOfBoundsException(Tn3270ExecutionMessages.getMessage("RP3D0020E_LOCATION_OUT_OF_BOUNDS"));
			}

			// The length is cut at the end of the buffer. On a buffer of 1920 cells, address 1910
			// with length 20 returns 10 characters. A negative length is passed on and makes the
			// String constructor throw.
			if (address + length > buffer.length) {
				length = buffer.length - address;
			}

			return new String(buffer, address, length);
		}

		return null;
	}

	
	/**
	 * Returns the TN3270Device that holds the device data such as device
	 * characteristics and data buffers.
	 */
	public TN3270Device getDevice() {
		return this.device;
	}

	
	public TN3270DataStream getDataStream() {
		return this.dataStream;
	}

	
	/**
	 * Adds an annotation to the event that contains the device's screen contents.
	 * The annotation is in plain text and it is named
	 * "Tn3270ScreenContents.txt". Encrypted values are hidden from the contents.
	 * 
	 * @param action
	 * @param event
	 * @param type
	 */
	public void reportDeviceBuffer(IKAction action, ExecutionEvent event, String type) {
		// Requires a connected holder, because device is used here without a null check.
		EventProperty eventProperty = new EventProperty();
		eventProperty.setName("3270-rows");
		eventProperty.setValue(Integer.toString(device.getRows()));
		event.addProperty(eventProperty);

		eventProperty = new EventProperty();
		eventProperty.setName("3270-columns");
		eventProperty.setValue(Integer.toString(device.getColumns()));
		event.addProperty(eventProperty);

		if (device.hasInsertCursor()) {
			eventProperty = new EventProperty();
			eventProperty.setName("3270-cursor-address");
			eventProperty.setValue(Integer.toString(device.getCursor()));
			event.addProperty(eventProperty);
		}

		EventAnnotation eventAnnotation = new EventAnnotation();
		eventAnnotation.setFileName(Tn3270ConnectionHolder.SCREEN_CONTENTS_ANNOTATION_FILENAME);
		eventAnnotation.setType(type);

		// The annotation shows the UI text of the buffer, and encrypted values are hidden before
		// it is encoded.
		String unicode = device.getUIBufferText();

		// Remove any encrypted values found in the buffer
		EncryptedValueFilter evf = new EncryptedValueFilter(action);
		unicode = evf.hideEncryptedValues(unicode);
		try {
			// The annotation is attached only after its contents are set, so an encoding failure
			// would drop it while keeping the properties already added.
			byte[] utf8 = unicode.getBytes("UTF-8");
			eventAnnotation.setContents(utf8);
			event.addAnnotation(eventAnnotation);
		} catch (UnsupportedEncodingException e) {
			// Should never happen
		}
	}

}
