/*
 * Builds a dialog that cannot be cancelled and that summarizes the end of a shoe from one
 * ActionRate. It fills in a title, a coloured percentage, a count, a signed value, an elapsed time
 * and a house-edge figure. It then scales in the percentage and fades in the other stats one after
 * another. When the summary has zero correct and at least one decision, it shows a video widget
 * and starts an RxJava request whose success and error both report back to that widget. Otherwise
 * it shows a community panel with a link.
 */
package app.blackjack.ui;

import app.session.SessionManager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanladex.bja.R;
import com.lanladex.bja.rest_api.YouTubeApiClient;
import com.lanladex.bja.widgets.YouTubeVideoWidget;

import app.stats.ActionRate;
import model.ShoeModel;
import app.rx.ConsumerAdapter;
import video.VideoWidgetHandler;
import app.util.FormatUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public final class ShoeSummaryDialog extends Dialog {

    /**
     * This is the source for every figure shown, and onCreate reads it without a null check.
     */
    public final ActionRate summary;

    public TextView titleView;
    public TextView percentView;
    public TextView detailView;
    public TextView countView;
    public TextView valueView;
    public TextView timeView;
    public TextView balanceView;
    public LinearLayout summaryContainer;
    public YouTubeVideoWidget videoWidget;
    public LinearLayout communityPanel;
    public TextView questionText;
    public TextView askLink;
    public Button closeButton;
    public ShoeModel shoeModel;

    public ShoeSummaryDialog(Context context, ActionRate summary) {
        super(context);
        this.summary = summary;
    }

    /**
     * Only views that are already VISIBLE are animated, so hidden or gone stats are left alone. A
     * visible view is set to transparent and shifted 10 px down, then returns to full alpha and
     * its own position over 250 ms after the given delay.
     */
    public static void animateFadeIn(View view, long startDelay) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.setAlpha(0f);
        view.setTranslationY(10f);
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(startDelay)
                .setDuration(250)
                .start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws. The
        // layout set next is the one that all the findViewById calls below search.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.empty_leaderboard_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Back presses and outside taps cannot close the dialog, so it stays open until one of the
        // click listeners set below acts.
        setCancelable(false);

        titleView = findViewById(R.id.title);
        percentView = findViewById(R.id.percent);
        detailView = findViewById(R.id.explanation);
        countView = findViewById(R.id.total_count);
        valueView = findViewById(R.id.high_score);
        timeView = findViewById(R.id.time);
        balanceView = findViewById(R.id.balance);
        summaryContainer = findViewById(R.id.include);
        videoWidget = findViewById(R.id.youtube);
        communityPanel = findViewById(R.id.community_panel);
        questionText = findViewById(R.id.question_text);
        askLink = findViewById(R.id.ask_link);
        closeButton = findViewById(R.id.ok);

        int correct = summary.correct;
        int total = summary.decisions;

        // The title is chosen from the raw counts. With correct 0 and decisions 12 it shows the
        // orange PERFECT SHOE title. With decisions 0 it falls to the plain title, even though
        // correct is also 0.
        if (correct == 0 && total > 0) {
            titleView.setText("PERFECT SHOE");
            titleView.setTextColor(getContext().getColor(R.color.lightorange));
        } else {
            titleView.setText("SHOE END SUMMARY");
        }

        percentView.setText(FormatUtils.formatHouseEdge(summary.accuracy));
        detailView.setText(FormatUtils.formatExpectation(summary.accuracy));

        // summary.accuracy is treated as a fraction and inverted. For example, 0.08 gives 92.0,
        // which falls in the 85–95 band and picks holo_green_light. Each test is inclusive, so
        // exactly 95.0 already counts as dark green.
        double accuracyPercent = (1.0 - summary.accuracy) * 100.0;
        percentView.setTextColor(getContext().getResources().getColor(
                accuracyPercent >= 95.0 ? android.R.color.holo_green_dark :
                        accuracyPercent >= 85.0 ? android.R.color.holo_green_light :
                                accuracyPercent >= 75.0 ? android.R.color.holo_orange_light :
                                        android.R.color.holo_red_light));

        // Shows decisions minus correct over decisions with US digit grouping. For example,
        // correct 3 and decisions 1200 give "1,197/1,200".
        countView.setText(String.format(Locale.US, "%,d/%,d", summary.decisions - summary.correct, summary.decisions));
        valueView.setText(FormatUtils.formatSignedUnits(summary.streak));
        // The timestamp is divided by 1000 and truncated to whole seconds. For example, 125400
        // gives 125, shown as "2m 5s". Anything under a minute, such as 45000, shows just "45s".
        long timeSec = summary.timestamp / 1000;
        long minutes = timeSec / 60;
        long seconds = timeSec % 60;
        String formattedTime = minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
        timeView.setText(formattedTime);
        // This figure comes from the shared SessionManager rather than from summary, so it
        // reflects session state at the moment onCreate runs.
        double balance = SessionManager.getInstance().getHouseEdge(1);
        balanceView.setText(FormatUtils.formatHouseEdge(balance));

        summaryContainer.setVisibility(View.GONE);

        // The percentage starts at 80% size and fully transparent and grows back over 300 ms with
        // no delay. That puts it ahead of the fade-ins below, which are staggered from 80 to 200
        // ms.
        percentView.setScaleX(0.8f);
        percentView.setScaleY(0.8f);
        percentView.setAlpha(0f);
        percentView.animate().scaleX(1f).scaleY(1f).alpha(1f).setStartDelay(0).setDuration(300).start();

        animateFadeIn(countView, 80);
        animateFadeIn(valueView, 120);
        animateFadeIn(timeView, 160);
        animateFadeIn(balanceView, 200);

        if (correct == 0 && total > 0) {
            videoWidget.setVisibility(View.VISIBLE);
            // show the loading state until the shuffle video request completes
            videoWidget.loadingView.setVisibility(View.VISIBLE);
            videoWidget.placeholderView.setVisibility(View.VISIBLE);
            videoWidget.videoContainer.setVisibility(View.GONE);
            // The request runs on the io scheduler and delivers its result or error on the main
            // thread, so both handlers can touch the widget's views.
            Single single = YouTubeApiClient.INSTANCE.getService("https://shuffle-api.example")
                    .getShuffleVideo(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            VideoWidgetHandler onVideo = new VideoWidgetHandler(videoWidget, 0);
            ConsumerAdapter videoConsumer = new ConsumerAdapter(onVideo, 2);
            VideoWidgetHandler onError = new VideoWidgetHandler(videoWidget, 1);
            // The returned Disposable is kept on the widget, so the request can be disposed from
            // there. Success goes through adapter tag 2 with handler tag 0, and errors go through
            // tag 3 with handler tag 1.
            videoWidget.subscription = single.subscribe(videoConsumer, new ConsumerAdapter(onError, 3));
            communityPanel.setVisibility(View.GONE);
        } else {
            videoWidget.setVisibility(View.GONE);
            communityPanel.setVisibility(View.VISIBLE);
            questionText.setText("Got a niche question? Ask in our community");
            askLink.setText(getContext().getString( R.string.ask_link) + " →");
            askLink.setOnClickListener(new ShoeEndClickListener(this, 1));
        }

        // ShoeEndClickListener receives this dialog with tag 0 here and tag 1 on the ask link, so
        // one class serves both clicks.
        closeButton.setOnClickListener(new ShoeEndClickListener(this, 0));
    }
}
