package stubserver.routes;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import org.json.JSONObject;
import stubserver.StubServer;

/**
 * Wallet and reward paths the home and me tabs ask for: the task summary, the novice check-in info,
 * the home task list and premium status. Each answers from the server's store (set by a test or
 * seeded here on first use). The wallet balance lives in the store too (BALANCE, seeded with a few
 * coins); gp_pay checks a purchase token against the billing stand-in's record of paid purchases,
 * credits the product's coins (PRODUCTS, product id to coins) once per token and remembers the token.
 */
public class WalletRoutes implements StubServer.Routes {
    public static final String SUMMARY = "wallet.tasks_summary";
    public static final String SIGN_IN = "wallet.novice_sign_in";
    public static final String HOME_TASKS = "wallet.home_tasks";
    public static final String PREMIUM = "wallet.premium";
    public static final String BALANCE = "wallet.balance";
    public static final String PRODUCTS = "wallet.products";
    public static final String CREDITED = "wallet.credited_tokens";

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) throws Exception {
        String p = request.path;
        if (p.endsWith("/user_task/v1/task/tasks_summary")) {
            return ok(server.store.computeIfAbsent(SUMMARY, k ->
                    "{\"reward_type\":\"heart\",\"can_recv_reward_num\":0,\"reward_num_total\":30,\"expire_time\":0,\"hide_task_entry\":false}"));
        }
        // the novice check-in's state, as its task info and today's check-in status both read it
        if (p.endsWith("/user_task/v1/task/novice_sign_in_info") || p.endsWith("/cumulative_sign/today_sign_status")) {
            return ok(server.store.computeIfAbsent(SIGN_IN, k ->
                    "{\"status\":\"signing\",\"is_signed\":false,\"reward_type\":\"heart\",\"can_recv_reward_num\":5}"));
        }
        if (p.endsWith("/user_task/v1/task/home_task_list")) {
            return ok(server.store.computeIfAbsent(HOME_TASKS, k -> "{\"tasks\":[],\"hide_task_entery\":false}"));
        }
        if (p.endsWith("/user/v1/premium/status")) {
            return ok("{\"is_premium\":" + Boolean.TRUE.equals(server.store.get(PREMIUM)) + "}");
        }
        if (p.endsWith("/assets/v1/wallet/balance")) {
            return ok(balance(server).toString());
        }
        if (p.endsWith("/game-recharge/v1/buy/gp_pay")) {
            return gpPay(server, new JSONObject(request.body == null || request.body.isEmpty() ? "{}" : request.body));
        }
        return null;
    }

    /** The wallet as the balance path answers it: {"coin": n, "gem": "n", "heart": n}. */
    public static synchronized JSONObject balance(StubServer server) {
        return (JSONObject) server.store.computeIfAbsent(BALANCE, k -> {
            try {
                return new JSONObject().put("coin", 120).put("gem", "0").put("heart", 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Integer> products(StubServer server) {
        return (Map<String, Integer>) server.store.computeIfAbsent(PRODUCTS, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            m.put("coin_pack_100", 100);
            m.put("coin_pack_500", 500);
            return m;
        });
    }

    @SuppressWarnings("unchecked")
    private static MockResponse gpPay(StubServer server, JSONObject body) throws Exception {
        String token = body.optString("token");
        String productId = body.optString("product_id");
        Purchase paid = token.isEmpty() ? null : BillingStandIn.paidPurchase(token);
        Integer coins = products(server).get(productId);
        if (paid == null || coins == null || !paid.getProducts().contains(productId)) {
            return StubServer.json("{\"code\":40001,\"msg\":\"purchase not verified\"}");
        }
        Set<String> credited = (Set<String>) server.store.computeIfAbsent(CREDITED, k -> ConcurrentHashMap.newKeySet());
        synchronized (WalletRoutes.class) {
            if (credited.add(token)) {
                JSONObject wallet = balance(server);
                wallet.put("coin", wallet.optLong("coin") + coins);
            }
        }
        return ok(new JSONObject().put("product_id", productId).put("coin", balance(server).optLong("coin")).toString());
    }

    private static MockResponse ok(Object data) {
        return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }
}
