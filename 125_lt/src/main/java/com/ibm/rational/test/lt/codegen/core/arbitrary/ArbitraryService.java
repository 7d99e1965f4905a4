package com.ibm.rational.test.lt.codegen.core.arbitrary;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.IStatusListener;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.Template;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Writes the skeletons of user code: a test's custom code class (template CustomCode.template) and
 * a custom pre or post processor (CustomProcessor.template), from the templates folder of the code
 * generation core plug-in. Listeners are told of the operation and its errors.
 */
public class ArbitraryService {

	private final List<IStatusListener> listeners = new CopyOnWriteArrayList<IStatusListener>();

	public void addStatusListener(IStatusListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeStatusListener(IStatusListener listener) {
		listeners.remove(listener);
	}

	/** Writes the class of the custom code under the source folder; false when it failed. */
	public boolean createArbitrary(Arbitrary customCode, IContainer sourceFolder) {
		return create("CustomCode.template", customCode.getClassName(), sourceFolder, null, null); //$NON-NLS-1$
	}

	/** Writes a processor class of that name implementing the interface, its method taking the arguments. */
	public boolean createProcessor(String className, IContainer sourceFolder, String interfaceName, String arguments) {
		return create("CustomProcessor.template", className, sourceFolder, interfaceName, arguments); //$NON-NLS-1$
	}

	private boolean create(String templateName, String className, IContainer sourceFolder, String interfaceName, String arguments) {
		for (IStatusListener l : listeners)
			l.operationStarted(className);
		int dot = className.lastIndexOf('.');
		CodegenTarget target = new CodegenTarget(sourceFolder, dot < 0 ? null : className.substring(0, dot), className.substring(dot + 1));
		IFile file = target.getFile();
		try {
			URL url = CodegenPlugin.getInstance().getBundle().getEntry("templates/" + templateName); //$NON-NLS-1$
			if (url == null)
				throw new TranslationException(CodegenPlugin.getInstance().getI18NString("RPTA0140E_COULD_NOT_LOAD_TEMPLATE") + templateName); //$NON-NLS-1$
			ITemplate template = Template.load(templateName, url);
			template.setParameterValue("packageDecl", target.getPackageName() == null ? null : "package " + target.getPackageName() + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			template.setParameterValue("className", target.getSimpleClassName()); //$NON-NLS-1$
			template.setParameterValue("interfaceName", interfaceName); //$NON-NLS-1$
			template.setParameterValue("arguments", arguments); //$NON-NLS-1$
			// user code, not generated: written as it is, without a version marker
			InputStream contents = new ByteArrayInputStream(template.getResolvedText().getBytes(StandardCharsets.UTF_8));
			EclipseStorageUnit.makeFolders(file.getParent());
			if (file.exists())
				file.setContents(contents, true, true, null);
			else
				file.create(contents, true, null);
		} catch (TranslationException | CoreException | IOException e) {
			for (IStatusListener l : listeners) {
				l.errorOccurred(className, e.getMessage(), e);
				l.operationEnded(IStatusListener.STATUS_ERROR, e.getMessage());
			}
			return false;
		}
		for (IStatusListener l : listeners)
			l.operationEnded(IStatusListener.STATUS_OK, file.getFullPath().toString());
		return true;
	}
}
