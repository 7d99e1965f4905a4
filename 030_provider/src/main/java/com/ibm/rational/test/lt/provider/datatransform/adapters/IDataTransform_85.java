package com.ibm.rational.test.lt.provider.datatransform.adapters;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * A data transform that takes the class path of the test's project as an ordered list (the
 * project's own entries first).
 */
public interface IDataTransform_85 extends IDataTransform_83 {

	public void setupAltClasspath(List<URL> urlList) throws IOException;
}
