/*
 * Robolectric tests drive FuseSdkHuawei through init, login, charge, purchase delivery and
 * lifecycle calls; queued main-thread work runs only when idle or wait advances the looper. Game
 * callbacks are captured by recorder as "method [args]" strings in calls and compared in order,
 * alongside started activities, toasts and dialog texts. setUp resets the static switches on the
 * HMS classes and the core's order list before every test. A local HttpServer receives the notify
 * posts for the delivery tests.
 */
package cn.evtelix.channel.huawei;

import static org.junit.Assert.*;
import static com.huawei.hms.support.account.AccountAuthManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.db.*;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.gamesdk.base.entity.*;
import cn.evtelix.gamesdk.base.inter.*;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.*;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/**
 * Runs on Robolectric so that views, toasts, dialogs and activity starts work on the JVM and can
 * be inspected through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class FuseSdkHuaweiTest {
    // The private half of the public key in the test assets' clsdk.init.
    private static final String TEST_PRIVATE_KEY = "MIIBVAIBADANBgkqhkiG9w0IVMGDPHEOLX7pccV2HwZMMvKNvSBCMOjY00CAhM7NksBomBwM1N6SgnI6k9WnaVxLaPsI10Z73CurC0YIm97F4TNNDr5cn7Ba0ZCxPQv1rURYgLWESGUODxHR5YIhYJqC5nS0xi9TwDCVidZUfvwe3EFpLo1Ckpv6SyHHl133ijLdKJ3+YXVDi2RnXNxjHM8c9dkUe48FF3FrMfAU6Z4D19TwY4WgBPyoj2R1kGZo5WDT4XWuaIMFAyoANanQAZVSjCBgRE54fvPjuwagbaEJOFMYhS5gEVSMS3kHOulZQuPvFE2fKxjzfMLmc1v3rw3NU6DVvu2dUzpQzTDm0wqVO1FOIbBDUZuy/le8n0NwFau3OqbGkMcO6nU5ePJqgfNG0zLnwvYuT0wVNw4WPFBjlIXGZPVrWdhaYOs60282PwCETUq0ZQ6=";
    /**
     * Every recorded callback as "name [args]", in call order; JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * HttpServer threads write to this list while the test thread reads it, so it is synchronized.
     */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Not final, because the relogin test swaps in a fresh instance to model a restarted game.
     */
    private FuseSdkHuawei sdk = new FuseSdkHuawei();
    private Activity activity;

    /**
     * A proxy whose every method just records itself, so onPayFinish(0, "x") adds "onPayFinish [0,
     * x]", and a call without arguments shows "null".
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.add(method.getName() + " " + Arrays.toString(args))));
    }

    @Before
    public void setUp() {
        // Signs out any account that an earlier test left signed in.
        getService(null, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).signOut();
        Iap.ownedPurchases.clear();
        EvtelixCoreSdk.getInstance().orders.clear();
        EvtelixSdkImpl.isLoginSuccess = Games.floatWindowShown = false;
        // The defaults are HMS present, network up, privacy agreed and an adult player; tests
        // switch single flags off.
        JosApps.hmsInstalled = JosApps.networkAvailable = JosApps.privacyAgreed = Games.playerAdult = true;
        activity = Robolectric.setupActivity(Activity.class);
        // tap() needs a child under android.R.id.content, so the activity gets an empty
        // FrameLayout.
        activity.setContentView(new FrameLayout(activity));
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the clock by millis and runs the delayed tasks that fall due, such as the welcome
     * screen's 2000 ms step.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String last() {
        return calls.get(calls.size() - 1);
    }

    private void init() {
        sdk.init(activity, new GameInitInfo(), recorder(ImplCallback.class));
        idle();
    }

    /**
     * Pops the next activity started for result, or null when none is left, so a second call shows
     * whether another page opened.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void signIn(Intent result) {
        // 1003 is the sign-in page's request code, as asserted when login opens it.
        sdk.onActivityResult(activity, 1003, 0, result);
        idle();
    }

    private static Intent account(String openId) {
        return new Intent().putExtra(EXTRA_OPEN_ID, openId).putExtra(EXTRA_ACCESS_TOKEN, "at");
    }

    private static Intent failure(int code) {
        return new Intent().putExtra(EXTRA_STATUS_CODE, code);
    }

    /**
     * Afterwards calls holds onInitFinish at index 0 and the login result at index 1.
     */
    private void loggedIn() {
        init();
        sdk.login(activity);
        started();
        signIn(account("p1"));
    }

    private void payResult(Integer code) {
        // A null code leaves returnCode out of the Intent, and the tests expect that to read as a
        // cancelled payment; 4002 is the pay page's request code.
        Intent result = code == null ? new Intent() : new Intent().putExtra("returnCode", (int) code);
        sdk.onActivityResult(activity, 4002, 0, result);
    }

    private boolean tap() {
        // Sends a lone ACTION_UP at (0, 0) to the content's first child; the return value says
        // whether a listener consumed it.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String texts(View view) {
        // Depth-first: each non-empty TextView, buttons included, adds its text and "|", so a
        // TipsDialog with message M and button B gives "M|B|".
        String out = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    private static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static GameChargeInfo order(String payInside, String productId) {
        GameChargeInfo info = new GameChargeInfo();
        info.setPayInside(payInside);
        info.setProductId(productId);
        info.setOrderId("o1");
        return info;
    }

    private static void own(String orderId, String token, boolean signed) throws Exception {
        // The purchase data carries the order id in developerPayload, which lets delivery find
        // that order's cached notify URL.
        String data = new JSONObject().put("productId", "gem").put("purchaseToken", token)
                .put("purchaseState", 0).put("developerPayload", orderId).toString();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(TEST_PRIVATE_KEY))));
        // In unsigned mode the data plus a trailing space is signed, so the signature does not
        // match the stored data.
        signature.update((signed ? data : data + " ").getBytes(StandardCharsets.UTF_8));
        Iap.addOwnedPurchase(data, Base64.getEncoder().encodeToString(signature.sign()));
    }

    // A notify server on this machine: records the path of each POST with both fields, answers code.
    private String server(int code) throws Exception {
        // Port 0 lets the system pick a free port, which the returned URL then carries.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Records only the path when both purchase fields are present and the raw body
            // otherwise, so a malformed post fails the path assertions.
            posts.add(body.contains("\"inAppPurchaseData\"") && body.contains("\"inAppDataSignature\"") ? exchange.getRequestURI().getPath() : body);
            byte[] answer = ("{\"code\":" + code + ",\"msg\":\"m\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // Runs the main looper until done holds, then lets Volley's last replies in.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 30 ms, about three seconds, idling each time so Volley's
        // main-thread replies run; it never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(30);
        }
        // The extra sleep and idle deliver replies that are still in flight when done first holds.
        Thread.sleep(200);
        idle();
    }

    /**
     * The float window follows resume and pause only after init, and a forced store upgrade
     * reaches the dialog as the same ApkUpgradeInfo.
     */
    @Test
    public void initReportsSuccessShowsFloatWindowAndChecksUpdate() {
        sdk.onResume(activity);
        assertFalse(Games.floatWindowShown);
        ApkUpgradeInfo upgrade = AppUpdateClient.storeUpgrade = new ApkUpgradeInfo("2.0", true);
        init();
        idle();
        // Cleared at once so that no other test sees a pending upgrade.
        AppUpdateClient.storeUpgrade = null;
        assertEquals(List.of("onInitFinish [0, 初始化成功]"), calls);
        assertTrue(Games.floatWindowShown && AppUpdateClient.shownForced);
        assertSame(upgrade, AppUpdateClient.shownUpgrade);
        sdk.onPause(activity);
        assertFalse(Games.floatWindowShown);
    }

    /**
     * Flags are turned off cumulatively; each failure shows its dialog or toast, and none of them
     * calls onInitFinish.
     */
    @Test
    public void initFailuresTellThePlayer() {
        JosApps.privacyAgreed = false;
        init();
        assertEquals("您未同意华为联运隐私协议,将无法继续游玩|退出游戏|", dialog());
        JosApps.networkAvailable = false;
        init();
        assertEquals("网络异常,请检查网络后重试", ShadowToast.getTextOfLatestToast());
        JosApps.hmsInstalled = false;
        init();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HMS CORE未安装"));
        assertTrue(calls.isEmpty());
    }

    /**
     * The anti-addiction exit callback must leave a dialog that ends in the exit button.
     */
    @Test
    public void antiAddictionLimitShowsExitDialog() {
        init();
        JosApps.antiAddictionCallback.onExit();
        assertTrue(dialog().endsWith("无法再进行游戏|退出游戏|"));
    }

    /**
     * wait(1999) followed by wait(1) pins the welcome completion at exactly 2000 ms, after the
     * image report.
     */
    @Test
    public void applicationStartAndWelcomeScreen() {
        sdk.initApplication(activity.getApplication());
        assertSame(activity.getApplication(), HuaweiMobileServicesUtil.application);
        sdk.initWelcomeActivity(activity, recorder(IWelcome.class));
        wait(1999);
        assertEquals(List.of("onLoadImage [null, huawei]"), calls);
        wait(1);
        assertEquals("onSuccess [加载完成]", last());
    }

    /**
     * A login made before init's result arrives waits for it: init reports first, then exactly one
     * sign-in page opens.
     */
    @Test
    public void loginBeforeInitOpensSignInOnceInitSucceeds() {
        sdk.init(activity, new GameInitInfo(), recorder(ImplCallback.class));
        sdk.login(activity);
        idle();
        assertEquals("onInitFinish [0, 初始化成功]", calls.get(0));
        ShadowActivity.IntentForResult page = started();
        assertEquals(1003, page.requestCode);
        assertEquals(SIGN_IN_ACTION, page.intent.getAction());
        assertNull(started());
    }

    /**
     * A second login while the page is open starts nothing, a null result frees login again, and
     * once signed in a repeat login with the flag cleared reports -101 and restores the flag.
     */
    @Test
    public void loginOpensOnePageThenAcceptsTheCachedAccount() {
        init();
        sdk.login(activity);
        sdk.login(activity);
        assertEquals(1003, started().requestCode);
        assertNull(started());
        sdk.onActivityResult(activity, 1003, 0, null);
        sdk.login(activity);
        assertEquals(1003, started().requestCode);
        signIn(account("p1"));
        EvtelixSdkImpl.isLoginSuccess = false;
        sdk.login(activity);
        assertNull(started());
        assertEquals("onLoginFail [-101, 已经登录,无需再次登录]", last());
        assertTrue(EvtelixSdkImpl.isLoginSuccess);
    }

    /**
     * channelAnti is 0 for an adult and absent when adulthood is unknown; a network failure
     * reports -1 with the 7002 text.
     */
    @Test
    public void signInSuccessReportsAccountWithAntiAddictionFlag() throws Exception {
        loggedIn();
        assertTrue(EvtelixSdkImpl.isLoginSuccess);
        String account = calls.get(1);
        assertTrue(account, account.contains("\"openId\":\"p1\"") && account.endsWith(",\"channelAnti\":0}, null]"));
        Games.playerAdult = null;
        signIn(account("p2"));
        assertFalse(last(), last().contains("channelAnti"));
        JosApps.networkAvailable = false;
        signIn(account("p3"));
        assertEquals("onLoginFail [-1, 7002: network error]", last());
    }

    /**
     * 2012 reports the closed page, 7021 shows a dialog, and other codes report -1 with "code:
     * message".
     */
    @Test
    public void signInFailuresAreReported() {
        init();
        sdk.login(activity);
        signIn(failure(2012));
        assertEquals("onLoginFail [2012, 用户关闭登录页面]", last());
        signIn(failure(7021));
        assertEquals("未实名用户不能进入游戏|关闭游戏|", dialog());
        signIn(failure(13));
        assertEquals("onLoginFail [-1, 13: null]", last());
        assertFalse(EvtelixSdkImpl.isLoginSuccess);
    }

    /**
     * A tap 2000 ms after the failure reopens sign-in; a tap 800 ms after that one is ignored.
     */
    @Test
    public void tapRetriesLoginAtMostOncePerSecond() {
        init();
        sdk.login(activity);
        started();
        signIn(failure(2012));
        wait(2000);
        assertTrue(tap());
        assertEquals(1003, started().requestCode);
        sdk.onActivityResult(activity, 1003, 0, null);
        wait(800);
        assertFalse(tap());
        assertNull(started());
    }

    /**
     * The pay page opening (4002) shows that the restarted instance logged in from the cache;
     * reLogin clears the user and the flag, and login then opens sign-in again.
     */
    @Test
    public void reLoginLogsOutAndAsksTheGameToLogInAgain() {
        loggedIn();
        // A restarted game with the account cached.
        sdk = new FuseSdkHuawei();
        init();
        sdk.login(activity);
        sdk.charge(activity, order("1", "gem"));
        idle();
        assertEquals(4002, started().requestCode);
        BackLoginInfo.getInstance().userId = "u1";
        assertEquals("u1", sdk.getUserId());
        sdk.reLogin(activity);
        idle();
        assertEquals("onReLoginByFloatWindow [0, 切换账号]", last());
        assertNull(sdk.getUserId());
        assertFalse(EvtelixSdkImpl.isLoginSuccess);
        sdk.login(activity);
        assertEquals(1003, started().requestCode);
    }

    /**
     * An empty product id, an unconsumed owned gem and a signed-out account each fail; the last
     * one toasts OrderReturnCode's 60050 text and hands the order to the core.
     */
    @Test
    public void chargeInsideFailures() throws Exception {
        loggedIn();
        sdk.charge(activity, order("1", ""));
        idle();
        assertEquals("onPayFinish [-1, 华为后台支付商品列表为空,请去配置]", last());
        own("o0", "t0", true);
        sdk.charge(activity, order("1", "gem"));
        idle();
        assertEquals("onPayFinish [-1,  buy error 商品已拥有,未消耗]", last());
        getService(activity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).signOut();
        GameChargeInfo info = order("1", "gem");
        sdk.charge(activity, info);
        idle();
        assertEquals("华为帐号未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(info), EvtelixCoreSdk.getInstance().orders);
    }

    /**
     * payInside "0" goes straight to the core's orders without init or login, and nothing is
     * called back.
     */
    @Test
    public void chargeOutsideGoesToTheCoreCashier() {
        GameChargeInfo info = order("0", "gem");
        sdk.charge(activity, info);
        idle();
        assertEquals(List.of(info), EvtelixCoreSdk.getInstance().orders);
        assertTrue(calls.isEmpty());
    }

    /**
     * Covers cancel, paid and 60051 results; the last two each post the owned purchase to /notify,
     * which answers 0, and leave nothing owned.
     */
    @Test
    public void chargeInsideOpensPayPageAndItsResultDeliversOwnedPurchases() throws Exception {
        sdk.setChannelNotifyUrl(server(0) + "/notify");
        loggedIn();
        sdk.charge(activity, order("1", "gem"));
        idle();
        ShadowActivity.IntentForResult page = started();
        assertEquals(4002, page.requestCode);
        assertEquals("o1", page.intent.getStringExtra("developerPayload"));
        payResult(null);
        assertEquals("onPayFinish [-1, 用户取消支付]", last());
        own("o1", "t1", true);
        payResult(0);
        assertEquals("onPayFinish [0, 支付完成]", last());
        await(Iap.ownedPurchases::isEmpty);
        assertTrue(Iap.ownedPurchases.isEmpty());
        own("o2", "t2", true);
        payResult(60051);
        assertEquals("onPayFinish [-1, 商品已拥有,未消耗]", last());
        await(Iap.ownedPurchases::isEmpty);
        assertTrue(Iap.ownedPurchases.isEmpty());
        assertEquals(List.of("/notify", "/notify"), posts);
    }

    /**
     * At login o1 fails its signature and is not posted, o2 goes to its cached URL and o3 to the
     * set one, and the server's code 1 leaves all three owned.
     */
    @Test
    public void deliveryChecksSignatureKeepsUnacceptedAndPrefersCachedUrl() throws Exception {
        String url = server(1);
        sdk.setChannelNotifyUrl(url + "/set");
        OrderDbUtils.save(activity, new CacheOrderInfo("o2", url + "/cached"));
        own("o1", "bad", false);
        own("o2", "t2", true);
        own("o3", "t3", true);
        loggedIn();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验签失败"));
        await(() -> posts.size() == 2);
        assertEquals(3, Iap.ownedPurchases.size());
        // Concurrent requests finish in any order, so posts are sorted before comparing.
        posts.sort(null);
        assertEquals(List.of("/cached", "/set"), posts);
    }
}
