package com.ibm.rational.test.lt.trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import java.util.Base64;

/**
 * Contains a set of methods used to support the trace facility internals.
 */
public class Utilities {

	/**
	 * Method used to serialize a trace file message.
	 * 
	 * @param iMsg The message object to serialize.
	 * @return The serialized message.
	 */
	public static byte[] serializeMsg (Msg iMsg) {
		// An IOException is only printed. The caller then receives whatever bytes were written
		// before the failure, possibly none.
		ByteArrayOutputStream fileMsgStream = new ByteArrayOutputStream ();
		try {
			// create a new object stream writing into the byte stream
			ObjectOutputStream objOutStream = new ObjectOutputStream(fileMsgStream);

			/* Write the message object. */
			objOutStream.writeObject(iMsg);

			/* Close the stream. */
			objOutStream.close();
		}
		catch (IOException iExcp) {
			iExcp.printStackTrace();
		}
		/* Return the byte array representation of the object. */
		return fileMsgStream.toByteArray();
	}
	
	/**                                   
	 * Method used to deserialize a trace file message.
	 * 
	 * @param iBytes The byte array containing the serialized message.
	 * @param iIndex The starting position in the byte array to deserialize the message from.
	 * @param iBytesLenth The number of bytes in the array to use.
	 * @return The trace message.
	 */
	public static Msg deserializeMsg (byte[] iBytes, int iIndex, int iBytesLenth)
                throws TraceException {
		Object msg = null;          
		// Reads only iBytesLenth bytes starting at iIndex, so one message can be taken from the
		// middle of a larger buffer.
		ByteArrayInputStream fileMsgStream = new ByteArrayInputStream (iBytes, iIndex, iBytesLenth);

		// Every failure inside this block, including a rejected class, is rethrown as a
		// TraceException with the cause's message appended.
		try {
			// create a new object stream reading from the byte stream
			ObjectInputStream objInStream = new ObjectInputStream(fileMsgStream) {
				// Each class named in the stream is resolved and then checked. Any class that
				// fails isTraceMsgClass ends the read with an InvalidClassException.
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					Class cls = super.resolveClass(desc);
					if (!isTraceMsgClass(cls))
						throw new InvalidClassException(desc.getName(), "class not permitted in trace message"); //$NON-NLS-1$
					return cls;
				}
			};

			/* Read the message object. */
			msg = objInStream.readObject();

			/* Close the stream. */
			objInStream.close();
		} catch (Exception iExcp) {
			// Rethrow as a TraceException.
			throw new TraceException(TracePlugin.getResourceString("RPHG0005I_DESERIALIZE_FAILED") + iExcp.getMessage()); //$NON-NLS-1$};
		}
		/* Return the message. */
		return (Msg)msg;
	}
	
	/*
	 * Determines whether a class may appear in a serialized trace message.
	 */
	private static boolean isTraceMsgClass(Class cls) {
		// An array is judged by its element type, so byte[][] is judged as byte.
		while (cls.isArray())
			cls = cls.getComponentType();
		// Accepts Msg, its subclasses and its supertypes. This lets the descriptors of a message's
		// superclasses pass as well.
		if (cls.isPrimitive() || Msg.class.isAssignableFrom(cls) || cls.isAssignableFrom(Msg.class))
			return true;
		Class outer = cls.getEnclosingClass();
		// Admits inner classes declared in a message, such as parmVal and parmDef.
		if (null != outer && Msg.class.isAssignableFrom(outer))
			return true;
		String name = cls.getName();
		// Only the java.lang and java.util packages themselves match, not their subpackages. This
		// admits String and ArrayList but not java.util.concurrent classes.
		String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
		return "java.lang".equals(pkg) || "java.util".equals(pkg); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Method used to create a new trace file.
	 * 
	 * @param iFileName The path and name of the repository file to create.
	 * @return The repository object.
	 */
	public static MsgRepository createRepository(String iFileName) 
				throws TraceException
	{
		/* Always force creation of the annotation file */
		MsgRepository msgRepo = new MsgRepository(iFileName, true);
		
		return msgRepo;
	}
	
	/*
	 * Method used to convert a version string into base 64 for storage in repository file.
	 * 
	 * @param iUnencodedString The version string to convert.
	 * @return The converted version string.
	 */
	protected static String serializeVersion(String iUnencodedString) {
		/* Create a base64 encoder and perform encoding. */
		Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] { '\n' });
		// getBytes uses the platform default charset, so deserializeVersion must run under the
		// same charset to recover the string.
		return encoder.encodeToString(iUnencodedString.getBytes());
	}
	
	/*
	 * Method used to convert a version string out of base 64 for retrieving from repository file.
	 * 
	 * @param iEncodedString The encoded version string to convert.
	 * @return The converted version string.
	 */
	protected static String deserializeVersion(String iEncodedString) {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		try {
			byte decodedString[] = decoder.decode(iEncodedString);
			return new String(decodedString);
		} catch (IllegalArgumentException e) {
			// Decoding errors yield null rather than an exception.
			return null;
		}
	}
}
