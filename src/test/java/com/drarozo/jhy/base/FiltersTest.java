/*
 * Sends SyncHelper requests to a BaseHandler subclass that copies each message it receives into a
 * list, then checks which what codes arrive and in what order. No login happens here, so user
 * requests are expected to fail. Offline behavior is controlled by the shadow network state and by
 * the handler's isOpenFilter flag.
 */
package com.drarozo.jhy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.drarozo.jhy.TestSupport;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.server.SyncHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Every SyncHelper call runs through RequestFilter and ResponseFilter. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    private final List<Message> received = new ArrayList<>();
    private final BaseHandler handler = new BaseHandler() {
        @Override
        protected void onReceive(Message msg) {
            // The message is copied because the looper recycles it after dispatch, which would
            // clear what and obj in a kept reference.
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /**
     * Waits for at least count messages, so the exact number is asserted separately where it
     * matters.
     */
    private void waitForCount(final int count) throws Exception {
        TestSupport.waitFor(count + " messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received.size() >= count;
            }
        });
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is Robolectric's offline state. Shadows are reset for each test,
        // so this needs no undo.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void answersReachTheHandlerParsed() throws Exception {
        // The two answers may arrive in either order, so the loop checks each one by its what
        // code.
        SyncHelper.getGoodList(handler, "", "", "手机", "", "1");
        SyncHelper.getUser(handler);
        waitForCount(2);
        for (Message msg : received) {
            if (msg.what == HandlerConstant.GET_GOODLIST_SUCCEED) {
                GoodBean goods = (GoodBean) msg.obj;
                assertTrue(goods.getBody().getList().size() > 0);
                assertTrue(goods.getBody().getList().get(0).getName().contains("手机"));
            } else {
                assertEquals(HandlerConstant.GET_USER_FAILED, msg.what);
                assertNull(((UserItem) msg.obj).getBody());
            }
        }
    }

    @Test
    public void offlineSendsInternetUselessAndNoCallUnlessTheCheckIsOff() throws Exception {
        goOffline();
        SyncHelper.getGoodList(handler, "", "", "", "", "1");
        waitForCount(1);
        // The pause and the extra idle give a stray request time to be answered, so a size of 1
        // shows that no call went out.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(HandlerConstant.INTERNET_USELESS, received.get(0).what);

        received.clear();
        // With the check off, the request goes out despite the missing network, and the local
        // backend still answers it.
        handler.isOpenFilter = false;
        SyncHelper.getGoodList(handler, "", "", "", "", "1");
        waitForCount(1);
        assertEquals(HandlerConstant.GET_GOODLIST_SUCCEED, received.get(0).what);
    }

    @Test
    public void aFailedRequestSendsRequestErrorThenTheFailedCode() throws Exception {
        // Takes a free port and then closes it, so nothing listens there and the request fails to
        // connect. The next startBackend call sets the URL back.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("jhy.api.url", "http://127.0.0.1:" + port + "/");
        SyncHelper.getUser(handler);
        waitForCount(2);
        assertEquals(HandlerConstant.REQUEST_ERROR, received.get(0).what);
        assertEquals(HandlerConstant.GET_USER_FAILED, received.get(1).what);
        assertNull(((UserItem) received.get(1).obj).getBody());
    }
}
