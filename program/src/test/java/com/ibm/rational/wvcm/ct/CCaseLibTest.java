/*
 * Exercises CCaseLib end to end against a snapshot view made fresh for each test. Before each
 * test, view runs the external command named by CommandProvider.CT to create the view in a JUnit
 * temporary directory, then builds the library over a CommandProvider. Each test drives the
 * library on files in that view, passing the one CTFeedback instance to every call. Results are
 * checked through the library's own queries (object info, checkouts, version history) or by
 * reading file content back from disk. Failures are expected to surface as WvcmException, and
 * CTProviderTest reuses the static cleartool helper for its own setup.
 */
package com.ibm.rational.wvcm.ct;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.wvcm.WvcmException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ClearCase library on a snapshot view of the cleartool stand-in (CLEARCASEHOME, set by the
 * build, points the library at it).
 */
class CCaseLibTest {

    /**
     * JUnit makes a new temporary directory for each test, so every view lives under its own path
     * even though each test reuses the tag lib.
     */
    @TempDir
    Path dir;
    Path view;
    CCaseLib cc;
    SrvcFeedback fb = new CTProvider.CTFeedback(null);

    /**
     * Puts the command path in front of the arguments, for example cleartool("mkview", ...) runs
     * [CT, "mkview", ...], with the test's own standard streams. waitFor blocks until the command
     * ends, so later steps see its effects, and the test fails unless the exit code is 0.
     */
    static void cleartool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = CommandProvider.CT;
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    @BeforeEach
    void view() throws Exception {
        view = dir.resolve("view");
        cleartool("mkview", "-snapshot", "-tag", "lib", view.toString());
        // The same map is handed to the CommandProvider and to the library, so both work from one
        // set of arguments.
        HashMap<String, String> args = new HashMap<String, String>();
        cc = new CCaseLib(new CommandProvider(CommandProvider.FEEDBACK_DELAY_NONE, args), args, false);
    }

    @Test
    void elementIsVersionedThroughCheckoutAndCheckin() throws Exception {
        Path file = view.resolve("a.txt");
        Files.writeString(file, "one\n");
        cc.makeElement(false, file.toString(), fb);
        // describeForObjInfo gives one array per path: index 0 holds the object kind and index 2
        // the version-extended name, here the first version on main.
        String[] info = cc.describeForObjInfo(List.of(file.toString()), new CommandResult.ResultBehaviorFlags(), fb).get(0);
        assertEquals("version", info[0]);
        assertEquals(file + "@@/main/1", info[2]);

        cc.checkout(file.toString(), fb);
        // getCheckouts lists the checked-out files under the given roots, so after the checkin the
        // list must be empty again.
        assertEquals(List.of(file.toString()), cc.getCheckouts(List.of(view.toString()), null, fb));
        Files.writeString(file, "two\n");
        cc.checkin(false, "second", List.of(file.toString()), fb);
        assertTrue(cc.getCheckouts(List.of(view.toString()), null, fb).isEmpty());

        // Entry 0 is the newest version, and its comment field carries the version name in front
        // of the checkin comment, as the expected text shows.
        List<CCaseLib.VersionHistoryEntry> history = cc.getVersionHistoryEntries(file.toString(), false, fb);
        assertEquals("/main/2", history.get(0).versionName);
        assertEquals("/main/1", history.get(0).predVersionName);
        assertEquals("/main/2 : second", history.get(0).comment);
    }

    @Test
    void uncheckoutAndIdenticalCheckinKeepTheCheckedInContent() throws Exception {
        Path file = view.resolve("b.txt");
        Files.writeString(file, "kept\n");
        cc.makeElement(false, file.toString(), fb);
        cc.checkout(file.toString(), fb);
        Files.writeString(file, "dropped\n");
        cc.uncheckout(file.toString(), fb);
        assertEquals("kept\n", Files.readString(file));

        // identical content: the checkin is refused, and the library cancels the checkout
        cc.checkout(file.toString(), fb);
        cc.checkin(false, null, Collections.singletonList(file.toString()), fb);
        assertTrue(cc.getCheckouts(List.of(view.toString()), null, fb).isEmpty());
        assertEquals(2, cc.getVersionHistoryEntries(file.toString(), false, fb).size());
    }

    @Test
    void anInterruptedCommandFailsAsACommandError() throws Exception {
        Path file = view.resolve("c.txt");
        Files.writeString(file, "x");
        // The thread's interrupt flag is set before the call, and makeElement must then report a
        // WvcmException rather than let the interruption escape another way.
        Thread.currentThread().interrupt();
        try {
            assertThrows(WvcmException.class, () -> cc.makeElement(false, file.toString(), fb));
        } finally {
            // Thread.interrupted both tests and clears the flag, so it checks that the library
            // left the flag set and starts the next test with it cleared.
            assertTrue(Thread.interrupted());
        }
    }

    @Test
    void filesOutsideVersionControlAreRefused() throws Exception {
        Path privateFile = view.resolve("private.txt");
        Files.writeString(privateFile, "x");
        // An existing file that was never made an element is refused with the message text checked
        // here. A missing file is refused too, and so is makeElement with its first argument true
        // on the view root, though their reasons are not checked.
        WvcmException e = assertThrows(WvcmException.class, () -> cc.checkout(privateFile.toString(), fb));
        assertTrue(e.getMessage().contains("Not a vob object"), e.getMessage());
        assertThrows(WvcmException.class, () -> cc.checkout(view.resolve("missing.txt").toString(), fb));
        assertThrows(WvcmException.class, () -> cc.makeElement(true, view.toString(), fb));
    }
}
