/*
 * Sends the map as a UTF-8 url-encoded POST body with 15-second timeouts and reads the reply
 * through HttpHandler.readBody; any failure returns null.
 */
package com.jalrotix.other;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Posts a map as a url-encoded form and gives back the reply body as text. */
public class HttpParse {

    public String postRequest(HashMap<String, String> data, String url) {
        try {
            StringBuilder form = new StringBuilder();
            // HashMap iteration order is unspecified, so the order of fields in the body can vary;
            // an empty map posts an empty body.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) form.append('&');
                // String.valueOf turns a null value into the text null, which is then sent as that
                // word; keys and values are both encoded, so an & or = inside them cannot split a
                // field.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            return HttpHandler.readBody(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
