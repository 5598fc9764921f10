/*
 * Copies device and application configuration values into hidden attributes of a geographic map
 * node when its attributes are initialized. Each value comes from a freshly built EL value
 * expression evaluated against the handler's MAF EL context. The results are snapshots taken
 * during this call; nothing in this method re-evaluates them later.
 */
package oracle.maf.impl.amx.taghandler.dvt;

import javax.el.ExpressionFactory;

import oracle.adfmf.framework.model.MafElContext;
import oracle.maf.api.amx.Node;
import oracle.maf.api.amx.taghandler.UITagHandler;

public class GeographicMapTagHandler extends UITagHandler {
    public GeographicMapTagHandler() {
        super();
    }

    @Override
    protected void initializeAttributes(Node geographicMapNode) {
        // The superclass initializes the declared attributes first, and the hidden ones are added
        // afterwards.
        super.initializeAttributes(geographicMapNode);
        MafElContext elCtx = this.getElContext();
        ExpressionFactory ef = elCtx.getExpressionFactory();
        // The flag is true for every status except exactly "NotReachable", so a null or unknown
        // status counts as available.
        geographicMapNode.setAttribute("_networkAvailable",
                                       !"NotReachable".equals(ef.createValueExpression(elCtx,
                                                                                    "#{deviceScope.hardware.networkStatus}",
                                                                                       Object.class).getValue(elCtx)));
        // String.valueOf turns a null provider into "null", so this attribute is never null;
        // toLowerCase uses the default locale, and a value of "Google" becomes "google".
        geographicMapNode.setAttribute("_mapProvider", String.valueOf(ef.createValueExpression(elCtx,
                                                                                              "#{applicationScope.configuration.mapProvider}",
                                                                                                Object.class).getValue(elCtx)).toLowerCase());
        // From here on, values are stored as evaluated, with no conversion, and may be null when
        // the configuration lacks the entry.
        geographicMapNode.setAttribute("_geoMapKey", ef.createValueExpression(elCtx,
                                                                              "#{applicationScope.configuration.geoMapKey}",
                                                                                Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_geoMapClientId",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.geoMapClientId}",
                                                                  Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_mapViewerUrl",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.mapViewerUrl}",
                                                                  Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_eLocationUrl",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.eLocationUrl}",
                                                                  Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_proxyUrl",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.proxyUrl}",
                                                                  Object.class).getValue(elCtx));
        // Stored as whatever object the expression yields, not coerced to a Boolean.
        geographicMapNode.setAttribute("_enableXMLHTTP",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.enableXMLHTTP}",
                                                                  Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_baseMap",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.baseMap}",
                                                                  Object.class).getValue(elCtx));
        geographicMapNode.setAttribute("_accessibilityEnabled",
                                       ef.createValueExpression(elCtx, "#{applicationScope.configuration.accessibilityEnabled}",
                                                                  Object.class).getValue(elCtx));
        // Last of the copied settings; like the others, it is stored unconverted.
        geographicMapNode.setAttribute("_apiVersion", ef.createValueExpression(elCtx,
                                                                               "#{applicationScope.configuration.apiVersion}",
                                                                               Object.class).getValue(elCtx));
    }
}
