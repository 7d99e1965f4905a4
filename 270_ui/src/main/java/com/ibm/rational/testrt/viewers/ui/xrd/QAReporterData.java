/*
 * Holds the data of one loaded report: the node tree root, the rendered document, the pass and
 * fail counters and the list of node types, which other classes in this package read as fields;
 * the inconclusive counter starts at -1.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.testrt.viewers.core.utils.StringList;

public class QAReporterData {

    public QAReporterData() {
	_typeslist = new StringList();
    }
    
    String         _fic;
    DReporterNode  _tree;
    DDocument      _doc;
    int            _testFailed = 0;
    int            _testPassed = 0;
    int            _testInconclusive = -1;
    StringList     _typeslist;
}
