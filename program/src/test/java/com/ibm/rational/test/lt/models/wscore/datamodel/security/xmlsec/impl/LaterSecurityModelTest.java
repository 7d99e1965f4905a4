/*
 * Checks the newer XML security algorithms in two ways. A chain of algorithms linked through
 * nextprocess is serialized from its head and read back with every link's settings, and a policy
 * algorithm with its configuration and token service is checked the same way. Then the
 * WS-Addressing algorithm is run on small SOAP documents to show how its mode decides what happens
 * to addressing headers already present. The default mode keeps them, UPDATE_MESSAGEID_ONLY renews
 * the id alone, and REPLACE_ALL rewrites them.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The later security model's algorithms: they are saved and read back with a stack, and the
 * WS-Addressing one writes its headers as the message's headers ask.
 */
class LaterSecurityModelTest {

	/**
	 * The WS-Addressing namespace, used for every lookup by namespace and local name and as the
	 * prefix of the anonymous address.
	 */
	private static final String WSA = "http://www.w3.org/2005/08/addressing";

	@Test
	void aStackOfTheLaterAlgorithmsReadsBackWithItsSettings() throws Exception {
		// The given name is stored as an object whose value is read back with getValue.
		EncryptedKeyAlgorithm key = XmlsecCreationUtil.createEncryptedKeyAlgorithm("session");
		key.setKeySize(256);
		key.getX509Key().setKeyStoreAliasName("store");
		XMLEncryption encryption = XmlsecCreationUtil.createXmlEncryption();
		ReferenceKey ref = XmlsecCreationUtil.createReferencedKey();
		// The reference key carries the same name as the encrypted key above.
		ref.setName("session");
		encryption.setKeyInformation(ref);
		AdressingAlgorithm addressing = XmlsecCreationUtil.createAdressingAlgorithm();
		addressing.setReplyTo("http://127.0.0.1/reply");
		addressing.setIfAddressingDone(AdressingAlgorithm.REPLACE_ALL);
		// Links key to encryption to addressing; only the head is serialized, so the later links
		// must travel with it.
		key.setNextprocess(encryption);
		encryption.setNextprocess(addressing);

		// The read-back copy is walked link by link through nextprocess with casts, so the order
		// of the chain is part of what is checked.
		EncryptedKeyAlgorithm read = (EncryptedKeyAlgorithm) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(key));

		assertEquals("session", read.getName().getValue());
		assertEquals(256, read.getKeySize());
		assertEquals("store", read.getX509Key().getKeyStoreAliasName());
		XMLEncryption readEncryption = (XMLEncryption) read.getNextprocess();
		// assertInstanceOf both checks the key information's type and returns it cast for the name
		// check.
		assertEquals("session", assertInstanceOf(ReferenceKey.class, readEncryption.getKeyInformation()).getName().getValue());
		AdressingAlgorithm readAddressing = (AdressingAlgorithm) readEncryption.getNextprocess();
		assertEquals("http://127.0.0.1/reply", readAddressing.getReplyTo().getValue());
		assertEquals(AdressingAlgorithm.REPLACE_ALL, readAddressing.getIfAddressingDone());

		// a policy, with its configuration and its token service, in its own package
		PolicyAlgorithm policy = XmlsecCreationUtil.createPolicyAlgorithm();
		policy.getPolicy().getPolicyConfiguration().setUseSignature(true);
		((X509Key) policy.getPolicy().getPolicyConfiguration().getSignaturestore()).setKeyStoreAliasName("store");
		policy.getPolicy().getPolicyConfiguration().getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty("NAME_USER", "alice"));
		// The empty second argument is passed as it stands.
		PolicyRemoteService sts = PolicyCreationUtil.createRemoteService("http://127.0.0.1/sts", "");
		policy.getPolicy().setStsservice(sts);
		// Only the inner policy model of the read-back algorithm is kept for the checks that
		// follow.
		PolicyMdl readPolicy = ((PolicyAlgorithm) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(policy))).getPolicy();
		assertTrue(readPolicy.getPolicyConfiguration().isUseSignature());
		assertEquals("store", ((X509Key) readPolicy.getPolicyConfiguration().getSignaturestore()).getKeyStoreAliasName());
		assertEquals("alice", ((SimpleProperty) readPolicy.getPolicyConfiguration().getSimpleProperty().get(0)).getValue());
		assertEquals("http://127.0.0.1/sts", readPolicy.getStsservice().getUrl().getValue());
	}

	/**
	 * Namespace awareness is needed so that getElementsByTagNameNS finds the addressing elements;
	 * the string is placed between the envelope's start tag and the Body.
	 */
	private static Document soap(String header) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		String xml = "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'>" + header + "<s:Body/></s:Envelope>";
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Reads the first MessageID; if there is none, item(0) is null and the call throws.
	 */
	private static String messageId(Document doc) {
		return doc.getElementsByTagNameNS(WSA, "MessageID").item(0).getTextContent();
	}

	@Test
	void theAddressingHeadersFollowWhatTheMessageAlreadyHas() throws Exception {
		AdressingAlgorithm addressing = XmlsecCreationUtil.createAdressingAlgorithm();
		Document doc = soap("");
		// With no headers present, the default algorithm writes a MessageID starting with
		// "urn:uuid:" and an anonymous Address.
		addressing.process(doc, null);
		assertTrue(messageId(doc).startsWith("urn:uuid:"));
		Element address = (Element) doc.getElementsByTagNameNS(WSA, "Address").item(0);
		assertEquals(WSA + "/anonymous", address.getTextContent());

		String existing = "<s:Header><wsa:MessageID xmlns:wsa='" + WSA + "'>urn:old</wsa:MessageID></s:Header>";
		Document kept = soap(existing);
		// In the default mode an existing MessageID is kept, and no ReplyTo is added.
		addressing.process(kept, null);
		assertEquals("urn:old", messageId(kept));
		assertEquals(0, kept.getElementsByTagNameNS(WSA, "ReplyTo").getLength());

		addressing.setIfAddressingDone(AdressingAlgorithm.UPDATE_MESSAGEID_ONLY);
		Document renewed = soap(existing);
		// UPDATE_MESSAGEID_ONLY gives a new id but still adds no ReplyTo.
		addressing.process(renewed, null);
		assertNotEquals("urn:old", messageId(renewed));
		assertEquals(0, renewed.getElementsByTagNameNS(WSA, "ReplyTo").getLength());

		addressing.setIfAddressingDone(AdressingAlgorithm.REPLACE_ALL);
		Document replaced = soap(existing);
		addressing.process(replaced, null);
		// REPLACE_ALL leaves a single MessageID, so the old one is replaced rather than added to,
		// and it adds a ReplyTo.
		assertEquals(1, replaced.getElementsByTagNameNS(WSA, "MessageID").getLength());
		assertEquals(1, replaced.getElementsByTagNameNS(WSA, "ReplyTo").getLength());
	}
}
