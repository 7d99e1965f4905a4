/*
 * Checks the metrics step of the new test suite wizard's tool against a real workspace project
 * that is created before and deleted after each test. First a metrics run is started and is
 * expected to report a nonzero exit through the listener; the report comes asynchronously, so the
 * test keeps the display busy until it arrives or a deadline passes. Then hand-written metrics
 * files are given to analyseMetricsFiles, which fills in the TestedFile whose name and folder they
 * give and leaves it untouched for files that name something else.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrealtime.test.models.TestedFile;
import com.ibm.rational.testrt.configuration.QAConfiguration;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The static metrics of the files chosen in the new test suite wizard: a run that the tool can't
 * make is reported as failed, and the metrics files that the tool writes are read into the files
 * that they name.
 */
@Tag("eclipse")
class MetricComputingToolTest {

	/**
	 * Made fresh by createProject and removed by deleteProject around each test, so the name
	 * MetricsC is free again for the next one.
	 */
	private IProject project;

	@BeforeEach
	void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("MetricsC");
		project.create(null);
		project.open(null);
	}

	@AfterEach
	void deleteProject() throws Exception {
		// Forced delete that also removes the contents on disk, so the next test's create of the
		// same project name can succeed.
		project.delete(true, true, null);
	}

	@Test
	void theMetricsFilesGiveEachFileItsLinesSizeDifficultyStatementsAndComplexity(@TempDir Path dir) throws Exception {
		IFile calc = project.getFile("calc.c");
		calc.create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		TestedFile file = new TestedFile(calc);
		MetricComputingTool tool = new MetricComputingTool();
		// -1 means no callback yet; any exit value the listener stores replaces it, which lets the
		// loop below tell a report from silence.
		AtomicInteger exit = new AtomicInteger(-1);
		tool.addMetricListener((exitValue, t) -> exit.set(exitValue));
		// the tool's metrics program is not installed here
		tool.metrics(new TestedFile[] { file }, new QAConfiguration(), new NullProgressMonitor());
		// Waits at most 15 seconds; each syncExec with an empty runnable blocks until the UI
		// thread has handled its queue up to that point.
		long end = System.currentTimeMillis() + 15000;
		while (exit.get() == -1 && System.currentTimeMillis() < end)
			Display.getDefault().syncExec(() -> { });
		// The first check shows that the listener fired before the deadline, and the second that
		// the run was reported as failed.
		assertNotEquals(-1, exit.get());
		assertNotEquals(0, exit.get());

		String metric = "<METRIC Key=\"%s\" Value=\"%s\"/>";
		// The FILE element names calc.c in the project's folder, which matches the TestedFile.
		// Src1 and Src2 give 10 + 5 = 15 source lines, N1_N2 the size 42, and Difficulty 2.5. The
		// two FUNCTION items' Statements 3 and 4.7 come out as the whole number 7, and their VG 2
		// and 1 add up to 3.
		Path met = Files.writeString(dir.resolve("calc.met"), "<FILE Name=\"calc.c\" Dir=\"" + project.getLocation().toOSString() + "\">"
				+ "<METRICS>" + String.format(metric, "Src1", "10") + String.format(metric, "Src2", "5")
				+ String.format(metric, "N1_N2", "42") + String.format(metric, "Difficulty", "2.5") + "</METRICS>"
				+ "<ITEMS><FUNCTION><METRICS>" + String.format(metric, "Statements", "3") + String.format(metric, "VG", "2") + "</METRICS></FUNCTION>"
				+ "<FUNCTION><METRICS>" + String.format(metric, "Statements", "4.7") + String.format(metric, "VG", "1") + "</METRICS></FUNCTION></ITEMS></FILE>");
		// other.met names a file in the temp folder, which is not among the files given to
		// metrics, so its N1_N2 of 7 must not reach calc.c.
		Path other = Files.writeString(dir.resolve("other.met"), "<FILE Name=\"other.c\" Dir=\"" + dir + "\"><METRICS>"
				+ String.format(metric, "N1_N2", "7") + "</METRICS></FILE>");
		// A truncated XML document. The true result below shows that one unreadable file, even
		// when it comes first, does not fail the whole analysis.
		Path broken = Files.writeString(dir.resolve("broken.met"), "<FILE");
		assertTrue(tool.analyseMetricsFiles(new String[] { broken.toString(), other.toString(), met.toString() }));
		assertEquals(15, file.getSourceLine());
		assertEquals(42, file.getSize());
		assertEquals(2.5, file.getDifficulty());
		assertEquals(7, file.getTotalStatements());
		assertEquals(3, file.getSumVg());
	}
}
