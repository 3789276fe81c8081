/*
 * Hosts a reading page in a web view and runs a coin-reward task on top of it, tracking what the
 * reader does on ad pages opened from that page. Page-start and page-finish callbacks record which
 * ad domains were visited and for how long, while swipes and background timer threads advance a
 * progress bar that counts from 0 to 360. When the reader returns to the reading page, or the bar
 * fills, the counts are posted to RewardApi, and the reply updates the bar, the stored task status
 * and the coin title. The monitormode setting picks one of two schemes: in segment mode each swipe
 * releases a share of progress, and in monitor mode time spent on ads decides pass or fail. URL
 * markers open, close or refresh stacked pages through a static fragment stack, and result codes
 * carry refresh requests back to the opening page.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneLin.model.TaskItem;
import com.fenneLin.config.AppConfig;
import com.fenneLin.config.ScriptSnippets;
import com.fenneLin.crypto.HashUtils;
import com.fenneLin.ymsdk.YmSdk;
import com.fenneLin.utils.DeviceUtils;
import com.fenneLin.utils.DeviceUtils2;
import com.fenneLin.utils.RewardApi;
import com.fenneLin.utils.StringUtils;
import com.fenneLin.views.CommonWebView;
import com.fenneLin.views.SkinProgressBar;
import com.fenneLin.views.TaskProgressBar;
import com.fenneLin.views.YmConfig;
import com.ymad.sdk.R;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewFragment extends Fragment implements CommonWebView.AwardListener,
        CommonWebView.WebViewListener {
    /**
     * Set in onCreate from getActivity(). Used to set results, finish the page, post to the UI
     * thread and show toasts; timer threads check it for null or finishing before posting work.
     */
    protected Activity hostActivity;

    protected CommonWebView webView;

    protected View rootView;

    /**
     * Page-load bar, driven by the chrome client's progress callback. It is shown in onPageStarted
     * and hidden in onPageFinished.
     */
    protected SkinProgressBar progressBar;

    /**
     * Task bar whose progress runs from 0 to 360; a reward is attempted once it reaches 360.
     * Background timer threads call setProgress on it as well as the UI thread.
     */
    protected TaskProgressBar taskProgressBar;

    protected TextView errorTipView;

    /**
     * Title from the fragment arguments. When it is non-blank, page titles are not forwarded and a
     * default result intent is prepared.
     */
    protected String initialTitle;

    /**
     * URL from the arguments with any dbnewopen marker replaced. Compared against navigations when
     * openNew is set, and reloaded by refresh.
     */
    protected String targetUrl;

    protected OnWebViewListener webViewListener;

    private TaskItem taskItem;

    /**
     * When true, onResume reloads the URL from the host activity's intent. It is set on the bottom
     * fragment of the stack by a dbbackrootrefresh navigation.
     */
    protected Boolean reloadOnResume = false;

    protected int maxProgress = 100;

    protected boolean useTitleFromPage = true;
    /**
     * Set from the "opennew" argument. When true, any http(s) navigation to a URL other than
     * targetUrl opens in a new SurveyWebView activity.
     */
    protected boolean openNew = false;
    /**
     * Set by the dbnewopen markers. It makes canGoBack report false, so back closes the page
     * instead of going back in history.
     */
    protected boolean backDisabled = false;
    protected boolean backRefresh = false;
    protected boolean refreshRequested = false;
    /**
     * True between onPayStart and onPayFinish/onPayCancel; while set, onBackClick ignores back
     * presses.
     */
    protected boolean payingFlag = false;
    /**
     * Once a payment result arrives through onAlipayResult or AlipayNotify, onPayCancel and
     * onPayFinish leave the result already set in place.
     */
    protected boolean alipayResultReceived = false;
    private Intent resultIntent = null;

    /**
     * True when this page is an ad page with a task item that still has a task count above zero.
     * Ad-visit tracking is then active from the start, and rewards go through postTaskAward.
     */
    private boolean isAdTask = false;
    /**
     * Taken from the "hascoin" setting on non-ad pages; -1 means no project. needPost and
     * chapter-end reports only act when it is above zero.
     */
    private int projectId = -1;
    /**
     * Set by needPost. Together with isAdTask it gates all ad-visit tracking in the page
     * callbacks.
     */
    private boolean postPending = false;
    private boolean firstRead = true;
    private boolean adShowing = false;
    private boolean rewardReported = false;
    /**
     * Set true when a chapter begins and false on every onResume. The end-of-chapter report only
     * fires while it is still true.
     */
    boolean isReading = true;

    /**
     * Static, so it is shared by every instance in the process. Fragments are pushed in
     * onCreateView and removed in onDestroy or finishActivity; index 0 is the oldest page.
     */
    private static Stack<WebViewFragment> fragmentStack;

    private int bookId;
    private int chapterId;
    private String taskAdSource;
    /**
     * Domain of the reading page, taken through extractDomain. Navigations to another domain count
     * as ad pages, and a load back onto this domain settles the task.
     */
    private String rootHost;
    private int adCount;
    /**
     * Number of ad pages the task expects. It divides 360 when progress is shared out per page,
     * and FORCE detection requires at least this many visited URLs.
     */
    private int deepLevel = 2;
    /**
     * Seconds the reader should stay on ads. It sets the timer tick so that 360 steps take about
     * this long, and it is the pass threshold in monitor mode.
     */
    private int durationSeconds = 15;
    /**
     * Delay before a second ad page on the same domain is counted anyway. postTaskCondition keeps
     * it at 10 or more.
     */
    private int timeoutSeconds = 10;
    /**
     * Milliseconds per progress unit. With the default 15 seconds, 15000 / 360 = 41.67, which
     * rounds to 42 ms, so a full bar takes about 15 s.
     */
    private int progressIntervalMs = Math.round(durationSeconds * 1f * 1000f / 360);
    private int scrollThreshold;
    /**
     * "FORCE" or anything else; any value other than FORCE (case-insensitive) behaves as weak
     * detection. FORCE also requires deepLevel visited URLs and does not count toward the prompt
     * quota.
     */
    private String detectMode = "WEAK";
    /**
     * 0 means a task is in progress and the bar may be shown; 1 means no task is pending. It is
     * updated from reward replies and startTask.
     */
    private int taskStatus = 1;
    /**
     * Continue-read flag from the server (0 or not). It is pushed to the page's next button and
     * picks the wording of the tips.
     */
    private int allowRead = 1;

    /**
     * Current bar value from 0 to 360. It is written by timer threads and by UI callbacks, hence
     * volatile.
     */
    private volatile float progress = 0f;
    /**
     * True while a timer thread is advancing progress. Callers check it to avoid starting a second
     * thread, and setting it false stops the running one at its next tick.
     */
    private volatile boolean progressRunning = false;
    /** Counts timer starts; a timer thread stops once a newer one has started. */
    private volatile int progressTimer = 0;
    /**
     * Value the timer counts up to. It grows by 30 per new ad page, by segment shares per swipe in
     * segment mode, or by 120 steps in monitor mode, and is set to 360 to finish.
     */
    private int targetProgress = 0;
    /**
     * Size of visitedUrls at the last layout. onPageFinished only recomputes the layout when the
     * size has changed since then.
     */
    private int lastUrlCount = 0;
    /**
     * 0 means idle, 1 means the monitored visit passed, 2 means it failed. It selects the bar
     * style in refreshCoinMode and gates the reward-reply handling.
     */
    private int monitorState = 0;
    /**
     * Holds a millisecond timestamp while monitoring runs. On return to the reading page it is
     * replaced by elapsed seconds, then reset to 0.
     */
    private long monitorStartTime = 0l;
    /**
     * Comma-separated count of ad URLs per visit, one entry per return to the reading page, for
     * example "1,2". It is cleared after a reward is reported or a chapter ends.
     */
    private String adClickCounts = "";
    /**
     * Comma-separated whole seconds spent on ads per visit, in step with adClickCounts.
     */
    private String adDurations = "";
    private long pageStartTime = 0l;
    /**
     * Whole seconds summed over earlier ad pages of the current visit. Each page start adds the
     * time spent on the page being left.
     */
    private long accumulatedSeconds = 0l;
    private boolean pageTimingActive = false;
    /**
     * True when the page is long enough to be split into swipe segments; only then do swipes add
     * progress in segment mode.
     */
    private boolean progressExpandable = false;
    /**
     * Set when the first ad page is opened from the reading page; the settle logic on return only
     * runs if it is set.
     */
    private boolean taskPageOpened = false;
    private boolean secondPageOpened = false;
    /**
     * Ensures that the start-of-monitoring step (timestamp or first tip) happens once per visit.
     */
    private boolean secondPageTimed = false;
    /**
     * In monitor mode, set when the bar starts its timed run on the second ad page. Swipes only
     * add progress after it is set.
     */
    private boolean expandStarted = false;
    /**
     * Distinct ad domains, or one full URL, seen in the current visit. As a set it ignores a
     * repeat of the same domain, so its size counts distinct pages toward deepLevel.
     */
    private Set<String> visitedUrls = new HashSet<>();
    /**
     * Number of swipe segments, from 1 to 3, or 0 when the page is too short to split.
     */
    private int segmentCount = 0;
    /**
     * Which swipe comes next, starting at 1. It is incremented on every finger lift that is not
     * cut short by the handler's early exits.
     */
    private int touchStep = 1;
    /**
     * Pixels between the bottom of the visible area and the end of the page content, measured in
     * computeProgressLayout.
     */
    private float contentOffset = 0f;
    private int firstSegment;
    private int secondSegment;
    private int thirdSegment;
    private int segmentBase;
    /**
     * Progress share given to the current ad page. In segment mode, reaching it with one URL
     * visited prompts the reader to click another ad.
     */
    private int expandTarget = 0;
    /**
     * Static flag marking that the coin title must be refetched; onResume acts on it when tracking
     * is active.
     */
    private static boolean needTitleRefresh;
    /**
     * Ad-source array from the last successful reward reply, returned as text by
     * getFilterAdSource.
     */
    private JSONArray filterAdSource;
    private float touchDownY;
    private float touchUpY;

    private String extractDomain(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        try {
            String[] parts = host.split("\\.");
            if (parts.length > 2) {
                host = parts[1] + "." + parts[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Posts a reward through PostBeginAward_v2 with a token hashed from user id, partner id,
     * device id, salt and the current time string, which is also sent as stime. On status 0 the
     * coin string comes from params[0] when thirdapp_coin_callback is set, and otherwise from
     * data, which also refetches the title. The coin string is then passed to onScoreAward. Status
     * -7 only triggers a config reload. Exceptions in the callback are swallowed and it returns
     * true.
     */
    private void reportAward(final int projectId, final int bookId, final int chapterId,
                             long time, String menuTitle, String adClickCounts, String adDurations, String filter_ad_source) {
        try {
            String stime = String.valueOf(System.currentTimeMillis());
            String token = HashUtils.encode(AppConfig.getUser().getUserId() + YmSdk.partnerId
                    + DeviceUtils.GetImei() + DeviceUtils2.getSalt() + stime);
            RewardApi.PostBeginAward_v2(new RewardApi.DataCallback() {
                @Override
                public boolean OnNewDataArrived(int status, int statusCode, Object data, Object... params) {
                    try {
                        // The time argument is not used; only stime from the system clock is sent.
                        if (statusCode == 0) {
                            String coinString = null;
                            if (AppConfig.GetBoolean("thirdapp_coin_callback", false)) {
                                if (params != null && params[0] != null) {
                                    coinString = (String) params[0];
                                }
                            } else if (data != null) {
                                coinString = String.valueOf(data);
                                updateTitle();
                            }
                            if (webViewListener != null) {
                                webViewListener.onScoreAward(coinString);
                            }
                        } else if (statusCode == -7) {
                            RewardApi.GetSetupConfig();
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            }, String.valueOf(bookId), chapterId, token, stime, projectId, adClickCounts, adDurations, menuTitle, 0, 1, filter_ad_source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same token scheme as reportAward, posted through PostBeginAward with the ad source added.
     * The reply's params carry: [1] the outcome (2, 1 or 0, defaulting to 1 when absent), [3] the
     * continue-read flag, [4] a JSON array of ad sources, and [5] the coin string when
     * thirdapp_coin_callback is set. An exception anywhere in the callback, such as a shorter
     * params array, skips the rest of the handling.
     */
    private void reportAwardWithTip(final int projectId, final int bookId, final int chapterId,
                                    long time, String menuTitle, String adClickCounts,
                                    String adDurations, String filter_ad_source, String taskAdSource) {
        try {
            String stime = String.valueOf(System.currentTimeMillis());
            String token = HashUtils.encode(AppConfig.getUser().getUserId() + YmSdk.partnerId
                    + DeviceUtils.GetImei() + DeviceUtils2.getSalt() + stime);
            RewardApi.PostBeginAward(new RewardApi.DataCallback() {
                @Override
                public boolean OnNewDataArrived(int status, int statusCode, Object data, Object... params) {
                    try {
                        if (statusCode == 0) {
                            int rewardDef = 1;
                            if (params != null && params[1] != null) {
                                rewardDef = Integer.parseInt(params[1].toString());
                                // Outcome 2 only stores status 2 with the current time; the click
                                // handler reads that pair and treats it as today's status if it is
                                // from the same day.
                                if (rewardDef == 2) {
                                    AppConfig.PutInt("task_status", 2);
                                    AppConfig.PutLong("task_status_time", System.currentTimeMillis());
                                } else if (rewardDef == 1) {
                                    if (AppConfig.GetInt("monitormode", 0) == 1 &&
                                            monitorState == 1) {
                                        if (!detectMode.equalsIgnoreCase("FORCE")) {
                                            int tipCount = AppConfig.GetInt("show_ad_prompt_count_used", 0);
                                            AppConfig.PutInt("show_ad_prompt_count_used", tipCount + 1);
                                        }
                                        showTipExpand(true, true, AppConfig.GetString("task_tip_title", "开启成功"),
                                                AppConfig.GetString("task_tip_desc", "您可以继续免费读小说啦"), 3000);
                                        rootView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress();
                                                monitorState = 0;
                                                AppConfig.PutString("task_tip_title", "继续免费读小说");
                                                AppConfig.PutString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                                            }
                                        }, 3500);
                                    } else {
                                        hideProgress();
                                    }
                                    taskStatus = 1;
                                    AppConfig.PutInt("task_status", 1);
                                    AppConfig.PutLong("task_status_time", System.currentTimeMillis());
                                } else if (rewardDef == 0) {
                                    if (AppConfig.GetInt("monitormode", 0) == 1 &&
                                            monitorState == 1) {
                                        monitorState = 2;
                                        AppConfig.PutString("task_tip_title", "继续免费读小说");
                                        AppConfig.PutString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                                        showFailTip();
                                    }
                                    AppConfig.PutInt("task_status", 0);
                                    AppConfig.PutLong("task_status_time", System.currentTimeMillis());
                                }
                            }
                            if (params != null && params[3] != null) {
                                allowRead = Integer.parseInt(params[3].toString());
                                AppConfig.PutInt("continue_read", allowRead);
                                // Pushes the new continue-read flag into the page right away so
                                // its next button matches.
                                loadContinueReadState();
                            }
                            // After a failure, coin mode 0 restarts the page task through
                            // JavaScript. Otherwise taskStatus is set to 0 unless the task runs on
                            // the dialog with continue-read.
                            if (rewardDef == 0) {
                                try {
                                    if (AppConfig.GetInt("coinmode", 0) == 0) {
                                        startTask();
                                    } else if (!AppConfig.GetBoolean("taskOnDlgWithContinueRead", false)) {
                                        taskStatus = 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (params != null && params[4] != null) {
                                filterAdSource = (JSONArray) params[4];
                            }
                            String coinString = null;
                            if (AppConfig.GetBoolean("thirdapp_coin_callback", false)) {
                                if (params != null && params[5] != null) {
                                    coinString = (String) params[5];
                                }
                            } else if (data != null) {
                                coinString = String.valueOf(data);
                                updateTitle();
                            }
                            // During a monitor success (state still 1 until the delayed reset),
                            // the success tip replaces the listener's coin notice.
                            if (webViewListener != null &&
                                    (AppConfig.GetInt("monitormode", 0) == 0 || monitorState != 1)) {
                                webViewListener.onScoreAward(coinString);
                            }
                            if (AppConfig.GetInt("extra_reward_count", 0) > 0) {
                                String tips = AppConfig.GetString("extra_reward_tips", null);
                                if (!TextUtils.isEmpty(tips)) {
                                    Toast.makeText(hostActivity, tips, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (statusCode == -7) {
                                RewardApi.GetSetupConfig();
                            }
                            if (AppConfig.GetInt("monitormode", 0) == 1 &&
                                    monitorState == 1) {
                                monitorState = 2;
                                showFailTip();
                            } else {
                                // On a non-zero status outside monitor mode, the error tip appears
                                // only if the bar is showing and already full.
                                if (taskProgressBar.isShow() && progress >= 360) {
                                    errorTipView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            }, String.valueOf(bookId), chapterId, token, stime, projectId, adClickCounts,
                    adDurations, menuTitle, 0, 1, filter_ad_source, taskAdSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits the remaining progress into up to three segments, each 1.3 times the previous,
    // one for every scroll gesture on the page.
    private void layoutSegments(int expand, boolean isFinal) {
        // Worked numbers with three segments and expand 100: the non-final path first removes 30,
        // the share already given at page start, leaving 70. The smallest i with i*6.187 >= 70 is
        // 12, so the segments are 12, (int)(12*1.3) = 15 and 70-12-15 = 43. The final path keeps
        // 100, takes i = 17 for the last segment, 22 for the middle one and 61 for the first. Any
        // exception is swallowed.
        try {
            if (!isFinal) {
                expand -= 30;
            }
            // One segment receives the whole amount.
            if (segmentCount == 1) {
                firstSegment = expand;
                secondSegment = 0;
                thirdSegment = 0;
                segmentBase = 0;
                return;
            }
            // Two segments use the factor sum 3.99: with expand 70 the loop stops at i = 18,
            // giving 18 then 52. The final path swaps the order, giving 52 then 18. If expand is 0
            // or less the loop does not run and the segments keep their zeroed values.
            if (segmentCount == 2) {
                for (int i = 0; i < expand; i++) {
                    if (i * 1.3 + i + i * 1.6900000000000002 >= expand) {
                        if (isFinal) {
                            secondSegment = i;
                            firstSegment = expand - secondSegment;
                        } else {
                            firstSegment = i;
                            secondSegment = expand - firstSegment;
                        }
                        thirdSegment = 0;
                        return;
                    }
                }
                return;
            }
            // Only counts 1 to 3 are laid out; for any other count the segments keep the zeros set
            // by computeProgressLayout.
            if (segmentCount != 3) {
                return;
            }
            for (int i = 0; i < expand; i++) {
                if (i * 1.3 + i + i * 1.6900000000000002 + i * 2.1970000000000005 >= expand) {
                    if (isFinal) {
                        thirdSegment = i;
                        secondSegment = (int) (thirdSegment * 1.3);
                        firstSegment = expand - secondSegment - thirdSegment;
                    } else {
                        firstSegment = i;
                        secondSegment = (int) (firstSegment * 1.3);
                        thirdSegment = expand - firstSegment - secondSegment;
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shorthand for showTipExpand that always resets the bar to 0 first.
     */
    private void showTip(boolean show, String title, String desc, long ms) {
        showTipExpand(show, true, title, desc, ms);
    }

    /**
     * Refreshes the coin style before showing the bar, so the style matches the current mode and
     * monitorState. With show false it only collapses the tip panel; with show true it expands the
     * panel with the given texts for ms milliseconds.
     */
    private void showTipExpand(boolean show, boolean setZero, String title, String desc, long ms) {
        refreshCoinMode();
        if (setZero) {
            taskProgressBar.setProgress(0.0f);
        }
        taskProgressBar.show();
        if (show) {
            taskProgressBar.setExpandTips(title, desc);
            taskProgressBar.tryProgressBarExpand(true, ms);
        } else {
            taskProgressBar.tryProgressBarExpand(false, 0l);
        }
    }

    /**
     * When the tip panel is open, it is collapsed first and the bar is hidden 500 ms later.
     * Otherwise the bar is hidden at once.
     */
    private void hideProgress() {
        if (taskProgressBar.isShow() && taskProgressBar.isProgressBarExpand()) {
            taskProgressBar.tryProgressBarExpand(false, 0);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskProgressBar.hide();
                }
            }, 500);
        } else {
            taskProgressBar.hide();
        }
    }

    /**
     * Chooses the coin mode, background and coin text from three settings: coinmode, monitormode
     * and monitorState. In monitor mode the idle state shows durationSeconds, a pass shows no text
     * and a failure shows the elapsed seconds if still held. An ad task always shows its own coin
     * reward instead. Outside monitor mode the text is the invite reward unless reading is
     * blocked.
     */
    private void refreshCoinMode() {
        if (AppConfig.GetInt("coinmode", 0) == 0) {
            if (AppConfig.GetInt("monitormode", 0) == 1) {
                if (monitorState == 0) {
                    taskProgressBar.setCoinMode(2);
                    taskProgressBar.setProgressBarBackground(1);
                    taskProgressBar.setCoinText(String.valueOf(durationSeconds));
                } else if (monitorState == 1) {
                    taskProgressBar.setCoinMode(4);
                    taskProgressBar.setProgressBarBackground(2);
                    taskProgressBar.setCoinText(null);
                } else if (monitorState == 2) {
                    taskProgressBar.setCoinMode(3);
                    taskProgressBar.setProgressBarBackground(0);
                    // By the time the state is 2, onPageFinished has turned monitorStartTime from
                    // a timestamp into elapsed seconds, so the seconds actually spent are shown.
                    if (monitorStartTime > 0 && monitorState == 2) {
                        taskProgressBar.setCoinText(String.valueOf(monitorStartTime));
                    } else {
                        taskProgressBar.setCoinText(String.valueOf(durationSeconds));
                    }
                }
                if (isAdTask) {
                    taskProgressBar.setCoinText(String.valueOf(taskItem.getCoinRewardCount()));
                }
            } else {
                if (allowRead != 0) {
                    taskProgressBar.setCoinMode(2);
                    taskProgressBar.setProgressBarBackground(1);
                    taskProgressBar.setCoinText(String.valueOf(AppConfig.GetInt("invite_extra_reward", 0)));
                } else {
                    taskProgressBar.setCoinMode(0);
                    taskProgressBar.setProgressBarBackground(0);
                    taskProgressBar.setCoinText(null);
                }
            }
        } else {
            taskProgressBar.setCoinMode(1);
            taskProgressBar.setProgressBarBackground(1);
            taskProgressBar.setCoinText(null);
        }
    }

    /**
     * Reward path for ad tasks, sending a hashed token and the task item id through
     * PostBeginAwardTask. On status 0 it uses up one task count, adds to the prompt count (unless
     * FORCE), passes data as the coin string and refetches the title. Other statuses are ignored.
     */
    private void postTaskAward() {
        try {
            String stime = String.valueOf(System.currentTimeMillis());
            String token = HashUtils.encode(AppConfig.getUser().getUserId() + YmSdk.partnerId
                    + DeviceUtils.GetImei() + DeviceUtils2.getSalt() + stime);
            RewardApi.PostBeginAwardTask(new RewardApi.DataCallback() {
                @Override
                public boolean OnNewDataArrived(int status, int statusCode, Object data, Object... params) {
                    if (statusCode == 0) {
                        try {
                            if (!detectMode.equalsIgnoreCase("FORCE")) {
                                int tipCount = AppConfig.GetInt("show_ad_prompt_count_used", 0);
                                AppConfig.PutInt("show_ad_prompt_count_used", tipCount + 1);
                            }
                            taskItem.setTaskCount(taskItem.getTaskCount() - 1);
                            String coinString = (String) data;
                            if (webViewListener != null) {
                                webViewListener.onScoreAward(coinString);
                            }
                            updateTitle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            }, token, stime, taskItem.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the page to hide its next button when reading is not allowed and to show it otherwise;
     * the call does nothing on pages without toggleNextButton.
     */
    private void loadContinueReadState() {
        if (allowRead == 0) {
            webView.loadUrl("javascript:if(window.toggleNextButton){window.toggleNextButton(false)}");
        } else {
            webView.loadUrl("javascript:if(window.toggleNextButton){window.toggleNextButton(true)}");
        }
    }

    /**
     * Asks the page to show its current task, with the first argument true only when the task runs
     * on the dialog with continue-read.
     */
    private void toggleCurrentTask() {
        if (AppConfig.GetBoolean("taskOnDlgWithContinueRead", false)) {
            webView.loadUrl("javascript:if(window.toggleCurrentTask){window.toggleCurrentTask(true, false)}");
        } else {
            webView.loadUrl("javascript:if(window.toggleCurrentTask){window.toggleCurrentTask(false, false)}");
        }
    }

    /**
     * Starts the page's task through JavaScript and marks a task as in progress.
     */
    private void startTask() {
        webView.loadUrl("javascript:if(window.startTask){window.startTask()}");
        taskStatus = 0;
    }

    /**
     * Segment-mode timer. It does nothing in monitor mode, without a host activity, or when
     * progress already meets the target. Each new thread takes the next value of progressTimer and
     * exits once a newer thread has started or progressRunning is cleared, so at most one thread
     * keeps counting.
     */
    private void startProgressTimer() {
        if (AppConfig.GetInt("monitormode", 0) == 1) {
            return;
        }
        if (hostActivity == null) {
            return;
        }
        if (progress >= targetProgress) {
            return;
        }
        progressRunning = true;
        final int timer = ++progressTimer;
        new Thread() {
            @Override
            public void run() {
                // Each tick adds one unit and sleeps progressIntervalMs. On reaching the target,
                // progress is clamped to the target, the loop is stopped, and the outcome check
                // runs on the UI thread.
                do {
                    progress++;
                    if (progress >= targetProgress) {
                        progressRunning = false;
                        progress = targetProgress;
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A full bar uses up an extra reward when no task is pending
                                    // and extras remain. Otherwise it counts one more opened
                                    // reward and posts the visit for a task result; either way,
                                    // rewardReported lets the visit data be cleared on return.
                                    if (taskProgressBar.isShow() && progress >= 360) {
                                        int extraCount = AppConfig.GetInt("extra_reward_count", 0);
                                        if (taskStatus == 1 && extraCount > 0) {
                                            AppConfig.PutInt("extra_reward_count", extraCount - 1);
                                            hideProgress();
                                            reportAward(projectId, bookId, chapterId, System.currentTimeMillis(),
                                                    "额外金币奖励", String.valueOf(visitedUrls.size()),
                                                    String.valueOf(durationSeconds), "1");
                                        } else {
                                            int openedCount = AppConfig.GetInt("reward_opend_count", 0);
                                            AppConfig.PutInt("reward_opend_count", openedCount + 1);
                                            reportAwardWithTip(projectId, bookId, chapterId,
                                                    System.currentTimeMillis(), "闯关默认书名",
                                                    String.valueOf(visitedUrls.size()),
                                                    String.valueOf(durationSeconds), "1", taskAdSource);
                                        }
                                        rewardReported = true;
                                    } else if (taskProgressBar.isShow() && progress == expandTarget && deepLevel == 2 && visitedUrls.size() == 1) {
                                        int count = AppConfig.GetInt("reward_opend_count", 0);
                                        if (count <= 2) {
                                            showTipExpand(false, false, null, null, 0);
                                            rootView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (hostActivity != null && !hostActivity.isFinishing()) {
                                                        showTipExpand(true, false, "选择广告点击继续浏览", "进度条走满后可继续免费阅读", 0);
                                                    }
                                                }
                                            }, 1000);
                                        } else {
                                            taskProgressBar.setExpandTips("选择广告点击继续浏览", "进度条走满后可继续免费阅读");
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // Runs on this background thread on every tick, including the final one.
                    taskProgressBar.setProgress(progress);
                    try {
                        Thread.sleep(progressIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (progressRunning && timer == progressTimer);
            }
        }.start();
    }

    /**
     * Monitor-mode timer with the same single-thread rule as startProgressTimer. It has no target
     * check before starting, so a call when progress is already at the target runs one tick and
     * clamps.
     */
    private void startMonitorTimer() {
        if (AppConfig.GetInt("monitormode", 0) != 1) {
            return;
        }
        progressRunning = true;
        final int timer = ++progressTimer;
        new Thread() {
            @Override
            public void run() {
                do {
                    progress++;
                    if (progress >= targetProgress) {
                        progressRunning = false;
                        progress = targetProgress;
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In monitor mode a full bar only closes out ad tasks and
                                    // extra rewards. A normal task just shows a prompt to return
                                    // to the reading page, and is settled by onPageFinished when
                                    // that page loads.
                                    if (progress >= 360 && taskProgressBar.isShow()) {
                                        if (isAdTask) {
                                            hideProgress();
                                            postTaskAward();
                                        } else {
                                            int extraCount = AppConfig.GetInt("extra_reward_count", 0);
                                            if (taskStatus == 1 && extraCount > 0) {
                                                AppConfig.PutInt("extra_reward_count", extraCount - 1);
                                                hideProgress();
                                                reportAward(projectId, bookId, chapterId, System.currentTimeMillis(),
                                                        "额外金币奖励", String.valueOf(visitedUrls.size()),
                                                        String.valueOf(durationSeconds), "1");
                                                rewardReported = true;
                                            } else {
                                                taskProgressBar.setCoinMode(4);
                                                taskProgressBar.setProgressBarBackground(2);
                                                taskProgressBar.setCoinText(null);
                                                String title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                                                taskProgressBar.setExpandTips(title, "返回阅读页继续免费读小说");
                                                taskProgressBar.tryProgressBarExpand(true, 3000);
                                                rootView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideProgress();
                                                    }
                                                }, 3500);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                    taskProgressBar.setProgress(progress);
                    try {
                        Thread.sleep(progressIntervalMs);
                    } catch (Exception e) {
                    }
                } while (progressRunning && timer == progressTimer);
            }
        }.start();
    }

    /**
     * Recomputes the progress plan for a newly counted ad page. When the page is short or scrolled
     * to within 200 px of its end, progress is granted directly. Otherwise the remaining share is
     * split into swipe segments, whose count is the leftover pixels divided by 200, capped at 3.
     * Swipe counting restarts at step 1 each time.
     */
    private void computeProgressLayout() {
        // With no task pending the bar only stays visible while extra rewards remain.
        if (taskStatus == 1) {
            if (AppConfig.GetInt("extra_reward_count", 0) > 0) {
                taskProgressBar.show();
            } else {
                hideProgress();
            }
        }
        segmentCount = 0;
        touchStep = 1;
        firstSegment = 0;
        secondSegment = 0;
        thirdSegment = 0;
        lastUrlCount = visitedUrls.size();
        float contentHeight = webView.getContentHeight() * webView.getScale();
        float contentBottom = webView.getHeight() + webView.getScrollY();
        contentOffset = Math.abs(contentHeight - contentBottom);
        // Short page: the second and later pages jump the target to 360. The first page gets 360 /
        // deepLevel minus the 30 already added at page start; with deepLevel 2 that is 150, so the
        // target reaches 180, half the bar.
        if (contentOffset < 201) {
            progressExpandable = false;
            if (visitedUrls.size() > 1) {
                targetProgress = 360;
            } else if (deepLevel > 0) {
                targetProgress += 360 / deepLevel;
                targetProgress -= 30;
            }
            if (!progressRunning) {
                startProgressTimer();
            }
        } else {
            progressExpandable = true;
            segmentCount = (int) contentOffset / 200;
            if (segmentCount > 3) {
                segmentCount = 3;
            }
            // The share for a long page scales with how much of it is left unseen, clamped between
            // 0.3 and 1. With ratio 0.5 and deepLevel 2 the share is 360 * 0.5 / 2 = 90, which
            // layoutSegments cuts to 60 before splitting.
            float ratio = contentOffset / contentBottom;
            if (ratio < 0.3f) {
                ratio = 0.3f;
            }
            if (ratio > 1.0f) {
                ratio = 1.0f;
            }
            // On the last expected page the share is whatever remains up to 360, split without the
            // 30 reduction so the swipes can fill the bar.
            if (visitedUrls.size() == deepLevel) {
                expandTarget = 360 - targetProgress;
                layoutSegments(expandTarget, true);
            } else {
                if (deepLevel > 0) {
                    expandTarget = (int) (360 * ratio / deepLevel);
                }
                layoutSegments(expandTarget, false);
            }
        }
    }

    /**
     * Shows the fail tip for 6 s, then after 3 s resets monitorState, restores the normal tip with
     * the duration filled in, and hides the bar 3 s later. If the panel is already open it is
     * collapsed first and the sequence starts 600 ms later.
     */
    private void showFailTip() {
        if (taskProgressBar.isShow() && taskProgressBar.isProgressBarExpand()) {
            taskProgressBar.tryProgressBarExpand(false, 0);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCoinMode();
                    showTipExpand(true, false, AppConfig.GetString("task_fail_tip_title", "开启失败"),
                            AppConfig.GetString("task_fail_tip_desc", "参与广告未满足要求，请重试"), 6000);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            monitorState = 0;
                            refreshCoinMode();
                            String title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                            String desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                            desc = desc.replace("${time}", String.valueOf(durationSeconds));
                            taskProgressBar.setExpandTips(title, desc);
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                }
                            }, 3000);
                        }
                    }, 3000);
                }
            }, 600);
        } else {
            refreshCoinMode();
            showTipExpand(true, false, AppConfig.GetString("task_fail_tip_title", "开启失败"),
                    AppConfig.GetString("task_fail_tip_desc", "参与广告未满足要求，请重试"), 6000);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    monitorState = 0;
                    refreshCoinMode();
                    String title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                    String desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                    desc = desc.replace("${time}", String.valueOf(durationSeconds));
                    taskProgressBar.setExpandTips(title, desc);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 3000);
                }
            }, 3000);
        }
    }

    /**
     * Merges the extras of the prepared result intent into the incoming data and returns it as
     * RESULT_OK. Marking the result as received stops the pay callbacks from overwriting it.
     */
    public void AlipayNotify(Intent data) {
        alipayResultReceived = true;
        if (resultIntent != null) {
            data.putExtras(resultIntent.getExtras());
        }
        hostActivity.setResult(Activity.RESULT_OK, data);
    }

    /**
     * Applies the client background color to the page, the load bar and the error tip. The subView
     * argument is not read.
     */
    public void UpdateSkin(boolean subView) {
        int bgColor = getResources().getColor(R.color.client_bg);

        rootView.setBackgroundColor(bgColor);
        progressBar.setProgressDrawableEx(getResources().getDrawable(R.drawable.ym_progress_bar_states), YmConfig.getWebViewProgressColor(), new ColorDrawable(bgColor));
        errorTipView.setBackgroundDrawable(DeviceUtils2.getDrawable(getResources().getDrawable(R.drawable.ym_h5_error_tips_bg), -1162694));
    }

    /**
     * Looks up the views, wires the task bar's click and tip listeners, and configures the web
     * view. It installs the page client that tracks ad visits, the chrome client that forwards
     * load progress and titles, and the touch listener that turns swipes into progress. It must
     * run after rootView is inflated and before any URL is loaded.
     */
    protected void initWebView() {
        errorTipView = (TextView) rootView.findViewById(R.id.ym_error_tv);
        taskProgressBar = (TaskProgressBar) rootView.findViewById(R.id.ym_progressBar_ll);
        taskProgressBar.setListener(new TaskProgressBar.ExpandClickListener() {
            @Override
            public void onClick() {
                String title;
                String desc;
                long ms;
                // In coin mode 1, today's stored status picks the tip: 1 means more tasks are
                // waiting, 2 means today's tasks are done, and 0 is the invitation to start. A
                // status stored on an earlier day counts as 0, and any other value does nothing.
                if (AppConfig.GetInt("coinmode", 0) == 1) {
                    if (taskProgressBar.isProgressBarExpand()) {
                        return;
                    }
                    int status = 0;
                    if (DeviceUtils2.IsSameDay(AppConfig.GetLong("task_status_time", 0l))) {
                        status = AppConfig.GetInt("task_status", 0);
                    }
                    if (status == 1) {
                        taskProgressBar.setCoinMode(1);
                        taskProgressBar.setProgressBarBackground(0);
                        taskProgressBar.setCoinText(null);
                        title = AppConfig.GetString("task_tip_title", "看一会小说，前面还有很多零钱任务等着你");
                        desc = AppConfig.GetString("task_tip_desc", "赚零钱任务提醒");
                        ms = 3000;
                        showTip(true, title, desc, ms);
                        return;
                    } else if (status == 2) {
                        taskProgressBar.setCoinMode(1);
                        taskProgressBar.setProgressBarBackground(0);
                        taskProgressBar.setCoinText(null);
                        title = AppConfig.GetString("task_tip_title", "今日零钱任务已做完，明天再来");
                        desc = AppConfig.GetString("task_tip_desc", "赚零钱任务提醒");
                        ms = 3000;
                        showTip(true, title, desc, ms);
                        return;
                    } else if (status == 0) {
                        title = AppConfig.GetString("task_tip_title", allowRead == 0 ? "点击弹框广告，任务进度条走完即可赚钱" : "点击广告，任务进度条走完即可赚钱");
                        desc = AppConfig.GetString("task_tip_desc", "开始赚零钱");
                        ms = 0;
                    } else {
                        return;
                    }
                } else {
                    // Taps while the tip panel is already open are ignored.
                    if (taskProgressBar.isProgressBarExpand()) {
                        return;
                    }
                    if (AppConfig.GetInt("monitormode", 0) == 1) {
                        if (isAdTask) {
                            title = "看广告赚零钱";
                            desc = "滑动浏览广告${time}秒即可领取金币";
                        } else {
                            title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                            desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                        }
                        desc = desc.replace("${time}", String.valueOf(durationSeconds));
                        ms = 5000;
                    } else {
                        title = AppConfig.GetString("task_tip_title", allowRead == 0 ? "参与弹框广告/进度条走完再继续阅读" : "参与弹框广告/进度条走完金币到手");
                        desc = AppConfig.GetString("task_tip_desc", allowRead == 0 ? "休息一下" : "金币来了");
                        ms = 0;
                    }
                }
                showTip(true, title, desc, ms);
            }
            @Override
            public void onTipClick() {
                openStrategy();
            }
        });
        progressBar = (SkinProgressBar) rootView
                .findViewById(R.id.ym_webview_progress);
        progressBar.setMax(maxProgress);
        webView = (CommonWebView) rootView.findViewById(R.id.ym_content_wv);
        webView.setOnAwardListener(this);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11)
            webView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT > 8)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        webView.setWebViewClient(new CommonWebView.DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("ttttttttttttttttt, onPageFinished=" + url);
                // Tracking only runs on pages where needPost was called or on ad-task pages; other
                // loads only hide the load bar and report the page change.
                if (postPending || isAdTask) {
                    String domain = extractDomain(url);
                    if (rootHost != null && rootHost.equalsIgnoreCase(domain)) {
                        // Back on the reading page: record the ad visit and settle the task.
                        if (visitedUrls.size() > 0) {
                            if (TextUtils.isEmpty(adClickCounts)) {
                                adClickCounts = String.valueOf(visitedUrls.size());
                            } else {
                                adClickCounts = adClickCounts + "," + visitedUrls.size();
                            }
                        }
                        if (pageTimingActive) {
                            // The duration covers earlier ad pages plus the time on the page just
                            // finished, counted from its start.
                            long duration = accumulatedSeconds + (System.currentTimeMillis() - pageStartTime) / 1000l;
                            if (TextUtils.isEmpty(adDurations)) {
                                adDurations = duration + "";
                            } else {
                                adDurations = adDurations + "," + duration;
                            }
                        }
                        // Resets the bar for the next visit; the visit counts stay in the comma
                        // lists until a reward is reported.
                        accumulatedSeconds = 0l;
                        progressRunning = false;
                        progress = 0;
                        progressExpandable = false;
                        if (taskProgressBar.isShow()) {
                            taskProgressBar.setProgress(0);
                            errorTipView.setVisibility(View.GONE);
                        }
                        targetProgress = 0;
                        lastUrlCount = 0;
                        if (taskStatus == 1) {
                            int extraCount = AppConfig.GetInt("extra_reward_count", 0);
                            if (extraCount > 0) {
                                hideProgress();
                            }
                        } else if (taskPageOpened) {
                            if (AppConfig.GetInt("monitormode", 0) == 1) {
                                // Converts the start timestamp to elapsed seconds. Example: with
                                // duration 15 and a return after 20 s, 20 > 15 passes weak
                                // detection, but FORCE with deepLevel 2 and one visited page still
                                // fails.
                                if (monitorStartTime > 0) {
                                    monitorStartTime = Math.abs(System.currentTimeMillis() - monitorStartTime) / 1000;
                                }
                                boolean checkWeak = !detectMode.equalsIgnoreCase("FORCE") &&
                                        (monitorStartTime > durationSeconds);
                                boolean checkStrong = detectMode.equalsIgnoreCase("FORCE") &&
                                        (monitorStartTime > durationSeconds) && (visitedUrls.size() >= deepLevel);
                                if (checkWeak || checkStrong) {
                                    monitorState = 1;
                                } else {
                                    monitorState = 2;
                                }
                                if (monitorState == 1) {
                                    reportAwardWithTip(projectId, bookId, chapterId, System.currentTimeMillis(),
                                            "闯关默认书名", String.valueOf(visitedUrls.size()), String.valueOf(durationSeconds),
                                            "1", taskAdSource);
                                    rewardReported = true;
                                } else if (monitorState == 2) {
                                    showFailTip();
                                }
                                monitorStartTime = 0;
                            } else {
                                hideProgressView();
                            }
                        }
                        taskPageOpened = false;
                        secondPageOpened = false;
                        secondPageTimed = false;
                        expandStarted = false;
                        pageTimingActive = false;
                        visitedUrls.clear();
                        // The comma lists and ad source are kept across visits until a report has
                        // gone out, so a failed visit's data travels with the next report.
                        if (rewardReported) {
                            adClickCounts = "";
                            adDurations = "";
                            taskAdSource = "";
                            rewardReported = false;
                        }
                    } else {
                        // An ad page: time is counted from here, and the first or second page's
                        // domain is added to the visited set.
                        pageTimingActive = true;
                        if (taskPageOpened && visitedUrls.size() == 0) {
                            visitedUrls.add(domain);
                        } else if (secondPageOpened && visitedUrls.size() == 1) {
                            visitedUrls.add(domain);
                            // The set is still size 1 only when the second page shares the first
                            // page's domain. After timeoutSeconds it is counted anyway by adding
                            // the full URL, which differs from the stored domain.
                            if (visitedUrls.size() == 1) {
                                rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (visitedUrls.size() == 1) {
                                            visitedUrls.add(webView.getUrl());
                                            computeProgressLayout();
                                        }
                                    }
                                }, timeoutSeconds * 1000);
                            }
                        }
                        // The layout is recomputed once per newly counted page, and only up to
                        // deepLevel pages.
                        if (visitedUrls.size() <= deepLevel && !(lastUrlCount == visitedUrls.size())) {
                            computeProgressLayout();
                        }
                        String title;
                        String desc;
                        if (taskProgressBar.isShow()) {
                            if (AppConfig.GetInt("monitormode", 0) == 1) {
                                // On the second counted page, monitoring starts once: the start
                                // time is recorded, the tip is reshown after the panel closes, and
                                // the bar begins a timed run to 120, a third of 360. Example:
                                // duration 15 gives a tick of round(41.67 + 0.5) = 42 ms.
                                if (secondPageOpened && visitedUrls.size() > 1) {
                                    if (!expandStarted) {
                                        if (isAdTask) {
                                            title = "看广告赚零钱";
                                            desc = "滑动浏览广告${time}秒即可领取金币";
                                        } else {
                                            title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                                            desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                                        }
                                        desc = desc.replace("${time}", String.valueOf(durationSeconds));
                                        monitorStartTime = System.currentTimeMillis();
                                        expandStarted = true;
                                        taskProgressBar.tryProgressBarExpand(false, 0);
                                        final String titleCopy = title;
                                        final String descCopy = desc;
                                        rootView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTip(true, titleCopy, descCopy, 5000);
                                            }
                                        }, 500);
                                        float perMs = (durationSeconds * 1000f / 360);
                                        progressIntervalMs = Math.round(perMs + 0.5f);
                                        progress = 0;
                                        targetProgress = 120;
                                        touchStep = 1;
                                        taskProgressBar.setProgress(0);
                                        startMonitorTimer();
                                    }
                                } else if (taskPageOpened && visitedUrls.size() > 0 && !secondPageTimed) {
                                    secondPageTimed = true;
                                    if (isAdTask) {
                                        title = "看广告赚零钱";
                                    } else {
                                        title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                                    }
                                    showTip(true, title, "选择广告后点击查看详情", 0);
                                }
                            } else if (taskProgressBar.isShow()) {
                                int openedCount = AppConfig.GetInt("reward_opend_count", 0);
                                if (openedCount <= 2) {
                                    showTipExpand(true, false, "滑动页面浏览广告", "进度条走满后可继续免费阅读", 0);
                                } else {
                                    taskProgressBar.setExpandTips("滑动页面浏览广告", "进度条走满后可继续免费阅读");
                                }
                            }
                        } else {
                            // With the bar hidden, monitor mode still starts timing on the first
                            // ad page so the return check has a start time.
                            if (AppConfig.GetInt("monitormode", 0) == 1) {
                                if (taskPageOpened && !secondPageTimed) {
                                    monitorStartTime = System.currentTimeMillis();
                                    secondPageTimed = true;
                                }
                            }
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                if (webViewListener != null) {
                    // Passes the page title only when page titles are in use; otherwise an empty
                    // string.
                    webViewListener.onPageChanged(canGoBack(), useTitleFromPage ? view.getTitle() : "");
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("ttttttttttttttttt, onPageStarted=" + url);
                // Only navigations that follow a user touch are counted; the touch flag is cleared
                // at the end so the next navigation needs a new touch.
                if (postPending || isAdTask) {
                    if (webView.isTouchByUser()) {
                        webView.report2Web();
                        if (pageTimingActive) {
                            // Adds the whole seconds spent on the page being left to the visit
                            // total.
                            accumulatedSeconds += (System.currentTimeMillis() - pageStartTime) / 1000l;
                        }
                        if (visitedUrls.size() <= 1) {
                            progressExpandable = false;
                        }
                        if (rootHost != null) {
                            String domain = extractDomain(url);
                            if (!rootHost.equalsIgnoreCase(domain)) {
                                // Leaving the reading page for the first ad page decides whether
                                // the bar is shown. It shows only when a task is pending, and in
                                // monitor mode without FORCE only while the prompt quota is not
                                // used up. On the dialog task with continue-read and no ad
                                // showing, the bar is hidden.
                                if (!taskPageOpened && visitedUrls.size() == 0) {
                                    // First ad page opened from the reading page.
                                    if (adShowing || !AppConfig.GetBoolean("taskOnDlgWithContinueRead", false)) {
                                        taskProgressBar.tryProgressBarExpand(false, 0);
                                        if (AppConfig.GetInt("monitormode", 0) == 1) {
                                            int tipCount = AppConfig.GetInt("show_ad_prompt_count_used", 0);
                                            int tipMax = AppConfig.GetInt("show_ad_prompt_count", 3);
                                            if (tipCount >= tipMax) {
                                                if (!detectMode.equalsIgnoreCase("FORCE")) {
                                                    hideProgress();
                                                } else {
                                                    if (taskStatus == 0) {
                                                        taskProgressBar.show();
                                                    }
                                                }
                                            } else {
                                                if (taskStatus == 0) {
                                                    taskProgressBar.show();
                                                }
                                            }
                                        } else {
                                            if (taskStatus == 0) {
                                                taskProgressBar.show();
                                            }
                                        }
                                    } else {
                                        hideProgress();
                                    }
                                    // Each of the first two ad pages adds 30 to the target in
                                    // segment mode; layoutSegments and computeProgressLayout
                                    // subtract it back out of the page's share.
                                    taskPageOpened = true;
                                    if (AppConfig.GetInt("monitormode", 0) != 1) {
                                        targetProgress += 30;
                                        if (!progressRunning) {
                                            startProgressTimer();
                                        }
                                    }
                                } else if (!secondPageOpened && visitedUrls.size() == 1) {
                                    secondPageOpened = true;
                                    if (AppConfig.GetInt("monitormode", 0) != 1) {
                                        targetProgress += 30;
                                        if (!progressRunning) {
                                            startProgressTimer();
                                        }
                                    }
                                }
                            }
                        }
                        pageStartTime = System.currentTimeMillis();
                        webView.resetTouchState();
                    }
                }
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URL markers and new-page rules are handled by shouldOverrideUrlByYdx; everything
                // else goes to the default client.
                if (shouldOverrideUrlByYdx(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A fixed title from the arguments replaces page titles. It also creates a default
        // cancelled result carrying the URL and title, which payment callbacks later replace.
        if (StringUtils.isBlank(initialTitle)) {
            useTitleFromPage = true;
        } else {
            useTitleFromPage = false;
            if (webViewListener != null) {
                webViewListener.onReceivedTitle(initialTitle);
            }
            if (resultIntent == null) {
                resultIntent = new Intent();
                resultIntent.putExtra("url", targetUrl);
                resultIntent.putExtra("title", initialTitle);
                hostActivity.setResult(Activity.RESULT_CANCELED, resultIntent);
            }
        }
        webView.setWebChromeClient(new CommonWebView.DefaultChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles are forwarded only outside reward mode, where the title bar shows
                // the coin count instead, and only when non-blank.
                if ((!(postPending && AppConfig.GetBoolean("project_valid", true))) &&
                        !isAdTask && useTitleFromPage && (webViewListener != null) &&
                        StringUtils.isNotBlank(title)) {
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                        resultIntent.putExtra("url", targetUrl);
                        resultIntent.putExtra("title", initialTitle);
                        hostActivity.setResult(Activity.RESULT_CANCELED, resultIntent);
                    }
                    webViewListener.onReceivedTitle(title);
                }
            }
        });
        webView.setCommonWebViewListener(this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                        touchUpY = event.getY();
                        // Monitor mode: once the timed run has started, each lift after a vertical
                        // move over 50 px advances the target, from 120 to 240 on the first swipe
                        // and to 360 on the second. Later swipes leave it unchanged.
                        if (AppConfig.GetInt("monitormode", 0) == 1) {
                            if (!taskProgressBar.isShow()) {
                                break;
                            }
                            float distance = Math.abs(touchUpY - touchDownY);
                            if (!(expandStarted && (distance > 50))) {
                                break;
                            }
                            if (touchStep == 1) {
                                targetProgress += 120;
                            } else if (touchStep == 2) {
                                targetProgress = 360;
                            }
                            if (!progressRunning) {
                                startMonitorTimer();
                            }
                        } else {
                            // Segment mode: swipes over 50 px release the first, second and third
                            // segment in turn, and only up to segmentCount of them.
                            if (!progressExpandable || touchStep > segmentCount) {
                                break;
                            }
                            if (!(Math.abs(touchUpY - touchDownY) > 50)) {
                                break;
                            }
                            if (touchStep == 1) {
                                targetProgress += firstSegment;
                            } else if (touchStep == 2) {
                                targetProgress += secondSegment;
                            } else if (touchStep == 3) {
                                targetProgress += thirdSegment;
                            }
                            if (!progressRunning) {
                                startProgressTimer();
                            }
                        }
                        touchStep++;
                        break;
                }
                // Returns false so the web view still handles the touch for scrolling.
                return false;
            }
        });
    }

    /**
     * Called when a chapter starts. Outside an ad visit it resets the bar and, for a logged-in
     * user, reports the start of reading.
     */
    @Override
    public void beginReadH5BookWithBookId(int id, int chapterId, long time) {
        isReading = true;
        if (visitedUrls.size() < 1) {
            taskProgressBar.setProgress(0.0f);
            if (AppConfig.getUser().getUserId() > 0) {
                RewardApi.PostBeginRead(String.valueOf(id), chapterId);
            }
        }
        errorTipView.setVisibility(View.GONE);
    }

    /**
     * Back in web history is allowed only if the page was not opened with a dbnewopen marker.
     */
    public boolean canGoBack() {
        return !backDisabled && webView.canGoBack();
    }

    /**
     * At chapter end a logged-in user's visit data is reported when the chapter is still being
     * read and a project is set, with null filter and ad source. The comma lists are cleared
     * whether or not a report went out.
     */
    @Override
    public void endChapterReadH5BookWithBookId(int id, int chapterId, long time, String title) {
        if (hostActivity != null && !hostActivity.isFinishing() && AppConfig.getUser().getUserId() > 0) {
            if (isReading) {
                if (projectId > 0) {
                    reportAwardWithTip(projectId, id, chapterId, time, title, adClickCounts, adDurations, null, null);
                }
            }
            adClickCounts = "";
            adDurations = "";
        }
    }

    /**
     * Removes the given fragment from the shared stack and finishes its activity; a null fragment
     * does nothing.
     */
    public void finishActivity(WebViewFragment fragment) {
        if (fragment != null) {
            fragmentStack.remove(fragment);
            fragment.hostActivity.finish();
        }
    }

    /**
     * Pops and finishes every stacked page except the bottom one. Example: with a stack of three,
     * two pops close the top two pages and leave the first page.
     */
    public void finishUpActivity() {
        int tail = fragmentStack.size();
        for (int i = 0; i < tail - 1; ++i) {
            WebViewFragment task = fragmentStack.pop();
            task.hostActivity.finish();
        }
    }

    /**
     * Builds a JSON string by hand with the comma lists as quoted strings and the ids as numbers.
     * It returns an empty string when no ad visits are recorded.
     */
    @Override
    public String getAdClickCount(int bookId, int chapterId) {
        if (!TextUtils.isEmpty(adClickCounts)) {
            String json = "{\n" +
                    "  \"adClickCounts\": \"" + adClickCounts + "\",\n" +
                    "  \"bookId\": " + bookId + ",\n" +
                    "  \"chapterId\": " + chapterId + ",\n" +
                    "  \"adDurations\": \"" + adDurations + "\"\n" +
                    "}";
            return json;
        } else {
            return "";
        }
    }

    /**
     * Asks the page to report the height of its first section element through window.Client; the
     * answer arrives in onContentHeight.
     */
    public void getContentHeight() {
        webView.loadUrl("javascript:window.Client.getContentHeight(document.querySelector('section').offsetHeight);");
    }

    /**
     * Returns the array from the last reward reply as JSON text, or an empty string before any
     * reply.
     */
    @Override
    public String getFilterAdSource() {
        if (filterAdSource != null) {
            return filterAdSource.toString();
        } else {
            return "";
        }
    }

    public int getHeight() {
        return webView.getHeight();
    }

    @Override
    public int getProjectID() {
        return projectId;
    }

    @Override
    public int getTaskStatus() {
        return taskStatus;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * In monitor mode the bar stays up while a pass or failure tip is running, that is, while
     * monitorState is not 0.
     */
    @Override
    public void hideProgressView() {
        if (!(AppConfig.GetInt("monitormode", 0) == 1 && monitorState != 0)) {
            hideProgress();
        }
    }

    @Override
    public int isAllowRead() {
        return allowRead;
    }

    /**
     * The page asks to start tracking. When a project is set, the current domain becomes the
     * reading-page domain that later marks a return, and the coin display is switched on.
     */
    @Override
    public void needPost() {
        if (projectId > 0) {
            postPending = true;
            rootHost = extractDomain(webView.getUrl());
            if (webViewListener != null) {
                webViewListener.onCoinRewards(false);
            }
            updateTitle();
        }
    }

    @Override
    public void noticeProgressChanged(String url, float progress) {
    }

    /**
     * Request 100 comes from a page opened for openNew and refreshes this page on success. Request
     * 101 comes from a dbnewopen page, whose result codes match those set in onBackClick and on
     * dbbackrefresh: 100 loads the returned URL, 101 reloads and 102 refreshes content.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK)
                refresh();
        } else if (requestCode == 101) {
            if (resultCode == 100) {
                // A 100 result without a URL is ignored and leaves reloadOnResume as it is.
                if (data.getStringExtra("url") == null) {
                    return;
                }
                targetUrl = data.getStringExtra("url");
                webView.loadUrl(targetUrl);
            } else if (resultCode == 101) {
                webView.reload();
            } else if (resultCode == 102) {
                refreshContent();
            } else {
                return;
            }
            reloadOnResume = false;
        }
    }

    /**
     * Sets the final result from the payment outcome using the prepared intent and blocks later
     * pay callbacks from replacing it.
     */
    @Override
    public void onAlipayResult(boolean successful) {
        alipayResultReceived = true;
        hostActivity.setResult(successful ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
    }

    /**
     * Back goes through web history unless finish is true or history back is blocked. Closing sets
     * result 101 if the page was opened with back-refresh, or 102 if a refresh was requested.
     */
    public void onBackClick(boolean finish) {
        if (payingFlag) {
            return;
        }
        if (!finish && canGoBack()) {
            webView.goBack();
        } else {
            if (backRefresh) {
                hostActivity.setResult(101);
            } else if (refreshRequested) {
                hostActivity.setResult(102);
            }
            finishActivity(this);
        }
    }

    /**
     * The listener takes over closing when one is set; otherwise the page is closed as if back was
     * pressed with finish.
     */
    @Override
    public void onClose() {
        if (webViewListener != null) {
            webViewListener.onClose();
        } else {
            onBackClick(true);
        }
    }

    @Override
    public void onContentHeight(int height) {
        if (webViewListener != null) {
            webViewListener.onContentHeight(height);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    /**
     * Reads title, URL and opennew from the arguments and strips the dbnewopen markers. It then
     * pushes this fragment on the shared stack, builds the views and loads the URL, or asks for
     * login first when the URL requires it. Pages marked adPage may turn into ad tasks; other
     * pages read their project id from settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialTitle = getArguments().getString("title");
        targetUrl = getArguments().getString("url");
        openNew = getArguments().getBoolean("opennew", false);
        // The longer marker is tested first because it contains the shorter one; it also sets a
        // refresh result on close.
        if (targetUrl.contains("dbnewopenbackrefresh")) {
            backRefresh = true;
            backDisabled = true;
            targetUrl = targetUrl.replace("dbnewopenbackrefresh", "none");
        } else if (targetUrl.contains("dbnewopen")) {
            backDisabled = true;
            targetUrl = targetUrl.replace("dbnewopen", "none");
        }
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
        fragmentStack.push(this);
        rootView = inflater.inflate(R.layout.ym_webview_fragment, null);
        initWebView();
        UpdateSkin(true);
        // A URL that needs login before payment is loaded only for logged-in users; otherwise
        // login is started instead.
        if ((!targetUrl.contains("_needloginbeforemonthpay=1")) || AppConfig.getUser().isLogin()) {
            webView.loadUrl(targetUrl);
        } else {
            webView.login(null, null);
        }
        if (getArguments().getBoolean("adPage")) {
            if (ScriptSnippets.isAdCoinTask() && !YmSdk.isTaskFilter()) {
                if (AppConfig.getUser().getUserId() > 0) {
                    taskItem = YmSdk.getTaskItem();
                    isAdTask = taskItem != null && taskItem.getTaskCount() > 0;
                    if (isAdTask) {
                        // Ad tasks count every page outside this fixed domain as an ad page.
                        rootHost = "xxx.com";
                        if (webViewListener != null) {
                            webViewListener.onCoinRewards(true);
                        }
                        updateTitle();
                        deepLevel = YmSdk.getTaskItem().getAdClickDeep();
                        // The duration is the task's ad duration times a random factor in [0.5,
                        // 1.5), rounded down to a multiple of 5. Example: 20 with factor 0.8 gives
                        // 16, then 15; results under 5 become 0.
                        durationSeconds = (int) (taskItem.getAdDuration() * (Math.random() + 0.5));
                        durationSeconds = (durationSeconds / 5) * 5;
                        // FORCE is picked with probability second_jump_rate, 0.7 by default.
                        float forceRate = AppConfig.GetFloat("second_jump_rate", 0.7f);
                        double random = Math.random();
                        if (random < forceRate) {
                            detectMode = "FORCE";
                        } else {
                            detectMode = "WEAK";
                        }
                        taskStatus = 0;
                        // Marks the web view as touched so the first ad navigation is counted even
                        // without a touch.
                        webView.setTouchByUser();
                        refreshCoinMode();
                    }
                } else {
                    // Without a user id, only the device user lookup is requested and no task is
                    // set up.
                    RewardApi.GetImeiUser(null);
                }
            }
        } else {
            projectId = AppConfig.GetInt("hascoin", -1);
        }
        return rootView;
    }

    /**
     * Removes this fragment from the shared stack when destroyed, after it may already have been
     * removed by finishActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator it = fragmentStack.iterator();
        while (it.hasNext()) {
            Fragment fragment = (Fragment) it.next();
            if (fragment == this) {
                it.remove();
            }
        }
    }

    /**
     * Back keys go through onBackClick and are always consumed; other keys are passed on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick(false);
            return true;
        }
        return false;
    }

    /**
     * Unless a payment result was received, a cancelled payment leaves a cancelled result with the
     * prepared intent.
     */
    @Override
    public void onPayCancel() {
        payingFlag = false;
        if (!alipayResultReceived) {
            hostActivity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }
    }

    /**
     * Unless a payment result was received, a finished payment sets an OK result with the prepared
     * intent.
     */
    @Override
    public void onPayFinish() {
        payingFlag = false;
        if (!alipayResultReceived) {
            hostActivity.setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onPayStart() {
        payingFlag = true;
    }

    @Override
    public void onRefresh() {
        refreshRequested = true;
    }

    /**
     * Clearing isReading means a chapter end after coming back to this page does not report. A
     * pending reload loads the URL from the host intent, and a coin title marked stale is
     * refetched when tracking is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        isReading = false;
        if (reloadOnResume) {
            targetUrl = hostActivity.getIntent().getStringExtra("url");
            webView.loadUrl(targetUrl);
            reloadOnResume = false;
        }
        if (postPending || isAdTask) {
            if (needTitleRefresh) {
                updateTitle();
            }
        }
    }

    public void openStrategy() {
        webView.loadUrl("javascript:if(window.openStrategyView){window.openStrategyView()}");
    }

    /**
     * Reads the task rules sent by the page: the ids, ad count, depth, duration, timeout and
     * scroll threshold, plus the detection mode. The tick is recomputed so 360 steps take the
     * duration: 15 s gives 42 ms, and 0 s gives 0, which is raised to 30. A parse error stops at
     * that point and keeps whatever fields were already set.
     */
    @Override
    public void postTaskCondition(String json) {
        try {
            if (json != null && json.length() > 0) {
                System.out.println("tttttttttttttttttt, postTaskCondition=" + json);
                JSONObject root = new JSONObject(json);
                bookId = root.optInt("bookId");
                chapterId = root.optInt("chapterId");
                JSONObject condition = root.getJSONObject("condition");
                adCount = condition.optInt("ads");
                deepLevel = condition.optInt("deep", 2);
                durationSeconds = condition.optInt("duration", 15);
                timeoutSeconds = condition.optInt("timeout", 10);
                if (timeoutSeconds < 10) {
                    timeoutSeconds = 10;
                }
                scrollThreshold = condition.optInt("scroll");
                progressIntervalMs = Math.round(durationSeconds * 1f * 1000f / 360);
                if (progressIntervalMs <= 1) {
                    progressIntervalMs = 30;
                }
                detectMode = condition.optString("detectMode", "WEAK");
                // In monitor mode, while idle, an open bar's tip is updated to the new duration.
                if (AppConfig.GetInt("monitormode", 0) == 1 && monitorState == 0) {
                    if (taskProgressBar.isShow()) {
                        String title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                        String desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                        desc = desc.replace("${time}", String.valueOf(durationSeconds));
                        taskProgressBar.setExpandTips(title, desc);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reloads the current page, or loads targetUrl when the web view has no original URL yet.
     */
    public void refresh() {
        if (StringUtils.isBlank(webView.getOriginalUrl())) {
            webView.loadUrl(targetUrl);
        } else {
            webView.reload();
        }
    }

    public void refreshContent() {
        webView.refreshContent();
    }

    @Override
    public void rightBtn(String title) {
    }

    public void scrollToTop() {
        webView.loadUrl("javascript:if(window.scrollToTop){window.scrollToTop()}");
    }

    public void setOnWebViewListener(OnWebViewListener l) {
        webViewListener = l;
    }

    /**
     * Handles special markers in http(s) URLs; other schemes are left to the web view. The order
     * matters because each longer marker contains a shorter one. dbnewopen opens a new page for
     * result 101, dbbackrefresh returns result 100 with the URL, and dbbackrootrefresh or
     * dbbackroot close back to the bottom page. dbback closes this page.
     */
    @Override
    public boolean shouldOverrideUrlByYdx(WebView view, String url) {
        if (StringUtils.isBlank(url) ||
                (!url.startsWith("http://") && !url.startsWith("https://"))) {
            return false;
        }
        if (url.contains("dbnewopen") || url.contains("dbnewopenbackrefresh")) {
            Intent intent = new Intent();
            intent.setClass(hostActivity, SurveyWebView.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, 101);
            return true;
        }
        if (url.contains("dbbackrefresh")) {
            url = url.replace("dbbackrefresh", "none");
            Intent intent = new Intent();
            intent.putExtra("url", url);
            hostActivity.setResult(100, intent);
            finishActivity(this);
            return true;
        }
        // With several pages stacked, the bottom page is flagged to reload its URL when it
        // resumes, then the pages above it are closed.
        if (url.contains("dbbackrootrefresh")) {
            if (fragmentStack.size() == 1) {
                finishActivity(this);
            } else {
                fragmentStack.get(0).reloadOnResume = true;
                finishUpActivity();
            }
            return true;
        } else if (url.contains("dbbackroot")) {
            if (fragmentStack.size() == 1) {
                finishActivity(this);
            } else {
                finishUpActivity();
            }
            return true;
        } else if (url.contains("dbback")) {
            finishActivity(this);
            return true;
        } else {
            // When openNew is set, links to other URLs open in a new page with this page's title,
            // and that page's result comes back as request 100.
            if (openNew && !url.equalsIgnoreCase(targetUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", StringUtils.isNotBlank(initialTitle) ? initialTitle : "");
                bundle.putString("url", url);
                Intent intent = new Intent(hostActivity, SurveyWebView.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                return true;
            }
            return false;
        }
    }

    /**
     * Shows the task invitation unless the bar is already shown with its panel open. The text
     * follows the coin mode, monitor mode and continue-read flag.
     */
    @Override
    public void showAdTip() {
        if (!taskProgressBar.isShow() || !taskProgressBar.isProgressBarExpand()) {
            if (AppConfig.GetInt("coinmode", 0) == 1) {
                String title = AppConfig.GetString("task_tip_title", "点击弹框广告，任务进度条走完即可赚钱");
                String desc = AppConfig.GetString("task_tip_desc", "开始赚零钱");
                showTip(true, title, desc, 0);
            } else {
                String title;
                String desc;
                long ms = 0;
                if (AppConfig.GetInt("monitormode", 0) == 1) {
                    title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                    desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                    desc = desc.replace("${time}", String.valueOf(durationSeconds));
                    ms = 5000;
                } else {
                    title = AppConfig.GetString("task_tip_title", allowRead == 0 ? "参与弹框广告/进度条走完再继续阅读" : "参与弹框广告/进度条走完金币到手");
                    desc = AppConfig.GetString("task_tip_desc", allowRead == 0 ? "休息一下" : "金币来了");
                }
                showTip(true, title, desc, ms);
            }
        }
    }

    public void showMenu() {
        webView.loadUrl("javascript:if(window.showMenu){window.showMenu()}");
    }

    /**
     * Only when a task is pending and the bar is hidden: it shows the invitation and asks the page
     * to show its current task.
     */
    @Override
    public void showProgressView() {
        if (taskStatus == 0 && !taskProgressBar.isShow()) {
            String title;
            String desc;
            long ms;
            if (AppConfig.GetInt("monitormode", 0) == 1) {
                title = AppConfig.GetString("task_tip_title", "继续免费读小说");
                desc = AppConfig.GetString("task_tip_desc", "浏览并参与页面中广告${time}秒以上");
                desc = desc.replace("${time}", String.valueOf(durationSeconds));
                ms = 5000;
            } else {
                title = AppConfig.GetString("task_tip_title", allowRead == 0 ? "参与弹框广告/进度条走完再继续阅读" : "参与弹框广告/进度条走完金币到手");
                desc = AppConfig.GetString("task_tip_desc", allowRead == 0 ? "休息一下" : "金币来了");
                ms = 0;
            }
            showTip(true, title, desc, ms);
            toggleCurrentTask();
        }
    }

    /**
     * The ad dialog closed, so the first ad navigation is again judged by the dialog setting and
     * the tip panel collapses.
     */
    @Override
    public void taskAdDismiss() {
        adShowing = false;
        taskProgressBar.tryProgressBarExpand(false, 0);
    }

    @Override
    public void taskAdShow() {
        adShowing = true;
    }

    @Override
    public void taskAdSource(String adSource) {
        taskAdSource = adSource;
    }

    /**
     * If the page is closing or not tracking, the coin title is marked stale for the next resume;
     * otherwise it is refetched now.
     */
    @Override
    public void updateCoin() {
        if (hostActivity.isFinishing() || (!postPending && !isAdTask)) {
            needTitleRefresh = true;
        } else {
            updateTitle();
        }
    }

    /**
     * Fetches the user's coin count and shows it as the title for ad tasks or valid projects
     * without the third-party coin callback. The stale flag is cleared even when no fetch is made.
     */
    public void updateTitle() {
        if (isAdTask || (AppConfig.GetBoolean("project_valid", true)
                && !AppConfig.GetBoolean("thirdapp_coin_callback", false))) {
            RewardApi.GetUserInfo(new RewardApi.DataCallback() {
                @Override
                public boolean OnNewDataArrived(int status, int statusCode, Object data, Object... params) {
                    if (statusCode == 0) {
                        if (webViewListener != null) {
                            String title = String.format("我的金币(%s)", String.valueOf(data));
                            webViewListener.onReceivedTitle(title);
                        }
                    }
                    return true;
                }
            });
        }
        needTitleRefresh = false;
    }

    /**
     * The page reports which view is shown. The store hides the bar. The reader, when tracking,
     * either shows the coin intro once in coin mode 1, or restores a failed task from today by
     * reapplying the continue-read state and restarting the task.
     */
    @Override
    public void webPageChanged(String name) {
        if ("store".equalsIgnoreCase(name)) {
            hideProgress();
        } else if ("reader".equalsIgnoreCase(name) && postPending) {
            adShowing = false;
            if (AppConfig.GetInt("coinmode", 0) == 1) {
                if (firstRead) {
                    RewardApi.QueryTaskStatus();
                    taskProgressBar.setCoinMode(1);
                    taskProgressBar.setProgressBarBackground(0);
                    taskProgressBar.setCoinText(null);
                    showTip(true, "小说免费看，点金币随时赚金币", "免费看小说赚零钱", 3000);
                    firstRead = false;
                } else {
                    showTip(false, null, null, 0);
                }
            } else {
                if (DeviceUtils2.IsSameDay(AppConfig.GetLong("task_status_time", 0l)) &&
                        (AppConfig.GetInt("task_status", 1) == 0)) {
                    allowRead = AppConfig.GetInt("continue_read", 1);
                    loadContinueReadState();
                    startTask();
                }
            }
        }
    }

    /**
     * Returns 2 unless the task runs on the dialog with continue-read, in which case 0.
     */
    @Override
    public int webviewGetJBMode() {
        if (!AppConfig.GetBoolean("taskOnDlgWithContinueRead", false)) {
            return 2;
        }
        return 0;
    }

    /**
     * Opens the withdrawal page inside the payment app through its URL scheme, with the transfer
     * URL encoded as a parameter. If no app handles the link, the thrown exception leads to a
     * toast. The coin title is marked stale so it is refetched on return.
     */
    @Override
    public void withDraw() {
        try {
            String transferUrl = String.format("https://rewards.example/alipay/account/transferpage?bpid=%s&buid=%s",
                    YmSdk.partnerId, String.valueOf(AppConfig.getUser().getUserId()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String encodedUrl = URLEncoder.encode(transferUrl);
            Uri uri = Uri.parse(String.format("alipays://platformapi/startapp?appId=20000067&url=%s", encodedUrl));
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(hostActivity, "没有安装支付宝或者不是最新版", Toast.LENGTH_SHORT).show();
        }
        needTitleRefresh = true;
    }

    /**
     * Callbacks to the host screen for closing, coin display, content height, page changes,
     * titles, the right button and coin awards. All calls are made from the UI thread or network
     * callbacks.
     */
    public interface OnWebViewListener {
        public void onClose();

        public void onCoinRewards(boolean isCoinRewards);

        public void onContentHeight(int height);

        public void onPageChanged(boolean canGoBack,String title);

        public void onReceivedTitle(String title);

        public void onRightBtn(String title);

        public void onScoreAward(String coin);
    }
}
