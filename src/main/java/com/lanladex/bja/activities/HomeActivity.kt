/*
 * Sets up the home screen: it binds each button to a HomeClickHandler with its own index, fills
 * the video widget and asks the Play in-app review API for a review once enough cards have been
 * played. The video is shown first from a JSON copy cached in shared preferences. A fresh one is
 * then fetched on the io scheduler and handed to the success or error handler on the main thread.
 * Each time the screen resumes, it may show a promo dialog and then flushes the SessionManager
 * singleton. The SessionManager built in onCreate has its primaryStore closed in onDestroy.
 */
package com.lanladex.bja.activities

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.ApiCallbackAdapter
import app.prompts.PromptConfigurator
import app.setup.PromptInitializer
import app.listeners.HomeClickHandler
import app.listeners.UserModelBaseActivity
import app.promo.PromoContentBuilder
import app.promo.PromoDialog
import app.promo.PromptRequest
import app.promo.ShoeEndPrompt
import app.promo.ShoeEndPromoDialog
import app.rx.ConsumerAdapter
import app.rx.VideoErrorHandler
import app.rx.VideoSuccessHandler
import app.session.SessionManager
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.lanladex.bja.R
import com.lanladex.bja.models.youtube.YouTubeVideo
import com.lanladex.bja.rest_api.YouTubeApiClient
import com.lanladex.bja.utils.MyApplication
import com.lanladex.bja.widgets.YouTubeVideoWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeActivity : UserModelBaseActivity() {
    lateinit var practiceButton: TextView
    lateinit var statsButton: TextView
    lateinit var settingsButton: TextView
    /**
     * rateButton and shareButton are nullable, so listeners are attached with ?. and a layout
     * without these ids does not crash onCreate.
     */
    var rateButton: TextView? = null
    lateinit var helpButton: TextView
    var shareButton: TextView? = null
    lateinit var aboutButton: TextView
    lateinit var logoImage: ImageView
    lateinit var sessionManager: SessionManager
    lateinit var videoWidget: YouTubeVideoWidget

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        sessionManager = SessionManager(this)
        sessionManager.activity = this

        setContentView(R.layout.activity_home)
        this.practiceButton = findViewById(R.id.homePracticeBtn)
        this.statsButton = findViewById(R.id.homeStatsBtn)
        this.settingsButton = findViewById(R.id.homeSettingsBtn)
        this.logoImage = findViewById(R.id.logoImage)
        this.rateButton = findViewById(R.id.homeRateBtn)
        this.helpButton = findViewById(R.id.homeHelpBtn)
        this.shareButton = findViewById(R.id.homeShareBtn)
        this.aboutButton = findViewById(R.id.homeAboutBtn)
        this.videoWidget = findViewById(R.id.videoWidget)

        val buildNumberTextView = findViewById<TextView>(R.id.textBuildNumber)
        buildNumberTextView?.text = "Build Number: 2.3.3"

        // Show the cached shuffle video right away, then fetch a fresh one
        val widget = videoWidget
        // Returns null when nothing was ever cached, which takes the no-cache branch below.
        val cachedJson = widget.context.applicationContext
            .getSharedPreferences("youtube_video_cache", Context.MODE_PRIVATE)
            .getString("cached_shuffle_video", null)
        val video: YouTubeVideo?
        if (cachedJson != null) {
            // Bad cached JSON is logged and treated like a cache miss, so the screen shows the
            // loading state instead of failing.
            video = try {
                Gson().fromJson(cachedJson, YouTubeVideo::class.java)
            } catch (e: Exception) {
                Log.w("YouTubeVideoWidget", "Failed to deserialize cached video; treating as cache miss", e)
                null
            }
        } else {
            video = null
        }
        // Both handlers get this flag, so they know whether the widget already shows content when
        // the network result arrives.
        val hasCachedVideo = video != null
        if (video != null) {
            widget.bindVideo(video)
        } else {
            // With no cache, the loading and placeholder views stay up and the container stays
            // hidden until a handler changes them.
            widget.loadingView.visibility = View.VISIBLE
            widget.placeholderView.visibility = View.VISIBLE
            widget.videoContainer.visibility = View.GONE
        }
        val service = YouTubeApiClient.getService("https://video-api.example")
        val widgetAppContext = widget.context.applicationContext
        // subscribeOn runs the request off the main thread, and observeOn delivers the result on
        // the main thread so the handlers may touch views.
        val single = service.getShuffleVideo(1).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val successHandler = VideoSuccessHandler(widgetAppContext, hasCachedVideo, widget)
        val onSuccess = ConsumerAdapter(successHandler, 0)
        val errorHandler = VideoErrorHandler(hasCachedVideo, widget)
        // The Disposable is stored on the widget, not on the activity.
        widget.subscription = single.subscribe(onSuccess, ConsumerAdapter(errorHandler, 1))

        practiceButton.setOnClickListener(HomeClickHandler(this, 0))
        statsButton.setOnClickListener(HomeClickHandler(this, 1))
        settingsButton.setOnClickListener(HomeClickHandler(this, 2))
        logoImage.setOnClickListener(HomeClickHandler(this, 3))
        rateButton?.setOnClickListener(HomeClickHandler(this, 4))
        shareButton?.setOnClickListener(HomeClickHandler(this, 5))
        helpButton.setOnClickListener(HomeClickHandler(this, 6))
        aboutButton.setOnClickListener(HomeClickHandler(this, 7))

        val prefs = MyApplication.appContext.getSharedPreferences("bja_shared_pref", Context.MODE_PRIVATE)
        // Defaults to 0 when the key is missing, so a fresh install never reaches the review
        // branch.
        val hands = prefs.getInt("totalCardsCount", 0)

        // For example, 1999 skips and 2000 requests. Once past the threshold, every onCreate
        // (including recreation) issues a new request.
        if (hands >= 2000) {
            // Auto-trigger In-App Review request
            val context = applicationContext ?: this
            val manager = ReviewManagerFactory.create(context)
            // Without the Play Store the request fails with a ReviewException and nothing is shown.
            manager.requestReviewFlow().addOnCompleteListener(TaskExecutors.MAIN_THREAD) { task ->
                if (task.isSuccessful) manager.launchReviewFlow(this, task.result)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onDestroy() {
        try {
            // Any exception while closing is swallowed so that super.onDestroy always runs.
            sessionManager.primaryStore.close()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val flow = ApiCallbackAdapter.getInstance()
        // The prompt is initialized and then configured before being wrapped in the request.
        val listener = PromptRequest(ShoeEndPrompt().apply {
            PromptInitializer.init(this)
            PromptConfigurator.configure(this)
        })
        // A null result means no prompt is due. Otherwise the cast below throws if the target is
        // not a PromoContentBuilder.
        val result = flow.request(2, listener)
        if (result != null) {
            val content = result.target as PromoContentBuilder
            // dialogType 2 gets the dialog that takes the whole result. Any other type gets
            // PromoDialog with the "app_open" source tag.
            if (content.dialogType == 2) {
                ShoeEndPromoDialog(this, result).show()
            } else {
                PromoDialog(this, content, "app_open").show()
            }
        }
        // Runs on every resume, whether or not a dialog was shown.
        SessionManager.getInstance().flush()
    }
}
