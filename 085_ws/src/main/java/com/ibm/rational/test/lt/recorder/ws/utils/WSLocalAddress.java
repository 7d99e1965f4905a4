package com.ibm.rational.test.lt.recorder.ws.utils;

import java.net.InetAddress;

/**
 * Class to store the local IP address currently associated to the machine's host
 */
public class WSLocalAddress implements Comparable<WSLocalAddress>
{
    private static final String LOCALHOST_DEFAULT_IP_ADDRESS = "127.0.0.1";
    
    private static final String LOCALHOST_DEFAULT_HOSTNAME = "localhost";
  
    private String hostAddress;

    private String hostName;

    /**
     * Constructor
     */
    public WSLocalAddress()
    {
        super();
    }

    /**
     * Constructor
     * 
     * @param inetAddress - the InetAddress to store
     */
    public WSLocalAddress(InetAddress inetAddress)
    {
        super();
        this.hostAddress = inetAddress.getHostAddress();
        this.hostName = inetAddress.getHostName();
    }

    /*
     * Print a String representation of the address (non-javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return new StringBuilder().append( hostAddress != null ? hostAddress : LOCALHOST_DEFAULT_IP_ADDRESS ).append( " (" ).append(
                hostName != null ? hostName : LOCALHOST_DEFAULT_HOSTNAME ).append( ")" ).toString();
    }

    /**
     * Get the address as a string
     * 
     * @return the address
     */
    public String getValue()
    {
        return hostAddress != null ? hostAddress : LOCALHOST_DEFAULT_IP_ADDRESS;
    }

    /*
     * Used to compare LocalAddress (non-javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object obj )
    {
        if( obj instanceof WSLocalAddress )
        {
            WSLocalAddress wsla = (WSLocalAddress)obj;

            // A null hostAddress equals only another null hostAddress, and the names are not
            // compared in that case.
            if( this.hostAddress == null )
            {
                if( wsla.hostAddress == null )
                    return true;
                else
                    return false;
            }

            if( wsla.hostAddress == null )
            {
                if( this.hostAddress == null )
                    return true;
                else
                    return false;
            }

            // When both addresses are non-null and equal, the host names decide equality.
            if( this.hostAddress.equals( wsla.hostAddress ) )
            {
                if( ( this.hostName == null && wsla.hostName == null ) || this.hostName.equals( wsla.hostName ) )
                    return true;
                else
                    return false;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /*
     * Equal addresses give equal hash codes (non-javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return hostAddress != null ? hostAddress.hashCode() : 0;
    }
    /**
     * Used to be able to sort the addresses for presentation
     * 
     * @param wsla - the LocalAddress to compare to
     * 
     * @return 0 if equal, -# if smaller, +# if larger
     */
	public int compareTo(WSLocalAddress wsla) {
        if( this.hostAddress == null )
            return ( wsla.hostAddress == null ? 0 : -1 );
            
        if( wsla.hostAddress == null )
            return 1;
            
        return this.hostAddress.compareTo(wsla.hostAddress);
	}

}
