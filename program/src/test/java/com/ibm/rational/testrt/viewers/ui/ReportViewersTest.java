/*
 * Runs inside a workbench (tagged "eclipse") and opens test files in the report, trace, coverage,
 * grapher and metrics viewers as the workbench maps them, then looks at the documents and widgets
 * those viewers build. The viewers' defaults come from the tool's install folder, so a temporary
 * one holding a tracer configuration and the report styles is set before all the tests and cleared
 * after them. Each viewer test creates a workspace project, writes a plain file or a zip run
 * archive into it, and opens it on the UI thread through ui. It then dispatches events until the
 * viewer shows its content or ten seconds pass, asserts, closes the editors and deletes the
 * project. Other tests drive the preference pages and the document viewer's links directly.
 */
package com.ibm.rational.testrt.viewers.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.xsd.util.XSDParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.jscrib.core.DAxis;
import com.ibm.rational.jscrib.core.DCellText;
import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DCurve;
import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DItemContainer;
import com.ibm.rational.jscrib.core.DLink;
import com.ibm.rational.jscrib.core.DParagraph;
import com.ibm.rational.jscrib.core.DPopup;
import com.ibm.rational.jscrib.core.DTag;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.jscrib.core.IDStyle;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.jscrib.drivers.ui.layout.ILineLayout;
import com.ibm.rational.jscrib.drivers.xml.DXmlReader;
import com.ibm.rational.jscrib.drivers.xml.XSDXmlParserAdapter;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIBrowser;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIViewer;
import com.ibm.rational.testrt.viewers.ui.met.MetViewer;
import com.ibm.rational.testrt.viewers.ui.preferences.UIPrefsInitializer;
import com.ibm.rational.testrt.viewers.ui.rtx.RTXViewer;
import com.ibm.rational.testrt.viewers.ui.trace.QATracerWidget;
import com.ibm.rational.testrt.viewers.ui.trace.TRCViewer;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.FindDialog;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.Sample;
import com.ibm.rational.testrt.viewers.ui.utils.spreadsheet.SpreadsheetSelection;
import com.ibm.rational.testrt.viewers.ui.xrd.XRDPrefs;
import com.ibm.rational.testrt.viewers.ui.xrd.XRDViewer;

/** The report viewers as the workbench declares them, on the report writer's viewer. */
@Tag("eclipse")
public class ReportViewersTest {

	/**
	 * Wraps an APIDOC with one document, one test node and one section holding a title and a
	 * two-cell table row. The event loops wait for its title, "Unit test report".
	 */
	private static final String REPORT = "<XROD>\n<APIDOC>\n<DOCUMENT TITLE=\"Unit test report\">\n"
			+ "<XROD:NODE name=\"suite\" type=\"test\" state=\"ko\" sum=\"1\">\n"
			+ "<SECTION TAG=\"s1\"><TITLE LEVEL=\"0\"><TEXT>Suite results</TEXT></TITLE>\n"
			+ "<TABLE BORDER=\"1\"><ROW><CELL_TEXT>add</CELL_TEXT><CELL_TEXT>failed</CELL_TEXT></ROW></TABLE>\n"
			+ "</SECTION></XROD:NODE>\n</DOCUMENT>\n</APIDOC>\n</XROD>\n";

	/**
	 * Runs r synchronously on the UI thread. Anything it throws is caught there and rethrown on
	 * the calling thread as an AssertionError that keeps the original as its cause, so the test
	 * fails with the real error.
	 */
	private static void ui(Runnable r) {
		Throwable[] thrown = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
	}

	/**
	 * Walks the control tree depth first, adding a match before its descendants. Public so other
	 * tests can search their shells the same way.
	 */
	public static <T> List<T> all(Control c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	@TempDir
	static Path install;

	/**
	 * The viewers' preferences take the tracer's styles and the report's styles from the tool's
	 * install folder (TESTRTDIR), which this machine lacks: the tests give one, whose configurations
	 * of the tracers (component and system tests) have one plain style each and whose report styles
	 * make failed text red.
	 */
	@BeforeAll
	static void installFolder() throws Exception {
		// The files are written before the install folder is announced, so nothing can read the
		// folder while it is still empty.
		viewerFiles(install);
		TestRT.setTestRTInstallDir(install.toString());
		// the viewers' defaults are read from the install folder of the moment when the plug-in's
		// preferences were first asked for, which an earlier test may have done: read them again
		new UIPrefsInitializer().initializeDefaultPreferences();
	}

	/** Writes the tracers' configurations and the report styles into the install folder. */
	public static void viewerFiles(Path install) throws Exception {
		// "lib" is where the tracer configuration is looked for; the error message checked in
		// ReadersTest ends in lib/tracer.tcf.
		Files.createDirectories(install.resolve("lib"));
		// Defines two tracers, one for component tests and one for system tests, each with a style
		// named "default" and id 1.
		Files.writeString(install.resolve("lib/tracer.tcf"), "tcf { name = \"ObjecTest-Tracer\"; style { name = \"default\"; id = 1; } instance_type { id = OBJECT; icon_tag = \"instance.gif\"; } }\n"
				+ "tcf { name = \"SystemTest-Tracer\"; style { name = \"default\"; id = 1; } }\n");
		// Colour 1 with red 255 is what the style page test expects to find in "Normal Failed".
		Files.writeString(install.resolve("lib/reporterstyle.aml"), "<APIDOC><COLORS><COLOR ID=\"1\" R=\"255\"/></COLORS>"
				+ "<STYLES><STYLE NAME=\"Normal Failed\" FORECOLOR=\"1\"/></STYLES></APIDOC>");
	}

	@AfterAll
	static void noInstallFolder() {
		// Clears the install folder so that tests in other classes do not read this temporary one.
		TestRT.setTestRTInstallDir(null);
	}

	@Test
	void aTestReportOpensInTheReportViewerLaidOutInLines() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("reportViewers");
		// Each test uses a project name of its own, and the project is deleted in a finally block,
		// so a failed run does not leave the name taken for the next one.
		project.create(null);
		project.open(null);
		IFile file = project.getFile("unit.xrd");
		file.create(new ByteArrayInputStream(REPORT.getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					IEditorPart part = IDE.openEditor(page, file);
					XRDViewer viewer = assertInstanceOf(XRDViewer.class, part);
					// Loading is not finished when openEditor returns, so events are dispatched
					// until the title appears. When no event is waiting the thread sleeps 10 ms
					// instead of spinning, and the assertion after the loop reports a timeout.
					long deadline = System.currentTimeMillis() + 10000;
					while ((viewer.getDocument() == null || !"Unit test report".equals(viewer.getDocument().getTitle()))
							&& System.currentTimeMillis() < deadline) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					assertEquals("Unit test report", viewer.getDocument().getTitle());
					// A shell can hold several document viewers, so the one chosen is the one that
					// shows this editor's document.
					SWTViewer browser = all(((Composite) viewer.getSite().getShell()), SWTViewer.class).stream()
							.filter(b -> b.getContentItem() == viewer.getDocument()).findFirst().get();
					// the title's line, then a line in each cell of the table's row
					assertEquals(3, browser.getLastLineNumber());
					// Lines are numbered from 1. The point at y + 1 lies inside the title line,
					// and the item found there is its text.
					ILineLayout.ILine title = browser.getLineAtPosition(1);
					DText text = assertInstanceOf(DText.class, browser.getDItemAt(1, title.getY() + 1));
					assertEquals("Suite results", text.getText());
					ILineLayout.ILine row = browser.getLineAtPosition(2);
					// The row's line starts at or below the bottom of the title's line, so the
					// lines do not overlap.
					assertTrue(row.getY() >= title.getY() + title.getHeight());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					// Closes the editors without saving, so no dialog can block the UI thread.
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** @return the texts (and curve names) of the item and the items it holds, in order */
	public static List<String> texts(IDItem item) {
		// Collects an item's own text before its children's. Children are followed through
		// getFirstChild and getNext, so the list keeps document order.
		List<String> l = new ArrayList<String>();
		if (item instanceof DCurve) {
			l.add(((DCurve) item).getName());
		} else if (item instanceof DText) {
			l.add(((DText) item).getText());
		} else if (item instanceof DCellText) {
			l.add(((DCellText) item).getText());
		}
		if (item instanceof DItemContainer) {
			for (IDItem c = ((DItemContainer) item).getFirstChild(); c != null; c = c.getNext()) {
				l.addAll(texts(c));
			}
		}
		return l;
	}

	/** @return the named axis among the item and the items it holds, or null */
	private static DAxis axis(IDItem item, String name) {
		// Searches depth first and returns the first axis with that name; an item that is not a
		// container has no children to search.
		if (item instanceof DAxis && name.equals(((DAxis) item).getName())) {
			return (DAxis) item;
		}
		for (IDItem c = item instanceof DItemContainer ? ((DItemContainer) item).getFirstChild() : null; c != null; c = c.getNext()) {
			DAxis found = axis(c, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Makes a run archive of the entries, named and given in turn. */
	private static IFile run(IProject project, String name, String... entries) throws Exception {
		// Entries alternate between an entry's name and its text; an odd count would index past
		// the end of the array.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// Closing the zip stream writes the archive's central directory, which has to happen
		// before toByteArray is called.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(zip.toByteArray()), true, null);
		return file;
	}

	/** The trace viewer reads a run's trace: its definitions (.tsf) and the events (.tdf) that name their instances. */
	@Test
	void aRunsTraceOpensInTheTraceViewer() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("traceViewer");
		project.create(null);
		project.open(null);
		// The definitions declare instance model Account; the events name instance 10 "acc".
		IFile file = run(project, "calc.trr", "calc.tsf", "DB \"ObjecTest-Tracer\"\nID 1\nIN \"OBJECT\" 1 \"Account\"\nED\n",
				"calc.tdf", "SF 0 1\nNI 1 10 \"acc\"\n");
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					// Opens by editor id, because the same .trr name opens in the coverage and
					// metrics viewers in other tests.
					TRCViewer viewer = assertInstanceOf(TRCViewer.class, IDE.openEditor(page, file, TRCViewer.ID));
					long deadline = System.currentTimeMillis() + 10000;
					// the trace's diagram comes when the definitions are read without error
					while (all(viewer.getSite().getShell(), QATracerWidget.class).isEmpty() && System.currentTimeMillis() < deadline) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					assertFalse(all(viewer.getSite().getShell(), QATracerWidget.class).isEmpty());
					// then it maps the trace's objects in a job of its own
					while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < deadline) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					// Drains the events the finished job left queued, so the results it posted to
					// the UI thread are applied before the checks.
					while (Display.getDefault().readAndDispatch()) {
						// the mapping's end
					}
					// The name comes from the NI line and the model from the IN line of the
					// definitions.
					assertEquals("acc", viewer.tdf().instancesH().search(10).name());
					assertEquals("Account", viewer.tdf().instancesH().search(10).model().name());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** Runs the UI's events until done answers true, ten seconds at most. */
	private static void dispatchUntil(BooleanSupplier done) throws InterruptedException {
		// The same polling the earlier tests write inline: dispatch events, sleep 10 ms when the
		// queue is empty, and stop at the deadline. The caller asserts afterwards.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			if (!Display.getDefault().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/**
	 * The trace viewer's Find dialog refuses an empty text; a regular expression finds and selects an
	 * instance.
	 */
	@Test
	void theTraceFindDialogFindsAnInstanceByRegularExpression() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("traceFind");
		project.create(null);
		project.open(null);
		IFile file = run(project, "calc.trr", "calc.tsf", "DB \"ObjecTest-Tracer\"\nID 1\nIN \"OBJECT\" 1 \"Account\"\nED\n",
				"calc.tdf", "SF 0 1\nNI 1 10 \"acc\"\n");
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				FindDialog dialog = null;
				try {
					TRCViewer viewer = assertInstanceOf(TRCViewer.class, IDE.openEditor(page, file, TRCViewer.ID));
					// The search needs the trace's diagram and the finished mapping job, so the
					// wait is for both.
					dispatchUntil(() -> !all(viewer.getSite().getShell(), QATracerWidget.class).isEmpty() && Job.getJobManager().isIdle());
					while (Display.getDefault().readAndDispatch()) {
						// the mapping's end
					}
					dialog = FindDialog.getInstance(viewer.getSite().getShell());
					dialog.setViewer(viewer);
					// Opens without blocking, so this code keeps running on the UI thread and can
					// drive the dialog.
					dialog.setBlockOnOpen(false);
					dialog.open();
					List<Button> buttons = all(dialog.getShell(), Button.class);
					// The Find button is recognized by its OK_ID data, not by its label, which
					// changes while a search runs.
					Button find = buttons.stream().filter(b -> Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData())).findFirst().get();
					// Find stays disabled while the search text is empty.
					assertFalse(find.isEnabled());
					buttons.stream().filter(b -> com.ibm.rational.testrt.viewers.ui.trace.dialogs.MSG.FIND_RegEx.equals(b.getText())).findFirst().get().setSelection(true);
					// The regular expression "ac+" matches the instance name "acc".
					all(dialog.getShell(), Combo.class).get(0).setText("ac+");
					assertTrue(find.isEnabled());
					// Fires the selection listeners directly, as a click on the button would.
					find.notifyListeners(SWT.Selection, new Event());
					// the button reads Cancel while the search runs
					dispatchUntil(() -> com.ibm.rational.testrt.viewers.ui.trace.dialogs.MSG.FIND_FindButton.equals(find.getText()));
					assertEquals(1, viewer.selection().size());
					assertEquals("acc", ((TDFInstance) viewer.selection().firstElement()).name());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					// Closes the dialog before the editors, since it was opened on the editor's
					// shell and set to this viewer.
					if (dialog != null) {
						dialog.close();
					}
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** A run archive whose name has no extension opens its report in the report viewer, named after the file. */
	@Test
	void aRunWithoutExtensionOpensItsReportInTheReportViewer() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("reportRun");
		project.create(null);
		project.open(null);
		// The run archive's name "unitrun" has no extension, so the report viewer is chosen by
		// editor id.
		IFile file = run(project, "unitrun", "unit.xrd", REPORT);
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					XRDViewer viewer = assertInstanceOf(XRDViewer.class, IDE.openEditor(page, file, "com.ibm.rational.testrt.viewers.ui.xrd.XRDViewer"));
					// Passes the part name as the failure message, so a mismatch shows what the
					// viewer used instead.
					assertTrue(viewer.getPartName().contains("unitrun"), viewer.getPartName());
					dispatchUntil(() -> viewer.getDocument() != null && "Unit test report".equals(viewer.getDocument().getTitle()));
					assertEquals("Unit test report", viewer.getDocument().getTitle());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** The grapher's spreadsheet keeps a selection given past its last column and row within its cells. */
	@Test
	void aSpreadsheetSelectionPastTheLastCellStaysWithinTheCells() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				Sample sheet = new Sample(shell, SWT.NONE);
				// Gives the sheet 5 columns and 10 rows, reading the first dimension as columns as
				// the assertion does.
				sheet.setInput(new float[5][10]);
				// Column 6 lies past the last column, 4, so it becomes column 4 with a count of 1.
				// Rows 8 to 11 run past the last row, 9, so the count drops from 4 to 2.
				sheet.setSelection(new SpreadsheetSelection(6, 8, 2, 4));
				SpreadsheetSelection s = sheet.getSelection();
				assertTrue(s.equals(4, 8, 1, 2), s.column + "," + s.row + "," + s.column_count + "," + s.row_count);
			} finally {
				// Disposes the shell even when the assertion fails, so no window is left behind
				// for later tests.
				shell.dispose();
			}
		});
	}

	/**
	 * The coverage viewer reads a run's coverage (.fdc) through the tool's coverage engine: the source page charts
	 * each coverage of the whole, the rates page lists each file and function with its covered and total items.
	 */
	@Test
	void aRunsCoverageOpensInTheCoverageViewer() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("coverageViewer");
		project.create(null);
		project.open(null);
		// Gives calc.c two functions: add with 3 of 4 blocks covered and sub with 0 of 2.
		IFile file = run(project, "calc.trr", "calc.fdc", "FDC\nFile\tcalc.c\n  Function\tadd\tBlocks 3/4\n  Function\tsub\tBlocks 0/2\n");
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					CVIViewer viewer = assertInstanceOf(CVIViewer.class, IDE.openEditor(page, file, CVIViewer.ID));
					// hasCoverage is true only when the engine read the .fdc entry; the next test
					// checks the false case.
					assertTrue(viewer.hasCoverage());
					assertTrue(texts(viewer.getDocument()).contains("Blocks"), texts(viewer.getDocument()).toString());
					// Picks the document viewer whose texts include "sub", the rates page, out of
					// the viewers in the shell.
					List<String> rates = all(viewer.getSite().getShell(), SWTViewer.class).stream()
							.filter(b -> b.getContentItem() instanceof DDocument).map(b -> texts(b.getContentItem()))
							.filter(t -> t.contains("sub")).findFirst().get();
					// On the rates page each name is followed directly by its covered and total
					// count.
					assertEquals(List.of("add", "3/4"), rates.subList(rates.indexOf("add"), rates.indexOf("add") + 2), rates.toString());
					// The file's count adds up its functions: 3 + 0 covered of 4 + 2 blocks gives
					// 3/6.
					assertEquals(List.of("calc.c", "3/6"), rates.subList(rates.indexOf("calc.c"), rates.indexOf("calc.c") + 2));
					// 3 of 6 is 50.0%; the text is matched with the two leading spaces it is shown
					// with.
					assertTrue(rates.contains("  50.0%"), rates.toString());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** A run whose .fdc entry is no coverage the engine reads shows the viewer's message page, not empty rates. */
	@Test
	void aRunWithoutReadableCoverageShowsTheMessagePage() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("noCoverage");
		project.create(null);
		project.open(null);
		// Text that does not start as the coverage file above does is refused by the engine.
		IFile file = run(project, "calc.trr", "calc.fdc", "not a coverage file\n");
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					CVIViewer viewer = assertInstanceOf(CVIViewer.class, IDE.openEditor(page, file, CVIViewer.ID));
					assertFalse(viewer.hasCoverage());
					// No coverage browser is built, so the viewer shows its message page instead
					// of empty rates.
					assertTrue(all(viewer.getSite().getShell(), CVIBrowser.class).isEmpty());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** The runtime tracing grapher draws a curve for each column of its tab separated data but the first. */
	@Test
	void tracedValuesOpenInTheGrapher() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("grapher");
		project.create(null);
		project.open(null);
		IFile file = project.getFile("speed.rtx");
		// The first column, time, holds the x values; the only curve is named after the second
		// column, speed.
		file.create(new ByteArrayInputStream("time\tspeed\n0\t1\n1\t3\n2\t2\n".getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					RTXViewer viewer = assertInstanceOf(RTXViewer.class, IDE.openEditor(page, file));
					long deadline = System.currentTimeMillis() + 10000;
					while ((viewer.getDocument() == null || !texts(viewer.getDocument()).contains("speed")) && System.currentTimeMillis() < deadline) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					assertTrue(texts(viewer.getDocument()).contains("speed"), String.valueOf(viewer.getDocument()));
					// more than 30 values make curves, whose auto-scaled y axis steps by a tenth of its range,
					// rounded: values 0 to 2 give 0.2
					IFile curve = project.getFile("load.rtx");
					// 16 repeats of two lines give 32 values, which is more than 30, so curves are
					// drawn. The values range from 0 to 2, so the step is 2 / 10 = 0.2.
					curve.create(new ByteArrayInputStream(("time\tload\n" + "0\t0\n1\t2\n".repeat(16)).getBytes(StandardCharsets.UTF_8)), true, null);
					RTXViewer curves = assertInstanceOf(RTXViewer.class, IDE.openEditor(page, curve));
					// The first file's wait may have used up the first deadline, so this one
					// allows ten more seconds.
					while ((curves.getDocument() == null || axis(curves.getDocument(), "y") == null) && System.currentTimeMillis() < deadline + 10000) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					// Reads the y axis's step property; the default 0 would fail the comparison,
					// so a missing property is caught.
					assertEquals(0.2f, axis(curves.getDocument(), "y").getProperties().get("P_STEP_LINE.DAxis.core.jscrib", 0f), 1e-6f);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** The metrics viewer shows a run's metrics files: its radar chart draws a curve for each file. */
	@Test
	void aRunsMetricsOpenInTheMetricsViewer() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("metricsViewer");
		project.create(null);
		project.open(null);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("calc.met"));
			// the radar chart draws the Halstead metrics of each file
			StringBuilder metrics = new StringBuilder();
			// Each Halstead key gets a value equal to its own length, so "Volume" gets 6. Any
			// number serves, since only the file's name is checked.
			for (String key : new String[] { "n1_n2", "N1_N2", "Volume", "Difficulty", "Effort", "Errors", "TestingTime" }) {
				metrics.append("<METRIC Key=\"").append(key).append("\" Value=\"").append(key.length()).append("\"/>");
			}
			out.write(("<FILE Name=\"calc.c\" Dir=\"src\" Line=\"1\"><METRICS>" + metrics + "</METRICS></FILE>").getBytes(StandardCharsets.UTF_8));
		}
		IFile file = project.getFile("calc.trr");
		file.create(new ByteArrayInputStream(zip.toByteArray()), true, null);
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					MetViewer viewer = assertInstanceOf(MetViewer.class, IDE.openEditor(page, file, MetViewer.ID));
					long deadline = System.currentTimeMillis() + 10000;
					// The chart names the file it draws, so the wait is for "calc.c" in the
					// document's texts.
					while ((viewer.getDocument() == null || !texts(viewer.getDocument()).toString().contains("calc.c"))
							&& System.currentTimeMillis() < deadline) {
						if (!Display.getDefault().readAndDispatch()) {
							Thread.sleep(10);
						}
					}
					assertTrue(texts(viewer.getDocument()).toString().contains("calc.c"), texts(viewer.getDocument()).toString());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	/** A run that is no archive shows the load error; a file lacking some Halstead metrics is charted all the same. */
	@Test
	void aBrokenRunShowsTheLoadErrorAndAFileLackingMetricsIsCharted() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("metricsViewerErrors");
		project.create(null);
		project.open(null);
		IFile broken = project.getFile("broken.trr");
		// Plain text that is no zip archive, so the metrics viewer cannot load it.
		broken.create(new ByteArrayInputStream("no archive".getBytes(StandardCharsets.UTF_8)), true, null);
		IFile partial = run(project, "calc.trr", "calc.met",
				"<FILE Name=\"calc.c\" Dir=\"src\" Line=\"1\"><METRICS><METRIC Key=\"n1_n2\" Value=\"5\"/></METRICS></FILE>");
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				try {
					// Pairs each file with the text its document has to show. The broken run has
					// to show the viewer's load error message.
					for (Object[] c : new Object[][] { { broken, com.ibm.rational.testrt.viewers.ui.met.MSG.MVR_loadError }, { partial, "calc.c" } }) {
						MetViewer viewer = assertInstanceOf(MetViewer.class, IDE.openEditor(page, (IFile) c[0], MetViewer.ID));
						// No deadline check follows this call; if the text never appears, the
						// assertion after it fails.
						dispatchUntil(() -> texts(viewer.getDocument()).toString().contains((String) c[1]));
						assertTrue(texts(viewer.getDocument()).toString().contains((String) c[1]), texts(viewer.getDocument()).toString());
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				} finally {
					page.closeAllEditors(false);
				}
			});
		} finally {
			project.delete(true, true, null);
		}
	}

	@Test
	void eachViewersPreferencePageOpensAndStores() {
		ui(() -> {
			// Lists the pages by the last part of their node ids; the shared prefix is added when
			// each node is looked up.
			for (String id : new String[] { "ViewersPreferencePage", "CoveragePreferencePage", "TRCPreferencePage", "TRCStylePreferencePage",
					"TRCStyleSystemTestPreferencePage", "MetPreferencePage", "PVIPreferencePage", "QVIPreferencePage", "RTXPreferencePage" }) {
				// Searches the whole preference tree, since the pages are nested below the root
				// nodes.
				IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
						"com.ibm.rational.testrt.viewers.ui.preferences." + id);
				assertNotNull(node, id);
				// Creates the page, then its control in a throwaway shell, before performOk, which
				// stores the control's values.
				node.createPage();
				Shell shell = new Shell(Display.getDefault());
				try {
					node.getPage().createControl(shell);
					assertTrue(node.getPage().performOk(), id);
				} finally {
					// Frees each page and its shell inside the loop, so a failure on one page
					// leaves no resources behind for the next.
					node.disposeResources();
					shell.dispose();
				}
			}
		});
	}

	@Test
	void theReportStylePageStoresTheStylesAsXmlWithTheInstalledColours() {
		ui(() -> {
			// Shows that the registry was filled from the install folder's reporterstyle.aml,
			// whose colour 1 has red 255.
			IDStyle failed = XRDPrefs.getStyleRegistry().getFirstStyle(com.ibm.rational.testrt.viewers.ui.xrd.MSG.PRF_styName_NormalFailed);
			assertEquals(255, failed.getForeColor().getRed());
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.testrt.viewers.ui.preferences.XRDPreferencePage");
			assertNotNull(node);
			node.createPage();
			Shell shell = new Shell(Display.getDefault());
			try {
				node.getPage().createControl(shell);
				// as the page's Background button does
				failed.setBackColor(new DColor(0, 0, 128));
				// performOk writes the whole style registry into the preference store as XML under
				// STYLE_REGISTRY.
				assertTrue(node.getPage().performOk());
				// Reads that XML back with the JScrib XML reader, as a separate parse, so the
				// checks see what was stored and not the live objects.
				DXmlReader reader = new DXmlReader(new XSDXmlParserAdapter(new XSDParser(null)));
				reader.read(new ByteArrayInputStream(TestRTViewerActivator.getDefault().getPreferenceStore()
						.getString(XRDPrefs.STYLE_REGISTRY).getBytes(StandardCharsets.UTF_8)));
				IDStyle stored = reader.getStyleRegistry().getFirstStyle(failed.getName());
				assertEquals(255, stored.getForeColor().getRed());
				// The stored style keeps both the installed foreground colour and the background
				// colour set above.
				assertEquals(128, stored.getBackColor().getBlue());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				node.disposeResources();
				shell.dispose();
				// Resets the stored registry to its default, so the changed background does not
				// reach other tests.
				TestRTViewerActivator.getDefault().getPreferenceStore().setToDefault(XRDPrefs.STYLE_REGISTRY);
			}
		});
	}

	/** Receives the viewer's link signals. */
	static class Links {
		final List<String> activated = new ArrayList<String>();
		final List<String> unresolved = new ArrayList<String>();

		void linkActivated(String target, IDLink link) {
			activated.add(target);
		}

		void linkUnresolved(String target, IDLink link) {
			unresolved.add(target);
		}
	}

	@Test
	void aLinkScrollsToItsTagAndSignalsAPopupLinkShowsItsPopupOrIsUnresolved() {
		ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				// With zero margins and the viewer at 0,0, a click's coordinates fall directly on
				// the content.
				shell.setSize(300, 120);
				SWTViewer viewer = new SWTViewer(shell, SWT.V_SCROLL);
				viewer.setBounds(0, 0, 300, 100);
				viewer.setMargins(0, 0, 0, 0);
				DDocument doc = new DDocument("d", "links");
				DParagraph top = new DParagraph(1);
				doc.addChild(top);
				DLink jump = new DLink("end");
				jump.addChild(new DText("go to the end"));
				top.addChild(jump);
				// The "jscrib-popup" target opens the popup tagged p1; "jscrib-tooltip" with
				// "none" names a popup that does not exist.
				DLink popupLink = new DLink("jscrib-popup", "p1");
				popupLink.addChild(new DText(" details"));
				top.addChild(popupLink);
				DLink lost = new DLink("jscrib-tooltip", "none");
				lost.addChild(new DText(" lost\n"));
				top.addChild(lost);
				DPopup popup = new DPopup("p1");
				popup.addChild(new DText("the details"));
				doc.addChild(popup);
				DParagraph filler = new DParagraph(1);
				// 40 filler lines make the content taller than the 100-pixel viewer, so a jump to
				// the end has to scroll.
				filler.addChild(new DText("line\n".repeat(40)));
				doc.addChild(filler);
				DTag end = new DTag("end");
				end.addChild(new DText("the end"));
				doc.addChild(end);
				viewer.setContent(doc);
				Links links = new Links();
				viewer.linkActivated.connect(links, "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
				viewer.linkUnresolved.connect(links, "linkUnresolved(java.lang.String,com.ibm.rational.jscrib.core.IDLink)");
				// the popup is shown apart: the first line holds the three links, the filler follows
				assertSame(jump, viewer.getDItemAt(1, 1).getParent());
				assertEquals(0, viewer.getContentsY());

				// A click at 2,2 lands on the first link's text: it signals "end" and scrolls down
				// to the tag.
				click(viewer, 2, 2);
				assertEquals(List.of("end"), links.activated);
				assertTrue(viewer.getContentsY() > 0);
				assertSame(end, viewer.getTaggedItem("end"));

				// Scrolls back to the top so the other links on the first line are where xOf finds
				// them.
				viewer.setContentsPos(0, 0);
				int popupX = xOf(viewer, popupLink);
				click(viewer, popupX + 1, 2);
				Shell tooltip = null;
				// The popup is shown in a child shell; the visible one is kept.
				for (Shell s : shell.getShells()) {
					tooltip = s.isVisible() ? s : tooltip;
				}
				assertNotNull(tooltip);
				SWTViewer shown = all(tooltip, SWTViewer.class).get(0);
				assertSame(popup, shown.getContentItem());
				assertEquals("the details", ((DText) shown.getDItemAt(1, shown.getLineAtPosition(1).getY() + 1)).getText());
				// Hides the popup before the next click, so that click reaches the main viewer.
				viewer.hideTooltip();

				int lostX = xOf(viewer, lost);
				// A popup link whose popup is missing signals linkUnresolved and no activation:
				// the activated list still holds only "end".
				click(viewer, lostX + 1, 2);
				assertEquals(List.of("none"), links.unresolved);
				assertEquals(1, links.activated.size());
				// A tag that does not exist neither scrolls nor resolves to an item.
				assertFalse(viewer.scrollTo("nowhere"));
				assertNull(viewer.getTaggedItem("nowhere"));
			} finally {
				shell.dispose();
			}
		});
	}

	/** @return the left of the link's text on the first line */
	private static int xOf(SWTViewer viewer, DLink link) {
		// Scans the first line across the viewer's 300-pixel width and returns the leftmost x
		// whose item belongs to the link.
		for (int x = 0; x < 300; x++) {
			if (viewer.getDItemAt(x, 1) != null && viewer.getDItemAt(x, 1).getParent() == link) {
				return x;
			}
		}
		throw new AssertionError("no " + link.getTarget());
	}

	private static void click(SWTViewer viewer, int x, int y) {
		// Sends a left-button MouseUp straight to the viewer's listeners; the link tests above
		// rely on it to follow links.
		Event e = new Event();
		e.button = 1;
		e.x = x;
		e.y = y;
		viewer.notifyListeners(SWT.MouseUp, e);
	}
}
