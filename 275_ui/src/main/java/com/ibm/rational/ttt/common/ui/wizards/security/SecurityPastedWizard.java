/*
 * Runs a two-page wizard that reads a pasted XML message, finds which security algorithms it uses,
 * shows an HTML summary of them, and can copy the detected settings into a
 * SecurityPortConfiguration. Leaving the input page calls getNextPage, which fills the shared
 * algos list through ListAlgorithmInfo and builds the summary from the add*Text helpers.
 * performActionOK later reads that same list, so it does nothing until the user has moved past the
 * first page at least once. It either builds a new algorithm chain in a fixed order or reuses the
 * chain already in the configuration. It then copies values from the pasted message into the first
 * chain element of each detected kind.
 */
package com.ibm.rational.ttt.common.ui.wizards.security;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.EncryptionInfo;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.KeyInfo;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.ListAlgorithmInfo;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.SamlInfo;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.SignatureInfo;
import com.ibm.rational.ttt.common.ui.wizards.security.tools.UserNameTokenInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;

public class SecurityPastedWizard extends Wizard{
	
	/**
	 * Input page; getPasted reads the pasted message from it on every call, so later reads see any
	 * edit made after going back.
	 */
	private SecurityInputXMLMessageWizardPage messagePage;
	private SecurityResultsMessageWizardPage resultPage;
	/**
	 * Set to messagePage in the constructor and never reassigned here, so canFinish checks the
	 * input page's completeness through it.
	 */
	private WizardPage current;
	public SecurityPastedWizard() {
		super();
		// The strings passed here are page names, not text shown to the user.
		messagePage = new SecurityInputXMLMessageWizardPage("input_XML_message"); //$NON-NLS-1$
		resultPage = new SecurityResultsMessageWizardPage("result_XML_check"); //$NON-NLS-1$
		current=messagePage;
		setWindowTitle(SecurityMessages.SecurityPastedWizard_TITLE);
		setDefaultPageImageDescriptor(CIMG.GetImageDescriptor(POOL.WIZBAN, "config_sec_wiz.gif"));  //$NON-NLS-1$
	}
	/**
	 * Finishing does no work here; the configuration changes only when performActionOK is called.
	 */
	public boolean performFinish() {
		return true;
	}
	
	@Override
	public void addPages() {
		addPage(messagePage);
		addPage(resultPage);
	}
	/**
	 * Names of the algorithms found in the pasted message. It stays null until the user first
	 * leaves the input page and is rebuilt on each later departure; performActionOK,
	 * createAlgorithms and updateExistingAlgorithm all read it.
	 */
	List<String> algos=null;
	@Override
	public IWizardPage getNextPage(IWizardPage page) {

		// The summary is rebuilt each time navigation leaves the input page, so going back and
		// pasting again refreshes the result page.
		if (page == messagePage) {
			String message_for_coding=SecurityMessages.HTML_GLOBAL_PRESENTATION;

			algos=ListAlgorithmInfo.getListOfAlgo(getPasted());
			// A non-empty list marks the result page complete, which lets canFinish succeed; an
			// empty list marks it incomplete and shows a no-information message instead.
			if (algos.size()>0)
			{
				message_for_coding+=SecurityMessages.HTML_ANALYZE_PRESENTATION;
				resultPage.setPComplete(true);

				// Sections appear in the order of the detected list, and names other than the five
				// handled here add nothing.
				for (Iterator iter = algos.iterator();iter.hasNext();) {
					String alg = (String) iter.next();
					if ("Timestamp".equals(alg)) //$NON-NLS-1$
					{
						message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);
						message_for_coding+=addTSText(getPasted());
					} else if ("Encryption".equals(alg)) //$NON-NLS-1$
					{
						message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);	
						message_for_coding+=addEncText(getPasted());
					} else if ("Signature".equals(alg)) //$NON-NLS-1$
					{
						// When a SAML assertion is present and already signed, no separate
						// signature section is written, because addSamlText adds that signature's
						// details itself. The same rule decides whether createAlgorithms adds an
						// XmlSignature.
						if (algos.contains("Assertion"))//$NON-NLS-1$
						{
							 Map<String, String> mp = NameSpaceCollectorUtil.getMap(getPasted(), false);
							if (!SamlInfo.isSigned(SamlInfo.getSamlAssertion(getPasted()), mp))
							{
								message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);
								message_for_coding+=addSigText(getPasted());
							}
						}
						else
						{
							message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);
							message_for_coding+=addSigText(getPasted());
						}
					} else if ("UsernameToken".equals(alg)) //$NON-NLS-1$
					{
						message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);
						message_for_coding+=addUTText(getPasted());
					} else if ("Assertion".equals(alg)) //$NON-NLS-1$
					{
						message_for_coding+=NLS.bind(SecurityMessages.HTML_ANALYZE_PRESENTATION_ITEM, alg);
						message_for_coding+=addSamlText(getPasted());
					}
				}
				
				// The closing text is added only when at least one algorithm was found.
				message_for_coding+=SecurityMessages.HTML_WHATS_NEXT;
			}
			else
			{
				resultPage.setPComplete(false);
				message_for_coding+=SecurityMessages.HTML_NO_USEFULL_INFORMATION_DISCOVERED;
			}
			// The result page gets the finished HTML before super.getNextPage moves to it.
			resultPage.setUpTextForPresentation(message_for_coding);

		}	
		return super.getNextPage(page);
	}
	
	
 
	/**
	 * Needs both the user name and the password type from the message; if either is missing it
	 * returns an empty string, and only the item heading from getNextPage appears.
	 */
	private String addUTText(XmlElement pasted) {
		String res=UserNameTokenInfo.getTypeForPassword(pasted);
		String nm=UserNameTokenInfo.getName(pasted);
		if (res!=null && nm!=null)
		{
			return NLS.bind(SecurityMessages.HTML_ANALYZE_DETAILLED_USERNAMETOKEN,
					new String[]{nm,res });
		}
		return ""; //$NON-NLS-1$
	}
	
	private String addSamlText(XmlElement pasted) {
		 // The namespace map from the pasted element is passed to most SamlInfo lookups together
		 // with the detected version.
		 Map<String, String> mp = NameSpaceCollectorUtil.getMap(pasted, false);
		 String version=SamlInfo.getVersion(SamlInfo.getSamlAssertion(pasted));
		 String assertionType=SamlInfo.getStatementType(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String issuer=SamlInfo.getIssuer(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String subject=SamlInfo.getSubject(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String subjectFormat=SamlInfo.getSubjectFormat(SamlInfo.getSamlAssertion(pasted),version,mp);
		 SamlInfo.getSubjectDNS(SamlInfo.getSamlAssertion(pasted),version,mp);
		 SamlInfo.getSubjectIP(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String subjectQualifier=SamlInfo.getSubjectQualifier(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String confirmationM=SamlInfo.getConfirmationMethod(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String resource=SamlInfo.getResource(SamlInfo.getSamlAssertion(pasted),version,mp);
		 String action=SamlInfo.getAction(SamlInfo.getSamlAssertion(pasted),version,mp);
	    SamlInfo.getAttributes(SamlInfo.getSamlAssertion(pasted),version,mp);
	    SamlInfo.isSigned(SamlInfo.getSamlAssertion(pasted),mp);
	    
	    String digest=SignatureInfo.getSignatureDigestMethod(pasted);
	    String alg=SignatureInfo.getSignatureMethod(pasted);
	    String can=SignatureInfo.getCanonicalizationInformation(pasted);
		 // Picks the token type from the signature's key info: a single certificate gives
		 // "#X509v3", otherwise "#X509PKIPathv1".
		 boolean singleCert=KeyInfo.isSingleCert("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted); //$NON-NLS-1$ //$NON-NLS-2$
		 String tokenType=singleCert?"#X509v3":"#X509PKIPathv1";
		// Missing issuer, subject, format, qualifier or confirmation method are shown as
		// SecurityMessages.EMPTY, while assertionType and version are passed as they are.
		String res=NLS.bind(SecurityMessages.HTML_SAML_ALL_ASSERTION_PRESENTATION,
				new String[]{assertionType,
				version,
				(issuer!=null)?issuer:SecurityMessages.EMPTY,
				(subject!=null)?subject:SecurityMessages.EMPTY,
				(subjectFormat!=null)?subjectFormat:SecurityMessages.EMPTY,
				(subjectQualifier!=null)?subjectQualifier:SecurityMessages.EMPTY,
				(confirmationM!=null)?confirmationM:SecurityMessages.EMPTY });
		// The authorization part is added only when both a resource and an action were found.
		if (resource!=null && action!=null)
		{
			res+=NLS.bind(SecurityMessages.HTML_SAML_AUTHZ_ASSERTION_PRESENTATION, new String[]{resource,action });
		}
		// The signature part needs the method, canonicalization and digest, but not the key
		// reference token that addSigText also requires.
		if (alg!=null && can!=null&& digest!=null)//$NON-NLS-1$
		{
			res+=NLS.bind(SecurityMessages.HTML_ANALYZE_DETAILLED_SAML_SIGNATURE_COMMENT, new String[]{can,alg,digest,tokenType });
			res+=SecurityMessages.HTML_ANALYZE_DETAILLED_SAML_SIGNATURE;

		}
		return res;
	}
	
	/**
	 * Returns an empty string unless the method, canonicalization, digest and key reference token
	 * are all found; then one template is filled with five values, followed by the fixed signature
	 * text.
	 */
	private String addSigText(XmlElement pasted) {
		String digest=SignatureInfo.getSignatureDigestMethod(pasted);
		String alg=SignatureInfo.getSignatureMethod(pasted);
		String can=SignatureInfo.getCanonicalizationInformation(pasted);
		String token=KeyInfo.getRefKeyInfo("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted); //$NON-NLS-1$ //$NON-NLS-2$
	    boolean singleCert=KeyInfo.isSingleCert("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted); //$NON-NLS-1$ //$NON-NLS-2$
	    String tokenType=singleCert?"#X509v3":"#X509PKIPathv1"; 
		if (alg!=null && can!=null&& token!=null && digest!=null)//$NON-NLS-1$
		{
			String res=NLS.bind(SecurityMessages.HTML_ANALYZE_DETAILLED_SIGNATURE_COMMENT, new String[]{can,alg,digest,token,tokenType });
			res+=SecurityMessages.HTML_ANALYZE_DETAILLED_SIGNATURE;
			return res;
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * The key-encoding method, data-encryption method and EncryptedKey reference are required, and
	 * the digest is optional. With a digest the four-value template is used, without it the
	 * three-value one, and if a required value is missing the result is an empty string.
	 */
	private String addEncText(XmlElement pasted) {
		String digest=EncryptionInfo.getEncryptionDigestMethod(pasted);
		String keyM=EncryptionInfo.getEncryptionMethodKeyEncoding(pasted);
		String encM=EncryptionInfo.getEncryptionMethodKforData(pasted);
		String token=KeyInfo.getRefKeyInfo("http://www.w3.org/2001/04/xmlenc#", "EncryptedKey", pasted); //$NON-NLS-1$ //$NON-NLS-2$
		if (keyM!=null && encM!=null&& token!=null && digest!=null)//$NON-NLS-1$
		{
			String res=NLS.bind(SecurityMessages.HTML_ANALYZE_DETAILLED_ENCRYPTION_WITH_DIGEST_COMMENT, new String[]{keyM,encM,token,digest });
			res+=SecurityMessages.HTML_ANALYZE_DETAILLED_ENCRYPTION;
			return res;
		}else if (keyM!=null && encM!=null&& token!=null){
			String res=NLS.bind(SecurityMessages.HTML_ANALYZE_DETAILLED_ENCRYPTION_COMMENT, new String[]{keyM,encM,token });
			res+=SecurityMessages.HTML_ANALYZE_DETAILLED_ENCRYPTION;
			return res;
		}
		return ""; //$NON-NLS-1$
	}


	/**
	 * Time stamps always produce the same fixed comment, whatever the message holds.
	 */
	private String addTSText(XmlElement pasted) {
		return SecurityMessages.HTML_ANALYZE_DETAILLED_TIME_STAMP_COMMENT;
	}
	/**
	 * Finishing is allowed only while the result page is shown and complete, which means at least
	 * one algorithm was detected.
	 */
	public boolean canFinish() {
		if (current.isPageComplete() && getContainer().getCurrentPage()==resultPage && resultPage.isPageComplete()) return true;
		return false;
	}
	public XmlElement getPasted() {
		return messagePage.getXMLElement();
	}
	
	/**
	 * Does nothing when no algorithms were detected. An existing chain is never extended: detected
	 * algorithms missing from it are skipped, because getAlgorithm returns null and each update
	 * method checks for null. Without a chain, a new one is built first and then filled the same
	 * way.
	 */
	public void performActionOK(SecurityPortConfiguration cfg) {
    if ((algos==null)||(algos.size()==0)) return;
    if (cfg.getIChainedAlgorithm()!=null)
    {
    	updateExistingAlgorithm(cfg);
    	
    }else
    {
    	createAlgorithms(cfg);
    	updateExistingAlgorithm(cfg);
    }
    
		
	}
	/**
	 * The chain order is fixed as Timestamp, UsernameToken, Signature, Encryption, Assertion,
	 * whatever the order of algos. For example, algos [Signature, Timestamp] gives TimeStamps
	 * followed by XmlSignature. The local current is the tail and first is the head; the local
	 * current hides the field of the same name.
	 */
	private void createAlgorithms( SecurityPortConfiguration cfg) {
		IChainedAlgorithm current=null;
		IChainedAlgorithm first=null;
		
		if (algos.contains("Timestamp") ) //$NON-NLS-1$
		{
			current=XmlsecCreationUtil.createTimeStamps(300);
			first=current;
		}
		if (algos.contains("UsernameToken")) //$NON-NLS-1$
		{
			// Created with empty name and password; updateUT, which runs right after
			// createAlgorithms, sets the name and password type if the message holds them.
			IChainedAlgorithm g=XmlsecCreationUtil.createUserNameToken("", ""); //$NON-NLS-1$ //$NON-NLS-2$
			current=setNext(current, g);
			first=first==null?g:first;
		}
		if (algos.contains("Signature")) //$NON-NLS-1$
		{
			if (algos.contains("Assertion"))//$NON-NLS-1$
			{
				 Map<String, String> mp = NameSpaceCollectorUtil.getMap(getPasted(), false);
				// Same signed-assertion rule as in getNextPage: a signed assertion gets no
				// separate XmlSignature element.
				if (!SamlInfo.isSigned(SamlInfo.getSamlAssertion(getPasted()), mp))
				{
					IChainedAlgorithm g=XmlsecCreationUtil.createXmlSignature();
					current=setNext(current, g);
					first=first==null?g:first;
				}
			}
			else
			{
				IChainedAlgorithm g=XmlsecCreationUtil.createXmlSignature();
				current=setNext(current, g);
				first=first==null?g:first;
			}

		}
		if (algos.contains("Encryption"))//$NON-NLS-1$
		{
			IChainedAlgorithm g=XmlsecCreationUtil.createXmlEncryption();
			current=setNext(current, g);
			first=first==null?g:first;
		}
		if (algos.contains("Assertion")) //$NON-NLS-1$
		{
			IChainedAlgorithm g=XmlsecCreationUtil.createSAMLAssertion();
			current=setNext(current, g);
			first=first==null?g:first;
		}
	// Replaces any chain in cfg; if none of the five names matched, first is still null and the
	// chain is set to null.
	cfg.setIChainedAlgorithm(first);
		
	}
	/**
	 * Links g after the current tail when there is one and returns g as the new tail, so the first
	 * call, with a null tail, only returns g.
	 */
	private IChainedAlgorithm setNext(IChainedAlgorithm current,
			IChainedAlgorithm g) {
		if (current!=null) {
			current.setNextprocess(g);
		}
		return g;
	}
	/**
	 * For each detected name, finds the matching chain element and copies values from the pasted
	 * message into it. Time stamps take nothing, and an unmatched name changes nothing.
	 */
	private void updateExistingAlgorithm(SecurityPortConfiguration cfg) {
		for (Iterator iter = algos.iterator();iter.hasNext();) {
			String alg = (String) iter.next();
			if ("Timestamp".equals(alg))  //$NON-NLS-1$
			{
				// nothing to take over from the pasted message for time stamps
			} else if ("Encryption".equals(alg)) //$NON-NLS-1$
			{
				updateEnc(cfg,getPasted());
			} else if ("Signature".equals(alg))//$NON-NLS-1$
			{
				updateSig(cfg,getPasted());
			} else if ("UsernameToken".equals(alg)) //$NON-NLS-1$
			{
				updateUT(cfg,getPasted());
			} else if ("Assertion".equals(alg)) //$NON-NLS-1$
			{
				updateSaml(cfg,getPasted());
			}
		}
		
	}
 /**
  * Walks the chain from its head through getNextprocess and returns the first element whose class
  * matches the name, for example the first XMLEncryption for "Encryption". A null cfg, an empty
  * chain, an unknown name or no match gives null.
  */
 IChainedAlgorithm getAlgorithm(SecurityPortConfiguration cfg,String alg)
 {
	 if (cfg!=null &&cfg.getIChainedAlgorithm()!=null)
		{

			for (IChainedAlgorithm algO = cfg.getIChainedAlgorithm();
					algO!=null; algO = algO.getNextprocess()) {

					if ("Timestamp".equals(alg))  //$NON-NLS-1$
					{
						if (algO instanceof TimeStamps)	return algO;
					} else if ("Encryption".equals(alg)) //$NON-NLS-1$
					{
						if (algO instanceof XMLEncryption)	return algO;
					} else if ("Signature".equals(alg))//$NON-NLS-1$
					{
						if (algO instanceof XmlSignature)	return algO;
					} else if ("UsernameToken".equals(alg)) //$NON-NLS-1$
					{
						if (algO instanceof UserNameToken)	return algO;
					} else if ("Assertion".equals(alg)) //$NON-NLS-1$
					{
						if (algO instanceof SAMLAssertion)	return algO;
					}

			}
			return null;	
		}
		return null;	 
 }
	private void updateUT(SecurityPortConfiguration cfg, XmlElement pasted1) {
		// The cast holds because getAlgorithm returns only a UserNameToken, or null, for
		// "UsernameToken".
		UserNameToken alg=(UserNameToken) getAlgorithm(cfg, "UsernameToken");
		updateUT(alg,pasted1);
	}
	/**
	 * Only values found in the message overwrite, so a null name or password type keeps what the
	 * token already had.
	 */
	private void updateUT(UserNameToken alg, XmlElement pasted1) {
		if (alg!=null)
		{
			String res=UserNameTokenInfo.getTypeForPassword(pasted1);
			String nm=UserNameTokenInfo.getName(pasted1);
			if (nm!=null)alg.setName(nm);
			if (res!=null)alg.setPasswordType(res);
		}
	}
	private void updateEnc(SecurityPortConfiguration cfg, XmlElement pasted1) {
		XMLEncryption alg=(XMLEncryption) getAlgorithm(cfg, "Encryption");
		updateEnc(alg,pasted1);
	}
	/**
	 * Each of the four fields is overwritten only when the message supplies a value, so missing
	 * values keep what was configured before.
	 */
	private void updateEnc(XMLEncryption alg, XmlElement pasted1) {
		if (alg!=null)
		{
			String keyM=EncryptionInfo.getEncryptionMethodKeyEncoding(pasted1);
			String encM=EncryptionInfo.getEncryptionMethodKforData(pasted1);
			String token=KeyInfo.getRefKeyInfo("http://www.w3.org/2001/04/xmlenc#", "EncryptedKey", pasted1); //$NON-NLS-1$ //$NON-NLS-2$
			String digestS=EncryptionInfo.getEncryptionDigestMethod(pasted1);
			if (token!=null)alg.setKeyIdentifierType(token);
			if (keyM!=null)alg.setTransportKeyIdentifier(keyM);
			if (encM!=null)alg.setSymetricEncodingAlgorithmName(encM);
			if (digestS!=null)alg.setEncryptionDigestName(digestS);
		}
	}
	
	private void updateSig(SecurityPortConfiguration cfg, XmlElement pasted1) {
		XmlSignature alg=(XmlSignature) getAlgorithm(cfg, "Signature");
		updateSig(alg,pasted1);
	}
	/**
	 * The single-certificate flag is always written, even when the message has no signature. The
	 * other four fields change only when found.
	 */
	private void updateSig(XmlSignature alg, XmlElement pasted1) {
		if (alg!=null)
		{
			String digestS=SignatureInfo.getSignatureDigestMethod(pasted1);
			String algS=SignatureInfo.getSignatureMethod(pasted1);
			String can=SignatureInfo.getCanonicalizationInformation(pasted1);
			String token=KeyInfo.getRefKeyInfo("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted1); //$NON-NLS-1$ //$NON-NLS-2$
		    boolean singleCert=KeyInfo.isSingleCert("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted1); //$NON-NLS-1$ //$NON-NLS-2$
		    alg.setUseSingleCert(singleCert);
			if (algS!=null)alg.setSignatureAlgorithmName(algS);
			if (digestS!=null)alg.setSignatureDigestName(digestS);
			if (can!=null)alg.setSignatureCanonicalization(can);
			if (token!=null)alg.setKeyIdentifierType(token);
		}
	}
	
	
	private void updateSaml(SecurityPortConfiguration cfg, XmlElement pasted1) {
		SAMLAssertion alg=(SAMLAssertion) getAlgorithm(cfg, "Assertion");
		updateSaml(alg,pasted1);
		
	}

	
	/**
	 * Unlike the other update methods, every field is written even when the lookup gives null,
	 * which replaces earlier values with null. The assertion type, name-id format and confirmation
	 * method pass through translation methods that never return null.
	 */
	private void updateSaml(SAMLAssertion alg, XmlElement pasted1) 
	{
		 if (alg==null) return;
		 Map<String, String> mp = NameSpaceCollectorUtil.getMap(pasted1, false);
		 String version=SamlInfo.getVersion(SamlInfo.getSamlAssertion(pasted1));
		 // "2" or "2.0" becomes "2.0"; any other value, null included, becomes "1.1".
		 alg.setVersion(("2".equals(version))||("2.0".equals(version))?"2.0":"1.1");
		 String assertionType=SamlInfo.getStatementType(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setAssertionType(
	    		translateAssertionType(assertionType)
	    		);
		 String issuer=SamlInfo.getIssuer(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setIssuer(issuer);
		 String subject=SamlInfo.getSubject(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setSubjectNameId(subject);
		 String subjectFormat=SamlInfo.getSubjectFormat(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setSubjectNameIdFormat(translateFormatId(subjectFormat));
		 String subjectDNS=SamlInfo.getSubjectDNS(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setSubjectLocalityDnsAddress(subjectDNS);
	    
		 String subjectIP=SamlInfo.getSubjectIP(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setSubjectLocalityIpAddress(subjectIP);
		 String subjectQualifier=SamlInfo.getSubjectQualifier(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setSubjectNameIdQualifier(subjectQualifier);
		 String confirmationM=SamlInfo.getConfirmationMethod(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setConfirmationMethod(translateConfirmationMethod(confirmationM));
		 String resource=SamlInfo.getResource(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setResourceURL(resource);
		 String action=SamlInfo.getAction(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    alg.setAction(action);
		List<SimpleProperty> attributes = SamlInfo.getAttributes(SamlInfo.getSamlAssertion(pasted1),version,mp);
	    // Attributes are added to the existing list rather than replacing it, so applying the same
	    // message twice adds them twice.
	    alg.getAttributesConfiguration().addAll(attributes);
	    boolean isSigned = SamlInfo.isSigned(SamlInfo.getSamlAssertion(pasted1), mp);
	    alg.setSigned(isSigned);
		 String digest=SignatureInfo.getSignatureDigestMethod(pasted1);
		 alg.setSignatureDigestName(digest);
	    String algSignature=SignatureInfo.getSignatureMethod(pasted1);
	    alg.setSignatureAlgorithmName(algSignature);
	    String can=SignatureInfo.getCanonicalizationInformation(pasted1);
	    alg.setSignatureCanonicalization(can);
		 boolean singleCert=KeyInfo.isSingleCert("http://www.w3.org/2000/09/xmldsig#", "Signature", pasted1); //$NON-NLS-1$ //$NON-NLS-2$
		 alg.setUseSingleCert(singleCert);
	}
	/**
	 * Maps the SAML 1.0 and 2.0 confirmation-method URNs onto the same three constants; an unknown
	 * or null method becomes SAML_BEARER.
	 */
	private String translateConfirmationMethod(String confirmationM) {
		if ("urn:oasis:names:tc:SAML:1.0:cm:sender-vouches".equals(confirmationM))
		{
			return "SAML_SENDER_VOUCHES";
		} else if ("urn:oasis:names:tc:SAML:1.0:cm:bearer".equals(confirmationM))
		{
			return "SAML_BEARER";
		} else if ("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key".equals(confirmationM))
		{
			return "SAML_HOLDER_KEY";
		}else if ("urn:oasis:names:tc:SAML:2.0:cm:bearer".equals(confirmationM))
		{
			return "SAML_BEARER";
		} else if ("urn:oasis:names:tc:SAML:2.0:cm:sender-vouches".equals(confirmationM))
		{
			return "SAML_SENDER_VOUCHES";
		} else if ("urn:oasis:names:tc:SAML:2.0:cm:holder-of-key".equals(confirmationM))
		{
			return "SAML_HOLDER_KEY";
		}
		else return "SAML_BEARER";
	}
	/**
	 * Only the listed SAML 1.1 name-id format URNs get specific constants; any other value, null
	 * included, becomes NAMEID_FORMAT_UNSPECIFIED.
	 */
	private String translateFormatId(String subjectFormat) {
		if ("urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_UNSPECIFIED";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_MAIL_NAME";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_X509_SUBJECT_NAME";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_WINDOWS_DQN_NAME";
		}else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_UNSPECIFIED";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_MAIL_NAME";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_X509_SUBJECT_NAME";
		} else if ("urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName".equals(subjectFormat))
		{
			return "NAMEID_FORMAT_WINDOWS_DQN_NAME";
		}else 		return "NAMEID_FORMAT_UNSPECIFIED";
	}
	/**
	 * Accepts statement element names from both SAML versions, so AuthnStatement and
	 * AuthenticationStatement both give SAML_AUTHENTICATION. An unknown or null type also becomes
	 * SAML_AUTHENTICATION.
	 */
	private String translateAssertionType(String assertionType) {
	if ("AuthenticationStatement".equals(assertionType))
		{
			return "SAML_AUTHENTICATION";
		} else if ("AuthnStatement".equals(assertionType))
		{
			return "SAML_AUTHENTICATION";
		} else if ("AttributeStatement".equals(assertionType))
		{
			return "SAML_ATTRIBUTE";
		} else if ("AuthorizationDecisionStatement".equals(assertionType))
		{
			return "SAML_AUTHDECISION";
		}else if ("AuthzDecisionStatement".equals(assertionType))
		{
			return "SAML_AUTHDECISION";
		} 
		else return "SAML_AUTHENTICATION";
	}

}
