/*
 * Resolves app resources by name at runtime and loads colors, drawables, bitmaps, strings, layouts
 * and views from them. Every named getter funnels through getResourceId, which asks getIdentifier
 * about this app's own package and yields 0 when nothing matches. Callers therefore get 0, "" or
 * null for an unknown name rather than an exception, except where loading id 0 throws outside a
 * catch. Color lookups pick the Context or Resources method by API level.
 */
package app.util2;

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

public class ResourceUtils {
	/**
	 * Type strings passed to getIdentifier; each must match an Android resource type name, such as
	 * "drawable".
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
			return getResourceId(context, name, ANIM_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * Resolves the name as a drawable and decodes a new Bitmap on every call; nothing here handles
	 * an unresolved name.
	 */
	public static Bitmap getBitmap(Context context, String name) {
		return BitmapFactory.decodeResource(context.getResources(),
				getDrawableId(context, name));
	}

	/**
	 * On API 23 and above the Context method applies the context's theme; older devices fall back
	 * to the Resources method.
	 */
	public static int getColor(Context context, int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return context.getColor(id);
		return context.getResources().getColor(id);
	}

	public static int getColorByName(Context context, String name) {
		return getColor(context, getColorId(context, name));
	}

	/**
	 * Returns 0 when the name matches no color in this package, because getResourceId yields 0 for
	 * an unknown name.
	 */
	public static int getColorId(Context context, String name) {
		try {
			return getResourceId(context, name, COLOR_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * Same API-level split as getColor, applied to color state list resources.
	 */
	public static ColorStateList getColorStateList(Context context, String name) {
		int id = getColorId(context, name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.getColorStateList(id);
		}

		return context.getResources().getColorStateList(id);
	}

	/**
	 * An unknown name resolves to id 0, and the NotFoundException from loading id 0 becomes null
	 * here.
	 */
	public static Drawable getDrawable(Context context, String name) {
		try {
			return context.getResources().getDrawable(getDrawableId(context, name));
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	public static int getDrawableId(Context context, String name) {
		try {
			return getResourceId(context, name, DRAWABLE_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	public static int getLayoutId(Context context, String name) {
		try {
			return getResourceId(context, name, LAYOUT_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * Every named getter here relies on this lookup. getIdentifier searches only this app's
	 * package and returns 0 when nothing matches, and any exception from it is swallowed so
	 * callers also see 0.
	 */
	public static int getResourceId(Context context, String name, String type) {
		Resources r = context.getResources();
		String packageName = context.getPackageName();
		int id = 0;
		try {
			id = r.getIdentifier(name, type, packageName);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * root only supplies layout parameters here; the inflated view is not added to it.
	 */
	public static <T extends View> T inflateView(Context context, String name, ViewGroup root) {
		return inflateViewAttached(context, name, root, false);
	}

	/**
	 * The cast to T is unchecked, so a wrong T surfaces as ClassCastException at the caller's
	 * assignment. An unresolved name inflates id 0, whose NotFoundException is caught, so null is
	 * returned.
	 */
	public static <T extends View> T inflateViewAttached(Context context, String name, ViewGroup root,
			boolean attached) {
		T view = null;
		try {
			int layoutId = getResourceId(context, name, LAYOUT_TYPE);
			view = (T) LayoutInflater.from(context).inflate(layoutId, root, attached);
		} catch (Resources.NotFoundException ignored) {
		}
		return view;
	}

	/**
	 * Returns "" for an unknown name, because id 0 makes getString throw NotFoundException, which
	 * is caught.
	 */
	public static String getString(Context context, String id) {
		String name = "";
		try {
			name = context.getResources().getString(getResourceId(context, id, STRING_TYPE));
		} catch (Resources.NotFoundException ignored) {
		}
		return name;
	}

	/**
	 * args fill the string's format placeholders. Like getString, this returns "" when the name
	 * does not resolve.
	 */
	public static String getFormattedString(Context context, String id, Object... args) {
		String name = "";
		try {
			name = context.getResources().getString(getResourceId(context, id, STRING_TYPE), args);
		} catch (Resources.NotFoundException ignored) {
		}
		return name;
	}

	public static int getStringId(Context context, String id) {
		try {
			return getResourceId(context, id, STRING_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	public static int getStyleId(Context context, String name) {
		try {
			return getResourceId(context, name, STYLE_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * Searches the activity's content view and returns null when no view has that id.
	 */
	public static <T extends View> T findActivityView(Activity activity, String id) {
		T view = null;
		try {
			view = (T) activity.findViewById(getResourceId(activity, id, ID_TYPE));
		} catch (Resources.NotFoundException ignored) {
		}
		return view;
	}

	/**
	 * Unlike findActivityView, this catches any exception, so every failure gives null.
	 */
	public static <T extends View> T findView(View root, String id) {
		T view = null;
		try {
			view = (T) root.findViewById(getResourceId(root.getContext(), id, ID_TYPE));
		} catch (Exception ignored) {
		}
		return view;
	}

	public static int getViewId(Context context, String id) {
		try {
			return getResourceId(context, id, ID_TYPE);
		} catch (Resources.NotFoundException e) {
			return 0;
		}
	}

	/**
	 * true hides the view and frees its layout space, false hides it but keeps the space, and a
	 * null view is ignored.
	 */
	public static void setViewGone(View view, boolean gone) {
		if (null == view) {
			return;
		}
		view.setVisibility(gone ? View.GONE : View.INVISIBLE);
	}

	public static void setViewVisible(View view) {
		if (null == view) {
			return;
		}
		view.setVisibility(View.VISIBLE);
	}
}
