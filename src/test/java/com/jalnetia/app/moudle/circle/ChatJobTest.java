/*
 * Robolectric tests of one-to-one chat, reached from the circle tab of MainActivity, against a
 * fresh PlatformServer. CircleRoutes.send pushes messages from other users, which show up as
 * conversation rows, as notification 272, or as bubbles in an open chat. The helpers circleTab and
 * next are shared with the contacts and group tests: next polls for the intent an activity started
 * and launches it. The last test feeds a picture through the picker result and records a voice
 * note. Both show from their local files first and later reach the server as uploads.
 */
package com.jalnetia.app.moudle.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.model.circle.ChatBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.moudle.media.AudioPlayer;
import com.niubang.app.R;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import platform.CircleRoutes;
import platform.Host;
import platform.PlatformServer;

/**
 * One-to-one chat from the circle tab, and a chat message arriving.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        // the device's notification sound, which a message's alert plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    /** Signs the agent in, starts the app and opens the circle tab. */
    static Activity circleTab() {
        Host.signIn("13800000001", "123456");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // The conversation list only exists once the circle fragment has built its view, so
        // callers may use it after this returns.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.delete_lv) != null, 5));
        return main;
    }

    /** The screen the activity starts next, launched. */
    static Activity next(Activity activity) {
        // A one-element array lets the lambda store the intent it saw, since
        // getNextStartedActivity hands each intent out once and a lambda cannot assign a local.
        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 5));
        return Host.launch(next[0]);
    }

    @Test
    public void aContactWritesAndTheAgentAnswersWithAnEmoji() {
        Activity main = circleTab();
        // The pinned notice comes from the server; tapping its row opens a detail screen that
        // shows the same title.
        assertTrue(Host.runUntil(() -> Host.texts(main).contains("三月代理政策"), 5));
        ListView pinned = main.findViewById(R.id.noti_list);
        pinned.getAdapter().getView(0, null, pinned).performClick();
        assertTrue(Host.texts(next(main)).contains("三月代理政策"));

        // A text from 13800000004 produces exactly one conversation row with the sender's name,
        // the message and a visible unread badge.
        CircleRoutes.send(server, "13800000004", new String[]{"13800000001"}, "TEXT", "到货了吗？");
        ListView conversations = main.findViewById(R.id.delete_lv);
        assertTrue(Host.runUntil(() -> conversations.getAdapter().getCount() == 1, 5));
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("王五", ((TextView) row.findViewById(R.id.tv_membername)).getText().toString());
        assertEquals("到货了吗？", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_num).getVisibility());

        row.performClick();
        Activity chat = next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        ListView bubbles = chat.findViewById(R.id.chat_list);
        // Opening the conversation loads three bubbles for it.
        assertTrue(Host.runUntil(() -> bubbles.getAdapter().getCount() == 3, 5));

        chat.findViewById(R.id.chat_send).performClick();
        // Tapping send with an empty input adds no bubble.
        assertEquals(3, bubbles.getAdapter().getCount());

        EditText input = chat.findViewById(R.id.chat_sendmessage);
        input.setText("收到");
        // The cursor is placed after both characters, so the chosen emoji lands at the end and the
        // input reads "收到" followed by its key.
        input.setSelection(2);
        chat.findViewById(R.id.chat_emotion).performClick();
        ViewPager pages = chat.findViewById(R.id.vp_emotion_dashboard);
        assertTrue(Host.runUntil(() -> pages.getChildCount() > 0, 2));
        GridView emotions = (GridView) pages.getChildAt(0);
        // The key of the first emoji is read from the grid's adapter instead of being written into
        // the test.
        String key = ((EmotionGridAdapter) emotions.getAdapter()).getItemText(0);
        emotions.performItemClick(null, 0, 0);
        assertEquals("收到" + key, input.getText().toString());
        chat.findViewById(R.id.chat_send).performClick();
        // The bubble appears at once, before the server has it; the server's fourth stored chat
        // then carries the same text and the contact as its receiver.
        assertEquals(4, bubbles.getAdapter().getCount());

        assertTrue(Host.runUntil(() -> server.list("chats").size() == 4, 5));
        JsonObject sent = server.list("chats").get(3).getAsJsonObject();
        assertEquals("收到" + key, sent.get("msgContent").getAsString());
        assertEquals("13800000004", sent.getAsJsonArray("receivers").get(0).getAsString());
    }

    @Test
    public void aMessageArrivesAsANotificationThenInTheOpenConversation() {
        Activity main = circleTab();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        CircleRoutes.send(server, "13800000005", new String[]{"13800000001"}, "TEXT", "在吗");
        Notification[] posted = new Notification[1];
        // The message arrives while no conversation is open, so the app posts notification 272.
        // Its title counts one message, its text is the message and tapping it opens MainActivity.
        assertTrue(Host.runUntil(() -> (posted[0] = shadowOf(notifications).getNotification(272)) != null, 5));
        assertEquals("赵六给您发了1条消息", shadowOf(posted[0]).getContentTitle().toString());
        assertEquals("在吗", shadowOf(posted[0]).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted[0].contentIntent).getSavedIntent().getComponent().getClassName());

        ListView conversations = main.findViewById(R.id.delete_lv);
        assertTrue(Host.runUntil(() -> conversations.getAdapter().getCount() == 1, 5));
        conversations.getAdapter().getView(0, null, conversations).performClick();
        Activity chat = next(main);
        ListView bubbles = chat.findViewById(R.id.chat_list);
        assertTrue(Host.runUntil(() -> bubbles.getAdapter().getCount() == 1, 5));
        // Clearing the earlier notification lets the final null check show that a message for the
        // open conversation posts none.
        notifications.cancelAll();

        CircleRoutes.send(server, "13800000005", new String[]{"13800000001"}, "TEXT", "新品到了");
        assertTrue(Host.runUntil(() -> bubbles.getAdapter().getCount() == 2, 5));
        View bubble = bubbles.getAdapter().getView(1, null, bubbles);
        // An incoming message lands in a left bubble labelled with the sender's nickname.
        assertEquals("新品到了", ((TextView) bubble.findViewById(R.id.left_chatcontent)).getText().toString());
        assertEquals("赵六", ((TextView) bubble.findViewById(R.id.nickname_tv)).getText().toString());
        assertNull(shadowOf(notifications).getNotification(272));
    }

    @Test
    public void aPictureAndAVoiceNoteShowFromTheirLocalFilesAndGoOutAsUploads() throws Exception {
        Host.signIn("13800000001", "123456");
        CircleFriendBean wang = new CircleFriendBean();
        wang.setCellphone("13800000004");
        wang.setAgentNickName("王五");
        // ChatActivity is opened directly with the contact under the "object" extra, the key the
        // contacts list also uses.
        Activity chat = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("object", wang));
        ListView bubbles = chat.findViewById(R.id.chat_list);
        assertTrue(Host.runUntil(() -> bubbles.getAdapter().getCount() == 2, 5));

        File picture = new File(chat.getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 37 by 23 bitmap's width is checked on the zoom screen later, showing that the
            // image there is read from this local file.
            Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        chat.findViewById(R.id.iv_camara).performClick();
        // Simulates the image picker answering request 1004 with one item pointing at the file;
        // the picture becomes the third bubble.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        bubbles.getAdapter().getView(2, null, bubbles).findViewById(R.id.iv_icon).performClick();
        Activity zoom = next(chat);
        assertEquals(37, ((ImageView) zoom.findViewById(R.id.zoom)).getDrawable().getIntrinsicWidth());
        assertTrue(Host.runUntil(() -> server.list("chats").size() == 3, 5));
        assertEquals("IMG", server.list("chats").get(2).getAsJsonObject().get("msgType").getAsString());
        // On the server the picture message holds an upload address instead of the local path.
        assertTrue(server.list("chats").get(2).getAsJsonObject().get("msgContent").getAsString().contains("/platform/attachment/upload"));

        chat.findViewById(R.id.chat_rudio).performClick();
        View talk = chat.findViewById(R.id.touch);
        // A press and a release 10 apart on the talk button record a voice note, which becomes the
        // fourth bubble.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(4, bubbles.getAdapter().getCount());
        // Every source now reports a length of 1000, so the recorded file can be prepared for
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        bubbles.getAdapter().getView(3, null, bubbles).findViewById(R.id.rr_yy).performClick();
        String recorded = ((ChatBean) bubbles.getAdapter().getItem(3)).getMsgContent();
        // The bubble's content starts with the local path at its first '/', and tapping the bubble
        // hands exactly that path to the shared player.
        assertEquals(DataSource.toDataSource(recorded.substring(recorded.indexOf('/'))), shadowOf(AudioPlayer.player).getDataSource());
        assertTrue(Host.runUntil(() -> server.list("chats").size() == 4, 5));
        assertEquals("VOICE", server.list("chats").get(3).getAsJsonObject().get("msgType").getAsString());
    }
}
