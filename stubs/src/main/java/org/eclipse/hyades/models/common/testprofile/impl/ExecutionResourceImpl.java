// Stand-in for the Hyades/TPTP resource of an execution result (.execution file): a test model file
// (FacadeResourceImpl), saved as XMI with the files kept in its annotation folder; a file that holds
// the execution events of a run as the test kernel writes them (its test log) is read through the
// execution XML loaders' stand-in (ExecutionXMLLoader). The verdict lists of the result are filled on
// loading.
package org.eclipse.hyades.models.common.testprofile.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.hyades.loaders.util.ExecutionXMLLoader;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

public class ExecutionResourceImpl extends FacadeResourceImpl {
	public static final String EXTENSION = "execution"; //$NON-NLS-1$

	static {
		// the model's package is registered before a file is read
		Common_TestprofilePackage.eINSTANCE.getNsURI();
	}

	public ExecutionResourceImpl(URI uri) {
		super(uri);
	}

	@Override
	public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		BufferedInputStream in = new BufferedInputStream(inputStream);
		in.mark(64);
		String head = new String(in.readNBytes(64), StandardCharsets.UTF_8).trim();
		in.reset();
		if (head.startsWith("<?xml") || head.startsWith("<xmi:")) //$NON-NLS-1$ //$NON-NLS-2$
			super.doLoad(in, options);
		else
			getContents().add(ExecutionXMLLoader.load(in, getURI().trimFileExtension().lastSegment()));
		for (EObject o : getContents())
			if (o instanceof TPFExecutionResult)
				ExecutionXMLLoader.fillVerdictLists((TPFExecutionResult) o);
	}

	/** Marks the resource as loaded or not (the test log viewer marks it loaded before it closes). */
	public void setIsLoaded(Boolean loaded) {
		setLoaded(loaded.booleanValue());
	}

	public static class Factory extends ResourceFactoryImpl {
		@Override
		public Resource createResource(URI uri) {
			return new ExecutionResourceImpl(uri);
		}
	}
}
