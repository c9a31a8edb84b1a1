/*
 * Lets the user confirm a delivery address on an AMap 2D map and returns it to the calling screen.
 * The starting point is the AddressItemBean passed in the bundle, else the location cached in
 * ContactUtils, else a fixed coordinate. After that, a map tap is reverse-geocoded, the search
 * screen returns a pick through onActivityResult, and the location button or a location fix reuses
 * cached or fresh coordinates. Each of these paths writes into the shared baseAddressBean and
 * chooseLatLng, updates the two address views and redraws a single marker. The confirm button
 * returns the bean only when chooseLatLng lies within 1 km of the original coordinates, and
 * checkAddress adds a server fee and range check in front of the same updateLocation step. Map
 * lifecycle calls are forwarded from onResume, onPause and onDestroy, and pausing also stops the
 * location client.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.ChangeFreightResult;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.net.GeneralOnSubscribe;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 确定收货地址页面
 */
public class SelectAddressAct extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener{

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.location_address_tv)
    TextView locationAddressTv;
    @BindView(R.id.detail_address_et)
    EditText detailAddressEt;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.my_location)
    ImageView myLocation;
    @BindView(R.id.choose_address_layout)
    LinearLayout chooseAddressLayout;
    /**
     * Kept from initParms so doBusiness can hand it to mMapView.onCreate for the map's own
     * lifecycle handling.
     */
    private Bundle savedInstanceState;
    /**
     * Snapshot of the detail text that updateLocation takes just before writing it into the bean.
     */
    private String detailAddressStr = "";
    /**
     * Holds the subscription from checkAddress so the pending request can be disposed as a group.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Previous delivery fee as passed in the bundle; checkAddress parses it with MoneyUtils and
     * compares it with the fee from the server.
     */
    private String freight;
    /**
     * When true, checkAddress shows no fee-change dialog.
     */
    private boolean isFreightFree;
    /**
     * Shop identifier sent along with the coordinates in checkAddress.
     */
    private String shopId;
    /**
     * Coordinates of the address passed in, kept unchanged as the reference point for the 1 km
     * limit on the confirm button; set only when a bean arrives in the bundle.
     */
    private LatLng beforLatLng;

    /**
     * Reads the launch bundle, which must be non-null because it is dereferenced directly. A
     * passed AddressItemBean becomes the working bean, otherwise an empty one is created so later
     * setters have a target. A missing isFreightFree key reads as false and missing strings read
     * as null.
     */
    @Override
    public void initParms(Bundle parms) {
        this.savedInstanceState = parms;
        if (parms.getSerializable("addressItemBean")!=null) {
            baseAddressBean = (AddressItemBean) parms.getSerializable("addressItemBean");
            beforLatLng = new LatLng(baseAddressBean.getLatitude(), baseAddressBean.getLongitude());
        }else{
            baseAddressBean = new AddressItemBean();
        }
        shopId = parms.getString("shopId");
        freight = parms.getString("freight");
        isFreightFree = parms.getBoolean("isFreightFree");
    }

    @Override
    public int getLayout() {
        return R.layout.act_confirm_address;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }

    /**
     * Wires up the map and the views. The map view must receive onCreate before any other map
     * call, and setUpMap runs only when no map has been fetched yet, so the map is configured
     * once.
     */
    @Override
    public void doBusiness(Context mContext) {
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        titleTv.setText(R.string.confirm_receive_address);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.ic_search);
        // All clicks are routed to this activity and dispatched by view id in widgetClick.
        rightIv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(this);
        myLocation.setOnClickListener(this);
        //初始化编辑框内容
        initEditText();
        // initMap may already have filled the detail field before the watcher was attached, so the
        // button state is set here once by hand; the watcher keeps it in sync afterwards.
        isBtnEnable();
    }

    private void initEditText() {
        // Re-evaluates the confirm button after every change, including setText calls made by the
        // map, location and search callbacks.
        detailAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isBtnEnable();
            }
        });
    }

    //确定保存按钮状态
    private void isBtnEnable() {
            // The button is enabled only when a bean exists and the detail field is non-empty;
            // otherwise it is disabled with the no-click background. setSureBtnState applies the
            // same text rule but uses a different disabled drawable.
            if (baseAddressBean != null && !TextUtils.isEmpty(detailAddressEt.getText().toString())) {
                sureBtn.setBackgroundResource(R.drawable.shape_btn_focus_bg);
                sureBtn.setEnabled(true);
            } else {
                sureBtn.setBackgroundResource(R.drawable.shape_btn_noclick_bg);
                sureBtn.setEnabled(false);
            }
    }

    @Override
    public void widgetClick(View v) {
        // Both the search icon and the address row open the search screen with the current bean,
        // under the same key the result later uses. Request code 0x10 (16) is the one
        // onActivityResult listens for.
        switch (v.getId()) {
            case R.id.right_iv:
                Intent intent = new Intent(this, SearchAddressAct.class);
                Bundle bundle = new Bundle();
                //用Bundle携带数据
                bundle.putSerializable("addressItemBean", baseAddressBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x10);
                break;
            case R.id.choose_address_layout:
                Intent intent3 = new Intent(this, SearchAddressAct.class);
                Bundle bundle3 = new Bundle();
                //用Bundle携带数据
                bundle3.putSerializable("addressItemBean", baseAddressBean);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3, 0x10);
                break;
            // Finishes without setResult, so the caller receives RESULT_CANCELED and no bean.
            case R.id.back_iv:
                finish();
                break;
            case R.id.my_location:
                setCurrentLocation();
                break;
            // calculateLineDistance returns metres, so the limit is 1000 m. If the pin has moved
            // 1200 m from beforLatLng, the out-of-range notice appears and nothing is saved; at
            // 800 m the flow goes straight to updateLocation. Both listener methods of the notice
            // are empty.
            case R.id.sure_btn:
                //判断修改后的地址与原地址的距离，超过1km则提示无法修改
                if(AMapUtils.calculateLineDistance(beforLatLng,chooseLatLng)>1 * 1000){
                    showNoticeDialog("超出可修改范围","您修改的范围超过1km，无法支持配送至此地",true,false, new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void cancelBtn() {
                        }
                        @Override
                        public void sureBtn() {
                        }
                    });
                }else{
                    updateLocation();
                }
                break;
        }
    }

    /**
     * 设置当前定位坐标为初始位置
     */
    private void setCurrentLocation() {
        // A network state of -1 is handled as offline. The labels are reset and the detail field
        // is emptied, which disables the confirm button through the watcher.
        if (Tools.getNetWorkState(mContext) == -1) {
            toast(R.string.network_tip);
            locationAddressTv.setText("定位失败，请在网络良好的时候重试");
            detailAddressEt.setText("");
            detailAddressEt.setHint("详细地址");
        } else {
            // Uses the location cached in ContactUtils instead of requesting a fresh fix.
            // chooseLatLng and the bean are moved to it so that the 1 km check and the returned
            // bean match the pin.
            if (ContactUtils.baseLocation != null) {
                LatLng latlng = new LatLng(ContactUtils.baseLocation.getLatitude(), ContactUtils.baseLocation.getLongitude());
                if (aMap != null) {
                    addMarkersToMap(latlng);
                }
                chooseLatLng = latlng;
                baseAddressBean.setLbsName(ContactUtils.baseLocation.getPoiName());
                baseAddressBean.setAddress(ContactUtils.baseLocation.getAddress());
                baseAddressBean.setLatitude(ContactUtils.baseLocation.getLatitude());
                baseAddressBean.setLongitude(ContactUtils.baseLocation.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
                locationAddressTv.setText(ContactUtils.baseLocation.getPoiName());
                detailAddressEt.setText(ContactUtils.baseLocation.getDescription());
            } else {
                toast("无法获取定位,请检查权限");
            }
        }
    }

    /**
     * Zoom level used for every camera move on this screen.
     */
    private static final int ZOOM_LEAVEL = 18;

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //地图相关设置
        aMap.setOnMapClickListener(this);
        // The location source and location layer are enabled only when there is no working bean;
        // with a bean, the map starts from the bean's or the cached coordinates instead of a new
        // fix.
        aMap.setOnMapLongClickListener(this);
        //开启定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        if (baseAddressBean == null) {
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setLocationSource(this);// 设置定位监听
        } else {
            aMap.setMyLocationEnabled(false);
        }
        //地图缩放比例地图
        aMap.getUiSettings().setZoomControlsEnabled(false);
        setupLocationStyle();
        //设置地图的位置，判断是否传值定位
        initMap();
    }

    /**
     * 设置地图的位置，判断是否传值定位
     */
    private void initMap() {
        // Picks the starting point in order. First come the bean's own coordinates, where an exact
        // 0 in either one counts as unset. Next is the cached ContactUtils location, copied into
        // the bean along with province, city and district. Last is a fixed fallback coordinate
        // with a prompt to pick a spot.
        if (baseAddressBean != null && baseAddressBean.getLatitude() != 0 && baseAddressBean.getLongitude() != 0) {
            LatLng latlng = new LatLng(baseAddressBean.getLatitude(), baseAddressBean.getLongitude());
            // This placeholder is replaced a few lines below by the bean's stored name.
            locationAddressTv.setText("正在获取地理位置...");
            if (aMap != null) {
                addMarkersToMap(latlng);
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
            locationAddressTv.setText(baseAddressBean.getLbsName());
            detailAddressEt.setText(baseAddressBean.getAddress());
        } else if (ContactUtils.baseLocation != null) {
            if (baseAddressBean == null) {
                baseAddressBean = new AddressItemBean();
            }
            LatLng latlng = new LatLng(ContactUtils.baseLocation.getLatitude(), ContactUtils.baseLocation.getLongitude());
            if (aMap != null) {
                addMarkersToMap(latlng);
            }
            baseAddressBean.setLbsName(ContactUtils.baseLocation.getPoiName());
            baseAddressBean.setAddress(ContactUtils.baseLocation.getAddress());
            baseAddressBean.setLatitude(ContactUtils.baseLocation.getLatitude());
            baseAddressBean.setLongitude(ContactUtils.baseLocation.getLongitude());
            baseAddressBean.setProvinceName(ContactUtils.baseLocation.getProvince());
            baseAddressBean.setCity(ContactUtils.baseLocation.getCity());
            baseAddressBean.setAreaName(ContactUtils.baseLocation.getDistrict());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
            locationAddressTv.setText(ContactUtils.baseLocation.getPoiName());
            detailAddressEt.setText(ContactUtils.baseLocation.getDescription());
        } else {
            //选择一个默认的定位
            LatLng latlng = new LatLng(25.111802, 99.167133);
            // In the fallback case only the camera moves: no marker is placed and the bean is left
            // unchanged.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, ZOOM_LEAVEL));
            locationAddressTv.setText(R.string.clickto_choose_location);
        }
    }

    /**
     * Accuracy-circle colours: a mostly opaque blue border (alpha 180 of 255) and a nearly
     * transparent fill (alpha 10).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义系统定位蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_gps_point));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
    }


    /**
     * Callback that the map hands over in activate and that deactivate clears; onLocationChanged
     * acts only while it is set.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed in deactivate or onDestroy; null means no client
     * exists.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // A client is built only when none exists, so repeated activations while one is alive do
        // not start a second request. It is set up for a single high-accuracy fix that prefers the
        // most recent one, and it reports to onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //单次定位
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Nulling the client lets the next activate build a fresh one. onPause calls this every
        // time the screen leaves the foreground.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts as good only with error code 0 and a non-empty address. It then becomes
        // chooseLatLng and fills the bean, including province, city and district, and its
        // description is used for the house number, the name and both text views. Any other result
        // falls back to setCurrentLocation and logs the error code and message.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0
                    && !TextUtils.isEmpty(aMapLocation.getAddress())) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEAVEL));
                addMarkersToMap(aMapLocation);
                chooseLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                baseAddressBean.setHouseNum(aMapLocation.getDescription());
                baseAddressBean.setAddress(aMapLocation.getAddress());
                baseAddressBean.setName(aMapLocation.getDescription());
                baseAddressBean.setLatitude(aMapLocation.getLatitude());
                baseAddressBean.setLongitude(aMapLocation.getLongitude());
                baseAddressBean.setProvinceName(aMapLocation.getProvince());
                baseAddressBean.setCity(aMapLocation.getCity());
                baseAddressBean.setAreaName(aMapLocation.getDistrict());
                locationAddressTv.setText(aMapLocation.getDescription());
                detailAddressEt.setText(aMapLocation.getDescription());
                // The detail text was just set, so the button ends up enabled unless the
                // description was empty.
                setSureBtnState();
            } else {
                setCurrentLocation();
                Log.e("Err", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Uses the same non-empty rule as isBtnEnable but without the bean check, and
     * shape_address_btn_bg when disabled. Because setText has already fired the watcher's
     * isBtnEnable for the same text, this call decides the final background.
     */
    private void setSureBtnState() {
        String location = detailAddressEt.getText().toString();
        if(!TextUtils.isEmpty(location)){
            sureBtn.setBackgroundResource(R.drawable.shape_btn_focus_bg);
            sureBtn.setEnabled(true);
        }else{
            sureBtn.setBackgroundResource(R.drawable.shape_address_btn_bg);
            sureBtn.setEnabled(false);
        }
    }

    /**
     * The single marker on the map; addMarkersToMap replaces it each time and onRegeocodeSearched
     * moves it.
     */
    Marker marker;
    MarkerOptions markerOption;

    /**
     * 定位结果的位置标记到地图上
     */
    private void addMarkersToMap(AMapLocation location) {
        // Delegates to the LatLng overload with the fix's coordinates.
        LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
        addMarkersToMap(latlng);
    }

    /**
     * 给定位的坐标标记到地图上
     */
    private void addMarkersToMap(LatLng latlng) {
        // 清除所有Marker等覆盖物
        aMap.clear();
        // aMap.clear() has just removed every overlay, so at most one pin is shown at a time; the
        // new marker is draggable and opens its info window.
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.
                fromResource(R.drawable.mj)).position(latlng).draggable(true);
        marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();// 设置默认显示一个infowindow
    }

    /**
     * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
            // Pausing also stops and destroys any running location client through deactivate.
            deactivate();
        }
    }

    /**
     * 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // After onPause's deactivate the client is normally null already; this covers a client
        // that still exists at destruction.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Replaced by a new instance for each reverse-geocode request.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * The point the user last chose by tap, search result, cached or fresh location; it is
     * compared with beforLatLng on confirm.
     */
    private LatLng chooseLatLng;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        locationAddressTv.setText(cameraPosition.toString());
        detailAddressEt.setText(cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap records the point, shows a loading label, redraws the pin, centres the camera on
        // it and asks for its address asynchronously.
        chooseLatLng = latLng;
        locationAddressTv.setText("正在获取地理位置...");
        if (aMap != null) {
            aMap.clear();
            addMarkersToMap(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEAVEL));
        getGeocodeSearch(latLng);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Long press runs the same steps as onMapClick.
        chooseLatLng = latLng;
        locationAddressTv.setText("正在获取地理位置...");
        if (aMap != null) {
            aMap.clear();
            addMarkersToMap(latLng);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEAVEL));
        getGeocodeSearch(latLng);
    }

    /**
     * 反向地理编码，用经纬度来得到地址
     */
    private void getGeocodeSearch(LatLng latLng) {
        // Builds a reverse-geocode query for the point with a 200 m search radius in AMap's own
        // coordinate system; the answer arrives later in onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 参数对应位置、半径和坐标系
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        //异步获取高德地址
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 表示查询成功
        if (rCode == 1000) {
            // On success the pin moves to the point that was queried. The first nearby POI's title
            // and snippet become the name and the detail; with no POIs, the formatted address
            // fills both. The bean then copies the two displayed texts and the queried
            // coordinates, so it stores exactly what is on screen.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                LatLng latlng = new LatLng(result.getRegeocodeQuery().getPoint().getLatitude(),
                        result.getRegeocodeQuery().getPoint().getLongitude());
                marker.setPosition(latlng);
                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                if (poiItems.size() > 0) {
                    PoiItem poiItem = poiItems.get(0);
                    locationAddressTv.setText(poiItem.getTitle());
                    detailAddressEt.setText(poiItem.getSnippet());
                } else {
                    locationAddressTv.setText(result.getRegeocodeAddress().getFormatAddress());
                    detailAddressEt.setText(result.getRegeocodeAddress().getFormatAddress());
                }
                baseAddressBean.setLbsName(locationAddressTv.getText().toString());
                baseAddressBean.setAddress(detailAddressEt.getText().toString());
                baseAddressBean.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                baseAddressBean.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
            }
        } else{
            // Any other result code is reported as a network problem; the bean stays unchanged and
            // the loading label stays in place.
            ToastUtils.getInstance(this).showMessage(R.string.bad_network);
        }
    }
    /**
     * Map instance taken from mMapView once in doBusiness; null until then.
     */
    AMap aMap;
    /**
     * The working address that every selection path edits and that updateLocation returns.
     */
    private AddressItemBean baseAddressBean;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the search launches (0x10) and accepts any resultCode as long
        // as data is non-null. The search result's name becomes the location name. Name, address,
        // coordinates and province are copied onto the existing bean, which keeps its other
        // fields, and then the pin, camera and texts follow.
        if (requestCode == 0x10) {
            if (data != null) {
                AddressItemBean bean = (AddressItemBean) data.getExtras().getSerializable("addressItemBean");
                baseAddressBean.setLbsName(bean.getName());
                baseAddressBean.setAddress(bean.getAddress());
                baseAddressBean.setLatitude(bean.getLatitude());
                baseAddressBean.setProvinceName(bean.getProvinceName());
                baseAddressBean.setLongitude(bean.getLongitude());
                chooseLatLng = new LatLng(baseAddressBean.getLatitude(), baseAddressBean.getLongitude());
                if (aMap != null) {
                    aMap.clear();
                    addMarkersToMap(chooseLatLng);
                }
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(chooseLatLng, ZOOM_LEAVEL));
                locationAddressTv.setText(baseAddressBean.getLbsName());
                detailAddressEt.setText(baseAddressBean.getAddress());
                setSureBtnState();
            }
        }
    }

    /**
     * 保存地址并返回
     */
    private void updateLocation(){
        // Saves whatever is in the detail field as the bean's address, replacing the geocoded
        // text. The bean goes back with RESULT_OK under the same addressItemBean key the screen
        // was started with. An empty field shows a toast and keeps the screen open.
        detailAddressStr = detailAddressEt.getText().toString();
        if (!TextUtils.isEmpty(detailAddressStr)) {
            Intent returnIntent = new Intent();
            Bundle returnBundle = new Bundle();
            baseAddressBean.setAddress(detailAddressStr);
            returnBundle.putSerializable("addressItemBean", baseAddressBean);
            returnIntent.putExtras(returnBundle);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            ToastUtils.getInstance(this).showMessage(R.string.detail_address_cannot_empty);
        }
    }
    /**
     * 获取计算后商家的配送费以及计算是否超出配送范围
     */
    private void checkAddress(){
        // Sends the shop id and the bean's coordinates; 20 is only the initial capacity of the
        // map.
        HashMap paramsMap = new HashMap<>(20);
        paramsMap.put("shopId",shopId);
        paramsMap.put("longitude", baseAddressBean.getLongitude());
        paramsMap.put("latitude", baseAddressBean.getLatitude());
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the dialogs and toasts below run on the UI thread.
        Observable.create(new GeneralOnSubscribe<>("http://api.example/xtwl_read_interface/cmd/", "apporder", "calculateAfterChange", paramsMap,
                ChangeFreightResult.class)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GeneralResultBean<ChangeFreightResult>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The loading indicator shown here is hidden in onComplete or onError.
                disposables.add(d);
                showLoading();
            }
            @Override
            public void onNext(@NonNull GeneralResultBean<ChangeFreightResult> changeFreightResultGeneralResultBean) {
                    //比较配送费是否和之前有改变
                    BigDecimal currentFreight = MoneyUtils.getBigDecimal(changeFreightResultGeneralResultBean.getResult().getFreight());
                    BigDecimal beforeFreight = MoneyUtils.getBigDecimal(freight);
                    // compareTo ignores scale, so when both fees parse to the same value, such as
                    // 5 and 5.00, the address is saved at once. When the fee really changes, for
                    // example from 5 to 8 and it is not waived, a dialog shows both amounts
                    // formatted by MoneyUtils, and its confirm button saves.
                    if(beforeFreight.compareTo(currentFreight) != 0){
                        if(!isFreightFree){
                            String content = String.format("配送费从%s变成%s", MoneyUtils.formatMoneyWithSymbol(beforeFreight), MoneyUtils.formatMoneyWithSymbol(currentFreight));
                            showNoticeDialog(R.string.cancel_str, 0, R.string.use_this_address, 0,
                                    content, 0, "使用该地址，配送费将发生变化，确定使用该地址下单吗？", 0,
                                    new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                    //确定修改地址
                                    updateLocation();
                                }
                                @Override
                                public void cancelBtn() {
                                }
                            });
                        }
                    }else{
                        updateLocation();
                    }
                }
                @Override
                public void onError(@NonNull Throwable e) {
                    hideLoading();
                    // An IOException is shown as a network failure. A server failure with code
                    // "2001" opens an out-of-range dialog with save-anyway and cancel buttons, and
                    // any other failure code shows its message as a toast.
                    if (e instanceof IOException) {
                        toast(R.string.bad_network);
                    } else if (e instanceof InterfaceFailException) {
                        if("2001".equals(((InterfaceFailException) e).getErrorCode())){
                            //超出配送范围，是否继续保存
                            NoticeDialog noticeDialog = new NoticeDialog(SelectAddressAct.this,R.style.CommonDialogStyle);
                            noticeDialog.setBtnTv(R.string.save_anyway, R.color.color_34AEFF, R.string.cancel_str,R.color.color_34AEFF);
                            noticeDialog.setTitleContent("超出商家配送范围",0,"商家将无法配送到此地址，是否仍然保存？",0);
                            noticeDialog.setBtnVisiable(true,true);
                            noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                }
                                @Override
                                public void cancelBtn() {
                                    updateLocation();
                                }
                            });
                            noticeDialog.show();

                        }else{
                            toast(e.getMessage());
                        }
                    }
                }
                @Override
                public void onComplete() {
                    hideLoading();
                }
            });
    }

}
