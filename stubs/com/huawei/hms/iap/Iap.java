// Stand-in for HMS in-app purchase (not served here).
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Billing with no payment: nothing is owned unless a test adds a purchase. */
public class Iap {
    private static final int PAGE_SIZE = 2;
    /** Each owned purchase's data and signature, in buying order. */
    public static final List<String[]> ownedPurchases = new ArrayList<>();

    /**
     * Test hook with no HMS counterpart; the list is static, so purchases outlive each client and
     * each test.
     */
    public static void addOwnedPurchase(String purchaseData, String signature) {
        ownedPurchases.add(new String[]{purchaseData, signature});
    }

    /**
     * The activity is ignored, and every call returns a fresh client over the same static list.
     */
    public static IapClient getIapClient(Activity activity) {
        return new Client();
    }

    private static String field(String purchaseData, String name) {
        try {
            return new JSONObject(purchaseData).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    private static <T> Task<T> fail(int code, String msg) {
        return Task.failure(new IapApiException(new Status(code, msg)));
    }

    private static class Client implements IapClient {
        private boolean signedIn() {
            return AccountAuthManager.getAuthResult() != null;
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            // Only sign-in is checked here, unlike HMS, which also checks that the account's
            // region supports payment.
            return signedIn() ? Task.success(new IsEnvReadyResult()) : fail(60050, "account not signed in");
        }

        @Override
        public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
            // Makes a product for each non-empty id with only the id set, whereas HMS returns only
            // products configured for the app, with prices.
            List<ProductInfo> list = new ArrayList<>();
            for (String id : req.getProductIds()) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(new ProductInfo(id));
                }
            }
            return Task.success(new ProductInfoResult(list));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            if (!signedIn()) {
                return fail(60050, "account not signed in");
            }
            for (String[] purchase : ownedPurchases) {
                if (req.getProductId().equals(field(purchase[0], "productId"))) {
                    return fail(60051, "product already owned");
                }
            }
            Intent payPage = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId())
                    .putExtra("developerPayload", req.getDeveloperPayload());
            return Task.success(new PurchaseIntentResult(new Status(0, "success", payPage)));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            if (!signedIn()) {
                return fail(60050, "account not signed in");
            }
            int start = 0;
            for (int i = 0; req.getContinuationToken() != null && i < ownedPurchases.size(); i++) {
                if (req.getContinuationToken().equals(field(ownedPurchases.get(i)[0], "purchaseToken"))) {
                    start = i;
                }
            }
            int end = Math.min(ownedPurchases.size(), start + PAGE_SIZE);
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            for (String[] purchase : ownedPurchases.subList(start, end)) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
            String next = end < ownedPurchases.size() ? field(ownedPurchases.get(end)[0], "purchaseToken") : null;
            return Task.success(new OwnedPurchasesResult(data, signatures, next));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            for (String[] purchase : ownedPurchases) {
                if (field(purchase[0], "purchaseToken").equals(req.getPurchaseToken())) {
                    ownedPurchases.remove(purchase);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            }
            return fail(60052, "product not owned");
        }
    }
}
