package app.news.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt image views. The same view instances are shown again for
 * repeated positions.
 */
public class BannerPagerAdapter2 extends PagerAdapter {

    private List<? extends ImageView> images;
    private int count;

    public BannerPagerAdapter2(List<? extends ImageView> images) {
        this.images = images;
    }

    // More than one image reports an effectively endless count so the banner can loop
    @Override
    public int getCount() {
        count = images.size();
        // With zero or one image the real count is returned, so a single image is not scrollable.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (images.size() == 0)
            return null;

        // A negative position is shifted up by one list length, so positions down to -size map
        // back into range.
        if (position < 0) {
            position = position + images.size();
        }

        // Wraps the virtual position onto the list. For example, with 3 images position 7 shows
        // index 1.
        int item = position % images.size();

        ImageView imageView = images.get(item);

        // The same view is reused across positions, so detach it from its old parent first
        ViewParent vp =  imageView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * Views are left attached here. instantiateItem detaches a view from its old parent before
     * adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
