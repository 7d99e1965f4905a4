package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Rewrites the references between imported files (imports, includes, schema locations) to the
 * names of their copies in the workspace, once all the files are imported.
 */
public class WImportPatcher {

	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|&=%#"; //$NON-NLS-1$

	/** reference as written (or absolute URI) -> name of the imported copy */
	private final Map<String, String> replacements = new LinkedHashMap<String, String>();
	private final ArrayList<IFile> targets = new ArrayList<IFile>();

	public void addReplacement(String reference, String fileName) {
		replacements.put(reference, fileName);
	}

	/** The file is one of those whose references are rewritten. */
	public void addTarget(IFile file) {
		if (!targets.contains(file)) targets.add(file);
	}

	/** Rewrites, in each target, the quoted references to the names of the copies. */
	public void replaceAll() throws Exception {
		for (IFile file : targets) {
			if (!file.exists()) continue;
			String charset = file.getCharset();
			String text;
			InputStream in = file.getContents(true);
			try {
				text = new String(in.readAllBytes(), charset);
			} finally {
				in.close();
			}
			String patched = text;
			for (Map.Entry<String, String> e : replacements.entrySet()) {
				if (e.getKey().equals(e.getValue())) continue;
				patched = patched.replace('"' + e.getKey() + '"', '"' + e.getValue() + '"');
				patched = patched.replace('\'' + e.getKey() + '\'', '\'' + e.getValue() + '\'');
			}
			if (!patched.equals(text)) {
				file.setContents(new ByteArrayInputStream(patched.getBytes(charset)), true, true, new NullProgressMonitor());
				LoggingUtil.INSTANCE.write("references rewritten in " + file.getFullPath(), WImportPatcher.class); //$NON-NLS-1$
			}
		}
	}

	/** @return the name with each character that a file name can't hold turned into '_' */
	public static String turnIntoAValidName(String name) {
		StringBuilder sb = new StringBuilder(name.length());
		for (char c : name.toCharArray()) {
			sb.append(INVALID_CHARACTERS.indexOf(c) >= 0 || Character.isISOControl(c) ? '_' : c);
		}
		return sb.toString();
	}

	/** @return the path of the URI (the file path of a file URI), "/" when it has none */
	public static IPath getPath(URI uri) {
		String path = uri.getPath();
		if (path == null || path.length() == 0) {
			path = uri.getSchemeSpecificPart();
		}
		return new Path(path == null || path.length() == 0 ? "/" : path); //$NON-NLS-1$
	}

	/**
	 * @return the name of a root file: the last segment of the path, followed by the query when
	 *         the URI has one (service?wsdl gives service_wsdl)
	 */
	public static String getRootFileName(IPath path, String query) {
		String name = path.lastSegment() == null ? path.toString() : path.lastSegment();
		if (query != null && query.length() > 0) {
			name += "_" + turnIntoAValidName(query); //$NON-NLS-1$
		}
		return name;
	}
}
