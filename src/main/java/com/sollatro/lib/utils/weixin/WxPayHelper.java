/*
 * Drives a WeChat Pay app payment: register creates the shared API, and sendPayRequest builds a
 * request and sends it only if both the request and the API exist. buildPayRequest posts the order
 * body, parses the XML reply into a tag map, fills a PayReq from it and signs six of its fields
 * with apiKey. A reply without prepay_id puts its return_msg in errorMessage and posts to
 * PayMessageHandler, which shows it.
 */
package com.sollatro.lib.utils.weixin;

import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.Md5Utils;
import com.sollatro.lib.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WxPayHelper {

    /**
     * Null until register runs; sendPayRequest sends nothing meanwhile.
     */
    static IWXAPI api;
    public static String appId = "";
    public static String apiKey = "";

    /**
     * Joins name=value pairs with '&' in list order, appends key= and apiKey, and upper-cases the
     * MD5 result; e.g. appid=a and noncestr=n hash "appid=a&noncestr=n&key=" followed by the key,
     * so the list order changes the signature.
     */
    private static String sign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName()).append('=');
            sb.append(params.get(i).getValue()).append('&');
        }
        sb.append("key=").append(apiKey);
        String sign = Md5Utils.md5(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", sign);
        return sign;
    }

    public static void register() {
        // Later calls reuse the first instance and do not register again.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), null);
            api.registerApp(appId);
        }
    }

    static String errorMessage;
    /**
     * Created at class load, on the looper of the thread that first uses WxPayHelper.
     */
    private static Handler handler = new PayMessageHandler();

    public static void sendPayRequest(final String body) {
        // Cleared first so an earlier attempt's message is not shown for this one.
        errorMessage = null;
        PayReq request = buildPayRequest(body);
        if (api != null && request != null) {
            api.sendReq(request);
        }
    }

    /**
     * Waits for the post on the calling thread. Returns null for an empty or unparsable reply or a
     * missing prepay_id; only that last case sets errorMessage and messages the handler.
     */
    public static PayReq buildPayRequest(final String body) {
        final String url = System.getProperty("ask.payOrderUrl", "https://api.mch.weixin.qq.com/pay/unifiedorder");
        PayReq request = new PayReq();
        byte[] bytes = HttpPoster.post(url, body);
        String xmlContent = new String(bytes);
        Logger.log(xmlContent);
        if (StringUtils.isNotEmpty(xmlContent)) {
            Map<String, String> maps = parseXml(xmlContent);
            if (maps != null) {
                String prepayId = maps.get("prepay_id");
                if (StringUtils.isEmpty(prepayId)) {
                    errorMessage = maps.get("return_msg");
                    handler.sendEmptyMessage(100);
                    return null;
                }
                // App and merchant ids come from the reply, not from the appId field.
                request.appId = maps.get("appid");
                request.partnerId = maps.get("mch_id");
                request.prepayId = maps.get("prepay_id");
                request.packageValue = "Sign=WXPay";
                request.nonceStr = generateNonceStr();
                request.timeStamp = String.valueOf(currentTimeSeconds());

                // Names go in alphabetical order, which is the order sign hashes them in.
                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                signParams.add(new BasicNameValuePair("appid", request.appId));
                signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
                signParams.add(new BasicNameValuePair("package", request.packageValue));
                signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
                signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
                signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

                request.sign = sign(signParams);
                return request;
            }
        }
        return null;
    }

    private static String generateNonceStr() {
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        return Md5Utils.md5(seed);
    }

    /**
     * Maps each element inside the root "xml" element to its text; a repeated name keeps its last
     * value. Any exception, including nextText meeting a child element, yields null rather than a
     * partial map.
     */
    public static Map<String, String> parseXml(String xml) {
        Map<String, String> xmlMaps = null;
        try {
            xmlMaps = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xmlMaps.put(nodeName, parser.nextText());                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            Log.e("orion", e.toString());
            xmlMaps = null;
        }
        return xmlMaps;
    }

    private static long currentTimeSeconds() {
        // Integer division truncates, e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
