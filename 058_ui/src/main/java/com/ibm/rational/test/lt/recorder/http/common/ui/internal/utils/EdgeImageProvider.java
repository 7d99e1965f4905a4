/*
 * Finds an Edge icon in a way that depends on the OS. On Linux it tries the 16-pixel logo next to
 * the executable, then a prefix search under the shared roots. On macOS it reads the app bundle's
 * icns file, and every other system uses the superclass lookup.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Image provider for Microsoft Edge browser.
 */
public class EdgeImageProvider extends BrowserIconImageProvider {
    
    private static final String[] dirSegments = new String[] { "microsoft", "msedge" };
    private static final String imageName = "product_logo_16.png";
    private static final String macIconFileName = "Resources/app.icns";
    private static final String macIconPath = "Microsoft Edge.app/Contents/Resources/app.icns";

    @Override
    protected String getApplicationPath() {
        return BrowserApplicationPath.getEdgeApplicationPath();
    }

    @Override
    public Image extractImage(String componentType, String path) {
        if ("linux".equals(Platform.getOS())) {
            if (path != null) {
                File appFile = new File(path);
                // This uses the executable's own directory, for example
                // /opt/microsoft/msedge/msedge gives /opt/microsoft/msedge/product_logo_16.png.
                File iconFile = new File(appFile.getParent() + "/" + imageName);
                if (iconFile.exists()) {
                    return FirefoxImageProvider.resizeToIconAndDispose(new Image(null, iconFile.getAbsolutePath()));
                }
            }
            List<File> results = LinuxDirectoryUtils.searchFile(BrowserApplicationPath.dirPaths, dirSegments, imageName);
            // The first search hit wins. The order follows the roots array and then the file
            // system listing order.
            if (!results.isEmpty()) {
                File iconFile = results.get(0);
                return FirefoxImageProvider.resizeToIconAndDispose(new Image(null, iconFile.getAbsolutePath()));
            }
            // On Linux nothing falls back to the superclass, so a missing icon yields null.
            return null;
        } else if (Platform.getOS().equals("macosx")) {
            return computeMacImage(path, macIconFileName, macIconPath);
        }
        return super.extractImage(componentType, path);

    }
        
}
