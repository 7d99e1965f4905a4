// Stand-in for the resource monitoring's statistics output (com.ibm.rpa.internal.core.IStatsOutput):
// where the data contributors of a run write their statistics, the run's statistics session file.
package com.ibm.rpa.internal.core;

import java.io.File;

public interface IStatsOutput {
	File getStatsSessionFile();
}
