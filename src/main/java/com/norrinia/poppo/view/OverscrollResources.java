/*
 * Resources subclass that replaces the platform's overscroll edge and glow drawables. On
 * construction it looks up both ids by reflection on the platform's internal R$drawable class. For
 * those two ids, getDrawable returns a new transparent ColorDrawable tinted with the wrapper's
 * edgeEffectColor and stores it on the wrapper as topEdgeDrawable or bottomEdgeDrawable. Every
 * other id goes to the normal resource lookup.
 */
package com.norrinia.poppo.view;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.norrinia.poppo.LogU;
import com.norrinia.poppo.R;

import java.lang.reflect.Field;

class OverscrollResources extends Resources
{
  /**
   * Field initializers run after the super constructor returns and before effect is assigned, so
   * each instance resolves both ids once.
   */
  private int overscrollEdgeId = getPlatformDrawableId("overscroll_edge");
  private int overscrollGlowId = getPlatformDrawableId("overscroll_glow");
  final ContextWrapperEdgeEffect effect;
  
  public OverscrollResources(ContextWrapperEdgeEffect effect, AssetManager assets, DisplayMetrics metrics, Configuration config) {
    super(assets, metrics, config);
    this.effect = effect;
  }
  
  /**
   * Reads a public static int field with the given name from the internal drawable class. Each of
   * the four caught failures is logged and leaves the result at 0.
   */
  private int getPlatformDrawableId(String name) {
    int result = 0;
    try {
      Class drawableClass = Class.forName("com.android.internal.R$drawable");
      Field field = drawableClass.getField(name);
      // get(null) works because the id fields are static.
      result = ((Integer)field.get(null)).intValue();
    } catch (ClassNotFoundException e) {
      LogU.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot find internal resource class");
    } catch (NoSuchFieldException e) {
      LogU.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Internal resource id does not exist: " + name);
    } catch (IllegalArgumentException e) {
      LogU.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot access internal resource id: " + name);
    } catch (IllegalAccessException e) {
      LogU.e("[ContextWrapperEdgeEffect].getPlatformDrawableId()", "Cannot access internal resource id: " + name);
    }
    return result;
  }
  
  @Override
  public Drawable getDrawable(int id) {
    if (id == this.overscrollEdgeId) {
      // Each request builds a new drawable and overwrites the wrapper's reference, so the wrapper
      // holds the drawable it was given most recently.
      this.effect.topEdgeDrawable = new ColorDrawable(getColor(R.color.transparent));
      // MULTIPLY mode multiplies the drawable's color by edgeEffectColor.
      if (this.effect.topEdgeDrawable != null) this.effect.topEdgeDrawable.setColorFilter(this.effect.edgeEffectColor, PorterDuff.Mode.MULTIPLY);
      return this.effect.topEdgeDrawable;
    }
    if (id == this.overscrollGlowId) {
      this.effect.bottomEdgeDrawable = new ColorDrawable(getColor(R.color.transparent));
      if (this.effect.bottomEdgeDrawable != null) this.effect.bottomEdgeDrawable.setColorFilter(this.effect.edgeEffectColor, PorterDuff.Mode.MULTIPLY);
      return this.effect.bottomEdgeDrawable;
    }
    return super.getDrawable(id);
  }
}
