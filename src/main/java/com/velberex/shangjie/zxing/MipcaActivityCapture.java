package com.velberex.shangjie.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner, started for a result. This host has no camera, so a frame is handed in as a Bitmap:
 * an image Uri as the intent data, or decodeFrame. The decoded text goes back as "result" with
 * RESULT_OK; a frame without a code leaves the scanner open.
 */
public class MipcaActivityCapture extends BaseActivity {
    ImageView previewView;
    TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle("扫一扫");
        previewView = findViewById(R.id.capture_preview);
        hintText = findViewById(R.id.capture_hint);

        Uri frameUri = getIntent().getData();
        if (frameUri != null) {
            try (InputStream in = getContentResolver().openInputStream(frameUri)) {
                Bitmap frame = BitmapFactory.decodeStream(in);
                if (frame != null) {
                    decodeFrame(frame);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void decodeFrame(Bitmap frame) {
        previewView.setImageBitmap(frame);
        String text = decode(frame);
        if (text == null) {
            hintText.setText(R.string.capture_none);
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The text of the first code ZXing finds in the frame, or null when there is none.
     */
    public static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
