package com.privevia.yunnan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.privevia.yunnan.bean.SearchBean;
import com.privevia.yunnan.support.HexUtils;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final ServiceSearchActivity activity;

    SearchItemClickListener(ServiceSearchActivity activity1) {
        activity = activity1;
    }


    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        List list = new ArrayList();
        SearchBean searchbeantemp = new SearchBean();
        if (activity.requestType == 1 || activity.requestType == 2)
        {
            String savedJson = PreferenceUtil.getString(activity.context, "stations", "");
            try
            {
                searchbeantemp.setPosi(((SearchBean)activity.searchResults.get(i)).getPosi());
                searchbeantemp.setCode(((SearchBean)activity.searchResults.get(i)).getCode());
                searchbeantemp.setOrgFName(((SearchBean)activity.searchResults.get(i)).getOrgFName());
                list.add(searchbeantemp);
                if (!TextUtils.isEmpty(savedJson))
                {
                    List savedList = HexUtils.parseSearchList(savedJson);
                    if (savedList != null && savedList.size() < 5)
                    {
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(searchbeantemp.getOrgFName()))
                                list.add(savedList.get(j));

                    } else
                    if (savedList != null && savedList.size() >= 5)
                    {
                        List filtered = new ArrayList();
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(searchbeantemp.getOrgFName()))
                                filtered.add(savedList.get(j));

                        for (int k = 0; k < 4; k++)
                            list.add(filtered.get(k));

                    }
                }
                String json = HexUtils.toJson(list);
                PreferenceUtil.putString(activity.context, "stations", json);
                Intent intent = new Intent();
                intent.putExtra("code", (new StringBuilder()).append("").append(((SearchBean)activity.searchResults.get(i)).getCode()).toString());
                intent.putExtra("orgfname", ((SearchBean)activity.searchResults.get(i)).getOrgFName());
                intent.putExtra("posi", ((SearchBean)activity.searchResults.get(i)).getPosi());
                activity.setResult(3, intent);
                activity.finish();
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            String savedJson;
            if (activity.requestType == 4)
            {
                savedJson = PreferenceUtil.getString(activity.context, "history", "");
                try
                {
                    searchbeantemp.setPosi(((SearchBean)activity.searchResults.get(i)).getPosi());
                    searchbeantemp.setAddress(((SearchBean)activity.searchResults.get(i)).getAddress());
                    searchbeantemp.setOrgFName(((SearchBean)activity.searchResults.get(i)).getOrgFName());
                    list.add(searchbeantemp);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                savedJson = PreferenceUtil.getString(activity.context, "cuetomer_service", "");
                searchbeantemp.setPosi(((SearchBean)activity.searchResults.get(i)).getPosi());
                searchbeantemp.setAddress(((SearchBean)activity.searchResults.get(i)).getAddress());
                searchbeantemp.setOrgFName(((SearchBean)activity.searchResults.get(i)).getOrgFName());
                searchbeantemp.setPhone(((SearchBean)activity.searchResults.get(i)).getPhone());
                searchbeantemp.setFunctiontype(((SearchBean)activity.searchResults.get(i)).getFunctiontype());
                list.add(searchbeantemp);
            }
            try
            {
                if (!TextUtils.isEmpty(savedJson))
                {
                    List savedList = HexUtils.parseSearchList(savedJson);
                    if (savedList != null && savedList.size() < 5)
                    {
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(searchbeantemp.getOrgFName()))
                                list.add(savedList.get(j));

                    } else
                    if (savedList != null && savedList.size() >= 5)
                    {
                        List filtered = new ArrayList();
                        for (int j = 0; j < 5; j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(searchbeantemp.getOrgFName()))
                                filtered.add(savedList.get(j));

                        for (int k = 0; k < 4; k++)
                            list.add(filtered.get(k));

                    }
                }
                String json = HexUtils.toJson(list);
                if (activity.requestType == 4)
                    PreferenceUtil.putString(activity.context, "history", json);
                else
                    PreferenceUtil.putString(activity.context, "cuetomer_service", json);
                Intent intent = new Intent();
                if (activity.requestType == 4)
                    try
                    {
                        intent.putExtra("map", ((SearchBean)activity.searchResults.get(i)).getPosi());
                        intent.putExtra("orgfname", ((SearchBean)activity.searchResults.get(i)).getOrgFName());
                        intent.putExtra("address", ((SearchBean)activity.searchResults.get(i)).getAddress());
                        activity.setResult(4, intent);
                        activity.finish();
                        return;
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                        ToastUtil.show(activity.context, "暂无数据");
                    }
                else
                    try
                    {
                        Cursor cursor;
                        SQLiteDatabase database;
                        if ((cursor = (database = activity.openOrCreateDatabase("search.db", 0, null)).rawQuery("SELECT * FROM customservice WHERE map = ?", new String[] { ((SearchBean)activity.searchResults.get(i)).getPosi() })).moveToNext())
                        {
                            cursor.close();
                            database.close();
                            intent.putExtra("map", ((SearchBean)activity.searchResults.get(i)).getPosi());
                            intent.putExtra("orgfname", ((SearchBean)activity.searchResults.get(i)).getOrgFName());
                            intent.putExtra("address", ((SearchBean)activity.searchResults.get(i)).getAddress());
                            intent.putExtra("phone", ((SearchBean)activity.searchResults.get(i)).getPhone());
                            intent.putExtra("functiontype", ((SearchBean)activity.searchResults.get(i)).getFunctiontype());
                            activity.setResult(4, intent);
                            activity.finish();
                            return;
                        } else
                        {
                            cursor.close();
                            database.close();
                            ToastUtil.show(activity.context, "暂无数据");
                            return;
                        }
                    }
                    catch (Exception exception)
                    {
                        ToastUtil.show(activity.context, "暂无数据");
                    }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
