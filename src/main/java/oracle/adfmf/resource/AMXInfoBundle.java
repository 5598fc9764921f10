/*
 * Supplies the English text for AMX component labels and framework log, warning and validation
 * messages as a java.util.ListResourceBundle. Each public constant holds a message ID string, and
 * the contents table pairs that ID with its text. getContents hands the table to the
 * ResourceBundle machinery, which builds its key lookup from it, so callers fetch text with
 * getString and the ID value rather than the constant's name. Values containing {0}, {1} or {2}
 * are patterns whose arguments are supplied wherever the text is formatted. The table ends with
 * one extra row whose key is not one of the message IDs.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle turns each two-element row into a key-to-value entry when the bundle is first
 * looked up. A null key or value there throws NullPointerException, and a repeated key lets the
 * later row replace the earlier one. A key absent from this bundle and its parents makes getString
 * throw MissingResourceException, so every ID a caller uses needs a row in contents.
 */
public class AMXInfoBundle extends ListResourceBundle
{
    /**
     * The 117 IDs run from ADF-MF-40000 to ADF-MF-40116 with no gaps, and each is held by exactly
     * one constant, so the next free ID is ADF-MF-40117. The declarations are not sorted by ID.
     * Because these are compile-time String constants, callers compiled against them embed the ID
     * itself, so changing an ID means recompiling every caller. The amx_ and dvtm_ constants hold
     * short UI labels and tips, while MSG_ and WARN_ constants hold messages.
     */
    public static final String amx_inputDate_LABEL_SET_DATE = "ADF-MF-40073";
    public static final String amx_inputDate_LABEL_FEBRUARY_ABBREVIATION = "ADF-MF-40059";
    public static final String amx_inputDate_LABEL_MAY_ABBREVIATION = "ADF-MF-40062";
    /**
     * Many messages end by telling the reader to set oracle.adfmf.amx logging to FINE. That
     * sentence is part of the stored text itself, not something added at lookup time.
     */
    public static final String MSG_ERROR_REMOVE_DOM_NODE_SCRIPT = "ADF-MF-40097";
    public static final String MSG_SETVALUE_FAILED = "ADF-MF-40015";
    /**
     * The count is the only argument, so formatting "{0} Items" with 2 yields "2 Items". The word
     * stays plural whatever the number is.
     */
    public static final String amx_selectManyChoice_LABEL_SELECTED_ITEM_COUNT = "ADF-MF-40057";
    public static final String MSG_PROCESS_AMX_EVENT_CHILDREN_REJECTED = "ADF-MF-40107";
    /**
     * Takes two arguments in this order: {0} receives the namespace and {1} the tag name.
     */
    public static final String MSG_TAG_NOT_FOUND_IN_LIBRARY = "ADF-MF-40114";
    public static final String MSG_INVOKEEL_EXCEPTION = "ADF-MF-40020";
    public static final String MSG_DRAG_CTX_NULL = "ADF-MF-40028";
    public static final String amx_selectManyChoice_LABEL_BUTTON_OK = "ADF-MF-40056";
    public static final String amx_inputDate_LABEL_OCTOBER_ABBREVIATION = "ADF-MF-40067";
    public static final String MSG_NOT_TRANSITIONING = "ADF-MF-40003";
    public static final String amx_inputText_LABEL_CLEAR_BUTTON = "ADF-MF-40079";
    public static final String MSG_ADFMOBILEACTIVATION_FAILED = "ADF-MF-40085";
    public static final String MSG_LOGINAPI_MISSING = "ADF-MF-40089";
    public static final String MSG_AMX_EVENT_JQUERY_DEPRECATED = "ADF-MF-40036";
    public static final String amx_listView_INDEX_ACCENT_MAP = "ADF-MF-40049";
    /**
     * The month abbreviations use IDs ADF-MF-40058 for January through ADF-MF-40069 for December,
     * in calendar order. A 0-based month m therefore maps to 40058 + m; for example, October is m
     * = 9, which gives 40067. Their declarations are scattered through the list, so check that
     * arithmetic before adding or renumbering a month.
     */
    public static final String amx_inputDate_LABEL_JANUARY_ABBREVIATION = "ADF-MF-40058";
    public static final String amx_inputDate_LABEL_DECREMENT_BUTTON = "ADF-MF-40081";
    public static final String MSG_LOADING = "ADF-MF-40025";
    public static final String MSG_SERIAL_RESOLVE_DEFERRED_REJECTED = "ADF-MF-40105";
    public static final String amx_panelPage_LABEL_OVERFLOW_BUTTON = "ADF-MF-40113";
    public static final String MSG_FAILED_LOAD_BUNDLE = "ADF-MF-40002";
    public static final String amx_fragment_RECURSION = "ADF-MF-40043";
    /**
     * Takes a position and a total. Formatting "{0} of {1}" with 3 and 10 yields "3 of 10".
     */
    public static final String amx_carousel_TIP_SPIN_INFO_X_OF_Y = "ADF-MF-40039";
    public static final String dvtm_geographicMap_MARKER_STATE_UNSELECTED = "ADF-MF-40103";
    public static final String MSG_FAILED_TO_LOAD = "ADF-MF-40023";
    public static final String MSG_CANT_POSTDISPLAY_NODE = "ADF-MF-40001";
    public static final String MSG_INVALID_TAG_ATTRIBUTE_VALUE = "ADF-MF-40109";
    public static final String MSG_AMX_MODEL_JSO_LOADED = "ADF-MF-40046";
    public static final String MSG_ITERATOR_FIRST_NEXT_ERROR = "ADF-MF-40004";
    public static final String MSG_FAILED_TO_LOAD_LOCALE = "ADF-MF-40012";
    public static final String MSG_GETVALUE_EXCEPTION = "ADF-MF-40014";
    public static final String amx_selectManyChoice_LABEL_BUTTON_CANCEL = "ADF-MF-40054";
    /**
     * This is the only constant with the WARN_ prefix. Its text takes no arguments.
     */
    public static final String WARN_FEATURE_CONTEXT_NOT_FOUND = "ADF-MF-40116";
    /**
     * This validation text and MSG_MAKE_A_SELECTION both take no placeholders, so they can be
     * shown exactly as stored.
     */
    public static final String MSG_ENTER_A_VALUE = "ADF-MF-40029";
    public static final String MSG_NO_MODEL_JSO_FOUND = "ADF-MF-40044";
    public static final String amx_panelSplitter_NAVIGATOR_TOGGLE_BUTTON = "ADF-MF-40082";
    public static final String MSG_LOGINBUTTON_CTOR_FAILED = "ADF-MF-40088";
    public static final String dvtm_geographicMap_FAILED_LOAD_API = "ADF-MF-40101";
    public static final String MSG_MAKE_A_SELECTION = "ADF-MF-40030";
    public static final String amx_inputDate_LABEL_OK_BUTTON = "ADF-MF-40076";
    public static final String amx_inputDate_LABEL_INCREMENT_BUTTON = "ADF-MF-40080";
    public static final String MSG_NEW_LOGINBUTTON_FAILED = "ADF-MF-40093";
    public static final String dvtm_geographicMap_MARKER_STATE_SELECTED = "ADF-MF-40102";
    public static final String amx_selectManyCheckbox_ITEM_LABEL = "ADF-MF-40099";
    public static final String MSG_LOADBUNDLE_FAILED = "ADF-MF-40017";
    public static final String MSG_ONLOGIN_FAILED = "ADF-MF-40092";
    public static final String amx_carousel_TIP_SPIN_TO_NEXT_ITEM = "ADF-MF-40041";
    public static final String MSG_ERROR_UNSUPPORTED_BROWSER = "ADF-MF-40112";
    public static final String MSG_AMX_INCLUDE_FAILED = "ADF-MF-40005";
    public static final String MSG_AMX_NODE_RENDER_FAILED = "ADF-MF-40011";
    public static final String MSG_LOGINBUTTON_MISSING = "ADF-MF-40087";
    public static final String MSG_PROCESS_AMX_EVENT_LISTENERS_REJECTED = "ADF-MF-40108";
    public static final String MSG_AMX_DO_NOT_CALL_ADFMF_EL_INVOKE = "ADF-MF-40045";
    public static final String MSG_LOADBUNDLE_SKIPPED = "ADF-MF-40019";
    public static final String amx_inputDate_LABEL_CLEAR_BUTTON = "ADF-MF-40078";
    public static final String amx_inputDate_LABEL_SET_TIME = "ADF-MF-40074";
    public static final String dvtm_geographicMap_LOADING_API = "ADF-MF-40100";
    /**
     * Holds the 26 letters A to Z in order, with no separators. Each character is one index entry,
     * so adding or removing a character changes the number of entries.
     */
    public static final String amx_listView_INDEX_STRING = "ADF-MF-40048";
    public static final String MSG_BATCH_DATA_CHANGE_FAILED = "ADF-MF-40008";
    public static final String amx_selectBooleanSwitch_OFF_LABEL = "ADF-MF-40052";
    public static final String MSG_AMX_GET_NODE_TYPE_HANDLER_DEPRECATED = "ADF-MF-40032";
    /**
     * Uses three placeholders, {0}, {1} and {2}. Formatting it needs three arguments in that
     * order.
     */
    public static final String MSG_NS_DEPRECATED = "ADF-MF-40035";
    public static final String amx_listView_MSG_LOAD_MORE_ROWS = "ADF-MF-40047";
    public static final String MSG_NO_SVG_FILE_CONTENT_DETECTED = "ADF-MF-40010";
    public static final String MSG_ERROR_IN_ISCONNECTIONMULTITENANTAWARE = "ADF-MF-40094";
    public static final String amx_inputDate_LABEL_CANCEL_BUTTON = "ADF-MF-40077";
    public static final String amx_inputDate_LABEL_SEPTEMBER_ABBREVIATION = "ADF-MF-40066";
    public static final String MSG_PROBLEM_WHILE_INVOKING_FAIL_SAFE_HANDLER = "ADF-MF-40110";
    public static final String MSG_SET_CONTEXT_FAILED = "ADF-MF-40006";
    public static final String amx_inputDate_LABEL_JULY_ABBREVIATION = "ADF-MF-40064";
    public static final String MSG_CANT_INIT_NODE = "ADF-MF-40000";
    public static final String MSG_ERROR_INIT_NODE = "ADF-MF-40115";
    public static final String MSG_LOGIN_FAILED = "ADF-MF-40091";
    /**
     * Serves as a generic deprecation notice. Formatting it with "a" and "b" yields "a is
     * deprecated, use b instead".
     */
    public static final String MSG_DEPRECATED = "ADF-MF-40031";
    public static final String MSG_AMX_REGISTER_DEPRECATED = "ADF-MF-40033";
    public static final String MSG_INVALID_TYPE_HANDLER_REGISTRATION = "ADF-MF-40098";
    public static final String amx_inputDate_LABEL_APRIL_ABBREVIATION = "ADF-MF-40061";
    public static final String MSG_LOADBUNDLE_EXCEPTION = "ADF-MF-40018";
    public static final String MSG_TAG_HANDLING_WEBVIEW_DEPRECATED = "ADF-MF-40034";
    public static final String MSG_NO_RENDERER = "ADF-MF-40009";
    public static final String amx_inputDate_LABEL_SET_DATE_TIME = "ADF-MF-40075";
    public static final String MSG_GETVALUE_FAILED = "ADF-MF-40013";
    public static final String amx_inputDate_LABEL_DECEMBER_ABBREVIATION = "ADF-MF-40069";
    public static final String MSG_CURRENT_PAGE_FOLDER_FAILED = "ADF-MF-40022";
    public static final String MSG_REGISTERINGACTIVATIONHANDLER_FAILED = "ADF-MF-40086";
    public static final String amx_refreshContainer_REFRESH_BUTTON = "ADF-MF-40084";
    public static final String MSG_SETVALUE_EXCEPTION = "ADF-MF-40016";
    public static final String amx_selectManyChoice_LABEL_BUTTON_SET = "ADF-MF-40055";
    /**
     * The AM, PM and BE labels (IDs 40070 to 40072) come right after the December abbreviation in
     * the ID sequence and sit beside the other inputDate labels.
     */
    public static final String amx_inputDate_LABEL_TIME_AM_ABBREVIATION = "ADF-MF-40070";
    public static final String MSG_UNHANDLED_NULL = "ADF-MF-40021";
    public static final String amx_inputDate_LABEL_JUNE_ABBREVIATION = "ADF-MF-40063";
    public static final String MSG_INVALID_ITERATION_KEY = "ADF-MF-40037";
    public static final String amx_listView_LABEL_UNKNOWN_DIVIDER_ATTRIBUTE = "ADF-MF-40051";
    public static final String amx_selectBooleanSwitch_ON_LABEL = "ADF-MF-40053";
    public static final String MSG_CRITICAL_SECTION_FUNCTION_EXCEPTION = "ADF-MF-40007";
    public static final String dvtm_geographicMap_RELOAD_BUTTON_LABEL = "ADF-MF-40104";
    public static final String amx_inputDate_LABEL_TIME_PM_ABBREVIATION = "ADF-MF-40071";
    /**
     * Like the other abbreviations, this value is stored in upper case exactly as it should
     * appear.
     */
    public static final String amx_inputDate_LABEL_DATE_BUDDHIST_ERA_ABBREVIATION = "ADF-MF-40072";
    public static final String amx_inputDate_LABEL_MARCH_ABBREVIATION = "ADF-MF-40060";
    public static final String amx_inputDate_LABEL_NOVEMBER_ABBREVIATION = "ADF-MF-40068";
    public static final String MSG_USERNAME_PASSWORD_MISSING = "ADF-MF-40090";
    public static final String amx_carousel_TIP_SPIN_THUMB = "ADF-MF-40040";
    public static final String MSG_CONVERTING = "ADF-MF-40026";
    public static final String amx_inputDate_LABEL_AUGUST_ABBREVIATION = "ADF-MF-40065";
    public static final String amx_carousel_TIP_SPIN_TO_PREVIOUS_ITEM = "ADF-MF-40042";
    public static final String MSG_ERROR_IN_ONDEVICEREADY = "ADF-MF-40095";
    public static final String MSG_LOADED = "ADF-MF-40024";
    public static final String amx_carousel_MSG_NO_DATA = "ADF-MF-40038";
    public static final String amx_popup_DISMISS_BUTTON_LABEL = "ADF-MF-40083";
    public static final String MSG_PROCESS_AMX_EVENT_SET_VALUE_REJECTED = "ADF-MF-40106";
    /**
     * Holds a single character, unlike the 26-letter string in amx_listView_INDEX_STRING.
     */
    public static final String amx_listView_INDEX_OTHERS = "ADF-MF-40050";
    public static final String MSG_CONVERTED = "ADF-MF-40027";
    public static final String MSG_ERROR_IN_SCRIPT = "ADF-MF-40096";
    /**
     * Its one placeholder receives whatever the caller passes after the colon.
     */
    public static final String MSG_WINDOW_EVENT_LEAKS = "ADF-MF-40111";
    
    /**
     * ListResourceBundle calls this when it builds its lookup table. It reads the returned rows as
     * {key, value} pairs.
     */
    @Override
    protected Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy. Every instance of the bundle
        // therefore reads the same rows.
        return contents;
    }

    /**
     * Each row is {ID constant, text}; row order does not affect lookup. The final row is the
     * exception: its key is a fully qualified class-style name rather than an ADF-MF ID, and its
     * value is empty. Any row added here needs a non-null String key and a non-null value, and its
     * key must not repeat another row's key, or the later row silently replaces the earlier one.
     */
    static final Object[][] contents =
    {
        {amx_inputDate_LABEL_SET_DATE, "Set date"}
        ,{amx_inputDate_LABEL_FEBRUARY_ABBREVIATION, "FEB"}
        ,{amx_inputDate_LABEL_MAY_ABBREVIATION, "MAY"}
        ,{MSG_ERROR_REMOVE_DOM_NODE_SCRIPT, "Error invoking remove function while removing a DOM node. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_SETVALUE_FAILED, "Exception occurred while setting an EL value. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_selectManyChoice_LABEL_SELECTED_ITEM_COUNT, "{0} Items"}
        ,{MSG_PROCESS_AMX_EVENT_CHILDREN_REJECTED, "Failed to resolve all child components"}
        ,{MSG_TAG_NOT_FOUND_IN_LIBRARY, "A library was defined for namespae {0}, but the tag {1} was not declared."}
        ,{MSG_INVOKEEL_EXCEPTION, "Exception returned by adf.el.invoke. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_DRAG_CTX_NULL, "dragCtx == null, so, ignoring (probably a code path that should not be executed)"}
        ,{amx_selectManyChoice_LABEL_BUTTON_OK, "OK"}
        ,{amx_inputDate_LABEL_OCTOBER_ABBREVIATION, "OCT"}
        ,{MSG_NOT_TRANSITIONING, "not transitioning"}
        ,{amx_inputText_LABEL_CLEAR_BUTTON, "Clear"}
        ,{MSG_ADFMOBILEACTIVATION_FAILED, "Error in onADFMobileActivation: {0}"}
        ,{MSG_LOGINAPI_MISSING, "Login API is missing in JavaScript."}
        ,{MSG_AMX_EVENT_JQUERY_DEPRECATED, "adf.mf.api.processAmxEvent with a jQuery parameter is deprecated, use adf.mf.api.amx.processAmxEvent with an adf.mf.api.amx.AmxNode as the first parameter instead"}
        ,{amx_listView_INDEX_ACCENT_MAP, "|A\u00c1\u00c5\u00c4\u00c3\u00c2\u00c0|C\u010c\u00c7|D\u010e\u00d0|E\u00c9\u011a\u00c8\u00ca\u00cb|I\u00cd\u00cc\u00ce\u00cf|L\u0139\u0141|N\u0147\u00d1|O\u00d3\u00d2\u00d4\u00d5\u00d6|R\u0158|S\u0160|T\u0164|U\u016e\u00da\u00db\u00d9\u00dc|Y\u00dd\u0178|Z\u017d"}
        ,{amx_inputDate_LABEL_JANUARY_ABBREVIATION, "JAN"}
        ,{amx_inputDate_LABEL_DECREMENT_BUTTON, "Decrease"}
        ,{MSG_LOADING, "Loading"}
        ,{MSG_SERIAL_RESOLVE_DEFERRED_REJECTED, "Deferred object for item at index {0} was rejected"}
        ,{amx_panelPage_LABEL_OVERFLOW_BUTTON, "Overflow"}
        ,{MSG_FAILED_LOAD_BUNDLE, "Failed to load {0}."}
        ,{amx_fragment_RECURSION, "Recursive fragment inclusion detected for fragment with URI {0}. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_carousel_TIP_SPIN_INFO_X_OF_Y, "{0} of {1}"}
        ,{dvtm_geographicMap_MARKER_STATE_UNSELECTED, "Unselected"}
        ,{MSG_FAILED_TO_LOAD, "Failed to load {0}"}
        ,{MSG_CANT_POSTDISPLAY_NODE, "can't postDisplay node {0}"}
        ,{MSG_INVALID_TAG_ATTRIBUTE_VALUE, "The AMX tag {0} was given an invalid value for the attribute \"{1}\". Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_AMX_MODEL_JSO_LOADED, "amx model.jso loaded (mock data mode)"}
        ,{MSG_ITERATOR_FIRST_NEXT_ERROR, "Error while doing first/next on an iterator. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_FAILED_TO_LOAD_LOCALE, "Failed to load the locale resources. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_GETVALUE_EXCEPTION, "Exception occurred during adf.el.getValue. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_selectManyChoice_LABEL_BUTTON_CANCEL, "Cancel"}
        ,{WARN_FEATURE_CONTEXT_NOT_FOUND, "Feature context was not available."}
        ,{MSG_ENTER_A_VALUE, "You must enter a value."}
        ,{MSG_NO_MODEL_JSO_FOUND, "amx IMPORTANT forceMockData was set to true but no model.jso was found (or parsing error occurred), so, reverting to forceMockData = false. Data will be loaded via Java."}
        ,{amx_panelSplitter_NAVIGATOR_TOGGLE_BUTTON, "Navigator toggle"}
        ,{MSG_LOGINBUTTON_CTOR_FAILED, "Error in LoginButton constructor: {0}"}
        ,{dvtm_geographicMap_FAILED_LOAD_API, "The map could not be loaded. Please check your network connection and reload the map."}
        ,{MSG_MAKE_A_SELECTION, "You must make at least one selection."}
        ,{amx_inputDate_LABEL_OK_BUTTON, "OK"}
        ,{amx_inputDate_LABEL_INCREMENT_BUTTON, "Increase"}
        ,{MSG_NEW_LOGINBUTTON_FAILED, "Error calling new LoginButton(this): {0}"}
        ,{dvtm_geographicMap_MARKER_STATE_SELECTED, "Selected"}
        ,{amx_selectManyCheckbox_ITEM_LABEL, "Item {0}"}
        ,{MSG_LOADBUNDLE_FAILED, "Error returned by oracle.adfmf.framework.api.Model.loadBundle. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_ONLOGIN_FAILED, "In onLogin - ERROR: {0}"}
        ,{amx_carousel_TIP_SPIN_TO_NEXT_ITEM, "Spin the carousel to the next item"}
        ,{MSG_ERROR_UNSUPPORTED_BROWSER, "Error: You are using an unsupported browser: {0}"}
        ,{MSG_AMX_INCLUDE_FAILED, "Failed in calling adfmf.getAmxIncludeList. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_AMX_NODE_RENDER_FAILED, "Failed to render the AMX node {0} due to an error. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_LOGINBUTTON_MISSING, "Could not find login button."}
        ,{MSG_PROCESS_AMX_EVENT_LISTENERS_REJECTED, "Failed to resolve event listener"}
        ,{MSG_AMX_DO_NOT_CALL_ADFMF_EL_INVOKE, "amx- do not call adf.mf.el.invoke"}
        ,{MSG_LOADBUNDLE_SKIPPED, "Not calling oracle.adfmf.framework.api.Model.loadBundle. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_inputDate_LABEL_CLEAR_BUTTON, "Clear"}
        ,{amx_inputDate_LABEL_SET_TIME, "Set time"}
        ,{dvtm_geographicMap_LOADING_API, "Loading map ..."}
        ,{amx_listView_INDEX_STRING, "ABCDEFGHIJKLMNOPQRSTUVWXYZ"}
        ,{MSG_BATCH_DATA_CHANGE_FAILED, "Exception while handling the batch data change. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_selectBooleanSwitch_OFF_LABEL, "OFF"}
        ,{MSG_AMX_GET_NODE_TYPE_HANDLER_DEPRECATED, "amx.getNodeTypeHandler is deprecated, use amxTag.getTypeHandler or amxNode.getTypeHandler instead"}
        ,{MSG_NS_DEPRECATED, "Namespace URL {0} is deprecated, use the {1} namespace URL instead to register type handlers instead. TypeHandlers: {2}"}
        ,{amx_listView_MSG_LOAD_MORE_ROWS, "Load More Rows..."}
        ,{MSG_NO_SVG_FILE_CONTENT_DETECTED, "The AMX tag with ID \"{0}\" was given a value for an SVG-formatted image location via its attribute \"{1}\" but that file's contents was not SVG-formatted. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_ERROR_IN_ISCONNECTIONMULTITENANTAWARE, "In isConnectionMultiTenantAware: {0}"}
        ,{amx_inputDate_LABEL_CANCEL_BUTTON, "Cancel"}
        ,{amx_inputDate_LABEL_SEPTEMBER_ABBREVIATION, "SEP"}
        ,{MSG_PROBLEM_WHILE_INVOKING_FAIL_SAFE_HANDLER, "The loading indicator fail-safe handler encountered an error. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_SET_CONTEXT_FAILED, "adf.setContext('{0}') failed. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_inputDate_LABEL_JULY_ABBREVIATION, "JUL"}
        ,{MSG_CANT_INIT_NODE, "can't init node {0}"}
        ,{MSG_ERROR_INIT_NODE, "Failed to initialize AMX node {0} due to an exception."}
        ,{MSG_LOGIN_FAILED, "In _login - ERROR: {0}"}
        ,{MSG_DEPRECATED, "{0} is deprecated, use {1} instead"}
        ,{MSG_AMX_REGISTER_DEPRECATED, "amx.registerRenderers is deprecated, use adf.mf.api.amx.TypeHandler.register for {0} (namespace {1}) {1} instead"}
        ,{MSG_INVALID_TYPE_HANDLER_REGISTRATION, "Invalid TypeHandler registration: {0}, tagName: {1}"}
        ,{amx_inputDate_LABEL_APRIL_ABBREVIATION, "APR"}
        ,{MSG_LOADBUNDLE_EXCEPTION, "Exception returned by oracle.adfmf.framework.api.Model.loadBundle. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_TAG_HANDLING_WEBVIEW_DEPRECATED, "AMX tag and node creation in the webview is deprecated, set maf-config.xml <amxTagHandling> value to embedded instead"}
        ,{MSG_NO_RENDERER, "No renderer found for: {0}"}
        ,{amx_inputDate_LABEL_SET_DATE_TIME, "Set date and time"}
        ,{MSG_GETVALUE_FAILED, "Exception occurred while getting EL value exception. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_inputDate_LABEL_DECEMBER_ABBREVIATION, "DEC"}
        ,{MSG_CURRENT_PAGE_FOLDER_FAILED, "Call to amx.currentPageContainingFolder failed. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{MSG_REGISTERINGACTIVATIONHANDLER_FAILED, "Error Registering Activation Handler ({0})"}
        ,{amx_refreshContainer_REFRESH_BUTTON, "Refresh"}
        ,{MSG_SETVALUE_EXCEPTION, "Exception occurred during adf.el.setValue. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_selectManyChoice_LABEL_BUTTON_SET, "Set"}
        ,{amx_inputDate_LABEL_TIME_AM_ABBREVIATION, "AM"}
        ,{MSG_UNHANDLED_NULL, "A ['.null'] was not handled by processXmlNode, probably a bug"}
        ,{amx_inputDate_LABEL_JUNE_ABBREVIATION, "JUN"}
        ,{MSG_INVALID_ITERATION_KEY, "Encountered an invalid iteration key. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_listView_LABEL_UNKNOWN_DIVIDER_ATTRIBUTE, "Unknown divider attribute: {0}"}
        ,{amx_selectBooleanSwitch_ON_LABEL, "ON"}
        ,{MSG_CRITICAL_SECTION_FUNCTION_EXCEPTION, "Exception occurred while executing a function in the critical section. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{dvtm_geographicMap_RELOAD_BUTTON_LABEL, "Reload"}
        ,{amx_inputDate_LABEL_TIME_PM_ABBREVIATION, "PM"}
        ,{amx_inputDate_LABEL_DATE_BUDDHIST_ERA_ABBREVIATION, "BE"}
        ,{amx_inputDate_LABEL_MARCH_ABBREVIATION, "MAR"}
        ,{amx_inputDate_LABEL_NOVEMBER_ABBREVIATION, "NOV"}
        ,{MSG_USERNAME_PASSWORD_MISSING, "Error: You must enter username and password."}
        ,{amx_carousel_TIP_SPIN_THUMB, "Carousel spin thumb"}
        ,{MSG_CONVERTING, "Converting '{0}'..."}
        ,{amx_inputDate_LABEL_AUGUST_ABBREVIATION, "AUG"}
        ,{amx_carousel_TIP_SPIN_TO_PREVIOUS_ITEM, "Spin the carousel to the previous item"}
        ,{MSG_ERROR_IN_ONDEVICEREADY, "In onDeviceReady: {0}"}
        ,{MSG_LOADED, "Loaded {0}"}
        ,{amx_carousel_MSG_NO_DATA, "No items to display"}
        ,{amx_popup_DISMISS_BUTTON_LABEL, "Dismiss popup"}
        ,{MSG_PROCESS_AMX_EVENT_SET_VALUE_REJECTED, "Failed to set new value on the \"value\" attribute. Set oracle.adfmf.amx logging to FINE for more information."}
        ,{amx_listView_INDEX_OTHERS, "#"}
        ,{MSG_CONVERTED, "Converted '{0}' to '{1}'"}
        ,{MSG_ERROR_IN_SCRIPT, "In Script - {0} - ERROR: {1}"}
        ,{MSG_WINDOW_EVENT_LEAKS, "Potential leak detected. Something on the previous AMX page orphaned one or more window event listeners: {0}"}
        ,{ "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" }

    };

}
