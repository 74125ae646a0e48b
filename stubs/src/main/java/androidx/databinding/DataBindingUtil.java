/*
 * Stand-in for androidx.databinding's DataBindingUtil (runtime not served): inflates a layout and
 * makes its binding through the app's mapper (com.hikvision.park.DataBinderMapperImpl, which the
 * data binding build step would otherwise link in) and the mappers it depends on. Null when no
 * mapper knows the layout.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static final String APP_MAPPER = "com.hikvision.park.DataBinderMapperImpl";
    private static List<DataBinderMapper> mappers;

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    /** The binding whose root view this is, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                add((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper " + APP_MAPPER, e);
            }
        }
        return mappers;
    }

    private static void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
