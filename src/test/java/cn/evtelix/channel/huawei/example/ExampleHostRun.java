/*
 * Runs the Huawei channel SDK inside a Robolectric activity and plays the player's side by
 * answering each page it starts for a result. The activity sets up and logs in the SDK when it is
 * created, and passes resume, pause and activity results on to it. The test answers the first page
 * with an open id and access token, charges twice, prints the first order held by the core cashier
 * stub, then calls reLogin. Callbacks that the SDK makes into the game are only printed.
 */
package cn.evtelix.channel.huawei.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.evtelix.channel.huawei.FuseSdkHuawei;
import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.gamesdk.base.entity.*;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;

import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

// An example host: a game activity that drives the channel, and a run that plays the player.
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRun {

    /**
     * Builds a proxy that prints each call's interface, method and arguments and returns null, so
     * it suits only interfaces whose methods return void or objects; a primitive return type would
     * throw NullPointerException on unboxing.
     */
    static <T> T printer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(type.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
            return null;
        }));
    }

    public static class GameActivity extends Activity {
        final FuseSdkHuawei sdk = new FuseSdkHuawei();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            sdk.initApplication(getApplication());
            sdk.initWelcomeActivity(this, printer(IWelcome.class));
            sdk.init(this, new GameInitInfo(), printer(ImplCallback.class));
            sdk.login(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            sdk.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            sdk.onPause(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // ShadowActivity.receiveResult in answer arrives here, which is how answered pages
            // reach the SDK.
            sdk.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private static void answer(GameActivity game, Intent result) {
        // Robolectric holds work posted to the main looper, such as Task listeners, until the
        // looper is idled, so pending steps run and start their page before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This is null if nothing was started for a result, and the next line then throws.
        ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
        System.out.println("answering page " + page.intent.getAction());
        shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK, result);
        // Runs the work the result posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static GameChargeInfo order(String payInside) {
        GameChargeInfo info = new GameChargeInfo();
        info.setOrderId("order-" + payInside);
        info.setProductId("gem_60");
        info.setPayInside(payInside);
        return info;
    }

    @Test
    public void run() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        answer(game, new Intent().putExtra(AccountAuthManager.EXTRA_OPEN_ID, "player-1")
                .putExtra(AccountAuthManager.EXTRA_ACCESS_TOKEN, "token-1"));
        // Only the "1" charge is followed by answer, so it must start a page; the "0" charge must
        // not need one.
        game.sdk.charge(game, order("1"));
        answer(game, new Intent());
        game.sdk.charge(game, order("0"));
        // get(0) throws IndexOutOfBoundsException if no order reached the cashier stub.
        System.out.println("core cashier holds unpaid " + EvtelixCoreSdk.getInstance().orders.get(0).getOrderId());
        game.sdk.reLogin(game);
        // Runs whatever reLogin posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
