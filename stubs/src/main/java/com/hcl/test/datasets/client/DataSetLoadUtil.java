// Stand-in for the maker's data set service client (com.hcl.test.datasets.client): the data set is
// read from the folder that the configuration names, in place of the service.
package com.hcl.test.datasets.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DataSetLoadUtil {
	/** Copies the data set of that path into the folder, under the same path (replacing one there when asked). */
	public static void loadFile(DSRestClientConfig config, String folder, String dataSetPath, boolean replace) throws IOException {
		File source = new File(config.getServiceLocation(), dataSetPath);
		if (!source.isFile())
			throw new IOException("No data set " + dataSetPath + " at " + config.getServiceLocation()); //$NON-NLS-1$ //$NON-NLS-2$
		File target = new File(folder, dataSetPath);
		target.getParentFile().mkdirs();
		if (replace)
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		else if (!target.exists())
			Files.copy(source.toPath(), target.toPath());
	}
}
