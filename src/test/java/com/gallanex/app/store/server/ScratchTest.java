package com.gallanex.app.store.server;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.*;
import com.gallanex.app.store.domain.model.order.*;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.order.*;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScratchTest extends StandInServerJobsTest {
    Object run(String name, Callable<Object> c) {
        try {
            Object o = c.call();
            stdout.println("OK " + name + ": " + o);
            return o;
        } catch (Throwable t) {
            stdout.println("FAIL " + name + ": " + t);
            Throwable x = t;
            while (x.getCause() != null && x.getCause() != x) x = x.getCause();
            stdout.println("   root: " + x);
            for (StackTraceElement e : x.getStackTrace()) if (e.getClassName().contains("gallanex")) { stdout.println("     at " + e); }
            return null;
        }
    }

    UserProfile login(String phone) {
        forgetTokens();
        return users.login(new LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues(phone, "secret1", "dev")).toBlocking().single();
    }

    @Test
    public void explore() {
        final UserProfile seller = registerWithCompany("13900000001", "Seller Co");
        stdout.println("seller " + seller);
        final QuotationModel posted = postQuotation("50");
        final UserProfile buyer = registerWithCompany("13900000002", "Buyer Co");
        stdout.println("buyer " + buyer);
        final QuotationModel detail = (QuotationModel) run("detail", () -> business.getMultipleProductsQuotationDetail(posted.getQuotationId()).toBlocking().single());
        final String productId = ((MultipleProductsQuotationDetailModel) detail).getProducts().get(0).getId();
        stdout.println("product " + productId);
        final String orderId = (String) run("order", () -> {
            ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            rv.setQuotationId(posted.getQuotationId());
            rv.setAmount("10");
            rv.setProductId(productId);
            stdout.println("check " + business.checkOrderGeneration(rv).toBlocking().single());
            return business.generateOrder(rv).toBlocking().single();
        });
        run("buyer orders", () -> {
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
            rv.setQuotationType(CommonEnums.QuotationType.QUOTATION);
            rv.setCreatorType(2);
            rv.setCreator(buyer.getCompany().getId());
            return business.getMyNormalOrders(rv).toBlocking().single();
        });
        login("13900000001");
        run("seller orders", () -> {
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
            rv.setQuotationType(CommonEnums.QuotationType.QUOTATION);
            rv.setCreatorType(12);
            rv.setCreator(seller.getCompany().getId());
            return business.getMyNormalOrders(rv).toBlocking().single();
        });
        run("confirm", () -> {
            NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv = new NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            rv.setOrderId(orderId);
            rv.setAction(1);
            return business.postNormalOrderAction(rv).toBlocking().single();
        });
        run("order detail", () -> {
            OrderModel o = business.getOrderDetail(orderId).toBlocking().single();
            return o.getStatus() + " " + o;
        });
    }
}
