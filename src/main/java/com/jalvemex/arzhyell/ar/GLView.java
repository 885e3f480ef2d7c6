/*
 * Wraps the GL surface around one HelloAR instance. The constructor builds it and opens it with
 * the cloud credentials, attaching to the window starts it, and detaching stops and disposes it.
 * The renderer calls helloAR.render on every frame. onResume and onPause also forward to the
 * EasyAR Engine.
 */
package com.jalvemex.arzhyell.ar;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import cn.easyar.Engine;

/**
 * The camera preview surface: each frame it draws goes through helloAR.
 */
public class GLView extends GLSurfaceView {

    public HelloAR helloAR;

    public GLView(Context context, String cloudServer, String cloudKey, String cloudSecret) {
        super(context);
        // Asks for an OpenGL ES 2.0 context, set before setRenderer.
        setEGLContextClientVersion(2);
        helloAR = new HelloAR(context);
        helloAR.initialize(cloudServer, cloudKey, cloudSecret);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Runs on the GL thread, so HelloAR's per-frame work happens there.
                helloAR.render();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        helloAR.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop comes before dispose, so camera and trackers are halted before the camera is
        // closed.
        helloAR.stop();
        helloAR.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume order is view first, then engine, and pause reverses it.
        Engine.onResume();
    }

    @Override
    public void onPause() {
        Engine.onPause();
        super.onPause();
    }
}
