/*
 * Serves jars built on demand from bundles registered as downloadable jars. getJar looks up the
 * extender for the requested name, resolves its bundle and collects that bundle's classpath
 * through the builder. It then writes the jar to a per-name file in the behavior plugin's metadata
 * cache and returns it with the Java archive MIME type. Every lookup failure sends a 404 through
 * sendError and returns null.
 */
package com.ibm.rational.test.lt.services.server.moeb.jardownload.internal;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebJarBuilder;
import com.ibm.rational.test.lt.core.moeb.jardownload.MobileJarDownloadExtensions;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.jardownload.IJarDownloadService;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The {@link MoebBaseService Service} that offers support to download jars built from the plugins registered on
 * {@link MobileJarDownloadExtensions}.
 */
public class JarDownloadService extends MoebBaseService implements IJarDownloadService {

    public FileDownload getJar(String jarFileName) throws IOException {
        IMoebJarBuilder builder = CrossPluginServiceResolver.getServiceImplementation(IMoebJarBuilder.class);
        if (builder != null) {
            MobileJarDownloadExtensions.JarDownloadExtender ext = MobileJarDownloadExtensions.getJarDownloadExtender(jarFileName);
            if (ext != null) {
                Collection<File> classpath = new ArrayList<File>();
                String targetBundleId = ext.getBundleId();
                Bundle bundle = Platform.getBundle(targetBundleId);
                if (bundle != null) {
                    // The long returned while collecting the classpath is passed unchanged as the
                    // last argument of buildJar.
                    long ts = builder.collectBundleClasspath(bundle, classpath);

                    // Each jar name maps to its own path under cache/, so repeated requests for
                    // the same name build into the same file.
                    File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile("cache/" + jarFileName, true);
                    // The bundle's symbolic name and version, joined by a space, are passed to the
                    // builder along with the extender's main class.
                    builder.buildJar(ext.getMainClass(), file, classpath, bundle.getSymbolicName() + " " + bundle.getVersion(), ts);

                    FileDownload fileToSend = new FileDownload();
                    fileToSend.file = file;
                    fileToSend.mimeType = "application/java-archive";
                    return fileToSend;
                } else {
                    // This is reached only when the name is registered but its target bundle is
                    // not installed, so the 404 names the bundle id.
                    sendError(HttpServletResponse.SC_NOT_FOUND, targetBundleId + " is not a known plugin");
                    return null;
                }
            }
        }

        // This is reached when no IMoebJarBuilder implementation is resolved or when the name has
        // no extender, and both cases get the same 404.
        sendError(HttpServletResponse.SC_NOT_FOUND, "Provided jar file name is not a known downloadable jar file");
        return null;
    }
}
