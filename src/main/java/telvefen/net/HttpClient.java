/*
 * Runs blocking network requests and reports each outcome through a TyHttpListener as well as
 * through the return value. socketRequest speaks a length-prefixed TCP protocol: a 4-byte
 * big-endian size, then the payload, in both directions. postJson, postForm and getRequest use
 * HttpURLConnection and map results to listener codes: 0 with the body on HTTP 200, 10001 with the
 * status on other codes, 10000 on IOException and 10004 on any other exception. The app key is
 * read lazily from SdkHelper, cached in a static field, and sent as the AppKey header by postJson
 * and getRequest.
 */
package telvefen.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import telvefen.auth.TyHttpListener;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;

public class HttpClient {

    private static HttpClient instance;
    public static String appKey;
    /**
     * Captured at class load, before postJson replaces the process default, so the verifier
     * installed there can delegate to the platform's original check.
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    // Decodes a big-endian 4-byte length prefix
    public static int bytesToInt(byte[] src) {
        // Each byte is masked to 0..255 and shifted into place, most significant first: {0,0,1,2}
        // gives 1*256 + 2 = 258.
        int result = 0;
        for (int i = 0; i < src.length; i++) {
            result += (src[i] & 0xff) << (8 * (3 - i));
        }
        return result;
    }

    private String getAppKey(Context context) {
        // Caches the first non-null key in the static field shared by all callers. If SdkHelper
        // returns null, the lookup is retried on the next call.
        if (appKey == null) {
            appKey = SdkHelper.getAppKey(context);
        }
        return appKey;
    }

    /**
     * Reads until end of stream in 1 KB chunks and decodes with the platform default charset. An
     * IOException is rethrown as a RuntimeException, which the callers' generic catch turns into
     * code 10004.
     */
    private String readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        byte[] data = outStream.toByteArray();
        return new String(data);
    }

    public static String buildUrl(String url, Map<String, String> params) {
        // A "?" is always appended, even for an empty map. Keys are not encoded. Null values
        // become empty, and values are URL-encoded as UTF-8, so {a="x y"} gives url?a=x+y. Pairs
        // follow the map's iteration order.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key) == null ? "" : params.get(key);
            builder.append(key + "=");
            try {
                builder.append(URLEncoder.encode(value, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iterator.hasNext()) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    public static HttpClient getInstance() {
        // Lazily creates the shared instance, with the null check repeated inside the lock so that
        // concurrent first calls create only one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }


    // Encodes a value as a big-endian 4-byte length prefix
    public static byte[] intToBytes( int i) {
        // Inverse of bytesToInt: 258 gives {0,0,1,2}. Negative values keep their two's-complement
        // bytes.
        byte[] result = new byte[4];
        for (int j = 0; j < 4; j++) {
            result[j] = (byte) ((i >> (8 * (3 - j))) & 0xFF);
        }
        return result;
    }

    public String socketRequest(final Context context, String host, int port, byte[] data, final TyHttpListener listener) {
        Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        // A null listener fails fast before any connection is opened.
        if (listener == null) {
            throw new NullPointerException("TyHttpListener is null");
        }
        try {
            socket = new Socket();
            // Both the connect timeout and the per-read timeout are 6000 ms, so a stalled peer
            // ends in an exception reported as 10004.
            socket.connect(new InetSocketAddress(host, port), 6000);
            socket.setSoTimeout(6000);
            is = socket.getInputStream();
            os = socket.getOutputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The request frame is the payload length as a 4-byte big-endian prefix, followed by
            // the payload.
            baos.write(intToBytes(data.length));
            baos.write(data);

            byte[] finalBuffer = baos.toByteArray();
            // 写入请求包
            os.write(finalBuffer);
            os.flush();

            byte[] lenData = new byte[4];
            // readFully blocks until all 4 length bytes arrive, so a split prefix is still decoded
            // whole.
            new DataInputStream(is).readFully(lenData);
            int len = bytesToInt(lenData);
            byte[] buffer = new byte[len];
            int readLen = 0;
            int currRead = 0;
            // A single read may return only part of the body, so the loop accumulates until len
            // bytes are in. A return of -1 aborts the read. With len 0, a zero-length read ends
            // the loop at once.
            do {
                currRead = is.read(buffer, readLen, buffer.length - readLen);
                if (currRead == -1) {
                    throw new EOFException("connection closed before full body");
                }
                readLen += currRead;
            } while (readLen != len);
            // 解析返回数据
            String str = new String(buffer, "utf-8");
            listener.httpResult(0, str);
            return str;

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the listener gets 10004 and the method falls through to return "", so
            // callers can't tell a failure from an empty reply by the return value alone.
            listener.httpResult(10004, "fail msg : " + e.getMessage());
        } finally {
            // Closing runs on both paths. A close failure is only logged.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String postJson(final Context context, String urlStr, String json, String authorization, int timeout, final TyHttpListener listener) {
        if (listener == null) {
            throw new NullPointerException("TyHttpListener is null");
        }
        try {
            URL url = new URL(urlStr);
            // A TLS context with the default key and trust managers. The setters below change the
            // defaults for every HttpsURLConnection opened afterwards in the process, not just
            // this one.
            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            });
            // The cast requires an https URL. An http URL throws ClassCastException, which is
            // reported as 10004.
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            // timeout is in milliseconds and applies separately to connecting and to each read.
            httpsConn.setConnectTimeout(timeout);
            httpsConn.setReadTimeout(timeout);
            httpsConn.setDoInput(true);
            httpsConn.setDoOutput(true);
            httpsConn.setRequestMethod("POST");
            httpsConn.setUseCaches(false);
            httpsConn.setRequestProperty("Content-Type", "application/json");
            if (!TextUtils.isEmpty(authorization)){
                httpsConn.setRequestProperty("Authorization", authorization);
            }

            // The AppKey header is always set, unlike Authorization, which is added only when
            // non-empty.
            String appKey = getAppKey(context);
            httpsConn.setRequestProperty("AppKey", appKey);

            httpsConn.getOutputStream().write(json.getBytes("utf-8"));
            httpsConn.getOutputStream().flush();
            httpsConn.getOutputStream().close();
            int responseCode = httpsConn.getResponseCode();
            Logger.log("responseCode = " + responseCode);
            // Only exactly 200 counts as success. Other 2xx codes are reported as 10001 with the
            // code as the message.
            if (responseCode == 200) {
                InputStream iStream = httpsConn.getInputStream();
                json = readStream(iStream);
                listener.httpResult(0, json);
                return json;
            } else {
                listener.httpResult(10001, responseCode + "");
            }


        } catch (IOException ex) {
            ex.printStackTrace();
            listener.httpResult(10000, "fail msg : IO异常");
        } catch (Exception e) {
            e.printStackTrace();
            listener.httpResult(10004, "fail msg : " + e.getMessage());
        }
        // Reached only on failure; the listener has already received the error code.
        return null;
    }

    public String postJsonDefault(final Context context, String urlStr, String json, final TyHttpListener listener) {
        // Sends no Authorization header and uses a 6000 ms timeout.
        return postJson(context, urlStr, json, null, 6000, listener);
    }

    public String postForm(final Context context, String urlStr, Map<String, String> params, final TyHttpListener listener) {
        if (listener == null) {
            throw new NullPointerException("TyHttpListener is null");
        }
        // The body is built before the try, but buildFormBody catches its own errors and returns
        // whatever it has built.
        String bodyStr = buildFormBody(params, "utf-8").toString();
        Logger.logTagged("tags", "bodyStr---" + bodyStr);
        byte[] mydata = bodyStr.getBytes();
        try {

            URL url = new URL(urlStr);
            // A plain HttpURLConnection, so http and https both work. Unlike postJson and
            // getRequest, no AppKey header is sent.
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(6000);
            urlConn.setReadTimeout(6000);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.getOutputStream().write(mydata);
            urlConn.getOutputStream().flush();
            urlConn.getOutputStream().close();
            int responseCode = urlConn.getResponseCode();
            Logger.log("responseCode = " + responseCode);
            if (responseCode == 200) {
                InputStream iStream = urlConn.getInputStream();
                String json = readStream(iStream);
                listener.httpResult(0, json);
                return json;
            } else {
                listener.httpResult(10001, responseCode + "");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            listener.httpResult(10000, "fail msg : IO异常");
        } catch (Exception e) {
            e.printStackTrace();
            listener.httpResult(10004, "fail msg : " + e.getMessage());
        }
        return null;
    }

    public String getRequest(final Context context, String urlStr, Map<String, String> params, final TyHttpListener listener) {
        if (listener == null) {
            throw new NullPointerException("TyHttpListener is null");
        }
        // Query parameters are URL-encoded by buildUrl. The method issues GET with 6000 ms
        // timeouts and the cached AppKey header.
        String getUrlStr = buildUrl(urlStr, params);
        try {
            URL url = new URL(getUrlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(6000);
            urlConn.setReadTimeout(6000);
            urlConn.setRequestMethod("GET");
            String appKey = getAppKey(context);
            urlConn.setRequestProperty("AppKey", appKey);
            int responseCode = urlConn.getResponseCode();
            if (responseCode == 200) {
                InputStream iStream = urlConn.getInputStream();
                String json = readStream(iStream);
                listener.httpResult(0, json);
                return json;
            } else {
                listener.httpResult(10001, responseCode + "");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            listener.httpResult(10000, "fail msg : IO异常");
        } catch (Exception e) {
            e.printStackTrace();
            listener.httpResult(10004, "fail msg : " + e.getMessage());
        }
        return null;
    }

    private StringBuffer buildFormBody(Map<String, String> params, String enc) {
        StringBuffer sb = new StringBuffer();
        try {
            // Each pair is appended as key=encodedValue followed by "&". Null values become empty,
            // so {a="1", b="x y"} yields "a=1&b=x+y&" before the trim below.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(value, enc)).append("&");
            }
            // Drops the trailing "&". For an empty map, the deletion throws
            // StringIndexOutOfBoundsException, which is caught, leaving an empty body.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    public class TrustAllManager implements X509TrustManager {
        public TrustAllManager() {
            super();
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }
}
