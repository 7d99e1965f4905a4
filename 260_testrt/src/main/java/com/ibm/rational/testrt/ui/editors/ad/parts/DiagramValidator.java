/*
 * Checks an activity diagram for structural problems and keeps workspace problem markers and each
 * node's maximum severity in step with what it finds. doValidateDiagram first runs block-name
 * validation, then fetches the current UI problem markers once and hands that one array to
 * updateError for every node and every check, so a marker that matches by node id and message is
 * reused or deleted instead of duplicated. Check blocks are passed on to their own validator.
 * isPartOfTrunk and its recursive helper collectInfo walk a node's inputs backward toward the
 * initial node, recording which branches of each decision were crossed, to decide whether the node
 * lies on the main flow.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CheckEBlock;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class DiagramValidator {

  /**
   * Result codes of collectInfo; only C_MISSING_LINKS_TO_INITIAL_NODE is carried up the recursion,
   * while the other two both mean that path produced no failure.
   */
  private final static int C_STOP_AT_INITIAL_NODE = 0;
  private final static int C_NODE_ALREADY_COLLECTED = 1;
  private final static int C_MISSING_LINKS_TO_INITIAL_NODE = 2;

  /**
   * Flags nodes with no input, non-terminal nodes with no connected output, and decisions with no
   * connected false branch; updateError is called for each check even when it passes, so a marker
   * left from an earlier run is removed once its problem is gone.
   */
  public void doValidateDiagram(Diagram diagram, IMarkerRegistry marker_registry, ICProject prj) {
    // Only for test-case diagrams are the initial-node assertions at the end applied.
    boolean is_test_case = diagram.eContainer() instanceof TestCase;
    Initial initial = null;

    DiagramBlockNameValidator name_validator = new DiagramBlockNameValidator();
    name_validator.doValidateNames(diagram, null, marker_registry);

    try {
      // Collect the existing error markers.
      IMarker m[] = marker_registry.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
      // The marker array is shared by every updateError call below; entries deleted there are set
      // to null so later lookups skip them.
      Iterator iterator = diagram.getNode().iterator();
      while (iterator.hasNext()) {
        Node node = (Node) iterator.next();
        // Every diagram node is expected to be an ActivityNode; any other node type makes this
        // cast throw ClassCastException.
        ActivityNode n = (ActivityNode) node;
        // If several Initial nodes exist, the last one iterated is the one kept.
        if (node instanceof Initial)
          initial = (Initial) node;

        // The initial node is the only kind exempt from the no-input rule.
        boolean input_error = !(node instanceof Initial) && (node.getInputs().size() == 0);
        if (input_error && node instanceof CodeBlock) {
          // A code block with no inputs is still accepted when it is the on-error block of the
          // TestSuite that owns this diagram.
          if (node.eContainer().eContainer() instanceof TestSuite) {
            TestSuite ts = (TestSuite) node.eContainer().eContainer();
            if (ts.getOnError() == node)
              input_error = false;
          }
        }

        // Special node kinds get fixed labels; any other node uses its name in single quotes, so a
        // block named Setup appears as 'Setup'. The bound message, together with the node id, is
        // what identifies the marker in updateError.
        String node_name;
        if (node instanceof Initial)
          node_name = MSG.DiagramEditPart_InitialNodeName;
        else if (node instanceof Terminal)
          node_name = MSG.DiagramEditPart_TerminalNodeName;
        else if (node instanceof InitBlock)
          node_name = MSG.DiagramEditPart_InitBlockName;
        else if (node instanceof TestCaseCall)
          node_name = MSG.DiagramEditPart_TestCaseCallNodeName;
        else
          node_name = "'" + n.getName() + "'"; //$NON-NLS-1$ //$NON-NLS-2$

        updateError(m, marker_registry, n, input_error, NLS.bind(MSG.DiagramEditPart_NoInputErrorMsg, node_name));

        // Terminal nodes end the flow, so no output checks apply to them.
        if (node instanceof Terminal)
          continue;

        // A missing output link and a link with no target both count as an unconnected output.
        boolean output_error = ((n.getOutput() == null) || (n.getOutput().getTarget() == null));
        updateError(m, marker_registry, n, output_error, NLS.bind(MSG.DiagramEditPart_NoOutputErrorMsg, node_name));

        if (n instanceof Decision) {
          Decision d = (Decision) n;
          // A decision needs both its normal output and its false output connected, each with its
          // own marker message.
          boolean output_false_error = ((d.getOutputFalse() == null) || (d.getOutputFalse().getTarget() == null));
          updateError(m, marker_registry, n, output_false_error, NLS.bind(MSG.DiagramEditPart_NoOutputFalseErrorMsg, node_name));
        }

        if (node instanceof CheckBlock) {
          CheckBlock cb = (CheckBlock) node;
          // Check-block content is validated separately, with the C project supplied for context.
          CheckEBlock.validate(cb, marker_registry, prj, null);
        }
      }

      // Check the initial node of a test case.
      if (is_test_case) {
        // These assertions run only when Java assertions are enabled and create no markers; they
        // expect an initial node with no inputs whose output leads to an init block.
        assert (initial != null);
        assert (initial.getInputs().size() == 0);
        assert (initial.getOutput().getTarget() instanceof InitBlock);
      }
    } catch (CoreException x) {
      // A CoreException from marker access ends the remaining checks and is only logged.
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
    }
  }

  /**
   * Creates or removes the error marker of a particular problem of a node
   * and updates the maximum severity of the node.
   * This method uses the marker Id to avoid duplicating makers.
   */
  private void updateError(IMarker markers[], IMarkerRegistry marker_registry, ActivityNode node, boolean make_error, String message) throws CoreException {
    // When the node has no existing id, no stored marker can match, so an error always leads to a
    // new marker.
    String mid = node.getExistingId();
    IMarker m = null;
    int index = -1;

    if (mid != null) {
      for (int i = 0; i < markers.length; i++) {
        if (markers[i] == null)
          continue;

        // A marker matches only when both its model-id attribute and its message are equal, which
        // lets one node carry a separate marker per distinct problem.
        if (mid.equals(markers[i].getAttribute("TestRTModelId")) && message.equals(markers[i].getAttribute(IMarker.MESSAGE))) { //$NON-NLS-1$
          m = markers[i];
          index = i;
          break;
        }
      }
    }

    if (make_error) {
      if (m == null) {
        // The new marker stores node.getId(), so the next validation can find it through
        // getExistingId.
        m = marker_registry.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$
        m.setAttribute(IMarker.MESSAGE, message);
        m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
        m.setAttribute(IMarker.LOCATION, MSG.DiagramEditPart_MarkerLocation);
        m.setAttribute("TestRTModelId", node.getId()); //$NON-NLS-1$
      }
      // Severity is only raised on this path, never lowered; a node already at error stays there.
      if (node.getMaxSeverity() < IMarker.SEVERITY_ERROR)
        node.setMaxSeverity(IMarker.SEVERITY_ERROR);
    } else // no more error?
    if (m != null) {
      m.delete();
      // Nulling the entry keeps later calls sharing this array from matching the deleted marker.
      markers[index] = null;

      // Recomputed from the markers currently in the registry that carry this node's id, or 0 if none
      // remain. For example, a remaining warning (1) and error (2) give 2.
      IMarker current[] = marker_registry.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
      int max_sev = 0;
      for (int i = 0; i < current.length; i++) {
        if (current[i] == null)
          continue;

        if (mid != null && mid.equals(current[i].getAttribute("TestRTModelId"))) //$NON-NLS-1$
          max_sev = Math.max(max_sev, current[i].getAttribute(IMarker.SEVERITY, 0));
      }

      if (max_sev != node.getMaxSeverity())
        node.setMaxSeverity(max_sev);
    }
  }

  /**
   * Per decision reached while walking back from a node, whether the walk came in through its true
   * branch, its false branch, or both.
   */
  private static class DecisionInfo {
    boolean br_true = false;
    boolean br_false = false;
  }

  /**
   * Returns true if the specified node belongs to the main activity trunk.
   * A node is part of the trunk if it can reach the root through all its inputs.
   */
  public static boolean isPartOfTrunk(ActivityNode node) {
    // A node not contained in a diagram is never part of the trunk.
    Diagram d = (Diagram) node.eContainer();
    if (d == null)
      return false;

    HashMap<Decision, DecisionInfo> infos = new HashMap<Decision, DecisionInfo>();
    HashMap<ActivityNode, Boolean> collected = new HashMap<ActivityNode, Boolean>();
    int st = collectInfo(node, infos, collected);

    if (st == C_MISSING_LINKS_TO_INITIAL_NODE)
      return false;

    Iterator iterator = infos.values().iterator();
    while (iterator.hasNext()) {
      DecisionInfo info = (DecisionInfo) iterator.next();
      // A node reached through both branches of a decision is reached whichever way it goes; if
      // decision D feeds the node only through its true branch, br_false stays false and the node
      // is conditional, so the result is false.
      if (!info.br_false || !info.br_true)
        return false;
    }

    return true;
  }

  /**
   * Recursive method to check the trunk of an activity.
   */
  private static int collectInfo(ActivityNode node, HashMap<Decision, DecisionInfo> infos, HashMap<ActivityNode, Boolean> collected) {
    // Reaching the initial node ends that path successfully.
    if (node instanceof Initial)
      return C_STOP_AT_INITIAL_NODE;

    // Already-visited nodes return without failure, which stops cycles and shared ancestors from
    // being walked again.
    if (collected.containsKey(node))
      return C_NODE_ALREADY_COLLECTED;

    // Prohibit the node from being revisited since it cannot bring new information.
    collected.put(node, Boolean.TRUE);

    // A non-initial node with no inputs means this path cannot reach the root.
    if (node.getInputs() == null || node.getInputs().size() == 0) {
      return C_MISSING_LINKS_TO_INITIAL_NODE;
    }

    int status = C_STOP_AT_INITIAL_NODE;

    Iterator it = node.getInputs().iterator();
    while (it.hasNext()) {
      Link l = (Link) it.next();
      Node src = l.getSource();
      if (src instanceof Decision) {
        Decision d = (Decision) src;
        // Only the link identical to getOutputFalse counts as the false branch; any other link
        // from the decision counts as the true branch.
        boolean is_false_branch = (d.getOutputFalse() == l);

        DecisionInfo info = infos.get(src);
        if (info == null) {
          info = new DecisionInfo();
          infos.put(d, info);
        }

        if (is_false_branch)
          info.br_false = true;
        else
          info.br_true = true;
      }

      // The walk continues through the source whether or not it is a decision; the source is
      // assumed to be an ActivityNode.
      final int st = collectInfo((ActivityNode) src, infos, collected);
      // One failing input path is enough to fail the whole node; for example, a node fed by the
      // initial node and by an orphan block with no inputs returns
      // C_MISSING_LINKS_TO_INITIAL_NODE.
      if (st == C_MISSING_LINKS_TO_INITIAL_NODE) {
        status = st;
      }
    }

    return status;
  }

}
