/*
 * Holds the string constants the app shares: storage and asset path pieces, URI and scheme
 * prefixes, tag and attribute names for XML, HTML, RSS and EPUB content, and regular expressions
 * for script and table-like tags. It also holds dialog and toast texts, intent extra and
 * preference keys, and fully qualified class names. Nothing here is computed. Several values are
 * only fragments, such as an open JavaScript call or a query parameter ending in an equals sign,
 * so callers must join them with other text. The slashes, quotes and separators at the ends of
 * each value decide how the pieces fit together.
 */
package com.obdetra.comm;

/**
 * 프로젝트에서 사용하는 상수형 변수 선언
 * 
 */
final public class Constant {

	/**
	 * The private constructor, with the final modifier, leaves no way to create or subclass this
	 * holder, so members are reached only through the class name, as in Constant.INTENT_KEY1.
	 */
	private Constant() {
	};

	/**
	 * Absolute prefix of Android's per-application private storage; a package name has to be
	 * appended to reach one app's folder, which is why the value ends with a slash.
	 */
	public static final String DATA_ROOT = "/data/data/";
	public static final String ASSET_ROOT = "/asset";
	/**
	 * Same location as WEBVIEW_ASSET_ROOT but without the trailing slash, so joining a file name
	 * needs an explicit separator: EPUB_ASSET_ROOT + "/" + "a.html" and WEBVIEW_ASSET_ROOT +
	 * "a.html" yield the same string.
	 */
	public static final String EPUB_ASSET_ROOT = "file:///android_asset";

	public static final String TMP_ROOT = "/sdcard/tmp/";
	/**
	 * Relative folder names end in a slash so a file name can follow directly; XML_ROOT +
	 * "app.xml" gives exactly the value of APP_ROOT.
	 */
	public static final String XML_ROOT = "xml/"; // menu
	public static final String IMAGES_ROOT = "images/"; // contents
	public static final String ICON_ROOT = "icon/";
	public static final String GALLERY_ROOT = "gallery/";
	public static final String MOVIE_ROOT = "movie/";
	public static final String AUDIO_ROOT = "audio/";
	public static final String TEXT_ROOT = "text/";
	public static final String DEFAULT_ROOT = "/";
	public static final String COMMA_ROOT = ",";
	public static final String SRC_ROOT = "src=";
	public static final String FILE_ROOT = "file://";
	public static final String LINK_PROTOCOL = "link://";
	public static final String TELEPHONE_PROTOCOL = "telephone://";
	public static final String EMAIL_PROTOCOL = "email://";
	public static final String LOCATION_PROTOCOL = "location://";
	public static final String HTTP_PROTOCOL = "http://";
	public static final String WEBVIEW_ASSET_ROOT = "file:///android_asset/";
	/**
	 * Equals WEBVIEW_ASSET_ROOT followed by TEXT_ROOT but is spelled out in full, so changing
	 * either of those does not update this value.
	 */
	public static final String WEBVIEW_TEXT_ROOT = "file:///android_asset/text/";
	public static final String THUMBNAIL_ROOT = "/thumbnail/";
	public static final String DOT_ROOT = ".";
	public static final String HICIEL_ROOT = ".hiciel";

	// <menu>
	public static final String B = "B";
	/**
	 * Upper-case tag names; equals is case-sensitive, so a lower-case tag name read from markup
	 * matches only through equalsIgnoreCase.
	 */
	public static final String STRONG = "STRONG";
	public static final String TMP_ATTRIBUTE = "tmp";
	public static final String MAIN_ATTRIBUTE = "main";
	public static final String AD_ATTRIBUTE = "ad";
	public static final String ID_ATTRIBUTE = "id";
	public static final String TYPE_ATTRIBUTE = "type";
	public static final String EFFECT_ATTRIBUTE = "effect";
	/**
	 * Seven layout template identifiers, m_1_0 through m_1_6; any value compared with them must
	 * match exactly, underscores included.
	 */
	public static final String LAYOUT_TEMPLATE_M10 = "m_1_0";
	public static final String LAYOUT_TEMPLATE_M11 = "m_1_1";
	public static final String LAYOUT_TEMPLATE_M12 = "m_1_2";
	public static final String LAYOUT_TEMPLATE_M13 = "m_1_3";
	public static final String LAYOUT_TEMPLATE_M14 = "m_1_4";
	public static final String LAYOUT_TEMPLATE_M15 = "m_1_5";
	public static final String LAYOUT_TEMPLATE_M16 = "m_1_6";

	public static final String MAIN_TYPE_ATTRIBUTE = "main_type";
	public static final String COMMENT_ATTR_NAME = "comment";
	public static final String RATING_ATTR_NAME = "rating";
	public static final String RATING_STR_ATTR_NAME = "rating_str";
	public static final String USER_NAME_ATTR_NAME = "user_name";
	public static final String PK_NAME_ATTR_NAME = "pk_name";
	/**
	 * Both carry a leading ampersand and a trailing equals sign, so they add one more parameter to
	 * a query that already has one: base + PAGE_ATTR_NAME + 10 appends "&PAGESIZE=10".
	 */
	public static final String PAGE_ATTR_NAME = "&PAGESIZE=";
	public static final String TEMPLATE_ATTR_NAME = "&TEMPLATE=";
	public static final String URL_ATTR_NAME = "URL=";
	public static final String PHONE_ID_ATTR_NAME = "phone_id";
	public static final String PHONE_NUM_ATTR_NAME = "phone_num";

	public static final String INDEX_HICIEL_HTML = "index_hiCiel.html";
	public static final String INDEX_EPUB_HTML = "index_epub.html";
	public static final String MAIN_JS = "main.js";

	// <!>
	public static final String LT_HTML_TAG = "<";
	public static final String GT_HTML_TAG = ">";
	/**
	 * CDATA delimiters; XML does not parse markup between them, so removing both strings leaves
	 * the raw character data.
	 */
	public static final String CDATA_START_HTML_TAG = "<![CDATA[";
	public static final String CDATA_CLOSE_HTML_TAG = "]]>";
	public static final String SRC_XML_TAG = "src";
	public static final String IMG_HTML_TAG = "img";
	public static final String ROOTFILE_HTML_TAG = "rootfile";
	public static final String FULL_PATH_HTML_TAG = "full-path";
	public static final String HREF_HTML_TAG = "href";
	public static final String IDREF_HTML_TAG = "idref";
	public static final String ITEMREF_HTML_TAG = "itemref";
	public static final String COLON_HTML_TAG = ":";

	public static final String SPEC1_HTML_TAG = "&";
	public static final String SPEC2_HTML_TAG = "=";
	/**
	 * The Java literal holds a backslash and a dot, a regular expression for one literal dot as
	 * String.split expects; a plain "." like DOT_ROOT matches every character, and
	 * "a.jpg".split(".") returns an empty array.
	 */
	public static final String SPEC3_HTML_TAG = "\\.";
	/**
	 * Single-character separators: newline, hash, apostrophe and tab; the backslash before the
	 * apostrophe is optional in a Java string and is not part of the value.
	 */
	public static final String SPEC4_HTML_TAG = "\n";
	public static final String SPEC5_HTML_TAG = "#";
	public static final String SPEC6_HTML_TAG = "\'";
	public static final String SPEC7_HTML_TAG = "\t";

	// <header>
	public static final String RSS_XML_TAG = "rss";
	public static final String LINKTYPE_XML_TAG = "linktype";
	public static final String FONTCOLOR_XML_TAG = "fontcolor";
	public static final String FONTSIZE_XML_TAG = "fontsize";
	public static final String TEXTCOLOR_XML_TAG = "textcolor";
	public static final String BGCOLOR_XML_TAG = "bgcolor";
	public static final String TABGROUP_XML_TAG = "tabgroup";

	public static final String TABHEIGHT_ATTRIBUTE = "tabheight";
	public static final String SPLASH_ATTRIBUTE = "splash";
	public static final String TABLAYOUT_ATTRIBUTE = "tablayout";
	public static final String SPLASH_YES_VALUE = "yes";
	public static final String SPLASH_NO_VALUE = "no";
	public static final String TABMENU_TYPE = "tabmenu";

	// <body>
	public static final String LINK_XML_TAG = "link";
	public static final String TXT_XML_TAG = "txt";
	public static final String TYPE_XML_TAG = "type";
	public static final String LINK_TYPE = "link";
	public static final String IMAGE_XML_TAG = "image";
	public static final String HTML_XML_TAG = "html";
	public static final String GALLERY_TYPE = "gallery";
	public static final String MENU_TYPE = "menu";
	public static final String TEXT_XML_TAG = "text";
	public static final String TEXT_TYPE = "text";
	public static final String ICON_XML_TAG = "icon";
	public static final String EFFECT_XML_TAG = "effect";
	public static final String EPUB_TYPE = "epub";
	public static final String RSS_TYPE = "rss";
	public static final String RSS2_TYPE = "rss2";
	public static final String VIDEO_TYPE = "video";
	public static final String AUDIO_TYPE = "audio";
	public static final String VIDEO_STREAMING_TYPE = "videostreaming";
	public static final String AUDIO_STREAMING_TYPE = "audiostreaming";

	public static final String XMLGALLERY_TYPE = "xmlgallery";
	public static final String IMAGEMAP_TYPE = "imagemap";

	/**
	 * PUSH_UP_EFFECT and PUSH_DOWN_EFFECT hold slide-up and slide-down, so these constant names
	 * and their values differ; compare by value.
	 */
	public static final String ZOOM_EFFECT = "zoom";
	public static final String FADE_EFFECT = "fade";
	public static final String HYPER_EFFECT = "hyperspace";
	public static final String PUSH_EFFECT = "push";
	public static final String PUSH_UP_EFFECT = "slide-up";
	public static final String PUSH_DOWN_EFFECT = "slide-down";
	public static final String SLIDE_LEFT_EFFECT = "slide-left";
	public static final String SLIDE_RIGHT_EFFECT = "slide-right";

	public static final String LEFT_ALIGN_TYPE = "left";
	public static final String RIGHT_ALIGN_TYPE = "right";
	public static final String CENTER_VERTICAL_ALIGN_TYPE = "center_vertical";
	public static final String CENTER_HORIZONTAL_ALIGN_TYPE = "center_horizontal";
	public static final String CLIP_HORIZONTAL_ALIGN_TYPE = "clip_horizontal";
	public static final String CLIP_VERTICAL_ALIGN_TYPE = "clip_vertical";
	public static final String CENTER_TYPE = "center";

	// <body> 문서
	public static final String BODY_UPPER_HTML_TAG = "<BODY";
	/**
	 * Opening tags stop before the closing angle bracket, so a search also finds tags with
	 * attributes such as "<body onload=x>"; both cases are listed because plain string searches
	 * are case-sensitive, while the closing body tag exists only in lower case.
	 */
	public static final String BODY_HTML_TAG = "<body";
	public static final String HEAD_UPPER_HTML_TAG = "<HEAD";
	public static final String HEAD_HTML_TAG = "<head";
	public static final String BODY_CLOSE_HTML_TAG = "</body>";
	public static final String LINK_UPPER_HTML_TAG = "<LINK";
	public static final String LINK_HTML_TAG = "<link";
	public static final String BR_HTML_TAG = "<br>";
	/**
	 * Case-insensitive match of a whole script element; the lazy group ends at the first closing
	 * tag, so two scripts on one line give two matches, and without a DOTALL flag a script whose
	 * body spans a line break is not matched.
	 */
	public static final String SCRIPT_REGULAR_EXPRESSIONS = "(?i)\\<script(.*?)</script>";
	/**
	 * Matches, in any case, an opening table, tr, td, div, svg or center tag with attributes up to
	 * the next '>' that contain no other angle bracket; "<TD width=5>" matches, and so does
	 * "<divider>" because the optional word group takes the extra letters.
	 */
	public static final String TABLE_START_REGULAR_EXPRESSIONS = "(?i)\\<(table|tr|td|div|svg|center)(\\/?)(\\w+)*([^<>]*)>";
	/**
	 * Matches only a bare closing tag of the same six elements: "</TD>" matches, "</td >" with a
	 * space before the bracket does not.
	 */
	public static final String TABLE_CLOSE_REGULAR_EXPRESSIONS = "(?i)\\<\\/(table|tr|td|div|svg|center)>";

	// <footer>
	public static final String ALIGN_XML_TAG = "align";
	public static final String PAGE_XML_TAG = "page";
	public static final String ALIGN_ATTRIBUTE = "align";
	public static final String BOTTOM_ATTRIBUTE = "bottom";
	// <template>
	public static final String CONTENT_XML_TAG = "content";
	public static final String TEMPLATE_XML_TAG = "template";
	public static final String HEADER_XML_TAG = "header";
	public static final String CLEAR_XML_TAG = "clear";
	public static final String CREATOR_XML_TAG = "creator";
	/**
	 * Template tokens framed by double dollar signs; $ is special in regular expressions and in
	 * replaceAll replacement text, so substituting a token needs String.replace or quoting.
	 */
	public static final String BOOKCREATOR = "$$BOOKCREATOR$$";
	public static final String BOOKTITLE = "$$BOOKTITLE$$";
	public static final String FILEROOT = "$$FILEROOT$$";
	public static final String CONTENTS = "$$CONTENTS$$";
	public static final String MANIFEST_ATTRIBUTE = "manifest";
	public static final String TOCLIST = "$$TOCLIST$$";
	public static final String FOOTER_XML_TAG = "footer";

	// Rss Compare String
	public static final String ITEM_RSS_COMPARE = "item";
	public static final String TITLE_RSS_COMPARE = "title";
	public static final String LINK_RSS_COMPARE = "link";
	public static final String DESCRIPTION_RSS_COMPARE = "description";
	public static final String ITEM_XML_TAG = "item";
	public static final String TITLE_XML_TAG = "title";
	public static final String DESCRIPTION_XML_TAG = "description";
	public static final String URL_XML_TAG = "url";
	/**
	 * The last three are standard charset names that Java's String and Charset APIs accept; BASE64
	 * is a transfer encoding, not a charset, and is rejected there.
	 */
	public static final String BASE64_ENCODING = "BASE64";
	public static final String ISO_8859_1_ENCODING = "ISO-8859-1";
	public static final String EUC_KR_ENCODING = "EUC-KR";
	public static final String UTF_8_ENCODING = "UTF-8";

	public static final String XML_XML_TAG = "xml";
	public static final String RES_XML_TAG = "res";

	// EPUB
	public static final String NCX_XML_TAG = "ncx";
	/**
	 * Element names of the EPUB NCX table of contents, where navMap nests navPoint entries whose
	 * navLabel holds the title text; XML names are case-sensitive, so the camel case must stay.
	 */
	public static final String NAVMAP_XML_TAG = "navMap";
	public static final String NAVPOINT_XML_TAG = "navPoint";
	public static final String NAVLABEL_XML_TAG = "navLabel";
	public static final String TEXT1_XML_TAG = "text1";
	public static final String TEXT2_XML_TAG = "text2";
	/**
	 * Standard location of the EPUB container file; its rootfile element's full-path attribute
	 * names the package document, whose spine lists chapters as itemref elements with idref
	 * attributes.
	 */
	public static final String CONTAINER_ROOT = "META-INF/container.xml";

	public static final String STOP_BUTTON_VALUE = "stop";
	public static final String CANCEL_BUTTON_VALUE = "cancel";
	public static final String OK_BUTTON_VALUE = "ok";

	// Value
	public static final String EMPTY_TEXT = "";
	/**
	 * A single space, distinct from EMPTY_TEXT: isEmpty is false for it and its length is one.
	 */
	public static final String EMPTY2_TEXT = " ";
	public static final String ZERO_TEXT = "0";
	/**
	 * Boolean values as text; equals against them is case-sensitive, whereas Boolean.parseBoolean
	 * accepts "TRUE" as well.
	 */
	public static final String TRUE_TEXT = "true";
	public static final String FALSE_TEXT = "false";

	// Gallery
	public static final String COVERFILE_XML_TAG = "coverfile";

	// File extensions
	public static final String JPG_EXTENSION = ".jpg";
	public static final String PNG_EXTENSION = ".png";
	public static final String GIF_EXTENSION = ".gif";
	public static final String MP3_EXTENSION = ".mp3";
	public static final String XML_EXTENSION = ".xml";
	public static final String PPT_EXTENSION = ".ppt";
	public static final String XLS_EXTENSION = ".xls";
	public static final String DOC_EXTENSION = ".doc";
	public static final String EPUB_EXTENSION = ".EPUB";

	public static final String DEFAULT_PAGE_GALLERY = "1 /";

	// Audio
	public static final String ALBUM_XML_TAG = "album";
	public static final String ARTIST_XML_TAG = "artist";

	// URL CONSTANT
	public static final String CONTENT_URL_TYPE = "content-type";
	/**
	 * HTTP method names are case-sensitive and must stay upper case; APPLICATION_URL_TYPE is the
	 * form-encoded body type sent under the content-type header.
	 */
	public static final String GET_URL_TYPE = "GET";
	public static final String POST_URL_TYPE = "POST";
	public static final String APPLICATION_URL_TYPE = "application/x-www-form-urlencoded";

	// Message
	public static final String LINK_ACCESS_MESSAGE = "외부링크를 연결하시겠습니까?";
	public static final String TELEPHONE_ACCESS_MESSAGE = "전화 통화를 연결하시겠습니까?";
	public static final String ADD_BOOKMARK_MESSAGE = "+ 현재 위치를 새 즐겨찾기에 추가";
	public static final String DATALOADING_MESSAGE = "데이터 로딩중입니다..";
	public static final String NOWLOADING_MESSAGE = "NOW LOADING ..";

	// Description
	public static final String SEND_EMAIL_DESCRIPTION = "Send email";

	// Vibrator
	public static final String VIBRATOR_SYSTEM = "vibrator";

	// Grade String
	public static final String GRADE_WRITE_DESCRIPTION = "평가를 해주세요^^";
	/**
	 * The five rating labels run from worst to best: bad, below average, average, above average,
	 * excellent.
	 */
	public static final String GRADE_STEP1 = "나쁨";
	public static final String GRADE_STEP2 = "평균이하";
	public static final String GRADE_STEP3 = "평균";
	public static final String GRADE_STEP4 = "평균이상";
	public static final String GRADE_STEP5 = "우수";

	public static final String USER_WRITE_DESCRIPTION = "작성자를 작성해주세요^^";
	public static final String THINK_WRITE_DESCRIPTION = "의견을 작성해주세요^^";
	public static final String SAVE_SUCCESS_DESCRIPTION = "성공적으로 등록되었습니다!!";
	public static final String INCORRECT_FILE_TOAST_MESSAGE = "잘못된 파일입니다";

	// Group String
	public static final String INTENT_KEY1 = "p_id";
	/**
	 * Intent extra names; sender and receiver must use the same key, and the activity groups read
	 * the screen id under INTENT_KEY1, the class name under INTENT_KEY11 and pass INTENT_KEY13
	 * when reopening the gallery.
	 */
	public static final String INTENT_KEY2 = "idx";
	public static final String INTENT_KEY3 = "p_pos";
	public static final String INTENT_KEY4 = "PLAY_NUMBER";
	public static final String INTENT_KEY5 = "p_data";
	public static final String INTENT_KEY6 = "toc_path";
	public static final String INTENT_KEY7 = "bookmarkfile";
	public static final String INTENT_KEY8 = "now_page";
	public static final String INTENT_KEY9 = "comp_id";
	public static final String INTENT_KEY10 = "bm_title";
	public static final String INTENT_KEY11 = "obj";
	public static final String INTENT_KEY12 = "t_clear";
	public static final String INTENT_KEY13 = "group";
	public static final String INTENT_KEY14 = "tab_num";
	public static final String INTENT_KEY15 = "g_play";

	// LINK_GROUP_KEY String
	public static final String LINK_GROUP_KEY = "LINK";

	// TEXT_GROUP_KEY String
	public static final String TEXT_GROUP_KEY = "TEXT";

	// SharedPreferences KEY Value
	public static final String SPREF_KEY1 = "unzip_sts";
	/**
	 * SharedPreferences keys; values already saved on a device stay under the old name, so
	 * renaming a key leaves earlier values unread.
	 */
	public static final String SPREF_KEY2 = "gotoPos";
	public static final String SPREF_KEY3 = "gotoComp";
	public static final String SPREF_KEY4 = "toc";
	public static final String SPREF_KEY5 = "target";

	public static final String COLOR_TABMENUTYPE = "color";
	public static final String ADD_TABMENUTYPE = "add";
	public static final String TAG_TABMENUTYPE = "tag";

	// file definition
	public static final String BOOKMARK_TXT = "bookmark.txt";
	public static final String ROOT_URL_APPCOMMENT = "http://203.0.113.18/jcTest/db_insert.hi";
	public static final String ROOT_URL_RSSREADER = "http://www.vendor.example/rss/rss.php";
	public static final String URL1_ADVERTISING = "http://www.vendor.example/ads/ads2.html";
	public static final String URL2_ADVERTISING = "http://www.vendor.example/ads/ad_test.php?pkg=";

	public static final String MENU_XML_TAG = "menu";
	public static final String APP_ROOT = "xml/app.xml";

	// hicield definition
	public static final String KEYSTRING_DECODE = "DECODE_KEY_PLACEHOLDER";
	public static final String VIEWIMAGE_FUNCTION_NAME = "viewImage";
	public static final String HYBRIDAPP_FUNCTION_ID = "HybridApp";

	// ENUM_1
	public static final String SMALL_TEXTSIZE = "small";
	public static final String MIDIUM_TEXTSIZE = "midium";
	public static final String LARGE_TEXTSIZE = "large";
	/**
	 * Strings a WebView loads as javascript: URLs to run script in the page;
	 * MOVETOBOOKMARK_JAVASCRIPT stops after the opening parenthesis, so the caller appends the
	 * argument and the closing characters.
	 */
	public static final String GETPAGEINFO_JAVASCRIPT = "javascript:getPageInfo();";
	public static final String MOVENEXT_JAVASCRIPT = "javascript:reader.moveNext();";
	public static final String MOVEPREV_JAVASCRIPT = "javascript:reader.movePrev();";
	public static final String MOVETOBOOKMARK_JAVASCRIPT = "javascript:moveToBookMark(";
	/**
	 * Opens a quoted chapter id that END_TAG_JAVASCRIPT closes: SKIPTOCHAPTER_JAVASCRIPT + 3 +
	 * END_TAG_JAVASCRIPT gives "javascript:reader.skipToChapter('cielChapter3');".
	 */
	public static final String SKIPTOCHAPTER_JAVASCRIPT = "javascript:reader.skipToChapter('cielChapter";
	public static final String END_TAG_JAVASCRIPT = "\');";

	// Activty definition
	public static final String GALLERY_OBJ = "com.obdetra.gallery.FlingGalleryActivity";
	/**
	 * Fully qualified class names as plain strings, which the compiler does not check; moving or
	 * renaming a class means editing its entry here, and the activity groups compare against
	 * IMAGEGRID_OBJ with equals.
	 */
	public static final String IMAGEMAP_OBJ = "com.obdetra.imageMap.ImageMap";
	public static final String MENU_OBJ = "com.obdetra.hiciel.HiMenu";
	public static final String TABMENU_OBJ = "com.obdetra.hiciel.HiTabMenu";
	public static final String VIDEO_OBJ = "com.obdetra.video.VideoPlayer";
	public static final String VIDEO_STREAMING_OBJ = "com.obdetra.video.VideoStreaming";
	public static final String XMLGALLERY_OBJ = "com.obdetra.gallery.XmlGallery";
	public static final String AUDIO_OBJ = "com.obdetra.music.MusicList";
	public static final String AUDIO_STREAMING_OBJ = "com.obdetra.kakao.Kakao";
	public static final String TEXT_OBJ = "com.obdetra.textViewer.TextViewer";

	public static final String RSS2_OBJ = "com.obdetra.rssReader.RssMenu";
	public static final String RSS_OBJ = "com.obdetra.rssReader.RssReader";
	public static final String EPUB_OBJ = "com.obdetra.epubReader.EpubReader";
	public static final String APPCOMMENT_OBJ = "com.obdetra.appComment.FormStuff";

	public static final String AUDIO_PLAYER_OBJ = "com.obdetra.music.MusicPlayer";
	public static final String IMAGEGRID_OBJ = "com.obdetra.gallery.ImageGrid";

	public static final String GROUP_A_OBJ = "com.obdetra.comm.HiActivityGroupA";
	public static final String GROUP_B_OBJ = "com.obdetra.comm.HiActivityGroupB";
	public static final String GROUP_C_OBJ = "com.obdetra.comm.HiActivityGroupC";
	public static final String GROUP_D_OBJ = "com.obdetra.comm.HiActivityGroupD";

	public static final String APPCOMMENT_TYPE = "comment";
	public static final String EMAIL_TYPE = "email";
	public static final String LOCATION_TYPE = "loc";
	public static final String TELEPHONE_TYPE = "tel";
	public static final String TEXT_CSV_INTENT_TYPE = "text/csv";

	// menu image description
	public static final String EMAIL_WEBVIEW_MENU_TYPE = "email";
	public static final String LOCATION_WEBVIEW_MENU_TYPE = "location";
	public static final String TELEPHONE_WEBVIEW_MENU_TYPE = "telephone";

	// action call
	public static final String ACTION_CALL = "tel:";
	/**
	 * ACTION_LINK has the same value as HTTP_PROTOCOL; ACTION_CALL has no slashes, so ACTION_CALL
	 * + "123" gives "tel:123".
	 */
	public static final String ACTION_LINK = "http://";
	/**
	 * Geo URI prefix with zero coordinates and the search text after q=, so ACTION_MAP + "Seoul"
	 * gives "geo:0,0?q=Seoul", a search for that place.
	 */
	public static final String ACTION_MAP = "geo:0,0?q=";

	// Activity Attribute
	public static final String ACTIVITY_ATTRIBUTE = "activity";

}
