package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

public class Swt64Image
{
    /**
     * Wraps a native image handle passed as a 64-bit long. Image.win32_new is in the Windows
     * SWT only: it is looked up at run time, so that this class also builds against other SWTs.
     */
    public static Image create(Device device, int type, long handle) 
    {
        try {
            return (Image) Image.class.getMethod("win32_new", Device.class, int.class, long.class).invoke(null, device, type, handle); //$NON-NLS-1$
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(e);
        }
    }
}
