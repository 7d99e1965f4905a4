/*
 * Creates stub model elements from a type identifier, where each identifier is the fully qualified
 * class name of SvcStubServer or SvcStubFile. createElement hashes the given name, compares it
 * with the precomputed hashes and returns a new element from UiFactory on a match.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.util;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiFactory;

public class StubsRPTFactory implements ElementFactory {

  public static final String ID_SVC_STUB_SERVER = SvcStubServer.class.getName();
  public static final int    HC_SVC_STUB_SERVER = ID_SVC_STUB_SERVER.hashCode();
 
  public static final String ID_SVC_STUB_FILE = SvcStubFile.class.getName();
  public static final int    HC_SVC_STUB_FILE = ID_SVC_STUB_FILE.hashCode();
 
  public StubsRPTFactory() {
  }

  @Override
  public LTBlockImpl createElement(String element) {
    // A null name returns null instead of throwing.
    if (element == null) return null;
    LTBlockImpl obj = null;
    // Hash codes are not compile-time constants, so a switch cannot be used
    int hc = element.hashCode();
    // Only hash codes are compared; for example, SvcStubServer.class.getName() hashes to
    // HC_SVC_STUB_SERVER and yields a new server element.
    if (hc == HC_SVC_STUB_SERVER) {
        obj = (LTBlockImpl) createDefaultSvcStubServer();
    } else if (hc == HC_SVC_STUB_FILE) {
          obj = (LTBlockImpl) createDefaultSvcStubFile();
    } else {
        // Any other name raises an Error rather than returning null.
        throw new Error("Undefined element=[" + element + "] in StubsRPTFactory");
    }
    return obj;
  }
  
  public static SvcStubServer createDefaultSvcStubServer() {
    SvcStubServer sss = UiFactory.eINSTANCE.createSvcStubServer();
    return sss;
  }
  
  public static SvcStubFile createDefaultSvcStubFile() {
      SvcStubFile ssf = UiFactory.eINSTANCE.createSvcStubFile();
      return ssf;
    }

}
