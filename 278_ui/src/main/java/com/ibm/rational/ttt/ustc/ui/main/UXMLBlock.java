/*
 * Plugs two factory overrides into the XML message block. The content block it creates is
 * read-only when editor_tabs equals E_RESPONSE. The local security block it creates installs a
 * port configuration block that derives its direction flags from forCall, transformation and
 * wsdl2HttpBinding, and that offers a fixed list of security algorithm specs. The constructor only
 * forwards its arguments, so all behaviour here lives in the two create methods.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.LocalSecurityBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.XMLBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AddressingAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.WSPolicyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;
import com.ibm.rational.ttt.ustc.ui.main.security.XMLHeadersAlgoSpec;

import java.util.ArrayList;
import java.util.List;

public class UXMLBlock extends XMLBlock{

	public UXMLBlock(IEditorBlock parent_editor, RPTWebServiceConfiguration cfg, int[] editor_tabs) {
		super(parent_editor, cfg, editor_tabs);
	}

	protected XmlContentBlock createXMLContentBlock() {
		// The second argument is the read-only flag: true only when editor_tabs == E_RESPONSE,
		// false for every other value.
		return new UXMLContentBlock( this , editor_tabs==E_RESPONSE );
	}

	protected LocalSecurityBlock createLocalSecurityBlock( KeystoreManager keymgr ) {
		return new LocalSecurityBlock(getMessage(), keymgr, this) {
			protected WSSESecurityPortConfigurationBlock createSecurityPortConfigurationBlock(WSFormBlock parent) {
				// The four isForSecurityAlgorithmOn* predicates split the cases so that exactly
				// one is true for any combination of forCall and transformation type. For example,
				// forCall true with a SoapMessageTransformation gives WsdlCall, and forCall false
				// with any other transformation gives XmlReturn. A null transformation fails
				// instanceof and is therefore treated as the XML case.
				final WSSESecurityPortConfigurationBlock returned = new WSSESecurityPortConfigurationBlock(parent) {
					protected boolean isForSecurityAlgorithmOnWsdlCall() {
						if (forCall && transformation instanceof SoapMessageTransformation)
							return true;
						return false;
					}
					
					protected boolean isForSecurityAlgorithmOnXmlCall() {
						if (forCall && ! (transformation instanceof SoapMessageTransformation) )
							return true;
						return false;
					}
					
					protected boolean isForSecurityAlgorithmOnWsdlReturn() {
						if (! forCall && transformation instanceof SoapMessageTransformation)
							return true;
						return false;
					}
					
					// Reports wsdl2HttpBinding unchanged; it does not depend on forCall or on the
					// transformation.
					protected boolean isAnHttpBinding() {
						if(wsdl2HttpBinding){
							return true;
						}
						return false;
					}
					
					protected boolean isForSecurityAlgorithmOnXmlReturn() {
						if (! forCall && !(transformation instanceof SoapMessageTransformation))
							return true;
						return false;
					}
					
					// Builds a new list of ten new spec instances on each call, so a caller that
					// changes the returned list does not affect later calls. The list order
					// follows the order of the add calls. XMLHeadersAlgoSpec comes from this
					// product's own security package; the others come from the common algorithms
					// package.
					protected List<ISecurityAlgorithmSpec> getAlgorithmSpecs() {
						final List<ISecurityAlgorithmSpec> allowedAlgos = new ArrayList<ISecurityAlgorithmSpec>();
						allowedAlgos.add(new CustomSecurityAlgoSpec() );
						allowedAlgos.add(new EncryptedKeyAlgoSpec() );
						allowedAlgos.add(new TimeStampAlgoSpec() );
						allowedAlgos.add(new UserNameTokenAlgoSpec() );
						allowedAlgos.add(new AddressingAlgoSpec() );
						allowedAlgos.add(new XMLHeadersAlgoSpec() );
						allowedAlgos.add(new WSPolicyAlgoSpec() );
						allowedAlgos.add(new XMLEncryptionAlgoSpec() );
						allowedAlgos.add(new XMLSignatureAlgoSpec() );
						allowedAlgos.add(new XMLSamlAssertionAlgoSpec() );
						return allowedAlgos;
					}				
	
				};
				return returned;
			}
		};
	}
	
}
