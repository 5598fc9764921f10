package oracle.maf.impl.amx;

import oracle.maf.api.amx.UtilityFactory;
import oracle.maf.api.amx.View;

/**
 * Gives tag handlers the current view of a feature.
 */
public class UtilityFactoryImpl extends UtilityFactory {
    @Override
    public View getView(String featureId) {
        return ViewImpl.getInstance(featureId);
    }
}
