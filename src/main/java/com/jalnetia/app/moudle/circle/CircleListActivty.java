/*
 * Shows one of four contact lists, chosen by the "value" extra "0" to "3", each fetched from its
 * own platform path into a shared friends list that CircleFriendAdapter displays. Only type 2 is
 * paged: it loads from offset, and load-more repeats the same request until friends reaches
 * totalCount. Tapping a row opens ChatActivity with that item and its position. initView reads
 * intentType to pick the title and start the first load, so initIntentData must have run before
 * it.
 */
package com.jalnetia.app.moudle.circle;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.AgentBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.circle.SourceAgentBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉信息显示页面
 */
public class CircleListActivty extends BaseActivity{

    private QTitleLayout titleLayout;
    private LoadMoreListView personList;
    private  CircleFriendAdapter adapter;
    private   List<CircleFriendBean> friends=new ArrayList<>();
    /**
     * Start index for the type-2 request; it is set to the current list size before each further
     * load.
     */
    private int offset=0;
    /**
     * Total reported by the server for type 2, refreshed on every page; load-more stops once
     * friends reaches it.
     */
    private  int totalCount=0;
    String intentType;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_circlein_layout);
    }

    @Override
    public void initView() {
        titleLayout=findView(R.id.titleView);
        personList=findView(R.id.lv_person);
        // The four checks are exclusive; a null or unknown value loads nothing and leaves the
        // title unchanged.
        if(intentType!=null && "0".equals(intentType)){
            loadList("/platform/inviteCodeAgent/getMaster",0);
            titleLayout.setMidText(getString(R.string.circle_master));
        }
        if(intentType!=null && "1".equals(intentType)){
            titleLayout.setMidText(getString(R.string.circle_pupil));
            loadList("/platform/inviteCodeAgent/getStudents",1);
        }
        if(intentType!=null && "2".equals(intentType)){
            titleLayout.setMidText(getString(R.string.circle_agent));
            // Load-more is enabled only for type 2, the one paged list.
            personList.setCanload(true);
            loadList("/platform/productAgent/myPagedAgents",2);
        }
        if(intentType!=null && "3".equals(intentType)){
            titleLayout.setMidText(getString(R.string.circle_supplier));
            loadList("/platform/productAgent/mySourceAgents",3);
        }
    }

    @Override
    public void initData() {
        // The adapter wraps the friends list itself, so each load's addAll needs only
        // notifyDataSetChanged.
        adapter=new CircleFriendAdapter<CircleFriendBean>(friends,activity,intentType);
        personList.setAdapter(adapter);
    }

    @Override
    public void initListener() {

        personList.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // With a total of 25 and 10 rows loaded, offset becomes 10 for the next page; at
                // 25 rows, load-more is turned off and a no-data toast is shown.
                if (friends.size() < totalCount) {
                    offset = friends.size();
                    loadList("/platform/productAgent/myPagedAgents",2);
                } else {
                    personList.setCanload(false);
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data));
                }
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityNavigator.navigateWithObjectPosition(activity, adapter.getItem(position),position,ChatActivity.class);
            }
        });
    }

    @Override
    public void initIntentData() {
        intentType=getIntent().getStringExtra("value");

    }

    private void loadList(String url,int type){
        // A transparent dialog is shown before every request, whichever type it is.
        DialogHelper.showTransparentDialog(activity);
        switch (type){
            case 0:
                PlatformApi.getCircleFriends(url, new JsonResponseHandler<SuperRequest<List<CircleFriendBean>>>() {
                    @Override
                    public void onResult(int code, SuperRequest<List<CircleFriendBean>> result) {
                        // Types 0 and 1 are handled alike: rows are added only from a non-empty,
                        // ok result, and the list is hidden whenever the data is empty, whether or
                        // not the result is ok.
                        if(CommonUtils.hasElements(result.getData()) && result.isOk()) {
                            friends.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                        if(!CommonUtils.hasElements(result.getData())){
                            ViewUtils.hide(personList);
                        }
                    }
                });
                break;
            case 1:
                PlatformApi.getCircleFriends(url, new JsonResponseHandler<SuperRequest<List<CircleFriendBean>>>() {
                    @Override
                    public void onResult(int code, SuperRequest<List<CircleFriendBean>> result) {
                        if(CommonUtils.hasElements(result.getData()) && result.isOk()){
                        friends.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        }
                        if(!CommonUtils.hasElements(result.getData())){
                            ViewUtils.hide(personList);
                        }
                    }
                });
                break;
            case 2:
                PlatformApi.getAgentList(url, offset,new JsonResponseHandler<SuperRequest<AgentBean>>(){
                    @Override
                    public void onResult(int code, SuperRequest<AgentBean> result) {
                        if (result != null && result.isOk()) {
                            // Only the first page (offset 0) can hide the list, and only when the
                            // reported total is zero or less.
                            if (offset == 0) {
                                if(result.getData().getTotal()<=0) {
                                    ViewUtils.hide(personList);
                                }
                            }

                            totalCount=result.getData().getTotal();
                            friends.addAll(result.getData().getItems());
                            adapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (personList.isLoading()) {
                            personList.finishLoading();
                        }
                    }
                },1);
                break;
            case 3:
                PlatformApi.getSourceAgents(url, new JsonResponseHandler<SuperRequest<SourceAgentBean>>(){
                    @Override
                    public void onResult(int code, SuperRequest<SourceAgentBean> result) {

                        if (result != null && result.isOk()) {

                           // The list is hidden when empty; rows are added only when the
                           // result has any.
                           if(!CommonUtils.hasElements(result.getData().getMySourceAgents())){
                               ViewUtils.hide(personList);
                           } else {
                            friends.addAll(result.getData().getMySourceAgents());
                            adapter.notifyDataSetChanged();
                           }
                        }
                    }
                });
                break;
        }
    }
}
