/*
 * Turns recorded socket packets into socket test behavior items. Each open, close or data packet
 * handed to process becomes a connect, close, send or receive item, which is pushed onto the
 * generator context's stack; any other packet is declined by returning false. initialize must run
 * first, because process reads the stored context for the time reference and the stack. Data
 * payloads are drained from the packet attachment into memory and stored as text, with
 * non-printable runs written as hex digits between backtick delimiters.
 */
package com.ibm.rational.test.lt.sdksamples.testgen.socket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketClosePacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketDataPacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketOpenPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;

public class SocketSampleTestGenerator extends BaseTestGenerator implements
		ITestGenerator {

	/**
	 * Set by initialize and read on every process call; it stays null until initialize has run.
	 */
	ITestGeneratorContext context;
	
	/**
	 * Chunk size in bytes (8192) used when draining a data packet's attachment stream.
	 */
	int readBufferSize = 8 * 1024;
	
	public SocketSampleTestGenerator() {
		super();
	}
	
	@Override
	public void initialize( ITestGeneratorContext tContext )
			throws CoreException {
		super.initialize(tContext);
		context = tContext;
	}

	
	/**
	 * Returns true once an item has been added for an open, close or data packet, and false for
	 * any other packet type, which is left unhandled.
	 */
	public boolean process(IRecorderPacket packet) throws CoreException {
		
		if (packet instanceof ISocketOpenPacket) {
			SocketConnect behaviorItem = SocketFactory.eINSTANCE.createSocketConnect();
			
			behaviorItem.setConnection((int)((ISocketOpenPacket)packet).getConnectionId());
			behaviorItem.setHost(((ISocketOpenPacket)packet).getRemoteHost());
			behaviorItem.setPort(((ISocketOpenPacket)packet).getRemotePort());
			behaviorItem.setInetAddr(((ISocketOpenPacket)packet).getLocalHost());
			behaviorItem.setLocalPort(((ISocketOpenPacket)packet).getLocalPort());
			
			// The item's own timestamp comes from the packet end time in absolute milliseconds,
			// while its stack position uses the packet start time.
			behaviorItem.setTimestamp(context.getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()));
			context.getStack().add(behaviorItem, packet.getStartTimestamp(), true);
			return true;
		} else if (packet instanceof ISocketClosePacket) {
			SocketClose behaviorItem = SocketFactory.eINSTANCE.createSocketClose();
			
			behaviorItem.setConnection((int)((ISocketClosePacket)packet).getConnectionId());
			behaviorItem.setTimestamp(context.getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()));
			// A close item is placed on the stack at the packet's end time.
			context.getStack().add(behaviorItem, packet.getEndTimestamp(), true);
			return true;
		} else if (packet instanceof ISocketDataPacket) {
			ISocketDataPacket dataPacket = (ISocketDataPacket)packet;
			// Client-sent data becomes a send item; everything else becomes a receive item.
			if ( dataPacket.isSentFromClient() ) {
				SocketSend behaviorItem = SocketFactory.eINSTANCE.createSocketSend();
				behaviorItem.setConnection((int)dataPacket.getConnectionId());
				IPacketAttachment data = dataPacket.getPacketAttachment();
				
		    	// Reads until read returns -1. An IOException stops the loop but keeps the bytes
		    	// already collected, and the stream is closed in finally either way.
		    	InputStream is = data.createInputStream();
		    	ByteArrayOutputStream bao = new ByteArrayOutputStream();
		    	try {
					int i = 0;
					byte[] buf = new byte[readBufferSize];
					while ( i != -1 ) {
				    	i = is.read(buf, 0, readBufferSize);
						if (i != -1) {
					    	bao.write(buf, 0, i);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}		    		
				}
		    	// Stores the escaped text as the payload; for example, bytes 'A', 0x00, 'B' become
		    	// A`00`B.
		    	String sData = new String(getASCIIFYEncodedByteArray(0, bao.toByteArray(), bao.size()));
		    	behaviorItem.setPayload(sData);
		    	
				behaviorItem.setTimestamp(context.getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()));
				context.getStack().add(behaviorItem, packet.getEndTimestamp(), true);
			} else {
				// Mirrors the send branch; only the created item type differs.
				SocketRecv behaviorItem = SocketFactory.eINSTANCE.createSocketRecv();
				behaviorItem.setConnection((int)dataPacket.getConnectionId());
				IPacketAttachment data = dataPacket.getPacketAttachment();
				
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
		    	InputStream is = data.createInputStream();
		    	try {
					int i = 0;
					byte[] buf = new byte[readBufferSize];
					while ( i != -1 ) {
				    	i = is.read(buf, 0, readBufferSize);
						if (i != -1) {
					    	bao.write(buf, 0, i);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}		    		
				}
		    	String sData = new String(getASCIIFYEncodedByteArray(0, bao.toByteArray(), bao.size()));
		    	behaviorItem.setPayload(sData);
				behaviorItem.setTimestamp(context.getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()));
				context.getStack().add(behaviorItem, packet.getEndTimestamp(), true);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Copies bytes from iContentStart up to bufLength. Printable bytes pass through unchanged, and
	 * each run of bytes that isBinary flags is wrapped in backticks (0x60), with every byte
	 * written as two uppercase hex digits.
	 */
	private byte[] getASCIIFYEncodedByteArray( int iContentStart, byte[] buffer, int bufLength)
	{
		int iLen;
		int iLoc = 0;
		int iLoop;
		boolean bEncoded = false;
		boolean bNeedsEncoding = false;
		byte b1;
		byte[] encodedBufFinal;
		/**
		 * The number representation of the data bytes
		 */
		int ByteValue; /* byte value as number representation */
		
		/** ASCII STUFF NEEDS TO TRAVERSE THE WHOLE BUFFER **/
		/* ascii numbers and letters are 0x30 thru 0x39, 0x41 thru 0x46*/
		byte[] asciiRef = {48, 49, 50, 51, 52, 53, 54, 55, 56,	57, 65, 66,	67, 68, 69, 70}; 
		iLen = bufLength - iContentStart;
		// Scratch buffer holding two hex digits per byte plus one opening and one closing
		// backtick; only the first iLoc bytes are kept.
		byte[] encodedBuf = new byte[iLen * 2 + 2];
				
		try {
			for(iLoop = iContentStart; iLoop < bufLength; iLoop++)
			{			
				b1 = buffer[iLoop]; /* single byte that we stare at */

				//We already had the first byte checked: if we are not encoded and the accum is not needed, we know the answer
				bNeedsEncoding = isByteBinary(b1);
				// Inside a run, a printable byte is also hex-encoded when the next byte is binary,
				// so the run continues. For example, 0x00, 'B', 0x01 gives `004201` rather than
				// two separate runs.
				if ((bEncoded && !bNeedsEncoding) && (iLoop + 1 < iLen) )
				{
					bNeedsEncoding =  isByteBinary(buffer[iLoop+1]);

				}

				if(bNeedsEncoding){
					if(!bEncoded) {
						encodedBuf[iLoc] = (byte) 0x60 ;
						iLoc = iLoc + 1;
					}
			
					ByteValue = b1;
					// Maps a signed byte to 0..255 before taking the high nibble; for example,
					// 0xFF is -1, becomes 255, and 255 >> 4 is 15, written as 'F'.
					if(ByteValue < 0){
						ByteValue = ByteValue + 0x100;
					}
					ByteValue = ByteValue >> 4;
					if(ByteValue < 0 || ByteValue > 15){
						ByteValue = 0;
					}

					encodedBuf[iLoc] = asciiRef[ByteValue];
					iLoc = iLoc + 1;
					ByteValue =  b1 & 0x0f;
					if(ByteValue < 0 || ByteValue > 15){
						ByteValue = 0;
					}
					encodedBuf[iLoc] = asciiRef[ByteValue];
					iLoc = iLoc + 1;
					bEncoded = true;
				}
				else
				{
				if(bEncoded) {

					// A printable byte that ends a run first writes the closing backtick, then is
					// copied raw.
					encodedBuf[iLoc] = (byte) 0x60;  //close the encoded run
					iLoc = iLoc + 1;					
					bEncoded = false;
				}
				encodedBuf[iLoc] = buffer[iLoop];
				iLoc = iLoc + 1;
					
				}
				byte lastByte = encodedBuf[iLoc-1];
				} /*for loc*/

			/*When the buffer ends while encoding, the encoded run must be closed*/
			if (bEncoded) {
				// A buffer that ends inside a run still gets its closing backtick; for example,
				// 'A', 0x00 gives A`00`.
				encodedBuf[iLoc] = (byte) 0x60;
				iLoc = iLoc + 1;
			}
			}
			catch (Exception e)
		{
				e.printStackTrace();
		}

		// Trims the output to the iLoc bytes actually written.
		encodedBufFinal = new byte[iLoc];
		System.arraycopy(encodedBuf, 0, encodedBufFinal, 0, iLoc);

		return encodedBufFinal;
	}
	
	/**
	 * Returns true for ']', the backtick, 0x7F, and any byte below 0x20 other than LF and tab.
	 * Negative bytes (0x80 and above) fall below 0x20 and are flagged too. Escaping the backtick
	 * means a raw backtick in the output can only be a delimiter.
	 */
	private boolean isByteBinary(byte b) {
		boolean bRet = false;
		if (b == 0x5d) {
			// ']' must always be escaped
			bRet = true;
		}
		else if ((b < 0x20 || b > 0x7e || b =='`') && b != 0x0a && b!= 0x09 && b != 0x5d) {
			// every character above 0x7E and below 0x20 must be escaped except for newline or tab
			bRet = true;
		}
		return bRet;
	}
}
