/*
 * Runs one group chat screen: it pages the group's message history from the server into a list and
 * lets the user send text with emoji, a picked image or a hold-to-talk voice clip. Outgoing
 * messages are appended to the shared messages list at once, posted on the EventBus, then sent;
 * image and voice files are uploaded first and the returned URL is sent instead. Incoming
 * CurrentMsgEvents are appended at the end and older pages are prepended on pull-down. Any sender
 * missing from the local member store triggers a refetch of the group's members and a redraw.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.imagepicker.ImagePicker;
import com.obratra.baselib.view.imagepicker.bean.ImageItem;
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout;
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler;
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.GroupChatBean;
import com.jalnetia.app.model.circle.GroupChatData;
import com.jalnetia.app.model.circle.GroupReceiver;
import com.jalnetia.app.model.enetbus.CurrentMsgEvent;
import com.jalnetia.app.model.enetbus.StopRecordEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.model.user.UploadImageResponse;
import com.jalnetia.app.moudle.picker.PickerImageLoader;
import com.jalnetia.app.moudle.media.AudioPlayer;
import com.jalnetia.app.moudle.media.TimeFormatter;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.EmojiMap;
import com.jalnetia.app.util.EmojiSpanner;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.imagepicker.view.CropImageView;
import com.niubang.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements all three interface types of audioRecorder, so setupAdapter can register this one
 * instance for each of them.
 */
public class PublicChatFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, com.buihha.audiorecorder.b_2.a_2, com.buihha.audiorecorder.b_2.b_3, com.buihha.audiorecorder.b_2.c_2 {

    private ViewPager emotionPager;
    private EmotionPagerAdapter emotionAdapter;
    private boolean isVoiceMode = false;
    private List<GroupChatBean> messages = new ArrayList<>();
    private GroupChatAdapter chatAdapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Server offset of the oldest loaded page. It starts at 0 and grows by 10 per pull-down. While
     * it is still 0 the user has not paged back, and only then does new content scroll the list to
     * the bottom.
     */
    private int messageOffset;
    /**
     * Total message count reported by the last successful page load. It stays 0 until then, so a
     * pull before the first load only shows the no-more-data toast.
     */
    private int totalMessages;
    private ListView chatList;
    private EditText messageInput;
    private LinearLayout emotionDashboard;
    private ImageView sendButton;
    private ImageView emotionButton;
    private ChatGroup group;
    private ImageView voiceButton;
    private com.buihha.audiorecorder.b_2 audioRecorder = new com.buihha.audiorecorder.b_2();
    private Button holdToTalkButton;
    private ImageView recordProgress;
    private TextView recordTimeText;
    /**
     * Millisecond time of the current hold-to-talk press. It is the value handed to audioRecorder
     * and the base for the elapsed time shown while recording.
     */
    private long startVoiceT;
    private LinearLayout addPanel;
    /**
     * recordStopped is set by a StopRecordEvent and recordCancelled by a cancelled touch gesture.
     * Either one makes a(File) drop the finished clip instead of sending it, and each new press
     * resets both.
     */
    private boolean recordStopped = false;
    private boolean recordCancelled = false;
    private ImageView cameraButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_chat_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here: a fragment not built through newInstance has none and fails
        // at this line. The group is then marked as the open chat on the application object until
        // onDestroy clears it.
        group = (ChatGroup) getArguments().getSerializable("groupid");
        MbbAplication.getInstance().setOpenChatId(group.getImGroupId());
    }

    /**
     * Stores the group as a Serializable under the same key that onCreate reads back.
     */
    public static PublicChatFragment newInstance(ChatGroup group) {
        PublicChatFragment localCircleFragment = new PublicChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupid", group);
        localCircleFragment.setArguments(bundle);
        return localCircleFragment;
    }

    @Override
    public void initViews(View rootView) {
        voiceButton = findView(R.id.chat_rudio);
        refreshLayout = findView(R.id.pf_chat);
        chatList = findView(R.id.chat_list);
        messageInput = findView(R.id.chat_sendmessage);
        emotionDashboard = findView(R.id.ll_emotion_dashboard);
        emotionPager = findView(R.id.vp_emotion_dashboard);
        sendButton = findView(R.id.chat_send);
        emotionButton = findView(R.id.chat_emotion);
        cameraButton = findView(R.id.iv_camara);
        holdToTalkButton = findView(R.id.touch);
        recordProgress = findView(android.R.id.progress);
        recordTimeText = findView(android.R.id.text1);
        addPanel = findView(R.id.ll_add);

        initEmotionPanel();
        configImagePicker();
    }


    @Override
    public void setupAdapter() {
        refreshLayout.disableWhenHorizontalMove(true);
        chatAdapter = new GroupChatAdapter(activity, messages, group.getId());
        chatList.setAdapter(chatAdapter);
        // The first load runs at messageOffset 0, so it scrolls to the newest message once data
        // arrives.
        loadGroupMessages();

        // The casts choose which overload of audioRecorder.a to call; because this class
        // implements all three interface types, an uncast this would match each overload.
        audioRecorder.a((com.buihha.audiorecorder.b_2.a_2) this);
        audioRecorder.a((com.buihha.audiorecorder.b_2.b_3) this);
        audioRecorder.a((com.buihha.audiorecorder.b_2.c_2) this);

    }


    /**
     * Configures the ImagePicker singleton for one image at a time, with the camera tile shown and
     * cropping off. The instance is shared, so these settings also apply to any other screen that
     * uses it.
     */
    private void configImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //设置为矩形裁剪框
        imagePicker.setFocusWidth(400);
        imagePicker.setFocusHeight(400);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
    }

    @Override
    public void setListeners() {
        sendButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a network the indicator is closed at once and messageOffset stays
                // unchanged, so the same page can be requested on a later pull.
                if (!CommonUtils.isNetworkConnected(activity)) {
                    refreshLayout.refreshComplete();
                    return;
                }
                // pulling down loads the next page of older messages
                if (messageOffset < totalMessages) {
                    // Once messageOffset is no longer below the total from the last load, pulling
                    // only shows the no-more-data toast.
                    messageOffset += 10;
                    loadGroupMessages();
                } else {
                    refreshLayout.refreshComplete();
                    CommonUtils.showLoadingToast(activity, "没有更多数据");
                }
            }
        });

        // Touching the list hides the keyboard and the emoji dashboard. Returning false leaves
        // scrolling and item clicks to the list itself.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        KeyboardUtils.hideKeyboard(activity);
                        ViewUtils.hide(emotionDashboard);
                        break;
                }
                return false;
            }
        });

        // Press, release and cancel each call audioRecorder. addPanel is visible only between a
        // press that got past audioRecorder without an IOException and the matching release or
        // cancel.
        holdToTalkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press clears both discard flags so the next finished clip is sent.
                        // It also stops any clip that is playing.
                        recordStopped = false;
                        recordCancelled = false;
                        AudioPlayer.stop();
                        startVoiceT = System.currentTimeMillis();
                        try {
                            audioRecorder.a(startVoiceT);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an IOException the panel is never shown and the timer is not
                            // reset.
                            CommonUtils.showLoadingToast(activity, "录音失败");
                            return false;
                        }
                        ViewUtils.show(addPanel);
                        // The timer restarts at 00:00; a(double) then refreshes it with the time
                        // elapsed since startVoiceT.
                        recordTimeText.setText("00:00");
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release leaves recordCancelled false, so a clip that reaches a(File)
                        // afterwards is sent unless a StopRecordEvent has set recordStopped.
                        consumed = true;
                        audioRecorder.a();
                        ViewUtils.hide(addPanel);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // a cancelled gesture stops recording but is not reported as consumed
                        recordCancelled = true;
                        audioRecorder.a();
                        ViewUtils.hide(addPanel);
                        break;
                }
                return consumed;
            }
        });
    }

    private void initEmotionPanel() {
        // Sizes the dashboard as 10 columns and 3 rows of square cells. The width holds 10 cells
        // plus 11 paddings (both edges and 9 gaps), and the height is 3 cells plus 4 paddings.
        // With a 1080 px screen and 15 px padding, each cell is (1080 - 165) / 10 = 91 px and the
        // height is 273 + 60 = 333 px.
        int screenWidth = DensityUtil.screenWidth;
        int emotionPadding = DensityUtil.dip2px(activity, 5);
        int emotionWidth = (screenWidth - 11 * emotionPadding) / 10;
        int dashBoardHeight = 3 * emotionWidth + 4 * emotionPadding;
        List<GridView> grids = new ArrayList<>();
        List<String> emotionKeys = new ArrayList<>();
        // one page of the dashboard holds 28 emoticons
        for (String keys : EmojiMap.emojiMap.keySet()) {
            emotionKeys.add(keys);
            if (emotionKeys.size() == 28) {
                grids.add(createEmotionGrid(emotionKeys, screenWidth, emotionPadding, emotionWidth, dashBoardHeight));
                emotionKeys = new ArrayList<>();
            }
        }
        // Keys left after the last full page of 28 become one shorter page; 60 keys give pages of
        // 28, 28 and 4.
        if (emotionKeys.size() > 0) {
            grids.add(createEmotionGrid(emotionKeys, screenWidth, emotionPadding, emotionWidth, dashBoardHeight));
        }
        emotionAdapter = new EmotionPagerAdapter(grids);
        emotionPager.setAdapter(emotionAdapter);
        // The pager gets the screen width and the computed dashboard height, the same size given
        // to each grid page.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, dashBoardHeight);
        emotionPager.setLayoutParams(layoutParams);
    }

    /**
     * The parameter named h receives the padding and is used for the grid's inner padding and both
     * spacings; w is the screen width. Every grid shares this fragment as its item click listener,
     * so onItemClick tells grids apart by their adapters.
     */
    private GridView createEmotionGrid(List<String> emotionKeys, int w, int h, int emotionWidth, int dashBoardHeight) {
        GridView gridView = new GridView(activity);

        gridView.setBackgroundColor(Color.rgb(233, 233, 233));
        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(10);
        gridView.setPadding(h, h, h, h);
        gridView.setHorizontalSpacing(h);
        gridView.setVerticalSpacing(h);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, dashBoardHeight);
        gridView.setLayoutParams(params);
        gridView.setAdapter(new EmotionGridAdapter(activity, emotionKeys, emotionWidth));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between text and voice input. Leaving voice mode gives the input field focus
            // and opens the keyboard. Entering voice mode hides the field and the keyboard and
            // shows the hold-to-talk button.
            case R.id.chat_rudio:
                ViewUtils.hide(emotionDashboard);
                if (isVoiceMode) {
                    isVoiceMode = false;
                    voiceButton.setImageResource(R.drawable.icon_yuyin);
                    ViewUtils.show(messageInput);
                    ViewUtils.hide(holdToTalkButton);
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                    KeyboardUtils.showKeyboard(activity);
                } else {
                    isVoiceMode = true;
                    voiceButton.setImageResource(R.drawable.ic_jp);
                    messageInput.clearFocus();
                    ViewUtils.hide(messageInput);
                    ViewUtils.show(holdToTalkButton);
                    KeyboardUtils.hideKeyboard(activity);
                }
                break;

            case R.id.iv_camara:
                // Request code 201 is the value onActivityResult checks to recognise the picker's
                // result.
                ActivityNavigator.openImagePicker(activity, 201);
                break;
            case R.id.chat_sendmessage:
                emotionDashboard.setVisibility(View.GONE);
                break;
            case R.id.chat_emotion:
                KeyboardUtils.hideKeyboard(activity);
                // Opening the dashboard from voice mode first switches back to text input, so
                // picked emoji have a visible field to go into. The keyboard stays hidden while
                // the dashboard is open.
                if (isVoiceMode && emotionDashboard.getVisibility() == View.GONE) {
                    isVoiceMode = false;
                    voiceButton.setImageResource(R.drawable.icon_yuyin);
                    ViewUtils.show(messageInput);
                    ViewUtils.hide(holdToTalkButton);
                    messageInput.setFocusable(true);
                    messageInput.setFocusableInTouchMode(true);
                    messageInput.requestFocus();
                }
                emotionDashboard.setVisibility(emotionDashboard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_send:
                // Blank or whitespace-only input sends nothing. The trimmed message is appended
                // locally before the request, so it shows at once whatever the server replies.
                if (CommonUtils.isNotBlankOrNull(messageInput.getText().toString().trim())) {
                    String message = messageInput.getText().toString().trim();
                    messageInput.setText("");
                    GroupChatBean mmessage = new GroupChatBean();
                    mmessage.setFromUser(MbbAplication.getInstance().getUser().getCellphone());
                    mmessage.setContent(message);
                    mmessage.setType(new Common("TEXT"));
                    mmessage.setCreateTime(System.currentTimeMillis());
                    messages.add(mmessage);
                    chatAdapter.notifyDataSetChanged();
                    chatList.setSelection(messages.size() - 1);
                    // onEvent appends only events whose isMy() is false, so this post does not add
                    // the same message to this list a second time.
                    de.greenrobot.event.EventBus.getDefault().post(new CurrentMsgEvent(new GroupReceiver("TEXT", message), MbbAplication.getInstance().getUser().getCellphone(), group.getImGroupId(), group.getName(), true));
                    sendTextMessage("TEXT", message);
                }

                break;
        }

    }

    /**
     * Sends one group message of the given type. Text goes through here directly, while images and
     * voice come through uploadAndSend with the uploaded URL as the message.
     */
    private void sendTextMessage(String type, String message) {
        PlatformApi.sendGroupMessage(type, group.getImGroupId(), message, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse responseJson) {

                if (responseJson != null && responseJson.isOk()) {

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGridAdapter) {
            EmotionGridAdapter emotionGridAdapter = (EmotionGridAdapter) adapter;
            // the last cell of each page is the delete key
            if (position == emotionGridAdapter.getCount() - 1) {
                // A delete key event is sent to the field, so it removes text the same way the
                // keyboard's delete key would.
                messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                // Inserts the key at the cursor and re-renders the whole text through
                // EmojiSpanner. setText resets the cursor, so it is then placed just after the
                // key: with the cursor at 3 and a 4-character key, the new cursor is 7.
                String emotionKey = emotionGridAdapter.getItemText(position);
                int index = messageInput.getSelectionStart();
                StringBuilder builder = new StringBuilder(messageInput.getText().toString());
                builder.insert(index, emotionKey);
                messageInput.setText(EmojiSpanner.buildEmojiText(activity, messageInput, builder.toString()));
                messageInput.setSelection(index + emotionKey.length());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the recording panel and calls audioRecorder. It then marks
        // every message in this group's Easemob conversation as read.
        ViewUtils.hide(addPanel);
        audioRecorder.a();
        EMChatManager.getInstance().getConversation(group.getImGroupId()).markAllMessagesAsRead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the open-chat id that onCreate set.
        MbbAplication.getInstance().setOpenChatId(null);
    }

    /**
     * Returns true at the first message whose sender, turned into a string, has no entry for this
     * group in the local member store. An empty list returns false.
     */
    private boolean hasUnknownSender(List<GroupChatBean> items) {
        for (GroupChatBean chatMessage : items) {
            if (GroupMemberDb.getInstance().queryMemberByImUserIdAndGroup(chatMessage.getFromUser() + "", group.getId()) == null) {
                return true;
            }
        }
        return false;
    }

    private void loadGroupMessages() {
        // Fetches one page at messageOffset and prepends it at index 0, since each page is older
        // than everything already shown.
        PlatformApi.getGroupMessages(group.getId(), messageOffset, new JsonResponseHandler<SuperRequest<GroupChatData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<GroupChatData> responseJson) {
                if (responseJson != null && responseJson.isOk()) {
                    totalMessages = responseJson.getData().getTotal();
                    if (CommonUtils.hasElements(responseJson.getData().getItems())) {
                        messages.addAll(0, responseJson.getData().getItems());
                        chatAdapter.notifyDataSetChanged();

                        // When members must be fetched first, loadGroupUsers redraws the list
                        // again once they are stored.
                        if (hasUnknownSender(responseJson.getData().getItems())) {
                            loadGroupUsers();
                        } else {
                            // On the first page the list jumps to the newest message. On later
                            // pages it selects the last item of the prepended page, which sits
                            // just above the rows that were on screen: after 10 messages are
                            // prepended, that is position 9.
                            if (messageOffset == 0) {
                                chatList.setSelection(messages.size() - 1);
                            } else {
                                chatList.setSelection(responseJson.getData().getItems().size() - 1);
                            }
                        }

                    }
                }
            }

            // The check sits in onFinish rather than onResult, so the pull-down indicator is
            // closed whatever the response was.
            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Replaces this group's stored members with the server list and redraws every row. It scrolls
     * to the bottom only when no older page has been loaded.
     */
    private void loadGroupUsers() {
        PlatformApi.getChatGroupUsers(group.getId(), new JsonResponseHandler<SuperRequest<List<ChatGroupUser>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<ChatGroupUser>> responseJson) {
                if (responseJson != null && responseJson.isOks()) {
                    GroupMemberDb.getInstance().refreshGroupMembers(responseJson.getData(), group.getId());
                    chatAdapter.notifyDataSetChanged();
                    if (messageOffset == 0)
                        chatList.setSelection(messages.size() - 1);
                }
            }
        });

    }

    /**
     * Messages flagged as the user's own are skipped, because this fragment appends its own
     * messages when it sends them.
     */
    public void onEvent(CurrentMsgEvent event) {
        if (!event.isMy()) {
            appendIncomingMessage(event);
        }

    }

    private void appendIncomingMessage(CurrentMsgEvent event) {
        // Appends an incoming message at the end, stamped with the local receive time. An unknown
        // sender triggers loadGroupUsers, which does its own scrolling; otherwise the list follows
        // the new message only while messageOffset is 0.
        GroupChatBean mmessage = new GroupChatBean();
        mmessage.setFromUser(event.getUsername());
        mmessage.setContent(event.getContent().getContent());
        mmessage.setType(new Common(event.getContent().getType()));
        mmessage.setCreateTime(System.currentTimeMillis());
        messages.add(mmessage);
        chatAdapter.notifyDataSetChanged();
        if (GroupMemberDb.getInstance().queryMemberByImUserIdAndGroup(mmessage.getFromUser() + "", group.getId()) == null) {
            loadGroupUsers();
        } else {
            if (messageOffset == 0)
                chatList.setSelection(messages.size() - 1);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker started with request code 201. Only the first returned image is
        // used, which matches the single-image mode set in configImagePicker.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 201) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (CommonUtils.hasElements(images)) {
                GroupChatBean mmessage = new GroupChatBean();
                mmessage.setFromUser(MbbAplication.getInstance().getUser().getCellphone());
                String path = Uri.fromFile(new File(images.get(0).path)).toString();
                // the prefix marks content that still points to a local file
                mmessage.setContent("media@chat.example" + path);
                mmessage.setType(new Common("IMG"));
                mmessage.setCreateTime(System.currentTimeMillis());
                messages.add(mmessage);
                chatAdapter.notifyDataSetChanged();
                // Posted so the selection runs after the list has handled notifyDataSetChanged and
                // can reach the new last row.
                chatList.post(new Runnable() {
                    @Override
                    public void run() {
                        chatList.setSelection(messages.size() - 1);
                    }
                });
                de.greenrobot.event.EventBus.getDefault().post(new CurrentMsgEvent(new GroupReceiver("IMG", "[图片]"), MbbAplication.getInstance().getUser().getCellphone(), group.getImGroupId(), group.getName(), true));
                // The Handler is created here on the main thread, so the compressed File arrives
                // in msg.obj on that thread and the upload starts from there.
                ImageFileUtil.saveCompressedImage(activity, Uri.fromFile(new File(images.get(0).path)), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        uploadAndSend((File) msg.obj, "IMG");
                    }
                });
            }

        }
    }

    /**
     * Shared by images and voice. A null file is skipped; otherwise the file is uploaded and the
     * first URL in the response's data array is sent as a message of the given type.
     */
    private void uploadAndSend(File file, final String imgType) {
        if (file != null) {

            PlatformApi.uploadImage(file, new JsonResponseHandler<UploadImageResponse>() {

                @Override
                public void onResult(int statusCode, UploadImageResponse responseJson) {
                    if (responseJson != null && responseJson.isOks()) {
                        String imgUrls = responseJson.getData()[0];
                        sendTextMessage(imgType, imgUrls);
                    }
                }
            });

        }
    }


    @Override
    public void a(double amplitude) {
        // Does nothing unless addPanel is visible, so the level and timer stop changing once the
        // panel is hidden. The amplitude is truncated to int before use.
        if (addPanel.getVisibility() == View.VISIBLE) {
            setVolumeLevel((int) amplitude);
            updateRecordTime(System.currentTimeMillis() - startVoiceT);
        }
    }

    public void setVolumeLevel(int volume) {
        // Maps a volume of 0 to 100 onto drawable levels 3000 to 9000: a volume of 50 gives 3000 +
        // 300000 / 100 = 6000. Multiplying before dividing keeps integer division from rounding
        // small volumes to zero.
        recordProgress.getDrawable().setLevel(3000 + (6000 * volume / 100));
    }

    public void updateRecordTime(long t) {
        // t is the number of milliseconds since the press; TimeFormatter turns it into the
        // on-screen timer text.
        recordTimeText.setText(TimeFormatter.formatDuration(t));
    }

    /**
     * Ends an ongoing session from outside this screen and sets recordStopped, so a clip that
     * reaches a(File) afterwards is discarded instead of sent.
     */
    public void onEvent(StopRecordEvent event) {
        ViewUtils.hide(addPanel);
        audioRecorder.a();
        recordStopped = true;
    }

    @Override
    public void a(final File voicePath) {
        // Unless a discard flag is set, the clip becomes a local VOICE message holding the
        // prefixed file path. It is then announced on the EventBus and uploaded, so the server URL
        // is what gets sent.
        if (!recordStopped && !recordCancelled) {
            GroupChatBean mmessage = new GroupChatBean();
            mmessage.setFromUser(MbbAplication.getInstance().getUser().getCellphone());
            mmessage.setContent("media@chat.example" + voicePath.getAbsolutePath());
            mmessage.setType(new Common("VOICE"));
            mmessage.setCreateTime(System.currentTimeMillis());
            messages.add(mmessage);
            chatAdapter.notifyDataSetChanged();
            chatList.post(new Runnable() {
                @Override
                public void run() {
                    chatList.setSelection(messages.size() - 1);
                }
            });
            de.greenrobot.event.EventBus.getDefault().post(new CurrentMsgEvent(new GroupReceiver("VOICE", "语音"), MbbAplication.getInstance().getUser().getCellphone(), group.getImGroupId(), group.getName(), true));
            uploadAndSend(voicePath, "VOICE");

        }
    }

    @Override
    public void f_() {
        // Hiding the panel also stops a(double) from updating the timer and the level.
        ViewUtils.hide(addPanel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any clip still playing once the view is gone.
        AudioPlayer.stop();
    }

}
