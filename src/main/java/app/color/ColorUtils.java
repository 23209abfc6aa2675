/*
 * Turns theme attributes into ARGB colors or color state lists and does alpha, luminance and
 * blending math on colors. Every resolved TypedValue is read by resolveTypedValueColor, where a
 * resource reference wins over inline data.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import resources.ThemeAttributes;

public class ColorUtils {
    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha rather than replacing it: an opaque color with alpha 128 gives
        // 128, while a color already at 128 gives 128*128/255 = 64.
        int alpha1 = Color.alpha(color) * alpha / 255;
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha1);
    }

    public static int resolveColor(Context context, int attr, int fallbackColor) {
        TypedValue value = ThemeAttributes.resolve(context, attr);
        return value != null ? resolveTypedValueColor(context, value) : fallbackColor;
    }

    public static int resolveColorByName(Context context, int textAppearance, String textAttr) {
        TypedValue value = ThemeAttributes.resolveOrThrow(context, textAppearance, textAttr);
        return resolveTypedValueColor(context, value);
    }

    public static int resolveViewColor(View view, int attr) {
        TypedValue value = ThemeAttributes.resolveOrThrow(view, attr);
        return resolveTypedValueColor(view.getContext(), value);
    }

    public static int resolveViewColorOrDefault(View view, int attr, int fallbackColor) {
        return resolveColor(view.getContext(), attr, fallbackColor);
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue value = ThemeAttributes.resolve(context, attr);
        if (value == null) {
            return null;
        } else if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        } else {
            // Without a resource reference the inline data becomes a single-color list, but data
            // of 0 yields null, the same as an unresolved attribute.
            return value.data != 0 ? ColorStateList.valueOf(value.data) : null;
        }
    }

    public static boolean isLightColor(int color) {
        // A value of 0 is rejected before luminance is checked; otherwise only luminance above 0.5
        // counts as light.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5D;
    }

    public static int compositeColors(int foreground, int background) {
        // The arguments reach the androidx call in swapped order, so the value passed as
        // background is layered on top.
        return androidx.core.graphics.ColorUtils.compositeColors(background, foreground);
    }

    public static int mixColors(int color1, int color2, float mixRatio) {
        // color2's alpha is scaled by mixRatio (opaque color2 at 0.25 gives round(63.75) = 64),
        // and that translucent color2 ends up over color1.
        int colorWithAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color2, Math.round(Color.alpha(color2) * mixRatio));
        return compositeColors(color1, colorWithAlpha);
    }

    public static int mixViewColors(View view, int colorAttr1, int colorAttr2, float mixRatio) {
        int color1 = resolveViewColor(view, colorAttr1);
        int color2 = resolveViewColor(view, colorAttr2);
        return mixColors(color1, color2, mixRatio);
    }

    private static int resolveTypedValueColor(Context context, TypedValue value) {
        // A resource reference is loaded as a color resource; otherwise data holds the literal
        // ARGB value.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }
}
