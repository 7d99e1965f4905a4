/*
 * Groups the program's integer codes as public static final int fields in nested static classes of
 * one final holder class, one nested class per kind of code. There are no methods, no instance
 * state and no order of calls; each value is a compile-time constant, so Java copies the number
 * into every class that reads it, and those classes see a changed value only after they are
 * recompiled. Some nested classes are bit flags, combined with | and tested with &, with
 * precomputed unions such as the *All fields. Others are plain sequences, sometimes chained from
 * the field before, so inserting a field renumbers the ones after it. Only the raw int reaches
 * callers, and many classes reuse the same small numbers, so a value can't be traced back to its
 * class.
 */
package com.ibm.rqm.appscan.common;

/**
 * The class is final, so nothing can extend it, and every member is static, so callers reach a
 * code as DbEnums.Class.field without creating an instance.
 */
public final class DbEnums {

	/**
	 * The one top-level code, kept as the literal 928. Because it is a compile-time constant, a
	 * class that compares against it keeps the number it was compiled with until it is rebuilt.
	 */
	public static final int DbVersion = 928;

    /**
     * The two codes are single bits above the low sixteen: 0x10000 is bit 16 and 0x20000 is bit
     * 17. Neither overlaps any value below 0x10000, so either can be tested with & against a word
     * whose low bits hold something else.
     */
    public static class DBPlatform
	{
		public static final int eDPSQLServer=0x10000;			// Microsoft SQL Server				
		public static final int eDPOracle=0x20000;				// Oracle Server	                   
	}

    /**
     * Each value is a distinct power of two (1, 2, 4 and 128), so they can be OR-ed into one mask,
     * for example 1 | 4 = 5. No field here has the value 8, 16, 32 or 64.
     */
    public static class ReleaseType
    {
        public static final int eRTRelease=1;      
        public static final int eRTTrial=2;        
        public static final int eRTPreRelease=4;   
        public static final int eRTDebug=128;      
    }

    /**
     * Holds the single value 1. A switch over this kind therefore has only one named case, and an
     * int left at Java's default 0 matches no field.
     */
    public static class LogonAuthType
    {
        
        public static final int eLATWindows=1;
    }

    /**
     * Success is 0, the failures run from -1 down to -17, and two codes, 2 and 3, are positive. A
     * test of rc < 0 treats eDRRecordAlreadyExisted and eDRGenerationCancelled like success, while
     * rc != eDRSuccess treats them like failures, so each caller has to choose its comparison on
     * purpose.
     */
    public static class DBReturnCode
    {
        public static final int eDRSuccess=0;                   
        public static final int eDRRecordAlreadyExisted=2;      
        public static final int eDRGenerationCancelled=3;       
        public static final int eDRDataStale=-1;                
        public static final int eDRAccessDenied=-2;             
        public static final int eDRNotAllowed=-3;               
        public static final int eDRRecordNotFound=-4;           
        public static final int eDRDefaultJobNotFound=-5;       
        public static final int eDRInvalidParam=-6;             
        public static final int eDRDuplicateName=-7;            
        public static final int eDRCannotDeleteObjectInUse=-8;  
        public static final int eDRReportTypeNotVisible=-9;     
        public static final int eDRReportGenerationFailed=-10;  
        public static final int eDRNotAllowedCurState=-11;      
        public static final int eDRSubFolderAccessDenied=-12;   
        public static final int eDRDictionaryNotAssigned=-13;   
        public static final int eDRJobNotFound=-14;             
        /**
         * The last three negative codes continue the run downward, so -15, -16 and -17 are taken,
         * and a new negative code keeps the sequence unbroken only at -18.
         */
        public static final int eDRRetestAlreadyRunning=-15;             
        public static final int eDRRetestCancelOnCompleted=-16;             
        public static final int eDRRetestAlreadyCancelled=-17;            
    }

    /**
     * A sequence from 0 to 11 with no gaps, eFIONone taking 0. Any value v with 0 <= v <= 11 can
     * index a twelve-element array directly, and a value outside that range matches no field.
     */
    public static class FolderItemOrder
    {
        public static final int eFIONone=0;         
        public static final int eFIOName=1;         
        public static final int eFIOType=2;         
        public static final int eFIOState=3;        
        public static final int eFIODescription=4;  
        public static final int eFIOLastRun=5;      
        public static final int eFIONextRun=6;      
        public static final int eFIOPath=7;         
        public static final int eFIOContact=8;      
        public static final int eFIOPropsLastEdit=9; 
        public static final int eFIOLogStatus=10;   
        public static final int eFIOSchedule=11;    
    }

    /**
     * Flags in bits 0 to 4 (0x1 to 0x10), with eSTPEGNone as the empty mask. For example,
     * eSTPEGInfrastructure | eSTPEGNonInvasive is 0x5, and (mask & eSTPEGInvasive) != 0 tests a
     * single group.
     */
    public static class SimpleTestPolicyEnabledGroups
    {
        public static final int eSTPEGNone=0x00000;            
        public static final int eSTPEGInfrastructure=0x00001;  
        public static final int eSTPEGApplication=0x00002;     
        public static final int eSTPEGNonInvasive=0x00004;     
        public static final int eSTPEGInvasive=0x00008;        
        public static final int eSTPEGPortListeners=0x00010;   
    };

    /**
     * Flags in bits 20 to 27 (0x00100000 to 0x08000000), clear of bits 0 to 4 used by
     * SimpleTestPolicyEnabledGroups, so flags from both classes can share one int and still be
     * told apart with &. The first four names are areas and the last four are severities; for
     * example, eATPUGApplication | eATPUGHighSeverity is 0x08200000.
     */
    public static class AdvancedTestPolicyUpdateGroups
    {
        public static final int eATPUGNone=0x00000000;             
        public static final int eATPUGInfrastructure=0x00100000;   
        public static final int eATPUGApplication=0x00200000;      
        public static final int eATPUGNonInvasive=0x00400000;      
        public static final int eATPUGInvasive=0x00800000;         
        public static final int eATPUGInfoSeverity=0x01000000;     
        public static final int eATPUGLowSeverity=0x02000000;      
        public static final int eATPUGMediumSeverity=0x04000000;   
        public static final int eATPUGHighSeverity=0x08000000;     
    }

    /**
     * Powers of two from 1 to 32, with eXRTInvalid as the empty mask 0, so report kinds combine
     * with | and are tested with &.
     */
    public static class XReportType
    {
        public static final int eXRTInvalid=0;           
        public static final int eXRTDefault=1;           
        public static final int eXRTIssues=2;            
        public static final int eXRTAbout=4;             
        public static final int eXRTAdmin=8;             
        public static final int eXRTSummary=16;          
        public static final int eXRTDashboard=32;        
        /**
         * The union of the six flags: 1 | 2 | 4 | 8 | 16 | 32 = 63 (0x3F). A mask m holds only the
         * named kinds exactly when (m & ~eXRTAll) == 0, and a seventh flag must also be added to
         * this expression.
         */
        public static final int eXRTAll=eXRTDefault | eXRTIssues | eXRTAbout | eXRTAdmin | eXRTSummary | eXRTDashboard;
        
    }

    /**
     * Two kinds, 0 and 1. Here 0 is a real kind rather than an invalid marker, so an int field
     * left at Java's default reads as eSGTGlobalServerGroup.
     */
    public static class ServerGroupType
    {
        public static final int eSGTGlobalServerGroup=0;   
        public static final int eSGTUrl=1;                 
    }

    /**
     * A sequence from 0 to 4 with 0 reserved as eDITInvalid, so a field left at the default 0
     * reads as invalid rather than as a real level. The values are plain numbers, not bits.
     */
    public static class DashboardIssueType
    {
        
        public static final int eDITInvalid=0;        
        public static final int eDITTopLevel=1;       
        public static final int eDITCategory=2;       
        public static final int eDITSubCategory=3;    
        public static final int eDITReportType=4;     
    }

    /**
     * 0 is reserved as invalid and the two real kinds are 1 and 2, so an unset int never passes
     * for either kind.
     */
    public static class NestingType
    {
        public static final int eNTInvalid=0;
        public static final int eNTComposition=1;
        public static final int eNTCalculation=2;
    }


    /**
     * Direction codes placed evenly around zero (-10, 0, 10), so Integer.signum of a value gives
     * -1, 0 or 1 for down, same and up. The values are not consecutive, so they can't index an
     * array without mapping.
     */
    public static class TrendIndicator
    {
        public static final int eTIDown=-10;  
        public static final int eTISame=0;    
        public static final int eTIUp=10;     
    }

    /**
     * eDSMax sets the upper bound of a score at 100 and eDSDefault gives 0 as the starting value.
     * The class names no lower bound.
     */
    public static class DashboardScore
    {
        public static final int eDSMax=100;       
        public static final int eDSDefault=0;
    }

    /**
     * Two methods, 1 and 2. No field has the value 0, so an int left at its default matches
     * neither method.
     */
    public static class WeightMethod
    {
        public static final int eWMEqual=1;  
        public static final int eWMPages=2;  
    }


    /**
     * 0 is invalid and the statuses run 1 to 6 with no gaps, from open to fixed. A value outside 0
     * to 6 matches no field.
     */
    public static class IssueStatus
    {
        public static final int eISInvalid=0;
        public static final int eISOpen=1;           
        public static final int eISInProgress=2;     
        public static final int eISReopened=3;       
        public static final int eISNoise=4;          
        public static final int eISPassed=5;         
        public static final int eISFixed=6;          
    }
    
    /**
     * A sequence from 0 to 6 with eIRSNone at 0, so an unset int field reads as having no retest
     * status rather than as an error state.
     */
    public static class IssueRetestStatus
    {
        public static final int eIRSNone=0;           
        public static final int eIRSPending=1;       
        public static final int eIRSRunning=2;       
        public static final int eIRSCanceling=3;    
        public static final int eIRSCompleted=4;       
        public static final int eIRSIncomplete=5;       
        public static final int eIRSBlackout=6;     
    }
    
    /**
     * Two actions, 1 and 2. No field has the value 0, so an action must always be set explicitly.
     */
    public static class IssueRetestAction
    {
        public static final int eIRARun=1;      
        public static final int eIRACancel=2;   
    }

    /**
     * Severities rise in steps of 100 from 100 to 400, so a larger number means a higher severity
     * and a plain > comparison orders them. SecRuleSeverity, further down, runs the other way,
     * with 1 as its highest, so values from the two classes can't be mixed or compared without
     * mapping one onto the other.
     */
    public static class IssueSeverity
    {
        public static final int eISInformation=100;     
        public static final int eISLow=200;             
        public static final int eISMedium=300;          
        public static final int eISHigh=400;            
    }

    /**
     * Three modes spaced 100 apart (100, 200, 300), ordered from always on to always off. 0
     * matches no mode.
     */
    public static class IssueManagementMode
    {
        public static final int eIMMAlwaysOn=100;    
        public static final int eIMMOptional=200;    
        public static final int eIMMAlwaysOff=300;   
    }

    /**
     * Category flags that are powers of two from 1 to 32, with 0 as invalid, so several categories
     * can be held in one mask.
     */
    public static class IssueTypeCategoryType
    {
        public static final int eITCTInvalid=0;             
        public static final int eITCTGeneric=1;             
        public static final int eITCTThreatClass=2;         
        public static final int eITCTPossibleCause=4;       
        public static final int eITCTRisk=8;                
        public static final int eITCTRemediation=16;        
        public static final int eITCTThreatClassCategory=0x20;    
        /**
         * The union of the six flags: 1 | 2 | 4 | 8 | 16 | 32 = 63 (0x3F). It does not cover any
         * value in the custom range below.
         */
        public static final int eITCTAll=eITCTGeneric|eITCTThreatClass|eITCTPossibleCause|eITCTRisk|eITCTRemediation|eITCTThreatClassCategory;
        /**
         * Custom categories are placed from 0x800 (2048) up to 0x8000 (32768), well above
         * eITCTAll's 63, so a custom value shares no bit with the built-in flags. These two
         * constants alone don't settle whether the end value is included.
         */
        public static final int eITCTCustomRangeStart=0x800;    
        public static final int eITCTCustomRangeEnd=0x8000;     
    }

    /**
     * Each value is chained from the one before: Open 1, InProgress 2, Reopened 3, Noise 4, Passed
     * 5, Fixed 6, All 7, Active 8. eRVTFirst and eRVTLast alias 1 and 8, so a loop from First to
     * Last inclusive visits eight views. Inserting a field into the chain renumbers every later
     * one. Open through Fixed carry the same numbers, 1 to 6, as the like-named IssueStatus
     * constants.
     */
    public static class ReportViewType
    {
        public static final int eRVTOpen=1;    
        public static final int eRVTInProgress =eRVTOpen+1;
        public static final int eRVTReopened = eRVTInProgress+1;    
        public static final int eRVTNoise = eRVTReopened+1;    
        public static final int eRVTPassed =  eRVTNoise+1;    
        public static final int eRVTFixed =  eRVTPassed+1;
        public static final int eRVTAll =  eRVTFixed+1;
        public static final int eRVTActive =  eRVTAll+1;
        public static final int eRVTFirst = eRVTOpen;
        public static final int eRVTLast = eRVTActive;
    }

    /**
     * Two thresholds, 1 and 2. 0 matches neither.
     */
    public static class IssuePrioritizationThreshold
    {
        public static final int eIPTAll=1;    
        public static final int eIPTOne=2;    
    }

    /**
     * Module flags at 1, 2, 4, 8, 16 and 64. No field has the value 32, so a new module flag can
     * take 32 without disturbing the unions below.
     */
    public static class LicModule
    {
        public static final int eLMNone=0;                                                                                         
        public static final int eLMQuality=1;                                                                                      
        public static final int eLMPrivacy=2;                                                                                      
        public static final int eLMAccessibility=4;                                                                                
        public static final int eLMInventory=8;                                                                                    
        public static final int eLMSecurity=16;                                 
        public static final int eLMCompliance=64;                                                                                      
        /**
         * The OR of the five flags before compliance: 1 | 2 | 4 | 8 | 16 = 31 (0x1F).
         */
        public static final int eLMModules=(eLMQuality|eLMPrivacy|eLMAccessibility|eLMInventory|eLMSecurity);       
        /**
         * 1 | 8 = 9, both bits of which already lie inside eLMModules.
         */
        public static final int eLMQualityInventory=(eLMQuality|eLMInventory);                                                     
        /**
         * 31 | 9 | 64 = 95 (0x5F). Because eLMQualityInventory adds no bit that eLMModules lacks,
         * the result equals eLMModules | eLMCompliance.
         */
        public static final int eLMAll=eLMModules|eLMQualityInventory|eLMCompliance;           
    }

    /**
     * Feature flags at 0x1 and 0x2 and then from 0x8 to 0x200. No field has the value 0x4, and
     * eLFNone is the empty mask.
     */
    public static class LicFeature
    {
        public static final int eLFNone=0x000;                                    
        public static final int eLFContentJob=0x001;                              
        public static final int eLFInfrastructureJob=0x002;                       
        public static final int eLFSecurity=0x008;                                
        public static final int eLFAccessibility=0x010;                           
        public static final int eLFPrivacy=0x020;                                 
        public static final int eLFSpellCheck=0x040;                              
        public static final int eLFSaveFormData=0x080;                            
        public static final int eLFSaveFormControlData=0x100;                     
        public static final int eLFExternalLinks=0x200;                           
        /**
         * Written as a literal rather than built with |. It equals the OR of the nine flags above:
         * 0x200 + 0x100 + 0x80 + 0x40 + 0x20 + 0x10 + 0x8 + 0x2 + 0x1 = 0x3FB. A new flag must
         * therefore be added to this number by hand.
         */
        public static final int eLFAll=0x3FB;                                     
    }

    /**
     * -1 as a page count marks no limit. It is lower than every real count, so code comparing a
     * count against this value with < or > has to test for -1 first.
     */
    public static class NumLicensedPages
    {
        public static final int eNLPInfinite=-1;
    }

    /**
     * Item flags in bits 0 to 3, so recent-item kinds combine with | and are tested with &.
     */
    public static class RecentItemType
    {
        public static final int eRITJob=0x1;          
        public static final int eRITReportPack=0x2;   
        public static final int eRITReport=0x4;       
        public static final int eRITDashboard=0x8;    
        /**
         * 0x1 | 0x2 | 0x4 | 0x8 = 0xF (15), covering all four kinds.
         */
        public static final int eRITAll=eRITJob | eRITReportPack | eRITReport | eRITDashboard;
    }

    /**
     * The values 0, 1, 32 and 0x8000 (32768) rise in the order of the names, from inherited access
     * up to system admin. eUTNoAccess and eUTStandardUser have the same numbers, 1 and 32, as
     * UserRole's eURNoAccess and eURReportConsumer.
     */
    public static class UserType
    {
        public static final int eUTInheritAccess=0;   
        public static final int eUTNoAccess=1;        
        public static final int eUTStandardUser=32;   
        public static final int eUTSysAdmin=0x8000;   
    }

    /**
     * Each role is a single bit (1, 32, 256, 1024 and 0x8000), so roles can be OR-ed into a mask
     * and tested with &. For example, eURIssueManager | eURReportAdmin is 1280. eURJobAdmin has
     * the same number, 0x8000, as UserType.eUTSysAdmin.
     */
    public static class UserRole
    {
        public static final int eURNoAccess=1;            
        public static final int eURReportConsumer=32;     
        public static final int eURIssueManager=256;      
        public static final int eURReportAdmin=1024;       
        public static final int eURJobAdmin=0x8000;       
    }

    /**
     * Sequential indexes from 0 to 4, not bit flags. Two permissions can't be OR-ed: 1 | 2 gives
     * 3, which is the value of ePServerGroups.
     */
    public static class Permission
    {
        public static final int ePAdvancedView=0;          
        public static final int ePConfigureUsersGroups=1;  
        public static final int ePDeleteUsersGroups=2;     
        public static final int ePServerGroups=3;          
        public static final int ePTestPolicies=4;          
    }

    /**
     * -1 is invalid, and 0 is a real level here (no access), so an int field left at its default
     * reads as no access rather than as invalid.
     */
    public static class FolderItemUserLevel
    {
        public static final int eFIULInvalid=-1;     
        public static final int eFIULNoAccess=0;     
        public static final int eFIULAccess=1;       
    }

    /**
     * A sequence from 0 to 2 with eFTNone at 0, so an unset folder type reads as none.
     */
    public static class FolderType
    {
        public static final int eFTNone=0;
        public static final int eFTUser=1;
        public static final int eFTTemplate=2;
    }

    /**
     * All four flags are negative (-2, -3, -4 and -999), so no value of zero or more ever matches
     * one of them. -999 is set well apart from the other three.
     */
    public static class LogStatusFlag
    {
        public static final int eLSFStart=-2;     
        public static final int eLSFEnd=-3;       
        public static final int eLSFNone=-4;      
        public static final int eLSFInvalid=-999; 
    }

    /**
     * Ordered 0 to 2, from no fill through partial fill to full fill, so a larger value means more
     * of the form was filled.
     */
    public static class FormFillStatus
    {
        public static final int eFFSNoFill=0;            
        public static final int eFFSAutoFillPartial=1;   
        public static final int eFFSAutoFillFull=2;      
    }

    /**
     * 0 means fill all forms, so an int left at its default chooses the broadest mode. 1 and 2
     * narrow the choice by whether a form uses JavaScript.
     */
    public static class AutoFormFillMode
    {
        public static final int eAFFMFillAllForms=0;         
        public static final int eAFFMFillNonJavaScriptForms=1;  
        public static final int eAFFMFillJavaScriptFormsOnly=2;
    }

    /**
     * 0 is invalid and the two real types are 1 and 2.
     */
    public static class ProfileType
    {
        public static final int ePTInvalid=0;
        public static final int ePTPersonal=1;       
        public static final int ePTOrganization=2;   
    }

    /**
     * 0 is invalid and the periods run 2 to 6, from shortest to longest, so a larger value means a
     * longer period. No field has the value 1.
     */
    public static class ScheduleFrequency
    {
        public static final int eSFInvalid=0;   
        public static final int eSFMinutely=2;   
        public static final int eSFHourly=3;    
        public static final int eSFDaily=4;     
        public static final int eSFWeekly=5;    
        public static final int eSFMonthly=6;   
    }

    /**
     * Built-in events take 101 to 106, 111 and 201; custom events lie between eAETCustomBase (501)
     * and eAETCustomLast (999). Taking both ends as included, a value v is custom when 501 <= v &&
     * v <= 999, which leaves 499 custom codes.
     */
    public static class AlertEventType
    {
        public static final int eAETInvalid=0;
        public static final int eAETActivityStarted=101;        
        public static final int eAETActivitySuspended=102;      
        public static final int eAETActivityEnded=103;          
        public static final int eAETActivityCancelled=104;      
        public static final int eAETActivityResumed=105;        
        public static final int eAETActivityCompleted=106;      
        public static final int eAETActivityFailedToComplete=111;       
        public static final int eAETReportPackThresholdBroken=201;      
        public static final int eAETCustomBase=501;             
        public static final int eAETCustomLast=999;             
    }

    /**
     * Chained upward from 0: Unprocessed 0, InProgress 1, Processed 2, with -1 as invalid. Because
     * Unprocessed is 0, an int left at its default reads as unprocessed.
     */
    public static class AlertRequestStatus
    {
        public static final int eARSInvalid=-1;       
        public static final int eARSUnprocessed = 0;       
        public static final int eARSInProgress = eARSUnprocessed+1;    
        public static final int eARSProcessed = eARSInProgress+1;
    }

    /**
     * 0 is invalid and the three gateways are 1 to 3.
     */
    public static class GatewayType
    {
        public static final int eGTInvalid=0;   
        public static final int eGTSMTP=1;      
        public static final int eGTSNPP=2;      
        public static final int eGTWCTP=3;      
    }

    /**
     * Four types, 1 to 4. No field has the value 0.
     */
    public static class ProcedureType
    {
        public static final int ePTType1=1;
        public static final int ePTType2=2; 
        public static final int ePTType3= 3;
        public static final int ePTType4= 4;
    }

    /**
     * Two post-processing kinds, 1 and 2. 0 matches neither.
     */
    public static class PostProcessingType
    {
        public static final int ePPTWebXM=1;              
        public static final int ePPTCustomization=2;
    }

    /**
     * 0 limits by size and 1 by time, so an unset field selects size.
     */
    public static class SlowPagesLimitType
    {
        public static final int eSPLTSize=0;     
        public static final int eSPLTTime=1;
    }

    /**
     * 0 sets no limit, while 3 and 5 name the other modes. No field has the value 1, 2 or 4.
     */
    public static class ScanLimitType
    {
        public static final int eSLTNoLimit=0;
        public static final int eSLTByPages=3;           
        public static final int eSLTNoSpidering=5;
    }

    /**
     * 0 is invalid and the units run 2 to 5, from days to years, so a larger value is a longer
     * unit. No field has the value 1.
     */
    public static class HistoryType
    {
        public static final int eHTInvalid=0;     
	    public static final int eHTDays=2;        
	    public static final int eHTWeeks=3;       
	    public static final int eHTMonths=4;      
	    public static final int eHTYears=5;
    }

    /**
     * Form filters numbered 1 to 5.
     */
    public static class FormType
    {
        public static final int eFTAllForms=1;          
        public static final int eFTNoPrivacyLink=2;     
        public static final int eFTPrivacyLink=3;       
        public static final int eFTGet=4;               
        public static final int eFTPost=5;              
    }

    /**
     * ControlType takes 6 to 8, right after FormType's 1 to 5 and below FormSecurityType's 20 and
     * 21, so a number from any of the three classes matches exactly one field among them.
     */
    public static class ControlType
    {
        public static final int eCTAllControls=6;
        public static final int eCTPrepopulatedControls=7;
        public static final int eCTNotPrepopulatedControls = 8;
    }

    /**
     * Two levels, 20 (low) and 21 (high), so a > comparison orders them.
     */
    public static class FormSecurityType
    {
        public static final int eFSTLow=20;        
        public static final int eFSTHigh=21;
    }

    /**
     * Content flags in bits 0 to 5, with WF_CONTAINS_NONE as the empty mask. A page holding both a
     * script and a form gives WF_CONTAINS_JAVASCRIPT | WF_CONTAINS_FORM = 0x11.
     */
    public static class eWFHtmlPageContains
    {
        public static final int WF_CONTAINS_NONE = 0;
        public static final int WF_CONTAINS_JAVASCRIPT=0x1;
        public static final int WF_CONTAINS_VBSCRIPT=0x2;
        public static final int WF_CONTAINS_FLASH=0x4;
        public static final int WF_CONTAINS_ACTIVEX=0x8;
        public static final int WF_CONTAINS_FORM=0x10;
        public static final int WF_CONTAINS_JAVA=0x20;
    }

    /**
     * A status list, not a mask: 4 | 1 is 5, which is WF_STATUS_CHECKING, so statuses must be
     * compared with ==. No field has the value 3.
     */
    public static class eWFStatusID
    {
        public static final int WF_STATUS_OK=0;
        public static final int WF_STATUS_WARNING=1;
        public static final int WF_STATUS_BROKEN=2;
        public static final int WF_STATUS_UNCHECKED=4;
        public static final int WF_STATUS_CHECKING=5;
        public static final int WF_STATUS_ORPHAN=6;
    }

    /**
     * Chained in steps of ten: eUCHtml 10, eUCDocument 20, eUCPageUpperBound 30,
     * eUCOtherLinkingFile 40, eUCRedirect 50, eUCLinkContainerUpperBound 60, then eUCOther 900 and
     * eUCUndefined 999. Each UpperBound field follows the codes it closes, so v <
     * eUCPageUpperBound picks 10 and 20, and 40 and 50 lie between the two bounds. The step of ten
     * leaves nine free numbers between neighbours.
     */
    public static class UrlClassification
    {
        public static final int eUCHtml=10;                
        public static final int eUCDocument= eUCHtml + 10;       
        public static final int eUCPageUpperBound= eUCDocument + 10;     
        public static final int eUCOtherLinkingFile= eUCPageUpperBound + 10;  
        public static final int eUCRedirect= eUCOtherLinkingFile + 10;        
        public static final int eUCLinkContainerUpperBound= eUCRedirect + 10;   
        public static final int eUCOther = 900;        
        public static final int eUCUndefined = eUCOther +99; 
    }

    /**
     * Ranks fall in bands: 1 to 5 for the BRK names, 51 to 54 for the WARN names, then 98 and 99.
     * A test such as rank < WF_RANK_WARN_PERM_REDIRECT selects the BRK band, and an ascending sort
     * puts BRK before WARN before the rest.
     */
    public static class eWFReportRank
    {
        public static final int WF_RANK_BRK_NOT_FOUND=1;
        public static final int WF_RANK_BRK_CANNOT_CONNECT=2;
        public static final int WF_RANK_BRK_HOST_NOT_FOUND=3;
        public static final int WF_RANK_BRK_TIMEOUT=4;
        public static final int WF_RANK_BRK_CUSTOM_ERROR_PAGE=5;

        public static final int WF_RANK_WARN_PERM_REDIRECT=51;
        public static final int WF_RANK_WARN_REL_REDIRECT=52;
        public static final int WF_RANK_WARN_TEMP_REDIRECT=53;
        public static final int WF_RANK_WARN_META_REFRESH=54;

        public static final int WF_RANK_NONE=98;
        public static final int WF_RANK_OTHER=99;
    }

    /**
     * -1 is invalid and 0 is a real rule type, so an unset int reads as WF_RULE_FRAME. No field
     * has the value 6, 7 or 8.
     */
    public static class eWFScanRuleTypes
    {
        public static final int WF_RULE_INVALID=-1;
        public static final int WF_RULE_FRAME=0;
        public static final int WF_RULE_LINK=1;
        public static final int WF_RULE_LINK_TEXT=2;
        public static final int WF_RULE_METATAG=3;
        public static final int WF_RULE_LITERAL_TEXT=4;
        public static final int WF_RULE_GRAPHIC=5;
        public static final int WF_RULE_TEXT_IN_FORM=9;
        public static final int WF_RULE_XRULE=10;
    }

    /**
     * One flag per bit from bit 0 (REFF_WIDTH) to bit 30 (REFF_XRULE, 0x40000000), with REFF_NONE
     * as 0. Every bit from 0 to 30 is taken and bit 31, the sign bit of an int, is not, so any OR
     * of these flags stays positive and a new flag has no free bit left in an int. A reference
     * with width, height and alt text gives 0x7.
     */
    public static class eWFRefFlags
    {
        public static final int REFF_NONE=0x00000000;
        public static final int REFF_WIDTH=0x00000001;
        public static final int REFF_HEIGHT=0x00000002;
        public static final int REFF_ALT=0x00000004;
        public static final int REFF_WIDTH_PERCENT=0x00000008;
        public static final int REFF_HEIGHT_PERCENT=0x00000010;
        public static final int REFF_BACKGROUND=0x00000020;
        public static final int REFF_PARAMETER=0x00000040;
        public static final int REFF_LINKED=0x00000080;
        public static final int REFF_IMG_TAG=0x00000100;
        public static final int REFF_RELATIVE=0x00000200;
        public static final int REFF_REDIRECT=0x00000400;
        public static final int REFF_ARCHIVE=0x00000800;
        public static final int REFF_USEMAP=0x00001000;
        public static final int REFF_INPUTIMAGE=0x00002000;
        public static final int REFF_HIDDEN=0x00004000;
        public static final int REFF_ABSOLUTE_URL=0x00008000;
        public static final int REFF_ABSOLUTE_PATH=0x00010000;
        public static final int REFF_RELATIVE_PATH=0x00020000;
        public static final int REFF_INLINE_CONTENT=0x00040000;
        public static final int REFF_REFRESH=0x00080000;
        public static final int REFF_REQD_ALT_MISSING=0x00100000;
        public static final int REFF_REQD_HEIGHT_MISSING=0x00200000;
        public static final int REFF_REQD_WIDTH_MISSING=0x00400000;
        public static final int REFF_CODE_BASE=0x00800000;
        public static final int REFF_CS_TECH=0x01000000;
        public static final int REFF_VIRTUAL_BROWSER=0x02000000;
        public static final int REFF_LOGOUT=0x04000000;
        public static final int REFF_AREA_TAG=0x08000000;
        public static final int REFF_EMBED_TAG=0x10000000;
        public static final int REFF_OBJECT_TAG=0x20000000;
        public static final int REFF_XRULE=0x40000000;
    }

    /**
     * Dense codes from 0 to 33. LINK_CONTEXT_FIRST and LINK_CONTEXT_LAST alias 0 and 32, so a loop
     * from FIRST to LAST inclusive covers 33 values and ends at LINK_CONTEXT_P3P.
     */
    public static class LinkContext
    {
        public static final int LINK_CONTEXT_ANCHOR=0;
        public static final int LINK_CONTEXT_HTML=1;
        public static final int LINK_CONTEXT_IMAGE=2;
        public static final int LINK_CONTEXT_AUDIO=3;
        public static final int LINK_CONTEXT_APPLET=4;
        public static final int LINK_CONTEXT_STYLESHEET=5;
        public static final int LINK_CONTEXT_SCRIPT=6;
        public static final int LINK_CONTEXT_ACTIVEX=7;
        public static final int LINK_CONTEXT_OTHER=8;
        public static final int LINK_CONTEXT_ORPHAN=9;
        public static final int LINK_CONTEXT_FRAME=10;
        public static final int LINK_CONTEXT_SERVERMAP=11;
        public static final int LINK_CONTEXT_LOGFILE=12;
        public static final int LINK_CONTEXT_VIDEO=13;
        public static final int LINK_CONTEXT_VBSCRIPT=14;
        public static final int LINK_CONTEXT_JSCRIPT=15;
        public static final int LINK_CONTEXT_XML=16;
        public static final int LINK_CONTEXT_FLASH=17;
        public static final int LINK_CONTEXT_OTHER_BINARY=18;
        public static final int LINK_CONTEXT_ASX=19;
        public static final int LINK_CONTEXT_REAL_MEDIA=20;
        public static final int LINK_CONTEXT_USEMAP=21;
        public static final int LINK_CONTEXT_IMG_TAG=22;
        public static final int LINK_CONTEXT_WAYWARD_RELATIVE=23;
        public static final int LINK_CONTEXT_BAD_SYNTAX=24;
        public static final int LINK_CONTEXT_FLASH_VARS_TEXT=25;
        public static final int LINK_CONTEXT_FLASH_VARS_XML=26;
        public static final int LINK_CONTEXT_XRULE=27;
        public static final int LINK_CONTEXT_OFFICE_DOC=28;
        public static final int LINK_CONTEXT_OFFICE_XLS=29;
        public static final int LINK_CONTEXT_OFFICE_PPT=30;
        public static final int LINK_CONTEXT_PDF=31;
        public static final int LINK_CONTEXT_P3P=32;
        public static final int LINK_CONTEXT_FIRST=0;
        public static final int LINK_CONTEXT_LAST=32;
        public static final int LINK_CONTEXT_SILVERLIGHT=33;
    }

    /**
     * Dense codes from 0 to 63. Values 0 to 31 have the same names and numbers as in LinkContext;
     * from 32 up the two classes differ (32 is eLCD_POLICY_REF here but LINK_CONTEXT_P3P there,
     * and the SILVERLIGHT names are 63 here and 33 there), so a value above 31 can't pass between
     * the classes unchanged.
     */
    public static class LinkContextDetail
    {
        public static final int eLCD_ANCHOR=0;
        public static final int eLCD_HTML=1;
        public static final int eLCD_IMAGE=2;
        public static final int eLCD_AUDIO=3;
        public static final int eLCD_APPLET=4;
        public static final int eLCD_STYLESHEET=5;
        public static final int eLCD_SCRIPT=6;
        public static final int eLCD_ACTIVEX=7;
        public static final int eLCD_OTHER=8;
        public static final int eLCD_ORPHAN=9;
        public static final int eLCD_FRAME=10;
        public static final int eLCD_SERVERMAP=11;
        public static final int eLCD_LOGFILE=12;
        public static final int eLCD_VIDEO=13;
        public static final int eLCD_VBSCRIPT=14;
        public static final int eLCD_JSCRIPT=15;
        public static final int eLCD_XML=16;
        public static final int eLCD_FLASH=17;
        public static final int eLCD_OTHER_BINARY=18;
        public static final int eLCD_ASX=19;
        public static final int eLCD_REAL_MEDIA=20;
        public static final int eLCD_USEMAP=21;
        public static final int eLCD_IMG_TAG=22;
        public static final int eLCD_WAYWARD_RELATIVE=23;
        public static final int eLCD_BAD_SYNTAX=24;
        public static final int eLCD_FLASH_VARS_TEXT=25;
        public static final int eLCD_FLASH_VARS_XML=26;
        public static final int eLCD_XRULE=27;
        public static final int eLCD_OFFICE_DOC=28;
        public static final int eLCD_OFFICE_XLS=29;
        public static final int eLCD_OFFICE_PPT=30;
        public static final int eLCD_PDF=31;
        public static final int eLCD_POLICY_REF=32;
        public static final int eLCD_START_URL=33;
        public static final int eLCD_IFRAME=34;
        public static final int eLCD_IMAGE_MAP=35;
        public static final int eLCD_AUDIO_LINK=36;
        public static final int eLCD_BLOCKQUOTE=37;
        public static final int eLCD_CREDITS=38;
        public static final int eLCD_BACKGROUND=39;
        public static final int eLCD_LOGO=40;
        public static final int eLCD_EMBED=41;
        public static final int eLCD_PROFILE=42;
        public static final int eLCD_INPUT=43;
        public static final int eLCD_HTML_LINK=44;
        public static final int eLCD_HTML_PARAM=45;
        public static final int eLCD_HTML_DEL=46;
        public static final int eLCD_HTML_Q=47;
        public static final int eLCD_IMAGE_TABLE_CELL_BG=48;
        public static final int eLCD_IMAGE_TABLE_BG=49;
        public static final int eLCD_IMAGE_BG=50;
        public static final int eLCD_HTML_DIV=51;
        public static final int eLCD_FRAME_ILAYER=52;
        public static final int eLCD_INPUT_IMG=53;
        public static final int eLCD_HTML_INS=54;
        public static final int eLCD_FRAME_LAYER=55;
        public static final int eLCD_HTML_META_REFRESH=56;
        public static final int eLCD_HTML_SPAN=57;
        public static final int eLCD_IMG_TABLE_HEADING_BG=58;
        public static final int eLCD_QUICKTIME=59;
        public static final int eLCD_WINDOWSMEDIA=60;
        public static final int eLCD_DIRECTOR=61;
        public static final int eLCD_REALNETWORKS=62;
        public static final int eLCD_SILVERLIGHT=63;
    }

    /**
     * Categories run 0 to 10. WF_TAG_CAT_FIRST aliases 0, and WF_TAG_CAT_LAST is 11, one past
     * WF_TAG_CAT_ENTITY. Unlike LinkContext's LAST, it names no category, so a loop runs while i <
     * WF_TAG_CAT_LAST, and an array of length WF_TAG_CAT_LAST has one slot per category.
     */
    public static class eWFBrowserCategory
    {
        public static final int WF_TAG_CAT_NONE=0;
        public static final int WF_TAG_CAT_FONT=1;
        public static final int WF_TAG_CAT_FORM=2;
        public static final int WF_TAG_CAT_LINK=3;
        public static final int WF_TAG_CAT_LIST=4;
        public static final int WF_TAG_CAT_OBJECT=5;
        public static final int WF_TAG_CAT_SCRIPT=6;
        public static final int WF_TAG_CAT_TABLE=7;
        public static final int WF_TAG_CAT_STRUCTURE=8;
        public static final int WF_TAG_CAT_TEXT=9;
        public static final int WF_TAG_CAT_ENTITY=10;
        public static final int WF_TAG_CAT_LAST=11;
        public static final int WF_TAG_CAT_FIRST=0;

    }

    /**
     * States 0 to 4 with unknown at 0, so an unset int field reads as unknown.
     */
    public static class eWFCompactP3PState
    {
        public static final int WF_P3P_STATE_UNKNOWN=0;
        public static final int WF_P3P_STATE_SATISFACTORY=1;
        public static final int WF_P3P_STATE_UNSATISFACTORY_OPT_OUT=2;
        public static final int WF_P3P_STATE_UNSATISFACTORY=3;
        public static final int WF_P3P_STATE_INCOMPLETE=4;
    }

    /**
     * 0 is invalid, 1 is custom, and the named sets run 2 to 8. The last three fields use the
     * shorter prefix eAG, so a search for eAGS misses them.
     */
    public static class AccessibilityGuidelineSet
    {
        public static final int eAGSInvalid=0;                  
        public static final int eAGSCustom=1;                   
        public static final int eAGSSection508=2;               
        public static final int eAGSW3CWCAGA=3;                 
        public static final int eAGSW3CWCAGAA=4;                
        public static final int eAGSW3CWCAGAAA=5;
        public static final int eAGAccessiWebBronze=6;          
        public static final int eAGAccessiWebSilver=7;          
        public static final int eAGAccessiWebGold=8;
    }

    /**
     * Dense 0 to 7, with 0 as invalid and three custom slots at 5, 6 and 7.
     */
    public static class AccessibilityGuideline
    {
        public static final int eACCSInvalid=0;    
        public static final int eACCSSection508=1; 
        public static final int eACCSW3CWCAG10=2;  
        public static final int eACCSAccessiWeb10=3;  
        public static final int eACCSWCAG20=4;     
        public static final int eACCSCustom1=5;    
        public static final int eACCSCustom2=6;    
        public static final int eACCSCustom3=7;    
    }

    /**
     * Check flags in bits 0 to 6, so any mix of guideline levels fits in one int.
     */
    public static class AccessibilityCheckFlags
    {
        public static final int eACFSection508=0x0001;          
        public static final int eACFW3CWCAGPriority1=0x0002;    
        public static final int eACFW3CWCAGPriority2=0x0004;    
        public static final int eACFW3CWCAGPriority3=0x0008;    
        public static final int eACFAWBronze=0x0010;            
        public static final int eACFAWSilver=0x0020;            
        public static final int eACFAWGold=0x0040;              
        /**
         * The OR of the seven flags: 0x7F (127). A mask m names only known checks when (m &
         * ~eACFAll) == 0.
         */
        public static final int eACFAll=eACFSection508 | eACFW3CWCAGPriority1 | eACFW3CWCAGPriority2 | eACFW3CWCAGPriority3 | eACFAWBronze | eACFAWSilver | eACFAWGold;
    }

    /**
     * -1 is invalid, and the grades are spaced by ten with no field at 30. In ascending order they
     * run error, warning, passed, not applicable, so a grade below eACSPassed is an error or a
     * warning.
     */
    public static class AccCheckGrade
    {
        public static final int eACSInvalid=-1;        
        public static final int eACSError=10;          
        public static final int eACSWarning=20;        
        public static final int eACSPassed=40;     
        public static final int eACSNotApplicable=50;  
    }

    /**
     * 0 is invalid, 1 shows a list and 2 shows groups.
     */
    public static class AccessibilityIssuePresentation
    {
        public static final int eAIPInvalid=0;    
        public static final int eAIPList=1;       
        public static final int eAIPGrouped=2;    
    }

    /**
     * 0 is invalid and the report types run 1 to 8 with no gaps.
     */
    public static class CustomRuleReportType
    {
        public static final int eCRRTInvalid=0;                        
        public static final int eCRRTCustomQualityStandards=1;         
        public static final int eCRRTCustomPrivacyStandards=2;         
        public static final int eCRRTCustomDataCollection=3;           
        public static final int eCRRTCustomAccessibilityStandards=4;   
        public static final int eCRRTThirdPartyLinkAnalysis=5;         
        public static final int eCRRTPrivacyStatementRule=6;           
        public static final int eCRRTCustomSecurityStandards=7;        
        public static final int eCRRTCustomComplianceStandards=8;      
    }

    /**
     * eTCOAll = 3 equals eTCOInternal | eTCOExternal (1 | 2), so (v & eTCOExternal) != 0 is true
     * for both external and all.
     */
    public static class TargetContentOrigin
    {
        public static final int eTCOInvalid=0;     
        public static final int eTCOInternal=1;    
        public static final int eTCOExternal=2;    
        public static final int eTCOAll=3;         
    }

    /**
     * 0 analyses all pages and 1 only the last, so an int left at its default selects all.
     */
    public static class LoginSequenceContentAnalysisType
    {
        public static final int eISCATAll=0;      
        public static final int eISCATLast=1;     
    }

    /**
     * eLMBoth = 3 is eLMDB | eLMFile (1 | 2), so (mode & eLMFile) != 0 is true for both file and
     * both, and 0 is invalid.
     */
    public static class LogMode
    {
        public static final int eLMInvalid=0;  
        public static final int eLMDB=1;       
        public static final int eLMFile=2;     
        public static final int eLMBoth=3;     
    }

    /**
     * -1 marks an unlimited size, as NumLicensedPages does for counts, so a size check has to test
     * for -1 before comparing.
     */
    public static class LogMaxSize
    {
        public static final int eLMSNoLimit=-1;    
    }

    /**
     * States at 1, 2, 3, 6 to 10 and 12. No field has the value 0, 4, 5 or 11, so an int left at
     * its default matches no state.
     */
    public static class ActivityState
    {
        public static final int eASReady=1;            
        public static final int eASStarting=2;         
        public static final int eASRunning=3;          
        public static final int eASResuming=6;         
        public static final int eASCanceling=7;        
        public static final int eASSuspending=8;        
        public static final int eASSuspended=9;        
        public static final int eASPostProcessing=10;   
        public static final int eASEnding=12;          
    }

    /**
     * eAANoAction is 0 and eAANone is 1: two separate values with near-identical names, so a check
     * against one misses the other. The real actions run from 2 to 7.
     */
    public static class ActivityAction
    {
        public static final int eAANoAction=0;        
        public static final int eAANone=1;            
        public static final int eAARun=2;             
        public static final int eAASuspend=3;         
        public static final int eAACancel=4;          
        public static final int eAAEnd=5;             
        public static final int eAAScheduledRun=6;    
        public static final int eAAAutoRun=7;         
    }

    /**
     * 0 is invalid, while eATNone is 3, so none is not the default int value here.
     */
    public static class AgentType
    {
        public static final int eATInvalid=0;        
        public static final int eATFolderItem=1;     
        public static final int eATRetest=2;      
        public static final int eATNone=3;           
    }

    /**
     * Single-bit job types at 0x1, 0x2, 0x4 and 0x8, combined below into unions, with 0 as
     * invalid.
     */
    public static class FolderItemType
    {
        public static final int eFITInvalid=0x000;                              
        public static final int eFITContentJob=0x001;                           
        public static final int eFITInteractionJob=0x002;                       
        public static final int eFITInfrastructureJob=0x004;                    
        public static final int eFITImportJob=0x008;                            
        /**
         * 0x1 | 0x4 = 0x5.
         */
        public static final int eFITContentInfrastructureJob = eFITContentJob | eFITInfrastructureJob; 
        /**
         * 0x1 | 0x2 | 0x4 | 0x8 = 0xF (15), so (t & eFITAllJobs) != 0 is true for any job type.
         */
        public static final int eFITAllJobs=eFITContentJob | eFITInteractionJob | eFITInfrastructureJob | eFITImportJob; 
        /**
         * Non-job types start at 0x200, so no field uses the bits from 0x10 to 0x100 between the
         * job bits and this one.
         */
        public static final int eFITReportPack=0x200;                           
        public static final int eFITDashboard=0x400;                            
        /**
         * 0xF | 0x200 | 0x400 = 0x60F (1551).
         */
        public static final int eFITAll=eFITAllJobs | eFITReportPack | eFITDashboard; 
    }

    /**
     * 0 is invalid and 25 is the depth value this class names.
     */
    public static class FolderLimits
    {
        public static final int eFLInvalid=0;
        public static final int eFLDepth=25;
    }

    /**
     * Non-negative values are iteration numbers (0 and 1 are named), while the negative values
     * select an iteration by role: -1 default, -2 current, -3 last completed, and -999 invalid. A
     * value v >= 0 therefore always names a concrete iteration.
     */
    public static class ActivityIteration
    {
        public static final int eAIInvalid=-999;      
        public static final int eAIIteration0=0;      
        public static final int eAIIteration1=1;      
        public static final int eAIDefault=-1;        
        public static final int eAICurrent=-2;        
        public static final int eAILastCompleted=-3;   
    }

    /**
     * 0 counts current pages, 1 completed and 2 deleted, so an unset field counts current pages.
     */
    public static class PageCountCalculation
    {
        public static final int ePCCCurrent=0;     
        public static final int ePCCCompleted=1;   
        public static final int ePCCDeleted=2;     
    }

    /**
     * 0 is invalid and the scan types run 1 to 3.
     */
    public static class PortScanType
    {
        public static final int ePSTInvalid=0;    
        public static final int ePSTAll=1;        
        public static final int ePSTRanges=2;     
        public static final int ePSTCommon=3;     
    }

    /**
     * Server flags at 0x1, 0x2 and 0x4, with 0 as invalid. A server answering both HTTP and HTTPS
     * gives ePSSTHTTPServer | ePSSTHTTPSServer = 0x3.
     */
    public static class PortScanServerType
    {
        public static final int ePSSTInvalid=0x0;     
        public static final int ePSSTHTTPServer=0x1;  
        public static final int ePSSTHTTPSServer=0x2; 
        public static final int ePSSTFTPServer=0x4;   
    }

    /**
     * 0 means no proxy, so an unset field means a direct connection. 1 to 3 name the proxy kinds.
     */
    public static class PortScanProxyType
    {
        public static final int ePSPTNone=0;       
        public static final int ePSPTHTTP=1;       
        public static final int ePSPTSOCKS4=2;     
        public static final int ePSPTSOCKS5=3;     
    }

    /**
     * 0 is invalid, and low (1) sorts below high (2).
     */
    public static class PortScanLevel
    {
        public static final int ePSLInvalid=0;       
        public static final int ePSLLow=1;           
        public static final int ePSLHigh=2;          
    }

    /**
     * 0 is invalid and the data sources run 1 to 3.
     */
    public static class MapPointDataSource
    {
        public static final int eMPDS_Invalid = 0;
        public static final int eMPDS_NA = 1;
        public static final int eMPDS_EU = 2;
        public static final int eMPDS_World = 3;
    }

    /**
     * 0 is invalid and the providers run 1 to 4.
     */
    public static class IPWhoisProvider
    {
        public static final int eIWP_Invalid = 0;
        public static final int eIWP_ARIN = 1;
        public static final int eIWP_RIPE = 2;
        public static final int eIWP_APNIC = 3;
        public static final int eIWP_LACNIC = 4;        
    }

    /**
     * Role flags at 1, 2, 4, 8 and 16 with 0 as invalid, so a server can hold several roles. HTTPS
     * together with FTP gives 2 | 16 = 18.
     */
    public static class ServerRole
    {
        public static final int eSR_Invalid = 0;
        public static final int eSR_HTTPOnly = 1;
        public static final int eSR_HTTPS = 2;
        public static final int eSR_HTTPApp = 4;
        public static final int eSR_HTTPSApp = 8;
        public static final int eSR_FTP = 16;
    }

    /**
     * 0 is invalid, 1 is HTTP and 2 is FTP.
     */
    public static class ResponseStringScheme
    {
        public static final int eRSS_Invalid = 0;
        public static final int eRSS_Http = 1;
        public static final int eRSS_Ftp = 2;
    }

    /**
     * 0 is success and the two failures are 100 and 200, so v != eHMR_OK catches both.
     */
    public static class HTTPMethodResult
    {
        public static final int eHMR_OK = 0;
        public static final int eHMR_OPTIONSNotSupported = 100;
        public static final int eHMR_Error = 200;
    }

    /**
     * Levels 1 to 6 match their number, seventh or higher is 90, and a missing name is 99. Numeric
     * order therefore still holds: every named level sorts below eDLSeventhOrHigher, and eDLNoName
     * sorts last.
     */
    public static class DomainLevel
    {
        public static final int eDLInvalid = 0;
        public static final int eDLFirst = 1;
        public static final int eDLSecond = 2;
        public static final int eDLThird = 3;
        public static final int eDLFourth = 4;
        public static final int eDLFifth = 5;
        public static final int eDLSixth = 6;
        public static final int eDLSeventhOrHigher = 90;
        public static final int eDLNoName = 99;
    }

    /**
     * Holds only 0, the not-supported marker. No supported version has a field here.
     */
    public static class SSLVersion
    {
        public static final int eSSLNotSupported = 0;
    }

    /**
     * 0 is invalid, and from 1 to 8 each base exchange is followed at the next number by its
     * _EXPORT form (RSA 1 and 2, EDH_DSS 3 and 4, and so on).
     */
    public static class AuthKeyExchange
    {
        public static final int eAKE_Invalid = 0;
        public static final int eAKE_RSA = 1;
        public static final int eAKE_RSA_EXPORT = 2;
        public static final int eAKE_EDH_DSS = 3;
        public static final int eAKE_EDH_DSS_EXPORT = 4;
        public static final int eAKE_EDH_RSA = 5;
        public static final int eAKE_EDH_RSA_EXPORT = 6;
        public static final int eAKE_ADH = 7;
        public static final int eAKE_ADH_EXPORT = 8;
    }

    /**
     * 0 is invalid and 1 means no encryption, so an unset int doesn't read as no encryption. The
     * ciphers run 2 to 7.
     */
    public static class Encryption
    {
        public static final int eE_Invalid = 0;
        public static final int eE_None = 1;
        public static final int eE_ARC4 = 2;
        public static final int eE_RC2_CBC = 3;
        public static final int eE_IDEA_CBC = 4;
        public static final int eE_DES_CBC = 5;
        public static final int eE_3DES_EDE_CBC = 6;
        public static final int eE_AES = 7;
    }

    /**
     * eWR_ADH_KeyLength = 3 equals eWR_ADH | eWR_KeyLength (1 | 2), so (r & eWR_KeyLength) != 0 is
     * true for both 2 and 3.
     */
    public static class WeakReason
    {
        public static final int eWR_None = 0;
        public static final int eWR_ADH = 1;
        public static final int eWR_KeyLength = 2;
        public static final int eWR_ADH_KeyLength = 3;
    }

    /**
     * 0 is invalid, 1 is client side and 2 is server side.
     */
    public static class ApplicationSource
    {
        public static final int eASInvalid = 0;
        public static final int eASClientSide = 1;
        public static final int eASServerSide = 2;
    }
    
    /**
     * 0 means no authentication, so an unset field reads as none. The methods run 1 to 6.
     */
    public static class AuthenticationType
    {
        public static final int eAT_None = 0;         
        public static final int eAT_FormBased = 1;    
        public static final int eAT_HTTPBasic = 2;    
        public static final int eAT_HTTPDigest = 3;   
        public static final int eAT_NTLM = 4;         
        public static final int eAT_Negotiate = 5;    
        public static final int eAT_Kerberos = 6;
    }

    /**
     * 0 means no problem and 1 to 4 name the problems, so v != eEPNone flags any of them.
     */
    public static class ExpiryProblem
    {
        public static final int eEPNone = 0;            
        public static final int eEPExpireSoon = 1;      
        public static final int eEPExpired = 2;         
        public static final int eEPNotYetValid = 3;     
        public static final int eEPUnknown = 4;         
    }

    /**
     * Flags 1, 2 and 4 with eUPNone as 0, so several usage problems can be reported in one int.
     */
    public static class UsageProblemBitmask
    {
        public static final int eUPNone = 0;                
        public static final int eUPNetscapeCertType = 1;    
        public static final int eUPKeyUsage = 2;            
        public static final int eUPExtKeyUsage = 4;
    }

    /**
     * Flags 1 and 2 with 0 for no problem.
     */
    public static class ServerNameProblemBitmask
    {
        public static final int eSNPNone = 0;                
        public static final int eSNPNoHostNameProvided = 1;
        public static final int eSNPCommonName = 2;          
    }


    /**
     * 0 is invalid and the algorithms run 1 to 3.
     */
    public static class KeyAlgorithm
    {
        public static final int eKA_Invalid = 0;
        public static final int eKA_RSA = 1;
        public static final int eKA_DH = 2;
        public static final int eKA_DSA = 3;        
    }

    /**
     * Spaced by ten and rising in severity, so s >= eSSWarning is true for a warning or an error.
     */
    public static class StatusSeverity
    {
        public static final int eSSNone = 0;         
        public static final int eSSWarning = 10;     
        public static final int eSSError = 20;       
    }

    /**
     * Single-bit status flags from 0x1 to 0x8000 and from 0x10000 to 0x80000, plus 0x01000000 and
     * 0x02000000. The fields are not listed in numeric order. eCSCOk is 0, so any non-zero status
     * has at least one named bit set.
     */
    public static class CAPICOMStatusCode
    {
        public static final int eCSCOk = 0;                            
        public static final int eCSCIsNotTimeValid = 0x00000001;       
        public static final int eCSCIsNotTimeNested = 0x00000002;      
        public static final int eCSCIsRevoked = 0x00000004;            
        public static final int eCSCIsNotSignatureValid = 0x00000008;  
        public static final int eCSCIsNotValidForUsage = 0x00000010;   
        public static final int eCSCIsUntrustedRoot = 0x00000020;      
        public static final int eCSCRevocationStatusUnknown = 0x00000040; 
        public static final int eCSCIsCyclic = 0x00000080;             
        public static final int eCSCInvalidExtension = 0x00000100;     
        public static final int eCSCInvalidPolicyConstraints = 0x00000200; 
        public static final int eCSCInvalidBasicConstraints = 0x00000400; 
        public static final int eCSCInvalidNameConstraints = 0x00000800; 
        public static final int eCSCHasNotSupportedNameConstraint = 0x00001000; 
        public static final int eCSCHasNotDefinedNameConstraint = 0x00002000; 
        public static final int eCSCHasNotPermittedNameConstraint = 0x00004000; 
        public static final int eCSCHasExcludedNameConstraint = 0x00008000; 
        public static final int eCSCIsOfflineRevocation = 0x01000000; 
        public static final int eCSCNoIssuanceChainPolicy = 0x02000000; 
        public static final int eCSCIsPartialChain = 0x00010000;       
        public static final int eCSCCtlIsNotTimeValid = 0x00020000;    
        public static final int eCSCCtlIsNotSignatureValid = 0x00040000; 
        public static final int eCSCCtlIsNotValidForUsage = 0x00080000; 
        /**
         * Not a single bit: 0x01000040 is eCSCIsOfflineRevocation | eCSCRevocationStatusUnknown.
         * (s & eCSCIsOfflineRevocationUnknown) != 0 is true when either bit alone is set, while
         * requiring both takes (s & X) == X.
         */
        public static final int eCSCIsOfflineRevocationUnknown = 0x01000040;   
    }

    /**
     * 0 is invalid, 1 is post data and 2 is the query string.
     */
    public static class ParameterSource
    {
        public static final int ePSInvalid = 0;
        public static final int ePSPostData = 1;        
        public static final int ePSQueryString = 2;     
    }

    /**
     * 0 is invalid and the detection methods run 1 to 3.
     */
    public static class DetectionMethod
    {
        public static final int eDMInvalid = 0;
        public static final int eDMFileExtension = 1;   
        public static final int eDMSessionToken = 2;    
        public static final int eDMHtmlComment = 3;     
    }

    /**
     * 0 matches on page name and 1 on the full URL, so an unset field matches by name.
     */
    public static class AppliedUrlPatternType
    {
        public static final int eAUPTPageName=0;           
        public static final int eAUPTPageURL=1;
    }

    /**
     * Single-bit categories at 1, 2, 8, 16, 64, 128, 256 and 512. No field has 4 or 32, and the
     * combined fields below are OR-ed from these bits.
     */
    public static class OptionCategory
    {
        public static final int eOCInvalid=0;                   
        public static final int eOCContent=1;                   
        public static final int eOCInteraction=2;               
        public static final int eOCReport=8;                    
        public static final int eOCInfrastructure=16;           
        public static final int eOCReportPack=64;               
        public static final int eOCDashboard=128;               
        public static final int eOCImport=256;                  
        public static final int eOCGlobal=512;                  
        /**
         * 8 | 64 = 72.
         */
        public static final int eOCReportReportPack=eOCReport | eOCReportPack;     
        /**
         * 64 | 128 = 192.
         */
        public static final int eOCReportPackDashboard=eOCReportPack | eOCDashboard;
        /**
         * 1 | 16 = 17.
         */
        public static final int eOCContentInfrastructure = eOCContent | eOCInfrastructure;  
        /**
         * 1 | 256 = 257.
         */
        public static final int eOCContentImport = eOCContent | eOCImport;          
        /**
         * 17 | 256 = 273.
         */
        public static final int eOCContentInfrastructureImport = eOCContentInfrastructure | eOCImport;  
        /**
         * 17 | 2 = 19.
         */
        public static final int eOCContentInfrastructureInteraction = eOCContentInfrastructure | eOCInteraction; 
        /**
         * 19 | 256 = 275.
         */
        public static final int eOCContentInfrastructureInteractionImport = eOCContentInfrastructureInteraction | eOCImport;     
        /**
         * 273 | 64 = 337.
         */
        public static final int eOCContentInfrastructureImportReportPack = eOCContentInfrastructureImport | eOCReportPack;    
        /**
         * 19 | 192 = 211.
         */
        public static final int eOCContentInfrastructureInteractionReportPackDashboard =
            eOCContentInfrastructureInteraction | eOCReportPackDashboard;
        /**
         * 275 | 192 = 467.
         */
        public static final int eOCContentInfrastructureInteractionImportReportPackDashboard =
            eOCContentInfrastructureInteractionImport | eOCReportPackDashboard;
        /**
         * 275 | 512 = 787.
         */
        public static final int eOCContentInfrastructureInteractionImportGlobal =
            eOCContentInfrastructureInteractionImport | eOCGlobal;
        /**
         * 1 | 64 = 65.
         */
        public static final int eOCContentReportPack = eOCContent | eOCReportPack;
        /**
         * 1 | 2 = 3.
         */
        public static final int eOCContentInteraction = eOCContent | eOCInteraction;
        /**
         * 1 | 2 | 16 | 256 = 275, the same number as eOCContentInfrastructureInteractionImport, so
         * the two names are interchangeable by value.
         */
        public static final int eOCAllJobs =  eOCContent | eOCInteraction | eOCInfrastructure | eOCImport;
    }

    /**
     * Option identifiers spread over numeric bands. The indentation changes partway down, but
     * every field through elGOTBTSJazzHttpsPort belongs to this class, which closes only at the
     * brace after it. In the first bands the prefix follows the number: es from 2 to 139, ecs 1504
     * to 1566, epcs 2013 to 2037, el 2500 to 2677, ecl 4005 to 4011 and eb 5000 to 5214. Later
     * blocks start at 100000, 310000, 400000, 602900 and 700000. Only the int reaches callers, so
     * a new identifier must avoid every number already used here.
     */
    public static class OptionType
    {
        /**
         * 0 sits below every other identifier in the class, so it never matches a real option.
         */
        public static final int eJOTNone=0;
        /**
         * The es run runs from 2 to 139 with gaps; no field has 1, 11, 15 or 16, among others.
         */
        public static final int esCOTProxyUser=2;                          
        public static final int esCOTProxyPassword=3;         
        public static final int esCOTAgentName=4;
        public static final int esCOTFtpUser=5 ;               
        public static final int esCOTFtpPassword=6;         
        public static final int esCOTHttpUser=7;
        public static final int esCOTHttpPassword=8;            
        public static final int esCOTLBindexFilename=9;         
        public static final int esCOTFileRoot=10;                
        public static final int esCOTProxyHttp=12 ;      
        public static final int esCOTProxyHttps=13;      
        public static final int esCOTProxyFtp=14; 
        public static final int esCOTProxyBypassList=17;   
        public static final int esCOTSpellingLanguageDictionary=53;     
        public static final int esCOTSpellCheckSupplementalDictionary=54;       
        public static final int esCOTApplicationExtensionDescription=91;        
        public static final int esCOTAcceptLanguage=102;        
        public static final int esCOTInteractionScript=103;     
        public static final int esCOTInteractionScriptName=104;       
        public static final int esCOTInteractionScriptDescription=105;        
        public static final int esCOTAutoFormFillFieldValue=108;
        public static final int esCOTAutoFormFillDefaultValue=109;
        public static final int esCOTLogoutMatcher=113; 
        public static final int esCOTStartingUrlDomain=115;			
        public static final int esCOTUrlSubstringExclusionDelimiter=116;			
        public static final int esCOTSpellCheckCustomDictionary=117;        
        public static final int esCOTAutoFormFillUserNameName=118;
        public static final int esCOTAutoFormFillUserNameValue=119;
        public static final int esCOTAutoFormFillPasswordName=120;
        public static final int esCOTAutoFormFillPasswordValue=121;
        public static final int esCOTSessionIDFixedValue=122;
        public static final int esCOTClientCertUrl=123;
        public static final int esCOTAdvLoginBuildPostDataEncodingMatcher=124;
        public static final int esCOTRecordedLoginRequest=128;        
        public static final int esCOTManualExploreRequest=129;        
        public static final int esCOTAutoFormFillFieldGroupName=130;        
        public static final int esCOTAutoFormFillFieldUrl=131;        
        public static final int esCOTScanTemplateName=132;        
        public static final int esCOTSimpleViewControlSource=133;        
        public static final int esCOTClientCertificateIssuedTo=134;        
        public static final int esCOTBlackoutPeriodStartTime=135;        
        public static final int esCOTBlackoutPeriodStartDate=136;        
        public static final int esCOTBlackoutPeriodEndDate=137;         
        public static final int esCOTBodySimilarOmitPattern=138;         
        public static final int esCOTMeaningfulRequestPattern=139;         
        /**
         * The ecs run starts at 1504 and ends at 1566, with gaps such as 1531, 1533, 1540 and
         * 1548.
         */
        public static final int ecsCOTUrlPatterns=1504;			
        public static final int ecsCOTUrlPatternExceptions=1505;			
        public static final int ecsCOTLoadBalancingVariant= 1511;				
        public static final int ecsCOTErrorPageTitleList=1512;			
        public static final int ecsCOTErrorPageUrlList=1513;			
        public static final int ecsCOTDefaultFiles=1518;		
        public static final int ecsCOTExtendedPropertyValues=1521;			
        public static final int ecsCOTSecurityParameterExclusions=1522;
        public static final int ecsCOTSecurityCookieExclusions=1523;
        public static final int ecsCOTUrlExclusionSpecificExceptions=1524;			
        public static final int ecsCOTUrlExclusionGlobalExceptions=1525;			
        public static final int ecsCOTAccParamAccessibleFormats=1526;           
        public static final int ecsCOTAccParamAudioExtensions=1527;             
        public static final int ecsCOTAccParamBadLinkPhrases=1528;              
        public static final int ecsCOTAccParamBetterBrowser=1529;               
        public static final int ecsCOTAccParamDLink=1530;                       
        public static final int ecsCOTAccParamDownload=1532; 
        public static final int ecsCOTAccParamHelpLinkPhrase=1534;              
        public static final int ecsCOTAccParamHelpPageURL=1535;                 
        public static final int ecsCOTAccParamHTMLExtensions=1536;              
        public static final int ecsCOTAccParamImageExtensions=1537;             
        public static final int ecsCOTAccParamNewWindow=1538;        
        public static final int ecsCOTAccParamPlaceholdAlt=1539;        
        public static final int ecsCOTAccParamSansSerif=1541;         
        public static final int ecsCOTAccParamSiteMap=1542;        
        public static final int ecsCOTAccParamTableTextLink=1543;        
        public static final int ecsCOTAccParamTextLink=1544;        
        public static final int ecsCOTAccParamVideoExtension=1545;        
        public static final int ecsCOTErrorPageContentList=1547;        
        public static final int ecsCOTAccParamSkipNav=1549;        
        public static final int ecsCOTAccParamSpacerImages=1550;        
        public static final int ecsCOTAccParamAccessKeyValue=1551;        
        public static final int ecsCOTAccParamDocTypesValue=1552;        
        public static final int ecsCOTAccParamApplicationMimeValue=1553;        
        public static final int ecsCOTAccParamPluginUrlValue=1554;        
        public static final int ecsCOTAccParamSearchPageURL=1555;        
        public static final int ecsCOTAccParamSearchLinkText=1556;        
        public static final int ecsCOTAccParamSiteMapPageURL=1557; 
        public static final int ecsCOTParameterExclusions=1558;
        public static final int ecsCOTCookieExclusions=1559;
        public static final int ecsCOTServerGroupUrls=1560;
        public static final int ecsCOTServerGroupIPAddressRanges=1561;
        public static final int ecsCOTUrlContextExclusions=1562;
        public static final int ecsCOTServerGroupDomains=1563;
        public static final int ecsCOTAutoFormFillExclusions=1564;
        public static final int ecsCOTURLServerGroups=1565;
        public static final int ecsCOTSimpleViewDetectedControls=1566;

        /**
         * The epcs run takes 2013 to 2037, with 2014, 2015, 2018, 2022, 2031 and 2033 unassigned.
         */
        public static final int epcsCOTListOfStartingUrls=2013;             
        public static final int epcsCOTDefaultFilesDirectories=2016;           
        public static final int epcsCOTApplicationExtensions=2017;           
        public static final int epcsCOTExtendedProperties=2019;           
        public static final int epcsCOTUrlExclusions=2020;                  
        public static final int epcsCOTAutoFormFillFields=2021;    
        public static final int epcsCOTAccParamDocTypes=2023;     
        public static final int epcsCOTAccParamMapApplicationMime=2024;     
        public static final int epcsCOTAccParamMapPluginUrl=2025;     
        public static final int epcsCOTAccParamMapAccessKey=2026;     
        public static final int epcsCOTDomains=2027;
        public static final int epcsCOTUrlSubstringExclusions=2028;
        public static final int epcsCOTSessionIDs=2029;
        public static final int epcsCOTServerGroups=2030;               
        public static final int epcsCOTFlashUrlExtensions=2032;               
        public static final int epcsCOTRecordedLoginUrls=2034;        
        public static final int epcsCOTManualExploreUrls=2035;        
        public static final int epcsCOTSimpleViewControls=2036;        
    /**
     * From here the indentation shifts left, but these fields are still members of OptionType.
     */
    public static final int epcsCOTClientCertificates=2037;            
    // Configuration Parameters Start
    public static final int elCOTConnectTimeout=2500; 
    public static final int elCOTAccessType=2513; 
    public static final int elCOTProxyHttpPort=2515; 
    public static final int elCOTProxyHttpsPort=2516; 
    public static final int elCOTProxyFtpPort=2517; 
    public static final int elCOTScanLimit=2520; 
    public static final int elCOTMaxRedirects=2544; 
    public static final int elCOTStartingUrlStatus=2552; 
    public static final int elCOTNbOfPagesToScan=2553;      
    public static final int elCOTApplicationSource=2575; 
    public static final int elCOTLogLevel=2582; 
    public static final int elCOTLogMode=2583; 
    public static final int elCOTLogMaxSize=2584;
    public static final int elCOTLoginSequenceContentAnalysisType=2585; 
	public static final int elCOTJavaScriptTimeout=2591;   
	public static final int elCOTAutoFormFillFieldOrdinal=2592;  
	public static final int elCOTAccParamBrightnessThreshold=2602;  
	public static final int elCOTAccBulletMax=2603;  
	public static final int elCOTAccParamHeadingLengthThreshold=2604;  
	public static final int elCOTAccParamHorizRuleMaxHeight=2605;  
	public static final int elCOTAccParamHorizRuleMinWidth=2606;  
	public static final int elCOTAccParamHueThreshold=2607;  
	public static final int elCOTAccParamLongPage=2608;  
	public static final int elCOTAccParamMaxAlt=2609;  
	public static final int elCOTAccParamMaxAltLongdesc=2610;  
	public static final int elCOTAccParamMaxFrames=2611;  
	public static final int elCOTAccParamMaxImageHeight=2612;  
	public static final int elCOTAccParamMaxLinkLen=2613;  
	public static final int elCOTAccParamMaxLinkTitle=2614;  
	public static final int elCOTAccParamNumLinksGrouping=2615;  
	public static final int elCOTAccParamGroupsOptionsThresh=2616;  
	public static final int elCOTAccParamShortParaHeadingThresh=2617;  
	public static final int elCOTAccParamTableHeaderLength=2618;  
	public static final int elCOTAccParamMaxPageSizeKb=2619;  
    public static final int elCOTLogCategories=2623;
    public static final int elCOTMaxHtmlChars=2624;
    public static final int elCOTNumWebScannerThreads=2625;
    public static final int elCOTNumContentAnalyzerThreads=2626;
    public static final int elCOTNumSecurityAnalyzerThreads=2627;
    public static final int elCOTNumPageUniquenessThreads=2628;
    public static final int elCOTNumPageInfoRequestRepositoryThreads=2629;
    public static final int elCOTNumSecurityEntityRepositoryThreads=2630;
    public static final int elCOTNumAnalysisResultsRepositoryThreads=2631;
    public static final int elCOTMaxWebScannerQueueSize=2632;
    public static final int elCOTMaxContentAnalyzerQueueSize=2633;
    public static final int elCOTMaxSecurityAnalyzerQueueSize=2634;
    public static final int elCOTMaxPageUniquenessQueueSize=2635;
    public static final int elCOTMaxPageInfoRequestRepositoryQueueSize=2636;
    public static final int elCOTMaxSecurityEntityRepositoryQueueSize=2637;
    public static final int elCOTMaxAnalysisResultsRepositoryQueueSize=2638;
    public static final int elCOTMaxConnectionsPerServer=2639;
    public static final int elCOTMaxBinaryChars=2640;
    public static final int elCOTSessionIDSource=2641;
    public static final int elCOTSessionIDUpdateType=2642;
    public static final int elCOTTrafficLogMaxSize=2643;
    public static final int elCOTTrafficLogNumberOfFiles=2644;
    public static final int elCOTRecentLogHistorySize=2645;
    public static final int elCOTSelectedTestPolicy=2646;
    public static final int elCOTRedundantPathLimit=2647;
    public static final int elCOTXRulePerEntityAnalysisTask=2648;
    public static final int elCOTAutoFormFillInputImageX=2649;
    public static final int elCOTAutoFormFillInputImageY=2650;
    public static final int elCOTMaxDatabaseRetries=2651;
    public static final int elCOTMaxDatabaseRetryTime=2652;
    public static final int elCOTMaxDatabaseBatchSize=2653;
    public static final int elCOTNumDBErrorsDeemedFatal=2654;
    public static final int elCOTAutoFormFillMode=2655;
    public static final int elCOTPlatformAuthenticationType=2656;
    public static final int elCOTProxyAuthenticationType=2657;
    public static final int elCOTFlashDataFileType=2658;
    public static final int elCOTMemoryConsumptionLimit=2659;
    public static final int elCOTLoginSequenceType=2661;
    public static final int elCOTUrlSubstringExclusionRemoveFlags=2662;
    public static final int elCOTClientCertificateMode=2663;
    public static final int elCOTBlackoutPeriodDuration=2664;
    public static final int elCOTBlackoutPeriodDays=2665;
    public static final int elCOTDomainTimeZoneID=2666;
    public static final int elCOTMouseEventHandlerIteration=2667;
    public static final int elCOTRetestLogLevel=2668;
    public static final int elCOTRetestLogMaxSize=2669;
    public static final int elCOTRetestTrafficLogMaxSize=2670;
    public static final int elCOTRetestRecentLogHistorySize=2671;
    public static final int elCOTRetestLogCategories=2672;
    public static final int elCOTRetestUserRole=2673;
    public static final int elCOTRetestTrafficLogNumberOfFiles=2674;
    public static final int elCOTRecordedLoginIPAddress=2675;
    public static final int elCOTManualExploreIPAddress=2676;
    public static final int elCOTJavaScriptConfirmThreshold=2677;
    /**
     * 2590 falls inside the el run, between elCOTLoginSequenceContentAnalysisType (2585) and
     * elCOTJavaScriptTimeout (2591), but equals none of the el fields, so no value is shared.
     */
    public static final int epclCOTBlackoutPeriods=2590;
    /**
     * The ecl run holds only 4005, 4009 and 4011.
     */
    public static final int eclCOTAccessibilityCustomCheckEnabled=4005;
    public static final int eclCOTExcludedXRules=4009;
	public static final int eclCOTUserAddedDomains=4011;
    /**
     * The eb run spans 5000 to 5214 with gaps; 5003 and 5006, for example, have no field.
     */
    public static final int ebCOTCheckExternalLinks=5000;
    public static final int ebCOTAcceptCookies=5001;
    public static final int ebCOTFtpPasvMode=5002;
    public static final int ebCOTHttpsIgnoreCertErrors=5004;
    public static final int ebCOTCheckForRobotsTxt=5005;
    public static final int ebCOTForceAllFilesHtml=5007;
    public static final int ebCOTProxyBypassLocal=5008;
    public static final int ebCOTProxyFtpCern=5009;
    public static final int ebCOTProxyAllSame=5010;
    public static final int ebCOTInternetRules=5019;
    public static final int ebCOTCheckOnlyStartingSubDir=5021;
    public static final int ebCOTParseJavaScript=5022;
    public static final int ebCOTHttpAuthentication=5028;
    public static final int ebCOTProxyRequireAuthentication=5032;
    public static final int ebCOTExecuteJavaScript=5039;
    public static final int ebCOTParseFlash=5068;
    public static final int ebCOTSpellCheckAllPages=5087;
    public static final int ebCOTSpellCheckSameContentLanguage=5088;
    public static final int ebCOTSpellCheckWithoutContentLanguage=5089;
    public static final int ebCOTSpellCheckUpperCase=5090;
    public static final int ebCOTSpellCheckWordsWithNumbers=5091;
    public static final int ebCOTSpellCheckKnownMixedCase=5092;
    public static final int ebCOTSpellCheckUnknownMixedCase=5093;
    public static final int ebCOTSpellCheckUnknownInitialCaps=5094;
    public static final int ebCOTSpellCheckWebDomains=5095;
    public static final int ebCOTParseMMS=5098;
    public static final int ebCOTParseReal=5099;
    public static final int ebCOTCaseSensitiveFtpLinkCheck=5109;
    public static final int ebCOTAssumeHtmlMissingContentType=5111;
    public static final int ebCOTAccessibilityCollectCodeFragments=5120;
    public static final int ebCOTForceHttpGet=5130;
    public static final int ebCOTUseDefaultFilesDirectories=5133;
    public static final int ebCOTDefaultFilesDirectoriesRecursive=5134;
    public static final int ebCOTSecurityScanEnabled=5144;
    public static final int ebCOTLoginSequenceAnalyzeContent=5146;
    public static final int ebCOTAutoFormFillEnabled=5160;
    public static final int ebCOTAutoFormFillFieldEncrypted=5161;
    public static final int ebCOTAutoFormFillDefaultEnabled=5162;
    public static final int ebCOTReportsInternalDomain=5163;
    public static final int ebCOTAccParamUseLinkTitle=5165;
    public static final int ebCOTLoginSequenceScanLinks=5166;
    public static final int ebCOTSubmitJavaScriptForms=5167;
    public static final int ebCOTDomainIsCaseSensitive=5168;
    public static final int ebCOTNormalizeUsingPostData=5169;
    public static final int ebCOTNormalizeUsingCookies=5170;
    public static final int ebCOTExclusionsExceptionsCaseSensitive=5171;
    public static final int ebCOTTrafficLogEnabled=5172;
    public static final int ebCOTSecurityTestLoginLogoutPages=5177;
    public static final int ebCOTEnableRedundantPathLimit=5179;
    public static final int ebCOTNormalizeUsingLoggedinStatus=5180;
    public static final int ebCOTSendHeadRequests=5181;
    public static final int ebCOTMimicAppScanBehavior=5182;
    public static final int ebCOTSecurityTestAfterExplore=5183;
    public static final int ebCOTSecurityXSSVerifyScriptContext=5184;
    public static final int ebCOTExposeWebXMLog=5185;
    public static final int ebCOTIgnoreDropDownWithDefault=5186;
    public static final int ebCOTDisableOnLoad=5187;
    public static final int ebCOTDisableMouseEvents=5188;
    public static final int ebCOTDisableDropDownLists=5189;
    public static final int ebCOTDisableJavaScriptLinks=5190;
    public static final int ebCOTDisableDelayedScripts=5191;
    public static final int ebCOTCustomErrorUrlForceOK=5192;
    public static final int ebCOTAlwaysParseInlineContent=5193;
    public static final int ebCOTTraverseDepthFirst=5194;
    public static final int ebCOTParseBrokenLinks=5195;
    public static final int ebCOTUseFtpEnumPattern=5196;
    public static final int ebCOTMimicMozilla=5197;
    public static final int ebCOTLooseHtml=5198;
    public static final int ebCOTHeadExcludedLinks=5199;
    public static final int ebCOTParseXML=5200;
    public static final int ebCOTSimpleViewControlEnabled=5201;
	public static final int ebCOTJavaScriptDialogResponse=5202;  
	public static final int ebCOTParseOffice=5203;  
    public static final int ebCOTParsePdf=5204;  
	public static final int ebCOTUseCredentialsExternal=5205;  
	public static final int ebCOTJavaScriptUseWith=5206;  
    public static final int ebCOTSecurityEnableGlobalValidation=5207;
	public static final int ebCOTSecurityGVKeepAllVariants=5208;  
	public static final int ebCOTRetestTrafficLogEnabled=5209; 
	public static final int ebCOTSubmitDisabledFormSelectOption=5210;  
	public static final int ebCOTAlwaysCollectSessionIDs=5211;
	public static final int ebCOTNormalizeUsingSessionIDValue=5212;
	public static final int ebCOTQuickScanMEPluginAllowed=5213;
	public static final int ebCOTTestOnlyStartingSubDir=5214;
    
    /**
     * From 100000 the IOT names use three sub-runs: es at 100002 and 100003, el from 102500 to
     * 102512 (no 102508 or 102509), and eb from 105000 to 105015.
     */
    public static final int esIOTReportPath=100002;
    public static final int esIOTHistoryUnit=100003;                  
    public static final int elIOTPlayMode=102500;
    public static final int elIOTBrowserType=102501; 
    public static final int elIOTSpeed=102502; 
    public static final int elIOTDialogTimeout=102503; 
    public static final int elIOTPageLoadTimeout=102504; 
    public static final int elIOTPageLoadTimeoutRetries=102505; 
    public static final int elIOTRepeatPlaybackValue=102506; 
    public static final int elIOTMaxNumOfReports=102507; 
    public static final int elIOTHistoryValue=102510; 
    public static final int elIOTRecordImgMethod=102511; 
    public static final int elIOTRecordAnchorMethod=102512; 
    public static final int ebIOTCanDisplayUI=105000;      
    public static final int ebIOTUseTableData=105002;
    public static final int ebIOTDisplayBrowser=105003; 
    public static final int ebIOTDisplayBrowserMaximized=105004; 
    public static final int ebIOTClearCacheBeforePlay=105005; 
    public static final int ebIOTPromptAfterEachPlay=105006; 
    public static final int ebIOTRepeatPlayback=105007; 
    public static final int ebIOTGenerateReports=105008; 
    public static final int ebIOTViewReportsInBrowser=105009; 
    public static final int ebIOTRecordImgMethodAlternate=105014; 
    public static final int ebIOTRecordAnchorMethodAlternate=105015;  
    /**
     * 602900 to 602908 mixes the es, eb and el prefixes in one run and is followed by 603000 to
     * 603005, so in this block the prefix doesn't pick the sub-range.
     */
    public static final int esIMPUploadedFileName=602900;
    public static final int esIMPUploadTime=602901;
    public static final int esIMPUploadedFileDescription=602902;
    public static final int ebIMPKeepTempImportFiles=602903; 
	public static final int elIMPSelectedImportType=602904; 
    public static final int esIMPExtraImportData=602905; 
	public static final int esIMPImportDataFilePath=602906;     
	public static final int esIMPImportDataFileUserName=602907;         
	public static final int esIMPImportDataFilePassword=602908; 
     
    public static final int epcsIMPImportTypes=603000;       
    public static final int ecsIMPImportTypeScript=603001;
    public static final int ecsIMPImportTypeSupportedFilesDesc=603002;
    public static final int ebIMPImportTypeIsCustom=603003;
	public static final int ebIMPImportDataFileonRun=603004; 
	public static final int ebIMPImportFileUsingUserCredentials=603005;  
   /**
    * The ROT block: es at 310000 and 310001, epcs at 312000 and 312001, el from 312500 to 312505,
    * ecl from 313000 to 313004 (no 313002), epcl at 314500, eb from 315000 to 315002, and els at
    * 318000.
    */
   public static final int esROTIncludedUrlDescription=310000;
   public static final int esROTExcludedUrlDescription=310001;          
   public static final int epcsROTIncludedUrls=312000;
   public static final int epcsROTExcludedUrls=312001;
   public static final int elROTIncludedUrlAppliesTo=312500;
   public static final int elROTExcludedUrlAppliesTo=312501;
   public static final int elROTLinkedDashboard=312502;   
   public static final int elROTTabOrdinal=312503;
   public static final int elROTHistoryUnit=312504;
   public static final int elROTHistoryValue=312505;
   public static final int eclROTJobs=313000;
   public static final int eclROTXRules=313001;  
   public static final int eclROTReportTypes=313003;
   public static final int eclROTFolders=313004;
   public static final int epclROTReportPacks=314500;
   public static final int ebROTUseAllJobs=315000;           
	public static final int ebROTUseAllReportTypes=315001; 
	public static final int ebROTRunOnJobComplete=315002; 
   
   public static final int elsROTCustomProperties=318000;
   /**
    * esNOTProxyAddress (400000) and elNOTProxyPort (402507) use NOT while their neighbours use
    * INOT; all share the 400000 to 405000 block, with ecs at 401500, epcs at 402000, el from
    * 402500 to 402509, epcl at 404500 and eb at 405000.
    */
   public static final int esNOTProxyAddress=400000;
   public static final int ecsINOTIPAddressRanges=401500;
   public static final int ecsINOTPortRanges=401501;
   public static final int epcsINOTHostNames=402000;
   public static final int elINOTPortScanType=402500;
   public static final int elINOTPortScanConnectTimeout=402501;
   public static final int elINOTPortScanMaxThreads=402502;  
   public static final int elINOTCommonPortRole=402503;
   public static final int elINOTCertificateExpiryDays=402504;
   public static final int elINOTPortScanServerType=402505;
   public static final int elINOTPortScanProxyType=402506;     
   public static final int elNOTProxyPort=402507;
   public static final int elINOTPortScanLevel=402508;
   public static final int elINOTNumWebServerAnalyzerThreads=402509;
   public static final int epclINOTCommonPorts=404500; 
     
   public static final int ebINOTHostNameStatus=405000;
   
   
   /**
    * The GOT block: es from 700000 to 700007, epcs at 702000 and 702001, and el from 702500 to
    * 702502.
    */
   public static final int esGOTBTSGridExtension=700000;
   public static final int esGOTBTSClassName=700001;
   public static final int esGOTBTSJazzHost=700002;    
   public static final int esGOTBTSJazzUser=700003;    
   public static final int esGOTBTSJazzPassword=700004;    
   public static final int esGOTBTSJazzProjectArea=700005;  
   public static final int esGOTBTSJazzDefectPropertyValue=700006;    
   public static final int esGOTBTSConfigControl=700007;    
   
   public static final int epcsGOTBTSJazzDefectProperties=702000;  	     	
	
	public static final int epcsGOTBTSTypes=702001; 
   public static final int elGOTSelectedBTSType=702500;
   public static final int elGOTBTSJazzHttpPort=702501;
   public static final int elGOTBTSJazzHttpsPort=702502;
      
    }

    /**
     * Three question types, 1 to 3. No field has 0.
     */
    public static class UFQuestionType
    {
        public static final int eUFQuestionRange=1;      
        public static final int eUFQuestionRank=2;    
        public static final int eUFQuestionText=3;         
    }
    
    /**
     * -1 is invalid and 99 is other. The digit in each name is one more than its value, so
     * PRIORITY_1 is 0, and code that starts from a priority number n must use n - 1.
     */
    public static class Priority
    {
        public static final int PRIORITY_INVALID=-1;
        public static final int PRIORITY_1=0;
        public static final int PRIORITY_2=1;
        public static final int PRIORITY_3=2;
        public static final int PRIORITY_OTHER=99;
    }

    /**
     * Flags at 0x1, 0x2, 0x4 and 0x8 with 0 as invalid, so conformance kinds combine with | and
     * are tested with &.
     */
    public static class Conformance
    {
        public static final int CONF_INVALID=0x0;
        public static final int CONF_FULL=0x1;
        public static final int CONF_PARTIAL=0x2;
        public static final int CONF_ASKONCE=0x4;
        public static final int CONF_PARTIALONCE=0x8;  
    }

    /**
     * Each code is Err_NoImageAlt plus a fixed offset, which gives a dense range from 0 to 93 (94
     * codes) that can index an array of that length directly. Changing Err_NoImageAlt shifts every
     * code together, and a new code keeps the range dense only at offset 94.
     */
    public static class ErrorList
    {
        public static final int Err_NoImageAlt=0; 
        public static final int Err_NoAppletAlt=Err_NoImageAlt+1;
        public static final int Err_ObjectAltContent=Err_NoImageAlt+2; 
        public static final int Err_ButtonAlt=Err_NoImageAlt+3;
        public static final int Err_SeperateFormButtons=Err_NoImageAlt+4; 
        public static final int Err_AltTextTooLong=Err_NoImageAlt+5;
        public static final int Err_Longdesc2=Err_NoImageAlt+6;
        public static final int Err_Longdesc1=Err_NoImageAlt+7;
        public static final int Err_AudioTrans1=Err_NoImageAlt+8;
        public static final int Err_NoAreaAlt=Err_NoImageAlt+9;
        public static final int Err_AsciiArt=Err_NoImageAlt+10;
        public static final int Err_AudioTransForVideo=Err_NoImageAlt+11;
        public static final int Err_NoSSImageMap=Err_NoImageAlt+12;
        public static final int Err_VideoAccess=Err_NoImageAlt+13;
        public static final int Err_SynchronizeMMAlt=Err_NoImageAlt+14;
        public static final int Err_InaccessibleLink=Err_NoImageAlt+15;
        public static final int Err_ColorInfo=Err_NoImageAlt+16;
        public static final int Err_ContrastColors=Err_NoImageAlt+17;
        public static final int Err_MathMarkup=Err_NoImageAlt+18;
        public static final int Err_GrammarValidation=Err_NoImageAlt+19;
        public static final int Err_DocType=Err_NoImageAlt+20;
        public static final int Err_StyleSheet=Err_NoImageAlt+21;
        public static final int Err_AbsoluteWidth=Err_NoImageAlt+22;
        public static final int Err_NestHeadings=Err_NoImageAlt+23;
        public static final int Err_MisuseStruct=Err_NoImageAlt+24;
        public static final int Err_ListStruct=Err_NoImageAlt+25;
        public static final int Err_Quotations=Err_NoImageAlt+26;
        public static final int Err_Quotations2=Err_NoImageAlt+27;
        public static final int Err_LangChanges=Err_NoImageAlt+28;
        public static final int Err_AbbrTitle=Err_NoImageAlt+29;
        public static final int Err_LangAttr=Err_NoImageAlt+30;
        public static final int Err_TableLabels=Err_NoImageAlt+31;
        public static final int Err_AssociateTableDataCells=Err_NoImageAlt+32;
        public static final int Err_TableText=Err_NoImageAlt+33;
        public static final int Err_TableStructuralMarkup=Err_NoImageAlt+34;
        public static final int Err_TableSummary=Err_NoImageAlt+35;
        public static final int Err_TableCaption=Err_NoImageAlt+36;
        public static final int Err_TableHeadingAbbrev=Err_NoImageAlt+37;
        public static final int Err_NoStyleSheets=Err_NoImageAlt+38;
        public static final int Err_FrameSrcImage=Err_NoImageAlt+39;
        public static final int Err_NoScript=Err_NoImageAlt+40;
        public static final int Err_AppletMoreAccessible=Err_NoImageAlt+41;
        public static final int Err_EventsUseKeyboard=Err_NoImageAlt+42;
        public static final int Err_NoFrames=Err_NoImageAlt+43;
        public static final int Err_ObjNoFlicker=Err_NoImageAlt+44;
        public static final int Err_Blink1=Err_NoImageAlt+45;
        public static final int Err_Blink2=Err_NoImageAlt+46;
        public static final int Err_Movement=Err_NoImageAlt+47;
        public static final int Err_Csp=Err_NoImageAlt+48;
        public static final int Err_NoRedirect=Err_NoImageAlt+49;
        public static final int Err_AccAltScripts=Err_NoImageAlt+50;
        public static final int Err_UseCSMaps=Err_NoImageAlt+51;
        public static final int Err_UsesKeyboard=Err_NoImageAlt+52;
        public static final int Err_HTMLEventsUseKeyboard=Err_NoImageAlt+53;
        public static final int Err_FormTabOrder=Err_NoImageAlt+54;
        public static final int Err_LinkKeyShortcuts=Err_NoImageAlt+55;
        public static final int Err_FormKeyShortcuts=Err_NoImageAlt+56;
        public static final int Err_DontChangeWindows=Err_NoImageAlt+57;
        public static final int Err_DontChangeWindows2=Err_NoImageAlt+58;
        public static final int Err_LabelsFollowControl=Err_NoImageAlt+59;
        public static final int Err_LinearTextAlternative=Err_NoImageAlt+60;
        public static final int Err_DefaultPlaceHolders=Err_NoImageAlt+61;
        public static final int Err_AnchorSeparator=Err_NoImageAlt+62;
        public static final int Err_UseLatestTechSpec=Err_NoImageAlt+63;
        public static final int Err_AvoidDeprecatedFeatures=Err_NoImageAlt+64;
        public static final int Err_AllowCustomization=Err_NoImageAlt+65;
        public static final int Err_TextOnly=Err_NoImageAlt+66;
        public static final int Err_FrameTitle=Err_NoImageAlt+67;
        public static final int Err_FrameDescrip=Err_NoImageAlt+68;
        public static final int Err_FormGroupSelections=Err_NoImageAlt+69;
        public static final int Err_FormGroupControls=Err_NoImageAlt+70;
        public static final int Err_GroupRelatedElements=Err_NoImageAlt+71;
        public static final int Err_LabelNeeded=Err_NoImageAlt+72;
        public static final int Err_ClickThis=Err_NoImageAlt+73;
        public static final int Err_ClickThisAsk=Err_NoImageAlt+74;
        public static final int Err_LinkTitle=Err_NoImageAlt+75;
        public static final int Err_SameLinkPhrase=Err_NoImageAlt+76;
        public static final int Err_UseMetadata=Err_NoImageAlt+77;
        public static final int Err_PageTitle=Err_NoImageAlt+78;
        public static final int Err_OfferSiteMap=Err_NoImageAlt+79;
        public static final int Err_UseConsistentNavigation=Err_NoImageAlt+80;
        public static final int Err_UseNavigationBars=Err_NoImageAlt+81;
        public static final int Err_GroupRelatedLinks=Err_NoImageAlt+82;
        public static final int Err_ProvideBypassLinks=Err_NoImageAlt+83;
        public static final int Err_OfferDifferentSearches=Err_NoImageAlt+84;
        public static final int Err_UseDistinguishingHdrs=Err_NoImageAlt+85;
        public static final int Err_LinkMetadata=Err_NoImageAlt+86;
        public static final int Err_SkipASCIIArt=Err_NoImageAlt+87;
        public static final int Err_UseSimpleLanguage=Err_NoImageAlt+88;
        public static final int Err_UseIconsForComprehension=Err_NoImageAlt+89;
        public static final int Err_UseConsistentStyle=Err_NoImageAlt+90;
        public static final int Err_PluginLink=Err_NoImageAlt+91;
        public static final int Err_RepetitiveNavLinks=Err_NoImageAlt+92;
        /**
         * The highest code, 93; an array indexed by these codes needs Err_TimedResponse + 1 = 94
         * slots.
         */
        public static final int Err_TimedResponse=Err_NoImageAlt+93;
    }

    	
    /**
     * -1 is invalid, and the rest are chained from 1: Path 2, ServerNameProblem 3, Expiry 4,
     * ParentsExpiry 5, Usage 6, Version 7, ExpireSoon 8, ParentsExpireSoon 9, NoHostNameProvided
     * 10. Inserting a field renumbers every later one.
     */
    public static class CertificateErrorTypes
    {
        public static final int eCERT_Invalid=-1;
        public static final int eCERT_CertificateStatus=1;                      
        public static final int eCERT_Path=eCERT_CertificateStatus+1;
        public static final int eCERT_ServerNameProblem=eCERT_Path+1;
        public static final int eCERT_Expiry=eCERT_ServerNameProblem+1;
        public static final int eCERT_ParentsExpiry=eCERT_Expiry+1;
        public static final int eCERT_Usage=eCERT_ParentsExpiry+1;
        public static final int eCERT_Version=eCERT_Usage+1;
        public static final int eCERT_ExpireSoon=eCERT_Version+1;               
        public static final int eCERT_ParentsExpireSoon=eCERT_ExpireSoon+1;     
        public static final int eCERT_NoHostNameProvided=eCERT_ParentsExpireSoon+1;   
    }

    /**
     * -1 is invalid and 0 selects all. The literal values run to 11, and the fields after that are
     * chained from RDD_WebSiteTech.
     */
    public static class ReportDrillDown
    {
        public static final int RDD_Invalid=-1;
        public static final int RDD_All=0;
        public static final int RDD_DomainLevel=1;
        public static final int RDD_OS=2;
        public static final int RDD_Role=3;
        public static final int RDD_DangerousMethod=4;
        public static final int RDD_HTTPVersion=5;
        public static final int RDD_SSLVersion=6;
        public static final int RDD_CipherSuite=7;
        public static final int RDD_WithIssue=8;
        public static final int RDD_Technology=9;
        public static final int RDD_AcceptsUserInput=10;
        public static final int RDD_WebSiteTech=11;
        /**
         * The chain gives AuthType 12, Server 13, Client 14, Port 15, WithoutIssue 16 and
         * AnonymousLogin 17.
         */
        public static final int RDD_AuthType=RDD_WebSiteTech + 1;
        public static final int RDD_Server=RDD_AuthType + 1;
        public static final int RDD_Client=RDD_Server + 1;
        public static final int RDD_Port=RDD_Client + 1;
        public static final int RDD_WithoutIssue=RDD_Port + 1;
        public static final int RDD_AnonymousLogin=RDD_WithoutIssue + 1;
        /**
         * Has the value 3, the same as RDD_Role, so a switch over these codes can't list both as
         * separate cases, and a value of 3 compares equal to both names.
         */
        public static final int RDD_Type=3;
    }

    	
    /**
     * -1 is invalid and 0 sets no order. From RSO_ServerType at 1 each field is chained by +1,
     * reaching RSO_Version at 22.
     */
    public static class ReportSortOrder
    {
        public static final int RSO_Invalid=-1;                 
        public static final int RSO_None=0;                     
        public static final int RSO_ServerType=1;
        public static final int RSO_CipherName=RSO_ServerType+1;
        public static final int RSO_Encryption=RSO_CipherName+1;
        public static final int RSO_Expiry=RSO_Encryption+1;
        public static final int RSO_HostName=RSO_Expiry+1;
        public static final int RSO_IPAddress=RSO_HostName+1;
        public static final int RSO_KeyExchangeProtocol=RSO_IPAddress+1;
        public static final int RSO_KeyLength=RSO_KeyExchangeProtocol+1;
        public static final int RSO_Location=RSO_KeyLength+1;
        public static final int RSO_LocationId=RSO_Location+1;
        public static final int RSO_Method=RSO_LocationId+1;
        public static final int RSO_OperatingSystem=RSO_Method+1;
        public static final int RSO_ParentsAndChainStatus=RSO_OperatingSystem+1;
        public static final int RSO_ParentsExpiry=RSO_ParentsAndChainStatus+1;
        public static final int RSO_Port=RSO_ParentsExpiry+1;
        public static final int RSO_Quantity=RSO_Port+1;
        public static final int RSO_ResponseString=RSO_Quantity+1;
        public static final int RSO_Role=RSO_ResponseString+1;
        public static final int RSO_ServerNameProblem=RSO_Role+1;
        public static final int RSO_Status=RSO_ServerNameProblem+1;
        public static final int RSO_Usage=RSO_Status+1;
        public static final int RSO_Version=RSO_Usage+1;
        /**
         * RSO_Version is 22, so this is 24, and no field has 23. The next three follow at 25, 26
         * and 27, and RSO_Technology is 28; from there the chain again adds one at a time, up to
         * RSO_AnonymousLogin at 40.
         */
        public static final int RSO_ApplicationName=RSO_Version+2;      
        public static final int RSO_HasQueryString=RSO_Version+3;
        public static final int RSO_HasPostData=RSO_Version+4;
        public static final int RSO_ApplicationType=RSO_Version+5;      
        public static final int RSO_Technology=RSO_Version+6;     
        public static final int RSO_AcceptsUserInput=RSO_Technology+1;  
        public static final int RSO_ParameterName=RSO_AcceptsUserInput+1;
        public static final int RSO_ParameterSource=RSO_ParameterName+1;
        public static final int RSO_Url=RSO_ParameterSource+1;
        public static final int RSO_Traffic=RSO_Url+1;
        public static final int RSO_Feedback=RSO_Traffic+1;
        public static final int RSO_IsCritical=RSO_Feedback+1;
        public static final int RSO_WebsiteTech=RSO_IsCritical+1;
        public static final int RSO_DetectionMethod=RSO_WebsiteTech+1;  
        public static final int RSO_AuthType=RSO_DetectionMethod+1;
        public static final int RSO_HTTPVersion=RSO_AuthType+1;
        public static final int RSO_AnonymousLogin=RSO_HTTPVersion+1;
    }

    /**
     * 0 is invalid, High is 1 and informational is 4, so here a smaller number means more severe,
     * the reverse of IssueSeverity.
     */
    public static class SecRuleSeverity
    {
        public static final int eSRSInvalid=0;         
        public static final int eSRSHigh=1;            
        public static final int eSRSMedium=2;          
        public static final int eSRSLow=3;             
        public static final int eSRSInformational=4;   
    }

    /**
     * -1 is invalid and the rule types run 0 to 2, so 0 is a real type and an unset field reads as
     * eSRT_ASV.
     */
    public static class SecRuleType
    {
        public static final int eSRT_Invalid=-1;
        public static final int eSRT_ASV=0;
        public static final int eSRT_CWV=1;
        public static final int eSRT_SmartCWV=2;
    }

    /**
     * 0 is invalid. Vulnerable is 1, highly suspicious 2 and suspicious 3, so a smaller number
     * names the stronger finding.
     */
    public static class SecTestResult
    {
        public static final int eSTRInvalid=0;
        public static final int eSTRVulnerable=1;         
        public static final int eSTRHighlySuspicious=2;   
        public static final int eSTRSuspicious=3;         
    }

    /**
     * Fix flags at 1, 2 and 4 with 0 as invalid, so a fix can apply to several platforms in one
     * mask.
     */
    public static class SecFixType
    {
        public static final int eSFT_Invalid=0;      
        public static final int eSFT_General=1;      
        public static final int eSFT_ASPNET=2;       
        public static final int eSFT_J2EE=4;         
    }

    /**
     * 0 is invalid and the mapping types run 1 to 3.
     */
    public static class SecRegMappingType
    {
        public static final int eSRMTInvalid=0;           
        public static final int eSRMTWorstCase=1;         
        public static final int eSRMTVulnCause=2;         
        public static final int eSRMTAppScanCat=3;        
    }

    /**
     * eWCCFirst and eWCCLast alias 1 and 5, so a loop from First to Last inclusive visits the five
     * categories.
     */
    public static class WorstCaseCategory
    {
        public static final int eWCCServerCompromise=1;        
        public static final int eWCCIdentityTheft=2;           
        public static final int eWCCUnauthorizedAccess=3;      
        public static final int eWCCApplicationAbuse=4;        
        public static final int eWCCInformationGathering=5;    
        public static final int eWCCFirst=eWCCServerCompromise;
        public static final int eWCCLast=eWCCInformationGathering;
    }

    /**
     * Dense codes from 1 to 27 with no field at 0, so an int left at its default matches no threat
     * class.
     */
    public static class ThreatClass
    {
        public static final int eTCBruteForce=1;                             
        public static final int eTCInsufficientAuthentication=2;             
        public static final int eTCWeakPasswordRecoveryValidation=3;         
        public static final int eTCCredentialSessionPrediction=4;            
        public static final int eTCInsufficientAuthorization=5;              
        public static final int eTCInsufficientSessionExpiration=6;          
        public static final int eTCSessionFixation=7;                        
        public static final int eTCContentSpoofing=8;                        
        public static final int eTCCrossSiteScripting=9;                     
        public static final int eTCBufferOverflow=10;                        
        public static final int eTCFormatStringAttack=11;                    
        public static final int eTCLDAPInjection=12;                         
        public static final int eTCOSCommanding=13;                          
        public static final int eTCSQLInjection=14;                          
        public static final int eTCSSIInjection=15;                          
        public static final int eTCXPathInjection=16;                        
        public static final int eTCDirectoryIndexing=17;                     
        public static final int eTCInformationLeakage=18;                    
        public static final int eTCPathTraversal=19;                         
        public static final int eTCPredictableResourceLocation=20;           
        public static final int eTCAbuseOfFunctionality=21;                  
        public static final int eTCDenialOfService=22;                       
        public static final int eTCInsufficientAntiAutomation=23;            
        public static final int eTCInsufficientProcessValidation=24;         
        public static final int eTCPrivacy=25;                               
        public static final int eTCQuality=26;                               
        public static final int eTCUserDefined=27;
    }

    /**
     * 0 is invalid and the levels rise from basic at 1 to high at 3, so a > comparison orders
     * them.
     */
    public static class DCIDAvailability
    {
        public static final int eDCIDAInvalid=0;                                      
        public static final int eDCIDABasic=1;                                           
        public static final int eDCIDAMedium=2;                                           
        public static final int eDCIDAHigh=3;                                             
    }

    /**
     * The same layout as DCIDAvailability, 0 invalid and 1 to 3 rising, so the two scales share
     * their numbers.
     */
    public static class DCIDIntegrity
    {
        public static final int eDCIDIInvalid=0;        
        public static final int eDCIDIBasic=1;          
        public static final int eDCIDIMedium=2;         
        public static final int eDCIDIHigh=3;           
    }


    /**
     * 0 is invalid and the dashboard types run 1 to 3.
     */
    public static class DashboardType
    {
        public static final int eDBTInvalid=0;  
        public static final int eDBTSiteHealth=1;   
        public static final int eDBTSecurity=2;      
        public static final int eDBTCompliance=3;    
    }

    /**
     * -1 is invalid and 0 is a real id, so an unset int field reads as eDIClassic.
     */
    public static class DashboardId
    {
        public static final int eDIInvalid=-1;
        public static final int eDIClassic=0;
    }

    /**
     * 0 is a real choice here, so an unset field selects eNAT_IESettings; 1 is direct and 2 is
     * proxy.
     */
    public static class NetworkAccessType
    {
        public static final int eNAT_IESettings=0;
        public static final int eNAT_Direct=1;
        public static final int eNAT_Proxy=2;
    }

    /**
     * 0 is invalid, 1 uses the service account and 2 a user name.
     */
    public static class ServerAuthenticationCredentials
    {
        public static final int eSACInvalid=0;             
        public static final int eSACServiceAccount=1;      
        public static final int eSACUserName=2;            
    }
    
    /**
     * Actions 0 to 14 and 18 to 23; no field has 15, 16 or 17.
     */
    public static class ActivityLogActionType
    {
        public static final int eALANone=0; 
        public static final int eALACreate=1;  
        public static final int eALADelete=2;  
        public static final int eALAModify=3;
        public static final int eALARun=4; 
        public static final int eALACancel=5;  
        public static final int eALAResume=6;  
        public static final int eALASuspend=7;
        public static final int eALAEnd=8; 
        public static final int eALALogon=9;  
        public static final int eALALogoff=10;  
        public static final int eALALock=11;  
        public static final int eALAEnable=12; 
        public static final int eALADisable=13; 
        public static final int eALAPurge=14;    
        public static final int eALAUpgrade=18;     
        public static final int eALAClassify=19;     
        public static final int eALAMove=20;     
		public static final int eALACopy=21;
        public static final int eALARunRetest=22;                           
        public static final int eALACancelRetest=23;                           
    }

    /**
     * eALOAll is 0 and the object types are plain numbers (1, 2 and then 4 to 26, with no field at
     * 3), so this is not a mask and & can't select several types.
     */
    public static class ActivityLogObjectType
    {
        public static final int eALOAll=0;
        public static final int eALOUser=1;
        public static final int eALOJob=2; 
        public static final int eALOServer=4; 
        public static final int eALOReport=5; 
        public static final int eALOReportPack=6; 
        public static final int eALODashboard=7; 
        public static final int eALOCustomDict=8; 
        public static final int eALOLicense=9; 
        public static final int eALONotificationService=10; 
        public static final int eALOWebXM=11; 
        public static final int eALOActivityLog=12; 
        public static final int eALODB=13; 
        public static final int eALODBStoredProcedure=14; 
        public static final int eALOConfigWizard=15; 
        public static final int eALOXReport=16;
        public static final int eALOXReportDataSource=17;
        public static final int eALOIssueType=18;
        public static final int eALOReportType=19;
        public static final int eALOXRule=20;
        public static final int eALOFolder=21;
        public static final int eALODashboardTab=22;
        public static final int eALOIssue=23;
        public static final int eALOGroup=24;
        public static final int eALOUserType=25;
        public static final int eALOTestPolicy=26;
    }

    /**
     * Two update types, 1 and 2, with no field at 0.
     */
    public static class SessionIDUpdateType
    {
        public static final int eSIUTTracked=1;    
        public static final int eSIUTFixed=2;      
    }

    
    /**
     * Source flags at 1, 2 and 4, so sources combine with |.
     */
    public static class SessionIDSource
    {
        public static final int eSISParameter=1; 
        public static final int eSISCookie=2; 
        public static final int eSISUrlSubstring=4;	
        /**
         * 1 | 2 = 3; eSISUrlSubstring (4) is not part of it.
         */
        public static final int eSISParameterAndCookie=eSISParameter|eSISCookie;  
    }

    /**
     * 0 means no unit. The time units run 10 to 13 and percent is 20, so 10 <= v && v <= 13 picks
     * a time unit. The minutes field is spelt eRPSUMinues.
     */
    public static class ReportPackSummaryUnit
    {
        public static final int eRPSUNone=0;   
        public static final int eRPSUSeconds=10;  
        public static final int eRPSUMinues=11;  
        public static final int eRPSUHours=12;  
        public static final int eRPSUDays=13;  
        public static final int eRPSUPercent=20; 
    }

    /**
     * 0 is success, 1 error and 2 running. Unlike DBReturnCode, the error here is positive, so an
     * rc < 0 test finds none of these.
     */
    public static class OraDBReturnCode
    {
        public static final int eODRSuccess=0;
        public static final int eODRError=1;
        public static final int eODRRunning=2;   
    }

    /**
     * Two bit groups: the category bits 0x1 to 0x4, masked by eXRTCategoryMask, and the
     * content-kind bits 0x400 to 0x1000, masked by eXRTContentsMask. A rule code holds one from
     * each group, for example eXRTStandardContent = 0x401.
     */
    public static class XRuleType
    {
        public static final int eXRTUnknown=0x0000;        
        public static final int eXRTContent=0x0001;        
        public static final int eXRTSecurity=0x0002;       
        public static final int eXRTScanner=0x0004;        
        /**
         * 0x1 | 0x2 | 0x4 = 0x7, so (t & eXRTCategoryMask) extracts the category part of a code.
         */
        public static final int eXRTCategoryMask=0x0007;   
        public static final int eXRTStandard=0x0400;       
        public static final int eXRTTemplate=0x0800;       
        public static final int eXRTFilledTemplate=0x1000; 
        /**
         * 0x400 | 0x800 | 0x1000 = 0x1C00, so (t & eXRTContentsMask) extracts the content-kind
         * part.
         */
        public static final int eXRTContentsMask=0x1C00;   
        /**
         * 0x400 | 0x1 = 0x401; the next two give 0x402 and 0x1001 in the same way.
         */
        public static final int eXRTStandardContent=eXRTStandard | eXRTContent;                
        public static final int eXRTStandardSecurity=eXRTStandard | eXRTSecurity;             
        public static final int eXRTFilledTemplateContent=eXRTFilledTemplate | eXRTContent;   
        /**
         * 0x1C00 | 0x7 = 0x1C07, every bit of both groups.
         */
        public static final int eXRTAllXRules=eXRTContentsMask | eXRTCategoryMask;           
    }

    /**
     * Reference types numbered 1 to 69, with no field at 6 or 27, so a value of 0 matches none of
     * them.
     */
    public static class ObjectReferenceType
    {
        public static final int eORTActivityLog=1;
        public static final int eORTAnchor=2 ;
        public static final int eORTApplicationServer=3 ;
        public static final int eORTAuthentication =4;
        public static final int eORTCertificate =5;
        public static final int eORTCipherSuite = 7;
        public static final int eORTCookie = 8;
        public static final int eORTCookieUsage = 9;
        public static final int eORTDashboardTabSummary = 10;
        public static final int eORTDashboardTabDetail = 11;
        public static final int eORTDirectory = 12;
        public static final int eORTCertificateRevocationList = 13;
        public static final int eORTDocument = 14;
        public static final int eORTDocumentAccessibilityCheck = 15;
        public static final int eORTDocumentMessage = 16;
        public static final int eORTDocumentRef = 17;
        public static final int eORTDocumentScanRuleRef = 18;
        public static final int eORTDocumentScanRuleData = 19;
        public static final int eORTForm = 20;
        public static final int eORTFormElement = 21;
        public static final int eORTFtpServer = 22;
        public static final int eORTHost = 23;
        public static final int eORTHostName = 24;
        public static final int eORTHttpMethod = 25;
        public static final int eORTHttpServer = 26;
        public static final int eORTIssue  = 28;
        public static final int eORTIssueType = 29;
        public static final int eORTKeyPhrase = 30;
        public static final int eORTLocation = 31;
        public static final int eORTMetatag = 32;
        public static final int eORTMime = 33;
        public static final int eORTMisspelledWord = 34;
        public static final int eORTNetBlockOwner = 35;
        public static final int eORTPage = 36;
        public static final int eORTPageRef = 37;
        public static final int eORTPageRequest = 38;
        public static final int eORTPageDocumentRef = 39;
        public static final int eORTPageScanRuleRef = 40;
        public static final int eORTPageScanRuleData = 41;
        public static final int eORTParameter = 42;
        public static final int eORTPath =43 ;
        public static final int eORTCertificateCertificationPractice=44;    
        public static final int eORTReport=45;       
        public static final int eORTReportPack=46;       
        public static final int eORTReportType=47;   
        public static final int eORTRequest=48;              
        public static final int eORTSecurityEntity=49;   
        public static final int eORTScanRule=50;      
        public static final int eORTSpellingError=51;      
        public static final int eORTReportSummaryDetail=52;    
        public static final int eORTReportSummary=53;         
        public static final int eORTUser=54;             
        public static final int eORTVulnerability=55;          
        public static final int eORTVulnCause=56;           
        public static final int eORTVulnerabilityType=57;         
        public static final int eORTVulnWostCaseSenario=58; 
        public static final int eORTVariant=59; 
        public static final int eORTWebServer=60; 
        public static final int eORTWebsiteTechnology=61;       
        public static final int eORTIssueTypeCategory=62;           
        public static final int eORTEntity=63;           
        public static final int eORTIssueTypeCategoryRef=64;           
        public static final int eORTCustomVulnData=65;           
        public static final int eORTDocumentDirectoryRef=66;           
        public static final int eORTImportItem=67;           
        public static final int eORTImportItemType=68;
        public static final int eORTRawRequestData=69;         
          
    }

    /**
     * Single-bit sources at 2, 4 and 8 with 0 as none; no field has 1. Each combined field is the
     * OR of the flags its name joins: 8 | 4 = 12, 8 | 2 = 10, 4 | 2 = 6 and 8 | 4 | 2 = 14.
     */
    public static class VulnerabilitySourceType
    {
        public static final int eVSTNone=0; 
        public static final int eVSTFortify=2;          
        public static final int eVSTAppScan=4;       
        public static final int eVSTASE=8;          
        public static final int eVSTASEAppScan=12; 
        public static final int eVSTASEFortify=10; 
        public static final int eVSTAppScanFortify=6; 
        public static final int eVSTASEAppScanFortify=14; 
    }
    
    /**
     * The values fall in bands of ten, each ending at a bound: 0 with eRSQLPreCalculateBound at
     * 10; 11 to 14 below eRSQLGenerateBound at 20; and 21 and 22 below eRSQLSummaryBound at 30. A
     * test such as v > eRSQLPreCalculateBound && v < eRSQLGenerateBound picks the middle band.
     */
    public static class ReportSqlType
    {
        public static final int eRSQLPreCalculation=0; 
        public static final int eRSQLPreCalculateBound=10; 
        public static final int eRSQLColumnDesc=11; 
        public static final int eRSQLStringQuery=12; 
        public static final int eRSQLInsert=13; 
        public static final int eRSQLInsertGuideline=14; 
        public static final int eRSQLGenerateBound=20; 
        public static final int eRSQLReportSummary=21; 
        public static final int eRSQLReportStatusSummary=22; 
        public static final int eRSQLSummaryBound=30; 
    }

    /**
     * Flags at 1, 2 and 4 with 0 as invalid.
     */
    public static class ObjectDefinedType
    {
        public static final int eODTInvalid=0; 
        public static final int eODTWatchfire=1;  
        public static final int eODTWatchfireModified=2; 
        public static final int eODTCustom=4;
        /**
         * 1 | 2 | 4 = 7, covering all three origins.
         */
        public static final int eODTAll=eODTWatchfire | eODTWatchfireModified | eODTCustom; 
    }

    /**
     * Check states 0 to 4 with pending at 0, so an unset int reads as pending.
     */
    public static class PageInfoRequestCheckStatus
    {
        public static final int eCSPending=0;     
        public static final int eCSChecked=1;     
        public static final int eCSFiltered=2;    
        public static final int eCSRedundant=3;   
        public static final int eCSDuplicate=4;	  
    }

    /**
     * eTPTAll is 2, a plain sequence value rather than eTPTSimple | eTPTAdvanced (which would be
     * 1), so it must be compared with ==.
     */
    public static class TestPolicyType
    {
        public static final int eTPTSimple=0;  
        public static final int eTPTAdvanced=1;   
        public static final int eTPTAll=2;  
    }

    /**
     * Actions 0 to 3 with none at 0, so an unset field means no action.
     */
    public static class VariantAction
    {
        public static final int eVANone=0;        
        public static final int eVADelete=1;      
        public static final int eVAAdd=2;         
        public static final int eVAUpdate=3;      
    }

    /**
     * Ordered 0 to 2 from old through current to new, so a larger value is a newer rule version.
     */
    public static class RuleVersionAge
    {
        public static final int eRVAOld=0;      
        public static final int eRVACurrent=1;      
        public static final int eRVANew=2;        
    }

    /**
     * Flags at 0x1, 0x2 and 0x4 recording which checks have run, with 0 for unchecked.
     */
    public static class SecurityEntityCheckStatus
    {
        public static final int Unchecked=0;                        
        public static final int InlineChecked=0x1;              
        public static final int ConcurrentPostScanChecked=0x2;    
        public static final int SerializedPostScanChecked=0x4;     
        /**
         * 0x1 | 0x2 | 0x4 = 7. (s & Checked) != 0 is true once any one check has run, while s ==
         * Checked needs all three.
         */
        public static final int Checked=(InlineChecked | ConcurrentPostScanChecked | SerializedPostScanChecked);	 
    }

    /**
     * Entity types 1 to 9 with no field at 0.
     */
    public static class SecurityEntityType
    {
        public static final int eSTHttpServer=1;    
        public static final int eSTDirectory=2;    
        public static final int eSTPath=3;    
        public static final int eSTParameter=4;    
        public static final int eSTCookieName=5;    
        public static final int eSTHtmlComment=6;    
        public static final int eSTRequest=7;    
        public static final int eSTClientScript=8;    
        public static final int eSTResponseCookie=9;    
    }

    /**
     * Parameter types 1 to 11. None-or-unknown is 1, not 0, so an int left at its default matches
     * no type.
     */
    public static class HttpParamType
    {
        public static final int eHPTNoneOrUnknown=1;    
        public static final int eHPTCheckbox=2;    
        public static final int eHPTHidden=3;    
        public static final int eHPTRadio=4;    
        public static final int eHPTSubmit=5;    
        public static final int eHPTText=6;    
        public static final int eHPTTextArea=7;    
        public static final int eHPTSelect=8;    
        public static final int eHPTPassword=9;    
        public static final int eHPTImage=10;    
        public static final int eHPTButton=11;    
    }

    /**
     * Flags at 0x1 and 0x2 with eRFNone as 0.
     */
    public static class RequestFlags
    {
        public static final int eRFNone=0x0000;               
        public static final int eRFReportAsInternal=0x0001;   
        public static final int eRFResponseHasLogoutLinks=0x0002;
    }

    /**
     * 0 means not filtered and the reasons run 2 to 8, so v != eUFRNotFiltered catches any filter;
     * no field has 1.
     */
    public static class UrlFilterReason
    {
        public static final int eUFRNotFiltered=0;     
        public static final int eUFRExternal=2;    
        public static final int eUFRHeadMethod=3;    
        public static final int eUFRExcluded=4;    
        public static final int eUFRRedundant=5;    
        public static final int eUFRMaxLengthExceeded=6; 
        public static final int eUFRNotAllowedByRobotTxt=7;    
        public static final int eUFRNormalizedUrlEmpty=8;    
    }

    /**
     * Both sentinels are -1, so they are equal by value and can't be told apart once stored.
     */
    public static class InvConsts
    {
        public static final int eInvalidObjID=-1;     
        public static final int eNoVersionIndex=-1;    
    }

    /**
     * -1 is invalid, and the base total and subtotal are 1 and 2. Custom slot n uses n * 10 + 1
     * for its total and n * 10 + 2 for its subtotal; for example, slot 3 gives 31 and 32.
     */
    public static class DashboardCalculationType
    {
        public static final int eDCTInvalid=-1;         
        public static final int eDCTTotal=1;            
        public static final int eDCTSubTotal=2;    
        public static final int eDCTCustomTotal1=11;  
        public static final int eDCTCustomSubTotal1=12;  
        public static final int eDCTCustomTotal2=21;  
        public static final int eDCTCustomSubTotal2=22;  
        public static final int eDCTCustomTotal3=31;  
        public static final int eDCTCustomSubTotal3=32;  
        public static final int eDCTCustomTotal4=41;  
        public static final int eDCTCustomSubTotal4=42;  
        public static final int eDCTCustomTotal5=51;  
        public static final int eDCTCustomSubTotal5=52;  
    }

    /**
     * Detection types 1 to 6 with no field at 0.
     */
    public static class RequestDetectedType
    {
        public static final int eRDTNone=1;    
        public static final int eRDTLogin=2;    
        public static final int eRDTLogout=3;    
        public static final int eRDTLoggedIn=4;    
        public static final int eRDTLoggedOut=5;    
        public static final int eRDTInteractionLogin=6;    
    }

    /**
     * eDLMDirectLink is 0, the empty mask, while the other three are flags at 1, 2 and 4. A direct
     * link is therefore tested with mask == 0; & with it always gives 0.
     */
    public static class DirectLinkMask
    {
        public static final int eDLMDirectLink=0;
        public static final int eDLMFrameReplacement=1;
        public static final int eDLMCookies=2;
        public static final int eDLMPostData=4;
    }

    /**
     * 0 plays in the foreground and 1 in the background, so an unset field selects active play.
     */
    public static class ScriptPlayMode
    {
        public static final int eSPMActive=0;    
        public static final int eSPMBackground=1;    
    }

    /**
     * States 0 to 3 with not-applicable at 0.
     */
    public static class AutoComplete
    {
        public static final int eACNotApplicable=0;    
        public static final int eACMissing=1;    
        public static final int eACOn=2;    
        public static final int eACOff=3;    
    }

    /**
     * Get is 0 and Post is 1, unlike FormType, where the like-named filters are 4 and 5, so the
     * two classes can't be swapped.
     */
    public static class FormMethod
    {
        public static final int eFMGet=0;  
        public static final int eFMPost=1;
    }

    /**
     * Ready is 1 and running is 2, the same numbers as ReportTypeState.
     */
    public static class ReportState
    {
        public static final int eRSReady=1;  
        public static final int eRSRunning=2;  
    }

    public static class ReportTypeState
    {
        public static final int eRTSReady=1;  
        public static final int eRTSRunning=2;  
    }

    /**
     * Data file types 0 to 3 with none at 0.
     */
    public static class FlashDataFileType
    {
        public static final int eFDFT_None=0;    
        public static final int eFDFT_Text=1;    
        public static final int eFDFT_XML=2;    
        public static final int eFDFT_Flash=3;    
    }

    /**
     * 0 means not managed, 1 group and 2 single.
     */
    public static class IssueManagedType
    {
        public static final int eIMTNone=0;    
        public static final int eIMTGroup=1;    
        public static final int eIMTSingle=2;    
    }

    /**
     * Remove flags at 1, 2 and 4 with eUSERF_None as 0.
     */
    public static class USERemoveFlags
    {
        public static final int eUSERF_None=0;         
        public static final int eUSERF_Pattern=1;  
        public static final int eUSERF_Transient=2;
        public static final int eUSERF_Delimiter=4;
        /**
         * 1 | 2 | 4 = 7.
         */
        public static final int eUSERF_All=eUSERF_Pattern | eUSERF_Transient | eUSERF_Delimiter;
    }

    /**
     * Chained from 0: eCCMImportedCertificates is 1 and eCCMNoCertificate is 2, so an unset field
     * selects the service-account store.
     */
    public static class ClientCertificateMode {
      public static final int eCCMServiceAcctUserStore     = 0;
      public static final int eCCMImportedCertificates     = (eCCMServiceAcctUserStore + 1);
      public static final int eCCMNoCertificate            = (eCCMImportedCertificates + 1);
    }

    /**
     * Chained from 0 to 3: none, daily, weekly, monthly.
     */
    public static class BlackoutOccurrenceType {
      public static final int eBOTNone                     = 0;
      public static final int eBOTDaily                    = (eBOTNone + 1);
      public static final int eBOTWeekly                   = (eBOTDaily + 1);
      public static final int eBOTMonthly                  = (eBOTWeekly + 1);
    }

    /**
     * One bit per day, from Sunday at bit 0 to Saturday at bit 6. java.util.Calendar numbers
     * Sunday as 1, so the bit for a Calendar day d is 1 << (d - 1); Calendar.SATURDAY, 7, gives
     * 0x40.
     */
    public static class DaysOfWeek {
      public static final int eSunday                      = 0x0001;
      public static final int eMonday                      = 0x0002;
      public static final int eTuesday                     = 0x0004;
      public static final int eWednesday                   = 0x0008;
      public static final int eThursday                    = 0x0010;
      public static final int eFriday                      = 0x0020;
      public static final int eSaturday                    = 0x0040;

      /**
       * The OR of the seven day bits: 0x7F (127).
       */
      public static final int eEveryDay                    = (eSunday | eMonday | eTuesday | eWednesday | eThursday | eFriday | eSaturday);
    }

    /**
     * eCTUserInterface is 1 and eCTAll is chained to 2, so eCTAll is not a bit union of the
     * others.
     */
    public static class CultureType {
      public static final int eCTUserInterface             = (1);
      public static final int eCTAll                       = (eCTUserInterface + 1);
    }
    
    /**
     * Chained by +1 from eSEMNoError at 0, so the codes run without gaps from 0 to 32 in the order
     * listed. Inserting a field shifts every later code.
     */
    public static class ServerErrorMessage {
      public static final int eSEMNoError			                = (0);
      public static final int eSEMSecurityRuleFailedOnRetest    = (eSEMNoError + 1);
      public static final int eSEMLoadIssueDataFailed           = (eSEMSecurityRuleFailedOnRetest + 1);
      public static final int eSEMUnhandledException            = (eSEMLoadIssueDataFailed + 1);
      public static final int eSEMDBCommandFailed               = (eSEMUnhandledException + 1);
      public static final int eSEMInvalidAuthentication         = (eSEMDBCommandFailed + 1);
      public static final int eSEMFailedToDecryptPassword       = (eSEMInvalidAuthentication + 1);
      public static final int eSEMAuthenticationFailedOnImportFile  = (eSEMFailedToDecryptPassword + 1);
      public static final int eSEMFailedToUploadImportFile      = (eSEMAuthenticationFailedOnImportFile + 1);
      public static final int eSEMInvalidImportTypeCount        = (eSEMFailedToUploadImportFile + 1);
      public static final int eSEMInvalidTaskException          = (eSEMInvalidImportTypeCount + 1);
      public static final int eSEMSecurityEnabled               = (eSEMInvalidTaskException + 1);
      public static final int eSEMInvalidXlibType               = (eSEMSecurityEnabled + 1);
      public static final int eSEMInvalidXRule                  = (eSEMInvalidXlibType + 1);
      public static final int eSEMUnResolvedProxyServerIP       = (eSEMInvalidXRule + 1);
      public static final int eSEMUnencryptedImportScript       = (eSEMUnResolvedProxyServerIP + 1);
      public static final int eSEMInvalidImportDataPart         = (eSEMUnencryptedImportScript + 1);
      public static final int eSEMReadImportDataFileFailed      = (eSEMInvalidImportDataPart + 1);
      public static final int eSEMImportDataMissing             = (eSEMReadImportDataFileFailed + 1);
      public static final int eSEMImportScriptFailed            = (eSEMImportDataMissing + 1);
      public static final int eSEMMissingTempOutputFile         = (eSEMImportScriptFailed + 1);
      public static final int eSEMTempOutputEvaluateFailed      = (eSEMMissingTempOutputFile + 1);
      public static final int eSEMAttMissingInTempOutputFile    = (eSEMTempOutputEvaluateFailed + 1);
      public static final int eSEMEmptyAttInTempOutputFile      = (eSEMAttMissingInTempOutputFile + 1);
      public static final int eSEMInvalidVariableInTempOutputFile   = (eSEMEmptyAttInTempOutputFile + 1);
      public static final int eSEMTypeNotSupportedInImportJob   = (eSEMInvalidVariableInTempOutputFile + 1);
      public static final int eSEMInvalidObjetTypeInImportData  = (eSEMTypeNotSupportedInImportJob + 1);
      public static final int eSEMInvalidJobOwner               = (eSEMInvalidObjetTypeInImportData + 1);
      public static final int eSEMInvalidInfrasScanLicense      = (eSEMInvalidJobOwner + 1);
      public static final int eSEMDomainBlackout                = (eSEMInvalidInfrasScanLicense + 1);
      public static final int eSEMOutOfMemoryException          = (eSEMDomainBlackout + 1);
      public static final int eSEMUnknownError                  = (eSEMOutOfMemoryException + 1);
      /**
       * The last code, 32; a new message chained from here would get 33.
       */
      public static final int eSEMManualSuspension              = (eSEMUnknownError + 1);
    }
};
