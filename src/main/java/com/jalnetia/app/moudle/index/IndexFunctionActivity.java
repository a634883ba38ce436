/*
 * Lets the user build a personal list of shortcut icons: a draggable top grid holds the chosen
 * icons, and three category grids below offer icons to add. Edit mode is not kept in a field but
 * read from the title's right text, where 完成 means editing and 编辑 means browsing; long presses and
 * the right button switch all four adapters into it together. In edit mode the category adapters
 * report action 2 to add an icon to the chosen list and the top adapter reports action 1 to remove
 * one, with each side keeping the category icon's select flag in step. Leaving edit mode saves the
 * chosen list per user and posts an event so subscribers can reload it.
 */
package com.jalnetia.app.moudle.index;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.model.index.UpdateIndexBus;
import com.jalnetia.app.model.order.UnShipedData;
import com.jalnetia.app.util.IconNavigator;
import com.jalnetia.app.util.IndexIconHelper;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.DragCallback;
import com.obratra.baselib.view.DragGridView;
import com.obratra.baselib.view.QGridView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class IndexFunctionActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private DragGridView dragGrid;
    private QGridView orderGrid;
    private QGridView memberGrid;
    private QGridView wealthGrid;
    private TextView myFunctionTip;

    /**
     * One adapter per grid; all four are switched in and out of edit mode together.
     */
    private EditableIndexIconAdapter dragAdapter;
    private EditableIndexIconAdapter orderAdapter;
    private EditableIndexIconAdapter memberAdapter;
    private EditableIndexIconAdapter wealthAdapter;

    /**
     * Backs the top grid; icons added later are deepCopy results, so lookups against the category
     * lists go through equals via indexOf and contains, not by reference.
     */
    private List<IndexIconBean> myFunctions = new ArrayList<>();
    private List<IndexIconBean> orderIcons = new ArrayList<>();
    private List<IndexIconBean> memberIcons = new ArrayList<>();
    private List<IndexIconBean> wealthIcons = new ArrayList<>();
    private UnShipedData unShipedData = null;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_function_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        dragGrid = (DragGridView) findView(R.id.dgrid);
        orderGrid = (QGridView) findView(R.id.ordergrid);
        memberGrid = (QGridView) findView(R.id.membergrid);
        wealthGrid = (QGridView) findView(R.id.wealthgrid);
        myFunctionTip = (TextView) findView(R.id.tv_myinfunction);
    }

    @Override
    public void initData() {
        // The saved selection may be absent, so a null list leaves the top grid empty and the tip
        // hidden below.
        if (IndexIconHelper.getOrderIcons() != null) {
            myFunctions.addAll(IndexIconHelper.getOrderIcons());
        }
        orderIcons.addAll(IndexIconHelper.getSalerIcons());
        memberIcons.addAll(IndexIconHelper.getTeamIcons());
        wealthIcons.addAll(IndexIconHelper.getWalletIcons());

        // The tip above the top grid is shown only when at least one icon is chosen; the add and
        // remove handlers keep it in step later.
        if (myFunctions.size() == 0) {
            ViewUtils.hide(myFunctionTip);
        } else {
            ViewUtils.show(myFunctionTip);
        }

        // The top adapter is built with 1 and the category adapters with 2, matching the action
        // codes their listeners handle below; all start outside edit mode.
        dragAdapter = new EditableIndexIconAdapter(activity, myFunctions, 1, false);
        orderAdapter = new EditableIndexIconAdapter(activity, orderIcons, 2, false);
        memberAdapter = new EditableIndexIconAdapter(activity, memberIcons, 2, false);
        wealthAdapter = new EditableIndexIconAdapter(activity, wealthIcons, 2, false);

        dragGrid.setAdapter(dragAdapter);
        orderGrid.setAdapter(orderAdapter);
        memberGrid.setAdapter(memberAdapter);
        wealthGrid.setAdapter(wealthAdapter);
    }

    @Override
    public void bindListeners() {

        dragGrid.setDragCallback(new DragCallback() {
            @Override
            public void onDragStart(int position) {
            }

            @Override
            public void onDragEnd(int position) {
                // Gives touch interception back to parent views once a drag finishes, undoing the
                // request made when the long press started it.
                dragGrid.requestDisallowInterceptTouchEvent(false);
            }
        });


        dragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // A long press on a chosen icon enters edit mode across every grid and sets the
                // title text that the click handlers check.
                dragAdapter.setEditMode(true);
                orderAdapter.setEditMode(true);
                memberAdapter.setEditMode(true);
                wealthAdapter.setEditMode(true);
                titleLayout.setRightText("完成");

                // 当要拖动时,必须主动拦截触摸事件，防止ListView等滚动
                dragGrid.requestDisallowInterceptTouchEvent(true);
                // Starting the drag is posted with a 200 ms delay instead of running inside the
                // long-press callback; position is final so the runnable can read it.
                dragGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragGrid.startDrag(position);
                    }
                }, 200);
                // Returning false leaves the long press unconsumed, so the item click can still
                // fire on release; the 完成 check in the click listener keeps that click from
                // navigating.
                return false;
            }
        });

        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation happens only outside edit mode, so taps while arranging icons do
                // nothing here.
                if (!titleLayout.getRightText().equals("完成")) {
                    IndexIconBean mIcon = (IndexIconBean) parent.getItemAtPosition(position);
                    IconNavigator.navigateByIcon(mIcon, activity);
                }
            }
        });

        dragAdapter.setListener(new ItemActionListener() {
            @Override
            public void handleAction(Object o, int what, int j) {
                super.handleAction(o, what, j);
                final IndexIconBean icon = (IndexIconBean) o;
                // The top adapter's listener handles only action 1, a removal request; other codes
                // are ignored.
                switch (what) {
                    case 1:
                        // The tip is hidden when the last icon is about to go, checked before the
                        // posted removal runs.
                        if (myFunctions.size() == 1) {
                            ViewUtils.hide(myFunctionTip);
                        }
                        // The list change runs later on the grid's message queue, after the
                        // current callback returns, rather than while the adapter is still
                        // dispatching it.
                        dragGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                myFunctions.remove(icon);

                                // The removed icon may come from any category, so each list is
                                // searched by equals and any matching source icon gets its select
                                // flag cleared before that grid is refreshed.
                                if (orderIcons.indexOf(icon) >= 0) {
                                    IndexIconBean sourceicon = orderIcons.get(orderIcons.indexOf(icon));
                                    sourceicon.setSelect(false);
                                    orderAdapter.notifyDataSetChanged();
                                }
                                if (memberIcons.indexOf(icon) >= 0) {
                                    IndexIconBean sourceicon = memberIcons.get(memberIcons.indexOf(icon));
                                    sourceicon.setSelect(false);
                                    memberAdapter.notifyDataSetChanged();
                                }
                                if (wealthIcons.indexOf(icon) >= 0) {
                                    IndexIconBean sourceicon = wealthIcons.get(wealthIcons.indexOf(icon));
                                    sourceicon.setSelect(false);
                                    wealthAdapter.notifyDataSetChanged();
                                }

                                // Refreshed last so the top grid redraws from the already
                                // shortened list.
                                dragAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }

            }
        });

        // A long press on any category grid only enters edit mode; unlike the top grid it starts
        // no drag.
        orderGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                titleLayout.setRightText("完成");
                dragAdapter.setEditMode(true);
                orderAdapter.setEditMode(true);
                memberAdapter.setEditMode(true);
                wealthAdapter.setEditMode(true);
                return false;
            }
        });
        memberGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                titleLayout.setRightText("完成");
                dragAdapter.setEditMode(true);
                orderAdapter.setEditMode(true);
                memberAdapter.setEditMode(true);
                wealthAdapter.setEditMode(true);
                return false;
            }
        });
        wealthGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                titleLayout.setRightText("完成");
                dragAdapter.setEditMode(true);
                orderAdapter.setEditMode(true);
                memberAdapter.setEditMode(true);
                wealthAdapter.setEditMode(true);
                return false;
            }
        });

        // Category taps use the same guard as the top grid and navigate only when the title text
        // is not 完成.
        orderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!titleLayout.getRightText().equals("完成")) {
                    IndexIconBean mIcon = (IndexIconBean) parent.getItemAtPosition(position);
                    IconNavigator.navigateByIcon(mIcon, activity);
                }
            }
        });
        memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!titleLayout.getRightText().equals("完成")) {
                    IndexIconBean mIcon = (IndexIconBean) parent.getItemAtPosition(position);
                    IconNavigator.navigateByIcon(mIcon, activity);
                }
            }
        });
        wealthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!titleLayout.getRightText().equals("完成")) {
                    IndexIconBean mIcon = (IndexIconBean) parent.getItemAtPosition(position);
                    IconNavigator.navigateByIcon(mIcon, activity);
                }
            }
        });

        orderAdapter.setListener(new ItemActionListener() {
            @Override
            public void handleAction(Object o, int what, int j) {
                super.handleAction(o, what, j);
                final IndexIconBean icon = (IndexIconBean) o;
                switch (what) {
                    // Action 2 adds this category icon to the chosen list unless an equal icon is
                    // already there, so repeated taps do not create duplicates.
                    case 2:
                        dragGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!myFunctions.contains(icon)) {
                                    try {
                                        // The chosen list receives the result of deepCopy rather
                                        // than the category icon itself, while the select flag
                                        // below is set on the category icon.
                                        myFunctions.add(icon.deepCopy());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dragAdapter.notifyDataSetChanged();

                                    // The source icon is marked selected, its grid refreshed, and
                                    // the tip shown again in case the chosen list was empty
                                    // before.
                                    icon.setSelect(true);
                                    orderAdapter.notifyDataSetChanged();
                                    ViewUtils.show(myFunctionTip);
                                }
                            }
                        });
                        break;
                    // Any other action code navigates, but only outside edit mode.
                    default:
                        if (!titleLayout.getRightText().equals("完成")) {
                            IconNavigator.navigateByIcon(icon, activity);
                        }
                        break;

                }
            }
        });

        // Same add flow as the order grid, refreshing the member adapter instead.
        memberAdapter.setListener(new ItemActionListener() {
            @Override
            public void handleAction(Object o, int what, int j) {
                super.handleAction(o, what, j);
                final IndexIconBean icon = (IndexIconBean) o;
                switch (what) {
                    case 2:
                        dragGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!myFunctions.contains(icon)) {
                                    try {
                                        myFunctions.add(icon.deepCopy());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dragAdapter.notifyDataSetChanged();

                                    icon.setSelect(true);
                                    memberAdapter.notifyDataSetChanged();
                                    ViewUtils.show(myFunctionTip);
                                }
                            }
                        });
                        break;
                    default:
                        if (!titleLayout.getRightText().equals("完成")) {
                            IconNavigator.navigateByIcon(icon, activity);
                        }
                            break;
                }

            }
        });

        // Same add flow as the order grid, refreshing the wealth adapter instead.
        wealthAdapter.setListener(new ItemActionListener() {
            @Override
            public void handleAction(Object o, int what, int j) {
                super.handleAction(o, what, j);
                final IndexIconBean icon = (IndexIconBean) o;
                switch (what) {
                    case 2:
                        dragGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!myFunctions.contains(icon)) {
                                    try {
                                        myFunctions.add(icon.deepCopy());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dragAdapter.notifyDataSetChanged();

                                    icon.setSelect(true);
                                    wealthAdapter.notifyDataSetChanged();
                                    ViewUtils.show(myFunctionTip);
                                }
                            }
                        });
                        break;
                    default:
                        if (!titleLayout.getRightText().equals("完成")) {
                            IconNavigator.navigateByIcon(icon, activity);
                        }
                        break;
                }

            }
        });

        // The left title button closes the screen without saving the chosen list.
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                // The right button toggles: from 编辑 it enters edit mode; from 完成 it ends any drag,
                // leaves edit mode and saves.
                if (titleLayout.getRightText().equals("编辑")) {
                    titleLayout.setRightText("完成");
                    dragAdapter.setEditMode(true);
                    orderAdapter.setEditMode(true);
                    memberAdapter.setEditMode(true);
                    wealthAdapter.setEditMode(true);

                } else {
                    dragGrid.cancelDrag();
                    dragAdapter.setEditMode(false);
                    orderAdapter.setEditMode(false);
                    memberAdapter.setEditMode(false);
                    wealthAdapter.setEditMode(false);
                    titleLayout.setRightText("编辑");
                    //保存
                    ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone() + "indexbean", myFunctions);
                    EventBus.getDefault().post(new UpdateIndexBus());
                }
            }
        });

    }

    @Override
    public void release() {

    }
}
