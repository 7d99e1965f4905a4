package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods to pass event data from the Citrix ICA recorder to the Citrix protocol extension
 */
public class CitrixMsgUtilities {

	private static final String 	CHARSET 	= "UTF-8";
	/**
	 * Values are joined by this dot. An escape char goes before any literal dot or escape char
	 * inside a value.
	 */
	private static final char 		SEPARATOR_CHAR = '\u00b7'; // utf char for small dot
	private static final char 		ESCAPE_CHAR	= '\u00D8'; 
	/**
	 * Text written for a null value. Reading maps it back to null, so a value that is exactly
	 * "null" also comes back as null.
	 */
	private static final String 	NULL_VALUE	= "null";
	/**
	 * Serialize data into a byte array.
	 * @param properties data to be serialized
	 * @return a byte array representation of the parameter 
	 */
	public static byte[] serialize(List properties) {
		// An empty list gives an empty array rather than an encoded empty string.
		if(properties.isEmpty()){
			return new byte[0];
		}
		StringBuffer buf = new StringBuffer();
		Iterator it = properties.iterator();

		// The separator goes only between values, e.g. ["a", "b·c", null] becomes "a·bØ·c·null".
		boolean add_separator = false;
		while(it.hasNext()) {
			String property = (String)it.next();
			if(add_separator) {
				buf.append(SEPARATOR_CHAR);
			}else{
				add_separator = true;
			}
			escape(buf, property);
		}
    	try {
			// UTF-8 is supported on every Java platform, so the fallback below is not reached in
			// practice.
			return buf.toString().getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
		}
    	return new byte[0];
	}

	private static void escape(StringBuffer buf, String value) {
		if(value==null) {
			buf.append(NULL_VALUE);
			return;
		}
		int length = value.length();
		for(int i=0;i<length; i++) {
			char c = value.charAt(i);
			if(c == ESCAPE_CHAR || c == SEPARATOR_CHAR) {
				buf.append(ESCAPE_CHAR);
			}
			buf.append(c);
		}
	}
	
    
    /**
	 * Read values from the byte array. The reading is done for properties separated by the separator char.
	 * @param data a byte array
	 * @return a List of properties object in String format
	 * @return null if the data cannot be deserialized
	 */
	public static List deserialize(byte[] data) {
    	if(data==null) {
    		// Null data gives an immutable empty list.
    		return Collections.EMPTY_LIST;
    	}
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(stream, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		List result = new ArrayList();
		StringBuffer current = new StringBuffer(256);
		boolean escapeMode = false;
		int c;
		try {
			// Reads decoded chars, not bytes, so the two marks, each two bytes in UTF-8, are
			// matched as single chars.
			while ((c=reader.read()) != -1) {
			    switch (c) {
			    	case ESCAPE_CHAR:
			    		if(escapeMode) {
							current.append(ESCAPE_CHAR);
			    		}
			    		// Two escape chars in a row yield one literal escape char.
			    		escapeMode = !escapeMode;
			    		break;
			        case SEPARATOR_CHAR:
			        	// An escaped dot belongs to the value; an unescaped one ends it.
			        	if(escapeMode) {
							current.append(SEPARATOR_CHAR);
							escapeMode = false;
							break;
			        	}
						String value = current.toString();
						if(NULL_VALUE.equals(value)) {
							value = null;
						}
						result.add(value);
						current = new StringBuffer(256);
			            break;
			        default:
						current.append((char)c);
			    }
		    }
		    if(current.length() >= 0) {
				// The last value has no trailing separator, so it is added after the loop.
				String value = current.toString();
				if(NULL_VALUE.equals(value)) {
					value = null;
				}
				result.add(value);
		    }
		} catch (IOException e) {
			return null;
		}
	    return result;
	}

    /**
     * Creates a trace message containing screen capture information.
     * Data beyond dataLength is dropped from the message.
     * @param data data for this message
     * @param dataLength - the length of the actual image data
     * @return a trace message containing screen captured data information
     */
    public static Msg createScreenCaptureDataMsg(byte[] data, int dataLength, String protocolName, int connectionNumber) {
		PayloadMsg msg = new PayloadMsg(protocolName, CitrixRecordConstants.PROTOCOL_VENDOR,
										CitrixRecordConstants.PROTOCOL_VERSION, CitrixRecordConstants.SCREEN_CAPTURE_DATA, connectionNumber);			
		// This only shortens the data; a dataLength at or above data.length keeps the array as
		// given. E.g. 4096 bytes with dataLength 1000 sends a 1000-byte copy.
		if (dataLength < data.length) {
			byte[] reducedData = new byte[dataLength];
			System.arraycopy(data, 0, reducedData, 0, dataLength);
			data = reducedData;
		}
		msg.setBytes(data);
		return msg;		
    }

    private static int BUFFER_SIZE = 16*1024;
    
    /**
     * Creates a trace message containing screen capture data information.
     * @param file file holding the data for this message
     * @return a trace message containing screen captured data information
     */
    public static Msg createScreenCaptureDataMsg(File file, String protocolName, int connectionNumber) {
		// The stream is closed by try-with-resources. Any read failure, including a missing file,
		// returns null.
		try (FileInputStream iStream = new FileInputStream(file)) {
			ByteArrayOutputStream oStream = new ByteArrayOutputStream();
			byte[] buf = new byte[BUFFER_SIZE];
			int n;
			while ((n=iStream.read(buf)) != -1) {
				oStream.write(buf, 0, n);
			}
			// The array is exactly oStream.size() bytes long, so no trimming happens.
			return createScreenCaptureDataMsg(oStream.toByteArray(), oStream.size(), protocolName, connectionNumber);
		} catch (IOException e) {
			return null;
		}
    }
    
    
}
