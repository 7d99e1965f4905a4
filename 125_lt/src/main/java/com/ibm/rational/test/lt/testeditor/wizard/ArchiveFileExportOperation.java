package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Writes test assets into a zip or tar archive (compressed or not), as the test asset import reads
 * them: an empty ".rpt" file at the top marks an archive of test assets, and a "<project>.rpt" file
 * in each project's folder marks it as a test project. A file that can't be written is reported in
 * the status, the others are written.
 */
public class ArchiveFileExportOperation implements IRunnableWithProgress {

	private final List<IFile> resources;
	private final String destination;
	private boolean createLeadupStructure = true;
	private boolean useCompression = true;
	private boolean useTarFormat;
	private final List<IStatus> errors = new ArrayList<IStatus>();

	public ArchiveFileExportOperation(List<IFile> resources, String destination) {
		this(null, resources, destination);
	}

	/** @param resource the resource whose files are exported when no list is given; may be null */
	public ArchiveFileExportOperation(IResource resource, List<IFile> resources, String destination) {
		this.resources = resources != null ? resources : new ArrayList<IFile>();
		if (resources == null && resource instanceof IFile)
			this.resources.add((IFile) resource);
		this.destination = destination;
	}

	/** @param b whether a file's path in the archive starts with its project's folder */
	public void setCreateLeadupStructure(boolean b) {
		createLeadupStructure = b;
	}

	public void setUseCompression(boolean b) {
		useCompression = b;
	}

	public void setUseTarFormat(boolean b) {
		useTarFormat = b;
	}

	/** @return OK, or the problems of the files that could not be written */
	public IStatus getStatus() {
		if (errors.isEmpty())
			return Status.OK_STATUS;
		return new MultiStatus(LoadTestEditorPlugin.ID, IStatus.OK, errors.toArray(new IStatus[0]),
				LoadTestEditorPlugin.getResourceString("RprExportWzd.exportProblems"), null); //$NON-NLS-1$
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		errors.clear();
		IFileExporter exporter;
		try {
			exporter = useTarFormat ? new TarExporter(destination, useCompression) : new ZipExporter(destination, useCompression);
		} catch (IOException e) {
			errors.add(new Status(IStatus.ERROR, LoadTestEditorPlugin.ID, e.getMessage(), e));
			return;
		}
		exporter.setProgressMonitor(monitor);
		monitor.beginTask(destination, resources.size());
		try {
			exporter.writeMarkupFile(".rpt"); //$NON-NLS-1$
			Set<String> projects = new LinkedHashSet<String>();
			for (IFile file : resources) {
				if (monitor.isCanceled())
					throw new InterruptedException();
				String path = createLeadupStructure ? file.getFullPath().makeRelative().toString()
						: file.getProjectRelativePath().toString();
				try {
					exporter.write(file, path);
				} catch (IOException | CoreException e) {
					errors.add(new Status(IStatus.ERROR, LoadTestEditorPlugin.ID, file.getFullPath() + ": " + e.getMessage(), e)); //$NON-NLS-1$
				}
				projects.add(file.getProject().getName());
				monitor.worked(1);
			}
			if (createLeadupStructure) {
				for (String project : projects)
					exporter.writeMarkupFile(project + '/' + project + ".rpt"); //$NON-NLS-1$
			}
		} catch (IOException e) {
			errors.add(new Status(IStatus.ERROR, LoadTestEditorPlugin.ID, e.getMessage(), e));
		} finally {
			try {
				exporter.finished();
			} catch (IOException e) {
				errors.add(new Status(IStatus.ERROR, LoadTestEditorPlugin.ID, e.getMessage(), e));
			}
			monitor.done();
		}
	}

	private abstract static class Exporter implements IFileExporter {
		private IProgressMonitor monitor;

		public IProgressMonitor getProgressMonitor() {
			return monitor;
		}

		public void setProgressMonitor(IProgressMonitor monitor) {
			this.monitor = monitor;
		}

		public void write(IFile file, String path) throws IOException, CoreException, InterruptedException {
			try (InputStream in = file.getContents(true)) {
				entry(path, in.readAllBytes(), file.getLocalTimeStamp());
			}
		}

		public void writeMarkupFile(String path) throws IOException {
			entry(path, new byte[0], System.currentTimeMillis());
		}

		abstract void entry(String path, byte[] content, long time) throws IOException;
	}

	private static class ZipExporter extends Exporter {
		private final ZipOutputStream out;

		ZipExporter(String destination, boolean compress) throws IOException {
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destination)));
			out.setLevel(compress ? 9 : 0);
		}

		void entry(String path, byte[] content, long time) throws IOException {
			ZipEntry e = new ZipEntry(path);
			e.setTime(time);
			out.putNextEntry(e);
			out.write(content);
			out.closeEntry();
		}

		public void finished() throws IOException {
			out.close();
		}
	}

	/** A POSIX ustar archive, gzip-compressed when asked. */
	private static class TarExporter extends Exporter {
		private final OutputStream out;

		TarExporter(String destination, boolean compress) throws IOException {
			OutputStream o = new BufferedOutputStream(new FileOutputStream(destination));
			out = compress ? new GZIPOutputStream(o) : o;
		}

		void entry(String path, byte[] content, long time) throws IOException {
			byte[] h = new byte[512];
			byte[] name = path.getBytes(StandardCharsets.UTF_8);
			if (name.length > 100) {
				int split = path.lastIndexOf('/', Math.min(path.length() - 1, 155));
				put(h, 345, path.substring(0, split).getBytes(StandardCharsets.UTF_8), 155);
				name = path.substring(split + 1).getBytes(StandardCharsets.UTF_8);
			}
			put(h, 0, name, 100);
			put(h, 100, octal(0644, 8), 8);
			put(h, 108, octal(0, 8), 8);
			put(h, 116, octal(0, 8), 8);
			put(h, 124, octal(content.length, 12), 12);
			put(h, 136, octal(time / 1000, 12), 12);
			h[156] = '0';
			put(h, 257, "ustar\u000000".getBytes(StandardCharsets.US_ASCII), 8);
			for (int i = 148; i < 156; i++)
				h[i] = ' ';
			long sum = 0;
			for (byte b : h)
				sum += b & 0xff;
			put(h, 148, octal(sum, 7), 7);
			out.write(h);
			out.write(content);
			out.write(new byte[(512 - content.length % 512) % 512]);
		}

		private static byte[] octal(long value, int length) {
			String s = Long.toOctalString(value);
			while (s.length() < length - 1)
				s = "0" + s; //$NON-NLS-1$
			return s.getBytes(StandardCharsets.US_ASCII);
		}

		private static void put(byte[] h, int offset, byte[] value, int length) {
			System.arraycopy(value, 0, h, offset, Math.min(value.length, length));
		}

		public void finished() throws IOException {
			out.write(new byte[1024]);
			out.close();
		}
	}
}
