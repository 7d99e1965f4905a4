// Stand-in for the Hyades/TPTP trace model factory (org.eclipse.hyades.models.trace.TraceFactory):
// creates the objects of the trace package stand-in, whose values are held as EMF features.
package org.eclipse.hyades.models.trace;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Builds trace objects as dynamic EMF objects that keep their values in the features of
 * TracePackage, and each typed accessor reads or writes one of those features. In the TPTP
 * library, TraceFactory is a generated interface implemented by TraceFactoryImpl, and its objects
 * are generated classes with fields. Any class not listed in create falls through to the default
 * EMF creation.
 */
public class TraceFactory extends EFactoryImpl {
	public static final TraceFactory eINSTANCE = (TraceFactory) TracePackage.eINSTANCE.getEFactoryInstance();

	private final TracePackage p;

	TraceFactory(TracePackage p) {
		this.p = p;
	}

	@Override
	public EObject create(EClass eClass) {
		if (eClass == p.process) return new Process();
		if (eClass == p.pkg) return new Package();
		if (eClass == p.clazz) return new Clazz();
		if (eClass == p.method) return new Method();
		if (eClass == p.fullInvocation) return new Invocation(p.fullInvocation);
		if (eClass == p.invocation) return new Invocation(p.invocation);
		if (eClass == p.objectValue) return new ObjectValue();
		if (eClass == p.ioContainer) return new IOContainer();
		if (eClass == p.sourceInfo) return new SourceInfo();
		return super.create(eClass);
	}

	public TRCProcess createTRCProcess() { return new Process(); }
	public TRCPackage createTRCPackage() { return new Package(); }
	public TRCClass createTRCClass() { return new Clazz(); }
	public TRCMethod createTRCMethod() { return new Method(); }
	public TRCFullMethodInvocation createTRCFullMethodInvocation() { return new Invocation(p.fullInvocation); }
	public TRCObjectValue createTRCObjectValue() { return new ObjectValue(); }
	public TRCInputOutputContainer createTRCInputOutputContainer() { return new IOContainer(); }
	public TRCSourceInfo createTRCSourceInfo() { return new SourceInfo(); }

	class Process extends DynamicEObjectImpl implements TRCProcess {
		Process() { super(p.process); }
		public String getId() { return (String) eGet(p.processId); }
		public void setId(String id) { eSet(p.processId, id); }
		public EList getPackages() { return (EList) eGet(p.packages); }
		public EList getInvocations() { return (EList) eGet(p.invocations); }
		public TRCInputOutputContainer getInputOutputContainer() { return (TRCInputOutputContainer) eGet(p.processIO); }
	}

	class Package extends DynamicEObjectImpl implements TRCPackage {
		Package() { super(p.pkg); }
		public String getName() { return (String) eGet(p.pkgName); }
		public void setName(String name) { eSet(p.pkgName, name); }
		public EList getClasses() { return (EList) eGet(p.classes); }
	}

	class Clazz extends DynamicEObjectImpl implements TRCClass {
		Clazz() { super(p.clazz); }
		public String getName() { return (String) eGet(p.className); }
		public void setName(String name) { eSet(p.className, name); }
		public EList getMethods() { return (EList) eGet(p.methods); }
		public TRCPackage getPackage() { return (TRCPackage) eContainer(); }
	}

	class Method extends DynamicEObjectImpl implements TRCMethod {
		Method() { super(p.method); }
		public String getName() { return (String) eGet(p.methodName); }
		public void setName(String name) { eSet(p.methodName, name); }
		public TRCClass getDefiningClass() { return (TRCClass) eContainer(); }
	}

	class Invocation extends DynamicEObjectImpl implements TRCFullMethodInvocation {
		Invocation(EClass eClass) { super(eClass); }
		public TRCMethod getMethod() { return (TRCMethod) eGet(p.invocationMethod); }
		public void setMethod(TRCMethod method) { eSet(p.invocationMethod, method); }
		public void setProcess(TRCProcess process) { eSet(p.invocationProcess, process); }
	}

	class ObjectValue extends DynamicEObjectImpl implements TRCObjectValue {
		ObjectValue() { super(p.objectValue); }
		public String getStringValue() { return (String) eGet(p.stringValue); }
		public void setStringValue(String value) { eSet(p.stringValue, value); }
	}

	class IOContainer extends DynamicEObjectImpl implements TRCInputOutputContainer {
		IOContainer() { super(p.ioContainer); }
		public EMap getEntries() { return (EMap) eGet(p.entries); }
		public void setProcess(TRCProcess process) { eSet(p.ioProcess, process); }
	}

	class SourceInfo extends DynamicEObjectImpl implements TRCSourceInfo {
		SourceInfo() { super(p.sourceInfo); }
		public String getLocation() { return (String) eGet(p.location); }
		public void setLocation(String location) { eSet(p.location, location); }
	}
}
