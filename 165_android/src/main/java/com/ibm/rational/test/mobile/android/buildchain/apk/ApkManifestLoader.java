package com.ibm.rational.test.mobile.android.buildchain.apk;

import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.apk.impl.ApkManifestImpl;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>
 * Provides access to {@link ApkManifest} from a decompiled package directory,
 * or on a complete decompiled package.
 * </p>
 * <p>
 * The decompiled package and its methods are read-only.
 * </p>
 */
public final class ApkManifestLoader {

    /**
     * Loads the manifest from a decompiled package directory.
     * 
     * @param packageDirectory
     * @return a new instance of {@link ApkManifest} or null if it failed to
     *         load the manifest
     */
    public static ApkManifest loadManifest(File packageDirectory) {
        // Read and parse failures are logged and turned into a null result, so callers must check
        // for null.
        try {
            // Unchecked exceptions from the constructor are not caught here and reach the caller.
            ApkManifest manifest = new ApkManifestImpl(packageDirectory);
            return manifest;
        } catch (IOException e) {
            AndroidBuildChain.log(e);
        } catch (ParserConfigurationException e) {
            AndroidBuildChain.log(e);
        } catch (SAXException e) {
            AndroidBuildChain.log(e);
        }
        return null;
    }

}
