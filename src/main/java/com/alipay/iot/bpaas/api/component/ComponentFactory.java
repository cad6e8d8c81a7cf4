/*
 * Process-wide registry that creates and caches one component per type key, "booth" or
 * "AdContent", chosen by the "type" entry of the params map. Once a type is cached, later calls
 * return that instance whatever api or params they pass, so the first call's constructor arguments
 * stay in effect. removeComponent drops only the booth entry. The AdContent entry stays and is
 * reached through getComponentView and removeComponentView. All instance methods synchronize on
 * the singleton.
 */
package com.alipay.iot.bpaas.api.component;

import android.view.ViewGroup;

import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.service.IBPaaSApi;
import com.alipay.iot.bpaas.api.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ComponentFactory {
    private static final String TAG = ComponentFactory.class.getSimpleName();
    /**
     * Keyed by type string; each key holds at most one instance.
     */
    public volatile Map<String, BpaasComponent> mComponent = new HashMap<String, BpaasComponent>();
    public static ComponentFactory _instance = null;

    private ComponentFactory() {
    }

    /**
     * Creates the singleton lazily, checking again inside a lock on the class so that concurrent
     * first calls build only one instance.
     */
    public static ComponentFactory getInstance() {
        if (_instance == null) {
            synchronized (ComponentFactory.class) {
                if (_instance == null)
                    _instance = new ComponentFactory();
            }
        }
        return _instance;
    }

    /**
     * Example: params {"type":"booth"} with a non-null api creates and caches a
     * BoothComponentImpl. A later call with another api returns that same object.
     */
    public synchronized BpaasComponent getComponent(IBPaaSApi iBpaasApi, Map<String, Object> params) {
        Log.i(TAG, "[getComponent] bPaaSApiImpl=" + iBpaasApi + " params=" + params);
        String componentType = null;
        // Without an api (a stop before init) nothing is created, so no component is cached with
        // a null api that would never start its transactions.
        if (params != null && iBpaasApi != null) {
            componentType = (String) params.get("type");
        }
        if ("booth".equals(componentType)) {
            BpaasComponent component = null;
            if (!mComponent.containsKey("booth")) {
                component = new BoothComponentImpl(iBpaasApi, params);
                mComponent.put("booth", component);
            } else {
                component = mComponent.get("booth");
            }
            return component;
        } else if ("AdContent".equals(componentType)) {
            BpaasComponent component = null;
            if (!mComponent.containsKey("AdContent")) {
                component = new ContentComponentImpl(iBpaasApi, params);
                mComponent.put("AdContent", component);
            } else {
                component = mComponent.get("AdContent");
            }
            return component;
        }
        // A null params map, a null api or an unknown "type" yields null.
        return null;
    }

    /**
     * Only a "booth" type removes anything. Any other type, or null params, returns null and
     * leaves the map unchanged. After a booth removal, the next getComponent builds a fresh
     * instance with the new api.
     */
    public synchronized BpaasComponent removeComponent(Map<String, Object> params) {
        Log.i(TAG, "[removeComponent] params=" + params);
        String componentType = null;
        if (params != null) {
            componentType = (String) params.get("type");
        }
        BpaasComponent component = null;
        if ("booth".equals(componentType)) {
            component = mComponent.remove("booth");
        }
        return component;
    }

    /**
     * Only the AdContent component is asked for a view. An empty or other type, or an AdContent
     * that was never created, returns null.
     */
    public synchronized ViewGroup getComponentView(String componentType) {
        if (!StringUtil.isEmpty(componentType) && componentType.equals("AdContent")) {
            BpaasComponent component = mComponent.get("AdContent");
            if (component != null) {
                return component.getView();
            }
        }
        return null;
    }

    /**
     * removeView on the content component posts the clearing to the main thread, so the view is
     * emptied after this returns.
     */
    public synchronized void removeComponentView(String componentType) {
        if (!StringUtil.isEmpty(componentType) && componentType.equals("AdContent")) {
            BpaasComponent component = mComponent.get("AdContent");
            if (component != null) {
                Log.i(TAG, "componentView removed");
                component.removeView();
            }
        }
    }
}
