/*
 * Maps the message IDs of the AMX error set to English text through the ListResourceBundle
 * contract, so that a ResourceBundle lookup by key returns an error's message, its cause or its
 * suggested action. Each error is described by three public String constants: a base ID, and two
 * keys built by appending "-CAUSE" and "-ACTION" to it. The static contents table pairs every such
 * key with its text. getContents hands that table to ListResourceBundle, which reads it on the
 * first lookup and serves later lookups from its own map. Callers use the constants as keys, so a
 * constant and its table row must produce the same string.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle class for reporting AMX errors.
 */
public class AMXErrorBundle extends ListResourceBundle {
  /**
   * Constructor.
   */
  public AMXErrorBundle() {
  }


  /**
   * Base ID of the first error. Its value is also the lookup key for the short message "Error
   * while resolving value {0}", whose single {0} slot is meant for the value that failed to
   * resolve. Every later error keeps the same layout: one ID literal, followed by a -CAUSE key and
   * an -ACTION key derived from it.
   */
  public static final String ERROR_RESOLVING_ATTRIBUTE =
    "ADF-MF-15001";
  /**
   * Concatenating two compile-time constant Strings yields a constant, so this becomes
   * "ADF-MF-15001-CAUSE" at compile time and is inlined into every class that references it. If an
   * ID literal changes, those classes must be recompiled. Until they are, they keep asking for the
   * old key, and ResourceBundle.getString throws MissingResourceException for a key that no row or
   * parent bundle supplies.
   */
  public static final String ERROR_RESOLVING_ATTRIBUTE_CAUSE =
    ERROR_RESOLVING_ATTRIBUTE + "-CAUSE";
  /**
   * Key for the remedy text, "ADF-MF-15001-ACTION". Here, as for most errors in the table, it maps
   * to generic advice to contact an administrator. Seven errors carry a specific remedy instead:
   * the facet, fragment-loading, three tag-library, node-initialization and view-lookup errors.
   */
  public static final String ERROR_RESOLVING_ATTRIBUTE_ACTION =
    ERROR_RESOLVING_ATTRIBUTE + "-ACTION";

  /**
   * The message's {0} slot shows whatever was supplied in place of an AMX node ID. This error
   * pairs with the not-available error below it. One reports that the node ID could not be
   * determined, the other that no storage place could be established. The client-state errors that
   * follow repeat the same split.
   */
  public static final String ERROR_ASSOCIATING_VOLATILE_STATE =
    "ADF-MF-15002";
  public static final String ERROR_ASSOCIATING_VOLATILE_STATE_CAUSE =
    ERROR_ASSOCIATING_VOLATILE_STATE + "-CAUSE";
  public static final String ERROR_ASSOCIATING_VOLATILE_STATE_ACTION =
    ERROR_ASSOCIATING_VOLATILE_STATE + "-ACTION";

  /**
   * Unlike the ID error above it, this one assumes the node is known and reports only that no
   * place to read or write its volatile state could be established. The storage detail goes in
   * {0}.
   */
  public static final String ERROR_VOLATILE_STATE_NOT_AVAILABLE =
    "ADF-MF-15003";
  public static final String ERROR_VOLATILE_STATE_NOT_AVAILABLE_CAUSE =
    ERROR_VOLATILE_STATE_NOT_AVAILABLE + "-CAUSE";
  public static final String ERROR_VOLATILE_STATE_NOT_AVAILABLE_ACTION =
    ERROR_VOLATILE_STATE_NOT_AVAILABLE + "-ACTION";

  public static final String ERROR_ASSOCIATING_CLIENT_STATE =
    "ADF-MF-15004";
  public static final String ERROR_ASSOCIATING_CLIENT_STATE_CAUSE =
    ERROR_ASSOCIATING_CLIENT_STATE + "-CAUSE";
  public static final String ERROR_ASSOCIATING_CLIENT_STATE_ACTION =
    ERROR_ASSOCIATING_CLIENT_STATE + "-ACTION";

  public static final String ERROR_CLIENT_STATE_NOT_AVAILABLE =
    "ADF-MF-15005";
  public static final String ERROR_CLIENT_STATE_NOT_AVAILABLE_CAUSE =
    ERROR_CLIENT_STATE_NOT_AVAILABLE + "-CAUSE";
  public static final String ERROR_CLIENT_STATE_NOT_AVAILABLE_ACTION =
    ERROR_CLIENT_STATE_NOT_AVAILABLE + "-ACTION";

  /**
   * Unlike the two client-state errors before it, this one names neither a missing ID nor missing
   * storage. Its text reports a general failure to reach the client state data, with the detail in
   * {0}.
   */
  public static final String ERROR_CLIENT_STATE_ACCESS_FAILED =
    "ADF-MF-15006";
  public static final String ERROR_CLIENT_STATE_ACCESS_FAILED_CAUSE =
    ERROR_CLIENT_STATE_ACCESS_FAILED + "-CAUSE";
  public static final String ERROR_CLIENT_STATE_ACCESS_FAILED_ACTION =
    ERROR_CLIENT_STATE_ACCESS_FAILED + "-ACTION";

  /**
   * This error, the context-remove error and the general navigation error after it all describe
   * failures during a navigation. Each message takes a single {0} argument. The messages differ
   * only in whether the mobile framework context could not be set, could not be removed, or the
   * navigation failed for an unexpected reason.
   */
  public static final String ERROR_MF_CONTEXT_SET_FAILED =
    "ADF-MF-15007";
  public static final String ERROR_MF_CONTEXT_SET_FAILED_CAUSE =
    ERROR_MF_CONTEXT_SET_FAILED + "-CAUSE";
  public static final String ERROR_MF_CONTEXT_SET_FAILED_ACTION =
    ERROR_MF_CONTEXT_SET_FAILED + "-ACTION";

  public static final String ERROR_MF_CONTEXT_REMOVE_FAILED =
    "ADF-MF-15008";
  public static final String ERROR_MF_CONTEXT_REMOVE_FAILED_CAUSE =
    ERROR_MF_CONTEXT_REMOVE_FAILED + "-CAUSE";
  public static final String ERROR_MF_CONTEXT_REMOVE_FAILED_ACTION =
    ERROR_MF_CONTEXT_REMOVE_FAILED + "-ACTION";

  public static final String ERROR_NAVIGATION_FAILED =
    "ADF-MF-15009";
  public static final String ERROR_NAVIGATION_FAILED_CAUSE =
    ERROR_NAVIGATION_FAILED + "-CAUSE";
  public static final String ERROR_NAVIGATION_FAILED_ACTION =
    ERROR_NAVIGATION_FAILED + "-ACTION";

  /**
   * Critical-section pair. The in-use error covers an attempt to enter the AMX critical section
   * while other code is already inside it. The not-in-use error covers queuing a task when nothing
   * is inside. Neither message text contains a placeholder.
   */
  public static final String ERROR_CRITICAL_SECTION_IN_USE =
    "ADF-MF-15010";
  public static final String ERROR_CRITICAL_SECTION_IN_USE_CAUSE =
    ERROR_CRITICAL_SECTION_IN_USE + "-CAUSE";
  public static final String ERROR_CRITICAL_SECTION_IN_USE_ACTION =
    ERROR_CRITICAL_SECTION_IN_USE + "-ACTION";

  public static final String ERROR_CRITICAL_SECTION_NOT_IN_USE =
    "ADF-MF-15011";
  public static final String ERROR_CRITICAL_SECTION_NOT_IN_USE_CAUSE =
    ERROR_CRITICAL_SECTION_NOT_IN_USE + "-CAUSE";
  public static final String ERROR_CRITICAL_SECTION_NOT_IN_USE_ACTION =
    ERROR_CRITICAL_SECTION_NOT_IN_USE + "-ACTION";

  public static final String ERROR_FAILED_TO_SORT_AMX_NODES =
    "ADF-MF-15012";
  public static final String ERROR_FAILED_TO_SORT_AMX_NODES_CAUSE =
    ERROR_FAILED_TO_SORT_AMX_NODES + "-CAUSE";
  public static final String ERROR_FAILED_TO_SORT_AMX_NODES_ACTION =
    ERROR_FAILED_TO_SORT_AMX_NODES + "-ACTION";

  /**
   * The message has no placeholder. The two API names in it are literal text, so renaming either
   * API means editing the string in the table by hand; no constant ties them together.
   */
  public static final String ERROR_IN_JQ_FN_DRAG =
    "ADF-MF-15013";
  public static final String ERROR_IN_JQ_FN_DRAG_CAUSE =
    ERROR_IN_JQ_FN_DRAG + "-CAUSE";
  public static final String ERROR_IN_JQ_FN_DRAG_ACTION =
    ERROR_IN_JQ_FN_DRAG + "-ACTION";

  /**
   * Generic XML load failure, with the document detail in {0}. The fragment-loading and
   * tag-library errors further down give those specific file kinds their own IDs and more specific
   * remedies.
   */
  public static final String ERROR_XML_PARSING_ERROR =
    "ADF-MF-15014";
  public static final String ERROR_XML_PARSING_ERROR_CAUSE =
    ERROR_XML_PARSING_ERROR + "-CAUSE";
  public static final String ERROR_XML_PARSING_ERROR_ACTION =
    ERROR_XML_PARSING_ERROR + "-ACTION";

  /**
   * First of four attribute-list errors. This one reports a list name in {0} that has no
   * definition at the place where it was used inside an AMX fragment.
   */
  public static final String ERROR_NO_ATTRIBUTE_LIST_DEFINED =
    "ADF-MF-15015";
  public static final String ERROR_NO_ATTRIBUTE_LIST_DEFINED_CAUSE =
    ERROR_NO_ATTRIBUTE_LIST_DEFINED + "-CAUSE";
  public static final String ERROR_NO_ATTRIBUTE_LIST_DEFINED_ACTION =
    ERROR_NO_ATTRIBUTE_LIST_DEFINED + "-ACTION";

  /**
   * Reports an attribute list used outside any fragment. {0} carries the list name, as in the
   * previous error, so both can report the offending list.
   */
  public static final String ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT =
    "ADF-MF-15016";
  public static final String ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT_CAUSE =
    ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT + "-CAUSE";
  public static final String ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT_ACTION =
    ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT + "-ACTION";

  /**
   * Reports a nested attribute list reached while its parent list is not being processed. The
   * message has no placeholder, so it cannot name either list.
   */
  public static final String ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE =
    "ADF-MF-15017";
  public static final String ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE_CAUSE =
    ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE + "-CAUSE";
  public static final String ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE_ACTION =
    ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE + "-ACTION";

  /**
   * Reported when an attribute list's step attribute is 0. The cause text states the rule the list
   * follows: step may be positive or negative, but never zero.
   */
  public static final String ERROR_ATTRIBUTE_LIST_STEP_0 =
    "ADF-MF-15018";
  public static final String ERROR_ATTRIBUTE_LIST_STEP_0_CAUSE =
    ERROR_ATTRIBUTE_LIST_STEP_0 + "-CAUSE";
  public static final String ERROR_ATTRIBUTE_LIST_STEP_0_ACTION =
    ERROR_ATTRIBUTE_LIST_STEP_0 + "-ACTION";

  /**
   * Reports a fragment definition whose first child is not the fragment meta-data tag. The cause
   * text states the ordering rule: the meta-data tag must come first.
   */
  public static final String ERROR_FRAGMENT_DEF_NO_META_DATA =
    "ADF-MF-15019";
  public static final String ERROR_FRAGMENT_DEF_NO_META_DATA_CAUSE =
    ERROR_FRAGMENT_DEF_NO_META_DATA + "-CAUSE";
  public static final String ERROR_FRAGMENT_DEF_NO_META_DATA_ACTION =
    ERROR_FRAGMENT_DEF_NO_META_DATA + "-ACTION";

  /**
   * Attribute and facet errors form a pair. Each reports a name in {0} that was used in a fragment
   * but never declared in the fragment's meta-data. Only the facet error's action text gives a
   * concrete remedy.
   */
  public static final String ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED =
    "ADF-MF-15020";
  public static final String ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED_CAUSE =
    ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED + "-CAUSE";
  public static final String ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED_ACTION =
    ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED + "-ACTION";

  public static final String ERROR_FRAGMENT_FACET_NOT_DEFINED =
    "ADF-MF-15021";
  public static final String ERROR_FRAGMENT_FACET_NOT_DEFINED_CAUSE =
    ERROR_FRAGMENT_FACET_NOT_DEFINED + "-CAUSE";
  public static final String ERROR_FRAGMENT_FACET_NOT_DEFINED_ACTION =
    ERROR_FRAGMENT_FACET_NOT_DEFINED + "-ACTION";

  /**
   * The cause text counts a required fragment attribute as missing in two cases: when it was not
   * passed at all, and when the value passed was null. {0} is the attribute's name.
   */
  public static final String ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING =
    "ADF-MF-15022";
  public static final String ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING_CAUSE =
    ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING + "-CAUSE";
  public static final String ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING_ACTION =
    ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING + "-ACTION";

  /**
   * Recursive fragment inclusion. The message has no placeholder, so it does not say which
   * fragment closed the loop.
   */
  public static final String ERROR_FRAGMENT_RECURSIVE_LOOP =
    "ADF-MF-15023";
  public static final String ERROR_FRAGMENT_RECURSIVE_LOOP_CAUSE =
    ERROR_FRAGMENT_RECURSIVE_LOOP + "-CAUSE";
  public static final String ERROR_FRAGMENT_RECURSIVE_LOOP_ACTION =
    ERROR_FRAGMENT_RECURSIVE_LOOP + "-ACTION";

  /**
   * The only message here with three positional slots. By its wording, {0} is the AMX node, {1}
   * the attribute and {2} the EL expression, so callers must pass their arguments in that order.
   * The backslash-quote escapes in the table string are plain apostrophes in the Java literal.
   */
  public static final String ERROR_UNASSIGNABLE_ATTRIBUTE =
    "ADF-MF-15024";
  public static final String ERROR_UNASSIGNABLE_ATTRIBUTE_CAUSE =
    ERROR_UNASSIGNABLE_ATTRIBUTE + "-CAUSE";
  public static final String ERROR_UNASSIGNABLE_ATTRIBUTE_ACTION =
    ERROR_UNASSIGNABLE_ATTRIBUTE + "-ACTION";

  /**
   * Reports that one or more fetched sets of bulk data were dropped because the page was navigated
   * between fetches. The message has no placeholder.
   */
  public static final String ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION =
    "ADF-MF-15025";
  public static final String ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION_CAUSE =
    ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION + "-CAUSE";
  public static final String ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION_ACTION =
    ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION + "-ACTION";
  
        /**
         * Fragment-loading error, with the fragment URI in {0}. The cause text gives two possible
         * reasons: a wrong URL or a file that is not valid XML. The action text names matching
         * remedies for both.
         */
        public static final String ERROR_FRAGMENT_ERROR_LOADING_FILE =
          "ADF-MF-15026";
        public static final String ERROR_FRAGMENT_ERROR_LOADING_FILE_CAUSE =
          ERROR_FRAGMENT_ERROR_LOADING_FILE + "-CAUSE";
        public static final String ERROR_FRAGMENT_ERROR_LOADING_FILE_ACTION =
          ERROR_FRAGMENT_ERROR_LOADING_FILE + "-ACTION";

        /**
         * Takes two arguments: the tag library in {0} and the parse error text in {1}. Its action
         * text matches that of the tag-handler and class-lookup errors that follow.
         */
        public static final String ERROR_TAG_LIBRARY_ERROR_LOADING_FILE =
          "ADF-MF-15027";
        public static final String ERROR_TAG_LIBRARY_ERROR_LOADING_FILE_CAUSE =
          ERROR_TAG_LIBRARY_ERROR_LOADING_FILE + "-CAUSE";
        public static final String ERROR_TAG_LIBRARY_ERROR_LOADING_FILE_ACTION =
          ERROR_TAG_LIBRARY_ERROR_LOADING_FILE + "-ACTION";
        
        /**
         * Reports that a tag handler named in {0} could not be instantiated. Its remedy points at
         * the tag library file rather than at an administrator.
         */
        public static final String ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION =
          "ADF-MF-15028";
        public static final String ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION_CAUSE =
          ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION + "-CAUSE";
        public static final String ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION_ACTION =
          ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION + "-ACTION";
        
        /**
         * Reports that a Java class named in {0}, needed by a tag library, could not be found. It
         * shares its action text with the two errors before it.
         */
        public static final String ERROR_TAG_LIBRARY_NO_CLASS_FOUND =
          "ADF-MF-15029";
        public static final String ERROR_TAG_LIBRARY_NO_CLASS_FOUND_CAUSE =
          ERROR_TAG_LIBRARY_NO_CLASS_FOUND + "-CAUSE";
        public static final String ERROR_TAG_LIBRARY_NO_CLASS_FOUND_ACTION =
          ERROR_TAG_LIBRARY_NO_CLASS_FOUND + "-ACTION";
        
        /**
         * The message points readers to the oracle.adfmf.amx logging category at FINE level for
         * more detail. {0} identifies the node whose initialization threw.
         */
        public static final String ERROR_NODE_INIT_FAILED =
          "ADF-MF-15030";
        public static final String ERROR_NODE_INIT_FAILED_CAUSE =
          ERROR_NODE_INIT_FAILED + "-CAUSE";
        public static final String ERROR_NODE_INIT_FAILED_ACTION =
          ERROR_NODE_INIT_FAILED + "-ACTION";
        
          /**
           * Reports a failure while processing changes to AMX nodes. Neither the message nor the
           * cause text has a placeholder.
           */
          public static final String ERROR_HANDLING_AMX_CHANGES =
            "ADF-MF-15031";
          public static final String ERROR_HANDLING_AMX_CHANGES_CAUSE =
            ERROR_HANDLING_AMX_CHANGES + "-CAUSE";
          public static final String ERROR_HANDLING_AMX_CHANGES_ACTION =
            ERROR_HANDLING_AMX_CHANGES + "-ACTION";
        
          /**
           * Last ID in the sequence, ADF-MF-15032; the IDs run consecutively from 15001. A new
           * error would take the next number, with its own trio of constants and a matching trio
           * of rows in the table below. A key with no row here throws MissingResourceException
           * unless a parent bundle supplies it.
           */
          public static final String ERROR_VIEW_NOT_FOUND =
            "ADF-MF-15032";
          public static final String ERROR_VIEW_NOT_FOUND_CAUSE =
            ERROR_VIEW_NOT_FOUND + "-CAUSE";
          public static final String ERROR_VIEW_NOT_FOUND_ACTION =
            ERROR_VIEW_NOT_FOUND + "-ACTION";


  /**
   * Key/value rows read by ListResourceBundle: column 0 is the String key and column 1 is the
   * text. The table rebuilds each -CAUSE and -ACTION key with the same concatenation as the
   * constants above, so both produce identical strings. ListResourceBundle throws
   * NullPointerException on a null key or value, and if a key appears twice, the later row wins in
   * its map. With 32 errors at three rows each plus the leading row, the table holds 97 rows.
   * Every row, the leading one included, is returned by getKeys.
   */
  static final Object[][] contents = {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { ERROR_RESOLVING_ATTRIBUTE,
        "Error while resolving value {0}" },
      { ERROR_RESOLVING_ATTRIBUTE + "-CAUSE",
        "Error resolving attribute." },
      { ERROR_RESOLVING_ATTRIBUTE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_ASSOCIATING_VOLATILE_STATE,
        "Volatile state access requires an AMX node ID but was given: {0}" },
      { ERROR_ASSOCIATING_VOLATILE_STATE + "-CAUSE",
        "An attempt was made to get or set the volatile state of an AMX node but the AMX node ID was not able to be determined. " +
        "This is most likely the result of using the API improperly or at the wrong time." },
      { ERROR_ASSOCIATING_VOLATILE_STATE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_VOLATILE_STATE_NOT_AVAILABLE,
        "Volatile state access failed to establish a place for storage: {0}" },
      { ERROR_VOLATILE_STATE_NOT_AVAILABLE + "-CAUSE",
        "The application was unable to establish a place to retrieve or store the volatile state for an AMX node." },
      { ERROR_VOLATILE_STATE_NOT_AVAILABLE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_ASSOCIATING_CLIENT_STATE,
        "Client state access requires an AMX node ID but was given: {0}" },
      { ERROR_ASSOCIATING_CLIENT_STATE + "-CAUSE",
        "An attempt was made to get or set the client state of an AMX node but the AMX node ID was not able to be determined. " +
        "This is most likely the result of using the API improperly or at the wrong time." },
      { ERROR_ASSOCIATING_CLIENT_STATE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_CLIENT_STATE_NOT_AVAILABLE,
        "Client state access failed to establish a place for storage: {0}" },
      { ERROR_CLIENT_STATE_NOT_AVAILABLE + "-CAUSE",
        "The application was unable to establish a place to retrieve or store the client state for an AMX node." },
      { ERROR_CLIENT_STATE_NOT_AVAILABLE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_CLIENT_STATE_ACCESS_FAILED,
        "Client state access failed: {0}" },
      { ERROR_CLIENT_STATE_ACCESS_FAILED + "-CAUSE",
        "The application was unable to access the client state data." },
      { ERROR_CLIENT_STATE_ACCESS_FAILED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_MF_CONTEXT_SET_FAILED,
        "Navigation failed due to not being able to set the mobile framework context: {0}" },
      { ERROR_MF_CONTEXT_SET_FAILED + "-CAUSE",
        "The application was unable to establish the mobile framework context during a navigation." },
      { ERROR_MF_CONTEXT_SET_FAILED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_MF_CONTEXT_REMOVE_FAILED,
        "Navigation failed due to not being able to remove the mobile framework context: {0}" },
      { ERROR_MF_CONTEXT_REMOVE_FAILED + "-CAUSE",
        "The application was unable to remove the mobile framework context during a navigation." },
      { ERROR_MF_CONTEXT_REMOVE_FAILED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_NAVIGATION_FAILED,
        "Navigation failed due to an unexpected error: {0}" },
      { ERROR_NAVIGATION_FAILED + "-CAUSE",
        "The application was unable to navigate due to an unexpected error." },
      { ERROR_NAVIGATION_FAILED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_CRITICAL_SECTION_IN_USE,
        "Critical section in use" },
      { ERROR_CRITICAL_SECTION_IN_USE + "-CAUSE",
        "An attempt was made to enter the AMX critical section when other code is already inside of the critical section." },
      { ERROR_CRITICAL_SECTION_IN_USE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_CRITICAL_SECTION_NOT_IN_USE,
        "Critical section in not currently in use" },
      { ERROR_CRITICAL_SECTION_NOT_IN_USE + "-CAUSE",
        "An attempt was made to queue a critical section task when the AMX critical section is not in use." },
      { ERROR_CRITICAL_SECTION_NOT_IN_USE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FAILED_TO_SORT_AMX_NODES,
        "Failed to sort AMX nodes" },
      { ERROR_FAILED_TO_SORT_AMX_NODES + "-CAUSE",
        "Sorting of AMX nodes failed. The error has most likely been caused by passing AMX nodes that are not in the same hierarchy." },
      { ERROR_FAILED_TO_SORT_AMX_NODES + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_IN_JQ_FN_DRAG,
        "Invalid use of $jq.drag, use adf.mf.api.amx.addDragListener instead." },
      { ERROR_IN_JQ_FN_DRAG + "-CAUSE",
        "Improper use of an internal API has been made to $.fn.drag." },
      { ERROR_IN_JQ_FN_DRAG + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_XML_PARSING_ERROR,
        "Failed to load an XML document: {0}" },
      { ERROR_XML_PARSING_ERROR + "-CAUSE",
        "An XML file was not able to be parsed. The XML file should be checked for improper syntax." },
      { ERROR_XML_PARSING_ERROR + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_NO_ATTRIBUTE_LIST_DEFINED,
        "No attribute list defined for the given location. List name: {0}" },
      { ERROR_NO_ATTRIBUTE_LIST_DEFINED + "-CAUSE",
        "An attribute list for an AMX fragment was used without a definition for the list." },
      { ERROR_NO_ATTRIBUTE_LIST_DEFINED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT,
        "Attribute list used outside of a fragment. List name: {0}" },
      { ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT + "-CAUSE",
        "An attribute list was used outside of a fragment." },
      { ERROR_ATTRIBUTE_LIST_NOT_IN_FRAGMENT + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE,
        "Nested attribute list when the parent list is not currently being processed" },
      { ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE + "-CAUSE",
        "A nested attribute list was used outside when the parent list was not being processed." },
      { ERROR_PARENT_ATTRIBUTE_LIST_NOT_ACTIVE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_ATTRIBUTE_LIST_STEP_0,
        "Attribute list step attribute set to 0" },
      { ERROR_ATTRIBUTE_LIST_STEP_0 + "-CAUSE",
        "The step attribute of the attribute list must be set to a positive or negative number, not zero." },
      { ERROR_ATTRIBUTE_LIST_STEP_0 + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FRAGMENT_DEF_NO_META_DATA,
        "amx:fragmentDef must have a <fragment> tag definition as the first child" },
      { ERROR_FRAGMENT_DEF_NO_META_DATA + "-CAUSE",
        "fragment definition must have a fragment meta-data tag as its first child." },
      { ERROR_FRAGMENT_DEF_NO_META_DATA + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED,
        "No attribute defined for name {0}" },
      { ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED + "-CAUSE",
        "An amx:attribute tag has been used for an attribute that was not declared in the meta-data of the fragment." },
      { ERROR_FRAGMENT_ATTRIBUTE_NOT_DEFINED + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FRAGMENT_FACET_NOT_DEFINED,
        "No facet defined for name {0}" },
      { ERROR_FRAGMENT_FACET_NOT_DEFINED + "-CAUSE",
        "An amx:facet tag has been used for a facet that was not declared in the meta-data of the fragment." },
      { ERROR_FRAGMENT_FACET_NOT_DEFINED + "-ACTION",
        "Correct the fragment usage or definition." },

      { ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING,
        "Required attribute {0} missing value" },
      { ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING + "-CAUSE",
        "A required attribute for a fragment was either not passed or the value that was passed was null." },
      { ERROR_FRAGMENT_REQUIRED_ATTRIBUTE_MISSING + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FRAGMENT_RECURSIVE_LOOP,
        "Recursive fragment inclusion detected" },
      { ERROR_FRAGMENT_RECURSIVE_LOOP + "-CAUSE",
        "A fragment is being included in a recursive loop." },
      { ERROR_FRAGMENT_RECURSIVE_LOOP + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_UNASSIGNABLE_ATTRIBUTE,
        "Unassignable EL \'{2}\' in attribute \'{1}\' for AMX node \'{0}\'" },
      { ERROR_UNASSIGNABLE_ATTRIBUTE + "-CAUSE",
        "AMX node has an unassignable EL value for one of its attributes." },
      { ERROR_UNASSIGNABLE_ATTRIBUTE + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION,
        "Bulk data load was ignored because the page was navigated while loading." },
      { ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION + "-CAUSE",
        "An AMX component was trying to fetch a set of data but the page was navigated between sets of fetched data so one or " +
        "more fetched sets were ignored." },
      { ERROR_BULK_LOAD_IGNORED_DUE_TO_NAVIGATION + "-ACTION",
        "Please contact your local administrator for assistance." },

      { ERROR_FRAGMENT_ERROR_LOADING_FILE,
        "Unable to load the fragment source for URI {0}." },
      { ERROR_FRAGMENT_ERROR_LOADING_FILE + "-CAUSE",
        "Unable to load a fragment. Either the URL is incorrect or the file is not a valid XML file." },
      { ERROR_FRAGMENT_ERROR_LOADING_FILE + "-ACTION",
        "Correct the URL or the fragment file content." },
      { ERROR_TAG_LIBRARY_ERROR_LOADING_FILE,
        "Failed to parse an AMX tag library {0}. Error: {1}" },
      { ERROR_TAG_LIBRARY_ERROR_LOADING_FILE + "-CAUSE",
        "Unable to parse a tag library file or the file is not valid." },
      { ERROR_TAG_LIBRARY_ERROR_LOADING_FILE + "-ACTION",
        "Correct the tag library file." },
      { ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION,
        "Failed to instantiate the tag handler: {0}." },
      { ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION + "-CAUSE",
        "Unable to instantiate a tag handler." },
      { ERROR_TAG_LIBRARY_TAG_HANDLER_INSTANTIATION + "-ACTION",
        "Correct the tag library file." },
      { ERROR_TAG_LIBRARY_NO_CLASS_FOUND,
        "Failed to find the java class: {0}." },
      { ERROR_TAG_LIBRARY_NO_CLASS_FOUND + "-CAUSE",
        "Unable to load a java class for a tag library." },
      { ERROR_TAG_LIBRARY_NO_CLASS_FOUND + "-ACTION",
        "Correct the tag library file." },
      { ERROR_NODE_INIT_FAILED,
        "Failed to initialize an AMX node due to an exception. Node: {0}. Set oracle.adfmf.amx logging to FINE for more information." },
      { ERROR_NODE_INIT_FAILED + "-CAUSE",
        "An exception was thrown while initializing an AMX node." },
      { ERROR_NODE_INIT_FAILED + "-ACTION",
        "Address the cause of the exception." },
      { ERROR_HANDLING_AMX_CHANGES,
        "Error while processing AMX changes." },
      { ERROR_HANDLING_AMX_CHANGES + "-CAUSE",
        "Error encountered while processing changes to the AMX nodes." },
      { ERROR_HANDLING_AMX_CHANGES + "-ACTION",
        "Please contact your local administrator for assistance." },
      {ERROR_VIEW_NOT_FOUND,      "Unable to locate view for view ID: {0}."},
      {ERROR_VIEW_NOT_FOUND + "-CAUSE",
        "Unable to find the AMX page for the given view ID."},
      {ERROR_VIEW_NOT_FOUND + "-ACTION",
        "Address the cause of the exception."}
  };

  /** 
   * @return contents.
   */
  @Override
  protected Object[][] getContents() {
    // Returns the shared static array itself, not a copy. ListResourceBundle calls this method
    // when a bundle instance first needs its entries and copies the rows into its own map. Later
    // edits to the array therefore do not reach a bundle that has already loaded.
    return contents;
  }
}
