/*
 * Describes the diagram metamodel as an EMF package. It gives integer IDs for the 17 classifiers
 * (0 to 16) and for each feature within its class, and accessors that return the matching EClass,
 * EAttribute and EReference objects. A nested Literals interface holds those objects as constants.
 * Every accessor is called on the single eINSTANCE, which DiagramPackageImpl.init() supplies when
 * this interface is first initialized, so reading any Literals field first initializes eINSTANCE.
 * In every node class, indexes 0 to 8 hold the same Node features, and a class's own features
 * follow its inherited ones.
 */
package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.diagram.impl.DiagramPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface DiagramPackage extends EPackage {
  /**
   * EMF resolves a package by its namespace URI, so the URI here must match the one used by stored
   * models of this package.
   */
  String eNAME = "diagram";
  String eNS_URI = "http:///com/ibm/rational/testrt/model/diagram.ecore";
  String eNS_PREFIX = "com.ibm.rational.testrt.model.diagram";
  /**
   * Initialized once, when this interface's fields are first initialized; every Literals constant
   * reads its value from this instance.
   */
  DiagramPackage eINSTANCE = DiagramPackageImpl.init();
  
  /**
   * Classifier IDs run from 0 to 16 with no gaps; DIAGRAM is declared first but takes the last ID,
   * 16, after FUNCTION_CALL_NODE at 15.
   */
  int DIAGRAM = 16;
  int NODE = 0;
  
  /**
   * Index 0 is the ID feature in every class that has one (NODE, LINK, DIAGRAM and all node
   * kinds); this interface declares no getter or Literals entry for it, unlike the other features.
   */
  int NODE__ID = 0;
  
  int NODE__X = 1;
  
  int NODE__Y = 2;
  
  int NODE__W = 3;
  
  int NODE__H = 4;
  
  int NODE__NAME = 5;
  
  int NODE__FOREGROUND = 6;
  
  int NODE__BACKGROUND = 7;
  
  int NODE__INPUTS = 8;
  
  /**
   * Nine features, indexes 0 to 8; node classes below put their own features from index 9 onward.
   */
  int NODE_FEATURE_COUNT = 9;
  int LINK = 1;
  
  int LINK__ID = 0;
  
  /**
   * SOURCE takes index 1 and TARGET index 2, though the getters and Literals list target first;
   * code that switches on these IDs must follow the numbers, not that order.
   */
  int LINK__SOURCE = 1;
  
  int LINK__TARGET = 2;
  
  int LINK_FEATURE_COUNT = 3;
  int ACTIVITY_NODE = 2;
  
  int ACTIVITY_NODE__ID = 0;
  
  int ACTIVITY_NODE__X = 1;
  
  int ACTIVITY_NODE__Y = 2;
  
  int ACTIVITY_NODE__W = 3;
  
  int ACTIVITY_NODE__H = 4;
  
  int ACTIVITY_NODE__NAME = 5;
  
  int ACTIVITY_NODE__FOREGROUND = 6;
  
  int ACTIVITY_NODE__BACKGROUND = 7;
  
  int ACTIVITY_NODE__INPUTS = 8;
  
  /**
   * ACTIVITY_NODE keeps the NODE indexes 0 to 8 and adds MAX_SEVERITY at 9 and OUTPUT at 10, so
   * its count is 9 + 2 = 11.
   */
  int ACTIVITY_NODE__MAX_SEVERITY = 9;
  
  int ACTIVITY_NODE__OUTPUT = 10;
  
  int ACTIVITY_NODE_FEATURE_COUNT = 11;
  int CHECK_BLOCK = 3;
  
  int CHECK_BLOCK__ID = 0;
  
  int CHECK_BLOCK__X = 1;
  
  int CHECK_BLOCK__Y = 2;
  
  int CHECK_BLOCK__W = 3;
  
  int CHECK_BLOCK__H = 4;
  
  int CHECK_BLOCK__NAME = 5;
  
  int CHECK_BLOCK__FOREGROUND = 6;
  
  int CHECK_BLOCK__BACKGROUND = 7;
  
  int CHECK_BLOCK__INPUTS = 8;
  
  int CHECK_BLOCK__MAX_SEVERITY = 9;
  
  int CHECK_BLOCK__OUTPUT = 10;
  
  /**
   * CHECK_BLOCK appends four features after the 11 activity-node ones (VARIABLES 11, CHART 12,
   * DATAPOOL 13, CHART_RESULT_ACTIVATED 14), so its count is 11 + 4 = 15.
   */
  int CHECK_BLOCK__VARIABLES = 11;
  
  int CHECK_BLOCK__CHART = 12;
  
  int CHECK_BLOCK__DATAPOOL = 13;

  int CHECK_BLOCK__CHART_RESULT_ACTIVATED = 14;

  int CHECK_BLOCK_FEATURE_COUNT = 15;
  /**
   * The remaining node kinds take IDs 7 to 15, between AXIS (6) and DIAGRAM (16); their feature
   * indexes are listed further down.
   */
  int DECISION = 7;
  int TEST_CASE_CALL = 8;
  int CODE_BLOCK = 9;
  int INITIAL = 10;
  int TERMINAL = 11;
  int LOOP = 12;
  int INIT_BLOCK = 13;
  int CALL_NODE = 14;
  int FUNCTION_CALL_NODE = 15;
  int CHART = 4;
  
  /**
   * Chart, curve and axis features start at 0 with no ID feature, so their counts are only their
   * own features: 3, 4 and 8.
   */
  int CHART__TYPE = 0;
  
  int CHART__CURVES = 1;
  
  int CHART__AXIS = 2;
  
  int CHART_FEATURE_COUNT = 3;
  int CURVE = 5;
  
  /**
   * A curve refers to its axis through an attribute at index 0, not a reference, while CHART__AXIS
   * at index 2 is a reference; getCurve_Axis returns an EAttribute and getChart_Axis an
   * EReference.
   */
  int CURVE__AXIS = 0;
  
  int CURVE__NAME = 1;
  
  int CURVE__TYPE = 2;
  
  int CURVE__VARIABLE = 3;
  
  int CURVE_FEATURE_COUNT = 4;
  int AXIS = 6;
  
  int AXIS__NAME = 0;
  
  int AXIS__TYPE = 1;
  
  int AXIS__MIN = 2;
  
  int AXIS__MAX = 3;
  
  int AXIS__SHOW_UNIT_RANGE = 4;
  
  int AXIS__SHOW_LINE_RANGE = 5;
  
  int AXIS__SHOW_UNIT_DIVISION_RANGE = 6;
  
  int AXIS__AUTOMATIC_UNIT = 7;
  
  int AXIS_FEATURE_COUNT = 8;
  
  /**
   * DECISION reuses the activity-node layout 0 to 10 and adds CONDITION, COMMENT,
   * DISPLAY_NODE_NAME and OUTPUT_FALSE at 11 to 14, so OUTPUT_FALSE is a second reference next to
   * OUTPUT at 10.
   */
  int DECISION__ID = 0;
  int DECISION__X = 1;
  int DECISION__Y = 2;
  int DECISION__W = 3;
  int DECISION__H = 4;
  int DECISION__NAME = 5;
  int DECISION__FOREGROUND = 6;
  int DECISION__BACKGROUND = 7;
  int DECISION__INPUTS = 8;
  int DECISION__MAX_SEVERITY = 9;
  int DECISION__OUTPUT = 10;
  int DECISION__CONDITION = 11;
  int DECISION__COMMENT = 12;
  int DECISION__DISPLAY_NODE_NAME = 13;
  int DECISION__OUTPUT_FALSE = 14;
  int DECISION_FEATURE_COUNT = 15;
  int TEST_CASE_CALL__ID = 0;
  int TEST_CASE_CALL__X = 1;
  int TEST_CASE_CALL__Y = 2;
  int TEST_CASE_CALL__W = 3;
  int TEST_CASE_CALL__H = 4;
  int TEST_CASE_CALL__NAME = 5;
  int TEST_CASE_CALL__FOREGROUND = 6;
  int TEST_CASE_CALL__BACKGROUND = 7;
  int TEST_CASE_CALL__INPUTS = 8;
  int TEST_CASE_CALL__MAX_SEVERITY = 9;
  int TEST_CASE_CALL__OUTPUT = 10;
  /**
   * Same pattern: indexes 11 to 14 hold PARAMETERS, TEST_CASE, COMMENT and IS_SELECTED, which
   * gives a count of 15.
   */
  int TEST_CASE_CALL__PARAMETERS = 11;
  int TEST_CASE_CALL__TEST_CASE = 12;
  int TEST_CASE_CALL__COMMENT = 13;
  int TEST_CASE_CALL__IS_SELECTED = 14;
  int TEST_CASE_CALL_FEATURE_COUNT = 15;
  int CODE_BLOCK__ID = 0;
  int CODE_BLOCK__X = 1;
  int CODE_BLOCK__Y = 2;
  int CODE_BLOCK__W = 3;
  int CODE_BLOCK__H = 4;
  int CODE_BLOCK__NAME = 5;
  int CODE_BLOCK__FOREGROUND = 6;
  int CODE_BLOCK__BACKGROUND = 7;
  int CODE_BLOCK__INPUTS = 8;
  int CODE_BLOCK__MAX_SEVERITY = 9;
  int CODE_BLOCK__OUTPUT = 10;
  /**
   * Only two own features, COMMENT at 11 and SOURCE_CODE at 12, so the count is 13.
   */
  int CODE_BLOCK__COMMENT = 11;
  int CODE_BLOCK__SOURCE_CODE = 12;
  int CODE_BLOCK_FEATURE_COUNT = 13;
  /**
   * INITIAL, TERMINAL, LOOP and INIT_BLOCK add no features, and each count stays at the
   * activity-node value of 11.
   */
  int INITIAL__ID = 0;
  int INITIAL__X = 1;
  int INITIAL__Y = 2;
  int INITIAL__W = 3;
  int INITIAL__H = 4;
  int INITIAL__NAME = 5;
  int INITIAL__FOREGROUND = 6;
  int INITIAL__BACKGROUND = 7;
  int INITIAL__INPUTS = 8;
  int INITIAL__MAX_SEVERITY = 9;
  int INITIAL__OUTPUT = 10;
  int INITIAL_FEATURE_COUNT = 11;
  int TERMINAL__ID = 0;
  int TERMINAL__X = 1;
  int TERMINAL__Y = 2;
  int TERMINAL__W = 3;
  int TERMINAL__H = 4;
  int TERMINAL__NAME = 5;
  int TERMINAL__FOREGROUND = 6;
  int TERMINAL__BACKGROUND = 7;
  int TERMINAL__INPUTS = 8;
  int TERMINAL__MAX_SEVERITY = 9;
  int TERMINAL__OUTPUT = 10;
  int TERMINAL_FEATURE_COUNT = 11;
  int LOOP__ID = 0;
  int LOOP__X = 1;
  int LOOP__Y = 2;
  int LOOP__W = 3;
  int LOOP__H = 4;
  int LOOP__NAME = 5;
  int LOOP__FOREGROUND = 6;
  int LOOP__BACKGROUND = 7;
  int LOOP__INPUTS = 8;
  int LOOP__MAX_SEVERITY = 9;
  int LOOP__OUTPUT = 10;
  int LOOP_FEATURE_COUNT = 11;
  int INIT_BLOCK__ID = 0;
  int INIT_BLOCK__X = 1;
  int INIT_BLOCK__Y = 2;
  int INIT_BLOCK__W = 3;
  int INIT_BLOCK__H = 4;
  int INIT_BLOCK__NAME = 5;
  int INIT_BLOCK__FOREGROUND = 6;
  int INIT_BLOCK__BACKGROUND = 7;
  int INIT_BLOCK__INPUTS = 8;
  int INIT_BLOCK__MAX_SEVERITY = 9;
  int INIT_BLOCK__OUTPUT = 10;
  int INIT_BLOCK_FEATURE_COUNT = 11;
  int CALL_NODE__ID = 0;
  int CALL_NODE__X = 1;
  int CALL_NODE__Y = 2;
  int CALL_NODE__W = 3;
  int CALL_NODE__H = 4;
  int CALL_NODE__NAME = 5;
  int CALL_NODE__FOREGROUND = 6;
  int CALL_NODE__BACKGROUND = 7;
  int CALL_NODE__INPUTS = 8;
  /**
   * CALL_NODE keeps NODE's 0 to 8 but puts LEVEL at 9 and OUTPUTS at 10, the slots that hold
   * MAX_SEVERITY and OUTPUT in ACTIVITY_NODE. A feature ID therefore means nothing without its
   * class: 9 can be severity or level.
   */
  int CALL_NODE__LEVEL = 9;
  int CALL_NODE__OUTPUTS = 10;
  int CALL_NODE_FEATURE_COUNT = 11;
  int FUNCTION_CALL_NODE__ID = 0;
  int FUNCTION_CALL_NODE__X = 1;
  int FUNCTION_CALL_NODE__Y = 2;
  int FUNCTION_CALL_NODE__W = 3;
  int FUNCTION_CALL_NODE__H = 4;
  int FUNCTION_CALL_NODE__NAME = 5;
  int FUNCTION_CALL_NODE__FOREGROUND = 6;
  int FUNCTION_CALL_NODE__BACKGROUND = 7;
  int FUNCTION_CALL_NODE__INPUTS = 8;
  /**
   * FUNCTION_CALL_NODE repeats the CALL_NODE layout exactly and adds nothing to its count of 11.
   */
  int FUNCTION_CALL_NODE__LEVEL = 9;
  int FUNCTION_CALL_NODE__OUTPUTS = 10;
  int FUNCTION_CALL_NODE_FEATURE_COUNT = 11;
  /**
   * DIAGRAM keeps its ID at 0 and three references: NODE at 1, CHECK_BLOCK_INITS at 2 and LINKS at
   * 3.
   */
  int DIAGRAM__ID = 0;
  int DIAGRAM__NODE = 1;
  int DIAGRAM__CHECK_BLOCK_INITS = 2;
  int DIAGRAM__LINKS = 3;
  int DIAGRAM_FEATURE_COUNT = 4;
  
  /**
   * Each accessor below returns the metamodel object for one class or feature, and these are the
   * values stored in Literals.
   */
  EClass getDiagram();
  
  EReference getDiagram_Node();
  
  EReference getDiagram_CheckBlockInits();
  
  EReference getDiagram_Links();
  
  EClass getNode();
  
  EAttribute getNode_X();
  
  EAttribute getNode_Y();
  
  EAttribute getNode_W();
  
  EAttribute getNode_H();
  
  EAttribute getNode_Name();
  
  EAttribute getNode_Foreground();
  
  EAttribute getNode_Background();
  
  EReference getNode_Inputs();
  
  EClass getLink();
  
  EReference getLink_Target();
  
  EReference getLink_Source();
  
  EClass getCheckBlock();
  
  EReference getCheckBlock_Variables();
  
  EReference getCheckBlock_Chart();
  
  EReference getCheckBlock_Datapool();
  
  EAttribute getCheckBlock_ChartResultActivated();
  
  EClass getActivityNode();
  
  EAttribute getActivityNode_MaxSeverity();
  
  EReference getActivityNode_Output();
  
  EClass getDecision();
  
  EAttribute getDecision_Condition();
  
  EAttribute getDecision_Comment();
  
  EAttribute getDecision_DisplayNodeName();
  
  EReference getDecision_OutputFalse();
  
  EClass getTestCaseCall();
  
  EReference getTestCaseCall_Parameters();
  
  EReference getTestCaseCall_TestCase();
  
  EAttribute getTestCaseCall_Comment();
  
  EAttribute getTestCaseCall_IsSelected();
  
  EClass getCodeBlock();
  
  EAttribute getCodeBlock_Comment();
  
  EAttribute getCodeBlock_SourceCode();
  
  EClass getInitial();
  
  EClass getTerminal();
  
  EClass getLoop();
  
  EClass getInitBlock();
  
  EClass getCallNode();
  
  EAttribute getCallNode_Level();
  
  EReference getCallNode_Outputs();
  
  EClass getFunctionCallNode();
  
  EClass getChart();
  
  EAttribute getChart_Type();
  
  EReference getChart_Curves();
  
  EReference getChart_Axis();
  
  EClass getCurve();
  
  EAttribute getCurve_Axis();
  
  EAttribute getCurve_Name();
  
  EAttribute getCurve_Type();
  
  EReference getCurve_Variable();
  
  EClass getAxis();
  
  EAttribute getAxis_Name();
  
  EAttribute getAxis_Type();
  
  EAttribute getAxis_Min();
  
  EAttribute getAxis_Max();
  
  EAttribute getAxis_ShowUnitRange();
  
  EAttribute getAxis_ShowLineRange();
  
  EAttribute getAxis_ShowUnitDivisionRange();
  
  EAttribute getAxis_AutomaticUnit();
  
  /**
   * Returns the DiagramFactory that goes with this package.
   */
  DiagramFactory getDiagramFactory();
  
  /**
   * Holds each classifier and feature object as a constant, assigned from eINSTANCE when Literals
   * is first used. The names mirror the integer IDs above, but these fields hold metamodel
   * objects, not indexes, and ID features have no entry.
   */
  interface Literals {
    EClass DIAGRAM = eINSTANCE.getDiagram();
    EReference DIAGRAM__NODE = eINSTANCE.getDiagram_Node();
    EReference DIAGRAM__CHECK_BLOCK_INITS = eINSTANCE.getDiagram_CheckBlockInits();
    EReference DIAGRAM__LINKS = eINSTANCE.getDiagram_Links();
    EClass NODE = eINSTANCE.getNode();
    EAttribute NODE__X = eINSTANCE.getNode_X();
    EAttribute NODE__Y = eINSTANCE.getNode_Y();
    EAttribute NODE__W = eINSTANCE.getNode_W();
    EAttribute NODE__H = eINSTANCE.getNode_H();
    EAttribute NODE__NAME = eINSTANCE.getNode_Name();
    EAttribute NODE__FOREGROUND = eINSTANCE.getNode_Foreground();
    EAttribute NODE__BACKGROUND = eINSTANCE.getNode_Background();
    EReference NODE__INPUTS = eINSTANCE.getNode_Inputs();
    EClass LINK = eINSTANCE.getLink();
    EReference LINK__TARGET = eINSTANCE.getLink_Target();
    EReference LINK__SOURCE = eINSTANCE.getLink_Source();
    EClass CHECK_BLOCK = eINSTANCE.getCheckBlock();
    EReference CHECK_BLOCK__VARIABLES = eINSTANCE.getCheckBlock_Variables();
    EReference CHECK_BLOCK__CHART = eINSTANCE.getCheckBlock_Chart();
    EReference CHECK_BLOCK__DATAPOOL = eINSTANCE.getCheckBlock_Datapool();
    EAttribute CHECK_BLOCK__CHART_RESULT_ACTIVATED = eINSTANCE.getCheckBlock_ChartResultActivated();
    EClass ACTIVITY_NODE = eINSTANCE.getActivityNode();
    EAttribute ACTIVITY_NODE__MAX_SEVERITY = eINSTANCE.getActivityNode_MaxSeverity();
    EReference ACTIVITY_NODE__OUTPUT = eINSTANCE.getActivityNode_Output();
    EClass DECISION = eINSTANCE.getDecision();
    EAttribute DECISION__CONDITION = eINSTANCE.getDecision_Condition();
    EAttribute DECISION__COMMENT = eINSTANCE.getDecision_Comment();
    EAttribute DECISION__DISPLAY_NODE_NAME = eINSTANCE.getDecision_DisplayNodeName();
    EReference DECISION__OUTPUT_FALSE = eINSTANCE.getDecision_OutputFalse();
    EClass TEST_CASE_CALL = eINSTANCE.getTestCaseCall();
    EReference TEST_CASE_CALL__PARAMETERS = eINSTANCE.getTestCaseCall_Parameters();
    EReference TEST_CASE_CALL__TEST_CASE = eINSTANCE.getTestCaseCall_TestCase();
    EAttribute TEST_CASE_CALL__COMMENT = eINSTANCE.getTestCaseCall_Comment();
    EAttribute TEST_CASE_CALL__IS_SELECTED = eINSTANCE.getTestCaseCall_IsSelected();
    EClass CODE_BLOCK = eINSTANCE.getCodeBlock();
    EAttribute CODE_BLOCK__COMMENT = eINSTANCE.getCodeBlock_Comment();
    EAttribute CODE_BLOCK__SOURCE_CODE = eINSTANCE.getCodeBlock_SourceCode();
    EClass INITIAL = eINSTANCE.getInitial();
    EClass TERMINAL = eINSTANCE.getTerminal();
    EClass LOOP = eINSTANCE.getLoop();
    EClass INIT_BLOCK = eINSTANCE.getInitBlock();
    EClass CALL_NODE = eINSTANCE.getCallNode();
    EAttribute CALL_NODE__LEVEL = eINSTANCE.getCallNode_Level();
    EReference CALL_NODE__OUTPUTS = eINSTANCE.getCallNode_Outputs();
    EClass FUNCTION_CALL_NODE = eINSTANCE.getFunctionCallNode();
    EClass CHART = eINSTANCE.getChart();
    EAttribute CHART__TYPE = eINSTANCE.getChart_Type();
    EReference CHART__CURVES = eINSTANCE.getChart_Curves();
    EReference CHART__AXIS = eINSTANCE.getChart_Axis();
    EClass CURVE = eINSTANCE.getCurve();
    EAttribute CURVE__AXIS = eINSTANCE.getCurve_Axis();
    EAttribute CURVE__NAME = eINSTANCE.getCurve_Name();
    EAttribute CURVE__TYPE = eINSTANCE.getCurve_Type();
    EReference CURVE__VARIABLE = eINSTANCE.getCurve_Variable();
    EClass AXIS = eINSTANCE.getAxis();
    EAttribute AXIS__NAME = eINSTANCE.getAxis_Name();
    EAttribute AXIS__TYPE = eINSTANCE.getAxis_Type();
    EAttribute AXIS__MIN = eINSTANCE.getAxis_Min();
    EAttribute AXIS__MAX = eINSTANCE.getAxis_Max();
    EAttribute AXIS__SHOW_UNIT_RANGE = eINSTANCE.getAxis_ShowUnitRange();
    EAttribute AXIS__SHOW_LINE_RANGE = eINSTANCE.getAxis_ShowLineRange();
    EAttribute AXIS__SHOW_UNIT_DIVISION_RANGE = eINSTANCE.getAxis_ShowUnitDivisionRange();
    EAttribute AXIS__AUTOMATIC_UNIT = eINSTANCE.getAxis_AutomaticUnit();
  }
}
