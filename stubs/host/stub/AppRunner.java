// The host's test runner: Robolectric, with the manifest's permissions granted as an install
// grants them, the stub server started and the app's http client routed to it before each test,
// and Parse's process-wide state and the server's test-made failures cleared after each one, since
// Robolectric creates the application anew for every test in one process.
package stub;

import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void prepareTest(Object test) {
            try {
                Application app = RuntimeEnvironment.getApplication();
                Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
                Host.startServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void afterTest(Method method) {
            System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith(StubServer.FAILURE_PROPERTY)).forEach(System::clearProperty);
            ClassLoader loader = getClass().getClassLoader();
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.parse.Parse"), "eventuallyQueue", null);
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(loader, "com.parse.ParseCorePlugins"), "getInstance"), "reset");
            ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(loader, "com.parse.ParsePlugins"), "reset");
        }
    }
}
