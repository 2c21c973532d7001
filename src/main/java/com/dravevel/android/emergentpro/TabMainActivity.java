/*
 * Shows the server's weather forecast as a list. On creation it lays out the screen and asks
 * RequestData for the weather. When the JSON array arrives on the main thread, it copies each
 * element into a HashMap and hands the rows to a WeatherAdapter. A failed request leaves the list
 * without an adapter, so the screen stays empty.
 */
package com.dravevel.android.emergentpro;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.WeatherAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.BaseActivity;

public class TabMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        // Declared final because the anonymous callback below captures it and uses it after
        // onCreate has returned.
        final ListView mListWeather = findViewById(R.id.activity_tab_main_lv);
        RequestData.getWeather(new RequestData.RequestInterface() {
            @Override
            public void returnData(String data) {
                ArrayList<HashMap<String, Object>> days = new ArrayList<>();
                // The body must be a top-level JSON array whose elements are all objects, since
                // each is cast to JSONObject; rows keep the array's order.
                for (Object day : JSON.parseArray(data)) {
                    days.add(new HashMap<>((JSONObject) day));
                }
                mListWeather.setAdapter(new WeatherAdapter(TabMainActivity.this, days));
            }

            @Override
            public void returnFailer(int code) {

            }
        });
    }
}
