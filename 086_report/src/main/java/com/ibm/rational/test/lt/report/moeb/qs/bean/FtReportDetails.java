/*
 * Describes a report for a results registry whose content is a workspace zip archive. It has a
 * fixed name and content type, and its href is the archive's file name. fillContent streams every
 * entry of that archive into a zip output owned by the caller. The constructor takes the file name
 * from the same workspace path that fillContent later resolves, so both refer to one resource.
 */
package com.ibm.rational.test.lt.report.moeb.qs.bean;

import com.hcl.test.qs.resultsregistry.IReportDetailsWithContents;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class FtReportDetails implements IReportDetailsWithContents {
  private final String assetPath;

  private final String fileName;

  public FtReportDetails(String assetPath) {
    this.assetPath = assetPath;
    // Keeps only the last path segment, e.g. /proj/results/run1.xmoebreport gives
    // run1.xmoebreport.
    fileName = Paths.get(assetPath).getFileName().toString();
  }

  @Override
  public String getReportName() {
    return "REPORT#FT";
  }

  @Override
  public String getContentType() {
    return "report/ft";
  }

  @Override
  public String getReportHRef() {
    try {
      // The multi-argument URI constructor quotes illegal characters, so run 1.xmoebreport becomes
      // run%201.xmoebreport, and the href stays relative.
      return new URI(null, null, fileName, null).toString();
    } catch (URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void fillContent(ZipOutputStream os, IProgressMonitor pm) throws IOException {
    IResource file = ResourcesPlugin.getWorkspace().getRoot().findMember(assetPath);
    if (file == null || !file.exists()) {
      // A missing resource adds no entries instead of failing.
      return;
    }
    SubMonitor monitor = SubMonitor.convert(pm, 1);

    String path = file.getLocation().toString();

    ZipFile xmoeb = new ZipFile(new File(path));
    try {
    Enumeration<? extends ZipEntry> entries = xmoeb.entries();
    while (entries.hasMoreElements()) {
        ZipEntry ze = entries.nextElement();
        // A fresh entry that carries only the name lets the output stream work out sizes and
        // compression itself, instead of reusing values recorded in the source archive.
        ZipEntry ie = new ZipEntry(ze.getName());
        os.putNextEntry(ie);
        copyIOUtils(xmoeb.getInputStream(ze), os);
        os.closeEntry();
    }
    } finally {
      xmoeb.close();
    }
    monitor.worked(1);
  }

  private static void copyIOUtils(InputStream is, OutputStream os) throws IOException {
      byte[] data = new byte[4096];
      int n = 0;
      do {
          n = is.read(data);
          // A read of -1 marks end of stream; neither stream is closed here, so the zip output
          // stays open for the next entry.
          if (n != -1)
              os.write(data, 0, n);
      } while (n != -1);
  }
}
