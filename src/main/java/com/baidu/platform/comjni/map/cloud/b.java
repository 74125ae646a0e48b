/*
 * On failure, passes the owner -3 for NETWORK_ERROR or 1 for any other error; on success, stores
 * the text in the owner's h, then calls f directly when a() is true or posts a c_2 through g.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
   final a a_4;

   b(a owner) {
      this.a_4 = owner;
   }

   @Override
   public void onFailed(HttpClient.HttpStateError error) {
      if(error == HttpClient.HttpStateError.NETWORK_ERROR) {
         a.access$2000(this.a_4, -3);
      } else {
         a.access$2000(this.a_4, 1);
      }

   }

   @Override
   public void onSuccess(String result) {
      this.a_4.h = result;
      if(this.a_4.a()) {
         this.a_4.f(result);
      } else {
         this.a_4.g.post(new c_2(this, result));
      }

   }
}
