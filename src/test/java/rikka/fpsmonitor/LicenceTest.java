package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rikka.fpsmonitor.component.ComponentActivity;
import rikka.fpsmonitor.component.home.HomeActivity;
import rikka.fpsmonitor.stubs.LicenceServer;
import rikka.internal.billingclient.app.BillingClientLifecycle;
import rikka.internal.billingclient.app.GoogleBillingHelperImpl;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Rule
    public final ExternalResource device = ServiceTest.device();

    @BeforeClass
    public static void server() throws Exception {
        LicenceServer.install();
    }

    /** Opens the purchase screen from the running home screen's purchase card. */
    private static ComponentActivity openFromCard() throws InterruptedException {
        // The card is checked to be visible; its button starts the purchase screen, which is then
        // built from the started intent.
        HomeActivity home = ServiceTest.startService();
        View card = home.findViewById(R.id.purchase);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(android.R.id.button1).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
        // The config comes from the licence server in real time.
        RecyclerView list = screen.findViewById(android.R.id.list);
        // Up to 200 rounds of a 25 ms sleep plus a 50 ms idle, ending as soon as the redeem row
        // has been laid out.
        for (int i = 0; i < 200 && row(list, "Redeem code") == null; i++) {
            Thread.sleep(25);
            ServiceTest.idle(50);
        }
        return screen;
    }

    @Test
    public void purchaseScreenShowsTheConfigAndBuyingReportsPlayUnavailable() throws Exception {
        ComponentActivity screen = openFromCard();
        assertEquals(screen.getString(R.string.billingclient_unlock_title), screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The server config's sections: Google Play (no plan details without Play), Alipay, redeem.
        assertEquals("Lifetime licence, paid once",
                ((TextView) row(list, "Alipay").findViewById(android.R.id.summary)).getText().toString());
        assertNotNull(row(list, "Restore by order number"));
        assertNotNull(row(list, "Redeem code"));

        // Each buy row only opens an explanatory dialog here; the 200 ms idle lets it show before
        // ShadowDialog is read.
        row(list, "Google Play").performClick();
        ServiceTest.idle(200);
        assertEquals("Google Play is not available.", message(ShadowDialog.getLatestDialog()));
        row(list, "Alipay").performClick();
        ServiceTest.idle(200);
        assertEquals("Payment by Alipay is not taken here. An order already paid is restored by its order number.",
                message(ShadowDialog.getLatestDialog()));

        // "My purchase" (shown only while licensed) leads to the same screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A RoboMenu stands in for the real menu, so the item can be created and then selected
        // directly.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_my_purchase));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ComponentActivity.class.getName(), intent.getComponent().getClassName());
        // The extra under "yNpBYBVhU0PrxSII" must name PurchaseFragment, the same screen the card
        // opens.
        assertEquals(PurchaseFragment.class.getName(), intent.getStringExtra("yNpBYBVhU0PrxSII"));
    }

    @Test
    public void restoreByOrderAndRedeemAreRefused() throws Exception {
        ComponentActivity screen = openFromCard();
        RecyclerView list = screen.findViewById(android.R.id.list);

        row(list, "Restore by order number").performClick();
        ServiceTest.idle(200);
        AlertDialog restore = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) restore.findViewById(android.R.id.edit)).setText("2021123456789");
        // await returns once a dialog newer than the input dialog appears, which is the server's
        // answer.
        restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog answer = await(restore);
        assertEquals("No purchase was found for order 2021123456789.", message(answer));
        // After a refusal the positive button is enabled again, so the input can be retried.
        assertTrue(restore.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());

        row(list, "Redeem code").performClick();
        ServiceTest.idle(200);
        AlertDialog redeem = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) redeem.findViewById(android.R.id.edit)).setText("123456");
        redeem.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer = await(redeem);
        assertEquals("The code 123456 is not valid.", message(answer));
        // Neither refusal activates the licence.
        assertFalse(AppState.activeLiveData.getValue());
        // A refusal stores nothing in either source.
        assertEquals("", AppState.billing.getText() + AppState.config.getText());
    }

    @Test
    public void refusedPurchaseDropsTheStoredPlayOrderOnlyOnceTheNextCheckIsDue() throws Exception {
        // The helper is the shared instance in AppState, so the keys written below are the ones
        // handlePurchases reads.
        GoogleBillingHelperImpl play = AppState.billingHelper;
        Purchase purchase = purchase("lifetime", "token-of-a-purchase-the-server-refuses");
        // Left by an earlier check: the order, its token among the verified ones, the next check a day away.
        AppState.getStorage().edit().putString(play.orderIdKey, purchase.getOrderId())
                .putStringSet(play.getPurchaseTokensKey(), Collections.singleton(purchase.getPurchaseToken()))
                .putLong(play.getNextCheckTimeKey(), System.currentTimeMillis() + 24 * 60 * 60 * 1000L).apply();
        // With the next check still a day (86400000 ms) ahead, the stored order must survive 3 s
        // of looping, enough time for any background work to run.
        play.handlePurchases(lifecycle(), Collections.singletonList(purchase));
        runFor(3000);
        assertEquals(purchase.getOrderId(), play.getText());

        // Moving the next check 1 ms into the past makes it due, so this time the purchase is
        // checked, and the refusal clears the stored order and deactivates the helper.
        AppState.getStorage().edit().putLong(play.getNextCheckTimeKey(), System.currentTimeMillis() - 1).apply();
        play.handlePurchases(lifecycle(), Collections.singletonList(purchase));
        until(() -> play.getText().isEmpty());
        assertFalse(play.isActivated());
    }

    @Test
    public void offlineOnlyAPurchaseVerifiedBeforeKeepsThePlayLicence() throws Exception {
        // Port 0 picks a free port; stopping the server at once leaves a URL where nothing
        // answers, and AppState.prefs is pointed there so calls through it cannot connect.
        LicenceServer down = LicenceServer.start(0);
        down.stop();
        AppState.prefs = new Retrofit.Builder().baseUrl(down.url())
                .addConverterFactory(GsonConverterFactory.create()).build().create(BillingApi.class);
        GoogleBillingHelperImpl play = AppState.billingHelper;
        Purchase verifiedBefore = purchase("monthly", "token-of-a-purchase-verified-before");
        Purchase neverVerified = purchase("annual", "token-of-a-purchase-never-verified");
        // Only verifiedBefore's token is among the stored verified tokens; the stored order id is
        // replaced once that purchase is kept.
        AppState.getStorage().edit().putString(play.orderIdKey, "GPA.0000-earlier")
                .putStringSet(play.getPurchaseTokensKey(), Collections.singleton(verifiedBefore.getPurchaseToken())).apply();

        // A purchase whose token was never verified is dropped when the server cannot be reached.
        play.handlePurchases(lifecycle(), Collections.singletonList(neverVerified));
        until(() -> play.getText().isEmpty());
        assertFalse(play.isActivated());

        // The earlier-verified purchase is kept offline: the token becomes product@@@token, and
        // the text becomes its own order id, GPA.0000-monthly.
        play.handlePurchases(lifecycle(), Collections.singletonList(verifiedBefore));
        until(() -> Boolean.TRUE.equals(AppState.activeLiveData.getValue()));
        assertEquals("monthly@@@" + verifiedBefore.getPurchaseToken(), play.getToken());
        assertEquals(verifiedBefore.getOrderId(), play.getText());
        // Kept only through the offline grace: the "not verified" notice is raised.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification is expected, the notice of the unverified licence.
        until(() -> Shadows.shadowOf(notifications).getAllNotifications().size() == 1);
    }

    @Test
    public void storedRedeemCodeAndOrderAreDroppedWhenTheServerRefusesThem() throws Exception {
        // What the start's sync (DailyRefresher) re-verifies: a stored redeem code and Alipay order.
        AppState.getStorage().edit().putString(AppState.config.orderIdKey, "123456")
                .putString(AppState.billing.orderIdKey, "2021123456789").apply();
        // Both syncs run in the background; until waits for the server's refusal to clear each
        // stored value.
        AppState.config.sync();
        AppState.billing.sync();
        until(() -> AppState.config.getText().isEmpty() && AppState.billing.getText().isEmpty());
    }

    /** A Google Play purchase as the billing library hands it over (purchased, acknowledged). */
    private static Purchase purchase(String product, String token) throws Exception {
        // orderId is GPA.0000- followed by the product, so each product in these tests gives a
        // distinct order id.
        return new Purchase("{\"orderId\":\"GPA.0000-" + product + "\",\"packageName\":\"rikka.fpsmonitor\","
                + "\"productId\":\"" + product + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"autoRenewing\":false,\"acknowledged\":true}", "signature");
    }

    private static BillingClientLifecycle lifecycle() {
        List<String> none = Collections.emptyList();
        // A fresh billing lifecycle with empty lists, passed as the lifecycle argument of
        // handlePurchases.
        return new BillingClientLifecycle(RuntimeEnvironment.getApplication(), none, none);
    }

    /** Runs the main looper while background work goes on for the given real time. */
    private static void runFor(long ms) throws InterruptedException {
        // The deadline is in wall time, not looper time, because background threads run in real
        // time; the looper is idled about every 20 ms.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of runFor(20), at least 10 s of wall time, after which the assert fails
        // the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            runFor(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for a dialog shown after the given one. */
    private static Dialog await(Dialog previous) throws InterruptedException {
        // Up to 200 rounds of 50 ms; if no newer dialog appears, the previous dialog is returned,
        // and the caller's message assertion then fails.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == previous; i++) {
            runFor(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The list row whose title is the given text. */
    private static View row(RecyclerView list, String title) {
        // Only rows currently attached to the RecyclerView are searched; null if none has the
        // title, which openFromCard uses to keep polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
