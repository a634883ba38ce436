/*
 * Shows a menu of five images, each of which opens another screen, opens a web page in
 * ActivityWebview, or closes this screen. The activity adds itself to ActivityStack and registers
 * with the default EventBus in onCreate, and it leaves both in onDestroy. While it is alive, a
 * RegisterFinishEvent posted elsewhere closes it.
 */
package com.jalnetia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.model.enetbus.RegisterFinishEvent;
import com.jalnetia.app.moudle.good.GoodsActivity;
import com.jalnetia.app.moudle.webview.ActivityWebview;
import com.obratra.baselib.view.ActivityStack;
import com.niubang.app.R;

public class WelcomeNoAgentActivity extends Activity implements View.OnClickListener {
    private ImageView marketImage;
    private ImageView newUserImage;
    private ImageView saleImage;
    private ImageView agentImage;
    private ImageView exitImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noagent_layout);
        ActivityStack.getInstance().addActivity(this);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both calls or neither.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Must run after setContentView, because findViewById looks up the five images in that layout.
     * Every image sends its taps to onClick below.
     */
    private void initViews() {
        marketImage = (ImageView) findViewById(R.id.im_market);
        newUserImage = (ImageView) findViewById(R.id.im_newuser);
        saleImage = (ImageView) findViewById(R.id.im_sale);
        agentImage = (ImageView) findViewById(R.id.im_agent);
        exitImage = (ImageView) findViewById(R.id.im_exit);


        marketImage.setOnClickListener(this);
        newUserImage.setOnClickListener(this);
        saleImage.setOnClickListener(this);
        agentImage.setOnClickListener(this);
        exitImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by the tapped view's id. The two web entries pass a page address as
        // the value ActivityWebview receives. The market and agent entries start their screens
        // with no value.
        switch (view.getId()) {
            case R.id.im_market:
                ActivityNavigator.navigateTo(this, GoodsActivity.class);
                break;
            case R.id.im_newuser:
                ActivityNavigator.navigateWithValue(this, "https://dev.shop.example/mobile/joinus.html", ActivityWebview.class);
                break;
            case R.id.im_sale:
                ActivityNavigator.navigateWithValue(this, "https://dev.shop.example/mobile/rank.html", ActivityWebview.class);
                break;
            case R.id.im_agent:
                ActivityNavigator.navigateTo(this, InviteCodeActivity.class);
                break;
            case R.id.im_exit:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * EventBus finds this handler by its name onEvent and its parameter type, and it only delivers
     * while the activity is registered. On a finished registration the screen simply closes.
     */
    public void onEvent(RegisterFinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finishActivity(this);
    }
}
