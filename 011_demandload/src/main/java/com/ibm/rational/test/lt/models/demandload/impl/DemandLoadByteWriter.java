package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResource;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualDataTypeList;
import com.ibm.rational.test.lt.models.demandload.DemandLoadVirtualEObjectList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;

/**
 * this class provides functions for writing data to a demand load resource.
 * Primitive values are written big endian to a stream; object data is
 * batched up in a buffer of BUFFER_SIZE before it is written to the file
 * channel, unless an object is larger than the buffer.
 */
public class DemandLoadByteWriter {

	/**
	 * A non-numeric DLRWriteBufferMultiplier value makes Double.valueOf throw
	 * NumberFormatException during class initialisation.
	 */
	private static Double BUFFER_MULTIPLER = System.getProperty(
			"DLRWriteBufferMultiplier") != null ? Double.valueOf(System
			.getProperty("DLRWriteBufferMultiplier")) : 1;
	/**
	 * The size is 1 MB times the multiplier, truncated to an int: 0.5 gives 524288 bytes and 2
	 * gives 2097152.
	 */
	private static final int BUFFER_SIZE = Double.valueOf(1024 * 1024
			* BUFFER_MULTIPLER).intValue();
	// buffer for small object writes (< BUFFER_SIZE)
	private ByteBuffer byteBuffer = null;
	// scratch space for the characters of strings being written

	protected char[] characters;

	private final FileChannelProvider _fileChannelProvider;
	private static final int MB = 1024 * 1024;
	private final DemandLoadResource dlr;
	private boolean debugging = false;
	// Set to convenience reference to sibling reader by creator of both
	// reader and writer
	private DemandLoadByteReader siblingReader = null;

	/**
	 * @return Returns the siblingReader.
	 */
	public DemandLoadByteReader getSiblingReader() {
		return siblingReader;
	}

	/**
	 * @param siblingReader
	 *            The siblingReader to set.
	 */
	public void setSiblingReader(DemandLoadByteReader siblingReader) {
		this.siblingReader = siblingReader;
	}

	/**
	 * @param fileChannelProvider
	 *            provider of the file we are writing to, can be non-empty
	 * @param dlr
	 *            the resource whose data is written
	 * @throws IOException
	 */
	public DemandLoadByteWriter(FileChannelProvider fileChannelProvider,
			DemandLoadResource dlr) throws IOException {
		this._fileChannelProvider = fileChannelProvider;
		this.dlr = dlr;

	}

	/**
	 * We create the byte buffer once and keep using it
	 * 
	 * @return the shared write buffer
	 */
	private synchronized ByteBuffer getByteBuffer() {

		// The buffer is allocated on first use. After unLoad it is allocated again on the next
		// use.
		if (byteBuffer == null) {
			byteBuffer = ByteBuffer.allocate(BUFFER_SIZE);

		}
		return byteBuffer;

	}

	/**
	 * write a byte value
	 * 
	 * @param value
	 *            value to write
	 * @param os
	 *            stream to write to
	 * @throws IOException
	 */
	public void writeByte(int value, OutputStream os) throws IOException {
		os.write(value);
	}

	/**
	 * write a boolean value
	 * 
	 * @param value
	 *            value to write
	 * @param os
	 * @throws IOException
	 */
	public void writeBoolean(boolean value, OutputStream os)
			throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// written as a single byte 1 or 0
		writeByte(value ? 1 : 0, os);
	}

	/**
	 * write a char value
	 * 
	 * @param value
	 *            value to write
	 * @throws IOException
	 */
	public void writeChar(int value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// Big endian, and only the low 16 bits are kept: 0x1234 gives 12 34.
		writeByte((byte) ((value >> 8) & 0xFF), os);
		writeByte((byte) (value & 0xFF), os);
	}

	/**
	 * write a short
	 * 
	 * @param value
	 *            value to write
	 * @throws IOException
	 */
	public void writeShort(int value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		writeByte((byte) ((value >> 8) & 0xFF), os);
		writeByte((byte) (value & 0xFF), os);
	}

	/**
	 * write a four byte integer value
	 * 
	 * @param value
	 *            value to write
	 * @throws IOException
	 */
	public void writeInt(int value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// Most significant byte first: 0x01020304 gives 01 02 03 04.
		writeByte((byte) ((value >> 24) & 0xFF), os);
		writeByte((byte) ((value >> 16) & 0xFF), os);
		writeByte((byte) ((value >> 8) & 0xFF), os);
		writeByte((byte) (value & 0xFF), os);
	}

	/**
	 * write an eight byte int value
	 * 
	 * @param value
	 *            value to write
	 * @throws IOException
	 */
	public void writeLong(long value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// The high word goes first, so the whole long is big endian.
		writeInt((int) (value >> 32), os);
		writeInt((int) value, os);
	}

	/**
	 * write a four byte floating point number
	 * 
	 * @param value
	 * @throws IOException
	 */
	public void writeFloat(float value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// The IEEE 754 bit pattern is written, so Float.intBitsToFloat restores the exact value,
		// including NaN bits.
		writeInt(Float.floatToIntBits(value), os);
	}

	/**
	 * write an eight byte floating point number
	 * 
	 * @param value
	 * @throws IOException
	 */
	public void writeDouble(double value, OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		writeLong(Double.doubleToLongBits(value), os);
	}

	/**
	 * write an integer value in a compressed format
	 * 
	 * @param value
	 *            integer value to write
	 * @throws IOException
	 *             if the value does not fit in 30 bits
	 * 
	 *             The value plus one is written in one to four bytes. The two
	 *             high order bits of the first byte give the number of bytes
	 *             that follow: 00 -> none, 01 -> one, 10 -> two, 11 -> three.
	 *             The remaining six bits hold the most significant part of the
	 *             value.
	 */
	public void writeCompressedInt(int value, OutputStream os)
			throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		// After this increment the accepted input range is -1 to 0x3FFFFFFE, because the shifted
		// value must fit in 30 bits. Any other negative value, and Integer.MAX_VALUE once it
		// overflows, gives a top byte above 0x3F and is rejected.
		value++; // shift by one so that -1 can be encoded
		int fourthByte = (value >>> 24) & 0xFF;
		int thirdByte = (value >>> 16) & 0xFF;
		int secondByte = (value >>> 8) & 0xFF;
		int firstByte = (value) & 0xFF;

		// Worked sizes: 62 becomes 0x3F and is one byte (3F). 100 becomes 0x65 and is two bytes
		// (40 65). 20000 becomes 0x4E21 and is three bytes (80 4E 21), because 0x4E does not fit
		// in the six spare bits.
		if (fourthByte > 0x3F) {
			// all the bits we can write are already in use
			handleInvalidValue(value);
		} else if (fourthByte == 0 && thirdByte <= 0x3F) {
			if (thirdByte == 0 && secondByte <= 0x3F) {
				if (secondByte == 0 && firstByte <= 0x3F) {
					// six bit integer
					writeByte(firstByte, os);
				} else {
					// 0x40 indicates two byte case
					writeByte(0x40 | secondByte, os);
					writeByte(firstByte, os);
				}
			} else {
				// 0x80 indicates three byte case
				writeByte(0x80 | thirdByte, os);
				writeByte(secondByte, os);
				writeByte(firstByte, os);
			}
		} else {
			// 0xC0 indicates four byte case
			writeByte(0xC0 | fourthByte, os);
			writeByte(thirdByte, os);
			writeByte(secondByte, os);
			writeByte(firstByte, os);
		}
	}

	/**
	 * The reported value includes the +1 shift, so it is one more than the caller passed.
	 */
	private final void handleInvalidValue(int value) throws IOException {
		throw new IOException("Invalid value " + value);
	}

	/**
	 * write a String: its length as a compressed int, followed by one byte per
	 * character while the characters are 7 bit ASCII. At the first character
	 * outside that range a 0 byte is written and that character and all the
	 * following ones are written as two byte chars. A null string is written as
	 * length -1.
	 * 
	 * @param value
	 *            string to write
	 * @throws IOException
	 */
	public void writeString(String value, OutputStream os) throws IOException {
		if (value != null) {

			int length = value.length();
			writeCompressedInt(length, os);
			// The scratch array only grows. It is shared by every string write on this writer and
			// is not synchronized.
			if (characters == null || characters.length < length) {
				characters = new char[length];
			}
			value.getChars(0, length, characters, 0);
			for (int i = 0; i < length; i++) {
				char character = characters[i];
				// The 0 byte is the switch marker. A NUL character therefore also forces the two
				// byte form, since a plain 0 byte could not be told apart from the marker.
				// Example: "aé" is 03 61 00 00 E9.
				if (character == 0 || character > 127) {
					writeByte(0, os);
					writeChar(character, os);
					// The escaped character has already been written, so the index moves past it
					// before the remaining characters are copied.
					i++;
					for (; i < length; i++) {
						writeChar(characters[i], os);
					}
					break;
				}
				writeByte((byte) character, os);
			}
		} else {
			// writeCompressedInt shifts -1 to 0, so a null string is the single byte 00 and an
			// empty string is the single byte 01.
			writeCompressedInt(-1, os);
		}
		if (debugging) {
			System.out.println(value);
		}
	}

	/**
	 * write a string of less than length characters as single bytes and pad
	 * with 0 to "length" bytes
	 * 
	 * @param value
	 * @param length
	 * @throws IOException
	 */
	public void writeFixedLengthASCIIString(String value, int length,
			OutputStream os) throws IOException {
		if (debugging) {
			System.out.println(value);
		}
		if (characters == null || characters.length < length) {
			characters = new char[length];
		}
		int stringLength = 0;
		if (value != null) {
			stringLength = value.length();
			value.getChars(0, stringLength, characters, 0);
		}
		// Exactly length bytes are written: "ab" with length 4 gives 61 62 00 00, and a null value
		// gives length zero bytes.
		for (int i = 0; i < length; i++) {
			if (i < stringLength) {
				// The cast keeps only the low eight bits of each character.
				writeByte((byte) characters[i], os);
			} else {
				writeByte(0, os);
			}
		}
	}

	/**
	 * @param os
	 *            stream holding the object data; this method will set the
	 *            first 4 bytes of its bytes to the length of the data minus 4
	 *            (the length field itself).
	 * @return - offset of data written
	 */
	public long writeOutputStream(ByteArrayOutputStream os) throws IOException {
		// The caller must reserve four placeholder bytes at the start of the stream; they are
		// overwritten here with the big endian payload length. For 104 bytes in total the prefix
		// becomes 00 00 00 64. A stream shorter than four bytes fails with an index exception.
		byte[] bytes = os.toByteArray();
		// reduce by four bytes for length
		int size = bytes.length - 4;
		bytes[0] = (byte) (size >>> 24);
		bytes[1] = (byte) (size >>> 16);
		bytes[2] = (byte) (size >>> 8);
		bytes[3] = (byte) size;

		return writeObjectToDataArea(bytes);

	}

	/**
	 * This is the actual writing of bytes to buffer. Object data is not
	 * compressed.
	 * 
	 * @param bytes
	 * @return the offset the object was written at
	 * @throws IOException
	 */
	protected long writeObjectToDataArea(byte[] bytes) throws IOException {
		// Locking on the provider shares one monitor with flush, backwrites and appends, so
		// channel position and buffered data change together.
		synchronized (getFileChannelProvider()) {

			long pos = getFileChannelProvider().position()
					+ (byteBuffer == null ? 0 : byteBuffer.position());

			// Pending buffered bytes are flushed before the direct write so that file order
			// matches write order.
			if (bytes.length > BUFFER_SIZE) {
				flush();
				// too large for the buffer, written directly
				ByteBuffer tempBuffer = ByteBuffer.wrap(bytes);
				getFileChannelProvider().write(tempBuffer);
			} else if ((getByteBuffer().position()) + bytes.length > BUFFER_SIZE) {
				flush();
				getByteBuffer().put(bytes);
			} else {
				getByteBuffer().put(bytes);
			}
			// The returned offset is relative to the provider's starting offset: a position of
			// 5000 with a start of 1000 returns 4000.
			return pos - getStartingOffset();

		}

	}

	/**
	 * write the buffered data to the file channel.
	 */
	public void flush() throws IOException {

		synchronized (getFileChannelProvider()) {

			// The field is checked directly so that flushing before any object write does not
			// allocate the buffer.
			if (byteBuffer == null || getByteBuffer().position() == 0) {
				return;
			}
			// flip limits the write to the bytes put so far; clear then resets the buffer for the
			// next batch.
			getByteBuffer().flip();
			getFileChannelProvider().write(getByteBuffer());
			getByteBuffer().clear();

		}

	}

	public void writePagingDataList(
			DemandLoadResourceImpl.EStructuralFeatureData eStructuralFeatureData,
			OutputStream os, Object value) throws IOException {
		List dataValues = (List) value;

		if (dataValues instanceof DemandLoadVirtualDataTypeList) {
			DemandLoadVirtualDataTypeList dlrList = (DemandLoadVirtualDataTypeList) dataValues;
			this.writeInt(dlrList.size(), os);
			this.writeInt(dlrList.getDataType(), os);

			// the last value is written according to the list's data type
			switch (dlrList.getDataType()) {
			// Data types 0, 1 and 2 carry an Integer, a Double or a String last value. Any other
			// type writes no last value, so a reader must use the same mapping.
			case 0:
				this.writeInt((Integer) dlrList.getLastValue(), os);
				break;
			case 1:
				this.writeDouble((Double) dlrList.getLastValue(), os);
				break;
			case 2:
				this.writeString((String) dlrList.getLastValue(), os);
				break;
			default:
				break;
			}

			dlrList.writeChunkDefsToStream(this, os);
			return;
		}

		// number of entries to come
		int length = dataValues.size();
		writeCompressedInt(length, os);

		for (int j = 0; j < length; j++) {
			// A null literal is written as length -1 by writeString.
			String literal = eStructuralFeatureData.eFactory.convertToString(
					eStructuralFeatureData.eDataType, dataValues.get(j));
			writeString(literal, os);
		}

	}

	/**
	 * Buffered bytes not yet flushed are dropped along with the buffer, so flush must come first
	 * if they are to reach the file.
	 */
	public void unLoad() {
		byteBuffer = null;
		characters = null;
	}

	// get position in file for writer
	public long getBufferedPosition() throws IOException {
		return getFileChannelProvider().position();
	}
	
	// Append another file's contents, preceded by its length, creating a
	// merged file. Returns the location where the appended data starts plus
	// offsetCorrection
	public long mergeFileToFile(DemandLoadByteReader sourceReader, long offsetCorrection
			) throws IOException,
			FileNotFoundException {

		 synchronized (getFileChannelProvider()) {
		flush();

		// The returned value points at the eight byte length prefix written below, so the copied
		// contents begin eight bytes after it.
		long location = getFileChannelProvider().position()
				+ offsetCorrection;
		long fileLength = sourceReader.getInputChannelProvider()
				.getFileLength();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		writeLong(fileLength, os);
		ByteBuffer tempBuffer = ByteBuffer.wrap(os.toByteArray());
		getFileChannelProvider().write(tempBuffer);
		appendFileContents(sourceReader);
		return location;
		 }
	}

	// Append another model's content to the current model's output file
	protected void appendFileContents(DemandLoadByteReader sourceReader
			) throws IOException {
		long dataLength = sourceReader.getInputChannelProvider()
				.getChannelSize();
		long startPos = 0;
		appendPartialFileContents(sourceReader, dataLength, startPos);
	}

	// Append a specific (portion) of another model's content to the current
	// model's output file
	// position pointers of source are moved
	protected void appendPartialFileContents(DemandLoadByteReader source,
			long dataLength, long startPos) throws IOException {
		if (useTransferToCall()) {
			appendPartialFileContents_java_nio(source, dataLength, startPos);
		} else {
			appendPartialFileContents_java_io(source, dataLength, startPos);
		}
	}

	private static boolean useTransferToCheck = false;
	private static boolean useTransferTo;

	/**
	 * The decision is cached in static fields under the class lock. The rptUseTransferTo property
	 * wins when set; otherwise the autodetect test runs once, and if it throws, plain I/O is used.
	 */
	private static synchronized boolean useTransferToCall() {
		if (!useTransferToCheck) {
			useTransferToCheck = true;
			String rptUseTransferToCheckProperty = System
					.getProperty("rptUseTransferTo");
			if (rptUseTransferToCheckProperty != null) {
				useTransferTo = Boolean
						.parseBoolean(rptUseTransferToCheckProperty);
			} else {
				try {
					useTransferTo = useTransferTo_autodetect();
				} catch (IOException e) {
					DemandLoadResourcePlugin
							.getDefault()
							.reportStatus(
									"useTransferToCall test failed"
											+ e.toString(),
									15, null);
					useTransferTo = false;
				}
			}
		}
		return useTransferTo;

	}

	/*
	 * Detects whether channel transferTo works on this platform, so we don't
	 * have to use a system property to say 'use transferTo'.
	 * Writes a few strings to temp files and runs a mini version of an
	 * append to see if it works.
	 */
	private static boolean useTransferTo_autodetect() throws IOException {
		byte[] part1 = "part1".getBytes();
		ByteBuffer part1Buf = ByteBuffer.wrap(part1);

		byte[] part2 = "part2part2".getBytes();
		ByteBuffer part2Buf = ByteBuffer.wrap(part2);
		
		FileChannelProvider newChannelProvider = new FileChannelProvider() {

			@Override
			public boolean deleteAtDump() {
				return true;
			}

			@Override
			public long getStartingOffset() {
				return 0;
			}

			@Override
			public File createFile() throws IOException {
				return File.createTempFile("DLRTest",
						".dat");
			}
		};

		DemandLoadResource dlr = new DemandLoadResourceImpl();

		DemandLoadByteWriter writer = new DemandLoadByteWriter(
				newChannelProvider, dlr);
		
		FileChannelProvider sourceChannelProvider =  new FileChannelProvider(){

			@Override
			public boolean deleteAtDump() {
				return true;
			}

			@Override
			public long getStartingOffset() {
				return 0;
			}

			@Override
			public File createFile() throws IOException {
				return File.createTempFile("DLRTest",
						".dat");
			}};
		
		DemandLoadByteReader reader = new DemandLoadByteReader(sourceChannelProvider, null);

		
		reader.getInputChannelProvider().write(part1Buf);
		reader.getInputChannelProvider().write(part2Buf);
		
		// append only the second part
		writer.appendPartialFileContents_java_nio(reader, part2.length, part1.length);
		long afterAppend = newChannelProvider.getChannelSize();
		// detect a defective transferTo method
		if (afterAppend != part2.length) {
			return false;
		}
		return true;
	}

	/*
	 * Appends a specific (portion) of another model's content to the this
	 * file.
	 */
	// This version uses traditional Java I/O versus channel transferTo
	protected void appendPartialFileContents_java_io(
			DemandLoadByteReader source, long dataLength, long startPos)
			throws IOException {
		synchronized (getFileChannelProvider()) {

			// The source position is set even when dataLength is zero and nothing is copied.
			source.getInputChannelProvider().position(startPos);
			if (dataLength == 0) {
				// no data to copy
				return;
			}

			PDLog.INSTANCE.log(
					DemandLoadResourcePlugin.getDefault(),
					"RPTW002017I_REVERTING_TO_JAVA_IO",
					11);

			long targetPos = getFileChannelProvider().position();
			long sourcePos = startPos;
			long remainingBytesToCopy = dataLength;

			RandomAccessFile destFile = getFileChannelProvider().getRaFile();
			RandomAccessFile sourceFile = source.getInputChannelProvider()
					.getRaFile();

			destFile.seek(targetPos);
			sourceFile.seek(sourcePos);

			// The copy buffer is at most 1 MB and smaller for short copies. A zero length has
			// already returned above, so the array is never empty.
			long maxBytesToCopy = Math.min(remainingBytesToCopy,
					(long) MB);
			
			byte[] buf = new byte[(int) maxBytesToCopy];
			while (remainingBytesToCopy > 0) {
				int bytesRead;
				long bytesToCopyThisIteration = Math.min(remainingBytesToCopy,
						buf.length);
				bytesRead = sourceFile.read(buf, 0,
						(int) bytesToCopyThisIteration);
				// A -1 means the source ended before dataLength bytes were read, which is treated
				// as an error rather than as a short copy.
				if (bytesRead == -1) {
					// should have been all there
					throw new IOException(
							"appendPartialFileContents_redhat62: "
									+ " Source file " + source.getInputChannelProvider().getFileName() + " unexpected EOF");
				}
				destFile.write(buf, 0, bytesRead);
				remainingBytesToCopy -= bytesRead;
			}

			// The provider's position is moved past the copied bytes so that later writes follow
			// them.
			getFileChannelProvider().position(destFile.getFilePointer());
		}
	}

	/*
	 * Appends a specific (portion) of another model's content to the this
	 * file.
	 */
	// This version uses channel transferTo and falls back to Java I/O if
	// the transfer fails
	protected void appendPartialFileContents_java_nio(
			DemandLoadByteReader source, long dataLength, long startPos)
			throws IOException {

		synchronized (getFileChannelProvider()) {
			source.getInputChannelProvider().position(startPos);
			// each transferTo call moves at most 32 MB
			long maxBuf = 32L * MB;
			long bytesTransferred = 0;
			long target = startPos;
			try {
				while (bytesTransferred < dataLength) {

					long transferAmount = (dataLength - bytesTransferred) >= maxBuf ? maxBuf
							: dataLength - bytesTransferred;
					bytesTransferred += source.getInputChannelProvider()
							.transferTo(target, transferAmount,
									getFileChannelProvider().getFileChannel());
					target += transferAmount;

					if (this.dlr instanceof DemandLoadResourceExtended) {
						((DemandLoadResourceExtended) dlr)
								.incrementProgress(transferAmount);
					}

				}

			} catch (IOException e) {
				PDLog.INSTANCE.log(
						DemandLoadResourcePlugin.getDefault(),
						"RPTW002017I_REVERTING_TO_JAVA_IO",
						11);

				long targetPos = getFileChannelProvider().position();
				long sourcePos = startPos + bytesTransferred;
				long remainingBytesToCopy = dataLength - bytesTransferred;

				getFileChannelProvider().getRaFile().seek(targetPos);

				source.getInputChannelProvider().getRaFile().seek(sourcePos);
				byte[] buf = new byte[MB];

				int bytesRead;
				while (remainingBytesToCopy > 0
						&& (bytesRead = source.getInputChannelProvider()
						.getRaFile().read(buf, 0,
								(int) Math.min(remainingBytesToCopy, (long) MB))) != -1) {
					getFileChannelProvider().getRaFile()
							.write(buf, 0, bytesRead);
					remainingBytesToCopy -= bytesRead;
				}

				getFileChannelProvider().position(
						getFileChannelProvider().getRaFile().getFilePointer());
			}
		}
	}

	/**
	 * save an internal list of EObject's as its id, size, parent reference
	 * and the ids of its elements
	 * 
	 * @param saveableList
	 *            - the Saveable List containing the list of EObject's
	 * @param os
	 *            used for writing
	 */
	public void saveList(DemandLoadResourceImpl.SaveableEList saveableList,
			OutputStream os) throws IOException {
		// The order id, count, parent id, feature id, element ids is the stored layout.
		writeString(saveableList.id, os);
		// count of list items
		writeCompressedInt(saveableList.list.size(), os);

		// save parent reference to file
		String parentId = null;
		// Lists without an owning object keep a null parent and feature id -1. The -1 is encodable
		// because writeCompressedInt shifts by one.
		int featureId = -1;
		if (saveableList.list instanceof DelegatingEcoreEList) {
			parentId = dlr.getId(((DelegatingEcoreEList) saveableList.list)
					.getEObject(), true);
			featureId = ((DelegatingEcoreEList) saveableList.list).getFeatureID();
		}

		writeString(parentId, os);
		writeCompressedInt(featureId, os);

		if (saveableList.list instanceof DemandLoadVirtualEObjectList) {
			DemandLoadVirtualEObjectList dlrList = (DemandLoadVirtualEObjectList)saveableList.list;
			List<String> elementIds = dlrList.getElementIds();
			Iterator<String> idIter = elementIds.iterator();
			while (idIter.hasNext()) {
				String itemId = idIter.next();
				writeString(itemId, os);
			}
		} else if (saveableList.list instanceof DemandLoadVirtualDataTypeList) {
			// For a virtual data-type list the count is written, but no element ids follow it.
			System.out.println("Saving DemandLoadVirualDataTypeList");
		} else {
			List iterList = saveableList.list;
			for (Iterator iterator = iterList.iterator(); iterator.hasNext();) {
				// Every element of a plain list must be an EObject; any other type fails with
				// ClassCastException.
				EObject obj = (EObject) iterator.next();
				String itemId = dlr.getId(obj, true);
				writeString(itemId, os);
			}
		}
	}

	/**
	 * save the package data and the class data of the package into a
	 * stream.
	 * 
	 * @param data
	 *            the package data to save
	 * @param os
	 *            the cache used for the saved data
	 * @throws IOException
	 */
	public void saveEPackageData(DemandLoadResourceImpl.EPackageData data,
			ByteArrayOutputStream os) throws IOException {
		writeCompressedInt(data.id, os);
		writeString(data.ePackage.getNsURI(), os);
		// count of classes
		int length = data.countEClasses();
		writeCompressedInt(length, os);
		DemandLoadResourceImpl.EClassData cData = null;
		length = data.eClassData.length;
		for (int j = 0; j < length; j++) {
			cData = data.eClassData[j];
			if (cData != null) {
				saveEClassData(cData, os);
			}
		}
	}

	/**
	 * save the id and name of a class into a stream.
	 * 
	 * @param cData
	 *            the class data to save
	 * @param os
	 *            the cache used for the saved data
	 * @throws IOException
	 */
	private void saveEClassData(DemandLoadResourceImpl.EClassData cData,
			ByteArrayOutputStream os) throws IOException {
		writeCompressedInt(cData.id, os);
		String name = cData.eClass.getName();
		writeString(name, os);
	}

	/**
	 * save the list of package data into a stream.
	 * 
	 * @param packageDataList
	 *            the package data to save
	 * @param os
	 *            the cache used for the saved data
	 * @throws IOException
	 */
	public void saveEPackageList(List<DemandLoadResourceImpl.EPackageData> packageDataList,
			ByteArrayOutputStream os) throws IOException {
		writeCompressedInt(packageDataList.size(), os);
		for (Iterator<DemandLoadResourceImpl.EPackageData> iter = packageDataList.iterator(); iter.hasNext();) {
			DemandLoadResourceImpl.EPackageData cData = iter.next();
			saveEPackageData(cData, os);
		}
	}

	/**
	 * this method is called to change the flag that turns debugging on/off
	 * 
	 * @param debugging
	 *            - boolean
	 */
	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}
	
	/**
	 * This stays 0 until the first backwrite completes. That first call therefore always takes the
	 * else branch and only records the channel length.
	 */
	long previousLength = 0;

	/**
	 * 
	 * @param theLong
	 *            required argument
	 * @param dataAreaStart
	 *            Location at which resource data objects start in file
	 * @param dataAreaOffset
	 *            Location within the sequential data area that objects are
	 *            written of the location to be backwritten
	 * @throws IOException
	 */
	public void backWriteLong(long theLong, long dataAreaStart,
			long dataAreaOffset) throws IOException {
		synchronized (getFileChannelProvider()) {
			long savePos = getFileChannelProvider().position();

			// The target is absolute: a data area start of 4096 plus an offset of 120 rewrites
			// bytes 4216 to 4223.
			long totalOffset = dataAreaStart + dataAreaOffset;

			long channelLengthBeforeBackwrite = getFileChannelProvider()
					.getChannelSize();

			// Set the position to this object's offset
			getFileChannelProvider().position(totalOffset);

			byte[] bytes = new byte[8];
			// big endian, as putLong would write it
			bytes[0] = (byte) (theLong >>> 56);
			bytes[1] = (byte) (theLong >>> 48);
			bytes[2] = (byte) (theLong >>> 40);
			bytes[3] = (byte) (theLong >>> 32);
			bytes[4] = (byte) (theLong >>> 24);
			bytes[5] = (byte) (theLong >>> 16);
			bytes[6] = (byte) (theLong >>> 8);
			bytes[7] = (byte) (theLong);

			getFileChannelProvider().write(ByteBuffer.wrap(bytes));
			// The saved position is restored so that sequential writing resumes where it stopped.
			getFileChannelProvider().position(savePos);

			// siblingReader must be set before any backwrite. The reader drops cached data that
			// overlaps the eight rewritten bytes, so it does not return the old value.
			siblingReader.clearAffectedCaches(dataAreaStart, dataAreaOffset,
					bytes.length);

			long channelLength = getFileChannelProvider().getChannelSize();

			// Writing at an offset at or past the current end lengthens the channel. After the
			// first backwrite, any length change is reported with the values below.
			if (previousLength != 0
					&& channelLength != channelLengthBeforeBackwrite)
				// report in detail if the backwrite changed the file length
			{
				DemandLoadResourcePlugin
						.getDefault()
						.reportError("Channel backwrite resulted in change to channel length.  Channel length before backwrite began: "
										+ channelLengthBeforeBackwrite
										+ " (see next)",
								69, null);
				DemandLoadResourcePlugin
						.getDefault()
						.reportError("Offset descrepency:  Channel length after backwrite: "
										+ getFileChannelProvider()
												.getChannelSize() + " (see next)",
								69, null);
				DemandLoadResourcePlugin
				.getDefault()
				.reportError("Channel backwrite resulted in change to channel length.  Total offset for file backwrite: "
						+ totalOffset + "  (see next)", 69,
						null);
				DemandLoadResourcePlugin
				.getDefault()
				.reportError("Channel backwrite resulted in change to channel length.  Observation data area start: "
						+ dataAreaStart + " (see next)",
						69, null);
				DemandLoadResourcePlugin
				.getDefault()
				.reportError("Channel backwrite resulted in change to channel length.  Offset in chunk area for write:"
						+ dataAreaOffset + " (see next)",
						69, null);
				DemandLoadResourcePlugin
				.getDefault()
				.reportError("Channel backwrite resulted in change to channel length.  saved channel position: "
						+ savePos + " (see next)",
						69, null);
			} else {
				previousLength = channelLength;
				DemandLoadResourcePlugin.getDefault().reportStatus(
						"backwrite completed", 15,
						getFileChannelProvider());
			}

		}
	}

	public void write(ByteBuffer buf) throws IOException {
		synchronized (getFileChannelProvider()) {

			getFileChannelProvider().write(buf);

		}
	}

	public FileChannelProvider getFileChannelProvider() {
		return _fileChannelProvider;
	}

	/**
	 * Offsets returned by writeObjectToDataArea are relative to this value.
	 */
	private long getStartingOffset() {
		return getFileChannelProvider().getStartingOffset();
	}
	 
}
