/*
 * Holds a host name and port, built from separate values or parsed from one address string in
 * bracketed IPv6, bare IPv6 or host:port form; missing or non-positive ports fall back to 443.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

public class WSInetAdress
{
	private static final int DEFAULT_PORT = 443; 
	private static final String COLON=":"; //$NON-NLS-1$
	private int port;
	private String hostName;
	
	/**
	 * Ports of 0 or lower fall back to DEFAULT_PORT.
	 */
	public WSInetAdress(String host, int p)
	{
		hostName=host;
		if (isValidPortNumber(p))
			port=p;
		else
			port=DEFAULT_PORT;
	}
	
	public WSInetAdress(String host, String p)
	{
		hostName=host;
		try
		{
			int x=Integer.parseInt(p);
			if (isValidPortNumber(x))
				port=x;
			else
				port=DEFAULT_PORT;
		} 
		catch (NumberFormatException e)
		{
			port=DEFAULT_PORT;
		}
	}
	
	public WSInetAdress(String adr) 
	{
		port=DEFAULT_PORT;
		// Example: "[2001:db8::1]:8088" splits on "]" into "[2001:db8::1" and ":8088"; the first
		// loses its bracket and the second its colon, giving host 2001:db8::1, port 8088.
		if (adr.matches("\\[.*\\].*")) //$NON-NLS-1$
		{
		    //IPV6: [2001:db8::1]:8088
			String[] segs=adr.split("]"); //$NON-NLS-1$
			segs[0]=segs[0].substring(1);
			if (segs.length>1)
			{
				segs[1]=segs[1].substring(1);
				if (segs[1].length()>0)
					port=Integer.parseInt(segs[1]);
			}
			hostName=segs[0];
		}
		else
		{
			// split drops trailing empty strings, so "host:" yields one segment and keeps port
			// 443, while non-numeric port text throws NumberFormatException out of this
			// constructor.
			String[] segs = adr.split(COLON); 
			if (segs.length>2)
			{
				// With nine or more segments, the first eight form the IPv6 host and the ninth is
				// the port, as in a:b:c:d:e:f:g:h:8186.
				if (segs.length>8)
				{
					//IPV6 with port: 2001:0db8:0000:0000:0000:ff00:0042:8329:8186
					hostName=""; //$NON-NLS-1$
					for(int i=0;i<8;i++)
					{
						hostName = hostName + segs[i];
						if (i<7)
							hostName = hostName + COLON;
					}
					if (segs[8].length()>0)
						port=Integer.parseInt(segs[8]);
					return;
				}
				if(adr.lastIndexOf(":")==(adr.length()-1)) //$NON-NLS-1$
				{
					//IPV6 2001:0db8:0000:0000:0000:ff00:0042:8329: - Illegal port		
					hostName=""; //$NON-NLS-1$
					for(int i=0; i<segs.length; ++i)
					{
						hostName = hostName + segs[i];
						if (i<segs.length-1)
							hostName = hostName + COLON;
					}
					return;
				}
				// Three to eight segments without a trailing colon are taken as a bare IPv6
				// address with the default port.
				hostName=adr;
				
			}
			else
			{
				if (segs.length==2)
				{
					hostName=segs[0];
					if(segs[1].length()>0)
						port=Integer.parseInt(segs[1]);
				}
				else
					hostName=segs[0];
			}
		}
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		// Host and port are separated by a space, not a colon.
		sb.append(hostName + " " + port);	 //$NON-NLS-1$
		return sb.toString();
	}
	
    public String getHost()
    {
        return hostName;
    }


    public int getPort()
    {
        return port;
    }
    
    public void setHost(String h)
    {
    	hostName=h;
    }
    
    public void setPort(int p)
    {
        if (isValidPortNumber(p))
        	port=p;
    }
    
    public void setPort(String p)
    {
    	try
    	{
    		int x=Integer.parseInt(p);
    		if (isValidPortNumber(x))
    			port=x;
    	} 
    	catch (NumberFormatException e)
    	{
    		// invalid port: keep the current one
    	}
    }
    
    /**
     * Strictly above 0: 0 is rejected, 1 accepted.
     */
    public boolean isValidPortNumber(int x)
    {
    	if (x>0)
    		return true;
    	else
    		return false;
    }

}
