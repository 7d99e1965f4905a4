/*
 * Tests a singleton resolver that maps resource keys to file names by reading a serialized HashMap
 * from a file named ResourceMap, and that records at its first creation whether its caller is an
 * action class. Each test writes the file, corrupts it or leaves it out, then calls getInstance.
 * reset clears the file and the resolver's static fields through reflection, both before and after
 * each test, so no test sees an instance or map built by another.
 */
package com.ibm.rational.test.lt.models.wscore.transport.dotnet.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The resolver is a singleton with static state: each test starts from a fresh one. */
class DotNetResourceResolverTest {
    /**
     * The map file that the resolver reads; its path comes from DotNetUtil, so the test writes to
     * the same place the resolver looks.
     */
    private final File map = new File(DotNetUtil.getAbsolutePath("ResourceMap"));

    @BeforeEach
    @AfterEach
    void reset() throws Exception {
        map.delete();
        // Setting instance to null makes the next getInstance build a new resolver; resourcesMap
        // is cleared as well, and the flag is set back to FALSE. These names must match the
        // resolver's declared static fields, or getDeclaredField throws NoSuchFieldException.
        for (String name : new String[] { "instance", "resourcesMap", "rptExecutionFlag" }) {
            Field f = DotNetResourceResolver.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("rptExecutionFlag") ? Boolean.FALSE : null);
        }
    }

    @Test
    void resolvesResourceFileNameFromResourceMap() throws Exception {
        HashMap<String, String> entries = new HashMap<>();
        entries.put("Service.Logo", "res/logo_1.png");
        // The map is written with Java serialization, in the form the resolver is expected to read
        // back. A key that is absent from it, such as Service.Other, resolves to null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(map))) {
            out.writeObject(entries);
        }
        DotNetResourceResolver resolver = DotNetResourceResolver.getInstance();
        assertSame(resolver, DotNetResourceResolver.getInstance());
        assertEquals("res/logo_1.png", resolver.getResourceFilename("Service.Logo"));
        assertNull(resolver.getResourceFilename("Service.Other"));
        assertFalse(resolver.isRptExecution());
    }

    @Test
    void nullWhenResourceMapAbsentOrUnreadable() throws Exception {
        assertNull(DotNetResourceResolver.getInstance().getResourceFilename("Service.Logo"));
        // reset between the two reads drops the instance built when there was no file, so the
        // second getInstance meets the unreadable file.
        reset();
        Files.writeString(map.toPath(), "not a serialized map");
        assertNull(DotNetResourceResolver.getInstance().getResourceFilename("Service.Logo"));
    }

    @Test
    void rptExecutionDecidedByFirstCallerOnly() throws Exception {
        // KActionCaller is the first caller after reset, so the flag is true. After another reset
        // a plain caller creates the instance, and a later KActionCaller call reuses that instance
        // and still sees false.
        assertTrue(KActionCaller.resolver().isRptExecution());
        reset();
        assertFalse(DotNetResourceResolver.getInstance().isRptExecution());
        assertFalse(KActionCaller.resolver().isRptExecution());
    }

    /** Its class name holds "KAction", as the performance tester's action classes do. */
    static class KActionCaller {
        static DotNetResourceResolver resolver() {
            return DotNetResourceResolver.getInstance();
        }
    }
}
