/*
 * Decodes animated WebP images, and animated AVIF images on API 31 or higher, into
 * AnimatedImageDrawable resources through the platform ImageDecoder. Two factories wrap one shared
 * instance in a ByteBuffer decoder or an InputStream decoder. Each decoder's handles() reads the
 * image header with Glide's header parsers and accepts only the animated types. decode() then
 * builds an ImageDecoder source and passes it, with the requested size and options, to
 * decodeDrawable. That method rejects any non-animated result and wraps the drawable in a resource
 * that reports an estimated size and stops the animation when recycled.
 */
package resource.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import bitmap.DecodeHeaderListener;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Decodes animated WebP images, and on API 31 or higher animated AVIF images, into
 * {@link AnimatedImageDrawable}s.
 */
public final class AnimatedImageDecoder {
  /**
   * Passed to the header parsers when they read from a stream; the ByteBuffer path does not use
   * it.
   */
  private final ArrayPool byteArrayPool;
  private final List<ImageHeaderParser> parsers;

  /**
   * Private, so instances come only from the two factory methods, each wrapped in its own
   * ResourceDecoder.
   */
  private AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
    this.parsers = parsers;
    this.byteArrayPool = byteArrayPool;
  }

  public static ResourceDecoder<ByteBuffer, Drawable> createByteBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
    return new ByteBufferDecoder(new AnimatedImageDecoder(parsers, byteArrayPool));
  }

  /**
   * Animated WebP is accepted on every API level. Animated AVIF counts only when the device runs
   * Android S (API 31) or newer, so on older devices handles() returns false for it.
   */
  private boolean isAnimatedType(ImageHeaderParser.ImageType imageType) {
    boolean loadAnimatedWebP =
        imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    boolean loadAnimatedAvif =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && imageType == ImageHeaderParser.ImageType.ANIMATED_AVIF;
    return loadAnimatedWebP || loadAnimatedAvif;
  }

  public static ResourceDecoder<InputStream, Drawable> createStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool byteArrayPool) {
    return new StreamDecoder(new AnimatedImageDecoder(parsers, byteArrayPool));
  }

  /**
   * The DecodeHeaderListener receives the requested width, height and options and is handed to
   * ImageDecoder as its header callback. Decode failures from ImageDecoder propagate as
   * IOException.
   */
  Resource<Drawable> decodeDrawable(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
    DecodeHeaderListener callback = new DecodeHeaderListener(width, height, options);
    Drawable result = ImageDecoder.decodeDrawable(source, callback);

    // ImageDecoder can return a plain drawable, for example for a single frame. That result is
    // refused with an IOException because only AnimatedImageDrawable is wrapped below.
    if (!(result instanceof AnimatedImageDrawable)) {
      throw new IOException(
          "Received unexpected drawable type for animated image, failing: " + result);
    }

    return new AnimatedDrawableResource((AnimatedImageDrawable) result);
  }

  /**
   * Header sniffing on a stream uses the pooled byte arrays, then applies the same type rule as
   * the buffer path.
   */
  boolean isAnimatedStream(InputStream is) throws IOException {
    ImageHeaderParser.ImageType imageType =
        ImageHeaderParserUtils.getType(parsers, is, byteArrayPool);
    return isAnimatedType(imageType);
  }

  boolean isAnimatedBuffer(ByteBuffer byteBuffer) throws IOException {
    ImageHeaderParser.ImageType imageType = ImageHeaderParserUtils.getType(parsers, byteBuffer);
    return isAnimatedType(imageType);
  }

  private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final AnimatedImageDecoder decoder;

    ByteBufferDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(
        ByteBuffer bytes, int width, int height, Options options)
        throws IOException {
      // The buffer is handed to ImageDecoder directly; nothing is copied here.
      ImageDecoder.Source source = ImageDecoder.createSource(bytes);
      return this.decoder.decodeDrawable(source, width, height, options);
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
      return decoder.isAnimatedBuffer(source);
    }
  }

  private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final AnimatedImageDecoder decoder;

    StreamDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(
        InputStream is, int width, int height, Options options) throws IOException {
      // The whole stream is read into memory first, because an ImageDecoder source is built here
      // from a ByteBuffer rather than from the stream.
      ByteBuffer byteBuffer = ByteBufferUtil.fromStream(is);
      ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
      return this.decoder.decodeDrawable(source, width, height, options);
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
      return decoder.isAnimatedStream(source);
    }
  }

  /**
   * Holds the decoded animated drawable. get() returns that same instance each time.
   */
  private static final class AnimatedDrawableResource implements Resource<Drawable> {
    private final AnimatedImageDrawable drawable;

    AnimatedDrawableResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
      return Drawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }

    /**
     * Estimates the size as width × height × 4 bytes for ARGB_8888, doubled. For example, a 100×50
     * image gives 5000 × 4 × 2 = 40000 bytes.
     */
    @Override
    public int getSize() {
      int bytesPerPixel = Util.getBytesPerPixel(Bitmap.Config.ARGB_8888);
      int height = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight();
      return bytesPerPixel * 2 * height;
    }

    /**
     * Stops playback and drops any registered animation callbacks when the resource is released.
     */
    @Override
    public void recycle() {
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }
  }
}
