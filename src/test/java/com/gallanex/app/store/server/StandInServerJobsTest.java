/*
 * Runs the app's UserRepo and BusinessRepo, taken from ApplicationModule, against a local
 * StandInServer started for each test. Nothing is stubbed: the server keeps its own state across
 * all calls of a test, so later steps depend on earlier ones. Helpers register a user by reading
 * the SMS code from the console the server prints to, log in after clearing tokens, post a
 * quotation, price over the business websocket and act on pricings. Tests switch sides by logging
 * in as seller or buyer, collect values along the way and assert most of them at the end. setUp
 * must run in its order: capture stdout, start the server, point RestConstants at it, forget
 * tokens, then set up the module.
 */
package com.gallanex.app.store.server;

import android.app.NotificationManager;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.model.in.PricingMessages;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.authenticator.AuthCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.JoinCompanyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.LoginUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.RegistrationVerificationCodeHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployApplyAuditUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeAuthorityUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractFileUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractFileVerifyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.PreviewContractUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.UserContractListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoicePosterUseCase;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.message.MessageListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.NormalOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues;
import com.gallanex.app.store.domain.usecase.order.ProductOrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.CompanyAllQuotaQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.BusinessWsHelper;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.testsupport.Jobs;
import com.gallanex.app.store.presenter.impl.testsupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's repositories against the stand-in server: register and log in, post a quotation and find it in the lists,
 * then an order, its contract, a pickup letter and a checkup, an invoice and the messages these leave; an employee who
 * joins a second company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInServerJobsTest {
    /**
     * Holds everything printed during a test; registerWithCompany finds the verification code in
     * it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The real stdout, saved so tearDown can put it back.
     */
    private PrintStream stdout;
    private UserRepo users;
    private BusinessRepo business;

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        // Redirected before the server starts, so the server's printout lands in console;
        // autoflush writes each println through at once.
        System.setOut(new PrintStream(console, true));
        // Port 0 lets the system pick a free port; the returned URL carries it.
        String url = StandInServer.start("127.0.0.1:0");
        System.setProperty(RestConstants.SERVER_SETTING, url.replaceAll("^http://|/$", ""));
        // Cleared after the property is set, so RestConstants is set up again from it and keeps no
        // address from an earlier test.
        RestConstants.uninitialize();
        // No token left from an earlier test may go with the first requests of this one.
        forgetTokens();
        ApplicationModule.init(RuntimeEnvironment.getApplication());
        // Both repositories come from the module set up on the line before and are shared by all
        // helpers.
        users = ApplicationModule.getRepo(ApplicationModule.RepoType.USER);
        business = ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC);
    }

    @After
    public void tearDown() throws Exception {
        // The reverse of setUp: module cleared, tokens dropped, server stopped, setting and
        // RestConstants reset, and stdout restored last.
        ApplicationModule.clear();
        forgetTokens();
        StandInServer.stop();
        System.clearProperty(RestConstants.SERVER_SETTING);
        RestConstants.uninitialize();
        System.setOut(stdout);
    }

    /**
     * Removes the cached access and user tokens and resets the UserToken singleton; login calls it
     * first, so a new log-in never carries the previous user's session.
     */
    private static void forgetTokens() {
        CacheFactory.createAccessTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        CacheFactory.createUserTokenCache(RuntimeEnvironment.getApplication()).removeToken();
        UserToken.getInstance(RuntimeEnvironment.getApplication()).uninitialize();
    }

    /** Registers the phone with the code the server prints (there is no SMS), which also logs in, and founds a company. */
    private UserProfile registerWithCompany(String phone, String company) throws Exception {
        // A three-byte temp file serves as both the licence and the authenticator file; it is
        // removed when the JVM exits.
        java.io.File licence = java.io.File.createTempFile("licence", ".png");
        licence.deleteOnExit();
        java.nio.file.Files.write(licence.toPath(), new byte[]{1, 2, 3});
        // The first VerifyCodeType constant is the one used to ask for the registration code;
        // toBlocking().single() waits until the server has printed it.
        users.sendTargetVerificationCode(new RegistrationVerificationCodeHandlerWrapper.RequestValues(phone,
                RegistrationVerificationCodeHandlerWrapper.RequestValues.VerifyCodeType.values()[0])).toBlocking().single();
        // find() takes the first match in everything printed so far; each phone is registered only
        // once per test here, so that match is the code just sent.
        Matcher code = Pattern.compile("verification code for " + phone + ": (\\d+)").matcher(console.toString());
        code.find();
        // Registration runs with the printed code; the company authentication that follows runs
        // under the session it leaves.
        users.register(new RegistrationUseCaseHandlerWrapper.RegistrationUseCase.RequestValues(phone, "secret1", code.group(1), "dev"))
                .toBlocking().single();
        AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues auth = new AuthCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        auth.setCompanyName(company);
        auth.setUsername("Li " + phone);
        auth.setUserIdCard("310101199001011234");
        auth.setSocialCredit("91310000MA1K000000");
        // Role bits are OR'ed, so the company both buys and sells: it can post quotations and also
        // order from them.
        auth.setTargetRoles(UserProfile.UserExchangeRole.BUYER.bitSet() | UserProfile.UserExchangeRole.SELLER.bitSet());
        auth.setLicenseFilePath(licence.getPath());
        auth.setAuthenticatorFilePath(licence.getPath());
        // Address, capital and preferred products are sent empty, as a form left blank would send
        // them.
        auth.setAddress("");
        auth.setCapital("");
        auth.setPrefsProducts(Collections.<String>emptyList());
        users.authenticateCompany(auth).toBlocking().single();
        // The profile is read again after the company authentication so it holds the new company;
        // first() takes the first profile emitted.
        return users.getUserProfile(true).toBlocking().first();
    }

    /**
     * Posts a public, exact-price quotation with one product at 78000 with tax, and a deadline one
     * day on (86 400 000 ms); only the amount changes between calls.
     */
    private QuotationModel postQuotation(String amount) {
        MultipleProductsRequestValues rv = new MultipleProductsRequestValues();
        rv.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        rv.setProductCategory(new CommodityCategoryModel.CommodityDetailedProductModel("电解铜", "100101"));
        rv.setEvaluationType(CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE);
        rv.setPrivilegeType(CommonEnums.QuotationPrivilegeType.PUBLIC);
        MultipleProductsRequestValues.Product p = new MultipleProductsRequestValues.Product();
        p.priceWithTax = "78000";
        p.amount = amount;
        p.productBrand = "贵冶";
        p.warehouse = "上海国储仓库";
        rv.setProducts(Collections.singletonList(p));
        rv.setDeliveryTypeString("自提");
        rv.setBillingDateTypeString("当月");
        rv.setPaymentTypeString("款到发货");
        rv.setDeadline(new Date(System.currentTimeMillis() + 86_400_000L));
        return business.postQuotation(rv).toBlocking().single();
    }

    /**
     * Clears the tokens, then logs in with the password registerWithCompany set for every user,
     * and returns the profile the log-in answers.
     */
    private UserProfile login(String phone) {
        forgetTokens();
        return users.login(new LoginUseCaseHandlerWrapper.LoginUseCase.RequestValues(phone, "secret1", "dev")).toBlocking().single();
    }

    @Test
    public void registeredUserPostsQuotationAndFindsItInHallAndOwnList() throws Exception {
        // Registration leaves the user logged in; the explicit login gives the profile whose
        // company id the own list needs.
        registerWithCompany("13900000001", "Seller Co");
        UserProfile me = login("13900000001");
        QuotationModel posted = postQuotation("50");

        // The first page, 20 entries, of the public hall.
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues hall = new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
        hall.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        List<QuotationModel> inHall = business.getMallQuotations(hall).toBlocking().single();
        MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues mine = new MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues(1, 20);
        mine.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        // Asking for the company's data with the company id as creator lists the company's
        // quotations, not only this user's.
        mine.setToGetMyCompanyData(true);
        mine.setUserOrCompanyCreator(me.getCompany().getId());
        List<QuotationModel> own = business.getMyQuotations(mine).toBlocking().single();

        // With a fresh server, the hall and the own list each hold exactly the one quotation.
        assertEquals(1, inHall.size());
        assertEquals(posted.getQuotationId(), inHall.get(0).getQuotationId());
        assertEquals(1, own.size());
        assertEquals(posted.getQuotationId(), own.get(0).getQuotationId());
        // sorted by amount, the larger quotation comes before the newer one; the founder's companies list its own
        String smaller = postQuotation("20").getQuotationId();
        hall.setSortBy(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_AMOUNT);
        assertEquals(posted.getQuotationId(), business.getMallQuotations(hall).toBlocking().single().get(0).getQuotationId());
        // taken off sale, a quotation leaves the hall but stays in its company's own list
        QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues off = new QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        off.setQuotationId(smaller);
        off.setQuotationStatus(CommonEnums.QuotationStatus.STATUS_OFF_STORED);
        // The 20 is taken off sale: the hall then holds 1, the 50, while the company's own list
        // still holds both, 2.
        business.updateQuotationStatus(off).toBlocking().single();
        assertEquals(1, business.getMallQuotations(hall).toBlocking().single().size());
        assertEquals(2, business.getMyQuotations(mine).toBlocking().single().size());
        // The first associated company account is the company this user founded.
        assertEquals(me.getCompany().getId(), users.getAssociatedCompanyAccounts().toBlocking().single().get(0).getCompanyId());
    }

    /** The buyer orders from the quotation, makes the contract from a preview, both sign; then a pickup letter and a checkup. */
    @Test
    public void orderBecomesSignedContractWithPickupLetterAndCheckup() throws Exception {
        // The seller posts 50; registering the buyer then leaves the buyer logged in, so both
        // orders below are the buyer's.
        UserProfile seller = registerWithCompany("13900000001", "Seller Co");
        String quotation = postQuotation("50").getQuotationId();
        UserProfile buyer = registerWithCompany("13900000002", "Buyer Co");
        // The product id comes from the quotation's detail, the only product posted.
        MultipleProductsQuotationDetailModel detail = (MultipleProductsQuotationDetailModel) business.getMultipleProductsQuotationDetail(quotation).toBlocking().single();
        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues order = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        order.setQuotationId(quotation);
        order.setProductId(detail.getProducts().get(0).getId());
        order.setAmount("10");
        // One request object is reused, 10 then 5, giving two orders on the same product.
        String orderId = business.generateOrder(order).toBlocking().single();
        order.setAmount("5");
        String refused = business.generateOrder(order).toBlocking().single();
        // the seller confirms the fixed-price order, which then waits for its contract, and refuses the other, whose tons go back
        login("13900000001");
        NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues confirm = new NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        confirm.setOrderId(orderId);
        confirm.setAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_CONFIRM);
        business.postNormalOrderAction(confirm).toBlocking().single();
        // The status is read right after the confirm, before any contract exists, and asserted
        // later as FINISHED.
        CommonEnums.OrderStatus confirmed = business.getOrderDetail(orderId).toBlocking().single().getStatus();
        confirm.setOrderId(refused);
        confirm.setAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_REFUSE);
        business.postNormalOrderAction(confirm).toBlocking().single();
        // Read after the refusal: 50 − 10 = 40, the refused 5 having come back to the product;
        // asserted as "40".
        String left = ((MultipleProductsQuotationDetailModel) business.getMultipleProductsQuotationDetail(quotation).toBlocking().single()).getProducts().get(0).getAmount();
        login("13900000002");
        // As the buyer, with the seller as partner and fixed-price orders; only the confirmed
        // order is expected.
        List<String> offered = offered(CommonEnums.ExchangeDirection.BUY, seller.getCompany().getId(), CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE);

        PreviewContractUseCaseHandler.RequestValues preview = new PreviewContractUseCaseHandler.RequestValues();
        ContractGenerationUseCaseHandler.RequestValues generation = new ContractGenerationUseCaseHandler.RequestValues();
        // One loop fills both: the array of the preview's RequestValues type holds the generation
        // values, which must therefore extend them. Each gets the order with amount 10, template
        // T1 and product 100101.
        for (PreviewContractUseCaseHandler.RequestValues rv : new PreviewContractUseCaseHandler.RequestValues[]{preview, generation}) {
            rv.setOrders(Collections.singletonList(new PreviewContractUseCaseHandler.RequestValues.FormOrder(orderId, "10", "0")));
            rv.setContractSignDate(new Date());
            rv.setContractTemplateId("T1");
            rv.setProductId("100101");
        }
        ContractPreviewModel draft = business.previewContract(preview).toBlocking().single();
        // Generation is tied to the draft only through its preview id.
        generation.setPreviewId(draft.getPreviewId());
        // getKey of the generation result is the contract id used from here on.
        String contract = business.generateContract(generation).toBlocking().single().getKey();
        // The buyer acts with code 11 first; the seller's same action below returns the contract
        // after both sides, asserted as signed.
        business.performContractAction(ContractActionUseCaseHandler.RequestValues.createActionRequestValues(contract, 11)).toBlocking().single();
        login("13900000001");
        ContractDetailHolderModel signed = business.performContractAction(
                ContractActionUseCaseHandler.RequestValues.createActionRequestValues(contract, 11)).toBlocking().single();
        login("13900000002");
        UserContractListUseCaseHandlerWrapper.RequestValues bought = new UserContractListUseCaseHandlerWrapper.RequestValues(1, 20);
        bought.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        // The buyer's purchase contracts: the one signed above.
        List<ContractModel> contracts = business.getUserContractList(bought).toBlocking().single();
        // the signed contract uploaded as a file (two pages) is verified from that file's content, another file is not
        java.io.File pdf = java.io.File.createTempFile("signed", ".pdf"), other = java.io.File.createTempFile("other", ".pdf");
        // The two files differ only in their content, so a verification result can come from
        // content alone.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        java.nio.file.Files.write(other.toPath(), "%PDF-1.4\n%other\n%%EOF\n".getBytes());
        ContractFileUseCaseHandlerWrapper.RequestValues upload = new ContractFileUseCaseHandlerWrapper.RequestValues();
        // The same file twice makes two pages, and the upload answers with two file URLs.
        upload.setFilePaths(java.util.Arrays.asList(pdf.getPath(), pdf.getPath()));
        upload.setContractId(contract);
        upload.setMime("application/pdf");
        List<String> pages = business.uploadContractFile(upload).toBlocking().single().getContractFileUrls();
        // Verifying the uploaded file passes; the other file, never uploaded, does not.
        boolean verified = business.verifyContractFile(new ContractFileVerifyUseCaseHandlerWrapper.RequestValues(pdf.getPath())).toBlocking().single().isVerified();
        boolean otherVerified = business.verifyContractFile(new ContractFileVerifyUseCaseHandlerWrapper.RequestValues(other.getPath())).toBlocking().single().isVerified();

        // the pickup letter's contract picker reads the contract's time as a date, its bound real stocks (none), orders and weight
        com.gallanex.app.store.domain.model.letter.LetterContractPickerModel picked = business.getLetterContractList(
                new com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper.RequestValues(1, 20)).toBlocking().single().get(0);
        // The picker's creation time must be a real date, after the epoch.
        Date pickedCreatedAt = picked.getCreatedAt();
        PickupLetterGenerationUseCaseHandler.RequestValues letter = new PickupLetterGenerationUseCaseHandler.RequestValues();
        letter.setContractId(contract);
        letter.setExchangeCompany(seller.getCompany().getId());
        letter.setProductId("100101");
        letter.setSelfDriverName("Wang");
        // the stock of the letter as the buyer enters it (no stock is bound to the contract)
        letter.setUserRealStockModels(Collections.singletonList(new com.gallanex.app.store.domain.model.product.RealStockModel(null, null, null, null, "JC001", "10", null, 5,
                new com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes("100101", "螺纹钢",
                        new com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute(null, "沙钢", "HRB400", null, null),
                        new com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse("W1", "东港仓")), false, null)));
        // The letter's total reads "10" and it holds the one stock entered above, marked as coming
        // from the user, as asserted below.
        PickupLetterDetailModel generated = business.generatePickupLetter(letter).toBlocking().single();
        String letterId = generated.getLetterId();
        // Sealing by the buyer leaves the letter pending the seller's seal.
        PickupLetterDetailModel sealed = business.performPickupLetterAction(new PickupLetterActionUseCaseHandler.RequestValues(letterId, PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS)).toBlocking().single();
        // the seller confirms the sealed letter, then makes the checkup from the letter's contract number and price per unit, as its second step shows them
        login("13900000001");
        // The seller's confirm finishes the letter.
        PickupLetterDetailModel confirmedLetter = business.performPickupLetterAction(new PickupLetterActionUseCaseHandler.RequestValues(letterId, PickupLetterActionUseCaseHandler.RequestValues.ACTION_CONFIRM)).toBlocking().single();
        // The meta is read from a map keyed by letter id, for the one letter asked for.
        com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel meta = business.getPickupLetterMeta(Collections.singletonList(letterId)).toBlocking().single().get(letterId);
        CheckupPreviewUseCaseHandler.RequestValues checkup = new CheckupPreviewUseCaseHandler.RequestValues();
        checkup.setExchangeCompany(buyer.getCompany().getId());
        // Entry values: amount 10, the contract's average price twice, then 700000, a date, 780000
        // twice and 80000. 780000 is 78000 × 10, and 780000 − 700000 = 80000 is the rest money
        // asserted below.
        checkup.setEntries(Collections.singletonList(new CheckupPreviewUseCaseHandler.RequestValues.Entry(meta, letterId, meta.getRelatedContractId(),
                "10", meta.getContractAveragePrice(), meta.getContractAveragePrice(), "700000", new Date(), "780000", "780000", "80000")));
        CheckupDetailModel made = business.generateCheckup(checkup).toBlocking().single();
        // The letter must record that a checkup now exists for it.
        boolean letterHasCheckup = business.getPickupLetterDetail(letterId).toBlocking().single().isCheckupGenerated();

        // A confirmed fixed-price order reads FINISHED here, though it still waits for its
        // contract.
        assertEquals(CommonEnums.OrderStatus.FINISHED, confirmed);
        // a new contract offers the confirmed order, which waits for one, and not the refused one
        assertEquals(Collections.singletonList(orderId), offered);
        assertEquals("40", left);
        assertEquals(CommonEnums.ContractStatus.STATUS_SIGNED, signed.getContractAbstract().getContractStatus());
        assertEquals(orderId, signed.getContractOrders().get(0).getId());
        assertEquals(1, contracts.size());
        assertEquals(2, pages.size());
        assertTrue(verified);
        assertTrue(pickedCreatedAt.getTime() > 0);
        assertNull(picked.getRealStockIds());
        assertEquals(Collections.singletonList(orderId), picked.getContractOrderIds());
        assertEquals("10", picked.getTotalAmount());
        assertFalse(otherVerified);
        assertEquals(contract, sealed.getContractModel().getContractId());
        assertEquals(CommonEnums.PickupLetterStatus.STATUS_PENDING_SEALLED, sealed.getStatus());
        assertEquals("10", generated.getTotalAmount());
        assertEquals(1, generated.getLetterRealStockModels().size());
        assertTrue(generated.isRealStocksFromUser());
        assertEquals(CommonEnums.PickupLetterStatus.STATUS_FINISHED, confirmedLetter.getStatus());
        // The related contract number is the contract id with HT in front.
        assertEquals("HT" + contract, meta.getRelatedContractId());
        // One product at one price, so the average is the quotation's 78000.
        assertEquals("78000", meta.getContractAveragePrice());
        assertEquals("80000", made.getRestMoney());
        assertEquals(seller.getCompany().getId(), made.getSellerCompany().getId());
        assertTrue(letterHasCheckup);
        // With default request values, the first checkup listed for the seller is the one just
        // made.
        assertEquals(made.getCheckupId(), business.getUserCheckupList(new com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper.RequestValues())
                .toBlocking().single().get(0).getCheckupId());
        // the seller's purchase checkups do not hold it, nor its sales checkups with another partner
        com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper.RequestValues purchases = new com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper.RequestValues(),
                otherPartner = new com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper.RequestValues();
        // Only the purchase direction is set here.
        purchases.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        // Only a partner filter is set here, using the seller's own company id.
        otherPartner.setFilterExchangePartner(seller.getCompany().getId());
        assertTrue(business.getUserCheckupList(purchases).toBlocking().single().isEmpty());
        assertTrue(business.getUserCheckupList(otherPartner).toBlocking().single().isEmpty());
    }

    /** A delayed-pricing order from a quotation with 3 valid working days: its prepay and deadline; confirmed it is open to
     *  pricing and listed to price on both sides; a rejected one gives its tons back and leaves the buyer's 待点价; the order's pricings
     *  lower what is left, their trades raise its dealt tons and average price, and traded they are listed as 已成交 on both sides. */
    @Test
    public void delayedPricingOrderIsConfirmedForPricingAndRejectedOneGivesTonsBack() throws Exception {
        // The seller posts a pricing quotation on RB2605: premium 35, 120 on offer, deadline in a
        // day.
        UserProfile seller = registerWithCompany("13900000001", "Seller Co");
        MultipleProductsRequestValues rv = new MultipleProductsRequestValues();
        rv.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        rv.setProductCategory(new CommodityCategoryModel.CommodityDetailedProductModel("螺纹钢", "200101"));
        rv.setEvaluationType(CommonEnums.QuotationEvaluationType.TYPE_PRICING);
        rv.setPrivilegeType(CommonEnums.QuotationPrivilegeType.PUBLIC);
        rv.setPivotInstrumentModels(Collections.singletonList(new SimpleInstrumentModel("RB2605", "RB", "螺纹2605")));
        MultipleProductsRequestValues.Product p = new MultipleProductsRequestValues.Product();
        p.premium = "35";
        p.amount = "120";
        p.warehouse = "上海国储仓库";
        rv.setProducts(Collections.singletonList(p));
        rv.setDeadline(new Date(System.currentTimeMillis() + 86_400_000L));
        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues delayed =
                new QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues();
        delayed.requestValues = rv;
        delayed.delayedPricingEnable = true;
        // Deadline type 4 with a fixed duration of 3 and a prepay of 200; for an order of 20 that
        // gives 200 × 20 = 4000, the prepay total asserted below.
        delayed.pricingDeadlineType = 4;
        delayed.userFixedDeadlineDuration = 3;
        delayed.userFixedPrepayAmount = "200";
        String quotation = business.postQuotation(delayed).toBlocking().single().getQuotationId();
        UserProfile buyer = registerWithCompany("13900000002", "Buyer Co");
        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues order = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        order.setQuotationId(quotation);
        order.setAmount("20");
        order.setForDelayedPricing(true);
        order.setPivotInstrument("RB2605");
        // Taken just before ordering, as the lower bound for the deadline check.
        long orderedAt = System.currentTimeMillis();
        // The same request is sent twice: two orders of 20, the first to be confirmed and the
        // second refused.
        String orderId = business.generateOrder(order).toBlocking().single();
        String rejected = business.generateOrder(order).toBlocking().single();
        login("13900000001");
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues action =
                new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues();
        action.setOrderId(orderId);
        action.setAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_CONFIRM);
        business.postDelayedPricingOrderAction(action).toBlocking().single();
        action.setOrderId(rejected);
        action.setAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_REFUSE);
        business.postDelayedPricingOrderAction(action).toBlocking().single();
        // After the confirm and the refusal: 120 − 20 = 100 left, the refused 20 having come back.
        String left = ((MultipleProductsQuotationDetailModel) business.getMultipleProductsQuotationDetail(quotation).toBlocking().single()).getProducts().get(0).getAmount();
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues sold =
                new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues();
        sold.setQuotationType(CommonEnums.QuotationType.QUOTATION);
        sold.setPageSize(20);
        sold.setCreatorType(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_CREATOR_QUOTATION_COMPANY);
        sold.setCreator(seller.getCompany().getId());
        // The seller's delayed-pricing list holds both orders, the refused one too: 2.
        int soldListed = business.getMyDelayedPricingOrders(sold).toBlocking().single().size();
        login("13900000002");
        DelayedPricingOrderDetailModel detail =
                (DelayedPricingOrderDetailModel) business.getOrderDetail(orderId).toBlocking().single();
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues pending =
                new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues();
        pending.setUserId(buyer.getId());
        pending.setPageSize(20);
        // The buyer's orders still to price: only the confirmed one, 1.
        List<OrderModel> toPrice = business.getMyAllPendingPricingOrders(pending).toBlocking().single();

        assertEquals(CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED, detail.getEvaluationType());
        assertEquals("4000", detail.getDelayedPricingRule().finalPrepayAmountTotal);
        // three working days after the order's day, to that day's end
        long deadline = detail.getDelayedPricingRule().finalDeadlineForDelayedPricing;
        // More than 3 × 86 400 000 ms and less than 6 days: an order on a Monday at 10:00 ends
        // Thursday at midnight, 3 days 14 h on; one on a Friday at 10:00 ends Wednesday at
        // midnight, 5 days 14 h on.
        assertTrue(deadline > orderedAt + 3 * 86_400_000L && deadline < orderedAt + 6 * 86_400_000L);
        assertEquals(CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER, detail.getStatus());
        assertEquals(CommonEnums.DelayedPricingStatusAbstract.STATUS_IN_PRICING, detail.getDelayedPricingAffairs().delayedPricingOrderStatusAbstract);
        // Nothing is priced yet, so the whole 20 remains to price.
        assertEquals("20", detail.getDelayedPricingAffairs().remainDelayedPricingAmount);
        assertEquals("100", left);
        // The refused order has nothing left to price.
        assertEquals("0", ((DelayedPricingOrderDetailModel) business.getOrderDetail(rejected).toBlocking().single())
                .getDelayedPricingAffairs().remainDelayedPricingAmount);
        assertEquals(2, soldListed);
        assertEquals(1, toPrice.size());
        assertEquals(orderId, toPrice.get(0).getId());

        // with a quota from the seller, the buyer prices the order over the business socket as its 点价 screen does: more than is left
        // is refused; 8, then 12 the seller rejects (its tons come back), then 12 again; the seller confirms and trades them, the 8 in two trades
        login("13900000001");
        // A quota of 50 on RB2605 from the seller to the buyer; its use is checked at the end as
        // 22/28.
        QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues quota = new QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        quota.setInstrument("RB2605");
        quota.setAmountAdder("50");
        quota.setMyCompany(seller.getCompany().getId());
        quota.setTargetCompany(buyer.getCompany().getId());
        quota.setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
        business.postQuota(quota).toBlocking().single();
        login("13900000002");
        // The business socket is started after the buyer's log-in; the price helper sends over it.
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).start();
        // the seller's 点价限制 for 螺纹钢 (客户: 20 below / 20 above RB2605's latest price) refuses 30 off either way, and so does the
        // buyer's own 供应商 limit once the seller's is 500; at 500 both, the pricings below go on
        login("13900000001");
        // The seller's limit on product 200101 fills the first two values with 20 and 20 and
        // leaves the last two empty.
        business.createPricingLimitation(new PricingLimitationActionUseCase.PostRequestValues(Helper.ActionRequestValues.ACTION_ADDITION, "200101", "20", "20", "", "")).toBlocking().single();
        login("13900000002");
        // RB2605's rows are read straight from the server's realtime endpoint with a plain OkHttp
        // call, built from the host and port in the setting.
        String rows = new OkHttpClient().newCall(new Request.Builder().url("http://" + System.getProperty(RestConstants.SERVER_SETTING) + "/contract/query/realtime")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"contractCode\":\"RB2605\"}")).build()).execute().body().string();
        // The greedy (?s).* means the last row with a twelve-digit quoted first field is the one
        // matched, and its number is taken. The cast drops any fraction, so 3456.5 becomes 3456.
        // If no row matches, the string stays whole and parseDouble throws.
        int latest = (int) Double.parseDouble(rows.replaceAll("(?s).*\\[\"\\d{12}\",([\\d.]+).*", "$1"));
        // latest − 30 and latest + 30 are both beyond the 20 allowed each way, so both are
        // refused.
        String below = price(quotation, orderId, "1", String.valueOf(latest - 30)), above = price(quotation, orderId, "1", String.valueOf(latest + 30));
        // The buyer's own limit fills the last two values with 20 and 20.
        business.createPricingLimitation(new PricingLimitationActionUseCase.PostRequestValues(Helper.ActionRequestValues.ACTION_ADDITION, "200101", "", "", "20", "20")).toBlocking().single();
        login("13900000001");
        // The seller's limit is widened to 500 each way, so only the buyer's own 20 can refuse the
        // next pricing.
        business.editPricingLimitation(new PricingLimitationActionUseCase.PostRequestValues(Helper.ActionRequestValues.ACTION_EDITION, "200101", "500", "500", "", "")).toBlocking().single();
        login("13900000002");
        String ownAbove = price(quotation, orderId, "1", String.valueOf(latest + 30));
        // The buyer's own limit is then widened to 500 too, for the pricings that follow.
        business.editPricingLimitation(new PricingLimitationActionUseCase.PostRequestValues(Helper.ActionRequestValues.ACTION_EDITION, "200101", "", "", "500", "500")).toBlocking().single();
        // String.valueOf turns a null answer, meaning no refusal, into "null", so a failure shows
        // a readable message instead of a NullPointerException.
        assertTrue(below, String.valueOf(below).startsWith("超出点价限制：不得比最新价低20"));
        assertTrue(above, String.valueOf(above).startsWith("超出点价限制：不得比最新价高20"));
        assertTrue(ownAbove, String.valueOf(ownAbove).startsWith("超出点价限制：不得比最新价高20"));
        // 21 is more than the 20 left on the order; the refusal text is checked at the end.
        String over = price(quotation, orderId, "21", "3400");
        // 8 at 3400 and 12 at 3500 together use the 20 left.
        price(quotation, orderId, "8", "3400");
        price(quotation, orderId, "12", "3500");
        // Listed in pricing order: index 0 is the 8 and index 1 the 12.
        List<PricingModel> pricings = ((DelayedPricingOrderDetailModel) business.getOrderDetail(orderId)
                .toBlocking().single()).getDelayedPricingAffairs().pricingList;
        login("13900000001");
        // The seller confirms the 8 and refuses the 12; the 12 comes back, and leftAfterRejection
        // reads "12".
        pricingAction(orderId, pricings.get(0).getId(), OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM, null);
        pricingAction(orderId, pricings.get(1).getId(), OrderAndPricingActionBaseRequestValues.ACTION_REFUSE, null);
        login("13900000002");
        String leftAfterRejection = ((DelayedPricingOrderDetailModel) business.getOrderDetail(orderId)
                .toBlocking().single()).getDelayedPricingAffairs().remainDelayedPricingAmount;
        // A second 12, at 3420, uses all that is left, so the remainder becomes 0.
        price(quotation, orderId, "12", "3420");
        // Stopped before the screen opens.
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
        // on the order's detail a tap on a pricing opens its actions (the entries scroll sideways, as PricingEntryHolder needs)
        ViewGroup entries = (ViewGroup) Screens.open(a -> Navigator.getInstance().navigateOrderDetailScreen(a, orderId))
                .getView().findViewById(R.id.layout_pricing_entries);
        // The three pricings, the refused one included, make three entries.
        Jobs.waitUntil(() -> entries.getChildCount() == 3);
        // Each entry is clicked; nothing is asserted about the clicks themselves.
        for (int i = 0; i < 3; i++) entries.getChildAt(i).performClick();
        login("13900000001");
        DelayedPricingOrderDetailModel priced =
                (DelayedPricingOrderDetailModel) business.getOrderDetail(orderId).toBlocking().single();
        // Index 2 is the second 12, the one at 3420.
        String last = priced.getDelayedPricingAffairs().pricingList.get(2).getId();
        pricingAction(orderId, last, OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM, null);
        // The 8 trades in two parts, 3 and then 5, so its traded amount reaches 8.
        pricingAction(orderId, pricings.get(0).getId(), OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING, "3");
        pricingAction(orderId, pricings.get(0).getId(), OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING, "5");
        // the seller's own 部分成交 on the order (its orderCode and 4 tons, no pricing, as its detail's bar posts) adds to the order's dealt tons only
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues whole = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues();
        // An order-level action: the order id, no pricing id and 4 tons.
        whole.setOrderId(orderId);
        whole.setAction(OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING);
        whole.setAmount("4");
        business.postPricingOrderAction(whole).toBlocking().single();
        // The last pricing trades its full 12.
        pricingAction(orderId, last, OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING, "12");
        // fully traded, both pricings leave the seller's 已挂单 for 已成交/结单 (on the buyer's side too), where 结单 keeps the 8
        PricingOrdersUseCaseHandlerWrapper.RequestValues tab = new PricingOrdersUseCaseHandlerWrapper.RequestValues();
        // The seller's opposite-side pricings still in order are counted before the finish: 0,
        // since both are fully traded.
        tab.setType(PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE);
        tab.setStatus(PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER);
        int inMarket = business.getPricingEntryList(tab).toBlocking().single().size();
        // The 8 is finished, already fully traded.
        pricingAction(orderId, pricings.get(0).getId(), OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING, null);
        tab.setStatus(PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED);
        // The finished tab then holds both pricings, each STATUS_FINISHED_FULL.
        List<PricingModel> done = business.getPricingEntryList(tab).toBlocking().single();
        login("13900000002");
        tab.setType(PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY);
        // The buyer's own side of the same finished tab also holds 2.
        int bought = business.getPricingEntryList(tab).toBlocking().single().size();
        DelayedPricingOrderDetailModel traded =
                (DelayedPricingOrderDetailModel) business.getOrderDetail(orderId).toBlocking().single();
        List<PricingModel> children = traded.getDelayedPricingAffairs().pricingList;
        // The refused order's refund: its prepay, 200 × 20 = 4000.
        String refund = ((DelayedPricingOrderDetailModel) business.getOrderDetail(rejected).toBlocking().single())
                .getDelayedPricingAffairs().delayedPricingRefund;

        assertTrue(over, over.contains("超过"));
        // After the rejection only the rejected 12 is left to price.
        assertEquals("12", leftAfterRejection);
        assertEquals("0", priced.getDelayedPricingAffairs().remainDelayedPricingAmount);
        assertEquals(CommonEnums.DelayedPricingStatusAbstract.STATUS_PRICING_FINISHED, priced.getDelayedPricingAffairs().delayedPricingOrderStatusAbstract);
        // Read before any trade, so nothing is traded yet.
        assertEquals("0", priced.getAmountTraded());
        // Dealt tons: 8 + 12 + the order-level 4 = 24.
        assertEquals("24", traded.getAmountTraded());
        assertEquals(3, children.size());
        assertEquals("8/8 12/0 12/12", children.get(0).getAmount() + "/" + children.get(0).getAmountTraded() + " " + children.get(1).getAmount() + "/"
                + children.get(1).getAmountTraded() + " " + children.get(2).getAmount() + "/" + children.get(2).getAmountTraded());
        // The average asserted next is (8 × 3400 + 12 × 3420) / 20 = (27200 + 41040) / 20 = 68240
        // / 20 = 3412.
        assertEquals("3420", children.get(2).getPricingPrice());
        // (8 × 3400 + 12 × 3420) / 20, the order's own 4 tons aside; the rejected pricing traded nothing
        assertEquals("3412", traded.getDelayedPricingAffairs().delayedPricingAveragePrice);
        // the rejected order's prepay goes back (cancelled, its deposit reads 已退回); the one being priced has no refund yet
        assertEquals("4000", refund);
        // The order still being priced has no refund yet.
        assertNull(traded.getDelayedPricingAffairs().delayedPricingRefund);
        assertEquals(0, inMarket);
        assertEquals(2, done.size());
        assertEquals(CommonEnums.PricingStatus.STATUS_FINISHED_FULL, done.get(0).getStatus());
        assertEquals(CommonEnums.PricingStatus.STATUS_FINISHED_FULL, done.get(1).getStatus());
        assertEquals(2, bought);

        // a 6 priced on the quotation and closed (结单) after 2 traded gives its 4 back to the quota and the quotation's product; the rejected 12
        // gave its quota back, the closed 8 (fully traded) none: 22 used, 28 left
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).start();
        // Priced on the quotation itself: the order id is null.
        price(quotation, null, "6", "3400");
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
        login("13900000001");
        tab.setType(PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE);
        tab.setStatus(PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM);
        // The first pricing waiting for the seller's confirm is the 6; its id serves as both order
        // and pricing id below.
        String six = business.getPricingEntryList(tab).toBlocking().single().get(0).getId();
        pricingAction(six, six, OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM, null);
        // 2 are traded and then the pricing is closed, leaving 4 untraded.
        pricingAction(six, six, OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING, "2");
        pricingAction(six, six, OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING, null);
        CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues quotas = new CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        quotas.setMyCompany(seller.getCompany().getId());
        quotas.setTargetCompany(buyer.getCompany().getId());
        quotas.setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
        QuotaModel rb = business.queryCompanyAllQuotas(quotas).toBlocking().single().get(0);
        // Used quota: the 8 and the 12 at 3420 traded, 20, plus the 2 of the 6 = 22; 50 − 22 = 28
        // left.
        assertEquals("22/28", rb.getUsedQuota() + "/" + rb.getAvailableQuota());
        // The product's amount: 100 after the orders, minus the 6 priced and plus its 4 given
        // back, = 98.
        assertEquals("98", ((MultipleProductsQuotationDetailModel) business.getMultipleProductsQuotationDetail(quotation).toBlocking().single()).getProducts().get(0).getAmount());

        // all priced, a new contract offers the order only once the seller's order-level 全部成交 makes it wait for one (待生成合同);
        // its contract is drawn on its prepay, 4000 as 生成合同(二) shows, and listed so on both sides
        List<String> offeredInMarket = offered(CommonEnums.ExchangeDirection.SELL, buyer.getCompany().getId(), CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
        // Before this order-level finish, the priced order was not offered: offeredInMarket is
        // empty.
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues all = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues();
        all.setOrderId(orderId);
        all.setAction(OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING);
        // Amount 0 with the finish action at order level.
        all.setAmount("0");
        business.postPricingOrderAction(all).toBlocking().single();
        List<String> offeredFinished = offered(CommonEnums.ExchangeDirection.SELL, buyer.getCompany().getId(), CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
        ContractGenerationUseCaseHandler.RequestValues generation = new ContractGenerationUseCaseHandler.RequestValues();
        // The whole 20 of the order goes into the contract, with template T2 on product 200101.
        generation.setOrders(Collections.singletonList(new PreviewContractUseCaseHandler.RequestValues.FormOrder(orderId, "20", "0")));
        generation.setContractSignDate(new Date());
        generation.setContractTemplateId("T2");
        generation.setProductId("200101");
        business.generateContract(generation).toBlocking().single();
        UserContractListUseCaseHandlerWrapper.RequestValues contracts = new UserContractListUseCaseHandlerWrapper.RequestValues(1, 20);
        contracts.setExchangeDirection(CommonEnums.ExchangeDirection.SELL);
        // The seller's first sales contract; the buyer's first purchase contract below must read
        // the same total.
        String soldAt = business.getUserContractList(contracts).toBlocking().single().get(0).getTotalPrice();
        login("13900000002");
        contracts.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        String boughtAt = business.getUserContractList(contracts).toBlocking().single().get(0).getTotalPrice();

        assertEquals(Collections.emptyList(), offeredInMarket);
        assertEquals(Collections.singletonList(orderId), offeredFinished);
        // Both totals read the prepay, 4000.
        assertEquals("4000 4000", soldAt + " " + boughtAt);
    }

    /** The orders 选择关联订单 offers for a new contract with the partner, by id. */
    private List<String> offered(CommonEnums.ExchangeDirection direction, String partner, CommonEnums.OrderEvaluationType type) {
        // Collects just the order ids, in the server's order, from the first page of 20.
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues rv = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues();
        rv.setExchangeDirection(direction);
        rv.setTargetCompanyId(partner);
        rv.setEvaluationType(type);
        rv.setPageSize(20);
        List<String> ids = new ArrayList<>();
        for (OrderModel o : business.getPotentialContractRelatedOrders(rv).toBlocking().single()) ids.add(o.getId());
        return ids;
    }

    /** Prices a delayed order over the business socket as the order's 点价 screen does; answers the refusal, or null. */
    private String price(String quotation, String orderId, String amount, String price) throws Exception {
        // answer[0] holds the reply, the error's display text or "" on success; answer[1] is ""
        // when the socket was not yet connected, asking for another try.
        final String[] answer = new String[2];
        // Up to 20 tries, going on while there is no reply yet or the last reply asked for a
        // retry.
        for (int tries = 0; tries < 20 && (answer[0] == null || answer[1] != null); tries++) {
            answer[0] = answer[1] = null;
            // Price, amount, quotation, no pricing id, RB2605 and the order id, which is null when
            // pricing on the quotation itself.
            BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).requestPricing(
                    PricingMessages.PricingFormV2.createDelayedPricingForm(price, amount, quotation, null, "RB2605", orderId), new WebSocketManager.OnMessageListener() {
                        @Override public void onRequestError(ApiException e) {
                            answer[0] = e.getDisplayMessage();
                            // not yet connected: ask again once it is
                            answer[1] = ApiException.checkBusinessError(e, ApiException.ERROR_IO_NET_UNAVAILABLE) ? "" : null;
                        }

                        @Override public void onRequestSuccess(Object result) {
                            answer[0] = "";
                        }
                    });
            // Each try waits up to 100 × 10 ms = 1 s, idling the main looper so callbacks posted
            // there run.
            for (int i = 0; i < 100 && (answer[0] == null || answer[1] != null); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
        // Success, "", becomes null and a refusal returns its text; with no reply after every try
        // answer[0] is still null and this line throws.
        return answer[0].isEmpty() ? null : answer[0];
    }

    /**
     * Posts one action on one pricing of a delayed order; amount is null for confirm, refuse and
     * finish, and a number for a partial trade.
     */
    private void pricingAction(String orderId, String pricingId, int action, String amount) {
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues rv = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues();
        rv.setOrderId(orderId);
        rv.setPricingId(pricingId);
        rv.setAction(action);
        rv.setAmount(amount);
        business.postDelayedPricingAction(rv).toBlocking().single();
    }

    /** An invoice asked for an order is listed, and each of two orders left a message to the seller, both posted at log-in. */
    @Test
    public void invoiceIsListedAndOrderLeavesMessage() throws Exception {
        // The seller posts 50; the buyer's registration leaves the buyer logged in for the orders.
        registerWithCompany("13900000001", "Seller Co");
        String quotation = postQuotation("50").getQuotationId();
        registerWithCompany("13900000002", "Buyer Co");
        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues order = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        order.setQuotationId(quotation);
        order.setAmount("10");
        // Two orders of 10 from the same quotation, each leaving a message for the seller.
        String orderId = business.generateOrder(order).toBlocking().single();
        String orderId2 = business.generateOrder(order).toBlocking().single();
        InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm form = new InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm();
        // The invoice asks for the first order only.
        form.orderList = Collections.singletonList(orderId);
        form.recipientName = "Zhao";
        form.recipientMobile = "13900000009";
        InvoicePosterUseCase.RequestValues invoice = new InvoicePosterUseCase.RequestValues();
        invoice.setInvoicePostForm(form);

        assertTrue(business.postInvoice(invoice).toBlocking().single());
        // The buyer's invoice list holds that one invoice.
        List<InvoiceModel> invoices = business.getInvoiceList(new InvoiceListUseCase.RequestValues(1, 20)).toBlocking().single();
        login("13900000001");
        // As the seller: the first message names the quotation id and carries a real update time.
        List<MessageModel> messages = business.getMessageList(new MessageListUseCaseHandlerWrapper.RequestValues(1, 20)).toBlocking().single();
        // the seller's app asks for its waiting messages (every 400 s) and posts a notification for each, both from one request:
        // the time runs only until the first is posted
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clearing the singleton through reflection makes getInstance build a new helper for this
        // test's server and log-in.
        ReflectionHelpers.setStaticField(OnlineMessageHelper.class, "sOnlineMessageHelper", null);
        OnlineMessageHelper.getInstance(RuntimeEnvironment.getApplication()).initialize();
        // Up to 1500 polls of 10 ms. While no notification is posted, each poll moves the main
        // looper's clock by 1 s, so 400 s pass within 400 polls. Once one is posted the clock
        // stands still, so no second request can come and the second notice must come from the
        // same answer.
        for (int i = 0; i < 1500 && shadowOf(manager).size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(shadowOf(manager).size() == 0 ? 1 : 0, TimeUnit.SECONDS);
        }
        // Stopped before the assertions, so the socket does not outlive the test.
        BusinessWsHelper.getInstance(RuntimeEnvironment.getApplication()).stop();

        assertEquals(1, invoices.size());
        assertTrue(messages.get(0).getContent().contains(quotation));
        assertTrue(messages.get(0).getUpdatedAt() > 0);
        // Two notifications, one for each order's message.
        assertEquals(2, shadowOf(manager).size());
        // each notice opens its own order
        java.util.Set<String> opened = new java.util.HashSet<>();
        // Each notice's content intent carries the AutoMessage under "msg"; mapped, it gives the
        // order id, gathered into a set so posting order does not matter.
        for (android.app.Notification n : shadowOf(manager).getAllNotifications())
            opened.add(AutoMessage.getOrderIdFromMessage(BusinessMapper.mapMessageExtra3((AutoMessage) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("msg"))));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(orderId, orderId2)), opened);
    }

    @Test
    public void employeeAcceptedInASecondCompanyIsListedInBothWithItsRoleInEach() throws Exception {
        // The first user founds one company; the second founds the company he will join.
        UserProfile x = registerWithCompany("13900000011", "Maple Co");
        registerWithCompany("13900000012", "Peak Co");
        // Back as the first user, who applies to join the second company as staff.
        login("13900000011");
        JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues join = new JoinCompanyUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        join.setCompanyName("Peak Co");
        join.setUsername("Li 13900000011");
        join.setUserIdCard("310101199001011234");
        users.joinCompany(join).toBlocking().single();
        // As the second company's founder, who accepts the application.
        login("13900000012");
        EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues audit = new EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        audit.setTargetUser(x.getId());
        audit.setAgreed(true);
        business.respondToEmployeeApply(audit).toBlocking().single();
        // The second company's list: the new employee first and its founder, 2 in all.
        List<EmployeeModel> peak = business.getEmployees(new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues()).toBlocking().single();
        // The detail is looked up by the raw id, not by the user id the list entry also carries.
        EmployeeModel detail = business.getEmployeeDetail(peak.get(0).getRawId()).toBlocking().single();
        // Peak Co's admin makes him an admin there, then removes him
        EmployeeAuthorityUseCaseHandlerWrapper.RequestValues edit = new EmployeeAuthorityUseCaseHandlerWrapper.RequestValues();
        // The business direction is kept as the detail shows it; only the position changes.
        edit.setTargetUser(detail.getRawId());
        edit.setUserPosition(UserProfile.UserPosition.ADMIN);
        edit.setExchangeDirection(detail.getBusinessDirection());
        business.updateEmployeeAuthority(edit).toBlocking().single();
        EmployeeModel edited = business.getEmployeeDetail(detail.getRawId()).toBlocking().single();
        // Removing him leaves the founder alone: left holds 1.
        business.removeEmployee(detail.getRawId()).toBlocking().single();
        List<EmployeeModel> left = business.getEmployees(new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues()).toBlocking().single();
        // one who joins Peak Co with no company of his own, accepted and then removed, has no company any more
        audit.setTargetUser(registerWithCompany("13900000013", "Peak Co").getId());
        // The founder accepts the third user with the same audit request, still marked agreed.
        login("13900000012");
        business.respondToEmployeeApply(audit).toBlocking().single();
        // The entry at index 1 is the one removed, since after still holds the same single founder
        // as left.
        business.removeEmployee(business.getEmployees(new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues()).toBlocking().single().get(1).getRawId()).toBlocking().single();
        List<EmployeeModel> after = business.getEmployees(new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues()).toBlocking().single();
        // The third user's profile after removal has no company.
        UserProfile y = login("13900000013");
        login("13900000011");
        // The first user's own company still lists him alone, as its super admin.
        List<EmployeeModel> maple = business.getEmployees(new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues()).toBlocking().single();

        // his current company stays Maple Co, where he is its super admin; in Peak Co he is the staff he joined as, then the admin made there, then gone
        assertEquals(2, peak.size());
        // Index 0 is the first user, listed with his user id.
        assertEquals(x.getId(), peak.get(0).getId());
        assertEquals(UserProfile.UserPosition.STAFF, peak.get(0).getUserPosition());
        assertEquals(UserProfile.UserPosition.STAFF, detail.getUserPosition());
        assertEquals(UserProfile.UserPosition.ADMIN, edited.getUserPosition());
        assertEquals(1, left.size());
        assertEquals(left.get(0).getId(), after.get(0).getId());
        assertEquals(1, after.size());
        assertNull(y.getCompany());
        assertEquals(1, maple.size());
        assertEquals(UserProfile.UserPosition.SUPER_ADMIN, maple.get(0).getUserPosition());
    }
}
