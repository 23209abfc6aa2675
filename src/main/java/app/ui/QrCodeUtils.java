/*
 * Renders text as a QR code bitmap with ZXing. Dark modules can take their colour from a
 * background image, and a scaled logo can be centred on top. The class also turns a View into a
 * bitmap and saves a bitmap as a JPEG in external storage. createQrCode fills in fixed defaults
 * and calls encodeQrCode, which builds the module matrix, colours each pixel and passes the result
 * to overlayLogo when a logo is given. Bad input and encoding failures return null, and saveBitmap
 * returns an empty string when it cannot write.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeUtils {

    private static Bitmap overlayLogo(Bitmap code, Bitmap logo, float ratio) {
        if (code == null) {
            return null;
        }

        if (logo == null) {
            return code;
        }

        // A ratio outside 0 to 1 falls back to one fifth of the code size.
        if (ratio < 0.0f || ratio > 1.0f) {
            ratio = 1 / 5f;
        }

        int codeWidth = code.getWidth();
        int codeHeight = code.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(code, 0, 0, null);

        int x = codeWidth / 2;
        int y = codeHeight / 2;
        // Scaling about the centre makes the logo, drawn centred at its own size, end up ratio
        // times the code's size. For example, a 400x400 code, a 200x200 logo and ratio 0.2 give
        // scale 0.4 and an 80x80 logo spanning 160 to 240.
        canvas.scale(codeWidth * ratio / logoWidth, codeHeight * ratio / logoHeight, x, y);
        canvas.drawBitmap(logo, x - logoWidth / 2, y - logoHeight / 2, null);
        return bitmap;
    }

    public static Bitmap createQrCode(String content, int size, Bitmap logo, float logoRatio) {
        // Defaults are UTF-8 text, error correction level H (the highest QR level), a margin of 4
        // modules, black on white, and no background.
        return encodeQrCode(content, size, "UTF-8", "H", "4",
                Color.BLACK, Color.WHITE, null, logo, logoRatio);
    }

    public static Bitmap encodeQrCode(String content, int size, String charset, String errorCorrection, String margin, int foreColor, int backColor, Bitmap backgroundBitmap, Bitmap logo, float logoRatio) {
        // Empty content or a non-positive size returns null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (size <= 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);//二维码边距
            }

            // The matrix is requested at exactly size by size, so it can be indexed directly by
            // pixel.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    size, size, hints);

            Bitmap background = null;
            if (backgroundBitmap != null) {
                // Scaled to size so that getPixel(x, y) below stays in range for every pixel.
                background = Bitmap.createScaledBitmap(backgroundBitmap, size, size, false);
            }

            // Row-major buffer indexed y * size + x, matching the stride of size in setPixels; for
            // example, size 300 needs 90,000 ints.
            int[] colors = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        if (background != null) {
                            colors[y * size + x] = background.getPixel(x, y);
                        } else {
                            colors[y * size + x] = foreColor;
                        }
                    } else {
                        colors[y * size + x] = backColor;// 默认是白色背景
                    }
                }
            }

            Bitmap code = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            code.setPixels(colors, 0, size, 0, 0, size, size);

            if (logo != null) {
                return overlayLogo(code, logo, logoRatio);
            }

            return code;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将指定View生成Bitmap图像
     */
    public static Bitmap viewToBitmap(View view) {

        // The view must already have a non-zero size, since Bitmap.createBitmap rejects a zero
        // width or height.
        int width = view.getWidth();
        int height = view.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out at the origin so it draws from the bitmap's top-left corner.
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return bitmap;
    }

    public static String saveBitmap(Bitmap bitmap, String name) {
        // Writes name.jpg in the external storage root. Any existing file with that name is
        // deleted first, even when bitmap is null.
        File file = new File(Environment.getExternalStorageDirectory(), name + ".jpg");
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A null bitmap leaves no file behind: the stream is closed and the newly created file
        // removed.
        if (bitmap == null) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            file.delete();
            return "";
        }

        // 文件无法打开时不写入
        if (fos == null) {
            return "";
        }

        // Written as JPEG at quality 100, then flushed and closed before the path is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getPath();
    }
}
