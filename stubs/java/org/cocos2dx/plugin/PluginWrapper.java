/*
 * Stand-in for the Cocos2d-x plug-in framework's PluginWrapper: it keeps the context and GL view
 * that the plug-ins run on.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
    protected static Context sContext = null;
    protected static GLSurfaceView sGLSurfaceView = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
        sGLSurfaceView = value;
    }
}
