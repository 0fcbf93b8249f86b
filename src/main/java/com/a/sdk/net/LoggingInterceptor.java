/*
 * Adds common device, app and user parameters to each outgoing request, logs the request and the
 * response, and reacts to the reply's JSON envelope. intercept takes the parameters from
 * getPublicPar and sets them as headers, plus leading form fields for POST or query parameters for
 * GET. The buffered reply feeds a tip dialog on the UI thread and an envelope check. On code 100
 * it calls refreshAccessToken and retries once with the new token header; on code 101 it schedules
 * a logout and fails the call. refreshAccessToken uses its own client and a static timestamp.
 */
package com.a.sdk.net;

import a.a.sdk.com.google.gson.Gson;
import a.a.sdk.com.google.gson.JsonParseException;
import a.a.sdk.com.google.gson.reflect.TypeToken;
import a.a.sdk.okhttp3.FormBody;
import a.a.sdk.okhttp3.Headers;
import a.a.sdk.okhttp3.HttpUrl;
import a.a.sdk.okhttp3.Interceptor;
import a.a.sdk.okhttp3.MultipartBody;
import a.a.sdk.okhttp3.OkHttpClient;
import a.a.sdk.okhttp3.Request;
import a.a.sdk.okhttp3.RequestBody;
import a.a.sdk.okhttp3.Response;
import a.a.sdk.okhttp3.ResponseBody;
import a.a.sdk.okio.Buffer;
import a.a.sdk.okio.BufferedSource;

import android.os.Build;
import android.text.TextUtils;

import com.a.sdk.SDK;
import com.a.sdk.SDKApplication;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.LoginBean;
import com.a.sdk.bean.User;
import com.a.sdk.config.SDKParams;
import com.a.sdk.manager.GAIDManager;
import com.a.sdk.manager.GameBaseInfoManager;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.utils.EnDeHelp;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.MD5;
import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 OkHttp 拦截器中的 request 类型不可更改，因此需要新建一个request 一系列操作后赋值给 拦截器中的request
 */

public class LoggingInterceptor implements Interceptor {

    // 获取公共参数
    private Map<String, String> getPublicPar() {
        // The user may be null before login, and then uid, token and suid are left out; the map is
        // rebuilt on every call, so it reflects the user at request time.
        User user = SDK.getInstance().getUser();
        Map<String, String> par = new HashMap<>();
            if (user != null) {
                par.put("uid", user.getUid());
                par.put("token", user.getToken());
                par.put("suid", user.getSuid());
            }
            par.put("appid", SDKParams.getInstance(SDKApplication.getInstance().mApplication).getAppId() + "");

                par.put("pixel", GameBaseInfoManager.getInstance().getPixels() + "");

                par.put("system", Build.VERSION.RELEASE + "");
                par.put("model", Build.MODEL + "");
                par.put("factor", Build.MANUFACTURER + "");
                // devid starts as the old app id. When a GAID is known it replaces devid and is
                // also sent as gaid; otherwise gaid is absent.
                par.put("devid", SDKParams.getInstance(SDKApplication.getInstance().mApplication).getOldAppId());
                if (!TextUtils.isEmpty(GAIDManager.getInstance().getGaid()))  {
                    par.put("devid",GAIDManager.getInstance().getGaid());

                    par.put("gaid",TextUtils.isEmpty(GAIDManager.getInstance().getGaid())?"0":GAIDManager.getInstance().getGaid());
                }
                String cid = SDKParams.getInstance(SDKApplication.getInstance().mApplication).getChannelId();
                int pType = SDKParams.getInstance(SDKApplication.getInstance().mApplication).getPackageType();

                // For package type 0 the channel is read by Walle from the APK instead of taken
                // from SDKParams; a null or empty channel falls back to "2".
                if (pType == 0) {
                    Logs.i("walleChannel");
                    cid = WalleChannelReader.getChannel(SDKApplication.getInstance().mApplication);
                }
                par.put("channelid", TextUtils.isEmpty(cid) ? "2" : "" + cid);
                par.put("signature", GameBaseInfoManager.getInstance().getSignatureMD5() + "");

                par.put("version", SDK.SDK_VER);
                par.put("os", "Android");
                par.put("language", Locale.getDefault().getLanguage() + "");
                par.put("country", Locale.getDefault().getCountry() + "");
                par.put("simulator", GameBaseInfoManager.getInstance().isSimulator() + "");

                par.put("packageType", SDKParams.getInstance(SDKApplication.getInstance().mApplication).getPackageType() + "");

                par.put("versionCode", GameBaseInfoManager.getInstance().getPackageVersionCode() + "");

                par.put("versionName", GameBaseInfoManager.getInstance().getPackageVersionName() + "");
                par.put("packageName", SDKApplication.getInstance().mApplication.getPackageName() + "");

        return par;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Empty values are skipped. URL-encoding keeps each value ASCII, which Headers.of requires
        // for header values; the form and the query take them as already encoded.
        Map<String,String> publicPar = new HashMap<>();
        for (Map.Entry<String, String> stringEntry : getPublicPar().entrySet()) {
            if (!TextUtils.isEmpty(stringEntry.getValue()))
                publicPar.put(stringEntry.getKey(), URLEncoder.encode(stringEntry.getValue(), "UTF-8"));
        }

        Request oldRequest = chain.request();

        // 添加新的参数
        Request.Builder builder = oldRequest.newBuilder().headers(Headers.of(publicPar));
        // headers(...) replaces every header the request carried, so after this step the request's
        // headers are exactly the common parameters.
        Request newRequest = builder.build();

        if (newRequest.method().equals("POST")) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> stringEntry : publicPar.entrySet()) {
                formBodyBuilder.addEncoded(stringEntry.getKey(), stringEntry.getValue());
            }
            // 把原来的参数添加到新的构造器
            if (oldRequest.body() instanceof FormBody) {
                // The original fields follow the common ones. A name present in both, such as
                // token, is sent twice. A body that is not a FormBody, such as multipart, is
                // replaced by the common fields alone.
                FormBody oidFormBody = (FormBody) oldRequest.body();
                for (int i = 0; i < oidFormBody.size(); i++) {
                    formBodyBuilder.add(oidFormBody.name(i), oidFormBody.value(i));
                }
            }

            builder = newRequest.newBuilder().method("POST", formBodyBuilder.build());
            newRequest = builder.build();

        } else if (newRequest.method().equals("GET")) {
            //组装新的url
            HttpUrl.Builder urlBuilder = newRequest.url().newBuilder();
            //添加全部参数到url
            for (Map.Entry<String, String> entry : publicPar.entrySet()) {
                // These are appended after any existing query, so a name already in the URL then
                // appears twice.
                urlBuilder.addEncodedQueryParameter(entry.getKey().toString(), entry.getValue());
            }
            HttpUrl url = urlBuilder.build();
            builder = newRequest.newBuilder().url(url);
            newRequest = builder.build();

        }

            // printResponse reads a clone of the buffered body, so the response can still be read
            // afterwards.
            printRequest(newRequest);
            Response newResponse = chain.proceed(newRequest);
            printResponse(newRequest, newResponse);
        int code = newResponse.code();
        Logs.i("statusCode",code);
        // Any status other than 200 shows an Error dialog as the encoded path, a colon and the
        // code, for example /oauth2/login:500. Processing continues below either way.
        if (code!=200){

            SDK.getInstance().showDialog("Error",String.format("%s:%s",newRequest.url().encodedPath(),code));
        }

        ResponseBody body = newResponse.body();
        BufferedSource source = body.source();
        // request(Long.MAX_VALUE) pulls the whole body into the buffer, and reading a clone leaves
        // that buffer intact for whoever reads the response next.
        source.request(Long.MAX_VALUE);
        String json = source.getBuffer().clone().readUtf8();
        // When data.tipPath is set and not already stored under tipType, it is stored there and shown as a dialog, resolved
        // against the server URL. Type 0 opens mode 2 and any other type opens mode 0. A missing
        // data object throws, and the throw is swallowed here.
        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs later on the main thread, possibly after this method has returned; a
                // body that is not JSON also ends in the empty catch.
                try {
                    JSONObject jsonObject = new JSONObject(json).optJSONObject("data");
                            int tipType = jsonObject.optInt("tipType", 0);
                            String tipPath = jsonObject.optString("tipPath");
                            if (!TextUtils.isEmpty(tipPath) && !tipPath.equals(SDK.getInstance().getPopRecordMap().get(tipType))) {
                                SDK.getInstance().getPopRecordMap().put(tipType, tipPath);
                                if (tipType == 0)
                                    SDK.getInstance().showPublicDialog(2, new URL(new URL(SDKParams.getInstance().getServerUrl()), tipPath).toString());
                                else
                                    SDK.getInstance().showPublicDialog(0, new URL(new URL(SDKParams.getInstance().getServerUrl()), tipPath).toString());
                            }
                }catch (Exception e){

                }

            }
        });
        BaseResponse baseResponse;
        try {
            baseResponse = new Gson().fromJson(json, BaseResponse.class);
        } catch (JsonParseException e) {
            baseResponse = null;
        }
        // A body that is no envelope (empty, or an error page) is handed on as it came.
        if (baseResponse == null) {
            return newResponse;
        }
        // A code of 100 causes one refresh and one retry. The retry's reply is returned without
        // checks, so a second 100 or a 101 reaches the caller as it came.
        if (baseResponse.getCode() == 100 ) {

            // The token may be the stored one, when a refresh ran within the last ten seconds, or
            // an empty string when the refresh failed; the retry is sent in every case.
            String newToken = refreshAccessToken(newRequest);

            // 更新请求内容，把新token添加上去
            HttpUrl.Builder builder1 =  newRequest.url().newBuilder().scheme(newRequest.url().scheme()).host(newRequest.url().host());


            Request.Builder newBuilder = newRequest.newBuilder();
            newBuilder.headers(newRequest.headers());
            // Only the token header changes; the reused body, and for GET the query, still hold
            // the previous token value.
            newBuilder.header("token", newToken);
            newBuilder.method(newRequest.method(), newRequest.body());
            newBuilder.url(builder1.build());

            Request requestAfterRefresh = newBuilder.build();
            newResponse.close();
            printRequest(requestAfterRefresh);
            Response responseAfterRefresh = chain.proceed(requestAfterRefresh);
            printResponse(requestAfterRefresh, responseAfterRefresh);

            return responseAfterRefresh;
        }else if(baseResponse.getCode() == 101 ){
            // logout throws, so with code 101 the call ends in an IOException and the return below
            // is reached only for other codes.
            logout(baseResponse.getMessage());

        }

        return newResponse;
    }

    /**
     * The logout is posted to the UI thread and runs after the throw, and the request's caller
     * sees an IOException with the message MyTokenInterceptor.
     */
    private void logout(String msg) throws IOException {
        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK.getInstance().logout();
            }
        });

        throw new IOException("MyTokenInterceptor");

    }

    // 打印请求参数
    public static void printRequest(Request request) {
        try {
            Logs.i("Request URL: ", request.url().toString());
        } catch (Exception e) {
            e.printStackTrace();

        }

        Headers headers = request.headers();
        String header;
        for (String key : headers.names()) {
            header = headers.get(key);

            Logs.i("Request Headers: ", key, ":", header);
        }
        if (request.method().equalsIgnoreCase("POST")) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    Logs.i("Request Form Body: ", formBody.name(i), ":", formBody.value(i));

                }

            } else if (requestBody instanceof MultipartBody) {
                // Multipart 请求体不打印
            }
        } else if (request.method().equalsIgnoreCase("GET")) {
            HttpUrl url = request.url();
            Set<String> paramSet = url.queryParameterNames();
            for (String paramKey : paramSet) {
                // queryParameter returns the first value of a repeated name, so a duplicate added
                // by intercept is logged only once.
                String paramValue = url.queryParameter(paramKey);
                Logs.i("Request Query Parameter: ", paramKey, ":", paramValue);
            }
        }
    }

    private void printResponse(Request request, Response response) {
        try {
            Logs.i("On Request URL: ", request.url().toString());
            Logs.i("On Request code: ", response.code());

            // Each parse below is tried on its own: an object body fails the array attempt
            // silently, and the reverse. The outer catch keeps logging from breaking the call.
            String json = "";
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Buffer clone = buffer.clone();
            json = clone.readUtf8();
            try {
                // Bodies carry tokens and secrets, so they are logged only while Constant.DEBUG is on.
                Logs.i("JJYXSDK", json);
            } catch (Exception e) {

            }
            try {
                Logs.i(new JSONObject(json).toString(4));
            } catch (Exception e) {
            }
            try {
                Logs.i(System.getProperty("line.separator") + new JSONArray(json).toString(4));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The field is static, so every instance shares it. It stays 0 until the first successful
     * refresh, which lets the first attempt pass the ten-second check.
     */
    private static long lastRefreshTime;
    // 刷新accessToken
    public synchronized String refreshAccessToken(Request newRequest) {
        // Example: a refresh succeeds at time t, and a thread waiting for the lock enters 300 ms
        // later. It sees 300 < 10000 and gets the token just saved by setUser.
        if (System.currentTimeMillis()-lastRefreshTime < 10000) return SDK.getInstance().getUser().getToken();
        // Only IOException is caught here; any other exception thrown in this block leaves both
        // this method and intercept.
        try {
            User user = SDK.getInstance().getUser();

            String appId = SDKParams.getInstance(SDKApplication.getInstance().mApplication).getAppId() + "";
            String appOldId = SDKParams.getInstance(SDKApplication.getInstance().mApplication).getOldAppId();
            // The refresh_token is characters 16 to 23 of the MD5 string (eight characters)
            // followed by the current token.
            String tempToken = MD5.getMD5(user.getUid() + appId + appOldId + user.getSecrect());
            String accessToken = tempToken.substring(16, 24);

            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId)
                    .add("refresh_token", accessToken + user.getToken())
                    .build();

            // A new client has none of this class's interception, so the refresh request carries
            // only appid and refresh_token and cannot re-enter intercept.
            OkHttpClient client = new OkHttpClient();
            // java.net.URL resolution replaces the last path segment of the server URL unless that
            // URL ends in a slash. A base path /v1/ gives /v1/oauth2/refreshtoken, while /v1 gives
            // /oauth2/refreshtoken.
            String url = new URL(new URL(SDKParams.getInstance().getServerUrl()), "oauth2/refreshtoken").toString();

            Request request = new Request.Builder().url(url).post(formBody).build();
            printRequest(request);
            Response response = client.newCall(request).execute();
            printResponse(request, response);

            String json = response.body().string();
            Logs.i("refreshAuth");
            Logs.i(json);

            Type type = new TypeToken<BaseResponse<LoginBean>>() {
            }.getType();
            Gson gson = new Gson();
            BaseResponse<LoginBean> baseResponse = gson.fromJson(json, type);
            // On success, the decoded user supplies the uid and token. The stored account with
            // that uid gets the new secret and token, becomes the current user and is saved.
            if (baseResponse.isSuccess()) {

                LoginBean bean = baseResponse.getResult();
                SDK.getInstance().setLoginBean(bean);
                String userJson = EnDeHelp.userDe(bean.getUser(), bean.getSecrect());
                User refreshedUser = new Gson().fromJson(userJson, User.class);
                Logs.i("刷新Token加密数据解析"+userJson);
                Logs.i("刷新Token"+new Gson().toJson(refreshedUser));
                User storedUser = UserLoginManager.getInstance().findUser(SDKApplication.getInstance().mApplication, refreshedUser.getUid());
                storedUser.setSecrect(bean.getSecrect());
                storedUser.setToken(refreshedUser.getToken());
                SDK.getInstance().setUser(storedUser);
                UserLoginManager.getInstance().saveUser(SDKApplication.getInstance().mApplication, storedUser);

                // The ten-second window starts only after a successful refresh; failures leave it
                // unchanged.
                lastRefreshTime = System.currentTimeMillis();
                return refreshedUser.getToken();
            } else {
                // logout's IOException is caught just below, so a failed reply schedules the
                // logout and the method then returns an empty string.
                logout(baseResponse.getMessage());

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


}
