/*
 * Lets the user pick a province, city and area in three dependent steps and save the area as the
 * common address. Fields start from the logged-in user's saved address. Tapping a field sets
 * selectType and calls loadAreas, which fetches top-level entries or a parent's children and
 * passes them to showAreas to fill the wheel and slide up the panel. The confirm button writes the
 * chosen areaData into the level named by selectType and clears the lower levels. Saving sends the
 * area id, then reloads and stores the profile before finishing with result 1088.
 */
package com.jalnetia.app.moudle.personal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.personal.AreaData;
import com.jalnetia.app.model.personal.BizofAreaData;
import com.jalnetia.app.model.personal.CommonAddress;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.WheelView;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddressManageActivity extends BaseActivity {
   /**
    * Holds the current wheel choice. showAreas sets it to the first entry and each wheel selection
    * replaces it, so confirming without scrolling picks the first entry.
    */
   public  AreaData areaData;
   private Integer areaId;
   private Integer cityId;
   private Integer provinceId;
   private String provinceName;
   private String cityName;
   private String areaName;
   /**
    * Level the open selector fills: 1 is province, 2 is city and 3 is area. It stays null until a
    * field is tapped.
    */
   private Integer selectType;
   /**
    * Backs the wheel in the same order as its text, so a wheel position indexes straight into this
    * list.
    */
   private  List<AreaData>  areaList;
    /**
     * Maps view ids to found views so getView avoids repeated findViewById calls.
     */
    private HashMap viewCache;

    {
        // Seeds every id and name from the user's saved address, leaving a level null when the
        // address or that level is absent. It assumes getUser() returns a user, because it is
        // dereferenced directly.
        CommonAddress commonAddress=MbbAplication.getInstance().getUser().getCommonAddress();
        areaId=commonAddress!=null&&commonAddress.getArea()!=null?commonAddress.getArea().getAreaId():null;
        cityId=commonAddress!=null&&commonAddress.getCity()!=null?commonAddress.getCity().getAreaId():null;
        provinceId=commonAddress!=null&&commonAddress.getProvince()!=null?commonAddress.getProvince().getAreaId():null;
        areaName=commonAddress!=null&&commonAddress.getArea()!=null?commonAddress.getArea().getName():null;

        cityName=commonAddress!=null&&commonAddress.getCity()!=null?commonAddress.getCity().getName():null;
        provinceName=commonAddress!=null&&commonAddress.getProvince()!=null?commonAddress.getProvince().getName():null;
        areaList=new ArrayList<>();
    }
    public final void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public final Integer getAreaId() {
        return areaId;
    }

    public final void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public final Integer getCityId() {
        return cityId;
    }

    public final void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public final Integer getProvinceId() {
        return provinceId;
    }



    public final void setAreaName(String areaName) {
        this.areaName = areaName;
    }



    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public final void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
    public final void setSelectType(Integer selectType) {
        this.selectType = selectType;
    }

    public final Integer getSelectType() {
        return selectType;
    }

    public final void setAreaData(AreaData areaData) {
        // A null argument throws here, so this setter can never clear areaData.
        Intrinsics.checkParameterIsNotNull(areaData, "<set-?>");
        this.areaData = areaData;
    }

    public final AreaData getAreaData() {
        AreaData current = this.areaData;
        // Reading areaData before any list has been shown throws
        // UninitializedPropertyAccessException instead of returning null.
        if(current==null){
            Intrinsics.throwUninitializedPropertyAccessException("areaData");
        }
        return current;
    }

    public final List<AreaData> getAreaList() {
        return areaList;
    }





    @Override
    public void initView() {
        // Fills each field from its seeded name, or an empty string when that level is unknown.
        EditText et_area = (EditText) getView(R.id.et_area);
        String areaName = this.areaName;
        et_area.setText(areaName != null ? areaName : "");

        EditText et_city = (EditText) getView(R.id.et_city);
        String cityName = this.cityName;
        et_city.setText(cityName != null ? cityName : "");

        EditText et_province = (EditText) getView(R.id.et_province);
        String provinceName = this.provinceName;
        et_province.setText(provinceName != null ? provinceName : "");

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        ((QTitleLayout) getView(R.id.qTitleLayout)).setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                AddressManageActivity.this.finish();
            }
        });
        ((EditText) getView(R.id.et_province)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddressManageActivity.this.setSelectType(Integer.valueOf(1));
                // A null parent id makes loadAreas fetch the top-level province list.
                AddressManageActivity.this.loadAreas(null);
            }
        });
        ((EditText) getView(R.id.et_city)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The city list needs a province id, so with no saved or chosen province only a
                // hint is shown.
                if(AddressManageActivity.this.getProvinceId()==null) {
                    CommonUtils.showLoadingToast(AddressManageActivity.this.context, "请先选择所在省份");
                } else {
                    AddressManageActivity.this.setSelectType(Integer.valueOf(2));
                    AddressManageActivity.this.loadAreas(AddressManageActivity.this.getProvinceId());
                }

            }
        });
        ((EditText) getView(R.id.et_area)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The area list needs a city id, and choosing a new province clears that id, so a
                // new city must be picked first.
                if(AddressManageActivity.this.getCityId()==null) {
                    CommonUtils.showLoadingToast(AddressManageActivity.this.context, "请先选择所在城市");
                } else {
                    AddressManageActivity.this.setSelectType(Integer.valueOf(3));
                    AddressManageActivity.this.loadAreas(AddressManageActivity.this.getCityId());
                }
            }
        });
        ((WheelView) getView(R.id.wheelView)).setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelected(int position, String text) {
                // The position indexes areaList directly because showAreas fills the wheel from it
                // in the same order.
                AddressManageActivity.this.setAreaData(AddressManageActivity.this.getAreaList().get(position));
            }

            @Override
            public void onSelecting(int position, String text) {
            }
        });
        ((ImageView) getView(R.id.im_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddressManageActivity.this.hideSelector();
            }
        });
        ((TextView) getView(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddressManageActivity.this.hideSelector();
                Integer selectType = AddressManageActivity.this.getSelectType();
                // Confirming a province clears the city and area ids and blanks their fields,
                // since they belonged to the previous province. Confirming a city clears only the
                // area. Confirming an area changes nothing above it.
                if(Intrinsics.areEqual(selectType, Integer.valueOf(1))) {
                    AddressManageActivity.this.setProvinceId(Integer.valueOf(AddressManageActivity.this.getAreaData().getAreaId()));
                    AddressManageActivity.this.setProvinceName(AddressManageActivity.this.getAreaData().getName());
                    ((EditText) AddressManageActivity.this.getView(R.id.et_province)).setText(AddressManageActivity.this.getAreaData().getName());
                    AddressManageActivity.this.setCityId(null);
                    AddressManageActivity.this.setAreaId(null);
                    ((EditText)AddressManageActivity.this.getView(R.id.et_city)).setText("");
                    ((EditText)AddressManageActivity.this.getView(R.id.et_area)).setText("");
                } else if(Intrinsics.areEqual(selectType, Integer.valueOf(2))) {
                    AddressManageActivity.this.setCityId(Integer.valueOf(AddressManageActivity.this.getAreaData().getAreaId()));
                    AddressManageActivity.this.setCityName(AddressManageActivity.this.getAreaData().getName());
                    ((EditText)AddressManageActivity.this.getView(R.id.et_city)).setText(AddressManageActivity.this.getAreaData().getName());
                    AddressManageActivity.this.setAreaId(null);
                    ((EditText)AddressManageActivity.this.getView(R.id.et_area)).setText("");
                } else if(Intrinsics.areEqual(selectType, Integer.valueOf(3))) {
                    AddressManageActivity.this.setAreaId(Integer.valueOf(AddressManageActivity.this.getAreaData().getAreaId()));
                    AddressManageActivity.this.setAreaName(AddressManageActivity.this.getAreaData().getName());
                    ((EditText)AddressManageActivity.this.getView(R.id.et_area)).setText(AddressManageActivity.this.getAreaData().getName());
                }

            }
        });
        ((TextView) getView(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Saving needs only the area id. It is set by a saved address or by confirming an
               // area, which itself required a city and a province.
               if(AddressManageActivity.this.getAreaId()==null) {
                   CommonUtils.showLoadingToast(AddressManageActivity.this.context, "地址信息请填写完整");
               } else {
                   HashMap params = new HashMap();
                   // Only the area id is sent, under the key commonAreaId.
                   params.put("commonAreaId",AddressManageActivity.this.getAreaId());
                   PlatformApi.updateProfile(params,new JsonResponseHandler<BaseResponse>() {
                       @Override
                       public void onResult(int code, BaseResponse body) {
                           if(body != null && body.isOk()) {
                               // After the update succeeds, the profile is fetched again, stored
                               // and the login state refreshed so the cached user carries the new
                               // address. If either call is not ok, nothing further happens and
                               // the screen stays open.
                               PlatformApi.getProfile(new JsonResponseHandler<SuperRequest<User>>() {
                                @Override
                                public void onResult(int code, SuperRequest<User> body) {
                                    if (body != null && body.isOks()) {
                                        ObjectStore.saveObject(body.getData());
                                        MbbAplication.getInstance().refreshLoginState();
                                        CommonUtils.showLoadingToast(AddressManageActivity.this.context,"地址保存成功");
                                        AddressManageActivity.this.setResult(1088);
                                        AddressManageActivity.this.finish();
                                    }
                                      }
                           });
                       }
                   }
                   });
               }
            }
        });
    }

    
    
    /**
     * Shows a loading dialog, then fetches either the children of the given id or, for null, the
     * top-level list.
     */
    public final void loadAreas(Integer areaId) {
        DialogHelper.showTransparentDialog(this.context);
        if(areaId!=null) {
            // This response wraps the child entries in an items list, unlike the top-level call,
            // which returns the list itself.
            PlatformApi.getArea(areaId.intValue(), new JsonResponseHandler<SuperRequest<BizofAreaData>>() {
                @Override
                public void onResult(int code, SuperRequest<BizofAreaData> body) {
                    if(body != null && body.isOk()) {
                        showAreas(body.getData().getItems());
                    }
    
                }
            });
        } else {
            PlatformApi.getAreas(new JsonResponseHandler<SuperRequest<List<AreaData>>>() {
                @Override
                public void onResult(int code, SuperRequest<List<AreaData>> body) {
                    if(body != null && body.isOk()) {
                        List areas = body.getData();
                        Intrinsics.checkExpressionValueIsNotNull(areas, "body.data");
                        showAreas(areas);
                    }

                }
            });
        }

    }

    /**
     * Requires a non-empty list, because the first entry becomes the default areaData before the
     * wheel is filled. The wheel is then reset to position 0 to match.
     */
    public final void showAreas(List<AreaData> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.areaData = data.get(0);
        this.areaList.clear();
        this.areaList.addAll(data);
        ArrayList cities = new ArrayList();
        Iterator iterator = this.areaList.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            cities.add(((AreaData)element).getName());
        }

        ((WheelView) getView(R.id.wheelView)).setData(cities);
        ((WheelView) getView(R.id.wheelView)).setDefault(0);
        // Opens the panel last, after the wheel and areaData agree on position 0.
        this.showSelector();
    }

    @Override
    public void afterInit() {
    }
    
    
    public final void hideSelector() {
        // Plays the slide-down animation on the address panel and hides it, which both the close
        // button and confirm do.
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.push_down);
        LinearLayout ll_address = (LinearLayout) getView(R.id.ll_address);
        ll_address.startAnimation(anim);
        ViewUtils.hide(getView(R.id.ll_address));
    }
    
    public final void showSelector() {
        // Plays the slide-up animation on the address panel and makes it visible.
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.push_up);
        ((LinearLayout) getView(R.id.ll_address)).startAnimation(anim);
        ViewUtils.show(getView(R.id.ll_address));
    }



    /**
     * Caches each looked-up view by id so repeated getView calls on the same id return the stored
     * view.
     */
    public View getView(int resId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A missing or null cache entry triggers a fresh findViewById, so an id absent from the
        // layout is searched again on every call.
        if((View)this.viewCache.get(Integer.valueOf(resId)) == null) {
            view = this.findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }

        return (View)this.viewCache.get(Integer.valueOf(resId));
    }


    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_address_layout);
    }
}
