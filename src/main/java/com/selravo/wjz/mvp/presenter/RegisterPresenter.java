/*
 * Builds the registration request from an OAuth login result plus cached location data.
 * loadLocation must run first: it fills latitude, longitude, location name and country code, which
 * buildRegRequest copies in. Otherwise those fields are sent as zero or null.
 */
package com.selravo.wjz.mvp.presenter;

import com.baidu.location.BDLocation;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.StringUtils;

public class RegisterPresenter extends SheetBaseViewModel {
    private AuthModel authModel;
    private String oauthType;
    private String locationName;
    private double lat,lng;
    private String countryCode;

    /**
     * Also stores authModel and oauthType, so the getters below return the values from the last
     * request built.
     */
    public ReqReg buildRegRequest(AuthModel authModel,String oauthType){
        this.authModel = authModel;
        this.oauthType = oauthType;
        ReqReg reqReg = AppUtils.createRegRequest();
        reqReg.setUnionid(authModel.getUnionId());
        reqReg.setOpenid(authModel.getOpenId());
        reqReg.setNick(authModel.getName());
        reqReg.setHeadfile(authModel.getAvator());
        reqReg.setSex(authModel.getSex());
        reqReg.setLng(lng);
        reqReg.setLat(lat);
        reqReg.setLocation(locationName);
        reqReg.setCountry_code(countryCode);
        reqReg.setOauth(oauthType);
        return reqReg;
    }

    public String getOauthType() {
        return oauthType;
    }
    public AuthModel getAuthModel() {
        return authModel;
    }

    /**
     * The country name falls back to a fixed default when empty. countryCode keeps its previous
     * value if the cache has no matching country.
     */
    public void loadLocation(){
        BDLocation bdLocation = LocationHelper.getInstance().getLocation();
        lat = bdLocation.getLatitude();
        lng = bdLocation.getLongitude();
        locationName = LocationHelper.getInstance().getLocationName();
        String cityName = LocationHelper.getInstance().getCountryName();
        if(StringUtils.isEmpty(cityName)){
            cityName = "中国";
        }
        CountryExchangeDb currCityExchangeDb = CountryExchangeCache.getInstance().findByName(cityName);
        if(currCityExchangeDb != null){
            countryCode = currCityExchangeDb.getCountry_code();
        }
    }
}
