package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;
import org.newsclub.net.unix.AFUNIXSocketException;

/**
 * Sends commands to the MacOsX proxy daemon through a unix domain socket and returns its response.
 */
@SuppressWarnings("restriction")
public class MacOsXJunixSockets 
{
	public MacOsXJunixSockets()
	{
	}
	/**
	 * Each call opens its own connection, sends one newline-terminated command and collects the
	 * reply until <Ready> arrives.
	 */
	public String daemonOperation(String command, boolean closeConneciton) throws IOException {
		// Connect to existing daemon.
		File f = new File("/tmp/","com.ibm.rational.test.lt.proxyDaemon");
		int nread=0;		
        byte[] inBuffer = new byte[256]; 
		// Find native library
		URL u = FileLocator.find(RecorderPlugin.getInstance().getBundle(), new Path("Libraries/libjunixsocket-macosx-1.5-x86_64.dylib"), null);
	    URL url = FileLocator.toFileURL(u);    
	    String fn = url.getPath();  
	    
	    // Keeps only the directory, e.g. /x/Libraries/lib.dylib becomes /x/Libraries; it is set
	    // before newInstance so the socket library can find its native file.
	    fn = fn.substring(0, fn.lastIndexOf("/"));
	    System.setProperty("org.newsclub.net.unix.library.path", fn);
		AFUNIXSocket furs = AFUNIXSocket.newInstance();
		try {
		try {
		furs.connect(new AFUNIXSocketAddress(f));
		}
		catch (AFUNIXSocketException e) {
			throw new IOException("Cannot connect to socket");
		}
		OutputStream os = furs.getOutputStream();
		InputStream  is = furs.getInputStream();
		
		// Send command
		os.write((command+"\n").getBytes());
		os.flush();

		// Read result
		String fullres="";
		while ((nread=is.read(inBuffer)) > 0) {
			String resBuffer= new String(inBuffer, 0, nread);	
			fullres+=resBuffer;
		    // Possible end of result
			if (fullres.contains("<Ready>")) {
				fullres = fullres.substring(0, fullres.indexOf("<Ready>"));
				break;
			}
		}

		// Close connection
		if (closeConneciton == true) {
			os.write("<End>\n".getBytes());
			os.flush();			
		}
		os.close();
		is.close();
		furs.close();
		
		
		return fullres;
		} finally {
			furs.close();
		}
	}
}
