package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The package of the policy model, so that a policy is saved with the security configuration that
 * holds it. Its classes hold their features by name; what they contain (keys, strings, the WSDL's
 * resource proxy) is typed as any EObject, saved with its own class.
 */
public class PolicyPackageImpl extends EPackageImpl {

	public static final String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/policy.ecore"; //$NON-NLS-1$

	private static PolicyPackageImpl instance;

	private PolicyPackageImpl() {
		super(eNS_URI, (EFactory) PolicyFactory.eINSTANCE);
		setName("policy"); //$NON-NLS-1$
		setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.security.policy"); //$NON-NLS-1$
		setNsURI(eNS_URI);
		eClass("PolicyMdl", PolicyMdl.class, "resourceProxy", "stsservice", "mexservice", "policyConfiguration", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"?useSTSService", "?useMEXService", "?isAWsdlPolicyReference"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		eClass("PolicyConfiguration", PolicyConfiguration.class, "signaturestore", "encryptionstore", "uncryptionstore", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"*SimpleProperty", "?useEncryption", "?useSignature", "?useUncryption"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		eClass("PolicyRemoteService", PolicyRemoteService.class, "url", "policyMdl", "keyInformation", "?useProof", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"transportConfiguration"); //$NON-NLS-1$
	}

	/**
	 * A class whose features are contained objects, but for "?name" (a boolean) and "*name" (a
	 * list of contained objects).
	 */
	private void eClass(String name, Class<?> type, String... features) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		for (String f : features) {
			if (f.startsWith("?")) { //$NON-NLS-1$
				EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
				a.setName(f.substring(1));
				a.setEType(EcorePackage.Literals.EBOOLEAN);
				c.getEStructuralFeatures().add(a);
			} else {
				EReference r = EcoreFactory.eINSTANCE.createEReference();
				r.setName(f.startsWith("*") ? f.substring(1) : f); //$NON-NLS-1$
				r.setEType(EcorePackage.Literals.EOBJECT);
				r.setContainment(true);
				r.setUpperBound(f.startsWith("*") ? -1 : 1); //$NON-NLS-1$
				c.getEStructuralFeatures().add(r);
			}
		}
		getEClassifiers().add(c);
	}

	public static synchronized PolicyPackageImpl init() {
		if (instance == null) {
			instance = new PolicyPackageImpl();
			instance.freeze();
			EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		}
		return instance;
	}

	/** The class of this name (PolicyMdl, PolicyConfiguration, PolicyRemoteService). */
	public static EClass getClass(String name) {
		return (EClass) init().getEClassifier(name);
	}
}
