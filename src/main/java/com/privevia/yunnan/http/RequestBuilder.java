package com.privevia.yunnan.http;

public interface RequestBuilder<T> {
  /**
   * Returns the built request; HttpRequest returns null when parameter encoding fails.
   */
  T build();
}
