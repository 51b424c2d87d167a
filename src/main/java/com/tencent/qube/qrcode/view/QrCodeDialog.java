package com.tencent.qube.qrcode.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.ValueCallback;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.qube.dialog.BaseDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;

import java.io.IOException;

/**
 * Dialog type 7: shows the camera preview and decodes each preview frame as a QR code. The first
 * text found goes to the "callback" arg (a ValueCallback) when the engine asked for the scan,
 * otherwise it is opened as a page.
 */
public final class QrCodeDialog extends BaseDialog implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera = null;
    private final QRCodeReader reader = new QRCodeReader();

    public QrCodeDialog(Context context) {
        super(context);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public final int getDialogType() {
        return 7;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            // No camera, or another app holds it.
            LogUtil.logThrowable("QrCodeDialog", e);
            // With the camera null, surfaceCreated starts no preview and onStop has nothing to
            // release.
            camera = null;
            dismiss();
        }
    }

    @Override
    protected final void onStop() {
        if (camera != null) {
            // The callback is detached before the preview stops and the camera is released, so no
            // frame is delivered for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        clearArgs();
        super.onStop();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The camera is null when opening it failed in onStart.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                LogUtil.logThrowable("QrCodeDialog", e);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Frames come in the camera's default NV21 format, whose first width * height bytes are the
     * luminance the reader needs.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result;
        try {
            // Runs for every preview frame until a code is found. A frame with no code costs one
            // failed decode and nothing else.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException e) {
            // No code in this frame; try the next one.
            return;
        } finally {
            // Runs on success and on failure, so state left by one frame's decode never reaches
            // the next frame.
            reader.reset();
        }
        // Read before dismiss, because dismissing the dialog runs onStop, which clears the args.
        ValueCallback callback = args != null ? (ValueCallback) args.get("callback") : null;
        // Dismissing first lets onStop detach the preview callback and release the camera, so only
        // the first decoded text is delivered.
        dismiss();
        if (callback != null) {
            callback.onReceiveValue(result.getText());
        } else {
            EngineManager.getInstance().getUiHelper().loadUrl(result.getText(), "");
        }
    }
}
