package oracle.maf.impl.amx.taghandler;

import oracle.maf.api.amx.taghandler.UITagHandler;

/**
 * Implements default tag handling behavior.
 */
public class DefaultTagHandler extends UITagHandler {
}
