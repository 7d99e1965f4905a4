/*
 * Serves the mobile build chain as a service: uploadFile hands an uploaded application file to a
 * builder chosen by its MIME type and file, runs the build as a scheduled Eclipse job and reports
 * the outcome as application details. The other methods return built packages, browser files,
 * icons and localized HTML pages. getApplicationHtml emits an itms-services link that calls
 * getApplicationXml, and its plist points at getApplicationFile, so these three methods form one
 * install path for iOS devices. uploadFile blocks the calling thread, polling the job until it
 * exposes an application.
 */
package com.ibm.rational.test.lt.services.server.moeb.buildchain.internal;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.ApplicationUploadResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.core.moeb.utils.FileUtil;
import com.ibm.rational.test.lt.core.moeb.utils.PListUtils;
import com.ibm.rational.test.lt.core.moeb.utils.XsltUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BehaviorModelUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IAUTBuilder;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.Messages;
import com.ibm.rational.test.lt.services.server.moeb.MoebBaseService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class BuildChainService extends MoebBaseService implements IBuildChainService {
  @Override
  protected File getUploadDirectory(String action) {
    return BuildChainManager.getUploadDirectory();
  }

  /**
   * Returns a result that holds either an error message, application details, or both; the steps
   * run in order: choose builder, find the app to rebuild, choose the target .ma file, build the
   * signing settings, schedule the job, wait, then sync the app's settings.
   */
  public ApplicationUploadResult uploadFile(FileUpload fileUpload, String description,
      String workspaceFolder, Boolean forceRebuild, FileUpload signingKeystore,
      String signingKeystorePassword, String signingAlias, String signingAliasPassword,
      Boolean keepData) throws IOException {
    ApplicationUploadResult result = new ApplicationUploadResult();

    // With no matching builder the result carries only an error message, and no job is scheduled.
    IAUTBuilder builder = BuildChainExtensions.getBuilderFor(fileUpload.mimeType, fileUpload.file);
    if (builder == null) {
      if (fileUpload.mimeType == null) {
        result.errorMessage = Messages.bind(Messages.ERROR_NO_BUILDER_SETUP_FOR_FILE, fileUpload.file
            .getName());
      } else {
        result.errorMessage = Messages.bind(Messages.ERROR_NO_BUILDER_SETUP_FOR_FILE_AND_MIMETYPE,
            fileUpload.file.getName(), fileUpload.mimeType);
      }

      return result;
    }

    if (forceRebuild == null) {
      forceRebuild = false;
    }

    Application existingApp = null;
    IFile existingMa = null;
    // existingMa is set only on a forced rebuild whose stored workspace path still resolves to an
    // existing file, so later code can reuse that file instead of creating a new one.
    if (forceRebuild) {
      String uid = builder.computeUid(fileUpload.file);
      existingApp = ApplicationManager.getApplication(uid);
      if (existingApp != null && existingApp.getWorkspaceResourcePath() != null) {
        IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(
            existingApp.getWorkspaceResourcePath());
        if (resource != null && resource.exists() && resource instanceof IFile) {
          existingMa = (IFile) resource;
        }
      }
    }

    IFile workspaceFile = null;
    IResource workspaceParentResource = null;
    if (workspaceFolder != null) {
      workspaceParentResource = ResourcesPlugin.getWorkspace().getRoot().findMember(workspaceFolder);
      // A path that names a plain file is treated like a missing folder; processing then goes on
      // with workspaceFile null after the error message is recorded.
      if (workspaceParentResource != null && !(workspaceParentResource instanceof IContainer)) {
        workspaceParentResource = null;
      }

      if (workspaceParentResource != null) {
        IPath filePath = new Path(fileUpload.file.getAbsolutePath());
        IPath fileName = new Path(filePath.lastSegment());
        IPath baseName = fileName.removeFileExtension();
        String fileNameBase = baseName.toPortableString();

        workspaceFile = ((IContainer) workspaceParentResource).getFile(new Path(fileNameBase + ".ma"));

        // Picks the first free name; for an upload named app.apk with app.ma taken, candidates run
        // app(2).ma, app(3).ma and so on, because the pre-increment skips 1; the loop also stops
        // at the .ma being rebuilt, so a rebuild overwrites it.
        int index = 1;
        while (!workspaceFile.equals(existingMa) && workspaceFile.exists()) {
          workspaceFile = ((IContainer) workspaceParentResource).getFile(new Path(fileNameBase + '('
              + ++index + ')' + ".ma"));
        }
      } else {
        result.errorMessage = MSG.bind(MSG.CLI_IMPORT_WORKSPACE_FOLDER_ERROR, workspaceFolder);
      }
    } else if (existingMa != null) {
      workspaceFile = existingMa;
    }

    if (keepData == null) {
      keepData = false;
    }

    Map<String, Object> additionalConfiguration = null;
    // Signing settings are passed only when all four signing values are present; otherwise the job
    // receives a null configuration.
    if (signingKeystore != null && signingKeystorePassword != null && signingAlias != null
        && signingAliasPassword != null) {
      additionalConfiguration = new Hashtable<String, Object>(4);

      additionalConfiguration.put("signing_keystore_path", signingKeystore.file.getAbsolutePath());

      additionalConfiguration.put("signing_keystore_password", signingKeystorePassword);
      additionalConfiguration.put("signing_alias", signingAlias);
      additionalConfiguration.put("signing_alias_password", signingAliasPassword);
    }

    BuildChainManager.BuildJob job = new BuildChainManager.BuildJob(new URL("file", null,
        fileUpload.file.getAbsolutePath()), null, description, fileUpload.mimeType, workspaceFile,
        null, additionalConfiguration, existingApp);
    // The listener fires when the job finishes in any state, so the uploaded keystore file is
    // removed whether the build succeeds, fails or is cancelled.
    if (signingKeystore != null) {
      // Delete the uploaded keystore once the build job is done
      job.addJobChangeListener(new JobChangeAdapter() {
        @Override
        public void done(IJobChangeEvent event) {
          signingKeystore.file.delete();
        }
      });
    }
    job.schedule();

    Application app = null;
    // A forced rebuild of a known application waits one extra second before polling begins.
    if (forceRebuild && existingApp != null) {
      // We force a rebuild while an existing application is already loaded
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
    }
    // Polls every 200 ms with no time limit; an interrupt ends the wait with app still null, which
    // is then reported as BUILD_ERROR.
    while ((app = job.getApplication()) == null) {
      try {
        Thread.sleep(200);
      } catch (InterruptedException e) {
        break;
      }
    }

    if (app == null) {
      result.errorMessage = MSG.BUILD_ERROR;
    } else {
      // On a failed build the status message becomes the error, and the returned app is replaced
      // by the application found using the failed app's description as the lookup key, when one
      // exists.
      if (app.getStatus().equals(ApplicationStatus.ERROR)) {
        result.errorMessage = app.getStatusMsg();

        Application descApp = app.getDescription() != null ? ApplicationManager.getApplication(app
            .getDescription()) : null;
        if (descApp != null) {
          app = descApp;
        }
      }
    }

    if (app != null) {
      // On a forced rebuild the description and the transient flag are copied from the request,
      // and updateApplication runs only when one of them actually changed.
      if (forceRebuild) {
        boolean modified = false;
        if (description != null && !description.equals(app.getDescription())) {
          app.setDescription(description);
          modified = true;
        }

        if (keepData.booleanValue() != app.isTransientApplication()) {
          app.setTransientApplication(keepData);
          modified = true;
        }

        if (modified) {
          ApplicationManager.updateApplication(app);
        }
      }

      result.applicationAbstract = BehaviorModelUtils.toApplicationDetails(app);

      // When an earlier application existed, any non-error status is reported as Processing.
      if (existingApp != null
          && !result.applicationAbstract.status.equals(ApplicationAbstract.Status.Error)) {
        result.applicationAbstract.status = ApplicationAbstract.Status.Processing;
      }
    }

    return result;
  }

  public BuildCancellation cancelBuild(String uid) throws IOException {
    return BuildChainManager.cancelBuild(uid);
  }

  public BuildProgress getBuildProgress(String uid, int lastKnownProgress) throws IOException {
    return BuildChainManager.getBuildProgress(uid, lastKnownProgress);
  }

  /**
   * Android kinds map to the APK MIME type and the four iOS kinds to octet-stream; any other kind
   * leaves mimeType unset.
   */
  public FileDownload getBrowserFile(ApplicationFileKind kind) throws IOException {
    FileDownload fileDownload = new FileDownload();
    fileDownload.file = FileUtil.getBrowserFile(kind);

    switch (kind) {
      case PlaybackReady:
      case RecordingReady:
      case Original:
        fileDownload.mimeType = "application/vnd.android.package-archive"; //$NON-NLS-N$
        break;
      case TestPackage:
        fileDownload.mimeType = "application/vnd.android.package-archive"; //$NON-NLS-N$
        break;
      case iOS_InstrumentedForDevice:
      case iOS_InstrumentedForSimulator:
      case iOS_OriginalForDevice:
      case iOS_OriginalForSimulator:
        fileDownload.mimeType = "application/octet-stream"; //$NON-NLS-N$
        break;
      default:
        break;
    }

    return fileDownload;
  }

  /**
   * Returns null when no package exists for this uid and kind; kinds outside the switch come back
   * with mimeType unset.
   */
  public FileDownload getApplicationFile(String uid, ApplicationFileKind kind) throws IOException {
    File file = ApplicationManager.getApplicationPackage(uid, kind);
    if (file != null) {
      FileDownload fileDownload = new FileDownload();
      fileDownload.file = file;

      switch (kind) {
        case PlaybackReady:
        case RecordingReady:
        case Original:
          fileDownload.mimeType = "application/vnd.android.package-archive"; //$NON-NLS-N$
          break;
        case TestPackage:
          fileDownload.mimeType = "application/vnd.android.package-archive"; //$NON-NLS-N$
          break;
        case iOS_InstrumentedForDevice:
        case iOS_InstrumentedForSimulator:
        case iOS_OriginalForDevice:
        case iOS_OriginalForSimulator:
          fileDownload.mimeType = "application/octet-stream"; //$NON-NLS-N$
          break;
      }

      return fileDownload;
    } else {
      return null;
    }
  }

  /**
   * Works for unknown uids too: a null application yields a page with only the not-found step.
   */
  public FileDownload getApplicationHtml(String uid, ApplicationFileKind kind) throws IOException {
    return XsltUtils.transformToHtml(getXmlContent(getServerUrl(), ApplicationManager
        .getApplication(uid), kind), "com.ibm.rational.test.lt.core.moeb",
        "resources/xslt/MoebWelcome.xslt");
  }

  /**
   * Builds the XML that MoebWelcome.xslt turns into the install page: a title, the IC_LINK text
   * and either three install steps or a single not-found step.
   */
  private String getXmlContent(String serverUrl, Application application, ApplicationFileKind kind) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    sb.append("<welcome title=\"").append(MSG.IPHONE_TITLE).append("\">");

    sb.append("<l10n key=\"IC_LINK\">");
    sb.append(MSG.IC_LINK);
    sb.append("</l10n>");
    if (application != null) {
      sb.append("<step>");
      sb.append(MSG.IPHONE_STEP_1);
      sb.append("</step>");

      // The replace call binds only to the service path literal, so its '=' becomes %3D while the
      // server URL is left untouched; together with %26 and %3d, the whole getApplicationXml query
      // is nested as one value of the url parameter, and &amp; keeps the attribute valid XML.
      String imtsUrl =
          "itms-services://?action=download-manifest&amp;url="
              + serverUrl
              + "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationXml"
                  .replace("=", "%3D")
              + "%26" + "uid" + "%3d"
              + UriUtil.encode(application.getUid()) + "%26" + "kind" + "%3d"
              + UriUtil.encode(kind.name());
      sb.append("<step link=\"").append(imtsUrl).append("\" linkText=\"").append(
          MSG.IPHONE_STEP_2_LINK).append("\">");
      // The upload date is printed in the short date and time style of the default locale.
      DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      sb.append(MSG.bind(MSG.IPHONE_STEP_2, new Object[] { application.getName(),
          application.getVersion(), dateFormat.format(application.getUploadDate()) }));
      sb.append("</step>");

      sb.append("<step>");
      sb.append(MSG.IPHONE_STEP_3);
      sb.append("</step>");
    } else {
      sb.append("<step>");
      sb.append(MSG.IPHONE_APP_NOT_FOUND);
      sb.append("</step>");
    }
    sb.append("</welcome>");

    return sb.toString();
  }

  /**
   * Returns a plist whose package URL calls getApplicationFile for the same uid and kind, or null
   * when the uid is unknown.
   */
  public FileDownload getApplicationXml(String uid, ApplicationFileKind kind) throws IOException {
    Application application = ApplicationManager.getApplication(uid);
    if (application != null) {
      String ipaUrl = getServerUrl()
          + "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationFile"
          + "%26" + "uid" + "%3d"
          + UriUtil.encode(uid) + "%26" + "kind" + "%3d" + UriUtil.encode(kind.name());

      String packageName = application.getPackageName();
      String version = application.getVersion();
      String name = application.getName();

      return PListUtils.buildPlist(ipaUrl, packageName, version, name);
    }

    return null;
  }

  public FileDownload getApplicationIcon(String iconPath) throws IOException {
    // iconPath is resolved against the build directory; a path that escapes it, such as ../x.png,
    // returns null.
    File buildDirectory = BuildChainManager.getBuildDirectory();
    File iconFile = new File(buildDirectory, iconPath);
    if (!isInsideDirectory(buildDirectory, iconFile)) {
      return null;
    }
    FileDownload fileDownload = new FileDownload();
    fileDownload.file = iconFile;
    // The subtype is the text after the last dot, so icons/a.png gives image/png; with no dot,
    // lastIndexOf gives -1 and the whole path is used.
    fileDownload.mimeType = "image/" + iconPath.substring(iconPath.lastIndexOf('.') + 1);
    return fileDownload;
  }

  /**
   * Compares normalized absolute paths element by element, so .. segments are resolved first and a
   * sibling named build2 does not count as inside build.
   */
  private static boolean isInsideDirectory(File directory, File file) {
    return file.toPath().toAbsolutePath().normalize().startsWith(
        directory.toPath().toAbsolutePath().normalize());
  }

  /**
   * Takes effect only when the named system property is true: it waits two seconds, then polls
   * every 200 ms until no Eclipse job is running, and closes the active workbench shell on the UI
   * thread; otherwise, or on interrupt, it sends an error response.
   */
  public void closeWorkbench() throws IOException {
    // This is done for CLI only
    if (Boolean.getBoolean("com.ibm.rational.test.lt.services.server.moeb.CLI")) {
      IJobManager manager = Job.getJobManager();
      try {
        Thread.sleep(2000);
        while (!manager.isIdle()) {
          Thread.sleep(200);
        }
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().close();
          }
        });
        return;
      } catch (InterruptedException e) {
      }
    }

    // 412: precondition failed
    sendError(HttpServletResponse.SC_PRECONDITION_FAILED, MSG.bind(MSG.CLI_CLOSE_WORKBENCH_ERROR,
        "com.ibm.rational.test.lt.services.server.moeb.CLI",
        "com.ibm.rational.test.lt.services.server.moeb.CLI"));
  }
}
