/*
 * Builds the test editor's RTB locations table UI on the abstract base class, passing the
 * constructor arguments through with a fixed true flag and sizing the table to fill horizontally
 * and stand about five rows tall.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.AbstractRTBLocationsUI;

import org.eclipse.swt.layout.GridData;

/**
 * Test editor UI for the RTB locations table
 */
public class TestRtbLocationsUi extends AbstractRTBLocationsUI
{
    public TestRtbLocationsUi(TestEditor editor, boolean showInCollapsableSection)
    {
        super(editor, showInCollapsableSection, true);
    }

    protected GridData getTableGridData()
    {
        // With an 18-pixel item height, the height hint becomes 90 pixels.
        GridData gd = GridDataUtil.createHorizontalFill();
        // table is sized to show five rows
        gd.heightHint = getTableViewer().getTable().getItemHeight()*5;
        return gd;
    }

    @Override
    public void onAddExistingClicked()
    {
        // Runs the base class handler unchanged.
        super.onAddExistingClicked();
    }
}
