// Stand-in for the camera platform's video renderer: a renderer is not rebuilt, it hands back a plain SurfaceView.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
