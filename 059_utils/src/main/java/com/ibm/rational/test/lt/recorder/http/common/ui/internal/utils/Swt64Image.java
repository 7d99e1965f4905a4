package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

public class Swt64Image
{
    /**
     * Wraps a native image handle passed as a 64-bit long.
     */
    public static Image create(Device device, int type, long handle) 
    {
        return Image.win32_new(device,type,handle);
    }
}
