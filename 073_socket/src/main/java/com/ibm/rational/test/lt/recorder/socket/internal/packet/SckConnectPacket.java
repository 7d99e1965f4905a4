/*
 * Recorded outgoing connect with its endpoint, address family, timing and error codes. Values come
 * either from the full constructor or from setAttributes, and getAttributes writes them back to a
 * map. Required keys are cast directly, while local port, loopback, error and socks error default
 * to 0 when absent. Endpoint queries map to these fields, and the local host is chosen from the
 * address family.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectPacket;

import java.util.HashMap;
import java.util.Map;

public class SckConnectPacket extends SckConnectedActionPacket implements ISckConnectPacket {
    
    private static final long serialVersionUID = 8422926030869965128L;

    public static final String CONNECT = "connect"; //$NON-NLS-1$
    
    public static final String DURATION = "duration_ns"; //$NON-NLS-1$
    private static final String FAMILY = "family"; //$NON-NLS-1$
    private static final String IP = "ip"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$
    private static final String PORT = "port"; //$NON-NLS-1$
    private static final String LOCAL_PORT = "localport"; //$NON-NLS-1$
    private static final String LOOPBACK = "loopback"; //$NON-NLS-1$
    private static final String ERROR = "error"; //$NON-NLS-1$
    private static final String SOCKS_ERROR = "sockserror"; //$NON-NLS-1$

    /**
     * Added to the start timestamp to give the end timestamp.
     */
    private long duration;
    private String family;
    private String ip;
    private String name;
    private int port;
    private int localPort;
    /**
     * Stored as an int flag, where 0 means not loopback.
     */
    private int loopback;
    private int error;
    private int socksError;
    
    public SckConnectPacket( short recorderId,
                        long timestamp,
                        int ticket,
                        int line,
                        int size,
                        long socket,
                        Integer pid,
                        String info,
                        long duration,
                        String family,
                        String ip,
                        String name,
                        int port,
                        int localPort,
                        int loopback,
                        int error,
                        int socksError) 
    {
        super( recorderId, timestamp, ticket, line, size, socket, pid, info );
        this.duration = duration;
        this.family = family;
        this.ip = ip;
        this.name = name;
        this.port = port;
        this.localPort = localPort;
        this.loopback = loopback;
        this.error = error;
        this.socksError = socksError;
    }
    
    public SckConnectPacket() {
    }
    
    @Override
    public void setAttributes( Map<String, Object> attributes ) {
        super.setAttributes( attributes );
        // Duration and port are unboxed, so a missing entry throws NullPointerException; family,
        // ip and name may be null.
        duration = (Long) attributes.get(DURATION);
        family = (String) attributes.get(FAMILY);
        ip = (String) attributes.get(IP);
        name = (String) attributes.get(NAME);
        port = (Integer) attributes.get(PORT);
        // getOptionalInt returns an Integer that is unboxed here, and missing keys yield 0.
        localPort = getOptionalInt(LOCAL_PORT, attributes);
        loopback = getOptionalInt(LOOPBACK, attributes);
        error = getOptionalInt(ERROR, attributes);
        socksError = getOptionalInt(SOCKS_ERROR, attributes);
    }
    
    /**
     * Returns the stored Integer when the key is present and 0 otherwise; a value of another type
     * fails the cast with ClassCastException.
     */
    private Integer getOptionalInt(String name, Map<String, Object> attributes)
    {
        Object loopbackObject = attributes.get(name);
        if( loopbackObject != null )
        {
            return (Integer) loopbackObject;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }


    @Override
    public String getFamily() {
        return family;
    }


    @Override
    public String getIp() {
        return ip;
    }


    @Override
    public String getName() {
        return name;
    }


    @Override
    public int getPort() {
        return port;
    }


    @Override
    public long getEndTimestamp() {
        // For a start of 1000 and a duration of 250, the end is 1250; no unit conversion is done.
        return getStartTimestamp() + duration;
    }
    
    @Override
    public String getFragmentName() {
        return CONNECT;
    }

    @Override
    public Map<String, Object> getAttributes() {
        HashMap<String, Object> attributes = (HashMap<String, Object>) super.getAttributes();
        
        attributes.put(DURATION, duration);
        attributes.put(FAMILY, family);
        attributes.put(IP, ip);
        attributes.put(NAME, name);
        attributes.put(PORT, port);
        // Local port is always written, but loopback, error and socks error are written only when
        // nonzero. A zero value left out here reads back as 0, so the round trip keeps it.
        attributes.put(LOCAL_PORT,  localPort);
        putOptionalInt(LOOPBACK, loopback, attributes);
        putOptionalInt(ERROR, error, attributes);
        putOptionalInt(SOCKS_ERROR, socksError, attributes);
        
        return attributes;
    }
    
    /**
     * Leaves zero values out of the map, and getOptionalInt turns them back into 0.
     */
    private void putOptionalInt(String name, int value, HashMap<String, Object> attributes)
    {
        if( value != 0 )
        {
            attributes.put(name, value);
        }
    }

	public String getRemoteHost() {
		return getIp();
	}

	public int getRemotePort() {
		return getPort();
	}

	public int getConnectionTypeId() {
		return 0;
	}

	public String getLocalHost() {
		// Calling equals on the literal means a null family falls through to the IPv4 loopback
		// address; only AF_INET6 gives ::1.
		if("AF_INET6".equals(family))
		{
			return "::1";
		}
		return "127.0.0.1";
	}

	@Override
	public int getLocalPort() {
		return localPort;
	}

	@Override
	public boolean isLoopback() {
		// Any nonzero loopback value, positive or negative, counts as loopback.
		if(loopback != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int getError() {
		return error;
	}

	@Override
	public int getSocksError() {
		return socksError;
	}

	public boolean isIncoming() {
		return false;
	}
}
