/*
 * Defines the string names that identify Android UI object types, their recorded actions, action
 * parameters, parameter groups and readable attributes, plus three lookup tables built from them.
 * A static initializer fills the tables when the class loads: idActions turns an action name into
 * an Action value, idTranslate turns a "class.attribute" key into an AttributeUsedAsId value, and
 * cloneMap pairs a fully qualified platform class name with a name ending in "Clone". getActions
 * and getIds are read-only lookups over the first two tables, and getIds walks a UIObject's parent
 * chain until a key matches. The tables are static and shared by every caller, and only cloneMap
 * can be written from outside the class.
 */
package com.ibm.rational.test.mobile.android.runtime;

import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * All members are static, so the class is used through its constants, its two lookup methods and
 * cloneMap without an instance. The constant names follow one pattern: TYPE_ID holds a type name,
 * TYPE_ACTION_ACTION_ID an action name, TYPE_ACTION_PARAM_PARAM_ID a parameter name, names ending
 * in _GROUP_ID a parameter group, and TYPE_ATTR_ATTRIBUTE_ID an attribute name. The same string
 * often appears under several constants, so two constants can compare equal even when they belong
 * to different types or kinds.
 */
public class Constants  {
	/**
	 * Maps action names to Action values. It is private and assigned only in the static block, so
	 * after class loading it is read only through getActions. A TreeMap orders keys by
	 * String.compareTo, so lookups are case-sensitive and take logarithmic time, and a null key
	 * makes get throw NullPointerException instead of returning null.
	 */
	private static Map<String, Action> idActions;
	/**
	 * Holds keys made of a fully qualified class name, a dot and an attribute name, for example
	 * "android.widget.TextView.hint", each mapped to the matching AttributeUsedAsId value. It is
	 * read only through getIds, which builds the key from a UIObject's getUID() and the attribute
	 * it is asked about. Because the class never adds to it after the static block, its ten
	 * entries are the only keys that can ever match.
	 */
	private static Map<String, AttributeUsedAsId> idTranslate;
	/**
	 * Maps fully qualified platform class names to the simple class name followed by "Clone".
	 * Unlike the other two tables it is public and not final, so any code can replace the map or
	 * add and remove entries, and such changes are seen by every reader of this class. Keys
	 * compare case-sensitively, and a get with a null key throws NullPointerException, as with any
	 * TreeMap using natural ordering.
	 */
	public static Map<String, String> cloneMap;
	
	/**
	 * Type name for the base view; the VIEW_* constants below name the actions, parameters and
	 * attributes declared for that type. The value "View" is also the simple name at the end of
	 * the cloneMap key "android.view.View".
	 */
	public static final String VIEW_ID = "View";
    /**
     * Each *_ACTION_ID value, such as "Click", is also written as a literal key in the static
     * block, where "Click" maps to Action.E_view_click_action_id. The map does not reference these
     * constants, so a change to a value here has to be repeated there, or getActions returns null
     * for the new spelling.
     */
    public static final String VIEW_CLICK_ACTION_ID = "Click";
    public static final String VIEW_DOUBLETAP_ACTION_ID = "DoubleTap";
    public static final String VIEW_FOCUSCHANGE_ACTION_ID = "FocusChange";
    /**
     * Only parameter of FocusChange. Parameter names are plain strings scoped only by their
     * constant name; the value carries no type or action prefix.
     */
    public static final String VIEW_FOCUSCHANGE_HAVE_PARAM_ID = "have";
    public static final String VIEW_HOVER_ACTION_ID = "Hover";
    /**
     * The value "motionEvent" is shared by the Hover, Touch and GestureMotion parameters, so
     * comparing against the string alone cannot tell which of those actions a parameter belongs
     * to; the action name has to be checked with it.
     */
    public static final String VIEW_HOVER_MOTIONEVENT_PARAM_ID = "motionEvent";
    /**
     * KeyComplex declares five parameters, code, action, deltaTime, repeat and metaState, with one
     * group constant among them. Two of these names, "code" and "action", are reused as the
     * parameters of the HWkey action near the end of the list.
     */
    public static final String VIEW_KEYCOMPLEX_ACTION_ID = "KeyComplex";
    public static final String VIEW_KEYCOMPLEX_CODE_PARAM_ID = "code";
    public static final String VIEW_KEYCOMPLEX_ACTION_PARAM_ID = "action";
    public static final String VIEW_KEYCOMPLEX_DELTATIME_PARAM_ID = "deltaTime";
    /**
     * Group identifiers are dotted strings rather than bare names, and this one starts with "Key"
     * rather than the owning type "View"; splitting it on dots gives "Key", "KeyCompex" and
     * "GroupComplex" exactly as written.
     */
    public static final String VIEW_KEYCOMPLEX_KEY_KEYCOMPEX_GROUPCOMPLEX_GROUP_ID = "Key.KeyCompex.GroupComplex";
    public static final String VIEW_KEYCOMPLEX_REPEAT_PARAM_ID = "repeat";
    public static final String VIEW_KEYCOMPLEX_METASTATE_PARAM_ID = "metaState";
    public static final String VIEW_LONGCLICK_ACTION_ID = "LongClick";
    public static final String VIEW_OPENCONTEXTMENU_ACTION_ID = "OpenContextMenu";
    /**
     * The value mixes case as "ContextMenuselected", and idActions holds the same spelling, so
     * only that exact string resolves to E_view_contextmenuselected_action_id;
     * "ContextMenuSelected" would give null.
     */
    public static final String VIEW_CONTEXTMENUSELECTED_ACTION_ID = "ContextMenuselected";
    public static final String VIEW_CONTEXTMENUSELECTED_TITLE_PARAM_ID = "title";
    /**
     * ContextMenuselected does not define its own groups: its two group constants carry the same
     * strings as ItemClickPosition's GroupObject and GroupPosition, so group IDs alone do not
     * separate it from the list actions.
     */
    public static final String VIEW_CONTEXTMENUSELECTED_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    /**
     * Capitalized "Position", the spelling used by the AdapterView item actions; SearchView's
     * suggestion actions use lower-case "position", and the two are different strings under exact
     * comparison.
     */
    public static final String VIEW_CONTEXTMENUSELECTED_POSITION_PARAM_ID = "Position";
    public static final String VIEW_CONTEXTMENUSELECTED_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String VIEW_TOUCH_ACTION_ID = "Touch";
    public static final String VIEW_TOUCH_MOTIONEVENT_PARAM_ID = "motionEvent";
    /**
     * Attribute names for View start here. Some reappear as the part after the class name in
     * idTranslate keys, for example "contentDescription" and "image" in
     * "android.view.View.contentDescription" and "android.view.View.image".
     */
    public static final String VIEW_ENABLED_ATTRIBUTE_ID = "enabled";
    public static final String VIEW_SELECTED_ATTRIBUTE_ID = "selected";
    public static final String VIEW_INTOUCHMODE_ATTRIBUTE_ID = "inTouchMode";
    public static final String VIEW_INEDITMODE_ATTRIBUTE_ID = "inEditMode";
    public static final String VIEW_CLICKABLE_ATTRIBUTE_ID = "clickable";
    public static final String VIEW_LONGCLICKABLE_ATTRIBUTE_ID = "longClickable";
    public static final String VIEW_HOVERABLE_ATTRIBUTE_ID = "hoverable";
    public static final String VIEW_FOCUSABLE_ATTRIBUTE_ID = "focusable";
    public static final String VIEW_OPAQUE_ATTRIBUTE_ID = "opaque";
    public static final String VIEW_SHOWN_ATTRIBUTE_ID = "shown";
    public static final String VIEW_FOCUS_ATTRIBUTE_ID = "focus";
    public static final String VIEW_DIRTY_ATTRIBUTE_ID = "dirty";
    public static final String VIEW_ALPHA_ATTRIBUTE_ID = "alpha";
    /**
     * An ordinary attribute constant; no idTranslate key ends in ".id", so getIds(view, "id")
     * returns null whatever object it starts from.
     */
    public static final String VIEW_ID_ATTRIBUTE_ID = "id";
    public static final String VIEW_BACKGROUNDRESOURCE_ATTRIBUTE_ID = "backgroundResource";
    public static final String VIEW_WIDTH_ATTRIBUTE_ID = "width";
    public static final String VIEW_TOP_ATTRIBUTE_ID = "top";
    public static final String VIEW_LEFT_ATTRIBUTE_ID = "left";
    public static final String VIEW_HEIGHT_ATTRIBUTE_ID = "height";
    public static final String VIEW_XW_ATTRIBUTE_ID = "xw";
    public static final String VIEW_YW_ATTRIBUTE_ID = "yw";
    /**
     * The values "x" and "y" are repeated by POINT_X, POINT_Y, POINTF_X and POINTF_Y further down;
     * they are equal strings, told apart only by the type the attribute is read from.
     */
    public static final String VIEW_X_ATTRIBUTE_ID = "x";
    public static final String VIEW_SCROLLX_ATTRIBUTE_ID = "scrollX";
    public static final String VIEW_Y_ATTRIBUTE_ID = "y";
    public static final String VIEW_SCROLLY_ATTRIBUTE_ID = "scrollY";
    public static final String VIEW_VISIBILITY_ATTRIBUTE_ID = "visibility";
    /**
     * Paired with "android.view.View" in idTranslate, so getIds(view, "contentDescription")
     * returns E_view_contentdescription_attribute_id at the first object in the chain whose UID is
     * "android.view.View".
     */
    public static final String VIEW_CONTENTDESCRIPTION_ATTRIBUTE_ID = "contentDescription";
    /**
     * Likewise keyed as "android.view.View.image" in idTranslate, giving E_view_image_attribute_id
     * when that key is reached.
     */
    public static final String VIEW_IMAGE_ATTRIBUTE_ID = "image";
    /**
     * Only two attributes carry the VIEWGROUP_ prefix and no action constant does.
     */
    public static final String VIEWGROUP_ID = "ViewGroup";
    public static final String VIEWGROUP_CHILDREN_ATTRIBUTE_ID = "children";
    public static final String VIEWGROUP_ISACTIONBAR_ATTRIBUTE_ID = "isActionBar";
    /**
     * FrameLayout, like GLSurfaceView, AppWidgetHostView and several others, has only a type
     * constant and no action or attribute constants of its own, yet still has a cloneMap entry.
     */
    public static final String FRAMELAYOUT_ID = "FrameLayout";
    /**
     * GestureOverlayView declares two actions: GestureMotion with a motionEvent parameter, and
     * GesturePerformed with gesture and name parameters.
     */
    public static final String GESTUREOVERLAYVIEW_ID = "GestureOverlayView";
    public static final String GESTUREOVERLAYVIEW_GESTUREMOTION_ACTION_ID = "GestureMotion";
    public static final String GESTUREOVERLAYVIEW_GESTUREMOTION_MOTIONEVENT_PARAM_ID = "motionEvent";
    public static final String GESTUREOVERLAYVIEW_GESTUREPERFORMED_ACTION_ID = "GesturePerformed";
    public static final String GESTUREOVERLAYVIEW_GESTUREPERFORMED_GESTURE_PARAM_ID = "gesture";
    public static final String GESTUREOVERLAYVIEW_GESTUREPERFORMED_NAME_PARAM_ID = "name";
    public static final String GESTUREOVERLAYVIEW_GESTUREVISIBLE_ATTRIBUTE_ID = "gestureVisible";
    public static final String GESTUREOVERLAYVIEW_GESTURESTROKETYPE_ATTRIBUTE_ID = "gestureStrokeType";
    /**
     * "orientation" is shared with LINEARLAYOUT_ORIENTATION, GRIDLAYOUT_ORIENTATION and the
     * setorientation action's parameter; the string does not record which of them it came from.
     */
    public static final String GESTUREOVERLAYVIEW_ORIENTATION_ATTRIBUTE_ID = "orientation";
    public static final String GESTUREOVERLAYVIEW_GESTURECOLOR_ATTRIBUTE_ID = "gestureColor";
    public static final String SURFACEVIEW_ID = "SurfaceView";
    public static final String SURFACEVIEW_FIXEDSIZE_ATTRIBUTE_ID = "fixedSize";
    public static final String GLSURFACEVIEW_ID = "GLSurfaceView";
    public static final String APPWIDGETHOSTVIEW_ID = "AppWidgetHostView";
    /**
     * TextView contributes two idTranslate entries, "android.widget.TextView.hint" and
     * "android.widget.TextView.text", both built from attribute values declared in this block.
     */
    public static final String TEXTVIEW_ID = "TextView";
    public static final String TEXTVIEW_SUGGESTIONSENABLED_ATTRIBUTE_ID = "suggestionsEnabled";
    public static final String TEXTVIEW_ISINTEXTSELECTIONMODE_ATTRIBUTE_ID = "isInTextSelectionMode";
    public static final String TEXTVIEW_LINKSCLICKABLE_ATTRIBUTE_ID = "linksClickable";
    public static final String TEXTVIEW_TEXTISSELECTABLE_ATTRIBUTE_ID = "textIsSelectable";
    public static final String TEXTVIEW_SINGLELINE_ATTRIBUTE_ID = "singleLine";
    public static final String TEXTVIEW_HORIZONTALLYSCROLLING_ATTRIBUTE_ID = "horizontallyScrolling";
    public static final String TEXTVIEW_SELECTION_ATTRIBUTE_ID = "selection";
    public static final String TEXTVIEW_ENABLESELECTION_ATTRIBUTE_ID = "enableSelection";
    public static final String TEXTVIEW_FREEZESTEXT_ATTRIBUTE_ID = "freezesText";
    public static final String TEXTVIEW_WEBTEXTVIEW_ATTRIBUTE_ID = "webTextView";
    public static final String TEXTVIEW_TEXTSIZE_ATTRIBUTE_ID = "textSize";
    public static final String TEXTVIEW_TEXTSCALEX_ATTRIBUTE_ID = "textScaleX";
    public static final String TEXTVIEW_CURRENTALPHA_ATTRIBUTE_ID = "currentAlpha";
    public static final String TEXTVIEW_INPUTTYPE_ATTRIBUTE_ID = "inputType";
    public static final String TEXTVIEW_HIGHLIGHTCOLOR_ATTRIBUTE_ID = "highlightColor";
    public static final String TEXTVIEW_CURRENTTEXTCOLOR_ATTRIBUTE_ID = "currentTextColor";
    public static final String TEXTVIEW_CURRENTHINTTEXTCOLOR_ATTRIBUTE_ID = "currentHintTextColor";
    public static final String TEXTVIEW_LINECOUNT_ATTRIBUTE_ID = "lineCount";
    public static final String TEXTVIEW_CURSORCOUNT_ATTRIBUTE_ID = "cursorCount";
    public static final String TEXTVIEW_SELECTIONSTART_ATTRIBUTE_ID = "selectionStart";
    public static final String TEXTVIEW_GRAVITY_ATTRIBUTE_ID = "gravity";
    public static final String TEXTVIEW_ERROR_ATTRIBUTE_ID = "error";
    public static final String TEXTVIEW_HINT_ATTRIBUTE_ID = "hint";
    /**
     * getIds with attribute "text" succeeds on the first step for an object whose UID is
     * "android.widget.TextView". For another UID, such as "android.widget.EditText", the key
     * "android.widget.EditText.text" misses and the search moves to getParent().
     */
    public static final String TEXTVIEW_TEXT_ATTRIBUTE_ID = "text";
    public static final String TEXTVIEW_TEXTFORACCESSIBILITY_ATTRIBUTE_ID = "textForAccessibility";
    public static final String EDITTEXT_ID = "EditText";
    /**
     * Enter's single parameter is also named "text", the same string as
     * TEXTVIEW_TEXT_ATTRIBUTE_ID; parameters and attributes are separate constant sets but their
     * values are not distinguished.
     */
    public static final String EDITTEXT_ENTER_ACTION_ID = "Enter";
    public static final String EDITTEXT_ENTER_TEXT_PARAM_ID = "text";
    public static final String LINEARLAYOUT_ID = "LinearLayout";
    public static final String LINEARLAYOUT_ORIENTATION_ATTRIBUTE_ID = "orientation";
    public static final String LINEARLAYOUT_GRAVITY_ATTRIBUTE_ID = "gravity";
    public static final String TABLEROW_ID = "TableRow";
    /**
     * "numColumns" is declared again for GridView; equal strings under different type prefixes.
     */
    public static final String TABLEROW_NUMCOLUMNS_ATTRIBUTE_ID = "numColumns";
    public static final String TABHOST_ID = "TabHost";
    public static final String TABHOST_CURRENTTAB_ATTRIBUTE_ID = "currentTab";
    public static final String TABHOST_CURRENTTABTAG_ATTRIBUTE_ID = "currentTabTag";
    public static final String ADAPTERVIEW_ID = "AdapterView";
    /**
     * ItemClickPosition declares the two group strings the item-style actions share,
     * "AdapterView.ItemClickPosition.GroupObject" and
     * "AdapterView.ItemClickPosition.GroupPosition". ItemLongClickPosition, ItemSelectedPosition,
     * ChildClick, GroupClick, the AutoCompleteTextView AC actions, the SearchView suggestion
     * actions, ContextMenuselected and menuselected all declare group constants with these same
     * values.
     */
    public static final String ADAPTERVIEW_ITEMCLICKPOSITION_ACTION_ID = "ItemClickPosition";
    public static final String ADAPTERVIEW_ITEMCLICKPOSITION_OBJECT_PARAM_ID = "Object";
    public static final String ADAPTERVIEW_ITEMCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    public static final String ADAPTERVIEW_ITEMCLICKPOSITION_POSITION_PARAM_ID = "Position";
    public static final String ADAPTERVIEW_ITEMCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    /**
     * Declared with Position before Object, the reverse of ItemClickPosition; declaration order
     * has no effect, since each constant is a compile-time string on its own.
     */
    public static final String ADAPTERVIEW_ITEMLONGCLICKPOSITION_ACTION_ID = "ItemLongClickPosition";
    public static final String ADAPTERVIEW_ITEMLONGCLICKPOSITION_POSITION_PARAM_ID = "Position";
    public static final String ADAPTERVIEW_ITEMLONGCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String ADAPTERVIEW_ITEMLONGCLICKPOSITION_OBJECT_PARAM_ID = "Object";
    public static final String ADAPTERVIEW_ITEMLONGCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    public static final String ADAPTERVIEW_ITEMSELECTEDPOSITION_ACTION_ID = "ItemSelectedPosition";
    public static final String ADAPTERVIEW_ITEMSELECTEDPOSITION_POSITION_PARAM_ID = "Position";
    public static final String ADAPTERVIEW_ITEMSELECTEDPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String ADAPTERVIEW_ITEMSELECTEDPOSITION_OBJECT_PARAM_ID = "Object";
    public static final String ADAPTERVIEW_ITEMSELECTEDPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    /**
     * ItemNothingSelected has no parameter constants; its name maps to
     * E_adapterview_itemnothingselected_action_id in the static block.
     */
    public static final String ADAPTERVIEW_ITEMNOTHINGSELECTED_ACTION_ID = "ItemNothingSelected";
    public static final String ADAPTERVIEW_LASTVISIBLEPOSITION_ATTRIBUTE_ID = "lastVisiblePosition";
    public static final String ADAPTERVIEW_FIRSTVISIBLEPOSITION_ATTRIBUTE_ID = "firstVisiblePosition";
    public static final String ADAPTERVIEW_SELECTEDITEMPOSITION_ATTRIBUTE_ID = "selectedItemPosition";
    /**
     * "count" is repeated by ABSSPINNER_COUNT_ATTRIBUTE_ID.
     */
    public static final String ADAPTERVIEW_COUNT_ATTRIBUTE_ID = "count";
    public static final String ABSLISTVIEW_ID = "AbsListView";
    /**
     * Scroll carries one parameter, firstVisibleItem, and no group constant.
     */
    public static final String ABSLISTVIEW_SCROLL_ACTION_ID = "Scroll";
    public static final String ABSLISTVIEW_SCROLL_FIRSTVISIBLEITEM_PARAM_ID = "firstVisibleItem";
    public static final String ABSLISTVIEW_TEXTFILTERENABLED_ATTRIBUTE_ID = "textFilterEnabled";
    public static final String ABSLISTVIEW_FILTERED_ATTRIBUTE_ID = "filtered";
    public static final String ABSLISTVIEW_HASTEXTFILTER_ATTRIBUTE_ID = "hasTextFilter";
    public static final String ABSLISTVIEW_DIRECTION_ATTRIBUTE_ID = "direction";
    public static final String ABSLISTVIEW_CHECKEDITEMPOSITION_ATTRIBUTE_ID = "checkedItemPosition";
    public static final String ABSLISTVIEW_CHECKEDITEMCOUNT_ATTRIBUTE_ID = "checkedItemCount";
    public static final String ABSLISTVIEW_LASTHANDLEDITEMCOUNT_ATTRIBUTE_ID = "lastHandledItemCount";
    public static final String ABSLISTVIEW_HEADERVIEWSCOUNT_ATTRIBUTE_ID = "headerViewsCount";
    public static final String ABSLISTVIEW_FOOTERVIEWSCOUNT_ATTRIBUTE_ID = "footerViewsCount";
    public static final String ABSLISTVIEW_TEXTFILTER_ATTRIBUTE_ID = "textFilter";
    public static final String LISTVIEW_ID = "ListView";
    /**
     * Repeats values already declared elsewhere: "opaque" under VIEW_ and "checkedItemPosition"
     * under ABSLISTVIEW_.
     */
    public static final String LISTVIEW_OPAQUE_ATTRIBUTE_ID = "opaque";
    public static final String LISTVIEW_CHOICEMODE_ATTRIBUTE_ID = "choiceMode";
    public static final String LISTVIEW_CHECKEDITEMPOSITION_ATTRIBUTE_ID = "checkedItemPosition";
    public static final String EXPANDABLELISTVIEW_ID = "ExpandableListView";
    /**
     * ChildClick takes itemPosition, itemObject and groupPosition, and its group constants again
     * hold the AdapterView.ItemClickPosition strings. GroupClick below adds groupAction, which has
     * no group constant of its own.
     */
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_ACTION_ID = "ChildClick";
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_ITEMPOSITION_PARAM_ID = "itemPosition";
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_ITEMOBJECT_PARAM_ID = "itemObject";
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    public static final String EXPANDABLELISTVIEW_CHILDCLICK_GROUPPOSITION_PARAM_ID = "groupPosition";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_ACTION_ID = "GroupClick";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_GROUPPOSITION_PARAM_ID = "groupPosition";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_GROUPOBJECT_PARAM_ID = "groupObject";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    public static final String EXPANDABLELISTVIEW_GROUPCLICK_GROUPACTION_PARAM_ID = "groupAction";
    public static final String VIEWANIMATOR_ID = "ViewAnimator";
    public static final String VIEWFLIPPER_ID = "ViewFlipper";
    public static final String TIMEPICKER_ID = "TimePicker";
    /**
     * TimeChanged's parameters are capitalized "Hour" and "Minute", unlike the camelCase
     * attributes currentHour and currentMinute declared after them.
     */
    public static final String TIMEPICKER_TIMECHANGED_ACTION_ID = "TimeChanged";
    public static final String TIMEPICKER_TIMECHANGED_HOUR_PARAM_ID = "Hour";
    public static final String TIMEPICKER_TIMECHANGED_MINUTE_PARAM_ID = "Minute";
    public static final String TIMEPICKER_IS24HOURVIEW_ATTRIBUTE_ID = "is24HourView";
    public static final String TIMEPICKER_CURRENTMINUTE_ATTRIBUTE_ID = "currentMinute";
    public static final String TIMEPICKER_CURRENTHOUR_ATTRIBUTE_ID = "currentHour";
    public static final String TABLELAYOUT_ID = "TableLayout";
    public static final String IMAGEVIEW_ID = "ImageView";
    public static final String IMAGEVIEW_ALPHA_ATTRIBUTE_ID = "alpha";
    public static final String IMAGEVIEW_BASELINE_ATTRIBUTE_ID = "baseline";
    public static final String IMAGEVIEW_DRAWABLEWIDTH_ATTRIBUTE_ID = "drawableWidth";
    public static final String IMAGEVIEW_DRAWABLEHEIGHT_ATTRIBUTE_ID = "drawableHeight";
    public static final String QUICKCONTACTBADGE_ID = "QuickContactBadge";
    public static final String QUICKCONTACTBADGE_ASSIGNED_ATTRIBUTE_ID = "assigned";
    public static final String QUICKCONTACTBADGE_CONTACTPHONE_ATTRIBUTE_ID = "contactPhone";
    public static final String QUICKCONTACTBADGE_CONTACTEMAIL_ATTRIBUTE_ID = "contactEmail";
    public static final String BUTTON_ID = "Button";
    public static final String COMPOUNDBUTTON_ID = "CompoundButton";
    /**
     * CompoundButton's "Check" and CheckedTextView's "Check2" both take a parameter named "Value".
     * Only the different action names keep them apart in idActions, where they map to
     * E_compoundbutton_check_action_id and E_checkedtextview_check2_action_id.
     */
    public static final String COMPOUNDBUTTON_CHECK_ACTION_ID = "Check";
    public static final String COMPOUNDBUTTON_CHECK_VALUE_PARAM_ID = "Value";
    public static final String COMPOUNDBUTTON_CHECKED_ATTRIBUTE_ID = "checked";
    public static final String RADIOBUTTON_ID = "RadioButton";
    public static final String DIGITALCLOCK_ID = "DigitalClock";
    public static final String DIGITALCLOCK_IS24HOURMODE_ATTRIBUTE_ID = "is24HourMode";
    public static final String DIGITALCLOCK_FORMAT_ATTRIBUTE_ID = "format";
    public static final String VIEWSWITCHER_ID = "ViewSwitcher";
    public static final String CHECKBOX_ID = "CheckBox";
    public static final String CHECKEDTEXTVIEW_ID = "CheckedTextView";
    public static final String CHECKEDTEXTVIEW_CHECK2_ACTION_ID = "Check2";
    public static final String CHECKEDTEXTVIEW_CHECK2_VALUE_PARAM_ID = "Value";
    public static final String CHECKEDTEXTVIEW_CHECKED_ATTRIBUTE_ID = "checked";
    public static final String IMAGESWITCHER_ID = "ImageSwitcher";
    public static final String MEDIACONTROLLER_ID = "MediaController";
    public static final String PROGRESSBAR_ID = "ProgressBar";
    public static final String PROGRESSBAR_INDETERMINATE_ATTRIBUTE_ID = "indeterminate";
    public static final String PROGRESSBAR_PROGRESS_ATTRIBUTE_ID = "progress";
    public static final String PROGRESSBAR_SECONDARYPROGRESS_ATTRIBUTE_ID = "secondaryProgress";
    public static final String PROGRESSBAR_MAX_ATTRIBUTE_ID = "max";
    public static final String DATEPICKER_ID = "DatePicker";
    /**
     * "DateChanged" belongs to DatePicker and "DateChange" to CalendarView; both are keys in
     * idActions and resolve to different Action values, so the trailing "d" matters.
     */
    public static final String DATEPICKER_DATECHANGED_ACTION_ID = "DateChanged";
    public static final String DATEPICKER_DATECHANGED_DATE_PARAM_ID = "date";
    public static final String DATEPICKER_SPINNERSSHOWN_ATTRIBUTE_ID = "spinnersShown";
    public static final String DATEPICKER_CALENDARVIEWSHOWN_ATTRIBUTE_ID = "calendarViewShown";
    public static final String DATEPICKER_MONTH_ATTRIBUTE_ID = "month";
    public static final String DATEPICKER_DAYOFMONTH_ATTRIBUTE_ID = "dayOfMonth";
    public static final String DATEPICKER_YEAR_ATTRIBUTE_ID = "year";
    public static final String ABSOLUTELAYOUT_ID = "AbsoluteLayout";
    public static final String SLIDINGDRAWER_ID = "SlidingDrawer";
    public static final String SLIDINGDRAWER_OPENED_ATTRIBUTE_ID = "opened";
    public static final String SLIDINGDRAWER_VERTICAL_ATTRIBUTE_ID = "vertical";
    public static final String IMAGEBUTTON_ID = "ImageButton";
    public static final String ZOOMBUTTON_ID = "ZoomButton";
    public static final String AUTOCOMPLETETEXTVIEW_ID = "AutoCompleteTextView";
    /**
     * The AutoCompleteTextView actions carry an "AC" prefix, which keeps "ACItemClickPosition" a
     * separate idActions key from the AdapterView "ItemClickPosition", while their parameters and
     * groups use the same strings.
     */
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMCLICKPOSITION_ACTION_ID = "ACItemClickPosition";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMCLICKPOSITION_POSITION_PARAM_ID = "Position";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMCLICKPOSITION_OBJECT_PARAM_ID = "Object";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMCLICKPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMSELECTEDPOSITION_ACTION_ID = "ACItemSelectedPosition";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMSELECTEDPOSITION_POSITION_PARAM_ID = "Position";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMSELECTEDPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMSELECTEDPOSITION_OBJECT_PARAM_ID = "Object";
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMSELECTEDPOSITION_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
    /**
     * ACItemNothingSelected, like its AdapterView counterpart, has no parameters.
     */
    public static final String AUTOCOMPLETETEXTVIEW_ACITEMNOTHINGSELECTED_ACTION_ID = "ACItemNothingSelected";
    public static final String AUTOCOMPLETETEXTVIEW_POPUPSHOWING_ATTRIBUTE_ID = "popupShowing";
    public static final String AUTOCOMPLETETEXTVIEW_LISTSELECTION_ATTRIBUTE_ID = "listSelection";
    public static final String GRIDVIEW_ID = "GridView";
    public static final String GRIDVIEW_STRETCHMODE_ATTRIBUTE_ID = "stretchMode";
    public static final String GRIDVIEW_NUMCOLUMNS_ATTRIBUTE_ID = "numColumns";
    public static final String ANALOGCLOCK_ID = "AnalogClock";
    public static final String ANALOGCLOCK_HOUR_ATTRIBUTE_ID = "hour";
    public static final String ANALOGCLOCK_MINUTES_ATTRIBUTE_ID = "minutes";
    public static final String TABWIDGET_ID = "TabWidget";
    public static final String TABWIDGET_SELECTEDTAB_ATTRIBUTE_ID = "selectedTab";
    public static final String TABWIDGET_TABCOUNT_ATTRIBUTE_ID = "tabCount";
    public static final String MULTIAUTOCOMPLETETEXTVIEW_ID = "MultiAutoCompleteTextView";
    public static final String TEXTSWITCHER_ID = "TextSwitcher";
    public static final String RELATIVELAYOUT_ID = "RelativeLayout";
    public static final String ABSSPINNER_ID = "AbsSpinner";
    public static final String ABSSPINNER_COUNT_ATTRIBUTE_ID = "count";
    public static final String SPINNER_ID = "Spinner";
    /**
     * Keyed in idTranslate as "android.widget.Spinner.prompt"; getIds with "prompt" matches only
     * when the chain reaches that UID.
     */
    public static final String SPINNER_PROMPT_ATTRIBUTE_ID = "prompt";
    public static final String ABSSEEKBAR_ID = "AbsSeekBar";
    public static final String ABSSEEKBAR_ISUSERSEEKABLE_ATTRIBUTE_ID = "isUserSeekable";
    public static final String SEEKBAR_ID = "SeekBar";
    public static final String SEEKBAR_SEEKBARCHANGE_ACTION_ID = "SeekBarChange";
    /**
     * The parameter "progress" equals PROGRESSBAR_PROGRESS_ATTRIBUTE_ID's value.
     */
    public static final String SEEKBAR_SEEKBARCHANGE_PROGRESS_PARAM_ID = "progress";
    public static final String RATINGBAR_ID = "RatingBar";
    public static final String RATINGBAR_RATINGBARCHANGE_ACTION_ID = "RatingBarChange";
    /**
     * RatingBarChange's parameter and RatingBar's attribute are both "rating".
     */
    public static final String RATINGBAR_RATINGBARCHANGE_RATING_PARAM_ID = "rating";
    public static final String RATINGBAR_INDICATOR_ATTRIBUTE_ID = "indicator";
    public static final String RATINGBAR_RATING_ATTRIBUTE_ID = "rating";
    public static final String RATINGBAR_NUMSTARS_ATTRIBUTE_ID = "numStars";
    public static final String GALLERY_ID = "Gallery";
    public static final String DIALERFILTER_ID = "DialerFilter";
    public static final String DIALERFILTER_MODE_ATTRIBUTE_ID = "mode";
    public static final String DIALERFILTER_LETTERS_ATTRIBUTE_ID = "letters";
    public static final String DIALERFILTER_DIGITS_ATTRIBUTE_ID = "digits";
    public static final String DIALERFILTER_FILTERTEXT_ATTRIBUTE_ID = "filterText";
    public static final String TWOLINELISTITEM_ID = "TwoLineListItem";
    public static final String VIDEOVIEW_ID = "VideoView";
    public static final String VIDEOVIEW_INPLAYBACKSTATE_ATTRIBUTE_ID = "inPlaybackState";
    public static final String VIDEOVIEW_PREPARING_ATTRIBUTE_ID = "preparing";
    public static final String VIDEOVIEW_PLAYING_ATTRIBUTE_ID = "playing";
    public static final String VIDEOVIEW_BUFFERPERCENTAGE_ATTRIBUTE_ID = "bufferPercentage";
    public static final String VIDEOVIEW_DURATION_ATTRIBUTE_ID = "duration";
    public static final String VIDEOVIEW_CURRENTPOSITION_ATTRIBUTE_ID = "currentPosition";
    public static final String HORIZONTALSCROLLVIEW_ID = "HorizontalScrollView";
    public static final String HORIZONTALSCROLLVIEW_SMOOTHSCROLLINGENABLED_ATTRIBUTE_ID = "smoothScrollingEnabled";
    public static final String RADIOGROUP_ID = "RadioGroup";
    public static final String RADIOGROUP_CHECKEDRADIOBUTTONID_ATTRIBUTE_ID = "checkedRadioButtonId";
    public static final String NUMBERPICKER_ID = "NumberPicker";
    /**
     * ValueChange's parameter and NumberPicker's current-value attribute are both "value".
     */
    public static final String NUMBERPICKER_VALUECHANGE_ACTION_ID = "ValueChange";
    public static final String NUMBERPICKER_VALUECHANGE_VALUE_PARAM_ID = "value";
    public static final String NUMBERPICKER_VALUE_ATTRIBUTE_ID = "value";
    public static final String NUMBERPICKER_MINVALUE_ATTRIBUTE_ID = "minValue";
    public static final String NUMBERPICKER_MAXVALUE_ATTRIBUTE_ID = "maxValue";
    public static final String CHRONOMETER_ID = "Chronometer";
    public static final String CHRONOMETER_STARTED_ATTRIBUTE_ID = "started";
    public static final String CHRONOMETER_VISIBLE_ATTRIBUTE_ID = "visible";
    public static final String CHRONOMETER_RUNNING_ATTRIBUTE_ID = "running";
    public static final String CHRONOMETER_FORMAT_ATTRIBUTE_ID = "format";
    public static final String ZOOMCONTROLS_ID = "ZoomControls";
    /**
     * ZoomClick uses the parameter names "Level" and "inout" and the group strings
     * "MapView.GroupLevel" and "MapView.GroupInOut", the same values as MapView's Zoom action, so
     * only the action name separates them.
     */
    public static final String ZOOMCONTROLS_ZOOMCLICK_ACTION_ID = "ZoomClick";
    public static final String ZOOMCONTROLS_ZOOMCLICK_LEVEL_PARAM_ID = "Level";
    public static final String ZOOMCONTROLS_ZOOMCLICK_MAPVIEW_GROUPLEVEL_GROUP_ID = "MapView.GroupLevel";
    public static final String ZOOMCONTROLS_ZOOMCLICK_INOUT_PARAM_ID = "inout";
    public static final String ZOOMCONTROLS_ZOOMCLICK_MAPVIEW_GROUPINOUT_GROUP_ID = "MapView.GroupInOut";
    public static final String TOGGLEBUTTON_ID = "ToggleButton";
    /**
     * Both ToggleButton text attributes are idTranslate keys,
     * "android.widget.ToggleButton.textOff" and "android.widget.ToggleButton.textOn"; Switch
     * declares the same two values and has its own two keys.
     */
    public static final String TOGGLEBUTTON_TEXTOFF_ATTRIBUTE_ID = "textOff";
    public static final String TOGGLEBUTTON_TEXTON_ATTRIBUTE_ID = "textOn";
    /**
     * "smoothScrollingEnabled" is also declared for HorizontalScrollView.
     */
    public static final String SCROLLVIEW_ID = "ScrollView";
    public static final String SCROLLVIEW_SMOOTHSCROLLINGENABLED_ATTRIBUTE_ID = "smoothScrollingEnabled";
    public static final String SCROLLVIEW_BOUNCE_ATTRIBUTE_ID = "bounce";
    /**
     * WebView declares attributes only and no actions.
     */
    public static final String WEBVIEW_ID = "WebView";
    public static final String WEBVIEW_PAUSED_ATTRIBUTE_ID = "paused";
    public static final String WEBVIEW_ISLOADING_ATTRIBUTE_ID = "isLoading";
    public static final String WEBVIEW_SCALE_ATTRIBUTE_ID = "scale";
    public static final String WEBVIEW_TITLE_ATTRIBUTE_ID = "title";
    public static final String WEBVIEW_BODYHTML_ATTRIBUTE_ID = "bodyHTML";
    public static final String WEBVIEW_URL_ATTRIBUTE_ID = "url";
    public static final String WEBVIEW_ORIGINALURL_ATTRIBUTE_ID = "originalUrl";
    public static final String WEBVIEW_TOUCHICONURL_ATTRIBUTE_ID = "touchIconUrl";
    public static final String WEBVIEW_PLAINTEXT_ATTRIBUTE_ID = "plainText";
    public static final String RSSURFACEVIEW_ID = "RSSurfaceView";
    public static final String VIEWSTUB_ID = "ViewStub";
    public static final String EXTRACTEDITTEXT_ID = "ExtractEditText";
    public static final String EXTRACTEDITTEXT_FOCUS_ATTRIBUTE_ID = "focus";
    public static final String KEYBOARDVIEW_ID = "KeyboardView";
    public static final String KEYBOARDVIEW_SHIFTED_ATTRIBUTE_ID = "shifted";
    /**
     * The dialog types that follow have cloneMap keys under android.app, except
     * CharacterPickerDialog under android.text.method.
     */
    public static final String DIALOG_ID = "Dialog";
    public static final String DIALOG_DECOR_ATTRIBUTE_ID = "decor";
    public static final String DIALOG_CURRENTFOCUS_ATTRIBUTE_ID = "currentFocus";
    public static final String DIALOG_CANCELED_ATTRIBUTE_ID = "canceled";
    public static final String DIALOG_CREATED_ATTRIBUTE_ID = "created";
    public static final String DIALOG_CANCELEDONTOUCHOUTSIDE_ATTRIBUTE_ID = "canceledOnTouchOutside";
    public static final String DIALOG_CANCELABLE_ATTRIBUTE_ID = "cancelable";
    public static final String DIALOG_SHOWING_ATTRIBUTE_ID = "showing";
    public static final String DIALOG_VOLUMECONTROLSTREAM_ATTRIBUTE_ID = "volumeControlStream";
    public static final String ALERTDIALOG_ID = "AlertDialog";
    public static final String ALERTDIALOG_LISTVIEW_ATTRIBUTE_ID = "listView";
    /**
     * ProgressDialog repeats ProgressBar's "indeterminate", "secondaryProgress" and "max" values
     * alongside its own names.
     */
    public static final String PROGRESSDIALOG_ID = "ProgressDialog";
    public static final String PROGRESSDIALOG_INTERNALPROGRESSBAR_ATTRIBUTE_ID = "internalProgressBar";
    public static final String PROGRESSDIALOG_PROGRESSNUMBER_ATTRIBUTE_ID = "progressNumber";
    public static final String PROGRESSDIALOG_PROGRESSPERCENT_ATTRIBUTE_ID = "progressPercent";
    public static final String PROGRESSDIALOG_MESSAGEVIEW_ATTRIBUTE_ID = "messageView";
    public static final String PROGRESSDIALOG_HASSTARTED_ATTRIBUTE_ID = "hasStarted";
    public static final String PROGRESSDIALOG_INDETERMINATE_ATTRIBUTE_ID = "indeterminate";
    public static final String PROGRESSDIALOG_PROGRESSSTYLE_ATTRIBUTE_ID = "progressStyle";
    public static final String PROGRESSDIALOG_PROGRESSVAL_ATTRIBUTE_ID = "progressVal";
    public static final String PROGRESSDIALOG_SECONDARYPROGRESSVAL_ATTRIBUTE_ID = "secondaryProgressVal";
    public static final String PROGRESSDIALOG_SECONDARYPROGRESS_ATTRIBUTE_ID = "secondaryProgress";
    public static final String PROGRESSDIALOG_MAX_ATTRIBUTE_ID = "max";
    public static final String PROGRESSDIALOG_INCREMENTBY_ATTRIBUTE_ID = "incrementBy";
    public static final String PROGRESSDIALOG_INCREMENTSECONDARYBY_ATTRIBUTE_ID = "incrementSecondaryBy";
    public static final String PROGRESSDIALOG_MESSAGE_ATTRIBUTE_ID = "message";
    public static final String PROGRESSDIALOG_PROGRESSNUMBERFORMAT_ATTRIBUTE_ID = "progressNumberFormat";
    /**
     * "is24HourView" is the same value as TIMEPICKER_IS24HOURVIEW_ATTRIBUTE_ID.
     */
    public static final String TIMEPICKERDIALOG_ID = "TimePickerDialog";
    public static final String TIMEPICKERDIALOG_TIMEPICKER_ATTRIBUTE_ID = "timePicker";
    public static final String TIMEPICKERDIALOG_SHOWTITLEICON_ATTRIBUTE_ID = "showTitleIcon";
    public static final String TIMEPICKERDIALOG_IS24HOURVIEW_ATTRIBUTE_ID = "is24HourView";
    public static final String TIMEPICKERDIALOG_INITIALMINUTE_ATTRIBUTE_ID = "initialMinute";
    public static final String TIMEPICKERDIALOG_INITIALHOUROFDAY_ATTRIBUTE_ID = "initialHourOfDay";
    public static final String TIMEPICKERDIALOG_DATEFORMAT_ATTRIBUTE_ID = "dateFormat";
    public static final String DATEPICKERDIALOG_ID = "DatePickerDialog";
    public static final String DATEPICKERDIALOG_DATEPICKER_ATTRIBUTE_ID = "datePicker";
    public static final String DATEPICKERDIALOG_SHOWTITLEICON_ATTRIBUTE_ID = "showTitleIcon";
    public static final String DATEPICKERDIALOG_INITIALMONTH_ATTRIBUTE_ID = "initialMonth";
    public static final String DATEPICKERDIALOG_INITIALYEAR_ATTRIBUTE_ID = "initialYear";
    public static final String DATEPICKERDIALOG_INITIALDAY_ATTRIBUTE_ID = "initialDay";
    public static final String CHARACTERPICKERDIALOG_ID = "CharacterPickerDialog";
    public static final String CHARACTERPICKERDIALOG_VIEW_ATTRIBUTE_ID = "view";
    public static final String CHARACTERPICKERDIALOG_CANCELBUTTON_ATTRIBUTE_ID = "cancelButton";
    public static final String CHARACTERPICKERDIALOG_INSERT_ATTRIBUTE_ID = "insert";
    /**
     * Drawable types from here on each have a cloneMap key under android.graphics.drawable, and
     * many repeat the attribute values mutated, stateful, intrinsicWidth, intrinsicHeight,
     * changingConfigurations and opacity.
     */
    public static final String DRAWABLE_ID = "Drawable";
    public static final String DRAWABLE_BOUNDS_ATTRIBUTE_ID = "bounds";
    public static final String DRAWABLE_VISIBLE_ATTRIBUTE_ID = "visible";
    public static final String DRAWABLE_MINIMUMWIDTH_ATTRIBUTE_ID = "minimumWidth";
    public static final String DRAWABLE_LEVEL_ATTRIBUTE_ID = "level";
    public static final String DRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
    public static final String DRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
    public static final String DRAWABLE_MINIMUMHEIGHT_ATTRIBUTE_ID = "minimumHeight";
    public static final String DRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
    public static final String DRAWABLECONTAINER_ID = "DrawableContainer";
    public static final String DRAWABLECONTAINER_CURRDRAWABLE_ATTRIBUTE_ID = "currDrawable";
    public static final String DRAWABLECONTAINER_LASTDRAWABLE_ATTRIBUTE_ID = "lastDrawable";
    public static final String DRAWABLECONTAINER_CURRENT_ATTRIBUTE_ID = "current";
    public static final String DRAWABLECONTAINER_MUTATED_ATTRIBUTE_ID = "mutated";
    public static final String DRAWABLECONTAINER_STATEFUL_ATTRIBUTE_ID = "stateful";
    public static final String DRAWABLECONTAINER_ALPHA_ATTRIBUTE_ID = "alpha";
    public static final String DRAWABLECONTAINER_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
    public static final String DRAWABLECONTAINER_MINIMUMWIDTH_ATTRIBUTE_ID = "minimumWidth";
    public static final String DRAWABLECONTAINER_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
    public static final String DRAWABLECONTAINER_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
    public static final String DRAWABLECONTAINER_MINIMUMHEIGHT_ATTRIBUTE_ID = "minimumHeight";
    public static final String DRAWABLECONTAINER_CURINDEX_ATTRIBUTE_ID = "curIndex";
    public static final String DRAWABLECONTAINER_OPACITY_ATTRIBUTE_ID = "opacity";
    public static final String DRAWABLECONTAINER_ENTERANIMATIONEND_ATTRIBUTE_ID = "enterAnimationEnd";
    public static final String DRAWABLECONTAINER_EXITANIMATIONEND_ATTRIBUTE_ID = "exitAnimationEnd";
	public static final String ANIMATIONDRAWABLE_ID = "AnimationDrawable";
	public static final String ANIMATIONDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String ANIMATIONDRAWABLE_RUNNING_ATTRIBUTE_ID = "running";
	public static final String ANIMATIONDRAWABLE_ONESHOT_ATTRIBUTE_ID = "oneShot";
	public static final String ANIMATIONDRAWABLE_CURFRAME_ATTRIBUTE_ID = "curFrame";
	public static final String ANIMATIONDRAWABLE_NUMBEROFFRAMES_ATTRIBUTE_ID = "numberOfFrames";
	public static final String INSETDRAWABLE_ID = "InsetDrawable";
	public static final String INSETDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String INSETDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String INSETDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String INSETDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String INSETDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String INSETDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String STATELISTDRAWABLE_ID = "StateListDrawable";
	public static final String STATELISTDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String STATELISTDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String STATELISTDRAWABLE_STATECOUNT_ATTRIBUTE_ID = "stateCount";
	public static final String SCALEDRAWABLE_ID = "ScaleDrawable";
	public static final String SCALEDRAWABLE_DRAWABLE_ATTRIBUTE_ID = "drawable";
	public static final String SCALEDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String SCALEDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String SCALEDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String SCALEDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String SCALEDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String SCALEDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String COLORDRAWABLE_ID = "ColorDrawable";
	public static final String COLORDRAWABLE_ALPHA_ATTRIBUTE_ID = "alpha";
	public static final String COLORDRAWABLE_COLOR_ATTRIBUTE_ID = "color";
	public static final String COLORDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String COLORDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String SHAPEDRAWABLE_ID = "ShapeDrawable";
	public static final String SHAPEDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String SHAPEDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String SHAPEDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String SHAPEDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String SHAPEDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	/**
	 * PaintDrawable has only a type constant, though cloneMap still lists it.
	 */
	public static final String PAINTDRAWABLE_ID = "PaintDrawable";
	public static final String LAYERDRAWABLE_ID = "LayerDrawable";
	public static final String LAYERDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String LAYERDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String LAYERDRAWABLE_OPACITYOVERRIDE_ATTRIBUTE_ID = "opacityOverride";
	public static final String LAYERDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String LAYERDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String LAYERDRAWABLE_NUMBEROFLAYERS_ATTRIBUTE_ID = "numberOfLayers";
	public static final String LAYERDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String LAYERDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String TRANSITIONDRAWABLE_ID = "TransitionDrawable";
	public static final String TRANSITIONDRAWABLE_CROSSFADEENABLED_ATTRIBUTE_ID = "crossFadeEnabled";
	public static final String TRANSITIONDRAWABLE_CROSSFADE_ATTRIBUTE_ID = "crossFade";
	public static final String TRANSITIONDRAWABLE_REVERSE_ATTRIBUTE_ID = "reverse";
	public static final String TRANSITIONDRAWABLE_ALPHA_ATTRIBUTE_ID = "alpha";
	public static final String TRANSITIONDRAWABLE_TRANSITIONSTATE_ATTRIBUTE_ID = "transitionState";
	public static final String TRANSITIONDRAWABLE_FROM_ATTRIBUTE_ID = "from";
	public static final String TRANSITIONDRAWABLE_DURATION_ATTRIBUTE_ID = "duration";
	public static final String TRANSITIONDRAWABLE_ORIGINALDURATION_ATTRIBUTE_ID = "originalDuration";
	public static final String TRANSITIONDRAWABLE_TO_ATTRIBUTE_ID = "to";
	public static final String TRANSITIONDRAWABLE_STARTTIMEMILLIS_ATTRIBUTE_ID = "startTimeMillis";
	public static final String ROTATEDRAWABLE_ID = "RotateDrawable";
	public static final String ROTATEDRAWABLE_DRAWABLE_ATTRIBUTE_ID = "drawable";
	public static final String ROTATEDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String ROTATEDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String ROTATEDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String ROTATEDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String ROTATEDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String ROTATEDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String LEVELLISTDRAWABLE_ID = "LevelListDrawable";
	public static final String LEVELLISTDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String NINEPATCHDRAWABLE_ID = "NinePatchDrawable";
	public static final String NINEPATCHDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String NINEPATCHDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String NINEPATCHDRAWABLE_MINIMUMWIDTH_ATTRIBUTE_ID = "minimumWidth";
	public static final String NINEPATCHDRAWABLE_BITMAPWIDTH_ATTRIBUTE_ID = "bitmapWidth";
	public static final String NINEPATCHDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String NINEPATCHDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String NINEPATCHDRAWABLE_MINIMUMHEIGHT_ATTRIBUTE_ID = "minimumHeight";
	public static final String NINEPATCHDRAWABLE_BITMAPHEIGHT_ATTRIBUTE_ID = "bitmapHeight";
	public static final String NINEPATCHDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String NINEPATCHDRAWABLE_TARGETDENSITY_ATTRIBUTE_ID = "targetDensity";
	public static final String CLIPDRAWABLE_ID = "ClipDrawable";
	public static final String CLIPDRAWABLE_STATEFUL_ATTRIBUTE_ID = "stateful";
	public static final String CLIPDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String CLIPDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String CLIPDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String CLIPDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String BITMAPDRAWABLE_ID = "BitmapDrawable";
	public static final String BITMAPDRAWABLE_DSTRECT_ATTRIBUTE_ID = "dstRect";
	public static final String BITMAPDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String BITMAPDRAWABLE_REBUILDSHADER_ATTRIBUTE_ID = "rebuildShader";
	public static final String BITMAPDRAWABLE_APPLYGRAVITY_ATTRIBUTE_ID = "applyGravity";
	public static final String BITMAPDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String BITMAPDRAWABLE_BITMAPWIDTH_ATTRIBUTE_ID = "bitmapWidth";
	public static final String BITMAPDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String BITMAPDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String BITMAPDRAWABLE_BITMAPHEIGHT_ATTRIBUTE_ID = "bitmapHeight";
	public static final String BITMAPDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String BITMAPDRAWABLE_TARGETDENSITY_ATTRIBUTE_ID = "targetDensity";
	public static final String BITMAPDRAWABLE_GRAVITY_ATTRIBUTE_ID = "gravity";
	public static final String GRADIENTDRAWABLE_ID = "GradientDrawable";
	public static final String GRADIENTDRAWABLE_RECT_ATTRIBUTE_ID = "rect";
	public static final String GRADIENTDRAWABLE_MUTATED_ATTRIBUTE_ID = "mutated";
	public static final String GRADIENTDRAWABLE_DITHER_ATTRIBUTE_ID = "dither";
	public static final String GRADIENTDRAWABLE_PATHISDIRTY_ATTRIBUTE_ID = "pathIsDirty";
	public static final String GRADIENTDRAWABLE_RECTISDIRTY_ATTRIBUTE_ID = "rectIsDirty";
	public static final String GRADIENTDRAWABLE_ALPHA_ATTRIBUTE_ID = "alpha";
	public static final String GRADIENTDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String GRADIENTDRAWABLE_CHANGINGCONFIGURATIONS_ATTRIBUTE_ID = "changingConfigurations";
	public static final String GRADIENTDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String GRADIENTDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	public static final String PICTUREDRAWABLE_ID = "PictureDrawable";
	public static final String PICTUREDRAWABLE_INTRINSICWIDTH_ATTRIBUTE_ID = "intrinsicWidth";
	public static final String PICTUREDRAWABLE_INTRINSICHEIGHT_ATTRIBUTE_ID = "intrinsicHeight";
	public static final String PICTUREDRAWABLE_OPACITY_ATTRIBUTE_ID = "opacity";
	/**
	 * Rect and RectF declare the same five attribute values, empty, bottom, top, left and right.
	 */
	public static final String RECT_ID = "Rect";
	public static final String RECT_EMPTY_ATTRIBUTE_ID = "empty";
	public static final String RECT_BOTTOM_ATTRIBUTE_ID = "bottom";
	public static final String RECT_TOP_ATTRIBUTE_ID = "top";
	public static final String RECT_LEFT_ATTRIBUTE_ID = "left";
	public static final String RECT_RIGHT_ATTRIBUTE_ID = "right";
	public static final String RECTF_ID = "RectF";
	public static final String RECTF_EMPTY_ATTRIBUTE_ID = "empty";
	public static final String RECTF_BOTTOM_ATTRIBUTE_ID = "bottom";
	public static final String RECTF_TOP_ATTRIBUTE_ID = "top";
	public static final String RECTF_LEFT_ATTRIBUTE_ID = "left";
	public static final String RECTF_RIGHT_ATTRIBUTE_ID = "right";
	/**
	 * Surface, SslCertificate, Point and PointF are non-view data types; they get type and
	 * attribute constants and cloneMap entries but no action constants.
	 */
	public static final String SURFACE_ID = "Surface";
	public static final String SURFACE_VALID_ATTRIBUTE_ID = "valid";
	public static final String SURFACE_VALIDSURFACE_ATTRIBUTE_ID = "validSurface";
	public static final String SURFACE_GENERATIONID_ATTRIBUTE_ID = "generationId";
	public static final String SURFACE_SURFACEGENERATIONID_ATTRIBUTE_ID = "surfaceGenerationId";
	public static final String SURFACE_SURFACE_ATTRIBUTE_ID = "surface";
	public static final String SURFACE_NATIVESURFACE_ATTRIBUTE_ID = "nativeSurface";
	public static final String SURFACE_SURFACECONTROL_ATTRIBUTE_ID = "surfaceControl";
	public static final String SURFACE_SAVECOUNT_ATTRIBUTE_ID = "saveCount";
	public static final String SURFACE_IDENTITY_ATTRIBUTE_ID = "identity";
	public static final String SURFACE_CREATIONSTACK_ATTRIBUTE_ID = "creationStack";
	public static final String SURFACE_NAME_ATTRIBUTE_ID = "name";
	public static final String SSLCERTIFICATE_ID = "SslCertificate";
	public static final String SSLCERTIFICATE_VALIDNOTBEFORE_ATTRIBUTE_ID = "validNotBefore";
	public static final String SSLCERTIFICATE_VALIDNOTAFTER_ATTRIBUTE_ID = "validNotAfter";
	public static final String SSLCERTIFICATE_X509CERTIFICATE_ATTRIBUTE_ID = "x509Certificate";
	public static final String SSLCERTIFICATE_VALIDNOTBEFOREDATE_ATTRIBUTE_ID = "validNotBeforeDate";
	public static final String SSLCERTIFICATE_VALIDNOTAFTERDATE_ATTRIBUTE_ID = "validNotAfterDate";
	public static final String POINT_ID = "Point";
	public static final String POINT_X_ATTRIBUTE_ID = "x";
	public static final String POINT_Y_ATTRIBUTE_ID = "y";
	public static final String POINTF_ID = "PointF";
	public static final String POINTF_X_ATTRIBUTE_ID = "x";
	public static final String POINTF_Y_ATTRIBUTE_ID = "y";
	/**
	 * MapView's cloneMap key, "com.google.android.maps.MapView", is the only one outside the
	 * android.* packages.
	 */
	public static final String MAPVIEW_ID = "MapView";
	/**
	 * Zoom takes "Level" and "inout" with the groups "MapView.GroupLevel" and
	 * "MapView.GroupInOut"; ZoomControls' ZoomClick reuses all four strings.
	 */
	public static final String MAPVIEW_ZOOM_ACTION_ID = "Zoom";
	public static final String MAPVIEW_ZOOM_LEVEL_PARAM_ID = "Level";
	public static final String MAPVIEW_ZOOM_MAPVIEW_GROUPLEVEL_GROUP_ID = "MapView.GroupLevel";
	public static final String MAPVIEW_ZOOM_INOUT_PARAM_ID = "inout";
	public static final String MAPVIEW_ZOOM_MAPVIEW_GROUPINOUT_GROUP_ID = "MapView.GroupInOut";
	/**
	 * Move declares four parameters, longitude, latitude, deltalongitude and deltalatitude, and
	 * two group constants, "MapView.Move.GroupAbsolute" and "MapView.Move.GroupRelative", declared
	 * among them.
	 */
	public static final String MAPVIEW_MOVE_ACTION_ID = "Move";
	public static final String MAPVIEW_MOVE_LONGITUDE_PARAM_ID = "longitude";
	public static final String MAPVIEW_MOVE_MAPVIEW_MOVE_GROUPABSOLUTE_GROUP_ID = "MapView.Move.GroupAbsolute";
	public static final String MAPVIEW_MOVE_LATITUDE_PARAM_ID = "latitude";
	public static final String MAPVIEW_MOVE_DELTALONGITUDE_PARAM_ID = "deltalongitude";
	public static final String MAPVIEW_MOVE_MAPVIEW_MOVE_GROUPRELATIVE_GROUP_ID = "MapView.Move.GroupRelative";
	public static final String MAPVIEW_MOVE_DELTALATITUDE_PARAM_ID = "deltalatitude";
	public static final String MAPVIEW_TRAFFIC_ATTRIBUTE_ID = "traffic";
	public static final String MAPVIEW_ROUTEDISPLAYED_ATTRIBUTE_ID = "routeDisplayed";
	public static final String MAPVIEW_LOCATIONDISPLAYED_ATTRIBUTE_ID = "locationDisplayed";
	public static final String MAPVIEW_SATELLITE_ATTRIBUTE_ID = "satellite";
	public static final String MAPVIEW_OPAQUE_ATTRIBUTE_ID = "opaque";
	public static final String MAPVIEW_STREETVIEW_ATTRIBUTE_ID = "streetView";
	public static final String MAPVIEW_ZOOMLEVEL_ATTRIBUTE_ID = "zoomLevel";
	public static final String MAPVIEW_MAXZOOMLEVEL_ATTRIBUTE_ID = "maxZoomLevel";
	public static final String MAPVIEW_LONGITUDESPAN_ATTRIBUTE_ID = "longitudeSpan";
	public static final String MAPVIEW_LATITUDESPAN_ATTRIBUTE_ID = "latitudeSpan";
	/**
	 * BreadCrumbClick has a single "title" parameter and no group constant, unlike
	 * ContextMenuselected and menuselected, whose "title" parameters sit next to a group constant.
	 */
	public static final String FRAGMENTBREADCRUMBS_ID = "FragmentBreadCrumbs";
	public static final String FRAGMENTBREADCRUMBS_BREADCRUMBCLICK_ACTION_ID = "BreadCrumbClick";
	public static final String FRAGMENTBREADCRUMBS_BREADCRUMBCLICK_TITLE_PARAM_ID = "title";
	public static final String GRIDLAYOUT_ID = "GridLayout";
	public static final String GRIDLAYOUT_ALIGNMENTMODE_ATTRIBUTE_ID = "alignmentMode";
	public static final String GRIDLAYOUT_ORIENTATION_ATTRIBUTE_ID = "orientation";
	public static final String GRIDLAYOUT_COLUMNCOUNT_ATTRIBUTE_ID = "columnCount";
	public static final String GRIDLAYOUT_ROWCOUNT_ATTRIBUTE_ID = "rowCount";
	public static final String SPACE_ID = "Space";
	public static final String ADAPTERVIEWANIMATOR_ID = "AdapterViewAnimator";
	public static final String ADAPTERVIEWANIMATOR_SELECTEDVIEW_ATTRIBUTE_ID = "selectedView";
	/**
	 * Switch's textOff and textOn are idTranslate keys as "android.widget.Switch.textOff" and
	 * "android.widget.Switch.textOn".
	 */
	public static final String SWITCH_ID = "Switch";
	public static final String SWITCH_TEXTOFF_ATTRIBUTE_ID = "textOff";
	public static final String SWITCH_TEXTON_ATTRIBUTE_ID = "textOn";
	public static final String CALENDARVIEW_ID = "CalendarView";
	/**
	 * CalendarView's action parameter and attribute are both "date", as is DatePicker's
	 * DateChanged parameter.
	 */
	public static final String CALENDARVIEW_DATECHANGE_ACTION_ID = "DateChange";
	public static final String CALENDARVIEW_DATECHANGE_DATE_PARAM_ID = "date";
	public static final String CALENDARVIEW_ENABLED_ATTRIBUTE_ID = "enabled";
	public static final String CALENDARVIEW_SHOWWEEKNUMBER_ATTRIBUTE_ID = "showWeekNumber";
	public static final String CALENDARVIEW_DATE_ATTRIBUTE_ID = "date";
	public static final String ADAPTERVIEWFLIPPER_ID = "AdapterViewFlipper";
	public static final String ADAPTERVIEWFLIPPER_FLIPPING_ATTRIBUTE_ID = "flipping";
	public static final String ADAPTERVIEWFLIPPER_AUTOSTART_ATTRIBUTE_ID = "autoStart";
	public static final String STACKVIEW_ID = "StackView";
	public static final String SEARCHVIEW_ID = "SearchView";
	/**
	 * SearchView uses lower-case "position" and "object", so they do not equal the AdapterView
	 * "Position" and "Object" names, although the group strings are identical.
	 */
	public static final String SEARCHVIEW_SUGGESTIONCLICK_ACTION_ID = "SuggestionClick";
	public static final String SEARCHVIEW_SUGGESTIONCLICK_POSITION_PARAM_ID = "position";
	public static final String SEARCHVIEW_SUGGESTIONCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
	public static final String SEARCHVIEW_SUGGESTIONCLICK_OBJECT_PARAM_ID = "object";
	public static final String SEARCHVIEW_SUGGESTIONCLICK_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
	public static final String SEARCHVIEW_SUGGESTIONSELECT_ACTION_ID = "SuggestionSelect";
	public static final String SEARCHVIEW_SUGGESTIONSELECT_POSITION_PARAM_ID = "position";
	public static final String SEARCHVIEW_SUGGESTIONSELECT_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
	public static final String SEARCHVIEW_SUGGESTIONSELECT_OBJECT_PARAM_ID = "object";
	public static final String SEARCHVIEW_SUGGESTIONSELECT_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
	public static final String SEARCHVIEW_ICONIFIED_ATTRIBUTE_ID = "iconified";
	public static final String SEARCHVIEW_SUBMITAREAENABLED_ATTRIBUTE_ID = "submitAreaEnabled";
	public static final String SEARCHVIEW_SEARCHVIEWANIMATIONENABLED_ATTRIBUTE_ID = "searchViewAnimationEnabled";
	public static final String SEARCHVIEW_SUBMITBUTTONENABLED_ATTRIBUTE_ID = "submitButtonEnabled";
	public static final String SEARCHVIEW_VOICESEARCH_ATTRIBUTE_ID = "voiceSearch";
	/**
	 * Keyed in idTranslate as "android.widget.SearchView.query".
	 */
	public static final String SEARCHVIEW_QUERY_ATTRIBUTE_ID = "query";
	public static final String TEXTUREVIEW_ID = "TextureView";
	public static final String TEXTUREVIEW_OPAQUE_ATTRIBUTE_ID = "opaque";
	public static final String RSTEXTUREVIEW_ID = "RSTextureView";
	public static final String VIEWPAGER_ID = "ViewPager";
	/**
	 * PageChange2's group strings, "PageChange2.Index" and "PageChange2.LR", start with the action
	 * name instead of a type name. Its "index" parameter equals VIEWPAGER_INDEX_ATTRIBUTE_ID's
	 * value.
	 */
	public static final String VIEWPAGER_PAGECHANGE2_ACTION_ID = "PageChange2";
	public static final String VIEWPAGER_PAGECHANGE2_INDEX_PARAM_ID = "index";
	public static final String VIEWPAGER_PAGECHANGE2_PAGECHANGE2_INDEX_GROUP_ID = "PageChange2.Index";
	public static final String VIEWPAGER_PAGECHANGE2_LR_PARAM_ID = "lr";
	public static final String VIEWPAGER_PAGECHANGE2_PAGECHANGE2_LR_GROUP_ID = "PageChange2.LR";
	/**
	 * All lower case as "pagemargin", like "textspacing" below; the strings must be matched
	 * exactly as written.
	 */
	public static final String VIEWPAGER_PAGEMARGIN_ATTRIBUTE_ID = "pagemargin";
	public static final String VIEWPAGER_INDEX_ATTRIBUTE_ID = "index";
	public static final String PAGERTITLESTRIP_ID = "PagerTitleStrip";
	public static final String PAGERTITLESTRIP_TEXTSPACING_ATTRIBUTE_ID = "textspacing";
	public static final String PAGERTABSTRIP_ID = "PagerTabStrip";
	public static final String PAGERTABSTRIP_FULLUNDERLINE_ATTRIBUTE_ID = "fullUnderline";
	public static final String PAGERTABSTRIP_TABINDICATORCOLOR_ATTRIBUTE_ID = "tabIndicatorColor";
	/**
	 * From here the constants carry no type prefix: start, back, menu, gpsfix, gpsfixes,
	 * menuselected, navigationhome, navigationdrawer, navigationselected, HWkey and
	 * setorientation. Their names are mostly lower case, and the idActions keys use the same
	 * spellings.
	 */
	public static final String START_ACTION_ID = "start";
	public static final String START_ACTIVITY_PARAM_ID = "activity";
	/**
	 * back has no parameter constants.
	 */
	public static final String BACK_ACTION_ID = "back";
	public static final String MENU_ACTION_ID = "menu";
	public static final String MENU_CLOSING_PARAM_ID = "closing";
	/**
	 * "gpsfix" and "gpsfixes" are separate idActions keys; gpsfix takes longitude and latitude,
	 * while gpsfixes declares no parameters.
	 */
	public static final String GPSFIX_ACTION_ID = "gpsfix";
	public static final String GPSFIX_LONGITUDE_PARAM_ID = "longitude";
	public static final String GPSFIX_LATITUDE_PARAM_ID = "latitude";
	public static final String GPSFIXES_ACTION_ID = "gpsfixes";
	/**
	 * menuselected is a different key from ContextMenuselected but uses the same parameter names,
	 * title and Position, and the same AdapterView group strings.
	 */
	public static final String MENUSELECTED_ACTION_ID = "menuselected";
	public static final String MENUSELECTED_TITLE_PARAM_ID = "title";
	public static final String MENUSELECTED_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPOBJECT_GROUP_ID = "AdapterView.ItemClickPosition.GroupObject";
	public static final String MENUSELECTED_POSITION_PARAM_ID = "Position";
	public static final String MENUSELECTED_ADAPTERVIEW_ITEMCLICKPOSITION_GROUPPOSITION_GROUP_ID = "AdapterView.ItemClickPosition.GroupPosition";
	public static final String NAVIGATIONHOME_ACTION_ID = "navigationhome";
	public static final String NAVIGATIONDRAWER_ACTION_ID = "navigationdrawer";
	public static final String NAVIGATIONDRAWER_OPEN_PARAM_ID = "open";
	/**
	 * navigationselected capitalizes "Title", while menuselected uses "title", and it has its own
	 * groups, "Navigation.GroupTitle" and "Navigation.GroupPosition".
	 */
	public static final String NAVIGATIONSELECTED_ACTION_ID = "navigationselected";
	public static final String NAVIGATIONSELECTED_TITLE_PARAM_ID = "Title";
	public static final String NAVIGATIONSELECTED_NAVIGATION_GROUPTITLE_GROUP_ID = "Navigation.GroupTitle";
	public static final String NAVIGATIONSELECTED_POSITION_PARAM_ID = "Position";
	public static final String NAVIGATIONSELECTED_NAVIGATION_GROUPPOSITION_GROUP_ID = "Navigation.GroupPosition";
	/**
	 * HWkey shares the parameter names "code" and "action" with View's KeyComplex.
	 */
	public static final String HWKEY_ACTION_ID = "HWkey";
	public static final String HWKEY_CODE_PARAM_ID = "code";
	public static final String HWKEY_ACTION_PARAM_ID = "action";
	
	/**
	 * setorientation's only parameter is "orientation".
	 */
	public static final String SETORIENTATION_ACTION_ID = "setorientation";
	public static final String SETORIENTATION_ORIENTATION_PARAM_ID = "orientation";
	
	/**
	 * One constant for each action name in idActions, 48 in all. The declaration order fixes
	 * ordinal() and the order of values(), while the map in the static block is keyed by name and
	 * does not depend on it.
	 */
	public enum Action {
		E_adapterview_itemlongclickposition_action_id,
		E_view_keycomplex_action_id,
		E_view_focuschange_action_id,
		E_mapview_zoom_action_id,
		E_view_hover_action_id,
		E_viewpager_pagechange2_action_id,
		E_zoomcontrols_zoomclick_action_id,
		E_navigationdrawer_action_id,
		E_menu_action_id,
		E_gestureoverlayview_gesturemotion_action_id,
		E_adapterview_itemclickposition_action_id,
		E_abslistview_scroll_action_id,
		E_mapview_move_action_id,
		E_searchview_suggestionclick_action_id,
		E_checkedtextview_check2_action_id,
		E_view_doubletap_action_id,
		E_datepicker_datechanged_action_id,
		E_navigationselected_action_id,
		E_timepicker_timechanged_action_id,
		E_calendarview_datechange_action_id,
		E_gestureoverlayview_gestureperformed_action_id,
		E_view_opencontextmenu_action_id,
		E_menuselected_action_id,
		E_gpsfixes_action_id,
		E_expandablelistview_groupclick_action_id,
		E_compoundbutton_check_action_id,
		E_ratingbar_ratingbarchange_action_id,
		E_gpsfix_action_id,
		E_adapterview_itemnothingselected_action_id,
		E_autocompletetextview_acitemselectedposition_action_id,
		E_seekbar_seekbarchange_action_id,
		E_numberpicker_valuechange_action_id,
		E_view_longclick_action_id,
		E_setorientation_action_id,
		E_view_click_action_id,
		E_autocompletetextview_acitemclickposition_action_id,
		E_searchview_suggestionselect_action_id,
		E_view_touch_action_id,
		E_edittext_enter_action_id,
		E_view_contextmenuselected_action_id,
		E_adapterview_itemselectedposition_action_id,
		E_back_action_id,
		E_expandablelistview_childclick_action_id,
		E_autocompletetextview_acitemnothingselected_action_id,
		E_fragmentbreadcrumbs_breadcrumbclick_action_id,
		E_start_action_id,
		E_hwkey_action_id,
		E_navigationhome_action_id,
	}
	
	/**
	 * Ten values, one for each idTranslate key. getIds returns one of them, or null when no key in
	 * the chain matches.
	 */
	public enum AttributeUsedAsId {
		/**
		 * Two constants share this line; the order of values() is still the textual order, with
		 * the query value first.
		 */
		E_searchview_query_attribute_id,		E_textview_hint_attribute_id,
		E_switch_textoff_attribute_id,
		E_switch_texton_attribute_id,
		E_view_image_attribute_id,
		E_togglebutton_texton_attribute_id,
		E_spinner_prompt_attribute_id,
		E_view_contentdescription_attribute_id,
		E_togglebutton_textoff_attribute_id,
		E_textview_text_attribute_id
	}
	
	/**
	 * Returns the Action for an exact, case-sensitive action name, e.g. "LongClick" gives
	 * E_view_longclick_action_id. An unknown name, or "longclick" in lower case, gives null, and a
	 * null name throws NullPointerException from TreeMap.get.
	 */
	public static Action getActions(String actionName) {
		return idActions.get(actionName);
	}
	
	/**
	 * Returns the first idTranslate match found by walking from view through getParent(), or null
	 * when the chain ends without one. A null view skips the loop and returns null.
	 */
	public static AttributeUsedAsId getIds(UIObject view, String attribute) {
		// null means "not found yet" and is the loop's continue condition.
		AttributeUsedAsId res = null;
		UIObject v = view;
		// Stops at the first hit, so an entry for a nearer object in the chain takes precedence
		// over one for an object further along.
		while (res == null && v != null ) {
			// The key is UID, a dot, then the attribute; with UID "android.widget.Spinner" and
			// attribute "prompt" it is "android.widget.Spinner.prompt", which hits. String
			// concatenation turns a null UID or attribute into the text "null", so such a key
			// never matches instead of throwing.
			res = idTranslate.get(v.getUID()+"."+attribute);
			// Advanced even after a hit; the loop then ends on its res check, so the new value is
			// never used.
			v = v.getParent();
		}
		// A null result does not show whether the chain was empty or simply had no matching key.
		return res;
	}
	
	static {
		// Filled once when the class is initialized. Because getActions and getIds are static
		// members of this class, calling either runs this block first, so the maps are never empty
		// when read.
		idActions = new TreeMap<String, Action>();
		
		// Each put repeats the value of one *_ACTION_ID constant as a literal and pairs it with
		// its Action value; the 48 puts follow the enum's order and use distinct keys, so no entry
		// overwrites another.
		idActions.put("ItemLongClickPosition",Action.E_adapterview_itemlongclickposition_action_id);
		idActions.put("KeyComplex",Action.E_view_keycomplex_action_id);
		idActions.put("FocusChange",Action.E_view_focuschange_action_id);
		idActions.put("Zoom",Action.E_mapview_zoom_action_id);
		idActions.put("Hover",Action.E_view_hover_action_id);
		idActions.put("PageChange2",Action.E_viewpager_pagechange2_action_id);
		idActions.put("ZoomClick",Action.E_zoomcontrols_zoomclick_action_id);
		idActions.put("navigationdrawer",Action.E_navigationdrawer_action_id);
		idActions.put("menu",Action.E_menu_action_id);
		idActions.put("GestureMotion",Action.E_gestureoverlayview_gesturemotion_action_id);
		idActions.put("ItemClickPosition",Action.E_adapterview_itemclickposition_action_id);
		idActions.put("Scroll",Action.E_abslistview_scroll_action_id);
		idActions.put("Move",Action.E_mapview_move_action_id);
		idActions.put("SuggestionClick",Action.E_searchview_suggestionclick_action_id);
		idActions.put("Check2",Action.E_checkedtextview_check2_action_id);
		idActions.put("DoubleTap",Action.E_view_doubletap_action_id);
		idActions.put("DateChanged",Action.E_datepicker_datechanged_action_id);
		idActions.put("navigationselected",Action.E_navigationselected_action_id);
		idActions.put("TimeChanged",Action.E_timepicker_timechanged_action_id);
		idActions.put("DateChange",Action.E_calendarview_datechange_action_id);
		idActions.put("GesturePerformed",Action.E_gestureoverlayview_gestureperformed_action_id);
		idActions.put("OpenContextMenu",Action.E_view_opencontextmenu_action_id);
		idActions.put("menuselected",Action.E_menuselected_action_id);
		idActions.put("gpsfixes",Action.E_gpsfixes_action_id);
		idActions.put("GroupClick",Action.E_expandablelistview_groupclick_action_id);
		idActions.put("Check",Action.E_compoundbutton_check_action_id);
		idActions.put("RatingBarChange",Action.E_ratingbar_ratingbarchange_action_id);
		idActions.put("gpsfix",Action.E_gpsfix_action_id);
		idActions.put("ItemNothingSelected",Action.E_adapterview_itemnothingselected_action_id);
		idActions.put("ACItemSelectedPosition",Action.E_autocompletetextview_acitemselectedposition_action_id);
		idActions.put("SeekBarChange",Action.E_seekbar_seekbarchange_action_id);
		idActions.put("ValueChange",Action.E_numberpicker_valuechange_action_id);
		idActions.put("LongClick",Action.E_view_longclick_action_id);
		idActions.put("setorientation",Action.E_setorientation_action_id);
		// Example: getActions("Click") finds this entry and returns E_view_click_action_id; "Click
		// " with a trailing space is a different key and gives null.
		idActions.put("Click",Action.E_view_click_action_id);
		idActions.put("ACItemClickPosition",Action.E_autocompletetextview_acitemclickposition_action_id);
		idActions.put("SuggestionSelect",Action.E_searchview_suggestionselect_action_id);
		idActions.put("Touch",Action.E_view_touch_action_id);
		idActions.put("Enter",Action.E_edittext_enter_action_id);
		// The mixed-case key must match VIEW_CONTEXTMENUSELECTED_ACTION_ID exactly for getActions
		// to resolve it.
		idActions.put("ContextMenuselected",Action.E_view_contextmenuselected_action_id);
		idActions.put("ItemSelectedPosition",Action.E_adapterview_itemselectedposition_action_id);
		idActions.put("back",Action.E_back_action_id);
		idActions.put("ChildClick",Action.E_expandablelistview_childclick_action_id);
		idActions.put("ACItemNothingSelected",Action.E_autocompletetextview_acitemnothingselected_action_id);
		idActions.put("BreadCrumbClick",Action.E_fragmentbreadcrumbs_breadcrumbclick_action_id);
		idActions.put("start",Action.E_start_action_id);
		idActions.put("HWkey",Action.E_hwkey_action_id);
		idActions.put("navigationhome",Action.E_navigationhome_action_id);
		
		// Ten keys, each a fully qualified class name plus "." plus an attribute value declared
		// above, and each mapped to a different AttributeUsedAsId.
		idTranslate = new TreeMap<String, AttributeUsedAsId>();
		
		// TextView's two keys are "android.widget.TextView.hint" and
		// "android.widget.TextView.text". An object whose UID is a subclass name does not match
		// them directly; it matches only if the getParent() chain reaches an object with the
		// "android.widget.TextView" UID.
		idTranslate.put("android.widget.SearchView.query",AttributeUsedAsId.E_searchview_query_attribute_id);
		idTranslate.put("android.widget.TextView.hint",AttributeUsedAsId.E_textview_hint_attribute_id);
		idTranslate.put("android.widget.Switch.textOff",AttributeUsedAsId.E_switch_textoff_attribute_id);
		idTranslate.put("android.widget.Switch.textOn",AttributeUsedAsId.E_switch_texton_attribute_id);
		idTranslate.put("android.view.View.image",AttributeUsedAsId.E_view_image_attribute_id);
		idTranslate.put("android.widget.ToggleButton.textOn",AttributeUsedAsId.E_togglebutton_texton_attribute_id);
		idTranslate.put("android.widget.Spinner.prompt",AttributeUsedAsId.E_spinner_prompt_attribute_id);
		idTranslate.put("android.view.View.contentDescription",AttributeUsedAsId.E_view_contentdescription_attribute_id);
		idTranslate.put("android.widget.ToggleButton.textOff",AttributeUsedAsId.E_togglebutton_textoff_attribute_id);
		idTranslate.put("android.widget.TextView.text",AttributeUsedAsId.E_textview_text_attribute_id);
		
		// Public and not final, so the entries below are only the initial contents; other code may
		// add, remove or replace them after class initialization.
		cloneMap = new TreeMap<String, String>();
	    // Each value is the simple class name plus "Clone", e.g. "android.view.View" gives
	    // "ViewClone". Lookups need the full package-qualified name, so get("View") returns null.
	    cloneMap.put("android.view.View","ViewClone");
	    cloneMap.put("android.view.ViewGroup","ViewGroupClone");
	    cloneMap.put("android.widget.FrameLayout","FrameLayoutClone");
	    cloneMap.put("android.gesture.GestureOverlayView","GestureOverlayViewClone");
	    cloneMap.put("android.view.SurfaceView","SurfaceViewClone");
	    cloneMap.put("android.opengl.GLSurfaceView","GLSurfaceViewClone");
	    cloneMap.put("android.appwidget.AppWidgetHostView","AppWidgetHostViewClone");
	    cloneMap.put("android.widget.TextView","TextViewClone");
	    cloneMap.put("android.widget.EditText","EditTextClone");
	    cloneMap.put("android.widget.LinearLayout","LinearLayoutClone");
	    cloneMap.put("android.widget.TableRow","TableRowClone");
	    cloneMap.put("android.widget.TabHost","TabHostClone");
	    cloneMap.put("android.widget.AdapterView","AdapterViewClone");
	    cloneMap.put("android.widget.AbsListView","AbsListViewClone");
	    cloneMap.put("android.widget.ListView","ListViewClone");
	    cloneMap.put("android.widget.ExpandableListView","ExpandableListViewClone");
	    cloneMap.put("android.widget.ViewAnimator","ViewAnimatorClone");
	    cloneMap.put("android.widget.ViewFlipper","ViewFlipperClone");
	    cloneMap.put("android.widget.TimePicker","TimePickerClone");
	    cloneMap.put("android.widget.TableLayout","TableLayoutClone");
	    cloneMap.put("android.widget.ImageView","ImageViewClone");
	    cloneMap.put("android.widget.QuickContactBadge","QuickContactBadgeClone");
	    cloneMap.put("android.widget.Button","ButtonClone");
	    cloneMap.put("android.widget.CompoundButton","CompoundButtonClone");
	    cloneMap.put("android.widget.RadioButton","RadioButtonClone");
	    cloneMap.put("android.widget.DigitalClock","DigitalClockClone");
	    cloneMap.put("android.widget.ViewSwitcher","ViewSwitcherClone");
	    cloneMap.put("android.widget.CheckBox","CheckBoxClone");
	    cloneMap.put("android.widget.CheckedTextView","CheckedTextViewClone");
	    cloneMap.put("android.widget.ImageSwitcher","ImageSwitcherClone");
	    cloneMap.put("android.widget.MediaController","MediaControllerClone");
	    cloneMap.put("android.widget.ProgressBar","ProgressBarClone");
	    cloneMap.put("android.widget.DatePicker","DatePickerClone");
	    cloneMap.put("android.widget.AbsoluteLayout","AbsoluteLayoutClone");
	    cloneMap.put("android.widget.SlidingDrawer","SlidingDrawerClone");
	    cloneMap.put("android.widget.ImageButton","ImageButtonClone");
	    cloneMap.put("android.widget.ZoomButton","ZoomButtonClone");
	    cloneMap.put("android.widget.AutoCompleteTextView","AutoCompleteTextViewClone");
	    cloneMap.put("android.widget.GridView","GridViewClone");
	    cloneMap.put("android.widget.AnalogClock","AnalogClockClone");
	    cloneMap.put("android.widget.TabWidget","TabWidgetClone");
	    cloneMap.put("android.widget.MultiAutoCompleteTextView","MultiAutoCompleteTextViewClone");
	    cloneMap.put("android.widget.TextSwitcher","TextSwitcherClone");
	    cloneMap.put("android.widget.RelativeLayout","RelativeLayoutClone");
	    cloneMap.put("android.widget.AbsSpinner","AbsSpinnerClone");
	    cloneMap.put("android.widget.Spinner","SpinnerClone");
	    cloneMap.put("android.widget.AbsSeekBar","AbsSeekBarClone");
	    cloneMap.put("android.widget.SeekBar","SeekBarClone");
	    cloneMap.put("android.widget.RatingBar","RatingBarClone");
	    cloneMap.put("android.widget.Gallery","GalleryClone");
	    cloneMap.put("android.widget.DialerFilter","DialerFilterClone");
	    cloneMap.put("android.widget.TwoLineListItem","TwoLineListItemClone");
	    cloneMap.put("android.widget.VideoView","VideoViewClone");
	    cloneMap.put("android.widget.HorizontalScrollView","HorizontalScrollViewClone");
	    cloneMap.put("android.widget.RadioGroup","RadioGroupClone");
	    cloneMap.put("android.widget.NumberPicker","NumberPickerClone");
	    cloneMap.put("android.widget.Chronometer","ChronometerClone");
	    cloneMap.put("android.widget.ZoomControls","ZoomControlsClone");
	    cloneMap.put("android.widget.ToggleButton","ToggleButtonClone");
	    cloneMap.put("android.widget.ScrollView","ScrollViewClone");
	    cloneMap.put("android.webkit.WebView","WebViewClone");
	    cloneMap.put("android.renderscript.RSSurfaceView","RSSurfaceViewClone");
	    cloneMap.put("android.view.ViewStub","ViewStubClone");
	    cloneMap.put("android.inputmethodservice.ExtractEditText","ExtractEditTextClone");
	    cloneMap.put("android.inputmethodservice.KeyboardView","KeyboardViewClone");
	    cloneMap.put("android.app.Dialog","DialogClone");
	    cloneMap.put("android.app.AlertDialog","AlertDialogClone");
	    cloneMap.put("android.app.ProgressDialog","ProgressDialogClone");
	    cloneMap.put("android.app.TimePickerDialog","TimePickerDialogClone");
	    cloneMap.put("android.app.DatePickerDialog","DatePickerDialogClone");
	    cloneMap.put("android.text.method.CharacterPickerDialog","CharacterPickerDialogClone");
	    
	    // The drawable classes are keyed under android.graphics.drawable, matching the
	    // *DRAWABLE_ID constants declared above.
	    cloneMap.put("android.graphics.drawable.Drawable","DrawableClone");
	    cloneMap.put("android.graphics.drawable.DrawableContainer","DrawableContainerClone");
	    cloneMap.put("android.graphics.drawable.AnimationDrawable","AnimationDrawableClone");
	    cloneMap.put("android.graphics.drawable.InsetDrawable","InsetDrawableClone");
	    cloneMap.put("android.graphics.drawable.StateListDrawable","StateListDrawableClone");
	    cloneMap.put("android.graphics.drawable.ScaleDrawable","ScaleDrawableClone");
	    cloneMap.put("android.graphics.drawable.ColorDrawable","ColorDrawableClone");
	    cloneMap.put("android.graphics.drawable.ShapeDrawable","ShapeDrawableClone");
	    cloneMap.put("android.graphics.drawable.PaintDrawable","PaintDrawableClone");
	    cloneMap.put("android.graphics.drawable.LayerDrawable","LayerDrawableClone");
	    cloneMap.put("android.graphics.drawable.TransitionDrawable","TransitionDrawableClone");
	    cloneMap.put("android.graphics.drawable.RotateDrawable","RotateDrawableClone");
	    cloneMap.put("android.graphics.drawable.LevelListDrawable","LevelListDrawableClone");
	    cloneMap.put("android.graphics.drawable.NinePatchDrawable","NinePatchDrawableClone");
	    cloneMap.put("android.graphics.drawable.ClipDrawable","ClipDrawableClone");
	    cloneMap.put("android.graphics.drawable.BitmapDrawable","BitmapDrawableClone");
	    cloneMap.put("android.graphics.drawable.GradientDrawable","GradientDrawableClone");
	    cloneMap.put("android.graphics.drawable.PictureDrawable","PictureDrawableClone");

	    
	    // Non-view data types get entries too, following the same simple-name plus "Clone" rule.
	    cloneMap.put("android.graphics.Rect","RectClone");
	    cloneMap.put("android.graphics.RectF","RectFClone");
	    cloneMap.put("android.view.Surface","SurfaceClone");
	    cloneMap.put("android.net.http.SslCertificate","SslCertificateClone");
	    cloneMap.put("android.graphics.Point","PointClone");
	    cloneMap.put("android.graphics.PointF","PointFClone");
	    // The MapView key uses the com.google.android.maps package, so a lookup with an android.*
	    // prefix for it misses.
	    cloneMap.put("com.google.android.maps.MapView","MapViewClone");
	    cloneMap.put("android.app.FragmentBreadCrumbs","FragmentBreadCrumbsClone");
	    cloneMap.put("android.widget.GridLayout","GridLayoutClone");
	    cloneMap.put("android.widget.Space","SpaceClone");
	    cloneMap.put("android.widget.AdapterViewAnimator","AdapterViewAnimatorClone");
	    cloneMap.put("android.widget.Switch","SwitchClone");
	    cloneMap.put("android.widget.CalendarView","CalendarViewClone");
	    cloneMap.put("android.widget.AdapterViewFlipper","AdapterViewFlipperClone");
	    cloneMap.put("android.widget.StackView","StackViewClone");
	    cloneMap.put("android.widget.SearchView","SearchViewClone");
	    cloneMap.put("android.view.TextureView","TextureViewClone");
	    cloneMap.put("android.renderscript.RSTextureView","RSTextureViewClone");
	    // These three keys use the android.support.v4.view package; a lookup with another package
	    // prefix for the same simple name finds nothing.
	    cloneMap.put("android.support.v4.view.ViewPager","ViewPagerClone");
	    cloneMap.put("android.support.v4.view.PagerTitleStrip","PagerTitleStripClone");
	    cloneMap.put("android.support.v4.view.PagerTabStrip","PagerTabStripClone");
	    
	    

	}
}
