package com.zenrolio.period.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric starting the app's process in Android's order: the manifest's content providers of
 * the app's process are created (higher initOrder first, attached to the application) before
 * Application.onCreate. Plain Robolectric creates none of them. The start command, the steps that
 * start the app and the tests that start it run with this runner.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The sandbox is shared with plain Robolectric tests: the switch is on only while this
        // test's application is set up.
        installContentProviders(sandbox, true);
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod);
        } finally {
            installContentProviders(sandbox, false);
        }
    }

    private static void installContentProviders(Sandbox sandbox, boolean install) throws ReflectiveOperationException {
        TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, install);
    }
}
