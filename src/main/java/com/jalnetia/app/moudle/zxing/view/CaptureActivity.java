/*
 * Scans barcodes from the camera preview, posts the first decoded text on EventBus as an
 * EventBusScanning event, then closes. The SurfaceView callbacks own the camera: surfaceCreated
 * opens it and starts the preview, and surfaceDestroyed stops and releases it. Frames arrive one
 * at a time through a one-shot preview callback, which onPreviewFrame re-arms only after a frame
 * with no code, so at most one decode is in progress at a time.
 */
package com.jalnetia.app.moudle.zxing.view;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalnetia.app.model.enetbus.EventBusScanning;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * 扫码：相机预览的每一帧交给 ZXing 识别，识别出的条码/二维码通过 EventBusScanning 送回，然后关闭
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Set by surfaceCreated and cleared after release in surfaceDestroyed.
     */
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void initContentView() {
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame; a further frame needs another call,
            // which is made after a failed decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // If the camera cannot be opened or the preview cannot start, a message is shown and
            // the screen closes.
            CommonUtils.showLoadingToast(this, "无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview stops before release; nulling the field makes a second destroy callback
            // do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is decoded, uncropped, as a luminance plane of the preview size; with
        // the default NV21 preview format the leading width x height bytes are the Y plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            EventBus.getDefault().post(new EventBusScanning(result.getText()));
            // The callback is not re-armed here, so no further frames are decoded.
            finish();
        } catch (NotFoundException e) {
            // 这一帧里没有可识别的码，等下一帧
            camera.setOneShotPreviewCallback(this);
        }
    }
}
