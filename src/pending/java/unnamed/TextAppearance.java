/*
 * Reads text styling from a style resource and turns it into a Typeface and TextPaint settings.
 * The constructor pulls size, colours, shadow, style, font reference and letter spacing from two
 * styleable arrays. Font resolution is lazy and shares two mutable fields, typeface and
 * fontLoaded, across the methods. getFont loads synchronously, fetchFont loads asynchronously and
 * reports through a callback, and ensureTypeface supplies a fallback from the family name or
 * generic index. Once fontLoaded is true, typeface is treated as final and returned as is.
 * applyFont ties these together: it applies whatever is available now and, when needed, fetches
 * the real font afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

public class TextAppearance {
    public final int typefaceIndex;
    public Typeface typeface;
    public final int textStyle;
    public final ColorStateList textColor;
    public final float textSize;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColorLink;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final String fontFamily;
    public final int fontId;
    public boolean fontLoaded = false;

    public TextAppearance(Context context, int i) {
        // Indexes used below are positions in StyleableAttrs.TEXT_APPEARANCE. Each getter's second
        // argument is the default used when the style omits that attribute.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, StyleableAttrs.TEXT_APPEARANCE);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = SharedUtils.getColorStateList(context, obtainStyledAttributes, 3);
        // These two colour lists are read and discarded; only textColor and textColorLink are
        // kept.
        SharedUtils.getColorStateList(context, obtainStyledAttributes, 4);
        SharedUtils.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // Defaults to 1, which ensureTypeface maps to sans-serif.
        this.typefaceIndex = obtainStyledAttributes.getInt(1, 1);
        // Prefers index 12 over 10 for the font. Both fontId and fontFamily come from the same
        // index, so a font resource reference yields a non-zero id, while a plain string leaves
        // the id at 0 and is used only as a family name.
        int i2 = obtainStyledAttributes.hasValue(12) ? 12 : 10;
        this.fontId = obtainStyledAttributes.getResourceId(i2, 0);
        this.fontFamily = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(14, false);
        this.textColorLink = SharedUtils.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        // The first array is recycled before the second one is obtained; the two are never held at
        // the same time.
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, StyleableAttrs.MATERIAL_TEXT_APPEARANCE);
        // Recorded separately so an explicit spacing of 0 can be applied, while an absent
        // attribute leaves the paint's spacing untouched.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Leaves an existing typeface alone. Otherwise it tries the family name, then falls back to a
     * generic family chosen by typefaceIndex: 1 is sans-serif, 2 serif, 3 monospace, anything else
     * the default.
     */
    public final void ensureTypeface() {
        Typeface typeface = this.typeface;
        int i = this.textStyle;
        if (typeface == null) {
            String family = this.fontFamily;
            if (family != null) {
                typeface = Typeface.create(family, i);
                this.typeface = typeface;
            }
        }
        if (typeface == null) {
            int i2 = this.typefaceIndex;
            if (i2 == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (i2 == 2) {
                this.typeface = Typeface.SERIF;
            } else if (i2 != 3) {
                this.typeface = Typeface.DEFAULT;
            } else {
                this.typeface = Typeface.MONOSPACE;
            }
            // Only the generic fallback needs the style applied here; a family-created typeface
            // already received it in Typeface.create above.
            this.typeface = Typeface.create(this.typeface, i);
        }
    }

    /**
     * Loads the font resource on the calling thread. Not-found and unsupported errors are
     * swallowed, and other exceptions are only logged. ensureTypeface then guarantees a non-null
     * fallback, and fontLoaded stops any later reload.
     */
    public final Typeface getFont(Context context) {
        if (fontLoaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loaded = FontCompat.getFont(context, this.fontId);
                this.typeface = loaded;
                if (loaded != null) {
                    this.typeface = Typeface.create(loaded, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            }
        }
        ensureTypeface();
        this.fontLoaded = true;
        return this.typeface;
    }

    public final void fetchFont(Context context, TextAppearanceFontCallback callback) {
        if (hasFontResource(context)) {
            getFont(context);
        } else {
            ensureTypeface();
        }
        int resourceId = this.fontId;
        // A zero id means there is no font resource, so the current typeface is already final.
        if (resourceId == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            // The callback is answered immediately, on the caller's thread, whenever nothing
            // remains to load.
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            FontCallback fontCallback = new ResourcesFontCallback(this, callback);
            ThreadLocal threadLocal = FontCompat.TEMP_TYPED_VALUE;
            if (context.isRestricted()) {
                // A restricted context cannot load resources, so failure code -4 goes to the
                // wrapper callback rather than attempting a load.
                fontCallback.onFailed(-4);
            } else {
                FontCompat.loadFont(context, resourceId, new TypedValue(), 0, fontCallback, false, false);
            }
        } catch (Resources.NotFoundException unused) {
            // Load errors mark the font as settled so later calls return the fallback. Not-found
            // is reported as 1 and anything else as -3.
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only when fontId is non-zero, the context is not restricted and loadFont hands back a
     * typeface directly. With no callback supplied, no asynchronous result is involved.
     */
    public final boolean hasFontResource(Context context) {
        Typeface b = null;
        int i = this.fontId;
        if (i != 0) {
            ThreadLocal threadLocal = FontCompat.TEMP_TYPED_VALUE;
            if (!context.isRestricted()) {
                b = FontCompat.loadFont(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return b != null;
    }

    public final void applyFont(Context context, TextPaint textPaint, TextPaintListener listener) {
        // When the font resource is available right away, it is loaded and applied in one step.
        // Otherwise the fallback is applied now and fetchFont is started with a PaintFontCallback
        // holding the same paint and listener.
        if (hasFontResource(context)) {
            applyTextAppearance(context, textPaint, getFont(context));
            return;
        }
        ensureTypeface();
        applyTextAppearance(context, textPaint, this.typeface);
        fetchFont(context, new PaintFontCallback(this, context, textPaint, listener));
    }

    public final void applyTextAppearance(Context context, TextPaint textPaint, Typeface typeface) {
        // A configuration-adjusted typeface replaces the given one only when
        // adjustForConfiguration returns non-null.
        Typeface u = SerializerLookup.adjustForConfiguration(context.getResources().getConfiguration(), typeface);
        if (u != null) {
            typeface = u;
        }
        textPaint.setTypeface(typeface);
        // Keeps only the requested style bits that the typeface lacks, which are then faked.
        // Example: textStyle 3 (bold and italic) with a bold typeface (style 1) gives ~1 & 3 = 2,
        // so no fake bold but a -0.25 skew for italic.
        int style = (typeface.getStyle() ^ -1) & this.textStyle;
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            // Only set when the style defined it, so the paint keeps its own spacing otherwise.
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
