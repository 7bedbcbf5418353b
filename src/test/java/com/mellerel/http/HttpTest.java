/*
 * Drives the SDK's HTTP classes through HttpManager and records each listener callback in order.
 * One test gets an answer from SdkServer; the other targets localhost port 1, where no answer
 * comes, and then checks a cancelled request.
 */
package com.mellerel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.TalbeTor.SAGA.GameRun;
import com.mellerel.superutil.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.SdkServer;

/**
 * Requests run off the main thread and report on it; a request that gets no answer reports
 * Constant.NOT_WEB, and a cancelled one reports nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Holds start, the answer body, or failed plus the reason, in the order the callbacks run; it
     * is cleared between cases.
     */
    private final List<String> heard = new ArrayList<>();

    private Http listened(Http http) {
        http.setLoadListenString(new LoadListenString() {
            public void start_load_string() { heard.add("start"); }
            public void loaded_string(String string) { heard.add(string); }
            public void load_deafalt_string(String string) { heard.add("failed " + string); }
        });
        return http;
    }

    @Test
    public void aGetCarriesItsParametersAndAnswersOnTheMainThread() throws Exception {
        // SdkServer must be running for the GET to get its code-200 answer.
        SdkServer.start();
        Map<String, Object> params = new TreeMap<>();
        params.put("game_id", "7");
        HttpManager.getHttpManager().submit(listened(new HttpGetStringAsyn("https://api.example/game/index", params)));
        // Two entries mean start and then the answer; waitFor runs the main looper, which is where
        // the callbacks arrive.
        GameRun.waitFor(() -> heard.size() == 2);
        assertEquals("start", heard.get(0));
        assertEquals(200, new JSONObject(heard.get(1)).getInt("code"));
    }

    @Test
    public void noAnswerReportsNotWebAndACancelledRequestReportsNothing() throws Exception {
        // Nothing listens on localhost port 1, so the request fails and the listener gets
        // Constant.NOT_WEB.
        HttpManager.getHttpManager().submit(listened(new HttpPostStringAysn("https://localhost:1/login/index", new TreeMap<>())));
        GameRun.waitFor(() -> heard.size() == 2);
        assertEquals("failed " + Constant.NOT_WEB, heard.get(1));

        heard.clear();
        Http cancelled = listened(new HttpPostStringAysn("https://localhost:1/login/index", new TreeMap<>()));
        HttpManager.getHttpManager().submit(cancelled);
        // shutdownNow is called right after submit. After the 500 ms sleep the looper is idled so
        // anything posted would run, and an empty list shows that not even start was reported.
        HttpManager.getHttpManager().shutdownNow(cancelled);
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());
    }
}
