/*
 * Runs the sport home screen: a start button that opens GpsSportActivity when GPS is on (otherwise
 * a dialog asking to turn it on), a history button, a map, and a weather panel. The map view is
 * built in code, and about 800 ms after the view is created the map is requested; onMapReady then
 * builds and connects a location client, whose onConnected centers the camera and subscribes to
 * location updates. The first fix after each resume starts a reverse-geocoding request whose
 * parsed city is saved to DataStore before HomeActivity is asked for weather. Resume and pause
 * start and stop a message cycle on a ResumeHandler.
 */
package com.melrenia.bizzarofit.sport;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.melrenia.bizzarofit.HomeActivity;
import com.melrenia.bizzarofit.R;
import com.melrenia.bizzarofit.application.BaseApplication;
import com.melrenia.bizzarofit.bean.WeatherBean;
import com.melrenia.bizzarofit.data.DataStore;
import com.melrenia.bizzarofit.data.WeatherSupport;
import com.melrenia.bizzarofit.lookup.DateUtils;
import com.melrenia.bizzarofit.lookup.GpsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, location-client callbacks, location fixes, camera moves and
 * map readiness, so each of those callbacks below is driven by the map, location client or views
 * it registered with.
 */
public class GoogleGpsSportFragment extends SupportMapFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnCameraMoveListener, OnMapReadyCallback {

    private View rootView;
    private TextView titleView;
    LinearLayout startButton;
    Animation waveAnimation;
    private LinearLayout historyButton,mapContainer;

    private DataStore dataStore;

    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * Makes the code-built map view fill mapContainer in both directions.
     */
    private LinearLayout.LayoutParams mapLayoutParams;

    private TextView weatherNowView,weatherLowView,weatherHighView,weatherApiView,weatherAirView;
    private LinearLayout weatherApiLayout,sportWeatherLayout;
    private WeatherSupport weatherSupport;

    /**
     * Used only to post the delayed map load; it is separate from handler, which carries the
     * refresh messages.
     */
    private Handler delayHandler = new Handler();
    private boolean cityPending = true;//等待请求天气 第一次才需要 定位后请求天气

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view for its host to
        // attach; initViews below needs rootView, so it must run after this line.
        rootView =  inflater.inflate(R.layout.fragment_google_gps_sport,container,false);

        dataStore = new DataStore(getActivity());
        weatherSupport = new WeatherSupport(getContext());

        initViews();

        mapLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mapView = new MapView(getActivity());
        mapView.a(null);
        mapView.a();
        // The map view is created here rather than in the layout, and it gets its two setup calls
        // before it is added to the container.
        mapContainer.addView(mapView,mapLayoutParams);
        // The map is not requested yet: the runnable, which holds this fragment, fires after 800
        // ms, so the location client and weather lookup only start after that delay or a
        // testdignwei click.
        delayHandler.postDelayed(new PostedRunnable(this),800);

        return rootView;
    }

    /**
     * Binds every view from rootView and wires the clicks; the history button is forced visible,
     * and the testdignwei view is wired to reload the map.
     */
    void initViews(){
        titleView = (TextView) rootView.findViewById(R.id.public_main_head_title);
        titleView.setText(getString(R.string.title_sport));
        startButton = (LinearLayout) rootView.findViewById(R.id.gps_sport_start);
        waveAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.my_anim_waves);
        startButton.setOnClickListener(this);
        historyButton = (LinearLayout) rootView.findViewById(R.id.public_main_sport_history);
        historyButton.setVisibility(View.VISIBLE);
        historyButton.setOnClickListener(this);

        mapContainer = (LinearLayout) rootView.findViewById(R.id.map_container);

        rootView.findViewById(R.id.testdignwei).setOnClickListener(this);

        weatherNowView = (TextView) rootView.findViewById(R.id.weatch_now);
        weatherLowView = (TextView) rootView.findViewById(R.id.weatch_low);
        weatherHighView = (TextView) rootView.findViewById(R.id.weatch_high);
        weatherApiView = (TextView) rootView.findViewById(R.id.weatch_api);
        weatherAirView = (TextView) rootView.findViewById(R.id.weatch_air);
        weatherApiLayout = (LinearLayout) rootView.findViewById(R.id.weatch_lin_api);
        sportWeatherLayout = (LinearLayout) rootView.findViewById(R.id.lin_sport_weatch);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if(mapView != null)
                mapView.a();
        } catch (Exception e) {

        }

        // Reset on every resume, so the first usable fix after returning to the screen triggers
        // exactly one city lookup.
        cityPending = true;
        startRefresh();
        // Shows cached weather straight away, before any new fix or lookup arrives.
        updateWeatherUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if(mapView != null)
                mapView.b();
        } catch (Exception e) {

        }

        // Exceptions from the map view are swallowed above so that stopRefresh still runs.
        stopRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are removed before the client disconnects, so no further fixes are
        // delivered to this fragment.
        if (apiClient != null){
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,this);
            apiClient.disconnect();
        }
        try {
            if(mapView != null)
                mapView.e();
        } catch (Exception e) {

        }

        // Drops every pending message on handler; messages or runnables still pending on
        // delayHandler are not removed here.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Set false by startRefresh and true by stopRefresh.
     */
    boolean paused = false;
    /**
     * Reset to 3 by every startRefresh; no code in this class changes it otherwise.
     */
    private int refreshCount = 3;
    Handler handler = new ResumeHandler(this);

    //重置计数并立即发送消息1
    private void startRefresh() {
        refreshCount = 3;
        // Clears any queued message 1 first, so repeated resumes do not stack copies of it.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        paused = false;
    }

    /* 发送消息0并进入暂停模式 */
    private void stopRefresh() {
        handler.sendEmptyMessage(0);
        paused = true;
    }

    @Override
    public void onClick(View v) {
        // Only three ids are handled, and any other view id is ignored.
        switch (v.getId()){
            case R.id.gps_sport_start:
                if (GpsUtils.isGpsOpen(getContext())){
                    startActivity(new Intent(getContext(),GpsSportActivity.class));
                }else {
                    showGpsDialog();
                }
                break;
            case R.id.public_main_sport_history:
                startActivity(new Intent(getContext(),RecordActivity.class));
                break;
            case R.id.testdignwei:
                loadMap();
                break;
        }
    }

    /**
     * Both buttons use listener objects that hold this fragment, so their actions run against this
     * fragment.
     */
    private void showGpsDialog(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(getString(R.string.dialog_prompt));
        alertDialog.setMessage(getString(R.string.open_gps));
        alertDialog.setPositiveButton(getString(R.string.dialog_yes), new OpenGpsClickListener(this));

        alertDialog.setNegativeButton(getString(R.string.dialog_no), new CancelGpsClickListener(this));
        alertDialog.show();
    }

    /**
     * Called 800 ms after the view is made (PostedRunnable) and on the testdignwei click.
     */
    final void loadMap() {
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        System.out.println("地图测试 = onMapReady()");
        this.googleMap = googleMap;
        if (this.googleMap != null){
            this.googleMap.setOnCameraMoveListener(this);
            this.googleMap.d(true);
            this.googleMap.m().a(true);
            // An earlier client is disconnected, ending its updates.
            if (apiClient != null) apiClient.disconnect();
            buildApiClient();
            apiClient.connect();
        }
    }

    com.google.android.gms.maps.model.h marker;

    @Override
    public void onCameraMove() {
        System.out.println("测试定位 移动了222");
    }

    @Override
    public void onLocationChanged(Location location) {
        if(marker != null)
            marker.a();
        System.out.println("GPS运动 = 位置............ = " + location);
        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        System.out.println("获取城市名 GPS运动 = 位 lat = "+location.getLatitude() +" loc = "+location.getLongitude());

        if(cityPending){
            System.out.println("获取城市名 前台运行");
            if(weatherSupport.isWeatherSupported()){
                requestGoogleCity(location);
                cityPending = false;
            }else {
                System.out.println("请求天气 天气 不支持");
            }
        }else {
            System.out.println("获取城市名 后台运行");
        }
    }

    GoogleApiClient apiClient;
    Location lastLocation;
    LocationRequest locationRequest;

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        System.out.println("GPS运动 = onConnected ");
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {return;}
        System.out.println("GPS运动 = 位置111 = "+ LocationServices.FusedLocationApi.b(apiClient));
        lastLocation  = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        System.out.println("GPS运动 = 位置222 = "+lastLocation+"1111111");
        if(lastLocation != null){
            googleMap.e();
            // Centers the camera on the last known fix at zoom 15. With no last fix the camera
            // stays where it is until the user moves it.
            googleMap.a(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()),15.0f));
        }
        locationRequest = LocationRequest.create();
        locationRequest.a(5000L);
        locationRequest.c(3000L);
        locationRequest.a(102);
        // Fixes less than 5 meters from the previous one are not delivered, so a user standing
        // still produces few onLocationChanged calls.
        locationRequest.setSmallestDisplacement(5.0f);
        // This fragment is registered as the listener here, which matches the
        // removeLocationUpdates call in onDestroy.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,locationRequest,this);
    }

    /**
     * Builds the client with only the location API, with this fragment as the connection and
     * failure listener; the client does not connect until connect is called, as onMapReady does.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Overwritten by each city request and read later by the parse methods, so the saved
     * coordinates are those of the most recent request, not necessarily those of the response
     * being parsed.
     */
    double latitude = 0 , longitude = 0;

    /**
     * Sends a GET to a reverse-geocoding endpoint with "lat,lng" and language ZH. The response
     * goes to LocationCityNameListener and failures go to LocationCityNameErrorListener, and both
     * are given this fragment and the location.
     */
    private void requestGoogleCity(Location location) {
        System.out.println("获取城市名 ");
        if (location == null || location.equals("")) return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String url = "https://maps.google.com/maps/api/geocode/json?latlng="
                +String.valueOf(latitude)+","+String.valueOf(longitude)+"&language=ZH";
        System.out.println("获取城市名 url = "+url);
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new LocationCityNameListener(this,location),
                new LocationCityNameErrorListener(this,location));
        // The tag groups these requests in the queue so they can be cancelled together by tag.
        request.setTag("GoogleGpsportFragment.class");
        // Volley retry policy: 5000 ms timeout, zero retries and a backoff multiplier of 1.0, so a
        // single slow reply counts as an error.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads results[2] only when there are at least three results, then the long_name of its first
     * address component. With two results nothing is saved. If the name is non-empty, it is stored
     * as "city|lat,lng" (for example city X at 30.5 and 114.3 gives "X|30.5,114.3") and the host,
     * which must be a HomeActivity, is asked to fetch weather.
     */
    public void parseGoogleCity(JSONObject json){
        System.out.println("获取城市名 解析 json ="+json.toString());
        String city = "";
        try {
            JSONArray results = json.getJSONArray("results");
            System.out.println("获取城市名 解析 results ="+results.toString());
            if (results != null && !results.equals("")
                    && results.length() > 2){
                JSONArray components = ((JSONObject)results.get(2)).getJSONArray("address_components");
                System.out.println("获取城市名 解析 components ="+components.toString());
                if (components != null && !components.equals("") && components.length() > 0){
                    JSONObject component = (JSONObject) components.get(0);
                    System.out.println("获取城市名 解析 component ="+component.toString());
                    if (component != null && !component.equals("")){
                        if (!component.isNull("long_name")){
                            city = component.optString("long_name");
                        }
                        System.out.println("获取城市名 解析 city ="+city);
                        if (city != null && !city.equals("")){
                            String save_data = city+"|"+String.valueOf(latitude)+","+String.valueOf(longitude);
                            System.out.println("请求天气 谷歌 城市 = save_data = "+save_data);
                            dataStore.saveCityData(save_data);
                            ((HomeActivity)getActivity()).requestWeather();
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // A missing "results" or "address_components" key throws and ends up here, so nothing
            // is saved and no weather is requested.
            e.printStackTrace();
        }
    }

    /**
     * An alternative lookup against a different geocoding endpoint with a 10 s timeout and no
     * retries; its replies go to CityNameResponseListener and CityNameErrorListener.
     */
    final void requestQqCity(Location location) {
        System.out.println("获取城市名");
        if(location == null || location.equals("")) return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String url = "https://apis.map.qq.com/ws/geocoder/v1/?location="
                +String.valueOf(latitude)+","+String.valueOf(longitude)+"&key=YOUR_QQ_MAP_KEY&get_poi=1";
        System.out.println("获取城市名 location = "+String.valueOf(latitude)+","+String.valueOf(longitude));
        JsonRequest<JSONObject> request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new CityNameResponseListener(this),
                new CityNameErrorListener(this));
        request.setTag("GoogleGpsportFragment.class");
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads result.ad_info.city and saves it in the same "city|lat,lng" format as parseGoogleCity
     * before asking HomeActivity for weather. A missing result or ad_info object throws and is
     * caught, leaving stored data unchanged.
     */
    public void parseQqCity(JSONObject json) {
        System.out.println("获取城市名 解析 json ="+json.toString());
        String city = "";
        try {
            JSONObject result = json.getJSONObject("result");
            System.out.println("获取城市名 解析 result ="+result.toString());
            if (result != null && !result.equals("")){
                JSONObject adInfo = result.getJSONObject("ad_info");
                System.out.println("获取城市名 解析 adInfo ="+adInfo.toString());
                if (adInfo != null && !adInfo.equals("")){
                    if (!adInfo.isNull("city")){
                        city = adInfo.optString("city");
                    }
                    if (city != null && !city.equals("")){
                        String save_data = city+"|"+String.valueOf(latitude)+","+String.valueOf(longitude);
                        System.out.println("请求天气 谷歌 城市 = save_data = "+save_data);
                        dataStore.saveCityData(save_data);
                        ((HomeActivity)getActivity()).requestWeather();
                    }
                    System.out.println("获取城市名 解析 city ="+city);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visibility follows weather support, but the text views are still filled even when the panel
     * is hidden.
     */
    public void updateWeatherUi(){
        if (weatherSupport.isWeatherSupported()){
            sportWeatherLayout.setVisibility(View.VISIBLE);
        }else {
            sportWeatherLayout.setVisibility(View.GONE);
        }
        System.out.println("天气 UI更新1");
        String json = dataStore.getWeatherData();
        // An empty cache means no weather has been stored yet, so the views keep their current
        // text.
        if (json.equals("")) return;
        System.out.println("天气 UI更新2");
        try {
            System.out.println("天气 UI更新3");
            WeatherBean bean = WeatherBean.proNowData(new JSONObject(json));
            // Cached weather is shown only if its date equals today's date from DateUtils; older
            // data is ignored rather than displayed.
            if (bean == null|| bean.get_c_date() == null || bean.get_c_date().equals("")
                    || !bean.get_c_date().equals(DateUtils.getTodayDate()))  return;
            // Each value is set only when it is non-empty, so a missing field leaves that view's
            // previous text in place.
            if (bean.get_c_now_temp() != null && !bean.get_c_now_temp().equals(""))
                weatherNowView.setText(bean.get_c_now_temp());
            if (bean.get_c_low_temp() != null && !bean.get_c_low_temp().equals(""))
                weatherLowView.setText(bean.get_c_low_temp());
            if (bean.get_c_high_temp() != null && !bean.get_c_high_temp().equals(""))
                weatherHighView.setText(bean.get_c_high_temp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
