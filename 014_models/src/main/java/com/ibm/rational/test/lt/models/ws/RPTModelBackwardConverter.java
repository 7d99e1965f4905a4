package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class RPTModelBackwardConverter implements IEmfBackwardCompatibility {

    public static final String VERSION701 = "7.0.1"; //$NON-NLS-1$

    public static final String VERSION702 = "7.0.2"; //$NON-NLS-1$

    public static final String CURRENT = "10.1"; //$NON-NLS-1$

    public static final String FIRST_VERSION = "7.0.0.1"; //$NON-NLS-1$

    private static final String UTF8 = "UTF-8"; //$NON-NLS-1$
    /**
     * Convert the content from the given productVersion to new emf.
     *
     * @param productContainer content to convert
     * @return
     */
    @Override
    public EObject convert(String productContainer) {
       // Only the two-argument form works for RPT content; this one always throws.
       throw new UnsupportedOperationException("use the other method for rpt model"); //$NON-NLS-1$
    }

    /**
     * Convert the content from the given productVersion to new emf.
     *
     * @param content Content to convert
     * @param productversion version of rpt file the content corresponds to
     * @return converted content to new emf
     */
    @Override
    public EObject convert(String content, String productversion) {
        // Stays null when encoding or loading fails, so the method returns null instead of
        // throwing.
        EObject[] roots = null;
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(content.getBytes(UTF8));
            // Load errors are caught here so the outer block still reaches finally and closes the
            // stream.
            try {
                roots = EmfUtils.loadAsUriKind(in, "xmi"); //$NON-NLS-1$
            } catch (Throwable e) {
                LoggingUtil.INSTANCE.error(this.getClass(), e);
            }
        } catch (Throwable e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        } finally {
            // in is null only when getBytes threw before the stream existed, for example on null
            // content.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LoggingUtil.INSTANCE.error(this.getClass(), e);
                }
            }
        }
        // loading failures are logged above; nothing to return then
        return roots == null ? null : roots[0];
    }

}
