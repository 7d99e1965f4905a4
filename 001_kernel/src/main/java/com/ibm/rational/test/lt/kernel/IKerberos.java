/*
 * Obtains Kerberos tickets; both methods report failure by throwing the checked KerberosException.
 */
package com.ibm.rational.test.lt.kernel;

public interface IKerberos {

	String getKerberosSpnegoTicket(String realm, String service, String userName, String password, String baseServer) throws KerberosException;

	String getTGS() throws KerberosException ;

}
