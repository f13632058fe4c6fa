/*
 * Mutable holder for one HTTP call's settings: base URL, token, query parameters, headers,
 * timeout, payload and content type, plus a proxy and an SSL socket factory. Setters store the
 * references they are given without copying or checking, so maps and the payload array stay shared
 * with the caller. The proxy and socket factory have getters but no setters, so they stay null
 * unless same-package code assigns the fields. The timeout starts at 0 until setTimeout is called.
 */
package app.ble.gatt;

import java.net.Proxy;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

final class HttpRequest {
   protected String baseUrl;
   protected String token;
   protected HashMap<String, String> queryParams;
   protected HashMap<String, String> headers;
   protected Proxy proxy;
   protected SSLSocketFactory socketFactory;
   protected int timeout;
   protected byte[] payload;
   protected String contentType;

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   public void setContentType(String contentType) {
      this.contentType = contentType;
   }

   public void setHeaders(HashMap<String, String> headers) {
      this.headers = headers;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   public byte[] getPayload() {
      return this.payload;
   }

   public String getContentType() {
      return this.contentType;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public void setQueryParams(HashMap<String, String> queryParams) {
      this.queryParams = queryParams;
   }

   public HashMap<String, String> getHeaders() {
      return this.headers;
   }

   public void setBaseUrl(String url) {
      this.baseUrl = url;
   }

   public String getToken() {
      return this.token;
   }

   public Proxy getProxy() {
      return this.proxy;
   }

   public HashMap<String, String> getQueryParams() {
      return this.queryParams;
   }

   public SSLSocketFactory getSocketFactory() {
      return this.socketFactory;
   }

   public int getTimeout() {
      return this.timeout;
   }

   public String getBaseUrl() {
      return this.baseUrl;
   }
}
