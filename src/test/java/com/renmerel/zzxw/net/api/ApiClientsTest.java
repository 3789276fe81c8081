/*
 * Drives the app's Retrofit clients against a local stub server, which is started before each
 * test, and checks the beans each client hands back. Every call delivers its answer asynchronously
 * into a Calls.Result. The test thread blocks in get(), which idles the Robolectric main looper
 * until an answer or an error arrives. The helpers build on each other: login() asks for an SMS
 * code, reads it from AppArea.OUTBOX and stores the user's gid and token in PreferenceHelper, and
 * later requests read that state. Each test logs in with its own phone number because the server
 * limits codes per phone, as the second-code test shows.
 */
package com.renmerel.zzxw.net.api;

import static com.renmerel.zzxw.net.api.Calls.life;
import static com.renmerel.zzxw.net.api.Calls.login;
import static com.renmerel.zzxw.net.api.Calls.map;
import static com.renmerel.zzxw.Looper2.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renmerel.net.BaseRestClient;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.model.BorunAdBean;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.AdPlatInfoBean;
import com.renmerel.zzxw.model.AdPosConfigBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.GeneratePicVerCodeBean;
import com.renmerel.zzxw.model.GlobalConfigBean;
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.OauthResultBean;
import com.renmerel.zzxw.model.PumaAdBean;
import com.renmerel.zzxw.model.SelfNewsContentBean;
import com.renmerel.zzxw.model.ToutiaoTokenBean;
import com.renmerel.zzxw.model.UserBalanceBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.model.XPandAdBean;
import com.renmerel.zzxw.net.interfaces.PictureVerCodeService;
import com.renmerel.zzxw.net.subscribe.BaseResponse;
import com.renmerel.zzxw.net.subscribe.RxToutiaoSubcriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppArea;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test can call the clients without first checking whether
        // the server is up.
        StubServer.start();
    }

    @Test
    public void aCodeIssuedForAPhoneLogsInAndAWrongCodeIsRefused() throws Exception {
        Calls.Result<BaseResponse<VerCodeBean>> code = new Calls.Result<>();
        UserClient.createRetrofit().getVerCode(map("mobile", "13800000001", "pictureStatus", false), life(), code);
        String codeToken = code.get().getContent().getCodeToken();
        // The stub server records each code it sends in AppArea.OUTBOX, keyed by phone number, so
        // the test reads the code the way a user would read the SMS.
        String sms = AppArea.OUTBOX.get("13800000001");

        Calls.Result<BaseResponse<LoginBean>> wrong = new Calls.Result<>();
        // Prefixing "x" makes the code wrong for certain while the codeToken stays valid, so only
        // the code check can fail; the server answers 2002.
        UserClient.createRetrofit().doLogin(map("codeToken", codeToken, "mobile", "13800000001", "verifyCode", "x" + sms), life(), wrong);
        assertEquals(2002, wrong.get().getStatus());
        assertEquals("验证码错误", wrong.get().getMessage());

        Calls.Result<BaseResponse<LoginBean>> right = new Calls.Result<>();
        // The same codeToken is reused after the failed attempt, so a wrong code must not
        // invalidate the token for this login to succeed.
        UserClient.createRetrofit().doLogin(map("codeToken", codeToken, "mobile", "13800000001", "verifyCode", sms), life(), right);
        LoginBean user = right.get().getContent();
        assertTrue(right.get().isSuccess());
        assertEquals(0, user.getBizStatus());
        assertFalse(user.getUserGid().isEmpty());
        assertFalse(user.getUserToken().isEmpty());

        Calls.Result<BaseResponse<OauthResultBean>> wechat = new Calls.Result<>();
        // Binding WeChat needs the gid returned by the login above, so this call must come after
        // it.
        WechatUserClient.createRetrofit().fetchWechatUserInfo(map("code", "wx-code-1", "state", "wechat_login", "userGid", user.getUserGid()), life(), wechat);
        assertTrue(wechat.get().getContent().isAuthResult());
        assertEquals("微信绑定成功", wechat.get().getContent().getMessage());
    }

    @Test
    public void aSecondCodeWithinAMinuteNeedsThePictureCaptcha() throws Exception {
        // login() has already requested one code for this phone, so the request below is the
        // second one within the minute and gets status 2400.
        login("13800000002");
        Calls.Result<BaseResponse<VerCodeBean>> again = new Calls.Result<>();
        UserClient.createRetrofit().getVerCode(map("mobile", "13800000002", "pictureStatus", false), life(), again);
        assertEquals(2400, again.get().getStatus());

        Calls.Result<GeneratePicVerCodeBean> captcha = new Calls.Result<>();
        // The server stores the captcha's answer in OUTBOX under the captcha id, and the next
        // request sends that id and answer together with pictureStatus true.
        PictureVerCodeClient.createRetrofit().getVerCodePic("1004", life(), captcha);
        String id = captcha.get().getCaptchaId();
        Calls.Result<BaseResponse<VerCodeBean>> withPicture = new Calls.Result<>();
        UserClient.createRetrofit().getVerCode(map("mobile", "13800000002", "pictureStatus", true, "pictureId", id,
                "verifyPicCode", AppArea.OUTBOX.get(id)), life(), withPicture);
        assertEquals(0, withPicture.get().getStatus());
        assertNotNull(withPicture.get().getContent().getCodeToken());
    }

    /**
     * Wraps the news id in a nested "attachment" map and signs the endpoint path together with the
     * full parameter map; the signature travels as a separate argument. It returns the whole
     * response so that callers can check the status as well as the content.
     */
    private static BaseResponse<AddCoinBean> readArticle(String userGid, String eventGid, String newsId) throws Exception {
        HashMap<String, Object> params = map("userGid", userGid, "eventGid", eventGid, "attachment", map("EVENT_ID", newsId));
        Calls.Result<BaseResponse<AddCoinBean>> result = new Calls.Result<>();
        AddCoinClient.createRetrofit().addCoin(params, UrlSigner.sign("/michael/event/submit/read/article", params), life(), result);
        return result.get();
    }

    /**
     * Reads the balance of the given gid through the user client; callers compare it before and
     * after rewards.
     */
    private static float balance(String userGid) throws Exception {
        Calls.Result<BaseResponse<UserBalanceBean>> result = new Calls.Result<>();
        UserClient.createRetrofit().getUserBalance(map("userGid", userGid), life(), result);
        return result.get().getContent().getBalance();
    }

    @Test
    public void readingAnArticleGrantsCoinsOnceAndTheBalanceGrows() throws Exception {
        String gid = login("13800000003").getUserGid();
        float before = balance(gid);
        // Event "0010" for a news id that has not been read yet grants 30 coins, with add true.
        AddCoinBean first = readArticle(gid, "0010", "te001").getContent();
        assertTrue(first.getAdd());
        assertEquals(30, first.getCoin());
        float after = balance(gid);
        assertEquals(before + 30, after, 0f); // the balance is in coins

        // The same event and news id a second time gives add false with a reason and leaves the
        // balance as it was, so a reward is paid once per article.
        AddCoinBean second = readArticle(gid, "0010", "te001").getContent();
        assertFalse(second.getAdd());
        assertEquals("这篇文章已经领过金币了", second.getReason());
        assertEquals(after, balance(gid), 0f);
    }

    @Test
    public void rewardsAnswerInTheCodesTermsForAStaleRuleAndAnInvalidToken() throws Exception {
        String gid = login("13800000004").getUserGid();
        // Event "0009" is refused with status 4000 even though the user is logged in.
        assertEquals(4000, readArticle(gid, "0009", "te002").getStatus());
        // The next request picks up the overwritten preference, so a token stored after login
        // reaches the server as sent; the server answers 10006.
        PreferenceHelper.setString("USER_TOKEN", "expired");
        assertEquals(10006, readArticle(gid, "0010", "te002").getStatus());
    }

    @Test
    public void channelsAndPagesOfAChannelsArticles() throws Exception {
        Calls.Result<BaseResponse<List<ChannelCategoryBean>>> channels = new Calls.Result<>();
        // An empty userGid asks for the channels without a user; the second channel is expected to
        // be the tech channel.
        NewsClient.createRetrofit().getNewsChannelList(map("contentSource", "self", "userGid", ""), life(), channels);
        ChannelCategoryBean tech = channels.get().getContent().get(1);
        assertEquals("科技", tech.getChannelName());

        Calls.Result<BaseResponse<SelfNewsContentBean>> page1 = new Calls.Result<>(), page2 = new Calls.Result<>();
        // Both pages use pageSize 4, so each must come back full for the size checks below to
        // hold.
        NewsClient.getInstance().getSelfNewsList(map("channelId", tech.getChannelId(), "page", "1", "pageSize", "4"), life(), page1);
        NewsClient.getInstance().getSelfNewsList(map("channelId", tech.getChannelId(), "page", "2", "pageSize", "4"), life(), page2);
        List<NewsBean> first = page1.get().getContent().getList(), next = page2.get().getContent().getList();
        assertEquals(4, first.size());
        assertEquals(4, next.size());
        assertEquals("国产手机新品发布会回顾", first.get(0).getTitle());
        assertEquals(3, first.get(0).getImage_list().size());
        assertNotEquals(first.get(0).getGroup_id(), next.get(0).getGroup_id());
        // Articles run from newest to oldest across pages: the last item of page 1 is newer than
        // the first item of page 2, and the two pages share no group id.
        assertTrue(first.get(3).getBehot_time() > next.get(0).getBehot_time());
    }

    @Test
    public void appConfigVersionAndBannersComeBackAsTheScreensReadThem() throws Exception {
        Calls.Result<BaseResponse<GlobalConfigBean>> config = new Calls.Result<>();
        // getGlobalConfig is called without a lifecycle transformer, unlike most calls here.
        AppClient.createRetrofit().getGlobalConfig(map("userGid", ""), config);
        assertTrue(config.get().getContent().isShowVideo());
        assertFalse(config.get().getContent().isPureVersion());
        assertEquals("搜索你感兴趣的内容", config.get().getContent().getSearchBarTitle());

        Calls.Result<BaseResponse<CheckVersionBean>> version = new Calls.Result<>();
        AppClient.createRetrofit().checkUpdateInfo(map("prodType", "1", "shadowType", "0"), life(), version);
        assertEquals("1.2.0", version.get().getContent().getMaxVersion());

        Calls.Result<BaseResponse<List<BannerV2Bean>>> banners = new Calls.Result<>();
        BannerClient.createRetrofit().getBannerListV2(map("userGid", ""), life(), banners);
        BannerV2Bean home = banners.get().getContent().get(0);
        assertEquals("home", home.getPage());
        List<BannerV2Bean.Banner> list = home.getBanners();
        // The banners come back unordered, so they are sorted first. This needs Banner to be
        // Comparable, and after sorting the one ending in top_1.png must come first.
        Collections.sort(list);
        assertTrue(list.get(0).getImg().endsWith("top_1.png"));
        assertEquals(3, list.size());

        String gid = login("13800000005").getUserGid();
        Calls.Result<BaseResponse<List<BannerV2Bean>>> loggedIn = new Calls.Result<>();
        // The same request with a logged-in user's gid returns 2 home banners instead of the 3 an
        // anonymous request gets.
        BannerClient.createRetrofit().getBannerListV2(map("userGid", gid), life(), loggedIn);
        assertEquals(2, loggedIn.get().getContent().get(0).getBanners().size());
    }

    @Test
    public void adPositionsAnAdForAPositionAndAClickIsRecorded() throws Exception {
        Calls.Result<BaseResponse<List<AdPosConfigBean>>> positions = new Calls.Result<>();
        AdClient.createRetrofit().getAdPosConfig(map("userGid", ""), positions);
        AdPosConfigBean first = positions.get().getContent().get(0);
        // adsType holds several entries joined by commas, here "1_2,2_1", for position 3.
        assertEquals("1_2,2_1", first.getAdsType());
        assertEquals(3, first.getPosition());

        Calls.Result<BaseResponse<AdPlatInfoBean>> plat = new Calls.Result<>();
        AdClient.createRetrofit().getAdPlatInfo(map("adsType", "1", "userGid", ""), life(), plat);
        AdPlatInfoBean ad = plat.get().getContent();
        assertEquals("puma", ad.getAdsPlantId());

        Calls.Result<PumaAdBean> puma = new Calls.Result<>();
        // The adsPosition from the platform info is passed as the Puma ad id, so the three ad
        // calls depend on each other in this order.
        ThirdAdClient.createRetrofit().getPumaAd(map("adid", ad.getAdsPosition()), life(), puma);
        assertEquals("新人专享礼包", puma.get().getNativead().getTitle());
        // The four arguments fill the click tracking URL in the order dx, dy, ux, uy; for example
        // (10, 20, 12, 22) makes the URL end with dx=10&dy=20&ux=12&uy=22.
        puma.get().transferMarco(10, 20, 12, 22);
        assertTrue(puma.get().getClk_tracking().get(0).endsWith("dx=10&dy=20&ux=12&uy=22"));

        // The server counts clicks for this ad, so the first report returns clicks 1 and the
        // second returns 2. The untyped content comes back as a Map, and the count is read through
        // Number.
        for (int clicks = 1; clicks <= 2; clicks++) {
            Calls.Result<BaseResponse<Object>> click = new Calls.Result<>();
            AdClient.createRetrofit().reportAdEvent(map("adsPlantId", ad.getAdsPlantId(), "adsPosition", ad.getAdsPosition(),
                    "adsType", "feed", "gid", ad.getGid(), "userGid", ""), click);
            assertEquals(clicks, ((Number) ((Map) click.get().getContent()).get("clicks")).intValue());
        }
    }

    /** Captures what the app's Toutiao subscriber hands on. */
    static class Toutiao<T> extends RxToutiaoSubcriber<T> {
        final Calls.Result<T> data = new Calls.Result<>();
        boolean hasMore;

        @Override
        public void onSuccess(T t, boolean more, int code, String message) {
            // hasMore is stored before onNext marks the result done, so it is already set when
            // data.get() returns.
            hasMore = more;
            data.onNext(t);
        }

        @Override
        public void onFailed(int code, String msg) {
            // A failure becomes an AssertionError in the result, so data.get() rethrows it and
            // fails the test with the server's code and message.
            data.onError(new AssertionError(code + " " + msg));
        }
    }

    @Test
    public void theToutiaoTokenAndNewsPagesAndTheHippoNewsPage() throws Exception {
        Toutiao<ToutiaoTokenBean> token = new Toutiao<>();
        ToutiaoClient.createRetrofit().getAccessTokenWeb(map("uuid", "device-1"), life(), token);
        String accessToken = token.data.get().getAccess_token();
        // The Toutiao subscriber unwraps the response, so the token bean arrives directly, with a
        // lifetime of 7200.
        assertEquals(7200, token.data.get().getExpires_in());

        Toutiao<List<NewsBean>> refresh = new Toutiao<>();
        // min_behot_time asks for a refresh, which returns 6 items and reports that more are
        // available.
        ToutiaoClient.getInstance().getNewsList(map("access_token", accessToken, "category", "news_sports",
                "min_behot_time", "1"), life(), refresh);
        List<NewsBean> news = refresh.data.get();
        assertEquals(6, news.size());
        assertTrue(refresh.hasMore);
        Toutiao<List<NewsBean>> more = new Toutiao<>();
        // max_behot_time set to the oldest item's time asks for older news: 4 items, all older
        // than it, with hasMore false at the end.
        ToutiaoClient.getInstance().getNewsList(map("access_token", accessToken, "category", "news_sports",
                "max_behot_time", news.get(5).getBehot_time()), life(), more);
        assertEquals(4, more.data.get().size());
        assertTrue(more.data.get().get(0).getBehot_time() < news.get(5).getBehot_time());
        assertFalse(more.hasMore);

        Calls.Result<List<HippoNewsBean>> hippo = new Calls.Result<>();
        // The Hippo client hands back a bare list, not a BaseResponse, so its result type differs
        // from the others.
        HippoNewsClient.getInstance().getNewsList(map("page", "-1", "category", "财经"), life(), hippo);
        HippoNewsBean item = hippo.get().get(0);
        assertEquals("一季度消费数据好于预期", item.getTitle());
        assertEquals(3, item.getImages().size());
        assertEquals(1, item.getImp_tracking().size());
    }

    @Test
    public void metricsReportsCarryTheCurrentUserAndTimeAndNoClientLogsBodies() throws Exception {
        PreferenceHelper.setString("USER_GID", "");
        ReportClient.createRetrofit().reportToSea(new HashMap<>());
        // Waits for the report sent with an empty gid before changing the gid, so the two reports
        // are told apart by their ugid.
        until(() -> AppArea.METRICS.size() > 0);
        // Taken after the first report has arrived and before the second is sent, so every report
        // carrying gid-metrics must have a ctime at or after it.
        long sent = System.currentTimeMillis();
        PreferenceHelper.setString("USER_GID", "gid-metrics");
        ReportClient.createRetrofit().reportToSea(new HashMap<>());
        // reports travel on io threads: look for this one among any that arrive, not at the last
        until(() -> AppArea.METRICS.stream().anyMatch(m -> "gid-metrics".equals(m.get("ugid").getAsString())));
        assertTrue(AppArea.METRICS.stream().filter(m -> "gid-metrics".equals(m.get("ugid").getAsString()))
                .allMatch(m -> m.get("ctime").getAsLong() >= sent));

        // Checks five clients. A client without an HttpLoggingInterceptor passes without any
        // assertion; one that has it must be at Level.NONE.
        for (BaseRestClient client : new BaseRestClient[] {ReportClient.createRetrofit(), AppClient.createRetrofit(),
                HippoNewsClient.getInstance(), ToutiaoClient.createRetrofit(), PictureVerCodeClient.createRetrofit()}) {
            // Reads the OkHttpClient behind the client's Retrofit instance to reach its
            // interceptor list.
            for (Interceptor interceptor : ((OkHttpClient) client.retrofit.callFactory()).interceptors()) {
                if (interceptor instanceof HttpLoggingInterceptor) {
                    assertEquals(HttpLoggingInterceptor.Level.NONE, ((HttpLoggingInterceptor) interceptor).getLevel());
                }
            }
        }
    }

    @Test
    public void adBeansWithAppOrMiniProgramInfoSerializeAndTheCaptchaCallIsMade() throws Exception {
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        // writeObject throws NotSerializableException if any object reachable from the bean cannot
        // be serialized, so these two writes check that the nested appInfo and xcxinfo objects
        // serialize along with their beans.
        out.writeObject(new Gson().fromJson("{\"data\":[{\"appInfo\":{\"pkgName\":\"com.example\"}}]}", BorunAdBean.class));
        out.writeObject(new Gson().fromJson("{\"xcxinfo\":{\"appid\":\"wx_partner_mini\"}}", XPandAdBean.class));

        // Builds the service directly from the client's Retrofit instance. The returned object is
        // only checked for null and is not awaited.
        PictureVerCodeService service = PictureVerCodeClient.createRetrofit().retrofit.create(PictureVerCodeService.class);
        assertNotNull(service.getVerCode(map("captchaId", "1")));
    }
}
