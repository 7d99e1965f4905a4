// Stand-in for the Hyades/TPTP trace model package (org.eclipse.hyades.models.trace), which no
// registry serves: the classes that the recording trace repository stores (processes, packages,
// classes, methods, invocations and their input values, the source of a trace), built as an EMF
// package so that traces are saved and loaded as XMI.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds its ten classes and their string attributes and references at run time, and registers
 * itself and the factory above under its namespace when first loaded. In the TPTP library, the
 * trace package is a generated interface implemented by TracePackageImpl and has many more
 * classes, so only these ten can be saved or loaded here.
 */
public class TracePackage extends EPackageImpl {
	public static final String eNS_URI = "http://www.eclipse.org/hyades/models/trace.xmi";

	public static final TracePackage eINSTANCE = new TracePackage();

	final EClass process = eClass("TRCProcess");
	final EClass pkg = eClass("TRCPackage");
	final EClass clazz = eClass("TRCClass");
	final EClass method = eClass("TRCMethod");
	final EClass invocation = eClass("TRCMethodInvocation");
	final EClass fullInvocation = eClass("TRCFullMethodInvocation");
	final EClass objectValue = eClass("TRCObjectValue");
	final EClass ioContainer = eClass("TRCInputOutputContainer");
	final EClass ioEntry = eClass("TRCInputOutputEntry");
	final EClass sourceInfo = eClass("TRCSourceInfo");

	final EAttribute processId = attribute(process, "id");
	final EAttribute pkgName = attribute(pkg, "name");
	final EAttribute className = attribute(clazz, "name");
	final EAttribute methodName = attribute(method, "name");
	final EAttribute stringValue = attribute(objectValue, "stringValue");
	final EAttribute location = attribute(sourceInfo, "location");

	final EReference packages = reference(process, "packages", pkg, true, true);
	final EReference invocations = reference(process, "invocations", invocation, true, true);
	final EReference processIO = reference(process, "inputOutputContainer", ioContainer, false, false);
	final EReference classes = reference(pkg, "classes", clazz, true, true);
	final EReference methods = reference(clazz, "methods", method, true, true);
	final EReference invocationMethod = reference(invocation, "method", method, false, false);
	final EReference invocationProcess = reference(invocation, "process", process, false, false);
	final EReference ioProcess = reference(ioContainer, "process", process, false, false);
	final EReference entries = reference(ioContainer, "entries", ioEntry, true, true);
	final EReference entryKey = reference(ioEntry, "key", invocation, false, false);
	final EReference entryValue = reference(ioEntry, "value", objectValue, true, true);

	private TracePackage() {
		setName("trace");
		setNsPrefix("trace");
		setNsURI(eNS_URI);
		fullInvocation.getESuperTypes().add(invocation);
		ioEntry.setInstanceClassName("java.util.Map$Entry");
		processIO.setEOpposite(ioProcess);
		ioProcess.setEOpposite(processIO);
		setEFactoryInstance(new TraceFactory(this));
		EPackage.Registry.INSTANCE.put(eNS_URI, this);
	}

	public EClass getTRCFullMethodInvocation() {
		return fullInvocation;
	}

	private EClass eClass(String name) {
		EClass ret = EcoreFactory.eINSTANCE.createEClass();
		ret.setName(name);
		getEClassifiers().add(ret);
		return ret;
	}

	private static EAttribute attribute(EClass owner, String name) {
		EAttribute ret = EcoreFactory.eINSTANCE.createEAttribute();
		ret.setName(name);
		ret.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(ret);
		return ret;
	}

	private static EReference reference(EClass owner, String name, EClass type, boolean many, boolean containment) {
		EReference ret = EcoreFactory.eINSTANCE.createEReference();
		ret.setName(name);
		ret.setEType(type);
		ret.setUpperBound(many ? -1 : 1);
		ret.setContainment(containment);
		owner.getEStructuralFeatures().add(ret);
		return ret;
	}
}
