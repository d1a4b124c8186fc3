/*
 * Applies fonts to views as layout inflation creates them. onViewCreated skips null or already
 * tagged views, runs applyTypeface, then tags the view so it is handled once. Text views get a
 * path from their attributes, style, text appearance or theme. Toolbars have their children
 * processed after layout. HasTypeface views and custom views named in the config get a typeface
 * loaded from the path or the configured default.
 */
package com.fenbetor.ylzpayment.app.tool.calligraphy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fenbetor.ylzpayment.R;

import java.lang.reflect.Method;

/**
 * Applies the correct Typeface to views created from a layout XML file.
 */
class TypefaceViewInflater {

  /**
   * The attribute id searched in attributes, styles and themes to find a font path.
   */
  private final int attrId;

  public TypefaceViewInflater(int attrId) {
    this.attrId = attrId;
  }

  public View onViewCreated(View view, final Context context, AttributeSet attrs) {
    // Because of this tag check, the toolbar callback can revisit children without applying fonts
    // twice.
    if (view == null || view.getTag(R.id.calligraphy_tag_id) == Boolean.TRUE) {
      return view;
    }

    applyTypeface(view, context, attrs);

    view.setTag(R.id.calligraphy_tag_id, Boolean.TRUE);
    return view;
  }

  void applyTypeface(View view, final Context context, AttributeSet attrs) {
    if (view instanceof TextView) {

      // If we manually set a typeface, we shouldn't mess with it.
      if (TypefaceUtils.isLoaded(((TextView) view).getTypeface())) {
        return;
      }

      String textViewFont = pullFontPath(context, attrs);

      // attributeId[1] is -1 except for action-bar titles and subtitles, where the two-attribute
      // lookup reads a nested text style inside the action bar style.
      if (TextUtils.isEmpty(textViewFont)) {
        int[] attributeId = getTextAppearanceAttrs((TextView) view);
        if (attributeId[1] != -1) {
          textViewFont = CalligraphyUtils.pullFontPathFromTheme(context, attributeId[0], attributeId[1], attrId);
        } else {
          textViewFont = CalligraphyUtils.pullFontPathFromTheme(context, attributeId[0], attrId);
        }
      }

      // Check if it's action bar title text inside of the toolbar.
      boolean isActionBarTitleText = hasResourceEntryName(view, actionBarTitleResName) ||
          hasResourceEntryName(view, actionBarSubtitleResName);

      CalligraphyUtils.applyFontToTextView(context, (TextView) view, CalligraphyConfig.get(),
          textViewFont, isActionBarTitleText);
    }

    if (CalligraphyUtils.canCheckForV7Toolbar()) {
      if (view instanceof Toolbar) {
        // Toolbar also has TextView(s) inside of it, so once it has been laid out
        // loop through the child views and try applying fonts to each one.
        final Toolbar toolbar = (Toolbar) view;
        // The listener removes itself after its first run, so children added to the toolbar later
        // are not visited here.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
          @Override
          public void onGlobalLayout() {
            final int childCount = toolbar.getChildCount();
            if (childCount != 0) {
              for (int i = 0; i < childCount; i++) {
                onViewCreated(toolbar.getChildAt(i), context, null);
              }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
              toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
              toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          }
        });
      }
    }

    // A text view that also implements HasTypeface passes through both this branch and the one
    // above.
    if (view instanceof HasTypeface) {
      String typefacePath = pullFontPath(context, attrs);
      Typeface typeface = loadTypeface(context, typefacePath);
      if (typeface != null) {
        ((HasTypeface) view).setTypeface(typeface);
      }
    } else if (CalligraphyConfig.get().isCustomViewTypefaceSupport()
        && CalligraphyConfig.get().isCustomViewHasTypeface(view)) {
      // Nothing is invoked when no setTypeface method is found or no typeface loads.
      Method method = ReflectionUtils.findMethod(view.getClass(), "setTypeface");
      String typefacePath = pullFontPath(context, attrs);
      Typeface typeface = loadTypeface(context, typefacePath);
      if (method != null && typeface != null) {
        ReflectionUtils.invokeMethod(view, method, typeface);
      }
    }
  }

  /**
   * Uses the configured default path when the view supplied none and returns null when both are
   * empty.
   */
  private Typeface loadTypeface(Context context, String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      filePath = CalligraphyConfig.get().getFontPath();
    }
    if (!TextUtils.isEmpty(filePath)) {
      return TypefaceUtils.load(context.getAssets(), filePath);
    }
    return null;
  }

  private static final String actionBarTitleResName = "action_bar_title";
  private static final String actionBarSubtitleResName = "action_bar_subtitle";

  /**
   * Returns the first non-empty path of the three sources; callers treat an empty result as no
   * font.
   */
  private String pullFontPath(Context context, AttributeSet attrs) {
    // First check the TextView's tag attribute.
    String fontPath = CalligraphyUtils.pullFontPathFromView(context, attrs, attrId);

    // Let the TypefaceStyle override TextAppearance, but not the view tag.
    if (TextUtils.isEmpty(fontPath)) {
      fontPath = CalligraphyUtils.pullFontPathFromStyle(context, attrs, attrId);
    }

    if (TextUtils.isEmpty(fontPath)) {
      fontPath = CalligraphyUtils.pullFontPathFromTextAppearance(context, attrs, attrId);
    }

    return fontPath;
  }

  /**
   * Index 0 is the style attribute to read and index 1 a nested attribute inside it, or -1 when
   * unused. Other views use the text appearance, replaced by a per-class style when the config
   * maps the view's class.
   */
  protected static int[] getTextAppearanceAttrs(TextView view) {
    int[] attributes = {-1, -1};

    // Special case for action bar title since it doesn't have a convenient <code>.R</code> reference.
    if (isActionBarTitle(view)) {
      attributes[0] = android.R.attr.actionBarStyle;
      attributes[1] = android.R.attr.titleTextStyle;
    } else if (isActionBarSubtitle(view)) {
      attributes[0] = android.R.attr.actionBarStyle;
      attributes[1] = android.R.attr.subtitleTextStyle;
    }

    if (attributes[0] == -1) {
      attributes[0] = android.R.attr.textAppearance;

      if (CalligraphyConfig.get().getClassStyles().containsKey(view.getClass())) {
        attributes[0] = CalligraphyConfig.get().getClassStyles().get(view.getClass());
      }
    }

    return attributes;
  }

  @SuppressLint("NewApi")
  protected static boolean isActionBarTitle(TextView view) {
    if (hasResourceEntryName(view, actionBarTitleResName)) {
      return true;
    } else {
      if (isInsideToolbar(view)) {
        // Inside a toolbar, a text view counts as the title when its text equals the toolbar's
        // title.
        return TextUtils.equals(((Toolbar) view.getParent()).getTitle(), view.getText());
      }
    }
    return false;
  }

  @SuppressLint("NewApi")
  protected static boolean isActionBarSubtitle(TextView view) {
    if (hasResourceEntryName(view, actionBarSubtitleResName)) {
      return true;
    } else {
      if (isInsideToolbar(view)) {
        return TextUtils.equals(((Toolbar) view.getParent()).getSubtitle(), view.getText());
      }
    }
    return false;
  }

  protected static boolean isInsideToolbar(View view) {
    return CalligraphyUtils.canCheckForV7Toolbar() &&
        view.getParent() != null && view.getParent() instanceof Toolbar;
  }

  protected static boolean hasResourceEntryName(View view, String stringEntry) {
    // Doesn't have ID, so doesn't have a resource entry name either.
    if (view.getId() == View.NO_ID) return false;

    // Compares only the entry name of the view's ID, ignoring case.
    return view.getResources().getResourceEntryName(view.getId()).equalsIgnoreCase(stringEntry);
  }

}
