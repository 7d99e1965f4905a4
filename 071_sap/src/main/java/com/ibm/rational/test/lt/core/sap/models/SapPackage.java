/*
 * Builds, while the class loads, an EMF package whose classes come from the CLASSES table rather
 * than from an ecore file, and maps each one to the Java class of the same name in the elements
 * package. init runs its steps in order: name and URIs, linking the factory back, building the
 * classes, then the registry entry. The factory makes instances by calling each Java class's
 * public no-argument constructor.
 */
package com.ibm.rational.test.lt.core.sap.models;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The EMF metamodel of the SAP test elements, all subtypes of LTBlock: one class a kind of
 * element, its values as attributes and the elements in it (and its substituters) as containment
 * references, so that a test holding them is saved and read back. Built once, and registered
 * under its namespace.
 */
public class SapPackage extends EPackageImpl {

	public static final String eNAME = "sap"; //$NON-NLS-1$
	/**
	 * Key of the package in the EMF package registry, which init sets.
	 */
	public static final String eNS_URI = "http:///com/ibm/rational/test/lt/core/sap/models/sap.ecore"; //$NON-NLS-1$
	public static final String eNS_PREFIX = "com.ibm.rational.test.lt.core.sap.models"; //$NON-NLS-1$

	/**
	 * Each class: its name, its super class (null: the base of the SAP elements), whether it is
	 * abstract, then its features: "name:Type" for an attribute (String, boolean, int, long), "name:*"
	 * for the elements it holds, "substituters:*" for its substituters.
	 */
	private static final String[][] CLASSES = {
			{ "SapModelElement", "LTBlock", "abstract", "sapName:String", "sapTimestamp:String", "elements:*" },
			{ "SapConnection", null, "", "sapLogonSystemName:String", "sapConnectionString:String", "sapConnectionType:int",
					"sapShortcutFilename:String", "sapShortcutContent:String", "sapUseNewVisualDesign:boolean",
					"sapNewVisualDesignTheme:String", "sapRecVisualDesignTheme:String", "sapNewVisualDesignSignature:boolean",
					"sapRecVisualDesignSignature:boolean", "sapGuiSessionStat:boolean", "substituters:*" },
			{ "SapScreen", null, "", "sapVPScreenTitleEnabled:boolean", "sapVPTitle:String", "sapVPUseRegExp:boolean",
					"removeFromStats:boolean", "removeErrorLog:boolean" },
			{ "SapRequest", null, "", "sapProgram:String", "sapFlushes:String", "sapResponseTime:String",
					"sapInterpretationTime:String", "sapRoundTrips:String", "sapTimeout:int", "sapVPRequestTime:long",
					"sapVPRequestTimeEnabled:boolean" },
			{ "SapEvent", null, "", "sapType:String", "sapId:String", "sapRecId:String", "sapDelay:long",
					"sapDelayUnit:String", "sapUseRegExpInId:boolean", "sapCompoundEvent:boolean" },
			{ "SapCommand", null, "", "sapType:String", "recorded:boolean" },
			{ "SapSetProperty", "SapCommand", "" },
			{ "SapVPCommand", "SapCommand", "abstract", "sapVPEnabled:boolean", "sapVPUseRegExp:boolean", "sapTextMode:boolean" },
			{ "SapGetProperty", "SapVPCommand", "", "sapTextModeEnabled:boolean" },
			{ "SapCallMethod", "SapVPCommand", "" },
			{ "SapCommandElement", null, "", "sapType:String", "sapValue:String", "sapReturn:boolean",
					"expectedValue:boolean", "sapText:boolean", "substituters:*" },
			{ "SapTraverseElement", null, "", "sapType:String", "sapId:String", "sapText:String", "sapToolTip:String",
					"sapBounds:String", "sapSubType:String" },
			{ "SapScreenShot", null, "", "fileName:String", "image:bytes" },
			{ "SapNewRecording", null, "" },
			{ "JcoConnection", null, "", "sapHost:String", "sapClient:String", "sapSystemNumber:String", "sapUser:String",
					"sapLanguage:String", "encodedPassword:String", "jcoProperties:String*", "substituters:*" },
			{ "JcoExecution", null, "", "sapCode:String" },
			{ "JcoDataLine", null, "" },
			{ "JcoDataCell", null, "", "sapData:String" } };

	/**
	 * Built while the class loads. CLASSES is declared above so that it is already set when init
	 * reads it, since static fields initialize in text order.
	 */
	public static final SapPackage eINSTANCE = init();

	/**
	 * Holds the classes built so far, by name. createPackageContents reads it to find a super
	 * class, so a class must come after its super class in CLASSES.
	 */
	private final Map<String, EClass> classes = new LinkedHashMap<String, EClass>();

	private SapPackage() {
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				try {
					// This needs a public no-argument constructor. Abstract classes such as
					// SapModelElement and SapVPCommand cannot be made and end in the exception
					// below.
					return (EObject) eClass.getInstanceClass().getConstructor().newInstance();
				} catch (Exception e) {
					throw new IllegalArgumentException("The class " + eClass.getName() + " can't be made", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		});
	}

	private static SapPackage init() {
		SapPackage p = new SapPackage();
		p.setName(eNAME);
		p.setNsURI(eNS_URI);
		p.setNsPrefix(eNS_PREFIX);
		// Links the factory to this package, so the factory's getEPackage answers it.
		p.getEFactoryInstance().setEPackage(p);
		p.createPackageContents();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	private void createPackageContents() {
		EcorePackage ecore = EcorePackage.eINSTANCE;
		for (String[] spec : CLASSES) {
			EClass c = EcoreFactory.eINSTANCE.createEClass();
			c.setName(spec[0]);
			c.setAbstract(spec[2].equals("abstract")); //$NON-NLS-1$
			try {
				// Each name in the table must be a class of the elements package. Otherwise this
				// exception stops the package, and so eINSTANCE, from loading.
				c.setInstanceClass(Class.forName(SapModelElement.class.getPackage().getName() + "." + spec[0])); //$NON-NLS-1$
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// The super class is LTBlock's own class for the base, SapModelElement where the table
			// has null, or else the named SAP class. For example, SapGetProperty goes up through
			// SapVPCommand and SapCommand to SapModelElement.
			c.getESuperTypes().add("LTBlock".equals(spec[1]) ? CommonPackage.eINSTANCE.getLTBlock() //$NON-NLS-1$
					: classes.get(spec[1] == null ? "SapModelElement" : spec[1])); //$NON-NLS-1$
			// Features start after the name, the super class and the abstract mark. Each feature
			// name must match the key that the element's accessors use, such as "sapHost" in
			// JcoConnection.
			for (int i = 3; i < spec.length; i++) {
				// Splits at the first colon: "sapTimeout:int" gives the name sapTimeout and the
				// type int.
				String name = spec[i].substring(0, spec[i].indexOf(':'));
				String type = spec[i].substring(spec[i].indexOf(':') + 1);
				// Only a type of "*" on its own makes a reference, which is contained and
				// unbounded: Substituter for substituters, CBActionElement for every other name.
				if (type.equals("*")) { //$NON-NLS-1$
					EReference r = EcoreFactory.eINSTANCE.createEReference();
					r.setName(name);
					r.setContainment(true);
					r.setUpperBound(-1);
					r.setEType(name.equals("substituters") ? CbdataPackage.eINSTANCE.getSubstituter() //$NON-NLS-1$
							: BehaviorPackage.Literals.CB_ACTION_ELEMENT);
					c.getEStructuralFeatures().add(r);
				} else {
					EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
					a.setName(name);
					// A type that ends in * after a name, as in "jcoProperties:String*", makes a
					// list attribute of that type with no upper bound.
					boolean many = type.endsWith("*"); //$NON-NLS-1$
					if (many) {
						type = type.substring(0, type.length() - 1);
						a.setUpperBound(-1);
					}
					// Any other type than boolean, int, long or bytes, String included, becomes
					// EString.
					EClassifier t = type.equals("boolean") ? ecore.getEBoolean() //$NON-NLS-1$
							: type.equals("int") ? ecore.getEInt() //$NON-NLS-1$
							: type.equals("long") ? ecore.getELong() //$NON-NLS-1$
							: type.equals("bytes") ? ecore.getEByteArray() : ecore.getEString(); //$NON-NLS-1$
					a.setEType(t);
					c.getEStructuralFeatures().add(a);
				}
			}
			classes.put(spec[0], c);
			getEClassifiers().add(c);
		}
	}

	/** The class of the SAP elements of this name. */
	public EClass getEClass(String name) {
		// Null for a name not in CLASSES.
		return classes.get(name);
	}
}
