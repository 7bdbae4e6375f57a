/*
 * Holds the shared state of an outgoing request, which subclasses turn into a built object of type
 * T.
 */
package com.privevia.yunnan.http;

import com.privevia.yunnan.config.AppConfig;

import java.io.File;
import java.util.Map;

public abstract class BaseRequest<T> implements RequestBuilder<T> {
  protected boolean noCache = false;
  protected String tag;
  protected String url;
  protected String method;
  protected Map<String, String> params;
  protected Map<String, String> headers;
  protected Map<String, Map<String, File>> files;


  public BaseRequest(String url, String method, Map<String, String> params, Map<String, String> headers, Map<String, Map<String, File>> files) {
    // The caller passes only a path; it is appended to a fixed server base before
    // AppConfig.Server.url processes it.
    this.url = AppConfig.Server.url("https://www.service.example"+url);
    this.method = method;
    this.params = params;
    this.headers = headers;
    this.files = files;
  }
}
