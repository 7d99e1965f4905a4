/*
 * Holds a named text, read whole as UTF-8, and the parameter values set on it. Resolving scans the
 * text for %name% pairs and replaces each with its value: plain text, an IParameterValue's result,
 * or nothing for a null or unset value.
 */
package com.ibm.rational.test.lt.codegen.core.template;

import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A template read from a file: its text, with parameters written <code>%name%</code>; <code>%%</code>
 * stands for a percent sign.
 */
public class Template implements ITemplate {

	private final String name;
	private final String text;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public Template(String name, String text) {
		this.name = name;
		this.text = text;
	}

	/** The template of the file at url, named by the file's name. */
	public static Template load(String name, URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop stops at a read of 0 or less; read returns -1 at the end of the stream and
			// reads at least one byte otherwise, since the buffer is not empty.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return new Template(name, new String(out.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	public String getName() {
		return name;
	}

	public void setParameterValue(String name, Object value) {
		values.put(name, value);
	}

	/** The value set, else the parameter's placeholder: <PARAM name>. */
	public Object getParameterValue(String name) {
		// Only this getter shows the placeholder; getResolvedText reads the map directly, so an
		// unset parameter resolves to empty text there.
		return values.containsKey(name) ? values.get(name) : "<PARAM " + name + '>'; //$NON-NLS-1$
	}

	public String getResolvedText() throws TranslationException {
		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			int start = text.indexOf('%', i);
			// With no closing percent sign, the rest is copied as it is: "a%b" stays "a%b".
			int end = start < 0 ? -1 : text.indexOf('%', start + 1);
			if (end < 0) {
				out.append(text, i, text.length());
				break;
			}
			out.append(text, i, start);
			String param = text.substring(start + 1, end);
			// %% gives an empty name and one percent sign: "50%% off" becomes "50% off".
			if (param.isEmpty())
				out.append('%');
			else if (!isParameterName(param))
				throw new TranslationException("Template " + name + ": bad parameter " + param); //$NON-NLS-1$ //$NON-NLS-2$
			else
				out.append(resolve(values.get(param)));
			// Scanning resumes after the closing percent sign, so percent signs inside an inserted
			// value are never scanned again.
			i = end + 1;
		}
		return out.toString();
	}

	private static boolean isParameterName(String s) {
		for (int i = 0; i < s.length(); i++)
			if (!Character.isJavaIdentifierPart(s.charAt(i)))
				return false;
		return true;
	}

	private static String resolve(Object value) throws TranslationException {
		if (value == null)
			return ""; //$NON-NLS-1$
		if (value instanceof IParameterValue)
			return ((IParameterValue) value).resolve();
		return value.toString();
	}

	public ITemplate copy() {
		return new Template(name, text);
	}
}
