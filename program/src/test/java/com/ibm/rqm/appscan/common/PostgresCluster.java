/*
 * Starts a private PostgreSQL server for a test and removes it afterwards. The constructor picks a
 * free port, initialises a data directory with a trust-authenticated superuser, and starts the
 * server. connect opens JDBC connections to it, and close stops the server and deletes the whole
 * temp directory. Every external command goes through run, which adds a runuser prefix when the
 * JVM runs as root.
 */
package com.ibm.rqm.appscan.common;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A throwaway PostgreSQL cluster in a temp dir, on a free port, from Debian's server binaries
 * (package postgresql, /usr/lib/postgresql/N/bin). initdb and postgres refuse root, so as root it
 * runs as the postgres user.
 */
public final class PostgresCluster implements AutoCloseable
{
	/**
	 * Field initialisers run before the constructor body, so bin, root and the temp directory
	 * exist before the port is chosen.
	 */
	private final Path bin = findBin();
	private final boolean root = "root".equals(System.getProperty("user.name"));
	private final Path dir = Files.createTempDirectory("appscan-pg");
	private final Path data = dir.resolve("data");
	private final int port;

	public PostgresCluster() throws IOException, InterruptedException
	{
		// The port is reserved only while this socket is open; it is released again before
		// postgres binds it.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		// Hands the temp directory to the postgres user so that commands run through runuser can
		// create the data directory and log inside it.
		if (root)
			run(false, "chown", "postgres", dir.toString());
		// The appscan superuser and trust authentication let connect log in with an empty
		// password; --no-sync skips flushing files to disk.
		run(true, bin.resolve("initdb").toString(), "-D", data.toString(), "-U", "appscan", "-A", "trust",
				"-E", "UTF8", "--locale=C", "--no-sync");
		run(true, bin.resolve("pg_ctl").toString(), "-D", data.toString(), "-l", dir.resolve("log").toString(), "-w",
				"-o", "-p " + port + " -k " + dir + " -c listen_addresses=127.0.0.1 -F", "start");
	}

	public Connection connect() throws SQLException
	{
		return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + port + "/postgres", "appscan", "");
	}

	@Override
	public void close() throws IOException, InterruptedException
	{
		try
		{
			// Immediate mode stops without a clean shutdown; the finally block deletes the
			// directory even when stopping fails.
			run(true, bin.resolve("pg_ctl").toString(), "-D", data.toString(), "-m", "immediate", "-w", "stop");
		} finally
		{
			try (Stream<Path> files = Files.walk(dir))
			{
				// Reverse order visits children before their parents, so each directory is empty
				// by the time it is deleted; failed deletes are ignored.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	private void run(boolean asServerUser, String... command) throws IOException, InterruptedException
	{
		List<String> line = new ArrayList<>();
		if (asServerUser && root)
			line.addAll(List.of("runuser", "-u", "postgres", "--"));
		line.addAll(List.of(command));
		Process p = new ProcessBuilder(line).directory(dir.toFile()).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a chatty command cannot block on a full
		// pipe. stderr is merged in, so the failure message shows both streams.
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0)
			throw new IllegalStateException(line + " failed:\n" + out);
	}

	private static Path findBin() throws IOException
	{
		// Picks the highest numbered version that has an executable initdb: with 13 and 15
		// present, 15's bin is chosen. A directory whose name is not a number makes parseInt
		// throw.
		try (Stream<Path> versions = Files.list(Path.of("/usr/lib/postgresql")))
		{
			return versions.map(v -> v.resolve("bin")).filter(b -> Files.isExecutable(b.resolve("initdb")))
					.max(Comparator.comparingInt(b -> Integer.parseInt(b.getParent().getFileName().toString())))
					.orElseThrow(() -> new IllegalStateException("no PostgreSQL server: install Debian's postgresql"));
		}
	}
}
