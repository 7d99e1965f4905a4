package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dictionary of "application/soap+msbin1" content: the static strings of the .NET Binary SOAP
 * format, whose ids are even (0x00 mustUnderstand, 0x02 Envelope, ...). This table holds the ids
 * 0x00 to 0x106: the SOAP envelope, WS-Addressing, WS-ReliableMessaging, XML signature and
 * encryption, WS-Security and secure conversation strings. Strings of a dynamic dictionary take
 * the odd ids, in list order (1, 3, 5, ...).
 */
public class SoapMsbin1Dictionary implements ISlvDictionary {

	public static final SoapMsbin1Dictionary instance = new SoapMsbin1Dictionary();

	private static final String[] STATIC_STRINGS = {
		"mustUnderstand", "Envelope", "http://www.w3.org/2003/05/soap-envelope", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"http://www.w3.org/2005/08/addressing", "Header", "Action", "To", "Body", "Algorithm", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		"RelatesTo", "http://www.w3.org/2005/08/addressing/anonymous", "URI", "Reference", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"MessageID", "Id", "Identifier", "http://schemas.xmlsoap.org/ws/2005/02/rm", "Transforms", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		"Transform", "DigestMethod", "DigestValue", "Address", "ReplyTo", "SequenceAcknowledgement", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		"AcknowledgementRange", "Upper", "Lower", "BufferRemaining", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"http://schemas.microsoft.com/ws/2006/05/rm", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2005/02/rm/SequenceAcknowledgement", //$NON-NLS-1$
		"SecurityTokenReference", "Sequence", "MessageNumber", "http://www.w3.org/2000/09/xmldsig#", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"http://www.w3.org/2000/09/xmldsig#enveloped-signature", "KeyInfo", //$NON-NLS-1$ //$NON-NLS-2$
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", //$NON-NLS-1$
		"http://www.w3.org/2001/04/xmlenc#", "http://schemas.xmlsoap.org/ws/2005/02/sc", //$NON-NLS-1$ //$NON-NLS-2$
		"DerivedKeyToken", "Nonce", "Signature", "SignedInfo", "CanonicalizationMethod", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		"SignatureMethod", "SignatureValue", "DataReference", "EncryptedData", "EncryptionMethod", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		"CipherData", "CipherValue", //$NON-NLS-1$ //$NON-NLS-2$
		"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", //$NON-NLS-1$
		"Security", "Timestamp", "Created", "Expires", "Length", "ReferenceList", "ValueType", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		"Type", "EncryptedHeader", "http://docs.oasis-open.org/wss/oasis-wss-wssecurity-secext-1.1.xsd", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"RequestSecurityTokenResponseCollection", "http://schemas.xmlsoap.org/ws/2005/02/trust", //$NON-NLS-1$ //$NON-NLS-2$
		"http://schemas.xmlsoap.org/ws/2005/02/trust#BinarySecret", //$NON-NLS-1$
		"http://schemas.microsoft.com/ws/2006/02/transactions", "s", "Fault", "MustUnderstand", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"role", "relay", "Code", "Reason", "Text", "Node", "Role", "Detail", "Value", "Subcode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		"NotUnderstood", "qname", "", "From", "FaultTo", "EndpointReference", "PortType", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		"ServiceName", "PortName", "ReferenceProperties", "RelationshipType", "Reply", "a", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		"http://schemas.xmlsoap.org/ws/2006/02/addressingidentity", "Identity", "Spn", "Upn", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"Rsa", "Dns", "X509v3Certificate", "http://www.w3.org/2005/08/addressing/fault", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"ReferenceParameters", "IsReferenceParameter", "http://www.w3.org/2005/08/addressing/reply", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"http://www.w3.org/2005/08/addressing/none", "Metadata", //$NON-NLS-1$ //$NON-NLS-2$
		"http://schemas.xmlsoap.org/ws/2004/08/addressing", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/06/addressingex", "RedirectTo", "Via", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"http://www.w3.org/2001/10/xml-exc-c14n#", "PrefixList", "InclusiveNamespaces", "ec", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"SecurityContextToken", "Generation", "Label", "Offset", "Properties", "Cookie", "wsc", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		"http://schemas.xmlsoap.org/ws/2004/04/sc", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/04/security/sc/dk", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/04/security/sc/sct", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/04/security/trust/RST/SCT", //$NON-NLS-1$
		"http://schemas.xmlsoap.org/ws/2004/04/security/trust/RSTR/SCT", //$NON-NLS-1$
		"RenewNeeded", "BadContextToken", "c", "http://schemas.xmlsoap.org/ws/2005/02/sc/dk", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"http://schemas.xmlsoap.org/ws/2005/02/sc/sct", //$NON-NLS-1$
	};

	private static final Map<String, Integer> STATIC_IDS = new HashMap<String, Integer>();

	static {
		for (int i = 0; i < STATIC_STRINGS.length; i++) {
			STATIC_IDS.put(STATIC_STRINGS[i], 2 * i);
		}
	}

	private final List<String> dynamicStrings = new ArrayList<String>();

	public String getDictionaryString(int id) {
		int index = id / 2;
		if (id < 0) {
			return null;
		}
		if (id % 2 == 0) {
			return index < STATIC_STRINGS.length ? STATIC_STRINGS[index] : null;
		}
		return index < dynamicStrings.size() ? dynamicStrings.get(index) : null;
	}

	public int getDictionaryId(String x) {
		Integer id = STATIC_IDS.get(x);
		if (id != null) {
			return id;
		}
		int index = dynamicStrings.indexOf(x);
		return index < 0 ? -1 : 2 * index + 1;
	}

	public void setDynamicDictionary(List<String> dictData, boolean append) {
		if (!append) {
			dynamicStrings.clear();
		}
		dynamicStrings.addAll(dictData);
	}
}
