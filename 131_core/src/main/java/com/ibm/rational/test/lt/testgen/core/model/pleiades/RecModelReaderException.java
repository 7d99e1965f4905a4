/*
 * Checked exception for reader and parsing failures; it adds nothing to TestgenException beyond
 * constructors taking a message, a cause, or both.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.rational.test.lt.testgen.core.TestgenException;

public class RecModelReaderException extends TestgenException
{
    public RecModelReaderException(String message)
    {
        super(message);
    }

    public RecModelReaderException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RecModelReaderException(Throwable cause)
    {
        super(cause);
    }
}
