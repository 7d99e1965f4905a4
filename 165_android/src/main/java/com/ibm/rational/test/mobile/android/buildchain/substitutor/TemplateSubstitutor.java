package com.ibm.rational.test.mobile.android.buildchain.substitutor;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

/**
 * Copies a template tree while substituting keys in each file's text. Every file is read and
 * written as UTF-8.
 */
public final class TemplateSubstitutor {

	/**
	 * Copy the content of source directory to specified destination directory, creating the latter if necessary.
	 * During copy, the files will be opened for read and write using UTF-8 charset.
	 * The content is substitued according to the provided key-value substitutions.
	 * Files whose name ends with "xml" use the XML substitutions, all other files use the regular ones.
	 * 
	 * @param inDir
	 *            source directory containing files to copy
	 * @param outDir
	 *            target directory to receive copied files
	 * @param substitutions
	 *            map of substitution key-values
	 * @param xmlSubstitutions
	 *            map of substitution key-values
	 * @return true if success, false otherwise.
	 */
	public static boolean copyAndSubstitute(File inDir, File outDir, Map<String, String> substitutions,
			Map<String, String> xmlSubstitutions) {
		// Create if not already done
		if (!outDir.exists() && !outDir.mkdirs()) {
			return false;
		}

		boolean ret = true;

		// Filter out entries called "packages"
		File[] files = inDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				// Applied at every depth of the recursion, so any file or directory named
				// "packages" is skipped wherever it appears.
				return !pathname.getName().equals("packages");
			}
		});

		for (File inFile : files) {
			// Create out file
			File outFile = new File(outDir, inFile.getName());
			if (inFile.isDirectory()) {
				// The non-short-circuit "&=" always runs the call, so one failed entry does not
				// stop the rest. The result is false if any entry failed.
				ret &= copyAndSubstitute(inFile, outFile, substitutions, xmlSubstitutions);
			} else {
				ret &= substitute(inFile, outFile, substitutions, xmlSubstitutions);
			}
		}

		return ret;
	}

	/**
	 * Copy the source file to the target file line by line, replacing every occurrence of each map key with its value.
	 * 
	 * @param inFile
	 *            the source file to read for substituing map keys with values
	 * @param outFile
	 *            the target file to write, where keys found in the map are replaced by their corresponding value.
	 * @param substitutions
	 *            map used for non-XML files
	 * @param xmlSubstitutions
	 *            map used for XML files
	 * @return true for success, false otherwise
	 */
	private static boolean substitute(File inFile, File outFile, Map<String, String> substitutions,
			Map<String, String> xmlSubstitutions) {

		BufferedReader br = null;
		BufferedWriter bw = null;

		try {
			// Determine if substitution for XML or other files is required
			boolean isXmlFile = inFile.getName().toLowerCase(Locale.ENGLISH).endsWith("xml");
			Map<String, String> substitutionsToUse = isXmlFile ? xmlSubstitutions : substitutions;

			br = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), "UTF-8")); //$NON-NLS-1$
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8")); //$NON-NLS-1$

			String line;

			while ((line = br.readLine()) != null) {
				// Keys are applied one after another to the already-replaced line, in map
				// iteration order. A value that contains another key may therefore be replaced
				// again.
				for (String key : substitutionsToUse.keySet()) {
					line = line.replace(key, substitutionsToUse.get(key));
				}
				bw.append(line);
				// readLine strips the original line terminators, so every line, including the
				// last, ends with the platform separator.
				bw.newLine();
			}
			// Close here so that a failure to flush the buffered output is reported as failure.
			bw.close();
			return true;
		} catch (FileNotFoundException e) {
			AndroidBuildChain.log(e);
			return false;
		} catch (UnsupportedEncodingException e) {
			AndroidBuildChain.log(e);
			return false;
		} catch (IOException e) {
			AndroidBuildChain.log(e);
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					AndroidBuildChain.log(e);
				}
			}
			// Closes the writer when the try above ended before its own close.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					AndroidBuildChain.log(e);
				}
			}
		}
	}
}
