/*
 * Reads a QR code from the camera preview and hands the outcome back to the caller. onCreate wires
 * the surface callback and the reader's hints. onResume opens the shared CameraManager and starts
 * frames, and onPause stops them and releases the camera. surfaceCreated attaches the display
 * whenever the surface appears. Frames go through onPreviewFrame until one decodes or the miss
 * count runs out, and returnResult sets done so frames arriving before onPause are ignored.
 */
package com.ralrarex.framework.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralrarex.framework.R;
import com.ralrarex.framework.zxing.camera.CameraManager;
import com.ralrarex.framework.zxing.view.ViewfinderResultCallback;
import com.ralrarex.framework.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scans a QR code with the back camera and returns it to the caller.
 * <p>
 * Each preview frame is decoded whole. The result intent carries "result_type" 1 and the decoded
 * text in "result_string"; after MAX_FRAMES_WITHOUT_CODE frames without a readable code it
 * carries "result_type" 2 instead. Leaving with back returns no data.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Frames without a readable code after which the scan ends as failed; at 30 frames per second
     * this is a little over 3 seconds.
     */
    private static final int MAX_FRAMES_WITHOUT_CODE = 100;

    /**
     * One reader is reused for every frame; its hints are set once in onCreate.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder surfaceHolder;
    private int framesWithoutCode;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait to match the 90-degree display rotation CameraManager.openDriver
        // applies.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_capture);
        ViewfinderView viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, which limits the work done per frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        // The reader hands points it finds while decoding to this callback for the viewfinder.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
        reader.setHints(hints);
    }

    /**
     * The preview starts before the surface exists; the surface is attached to it when created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CameraManager cameraManager = CameraManager.get();
        try {
            cameraManager.openDriver();
            // The surface may already exist and its surfaceCreated has then run before the camera
            // opened, so the remembered holder is attached here.
            if (surfaceHolder != null) {
                cameraManager.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException | RuntimeException e) {
            // Releases a camera that opened before the failure; Camera calls also report failures
            // as RuntimeException, hence both exception types.
            cameraManager.closeDriver();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The callback is set before starting, so the first frames are delivered too.
        cameraManager.setPreviewCallback(this);
        cameraManager.startPreview();
    }

    @Override
    protected void onPause() {
        // stopPreview also clears the frame callback; the camera is released on every pause and
        // opened again in onResume.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Remembered for onResume, which attaches it if the camera opens later.
        surfaceHolder = holder;
        try {
            // Does nothing while the camera is closed; onResume attaches the holder once it opens.
            CameraManager.get().setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach a destroyed surface.
        surfaceHolder = null;
    }

    /**
     * Decodes one NV21 frame of the camera's preview size on the calling (main) thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point previewSize = CameraManager.get().getPreviewSize();
        // done is set once a result is sent; the preview size is null once the camera is closed.
        if (done || data == null || previewSize == null) {
            return;
        }
        // Uses the first width * height bytes as luminance over the whole frame, unmirrored; a
        // 1280 x 720 frame gives 921,600 luminance bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.x, previewSize.y,
                0, 0, previewSize.x, previewSize.y, false);
        try {
            // decodeWithState keeps the hints set in onCreate, which a plain decode would replace.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            returnResult(1, result.getText());
        } catch (ReaderException e) {
            // Misses add up over frames and are never reset on success, since a success ends the
            // scan; the 100th miss returns type 2.
            framesWithoutCode++;
            if (framesWithoutCode >= MAX_FRAMES_WITHOUT_CODE) {
                returnResult(2, null);
            }
        } finally {
            // Clears the reader's per-decode state after every frame, read or not.
            reader.reset();
        }
    }

    private void returnResult(int resultType, String resultString) {
        // Set first, so no later frame sends a second result.
        done = true;
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", resultType);
        bundle.putString("result_string", resultString);
        Intent data = new Intent();
        data.putExtras(bundle);
        // Both outcomes use RESULT_OK; result_type tells them apart, and result_string is null on
        // failure.
        setResult(RESULT_OK, data);
        finish();
    }
}
