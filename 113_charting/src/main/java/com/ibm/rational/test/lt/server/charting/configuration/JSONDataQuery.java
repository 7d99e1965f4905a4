/*
 * Holds one chart data series: the model path segments, agent IDs, base stat spec and filters that
 * select it, plus the per-label value and time lists gathered for it. The constructor registers
 * the spec and the query on the owning data widget, so the order of the widget's query list
 * decides which query counts as the first data set. Values fed through addValue also update a
 * running maximum and a running average. scaleToContainingGraphic compares this query's path with
 * the first query's path to decide whether this series is rescaled.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.ISearchingAdapterHost;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.PropagatingAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.StatDataSpec;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataQuery;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.execution.results.view.util.ResultsUtilities;
import com.ibm.team.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public class JSONDataQuery implements RPTDataQuery, ISearchingAdapterHost {

    private StringList pathSegments;
    /**
     * Keyed by node string, then by time range; the synchronized wrapper serializes single get and
     * put calls, but iterating over it still needs the caller to lock the map.
     */
    Map<String, HashMap<RPTTimeRange, PropagatingAdapter>> searchingAdapterMap = Collections
            .synchronizedMap(new HashMap<String, HashMap<RPTTimeRange, PropagatingAdapter>>());
    private String[] agentId;
    private final StatDataSpec baseSpec;
    private final boolean searchesForAllAvailable;
    private final RPTDataWidget dataWidget;
    private EList filters;
    private String column_heading;
    /**
     * Starts at -1 and getUsableScaleFactor returns the absolute value, so an unset factor reads
     * as 1.
     */
    private double scaleFactor = -1;
    private Map<String, ResultsList<Object>> value = null;
    private Map<String, ResultsList<Double>> time = null;
    /**
     * Starts at 0, so a series made only of negative values reports a maximum of 0.
     */
    private double maxValue = 0;
    private double averageValueSum = 0;
    /**
     * Counts every addValue call, including values that are neither Integer nor Double, which add
     * 0 to the sum.
     */
    private int averageDoubleBasis;
    private int scope;
    Object supplementalDataMap = null;
    private final boolean isTemporary;
    private final JSONDataQuery parentQuery;

    /**
     * Creates the query and registers it, together with its base spec, on the data widget.
     *
     * @param isTemporary whether the query describes a temporary data series
     */
    public JSONDataQuery(StringList pathSegments, String[] agentId, StatDataSpec baseSpec, boolean searchesForAllAvailable, RPTDataWidget dataWidget,
            EList<JSONObject> filters2, String column_heading, boolean isTemporary, JSONDataQuery parentQuery, int scope) {
        this.pathSegments = pathSegments;
        this.agentId = agentId;
        this.baseSpec = baseSpec;
        this.searchesForAllAvailable = searchesForAllAvailable;
        this.dataWidget = dataWidget;
        this.filters = filters2;
        this.column_heading = column_heading;
        this.isTemporary = isTemporary;
        this.parentQuery = parentQuery;
        this.scope = scope;
        // The contains check stops a spec shared by several queries from being listed twice; the
        // query itself is appended on every construction.
        if (!this.dataWidget.getDataSpecs().contains(baseSpec)) {
            this.dataWidget.getDataSpecs().add(baseSpec);
        }
        this.dataWidget.getDataQueries().add(this);
    }

    public JSONDataQuery getParentQuery() {
        return parentQuery;
    }

    public Map<String, HashMap<RPTTimeRange, PropagatingAdapter>> getSearchingAdaptersPerNode() {
        return searchingAdapterMap;
    }

    public EList get_DataFilter() {
        return filters;
    }

    public RPTDataWidget getDataWidget() {
        return dataWidget;
    }

    public boolean isSearchesForAllAvailable() {
        return searchesForAllAvailable;
    }

    public String getNodeID() {
        return baseSpec.getFocusNode();
    }

    public StatDataSpec getBaseSpec() {
        return baseSpec;
    }

    @Override
    public EList getPrimaryWildCardSegments() {
        // The cast requires the StringList held here to also be an EList.
        return (EList) pathSegments;
    }

    public double getAverageValue() {
        // With no values added this is 0.0 / 0 and yields NaN; with values {2, 4} it gives 6 / 2 =
        // 3.
        return averageValueSum / averageDoubleBasis;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setPrimaryWildCardSegments(StringList modelPath) {
        this.pathSegments = modelPath;
    }

    public void setApplyGraphicFilter(boolean applyFilter) {

    }

    public void setScope(int initialScope) {
        this.scope = initialScope;
    }

    @Override
    public int getScope() {
        return scope;
    }

    public void queScopeChange(int oldScope) {

    }

    public void queScaleFactorChange(double oldScale) {

    }

    public void setAgentID(String agentId) {
        // Replaces any earlier set of agents with a one-element array.
        this.agentId = new String[] { agentId };
    }

    public double scaleToContainingGraphicFullModelSearch() {
        return ResultsUtilities.scaleToContainingGraphicFullModelSearch(this);
    }

    public void setCounterLabel(String column_heading) {
        this.column_heading = column_heading;
    }

    @Override
    public String getCounterLabel() {
        return column_heading;
    }

    @Override
    public double scaleToContainingGraphic() {

        // Data sets sharing the first data set's path (except the last segment) are not rescaled
        boolean unlikeData = true;
        // Only a query that is not first in the widget, whose path has as many segments as the
        // first query's path and more than one segment, is compared; any other query is rescaled.
        if (((getDataWidget().getDataQueries().indexOf(this)) != 0) && ((getDataWidget().getDataQueries().get(0).getPrimaryWildCardSegments().size() == getPrimaryWildCardSegments().size())
                && (getPrimaryWildCardSegments().size() > 1))) {
            int index = 0;
            // Starts at the second-to-last segment, so the last segment may differ; e.g. first
            // query [a, b, c] and this [a, b, d] match at indexes 1 and 0, and this series keeps a
            // factor of 1.0.
            for (index = getPrimaryWildCardSegments().size() - 2; index >= 0; index--) {
                String thisDatasetsPath = (String) getPrimaryWildCardSegments().get(index);
                if (thisDatasetsPath.compareTo((String) (getDataWidget().getDataQueries().get(0)).getPrimaryWildCardSegments().get(index)) != 0) {
                    break;
                }
            }

            // The index reaches -1 only when the loop ran to the end without a break, that is,
            // when every compared segment matched.
            if (index == -1) {
                unlikeData = false;
            }
        }

        if (unlikeData) {
            return ResultsUtilities.scaleToContainingGraphic(this);
        } else {
            return 1.0;
        }

    }

    public void setScaleFactor(double newScaleFactor) {
        this.scaleFactor = newScaleFactor;
    }

    public String buildLabel() {
        return ResultsUtilities.buildLabel(this);
    }

    public String getAgentID() {
        // Joins the agent IDs with commas, e.g. {x, y} gives "x,y".
        return new StringList(agentId).toDelimetedString(",");
    }

    @Override
    public double getUsableScaleFactor() {
        return Math.abs(scaleFactor);
    }

    public ResultsList<Object> getValue(String label) {
        // Creates the map on first use; asking for an unknown label also stores a new empty list
        // under that label.
        Map<String, ResultsList<Object>> valMap = value != null ? value : (value = new HashMap<String, ResultsList<Object>>());
        ResultsList<Object> ret = valMap.get(label);
        if (ret == null)
            valMap.put(label, ret = new ResultsList<Object>());
        return ret;
    }

    public ResultsList<Double> getTime(String label) {
        // Same lazy pattern as getValue, so a label looked up here always has a time list
        // afterwards.
        Map<String, ResultsList<Double>> timeMap = time != null ? time : (time = new HashMap<String, ResultsList<Double>>());
        ResultsList<Double> ret = timeMap.get(label);
        if (ret == null)
            timeMap.put(label, ret = new ResultsList<Double>());
        return ret;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void addTime(String label, Double time) {
        getTime(label).add(time);
    }

    public void addValue(String label, Object value) {

        double dblValue = 0;
        // Only Integer and Double update the maximum; any other type, such as Long, is still
        // counted and stored but adds 0 to the average sum.
        if (value instanceof Integer) {
            if (((Integer) value) > maxValue) {
                maxValue = ((Integer) value).doubleValue();
            }
            dblValue = ((Integer) value).doubleValue();
        } else if (value instanceof Double) {
            if ((Double) value > maxValue) {
                maxValue = (Double) value;
            }
            dblValue = (Double) value;
        }

        averageDoubleBasis++;
        averageValueSum += dblValue;

        // The original object is stored unconverted, so the list can mix Integer, Double and other
        // types.
        getValue(label).add(value);

    }

    public void setSupplementalData(Object dataObject) {
        supplementalDataMap = dataObject;
    }

    public Object getSupplementalData() {
        return supplementalDataMap;
    }

    public String[] getAgentIDArray() {
        return agentId;
    }

    @Override
    public boolean isTemporary() {
        return isTemporary;
    }

}
