/*
 * Calls the app's HTTP builder directly and records each callback a request produces. It checks
 * the order before, then response or error, then after, and that every callback runs on the main
 * thread. The tests cover parsed and raw answers, a path the server does not know, and a port
 * nothing listens on. They also cover a token the server never issued, a token replaced by a newer
 * login, and the upload credentials OssUploader gets. Logging in stores the token that requests
 * carry, so tests needing one log in first.
 */
package com.ralrarex.osp;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.ralrarex.osp.bean.NotificationDetailBean;
import com.ralrarex.osp.bean.RankingListBean;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.OssUploader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer as the screens use it: OkHttpUtils.get()/post() ... build().execute(callback),
 * against the backend stand-in. The URLs name other hosts, as the screens' do; osp.server brings
 * them here.
 */
public class HttpLayerTest extends AppTest {

    /** Notes each callback in order, and whether any ran off the main thread. */
    static class Recorder<T> extends ResultCallback<T> {
        /**
         * Holds the callbacks in the order they ran; await polls until after, the last one, is in
         * the list.
         */
        final List<String> events = new ArrayList<>();
        boolean offMainThread;
        T response;
        /**
         * Stays -1 until onError runs, so a request that succeeds leaves it at -1.
         */
        int errorId = -1;

        private void note(String event) {
            // The flag is sticky: once any callback runs off the main looper it stays true, and
            // await reports it even if the later callbacks ran on the main thread.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onBefore(Request request, int id) {
            note("before");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            errorId = id;
            note("error");
        }

        @Override
        public void onResponse(T response, int id) {
            this.response = response;
            note("response");
        }

        @Override
        public void onAfter(int id) {
            note("after");
        }

        Recorder<T> await() {
            waitFor("the request to end", () -> events.contains("after"));
            assertFalse("a callback ran off the main thread", offMainThread);
            return this;
        }
    }

    @Test
    public void getAndPostCarryTheirParamsAndTheTokenAndTheAnswerArrivesParsed() {
        loginAs(MOBILE, 1);

        // Complaint rates (type 2) of the seeded masters are 2, 5 and 1; sort 1 is ascending.
        Recorder<RankingListBean> ranking = new Recorder<RankingListBean>() {};
        OkHttpUtils.get().url("http://api.ranking.example/v1/user/master-charts-by-type")
                .addParams("type", "2").addParams("sort", "1").build().execute(ranking);
        ranking.await();
        assertEquals(Arrays.asList("before", "response", "after"), ranking.events);
        // The stored token goes with the query params, and the answer parses into beans with
        // status 200.
        assertEquals(200, ranking.response.getStatus());
        List<String> rates = new ArrayList<>();
        for (RankingListBean.DataEntity row : ranking.response.getData()) rates.add(row.getRate());
        // Rates come back as text with a percent sign, in ascending order: 1%, 2%, 5%.
        assertEquals(Arrays.asList("1%", "2%", "5%"), rates);

        // The empty body makes an anonymous subclass, which keeps the type argument in its generic
        // superclass at runtime where a plain instance would lose it to erasure.
        Recorder<NotificationDetailBean> notice = new Recorder<NotificationDetailBean>() {};
        OkHttpUtils.post().url("http://api.service.example/v1/notice/detail").addParams("id", "3").build().execute(notice);
        assertEquals("结算规则调整", notice.await().response.getData().getTitle());

        // A String callback gets the body as it came.
        Recorder<String> raw = new Recorder<String>() {};
        OkHttpUtils.post().url("http://api.service.example/v1/notice/detail").addParams("id", "3").build().execute(raw);
        // Only the start of the body is checked, a status 200 JSON object, and the whole body is
        // the failure message if it differs.
        assertTrue(raw.await().response, raw.response.startsWith("{\"status\":200,"));
    }

    @Test
    public void failedRequestsReachOnErrorAndThenOnAfter() throws IOException {
        loginAs(MOBILE, 1);
        Recorder<NotificationDetailBean> unknownPath = new Recorder<NotificationDetailBean>() {};
        // The server still answers an unknown path, yet the request must reach onError and leave
        // response null.
        OkHttpUtils.post().url("http://api.service.example/v1/no-such-call").build().execute(unknownPath);
        assertEquals(Arrays.asList("before", "error", "after"), unknownPath.await().events);
        assertNull(unknownPath.response);

        int closedPort;
        // A socket bound to a free port and closed at once frees a port with nothing listening, so
        // the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String serverUrl = System.getProperty("osp.server");
        System.setProperty("osp.server", "http://localhost:" + closedPort);
        try {
            Recorder<NotificationDetailBean> unreachable = new Recorder<NotificationDetailBean>() {};
            OkHttpUtils.get().url("http://api.service.example/v1/notice/detail").addParams("id", "3").build()
                    .execute(unreachable);
            assertEquals(Arrays.asList("before", "error", "after"), unreachable.await().events);
        } finally {
            // Restored in finally, since every later request reads this property.
            System.setProperty("osp.server", serverUrl);
        }
    }

    @Test
    public void aTokenTheServerDidNotIssueArrivesWithId65536() {
        // There is no login here, only a token the server never issued.
        AppPreferences.getInstance().setAccessToken("not-issued");
        Recorder<NotificationDetailBean> notice = new Recorder<NotificationDetailBean>() {};
        OkHttpUtils.post().url("http://api.service.example/v1/notice/detail").addParams("id", "3").id(7).build()
                .execute(notice);
        assertEquals(Arrays.asList("before", "error", "after"), notice.await().events);
        // The error id is 65536, not the id 7 given to the builder.
        assertEquals(65536, notice.errorId);
    }

    @Test
    public void aLoginElsewhereClearsTheTokenAndWarnsTheUser() {
        String replaced = loginAs(MOBILE, 1);
        // The second login issues a new token for the same account, so the first token, put back
        // right after, is one the server has replaced.
        loginAs(MOBILE, 1); // the same account logs in on another device
        AppPreferences.getInstance().setAccessToken(replaced);

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(screen, R.id.et_feedback, "反馈");
        screen.findViewById(R.id.tv_commit).performClick();

        WarnDialog warning = dialog(WarnDialog.class);
        // The warning shows and the stored token is emptied, and confirming the warning starts the
        // login screen.
        assertTrue(TextUtils.isEmpty(AppPreferences.getInstance().getAccessToken()));
        String message = text(warning, R.id.tv_text);
        assertTrue(message, message.contains("其他地方登录"));

        warning.findViewById(R.id.tv_confirm).performClick();
        waitForStart(LoginActivity.class);
    }

    @Test
    public void theUploadCredentialsTheServerHandsOutHaveNotExpired() throws IOException {
        File photo = new File(app().getCacheDir(), "photo.jpg");
        // Three bytes are enough, since the test checks that the credentials are accepted rather
        // than what the file holds.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AtomicReference<String> outcome = new AtomicReference<>();
        // In the anonymous callback, the one-string overload records success and the overload
        // taking an OSSException records its message. Progress calls are ignored.
        OssUploader.uploadFile("image/jpeg", photo.getPath(), new com.alibaba.sdk.android.oss.a.h() {
            @Override
            public void a(String objectKey) {
                outcome.set("uploaded");
            }

            @Override
            public void a(String objectKey, int current, int total) {
            }

            @Override
            public void a(String objectKey, OSSException exception) {
                outcome.set(exception.getMessage());
            }
        });
        waitFor("the upload to end", () -> outcome.get() != null);
        // An exception message in place of uploaded means the upload was refused.
        assertEquals("uploaded", outcome.get());
    }
}
