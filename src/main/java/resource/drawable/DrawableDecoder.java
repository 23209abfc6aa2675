/*
 * Accepts every Drawable and wraps it without decoding. A null source yields a null resource from
 * SimpleDrawableResource.create.
 */
package resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public Resource<Drawable> decode(
      Drawable source, int width, int height, Options options) {
    return SimpleDrawableResource.create(source);
  }

  @Override
  public boolean handles(Drawable source, Options options) {
    return true;
  }
}
