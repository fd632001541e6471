package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's GL view, which is not part of this project. There is no GL
 * thread here: a queued event runs at once on the caller's thread.
 */
public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

    /**
     * Never null here, unlike Cocos2d-x before its view exists.
     */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable runnable) {
        runnable.run();
    }
}
