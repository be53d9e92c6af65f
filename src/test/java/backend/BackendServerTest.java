package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabetro.cloud.kitchen.task.KitchenTaskDetailEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskEntity;
import com.drabetro.cloud.kitchen.task.TaskCreateObject;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.CTMediaCloudConfig;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** The backend replacement answering the app's own requests, made through KitchenRequest. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private BackendServer server;
    private Context context;
    private KitchenRequest request;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty("kitchen.backend", server.getUrl());
        context = RuntimeEnvironment.getApplication();
        CTMediaCloudConfig config = new CTMediaCloudConfig();
        config.baseUrl = KitchenConfig.getBackendUrl(context);
        config.clientId = "kitchen-android";
        config.secretSign = "kitchen-android-secret";
        config.siteId = "1";
        request = KitchenRequest.getInstance();
        request.init(config);
    }

    @After
    public void tearDown() {
        System.clearProperty("kitchen.backend");
        server.stop();
    }

    @Test
    public void loginNeedsThePasswordThenTheSmsCodeAndTheTokenOpensTheAccount() {
        assertEquals("wrong account or password", this.<LoginEntity>call(
                s -> request.cloudLogin("editor", "guess", LoginEntity.class, s)).failure);
        LoginEntity ticket = this.<LoginEntity>call(
                s -> request.cloudLogin("editor", "Newsroom#2024", LoginEntity.class, s)).value;
        String mobile = ticket.getMobile();

        this.<String>call(s -> request.cloudLoginCode(mobile, String.class, s));
        String code = server.lastSmsCode(mobile);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("wrong verification code", this.<LoginEntity>call(s -> request.cloudSMSLogin(mobile,
                ticket.getEmail(), ticket.getToken(), wrong, LoginEntity.class, s)).failure);
        // The login ticket is no session: the account stays closed until the code is checked.
        request.setToken(ticket.getToken());
        assertEquals("", this.<AccountEntity>call(s -> request.requestAccountInfo(AccountEntity.class, s)).failure);

        LoginEntity session = this.<LoginEntity>call(s -> request.cloudSMSLogin(mobile, ticket.getEmail(),
                ticket.getToken(), code, LoginEntity.class, s)).value;
        request.setToken(session.getToken());
        AccountEntity account = this.<AccountEntity>call(s -> request.requestAccountInfo(AccountEntity.class, s)).value;
        assertEquals(server.getUrl(), account.getSite_info().getCloud_api_url());
        assertTrue(("," + account.getRouter() + ",").contains(",topic/task/index,"));
    }

    @Test
    public void tasksArePagedAndGoThroughTheRecycleBin() {
        loginAs("reporter", "Reporter#2024");
        for (String title : new String[]{"Flood", "Fair", "Fire"}) {
            TaskCreateObject task = new TaskCreateObject();
            task.setTitle(title);
            task.setTask_type(1);
            assertNull(this.<String>call(s -> request.createTaskRequest(task, String.class, s)).failure);
        }
        KitchenTaskEntity page2 = list(2, -1);
        assertEquals(3, page2.getTotal());
        assertEquals(2, page2.getLast_page());
        assertEquals("Flood", page2.getData().get(0).getTitle());
        int id = page2.getData().get(0).getId();

        this.<String>call(s -> request.deleteTaskRequest(id, String.class, s));
        assertEquals(2, list(1, -1).getTotal());
        assertEquals(id, list(1, 9).getData().get(0).getId());
        this.<String>call(s -> request.restoreTaskRequest(id, String.class, s));
        assertEquals(3, list(1, -1).getTotal());

        this.<String>call(s -> request.deleteTaskRequest(id, String.class, s));
        assertNull(this.<String>call(s -> request.cleanTaskRequest(id, String.class, s)).failure);
        assertEquals(0, list(1, 9).getTotal());
        assertNotNull(this.<KitchenTaskDetailEntity>call(
                s -> request.taskDetailRequest(id, KitchenTaskDetailEntity.class, s)).failure);
    }

    private KitchenTaskEntity list(int page, int state) {
        return this.<KitchenTaskEntity>call(
                s -> request.requestTaskListRequest("F", null, page, 2, state, KitchenTaskEntity.class, s)).value;
    }

    private void loginAs(String user, String password) {
        LoginEntity ticket = this.<LoginEntity>call(s -> request.cloudLogin(user, password, LoginEntity.class, s)).value;
        this.<String>call(s -> request.cloudLoginCode(ticket.getMobile(), String.class, s));
        LoginEntity session = this.<LoginEntity>call(s -> request.cloudSMSLogin(ticket.getMobile(), ticket.getEmail(),
                ticket.getToken(), server.lastSmsCode(ticket.getMobile()), LoginEntity.class, s)).value;
        request.setToken(session.getToken());
    }

    private static final class Outcome<T> {
        T value;
        String failure;
        boolean done;
    }

    /** Sends one request and runs the main looper until its subscriber has been called. */
    private <T> Outcome<T> call(Consumer<CmsSubscriber<T>> send) {
        Outcome<T> out = new Outcome<>();
        send.accept(new CmsSubscriber<T>(context) {
            @Override
            public void onSuccess(T t) {
                out.value = t;
                out.done = true;
            }

            @Override
            public void onFailure(String msg) {
                out.failure = msg;
                out.done = true;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (!out.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer", out.done);
        return out;
    }
}
