/*
 * Builds legacy recording files in a shared workspace project and runs them through three
 * compatibility upgraders: the workbench action, the upgrade helper and the batch upgrade. The
 * resulting recording sessions are then read back through the recorder core. The packets helper
 * turns a session's packet stream into one readable line per packet, so each test can compare the
 * whole stream with a single list. Tests also check the recorder configurations, job results, log
 * events or errors that the upgrade produces. All tests share one project opened before them, and
 * write replaces any file left by an earlier run, so the tests can be rerun in the same workspace.
 */
package com.ibm.rational.test.lt.recorder.http.compatibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.compatibility.internal.Messages;
import com.ibm.rational.test.lt.recorder.compatibility.internal.actions.UpgradeLegacyRecmodelAction;
import com.ibm.rational.test.lt.recorder.compatibility.internal.helper.RecordingUpgradeHelper;
import com.ibm.rational.test.lt.recorder.compatibility.internal.workspace.LegacyRecmodelContributor;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.BatchRecmodelUpgrade;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IBatchRecmodelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.workspace.LtWorkspace;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Older recordings (the HTTP recorder's .rec, a .recmodel that refers to one) made by the test,
 * upgraded into recording sessions through the compatibility plug-ins as the program joins them,
 * and read back through the recorder core.
 */
@Tag("eclipse")
class RecordingUpgradeTest {

	/**
	 * Shared by all tests, and set once by setUp before any test runs.
	 */
	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		// An existing project from an earlier run is reused and opened, because an existing
		// project may be closed.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("legacy");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	static IFile write(String name, String content) throws CoreException {
		IFile file = project.getFile(name);
		// IFile.create fails on an existing file, so any earlier copy is deleted first. The
		// content is written as UTF-8.
		if (file.exists())
			file.delete(true, null);
		file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	/**
	 * Standard Base64 of the UTF-8 bytes, without line breaks, as the BASE64 data elements and
	 * COMMENT messages carry it.
	 */
	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Wraps the elements in a TRACE root. With no elements the result is an empty trace, which the
	 * batch test uses as the smallest readable recording.
	 */
	static String rec(String... elements) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TRACE>\n" + String.join("\n", elements) + "\n</TRACE>\n";
	}

	/**
	 * Reads only the first line of a data packet's payload, such as a request or status line. A
	 * payload with no data gives null.
	 */
	static String firstLine(ProxyDataPacket p) throws Exception {
		// try-with-resources closes the reader and the payload stream it wraps.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.createInputStream(), StandardCharsets.UTF_8))) {
			return r.readLine();
		}
	}

	/** The packets of a recording session, each as a line. */
	static List<String> packets(IRecordingSession session) throws Exception {
		List<String> ret = new ArrayList<>();
		IPacketInputStream in = session.getContent();
		try {
			// Reads until readPacket returns null and labels each packet by the first branch it
			// matches. The secured-open check comes before the simple-open one, so a packet that
			// matched both would be labelled secure. Any unlisted packet class is written by its
			// full name, so it shows up in a failed comparison.
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				// A connection type with no host prints as just its id and proxy type, for example
				// type 0 DIRECT.
				if (p instanceof ProxyConnectionTypePacket t)
					ret.add("type " + t.getConnectionTypeId() + " " + t.getProxyType() + (t.getHost() == null ? "" : " " + t.getHost() + ":" + t.getPort()));
				else if (p instanceof ProxyOpenSecuredPacket o)
					ret.add("secure " + o.getConnectionId() + " in " + o.getUnderlyingConnectionId() + " " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof ProxyOpenSimplePacket o)
					ret.add("open " + o.getConnectionId() + " " + o.getRemoteHost() + ":" + o.getRemotePort());
				else if (p instanceof ProxyDataPacket d)
					ret.add((d instanceof ProxySendPacket ? "send " : "receive ") + d.getConnectionId() + " " + firstLine(d));
				else if (p instanceof ProxyClosePacket c)
					ret.add("close " + c.getConnectionId());
				else if (p instanceof IRecorderAnnotationPacket a)
					ret.add(a.getAnnotation().getType() + " " + a.getAnnotation().getString("comment"));
				else
					ret.add(p.getClass().getName());
			}
		} finally {
			// Closed in finally, so the session's content stream is released even when describing
			// a packet fails.
			in.close();
		}
		return ret;
	}

	@Test
	void upgradeActionMakesARecordingSessionOfARecFile() throws Exception {
		// The trace starts with recorder port 1080 and a browser whose proxy is off. One
		// connection then opens, sends a plain request, carries a base64 comment, and receives a
		// base64 response. Its declared length of 15 matches the 15 characters of HTTP/1.1 200 OK.
		// Finally the connection closes.
		IFile rec = write("shop.rec", rec(
				"<TRCRecorderInfo ticket=\"1\" type=\"start\" timestamp=\"1\"><date>03/15/2006 10:00:00</date><recorderport>1080</recorderport></TRCRecorderInfo>",
				"<TRCRecorderInfo ticket=\"2\" type=\"WEBBROWSERCONFIG\" timestamp=\"1\"><ProxyEnabled>FALSE</ProxyEnabled></TRCRecorderInfo>",
				"<TRCConnection ticket=\"3\" type=\"CONNECT\" connectionNumber=\"7\" timestamp=\"2\"/>",
				"<TRCConnection ticket=\"4\" type=\"OPEN\" connectionNumber=\"7\" timestamp=\"3\"><servername>shop.example</servername><port>80</port>"
						+ "<clientInetAddress>127.0.0.1</clientInetAddress><clientPort>5000</clientPort></TRCConnection>",
				"<TRCPacket ticket=\"5\" type=\"HTTP\" from=\"CLIENT\" connectionNumber=\"7\" timestamp=\"4\"><data encoding=\"NONE\">GET /cart HTTP/1.1</data></TRCPacket>",
				"<TRCRecorderInfo ticket=\"6\" type=\"COMMENT\" timestamp=\"5\"><message>" + base64("checkout") + "</message></TRCRecorderInfo>",
				"<TRCPacket ticket=\"7\" type=\"HTTP\" from=\"SERVER\" connectionNumber=\"7\" timestamp=\"6\"><data encoding=\"BASE64\" length=\"15\">"
						+ base64("HTTP/1.1 200 OK") + "</data></TRCPacket>",
				// an element that the upgrader can't read is left out, with a warning
				"<TRCPacket ticket=\"8\" type=\"HTTP\" from=\"NOWHERE\" connectionNumber=\"7\" timestamp=\"7\"><data encoding=\"NONE\">?</data></TRCPacket>",
				"<TRCConnection ticket=\"9\" type=\"CLOSE\" connectionNumber=\"7\" timestamp=\"8\"/>"));

		// A bare action receives the enablement that the upgrade action computes from each
		// selection.
		Action action = new Action() {
		};
		// The action is driven on the UI thread. Checked exceptions cannot leave the Runnable, so
		// they are rethrown unchecked and fail the test.
		Display.getDefault().syncExec(() -> {
			try {
				UpgradeLegacyRecmodelAction upgrade = new UpgradeLegacyRecmodelAction();
				// The action is given an active part before it runs, and the Problems view is
				// opened to provide one.
				upgrade.setActivePart(action, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_PROBLEM_VIEW));
				// A selection of two resources disables the action, while the .rec file alone
				// enables it.
				upgrade.selectionChanged(action, new StructuredSelection(List.of(rec, project)));
				assertFalse(action.isEnabled());
				upgrade.selectionChanged(action, new StructuredSelection(rec));
				assertTrue(action.isEnabled());
				upgrade.run(action);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// run only schedules the upgrade, so every job with the upgrade job's name is joined
		// before the result is read. find(null) returns all jobs.
		for (Job job : Job.getJobManager().find(null))
			if (Messages.UPGRADE_ACTION_JOB.equals(job.getName()))
				job.join();
		// then opens the recording session in the recorder UI's editor
		Display.getDefault().syncExec(() -> assertEquals("com.ibm.rational.test.lt.recorder.ui.editors.recsession", PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage().findEditor(new FileEditorInput(project.getFile("shop.recsession"))).getEditorSite().getId()));

		// The session is loaded from the recsession that the action wrote next to shop.rec.
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("shop.recsession"));
		// The direct type comes first, the comment sits between the request and the response just
		// as in the trace, and the packet from NOWHERE is absent.
		assertEquals(List.of("type 0 DIRECT", "open 7 shop.example:80", "send 7 GET /cart HTTP/1.1",
				"com.ibm.rational.test.lt.recorder.core.insertComment checkout", "receive 7 HTTP/1.1 200 OK", "close 7"), packets(session));
		List<RecorderConfiguration> recorders = session.getConfiguration().getRecorderConfigurations();
		// The trace's recorder port becomes the port option of a SOCKS proxy recorder, and the
		// annotation recorder comes second.
		assertEquals("com.ibm.rational.test.lt.recorder.proxy.socksProxy", recorders.get(0).getType());
		assertEquals(1080, recorders.get(0).getInteger(IProxyOptionDefinitions.proxyRecorderPortValue, 0));
		assertEquals(RecorderCore.ANNOTATION_RECORDER_TYPE, recorders.get(1).getType());
	}

	@Test
	void helperUpgradesARecmodelThatRefersToARecordedProxyAndHttpsTunnel() throws Exception {
		// The browser's HTTP and SSL proxies both point at proxy.corp:3128. Connection 2 goes to
		// that proxy, carries a CONNECT tunnel to bank.example:443, then a request inside the
		// tunnel, and closes.
		write("bank-trace.rec", rec(
				"<TRCRecorderInfo ticket=\"1\" type=\"start\" timestamp=\"1\"><recorderport>1080</recorderport></TRCRecorderInfo>",
				"<TRCRecorderInfo ticket=\"2\" type=\"WEBBROWSERCONFIG\" timestamp=\"1\"><ProxyEnabled>TRUE</ProxyEnabled><ProxyAddress>proxy.corp</ProxyAddress>"
						+ "<ProxyPort>3128</ProxyPort><SSLProxyAddress>proxy.corp</SSLProxyAddress><SSLProxyPort>3128</SSLProxyPort></TRCRecorderInfo>",
				"<TRCConnection ticket=\"3\" type=\"CONNECT\" connectionNumber=\"2\" timestamp=\"2\"/>",
				"<TRCConnection ticket=\"4\" type=\"OPEN\" connectionNumber=\"2\" timestamp=\"3\"><servername>proxy.corp</servername><port>3128</port>"
						+ "<clientInetAddress>127.0.0.1</clientInetAddress><clientPort>5001</clientPort>"
						+ "<cipherSuite>TLS_AES_128_GCM_SHA256</cipherSuite><protocol>TLSv1.2</protocol></TRCConnection>",
				"<TRCPacket ticket=\"5\" type=\"HTTPS\" from=\"CLIENT\" connectionNumber=\"2\" timestamp=\"4\"><data encoding=\"NONE\">CONNECT bank.example:443 HTTP/1.1</data></TRCPacket>",
				"<TRCPacket ticket=\"6\" type=\"HTTPS\" from=\"SERVER\" connectionNumber=\"2\" timestamp=\"5\"><data encoding=\"NONE\">HTTP/1.1 200 Connection established</data></TRCPacket>",
				"<TRCPacket ticket=\"7\" type=\"HTTPS\" from=\"CLIENT\" connectionNumber=\"2\" timestamp=\"6\"><data encoding=\"NONE\">GET /account HTTP/1.1</data></TRCPacket>",
				"<TRCConnection ticket=\"8\" type=\"CLOSE\" connectionNumber=\"2\" timestamp=\"7\"/>"));
		// a recmodel that only names the .rec it was made from (a plain XMI file)
		IFile recmodel = write("bank.recmodel", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<trace:TRCSourceInfo xmi:version=\"2.0\""
				+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:trace=\"http://www.eclipse.org/hyades/models/trace.xmi\" location=\"/legacy/bank-trace.rec\"/>\n");

		// needsUpgrade is true while no recording session exists for the recmodel.
		RecordingUpgradeHelper helper = new RecordingUpgradeHelper();
		assertTrue(helper.needsUpgrade(recmodel));
		// The session is named after the recmodel (bank), not after the .rec it refers to
		// (bank-trace), and is written in the same folder.
		IFile recsession = helper.upgrade(recmodel, new NullProgressMonitor());
		assertEquals(project.getFile("bank.recsession"), recsession);
		assertFalse(helper.needsUpgrade(recmodel)); // its recording session exists

		// Two type packets announce the proxy. The expected id of the secured connection is the
		// underlying id plus 1000000000, here 1000000002 for connection 2, and it closes before
		// its underlying connection.
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(recsession);
		// the opens wait for the first request, which names the server behind the proxy; the
		// tunnel's CONNECT and its answer stay on the proxy connection, the rest is secured
		assertEquals(List.of("type 0 HTTP proxy.corp:3128", "type 1 HTTP proxy.corp:3128", "open 2 bank.example:443",
				"secure 1000000002 in 2 bank.example:443", "send 2 CONNECT bank.example:443 HTTP/1.1",
				"receive 2 HTTP/1.1 200 Connection established", "send 1000000002 GET /account HTTP/1.1", "close 1000000002", "close 2"),
				packets(session));
		// The trace's proxy settings become the in-place proxy host and port of an HTTP proxy
		// recorder.
		RecorderConfiguration proxy = session.getConfiguration().getRecorderConfigurations().get(0);
		assertEquals("com.ibm.rational.test.lt.recorder.proxy.httpProxy", proxy.getType());
		assertEquals("proxy.corp", proxy.getString(IProxyOptionDefinitions.inPlaceHttpsProxyHost));
		assertEquals(3128, proxy.getInteger(IProxyOptionDefinitions.inPlaceHttpProxyPort, 0));
	}

	@Test
	void secureOpensWithTheProxyOffUseTheAnnouncedDirectType() throws Exception {
		// the browser's SSL proxy is filled in, but its proxy is off
		IFile rec = write("direct-tls.rec", rec(
				"<TRCRecorderInfo ticket=\"1\" type=\"WEBBROWSERCONFIG\" timestamp=\"1\"><ProxyEnabled>FALSE</ProxyEnabled>"
						+ "<SSLProxyAddress>proxy.corp</SSLProxyAddress><SSLProxyPort>3128</SSLProxyPort></TRCRecorderInfo>",
				"<TRCConnection ticket=\"2\" type=\"OPEN\" connectionNumber=\"4\" timestamp=\"2\"><servername>bank.example</servername><port>443</port>"
						+ "<clientInetAddress>127.0.0.1</clientInetAddress><clientPort>5002</clientPort>"
						+ "<cipherSuite>TLS_AES_128_GCM_SHA256</cipherSuite><protocol>TLSv1.2</protocol></TRCConnection>",
				"<TRCConnection ticket=\"3\" type=\"CLOSE\" connectionNumber=\"4\" timestamp=\"3\"/>"));
		// The helper also accepts a .rec file directly, with no recmodel.
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(new RecordingUpgradeHelper().upgrade(rec, new NullProgressMonitor()));
		// An SSL proxy is named, but the proxy is off, so only a direct type is announced. The
		// secured connection 1000000004 still follows the underlying-id-plus-1000000000 pattern
		// for connection 4.
		assertEquals(List.of("type 0 DIRECT", "open 4 bank.example:443", "secure 1000000004 in 4 bank.example:443", "close 1000000004", "close 4"),
				packets(session));
		// A second pass over the content collects the type id of each open packet, simple and
		// secured alike.
		List<Integer> types = new ArrayList<>();
		IPacketInputStream in = session.getContent();
		try {
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
				if (p instanceof ProxyOpenSecuredPacket o)
					types.add(o.getConnectionTypeId());
				else if (p instanceof ProxyOpenSimplePacket o)
					types.add(o.getConnectionTypeId());
		} finally {
			in.close();
		}
		assertEquals(List.of(0, 0), types); // the only type announced
	}

	@Test
	void batchUpgradeMirrorsTheRecordingsOfAFolderOnce() throws Exception {
		// The source folder gets a subfolder, two empty traces and a text file. The upgrade must
		// pass over the text file without any log entry.
		IFolder old = project.getFolder("old");
		if (!old.exists())
			old.create(true, true, null);
		if (!old.getFolder("2006").exists())
			old.getFolder("2006").create(true, true, null);
		IFolder upgraded = project.getFolder("new"); // the destination is the operation's rule: it exists
		if (!upgraded.exists())
			upgraded.create(true, true, null);
		write("old/a.rec", rec());
		write("old/2006/b.rec", rec());
		write("old/notes.txt", "not a recording");
		// Completed, skipped and warning events are logged as lines, while started events are
		// ignored.
		List<String> log = new ArrayList<>();
		IBatchRecmodelUpgradeLog events = new IBatchRecmodelUpgradeLog() {
			public void upgradeStarted(IFile source) {
			}
			public void upgradeCompleted(IFile source, IFile target, IStatus status) {
				// Each event is reduced to the target's full workspace path and its outcome, so
				// the sorted list is stable.
				log.add(target.getFullPath() + " " + status.isOK());
			}
			public void upgradeSkipped(IFile source, IFile target) {
				log.add(target.getFullPath() + " skipped");
			}
			public void logWarning(IFile source, String message) {
				log.add(message);
			}
		};
		// The upgrade runs twice over the same folders. The first run writes each session, and the
		// second finds each one in place and skips it.
		for (int i = 0; i < 2; i++)
			new BatchRecmodelUpgrade(old, upgraded, events).upgrade(new NullProgressMonitor());
		// Sorting removes any dependence on traversal order. skipped sorts before true, so each
		// path shows its skip first. The exact list also shows that no warnings were logged and
		// that subfolder 2006 is mirrored under new.
		Collections.sort(log);
		assertEquals(List.of("/legacy/new/2006/b.recsession skipped", "/legacy/new/2006/b.recsession true",
				"/legacy/new/a.recsession skipped", "/legacy/new/a.recsession true"), log);
	}

	@Test
	void unreadableRecordingFailsAndARecmodelBesideItsRecIsLeftToTheRec() throws Exception {
		// The trace is cut off inside an element, so loading fails with an error status carrying
		// the load-failure message and no session is produced.
		IFile broken = write("broken.rec", "<?xml version=\"1.0\"?><TRACE><TRCPacket ticket=\"1\"");
		RecordingUpgradeHelper helper = new RecordingUpgradeHelper();
		CoreException e = assertThrows(CoreException.class, () -> helper.upgrade(broken, new NullProgressMonitor()));
		assertEquals(IStatus.ERROR, e.getStatus().getSeverity());
		assertEquals(Messages.UPGRADER_LEGACY_LOAD_FAILED, e.getStatus().getMessage());

		IFile twin = write("twin.rec", rec());
		// A recmodel whose content is just PK, sitting next to a .rec of the same name, needs no
		// upgrade, while the .rec itself does.
		assertFalse(helper.needsUpgrade(write("twin.recmodel", "PK")));
		assertTrue(helper.needsUpgrade(twin));
		// the type by which the test generation wizard finds this helper
		assertEquals(LegacyRecmodelContributor.TYPE, LtWorkspace.INSTANCE.getRoot().findFile(twin.getFullPath()).getResourceType());
	}
}
