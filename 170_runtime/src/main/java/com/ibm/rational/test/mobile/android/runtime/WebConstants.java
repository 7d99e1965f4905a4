/*
 * Holds the shared string vocabulary for web UI objects: element kind names, attribute names,
 * event and action names, and action parameter names, plus two browser package names. Two private
 * TreeMaps turn some of these strings into enum keys. getActions looks up an action string
 * directly. getIds joins a view's UID, a dot and an attribute name, and retries the lookup up the
 * UIObject parent chain until an entry matches. Both maps are filled once by static blocks during
 * class initialization, and after that the two lookup methods only read them. Several element
 * kinds share one action string, so later puts in the action block replace earlier ones.
 */
package com.ibm.rational.test.mobile.android.runtime;

import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every member is static and the class keeps no instance state. Each String field is a
 * compile-time constant, so Java copies its value into every class that reads it. A changed value
 * reaches those classes only after they are recompiled.
 */
public class WebConstants {

	/**
	 * Dotted name in Android package form. No map or method in this class reads it, so it is
	 * compared only by outside code, as a whole string.
	 */
	public  static final String MOEB_BROWSER_PACKAGE_NAME = "com.ibm.rational.test.mobile.android.browser";
	/**
	 * iOS counterpart of the name above. It contains a space, so it is not a valid Java package
	 * name and can only be matched as an exact string.
	 */
	public  static final String MOEB_IOS_BROWSER_PACKAGE_NAME = "com.ibm.rational.test.mobile.IBM RTW Browser";

	/**
	 * Enum keys that getIds returns, or null when nothing matches. Each constant is the value of
	 * one idTranslate entry keyed "html.<kind>.<attribute>". A name is built by lowercasing the
	 * kind and attribute and turning hyphens into underscores. For example, "html.img.image-data"
	 * maps to E_img_image_data_attribute_id and "html.svgElement.fill" maps to
	 * E_svgelement_fill_attribute_id. The declaration order is not sorted, and it fixes ordinal()
	 * and compareTo, so inserting a constant shifts the ordinals of every constant after it.
	 */
	public static enum AttributeUsedAsId {
		E_djmbutton_type_attribute_id,
		E_jqmradio_label_attribute_id,
		E_input_placeholder_attribute_id,
		E_jqmrangeslider_value_attribute_id,
		E_input_value_attribute_id,
		E_source_src_attribute_id,
		E_del_datetime_attribute_id,
		E_inputtextfield_label_attribute_id,
		E_inputimage_src_attribute_id,
		E_select_content_attribute_id,
		/**
		 * Matches the key "html.element.xpathProp", whose capital P is lowercased only in this
		 * enum name. The map lookup itself stays case-sensitive.
		 */
		E_element_xpathprop_attribute_id,
		E_img_title_attribute_id,
		/**
		 * One of four entries for the kind "element": content, class, id and xpathProp. A view
		 * whose own UID has no entry for one of these attributes can still resolve through an
		 * ancestor whose UID is "html.element".
		 */
		E_element_content_attribute_id,
		E_menu_label_attribute_id,
		E_jquitabpanel_tabheader_attribute_id,
		E_element_class_attribute_id,
		E_option_label_attribute_id,
		E_jqminputtextfield_content_attribute_id,
		E_img_image_data_attribute_id,
		E_jqminputtextfield_label_attribute_id,
		E_ins_datetime_attribute_id,
		E_jqmfliptoggleswitch_label_attribute_id,
		E_inputcheckbox_label_attribute_id,
		E_area_alt_attribute_id,
		E_img_alt_attribute_id,
		E_svgelement_fill_attribute_id,
		E_jquiprogressbar_progressvalue_attribute_id,
		E_body_title_attribute_id,
		E_jqminputtextfield_value_attribute_id,
		E_button_value_attribute_id,
		E_element_id_attribute_id,
		E_audio_src_attribute_id,
		E_meter_value_attribute_id,
		E_area_id_attribute_id,
		E_djmbutton_placeholder_attribute_id,
		E_jqmdialog_title_attribute_id,
		E_jqminputtextfield_placeholder_attribute_id,
		E_video_src_attribute_id,
		E_jqmslider_value_attribute_id,
		E_object_data_attribute_id,
		E_jqmselect_label_attribute_id,
		E_select_label_attribute_id,
		E_djmbutton_value_attribute_id,
		E_a_href_attribute_id,
		E_jquispinner_label_attribute_id,
		E_textarea_label_attribute_id,
		E_textarea_placeholder_attribute_id,
		E_inputradio_label_attribute_id,
		E_jqminputtextfield_type_attribute_id,
		E_frame_src_attribute_id,
		E_command_label_attribute_id,
		E_li_value_attribute_id,
		E_td_position_attribute_id,
		E_jqmautocomplete_content_attribute_id,
		E_img_src_attribute_id,
		E_inputtextfield_content_attribute_id,
		E_djmtogglebutton_label_attribute_id,
		E_progress_value_attribute_id,
		E_th_column_attribute_id,
		E_input_type_attribute_id,
		E_optgroup_label_attribute_id,
		E_q_cite_attribute_id,
		E_jqmcheckbox_label_attribute_id,
		E_jqmrangeslider_label_attribute_id,
		E_embed_src_attribute_id,
		E_jqmslider_label_attribute_id,
		E_svgelement_stroke_attribute_id,
		E_time_datetime_attribute_id,
		E_area_checksum_attribute_id,
		E_textarea_content_attribute_id,
		/**
		 * Last constant. The stray semicolon after the closing brace is only an empty class
		 * member.
		 */
		E_djmscrollableview_content_attribute_id
	};

	/**
	 * Enum keys that getActions returns. Element events follow E_<kind>_<event>_action_id, and
	 * window-level actions such as back, refresh or alert follow E_<action>_action_id. idActions
	 * receives 70 puts but has only 33 distinct keys. For each repeated string, getActions can
	 * return only the constant put last. For example, E_djmvideo_onpause_action_id is stored under
	 * "onpause" and later replaced.
	 */
	public static enum Action {
		/**
		 * Stored under "onpause" at the start of the static block and replaced three puts later,
		 * so lookups of "onpause" do not return it.
		 */
		E_djmvideo_onpause_action_id,
		E_djmvideo_onplaying_action_id,
		E_felement_onkeypress_action_id,
		/**
		 * Stored under KMELEMENT_ONCLICK_ACTION_ID, whose value is "onclick", rather than under
		 * the djmElement constant of the same value. The key "onclick" is put again twice more,
		 * and the jqmElement put is the last of them.
		 */
		E_djmelement_onclick_action_id,
		E_close_action_id,
		E_video_onplaying_action_id,
		E_inputkeys_action_id,
		E_djmcirculargauge_onchange_action_id,
		E_video_onpause_action_id,
		E_jquispinner_oninput_action_id,
		E_jqminputtextfield_oninput_action_id,
		E_stop_action_id,
		E_djmrectangulargauge_onchange_action_id,
		E_forward_action_id,
		E_maximize_action_id,
		E_inputcheckbox_oncheck_action_id,
		E_djmtextbox_oninput_action_id,
		E_djmvaluepicker_onchange_action_id,
		E_djmslider_onchange_action_id,
		E_textarea_oninput_action_id,
		E_djmaccordiontitle_onexpand_action_id,
		E_kmelement_ondblclick_action_id,
		E_djmswapview_onswipe_action_id,
		E_djmspinwheel_onchange_action_id,
		E_kmelement_onrightclick_action_id,
		E_jqmslider_onchange_action_id,
		E_audio_onpause_action_id,
		E_jqmelement_onrightclick_action_id,
		E_felement_oninput_action_id,
		E_jqmcollapsibleheader_oncollapse_action_id,
		E_djmelement_onrightclick_action_id,
		E_djcheckbox_oncheck_action_id,
		E_inputsearch_onclear_action_id,
		E_kmelement_onclick_action_id,
		E_jqmelement_ondblclick_action_id,
		/**
		 * Its key "onclickAt" is not shared with any other action, so this constant is what
		 * getActions returns for that exact casing.
		 */
		E_canvas_onclickat_action_id,
		E_djmelement_onmouseover_action_id,
		E_jqmcollapsibleheader_onexpand_action_id,
		E_jqmelement_onmouseover_action_id,
		E_djmscrollableview_onscroll_action_id,
		E_jqmelement_ontap_action_id,
		E_presskey_action_id,
		E_jqmrangeslider_onchange_action_id,
		E_djmtextbox_onkeypress_action_id,
		E_jqmfliptoggleswitch_onswipe_action_id,
		E_confirm_action_id,
		E_select_onchange_action_id,
		E_prompt_action_id,
		E_djmaudio_onplaying_action_id,
		E_gotourl_action_id,
		E_djmtextbox_onkeydown_action_id,
		E_djmelement_ontap_action_id,
		E_kmelement_ontap_action_id,
		E_jqminputtextfield_onkeypress_action_id,
		E_audio_onplaying_action_id,
		E_djmaudio_onpause_action_id,
		E_inputtextfield_onkeydown_action_id,
		E_jqmelement_onclick_action_id,
		E_djmgaugebase_onchange_action_id,
		E_refresh_action_id,
		E_jqminputtextfield_onkeydown_action_id,
		E_kmelement_onmouseover_action_id,
		E_back_action_id,
		E_jqmselect_onchange_action_id,
		E_jqmautocomplete_onselect_action_id,
		E_alert_action_id,
		E_restore_action_id,
		E_djmelement_ondblclick_action_id,
		E_jqmdialog_onclose_action_id,
		/**
		 * Its key "oncollapse" is put last in the block, so it replaces the jqmcollapsibleheader
		 * entry for the same string.
		 */
		E_djmaccordiontitle_oncollapse_action_id};


	/**
	 * Generic kind name "element", with the properties that follow it: box edges, CSS-named style
	 * properties, and identity values such as id, class, tagname and xpath. The values are bare
	 * names with no prefix, so they equal many per-kind attribute constants further down; for
	 * example, "id" here equals AREA_ID_ATTRIBUTE_ID.
	 */
	public  static final String ELEMENT_ID="element";
	/**
	 * CSS properties such as font-size, padding-* and margin-* keep their hyphenated CSS spelling.
	 * A caller comparing against these names must use the hyphen, not camelCase.
	 */
	public  static final String ELEMENT_FONT_SIZE_ATTRIBUTE_ID="font-size";
	public  static final String ELEMENT_BOTTOM_ATTRIBUTE_ID="bottom";
	public  static final String ELEMENT_PADDING_BOTTOM_ATTRIBUTE_ID="padding-bottom";
	public  static final String ELEMENT_MARGIN_BOTTOM_ATTRIBUTE_ID="margin-bottom";
	public  static final String ELEMENT_TOP_ATTRIBUTE_ID="top";
	public  static final String ELEMENT_PADDING_TOP_ATTRIBUTE_ID="padding-top";
	public  static final String ELEMENT_MARGIN_TOP_ATTRIBUTE_ID="margin-top";
	public  static final String ELEMENT_LEFT_ATTRIBUTE_ID="left";
	public  static final String ELEMENT_PADDING_LEFT_ATTRIBUTE_ID="padding-left";
	public  static final String ELEMENT_MARGIN_LEFT_ATTRIBUTE_ID="margin-left";
	public  static final String ELEMENT_RIGHT_ATTRIBUTE_ID="right";
	public  static final String ELEMENT_PADDING_RIGHT_ATTRIBUTE_ID="padding-right";
	public  static final String ELEMENT_MARGIN_RIGHT_ATTRIBUTE_ID="margin-right";
	/**
	 * The enabled, visible and hidden names are three separate strings, and visibility and opacity
	 * appear later. None of them has an idTranslate entry, so getIds never resolves them.
	 */
	public  static final String ELEMENT_ENABLED_ATTRIBUTE_ID="enabled";
	public  static final String ELEMENT_VISIBLE_ATTRIBUTE_ID="visible";
	/**
	 * Same value as AREA_ID_ATTRIBUTE_ID. String comparison cannot tell the two apart, and only
	 * the kind in an idTranslate key separates "html.element.id" from "html.area.id".
	 */
	public  static final String ELEMENT_ID_ATTRIBUTE_ID="id";
	public  static final String ELEMENT_DRAGGABLE_ATTRIBUTE_ID="draggable";
	public  static final String ELEMENT_CONTENTEDITABLE_ATTRIBUTE_ID="contenteditable";
	/**
	 * "title" is also the value of TITLE_ID, BODY_TITLE_ATTRIBUTE_ID, IMG_TITLE_ATTRIBUTE_ID and
	 * JQMDIALOG_TITLE_ATTRIBUTE_ID. A kind name and an attribute name can therefore be equal
	 * strings.
	 */
	public  static final String ELEMENT_TITLE_ATTRIBUTE_ID="title";
	/**
	 * Equals STYLE_ID further down, so "style" names both this property and a kind.
	 */
	public  static final String ELEMENT_STYLE_ATTRIBUTE_ID="style";
	public  static final String ELEMENT_FONT_STYLE_ATTRIBUTE_ID="font-style";
	public  static final String ELEMENT_TAGNAME_ATTRIBUTE_ID="tagname";
	/**
	 * domainName, proxyName and proxyClass are camelCase. Lookups in TreeMaps built from these
	 * values are case-sensitive, so "domainname" would not match.
	 */
	public  static final String ELEMENT_DOMAINNAME_ATTRIBUTE_ID="domainName";
	public  static final String ELEMENT_PROXYNAME_ATTRIBUTE_ID="proxyName";
	public  static final String ELEMENT_DROPZONE_ATTRIBUTE_ID="dropzone";
	public  static final String ELEMENT_LANG_ATTRIBUTE_ID="lang";
	/**
	 * "xpath" and "xpathProp" differ. Only "xpathProp" appears in an idTranslate key, so getIds
	 * with "xpath" returns null unless a caller's key happens to match elsewhere in the parent
	 * chain.
	 */
	public  static final String ELEMENT_XPATH_ATTRIBUTE_ID="xpath";
	public  static final String ELEMENT_SPELLCHECK_ATTRIBUTE_ID="spellcheck";
	public  static final String ELEMENT_HIDDEN_ATTRIBUTE_ID="hidden";
	public  static final String ELEMENT_TEXT_ALIGN_ATTRIBUTE_ID="text-align";
	public  static final String ELEMENT_TEXT_DECORATION_ATTRIBUTE_ID="text-decoration";
	public  static final String ELEMENT_XPATHPROP_ATTRIBUTE_ID="xpathProp";
	public  static final String ELEMENT_DIR_ATTRIBUTE_ID="dir";
	public  static final String ELEMENT_COLOR_ATTRIBUTE_ID="color";
	public  static final String ELEMENT_BACKGROUND_COLOR_ATTRIBUTE_ID="background-color";
	/**
	 * "class" has an idTranslate entry under the generic kind ("html.element.class"), so any view
	 * whose ancestor UID is "html.element" can resolve it.
	 */
	public  static final String ELEMENT_CLASS_ATTRIBUTE_ID="class";
	public  static final String ELEMENT_PROXYCLASS_ATTRIBUTE_ID="proxyClass";
	public  static final String ELEMENT_BACKGROUND_REPEAT_ATTRIBUTE_ID="background-repeat";
	public  static final String ELEMENT_LINE_HEIGHT_ATTRIBUTE_ID="line-height";
	public  static final String ELEMENT_FONT_WEIGHT_ATTRIBUTE_ID="font-weight";
	/**
	 * "content" is the attribute name with the most idTranslate entries: element, select,
	 * jqminputtextfield, inputtextfield, jqmautocomplete, textarea and djmscrollableview.
	 * "rawcontent" on the next line has none.
	 */
	public  static final String ELEMENT_CONTENT_ATTRIBUTE_ID="content";
	public  static final String ELEMENT_RAWCONTENT_ATTRIBUTE_ID="rawcontent";
	public  static final String ELEMENT_CONTEXTMENU_ATTRIBUTE_ID="contextmenu";
	public  static final String ELEMENT_Z_INDEX_ATTRIBUTE_ID="z-index";
	public  static final String ELEMENT_TABINDEX_ATTRIBUTE_ID="tabindex";
	public  static final String ELEMENT_ACCESSKEY_ATTRIBUTE_ID="accesskey";
	public  static final String ELEMENT_FONT_FAMILY_ATTRIBUTE_ID="font-family";
	public  static final String ELEMENT_OPACITY_ATTRIBUTE_ID="opacity";
	public  static final String ELEMENT_VISIBILITY_ATTRIBUTE_ID="visibility";
	/**
	 * Kind names for elements that carry no attributes or actions in this class: the head, script
	 * and metadata kinds through title. TITLE_ID shares "title" with several attribute constants.
	 */
	public  static final String NOACTIONELEMENT_ID="noactionElement";
	public  static final String APPLET_ID="applet";
	public  static final String BASE_ID="base";
	public  static final String BASEFONT_ID="basefont";
	public  static final String HEAD_ID="head";
	public  static final String META_ID="meta";
	public  static final String NOSCRIPT_ID="noscript";
	public  static final String SCRIPT_ID="script";
	public  static final String TITLE_ID="title";
	/**
	 * The kmElement events onclick, ondblclick, onrightclick, onmouseover and ontap use bare
	 * strings that jqmElement and djmElement also use. After the static block, "onclick" resolves
	 * to the jqmElement constant, "ondblclick" and "onrightclick" resolve to the djmElement
	 * constants, and "onmouseover" and "ontap" resolve to the kmElement constants.
	 */
	public  static final String KMELEMENT_ID="kmElement";
	public  static final String KMELEMENT_ONCLICK_ACTION_ID="onclick";
	/**
	 * "enableasyncaction" is the value of every *_ENABLEASYNCACTION_PARAM_ID constant, across
	 * kmElement, fElement, jqmElement, djmElement, jqminputtextfield and djmtextbox. Neither map
	 * in this class keys on parameter names.
	 */
	public  static final String KMELEMENT_ONCLICK_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String KMELEMENT_ONDBLCLICK_ACTION_ID="ondblclick";
	public  static final String KMELEMENT_ONRIGHTCLICK_ACTION_ID="onrightclick";
	public  static final String KMELEMENT_ONMOUSEOVER_ACTION_ID="onmouseover";
	public  static final String KMELEMENT_ONMOUSEOVER_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String KMELEMENT_ONTAP_ACTION_ID="ontap";
	public  static final String HTML_ID="html";
	/**
	 * fElement events. "oninput" is put five times, and this kind's put is the last, so
	 * getActions("oninput") returns E_felement_oninput_action_id. "onkeypress" is later replaced
	 * by the jqminputtextfield put.
	 */
	public  static final String FELEMENT_ID="fElement";
	public  static final String FELEMENT_ONINPUT_ACTION_ID="oninput";
	/**
	 * "newtext" is the most shared parameter name. oninput, onchange, onselect, goToUrl,
	 * inputKeys, pressKey and prompt all use it.
	 */
	public  static final String FELEMENT_ONINPUT_NEWTEXT_PARAM_ID="newtext";
	public  static final String FELEMENT_ONKEYPRESS_ACTION_ID="onkeypress";
	public  static final String FELEMENT_ONKEYPRESS_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	/**
	 * Abstract media kind. Its concrete kinds audio and video declare their own src, preload,
	 * loop, controls and autoplay names, with equal string values.
	 */
	public  static final String MEDIAELEMENT_ID="mediaElement";
	/**
	 * "onpause" and "onplaying" are the same strings for audio, video, djmaudio and djmvideo. The
	 * last puts leave "onpause" mapped to E_djmaudio_onpause_action_id and "onplaying" mapped to
	 * E_audio_onplaying_action_id. Only src has an idTranslate entry ("html.audio.src").
	 */
	public  static final String AUDIO_ID="audio";
	public  static final String AUDIO_ONPAUSE_ACTION_ID="onpause";
	public  static final String AUDIO_ONPLAYING_ACTION_ID="onplaying";
	public  static final String AUDIO_SRC_ATTRIBUTE_ID="src";
	public  static final String AUDIO_PRELOAD_ATTRIBUTE_ID="preload";
	public  static final String AUDIO_LOOP_ATTRIBUTE_ID="loop";
	public  static final String AUDIO_CONTROLS_ATTRIBUTE_ID="controls";
	public  static final String AUDIO_AUTOPLAY_ATTRIBUTE_ID="autoplay";
	/**
	 * Only src ("html.embed.src") has an idTranslate entry. width, height and type share their
	 * values with many other kinds.
	 */
	public  static final String EMBED_ID="embed";
	public  static final String EMBED_SRC_ATTRIBUTE_ID="src";
	public  static final String EMBED_TYPE_ATTRIBUTE_ID="type";
	public  static final String EMBED_WIDTH_ATTRIBUTE_ID="width";
	public  static final String EMBED_HEIGHT_ATTRIBUTE_ID="height";
	/**
	 * Of the many object attributes, only data has an idTranslate entry ("html.object.data"). The
	 * other names make getIds fall through to the parent.
	 */
	public  static final String OBJECT_ID="object";
	public  static final String OBJECT_DATA_ATTRIBUTE_ID="data";
	public  static final String OBJECT_CLASSID_ATTRIBUTE_ID="classid";
	public  static final String OBJECT_HSPACE_ATTRIBUTE_ID="hspace";
	public  static final String OBJECT_VSPACE_ATTRIBUTE_ID="vspace";
	public  static final String OBJECT_NAME_ATTRIBUTE_ID="name";
	public  static final String OBJECT_TYPE_ATTRIBUTE_ID="type";
	public  static final String OBJECT_CODETYPE_ATTRIBUTE_ID="codetype";
	public  static final String OBJECT_DECLARE_ATTRIBUTE_ID="declare";
	public  static final String OBJECT_CODEBASE_ATTRIBUTE_ID="codebase";
	public  static final String OBJECT_ARCHIVE_ATTRIBUTE_ID="archive";
	public  static final String OBJECT_WIDTH_ATTRIBUTE_ID="width";
	public  static final String OBJECT_FORM_ATTRIBUTE_ID="form";
	public  static final String OBJECT_ALIGN_ATTRIBUTE_ID="align";
	public  static final String OBJECT_USEMAP_ATTRIBUTE_ID="usemap";
	public  static final String OBJECT_BORDER_ATTRIBUTE_ID="border";
	public  static final String OBJECT_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String OBJECT_STANDBY_ATTRIBUTE_ID="standby";
	/**
	 * VIDEO_ONPAUSE_ACTION_ID and VIDEO_ONPLAYING_ACTION_ID are used as keys four times at the top
	 * of the action block, twice with djmvideo constants and twice with video constants. Later
	 * audio and djmaudio puts replace both strings. "html.video.src" is this kind's only
	 * idTranslate entry.
	 */
	public  static final String VIDEO_ID="video";
	public  static final String VIDEO_ONPAUSE_ACTION_ID="onpause";
	public  static final String VIDEO_ONPLAYING_ACTION_ID="onplaying";
	public  static final String VIDEO_SRC_ATTRIBUTE_ID="src";
	public  static final String VIDEO_PRELOAD_ATTRIBUTE_ID="preload";
	public  static final String VIDEO_MUTED_ATTRIBUTE_ID="muted";
	public  static final String VIDEO_WIDTH_ATTRIBUTE_ID="width";
	public  static final String VIDEO_LOOP_ATTRIBUTE_ID="loop";
	public  static final String VIDEO_POSTER_ATTRIBUTE_ID="poster";
	public  static final String VIDEO_CONTROLS_ATTRIBUTE_ID="controls";
	public  static final String VIDEO_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String VIDEO_AUTOPLAY_ATTRIBUTE_ID="autoplay";
	/**
	 * Kind names nonstandardElement and windowElement are camelCase like element, kmElement and
	 * fElement. A lowercase comparison would not match them.
	 */
	public  static final String NONSTANDARDELEMENT_ID="nonstandardElement";
	public  static final String WINDOWELEMENT_ID="windowElement";
	/**
	 * Body attributes include the page-level url, devicePixelRatio and rtw names. Only title has
	 * an idTranslate entry ("html.body.title"). BODY_LINK and BODY_TEXT share their values with
	 * the kind names LINK_ID and TEXT_ID.
	 */
	public  static final String BODY_ID="body";
	public  static final String BODY_SCROLLABLE_ATTRIBUTE_ID="scrollable";
	public  static final String BODY_BACKGROUND_ATTRIBUTE_ID="background";
	public  static final String BODY_TITLE_ATTRIBUTE_ID="title";
	public  static final String BODY_WIDTH_ATTRIBUTE_ID="width";
	public  static final String BODY_LINK_ATTRIBUTE_ID="link";
	public  static final String BODY_ALINK_ATTRIBUTE_ID="alink";
	public  static final String BODY_VLINK_ATTRIBUTE_ID="vlink";
	public  static final String BODY_URL_ATTRIBUTE_ID="url";
	public  static final String BODY_DEVICEPIXELRATIO_ATTRIBUTE_ID="devicePixelRatio";
	public  static final String BODY_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String BODY_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String BODY_CONTENT_ATTRIBUTE_ID="content";
	public  static final String BODY_TEXT_ATTRIBUTE_ID="text";
	public  static final String BODY_RTW_ATTRIBUTE_ID="rtw";
	/**
	 * Anchor kind "a". Only href is indexed ("html.a.href"). AREA_HREF_ATTRIBUTE_ID and
	 * LINK_HREF_ATTRIBUTE_ID hold the same "href" but have no entries.
	 */
	public  static final String A_ID="a";
	public  static final String A_MEDIA_ATTRIBUTE_ID="media";
	public  static final String A_NAME_ATTRIBUTE_ID="name";
	public  static final String A_SHAPE_ATTRIBUTE_ID="shape";
	public  static final String A_TYPE_ATTRIBUTE_ID="type";
	public  static final String A_HREF_ATTRIBUTE_ID="href";
	public  static final String A_HREFLANG_ATTRIBUTE_ID="hreflang";
	public  static final String A_REL_ATTRIBUTE_ID="rel";
	public  static final String A_COORDS_ATTRIBUTE_ID="coords";
	public  static final String A_TARGET_ATTRIBUTE_ID="target";
	public  static final String A_CHARSET_ATTRIBUTE_ID="charset";
	public  static final String A_REV_ATTRIBUTE_ID="rev";
	public  static final String ABBR_ID="abbr";
	public  static final String ADDRESS_ID="address";
	/**
	 * area has three idTranslate entries: alt, id and checksum. checksum has no counterpart in any
	 * other kind here.
	 */
	public  static final String AREA_ID="area";
	public  static final String AREA_MEDIA_ATTRIBUTE_ID="media";
	public  static final String AREA_ID_ATTRIBUTE_ID="id";
	public  static final String AREA_SHAPE_ATTRIBUTE_ID="shape";
	public  static final String AREA_TYPE_ATTRIBUTE_ID="type";
	public  static final String AREA_HREF_ATTRIBUTE_ID="href";
	public  static final String AREA_NOHREF_ATTRIBUTE_ID="nohref";
	public  static final String AREA_HREFLANG_ATTRIBUTE_ID="hreflang";
	public  static final String AREA_REL_ATTRIBUTE_ID="rel";
	public  static final String AREA_CHECKSUM_ATTRIBUTE_ID="checksum";
	public  static final String AREA_COORDS_ATTRIBUTE_ID="coords";
	public  static final String AREA_TARGET_ATTRIBUTE_ID="target";
	public  static final String AREA_ALT_ATTRIBUTE_ID="alt";
	public  static final String ARTICLE_ID="article";
	public  static final String ASIDE_ID="aside";
	/**
	 * The single-letter kind names b, i, s, u and q are plain tag strings. Only q has an attribute
	 * entry ("html.q.cite").
	 */
	public  static final String B_ID="b";
	public  static final String BDI_ID="bdi";
	public  static final String BDO_ID="bdo";
	/**
	 * "dir" is also the value of ELEMENT_DIR_ATTRIBUTE_ID and of the kind name DIR_ID.
	 */
	public  static final String BDO_DIR_ATTRIBUTE_ID="dir";
	public  static final String BLOCKQUOTE_ID="blockquote";
	public  static final String BLOCKQUOTE_CITE_ATTRIBUTE_ID="cite";
	public  static final String BR_ID="br";
	/**
	 * Only value is indexed ("html.button.value"). The form* names repeat under inputimage and
	 * inputsubmit with the same strings.
	 */
	public  static final String BUTTON_ID="button";
	public  static final String BUTTON_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String BUTTON_FORMMETHOD_ATTRIBUTE_ID="formmethod";
	public  static final String BUTTON_NAME_ATTRIBUTE_ID="name";
	public  static final String BUTTON_TYPE_ATTRIBUTE_ID="type";
	public  static final String BUTTON_FORMENCTYPE_ATTRIBUTE_ID="formenctype";
	public  static final String BUTTON_FORMNOVALIDATE_ATTRIBUTE_ID="formnovalidate";
	public  static final String BUTTON_VALUE_ATTRIBUTE_ID="value";
	public  static final String BUTTON_FORM_ATTRIBUTE_ID="form";
	public  static final String BUTTON_FORMACTION_ATTRIBUTE_ID="formaction";
	public  static final String BUTTON_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String BUTTON_FORMTARGET_ATTRIBUTE_ID="formtarget";
	/**
	 * canvas events use the camelCase key "onclickAt", which no other kind shares, so
	 * getActions("onclickAt") always yields E_canvas_onclickat_action_id while "onclickat" yields
	 * null. Its x and y parameter names equal those of djmscrollableview onscroll and of the svg
	 * and text attributes.
	 */
	public  static final String CANVAS_ID="canvas";
	public  static final String CANVAS_ONCLICKAT_ACTION_ID="onclickAt";
	public  static final String CANVAS_ONCLICKAT_X_PARAM_ID="x";
	public  static final String CANVAS_ONCLICKAT_Y_PARAM_ID="y";
	public  static final String CANVAS_WIDTH_ATTRIBUTE_ID="width";
	public  static final String CANVAS_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String CAPTION_ID="caption";
	public  static final String CAPTION_ALIGN_ATTRIBUTE_ID="align";
	/**
	 * CITE_ID equals the cite attribute of blockquote, del, ins and q. Only "html.q.cite" has an
	 * idTranslate entry.
	 */
	public  static final String CITE_ID="cite";
	public  static final String CODE_ID="code";
	/**
	 * col, colgroup, tbody, td, th, tfoot, thead and tr repeat charoff, charhtml, align and valign
	 * with equal strings. Their meaning depends on the kind they are paired with.
	 */
	public  static final String COL_ID="col";
	public  static final String COL_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String COL_WIDTH_ATTRIBUTE_ID="width";
	public  static final String COL_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String COL_SPAN_ATTRIBUTE_ID="span";
	public  static final String COL_ALIGN_ATTRIBUTE_ID="align";
	public  static final String COL_VALIGN_ATTRIBUTE_ID="valign";
	public  static final String COLGROUP_ID="colgroup";
	public  static final String COLGROUP_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String COLGROUP_WIDTH_ATTRIBUTE_ID="width";
	public  static final String COLGROUP_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String COLGROUP_SPAN_ATTRIBUTE_ID="span";
	public  static final String COLGROUP_ALIGN_ATTRIBUTE_ID="align";
	public  static final String COLGROUP_VALIGN_ATTRIBUTE_ID="valign";
	/**
	 * Only label is indexed ("html.command.label").
	 */
	public  static final String COMMAND_ID="command";
	public  static final String COMMAND_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String COMMAND_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String COMMAND_TYPE_ATTRIBUTE_ID="type";
	public  static final String COMMAND_LABEL_ATTRIBUTE_ID="label";
	public  static final String COMMAND_ICON_ATTRIBUTE_ID="icon";
	public  static final String COMMAND_RADIOGROUP_ATTRIBUTE_ID="radiogroup";
	public  static final String DATALIST_ID="datalist";
	public  static final String DD_ID="dd";
	/**
	 * del, ins and time each index datetime ("html.del.datetime", "html.ins.datetime",
	 * "html.time.datetime"). The cite attributes of del and ins are not indexed.
	 */
	public  static final String DEL_ID="del";
	public  static final String DEL_DATETIME_ATTRIBUTE_ID="datetime";
	public  static final String DEL_CITE_ATTRIBUTE_ID="cite";
	public  static final String DETAILS_ID="details";
	public  static final String DETAILS_OPEN_ATTRIBUTE_ID="open";
	public  static final String DFN_ID="dfn";
	public  static final String DIV_ID="div";
	public  static final String DIV_ALIGN_ATTRIBUTE_ID="align";
	public  static final String DL_ID="dl";
	public  static final String DT_ID="dt";
	public  static final String EM_ID="em";
	public  static final String FIELDSET_ID="fieldset";
	public  static final String FIELDSET_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String FIELDSET_NAME_ATTRIBUTE_ID="name";
	public  static final String FIELDSET_FORM_ATTRIBUTE_ID="form";
	public  static final String FIGCAPTION_ID="figcaption";
	public  static final String FIGURE_ID="figure";
	public  static final String FOOTER_ID="footer";
	/**
	 * FORM_ID "form" equals the form attribute constants of button, fieldset, input, keygen,
	 * label, meter, object, output, select, textarea and jqminputtextfield.
	 */
	public  static final String FORM_ID="form";
	public  static final String FORM_METHOD_ATTRIBUTE_ID="method";
	public  static final String FORM_NAME_ATTRIBUTE_ID="name";
	public  static final String FORM_ENCTYPE_ATTRIBUTE_ID="enctype";
	public  static final String FORM_NOVALIDATE_ATTRIBUTE_ID="novalidate";
	public  static final String FORM_AUTOCOMPLETE_ATTRIBUTE_ID="autocomplete";
	public  static final String FORM_ACTION_ATTRIBUTE_ID="action";
	public  static final String FORM_TARGET_ATTRIBUTE_ID="target";
	public  static final String FORM_ACCEPT_CHARSET_ATTRIBUTE_ID="accept-charset";
	public  static final String FORM_ACCEPT_ATTRIBUTE_ID="accept";
	/**
	 * The h1 to h6 kinds each carry only align, all with the same "align" string.
	 */
	public  static final String H1_ID="h1";
	public  static final String H1_ALIGN_ATTRIBUTE_ID="align";
	public  static final String H2_ID="h2";
	public  static final String H2_ALIGN_ATTRIBUTE_ID="align";
	public  static final String H3_ID="h3";
	public  static final String H3_ALIGN_ATTRIBUTE_ID="align";
	public  static final String H4_ID="h4";
	public  static final String H4_ALIGN_ATTRIBUTE_ID="align";
	public  static final String H5_ID="h5";
	public  static final String H5_ALIGN_ATTRIBUTE_ID="align";
	public  static final String H6_ID="h6";
	public  static final String H6_ALIGN_ATTRIBUTE_ID="align";
	public  static final String HEADER_ID="header";
	public  static final String HGROUP_ID="hgroup";
	public  static final String HR_ID="hr";
	public  static final String HR_NOSHADE_ATTRIBUTE_ID="noshade";
	public  static final String HR_SIZE_ATTRIBUTE_ID="size";
	public  static final String HR_WIDTH_ATTRIBUTE_ID="width";
	public  static final String HR_ALIGN_ATTRIBUTE_ID="align";
	public  static final String I_ID="i";
	/**
	 * No iframe attribute is indexed in idTranslate, unlike FRAME_SRC_ATTRIBUTE_ID
	 * ("html.frame.src").
	 */
	public  static final String IFRAME_ID="iframe";
	public  static final String IFRAME_SRCDOC_ATTRIBUTE_ID="srcdoc";
	public  static final String IFRAME_SRC_ATTRIBUTE_ID="src";
	public  static final String IFRAME_LONGDESC_ATTRIBUTE_ID="longdesc";
	public  static final String IFRAME_NAME_ATTRIBUTE_ID="name";
	public  static final String IFRAME_SCROLLING_ATTRIBUTE_ID="scrolling";
	public  static final String IFRAME_WIDTH_ATTRIBUTE_ID="width";
	public  static final String IFRAME_MARGINWIDTH_ATTRIBUTE_ID="marginwidth";
	public  static final String IFRAME_ALIGN_ATTRIBUTE_ID="align";
	public  static final String IFRAME_FRAMEBORDER_ATTRIBUTE_ID="frameborder";
	public  static final String IFRAME_SEAMLESS_ATTRIBUTE_ID="seamless";
	public  static final String IFRAME_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String IFRAME_MARGINHEIGHT_ATTRIBUTE_ID="marginheight";
	public  static final String IFRAME_SANDBOX_ATTRIBUTE_ID="sandbox";
	/**
	 * img has four idTranslate entries: title, image-data, alt and src. IMG_CONTENT_ATTRIBUTE_ID
	 * is not one of them, so getIds(view, "content") for an img view misses and moves on to its
	 * parent. A parent with UID "html.element" would then match.
	 */
	public  static final String IMG_ID="img";
	public  static final String IMG_IMAGE_DATA_ATTRIBUTE_ID="image-data";
	public  static final String IMG_SRC_ATTRIBUTE_ID="src";
	public  static final String IMG_LONGDESC_ATTRIBUTE_ID="longdesc";
	public  static final String IMG_HSPACE_ATTRIBUTE_ID="hspace";
	public  static final String IMG_VSPACE_ATTRIBUTE_ID="vspace";
	public  static final String IMG_TITLE_ATTRIBUTE_ID="title";
	public  static final String IMG_WIDTH_ATTRIBUTE_ID="width";
	public  static final String IMG_ALIGN_ATTRIBUTE_ID="align";
	public  static final String IMG_CROSSORIGIN_ATTRIBUTE_ID="crossorigin";
	public  static final String IMG_USEMAP_ATTRIBUTE_ID="usemap";
	public  static final String IMG_ISMAP_ATTRIBUTE_ID="ismap";
	public  static final String IMG_BORDER_ATTRIBUTE_ID="border";
	public  static final String IMG_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String IMG_ALT_ATTRIBUTE_ID="alt";
	public  static final String IMG_CONTENT_ATTRIBUTE_ID="content";
	/**
	 * input indexes placeholder, value and type. Every other input name, such as disabled, name or
	 * maxlength, returns null unless an ancestor's UID matches.
	 */
	public  static final String INPUT_ID="input";
	public  static final String INPUT_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String INPUT_REQUIRED_ATTRIBUTE_ID="required";
	public  static final String INPUT_MULTIPLE_ATTRIBUTE_ID="multiple";
	public  static final String INPUT_NAME_ATTRIBUTE_ID="name";
	public  static final String INPUT_TYPE_ATTRIBUTE_ID="type";
	public  static final String INPUT_FORMNOVALIDATE_ATTRIBUTE_ID="formnovalidate";
	public  static final String INPUT_AUTOCOMPLETE_ATTRIBUTE_ID="autocomplete";
	public  static final String INPUT_VALUE_ATTRIBUTE_ID="value";
	public  static final String INPUT_SIZE_ATTRIBUTE_ID="size";
	public  static final String INPUT_MAXLENGTH_ATTRIBUTE_ID="maxlength";
	public  static final String INPUT_FORM_ATTRIBUTE_ID="form";
	public  static final String INPUT_MIN_ATTRIBUTE_ID="min";
	public  static final String INPUT_PATTERN_ATTRIBUTE_ID="pattern";
	public  static final String INPUT_STEP_ATTRIBUTE_ID="step";
	public  static final String INPUT_PLACEHOLDER_ATTRIBUTE_ID="placeholder";
	public  static final String INPUT_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String INPUT_LIST_ATTRIBUTE_ID="list";
	public  static final String INPUT_MAX_ATTRIBUTE_ID="max";
	public  static final String INPUT_READONLY_ATTRIBUTE_ID="readonly";
	public  static final String INS_ID="ins";
	public  static final String INS_DATETIME_ATTRIBUTE_ID="datetime";
	public  static final String INS_CITE_ATTRIBUTE_ID="cite";
	public  static final String KBD_ID="kbd";
	public  static final String KEYGEN_ID="keygen";
	public  static final String KEYGEN_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String KEYGEN_CHALLENGE_ATTRIBUTE_ID="challenge";
	public  static final String KEYGEN_NAME_ATTRIBUTE_ID="name";
	public  static final String KEYGEN_KEYTYPE_ATTRIBUTE_ID="keytype";
	public  static final String KEYGEN_FORM_ATTRIBUTE_ID="form";
	public  static final String KEYGEN_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	/**
	 * LABEL_ID "label" is also the most common indexed attribute name, used by jqmradio,
	 * inputtextfield, menu, option and others, so the kind name and that attribute are the same
	 * string.
	 */
	public  static final String LABEL_ID="label";
	public  static final String LABEL_FORHTML_ATTRIBUTE_ID="forhtml";
	public  static final String LABEL_FORM_ATTRIBUTE_ID="form";
	public  static final String LEGEND_ID="legend";
	public  static final String LEGEND_ALIGN_ATTRIBUTE_ID="align";
	/**
	 * Only value is indexed ("html.li.value").
	 */
	public  static final String LI_ID="li";
	public  static final String LI_TYPE_ATTRIBUTE_ID="type";
	public  static final String LI_VALUE_ATTRIBUTE_ID="value";
	public  static final String LINK_ID="link";
	public  static final String LINK_MEDIA_ATTRIBUTE_ID="media";
	public  static final String LINK_TYPE_ATTRIBUTE_ID="type";
	public  static final String LINK_HREF_ATTRIBUTE_ID="href";
	public  static final String LINK_HREFLANG_ATTRIBUTE_ID="hreflang";
	public  static final String LINK_REL_ATTRIBUTE_ID="rel";
	public  static final String LINK_SIZES_ATTRIBUTE_ID="sizes";
	public  static final String LINK_TARGET_ATTRIBUTE_ID="target";
	public  static final String LINK_CHARSET_ATTRIBUTE_ID="charset";
	public  static final String LINK_REV_ATTRIBUTE_ID="rev";
	public  static final String MAP_ID="map";
	public  static final String MAP_NAME_ATTRIBUTE_ID="name";
	public  static final String MARK_ID="mark";
	/**
	 * Only label is indexed ("html.menu.label").
	 */
	public  static final String MENU_ID="menu";
	public  static final String MENU_TYPE_ATTRIBUTE_ID="type";
	public  static final String MENU_LABEL_ATTRIBUTE_ID="label";
	/**
	 * Only value is indexed ("html.meter.value"). high, low, optimum, min and max are not.
	 */
	public  static final String METER_ID="meter";
	public  static final String METER_VALUE_ATTRIBUTE_ID="value";
	public  static final String METER_HIGH_ATTRIBUTE_ID="high";
	public  static final String METER_FORM_ATTRIBUTE_ID="form";
	public  static final String METER_OPTIMUM_ATTRIBUTE_ID="optimum";
	public  static final String METER_MIN_ATTRIBUTE_ID="min";
	public  static final String METER_LOW_ATTRIBUTE_ID="low";
	public  static final String METER_MAX_ATTRIBUTE_ID="max";
	public  static final String NAV_ID="nav";
	public  static final String OL_ID="ol";
	public  static final String OL_REVERSED_ATTRIBUTE_ID="reversed";
	public  static final String OL_TYPE_ATTRIBUTE_ID="type";
	public  static final String OL_COMPACT_ATTRIBUTE_ID="compact";
	public  static final String OL_START_ATTRIBUTE_ID="start";
	/**
	 * optgroup and option each index label ("html.optgroup.label", "html.option.label").
	 */
	public  static final String OPTGROUP_ID="optgroup";
	public  static final String OPTGROUP_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String OPTGROUP_LABEL_ATTRIBUTE_ID="label";
	public  static final String OPTION_ID="option";
	public  static final String OPTION_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String OPTION_SELECTED_ATTRIBUTE_ID="selected";
	public  static final String OPTION_VALUE_ATTRIBUTE_ID="value";
	public  static final String OPTION_LABEL_ATTRIBUTE_ID="label";
	public  static final String OUTPUT_ID="output";
	public  static final String OUTPUT_NAME_ATTRIBUTE_ID="name";
	public  static final String OUTPUT_FORHTML_ATTRIBUTE_ID="forhtml";
	public  static final String OUTPUT_FORM_ATTRIBUTE_ID="form";
	public  static final String P_ID="p";
	public  static final String P_ALIGN_ATTRIBUTE_ID="align";
	public  static final String PARAM_ID="param";
	public  static final String PARAM_NAME_ATTRIBUTE_ID="name";
	public  static final String PARAM_TYPE_ATTRIBUTE_ID="type";
	public  static final String PARAM_VALUETYPE_ATTRIBUTE_ID="valuetype";
	public  static final String PARAM_VALUE_ATTRIBUTE_ID="value";
	public  static final String PRE_ID="pre";
	public  static final String PRE_WIDTH_ATTRIBUTE_ID="width";
	/**
	 * Only value is indexed ("html.progress.value"). jquiprogressbar uses the separate name
	 * progressvalue.
	 */
	public  static final String PROGRESS_ID="progress";
	public  static final String PROGRESS_VALUE_ATTRIBUTE_ID="value";
	public  static final String PROGRESS_MAX_ATTRIBUTE_ID="max";
	public  static final String Q_ID="q";
	public  static final String Q_CITE_ATTRIBUTE_ID="cite";
	public  static final String RP_ID="rp";
	public  static final String RT_ID="rt";
	public  static final String RUBY_ID="ruby";
	public  static final String S_ID="s";
	public  static final String SAMP_ID="samp";
	public  static final String SECTION_ID="section";
	/**
	 * select's "onchange" is one of ten puts of that string. The jqmselect put comes last, so
	 * getActions("onchange") returns E_jqmselect_onchange_action_id rather than the select
	 * constant. Indexed attributes are content and label.
	 */
	public  static final String SELECT_ID="select";
	public  static final String SELECT_ONCHANGE_ACTION_ID="onchange";
	public  static final String SELECT_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String SELECT_LENGTH_ATTRIBUTE_ID="length";
	public  static final String SELECT_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String SELECT_MULTIPLE_ATTRIBUTE_ID="multiple";
	public  static final String SELECT_NAME_ATTRIBUTE_ID="name";
	public  static final String SELECT_SIZE_ATTRIBUTE_ID="size";
	public  static final String SELECT_LABEL_ATTRIBUTE_ID="label";
	public  static final String SELECT_FORM_ATTRIBUTE_ID="form";
	public  static final String SELECT_OPTIONS_ATTRIBUTE_ID="options";
	public  static final String SELECT_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String SELECT_CONTENT_ATTRIBUTE_ID="content";
	public  static final String SMALL_ID="small";
	/**
	 * Only src is indexed ("html.source.src").
	 */
	public  static final String SOURCE_ID="source";
	public  static final String SOURCE_MEDIA_ATTRIBUTE_ID="media";
	public  static final String SOURCE_SRC_ATTRIBUTE_ID="src";
	public  static final String SOURCE_TYPE_ATTRIBUTE_ID="type";
	/**
	 * SPAN_ID "span" equals COL_SPAN_ATTRIBUTE_ID and COLGROUP_SPAN_ATTRIBUTE_ID.
	 */
	public  static final String SPAN_ID="span";
	public  static final String STRONG_ID="strong";
	public  static final String STYLE_ID="style";
	public  static final String STYLE_MEDIA_ATTRIBUTE_ID="media";
	public  static final String STYLE_SCOPED_ATTRIBUTE_ID="scoped";
	public  static final String STYLE_TYPE_ATTRIBUTE_ID="type";
	public  static final String SUB_ID="sub";
	public  static final String SUMMARY_ID="summary";
	public  static final String SUP_ID="sup";
	public  static final String TABLE_ID="table";
	public  static final String TABLE_FRAME_ATTRIBUTE_ID="frame";
	public  static final String TABLE_CELLSPACING_ATTRIBUTE_ID="cellspacing";
	public  static final String TABLE_CELLPADDING_ATTRIBUTE_ID="cellpadding";
	public  static final String TABLE_WIDTH_ATTRIBUTE_ID="width";
	public  static final String TABLE_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TABLE_BORDER_ATTRIBUTE_ID="border";
	public  static final String TABLE_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String TABLE_RULES_ATTRIBUTE_ID="rules";
	public  static final String TABLE_SUMMARY_ATTRIBUTE_ID="summary";
	public  static final String TBODY_ID="tbody";
	public  static final String TBODY_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String TBODY_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String TBODY_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TBODY_VALIGN_ATTRIBUTE_ID="valign";
	/**
	 * td indexes only position ("html.td.position"). th indexes column instead, and neither kind
	 * indexes the other's name.
	 */
	public  static final String TD_ID="td";
	public  static final String TD_SCOPE_ATTRIBUTE_ID="scope";
	public  static final String TD_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String TD_WIDTH_ATTRIBUTE_ID="width";
	public  static final String TD_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String TD_COLSPAN_ATTRIBUTE_ID="colspan";
	public  static final String TD_ROWSPAN_ATTRIBUTE_ID="rowspan";
	public  static final String TD_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TD_VALIGN_ATTRIBUTE_ID="valign";
	public  static final String TD_POSITION_ATTRIBUTE_ID="position";
	public  static final String TD_NOWRAP_ATTRIBUTE_ID="nowrap";
	public  static final String TD_ABBR_ATTRIBUTE_ID="abbr";
	public  static final String TD_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String TD_AXIS_ATTRIBUTE_ID="axis";
	public  static final String TD_HEADERS_ATTRIBUTE_ID="headers";
	public  static final String TD_HEIGHT_ATTRIBUTE_ID="height";
	/**
	 * textarea's "oninput" is replaced in idActions by the later fElement put. Its label,
	 * placeholder and content have idTranslate entries.
	 */
	public  static final String TEXTAREA_ID="textarea";
	public  static final String TEXTAREA_ONINPUT_ACTION_ID="oninput";
	public  static final String TEXTAREA_ONINPUT_NEWTEXT_PARAM_ID="newtext";
	public  static final String TEXTAREA_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String TEXTAREA_REQUIRED_ATTRIBUTE_ID="required";
	public  static final String TEXTAREA_NAME_ATTRIBUTE_ID="name";
	public  static final String TEXTAREA_MAXLENGTH_ATTRIBUTE_ID="maxlength";
	public  static final String TEXTAREA_FORM_ATTRIBUTE_ID="form";
	public  static final String TEXTAREA_WRAP_ATTRIBUTE_ID="wrap";
	public  static final String TEXTAREA_PLACEHOLDER_ATTRIBUTE_ID="placeholder";
	public  static final String TEXTAREA_COLS_ATTRIBUTE_ID="cols";
	public  static final String TEXTAREA_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String TEXTAREA_ROWS_ATTRIBUTE_ID="rows";
	public  static final String TEXTAREA_CONTENT_ATTRIBUTE_ID="content";
	public  static final String TEXTAREA_READONLY_ATTRIBUTE_ID="readonly";
	public  static final String TEXTAREA_LABEL_ATTRIBUTE_ID="label";
	public  static final String TFOOT_ID="tfoot";
	public  static final String TFOOT_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String TFOOT_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String TFOOT_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TFOOT_VALIGN_ATTRIBUTE_ID="valign";
	/**
	 * Only column is indexed ("html.th.column").
	 */
	public  static final String TH_ID="th";
	public  static final String TH_SCOPE_ATTRIBUTE_ID="scope";
	public  static final String TH_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String TH_WIDTH_ATTRIBUTE_ID="width";
	public  static final String TH_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String TH_COLSPAN_ATTRIBUTE_ID="colspan";
	public  static final String TH_ROWSPAN_ATTRIBUTE_ID="rowspan";
	public  static final String TH_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TH_VALIGN_ATTRIBUTE_ID="valign";
	public  static final String TH_COLUMN_ATTRIBUTE_ID="column";
	public  static final String TH_NOWRAP_ATTRIBUTE_ID="nowrap";
	public  static final String TH_ABBR_ATTRIBUTE_ID="abbr";
	public  static final String TH_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String TH_AXIS_ATTRIBUTE_ID="axis";
	public  static final String TH_HEADERS_ATTRIBUTE_ID="headers";
	public  static final String TH_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String THEAD_ID="thead";
	public  static final String THEAD_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String THEAD_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String THEAD_ALIGN_ATTRIBUTE_ID="align";
	public  static final String THEAD_VALIGN_ATTRIBUTE_ID="valign";
	/**
	 * Besides datetime, time has pubdate, which is not indexed.
	 */
	public  static final String TIME_ID="time";
	public  static final String TIME_DATETIME_ATTRIBUTE_ID="datetime";
	public  static final String TIME_PUBDATE_ATTRIBUTE_ID="pubdate";
	public  static final String TR_ID="tr";
	public  static final String TR_CHAROFF_ATTRIBUTE_ID="charoff";
	public  static final String TR_CHARHTML_ATTRIBUTE_ID="charhtml";
	public  static final String TR_ALIGN_ATTRIBUTE_ID="align";
	public  static final String TR_VALIGN_ATTRIBUTE_ID="valign";
	public  static final String TR_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String TRACK_ID="track";
	public  static final String TRACK_SRC_ATTRIBUTE_ID="src";
	public  static final String TRACK_KIND_ATTRIBUTE_ID="kind";
	public  static final String TRACK_SRCLANG_ATTRIBUTE_ID="srclang";
	public  static final String TRACK_LABEL_ATTRIBUTE_ID="label";
	public  static final String TRACK_DEFAULTHTML_ATTRIBUTE_ID="defaulthtml";
	public  static final String U_ID="u";
	public  static final String UL_ID="ul";
	public  static final String UL_TYPE_ATTRIBUTE_ID="type";
	public  static final String UL_COMPACT_ATTRIBUTE_ID="compact";
	public  static final String VAR_ID="var";
	public  static final String WBR_ID="wbr";
	/**
	 * Obsolete tag kinds. The xml:lang names of noframes and tt contain a colon, which is kept
	 * as-is in the string.
	 */
	public  static final String ACRONYM_ID="acronym";
	public  static final String BIG_ID="big";
	public  static final String CENTER_ID="center";
	public  static final String DIR_ID="dir";
	public  static final String DIR_COMPACT_ATTRIBUTE_ID="compact";
	public  static final String NOFRAMES_ID="noframes";
	public  static final String NOFRAMES_XML_LANG_ATTRIBUTE_ID="xml:lang";
	public  static final String STRIKE_ID="strike";
	public  static final String TT_ID="tt";
	public  static final String TT_XML_LANG_ATTRIBUTE_ID="xml:lang";
	public  static final String FRAMEELEMENT_ID="frameElement";
	/**
	 * frame indexes src ("html.frame.src"). frameset and frameElement carry no indexed attribute.
	 */
	public  static final String FRAME_ID="frame";
	public  static final String FRAME_SRC_ATTRIBUTE_ID="src";
	public  static final String FRAME_LONGDESC_ATTRIBUTE_ID="longdesc";
	public  static final String FRAME_NAME_ATTRIBUTE_ID="name";
	public  static final String FRAME_NORESIZE_ATTRIBUTE_ID="noresize";
	public  static final String FRAME_SCROLLING_ATTRIBUTE_ID="scrolling";
	public  static final String FRAME_MARGINWIDTH_ATTRIBUTE_ID="marginwidth";
	public  static final String FRAME_FRAMEBORDER_ATTRIBUTE_ID="frameborder";
	public  static final String FRAME_MARGINHEIGHT_ATTRIBUTE_ID="marginheight";
	public  static final String FRAMESET_ID="frameset";
	public  static final String FRAMESET_COLS_ATTRIBUTE_ID="cols";
	public  static final String FRAMESET_ROWS_ATTRIBUTE_ID="rows";
	public  static final String BLINK_ID="blink";
	public  static final String LISTING_ID="listing";
	public  static final String LISTING_NAME_ATTRIBUTE_ID="name";
	/**
	 * MARQUEE_DIRECTION_ATTRIBUTE_ID equals the "direction" parameter name used by the onswipe
	 * actions.
	 */
	public  static final String MARQUEE_ID="marquee";
	public  static final String MARQUEE_TRUESPEED_ATTRIBUTE_ID="truespeed";
	public  static final String MARQUEE_HSPACE_ATTRIBUTE_ID="hspace";
	public  static final String MARQUEE_VSPACE_ATTRIBUTE_ID="vspace";
	public  static final String MARQUEE_NAME_ATTRIBUTE_ID="name";
	public  static final String MARQUEE_WIDTH_ATTRIBUTE_ID="width";
	public  static final String MARQUEE_ALIGN_ATTRIBUTE_ID="align";
	public  static final String MARQUEE_DIRECTION_ATTRIBUTE_ID="direction";
	public  static final String MARQUEE_LOOP_ATTRIBUTE_ID="loop";
	public  static final String MARQUEE_BEHAVIOR_ATTRIBUTE_ID="behavior";
	public  static final String MARQUEE_BGCOLOR_ATTRIBUTE_ID="bgcolor";
	public  static final String MARQUEE_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String MARQUEE_SCROLLAMOUNT_ATTRIBUTE_ID="scrollamount";
	public  static final String MARQUEE_SCROLLDELAY_ATTRIBUTE_ID="scrolldelay";
	public  static final String NOBR_ID="nobr";
	public  static final String NOBR_NAME_ATTRIBUTE_ID="name";
	/**
	 * inputtextfield's "onkeydown" is replaced by the later jqminputtextfield put, which is the
	 * last of three for that string. Its label and content are indexed.
	 */
	public  static final String INPUTTEXTFIELD_ID="inputtextfield";
	public  static final String INPUTTEXTFIELD_ONKEYDOWN_ACTION_ID="onkeydown";
	public  static final String INPUTTEXTFIELD_LABEL_ATTRIBUTE_ID="label";
	public  static final String INPUTTEXTFIELD_CONTENT_ATTRIBUTE_ID="content";
	public  static final String INPUTBUTTON_ID="inputbutton";
	/**
	 * inputcheckbox's "oncheck" put is later replaced by djcheckbox. Its "checkvalue" parameter
	 * name is shared with djcheckbox. Only label is indexed.
	 */
	public  static final String INPUTCHECKBOX_ID="inputcheckbox";
	public  static final String INPUTCHECKBOX_ONCHECK_ACTION_ID="oncheck";
	public  static final String INPUTCHECKBOX_ONCHECK_CHECKVALUE_PARAM_ID="checkvalue";
	public  static final String INPUTCHECKBOX_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String INPUTCHECKBOX_LABEL_ATTRIBUTE_ID="label";
	public  static final String INPUTEMAIL_ID="inputemail";
	public  static final String INPUTFILE_ID="inputfile";
	public  static final String INPUTFILE_ACCEPT_ATTRIBUTE_ID="accept";
	/**
	 * Only src is indexed ("html.inputimage.src").
	 */
	public  static final String INPUTIMAGE_ID="inputimage";
	public  static final String INPUTIMAGE_SRC_ATTRIBUTE_ID="src";
	public  static final String INPUTIMAGE_FORMMETHOD_ATTRIBUTE_ID="formmethod";
	public  static final String INPUTIMAGE_FORMENCTYPE_ATTRIBUTE_ID="formenctype";
	public  static final String INPUTIMAGE_WIDTH_ATTRIBUTE_ID="width";
	public  static final String INPUTIMAGE_ALIGN_ATTRIBUTE_ID="align";
	public  static final String INPUTIMAGE_FORMACTION_ATTRIBUTE_ID="formaction";
	public  static final String INPUTIMAGE_FORMTARGET_ATTRIBUTE_ID="formtarget";
	public  static final String INPUTIMAGE_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String INPUTIMAGE_ALT_ATTRIBUTE_ID="alt";
	public  static final String INPUTPASSWORD_ID="inputpassword";
	public  static final String INPUTRESET_ID="inputreset";
	public  static final String INPUTSUBMIT_ID="inputsubmit";
	public  static final String INPUTSUBMIT_FORMMETHOD_ATTRIBUTE_ID="formmethod";
	public  static final String INPUTSUBMIT_FORMENCTYPE_ATTRIBUTE_ID="formenctype";
	public  static final String INPUTSUBMIT_FORMACTION_ATTRIBUTE_ID="formaction";
	public  static final String INPUTSUBMIT_FORMTARGET_ATTRIBUTE_ID="formtarget";
	public  static final String INPUTTEXT_ID="inputtext";
	public  static final String INPUTURL_ID="inputurl";
	/**
	 * Only label is indexed ("html.inputradio.label"). checked is not.
	 */
	public  static final String INPUTRADIO_ID="inputradio";
	public  static final String INPUTRADIO_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String INPUTRADIO_LABEL_ATTRIBUTE_ID="label";
	/**
	 * jqmElement events share bare strings with kmElement and djmElement. Its onclick put is the
	 * last "onclick" put, so getActions("onclick") returns E_jqmelement_onclick_action_id. Its
	 * ontap, ondblclick, onrightclick and onmouseover puts are later replaced.
	 */
	public  static final String JQMELEMENT_ID="jqmElement";
	public  static final String JQMELEMENT_ONCLICK_ACTION_ID="onclick";
	public  static final String JQMELEMENT_ONCLICK_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String JQMELEMENT_ONTAP_ACTION_ID="ontap";
	public  static final String JQMELEMENT_ONMOUSEOVER_ACTION_ID="onmouseover";
	public  static final String JQMELEMENT_ONMOUSEOVER_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String JQMELEMENT_ONDBLCLICK_ACTION_ID="ondblclick";
	public  static final String JQMELEMENT_ONRIGHTCLICK_ACTION_ID="onrightclick";
	/**
	 * data-* names keep their hyphenated markup spelling. None of them has an idTranslate entry.
	 */
	public  static final String JQMELEMENT_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMELEMENT_DATA_THEME_ATTRIBUTE_ID="data-theme";
	public  static final String JQMELEMENT_DATA_TRANSITION_ATTRIBUTE_ID="data-transition";
	public  static final String JQMELEMENT_TOOLTIP_ATTRIBUTE_ID="tooltip";
	public  static final String JQMELEMENT_DATA_WRAPPERELS_ATTRIBUTE_ID="data-wrapperels";
	public  static final String JQMBUTTON_ID="jqmbutton";
	public  static final String JQMBUTTON_DATA_INLINE_ATTRIBUTE_ID="data-inline";
	public  static final String JQMBUTTON_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMBUTTON_DATA_ICON_ATTRIBUTE_ID="data-icon";
	public  static final String JQMBUTTON_DATA_ICONPOS_ATTRIBUTE_ID="data-iconpos";
	public  static final String JQMBUTTON_DATA_CORNERS_ATTRIBUTE_ID="data-corners";
	public  static final String JQMBUTTON_DATA_SHADOW_ATTRIBUTE_ID="data-shadow";
	public  static final String JQMBUTTON_DATA_ICONSHADOW_ATTRIBUTE_ID="data-iconshadow";
	/**
	 * jqmcheckbox and jqmradio each index only label.
	 */
	public  static final String JQMCHECKBOX_ID="jqmcheckbox";
	public  static final String JQMCHECKBOX_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String JQMCHECKBOX_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMCHECKBOX_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMCHECKBOX_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQMRADIO_ID="jqmradio";
	public  static final String JQMRADIO_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String JQMRADIO_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMRADIO_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMRADIO_LABEL_ATTRIBUTE_ID="label";
	/**
	 * jqmslider's onchange put is later replaced. value and label are indexed, and min, max and
	 * step are not.
	 */
	public  static final String JQMSLIDER_ID="jqmslider";
	public  static final String JQMSLIDER_ONCHANGE_ACTION_ID="onchange";
	public  static final String JQMSLIDER_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQMSLIDER_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMSLIDER_DATA_TRACK_THEME_ATTRIBUTE_ID="data-track-theme";
	public  static final String JQMSLIDER_VALUE_ATTRIBUTE_ID="value";
	public  static final String JQMSLIDER_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMSLIDER_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQMSLIDER_MIN_ATTRIBUTE_ID="min";
	public  static final String JQMSLIDER_STEP_ATTRIBUTE_ID="step";
	public  static final String JQMSLIDER_DATA_HIGHLIGHT_ATTRIBUTE_ID="data-highlight";
	public  static final String JQMSLIDER_MAX_ATTRIBUTE_ID="max";
	/**
	 * Its "onchange" put comes last among the ten puts of that string, so it is what
	 * getActions("onchange") returns for every kind. Only label is indexed.
	 */
	public  static final String JQMSELECT_ID="jqmselect";
	public  static final String JQMSELECT_ONCHANGE_ACTION_ID="onchange";
	public  static final String JQMSELECT_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQMSELECT_LENGTH_ATTRIBUTE_ID="length";
	public  static final String JQMSELECT_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMSELECT_DATA_DIVIDER_THEME_ATTRIBUTE_ID="data-divider-theme";
	public  static final String JQMSELECT_DATA_OVERLAY_THEME_ATTRIBUTE_ID="data-overlay-theme";
	public  static final String JQMSELECT_DATA_INLINE_ATTRIBUTE_ID="data-inline";
	public  static final String JQMSELECT_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMSELECT_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQMSELECT_DATA_ICON_ATTRIBUTE_ID="data-icon";
	public  static final String JQMSELECT_DATA_PLACEHOLDER_ATTRIBUTE_ID="data-placeholder";
	public  static final String JQMSELECT_OPTIONS_ATTRIBUTE_ID="options";
	public  static final String JQMSELECT_DATA_ICONPOS_ATTRIBUTE_ID="data-iconpos";
	public  static final String JQMSELECT_DATA_NATIVE_MENU_ATTRIBUTE_ID="data-native-menu";
	/**
	 * jqminputtextfield has the most idTranslate entries of any kind: content, label, value,
	 * placeholder and type. Its onkeypress and onkeydown puts come last for those strings and win,
	 * while its oninput put is replaced by the later fElement put.
	 */
	public  static final String JQMINPUTTEXTFIELD_ID="jqminputtextfield";
	public  static final String JQMINPUTTEXTFIELD_ONKEYPRESS_ACTION_ID="onkeypress";
	public  static final String JQMINPUTTEXTFIELD_ONKEYPRESS_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String JQMINPUTTEXTFIELD_ONINPUT_ACTION_ID="oninput";
	public  static final String JQMINPUTTEXTFIELD_ONINPUT_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQMINPUTTEXTFIELD_ONKEYDOWN_ACTION_ID="onkeydown";
	public  static final String JQMINPUTTEXTFIELD_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String JQMINPUTTEXTFIELD_REQUIRED_ATTRIBUTE_ID="required";
	public  static final String JQMINPUTTEXTFIELD_DATA_ROLE_ATTRIBUTE_ID="data-role";
	public  static final String JQMINPUTTEXTFIELD_MULTIPLE_ATTRIBUTE_ID="multiple";
	public  static final String JQMINPUTTEXTFIELD_NAME_ATTRIBUTE_ID="name";
	public  static final String JQMINPUTTEXTFIELD_TYPE_ATTRIBUTE_ID="type";
	public  static final String JQMINPUTTEXTFIELD_FORMNOVALIDATE_ATTRIBUTE_ID="formnovalidate";
	public  static final String JQMINPUTTEXTFIELD_AUTOCOMPLETE_ATTRIBUTE_ID="autocomplete";
	public  static final String JQMINPUTTEXTFIELD_VALUE_ATTRIBUTE_ID="value";
	public  static final String JQMINPUTTEXTFIELD_SIZE_ATTRIBUTE_ID="size";
	public  static final String JQMINPUTTEXTFIELD_MAXLENGTH_ATTRIBUTE_ID="maxlength";
	public  static final String JQMINPUTTEXTFIELD_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMINPUTTEXTFIELD_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQMINPUTTEXTFIELD_FORM_ATTRIBUTE_ID="form";
	public  static final String JQMINPUTTEXTFIELD_MIN_ATTRIBUTE_ID="min";
	public  static final String JQMINPUTTEXTFIELD_PATTERN_ATTRIBUTE_ID="pattern";
	public  static final String JQMINPUTTEXTFIELD_DATA_CLEAR_BTN_ATTRIBUTE_ID="data-clear-btn";
	public  static final String JQMINPUTTEXTFIELD_STEP_ATTRIBUTE_ID="step";
	public  static final String JQMINPUTTEXTFIELD_PLACEHOLDER_ATTRIBUTE_ID="placeholder";
	public  static final String JQMINPUTTEXTFIELD_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String JQMINPUTTEXTFIELD_CONTENT_ATTRIBUTE_ID="content";
	public  static final String JQMINPUTTEXTFIELD_LIST_ATTRIBUTE_ID="list";
	public  static final String JQMINPUTTEXTFIELD_DATA_CLEAR_BTN_TEXT_ATTRIBUTE_ID="data-clear-btn-text";
	public  static final String JQMINPUTTEXTFIELD_MAX_ATTRIBUTE_ID="max";
	public  static final String JQMINPUTTEXTFIELD_READONLY_ATTRIBUTE_ID="readonly";
	/**
	 * Kind names with no attributes or actions. Their lookups can only resolve through an
	 * ancestor's UID.
	 */
	public  static final String JQMTEXTINPUT_ID="jqmtextinput";
	public  static final String JQMSEARCHINPUT_ID="jqmsearchinput";
	public  static final String JQMLISTVIEW_ID="jqmlistview";
	public  static final String JQMLISTVIEW_DATA_HEADER_THEME_ATTRIBUTE_ID="data-header-theme";
	public  static final String JQMLISTVIEW_DATA_DIVIDER_THEME_ATTRIBUTE_ID="data-divider-theme";
	public  static final String JQMLISTVIEW_DATA_FILTER_THEME_ATTRIBUTE_ID="data-filter-theme";
	public  static final String JQMLISTVIEW_DATA_SPLIT_THEME_ATTRIBUTE_ID="data-split-theme";
	public  static final String JQMLISTVIEW_DATA_COUNT_THEME_ATTRIBUTE_ID="data-count-theme";
	public  static final String JQMLISTVIEW_DATA_ICON_ATTRIBUTE_ID="data-icon";
	public  static final String JQMLISTVIEW_DATA_SPLIT_ICON_ATTRIBUTE_ID="data-split-icon";
	public  static final String JQMLISTVIEW_DATA_FILTER_PLACEHOLDER_ATTRIBUTE_ID="data-filter-placeholder";
	public  static final String JQMLISTVIEW_DATA_FILTER_ATTRIBUTE_ID="data-filter";
	public  static final String JQMLISTVIEW_DATA_AUTODIVIDERS_ATTRIBUTE_ID="data-autodividers";
	public  static final String JQMLISTVIEW_DATA_INSET_ATTRIBUTE_ID="data-inset";
	public  static final String JQMLISTVIEWITEM_ID="jqmlistviewitem";
	public  static final String JQMLISTVIEWITEM_DATA_ICON_ATTRIBUTE_ID="data-icon";
	public  static final String JQMLISTVIEWITEM_DATA_FILTERTEXT_ATTRIBUTE_ID="data-filtertext";
	/**
	 * jqmcollapsibleheader's onexpand put comes after djmaccordiontitle's and wins. Its oncollapse
	 * put is replaced by the djmaccordiontitle put at the end of the block.
	 */
	public  static final String JQMCOLLAPSIBLEHEADER_ID="jqmcollapsibleheader";
	public  static final String JQMCOLLAPSIBLEHEADER_ONCOLLAPSE_ACTION_ID="oncollapse";
	public  static final String JQMCOLLAPSIBLEHEADER_ONEXPAND_ACTION_ID="onexpand";
	public  static final String JQMCOLLAPSIBLEHEADER_COLLAPSED_ATTRIBUTE_ID="collapsed";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_COLLAPSED_ATTRIBUTE_ID="data-collapsed";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_CONTENT_THEME_ATTRIBUTE_ID="data-content-theme";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_EXPANDED_ICON_ATTRIBUTE_ID="data-expanded-icon";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_COLLAPSED_ICON_ATTRIBUTE_ID="data-collapsed-icon";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_ICONPOS_ATTRIBUTE_ID="data-iconpos";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_CORNERS_ATTRIBUTE_ID="data-corners";
	public  static final String JQMCOLLAPSIBLEHEADER_DATA_INSET_ATTRIBUTE_ID="data-inset";
	/**
	 * Its onswipe put comes after djmswapview's, so getActions("onswipe") returns
	 * E_jqmfliptoggleswitch_onswipe_action_id. Only label is indexed.
	 */
	public  static final String JQMFLIPTOGGLESWITCH_ID="jqmfliptoggleswitch";
	public  static final String JQMFLIPTOGGLESWITCH_ONSWIPE_ACTION_ID="onswipe";
	public  static final String JQMFLIPTOGGLESWITCH_ONSWIPE_DIRECTION_PARAM_ID="direction";
	public  static final String JQMFLIPTOGGLESWITCH_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String JQMFLIPTOGGLESWITCH_DATA_TRACK_THEME_ATTRIBUTE_ID="data-track-theme";
	public  static final String JQMFLIPTOGGLESWITCH_DATA_MINI_ATTRIBUTE_ID="data-mini";
	public  static final String JQMFLIPTOGGLESWITCH_LABEL_ATTRIBUTE_ID="label";
	/**
	 * "onselect" is put only once, here, so it maps to this kind's constant. content is indexed.
	 * JQMAUTOCOMPLETE_ROLE_ATTRIBUTE_ID is "role" without a data- prefix.
	 */
	public  static final String JQMAUTOCOMPLETE_ID="jqmautocomplete";
	public  static final String JQMAUTOCOMPLETE_ONSELECT_ACTION_ID="onselect";
	public  static final String JQMAUTOCOMPLETE_ONSELECT_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQMAUTOCOMPLETE_ROLE_ATTRIBUTE_ID="role";
	public  static final String JQMAUTOCOMPLETE_CONTENT_ATTRIBUTE_ID="content";
	/**
	 * djmElement's ondblclick and onrightclick puts are the last for those strings and win. Its
	 * onclick, ontap and onmouseover puts are replaced by later ones.
	 */
	public  static final String DJMELEMENT_ID="djmElement";
	public  static final String DJMELEMENT_ONCLICK_ACTION_ID="onclick";
	public  static final String DJMELEMENT_ONCLICK_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String DJMELEMENT_ONTAP_ACTION_ID="ontap";
	public  static final String DJMELEMENT_ONMOUSEOVER_ACTION_ID="onmouseover";
	public  static final String DJMELEMENT_ONMOUSEOVER_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String DJMELEMENT_ONDBLCLICK_ACTION_ID="ondblclick";
	public  static final String DJMELEMENT_ONRIGHTCLICK_ACTION_ID="onrightclick";
	/**
	 * Widget identity names include both data-dojo-type and dojotype as separate strings. None of
	 * them is indexed.
	 */
	public  static final String DJMELEMENT_WIDGETID_ATTRIBUTE_ID="widgetid";
	public  static final String DJMELEMENT_DATA_DOJO_TYPE_ATTRIBUTE_ID="data-dojo-type";
	public  static final String DJMELEMENT_DOJOTYPE_ATTRIBUTE_ID="dojotype";
	public  static final String DJMELEMENT_DATA_DOJO_PROPS_ATTRIBUTE_ID="data-dojo-props";
	/**
	 * djmbutton indexes type, placeholder and value. Its other names repeat input's strings
	 * without entries.
	 */
	public  static final String DJMBUTTON_ID="djmbutton";
	public  static final String DJMBUTTON_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String DJMBUTTON_REQUIRED_ATTRIBUTE_ID="required";
	public  static final String DJMBUTTON_MULTIPLE_ATTRIBUTE_ID="multiple";
	public  static final String DJMBUTTON_NAME_ATTRIBUTE_ID="name";
	public  static final String DJMBUTTON_TYPE_ATTRIBUTE_ID="type";
	public  static final String DJMBUTTON_FORMNOVALIDATE_ATTRIBUTE_ID="formnovalidate";
	public  static final String DJMBUTTON_AUTOCOMPLETE_ATTRIBUTE_ID="autocomplete";
	public  static final String DJMBUTTON_VALUE_ATTRIBUTE_ID="value";
	public  static final String DJMBUTTON_SIZE_ATTRIBUTE_ID="size";
	public  static final String DJMBUTTON_MAXLENGTH_ATTRIBUTE_ID="maxlength";
	public  static final String DJMBUTTON_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMBUTTON_FORM_ATTRIBUTE_ID="form";
	public  static final String DJMBUTTON_MIN_ATTRIBUTE_ID="min";
	public  static final String DJMBUTTON_PATTERN_ATTRIBUTE_ID="pattern";
	public  static final String DJMBUTTON_STEP_ATTRIBUTE_ID="step";
	public  static final String DJMBUTTON_PLACEHOLDER_ATTRIBUTE_ID="placeholder";
	public  static final String DJMBUTTON_AUTOFOCUS_ATTRIBUTE_ID="autofocus";
	public  static final String DJMBUTTON_LIST_ATTRIBUTE_ID="list";
	public  static final String DJMBUTTON_MAX_ATTRIBUTE_ID="max";
	public  static final String DJMBUTTON_READONLY_ATTRIBUTE_ID="readonly";
	/**
	 * Only label is indexed ("html.djmtogglebutton.label").
	 */
	public  static final String DJMTOGGLEBUTTON_ID="djmtogglebutton";
	public  static final String DJMTOGGLEBUTTON_CHECKED_ATTRIBUTE_ID="checked";
	public  static final String DJMTOGGLEBUTTON_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMCHECKBOX_ID="djmcheckbox";
	public  static final String DJMRADIOBUTTON_ID="djmradiobutton";
	public  static final String DJMLISTITEM_ID="djmlistitem";
	public  static final String DJMLISTITEM_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMSWITCH_ID="djmswitch";
	public  static final String DJMSWITCH_VALUE_ATTRIBUTE_ID="value";
	/**
	 * djmslider's onchange put is replaced by later ones. None of its attributes is indexed.
	 */
	public  static final String DJMSLIDER_ID="djmslider";
	public  static final String DJMSLIDER_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMSLIDER_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMSLIDER_VALUE_ATTRIBUTE_ID="value";
	public  static final String DJMSLIDER_MIN_ATTRIBUTE_ID="min";
	public  static final String DJMSLIDER_STEP_ATTRIBUTE_ID="step";
	public  static final String DJMSLIDER_MAX_ATTRIBUTE_ID="max";
	public  static final String DJMSLIDER_ORIENTATION_ATTRIBUTE_ID="orientation";
	public  static final String DJMICONITEM_ID="djmiconitem";
	public  static final String DJMICONITEM_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMTOOLBARBUTTON_ID="djmtoolbarbutton";
	public  static final String DJMTOOLBARBUTTON_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMTABBARBUTTON_ID="djmtabbarbutton";
	public  static final String DJMTABBARBUTTON_LABEL_ATTRIBUTE_ID="label";
	public  static final String DJMICONMENUITEM_ID="djmiconmenuitem";
	public  static final String DJMICONMENUITEM_LABEL_ATTRIBUTE_ID="label";
	/**
	 * Each djmtextbox event put is replaced later: onkeypress and onkeydown by jqminputtextfield
	 * or inputtextfield, and oninput by fElement.
	 */
	public  static final String DJMTEXTBOX_ID="djmtextbox";
	public  static final String DJMTEXTBOX_ONKEYPRESS_ACTION_ID="onkeypress";
	public  static final String DJMTEXTBOX_ONKEYPRESS_ENABLEASYNCACTION_PARAM_ID="enableasyncaction";
	public  static final String DJMTEXTBOX_ONINPUT_ACTION_ID="oninput";
	public  static final String DJMTEXTBOX_ONINPUT_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMTEXTBOX_ONKEYDOWN_ACTION_ID="onkeydown";
	public  static final String DJMTEXTBOX_VALUE_ATTRIBUTE_ID="value";
	public  static final String DJMTEXTAREA_ID="djmtextarea";
	public  static final String DJMEXPANDINGTEXTAREA_ID="djmexpandingtextarea";
	public  static final String DJMSEARCHBOX_ID="djmsearchbox";
	public  static final String DJMCAROUSEL_ID="djmcarousel";
	public  static final String DJMSTORECAROUSEL_ID="djmstorecarousel";
	public  static final String DJMCAROUSELITEM_ID="djmcarouselitem";
	public  static final String DJMCAROUSELBUTTONNEXT_ID="djmcarouselbuttonnext";
	public  static final String DJMCAROUSELBUTTONPREVIOUS_ID="djmcarouselbuttonprevious";
	public  static final String JQMSEARCHINPUTCLEARBUTTON_ID="jqmsearchinputclearbutton";
	/**
	 * djmaccordiontitle's oncollapse put comes last and wins. Its onexpand put is replaced by
	 * jqmcollapsibleheader.
	 */
	public  static final String DJMACCORDIONTITLE_ID="djmaccordiontitle";
	public  static final String DJMACCORDIONTITLE_ONCOLLAPSE_ACTION_ID="oncollapse";
	public  static final String DJMACCORDIONTITLE_ONEXPAND_ACTION_ID="onexpand";
	public  static final String DJMACCORDIONTITLE_COLLAPSED_ATTRIBUTE_ID="collapsed";
	/**
	 * djmspinwheel and djmvaluepicker both put "onchange" early, and both are replaced by the
	 * final jqmselect put.
	 */
	public  static final String DJMSPINWHEEL_ID="djmspinwheel";
	public  static final String DJMSPINWHEEL_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMSPINWHEEL_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMSPINWHEEL_VALUE_ATTRIBUTE_ID="value";
	public  static final String DJMSPINWHEELSLOT_ID="djmspinwheelslot";
	public  static final String DJMSPINWHEELDATEPICKER_ID="djmspinwheeldatepicker";
	public  static final String DJMSPINWHEELTIMEPICKER_ID="djmspinwheeltimepicker";
	public  static final String DJMVALUEPICKER_ID="djmvaluepicker";
	public  static final String DJMVALUEPICKER_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMVALUEPICKER_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMVALUEPICKER_VALUE_ATTRIBUTE_ID="value";
	public  static final String DJMVALUEPICKERSLOT_ID="djmvaluepickerslot";
	public  static final String DJMVALUEPICKERDATEPICKER_ID="djmvaluepickerdatepicker";
	public  static final String DJMVALUEPICKERTIMEPICKER_ID="djmvaluepickertimepicker";
	public  static final String DJMVALUEPICKERSLOTPLUSBUTTON_ID="djmvaluepickerslotplusbutton";
	public  static final String DJMVALUEPICKERSLOTMINUSBUTTON_ID="djmvaluepickerslotminusbutton";
	/**
	 * Its onswipe put comes before jqmfliptoggleswitch's, so it does not remain in idActions.
	 */
	public  static final String DJMSWAPVIEW_ID="djmswapview";
	public  static final String DJMSWAPVIEW_ONSWIPE_ACTION_ID="onswipe";
	public  static final String DJMSWAPVIEW_ONSWIPE_DIRECTION_PARAM_ID="direction";
	public  static final String DJMPAGEINDICATOR_ID="djmpageindicator";
	public  static final String DJMCOMBOBOX_ID="djmcombobox";
	public  static final String DJMCOMBOBOX_LENGTH_ATTRIBUTE_ID="length";
	public  static final String DJMCOMBOBOX_OPTIONS_ATTRIBUTE_ID="options";
	/**
	 * The circular, rectangular and gaugebase onchange puts are all replaced by later "onchange"
	 * puts.
	 */
	public  static final String DJMCIRCULARGAUGE_ID="djmcirculargauge";
	public  static final String DJMCIRCULARGAUGE_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMCIRCULARGAUGE_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMRECTANGULARGAUGE_ID="djmrectangulargauge";
	public  static final String DJMRECTANGULARGAUGE_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMRECTANGULARGAUGE_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String DJMCIRCULARLINEARGAUGE_ID="djmcircularlineargauge";
	public  static final String DJMSEMICIRCULARLINEARGAUGE_ID="djmsemicircularlineargauge";
	public  static final String DJMHORIZONTALLINEARGAUGE_ID="djmhorizontallineargauge";
	public  static final String DJMVERTICALLINEARGAUGE_ID="djmverticallineargauge";
	public  static final String DJMCHART_ID="djmchart";
	public  static final String DJMMAP_ID="djmmap";
	public  static final String DJMOPENLAYERMAP_ID="djmopenlayermap";
	public  static final String DJMVIEW_ID="djmview";
	/**
	 * "onscroll" is put only once, so it maps to this kind's constant. content is indexed
	 * ("html.djmscrollableview.content"). The x and y parameters share their strings with canvas
	 * onclickAt.
	 */
	public  static final String DJMSCROLLABLEVIEW_ID="djmscrollableview";
	public  static final String DJMSCROLLABLEVIEW_ONSCROLL_ACTION_ID="onscroll";
	public  static final String DJMSCROLLABLEVIEW_ONSCROLL_X_PARAM_ID="x";
	public  static final String DJMSCROLLABLEVIEW_ONSCROLL_Y_PARAM_ID="y";
	public  static final String DJMSCROLLABLEVIEW_CONTENT_ATTRIBUTE_ID="content";
	public  static final String DJMPANE_ID="djmpane";
	public  static final String DJMUNIDENTIFIED_ID="djmunidentified";
	public  static final String DJMTREEVIEW_ID="djmtreeview";
	public  static final String DJMVIEWCONTROLLER_ID="djmviewcontroller";
	public  static final String DJMHEADING_ID="djmheading";
	public  static final String DJMROUNDRECTCATEGORY_ID="djmroundrectcategory";
	public  static final String DJMEDGETOEDGECATEGORY_ID="djmedgetoedgecategory";
	public  static final String DJMROUNDRECTLIST_ID="djmroundrectlist";
	public  static final String DJMEDGETOEDGELIST_ID="djmedgetoedgelist";
	public  static final String DJMROUNDRECTDATALIST_ID="djmroundrectdatalist";
	public  static final String DJMEDGETOEDGEDATALIST_ID="djmedgetoedgedatalist";
	public  static final String DJMROUNDRECTSTORELIST_ID="djmroundrectstorelist";
	public  static final String DJMEDGETOEDGESTORELIST_ID="djmedgetoedgestorelist";
	public  static final String DJMICONCONTAINER_ID="djmiconcontainer";
	public  static final String DJMTABBAR_ID="djmtabbar";
	public  static final String DJMROUNDRECT_ID="djmroundrect";
	public  static final String DJMCONTENTPANE_ID="djmcontentpane";
	public  static final String DJMCONTAINER_ID="djmcontainer";
	public  static final String DJMSCROLLABLEPANE_ID="djmscrollablepane";
	public  static final String DJMOPENER_ID="djmopener";
	public  static final String DJMOVERLAY_ID="djmoverlay";
	public  static final String DJMTOOLTIP_ID="djmtooltip";
	public  static final String DJMFIXEDSPLITTER_ID="djmfixedsplitter";
	public  static final String DJMFIXEDSPLITTERPANE_ID="djmfixedsplitterpane";
	public  static final String DJMGRIDLAYOUT_ID="djmgridlayout";
	public  static final String DJMICONMENU_ID="djmiconmenu";
	public  static final String DJMSCREENSIZEAWARE_ID="djmscreensizeaware";
	public  static final String DJMSIMPLEDIALOG_ID="djmsimpledialog";
	public  static final String DJMPROGRESSINDICATOR_ID="djmprogressindicator";
	public  static final String DJMPROGRESSBAR_ID="djmprogressbar";
	public  static final String DJMRATING_ID="djmrating";
	public  static final String DJMACCORDION_ID="djmaccordion";
	/**
	 * djmaudio's onpause put is the last for "onpause" and wins. Its onplaying put is replaced by
	 * the later audio put.
	 */
	public  static final String DJMAUDIO_ID="djmaudio";
	public  static final String DJMAUDIO_ONPAUSE_ACTION_ID="onpause";
	public  static final String DJMAUDIO_ONPLAYING_ACTION_ID="onplaying";
	/**
	 * The djmvideo Action constants are stored under the VIDEO_* keys and replaced later, so
	 * neither is left in idActions.
	 */
	public  static final String DJMVIDEO_ID="djmvideo";
	public  static final String DJMVIDEO_ONPAUSE_ACTION_ID="onpause";
	public  static final String DJMVIDEO_ONPLAYING_ACTION_ID="onplaying";
	public  static final String DJMCAROUSELBUTTON_ID="djmcarouselbutton";
	public  static final String DJMCONTAINED_ID="djmcontained";
	public  static final String JQMCOLUMNTOGGLEBUTTON_ID="jqmcolumntogglebutton";
	public  static final String JQMCLOSEPOPUP_ID="jqmclosepopup";
	public  static final String JQMCLOSEPOPUP_DATA_REL_ATTRIBUTE_ID="data-rel";
	public  static final String DJMSLIDERTOUCHBOX_ID="djmslidertouchbox";
	public  static final String JQMCOLLAPSIBLE_ID="jqmcollapsible";
	public  static final String DJMDATACAROUSEL_ID="djmdatacarousel";
	public  static final String DJACCORDIONCONTAINER_ID="djaccordioncontainer";
	public  static final String DJACCORDIONINNERCONTAINER_ID="djaccordioninnercontainer";
	/**
	 * djcheckbox's oncheck put comes after inputcheckbox's and wins.
	 */
	public  static final String DJCHECKBOX_ID="djcheckbox";
	public  static final String DJCHECKBOX_ONCHECK_ACTION_ID="oncheck";
	public  static final String DJCHECKBOX_ONCHECK_CHECKVALUE_PARAM_ID="checkvalue";
	public  static final String DJRADIOBUTTON_ID="djradiobutton";
	/**
	 * Kind name "svgElement" keeps a capital E, and the idTranslate keys "html.svgElement.fill"
	 * and "html.svgElement.stroke" depend on it. Its other stroke-* names are not indexed.
	 */
	public  static final String SVGELEMENT_ID="svgElement";
	public  static final String SVGELEMENT_STROKE_ATTRIBUTE_ID="stroke";
	public  static final String SVGELEMENT_STROKE_WIDTH_ATTRIBUTE_ID="stroke-width";
	public  static final String SVGELEMENT_FILL_ATTRIBUTE_ID="fill";
	public  static final String SVGELEMENT_STROKE_LINECAP_ATTRIBUTE_ID="stroke-linecap";
	public  static final String SVGELEMENT_STROKE_DASHARRAY_ATTRIBUTE_ID="stroke-dasharray";
	/**
	 * SVG attribute names keep their camelCase spelling, such as baseProfile and
	 * preserveAspectRatio. TreeMap keys are case-sensitive.
	 */
	public  static final String SVG_ID="svg";
	public  static final String SVG_BASEPROFILE_ATTRIBUTE_ID="baseProfile";
	public  static final String SVG_CONTENTSTYLETYPE_ATTRIBUTE_ID="contentStyleType";
	public  static final String SVG_CONTENTSCRIPTTYPE_ATTRIBUTE_ID="contentScriptType";
	public  static final String SVG_WIDTH_ATTRIBUTE_ID="width";
	public  static final String SVG_ZOOMANDPAN_ATTRIBUTE_ID="zoomAndPan";
	public  static final String SVG_VERSION_ATTRIBUTE_ID="version";
	public  static final String SVG_PRESERVEASPECTRATIO_ATTRIBUTE_ID="preserveAspectRatio";
	public  static final String SVG_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String SVG_X_ATTRIBUTE_ID="x";
	public  static final String SVG_Y_ATTRIBUTE_ID="y";
	public  static final String SVGCONTAINERELEMENT_ID="svgContainerElement";
	public  static final String SVGCONTAINERELEMENT_EXTERNALRESOURCESREQUIRED_ATTRIBUTE_ID="externalResourcesRequired";
	public  static final String SVGCONTAINERELEMENT_TRANSFORM_ATTRIBUTE_ID="transform";
	public  static final String G_ID="g";
	public  static final String DEFS_ID="defs";
	public  static final String SVGSHAPEELEMENT_ID="svgShapeElement";
	public  static final String PATH_ID="path";
	public  static final String PATH_D_ATTRIBUTE_ID="d";
	public  static final String RECT_ID="rect";
	public  static final String RECT_WIDTH_ATTRIBUTE_ID="width";
	public  static final String RECT_HEIGHT_ATTRIBUTE_ID="height";
	public  static final String CIRCLE_ID="circle";
	public  static final String CIRCLE_R_ATTRIBUTE_ID="r";
	public  static final String CIRCLE_CX_ATTRIBUTE_ID="cx";
	public  static final String CIRCLE_CY_ATTRIBUTE_ID="cy";
	public  static final String ELLIPSE_ID="ellipse";
	public  static final String ELLIPSE_CX_ATTRIBUTE_ID="cx";
	public  static final String ELLIPSE_RX_ATTRIBUTE_ID="rx";
	public  static final String ELLIPSE_CY_ATTRIBUTE_ID="cy";
	public  static final String ELLIPSE_RY_ATTRIBUTE_ID="ry";
	public  static final String LINE_ID="line";
	public  static final String LINE_X1_ATTRIBUTE_ID="x1";
	public  static final String LINE_Y1_ATTRIBUTE_ID="y1";
	public  static final String LINE_X2_ATTRIBUTE_ID="x2";
	public  static final String LINE_Y2_ATTRIBUTE_ID="y2";
	public  static final String POLYGON_ID="polygon";
	public  static final String POLYGON_POINTS_ATTRIBUTE_ID="points";
	public  static final String POLYLINE_ID="polyline";
	public  static final String POLYLINE_POINTS_ATTRIBUTE_ID="points";
	/**
	 * TEXT_ID "text" equals BODY_TEXT_ATTRIBUTE_ID. Its x and y names equal svg's.
	 */
	public  static final String TEXT_ID="text";
	public  static final String TEXT_X_ATTRIBUTE_ID="x";
	public  static final String TEXT_Y_ATTRIBUTE_ID="y";
	/**
	 * jqmrangeslider's onchange put is replaced later. Its parameter names rangeMin and rangeMax
	 * are camelCase, unlike the other parameter names. value and label are indexed.
	 */
	public  static final String JQMRANGESLIDER_ID="jqmrangeslider";
	public  static final String JQMRANGESLIDER_ONCHANGE_ACTION_ID="onchange";
	public  static final String JQMRANGESLIDER_ONCHANGE_RANGEMIN_PARAM_ID="rangeMin";
	public  static final String JQMRANGESLIDER_ONCHANGE_RANGEMAX_PARAM_ID="rangeMax";
	public  static final String JQMRANGESLIDER_VALUE_ATTRIBUTE_ID="value";
	public  static final String JQMRANGESLIDER_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQMRANGESLIDER_MIN_ATTRIBUTE_ID="min";
	public  static final String JQMRANGESLIDER_STEP_ATTRIBUTE_ID="step";
	public  static final String JQMRANGESLIDER_MAX_ATTRIBUTE_ID="max";
	public  static final String JQMCONTROLGROUP_ID="jqmcontrolgroup";
	public  static final String JQMGRID_ID="jqmgrid";
	public  static final String JQMBAR_ID="jqmbar";
	public  static final String JQMNAVBAR_ID="jqmnavbar";
	public  static final String JQMPANEL_ID="jqmpanel";
	public  static final String JQMPOPUP_ID="jqmpopup";
	public  static final String JQUIMENU_ID="jquimenu";
	public  static final String JQUIMENUITEM_ID="jquimenuitem";
	/**
	 * Only progressvalue is indexed ("html.jquiprogressbar.progressvalue").
	 */
	public  static final String JQUIPROGRESSBAR_ID="jquiprogressbar";
	public  static final String JQUIPROGRESSBAR_PROGRESSVALUE_ATTRIBUTE_ID="progressvalue";
	public  static final String JQUIPROGRESSBAR_MAX_ATTRIBUTE_ID="max";
	public  static final String JQUIDATEPICKER_ID="jquidatepicker";
	/**
	 * Only tabheader is indexed ("html.jquitabpanel.tabheader").
	 */
	public  static final String JQUITABPANEL_ID="jquitabpanel";
	public  static final String JQUITABPANEL_TABHEADER_ATTRIBUTE_ID="tabheader";
	public  static final String JQUITAB_ID="jquitab";
	public  static final String JQUITABSNAV_ID="jquitabsnav";
	public  static final String JQUITABS_ID="jquitabs";
	public  static final String JQMTEXTAREA_ID="jqmtextarea";
	public  static final String JQMTABLE_ID="jqmtable";
	public  static final String JQMTOOLBAR_ID="jqmtoolbar";
	/**
	 * jquispinner's oninput put is replaced by later puts. Only label is indexed.
	 */
	public  static final String JQUISPINNER_ID="jquispinner";
	public  static final String JQUISPINNER_ONINPUT_ACTION_ID="oninput";
	public  static final String JQUISPINNER_ONINPUT_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQUISPINNER_DISABLED_ATTRIBUTE_ID="disabled";
	public  static final String JQUISPINNER_PAGE_ATTRIBUTE_ID="page";
	public  static final String JQUISPINNER_CULTURE_ATTRIBUTE_ID="culture";
	public  static final String JQUISPINNER_VALUE_ATTRIBUTE_ID="value";
	public  static final String JQUISPINNER_LABEL_ATTRIBUTE_ID="label";
	public  static final String JQUISPINNER_MIN_ATTRIBUTE_ID="min";
	public  static final String JQUISPINNER_STEP_ATTRIBUTE_ID="step";
	public  static final String JQUISPINNER_NUMBERFORMAT_ATTRIBUTE_ID="numberformat";
	public  static final String JQUISPINNER_MAX_ATTRIBUTE_ID="max";
	public  static final String JQUIDATEINPUT_ID="jquidateinput";
	/**
	 * "onclose" is put only once, so it maps to this kind's constant. title is indexed
	 * ("html.jqmdialog.title").
	 */
	public  static final String JQMDIALOG_ID="jqmdialog";
	public  static final String JQMDIALOG_ONCLOSE_ACTION_ID="onclose";
	public  static final String JQMDIALOG_TITLE_ATTRIBUTE_ID="title";
	public  static final String JQUICLOSEICON_ID="jquicloseicon";
	public  static final String DJMICON_ID="djmicon";
	public  static final String DJMICONITEMPANE_ID="djmiconitempane";
	/**
	 * Its onchange put comes just before jqmselect's final put, which replaces it.
	 */
	public  static final String DJMGAUGEBASE_ID="djmgaugebase";
	public  static final String DJMGAUGEBASE_ONCHANGE_ACTION_ID="onchange";
	public  static final String DJMGAUGEBASE_ONCHANGE_NEWTEXT_PARAM_ID="newtext";
	public  static final String JQMCONTROLS_ID="jqmcontrols";
	public  static final String JQMCOLLAPSIBLECONTENT_ID="jqmcollapsiblecontent";
	public  static final String FONT_ID="font";
	public  static final String USE_ID="use";
	public  static final String CUSTOM_ID="custom";
	public  static final String CUSTOM_ELEVATION_ATTRIBUTE_ID="elevation";
	public  static final String INPUTCOLOR_ID="inputcolor";
	public  static final String INPUTDATE_ID="inputdate";
	/**
	 * "onclear" is put only once, so it maps to this kind's constant.
	 */
	public  static final String INPUTSEARCH_ID="inputsearch";
	public  static final String INPUTSEARCH_ONCLEAR_ACTION_ID="onclear";
	/**
	 * Kind name with a single attribute, error. It has no map entry.
	 */
	public  static final String CROSSFRAME_ID="crossframe";
	public  static final String CROSSFRAME_ERROR_ATTRIBUTE_ID="error";

	/**
	 * Window-level actions, each with its own unique key in idActions, so getActions returns their
	 * own constants. goToUrl, inputKeys and pressKey are camelCase, and because the lookup is
	 * case-sensitive, "gotourl" returns null.
	 */
	public  static final String BACK_ACTION_ID="back";
	public  static final String FORWARD_ACTION_ID="forward";
	public  static final String MAXIMIZE_ACTION_ID="maximize";
	public  static final String RESTORE_ACTION_ID="restore";
	public  static final String GOTOURL_ACTION_ID="goToUrl";
	public  static final String GOTOURL_NEWTEXT_PARAM_ID="newtext";
	public  static final String INPUTKEYS_ACTION_ID="inputKeys";
	public  static final String INPUTKEYS_NEWTEXT_PARAM_ID="newtext";
	/**
	 * "keystoscreenbutton" is shared by inputKeys and pressKey, each of which also takes
	 * "newtext".
	 */
	public  static final String INPUTKEYS_KEYSTOSCREENBUTTON_PARAM_ID="keystoscreenbutton";
	public  static final String PRESSKEY_ACTION_ID="pressKey";
	public  static final String PRESSKEY_NEWTEXT_PARAM_ID="newtext";
	public  static final String PRESSKEY_KEYSTOSCREENBUTTON_PARAM_ID="keystoscreenbutton";
	public  static final String REFRESH_ACTION_ID="refresh";
	public  static final String STOP_ACTION_ID="stop";

	/**
	 * The dialog actions alert, confirm and prompt share the parameter names alerttext, jsbutton
	 * and verifytext, and prompt also takes newtext. Each action string is a unique key in
	 * idActions.
	 */
	public  static final String ALERT_ACTION_ID="alert";
	public  static final String ALERT_ALERTTEXT_PARAM_ID="alerttext";
	public  static final String ALERT_JSBUTTON_PARAM_ID="jsbutton";
	public  static final String ALERT_VERIFYTEXT_PARAM_ID="verifytext";
	public  static final String CONFIRM_ACTION_ID="confirm";
	public  static final String CONFIRM_ALERTTEXT_PARAM_ID="alerttext";
	public  static final String CONFIRM_JSBUTTON_PARAM_ID="jsbutton";
	public  static final String CONFIRM_VERIFYTEXT_PARAM_ID="verifytext";
	public  static final String PROMPT_ACTION_ID="prompt";
	public  static final String PROMPT_NEWTEXT_PARAM_ID="newtext";
	public  static final String PROMPT_JSBUTTON_PARAM_ID="jsbutton";
	public  static final String PROMPT_ALERTTEXT_PARAM_ID="alerttext";
	public  static final String PROMPT_VERIFYTEXT_PARAM_ID="verifytext";
	/**
	 * "close" is put once and maps to E_close_action_id. It is distinct from jqmdialog's
	 * "onclose".
	 */
	public  static final String CLOSE_ACTION_ID="close";




	/**
	 * Built by copying the fixed-size Arrays.asList list into a new ArrayList, so callers can add
	 * or remove names. Because the field is public, static and non-final, any class can also
	 * replace the list or change its contents for the whole JVM.
	 */
	public static ArrayList<String> ignoredEvents = new ArrayList<String>(Arrays.asList("onstartevent", "onload"));

	/**
	 * TreeMap with natural String order, so keys compare case-sensitively. A get with a null key
	 * throws NullPointerException rather than returning null.
	 */
	private static Map<String,Action>  idActions = new TreeMap<String,Action>();
	static {
		// Keys are bare event strings shared across kinds, and put replaces the value for an
		// existing key. The last put of each string decides what getActions returns, so reordering
		// these lines changes results. For example, "onpause" goes to djmvideo here, to video four
		// puts later, then to audio, and finally to djmaudio.
		idActions.put(VIDEO_ONPAUSE_ACTION_ID,Action.E_djmvideo_onpause_action_id);
		idActions.put(VIDEO_ONPLAYING_ACTION_ID,Action.E_djmvideo_onplaying_action_id);
		idActions.put(FELEMENT_ONKEYPRESS_ACTION_ID,Action.E_felement_onkeypress_action_id);
		// KMELEMENT_ONCLICK_ACTION_ID and DJMELEMENT_ONCLICK_ACTION_ID are both "onclick", so the
		// key is the same whichever constant is written. This entry is later replaced by the
		// kmElement put and then by the jqmElement put.
		idActions.put(KMELEMENT_ONCLICK_ACTION_ID,Action.E_djmelement_onclick_action_id);
		idActions.put(CLOSE_ACTION_ID,Action.E_close_action_id);
		idActions.put(VIDEO_ONPLAYING_ACTION_ID,Action.E_video_onplaying_action_id);
		idActions.put(INPUTKEYS_ACTION_ID,Action.E_inputkeys_action_id);
		idActions.put(DJMCIRCULARGAUGE_ONCHANGE_ACTION_ID,Action.E_djmcirculargauge_onchange_action_id);
		idActions.put(VIDEO_ONPAUSE_ACTION_ID,Action.E_video_onpause_action_id);
		idActions.put(JQUISPINNER_ONINPUT_ACTION_ID,Action.E_jquispinner_oninput_action_id);
		idActions.put(JQMINPUTTEXTFIELD_ONINPUT_ACTION_ID,Action.E_jqminputtextfield_oninput_action_id);
		idActions.put(STOP_ACTION_ID,Action.E_stop_action_id);
		idActions.put(DJMRECTANGULARGAUGE_ONCHANGE_ACTION_ID,Action.E_djmrectangulargauge_onchange_action_id);
		idActions.put(FORWARD_ACTION_ID,Action.E_forward_action_id);
		idActions.put(MAXIMIZE_ACTION_ID,Action.E_maximize_action_id);
		idActions.put(INPUTCHECKBOX_ONCHECK_ACTION_ID,Action.E_inputcheckbox_oncheck_action_id);
		idActions.put(DJMTEXTBOX_ONINPUT_ACTION_ID,Action.E_djmtextbox_oninput_action_id);
		idActions.put(DJMVALUEPICKER_ONCHANGE_ACTION_ID,Action.E_djmvaluepicker_onchange_action_id);
		idActions.put(DJMSLIDER_ONCHANGE_ACTION_ID,Action.E_djmslider_onchange_action_id);
		idActions.put(TEXTAREA_ONINPUT_ACTION_ID,Action.E_textarea_oninput_action_id);
		idActions.put(DJMACCORDIONTITLE_ONEXPAND_ACTION_ID,Action.E_djmaccordiontitle_onexpand_action_id);
		idActions.put(KMELEMENT_ONDBLCLICK_ACTION_ID,Action.E_kmelement_ondblclick_action_id);
		idActions.put(DJMSWAPVIEW_ONSWIPE_ACTION_ID,Action.E_djmswapview_onswipe_action_id);
		idActions.put(DJMSPINWHEEL_ONCHANGE_ACTION_ID,Action.E_djmspinwheel_onchange_action_id);
		idActions.put(KMELEMENT_ONRIGHTCLICK_ACTION_ID,Action.E_kmelement_onrightclick_action_id);
		idActions.put(JQMSLIDER_ONCHANGE_ACTION_ID,Action.E_jqmslider_onchange_action_id);
		idActions.put(AUDIO_ONPAUSE_ACTION_ID,Action.E_audio_onpause_action_id);
		idActions.put(JQMELEMENT_ONRIGHTCLICK_ACTION_ID,Action.E_jqmelement_onrightclick_action_id);
		idActions.put(FELEMENT_ONINPUT_ACTION_ID,Action.E_felement_oninput_action_id);
		idActions.put(JQMCOLLAPSIBLEHEADER_ONCOLLAPSE_ACTION_ID,Action.E_jqmcollapsibleheader_oncollapse_action_id);
		idActions.put(DJMELEMENT_ONRIGHTCLICK_ACTION_ID,Action.E_djmelement_onrightclick_action_id);
		idActions.put(DJCHECKBOX_ONCHECK_ACTION_ID,Action.E_djcheckbox_oncheck_action_id);
		idActions.put(INPUTSEARCH_ONCLEAR_ACTION_ID,Action.E_inputsearch_onclear_action_id);
		idActions.put(KMELEMENT_ONCLICK_ACTION_ID,Action.E_kmelement_onclick_action_id);
		idActions.put(JQMELEMENT_ONDBLCLICK_ACTION_ID,Action.E_jqmelement_ondblclick_action_id);
		idActions.put(CANVAS_ONCLICKAT_ACTION_ID,Action.E_canvas_onclickat_action_id);
		idActions.put(DJMELEMENT_ONMOUSEOVER_ACTION_ID,Action.E_djmelement_onmouseover_action_id);
		idActions.put(JQMCOLLAPSIBLEHEADER_ONEXPAND_ACTION_ID,Action.E_jqmcollapsibleheader_onexpand_action_id);
		idActions.put(JQMELEMENT_ONMOUSEOVER_ACTION_ID,Action.E_jqmelement_onmouseover_action_id);
		idActions.put(DJMSCROLLABLEVIEW_ONSCROLL_ACTION_ID,Action.E_djmscrollableview_onscroll_action_id);
		idActions.put(JQMELEMENT_ONTAP_ACTION_ID,Action.E_jqmelement_ontap_action_id);
		idActions.put(PRESSKEY_ACTION_ID,Action.E_presskey_action_id);
		idActions.put(JQMRANGESLIDER_ONCHANGE_ACTION_ID,Action.E_jqmrangeslider_onchange_action_id);
		idActions.put(DJMTEXTBOX_ONKEYPRESS_ACTION_ID,Action.E_djmtextbox_onkeypress_action_id);
		idActions.put(JQMFLIPTOGGLESWITCH_ONSWIPE_ACTION_ID,Action.E_jqmfliptoggleswitch_onswipe_action_id);
		idActions.put(CONFIRM_ACTION_ID,Action.E_confirm_action_id);
		idActions.put(SELECT_ONCHANGE_ACTION_ID,Action.E_select_onchange_action_id);
		idActions.put(PROMPT_ACTION_ID,Action.E_prompt_action_id);
		idActions.put(DJMAUDIO_ONPLAYING_ACTION_ID,Action.E_djmaudio_onplaying_action_id);
		idActions.put(GOTOURL_ACTION_ID,Action.E_gotourl_action_id);
		idActions.put(DJMTEXTBOX_ONKEYDOWN_ACTION_ID,Action.E_djmtextbox_onkeydown_action_id);
		idActions.put(DJMELEMENT_ONTAP_ACTION_ID,Action.E_djmelement_ontap_action_id);
		idActions.put(KMELEMENT_ONTAP_ACTION_ID,Action.E_kmelement_ontap_action_id);
		idActions.put(JQMINPUTTEXTFIELD_ONKEYPRESS_ACTION_ID,Action.E_jqminputtextfield_onkeypress_action_id);
		idActions.put(AUDIO_ONPLAYING_ACTION_ID,Action.E_audio_onplaying_action_id);
		idActions.put(DJMAUDIO_ONPAUSE_ACTION_ID,Action.E_djmaudio_onpause_action_id);
		idActions.put(INPUTTEXTFIELD_ONKEYDOWN_ACTION_ID,Action.E_inputtextfield_onkeydown_action_id);
		idActions.put(JQMELEMENT_ONCLICK_ACTION_ID,Action.E_jqmelement_onclick_action_id);
		idActions.put(DJMGAUGEBASE_ONCHANGE_ACTION_ID,Action.E_djmgaugebase_onchange_action_id);
		idActions.put(REFRESH_ACTION_ID,Action.E_refresh_action_id);
		idActions.put(JQMINPUTTEXTFIELD_ONKEYDOWN_ACTION_ID,Action.E_jqminputtextfield_onkeydown_action_id);
		idActions.put(KMELEMENT_ONMOUSEOVER_ACTION_ID,Action.E_kmelement_onmouseover_action_id);
		idActions.put(BACK_ACTION_ID,Action.E_back_action_id);
		idActions.put(JQMSELECT_ONCHANGE_ACTION_ID,Action.E_jqmselect_onchange_action_id);
		idActions.put(JQMAUTOCOMPLETE_ONSELECT_ACTION_ID,Action.E_jqmautocomplete_onselect_action_id);
		idActions.put(ALERT_ACTION_ID,Action.E_alert_action_id);
		idActions.put(RESTORE_ACTION_ID,Action.E_restore_action_id);
		idActions.put(DJMELEMENT_ONDBLCLICK_ACTION_ID,Action.E_djmelement_ondblclick_action_id);
		idActions.put(JQMDIALOG_ONCLOSE_ACTION_ID,Action.E_jqmdialog_onclose_action_id);
		idActions.put(DJMACCORDIONTITLE_ONCOLLAPSE_ACTION_ID,Action.E_djmaccordiontitle_oncollapse_action_id);
	}


	/**
	 * Maps "html.<kind>.<attribute>" strings to AttributeUsedAsId. It is assigned in the static
	 * block below, which runs during class initialization, before either lookup method can be
	 * called.
	 */
	private static Map<String,AttributeUsedAsId> idTranslate;

	static {
		idTranslate = new TreeMap<String,AttributeUsedAsId>();
		// Keys are string literals, not joined from the constants above. Changing a constant such
		// as IMG_SRC_ATTRIBUTE_ID leaves the key "html.img.src" untouched. Every key starts with
		// the value of HTML_ID and a dot.
		idTranslate.put("html.djmbutton.type",AttributeUsedAsId.E_djmbutton_type_attribute_id);
		idTranslate.put("html.jqmradio.label",AttributeUsedAsId.E_jqmradio_label_attribute_id);
		idTranslate.put("html.input.placeholder",AttributeUsedAsId.E_input_placeholder_attribute_id);
		idTranslate.put("html.jqmrangeslider.value",AttributeUsedAsId.E_jqmrangeslider_value_attribute_id);
		idTranslate.put("html.input.value",AttributeUsedAsId.E_input_value_attribute_id);
		idTranslate.put("html.source.src",AttributeUsedAsId.E_source_src_attribute_id);
		idTranslate.put("html.del.datetime",AttributeUsedAsId.E_del_datetime_attribute_id);
		idTranslate.put("html.inputtextfield.label",AttributeUsedAsId.E_inputtextfield_label_attribute_id);
		idTranslate.put("html.inputimage.src",AttributeUsedAsId.E_inputimage_src_attribute_id);
		idTranslate.put("html.select.content",AttributeUsedAsId.E_select_content_attribute_id);
		idTranslate.put("html.element.xpathProp",AttributeUsedAsId.E_element_xpathprop_attribute_id);
		idTranslate.put("html.img.title",AttributeUsedAsId.E_img_title_attribute_id);
		idTranslate.put("html.element.content",AttributeUsedAsId.E_element_content_attribute_id);
		idTranslate.put("html.menu.label",AttributeUsedAsId.E_menu_label_attribute_id);
		idTranslate.put("html.jquitabpanel.tabheader",AttributeUsedAsId.E_jquitabpanel_tabheader_attribute_id);
		idTranslate.put("html.element.class",AttributeUsedAsId.E_element_class_attribute_id);
		idTranslate.put("html.option.label",AttributeUsedAsId.E_option_label_attribute_id);
		idTranslate.put("html.jqminputtextfield.content",AttributeUsedAsId.E_jqminputtextfield_content_attribute_id);
		idTranslate.put("html.img.image-data",AttributeUsedAsId.E_img_image_data_attribute_id);
		idTranslate.put("html.jqminputtextfield.label",AttributeUsedAsId.E_jqminputtextfield_label_attribute_id);
		idTranslate.put("html.ins.datetime",AttributeUsedAsId.E_ins_datetime_attribute_id);
		idTranslate.put("html.jqmfliptoggleswitch.label",AttributeUsedAsId.E_jqmfliptoggleswitch_label_attribute_id);
		idTranslate.put("html.inputcheckbox.label",AttributeUsedAsId.E_inputcheckbox_label_attribute_id);
		idTranslate.put("html.area.alt",AttributeUsedAsId.E_area_alt_attribute_id);
		idTranslate.put("html.img.alt",AttributeUsedAsId.E_img_alt_attribute_id);
		idTranslate.put("html.svgElement.fill",AttributeUsedAsId.E_svgelement_fill_attribute_id);
		idTranslate.put("html.jquiprogressbar.progressvalue",AttributeUsedAsId.E_jquiprogressbar_progressvalue_attribute_id);
		idTranslate.put("html.body.title",AttributeUsedAsId.E_body_title_attribute_id);
		idTranslate.put("html.jqminputtextfield.value",AttributeUsedAsId.E_jqminputtextfield_value_attribute_id);
		idTranslate.put("html.button.value",AttributeUsedAsId.E_button_value_attribute_id);
		idTranslate.put("html.element.id",AttributeUsedAsId.E_element_id_attribute_id);
		idTranslate.put("html.audio.src",AttributeUsedAsId.E_audio_src_attribute_id);
		idTranslate.put("html.meter.value",AttributeUsedAsId.E_meter_value_attribute_id);
		idTranslate.put("html.area.id",AttributeUsedAsId.E_area_id_attribute_id);
		idTranslate.put("html.djmbutton.placeholder",AttributeUsedAsId.E_djmbutton_placeholder_attribute_id);
		idTranslate.put("html.jqmdialog.title",AttributeUsedAsId.E_jqmdialog_title_attribute_id);
		idTranslate.put("html.jqminputtextfield.placeholder",AttributeUsedAsId.E_jqminputtextfield_placeholder_attribute_id);
		idTranslate.put("html.video.src",AttributeUsedAsId.E_video_src_attribute_id);
		idTranslate.put("html.jqmslider.value",AttributeUsedAsId.E_jqmslider_value_attribute_id);
		idTranslate.put("html.object.data",AttributeUsedAsId.E_object_data_attribute_id);
		idTranslate.put("html.jqmselect.label",AttributeUsedAsId.E_jqmselect_label_attribute_id);
		idTranslate.put("html.select.label",AttributeUsedAsId.E_select_label_attribute_id);
		idTranslate.put("html.djmbutton.value",AttributeUsedAsId.E_djmbutton_value_attribute_id);
		idTranslate.put("html.a.href",AttributeUsedAsId.E_a_href_attribute_id);
		idTranslate.put("html.jquispinner.label",AttributeUsedAsId.E_jquispinner_label_attribute_id);
		idTranslate.put("html.textarea.label",AttributeUsedAsId.E_textarea_label_attribute_id);
		idTranslate.put("html.textarea.placeholder",AttributeUsedAsId.E_textarea_placeholder_attribute_id);
		idTranslate.put("html.inputradio.label",AttributeUsedAsId.E_inputradio_label_attribute_id);
		idTranslate.put("html.jqminputtextfield.type",AttributeUsedAsId.E_jqminputtextfield_type_attribute_id);
		idTranslate.put("html.frame.src",AttributeUsedAsId.E_frame_src_attribute_id);
		idTranslate.put("html.command.label",AttributeUsedAsId.E_command_label_attribute_id);
		idTranslate.put("html.li.value",AttributeUsedAsId.E_li_value_attribute_id);
		idTranslate.put("html.td.position",AttributeUsedAsId.E_td_position_attribute_id);
		idTranslate.put("html.jqmautocomplete.content",AttributeUsedAsId.E_jqmautocomplete_content_attribute_id);
		idTranslate.put("html.img.src",AttributeUsedAsId.E_img_src_attribute_id);
		idTranslate.put("html.inputtextfield.content",AttributeUsedAsId.E_inputtextfield_content_attribute_id);
		idTranslate.put("html.djmtogglebutton.label",AttributeUsedAsId.E_djmtogglebutton_label_attribute_id);
		idTranslate.put("html.progress.value",AttributeUsedAsId.E_progress_value_attribute_id);
		idTranslate.put("html.th.column",AttributeUsedAsId.E_th_column_attribute_id);
		idTranslate.put("html.input.type",AttributeUsedAsId.E_input_type_attribute_id);
		idTranslate.put("html.optgroup.label",AttributeUsedAsId.E_optgroup_label_attribute_id);
		idTranslate.put("html.q.cite",AttributeUsedAsId.E_q_cite_attribute_id);
		idTranslate.put("html.jqmcheckbox.label",AttributeUsedAsId.E_jqmcheckbox_label_attribute_id);
		idTranslate.put("html.jqmrangeslider.label",AttributeUsedAsId.E_jqmrangeslider_label_attribute_id);
		idTranslate.put("html.embed.src",AttributeUsedAsId.E_embed_src_attribute_id);
		idTranslate.put("html.jqmslider.label",AttributeUsedAsId.E_jqmslider_label_attribute_id);
		idTranslate.put("html.svgElement.stroke",AttributeUsedAsId.E_svgelement_stroke_attribute_id);
		idTranslate.put("html.time.datetime",AttributeUsedAsId.E_time_datetime_attribute_id);
		idTranslate.put("html.area.checksum",AttributeUsedAsId.E_area_checksum_attribute_id);
		idTranslate.put("html.textarea.content",AttributeUsedAsId.E_textarea_content_attribute_id);
		idTranslate.put("html.djmscrollableview.content",AttributeUsedAsId.E_djmscrollableview_content_attribute_id);
	}


	/**
	 * A single map lookup. A known string returns the constant put last for it. An unknown or
	 * differently cased string, such as "Onclick", returns null, and a null id throws
	 * NullPointerException from the TreeMap.
	 */
	public static Action getActions(String id){
		return idActions.get(id);
	}
	/**
	 * Resolves an attribute against the nearest view in the parent chain whose UID has an
	 * idTranslate entry. For example, a view with UID "html.span" and attribute "src" misses on
	 * "html.span.src". If its parent's UID is "html.img", the second lookup "html.img.src" returns
	 * E_img_src_attribute_id. A null view, or a chain with no match, returns null.
	 */
	public static AttributeUsedAsId getIds(UIObject view, String attribute){
		// Null is the loop's "not found yet" signal, and it is also the value returned when no
		// match exists.
		AttributeUsedAsId res = null;
		// A separate cursor, so the view argument itself is never reassigned.
		UIObject v = view;
		// Walk up the parent chain until a "<uid>.<attribute>" entry is found
		while (res == null && v!=null){
			// String concatenation turns a null UID or attribute into the text "null", which
			// matches no key, so the walk just continues. The exact joined text must match a key,
			// including case.
			res = idTranslate.get(v.getUID()+ "." +attribute);
			// The cursor also advances after a match, but the loop then stops and the advanced
			// value is discarded. The walk ends only on a match or a null parent, so it relies on
			// every parent chain reaching null.
			v = v.getParent();
		}
		// Returns the first match found, so a view's own entry takes precedence over any
		// ancestor's.
		return res;
	}
}
