package com.ibm.rational.update;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Runs a main in a child JVM (mains call System.exit and read the working directory) and writes test files. */
public final class TestSupport {

	public record Result(int exit, String out) {
	}

	private TestSupport() {
	}

	public static Result run(File workDir, Class<?> main, String... args) throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		String classes = Paths.get(main.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		List<String> cmd = new ArrayList<>(List.of(java, "-cp", classes, main.getName()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), UTF_8);
		return new Result(p.waitFor(), out);
	}

	/** Writes text to a file, making its parent directories. */
	public static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	public static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/** Writes a zip of entries given as name, content pairs; a name ending in / is a directory. */
	public static File zip(File file, String... nameAndContent) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < nameAndContent.length; i += 2) {
				out.putNextEntry(new ZipEntry(nameAndContent[i]));
				out.write(nameAndContent[i + 1].getBytes(UTF_8));
				out.closeEntry();
			}
		}
		return file;
	}
}
