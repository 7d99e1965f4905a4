/*
 * Builds a map from each network interface name on the host to the text form of every IP address
 * bound to it, and prints that map when run as a program. getNetworkInterfaces walks the JDK's
 * interface enumeration once, and main calls it and prints each name followed by its indented
 * addresses.
 */
package com.ibm.rational.test.lt.nextgen;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgentNetworkInterfaces {
	
	
	public Map<String, List<String>> getNetworkInterfaces() throws SocketException {
		
        Map<String, List<String>> result = new HashMap<String, List<String>>();

        Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
        // Collections.list copies the enumeration into a list so the enhanced for loop can iterate
        // it.
        for (NetworkInterface netIf : Collections.list(nets)) {
        	
        	List<InterfaceAddress> interfaceAddresses = netIf.getInterfaceAddresses();
        	// The list is created before the size check, so an interface with no addresses still
        	// gets an entry whose value is an empty list.
        	List<String> ipList = new ArrayList<String>();
                	        	
        	if (interfaceAddresses.size() > 0) {
        		
        		Iterator<InterfaceAddress> iter = interfaceAddresses.iterator();
        		while(iter.hasNext()) {
        			InterfaceAddress interfaceAddress = iter.next();
        			InetAddress address = interfaceAddress.getAddress();
        			// IPv4 and IPv6 addresses are both kept, in the literal form that
        			// getHostAddress produces.
        			ipList.add( address.getHostAddress() );
        		}
        	}
        	
        	result.put(netIf.getName(), ipList);
        }
        
        return result;
	}

	public static void main(String[] args) throws SocketException {
		
		AgentNetworkInterfaces netIn = new AgentNetworkInterfaces();
		Map <String, List<String>> netInMap = netIn.getNetworkInterfaces();
		
		Set <Map.Entry<String, List<String>>> s = netInMap.entrySet();
		
        Iterator<Map.Entry<String, List<String>> > iter = s.iterator();
        
        
        // The map is a HashMap, so interfaces print in no particular order.
        while (iter.hasNext()) { 
            Map.Entry<String, List<String>> entry = iter.next();
            String name = entry.getKey();
            
            List<String> ips = entry.getValue();
            
            System.out.printf("Name: %s\n", name);
            
            
            Iterator<String> listIter = ips.iterator();
            
            while(listIter.hasNext()) {
            	String ip = listIter.next();
            	System.out.println("   " + ip);
            }
            
        }
        // One blank line ends the output.
        System.out.printf("\n");
		
	}

}
