/*
 * Profile screen for one user, opened with that user's id in the "value" intent extra. onCreate
 * makes the status bar transparent, inflates the layout and calls initViews. initViews pads the
 * title bar below the status bar, starts an asynchronous user lookup and wires the back button.
 * Only when the lookup succeeds does showUserInfo fill the views, store the User in the user field
 * and attach the row click listeners, so the rows do nothing until data arrives. The superior row
 * reopens this same activity for the superior's id, giving a chain of profiles.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.moudle.circle.ChatActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.util.ScreenShotUtil;
import com.jalnetia.app.util.StorageUtils;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.io.File;

public class MyInfoActivity extends Activity {
    private TextView agentLevelText, inviterText, supplierText, nameText, phoneText, superiorText, teamCountText;
    private CircleImageView avatarImage;
    private RelativeLayout callLayout, chatLayout, superiorLayout, subordinateLayout, sendLayout;
    private ImageView downRightImage, upRightImage;
    private QTitleLayout titleLayout;
    private String userId;
    private LinearLayout bottomLayout;
    private User user;


    /**
     * Applies a freshly defaulted Configuration to the resources on every call, so system settings
     * such as the user's font scale do not change this screen's text sizes.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window draws behind a transparent status bar; initViews
        // compensates by pushing the title bar down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_myinfo_layout);
        ActivityStack.getInstance().add(this);
        // The id arrives as a string; the superior row builds it by appending an empty string to a
        // numeric id.
        userId = getIntent().getStringExtra("value");
        initViews();
    }

    private void initViews() {
        inviterText = (TextView) this.findViewById(R.id.tv_inviter);
        downRightImage = (ImageView) this.findViewById(R.id.tv_downright);
        upRightImage = (ImageView) this.findViewById(R.id.tv_upright);
        titleLayout = (QTitleLayout) this.findViewById(R.id.qTitleLayout);
        avatarImage = (CircleImageView) this.findViewById(R.id.im_photo);
        nameText = (TextView) this.findViewById(R.id.tv_name);
        phoneText = (TextView) this.findViewById(R.id.tv_count);
        supplierText = (TextView) this.findViewById(R.id.tv_sup);
        agentLevelText = (TextView) this.findViewById(R.id.tv_agentlevel);
        superiorText = (TextView) this.findViewById(R.id.tv_up);
        teamCountText = (TextView) this.findViewById(R.id.tv_down);
        callLayout = (RelativeLayout) this.findViewById(R.id.rl_call);
        chatLayout = (RelativeLayout) this.findViewById(R.id.rl_chat);
        sendLayout = (RelativeLayout) this.findViewById(R.id.rl_send);
        subordinateLayout = (RelativeLayout) this.findViewById(R.id.rl_subordinate);
        superiorLayout = (RelativeLayout) this.findViewById(R.id.rl_superior);
        bottomLayout=(LinearLayout) this.findViewById(R.id.ll_bottom);
        // Uses the same version check as onCreate, because the margin is needed only when the
        // layout extends under the status bar; without it the title bar would sit beneath the
        // status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
            titleLayout.setLayoutParams(params);
        }
        // The back button gets its listener right away, while the row listeners wait for the user
        // lookup inside showUserInfo.
        loadUserInfo();
        initListeners();
    }

    private void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void loadUserInfo() {
        PlatformApi.getUserById(userId, new JsonResponseHandler<SuperRequest<User>>() {
            @Override
            public void onResult(int code, SuperRequest<User> result) {
                // A null or failed result leaves the screen empty and its rows unclickable, with
                // no error shown.
                if (result != null && result.isOk()) {
                    showUserInfo(result.getData());
                }
            }
        });
    }

    /**
     * Keeps the user in a field because every row listener attached below reads it when clicked,
     * not at attach time.
     */
    private void showUserInfo(final User p) {
        this.user = p;
        ImageLoader.getInstance().displayImage(p.getPhoto(), avatarImage, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        phoneText.setText(p.getCellphone());
        nameText.setText(p.getNickname());
        // A missing inviter shows a fixed placeholder, whereas a missing supplier leaves the
        // view's layout text as it is.
        if (p.getInviterNickname() != null) {
            inviterText.setText(p.getInviterNickname());
        } else {
            inviterText.setText("无");
        }
        if (p.getSupplier() != null) {
            supplierText.setText(p.getSupplier().getNickname());
        }
        agentLevelText.setText(p.getAgentLevel().getText());
        if (p.getSuperior() != null) {
            superiorText.setText(p.getSuperior().getNickname());
            // The forward arrow appears only when the superior is not the logged-in user, matching
            // the click check further down that will not open the viewer's own profile.
            if (MbbAplication.getInstance().getUser().getUserId()!=user.getSuperior().getUserId()){
                ViewUtils.show(upRightImage);
            }
        }
        if(p.getDirectTeamSize()!=0){
            ViewUtils.show(downRightImage);
        }
        // The direct team size gets a unit suffix, for example 3 becomes "3人"; a size of 0 hides
        // the arrow above and makes the subordinate row inert.
        teamCountText.setText(p.getDirectTeamSize() + "人");
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCallDialog(MyInfoActivity.this, user.getCellphone());
            }
        });
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a minimal friend record holding only photo, nickname and phone for the
                // chat screen, passed with position -1.
                CircleFriendBean f = new CircleFriendBean();
                f.setPhoto(user.getPhoto());
                f.setAgentNickName(user.getNickname());
                f.setCellphone(user.getCellphone());
                ActivityNavigator.navigateWithObjectPosition(MyInfoActivity.this, f, -1, ChatActivity.class);
            }
        });
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture receives the title and bottom bar heights; on success the image is
                // shared from shot.jpg in the app storage directory, so the capture and the share
                // rely on that same path.
                boolean capResult = ScreenShotUtil.captureScreen(MyInfoActivity.this, titleLayout.getHeight(), bottomLayout.getHeight());
                if (capResult) {
                    CommonUtils.shareImageToWeChat(MyInfoActivity.this, StorageUtils.getStorageDir() + File.separator + "shot" + ".jpg");
                } else {
                    CommonUtils.showLoadingToast(MyInfoActivity.this, "截图失败");
                }
            }
        });
        superiorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the arrow rule: no superior, or a superior who is the logged-in user,
                // does nothing.
                if(user.getSuperior()==null){
                    return;
                }
                if(MbbAplication.getInstance().getUser().getUserId()!=(user.getSuperior().getUserId())){
                    ActivityNavigator.navigateWithValue(MyInfoActivity.this, user.getSuperior().getUserId() + "", MyInfoActivity.class);
                }
            }
        });
        subordinateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user.getDirectTeamSize()!=0){
                    // The query is appended directly to the configured base URL, so that URL must
                    // already end in a query separator. Only the nickname is URI-encoded, so a
                    // space becomes %20. The token comes from preferences with an empty default.
                    ActivityNavigator.navigateWithValue(MyInfoActivity.this, MbbAplication.getInstance().getUser().getSystemConfig().getMyTeamSelfUrl()
                            + "token=" + PrefsUtil.getString("token","") + "&userName=" + Uri.encode(user.getNickname())+"&userId="+user.getUserId(), BaseWebview.class);
                }

            }
        });
    }
}
