package hik.common.hi.core.server.client.main.utils;

import com.gxlog.GLog;

import i.e0;
import i.f0;
import i.g0;
import i.h0;
import i.y;
import i.z;

import j.f_2;

import java.io.IOException;
import java.nio.charset.Charset;

public class GLoggingInterceptor implements y {

  private static final String TAG = "okhttp";
  private static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * 拦截打印请求返回信息
   * @param chain 拦截器，属于okhttp框架
   * @return g0
   * @throws IOException IO异常
   */
  @Override
  public g0 intercept(y.a chain) throws IOException {
  	Charset charset = UTF8;
    e0 request = chain.request();
    f0 requestBody = request.a();
  	// 打印请求信息
    f_2 buffer = new f_2();
		if (requestBody != null) {
			// 使用okhttp的方式获取request的内容
			requestBody.writeTo(buffer);
			z contentType = requestBody.contentType();
			if (contentType != null) {
				charset = contentType.a(UTF8);
			}
			GLog.i(TAG, String.format("send: [%s] %n params: [%s]", request.h(), buffer.a(charset)));
    } else {
      GLog.i(TAG, String.format("send: [%s]", request.h()));
    }

    // 获取返回结果
		long startNs = System.nanoTime();
    g0 response = chain.proceed(request);
		long endNs = System.nanoTime();
    try {
      // 获取content的支持，可以先copy一份到Buffer，Buffer的removeAll或者readString会清空数据
      // ，这样避免了response.body().string()之后数据的清空
      h0 responseBody = response.h(1024 * 1024L);
			String url = response.y().h();
			String body = responseBody.string();
			double time = (endNs - startNs) / 1000000.0;
			GLog.i(TAG, String.format("receive: [%s] %n[%s] %.1fms%n%s", url,
					body, time, response.q()));
    } catch (IOException e) {
      e.printStackTrace();
      GLog.i(TAG, "e:" + e.getMessage());
    }
    return response;
  }
}
