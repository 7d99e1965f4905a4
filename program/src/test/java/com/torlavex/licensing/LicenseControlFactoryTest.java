/*
 * Tests the license factory through one control that lives for the whole JVM. JUnit's
 * OrderAnnotation runs methods without @Order after those that have one. So the missing-library
 * case runs before any control exists, and the other tests may create or fetch the control in any
 * order. Those tests expect every checkout, check-in and validation to be refused. They also
 * expect newLicense to reject bad input with a LicenseInvalidInputException whose text names the
 * fault.
 */
package com.torlavex.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The factory keeps one control for the whole JVM, so the test without a library runs first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LicenseControlFactoryTest
{
    /**
     * Only the first successful call creates the control; later calls return it unchanged, as the
     * assertSame below shows with another path. So these arguments count only if this call comes
     * first.
     */
    private static LicenseControl control() throws LicenseException
    {
        return LicenseControlFactory.getLicenseControl("/opt/licenses/server.lic", new int[] {2024, 1, 1});
    }

    @Test
    @Order(1)
    void missingLibraryIsAConfigurationError()
    {
        // A library path that does not exist must surface as a configuration exception whose
        // message carries the UnsatisfiedLinkError.
        LicenseConfigurationException e = assertThrows(LicenseConfigurationException.class,
            () -> LicenseControlFactory.getLicenseControl("/nonexistent/libibmratl_lic.so", "/opt/licenses/server.lic"));
        assertTrue(e.getMessage().contains("UnsatisfiedLinkError"));
    }

    @Test
    void checkoutsAreRefused() throws LicenseException
    {
        LicenseControl lc = control();
        assertSame(lc, LicenseControlFactory.getLicenseControl("/other.lic"));

        // The array is an output: the refused checkout writes 0 into its first slot, replacing 99.
        int[] expiry = {99};
        License byName = LicenseControlFactory.newLicense("perf_tester", "session-1", 0, 1, 0, expiry);
        LicenseNotAvailableException e = assertThrows(LicenseNotAvailableException.class, byName::Out_Name);
        assertTrue(e.getLicenseError().contains("perf_tester"), e.getLicenseError());
        assertEquals(0, expiry[0]);

        // This overload takes a version ("10.5") between the name and the key arguments.
        License versioned = LicenseControlFactory.newLicense("perf_tester", "10.5", 0, "session-1", 1, 0, new int[1]);
        assertThrows(LicenseNotAvailableException.class, versioned::Out_Name);

        // The feature is given here as an int pair instead of a name.
        License byFeature = LicenseControlFactory.newLicense(new int[] {7, 1}, "session-1", 0, 1, 0, new int[1]);
        assertThrows(LicenseNotAvailableException.class, byFeature::Out);
        // Nothing was checked out, so nothing can be checked in.
        assertThrows(LicenseUnknownException.class, byFeature::In);
        // Check-in by name and the server version check are refused in the same way as check-in by
        // feature.
        assertThrows(LicenseUnknownException.class, byName::In_Name);
        assertThrows(LicenseUnknownException.class, () -> lc.checkServerVersion(byName));
    }

    @Test
    void validationIsRefused() throws LicenseException
    {
        control();
        License lic = LicenseControlFactory.newLicense("perf_tester", "session-1", 0, 1, 0, new int[1]);
        // With no license path set, toString is exactly "License is null".
        LicenseInvalidInputException noPath = assertThrows(LicenseInvalidInputException.class, lic::Validate_License);
        assertEquals("License is null", noPath.toString());

        // Once a path is set, validation fails as not-found, and the error text names that path.
        lic.setLicensePath("/opt/licenses/server.lic");
        LicenseNotFoundException e = assertThrows(LicenseNotFoundException.class, lic::Validate_License);
        assertTrue(e.toString().startsWith("Cannot validate feature"));
        assertTrue(e.getLicenseError().contains("/opt/licenses/server.lic"));
    }

    @Test
    void newLicenseChecksItsInput() throws LicenseException
    {
        int[] f = {7, 1};
        int[] d = new int[1];
        // The key string joins the user name "user1" and the key "123" with a fixed separator. A 0
        // in the fifth argument is accepted, while -1 fails with a "dupGroup" message below.
        assertEquals("user1#@%$@#123", LicenseControlFactory.newLicense(f, "user1", "123", 0, 0, 0, d).getKeyString());
        assertEquals("Invalid feature details", invalid(() -> LicenseControlFactory.newLicense((int[]) null, "user1", "123", 0, 1, 0, d)));
        // With a null user, an empty key gives "Invalid key" but the key "123" gives "User Name
        // null", so the key is checked before the user name.
        assertEquals("Invalid key", invalid(() -> LicenseControlFactory.newLicense(f, null, "", 0, 1, 0, d)));
        assertEquals("User Name null", invalid(() -> LicenseControlFactory.newLicense(f, null, "123", 0, 1, 0, d)));
        assertTrue(invalid(() -> LicenseControlFactory.newLicense(f, "user1", "123", 0, -1, 0, d)).startsWith("dupGroup"));

        assertEquals("Invalid feature name", invalid(() -> LicenseControlFactory.newLicense("", "123", 0, 1, 0, d)));
        assertEquals("Invalid key", invalid(() -> LicenseControlFactory.newLicense("perf", null, 0, 1, 0, d)));

        assertEquals("Invalid feature version", invalid(() -> LicenseControlFactory.newLicense("perf", "", 0, "123", 1, 0, d)));
        assertEquals("Invalid key", invalid(() -> LicenseControlFactory.newLicense("perf", "10.5", 0, "", 1, 0, d)));

        // This overload accepts a null user name and puts the text "null" in front of the
        // separator.
        License versioned = LicenseControlFactory.newLicense("perf", "10.5", null, "123", 0, 1, 0, d);
        assertEquals("null#@%$@#123", versioned.getKeyString());
        assertEquals("10.5", versioned.getFeatureVersion());
        assertEquals("Invalid feature name", invalid(() -> LicenseControlFactory.newLicense(null, "10.5", "u", "123", 0, 1, 0, d)));

        assertEquals("user1#@%$@#123", LicenseControlFactory.newLicense("perf", "user1", "123", 0, 1, 0, d).getKeyString());
        assertEquals("User Name null", invalid(() -> LicenseControlFactory.newLicense("perf", (String) null, "123", 0, 1, 0, d)));
    }

    /**
     * A lambda target for one newLicense call; invalid() turns it into a JUnit Executable through
     * creation::create.
     */
    private interface Creation
    {
        License create() throws LicenseException;
    }

    /**
     * Returns the toString of the LicenseInvalidInputException for comparison with messages such
     * as "Invalid key". The test fails if nothing is thrown or if another exception type is
     * thrown.
     */
    private static String invalid(Creation creation)
    {
        return assertThrows(LicenseInvalidInputException.class, creation::create).toString();
    }
}
