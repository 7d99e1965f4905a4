package com.ibm.rational.test.lt.codegen.socket.custom;

import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.Template;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;

/**
 * Writes the skeleton of a user's class that a socket test names (a custom send, receive policy or
 * verification point) under a source folder, from a template beside the creator's class. The
 * template takes the parameters packageDecl, imports and className.
 */
public abstract class AbstractSckCustomCreator {

	/** @return the qualified names of the classes that the skeleton imports */
	protected abstract String[] getImports();

	/** @return the name of the template, a resource beside the creator's class */
	protected abstract String getTemplate();

	/**
	 * Writes the class of that qualified name under the source folder, replacing the file of that
	 * name if there is one; a failure is thrown as an IllegalStateException.
	 */
	public void createCustomCode(String className, IContainer srcFolder) {
		int dot = className.lastIndexOf('.');
		CodegenTarget target = new CodegenTarget(srcFolder, dot < 0 ? null : className.substring(0, dot), className.substring(dot + 1));
		StringBuilder imports = new StringBuilder();
		for (String name : getImports())
			imports.append("import ").append(name).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			URL url = getClass().getResource(getTemplate());
			if (url == null)
				throw new IllegalStateException("No template " + getTemplate()); //$NON-NLS-1$
			ITemplate template = Template.load(getTemplate(), url);
			template.setParameterValue("packageDecl", target.getPackageName() == null ? null : "package " + target.getPackageName() + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			template.setParameterValue("imports", imports.toString()); //$NON-NLS-1$
			template.setParameterValue("className", target.getSimpleClassName()); //$NON-NLS-1$
			InputStream contents = new ByteArrayInputStream(template.getResolvedText().getBytes(StandardCharsets.UTF_8));
			IFile file = target.getFile();
			EclipseStorageUnit.makeFolders(file.getParent());
			if (file.exists())
				file.setContents(contents, true, true, null);
			else
				file.create(contents, true, null);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
