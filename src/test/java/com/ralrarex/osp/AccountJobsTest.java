/*
 * Tests of the jobs under the mine tab, run against the seeded test backend through the AppTest
 * helpers. One test adds a bank card and checks each required field's refusal in turn. Another
 * opens a study item in the H5 page. A third opens a help page offline and retries it. The last
 * sends feedback and waits for its answer dialog. Each test opens the tab as the seeded user in
 * role 2. It then follows the activities the app starts, using open, tap, type and settle.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.h5.H5Activity;
import com.ralrarex.osp.view.MessageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends MineSteps {

    /**
     * The field order matches the order in which the screen refuses empty fields, and the loop
     * below relies on that.
     */
    private static final int[] BANK_FIELDS = {R.id.et_name, R.id.et_bank, R.id.et_bank_province, R.id.et_bank_city,
            R.id.et_card, R.id.et_CD_card};

    @Test
    public void bankCardIsAddedThenShownReadOnlyUntilEdited() {
        View mine = openMineTab(MOBILE, 2);
        mine.findViewById(R.id.ll_my_bank_card).performClick();
        MyBankCardActicity card = open(MyBankCardActicity.class);
        assertEquals("添加银行卡", text(card, R.id.tv_activity_title));
        assertEquals("提交", text(card, R.id.tv_commit));
        String[] values = {"王建国", "工商银行上海分行", "上海", "上海", "62220212345678901", "310101197001011234"};
        // each empty field is refused with its message, in order, and nothing is sent
        String[] messages = {"请输入开户名！", "请输入开户行名称！", "请输入开户行省份！", "请输入开户行城市！", "请输入银行卡号！", "请输入身份证号！"};
        // Each turn taps submit while field i is the first empty one and checks that field's
        // message. It then fills the field, so the next turn reaches field i + 1.
        for (int i = 0; i < BANK_FIELDS.length; i++) {
            tap(card, R.id.tv_commit);
            assertEquals(messages[i], toast());
            // No running call on the app's dispatcher shows that a refusal sends no request.
            assertEquals(0, OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
            // The card field (index 4) gets a short "6222" first, so that the later submit fails
            // only on the card format.
            type(card, BANK_FIELDS[i], i == 4 ? "6222" : values[i]);
        }
        tap(card, R.id.tv_commit);
        settle();
        assertEquals("银行卡号格式不正确", toast());
        // After the format refusal the card field stays editable, so the full number can be typed
        // in.
        assertTrue(card.findViewById(R.id.et_card).isEnabled());
        type(card, R.id.et_card, values[4]);
        tap(card, R.id.tv_commit);
        settle();
        assertEquals("提交成功", toast());
        // A successful submit switches the screen to its saved state: the button reads edit and
        // the title changes.
        assertEquals("编辑", text(card, R.id.tv_commit));
        assertEquals("我的银行卡", text(card, R.id.tv_activity_title));

        mine.findViewById(R.id.ll_my_bank_card).performClick();
        MyBankCardActicity again = open(MyBankCardActicity.class);
        // When the screen is reopened, every field shows the saved value and is disabled.
        for (int i = 0; i < BANK_FIELDS.length; i++) {
            assertEquals(values[i], text(again, BANK_FIELDS[i]));
            assertFalse(again.findViewById(BANK_FIELDS[i]).isEnabled());
        }
        // Tapping edit re-enables the fields and turns the button back into submit.
        tap(again, R.id.tv_commit);
        assertTrue(again.findViewById(R.id.et_name).isEnabled());
        assertEquals("提交", text(again, R.id.tv_commit));
    }

    @Test
    public void studyItemOpensItsPage() {
        openMineTab(MOBILE, 2).findViewById(R.id.ll_study).performClick();
        MyStudyActicity study = open(MyStudyActicity.class);
        RecyclerView grid = study.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("服务礼仪", text(row(grid, 1), R.id.tv_content));
        // Row 0 is tapped, while the text check above uses row 1. The page's title and URL must
        // come from row 0's item.
        row(grid, 0).findViewById(R.id.ll_root).performClick();
        H5Activity page = open(H5Activity.class);
        assertEquals("空调安装规范", text(page, R.id.tv_activity_title));
        assertEquals(server.baseUrl() + "/h5/study-1", shadowOf((WebView) page.findViewById(R.id.web_h5)).getLastLoadedUrl());
        // The error panel stays hidden because the network is present in this test.
        assertEquals(View.GONE, page.findViewById(R.id.ll_load_error).getVisibility());
    }

    @Test
    public void pageOpenedOfflineShowsTheRetryPanelWhichReloads() {
        openMineTab(MOBILE, 2).findViewById(R.id.ll_common_problems).performClick();
        // The network is removed before H5Activity is created, so the page sees itself as offline
        // from the start.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        H5Activity page = open(H5Activity.class);
        assertEquals(server.baseUrl() + "/h5/faq", shadowOf((WebView) page.findViewById(R.id.web_h5)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_load_error).getVisibility());
        assertEquals(app().getString(R.string.text_http_error_content), toast());
        // Retry hides the panel and reloads the WebView exactly once.
        tap(page, R.id.error_btn_retry);
        assertEquals(View.GONE, page.findViewById(R.id.ll_load_error).getVisibility());
        assertEquals(1, shadowOf((WebView) page.findViewById(R.id.web_h5)).getReloadInvocations());
    }

    @Test
    public void feedbackIsSentAndAnsweredButEmptyTextIsRefused() {
        openMineTab(MOBILE, 2).findViewById(R.id.ll_container_feedback).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Submitting with empty text is refused with a toast and no request.
        tap(feedback, R.id.tv_commit);
        assertEquals(app().getString(R.string.tip_must_input_feedback), toast());
        assertEquals(0, OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        type(feedback, R.id.et_feedback, "希望增加夜间派单提醒");
        tap(feedback, R.id.tv_commit);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ViewGroup answer = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The content frame's first child is the layout MessageDialog builds, whose first child is
        // its message TextView; NO_ID reads that view's own text.
        assertEquals("提交成功！", text(((ViewGroup) answer.getChildAt(0)).getChildAt(0), View.NO_ID));
        // One second of looper time lets the activity's delayed finish run after the answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }
}
