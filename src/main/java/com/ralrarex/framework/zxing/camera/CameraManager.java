/*
 * Holds the one process-wide camera handle and the scan frame geometry. Callers open it with
 * openDriver, attach a display and a preview callback, call startPreview, and end with stopPreview
 * and closeDriver. Every method except openDriver does nothing while the camera is closed. The
 * frame position comes from the static fields and FrameConfig's screen size.
 */
package com.ralrarex.framework.zxing.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ralrarex.framework.zxing.FrameConfig;

import java.io.IOException;

/**
 * Owns the back camera while a scan screen is open and knows where the scan frame sits on the
 * screen. One instance serves the process.
 */
public final class CameraManager {

    /**
     * Top of the scan frame in pixels. Below 0 the frame is centred vertically on the screen.
     */
    public static int frameMarginTop = -1;
    /**
     * Size of the scan frame in pixels. ViewfinderView sets both when it is created; while either
     * is 0 there is no frame.
     */
    public static int frameWidth;
    public static int frameHeight;

    /**
     * Created lazily by get and kept for the life of the process.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private Point previewSize;

    private CameraManager() {
    }

    public static CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * The scan frame, centred horizontally on the screen, or null while it has no size.
     */
    public Rect getFramingRect() {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return null;
        }
        int left = (FrameConfig.screenWidth - frameWidth) / 2;
        // Example: a 1080 x 1920 screen with a 600 x 600 frame and no margin gives left 240 and
        // top (1920 - 600) / 2 = 660, so the rect runs from (240, 660) to (840, 1260).
        int top = frameMarginTop >= 0 ? frameMarginTop : (FrameConfig.screenHeight - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    /**
     * Opens the back camera for a portrait screen. Does nothing when it is open already.
     *
     * @throws IOException when there is no camera to open
     */
    public void openDriver() throws IOException {
        if (camera != null) {
            return;
        }
        // Camera.open with no argument opens the first back-facing camera and returns null when
        // there is none.
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("No back camera");
        }
        // Rotates only the on-screen preview; frame bytes handed to the callback keep the sensor's
        // orientation.
        opened.setDisplayOrientation(90);
        // The camera's current preview size is read once on open, because every frame is decoded
        // at that size.
        Camera.Size size = opened.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        // Stored only after every step has succeeded, so a failure leaves the manager closed.
        camera = opened;
    }

    /**
     * Width (x) and height (y) of the preview frames in pixels, or null while the camera is
     * closed. Frames are NV21: a full-size luminance plane followed by the chroma.
     */
    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * Shows the preview on the surface. It may come after startPreview, once the surface exists.
     */
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    /**
     * Hands every preview frame to the callback; null stops the frames.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches a finishing activity.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared with the camera, so getPreviewSize returns null and onPreviewFrame ignores
            // late frames.
            previewSize = null;
        }
    }
}
