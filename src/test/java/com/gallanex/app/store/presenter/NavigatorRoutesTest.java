/*
 * Finds each public Navigator method whose name starts with navigate, builds plain arguments for
 * it with sample, and lets asARealCaller adjust the few routes whose real callers pass or post
 * something more specific. It then invokes the route, takes the last activity intent it started,
 * and has open() launch that activity through Robolectric to judge it. Before each route it clears
 * all activities and signs in again as an admin, so one route's state does not leak into the next.
 * Failures are collected as text instead of thrown, so one broken route does not hide the rest,
 * and a single assertion at the end lists them all.
 */
package com.gallanex.app.store.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.testsupport.ApiServer;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.LetterRealStockUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep1Fragment;
import com.gallanex.app.store.presenter.impl.contract.ContractGenerationStep2Delegate;
import com.gallanex.app.store.presenter.impl.invoice.InvoiceOrderListFragment;
import com.gallanex.app.store.presenter.impl.letter.PickupLetterGenerationFragment;
import com.gallanex.app.store.presenter.impl.payment.InteractivePayFragment;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every navigate* method of Navigator, called by a signed-in admin with plain arguments, starts an activity that
 * shows its fragment (a screen without fragments need only stay open). Reports every route that fails, with the
 * app frame it failed in.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorRoutesTest {
    /**
     * Turns "1" into any primitive or Number type (int 1, long 1L, double 1.0) and "{}" into an
     * empty model instance.
     */
    private static final Gson GSON = new Gson();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        // Started before the first route and shut down only after the last one, so every screen
        // opened along the way can reach it.
        ApiServer api = new ApiServer();
        // A plain activity that acts as the caller and is also passed as any Context argument.
        Activity from = Jobs.open(Activity.class, new Intent());
        List<String> failures = new ArrayList<>();
        // getMethods returns public methods, inherited ones included; only names that start with
        // navigate count, and the bare "navigate" is skipped.
        for (Method route : Navigator.class.getMethods()) {
            if (!route.getName().startsWith("navigate") || route.getName().equals("navigate")) continue;
            // Adds the parameter types to the name, for example "navigateX(Context,String)", so
            // overloads are reported apart.
            String name = route.getName() + Arrays.stream(route.getParameterTypes()).map(Class::getSimpleName).collect(Collectors.joining(",", "(", ")"));
            try {
                BaseActivity.clearAllActivities();
                Jobs.signInAudited();
                UserManager.getInstance().getProfile().setUserPosition(UserProfile.UserPosition.ADMIN);
                Object[] args = new Object[route.getParameterTypes().length];
                // Each parameter is sampled from its generic type, so a List<Foo> parameter gets a
                // one-element list holding a sampled Foo.
                for (int i = 0; i < args.length; i++) args[i] = sample(route.getGenericParameterTypes()[i], from, 0);
                // Runs after the samples are built and before the call, because it overwrites some
                // arguments in place and posts sticky events the target screen reads.
                asARealCaller(route.getName(), args, from);
                route.invoke(Navigator.getInstance(), args);
                Intent started = null;
                // Drains every started intent and keeps the last one, so a route that starts two
                // activities is judged by the second.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started = i;
                String problem = started == null ? "starts nothing" : open(started);
                if (problem != null) failures.add(name + ": " + problem);
            } catch (Throwable e) {
                // Reflection wraps what the route threw; unwrapping it lets at() find the app
                // frame where the failure actually happened.
                failures.add(name + ": " + at(e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
        api.shutdown();
        assertTrue(failures.size() + " routes fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Launches the activity named by the intent and returns null if it is fine, or a short
     * description of what went wrong.
     */
    private String open(Intent intent) throws Exception {
        Class<? extends Activity> host = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(host, intent);
        // Taken before setup so the finally block can still reach the window if setup throws.
        Activity activity = controller.get();
        try {
            controller.setup();
            String problem = activity.isFinishing() ? host.getSimpleName() + " finished at once" : null;
            if (problem == null && activity instanceof FragmentActivity) {
                // A CommonActivity must show a fragment even when none is found, while other
                // FragmentActivities are only judged if they hold one of the app's fragments.
                boolean hasFragment = activity instanceof CommonActivity, shown = false;
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Only fragments whose class is in the app's package count; library fragments
                    // are ignored.
                    if (f.getClass().getName().startsWith("com.gallanex")) {
                        hasFragment = true;
                        shown |= f.isVisible();
                    }
                }
                if (hasFragment && !shown) problem = host.getSimpleName() + " shows no fragment";
            }
            // The activity is only torn down this way when setup succeeded; if setup throws, the
            // exception goes to the route's catch in the test.
            controller.pause().stop().destroy();
            return problem;
        } finally {
            // a window left on the window manager would be measured again with every later frame
            View window = activity.getWindow().peekDecorView();
            // Only runs when a decor view was created and is still attached.
            if (window != null && window.getParent() != null) {
                window.setVisibility(View.GONE);
                activity.getWindowManager().removeViewImmediate(window);
            }
        }
    }

    /** Sets up what the real caller of a route posts or passes where a plain sample is not that. */
    private static void asARealCaller(String route, Object[] args, Activity from) throws Exception {
        // Switches on the route name and assumes the parameter order of each route, so args[1] is
        // its second parameter. A route that is not listed keeps its plain samples.
        switch (route) {
            // the dashboard opens the guide pages; an order of the signed-in company
            case "navigateFinanceScreen": args[1] = InteractivePayFragment.PAGE_GUIDE_VIEW_MORTGAGE; break;
            case "navigateOrderContractGenerationScreen": ((OrderModel) args[1]).setCreatorCompanyCode("c1"); break;
            case "navigateContractGenerationStep2Screen":
                ((ContractGenerationStep1Fragment.ContractGenerationStep1Form) args[1]).currentPivotOrders.set(0, (OrderModel) sample(MultipleProductsOrderModel.class, from, 0));
                break;
            case "navigatePickupLetterUpdateScreen":
                ((PickupLetterDetailModel) args[1]).setContractModel((ContractModel) sample(PickupLetterDetailModel.ContractAbstract.class, from, 1));
                ((PickupLetterDetailModel) args[1]).setLetterRealStockModels(Collections.singletonList((SimpleRealStockModel) sample(RealStockModel.class, from, 0)));
                break;
            // picked stock ids or stocks the user entered, never both
            case "navigatePickupLetterPreviewScreen": ((PickupLetterGenerationFragment.PickupLetterGenerationForm) args[1]).userRealStocks = null; break;
            // These pickers get their request values posted with a null choice id; the stock
            // binder below gets only the choice id "1".
            case "navigateCheckupLettersPickerScreen": pickerArgs(null, sample(CheckupLetterListUseCaseHandlerWrapper.RequestValues.class, from, 1)); break;
            case "navigateLetterContractPickerScreen": pickerArgs(null, sample(LetterContractUseCaseHandlerWrapper.RequestValues.class, from, 1)); break;
            case "navigateLetterRealStockPickerScreen": pickerArgs(null, sample(LetterRealStockUseCaseHandlerWrapper.BusRequestValues.class, from, 1)); break;
            case "navigateOrderRealStockBinderScreen": pickerArgs("1", null); break;
            case "navigateContractRealStockPickerScreen":
                // The wrapper is sampled at depth 1, and its order is then replaced with a fuller
                // multi-product order sampled at depth 0.
                ContractGenerationStep2Delegate.ContractOrderWrapper order = (ContractGenerationStep2Delegate.ContractOrderWrapper) sample(ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper.class, from, 1);
                order.orderModel = (OrderModel) sample(MultipleProductsOrderModel.class, from, 0);
                pickerArgs(order, null);
                break;
            // the partner picker's callers post the choice first; the options page passes a valid order type;
            // delayed and product pricing get a multi-product quotation; a tracked product names its employees
            case "navigateExchangeCompanyPickerScreen": EventBusFactory.getEventBus().postSticky(new EventHolder.ListChoiceEvent<>()); break;
            case "navigateInvoiceOrderListScreen": args[1] = InvoiceOrderListFragment.TYPE_ORDER_PLATFORM; break;
            case "navigateProductPricingScreen": case "navigatePricingScreen": args[1] = sample(BaseMultipleProductsQuotationModel.class, from, 0); break;
            // the quotation detail edits the multi-product quotation it loaded
            case "navigateQuotationUpdateScreen": case "navigateQuotationBillUpdateScreen":
            case "navigateQuotationOrBillStockUpdateScreen": case "navigateQuotationOrBillPremiumUpdateScreen":
                // Replaces the last argument, whatever the route's parameter count.
                args[args.length - 1] = sample(MultipleProductsQuotationDetailModel.class, from, 0);
                break;
            case "navigateEmployeeTrackedProductEditionScreen":
                ((TrackedProduct) args[2]).setTargetUsers(Collections.singletonList((SimpleCompanyUserCollectionsModel) sample(SimpleCompanyUserCollectionsModel.class, from, 0)));
                break;
        }
    }

    /** Posts a picker's args as its caller does before opening it. */
    private static void pickerArgs(Object choiceId, Object args) {
        // An anonymous helper whose onReceiveResult does nothing; it is only used for postArgs.
        new EventHolder.PickerEventClientHelperExt<Object>() {
            @Override
            protected void onReceiveResult(EventHolder.ListChoiceResultEvent<Object, Object> result) {
            }
        }.postArgs(choiceId, args, true);
    }

    /** A plain value of the type: 1, "1", the first constant of an enum, a list of one, a model filled so. */
    private static Object sample(Type type, Activity from, int depth) throws Exception {
        // Parameterized types are reduced to their raw class. Any other kind of Type fails this
        // cast, which either leaves a field null or fails the route.
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (Context.class.isAssignableFrom(c)) return from;
        if (c == boolean.class || c == Boolean.class) return false;
        // Gson converts "1" to the exact boxed type needed, for example an Integer for int or a
        // Long for long.
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return GSON.fromJson("1", c);
        if (c == String.class || c == CharSequence.class) return "1";
        if (c.isEnum()) return c.getEnumConstants()[0];
        if (c == Date.class) return new Date(0);
        // Only types that an ArrayList fits, such as List or Collection, and only when the element
        // type is known; the one element is sampled one level deeper.
        if (c.isAssignableFrom(ArrayList.class) && type instanceof ParameterizedType) {
            return new ArrayList<>(Collections.singletonList(sample(((ParameterizedType) type).getActualTypeArguments()[0], from, depth + 1)));
        }
        // Types outside the app and anything nested deeper than 3 levels get null, which stops
        // recursion through models that refer back to each other.
        if (!c.getName().startsWith("com.gallanex") || depth > 3) return null;
        if (Modifier.isAbstract(c.getModifiers())) {
            // An abstract app class is replaced by its generated AutoValue_ subclass in the same
            // package. If no such class exists, Class.forName throws.
            c = Class.forName(c.getPackage().getName() + ".AutoValue_" + c.getSimpleName());
        }
        // Gson builds the instance from "{}", which leaves every field at its default or at
        // whatever the constructor set.
        Object model = GSON.fromJson("{}", c);
        // Walks up from the class to Object, filling only fields that are still null. Primitives
        // keep Gson's zero values, and static and synthetic fields are skipped.
        for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() || f.isSynthetic()) continue;
                f.setAccessible(true);
                if (f.get(model) == null) {
                    try {
                        f.set(model, sample(f.getGenericType(), from, depth + 1));
                    } catch (Exception leftNull) {
                        // a type with no plain value stays null
                    }
                }
            }
        }
        return model;
    }

    /**
     * Reports the exception together with the first stack frame that lies in the app but outside
     * this test class, or just the exception when no such frame exists.
     */
    private static String at(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("com.gallanex.app.store") && !frame.getClassName().endsWith("RoutesTest")) {
                return e + " at " + frame;
            }
        }
        return e.toString();
    }
}
