/*
 * Declares the queryable fields of a simple item type: a numeric executionTime and a UUID
 * teamConcertConnectionId. A many-valued and a single-valued variant share these accessors, and
 * the single variant supplies the ROOT model that queries start from.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.query;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.impl.DefectCollectionReportQueryModelImpl;
import com.ibm.team.repository.common.model.query.BaseSimpleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IManyItemQueryModel;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IUUIDField;

public interface BaseDefectCollectionReportQueryModel
   extends BaseSimpleItemQueryModel
{
   INumericField executionTime();

   IUUIDField teamConcertConnectionId();

   public static interface ManyDefectCollectionReportQueryModel
      extends BaseDefectCollectionReportQueryModel, IManyItemQueryModel
   {
   }

   public static interface DefectCollectionReportQueryModel
      extends BaseDefectCollectionReportQueryModel, ISingleItemQueryModel
   {
      /**
       * Interface fields are implicitly public static final, so ROOT is one shared instance with
       * no parent path and no field name, created when the interface is initialized.
       */
      static DefectCollectionReportQueryModel ROOT = new DefectCollectionReportQueryModelImpl(null,
                                                                                              null);
   }

}
