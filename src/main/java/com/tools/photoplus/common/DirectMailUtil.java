/*
 * Builds a signed GET URL for the mail service's single-send API, which delivers a verification
 * code by email; the class does not send the request itself. getSingleSendMailUrl fills a sorted
 * map with the common and request parameters. prepareParamStrURLEncoder turns that map into a
 * percent-encoded query, getSignature signs the query with HMAC-SHA1 keyed by the stored secret,
 * and httpRequestSendEmail adds the signature and assembles the URL. The timestamp comes from
 * getUTCTimeStr, which shares one date formatter under a lock. The key id and secret are read by
 * name through FileEnDecrypt when the class loads, and an optional replacement base address is
 * read on each call.
 */
package com.tools.photoplus.common;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DirectMailUtil {

    private static final String TAG = "DirectMailUtil";

    /**
     * Charset for both the key bytes and the message bytes of the MAC, so the same text and key
     * always yield the same signature.
     */
    private static final String ENCODING = "UTF-8";

    /** 注意：URL中的协议名称要使用小写，例如：http，而不是HTTP。*/
    private static  final String protocol = "https";

    /** 注意：URL地址中的主机名要使用小写，例如：mail.aliyuncs.com，而不是MAIL.ALIYUNCS.COM。*/
    private static final String host = "dm.ap-southeast-1.aliyuncs.com";

    /**
     * Placed first in the string to sign; the returned URL itself carries no method, so this value
     * matters only for signing.
     */
    private static final String method = "GET";

    // === system config ===

    // 您在阿里云访问控制申请的 AccessKey ID
    private static final String AccessKeyId = FileEnDecrypt.getKeyStrByName("MAIL_KEY_ID");
    // 您在云访问控制中的 ACCESSKEY_SECRET
    private static final String AccessKeySecret = FileEnDecrypt.getKeyStrByName("MAIL_SECRET");

    // 签名算法的固定字符串
    private static final String SignatureMethod = "HMAC-SHA1";

    // 签名算法的版本号
    private static final String SignatureVersion = "1.0";

    // 区域
    private static final String RegionId = "ap-southeast-1";

    // API 版本号，为日期形式：YYYY-MM-DD
    private static final String Version = "2017-06-22";

    // 以下是请求发信需要用到的参数。

    // 发信地址
    private static final String AccountName = "server-mail@mail.example";

    // 发信地址类型，1代表发送触发邮件
    private static final String AddressType = "1";

    // 是否使用管理控制台中配置的回信地址
    private static final Boolean ReplyToAddress = true;

    // 邮件正文
    private static final String HtmlBody = "<html><tbody>\n" +
            "<table cellpadding=\"0\" cellspacing=\"0\" style=\"min-width:320px;background-color:#f1f1f1\" width=\"100%\">\n" +
            "\n" +
            "<tbody><tr>\n" +
            "<td style=\"line-height:0;\"></td>\n" +
            "</tr>\n" +
            "<tr>\n" +
            "<td class=\"wrapper\" style=\"padding:40px 10px 40px;\">\n" +
            "<table align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"flexible\" style=\"margin:0 auto;\" width=\"600\">\n" +
            "\n" +
            "<tbody><tr>\n" +
            "<td class=\"hide\">\n" +
            "<table cellpadding=\"0\" cellspacing=\"0\" style=\"width:600px !important;\" width=\"600\">\n" +
            "<tbody><tr>\n" +
            "<td style=\"min-width:600px; font-size:0; line-height:0;\">&nbsp;</td>\n" +
            "</tr>\n" +
            "</tbody></table>\n" +
            "</td>\n" +
            "</tr>\n" +
            "\n" +
            "<tr>\n" +
            "<td style=\"padding:0 0 58px;\">\n" +
            "<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
            "<tbody><tr>\n" +
            "<td class=\"frame\" style=\"padding:62px 40px 60px;background-color:#ffffff\">\n" +
            "<h1 style=\"font: 32px/36px Helvetica, Arial, sans-serif;color: #2ea7e0;letter-spacing: 0.5px;padding: 0 0 36px;margin: 0\">Hi, </h1>\n" +
            "<p style=\"font: 16px/24px Helvetica, Arial, sans-serif;color: #757575;padding: 0 0 22px;margin: 0\">We have received your request for email verification, please enter the verification code: </p>\n" +
            "<h5 style=\"padding: 13px 0;margin: 0 auto;text-align: center;width: 257px;display: none;\"></h5>\n" +
            "<h3 style=\"font: 700 24px/36px Arial, Helvetica, sans-serif;color: #00aeef;text-transform: uppercase;margin: 0;text-align: center;padding-bottom: 36px\">XXXX</h3>\n" +
            "<p style=\"font: 16px/24px Helvetica, Arial, sans-serif;color: #757575;padding: 0 0 22px;margin: 0\">If you didn’t request verification code, please ignore this message.</p>\n" +
            "<p style=\"font: 16px/24px Helvetica, Arial, sans-serif;color: #757575;padding: 0 0 22px;margin: 0\">Thanks <br><strong style=\"color: #2ea7e0\">From Calculator+ app team</strong></p>\n" +
            "</td>\n" +
            "</tr>\n" +
            "</tbody></table>\n" +
            "</td>\n" +
            "</tr>\n" +
            "<tr>\n" +
            "<td class=\"frame footer\">\n" +
            "<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
            "<tbody><tr>\n" +
            "<td align=\"center\" style=\"padding:0 0 23px;\">\n" +
            "    <img height=\"30\" src=\"\" style=\"vertical-align:top; width:2px; height:3px;\" width=\"32\">\n" +
            "</td>\n" +
            "</tr>\n" +
            "<tr>\n" +
            "<td align=\"center\" style=\"padding:0 0 33px;font:12px/16px Helvetica, Arial, sans-serif; color:#afafaf; text-transform:uppercase; letter-spacing:2px; text-decoration: none;\">\n" +
            "</td>\n" +
            "</tr>\n" +
            "<tr>\n" +
            "\n" +
            "</tr>\n" +
            "<tr>\n" +
            "<td align=\"center\" class=\"footnote\" style=\"font:12px/16px Helvetica, Arial, sans-serif; color:#afafaf;\">\n" +
            "<span class=\"db\">\n" +
            "<h6 style=\"display: inline\"></h6>\n" +
            "<h6 style=\"display: inline\"></h6>\n" +
            "</span>\n" +
            "<h6 style=\"display: inline\"></h6>\n" +
            "</td>\n" +
            "</tr>\n" +
            "</tbody></table>\n" +
            "</td>\n" +
            "</tr>\n" +
            "\n" +
            "</tbody></table>\n" +
            "</td>\n" +
            "</tr>\n" +
            "</tbody></table>\n" +
            "</tbody></html> <a%b' + * %7E> ";

    // 邮件标题
    private static final String Subject = "Calculator+ verification code";

    // 标签，用于邮件追踪
    private static final String TagName = "Verification";

    private static final String textBody = "Hi,\n" +
            "We have received your request for email verification, please enter the verification code: %s in Calculator+ to verify the e-mail.\n" +
            "If you didn’t request verification code, please ignore this message.\n" +
            "Thanks\n" +
            "From Calculator+ app team";
    // 返回格式
    private static final String Format = "JSON";

    // 发信名称
    private static final String FromAlias = "Calculator+";

    /**
     * JCA algorithm name passed to Mac.getInstance, separate from the SignatureMethod value that
     * is sent as a request parameter.
     */
    private static final String MAC_NAME = "HmacSHA1";

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so every use in getUTCTimeStr
     * holds its lock. It formats in the device's default zone, which is why the caller shifts the
     * time first.
     */
    private static DateFormat daetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns the raw 20-byte HMAC-SHA1 of encryptText under encryptKey, with both strings taken
     * as UTF-8 bytes; an empty key makes SecretKeySpec throw IllegalArgumentException.
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        SecretKeySpec secretkey = new SecretKeySpec(data, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(secretkey);
        byte[] text = encryptText.getBytes(ENCODING);
        return mac.doFinal(text);
    }

    /**
     * The string to sign joins three parts with "&": the method, the encoded "/" ("%2F") and the
     * query encoded a second time, so the query's own "&" and "=" become "%26" and "%3D". The HMAC
     * key is the secret followed by "&".
     */
    private static String getSignature(String canonicalizedQueryString, String method) throws Exception {
        String stringToSign = method + "&" + URLEncoder.encode("/", "utf8") + "&"
                + getUtf8Encoder(canonicalizedQueryString);
        byte[] signature = HmacSHA1Encrypt(stringToSign, AccessKeySecret + "&");
        // URL_SAFE swaps "+" and "/" for "-" and "_" but keeps "=" padding and line wrapping, so
        // the 20-byte MAC gives 28 characters plus a trailing newline, which the next line strips.
        String signString = Base64.encodeToString(signature, Base64.URL_SAFE);
        String signBase64 = signString.replace("\n", "");
        return signBase64;
    }

    /**
     * Returns the finished request URL, or null if building it fails; toAddress and randonCode go
     * into the request unchecked. The TreeMap keeps keys in ascending order, and the signature
     * depends on this because the query is signed in iteration order.
     */
    public static String getSingleSendMailUrl( String toAddress,String randonCode){
        Map<String, Object> param = new TreeMap<String, Object>();

        // 公共请求参数
        param.put("AccessKeyId", AccessKeyId);
        param.put("Action", "SingleSendMail");
        param.put("Format", Format);
        param.put("RegionId", RegionId);
        param.put("SignatureMethod", SignatureMethod);
        // A fresh random nonce on each call makes two requests built within the same second still
        // differ.
        param.put("SignatureNonce", UUID.randomUUID().toString());
        param.put("SignatureVersion", SignatureVersion);
        // Produces UTC in the form yyyy-MM-ddTHH:mm:ssZ; httpRequestSendEmail overwrites this
        // value whenever it re-signs.
        String utcTIme = getUTCTimeStr();
        param.put("Timestamp",utcTIme);
        param.put("Version", Version);

        // 请求语法参数
            param.put("AccountName", AccountName);
            param.put("AddressType", AddressType);
            // replace substitutes every occurrence of "XXXX", and the body has one, the centred
            // heading.
            param.put("HtmlBody", HtmlBody.replace("XXXX", randonCode));
            // Stored as a Boolean, it reaches the query through toString as "true".
            param.put("ReplyToAddress", ReplyToAddress);
            param.put("Subject", Subject);
            param.put("TagName", TagName);
            param.put("ToAddress", toAddress);
            param.put("FromAlias", FromAlias);

        return httpRequestSendEmail(param);
    }

    /**
     * Shifts the current local time back by the zone and daylight offsets so that formatting it in
     * the local zone prints UTC; for example, 10:00:00 in a zone eight hours ahead has a
     * ZONE_OFFSET of 28,800,000 ms and becomes 02:00:00.
     */
    public static String  getUTCTimeStr() {


        Calendar cd = Calendar.getInstance();



        int zoneOffset = cd.get(Calendar.ZONE_OFFSET);



        int dstOffset = cd.get(Calendar.DST_OFFSET);



        cd.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));


        String utcString;
        synchronized (daetFormat) {
            utcString = daetFormat.format(cd.getTime());
        }

        // The formatted text has one space between date and time, so the split yields exactly two
        // parts, which are rejoined with "T" and suffixed with "Z".
        String[] componentsUTC = utcString.split(" ");

        //返回UTC格式的日期
        return  componentsUTC[0] + "T" + componentsUTC[1] + "Z";


    }


    /**
     * URLEncoder follows form encoding, so its output is rewritten: a space written as "+" becomes
     * "%20", the unencoded "*" becomes "%2A", and "~" encoded as "%7E" is restored; "a b*~" ends
     * as "a%20b%2A~".
     */
    private static String getUtf8Encoder(String input) throws UnsupportedEncodingException {
        return URLEncoder.encode(input, "utf8").replaceAll("\\+", "%20").replaceAll("\\*", "%2A").replaceAll("%7E", "~");
    }

    /**
     * Signs the query built from param, adds the result as "Signature" and returns the URL, or
     * null on any exception. param is modified in place and must iterate in sorted key order for
     * the signed query to match the one in the URL.
     */
    public static String httpRequestSendEmail(Map<String, Object> param) {
        try {
            String postBody = prepareParamStrURLEncoder(param);
            String signature = "";

            // Signing happens before "Signature" is put into the map, so the signature covers
            // every other parameter but not itself.
            signature = getSignature(postBody, method);

            // Accepts the signature only if it has no "-", and also no "_" unless the current
            // thread's name contains "main"; any other signature goes to the retry branch.
            if (signature.contains("-")==false && (signature.contains("_") == false || Thread.currentThread().getName().toLowerCase().contains("main") == true)) {
                param.put("Signature", signature);
                // The query is rebuilt from the map with the signature included; in a TreeMap
                // "Signature" sorts between "ReplyToAddress" and "SignatureMethod".
                String url = protocol + "://" + host + "/?" + prepareParamStrURLEncoder(param);
                // The setting MAIL_URL, when set, sends the request to that address instead.
                String other = FileEnDecrypt.getKeyStrByName("MAIL_URL");
                if (!TextUtils.isEmpty(other)) {
                    url = other + "/?" + prepareParamStrURLEncoder(param);
                }

                return  url;

            } else {
                // 签名含有不允许的字符，稍后用新的时间戳重新签名
                NLog.i("httpRequestSendEmail: signature = " + signature);
                // Pauses before taking a new timestamp, which has one-second resolution and so may
                // still match the old one. Each retry recurses into this method with the same map
                // and the same nonce.
                Thread.sleep(350);

                param.put("Timestamp",getUTCTimeStr());

                return  httpRequestSendEmail(param);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }

    }

    /**
     * Joins entries that have a non-empty key and a non-null value as key=value pairs in map
     * iteration order, encoding both sides with getUtf8Encoder, then cuts the last "&". With no
     * usable entry, lastIndexOf returns -1, substring throws, and the method returns null.
     */
    public static String prepareParamStrURLEncoder(Map<String, Object> param) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> item : param.entrySet()) {
                if (!TextUtils.isEmpty(item.getKey()) && null != item.getValue()) {
                    sb.append(getUtf8Encoder(item.getKey()))
                            .append("=")
                            .append(getUtf8Encoder(item.getValue().toString())).append("&");
                }
            }
            return sb.substring(0, sb.lastIndexOf("&"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
