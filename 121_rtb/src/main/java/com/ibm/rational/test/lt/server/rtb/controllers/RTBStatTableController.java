/*
 * Opens a statistics viewer editor for a POSTed result and report. It looks up the result
 * controller by resultId and the report through groupName and reportId, then takes the last
 * Graphic found across all of the report's views. It builds the model path and time range index
 * from the request and opens the editor asynchronously on the SWT UI thread. Because of that, the
 * method returns before the editor exists.
 */
package com.ibm.rational.test.lt.server.rtb.controllers;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.results.view.View;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.execution.results.view.graphics.Graphic;
import com.ibm.rational.test.lt.server.charting.controller.ReportCollectionController;
import com.ibm.rational.test.lt.server.charting.controller.ReportController;
import com.ibm.rational.test.lt.server.charting.controller.ReportGroupController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.rtb.viewer.RTBViewerEditorInput;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class RTBStatTableController extends RTBBaseController {

    private Graphic selectedGraphic = null;

    @Override
    public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException, Exception {
        // A missing resultId makes the lookup and the cast yield null, and the failure only shows
        // up later, at getFacade.
        RPTResultController resultController = (RPTResultController) RPTResultsCollectionController.getInstance().getControllerMap().get(queryObject.get("resultId"));

        String groupName = (String) queryObject.get("groupName");
        String reportId = (String) queryObject.get("reportId");

        ReportCollectionController reportCollectionController = ReportCollectionController.getInstance();
        // Report lookup goes in two steps: the group by groupName, then the report inside that
        // group by reportId.
        ReportGroupController reportGroupController = (ReportGroupController) reportCollectionController.getControllerMap().get(groupName);
        ReportController reportController = (ReportController) reportGroupController.getControllerMap().get(reportId);
        ViewSet viewSet = reportController.getViewSet();
        // After this loop, lastGraphic holds the last Graphic across all views, or null if none
        // is found.
        Graphic lastGraphic = null;
        for (Object viewObject : viewSet.get_View().toArray()) {
            View view = (View) viewObject;
            for (Object graphicObject : view.get_JScribObject().get_Graphic().toArray()) {
                if (graphicObject instanceof Graphic) {
                    lastGraphic = (Graphic) graphicObject;
                }
            }
        }

        // The field is overwritten on every request, so it always reflects the most recent POST.
        selectedGraphic = lastGraphic;
        // Final local copies are needed so that the anonymous Runnable can capture these values.
        final Graphic graphic = lastGraphic;
        final IStatModelFacade facade = resultController.getFacade();
        final StringList modelPath = new StringList();

        // Copies each element of the JSON "path" array, in order, into the model path.
        modelPath.addAll((JSONArray) queryObject.get("path"));

        // The cast requires the JSON value to be a Long; the value is narrowed to int for the
        // editor input.
        final int rangeIndex = ((Long) queryObject.get("timeRangeIndex")).intValue();
        // Taken from the first workbench window while still on the request thread, before the task
        // is posted.
        final IWorkbenchPage page = ResultsPlugin.getDefault().getWorkbench().getWorkbenchWindows()[0].getActivePage();

        // asyncExec queues the task for the display thread, and the method returns without waiting
        // for it.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // The graphic is the one captured for this request when the runnable was posted.
                    RTBViewerEditorInput editorInput = new RTBViewerEditorInput(facade, modelPath, rangeIndex, facade.getFormattedMonitorName(), graphic);
                    // A PartInitException is only printed and is not reported to the HTTP client,
                    // which has already received its response.
                    IDE.openEditor(page, editorInput, "com.ibm.rational.test.lt.server.rtb.viewer");
                } catch (PartInitException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
