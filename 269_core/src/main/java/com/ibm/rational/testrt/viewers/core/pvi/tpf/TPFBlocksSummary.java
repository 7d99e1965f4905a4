/*
 * Supplies block-count wording for the TPFSummary totals. Each text method starts from a single
 * space and picks a message by the count: 0, 1, or more. Only the "more" case binds the number, so
 * a total of 3 yields " " plus TPFBlocksSummary_alloc_Any with 3 substituted.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import org.eclipse.osgi.util.NLS;

public class TPFBlocksSummary extends TPFSummary {
    
    @Override
    public String getTitle() {
        return MSG.TPFBlocksSummary_Title;
    }
    @Override
    public String getUnit() {
        return MSG.TPFBlocksSummary_Unit;
    }
    @Override
    public String getTextTotal() {
        // The leading space lets the result be appended directly after other text.
        String str = " ";
        long v = getTotal();
        if (v == 0) {
            str += MSG.TPFBlocksSummary_alloc_None;
        } else if (v == 1) {
            str += MSG.TPFBlocksSummary_alloc_One;
        } else {
            str += NLS.bind(MSG.TPFBlocksSummary_alloc_Any, getTotal());
        }
        return str;
    }
    @Override
    public String getTextUnfreed() {
        String str = " ";
        long v = getUnfreed();
        if (v == 0) {
            str += MSG.TPFBlocksSummary_not_freed_None;
        } else if (v == 1) {
            str += MSG.TPFBlocksSummary_not_freed_One;
        } else {
            str += NLS.bind(MSG.TPFBlocksSummary_not_freed_Any, getUnfreed());
        }
        return str;
    }
    @Override
    public String getTextMax() {
        String str = " ";
        long v = getMax();
        // A zero maximum returns just the leading space, with no message.
        if (v != 0) {
            if (v == 1) {
                str += MSG.TPFBlocksSummary_max_One;
            } else {
                str += NLS.bind(MSG.TPFBlocksSummary_max_Any, getMax());
            }
        }
        return str;
    }
}
