package com.ibm.rational.test.lt.codegen.lttest.model;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.http.model.LTModelReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Reads a load test as the HTTP model reader does, and gives its elements as model elements
 * (IModelElement) of the element adapter that its extension set names (elementAdapter; the load
 * test's own adapter when it names none).
 */
public class LTTestModelReader extends LTModelReader implements IExecutableExtension {

	private LTTestElementAdapter adapter = new LTTestElementAdapter();

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		if (config.getAttribute("elementAdapter") != null) //$NON-NLS-1$
			adapter = (LTTestElementAdapter) config.createExecutableExtension("elementAdapter"); //$NON-NLS-1$
	}

	/** The model element of an element of the test, by the type that it is read with. */
	public IModelElement getModelElement(Object element) {
		// the element's own type: a protocol's elements that share a model class tell their kind by it
		return adapter.getAdapterFor((CBActionElement) element, ((CBActionElement) element).getType());
	}

	public List getModelElements() throws InitializationException {
		List elements = new ArrayList();
		for (Iterator it = super.getModelElements().iterator(); it.hasNext();)
			elements.add(getModelElement(it.next()));
		return elements;
	}

	public String getType(Object modelElement) {
		return modelElement instanceof IModelElement ? ((IModelElement) modelElement).getType() : super.getType(modelElement);
	}
}
