package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmChallengeMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmException;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.PerConnectionPacketConverter;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpInitialAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpInitialAuthPacket.AuthentificationType;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpKerberosAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpBasicProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpInitialAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpKerberosAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpNtlmAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket.HttpNtlmProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.DecodeKerberosMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/*
 * This converter works on the recorder packets of a connection. Its role is to find
 * the packets that belong to an authentication exchange (Basic, NTLM, Kerberos,
 * direct or through a proxy) and to emit authentication packets for them.
 * 
 * The emitted authentication packets take the timestamps of the group of
 * packets they stand for, starting at the first packet of the group.
 */

public class AuthenticationPacketAggregator extends PerConnectionPacketConverter {
	private String realm;
	private String proxyrealm;
	private boolean verboseMode;
	@Override
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		// Read once per initialize. When it is on, every flowed packet is traced to standard
		// error.
		this.verboseMode = TestgenHttpCommonCorePlugin.isDebugEnabled("authenticationAggregatorTrace");
	}

	/**
	 * The authentication aggregator does not have to wait for old pending events,
	 * as it does not use older time packets in its calculations, it just passes
	 * along what is given to it without making any decisions based off
	 * of time-specific logic. So we can completely ignore any previous
	 * packet events.
	 */
	@Override
	protected LocalRecorderInformation createSingleRecorderConverter(short recorderId, long minPendingPacketTime) throws IOException {
		return new SingleConnectionAuthPacketGen(recorderId);
	}

	/**
	 * Per-recorder converter that creates one AuthGenerator for each opened connection.
	 */
	private class SingleConnectionAuthPacketGen extends LocalRecorderInformation {

		public SingleConnectionAuthPacketGen(short recorderId) {
			super(recorderId);
		}
		@Override
		protected LocalConnectionConverter createLocalConnectionConverter(Connection connection, IOpenConnectionPacket packet) throws IOException {
			return new AuthGenerator(recorderId, connection);
		}

	}

	/**
	 * Holds one connection's authentication state. This is the window of the current group, the
	 * values decoded from the headers, and the once-per-connection flags. In the rules, R1 is a
	 * challenge answered without credentials, R2 is the intermediate NTLM or Negotiate round trip,
	 * and R3 is the request that carries the final credentials.
	 */
	private class AuthGenerator implements LocalConnectionConverter {
		private Connection connection;
		private short recorderId;
		private long startTimestamp, endTimestamp;
		private AuthentificationType typeAuth;
		private String authenticatedDomain;
		private String authenticatedHost;
		private String authenticatedUser;
		private String negotiatedDomain;
		private String negotiatedHost;
		private int ntlmVersion;
		private String user;
		private String password;
		/**
		 * These flags start false and are never reset. Each guarded packet type is emitted at most
		 * once per connection, and later matching packets only flow.
		 */
		private boolean ntlmSet;
		private boolean proxyNtlmSet;
		private boolean kerberosSet;
		private boolean proxyKerberosSet;
		private boolean proxyBasicSet;
		
		public AuthGenerator(short recorderId, Connection connection) {
			this.recorderId = recorderId;
			this.connection = connection;
			this.ntlmSet = false;
			this.proxyNtlmSet = false;
			this.kerberosSet = false;
			this.proxyKerberosSet = false;
			this.proxyBasicSet = false;
		}

		/**
		 * Nothing is buffered, so there is nothing to flush when the connection completes.
		 */
		@Override
		public void complete() throws IOException {
		}

		@Override
		public long getMinPendingPacketTime() {
			// Nothing is queued waiting for later packets, since R2 packets are dropped, not held.
			// So no lower bound on pending packet time is reported.
			return Long.MAX_VALUE;
		}

		@Override
		public void writeClosePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			// Close packets pass through unchanged. Like every flowed packet, they clear the group
			// window.
			flowThisPacket(ref, minPendingPacketTime);
		}
		
		
		@Override
		public void writeConnectionPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			IRecorderPacket rp = ref.getRecorderPacket();
			if (rp instanceof IHttpPacket) {
				IHttpPacket httpPacket = (IHttpPacket) rp;
				short statusCode = httpPacket.getResponse().getStatusCode();

				// Fast path: only packets with a 401 or 407 reply, or with an Authorization or
				// Proxy-Authorization request header, reach the rules. Everything else flows
				// unchanged.
				if (isNot401AndNot407(statusCode)
						&& httpPacket.getRequest().getHeaders("Authorization").size() == 0
						&& httpPacket.getRequest().getHeaders("Proxy-Authorization").size() == 0
						) { // Not an authentication packet.
					flowThisPacket(ref, minPendingPacketTime);
					return;
				}

				// The proxy R3 checks run first and apart from the chain below. A 401 passes the
				// proxy status check, so one packet can emit a proxy packet and still match a
				// direct rule. Emitting clears the window, so the direct rule records its own.
				AuthentificationType authType;

				// BASIC - CHECK RULE R3 for basic proxy authentication
				if (isBasicProxyR3(httpPacket)) { // make auth ref for basic
					if(!this.proxyBasicSet) {
						IHttpBasicProxyAuthPacket p = new HttpBasicProxyAuthPacket(recorderId, connection, startTimestamp, endTimestamp, user, password, proxyrealm);
						flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
						this.proxyBasicSet = true;
					}
				// NTLM PROXY - CHECK RULE R3
				} else if (isNtlmProxyR3(httpPacket)) { //make auth ref for ntlm proxy
					if(!this.proxyNtlmSet) {
						IHttpNtlmProxyAuthPacket p = new HttpNtlmProxyAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain, authenticatedHost, authenticatedUser, negotiatedDomain, negotiatedHost, ntlmVersion);
						flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
						this.proxyNtlmSet = true;
					}
				// KERBEROS PROXY - CHECK RULE R3
				} else if ((authType = isKerberosProxyR3(httpPacket)) != AuthentificationType.None) { //make auth ref for ntlm proxy
					if(authType == AuthentificationType.NtlmProxy) {
						if(!this.proxyNtlmSet) {
							IHttpNtlmProxyAuthPacket p = new HttpNtlmProxyAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain, authenticatedHost, authenticatedUser, negotiatedDomain, negotiatedHost, ntlmVersion);
							flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
							this.proxyNtlmSet = true;
						}
					} else { // Kerberos
						if(!this.proxyKerberosSet) {
							// The ntlm proxy authentication packet is also used for kerberos proxy authentication.
							IHttpNtlmProxyAuthPacket p = new HttpNtlmProxyAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain, authenticatedHost, authenticatedUser, negotiatedDomain, negotiatedHost, ntlmVersion);
							flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
							this.proxyKerberosSet = true;
						}
					}
				}
				
				// RULE R1 - Calculate times
				if( isBasicWrongAuthR1(httpPacket) ||
					isNtlmWrongAuthR1(httpPacket) ||
					isKerberosWrongAuthR1(httpPacket)) {
					// Already sets all authentication values => no new packet
				} else if( isBasicProxyR1(httpPacket) || // - Set auth refs to R1
						   isNtlmProxyR1(httpPacket) ||
						   isKerberosProxyR1(httpPacket)) {
					// typeAuth is a field set as a side effect by whichever R1 check matched first
					// in the condition. It must be read only after that condition has been
					// evaluated.
					IHttpInitialAuthPacket p = new HttpInitialAuthPacket(recorderId, connection, httpPacket.getRequest().getStartTimestamp(), httpPacket.getRequest().getEndTimestamp(), httpPacket.getRequest().getRequestURI(), typeAuth);
					flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
				} else if( isBasicDirectR1(httpPacket) ||
						   isNtlmDirectR1(httpPacket) ||
						   isKerberosDirectR1(httpPacket)) {
					IHttpInitialAuthPacket p = new HttpInitialAuthPacket(recorderId, connection, httpPacket.getRequest().getStartTimestamp(), httpPacket.getRequest().getEndTimestamp(), httpPacket.getRequest().getRequestURI(), typeAuth);
					flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
				// RULE R2 - Catch it to calculate times
				} else if( isNtlmR2(httpPacket) ||
						   isKerberosR2(httpPacket)) {
					// The R2 packet is not flowed, so the timestamps it recorded stay set and the
					// next R3 packet reuses them. Example: R1 (a 401 offering bare NTLM) flows and
					// clears the window. R2 (T1 request, T2 reply) records its start and its
					// request end. R3 (T3 request, 200 reply) then emits an NTLM packet spanning
					// from R2's start to R2's request end, and R3 itself flows after it.
					return; // No new packet is made, contains no usable information and is transient between an initial request and final result.
				// RULE R3 - CHECK KERBEROS / NTLM (direct)
				} else if( isNtlmDirectR3(httpPacket)) {
					// Make auth ref with kerberos or ntlm version
					if(!this.ntlmSet) {
						IHttpNtlmAuthPacket p = new HttpNtlmAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain, authenticatedHost, authenticatedUser, negotiatedDomain, negotiatedHost, ntlmVersion);
						flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
						this.ntlmSet = true;
					}
				} else if( (authType = isKerberosDirectR3(httpPacket)) != AuthentificationType.None) {
					// Make auth ref with kerberos or ntlm version
					if(authType == AuthentificationType.Ntlm) {
						// isKerberosDirectR3 is guarded only by kerberosSet, so an NTLM token
						// wrapped in Negotiate is still decoded after ntlmSet. This flag is what
						// keeps the NTLM packet unique.
						if(!this.ntlmSet) {
							IHttpNtlmAuthPacket p = new HttpNtlmAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain, authenticatedHost, authenticatedUser, negotiatedDomain, negotiatedHost, ntlmVersion);
							flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
							this.ntlmSet = true;
						}
					} else { // Kerberos
						if(!this.kerberosSet) {
							IHttpKerberosAuthPacket p = new HttpKerberosAuthPacket(recorderId, connection, startTimestamp, endTimestamp, authenticatedDomain);
							flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
							this.kerberosSet = true;
						}
					}
				// RULE R3 - CHECK BASIC AUTHORIZATION (direct)
				} else if( isBasicDirectR3(httpPacket)) {
					// Direct Basic has no once-per-connection flag. Every request with Basic
					// credentials and a reply other than 401 or 407 emits a packet with the latest
					// user, password and realm.
					IHttpBasicAuthPacket p = new HttpBasicAuthPacket(recorderId, connection, startTimestamp, endTimestamp, user, password, realm);
					flowThisPacket(getContext().createPacketReference(p), minPendingPacketTime);
				}

			}

			// Every HTTP packet except an R2 step ends here, after any packet emitted for it.
			// Wrong-auth matches only set timestamps, which this flow clears again, so they emit
			// nothing.
			flowThisPacket(ref, minPendingPacketTime);

		}

		/*
		 * This is a helper class to hold the information for discriminating a 
		 * http probe as being part of an authentication process. It should be
		 * instantiated for direct authentication and for proxy authentication.
		 * Each direct and proxy instance has opposed values.
		 */
		private class DiscriminationCriteria {
			
			int statusCode;
			String requestHeaderValue;
			String responseHeaderValue;
			
			DiscriminationCriteria(int statusCode, String requestHeaderValue, String responseHederValue) {
				this.statusCode = statusCode;
				this.requestHeaderValue = requestHeaderValue;
				this.responseHeaderValue = responseHederValue;
			}

			/*
			 * This method is used by R3 for basic and ntlm detection. If the status
			 * code can be anything but the opposite type of authentication, return true.
			 * That means a 401 can be followed by a 401 of type proxy (authentication and
			 * Proxy authentication can co-exist.)
			 */
			public boolean isStatusR3Compliant(short status) {
				// If testing for direct auth, 401 or 407 are "wrong" values.
				// If testing for proxy auth, 407 is the only "wrong" value.
				if(this.statusCode == 401) {
					// Example: direct criteria reject 401 and 407 but accept 200. Proxy criteria
					// accept 200 and 401 and reject only 407.
					if(status == 401 || status ==407)
							return false;
				} else { // this.statusCode = 407
					if(status ==407)
						return false;
				}
				return true;
			}
		}
		
		/**
		 * Direct and proxy criteria differ only in status code and header names, so each rule is
		 * written once and called with both.
		 */
		private final DiscriminationCriteria directCriteria = 
														new DiscriminationCriteria(
																401, 
																"Authorization", 
																"www-authenticate"
																);
		
		private final DiscriminationCriteria proxyCriteria =  
														new DiscriminationCriteria(
																407, 
																"Proxy-Authorization", 
																"proxy-authenticate"
																);
		
		/**
		 * A Negotiate value carries either a token with the NTLM base64 prefix or a Kerberos
		 * token. The R3 check tells them apart by that prefix.
		 */
		private final String SSP_IDENTIFIER = "Negotiate";
		/** START: RULED METHODS **/
		
		private boolean isNtlmDirectR1(IHttpPacket httpPacket) {
			boolean ret = isNtlmR1(httpPacket, directCriteria);
			if(ret)
				this.typeAuth = AuthentificationType.Ntlm;
			return ret;
		}
		
		private boolean isNtlmProxyR1(IHttpPacket httpPacket) {
			boolean ret = isNtlmR1(httpPacket, proxyCriteria);
			if(ret)
				this.typeAuth = AuthentificationType.NtlmProxy;
			return ret;
		}

		private boolean isNtlmR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}

			// This means the response is possibly offering ntlm
			List<String> list = httpPacket.getResponse().getHeaders(d.responseHeaderValue);
			for (String s : list) {
				// Only a bare "NTLM" value counts as an offer. A value carrying a token is a T2
				// challenge and is left to isNtlmR2.
				if (s.equalsIgnoreCase("NTLM")) {
					if(hasNtlmHeader(httpPacket.getRequest(), d.requestHeaderValue)) // Wrong scenario, shouldn't happen.
						return false;
					
					// R1 always restarts the window and discards any earlier group start.
					this.startTimestamp = httpPacket.getStartTimestamp();
					this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
					return true;
				}
			}
			return false;
		}
		
		private boolean isNtlmWrongAuthR1(IHttpPacket httpPacket) {
			if(!isNtlmWrongAuthDirectR1(httpPacket) && !isNtlmWrongAuthProxyR1(httpPacket)) {
				return false;
			}
			return true;
		}
		
		private boolean isNtlmWrongAuthDirectR1(IHttpPacket httpPacket) {
			return isNtlmWrongAuthR1(httpPacket, directCriteria);
		}
		
		private boolean isNtlmWrongAuthProxyR1(IHttpPacket httpPacket) {
			return isNtlmWrongAuthR1(httpPacket, proxyCriteria);
		}
		
		private boolean isNtlmWrongAuthR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}

			// This means the response is possibly offering ntlm
			List<String> list = httpPacket.getResponse().getHeaders(d.responseHeaderValue);
			for (String s : list) {
				if (s.equalsIgnoreCase("NTLM")) {
					if(!hasNtlmHeader(httpPacket.getRequest(), d.requestHeaderValue)) // Not a wrong authentication.
						return false;
					
					this.startTimestamp = httpPacket.getStartTimestamp();
					this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
					return true;
				}
			}
			return false;
		}
		
		private boolean isNtlmR2(IHttpPacket httpPacket) {
			if(!isNtlmDirectR2(httpPacket) && !isNtlmProxyR2(httpPacket)) {
				return false;
			}
			return true;
		}
		
		private boolean isNtlmDirectR2(IHttpPacket httpPacket) {
			return isNtlmR2(httpPacket, directCriteria);
		}
		
		private boolean isNtlmProxyR2(IHttpPacket httpPacket) {
			return isNtlmR2(httpPacket, proxyCriteria);
		}

		private boolean isNtlmR2(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}


			// Because the request already indicates ntlm, it means the request is a second
			// step in ntlm authentication (Type 1 Message[T1]).
			if (!hasNtlmHeader(httpPacket.getRequest(), d.requestHeaderValue)) { // If the request is not a T1 message
				return false;
			}

			// Because the response already indicates ntlm, it means the response is indeed
			// the Type 2 message [T2].
			if (!hasNtlmHeader(httpPacket.getResponse(), d.responseHeaderValue)) { // If the response is not a T2 message 
				return false;
			}

			
			// get(0) cannot fail here, because hasNtlmHeader has just confirmed the list is
			// non-empty. Only the first header is examined, as in the helpers.
			String[] authorization = httpPacket.getRequest().getHeaders(d.requestHeaderValue).get(0)
					.split("[\\s]+"); // [NTLM, untested base64 encoded part]

			// If ill formatted, stop
			if (authorization.length != 2) {
				return false;
			}

			// Should be something like "NTLM TlRMTVNTUANNQUw..."
			if (!(authorization[0].equalsIgnoreCase("NTLM"))) { // If the authentication header doesn't indicate ntlm
																// authentication
				return false;
			}

			// Confirm it's an ntlm message using base64 header: "TlRMTVNTUA"
			if (!startsWithIgnoreCase(authorization[1], "TlRMTVNTUA")) { // If not NTLM message
				return false;
			}

			
			// A T1 that fails to decode makes the packet not R2. It then falls through the R3
			// checks and is flowed like any other packet.
			boolean isDecoded = decodeNtlmNegMsg(authorization[1]); // Test decodable
			
			if(!isDecoded) {
				return false;
			}

			// Only the first step of a group sets the window. A start recorded earlier is kept.
			if(startTimestamp == 0) {
				this.startTimestamp = httpPacket.getStartTimestamp();
				this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
			}
			
			// We need to get the response header
			String[] authorization2 = httpPacket.getResponse().getHeaders(d.responseHeaderValue).get(0).split("[\\s]+"); // [NTLM, untested base64 encoded part]
			if (authorization2.length == 2 && authorization2[0].equalsIgnoreCase("NTLM")  // Should be something like "WWW-Authenticate: NTLM TlRMTVNTUANNQUw..."
					&& startsWithIgnoreCase(authorization2[1], "TlRMTVNTUA")) { // Confirm it's an ntlm message
				extractDomainNameFromT2(authorization2[1]); // Each time it is decoded, the authenticated domain is overridden with whatever is in the message.
			}
			
			return true;
		}
		
		private void extractDomainNameFromT2(String encodedResponseHeader) {
			NtlmChallengeMessage m = new NtlmChallengeMessage(encodedResponseHeader);
			try {
				NtlmParameters ntlmParameters = m.decode();
				// A challenge without a target name leaves the domain from earlier steps in place.
				// Decode errors are logged and do not make R2 fail.
				if(ntlmParameters != null && ntlmParameters.getTargetName() != null) {
					authenticatedDomain = ntlmParameters.getTargetName();
				}
			} catch (NtlmException e) {
				getContext().logMessage(LogMessageSeverity.WARNING,"NtlmException decoding R2 message (T2 Message): "+e.getMessage());
			}
		}
		
		private boolean isNtlmDirectR3(IHttpPacket httpPacket) {
			return isNtlmR3(httpPacket, directCriteria, this.ntlmSet);
		}
		
		private boolean isNtlmProxyR3(IHttpPacket httpPacket) {
			return isNtlmR3(httpPacket, proxyCriteria, this.proxyNtlmSet);
		}
		
		/**
		 * alreadySet is tested before decoding. Once the packet is emitted, later T3 headers are
		 * not decoded, and user, host and domain keep their first values.
		 */
		private boolean isNtlmR3(IHttpPacket httpPacket, DiscriminationCriteria d, boolean alreadySet) {
			if (d.isStatusR3Compliant(httpPacket.getResponse().getStatusCode())
					&& hasNtlmHeader(httpPacket.getRequest(), d.requestHeaderValue) // Good rule to test from.
				&& !alreadySet
				) { // In case of duplicated calls on this packet, do not process again.

				String[] auth = httpPacket.getRequest().getHeaders(d.requestHeaderValue).get(0).split("[\\s]+"); // [NTLM, PART IN BASE 64]
				if (auth.length == 2 && auth[0].equalsIgnoreCase("NTLM") // Should be something like "NTLM
																				// TlRMTVNTUANNQUw..."
						&& startsWithIgnoreCase(auth[1], "TlRMTVNTUA")) { // Confirm it's an ntlm message
					
					boolean isDecoded = decodeNtlmAuthMsg(auth[1]);
					
					if(isDecoded) {
						if(startTimestamp == 0) {
							this.startTimestamp = httpPacket.getStartTimestamp();
							this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
						}
						return true;
					}
				}
			}
			return false;
		}

		// Decode the kerberos security blob that is passed in R3
		private boolean decodeKerberosMsg(String headerValueEncodedPart) {
			DecodeKerberosMessage decoder = new DecodeKerberosMessage();
			// Find if a string variable (domain name) is present (not universal)
			byte[] sequence = {96,-96,48,-94,4,96,110,48,-93,97,48,-95,27};
			try {
				// On a failed decode or an encoding error, authenticatedDomain is left as it was.
				// On success it is replaced by the decoder's string.
				if(!decoder.decodeKerbMessage(headerValueEncodedPart, sequence)) {
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				getContext().logMessage(LogMessageSeverity.WARNING,"Error while decoding Kerberos R3 message: "+e.getMessage());
				return false;
			}
			this.authenticatedDomain = decoder.getStringVar(); 
			return true;
		}

		// Decode the ntlm security blob that is passed in R3
		private boolean decodeNtlmAuthMsg(String headerValueEncodedPart) {

			NtlmAuthenticateMessage aMsg = new NtlmAuthenticateMessage(headerValueEncodedPart);
			NtlmParameters ntlmParameters;
			try {
				ntlmParameters = aMsg.decode();
				
				// Host and user are overwritten even when null. The domain is overwritten only
				// when present, so a target name taken from the T2 challenge survives a T3 without
				// a domain.
				this.authenticatedHost = ntlmParameters.getHostName();
				if(ntlmParameters.getDomainName() != null) {
					this.authenticatedDomain = ntlmParameters.getDomainName();
				}
				this.authenticatedUser = ntlmParameters.getUserName();

				byte[] challengeBytes = ntlmParameters.getNtChallengeResponse();
				
				if(challengeBytes != null)
				{
					// The NT challenge response is 24 bytes for NTLMv1 and longer for NTLMv2. For
					// example, a length of 24 gives 1, 100 gives 2, and null gives 1.
					this.ntlmVersion = (challengeBytes.length > 24)?2:1;
				} else {
					this.ntlmVersion = 1;
				}
			} catch (NtlmException e) {
				getContext().logMessage(LogMessageSeverity.WARNING,"NtlmException decoding R3 message (T3 Message): "+e.getMessage());
				return false;
			}
			return true;
		}
		
		// Decode the ntlm security blob that is passed in R2
		private boolean decodeNtlmNegMsg(String headerValueEncodedPart) {
			NtlmNegotiateMessage negMsg = new NtlmNegotiateMessage(headerValueEncodedPart);
			NtlmParameters ntlmParameters;
			try {
				ntlmParameters = negMsg.decode();

				// Both are overwritten, null included, by each decoded T1.
				this.negotiatedDomain = ntlmParameters.getDomainName();
				this.negotiatedHost = ntlmParameters.getHostName();
				
			} catch (NtlmException e) {
				getContext().logMessage(LogMessageSeverity.WARNING,"NtlmException decoding R2 message (T1 Message): "+e.getMessage());
				return false;
			}
			return true;
		}
		

		private boolean isKerberosDirectR1(IHttpPacket httpPacket) {
			boolean ret = isKerberosR1(httpPacket, directCriteria);
			if(ret)
				this.typeAuth = AuthentificationType.Kerberos;
			return ret;
		}
		
		private boolean isKerberosProxyR1(IHttpPacket httpPacket) {
			boolean ret = isKerberosR1(httpPacket, proxyCriteria);
			// Proxy Kerberos R1 is reported as NtlmProxy, matching the type emitted at proxy R3.
			if(ret)
				this.typeAuth = AuthentificationType.NtlmProxy;
			return ret;
		}
		
		private boolean isKerberosR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}

			// This means the response is possibly offering kerberos
			List<String> list = httpPacket.getResponse().getHeaders(d.responseHeaderValue);
			for (String s : list) {
				if (s.equalsIgnoreCase(SSP_IDENTIFIER)) {
					if(hasKerberosHeader(httpPacket.getRequest(), d.requestHeaderValue)) { // Weird, shouldn't happen.
						return false;
					}
					this.startTimestamp = httpPacket.getStartTimestamp();
					this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
					return true;
				}
			}
			return false;
		}
		
		private boolean isKerberosWrongAuthR1(IHttpPacket httpPacket) {
			if(!isKerberosWrongAuthDirectR1(httpPacket) && !isKerberosWrongAuthProxyR1(httpPacket)) {
				return false;
			}
			return true;
		}
		
		private boolean isKerberosWrongAuthDirectR1(IHttpPacket httpPacket) {
			return isKerberosWrongAuthR1(httpPacket, directCriteria);
		}
		
		private boolean isKerberosWrongAuthProxyR1(IHttpPacket httpPacket) {
			return isKerberosWrongAuthR1(httpPacket, proxyCriteria);
		}
		
		private boolean isKerberosWrongAuthR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}

			// This means the response is possibly offering kerberos
			List<String> list = httpPacket.getResponse().getHeaders(d.responseHeaderValue);
			for (String s : list) {
				if (s.equalsIgnoreCase(SSP_IDENTIFIER)) {
					if(!hasKerberosHeader(httpPacket.getRequest(), d.requestHeaderValue)) { // Not a wrong authentication.
						return false;
					}
					this.startTimestamp = httpPacket.getStartTimestamp();
					this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
					return true;
				}
			}
			return false;
		}
		
		private boolean isKerberosR2(IHttpPacket httpPacket) {
			if(!isKerberosDirectR2(httpPacket) && !isKerberosProxyR2(httpPacket)) {
				return false;
			}
			return true;
		}
		
		private boolean isKerberosDirectR2(IHttpPacket httpPacket) {
			return isKerberosR2(httpPacket, directCriteria);
		}
		
		private boolean isKerberosProxyR2(IHttpPacket httpPacket) {
			return isKerberosR2(httpPacket, proxyCriteria);
		}
		

		private boolean isKerberosR2(IHttpPacket httpPacket, DiscriminationCriteria d) {
			// if status codes doesn't match, it's not the right request
			if (!(httpPacket.getResponse().getStatusCode() == d.statusCode)) {
				return false;
			}

			// Because the request already indicates Negotiate, it means the request is a second
			// step in the authentication (Type 1 Message[T1]).
			if (!hasKerberosHeader(httpPacket.getRequest(), d.requestHeaderValue)) { // If the request is not a T1 message
				return false;
			}

			// Because the response already indicates Negotiate, it means the response is indeed
			// the Type 2 message [T2].
			if (!hasKerberosHeader(httpPacket.getResponse(), d.responseHeaderValue)) { // If the response is not a T2 message 
				return false;
			}
			
			String[] authorization = httpPacket.getRequest().getHeaders(d.requestHeaderValue).get(0).split("[\\s]+"); // [Negotiate, untested base64 encoded part]

			// Should be something like "Negotiate TlRMTVNTUANNQUw..." If NTLM otherwise "Negotiate YIIJmAYGKwYB..." If Kerberos
			if (authorization.length == 2 && authorization[0].equalsIgnoreCase(SSP_IDENTIFIER)
										&& startsWithIgnoreCase(authorization[1], "TlRMTVNTUA")) { // NTLM
					// The domain is taken from the security blob within the R3 packet later.
					decodeNtlmNegMsg(authorization[1]);
			} // Real kerberos message, not decoded here.
			
			if(startTimestamp == 0) {
				this.startTimestamp = httpPacket.getStartTimestamp();
				this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
			}
			return true;
		}
		
		// Generic logic for kerberos detection that is done R3
		// Any detected type is reported as a proxy ntlm type.
		private AuthentificationType isKerberosProxyR3(IHttpPacket httpPacket) {
			AuthentificationType ret = isKerberosR3(httpPacket, proxyCriteria, this.proxyKerberosSet);
			// Both token kinds are reported as NtlmProxy, so the caller emits the proxy NTLM
			// packet type for proxy Kerberos as well.
			if(ret == AuthentificationType.Kerberos) {
				return AuthentificationType.NtlmProxy;
			} else if (ret == AuthentificationType.Ntlm) {
				return AuthentificationType.NtlmProxy;
			} else {
				return ret;
			}
		}
		
		// Generic logic for kerberos detection that is done R3
		// If NTLM-SSP is detected, return the value supplied in the type enum.
		private AuthentificationType isKerberosDirectR3(IHttpPacket httpPacket) {
			return isKerberosR3(httpPacket, directCriteria, this.kerberosSet);
		}
		
		// Generic logic for kerberos detection that is done R3
		// If NTLM-SSP is detected, return the value supplied in the type enum.
		private AuthentificationType isKerberosR3(IHttpPacket httpPacket, DiscriminationCriteria d, boolean alreadySet) {
			AuthentificationType ret = AuthentificationType.None;
			if (d.isStatusR3Compliant(httpPacket.getResponse().getStatusCode())
					&& hasKerberosHeader(httpPacket.getRequest(), d.requestHeaderValue) // Good rule to test from.
					&& !alreadySet
					) { // In case of duplicated calls on this packet, do not process again.
				String[] auth = httpPacket.getRequest().getHeaders(d.requestHeaderValue).get(0).split("[\\s]+"); // [Negotiate, PART IN BASE 64]

				if (auth.length == 2 && auth[0].equalsIgnoreCase(SSP_IDENTIFIER)) { // Should be something like "Negotiate TlRMTVNTUANNQUw..."
					boolean isDecoded;
					
					// Any token without the NTLM prefix is treated as Kerberos.
					if(startsWithIgnoreCase(auth[1], "TlRMTVNTUA")) { // This is an "NTLM" message wrapped in Negotiate
						isDecoded = decodeNtlmAuthMsg(auth[1]);
						ret = AuthentificationType.Ntlm;
					} else { // This is a real "kerberos" token
						isDecoded = decodeKerberosMsg(auth[1]);
						ret = AuthentificationType.Kerberos;
					}
					// The type is returned even when decoding fails. Only the timestamps depend on
					// success.
					if(isDecoded && startTimestamp == 0) {
						this.startTimestamp = httpPacket.getStartTimestamp();
						this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
					}
				}
			}
			return ret;
		}

		private boolean isBasicWrongAuthR1(IHttpPacket httpPacket) {
			if(!isBasicWrongAuthDirectR1(httpPacket) && !isBasicWrongAuthProxyR1(httpPacket)) {
				return false;
			}
			return true;
		}

		private boolean isBasicWrongAuthDirectR1(IHttpPacket httpPacket) {
			return isBasicWrongAuthR1(httpPacket, directCriteria);
		}
		
		private boolean isBasicWrongAuthProxyR1(IHttpPacket httpPacket) {
			return isBasicWrongAuthR1(httpPacket, proxyCriteria);
		}
		
		private boolean isBasicWrongAuthR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			if(!(httpPacket.getResponse().getStatusCode() == d.statusCode)){
				return false;
			}
			
			// Make sure the response supports basic
			if(!hasBasicAuthHeader(httpPacket.getResponse(), d.responseHeaderValue)) {
				return false;
			}
			
			// Make sure the request also had it, basically it's a wrong auth packet if isBasic.
			if(!hasBasicAuthHeader(httpPacket.getRequest(), d.requestHeaderValue)) {
				return false;
			}
			
			this.startTimestamp = httpPacket.getStartTimestamp();
			this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
			extractRealm(httpPacket.getResponse(), d.responseHeaderValue);
			return true;
		}

	
		
		private boolean isBasicDirectR1(IHttpPacket httpPacket) {
			boolean ret = isBasicR1(httpPacket, directCriteria);
			if(ret)
				this.typeAuth=AuthentificationType.Basic;
			return ret;
		}
		
		private boolean isBasicProxyR1(IHttpPacket httpPacket) {
			boolean ret = isBasicR1(httpPacket, proxyCriteria);
			if(ret)
				this.typeAuth=AuthentificationType.BasicProxy;
			return ret;
		}
		
		private boolean isBasicR1(IHttpPacket httpPacket, DiscriminationCriteria d) {
			if(!(httpPacket.getResponse().getStatusCode() == d.statusCode)){
				return false;
			}
			
			// Make sure the response supports basic
			if(!hasBasicAuthHeader(httpPacket.getResponse(), d.responseHeaderValue)) {
				return false;
			}
			
			// Make sure the request didn't count it, basically it's a right packet
			if(hasBasicAuthHeader(httpPacket.getRequest(), d.requestHeaderValue)) {
				return false;
			}
			
			this.startTimestamp = httpPacket.getStartTimestamp();
			this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
			// The realm comes from the challenge header.
			extractRealm(httpPacket.getResponse(), d.responseHeaderValue);
			return true;
		}
		
		private boolean isBasicDirectR3(IHttpPacket httpPacket) {
			return isBasicR3(httpPacket, directCriteria);
		}
		
		private boolean isBasicProxyR3(IHttpPacket httpPacket) {
			return isBasicR3(httpPacket, proxyCriteria);
		}
		
		private boolean isBasicR3(IHttpPacket httpPacket, DiscriminationCriteria d) {
			if (d.isStatusR3Compliant(httpPacket.getResponse().getStatusCode()))
				if(hasBasicAuthHeader(httpPacket.getRequest(), d.requestHeaderValue)) {

					String[] auth = httpPacket.getRequest().getHeaders(d.requestHeaderValue).get(0).split("[\\s]+");
					if (auth[0].equalsIgnoreCase("Basic")) {
						try {
							String s = new String(Base64.decode(auth[1]), "UTF8");
							// An empty decoded credential is not treated as R3, and the packet
							// only flows.
							if (s.length() == 0) {
								getContext().logMessage(LogMessageSeverity.INFORMATION, "Recorded packet timestamp " + httpPacket.getStartTimestamp()
												+ ": Decoding Basic Authorization R3 message returned nothing: " + auth[1]);
								return false;
							}
							// A limit of 2 keeps colons in the password. "user:pa:ss" gives user
							// "user" and password "pa:ss", and "user" alone gives an empty
							// password.
							String[] userAndPassword = s.split(":", 2);
							this.user = userAndPassword[0];
							if (userAndPassword.length == 2) {
								this.password = userAndPassword[1];
							} else {
								this.password = "";
							}
							if(this.startTimestamp == 0) {
								this.startTimestamp = httpPacket.getStartTimestamp();
								this.endTimestamp = httpPacket.getRequest().getEndTimestamp();
							}
							return true;
						} catch (UnsupportedEncodingException e) {
							getContext().logMessage(LogMessageSeverity.WARNING, "Recorded packet timestamp " + httpPacket.getStartTimestamp()
									+ " Error while decoding Basic Authorization R3 message: " + e.getMessage());
							return false;
						}
					}
				}
			return false;
		}
		/** END: RULED METHODS **/
		
		/** START: HELPER METHODS **/
		private boolean hasNtlmHeader(IBasicHttpMessage m, String headerName) {
			List<String> list = m.getHeaders(headerName);
			if(!list.isEmpty()) { // If the request has any headers same type.
				if (startsWithIgnoreCase(list.get(0), "NTLM")) { // Confirm it's an ntlm message
					// The value must start with NTLM and contain a space followed by the NTLM
					// base64 prefix, case ignored. "NTLM" alone or "NTLM xyz" gives false.
					if(list.get(0).toLowerCase().indexOf(" " + "TlRMTVNTUA".toLowerCase()) > -1) { // The base64 "TlRMTVNTUA" part follows
						return true;
					}
				}
			}
			return false;
		}
		
		private boolean hasKerberosHeader(IBasicHttpMessage m, String headerName) {
			List<String> list = m.getHeaders(headerName);
			if(!list.isEmpty()) { // If the request has any headers same type.
				if (startsWithIgnoreCase(list.get(0), SSP_IDENTIFIER) // Confirm it's a Negotiate message
						&& list.get(0).length() > SSP_IDENTIFIER.length() + 2) { // Some base64 must exist after.
					return true;
				}
			}
			return false;
		}

		private boolean hasBasicAuthHeader(IBasicHttpMessage m, String headerName) {
			List<String> list = m.getHeaders(headerName);
			if(!list.isEmpty()
				&& list.get(0).length() > "Basic".length() + 2
				&& startsWithIgnoreCase(list.get(0), "Basic")) {
				return true;
			}
			return false;
		}
		
		private void extractRealm(IBasicHttpMessage m, String headerName) {
			List<String> list = m.getHeaders(headerName);
			// Loop on headers and fetch the Basic one
			for (String header : list ) {
				if (startsWithIgnoreCase(header, "Basic")) { // Confirm it's a basic authentication header
					// Example: 'Basic realm="Corp Net"' splits into 'realm="Corp Net"', whose
					// value '"Corp Net"' has its quotes turned into spaces and trimmed to "Corp
					// Net". The key before "=" is not checked, and a later Basic header in the
					// list overwrites an earlier one.
					String[] pieces1 = header.split("[\\s]+", 2); // Should be "Basic realm="The Realm We Want""
					// look for presence of realm=, extract rest of string
					if(pieces1.length==2) {
						String[] pieces2 = pieces1[1].split("=", 2);
						if(pieces2.length==2) {
							if(headerName.equalsIgnoreCase("www-authenticate")) {
								// Realms are fields of the outer aggregator, not of this
								// generator. All connections of the converter share the last value
								// found.
								AuthenticationPacketAggregator.this.realm = pieces2[1].replaceAll("\"", " ").trim();
							} else {
								AuthenticationPacketAggregator.this.proxyrealm = pieces2[1].replaceAll("\"", " ").trim();
							}
						}
					}
				}
			}
		}

		private boolean isNot401AndNot407(short code) {
			return !is401or407(code);
		}

		private boolean is401or407(short code) {
			return (code == 401 || code == 407);
		}

		private boolean startsWithIgnoreCase(String s1, String s2) {
			return s1.toLowerCase().startsWith(s2.toLowerCase());
		}

		/** END: HELPER METHODS **/
		
		/*
		 * FLOW HANDLING
		 */
		
		public void writeOpenPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			flowThisPacket(ref, minPendingPacketTime);
		}
		
		private void flowThisPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			// Every flowed packet clears the group window. That includes emitted authentication
			// packets, open and close packets and non-HTTP packets. The "startTimestamp == 0"
			// tests in the R2 and R3 checks read a zero as "no group started yet". Emitted packets
			// still get the old values, because constructor arguments are evaluated before this
			// call.
			this.startTimestamp = 0;
			this.endTimestamp = 0;
			if(AuthenticationPacketAggregator.this.verboseMode) {
				IRecorderPacket packet = ref.getRecorderPacket();
				if(packet instanceof IHttpPacket) {
					IHttpPacket hp = (IHttpPacket)packet;
					// Times are converted to absolute milliseconds through the context time
					// reference.
					System.err.println("Flowing: " + packet.getClass().getSimpleName() + " - Start: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getStartTimestamp()) + " End: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()) + " Status Code: " + hp.getResponse().getStatusCode());
				} else if(packet instanceof IHttpInitialAuthPacket) {
					IHttpInitialAuthPacket hp = (IHttpInitialAuthPacket)packet;
					System.err.println("Flowing: " + packet.getClass().getSimpleName() + " - Start: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getStartTimestamp()) + " End: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()) + " authType: " + hp.getAuthenticationType());
				} else {
					System.err.println("Flowing: " + packet.getClass().getSimpleName() + " - Start: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getStartTimestamp()) + " End: " + getContext().getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp()));
				}
			}
			// The packet goes downstream through the outer converter.
			AuthenticationPacketAggregator.this.flowPacket(ref, minPendingPacketTime);
		}
	}
}
