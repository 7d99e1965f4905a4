package com.ibm.rational.test.lt.testeditor.wizard;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * A tar archive (POSIX ustar or older), plain or gzip-compressed, read from its file: its entries
 * are listed when it is opened, an entry's content is read from the file when asked for.
 */
public class TarFile {

	private static final int BLOCK = 512;

	/** An entry of the archive: its path, whether it is a folder, its size and place. */
	public static class TarEntry {
		private final String name;
		private final boolean directory;
		private final long size;
		private final long offset;

		TarEntry(String name, boolean directory, long size, long offset) {
			this.name = name;
			this.directory = directory;
			this.size = size;
			this.offset = offset;
		}

		/** Makes a folder entry that the archive doesn't hold (a parent of its entries). */
		public TarEntry(String name) {
			this(name, true, 0, -1);
		}

		public String getName() {
			return name;
		}

		public boolean isDirectory() {
			return directory;
		}

		public long getSize() {
			return size;
		}
	}

	private final File file;
	private final List<TarEntry> entries = new ArrayList<TarEntry>();

	/**
	 * @throws TarException when the file is not a tar archive
	 */
	public TarFile(String fileName) throws TarException, IOException {
		file = new File(fileName);
		try (InputStream in = open()) {
			byte[] header = new byte[BLOCK];
			long position = 0;
			if (!readBlock(in, header))
				throw new TarException("Not a tar archive: " + fileName); //$NON-NLS-1$
			do {
				position += BLOCK;
				if (isZeros(header))
					break;
				if (checksum(header) != octal(header, 148, 8))
					throw new TarException("Not a tar archive: " + fileName); //$NON-NLS-1$
				String name = string(header, 0, 100);
				if ("ustar".equals(string(header, 257, 5)) && header[345] != 0) //$NON-NLS-1$
					name = string(header, 345, 155) + '/' + name;
				char type = (char) header[156];
				long size = octal(header, 124, 12);
				boolean directory = type == '5' || name.endsWith("/"); //$NON-NLS-1$
				if (type == '0' || type == 0 || directory)
					entries.add(new TarEntry(name, directory, directory ? 0 : size, position));
				long data = (size + BLOCK - 1) / BLOCK * BLOCK;
				skip(in, data);
				position += data;
			} while (readBlock(in, header));
		}
	}

	private InputStream open() throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		in.mark(2);
		int b1 = in.read(), b2 = in.read();
		in.reset();
		return b1 == 0x1f && b2 == 0x8b ? new BufferedInputStream(new GZIPInputStream(in)) : in;
	}

	private static boolean readBlock(InputStream in, byte[] block) throws IOException {
		int n = 0;
		while (n < block.length) {
			int r = in.read(block, n, block.length - n);
			if (r < 0)
				return false;
			n += r;
		}
		return true;
	}

	private static void skip(InputStream in, long n) throws IOException {
		while (n > 0) {
			long s = in.skip(n);
			if (s <= 0) {
				if (in.read() < 0)
					return;
				s = 1;
			}
			n -= s;
		}
	}

	private static boolean isZeros(byte[] block) {
		for (byte b : block)
			if (b != 0)
				return false;
		return true;
	}

	private static long checksum(byte[] header) {
		long sum = 0;
		for (int i = 0; i < header.length; i++)
			sum += i >= 148 && i < 156 ? ' ' : header[i] & 0xff;
		return sum;
	}

	private static long octal(byte[] header, int offset, int length) throws TarException {
		String s = string(header, offset, length).trim();
		try {
			return s.isEmpty() ? 0 : Long.parseLong(s, 8);
		} catch (NumberFormatException e) {
			throw new TarException("Not a tar archive", e); //$NON-NLS-1$
		}
	}

	private static String string(byte[] header, int offset, int length) {
		int end = offset;
		while (end < offset + length && header[end] != 0)
			end++;
		return new String(header, offset, end - offset, StandardCharsets.UTF_8);
	}

	/** @return the entries in the order of the archive */
	public List<TarEntry> entries() {
		return Collections.unmodifiableList(entries);
	}

	/** @return the content of the entry, read from the archive's file */
	public InputStream getInputStream(TarEntry entry) throws IOException {
		final InputStream in = open();
		skip(in, entry.offset);
		return new FilterInputStream(in) {
			private long left = entry.size;

			@Override
			public int read() throws IOException {
				if (left <= 0)
					return -1;
				int b = super.read();
				if (b >= 0)
					left--;
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (left <= 0)
					return -1;
				int r = super.read(b, off, (int) Math.min(len, left));
				if (r > 0)
					left -= r;
				return r;
			}
		};
	}

	public String getName() {
		return file.getPath();
	}

	/** Nothing stays open between reads. */
	public void close() {
	}
}
