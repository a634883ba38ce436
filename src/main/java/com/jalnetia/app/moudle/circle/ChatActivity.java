/*
 * Runs a one-to-one chat screen for a contact passed in the starting intent. It loads history
 * pages from the platform API into one shared message list, which ChatAdapter displays, and
 * appends the text, emoji, picture and voice messages the user creates. Each outgoing message is
 * added to the list and posted on the EventBus as a CurrentEvent before it is sent with
 * PlatformApi.sendChatMessage; pictures and voice files are uploaded first, and the returned
 * address is what gets sent. Messages from others arrive through onEvent. The friend set by
 * initIntentData is read by initView, initData and every send path, so they depend on it having
 * run first.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
import com.jalnetia.app.moudle.media.AudioPlayer;
import com.jalnetia.app.moudle.media.TimeFormatter;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatBean;
import com.jalnetia.app.model.circle.ChatLogData;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.circle.SendChatRequest;
import com.jalnetia.app.model.enetbus.CurrentEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.EmojiMap;
import com.jalnetia.app.util.EmojiSpanner;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.obratra.baselib.view.imagepicker.view.CropImageView;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.niubang.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        com.buihha.audiorecorder.b_2.a_2, com.buihha.audiorecorder.b_2.b_3, com.buihha.audiorecorder.b_2.c_2 {

    private QTitleLayout titleLayout;
    private PtrClassicFrameLayout pullRefreshLayout;
    private ListView chatList;
    private EditText messageInput;
    private LinearLayout emotionPanel;
    private LinearLayout bottomLayout;
    private ViewPager emotionPager;
    private ImageView sendButton;
    private ImageView emotionButton;
    private EmotionPagerAdapter emotionAdapter;
    private ImageView voiceButton;
    private ImageView cameraButton;
    private Button touchButton;
    private ImageView progressImage;
    private TextView timeText;
    private LinearLayout addLayout;
    /**
     * True while the hold-to-talk button replaces the text field; onClick switches it both ways.
     */
    private boolean voiceMode = false;
    /**
     * Offset passed to getChatLog, where 0 means the newest page; each pull-to-refresh adds
     * pageSize, so requests go 0, 10, 20 and so on.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * The same list instance is handed to ChatAdapter, so older history pages are inserted at
     * index 0 and new messages are appended at the end.
     */
    private List<ChatBean> messages = new ArrayList<>();
    private com.buihha.audiorecorder.b_2 recorder;
    /**
     * Set on each press of the talk button; a(double) subtracts it from the current time to show
     * the elapsed recording time.
     */
    private long recordStartTime;
    /**
     * Set when a touch is cancelled or recording cannot start; a(File) then discards the file
     * instead of showing and sending it.
     */
    private boolean cancelled;
    private ChatAdapter chatAdapter;
    private CircleFriendBean friend;

    /**
     * Holds one element, the contact's cellphone set in initIntentData, and is reused as the
     * receiver list of every SendChatRequest.
     */
    String[] receivers = new String[1];

    public ChatActivity() {
        recorder = new com.buihha.audiorecorder.b_2();
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        pullRefreshLayout = findView(R.id.pf_chat);
        bottomLayout = findView(R.id.bottom);
        chatList = findView(R.id.chat_list);
        messageInput = findView(R.id.chat_sendmessage);
        emotionPanel = findView(R.id.ll_emotion_dashboard);
        emotionPager = findView(R.id.vp_emotion_dashboard);
        sendButton = findView(R.id.chat_send);
        emotionButton = findView(R.id.chat_emotion);
        if (friend != null) {
            titleLayout.setMidText(friend.getAgentNickName());
        }
        voiceButton = findView(R.id.chat_rudio);
        cameraButton = findView(R.id.iv_camara);
        touchButton = findView(R.id.touch);
        progressImage = findView(android.R.id.progress);
        timeText = findView(android.R.id.text1);
        addLayout = findView(R.id.ll_add);
        initEmotionPanel();
        initImagePicker();
    }

    /**
     * Configures the ImagePicker from getInstance for single-picture, uncropped picks with the
     * camera option shown, before onClick opens the picker with request code 201.
     */
    private void initImagePicker() {
        ImagePicker instance = ImagePicker.getInstance();
        instance.setImageLoader(new PickerImageLoader());
        instance.setShowCamera(true);
        instance.setCrop(false);
        instance.setMultiMode(false);
        instance.setSaveRectangle(true);
        instance.setStyle(CropImageView.Style.RECTANGLE);
        instance.setFocusWidth(400);
        instance.setFocusHeight(400);
        instance.setOutPutX(800);
        instance.setOutPutY(800);
    }

    @Override
    public void initData() {
        // The adapter wraps the messages list itself, so later edits to that list need only
        // notifyDataSetChanged.
        chatAdapter = new ChatAdapter(activity, friend, messages);
        chatList.setAdapter(chatAdapter);
        loadChatLog();
        // The casts choose which overload of recorder.a receives this activity, one call for each
        // of the three callback interfaces the class implements.
        recorder.a((com.buihha.audiorecorder.b_2.a_2) this);
        recorder.a((com.buihha.audiorecorder.b_2.b_3) this);
        recorder.a((com.buihha.audiorecorder.b_2.c_2) this);

    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        sendButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        // A pull-down requests the next older page: page grows by pageSize before loadChatLog
        // runs, so the second pull asks for offset 20.
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page += pageSize;
                loadChatLog();
            }
        });
        pullRefreshLayout.disableWhenHorizontalMove(true);
        // Any touch on the list hides the keyboard and the emoji panel; returning false leaves
        // scrolling and row clicks to the list.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        KeyboardUtils.hideKeyboard(activity);
                        ViewUtils.hide(emotionPanel);
                        break;
                }
                return false;
            }
        });
        touchButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // Each press resets cancelled, so a new recording is kept unless this gesture
                    // is cancelled, and AudioPlayer.stop runs before recording begins.
                    case MotionEvent.ACTION_DOWN: {
                        cancelled = false;
                        AudioPlayer.stop();
                        recordStartTime = System.currentTimeMillis();
                        try {
                            // The press time is kept both for the recorder and for the elapsed
                            // time shown in a(double); on an IOException the user is told and
                            // the overlay is not shown.
                            recorder.a(recordStartTime);
                        } catch (IOException e) {
                            // Returning true here consumes the press without showing the overlay,
                            // and cancelled stays true, so no file from this gesture is sent.
                            e.printStackTrace();
                            cancelled = true;
                            CommonUtils.showLoadingToast(activity, "录音失败");
                            return true;
                        }
                        // The overlay starts at 00:00; a(double) updates it only while it is
                        // visible.
                        ViewUtils.show(addLayout);
                        timeText.setText("00:00");
                        break;
                    }
                    // Release leaves cancelled false, so a file later passed to a(File) is added
                    // and sent.
                    case MotionEvent.ACTION_UP:
                        recorder.a();
                        ViewUtils.hide(addLayout);
                        break;

                    // A cancelled gesture sets cancelled first, so a file later passed to a(File)
                    // is dropped.
                    case MotionEvent.ACTION_CANCEL: {
                        cancelled = true;
                        recorder.a();
                        ViewUtils.hide(addLayout);
                    }
                    // a cancelled touch falls through and is not consumed
                    default:
                        return false;
                }
                // Returning true for the press is what keeps the button receiving the later up or
                // cancel events of the same gesture.
                return true;
            }
        });


    }

    @Override
    public void initIntentData() {

        // The contact comes from the "object" extra; when it is missing, the title and receivers
        // stay unset.
        friend = (CircleFriendBean) getIntent().getSerializableExtra("object");

        if (friend != null) {
            // Marks this contact's chat as open in the application object; onDestroy clears it
            // again.
            MbbAplication.getInstance().setOpenChatId(friend.getCellphone());
            receivers[0] = friend.getCellphone();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                sendTextMessage(messageInput.getText().toString());
                break;
            case R.id.chat_emotion:
                KeyboardUtils.hideKeyboard(activity);
                // When the emoji button is pressed in voice mode with the panel hidden, the text
                // field is restored and focused first, and the toggle below then shows the panel.
                if (voiceMode) {
                    if (emotionPanel.getVisibility() == View.GONE) {
                        voiceMode = false;
                        voiceButton.setImageResource(R.drawable.icon_yuyin);
                        ViewUtils.show(messageInput);
                        ViewUtils.hide(touchButton);
                        messageInput.setFocusable(true);
                        messageInput.setFocusableInTouchMode(true);
                        messageInput.requestFocus();
                    }
                }
                emotionPanel.setVisibility(emotionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_sendmessage:
                // A tap on the text field hides the emoji panel, so the panel and keyboard are not
                // shown together.
                emotionPanel.setVisibility(View.GONE);
                break;
            case R.id.chat_rudio:

                if (voiceMode) {
                    voiceMode = false;
                    voiceButton.setImageResource(R.drawable.icon_yuyin);
                    ViewUtils.show(messageInput);
                    ViewUtils.hide(touchButton);
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    KeyboardUtils.showKeyboard(activity);
                } else {
                    voiceMode = true;
                    voiceButton.setImageResource(R.drawable.ic_jp);
                    messageInput.clearFocus();
                    ViewUtils.hide(messageInput);
                    ViewUtils.show(touchButton);
                    KeyboardUtils.hideKeyboard(activity);
                }
                break;
            case R.id.iv_camara:
                // Request code 201 is the one onActivityResult checks before reading the chosen
                // image.
                ActivityNavigator.openImagePicker(activity, 201);
                break;
        }
    }

    /**
     * Blank or null text is ignored. Otherwise the message is added to the list and shown before
     * the request is made, and the result of sendRequest is not examined.
     */
    private void sendTextMessage(String text) {
        if (CommonUtils.isNotBlankOrNull(text)) {
            ChatBean chatBean = new ChatBean();
            chatBean.setCreateTime(System.currentTimeMillis());
            chatBean.setMsgContent(text);
            chatBean.setMsgType("TEXT");
            chatBean.setOwnMsg(true);

            // onEvent in this class adds only events whose isMy() is false, which keeps this local
            // copy from being appended a second time if the event reaches it.
            de.greenrobot.event.EventBus.getDefault().post(new CurrentEvent(text, friend.getCellphone(), friend.getAgentNickName(), true, friend.getPhoto(), chatBean));
            messages.add(chatBean);

            chatAdapter.notifyDataSetChanged();
            messageInput.setText(null);
            // Scrolls to the new last row, the message just added.
            chatList.smoothScrollToPosition(chatList.getCount() - 1);

            SendChatRequest sendChat = new SendChatRequest();
            sendChat.setSendId(MbbAplication.getInstance().getUser().getCellphone());
            sendChat.setExtContent("");
            sendChat.setMsgContent(text);
            sendChat.setMsgType("TEXT");
            sendChat.setReceivers(receivers);
            sendRequest(sendChat);

        }
    }
    /**
     * Sends a chat request whose response handler does nothing with the code or result; both text
     * and uploaded-file messages go through here.
     */
    private void sendRequest(SendChatRequest sendChat){
        PlatformApi.sendChatMessage(sendChat, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int code, BaseResponse result) {

            }
        });
    }

    /**
     * Builds emoji pages of 10 columns with 11 gaps of 5dp and 3 rows. For example, at a width of
     * 1080px and 15px per 5dp, itemWidth is (1080 - 165) / 10 = 91 after integer division, and
     * gridHeight is 91 * 3 + 15 * 4 = 333. Keys are taken in the map's iteration order, 28 per
     * page, with a final partial page for the rest, so 60 keys give pages of 28, 28 and 4.
     */
    private void initEmotionPanel() {
        int screenWidth = DensityUtil.screenWidth;

        int columnWidth = DensityUtil.dp2px(this, 5);
        int itemWidth = (screenWidth - columnWidth * 11) / 10;
        int gridHeight = itemWidth * 3 + columnWidth * 4;

        List<GridView> grids = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (String key : EmojiMap.emojiMap.keySet()) {
            items.add(key);
            if (items.size() == 28) {
                grids.add(createEmotionGrid(items, screenWidth, columnWidth, itemWidth, gridHeight));
                items = new ArrayList<>();
            }
        }
        if (items.size() > 0) {
            grids.add(createEmotionGrid(items, screenWidth, columnWidth, itemWidth, gridHeight));
        }
        emotionAdapter = new EmotionPagerAdapter(grids);
        emotionPager.setAdapter(emotionAdapter);

        // The pager is sized to exactly one grid, so its height follows gridHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gridHeight);
        emotionPager.setLayoutParams(params);
    }

    private GridView createEmotionGrid(List<String> items, int screenWidth, int columnWidth, int itemWidth, int gridHeight) {
        GridView view = new GridView(this);

        view.setBackgroundColor(Color.rgb(233, 233, 233));
        view.setSelector(android.R.color.transparent);
        view.setNumColumns(10);
        view.setPadding(columnWidth, columnWidth, columnWidth, columnWidth);
        view.setHorizontalSpacing(columnWidth);
        view.setVerticalSpacing(columnWidth);
        view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gridHeight));
        view.setAdapter(new EmotionGridAdapter(this, items, itemWidth));
        // Every grid reports clicks to this activity, so onItemClick must tell grid adapters apart
        // from other adapters.
        view.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGridAdapter) {
            EmotionGridAdapter gridAdapter = (EmotionGridAdapter) adapter;
            // The last position acts as a delete key: a DEL key-down sent to the field removes
            // text the way the soft keyboard's delete would.
            if (position == gridAdapter.getCount() - 1) {
                messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                String emotion = gridAdapter.getItemText(position);
                // The emoji text is inserted at the cursor, and the cursor is moved past it; with
                // the cursor at 2 and a 4-character key, it ends at 6. The whole field is then
                // rebuilt by EmojiSpanner from the plain string.
                int cursor = messageInput.getSelectionStart();
                StringBuilder builder = new StringBuilder(messageInput.getText().toString());
                builder.insert(cursor, emotion);
                messageInput.setText(EmojiSpanner.buildEmojiText(this, messageInput, builder.toString()));
                messageInput.setSelection(cursor + emotion.length());
            }
        }
    }

    /**
     * Builds and measures every row with no size limit and sums the heights, then compares the sum
     * with the space between the title's bottom and the bottom bar's top. For example, 10 rows of
     * 120px give 1200, which overflows an area of 1100. Each call inflates a view for every row.
     */
    private boolean isListOverflowing(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            return totalHeight >= (bottomLayout.getTop() - titleLayout.getBottom());
        }
        return false;
    }

    /**
     * On a page-0 result the list is cleared and replaced; other pages are put in front of the
     * existing messages. The later page keeps the user's place by selecting the last new item:
     * with 10 new rows, selection 9 is the row just above the one that was on top before.
     */
    private void loadChatLog() {
        PlatformApi.getChatLog(page, friend.getCellphone(), new JsonResponseHandler<SuperRequest<ChatLogData>>() {
            @Override
            public void onResult(int code, SuperRequest<ChatLogData> result) {
                // The pull indicator is stopped on every response, including failures and null
                // results.
                pullRefreshLayout.refreshComplete();
                if (result != null && result.isOk()) {
                    if (page == 0) {
                        messages.clear();
                    }
                    messages.addAll(0, result.getData().getItems());
                    chatAdapter.notifyDataSetChanged();
                    if (page != 0) {
                        if (CommonUtils.hasElements(result.getData().getItems())) {
                            chatList.setSelection(result.getData().getItems().size() - 1);
                        }
                    } else {
                        // Only when the first page is taller than the visible area does the list
                        // stack from the bottom, so short conversations stay at the top.
                        if (isListOverflowing(chatList)) {
                            chatList.setStackFromBottom(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads the file and, on success, sends the first entry of the returned data as the message
     * content with the given type. A null file or a failed upload sends nothing, and the bubble
     * the caller already added stays in the list.
     */
    private void sendFileMessage(File file, String msgType) {
        if (file != null) {
            PlatformApi.uploadImage(file, new JsonResponseHandler<UploadImageResponse>() {
                @Override
                public void onResult(int code, UploadImageResponse result) {
                    if (result != null && result.isOks()) {
                        String[] data = result.getData();
                        SendChatRequest sendChat = new SendChatRequest();
                        sendChat.setSendId(MbbAplication.getInstance().getUser().getCellphone());
                        sendChat.setExtContent("");
                        sendChat.setMsgContent(data[0]);
                        sendChat.setMsgType(msgType);
                        sendChat.setReceivers(receivers);
                        sendRequest(sendChat);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.stop();
        // Clears the open chat id set in initIntentData.
        MbbAplication.getInstance().setOpenChatId(null);
    }

    /**
     * EventBus delivery method: only events not marked as own messages are added. The selection is
     * posted, so it runs after the list has handled the data change.
     */
    public void onEvent(CurrentEvent event) {
        if (!event.isMy()) {
            messages.add(event.getChatBean());
            chatAdapter.notifyDataSetChanged();
            chatList.post(new Runnable() {
                @Override
                public void run() {
                    chatList.setSelection(chatList.getCount()-1);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the recording overlay and calls recorder.a() just as a finger lift does, then
        // marks the conversation read.
        ViewUtils.hide(addLayout);
        recorder.a();
        //告诉环信已读完消息
        try {
            EMChatManager.getInstance().getConversation(friend.getCellphone()).markAllMessagesAsRead();
        } catch (Exception e) {
            // Any failure to mark the conversation read leads to a login call.
            ChatLoginManager.getInstance().login();
        }
    }

    /**
     * Updates the volume image and the elapsed time only while the overlay is visible, so calls
     * after the overlay is hidden change nothing on screen.
     */
    @Override
    public void a(double rms) {
        if (addLayout.getVisibility() == View.VISIBLE) {
            updateVolumeLevel((int) rms);
            updateTimeText(System.currentTimeMillis() - recordStartTime);
        }
    }

    public void updateVolumeLevel(int level) {
        // Maps 0 to 100 onto drawable levels 3000 to 9000 with integer math: level 0 gives 3000,
        // 50 gives 6000 and 100 gives 9000.
        progressImage.getDrawable().setLevel((int) (3000 + 6000 * level / 100));
    }

    public void updateTimeText(long timeUsed) {
        timeText.setText(TimeFormatter.formatDuration(timeUsed));
    }

    /**
     * Unless the gesture was cancelled, adds a local VOICE message, posts it as an event, scrolls
     * to it and then uploads the file.
     */
    @Override
    public void a(File file) {
        if (!cancelled) {
            ChatBean chatBean = new ChatBean();
            chatBean.setCreateTime(System.currentTimeMillis());
            // The shown content is the local absolute path behind a fixed prefix; the server only
            // receives the address returned by the upload.
            chatBean.setMsgContent("localfile@shop.example" + file.getAbsolutePath());
            chatBean.setOwnMsg(true);
            chatBean.setMsgType("VOICE");
            messages.add(chatBean);
            chatAdapter.notifyDataSetChanged();
            de.greenrobot.event.EventBus.getDefault().post(new CurrentEvent("语音",friend.getCellphone(),friend.getAgentNickName(),true,friend.getPhoto(),chatBean));

            chatList.post(new Runnable() {
                @Override
                public void run() {
                    chatList.setSelection(chatList.getCount() - 1);
                }
            });
            sendFileMessage(file, "VOICE");
        }
    }

    @Override
    public void f_() {
        // Hides the recording overlay.
        ViewUtils.hide(addLayout);
    }

    /**
     * Acts only on a picker result with data for request 201. It shows the first picked image at
     * once from its local file URI, then saves a compressed copy whose File arrives in the
     * Handler's msg.obj and is uploaded as IMG.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (requestCode == 201) {
                ArrayList<ImageItem> images =
                        (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (CommonUtils.hasElements(images)) {
                    ChatBean chatBean = new ChatBean();
                    chatBean.setCreateTime(System.currentTimeMillis());
                    String path = images.get(0).path;
                    chatBean.setMsgContent("localfile@shop.example" + Uri.fromFile(new File(path)));
                    chatBean.setOwnMsg(true);
                    chatBean.setMsgType("IMG");
                    messages.add(chatBean);
                    chatAdapter.notifyDataSetChanged();
                    de.greenrobot.event.EventBus.getDefault().post(new CurrentEvent("[图片]",friend.getCellphone(),friend.getAgentNickName(),true,friend.getPhoto(),chatBean));

                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            chatList.setSelection(chatList.getCount() - 1);
                        }
                    });

                    ImageFileUtil.saveCompressedImage(activity, Uri.fromFile(new File(path)), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            sendFileMessage((File) msg.obj, "IMG");
                        }
                    });
                }
            }
        }
    }
}
