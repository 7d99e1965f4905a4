package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPHyperLink;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUseCase;
import com.torlavex.rhapsody.core.IRPUseCaseDiagram;

/**
 * Creates the model elements that the toolkit's commands build. Where an element of that name is
 * there already, it is reused rather than made twice.
 */
public class RPCreationTools {

	/** The package of that name in the owner, created when there is none. */
	public static IRPPackage createPackage(IRPApplication app, IRPPackage owner, String name) {
		IRPModelElement e = owner.findNestedElement(name, "Package");
		if (e != null) {
			return (IRPPackage) e;
		}
		return owner.addNestedPackage(name);
	}

	public static IRPUseCaseDiagram createUCD(IRPPackage pkg, String name) {
		return (IRPUseCaseDiagram) pkg.addNewAggr("UseCaseDiagram", name);
	}

	public static IRPClass createClassInPackage(IRPPackage pkg, String name) {
		return pkg.addClass(name);
	}

	/** The operation of that name on the classifier, created when there is none. */
	public static IRPOperation createOperation(IRPClassifier cls, String name) {
		IRPModelElement e = cls.findNestedElement(name, "Operation");
		if (e != null) {
			return (IRPOperation) e;
		}
		return cls.addOperation(name);
	}

	/**
	 * A part (Object) named name in pkg, typed by the class or actor className of the package
	 * classPkgName; an untyped part when that classifier is not found.
	 */
	public static IRPInstance createObject(IRPPackage pkg, String name, String className, String classPkgName) {
		IRPInstance obj = (IRPInstance) pkg.addNewAggr("Object", name);
		IRPModelElement clsPkg = pkg.getProject().findNestedElementRecursive(classPkgName, "Package");
		if (clsPkg != null) {
			IRPModelElement cls = clsPkg.findNestedElement(className, "Class");
			if (cls == null) {
				cls = clsPkg.findNestedElement(className, "Actor");
			}
			if (cls != null) {
				obj.setOtherClass((IRPClassifier) cls);
			}
		}
		return obj;
	}

	/** A dependency from src to tgt with the stereotype of that name (none when empty); an existing one is reused. */
	public static IRPDependency createDependency(IRPModelElement src, IRPModelElement tgt, String stereoName) {
		return RPBasicTools.addDependency(src, tgt, stereoName);
	}

	public static IRPDependency createDependencyWithSpecificStereotype(IRPModelElement src, IRPModelElement tgt, IRPStereotype st) {
		IRPDependency dep = src.addDependencyTo(tgt);
		dep.setStereotype(st);
		return dep;
	}

	/** A hyperlink named text on src that leads to tgt. */
	public static IRPHyperLink createHyperlink(IRPModelElement src, IRPModelElement tgt, String text) {
		IRPHyperLink h = (IRPHyperLink) src.addNewAggr("HyperLink", text);
		h.setTarget(tgt);
		return h;
	}

	/** Sets the element's tag of that name to the value, adding the tag when the element has none. */
	public static IRPTag addTag(IRPModelElement elt, String name, String value) {
		IRPTag tag = elt.getTag(name);
		if (tag == null) {
			tag = (IRPTag) elt.addNewAggr("Tag", name);
		}
		return elt.setTagValue(tag, value);
	}

	/** Makes the sequence diagram one of the diagrams that describe the use case. */
	public static void addReferencedSequenceDiagram(IRPApplication app, IRPUseCase uc, IRPSequenceDiagram sd) {
		uc.addDescribingDiagram(sd);
		app.writeToOutputWindow("", "Sequence Diagram " + sd.getName() + " referenced by " + uc.getName() + "\n");
	}

	/**
	 * A structure diagram (internal block diagram) named name in pkg, showing the elements and the
	 * relations of the given kinds between them ("fromto": relations from and to the elements).
	 */
	public static IRPModelElement generateIBD(IRPPackage pkg, String name, IRPCollection elements, IRPCollection relTypes, String howToPopulate) {
		IRPStructureDiagram d = (IRPStructureDiagram) pkg.addNewAggr("StructureDiagram", name);
		d.populateDiagram(elements, relTypes, howToPopulate);
		return d;
	}
}
