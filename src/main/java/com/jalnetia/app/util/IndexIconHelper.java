/*
 * Builds the home-screen menu entries once, at class load, from three parallel string-array
 * resources, keyed by display name, and maps the same names to numeric menu codes. Each category
 * getter collects entries by name, adding some only when the user's system config enables them. It
 * then passes the list through CommonUtils.deepCopyList and marks as selected any entry that is
 * also in the user's order menu. getOrderIcons returns the list stored for the user's cellphone,
 * or a default of three entries.
 */
package com.jalnetia.app.util;

import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.index.IndexIconBean;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页动态图标配置
 *
 */
public class IndexIconHelper {
    /**
     * getMenuCode reads this table; "全部" maps to 100, outside the 0–17 range of the other entries.
     */
    static Map<String, Integer> codeByName = new HashMap<>();
    static Map<String, IndexIconBean> iconsByName;

    static {
        codeByName.put("订货下单", 0);
        codeByName.put("我的订单", 1);
        codeByName.put("下级订单", 2);
        codeByName.put("我的库存", 3);
        codeByName.put("我的提货", 4);
        codeByName.put("分享销售", 5);
        codeByName.put("团员管理", 6);
        codeByName.put("团队业绩", 7);
        codeByName.put("我的邀请", 8);
        codeByName.put("注册审核", 9);
        codeByName.put("邀请代理", 10);
        codeByName.put("我的钱包", 11);
        codeByName.put("收支流水", 12);
        codeByName.put("奖励收入", 13);
        codeByName.put("奖励支出", 14);
        codeByName.put("提现管理", 15);
        codeByName.put("银行卡", 16);
        codeByName.put("培训直播", 17);
        codeByName.put("全部", 100);

        iconsByName = new HashMap<>();

        // The three arrays are parallel: names[i] pairs with icons[i] and bigIcons[i]. The loop
        // runs over names.length, so a shorter icon array throws ArrayIndexOutOfBoundsException
        // while the class loads.
        String[] names = MbbAplication.getInstance().getResources().getStringArray(R.array.saler_index);
        String[] icons = MbbAplication.getInstance().getResources().getStringArray(R.array.saler_images);
        String[] bigIcons = MbbAplication.getInstance().getResources().getStringArray(R.array.saler_largeimages);

        for (int i = 0; i < names.length; i++) {
            IndexIconBean bean = new IndexIconBean();
            bean.setIconName(icons[i]);
            bean.setLargeiconName(bigIcons[i]);
            bean.setName(names[i]);
            bean.setSelect(false);
            // If a name appears twice, the later bean replaces the earlier one.
            iconsByName.put(names[i], bean);
        }
    }

    /*订货与下单菜单*/
    public static List<IndexIconBean> getOrderIcons() {
        // The user's own choice, as IndexFunctionActivity saves it, else the default three.
        List<IndexIconBean> saved = ObjectStore.loadObject(MbbAplication.getInstance().getUser().getCellphone() + "indexbean", new TypeToken<List<IndexIconBean>>() {
        }.getType());
        // The saved list is stored under the user's cellphone followed by "indexbean", so each
        // account keeps its own choice.
        if (saved != null) {
            return saved;
        }
        List<IndexIconBean> menuList = new ArrayList<IndexIconBean>();
        // A name missing from the saler_index resource makes get return null, and that null is
        // added to the list as is.
        menuList.add(iconsByName.get("订货下单"));
        menuList.add(iconsByName.get("我的订单"));
        menuList.add(iconsByName.get("我的库存"));
        return menuList;
    }

    /*原样返回传入的菜单*/
    public static List<IndexIconBean> asIs(List<IndexIconBean> MenuList) {
        List<IndexIconBean> menuList = new ArrayList<IndexIconBean>();
        return MenuList;
    }

    /*销售员菜单*/
    public static List<IndexIconBean> getSalerIcons() {
        List<IndexIconBean> menuList = new ArrayList<IndexIconBean>();
        menuList.add(iconsByName.get("订货下单"));
        menuList.add(iconsByName.get("我的订单"));
        menuList.add(iconsByName.get("下级订单"));
        menuList.add(iconsByName.get("我的库存"));
        if (MbbAplication.getInstance().getUser().getSystemConfig() != null) {
            // The "我的提货" entry appears only when the config exists and isUnitedInventoryNeeded is
            // true.
            if (MbbAplication.getInstance().getUser().getSystemConfig().isUnitedInventoryNeeded()) {
                menuList.add(iconsByName.get("我的提货"));
            }
        }
        menuList.add(iconsByName.get("分享销售"));
        // markSelected works on the list CommonUtils.deepCopyList returns, not on menuList itself.
        return markSelected(CommonUtils.deepCopyList(menuList));
    }

    /*团队管理菜单**/
    public static List<IndexIconBean> getTeamIcons() {
        List<IndexIconBean> menuList = new ArrayList<IndexIconBean>();
        menuList.add(iconsByName.get("团员管理"));
        menuList.add(iconsByName.get("团队业绩"));
        menuList.add(iconsByName.get("我的邀请"));
        if (MbbAplication.getInstance().getUser().getSystemConfig() != null) {
            if (MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()) {
                // The "注册审核" entry appears only when offline payment is on.
                menuList.add(iconsByName.get("注册审核"));
            }
        }
        menuList.add(iconsByName.get("邀请代理"));
        menuList.add(iconsByName.get("培训直播"));
        return markSelected(CommonUtils.deepCopyList(menuList));
    }

    /*钱包财务*/
    public static List<IndexIconBean> getWalletIcons() {
        List<IndexIconBean> menuList = new ArrayList<IndexIconBean>();
        // A null getSystemConfig() is treated as offline payment being off.
        boolean offlinePayment = MbbAplication.getInstance().getUser().getSystemConfig() != null
                && MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment();
        // With offline payment on, the wallet, withdrawal and bank-card entries are left out,
        // leaving three entries instead of six.
        if (!offlinePayment)
            menuList.add(iconsByName.get("我的钱包"));

        menuList.add(iconsByName.get("收支流水"));
        menuList.add(iconsByName.get("奖励收入"));
        menuList.add(iconsByName.get("奖励支出"));
        if (!offlinePayment) {
            menuList.add(iconsByName.get("提现管理"));
            menuList.add(iconsByName.get("银行卡"));
        }
        return markSelected(CommonUtils.deepCopyList(menuList));
    }

    public static List<IndexIconBean> markSelected(List<IndexIconBean> iconBeans) {
        // Reads the stored order menu on every call, so selection reflects the user's latest saved
        // choice.
        List<IndexIconBean> temp = getOrderIcons();
        if (CommonUtils.hasElements(temp)) {
            for (IndexIconBean bean : temp) {
                // Matching relies on IndexIconBean.equals, and indexOf marks only the first equal
                // entry.
                if (iconBeans.contains(bean)) {
                    IndexIconBean clickedBean = iconBeans.get(iconBeans.indexOf(bean));
                    clickedBean.setSelect(true);
                }
            }
        }
        return iconBeans;
    }

    public static int getMenuCode(IndexIconBean bean) {
        // A name with no code makes get return null, and unboxing it throws NullPointerException.
        return Integer.valueOf(codeByName.get(bean.getName()));
    }
}
