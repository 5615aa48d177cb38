/*
 * Lists the product groups a promo can show, each with the drawable resources for its image
 * carousel in display order.
 */
package app.promo;

import com.lanladex.bja.R;

public enum PromoCategory {

    ADVANCED_STATS(new int[]{
            R.drawable.cv_stats_regular_1,
            R.drawable.cv_stats_regular_2,
            R.drawable.cv_stats_regular_3
    }),

    TRAINING_SUITE(new int[]{
            R.drawable.cv_bjtp_pro_1,
            R.drawable.cv_bjtp_pro_2,
            R.drawable.cv_bjtp_pro_3
    }),

    COMMUNITY(new int[]{
            R.drawable.cv_discord_1,
            R.drawable.cv_discord_2,
            R.drawable.cv_discord
    }),

    VIDEO_COURSE(new int[]{
            R.drawable.cv_control,
            R.drawable.cv_control_2
    }),
    PODCAST(new int[]{
            R.drawable.cv_podcast
    }),

    BEGINNERS_GUIDE(new int[]{
            R.drawable.cv_beginner
    }),

    MINI_COURSE(new int[]{
            R.drawable.cv_dmp_1,
            R.drawable.cv_dmp_2

    }),

    MEMBERSHIP(new int[]{
            R.drawable.cv_dsm
    });

    /**
     * PromoDialog builds one flipper page per entry and adds page dots only when there are two or
     * more, so single-image groups such as PODCAST show no dots. The same array object is handed
     * to every dialog of the category.
     */
    public final int[] imageResIds;

    PromoCategory(int[] imageResIds) {
        this.imageResIds = imageResIds;
    }

}
