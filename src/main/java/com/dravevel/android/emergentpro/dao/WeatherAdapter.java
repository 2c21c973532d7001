/*
 * Shows a list of daily weather rows: each row's date label comes from its position, counted as
 * days ahead of today in GMT+8, while the description and temperature come from JSON text stored
 * under "cond" and "tmp" in that position's map. Rows are built through the usual adapter cycle:
 * getView reuses recycled row views via a ViewHolder, recolours and clears them, then fills them
 * from getDate and the parsed item. Row 0 is always labelled as today and drawn in the highlight
 * colour.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.daqsoft.emergent.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import z.com.systemutils.HelpUtils;

public class WeatherAdapter extends BaseAdapter{
    /**
     * Each map is one day; the adapter only reads its "cond" and "tmp" entries. A null list gives
     * an empty adapter.
     */
    private ArrayList<HashMap<String, Object>> mListItem;

    private LayoutInflater inflater;
    /**
     * Both colours are resolved once here so getView doesn't look them up for every row.
     */
    private int iTextColor=0;
    private int iTextDefaultColor=0;
    public WeatherAdapter(Activity context, ArrayList<HashMap<String, Object>> list){
        mListItem = list;
        inflater =LayoutInflater.from(context);

        iTextColor = context.getResources().getColor(R.color.main);
        iTextDefaultColor = context.getResources().getColor(R.color.text_black);

    }

    public int getCount() {
        return mListItem!=null ? mListItem.size() : 0;
    }

    public HashMap<String ,Object> getItem(int i) {
        return mListItem.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Inflate only when there is no recycled view; otherwise reuse the holder stored in the
        // view's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_weather, parent, false);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else
            holder= (ViewHolder) view.getTag();
        // Both branches are needed because a recycled view keeps the colour of the row it last
        // showed.
        if(position==0){
            holder.tvDate.setTextColor(iTextColor);
            holder.tvDesc.setTextColor(iTextColor);
            holder.tvTemprature.setTextColor(iTextColor);
        }else{
            holder.tvDate.setTextColor(iTextDefaultColor);
            holder.tvDesc.setTextColor(iTextDefaultColor);
            holder.tvTemprature.setTextColor(iTextDefaultColor);
        }
        holder.tvDate.setText(getDate(position));
        // Cleared first so a recycled row shows no stale text if parsing below throws.
        holder.tvDesc.setText("");
        holder.tvTemprature.setText("");
        try {
            // "cond" and "tmp" hold JSON objects with the day's description and max/min temperature
            String cond=""+mListItem.get(position).get("cond");
            String tmp=""+mListItem.get(position).get("tmp");
            JSONObject jsonCond=JSONObject.parseObject(cond);
            JSONObject jsonTmp=JSONObject.parseObject(tmp);
            holder.tvDesc.setText(jsonCond.getString("txt_d"));
            // A missing value becomes "/": max "25", min "18" gives "25℃~18℃  "; a missing max
            // gives "/~18℃  ".
            String max=HelpUtils.isnotNull(jsonTmp.getString("max")) ?jsonTmp.getString("max")+"℃" : "/";
            String min=HelpUtils.isnotNull(jsonTmp.getString("min")) ?jsonTmp.getString("min")+"℃  " : "/";
            holder.tvTemprature.setText(max+"~"+min);
        }catch (Exception e){
        }
        return view;
    }

    /**
     * Builds the label for the day count days after today: 0 gives the today label with month-day,
     * and any other count gives the weekday prefix plus a weekday character and the month-day.
     */
    public String getDate(int count){
        String mDay = "";
        String mMonth = "";
        String mWay = "";

        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        c.setTime(new Date());
        // Calendar is lenient by default, so adding past month end rolls over: the 31st of January
        // plus 1 gives February 1.
        c.set(Calendar.DATE,c.get(Calendar.DATE) + count);

        // Calendar months start at 0, hence the +1.
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the order the
        // chain below maps.
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if("1".equals(mWay)){
            mWay ="天";
        }else if("2".equals(mWay)){
            mWay ="一";
        }else if("3".equals(mWay)){
            mWay ="二";
        }else if("4".equals(mWay)){
            mWay ="三";
        }else if("5".equals(mWay)){
            mWay ="四";
        }else if("6".equals(mWay)){
            mWay ="五";
        }else if("7".equals(mWay)){
            mWay ="六";
        }
        return count==0 ? "今天("+mMonth+"-"+mDay+")":"周"+mWay+"("+mMonth+"-"+mDay+")";
    }

    /**
     * Caches the three row TextViews so findViewById runs once per inflated row, not on every
     * bind.
     */
    static
    class ViewHolder{
        private TextView tvDate ;
        private TextView tvDesc ;
        private TextView tvTemprature ;

        public ViewHolder(View view) {
            this.tvDate =view.findViewById(R.id.item_weather_tv_date);
            this.tvDesc =view.findViewById(R.id.item_weather_tv_desc);
            this.tvTemprature =view.findViewById(R.id.item_weather_tv_temprature);

        }
    }
}
