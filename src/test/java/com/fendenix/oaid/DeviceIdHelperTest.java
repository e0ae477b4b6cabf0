/*
 * Checks DeviceIdHelper.getDeviceId against content providers registered under one fixed
 * authority. A quick answer must be delivered once, with no timeout result after it. A slow first
 * answer must time out with null and must not be handed to the next request. When no provider is
 * registered, the OAID must be empty. Results arrive through SimpleCallback into thread-safe
 * lists, and the main looper is advanced by hand to let timeouts fire.
 */
package com.fendenix.oaid;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.fendenix.oaid.utils.DeviceId;

import fly.fish.open.impl.SimpleCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList is used because callbacks can arrive on a worker thread while the test
     * reads the list.
     */
    private final List<DeviceId> results = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final SimpleCallback<DeviceId> callback = new SimpleCallback<DeviceId>() {
        @Override
        public void callback(DeviceId data) {
            results.add(data);
        }
    };

    /**
     * Answers every query with one row in a column named value, holding oaid-42. The other
     * operations do nothing.
     */
    public static class IdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"oaid-42"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Its first answer waits for the first latch, the next for the second. */
    public static class SlowIdProvider extends IdProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test reaches the
         * latches through the class.
         */
        static final CountDownLatch first = new CountDownLatch(1);
        static final CountDownLatch second = new CountDownLatch(1);
        static final AtomicInteger queries = new AtomicInteger();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first query blocks on first and every later one on second, so the test decides
            // when each request's answer lands.
            try {
                (queries.getAndIncrement() == 0 ? first : second).await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, sort);
        }
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, for a result. It then runs 6 s of main-looper
     * time so that any timeout still pending can fire and add a second result.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void reportsTheProvidersOaidOnceAndNoTimeoutAfter() throws Exception {
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        new DeviceIdHelper().getDeviceId(context, callback);
        awaitResult();
        // Exactly one result is expected, so a timeout must not report again after the answer.
        assertEquals(1, results.size());
        assertEquals("oaid-42", results.get(0).getOaid());
    }

    @Test
    public void aLateAnswerToATimedOutRequestLeavesTheNextItsOwn() throws Exception {
        Robolectric.setupContentProvider(SlowIdProvider.class, "com.vivo.vms.IdProvider");
        DeviceIdHelper helper = new DeviceIdHelper();
        helper.getDeviceId(context, callback);
        // Waits until the first query has begun, so the request is in flight when looper time
        // moves on.
        while (SlowIdProvider.queries.get() == 0) {
            Thread.sleep(10);
        }
        // Six seconds of looper time pass the timeout while the provider is still blocked, so the
        // callback receives null.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(null), results);

        List<DeviceId> next = new CopyOnWriteArrayList<>();
        helper.getDeviceId(context, next::add);
        // Releases the late first answer. The 300 ms sleep lets it return before the second query
        // is released, which is the order this case needs.
        SlowIdProvider.first.countDown();
        Thread.sleep(300);
        SlowIdProvider.second.countDown();
        for (int i = 0; i < 100 && next.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The late first answer must not reach the first callback again, and next must receive the
        // second query's value.
        assertEquals(1, results.size());
        assertEquals("oaid-42", next.get(0).getOaid());
    }

    @Test
    public void reportsAnEmptyOaidWithoutAProviderOnce() throws Exception {
        // No provider is registered in this case.
        new DeviceIdHelper().getDeviceId(context, callback);
        awaitResult();
        assertEquals(1, results.size());
        assertEquals("", results.get(0).getOaid());
    }
}
