package com.jalnetia.app.moudle.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.authorization.Attributes;
import com.jalnetia.app.model.authorization.AuthorizationData;
import com.jalnetia.app.model.enetbus.NewNotifycationEvent;
import com.jalnetia.app.model.found.UnReadNotifyNumBean;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.moudle.authorization.AuthorizationActivity;
import com.jalnetia.app.moudle.found.FoundListActivity;
import com.jalnetia.app.moudle.setting.SettingActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.CircleTextView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Personal centre showing the profile, the superior or own contact details, the authorization
 * status and the unread badges. The profile and the authorization are fetched again on every
 * onResume.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nicknameText;
    private RelativeLayout customServiceLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout integralLayout;
    private RelativeLayout upgradeLayout;
    private RelativeLayout authorizationLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout walletLayout;
    private TextView tagText;
    private TextView vipText;
    private RelativeLayout superiorNicknameLayout;
    private TextView superiorNameText;
    private TextView superiorNameLabel;
    private RelativeLayout superiorPhoneLayout;
    private TextView cellphoneText;
    private RelativeLayout myInfoLayout;
    private TextView authorStatusText;
    private TextView superiorPhoneLabel;
    private CircleTextView walletNumberView;
    private CircleTextView orderNumberView;
    private int authStatus = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_layout, null);

        return view;
    }

    @Override
    public void initView(View view) {
        avatarView = (CircleImageView) findView(R.id.photo_person);
        nicknameText = (TextView) findView(R.id.nickname_tv);
        customServiceLayout = (RelativeLayout) findView(R.id.rl_customservice);
        settingLayout = (RelativeLayout) findView(R.id.ri_setting);
        vipText = (TextView) findView(R.id.iv_vip);
        upgradeLayout = (RelativeLayout) findView(R.id.rl_upgrade);
        orderLayout = (RelativeLayout) findView(R.id.rl_order_me);
        tagText = (TextView) findView(R.id.tv_tag);
        walletLayout = (RelativeLayout) findView(R.id.rl_wallet_ntf);
        walletNumberView = (CircleTextView) findView(R.id.wallet_number_tv);
        orderNumberView = (CircleTextView) findView(R.id.order_number_tv);
        superiorNicknameLayout = (RelativeLayout) findView(R.id.rl_superiornickname);
        myInfoLayout = (RelativeLayout) findView(R.id.rl_my_info);
        superiorPhoneLayout = (RelativeLayout) findView(R.id.rl_superiorcellphone);
        superiorNameLabel = (TextView) findView(R.id.tv_spname);
        superiorNameText = (TextView) findView(R.id.tv_sname);
        cellphoneText = (TextView) findView(R.id.tv_cellphone);
        superiorPhoneLabel = (TextView) findView(R.id.tv_spphone);
        authorizationLayout = (RelativeLayout) findView(R.id.rl_my_authorization);
        authorStatusText = (TextView) findView(R.id.tv_isauthor);
        integralLayout = (RelativeLayout) findView(R.id.rl_integral_me);
        // This first runs against the cached user. It runs again after a fresh profile has loaded.
        refreshServiceViews();
    }

    @Override
    public void initData() {
        // The cached user is bound before any network reply arrives, so the screen is filled at
        // once.
        bindUserInfo();
        loadUnreadNotify();
    }

    private void loadAuthorization() {
        PlatformApi.getAuthorizationLetters(new JsonResponseHandler<SuperRequest<List<AuthorizationData>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<AuthorizationData>> request) {
                if (request != null && request.isOks()) {
                    bindAuthorization(request.getData());

                }
            }
        });

    }

    /**
     * Only the first authorization letter is examined. authStatus becomes 1 at the first blank
     * attribute outside identity, authorization_period and authorization_code, and the loop then
     * stops. It becomes 2 when one of those three is blank, but a later 1 still overrides it. If
     * neither happens it stays 0.
     */
    private void bindAuthorization(final List<AuthorizationData> authorizations) {
//        authStatus = 1 用户信息不完整
//                     2 审核中
        if (CommonUtils.hasElements(authorizations)) {
            List<Attributes> sourAtr = (List<Attributes>) CommonUtils.fromJson(authorizations.get(0)
                    .getAttributes(), new TypeToken<List<Attributes>>() {
            }.getType());
            if (CommonUtils.hasElements(sourAtr)) {
                for (Attributes attributes : sourAtr) {
                    if (!attributes.getLetterWidget().equalsIgnoreCase("identity") &&
                            !attributes.getLetterWidget().equalsIgnoreCase("authorization_period") &&
                            !attributes.getLetterWidget().equalsIgnoreCase("authorization_code") &&
                            CommonUtils.isBlankOrNull(attributes.getValue())) {
                        authStatus = 1;
                        break;
                    } else {
                        // The status text is shown only once the loop reaches an attribute that
                        // does not hit the first branch.
                        ViewUtils.show(authorStatusText);
                        authorStatusText.setText(authorizations.get(0).getAuthorizationStatus().getText());

                        if ((attributes.getLetterWidget().equalsIgnoreCase("authorization_period") ||
                                attributes.getLetterWidget().equalsIgnoreCase("authorization_code") ||
                                attributes.getLetterWidget().equalsIgnoreCase("identity")) &&
                                CommonUtils.isBlankOrNull(attributes.getValue())) {
                            authStatus = 2;
                        }
                    }
                }
            }
        }

        // The listener is replaced on every load, so it always holds the latest list. A click does
        // anything only when the first letter's status code is 1.
        authorizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.hasElements(authorizations)
                        && authorizations.get(0).getAuthorizationStatus().getCode() == 1) {
                    if (authStatus == 1) {
                        CommonUtils.showLoadingToast(PersonalFragment.this.activity, "用户信息不完整请先填写完全");
                    } else if (authStatus == 2) {
                        CommonUtils.showLoadingToast(PersonalFragment.this.activity, "审核中，请耐心等待");
                    } else if (authStatus == 0 || authorizations.get(0).getAuthorizationStatus().getCode() == 1) {
                        ActivityNavigator.navigateWithObject(activity, authorizations.get(0), AuthorizationActivity.class);
                    }
                }
            }
        });
    }


    @Override
    public void initListener() {
        settingLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        // The status is reset before reloading because bindAuthorization only ever sets it to 1 or
        // 2 and never back to 0.
        authStatus = 0;
        loadAuthorization();
    }

    // 加载用户个人信息
    private void loadUserInfo() {
        PlatformApi.getProfile(new JsonResponseHandler<SuperRequest<User>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<User> request) {
                if (request != null && request.isOks()) {
                    // The user is stored and the login state refreshed before binding, because
                    // bindUserInfo and refreshServiceViews read the user from MbbAplication.
                    ObjectStore.saveObject(request.getData());
                    MbbAplication.getInstance().refreshLoginState();
                    bindUserInfo();
                    refreshServiceViews();
                }
            }
        });

    }

    private void refreshServiceViews() {
        if (MbbAplication.getInstance().getUser().getSystemConfig() != null && CommonUtils
                .isNotBlankOrNull(MbbAplication.getInstance().getUser().getSystemConfig().getSupplierCustomerServicePhone())) {
        }

        // Cofounder-level users have no upgrade entry. Nothing here shows it again.
        if (AgentLevelColors.isCofounderLevel()) {
            ViewUtils.hide(upgradeLayout);
        }
    }

    /*
     *  绑定UI
     * */
    private void bindUserInfo() {
        if (MbbAplication.getInstance().getUser() != null) {
            ImageLoader.getInstance().displayImage(MbbAplication.getInstance().getUser().getPhoto(), avatarView,
                    CommonUtils.createImageOptions(R.drawable.default_icon_person));
            AgentLevelColors.setLevelBackground(MbbAplication.getInstance().getUser().getAgentLevel(),vipText);
            // 判断有没有上级推荐人
            if (MbbAplication.getInstance().getUser().getSuperior() != null) {
                superiorNameLabel.setText("上级昵称");
                superiorNameText.setText(MbbAplication.getInstance().getUser().getSuperior().getNickname());
                AgentLevelColors.setLevelBackground(MbbAplication.getInstance().getUser().getSuperior().getAgentLevel(),tagText);
                superiorPhoneLabel.setText("上级手机号");
                cellphoneText.setText(MbbAplication.getInstance().getUser().getSuperior().getCellphone());
            } else {
                if (CommonUtils.isNotBlankOrNull(MbbAplication.getInstance().getUser().getWechat())) {
                    superiorNameLabel.setText("微信");
                    superiorNameText.setText(MbbAplication.getInstance().getUser().getWechat());
                }
                if (CommonUtils.isNotBlankOrNull(MbbAplication.getInstance().getUser().getCellphone())) {
                    superiorPhoneLabel.setText("手机号");
                    cellphoneText.setText(MbbAplication.getInstance().getUser().getCellphone());
                }
            }

            nicknameText.setText(MbbAplication.getInstance().getUser().getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_info:
                ActivityNavigator.navigateTo(activity, UserInfoActivity.class);
                break;
            case R.id.rl_integral_me:
                ActivityNavigator.navigateTo(activity, IntegralActivity.class);
                break;
            case R.id.rl_upgrade:
                ActivityNavigator.navigateTo(activity, BlendUpgradeActivity.class);
                break;
            case R.id.rl_order_me:
                // The badge is hidden on tap before the list opens. It returns only when a later
                // count load reports more than 0.
                ViewUtils.hide(orderNumberView);
                ActivityNavigator.navigateWithValue(activity, getString(R.string.found_order_ntf), FoundListActivity.class);
                break;
            case R.id.rl_wallet_ntf:
                ViewUtils.hide(walletNumberView);
                ActivityNavigator.navigateWithValue(activity, getString(R.string.found_wallet_ntf), FoundListActivity.class);
                break;
            case R.id.rl_customservice:
                // The token and phone are appended straight after getMobileHelp(). That value
                // therefore has to end where a query parameter can begin. The token falls back to
                // an empty string when it is not stored.
                ActivityNavigator.navigateWithValue(activity, MbbAplication.getInstance().getUser().getSystemConfig()
                                .getMobileHelp() + "token=" + PrefsUtil.getString("token", "") + "&phone="
                                + MbbAplication.getInstance().getUser().getSystemConfig()
                                .getSupplierCustomerServicePhone()
                        , BaseWebview.class);
                break;
            case R.id.ri_setting:
                ActivityNavigator.navigateTo(activity, SettingActivity.class);
                break;
            case R.id.photo_person:
                ActivityNavigator.navigateTo(activity, UserInfoActivity.class);
                break;
        }

    }

    /*
     * 订单或者钱包更新事件的处理
     * */
    public void onEvent(NewNotifycationEvent event) {
        loadUnreadNotify();
    }

    /*
     * 请求订单或者钱包的更新数量
     * */
    private void loadUnreadNotify() {
        PlatformApi.getUnreadNotifyCount(new JsonResponseHandler<SuperRequest<UnReadNotifyNumBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<UnReadNotifyNumBean> request) {
                if (request != null && request.isOks()) {
                    bindNotifyCount(request.getData());

                }
            }
        });
    }

    /*
     * 绑定角标数量
     * */
    private void bindNotifyCount(UnReadNotifyNumBean bean) {
        // Both badges are hidden first, so a zero count or a null bean clears any badge left from
        // earlier.
        ViewUtils.hide(walletNumberView);
        ViewUtils.hide(orderNumberView);
        if (bean != null) {
            if (bean.getOrderNum() > 0) {
                ViewUtils.show(orderNumberView);
                orderNumberView.setNotifiText(bean.getOrderNum());
            }
            if (bean.getWalletNum() > 0) {
                ViewUtils.show(walletNumberView);
                walletNumberView.setNotifiText(bean.getWalletNum());
            }
        }
    }

}
