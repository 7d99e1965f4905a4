/*
 * Turns a selected results archive into XML reports. run scans the zip's entry names for six file
 * extensions. For each pair of extensions both present, it builds one report with its builder,
 * writes it to a workspace path derived from the archive's path, and refreshes that file. Each
 * report branch has its own try block, so a failing builder is logged and the remaining branches
 * still run. If the first selected element is not a file, nothing is generated.
 */
package com.ibm.rational.testrt.test.ui.actions;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.viewers.core.cvi.CVIBuilder;
import com.ibm.rational.testrt.viewers.core.pvi.TPFBuilder;
import com.ibm.rational.testrt.viewers.core.qvi.TQFBuilder;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.trace.TraceBuilder;
import com.ibm.rational.testrt.viewers.core.xml.TraceXMLBuilder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class GenerateXMLReportAction extends ActionDelegate {

  /**
   * Latest structured selection, set by selectionChanged.
   */
  IStructuredSelection selection;

  /**
   * Builders are recreated on every run; these fields only keep the last ones built.
   */
  private TPFBuilder tpfBuilder;
  private TQFBuilder tqfBuilder;
  private CVIBuilder cviBuilder;
  private TraceBuilder traceBuilder;

  public GenerateXMLReportAction() {
    super();
  }

  @Override
  public void run(IAction action) {

    // Each flag records whether at least one archive entry has the given extension.
    boolean tpfFound = false;
    boolean tqfFound = false;
    boolean tsfFound = false;
    boolean fdcFound = false;
    boolean tioFound = false;
    boolean tdfFound = false;

    if (selection.getFirstElement() instanceof IFile) {
      IFile f = (IFile) selection.getFirstElement();
      ZipFile zf = null;
      try {
        zf = new ZipFile(f.getLocation().toFile());
        Enumeration<? extends ZipEntry> elem = zf.entries();
        while (elem.hasMoreElements()) {
          ZipEntry e = elem.nextElement();

          String ename = e.getName();

          // Lower-casing makes the test case-insensitive, so an entry RUN.TPF counts as .tpf.
          ename = ename.toLowerCase();

          // The guard keeps a flag true once set; without it a later entry with another extension
          // would reset it to false.
          if (!tpfFound) {
            tpfFound = ename.endsWith(".tpf");
          }

          if (!tqfFound) {
            tqfFound = ename.endsWith(".tqf");
          }

          if (!tsfFound) {
            tsfFound = ename.endsWith(".tsf");
          }

          if (!fdcFound) {
            fdcFound = ename.endsWith(".fdc");
          }

          if (!tioFound) {
            tioFound = ename.endsWith(".tio");
          }

          if (!tdfFound) {
            tdfFound = ename.endsWith(".tdf");
          }
        }
      } catch (Exception e) {
        // A zip that cannot be opened or read is logged and generation still goes on with the
        // flags set before the failure; if opening failed, all flags stay false and no report is
        // built.
        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
      } finally {
        // Closes the archive whether or not the scan threw.
        if (zf != null) {
          try {
            zf.close();
          } catch (IOException e) {
            // nothing more to do on a failed close
          }
        }
      }

      // Workspace-relative path with forward slashes, the base for every output file name.
      String zipFile = f.getFullPath().toPortableString();
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

      if (tpfFound && tsfFound) {
        // The output path replaces the name fragment with the extension constant: for
        // /p/run.test_results the first replace finds nothing and the second yields /p/run.
        // followed by XML_MEMPRO_FILEEXT.
        String xmlFile = zipFile.replace("testapp_results", TestRT.XML_MEMPRO_FILEEXT);

        xmlFile = xmlFile.replace("test_results", TestRT.XML_MEMPRO_FILEEXT);

        IFile xml = root.getFile(new Path(xmlFile));

        try {
          tpfBuilder = new TPFBuilder();
          tpfBuilder.buildContent(f);
          tpfBuilder.buildXMLDoc(xml, "");

          // Refreshes the output file so the workspace picks up what the builder wrote.
          xml.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (Exception e) {
          Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
      }

      if (tqfFound && tsfFound) {
        // Same path derivation as the first branch, with XML_PERFPRO_FILEEXT.
        String xmlFile = zipFile.replace("testapp_results", TestRT.XML_PERFPRO_FILEEXT);

        xmlFile = xmlFile.replace("test_results", TestRT.XML_PERFPRO_FILEEXT);

        IFile xml = root.getFile(new Path(xmlFile));

        try {
          tqfBuilder = new TQFBuilder();
          tqfBuilder.buildContent(f);
          tqfBuilder.buildXMLDoc(xml, "");

          xml.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (Exception e) {
          Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
      }

      // This branch needs .fdc and .tio entries; unlike the other three, it does not require .tsf.
      if (fdcFound && tioFound) {
        // Same path derivation, with XML_COVERAGE_FILEEXT.
        String xmlFile = zipFile.replace("testapp_results", TestRT.XML_COVERAGE_FILEEXT);

        xmlFile = xmlFile.replace("test_results", TestRT.XML_COVERAGE_FILEEXT);

        IFile xml = root.getFile(new Path(xmlFile));

        try {
          cviBuilder = new CVIBuilder();
          cviBuilder.buildContent(f);
          cviBuilder.buildXMLDoc(xml, "");

          xml.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (Exception e) {
          Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
      }

      if (tsfFound && tdfFound) {
        // Same path derivation, with XML_TRACE_FILEEXT.
        String xmlFile = zipFile.replace("testapp_results", TestRT.XML_TRACE_FILEEXT);

        xmlFile = xmlFile.replace("test_results", TestRT.XML_TRACE_FILEEXT);

        IFile xml = root.getFile(new Path(xmlFile));

        try {
          traceBuilder = new TraceBuilder();
          // The TDF wraps the builder's own tcfs and gets its time format and the XML builder as
          // factory before buildContent reads the archive.
          traceBuilder.setTdf(new TDF(traceBuilder.getTcfs()));
          traceBuilder.getTdf().setTimeFormat("%ss %mms %uus %nns");

          TraceXMLBuilder traceXMLBuilder = new TraceXMLBuilder(xml, "");
          traceBuilder.getTdf().setFactory(traceXMLBuilder);

          // If buildContent throws, the file is closed first, then the outer catch logs the
          // exception and the refresh below is skipped.
          try {
            traceBuilder.buildContent(f, true, true);
          } finally {
            // Closed once buildContent returns or throws.
            traceXMLBuilder.closeXMLFile();
          }

          xml.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (Exception e) {
          Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
      }

    }

    // Reached for every selection, whether or not any report was built.
    super.run(action);
  }

  public void selectionChanged(IAction action, ISelection _selection) {
    // Non-structured selections are ignored and the previous one is kept.
    if (_selection instanceof IStructuredSelection) {
      selection = (IStructuredSelection) _selection;
    }
  }
}
