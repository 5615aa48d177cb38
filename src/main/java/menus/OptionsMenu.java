/*
 * Builds a one-off info pop-up in code: a TextView with white text inside a focusable PopupWindow
 * that drops down under the tapped view. Nothing is kept after show returns, and the only way the
 * pop-up closes is by a tap.
 */
package menus;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The info pop-ups of the settings screens: the text explaining a setting, shown under the icon or
 * arrow that was tapped. A tap on the text or outside it closes it.
 */
public final class OptionsMenu {

    private OptionsMenu() {
    }

    /**
     * Shows text anchored on the view. id names the pop-up: 1 to 5 are the drill sheet's icons,
     * 6 and 7 the preferences' arrows.
     */
    public static void show(View anchor, String text, int id) {
        TextView textView = new TextView(anchor.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // Converts 12 dp of padding to pixels; at density 2.0 this gives 24 px on each side.
        int padding = (int) (12 * anchor.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The window is sized to the text, and the last argument makes it focusable so it takes
        // touches while shown.
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xEE263238));
        // Together with the background set above, this lets a tap outside the window close it.
        popup.setOutsideTouchable(true);
        textView.setOnClickListener(view -> popup.dismiss());
        popup.showAsDropDown(anchor);
    }
}
