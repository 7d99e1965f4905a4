/*
 * Shows the profiling data stored in a run archive (a zip file) as an Eclipse editor, with an
 * optional outline page. init checks that the archive holds at least one .tsf entry and one .tpf
 * entry. createPartControl then either shows a warning document or has TPFBuilder build tpfList,
 * which is pushed to the outline and to the PVIBrowser. Workbench selections and page links locate
 * items through tags built from object hashCodes; a page link re-reads one test's page from its
 * .tpf entry, starting at a stored stream position. The event mask _key, tpfList and the
 * highlighted item are shared state, and preference and workspace changes trigger a reload or a
 * close.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.viewers.core.pvi.TPFBuilder;
import com.ibm.rational.testrt.viewers.core.pvi.TPFList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEvent;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFTest;
import com.ibm.rational.testrt.viewers.core.utils.LineByLineInputStream;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.IDDocumentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class PVIViewer extends EditorPart implements ISelectionListener, IPageLinkActivatedListener, IPropertyChangeListener, IDDocumentProvider, IResourceChangeListener {
	public static String ID = "com.ibm.rational.testrt.viewers.ui.pvi.PVIViewer";

	/**
	 * Created on the first getAdapter request for an outline page and cleared by outlineDisposed,
	 * so every use first checks it for null.
	 */
	private PVIOutline outline;

	/**
	 * Set in init, which accepts only file editor inputs; the file is reopened as a zip on every
	 * page reload.
	 */
	private IFileEditorInput input;

	private PVIBrowser viewer;

	/**
	 * Null until _refreshContents0 succeeds; both the browser and the outline read this same list.
	 */
	private TPFList tpfList;
	private Object prev_, current_;

	// Bits for current event selection mask
	private int _key = (1 << 14) - 1;
	/**
	 * 0x3D = 61 = 32 + 16 + 8 + 4 + 1, which leaves bit 1 clear; nothing in this class changes it.
	 */
	private int _key_java = 0x3D; // bits 0 (pkg) 2 (classs) 3(meth) 4(execl) &
									// 5(inst)

	private boolean have_tpf_and_tsf;
	private TPFBuilder tpfBuilder = new TPFBuilder();
	/**
	 * Both suffixes are compared against lowercased entry names, so the check in checkForData
	 * ignores case.
	 */
	static private final String eTSF = ".tsf";
	static private final String eTPF = ".tpf";

	/**
	 * The highlighted item and its style from before highlighting, kept so the style can be
	 * restored when the highlight moves.
	 */
	private IDItem curr_hightlighted_item;
	private IDStyle curr_hightlighted_item_saved_style;

	/**
	 * The workspace listener is registered before init runs; dispose removes it together with the
	 * two listeners added in init.
	 */
	public PVIViewer() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	TPFList getTPFList() {
		return tpfList;
	}

	int getEventSelectionKey() {
		return _key;
	}

	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		this.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	/**
	 * The viewer is read-only, so it is never dirty, and both save methods reject the call.
	 */
	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSave(IProgressMonitor monitor) {
		throw new UnsupportedOperationException();
	}

	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the outline adapter is special-cased; the outline is built lazily and bound to this
	 * editor before being returned.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IContentOutlinePage.class)) {
			if (outline == null) {
				outline = new PVIOutline();
				outline.setActiveEditor(this);
			}
			return outline;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Dropping the reference makes the next getAdapter call build a new outline and stops
	 * refreshes from reaching a disposed page.
	 */
	void outlineDisposed() {
		outline = null;
	}

	public void createPartControl(Composite parent_) {
		Composite c = new Composite(parent_, SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		viewer = new PVIBrowser(this, c, SWT.V_SCROLL | SWT.H_SCROLL);
		GridData dat = new GridData(SWT.FILL, SWT.FILL, true, true);
		viewer.setLayoutData(dat);
		viewer.setBackground(c.getBackground());
		viewer.setForeground(viewer.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));

		viewer.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
		viewer.addPageLinkActivatedListener(this);
		viewer.setModeSetFocusOnMouseMove(false);
		// init has already run checkForData, so the flag reflects the archive's entries at this
		// point.
		if (!have_tpf_and_tsf)
			createNoDataDocument();
		else
			refreshContents();
	}

	/**
	 * Builds a small document with a warning image and a 14-point message and shows it in place of
	 * any data.
	 */
	private void createNoDataDocument() {
		/* Should mean tpf_and_tsf==false !! */
		// Clear viewer
		DDocument doc = new DDocument();
		DImage img = new DImage("SWT.ICON_WARNING");
		doc.addChild(img);
		DText txt = new DText(MSG.PVI_noData);
		doc.addChild(txt);
		DStyle sty = new DStyle();
		DFont f = new DFont();
		f.setSize(14);
		sty.setFont(f);
		txt.setStyle(sty);
		viewer.setContent(doc);
	}

	public void setFocus() {
		viewer.setFocus();
	}

	public IEditorInput getEditorInput() {
		return input;
	}

	/**
	 * Failing to open the run file as a zip aborts opening the editor through PartInitException.
	 * An archive that opens but lacks either entry kind only leaves the flag false, which leads to
	 * the no-data document. The flag is cleared first, so any failure leaves it false.
	 */
	private void checkForData(IFile run_file_) throws PartInitException {
		ZipFile zf;
		have_tpf_and_tsf = false;
		zf = null;
		try {
			zf = new ZipFile(run_file_.getLocation().toFile());
		} catch (Exception x) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.PVI_openError, x);
			throw new PartInitException(s);
		}
		// Check if zip (run) contains a Tsf and a collection of Tpf
		Enumeration<? extends ZipEntry> elem = zf.entries();
		boolean tsf = false;
		boolean tpf = false;
		while (elem.hasMoreElements()) {
			ZipEntry e = elem.nextElement();
			String ename = e.getName().toLowerCase();
			if (ename.endsWith(eTSF)) {
				tsf = true;
				continue;
			}
			if (ename.endsWith(eTPF)) {
				tpf = true;
				continue;
			}
		}
		try {
			zf.close();
			// The flag is set only once the close has succeeded; a close failure also aborts init.
			have_tpf_and_tsf = (tsf && tpf);
		} catch (IOException x) {
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.PVI_closeError, x);
			throw new PartInitException(s);
		}
	}

	/**
	 * Rejects inputs that are not files. It then validates the archive, titles the part from the
	 * run's displayed name and date, and registers the selection and preference listeners that
	 * dispose later removes.
	 */
	public void init(IEditorSite site_, IEditorInput editorInput) throws PartInitException {
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput");
		input = (IFileEditorInput) editorInput;
		setSite(site_);

		checkForData(input.getFile());

		IFile file = input.getFile();
		String ext = file.getFileExtension();
		String name = RunUtils.getDisplayedNameAndDate(file, ext);
		name = NLS.bind(MSG.PVI_Title, name);
		this.setPartName(name);

		/* Prepare parameters from Preferences */
		TPFTest.MAX_EVENTS_BY_PAGE = PVIPrefs.GetInt("pageEventSize");

		/* Register as event listener */
		this.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/**
	 * Carries the user-visible message shown by createError; a cause, when present, is also
	 * written to the log.
	 */
	private static class RefreshException extends Exception {
		private static final long serialVersionUID = 1L;

		RefreshException(String msg_) {
			super(msg_);
		}

		RefreshException(String msg_, Throwable t_) {
			super(msg_, t_);
		}
	}

	/**
	 * Replaces the viewer content with an error image and the exception message. When there is a
	 * distinct cause, the document adds a pointer to the log details and the cause is logged.
	 */
	private void createError(RefreshException x_) {
		DDocument d = new DDocument();
		DImage img = new DImage("SWT.ICON_ERROR");
		d.addChild(img);
		DText txt = new DText(x_.getMessage());
		d.addChild(txt);
		if ((x_.getCause() != null) && (x_.getCause() != x_)) {
			txt = new DText("\n\n" + MSG.PVI_errorLogDetails);
			d.addChild(txt);
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x_.getCause());
		}
		viewer.setContent(d);
	}

	/**
	 * Runs the load on the UI thread behind a busy cursor; any failure is turned into the error
	 * document.
	 */
	private void refreshContents() {
		BusyIndicator.showWhile(viewer.getDisplay(), new Runnable() {
			public void run() {
				try {
					_refreshContents0();
				} catch (RefreshException x) {
					createError(x);
				}
			}
		});
	}

	/**
	 * Load tpfs and display data
	 * 
	 */
	private void _refreshContents0() throws RefreshException {
		// Any exception from building the list or from filling the outline or browser is wrapped
		// with the generic load-error message.
		try {
			// Rebuild TPFList content
			tpfList = tpfBuilder.buildContent(input.getFile());
			buildTree();
			buildText();
		} catch (Exception e) {
			throw new RefreshException(MSG.PVI_loadError, e);
		}
	}

	/**
	 * Display trees of data
	 * 
	 */
	private void buildTree() {
		if (outline != null) {
			outline.setTPFList(tpfList, _key);
		}
	}

	private void buildText() {
		// Build text document from TPFList
		curr_hightlighted_item = null;
		BusyIndicator.showWhile(viewer.getDisplay(), new Runnable() {
			public void run() {
				viewer.setTPFList(tpfList, "docTag", _key, _key_java);
			}
		});
	}

	private void rebuildText() {
		curr_hightlighted_item = null;
		viewer.rebuildTPFList(_key, _key_java, false);
	}

	/**
	 * Does nothing when the mask is unchanged. Otherwise it stores the mask and tells the outline
	 * before the text is rebuilt.
	 */
	void eventStateChanged(int event_selection_mask_) {
		// Rebuild text from curr TPFList event selection
		if (event_selection_mask_ != _key) {
			_key = event_selection_mask_;
			if (outline != null)
				outline.eventSelectionKeyChanged(event_selection_mask_);
			rebuildText();
		}
	}

	boolean hasError() {
		return !have_tpf_and_tsf;
	}

	void testsStateChanged(Object obj_to_scroll_to_) {
		// Rebuild text from TPFList test selection
		rebuildText();
		if (obj_to_scroll_to_ != null) {
			// Uses the same tag scheme as selectionChanged, the decimal hashCode of the object, so
			// the browser can find the object's anchor.
			String ptr = Integer.toString(obj_to_scroll_to_.hashCode());
			viewer.scrollTo(ptr);
		}
	}

	/**
	 * Restores the previous item's saved style before saving and replacing the new item's style.
	 * Passing null only restores the old style. Redraw happens only when a style actually changed.
	 */
	private void highlightItem(IDItem item_) {
		boolean redraw = false;
		if (curr_hightlighted_item != null) {
			curr_hightlighted_item.setStyle(curr_hightlighted_item_saved_style);
			redraw = true;
		}
		if (item_ != null) {
			curr_hightlighted_item_saved_style = item_.getStyle();
			item_.setStyle(PVIPrefs.styleHighlight());
			curr_hightlighted_item = item_;
			redraw = true;
		}
		if (redraw)
			viewer.redraw();
	}

	/**
	 * Climbs from a tag node to its parent, and from a cell to its parent, so that the highlight
	 * covers the enclosing item instead of the bare anchor.
	 */
	private void highlightItem(String tag_) {
		IDItem item = viewer.getTaggedItem(tag_);
		if (item instanceof DTag) {
			item = item.getParent();
		}
		if (item instanceof DCell) {
			item = item.getParent();
		}
		highlightItem(item);
	}

	/**
	 * Only a single selected element is handled. A leak summary is tagged with its test's hashCode
	 * plus "-leakSummary"; for example, hashCode 12345 gives "12345-leakSummary". All four kinds
	 * scroll the browser, but only events and leak summaries are highlighted.
	 */
	public void selectionChanged(IWorkbenchPart part_, ISelection sel_) {
		if (sel_ instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel_;
			if (ss.size() == 1) {
				String tag;
				Object os = ss.getFirstElement();
				if ((os instanceof TPFEvent) || (os instanceof TPFTest) || (os instanceof TPF) || (os instanceof PVIOutline.EventLeaks)) {
					if (os instanceof PVIOutline.EventLeaks) {
						tag = Integer.toString(((Object) ((PVIOutline.EventLeaks) os).test).hashCode()) + "-leakSummary";
					} else {
						tag = Integer.toString(os.hashCode());
					}
					viewer.scrollTo(tag);
					if ((os instanceof TPFEvent) || (os instanceof PVIOutline.EventLeaks))
						highlightItem(tag);
				}
			}
		}
	}

	/**
	 * If reading fails, the error document is shown and the outline and text are left untouched.
	 */
	void testCurrentPageChanged(TPFTest test_) {
		/* reload the events of the test's current page */
		try {
			readTestPage(test_);
		} catch (RefreshException x) {
			createError(x);
			return;
		}
		if (outline != null)
			outline.testCurrentPageChanged(test_);
		buildText();
	}

	/**
	 * Resets the test inside its TPF and marks the page as reloading. It then finds the .tpf entry
	 * by exact, case-sensitive name and seeks to the test's saved line position. Lines are fed to
	 * tpf.read until the TPF reports that this test's page is complete, the stream ends, or the
	 * user cancels.
	 */
	private void readTestPage(TPFTest test_) throws RefreshException {
		TPF tpf = test_.getTPF();
		tpf.resetTest(test_);
		tpf.setPageReloading(true);

		ZipFile zf = null;
		try {
			zf = new ZipFile(input.getFile().getLocation().toFile());
			Enumeration<? extends ZipEntry> elem = zf.entries(); // Iterate on
			// all data
			elem = zf.entries();
			ZipEntry entry = null;
			while (elem.hasMoreElements()) {
				ZipEntry e = elem.nextElement();
				if (e.getName().equals(tpf.getTPFFileName())) {
					entry = e;
					break;
				}
			}
			if (entry == null)
				throw new RefreshException(MSG.PVI_loadPageError);

			DeferredProgressMonitorDialog monitor;
			monitor = new DeferredProgressMonitorDialog(viewer.getShell(), 1000);
			monitor.setCancelable(true);
			// Progress is measured in bytes of the entry; the bytes before the seek position are
			// credited at once by the first worked call below.
			monitor.beginTask(MSG.PVI_loadTaskName, (int) entry.getSize());

			InputStream is = zf.getInputStream(entry);
			LineByLineInputStream lis = new LineByLineInputStream(is);
			lis.seekToLineStartPos(test_.getStreamPos());
			int last_pos = lis.getLineStartPosInStream();
			monitor.worked(last_pos);
			String str;
			int l = 0;
			while ((str = lis.readString()) != null) {
				tpf.read(str, false, lis.getLineStartPosInStream());
				// l++ % 10 is zero for l = 0, 10, 20, and so on, so progress and cancellation are
				// checked on the first line and on every tenth line after it.
				if ((l++ % 10) == 0) {
					int delta = lis.getLineStartPosInStream() - last_pos;
					monitor.worked(delta);
					last_pos += delta;
					if (monitor.isCanceled())
						break;
				}
				// Stopping here limits the read to one page's events instead of the rest of the
				// entry.
				if (!tpf.isPageLoading(test_))
					break;
			}
			is.close();
			zf.close();
			// Nulling the reference keeps the finally block from closing the archive a second
			// time.
			zf = null;
			monitor.done();
			// Cancellation is reported only after the streams are closed, and it surfaces as an
			// error document.
			if (monitor.isCanceled()) {
				throw new RefreshException(MSG.PVI_loadCanceled);
			}
		} catch (IOException x) {
			throw new RefreshException(MSG.PVI_loadError, x);
		} catch (IllegalStateException x) {
			throw new RefreshException(MSG.PVI_loadError, x);
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException x) {
					throw new RefreshException(MSG.PVI_closeError, x);
				}
			}
		}
	}

	/**
	 * Expects a link longer than 5 characters: two leading characters, a hex hashCode, ':' and a
	 * decimal page number. For example, a link ending in "1a2b:3" yields hash 0x1a2b = 6699 and
	 * page 3. Malformed numbers and unknown hashes are silently ignored.
	 */
	public void pageLinkActivated(String page_url_) {
		if (page_url_ != null && page_url_.length() > 5) {
			int ddot_index = page_url_.indexOf(':');
			if (ddot_index > 0) {
				String s_hex_hashcode = page_url_.substring(2, ddot_index);
				String s_page_num = page_url_.substring(ddot_index + 1);
				try {
					int test_hashcode = Integer.parseInt(s_hex_hashcode, 16);
					int page_num = Integer.parseInt(s_page_num);

					// Find TPFTest having 'test_hashcode'
					TPFTest test = null;
					// The labelled break leaves both loops at the first test whose hashCode
					// matches; TPFs with no tests are skipped.
					find: for (TPF tpf : tpfList) {
						if (tpf.tests() == null)
							continue find;
						for (TPFTest t : tpf.tests()) {
							if (test_hashcode == ((Object) t).hashCode()) {
								test = t;
								break find;
							}
						}
					}

					if (test != null) {
						test.setCurrentPage(page_num);
						testCurrentPageChanged(test);
					}
					return; /* OK */
				} catch (NumberFormatException e) { /* NA */}
			}
		}
	}

	/**
	 * Only the page-size preference is handled. Every test is sent back to page 0 and re-read, and
	 * the text is rebuilt once at the end. The first failure stops the loop and shows the error,
	 * and the outline is refreshed in either case. Nothing is reloaded when the archive had no
	 * data.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String p = event.getProperty();
		if ("pageEventSize".equals(p)) {
			TPFTest.MAX_EVENTS_BY_PAGE = PVIPrefs.GetInt("pageEventSize");
			if (!this.hasError()) {
				try {
					for (TPF tpf : tpfList) {
						if (tpf.tests() == null)
							continue;
						for (TPFTest t : tpf.tests()) {
							t.setCurrentPage(0);
							readTestPage(t);
						}
					}
					buildText();
				} catch (RefreshException x) {
					createError(x);
				}
				if (outline != null)
					outline.testCurrentPageChanged(outline.getSelectedTest());
			}
		}
	}

	/**
	 * ************************************************************************
	 * **********
	 * 
	 * IDDocumentProvider methods
	 * 
	 * ************************************************************************
	 * **********
	 */
	public IDDocument getDocument() {
		// Returns whatever document the browser currently shows, including the no-data or error
		// document.
		return (IDDocument) viewer.getContentItem();
	}

	/**
	 * ************************************************************************
	 * **********
	 * 
	 * IResourceChangeListener methods
	 * 
	 * ************************************************************************
	 * **********
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// Looks up this editor's file in the delta; unrelated changes return early. On removal the
		// editor is closed without saving, through asyncExec, because the close must run on the UI
		// thread.
		IFile file = ((IFileEditorInput) this.getEditorInput()).getFile();
		IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null)
			return;
		IResourceDelta delta = rootDelta.findMember(file.getFullPath());
		if (delta == null)
			return;
		if (delta.getKind() == IResourceDelta.REMOVED) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					PVIViewer.this.getEditorSite().getPage().closeEditor(PVIViewer.this, false);
				}
			});
		}
	}
}
