/*
 * Renders a device's current screen as SVG into memory and wraps the bytes in a screenshot event.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public final class TN3270ScreenshotFactory {

    private static final boolean WHITE_BACKGROUND = false;

    public static TN3270ScreenshotEvent createScreenshot(TN3270Device device) throws ParserConfigurationException,
                    TransformerException {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	// The SVG is written only once, here, and the event below reads this same buffer, so size
    	// and content stay consistent.
    	device.toSvg(WHITE_BACKGROUND, new PrintStream(baos));
        TN3270ScreenshotEvent screenshot = new TN3270ScreenshotEvent() {
            public long size() {
                return baos.size();
            }

            @Override
            public byte[] content() {
                // Each call returns a new copy of the buffered bytes.
                return baos.toByteArray();
            }
        };
        return screenshot;
    }

}
