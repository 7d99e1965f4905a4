/*
 * Implements both defect collection report query variants on top of SimpleItemQueryModelImpl. The
 * constructor records the item type and namespace on the inherited path implementation. The
 * initProperties override creates the two typed field objects and registers each one under its
 * name, so the base can also find them by string. The accessors return the stored objects, which
 * stay null until initProperties has run.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.impl;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.BaseDefectCollectionReportQueryModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.NumericField;
import com.ibm.team.repository.common.internal.querypath.UUIDField;
import com.ibm.team.repository.common.model.query.impl.SimpleItemQueryModelImpl;

import java.util.List;
import java.util.Map;

public class DefectCollectionReportQueryModelImpl
   extends SimpleItemQueryModelImpl
   implements BaseDefectCollectionReportQueryModel.ManyDefectCollectionReportQueryModel,
   BaseDefectCollectionReportQueryModel.DefectCollectionReportQueryModel
{
   private NumericField executionTime;

   private UUIDField teamConcertConnectionId;

   public DefectCollectionReportQueryModelImpl(IQueryPath anExtent, String aField)
   {
      super(anExtent, aField);
      // _implementation is set up by the superclass constructor, so the item type can only be
      // recorded after super returns.
      _implementation.setItemType("DefectCollectionReport", "com.ibm.rqm.adapter.rtc");
   }

   public NumericField executionTime()
   {
      return executionTime;
   }

   public UUIDField teamConcertConnectionId()
   {
      return teamConcertConnectionId;
   }

   @Override
   protected void initProperties(List allFieldNames, List allReferenceNames, Map allFields)
   {
      // Calling super first registers the inherited simple-item fields ahead of this type's own.
      super.initProperties(allFieldNames, allReferenceNames, allFields);
      // Each name string must be the same in the field constructor, allFieldNames and allFields,
      // or a lookup by name will miss the field; executionTime is typed as Long.
      executionTime = new NumericField(_implementation, "executionTime", Long.class.getName());
      allFieldNames.add("executionTime");
      allFields.put("executionTime", executionTime);
      teamConcertConnectionId = new UUIDField(_implementation, "teamConcertConnectionId");
      allFieldNames.add("teamConcertConnectionId");
      allFields.put("teamConcertConnectionId", teamConcertConnectionId);
   }

}
