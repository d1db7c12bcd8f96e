package cn.evtelix.core.nat;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.Logger;

public class VolleyRequest {
    private static RequestQueue queue;

    /**
     * POSTs json to url; the reply's code and msg come back on the main thread, and a failed
     * request comes back with code -1.
     */
    public static void postByVolley(Context context, String url, JSONObject json, final IRequestCallback callback) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(new JsonObjectRequest(Request.Method.POST, url, json,
                response -> callback.onResponse(new ResultInfo(response.optInt("code", -1), response.optString("msg"))),
                error -> {
                    Logger.e("postByVolley " + url + " failed: " + error);
                    callback.onResponse(new ResultInfo(-1, String.valueOf(error)));
                }));
    }
}
