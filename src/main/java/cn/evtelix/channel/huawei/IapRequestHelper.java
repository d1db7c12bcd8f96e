/*
 * Static helpers each build one HMS in-app purchase request from their arguments, start it on the
 * given IapClient and pass the returned task to listen, so the caller's callback gets either
 * onSuccess or onFail. consumeOwnedPurchase takes no callback and only logs its outcome.
 * startResolutionForResult opens the page that resolves a failed Status, and that page's result
 * comes back to the activity under requestCode. Nothing is kept between calls.
 */
package cn.evtelix.channel.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.Collections;

import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * Builds the HMS in-app purchase requests and hands each task's result to an IapApiCallback.
 */
public class IapRequestHelper {

    /**
     * Both listeners go on the same task, so a success reaches onSuccess and a failure reaches
     * onFail with no extra mapping.
     */
    private static <T> void listen(Task<T> task, final IapApiCallback<T> callback) {
        task.addOnSuccessListener(callback::onSuccess).addOnFailureListener(callback::onFail);
    }

    public static void isEnvReady(IapClient client, IapApiCallback<IsEnvReadyResult> callback) {
        listen(client.isEnvReady(), callback);
    }

    public static void obtainProductInfo(IapClient client, String productId, int type, IapApiCallback<ProductInfoResult> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(type);
        // The request always lists productId alone.
        req.setProductIds(Collections.singletonList(productId));
        listen(client.obtainProductInfo(req), callback);
    }

    // The order id goes with the purchase as its developer payload.
    public static void createPurchaseIntent(IapClient client, String productId, String orderId, int type,
                                            IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(type);
        req.setDeveloperPayload(orderId);
        listen(client.createPurchaseIntent(req), callback);
    }

    /**
     * Without a resolution nothing is launched and only a log line results, so the activity never
     * gets a result for requestCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        if (status.hasResolution()) {
            status.startResolutionForResult(activity, requestCode);
        } else {
            Logger.e("status has no resolution: " + status);
        }
    }

    public static void obtainOwnedPurchases(IapClient client, int type, String continuationToken,
                                            IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        // The token continues paging from an earlier OwnedPurchasesResult.
        req.setContinuationToken(continuationToken);
        listen(client.obtainOwnedPurchases(req), callback);
    }

    /**
     * The caller gets no result back: a failed consumption only shows up in the log.
     */
    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        client.consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> Logger.i("consumeOwnedPurchase success " + purchaseToken))
                .addOnFailureListener(e -> Logger.e("consumeOwnedPurchase fail " + e.getMessage()));
    }
}
