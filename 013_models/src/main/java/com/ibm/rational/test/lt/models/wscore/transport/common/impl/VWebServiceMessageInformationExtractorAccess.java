/*
 * Process-wide, replaceable provider of WebServiceMessageInformationExtractor objects. INSTANCE
 * starts as this default, and setVTInformationExtractorAccess swaps in another instance whose
 * getAnExtractor is then used by callers of INSTANCE.
 */
package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import com.ibm.rational.test.lt.models.wscore.transport.WebServiceMessageInformationExtractor;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO;

import java.net.InetAddress;
import java.net.URL;

public class VWebServiceMessageInformationExtractorAccess {

    public static VWebServiceMessageInformationExtractorAccess INSTANCE = new VWebServiceMessageInformationExtractorAccess();

	public static void setVTInformationExtractorAccess(
	        VWebServiceMessageInformationExtractorAccess another) {
		INSTANCE = another;
	}

	public WebServiceMessageInformationExtractor getAnExtractor(Object webServiceMessage) {
		// The default extractor ignores the message: it gives no local address, keep-alive socket
		// or virtual user (all null), and binding a socket does nothing.
		return new WebServiceMessageInformationExtractor() {
			public InetAddress getLocalAdressToUse() {
				return null;
			}

			public void bindKeepAliveSokect(INonBlockingIO socket, URL url) {

			}

			public INonBlockingIO getKeepAliveSoket(URL url) {
				return null;
			}

			public Object getVirtualUser() {
				return null;
			}
		};
	}

}
