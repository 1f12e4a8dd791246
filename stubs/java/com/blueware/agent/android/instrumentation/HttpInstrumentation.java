// Stand-in for the OneAPM agent's HttpInstrumentation (no served artifact): the plain call it wraps.
package com.blueware.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
