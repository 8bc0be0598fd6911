package stubserver.routes;

import okhttp3.mockwebserver.MockResponse;
import stubserver.StubServer;

/**
 * Wallet and reward paths the home and me tabs ask for: the task summary, the novice check-in info,
 * the home task list and premium status. Each answers from the server's store (set by a test or
 * seeded here on first use).
 */
public class WalletRoutes implements StubServer.Routes {
    public static final String SUMMARY = "wallet.tasks_summary";
    public static final String SIGN_IN = "wallet.novice_sign_in";
    public static final String HOME_TASKS = "wallet.home_tasks";
    public static final String PREMIUM = "wallet.premium";

    @Override
    public MockResponse handle(StubServer server, StubServer.Request request) {
        String p = request.path;
        if (p.endsWith("/user_task/v1/task/tasks_summary")) {
            return ok(server.store.computeIfAbsent(SUMMARY, k ->
                    "{\"reward_type\":\"heart\",\"can_recv_reward_num\":0,\"reward_num_total\":30,\"expire_time\":0,\"hide_task_entry\":false}"));
        }
        if (p.endsWith("/user_task/v1/task/novice_sign_in_info")) {
            return ok(server.store.computeIfAbsent(SIGN_IN, k ->
                    "{\"status\":\"signing\",\"is_signed\":false,\"reward_type\":\"heart\",\"can_recv_reward_num\":5}"));
        }
        if (p.endsWith("/user_task/v1/task/home_task_list")) {
            return ok(server.store.computeIfAbsent(HOME_TASKS, k -> "{\"tasks\":[],\"hide_task_entery\":false}"));
        }
        if (p.endsWith("/user/v1/premium/status")) {
            return ok("{\"is_premium\":" + Boolean.TRUE.equals(server.store.get(PREMIUM)) + "}");
        }
        return null;
    }

    private static MockResponse ok(Object data) {
        return StubServer.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }
}
