// Stand-in for the Baidu navigation SDK's guidance page context: creates the page's view models,
// bound to it, and the page's models, one instance of each class per page.
package com.baidu.navisdk.pronavi.ui.base;

import com.baidu.navisdk.pronavi.base.RGBaseVM;

import java.util.HashMap;
import java.util.Map;

public class RGUiContext {
    private final Map<Class<?>, Object> viewModels = new HashMap<>();
    private final Map<Class<?>, Object> models = new HashMap<>();

    public <T extends RGBaseVM> T getViewModel(Class<T> type) {
        Object vm = viewModels.get(type);
        if (vm == null) {
            T created = create(type);
            created.bindPageContext(this);
            viewModels.put(type, created);
            vm = created;
        }
        return type.cast(vm);
    }

    public <T> T getModel(Class<T> type) {
        Object model = models.get(type);
        if (model == null) {
            model = create(type);
            models.put(type, model);
        }
        return type.cast(model);
    }

    private static <T> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }
}
