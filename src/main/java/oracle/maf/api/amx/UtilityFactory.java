package oracle.maf.api.amx;

import oracle.maf.impl.amx.UtilityFactoryImpl;

/**
 * Gives tag handlers access to the view of a feature.
 */
public abstract class UtilityFactory {
    public static UtilityFactory getInstance() {
        return _INSTANCE;
    }

    public abstract View getView(String featureId);

    private static final UtilityFactory _INSTANCE = new UtilityFactoryImpl();
}
