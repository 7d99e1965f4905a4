/*
 * Reads a WebSocket frame's content stream for two uses: the raw payload bytes stored in generated
 * elements, capped near 2 MiB, and a one-line readable description that shows at most about 1024
 * payload bytes. Both methods read the stream byte by byte, report read failures in their result
 * instead of throwing, and close the stream in a finally block.
 */
package com.ibm.rational.test.lt.testgen.websocket.internal.testgen;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpWebSocketPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class WebSocketTestGeneratorUtils {
	
    /**
     * Payload cap of 2 MiB (2,097,152 bytes); reading stops once the count of bytes written passes
     * it.
     */
    private static final int DATA_SIZE_LIMIT = 2 * 1024 * 1024;
	/**
	 * Name of default encoding format 
	 */
	public static final String DEFAULT_ENCODING_FORMAT = "UTF8";
	
	
    /**
     * @param wsPacket the WebSocket packet
     * @return the packet content as bytes, truncated past the size limit
     */
    public static byte[] getWebSocketPacketBinaryMessage(IHttpWebSocketPacket wsPacket) {
        byte[] data = new byte[0];
        InputStream inputStream = wsPacket.getContent().createInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
    	int sizeCount = 0;
        try {
            int unicode = inputStream.read();
            while (unicode != -1) {
            	b.write((byte)unicode);  // byte = low 8 bits of the read value
            	if (++sizeCount > DATA_SIZE_LIMIT) {
            		System.err.println("WebSocketPacket message trunkated ");
            		break;
            	}
                unicode = inputStream.read();
            }
            b.close();
            data = b.toByteArray();
        } catch (Exception exception) {
	        System.err.println(exception.getMessage());
    		try {
				data = exception.getMessage().getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                // nothing more to do
            }
        }
        return data;
    }

    private static final int DESCRIPTION_SIZE_LIMIT = 1024;

    /**
     * Maps a frame opcode to a short label: the six RFC 6455 opcodes by name, 3 to 7 and 11 to 15
     * as reserved, and anything else, such as a negative byte, as unknown.
     */
    private static String opCodeImage(byte opCode) {
      switch (opCode) {
        case 0:
          return "continue"; //$NON-NLS-1$
        case 1:
          return "text"; //$NON-NLS-1$
        case 2:
          return "binary"; //$NON-NLS-1$
        case 8:
          return "close"; //$NON-NLS-1$
        case 9:
          return "ping"; //$NON-NLS-1$
        case 10:
          return "pong"; //$NON-NLS-1$
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          return "reserved(" + opCode + ')'; //$NON-NLS-1$
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
          return "reserved(" + opCode + ')'; //$NON-NLS-1$
      }
      return "unknown(" + opCode + ')'; //$NON-NLS-1$
    }
    
    /**
     * Builds a summary line; for example, a final text frame sent on connection 5 with payload h,
     * i and a line feed gives Send(5) text final rsv=000 size=3 data=hi#0a;.
     */
    static String getWebSocketPacketDescription(IHttpWebSocketPacket wsPacket) {
        StringBuilder b = new StringBuilder();
        if (wsPacket.isSend()) {
            b.append("Send"); //$NON-NLS-1$
        } else {
            b.append("Receive"); //$NON-NLS-1$
        }
        b.append("(" + wsPacket.getConnectionId() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        b.append(" " + opCodeImage(wsPacket.getOpCode())); //$NON-NLS-1$
        b.append(wsPacket.isFinalMessage() ? " final" : ""); //$NON-NLS-1$ //$NON-NLS-2$
        b.append(" rsv="); //$NON-NLS-1$
        b.append(wsPacket.hasRsv1() ? '1' : '0');
        b.append(wsPacket.hasRsv2() ? '1' : '0');
        b.append(wsPacket.hasRsv3() ? '1' : '0');
        b.append(" size="+wsPacket.getSize()); //$NON-NLS-1$
        // The data part is left out when content is absent or the reported size is 0; size shows
        // the packet's reported size, not the number of bytes read.
        if (wsPacket.getContent() != null && wsPacket.getSize() > 0) {
            b.append(" data="); //$NON-NLS-1$
              InputStream inputStream = wsPacket.getContent().createInputStream();

            int sizeCount = 0;
            try {
                int unicode = inputStream.read();
                while (unicode != -1) {
                    // Printable ASCII from 32 to 126 is shown as is; any other byte becomes # plus
                    // two hex digits plus a semicolon, so 10 becomes #0a;.
                    if (unicode >= 32 && unicode < 127) {
                        b.append( (char)unicode);
                    } else {
                    	b.append('#');
                    	b.append(String.format("%02x",unicode));
                    	b.append(';');
                    }
                    // Once more than DESCRIPTION_SIZE_LIMIT bytes have been shown, the text ends
                    // with ... and reading stops.
                    if (++sizeCount > DESCRIPTION_SIZE_LIMIT) {
                        b.append("...");
                        break;
                    }
                    unicode = inputStream.read();
                }
            } catch (Exception exception) {
                // A read failure appends its message to the description instead of failing.
                b.append(exception.getMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // nothing more to do
                }
            }
        }
        return b.toString();
    }
}
