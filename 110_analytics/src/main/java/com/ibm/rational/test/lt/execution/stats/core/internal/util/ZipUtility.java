package com.ibm.rational.test.lt.execution.stats.core.internal.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the files of a folder.
 */
public final class ZipUtility {
	private ZipUtility() {
	}

	/** Each file under the folder, by its path from the folder; delete: the files are deleted once zipped. */
	public static void compressDirectory(Path folder, ZipOutputStream zip, boolean delete) throws IOException {
		List<Path> files;
		try (Stream<Path> s = Files.walk(folder)) {
			files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		for (Path f : files) {
			zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace('\\', '/')));
			Files.copy(f, zip);
			zip.closeEntry();
			if (delete)
				Files.delete(f);
		}
		zip.finish();
	}
}
