/*
 * Lists the user's chat groups in two sections, product groups (type code 20) and all others, each
 * backed by its own ChatGroupAdapter and list. initData() fetches the groups from the server,
 * shows them and saves the raw list under the key "group" in ObjectStore. Tapping an item opens
 * the group chat and marks that IM conversation as read. Three EventBus events trigger the same
 * reload: clear both lists, show the new data, save it again and post UpdateGroupEvent.
 */
package com.jalnetia.app.moudle.circle;

import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.enetbus.EditGroupEventbus;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.enetbus.RefreshGruopListEvent;
import com.jalnetia.app.model.enetbus.UpdateGroupEvent;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private QListView groupListView;
    private QListView productListView;
    private TextView productTitle;
    private ChatGroupAdapter groupAdapter;
    private ChatGroupAdapter productAdapter;
    /**
     * Filled by showGroups() and shown by groupAdapter; it holds every group whose type code is
     * not 20.
     */
    private List<ChatGroup> groups = new ArrayList<ChatGroup>();
    /**
     * Product groups only (type code 20), shown by productAdapter under the productTitle heading.
     */
    private List<ChatGroup> productGroups = new ArrayList<ChatGroup>();
    private ScrollView scrollView;
    private TipsView tipsView;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_grouplist_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findView(R.id.head_view);
        groupListView = (QListView) findView(R.id.ld_listview);
        productListView = (QListView) findView(R.id.product_listview);
        productTitle = (TextView) findView(R.id.tv_product);
        scrollView = (ScrollView) findView(R.id.scrollView);
        tipsView = (TipsView) findView(R.id.tipsView);
    }

    @Override
    public void initData() {
        // The adapters get the two list fields, which showGroups() later fills before notifying
        // them; the fields must never be reassigned, only cleared and refilled.
        groupAdapter = new ChatGroupAdapter(context, groups, R.layout.item_group_layout);
        productAdapter = new ChatGroupAdapter(context, productGroups, R.layout.item_group_layout);
        groupListView.setAdapter(groupAdapter);
        productListView.setAdapter(productAdapter);
        // A transparent dialog is shown while the first group list loads.
        DialogHelper.showTransparentDialog(context);
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroup>> listSuperRequest) {
                // A null or failed reply skips both display and caching, so the lists stay empty
                // and the empty tip is not shown.
                if (listSuperRequest != null && listSuperRequest.isOk()) {
                    showGroups(listSuperRequest.getData());
                    // The raw server list, with both kinds mixed, is cached under "group" after it
                    // is shown.
                    ObjectStore.saveObject("group", listSuperRequest.getData());
                }

            }
        });
    }

    /**
     * Appends to groups and productGroups, so a reload must clear both first. A null or empty list
     * shows the empty tip and refreshes the adapters.
     */
    private void showGroups(List<ChatGroup> data) {
        if (CommonUtils.hasElements(data)) {
            tipsView.hide();
            for (ChatGroup group : data) {
                // Each group goes into exactly one section: code 20 into productGroups, anything
                // else into groups. Three groups with codes 20, 30 and 10 give one product and two
                // regular entries.
                if (group.getType().getCode() == 20) {
                    //商品组
                    productGroups.add(group);
                } else {
                    groups.add(group);
                }
            }
            // The product heading shows when at least one product group exists and is hidden
            // otherwise.
            if (productGroups.size() > 0) {
                ViewUtils.show(productTitle);
            } else {
                ViewUtils.hide(productTitle);
            }
            groupAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            // Scrolls back to the top so a reload does not leave the view mid-list.
            scrollView.smoothScrollTo(0,0);
        } else {
            ViewUtils.hide(productTitle);
            groupAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            tipsView.show();

        }
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                GroupListActivity.this.finish();
            }
        });
        // Relies on groupAdapter and productAdapter having been created in initData(). The action
        // and id arguments are ignored; every item action opens the chat.
        groupAdapter.setItemActionListener(new ItemActionListener<ChatGroup>() {
            @Override
            public void onItemAction(ChatGroup data, int action, int id) {
                ActivityNavigator.navigateWithObject(context,data,GroupChatActivity.class);
                // Conversations are looked up by the IM group id, not the server id.
                EMConversation conversation = EMChatManager.getInstance().getConversation(data.getImGroupId());
                conversation.markAllMessagesAsRead();
            }
        });
        productAdapter.setItemActionListener(new ItemActionListener<ChatGroup>() {
            @Override
            public void onItemAction(ChatGroup data, int action, int id) {
                ActivityNavigator.navigateWithObject(context, data, GroupChatActivity.class);
                // For product groups, any exception while getting or marking the conversation
                // triggers ChatLoginManager.login() instead of crashing.
                try {
                    EMConversation conversation = EMChatManager.getInstance().getConversation(data.getImGroupId());
                    conversation.markAllMessagesAsRead();
                } catch (Exception e) {
                    ChatLoginManager.getInstance().login();
                }
            }
        });
    }

    @Override
    public void afterInit() {

    }

    public void onEvent(EditGroupEventbus event) {
        // Each reload clears both lists first because showGroups() appends; posting
        // UpdateGroupEvent afterwards tells other listeners that the cached "group" list has just
        // been replaced.
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroup>> listSuperRequest) {
                if (listSuperRequest != null && listSuperRequest.isOks()) {
                    //先清空
                    groups.clear();
                    productGroups.clear();
                    showGroups(listSuperRequest.getData());
                    ObjectStore.saveObject("group", listSuperRequest.getData());
                    EventBus.getDefault().post(new UpdateGroupEvent());
                }
            }
        });
    }

    public void onEvent(RefreshGruopListEvent event) {
        // Posted by the group-info screen after a successful leave or dissolve, so the departed
        // group drops out of the list.
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroup>> listSuperRequest) {
                if (listSuperRequest != null && listSuperRequest.isOks()) {
                    //先清空
                    groups.clear();
                    productGroups.clear();
                    showGroups(listSuperRequest.getData());
                    ObjectStore.saveObject("group", listSuperRequest.getData());
                    EventBus.getDefault().post(new UpdateGroupEvent());
                }
            }
        });
    }

    public void onEvent(RefreshGroupInfoEvent event) {
        // Same reload as the other two handlers; the event's contents are not read.
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroup>> listSuperRequest) {
                if (listSuperRequest != null && listSuperRequest.isOks()) {
                    //先清空
                    groups.clear();
                    productGroups.clear();
                    showGroups(listSuperRequest.getData());
                    ObjectStore.saveObject("group", listSuperRequest.getData());
                    EventBus.getDefault().post(new UpdateGroupEvent());
                }
            }
        });
    }
}
