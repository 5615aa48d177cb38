/*
 * Shows training statistics for one mode at a time, reading everything from the SessionManager
 * singleton. onCreate binds views, loads the fonts, builds a clickable footer and renders once. It
 * may then show a promo dialog, and it logs a page-view event to Analytics and PostHog. Tab clicks
 * go through StatsClickListener to selectMode, which restyles the tabs and calls refreshStats
 * again. refreshStats clears and rebuilds its lists each time, using addSectionHeader, addStatRow
 * and addCountIfPresent to create rows in code, with sizes converted by dp.
 */
package com.lanladex.bja.activities

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callbacks.ApiCallbackAdapter
import enums.ValueBucketer
import app.prompts.PromptConfigurator
import app.setup.PromptInitializer
import app.listeners.LinkSpan
import app.listeners.StatsClickListener
import app.listeners.UserModelBaseActivity
import app.promo.PromoContentBuilder
import app.promo.PromoDialog
import app.promo.PromptRequest
import app.promo.ShoeEndPrompt
import app.promo.ShoeEndPromoDialog
import app.session.SessionManager
import app.stats.ErrorStats
import androidx.core.content.res.ResourcesCompat
import app.util.FormatUtils
import analytics.Analytics
import com.posthog.PostHog
import com.lanladex.bja.R
import java.util.Locale

class StatsActivity : UserModelBaseActivity() {

    lateinit var statsHelper: SessionManager
    /**
     * Starts at 1, the only mode in which refreshStats shows the top-hands section.
     */
    var mode: Int = 1

    lateinit var backButton: TextView
    lateinit var tabDefault: TextView
    lateinit var tabOne: TextView
    lateinit var tabTwo: TextView

    lateinit var houseEdgeText: TextView
    lateinit var expectationText: TextView
    lateinit var handCountText: TextView
    lateinit var totalHandsText: TextView
    lateinit var decisionsText: TextView

    lateinit var sourceSection: LinearLayout
    lateinit var sourceList: LinearLayout
    lateinit var resultSection: LinearLayout
    lateinit var resultList: LinearLayout
    lateinit var handTypeSection: LinearLayout
    lateinit var handList: LinearLayout
    lateinit var emptyHandsText: TextView
    lateinit var premiumBanner: TextView
    lateinit var legalText: TextView

    /**
     * Stays null when the context is restricted. Assigning null to a TextView typeface falls back
     * to the default font.
     */
    var valueTypeface: Typeface? = null
    var labelTypeface: Typeface? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_stats)

        statsHelper = SessionManager.getInstance()

        valueTypeface = if (isRestricted()) null
            else ResourcesCompat.getFont(this, R.font.crimson_text_bold)

        labelTypeface = if (isRestricted()) null
            else ResourcesCompat.getFont(this, R.font.crimson_text)

        backButton = findViewById(R.id.statsBackButton)
        tabDefault = findViewById(R.id.tabFinger)
        tabOne = findViewById(R.id.tabOne)
        tabTwo = findViewById(R.id.tabTwo)
        houseEdgeText = findViewById(R.id.houseEdgeText)
        expectationText = findViewById(R.id.expectationText)
        handCountText = findViewById(R.id.handCountText)
        totalHandsText = findViewById(R.id.totalHandsText)
        decisionsText = findViewById(R.id.decisionsText)
        sourceSection = findViewById(R.id.sourceSection)
        sourceList = findViewById(R.id.sourceList)
        resultSection = findViewById(R.id.resultSection)
        resultList = findViewById(R.id.resultList)
        handTypeSection = findViewById(R.id.handTypeSection)
        handList = findViewById(R.id.handList)
        emptyHandsText = findViewById(R.id.emptyHandsText)
        premiumBanner = findViewById(R.id.premiumBanner)
        legalText = findViewById(R.id.legalText)

        backButton.setOnClickListener(StatsClickListener(this, 0))
        tabDefault.setOnClickListener(StatsClickListener(this, 1))
        tabOne.setOnClickListener(StatsClickListener(this, 2))
        tabTwo.setOnClickListener(StatsClickListener(this, 3))

        val footerText = getString(R.string.stats_footer_text)
        // Footer and link are joined by one space, so the span starts at footerText.length + 1 to
        // skip it. For example, a 4-character footer makes the span run from index 5 to the end.
        val linksText = "$footerText ${getString(R.string.stats_footer_link)}"
        val sp = SpannableString(linksText)
        // Only the part after the footer text is clickable
        sp.setSpan(
            LinkSpan(this, 0),
            footerText.length + 1, linksText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        legalText.text = sp
        // LinkMovementMethod is what sends taps to the span. A transparent highlight avoids a
        // tinted box on press.
        legalText.movementMethod = LinkMovementMethod.getInstance()
        legalText.highlightColor = Color.TRANSPARENT

        // Stats are drawn before any promo dialog can be shown over them.
        refreshStats()
        val flow = ApiCallbackAdapter.getInstance()
        val listener = PromptRequest(ShoeEndPrompt().apply {
            PromptInitializer.init(this)
            PromptConfigurator.configure(this)
        })
        // Same prompt flow as the home screen, but with a different request code and the
        // "stats_page" source tag.
        val result = flow.request(3, listener)
        if (result != null) {
            val content = result.target as PromoContentBuilder
            if (content.dialogType == 2) {
                ShoeEndPromoDialog(this, result).show()
            } else {
                PromoDialog(this, content, "stats_page").show()
            }
        }
        Analytics.log("stats_page_view", HashMap<String, Any>())
        PostHog.capture("stats_page_view")
    }

    /**
     * Stores the new mode, marks exactly one tab active and redraws every section for that mode.
     */
    fun selectMode(newMode: Int) {
        mode = newMode

        // All three tabs are reset first, so the tab active before this call is cleared.
        tabDefault.setBackgroundResource(R.drawable.bg_tab_inactive)
        tabDefault.setTextColor(getColor(R.color.textTertiary))
        tabOne.setBackgroundResource(R.drawable.bg_tab_inactive)
        tabOne.setTextColor(getColor(R.color.textTertiary))
        tabTwo.setBackgroundResource(R.drawable.bg_tab_inactive)
        tabTwo.setTextColor(getColor(R.color.textTertiary))

        // ValueBucketer.ordinal results 1 and 2 pick tabOne and tabTwo. Any other result falls
        // back to tabDefault.
        val activeTab = when (ValueBucketer.ordinal(mode)) {
            1 -> tabOne
            2 -> tabTwo
            else -> tabDefault
        }
        activeTab.setBackgroundResource(R.drawable.bg_tab_active)
        activeTab.setTextColor(getColor(R.color.textPrimary))

        refreshStats()
    }

    /**
     * Reads counts for the current mode and redraws the summary, error breakdown, results, top
     * hands and banner. Because lists are cleared before refilling, repeated calls do not stack
     * rows.
     */
    fun refreshStats() {
        val edge = statsHelper.getHouseEdge(mode)
        val errorStats = statsHelper.primaryStore
        val totalDecisions = errorStats.totalDecisions.getCount(mode)
        val totalErrors = errorStats.totalErrors.getCount(mode)
        val totalHands = statsHelper.getHandsPlayed(mode)
        val totalDecisionsCount = statsHelper.getDecisionCount(mode)

        houseEdgeText.text = FormatUtils.formatHouseEdge(edge)
        expectationText.text = FormatUtils.formatExpectation(edge)
        // Shows correct over total decisions. For example, 1234 decisions and 34 errors give
        // "1,200/1,234". Locale.US fixes the comma grouping.
        handCountText.text = String.format(
            Locale.US, "%,d/%,d", totalDecisions - totalErrors, totalDecisions
        )

        // edge is treated as a fraction. For example, edge 0.1 gives 90, which lands on
        // successLight. The branches are checked from the top, so the first threshold met wins.
        val playerPct = (1.0 - edge) * 100.0
        when {
            playerPct >= 95 -> houseEdgeText.setTextColor(getColor(R.color.gold))
            playerPct >= 85 -> houseEdgeText.setTextColor(getColor(R.color.successLight))
            playerPct >= 75 -> houseEdgeText.setTextColor(getColor(R.color.warning))
            else -> houseEdgeText.setTextColor(getColor(R.color.danger))
        }

        totalHandsText.text = String.format(Locale.US, "%,d", totalHands)
        decisionsText.text = String.format(Locale.US, "%,d", totalDecisionsCount)

        // Keys are the display labels. addCountIfPresent looks up the same literal strings below,
        // so a renamed label must change in both places.
        val grouped = HashMap<String, Int>()
        ErrorStats.putIfPositive(grouped, "Basic Strategy", errorStats.bsErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Deviation", errorStats.deviationErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Hard Hands", errorStats.hardErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Soft Hands", errorStats.softErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Pairs", errorStats.pairErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Hit", errorStats.hitErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Stand", errorStats.standErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Double", errorStats.doubleErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Split", errorStats.splitErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Surrender", errorStats.surrenderErrors.getCount(mode))
        ErrorStats.putIfPositive(grouped, "Insurance", errorStats.insureErrors.getCount(mode))

        // Cleared even when the section ends up hidden, so no rows from the previous mode remain.
        sourceList.removeAllViews()
        if (grouped.isEmpty()) {
            sourceSection.visibility = View.GONE
        } else {
            sourceSection.visibility = View.VISIBLE

            // Headers are added without a check, so a header can appear with no rows under it when
            // none of its keys have counts.
            addSectionHeader(sourceList, "BY SOURCE")
            addCountIfPresent("Basic Strategy", grouped)
            addCountIfPresent("Deviation", grouped)

            addSectionHeader(sourceList, "BY HAND TYPE")
            addCountIfPresent("Hard Hands", grouped)
            addCountIfPresent("Soft Hands", grouped)
            addCountIfPresent("Pairs", grouped)

            addSectionHeader(sourceList, "BY ACTION")
            addCountIfPresent("Hit", grouped)
            addCountIfPresent("Stand", grouped)
            addCountIfPresent("Double", grouped)
            addCountIfPresent("Split", grouped)
            addCountIfPresent("Surrender", grouped)
            addCountIfPresent("Insurance", grouped)
        }

        val sessionStats = statsHelper.sessionStats
        // Net is won minus lost. For example, won 150 and lost 200 give -50, coloured as danger.
        val winnings = sessionStats.amountWon.getCount(mode) - sessionStats.amountLost.getCount(mode)
        val wagered = sessionStats.amountWagered.getCount(mode)
        val won = sessionStats.amountWon.getCount(mode)
        val lost = sessionStats.amountLost.getCount(mode)

        // The section hides only when all four values are zero. resultList is cleared only in the
        // visible branch.
        if (wagered == 0 && won == 0 && lost == 0 && winnings == 0) {
            resultSection.visibility = View.GONE
        } else {
            resultSection.visibility = View.VISIBLE
            resultList.removeAllViews()

            val resultColor = when {
                winnings > 0 -> getString(R.color.success)
                winnings < 0 -> getString(R.color.danger)
                else -> getString(R.color.neutral)
            }
            addStatRow(resultList, "Net Units", FormatUtils.formatSignedUnits(winnings), resultColor)
            // Wagered is shown with a dollar sign and grouping. Won and lost rows appear only when
            // positive, and lost is negated so it shows as a negative signed amount.
            if (wagered > 0) addStatRow(resultList, "Wagered", String.format(Locale.US, "\$%,d", wagered), null)
            if (won > 0) addStatRow(resultList, "Won", FormatUtils.formatSignedUnits(won), getString(R.color.success))
            if (lost > 0) addStatRow(resultList, "Lost", FormatUtils.formatSignedUnits(lost * -1), getString(R.color.danger))
        }

        // Only mode 1 shows the top five hands. A null or empty list shows the empty-state text
        // instead.
        if (mode == 1) {
            handTypeSection.visibility = View.VISIBLE
            val topStats = statsHelper.getTopStats(5)
            if (topStats == null || topStats.isEmpty()) {
                emptyHandsText.visibility = View.VISIBLE
                handList.visibility = View.GONE
            } else {
                emptyHandsText.visibility = View.GONE
                handList.visibility = View.VISIBLE
                handList.removeAllViews()
                for (i in topStats.indices) {
                    val stat = topStats[i]
                    val row = LinearLayout(this)
                    row.orientation = LinearLayout.HORIZONTAL
                    row.setBackgroundResource(R.drawable.card_bg)
                    row.gravity = Gravity.CENTER_VERTICAL
                    val pad16 = dp(16)
                    val pad14 = dp(14)
                    row.setPadding(pad16, pad14, pad16, pad14)
                    val rowParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    rowParams.bottomMargin = dp(6)
                    row.layoutParams = rowParams

                    val rank = TextView(this)
                    // Ranks are 1-based by list position.
                    rank.text = (i + 1).toString()
                    rank.textSize = 13f
                    rank.typeface = valueTypeface
                    rank.setTextColor(getColor(R.color.gold))
                    rank.gravity = Gravity.CENTER
                    val rankParams = LinearLayout.LayoutParams(dp(28), dp(28))
                    rankParams.rightMargin = dp(12)
                    rank.layoutParams = rankParams
                    rank.setBackgroundResource(R.drawable.bg_tab_inactive)

                    val handName = TextView(this)
                    var formatted = stat.key
                    // Three-character keys are shown as "<player hand> vs <dealer card>"
                    if (formatted.length == 3) {
                        // For example, key "168" becomes "16 vs 8". Keys of any other length are
                        // shown unchanged.
                        formatted = formatted[0].toString() + formatted[1] + " vs " + formatted[2]
                    }
                    handName.text = formatted
                    handName.textSize = 16f
                    handName.typeface = labelTypeface
                    handName.setTextColor(getColor(R.color.textPrimary))
                    handName.layoutParams = LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                    )

                    val handCount = TextView(this)
                    handCount.text = stat.count.toString() + "\u00D7"
                    handCount.textSize = 16f
                    handCount.typeface = valueTypeface
                    handCount.setTextColor(getColor(R.color.textTertiary))

                    row.addView(rank)
                    row.addView(handName)
                    row.addView(handCount)
                    handList.addView(row)
                }
            }
        } else {
            handTypeSection.visibility = View.GONE
        }

        // Uses hands played in mode 1 whatever the selected mode is, so switching tabs never
        // changes the banner.
        if (statsHelper.getHandsPlayed(1) >= 500) {
            premiumBanner.visibility = View.VISIBLE
            premiumBanner.text = "\uD83D\uDCC8 Unlock detailed analytics and personalized recommendations with BJA Premium!"
        } else {
            premiumBanner.visibility = View.GONE
        }
    }

    /**
     * Always adds to sourceList. A key that is absent or has a count of 0 or less adds no row.
     */
    fun addCountIfPresent(key: String, grouped: HashMap<String, Int>) {
        val count = grouped[key]
        if (count != null && count > 0) {
            addStatRow(sourceList, key, String.format(Locale.US, "%,d", count), getString(R.color.danger))
        }
    }

    /**
     * Converts dp to pixels and truncates. For example, density 2.625 times 6 gives 15.75, which
     * becomes 15.
     */
    fun dp(value: Int): Int = (value.toFloat() * resources.displayMetrics.density).toInt()

    /**
     * Small spaced caption indented 16 dp, with 12 dp of space above and 4 dp below.
     */
    fun addSectionHeader(parent: LinearLayout, title: String) {
        val tv = TextView(this)
        tv.text = title
        tv.textSize = 10f
        tv.typeface = valueTypeface
        tv.setTextColor(getColor(R.color.textSecondary))
        tv.letterSpacing = 0.15f
        val p = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        p.topMargin = dp(12)
        p.bottomMargin = dp(4)
        p.leftMargin = dp(16)
        tv.layoutParams = p
        parent.addView(tv)
    }

    /**
     * The label has width 0 and weight 1, so it fills the space left after the value text.
     * valueColor goes through Color.parseColor, and a null value uses textPrimary instead.
     */
    fun addStatRow(parent: LinearLayout, label: String, value: String, valueColor: String?) {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundResource(R.drawable.card_bg)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dp(16), dp(12), dp(16), dp(12))
        val p = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        p.bottomMargin = dp(4)
        row.layoutParams = p

        val labelTv = TextView(this)
        labelTv.text = label
        labelTv.textSize = 15f
        labelTv.typeface = labelTypeface
        labelTv.setTextColor(getColor(R.color.textLabel))
        labelTv.layoutParams = LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        )

        val valueTv = TextView(this)
        valueTv.text = value
        valueTv.textSize = 16f
        valueTv.typeface = valueTypeface
        if (valueColor != null) {
            valueTv.setTextColor(Color.parseColor(valueColor))
        } else {
            valueTv.setTextColor(getColor(R.color.textPrimary))
        }

        row.addView(labelTv)
        row.addView(valueTv)
        parent.addView(row)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
