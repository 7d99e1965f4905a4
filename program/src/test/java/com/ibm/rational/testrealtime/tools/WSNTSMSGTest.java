/*
 * Checks three message classes of the same name in different packages. Every public static String
 * field must have been filled from its bundle, since an unfilled one holds text starting with the
 * NLS placeholder. bind must also put its argument into a message.
 */
package com.ibm.rational.testrealtime.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.jupiter.api.Test;

class WSNTSMSGTest {

    @Test
    void messageClassesAreFilledFromTheirBundles() throws Exception {
        for (Class<?> c : new Class<?>[] { WSNTSMSG.class,
                com.ibm.rational.testrealtime.ui.run.WSNTSMSG.class,
                com.ibm.rational.testrealtime.ui.wizards.WSNTSMSG.class }) {
            for (Field f : c.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    String text = (String) f.get(null);
                    assertFalse(text.startsWith("NLS missing message"), c.getName() + "." + f.getName());
                }
            }
        }
        // The message's placeholder is filled with the argument, giving the report error followed
        // by disk full.
        assertEquals("Unable to open the report: disk full",
                WSNTSMSG.bind(WSNTSMSG.UNABLE_OPEN_REPORT, "disk full"));
    }
}
