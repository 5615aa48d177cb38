package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLayoutParamsTest {

    private static TextLayoutParams params(float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return new TextLayoutParams(paint, TextDirectionHeuristics.LTR, 0, 0);
    }

    @Test
    public void paramsAreEqualByPaintAttributes() {
        assertEquals(params(14f), params(14f));
        assertEquals(params(14f).hashCode(), params(14f).hashCode());
        assertNotEquals(params(14f), params(14.01f));
        assertEquals("com.google.android.gms.availability", PlatformApiHelper.createAvailabilityChannel("Play").getId());
    }
}
