package com.ibm.rhapsody.pce;

import static org.junit.jupiter.api.Assertions.*;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.RhapsodyModel;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The constraint-evaluator plug-in's commands, as the modeling tool calls them on its listener. The
 * plug-in's solver process (p1.jar, started with Windows paths) is not part of the project: where a
 * command talks to it, the test takes the process's side of the socket.
 */
class MainTest {

	@TempDir
	Path dir;

	/** A one-class model in dir/om, which is also the tool's install folder. */
	static IRPApplication open(Path dir) throws Exception {
		Path model = Files.createDirectories(dir.resolve("om")).resolve("car.xml");
		Files.writeString(model, "<model selected=\"brake\"><Project name=\"Car\" id=\"car\"><Class name=\"Brake\" id=\"brake\"/></Project></model>");
		return RhapsodyModel.open(model.toFile());
	}

	/** Where the plug-in keeps its settings: OMROOT + "\Profiles\PCE\envSettings.cfg". */
	static Path settingsFile(Path dir) {
		return dir.resolve("om\\Profiles\\PCE\\envSettings.cfg");
	}

	static int freePort() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	/** The solver process, as if started: the test takes its side of the socket. */
	static Process startedSolver() {
		return new Process() {
			public OutputStream getOutputStream() { return OutputStream.nullOutputStream(); }
			public InputStream getInputStream() { return InputStream.nullInputStream(); }
			public InputStream getErrorStream() { return InputStream.nullInputStream(); }
			public int waitFor() { return 0; }
			public int exitValue() { return 0; }
			public void destroy() { }
		};
	}

	@Test
	@Timeout(60)
	void openConstraintViewSendsTheSettingsThenTheSelectionToTheSolverProcess() throws Exception {
		IRPApplication app = open(dir);
		ServerSocket listening = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		Files.writeString(settingsFile(dir), "solver=maxima\ncommPort=" + listening.getLocalPort() + "\n");
		// the process's side: takes tab-ended commands until "t"; the two replies to the first come in one write
		CompletableFuture<List<String>> received = CompletableFuture.supplyAsync(() -> {
			List<String> commands = new ArrayList<>();
			try (ServerSocket server = listening; Socket s = server.accept()) {
				Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
				Writer out = new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				StringBuilder cmd = new StringBuilder();
				for (int c; !commands.contains("t") && (c = in.read()) >= 0;) {
					if (c != Main.CH_DLM) {
						cmd.append((char) c);
						continue;
					}
					commands.add(cmd.toString());
					cmd.setLength(0);
					if (commands.size() != 2)
						out.write(commands.size() == 1 ? "done\tdone\t" : "done\t");
					out.flush();
				}
			} catch (Exception e) {
				commands.add(e.toString());
			}
			return commands;
		});
		Main main = new Main();
		main.RhpPluginInit(app);
		main.proc = startedSolver();

		main.OnMenuItemSelect("Open ConstraintView...");
		main.OnMenuItemSelect("Create Parameters From Constraints");
		main.RhpPluginCleanup();

		assertEquals(List.of("sSOLVER maxima", "obrake", "p", "t"), received.get());
	}

	@Test
	@Timeout(20)
	void aCommandFailsWhenTheSolverProcessClosesTheConnectionBeforeReplying() throws Exception {
		IRPApplication app = open(dir);
		ServerSocket listening = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		Files.writeString(settingsFile(dir), "commPort=" + listening.getLocalPort() + "\n");
		// the process's side: ends the connection once the first command has come, without a reply
		CompletableFuture.runAsync(() -> {
			try (ServerSocket server = listening; Socket s = server.accept()) {
				for (int c = 0; c >= 0 && c != Main.CH_DLM;)
					c = s.getInputStream().read();
			} catch (Exception e) {
			}
		});
		Main main = new Main();
		main.RhpPluginInit(app);
		main.proc = startedSolver();

		main.OnMenuItemSelect("Open ConstraintView...");
		main.RhpPluginCleanup();

		assertTrue(RhapsodyModel.output(app).contains("[PCE Plug-in] Fatal error: Open view failed\n"));
	}
}
