package com.ibm.rational.test.lt.grammar.webgui.javascripts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The JavaScript sources of the web UI grammar that run in the recorded or played browser, one of each
 * kind (such as "recorder"), in the folder <code>javascripts/</code> of the grammar's plug-in.
 */
public class MoebJavascriptsSourceAccessor {

	private static final String GRAMMAR_PLUGIN_ID = "com.ibm.rational.test.lt.grammar.webgui.moeb"; //$NON-NLS-1$
	private static final String FOLDER = "javascripts/"; //$NON-NLS-1$

	/** The file of the sources of a kind, as a local file. */
	public static File getJavascriptsSourceFile(String sourceKind) throws IOException {
		Bundle bundle = Platform.getBundle(GRAMMAR_PLUGIN_ID);
		URL entry = bundle == null ? null : bundle.getEntry(FOLDER + sourceKind + ".js"); //$NON-NLS-1$
		if (entry == null)
			throw new FileNotFoundException(FOLDER + sourceKind + ".js"); //$NON-NLS-1$
		return new File(FileLocator.toFileURL(entry).getPath());
	}

	/** The sources of a kind. */
	public static String getJavascriptsSource(String sourceKind) throws IOException {
		return new String(Files.readAllBytes(getJavascriptsSourceFile(sourceKind).toPath()), StandardCharsets.UTF_8);
	}
}
