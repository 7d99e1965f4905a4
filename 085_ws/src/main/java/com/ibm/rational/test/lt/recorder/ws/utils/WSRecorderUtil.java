package com.ibm.rational.test.lt.recorder.ws.utils;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A set of utility static methods used by the Web Services recorder project.
 */
public final class WSRecorderUtil
{
    /**
     * Add a parameter to the configuration string using the following format: oldparams<keyname>keyvalue
     * 
     * @param configParams The initial configuration string to which we add the new parameter.
     * @param key The name of the new parameter.
     * @param value The value of the new parameter.
     * 
     * @return a string with the old configuration params and the new parameter added using a specific syntax for
     *         extracting later the parameters from the string.
     */
    public static String addConfigParam( String configParams, String key, String value )
    {
        // Null or blank values leave the string unchanged. For example, adding ("a","1") to ""
        // gives "a>1", and then adding ("b","2") gives "a>1<b>2".
        if( ( value == null ) || ( value.trim().length() == 0 ) )
        {
            return configParams;
        }

        StringBuffer sb = new StringBuffer( configParams );
        if( sb.length() > 0 )
        {
            sb.append( "<" ); //$NON-NLS-1$
        }

        sb.append( key );
        sb.append( ">" ); //$NON-NLS-1$
        sb.append( value );

        return sb.toString();
    }

    /**
     * Tests the availability of a client port number.
     * 
     * @param port The port number we want to check for availability.
     * 
     * @return <code>true</code> if the port is available, <code>false></code> otherwise.
     */
    public static boolean isClientPortAvailable( int port )
    {
        try
        {
            // Binding succeeds only if the port is free right now. Another process may take the
            // port after the socket is closed.
            ServerSocket tmpServersocket = new ServerSocket( port );
            tmpServersocket.close();
            return true;
        }
        catch( IOException e )
        {
            return false;
        }
    }

    /**
     * Method used to dynamically look for a free port on the Host.
     * 
     * @param originalPort The preferred port, returned if it is available.
     * 
     * @return The original port if free, otherwise a free port found on the Host.
     */
    public static int findAvailableClientPort( int originalPort )
    {
        int availablePort = originalPort;
        if( isClientPortAvailable( availablePort ) == false )
        {
            try
            {
                // Port 0 lets the system choose a free port. If this also fails, the error is
                // logged and the original, busy port is returned.
                ServerSocket tmpServersocket = new ServerSocket( 0 );
                availablePort = tmpServersocket.getLocalPort();
                tmpServersocket.close();
            }
            catch( IOException ioe )
            {
                Log.log( Activator.getDefault(), "RPWF0075E_EXCEPTION_FREE_PORT", ioe ); //$NON-NLS-1$
            }
        }
        return availablePort;
    }

    // Used in getIFileFromWorkspaceResourcePath() method
    private static IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

    /**
     * Method used to retrieve the list of URL shortened (without the resource path), from a list of WsdlPort. If a
     * URL cannot be parsed, the string is kept as is.
     * 
     * @param allEndpoints : List of WsdlPort objects.
     * @return shortUrlList : the shortened URL, as a list.
     */
    public static List<String> getShortUrlList( List<WsdlPort> allEndpoints )
    {
        // A null list gives null. Duplicate short URLs are dropped, and the rest keep their
        // first-seen order.
        if( allEndpoints != null )
        {
            List<String> shortUrlList = new ArrayList<String>();
            for( WsdlPort port : allEndpoints )
            {
                String url = getShortUrl( port.getWsdlCallUrl() );
                if( !shortUrlList.contains( url ) ) shortUrlList.add( url );
            }
            return shortUrlList;
        }
        return null;
    }

    /**
     * Method used to extract the short URL (protocol, host and port) from another URL.
     * 
     * @param url
     * @return
     */
    private static String getShortUrl( String url )
    {
        try
        {
            URL parsedUrl = new URL( url );
            return new StringBuilder( parsedUrl.getProtocol() ).append( "://" ).append( parsedUrl.getHost() ).append(
                    ( parsedUrl.getPort() > 0 ) ? ( new StringBuilder( ":" ).append( parsedUrl.getPort() ) ).toString() : "" ).toString();
        }
        catch( MalformedURLException e )
        {
            Log.log( Activator.getDefault(), "RPWF0072E_EXCEPTION_MALFORMED_URL", url, e );  //$NON-NLS-1$
            return url;                                                                        
        }
    }
    
    /**
     * Method used to return an instance of IFile matching with the Workspace specified path.
     * 
     * @param fullPath : path of the file (starts with the project name dropping the OS root path part) e.g.
     *            /mySOAXProject/schemaLocation/xsdTypeLibraryFile.xsd
     * 
     * @return IFile : the file handle, whether or not the file exists in the Workspace
     */
    public static IFile getIFileFromWorkspaceResourcePath( String fullPath )
    {
        // fullPath must not be null, and surrounding whitespace is ignored. The handle is returned
        // even if no such file exists.
        IPath path = new Path( fullPath.trim() );
        IFile file = workspaceRoot.getFile( path );
        return file;
    }

    /**
     * Find the OS file path, even if the file is not stored locally.
     * 
     * @param url The URL to resolve to a local file path.
     * 
     * @return The OS file path.
     */
    public static String getOsFileFromUrl( URL url )
    {
        try
        {
            // If resolution fails, the unresolved URL's external form is returned, not a file
            // path.
            url = FileLocator.toFileURL( url );
            return url.getFile();
        }
        catch( IOException e )
        {
            Log.log( Activator.getDefault(), "RPWF0052E_RESOLVE_IO_EXCEPTION", e ); //$NON-NLS-1$
            return url.toExternalForm();
        }
    }

    /**
     * Method for retrieving an OS file path based on the Workspace path information, only if existing.
     * 
     * @param path Relative path to Workspace.
     * 
     * @return OS file path if existing, same on input value else.
     */
    public static String getOsFileFromWorkspaceResourcePath( String path )
    {
        IFile file = getIFileFromWorkspaceResourcePath( path );
        IPath location = file.getLocation();
        // getLocation() is null when the resource has no local location, and then the input path
        // is returned as is.
        return ( location != null ? location.toString() : path );
    }

    /**
     * Indicates if specified file embedded into Workspace may be read.
     * 
     * @param path Path to the file to be tested to be read.
     * 
     * @return <code>true</code> if the file may be read, <code>false</code> if not.
     */
    public static boolean workspaceResourceCanBeRead( String path )
    {
        IFile file = getIFileFromWorkspaceResourcePath( path );
        if( ( file != null ) && file.exists() && file.isAccessible() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Indicates if specified file embedded into Workspace may be written.
     * 
     * File may be written if it exists, is accessible and is not read only.
     * 
     * @param path Path to the file to be tested to be written.
     * 
     * @return <code>true</code> if the file may be written, <code>false</code> if not, and if it does not exist.
     */
    public static boolean workspaceResourceCanBeWritten( String path )
    {
        IFile file = getIFileFromWorkspaceResourcePath( path );
        if( ( file != null ) && file.exists() && file.isAccessible() && !file.isReadOnly() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @return Three possibilities depending on the availability of network interfaces: 
     *         - Only default loopback interface address (127.0.0.1); 
     *         - Single TCP/IP interface which may be public;
     *         - All public TCP/IP interface addresses.
     */
    public static WSLocalAddress[] getLocalAddresses()
    {
    	// The addresses are computed on first use and cached in a static field. The same array
    	// instance is returned to every caller. A null result from a failed sort is computed again
    	// on the next call.
    	if (localAddresses == null) {
    		localAddresses = retrieveLocalhostInfo();
    	}
    	return localAddresses;
    }
    
    private static WSLocalAddress[] localAddresses;

    /*
     * Finds the three kind of local network interface: loopback interface or multiple TCP/IP public interfaces.
     * Returns them as a sorted array of WSLocalAddress.
     */
    private static WSLocalAddress[] retrieveLocalhostInfo()
    {
    	List<WSLocalAddress> availableLocalAddresses = new ArrayList<WSLocalAddress>();

        // add default loopback adress (localhost)
        WSLocalAddress localAddress = new WSLocalAddress();
        // The default entry has a null address and stands for the loopback interface, so it is
        // always present and sorts first.
        availableLocalAddresses.add( localAddress );

        try
        {
            // add others available adresses
            InetAddress[] localHost = InetAddress.getAllByName( InetAddress.getLocalHost().getHostName() );
            if( localHost != null )
            {
                for( int i = 0; i < localHost.length; i++ )
                {
                    // Loopback addresses are skipped because the default entry already covers
                    // them. contains() uses WSLocalAddress.equals to filter repeats.
                    if( !localHost[i].isLoopbackAddress() )
                    {
                        localAddress = new WSLocalAddress( localHost[i] );
                        if( !availableLocalAddresses.contains( localAddress ) ) availableLocalAddresses.add( localAddress );
                    }
                }
            }

            // Another way to find multiple public interfaces, used when getAllByName
            // found nothing besides the default address.
            if( availableLocalAddresses.size() == 1 )
            {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while( networkInterfaces.hasMoreElements() )
                {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while( inetAddresses.hasMoreElements() )
                    {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // only use IPv4 adresses
                        if( inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() )
                        {
                            localAddress = new WSLocalAddress( inetAddress );
                            if( !availableLocalAddresses.contains( localAddress ) ) availableLocalAddresses.add( localAddress );
                        }
                    }
                }
            }
        }
        catch( UnknownHostException e )
        {
            // Entries collected before the exception are kept and still returned.
            Log.log( Activator.getDefault(), "RPWF0104E_EXCEPTION_IDENTIFYING_LOCALHOST", e ); 
        }
        catch( SocketException e )
        {
            Log.log( Activator.getDefault(), "RPWF0104E_EXCEPTION_IDENTIFYING_LOCALHOST", e ); 
        }

        try
        {
            WSLocalAddress[] array = availableLocalAddresses.toArray( new WSLocalAddress[availableLocalAddresses.size()] );
            Arrays.sort( array );
            return array;
        }
        catch( Exception e )
        {
            // A sort failure is logged and returns null instead of the unsorted list.
            LoggingUtil.INSTANCE.error( WSRecorderUtil.class, e );
            return null;
        }
    }
}
