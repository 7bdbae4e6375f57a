/*
 * An xUtils request-parameter class whose annotation fixes the host, path and builder. The
 * constructor seeds bb with two entries, so every new instance starts with two list items.
 */
package com.privevia.yunnan.bean.base;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.DefaultParamsBuilder;

@HttpRequest(host = "https://www.baidu.com", path = "s", builder = DefaultParamsBuilder.class)
public class BaiduParams extends RequestParams {
    public String wd;
    public int[] aa = {1, 2, 4};
    public List<String> bb = new ArrayList<>();

    public BaiduParams() {
        bb.add("a");
        bb.add("c");
    }
}
