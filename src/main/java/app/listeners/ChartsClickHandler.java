/*
 * Routes clicks on the charts screen by mode. Modes 0 to 2 open the chart details screen with one
 * chart drawable's resource id packed into the extras, mode 3 opens the learn-more screen, and any
 * other mode closes the charts activity.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.lanladex.bja.R;
import com.lanladex.bja.activities.ChartDetailsActivity;
import com.lanladex.bja.activities.ChartsActivity;
import com.lanladex.bja.activities.LearnMoreActivity;

import navigation.ActivityNavigator;

public final class ChartsClickHandler implements View.OnClickListener {
    public final int mode;
    public final ChartsActivity activity;

    public ChartsClickHandler(ChartsActivity chartsActivity, int mode) {
        this.mode = mode;
        this.activity = chartsActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle;
        switch(mode) {
            case 0: {
                bundle = new Bundle();
                // The drawable id is boxed as an Integer and stored as a Serializable, so the
                // details screen has to read it back under the same key and as the same type.
                bundle.putSerializable("", R.drawable.chart_hard_totals);
                ActivityNavigator.openWithExtras(activity, ChartDetailsActivity.class, bundle);
                return;
            }
            case 1: {
                bundle = new Bundle();
                bundle.putSerializable("", R.drawable.chart_soft_totals);
                ActivityNavigator.openWithExtras(activity, ChartDetailsActivity.class, bundle);
                return;
            }
            case 2: {
                bundle = new Bundle();
                bundle.putSerializable("", R.drawable.chart_pairs);
                ActivityNavigator.openWithExtras(activity, ChartDetailsActivity.class, bundle);
                return;
            }

            case 3: {
                ActivityNavigator.open(activity, LearnMoreActivity.class);
                return;
            }
        }
        // Reached only when mode is outside 0 to 3, since every listed case returns first.
        activity.finish();
    }
}
