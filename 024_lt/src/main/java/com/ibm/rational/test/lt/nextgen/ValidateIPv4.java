/*
 * Validates a dotted IPv4 string: it must have exactly four parts, each parsing to an integer from
 * 0 to 255, and no trailing dot.
 */
package com.ibm.rational.test.lt.nextgen;

public class ValidateIPv4 {

	public static boolean isValidInet4Address(String ip)
	{
		try
		{
			if(ip == null || ip.isEmpty())
			{
				return false;
			}

			// split drops trailing empty strings, so "1.2.3.4." still yields four parts and is
			// rejected only by the endsWith check.
			String[] parts = ip.split( "\\." );
			if(parts.length != 4)
			{
				return false;
			}

			for(String segment : parts)
			{
				int octet = Integer.parseInt(segment);
				if(octet < 0 || octet > 255)
				{
					return false;
				}
			}

			if(ip.endsWith("."))
			{
				return false;
			}

			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
		
	}
	
	public static void main(String args[])
	{
		if (isValidInet4Address(args[0]))
		{
			System.out.println("IP address " + args[0] + " is valid");
		}
		else
		{
			System.out.println("IP address " + args[0] + " is not valid");
		}
	}

}
