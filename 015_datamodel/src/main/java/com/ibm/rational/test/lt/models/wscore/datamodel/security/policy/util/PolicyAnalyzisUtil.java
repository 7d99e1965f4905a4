package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.OMAndPolicyParserUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.neethi.Assertion;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyOperator;
import org.apache.ws.secpolicy.model.AsymmetricBinding;
import org.apache.ws.secpolicy.model.Binding;
import org.apache.ws.secpolicy.model.IssuedToken;
import org.apache.ws.secpolicy.model.ProtectionToken;
import org.apache.ws.secpolicy.model.SecureConversationToken;
import org.apache.ws.secpolicy.model.SecurityContextToken;
import org.apache.ws.secpolicy.model.SignedEncryptedElements;
import org.apache.ws.secpolicy.model.SignedEncryptedParts;
import org.apache.ws.secpolicy.model.SupportingToken;
import org.apache.ws.secpolicy.model.SymmetricBinding;
import org.apache.ws.secpolicy.model.Token;
import org.apache.ws.secpolicy.model.TransportBinding;
import org.apache.ws.secpolicy.model.UsernameToken;
import org.apache.ws.secpolicy.model.X509Token;

/**
 * Answers what a WS-Policy asks of the security configuration: the ports it applies to, its
 * security token service, and the key stores that its bindings need.
 */
public final class PolicyAnalyzisUtil {

	private PolicyAnalyzisUtil() {
	}

	/**
	 * The port informations checked: those of the given port, or, with no port, those of every port
	 * of the configuration's WSDL that uses the configuration's security alias.
	 */
	public static WsdlPortInformation[] getAllWsdlPortIdInvolved(WsdlPort port, ValidationConfiguration conf) {
		List<WsdlPortInformation> infos = new ArrayList<WsdlPortInformation>();
		if (port != null) {
			addInfo(infos, port.getIn(), null);
			addInfo(infos, port.getOut(), null);
		} else if (conf.getWsdl() != null) {
			for (Object binding : conf.getWsdl().getWsdlBinding()) {
				for (Object operation : ((WsdlBinding) binding).getWsdlOperation()) {
					for (Object p : ((WsdlOperation) operation).getWsdlPort()) {
						addInfo(infos, ((WsdlPort) p).getIn(), conf.getSecurityAliasName());
						addInfo(infos, ((WsdlPort) p).getOut(), conf.getSecurityAliasName());
					}
				}
			}
		}
		return infos.toArray(new WsdlPortInformation[0]);
	}

	private static void addInfo(List<WsdlPortInformation> infos, WsdlPortInformation info, String alias) {
		if (info != null && (alias == null || alias.equals(info.getSecurityOperationAliasName()))) {
			infos.add(info);
		}
	}

	/** The policy document of the model, read from the file that its resource proxy names. */
	public static InputStream getPolicyFor(WsdlPortInformation info, PolicyMdl mdl) {
		try {
			return new FileInputStream(ResourceProxyResolverAccess.getResourceResolver().getFile(mdl.getResourceProxy()));
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The policy of the model, parsed from the file that it names; none when it names no file or
	 * the file is no policy.
	 */
	public static Policy getPolicyModelFor(WsdlPortInformation info, PolicyMdl mdl) {
		if (mdl == null || mdl.getResourceProxy() == null) {
			return null;
		}
		try (InputStream in = getPolicyFor(info, mdl)) {
			return OMAndPolicyParserUtil.parsePolicy(OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(in));
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean hasSts(Policy policy) {
		return getSts(policy) != null;
	}

	/** The first issued token of the policy, as a supporting token or a binding's protection token. */
	public static IssuedToken getSts(Policy policy) {
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof IssuedToken) {
				return (IssuedToken) assertion;
			}
		}
		return null;
	}

	public static boolean hasStsToken(Policy policy) {
		return hasSts(policy);
	}

	public static boolean hasUserNameToken(Policy policy) {
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof UsernameToken) {
				return true;
			}
		}
		return false;
	}

	/** A SAML token, which the test's security does not make: reported, with its comment. */
	public static PolicyResult hasSAMLToken(Policy policy) {
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof Assertion && ((Assertion) assertion).getName() != null
					&& "SamlToken".equals(((Assertion) assertion).getName().getLocalPart())) { //$NON-NLS-1$
				return new PolicyResult(true, Level.SEVERE, WSMSG.POLICY_WITH_SAML_TOKEN);
			}
		}
		return new PolicyResult(false, Level.INFO, ""); //$NON-NLS-1$
	}

	/**
	 * Whether the policy encrypts with a key of the key stores: an asymmetric binding that encrypts
	 * parts or elements, or a symmetric binding protected by an X509 token (whose certificate
	 * encrypts the symmetric key). A symmetric binding protected by a token of a token service needs
	 * none; one protected by a token that is none of these is not required, with the unknown token
	 * as comment.
	 */
	public static PolicyResult requireAnEncryptionKeyStore(Policy policy, boolean isStsDialog) {
		return requireKey(policy, false, WSMSG.POLICY_REQUIRES_AN_ENCRYPTION_KEY);
	}

	/**
	 * Whether the policy signs with a private key of the key stores: an asymmetric binding that
	 * signs parts or elements (a symmetric binding signs with its symmetric key). A symmetric binding
	 * protected by an unknown token is not required, with the unknown token as comment.
	 */
	public static PolicyResult requireASignatureKeyStore(Policy policy, boolean isStsDialog) {
		return requireKey(policy, true, WSMSG.POLICY_REQUIRES_A_SIGNATURE_KEY);
	}

	private static PolicyResult requireKey(Policy policy, boolean signed, String required) {
		boolean asymmetric = false;
		boolean protectedParts = false;
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof SymmetricBinding) {
				ProtectionToken protection = ((SymmetricBinding) assertion).getProtectionToken();
				Token token = protection == null ? null : protection.getProtectionToken();
				if (token instanceof X509Token) {
					return signed ? new PolicyResult(false, Level.INFO, "") //$NON-NLS-1$
							: new PolicyResult(true, Level.SEVERE, required);
				}
				if (!(token instanceof IssuedToken || token instanceof SecureConversationToken
						|| token instanceof SecurityContextToken)) {
					return new PolicyResult(false, Level.WARNING, WSMSG.POLICY_WITH_AN_UNKNOWN_PROTECTION_TOKEN);
				}
			} else if (assertion instanceof AsymmetricBinding) {
				asymmetric = true;
			} else if (assertion instanceof SignedEncryptedParts) {
				protectedParts |= ((SignedEncryptedParts) assertion).isSignedParts() == signed;
			} else if (assertion instanceof SignedEncryptedElements) {
				protectedParts |= ((SignedEncryptedElements) assertion).isSignedElemets() == signed;
			}
		}
		if (asymmetric && protectedParts) {
			return new PolicyResult(true, Level.SEVERE, required);
		}
		return new PolicyResult(false, Level.INFO, ""); //$NON-NLS-1$
	}

	/** true when the policy holds a security binding (transport, symmetric or asymmetric). */
	public static boolean containsBindingAssertions(Policy policy) {
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof Binding) {
				return true;
			}
		}
		return false;
	}

	/** true when the policy holds a binding other than the transport binding. */
	public static boolean containsNonTransportBindingAssertions(Policy policy) {
		for (Object assertion : getAssertions(policy)) {
			if (assertion instanceof Binding && !(assertion instanceof TransportBinding)) {
				return true;
			}
		}
		return false;
	}

	/** requireAnEncryptionKeyStore on the policy document. */
	public static boolean requireAnEncryptionKeyStore(InputStream policy) {
		return requireKeyStore(policy, false);
	}

	/** The answers of a policy that encrypts are encrypted too: deciphered with our key. */
	public static boolean requireAnUnCipherKeyStore(InputStream policy) {
		return requireKeyStore(policy, false);
	}

	/** requireASignatureKeyStore on the policy document. */
	public static boolean requireASignatureKeyStore(InputStream policy) {
		return requireKeyStore(policy, true);
	}

	private static boolean requireKeyStore(InputStream in, boolean signed) {
		Policy policy;
		try {
			policy = OMAndPolicyParserUtil.parsePolicy(OMAndPolicyParserUtil.getItFromInputStreamWithoutSECURITYrelatedToAttacks(in));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return requireKey(policy, signed, "").getResult(); //$NON-NLS-1$
	}

	/** Every assertion of the policy, through its operators, supporting tokens and protection token. */
	static List<Object> getAssertions(Policy policy) {
		List<Object> assertions = new ArrayList<Object>();
		collect(policy, assertions);
		return assertions;
	}

	private static void collect(Object component, List<Object> assertions) {
		if (component instanceof PolicyOperator) {
			for (Object child : ((PolicyOperator) component).getPolicyComponents()) {
				collect(child, assertions);
			}
			return;
		}
		assertions.add(component);
		if (component instanceof SupportingToken) {
			assertions.addAll(((SupportingToken) component).getTokens());
		} else if (component instanceof SymmetricBinding && ((SymmetricBinding) component).getProtectionToken() != null) {
			assertions.add(((SymmetricBinding) component).getProtectionToken().getProtectionToken());
		}
	}
}
