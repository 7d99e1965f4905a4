package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.io.IOException;
import java.util.zip.ZipFile;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens and closes the archives of test assets that the import reads: which kind a file is, and
 * closing one with the user told when that fails.
 */
public class ArchiveFileManipulations {

	/** @return whether the file can be read as a tar archive */
	public static boolean isTarFile(String fileName) {
		if (fileName.length() == 0)
			return false;
		try {
			new TarFile(fileName).close();
			return true;
		} catch (TarException | IOException e) {
			return false;
		}
	}

	/** @return whether the file can be read as a zip archive */
	public static boolean isZipFile(String fileName) {
		if (fileName.length() == 0)
			return false;
		try (ZipFile zip = new ZipFile(fileName)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** @return whether the archive closed; else the user is told */
	public static boolean closeZipFile(ZipFile file, Shell shell) {
		try {
			file.close();
			return true;
		} catch (IOException e) {
			failed(shell, file.getName());
			return false;
		}
	}

	/** @return whether the archive closed */
	public static boolean closeTarFile(TarFile file, Shell shell) {
		file.close();
		return true;
	}

	/** Closes the archive of the structure, if there is one; the user is told when that fails. */
	public static void closeStructureProvider(ILeveledImportStructureProvider<?> structureProvider, Shell shell) {
		if (structureProvider != null && !structureProvider.closeArchive())
			failed(shell, String.valueOf(structureProvider.getRoot()));
	}

	private static void failed(Shell shell, String name) {
		MessageDialog.openError(shell, RptAssetImportPage.getDialogTitle(),
				LoadTestEditorPlugin.getPluginHelper().getString("RptImport.CloseFailed", name)); //$NON-NLS-1$
	}
}
