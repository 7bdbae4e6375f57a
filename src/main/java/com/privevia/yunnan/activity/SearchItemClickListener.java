/*
 * Handles a tap on a search result. It saves the picked entry at the front of a recent list in
 * preferences, then hands it back to the caller through setResult and finishes the activity.
 * requestType 1 or 2 stores code, name and posi under "stations" and answers with result code 3.
 * Type 4 stores posi, address and name under "history" and answers with 4. Other types store the
 * entry under "cuetomer_service" and answer with 4 only after finding its posi in the
 * customservice table of search.db.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.content.Context;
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

    SearchItemClickListener(ServiceSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // list becomes the new saved list: the picked entry first, then older entries with a
        // different OrgFName, five entries at most.
        List list = new ArrayList();
        // A fresh SearchBean copies from searchResults only the fields this mode needs, so only
        // those fields are saved.
        SearchBean picked = new SearchBean();
        if (activity.requestType == 1 || activity.requestType == 2)
        {
            String savedJson = PreferenceUtil.getString(activity.context, "stations", "");
            try
            {
                picked.setPosi(activity.searchResults.get(position).getPosi());
                picked.setCode(activity.searchResults.get(position).getCode());
                picked.setOrgFName(activity.searchResults.get(position).getOrgFName());
                list.add(picked);
                if (!TextUtils.isEmpty(savedJson))
                {
                    List savedList = HexUtils.parseSearchList(savedJson);
                    // With fewer than five saved entries, every entry whose name differs from the
                    // pick is appended, so a re-picked entry moves to the front instead of
                    // appearing twice. For example, saved [A, B, C] with B picked gives [B, A, C].
                    if (savedList != null && savedList.size() < 5)
                    {
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(picked.getOrgFName()))
                                list.add(savedList.get(j));

                    } else
                    if (savedList != null && savedList.size() >= 5)
                    {
                        // With five or more saved, entries matching the pick are dropped and the
                        // first four that remain follow it, keeping the list at five. For example,
                        // saved [A, B, C, D, E] with F picked gives [F, A, B, C, D].
                        List filtered = new ArrayList();
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(picked.getOrgFName()))
                                filtered.add(savedList.get(j));

                        for (int k = 0; k < 4; k++)
                            list.add(filtered.get(k));

                    }
                }
                // The list is serialized with HexUtils.toJson and overwrites the previous
                // "stations" value.
                String json = HexUtils.toJson(list);
                PreferenceUtil.putString(activity.context, "stations", json);
                Intent intent = new Intent();
                // Concatenating with an empty string makes the extra a String whatever type
                // getCode returns.
                intent.putExtra("code", "" + activity.searchResults.get(position).getCode());
                intent.putExtra("orgfname", activity.searchResults.get(position).getOrgFName());
                intent.putExtra("posi", activity.searchResults.get(position).getPosi());
                activity.setResult(3, intent);
                activity.finish();
                return;
            }
            catch(Exception exception)
            {
                // On any exception the pick is only logged and the activity stays open.
                exception.printStackTrace();
            }
        } else
        {
            String savedJson;
            // Type 4 and the default mode share the saving logic below and differ only in the
            // preference key and the fields copied.
            if (activity.requestType == 4)
            {
                savedJson = PreferenceUtil.getString(activity.context, "history", "");
                try
                {
                    picked.setPosi(activity.searchResults.get(position).getPosi());
                    picked.setAddress(activity.searchResults.get(position).getAddress());
                    picked.setOrgFName(activity.searchResults.get(position).getOrgFName());
                    list.add(picked);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                // The default mode also copies phone and functiontype, which its result intent
                // carries back.
                savedJson = PreferenceUtil.getString(activity.context, "cuetomer_service", "");
                picked.setPosi(activity.searchResults.get(position).getPosi());
                picked.setAddress(activity.searchResults.get(position).getAddress());
                picked.setOrgFName(activity.searchResults.get(position).getOrgFName());
                picked.setPhone(activity.searchResults.get(position).getPhone());
                picked.setFunctiontype(activity.searchResults.get(position).getFunctiontype());
                list.add(picked);
            }
            try
            {
                if (!TextUtils.isEmpty(savedJson))
                {
                    List savedList = HexUtils.parseSearchList(savedJson);
                    if (savedList != null && savedList.size() < 5)
                    {
                        for (int j = 0; j < savedList.size(); j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(picked.getOrgFName()))
                                list.add(savedList.get(j));

                    } else
                    if (savedList != null && savedList.size() >= 5)
                    {
                        List filtered = new ArrayList();
                        // In this mode only the first five saved entries are scanned before four
                        // of them are taken.
                        for (int j = 0; j < 5; j++)
                            if (!((SearchBean)savedList.get(j)).getOrgFName().equals(picked.getOrgFName()))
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
                        // Type 4 returns posi under the "map" extra, together with name and
                        // address, using result code 4.
                        intent.putExtra("map", activity.searchResults.get(position).getPosi());
                        intent.putExtra("orgfname", activity.searchResults.get(position).getOrgFName());
                        intent.putExtra("address", activity.searchResults.get(position).getAddress());
                        activity.setResult(4, intent);
                        activity.finish();
                        return;
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                        // If building the result fails, a "no data yet" toast is shown and the
                        // activity stays open.
                        ToastUtil.show(activity.context, "暂无数据");
                    }
                else
                    try
                    {
                        Cursor cursor;
                        SQLiteDatabase database;
                        // Opens search.db in private mode and looks for a customservice row whose
                        // map column equals the picked posi. Only when such a row exists is the
                        // entry returned with phone and functiontype.
                        if ((cursor = (database = activity.openOrCreateDatabase("search.db", Context.MODE_PRIVATE, null)).rawQuery("SELECT * FROM customservice WHERE map = ?", new String[] { activity.searchResults.get(position).getPosi() })).moveToNext())
                        {
                            // The cursor and database are closed on both branches before the
                            // result or the toast.
                            cursor.close();
                            database.close();
                            intent.putExtra("map", activity.searchResults.get(position).getPosi());
                            intent.putExtra("orgfname", activity.searchResults.get(position).getOrgFName());
                            intent.putExtra("address", activity.searchResults.get(position).getAddress());
                            intent.putExtra("phone", activity.searchResults.get(position).getPhone());
                            intent.putExtra("functiontype", activity.searchResults.get(position).getFunctiontype());
                            activity.setResult(4, intent);
                            activity.finish();
                            return;
                        } else
                        {
                            cursor.close();
                            database.close();
                            // When no row matches, the recent list has already been saved, but the
                            // screen stays open with a "no data yet" toast.
                            ToastUtil.show(activity.context, "暂无数据");
                            return;
                        }
                    }
                    catch (Exception exception)
                    {
                        // Any failure while opening or querying the database ends in the same "no
                        // data yet" toast.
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
