package zzprobe;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AlipayProbeTest {
    private void probe(String name, java.util.function.Function<Activity, Object> call) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> res = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try { res.set(call.apply(a)); } catch (Throwable e) { res.set(e); e.printStackTrace(); }
        });
        long t0 = System.currentTimeMillis();
        t.start();
        while (t.isAlive() && System.currentTimeMillis() - t0 < 20000) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("PROBE " + name + " alive=" + t.isAlive() + " ms=" + (System.currentTimeMillis() - t0) + " result=" + res.get());
        if (t.isAlive()) for (StackTraceElement e : t.getStackTrace()) System.out.println("  at " + e);
    }

    @Test
    public void auth() throws Exception {
        probe("authV2", a -> new com.alipay.sdk.app.AuthTask(a).authV2("apiname=com.alipay.account.auth&app_id=2021&method=alipay.open.auth.sdk.code.get&sign=x", true));
    }

    @Test
    public void pay() throws Exception {
        probe("payV2", a -> new com.alipay.sdk.app.PayTask(a).payV2("app_id=2021&method=alipay.trade.app.pay&sign=x", true));
    }
}
