/*
 * Shows a swipeable guide of five full-page images and, while it is open, refreshes the stored
 * city list. onCreate writes first-launch flags to the "inti" preferences and a default font size,
 * then builds the pages and sets them on the ViewPager. It also requests a city list from
 * ApiClient, and the result replaces the city rows of the content provider on a background thread.
 * Tapping the last image opens FragmentTab and closes the guide.
 */
package com.velberex.shangjie.ver2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiClient;
import app.api.KsjCallback;
import prefs.PrefsHelper;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.provider.ProviderContract;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * One view per entry of imageResIds, filled by initPages; the adapter keeps this same list
     * object rather than a copy, so changing it changes the pages.
     */
    private List<ShapeableImageView> imageViews = new ArrayList<>();
    /**
     * Array order is page order, and the last entry becomes the page that leaves the guide.
     */
    private int[] imageResIds = {R.drawable.ic_welcome_00, R.drawable.ic_welcome_01, R.drawable.ic_welcome_02, R.drawable.ic_welcome_03, R.drawable.ic_welcome_04};

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        // Binding must follow setContentView so viewpager can be found, and initPages uses
        // viewpager, so it must come after the bind.
        ButterKnife.bind(this);
        // Each flag uses its own editor and a synchronous commit, so each value is on disk before
        // the next write starts.
        getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putBoolean("isfirstperfect", true).commit();
        getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putInt("opentime", 1).commit(); //第一次打开记录
        getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putBoolean("isfirstperfectconnect", true).commit();
        PrefsHelper.getPreferences(this).edit().putFloat("font_sizef", 18).commit();
        initPages();
    }


    /**
     * On a new thread, builds one insert per city and applies them in one batch after deleting
     * every existing city row. With sync false each row gets islocal "0"; with sync true that
     * column is left unset. Any exception, including a null city list, is printed and dropped, so
     * the caller never learns of a failure.
     */
    private void syncCities(final KSJCity cities, final boolean sync) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (cities != null) {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                        ContentResolver cr = getContentResolver();
                        for (KSJCity.City city : cities.cities) {
                            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ProviderContract.CityContract.CONTENT_URI);
                            builder.withValue("catid", city.catid);
                            builder.withValue("catdir", city.catdir);
                            builder.withValue("catname", city.catname);
                            if (!sync)
                                builder.withValue("islocal", "0");
                            operations.add(builder.build());
                        }
                        // An empty response leaves the existing table as it is instead of wiping
                        // it.
                        if (operations.size() > 0) {
                            cr.delete(ProviderContract.CityContract.CONTENT_URI, null, null);
                            // The authority passed here must be the one that serves
                            // ProviderContract.CityContract.CONTENT_URI, or the batch is rejected.
                            cr.applyBatch("com.velberex.shangjie", operations);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initPages() {
        // Clearing first means a repeated call rebuilds the five pages instead of appending five
        // more.
        imageViews.clear();
        int len = imageResIds.length;
        for (int i = 0; i < len; i++) {
            ShapeableImageView imageView = new ShapeableImageView(this);
            ViewUtils.loadResImage(this, imageView, imageResIds[i]);
            // Only the final page reacts to taps, so the user has to swipe through the whole guide
            // to leave it.
            if (i == len - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuidePageActivity.this, FragmentTab.class);
                        startActivity(intent);
                        // Finishing removes the guide from the back stack, so Back in FragmentTab
                        // does not return here.
                        finish();
                    }
                });
            }
            imageViews.add(imageView);
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(imageViews);
        viewpager.setAdapter(adapter);
        // Errors are ignored and the stored cities stay as they were. Data is passed with sync
        // false, so every inserted row is marked islocal "0".
        ApiClient.getInstance(GuidePageActivity.this).loadLocalList(new KsjCallback<KSJCity>() {
            @Override
            protected void handleError(int error, String msg) {
            }

            @Override
            protected void handleData(int dataType, KSJCity data) {
                if (data != null) {
                    syncCities(data, false);
                }
            }
        });
    }


    /**
     * Serves the prebuilt image views as pages. Pages are reused, not recreated, so the same view
     * object is added and removed as the user swipes.
     */
    class ImagePagerAdapter extends PagerAdapter {

        List<ShapeableImageView> images = new ArrayList<>();

        public ImagePagerAdapter(List<ShapeableImageView> imageViews) {
            this.images = imageViews;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //Warning：不要在这里调用removeView
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list after removal, so a later instantiateItem for this
            // position can attach it again. Adding a view that still has a parent would throw.
            container.removeView(images.get(position));
        }
    }
}
