/*
 * Implements the wizard page for choosing where a mobile application to add comes from: a local
 * file, a Worklight Application Center server, a workspace resource, a mobile device, a web URL,
 * or a workspace app resource. Each source is an inner AbstractChoice subclass with its own
 * controls, dialog-settings persistence and completeness check. The page creates them in
 * createChoicesControl and exposes their values through getters that read their widgets. setChoice
 * and loadDialogSettings also route the change to the Worklight choice. That choice keeps a
 * WorklightApplicationCenter connection and fills its combo from a callback that may arrive off
 * the UI thread.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UidUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.dialogs.WorklightConnectDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;

/**
 * The page-level getters read widget fields of the choice objects directly, so they are only
 * usable after createChoicesControl has run.
 */
public class AddApplicationChoiceWizardPage extends AbstractAddApplicationChoiceWizardPage {
    /**
     * Choice identifiers returned by each choice's getChoiceId and compared against the inherited
     * choice field to tell which source is active.
     */
    protected static final String C_LocalStorage = "LocalStorage";
    protected static final String C_Device = "Device";
    protected static final String C_Url = "Url";
    protected static final String C_Workspace = "Workspace";
    protected static final String C_WorklightAppCenter = "WorklightAppCenter";

    /**
     * Keys for values kept in the dialog-settings section named by DS_SECTION; each carries the
     * same suffix so they stay distinct from other pages' keys.
     */
    private static final String DS_LOCAL_FILE            = "localFile@AddAppChoiceWPage";
    private static final String DS_LOCAL_PATH            = "localPath@AddAppChoiceWPage";
    private static final String DS_LOCAL_FILTER_INDEX    = "localFilterIndex@AddAppChoiceWPage";
    private static final String DS_URL                   = "url@AddAppChoiceWPage";
    private static final String DS_WORKSPACE_FILE        = "resourceFile@AddAppChoiceWPage";
    private static final String DS_WL_URL                = "worklightUrl@AddAppChoiceWPage";
    private static final String DS_WL_USR                = "worklightUser@AddAppChoiceWPage";
    private static final String DS_WL_PWD                = "worklightPwd@AddAppChoiceWPage";
    private static final String DS_WL_OS                 = "worklightOs@AddAppChoiceWPage";
    private static final String DS_SECTION               = "AddAppChoiceWPage";

    /**
     * References kept for the choices whose input the public getters read; DeviceChoice has no
     * input, so it is created without a field.
     */
    protected LocalStorageChoice c_local_storage;
    protected UrlChoice c_url;
    protected WorkspaceChoice c_workspace;
    protected WorkspaceAppResourceChoice c_workspace_app_resource;
    protected WorklightAppCenterChoice c_wl_app_center;

    public AddApplicationChoiceWizardPage(String pageName) {
        super(pageName);
        setTitle(MSG.ADAPP_page_title);
        setDescription(MSG.ADAPP_page_description);
        setImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif"));
    }

    /**
     * The device source is the fallback choice when nothing else has been selected.
     */
    protected String getDefaultChoice() {
        return C_Device;
    }

    protected String getDialogSettingsSectionName() {
        return DS_SECTION;
    }

    /**
     * When the restored choice is the Worklight one, its toggles and combo are put back into the
     * "select OS" state, so a reopened wizard shows no stale app list and needs an OS to be picked
     * again.
     */
    protected void loadDialogSettings() {
        super.loadDialogSettings();
        if (C_WorklightAppCenter.equals(choice)) {
            WorklightAppCenterChoice c = (WorklightAppCenterChoice)getChoice(C_WorklightAppCenter);
            c.afterLoadDialogSettings();
        }
    }

    /**
     * wl_apps is only created by loadDialogSettings or doWorklightConnect, hence the null checks
     * before cancelling any pending application fetch.
     */
    public void cancelThreads() {
        WorklightAppCenterChoice c = (WorklightAppCenterChoice)getChoice(C_WorklightAppCenter);
        if(c != null && c.wl_apps != null) {
            c.wl_apps.cancel();
        }
    }

    /**
     * Each choice builds its own controls under the shared parent when passed to addChoice; the
     * returned instances are stored for the getters below.
     */
    protected void createChoicesControl(Composite parent) {
        addChoice(parent, c_local_storage = new LocalStorageChoice());
        addChoice(parent, c_wl_app_center = new WorklightAppCenterChoice());
        addChoice(parent, c_workspace = new WorkspaceChoice());
        addChoice(parent, new DeviceChoice());
        addChoice(parent, c_url = new UrlChoice());
        addChoice(parent, c_workspace_app_resource = new WorkspaceAppResourceChoice());
    }

    protected String getPageHelpContextId() {
        return "com.ibm.rational.test.lt.ui.moeb.mwwp0020";
    }

    public String getLocalFileName() {
        return c_local_storage.txt_local_file.getText();
    }

    public String getUrl() {
        return c_url.txt_url.getText();
    }

    /**
     * Unlike the choice's private validateUrl, which only checks syntax, this may open a network
     * connection. It returns null when the URL looks usable and an error message otherwise.
     */
    public String validateURL() {
        URLConnection conn = null;
        try {
            URL url = new URL(getUrl());
            String file = url.getFile();
            int dot = file.lastIndexOf('.');
            if(file.length() > 0 && dot >= 0) {
                String fileExt = file.substring(dot);
                Set<String> exts = BuildChainExtensions.getKnownFileExtensions();
                if(exts.contains(fileExt)) {
                    return null; // known file extension = OK
                }
            }
            
            // No recognised extension in the path, so the server's answer decides.
            conn = url.openConnection();
            conn.connect();
            // Non-HTTP connections give no content type to check, so they are accepted once the
            // connection succeeds.
            if(! (conn instanceof HttpURLConnection) ) {
                return null;
            }
            HttpURLConnection httpCon = (HttpURLConnection)conn;
            String ct = httpCon.getContentType();
            // An HTTP response is accepted only when its content type maps to a known build-chain
            // file extension; anything else yields the invalid-file message.
            if(BuildChainExtensions.getFileExtensionFor(ct) != null) {
                return null; // correct responded content-type = OK
            }
            return MSG.ADAPP_invalidFileURL_error;
        } catch(MalformedURLException e) {
            return MSG.ADAPP_invalidUrl_error;
        } catch(IOException e) {
            return MSG.ADAPP_connectionUrl_error;
        } catch(Exception e) {
            return MSG.ADAPP_invalidUrl_error;
        } finally {
            // getInputStream can itself throw when the connection failed; that exception is
            // swallowed so the message chosen above is what gets returned.
            try {
                if( conn != null )
                    conn.getInputStream().close();
            } catch (IOException ignore) {
            }
        }
    }

    public String getWorkspaceFile() {
        return c_workspace.txt_workspace.getText();
    }

    public String getWorkspaceAppResourceFile() {
        return c_workspace_app_resource.txt_appres.getText();
    }

    /**
     * The combo's input is either a placeholder message string or an App array, so only a selected
     * App is returned; a placeholder selection or an empty selection gives null.
     */
    public WorklightApplicationCenter.App getWorklightApp() {
        IStructuredSelection ss = (IStructuredSelection)c_wl_app_center.cmb_wl_apps.getSelection();
        if(ss == null || ss.size() == 0) {
            return null;
        }
        Object o = ss.getFirstElement();
        if(o instanceof WorklightApplicationCenter.App) {
            return (WorklightApplicationCenter.App)o;
        }
        return null;
    }

    /**
     * Gives null until a Worklight connection object exists.
     */
    public String getWorklightAuthorization() {
        if(c_wl_app_center.wl_apps != null) {
            return c_wl_app_center.wl_apps.getAuthorization();
        }
        return null;
    }

    /**
     * After the inherited switch, the Worklight choice is told so it can start or cancel its
     * connection, then completeness is rechecked with errors shown.
     */
    protected void setChoice(String _choice) {
        super.setChoice(_choice);
        WorklightAppCenterChoice c = (WorklightAppCenterChoice)getChoice(C_WorklightAppCenter);
        c.onChoiceChanged();
        checkPageComplete(true);
    }

    // -------------------------------------------------------------------------
    // local choice 
    protected class LocalStorageChoice extends AbstractChoice {
        /**
         * Source that takes an application file from the local file system through a native file
         * dialog, with separate buttons for Android and iOS filters.
         */
        private Label lbl_local_file;
        private Label img_local_file;
        private Text  txt_local_file;
        private Button btn_local_file_android;
        private Button btn_local_file_ios;

        /**
         * Last folder and filter index used in the file dialog; both are reused on the next browse
         * and persisted across sessions.
         */
        private String local_path;
        private int local_filter_index;

        protected LocalStorageChoice() {
            super();
        }

        protected String getChoiceId() {
            return C_LocalStorage;
        }

        protected String getChoiceLabel() {
            return MSG.ADAPP_fromLocalStorage_label;
        }

        protected void createControl(Composite parent) {
            Composite s = new Composite(parent, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
            gd.horizontalIndent = 20;
            s.setLayoutData(gd);
            GridLayout gl = new GridLayout(5, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            s.setLayout(gl);

            img_local_file = new Label(s, SWT.NONE);
            img_local_file.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJ_FOLDER));
            lbl_local_file = new Label(s, SWT.NONE);
            lbl_local_file.setText(MSG.ADAPP_file_label);
            txt_local_file = new Text(s, SWT.BORDER | SWT.READ_ONLY);
            txt_local_file.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            btn_local_file_android = new Button(s, SWT.PUSH);
            btn_local_file_android.setImage(IMG.Get("obj16/android_16.gif"));
            btn_local_file_android.addSelectionListener(this);
            btn_local_file_ios = new Button(s, SWT.PUSH);
            btn_local_file_ios.setImage(IMG.Get("obj16/ios_16.gif"));
            btn_local_file_ios.addSelectionListener(this);
        }

        protected void setChoiceEnabled(boolean enabled) {
            img_local_file.setEnabled(enabled);
            lbl_local_file.setEnabled(enabled);
            txt_local_file.setEnabled(enabled);
            btn_local_file_android.setEnabled(enabled);
            btn_local_file_ios.setEnabled(enabled);
            if(enabled) {
                txt_local_file.setBackground(Toolkit.getDefaultEditorBackground());
            } else {
                txt_local_file.setBackground(txt_local_file.getParent().getBackground());
            }
        }

        /**
         * Keys missing from the settings leave the current values untouched, so first use keeps an
         * empty file field, a null path and filter index 0.
         */
        protected void loadDialogSettings(IDialogSettings ds) {
            String s = ds.get(DS_LOCAL_FILE);
            if(s != null) {
                txt_local_file.setText(s);
            }
            s = ds.get(DS_LOCAL_PATH);
            if(s != null) {
                local_path = s;
            }
            s = ds.get(DS_LOCAL_FILTER_INDEX);
            if(s != null) {
                local_filter_index = Integer.parseInt(s);
            }
        }

        /**
         * The path is written only once a file has been chosen, because local_path stays null
         * until then.
         */
        protected void saveDialogSettings(IDialogSettings ds) {
            ds.put(DS_LOCAL_FILE, txt_local_file.getText());
            if(local_path != null) {
                ds.put(DS_LOCAL_PATH, local_path);
            }
            ds.put(DS_LOCAL_FILTER_INDEX, local_filter_index);
        }

        /**
         * The page is marked complete only in the else branch; an empty field leaves it
         * incomplete, with the error shown only when display_error is true.
         */
        protected void checkChoiceComplete(boolean display_error) {
            if(txt_local_file.getText().length() == 0) {
                if(display_error) {
                    setErrorMessage(MSG.ADAPP_localStorage_error);
                }
            } else {
                File file = new File(txt_local_file.getText());
                if(file.exists()) {
                    // An existing file is identified by its computed uid so the same application
                    // is not imported twice; a path that does not exist skips this check.
                    String uid = UidUtils.computeUid(file);
                    Application app = ApplicationManager.getApplication(uid);
                    // An application already known with ERROR status may be imported again; any
                    // other status blocks the choice and returns before setPageComplete.
                    if(app != null && ! ApplicationStatus.ERROR.equals(app.getStatus())) {
                        if(display_error) {
                            setErrorMessage(NLS.bind(MSG.ADAPP_applicationAlreadyImported_error, ApplicationManager.getApplicationName(app)));
                        }
                        return;
                    }
                }
                // A missing description only produces a warning; the page still becomes complete.
                if(txt_description.getText().length() == 0 && display_error) {
                    setMessage(MSG.ADAPP_noDescription_warning, IMessageProvider.WARNING);
                }
                setPageComplete(true);
            }
        }

        /**
         * Events from other sources fall through to the inherited handler.
         */
        public void widgetSelected(SelectionEvent e) {
            Object src = e.getSource();
            if(src == btn_local_file_android) {
                doLocalFile(true);
            } else if(src == btn_local_file_ios) {
                doLocalFile(false);
            } else {
                super.widgetSelected(e);
            }
        }

        /**
         * for_android selects the filter set: "*.apk" or "*.zip", each followed by "*.*".
         */
        private void doLocalFile(boolean for_android) {
            FileDialog fd = new FileDialog(btn_local_file_android.getShell(), SWT.OPEN);
            fd.setText(MSG.ADAPP_localFileDialog_title);
            // Without a remembered folder the dialog starts at "C:/" on Windows and at "\\" on
            // other systems.
            fd.setFilterPath( (local_path != null) ? local_path : ("win32".equals(Platform.getOS()) ? "C:/" : "\\") );
            String[] ext;
            if(for_android) {
                ext = new String[] { "*.apk", "*.*" };
            } else {
                ext = new String[] { "*.zip", "*.*" };
            }
            fd.setFilterExtensions(ext);
            // The index is shared by both filter sets, which both have two entries: picking "*.*"
            // (index 1) for Android makes the next iOS browse also open on "*.*".
            fd.setFilterIndex(local_filter_index);
            String f = fd.open();
            // open() returns null when the dialog is cancelled; only a chosen file updates the
            // field, the remembered path and index, and triggers the completeness check.
            if(f != null) {
                txt_local_file.setText(f);
                local_path = fd.getFilterPath();
                local_filter_index = fd.getFilterIndex();
                checkPageComplete(true);
            }
        }
    } // class LocalStorageChoice

    // -------------------------------------------------------------------------
    // device choice 
    protected class DeviceChoice extends AbstractChoice {
        /**
         * Source with no input controls; choosing it is enough, so it has nothing to show, enable
         * or persist.
         */
        protected DeviceChoice() {
            super();
        }

        protected String getChoiceId() {
            return C_Device;
        }

        protected String getChoiceLabel() {
            return MSG.ADAPP_fromMobileDevice_label;
        }

        protected void createControl(Composite parent) {
        }

        protected void setChoiceEnabled(boolean enabled) {
        }

        protected void loadDialogSettings(IDialogSettings ds) {
        }

        protected void saveDialogSettings(IDialogSettings ds) {
        }

        /**
         * Always complete, whatever the other choices contain.
         */
        protected void checkChoiceComplete(boolean display_error) {
            setPageComplete(true);
        }
    } // class DeviceChoice

    // -------------------------------------------------------------------------
    // url choice
    protected class UrlChoice extends AbstractChoice implements ModifyListener {
        /**
         * Source that takes a download URL typed or pasted into a single-line field.
         */
        private Label lbl_url;
        private Label img_url;
        private StyledText txt_url;
        private Button btn_paste_url;

        protected UrlChoice() {
            super();
        }

        protected String getChoiceId() {
            return C_Url;
        }

        protected String getChoiceLabel() {
            return MSG.ADAPP_fromWebSite_label;
        }

        protected void createControl(Composite parent) {
            Composite s = new Composite(parent, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
            gd.horizontalIndent = 20;
            s.setLayoutData(gd);
            GridLayout gl = new GridLayout(4, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            s.setLayout(gl);

            img_url = new Label(s, SWT.NONE);
            img_url.setImage(IMG.GetSharedImage(ISharedImages.IMG_DEF_VIEW));
            lbl_url = new Label(s, SWT.NONE);
            lbl_url.setText(MSG.ADAPP_url_label);
            txt_url = new StyledText(s, SWT.BORDER | SWT.SINGLE);
            txt_url.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            // Edits to the URL reach modifyText through DeferredModifyListener, which ends in a
            // completeness check.
            new DeferredModifyListener(txt_url, this);
            btn_paste_url = new Button(s, SWT.PUSH);
            btn_paste_url.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
            btn_paste_url.setToolTipText(MSG.ADAPP_pasteToUrl_ttip);
            btn_paste_url.addSelectionListener(this);
        }

        protected void setChoiceEnabled(boolean enabled) {
            img_url.setEnabled(enabled);
            lbl_url.setEnabled(enabled);
            txt_url.setEnabled(enabled);
            btn_paste_url.setEnabled(enabled);
            if(enabled) {
                txt_url.setBackground(Toolkit.getDefaultEditorBackground());
            } else {
                txt_url.setBackground(txt_url.getParent().getBackground());
            }
        }

        /**
         * An empty stored URL is ignored so the field keeps its current text.
         */
        protected void loadDialogSettings(IDialogSettings ds) {
            String s = ds.get(DS_URL);
            if(s != null && s.length() > 0) {
                // Detaching this listener while the saved URL is written keeps modifyText, and its
                // completeness check, from running for the restored text.
                txt_url.removeModifyListener(this);
                txt_url.setText(s);
                txt_url.addModifyListener(this);
            }
        }

        protected void saveDialogSettings(IDialogSettings ds) {
            ds.put(DS_URL, txt_url.getText());
        }

        /**
         * Only syntax is checked here, so the page can complete without contacting the server; the
         * network check lives in the page's validateURL.
         */
        protected void checkChoiceComplete(boolean display_error) {
            if(txt_url.getText().length() == 0) {
                if(display_error) {
                    setErrorMessage(MSG.ADAPP_webSite_error);
                }
            } else {
                String msg = validateUrl();
                if(msg != null && display_error) {
                    setErrorMessage(msg);
                }
                if(msg == null) {
                    setPageComplete(true);
                }
            }
        }

        /**
         * Shows an informational "validating" message first; on failure that message is left in
         * place and the caller sets the error, on success it is cleared.
         */
        private String validateUrl() {
            setMessage(MSG.ADAPP_validatingUrl_message, IMessageProvider.INFORMATION);

            String s = txt_url.getText();
            if(s.length() == 0) {
                return MSG.ADAPP_invalidUrl_error;
            }
            try {
                new URL(s);
            } catch(MalformedURLException e) {
                return MSG.ADAPP_invalidUrl_error;
            }
            setMessage(null);
            return null;
        }

        public void widgetSelected(SelectionEvent e) {
            Object src = e.getSource();
            if(src == btn_paste_url) {
                doPasteUrl();
            } else {
                super.widgetSelected(e);
            }
        }

        private void doPasteUrl() {
            // Clearing first makes the paste replace the whole URL instead of inserting at the
            // caret.
            txt_url.setText("");
            txt_url.paste();
            checkPageComplete(true);
        }

        public void modifyText(ModifyEvent e) {
            checkPageComplete(true);
        }
    } // class UrlChoice

    // -------------------------------------------------------------------------
    // workspace choice
    protected class WorkspaceChoice extends AbstractChoice {
        /**
         * Source that picks an .apk or .zip file from the Eclipse workspace through a resource
         * selection dialog.
         */
        private Label lbl_workspace;
        private Label img_workspace;
        private Text  txt_workspace;
        private Button btn_workspace_android;
        private Button btn_workspace_ios;

        protected WorkspaceChoice() {
            super();
        }

        protected String getChoiceId() {
            return C_Workspace;
        }

        protected String getChoiceLabel() {
            return MSG.ADAPP_fromWorkspace_label;
        }

        protected void createControl(Composite parent) {
            Composite s = new Composite(parent, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
            gd.horizontalIndent = 20;
            s.setLayoutData(gd);
            GridLayout gl = new GridLayout(5, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            s.setLayout(gl);

            img_workspace = new Label(s, SWT.NONE);
            img_workspace.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJ_FILE));
            lbl_workspace = new Label(s, SWT.NONE);
            lbl_workspace.setText(MSG.ADAPP_resource_label);
            txt_workspace = new Text(s, SWT.BORDER | SWT.READ_ONLY);
            txt_workspace.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            btn_workspace_android = new Button(s, SWT.PUSH);
            btn_workspace_android.setImage(IMG.Get("obj16/android_16.gif"));
            btn_workspace_android.addSelectionListener(this);
            btn_workspace_ios = new Button(s, SWT.PUSH);
            btn_workspace_ios.setImage(IMG.Get("obj16/ios_16.gif"));
            btn_workspace_ios.addSelectionListener(this);
        }

        protected void setChoiceEnabled(boolean enabled) {
            img_workspace.setEnabled(enabled);
            lbl_workspace.setEnabled(enabled);
            txt_workspace.setEnabled(enabled);
            btn_workspace_android.setEnabled(enabled);
            btn_workspace_ios.setEnabled(enabled);
            if(enabled) {
                txt_workspace.setBackground(Toolkit.getDefaultEditorBackground());
            } else {
                txt_workspace.setBackground(txt_workspace.getParent().getBackground());
            }
        }

        /**
         * The stored value is a workspace-relative path, resolved with findMember when the choice
         * is checked.
         */
        protected void loadDialogSettings(IDialogSettings ds) {
            String s = ds.get(DS_WORKSPACE_FILE);
            if(s != null) {
                txt_workspace.setText(s);
            }
        }

        protected void saveDialogSettings(IDialogSettings ds) {
            ds.put(DS_WORKSPACE_FILE, txt_workspace.getText());
        }

        /**
         * Mirrors the local-file check, but resolves the text as a workspace path and needs it to
         * be an existing IFile before looking it up by uid.
         */
        protected void checkChoiceComplete(boolean display_error) {
            if(txt_workspace.getText().length() == 0) {
                if(display_error) {
                    setErrorMessage(MSG.ADAPP_workspace_error);
                }
            } else {
                // findMember returns null for a path that no longer resolves; the duplicate check
                // is then skipped and the page still completes.
                IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(txt_workspace.getText());
                if(r != null && r.exists() && r instanceof IFile) {
                    IFile file = (IFile)r;
                    String uid = UidUtils.computeUid(file);
                    Application app = ApplicationManager.getApplication(uid);
                    if(app != null && ! ApplicationStatus.ERROR.equals(app.getStatus())) {
                        if(display_error) {
                            setErrorMessage(NLS.bind(MSG.ADAPP_applicationAlreadyImported_error, ApplicationManager.getApplicationName(app)));
                        }
                        return;
                    }
                }
                // Reached for any non-empty path not blocked by the duplicate check, including
                // paths that no longer resolve.
                setPageComplete(true);
            }
        }

        public void widgetSelected(SelectionEvent e) {
            Object src = e.getSource();
            if(src == btn_workspace_android) {
                doWorkspace(true);
            } else if(src == btn_workspace_ios) {
                doWorkspace(false);
            } else {
                super.widgetSelected(e);
            }
        }

        /**
         * android is final because the anonymous filter below reads it.
         */
        private void doWorkspace(final boolean android) {
            ResourceSelectionProvider provider;
            if(android) {
                provider = new ApplicationProvider("apk", true);
            } else {
                provider = new ApplicationProvider("zip", false);
            }
            // When the provider finds nothing under the workspace root, an information box
            // replaces the selection dialog and the method returns; the iOS message also uses the
            // Android button's shell.
            if(! provider.hasChildren(ResourcesPlugin.getWorkspace().getRoot())) {
                if(android) {
                    MessageDialog.openInformation(btn_workspace_android.getShell(), MSG.ADAPP_NoAndroidAppFoundInfoTitle, MSG.ADAPP_NoAndroidAppFoundInfoMessage);
                } else {
                    MessageDialog.openInformation(btn_workspace_android.getShell(), MSG.ADAPP_NoiOSAppFoundInfoTitle, MSG.ADAPP_NoiOSAppFoundInfoMessage);
                }
                return;
            }
            ResourceSelectionDialog dlg = new ResourceSelectionDialog(
                    btn_workspace_android.getShell(),
                    provider,
                    MSG.ADAPP_resourceDialog_title,
                    MSG.ADAPP_resourceDialog_message,
                    "com.ibm.rational.test.lt.ui.moeb.mwwp0040",
                    false,
                    true);

            // Files are shown only when their parent is a container and their extension, returned
            // without the dot, matches "apk" or "zip" for the chosen OS.
            dlg.setFilter(new ViewerFilter() {
                public boolean select(Viewer viewer, Object parent, Object element) {
                    if(parent instanceof IContainer && element instanceof IFile) {
                        IFile f = (IFile)element;
                        String ext = f.getFileExtension();
                        if(android) {
                            return "apk".equals(ext);
                        } else {
                            return "zip".equals(ext);
                        }
                    }
                    // Containers stay visible so the tree can be expanded; other non-file elements
                    // are hidden.
                    return element instanceof IContainer;
                }
            });
            if(dlg.open() == Window.OK) {
                IFile f = (IFile)dlg.getFirstResult();
                // The full path in portable form, such as "/Project/bin/app.apk", is what
                // checkChoiceComplete later resolves with findMember.
                txt_workspace.setText(f.getFullPath().toPortableString());
                checkPageComplete(true);
            }
        }
    } // class WorkspaceChoice

    // -------------------------------------------------------------------------
    // worklight app center choice
    protected class WorklightAppCenterChoice
        extends AbstractChoice
        implements ISelectionChangedListener
    {
        /**
         * Combo input is either a String (a status message selected as a placeholder, control
         * disabled) or an App array (control enabled); checkChoiceComplete uses the enabled state
         * to tell them apart.
         */
        private ComboViewer cmb_wl_apps;
        private Label img_worklight;
        private Label lbl_worklight;
        private Button btn_wl_ios;
        private Button btn_wl_android;

        /**
         * Connection holding server URL, user and password; replaced by the one
         * WorklightConnectDialog returns each time the user confirms it.
         */
        private WorklightApplicationCenter wl_apps;
        /**
         * OS used for the next fetch; persisted as "Android" or "iOS".
         */
        private boolean wl_os_is_android;

        protected WorklightAppCenterChoice() {
            super();
        }

        protected String getChoiceId() {
            return C_WorklightAppCenter;
        }

        protected String getChoiceLabel() {
            return MSG.ADAPP_fromWorklightAppCenter_label;
        }

        protected void createControl(Composite parent) {
            Composite s = new Composite(parent, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
            gd.horizontalIndent = 20;
            s.setLayoutData(gd);
            GridLayout gl = new GridLayout(5, false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            s.setLayout(gl);

            img_worklight = new Label(s, SWT.NONE);
            img_worklight.setImage(IMG.Get("obj16/worklight_16.gif"));
            lbl_worklight = new Label(s, SWT.NONE);
            lbl_worklight.setText(MSG.ADAPP_worklightApp_label);
            cmb_wl_apps = new ComboViewer(s, SWT.READ_ONLY);
            cmb_wl_apps.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            cmb_wl_apps.getControl().setEnabled(false);
            cmb_wl_apps.setLabelProvider(new WorklightApplicationCenter.LabelProvider());
            cmb_wl_apps.setContentProvider(new WorklightApplicationCenter.ContentProvider());
            cmb_wl_apps.addSelectionChangedListener(this);

            // The two toggles act as an exclusive pair; widgetSelected releases one when the other
            // is pressed.
            btn_wl_android = new Button(s, SWT.TOGGLE);
            btn_wl_android.setImage(IMG.Get("obj16/android_16.gif"));
            btn_wl_android.addSelectionListener(this);
            btn_wl_ios = new Button(s, SWT.TOGGLE);
            btn_wl_ios.setImage(IMG.Get("obj16/ios_16.gif"));
            btn_wl_ios.addSelectionListener(this);
        }

        protected void setChoiceEnabled(boolean enabled) {
            img_worklight.setEnabled(enabled);
            lbl_worklight.setEnabled(enabled);
            cmb_wl_apps.getControl().setEnabled(enabled);
            btn_wl_android.setEnabled(enabled);
            btn_wl_ios.setEnabled(enabled);
        }

        /**
         * Any stored OS value other than "iOS" is treated as Android.
         */
        protected void loadDialogSettings(IDialogSettings ds) {
            String s = ds.get(DS_WL_OS);
            if(s != null) {
                if(s.equals("iOS")) {
                    wl_os_is_android = false;
                    btn_wl_ios.setSelection(true);
                    btn_wl_android.setSelection(false);
                } else {
                    wl_os_is_android = true;
                    btn_wl_ios.setSelection(false);
                    btn_wl_android.setSelection(true);                    
                }
            }
            // A fresh connection is created on every load and filled with whatever server, user
            // and password were saved.
            wl_apps = new WorklightApplicationCenter();
            s = ds.get(DS_WL_URL);
            if(s != null) {
                wl_apps.url = s;
            }
            s = ds.get(DS_WL_USR);
            if(s != null) {
                wl_apps.user = s;
            }
            s = ds.get(DS_WL_PWD);
            if(s != null) {
                wl_apps.pwd = s;
            }
        }

        /**
         * Both toggles are cleared even though loadDialogSettings set one, so doWorklightConnect
         * will stop at the "select OS" state until an OS is pressed.
         */
        protected void afterLoadDialogSettings() {
            btn_wl_ios.setSelection(false);
            btn_wl_android.setSelection(false);
            String s = MSG.ADAPP_worklightSelectOS_message;
            cmb_wl_apps.setInput(s);
            cmb_wl_apps.setSelection(new StructuredSelection(s));
            cmb_wl_apps.getControl().setEnabled(false);
        }

        /**
         * Any pending fetch is cancelled before saving. The password is written as an empty value,
         * so the next load restores a blank password.
         */
        protected void saveDialogSettings(IDialogSettings ds) {
            if(wl_apps != null) {
                wl_apps.cancel();
                ds.put(DS_WL_URL, wl_apps.url);
                ds.put(DS_WL_USR, wl_apps.user);
                ds.put(DS_WL_PWD, "");
                ds.put(DS_WL_OS, wl_os_is_android ? "Android" : "iOS");
            }
        }

        /**
         * Incomplete while the combo is disabled (placeholder shown or fetch in progress) or when
         * the selection is not an App.
         */
        protected void checkChoiceComplete(boolean display_error) {
            if(!cmb_wl_apps.getControl().isEnabled()) {
                if(display_error) {
                    setErrorMessage(MSG.ADAPP_worklightSelectApp_message);
                }
                return;
            }
            IStructuredSelection ss = (IStructuredSelection)cmb_wl_apps.getSelection();
            if(ss == null || ss.size() == 0 || ! (ss.getFirstElement() instanceof WorklightApplicationCenter.App) ) {
                if(display_error) {
                    setErrorMessage(MSG.ADAPP_worklightSelectApp_message);
                }
                return;
            }
            setPageComplete(true);
        }

        /**
         * Becoming the active choice re-enables an already loaded App list or starts a connection;
         * switching to another choice cancels a pending fetch.
         */
        protected void onChoiceChanged() {
            if(C_WorklightAppCenter.equals(choice)) {
                Object obj = cmb_wl_apps.getInput();
                if(obj instanceof WorklightApplicationCenter.App[]) {
                    cmb_wl_apps.getControl().setEnabled(true);
                } else {
                    doWorklightConnect(wl_os_is_android);
                }
            } else {
                if(wl_apps != null) {
                    wl_apps.cancel();
                }
            }
        }

        /**
         * Pressing a toggle releases the other and starts a connection for that OS; releasing it
         * resets the combo to the "select OS" placeholder.
         */
        public void widgetSelected(SelectionEvent e) {
            Object src = e.getSource();
            if(src == btn_wl_ios) {
                btn_wl_android.setSelection(false);
                wl_os_is_android = false;
                if(btn_wl_ios.getSelection()) {
                    doWorklightConnect(wl_os_is_android);
                } else {
                    cmb_wl_apps.getControl().setEnabled(false);
                    String s = MSG.ADAPP_worklightSelectOS_message;
                    cmb_wl_apps.setInput(s);
                    cmb_wl_apps.setSelection(new StructuredSelection(s));
                }
            } else if(src == btn_wl_android) {
                btn_wl_ios.setSelection(false);
                wl_os_is_android = true;
                if(btn_wl_android.getSelection()) {
                    doWorklightConnect(wl_os_is_android);
                } else {
                    cmb_wl_apps.getControl().setEnabled(false);
                    String s = MSG.ADAPP_worklightSelectOS_message;
                    cmb_wl_apps.setInput(s);
                    cmb_wl_apps.setSelection(new StructuredSelection(s));
                }
            } else {
                super.widgetSelected(e);
            }
        }

        /**
         * Disables the combo first so no App can be chosen while the list is being replaced.
         */
        private void doWorklightConnect(boolean android) {
            cmb_wl_apps.getControl().setEnabled(false);
            // With no OS pressed, for instance right after settings were restored, no connection
            // dialog is shown.
            if(!btn_wl_android.getSelection() && !btn_wl_ios.getSelection()) {
                String s = MSG.ADAPP_worklightSelectOS_message;
                cmb_wl_apps.setInput(s);
                cmb_wl_apps.setSelection(new StructuredSelection(s));
                return;
            }
            String s = MSG.ADAPP_worklightGetApp_message;
            cmb_wl_apps.setInput(s);
            cmb_wl_apps.setSelection(new StructuredSelection(s));

            if(wl_apps == null) {
                wl_apps = new WorklightApplicationCenter();
            }
            // The dialog is given the current connection, so saved server and user details can be
            // offered again.
            WorklightConnectDialog dlg = new WorklightConnectDialog(getShell(), wl_apps);
            if(dlg.open() == Window.OK) {
                // The dialog's connection replaces wl_apps before fetching; results arrive later
                // through CB.
                wl_apps = dlg.getConnection();
                wl_apps.getApps(android, new CB(), new NullProgressMonitor());
            } else {
                // Cancelling the dialog releases the pressed toggle so the UI matches the "select
                // OS" placeholder.
                if(android) {
                    btn_wl_android.setSelection(false);
                } else {
                    btn_wl_ios.setSelection(false);
                }
                s = MSG.ADAPP_worklightSelectOS_message;
                cmb_wl_apps.setInput(s);
                cmb_wl_apps.setSelection(new StructuredSelection(s));
            }
        }

        /**
         * Receives fetched applications. first_call lets one failed fetch reopen the connect
         * dialog once; later failures show a failure message instead.
         */
        private class CB implements WorklightApplicationCenter.ICallback {
            boolean first_call = true;

            public CB() {
            }

            public void setWorklightApps(final WorklightApplicationCenter.App[] apps, final boolean android_apps, final IProgressMonitor mon) {
                // Checked before any UI work and again when the call is re-posted to the UI
                // thread, since the re-posted run goes back through this method.
                if(mon.isCanceled()) {
                    return;
                }
                final Display d = getShell().getDisplay();
                // Widgets may only be touched on the display thread, so a call from another thread
                // is re-posted with asyncExec and this invocation returns.
                if(Thread.currentThread() != d.getThread()) {
                    d.asyncExec(new Runnable() {
                        public void run() {
                            setWorklightApps(apps, android_apps, mon);
                        }
                    });
                    return;
                }
                // A null result means the fetch failed; the first time, the user can correct the
                // connection, the old one is cancelled, and the same callback is reused so
                // first_call stays false for the retry.
                if(apps == null && first_call) {
                    first_call = false;
                    WorklightConnectDialog dlg = new WorklightConnectDialog(getShell(), wl_apps);
                    if(dlg.open() == Window.OK) {
                        if(wl_apps != null) {
                            wl_apps.cancel();
                        }
                        wl_apps = dlg.getConnection();
                        wl_apps.getApps(android_apps, this, new NullProgressMonitor());
                    }
                } else {
                    if(apps != null) {
                        cmb_wl_apps.setInput(apps);
                        cmb_wl_apps.getControl().setEnabled(true);
                        // A single application is selected automatically so the page can complete
                        // without another click; with several, the user must choose.
                        if(apps.length == 1) {
                            cmb_wl_apps.setSelection(new StructuredSelection(apps[0]));
                            checkPageComplete(true);
                        }
                    } else {
                        String s = MSG.ADAPP_worklightGetAppFailed_message;
                        cmb_wl_apps.setInput(s);
                        cmb_wl_apps.setSelection(new StructuredSelection(s));
                    }
                }
            }
        }

        /**
         * Placeholder selections set by code also arrive here and blank the description, while an
         * App fills it from its description, with Toolkit.NotNull applied to that value.
         */
        public void selectionChanged(SelectionChangedEvent e) {
            checkPageComplete(true);
            WorklightApplicationCenter.App a = null;
            IStructuredSelection ss = (IStructuredSelection)e.getSelection();
            if(ss != null) {
                Object o = ss.getFirstElement();
                if(o instanceof WorklightApplicationCenter.App) {
                    a = (WorklightApplicationCenter.App)o;
                }
            }
            if(a != null) {
                txt_description.setText(Toolkit.NotNull(a.description));
            } else {
                txt_description.setText("");
            }
        }
    } // class WorklightAppCenterChoice
}
