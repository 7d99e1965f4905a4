/*
 * Records HTTP web-service traffic by running a local proxy under a recorder agent and forwarding
 * each captured call to the data processor. `init` parses the configuration string into proxy,
 * upstream-proxy and SSL settings, or aborts on a bad value. `run` then starts a `ControlThread`,
 * which launches either a single-threaded proxy or an accept thread (both given this object as
 * their context) and polls until recording stops. Each captured call comes back through `record`,
 * which serializes it with a running connection number. The SSL getters let the proxy pick
 * keystores and truststores per target host.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfigurations;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

public class WSHttpProxyRecorder extends RecorderAgent implements IWSHttpProxyContext
{
    // util constants
    private static final String SPACE_SEPARATOR = " ";
  
    // attributes holding the user configuration
    private int proxyPort;
    /**
     * Milliseconds by default; `init` resets it to 30000 before reading any override.
     */
    private int proxyTimeout;
    private String userHttpProxyHost;
    private int userHttpProxyPort;
    private String userHttpNonProxyHosts;
    private String userHttpsProxyHost;
    private int userHttpsProxyPort;
    private String userHttpsNonProxyHosts;
    private WSSSLConfigurations sslConfigurations;
    /**
     * Filled only from the `SERVER_KEYSTORE_PATH` and `SERVER_KEYSTORE_PASSWORD` items; it and the
     * password below are handed out as the server-side keystore whenever an SOA certificate is in
     * use.
     */
    private String soaCertificateKeystorePath;
    private String soaCertificateKeystorePassword;
    
    /**
     * Volatile because it is written by `init`, `handleCommand` and `abortRecording`, and read by
     * `ControlThread`'s polling loop and through `isStopped`.
     */
    volatile boolean stopped;
    /**
     * Sequence number attached to each recorded call; it starts at 0 in `init` and advances only
     * inside the synchronized `record`.
     */
    private int connectionNb;
    private Thread proxy;
    private ControlThread controlThread;
    /**
     * Stays 0 until `ControlThread` reads `TRACING_LEVEL`, so `proxyTrace` calls made before that
     * only write messages of level 0 or below.
     */
    private int maxLevel=0;
    
    public class ControlThread extends Thread
    {
        public void run()
        {
            // When `init` has already failed or aborted, no proxy is started and control drops
            // straight to the completion notification.
            if (!stopped)
            {
                try
                {
                    String singleThread;
                    String maxLevelString = System.getProperty("TRACING_LEVEL");
                    if(maxLevelString != null) {
                	try {
                            // `Integer.decode` accepts decimal, hex (`0x10` or `#10`) and
                            // leading-zero octal, so `"0x2"` gives level 2; any unparsable value
                            // silently means no tracing.
                            maxLevel = Integer.decode(maxLevelString).intValue();
                	} catch(NumberFormatException e) {
                            maxLevel = 0;
                	}
                	if(maxLevel >0) {
                	    try {
                		// Opened without append, so a positive level truncates any earlier trace
                		// before `proxyTrace` starts appending to the same file.
                		PrintWriter p = new PrintWriter(new FileWriter(new File("c:\\ProxyTrace.txt"),false));
                    	        p.println("Starting Proxy");
                    	        p.close();
                	    } catch(IOException e) {
                	    }
                	    
                	}
                    }
                    // Only the presence of the property matters, not its value: any value selects
                    // the single-threaded proxy, otherwise the multi-threaded accept thread is
                    // used.
                    if ( (singleThread = System.getProperty("SINGLE_THREADED_PROXY")) != null) {
                        proxy = new WSHttpProxy( WSHttpProxyRecorder.this );
                        sendTranslatableControlMessage( "WSHttpProxyRecorder.LAUNCH_SINGLE_THREADED_PROXY" );
                    }
                    else{
                        proxy = new WSAcceptThread( WSHttpProxyRecorder.this );
                        sendTranslatableControlMessage( "WSHttpProxyRecorder.LAUNCH_MULTI_THREADED_PROXY" );
                    }
                    proxy.start();
                }
                catch (Exception e)
                {
                    // Setting `stopped` here also matters for the loop below, because `&&` then
                    // short-circuits before `proxy.isAlive()` is evaluated on a proxy that may
                    // never have been created.
                    stopped = true;
                    sendTranslatableControlMessage( "RPWF0056E_LAUNCH_PROXY_ERROR", e.getMessage() );
                }

                // wait the end of proxy
                while (!stopped && proxy.isAlive())
                {
                    try
                    {
                        // Polls every 250 ms, so a stop or abort command is noticed within about a
                        // quarter second; an interrupt just causes an earlier re-check.
                        sleep( 250 );
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }

            // notify the controller that the recording is complete
            getAgentController().sendCompleteNotification();
        }
    }

    /**
     * Agent entry point, called after `init`; the start messages are skipped when `init` aborted.
     * The returned control thread still runs and sends the completion notification in every case.
     */
    public Thread run()
    {
        if (!stopped)
        {
            sendTranslatableControlMessage( "WSHttpProxyRecorder.STARTING" );
            sendTranslatableControlMessage( "WSCommonRecorder.WHAT_TO_DO_MESSAGE" );
        }

        controlThread = new ControlThread();
        controlThread.start();
        // set the agent to ready state
        setIsReady( true );

        return controlThread;
    }

    public void sendTranslatableControlMessage( String msg )
    {
        // Prefixing the key with `recorder.UI.Translate` tells the receiving UI to look up a
        // localized text for it.
        sendControlMessageToDataProcessor( "recorder.UI.Translate " + msg );
    }

    public void sendTranslatableControlMessage( String msg, String param )
    {
        // The parameter travels after a `#`, so `("X", "8O80")` is sent as `recorder.UI.Translate
        // X#8O80`.
        sendControlMessageToDataProcessor( "recorder.UI.Translate " + msg + "#" + param );
    }
    /**
     * Static and used as the lock in `proxyTrace`, so trace lines from all proxy threads, and from
     * any instances of this class, are written one at a time.
     */
    static File file = new File("c:\\ProxyTrace.txt");
    public void proxyTrace(int level, String message) {
	// Lower levels are more important. With `maxLevel` 2, levels 0 to 2 are written and 3 is
	// dropped.
	if(level<=maxLevel) {
	    Date date = new Date();	
	    synchronized(file) {
    	        try {
    		    // Each message reopens the file in append mode and closes it again, so every line
    		    // is on disk right away; an I/O error is only printed, never passed to the caller.
    		    PrintWriter p = new PrintWriter(new FileWriter(file,true));
    		    p.println("Thread "+Thread.currentThread().getId() + " - "+date+" - "+message);
    		    p.close();
    	        } catch(IOException e) {
    		    e.printStackTrace();
    	        }
	     }                       
	}
    }

    /**
     * Synchronized so that concurrent proxy threads each get a distinct, gap-free `connectionNb`
     * and their byte packets are not sent interleaved.
     */
    public synchronized void record( WSRawHttpCallData callData )
    {
        try
        {
            PayloadMsg msg = WSPacketFactory.createRawHttpCallData( connectionNb, callData );
            byte[] bytes = Utilities.serializeMsg( msg );
            super.sendByteDataToDataProcessor( bytes, 0, bytes.length );
            // Incremented only after a successful send; on an `IOException` the number is reused
            // for the next call.
            connectionNb++;
        }
        catch (IOException e)
        {
            sendTranslatableControlMessage( "WSAxisClientRecorder.INTERNAL_IO_EXCEPTION", e.getMessage() );
        }
    }

    /**
     * Expects `key>value` items joined by `<`, e.g. `WS_HTTP_PROXY_PORT>8080<http.proxyHost>gw`.
     * Unknown keys are ignored and later duplicates overwrite earlier ones. A non-numeric port or
     * timeout, or an SSL configuration that fails to load, aborts recording and returns false.
     */
    public boolean init( String configString )
    {
        // set default config
        proxyPort = 1080;
        proxyTimeout = 30000;

        connectionNb = 0;
        stopped = false;

        // `String.split` never returns null or null elements, so the null checks in this loop
        // always pass; an empty config string yields one empty item, which is reported as bad.
        String[] configParams = configString.split( "<" );
        String[] configPair;
        for (int i = 0; (configParams != null) && (i < configParams.length); i++)
        {
            if (configParams[i] != null)
            {
                configPair = configParams[i].split( ">" );
                if (configPair != null)
                {
                    // Catches items without `>`, and also `key>` with an empty value, because
                    // split drops the trailing empty string and leaves one element. Such items are
                    // reported but do not abort.
                    if (configPair.length != 2)
                    {
                        // config string must contain key<separator>value items
                        sendTranslatableControlMessage( "WSCommonRecorder.BAD_CONFIG_PARAMETER", configParams[i] );
                    }
                    else if (configPair[0].equals( "WS_HTTP_PROXY_PORT" ))
                    {
                        try
                        {
                            proxyPort = Integer.parseInt( configPair[1] );
                        }
                        catch (NumberFormatException e)
                        {
                            // unknown port
                            sendTranslatableControlMessage( "WSHttpProxyRecorder.WS_HTTP_PROXY_PORT_NOT_A_NUMBER",
                                                            configPair[1] );
                            abortRecording();
                            return false;
                        }
                    }
                    else if (configPair[0].equals( "WS_HTTP_PROXY_TIMEOUT" ))
                    {
                        try
                        {
                            proxyTimeout = Integer.parseInt( configPair[1] );
                        }
                        catch (NumberFormatException e)
                        {
                            // unknown timeout
                            sendTranslatableControlMessage( "WSHttpProxyRecorder.WS_HTTP_PROXY_TIMEOUT_NOT_A_NUMBER",
                                                            configPair[1] );
                            abortRecording();
                            return false;
                        }
                    }
                    else if (configPair[0].equals( "http.proxyHost" ))
                    {
                        userHttpProxyHost = configPair[1];
                    }
                    else if (configPair[0].equals( "http.proxyPort" ))
                    {
                        try
                        {
                            userHttpProxyPort = Integer.parseInt( configPair[1] );
                        }
                        catch (NumberFormatException e)
                        {
                            // unknown port
                            sendTranslatableControlMessage( "WSHttpProxyRecorder.HTTP_PROXY_PORT_NOT_A_NUMBER",
                                                            configPair[1] );
                            abortRecording();
                            return false;
                        }
                    }
                    else if (configPair[0].equals( "http.nonProxyHosts" ))
                    {
                        if ((configPair[1] != null) && (configPair[1].length() > 0))
                        {
                            // replace java like strings by regexp
                            // replace "." by "\."
                            userHttpNonProxyHosts = configPair[1].replaceAll( "\\.", "\\\\." );
                            // replace "*" by "\w*" meaning any word character [a-zA-Z_0-9]
                            userHttpNonProxyHosts = userHttpNonProxyHosts.replaceAll( "\\*", "\\\\w*" );
                        }
                        else
                        {
                            userHttpNonProxyHosts = null;
                        }
                    }
                    else if (configPair[0].equals( "https.proxyHost" ))
                    {
                        userHttpsProxyHost = configPair[1];
                    }
                    else if (configPair[0].equals( "https.proxyPort" ))
                    {
                        try
                        {
                            userHttpsProxyPort = Integer.parseInt( configPair[1] );
                        }
                        catch (NumberFormatException e)
                        {
                            sendTranslatableControlMessage( "WSHttpProxyRecorder.HTTPS_PROXY_PORT_NOT_A_NUMBER",
                                                            configPair[1] );
                            abortRecording();
                            return false;
                        }
                    }
                    else if (configPair[0].equals( "https.nonProxyHosts" ))
                    {
                        if ((configPair[1] != null) && (configPair[1].length() > 0))
                        {
                            // replace java like strings by regexp
                            // replace "." by "\."
                            userHttpsNonProxyHosts = configPair[1].replaceAll( "\\.", "\\\\." );
                            // replace "*" by "\w*" meaning any word character [a-zA-Z_0-9]
                            userHttpsNonProxyHosts = userHttpsNonProxyHosts.replaceAll( "\\*", "\\\\w*" );
                        }
                        else
                        {
                            userHttpsNonProxyHosts = null;
                        }
                    }
                    else if (configPair[0].equals( "SERVER_KEYSTORE_PATH" ))
                    {
                      	soaCertificateKeystorePath = configPair[1];
                    }
                    else if (configPair[0].equals( "SERVER_KEYSTORE_PASSWORD" ))
                    {
                      	soaCertificateKeystorePassword = configPair[1];
                    }
                    else if (configPair[0].equals( "SSL_CONFIGURATIONS" ))
                    {
                        try
                        {
                        	// Loads the default `WSSSLConfigurations` object and initializes it
                        	// from the value; any exception it throws is reported with the raw
                        	// value and aborts recording.
                        	sslConfigurations = WSSSLConfigurations.getDefault();
                        	sslConfigurations.initialize( configPair[1] );
                        }
                        catch (Exception e)
                        {
                            sendTranslatableControlMessage( "WSHttpProxyRecorder.WS_BAD_SSL_CONFIGURATIONS", 
                            													configPair[1] + SPACE_SEPARATOR + e);
                            abortRecording();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Besides stopping the polling loop, an abort sent before `run` also suppresses the start
     * messages and the proxy launch.
     */
    private void abortRecording()
    {
        stopped = true;
        sendTranslatableControlMessage( "WSHttpProxyRecorder.ABORT" );
    }

    /**
     * Command 1 stops and command 2 aborts; both return true as handled. Any other ID returns
     * false and changes nothing.
     */
    public boolean handleCommand(int commandID, String commandData) throws RecorderHandleCommandException
    {
        // stop recording
        if (commandID == 1)
        {
            stopped = true;
            return true;
        }
        // abort recording
        if (commandID == 2)
        {
            abortRecording();
            return true;
        }
        return false;
    }

    /**
     * @return the controller
     */
    private RecorderAgentController getAgentController()
    {
        return super.controller;
    }

    /**
     * @return Returns the proxyTimeout.
     */
    public int getProxyTimeout()
    {
        return proxyTimeout;
    }

    /**
     * @return Returns the proxyPort.
     */
    public int getProxyPort()
    {
        return proxyPort;
    }

    public String getUserHttpProxyHost()
    {
        return userHttpProxyHost;
    }

    public int getUserHttpProxyPort()
    {
        return userHttpProxyPort;
    }

    public String getUserHttpNonProxyHosts()
    {
        return userHttpNonProxyHosts;
    }

    public String getUserHttpsProxyHost()
    {
        return userHttpsProxyHost;
    }

    public int getUserHttpsProxyPort()
    {
        return userHttpsProxyPort;
    }

    public String getUserHttpsNonProxyHosts()
    {
        return userHttpsNonProxyHosts;
    }

    public boolean isStopped()
    {
        return stopped;
    }
    
	/**
	 * Returns null when no SSL configurations were given or none matches the host.
	 */
	public String getSSLAliasName(String targetHost)
	{
		if (sslConfigurations != null)
		{
			WSSSLConfiguration sslConfiguration = sslConfigurations.getWSSLConfiguration(targetHost);
			if (sslConfiguration != null)
			{
				return sslConfiguration.getAliasName();
			}
		}    
	    return null;
	}
	
	/**
	 * Returns `{path, password}` of a truststore, or null. When SOA certificates are on globally,
	 * only the shared client truststore is returned, and only if `addSoaCertificate` is set.
	 * Otherwise the host's own configuration must both use and add an SOA certificate.
	 */
	public String[] getSSLTrustStoreInfo(String targetHost)
	{
		if (sslConfigurations != null)
		{
			if (sslConfigurations.useSoaCertificate())
			{
				if (sslConfigurations.addSoaCertificate()) 
				{
					String[] trustStoreInfo = new String[2];
					trustStoreInfo[0] = sslConfigurations.getClientTruststoreFilePath();
					trustStoreInfo[1] = sslConfigurations.getClientTruststorePassword();
					return trustStoreInfo;
				}
			} 
			else
			{
				WSSSLConfiguration sslConfiguration = sslConfigurations.getWSSLConfiguration(targetHost);
				if (sslConfiguration != null)
				{
					if (sslConfiguration.useSoaCertificate()) 
					{
						if (sslConfiguration.addSoaCertificate())
						{
							String[] trustStoreInfo = new String[2];
							trustStoreInfo[0] = sslConfiguration.getTruststorePath();
							trustStoreInfo[1] = sslConfiguration.getTruststorePassword();
							return trustStoreInfo;
						}
					}
				}
			}
		}
	    return null;
	}
	
	/**
	 * Returns `{path, password}` of the keystore the proxy presents to clients. SOA certificate
	 * use, globally or for the matched host, selects the keystore from `SERVER_KEYSTORE_PATH` and
	 * `SERVER_KEYSTORE_PASSWORD`; otherwise the host's own server keystore is used. Returns null
	 * when no configurations were given or no host entry exists outside the global SOA case.
	 */
	public String[] getSSLServerSideInfo(String targetHost)
	{
		if (sslConfigurations != null)
		{
			if (sslConfigurations.useSoaCertificate())
			{
				String[] serverSideInfo = new String[2];
				serverSideInfo[0] = soaCertificateKeystorePath;
				serverSideInfo[1] = soaCertificateKeystorePassword;
				return serverSideInfo;
			} 
			else
			{
				WSSSLConfiguration sslConfiguration = sslConfigurations.getWSSLConfiguration(targetHost);
				if (sslConfiguration != null)
				{
					String[] serverSideInfo = new String[2];
					if (sslConfiguration.useSoaCertificate())
					{
						serverSideInfo[0] = soaCertificateKeystorePath;
						serverSideInfo[1] = soaCertificateKeystorePassword;
					}
					else
					{
						serverSideInfo[0] = sslConfiguration.getServerKeystorePath();
						serverSideInfo[1] = sslConfiguration.getServerKeystorePassword();
					}
					return serverSideInfo;
				}
			}
		}
	    return null;
	}
	
	/**
	 * Returns `{path, password}` of the client keystore only for a matched host marked
	 * `isDoubleAuth`, and only when SOA certificates are not on globally; every other case returns
	 * null.
	 */
	public String[] getSSLClientSideInfo(String targetHost)
	{
		if (sslConfigurations != null)
		{
			if (!sslConfigurations.useSoaCertificate())
			{
				WSSSLConfiguration sslConfiguration = sslConfigurations.getWSSLConfiguration(targetHost);
				if (sslConfiguration != null)
				{
					if (sslConfiguration.isDoubleAuth()) 
					{
						String[] clientSideInfo = new String[2];
						clientSideInfo[0] = sslConfiguration.getClientKeystorePath();
						clientSideInfo[1] = sslConfiguration.getClientKeystorePassword();
						return clientSideInfo;
					}
				}
			}
		}
	    return null;
	}
	
}
