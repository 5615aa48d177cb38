/*
 * Holds a text paint, a direction heuristic, a break strategy and a hyphenation frequency as a
 * value object. It can be built from raw values or copied from an existing PrecomputedText.Params.
 * equals, hashCode and toString read the stored TextPaint live, so changing that paint after
 * construction changes their results. Locale handling depends on the API level: from API 24 the
 * locale list is used, and before that the single locale.
 */
package app.compat;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * textPaint must be non-null, because equals, hashCode and toString dereference it without
     * checks.
     */
    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        // on API 29+ the platform params are built once and discarded
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageDecoderHelper.buildParams(ImageDecoderHelper.createParamsBuilder(textPaint)
                    .setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency)
                    .setTextDirection(textDirectionHeuristic));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // The int fields are checked first, so those mismatches return before any paint getter is
        // called.
        if (this.breakStrategy != textLayoutParams.breakStrategy || this.hyphenationFrequency != textLayoutParams.hyphenationFrequency) {
            return false;
        }
        TextPaint textPaint = this.textPaint;
        // Floats are compared with ==, so a NaN in either paint makes two distinct objects
        // unequal. Font feature settings go through TextUtils.equals, which treats two nulls as
        // equal.
        if (textPaint.getTextSize() == textLayoutParams.textPaint.getTextSize() && textPaint.getTextScaleX() == textLayoutParams.textPaint.getTextScaleX() && textPaint.getTextSkewX() == textLayoutParams.textPaint.getTextSkewX() && textPaint.getLetterSpacing() == textLayoutParams.textPaint.getLetterSpacing() && TextUtils.equals(textPaint.getFontFeatureSettings(), textLayoutParams.textPaint.getFontFeatureSettings()) && textPaint.getFlags() == textLayoutParams.textPaint.getFlags() && textPaint.isElegantTextHeight() == textLayoutParams.textPaint.isElegantTextHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Objects.equals(textLayoutParams.textPaint.getTextLocales(), textPaint.getTextLocales())) {
                    return false;
                }
            } else if (!textPaint.getTextLocale().equals(textLayoutParams.textPaint.getTextLocale())) {
                return false;
            }
            // Typeface comparison handles null: if both are null they count as equal, and if only
            // one is null they are unequal.
            if (textPaint.getTypeface() != null) {
                if (!textPaint.getTypeface().equals(textLayoutParams.textPaint.getTypeface())) {
                    return false;
                }
            } else if (textLayoutParams.textPaint.getTypeface() != null) {
                return false;
            }
            // The direction heuristic is compared by reference, so only the same instance matches.
            return this.textDirection == textLayoutParams.textDirection;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, except font feature settings. Leaving one
        // field out still gives equal objects equal hashes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Objects.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        }
        return Objects.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocale(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=" + this.textPaint.getTextSize());
        sb.append(", textScaleX=" + this.textPaint.getTextScaleX());
        sb.append(", textSkewX=" + this.textPaint.getTextSkewX());
        sb.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append(", textLocale=" + this.textPaint.getTextLocales());
        } else {
            sb.append(", textLocale=" + this.textPaint.getTextLocale());
        }
        sb.append(", typeface=" + this.textPaint.getTypeface());
        // Variation settings are printed from API 26 onward, but equals and hashCode ignore them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sb.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Copies the four values straight from existing Params. Unlike the other constructor, it does
     * not build platform params on API 29+.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
