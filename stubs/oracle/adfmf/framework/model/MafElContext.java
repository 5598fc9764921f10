// Stand-in for the container's Java runtime: the EL context of a feature (scopes, bundles, maps, lists, beans).
package oracle.adfmf.framework.model;

import java.beans.FeatureDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.PropertyNotWritableException;
import javax.el.ResourceBundleELResolver;
import javax.el.ValueExpression;
import javax.el.VariableMapper;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;

/**
 * Resolves applicationScope, pageFlowScope, viewScope, deviceScope and the
 * loaded bundles of its feature, then maps, lists, arrays, resource bundles
 * and beans. Every successful write into an object is reported to the
 * feature's data change manager.
 */
public class MafElContext extends ELContext {
    public MafElContext(EmbeddedFeatureContext featureContext) {
        _featureContext = featureContext;
        _resolver = new ModelResolver();
        _resolver.add(new ScopeResolver());
        _resolver.add(new MapELResolver());
        _resolver.add(new ListELResolver());
        _resolver.add(new ArrayELResolver());
        _resolver.add(new ResourceBundleELResolver());
        _resolver.add(new BeanELResolver());
    }

    public ExpressionFactory getExpressionFactory() {
        return _FACTORY;
    }

    @Override
    public ELResolver getELResolver() {
        return _resolver;
    }

    @Override
    public FunctionMapper getFunctionMapper() {
        return _FUNCTIONS;
    }

    @Override
    public VariableMapper getVariableMapper() {
        return _variables;
    }

    /**
     * Coerces values written into bean properties to the property type and
     * fires a property change after each successful write into an object.
     */
    private class ModelResolver extends CompositeELResolver {
        @Override
        public void setValue(ELContext context, Object base, Object property, Object value) {
            if (base == null) {
                super.setValue(context, base, property, value);
                return;
            }
            Object oldValue = null;
            try {
                oldValue = super.getValue(context, base, property);
            }
            catch (RuntimeException e) {
                // Write-only or failing getter: no old value
            }
            if (!(base instanceof Map || base instanceof List || base.getClass().isArray())) {
                context.setPropertyResolved(false);
                Class<?> type = super.getType(context, base, property);
                if (type != null && !type.isInstance(value) && (value != null || type.isPrimitive())) {
                    value = getExpressionFactory().coerceToType(value, type);
                }
            }
            context.setPropertyResolved(false);
            super.setValue(context, base, property, value);
            if (context.isPropertyResolved()) {
                _featureContext.getDataChangeManager()
                    .firePropertyChange(new PropertyChangeEvent(base, String.valueOf(property),
                                                                oldValue, value));
                context.setPropertyResolved(true);
            }
        }
    }

    /**
     * Resolves the scope names and the loaded bundles when there is no base.
     */
    private class ScopeResolver extends ELResolver {
        @Override
        public Object getValue(ELContext context, Object base, Object property) {
            Object value = _lookUp(base, property);
            if (value != null) {
                context.setPropertyResolved(base, property);
            }
            return value;
        }

        @Override
        public Class<?> getType(ELContext context, Object base, Object property) {
            if (_lookUp(base, property) != null) {
                context.setPropertyResolved(base, property);
            }
            return null;
        }

        @Override
        public void setValue(ELContext context, Object base, Object property, Object value) {
            if (_lookUp(base, property) != null) {
                context.setPropertyResolved(base, property);
                throw new PropertyNotWritableException(property + " cannot be replaced");
            }
        }

        @Override
        public boolean isReadOnly(ELContext context, Object base, Object property) {
            if (_lookUp(base, property) != null) {
                context.setPropertyResolved(base, property);
                return true;
            }
            return false;
        }

        @Override
        public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
            return null;
        }

        @Override
        public Class<?> getCommonPropertyType(ELContext context, Object base) {
            return base == null ? String.class : null;
        }

        private Object _lookUp(Object base, Object property) {
            if (base != null || !(property instanceof String)) {
                return null;
            }
            switch ((String)property) {
            case "applicationScope":
                return _featureContext.getApplicationScope();
            case "pageFlowScope":
                return _featureContext.getPageFlowScope();
            case "viewScope":
                return _featureContext.getViewScope();
            case "deviceScope":
                return _featureContext.getDeviceScope();
            default:
                return _featureContext.getBundles().get(property);
            }
        }
    }

    /** Variables set on this context. */
    private static class MapVariableMapper extends VariableMapper {
        @Override
        public ValueExpression resolveVariable(String variable) {
            return _map.get(variable);
        }

        @Override
        public ValueExpression setVariable(String variable, ValueExpression expression) {
            return expression == null ? _map.remove(variable) : _map.put(variable, expression);
        }

        private final Map<String, ValueExpression> _map = new HashMap<>();
    }

    private static final ExpressionFactory _FACTORY = new org.apache.el.ExpressionFactoryImpl();

    private static final FunctionMapper _FUNCTIONS = new FunctionMapper() {
        @Override
        public Method resolveFunction(String prefix, String localName) {
            return null;
        }
    };

    private final EmbeddedFeatureContext _featureContext;
    private final ModelResolver _resolver;
    private final VariableMapper _variables = new MapVariableMapper();
}
