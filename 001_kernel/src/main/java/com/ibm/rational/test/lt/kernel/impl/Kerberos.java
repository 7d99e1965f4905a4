package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKerberos;
import com.ibm.rational.test.lt.kernel.KerberosException;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.ISimpleLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/* This class provides an SPI for Kerberizing any RPT connection.   For the moment, we
 * only allocate a KerberosInternal object.
 * 
 */
public class Kerberos implements IKerberos {
   private KerberosInternal kerberosInternal;


   // For logging
   private IPDExecutionLog  pdLog   = PDExecutionLog.INSTANCE;
   private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
   
   public Kerberos() {
      kerberosInternal = new KerberosInternal(new KerberosLogger(), false);

   }
   
   // make the source-visible variety of the getKerberosSpnegoTicket call
   //  which does not accept a serviceRealm argument.  We'll then pass ""
   //  to the internal call (see below).
   @Override
   public String getKerberosSpnegoTicket(String clientPrincipalName, String clientPassword, String clientlRealm, String targetService, String targetServer) throws KerberosException
   {
      return getKerberosSpnegoTicket(clientPrincipalName, clientPassword, clientlRealm, "", targetService, targetServer);
   }
      

   
   public String getKerberosSpnegoTicket(String clientPrincipalName, String clientPassword, String clientlRealm, String serviceRealm, String targetService, String targetServer) throws KerberosException {
      String theTicket = kerberosInternal.getKerberosSpnegoTicket(clientPrincipalName, clientPassword, clientlRealm, serviceRealm, targetService, targetServer);

      // the ticket is a credential, so only its presence is logged
      log("RPT Kerberos returning ticket " + (theTicket == null ? "'null'" : "<hidden>"));

      if ( theTicket == null ) {
         // theTicket returned NULL - happens if the target server is not in the same
         // domain as the client.  We theorize that the token is landing in the error
         // section of the returned value.
         String errorMessage = pdLog.prepareMessage(subComp, "RPXE0059E_NOSPNEGOTICKET", 49, new String[]{targetServer});
         log( errorMessage );
         log( "RPT Kerberos ticket NULL.  Possible invalid server or KDC specified.");
         throw new KerberosException(errorMessage);
      }
      
      return theTicket;
   }
   
   @Override
   public String getTGS() throws KerberosException {
      return kerberosInternal.getTGS();
   }


   public void log(String msg) {
      if (Engine.getInstance().wouldLog(49)) {
         pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
              new String[]{msg});
      }
   }

   class KerberosLogger implements ISimpleLog {
      @Override
      public void log(String str) {
         if (Engine.getInstance().wouldLog(49)) {
            pdLog.log(subComp, "RPXE0001W_INFOSTR", 49,
                 new String[]{str});
         }
      }
      
      @Override
      public void log(Throwable t) {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         t.printStackTrace(new PrintWriter(baos, true));
         log(baos.toString());
      }
   }
}
