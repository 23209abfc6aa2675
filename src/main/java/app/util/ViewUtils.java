/*
 * Collects view helpers: dp conversion and rounded division, Glide image loading into an ImageView
 * or into a bitmap callback, resizing TabLayout tabs through reflection, sizing a ListView to show
 * every row, and drawing a small icon at the start of each line that follows a line break. No
 * method reads or writes shared state; each works only from its arguments and the context passed
 * in, so they can be called in any order.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.velberex.shangjie.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View 处理类
 */
public class ViewUtils {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Dp 转 px
     */
    public static int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, giving 5, where a plain cast would give 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * java除法运算,保留几位小数
     */
    public static float divide2(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor returns 0 instead of throwing.
        if(v2 != 0) {
            // Going through Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1
            // instead of its long binary expansion; 10 / 3 with scale 2 gives 3.33 under half-up
            // rounding, and 2 / 3 gives 0.67.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return 0;
    }

    /**
     * Receives the decoded bitmap from loadBitmap or loadBitmapFromUrl.
     */
    public interface BitmapCallback<T> {
        /***
         * 加载图片后回调
         * @param bitmap 位图
         */
        void onBitmap(Bitmap bitmap);
    }
    public static void loadBitmap(int resId, Context context, final BitmapCallback callback) {
        // The application context ties the request to the app rather than to one screen, and the
        // anonymous target has no view to draw into; it only hands the bitmap on.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(resId)
                .into(new Target<Bitmap>() {
                    @Override
                    public void onStart() {
                        // ignore
                    }

                    @Override
                    public void setRequest(Request request) {
                        // ignored
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Reporting SIZE_ORIGINAL asks Glide to decode at the image's own
                        // dimensions instead of scaling to a target size.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void onLoadCleared(Drawable d) {
                    }

                    @Override
                    public void onStop() {
                        // ignore
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {
                    }

                    @Override
                    public void onLoadFailed(Drawable d) {
                        // ignore
                    }

                    @Override
                    public Request getRequest() {
                        // The target stores no request, so setRequest and getRequest keep nothing
                        // between calls.
                        return null;
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // ignored
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The callback is reached only through onResourceReady; a failed load never
                        // notifies the caller.
                        callback.onBitmap(bitmap);
                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    /**
     * Same target as loadBitmap, but the source is a URI string instead of a resource ID.
     */
    public static void loadBitmapFromUrl(String uri, Context context, final BitmapCallback callback){
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(uri)
                .into(new Target<Bitmap>() {
                    @Override
                    public void setRequest(Request request) {
                        // ignored
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void onLoadCleared(Drawable d) {
                        // ignore
                    }

                    @Override
                    public void onStop() {
                        // ignore
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {
                    }

                    @Override
                    public void onLoadFailed(Drawable d) {
                        // ignore
                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // ignored
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // As in loadBitmap, only onResourceReady passes the bitmap to the callback.
                        callback.onBitmap(bitmap);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    public static boolean isSupported() {
        return true;
    }

    // 加载资源包图片
    public static void loadResImage(Context context, ImageView imageView, int res) {
        // The default picture is shown while the resource loads.
        Glide.with(context).load(res).placeholder(R.drawable.defaultpic).into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, ImageView imageView, String path) {
        // A null context returns without loading anything.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide refuses to start a load for a destroyed activity, so a destroyed or finishing
            // one returns early and the view keeps whatever it showed.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

        }

        // A null or blank path is not used as a source; the default picture is loaded as the image
        // itself instead of only as a placeholder.
        Boolean isNet = StringUtils.isNotBlank(path);
        RequestManager requestManager = Glide.with(context);
        RequestBuilder requestBuilder;
        if (isNet) {
            requestBuilder = (RequestBuilder) requestManager.load(path).placeholder(R.drawable.defaultpic);
        } else {
            requestBuilder = requestManager.load(R.drawable.defaultpic);
        }
        requestBuilder.into(imageView);
    }

    /**
     * 加载图片,不用缓存
     */
    public static void loadImageNoCache(Context context, ImageView imageView, String path) {
        RequestBuilder requestBuilder;

        if (StringUtils.isNotBlank(path)) {
            // Because every call gets a new key, each call downloads and decodes the image again.
            String signature = String.valueOf(System.currentTimeMillis());
            // 当前时间戳做为Key签名，避免命中缓存
            requestBuilder = Glide.with(context).load(path).signature(new ObjectKey(signature)).placeholder(
                    R.drawable.picbackground);
        } else {
            requestBuilder = Glide.with(context).load(R.drawable.picbackground);
        }

        requestBuilder.into(imageView);
    }

    /**
     * Resizes every tab of a TabLayout so each is as wide as its label, sets one text size and one
     * line, and applies the given start margins in dp; a missing field prints the stack trace and
     * stops, leaving any tabs not yet reached unchanged.
     */
    public static void adjustTabs(Context context, final TabLayout tabs, float textSize, float startLeftSpace, float startRightSpace, int rightSpace) {
        Field mTabStrip;
        try {
            // Reads the layout's private tab container by field name through reflection, since
            // TabLayout does not expose it.
            mTabStrip = tabs.getClass().getDeclaredField("slidingTabIndicator");
            mTabStrip.setAccessible(true);
            final LinearLayout mTabsContainer = (LinearLayout) mTabStrip.get(tabs);
            // The spacing arguments are dp, converted to pixels once for all tabs.
            int leftStartMargin = dpToPx(context, startLeftSpace);
            int rightStartMargin = dpToPx(context, startRightSpace);

            // tab子控件间隔
            int childCount = mTabsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mTabsContainer.getChildAt(i);

                // Each tab view's private text view is read the same way, by field name.
                Field textViewField = child.getClass().getDeclaredField("textView");
                textViewField.setAccessible(true);

                TextView mTextView = (TextView) textViewField.get(child);
                mTextView.setMaxLines(1);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                // With the padding removed and the width set to the label's width, spacing between
                // tabs comes only from the margins set below.
                child.setPadding(0, 0, 0, 0);

                int minWidth = 0;
                // 未完成布局时宽度为0，用measure获取值
                if ((minWidth = mTextView.getWidth()) == 0) {
                    // measure(0, 0) passes UNSPECIFIED specs, so the text reports its natural
                    // one-line width.
                    mTextView.measure(0, 0);
                    minWidth = mTextView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = minWidth;
                params.leftMargin = leftStartMargin;
                params.rightMargin = rightStartMargin;
                child.setLayoutParams(params);

                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据所有子项的高度设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built through the adapter with no recycled view and measured with
            // unspecified specs, then summed.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows have n - 1 of them; max with 0 keeps an empty
        // adapter at 0 instead of minus one divider. With 3 rows of 40px and a 2px divider the
        // height is 120 + 2 × 2 = 124.
        int dividerHeights = (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        params.height = totalHeight + dividerHeights;// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * TextView控件中的换行文字前添加Icon
     */
    public static void setTextWithLineIcons(Context context, TextView textView, String content, int spaceStart, int spaceBottom) {
        // Adds a small icon before the text of each line that follows a line break, sized from the
        // line height and the two spacing values in dp.
        if (content.contains("\n")) {
            // 每个换行后插入\r，用于放置图标
            content = content.replace("\n", "\n\r");
            // Records the index of each \n\r pair, resuming the search two characters on so the
            // pair just found is skipped; "a\nb\nc" becomes "a\n\rb\n\rc" and the list is [1, 4].
            final int i = content.indexOf("\n\r");
            final List<Integer> list = new ArrayList<Integer>();
            for (int nextIndex = i; nextIndex != -1; nextIndex = content.indexOf("\n\r", nextIndex + 2)) {
                list.add(nextIndex);
            }

            float lineHeight = textView.getLineHeight();
            SpannableString ss = new SpannableString(content);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.line_circle);
            float densityScale = context.getResources().getDisplayMetrics().density;
            // The icon is 1 pixel wide; its height is the line height less the bottom space,
            // divided by 1.2, plus the difference of the two spacings, both spacings being dp
            // scaled by density. For a 60px line, density 3, spaceStart 4 and spaceBottom 2: (60 -
            // 6) / 1.2 + 6 = 45 + 6 = 51.
            drawable.setBounds(0, 0, 1, (int) ((lineHeight - spaceBottom * densityScale) / 1.2 + ((spaceStart - spaceBottom) * densityScale)));
            for (int nextIndex : list) {
                ImageSpan imageSpan = new ImageSpan(drawable);
                // The span covers only the inserted \r at index + 1, so that character is drawn as
                // the icon at the start of the next line.
                ss.setSpan(imageSpan, nextIndex + 1, nextIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(ss);
        } else {
            // Text with no line break is set unchanged, with no icons.
            textView.setText(content);
        }
    }
}
