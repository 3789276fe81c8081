package com.renmerel.zzxw.fragment;

import static com.renmerel.zzxw.Looper2.run;
import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.Views.assertPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmerel.app.R;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.zzxw.Views;
import com.renmerel.zzxw.activity.HomeActivity;
import com.renmerel.zzxw.activity.SettingActivity;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.Calls;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.trello.rxlifecycle2.RxLifecycle;
import com.youth.banner.Banner;

import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void loggedInMeShowsTheServersUserAndOpensItsPages() throws Exception {
        StubServer.start();
        LoginBean user = Calls.login("13800007777");
        PreferenceHelper.setString("USER_INFO", new Gson().toJson(user));
        // the user has opened the treasure box (50 coins) today
        HashMap<String, Object> box = new HashMap<>();
        box.put("userGid", user.getUserGid());
        box.put("eventGid", "0016");
        AddCoinBean[] added = new AddCoinBean[1];
        AddCoinClient.createRetrofit().addHomeBoxCoin(box, UrlSigner.sign("/michael/event/submit/lite/box", box), RxLifecycle.bind(PublishSubject.create()),
                new RxSubscriber<AddCoinBean>() {
                    @Override
                    public void onSuccess(AddCoinBean data) {
                        added[0] = data;
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {
                    }
                });
        until(() -> added[0] != null);

        PreferenceHelper.setBoolean("SHOW_VIDEO", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FixedIndicatorView) home.findViewById(R.id.v_indicator)).getChildAt(3).performClick();
        View my = home.getTabFragment(3).getView();
        TextView name = my.findViewById(R.id.tv_username_my_fragment);
        until(() -> name.length() > 0 && my.findViewById(R.id.iv_welfare_banner).getVisibility() == View.VISIBLE);
        run(500);
        assertEquals(View.GONE, my.findViewById(R.id.rl_login_failed_my_fragment).getVisibility());
        assertEquals("用户7777", name.getText().toString());
        assertNotNull(((ImageView) my.findViewById(R.id.iv_user_avatar_my_fragment)).getDrawable());
        assertEquals("50", text(my, R.id.tv_today_coin_my_fragment));
        assertEquals("50", text(my, R.id.tv_total_coin_my_fragment));

        // the invite code copies
        TextView invite = my.findViewById(R.id.tv_my_invite_code);
        ((Spanned) invite.getText()).getSpans(0, invite.length(), ClickableSpan.class)[0].onClick(invite);
        String code = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("我的邀请码：" + code + "   复制", invite.getText().toString());

        String h5 = "https://m.newsreward.example/index.html#/";
        my.findViewById(R.id.btn_withdraw_my_fragment).performClick();
        assertPage("提现", h5 + "withdrawal");
        my.findViewById(R.id.btn_total_coin_my_fragment).performClick();
        assertPage("金币明细", h5 + "gold");
        my.findViewById(R.id.btn_invite_my_fragment).performClick();
        assertPage("填写好友邀请码", h5 + "inviteCode");
        my.findViewById(R.id.btn_help_center_my_fragment).performClick();
        assertPage("帮助中心", h5 + "help");
        my.findViewById(R.id.btn_setting_my_fragment).performClick();
        assertEquals(SettingActivity.class.getName(), Views.next().getComponent().getClassName());

        // the server's banners: the top one, the carousel and the welfare banner, each opening its page
        my.findViewById(R.id.iv_invite_my_fragment).performClick();
        assertPage("邀请好友", "https://m.app.example/index.html#/inviteCode");
        Banner banner = my.findViewById(R.id.yb_banner_my_fragment);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        assertPage("金币攻略", "https://m.app.example/index.html#/gold");
        my.findViewById(R.id.iv_welfare_banner).performClick();
        assertPage("新手福利", "https://m.app.example/index.html#/gold");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
