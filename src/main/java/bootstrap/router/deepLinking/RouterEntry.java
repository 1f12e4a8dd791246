package bootstrap.router.deepLinking;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One route: a link pattern (UISCHEME + "://host/path", where a path part "{name}" takes any
 * value) and what it opens: an Activity, given every parameter as a string extra, or a static
 * method of a class taking (Context, Map of the parameters).
 */
public class RouterEntry {

    public enum Type {
        ACTIVITY, METHOD
    }

    private String mUri;
    private Type mType;
    private Class<?> mClass;
    private String mMethodName;

    public RouterEntry(String uri, Type type, Class<?> clazz, String methodName) {
        mUri = uri;
        mType = type;
        mClass = clazz;
        mMethodName = methodName;
    }

    public String getmUri() {
        return mUri;
    }

    Type getType() {
        return mType;
    }

    Class<?> getTarget() {
        return mClass;
    }

    String getMethodName() {
        return mMethodName;
    }

    /**
     * The link's parameters (its query, plus the pattern's named path parts) when the link fits
     * this pattern, else null. The pattern's own query is not compared.
     */
    Map<String, String> match(Uri link) {
        Uri pattern = Uri.parse(mUri);
        if (!pattern.getScheme().equals(link.getScheme()) || !pattern.getHost().equals(link.getHost())) {
            return null;
        }
        List<String> want = pattern.getPathSegments();
        List<String> have = link.getPathSegments();
        if (want.size() != have.size()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < want.size(); i++) {
            String part = want.get(i);
            if (part.startsWith("{") && part.endsWith("}")) {
                params.put(part.substring(1, part.length() - 1), have.get(i));
            } else if (!part.equals(have.get(i))) {
                return null;
            }
        }
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        return params;
    }
}
