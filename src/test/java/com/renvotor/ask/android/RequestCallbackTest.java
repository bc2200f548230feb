/*
 * Checks how RequestCallback handles each kind of answer from the test server. A success code is
 * handled by a subclass, any other code becomes a toast, and the session-gone code leads back to
 * login. No answer at all gives the network toast, and GET parameters must arrive unchanged. Most
 * tests start the app to the main screen, send one HttpTask with a RequestCallback bound to that
 * screen, and then check the screen started next or the last toast.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.sollatro.lib.http.HttpExecutor;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;

import org.junit.Test;

/** The one callback contract that every request of the app goes through, branch by branch. */
public class RequestCallbackTest extends AppTest {

    /**
     * startApp runs first because it fills HttpUrlStore, as StartTest checks, and request() reads
     * its URLs from there.
     */
    private MainActivity mainScreen() throws Exception {
        startApp();
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * The URL is looked up by key, so this only resolves after startApp has loaded the URL table.
     */
    private static HttpRequest request(String key) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl(key));
        return request;
    }

    @Test
    public void okCodeRunsTheSubclassSuccess() throws Exception {
        // UpdateCheckCallback acts only in its onFinish: a newer version opens the upgrade screen.
        server.publishUpdate(99, "9.9", server.baseUrl() + "/app.apk", "新版本", 1024, 2);
        MainActivity main = mainScreen();
        Intent next = nextStarted(main);
        assertEquals("com.sollatro.lib.action.update.download", next.getAction());
    }

    @Test
    public void otherCodeShowsTheServersMessage() throws Exception {
        MainActivity main = mainScreen();
        HttpRequest login = request("login");
        login.getParams().put("mobile", "13800000000");
        login.getParams().put("password", "wrong");
        new HttpTask(login, new RequestCallback(), main);
        // The toast must equal the message carried back on the request itself, and the code must
        // not be the success code, so any wording the server picks passes.
        waitFor("the failure toast", () -> !"0000".equals(login.getResultCode()) && login.getMessage() != null
                && login.getMessage().equals(lastToast()));
    }

    @Test
    public void sessionGoneCodeGoesBackToLogin() throws Exception {
        MainActivity main = mainScreen();
        HttpRequest counts = request("getMyCount");
        new HttpTask(counts, new RequestCallback(), main);
        Intent next = nextStarted(main);
        // getMyCount is sent without a login, so the server answers 0001; the callback then starts
        // LoginActivity and finishes the main screen.
        assertEquals("0001", counts.getResultCode());
        assertScreen(LoginActivity.class, next);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noAnswerShowsTheNetworkToast() throws Exception {
        MainActivity main = mainScreen();
        // Stopping the server before the task runs leaves the request with no answer at all.
        server.stop();
        new HttpTask(request("home"), new RequestCallback(), main);
        waitFor("the network toast", () -> "网络不给力".equals(lastToast()));
    }

    @Test
    public void getParametersReachTheServerAsSent() throws Exception {
        HttpRequest get = new HttpRequest();
        get.setUrl(server.baseUrl() + "/api/getUploadUrl");
        get.setPost(false);
        get.getParams().put("fileName", "my photo&1.jpg");
        // setPost(false) sends the name in the query, so the space and the ampersand must be
        // encoded for the server to record the name as sent.
        HttpExecutor.sendRequest(get);
        synchronized (server.state) {
            assertEquals("my photo&1.jpg", server.state.uploads.values().iterator().next().name);
        }
    }
}
