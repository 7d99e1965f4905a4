package com.ibm.rational.test.lt.recorder.ws.core;

import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * SOATester-private packets exchanged between the message transform and the recorder.
 *
 */
public class WSPacketFactory {

	public static final String PROTOCOL_NAME = "WS";
	
	public static final String PROTOCOL_VENDOR = "IBM";
	
	// Version used to fill all the fields of traces or packets
	public static final String PROTOCOL_VERSION = "7.0.1";
	
	public static final int WS_WSDL_SOURCE = 11;
	public static final int WS_XSD_SOURCE = 12;
	public static final int WS_RAW_HTTP_CALL_DATA = 21;
	public static final int WS_AXIS_CALL_DATA = 31;

	
	/**
	 * Create a PayloadMsg for a source file. The payload is the UTF-8 encoded location of the file.
	 * @param sourceType Type of the packet, can be WS_WSDL_SOURCE or WS_XSD_SOURCE.
	 * @param content Location of the file.
	 */
	public static PayloadMsg createFileSourcePacket(int connectionNb, String content, int sourceType)  {
		
		PayloadMsg msg = new PayloadMsg(PROTOCOL_NAME, PROTOCOL_VENDOR, PROTOCOL_VERSION, sourceType, connectionNb);
		try {
			msg.setBytes(content.getBytes(WSRecorderCst.UTF_8));
		} catch (UnsupportedEncodingException e) {
			; // Can't happen
		}
		return msg;
	}


	/**
	 * Create a PayloadMsg for a WSDL source file. The payload is the location of it.
	 * @param location Location of the WSDL source file.
	 */
	public static PayloadMsg createWsdlSourcePacket(int connectionNb, String location)  {
		
		return createFileSourcePacket(connectionNb, location, WS_WSDL_SOURCE);
	}

	/**
	 * Create a PayloadMsg for a XSD source file. The payload is the location of it.
	 * @param location Location of the XSD source file.
	 */
	public static PayloadMsg createXsdSourcePacket(int connectionNb, String location)  {
		
		return createFileSourcePacket(connectionNb, location, WS_XSD_SOURCE);
	}

	
	/**
	 * Create a PayloadMsg for a WSRawHttpCallData. The payload is the serialized object.
	 */
	public static PayloadMsg createRawHttpCallData(int connectionNb, WSRawHttpCallData data) throws IOException  {
		
		PayloadMsg msg = new PayloadMsg(PROTOCOL_NAME, PROTOCOL_VENDOR, PROTOCOL_VERSION, WS_RAW_HTTP_CALL_DATA, connectionNb);
		
		byte[] bytes = convertToByteArray(data);
		msg.setBytes(bytes);
		
		return msg;
	}

	
	/**
	 * Create a PayloadMsg for a WSAxisCallData. The payload is the serialized object.
	 */
	public static PayloadMsg createAxisCallData(int connectionNb, WSAxisCallData data) throws IOException  {
		
		PayloadMsg msg = new PayloadMsg(PROTOCOL_NAME, PROTOCOL_VENDOR, PROTOCOL_VERSION, WS_AXIS_CALL_DATA, connectionNb);
		
		byte[] bytes = convertToByteArray(data);
		msg.setBytes(bytes);
		
		return msg;
	}


	/**
	 * Serializes the given object into a byte array.
	 */
	private static byte[] convertToByteArray(Object data)
	throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
		     
		} catch (IOException e) {
			throw e;
			
		} finally {
			try {
				baos.close(); // only for ByteArrayOutputStream as implementation is empty
			} catch (IOException e) {
				throw e;
			}
		}
		
		return baos.toByteArray();
	}

	
	/**
	 * Deserializes an object from the given byte array.
	 */
	public static Object convertFromByteArray(byte[] bytes)
	throws Exception {
		
    	Object ret = null;
		 
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			ret = ois.readObject();
	     
		} catch (Exception e) {
			throw e;
			
		} finally {
			try {
				bais.close(); // only for ByteArrayInputStream as implementation is empty
			} catch (IOException e) {
				throw e;
			}
		}
	
		return ret;
	}

}
