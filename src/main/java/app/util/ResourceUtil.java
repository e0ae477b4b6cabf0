/*
 * Looks up resources of the app's own package by name at run time and wraps common uses: ids,
 * colors, drawables, bitmaps, strings, layout inflation and view lookup. Every lookup goes through
 * getIdentifier, which gives 0 instead of throwing when the name is unknown. What the caller then
 * gets depends on the method: id getters return 0, the string getters return an empty string, and
 * getDrawable and the inflate helpers return null. The color methods let the NotFoundException for
 * id 0 propagate.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceUtil {

    /**
     * These strings match the resource type names that Resources.getIdentifier expects.
     */
    public static final String ID_TYPE = "id";
    public static final String LAYOUT_TYPE = "layout";
    public static final String DRAWABLE_TYPE = "drawable";
    public static final String STRING_TYPE = "string";
    public static final String STYLE_TYPE = "style";
    public static final String COLOR_TYPE = "color";
    public static final String ANIM_TYPE = "anim";

    public static int getAnimId(Context context, String name) {
        try {
            return getIdentifier(context, name, ANIM_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    public static Bitmap getBitmap(Context context, String name) {
        int id = getDrawableId(context, name);
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * From API 23 the Context overload is used, which applies the context's theme; older versions
     * use the Resources call. An id of 0 throws NotFoundException here.
     */
    public static int getColor(Context context, int id) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getColor(id);
        } else {
            color = context.getResources().getColor(id);
        }
        return color;
    }

    /**
     * An unknown name gives id 0, and getColor then throws.
     */
    public static int getColorByName(Context context, String name) {
        int id = getColorId(context, name);
        return getColor(context, id);
    }

    public static int getColorId(Context context, String name) {
        try {
            return getIdentifier(context, name, COLOR_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    /**
     * An unknown name gives id 0, and the lookup for id 0 throws NotFoundException, which this
     * method does not catch.
     */
    public static ColorStateList getColorStateList(Context context, String name) {
        int id = getColorId(context, name);
        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorStateList = context.getColorStateList(id);
        } else {
            colorStateList = context.getResources().getColorStateList(id);
        }
        return colorStateList;
    }

    public static Drawable getDrawable(Context context, String name) {
        try {
            int id = getDrawableId(context, name);
            // If the name is unknown, id 0 makes this throw NotFoundException, which is caught and
            // turns into null.
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException ignored) {
        }
        return null;
    }

    public static int getDrawableId(Context context, String name) {
        try {
            return getIdentifier(context, name, DRAWABLE_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    public static int getLayoutId(Context context, String name) {
        try {
            return getIdentifier(context, name, LAYOUT_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    /**
     * The lookup is scoped to context.getPackageName(). Any exception is swallowed, so the result
     * is 0 both for an unknown name and for a failed call.
     */
    public static int getIdentifier(Context context, String name, String type) {
        Resources resources = context.getResources();
        int id = 0;

        try {
            id = resources.getIdentifier(name, type, context.getPackageName());
        } catch (Exception ignore) {
        }

        return id;
    }

    /**
     * The parent supplies only layout params here; the inflated view is not attached to it.
     */
    public static <T extends View> T inflateView(Context context, String name, ViewGroup parent) {
        return inflateViewAttached(context, name, parent, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateViewAttached(Context context, String name, ViewGroup parent, boolean attachToRoot) {
        View target = null;
        try {
            // An unknown layout name gives id 0, and inflate then throws NotFoundException; that
            // exception is caught, and the method returns null.
            target = LayoutInflater.from(context).inflate(getIdentifier(context, name, LAYOUT_TYPE), parent, attachToRoot);
        } catch (Resources.NotFoundException ignored) {
        }
        // The cast is not checked. A T that does not match fails with ClassCastException where the
        // caller assigns the result.
        return (T) target;
    }

    public static String getString(Context context, String name) {
        String str = "";
        try {
            str = context.getResources().getString(getIdentifier(context, name, STRING_TYPE));
        } catch (Resources.NotFoundException ignored) {
        }
        return str;
    }

    public static String getFormattedString(Context context, String name, Object... args) {
        String str = "";
        try {
            // The args fill the format specifiers of the string resource, as String.format does.
            str = context.getResources().getString(getIdentifier(context, name, STRING_TYPE), args);
        } catch (Resources.NotFoundException ignored) {
        }
        return str;
    }

    public static int getStringId(Context context, String name) {
        try {
            return getIdentifier(context, name, STRING_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    public static int getStyleId(Context context, String name) {
        try {
            return getIdentifier(context, name, STYLE_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findActivityView(Activity context, String name) {
        View target = null;
        try {
            target = context.findViewById(getIdentifier(context, name, ID_TYPE));
        } catch (Resources.NotFoundException ignored) {
        }
        return (T) target;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View parent, String name) {
        View target = null;
        try {
            // Unlike findActivityView, this catches every exception, including the one from a null
            // parent, and returns null.
            target = parent.findViewById(getIdentifier(parent.getContext(), name, ID_TYPE));
        } catch (Exception ignore) {
        }
        return (T) target;
    }

    public static int getViewId(Context context, String name) {
        try {
            return getIdentifier(context, name, ID_TYPE);
        } catch (Resources.NotFoundException ignored) {
        }
        return 0;
    }

    public static void setGone(View view, boolean gone) {
        if (view == null) return;
        // Passing false hides the view as INVISIBLE, which keeps its space. Only setVisible makes
        // the view visible again.
        view.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }
    public static void setVisible(View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
    }
}
