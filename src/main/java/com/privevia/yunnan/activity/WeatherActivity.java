/*
 * Shows the current weather and a multi-day forecast for the city passed in the intent;
 * ChangeCityActivity lets the user pick another city. onTokenRefreshed sends the query through the
 * xUtils HTTP client with WeatherRequestCallback as the receiver. parseWeather takes a response
 * body, tries two JSON shapes, and fills the zoomable header and the forecast list. A successful
 * reply is written to a file cache together with the city, and the city label is read back from
 * that cache. Tapping the error layout or returning with a new city reruns the same query.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.adapter.WeatherDetailAdapter;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.weatherbean.Weather;
import com.privevia.yunnan.bean.weatherbean.WeatherRootBean;
import com.privevia.yunnan.bean.weatherbean.WeatherSecondRootBean;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.FileCache;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.PullZoomListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 天气预报
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {
    PullZoomListView listView;
    // 错误布局
    private LinearLayout errorLayout;
    // listView错误页布局
    FrameLayout errorFrame;
    // 级别textView
    private TextView levelText;
    // 空气质量textView
    private TextView qualityText;
    // 温度textView
    private TextView temperatureText;
    // 天气textView
    private TextView weatherText;
    // 当天温度范围textView
    private TextView dayText;
    // 天气图标提示
    private ImageView weatherIcon;
    // 详细天气数据
    private List<Weather> weatherList = new ArrayList<>();
    //当前城市
    String city;
    // 城市名称
    private TextView cityText;
    // 切换城市text
    private TextView changeCityText;
    //衣服
    private TextView clotheText;
    //洗车
    private TextView carWashText;
    //运动
    private TextView sportText;
    //紫外线提示
    private TextView lightText;
    //返回按钮
    private ImageView backButton;
    /**
     * The query string stops at the parameter name; onTokenRefreshed appends "=", the encoded city
     * and the key parameter.
     */
    private String baseUrl = "http://op.juhe.cn/onebox/weather/query?cityname";
    //天气url和城市的cacheKey
    String urlCacheKey = CacheKeyUtils.toKey(baseUrl);
    String cityCacheKey = CacheKeyUtils.toKey(baseUrl + "city");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        city = getIntent().getStringExtra("city");
        hideTitleLayout();

        initViews();
        // The first query runs directly from onCreate; the error-layout retry and the city change
        // use the same method.
        onTokenRefreshed();

    }

    private void initViews() {
        listView = (PullZoomListView) findViewById(R.id.listView);

        // The realtime fields, city controls and back button live in the list's zoom view, while
        // the life-tip texts live in an inflated header added to the list. Each lookup must
        // therefore use the view that owns the widget.
        View contentView = listView.getZoomView();
        View headerView = LayoutInflater.from(context).inflate(R.layout.weather_head_view, null);
        listView.addHeaderView(headerView);

        clotheText = (TextView) headerView.findViewById(R.id.tv_clothe);
        carWashText = (TextView) headerView.findViewById(R.id.tv_pollute);
        sportText = (TextView) headerView.findViewById(R.id.tv_sport);
        lightText = (TextView) headerView.findViewById(R.id.tv_light);

        changeCityText = (TextView) contentView.findViewById(R.id.tv_change_city);
        cityText = (TextView) contentView.findViewById(R.id.tv_city);
        weatherText = (TextView) contentView.findViewById(R.id.tv_weather);


        errorFrame = (FrameLayout) findViewById(R.id.frameLayout_error);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorLayout.setOnClickListener(this);

        weatherIcon = (ImageView) contentView.findViewById(R.id.imageView_weather);
        temperatureText = (TextView) contentView.findViewById(R.id.tv_temperature);
        levelText = (TextView) contentView.findViewById(R.id.tv_level);
        qualityText = (TextView) contentView.findViewById(R.id.tv_quality);
        dayText = (TextView) contentView.findViewById(R.id.tv_day);

        changeCityText.setOnClickListener(this);

        listView.setFocusable(false);

        backButton = (ImageView) contentView.findViewById(R.id.back);
        backButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error:
                onTokenRefreshed();
                break;

            case R.id.back:
                finish();
                break;
            case R.id.tv_change_city:
                Intent intent = new Intent(context, ChangeCityActivity.class);
                // Request code 1 is the value onActivityResult checks before accepting a new city.
                startActivityForResult(intent, 1);
                break;
        }
    }

    // 查询当前城市的天气
    @Override
    public void onTokenRefreshed() {
        showLoading("正在查询中...");
        try {
            // The city is URL-encoded as UTF-8 so that non-ASCII names survive in the query. The
            // full address then goes through AppConfig.Server.url before the request is built.
            RequestParams params=new RequestParams(AppConfig.Server.url(baseUrl + "=" + URLEncoder.encode(city, "UTF-8") + "&key=JUHE_API_KEY_PLACEHOLDER"));
            org.xutils.x.http().get(params,new WeatherRequestCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //解析数据
    final void parseWeather(String data) {
        // Parses against WeatherRootBean first and tries WeatherSecondRootBean only when Gson
        // throws JsonSyntaxException. The first shape supplies pm25 data for the level and quality
        // texts; the second gets "无" and an empty quality. Any other exception in the first path,
        // such as a missing nested field, ends in the generic failure toast.
        Gson gson = new Gson();
        try {
            WeatherRootBean weatherRootBean = gson.fromJson(data, WeatherRootBean.class);
            // Gson returns null for a null or empty body, which leads to the generic failure toast
            // below.
            if (weatherRootBean != null) {
                // Error code 0 is the only success; three specific codes get their own toasts and
                // any other code gets the generic one.
                if (weatherRootBean.getError_code() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    errorFrame.setVisibility(View.GONE);
                    // The raw body and the city are cached before binding because bindWeather
                    // reads the city label back from cityCacheKey.
                    FileCache.writeFile(data, urlCacheKey);
                    FileCache.writeFile(city, cityCacheKey);
                    // The empty-string prefix makes setText receive text, whatever type getPm10
                    // returns.
                    levelText.setText("" + weatherRootBean.getResult().getData().getPm25().getPm25().getPm10());
                    qualityText.setText(weatherRootBean.getResult().getData().getPm25().getPm25().getQuality());
                    bindWeather(weatherRootBean);
                } else if (weatherRootBean.getError_code() == 207302) {
                    ToastUtil.show(context, " 查询不到该城市的相关信息");
                } else if (weatherRootBean.getError_code() == 207301) {
                    ToastUtil.show(context, " 错误的查询城市名");
                } else if (weatherRootBean.getError_code() == 207303) {
                    ToastUtil.show(context, " 网络错误，请重试");
                } else {
                    ToastUtil.show(context, "天气预报信息查询失败");
                }
            } else {
                ToastUtil.show(context, "天气预报信息查询失败");
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // The second shape is tried only after a syntax failure. If it fails too,
            // weatherRootBean stays null and the generic toast is shown.
            WeatherSecondRootBean weatherRootBean = null;
            try {
                weatherRootBean = gson.fromJson(data, WeatherSecondRootBean.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
            }
            if (weatherRootBean != null) {
                if (weatherRootBean.getError_code() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    errorFrame.setVisibility(View.GONE);
                    FileCache.writeFile(data, urlCacheKey);
                    FileCache.writeFile(city, cityCacheKey);
                    // This shape supplies no air-quality values here, so the level shows "无" and
                    // the quality text is cleared.
                    levelText.setText("无");
                    qualityText.setText("");
                    bindSecondWeather(weatherRootBean);
                } else if (weatherRootBean.getError_code() == 207302) {
                    ToastUtil.show(context, " 查询不到该城市的相关信息");
                } else if (weatherRootBean.getError_code() == 207301) {
                    ToastUtil.show(context, " 错误的查询城市名");
                } else if (weatherRootBean.getError_code() == 207303) {
                    ToastUtil.show(context, " 网络错误，请重试");
                } else {
                    ToastUtil.show(context, "天气预报信息查询失败");
                }
            } else {
                ToastUtil.show(context, "天气预报信息查询失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "天气预报信息查询失败");
        }
    }

    // 显示指定位置的天气信息
    private void bindWeather(WeatherRootBean weatherRootBean) {

        // Clearing first stops repeated queries from stacking forecasts left from an earlier city.
        weatherList.clear();
        cityText.setText(FileCache.readFile(cityCacheKey));
        weatherText.setText(weatherRootBean.getResult().getData().getRealtime().getWeather().getInfo());
        weatherRootBean.getResult().getData().getRealtime().getWeather().getImg();
        temperatureText.setText(weatherRootBean.getResult().getData().getRealtime().getWeather().getTemperature() + "℃");
        // Forecast element 0 is today, and index 2 of its night and day lists is read as the low
        // and the high. For example, "12" and "24" are shown as "12~24℃".
        String low = weatherRootBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(2);
        String high = weatherRootBean.getResult().getData().getWeather().get(0).getInfo().getDay().get(2);

        // Each life tip takes the first entry of its list and falls back to "无" on any exception,
        // so one missing tip never blocks the others.
        try {
            clotheText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getChuanyi().get(0));
        } catch (Exception e) {
            clotheText.setText("无");
        }

        try {
            carWashText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getXiche().get(0));
        } catch (Exception e) {
            carWashText.setText("无");
        }

        try {
            sportText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getYundong().get(0));

        } catch (Exception e) {
            sportText.setText("无");
        }

        try {
            lightText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getZiwaixian().get(0));
        } catch (Exception e) {
            lightText.setText("无");
        }

        dayText.setText(low + "~" + high + "℃");
        List<Weather> weathers = weatherRootBean.getResult().getData().getWeather();
        System.out.println("weathers.size()weathers.size()weathers.size():" + weathers.size());
        // Starting at 1 skips today, which the header already shows; with 7 forecast entries, the
        // list receives the remaining 6.
        for (int i = 1; i < weathers.size(); i++) {
            weatherList.add(weathers.get(i));
        }
        //绑定天气详情信息
        listView.setAdapter(new WeatherDetailAdapter(context, weatherList));
    }

    // 显示指定位置的天气信息
    private void bindSecondWeather(WeatherSecondRootBean weatherRootBean) {

        // Mirrors bindWeather for the second response shape, with the same cache read, "无"
        // fallbacks and skipping of today's entry. The only difference is that the temperature
        // range is computed after the life tips.
        weatherList.clear();
        cityText.setText(FileCache.readFile(cityCacheKey));
        weatherText.setText(weatherRootBean.getResult().getData().getRealtime().getWeather().getInfo());
        weatherRootBean.getResult().getData().getRealtime().getWeather().getImg();

        temperatureText.setText(weatherRootBean.getResult().getData().getRealtime().getWeather().getTemperature() + "℃");

        try {
            clotheText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getChuanyi().get(0));
        } catch (Exception e) {
            clotheText.setText("无");
        }

        try {
            carWashText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getXiche().get(0));
        } catch (Exception e) {
            carWashText.setText("无");
        }

        try {
            sportText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getYundong().get(0));
        } catch (Exception e) {
            sportText.setText("无");
        }

        try {
            lightText.setText(weatherRootBean.getResult().getData().getLife().getInfo().getZiwaixian().get(0));
        } catch (Exception e) {
            lightText.setText("无");
        }

        String low = weatherRootBean.getResult().getData().getWeather().get(0).getInfo().getNight().get(2);
        String high = weatherRootBean.getResult().getData().getWeather().get(0).getInfo().getDay().get(2);
        dayText.setText(low + "~" + high + "℃");
        //获取其他天气信息
        List<Weather> weathers = weatherRootBean.getResult().getData().getWeather();
        System.out.println("weathers.size()weathers.size()weathers.size():" + weathers.size());

        for (int i = 1; i < weathers.size(); i++) {
            weatherList.add(weathers.get(i));
        }
        //绑定天气详情信息
        listView.setAdapter(new WeatherDetailAdapter(context, weatherList));

    }

    //切换城市回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //在onActivityResult()中得到新Activity 关闭后返回的数据
        if (requestCode == 1 && resultCode == 2) {
            // The new city goes through the same query and is cached only if that query succeeds.
            city = data.getStringExtra("city");
            onTokenRefreshed();
        }
    }
}
