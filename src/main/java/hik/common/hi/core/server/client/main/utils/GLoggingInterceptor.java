/*
 * Logs each OkHttp call through GLog. Before forwarding, it logs the request URL and, when there
 * is a body, the body size by writing it into a scratch buffer. After the chain returns, it logs
 * the final URL, up to 1 MiB of the response body and the elapsed time, then hands back the
 * unchanged response.
 */
package hik.common.hi.core.server.client.main.utils;

import com.gxlog.GLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.nio.charset.Charset;

public class GLoggingInterceptor implements Interceptor {

  private static final String TAG = "okhttp";
  private static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * 拦截打印请求返回信息
   * @param chain 拦截器，属于okhttp框架
   * @return Response
   * @throws IOException IO异常
   */
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
  	Charset charset = UTF8;
    Request request = chain.request();
    RequestBody requestBody = request.body();
  	// 打印请求信息
    Buffer buffer = new Buffer();
		if (requestBody != null) {
			// 使用okhttp的方式获取request的内容
			requestBody.writeTo(buffer);
			MediaType contentType = requestBody.contentType();
			if (contentType != null) {
				charset = contentType.charset(UTF8);
			}
			GLog.i(TAG, String.format("send: [%s] %n params: [%d bytes]", request.url(), buffer.size()));
    } else {
      GLog.i(TAG, String.format("send: [%s]", request.url()));
    }

    // 获取返回结果
		long startNs = System.nanoTime();
    Response response = chain.proceed(request);
		long endNs = System.nanoTime();
    try {
      // 获取content的支持，可以先copy一份到Buffer，Buffer的removeAll或者readString会清空数据
      // ，这样避免了response.body().string()之后数据的清空
      ResponseBody responseBody = response.peekBody(1024 * 1024L);
			String url = response.request().url().toString();
			String body = responseBody.string();
			// Nanoseconds become milliseconds, e.g. 12,345,678 ns gives 12.3ms after %.1f
			// formatting.
			double time = (endNs - startNs) / 1000000.0;
			GLog.i(TAG, String.format("receive: [%s] %n[%s] %.1fms", url,
					body, time));
    } catch (IOException e) {
      e.printStackTrace();
      GLog.i(TAG, "e:" + e.getMessage());
    }
    return response;
  }
}
