package com.ibm.rational.test.lt.recorder.http;

import com.ibm.icu.text.SimpleDateFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.SSLSocket;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;

public class PacketWriter {
	public String Version = "81.0.0.4";
    
	// Encoding types
	final static int ENCODING_TYPE_NONE = 0;
	final static int ENCODING_TYPE_BASE64 = 1;
	final static int ENCODING_TYPE_ASCIIFY = 2;
	
	final static String PACKET_TAG = "<TRCPacket>\r\n";
	final static String XML_IDENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n<TRACE>\r\n\r\n";
	final static String DATA_TAGEND = "]]></data>\r\n";
	final static String PACKET_TAGEND = "</TRCPacket>\r\n\r\n";	
	
	final static int MSG_INFO = 0;
	final static int MSG_WARNING = 1;
	final static int MSG_ERROR = 2;
	static int iTicket = 0;
	static long lTimeRef = 0;
	
	Date date = new Date();
	
	static int encodedLength = -1;
	static int encodedNonASCIIs = -1;
	static boolean bStopRecording = false;

	private RecorderAgent	agent;
	static GlobalPacketQueue packetQueue;
	
	/**
	 * Constructor for a PacketWriter.
	 * Starts the queue thread that forwards the written data.
	 */
	public PacketWriter(RecorderAgent theAgentController) {
		agent = theAgentController;
		bStopRecording = false;
		packetQueue = new GlobalPacketQueue(this);
		packetQueue.setPriority(Thread.MIN_PRIORITY);
		packetQueue.start();
	}
	
	/**
	 * Write packet data (or part of it) from buffer to outputstream.
	 * 
	 * @param bSecure Whether the connection is HTTPS.
	 * @param bFromClient Whether the data comes from the client.
	 * @param iConnection Connection the data belongs to.
	 * @param buffer Contains data to be written.
	 * @param bufLength Number of bytes to write.
	 * @param where_to OutputStream to write to.
	 * @param PrintToServer Whether it should be forwarded
	 * to destination server.
	 */		
	public synchronized boolean writePacket( boolean bSecure, boolean bFromClient,  ConnectionObj iConnection, byte [] buffer, int bufLength, OutputStream where_to, boolean PrintToServer)
			throws Exception {
		boolean bRet = false;
		String dirString = null;
		String typeString = null;
		int encodingType = ENCODING_TYPE_NONE;
		String strEncoded = null;
		byte [] byteEncodedArray = (byte[])null;
			
		// Write packet to forwarded outputstream
		try {
			if ( PrintToServer ) {
				where_to.write(buffer, 0, bufLength);
				where_to.flush();
			}
		} catch (IOException e1) {
			// Propagate the IOException to the caller
				throw (e1);
		}
		int thisConn = iConnection.getConnectionNumber();
		if (thisConn == 0) {
			writeRecorderMessage(MSG_WARNING, "REJECTED writePacket - connection number is 0");
			return false;
		}
		iTicket = getNextTicketNumber();

		try {
			// Try ascii Encoding
			encodedLength = -1;
			encodedNonASCIIs = 0;
			byteEncodedArray = getASCIIFYEncodedByteArray( buffer, bufLength );
			if ( encodedLength < 0 ) {
				// encoding with ASCIIFY failed, try BASE64
				strEncoded = getBase64EncodedString( buffer,  bufLength, true );
				encodingType = ENCODING_TYPE_BASE64;
				encodedLength = strEncoded.length();
				byteEncodedArray = (byte[])null;
			}
			else {
				encodingType = ENCODING_TYPE_ASCIIFY;
			}
			
			// write packet tag
			
			if ( bFromClient )
				dirString = "CLIENT\" ";					
			else
				dirString = "SERVER\" ";
				
			if ( bSecure ) {
				typeString = "HTTPS";
			} else {
				typeString = "HTTP";
			}

			writeString( "<TRCPacket ticket=\"" + Integer.toString(iTicket) + "\" " + 
							"connectionNumber=\"" + iConnection.getConnectionNumber() + "\" " +
							"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\" " +
							"from=\"" + dirString + " " +
							"type=\"" + typeString + "\">\r\n");

			// write packet data
			StringBuffer strData = new StringBuffer(
					"<data length=\"" + Integer.toString(bufLength) + "\" " +
					"encoding=\"" );
			
			switch ( encodingType ) {
				case ENCODING_TYPE_BASE64 :
					strData.append( "BASE64\"" );
					break;
				case ENCODING_TYPE_ASCIIFY :
					strData.append( "ASCIIFY\"" );
					break;
				default :
					strData.append( "NONE\"" );
					break;
			}
			
			if ( encodingType != ENCODING_TYPE_NONE ) {
				strData.append(
						" encodedLength=\"" + Integer.toString(encodedLength) + "\" "
				);				
			}
				
			
			strData.append( " type=\"HTTPDATA\" ><![CDATA[" );

			String strTemp = new String( strData );
			writeString( strTemp );
			
			if ( encodingType == ENCODING_TYPE_ASCIIFY ) {
				flushStreamWriter();
				writeBytes(byteEncodedArray, 0, encodedLength);
				byteEncodedArray = (byte[])null;
			}
			else if ( encodingType == ENCODING_TYPE_NONE )  {
				// need to write the bytes instead
				flushStreamWriter();
				writeBytes(buffer, 0, bufLength);
			}
			else {
				writeString( strEncoded );
			}
			
			// write packet end tags
			
			writeString( DATA_TAGEND );
			writeString( PACKET_TAGEND );
			bRet = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Write an OPEN connection record for the current session.
	 */	
	public synchronized boolean writeOpenConnectionInfo(boolean bSecure, int iConnection, String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer) 	{
			try {
				iTicket = getNextTicketNumber();
		
				InetAddress localHostAddr = InetAddress.getLocalHost();
				String tmpLocalhost = localHostAddr.toString();
				String localHostStr = getAddressFromLocalhost(tmpLocalhost);
				writeString("<TRCConnection type=\"OPEN\" ticket=\"" + Integer.toString(iTicket) + "\" "
								+ "connectionNumber=\"" + Integer.toString(iConnection) + "\" "
								+	"timestamp=\"" + Long.toString(getNextTimeStamp()) 
								+ "\">\r\n"
								+ "<servername>\r\n"
								+ escapeXmlText(strServer)
								+ "</servername>\r\n"
								+	"<port>" + Integer.toString(port) + "</port>\r\n"
								+ "<clientInetAddress>" + localHostStr + "</clientInetAddress>\r\n"
								+	"<clientPort>" + Integer.toString(client.getPort()) + "</clientPort>\r\n"
								+ "</TRCConnection>\r\n\r\n");
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		        //add to list of server sockets to be calculated
		    	String thisconn = Integer.toString(iConnection);
		   	    CleanupObj clean = new CleanupObj();
			    clean.setThisSocket(server);
		    	clean.setThisWriter(this);
			    clean.setThisConnection(thisconn);
		        GlobalSocketList.add(thisconn,clean);

			return true;
	}
	
	public synchronized boolean writeOpenSecureConnectionInfo(boolean bSecure, int iConnection, String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer, String cipherSuite, String sslProtocol) 	{
		String prtString = "";
		try {
			iTicket = getNextTicketNumber();
			InetAddress tempaddr = client.getInetAddress();
			String tempStr = tempaddr.toString();
			prtString = removeLeadingSlash(tempStr);
			writeString("<TRCConnection type=\"OPEN\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+ "connectionNumber=\"" + Integer.toString(iConnection) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) 
							+ "\">\r\n"
							+ "<servername>\r\n"
							+ escapeXmlText(strServer)
							+ "</servername>\r\n"
							+	"<port>" + Integer.toString(port) + "</port>\r\n"
							+ "<clientInetAddress>" + prtString + "</clientInetAddress>\r\n"
							+	"<clientPort>" + Integer.toString(client.getPort()) + "</clientPort>\r\n"
							+ "<cipherSuite>" + cipherSuite + "</cipherSuite>\r\n"
							+ "<protocol>" + sslProtocol + "</protocol>\r\n"
							+ "</TRCConnection>\r\n\r\n");
		}
		catch (Exception e) {
		}
		String tmpConn = "";
        tmpConn = Integer.toString(iConnection);
        CleanupObj tmpCleanup = new CleanupObj();
    	tmpCleanup.setThisSocket(server);
    	tmpCleanup.setThisWriter(this);
        tmpCleanup.setThisConnection(tmpConn);
    	GlobalSocketList.add(tmpConn, tmpCleanup);

		return true;
}
	
	/**
	 * Write a CLOSE connection record for the current session.
	 */
	public synchronized boolean writeCloseConnectionInfo(ConnectionObj iConnection)	{
		String originalConnectionNumber = Integer.toString(iConnection.getConnectionNumber());
		try {
			iTicket = getNextTicketNumber();
	
			writeString("<TRCConnection type=\"CLOSE\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"connectionNumber=\"" + iConnection.getConnectionNumber() + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) 
							+ "\"/>\r\n");
			// reset this to 0 so we know this is no longer in use...
			iConnection.setConnectionNumber(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

   	    GlobalSocketList.remove(originalConnectionNumber, this);

        return true;
	}
	
	/**
	 * Connecting to server for the current session.
	 * @param iConnection Connection number.
	 */
	public synchronized boolean writeConnectConnectionInfo(int iConnection) 
	{
		try {
			iTicket = getNextTicketNumber();
	
			writeString("<TRCConnection type=\"CONNECT\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"connectionNumber=\"" + iConnection + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) 
							+ "\"/>\r\n");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Write startup info for current recording session
	 */		
	public synchronized boolean writeRecorderStartInfo(int iProxyRecorderPort, String iProxyAddr, int iProxyPort, String iSSLProxyAddr, int iSSLProxyPort) {
		try {
			iTicket = getNextTicketNumber();
			
			Properties prop = System.getProperties();
			writeString(XML_IDENT);
			
			String recorderInfo = "";
			
			Date now = new Date();
			SimpleDateFormat militaryTime = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
			String javaHome = prop.getProperty("java.home");

			byte[] javaBytes = javaHome.getBytes("UTF8");
			javaHome = new String(javaBytes, "UTF8");
			
			recorderInfo = "<TRCRecorderInfo type=\"start\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
							+ "<recorderport>" + Integer.toString(iProxyRecorderPort) + "</recorderport>\r\n"
							+ "<date>" + militaryTime.format(now) + "</date>\r\n"
							+ "<recorderversion>" + Version + "</recorderversion>\r\n"
							+ "<javavmversion>" + prop.getProperty("java.vm.version") + "</javavmversion>\r\n"
							+ "<javavmvendor>" + prop.getProperty("java.vm.vendor") + "</javavmvendor>\r\n"
							+ "<javahome>" + javaHome + "</javahome>\r\n"
							+ "<osname>" + prop.getProperty("os.name") + "</osname>\r\n"
							+ "<osversion>" + prop.getProperty("os.version") + "</osversion>\r\n";
				
			if(iProxyAddr != null && iProxyAddr.length() > 0) {
				recorderInfo += "<proxyaddress>" + iProxyAddr + "</proxyaddress>\r\n"
							+	"<proxyport>" + iProxyPort + "</proxyport>\r\n";					
			}
	
			if(iSSLProxyAddr != null && iSSLProxyAddr.length() > 0) {
				recorderInfo += "<sslproxyaddress>" + iSSLProxyAddr + "</sslproxyaddress>\r\n"
							+	"<sslproxyport>" + iSSLProxyPort + "</sslproxyport>\r\n";					
			}
	
			writeString( recorderInfo );
	
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}
		
		return true;
	}
	
	
	/**
	 * Write end info for current recording session.
	 */	
	public synchronized boolean writeRecorderStopInfo() 
	{
		try {
			iTicket = getNextTicketNumber();
			
			writeString("<TRCRecorderInfo type=\"");
			
			writeString( "STOP"
								+	"\" ticket=\"" + Integer.toString(iTicket) );
			
			writeString( "\" timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
								+	"</TRCRecorderInfo>\r\n\r\n"
								+	"</TRACE>\r\n" );
			
			bStopRecording = true;
		}
		catch (Exception e) {
		}

		return true;
	}
	
	
	/**
	 * Write recorder configuration info for current recording session.
	 */	
	public synchronized boolean writeRecorderBrowserConfigInfo(int iProxyRecorderPort, String iProxyAddr, int iProxyPort, String iSSLProxyAddr, int iSSLProxyPort, String iProxyOverride, String iProxyAutoConfigURL) 
	{
		try {
			iTicket = getNextTicketNumber();
			
			String recorderInfo = "";
			
			Date now = new Date();
			SimpleDateFormat militaryTime = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
			
			recorderInfo = "<TRCRecorderInfo type=\"WEBBROWSERCONFIG\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n";
			recorderInfo += "<date>" + militaryTime.format(now) + "</date>\r\n";
			
			if(iProxyAddr != null && iProxyAddr.length() > 0) {
				recorderInfo += "<ProxyEnabled>" + "TRUE" + "</ProxyEnabled>\r\n"
							+	"<ProxyAddress>" + iProxyAddr + "</ProxyAddress>\r\n"
							+	"<ProxyPort>" + iProxyPort + "</ProxyPort>\r\n";					
			} else {
				recorderInfo += "<ProxyEnabled>" + "FALSE" + "</ProxyEnabled>\r\n"
							+	"<ProxyAddress>" + "NONE" + "</ProxyAddress>\r\n"
							+	"<ProxyPort>" + "NONE" + "</ProxyPort>\r\n";					
			}
	
			if(iSSLProxyAddr != null && iSSLProxyAddr.length() > 0) {
				recorderInfo += "<SSLProxyAddress>" + iSSLProxyAddr + "</SSLProxyAddress>\r\n"
							+	"<SSLProxyPort>" + iSSLProxyPort + "</SSLProxyPort>\r\n";					
			}
			
			if(iProxyOverride != null && iProxyOverride.length() > 0) {
				recorderInfo += "<ProxyOverride>" + escapeXmlText(iProxyOverride) + "</ProxyOverride>\r\n";					
			} else {
				recorderInfo += "<ProxyOverride>" + "NONE" + "</ProxyOverride>\r\n";					
			}
	
			if(iProxyAutoConfigURL != null && iProxyAutoConfigURL.length() > 0) {
				recorderInfo += "<ProxyAutoConfigURL>" + escapeXmlText(iProxyAutoConfigURL) + "</ProxyAutoConfigURL>\r\n";					
			} else {
				recorderInfo += "<ProxyAutoConfigURL>" + "NONE" + "</ProxyAutoConfigURL>\r\n";					
			}
	
			writeString( recorderInfo );
	
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}
	
	/**
	 * Write a recorder message to the recording file.
	 */
	public synchronized boolean writeRecorderMessage( int type, String strMessage ) {
		try {
			iTicket = getNextTicketNumber();
	
			String strType = (String)null;
			
			switch( type ) {
				case MSG_ERROR :
					strType = "ERROR";
					break;
				case MSG_WARNING :
				case MSG_INFO :
				default :
					strType = "INFORMATION";
					break;
			}
			
			if ( strMessage == null )
				strMessage = "";
			
			writeString( "<TRCRecorderInfo type=\"" + strType + "\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
				 			+ "<message>" + strMessage + "</message>\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}
	
	/**
	 * Write a comment to the recording file.
	 * 
	 * @param comment Comment to write.
	 */
	public synchronized boolean writeComment( String comment ) {
		try {
			iTicket = getNextTicketNumber();
	
			writeString( "<TRCRecorderInfo type=\"COMMENT\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
				 			+ "<message>" + escapeXmlText(comment) + "</message>\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}
	
	/**
	 * Write a transaction start to the recording file.
	 * 
	 * @param name Name of the transaction.
	 */
	public synchronized boolean writeTransactionStart( String name ) {
		try {
			iTicket = getNextTicketNumber();
	
			writeString( "<TRCRecorderInfo type=\"TRANSACTION START\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
				 			+ "<name>" + escapeXmlText(name) + "</name>\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}

	/**
	 * Write a transaction end to the recording file.
	 */
	public synchronized boolean writeTransactionEnd() {
		try {
			iTicket = getNextTicketNumber();
	
			writeString( "<TRCRecorderInfo type=\"TRANSACTION END\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}
	
	/**
	 * Write a Page Name to the recording file.
	 * 
	 * @param name Name of the page.
	 */
	public synchronized boolean writePageName( String name ) {
		try {
			iTicket = getNextTicketNumber();
	
			writeString( "<TRCRecorderInfo type=\"PAGE\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n"
				 			+ "<name>" + escapeXmlText(name) + "</name>\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
		}
		catch (Exception e) {
		}

		return true;
	}
	
	public synchronized boolean writeSplitTest( String name, boolean ignore ) {
		try {
			iTicket = getNextTicketNumber();
			
			writeString( "<TRCRecorderInfo type=\"SPLITPOINT\" "
							+ "ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\" "
							+	"ignore=\"" + Boolean.toString( ignore ) + "\">\r\n"
				 			+ "<name>" + name + "</name>\r\n" );
			
			writeString( "</TRCRecorderInfo>\r\n\r\n" );
			
			getAgentController().sendControlMessageToDataProcessor("-4");
		}
		catch (Exception e) {
		}

		return true;
	}
	
	private final static String mappings = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private final static String filler = "=";

	/**
	 * Method getBase64EncodedString.
	 * 
	 * this method takes a byte array and converts it to a Base64 encoded String
	 * to be used for writing binary data to the file
	 * 
	 * @param contents - contents to encode
	 * 
	 * @param bufLength - number of bytes of contents to encode
	 * 
	 * @param wrap - whether to wrap the text every 76 characters
	 * 
	 * @return String
	 */
	private static String getBase64EncodedString (
		byte[] contents, int bufLength, boolean wrap) {
		StringBuffer result=new StringBuffer();
		int indexA;
		int indexB;
		int resultLen = 0;
		
		for (int i=0;i<bufLength;i+=3) {
			if (( wrap ) && ( i > 0 ) && ( resultLen % 76 == 0 )) {
				result.append("\n\r");
			}

			result.append(mappings.charAt((contents[i]&0xFC)>>2));
			resultLen++;
			indexA = (contents[i]&0x03)<<4;

			if ((i+1)>=bufLength) {
				result.append(mappings.charAt(indexA));
				result.append(filler);
				result.append(filler);
				return result.toString();
			}
			else {
				indexB = (contents[i+1]&0xF0)>>4;
				result.append(mappings.charAt(indexA|indexB));
				resultLen++;
				indexA=(contents[i+1]&0x0F)<<2;
			}
			
			if ((i+2)>=bufLength) {
				result.append(mappings.charAt(indexA));
				result.append(filler);
				return result.toString();
			}
			else {
				indexB=(contents[i+2]&0xC0)>>6;
				result.append(mappings.charAt(indexA|indexB));
				resultLen++;
				result.append(mappings.charAt(contents[i+2]&0x3F));
				resultLen++;
			}
		}
		
		return result.toString();
	}

	/**
	 * Transforms the body of a HTTP request to an ASCIIFied stream
	 * Properties of the output:
	 * 1. Bytes that are not printable ASCII (except line feed and tab), as well as ']' and '`',
	 *    are written as two hex digits; a run of such bytes is enclosed in '`' characters
	 * 2. All other bytes pass as is
	 * If too many bytes need encoding near the start of the buffer, encodedLength is set
	 * to a negative value so the caller can fall back to another encoding.
	 * @param buffer the HTTP request body
	 * @param bufLength number of bytes of buffer to encode
	 * @return the HTTP request body in ASCIIFied format
	 */
	private byte[] getASCIIFYEncodedByteArray( byte[] buffer, int bufLength ) {
		int iLoop;
		int iLoc = 0;
		int i;
		byte currentByte;
		boolean bEncoded = false;
		boolean bNeedsEncoding = false;
		byte [] asciiRef = new byte[] { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
				                                            0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };
		byte [] encodedBuf = new byte[ (bufLength * 4) + 4 ];
		
		try
		{
			for ( iLoop=0; iLoop < bufLength; iLoop++ ) {
				currentByte = buffer[iLoop];
				// Check to see if we have a special character
				bNeedsEncoding = isByteBinary( currentByte );
				// stay in encoded mode if the next byte needs encoding as well
				if((bEncoded) && (!bNeedsEncoding)) {
					if ( iLoop+1 < bufLength )
						bNeedsEncoding = isByteBinary(buffer[iLoop+1]);
				}
									
				if ( bNeedsEncoding ) {
					if(iLoop < 50) {
						if ( encodedNonASCIIs > 5 ) {
							encodedLength = -100;
							return encodedBuf;
						}
					}
					if((currentByte != 0x0D) && (currentByte != 0x0A) && (currentByte != 0x60))
						encodedNonASCIIs++;
					// Write out a prefix
					if(!bEncoded) {
						encodedBuf[iLoc] = (byte)0x60; // write out the '`' character
						iLoc++;
					}
					// Write out the Hi value.
					i = (int)currentByte;
					if ( i < 0 ) {
						i = i+256;
					}
					i = i >> 4;
					if ( i < 0 || i > 15 )
						i = 0;
					
					encodedBuf[iLoc] = asciiRef[i];
					iLoc++;
					 
					// Write Out the Lo Value
					i = currentByte & 0x0F;
		
					if ( i < 0 || i > 15 )
						i = 0;
					
					encodedBuf[iLoc] = asciiRef[i];
					iLoc++;
					
					// We ALWAYS should have printed a pre byte
					bEncoded = true;
				}
				else {
					if(bEncoded) {
						encodedBuf[iLoc] = (byte)0x60; // write out the '`' character
						iLoc++;
						bEncoded = false;
					}
				    encodedBuf[iLoc] = buffer[iLoop];
				    iLoc++;
				} 	
			}
			
			if(bEncoded) {
				encodedBuf[iLoc] = (byte)0x60; // write out the '`' character
				iLoc++;
			}
				
			
			encodedLength = iLoc;
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		
		return encodedBuf;
	}
	
	/**
	 * Method isByteBinary.
	 * @param b Input byte.
	 * @return boolean Whether the 'b' is binary.
	 * @remarks Determines whether a given byte is binary text 
	 * versus a character from the ASCII character set 
	 */
	private boolean isByteBinary( byte b ) {
		boolean bRet = false;
		
		// First check for "]" and "`"
		if ( ( b == (byte)0x5D ) || // is it a ']' ?
			   ( b == (byte)0x60 ) ) // is it a '`' ?
			return true;
		
		if ( ( b < (byte)0x20 || b > (byte)0x7E ) && 
			( b != (byte)0x0A ) && // allow line feeds
			( b != (byte)0x09 ) ) // allow tabs
			bRet = true;
		
		return bRet;
	}   
	
	/**
	 * Method flushOutputStream.
	 */
	protected void flushOutputStream() throws IOException {
	}
	
	private void flushStreamWriter() throws IOException {
	}
	
	static void writeString( String data ) throws IOException {
		if ( !bStopRecording ) {
			packetQueue.add(data);
		}
	}
	
	private void writeBytes( byte [] buffer, int iOffset, int buflength ) throws IOException {
		if ( !bStopRecording ) {
			packetQueue.add(buffer, iOffset, buflength );
		}
	}

	public void sendToDataProcessor(byte [] byteBuf) {
		if (agent != null) {
			agent.sendByteDataToDataProcessor(byteBuf, 0, byteBuf.length);
		}
	}
	
	public void flushRemainingPackets() {
		packetQueue.initiateShutdown();
		try {
			packetQueue.join();
		} catch (Exception exc) {
			// ignore
		}
	}

	/**
	 * @return the recorder agent this writer sends its data to
	 */
	public RecorderAgent getAgentController() {
		return agent;
	}
	
	private static String escapeXmlText(String text) {
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&' : sb.append("&amp;"); break;
				case '<' : sb.append("&lt;"); break;
				case '>' : sb.append("&gt;"); break;
				case '"' : sb.append("&quot;"); break;
				case '\'' : sb.append("&apos;"); break;
				default : sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	public String removeLeadingSlash(String originalString) {
		String prtString = "";
		if (originalString.startsWith("/"))
			prtString = originalString.substring(1);
		else
			prtString = originalString;
		
		return prtString;
	}
	
	public String getAddressFromLocalhost(String originalString) {
		String retString = "";
		int foundSlash = -1;
		foundSlash = originalString.indexOf("/");
		if (foundSlash == -1)
			retString = originalString;
		else
			retString = originalString.substring(foundSlash+1);
		
		return retString;
	}
	
	/**
	 * Write a CLOSE connection record for the given connection number.
	 */
	public synchronized boolean writeCloseConnectionInfo(String iConnection)	{
		try {
			iTicket = getNextTicketNumber();
		
			writeString("<TRCConnection type=\"CLOSE\" ticket=\"" + Integer.toString(iTicket) + "\" "
							+	"connectionNumber=\"" + iConnection + "\" "
							+	"timestamp=\"" + Long.toString(getNextTimeStamp()) 
							+ "\"/>\r\n");
				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	public synchronized boolean writeClientCertificateInfo(byte[] cert, String password, String aliasUsed, int iConnection) {
		try {
			encodedLength = -1;
			String strEncoded = getBase64EncodedString( cert,  cert.length, true );
			encodedLength = strEncoded.length();
			iTicket = getNextTicketNumber();
			writeString( "<TRCCertificate ticket=\"" + Integer.toString(iTicket) + "\" " +
					"password=\"" + password + "\" " +
					"aliasUsed=\"" + aliasUsed + "\" " +
					"connectionNumber=\"" + iConnection + "\" " +
					"timestamp=\"" + Long.toString(getNextTimeStamp()) + "\">\r\n");
			writeString( "<data length=\"" + Integer.toString(cert.length) + "\" " +
					"encoding=\"BASE64\"" );
			writeString( " encodedLength=\"" + Integer.toString(encodedLength) + "\" "
					 + "type=\"PKCS12\" ><![CDATA[" );
			writeString( strEncoded );
			writeString( DATA_TAGEND );
			writeString( "</TRCCertificate>\r\n\r\n" );
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	
	// hands out the packet ticket numbers
	public static synchronized int getNextTicketNumber() {
		return TicketDispatcher.getTicket();
	}

	// hands out the packet timestamps
	public static synchronized long getNextTimeStamp() {
		return TimeStampDispatcher.getTimeStamp();
	}
	
} // class: PacketWriter
