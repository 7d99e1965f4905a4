/*
 * Builds the PayloadMsg packets that the web-service recorder sends. Every create method stamps
 * the same vendor, name and version constants, one of the message-type codes below and the
 * caller's connection number, then fills the payload. There are four payload encodings: file paths
 * as UTF-8 text, call-data objects through Java serialization, EMF model objects through
 * EmfUtils.serializeEObject, and the path of an EMF URI. convertFromByteArray reverses only the
 * Java-serialization encoding used for call data. The methods keep no state, so they can be called
 * in any order.
 */
package com.ibm.rational.test.lt.recorder.ws.core;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.eclipse.emf.common.util.URI;

public class WSPacketFactory implements Serializable {

	private static final long serialVersionUID = -5697723312614425884L;
	
	/**
	 * These three values are shared by every packet this class creates, so only the message type
	 * and the connection number vary from packet to packet.
	 */
	public final static String PROTOCOL_NAME = "";
	public final static String PROTOCOL_VENDOR = "";
	public final static String PROTOCOL_VERSION = "7.0.1";
	
	/*
	 * Source
	 */
	public final static int WS_WSDL_SOURCE = 11;
	public final static int WS_XSD_SOURCE = 12;
	public static final int WS_USTC_RECMODEL = 13;
	
	
	/*
	 * Call data
	 */
	public final static int WS_RAW_HTTP_CALL_DATA = 21;
	/**
	 * Payloads of both call-data codes come from convertToByteArray, so convertFromByteArray can
	 * read them back.
	 */
	public final static int WS_AXIS_CALL_DATA = 31;
	
	
	/*
	 * Recorder
	 */
	public final static int WS_REQUEST = 41;
	public final static int WS_RESPONSE = 42;
	public final static int WS_NULL_RESPONSE = 43;

	
	/*
	 * Configuration
	 */
	public final static int WS_PROTOCOL_CONFIG = 44;
	public final static int WS_SSL_CONFIG = 45;
	public final static int WS_KS_CONFIG = 46;
	/**
	 * The payload of WS_XSD_URI comes from URI.path() encoded in the platform default charset,
	 * whereas WS_XSD_SOURCE carries a caller-supplied path encoded as UTF-8.
	 */
	public final static int WS_XSD_URI = 47;
	
	
	/**
	 * Encodes the path as UTF-8, so the bytes are the same on every platform, unlike the
	 * default-charset encoding of the EMF-based methods. A null path throws NullPointerException
	 * from getBytes.
	 */
	public static PayloadMsg createFileSourcePacket(int connectionNb, String xsdPath, int messageType) {
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, messageType, connectionNb);
		try {
			packet.setBytes(xsdPath.getBytes(WSRecorderCst.UTF_8));
		} catch (UnsupportedEncodingException e) {

		}
		// Every Java platform must support UTF-8, so the empty catch is not reached in practice;
		// if it were, the packet would come back with no bytes set.
		return packet;
	}
	
	
	/**
	 * This wrapper fixes the type code to WS_WSDL_SOURCE; createXsdSourcePacket and
	 * createNonEmptyRecmodelPacket differ from it only in the code they pass.
	 */
	public static PayloadMsg createWsdlSourcePacket(int connectionNb, String wsdlPath) {
		return createFileSourcePacket(connectionNb, wsdlPath, WS_WSDL_SOURCE);
	}
	
	
	public static PayloadMsg createXsdSourcePacket(int connectionNb, String xsdPath) {
		return createFileSourcePacket(connectionNb, xsdPath, WS_XSD_SOURCE);
	}
	
	public static PayloadMsg createNonEmptyRecmodelPacket(int connectionNb,String path){
		return createFileSourcePacket(connectionNb, path, WS_USTC_RECMODEL);
	}
	
	
	public static PayloadMsg createRawHttpCallData(int connectionNb, WSRawHttpCallData callData) throws IOException {
		
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_RAW_HTTP_CALL_DATA, connectionNb);
		// callData and everything it references must be Serializable, or writeObject throws
		// NotSerializableException, an IOException that reaches the caller.
		byte[] byteArray = convertToByteArray(callData);
		packet.setBytes(byteArray);
		return packet;
	}
	
	
	public static PayloadMsg createAxisCallData(int connectionNb, WSAxisCallData callData) throws IOException {

		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_AXIS_CALL_DATA, connectionNb);
		// Uses the same encoding as createRawHttpCallData; only the type code WS_AXIS_CALL_DATA
		// tells the two apart.
		byte[] byteArray = convertToByteArray(callData);
		packet.setBytes(byteArray);
		return packet;	
	}
	
	
	public static PayloadMsg createRequestMsg(int connectionNb, Request request) throws Exception {
		
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_REQUEST, connectionNb);
		// serializeEObject returns a String, and getBytes() encodes it in the platform default
		// charset, so decoding needs that same charset to recover the text.
		packet.setBytes(EmfUtils.serializeEObject(request).getBytes());
		return packet;
	}
	
	
	public static PayloadMsg createResponseMsg(int connectionNb, Response response) throws Exception {
		
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_RESPONSE, connectionNb);
		packet.setBytes(EmfUtils.serializeEObject(response).getBytes());
		return packet;
	}
	
	public static PayloadMsg createNullResponseMsg(int connectionNb) throws Exception {
		
		// No setBytes call is made, so the type code alone signals a missing response.
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_NULL_RESPONSE, connectionNb);
		return packet;
	}


	/**
	 * The three configuration messages use the same EMF text encoding as requests and responses.
	 */
	public static PayloadMsg createProtocolConfigMsg(int connectionNb, ProtocolConfigurationAliasStore store) throws Exception {
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_PROTOCOL_CONFIG, connectionNb);
		packet.setBytes(EmfUtils.serializeEObject(store).getBytes());
		return packet;
	}


	public static PayloadMsg createSslConfigMsg(int connectionNb, SSLConfiguration sslConfiguration) throws Exception {
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_SSL_CONFIG, connectionNb);
		packet.setBytes(EmfUtils.serializeEObject(sslConfiguration).getBytes());
		return packet;
	}


	public static PayloadMsg createKsConfigMsg(int connectionNb, KeyStoreConfiguration ksConfiguration) throws Exception {
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_KS_CONFIG, connectionNb);
		packet.setBytes(EmfUtils.serializeEObject(ksConfiguration).getBytes());
		return packet;
	}


	public static PayloadMsg createXsdUriMsg(int connectionNb, URI xsdUri) {
		PayloadMsg packet = new PayloadMsg(PROTOCOL_VENDOR, PROTOCOL_NAME, PROTOCOL_VERSION, WS_XSD_URI, connectionNb);
		// Only the path component of the URI is sent.
		packet.setBytes(xsdUri.path().getBytes());
		return packet;
	}
	
	/**
	 * Writes object into an in-memory buffer and returns the buffer's bytes; both catch blocks
	 * only rethrow, so any failure reaches the caller unchanged.
	 */
	private static byte[] convertToByteArray(Object object) throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
		} catch (IOException e) {
			throw e;
		}
		finally {
			try {
				baos.close();
			} catch (IOException e) {
				throw e;
			}
		}
		// Reading after close works because closing a ByteArrayOutputStream has no effect on its
		// contents.
		byte[] byteArray = baos.toByteArray();
		return byteArray;
	}
	
	
	/**
	 * Inverse of convertToByteArray: reads one object from the start of byteArray.
	 * ClassNotFoundException and stream errors are rethrown unchanged, and a null array throws
	 * NullPointerException. The caller must cast the result to the type that was written.
	 */
	public static Object convertFromByteArray(byte[] byteArray) throws Exception {
		
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		Object object = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			object = ois.readObject();
		} 
		catch (Exception e) {
			throw e;
		}
		finally {
			try {
				bais.close();
			} catch (IOException e) {
				throw e;
			}
		}
		return object;
	}

}
