package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Image provider for Opera browser.
 */
public class OperaImageProvider extends BrowserIconImageProvider {

    private static final String[] dirSegments = new String[] { "opera", "styles", "images" };
    private static final String imageName = "Opera_256x256.png";

    @Override
    protected String getApplicationPath() {
        return BrowserApplicationPath.getOperaApplicationPath();
    }

    @Override
    public Image extractImage(String componentType, String path) {
        if ("linux".equals(Platform.getOS())) {
            // The executable path is not used on Linux; only the directory search is tried.
            List<File> results = LinuxDirectoryUtils.searchFile(BrowserApplicationPath.dirPaths, dirSegments, imageName);
            if (!results.isEmpty()) {
                File iconFile = results.get(0);
                return FirefoxImageProvider.resizeToIconAndDispose(new Image(null, iconFile.getAbsolutePath()));
            }
            // Null means none of the roots contained the image.
            return null;
        }
        return super.extractImage(componentType, path);
    }

}
