package com.gallanex.app.store.server;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.*;
import com.gallanex.app.store.domain.model.order.*;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.order.*;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.*;
import com.gallanex.app.store.domain.usecase.contract.*;
import com.gallanex.app.store.domain.usecase.letter.*;
import com.gallanex.app.store.domain.usecase.quota.*;
import com.gallanex.app.store.domain.usecase.invoice.*;
import com.gallanex.app.store.domain.usecase.banking.*;
import com.gallanex.app.store.domain.usecase.message.*;
import com.gallanex.app.store.domain.usecase.points.*;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.domain.model.letter.*;
import com.gallanex.app.store.domain.model.contract.*;
import java.util.*;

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

    void fill(PreviewContractUseCaseHandler.RequestValues rv, String orderId) {
        rv.setOrders(Collections.singletonList(new PreviewContractUseCaseHandler.RequestValues.FormOrder(orderId, "10", "0")));
        rv.setContractSignDate(new Date());
        rv.setContractTemplateId("T1");
        rv.setContractSignLocation("上海");
        rv.setProductId("100101");
    }

    UserContractListUseCaseHandlerWrapper.RequestValues contractsBuy() {
        UserContractListUseCaseHandlerWrapper.RequestValues rv = new UserContractListUseCaseHandlerWrapper.RequestValues(1, 20);
        rv.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        return rv;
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
        final ContractPreviewModel preview = (ContractPreviewModel) run("preview", () -> {
            PreviewContractUseCaseHandler.RequestValues rv = new PreviewContractUseCaseHandler.RequestValues();
            fill(rv, orderId);
            return business.previewContract(rv).toBlocking().single();
        });
        final ContractDetailHolderModel contract = (ContractDetailHolderModel) run("generate", () -> {
            ContractGenerationUseCaseHandler.RequestValues rv = new ContractGenerationUseCaseHandler.RequestValues();
            fill(rv, orderId);
            rv.setPreviewId(preview.getPreviewId());
            return business.generateContract(rv).toBlocking().single();
        });
        stdout.println("contract " + contract.getKey() + " " + contract.getContractAbstract().getContractStatus());
        run("seller sign", () -> business.performContractAction(ContractActionUseCaseHandler.RequestValues.createActionRequestValues(contract.getKey(), 11)).toBlocking().single().getContractAbstract().getContractStatus());
        login("13900000002");
        run("buyer sign", () -> business.performContractAction(ContractActionUseCaseHandler.RequestValues.createActionRequestValues(contract.getKey(), 11)).toBlocking().single().getContractAbstract().getContractStatus());
        run("contracts", () -> business.getUserContractList(contractsBuy()).toBlocking().single());
        final Object letter = run("letter", () -> {
            PickupLetterGenerationUseCaseHandler.RequestValues rv = new PickupLetterGenerationUseCaseHandler.RequestValues();
            rv.setContractId(contract.getKey());
            rv.setExchangeCompany(seller.getCompany().getId());
            rv.setProductId("100101");
            rv.setDeliveryType(CommonEnums.DeliveryType.values()[0]);
            rv.setSelfDriverName("Wang");
            rv.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
            return business.generatePickupLetter(rv).toBlocking().single();
        });
        stdout.println("letter " + ((PickupLetterDetailModel) letter).getLetterId() + " " + ((PickupLetterDetailModel) letter).getStatus());
        final String letterId = ((PickupLetterDetailModel) letter).getLetterId();
        run("letter sign buyer", () -> business.performPickupLetterAction(new PickupLetterActionUseCaseHandler.RequestValues(letterId, 11)).toBlocking().single().getStatus());
        run("letters", () -> business.getUserPickupLetterList(new UserPickupLetterListUseCaseHandlerWrapper.RequestValues(1, 20)).toBlocking().single());
        run("letter detail", () -> business.getPickupLetterDetail(letterId).toBlocking().single().getStatus());
        login("13900000001");
        run("letter confirm seller", () -> business.performPickupLetterAction(new PickupLetterActionUseCaseHandler.RequestValues(letterId, 2)).toBlocking().single().getStatus());
        run("checkup", () -> {
            CheckupPreviewUseCaseHandler.RequestValues rv = new CheckupPreviewUseCaseHandler.RequestValues();
            rv.setExchangeCompany(buyer.getCompany().getId());
            rv.setEntries(new ArrayList<>());
            return business.generateCheckup(rv).toBlocking().single();
        });
        run("checkups", () -> business.getUserCheckupList(new UserCheckupListUseCaseHandlerWrapper.RequestValues()).toBlocking().single());
        run("quota", () -> {
            QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv = new QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            rv.setInstrument("CU2601");
            rv.setAmount("100");
            rv.setMyCompany(seller.getCompany().getId());
            rv.setTargetCompany(buyer.getCompany().getId());
            rv.setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection.values()[0]);
            return business.postQuota(rv).toBlocking().single();
        });
        run("quotas", () -> business.getQuotaFutureCategories().toBlocking().single());
        run("points", () -> business.getMyPointsDetail().toBlocking().single());
        run("bonus", () -> business.getPointsBonusList(new PointsBonusListUseCase.RequestValues()).toBlocking().single());
        run("invoice", () -> {
            InvoicePosterUseCase.RequestValues rv = new InvoicePosterUseCase.RequestValues();
            InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm f = new InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm();
            f.orderList = Collections.singletonList(orderId);
            f.recipientName = "Zhao";
            f.recipientMobile = "13900000009";
            rv.setInvoicePostForm(f);
            return business.postInvoice(rv).toBlocking().single();
        });
        run("invoices", () -> business.getInvoiceList(new InvoiceListUseCase.RequestValues(1, 20)).toBlocking().single());
        run("bind card", () -> {
            BankBindingActionUseCase.PostRequestValues rv = new BankBindingActionUseCase.PostRequestValues(1);
            BankBindingActionUseCase.PostRequestValues.BankBindingForm f = new BankBindingActionUseCase.PostRequestValues.BankBindingForm();
            f.bankNo = "6222000011112222"; f.bankAccountTitle = "Seller Co"; f.bankBranch = "中国工商银行上海浦东支行"; f.bankCode = "ICBC"; f.bankName = "中国工商银行";
            rv.setForm(f);
            return business.createOrUpdateBankBinding(rv).toBlocking().single();
        });
        run("cards", () -> business.getBindedBankList(new BindedBanksUseCaseHandler.RequestValues(1, 20)).toBlocking().single());
        run("messages", () -> business.getMessageList(new MessageListUseCaseHandlerWrapper.RequestValues(1, 20)).toBlocking().single());
        FutureRepo futures = ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE);
        stdout.println("future repo methods: see below");
        run("contract detail", () -> business.getContractDetail(new ContractDetailUseCaseHandler.RequestValues(contract.getKey())).toBlocking().single().getContractOrders());
    }
}
