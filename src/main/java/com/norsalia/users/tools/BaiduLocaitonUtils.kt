/*
 * Wraps Baidu location and nearby POI search in a singleton whose fields keep the current client,
 * option and search instance between calls. startLoc stops any earlier client and creates a new
 * one. It then lets setOption fill the shared option and register the listener on that new client
 * before starting it. getPoisNearByLoc likewise replaces the previous search instance and sends
 * results to the given listener, five per page.
 */
package com.norsalia.users.tools

import android.content.Context

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiSearch

object BaiduLocaitonUtils {
    var context: Context? = null

    var mLocationClient: LocationClient? = null
    /**
     * One option object is reused and overwritten on every setOption call, so each new client gets
     * the latest settings.
     */
    var option = LocationClientOption() // 定位条件
    var bdLocationListener: BDAbstractLocationListener? = null
    var poiSearch: PoiSearch? = null //附近地点检索实例
    var mPoiNearSearchOption: PoiNearbySearchOption? = null //附近地址检索的option
    /**
     * 初始化定位条件并开始定位
     */
    fun startLoc(cxt: Context, bdLocationListener: BDAbstractLocationListener, isOnce: Boolean) {
        // The application context is stored here rather than the passed context, so this object
        // does not hold on to an Activity.
        context = cxt.applicationContext
        this.bdLocationListener = bdLocationListener
        mLocationClient?.stop() //停掉上一次的定位
        // The new client must exist before setOption runs, because setOption registers the
        // listener on mLocationClient; swapping these lines would register it on the old or null
        // client.
        mLocationClient = LocationClient(context)
        mLocationClient?.locOption = setOption(bdLocationListener, isOnce)
        mLocationClient?.start()
    }

    /**
     * 设置option相关参数
     * @param bdLocationListener
     * @param isOnce
     * @return
     */
    fun setOption(bdLocationListener: BDAbstractLocationListener, isOnce: Boolean): LocationClientOption {
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy //高精度定位模式
        option.setCoorType("bd09ll") //百度经纬度
        //是否调用一次就关闭定位
        if (isOnce)
            // A span of 0 gives a single fix, while 1000 repeats the fix every 1000 ms.
            option.scanSpan = 0 //如果可以定位则定位一次
        else
            option.scanSpan = 1000 //如果想要获得重复定位，则设置扫描的间隔
        option.isOpenGps = true //是否需要gps
        option.isLocationNotify = true //是否当GPS有效的时候按照1S的间隔调用一次
        option.setIgnoreKillProcess(true) //设定是否在Kill进程时杀死定位服务
        option.SetIgnoreCacheException(false) //是否收集Crash信息
        option.setEnableSimulateGps(false) //是否需要过滤GPS仿真结果
        option.setNeedNewVersionRgc(true) //是否需要最新版本的地址信息
        option.setIsNeedAddress(true) //是否返回地址信息
        option.setIsNeedLocationPoiList(true) //返回poi信息
        //注册定位监听
        mLocationClient?.registerLocationListener(bdLocationListener)
        return option
    }

    /**
     * poi点击周围查询
     */
    fun getPoisNearByLoc(latlng: LatLng,radius:Int, keyword:String,pageNumber:Int,listener: OnGetPoiSearchResultListener){
        poiSearch?.destroy() //释放上一次的检索实例
        poiSearch = PoiSearch.newInstance()
        //创建附近检索option
        mPoiNearSearchOption = PoiNearbySearchOption()
            .location(latlng)
            .radius(radius)
            .keyword(keyword)
            .pageNum(pageNumber)
            .pageCapacity(5)
        // The listener is set before searchNearby so that the search result reaches it.
        poiSearch?.setOnGetPoiSearchResultListener(listener)
        poiSearch?.searchNearby(mPoiNearSearchOption)
    }

}
