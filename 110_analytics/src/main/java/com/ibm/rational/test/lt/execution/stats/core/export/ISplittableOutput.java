package com.ibm.rational.test.lt.execution.stats.core.export;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Where an export writes: split gives the stream of the part index (of the source agent, null for
 * all); index -1 ends the output, the current stream given.
 */
public interface ISplittableOutput {
	OutputStream split(int index, String agent, OutputStream output) throws IOException;
}
