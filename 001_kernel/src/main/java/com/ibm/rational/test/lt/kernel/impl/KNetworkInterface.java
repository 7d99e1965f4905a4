/*
 * Collects the host's non-loopback network addresses into an IPv4 map and an IPv6 map, each keyed
 * by address with the owning interface as value, optionally only from interfaces named in a
 * semicolon-separated list. Each constructor fills the maps through setupInterface and, if any
 * address was found, opens one iterator per key set. The getters then hand out one address per
 * call and cycle through them; when nothing was found the iterators stay null and the getters
 * return null.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.SmallerFootprintHashMap;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class KNetworkInterface {
	private Map addrsIPv4 = new SmallerFootprintHashMap();
	private Iterator iterIPv4;
	private Map addrsIPv6Unicast = new SmallerFootprintHashMap();
	private Iterator iterIPv6Unicast;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public KNetworkInterface(String names) {
		boolean result = false;
		// Each token is matched to interface names ignoring case, and a token that yields no
		// address only logs a warning, so one usable name is enough to set result; for
		// "eth0;bogus" only bogus is warned about.
		if (names != null && !names.equals("")) {
			StringTokenizer tokens = new StringTokenizer(names, ";");
			while (tokens.hasMoreTokens()) {
				String interfaceName = tokens.nextToken();
				if (!setupInterface(interfaceName)) {
					if ( pdLog.wouldLog(subComp, 49) )
						pdLog.log(subComp,"RPXE0045W_INVALIDNETINTERFACE", 49, new String[]{interfaceName});
				} else {
					result = true;
				}
			}
		} else {
			// A null or empty list calls setupInterface with no name filter, which takes addresses
			// from every interface.
			result = setupInterface(names);
		}
		if (result) {
			Set keys = addrsIPv4.keySet();
			iterIPv4 = keys.iterator();
			keys = addrsIPv6Unicast.keySet();
			iterIPv6Unicast = keys.iterator();
		}
	}

	public KNetworkInterface() {
		boolean result = setupInterface(null);
		if (result) {
			Set keys = addrsIPv4.keySet();
			iterIPv4 = keys.iterator();
			keys = addrsIPv6Unicast.keySet();
			iterIPv6Unicast = keys.iterator();
		} else {
			if ( pdLog.wouldLog(subComp, 49) )
				pdLog.log(subComp,"RPXE0046W_NONETINTERFACES", 49);
		}
	}

	private boolean setupInterface(String name) {
		boolean IPAddrsFound = false;
		try {
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				NetworkInterface ni = (NetworkInterface) e.nextElement();
				if ( pdLog.wouldLog(subComp,15) )
					pdLog.log(subComp,"RPXE5063I_EXECIPALIAS_DEBUG", 15, new String[]{"Processing interface", ni.getName()});
				// A null or empty name accepts every interface; otherwise only the interface whose
				// name matches ignoring case is scanned.
				if (name == null || name.length()==0 || ni.getName().equalsIgnoreCase(name)) {
					for (Enumeration ips = ni.getInetAddresses(); ips.hasMoreElements();) {
						InetAddress ip = (InetAddress) ips.nextElement();
						if ( pdLog.wouldLog(subComp,15) )
							pdLog.log(subComp,"RPXE5063I_EXECIPALIAS_DEBUG", 15, new String[]{"Processing IP addr", ip.getHostAddress()});
						if (ip.isLoopbackAddress())
							continue;
						if (ip instanceof Inet6Address) {
							// IPv6 link-local and site-local addresses are skipped while IPv4 ones
							// of those kinds are kept, and a skipped address does not set
							// IPAddrsFound.
							if (ip.isLinkLocalAddress() || ip.isSiteLocalAddress())
								continue;
							addrsIPv6Unicast.put(ip, ni);
						} else {
							addrsIPv4.put(ip, ni);
						}
						if ( pdLog.wouldLog(subComp,15) )
							pdLog.log(subComp,"RPXE5062I_EXECIPALIAS_SHOW_IP", 15, new String[]{ip.getHostAddress(), ni.getDisplayName(), ni.getName()});
						IPAddrsFound = true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while enumerating ends the scan; addresses already put stay in the maps,
			// and the return value reflects them.
			if ( pdLog.wouldLog(subComp, 49) )
				pdLog.log(subComp, "RPXE0037W_REPORTEXCEPTION", 49, e);
		}
		return(IPAddrsFound);
	}

	public InetAddress getInetAddress() {
		return getInetAddressIPv4();
	}

	public synchronized InetAddress getInetAddressIPv4() {
		// An exhausted iterator is replaced by a fresh one over the same keys, so with addresses A
		// and B calls return A, B, A, B in key-set order; synchronized stops concurrent callers
		// from advancing the shared iterator at once.
		if (iterIPv4 != null && !iterIPv4.hasNext()) {
			Set keys = addrsIPv4.keySet();
			iterIPv4 = keys.iterator();
		}
		return (iterIPv4 != null && iterIPv4.hasNext() ? (InetAddress) iterIPv4.next() : null);
	}

	public synchronized InetAddress getInetAddressIPv6Unicast() {
		// Same cycling as the IPv4 getter, over the IPv6 addresses.
		if (iterIPv6Unicast != null && !iterIPv6Unicast.hasNext()) {
			Set keys = addrsIPv6Unicast.keySet();
			iterIPv6Unicast = keys.iterator();
		}
		return (iterIPv6Unicast != null && iterIPv6Unicast.hasNext() ? (InetAddress) iterIPv6Unicast.next()
				: null);
	}

	public static void main(String args[]) {
		KNetworkInterface kni = new KNetworkInterface(args[0]);
		InetAddress address = kni.getInetAddress();
		System.out.println("address=" + address.getHostAddress());
		InetAddress address2 = kni.getInetAddress();
		System.out.println("address=" + address2.getHostAddress());
		InetAddress address3 = kni.getInetAddress();
		System.out.println("address=" + address3.getHostAddress());
	}
}
