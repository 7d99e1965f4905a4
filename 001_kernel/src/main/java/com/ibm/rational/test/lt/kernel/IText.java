package com.ibm.rational.test.lt.kernel;

/**
 * A Text is a StatTree that displays string information.
 */

public interface IText extends IStatTree {
    /**
     * Sets the string this text stat displays.
     */
    public void setText(String text);
}
