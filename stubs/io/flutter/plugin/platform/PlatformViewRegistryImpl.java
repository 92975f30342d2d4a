// Stand-in for the Flutter embedding (its engine is native and can't run here): the engine's registry of host view types.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the factories by view type and the views made. {@link #createView} is what the engine does
 * when Dart embeds a view: the host (a test, or the demo) calls it in Dart's place.
 */
public class PlatformViewRegistryImpl implements PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }

    /**
     * Makes view {@code viewId} of a registered type; the arguments pass through the factory's codec
     * as they would coming from Dart.
     */
    public PlatformView createView(Context context, String viewTypeId, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewTypeId);
        }
        if (views.get(viewId) != null) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        }
        Object decoded = args;
        if (factory.getCreateArgsCodec() != null && args != null) {
            decoded = factory.getCreateArgsCodec().decodeMessage(factory.getCreateArgsCodec().encodeMessage(args));
        }
        PlatformView view = factory.create(context, viewId, decoded);
        views.put(viewId, view);
        return view;
    }

    public PlatformView getView(int viewId) {
        return views.get(viewId);
    }

    /** Disposes view {@code viewId}, as when Dart drops it. */
    public void disposeView(int viewId) {
        PlatformView view = views.get(viewId);
        if (view != null) {
            views.remove(viewId);
            view.dispose();
        }
    }

    /** Disposes every view (the engine is going away). */
    public void detach() {
        while (views.size() > 0) {
            disposeView(views.keyAt(0));
        }
    }
}
