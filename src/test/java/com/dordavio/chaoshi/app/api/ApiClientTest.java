/*
 * Checks the HTTP layer below the screens by pointing ApiClient.baseUrl at a MockWebServer and
 * calling UserApi methods directly. Result records what HttpCallback receives and whether it ran
 * on the main looper. Its await alternates short sleeps with draining that looper until a status
 * code arrives or about five seconds pass. Each test then takes the recorded request to check its
 * method, path, headers and body. Together the tests cover success, HTTP errors, an unreachable
 * server, each verb and body form, reuse of the shared builder, and the bearer token.
 */
package com.dordavio.chaoshi.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls go UserApi, ApiClient, HttpManager, OkHttp and back to HttpCallback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private MockWebServer server;

    /** What reached the callback, and on which thread. */
    static class Result extends HttpCallback {
        /**
         * The code stays null until either callback runs, and await stops at the first non-null
         * value.
         */
        Integer code;
        String body;
        Exception error;
        boolean onMainThread;

        @Override
        public void onResponse(int statusCode, String response) {
            code = statusCode;
            body = response;
            // Comparing the current looper with the main looper records whether delivery happened
            // on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int statusCode, Call call, Exception e) {
            code = statusCode;
            error = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        Result await() throws InterruptedException {
            // Runs up to 500 rounds of 10 ms, about five seconds in all, and each round idles the
            // main looper so posted callbacks can run. If nothing arrives, code stays null and the
            // caller's asserts fail.
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before each test so requests go to this run's server. The URL ends in a slash, and
        // paths such as api/news are appended to give /api/news.
        ApiClient.baseUrl = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private RecordedRequest next() throws InterruptedException {
        // takeRequest returns null after five seconds with no request, so a request that never
        // came shows up as a null in the caller.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void successBodyReachesOnResponseOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"list\":[]}"));
        Result result = new Result();
        UserApi.getPagedList("api/news", 20, 10, result);
        result.await();
        assertEquals(Integer.valueOf(200), result.code);
        assertEquals("{\"list\":[]}", result.body);
        assertTrue(result.onMainThread);
        RecordedRequest request = next();
        assertEquals("GET", request.getMethod());
        // getPagedList with 20 and 10 becomes offset=20 and num=10 in the query string of a GET.
        assertEquals("/api/news?offset=20&num=10", request.getPath());
    }

    @Test
    public void httpErrorReachesOnErrorWithTheBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(422).setBody("{\"code\":1,\"message\":\"密码错误\"}"));
        Result result = new Result();
        UserApi.login("13800000000", "wrong", "", result);
        result.await();
        assertEquals(Integer.valueOf(422), result.code);
        // A 422 reply goes to onError rather than onResponse. The body arrives as the exception's
        // message and body stays null.
        assertNull(result.body);
        assertEquals("{\"code\":1,\"message\":\"密码错误\"}", result.error.getMessage());
        assertTrue(result.onMainThread);
    }

    @Test
    public void unreachableServerGivesMinusOne() throws Exception {
        // Shutting the server before the call makes the connection fail. The client reports that
        // failure with status -1.
        server.shutdown();
        Result result = new Result();
        UserApi.getUserInfo(result);
        result.await();
        assertEquals(Integer.valueOf(-1), result.code);
    }

    @Test
    public void verbsAndBodiesArriveAsSent() throws Exception {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        Result loggedIn = new Result();
        UserApi.login("13800000000", "secret", "", loggedIn);
        loggedIn.await();
        RecordedRequest login = next();
        assertEquals("POST", login.getMethod());
        assertEquals("/api/login", login.getPath());
        String form = login.getBody().readUtf8();
        assertTrue(form.contains("mobile=13800000000") && form.contains("password=secret"));

        Result patched = new Result();
        UserApi.updateUserInfo("张三", "", "-1", "", "", "", "", "", patched);
        patched.await();
        RecordedRequest patch = next();
        assertEquals("PATCH", patch.getMethod());
        assertEquals("/api/user", patch.getPath());
        // Only the name reaches the body, percent-encoded as UTF-8 form data. The empty arguments
        // and "-1" are left out entirely.
        assertEquals("name=%E5%BC%A0%E4%B8%89", patch.getBody().readUtf8());

        Result removed = new Result();
        UserApi.removeAuth("qq", removed);
        removed.await();
        RecordedRequest delete = next();
        assertEquals("DELETE", delete.getMethod());
        // The DELETE call's parameter travels in a form body, which must read exactly
        // identity_type=qq.
        assertEquals("identity_type=qq", delete.getBody().readUtf8());

        // The file is written under the app's temp dir so the upload reads real bytes from disk.
        File photo = new File(AppContext.getInstance().tempDir, "face.jpg");
        FileWriter writer = new FileWriter(photo);
        writer.write("jpeg bytes");
        writer.close();
        Result uploaded = new Result();
        UserApi.uploadAvatar(photo.getPath(), uploaded);
        uploaded.await();
        RecordedRequest upload = next();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = upload.getBody().readUtf8();
        // The multipart part is named avatar and keeps the file's own name.
        assertTrue(body.contains("name=\"avatar\"; filename=\"face.jpg\""));
        assertTrue(body.contains("jpeg bytes"));
    }

    @Test
    public void sharedBuilderCarriesNothingIntoTheNextCall() throws Exception {
        // An upload is followed by a plain form call. The second request must not be multipart,
        // which shows the file part from the first was not carried over.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        File photo = new File(AppContext.getInstance().tempDir, "card.jpg");
        new FileWriter(photo).close();
        Result uploaded = new Result();
        UserApi.uploadImage(photo.getPath(), uploaded);
        uploaded.await();
        assertTrue(next().getBody().readUtf8().contains("name=\"file\"; filename=\"card.jpg\""));
        Result feedback = new Result();
        UserApi.submitFeedback("好用的应用", feedback);
        feedback.await();
        RecordedRequest request = next();
        assertFalse(request.getHeader("Content-Type").startsWith("multipart"));
        assertEquals("/api/feedbacks", request.getPath());
    }

    @Test
    public void authorizationCarriesTheSignedInUsersToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        Result signedOut = new Result();
        UserApi.getUserInfo(signedOut);
        signedOut.await();
        // While signed out, the header is still sent, carrying the bare scheme with no token.
        assertEquals("Bearer", next().getHeader("Authorization"));

        UserInfo user = new UserInfo();
        user.setApiToken("token-1");
        // Saving a user with a token is enough for the very next call to send it as Bearer
        // token-1.
        AppContext.getInstance().saveUser(user);
        Result signedIn = new Result();
        UserApi.getUserInfo(signedIn);
        signedIn.await();
        assertEquals("Bearer token-1", next().getHeader("Authorization"));
    }
}
