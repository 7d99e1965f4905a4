package com.ibm.rational.ttt.common.ustc.resources.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

/**
 * A jar of a Java project's class path: a workspace path, or a path of the file system when no
 * workspace resource stands there.
 */
public class DCLJar {

	private final String jarName;

	public DCLJar(String jarName) {
		this.jarName = jarName;
	}

	/**
	 * The bytes of the entry at this class file path ("a/b/C.class"), or null when the jar doesn't
	 * hold it or can't be read.
	 */
	public byte[] getResource(String classFile) {
		try (ZipFile zip = new ZipFile(getFile())) {
			ZipEntry entry = zip.getEntry(classFile);
			if (entry == null)
				return null;
			try (InputStream in = zip.getInputStream(entry)) {
				return in.readAllBytes();
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass(), e);
			return null;
		}
	}

	private File getFile() {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(jarName));
		if (resource != null && resource.getLocation() != null)
			return resource.getLocation().toFile();
		return new File(jarName);
	}
}
