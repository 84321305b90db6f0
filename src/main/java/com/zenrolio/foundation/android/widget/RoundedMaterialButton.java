/*
 * Makes a MaterialButton pill-shaped by giving all four corners a rounded treatment with a radius
 * of half the height. At run time the constructor installs a shape model with a relative corner
 * size of 0.5, which follows the button's bounds as they change. In the layout editor it instead
 * rebuilds the shape after each layout, with an absolute radius computed from the current height.
 */
package com.zenrolio.foundation.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A MaterialButton with fully rounded corners: the corner radius is half of the button's height.
 */
public final class RoundedMaterialButton extends MaterialButton {

    public RoundedMaterialButton(final Context context) {
        // Here R is the Material library's class, so the default style is the library's
        // materialButtonStyle attribute.
        this(context, null, R.attr.materialButtonStyle);
    }

    public RoundedMaterialButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.materialButtonStyle);
    }

    public RoundedMaterialButton(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = new ShapeAppearanceModel.Builder();
            // Relative size is a fraction of the shape's height, so a 48px-high button gets 24px
            // corners without any recalculation on resize.
            shapeAppearanceModelBuilder.setAllCornerSizes(new RelativeCornerSize(0.5f));
            shapeAppearanceModelBuilder.setAllCorners(new RoundedCornerTreatment());
            setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // In edit mode the relative model is not installed, so the radius is fixed after super has
        // laid out; for example, a height of 40 gives a 20px radius, and a new model is built on
        // every layout pass.
        if (isInEditMode()) {
            // In edit mode the corner size is set from the measured height
            ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = new ShapeAppearanceModel.Builder();
            shapeAppearanceModelBuilder.setAllCornerSizes(new AbsoluteCornerSize(getHeight() * 0.5f));
            shapeAppearanceModelBuilder.setAllCorners(new RoundedCornerTreatment());
            setShapeAppearanceModel(shapeAppearanceModelBuilder.build());
        }
    }
}
