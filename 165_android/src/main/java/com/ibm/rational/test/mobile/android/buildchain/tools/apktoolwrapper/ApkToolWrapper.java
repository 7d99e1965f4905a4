package com.ibm.rational.test.mobile.android.buildchain.tools.apktoolwrapper;

import brut.androlib.Androlib;
import brut.androlib.AndrolibException;
import brut.androlib.ApkDecoder;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Logger;

public final class ApkToolWrapper {

	private static final boolean verboseOutput = false;

	/**
	 * Static initializer: remove all handlers of the root logger to silence apktool logging
	 */
	static {
		Logger l = Logger.getLogger(""); //$NON-NLS-1$
		for (Handler h : l.getHandlers()) {
			l.removeHandler(h);
		}
	}

	/**
	 * Decode a given APK file, saving content into the specified output directory.
	 * DOES NOT decode sources (i.e. classes.dex), only resources.
	 * 
	 * @param apkFile
	 *            file to decompress
	 * @param outDir
	 *            output directory to store decompressed APK files
	 * @param returnedPackageName
	 *            if not null and not empty, its first element receives the renamed package reported by apktool
	 * @return true if no error occurred, false otherwise
	 */
	public synchronized static boolean decode(File apkFile, File outDir, String[] returnedPackageName) {

		FileInputStream manifestFileStream = null;

		try {
			// Decode APK file
			Androlib androlib = new Androlib();
			ApkDecoder apkDecoder = new ApkDecoder(androlib);
			apkDecoder.setApkFile(apkFile);
			apkDecoder.setDebugMode(verboseOutput);
			// Lets apktool overwrite an existing outDir instead of failing.
			apkDecoder.setForceDelete(true);
			apkDecoder.setDecodeSources((short) 0);
			apkDecoder.setDecodeResources((short) 0x0101);
			apkDecoder.setOutDir(outDir);
			apkDecoder.decode();

			// Set package name
			if (returnedPackageName != null && returnedPackageName.length > 0) {
				returnedPackageName[0] = androlib.getPackageRenamed();
			}
		} catch (AndrolibException e) {
			AndroidBuildChain.log(e);
			return false;
		} catch (IOException e) {
			AndroidBuildChain.log(e);
			return false;
		} finally {
			if (manifestFileStream != null) {
				try {
					manifestFileStream.close();
				} catch (IOException e) {
					AndroidBuildChain.log(e);
				}
			}
		}
		return true;
	}
}
