package com.ibm.rational.test.lt.provider.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

/**
 * Names of workspace files that don't exist yet.
 */
public class ResourceNameUtils {

	/**
	 * @return the file of this base name (an extension after its last dot dropped) and the given
	 *         extension beside the base file, if it does not exist; else the first of name(2),
	 *         name(3)... that does not exist (counting on from n when the name ends with "(n)")
	 */
	public static IFile getNonExistingFile(IFile baseFile, String extension) {
		String name = baseFile.getName();
		int idx = name.lastIndexOf('.');
		if (idx != -1) {
			name = name.substring(0, idx);
		}
		IContainer parent = baseFile.getParent();
		IFile ret = parent.getFile(new Path(name).addFileExtension(extension));
		Matcher matcher = Pattern.compile("(.*)\\((\\d+)\\)").matcher(name); //$NON-NLS-1$
		int suffix = 2;
		if (matcher.matches()) {
			name = matcher.group(1);
			suffix = Integer.parseInt(matcher.group(2)) + 1;
		}
		while (ret.exists()) {
			ret = parent.getFile(new Path(name + "(" + suffix++ + ")").addFileExtension(extension)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ret;
	}

	/**
	 * @return a file of the container named after the base name with the extension, that does not
	 *         exist (as {@link #getNonExistingFile(IFile, String)})
	 */
	public static IFile getNonExistingFile(IContainer container, String baseName, String extension) {
		return getNonExistingFile(container.getFile(new Path(baseName)), extension);
	}
}
