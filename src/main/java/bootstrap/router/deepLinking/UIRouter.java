package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import module.brarilia.activity.SearchActivity;
import module.home.activity.CommunityActivity;
import module.home.fragment.CommunityFragment;

/**
 * The app's links (UISCHEME + "://..."): the registry of routes and the opening of a link.
 */
public class UIRouter {

    public static final String UISCHEME = "app";

    private static final List<RouterEntry> REGISTRY = new ArrayList<>();

    public static void load() {
        REGISTRY.clear();
        method("product/{id}", "goodsDetail");
        method("category/{id}", "categoryGoods");
        method("brand/{id}", "brandGoods");
        REGISTRY.add(new RouterEntry(UISCHEME + "://search", RouterEntry.Type.ACTIVITY, SearchActivity.class, null));
        method("search/product", "searchProduct");
        method("search/shop", "searchShop");
        REGISTRY.add(new RouterEntry(UISCHEME + "://community", RouterEntry.Type.ACTIVITY, CommunityActivity.class, null));
        method("preview/theme", "previewTheme");
        method("preview/splash", "previewSphash");
        method("preview/page", "previewPage");
        method("goto/{tab}", "gotoTab");
    }

    private static void method(String path, String name) {
        REGISTRY.add(new RouterEntry(UISCHEME + "://" + path, RouterEntry.Type.METHOD, DeepLinkingUtils.class, name));
    }

    public List<RouterEntry> getRegistrys() {
        return REGISTRY;
    }

    /** The pages that the app also has as a Fragment, by the Activity that shows them. */
    private static final Map<Class<?>, Class<? extends Fragment>> FRAGMENTS =
            Collections.<Class<?>, Class<? extends Fragment>>singletonMap(CommunityActivity.class, CommunityFragment.class);

    /**
     * Opens the first route that the url fits. asFragment asks for the page as a Fragment to
     * embed instead: a new one, given the link's parameters as arguments, where the app has the
     * route's page as a Fragment, else null, opening nothing. A link that no route fits gives null.
     */
    public static Fragment process(Context context, String url, boolean asFragment) {
        Uri link = Uri.parse(url);
        for (RouterEntry entry : REGISTRY) {
            Map<String, String> params = entry.match(link);
            if (params == null) {
                continue;
            }
            if (asFragment) {
                Class<? extends Fragment> page = FRAGMENTS.get(entry.getTarget());
                if (page == null) {
                    return null;
                }
                Bundle args = new Bundle();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    args.putString(param.getKey(), param.getValue());
                }
                return Fragment.instantiate(context, page.getName(), args);
            }
            if (entry.getType() == RouterEntry.Type.ACTIVITY) {
                Intent intent = new Intent(context, entry.getTarget());
                for (Map.Entry<String, String> param : params.entrySet()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                try {
                    entry.getTarget().getMethod(entry.getMethodName(), Context.class, Map.class).invoke(null, context, params);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(entry.getmUri(), e);
                }
            }
            return null;
        }
        return null;
    }
}
