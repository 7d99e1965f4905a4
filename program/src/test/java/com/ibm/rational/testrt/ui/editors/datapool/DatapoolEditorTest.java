/*
 * Tests data pools that read a CSV file from the workspace. One test opens a saved data pool in
 * its editor on the UI thread, turns on the option to use the first row as column names, saves,
 * and reloads the file to check the option. The other reads the column names, the column types and
 * the generated value text from a CSV with a title line, quoted fields and a large number. Each
 * test creates its own project and deletes it in a finally block.
 */
package com.ibm.rational.testrt.ui.editors.datapool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.codegen.DatapoolHelper;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess.TypeNature;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The data pool editor opens a data pool read from a CSV file of the workspace and saves an edit of
 * its reading options.
 */
@Tag("eclipse")
class DatapoolEditorTest {

	@Test
	void theEditorOpensADatapoolAndSavesAnEdit() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("DatapoolC");
		project.create(null);
		project.open(null);
		try {
			IFile csv = project.getFile("values.csv");
			// Fields are separated by semicolons: one header row and one data row.
			csv.create(new ByteArrayInputStream("a;b\n1;2\n".getBytes(StandardCharsets.UTF_8)), true, null);
			IFile file = project.getFile("values.testrt_datapool");
			Datapool datapool = ModelAccess.createDatapool(file);
			datapool.setName("values");
			SpreadSheet source = DatapoolAccess.createSpreadSheet();
			// The CSV location is stored as a workspace path passed through
			// QAFileUtil.addWorkspaceMacro, not as a file-system path.
			source.setCsvFileURI(QAFileUtil.addWorkspaceMacro(csv.getFullPath().toPortableString()));
			datapool.setSource(source);
			datapool.save();

			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				try {
					IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
							"com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor");
					assertTrue(editor instanceof DatapoolEditor, String.valueOf(editor));
					// The option is set on the model the editor holds, reached through its
					// adapter, so that the save writes that same object.
					DatapoolEditor ed = (DatapoolEditor) editor;
					((SpreadSheet) ((Datapool) ed.getAdapter(Datapool.class)).getSource()).setFirstRowAsColumnName(true);
					ed.setDirty(true);
					ed.doSave(new NullProgressMonitor());
					assertFalse(ed.isDirty());
				} catch (Throwable t) {
					failure.set(t);
				} finally {
					// Editors are closed in finally even when an assertion fails, so the project
					// can still be deleted afterwards.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());
			// Reloading the file shows that the option was written to disk, not only set in
			// memory.
			assertEquals(Boolean.TRUE, ((SpreadSheet) ((Datapool) ModelAccess.reload(file)).getSource()).getFirstRowAsColumnName());
		} finally {
			project.delete(true, true, null);
		}
	}

	@Test
	void theCodeGenerationWritesTheColumnsAndValuesOfTheCSVFile() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("DatapoolValuesC");
		project.create(null);
		project.open(null);
		try {
			IFile csv = project.getFile("values.csv");
			csv.create(new ByteArrayInputStream("prices\nname;\"unit;kind\";count\n\"a;b\";C:\\temp;3000000000\nc;d;5\n".getBytes(StandardCharsets.UTF_8)), true, null);
			Datapool datapool = ModelAccess.createDatapool(project.getFile("values.testrt_datapool"));
			SpreadSheet source = DatapoolAccess.createSpreadSheet();
			source.setCsvFileURI(QAFileUtil.addWorkspaceMacro(csv.getFullPath().toPortableString()));
			source.setFirstRow(2);
			source.setFirstRowAsColumnName(true);
			datapool.setSource(source);
			datapool.save();

			assertArrayEquals(new String[] { "name", "unit;kind", "count" }, DatapoolAccess.getDatapoolColumnNames(datapool));
			// Both text columns come out as STRING, and the count column, holding 3000000000 and
			// 5, comes out as LONG.
			assertArrayEquals(new TypeNature[] { TypeNature.STRING, TypeNature.STRING, TypeNature.LONG }, DatapoolAccess.getDatapoolColumnTypes(datapool));
			// Each row becomes one brace group with strings quoted and their CSV quotes removed,
			// the backslash doubled and numbers left bare; rows are joined by a comma and a
			// newline.
			assertEquals("{\"a;b\",\"C:\\\\temp\",3000000000},\n{\"c\",\"d\",5}", new DatapoolHelper().getDatapoolValues(datapool));
		} finally {
			project.delete(true, true, null);
		}
	}
}
