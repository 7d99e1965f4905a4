/*
 * Supplies byte-amount wording for the TPFSummary totals. For each figure it chooses the None, One
 * or Any message by whether the value is 0, 1 or larger. It binds the value only in the Any case;
 * for example, 512 unfreed bytes gives " " plus TPFBytesSummary_not_freed_Any with 512.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import org.eclipse.osgi.util.NLS;

public class TPFBytesSummary extends TPFSummary {
    @Override
    public String getTitle() {
        return MSG.TPFBytesSummary_Title;
    }
    @Override
    public String getUnit() {
        return MSG.TPFBytesSummary_Unit;
    }
    @Override
    public String getTextTotal() {
        String str = " ";
        long v = getTotal();
        if (v == 0) {
            str += MSG.TPFBytesSummary_alloc_None;
        } else if (v == 1) {
            str += MSG.TPFBytesSummary_alloc_One;
        } else {
            str += NLS.bind(MSG.TPFBytesSummary_alloc_Any, getTotal());
        }
        return str;
    }
    @Override
    public String getTextUnfreed() {
        String str = " ";
        long v = getUnfreed();
        if (v == 0) {
            str += MSG.TPFBytesSummary_not_freed_None;
        } else if (v == 1) {
            str += MSG.TPFBytesSummary_not_freed_One;
        } else {
            str += NLS.bind(MSG.TPFBytesSummary_not_freed_Any, getUnfreed());
        }
        return str;
    }
    @Override
    public String getTextMax() {
        String str = " ";
        long v = getMax();
        // When the maximum is zero, only the leading space is returned.
        if (v != 0) {
            if (v == 1) {
                str += MSG.TPFBytesSummary_max_One;
            } else {
                str += NLS.bind(MSG.TPFBytesSummary_max_Any, getMax());
            }
        }
        return str;
    }
}
