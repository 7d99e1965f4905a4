package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads a WSDL file with WSDL4J and walks it for a visitor: the definition, each imported
 * definition, then each binding and the operations of the bindings that the visitor accepts.
 */
final class WsdlParser {

	static final WsdlParser WSDL_PARSER = new WsdlParser();

	/**
	 * What a walk of a WSDL meets. Each method answers whether the walk goes into the element.
	 */
	interface WsdlVisitor {
		boolean visitDefinition(Definition def);

		boolean visitImportDefinition(Definition def);

		boolean visitBinding(Binding binding);

		boolean visitBindingOperation(BindingOperation operation);
	}

	private WsdlParser() {
	}

	/**
	 * Reads the WSDL at the path (a file or a URL) and walks it; a canceled monitor stops the walk.
	 */
	void parse(String filePath, WsdlVisitor visitor, IProgressMonitor m) throws Exception {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false); //$NON-NLS-1$
		Definition def = reader.readWSDL(filePath);
		if (!visitor.visitDefinition(def)) return;
		List<Definition> imported = new ArrayList<Definition>();
		collectImports(def, imported);
		for (Definition importedDef : imported) {
			visitor.visitImportDefinition(importedDef);
		}
		for (Iterator iter = def.getAllBindings().values().iterator(); iter.hasNext();) {
			if (m != null && m.isCanceled()) return;
			Binding binding = (Binding) iter.next();
			if (visitor.visitBinding(binding)) {
				for (Iterator ops = binding.getBindingOperations().iterator(); ops.hasNext();) {
					visitor.visitBindingOperation((BindingOperation) ops.next());
				}
			}
		}
	}

	private static void collectImports(Definition def, List<Definition> imported) {
		for (Iterator lists = def.getImports().values().iterator(); lists.hasNext();) {
			for (Iterator imports = ((List) lists.next()).iterator(); imports.hasNext();) {
				Definition importedDef = ((Import) imports.next()).getDefinition();
				if (importedDef != null && !imported.contains(importedDef)) {
					imported.add(importedDef);
					collectImports(importedDef, imported);
				}
			}
		}
	}
}
