/*
 * Connects the game SDK interfaces to Huawei Mobile Services: account sign-in, the anti-addiction
 * and app-init service, the float window, update checks and consumable in-app purchases. Calls
 * from the game come in through init, login, charge and the activity lifecycle methods. Results
 * from the sign-in and payment screens come back through onActivityResult, which passes each one
 * to handleSignInResult and handlePayInResult. Almost every entry point stores its Activity in
 * mActivity, and the asynchronous listeners use whichever activity was stored last. Login must
 * wait for a successful init: a login that comes in early is kept in initLoginStatus and run again
 * when init succeeds. Purchases are delivered by checking their signature, posting them to a
 * server notify URL, and consuming them only after the server accepts them.
 */
package cn.evtelix.channel.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.evtelix.channel.huawei.common.CipherUtil;
import cn.evtelix.channel.huawei.common.ExceptionHandle;
import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.db.CacheOrderInfo;
import cn.evtelix.core.db.OrderDbUtils;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.nat.VolleyRequest;
import cn.evtelix.core.ui.dialog.DialogHelper;
import cn.evtelix.core.ui.dialog.TipsDialog;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISetting;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FuseSdkHuawei implements IFuse, IRole, IOrder, IActivityCycle, ISplash, IApplication, ISetting {
    /**
     * Prefix used in log messages from this class.
     */
    private static String TAG = FuseSdkHuawei.class.getSimpleName();
    private static final String CHANNEL_NAME = "huawei";
    /**
     * The value getChannelVersion reports.
     */
    private static final String CHANNEL_VERSION = "6.1.0.302";
    /**
     * Set when login is requested before init has succeeded. The init success listener calls login
     * again and then clears it. A failed init leaves it set, so the next successful init still
     * runs the login.
     */
    private boolean initLoginStatus = false;
    /**
     * Replaced on nearly every callback, so dialogs, toasts, intents and HMS clients use the most
     * recently seen activity.
     */
    private Activity mActivity;
    private ImplCallback mImplCallback;
    /**
     * Default delivery URL for deliverProduct. While it is empty, no purchase is sent to the
     * server and so none is consumed.
     */
    private String channelNotifyUrl;
    /**
     * True only after the JosApps init succeeds. login checks it to choose between starting
     * sign-in and deferring.
     */
    private boolean initStatus = false;
    /**
     * True while an init request is in flight, so a login during that time does not start a second
     * init.
     */
    private boolean initing;

    @Override
    public void init(Activity activity, GameInitInfo info, ImplCallback implCallback) {
        this.mActivity = activity;
        mImplCallback = implCallback;
        initSdk();
    }

    /**
     * Bound to the main looper, so game callbacks posted here run on the UI thread whichever
     * thread the HMS listener ran on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Logs resultCode -1 as an error and any other code as info, then posts onInitFinish to the
     * main thread with the code and message unchanged.
     */
    public void callInitFinish(final int resultCode, final String resultMsg, final ImplCallback implCallback) {
        if (resultCode == -1) {
            Logger.e(TAG + " " + resultMsg);
        } else {
            Logger.i(TAG + " " + resultMsg);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                implCallback.onInitFinish(resultCode, resultMsg);
            }
        });
    }

    private AccountAuthService mAuthService;
    private AccountAuthParams mAuthParam;

    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        if (!initStatus) {
            if (!initing) {
                initSdk();
            }
            initLoginStatus = true;
        } else {
            signInCode();
        }
    }

    /**
     * IAP client used by every payment query. It is assigned only after a sign-in result is
     * parsed, or in the already-signed-in branch of signInCode.
     */
    private IapClient mClient;
    /**
     * Blocks overlapping sign-in screens. It is set after the sign-in intent starts and cleared in
     * handleSignInResult.
     */
    private boolean logining;

    /**
     * Reuses a cached signed-in account when possible. Otherwise it opens the HMS sign-in screen,
     * whose result comes back with request code 1003.
     */
    private void signInCode() {
        if (logining) {
            return;
        }
        Logger.i("signInCode");
        //先检查是否已经登录
        AuthAccount authResult = AccountAuthManager.getAuthResult();

        // The cached account is reused only if a token is present and the game has not logged out
        // through platlogout. The game is then told through onLoginFail with code -101, while
        // isLoginSuccess is set to true.
        if (!isLogout && authResult != null && !TextUtils.isEmpty(authResult.getAccessToken())) {
            Logger.e("已经登录,无需再次登录");
            mAuthService = AccountAuthManager.getService(mActivity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
            mClient = Iap.getIapClient(mActivity);
            EvtelixSdkImpl.isLoginSuccess = true;
            mImplCallback.onLoginFail(-101, "已经登录,无需再次登录");
            return;
        }
        // Arms tap-to-login before the sign-in screen opens, so a tap on the game view can start
        // login again if this attempt does not finish.
        needLogin = true;
        setTapToLoginListener();
        // Asks for the profile, authorization code, access token, uid and id. handleSignInResult
        // turns the returned account into the JSON that the game receives.
        mAuthParam = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setProfile()
                .setAuthorizationCode()
                .setAccessToken()
                .setUid()
                .setId()
                .createParams();

        mAuthService = AccountAuthManager.getService(mActivity, mAuthParam);
        Intent intent = mAuthService.getSignInIntent();
        // Request code 1003 is the only one handleSignInResult accepts. The result arrives only if
        // the host forwards onActivityResult to this class.
        mActivity.startActivityForResult(intent, 1003);
        // Set after the screen is launched, so repeated login calls return early until the result
        // is handled.
        logining = true;
    }

    @Override
    public void reLogin(final Activity activity) {
        mActivity = activity;
        // mAuthService is assigned only in signInCode, so this needs an earlier login attempt. If
        // sign-out fails, it is only logged and the game is not told to log in again.
        signOut(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Logger.i("华为退登成功");
                // 调用游戏的平台退出
                platlogout(activity);
            }
        });
    }

    /**
     * Time of the last login started by a tap. The touch listener needs more than 1000 ms between
     * two of them.
     */
    private long lastReLoginTime;

    /**
     * After the core SDK logout finishes, isLogout makes the next signInCode skip the cached
     * account and show the sign-in screen. Then the game is asked to log in again.
     */
    private void platlogout(Activity activity) {
        EvtelixSdkImplCallback.logout(activity, new EvtelixSdkImplCallback.LogoutCallBack() {
            @Override
            public void onLogout() {
                // 通知游戏重新登录
                isLogout = true;
                mImplCallback.onReLoginByFloatWindow(0, "切换账号");
            }
        });
    }

    @Override
    public void onUserAgreedAgreement(Activity activity) {
    }

    @Override
    public void charge(Activity activity, GameChargeInfo info) {
        this.mActivity = activity;
        if ("1".equals(info.getPayInside())) {
            queryIsReady(activity, info);
        } else {
            EvtelixCoreSdk.getInstance().pay(activity, info);
        }

    }

    @Override
    public boolean hasExitView(Activity activity) {
        this.mActivity = activity;
        return false;
    }

    @Override
    public void showExitView(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public String getUserId() {
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void roleCreate(Activity activity, GameRoleInfo info) {
        this.mActivity = activity;
    }

    @Override
    public void roleLogin(Activity activity, GameRoleInfo info) {
        this.mActivity = activity;
    }

    @Override
    public void roleUpgrade(Activity activity, GameRoleInfo info) {
        this.mActivity = activity;
    }

    @Override
    public void getOrderId(Activity activity, GameChargeInfo info, IRequestCallback callback) {
        this.mActivity = activity;

    }

    @Override
    public void onStart(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onResume(final Activity activity) {
        // Pairs with onPause, so the Huawei float window is shown only while a game activity is in
        // the foreground.
        this.mActivity = activity;
        showFloatWindowNewWay();
    }

    @Override
    public void onReStart(Activity activity) {
        this.mActivity = activity;

    }

    @Override
    public void onPause(Activity activity) {
        this.mActivity = activity;
        hideFloatWindowNewWay();
    }

    @Override
    public void onStop(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mActivity = activity;
        handleSignInResult(requestCode, data);
        handlePayInResult(requestCode, resultCode, data);
    }

    /**
     * Asks IAP for the consumable product matching the charge's product id and buys the first
     * entry returned. A null result or an empty list reports failure -1. An exception goes to
     * ExceptionHandle and does not call onPayFinish.
     */
    private void queryProduct(final Activity activity, final GameChargeInfo payInfo) {
        IapRequestHelper.obtainProductInfo(mClient,
                payInfo.getProductId(),
                IapClient.PriceType.IN_APP_CONSUMABLE,
                new IapApiCallback<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        Logger.i("----------obtainProductInfo, success");
                        if (result == null) {
                            Logger.e("----------obtainProductInfo null");
                            mImplCallback.onPayFinish(-1, "未能查询到华为支付后台配置商品信息");
                            return;
                        }

                        List<ProductInfo> list =
                                result.getProductInfoList();
                        if (null != list && list.size() > 0) {
                            ProductInfo info = list.get(0);
                            buy(activity, info, payInfo);
                        } else {
                            Logger.e("----------productInfoList is empty");
                            mImplCallback.onPayFinish(-1, "华为后台支付商品列表为空,请去配置");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.e("----------obtainProductInfo: " + e.getMessage());
                        ExceptionHandle.handle(activity, e);
                    }
                });
    }


    /**
     * Handles only PAY_REQUEST_CODE results that carry data; a null Intent reports nothing to the
     * game. Success reports 0 at once, while delivery of the purchase goes on asynchronously in
     * queryPurchases.
     */
    private void handlePayInResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == PAY_REQUEST_CODE) {
            if (data != null) {
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                String msg = IapClientHelper.parseRespMessageFromIntent(data);
                Logger.i(String.format("%s handlePayInResult  returnCode :%s  msg: %s", TAG, returnCode, msg));
                if (returnCode == OrderReturnCode.ORDER_STATE_SUCCESS.getCode()) {
                    queryPurchases(mActivity, null);
                    mImplCallback.onPayFinish(0, "支付完成");
                } else {
                    mImplCallback.onPayFinish(-1, OrderReturnCode.getMsg(returnCode));
                    // The product-owned code shows an earlier purchase was never consumed. Running
                    // the owned-purchase sweep delivers it and consumes it, so the product can be
                    // bought again.
                    if (returnCode == OrderReturnCode.ORDER_PRODUCT_OWNED.getCode()) {
                        queryPurchases(mActivity, null);
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        this.mActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        this.mActivity = activity;
    }

    @Override
    public void initWelcomeActivity(Activity activity, final IWelcome callback) {
        callback.onLoadImage(null, getChannelName());
        int MILLIS = 2000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("加载完成");
            }
        }, MILLIS);
    }

    @Override
    public void initApplication(Application application) {
        // Gives HMS the Application before any activity-based HMS call is made.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * The listener runs only on success. On failure the error is only logged and the caller gets
     * no callback.
     */
    private void signOut(final OnSuccessListener listener) {
        //退出登录
        Task<Void> signOutTask = mAuthService.signOut();
        signOutTask.addOnSuccessListener(listener)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.e("signOut fail");
                    }
                });
    }

    /**
     * Sets initing, then starts the JosApps init with an anti-addiction callback. checkUpdate and
     * the float window start right away and do not wait for the init result.
     */
    public void initSdk() {
        initing = true;
        JosAppsClient josAppsClient = JosApps.getJosAppsClient(mActivity);
        // When HMS reports that play must stop, a one-button dialog is shown and its button ends
        // the process.
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //防沉迷限制时会回调该方法，游戏可以在此提示用户并退出游戏
                DialogHelper.newOneBtnTipsDialog(mActivity, "根据国家相关法律规定，现您已累计达当天最大在线时长,无法再进行游戏", "退出游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(0);
                    }
                }).show();

            }
        });
        josAppsClient.init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Order matters here: the flags are set before login is replayed, so
                // login(mActivity) sees initStatus true and goes to signInCode instead of starting
                // init again.
                initing = false;
                initStatus = true;
                callInitFinish(0, "初始化成功", mImplCallback);
                if (initLoginStatus) {
                    login(mActivity);
                    initLoginStatus = false;
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                initing = false;
                // The exception is cast to ApiException to read its status code. A failure never
                // calls callInitFinish, so the game gets no onInitFinish; it gets only the dialog,
                // toast or log chosen here.
                int statusCode = ((ApiException) e).getStatusCode();
                // The code whose log message reports that the privacy agreement was not accepted
                // shows a dialog that ends the process.
                if (statusCode == 7401) {
                    Logger.i("未同意华为联运隐私协议");
                    DialogHelper.newTipsDialog(mActivity, "您未同意华为联运隐私协议,将无法继续游玩", "退出游戏", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.exit(0);
                        }
                    }).show();
                } else if (statusCode == 7002) {
                    // The code whose toast reports a network error only shows that toast. A later
                    // login starts init again, because initing is now false.
                    Toast.makeText(mActivity, "网络异常,请检查网络后重试", Toast.LENGTH_LONG).show();
                } else if (statusCode == STATUS_CODE_NO_HMS) {
                    Logger.i("HMS CORE未安装或者安装失败");
                    Toast.makeText(mActivity, "HMS CORE未安装或者安装失败,请去华为应用市场安装", Toast.LENGTH_LONG).show();
                } else {
                    Logger.i("other statusCode: " + statusCode);
                }
            }
        });
        checkUpdate(mActivity);
        showFloatWindowNewWay();
    }

    public void checkUpdate(Activity activity) {
        UpdateCallBack updateCallback = new UpdateCallBack(activity);
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, updateCallback);
    }

    /**
     * A null readiness result falls back to the core SDK payment. A non-null one goes on to the
     * product query. An exception is handled and then also falls back to the core SDK payment.
     */
    private void queryIsReady(final Activity activity, final GameChargeInfo payInfo) {
        IapRequestHelper.isEnvReady(mClient, new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                if (result == null) {
                    Logger.e("----------queryIsReady, success");
                    EvtelixCoreSdk.getInstance().pay(activity, payInfo);
                } else {
                    queryProduct(activity, payInfo);
                }
            }

            @Override
            public void onFail(Exception e) {
                ExceptionHandle.handle(activity, e);
                EvtelixCoreSdk.getInstance().pay(activity, payInfo);
            }
        });
    }

    /**
     * True while a login is outstanding, or after a cancelled sign-in or the two retryable failure
     * codes. The touch listener acts only while it is true. Parsing a successful sign-in clears
     * it.
     */
    private boolean needLogin;

    /**
     * Attaches to the first child of the content view, replacing any touch listener already on it.
     * Nothing is attached if the content view has no children.
     */
    private void setTapToLoginListener() {
        Logger.d("setTapToLoginListener");
        View contentView = mActivity.findViewById(android.R.id.content);
        if (contentView instanceof ViewGroup) {
            ViewGroup contentViewGroup = (ViewGroup) contentView;
            if (contentViewGroup.getChildCount() > 0) {
                Logger.d("setTapToLoginListener");
                View rootView = contentViewGroup.getChildAt(0);
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP counts. With needLogin set, taps at 0 ms and 600 ms start
                        // one login, and a tap at 1200 ms starts another. A handled tap returns
                        // true; every other event returns false and passes through.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Logger.d("on touch up");
                            if (needLogin) {
                                if (System.currentTimeMillis() - lastReLoginTime > 1000) {
                                    login(mActivity);
                                    lastReLoginTime = System.currentTimeMillis();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Opens the IAP purchase flow for the product id IAP returned, passing the game's order id
     * along with it.
     */
    private void buy(final Activity activity, ProductInfo info, GameChargeInfo payInfo) {
        Logger.i("----------buy");
        IapRequestHelper.createPurchaseIntent(
                mClient,
                info.getProductId(),
                payInfo.getOrderId(),
                IapClient.PriceType.IN_APP_CONSUMABLE,
                new IapApiCallback<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult purchaseIntentResult) {
                        // A null result or status is only logged, so the game gets no onPayFinish
                        // for it.
                        if (purchaseIntentResult == null) {
                            Logger.e("----------result is null");
                            return;
                        }
                        final Status status = purchaseIntentResult.getStatus();
                        if (status == null) {
                            Logger.e("----------status is null");
                            return;
                        }
                        Logger.e("----------status-----" + status);
                        // Launches the payment screen. Its result comes back through
                        // onActivityResult to handlePayInResult.
                        IapRequestHelper.startResolutionForResult(activity,
                                status,
                                PAY_REQUEST_CODE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only ApiException failures reach the game. Any other exception ends the
                        // purchase with no callback.
                        if (e instanceof ApiException) {
                            IapApiException iapApiException = (IapApiException) e;
                            int returnCode = iapApiException.getStatusCode();
                            mImplCallback.onPayFinish(-1, " buy error " + OrderReturnCode.getMsg(returnCode));
                        }
                    }
                });
    }


    /**
     * A null token queries the first page of owned consumables. Each purchase is delivered with
     * the signature at the same index. A non-empty continuation token queries the next page.
     * Example: page one returns two purchases and a token, both are delivered, then page two
     * without a token ends the walk.
     */
    private void queryPurchases(final Activity activity, String contToken) {
        IapRequestHelper.obtainOwnedPurchases(
                mClient,
                IapClient.PriceType.IN_APP_CONSUMABLE,
                contToken,
                new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        if (result == null) {
                            Logger.i("obtainOwnedPurchases result is null");
                            return;
                        }
                        Logger.i("obtainOwnedPurchases, success");

                        if (result.getInAppPurchaseDataList() != null) {

                            List<String> inAppPurchaseDataList =
                                    result.getInAppPurchaseDataList();
                            List<String> dataSignature =
                                    result.getInAppSignature();
                            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                String purchaseData = inAppPurchaseDataList.get(i);
                                String signature = dataSignature.get(i);
                                deliverProduct(activity, purchaseData, signature);
                            }
                        }

                        if (!TextUtils.isEmpty(result.getContinuationToken())) {
                            queryPurchases(activity, result.getContinuationToken());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.e("------obtainOwnedPurchases, type=0, " + e.getMessage());
                        ExceptionHandle.handle(activity, e);
                    }
                }
        );
    }

    /**
     * Delivers one purchase. It needs the configured public key, a valid signature and purchase
     * state 0, and it consumes the purchase only after the server answers with code 0. Any other
     * outcome leaves the purchase unconsumed, so a later owned-purchase sweep, such as the one
     * after the next sign-in, offers it again.
     */
    private void deliverProduct(final Activity activity, final String inAppPurchaseData, final String inAppDataSignature) {
        Logger.i("--------deliverProduct");
        String pKey = ClConfigUtils.getInstance(activity).readProperties("HuaweiGroup", "huawei_public_key");
        if (TextUtils.isEmpty(pKey)) {
            Logger.e("clsdk.init 未配置 HuaweiGroup huawei_public_key【支付公钥】");
            Toast.makeText(activity, "clsdk.init 未配置 HuaweiGroup huawei_public_key【支付公钥】", Toast.LENGTH_LONG).show();
            return;
        }
        boolean doCheck = CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, pKey);
        if (doCheck) {
            try {
                final InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                // Only purchase state 0 goes on. Any other state is dropped without a log entry.
                if (purchaseState == 0) {
                    Logger.i("--------deliverProduct------" + channelNotifyUrl);
                    // 通知后台发货，成功后消耗商品，失败不处理
                    if (!TextUtils.isEmpty(channelNotifyUrl)) {
                        final JSONObject jsonobj = new JSONObject();
                        try {
                            jsonobj.put("inAppPurchaseData", inAppPurchaseData);
                            jsonobj.put("inAppDataSignature", inAppDataSignature);
                            Logger.i("inAppPurchaseData " + inAppPurchaseData);
                            Logger.i("inAppDataSignature " + inAppDataSignature);
                            // The purchase's developerPayload is used as the order number. If the
                            // key is missing, a JSONException is thrown and caught below as a
                            // parse failure.
                            String orderNo = new JSONObject(inAppPurchaseData).getString("developerPayload");
                            // 优先使用缓存订单中的渠道通知地址
                            CacheOrderInfo orderInfo = OrderDbUtils.queryByOrderNo(mActivity, orderNo);

                            String notifyUrl = channelNotifyUrl;
                            // The cached order's URL wins over the field. With field A and cached
                            // B, the purchase is posted to B.
                            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getChannelNotifyUrl())) {
                                notifyUrl = orderInfo.getChannelNotifyUrl();
                            }
                            // The body holds the raw purchase data and its signature as two
                            // fields, so the server can verify them itself.
                            VolleyRequest.postByVolley(activity, notifyUrl, jsonobj, new cn.evtelix.core.inter.IRequestCallback() {
                                @Override
                                public void onResponse(ResultInfo response) {
                                    //处理服务器返回的code
                                    if (response.code == 0) {
                                        // The purchase is consumed only here, after the server
                                        // accepts it, so a failed notification never loses a paid
                                        // item.
                                        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                        IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                                    } else {
                                        Logger.e("通知后台订单支付回调失败:" + response.msg);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            Logger.e("inAppPurchaseDataBean 解析失败");
                        }
                    } else {
                        Logger.e("inAppPurchaseDataBean 渠道通知回调地址为空");
                    }
                }
            } catch (JSONException e) {
                // Catches a failure to parse the purchase data into InAppPurchaseData.
                Logger.e("通知后台订单支付回调json解析异常:" + e.getMessage());
            }
        } else {
            Logger.e("验签失败,请确认支付公钥配置是否正确");
            Toast.makeText(activity, "验签失败,请确认支付公钥配置是否正确", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs for every activity result, including payment results. Any result that is not 1003, or
     * has no data, clears logining and returns.
     */
    private void handleSignInResult(int requestCode, Intent data) {
        Logger.i("requestCode " + requestCode);
        if (requestCode != 1003 || data == null) {
            logining = false;
            return;
        }
        // Cleared once a sign-in result arrives, so a later signInCode may reuse the cached
        // account again.
        isLogout = false;

        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        // On success it creates the IAP client, starts the owned-purchase sweep and hands the
        // account JSON to gamePlayExtra. That method reports login success later, while
        // isLoginSuccess and needLogin are updated at once.
        if (task.isSuccessful()) {
            Logger.i(TAG + " signIn get code success.");
            AuthAccount accountInfo = task.getResult();
            Logger.i(TAG + " ServerAuthCode received: " + !TextUtils.isEmpty(accountInfo.getAuthorizationCode()));
            try {
                JSONObject rep = accountInfo.toJsonObject();
                mClient = Iap.getIapClient(mActivity);
                queryPurchases(mActivity, null);
                gamePlayExtra(mImplCallback, rep);
                EvtelixSdkImpl.isLoginSuccess = true;
                needLogin = false;
            } catch (JSONException e) {
                String msg = TAG + " signIn JSONException " + e.getMessage();
                Logger.e(msg);
                mImplCallback.onLoginFail(-1, msg);
            }
        } else {
            Logger.e(TAG + " signIn get code failed. ");
            ApiException apiException = (ApiException) task.getException();
            int statusCode = apiException.getStatusCode();
            Logger.e(TAG + " signIn get code failed: " + statusCode);
            // Re-arms tap-to-login so the user can reopen sign-in, and passes 2012 through to the
            // game as its code.
            if (statusCode == 2012) {//用户关闭登录页面
                needLogin = true;
                mImplCallback.onLoginFail(2012, "用户关闭登录页面");
                setTapToLoginListener();
            } else if (statusCode == 7021) {//未实名用户
                DialogHelper.newOneBtnTipsDialog(mActivity, "未实名用户不能进入游戏", "关闭游戏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(0);
                    }
                }).show();
            } else {
                // Only these two codes also re-arm tap-to-login. Every other code is just reported
                // with -1 and the exception message.
                if ((statusCode == 13) || (statusCode == 8)) {
                    needLogin = true;
                    setTapToLoginListener();
                }

                mImplCallback.onLoginFail(-1, apiException.getMessage());
            }
        }
        // Cleared after both success and failure, so the next login call can open the sign-in
        // screen.
        logining = false;
    }

    /**
     * Adds channelAnti to the account JSON and then reports login success with the JSON and its
     * string form. A null extra-info result reports success without channelAnti.
     */
    public void gamePlayExtra(final ImplCallback implCallback, final JSONObject rep) {
        //获取玩家实名信息，写入防沉迷标记后回调登录成功
        Games.getPlayersClient(mActivity).getPlayerExtraInfo(null)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                        /*
                         * channelAnti:
                         * 0 成年，渠道不进行防沉迷限制
                         * 1 未成年，渠道进行防沉迷限制
                         */
                        if (playerExtraInfo != null) {
                            try {
                                if (!playerExtraInfo.getIsAdult()) {
                                    rep.put("channelAnti", 1);
                                } else {
                                    rep.put("channelAnti", 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.i("huawei getPlayerExtraInfo success extra is " + (playerExtraInfo != null ? playerExtraInfo.toString() : "null"));
                        implCallback.onLoginSuccess(rep, rep.toString(), null);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Two status codes still count as a login success. Any other ApiException reports
                // -1. A failure that is not an ApiException is only logged, and the game gets no
                // login callback.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    //这些错误码下仍按登录成功处理
                    if ((rtnCode == 7022)
                            || (rtnCode == 7006)) {
                        implCallback.onLoginSuccess(rep, rep.toString(), null);
                    } else {
                        implCallback.onLoginFail(-1, e.getMessage());
                    }
                }
                Logger.i("huawei getPlayerExtraInfo success exception is " + (e != null ? e.getMessage() : "null"));
            }
        });
    }

    /**
     * Compared with the init failure status to detect that HMS Core is missing or failed to
     * install.
     */
    private static final int STATUS_CODE_NO_HMS = 907135003;
    /**
     * Kept distinct from the sign-in request code 1003, so each result handler acts only on its
     * own screen.
     */
    private static final int PAY_REQUEST_CODE = 4002;

    private TipsDialog tipsDialog;

    /**
     * Set by platlogout and cleared when a sign-in result arrives. signInCode reads it to decide
     * whether the cached account can be reused.
     */
    private boolean isLogout = false;

    /**
     * Does nothing until init has stored a callback, or while no activity has been seen, so an
     * onResume before init does not show the window.
     */
    private void showFloatWindowNewWay() {
        if (null == mImplCallback) {
            return;
        }
        if (null != mActivity) {
            Games.getBuoyClient(mActivity).showFloatWindow();
        }
    }

    private void hideFloatWindowNewWay() {

        Games.getBuoyClient(mActivity).hideFloatWindow();
    }

    @Override
    public void setChannelNotifyUrl(String channelNotifyUrl) {
        this.channelNotifyUrl = channelNotifyUrl;
        Logger.i("channelNotifyUrl :" + channelNotifyUrl);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public boolean isResumeLogin() {
        return false;
    }

    @Override
    public void setPrePayOrderInfo(GameChargeInfo prePayOrderInfo) {

    }

    @Override
    public void attachBaseContext(Application app, Context context) {

    }
}
