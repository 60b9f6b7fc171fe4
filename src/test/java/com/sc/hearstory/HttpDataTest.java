/*
 * Tests HttpData against the stub server: album and video list parsing with paging, and the
 * failure path that shows a toast and calls error. The call helper runs one request with a
 * listener that records either the success value or the error message in a two-slot array, then
 * polls until one slot is set. list casts the success slot to a track list.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.http.Url;
import com.stub.server.StubServer;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HttpDataTest extends AppTest {
    /** Runs the call; returns {what success got, what error got}. */
    static Object[] call(Consumer<BaseHttpListener> call) {
        // Slot 0 holds the success value and slot 1 the error message; the anonymous listener
        // writes into this array from its callbacks.
        Object[] r = new Object[2];
        call.accept(new BaseHttpListener() {
            public void success(Object o) {
                r[0] = o;
            }

            public void error(String msg) {
                r[1] = msg;
            }
        });
        // Polls until either callback has fired.
        await(() -> r[0] != null || r[1] != null);
        return r;
    }

    @SuppressWarnings("unchecked")
    static List<DetailsEntity> list(Consumer<BaseHttpListener> call) {
        // On an error the success slot stays null, so this returns null.
        return (List<DetailsEntity>) call(call)[0];
    }

    @Test
    public void typesIdsAndPaging() {
        // Page 1 of category 1 has an audio album first and a video album second with pid 2. Page
        // 2 has two albums and page 3 has none.
        List<DetailsEntity> albums = list(l -> HttpData.albumList(1, 1, l));
        assertEquals(DataTypeEnum.Audio, albums.get(0).type);
        assertEquals(DataTypeEnum.Video, albums.get(1).type);
        assertEquals(2, albums.get(1).pid);
        assertEquals(2, list(l -> HttpData.albumList(1, 2, l)).size());
        assertEquals(0, list(l -> HttpData.albumList(1, 3, l)).size());
        // videoList copies the cover passed in onto the track's photo, while pid keeps the
        // server's id.
        DetailsEntity track = list(l -> HttpData.videoList(1, 1, "cover.png", l)).get(2);
        assertEquals(103, track.pid); // the server's id
        assertEquals("cover.png", track.photo);
        assertEquals(1, track.status);
        assertEquals(DataTypeEnum.Video, list(l -> HttpData.videoList(2, 1, "", l)).get(0).type);
    }

    @Test
    public void failuresToastAndCallError() {
        assertNotNull(call(l -> HttpData.sms("", l))[1]);
        assertEquals("缺少参数 mobile", ShadowToast.getTextOfLatestToast());

        // A code is requested first, so the login is refused for the code value rather than for a
        // missing code.
        call(l -> HttpData.sms("13800000021", l));
        assertNotNull(call(l -> HttpData.mobileLogin("13800000021", "0000", l))[1]); // codes are 1000..9999
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());
        assertNull(SPUtils.getUser());

        // Starting and then stopping a stub server leaves a port with nothing listening, so the
        // request fails at the network level.
        StubServer gone = StubServer.start(0);
        gone.stop();
        String url = Url.classList;
        Url.classList = "http://127.0.0.1:" + gone.port() + "/";
        // The URL field is restored in finally, so later tests reach the live stub address even if
        // the assert fails.
        try {
            assertEquals("网络错误", call(l -> HttpData.classList(1, l))[1]);
        } finally {
            Url.classList = url;
        }
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }
}
